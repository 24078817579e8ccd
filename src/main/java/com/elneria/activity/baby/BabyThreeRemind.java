/*
 * Shows a reminder screen of four styled text views. Its confirm button opens UpdateChildrenHeight
 * for the application's current role, passing its id, its height and a babyThreeNotify flag, then
 * closes this screen with a custom transition. The close button simply finishes.
 */
package com.elneria.activity.baby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.dynamic.UpdateChildrenHeight;
import com.elneria.app.ElneriaApplication;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

public class BabyThreeRemind extends ElneriaActivity implements View.OnClickListener{
	
	private ElneriaApplication app;
	private RoleEntity currentRole;
	private TextView baby_info,baby_info1,baby_info2,baby_info3,confirm,leftImage;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_three_remind);
	    // app must be assigned before initData, which reads the current role from it.
	    app=AppUtil.getApp(this);	
	    initData();
	    setTitle();
	    initViews();
		initEvents();
		initController();
	}
	@Override
	protected void initViews() {
		baby_info=(TextView) findViewById(R.id.baby_info);
		baby_info1=(TextView) findViewById(R.id.baby_info1);
		baby_info2=(TextView) findViewById(R.id.baby_info2);
		baby_info3=(TextView) findViewById(R.id.baby_info3);
		confirm=(TextView) findViewById(R.id.confirm);
		ModUtils.setTypeface(this, baby_info, "bold.otf");
		ModUtils.setTypeface(this, baby_info1, "bold.otf");
		ModUtils.setTypeface(this, baby_info2, "bold.otf");
		ModUtils.setTypeface(this, baby_info3, "regular.otf");
		ModUtils.setTypeface(this, confirm, "medium.otf");
	}
	@Override
	protected void setTitle() {
		leftImage=(TextView) findViewById(R.id.title_left);
		leftImage.setBackgroundResource(R.drawable.icon_close_white);
	}
	@Override
	protected void initEvents() {
		leftImage.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The role is captured once at creation, so later role changes in the application do not
		// reach the confirm button.
		currentRole=app.getCurrentRole();
	}
	@Override
	protected void initController(){
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_left:
			finish();
			break;
		case R.id.confirm:
			Intent intent=new Intent();
			intent.setClass(this, UpdateChildrenHeight.class);
			intent.putExtra("role_id", currentRole.getRole_id());
			intent.putExtra("height", currentRole.getHeight());
			intent.putExtra("babyThreeNotify", true);
			startActivity(intent);
			// The transition is set right after startActivity so it applies to this switch, and
			// finish removes the reminder so back from the next screen does not return here.
			overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			finish();
			break;
		}
		
	}
}
