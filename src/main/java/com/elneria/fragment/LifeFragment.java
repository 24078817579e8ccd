/*
 * Shows a pull-to-refresh feed of posts under a header row of topic tabs, using one
 * AffectionGetDataModel for topics and another for the feed. A refresh first requests topics; the
 * topic callback builds the tabs and then requests the feed's first page, and a failed topic
 * request still requests the feed. Reaching the bottom of the list requests the next feed page,
 * with the isToBottom and isStartDownLoad flags letting at most one such request start until the
 * previous one returns, while the footer views switch between loading, empty and message states.
 * Responses arrive through static callback classes that hold the fragment weakly. Topic tab clicks
 * and the publish button check the login state and either navigate or show a login prompt dialog.
 */
package com.elneria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.elneria.R;
import com.elneria.activity.common.PostArticleActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.browserlibrary.widget.RefreshPraiseOrDelete;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.fragment.food.FoodBaseFragment;
import com.elneria.login.LoginServer;
import com.elneria.model.community.AffectionBaseEntity;
import com.elneria.model.community.AffectionDeleteEntity;
import com.elneria.model.community.AffectionFollowExpertEntity;
import com.elneria.model.community.AffectionGetDataEntity;
import com.elneria.model.community.AffectionGetDataModel;
import com.elneria.model.community.AffectionInterface;
import com.elneria.model.community.CommunityLifeTopicEntity;
import com.elneria.recyclerview.adapter.AffectionFooterAdapter;
import com.elneria.recyclerview.adapter.AffectionRecyclerViewAdapter;
import com.elneria.recyclerview.itemlistener.AffectionRecyclerViewItemListener;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.recyclerview.itemlistener.OnRcvScrollListener;
import com.elneria.recyclerview.tools.DividerLineAffection;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.recyclerView.XRecyclerView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own refresh and click listener, and the feed model reports deletions, full
 * refreshes and item updates back through deleteItem, refreshList and updateItem.
 */
public class LifeFragment extends FoodBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AffectionGetDataModel.AffectionDataChangeListener, AffectionGetDataModel.AffectionDataRefreshListener<AffectionFollowExpertEntity.ExpertCardBean> {

    /**
     * Root view kept across view re-creation; onCreateView reuses it, and initView and
     * initSwipeRefreshLayout look up their children from it.
     */
    private ViewGroup v;
    //下拉刷新的控件
    private SwipeRefreshLayout swipeLayout;
    /**
     * Host captured in onAttach; getFinalActivity falls back to it when getActivity() returns
     * null, and both dialogs use it directly.
     */
    private Activity activity;
    private ElneriaApplication app;
    /**
     * Feed model: loads the post list page by page and has this fragment registered as its change
     * and refresh listener.
     */
    private AffectionGetDataModel affectionGetDataModel;


    private ImageView mFooter_load;
    private TextView mFooter_text;
    private ImageView footer_image;
    private XRecyclerView recyclerView;
    private AffectionRecyclerViewAdapter dynAdapter;
    /**
     * Separate model used only for the topic request started in onRefresh.
     */
    private AffectionGetDataModel topicGetDataModel;


    private AffectionFollowExpertEntity.ExpertCardBean expertCardBean;
    /**
     * Entries behind the topic tabs: at most five topics plus one "more" entry, rebuilt on each
     * refreshTopic.
     */
    private List<AffectionBaseEntity> topicList = new ArrayList<>();
    private TopicInterfaceClass topicInterfaceClass = new TopicInterfaceClass(this);
    private View topic_divider_line;
    private TextView topic_title;
    private TextView dynamic_title;
    private TabLayout topicTabLayout;
    private TextView topic_empty_title;
    private TextView topic_empty_operation;
    private LinearLayout topic_empty_layout;
    private LinearLayout headerView;
    private TextView publish_dynamic;
    /**
     * Feed items given to the adapter; initData swaps in a new list and addData appends to the
     * current one.
     */
    private List<AffectionBaseEntity> list = new ArrayList<AffectionBaseEntity>();

    /**
     * Set once a page has arrived so onBottom may request the next page; cleared while that
     * request is pending.
     */
    private boolean isToBottom = false;
    private boolean loading = false;
    /**
     * Set while a next-page request is pending, so further bottom hits leave the loading footer
     * untouched.
     */
    private boolean isStartDownLoad = false;
    private boolean isNoMoreListData;

