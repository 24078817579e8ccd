package com.elneria.v2.activity;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Base of the screen with the sliding left menu: MainActivity sets the menu behind its content and
 * drives it through getSlidingMenu().
 */
public class BaseActivity extends SlidingFragmentActivity {
}
