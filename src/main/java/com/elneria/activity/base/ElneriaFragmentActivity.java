/*
 * Abstract activity layer over ElneriaActivity that re-declares the init hooks as abstract and
 * makes the loading-dialog getter public. It reapplies the title background on every onResume,
 * using a theme check that, unlike the parent's, ignores the user id. Dialog, receiver and
 * lifecycle handling all come from ElneriaActivity.
 */
package com.elneria.activity.base;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.elneria.R;
import com.elneria.model.theme.ThemeModel;
import com.elneria.theme.ThemeManager;

public abstract class ElneriaFragmentActivity extends ElneriaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackClick(View v) {
        this.finish();
    }


    private void release() {
        releaseImg();
        releaseVariable();
    }

    @Override
    protected void releaseImg() {

    }

    @Override
    protected void releaseVariable() {

    }

    @Override
    public Resources getResources() {
        // super.getResources() already runs ElneriaActivity's reset to defaults before this block
        // applies them again.
        Resources res = super.getResources();
        try {
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    @Override
    public Dialog getElneriaLoading() {
        return loadingDialog;
    }

    @Override
    protected abstract void initViews();

    @Override
    protected abstract void initEvents();

    @Override
    protected abstract void initController();

    @Override
    protected abstract void initData();

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, so the title picks up a theme change made while this screen
        // was paused.
        setThemeTitle();
    }

    @Override
    protected void setThemeTitle() {
        RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.title_layout);
        if (rlTitle == null) {
            return;
        }
        ThemeModel currentThemeModel =
                ThemeManager.getInstance().getCurrentTheme();
        // Unlike ElneriaActivity.setThemeTitle, a logged-out user (user id not positive) still
        // gets the theme color here when a completed theme exists.
        if (currentThemeModel == null || currentThemeModel.getVersion() <= 0 || !currentThemeModel.isCompleted()) {
            rlTitle.setBackgroundResource(R.color.title_background_color);
        } else {
            rlTitle.setBackgroundColor(Color.parseColor(currentThemeModel
                    .getMainPageTitleBackground()));
        }
    }

    @Override
    protected abstract void setTitle();

}
