/*
 * Shows a community feed as a pull-to-refresh list with a footer that loads more items, and lets
 * the user open the post screen. The first time the fragment becomes visible, it binds the swipe
 * layout and calls onRefresh, which asks AffectionGetDataModel for page 1 of 10 items. Results
 * come back through a static callback that holds only a weak reference to the fragment: initData
 * replaces the list and addData appends to it. The flags isToBottom and isStartDownLoad make sure
 * a bottom scroll sends one next-page request at a time. The model also reports deletes, reload
 * requests and follow changes through listener methods, and an RxBus event forces a reload.
 */
package com.elneria.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.common.PostArticleActivity;
import com.elneria.activity.dynamic.FriendGuideActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.browserlibrary.widget.RefreshPraiseOrDelete;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.fragment.food.FoodBaseFragment;
import com.elneria.login.LoginServer;
import com.elneria.model.community.AffectionBaseEntity;
import com.elneria.model.community.AffectionDeleteEntity;
import com.elneria.model.community.AffectionFollowExpertEntity;
import com.elneria.model.community.AffectionGetDataEntity;
import com.elneria.model.community.AffectionGetDataModel;
import com.elneria.model.community.AffectionInterface;
import com.elneria.recyclerview.adapter.AffectionFooterAdapter;
import com.elneria.recyclerview.adapter.AffectionRecyclerViewAdapter;
import com.elneria.recyclerview.itemlistener.AffectionRecyclerViewItemListener;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.recyclerview.itemlistener.OnRcvScrollListener;
import com.elneria.recyclerview.itemviewholder.affection.ItemViewHolderCardFind;
import com.elneria.recyclerview.tools.DividerLineAffection;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.recyclerView.XRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 动态界面的fragment
 */
public class AffectionFragment extends FoodBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AffectionGetDataModel.AffectionDataChangeListener, AffectionGetDataModel.AffectionDataRefreshListener<AffectionFollowExpertEntity.ExpertCardBean> {

    /**
     * Root view, inflated once and kept, so the same view and RecyclerView are returned each time
     * the fragment view is recreated.
     */
    private ViewGroup v;
    private ElneriaApplication app;
    private TextView publish_dynamic;
    private XRecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipeLayout;

    /**
     * Shared with the adapter: initData swaps in a new list and hands it over with setData, while
     * addData and deleteItem change it in place.
     */
    private List<AffectionBaseEntity> list = new ArrayList<>();

    private AffectionRecyclerViewAdapter dynAdapter;
    /**
     * Set true when a page load finishes or a next-page load fails, which lets the next bottom
     * scroll request another page; cleared when that request starts, so repeated bottom events
     * send no duplicate request.
     */
    private boolean isToBottom = false;
    private boolean loading = false;
    private Activity activity;
    /**
     * True while a next-page request is in flight, so onBottom does not replace the loading
     * spinner with the idle footer text.
     */
    private boolean isStartDownLoad = false;
    /**
     * The three footer views stay null until the footer adapter creates its footer, which is why
     * the footer helpers check for null first.
     */
    private ImageView mFooter_load; // 底部载入图片的空间
    private TextView mFooter_text; // 底部信息的文字控件
    private ImageView footer_image;
    private AffectionFollowExpertEntity.ExpertCardBean expertCardBean;
    private boolean isNoMoreListData;

