/*
 * Hosts two fragments, a BodyMeasureList and a TrendBodyRoundFragment_New, behind a TabLayout with
 * custom tab views. initData must fill fragments and mTitle before initViews hands them to
 * FoodTabViewPagerAdapter and styles each tab. The tab listener then restyles the tabs, refreshes
 * the chosen fragment, and shows the share button only on the trend tab for the main role. Tapping
 * share asks the trend fragment to begin sharing. When MyHandler receives message 1, handlerShare
 * opens LongScreenShotActivity with the screenshot path and restores the button.
 */
package com.elneria.activity.dynamic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.adapter.FoodTabViewPagerAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.share.SecondShareActivity;
import com.elneria.trend.fragment.TrendBodyRoundFragment_New;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.viewpager.AutoFitViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BodyMeasureTabActivity extends ElneriaFragmentActivity implements OnClickListener {
    private ElneriaApplication app;
    private TextView title_right;
    private TextView leftImage;
    private RelativeLayout share_top;
    private ViewGroup share_bottom;
    private RelativeLayout share_layout;
    private TextView share_celiang;

    private MyHandler mMyHandler;

    private TabLayout tabLayout;
    private AutoFitViewPager viewPager;
    /**
     * Tab titles filled by initData. Its length of 2 sets how many tabs initViews customises, so
     * it has to match the number of fragments added.
     */
    String[] mTitle = new String[2];
    /**
     * The adapter and both listeners index this list by tab or pager position, so its order
     * defines what each tab shows.
     */
    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private FoodTabViewPagerAdapter mAdapter;
    /**
     * Scratch reference: each listener call overwrites it with a fresh ViewHolder for the tab
     * being handled, so it carries no state between calls.
     */
    private ViewHolder holder; //tablayout 页卡视图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentStatusBar(this, null);
        StatusBarUtils.statusBarLightMode(this);
        setContentView(R.layout.body_measure_tab);
        app = AppUtil.getApp(this);
        // setTitle must come before initViews because the tab listener toggles title_right.
        // initData must come before initViews because the adapter and the tab loop read fragments
        // and mTitle. initController is not called.
        setTitle();
        initData();
        initViews();
        initEvents();

    }

    @Override
    protected void initViews() {
        //实例化各个控件
        share_layout = (RelativeLayout) findViewById(R.id.share_layout);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (AutoFitViewPager) findViewById(R.id.viewpager);
        viewPager.setScanScroll(false);
        //配置适配器
        mAdapter = new FoodTabViewPagerAdapter(getSupportFragmentManager(), fragments, mTitle);
        viewPager.setAdapter(mAdapter);
        //TabLayout加载viewpager
        tabLayout.setupWithViewPager(viewPager);
        //创建一个ViewHolder,用于在onTabSelected当需要设置Tab被选中时改变背景使用

        holder = null;
        //设置自定义布局
        for (int i = 0; i < mTitle.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);//获取选项卡
            tab.setCustomView(R.layout.checkin_tab_item_layout);//设置自定义布局
            holder = new ViewHolder(tab.getCustomView());//创建ViewHolder
            holder.tvTabName.setText(mTitle[i]);//获取当前TabLayout页卡的头标
            //当前被选中的页卡
            if (i == 0) {
                holder.tvTabName.setSelected(true);
                ModUtils.setTypeface(this, holder.tvTabName, "bold.otf");
                holder.tvTabName.setTextSize(20);
                holder.tvTabName.setTextColor(Color.parseColor("#474747"));
                holder.tabImage.setImageResource(R.drawable.profile_tab_item_bg);
            } else {
                holder.tvTabName.setTextSize(14);
                holder.tvTabName.setTextColor(Color.parseColor("#474747"));
                ModUtils.setTypeface(this, holder.tvTabName, "bold.otf");
            }
        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);//设置当前页卡的头标为选中状态
                holder.tabImage.setImageResource(R.drawable.profile_tab_item_bg);
                ModUtils.setTypeface(BodyMeasureTabActivity.this, holder.tvTabName, "bold.otf");
                holder.tvTabName.setTextSize(20);
                holder.tvTabName.setTextColor(Color.parseColor("#474747"));
                viewPager.setCurrentItem(tab.getPosition());//通过位置选中相应的页卡项
                // Choosing the trend tab re-runs its initViews and initData, and shows the share
                // button only when the current role id equals the main role id. Choosing the list
                // tab hides the button and reloads the list.
                if (fragments.get(tab.getPosition()) instanceof TrendBodyRoundFragment_New) {
                    ((TrendBodyRoundFragment_New) fragments.get(tab.getPosition())).initViews();
                    ((TrendBodyRoundFragment_New) fragments.get(tab.getPosition())).initData(BodyMeasureTabActivity.this);
                    if (app.getRole_id() == app.getMainRoleId()) {
                        title_right.setVisibility(View.VISIBLE);
                    } else {
                        title_right.setVisibility(View.GONE);
                    }
                } else if (fragments.get(tab.getPosition()) instanceof BodyMeasureList) {
                    title_right.setVisibility(View.GONE);
                    ((BodyMeasureList) fragments.get(tab.getPosition())).refreshData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);//设置当前页卡的头标为未选中状态
                ModUtils.setTypeface(BodyMeasureTabActivity.this, holder.tvTabName, "bold.otf");
                holder.tvTabName.setTextSize(14);
                holder.tvTabName.setTextColor(Color.parseColor("#474747"));
                // Clearing the drawable removes the selected background set in onTabSelected,
                // leaving only the 14sp unselected styling.
                holder.tabImage.setImageDrawable(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void setTitle() {
        leftImage = (TextView) findViewById(R.id.title_left);
        leftImage.setBackgroundResource(R.drawable.icon_back_black_new);
        leftImage.setOnClickListener(this);

        title_right = (TextView) findViewById(R.id.title_right);
        title_right.setBackgroundResource(R.drawable.icon_share_black_new);
        title_right.setOnClickListener(this);
        title_right.setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {

        // Index 0 is the list and index 1 the trend fragment, matching mTitle[0] and mTitle[1].
        // The trend fragment receives isFromMyBody=true through its arguments.
        fragments.add(new BodyMeasureList());
        TrendBodyRoundFragment_New fragment = new TrendBodyRoundFragment_New();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromMyBody", true);
        fragment.setArguments(bundle);
        fragments.add(fragment);
        mTitle[0] = "我的体围";
        mTitle[1] = "体围趋势";
    }

    /**
     * Finds the title TextView and the background ImageView inside a tab's custom view, which
     * comes from checkin_tab_item_layout.
     */
    class ViewHolder {
        public TextView tvTabName;
        public ImageView tabImage;

        public ViewHolder(View view) {
            tvTabName = (TextView) view.findViewById(R.id.tv_tab_name);
            tabImage = (ImageView) view.findViewById(R.id.tab_bg);
        }
    }

    //click listener
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // The share button acts only when the current page is the trend fragment; on the
                // list page the click does nothing.
                if (fragments.get(viewPager.getCurrentItem()) instanceof TrendBodyRoundFragment_New) {
                    ((TrendBodyRoundFragment_New) fragments.get(viewPager.getCurrentItem())).beginShare();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds the share intent from the path in msg.obj and fixed share-type extras, choosing the
     * message text by comparing the current role id with the main role's id. Afterwards it
     * dismisses the loading indicator and makes the share button visible, clickable and enabled
     * again.
     */
    private void handlerShare(Message msg, boolean isNormal) {
        String path = (String) msg.obj;
        Intent mIntent = new Intent(this, LongScreenShotActivity.class);
        mIntent.putExtra("path", path);
        mIntent.putExtra("isScreenShot", isNormal);
        String msgStr = null;
        if (app.getRole_id() == app.getMainRole().getRole_id()) {
            msgStr = getString(R.string.fenxiang_qushi_measure);
        } else {
            msgStr = getString(R.string.fenxiang_qushi_measure_role);
        }
        mIntent.putExtra("shareType", "bodyRoundTrendShare");
        mIntent.putExtra("shareParentType", "bodyRoundTrend");
        mIntent.putExtra("titel", getString(R.string.fenxiang_titel2));
        mIntent.putExtra("content", msgStr);
        mIntent.putExtra("color", 3);
        mIntent.putExtra(SecondShareActivity.SHARECATEGORY, 6);
        startActivity(mIntent);
        overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
        dissMissLoading();
        if (title_right != null) {
            title_right.setVisibility(View.VISIBLE);
            title_right.setClickable(true);
            title_right.setEnabled(true);
        }
    }


    /**
     * Holds the activity only through a WeakReference so a queued message does not keep a finished
     * activity reachable; a message that arrives after the activity is collected is dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<BodyMeasureTabActivity> mActivityReference;

        MyHandler(BodyMeasureTabActivity activity) {
            mActivityReference = new WeakReference<BodyMeasureTabActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivityReference == null || mActivityReference.get() == null) {
                return;
            }
            // Only what == 1 is handled, and it is passed on with isNormal false, which becomes
            // the isScreenShot extra.
            if (msg.what == 1) {
                mActivityReference.get().handlerShare(msg, false);
            }
        }
    }


}
