/*
 * Shows a profile page's collection as two stacked lists, articles and dynamics, each fed by its
 * own AffectionGetDataModel and swapped for an empty-state layout when a load returns nothing.
 * Loads start on first visibility, on RxBus events 1002 or 1003, and on DynamicDataChange
 * notifications. Results come back through two static callback classes that hold the fragment
 * weakly and route to refreshArticle, initData(entity, list) or addData. Only the dynamic list
 * pages: onBottom asks for the next page while isToBottom is set, and refreshUpLoading and dataEnd
 * drive the footer. The models are built in onCreateView, before onViewCreated hands them to the
 * adapters.
 */
package com.elneria.fragment.community;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.activity.community.ProfileCollectionListActivity;
import com.elneria.activity.community.ProfileTabActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.browserlibrary.widget.RefreshPraiseOrDelete;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.fragment.food.FoodBaseFragment;
import com.elneria.model.community.AffectionBaseEntity;
import com.elneria.model.community.AffectionDeleteEntity;
import com.elneria.model.community.AffectionGetDataEntity;
import com.elneria.model.community.AffectionGetDataModel;
import com.elneria.model.community.AffectionInterface;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.recyclerview.adapter.AffectionFooterAdapter;
import com.elneria.recyclerview.adapter.AffectionRecyclerViewAdapter;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.recyclerview.itemlistener.OnRcvScrollListener;
import com.elneria.recyclerview.tools.DividerLineAffection;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.recyclerView.FastScrollLinearLayoutManager;
import com.elneria.widget.recyclerView.XRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 个人主页收藏：文章与动态列表
 */
public class CollectionFragment extends FoodBaseFragment implements View.OnClickListener,AffectionGetDataModel.AffectionDataChangeListener {

    public static int maxWidth;

    private XRecyclerView dynamicRecyclerView;
    private LinearLayout dynamic_empty_layout;
    private RelativeLayout dynamic_title_layout;
    private LinearLayout dynamic_layout;
    private TextView dynamic_title;
    private TextView dynamic_count;
    private TextView dynamic_empty_title;
    private TextView dynamic_empty_operation;
    private AffectionRecyclerViewAdapter dynamicAdapter;
    /**
     * initData(entity, list) replaces this reference with the list from the response, and addData
     * appends to whatever list it then holds.
     */
    private List<AffectionBaseEntity> dynamicList = new ArrayList<>();
    private ImageView profileFooterImage;

    /**
     * Built at field initialisation with this fragment. Because it keeps only a WeakReference, a
     * pending request does not keep the fragment reachable.
     */
    private DynamicInterfaceClass dynamicInterface = new DynamicInterfaceClass(this);

    private LinearLayout headerView;
    /**
     * Set when a first or next dynamic page arrives or a next-page request fails, and cleared when
     * onBottom sends a request. This keeps onBottom from sending a second next-page request while
     * one is unanswered.
     */
    private boolean isToBottom = false;//是否开始加载下一页数据

    private TextView mFooter_text;
    private ImageView mFooter_load;
    private ImageView footer_image;
    private RelativeLayout footerView;
    /**
     * Copied from each successful dynamic response. onBottom reads it only when isToBottom is
     * false.
     */
    private boolean isNoMoreListData;

    private LinearLayout article_layout;
    private RelativeLayout article_title_layout;
    private TextView article_empty_title;
    private TextView article_empty_operation;
    private LinearLayout article_empty_layout;
    private TextView article_title;
    private TextView article_count;
    private ImageView next;

    private XRecyclerView article_recyclerView;
    private AffectionRecyclerViewAdapter articleAdapter;
    private List<AffectionBaseEntity> articleList = new ArrayList<>();
    private AffectionGetDataModel articleGetDataModel;
    private AffectionGetDataModel dynamicGetDataModel;
    private ArticleInterfaceClass articleInterfaceClass = new ArticleInterfaceClass(this);
    /**
     * Kept across view destruction so a later onCreateView returns the same inflated tree instead
     * of inflating again.
     */
    private ViewGroup rootView;
    private ElneriaApplication app;