    public void addFollowExpertData() {

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void dataRefresh(AffectionFollowExpertEntity.ExpertCardBean obj) {

    }


    /**
     * Callback for the topic request. It holds the fragment through a WeakReference so a pending
     * response does not keep a destroyed fragment alive, and it hands the topic list to
     * refreshTopic, which then starts the feed request.
     */
    public static class TopicInterfaceClass extends AffectionInterface{
        public WeakReference<LifeFragment> mHandlerActivityRef;
        public TopicInterfaceClass(LifeFragment f) {
            mHandlerActivityRef = new WeakReference(f);
        }
        @Override
        public void success(AffectionGetDataEntity affectionGetDataEntity) {
            if (mHandlerActivityRef.get() == null) {
                return;
            }
            if(affectionGetDataEntity != null){
                mHandlerActivityRef.get().refreshTopic(affectionGetDataEntity.getList());
            }
        }
        @Override
        public void nextPageSucess(AffectionGetDataEntity affectionGetDataEntity) {
            mHandlerActivityRef.get();
        }
        @Override
        public void failed(String msg) {
            LifeFragment f = mHandlerActivityRef.get();
            if (f == null) {
                return;
            }
            // The feed is still loaded when the topic request fails.
            f.affectionGetDataModel.downLoad(f.app.getUser_id(), 1, 10, f.affectionInterface);
        }
        @Override
        public void nextPagefailed(String msg) {
        }
    }











    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ElneriaLog.i("elneria", "Friend--onCreate");
        // app must be set before any request, because every downLoad and nextPage call reads
        // app.getUser_id().
        app = (ElneriaApplication) getFinalActivity().getApplication();

        affectionGetDataModel = new AffectionGetDataModel(getFinalActivity(),10);
        affectionGetDataModel.setAffectionDataChangeListener(this);
        affectionGetDataModel.setAffectionDataRefreshListener(this);
        if (RequestEntity.appver.equals("100")){
            affectionGetDataModel.setMainProgramId(8);
        }else {
            affectionGetDataModel.setMainProgramId(17);
        }
        // The topic model gets no listeners, so only the feed model reports deletions and
        // refreshes to this fragment.
        topicGetDataModel = new AffectionGetDataModel(getFinalActivity(), 9);

        // The isRegistered check prevents a double registration; onDestroy undoes it, and eventBus
        // receives the posted events.
        if(!RxBus.getDefault().isRegistered(this)){
            RxBus.getDefault().register(this);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == v) {
            v = (ViewGroup) inflater.inflate(R.layout.fragment_life, container, false);
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
        ViewGroup p = (ViewGroup) v.getParent();
        if (p != null) {
            p.removeView(v);
        }
        ElneriaLog.i("elneria", "Life--onCreateView");
        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ElneriaLog.i("elneria", "Friend--onViewCreate");
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    protected void onFragmentFirstVisible() {
        initSwipeRefreshLayout();
    }

    private void initView(View view) {
        publish_dynamic = (TextView)v.findViewById(R.id.publish_dynamic);
        // For A/B test type 1 the publish button is hidden, though it still gets the click
        // listener.
        if (ElneriaApplication.latin_abTest_type == 1) {
            publish_dynamic.setVisibility(View.GONE);
        }
        publish_dynamic.setOnClickListener(this);
        initRecyclerView(view);
    }
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView.OnScrollListener swipeScrollListener;
    private void initRecyclerView(View view) {
        recyclerView = (XRecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        linearLayoutManager = new LinearLayoutManager(getFinalActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                /*设置布局管理器*/
        recyclerView.setLayoutManager(linearLayoutManager);
                /*设置adapter*/
        dynAdapter = new AffectionRecyclerViewAdapter(getFinalActivity(),list, affectionGetDataModel);
        // The footer adapter wraps dynAdapter to add a header and footer, whose views reach
        // initHeaderView and initFooterView through createHeaderFooterView.
        AffectionFooterAdapter footerAdapter = new AffectionFooterAdapter(getFinalActivity(),dynAdapter);
        footerAdapter.setNeedHeader(true);
        footerAdapter.setHeadType(7);
        recyclerView.setAdapter(footerAdapter);

        dynAdapter.setOnRecyclerViewItemClickListener(onItemListener);
        dynAdapter.setType(3);
        // setOnScrollListener sets the single legacy listener, while the swipe listener below is
        // added to the separate listener list, so both get scroll events.
        recyclerView.setOnScrollListener(onBootomLitener);
        footerAdapter.setCreateViewListener(createHeaderFooterView);
        // Removing the previous swipe listener keeps listeners from piling up when the view is
        // re-created around the same cached RecyclerView.
        if (swipeScrollListener != null) {
            recyclerView.removeOnScrollListener(swipeScrollListener);
        }
        swipeScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(swipeLayout == null)return;
                super.onScrolled(recyclerView, dx, dy);

                // The first attached child's top decides: a top of -40 means content is scrolled
                // past the edge and pull-to-refresh is disabled; 0 or more, or no children,
                // enables it.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
                swipeLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        };
        recyclerView.addOnScrollListener(swipeScrollListener);


    }
    /**
     * Loads the first page: stops the spinner, rebinds the adapter, re-arms bottom loading, then
     * shows the empty footer with msg for an empty page or hides the footer otherwise.
     */
    private void initData(List<AffectionBaseEntity> list,String msg){
        if (this.list != null && this.list.size() > 0) {
            this.list.clear();
        }
        this.list = list;
        // swipeLayout is non-null here because first-page requests are started only from the
        // onRefresh chain, which needs swipe setup to have run.
        swipeLayout.setRefreshing(false);
        dynAdapter.setData(list);
        dynAdapter.notifyDataSetChanged();
        // Re-arms onBottom so the next bottom hit requests page two.
        isToBottom = true;
        isStartDownLoad = false;
        if(list.size() <= 0){
            refreshUpLoading(false, msg);
        } else {
            dataEnd();
        }
    }

    /**
     * Hides all footer views and stops the loading animation; each view is null-checked because
     * the footer may not exist yet.
     */
    private void dataEnd() {
        if (footer_image != null)
            footer_image.setVisibility(View.GONE);
        if (mFooter_text != null)
            mFooter_text.setVisibility(View.INVISIBLE);
        if (mFooter_load != null) {
            mFooter_load.setVisibility(View.INVISIBLE);
            AnimationDrawable mFooter_load_Animation = (AnimationDrawable) mFooter_load
                    .getDrawable();
            if (null != mFooter_load_Animation
                    && mFooter_load_Animation.isRunning()) {
                mFooter_load_Animation.stop();
            }
        }
    }

    /**
     * Appends a next page to the current list. With a non-empty total the footer shows the
     * standard no-data text; only an empty total shows msg. Example: 10 items plus 0 new gives 10,
     * so the no-data text appears.
     */
    private void addData(List<AffectionBaseEntity> list,String msg) {
        this.list.addAll(list);
        dynAdapter.notifyDataSetChanged();
        isToBottom = true;
        isStartDownLoad = false;
        if(this.list.size() <= 0){
            refreshUpLoading(false, msg);
        }else{
            refreshUpLoading(false, "");
        }
    }

    /**
     * 下拉刷新SwipeRefreshLayout 初始化及其监听
     */
    private void initSwipeRefreshLayout() {
        // 第一步 找到控件SwipeRefreshLayout
        swipeLayout = (SwipeRefreshLayout) v
                .findViewById(R.id.swipeLayout);
        /**
         * 第二步 设置下拉刷新监听
         */
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.title_background_color));
        // SwipeRefreshLayout takes this distance in pixels.
        swipeLayout.setDistanceToTriggerSync(100);
        swipeLayout.setOnRefreshListener(this);
        //第一次进入刷新
        onRefresh();
    }

    /**
     * Adds a 0.5dp divider, converted to pixels, in a fixed colour between feed items.
     */
    private void addRecyclerViewLine() {
        DividerLineAffection divider = new DividerLineAffection(0);
        divider.setHeight(ModUtils.dip2px(getFinalActivity(), 0.5f));
        divider.setColor(Color.parseColor("#F5F5F5"));
        recyclerView.addItemDecoration(divider);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Drives the footer: isStart true shows the running loader; false shows text, either msg with
     * the empty image or the default no-data string without it. Nothing happens before
     * initFooterView has set the views; footer_image is set in that same call, so it is not
     * checked separately.
     */
    private void refreshUpLoading(boolean isStart,String msg) {
        if (mFooter_text != null && mFooter_load != null) {
            if (isStart) {
                mFooter_text.setVisibility(View.INVISIBLE);
                mFooter_load.setVisibility(View.VISIBLE);
                footer_image.setVisibility(View.GONE);
                AnimationDrawable mFooter_load_Animation = (AnimationDrawable) mFooter_load
                        .getDrawable();
                // The drawable is cast to AnimationDrawable, so the footer_load image must be an
                // animation drawable.
                if (!mFooter_load_Animation.isRunning()) {
                    mFooter_load_Animation.start();
                }
            } else {
                if(!msg.equals("")){
                    mFooter_text.setText(msg);
                    footer_image.setVisibility(View.VISIBLE);
                }else{
                    mFooter_text.setText(getFinalActivity().getString(
                            R.string.footer_nodata_info));
                    footer_image.setVisibility(View.GONE);
                }
                mFooter_text.setVisibility(View.VISIBLE);
                mFooter_load.setVisibility(View.INVISIBLE);
                AnimationDrawable mFooter_load_Animation = (AnimationDrawable) mFooter_load
                        .getDrawable();
                if (null != mFooter_load_Animation
                        && mFooter_load_Animation.isRunning()) {
                    mFooter_load_Animation.stop();
                }
            }
        }
    }
    private AffectionRecyclerViewItemListener onItemListener = new AffectionRecyclerViewItemListener(){

        @Override
        public void onItemClick(View view, AffectionBaseEntity entity) {

        }

        @Override
        public void onItemRightClick(View view, int position, AffectionBaseEntity entity) {

        }

        @Override
        public void onItemDelete(View view, int position, AffectionBaseEntity entity) {

        }
    };


    private OnRcvScrollListener onBootomLitener = new OnRcvScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
        // Three cases. Armed: show the loader, disarm, and request the next 10 items. Disarmed
        // with a request pending: do nothing. Disarmed with nothing pending, as before the first
        // page arrives or after it fails: show the no-data text. Example: after page one a bottom
        // hit requests more, and a second hit before the reply does nothing.
        @Override
        public void onBottom() {
            super.onBottom();
            if(isToBottom){
                refreshUpLoading(true, "");
                isToBottom = false;
                isStartDownLoad = true;
                affectionGetDataModel.nextPage(app.getUser_id(), 10, affectionInterface);
                ElneriaLog.i("testyangzhinan","isToBottom 开始加载数据");
            }else if(!isStartDownLoad){
                refreshUpLoading(false, "");
            }
        }
        @Override
        public void onDistance(float scrollRate, int dx, int dy) {
            super.onDistance(scrollRate, dx, dy);

        }
    };

    private CreateHeaderFooterViewListener createHeaderFooterView = new CreateHeaderFooterViewListener() {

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
     * Captures the header views used by refreshTopic; the empty-topic layout starts hidden until
     * refreshTopic receives no topics.
     */
    private void initHeaderView(View view) {

        headerView = (LinearLayout)view;
        topic_title= (TextView)headerView .findViewById(R.id.topic_title);
        dynamic_title= (TextView)headerView .findViewById(R.id.dynamic_title);
        topic_divider_line= (View)headerView .findViewById(R.id.topic_divider_line);
        topic_empty_title= (TextView)headerView .findViewById(R.id.topic_empty_title);
        topic_empty_operation= (TextView)headerView .findViewById(R.id.topic_empty_operation);
        topic_empty_layout= (LinearLayout)headerView .findViewById(R.id.topic_empty_layout);
        topic_empty_layout.setVisibility(View.GONE);
        topicTabLayout= (TabLayout)headerView.findViewById(R.id.topic_tab_layout);

        ModUtils.setTypeface(getActivity(), topic_title,"bold.otf");
        ModUtils.setTypeface(getActivity(), dynamic_title,"bold.otf");
        ModUtils.setTypeface(getActivity(), topic_empty_title,"regular.otf");
        ModUtils.setTypeface(getActivity(), topic_empty_operation,"regular.otf");

    }
    /**
     * Footer views used by refreshUpLoading and dataEnd; until this runs, those methods leave the
     * footer alone.
     */
    private void initFooterView(View view) {
        mFooter_load = (ImageView) view.findViewById(R.id.footer_load);
        mFooter_text = (TextView) view.findViewById(R.id.text);
        footer_image = (ImageView) view.findViewById(R.id.footer_image);
        footer_image.setImageResource(R.drawable.body_data_empty);

    }

    /**
     * Returns the live activity when attached, otherwise the one saved in onAttach, which is null
     * if onAttach never ran.
     */
    public Activity getFinalActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            return activity;
        } else {
            return this.activity;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        if(RxBus.getDefault().isRegistered(this)){
            RxBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (affectionGetDataModel != null) {
            affectionGetDataModel.removeDataWatcher();
        }
        if(swipeLayout != null){
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(swipeLayout != null){
            swipeLayout.setRefreshing(false);
        }
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onRefresh() {
        if(swipeLayout != null){
            swipeLayout.setRefreshing(true);
            ElneriaLog.i("yangzhinan999","onRefresh=");
            topicGetDataModel.downLoad(app.getUser_id(), 1, 10, topicInterfaceClass);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Binds one topic tab's custom view and sets its fonts; it is an inner class because it calls
     * getActivity().
     */
    class TopicViewHolder {
        private RelativeLayout topicLayout;
        /**
         * 标题
         */
        TextView topicTitle;
        /**
         * 子标题
         */
        TextView topicCategory;
        /**
         * 图片
         */
        SimpleDraweeView topicImage;
        /**
         * 查看更多按钮
         */
        TextView topicMore;

        public TopicViewHolder(View view) {
            topicTitle = (TextView) view.findViewById(R.id.topic_title);
            topicCategory = (TextView) view.findViewById(R.id.topic_category);
            topicMore = (TextView) view.findViewById(R.id.topic_more);
            topicImage = (SimpleDraweeView) view.findViewById(R.id.topic_image);
            topicLayout = (RelativeLayout) view.findViewById(R.id.topic_layout);

            ModUtils.setTypeface(getActivity(), topicTitle, "medium.otf");
            ModUtils.setTypeface(getActivity(), topicCategory, "medium.otf");
            ModUtils.setTypeface(getActivity(), topicMore, "medium.otf");
        }
    }
    /**
     * Rebuilds the topic tabs, then requests the feed's first page. A list longer than five is cut
     * to five, and a CommunityLifeTopicEntity with display type 1 is added as the "more" tab.
     * Example: 8 topics give items 0 to 4 plus the more entry, 6 tabs; 3 topics give 3 tabs.
     */
    private void refreshTopic(List<AffectionBaseEntity> list) {
        if (topicList != null && topicList.size() > 0) {
            topicList.clear();
        }
        if (list!= null && list.size() > 0) {
            // 最多显示5个话题，超出时以“查看更多”项结尾
            if(list.size() > 5){
                // At i = 5 the loop adds the more entry and breaks, so items from index 5 on are
                // never shown.
                for(int i = 0 ; i < list.size() ; i++){
                    if(i > 4){
                        CommunityLifeTopicEntity entity = new CommunityLifeTopicEntity();
                        entity.setDisplayType(1);
                        topicList.add(entity);
                        break;
                    }else{
                        topicList.add(list.get(i));
                    }
                }
            }else{
                // With five or fewer topics, topicList becomes the very list that was passed in,
                // so the clear at the start of the next call empties that object.
                topicList = list;
            }

            // The header views can still be null when the topic response arrives before the header
            // has been created.
            if(topic_empty_layout != null)
                topic_empty_layout.setVisibility(View.GONE);
            if(topicTabLayout != null)
                topicTabLayout.setVisibility(View.VISIBLE);
            else
                return;
            // Old tabs are removed so a refresh replaces the row instead of extending it.
            if (topicTabLayout.getTabCount() > 0) {
                topicTabLayout.removeAllTabs();
            }

            for (int i = 0; i < topicList.size(); i++) {
                topicTabLayout.addTab(topicTabLayout.newTab());
                // Every entry must be a CommunityLifeTopicEntity, or this cast throws.
                final CommunityLifeTopicEntity entity = (CommunityLifeTopicEntity) topicList.get(i);
                final TabLayout.Tab tab = topicTabLayout.getTabAt(i);
                tab.setCustomView(R.layout.community_life_topic_item_layout);
                // The entity is stored as the view's tag and read back from it in the click
                // handler.
                tab.getCustomView().setTag(entity);
                tab.getCustomView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (app != null) {
                            // Logged-in states open the topic page, or the topic list page for the
                            // more tab; visitor states show the login dialog.
                            LoginServer.LoginState state = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
                            switch (state) {
                                case USER2USER:
                                case USER2VISITOR:
                                    try {
                                        if(((CommunityLifeTopicEntity) tab.getCustomView().getTag()).getDisplayType() == 1){
                                            WebViewUtils.jumpTopicMore(getActivity());
                                        }else{
                                            // The title is URL-encoded as UTF-8, a charset every
                                            // Java platform must support, so the catch below is
                                            // not expected to run.
                                            WebViewUtils.jumpProfileTopic(getActivity(), URLEncoder.encode(((CommunityLifeTopicEntity) tab.getCustomView().getTag()).getTitle(), "UTF-8"), ((CommunityLifeTopicEntity) tab.getCustomView().getTag()).getTopicId() + "",
                                                    9);
                                        }

                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case VISTOR2VISITOR:
                                case VISITOR2USER:
                                    showBottomDialog();
                                    break;
                            }
                        }
                    }
                });
                // holder is overwritten for each tab, so after the loop it refers to the last
                // tab's views.
                holder = new TopicViewHolder(tab.getCustomView());
                if(entity.getDisplayType() == 1){
                    holder.topicMore.setVisibility(View.VISIBLE);
                    holder.topicCategory.setVisibility(View.GONE);
                    holder.topicTitle.setVisibility(View.GONE);
                }else{
                    holder.topicMore.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(entity.getCategoryStr())){
                        holder.topicCategory.setVisibility(View.VISIBLE);
                        holder.topicCategory.setText(String.format(getString(R.string.community_life_topic_info),entity.getCategoryStr()));
                    }else{
                        holder.topicCategory.setVisibility(View.GONE);
                    }
                    holder.topicTitle.setVisibility(View.VISIBLE);
                }

                if(!TextUtils.isEmpty(entity.getTitle()))
                    holder.topicTitle.setText(entity.getTitle());
                // Loads the topic's head image into the tab through ImageUtils.showUrlBlur.
                ImageUtils.showUrlBlur(holder.topicImage, entity.getHead(), 18, 12);

            }
        } else {
            // A null or empty list shows the empty-topic layout; these views are used without null
            // checks, so the header must exist by now.
            topic_empty_layout.setVisibility(View.VISIBLE);
            topicTabLayout.setVisibility(View.GONE);
        }
        // The feed request runs only after the topic request finishes, with a result or a
        // failure. So topics always load first and the feed second.
        affectionGetDataModel.downLoad(app.getUser_id(), 1, 10, affectionInterface);

    }
    private TopicViewHolder holder;
    /**
     * Bottom prompt offering login or registration; confirming dismisses it and starts the login
     * flow, cancelling only dismisses it.
     */
    public void showBottomDialog(){


        DialogFactory factory = new DialogFactory(activity, R.style.bottom_dialog);
        factory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(activity.getString(R.string.bottom_text_visitor_3)),  "#00AFF0", activity.getString(R.string.bottom_text_regist_login),  activity.getString(R.string.body_measure_cancel));
        factory.setPositiveButton((dialog, which) -> {
            factory.dismiss();
            LoginServer.startLoginOrRegister(activity);
        });
        factory.setNegativeButton((dialog, which) -> {
            factory.dismiss();
        });
        factory.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_dynamic:
                checkState();
                break;
            default:
                break;
        }
    }
    /**
     * Same login check as the topic tabs: logged-in users open PostArticleActivity with a fixed
     * source extra, visitors get the login prompt. Nothing happens while app is null.
     */
    public void checkState(){

        if (app != null) {
            LoginServer.LoginState state = LoginServer.getLoginState(app.getCurrentUser(),app.getCurrentRole());
            switch (state) {
                case USER2USER:
                case USER2VISITOR:
                    Intent intent = new Intent(getFinalActivity(), PostArticleActivity.class);
                    intent.putExtra("source","轻生活");
                    startActivity(intent);
                    break;
                case VISTOR2VISITOR:
                case VISITOR2USER:
                    showBottomDialogLogin();
                    break;
            }
        }

    }

    /**
     * Same prompt as showBottomDialog, but confirming also shows a toast before login starts, and
     * the strings come from the fragment's getString.
     */
    public void showBottomDialogLogin(){


        DialogFactory factory = new DialogFactory(activity, R.style.bottom_dialog);
        factory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(getString(R.string.bottom_text_visitor_3)),  "#00AFF0", getString(R.string.bottom_text_regist_login),  getString(R.string.body_measure_cancel));
        factory.setPositiveButton((dialog, which) -> {
            factory.dismiss();
            ElneriaToast.showBlackToast(activity,"继续");
            LoginServer.startLoginOrRegister(activity);
        });
        factory.setNegativeButton((dialog, which) -> {
            factory.dismiss();
        });
        factory.show();

    }
    @Override
    public void deleteItem(AffectionDeleteEntity affectionDeleteEntity) {
        int position = -1;
        if(affectionDeleteEntity.getPostion() >= 0){
            position = affectionDeleteEntity.getPostion();
        }else{
            position = affectionGetDataModel.getPosition(list, affectionDeleteEntity);
        }
        if(position == -1)return;
        // A position past the end skips the removal, but the size check below still runs.
        if(list.size()-1>=position){
            list.remove(position);
            dynAdapter.notifyDataSetChanged();
        }
        ElneriaLog.i("yangzhinan999","deleteItem=");
        if(list.size() <= 1){
            //刷新列表
            onRefresh();
        }else {
            dataEnd();
        }
    }

