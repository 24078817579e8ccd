/*
 * Builds a profile page inside a ProfileTabActivity host from detached section layouts: recent
 * measurements, articles, topics, dynamics and an apply block, plus an empty placeholder. Loading
 * is a chain: initData asks CommunityController for the profile, ProfileBodyHandler hands it to
 * refreshBody, and refreshBody starts the article download. Each success callback fills its
 * section and requests the next one, topics and then dynamics. refreshDynamic ends in
 * disposeShowView, which attaches sections to global_layout in an order set by the list sizes. The
 * shared isLoad flag stops a second profile result from starting a parallel rebuild, and RxBus
 * events and a DynamicDataChange watcher trigger reloads.
 */
package com.elneria.fragment.community;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.activity.common.PostArticleActivity;
import com.elneria.activity.community.ProfileTabActivity;
import com.elneria.activity.community.ProfileTopicListActivity;
import com.elneria.activity.community.TopicListAct;
import com.elneria.app.ElneriaApplication;
import com.elneria.browserlibrary.widget.RefreshPraiseOrDelete;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.community.CommunityController;
import com.elneria.fragment.food.FoodBaseFragment;
import com.elneria.model.community.AffectionBaseEntity;
import com.elneria.model.community.AffectionDeleteEntity;
import com.elneria.model.community.AffectionGetDataEntity;
import com.elneria.model.community.AffectionGetDataModel;
import com.elneria.model.community.AffectionInterface;
import com.elneria.model.community.ProfileEntity;
import com.elneria.model.community.ProfileTopicEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.recyclerview.adapter.AffectionRecyclerViewAdapter;
import com.elneria.recyclerview.tools.DividerLineAffection;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.common.ProfileDateLine;
import com.elneria.widget.common.ProfileLine;
import com.elneria.widget.recyclerView.FastScrollLinearLayoutManager;
import com.elneria.widget.recyclerView.XRecyclerView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

/**
 * Many paths cast getActivity() to ProfileTabActivity to read userId or isMyProfile, and to
 * ElneriaFragmentActivity to call dissMissLoading, so the fragment only works in a host of those
 * types. The root view is kept across view re-creation. Every section layout and both adapters are
 * rebuilt in each onViewCreated, so section fields refer to the current view generation.
 */
public class ProfileFragment extends FoodBaseFragment implements  View.OnClickListener, AffectionGetDataModel.AffectionDataChangeListener {

    /**
     * Container in the root layout that receives the chosen sections. It is emptied before each
     * rebuild because the section views are reused and a View can have only one parent.
     */
    private LinearLayout global_layout;
    /**
     * Measurement section, inflated without a parent. refreshBody attaches it as the first child
     * only when the page shows another user whose profile has measuredDataDisplay set.
     */
    private LinearLayout recentlyLayout;
    private RelativeLayout profileWeightChangeLayout;
    private TextView body_title;
    private TextView timeStr;
    private TextView pedometerStr;
    private TextView bodyState;
    /**
     * Two charts of the same class, told apart only by setChangeType: weightLine gets 0 and
     * fatLine gets 1 in initView.
     */
    private ProfileLine weightLine, fatLine;
    private ProfileDateLine profileDateLine;
    private ElneriaApplication app;
    private View recently_divider_line;

    private LinearLayout article_layout;
    private TextView article_title;
    private View article_divider_line;
    private XRecyclerView article_recyclerView;
    private TextView article_empty_title;
    private TextView article_empty_operation;
    private LinearLayout article_empty_layout;
    private AffectionRecyclerViewAdapter articleAdapter;
    private AffectionGetDataModel articleGetDataModel;
    /**
     * Backs the article adapter when the adapter is built. refreshArticle swaps in the downloaded
     * list on success, and disposeShowView reads its size to choose the page order.
     */
    private List<AffectionBaseEntity> articleList = new ArrayList<AffectionBaseEntity>();
    /**
     * Created once per fragment instance and reused for every article download. Its weak reference
     * lets the fragment be collected while a request is still pending.
     */
    private ArticleInterfaceClass articleInterfaceClass = new ArticleInterfaceClass(this);

    private LinearLayout topic_layout;
    private TextView topic_title;
    private View topic_divider_line;
    private TextView topic_empty_title;
    private TextView topic_empty_operation;
    private LinearLayout topic_empty_layout;
    /**
     * Overwritten for every tab in refreshTopic, so after a pass it refers only to the last topic
     * tab's views.
     */
    private TopicViewHolder holder;
    /**
     * Read by disposeShowView. refreshTopic replaces it with the downloaded list only when that
     * list is non-empty.
     */
    private List<AffectionBaseEntity> topicList = new ArrayList<AffectionBaseEntity>();
    private TopicInterfaceClass topicInterfaceClass = new TopicInterfaceClass(this);
    private AffectionGetDataModel topicGetDataModel;
    private TabLayout topicTabLayout;

    private LinearLayout dynamic_layout;
    private TextView dynamic_title;
    private View dynamic_divider_line;
    private XRecyclerView dynamic_recyclerView;
    private TextView dynamic_empty_title;
    private TextView dynamic_empty_operation;
    private LinearLayout dynamic_empty_layout;
    private AffectionRecyclerViewAdapter dynamicAdapter;
    private AffectionGetDataModel dynamicGetDataModel;
    /**
     * Same role as articleList for the dynamics section. refreshDynamic replaces it, and
     * disposeShowView reads its size in every branch.
     */
    private List<AffectionBaseEntity> dynamicList = new ArrayList<AffectionBaseEntity>();
    private DynamicInterfaceClass dynamicInterfaceClass = new DynamicInterfaceClass(this);

    private LinearLayout apply_layout;
    private TextView apply_title;
    private View apply_divider_line;
    private TextView apply_info;
    private ImageView apply_img;
    private TextView apply_operation;

    private LayoutInflater inflater;
    /**
     * Root view inflated once and returned again on later onCreateView calls, after it is detached
     * from any earlier parent.
     */
    private ViewGroup v;