    /**
     * Returns null until onCreateView has run once.
     */
    public ViewGroup getV() {
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guard is needed because onViewCreated registers too. After onDestroyView
        // unregisters, the registration there is the one that takes effect on the next view.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
    }

    /**
     * 创建fragment对应的视图，此处引入fragment页面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call. Later calls reuse the cached tree together with the
        // views and adapters already bound to it.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(
                    R.layout.fragment_profile_collection, container, false);
        }
        // 缓存的rootView需要判断是否已经被加过parent
        // 如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A cached root still attached to an earlier container must be detached first, because
        // Android throws when a view that already has a parent is added to another one.
        if (parent != null) {
            parent.removeView(rootView);
        }
        app = AppUtil.getApp(this.getActivity());
        // These models must exist before onViewCreated runs, because initView passes them into
        // both adapters. The constructor codes and request types are passed through as given.
        articleGetDataModel = new AffectionGetDataModel(this.getActivity(), 7);
        articleGetDataModel.setReqType(1);
        articleGetDataModel.setAffectionDataChangeListener(this);
        dynamicGetDataModel = new AffectionGetDataModel(this.getActivity(), 8);
        dynamicGetDataModel.setAffectionDataChangeListener(this);
        dynamicGetDataModel.setReqType(2);
        // Removed again in onDestroyView, so reload notifications only reach the fragment while
        // its view exists.
        DynamicDataChange.getInstance().addObserver(watcher);
        return rootView;
    }

    /**
     * 在 onCreateView 之后执行，fragment页面的控件初始化写在这里
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        // initView must run first, because initEvents attaches listeners to views that initView
        // looks up.
        initView(view);
        initEvents();
    }

    /**
     * Runs the first load once. Any later reload comes from the watcher or from eventBus.
     */
    @Override
    protected void onFragmentFirstVisible() {
        //加载数据
        initData();
    }


    private void initView(View view) {
        next = (ImageView) view.findViewById(R.id.next);
        article_title = (TextView) view.findViewById(R.id.article_title);
        article_count = (TextView) view.findViewById(R.id.article_count);
        article_title_layout = (RelativeLayout) view.findViewById(R.id.article_title_layout);
        article_recyclerView = (XRecyclerView) view.findViewById(R.id.article_recyclerView);
        // Called right after article_recyclerView is found, because it configures that field.
        initArticleRecylerView();
        article_empty_title = (TextView) view.findViewById(R.id.article_empty_title);
        article_empty_operation = (TextView) view.findViewById(R.id.article_empty_operation);
        article_empty_layout = (LinearLayout) view.findViewById(R.id.article_empty_layout);
        article_layout = (LinearLayout) view.findViewById(R.id.article_layout);
        ModUtils.setTypeface(getActivity(),article_title,"bold.otf");
        ModUtils.setTypeface(getActivity(),article_count,"regular.otf");
        ModUtils.setTypeface(getActivity(),article_empty_title,"regular.otf");
        ModUtils.setTypeface(getActivity(),article_empty_operation,"regular.otf");

        dynamicRecyclerView = (XRecyclerView) view.findViewById(R.id.dynamic_recyclerView);
        initDynamicRecylerView();
        dynamic_title = (TextView) view.findViewById(R.id.dynamic_title);
        dynamic_count = (TextView) view.findViewById(R.id.dynamic_count);
        dynamic_title_layout = (RelativeLayout) view.findViewById(R.id.dynamic_title_layout);
        dynamic_empty_title = (TextView) view.findViewById(R.id.dynamic_empty_title);
        dynamic_empty_operation = (TextView) view.findViewById(R.id.dynamic_empty_operation);
        dynamic_empty_layout = (LinearLayout) view.findViewById(R.id.dynamic_empty_layout);
        dynamic_layout = (LinearLayout) view.findViewById(R.id.dynamic_layout);
        ModUtils.setTypeface(getActivity(),dynamic_title,"bold.otf");
        ModUtils.setTypeface(getActivity(),dynamic_count,"regular.otf");
        ModUtils.setTypeface(getActivity(),dynamic_empty_title,"regular.otf");
        ModUtils.setTypeface(getActivity(),dynamic_empty_operation,"regular.otf");

    }

