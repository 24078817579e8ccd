/*
 * Hosts a YouzanFragment in a placeholder layout, passing the launching intent's extras (the page
 * URL and the title-bar flag) as its arguments, and lets that fragment consume back presses before
 * the activity does.
 */
package com.elneria.activity.discovery;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;

public class YouzanActivity extends ElneriaActivity {
    public final static String KEY_URL = "url";
    public final static String KEY_SHOETITLE = "showTitle";
    private YouzanFragment mFragment;

    /**
     * The base class's init hooks are left empty here; all setup happens in onCreate and inside
     * the fragment.
     */
    @Override
    protected void setTitle() {
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        mFragment = new YouzanFragment(this);
        // The extras carry KEY_URL and KEY_SHOETITLE, which the fragment reads from its arguments
        // once its view is created.
        mFragment.setArguments(getIntent().getExtras());
        // commitAllowingStateLoss commits even after state has been saved, accepting that this
        // transaction may not be restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.placeholder, mFragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when its web view stepped back a page; only when it has no
        // history does the activity close.
        if(mFragment!=null && mFragment.onBackPressed()){
            return;
        }
        super.onBackPressed();
    }
}
