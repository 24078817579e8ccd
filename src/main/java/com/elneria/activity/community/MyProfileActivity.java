/*
 * Shows one user's profile screen: a header with avatar, counts, body-data charts and a follow
 * button, above a paged list of that user's posts. onCreate reads userId from the intent and sets
 * isMyProfile, then builds the post model before initViews, because the list adapter is
 * constructed with it, and only then creates the controllers. Profile data comes back as Handler
 * messages through AttentionHandler and is drawn by refreshView, which also rebuilds the "more"
 * menu entries and the share fields. Post pages come back through AffectioninterfaceClass into
 * initData and addData, and the isToBottom flag gates next-page requests. onResume fetches the
 * profile again on every return to the screen.
 */
package com.elneria.activity.community;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.common.PostArticleActivity;
import com.elneria.activity.community.view.AttentionView;
import com.elneria.activity.community.view.MyDynamicActivity;
import com.elneria.activity.settings.ChangeInforAct;
import com.elneria.adapter.ProfileMoreAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.browserlibrary.widget.RefreshPraiseOrDelete;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.community.CommunityController;
import com.elneria.controller.community.FollowerController;
import com.elneria.internet.core.HttpUtils;
import com.elneria.login.LoginServer;
import com.elneria.model.community.AffectionBaseEntity;
import com.elneria.model.community.AffectionDeleteEntity;
import com.elneria.model.community.AffectionGetDataEntity;
import com.elneria.model.community.AffectionGetDataModel;
import com.elneria.model.community.AffectionInterface;
import com.elneria.model.community.FollowerEntity;
import com.elneria.model.community.ProfileEntity;
import com.elneria.model.community.ProfileMoreEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.recyclerview.adapter.AffectionFooterAdapter;
import com.elneria.recyclerview.adapter.AffectionRecyclerViewAdapter;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.recyclerview.itemlistener.OnRcvScrollListener;
import com.elneria.recyclerview.tools.DividerLineAffection;
import com.elneria.theme.ThemeManager;
import com.elneria.thirdPart.ThirdPartLogin;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.StringUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.ThirdJump;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.common.ProfileDateLine;
import com.elneria.widget.common.ProfileLine;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.PopwindowUtils;
import com.elneria.widget.recyclerView.FastScrollLinearLayoutManager;
import com.elneria.widget.recyclerView.XRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyProfileActivity  extends ElneriaActivity implements View.OnClickListener, PopwindowUtils.ProfileItemCLick,AttentionView<List<FollowerEntity>>
        ,AffectionGetDataModel.AffectionDataChangeListener,ThirdPartLogin.thirdPartLoginListener{
    /**
     * Request code for PostArticleActivity; onActivityResult reloads the first page of posts only
     * when this code comes back together with REQUEST_POST_ARTICLE_RESULT.
     */
    public static final int REQUEST_POST_ARTICLE = 1;
    public static final int REQUEST_POST_ARTICLE_RESULT = 2;

    /**
     * introduceStr mirrors the profile synopsis ("" when empty) and is handed to ChangeInforAct;
     * remarkName keeps the last non-empty remark and is never cleared when a later profile has
     * none.
     */
    private String introduceStr,remarkName;
    /**
     * Set in onCreate by comparing the intent's userId with the application's user id; it decides
     * the post button, the hidden follow button, the menu entries and the hidden recent-data
     * block.
     */
    private boolean isMyProfile;
    /**
     * Read from the "userId" intent extra with 0 as the default, and sent with every profile and
     * post request.
     */
    private long userId;
    private ImageView back, more,postArticleButton,footer_image;
    private RelativeLayout profileLayout,titleLayout,globalLayout,recentlyLayout,profileWeightChangeLayout,footerView,headerView;
    private ProfileMoreAdapter adapter;
    /**
     * Backs the popup menu. Its order is a contract with onItemClick, which dispatches by
     * position, so entries must be added in the same order both places expect.
     */
    private ArrayList<ProfileMoreEntity> data = new ArrayList<>();
    private PopupWindow sharePopWin;
    private ImageView shareSave, shareMessage;
    /**
     * Filled by refreshView from the profile entity; shareBitmap is set later by a background
     * download and stays null until that finishes.
     */
    public String shareUrl, shareDesc, shareTitle,shareIconUrl;
    public Bitmap shareBitmap;

    private ElneriaApplication app;
    private boolean measuredDataDisplay,myselfMeasuredDataDisplay,isNoMoreListData;
    private CommunityController mController;
    private FollowerController mFollowerController;
    /**
     * Relationship code from the server or from a follow/unfollow result. Only 0, 1, 2 and 4 get
     * their own handling; 0 and 4 show the follow label and make a click send addAttention.
     */
    private int relationShip;

    private SimpleDraweeView  headImg,bg;//用户头像
    private TextView signInfo,profileName, timeStr,bodyState,dynamicTitle,
            pedometerStr,weightChangeTitle,dynamicCount,followerCount,attentionCount,profileLeft,
            profileMiddle,profileRight,noNetWordButton;
    private ImageView superImg,mFooter_load;
    private TextView mFooter_text,attentionButton,attentionAccountDeleteTv;
    private LinearLayout dynamicItemLayout,attentionAccountLayout;
    private ProfileLine weightLine,fatLine;
    private ProfileDateLine profileDateLine;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout profileTopLayout,noNetWordLayout;
    /**
     * Captured when a pull-to-refresh starts so refreshView can call finishRefresh once the new
     * profile arrives.
     */
    private RefreshLayout refreshListenerLayout;

    private PopwindowUtils popwindowUtils;
    private ThirdPartLogin thirdPart;
    private AffectionRecyclerViewAdapter dynAdapter;
    /**
     * Shared with dynAdapter. initData replaces this reference with the received list, so later
     * appends and deletions act on that received list.
     */
    private List<AffectionBaseEntity> list = new ArrayList<AffectionBaseEntity>();
    private DialogFactory dialogFactory;
    private AffectionGetDataModel affectionGetDataModel;
    /**
     * Built at field initialisation and passed to every download, nextPage and post-article reload
     * call.
     */
    private AffectioninterfaceClass affectionInterface = new AffectioninterfaceClass(this);
    /**
     * Starts false, so a bottom-scroll before the first page arrives does not request a next page.
     */
    private boolean isToBottom = false;
    private XRecyclerView recyclerView;
    /**
     * Height of the header title block, measured once after layout; it stays 0 until then.
     */
    private float titleHeight;
    /**
     * mdy is the last scroll offset reported by the list; mOffset is half of the refresh header's
     * pull offset.
     */
    private int mdy = 0;
    private int mOffset = 0;

    @Override
    protected void initViews() {
        attentionAccountLayout = (LinearLayout) findViewById(R.id.attention_account_delete_layout);
        attentionAccountDeleteTv = (TextView) findViewById(R.id.attention_account_delete_tv);

        noNetWordLayout = (RelativeLayout) findViewById(R.id.no_network_layout);
        noNetWordButton = (TextView) findViewById(R.id.no_network_btn);
        profileTopLayout = (RelativeLayout) findViewById(R.id.profile_top);
        bg = (SimpleDraweeView) findViewById(R.id.bg);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        postArticleButton =  (ImageView) findViewById(R.id.post_article_button);
        // The no-network views and the post button are looked up above this check because
        // disposeNoNetWork changes their visibility.
        if(!HttpUtils.isNetworkConnected(this)){
            disposeNoNetWork();
        }
        // With isCut set to true the default theme leaves the top bar background as the layout
        // defines it; only a completed custom theme recolours it.
        refreshOrnamentView(true);
        profileLeft =  (TextView) findViewById(R.id.profile_top_left);
        profileLeft.setBackgroundResource(R.drawable.icon_back_white);
        profileMiddle = (TextView) findViewById(R.id.profile_top_middle);
        profileRight = (TextView) findViewById(R.id.profile_top_right);
        profileRight.setBackgroundResource(R.drawable.icon_more_white);

        profileLayout = (RelativeLayout) findViewById(R.id.activity_profile_layout);
        if(isMyProfile){
            postArticleButton.setVisibility(View.VISIBLE);
        }
        // initRecyclerView must run after onCreate has created affectionGetDataModel, since the
        // adapter is constructed with it.
        initShareWin();
        initRecyclerView();
        initListener();
    }

    private void initListener() {
        // Pull-to-refresh is turned off here; the multi-purpose listener moves the blurred
        // background by half the header offset, so a 120 px pull shifts bg by 60 px.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                mOffset = offset / 2;
                bg.setTranslationY(mOffset);
            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                mOffset = offset / 2;
                bg.setTranslationY(mOffset);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Kept so refreshView can end the refresh animation when the profile response
                // arrives; mController is checked because it is created after initViews.
                refreshListenerLayout = layout;
                if (mController != null) {
                    mController.getProfileData(userId);
                }
            }
        });
    }

    /**
     * Uses the current theme's common colour for the top bar when the theme is newer than the
     * default and fully loaded; otherwise it sets the default colour resource only when isCut is
     * false.
     */
    private void refreshOrnamentView(boolean isCut) {
        ThemeModel curTheme = ThemeManager.getInstance().getCurrentTheme();
        if (curTheme != null && curTheme.getVersion() > ThemeModel.DEFAULT_THEME_ID && curTheme.isCompleted()) {
            profileTopLayout.setBackgroundColor(Color.parseColor(curTheme.getCommonColorValue()));
            int color = Color.parseColor(curTheme.getCommonColorValue());

        } else {

            int color = this.getResources().getColor(R.color.dynamic_top_bg);
            if (!isCut) {
                profileTopLayout.setBackgroundResource(R.color.dynamic_top_bg);
            }
        }
    }

    /**
     * Wraps the post adapter in a footer adapter with a header row; the header and footer views
     * are created by that adapter and handed back through createHeaderFooterView.
     */
    private void initRecyclerView(){
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        FastScrollLinearLayoutManager layoutManager = new FastScrollLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        dynAdapter = new AffectionRecyclerViewAdapter(this,list,affectionGetDataModel);
        AffectionFooterAdapter footerAdapter = new AffectionFooterAdapter(this, dynAdapter);
        footerAdapter.setNeedHeader(true);
        recyclerView.setAdapter(footerAdapter);
        recyclerView.setOnScrollListener(onBootomLitener);
        footerAdapter.setCreateViewListener(createHeaderFooterView);
        addRecyclerViewLine();
    }
    /**
     * Header and footer fields stay null until the footer adapter calls these methods, which is
     * why refreshUpLoading checks the footer views for null.
     */
    private CreateHeaderFooterViewListener createHeaderFooterView = new CreateHeaderFooterViewListener(){
        @Override
        public void createHeaderView(View view) {
            initHeaderView(view);
        }
        @Override
        public void createFooterView(View view) {
            initFooterView(view);
        }
    };
    /**
     * The empty-list picture depends on whether userId matches AppUtil.getUserId. initData is
     * called last, so the first page of posts is requested only once the footer views exist to
     * show loading and empty states.
     */
    private void initFooterView(View view){
        footerView = (RelativeLayout)view;
        view.setBackgroundColor(Color.parseColor("#F5F5F5"));
        mFooter_load = (ImageView) view.findViewById(R.id.footer_load);
        mFooter_text = (TextView) view.findViewById(R.id.text);
        footer_image = (ImageView) view.findViewById(R.id.footer_image);
        if(userId==AppUtil.getUserId(this)){
            footer_image.setImageResource(R.drawable.body_data_empty);
        }else{
            footer_image.setImageResource(R.drawable.body_data_empty_cry);
        }
        initData();
    }

    /**
     * Binds every header view and sets its click listeners here, because these views do not exist
     * when initEvents runs.
     */
    private void initHeaderView(View headerView){
        this.headerView = (RelativeLayout)headerView;
        titleLayout = (RelativeLayout) headerView.findViewById(R.id.profile_top_title_lay);
        // The global-layout listener removes itself on its first call, so titleHeight is read
        // once, after the title block has a real height.
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                titleHeight = titleLayout.getHeight();
            }
        });
        dynamicItemLayout = (LinearLayout) headerView.findViewById(R.id.dynamic_lay);
        back = (ImageView) headerView.findViewById(R.id.back);
        more =  (ImageView)headerView.findViewById(R.id.more);
        globalLayout = (RelativeLayout) headerView.findViewById(R.id.global_layout);
        recentlyLayout =  (RelativeLayout) headerView.findViewById(R.id.recently_lay);
        profileWeightChangeLayout = (RelativeLayout) headerView.findViewById(R.id.profile_weight_change_lay);
        superImg = (ImageView) headerView.findViewById(R.id.super_img);
        attentionButton = (TextView) headerView.findViewById(R.id.attention_button);
        attentionButton.setOnClickListener(this);
        if(isMyProfile){
            attentionButton.setVisibility(View.GONE);
        }
        headImg = (SimpleDraweeView) headerView.findViewById(R.id.profile_headimg);
        profileName = (TextView)headerView.findViewById(R.id.profile_name);
        profileName.setTypeface(TextUtils.getTypeFaceBlod(this, 1));
        dynamicCount = (TextView)headerView.findViewById(R.id.dynamic_count);
        dynamicCount.setTypeface(TextUtils.getTypeFaceBlod(this, 2));
        followerCount = (TextView)headerView.findViewById(R.id.follower_count);
        followerCount.setTypeface(TextUtils.getTypeFaceBlod(this, 2));
        attentionCount = (TextView)headerView.findViewById(R.id.attention_count);
        attentionCount.setTypeface(TextUtils.getTypeFaceBlod(this, 2));
        signInfo=(TextView)headerView.findViewById(R.id.sign_info);
        signInfo.setTypeface(TextUtils.getTypeFaceBlod(this, 2));
        timeStr = (TextView) headerView.findViewById(R.id.time_str);
        timeStr.setTypeface(TextUtils.getTypeFaceBlod(this, 2));
        pedometerStr = (TextView) headerView.findViewById(R.id.pedometer_str);
        pedometerStr.setTypeface(TextUtils.getTypeFaceBlod(this, 1));
        bodyState = (TextView)headerView.findViewById(R.id.body_state);
        bodyState.setTypeface(TextUtils.getTypeFaceBlod(this, 2));
        weightChangeTitle  = (TextView)headerView.findViewById(R.id.weight_change_title);
        weightChangeTitle.setTypeface(TextUtils.getTypeFaceBlod(this, 2));
        dynamicTitle = (TextView)headerView.findViewById(R.id.dynamic_title);
        dynamicTitle.setTypeface(TextUtils.getTypeFaceBlod(this, 1));
        weightLine = (ProfileLine) headerView.findViewById(R.id.weight_line);
        // Change type 0 is given to the weight line and 1 to the fat line.
        weightLine.setChangeType(0);
        fatLine = (ProfileLine) headerView.findViewById(R.id.fat_line);
        fatLine.setChangeType(1);
        profileDateLine = (ProfileDateLine) headerView.findViewById(R.id.profile_date_line);
        back.setOnClickListener(this);
        more.setOnClickListener(this);
        profileWeightChangeLayout.setOnClickListener(this);
        followerCount.setOnClickListener(this);
        attentionCount.setOnClickListener(this);
        dynamicCount.setOnClickListener(this);

    }

    /**
     * Divider 0.5 dp high with 16 dp insets on the left and right, converted to pixels for this
     * screen.
     */
    private void addRecyclerViewLine() {
        DividerLineAffection dividerLine = new DividerLineAffection(0);
        dividerLine.setHeight(ModUtils.dip2px(this, 0.5f));
        dividerLine.setLeft(ModUtils.dip2px(this, 16f));
        dividerLine.setRight(ModUtils.dip2px(this, 16f));
        dividerLine.setColor(Color.parseColor("#dbdde1"));
        recyclerView.addItemDecoration(dividerLine);
    }

    /**
     * Only the top bar, the post button and the no-network retry button are wired here; header
     * views get listeners when the header is created.
     */
    @Override
    protected void initEvents() {
        postArticleButton.setOnClickListener(this);
        profileTopLayout.setOnClickListener(this);
        profileLeft.setOnClickListener(this);
        profileMiddle.setOnClickListener(this);
        profileRight.setOnClickListener(this);
        noNetWordButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        affectionGetDataModel.downLoad(userId, 1, 10, affectionInterface);
        showLoading();
    }

    @Override
    protected void initController() {
        // CommunityController reports back by sending messages to AttentionHandler, while
        // FollowerController is given this activity itself.
        mController = new CommunityController(this, new AttentionHandler(this));
        mFollowerController = new FollowerController(this, this);
    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected void releaseVariable() {

    }

    public static int maxWidth;
    public static int SCREENWIDTH = 480;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        app = (ElneriaApplication) getApplicationContext();
        popwindowUtils = new PopwindowUtils(this);
        thirdPart = new ThirdPartLogin(this);
        thirdPart.setthirdPartLoginListener(this);
        // isMyProfile is decided against app.getUser_id(); a missing extra leaves userId at 0.
        if(getIntent()!=null){
            userId = getIntent().getLongExtra("userId", 0);
            if(app.getUser_id() == userId){
                isMyProfile = true;
            }else{
                isMyProfile = false;
            }
        }
        // Must be created before initViews, because initRecyclerView passes it to the adapter and
        // the footer's initData calls downLoad on it.
        affectionGetDataModel = new AffectionGetDataModel(this, 1);
        affectionGetDataModel.setAffectionDataChangeListener(MyProfileActivity.this);
        if(ThirdJump.getInstance(this)!=null){
            ThirdJump.getInstance(this).setFollowUserId(0);
        }
        // initController runs after initViews, so mController is still null during view setup and
        // every use of it checks for null.
        this.setTitle();
        initViews();
        this.initEvents();
        initController();
        ((ElneriaApplication)this.getApplication()).addActivity(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elneria.setting.updateRoleMessage");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on each return, so the header reflects edits made in screens
        // opened from here, such as ChangeInforAct.
        if(mController!=null){
            mController.getProfileData(userId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.more:
                popwindowUtils.setProfileItemClick(this);
                // adapter is null until refreshView has run once, so the menu shows whatever
                // adapter the last profile response built.
                popwindowUtils.showProfileOperationPop(more, adapter);
                break;
            case R.id.attention_button:
                if(app!=null){
                    // Login states FREE2ROLE, FREE2NOTROLE, USER2USER and USER2VISITOR may follow
                    // or unfollow; VISITOR2USER and VISTOR2VISITOR get the login prompt; any other
                    // state does nothing.
                    LoginServer.LoginState state = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
                    switch (state){
                        case FREE2ROLE:
                        case FREE2NOTROLE:
                        case USER2USER:
                        case USER2VISITOR:
                            // Relationship 0 or 4 sends addAttention with mApp.getUserId_2() as
                            // the follower; 1, 2 or any other value asks for confirmation before
                            // unfollowing.
                            if(relationShip==0||relationShip==4){
                                mFollowerController.addAttention(mApp.getUserId_2(), userId);
                            }else{
                                handlerCancelAttentionDialog();
                            }
                            break;
                        case VISITOR2USER:
                        case VISTOR2VISITOR:
                            showBottomDialog();
                            break;
                    }
                }
                break;
            case R.id.follower_count:
                Intent intent = new Intent();
                intent.setClass(this, FollowerActivity.class);
                intent.putExtra("followUserId", userId);
                startActivity(intent);

                break;
            case R.id.attention_count:
                Intent aintent = new Intent();
                aintent.setClass(this, AttentionActivity.class);
                aintent.putExtra("followUserId", userId);
                startActivity(aintent);
                break;
            case R.id.dynamic_count:
                Intent mintent = new Intent(this,MyDynamicActivity.class);
                mintent.putExtra("userId", userId);
                startActivity(mintent);
                break;
            case R.id.profile_top_left:
                finish();
                break;
            case R.id.profile_top_right:
                popwindowUtils.setProfileItemClick(this);
                popwindowUtils.showProfileOperationPop(profileRight, adapter);
                break;
            case R.id.post_article_button:
                Intent otherintent = new Intent();
                otherintent.setClass(this,PostArticleActivity.class);
                startActivityForResult(otherintent,REQUEST_POST_ARTICLE);
                break;
            case R.id.profile_weight_change_lay:
                HashMap<String,String> data = new HashMap<>();
                data.put("friendUserId",String.valueOf(userId));
                // Opens the weight-report web page with friendUserId set to the profile's user id.
                WebViewUtils.jumpProfileWeightListActivity(this,"app/friend/friendreport.html",data);
                break;
            case R.id.profile_top:
                // Tapping the faded-in top bar scrolls the list back to the header.
                recyclerView.smoothScrollToPosition(0);
                break;
            case R.id.no_network_btn:
                // The retry button rechecks the network first; on success it restores the content
                // views and reloads both the profile and page 1 of posts.
                if(!HttpUtils.isNetworkConnected(this)){
                    ElneriaToast.showToast(this,getString(R.string.toast_no_network));
                    return;
                }
                noNetWordLayout.setVisibility(View.GONE);
                profileTopLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.VISIBLE);
                if(isMyProfile){
                    postArticleButton.setVisibility(View.VISIBLE);
                }
                if(mController!=null){
                    mController.getProfileData(userId);
                }
                affectionGetDataModel.downLoad(userId, 1, 10, affectionInterface);
                break;
        }
    }


    /**
     * Login prompt for visitors: the positive button dismisses and opens the login/user-info
     * screen, the negative button only dismisses.
     */
    public void showBottomDialog(){
        DialogFactory factory = new DialogFactory(this,R.style.bottom_dialog);
        factory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(getString(R.string.bottom_text_visitor_3)),
                "#00AFF0", getString(R.string.bottom_text_regist_login), getString(R.string.body_measure_cancel));
        factory.setPositiveButton((dialog, which) -> {
                factory.dismiss();
        LoginServer.startUserInfoActivity(MyProfileActivity.this);
        });
        factory.setNegativeButton((dialog, which) -> {
                factory.dismiss();
        });
        factory.show();
    }


    @Override
    public void onItemClick(int pos) {
        if(isMyProfile){
            if(pos == 0){
                Intent intent = new Intent(this, ChangeInforAct.class);
                if(!TextUtils.isEmpty(introduceStr)){
                    intent.putExtra("introduceStr",introduceStr);
                }
                startActivity(intent);
            }else if(pos==1){
                WebViewUtils.jumpProfileDraftsActivity(this,"web/lstDevelop/draftsBox.html",null);
            }else{
                startActivity(new Intent(this,PrivacyActivity.class));
                SuperPropertiesUtils.staticsGoToPrivacy(2);
            }

        }else{
           if(relationShip!=0){
                if(pos==0){
                    Intent intent = new Intent(this, AttentionSettingActivity.class);
                    // switchState is 0 when myselfMeasuredDataDisplay is true and 1 otherwise.
                    if(myselfMeasuredDataDisplay){
                        intent.putExtra("switchState", 0);
                    }else{
                        intent.putExtra("switchState", 1);
                    }
                    intent.putExtra("relationShip", relationShip);
                    intent.putExtra("remarkName", remarkName);
                    intent.putExtra("followUserId",userId);
                    startActivity(intent);
               }else{
                   showPopupWindows();
               }
           }else{
               showPopupWindows();
           }
        }

    }

    @Override
    public void showAddOrDelAttentionResult(int relationShip) {
        dissMissLoading();
        data.clear();
        this.relationShip = relationShip;
        switch (relationShip) {
            case 0:
                attentionButton.setBackgroundResource(R.drawable.profile_attention_button);
                attentionButton.setText(getString(R.string.attention));
                data.add(new ProfileMoreEntity(getString(R.string.recommand_friend), R.drawable.recommand_friend));
                break;
            case 1:
                attentionButton.setBackgroundResource(R.drawable.profile_already_attention);
                attentionButton.setText(getString(R.string.followed));
                data.add(new ProfileMoreEntity(getString(R.string.recommand_settings), R.drawable.recommand_setting));
                data.add(new ProfileMoreEntity(getString(R.string.recommand_friend), R.drawable.recommand_friend));
                break;
            case 2:
                attentionButton.setBackgroundResource(R.drawable.profile_already_attention);
                attentionButton.setText(getString(R.string.mutual_concern));
                data.add(new ProfileMoreEntity(getString(R.string.recommand_settings), R.drawable.recommand_setting));
                data.add(new ProfileMoreEntity(getString(R.string.recommand_friend), R.drawable.recommand_friend));
                break;
            case 4:
                attentionButton.setBackgroundResource(R.drawable.profile_attention_button);
                attentionButton.setText(getString(R.string.attention));
                data.add(new ProfileMoreEntity(getString(R.string.recommand_settings), R.drawable.recommand_setting));
                data.add(new ProfileMoreEntity(getString(R.string.recommand_friend), R.drawable.recommand_friend));
                break;
        }
        if(mController!=null){
            mController.getProfileData(userId);
        }
    }
    /**
     * Rounds the avatar to a circle, or clears the rounding when passed false.
     */
    private void initImageView(boolean isRoundAsCircle){
        RoundingParams params = new RoundingParams();
        params.setRoundAsCircle(isRoundAsCircle);
        headImg.getHierarchy().setRoundingParams(params);
    }

    /**
     * Fills the header from a profile response and also stores the share target on thirdPart.
     */
    private void refreshView(final ProfileEntity entity){
        if(thirdPart!=null){
            thirdPart.superId = String.valueOf(userId);
            thirdPart.superName = entity.name;
            thirdPart.jumpType = 1;
        }
        // Without a head URL a bundled picture chosen by sex is used; the avatar and the blurred
        // background always use the same source.
        if(!TextUtils.isEmpty(entity.headUrl)){
            initImageView(true);
            headImg.setImageURI(Uri.parse(entity.headUrl));
            ImageUtils.showUrlBlur(bg, entity.headUrl, 18, 15);
        }else{
            initImageView(true);
            if(entity.sex==1){
                headImg.setImageURI(Uri.parse("res:///2131231353"));
                ImageUtils.showUrlBlur(bg, "res:///2131231353", 18, 15);
            }else{
                headImg.setImageURI(Uri.parse("res:///2131231354"));
                ImageUtils.showUrlBlur(bg, "res:///2131231354", 18, 15);
            }

        }
        if(!TextUtils.isEmpty(entity.remarksName)){
            remarkName = entity.remarksName;
        }
        if(isMyProfile){
            if(!TextUtils.isEmpty(entity.name)){
                profileName.setText(entity.name);
                profileMiddle.setText(StringUtils.subStringForName(entity.name,6));
            }
        }else{
            // For other users with both a remark and a name, profile_name formats remark then
            // name; the top bar title is the same text passed through subStringForName with 6.
            if (!TextUtils.isEmpty(entity.name)&&!TextUtils.isEmpty(entity.remarksName)) {
                profileName.setText(String.format(getString(R.string.profile_name), entity.remarksName, entity.name));
                profileMiddle.setText(StringUtils.subStringForName(String.format(getString(R.string.profile_name), entity.remarksName, entity.name), 6));
            }else if(!TextUtils.isEmpty(entity.name)){
                profileName.setText(entity.name);
                profileMiddle.setText(StringUtils.subStringForName(entity.name,6));
            }
        }

        // The badge is only ever made visible here, never hidden again.
        if(entity.userType==1){
            superImg.setVisibility(View.VISIBLE);
        }
        dynamicCount.setText(String.format(getString(R.string.dynamic_count),entity.myDynamicsCount));
        followerCount.setText(String.format(getString(R.string.follower_count),entity.followerCount));
        attentionCount.setText(String.format(getString(R.string.attention_count),entity.concernCount));
        if(!TextUtils.isEmpty(entity.synopsis)){
            signInfo.setText(entity.synopsis);
            introduceStr = entity.synopsis;
        }else{
            signInfo.setText(getString(R.string.empty_dynamic));
            introduceStr = "";
        }
        if(!TextUtils.isEmpty(entity.strTime)){
            timeStr.setText(entity.strTime);
        }
        pedometerStr.setText(String.format(getString(R.string.profile_step),entity.step));
        if(!TextUtils.isEmpty(entity.message)){
            bodyState.setText(entity.message);
        }
        if(entity.showBodyInfo){
            profileWeightChangeLayout.setVisibility(View.VISIBLE);
            weightLine.setWeight(entity.weightList);
            fatLine.setWeight(entity.fatList);
            profileDateLine.setDateList(entity.dateList);
        }else{
            profileWeightChangeLayout.setVisibility(View.GONE);
        }
        // Any relationship other than 1 or 2 gets the follow label and background.
        relationShip = entity.relationship;
        if(relationShip==0){
            attentionButton.setBackgroundResource(R.drawable.profile_attention_button);
            attentionButton.setText(getString(R.string.attention));
        }else if(relationShip==1){
            attentionButton.setBackgroundResource(R.drawable.profile_already_attention);
            attentionButton.setText(getString(R.string.followed));
        }else if(relationShip==2){
            attentionButton.setBackgroundResource(R.drawable.profile_already_attention);
            attentionButton.setText(getString(R.string.mutual_concern));
        }else{
            attentionButton.setBackgroundResource(R.drawable.profile_attention_button);
            attentionButton.setText(getString(R.string.attention));
        }
        measuredDataDisplay = entity.measuredDataDisplay;
        // For the own profile the block shown here is hidden again further down, after the share
        // setup.
        if(entity.measuredDataDisplay){
            recentlyLayout.setVisibility(View.VISIBLE);
        }else{
            recentlyLayout.setVisibility(View.GONE);
        }
        myselfMeasuredDataDisplay = entity.myselfMeasuredDataDisplay;
        if(data!=null&&data.size()>0){
            data.clear();
        }
        if(isMyProfile){
            data.add(new ProfileMoreEntity(getString(R.string.profile_modify_information), R.drawable.profile_icon));
            data.add(new ProfileMoreEntity(String.format(getString(R.string.drafts),entity.draftCount), R.drawable.drafts_icon));
            data.add(new ProfileMoreEntity(getString(R.string.privacy_settings), R.drawable.privacy_icon));
        }else{
            if(relationShip!=0){
                data.add(new ProfileMoreEntity(getString(R.string.recommand_settings), R.drawable.recommand_setting));
                data.add(new ProfileMoreEntity(getString(R.string.recommand_friend), R.drawable.recommand_friend));
            }else{
                data.add(new ProfileMoreEntity(getString(R.string.recommand_friend), R.drawable.recommand_friend));
            }

        }
        // A new adapter is created on every profile response; the menu opened by onClick uses
        // whichever one is current.
        adapter = new ProfileMoreAdapter(this,data);
        shareUrl = entity.shareUrl;
        shareDesc =  entity.shareDesc;
        shareTitle = entity.shareTitle;
        shareIconUrl = entity.shareIcon;
        // Downloads the share icon off the main thread; a share started before onPostExecute runs
        // passes whatever shareBitmap holds at that moment.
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


        if(isMyProfile){
            recentlyLayout.setVisibility(View.GONE);
        }
        // Ends the pull-to-refresh animation only if a pull started one.
        if(refreshListenerLayout!=null){
            refreshListenerLayout.finishRefresh();
        }
    }

    /**
     * Full-width popup 70 dp high. The back key and any touch on its content dismiss it through
     * dismissOperateMenu, and the background drawable together with outside-touchable lets taps
     * outside close it too.
     */
    private void initShareWin() {
        View shareBottomView = LayoutInflater.from(this).inflate(R.layout.share_bottom, null);
        View dividerLine = shareBottomView.findViewById(R.id.divide_line);
        dividerLine.setVisibility(View.VISIBLE);

        shareSave = (ImageView) shareBottomView.findViewById(R.id.share_save);
        shareSave.setVisibility(View.GONE);//分享去掉保存图片
        shareMessage = (ImageView) shareBottomView.findViewById(R.id.share_message);
        shareMessage.setVisibility(View.VISIBLE);
        sharePopWin = new PopupWindow(shareBottomView, RelativeLayout.LayoutParams.MATCH_PARENT, ModUtils.dip2px(this, 70));
        shareBottomView.setFocusable(true);
        shareBottomView.setFocusableInTouchMode(true);
        shareBottomView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissOperateMenu(MyProfileActivity.this);
                    return true;
                }
                return false;
            }
        });
        shareBottomView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {

                dismissOperateMenu(MyProfileActivity.this);
                return true;
            }
        });
        sharePopWin.setFocusable(true);
        sharePopWin.setBackgroundDrawable(new BitmapDrawable());
        sharePopWin.setOutsideTouchable(true);
        sharePopWin.update();
    }

    /**
     * Restores full window opacity before dismissing, and only when the popup is actually showing.
     */
    private void dismissOperateMenu(Activity activity) {
        if (sharePopWin != null && sharePopWin.isShowing()) {
            WindowManager.LayoutParams lps = activity.getWindow().getAttributes();
            lps.alpha = 1.0f;
            activity.getWindow().setAttributes(lps);
            sharePopWin.dismiss();
        }
    }

    /**
     * Dims the window to half opacity while the share popup is up; the dismiss listener sets it
     * back to 1.0 however the popup closes.
     */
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
     * Without storage read permission it requests it with code 1 and returns, so the user must tap
     * again after granting. Taps less than 1000 ms apart are ignored.
     */
    public void shareClick(View v) {
        if(!PermissionUtil.checkPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)){
            PermissionUtil.requestPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE,1);
            return;
        }
        if (ModUtils.isFastDoubleClick(1000)) {
            return;
        }
        switch (v.getId()) {
            case R.id.share_weixin:
                handleFenXiang(1);
                break;
            case R.id.share_sina:
                handleFenXiang(0);
                break;
            case R.id.share_weifriend:
                handleFenXiang(2);
                break;
            case R.id.share_qq:
                handleFenXiang(3);
                break;
            case R.id.share_save:
                // Saving adds a second double-click check with ModUtils' default interval.
                if (ModUtils.isFastDoubleClick()) {
                    return;
                }
                handleFenXiang(4);
                break;
            case R.id.share_message:
                handleFenXiang(5);
                break;
        }
    }

    private void handleFenXiang(int type) {
        startFenXiang(type);
    }

    /**
     * Type 0 sends the description, fixed tag text and URL as one string; 1 and 2 go to the two
     * weinxin methods; 3 also passes the icon URL; 4 saves the bitmap; 5 opens the SMS composer.
     */
    public void startFenXiang(int type) {
        ElneriaLog.i("share", shareTitle + "***" + shareUrl + "******" + shareDesc);
        switch (type) {
            case 0:
                thirdPart.shareSina(this, shareBitmap, shareDesc + "#示例生活#@示例品牌" + shareUrl);
                break;
            case 1:
                thirdPart.weinxinNewTwo(this,  shareDesc, shareBitmap, shareTitle, shareUrl);
                break;
            case 2:
                thirdPart.weinxinCircleNewTwo(this, shareDesc,  shareBitmap, shareTitle, shareUrl
                );
                break;
            case 3:
                thirdPart.shareQQNew(this, shareBitmap,shareTitle,shareDesc, shareUrl,shareIconUrl);
                break;
            case 4:
                // Any exception from the statistics call or the save is caught and ignored, so a
                // failed save shows nothing.
                try {
                    if(profileName!=null){
                        SuperPropertiesUtils.staticsSuperShare(String.valueOf(userId), profileName.getText().toString(),5, true);
                    }
                    ModUtils.savePoto(MyProfileActivity.this, shareBitmap);
                } catch (Exception e) {
                }
                break;
            case 5:
                if(profileName!=null){
                    SuperPropertiesUtils.staticsSuperShare(String.valueOf(userId), profileName.getText().toString(),6, true);
                }
                Uri smsToUri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                intent.putExtra("sms_body", shareDesc + shareUrl);
                // Request code 101 is not acted on by onActivityResult, which only reacts to
                // REQUEST_POST_ARTICLE.
                startActivityForResult(intent, 101);
                break;
            default:
                break;
        }
    }

    @Override
    public void thirdPartLoginSuccess(String arg0, String arg1, Object arg2) {

    }

    @Override
    public void setWeiXinUnionid(String arg0) {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new post reloads page 1 of the list rather than inserting the post locally.
        if(requestCode == REQUEST_POST_ARTICLE && resultCode==REQUEST_POST_ARTICLE_RESULT){
            affectionGetDataModel.downLoad(userId, 1, 10, affectionInterface);
        }
    }

    @Override
    public void onNetworkError() {

    }


    @Override
    public void onSuccess(List<FollowerEntity> list) {
    }

    @Override
    public void onFailure(String msg) {

    }

    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this screen from the data model so later model changes are not delivered to a
        // destroyed activity.
        if(affectionGetDataModel!=null){
            affectionGetDataModel.removeDataWatcher();
        }
    }

    /**
     * Static and holding only a weak reference, so a pending request does not keep a finished
     * activity alive; every callback first checks that the activity still exists.
     */
    public static class AffectioninterfaceClass extends AffectionInterface {
        public WeakReference<MyProfileActivity> mHandlerActivityRef;
        public AffectioninterfaceClass(MyProfileActivity activity) {
            mHandlerActivityRef = new WeakReference<MyProfileActivity>(activity);
        }

        @Override
        public void success(AffectionGetDataEntity list) {
            if (mHandlerActivityRef.get() != null) {
                if (list != null) {
                    mHandlerActivityRef.get().isNoMoreListData = list.isNoMoreListData();
                    // A null page leaves the loading indicator showing, since only initData(List)
                    // dismisses it on success.
                    mHandlerActivityRef.get().initData(list.getList());
                }
            }
        }

        @Override
        public void failed(String msg) {
            if (mHandlerActivityRef.get() != null) {
                mHandlerActivityRef.get().dissMissLoading();
            }
        }

        @Override
        public void nextPageSucess(AffectionGetDataEntity list) {
            if (mHandlerActivityRef.get() != null) {
                if (list != null) {
                    mHandlerActivityRef.get().isNoMoreListData = list.isNoMoreListData();
                    // Appends the next page; isNoMoreListData is updated from each page before it
                    // is added.
                    mHandlerActivityRef.get().addData(list.getList());
                }
            }
        }

        @Override
        public void nextPagefailed(String msg) {
            if (mHandlerActivityRef.get() != null) {
                // Reopens the next-page gate and resets the footer to its default text, so
                // scrolling to the bottom again retries.
                mHandlerActivityRef.get().isToBottom = true;
                mHandlerActivityRef.get().refreshUpLoading(false, "");
            }
        }
    }
    /**
     * Replaces the shared list, so later appends and deletions act on this received list. An empty
     * page shows the own-profile or other-user empty message, chosen by comparing userId with
     * AppUtil.getUserId; otherwise the footer is hidden.
     */
    private void initData(List<AffectionBaseEntity> list) {
        this.list = list;
        dissMissLoading();
        dynAdapter.setData(list);
        dynAdapter.notifyDataSetChanged();
        isToBottom = true;
        if (list.size() <= 0) {
            refreshUpLoading(false, userId==AppUtil.getUserId(this)?"跟大家分享一下最近的健身、饮食心得吧～":"初来乍到，还没来得及留下什么痕迹");
        }else{
            dataEnd();
        }
    }
    /**
     * Hides every footer part and stops the spinner animation; it relies on the footer views
     * already existing.
     */
    private void dataEnd(){
        footer_image.setVisibility(View.GONE);
        mFooter_text.setVisibility(View.INVISIBLE);
        mFooter_load.setVisibility(View.INVISIBLE);
        AnimationDrawable loadAnimation = (AnimationDrawable) mFooter_load.getDrawable();
        if (loadAnimation != null && loadAnimation.isRunning()) {
            loadAnimation.stop();
        }
    }

    /**
     * Hides the top bar, list and post button behind the no-network layout; the retry button in
     * onClick reverses this.
     */
    private void disposeNoNetWork(){
        noNetWordLayout.setVisibility(View.VISIBLE);
        profileTopLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        postArticleButton.setVisibility(View.GONE);
    }

    /**
     * Appends a next page. Because the list already holds earlier items, the size check usually
     * sees a non-empty list, and the footer then shows its default no-more text.
     */
    private void addData(List<AffectionBaseEntity> list) {
        this.list.addAll(list);
        dynAdapter.notifyDataSetChanged();
        isToBottom = true;
        if (this.list.size() <= 0) {
            refreshUpLoading(false, userId==AppUtil.getUserId(this)?"跟大家分享一下最近的健身、饮食心得吧～":"初来乍到，还没来得及留下什么痕迹");
        } else {
            refreshUpLoading(false, "");
        }

    }
    private OnRcvScrollListener onBootomLitener = new OnRcvScrollListener() {
        @Override
        public void onBottom() {
            super.onBottom();
            ElneriaLog.i("testsample", "isToBottom1 开始加载数据");
            // isToBottom lets only one nextPage request run at a time. It is cleared before the
            // request and set back to true when initData or addData receives a page, or when the
            // next-page request fails.
            if (isToBottom) {
                // Shows the spinner before the request so the footer never looks idle while a page
                // is loading.
                refreshUpLoading(true, "");
                isToBottom = false;
                affectionGetDataModel.nextPage(userId, 10, affectionInterface);
                ElneriaLog.i("testsample", "isToBottom 开始加载数据");
            }else {
                // A second bottom-scroll while a request is in flight, or before the first page
                // arrives, only shows the default footer text.
                refreshUpLoading(false, "");
            }
        }

        @Override
        public void onDistance(float distance, int state, int offsetY) {
            super.onDistance(distance, state,offsetY);
            mdy = offsetY;
            // In state 0 the top bar fades in once the scroll passes titleHeight: with titleHeight
            // 200 and offset 300, alpha is (300-200)/200 = 0.5. It is clickable only when shown,
            // so an invisible bar does not catch taps.
            if(state==0){
                if(mdy>titleHeight){
                    profileTopLayout.setAlpha(ModUtils.caclutSaveOnePoint((mdy-titleHeight)/titleHeight));
                    ElneriaLog.i("sampletag", (ModUtils.caclutSaveOnePoint((mdy-titleHeight)/titleHeight))+"");
                    profileTopLayout.setClickable(true);
                }else{
                    profileTopLayout.setAlpha(0);
                    profileTopLayout.setClickable(false);
                }
            }else{
                // In any other state the bar is forced fully opaque and clickable.
                if(profileTopLayout.getAlpha()!=1){
                    profileTopLayout.setAlpha(1);
                    profileTopLayout.setClickable(true);
                }

            }
        }

    };

    /**
     * Returns early while the footer views are not yet built. Loading mode hides the text and
     * image and starts the spinner; otherwise a non-empty msg shows the image with that text, an
     * empty msg shows the default text without the image, and the spinner is hidden and stopped.
     */
    private void refreshUpLoading(boolean isShowLoading, String msg) {
        if (mFooter_text == null || mFooter_load == null) {
            return;
        }
        if (isShowLoading) {
            if (mFooter_text.isShown()) {
                mFooter_text.setVisibility(View.INVISIBLE);
            }
            if (!mFooter_load.isShown()) {
                mFooter_load.setVisibility(View.VISIBLE);
            }
            if(footer_image.isShown()){
                footer_image.setVisibility(View.INVISIBLE);
            }
            //开启动画
            AnimationDrawable loadAnimation = (AnimationDrawable) mFooter_load.getDrawable();
            // The spinner's drawable must be an AnimationDrawable for this cast and start to work.
            if (!loadAnimation.isRunning()) {
                loadAnimation.start();
            }
        } else {
            if (!msg.equals("")) {
                if(!footer_image.isShown()){
                    footer_image.setVisibility(View.VISIBLE);
                }
            mFooter_text.setText(msg);
        }else{
                mFooter_text.setText(getString(R.string.footer_nodata_info));
            if(footer_image.isShown()){
                footer_image.setVisibility(View.INVISIBLE);
            }
        }
                if (!mFooter_text.isShown()) {
                    mFooter_text.setVisibility(View.VISIBLE);
                }
                if (mFooter_load.isShown()) {
                    mFooter_load.setVisibility(View.INVISIBLE);
                }
                //停止动画
                AnimationDrawable loadAnimation = (AnimationDrawable) mFooter_load.getDrawable();
                if (loadAnimation != null && loadAnimation.isRunning()) {
                    loadAnimation.stop();
                }

            }
    }



    /**
     * The confirmation dialog is built on first use and reused afterwards. Confirming checks the
     * network, shows loading and sends delAttention; the loading indicator is cleared by calls
     * such as the one in showAddOrDelAttentionResult.
     */
    private void handlerCancelAttentionDialog(){
        if(dialogFactory == null){
            dialogFactory = new DialogFactory(this);
            dialogFactory.createModelMaxTwoLineTextDialog(R.layout.dialog_model_max_two_line_text,
                    getString(R.string.cancel_attention), getString(R.string.body_measure_edit_confirm), getString(R.string.button_cancel));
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
                    if(!HttpUtils.isNetworkConnected(app)){
                        ElneriaToast.showToast(app, getString(R.string.network_fail));
                        return;
                    }
                    showLoading();
                    mFollowerController.delAttention(mApp.getUserId_2(), userId);
                }
            });

        }
        dialogFactory.show();
    }


    @Override
    public void deleteItem(AffectionDeleteEntity affectionDeleteEntity) {
        int position = 0;

        if (affectionDeleteEntity.getPostion() >= 0) {
            position = affectionDeleteEntity.getPostion();
        } else {
            position = affectionGetDataModel.getPosition(list, affectionDeleteEntity);
        }
        if (position == -1) {
            return;
        }
        if (list.size() - 1 >= position) {
            list.remove(position);
            dynAdapter.notifyDataSetChanged();
        }
        if (list.size() <= 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshUpLoading(false, getString(R.string.affection_nodata));
                }
            },500);
        } else {
            dataEnd();
        }
    }

    @Override
    public void refreshList() {
        initData();
    }


    @Override
    public void updateItem(RefreshPraiseOrDelete refreshPraiseOrDelete) {
        if(dynAdapter!=null){
            dynAdapter.updateItem(refreshPraiseOrDelete);
        }
    }

    /**
     * Holds the activity weakly so queued messages do nothing after it is gone. Every message
     * dismisses loading; a message whose what matches none of the three codes does nothing more.
     */
    static class AttentionHandler extends Handler {
        WeakReference<MyProfileActivity> mWeakReference;

        public AttentionHandler(MyProfileActivity activity) {
            super();
            if (mWeakReference == null) {
                mWeakReference = new WeakReference<MyProfileActivity>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeakReference != null) {
                MyProfileActivity activity = mWeakReference.get();
                if (activity == null) {
                    return;
                }
                activity.dissMissLoading();
                if (msg.what == CommunityController.REQUEST_ERROR) {
                    // For error messages, msg.obj is shown with toString, so an error message must
                    // carry a non-null obj.
                    ElneriaToast.showBlackToast(activity, msg.obj.toString());
                }else if(msg.what == CommunityController.REQUEST_SUCCEED_GET_MY_PROFILE_DATA){
                    activity.refreshView((ProfileEntity)msg.obj);
                }else if(msg.what == CommunityController.REQUEST_ACCOUNT_DELTE){
                    activity.disposeAccountDelete(msg.obj.toString());
                }
            }
        }
    }
    /**
     * Shows the deleted-account layout and hides the no-network view, top bar, list and post
     * button; the text is replaced only when the message is non-empty.
     */
    private void disposeAccountDelete(String msg){
        attentionAccountLayout.setVisibility(View.VISIBLE);
        noNetWordLayout.setVisibility(View.GONE);
        profileTopLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        postArticleButton.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(msg)){
            attentionAccountDeleteTv.setText(msg);
            attentionAccountDeleteTv.setText(msg);
        }
    }
}
