/*
 * Shows a guide overlay and records that it was dismissed. Tapping either the confirm layout or
 * its confirm text, or pressing back, stores true under the camp_guide key through
 * SharedPreferenceUtils and then closes the activity. onCreate calls only initViews, so the other
 * base hooks stay empty. The overridden finish plays the same exit animation on every way of
 * closing.
 */
package com.elneria.activity.dynamic;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;

public class CampGuideActivity extends ElneriaActivity implements OnClickListener {
    private LinearLayout confirmLayout;
    private TextView confirmImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp_guide_activity);
        initViews();
    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected void initViews() {
        confirmLayout = (LinearLayout) findViewById(R.id.camp_guide_confirm_lay);
        confirmLayout.setOnClickListener(this);
        confirmImg = (TextView) findViewById(R.id.camp_guide_confirm);
        confirmImg.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {

    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initController() {

    }

    /**
     * Each close path here calls finish, so putting the animation in this override covers all of
     * them.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camp_guide_confirm_lay:
                // Both confirm targets share the same double-click guard and preference write, so
                // a tap on the inner text and a tap on its layout behave the same.
                if (ModUtils.isFastDoubleClick()) {
                    return;
                }
                SharedPreferenceUtils.putValue(CampGuideActivity.this, "camp_guide", "camp_guide", true, true);
                finish();
                break;
            case R.id.camp_guide_confirm:
                if (ModUtils.isFastDoubleClick()) {
                    return;
                }
                SharedPreferenceUtils.putValue(CampGuideActivity.this, "camp_guide", "camp_guide", true, true);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Back also stores the flag and finishes. Every key, back included, is then passed on to
     * super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                SharedPreferenceUtils.putValue(CampGuideActivity.this, "camp_guide", "camp_guide", true, true);
                finish();
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