    private void initArticleRecylerView() {
        FastScrollLinearLayoutManager linearlayoutManager = new FastScrollLinearLayoutManager(getActivity());
        linearlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        article_recyclerView.setLayoutManager(linearlayoutManager);
        // Keeps the article list out of nested scrolling with its parent.
        article_recyclerView.setNestedScrollingEnabled(false);
        articleAdapter = new AffectionRecyclerViewAdapter(this.getActivity(), articleList, articleGetDataModel);
        article_recyclerView.setAdapter(articleAdapter);
        DividerLineAffection itemDecoration = new DividerLineAffection(0);
        // The divider is 0.5 dp high and inset 16 dp on both sides, converted to pixels for this
        // device.
        itemDecoration.setHeight(ModUtils.dip2px(getActivity(), (float) 0.5));
        itemDecoration.setLeft(ModUtils.dip2px(getActivity(), (float) 16));
        itemDecoration.setRight(ModUtils.dip2px(getActivity(), (float) 16));
        itemDecoration.setColor(Color.parseColor("#dbdde1"));
        // The cached rootView keeps its decorations across onCreateView calls, so this check stops
        // a second divider being stacked if setup runs again.
        if (article_recyclerView.getItemDecorationCount() == 0) {
            article_recyclerView.addItemDecoration(itemDecoration);
        }
    }


    // 收到数据变化通知后重新加载对应的列表
    DynamicDataWatcher watcher = new DynamicDataWatcher() {
        @Override
        public void update(Observable o, Object arg) {
            // Arguments that are not Integer, and values other than the two cases, are ignored.
            // Each reload requests page 1 with 10 items. It is skipped while the matching adapter
            // is still null, which is the case before initView has run.
            if(arg instanceof Integer){
                int value = (int) arg;
                switch (value){
                    case 4112: {//文章列表
                        if (articleAdapter != null)
                            articleGetDataModel.downLoad(((ProfileTabActivity) getActivity()).userId, 1, 10, articleInterfaceClass);
                    }
                    break;
                    case 4113: {//动态列表
                        if (dynamicAdapter != null)
                            dynamicGetDataModel.downLoad(((ProfileTabActivity) getActivity()).userId, 1, 10, dynamicInterface);
                    }
                    break;
                }
            }
        }
    };



    private void initDynamicRecylerView() {
        // This list never scrolls vertically by itself, so scrolling is left to its container.
        dynamicRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        dynamicAdapter = new AffectionRecyclerViewAdapter(this.getActivity(), dynamicList, dynamicGetDataModel);
        // Wraps dynamicAdapter so a footer row follows the items. No header row is added.
        AffectionFooterAdapter mFooterAdapter = new AffectionFooterAdapter(getActivity(), dynamicAdapter);
        mFooterAdapter.setNeedHeader(false);
        dynamicRecyclerView.setAdapter(mFooterAdapter);
        dynamicRecyclerView.setOnScrollListener(onBootomLitener);
        // The footer fields stay null until the footer adapter calls createFooterView. That is why
        // refreshUpLoading and dataEnd check them for null.
        mFooterAdapter.setCreateViewListener(createHeaderFooterView);
        DividerLineAffection itemDecoration = new DividerLineAffection(0, true);
        itemDecoration.setHeight(ModUtils.dip2px(getActivity(), (float) 0.5));
        itemDecoration.setLeft(ModUtils.dip2px(getActivity(), (float) 16));
        itemDecoration.setRight(ModUtils.dip2px(getActivity(), (float) 16));
        itemDecoration.setColor(Color.parseColor("#dbdde1"));
        if (dynamicRecyclerView.getItemDecorationCount() == 0) {
            dynamicRecyclerView.addItemDecoration(itemDecoration);
        }
    }

