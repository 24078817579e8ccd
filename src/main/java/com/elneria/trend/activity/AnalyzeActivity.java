/*
 * Hosts a two-tab trend analysis screen and turns the visible tab into a shared image. onCreate
 * runs initViews, which binds the pager and tabs to an empty fragment list, then initData, which
 * fills the list and titles from the launching intent's extras and styles each tab. Tab changes
 * and date-selector results both go through refreshUI, which reloads the chosen fragment with the
 * stored startTime and endTime. A share click passes the current fragment's share view and the
 * themed share_top and share_bottom views to elneriaShareThread along with mHandler; messages
 * reaching mHandler open LongScreenShotActivity with the image path.
 */
package com.elneria.trend.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.activity.dynamic.LongScreenShotActivity;
import com.elneria.activity.trend.DateSelectActivity;
import com.elneria.adapter.FoodTabViewPagerAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.share.SecondShareActivity;
import com.elneria.theme.ThemeManager;
import com.elneria.trend.fragment.AnalyzeFragment_New;
import com.elneria.trend.fragment.CompareIndexFragment;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.elneriaShareThread;
import com.elneria.widget.viewpager.AutoFitViewPager;

import java.util.ArrayList;

public class AnalyzeActivity extends ElneriaFragmentActivity implements View.OnClickListener {

    ElneriaApplication app;

    private ImageView back_img;

    /**
     * Two slots, one per fragment. The array is handed to the adapter in initViews while still
     * empty and is only filled in initData, which then calls notifyDataSetChanged.
     */
    String[] mTitle = new String[2];

    private TextView share_txt;

    private ViewGroup share_bottom;
    private RelativeLayout share_top;
    /**
     * Reassigned by every tab callback and loop pass, so it only ever refers to the tab styled
     * most recently.
     */
    private ViewHolder holder;
    private ImageView share_celiang;
    private TabLayout tabLayout;
    private AutoFitViewPager viewPager;
    private FoodTabViewPagerAdapter mAdapter;
    /**
     * List order fixes tab positions: index 0 holds AnalyzeFragment_New and index 1 holds
     * CompareIndexFragment. refreshUI, onClick and analysisSuperProperties index into it by pager
     * position.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    private LinearLayout share_layout;
    /**
     * Read from the "selectPeriod" extra and changed by updateSelectedPeriod. Tab switches pass it
     * to refreshUI.
     */
    private int selectPeriod;
    /**
     * endTime and startTime start from the intent extras, defaulting to 0, and are replaced by
     * DateSelectActivity results.
     */
    private long endTime;
    private long startTime;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it. This
     * field is built with the activity, so messages are handled on the main thread where views and
     * startActivity may be used.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 100001 marks a screenshot share, 1 a plain image share
            switch (msg.what) {
                case 100001:
                    handlerShare(msg, true);
                    break;
                case 1:
                    handlerShare(msg, false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // app must be set before initShare, which reads the current role from it.
        app = AppUtil.getApp(this);
        setContentView(R.layout.activity_analyze);
        // Order matters: initData needs mAdapter and tabLayout from initViews, and initShare needs
        // share_txt from initViews so it can hide it.
        setTitle();
        initViews();
        initData();
        initEvents();
        initShare();
    }

    @Override
    protected void initViews() {
        back_img = (ImageView) findViewById(R.id.back_img);
        share_txt = (TextView) findViewById(R.id.menu_txt);
        share_txt.setBackgroundResource(R.drawable.icon_share_black_new);
        share_txt.setVisibility(View.VISIBLE);
        share_layout = (LinearLayout) findViewById(R.id.analyse_content_layout);


        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (AutoFitViewPager) findViewById(R.id.viewpager);
        viewPager.setScanScroll(false);
        mAdapter = new FoodTabViewPagerAdapter(getSupportFragmentManager(), fragments, mTitle);
        viewPager.setAdapter(mAdapter);
        // TabLayout builds its tabs from the adapter. With the fragment list still empty there are
        // no tabs yet, and they appear when initData notifies the adapter.
        tabLayout.setupWithViewPager(viewPager);

    }

    private void initShare(){
        share_top = (RelativeLayout)findViewById(R.id.share_top);
        share_bottom = (ViewGroup)findViewById(R.id.share_bottom);
        SimpleDraweeView headimg = (SimpleDraweeView)findViewById(R.id.share_headimg);
        RoleEntity role = app.getCurrentRole();
        ModUtils.initHeadImage(app, headimg, role.getHead_portrait_url(), role.getSex());
        final ImageView shareTopBg = (ImageView)findViewById(R.id.share_top_bg);
        ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
        // A custom theme loads both share backgrounds from its zip asynchronously, so they may be
        // applied after initShare returns. The default theme uses bundled drawables immediately.
        if (currentTheme.getThemeId() != ThemeModel.DEFAULT_THEME_ID){
            Glide.with(AnalyzeActivity.this).load(ModUtils.getZipFilePath(currentTheme.getZipPath(),
                    currentTheme.getCommonSharePageModule().getShareTopBackgroundIcon())).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if(Build.VERSION.SDK_INT>=16){
                        shareTopBg.setImageBitmap(resource);
                    }
                }
            });

