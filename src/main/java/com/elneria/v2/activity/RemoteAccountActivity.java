/*
 * Shows the current role's email, phone number and nickname, hiding the row of each value that is
 * null or empty. onCreate sets up the title, and invit binds the three TextViews before setupViews
 * fills them, so invit must run first. The role is read once at creation, so changes made while
 * the screen is open are not shown.
 */
package com.elneria.v2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.utils.AppUtil;

/**
 * 账户管理
 *
 */
public class RemoteAccountActivity extends ElneriaActivity {

	private TextView mEmailTv;
	private TextView mPhoneTv;
	private TextView mNickTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_remote_acount_manager);
		setTitle();
		invit();
		setupViews();
	}

	/**
	 * The back arrow simply finishes the screen.
	 */
	private void setTitle(){
		ImageView img = (ImageView) findViewById(R.id.titleLeftText);
		img.setImageResource(R.drawable.back_blue);
		img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			};
		});
		TextView title = (TextView) findViewById(R.id.titleMiddleText);
		title.setText(R.string.setting_manager);
		title.setTextColor(getResources().getColor(R.color.black_text));
	}
	
	public void invit() {
		mEmailTv = (TextView) findViewById(R.id.emailName);
		mPhoneTv = (TextView) findViewById(R.id.phoneName);
		mNickTv = (TextView) findViewById(R.id.nickName);
	}

	private void setupViews() {
		RoleEntity roleEntity = AppUtil.getApp(this).getCurrentRole();
		String email = roleEntity.getEmail();
			// Each TextView's parent view is treated as its row, so an empty value hides the whole
			// row rather than just the text.
			if(email !=null &&  !"".equals(email)){
				mEmailTv.setText(email);
				((View)mEmailTv.getParent()).setVisibility(View.VISIBLE);
			}else{
				((View)mEmailTv.getParent()).setVisibility(View.GONE);
			}
			String phone = roleEntity.getPhone_no();
			if(phone !=null &&  !"".equals(phone)){
				mPhoneTv.setText(phone);
				((View)mPhoneTv.getParent()).setVisibility(View.VISIBLE);
			}else{
				((View)mPhoneTv.getParent()).setVisibility(View.GONE);
			}
			String nickname = roleEntity.getName();
			if(nickname !=null &&  !"".equals(nickname)){
				mNickTv.setText(nickname);
				((View)mNickTv.getParent()).setVisibility(View.VISIBLE);
			}else{
				((View)mNickTv.getParent()).setVisibility(View.GONE);
			}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void releaseResource() {
	}
}