    /**
     * Builds the data model and registers this fragment for its change and refresh callbacks
     * before any view exists, so the model is ready when the first refresh runs. The RxBus check
     * keeps the fragment from being registered twice; onDestroy unregisters it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ElneriaLog.i("elneria", "Friend--onCreate");
        app = (ElneriaApplication) getFinalActivity().getApplication();
        affectionGetDataModel = new AffectionGetDataModel(getFinalActivity(), 0);
        affectionGetDataModel.setAffectionDataChangeListener(this);
        affectionGetDataModel.setAffectionDataRefreshListener(this);
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
    }

    /**
     * Inflates the layout only on the first call and reuses it after that. A view that still has a
     * parent cannot be added to another container, so the cached view is first detached from the
     * container it was last shown in.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (v == null) {
            v = (ViewGroup) inflater.inflate(R.layout.fragment_affection, container, false);
        }

        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        ElneriaLog.i("elneria", "Affection--onCreateView");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ElneriaLog.i("elneria", "Friend--onViewCreate");
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    /**
     * Lazy loading: the swipe layout is bound here, and the first load starts only when the
     * fragment is first shown. Until then swipeLayout is null, so onRefresh, refreshList and the
     * RxBus event send no request.
     */
    @Override
    protected void onFragmentFirstVisible() {
        initSwipeRefreshLayout();
    }

    private void initView(View view) {
        publish_dynamic = (TextView) v.findViewById(R.id.publish_dynamic);
        // When this static test flag is 1, the publish button is hidden, though its click listener
        // is still set.
        if (ElneriaApplication.latin_abTest_type == 1) {
            publish_dynamic.setVisibility(View.GONE);
        }
        publish_dynamic.setOnClickListener(this);
        initRecyclerView(view);
    }

    /**
     * Keeps the activity so that getFinalActivity has a fallback when getActivity() returns null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    private AffectionRecyclerViewItemListener onItemListener = new AffectionRecyclerViewItemListener() {


        @Override
        public void onItemDelete(View v, int position, AffectionBaseEntity dynamicsDataItem) {

        }

        @Override
        public void onItemClick(View v, AffectionBaseEntity dynamicsDataItem) {
        }

        @Override
        public void onItemRightClick(View v, int position,
                                     AffectionBaseEntity dynamicsDataItem) {

        }
    };

    /**
     * Stored in a field because v is reused, and so is the RecyclerView: the old listener is
     * removed before a new one is added, which keeps listeners from stacking up on each view
     * recreation.
     */
    private RecyclerView.OnScrollListener swipeScrollListener;
    private void initRecyclerView(View view) {
        recyclerView = (XRecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        linearLayoutManager = new LinearLayoutManager(getFinalActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The feed adapter is wrapped in a footer adapter, and the footer's views reach this
        // fragment through createHeaderFooterView.
        dynAdapter = new AffectionRecyclerViewAdapter(getFinalActivity(), list,affectionGetDataModel);
        AffectionFooterAdapter mAdapter = new AffectionFooterAdapter(getFinalActivity(), dynAdapter);
        recyclerView.setAdapter(mAdapter);
        dynAdapter.setOnRecyclerViewItemClickListener(onItemListener);
        dynAdapter.setType(2);
        recyclerView.setOnScrollListener(onBootomLitener);
        mAdapter.setCreateViewListener(createHeaderFooterView);

        if (swipeScrollListener != null) {
            recyclerView.removeOnScrollListener(swipeScrollListener);
        }
        // Pull-to-refresh is allowed only while the first child's top is at or below the list's
        // top edge. For example, a first child at top -40 after an upward scroll gives -40, which
        // disables the swipe; an empty list gives 0, which enables it.
        swipeScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (swipeLayout != null) {
                    super.onScrolled(recyclerView, dx, dy);
                    int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                            0 : recyclerView.getChildAt(0).getTop();
                    ElneriaLog.i("lipeng", "" + topRowVerticalPosition);
                    swipeLayout.setEnabled(topRowVerticalPosition >= 0);
                }
            }
        };
        recyclerView.addOnScrollListener(swipeScrollListener);
    }