    private CreateHeaderFooterViewListener createHeaderFooterView = new CreateHeaderFooterViewListener() {
        @Override
        public void createHeaderView(View view) {
        }

        @Override
        public void createFooterView(View view) {
            initFooterView(view);
        }
    };

    /**
     * Captures the footer's parts for later state changes. The empty image depends on whether the
     * host's userId matches AppUtil.getUserId: a match uses body_data_empty, anything else uses
     * body_data_empty_cry.
     */
    private void initFooterView(View view) {
        footerView = (RelativeLayout) view;
        footerView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mFooter_load = (ImageView) view.findViewById(R.id.footer_load);
        mFooter_text = (TextView) view.findViewById(R.id.text);
        footer_image = (ImageView) view.findViewById(R.id.footer_image);
        profileFooterImage = (ImageView) view.findViewById(R.id.profile_bottom_image);
        if(((ProfileTabActivity)getActivity()).userId == AppUtil.getUserId(getActivity())){
            footer_image.setImageResource(R.drawable.body_data_empty);
        }else{
            footer_image.setImageResource(R.drawable.body_data_empty_cry);
        }
    }


    private OnRcvScrollListener onBootomLitener = new OnRcvScrollListener() {
        @Override
        public void onBottom() {
            // With isToBottom set, this shows the spinner, clears the flag, requests the next page
            // of 10, and greys the footer background. Otherwise, if the last response said there
            // is no more data, it shows the end text. If neither holds, a request is still pending
            // and nothing changes.
            super.onBottom();
            ElneriaLog.i("testcollection", "isToBottom1 开始加载数据");
            if (isToBottom) {
                refreshUpLoading(true, "");
                isToBottom = false;
                dynamicGetDataModel.nextPage(((ProfileTabActivity)getActivity()).userId,10,dynamicInterface);
                footerView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                ElneriaLog.i("testcollection", "isToBottom 开始加载数据");
            } else if (isNoMoreListData) {
                refreshUpLoading(false, "");
            }
        }

        @Override
        public void onDistance(float totaldistance, int dl, int dt) {
            super.onDistance(totaldistance, dl, dt);
        }
    };
    /**
     * Lets a host forward its own bottom-reached events into the same paging logic.
     */
    public OnRcvScrollListener getOnBootomLitener(){
        return onBootomLitener;
    }

    /**
     * With show true, the animated spinner is shown and the text and both images are hidden. With
     * show false, the spinner stops and the text appears. An empty text shows footer_nodata_info
     * and hides footer_image. For example, a non-empty text is shown as is, with footer_image
     * visible. Nothing happens until the footer views exist.
     */
    private void refreshUpLoading(boolean show, String text) {
        if(mFooter_text != null && mFooter_load != null && profileFooterImage != null) {
            if (show) {
                // isShown is also false when an ancestor is hidden. In that case setVisibility
                // runs anyway, which changes nothing visible.
                if (mFooter_text.isShown()) {
                    mFooter_text.setVisibility(View.INVISIBLE);
                }
                if (profileFooterImage.isShown()) {
                    profileFooterImage.setVisibility(View.INVISIBLE);
                }
                if (!mFooter_load.isShown()) {
                    mFooter_load.setVisibility(View.VISIBLE);
                }
                if (footer_image.isShown()) {
                    footer_image.setVisibility(View.INVISIBLE);
                }
                // The footer_load image is treated as an AnimationDrawable. It is started only if
                // it is not already running.
                AnimationDrawable footerLoadDrawable = (AnimationDrawable) mFooter_load.getDrawable();
                if (!footerLoadDrawable.isRunning())
                    footerLoadDrawable.start();
            } else {
                // text must not be null, since equals is called on it.
                if (!text.equals("")) {
                    if (!footer_image.isShown()) {
                        footer_image.setVisibility(View.VISIBLE);
                    }
                    mFooter_text.setText(text);
                } else {
                    mFooter_text.setText(getString(R.string.footer_nodata_info));
                    if (footer_image.isShown()) {
                        footer_image.setVisibility(View.INVISIBLE);
                    }
                }
                if (!mFooter_text.isShown()) {
                    mFooter_text.setVisibility(View.VISIBLE);
                }
                if (!profileFooterImage.isShown()) {
                    profileFooterImage.setVisibility(View.VISIBLE);
                }
                if (mFooter_load.isShown()) {
                    mFooter_load.setVisibility(View.INVISIBLE);
                }
                // Here the drawable is null-checked before stop, unlike the start path above.
                AnimationDrawable footerLoadDrawable = (AnimationDrawable) mFooter_load.getDrawable();
                if (footerLoadDrawable != null && footerLoadDrawable.isRunning())
                    footerLoadDrawable.stop();
            }
        }
    }