    /**
     * Rebuilt on each view creation with a fresh ProfileBodyHandler. initData, the watcher and
     * eventBus all reuse it to request the profile.
     */
    private CommunityController mController;
    /**
     * Latest profile passed to refreshBody. disposeTitleStr and disposeShowView attach or retitle
     * nothing while it is null.
     */
    private ProfileEntity profileEntity;
    private boolean isLoad;
    /**
     * Placeholder used only on another user's profile. It appears when the dynamics list is empty
     * and, for userType 1, the article list is empty too.
     */
    private LinearLayout emptyLayout;
    private TextView emptyInfo;


    public ProfileFragment() {
    }

    /**
     * Returns the cached root view, which is null until the first onCreateView.
     */
    public ViewGroup getV() {
        return v;
    }

    /**
     * RxBus registration happens here and again in onViewCreated. The isRegistered check prevents
     * a double registration. The second call restores the registration after onDestroyView removed
     * it while the fragment instance lived on.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only when v is null keeps one root view for the fragment's lifetime. The
        // parent removal below is needed because a View still attached to an old container cannot
        // be returned for a new one.
        if (v == null) {
            v = (ViewGroup) inflater.inflate(R.layout.fragment_profile, container, false);
        }
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        app = AppUtil.getApp(getActivity());

        // One data model per section, each built with its own number (4, 5, 6) and request type 1.
        // They are recreated here before initView runs, so the adapters built in initView bind to
        // these new instances.
        articleGetDataModel = new AffectionGetDataModel(getActivity() , 4);
        articleGetDataModel.setReqType(1);

        topicGetDataModel = new AffectionGetDataModel(getActivity() , 5);
        topicGetDataModel.setReqType(1);

        dynamicGetDataModel = new AffectionGetDataModel(getActivity() , 6);
        dynamicGetDataModel.setReqType(1);

        // The handler holds the fragment weakly. A profile reply that arrives after the fragment
        // has been garbage-collected is dropped instead of reaching its views.
        mController = new CommunityController(getActivity(),new ProfileBodyHandler(this));
        // java.util.Observable ignores a repeated add of the same watcher instance, and
        // onDestroyView removes it again.
        DynamicDataChange.getInstance().addObserver(watcher);
        return v;
    }

    /**
     * Built in onCreateView on the main thread, so it uses that thread's looper and handles
     * controller replies there. REQUEST_ERROR shows msg.obj as a toast.
     * REQUEST_SUCCEED_GET_MY_PROFILE_DATA passes msg.obj, cast to ProfileEntity, to refreshBody.
     * Any other what value is ignored.
     */
    static class ProfileBodyHandler extends Handler{
        WeakReference<ProfileFragment> mWeakReference;

