/*
 * Presents a six-page swipeable guide of pictures, choosing one of two picture sets from the sex
 * extra in the launching intent. onCreate reads that extra before initViews so the right array
 * reaches BodyMeasureHelpAdapter. setTitle runs first because it looks up title_middle, which the
 * page listener later writes the counter into. Each page change swaps the caption text and updates
 * the counter in the title bar, and the close button finishes the activity.
 */
package com.elneria.activity.dynamic;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.adapter.BodyMeasureHelpAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.internet.core.HttpUtils;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

public class BodyMeasureHelpActivity extends ElneriaActivity implements OnClickListener {
    private TextView title_content;
    private TextView titleImageLeft;
    private ElneriaApplication app;
    private ViewPager viewPager;
    /**
     * Read from the "sex" extra. The value 1 picks the first picture set; every other value,
     * including the default 0 when the extra is missing, picks the second.
     */
    private int sex;
    private TextView bodyHelpTitle;
    private TextView title_middle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bodymeasure_help);

        app = AppUtil.getApp(this);

        if (null != getIntent()) {
            sex = getIntent().getIntExtra("sex", 0);
        }
        // initData is not called here, and that is harmless because it is empty.
        setTitle();
        initViews();
        initEvents();
        initController();
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.bodymeasure_viewpager);
        bodyHelpTitle = (TextView) findViewById(R.id.body_help_title);
        ModUtils.setTypeface(this, bodyHelpTitle, "bold.otf");

        // Both arrays hold six drawables in the same order as the captions in onPageSelected, so
        // page index i lines up with caption i and with the fixed "/6" counter.
        int[] pics = null;
        if (sex == 1) {
            pics = new int[]{R.drawable.tiwei_help_yao_nan, R.drawable.tiwei_help_tun_nan, R.drawable.tiwei_help_xiong_nan, R.drawable.tiwei_help_arm_nan, R.drawable.tiwei_help_tui_nan, R.drawable.tiwei_help_leg_nan};
        } else {
            pics = new int[]{R.drawable.tiwei_help_yao_nv, R.drawable.tiwei_help_tun_nv, R.drawable.tiwei_help_xiong_nv, R.drawable.tiwei_help_arm_nv, R.drawable.tiwei_help_tui_nv, R.drawable.tiwei_help_leg_nv};
        }
        BodyMeasureHelpAdapter bodyMeasureHelpAdapter = new BodyMeasureHelpAdapter(this, pics);
        viewPager.setAdapter(bodyMeasureHelpAdapter);

        // The listener is attached after setAdapter, so the initial page 0 gets no callback; the
        // counter's first value comes from setTitle's "1/6".
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int arg0) {
                ElneriaLog.i("test", "切换了viewpager" + arg0);
                // Indexes 0 to 4 map to their own captions, and any other index shows the last
                // caption; with six pages, only index 5 reaches that branch.
                if (arg0 == 0) {
                    bodyHelpTitle.setText(getString(R.string.body_help_yao_desc));
                } else if (arg0 == 1) {
                    bodyHelpTitle.setText(getString(R.string.body_help_tun_desc));
                } else if (arg0 == 2) {
                    bodyHelpTitle.setText(getString(R.string.body_help_xiong_desc));
                } else if (arg0 == 3) {
                    bodyHelpTitle.setText(getString(R.string.body_help_arm_desc));
                } else if (arg0 == 4) {
                    bodyHelpTitle.setText(getString(R.string.body_help_tui_desc));
                } else {
                    bodyHelpTitle.setText(getString(R.string.body_help_leg_desc));
                }
                // arg0 + 1 is evaluated as integer addition before the string concatenation, so
                // page index 2 shows "3/6" rather than "21/6".
                title_middle.setText(arg0 + 1 + "/6");

            }
        });
    }

    @Override
    protected void setTitle() {
        title_content = (TextView) findViewById(R.id.title_content);
        ModUtils.setTypeface(this, title_content, "bold.otf");

        titleImageLeft = (TextView) findViewById(R.id.title_left);

        title_middle = (TextView) findViewById(R.id.middle_text);

        title_middle.setVisibility(View.VISIBLE);
        title_middle.setText("1/" + "6");
        ModUtils.setTypeface(this, title_middle, "medium.otf");
    }

    @Override
    protected void initEvents() {
        titleImageLeft.setOnClickListener(this);
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // The network check comes first for every button except the close button, which finishes
        // even while offline.
        if (v.getId() != R.id.title_left && !HttpUtils.isNetworkConnected(this)) {
            ElneriaToast.showToast(this, getString(R.string.toast_no_network));
            return;
        }
        // Drops a click that follows the previous one too closely, so a quick repeated tap on the
        // close button is ignored.
        if (ModUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }

}
