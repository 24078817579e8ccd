/*
 * Shows a user's profile: a blurred header with avatar, name, counts and follow button, then a tab
 * row whose fragments swap into one content frame inside a shared scroll view. initController
 * starts two requests: profile data returns through ProfileTabHandler into refreshView, and the
 * tab list builds the fragments and two mirrored TabLayouts. The scroll listener fades in the
 * title bar, pins a duplicate tab strip once the real one slides under the title bar, saves each
 * tab's scroll offset and signals the visible fragment at the bottom. refreshView fills the menu
 * entries and share fields that later clicks read.
 */
package com.elneria.activity.community;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.activity.common.PostArticleActivity;
import com.elneria.activity.community.view.AttentionView;
import com.elneria.activity.settings.ChangeInforAct;
import com.elneria.adapter.FoodTabViewPagerAdapter;
import com.elneria.adapter.ProfileMoreAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.community.CommunityController;
import com.elneria.controller.community.FollowerController;
import com.elneria.fragment.community.ArticleFragment;
import com.elneria.fragment.community.CollectionFragment;
import com.elneria.fragment.community.ColumnistFragment;
import com.elneria.fragment.community.DynamicFragment;
import com.elneria.fragment.community.ProfileFragment;
import com.elneria.internet.core.HttpUtils;
import com.elneria.login.LoginServer;
import com.elneria.model.community.AffectionFollowExpertEntity;
import com.elneria.model.community.FollowerEntity;
import com.elneria.model.community.ProfileEntity;
import com.elneria.model.community.ProfileMoreEntity;
import com.elneria.model.community.ProfileTabEntity;
import com.elneria.observable.affection.AffectionDataChage;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.thirdPart.ThirdPartLogin;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.StringUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.PopwindowUtils;
import com.elneria.widget.settings.ObservableNestedScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

import org.json.JSONException;