        public ProfileBodyHandler(ProfileFragment mProfileFragment){
            if (mWeakReference == null){
                mWeakReference = new WeakReference<ProfileFragment>(mProfileFragment);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeakReference != null){
                ProfileFragment fragment = mWeakReference.get();
                if (fragment == null) {
                    return;
                }
                // msg.obj must be non-null for error messages, since toString() is called on it.
                if (msg.what == CommunityController.REQUEST_ERROR){
                    ElneriaToast.showBlackToast(fragment.getActivity(), msg.obj.toString());
                } else if (msg.what == CommunityController.REQUEST_SUCCEED_GET_MY_PROFILE_DATA){
                    fragment.refreshBody((ProfileEntity) msg.obj);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        initView(view);
        initEvents();
    }

    /**
     * Starts the whole load chain. Every section fill that follows comes from this one profile
     * request.
     */
    @Override
    protected void onFragmentFirstVisible() {
        initData();
    }

    /**
     * Each section is inflated with a null parent, so none is attached yet. refreshBody, for the
     * measurement section, and disposeShowView, for the rest, decide what goes into global_layout.
     * The recycler setup calls must follow the findViewById lines that assign their recycler
     * views.
     */
    private void initView(View view) {
        inflater = LayoutInflater.from(getActivity());
        global_layout = (LinearLayout) view.findViewById(R.id.global_layout);

        recentlyLayout = (LinearLayout)inflater.inflate(R.layout.profile_recently_layout, null, false);
        recently_divider_line = (View) recentlyLayout.findViewById(R.id.recently_divider_line);
        profileWeightChangeLayout = (RelativeLayout) recentlyLayout.findViewById(R.id.profile_weight_change_lay);
        body_title = (TextView) recentlyLayout.findViewById(R.id.body_title);
        timeStr = (TextView) recentlyLayout.findViewById(R.id.time_str);
        pedometerStr = (TextView) recentlyLayout.findViewById(R.id.pedometer_str);
        bodyState = (TextView) recentlyLayout.findViewById(R.id.body_state);
        weightLine = (ProfileLine) recentlyLayout.findViewById(R.id.weight_line);
        weightLine.setChangeType(0);
        fatLine = (ProfileLine) recentlyLayout.findViewById(R.id.fat_line);
        fatLine.setChangeType(1);
        profileDateLine = (ProfileDateLine) recentlyLayout.findViewById(R.id.profile_date_line);

        ModUtils.setTypeface(getActivity(), body_title, "bold.otf");
        ModUtils.setTypeface(getActivity(), timeStr, "regular.otf");
        ModUtils.setTypeface(getActivity(), pedometerStr, "medium.otf");
        ModUtils.setTypeface(getActivity(), bodyState, "regular.otf");


        article_layout = (LinearLayout)inflater.inflate(R.layout.profile_article_layout, null, false);
        article_title = (TextView) article_layout.findViewById(R.id.article_title);
        article_divider_line = (View) article_layout.findViewById(R.id.article_divider_line);
        article_recyclerView = (XRecyclerView) article_layout.findViewById(R.id.article_recyclerView);
        article_empty_title = (TextView) article_layout.findViewById(R.id.article_empty_title);
        article_empty_operation = (TextView) article_layout.findViewById(R.id.article_empty_operation);
        // The empty-state actions and the apply action all share this fragment's onClick, which
        // switches on the view id.
        article_empty_operation.setOnClickListener(this);
        article_empty_layout = (LinearLayout) article_layout.findViewById(R.id.article_empty_layout);
        initArticleRecylerView();

        ModUtils.setTypeface(getActivity(), article_title, "bold.otf");
        ModUtils.setTypeface(getActivity(), article_empty_title, "regular.otf");
        ModUtils.setTypeface(getActivity(), article_empty_operation, "regular.otf");


        topic_layout = (LinearLayout)inflater.inflate(R.layout.profile_topic_layout, null, false);
        topic_title = (TextView) topic_layout.findViewById(R.id.topic_title);
        topic_divider_line = (View) topic_layout.findViewById(R.id.topic_divider_line);
        topic_empty_title = (TextView) topic_layout.findViewById(R.id.topic_empty_title);
        topic_empty_operation = (TextView) topic_layout.findViewById(R.id.topic_empty_operation);
        topic_empty_operation.setOnClickListener(this);
        topic_empty_layout = (LinearLayout) topic_layout.findViewById(R.id.topic_empty_layout);
        topicTabLayout = (TabLayout) topic_layout.findViewById(R.id.topic_tab_layout);

        ModUtils.setTypeface(getActivity(), topic_title, "bold.otf");
        ModUtils.setTypeface(getActivity(), topic_empty_title, "regular.otf");
        ModUtils.setTypeface(getActivity(), topic_empty_operation, "regular.otf");


        dynamic_layout = (LinearLayout)inflater.inflate(R.layout.profile_dynamic_layout, null, false);
        dynamic_title = (TextView) dynamic_layout.findViewById(R.id.dynamic_title);
        dynamic_divider_line = (View) dynamic_layout.findViewById(R.id.dynamic_divider_line);
        dynamic_recyclerView = (XRecyclerView) dynamic_layout.findViewById(R.id.dynamic_recyclerView);
        dynamic_empty_title = (TextView) dynamic_layout.findViewById(R.id.dynamic_empty_title);
        dynamic_empty_operation = (TextView) dynamic_layout.findViewById(R.id.dynamic_empty_operation);
        dynamic_empty_operation.setOnClickListener(this);
        dynamic_empty_layout = (LinearLayout) dynamic_layout.findViewById(R.id.dynamic_empty_layout);
        initDynamicRecylerView();

        ModUtils.setTypeface(getActivity(), dynamic_title, "bold.otf");
        ModUtils.setTypeface(getActivity(), dynamic_empty_title, "regular.otf");
        ModUtils.setTypeface(getActivity(), dynamic_empty_operation, "regular.otf");


        apply_layout = (LinearLayout)inflater.inflate(R.layout.profile_apply_super_layout, null, false);
        apply_title = (TextView) apply_layout.findViewById(R.id.apply_title);
        apply_divider_line = (View) apply_layout.findViewById(R.id.apply_divider_line);
        apply_info = (TextView) apply_layout.findViewById(R.id.apply_info);
        apply_img = (ImageView) apply_layout.findViewById(R.id.apply_img);
        apply_operation = (TextView) apply_layout.findViewById(R.id.apply_operation);
        apply_operation.setOnClickListener(this);

        ModUtils.setTypeface(getActivity(), apply_title, "bold.otf");
        ModUtils.setTypeface(getActivity(), apply_operation, "medium.otf");
        ModUtils.setTypeface(getActivity(), apply_info, "regular.otf");


        // The placeholder is also inflated detached. disposeShowView makes it visible and attaches
        // it only when another user's page has nothing to list.
        emptyLayout = (LinearLayout) inflater.inflate(R.layout.profile_dynamic_empty_layout, null, false);
        emptyInfo = (TextView) emptyLayout.findViewById(R.id.empty_info);
        ModUtils.setTypeface(getActivity(), emptyInfo, "regular.otf");
    }


    /**
     * Resets state from the previous pass, fills the measurement section and starts the article
     * download. Example: viewing another user with measuredDataDisplay true and showBodyInfo false
     * makes the measurement section the first child, with its weight-change block hidden. The
     * other sections are added later by disposeShowView.
     */
    private void refreshBody(ProfileEntity profile) {
        if (isLoad){
            return;
        }
        // The container must be cleared first because the section views are reused. addView throws
        // for a child that is still attached from the last pass.
        global_layout.removeAllViews();
        // Divider lines are shown again because disposeShowView hides the divider of whichever
        // section it places last.
        if (article_divider_line != null) article_divider_line.setVisibility(View.VISIBLE);
        if (dynamic_divider_line != null) dynamic_divider_line.setVisibility(View.VISIBLE);
        if (apply_divider_line != null) apply_divider_line.setVisibility(View.VISIBLE);
        // The lists are emptied so that a section whose new download comes back empty is counted
        // as empty by disposeShowView rather than keeping the old size.
        if (dynamicList != null && dynamicList.size() > 0) {
            dynamicList.clear();
        }
        if (topicList != null && topicList.size() > 0) {
            topicList.clear();
        }
        if (articleList != null && articleList.size() > 0) {
            articleList.clear();
        }
        // Set before the article request starts. The flag covers the whole chain, where each
        // download is started from the previous one's success handler, and it is cleared at the
        // end of disposeShowView or when the chain stops early.
        isLoad = true;
        profileEntity = profile;
        // Titles, the measurement section and the article download are all skipped when the
        // fragment has no host activity.
        if (((ProfileTabActivity) getActivity()) != null) {
            disposeTitleStr();
            // On the user's own profile the measurement section is hidden and never attached.
            if (((ProfileTabActivity) getActivity()).isMyProfile) {
                recentlyLayout.setVisibility(View.GONE);
            } else {
                if (profileEntity != null) {
                    if (profile.measuredDataDisplay) {
                        global_layout.addView(recentlyLayout);
                        recentlyLayout.setVisibility(View.VISIBLE);
                    } else {
                        recentlyLayout.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(profileEntity.strTime)) {
                        timeStr.setText(profileEntity.strTime);
                    }
                    // profile_step is a format string filled with the step count.
                    pedometerStr.setText(String.format(getString(R.string.profile_step), profileEntity.step));
                    if (!TextUtils.isEmpty(profileEntity.message)) {
                        bodyState.setText(profileEntity.message);
                    }

                    if (profileEntity.showBodyInfo) {
                        profileWeightChangeLayout.setVisibility(View.VISIBLE);
                        weightLine.setWeight(profileEntity.weightList);
                        fatLine.setWeight(profileEntity.fatList);
                        profileDateLine.setDateList(profileEntity.dateList);
                    } else {
                        profileWeightChangeLayout.setVisibility(View.GONE);
                    }

                }
            }
            // First link of the download chain. Its reply arrives in ArticleInterfaceClass, which
            // calls refreshArticle on success.
            articleGetDataModel.downLoad(((ProfileTabActivity) getActivity()).userId, 1, 10, articleInterfaceClass);
        }
    }

    /**
     * The own profile gets fixed section titles. For another user each title is a format string
     * filled with the male word when sex is 1 and the female word otherwise, so sex 0 or 2 both
     * give the female form.
     */
    private void disposeTitleStr(){
        if (profileEntity != null) {
            if (((ProfileTabActivity) getActivity()).isMyProfile) {
                article_title.setText(getString(R.string.profile_article));
                topic_title.setText(getString(R.string.profile_topic));
                dynamic_title.setText(getString(R.string.profile_dynamic));
            } else {
                if (profileEntity.sex == 1) {
                    article_title.setText(String.format(getString(R.string.prfile_other_info), getString(R.string.prfile_male)));
                    topic_title.setText(String.format(getString(R.string.prfile_other_info1), getString(R.string.prfile_male)));
                    dynamic_title.setText(String.format(getString(R.string.prfile_other_info2), getString(R.string.prfile_male)));
                } else {
                    article_title.setText(String.format(getString(R.string.prfile_other_info), getString(R.string.prfile_female)));
                    topic_title.setText(String.format(getString(R.string.prfile_other_info1), getString(R.string.prfile_female)));
                    dynamic_title.setText(String.format(getString(R.string.prfile_other_info2), getString(R.string.prfile_female)));
                }
            }
        }
    }
    // 初始化文章列表
    private void initArticleRecylerView(){
        // The adapter is bound to the current articleList object and the article data model.
        // setArticleType(0) is applied before the adapter is attached.
        FastScrollLinearLayoutManager layoutManager = new FastScrollLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        article_recyclerView.setLayoutManager(layoutManager);
        // 禁止嵌套滑动
        article_recyclerView.setNestedScrollingEnabled(false);
        articleAdapter = new AffectionRecyclerViewAdapter(getActivity(), articleList, articleGetDataModel);
        articleAdapter.setArticleType(0);
        article_recyclerView.setAdapter(articleAdapter);
        // Divider sizes are given in dp and passed through ModUtils.dip2px before use. The same
        // values are used for the dynamics list.
        DividerLineAffection articleDividerLine = new DividerLineAffection(0);
        articleDividerLine.setHeight(ModUtils.dip2px(getActivity(), 0.5f));
        articleDividerLine.setLeft(ModUtils.dip2px(getActivity(), 16f));
        articleDividerLine.setRight(ModUtils.dip2px(getActivity(), 16f));
        articleDividerLine.setColor(Color.parseColor("#dbdde1"));
        article_recyclerView.addItemDecoration(articleDividerLine);
    }
    // 初始化动态列表
    private void initDynamicRecylerView(){
        // Built like the article list, but with the dynamics list, the dynamics data model and
        // setDynamicType(0).
        FastScrollLinearLayoutManager layoutManager = new FastScrollLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dynamic_recyclerView.setLayoutManager(layoutManager);
        // 禁止嵌套滑动
        dynamic_recyclerView.setNestedScrollingEnabled(false);
        dynamicAdapter = new AffectionRecyclerViewAdapter(getActivity(), dynamicList, dynamicGetDataModel);
        dynamicAdapter.setDynamicType(0);
        dynamic_recyclerView.setAdapter(dynamicAdapter);
        DividerLineAffection dynamicDividerLine = new DividerLineAffection(0);
        dynamicDividerLine.setHeight(ModUtils.dip2px(getActivity(), 0.5f));
        dynamicDividerLine.setLeft(ModUtils.dip2px(getActivity(), 16f));
        dynamicDividerLine.setRight(ModUtils.dip2px(getActivity(), 16f));
        dynamicDividerLine.setColor(Color.parseColor("#dbdde1"));
        dynamic_recyclerView.addItemDecoration(dynamicDividerLine);
    }

    /**
     * The three section titles are registered as clickable here. refreshArticle, refreshTopic and
     * refreshDynamic later enable or disable each one depending on whether its list has items, and
     * a disabled view does not deliver clicks to onClick.
     */
    private void initEvents() {
        article_title.setOnClickListener(this);
        topic_title.setOnClickListener(this);
        dynamic_title.setOnClickListener(this);
        profileWeightChangeLayout.setOnClickListener(this);
    }
    // 获取个人主页数据
    private void initData() {
        // Also called from eventBus to reload. The reply reaches refreshBody through
        // ProfileBodyHandler.
        mController.getProfileData(((ProfileTabActivity) getActivity()).userId);
    }



    /**
     * Handles every listener registered in initView and initEvents, switching on the view id. The
     * parameter v hides the root-view field of the same name.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.profile_weight_change_lay:
                // The web page receives the viewed user's id under the key friendUserId.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("friendUserId", String.valueOf(((ProfileTabActivity) getActivity()).userId));
                WebViewUtils.jumpProfileWeightListActivity(getActivity(), "app/friend/friendreport.html", map);
                break;
            // Selects the host's tab at index 2, so the host's TabLayout must have at least three
            // tabs.
            case R.id.article_title:
                ((ProfileTabActivity) getActivity()).getTabLayout().getTabAt(2).select();
                break;
            case R.id.article_empty_operation:
                WebViewUtils.jumpHowCreateArticle(getActivity());
                break;
            // Passes the viewed user's id to the topic list as the userId extra.
            case R.id.topic_title:
                intent = new Intent();
                intent.setClass(getActivity(), ProfileTopicListActivity.class);
                intent.putExtra("userId", ((ProfileTabActivity) getActivity()).userId);
                startActivity(intent);
                break;
            // Opens the general topic list with isFrom set to 1.
            case R.id.topic_empty_operation:
                intent = new Intent();
                intent.setClass(getActivity(), TopicListAct.class);
                intent.putExtra("isFrom", 1);
                startActivity(intent);
                break;
            // Selects the host's tab at index 1.
            case R.id.dynamic_title:
                ((ProfileTabActivity) getActivity()).getTabLayout().getTabAt(1).select();
                break;
            case R.id.dynamic_empty_operation:
                intent = new Intent();
                intent.setClass(getActivity(), PostArticleActivity.class);
                startActivity(intent);
                break;
            case R.id.apply_operation:
                WebViewUtils.jumpSuperApply(getActivity());
                break;
        }
    }

    /**
     * Only the dynamics adapter is updated by this callback. The article adapter is left as it is.
     */
    @Override
    public void updateItem(RefreshPraiseOrDelete entity) {
        if (dynamicAdapter != null) {
            dynamicAdapter.updateItem(entity);
        }
    }

    @Override
    public void deleteItem(AffectionDeleteEntity entity) {

    }

    @Override
    public void refreshList() {

    }

    /**
     * Handles the reply to the article request. A non-null result moves the chain on through
     * refreshArticle. A failure clears isLoad and closes the host's loading dialog, which ends the
     * chain before topics and dynamics are requested.
     */
    public static class ArticleInterfaceClass extends AffectionInterface {
        public WeakReference<ProfileFragment> mHandlerActivityRef;

        public ArticleInterfaceClass(ProfileFragment checkActivity) {
            mHandlerActivityRef = new WeakReference<ProfileFragment>(checkActivity);
        }

        @Override
        public void success(AffectionGetDataEntity entity) {
            if (mHandlerActivityRef.get() != null) {
                if (entity != null) {
                    mHandlerActivityRef.get().refreshArticle(entity.getList());
                }
            }
        }

        @Override
        public void nextPageSucess(AffectionGetDataEntity entity) {
            if(mHandlerActivityRef.get() != null){

            }
        }

        @Override
        public void failed(String error) {
            if (mHandlerActivityRef.get() != null) {
                mHandlerActivityRef.get().isLoad = false;
                if (mHandlerActivityRef.get().getActivity() != null) {
                    ((ElneriaFragmentActivity) mHandlerActivityRef.get().getActivity()).dissMissLoading();
                }
            }
        }

        @Override
        public void nextPagefailed(String error) {

        }
    }

    /**
     * Unlike the article handler, success also checks isAdded(). If the fragment is no longer
     * attached, the chain stops here and isLoad is cleared so a later profile result can rebuild
     * the page.
     */
    public static class TopicInterfaceClass extends AffectionInterface {
        public WeakReference<ProfileFragment> mHandlerActivityRef;

        public TopicInterfaceClass(ProfileFragment checkActivity) {
            mHandlerActivityRef = new WeakReference<ProfileFragment>(checkActivity);
        }

        @Override
        public void success(AffectionGetDataEntity entity) {
            if (mHandlerActivityRef.get() != null && mHandlerActivityRef.get().isAdded()) {
                if (entity != null) {
                    mHandlerActivityRef.get().refreshTopic(entity.getList());
                }
            } else if (mHandlerActivityRef.get() != null) {
                mHandlerActivityRef.get().isLoad = false;
            }

        }

        @Override
        public void nextPageSucess(AffectionGetDataEntity entity) {
            if(mHandlerActivityRef.get() != null){
                
            }
        }

        @Override
        public void failed(String error) {
            if (mHandlerActivityRef.get() != null){
                mHandlerActivityRef.get().isLoad = false;
                if( (ElneriaFragmentActivity) mHandlerActivityRef.get().getActivity() != null){
                    ((ElneriaFragmentActivity) mHandlerActivityRef.get().getActivity()).dissMissLoading();
                }
            }
        }

        @Override
        public void nextPagefailed(String error) {

        }
    }

    /**
     * Handles the last reply in the chain. refreshDynamic, reached on success, ends in
     * disposeShowView, which clears isLoad. A failure clears it here instead.
     */
    public static class DynamicInterfaceClass extends AffectionInterface {
        public WeakReference<ProfileFragment> mHandlerActivityRef;

        public DynamicInterfaceClass(ProfileFragment checkActivity) {
            mHandlerActivityRef = new WeakReference<ProfileFragment>(checkActivity);
        }

        @Override
        public void success(AffectionGetDataEntity entity) {
            if (mHandlerActivityRef.get() != null) {
                if (entity != null) {
                    mHandlerActivityRef.get().refreshDynamic(entity.getList());
                }
            }
        }
        @Override
        public void nextPageSucess(AffectionGetDataEntity entity) {
            if(mHandlerActivityRef.get() != null){
                
            }
        }

        @Override
        public void failed(String error) {
            if (mHandlerActivityRef.get() != null){
                mHandlerActivityRef.get().isLoad = false;
                if( (ElneriaFragmentActivity) mHandlerActivityRef.get().getActivity() != null){
                    ((ElneriaFragmentActivity) mHandlerActivityRef.get().getActivity()).dissMissLoading();
                }
            }
        }

        @Override
        public void nextPagefailed(String error) {

        }
    }


    /**
     * Example: a list of 3 articles shows the recycler, enables the title and makes articleList
     * that list. A null or empty list shows the empty-state block and leaves articleList as the
     * list refreshBody emptied, so disposeShowView sees size 0. Either way the topic download is
     * started next.
     */
    private void refreshArticle(List<AffectionBaseEntity> list) {
        if (list != null && list.size() > 0) {
            // The setting_next drawable sits at the title's right end only while the section has
            // items, together with enabling the title for clicks.
            article_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.setting_next, 0);
            article_title.setEnabled(true);
            article_empty_layout.setVisibility(View.GONE);
            article_recyclerView.setVisibility(View.VISIBLE);
            articleList = list;
            articleAdapter.setData(list);
            articleAdapter.notifyDataSetChanged();
        } else {
            article_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            article_title.setEnabled(false);
            article_recyclerView.setVisibility(View.GONE);
            article_empty_layout.setVisibility(View.VISIBLE);
        }
        // Second link of the chain, using the same user id and arguments as the article request.
        // Without a host activity the chain stops here and isLoad is released.
        if (((ProfileTabActivity) getActivity()) != null){
            topicGetDataModel.downLoad(((ProfileTabActivity) getActivity()).userId, 1, 10, topicInterfaceClass);
        } else {
            isLoad = false;
        }

    }

    /**
     * An inner class rather than a static one because it needs getActivity() for the typeface. It
     * wraps one tab's custom view inflated from profile_topic_item_layout.
     */
    class TopicViewHolder {

        TextView topicTitle;
        SimpleDraweeView topicImage;


        public TopicViewHolder(View view) {
            topicTitle = (TextView) view.findViewById(R.id.topic_title);
            topicImage = (SimpleDraweeView) view.findViewById(R.id.topic_image);
            ModUtils.setTypeface(getActivity(), topicTitle, "medium.otf");
        }
    }

    /**
     * Shows topics as custom tabs in topicTabLayout rather than as a list. Example: 2 topics
     * remove any old tabs and add tabs 0 and 1, each with the item layout, a click handler and a
     * header image. An empty or null list hides the tab strip and shows the empty-state block. In
     * both cases the dynamics download follows.
     */
    private void refreshTopic(List<AffectionBaseEntity> list) {
        if (list != null && list.size() > 0) {
            topicList = list;
            topic_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.setting_next, 0);
            topic_title.setEnabled(true);
            topic_empty_layout.setVisibility(View.GONE);
            topicTabLayout.setVisibility(View.VISIBLE);
            // Old tabs are removed so a repeated refresh does not add a second set. getTabAt(i)
            // below depends on the new tabs starting at index 0.
            if (topicTabLayout.getTabCount() > 0){
                topicTabLayout.removeAllTabs();
            }
            for (int i = 0; i < list.size(); i++) {
                topicTabLayout.addTab(topicTabLayout.newTab());
                // Every element must be a ProfileTopicEntity, because any other
                // AffectionBaseEntity subtype fails this cast.
                final ProfileTopicEntity entity = (ProfileTopicEntity)list.get(i);
                final TabLayout.Tab tab = topicTabLayout.getTabAt(i);
                tab.setCustomView(R.layout.profile_topic_item_layout);

                // The entity is stored as the view's tag and read back on click, so the listener
                // uses whatever entity the tag holds at that moment.
                tab.getCustomView().setTag(entity);
                tab.getCustomView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The topic title is URL-encoded as UTF-8 and passed with the topic id
                            // as a string and the constant 8. Every Java platform must support
                            // UTF-8, so the catch branch is not expected to run.
                            WebViewUtils.jumpProfileTopic(getActivity(), URLEncoder.encode(((ProfileTopicEntity) tab.getCustomView().getTag()).getTopicTitle(), "UTF-8"), ((ProfileTopicEntity) tab.getCustomView().getTag()).getTopicId() + "", 8);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });

                holder = new TopicViewHolder(tab.getCustomView());
                // topic_title is a format string filled with the topic's title.
                holder.topicTitle.setText(String.format(getString(R.string.topic_title), entity.getTopicTitle()));
                ImageUtils.showUrlBlur(holder.topicImage,entity.getTopicHead(),18,12);
            }
        } else {
            topic_empty_layout.setVisibility(View.VISIBLE);
            topic_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            topic_title.setEnabled(false);
            topicTabLayout.setVisibility(View.GONE);
        }
        // Third link of the chain, using the same arguments as the earlier two. Without an
        // activity the chain stops here and isLoad is released.
        if (getActivity() != null) {
            dynamicGetDataModel.downLoad(((ProfileTabActivity) getActivity()).userId, 1, 10, dynamicInterfaceClass);
        } else {
            isLoad = false;
        }
    }

    /**
     * The loading dialog is dismissed first because this is the last download of the chain. The
     * rest mirrors refreshArticle, and disposeShowView then lays out the page from the three
     * lists.
     */
    private void refreshDynamic(List<AffectionBaseEntity> list) {
        if ((ElneriaFragmentActivity) getActivity() != null){
            ((ElneriaFragmentActivity) getActivity()).dissMissLoading();
        }
        if (list != null && list.size() > 0) {
            dynamic_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.setting_next, 0);
            dynamic_title.setEnabled(true);
            dynamic_empty_layout.setVisibility(View.GONE);
            dynamic_recyclerView.setVisibility(View.VISIBLE);
            dynamicList = list;
            dynamicAdapter.setData(list);
            dynamicAdapter.notifyDataSetChanged();
        } else {
            dynamic_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            dynamic_title.setEnabled(false);
            dynamic_recyclerView.setVisibility(View.GONE);
            dynamic_empty_layout.setVisibility(View.VISIBLE);
        }
        disposeShowView();
    }

    /**
     * Chooses which sections to attach, and in what order, from whose profile it is, userType, and
     * which lists have items. Whenever the last attached view is a section, that section's divider
     * line is hidden. Example: another user with userType 1, 3 articles, 0 topics and 2 dynamics
     * gets the article section, then dynamics with its divider hidden.
     */
    private void disposeShowView() {
        if (profileEntity != null && getActivity() != null) {
            if (((ProfileTabActivity) getActivity()).isMyProfile) {
                // Own profile with userType 1: the topic section is added whenever dynamics exist,
                // even with no topics, and then shows its empty state. The article section goes
                // last when it has no items and first when it has some. Example: 0 articles and 0
                // dynamics give dynamics, then articles.
                if (profileEntity.userType == 1) {
                    if (articleList != null && articleList.size() <= 0) {
                        if (dynamicList != null && dynamicList.size() > 0 && topicList != null && topicList.size() > 0) {
                            global_layout.addView(topic_layout);
                            global_layout.addView(dynamic_layout);
                            if (article_divider_line != null) {
                                article_divider_line.setVisibility(View.GONE);
                            }
                            global_layout.addView(article_layout);
                        } else if (dynamicList != null && dynamicList.size() > 0 && topicList != null && topicList.size() <= 0) {
                            global_layout.addView(topic_layout);
                            global_layout.addView(dynamic_layout);
                            if (article_divider_line != null) {
                                article_divider_line.setVisibility(View.GONE);
                            }
                            global_layout.addView(article_layout);
                        } else if (dynamicList != null && dynamicList.size() <= 0) {
                            global_layout.addView(dynamic_layout);
                            if (article_divider_line != null) {
                                article_divider_line.setVisibility(View.GONE);
                            }
                            global_layout.addView(article_layout);
                        }
                    } else if (articleList != null && articleList.size() > 0) {
                        if (dynamicList != null && dynamicList.size() > 0 && topicList != null && topicList.size() > 0) {
                            global_layout.addView(article_layout);
                            global_layout.addView(topic_layout);
                            if (dynamic_divider_line != null) {
                                dynamic_divider_line.setVisibility(View.GONE);
                            }
                            global_layout.addView(dynamic_layout);
                        } else if (dynamicList != null && dynamicList.size() > 0 && topicList != null && topicList.size() <= 0) {
                            global_layout.addView(article_layout);
                            global_layout.addView(topic_layout);
                            if (dynamic_divider_line != null) {
                                dynamic_divider_line.setVisibility(View.GONE);
                            }
                            global_layout.addView(dynamic_layout);
                        } else if (dynamicList != null && dynamicList.size() <= 0) {
                            global_layout.addView(article_layout);
                            if (dynamic_divider_line != null) {
                                dynamic_divider_line.setVisibility(View.GONE);
                            }
                            global_layout.addView(dynamic_layout);
                        }
                    }
                } else {
                    // Own profile with any other userType: the apply section always closes the
                    // page. It comes after the dynamics section and, when dynamics exist, after
                    // the topic section.
                    if (dynamicList != null && dynamicList.size() > 0 && topicList != null && topicList.size() > 0) {
                        global_layout.addView(topic_layout);
                        global_layout.addView(dynamic_layout);
                        if (apply_divider_line != null) {
                            apply_divider_line.setVisibility(View.GONE);
                        }
                        global_layout.addView(apply_layout);
                    } else if (dynamicList != null && dynamicList.size() > 0 && topicList != null && topicList.size() <= 0) {
                        global_layout.addView(topic_layout);
                        global_layout.addView(dynamic_layout);
                        if (apply_divider_line != null) {
                            apply_divider_line.setVisibility(View.GONE);
                        }
                        global_layout.addView(apply_layout);
                    } else if (dynamicList != null && dynamicList.size() <= 0) {
                        global_layout.addView(dynamic_layout);
                        if (apply_divider_line != null) {
                            apply_divider_line.setVisibility(View.GONE);
                        }
                        global_layout.addView(apply_layout);
                    }
                    // superStatus 1 hides the image and the action and shows the prfile_info4
                    // text, the same state the APPLY_SUPER watcher case sets. superStatus 3 hides
                    // only the image, appends refuseMessage to the prfile_info11 text when one is
                    // present, and relabels the action. Any other value leaves the apply section
                    // as inflated.
                    if (profileEntity.superStatus == 1) {
                        apply_img.setVisibility(View.GONE);
                        apply_operation.setVisibility(View.GONE);
                        apply_info.setText(getString(R.string.prfile_info4));
                    } else if (profileEntity.superStatus == 3) {
                        apply_img.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(profileEntity.refuseMessage)){
                            apply_info.setText(getString(R.string.prfile_info11) + profileEntity.refuseMessage);
                        }
                        apply_operation.setText(getString(R.string.prfile_info9));
                    }
                }
            } else {
                // Another user's profile has no apply section, and its topic section appears only
                // when both topics and dynamics exist. With no dynamics the page shows the article
                // section alone, or the placeholder when there are no articles either.
                if (profileEntity.userType == 1) {
                    if (articleList != null && articleList.size() <= 0) {
                        if (dynamicList != null && dynamicList.size() > 0 && topicList != null && topicList.size() > 0) {
                            global_layout.addView(topic_layout);
                            if (dynamic_divider_line != null) {
                                dynamic_divider_line.setVisibility(View.GONE);
                            }
                            global_layout.addView(dynamic_layout);
                        } else if (dynamicList != null && dynamicList.size() > 0 && topicList != null && topicList.size() <= 0) {
                            if (dynamic_divider_line != null) {
                                dynamic_divider_line.setVisibility(View.GONE);
                            }
                            global_layout.addView(dynamic_layout);
                        } else if (dynamicList != null && dynamicList.size() <= 0) {
                            // Example: 0 articles and 0 dynamics land here, so the visitor sees
                            // only the placeholder with the prfile_other_info4 text, whatever the
                            // topic count.
                            emptyLayout.setVisibility(View.VISIBLE);
                            global_layout.addView(emptyLayout);
                            emptyInfo.setText(getString(R.string.prfile_other_info4));
                        }
                    } else if (articleList != null && articleList.size() > 0) {
                        if (dynamicList != null && dynamicList.size() > 0 && topicList != null && topicList.size() > 0) {
                            global_layout.addView(article_layout);
                            global_layout.addView(topic_layout);
                            if (dynamic_divider_line != null) {
                                dynamic_divider_line.setVisibility(View.GONE);
                            }
                            global_layout.addView(dynamic_layout);
                        } else if (dynamicList != null && dynamicList.size() > 0 && topicList != null && topicList.size() <= 0) {
                            global_layout.addView(article_layout);
                            if (dynamic_divider_line != null) {
                                dynamic_divider_line.setVisibility(View.GONE);
                            }
                            global_layout.addView(dynamic_layout);
                        } else if (dynamicList != null && dynamicList.size() <= 0) {
                            if (article_divider_line != null) {
                                article_divider_line.setVisibility(View.GONE);
                            }
                            global_layout.addView(article_layout);
                        }
                    }
                } else {
                    // Same as the userType 1 case without articles, so the article section is
                    // never shown for these users.
                    if (dynamicList != null && dynamicList.size() > 0 && topicList != null && topicList.size() > 0) {
                        global_layout.addView(topic_layout);
                        if (dynamic_divider_line != null) {
                            dynamic_divider_line.setVisibility(View.GONE);
                        }
                        global_layout.addView(dynamic_layout);
                    } else if (dynamicList != null && dynamicList.size() > 0 && topicList != null && topicList.size() <= 0) {
                        if (dynamic_divider_line != null) {
                            dynamic_divider_line.setVisibility(View.GONE);
                        }
                        global_layout.addView(dynamic_layout);
                    } else if (dynamicList != null && dynamicList.size() <= 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        global_layout.addView(emptyLayout);
                        emptyInfo.setText(getString(R.string.prfile_other_info4));
                    }
                }
            }
        }
        // Here isLoad returns to false at the end of the article, topic and dynamic chain; a chain
        // that stops early also clears it. Until then refreshBody ignores any newer profile
        // result, so the sections are never rebuilt twice over one another.
        isLoad = false;
    }

    /**
     * Undoes both registrations made during view creation. onViewCreated restores the RxBus one if
     * the view is built again.
     */
    @Override
    public void onDestroyView() {
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
        super.onDestroyView();
        DynamicDataChange.getInstance().deleteObserver(watcher);
    }

    /**
     * Delivered on the main thread. Event codes 1002 and 1003 request the profile again, and
     * refreshBody clears global_layout itself when the reply arrives. Other codes are ignored, and
     * a reply that arrives while a chain is running is dropped by refreshBody's isLoad check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventEntity event) {
        switch (event.what) {
            case 1002:
            case 1003:
                initData();
                break;
        }
    }

    /**
     * Reacts to DynamicDataChange notifications by payload type: an Integer code, a
     * RefreshPraiseOrDelete or an AffectionDeleteEntity. Most cases clear global_layout and
     * request the profile again, which reruns the whole chain. Only two cases patch a single
     * adapter item in place.
     */
    DynamicDataWatcher watcher = new DynamicDataWatcher() {

        @Override
        public void update(Observable observable, Object data) {
            if (data instanceof Integer) {
                Integer i = (Integer) data;
                switch (i) {
                    case ProfileTabActivity.PUBLISH_DYNAMIC_SUCCESS:
                        // Reload pattern: empty the container, then request the profile. The reply
                        // reaches refreshBody through ProfileBodyHandler.
                        if (global_layout != null) {
                            global_layout.removeAllViews();
                        }
                        if (mController != null) {
                            mController.getProfileData(((ProfileTabActivity) getActivity()).userId);
                        }
                        break;
                    case ProfileTabActivity.APPLY_SUPER:
                        // Records superStatus 1 on the host activity's own profile copy, not on
                        // this fragment's profileEntity. It then puts the apply section into the
                        // state disposeShowView gives superStatus 1, without a reload.
                        if (((ProfileTabActivity) getActivity()).profileEntity != null){
                            ((ProfileTabActivity) getActivity()).profileEntity.superStatus = 1;
                        }
                        apply_img.setVisibility(View.GONE);
                        apply_operation.setVisibility(View.GONE);
                        apply_info.setText(getString(R.string.prfile_info4));
                        break;
                }
            } else if (data instanceof RefreshPraiseOrDelete) {
                RefreshPraiseOrDelete entity = (RefreshPraiseOrDelete) data;
                // Refresh type 4100 updates one row of the dynamics adapter and 4101 one row of
                // the article adapter. 4103 and 4105 reload the whole page, and other types are
                // ignored.
                if (entity.getRefreshType() == 4100) {
                    if (dynamicAdapter != null) {
                        dynamicAdapter.updateProfileItem(entity);
                    }
                } else if (entity.getRefreshType() == 4101) {
                    if (articleAdapter != null) {
                        articleAdapter.updateProfileItem(entity);
                    }
                } else if (entity.getRefreshType() == 4103) {
                    if (global_layout != null) {
                        global_layout.removeAllViews();
                    }
                    if (mController != null) {
                        mController.getProfileData(((ProfileTabActivity) getActivity()).userId);
                    }
                } else if (entity.getRefreshType() == 4105) {
                    if (global_layout != null) {
                        global_layout.removeAllViews();
                    }
                    if (mController != null) {
                        mController.getProfileData(((ProfileTabActivity) getActivity()).userId);
                    }
                }
            } else if (data instanceof AffectionDeleteEntity) {
                // Each of the four deletion types reloads the page. A deletion can change list
                // sizes, and those sizes decide the section order, so the rebuild recomputes it
                // from the new counts. Other refresh types are ignored.
                AffectionDeleteEntity entity = (AffectionDeleteEntity) data;
                if (entity.getRefreshType() == 4100) {
                    if (global_layout != null) {
                        global_layout.removeAllViews();
                    }
                    if (mController != null) {
                        mController.getProfileData(((ProfileTabActivity) getActivity()).userId);
                    }
                } else if (entity.getRefreshType() == 4101) {
                    if (global_layout != null) {
                        global_layout.removeAllViews();
                    }
                    if (mController != null) {
                        mController.getProfileData(((ProfileTabActivity) getActivity()).userId);
                    }
                } else if (entity.getRefreshType() == 4103) {
                    if (global_layout != null) {
                        global_layout.removeAllViews();
                    }
                    if (mController != null) {
                        mController.getProfileData(((ProfileTabActivity) getActivity()).userId);
                    }
                } else if (entity.getRefreshType() == 4105) {
                    if (global_layout != null) {
                        global_layout.removeAllViews();
                    }
                    if (mController != null) {
                        mController.getProfileData(((ProfileTabActivity) getActivity()).userId);
                    }
                }
            }
        }
    };

}
