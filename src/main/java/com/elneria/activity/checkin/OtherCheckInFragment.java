/*
 * Shows a paged feed of other users' check-in entries in a RecyclerView wrapped by a footer
 * adapter, with pull-to-refresh, load-more at the bottom and a check-in button. Loading is lazy:
 * onViewCreated sets isInit, and isCanLoadData runs initSwipeRefreshLayout once the fragment is
 * visible; that calls onRefresh, which asks AffectionGetDataModel for page 1 after a one-second
 * delay. Results come back through AffectioninterfaceClass, which reaches the fragment by weak
 * reference and calls initData, addData or shows the no-network layout. A second scroll listener
 * estimates scroll distance so the host FoodTabActivity can animate its title, and pull-to-refresh
 * is enabled only while the list is at its top.
 */
package com.elneria.activity.checkin;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elneria.R;
import com.elneria.activity.common.RanZhiYingCheckInActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.browserlibrary.widget.RefreshPraiseOrDelete;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.model.community.AffectionBaseEntity;
import com.elneria.model.community.AffectionDeleteEntity;
import com.elneria.model.community.AffectionGetDataEntity;
import com.elneria.model.community.AffectionGetDataModel;
import com.elneria.model.community.AffectionInterface;
import com.elneria.recyclerview.adapter.AffectionFooterAdapter;
import com.elneria.recyclerview.adapter.AffectionRecyclerViewAdapter;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.recyclerview.itemlistener.OnRcvScrollListener;
import com.elneria.recyclerview.tools.DividerLineAffection;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.recyclerView.FastScrollLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, refresh listener and model data-change listener, so refreshList,
 * updateItem and deleteItem are called by AffectionGetDataModel.
 */
public class OtherCheckInFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AffectionGetDataModel.AffectionDataChangeListener {

    /**
     * isInit is true from onViewCreated until onDestroyView; isLoad records that the first visible
     * load ran, so initSwipeRefreshLayout runs once per created view.
     */
    protected boolean isInit;
    protected boolean isLoad;
    private com.elneria.widget.swipeRefreshLayout.SwipeRefreshLayout swipeLayout;

    /**
     * Request code for the check-in screen; onActivityResult reloads the list only when that
     * screen returns REQUEST_CHECK_IN_RESULT.
     */
    public static final int REQUEST_CHECK_IN = 1;
    public static final int REQUEST_CHECK_IN_RESULT = 2;
    /**
     * The Root view.
     */
    private ViewGroup rootView;
    /**
     * The Checkin btn.
     */
    private ImageView checkInButton;

    /**
     * Wrapped by AffectionFooterAdapter in initView; initData swaps in each first-page list
     * through setData, so addData appends to the list the adapter is showing.
     */
    private AffectionRecyclerViewAdapter dynAdapter;
    /**
     * The Data list.
     */
    private List<AffectionBaseEntity> dataList = new ArrayList<>();
    /**
     * The Recycler view.
     */
    private RecyclerView recyclerView;

    /**
     * The Footer load.
     */
    private ImageView mFooter_load;
    private ImageView footer_image;
    /**
     * The Footer text.
     */
    private TextView mFooter_text;
    /**
     * The App.
     */
    private ElneriaApplication app;

    /**
     * Rebuilt in every onCreateView and registered with this fragment as its data-change listener.
     */
    private AffectionGetDataModel affectionGetDataModel;
    private boolean isNoMoreListData;

    private RelativeLayout no_network_layout;
    /**
     * The Is to bottom.
     */
    private boolean isToBottom = false;

    /**
     * Built at field initialisation with this fragment; holding it only weakly keeps pending
     * responses from keeping the fragment reachable, and onDestroy clears the reference so later
     * callbacks do nothing.
     */
    private AffectioninterfaceClass affectionInterface = new AffectioninterfaceClass(this);