    /**
     * Returns early when the fragment is no longer attached, before the loading dialog is touched.
     * A non-empty list enables the title row, which opens the full collection on click. An empty
     * or null list disables it, so the click does nothing. For example, a recordCount of 23 is
     * formatted into prfile_article_info3 as "23", and the empty case always formats "0".
     */
    private void refreshArticle(AffectionGetDataEntity entity,List<AffectionBaseEntity> list){
        if (getActivity() == null) {
            return;
        }
        ((ElneriaFragmentActivity)getActivity()).dissMissLoading();
        if (list != null && list.size() > 0) {
            next.setVisibility(View.VISIBLE);
            article_title_layout.setEnabled(true);
            article_empty_layout.setVisibility(View.GONE);
            article_recyclerView.setVisibility(View.VISIBLE);
            if(entity != null){
                article_count.setText(String.format(getString(R.string.prfile_article_info3), entity.getRecordCount() + ""));
            }
            // Keeps the field pointing at the list the adapter was just given.
            articleList = list;
            articleAdapter.setData(list);
            articleAdapter.notifyDataSetChanged();

        } else {
            next.setVisibility(View.GONE);
            article_title_layout.setEnabled(false);
            article_recyclerView.setVisibility(View.GONE);
            article_empty_layout.setVisibility(View.VISIBLE);
            article_count.setText(String.format(getString(R.string.prfile_article_info3), 0 + ""));
        }
    }



    /**
     * 初始化动态数据，下拉刷新
     */
    private void initData(AffectionGetDataEntity entity, List<AffectionBaseEntity> list) {
        // Renders the first dynamic page, while the no-argument overload starts the loads. The
        // count comes from entity.getRecordCount when entity is given. When entity is null, the
        // count text keeps its previous value.
        if (getActivity() == null) {
            return;
        }
        ((ElneriaFragmentActivity)getActivity()).dissMissLoading();

        if (list != null && list.size() > 0) {
            dynamic_empty_layout.setVisibility(View.GONE);
            dynamicRecyclerView.setVisibility(View.VISIBLE);
            if(entity != null){
                dynamic_count.setText(String.format(getString(R.string.prfile_dynamic_info3), entity.getRecordCount() + ""));
            }
            dynamicList = list;
            dynamicAdapter.setData(list);
            dynamicAdapter.notifyDataSetChanged();

            // Arms paging, so the next onBottom requests page 2. The else branch below runs for
            // any non-empty list and clears the footer through dataEnd.
            isToBottom = true;
            if (list.size() <= 0) {
                String footerInfo;
                if(((ProfileTabActivity)getActivity()).userId == AppUtil.getUserId(getActivity())){
                    footerInfo = "跟大家分享一下最近的健身、饮食心得吧～";
                }else{
                    footerInfo = "初来乍到，还没来得及留下什么痕迹";
                }
                refreshUpLoading(false,footerInfo );
            } else {
                dataEnd();
            }
        } else {
            // An empty first page leaves isToBottom as it was, so onBottom can only show the end
            // text, and only if isNoMoreListData is set.
            dynamicRecyclerView.setVisibility(View.GONE);
            dynamic_empty_layout.setVisibility(View.VISIBLE);
            dynamic_count.setText(String.format(getString(R.string.prfile_dynamic_info3), 0 + ""));
        }
    }

