package com.elneria.v2.activity;

import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Base of the screen with the sliding left menu, titled with the given string: MainActivity sets
 * the menu behind its content and drives it through getSlidingMenu().
 */
public class BaseActivity extends SlidingFragmentActivity {

	private final int mTitleRes;

	public BaseActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitleRes);
	}
}