    /**
     * orientation holds the last dy (or a value set from outside); currentDistance is the
     * accumulated scroll estimate; lastDistance is its value when the title last finished
     * animating; startY, endY and lastVisiblePostion feed getDistance.
     */
    private int orientation;
    private int currentDistance;
    private int lastDistance;
    private int startY;
    private int endY;
    private int lastVisiblePostion;
    public static int maxWidth;

    /**
     * Bottom detection for load-more; onDistance only logs.
     */
    private OnRcvScrollListener onBootomLitener = new OnRcvScrollListener() {
        @Override
        public void onBottom() {
            super.onBottom();
            // isToBottom lets only one next-page request run at a time. It is set again when
            // initData or addData receives a page, or when a next-page request fails. Before the
            // first page arrives, reaching the bottom only shows the footer text.
            if (isToBottom) {
                // Shows the spinner and clears the flag before the request, so more bottom events
                // during the load do not start a second request for the same page; pages hold 10
                // items.
                refreshUpLoading(true, "");
                isToBottom = false;
                affectionGetDataModel.nextPage(app.getUser_id(), 10, affectionInterface);
                ElneriaLog.i("testloadtag", "isToBottom 开始加载数据");
            } else {
                refreshUpLoading(false, "");
            }
        }

        @Override
        public void onDistance(float distance, int maxWidth, int maxHeight) {
            super.onDistance(distance, maxWidth, maxHeight);
            ElneriaLog.i("scrolltag", currentDistance + "OTHERDDDDDDDDDDDDDDDDDDD");
        }
    };
    /**
     * The footer views exist only after the footer adapter builds them; until then mFooter_text
     * and mFooter_load are null and refreshUpLoading returns early.
     */
    private CreateHeaderFooterViewListener createHeaderFooterView = new CreateHeaderFooterViewListener() {
        @Override
        public void createFooterView(View view) {
            initFooterView(view);
        }

        @Override
        public void createHeaderView(View view) {
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across view recreation; it must be detached from its previous parent
        // first, because a View with a parent cannot be added to another one.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.activity_sport_food_check_in, container, false);
        }
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        app = AppUtil.getApp(getActivity());
        // A new model replaces any earlier one, so later page requests and removeDataWatcher act
        // on this instance.
        affectionGetDataModel = new AffectionGetDataModel(getActivity(), 2, 1, 9);
        affectionGetDataModel.setAffectionDataChangeListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before isCanLoadData so a visible fragment starts loading as soon as its views
        // exist.
        isInit = true;
        initView(view);
        initEvents();
        isCanLoadData();
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        no_network_layout = (RelativeLayout) view.findViewById(R.id.no_network_layout);
        // Makes the no-network overlay transparent so the screen behind it shows through.
        no_network_layout.setBackgroundColor(Color.parseColor("#00000000"));
        view.findViewById(R.id.no_network_btn).setOnClickListener(this);
        FastScrollLinearLayoutManager mLayoutManager = new FastScrollLinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.getRecycledViewPool().clear();
        dynAdapter = new AffectionRecyclerViewAdapter(getActivity(), dataList, affectionGetDataModel);
        dynAdapter.setType(1);//其他人
        AffectionFooterAdapter mFooterAdapter = new AffectionFooterAdapter(getActivity(), dynAdapter);
        recyclerView.setAdapter(mFooterAdapter);
        // setOnScrollListener and the addOnScrollListener call below both stay active, so each
        // scroll event reaches the bottom detector and the title logic.
        recyclerView.setOnScrollListener(onBootomLitener);
        mFooterAdapter.setCreateViewListener(createHeaderFooterView);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is disabled, so the list does not pass nested-scroll events to its
        // parents.
        recyclerView.setNestedScrollingEnabled(false);
        checkInButton = (ImageView) view.findViewById(R.id.check_in_button);
        checkInButton.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                orientation = dy;
                // Title changes are skipped while the host's animator runs. Moving more than 40dp
                // from lastDistance triggers one; e.g. at density 3 the limit is 120px, so
                // scrolling down from lastDistance 0 to 130 calls disposeTitleAnimation(dy).
                if (!((FoodTabActivity) getActivity()).isAnimatorStart()) {
                    if (orientation > 0) {
                        if (getDistance() - lastDistance > ModUtils.dip2px(getActivity(), 40)) {
                            ((FoodTabActivity) getActivity()).disposeTitleAnimation(dy);
                        }
                        // lastDistance moves forward only once the host reports the animation
                        // finished, so a failed or unfinished animation can be triggered again by
                        // further scrolling.
                        if (((FoodTabActivity) getActivity()).isAnimatorUpSuccess()) {
                            lastDistance = currentDistance;

                        }
                    } else if (orientation < 0) {
                        if (Math.abs(getDistance() - lastDistance)
                                > Math.abs(ModUtils.dip2px(getActivity(), 40))) {
                            ((FoodTabActivity) getActivity()).disposeTitleAnimation(dy);
                        }
                        if (((FoodTabActivity) getActivity()).isAnimatorDownSuccess()) {
                            lastDistance = currentDistance;

                        }
                    }
                }
                // A first attached child whose top is at or below the list's top edge means the
                // list is not scrolled past its start.
                int firstVisibleItemTop = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    firstVisibleItemTop = recyclerView.getChildAt(0).getTop();
                }
                if (swipeLayout != null) {
                    // At the top the title is shown again and pull-to-refresh is enabled; a dy of
                    // 0 becomes -1 so a direction value is still passed to the host.
                    if (firstVisibleItemTop >= 0) {
                        if (orientation == 0) {
                            orientation = -1;
                        }
                        ((FoodTabActivity) getActivity()).disposeTitleAnimation(orientation);
                    }
                    swipeLayout.setEnabled(firstVisibleItemTop >= 0);
                }
            }
        });
    }

    /**
     * 初始化滑动距离
     */
    public void setCurrentDistance() {
        // Makes lastDistance the new baseline and sets startY equal to endY at the current offset,
        // so the next getDistance call at the same first position adds nothing.
        lastDistance = currentDistance;
        ElneriaLog.i("scrolltag", currentDistance + "OTHERLLLLLLLLLLLLLLL");
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View firstVisibileChild = recyclerView.getChildAt(0);
        int numberItemExpand = layoutManager.findFirstVisibleItemPosition() + 1;
        int heightItemExpand = firstVisibileChild.getHeight();
        // Estimates the scroll offset, assuming every row is as tall as the first visible one:
        // first visible position 2, height 300, decorated bottom 100 gives 3 * 300 - 100 = 800px.
        int scrollY = numberItemExpand * heightItemExpand - layoutManager.getDecoratedBottom(firstVisibileChild);
        startY = scrollY;
        endY = scrollY;
        int firstVisibleItemTop = 0;
        if (recyclerView != null && recyclerView.getChildCount() != 0) {
            firstVisibleItemTop = recyclerView.getChildAt(0).getTop();
        }
        ElneriaLog.i("scrolltag", firstVisibleItemTop + "OTHERRRRRRRRRRRRRRR");
        // When the list rests at its top, the host is told to show the title (direction -1).
        if (firstVisibleItemTop == 0) {
            ((FoodTabActivity) getActivity()).disposeTitleAnimation(-1);
        }
    }

    /**
     * 设置滑动方向
     *
     * @param orientation
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * 计算滚动距离
     *
     * @return
     */
    private int getDistance() {
        // Adds the change in estimated offset since the last call to currentDistance and returns
        // the total.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View firstVisibileChild = recyclerView.getChildAt(0);
        int firstVisibilePosition = layoutManager.findFirstVisibleItemPosition();
        int numberItemExpand = firstVisibilePosition + 1;
        int heightItemExpand = firstVisibileChild.getHeight();
        int scrollY = numberItemExpand * heightItemExpand - layoutManager.getDecoratedBottom(firstVisibileChild);
        endY = scrollY;
        // When the first visible position changes, the estimate can jump because rows differ in
        // height, so the baseline is reset and this call adds 0; otherwise, e.g. an offset going
        // from 800 to 830, adds 30.
        if (lastVisiblePostion != firstVisibilePosition) {
            lastVisiblePostion = firstVisibilePosition;
            startY = scrollY;
            endY = scrollY;
            currentDistance += endY - startY;
        } else {
            currentDistance += endY - startY;
            ElneriaLog.i("scrolltag", currentDistance + "OTHERCCCCCCCCCCCCCCCCCCC");
            startY = endY;
        }
        return currentDistance;
    }


    private void addRecyclerViewLine() {
        // Builds a 0.5dp grey divider inset 16dp from each side and adds it as an item decoration.
        DividerLineAffection decoration = new DividerLineAffection(0);
        decoration.setHeight(ModUtils.dip2px(getActivity(), 0.5f));
        decoration.setLeft(ModUtils.dip2px(getActivity(), 16));
        decoration.setRight(ModUtils.dip2px(getActivity(), 16));
        decoration.setColor(Color.parseColor("#dbdde1"));
        recyclerView.addItemDecoration(decoration);
    }

    private void initFooterView(View view) {
        // Keeps the footer's spinner, text and empty-state image; footer_image is given the
        // empty-data picture shown with the no-data message.
        mFooter_load = (ImageView) view.findViewById(R.id.footer_load);
        mFooter_text = (TextView) view.findViewById(R.id.text);
        footer_image = (ImageView) view.findViewById(R.id.footer_image);
        footer_image.setImageResource(R.drawable.body_data_empty);

    }


    /**
     * Handles a first-page response: the list is replaced rather than merged, the refresh spinner
     * stops and load-more is armed again.
     */
    private void initData(List<AffectionBaseEntity> mList) {
        recyclerView.setVisibility(View.VISIBLE);
        dataList = mList;
        swipeLayout.setRefreshing(false);
        dynAdapter.setData(dataList);
        dynAdapter.notifyDataSetChanged();
        isToBottom = true;
        // An empty first page shows the no-data message with its image; otherwise dataEnd hides
        // the whole footer.
        if (dataList.size() <= 0) {
            refreshUpLoading(false, getString(R.string.affection_nodata));
        } else {
            dataEnd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops watching model data, stops the spinner and clears the weak reference so responses
        // that arrive later are dropped.
        if (affectionGetDataModel != null) {
            affectionGetDataModel.removeDataWatcher();
        }
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        affectionInterface.mHandlerActivityRef.clear();
    }

    @Override
    public void onRefresh() {
        if (swipeLayout != null) {
            // setRefreshing is posted so it runs after the layout is ready to draw the spinner.
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(true);
                }
            });
            if (affectionGetDataModel != null) {
                // Page 1 of 10 items is requested after a one-second delay on a Handler bound to
                // the calling thread's looper; the spinner stays up until initData or failed stops
                // it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        affectionGetDataModel.downLoad(app.getUser_id(), 1, 10, affectionInterface);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Runs only from isCanLoadData on the first visible load; it wires pull-to-refresh with a
     * 100-unit trigger distance and then starts the first load through onRefresh.
     */
    private void initSwipeRefreshLayout() {
        swipeLayout = (com.elneria.widget.swipeRefreshLayout.SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.title_background_color));
        swipeLayout.setDistanceToTriggerSync(100);
        swipeLayout.setOnRefreshListener(this);
        onRefresh();
    }

    /**
     * Handles a next-page response by appending to the list the adapter holds; load-more is armed
     * again.
     */
    private void addData(List<AffectionBaseEntity> nextList) {
        dataList.addAll(nextList);
        dynAdapter.notifyDataSetChanged();
        isToBottom = true;
        // Only true if both earlier pages and this page were empty; otherwise the footer shows the
        // default footer text.
        if (dataList.size() <= 0) {
            refreshUpLoading(false, getString(R.string.affection_nodata));
        } else {
            refreshUpLoading(false, "");
        }
    }

    /**
     * isFlag true shows the running spinner animation and hides the text and image; false stops
     * the spinner and shows text: a non-empty msg appears with the empty-data image, an empty msg
     * shows the default footer text without the image.
     */
    private void refreshUpLoading(boolean isFlag, String msg) {
        if (mFooter_text == null || mFooter_load == null) {
            return;
        }
        if (isFlag) {
            mFooter_text.setVisibility(View.INVISIBLE);
            mFooter_load.setVisibility(View.VISIBLE);
            footer_image.setVisibility(View.GONE);
            // The footer spinner's drawable is expected to be an AnimationDrawable; start is only
            // called when it is not already running.
            AnimationDrawable progressAnimation = (AnimationDrawable) mFooter_load.getDrawable();
            if (!progressAnimation.isRunning()) {
                progressAnimation.start();
            }
        } else {
            if (!msg.equals("")) {
                footer_image.setVisibility(View.VISIBLE);
                mFooter_text.setText(msg);
            } else {
                mFooter_text.setText(getString(R.string.footer_nodata_info));
                footer_image.setVisibility(View.GONE);
            }
            mFooter_text.setVisibility(View.VISIBLE);
            mFooter_load.setVisibility(View.INVISIBLE);
            AnimationDrawable progressAnimation = (AnimationDrawable) mFooter_load.getDrawable();
            if (progressAnimation != null && progressAnimation.isRunning()) {
                progressAnimation.stop();
            }
        }
    }

    /**
     * Hides the spinner, text and image, leaving the footer blank after a non-empty first page.
     */
    private void dataEnd() {
        footer_image.setVisibility(View.GONE);
        mFooter_text.setVisibility(View.INVISIBLE);
        mFooter_load.setVisibility(View.INVISIBLE);
        AnimationDrawable progressAnimation = (AnimationDrawable) mFooter_load.getDrawable();
        if (progressAnimation != null && progressAnimation.isRunning()) {
            progressAnimation.stop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the check-in screen with isFrom set to 1 and waits for its result.
            case R.id.check_in_button:
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), RanZhiYingCheckInActivity.class);
                intent1.putExtra("isFrom", 1);
                startActivityForResult(intent1, REQUEST_CHECK_IN);
                break;
            // Retry after a failed load: hides the overlay and runs the same refresh as a pull.
            case R.id.no_network_btn:
                no_network_layout.setVisibility(View.GONE);
                onRefresh();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads page 1 at once, without the refresh delay or spinner, after a check-in returns
        // the expected result code.
        if (requestCode == REQUEST_CHECK_IN && resultCode == REQUEST_CHECK_IN_RESULT) {
            if (affectionGetDataModel != null) {
                affectionGetDataModel.downLoad(app.getUser_id(), 1, 10, affectionInterface);
            }
        }
    }

    @Override
    public void refreshList() {
        onRefresh();
    }

    protected void initEvents() {
        // Sets the same listener that initView already set on the button.
        checkInButton.setOnClickListener(this);
    }

    @Override
    public void deleteItem(AffectionDeleteEntity entity) {
    }

    /**
     * 列表数据回调
     */
    public static class AffectioninterfaceClass extends AffectionInterface {
        /**
         * The Affection ref.
         */
        public WeakReference<OtherCheckInFragment> mHandlerActivityRef;

        /**
         * Instantiates a new Affectioninterface class.
         *
         * @param mfragment the mfragment
         */
        public AffectioninterfaceClass(OtherCheckInFragment mfragment) {
            // Only a weak reference is kept so the callback does not hold the fragment.
            mHandlerActivityRef = new WeakReference<OtherCheckInFragment>(mfragment);
        }

        @Override
        public void success(AffectionGetDataEntity entity) {
            // First-page success: hides the no-network overlay, stores the no-more-data flag,
            // hides the check-in button and hands the list to initData.
            if (mHandlerActivityRef.get() != null) {
                mHandlerActivityRef.get().no_network_layout.setVisibility(View.GONE);
                mHandlerActivityRef.get().isNoMoreListData = entity.isNoMoreListData();
                if (mHandlerActivityRef.get().checkInButton != null) {
                    if (entity.isCampFlag()) {
                        mHandlerActivityRef.get().checkInButton.setVisibility(View.GONE);
                    } else {
                        mHandlerActivityRef.get().checkInButton.setVisibility(View.GONE);
                    }
                }
                mHandlerActivityRef.get().initData(entity.getList());
            }
        }

        @Override
        public void nextPageSucess(AffectionGetDataEntity entity) {
            // Next-page success stores the no-more-data flag and appends the list through addData.
            if (mHandlerActivityRef.get() != null) {
                mHandlerActivityRef.get().isNoMoreListData = entity.isNoMoreListData();
                mHandlerActivityRef.get().addData(entity.getList());
            }
        }

        @Override
        public void failed(String msg) {
            ElneriaLog.i("loadtag9999", "mHandlerActivityRef=" + mHandlerActivityRef + "---mHandlerActivityRef.get()==" + mHandlerActivityRef.get() + "--msg=" + msg);
            // First-page failure shows the no-network overlay, hides the list and stops the
            // refresh spinner; nothing changes when the fragment is gone.
            if (mHandlerActivityRef.get() != null) {
                if (mHandlerActivityRef.get().no_network_layout != null) {
                    mHandlerActivityRef.get().no_network_layout.setVisibility(View.VISIBLE);
                    mHandlerActivityRef.get().recyclerView.setVisibility(View.GONE);
                    mHandlerActivityRef.get().swipeLayout.setRefreshing(false);
                }
            }
        }

        @Override
        public void nextPagefailed(String msg) {
            if (mHandlerActivityRef.get() != null) {
                // A failed next page re-arms isToBottom so reaching the bottom again retries, and
                // puts the footer back to its text state.
                mHandlerActivityRef.get().isToBottom = true;
                mHandlerActivityRef.get().refreshUpLoading(false, "");
            }
        }
    }

    /**
     * Called by isCanLoadData when a fragment that already loaded becomes hidden; it does nothing
     * here.
     */
    protected void stopLoad() {
    }

    /**
     * 刷新点赞
     *
     * @param entity
     */
    @Override
    public void updateItem(RefreshPraiseOrDelete entity) {
        // Forwards the refreshed like data to the adapter; before initView there is no adapter and
        // the update is dropped.
        if (dynAdapter != null) {
            dynAdapter.updateItem(entity);
        }
    }

    /**
     * Fragment生命周期执行操作
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags makes the next created view load again once visible, even though
        // rootView itself is reused.
        isInit = false;
        isLoad = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // May run before the view exists; isCanLoadData then returns early and onViewCreated
        // repeats the check.
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    /**
     * 可以加载数据
     *
     */
    private void isCanLoadData() {
        // Cases: no view yet, nothing; visible and not yet loaded, set up refresh and load;
        // visible and already loaded, show the title if the list is at its top; hidden after
        // loading, stopLoad.
        if (!isInit) {
            return;
        }
        if (getUserVisibleHint()) {
            if (isLoad) {
                int firstVisibleItemTop = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    firstVisibleItemTop = recyclerView.getChildAt(0).getTop();
                }
                if (firstVisibleItemTop == 0) {
                    ((FoodTabActivity) getActivity()).disposeTitleAnimation(-1);
                }
            }
            if (!isLoad) {
                initSwipeRefreshLayout();
            }
            isLoad = true;
            return;
        }
        if (isLoad) {
            stopLoad();
        }
    }
}
