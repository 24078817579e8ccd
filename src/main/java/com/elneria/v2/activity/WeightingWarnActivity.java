/*
 * Shows a swipeable series of weighing-tip pages whose title and pictures depend on the integer
 * intent extra "has_device", with a row of dots below that marks the current page. onCreate reads
 * the extra and finds the title and dot views, then initViewPager builds the page array through
 * initWarnViews and gives it to an adapter. initDots then sizes the dot row from that same array.
 * The shared views, dots and curIndex fields connect the adapter, the page-change listener and
 * setCurDot. Tapping the back image or the button on the last page closes the screen.
 */
package com.elneria.v2.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.utils.ModUtils;
import com.elneria.v2.widget.ElneriaViewPager;

public class WeightingWarnActivity extends ElneriaActivity implements View.OnClickListener{

    private ElneriaViewPager pager;
    private LinearLayout dotsLayout;
    private Button mKnowBtn;
    /**
     * One dot per page, always the same length as views; the dot for the current page is the one
     * set disabled.
     */
    private ImageView[] dots;
    /**
     * Pages in display order; in every device case the last entry is the advice page that holds
     * the close button.
     */
    private View[] views;
    /**
     * Index of the dot that is currently disabled, which setCurDot re-enables when another page is
     * selected.
     */
    private int curIndex;
    private int has_device;
    private TextView titleMiddleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_weighting_warn);

        // Defaults to 1 when the extra is absent; 1 matches no switch case, so it gets the default
        // four-page set.
        has_device = getIntent().getIntExtra("has_device",1);

        ImageView imageView = (ImageView) findViewById(R.id.titleLeftText);
        imageView.setOnClickListener(this);
        imageView.setImageResource(R.drawable.back_white);
        titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
        View view = findViewById(R.id.titelayout);
        view.setBackgroundResource(R.drawable.background__title_blue);
        dotsLayout = (LinearLayout) findViewById(R.id.ll);

        pager = (ElneriaViewPager) findViewById(R.id.viewPager);


        // Order matters: initDots reads views.length, and views is only filled inside
        // initViewPager, so swapping these calls would dereference a null array.
        initViewPager();
        initDots();
    }

    private void initViewPager() {
        initWarnViews();
        pager.setAdapter(new MyPagerAdapter());
        // Only page selection is handled; it moves the disabled dot to the newly shown page.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurDot(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Inflates three copies of the same info layout plus the advice page, then chooses from
     * has_device the title, how many info pages are used and which tip image each one shows.
     */
    private void initWarnViews() {
        //建议
        int sysVersion = Build.VERSION.SDK_INT;

        View counsel_view = getLayoutInflater().inflate(R.layout.win_weighting_last_warn, null);

        View info_1_view = getLayoutInflater().inflate(R.layout.weight_warn_info_item, null);
        View info_2_view = getLayoutInflater().inflate(R.layout.weight_warn_info_item, null);
        View info_3_view = getLayoutInflater().inflate(R.layout.weight_warn_info_item, null);


        mKnowBtn = (Button) counsel_view.findViewById(R.id.know_btn);
        mKnowBtn.setOnClickListener(this);


        // The advice page shows the same image for every device type.
        ImageView last_warn_image = (ImageView) counsel_view.findViewById(R.id.last_warn_image);
        last_warn_image.setBackgroundResource(R.drawable.weight_tips4);
        // Example: has_device 3 builds three pages: info pages showing tips7 and tips8, then the
        // advice page. Codes 6 and 7, and any code not listed, build four pages.
        switch (has_device){
            case 6:
            {
                titleMiddleText.setText(R.string.how_to_use_c1);
                views = new View[4];

                ImageView img_1 = ((ImageView)info_1_view.findViewById(R.id.info_img));
                ImageView img_2 = ((ImageView)info_2_view.findViewById(R.id.info_img));
                ImageView img_3 = ((ImageView)info_3_view.findViewById(R.id.info_img));

                img_1.setBackgroundResource(R.drawable.weight_tips9);
                img_2.setBackgroundResource(R.drawable.weight_tips10);
                img_3.setBackgroundResource(R.drawable.weight_tips11);

                views[0] = info_1_view;
                views[1] = info_2_view;
                views[2] = info_3_view;
                views[3] = counsel_view;
                break;
            }
            case 2:
            // 10000 gets exactly the same pages and title as 2.
            case 10000://S2 和 S2B 一样
            {
                titleMiddleText.setText(R.string.how_to_use_S2);
                views = new View[3];

                ImageView img_1 = ((ImageView)info_1_view.findViewById(R.id.info_img));
                ImageView img_2 = ((ImageView)info_2_view.findViewById(R.id.info_img));

                img_1.setBackgroundResource(R.drawable.weight_tips5);
                img_2.setBackgroundResource(R.drawable.weight_tips6);

                views[0] = info_1_view;
                views[1] = info_2_view;
                views[2] = counsel_view;
                break;
            }
            case 3:
            {
                titleMiddleText.setText(R.string.how_to_use_S1);
                views = new View[3];

                ImageView img_1 = ((ImageView)info_1_view.findViewById(R.id.info_img));
                ImageView img_2 = ((ImageView)info_2_view.findViewById(R.id.info_img));

                img_1.setBackgroundResource(R.drawable.weight_tips7);
                img_2.setBackgroundResource(R.drawable.weight_tips8);

                views[0] = info_1_view;
                views[1] = info_2_view;
                views[2] = counsel_view;
                break;
            }
            case 7:
            {
                titleMiddleText.setText(R.string.how_to_use_cc);
                views = new View[4];

                ImageView img_1 = ((ImageView)info_1_view.findViewById(R.id.info_img));
                ImageView img_2 = ((ImageView)info_2_view.findViewById(R.id.info_img));
                ImageView img_3 = ((ImageView)info_3_view.findViewById(R.id.info_img));

                img_1.setBackgroundResource(R.drawable.weight_tips12);
                img_2.setBackgroundResource(R.drawable.weight_tips13);
                img_3.setBackgroundResource(R.drawable.weight_tips14);

                views[0] = info_1_view;
                views[1] = info_2_view;
                views[2] = info_3_view;
                views[3] = counsel_view;
                break;
            }
            case 8: //S3
            {
                titleMiddleText.setText(R.string.how_to_use_S3);
                views = new View[3];

                ImageView img_1 = ((ImageView)info_1_view.findViewById(R.id.info_img));
                ImageView img_2 = ((ImageView)info_2_view.findViewById(R.id.info_img));

                img_1.setBackgroundResource(R.drawable.weight_tips15);

                // On API level 16 or below the second image is tips16 and isBle is not called at
                // all. Above that level, tips16 is used when isBle returns false and tips17 when
                // it returns true.
                if (sysVersion <= 16 || !ModUtils.isBle(this)){  //蓝牙一代
                    img_2.setBackgroundResource(R.drawable.weight_tips16);
                } else {
                    img_2.setBackgroundResource(R.drawable.weight_tips17);
                }
                views[0] = info_1_view;
                views[1] = info_2_view;
                views[2] = counsel_view;
                break;
            }
            // Covers every code not listed above, including the default value 1.
            default: //拉丁体乐平台
            {
                titleMiddleText.setText(R.string.how_to_use_latin);
                views = new View[4];

                ImageView img_1 = ((ImageView)info_1_view.findViewById(R.id.info_img));
                ImageView img_2 = ((ImageView)info_2_view.findViewById(R.id.info_img));
                ImageView img_3 = ((ImageView)info_3_view.findViewById(R.id.info_img));

                img_1.setBackgroundResource(R.drawable.weight_tips1);
                img_2.setBackgroundResource(R.drawable.weight_tips2);
                img_3.setBackgroundResource(R.drawable.weight_tips3);

                views[0] = info_1_view;
                views[1] = info_2_view;
                views[2] = info_3_view;
                views[3] = counsel_view;
                break;
            }

        }

    }

    /**
     * Positions outside views are ignored. Otherwise the new dot is disabled before the old one is
     * re-enabled. Example: moving from page 0 to page 2 disables dot 2, enables dot 0, then stores
     * 2.
     */
    private void setCurDot(int position) {
        if (position < 0 || position > views.length - 1) {
            return;
        }
        dots[position].setEnabled(false);
        dots[curIndex].setEnabled(true);
        curIndex = position;
    }

    @Override
    public void onClick(View v) {
        // Both the title back image and the advice-page button close the screen in the same way.
        switch (v.getId()){
            case R.id.titleLeftText:
                finish();
                break;
            case R.id.know_btn:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Creates one square ImageView per page, sized and padded from dimension resources, and adds
     * each to dotsLayout in page order. Dot 0 is then disabled to match the pager's first page.
     */
    private void initDots() {
        dots = new ImageView[views.length];
        int width_dp = getResources().getDimensionPixelSize(R.dimen.point_width);
        // 循环取得小点图片
        for (int i = 0; i < views.length; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageResource(R.drawable.dot_black_and_gray);
            int padding_dp = getResources().getDimensionPixelSize(R.dimen.point_margin);
            dots[i].setPadding(padding_dp,padding_dp,padding_dp,padding_dp);
            dots[i].setEnabled(true);// 都设为灰色
            dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
            dotsLayout.addView(dots[i], new LinearLayout.LayoutParams(width_dp,width_dp));
        }

        curIndex = 0;
        dots[curIndex].setEnabled(false);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the field references after the framework's own teardown has run.
        releaseResource();
    }

    /**
     * Nulls the view fields so the destroyed activity's views are no longer held through them.
     * getCount and setCurDot read views and dots, so they depend on these fields being set.
     */
    private void releaseResource() {
        pager = null;
        dots = null;
        dotsLayout = null;
        mKnowBtn = null;
        views = null;
    }

    // 填充ViewPager的数据适配器
    private class MyPagerAdapter extends PagerAdapter {

        /**
         * The page count is fixed by initWarnViews: three or four depending on the device code.
         */
        @Override
        public int getCount() {
            return views.length;
        }

        /**
         * Pages are built up front, so this only attaches the existing view. The view itself is
         * returned as the page key, and isViewFromObject checks that key by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(views[position]);
            return views[position];

        }

        /**
         * Only detaches the view; it stays in views, so swiping back re-attaches the same instance
         * with its images already set.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views[position]);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        /**
         * The base implementation reports every page as unchanged, which suits this fixed page
         * list.
         */
        @Override
        public int getItemPosition(Object object) {

            return super.getItemPosition(object);
        }

    }

}