public class ProfileTabActivity extends ElneriaFragmentActivity implements View.OnClickListener,
        PopwindowUtils.ProfileItemCLick, AttentionView<List<FollowerEntity>>,
        ThirdPartLogin.thirdPartLoginListener{

    private SimpleDraweeView headImg;
    private SimpleDraweeView bg;
    private RelativeLayout profileLayout;
    private TextView title_content;
    public TextView publishTv;
    /**
     * Id of the profile being shown, read from the "userId" extra with 0 when absent; compared
     * with the logged-in user's id to set isMyProfile.
     */
    public long userId;
    private ObservableNestedScrollView scrollView;
    /**
     * True when the shown profile is the logged-in user's; it decides the tab set, the overflow
     * menu entries, whether the follow button is hidden and whether the publish button can appear.
     */
    public boolean isMyProfile;
    private ImageView superImg;
    private RelativeLayout titleLayout;
    private TextView leftImage;
    private TextView rightImage;
    private TextView shareSave;
    private TextView shareLife;
    private TextView shareMessage;
    private CommunityController mController;
    private FollowerController mFollowerController;
    private LinearLayout attenttionLay;
    private LinearLayout followerLay;
    private LinearLayout collectionLay;
    private TextView attention;
    private TextView attentionCount;
    private TextView follower;
    private TextView followerCount;
    private TextView collection;
    private TextView collectionCount;
    private TextView signInfo;
    private TextView middleText;
    private PopupWindow sharePopWin;
    private ElneriaApplication app;
    private TextView attentionButton;
    /**
     * Follow state with the shown user as sent by the server or by a follow result; the follow
     * button treats 0 and 4 as not following and other codes as following, and finish() returns it
     * to the caller.
     */
    private int relationShip;
    /**
     * Built from data in refreshView, so it stays null until the first profile response has been
     * handled.
     */
    private ProfileMoreAdapter adapter;
    private PopwindowUtils popwindowUtils;
    /**
     * Last synopsis, or empty when the profile has none; handed to the info editor so it can start
     * from the current text.
     */
    private String introduceStr;
    /**
     * Remark name set for the shown user, or empty; passed to the remark editor from onItemClick.
     */
    private String remarkName;
    private RelativeLayout globalLayout;
    private LinearLayout attentionAccountLayout;
    private TextView attention_account_delete_tv;
    private TabLayout tabLayout;
    private TabLayout tabLayoutOver;
    private View dividerLineOver;
    private FoodTabViewPagerAdapter mAdapter;
    private boolean myselfMeasuredDataDisplay;
    /**
     * Screen Y of the tab strip's bottom edge, measured once after the first layout pass.
     */
    private int profileTopHeight;
    /**
     * From the "isSettings" extra; when true the tab row opens on its second tab instead of the
     * first.
     */
    private boolean isSettings;

    /**
     * Finds the name text and underline image inside a tab's custom view; both tab strips inflate
     * the same item layout, so one holder type serves both.
     */
    class ViewHolder {
        TextView tvTabName;
        ImageView tabImage;
        public ViewHolder(View view) {
            tvTabName = (TextView) view.findViewById(R.id.tv_tab_name);
            tabImage = (ImageView) view.findViewById(R.id.tab_bg);
        }
    }

    /**
     * Scratch holder overwritten by every tab build and selection callback; it only refers to the
     * tab it was last created for.
     */
    private ViewHolder holder;


    /**
     * Tab index to last vertical scroll offset; the scroll listener writes the entry for
     * currentTab and disposeFragmentReplace reads it back when that tab is picked again. Cleared
     * and nulled in onDestroy.
     */
    private HashMap<Integer,Integer> positionMap = new HashMap<>();

    /**
     * Tab index to 0, filled for each tab alongside positionMap when the tabs are built.
     */
    private HashMap<Integer,Integer> heightMap = new HashMap<>();
    /**
     * Title bar height in pixels, measured after layout; the tab strip's screen Y is compared with
     * it to decide when the pinned copy is shown.
     */
    int toolBarPositionY = 0;
    /**
     * Scroll offset clamped to the 130dp fade distance; the title bar alpha is computed from it.
     */
    private int mScrollY = 0;
    /**
     * Entries of the title-bar overflow menu; their order defines the positions onItemClick
     * receives.
     */
    private ArrayList<ProfileMoreEntity> data = new ArrayList<>();

    /**
     * Share icon downloaded in the background by refreshView; null until the first download
     * finishes.
     */
    public Bitmap shareBitmap;
    public String shareUrl;
    public String shareDesc;
    public String shareTitle;
    public String shareIconUrl;
    private ThirdPartLogin thirdPart;
    private int userType;
    private int fragmentContentId;
    /**
     * Tab titles, one per fragment once initTabLayout has trimmed the array.
     */
    private String[] mTitle = null;
    /**
     * Public message codes; watcher compares Integer notifications with REFRESH_PROFILE.
     */
    public static final int APPLY_SUPER = 4098;
    public static final int PUBLISH_DYNAMIC_SUCCESS = 4097;
    public static final int REFRESH_PROFILE = 4099;
    public static final int REFRESH_PROFILE_DYNAMIC_ITEM = 4100;
    public static final int REFRESH_PROFILE_ARTICLE_ITEM = 4101;
    public static final int REFRESH_DYNAMIC = 4102;
    public static final int REFRESH_DYNAMIC_ITEM = 4103;
    public static final int REFRESH_ARTICLE = 4104;
    public static final int REFRESH_ARTICLE_ITEM = 4105;
    public static final int REFRESH_ARTICLE_COLLECTION = 4112;
    public static final int REFRESH_DYNAMIC_COLLECTION = 4113;

    /**
     * Fragments in tab order, so a tab's position is also its index in this list.
     */
    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Fragment currently shown in the content frame; it is hidden when another tab is picked.
     */
    private Fragment content;

    /**
     * Unfollow confirmation dialog, created on first use and reused afterwards.
     */
    private DialogFactory dialogFactory;

    /**
     * Re-entry guard: true while one tab strip's selection is being mirrored onto the other, so
     * the fragment swap runs once per tap.
     */
    private boolean isClickTab;
    private int currentTab;
    /**
     * Registered with DynamicDataChange in onCreate and removed in onDestroy. An Integer equal to
     * REFRESH_PROFILE starts a fresh profile request whose result reaches refreshView through
     * ProfileTabHandler; any other value is ignored.
     */
    DynamicDataWatcher watcher = new DynamicDataWatcher(){
        @Override
        public void update(Observable observable, Object o) {
            if(o instanceof Integer){
                int id = (int) o;
                if(id == REFRESH_PROFILE){
                    if(mController != null){
                        mController.getProfileData(userId);
                    }
                }
            }
        }
    };

    /**
     * Order matters: setTitle finds the title views that the scroll listener and dealWithViewPager
     * use, initData sets isMyProfile before initViews reads it, initViews assigns the views
     * initEvents attaches listeners to, and initController starts the requests last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_tab);
        // The check avoids registering this instance twice; onDestroy unregisters it.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        // On Lollipop and later the status bar becomes fully transparent and the layout extends
        // under it, so the blurred header image shows behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // mixtureColor(0, 0.0f) returns 0, a fully transparent colour.
            getWindow().setStatusBarColor(mixtureColor(0, 0.0f));
            View decorView = getWindow().getDecorView();
            int option = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
        }
        app = (ElneriaApplication)AppUtil.getApp(this);
        popwindowUtils = new PopwindowUtils(this);
        thirdPart=new ThirdPartLogin(this);
        thirdPart.setthirdPartLoginListener(this);
        DynamicDataChange.getInstance().addObserver(watcher);
        setTitle();
        initData();
        initViews();
        initEvents();
        initController();
    }

    // 参数是腾到前景的 color，与其匹配的 alpha 值
    public static int mixtureColor(int color, float alpha) {
        // Scales the colour's alpha by alpha and keeps its RGB; an alpha byte of 0 is treated as
        // 255 first. Example: 0xFF336699 with 0.5 gives a = 255, new alpha 127, result 0x7F336699;
        // colour 0 with 0.0f gives a = 255, new alpha 0, result 0.
        int a;
        int original_a = (color & 0xFF000000) >>> 24;
        if (original_a == 0) {
            a = 255;
        } else {
            a = color >>> 24;
        }
        int new_alpha = (int) (a * alpha);
        return (color & 0x00FFFFFF) | (new_alpha << 24);
    }

    @Override
    protected void initViews() {
        title_content = (TextView) findViewById(R.id.title_content);
        attention_account_delete_tv  = (TextView) findViewById(R.id.attention_account_delete_tv);
        attentionAccountLayout = (LinearLayout) findViewById(R.id.attention_account_delete_layout);
        // Back arrow of the deleted-account layout, which disposeAccountDelete shows in place of
        // the normal title bar.
        TextView attention_account_back = (TextView) attentionAccountLayout.findViewById(R.id.title_left);
        attention_account_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ModUtils.setTypeface(this,title_content,"bold.otf");
        ModUtils.setTypeface(this,attention_account_delete_tv,"regular.otf");
        publishTv = (TextView) findViewById(R.id.publish_dynamic);
        contentLayout = (FrameLayout) findViewById(R.id.realtabcontent);
        fragmentContentId = R.id.realtabcontent;
        scrollView = (ObservableNestedScrollView) findViewById(R.id.scrollView);
        globalLayout = (RelativeLayout) findViewById(R.id.global_layout);
        profileLayout = (RelativeLayout) findViewById(R.id.activity_profile_layout);
        headImg = (SimpleDraweeView) findViewById(R.id.head);
        bg = (SimpleDraweeView) findViewById(R.id.bg);
        superImg = (ImageView) findViewById(R.id.super_img);
        attenttionLay = (LinearLayout) findViewById(R.id.attention_lay);
        attention = (TextView) findViewById(R.id.attention);
        attentionCount = (TextView) findViewById(R.id.attention_count);
        followerLay = (LinearLayout) findViewById(R.id.follower_lay);
        follower = (TextView) findViewById(R.id.follower);
        followerCount = (TextView) findViewById(R.id.follower_count);
        collectionLay = (LinearLayout) findViewById(R.id.collection_lay);
        collection = (TextView) findViewById(R.id.collection);
        collectionCount = (TextView) findViewById(R.id.collection_count);
        attentionButton = (TextView) findViewById(R.id.attention_button);
        // isMyProfile is already set here because initData runs before initViews.
        if(isMyProfile){
            attentionButton.setVisibility(View.GONE);
        }
        signInfo = (TextView) findViewById(R.id.sign_info);
        ModUtils.setTypeface(this,attention,"medium.otf");
        ModUtils.setTypeface(this,follower,"medium.otf");
        ModUtils.setTypeface(this,collection,"medium.otf");

        ModUtils.setTypeface(this,attentionCount,"bold.otf");
        ModUtils.setTypeface(this,followerCount,"bold.otf");
        ModUtils.setTypeface(this,collectionCount,"bold.otf");
        ModUtils.setTypeface(this,attentionButton,"medium.otf");
        ModUtils.setTypeface(this,signInfo,"regular.otf");
        tabLayoutOver = (TabLayout) findViewById(R.id.tab_layout_over);
        dividerLineOver = (View) findViewById(R.id.divider_line_over);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        initShareWin();
        // Posted so the measurement runs after layout, when titleLayout and tabLayout have real
        // heights and screen positions.
        globalLayout.post(new Runnable() {
            @Override
            public void run() {
                dealWithViewPager();
            }
        });
        scrollView.setOnScollChangedListener(new ObservableNestedScrollView.OnScollChangedListener() {
            @Override
            public void onScrollChanged(ObservableNestedScrollView scrollView, int x, int y, int oldX,
                                        int oldY) {
                // Saves the raw offset for the visible tab before the clamp below, so a later
                // return to this tab restores the exact position.
                positionMap.put(currentTab,y);
                // 130dp converted to pixels is the fade distance; the title bar reaches full
                // opacity after scrolling that far.
                int top = (int) ModUtils.dip2px(ProfileTabActivity.this, 130);
                // Only the RGB parts are kept; the alpha byte is added below from the scroll
                // fraction.
                int white = (ContextCompat.getColor(getApplicationContext(), R.color.white))
                        & 0x00ffffff;
                int black = ContextCompat.getColor(getApplicationContext(), R.color.black) & 0x00ffffff;
                //判断滚动到底部
                if(y == (scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight())){
                    if(fragments.get(currentTab) instanceof DynamicFragment){
                        ((DynamicFragment)fragments.get(currentTab)).getOnBootomLitener().onBottom();
                    }else if(fragments.get(currentTab) instanceof ArticleFragment){
                        ((ArticleFragment)fragments.get(currentTab)).getOnBootomLitener().onBottom();
                    }else if(fragments.get(currentTab) instanceof CollectionFragment){
                        ((CollectionFragment)fragments.get(currentTab)).getOnBootomLitener().onBottom();
                    }else if(fragments.get(currentTab) instanceof ColumnistFragment){
                        ((ColumnistFragment)fragments.get(currentTab)).getOnBootomLitener().onBottom();
                    }
                }
                // Shift binds looser than * and /, so the quotient becomes the alpha byte. Example
                // with top = 390px: y = 195 gives 255*195/390 = 127, so background and title text
                // are at alpha 0x7F; y of 390 or more gives 255, fully opaque.
                if (top > 0) {
                    y = Math.min(top, y);
                    if (y > top) {
                        mScrollY = top;
                    } else {
                        mScrollY = y;
                    }
                    titleLayout.setBackgroundColor((255 * mScrollY / top << 24) | white);
                    middleText.setTextColor((255 * mScrollY / top << 24) | black);
                }
                // At offset 0 the title text and icons use the white variants that sit over the
                // header image; any other offset uses the dark variants.
                if (y == 0) {
                    middleText.setTextColor(Color.parseColor("#ffffff"));
                    leftImage.setBackgroundResource(R.drawable.icon_back_white);
                    rightImage.setBackgroundResource(R.drawable.profile_setting);
                } else {
                    leftImage.setBackgroundResource(R.drawable.icon_back_black_new);
                    rightImage.setBackgroundResource(R.drawable.profile_setting_gray);
                }
                // When the real strip's top on screen rises above the title bar's bottom
                // (toolBarPositionY), the duplicate strip and its divider appear so tabs stay
                // reachable while scrolled.
                int []location = new int[2];
                tabLayout.getLocationOnScreen(location);
                if(location[1] < toolBarPositionY){
                    tabLayoutOver.setVisibility(View.VISIBLE);
                    dividerLineOver.setVisibility(View.VISIBLE);
                }else{
                    tabLayoutOver.setVisibility(View.GONE);
                    dividerLineOver.setVisibility(View.GONE);
                }


            }
        });
    }

    /**
     * Own profiles get four fixed tabs, others three, plus one columnist tab for each entry of
     * type 1. The title array is sized for every entry and then trimmed: a visitor's list of types
     * 1 and 0 gives an array of 5, four filled, cut to 4. Every tab index gets scroll and height
     * entries of 0.
     */
    private void initTabLayout(List<ProfileTabEntity> entityList) {
        // positionMap is nulled in onDestroy, so it is recreated if the tab list arrives after
        // that.
        if(positionMap == null){
            positionMap = new HashMap<>();
        }
        if(isMyProfile){
            mTitle = new String[4 + entityList.size()];
            mTitle[0] = getString(R.string.profile);
            mTitle[1] = getString(R.string.dynamic);
            mTitle[2] = getString(R.string.article);
            mTitle[3] = getString(R.string.collection);
            fragments.add(new ProfileFragment());
            positionMap.put(0,0);
            heightMap.put(0,0);
            fragments.add(new DynamicFragment());
            positionMap.put(1,0);
            heightMap.put(1,0);
            fragments.add(new ArticleFragment());
            positionMap.put(2,0);
            heightMap.put(2,0);
            fragments.add(new CollectionFragment());
            positionMap.put(3,0);
            heightMap.put(3,0);
            if(entityList.size() > 0){
                for (int i = 0; i < entityList.size(); i++ ){
                    if(entityList.get(i).getType() == 1){
                        // Indexed with fragments.size() before the add, so the title lands at the
                        // same index as its new fragment.
                        mTitle[fragments.size()] = getString(R.string.columnist);
                        fragments.add(new ColumnistFragment());
                        positionMap.put(fragments.size() - 1,0);
                        heightMap.put(fragments.size() - 1,0);
                    }
                }
            }
        }else {
            mTitle = new String[3 + entityList.size()];
            mTitle[0] = getString(R.string.profile);
            mTitle[1] = getString(R.string.dynamic);
            mTitle[2] = getString(R.string.article);
            fragments.add(new ProfileFragment());
            positionMap.put(0,0);
            heightMap.put(0,0);
            fragments.add(new DynamicFragment());
            positionMap.put(1,0);
            heightMap.put(1,0);
            fragments.add(new ArticleFragment());
            positionMap.put(2,0);
            heightMap.put(2,0);
            if(entityList.size() > 0){
                for (int i = 0; i < entityList.size(); i++ ){
                    if(entityList.get(i).getType() == 1){
                        mTitle[fragments.size()] = getString(R.string.columnist);
                        fragments.add(new ColumnistFragment());
                        positionMap.put(fragments.size() - 1,0);
                        heightMap.put(fragments.size() - 1,0);
                    }
                }
            }
        }
        // Drops the null slots left by entries whose type was not 1.
        mTitle = Arrays.copyOf(mTitle, fragments.size());

        // Runs after the trim because the pinned strip is built from mTitle too.
        disposeOverTabLayout();

        holder = null;
        // Tab 0 starts styled as selected (bold, 20sp, underline); the rest start grey and medium.
        for (int index = 0; index < mTitle.length; index++) {
            tabLayout.addTab(tabLayout.newTab());
            TabLayout.Tab tabAt = tabLayout.getTabAt(index);
            tabAt.setCustomView(R.layout.profile_tab_item_layout);
            holder = new ViewHolder(tabAt.getCustomView());
            holder.tvTabName.setText(mTitle[index]);
            if (index == 0) {
                holder.tvTabName.setSelected(true);
                ModUtils.setTypeface(ProfileTabActivity.this, holder.tvTabName, "bold.otf");
                holder.tvTabName.setTextSize(20);
                holder.tvTabName.setTextColor(Color.parseColor("#474747"));
                holder.tabImage.setImageResource(R.drawable.profile_tab_item_bg);
            } else {
                holder.tvTabName.setTextColor(Color.parseColor("#a3a3a3"));
                ModUtils.setTypeface(ProfileTabActivity.this, holder.tvTabName, "medium.otf");
            }
        }
        // Selecting a tab restyles it, swaps in its fragment and mirrors the choice onto the
        // pinned strip. The mirror's listener calls disposeFragmentReplace again, but isClickTab
        // is still true from the first call, so it returns at once; the flag is cleared here for
        // the next tap.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                ModUtils.setTypeface(ProfileTabActivity.this, holder.tvTabName, "bold.otf");
                holder.tvTabName.setTextSize(20);
                holder.tvTabName.setTextColor(Color.parseColor("#474747"));
                holder.tabImage.setImageResource(R.drawable.profile_tab_item_bg);
                disposeFragmentReplace(tab.getPosition());
                tabLayoutOver.getTabAt(tab.getPosition()).select();
                isClickTab = false;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The tab losing selection drops back to 15sp grey medium text and loses its
                // underline image.
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);
                ModUtils.setTypeface(ProfileTabActivity.this, holder.tvTabName, "medium.otf");
                holder.tvTabName.setTextSize(15);
                holder.tvTabName.setTextColor(Color.parseColor("#a3a3a3"));
                holder.tabImage.setImageDrawable(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Only fragment 0 is added now; other fragments are added on their first selection.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        content = fragments.get(0);
        ft.add(fragmentContentId, fragments.get(0));
        ft.commitAllowingStateLoss();
        // Selecting the second tab goes through the listener above, so its fragment is added and
        // shown exactly as for a user tap.
        if(isSettings){
            tabLayout.getTabAt(1).select();
        }
    }

    /**
     * Hides the current fragment and shows the one for position, adding it on first visit and only
     * showing it afterwards, so each fragment keeps its state. Returns at once while isClickTab is
     * set, which stops the mirrored selection from repeating the work.
     */
    private void disposeFragmentReplace(int position) {
        if(isClickTab){
            return;
        }
        Fragment to = fragments.get(position);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Picking the fragment already shown commits an empty transaction but still updates
        // currentTab and the scroll position.
        if (this.content != to) {
            transaction.hide(content);
            if (!to.isAdded()) {
                transaction.add(fragmentContentId, to);
            } else {
                transaction.show(to);
            }
        }
        content = to;
        currentTab = position;
        transaction.commitAllowingStateLoss();


        // The publish button appears only on one's own profile at position 1, the dynamic tab.
        if(publishTv != null){
            if(isMyProfile && position == 1){
                publishTv.setVisibility(View.VISIBLE);
            }else {
                publishTv.setVisibility(View.GONE);
            }
        }

        ElneriaLog.d("ProfileTab",globalLayout.getHeight() + "VVVVVVVV");
        // Restores the offset saved for this tab; every tab index got an entry when the tabs were
        // built, so the lookup has a value to unbox.
        scrollView.scrollTo(0,positionMap.get(position));
        // Set last so the mirrored call from the other strip sees it; the selection listener
        // clears it afterwards.
        isClickTab = true;
    }

    /**
     * Runs once, posted after layout. toolBarPositionY becomes the title bar height and
     * profileTopHeight the strip's bottom edge on screen; a strip 48px tall whose top is at 600px
     * gives 648.
     */
    private void dealWithViewPager() {
        toolBarPositionY = titleLayout.getHeight();
        int []location=new int[2];
        //获取在整个屏幕内的绝对坐标
        tabLayout.getLocationOnScreen(location);
        int top = location[1];
        ElneriaLog.i("ProfileTab",""+tabLayout.getHeight());
        ElneriaLog.i("ProfileTab",""+top);
        profileTopHeight = tabLayout.getHeight() + top;
        ElneriaLog.i("ProfileTab",""+profileTopHeight);
    }

    /**
     * Builds the pinned duplicate strip with the same titles and styling as the real one; its
     * listener mirrors selections back onto tabLayout under the same isClickTab guard.
     */
    private void disposeOverTabLayout() {
        tabLayoutOver = (TabLayout) findViewById(R.id.tab_layout_over);
        holder = null;
        for (int index = 0; index < mTitle.length; index++) {
            tabLayoutOver.addTab(tabLayoutOver.newTab());
            TabLayout.Tab tabAt = tabLayoutOver.getTabAt(index);
            tabAt.setCustomView(R.layout.profile_tab_item_layout);
            holder = new ViewHolder(tabAt.getCustomView());
            holder.tvTabName.setText(mTitle[index]);
            if (index == 0) {
                holder.tvTabName.setSelected(true);
                ModUtils.setTypeface(ProfileTabActivity.this, holder.tvTabName, "bold.otf");
                holder.tvTabName.setTextSize(20);
                holder.tvTabName.setTextColor(Color.parseColor("#474747"));
                holder.tabImage.setImageResource(R.drawable.profile_tab_item_bg);
            } else {
                holder.tvTabName.setTextColor(Color.parseColor("#a3a3a3"));
                ModUtils.setTypeface(ProfileTabActivity.this, holder.tvTabName, "medium.otf");
            }
        }
        tabLayoutOver.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                ModUtils.setTypeface(ProfileTabActivity.this, holder.tvTabName, "bold.otf");
                holder.tvTabName.setTextSize(20);
                holder.tvTabName.setTextColor(Color.parseColor("#474747"));
                holder.tabImage.setImageResource(R.drawable.profile_tab_item_bg);
                disposeFragmentReplace(tab.getPosition());
               tabLayout.getTabAt(tab.getPosition()).select();
                isClickTab = false;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);
                ModUtils.setTypeface(ProfileTabActivity.this, holder.tvTabName, "medium.otf");
                holder.tvTabName.setTextSize(15);
                holder.tvTabName.setTextColor(Color.parseColor("#a3a3a3"));
                holder.tabImage.setImageDrawable(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    private FrameLayout contentLayout;

    /**
     * Builds the bottom share popup once: the save and life buttons are hidden and the message
     * button shown, and the buttons lead to shareClick. A back key or any touch on the popup
     * content closes it through dismissOperateMenu, which also undims the window.
     */
    private void initShareWin() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.share_bottom_new, null);
        shareSave = (TextView) contentView.findViewById(R.id.share_save);
        shareSave.setVisibility(View.GONE);
        shareLife = (TextView) contentView.findViewById(R.id.share_life);
        shareLife.setVisibility(View.GONE);
        shareMessage = (TextView) contentView.findViewById(R.id.share_message);
        shareMessage.setVisibility(View.VISIBLE);
        sharePopWin = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 退出
                    dismissOperateMenu(ProfileTabActivity.this);
                    return true;
                }
                return false;
            }
        });

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissOperateMenu(ProfileTabActivity.this);
                return true;
            }
        });
        sharePopWin.setFocusable(true);
        // A background drawable together with outside-touchable lets taps outside the popup
        // dismiss it.
        sharePopWin.setBackgroundDrawable(new BitmapDrawable());
        sharePopWin.setOutsideTouchable(true);
        sharePopWin.update();
    }

    /**
     * Restores full window alpha before dismissing; does nothing when the popup is not showing.
     */
    private void dismissOperateMenu(Activity activity) {
        if (sharePopWin != null && sharePopWin.isShowing()) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
            sharePopWin.dismiss();
        }
    }

    /**
     * Gives the title bar the white variants used while the header image lies beneath it; the
     * scroll listener switches them once the page scrolls.
     */
    @Override
    protected void setTitle() {
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout_new);
        leftImage = (TextView) findViewById(R.id.title_left);
        leftImage.setBackgroundResource(R.drawable.icon_back_white);
        middleText = (TextView) findViewById(R.id.middle_text);
        middleText.setTextColor(Color.parseColor("#ffffff"));
        middleText.setCompoundDrawablePadding(ModUtils.dip2px(this,10));
        middleText.setVisibility(View.VISIBLE);
        ModUtils.setTypeface(this,middleText,"medium.otf");
        rightImage = (TextView) findViewById(R.id.title_right);
        rightImage.setBackgroundResource(R.drawable.profile_setting);

    }

    @Override
    protected void initEvents() {
        leftImage.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        attentionButton.setOnClickListener(this);
        attenttionLay.setOnClickListener(this);
        followerLay.setOnClickListener(this);
        publishTv.setOnClickListener(this);
    }

    /**
     * The intent is checked first; when it is missing, userId stays 0, isMyProfile false and
     * isSettings false.
     */
    @Override
    protected void initData() {

        if (getIntent() != null) {
            userId = getIntent().getLongExtra("userId", 0);
            if(app.getUser_id() == userId){
                isMyProfile = true;
            }else{
                isMyProfile = false;
            }
            isSettings = getIntent().getBooleanExtra("isSettings",false);
        }
    }

    /**
     * Both requests start together and may finish in either order: the profile result goes to
     * ProfileTabHandler and the tab list to initTabLayout. FollowerController receives this
     * activity as its view.
     */
    @Override
    protected void initController() {
        mController = new CommunityController(this,new ProfileTabHandler(this));
        mController.getProfileData(userId);
        mFollowerController = new FollowerController(this,this);
        requestMyHomeTabList();
    }

    /**
     * Holds the activity weakly so queued messages don't keep a finished activity alive; a message
     * arriving after it is collected is dropped. Each message first hides the loading indicator,
     * then an error toasts msg.obj, profile data goes to refreshView, and account-deleted passes a
     * name to disposeAccountDelete.
     */
    static class ProfileTabHandler extends Handler{
        WeakReference<ProfileTabActivity> mWeakReference;
        public ProfileTabHandler(ProfileTabActivity activity){
            if(mWeakReference == null){
                mWeakReference = new WeakReference<>(activity);
            }
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(mWeakReference != null){
                ProfileTabActivity activity = mWeakReference.get();
                if(activity == null){
                    return;
                }
                activity.dissMissLoading();
                if(msg.what == CommunityController.REQUEST_ERROR){
                    ElneriaToast.showBlackToast(activity,msg.obj.toString());
                }else if(msg.what == CommunityController.REQUEST_SUCCEED_GET_MY_PROFILE_DATA){
                    ProfileEntity entity = (ProfileEntity) msg.obj;
                    activity.refreshView(entity);
                }else if(msg.what == CommunityController.REQUEST_ACCOUNT_DELTE){
                    activity.disposeAccountDelete(msg.obj.toString());
                }

            }
        }
    }

    /**
     * GET subscribe/myHomeTab with the viewer's id as userId and the shown profile's id as
     * followUserId. backResponse turns each element of the response array into a ProfileTabEntity
     * and duUi hands the list to initTabLayout; on error only a log line is written, so no tabs or
     * fragments are built.
     */
    private void requestMyHomeTabList() {
        RequestEntity enity = new RequestEntity("subscribe/myHomeTab", null);
        enity.addParam("userId", app.getUser_id());
        enity.addParam("followUserId", userId);
        enity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, enity, true, new HttpCallable<ArrayList<ProfileTabEntity>>() {
            @Override
            public ArrayList<ProfileTabEntity> backResponse(ResponseEntity entity) throws JSONException {
                ArrayList<ProfileTabEntity> entities = new ArrayList<>();
                for (int i = 0; i < entity.getResps().length(); i++) {
                    ProfileTabEntity tabEntity = JSON.parseObject(entity.getResps().getJSONObject(i)
                            .toString(), new TypeReference<ProfileTabEntity>() {
                    });
                    entities.add(tabEntity);
                }
                return entities;
            }

            @Override
            public void onError(ElneriaError error) {
                ElneriaLog.i("ProfileTab", "ProfileTab");
            }

            @Override
            public void duUi(ArrayList<ProfileTabEntity> obj) {
                initTabLayout(obj);
            }
        });
    }
    /**
     * Position indexes the data list built in refreshView. Own profile: 0 edits info, 1 opens
     * privacy settings, 2 the drafts page. Another profile: when followed the list is remark then
     * recommend, so 0 edits the remark name and 1 opens the share popup; when not followed only
     * recommend is listed, so any position opens the share popup.
     */
    @Override
    public void onItemClick(int position) {

        if(isMyProfile){
            if (position == 0) {
                if(app != null){
                LoginServer.LoginState state = LoginServer.getLoginState(app.getCurrentUser(),app.getCurrentRole());
                // FREE2ROLE, FREE2NOTROLE, VISITOR2USER and USER2USER open the editor with the
                // current synopsis; VISTOR2VISITOR and USER2VISITOR call
                // LoginServer.startUserInfoActivity instead.
                switch (state){
                    case FREE2ROLE:
                    case FREE2NOTROLE:
                    case VISITOR2USER:
                    case USER2USER:
                        Intent intent = new Intent(this, ChangeInforAct.class);
                        if (!TextUtils.isEmpty(introduceStr)) {
                            intent.putExtra("introduceStr", introduceStr);
                        }
                        startActivity(intent);
                        break;
                    case VISTOR2VISITOR:
                    case USER2VISITOR:
                        LoginServer.startUserInfoActivity(this);
                        break;
                        default:
                            break;
                }
                }
            } else if (position == 1) {
                Intent intent =  new Intent(this, PrivacyActivity.class);
                startActivity(intent);
                SuperPropertiesUtils.staticsGoToPrivacy(2);
            } else {
                WebViewUtils.jumpProfileDraftsActivity(this,"web/lstDevelop/draftsBox.html",null);
            }
        } else {
            if(relationShip != 0){
                if (position == 0) {
                    Intent intent = new Intent(this,ModifyRemarkNameActivity.class);
                    intent.putExtra("followUserId",userId);
                    intent.putExtra("remarkName",remarkName);
                    startActivity(intent);
                }else {
                    showPopupWindows();
                }
            }else {
                showPopupWindows();
            }
        }
    }

    /**
     * Storage-read permission is checked first and requested with code 1 when missing, and that
     * tap is dropped. Taps within 1000ms of the last one are ignored, and save adds a second
     * double-click check. Each button id maps to a channel number for startFenXiang, e.g. the
     * message button to 5.
     */
    public void shareClick(View v) {
        if (!PermissionUtil.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionUtil.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 1);
            return;
        }
        if (ModUtils.isFastDoubleClick(1000)) {
            return;
        }
        switch (v.getId()) {
            case R.id.share_save:
                if (ModUtils.isFastDoubleClick()) {
                    return;
                }
                handleFenXiang(4);
                break;
            case R.id.share_weixin:
                handleFenXiang(1);
                break;
            case R.id.share_weifriend:
                handleFenXiang(2);
                break;
            case R.id.share_sina:
                handleFenXiang(0);
                break;
            case R.id.share_qq:
                handleFenXiang(3);
                break;
            case R.id.share_message:
                handleFenXiang(5);
                break;
        }
    }
    private void handleFenXiang(int channel) {
        startFenXiang(channel);
    }
    /**
     * Uses the share fields set by refreshView; shareBitmap may still be null if the icon download
     * has not finished. Channel 5 opens the SMS app with body shareDesc followed by shareUrl, and
     * channel 4 saves the bitmap, ignoring any failure.
     */
    public void startFenXiang(int channel) {
        ElneriaLog.i("share", shareTitle + "***" + shareUrl + "******"
                + shareDesc);
        switch (channel) {
            case 0:
                // The text joins shareDesc, a fixed tag text and shareUrl with no separators.
                thirdPart.shareSina(this,shareBitmap,shareDesc + "#示例生活#@示例EXAMPLE" + shareUrl);
                break;
            case 3:
                thirdPart.shareQQNew(this,shareBitmap,shareTitle,shareDesc,shareUrl,shareIconUrl);
                break;
            case 1:
                thirdPart.weinxinNewTwo(this,shareDesc, shareBitmap, shareTitle, shareUrl );
                break;
            case 2:
                thirdPart.weinxinCircleNewTwo(this,shareDesc, shareBitmap, shareTitle, shareUrl );
                break;
            case 5:
                Uri smsToUri = Uri.parse("smsto:");
                Intent i_message = new Intent(Intent.ACTION_SENDTO, smsToUri);
                i_message.putExtra("sms_body", shareDesc + shareUrl);
                startActivityForResult(i_message, 101);
                break;
            case 4:
                try {
                    ModUtils.savePoto(this, shareBitmap);
                } catch (Exception e) {
                }

                break;
        }
    }
    /**
     * Dims the activity window to half alpha and shows the share popup at the bottom; the dismiss
     * listener restores full alpha however the popup closes.
     */
    @SuppressWarnings("deprecation")
    private void showPopupWindows() {


                ModUtils.clearTime();
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.5f;
                getWindow().setAttributes(lp);
                sharePopWin.showAtLocation(profileLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                sharePopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        lp.alpha = 1.0f;
                        getWindow().setAttributes(lp);
                    }
                });

    }


    /**
     * Applies a follow or unfollow result at once: button style and menu entries follow the new
     * code, then the profile is requested again so refreshView overwrites both with server data.
     * Codes 0 and 4 both show the follow style, but 4 keeps the remark entry; any other code
     * leaves the button as it was and the menu empty until the refresh.
     */
    @Override
    public void showAddOrDelAttentionResult(final int relationShip) {
        dissMissLoading();
        data.clear();
        this.relationShip = relationShip;
        switch (relationShip) {
            case 0:
                attentionButton.setBackgroundResource(R.drawable.bg_white_blue);
                attentionButton.setTextColor(Color.parseColor("#ffffff"));
                attentionButton.setText(getString(R.string.attention));
                data.add(new ProfileMoreEntity(getString(R.string.recommand_friend), R.drawable.recommand_friend));
                break;
            case 1:
                attentionButton.setBackgroundResource(R.drawable.bg_white_alpha);
                attentionButton.setTextColor(Color.parseColor("#50ffffff"));
                attentionButton.setText(getString(R.string.followed));
                data.add(new ProfileMoreEntity(getString(R.string.modify_nickname2),R.drawable.recommand_setting));
                data.add(new ProfileMoreEntity(getString(R.string.recommand_friend), R.drawable.recommand_friend));
                break;
            case 2:
                attentionButton.setBackgroundResource(R.drawable.bg_white_alpha);
                attentionButton.setTextColor(Color.parseColor("#50ffffff"));
                attentionButton.setText(getString(R.string.mutual_concern));
                data.add(new ProfileMoreEntity(getString(R.string.modify_nickname2),R.drawable.recommand_setting));
                data.add(new ProfileMoreEntity(getString(R.string.recommand_friend), R.drawable.recommand_friend));
                break;
            case 4: //此处也是关注
                attentionButton.setBackgroundResource(R.drawable.bg_white_blue);
                attentionButton.setTextColor(Color.parseColor("#ffffff"));
                attentionButton.setText(getString(R.string.attention));
                data.add(new ProfileMoreEntity(getString(R.string.modify_nickname2),R.drawable.recommand_setting));
                data.add(new ProfileMoreEntity(getString(R.string.recommand_friend), R.drawable.recommand_friend));
                break;
        }
        if (mController != null) {
            //重新获取用户信息
            mController.getProfileData(userId);
        }

    }
    /**
     * Fills the header from a profile response and caches it in profileEntity for the event bus.
     * The login state picks avatar and name; for other users' profiles the remark name wins over
     * the real name. In VISITOR2USER and USER2USER with no current role the method returns before
     * counts, menu and share fields are set.
     */
    private void refreshView(ProfileEntity entity) {
        profileEntity = entity;
        if(app != null) {
            LoginServer.LoginState state = LoginServer.getLoginState(app.getCurrentUser(),app.getCurrentRole());
            switch (state){
                case VISITOR2USER:
                case USER2USER:
                    if(app.getCurrentRole() == null){
                       return;
                    }
                    // Name, sex and avatar come from the current role and overwrite the server
                    // values in the entity itself.
                    if (isMyProfile) {
                        entity.name = app.getCurrentRole().getName();
                        entity.sex = (int) app.getCurrentRole().getSex();
                        entity.headUrl = app.getCurrentRole().getHead_portrait_url();
                    }
                    // Without an avatar URL a default avatar resource is chosen by sex (1 picks
                    // one, any other value the other), and the same image, blurred, becomes the
                    // background.
                    if (!TextUtils.isEmpty(entity.headUrl)) {
                        initImageView(true);
                        headImg.setImageURI(Uri.parse(entity.headUrl));
                        // Background blur uses 18 iterations at radius 10.
                        showUrlBlur(bg, entity.headUrl, 18,10);
                    } else {
                        initImageView(true);
                        if (entity.sex == 1) {
                            headImg.setImageURI(Uri.parse("res:///" + R.drawable.head_fat));
                            showUrlBlur(bg, "res:///" + R.drawable.head_fat, 18,10);
                        } else {
                            headImg.setImageURI(Uri.parse("res:///" + R.drawable.head_woman));
                            showUrlBlur(bg, "res:///" + R.drawable.head_woman, 18,10);
                        }
                    }
                    if (!TextUtils.isEmpty(entity.remarksName)) {
                        remarkName = entity.remarksName;
                    } else {
                        remarkName = "";
                    }
                    if(isMyProfile){
                        if (!TextUtils.isEmpty(entity.name)) {
                            // subStringForName(name, 6) shortens long names so they fit the title
                            // bar.
                            middleText.setText(StringUtils.subStringForName(entity.name,6));
                         }
                    }else {
                        if (!TextUtils.isEmpty(entity.remarksName)) {
                            middleText.setText(StringUtils.subStringForName(entity.remarksName,6));
                        }else if (!TextUtils.isEmpty(entity.name)) {
                            middleText.setText(StringUtils.subStringForName(entity.name,6));
                        }
                    }
                    if (entity.sex == 1) {
                        middleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.profile_nan_icon, 0);
                    } else {
                        middleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.profile_nv_icon, 0);
                    }
                    if (entity.userType == 1) {
                        superImg.setVisibility(View.VISIBLE);
                    }
                    break;
                case USER2VISITOR:
                    // In this state one's own profile shows a placeholder avatar, a blurred
                    // default background and a fixed name, whatever the entity holds.
                    if(isMyProfile){
                        initImageView(true);
                        headImg.setImageURI(Uri.parse("res:///" + R.drawable.head_star));
                        showUrlBlur(bg, "res:///" + R.drawable.head_fat, 18,10);
                        middleText.setText(StringUtils.subStringForName("示例星人",6));
                    }else{
                        if (!TextUtils.isEmpty(entity.headUrl)) {
                            initImageView(true);
                            headImg.setImageURI(Uri.parse(entity.headUrl));
                            showUrlBlur(bg, entity.headUrl, 18,10);
                        } else {
                            initImageView(true);
                            if (entity.sex == 1) {
                                headImg.setImageURI(Uri.parse("res:///" + R.drawable.head_fat));
                                showUrlBlur(bg, "res:///" + R.drawable.head_fat, 18,10);
                            } else {
                                headImg.setImageURI(Uri.parse("res:///" + R.drawable.head_woman));
                                showUrlBlur(bg, "res:///" + R.drawable.head_woman, 18,10);
                            }
                        }
                        if (!TextUtils.isEmpty(entity.remarksName)) {
                            remarkName = entity.remarksName;
                        } else {
                            remarkName = "";
                        }
                        if (!TextUtils.isEmpty(entity.remarksName)) {
                            middleText.setText(StringUtils.subStringForName(entity.remarksName,6));
                        } else if (!TextUtils.isEmpty(entity.name)) {
                            middleText.setText(StringUtils.subStringForName(entity.name,6));
                        }
                        if (entity.sex == 1) {
                            middleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.profile_nan_icon, 0);
                        } else {
                            middleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.profile_nv_icon, 0);
                        }
                        if (entity.userType == 1) {
                            superImg.setVisibility(View.VISIBLE);
                        }
                    }
                    // Applied after both branches, so the own-profile case also gets the sex icon
                    // and the badge for userType 1.
                    if (entity.sex == 1) {
                        middleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.profile_nan_icon, 0);
                    } else {
                        middleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.profile_nv_icon, 0);
                    }
                    if (entity.userType == 1) {
                        superImg.setVisibility(View.VISIBLE);
                    }
                    break;
                case VISTOR2VISITOR:
                    if(isMyProfile){
                        initImageView(true);
                        headImg.setImageURI(Uri.parse("res:///" + R.drawable.head_visitor));
                        showUrlBlur(bg, "res:///" + R.drawable.head_fat, 18,10);
                        middleText.setText(StringUtils.subStringForName("示例星人",6));
                    }else{
                        if (!TextUtils.isEmpty(entity.headUrl)) {
                            initImageView(true);
                            headImg.setImageURI(Uri.parse(entity.headUrl));
                            showUrlBlur(bg, entity.headUrl, 18,10);
                        } else {
                            initImageView(true);
                            if (entity.sex == 1) {
                                headImg.setImageURI(Uri.parse("res:///" + R.drawable.head_fat));
                                showUrlBlur(bg, "res:///" + R.drawable.head_fat, 18,10);
                            } else {
                                headImg.setImageURI(Uri.parse("res:///" + R.drawable.head_woman));
                                showUrlBlur(bg, "res:///" + R.drawable.head_woman, 18,10);
                            }
                        }
                        if (!TextUtils.isEmpty(entity.remarksName)) {
                            remarkName = entity.remarksName;
                        } else {
                            remarkName = "";
                        }
                        if (!TextUtils.isEmpty(entity.remarksName)) {
                            middleText.setText(StringUtils.subStringForName(entity.remarksName,6));
                        } else if (!TextUtils.isEmpty(entity.name)) {
                            middleText.setText(StringUtils.subStringForName(entity.name,6));
                        }
                        if (entity.sex == 1) {
                            middleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.profile_nan_icon, 0);
                        } else {
                            middleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.profile_nv_icon, 0);
                        }
                        if (entity.userType == 1) {
                            superImg.setVisibility(View.VISIBLE);
                        }
                    }
                    if (entity.sex == 1) {
                        middleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.profile_nan_icon, 0);
                    } else {
                        middleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.profile_nv_icon, 0);
                    }
                    if (entity.userType == 1) {
                        superImg.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
        // Everything below runs for every login state, including ones the switch leaves untouched,
        // unless the early return above was taken.
        userType = entity.userType;
        attentionCount.setText("" + entity.concernCount);
        followerCount.setText("" + entity.followerCount);
        collectionCount.setText("" + entity.praiseColNum);
        if (!TextUtils.isEmpty(entity.synopsis)) {
            signInfo.setText(entity.synopsis);
            introduceStr = entity.synopsis;
        } else {
            signInfo.setText(getString(R.string.empty_dynamic));
            introduceStr = "";
        }
        // Codes 1 and 2 show the followed style; 0, 4 and any other code show the follow style.
        relationShip = entity.relationship;
        if (relationShip == 0) {
            attentionButton.setBackgroundResource(R.drawable.bg_white_blue);
            attentionButton.setTextColor(Color.parseColor("#ffffff"));
            attentionButton.setText(getString(R.string.attention));
        } else if (relationShip == 1) {
            attentionButton.setBackgroundResource(R.drawable.bg_white_alpha);
            attentionButton.setTextColor(Color.parseColor("#50ffffff"));
            attentionButton.setText(getString(R.string.followed));
        } else if (relationShip == 2) {
            attentionButton.setBackgroundResource(R.drawable.bg_white_alpha);
            attentionButton.setTextColor(Color.parseColor("#50ffffff"));
            attentionButton.setText(getString(R.string.mutual_concern));
        } else {
            attentionButton.setBackgroundResource(R.drawable.bg_white_blue);
            attentionButton.setTextColor(Color.parseColor("#ffffff"));
            attentionButton.setText(getString(R.string.attention));
        }

         myselfMeasuredDataDisplay = entity.myselfMeasuredDataDisplay;

        // The menu is rebuilt from scratch and its order must match the positions onItemClick
        // expects; the drafts title gets draftCount through String.format.
        if (data != null && data.size() > 0) {
            data.clear();
        }
        if (isMyProfile) {
            data.add(new ProfileMoreEntity(getString(R.string.profile_modify_information), R.drawable.profile_icon));
            data.add(new ProfileMoreEntity(getString(R.string.privacy_settings), R.drawable.privacy_icon));
            data.add(new ProfileMoreEntity(String.format(getString(R.string.drafts), entity.draftCount), R.drawable.drafts_icon));
        } else {
            if (relationShip != 0) {
                data.add(new ProfileMoreEntity(getString(R.string.modify_nickname2),R.drawable.recommand_setting));
                data.add(new ProfileMoreEntity(getString(R.string.recommand_friend), R.drawable.recommand_friend));
            } else {
                data.add(new ProfileMoreEntity(getString(R.string.recommand_friend), R.drawable.recommand_friend));
            }
        }

        // Each refresh replaces the adapter, and the title-bar overflow popup always receives the
        // latest one from onClick.
        adapter = new ProfileMoreAdapter(this, data);
        shareUrl = entity.shareUrl;
        shareDesc = entity.shareDesc;
        shareTitle = entity.shareTitle;
        shareIconUrl = entity.shareIcon;
        // Downloads the share icon off the UI thread and stores it on completion; until then
        // shareBitmap keeps the previous value, null on the first load.
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                return ImageUtils.downloadImage(entity.shareIcon);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                shareBitmap = bitmap;
            }
        }.execute();
    }

    /**
     * Swaps the profile for the deleted-account layout; the name text changes only when a
     * non-empty name is given.
     */
    private void disposeAccountDelete(String name) {
        attentionAccountLayout.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(name)){
            attention_account_delete_tv.setText(name);
        }
    }

    /**
     * Makes the avatar circular when asked and adds a 5px white border either way.
     */
    private void initImageView(boolean isCircle) {
        RoundingParams params = new RoundingParams();
        params.setRoundAsCircle(isCircle);
        params.setBorder(Color.parseColor("#ffffff"), 5);
        headImg.getHierarchy().setRoundingParams(params);
    }
    /**
     * Loads url into targetView through Fresco with an iterative box blur applied after decoding,
     * reusing the view's current controller. Any exception is printed and the view keeps the
     * controller it already had.
     */
    public static void showUrlBlur(SimpleDraweeView targetView, String url, int iterations, int blurRadius) {
        try {
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                    .setPostprocessor(new IterativeBoxBlurPostProcessor(iterations, blurRadius))
                    .build();

            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                    .setOldController(targetView.getController());
            DraweeController controller = builder
                    .setImageRequest(request)
                    .build();
            targetView.setController(controller);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Follow and publish first check the login state: VISITOR2USER and VISTOR2VISITOR get the
     * prompt from showBottomDialog, USER2USER and USER2VISITOR act, and other states do nothing.
     * Follow adds when relationShip is 0 or 4 and otherwise asks to confirm an unfollow.
     */
    @Override
    public void onClick(View v) {
      switch (v.getId()) {

            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                popwindowUtils.setProfileItemClick(this);
                // adapter is the one built by the last refreshView.
                popwindowUtils.showProfileOperationPop(rightImage, adapter);
                break;
            case R.id.attention_button:
                if(app != null){
                    LoginServer.LoginState state = LoginServer.getLoginState(app.getCurrentUser(),app.getCurrentRole());
                    switch (state){
                        case VISITOR2USER:
                        case VISTOR2VISITOR:
                            showBottomDialog();
                            break;
                        case USER2USER:
                        case USER2VISITOR:
                            if (relationShip == 0 || relationShip == 4) {
                                mFollowerController.addAttention(mApp.getUserId_2(), userId);
                            } else {
                                handlerCancelAttentionDialog();
                            }
                            break;
                    }
                }
                break;
            case R.id.attention_lay:
                Intent in = new Intent();
                in.setClass(this, AttentionActivity.class);
                // Both list screens receive the shown profile's id as followUserId.
                in.putExtra("followUserId", userId);
                startActivity(in);
                break;
            case R.id.follower_lay:
                Intent intent = new Intent();
                intent.setClass(this, FollowerActivity.class);
                intent.putExtra("followUserId", userId);
                startActivity(intent);
                break;
            case R.id.publish_dynamic:
                if(app != null){
                    LoginServer.LoginState state = LoginServer.getLoginState(app.getCurrentUser(),app.getCurrentRole());
                    switch (state){
                        case VISITOR2USER:
                        case VISTOR2VISITOR:
                            showBottomDialog();
                            break;
                        case USER2USER:
                        case USER2VISITOR:
                            Intent publishIntent = new Intent();
                            publishIntent.setClass(this, PostArticleActivity.class);
                            publishIntent.putExtra("source","个人主页");
                            startActivity(publishIntent);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Creates a new dialog on every call; the local variable shadows the cached dialogFactory
     * field. The positive button dismisses and calls LoginServer.startUserInfoActivity, the
     * negative one only dismisses.
     */
    public void showBottomDialog(){
        DialogFactory dialogFactory = new DialogFactory(this, com.elneria.R.style.bottom_dialog);
        dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(getString(R.string.bottom_text_visitor_3)), "#00AFF0",getString(R.string.bottom_text_regist_login),getString(R.string.body_measure_cancel));
        dialogFactory.setPositiveButton((di, i) ->{
            dialogFactory.dismiss();
            LoginServer.startUserInfoActivity(this);
        });
        dialogFactory.setNegativeButton((di, i) -> dialogFactory.dismiss());
        dialogFactory.show();
    }
    /**
     * Builds the confirmation once and reuses it. Confirm toasts a network failure when offline;
     * otherwise it shows loading and asks FollowerController to remove the follow, and
     * showAddOrDelAttentionResult is the callback here that hides that indicator and applies the
     * new code.
     */
    private void handlerCancelAttentionDialog() {
        if (dialogFactory == null) {
            dialogFactory = new DialogFactory(this);
            dialogFactory.createModelMaxTwoLineTextDialog(R.layout.dialog_model_max_two_line_text, getString(R.string.cancel_attention), getString(R.string.body_measure_edit_confirm), getString(R.string.button_cancel));
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (!HttpUtils.isNetworkConnected(app)) {
                        ElneriaToast.showToast(app, getString(R.string.network_fail));
                    } else {
                        showLoading();
                        mFollowerController.delAttention(mApp.getUserId_2(), userId);
                    }
                }
            });
        }
        dialogFactory.show();
    }



    @Override
    public void onSuccess(List<FollowerEntity> s) {

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onFailure(String msg) {

    }

    /**
     * Undoes the registrations made in onCreate and empties the scroll offsets; positionMap ends
     * null, which initTabLayout checks for.
     */
    @Override
    protected void onDestroy(){
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
        super.onDestroy();
        DynamicDataChange.getInstance().deleteObserver(watcher);
        if(positionMap != null){
            positionMap.clear();
            positionMap = null;
        }
    }

    /**
     * Every exit reports relationShip to the caller with result code 1. When the intent's
     * parentPosition is above 0 (the default -1 and 0 skip this), an ExpertCardBean is also
     * broadcast through AffectionDataChage; parentPosition 3, position 1 and relationship r send
     * (3, r, 1).
     */
    @Override
    public void finish() {
        if(getIntent()!=null){
            Intent intent = getIntent();
            intent.putExtra("relationShip",relationShip);
            setResult(1,intent);

            if (getIntent().getIntExtra("parentPosition",-1)>0){
                AffectionFollowExpertEntity.ExpertCardBean expertCard=new AffectionFollowExpertEntity.ExpertCardBean();
                expertCard.setParentPosition(getIntent().getIntExtra("parentPosition",-1));
                expertCard.setRelationship(relationShip);
                expertCard.setPosition(getIntent().getIntExtra("position",-1));
                AffectionDataChage.getInstance().notifyDataChange(expertCard);
            }
        }
        super.finish();
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showMessage(String message) {

    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public void setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    /**
     * Last profile passed to refreshView; eventBus re-renders from it without a new request.
     */
    public ProfileEntity profileEntity;

    @Override
    public void setWeiXinUnionid(String unionid) {

    }

    @Override
    public void thirdPartLoginSuccess(String platform_id,String accessToken,Object obj) {

    }
    /**
     * Events 1002 and 1003 re-render from the last loaded entity without a new request; before
     * the profile has loaded there is nothing to re-render.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventEntity eventEntity) {
        // Runs on the main thread, so refreshView can touch views directly; every other event id
        // is ignored.
        switch (eventEntity.what) {
            case 1002:
            case 1003:
                if (profileEntity != null) {
                    refreshView(profileEntity);
                }
                break;
            default:
                break;
        }
    }

}
