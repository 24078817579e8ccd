/*
 * Lets the user pick one of two images and forwards the sign-in data passed to it, plus a sex
 * code, to WriteDetailsAct. onCreate reads the nickname from the launching intent before initViews
 * runs, so the nickname label can show it. initData then copies the screen name, profile image
 * URL, username and user ID into fields. A tap on either image, if not filtered by the one-second
 * click guard, logs a statistics event, sets both images and starts WriteDetailsAct with those
 * fields, a sex code of 0 or 1, and the isExperience flag passed through.
 */
package com.elneria.login;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;

public class WriteSexAct extends ElneriaActivity implements View.OnClickListener{
	private SimpleDraweeView nvImg;
	private SimpleDraweeView nanImg;
	private ElneriaApplication app;
	private TextView nickNameTv;
	private TextView nanTv ,nvTv;
	private String nickName;
	private long userID;
	private String screenName;
	private String profileImageUrl;
	private String userName;
	private TextView writeSexTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_write_sex);
		app = (ElneriaApplication)this.getApplicationContext();
		if (getIntent() != null) {
			nickName = getIntent().getStringExtra("nickName");
		}
		setTitle();
		initViews();
		initEvents();
		initData();
		((ElneriaApplication)getApplication()).addActivity(this);
		
		
	}
	
// 	--------------------------------------------------------------------------------
// 	Init
//	--------------------------------------------------------------------------------
	@Override
	protected void initViews() {
		writeSexTitle = (TextView) findViewById(R.id.write_sex_title);
		ModUtils.setTypeface(this, writeSexTitle, "bold.otf");
		nvImg = (SimpleDraweeView) findViewById(R.id.sex_nv);
		nanImg = (SimpleDraweeView) findViewById(R.id.sex_nan);
		nanTv = (TextView) findViewById(R.id.nan_text);
		ModUtils.setTypeface(this, nanTv, "medium.otf");
		nvTv = (TextView) findViewById(R.id.nv_text);
		ModUtils.setTypeface(this, nvTv, "medium.otf");
		nickNameTv = (TextView) findViewById(R.id.nick_name);
		// nickName was set in onCreate before this call, so the label shows the passed value, or
		// no text if the extra was absent.
		nickNameTv.setText(nickName);
		TextView tv =(TextView) findViewById(R.id.tv_yanzheng);
		ModUtils.setTypeface(this, nickNameTv, "bold.otf");
		ModUtils.setTypeface(this, tv, "regular.otf");
		
	}

	@Override
	protected void initController() {
	}

	@Override
	protected void setTitle() {
		RelativeLayout title_layout=(RelativeLayout) findViewById(R.id.title);
		// An alpha of 00 makes the title bar background fully transparent.
		title_layout.setBackgroundColor(Color.parseColor("#00ffffff"));
		TextView backImg=(TextView)findViewById(R.id.title_left);
		backImg.setBackgroundResource(R.drawable.icon_back_black_normal);
		backImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When isFastDoubleClick(1000) returns true the tap is dropped, so rapid repeated
				// taps do not call finish again.
				if (!ModUtils.isFastDoubleClick(1000)) {
					finish();
				}
			}
		});
		View view = findViewById(R.id.title_bottom_line);
		view.setVisibility(View.GONE);
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initData() {
		if (getIntent() != null) {
			// Each string field is assigned only when its extra is non-empty, so a missing or
			// empty extra leaves the field null.
			if(!TextUtils.isEmpty(getIntent().getStringExtra("screen_name"))){
				screenName = getIntent().getStringExtra("screen_name");
			}
			if(!TextUtils.isEmpty(getIntent().getStringExtra("profile_image_url"))){
				profileImageUrl = getIntent().getStringExtra("profile_image_url");
			}
			if(!TextUtils.isEmpty(getIntent().getStringExtra("username"))){
				userName = getIntent().getStringExtra("username");
			}
			// Falls back to 0 when the intent carries no userID extra.
			userID = getIntent().getLongExtra("userID", 0);
		}
	}
	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.sex_nv:
			// Same one-second guard as the back button, so a quick second tap does not start
			// WriteDetailsAct twice.
			if (!ModUtils.isFastDoubleClick(1000)) {
				StatisticsManager.statistics(((ElneriaApplication)this.getApplicationContext()), 10200, 70103, 1, "");
				// Both images are set the same way in either branch before navigation.
				nvImg.setImageURI(Uri.parse("res:///2131232978"));
				nanImg.setImageURI(Uri.parse("res:///2131232977"));
				it = new Intent();
				it.putExtra("userID", userID);
				it.putExtra("nickName", nickName);
				it.putExtra("screen_name", screenName);
				it.putExtra("profile_image_url", profileImageUrl);
				it.putExtra("username", userName);
				// This branch sends 0 and the sex_nan branch sends 1; every other extra is
				// identical in both.
				it.putExtra("sex", 0);
				// Read from this activity's launching intent at click time, defaulting to false,
				// and passed on unchanged.
				it.putExtra("isExperience", getIntent().getBooleanExtra("isExperience", false));
				it.setClass(this, WriteDetailsAct.class);
				startActivity(it);}
			break;
		case R.id.sex_nan:

			if (!ModUtils.isFastDoubleClick(1000)) {
				StatisticsManager.statistics(((ElneriaApplication)this.getApplicationContext()), 10200, 70103, 1, "");
				nvImg.setImageURI(Uri.parse("res:///2131232978"));
				nanImg.setImageURI(Uri.parse("res:///2131232977"));
				it = new Intent();
				it.putExtra("userID", userID);
				it.putExtra("nickName", nickName);
				it.putExtra("screen_name", screenName);
				it.putExtra("profile_image_url", profileImageUrl);
				it.putExtra("username", userName);
				it.putExtra("sex", 1);
				it.putExtra("isExperience", getIntent().getBooleanExtra("isExperience", false));
				it.setClass(this, WriteDetailsAct.class);
				startActivity(it);
			}
			break;
		default:
			break;
		}
	}
}