    private OnRcvScrollListener onBootomLitener = new OnRcvScrollListener() {
        // At the bottom with a finished previous load, shows the spinner, clears isToBottom and
        // requests the next page of 10 items. Otherwise, if no request is in flight, shows the
        // idle footer with its default text.
        public void onBottom() {
            super.onBottom();
            if (isToBottom) {
                //走这里表示要下载
                refreshUpLoading(true, "");
                isToBottom = false;
                isStartDownLoad = true;
                affectionGetDataModel.nextPage(app.getUser_id(), 10,affectioninterface);
                ElneriaLog.i("testyangzhinan",
                        "isToBottom 开始加载数据");
            } else {
                if (!isStartDownLoad) {
                    refreshUpLoading(false, "");
                }
            }
        }

        public void onScrolled(RecyclerView recyclerView, int xScrolledSpeed,
                               int xScrolledSpeed2) {
            super.onScrolled(recyclerView, xScrolledSpeed, xScrolledSpeed2);

        }

        ;

        public void onDistance(float disX, int disY, int controlViewHide) {
            super.onDistance(disX, disY, controlViewHide);
        }

        ;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    /**
     * Static, with a weak reference, so a pending request does not keep the fragment alive; every
     * callback does nothing once the fragment has been collected.
     */
    public static class AffectioninterfaceClass extends AffectionInterface {
        public WeakReference<AffectionFragment> mHandlerActivityRef;

        public AffectioninterfaceClass(AffectionFragment activity) {
            this.mHandlerActivityRef = new WeakReference<>(activity);
        }

        /**
         * First-page result: records whether more data exists and replaces the whole list through
         * initData.
         */
        @Override
        public void success(AffectionGetDataEntity aAffectionGetDataEntity) {
            if (mHandlerActivityRef.get() != null) {
                mHandlerActivityRef.get().isNoMoreListData=aAffectionGetDataEntity.isNoMoreListData();
                mHandlerActivityRef.get().initData(aAffectionGetDataEntity.isRecommendState(),aAffectionGetDataEntity.getList(),aAffectionGetDataEntity.getMessage());
            }
        }

        /**
         * Next-page result: records whether more data exists and appends the items through
         * addData.
         */
        @Override
        public void nextPageSucess(AffectionGetDataEntity aAffectionGetDataEntity) {
            if (mHandlerActivityRef.get() != null) {
                mHandlerActivityRef.get().isNoMoreListData=aAffectionGetDataEntity.isNoMoreListData();
                mHandlerActivityRef.get().addData(aAffectionGetDataEntity.getList(),aAffectionGetDataEntity.getMessage());
            }
        }

        /**
         * A failed first-page load only stops the spinner and clears the download flag; isToBottom
         * keeps its previous value.
         */
        @Override
        public void failed(String errorMessage) {
            if (mHandlerActivityRef.get() == null)
                return;
            mHandlerActivityRef.get().isStartDownLoad = false;
            mHandlerActivityRef.get().swipeLayout.setRefreshing(false);

        }

        /**
         * Re-arms isToBottom so the next bottom scroll retries the page, and shows the error text
         * with the empty image in the footer.
         */
        @Override
        public void nextPagefailed(String errorMessage) {
            if (mHandlerActivityRef.get() == null)
                return;
            mHandlerActivityRef.get().isToBottom = true;
            mHandlerActivityRef.get().isStartDownLoad = false;
            mHandlerActivityRef.get().refreshUpLoading(false, errorMessage);
        }
    }

    /**
     * Replaces the feed after a page-1 load. The old list is cleared, the reference moves to mlist
     * and the adapter gets it through setData before it is notified. An empty result shows the
     * message in the footer; otherwise dataEnd hides the footer. For example, 10 returned items
     * hide the footer and set isToBottom, so scrolling to the bottom asks for page 2.
     * Recommended-expert data is added only while the adapter reports that loading is not
     * complete.
     */
    private void initData(boolean isRecommendState, List<AffectionBaseEntity> mlist,String message) {
        if (list!=null && list.size()>0)
            list.clear();
        list = mlist;
        swipeLayout.setRefreshing(false);
        dynAdapter.setData(list);
        dynAdapter.notifyDataSetChanged();
        isToBottom = true;
        isStartDownLoad = false;
        if (list.size() <= 0) {
            refreshUpLoading(false,message);
        }else{
            dataEnd();
        }
        if (!dynAdapter.isLoadComplete())
            addFollowExpertData(isRecommendState);

    }

    /**
     * Hides every footer view and stops the spinner animation. Text and spinner become INVISIBLE
     * and keep their space, while the image becomes GONE.
     */
    private void dataEnd() {
        if (footer_image!=null)
            footer_image.setVisibility(View.GONE);
        if (mFooter_text!=null)
            mFooter_text.setVisibility(View.INVISIBLE);
        if (mFooter_load!=null) {
            mFooter_load.setVisibility(View.INVISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }

    /**
     * A single callback instance serves every request this fragment makes.
     */
    private AffectioninterfaceClass affectioninterface=new AffectioninterfaceClass(this);
    private AffectionGetDataModel affectionGetDataModel;

    /**
     * Appends a next page. The adapter already holds this list object, so notifying it is enough.
     * A non-empty list gets the idle footer with the default text; for example, 10 items plus 10
     * new ones gives 20 items and that footer.
     */
    private void addData(List<AffectionBaseEntity> mlist, String message) {
        list.addAll(mlist);
        dynAdapter.notifyDataSetChanged();
        isToBottom = true;
        isStartDownLoad = false;
        if (list.size() <= 0) {
            refreshUpLoading(false,message);
        }else{
            refreshUpLoading(false,"");
        }

    }

    /**
     * 下拉刷新
     */
    private void initSwipeRefreshLayout() {
        // Looked up here rather than in initView, so the swipe layout exists only after the first
        // visibility.
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.title_background_color));
        // SwipeRefreshLayout takes this trigger distance in pixels.
        swipeLayout.setDistanceToTriggerSync(100);
        swipeLayout.setOnRefreshListener(this);
        // Starts the first page-1 load right away.
        onRefresh();
    }

    /**
     * 添加recyclerview分隔线
     */
    private void addRecyclerViewLine() {
        DividerLineAffection itemDecoration = new DividerLineAffection(0);
        itemDecoration.setHeight(ModUtils.dip2px(getFinalActivity(), 2.0f));
        itemDecoration.setColor(Color.parseColor("#F5F5F5"));
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        if (RxBus.getDefault().isRegistered(this))
            RxBus.getDefault().unregister(this);
        super.onDestroy();
        if (affectionGetDataModel != null)
            affectionGetDataModel.removeDataWatcher();
        if (swipeLayout != null)
            swipeLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (swipeLayout != null)
            swipeLayout.setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
            ElneriaLog.i("yangzhinan999",
                    "onRefresh=");
            affectionGetDataModel.downLoad(app.getUser_id(), 1, 10,affectioninterface);
        }
    }