    @Override
    public void refreshList() {
        onRefresh();
    }

    @Override
    public void updateItem(RefreshPraiseOrDelete entity) {
        if(dynAdapter != null){
            dynAdapter.updateItem(entity);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventEntity msg){
        switch (msg.what) {
            case 1003:
                onRefresh();
                break;
        }
    }


    /**
     * Feed callback passed to both downLoad and nextPage, including from
     * TopicInterfaceClass.failed.
     */
    private AffectioninterfaceClass affectionInterface = new AffectioninterfaceClass(this);
    /**
     * Routes feed responses to the fragment through a WeakReference: first pages go to initData,
     * next pages to addData, and failures reset the loading flags.
     */
    public static class AffectioninterfaceClass extends AffectionInterface {
        public WeakReference<LifeFragment> mHandlerActivityRef;
        public AffectioninterfaceClass(LifeFragment f) {
            mHandlerActivityRef = new WeakReference(f);
        }
        @Override
        public void success(AffectionGetDataEntity affectionGetDataEntity) {
            if (mHandlerActivityRef.get() == null) {
                return;
            }
            mHandlerActivityRef.get().isNoMoreListData = affectionGetDataEntity.isNoMoreListData();
            mHandlerActivityRef.get().initData(affectionGetDataEntity.getList(),affectionGetDataEntity.getMessage());
        }
        @Override
        public void nextPageSucess(AffectionGetDataEntity affectionGetDataEntity) {
            if (mHandlerActivityRef.get() == null) {
                return;
            }
            mHandlerActivityRef.get().isNoMoreListData = affectionGetDataEntity.isNoMoreListData();
            mHandlerActivityRef.get().addData(affectionGetDataEntity.getList(),affectionGetDataEntity.getMessage());
        }
        @Override
        public void failed(String msg) {
            if (mHandlerActivityRef.get() == null) {
                return;
            }
            // A failed first page clears the pending flag and stops the spinner, but leaves
            // isToBottom unchanged.
            mHandlerActivityRef.get().isStartDownLoad = false;
            mHandlerActivityRef.get().swipeLayout.setRefreshing(false);
        }
        @Override
        public void nextPagefailed(String msg) {
            if (mHandlerActivityRef.get() == null) {
                return;
            }
            // A failed next page re-arms bottom loading so the next bottom hit retries, and the
            // footer shows msg.
            mHandlerActivityRef.get().isToBottom = true;
            mHandlerActivityRef.get().isStartDownLoad = false;
            mHandlerActivityRef.get().refreshUpLoading(false, msg);
        }
    }
}
