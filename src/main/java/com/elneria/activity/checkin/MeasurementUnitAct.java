/*
 * Shows a static page that explains measurement units, with bold headings and regular body text,
 * and fades a toolbar title in as the user scrolls. onCreate sets the layout, runs initView to
 * bind the views and attach the scroll listener, then runs setTitle to wire the back button. The
 * fade threshold textHeight starts at 100 px. After layout it becomes notify_title's height plus
 * 20 dp.
 */
package com.elneria.activity.checkin;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.utils.ModUtils;
import com.elneria.widget.settings.ObservableScrollView;

/**
 * 测量单位说明页面
 */
public class MeasurementUnitAct extends ElneriaActivity {
    private TextView title_left, notify_title, measure_text1, measure_text2, measure_text3, measure_text4, measure_text5,
                measure_text6, measure_text7, measure_text8, measure_text9, measure_text10, measure_text11,
                measure_text12, measure_text13, measure_text14, measure_text15, measure_text16, middle_text;
    /**
     * Scroll offset in pixels past which middle_text starts to appear; 100 applies only until the
     * posted runnable measures notify_title.
     */
    private int textHeight = 100;

    @Override
    protected void initViews() {
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_measurement_unit);
        // initView has to run before setTitle, because setTitle uses title_left, which initView
        // binds.
        initView();
        setTitle();
    }

    @Override
    protected void initController() {
    }

    /**
     * Gives title_left the back icon as its background and makes it close this page.
     */
    @Override
    protected void setTitle() {
        title_left.setBackgroundResource(R.drawable.icon_back_black_new);

        title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MeasurementUnitAct.this.finish();
            }
        });
    }

    private void initView() {
        title_left = (TextView) findViewById(R.id.title_left);
        notify_title = (TextView) findViewById(R.id.notify_title);
        measure_text1 = (TextView) findViewById(R.id.measure_text1);
        measure_text2 = (TextView) findViewById(R.id.measure_text2);
        measure_text3 = (TextView) findViewById(R.id.measure_text3);
        measure_text4 = (TextView) findViewById(R.id.measure_text4);
        measure_text5 = (TextView) findViewById(R.id.measure_text5);
        measure_text6 = (TextView) findViewById(R.id.measure_text6);
        measure_text7 = (TextView) findViewById(R.id.measure_text7);
        measure_text8 = (TextView) findViewById(R.id.measure_text8);
        measure_text9 = (TextView) findViewById(R.id.measure_text9);
        measure_text10 = (TextView) findViewById(R.id.measure_text10);
        measure_text11 = (TextView) findViewById(R.id.measure_text11);
        measure_text12 = (TextView) findViewById(R.id.measure_text12);
        measure_text15 = (TextView) findViewById(R.id.measure_text15);
        measure_text16 = (TextView) findViewById(R.id.measure_text16);

        // Texts 1 to 12 alternate: odd-numbered ones are headings in bold.otf, even-numbered ones
        // are body text in regular.otf; texts 15 and 16 follow the same pattern below.
        ModUtils.setTypeface(MeasurementUnitAct.this, notify_title, "bold.otf");
        ModUtils.setTypeface(MeasurementUnitAct.this, measure_text1, "bold.otf");
        ModUtils.setTypeface(MeasurementUnitAct.this, measure_text2, "regular.otf");
        ModUtils.setTypeface(MeasurementUnitAct.this, measure_text3, "bold.otf");
        ModUtils.setTypeface(MeasurementUnitAct.this, measure_text4, "regular.otf");
        ModUtils.setTypeface(MeasurementUnitAct.this, measure_text5, "bold.otf");
        ModUtils.setTypeface(MeasurementUnitAct.this, measure_text6, "regular.otf");
        ModUtils.setTypeface(MeasurementUnitAct.this, measure_text7, "bold.otf");
        ModUtils.setTypeface(MeasurementUnitAct.this, measure_text8, "regular.otf");
        ModUtils.setTypeface(MeasurementUnitAct.this, measure_text9, "bold.otf");
        ModUtils.setTypeface(MeasurementUnitAct.this, measure_text10, "regular.otf");
        ModUtils.setTypeface(MeasurementUnitAct.this, measure_text11, "bold.otf");
        ModUtils.setTypeface(MeasurementUnitAct.this, measure_text12, "regular.otf");

        middle_text = (TextView) findViewById(R.id.middle_text);
        middle_text.setText(getString(R.string.measurement_unit_title1));
        middle_text.setVisibility(View.VISIBLE);
        // Starts fully transparent, so the toolbar title is hidden until the page is scrolled past
        // textHeight.
        middle_text.setAlpha(0.0f);
        middle_text.setTextColor(Color.parseColor("#474747"));

        ModUtils.setTypeface(MeasurementUnitAct.this, middle_text, "bold.otf");

        ModUtils.setTypeface(MeasurementUnitAct.this, measure_text15, "bold.otf");

        ModUtils.setTypeface(MeasurementUnitAct.this, measure_text16, "regular.otf");

        ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.scrollView);

        // post delays the measurement until after layout; reading getHeight directly in onCreate
        // would return 0.
        notify_title.post(new Runnable() {

            @Override
            public void run() {
                // The threshold is the heading's height plus a 20 dp margin converted to pixels;
                // for example, a 150 px heading plus a 60 px margin gives 210.
                textHeight = notify_title.getHeight() + ModUtils.dip2px(MeasurementUnitAct.this, 20);
            }
        });

        scrollView.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {

            @Override
            public void onScrollChanged(ObservableScrollView who, int l, int t, int oldl, int oldt) {
                // Past the threshold, alpha grows linearly over the next 100 px; for example, t =
                // textHeight + 50 gives 0.5, and from textHeight + 100 onward it is clamped to 1.
                if (t > textHeight) {
                    float alpha = (float) (t - textHeight) / 100;
                    if (alpha < 1.0f) {
                        middle_text.setAlpha(alpha);
                    } else {
                        middle_text.setAlpha(1.0f);
                    }
                } else if (t > 0 && t <= textHeight) {
                    // In this band t - textHeight is 0 or less, so alpha is at most 0; the title
                    // stays hidden below the threshold, and t == textHeight sets exactly 0.
                    float alpha = (float) (t - textHeight) / 100;
                    if (alpha < 0.0f) {
                        middle_text.setAlpha(0.0f);
                    } else {
                        middle_text.setAlpha(alpha);
                    }
                } else if (t <= 0) {
                    // A zero or negative offset, as at the top of the page, hides the title.
                    middle_text.setAlpha(0.0f);
                }
            }
        });
    }
}