            Glide.with(AnalyzeActivity.this).load(ModUtils.getZipFilePath(currentTheme.getZipPath(),
                    currentTheme.getCommonSharePageModule().getShareBottomBackgroundIcon())).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    BitmapDrawable drawable = new BitmapDrawable(resource);
                    if(android.os.Build.VERSION.SDK_INT>=16){
                        // View.setBackground exists only from API 16, hence the version check
                        // around it.
                        share_bottom.setBackground(drawable);
                    }
                }
            });
        }else {
            shareTopBg.setImageResource(R.drawable.share_top_default_bg);
            share_bottom.setBackgroundResource(R.drawable.share_bottom_default_bg);
        }
        TextView name = (TextView)findViewById(R.id.share_name);
        TextView time = (TextView)findViewById(R.id.share_time);
        TextView share_beijingLogo = (TextView)findViewById(R.id.share_logo2);
        ModUtils.setTypeface(AnalyzeActivity.this, share_beijingLogo, "bold.otf");

        ModUtils.setTypeface(AnalyzeActivity.this, name, "bold.otf");
        ModUtils.setTypeface(AnalyzeActivity.this, time, "medium.otf");
        share_celiang = (ImageView)findViewById(R.id.share_celiang);
        share_celiang.setImageResource(ModUtils.getShareTitleImageByType(4));
        // A positive remote user id selects the remark name instead of the role's own name.
        name.setText(role.getRemote_user_id() > 0 ? role.getRemark_name(): role.getName());
        time.setText(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "M月d日 HH:mm"));

        // Virtual roles lose the share button, so the share branch of onClick cannot be reached
        // for them.
        if (app.getCurrentRole().isVirtual()) {
            share_txt.setVisibility(View.GONE);
        }

    }

    private void handlerShare(Message msg, boolean isScreenShot) {
        // The message object must be a String path, otherwise this cast throws.
        String path = (String) msg.obj;
        Intent intent = new Intent(this, LongScreenShotActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("isScreenShot", isScreenShot);
        // The main role gets one share text and any other role gets the alternative text.
        String share_content_str = app.getRole_id()==app.getMainRole().getRole_id()?getString(R.string.fenxiang_qushi_analyze):getString(R.string.fenxiang_qushi_analyze_role);
        intent.putExtra("shareType", "analyzeShare");
        intent.putExtra("shareParentType", "analyze");
        intent.putExtra("titel", getString(R.string.fenxiang_titel2));
        intent.putExtra("content", share_content_str);
        intent.putExtra("color", 1);
        intent.putExtra(SecondShareActivity.SHARECATEGORY, 7);
        startActivity(intent);

        this.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
        // Dismisses the loading indicator that was handed to the share thread in onClick.
        dissMissLoading();
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initEvents() {
        back_img.setOnClickListener(this);
        share_txt.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The launching intent must carry extras, because a null bundle would throw here. Missing
        // keys default to 0.
        Bundle intent_extras = getIntent().getExtras();
        startTime = intent_extras.getLong("startTime", 0);
        endTime = intent_extras.getLong("endTime",0);
        selectPeriod = intent_extras.getInt("selectPeriod",0);
        AnalyzeFragment_New period_analysis = new AnalyzeFragment_New();
        // Both fragments receive the same extras bundle as their arguments.
        period_analysis.setArguments(intent_extras);
        CompareIndexFragment body_tend = new CompareIndexFragment();
        body_tend.setArguments(intent_extras);
        fragments.add(period_analysis);
        fragments.add(body_tend);
        mTitle[0] = getString(R.string.period_analysis);
        mTitle[1] = getString(R.string.body_tend_analyse2);
        mAdapter.notifyDataSetChanged();

        // Relies on tabs existing after notifyDataSetChanged, since getTabAt returns null for a
        // missing index. Tab 0 starts selected: 20sp text plus a background image. Tab 1 gets 14sp
        // text and no image.
        for (int i = 0; i < mTitle.length; i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            tabAt.setCustomView(R.layout.checkin_tab_item_layout);
            holder = new ViewHolder(tabAt.getCustomView());
            holder.tvTabName.setText(mTitle[i]);
            if (i == 0) {
                holder.tvTabName.setSelected(true);
                ModUtils.setTypeface(AnalyzeActivity.this, holder.tvTabName, "bold.otf");
                holder.tvTabName.setTextSize(20);
                holder.tvTabName.setTextColor(Color.parseColor("#474747"));
                holder.tabImage.setImageResource(R.drawable.profile_tab_item_bg);
            } else {
                holder.tvTabName.setTextSize(14);
                holder.tvTabName.setTextColor(Color.parseColor("#474747"));
                ModUtils.setTypeface(AnalyzeActivity.this, holder.tvTabName, "bold.otf");
            }
        }
        // Adding the listener does not replay the current selection, so the first tab is not
        // refreshed here. refreshUI runs only on later tab changes.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                holder.tabImage.setImageResource(R.drawable.profile_tab_item_bg);
                ModUtils.setTypeface(AnalyzeActivity.this, holder.tvTabName, "bold.otf");
                holder.tvTabName.setTextSize(20);
                holder.tvTabName.setTextColor(Color.parseColor("#474747"));
                // Moves the pager to the tapped tab, then refreshes that page with the stored
                // period.
                viewPager.setCurrentItem(tab.getPosition());
                share_layout.setBackgroundResource(R.drawable.shape_new_trend_bg);
                refreshUI(tab.getPosition(), selectPeriod);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Reverses the selected styling: 14sp text and the background image cleared.
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);
                ModUtils.setTypeface(AnalyzeActivity.this, holder.tvTabName, "bold.otf");
                holder.tvTabName.setTextSize(14);
                holder.tvTabName.setTextColor(Color.parseColor("#474747"));
                holder.tabImage.setImageDrawable(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Dispatches on the fragment's runtime type. It logs that page's analytics event and then
     * calls its refreshView with the activity's time range. The parameter shadows the field, so
     * callers choose the period.
     */
    private void refreshUI(int position, int selectPeriod) {
        if(fragments.get(position) instanceof AnalyzeFragment_New){
            SuperPropertiesUtils.staticsAnalyzeClick();
            ((AnalyzeFragment_New) fragments.get(position)).refreshView(startTime, endTime, selectPeriod);
        }else if(fragments.get(position) instanceof CompareIndexFragment){
            SuperPropertiesUtils.staticsBrowseComparativeAnalysis();
            ((CompareIndexFragment) fragments.get(position)).refreshView(startTime, endTime, selectPeriod);
        }
    }

    @Override
    protected void setTitle() {

    }


    /**
     * Wraps the custom tab view inflated from checkin_tab_item_layout. A new holder is built on
     * every lookup, with no caching.
     */
    class ViewHolder {
        TextView tvTabName;
        ImageView tabImage;

        public ViewHolder(View rootView) {
            this.tvTabName = (TextView) rootView.findViewById(R.id.tv_tab_name);
            this.tabImage = (ImageView) rootView.findViewById(R.id.tab_bg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.menu_txt:
                View shareView = null;
                // shareView stays null if the current fragment is neither known type.
                if(fragments.get(viewPager.getCurrentItem()) instanceof AnalyzeFragment_New){
                    shareView = ((AnalyzeFragment_New) fragments
                            .get(viewPager.getCurrentItem())).getShareView();
                }else if(fragments.get(viewPager.getCurrentItem()) instanceof CompareIndexFragment){
                    shareView = ((CompareIndexFragment) fragments
                            .get(viewPager.getCurrentItem())).getShareView();
                }
                // Supplies the page view plus the header and footer views. Results come back
                // through mHandler, which reads the message what to decide isScreenShot.
                new elneriaShareThread(AnalyzeActivity.this,
                        mHandler, getElneriaLoading()).shareWeight(
                        shareView, share_top, share_bottom);
                break;
        }
    }

    /**
     * Request code 18 is matched in onActivityResult.
     */
    public void openDateSelector(){
        Intent intent = new Intent(this, DateSelectActivity.class);
        intent.putExtra("parentType", "analyze");
        intent.putExtra("type","body_fat");
        startActivityForResult(intent, 18);
        this.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
    }
    /**
     * Changes only the period used by later tab switches. A date-selector result still refreshes
     * with period 5.
     */
    public void updateSelectedPeriod(int selectedPeriod){
        selectPeriod = selectedPeriod;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            // If the returned range equals the current one, only the analytics event is sent, with
            // length 1. It returns without refreshing, and this branch also skips the super call
            // at the end.
            if(startTime == data.getLongExtra("startTime",0) && endTime == data.getLongExtra("endTime",0)){
                analysisSuperProperties(1);
                return;
            }
            // The "date" extra defaults to 1 when absent and is reported as the range length.
            int length = data.getIntExtra("date",1);
            startTime = data.getLongExtra("startTime",0);
            endTime = data.getLongExtra("endTime",0);
            analysisSuperProperties(length);
            // The period is forced to 5 here. For example, after selecting a new range the current
            // tab reloads with (startTime, endTime, 5), while selectPeriod keeps its earlier value
            // for later tab switches.
            refreshUI(viewPager.getCurrentItem(), 5);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the time-adjust analytics event labelled by the current tab's type, with both
     * timestamps converted to decimal strings. Nothing is sent if the fragment is neither known
     * type.
     */
    private void analysisSuperProperties(int length){
        if(fragments.get(viewPager.getCurrentItem()) instanceof AnalyzeFragment_New){
            SuperPropertiesUtils.staticsTrendAdjustTime(
                    getString(R.string.modify_time_stage),
                    false, length,startTime+"",endTime+"",getString(R.string.trend_analysis));
        }else if(fragments.get(viewPager.getCurrentItem()) instanceof CompareIndexFragment){
            SuperPropertiesUtils.staticsTrendAdjustTime(
                    getString(R.string.modify_time_stage), false, length,startTime+"",endTime+"",getString(R.string.compare_analysis));
        }

    }
}