    /**
     * Hides everything in the footer and stops the spinner. footer_image becomes GONE and gives up
     * its space, while the other parts become INVISIBLE and keep theirs. Each footer view is
     * checked for null, since the footer may not be created yet.
     */
    private void dataEnd(){
        if(footer_image != null){
            footer_image.setVisibility(View.GONE);
        }
        if(mFooter_text != null){
            mFooter_text.setVisibility(View.INVISIBLE);
        }

        if(profileFooterImage != null){
            profileFooterImage.setVisibility(View.INVISIBLE);
        }
        if(mFooter_load !=null){
            mFooter_load.setVisibility(View.INVISIBLE);
            AnimationDrawable footerLoadDrawable = (AnimationDrawable) mFooter_load.getDrawable();
            if (footerLoadDrawable != null && footerLoadDrawable.isRunning())
                footerLoadDrawable.stop();
        }
    }

    /**
     * 初始化动态数据，上拉加载更多
     */
    private void addData(List<AffectionBaseEntity> list) {
        // Expects a non-null list. The new items are appended to the current list, and the whole
        // adapter is refreshed rather than only the inserted range.
        dynamicList.addAll(list);
        dynamicAdapter.notifyDataSetChanged();

        // Re-arms paging whatever the page size was, including an empty page.
        isToBottom = true;
        // Only true when both the existing list and the new page are empty. For example, 10
        // existing items plus 0 new gives a size of 10, so the footer shows footer_nodata_info.
        if (dynamicList.size() <= 0) {
            String footerInfo;
            if(((ProfileTabActivity)getActivity()).userId == AppUtil.getUserId(getActivity())){
                footerInfo = "跟大家分享一下最近的健身、饮食心得吧～";
            }else{
                footerInfo = "初来乍到，还没来得及留下什么痕迹";
            }
            refreshUpLoading(false,footerInfo );
        } else {
            refreshUpLoading(false, "");
        }
    }

    /**
     * Only article_title_layout has a case in onClick. Clicks on the other three views reach the
     * default branch and do nothing.
     */
    private void initEvents() {
        article_empty_operation.setOnClickListener(this);
        article_title_layout.setOnClickListener(this);
        dynamic_title_layout.setOnClickListener(this);
        dynamic_empty_operation.setOnClickListener(this);
    }


