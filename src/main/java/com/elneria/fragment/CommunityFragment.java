/*
 * Builds a tabbed community screen in which a ViewPager's pages and tab titles come from a
 * community list cached per user in a file, or from three fixed pages when no such list is loaded.
 * initData fills mTitle and fragments in matching order, and initView then binds both to the pager
 * through FoodTabViewPagerAdapter, gives each tab a custom view and restyles tabs as they are
 * selected or unselected. The holder field is shared state: each styling step rebuilds it from one
 * tab's custom view, and refreshTuiBianView works on whichever tab it last pointed at. The root
 * view is kept across view recreation, and a bus event runs the same build again.
 */
package com.elneria.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.adapter.FoodTabViewPagerAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.model.community.CommunityEntity;
import com.elneria.model.community.CommunityListEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.viewpager.AutoFitViewPager;

import java.util.ArrayList;

/**
 * Implements OnTouchListener so the root view can consume touches (onTouch returns true); onClick
 * is empty.
 */
public class CommunityFragment extends ElneriaFragment implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = CommunityFragment.class.getSimpleName();
    private ViewGroup rootView;
    private ElneriaApplication app;
    private ViewHolder holder;
    private AutoFitViewPager viewPager;
    /**
     * Page fragments in tab order; fragments.get(i) must belong to mTitle[i], since the adapter
     * receives both. initData only appends, so a rebuild must clear this list first.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles; their count sets how many tabs initView styles: three fixed entries, then one
     * per cached list item.
     */
    String[] mTitle;
    private String urlIndex;
    /**
     * Cached community list; it starts null and is only replaced when a current user exists. Null
     * selects the three-page default and makes refreshTuiBianView skip its image load.
     */
    private CommunityListEntity entity = null;
    private TabLayout tabLayout;
    private FoodTabViewPagerAdapter mAdapter;
    private TextView leftImage;
    private Activity activity;

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ElneriaLog.i(TAG, "DisvoceryFriend--onCreate");
        // Status bar styling is applied to the host activity once per fragment creation, not on
        // each view creation.
        StatusBarUtils.setTransparentStatusBar(this.getActivity(), null);
        StatusBarUtils.statusBarLightMode(this.getActivity());
        StatusBarUtils.setOPPOStatusTextColor(true, getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in a field and reused when the view is recreated; it must be
        // detached from any earlier parent first, because a view can have only one parent.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_community, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        rootView.setOnTouchListener(this);
        // app must be set before initData, which reads the current user from it.
        app = AppUtil.getApp(getFinalActivity());

        // initData runs here, before onViewCreated calls initView, because initView needs mTitle
        // and fragments already filled.
        initData();
        ElneriaLog.i(TAG, "DisvoceryFriend--onCreateView");
        return rootView;
    }

    public AutoFitViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ElneriaLog.i(TAG, "DisvoceryFriend--onViewCreate");
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    private void initData() {
        // When the fragment is not attached, nothing runs and mTitle and fragments keep their
        // previous contents.
        if (isAdded()) {
            if (app.getCurrentUser() != null) {
                // The cache file name is the user id followed by a fixed suffix, so each user has
                // a separate file; user id 42 reads 42community_list.text.
                entity = (CommunityListEntity) ModUtils.getBufferObjectStoredInFile(getActivity(), app.getCurrentUser().getUser_id() + "community_list.text");
            }
            if (entity != null) {
                // Three fixed tabs come first, then one per list item; a list of 2 items gives 5
                // titles, with the items at indexes 3 and 4.
                mTitle = new String[entity.getList().size() + 3];
                mTitle[0] = "关注";
                mTitle[1] = "精选";
                mTitle[2] = "轻生活";
                for (int i = 0; i < entity.getList().size(); i++) {
                    mTitle[i + 3] = entity.getList().get(i).getName();
                }
                for (int i = 0; i < mTitle.length; i++) {
                    Bundle bundle = new Bundle();
                    //关注
                    if (i == 0) {
                        AffectionFragment newFragment = new AffectionFragment();
                        fragments.add(newFragment);
                    }
                    //精选
                    else if (i == 1) {
                        DiscoveryFragment newFragment = new DiscoveryFragment();
                        // The second page's URL is picked from build flags: an appver of 100
                        // selects one address, otherwise isPre chooses between the other two.
                        if (RequestEntity.appver.equals("100")) {
                            urlIndex = "http://172.17.0.20:9989/web/lstDevelop/newIndex.html";
                        } else {
                            if (RequestEntity.isPre) {
                                urlIndex = "https://a.app.example:10000/web/lstDevelop/newIndex.html";
                            } else {
                                urlIndex = "https://a.app.example/web/lst/newIndex.html";
                            }
                        }
                        bundle.putString("urlIndex", urlIndex);
                        newFragment.setArguments(bundle);
                        fragments.add(newFragment);
                    }
                    //轻生活
                    else if (i == 2) {
                        LifeFragment newFragment = new LifeFragment();
                        fragments.add(newFragment);
                    }
                    //其他
                    else {
                        DiscoveryFragment newFragment = new DiscoveryFragment();
                        // Tab index i maps back to list item i - 3, so each extra tab opens that
                        // item's href in a DiscoveryFragment.
                        bundle.putString("urlIndex", entity.getList().get(i - 3).getHref());
                        newFragment.setArguments(bundle);
                        fragments.add(newFragment);
                    }
                }
            } else {
                //默认三个
                mTitle = new String[3];
                mTitle[0] = "关注";
                mTitle[1] = "精选";
                mTitle[2] = "轻生活";
                // Without a cached list the same first three pages are built, with the second
                // page's URL chosen the same way as above.
                AffectionFragment newFragment = new AffectionFragment();
                fragments.add(newFragment);
                Bundle bundle = new Bundle();
                DiscoveryFragment xinJianFragment = new DiscoveryFragment();
                if (RequestEntity.appver.equals("100")) {
                    urlIndex = "http://172.17.0.20:9989/web/lstDevelop/newIndex.html";
                } else {
                    if (RequestEntity.isPre) {
                        urlIndex = "https://a.app.example:10000/web/lstDevelop/newIndex.html";
                    } else {
                        urlIndex = "https://a.app.example/web/lst/newIndex.html";
                    }
                }
                bundle.putString("urlIndex", urlIndex);
                xinJianFragment.setArguments(bundle);
                fragments.add(xinJianFragment);
                LifeFragment lifeFragment = new LifeFragment();
                fragments.add(lifeFragment);
            }
        }
    }

    /**
     * Shows the mongolia_layout overlay only when the current role is virtual, picking its text by
     * whether that role is the main role, and hides it otherwise. Does nothing until app and
     * rootView are set.
     */
    public void initVirtual() {
        if (app != null && rootView != null) {
            if (app.getCurrentRole().isVirtual()) {
                TextView tv = (TextView) rootView.findViewById(R.id.text);
                tv.setText(app.getCurrentRole().getRole_id() == app.getMainRoleId() ? R
                        .string.dyn_invented_text1 : R.string.dyn_invented_text2);
                rootView.findViewById(R.id.mongolia_layout).setVisibility(
                        View.VISIBLE);
            } else {
                rootView.findViewById(R.id.mongolia_layout).setVisibility(
                        View.GONE);
            }
        }
    }


    private void initView(View view) {
        initVirtual();
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (AutoFitViewPager) view.findViewById(R.id.viewpager);
        // The adapter takes fragments and mTitle together, so their lengths and order must agree;
        // the child fragment manager is used because the pages live inside this fragment.
        mAdapter = new FoodTabViewPagerAdapter(getChildFragmentManager(), fragments, mTitle);
        viewPager.setAdapter(mAdapter);
        viewPager.setScanScroll(true);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(i) returns a tab for
        // every title index in the loop below.
        tabLayout.setupWithViewPager(viewPager);
        holder = null;
        // Tab 0 starts in the selected style, tab 3 gets the list item's icon, tab 2 gets the life
        // icon, and every other tab hides its left icon.
        for (int i = 0; i < mTitle.length; i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            tabAt.setCustomView(R.layout.common_tabitem_layout);
            holder = new ViewHolder(tabAt.getCustomView());
            holder.tvTabName.setText(mTitle[i]);
            if (i == 0) {
                holder.tvTabName.setSelected(true);
                ModUtils.setTypeface(getActivity(), holder.tvTabName, "bold.otf");
                holder.tvTabName.setTextSize(20);
                holder.tvTabName.setTextColor(Color.parseColor("#474747"));
                ((RelativeLayout.LayoutParams) holder.tvTabName.getLayoutParams())
                        .leftMargin = ModUtils.dip2px(getActivity(), -3);
                holder.tvTabName.requestLayout();
                holder.tabImage.setImageResource(R.drawable.tab_attention_bg);
                ((RelativeLayout.LayoutParams) holder.leftImage.getLayoutParams()).height = ModUtils.dip2px(getActivity(), 28);
                holder.leftImage.requestLayout();
                holder.leftImage.setVisibility(View.VISIBLE);
                holder.leftImage.setImageResource(R.drawable.community_attention_icon);
            } else if (i == 3) {
                // Relies on holder having just been set to tab 3's views at the top of this pass,
                // because refreshTuiBianView styles whatever holder points to; true requests the
                // animated icon.
                refreshTuiBianView(true);
            } else {
                if (i == 2) {
                    ((RelativeLayout.LayoutParams) holder.tvTabName.getLayoutParams())
                            .leftMargin = ModUtils.dip2px(getActivity(), -4);
                    holder.tvTabName.requestLayout();
                    ((RelativeLayout.LayoutParams) holder.leftImage.getLayoutParams()).height = ModUtils.dip2px(getActivity(), 20);
                    holder.leftImage.requestLayout();
                    holder.leftImage.setVisibility(View.VISIBLE);
                    holder.leftImage.setImageResource(R.drawable.communiti_life_icon);
                } else {
                    holder.leftImage.setVisibility(View.GONE);
                }
                holder.tvTabName.setTextColor(Color.parseColor("#474747"));
                ModUtils.setTypeface(getActivity(), holder.tvTabName, "medium.otf");
            }
        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A fresh ViewHolder is built from this tab's own custom view and stored in the
                // shared field, so the refreshTuiBianView call below acts on this tab.
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                ModUtils.setTypeface(getActivity(), holder.tvTabName, "bold.otf");
                holder.tvTabName.setTextSize(20);
                holder.tvTabName.setTextColor(Color.parseColor("#474747"));
                if (tab.getPosition() == 0) {
                    holder.tabImage.setImageResource(R.drawable.tab_attention_bg);
                } else {
                    if (tab.getPosition() == 2) {
                        holder.tabImage.setImageResource(R.drawable.food_tab_default_bg);
                    } else {
                        holder.tabImage.setImageResource(R.drawable.profile_tab_item_bg);
                    }
                }
                // Tabs 0 and 2 grow their left icon to 28dp when selected; onTabUnselected sets it
                // back to 20dp.
                if (tab.getPosition() == 0 || tab.getPosition() == 2) {
                    ((RelativeLayout.LayoutParams) holder.leftImage.getLayoutParams()).height = ModUtils.dip2px(getActivity(), 28);
                    holder.leftImage.requestLayout();
                }
                viewPager.setCurrentItem(tab.getPosition());
                // Reports the selected tab's title; the index comes from the tab's position, which
                // matches mTitle because both were built from the same adapter data.
                if (mTitle != null) {
                    SuperPropertiesUtils.staticsClickCommunityTab(mTitle[tab.getPosition()]);
                }
                // Tab 3 switches to its selected-state image here, and onTabUnselected restores
                // the animated one.
                if (tab.getPosition() == 3) {
                    SuperPropertiesUtils.ClickCommunityTab(mTitle[tab.getPosition()]);
                    refreshTuiBianView(false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);
                ModUtils.setTypeface(getActivity(), holder.tvTabName, "medium.otf");
                holder.tvTabName.setTextSize(15);
                holder.tvTabName.setTextColor(Color.parseColor("#474747"));
                holder.tabImage.setImageDrawable(null);
                if (tab.getPosition() == 0 || tab.getPosition() == 2) {
                    ((RelativeLayout.LayoutParams) holder.leftImage.getLayoutParams()).height = ModUtils.dip2px(getActivity(), 20);
                    holder.leftImage.requestLayout();
                }
                if (tab.getPosition() == 3) {
                    refreshTuiBianView(true);
                }
            }
        });
        // Selecting tab 1 last makes the pager open on the second page, running onTabSelected
        // above to give it the selected style.
        TabLayout.Tab tabAt = tabLayout.getTabAt(1);
        tabAt.select();
    }

    // true: animated gif icon, false: selected-state icon
    private void refreshTuiBianView(boolean flag) {
        ((RelativeLayout.LayoutParams) holder.tvTabName.getLayoutParams()).leftMargin = ModUtils.dip2px(getActivity(), -4);
        holder.tvTabName.requestLayout();
        // These layout changes apply even when no matching list item is found, so the icon stays
        // visible at 20dp with a 5dp right margin.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.leftImage.getLayoutParams();
        layoutParams.height = ModUtils.dip2px(getActivity(), 20);
        layoutParams.rightMargin = ModUtils.dip2px(getFinalActivity(), 5);
        holder.leftImage.requestLayout();
        holder.leftImage.setVisibility(View.VISIBLE);
        if (entity != null && entity.getList() != null) {
            CommunityEntity tuiBianEntity = null;
            for (CommunityEntity entity1 : entity.getList()) {
                // Only the first list item with id 2 supplies the images; without one the method
                // returns after the layout changes.
                if (entity1.getId() == 2) {
                    tuiBianEntity = entity1;
                    break;
                }
            }
            if (tuiBianEntity == null) {
                return;
            }
            if (flag) {
                // DiskCacheStrategy.SOURCE keeps the downloaded original on disk, so toggling
                // between the two images can reload from disk rather than the network.
                Glide.with(getFinalActivity()).load(tuiBianEntity.getImageUrl()).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.leftImage);
            } else {
                Glide.with(getFinalActivity()).load(tuiBianEntity.getSelectedImageUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.leftImage);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * position must name an existing tab, and tabLayout is set only once initView has run.
     */
    public void selectPosition(int position) {
        tabLayout.getTabAt(position).select();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventEntity entity) {
        // Event 1003 re-reads the cached list, rebuilds titles and fragments, and rebinds the
        // pager and tabs when the view exists. It runs on the main thread.
        if (entity.what == 1003 && isAdded()) {
            // Cleared first because initData only appends; otherwise the old pages would stay
            // ahead of the new ones and no longer line up with mTitle.
            fragments.clear();
            initData();
            if (getView() != null) {
                // initView builds a new adapter and repeats all tab styling on the kept root view.
                initView(rootView);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes each touch that reaches the root view.
        return true;
    }

    /**
     * Looks up the three views inside one tab's custom view; it only holds references and is
     * rebuilt for each styling pass.
     */
    class ViewHolder {
        TextView tvTabName;
        ImageView tabImage;
        ImageView leftImage;

        public ViewHolder(View view) {
            tvTabName = (TextView) view.findViewById(R.id.tv_tab_name);
            tabImage = (ImageView) view.findViewById(R.id.tab_bg);
            leftImage = (ImageView) view.findViewById(R.id.image);
        }
    }
}
