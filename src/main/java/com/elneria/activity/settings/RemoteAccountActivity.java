/*
 * Shows the current role's email, phone number and name on a read-only screen, hiding each row
 * whose value is null or empty. onCreate loads the role from the application before finding the
 * views, and fills them last in setupViews, which needs both. The back control logs a statistics
 * event and closes the screen, and releaseVariable drops every view and role reference.
 */
package com.elneria.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.model.login.RoleEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

/**
 * 远程会员帐号管理activity
 *
 */
public class RemoteAccountActivity extends ElneriaActivity{
	/*标题*/
	private TextView  titleText;
	/*返回*/
	private TextView  backImageView;
	/*邮箱，电话，第三方昵称布局*/
	private RelativeLayout emailLayout, phoneLayout, nickNameLayout;
	/*邮箱，电话，第三方昵称*/
	private TextView mEmailTv, mPhoneTv, mNickTv;
	/*当前role对像*/
	private RoleEntity entity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_remote_acount_manager);
		// Must run before setupViews, which reads entity; this assumes getCurrentRole returned a
		// role, since setupViews calls its getters without a null check.
		initData();
		setTitle();
		initViews();
		initEvents();
		initController();	
		// Runs last because it needs both the role from initData and the views found in initViews.
		setupViews();
	}

	@Override
	protected void initViews() {
		emailLayout = (RelativeLayout) findViewById(R.id.email_layout);
		phoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);
		nickNameLayout = (RelativeLayout) findViewById(R.id.nick_name_layout);
		mEmailTv = (TextView) findViewById(R.id.email_name_text);
		mPhoneTv = (TextView) findViewById(R.id.phone_number_text);
		mNickTv = (TextView) findViewById(R.id.nickname_text);
		/*设置字体字样*/
		ModUtils.setTypeface(this, mEmailTv , "regular.otf");
		ModUtils.setTypeface(this, mPhoneTv  , "regular.otf");
		ModUtils.setTypeface(this, mNickTv , "regular.otf");
	}

	/***
	 * 设置界面显示
	 */
	private void setupViews() {
		String strEmail = entity.getEmail();
		// Null and empty are treated alike: instead of showing blank text, the whole row layout is
		// set to GONE so it takes no space.
		if(strEmail != null && !"".equals(strEmail)) {
			mEmailTv.setText(strEmail);
		} else {
			emailLayout.setVisibility(View.GONE);
		}
		String strPhone = entity.getPhone_no();
		if(strPhone != null && !"".equals(strPhone)) {
			mPhoneTv.setText(strPhone);
		} else {
			phoneLayout.setVisibility(View.GONE);
		}
		String strNick = entity.getName();
		if(strNick != null && !"".equals(strNick)) {
			mNickTv.setText(strNick);
		} else {
			nickNameLayout.setVisibility(View.GONE);
		}
	}
	

	@Override
	protected void setTitle() {
		backImageView =(TextView) findViewById(R.id.title_left);
		backImageView.setBackgroundResource(R.drawable.icon_back_black);
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logs the back press through StatisticsManager before finishing; the numeric ids
				// are passed as given.
				StatisticsManager.statistics((ElneriaApplication)getApplicationContext(), 70400, 70401, 1, "");
				RemoteAccountActivity.this.finish();
			}
		});
		titleText = (TextView) findViewById(R.id.title_middle);
		titleText.setText(R.string.setting_check_account);
		ModUtils.setTypeface(this, titleText, "regular.otf");
	}

	@Override
	protected void initController() {
	}

	@Override
	protected void initEvents() {
		
	}

	@Override
	protected void initData() {
		ElneriaApplication au = AppUtil.getApp(this);
		// Kept in a field so that setupViews can read it after the views exist.
		entity = au.getCurrentRole();
	}
	@Override
	protected void releaseVariable() {
		// After the base class release, every view and the role are set to null so the activity no
		// longer holds them.
		super.releaseVariable();
		titleText = null;
		backImageView = null;
		emailLayout = null;
		phoneLayout = null;
		nickNameLayout = null;
		mEmailTv = null;
		mPhoneTv = null;
		mNickTv = null;
		entity = null;
	}
	@Override
	protected void releaseImg() {
		super.releaseImg();
	}
}
