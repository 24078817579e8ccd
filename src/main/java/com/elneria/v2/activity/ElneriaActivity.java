/*
 * Base activity that the other screens extend. Each instance registers with the application object
 * on create and unregisters on destroy. Every layout passed through setContentView is styled by
 * the theme manager, and on start the activity may open the password check screen. Subclasses
 * override releaseImg and releaseVariable, which onDestroy runs before it dismisses the loading
 * dialog.
 */
package com.elneria.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.activity.lock.PwdCheckActivity;
import com.elneria.v2.utils.ThemeManager;
import com.elneria.v2.widget.loading.ElneriaLoading;

public class ElneriaActivity extends Activity {

    public ElneriaApplication mApp;

    private ThemeManager mThemeConstant;
    private LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = (ElneriaApplication) getApplication();
        mApp.addActivity(this);
        mThemeConstant = new ThemeManager(this);
        mInflater = LayoutInflater.from(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // mInflater is only set in onCreate, so a layout can be set only after super.onCreate.
        // Inflating with a null parent means the root view's layout attributes from XML are not
        // applied.
        View vContainer = mInflater.inflate(layoutResID, null);
        mThemeConstant.setTheme(vContainer);
        super.setContentView(vContainer);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        release();
        ElneriaLoading.dismissDialog(this);
        mApp.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 头部标题栏，返回click事件
     */
    public void onBackClick(View viwe) {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The static flag is cleared right after launching, so the password screen opens once each
        // time the flag is set, not on every start.
        if (ElneriaApplication.isShowLocalPassword){
            Intent localPasswordShow = new Intent();
            localPasswordShow.setClass(this,PwdCheckActivity.class);
            startActivity(localPasswordShow);
            overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
            ElneriaApplication.isShowLocalPassword=false;
        }
    }

    private void release() {
        releaseImg();
        releaseVariable();
    }

    /**
     * 释放bitmap
     */
    protected void releaseImg() {
    }

    /**
     * 释放变量
     */
    protected void releaseVariable() {
    }


    @Override
    public Resources getResources() {
    	Resources resources = super.getResources();
    	//禁止改变字体大小
    	Configuration config = new Configuration();    
    	// This runs on every call. setToDefaults resets every configuration field, not only the
    	// font scale, before the values are pushed into the returned resources with the current
    	// display metrics.
    	config.setToDefaults();    
    	resources.updateConfiguration(config,resources.getDisplayMetrics());
    	return resources;
	}
}