    /**
     * 更新上拉加载的底部状态
     */
    private void refreshUpLoading(boolean isLoading, String message) {
        if (mFooter_text != null && mFooter_load != null) {
            if (isLoading) {
                mFooter_text.setVisibility(View.INVISIBLE);
                mFooter_load.setVisibility(View.VISIBLE);
                footer_image.setVisibility(View.GONE);
                AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            } else {
                if (!message.equals("")){
                    mFooter_text.setText(message);
                    footer_image.setVisibility(View.VISIBLE);

                }else{
                    mFooter_text.setText(getFinalActivity().getString(R.string.footer_nodata_info));
                    footer_image.setVisibility(View.GONE);
                }
                mFooter_text.setVisibility(View.VISIBLE);
                mFooter_load.setVisibility(View.INVISIBLE);
                AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The footer adapter calls createFooterView with its inflated footer, and that is the only
     * place the footer views are captured.
     */
    private CreateHeaderFooterViewListener createHeaderFooterView = new CreateHeaderFooterViewListener() {

        public void createHeaderView(View headView) {
        }

        ;

        public void createFooterView(View footerView) {
            initFooterView(footerView);
        }

    };

    private void initFooterView(View footerView) {
        mFooter_load = (ImageView) footerView.findViewById(R.id.footer_load);
        mFooter_text = (TextView) footerView.findViewById(R.id.text);
        footer_image = (ImageView) footerView.findViewById(R.id.footer_image);
        footer_image.setImageResource(R.drawable.body_data_empty);
    }

    /**
     * Prefers the current activity and falls back to the one from onAttach, so late callbacks
     * still get a context.
     */
    public Activity getFinalActivity() {
        Activity currentActivity = getActivity();
        return currentActivity == null ? this.activity : currentActivity;
    }

    /**
     * Handles a follow change on an expert card. It goes on only when the card has a non-negative
     * position, a parentPosition above 0, a position below the adapter's data size and a
     * relationship of 1. The card row's child index is parentPosition minus the first visible
     * position; for example, 5 - 3 = 2 reads child 3 because of the +1 offset. If that row is a
     * visible card holder with tabs, only that tab's button is updated. Otherwise the adapter
     * rebuilds the follow data at parentPosition.
     */
    @Override
    public void dataRefresh(AffectionFollowExpertEntity.ExpertCardBean expertCardBean) {
        this.expertCardBean = expertCardBean;
        if (expertCardBean==null || expertCardBean.getPosition()<0 || expertCardBean.getParentPosition()<=0)
            return;
        int position = expertCardBean.getPosition();
        int relationship = expertCardBean.getRelationship();
        if (position<0 || position >= dynAdapter.getData().size() || relationship!=1)
            return;
        int parentPosition = expertCardBean.getParentPosition();
        int indexOfChild = parentPosition - linearLayoutManager.findFirstVisibleItemPosition();
        RecyclerView.ViewHolder viewHolder=null;
        if (indexOfChild>=0){
            View itemView = recyclerView.getChildAt(indexOfChild + 1);
            if (recyclerView.getChildViewHolder(itemView)!=null)
                viewHolder = recyclerView.getChildViewHolder(itemView);
            if (viewHolder instanceof ItemViewHolderCardFind){
                TabLayout tab_layout = ((ItemViewHolderCardFind) viewHolder).getTab_layout();
                if(tab_layout!=null) {
                    TabLayout.Tab tabAt = tab_layout.getTabAt(position);
                    View customView = tabAt.getCustomView();
                    TextView attention_user_btn = (TextView) customView.findViewById(R.id.attention_user_btn);
                    dynAdapter.refreshTextView(relationship, attention_user_btn);
                    return;
                }
            }

        }
        dynAdapter.addfllowData(false,true,parentPosition,true);

    }
    /**
     * Sent as the "source" extra to the post screen.
     */
    private static final String source = "社区关注页";

    @Override
    public void onClick(View v) {

       switch (v.getId()){
           case R.id.publish_dynamic:
               checkState();
               break;
       }

    }

    /**
     * Works from the login state of the current user and role. USER2VISITOR and USER2USER open the
     * post screen; VISITOR2USER and VISTOR2VISITOR get the login dialog; any other state does
     * nothing. It returns early when the application has not been set yet.
     */
    public void checkState() {
        if (null == app)
            return;
        LoginServer.LoginState loginState = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
        switch (loginState) {
            case USER2VISITOR:
            case USER2USER:
                Intent intent = new Intent(getFinalActivity(), PostArticleActivity.class);
                intent.putExtra("source", source);
                startActivity(intent);
                break;
            case VISITOR2USER:
            case VISTOR2VISITOR:
                showBottomDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The positive button dismisses the dialog and starts the login or register flow; the negative
     * button only dismisses it.
     */
    public void showBottomDialog() {
        DialogFactory dialogFactory = new DialogFactory(getActivity(), R.style.bottom_dialog);
        dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(getString(R.string.bottom_text_visitor_3)), "#00AFF0", getString(R.string.bottom_text_regist_login), getString(R.string.body_measure_cancel));
        dialogFactory.setPositiveButton((dialog, paramInt) -> {
            dialogFactory.dismiss();
            LoginServer.startLoginOrRegister(getActivity());
        });
        dialogFactory.setNegativeButton((dialog, paramInt) -> {
            dialogFactory.dismiss();
        });
        dialogFactory.show();
    }

    /**
     * Uses the entity's own position when it is non-negative and otherwise asks the model to find
     * the item in the list; -1 means it was not found, and nothing changes. An item is removed
     * only if its index is inside the list: with 5 items, index 4 is removed and index 5 is
     * skipped. When one item or none is left, the feed is reloaded from the server; otherwise the
     * footer is hidden.
     */
    @Override
    public void deleteItem(AffectionDeleteEntity aAffectionDeleteEntity) {
        int postion = -1;
        if (aAffectionDeleteEntity.getPostion() >= 0) {
            postion = aAffectionDeleteEntity.getPostion();
        } else {
            postion = affectionGetDataModel.getPosition(list, aAffectionDeleteEntity);
        }
        if (postion == -1) {
            return;
        }
        if ((list.size() - 1) >= postion) {
            list.remove(postion);
            dynAdapter.notifyDataSetChanged();
        }
        ElneriaLog.i("yangzhinan999",
                "deleteItem=");
        if (list.size()<=1) {
            onRefresh();
        }else {
            dataEnd();
        }
    }

    @Override
    public void refreshList() {
        onRefresh();
    }

    /**
     * Forwards like or delete updates to the adapter, if the adapter exists yet.
     */
    @Override
    public void updateItem(RefreshPraiseOrDelete aRefreshPraiseOrDelete) {
        if(dynAdapter!=null) {
            dynAdapter.updateItem(aRefreshPraiseOrDelete);
        }
    }

    public void addFollowExpertData(boolean isRecommendState) {
        dynAdapter.addfllowData(isRecommendState,false,-1,true);
    }

    /**
     * Builds a string from source and the user id, and uses it with "friend_guide_new" to read a
     * stored Boolean. Only when that value is false does it ask the server whether a manual follow
     * exists, and the answer is the response's "flag", or false when the response or the field is
     * missing. On the UI side it opens the guide screen with key, height and the flag when show is
     * true or the flag is true.
     */
    public static void isShowGuide(Context mContext, String source, int key, boolean show, int height) {
        String adds = source + AppUtil.getUserId(mContext);
        Boolean friend_guide_new = (Boolean) SharedPreferenceUtils.getValue(mContext, "friend_guide_new", adds, Boolean.class);
        if (!friend_guide_new) {
            RequestEntity requestEntity = new RequestEntity("follow/MunualFollowIsExist", null);
            requestEntity.setHttpType("getCommunity");
            PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, requestEntity, true, new HttpCallable<Boolean>() {
                @Override
                public Boolean backResponse(ResponseEntity aResponseEntity) throws JSONException {
                    if (aResponseEntity != null && aResponseEntity.getResp() != null) {
                        return aResponseEntity.getResp().has("flag") ? aResponseEntity.getResp().getBoolean("flag") : false;
                    }
                    return false;
                }

                @Override
                public void onError(ElneriaError aElneriaError) {

                }

                @Override
                public void duUi(Boolean response) {
                    if (show || response) {
                        Intent intent = new Intent(mContext, FriendGuideActivity.class);
                        intent.putExtra("key", key);
                        intent.putExtra("height", height);
                        intent.putExtra("flag", response);
                        mContext.startActivity(intent);
                    }

                }
            });
        }
    }

    /**
     * Received on the main thread; only event code 1003 reloads the feed, and every other event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventEntity event) {
        if (event.what == 1003) {
            onRefresh();
        }
    }

}
