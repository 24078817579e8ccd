/*
 * Builds a three-page exercise screen: a ViewPager over TodayRecommendFragment,
 * FreeExerciseFragment and MemberChallengeFragment, linked to a TabLayout whose tabs use a custom
 * layout. onCreate fills the fragment list before initViews builds the adapter and tabs. The tab
 * listener restyles each tab as it gains or loses selection, and moves the pager to the chosen
 * page. A single ViewHolder field is reused as scratch for whichever tab view is being styled, and
 * the back image finishes the activity.
 */
package com.elneria.member.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.adapter.FoodTabViewPagerAdapter;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.member.fragment.FreeExerciseFragment;
import com.elneria.member.fragment.MemberChallengeFragment;
import com.elneria.member.fragment.TodayRecommendFragment;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberExerciseActivity extends ElneriaFragmentActivity {
    /**
     * Page fragments in tab order; index i pairs with mTitle[i].
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ImageView iv_back;
    private TabLayout tabLayout;
    private ViewPager viewpager;
    /**
     * Tab titles. The adapter and the styling loop assume this array has the same length and order
     * as fragments.
     */
    String[] mTitle = {"今日推荐运动","自由训练","挑战"};
    private FoodTabViewPagerAdapter mAdapter;
    /**
     * Rebound to a tab's custom view before every use, so it carries no state between calls.
     */
    private ViewHolder holder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_exercise);
        initView();
        // Must run before initViews, which builds the adapter over this list.
        initFragment();
        initViews();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.setStatusColor(this, Color.WHITE);
        StatusBarUtils.statusBarLightMode(this);
    }

    private void initFragment() {
        fragments.add(new TodayRecommendFragment());
        fragments.add(new FreeExerciseFragment());
        fragments.add(new MemberChallengeFragment());
    }

    private void initView() {
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tab);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter supplies the three fragments and the page titles, which setupWithViewPager
        // turns into tabs.
        mAdapter = new FoodTabViewPagerAdapter(getSupportFragmentManager(), fragments, mTitle);
        viewpager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewpager);
        // Each tab gets the custom layout. Tab 0 starts in the selected look (bold font, 18sp,
        // background image) and the others start in the plain look (medium font, 16sp), matching
        // what the listener applies later.
        for (int i = 0; i < mTitle.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.common_tabitem_layout);
            holder = new ViewHolder(tab.getCustomView());
            holder.tvTabName.setText(mTitle[i]);
            if (i == 0) {
                holder.tvTabName.setSelected(true);
                ModUtils.setTypeface(this, holder.tvTabName, "bold.otf");
                holder.tvTabName.setTextSize(18);
                holder.tabImage.setImageResource(R.drawable.tab_attention_bg);
            } else {
                holder.tvTabName.setTextSize(16);
                ModUtils.setTypeface(this, holder.tvTabName, "medium.otf");
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Applies the selected look to the new tab and moves the pager to its position.
                // For example, tapping the third tab shows MemberChallengeFragment.
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                holder.tabImage.setImageResource(R.drawable.tab_attention_bg);
                ModUtils.setTypeface(MemberExerciseActivity.this, holder.tvTabName, "bold.otf");
                holder.tvTabName.setTextSize(18);
                viewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Reverts the old tab to the plain look and clears its background image, so only
                // the selected tab shows it.
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);
                ModUtils.setTypeface(MemberExerciseActivity.this, holder.tvTabName, "medium.otf");
                holder.tvTabName.setTextSize(16);
                holder.tabImage.setImageDrawable(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //设置选中第一个tab
        tabLayout.getTabAt(0).select();

    }

    class ViewHolder {
        TextView tvTabName;
        ImageView tabImage;
        ImageView leftImage;
        /**
         * Looks up the name text, background image and extra image by id inside the given tab
         * view.
         */
        public ViewHolder(View view) {
            tvTabName = (TextView) view.findViewById(R.id.tv_tab_name);
            tabImage = (ImageView) view.findViewById(R.id.tab_bg);
            leftImage = (ImageView) view.findViewById(R.id.image);
        }
    }
}