    /**
     * Both lists load page 1 with a page size of 10. The loading dialog is dismissed by whichever
     * callback returns first. The host activity must be a ProfileTabActivity, which is also a
     * ElneriaFragmentActivity, or these casts throw.
     */
    private void initData(){
        ((ElneriaFragmentActivity)getActivity()).showLoading();
        // The two requests are independent, and either can finish first.
        articleGetDataModel.downLoad(((ProfileTabActivity)getActivity()).userId,1,10,articleInterfaceClass);
        dynamicGetDataModel.downLoad(((ProfileTabActivity)getActivity()).userId,1,10,dynamicInterface);
    }




    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {

        // Passes the host's userId to ProfileCollectionListActivity. The row is disabled while the
        // article list is empty, so this case only runs when articles were loaded.
        switch (v.getId()) {
            // 文章
            case R.id.article_title_layout: {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ProfileCollectionListActivity.class);
                intent.putExtra("userId", ((ProfileTabActivity) getActivity()).userId);
                startActivity(intent);
            }
            break;

            default:
                break;

        }
    }

    /**
     * Both models report here as their AffectionDataChangeListener. These three callbacks have no
     * effect.
     */
    @Override
    public void refreshList() {

    }

    @Override
    public void deleteItem(AffectionDeleteEntity deleteEntity) {

    }

    @Override
    public void updateItem(RefreshPraiseOrDelete refreshPraiseOrDelete) {

    }

    /**
     * Static, so it holds no implicit reference to the fragment. It reaches the fragment through
     * the WeakReference and ignores results once the fragment has been collected.
     */
    public static class ArticleInterfaceClass extends AffectionInterface{
        public WeakReference<CollectionFragment> mHandlerActivityRef;
        public ArticleInterfaceClass(CollectionFragment p){
            mHandlerActivityRef = new WeakReference<CollectionFragment>(p);
        }

        @Override
        public void success(AffectionGetDataEntity entity) {
            if(mHandlerActivityRef.get() == null)
                return;
            // A null entity is ignored, so the article views keep their previous state.
            if(entity != null){
                mHandlerActivityRef.get().refreshArticle(entity,entity.getList());
            }
        }

        @Override
        public void failed(String msg) {
            if(mHandlerActivityRef.get() == null)
                return;
            // On failure, only the loading dialog is dismissed. The list and empty layout keep
            // their previous state.
            if((ElneriaFragmentActivity)mHandlerActivityRef.get().getActivity() != null){
                ((ElneriaFragmentActivity)mHandlerActivityRef.get().getActivity()).dissMissLoading();
            }
        }

        @Override
        public void nextPageSucess(AffectionGetDataEntity entity) {
            // The article list is only loaded through downLoad, and this callback acts on nothing.
            if(mHandlerActivityRef.get() == null)
                return;
        }

        @Override
        public void nextPagefailed(String msg) {
        }

    }

    /**
     * Delivers dynamic-list results: first-page responses go to initData and next-page responses
     * go to addData.
     */
    public static class DynamicInterfaceClass extends AffectionInterface{
        public WeakReference<CollectionFragment> mHandlerActivityRef;
        public DynamicInterfaceClass(CollectionFragment p){
            mHandlerActivityRef = new WeakReference<CollectionFragment>(p);
        }

        @Override
        public void success(AffectionGetDataEntity entity) {
            if(mHandlerActivityRef.get() == null)
                return;
            if(entity != null){
                // isNoMoreListData must be copied before initData runs, so the following onBottom
                // sees this response's value.
                mHandlerActivityRef.get().isNoMoreListData = entity.isNoMoreListData();
                mHandlerActivityRef.get().initData(entity,entity.getList());
            }
        }

        @Override
        public void failed(String msg) {
            if(mHandlerActivityRef.get() == null)
                return;
            if((ElneriaFragmentActivity)mHandlerActivityRef.get().getActivity() != null){
                ((ElneriaFragmentActivity)mHandlerActivityRef.get().getActivity()).dissMissLoading();
            }
        }

        @Override
        public void nextPageSucess(AffectionGetDataEntity entity) {
            if(mHandlerActivityRef.get() == null)
                return;
            if(entity != null){
                // Set before addData, which re-arms isToBottom. The next onBottom then decides
                // between fetching and showing the end text.
                mHandlerActivityRef.get().isNoMoreListData = entity.isNoMoreListData();
                mHandlerActivityRef.get().addData(entity.getList());
            }
        }

        @Override
        public void nextPagefailed(String msg) {
            // The reference is read once into a local, so the null check and the uses that follow
            // see the same fragment.
            CollectionFragment fragment = mHandlerActivityRef.get();
            if (fragment == null)
                return;
            // Re-arming the flag makes the next onBottom retry the failed page.
            fragment.isToBottom = true;
            if (fragment.getActivity() != null) {
                fragment.refreshUpLoading(false, "");
            }
        }

    }

    /**
     * Unregisters from RxBus and the DynamicDataChange watcher, so neither reaches the fragment
     * after its view is destroyed. The cached rootView and adapters are kept for the next
     * onCreateView.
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
     * Delivered on the main thread, where the views and the loading dialog can be updated
     * directly. Values 1002 and 1003 reload both lists from page 1 and show the loading dialog.
     * All other values are ignored.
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

}
