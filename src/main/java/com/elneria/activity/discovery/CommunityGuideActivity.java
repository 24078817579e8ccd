/*
 * Shows a guide over the community screen. Tapping either guide image, or pressing back, records a
 * per-user flag that the guide was seen and then closes the activity. The application object is
 * fetched in onCreate so its user id is ready when the flag is written.
 */
package com.elneria.activity.discovery;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;

/**
 * “社区”界面给用户的提示指导页面--com.elneria.activity.
 * discovery.CommunityGuideActivity
 * 
 */
public class CommunityGuideActivity extends ElneriaActivity implements View.OnClickListener {

	private ImageView communityGuideTop;
	private ImageView communityGuideBottom;
	private ElneriaApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = AppUtil.getApp(this);
		setContentView(R.layout.activity_community_guide);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		communityGuideTop = (ImageView) findViewById(R.id.community_guide_top);
		communityGuideBottom = (ImageView) findViewById(R.id.community_guide_bottom);
	}

	@Override
	protected void setTitle() {

	}

	@Override
	protected void initEvents() {
		communityGuideTop.setOnClickListener(this);
		communityGuideBottom.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initController() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.community_guide_top:
			// A tap that comes too soon after the previous one is ignored, so the flag write and
			// finish run only once.
			if (ModUtils.isFastDoubleClick()) {
				break;
			}
			// The key joins the user id with community_guide, so user 42 gives 42community_guide
			// and each account on the device keeps its own flag.
			SharedPreferenceUtils.putValue(this,
					"community_guide", app.getUser_id()+
					"community_guide", true, true);
			this.finish();
			break;
		case R.id.community_guide_bottom:
			if (ModUtils.isFastDoubleClick()) {
				break;
			}
			SharedPreferenceUtils.putValue(this,
					"community_guide", app.getUser_id()+
					"community_guide", true, true);
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back also marks the guide as seen before finishing, and the key event is still
			// passed on to the base class.
			SharedPreferenceUtils.putValue(this,
					"community_guide",app.getUser_id() +
					"community_guide", true, true);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
