package com.elneria.activity.dynamic;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.db.OperationDB_Role;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;

public class LocalMatchNotifyActivity extends ElneriaActivity implements View.OnClickListener {

	private RelativeLayout mainLayout;
	private CheckBox checkBox;
	private ScaleAnimation closeAnimation;
	private RoleEntity assignRole;
	
	@Override
	protected void setTitle() {
		
	}

	@Override
	protected void initData() {
		// A missing "roleId" extra becomes -1; if that lookup finds nothing, the current role is
		// used.
		assignRole = OperationDB_Role.selectRoleDB(this, getIntent().getLongExtra("roleId", -1));
		if(assignRole == null)
			assignRole = AppUtil.getApp(this).getCurrentRole();
	}

	@Override
	protected void initViews() {
		mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		SimpleDraweeView simpleDraweeView = (SimpleDraweeView)findViewById(R.id.head_img);
		String url = assignRole.getHead_portrait_url();
		// With no head URL, a default male image is used when sex is 1, and a female one for any
		// other value. A default background image is also set.
		if(TextUtils.isEmpty(url)){
			if(assignRole.getSex() == 1)
				url = "res:///"+R.drawable.remark_head_default_male;
			else
				url = "res:///"+R.drawable.remark_head_default_female;
			
			SimpleDraweeView head_bg = (SimpleDraweeView)findViewById(R.id.head_bg);
			head_bg.setImageURI(Uri.parse("res:///"+R.drawable.head_bg_default));
		}
		// The text uses the remark name when getRemote_user_id is above 0, and the plain name
		// otherwise.
		simpleDraweeView.setImageURI(Uri.parse(url));
		((TextView)findViewById(R.id.notify_content)).setText(getString(R.string.local_match_save_notify_two, assignRole.getRemote_user_id() > 0 ? assignRole.getRemark_name() : assignRole.getName()));
		checkBox = (CheckBox)findViewById(R.id.checkBox);
		findViewById(R.id.btn_i_know).setOnClickListener(this);
	}

	@Override
	protected void initEvents() {
		
	}

	@Override
	protected void initController() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_local_match_notify);
		// The window is stretched to fill the screen, and windowAnimations is set to 0, so only
		// the scale animations below are seen.
		WindowManager.LayoutParams wl = this.getWindow().getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;
		wl.windowAnimations = 0;
		this.onWindowAttributesChanged(wl);
        initData();
        initViews();
        initAnim();
	}
	
	private void initAnim(){
		 //伸缩动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(0,1,0,1,1,0.9f,1,0.9f);
        // Grows from 0 to full size around a pivot at 90% of the layout's own width and height;
        // the overshoot interpolator makes it bounce past full size briefly.
        scaleAnimation.setDuration(300);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        mainLayout.startAnimation(scaleAnimation);
        
        // Shrinks toward a pivot at 10% of the layout's size. fillAfter keeps the layout shrunk
        // until finish runs.
        closeAnimation = new ScaleAnimation(1,0,1,0,1,0.1f,1,0.1f);
        closeAnimation.setDuration(300);
        closeAnimation.setInterpolator(new AnticipateInterpolator());
        closeAnimation.setFillAfter(true);
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}
            // finish is delayed until the shrink ends, so a tap on the button closes the screen
            // about 300 ms later.
            @Override public void onAnimationEnd(Animation animation) {
            	finish();
            	LocalMatchNotifyActivity.this.overridePendingTransition(-1, -1);
            }
        });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_i_know:
			// The key is the app's current role id, not assignRole's id. A checked box stores -1
			// and an unchecked one stores 0.
			SharedPreferenceUtils.putValue(LocalMatchNotifyActivity.this, "local_match_assign_notify_type", String.valueOf(AppUtil.getApp(this).getRole_id()), Integer.valueOf(checkBox.isChecked() ? -1 : 0));
			finishActivity();
			break;
		}
	}

	/**
	 * The back key is swallowed, so the screen can only be left through btn_i_know.
	 */
	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}
	
	public void finishActivity(){
		mainLayout.startAnimation(closeAnimation);
	}

}
