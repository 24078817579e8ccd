/*
 * Shows the confirmation screen that follows a successful bind when the user has no other roles.
 * Leaving it by the back key, the back arrow or the confirm button sends the
 * com.elneria.v2.action_finished broadcast, which closes TmallBindActivity and any other screen
 * registered for it, and then finishes. On release it empties the relation and family lists kept
 * on the application object.
 */
package com.elneria.activity.tmall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.internet.core.HttpUtils;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

public class TmallBindSuccessActivity extends ElneriaActivity implements View.OnClickListener{
	private ElneriaApplication app;
	//左
    private TextView title_left;
    private TextView tmallTitle;
    private TextView confirm;
    private RelativeLayout title_layout;

    
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tmall_bind_success);
		app = AppUtil.getApp(TmallBindSuccessActivity.this);
		setTitle();
		initController();
		initData();
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		tmallTitle = (TextView) findViewById(R.id.tmall_title_info);
		ModUtils.setTypeface(this, tmallTitle, "bold.otf");
		confirm = (TextView) findViewById(R.id.confirm);
		ModUtils.setTypeface(this, confirm, "medium.otf");
	}

	@Override
	protected void setTitle() {
		title_left = (TextView) findViewById(R.id.title_left);
        title_layout = (RelativeLayout)findViewById(R.id.title_layout);
        title_left.setBackgroundResource(R.drawable.icon_back_black_new);
	}

	@Override
	protected void initEvents() {
		title_left.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initController() {
		
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Same exit as the buttons, so back also closes the listening screens; returning false
        	// skips the default back handling.
        	sendBroadcast(new Intent("com.elneria.v2.action_finished"));
            finish();
            return false;            
        }

        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public void onClick(View v) {
		// Offline, only the back arrow exits; the confirm button shows the no-network toast and
		// keeps the screen open.
		if (v.getId() != R.id.title_left && !HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(this,this.getString(R.string.toast_no_network));
			return;
		}
		switch (v.getId()) {
		case  R.id.confirm:
		case  R.id.title_left:
			sendBroadcast(new Intent("com.elneria.v2.action_finished"));
			finish();
			break;
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        if (title_layout!=null) {
            title_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }
	
	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		// Clears the lists the bind flow filled on the application object, so they do not carry
		// over to a later bind.
		if(app!=null&&app.getTmallRelationEntityArrayList()!=null){
			app.getTmallRelationEntityArrayList().clear();
		}
		if(app.getJyFamilyList()!=null&&app.getJyFamilyList().size()>0){
			app.getJyFamilyList().clear();
		}
	}

}
