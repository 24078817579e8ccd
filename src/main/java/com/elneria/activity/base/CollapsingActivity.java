/*
 * Activity base whose title bar starts transparent with an invisible title, and fades the title in
 * as the WeightDetailsScrollView scrolls. setTitle(String,int) stores the text and colour, enables
 * fading, then wires the views and registers this class as the scroll listener; onScroll turns
 * each scroll offset into a title alpha and bar style.
 */
package com.elneria.activity.base;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.utils.ModUtils;
import com.elneria.widget.dynamic.WeightDetailsScrollView;

public abstract class CollapsingActivity extends ElneriaActivity implements WeightDetailsScrollView.OnScrollListener {
    private String title;
    private int titleColor = -1;
    private TextView middleTextView;
    private TextView titleImageLeft;
    private WeightDetailsScrollView scrollview;
    private RelativeLayout title_layout;
    /**
     * Stays 0 until the runnable posted in setTitle sets it to 34 dp in pixels.
     */
    private float titleHeight = 0;
    private View below_line;

    private boolean canScroll = false;
    /**
     * True switches the scrolled style to a divider line under the bar instead of a tinted
     * background.
     */
    private boolean whiteBackground = false;

    /**
     * The content view must already be set, because setTitle() looks up the title views.
     */
    protected void setTitle(String title, int titleColor) {
        this.title = title;
        this.titleColor = titleColor;
        canScroll = true;
        setTitle();
    }

    /*
    *
    * 设置标题的底色
    * **/
    protected void setWhiteBackgroud(boolean whiteBackground) {
        this.whiteBackground = whiteBackground;
    }

    /*
     * 滑动后是否显示title的内容
     * */
    protected void setCanScroll(boolean isScroll) {
        this.canScroll = isScroll;
    }

    @Override
    protected void setTitle() {
        scrollview = (WeightDetailsScrollView) findViewById(R.id.scrollview);
        title_layout = (RelativeLayout) findViewById(R.id.collapsing_title_layout);
        below_line = (View) findViewById(R.id.below_line);

        title_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
        LinearLayout titleLayoutLeft = (LinearLayout) findViewById(R.id.left_layout);
        middleTextView = (TextView) findViewById(R.id.title_middle);
        if (!TextUtils.isEmpty(title)) {
            middleTextView.setText(title);
            middleTextView.setTextColor(titleColor);
            middleTextView.setVisibility(View.VISIBLE);
            // The text starts hidden; onScroll raises its alpha.
            middleTextView.setAlpha(0);
        }
        ModUtils.setTypeface(this, middleTextView, "medium.otf");

        titleLayoutLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        title_layout.post(new Runnable() {
            @Override
            public void run() {
                titleHeight = ModUtils.dip2px(CollapsingActivity.this, 34);
            }
        });

        if (scrollview != null) {
            scrollview.setOnScrollListener(this);
        }
    }

    @Override
    public void onScroll(int scrY) {
        if (canScroll) {            //如果滑动可以使用title显示才有效
            // Alpha grows linearly past one title height: with titleHeight 102 px, scrY 153 gives
            // 0.5 and 204 gives 1.0, while offsets below 102 give negative values.
            float alpha = (scrY - titleHeight) / titleHeight;
            float scrY_fo = scrY;
            if (scrY_fo >= titleHeight) {
                middleTextView.setAlpha(alpha);
                if (whiteBackground) {
                    below_line.setVisibility(View.VISIBLE);
                } else {
                    if (title_layout != null)
                        title_layout.setBackgroundColor(Color.parseColor("#DCF1FE"));
                }
            } else {
                middleTextView.setAlpha(alpha);
                if (whiteBackground) {
                    below_line.setVisibility(View.GONE);
                }
                // Below the threshold the bar goes back to white, whatever whiteBackground is.
                title_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }

    }
}
