/*
 * The same fading title bar as the scroll-view variant, but driven by a RecyclerView.
 * setTitle(String,int) stores the text and colour and looks up the bar views, and setRecyclerView
 * attaches a listener that reads the list's scroll offset on every scroll callback and sets the
 * title alpha, divider visibility and background. The listener uses views found by setTitle, so
 * setTitle must run before any scroll callback arrives.
 */
package com.elneria.activity.base;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.utils.ModUtils;

public abstract class CollapsingListViewActivity extends ElneriaActivity {
    private String title;
    private int titleColor = -1;
    private TextView middleTextView;
    private TextView titleImageLeft;
    private RelativeLayout title_layout;
    private float titleHeight = 0;
    private View below_line;
    private RecyclerView recyclerView;

    protected void setTitle(String title, int titleColor) {
        this.title = title;
        this.titleColor = titleColor;
        setTitle();
    }

    protected void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The offset is the total distance scrolled from the top in pixels, not the
                    // per-event dy.
                    float scrY = recyclerView.computeVerticalScrollOffset();
                    // Covers a scroll event that arrives before the runnable posted in setTitle
                    // has set the height, which would otherwise divide by zero.
                    if (titleHeight == 0) {
                        titleHeight = ModUtils.dip2px(CollapsingListViewActivity.this, 34);
                    }
                    // With titleHeight 102 px, scrY 153 gives alpha 0.5 and shows the divider;
                    // scrY 50 gives a negative alpha, hides the divider and whitens the bar. Above
                    // the threshold the background is left as it was.
                    if (scrY >= titleHeight) {
                        middleTextView.setAlpha((scrY - titleHeight) / titleHeight);
                        below_line.setVisibility(View.VISIBLE);
                    } else {
                        middleTextView.setAlpha((scrY - titleHeight) / titleHeight);
                        below_line.setVisibility(View.GONE);
                        title_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }
                }
            });
        }
    }

    @Override
    protected void setTitle() {
        title_layout = (RelativeLayout) findViewById(R.id.collapsing_title_layout);
        below_line = (View) findViewById(R.id.below_line);

        title_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
        LinearLayout titleLayoutLeft = (LinearLayout) findViewById(R.id.left_layout);
        middleTextView = (TextView) findViewById(R.id.title_middle);
        if (!TextUtils.isEmpty(title)) {
            middleTextView.setText(title);
            middleTextView.setTextColor(titleColor);
            middleTextView.setVisibility(View.VISIBLE);
            middleTextView.setAlpha(0);
        }
        ModUtils.setTypeface(this, middleTextView, "medium.otf");
        titleLayoutLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sets the 34 dp height in pixels after the bar's pending layout pass; the listener may
        // compute it earlier itself.
        title_layout.post(new Runnable() {
            @Override
            public void run() {
                titleHeight = ModUtils.dip2px(CollapsingListViewActivity.this, 34);
            }
        });
    }
}
