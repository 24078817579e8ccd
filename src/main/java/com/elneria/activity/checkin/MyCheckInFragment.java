package com.elneria.activity.checkin;

import android.content.DialogInterface;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elneria.R;
import com.elneria.activity.common.RanZhiYingCheckInActivity;
import com.elneria.animation.AnimationUtils;
import com.elneria.app.ElneriaApplication;
import com.elneria.browserlibrary.widget.RefreshPraiseOrDelete;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.TextUtils;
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
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.recyclerView.FastScrollLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyCheckInFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AffectionGetDataModel.AffectionDataChangeListener {
    public final static int REQUEST_CHECK_IN=1;
    public final static int REQUEST_CHECK_IN_RESULT=2;

    private RecyclerView recyclerView;
    private ViewGroup v;
    protected boolean isLoad = false;
    private List<AffectionBaseEntity> list=new ArrayList<AffectionBaseEntity>();
    private AffectionRecyclerViewAdapter dynAdapter;
    private RelativeLayout headerView, no_network_layout;
    private TextView guideTitle, guideKnowledge,guide_my, guideTime, guideFood;
    private ImageView mFooter_load,footer_image,checkInButton;
    private ElneriaApplication app;
    private TextView mFooter_text;
    private FastScrollLinearLayoutManager mLLM;
    private boolean isToBottom=false;//是否滚动到底量

    private int campId;//小课ID
    private long dietStartTime;//小课开始时间
    private boolean isNoMoreListData;//获取更多数据中是否有效判断
    private com.elneria.widget.swipeRefreshLayout.SwipeRefreshLayout swipeLayout;
    private AffectionGetDataModel affectionGetDataModel;
    private AffectioninterfaceClass affectionInterface = new AffectioninterfaceClass(this);
    private int count;
    private int lastDistance;
    private int currentDistance;
    private int lastVisiblePostion;
    private int startY, endY;
    public static int maxWidth;
    private int orientation;//记录recyclerview滑动方向

    /**
     * Placeholder width, used until onViewCreated reads the real screen width.
     */
    private int screenWide = 1000;
    /**
     * Holds the fragment weakly so a pending request does not keep a destroyed fragment alive.
     * Every callback checks get() and does nothing once onDestroy clears it.
     */
    public static class AffectioninterfaceClass extends AffectionInterface {

        public WeakReference<MyCheckInFragment> mHandlerActivityRef;
        public AffectioninterfaceClass(MyCheckInFragment activity) {
            mHandlerActivityRef = new WeakReference<MyCheckInFragment>(activity);
        }

        @Override
        public void success(AffectionGetDataEntity obj) {
            if (mHandlerActivityRef.get()!=null){
                mHandlerActivityRef.get().no_network_layout.setVisibility(View.GONE);
                mHandlerActivityRef.get().recyclerView.setVisibility(View.VISIBLE);
                mHandlerActivityRef.get().isNoMoreListData=obj.isNoMoreListData();//是否有更多数据的判断
                if (mHandlerActivityRef.get().checkInButton!=null){
                    // A camp flag hides the check-in button here. initData runs afterwards and can
                    // show it again from isDiet or isCheckIn.
                    if (obj.isCampFlag()){
                        mHandlerActivityRef.get().checkInButton.setVisibility(View.GONE);
                    }else {
                        mHandlerActivityRef.get().checkInButton.setVisibility(View.VISIBLE);
                    }
                }

                if (obj.getDietClassTopPanel()!=null){
                    mHandlerActivityRef.get().campId = obj.getDietClassTopPanel().getDietId();
                }

                // initData needs the header views, so a top panel that arrives before the header
                // exists only updates what is already created.
                mHandlerActivityRef.get().initData(obj);
            }
        }

        @Override
        public void nextPageSucess(AffectionGetDataEntity obj) {
            if (mHandlerActivityRef.get()!=null){
                mHandlerActivityRef.get().isNoMoreListData=obj.isNoMoreListData();
                mHandlerActivityRef.get().addData(obj.getList());
            }
        }

        @Override
        public void failed(String errorMsg) {
            ElneriaLog.i("devalpha9999","mHandlerActivityRef="+mHandlerActivityRef+"---mHandlerActivityRef.get()=="+String.valueOf(mHandlerActivityRef.get())+"--msg="+errorMsg);
            // Failure swaps the list for the no-network layout and stops the spinner. This happens
            // only if the view has been initialised.
            if(mHandlerActivityRef.get()!=null){
                if (null != mHandlerActivityRef.get().no_network_layout) {
                    mHandlerActivityRef.get().no_network_layout.setVisibility(View.VISIBLE);
                    mHandlerActivityRef.get().recyclerView.setVisibility(View.GONE);
                    mHandlerActivityRef.get().swipeLayout.setRefreshing(false);
                }
            }

        }

        @Override
        public void nextPagefailed(String errorMsg) {
            if (mHandlerActivityRef.get()!=null){
                mHandlerActivityRef.get().isToBottom = true;
                mHandlerActivityRef.get().refreshUpLoading(false,"");
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();

        affectionGetDataModel.removeDataWatcher();
        swipeLayout.setRefreshing(false);
        // Clearing the reference makes any callback that arrives after destruction a no-op.
        affectionInterface.mHandlerActivityRef.clear();
    }

    private OnRcvScrollListener onBootomLitener = new OnRcvScrollListener()
    {
        @Override
        public void onBottom()
        {
            super.onBottom();
            // isToBottom is set true by initData, addData and a failed next page, so each result
            // allows a single nextPage request. Clearing it before the call stops repeated bottom
            // events from sending duplicate requests.
            if(isToBottom)
            {
                refreshUpLoading(true,"");
                isToBottom=false;
                // The next page is keyed on the last loaded item's day and begin time. With an
                // empty list the cursor values already in the model are reused.
                if (null!=list && !list.isEmpty()) {
                    affectionGetDataModel.setLastDay(list.get(list.size()-1).getDayLongValue());
                    affectionGetDataModel.setLastBeginTime(list.get(list.size()-1).getBeginTime());
                }
                // Pages hold 10 items, the same size as the first-page requests in onRefresh and
                // onActivityResult.
                affectionGetDataModel.nextPage(app.getUser_id(), 10, affectionInterface);
                ElneriaLog.i("testdevalpha","isToBottom 开始加载数据");
            }else{
                refreshUpLoading(false,"");
            }

        }

        @Override
        public void onDistance(float distance,int dx,int dy)
        {
            super.onDistance(distance, dx,dy);
        }
    };


    private CreateHeaderFooterViewListener createHeaderFooterView = new CreateHeaderFooterViewListener(){
        @Override
        public void createHeaderView(View headView) {
            initHeadView(headView);
        }

        @Override
        public void createFooterView(View footView) {
            initFooterView(footView);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. A view can have only one parent, so it
        // must be detached from the old container before it is returned.
        if (v == null) {
            v = (ViewGroup) inflater.inflate(R.layout.activity_sport_food_check_in, container, false);
        }
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        app = AppUtil.getApp(getActivity());
        // The model is built here, before onViewCreated. initView calls onRefresh at once, and
        // that call needs both the model and app. The timestamp is in seconds.
        affectionGetDataModel=new AffectionGetDataModel(getActivity(),3, System.currentTimeMillis()/1000, 6);
        affectionGetDataModel.setAffectionDataChangeListener(this);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        screenWide= ScreenUtils.getScreenSize(getActivity())[0];
        initView(view);
        initEvents();
    }


    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    private void initView(View view) {
        initSwipeRefreshLayout();
        recyclerView=(RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        //加载网络情况页
        no_network_layout=(RelativeLayout) view.findViewById(R.id.no_network_layout);
        // A fully transparent background lets the content behind show through the no-network
        // layout.
        no_network_layout.setBackgroundColor(Color.parseColor("#00000000"));
        view.findViewById(R.id.no_network_btn).setOnClickListener(this);

        mLLM=new FastScrollLinearLayoutManager(getActivity());
        mLLM.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(mLLM);


        recyclerView.getRecycledViewPool().clear();

        dynAdapter = new AffectionRecyclerViewAdapter(getActivity(),list,affectionGetDataModel);
        dynAdapter.setType(0);
        AffectionFooterAdapter wrapperAdapter = new AffectionFooterAdapter(getActivity(),
                dynAdapter);
        // 显示头部
        wrapperAdapter.setNeedHeader(true);
        wrapperAdapter.setHeadType(1);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setOnScrollListener(onBootomLitener);
        // 动态添加头部和页底的接口
        wrapperAdapter.setCreateViewListener(createHeaderFooterView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        checkInButton = view.findViewById(R.id.check_in_button);
        checkInButton.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                orientation = dy;
                // Title-bar changes are skipped while the activity's animator runs. The cast means
                // this fragment only works when hosted by FoodTabActivity.
                if(!((FoodTabActivity)getActivity()).isAnimatorStart()){

                    if(orientation>0){
                        // 启示Y坐标值大于0，则说明手指向上滑动，关闭导航条
                        if (getDistance() - lastDistance > ModUtils.dip2px(getActivity(), 40f)) {
                            ((FoodTabActivity)getActivity()).disposeTitleAnimation(dy);
                        }

                        if (((FoodTabActivity)getActivity()).isAnimatorUpSuccess()) {
                            lastDistance = currentDistance;
                        }

                    } else if(orientation < 0){
                        // Upward travel uses the same 40 dp threshold on absolute values, because
                        // the distance shrinks when scrolling up.
                        if (Math.abs(getDistance() - lastDistance) > Math.abs(ModUtils.dip2px(getActivity(), 40f))) {
                            ((FoodTabActivity)getActivity()).disposeTitleAnimation(dy);
                        }
                        if (((FoodTabActivity)getActivity()).isAnimatorDownSuccess()) {
                            lastDistance = currentDistance;
                        }
                    }
                }

                int top = 0;

                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    top = recyclerView.getChildAt(0).getTop();
                }
                if (swipeLayout != null) {
                    // A first child whose top is 0 is taken as the list top. A zero dy becomes -1
                    // so the title is treated as a scroll up and is shown.
                    if(top == 0){
                        if(orientation == 0){
                            orientation = -1;
                        }
                        ((FoodTabActivity)getActivity()).disposeTitleAnimation(orientation);
                    }
                    // Pull-to-refresh is enabled only at the list top, so it does not fight normal
                    // upward scrolling.
                    swipeLayout.setEnabled(top==0?true:false);
                }

            }
        });
    }

    private void showAnimation(String animationText){
        // Null or empty text skips the whole animation, and the check-in button keeps its current
        // visibility.
        if (animationText!=null&&!animationText.equals("")) {
            TextView animation_text = v.findViewById(R.id.animation_text);
            animation_text.setText(animationText);
            checkInButton.setVisibility(View.VISIBLE);
            //滚动
            animation_text.post(new Runnable() {
                @Override
                public void run() {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AnimationUtils.getMove(animation_text, screenWide,(int)animation_text.getX(),600);
                            AnimationUtils.rotateAnim2(checkInButton, 0f,360f, 600);
                        }
                    },800);
                }
            });

        }
    }

    private void initSwipeRefreshLayout() {
        swipeLayout = (com.elneria.widget.swipeRefreshLayout.SwipeRefreshLayout) v.findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.title_background_color));
        swipeLayout.setDistanceToTriggerSync(100);
        swipeLayout.setOnRefreshListener(this);
        // The first load is triggered here, so no separate initial request is made.
        onRefresh();
    }


    /**
     * Makes the current position the new baseline for the 40 dp threshold and restarts the scroll
     * delta from here. Needs at least one attached child.
     */
    public void setCurrentDistance() {
        lastDistance = currentDistance;
        ElneriaLog.i("devbeta",currentDistance+"MYLLLLLLLLLLLLLLL");

        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View firstChild = recyclerView.getChildAt(0);
        endY = (manager.findFirstVisibleItemPosition() + 1) * firstChild.getHeight() - manager.getDecoratedBottom(firstChild);
        startY = endY;

        int top = 0;

        if (recyclerView != null && recyclerView.getChildCount() != 0) {
            top = recyclerView.getChildAt(0).getTop();
        }
        ElneriaLog.i("devbeta",top+"MYRRRRRRRRRRRRRR");
        if(top == 0){
            ((FoodTabActivity)getActivity()).disposeTitleAnimation(-1);
        }
    }

    private void handlerRequestFailedDialog(String coachName, String headImage, final int dietId) {
        DialogFactory dialogFactory = new DialogFactory(getActivity());
        dialogFactory.createModelTitleOneButtonHead(coachName, headImage);
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Writes 1 under the same key that initData reads, so the dialog appears once per
                // user and class. Both places must build the key the same way.
                SharedPreferenceUtils.putValue(getActivity(), "DietId_Dialog", app.getUser_id()+dietId + "", 1);
                Intent i = new Intent(getActivity(), ReadyExplainAct.class);
                getActivity().startActivity(i);
            }
        });
        dialogFactory.show();
    }


    /**
     * 判断RecyclerView滑动的距离
     */
    private int getDistance() {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View firstChild = recyclerView.getChildAt(0);
        int firstVisiblePosition = manager.findFirstVisibleItemPosition();
        // endY estimates the list's scroll offset by treating every row as tall as the first
        // visible child. Example: position 2, child height 300 px, decorated bottom 120 px gives
        // endY = 3 * 300 - 120 = 780. At least one child must be attached, or getChildAt(0) has
        // nothing to measure.
        endY = (firstVisiblePosition + 1) * firstChild.getHeight() - manager.getDecoratedBottom(firstChild);

        // When the first visible position changes, startY is set to endY and endY is recomputed
        // the same way, so that frame adds 0. This keeps a jump in the row-height estimate out of
        // the running total.
        if (lastVisiblePostion != firstVisiblePosition) {
            lastVisiblePostion = firstVisiblePosition;
            startY = endY;
            endY = (firstVisiblePosition + 1) * firstChild.getHeight() - manager.getDecoratedBottom(firstChild);
            currentDistance += endY - startY;
        } else {
            // Same row as the last call, so the delta since the previous scroll event is added and
            // startY moves up to it. currentDistance is a running sum, not an absolute offset.
            currentDistance += endY - startY;
            ElneriaLog.i("devbeta",currentDistance+"MYCCCCCCCCCCCCCCCCCCC");
            startY = endY;
        }

        return currentDistance;
    }

    private void addRecyclerViewLine(){
        DividerLineAffection affectionLine = new DividerLineAffection(0);
        affectionLine.setHeight(ModUtils.dip2px(getActivity(), 0.5f));
        affectionLine.setLeft(ModUtils.dip2px(getActivity(), 16));
        affectionLine.setRight(ModUtils.dip2px(getActivity(), 16));
        affectionLine.setColor(Color.parseColor("#dbdde1"));
        recyclerView.addItemDecoration(affectionLine);
    }

    private void initHeadView(View headView) {
        headerView = (RelativeLayout) headView;
        guideTitle = (TextView) headView.findViewById(R.id.guide_title);
        ModUtils.setTypeface(this.getActivity(), guideTitle, "bold.otf");
        guideKnowledge = (TextView) headView.findViewById(R.id.guide_knowledge);
        ModUtils.setTypeface(this.getActivity(), guideKnowledge, "medium.otf");
        guideTime = (TextView) headView.findViewById(R.id.guide_time);
        ModUtils.setTypeface(this.getActivity(), guideTime, "medium.otf");
        guideFood = (TextView) headView.findViewById(R.id.guide_food);
        ModUtils.setTypeface(this.getActivity(), guideFood, "medium.otf");
        guideFood.setOnClickListener(this);
        guide_my = (TextView) headView.findViewById(R.id.guide_my);
        ModUtils.setTypeface(this.getActivity(), guide_my, "medium.otf");
        guide_my.setOnClickListener(this);
    }

    private void initFooterView(View footView) {
        mFooter_load = (ImageView) footView.findViewById(R.id.footer_load);
        mFooter_text = (TextView) footView.findViewById(R.id.text);
        footer_image=footView.findViewById(R.id.footer_image);
        footer_image.setImageResource(R.drawable.body_data_empty);
    }

    private void initData(AffectionGetDataEntity obj) {
        if (obj.getDietClassTopPanel()!=null) {
            // Server timestamps are in seconds. Multiplying by 1000L gives milliseconds in long
            // arithmetic, so large values do not overflow int.
            dietStartTime = obj.getDietClassTopPanel().getBeginTimestamp()*1000L;
            recyclerView.setVisibility(View.VISIBLE);
            if (guideTitle != null) {
                guideTitle.setText(obj.getDietClassTopPanel().getDescribe());
            }
            if (guideTime != null) {
                String guideStr = DateUtils.getFormatTimeNew(DateUtils.getFormatDateL(obj.getDietClassTopPanel().getBeginTimestamp()*1000L)).concat("-").concat(DateUtils.getFormatTimeNew(DateUtils.getFormatDateL(obj.getDietClassTopPanel().getEndTimestamp()*1000L)));
                guideTime.setText(String.format(getString(R.string.checkin_guide_time), guideStr));
            }

            if(!TextUtils.isEmpty(obj.getDietClassTopPanel().getTopTips()) && obj.getDietClassTopPanel().isDiet()){
                if(((FoodTabActivity)getActivity()).getFoodTopLayout() != null){
                    ((FoodTabActivity)getActivity()).getFoodTopLayout().setVisibility(View.VISIBLE);
                }
            }else{
                if(((FoodTabActivity)getActivity()).getFoodTopLayout() != null){
                    ((FoodTabActivity)getActivity()).getFoodTopLayout().setVisibility(View.GONE);
                }
            }

            if (obj.getDietClassTopPanel().isDiet()) {
                //打卡时，判断是否是小课上课期间，是则开关打开
                if(checkInButton != null){
                    checkInButton.setVisibility(View.VISIBLE);
                }
                if(guide_my != null) {
                    guide_my.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_selector_check_guide_my, 0, 0);
                    guide_my.setEnabled(true);
                }
                if (guideKnowledge != null) {
                    if (!TextUtils.isEmpty(obj.getDietClassTopPanel().getDietSmallTips())) {
                        guideKnowledge.setText(obj.getDietClassTopPanel().getDietSmallTips());
                    } else {
                        guideKnowledge.setVisibility(View.GONE);
                    }
                }

                refreshGuideKnowledge(obj.getDietClassTopPanel().getDietSmallTips());
            } else {
                if(checkInButton != null){
                    checkInButton.setVisibility(View.GONE);
                }
                long classEndTime=obj.getDietClassTopPanel().getEndTimestamp()*1000L;
                long classentTime=obj.getDietClassTopPanel().getBeginTimestamp()*1000L;

                // Once the class has ended, guide_my is disabled and the tip shows the start and
                // end dates.
                if (classEndTime<System.currentTimeMillis()){
                    if(guide_my != null) {
                        guide_my.setEnabled(false);
                        guide_my.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.check_in_guide_my_not_click, 0, 0);
                    }
                    refreshGuideKnowledge(getString(R.string.check_in_class_end, DateUtils.formatLongDate(classentTime, "MM月dd日"), DateUtils.formatLongDate(classEndTime, "MM月dd日")));
                }else {
                    // Whole days between the class start and now, in either direction, rounded
                    // down by integer division. A start 3.9 days away gives 3 and enables
                    // guide_my; 4.1 days gives 4 and leaves it as it was.
                    long daycha=Math.abs(obj.getDietClassTopPanel().getBeginTimestamp()*1000L-System.currentTimeMillis())/(24*60*60*1000);
                    if (daycha<=3){
                        if(guide_my != null) {
                            guide_my.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_selector_check_guide_my, 0, 0);
                            guide_my.setEnabled(true);
                        }
                    }
                    refreshGuideKnowledge(obj.getDietClassTopPanel().getDietSmallTips());
                }
            }

            // The intro dialog is offered only while the class has not ended. The stored value
            // stays 0 until the dialog's button is pressed.
            if (obj.getDietClassTopPanel().getEndTimestamp()*1000L > System.currentTimeMillis()) {

                int dietId = obj.getDietClassTopPanel().getDietId();
                int i = (int) SharedPreferenceUtils.getValue(getActivity(), "DietId_Dialog", app.getUser_id()+ dietId + "", Integer.class);
                if (i == 0) {
                    handlerRequestFailedDialog(obj.getDietClassTopPanel().getCoachRoleName(),obj.getDietClassTopPanel().getCoachRolePortrait(),dietId);

                }

            }
            if (obj.getDietClassTopPanel().isCheckIn()){
                showAnimation(obj.getDietClassTopPanel().getDescription());
            }

            count = obj.getDietClassTopPanel().getCount();

            // The unread badge shows when replies plus evaluations exceed 0. The total passed to
            // the activity uses the same sum.
            if(obj.getDietClassTopPanel().getUnreadReplyConunt() + obj.getDietClassTopPanel().getUnreadEvaluateCount() > 0){
                if(((FoodTabActivity)getActivity()).getUnReadCountTv() != null){
                    ((FoodTabActivity)getActivity()).getUnReadCountTv().setVisibility(View.VISIBLE);
                    ((FoodTabActivity)getActivity()).setUnreadReplyConunt(obj.getDietClassTopPanel().getUnreadReplyConunt());
                }
            }else{
                if(((FoodTabActivity)getActivity()).getUnReadCountTv() != null){
                    ((FoodTabActivity)getActivity()).getUnReadCountTv().setVisibility(View.GONE);
                    ((FoodTabActivity)getActivity()).setUnreadReplyConunt(obj.getDietClassTopPanel().getUnreadReplyConunt());
                }
            }

            // Check, reply and type ids are passed only when there are unread evaluations.
            // Otherwise earlier values stay on the activity.
            if(obj.getDietClassTopPanel().getUnreadEvaluateCount() > 0){
                if(((FoodTabActivity)getActivity()).getNewMessage() != null){
                    ((FoodTabActivity)getActivity()).getNewMessage().setVisibility(View.VISIBLE);
                    ((FoodTabActivity)getActivity()).setUnreadEvaluateCount(obj.getDietClassTopPanel().getUnreadEvaluateCount());
                    ((FoodTabActivity)getActivity()).setCheckId(obj.getDietClassTopPanel().getCheckId());
                    ((FoodTabActivity)getActivity()).setReplyId(obj.getDietClassTopPanel().getReplyId());
                    ((FoodTabActivity)getActivity()).setType(obj.getDietClassTopPanel().getType());
                }
            }else{
                if(((FoodTabActivity)getActivity()).getNewMessage() != null){
                    ((FoodTabActivity)getActivity()).getNewMessage().setVisibility(View.GONE);
                    ((FoodTabActivity)getActivity()).setUnreadEvaluateCount(obj.getDietClassTopPanel().getUnreadEvaluateCount());
                }
            }

            ((FoodTabActivity)getActivity()).setTotalCount(obj.getDietClassTopPanel().getUnreadReplyConunt() + obj.getDietClassTopPanel().getUnreadEvaluateCount());
        }


        // The field is replaced by the new first page and given to the adapter. addData later
        // appends to this same object and only notifies, so the adapter must hold this reference.
        list = obj.getList();
        swipeLayout.setRefreshing(false);
        dynAdapter.setData(list);
        dynAdapter.setCount(count);
        dynAdapter.notifyDataSetChanged();
        // Re-arms paging after a first-page load, even when the page is empty.
        isToBottom = true;
        //数据为空
        if (list.size() <= 0) {
            refreshUpLoading(false, getString(R.string.affection_nodata));

        } else {
            dataEnd();
        }

        isLoad = true;
    }

    private void refreshGuideKnowledge(String dietSmallTips) {
        if (guideKnowledge != null) {
            if (!TextUtils.isEmpty(dietSmallTips)) {
                guideKnowledge.setText(dietSmallTips);
                guideKnowledge.setVisibility(View.VISIBLE);
            } else {
                guideKnowledge.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_in_button:
                SuperPropertiesUtils.staticsPunchCard("饮食小课首页");
                Intent intentSport = new Intent();
                intentSport.setClass(getActivity(), RanZhiYingCheckInActivity.class);
                intentSport.putExtra("isFrom", 1);
                intentSport.putExtra("campId", campId);
                startActivityForResult(intentSport, REQUEST_CHECK_IN);
                break;
            case R.id.guide_food:
                WebViewUtils.jumpFoodGuideActivity(getActivity(), "web/lstDevelop/dietPlan.html");
                break;
            case R.id.guide_my:
                Intent intent=new Intent();
                intent.setClass(getActivity(), FoodListActivity.class);
                intent.putExtra("startTime", dietStartTime);//开课时间
                intent.putExtra("campId", campId);
                startActivity(intent);
                break;

            case R.id.no_network_btn:
                // Hidden before the reload. A failure in failed() shows it again.
                no_network_layout.setVisibility(View.GONE);
                this.onRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_CHECK_IN&&resultCode==REQUEST_CHECK_IN_RESULT){//打卡话题返回后
            if (affectionGetDataModel!=null) {
                affectionGetDataModel.setLastDay(0);
                affectionGetDataModel.setLastBeginTime(0);
                affectionGetDataModel.setSortTodayEmpty(false);
                // Returning from a check-in reloads the first page straight away, with no spinner
                // and no delay.
                affectionGetDataModel.downLoad(app.getUser_id(), 1, 10, affectionInterface);
            }
        }
    }

    /**
     * 下拉刷新请求数据
     */
    @Override
    public void onRefresh() {
        if (swipeLayout != null) {
            // Posted so the spinner is set after the layout has attached it. Setting it earlier
            // may not show.
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(true);
                }
            });
            if (affectionGetDataModel != null) {
                // The request waits 1000 ms after the spinner appears. Resetting lastDay,
                // lastBeginTime and sortTodayEmpty makes it fetch the first page, not the next
                // one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        affectionGetDataModel.setLastDay(0);
                        affectionGetDataModel.setLastBeginTime(0);
                        affectionGetDataModel.setSortTodayEmpty(false);
                        affectionGetDataModel.downLoad(app.getUser_id(), 1, 10, affectionInterface);
                    }
                }, 1000);
            }
        }
    }

    /**
     * 更新下拉刷新的UI
     *
     *
     */
    public void refreshList() {
        onRefresh();
    }


    /**
     * 注册事件的方法，在onViewCreated方法最后调用
     */
    protected void initEvents() {
        checkInButton.setOnClickListener(this);
    }

    private void addData(List<AffectionBaseEntity> listData) {
        list.addAll(listData);
        dynAdapter.notifyDataSetChanged();
        isToBottom = true;
        // The empty-data message can appear here only if the list is still empty after appending.
        if (list.size() <= 0) {
            refreshUpLoading(false, getString(R.string.affection_nodata));
        } else {
            refreshUpLoading(false,"");
        }
    }

    /**
     * 刷新上拉加载数据
     *
     * @param show
     * @param alertStr
     */
    private void refreshUpLoading(boolean show, String alertStr) {
        // Does nothing until the footer views exist, since they are created lazily through the
        // header/footer listener.
        if (mFooter_text != null && mFooter_load != null) {
            if (show) {
                mFooter_text.setVisibility(View.INVISIBLE);
                mFooter_load.setVisibility(View.VISIBLE);
                footer_image.setVisibility(View.GONE);
                AnimationDrawable drawable = (AnimationDrawable) mFooter_load.getDrawable();
                if (!drawable.isRunning())
                    drawable.start();
            } else {
                // A non-empty message shows the empty-data image with that text. An empty one
                // shows the standard end-of-list text with no image.
                if(!alertStr.equals("")){
                    footer_image.setVisibility(View.VISIBLE);
                    mFooter_text.setText(alertStr);
                }else{
                    mFooter_text.setText(getString(R.string.footer_nodata_info));
                    footer_image.setVisibility(View.GONE);
                }
                mFooter_text.setVisibility(View.VISIBLE);
                mFooter_load.setVisibility(View.INVISIBLE);
                AnimationDrawable drawable = (AnimationDrawable) mFooter_load.getDrawable();
                if (null != drawable && drawable.isRunning())
                    drawable.stop();
            }
        }
    }

    /**
     * 数据加载结束隐藏页底
     */
    private void dataEnd() {
        footer_image.setVisibility(View.GONE);
        mFooter_text.setVisibility(View.INVISIBLE);
        mFooter_load.setVisibility(View.INVISIBLE);
        AnimationDrawable drawable = (AnimationDrawable) mFooter_load.getDrawable();
        if (null != drawable && drawable.isRunning())
            drawable.stop();
    }

    @Override
    public void updateItem(RefreshPraiseOrDelete updateObj) {
        if(dynAdapter != null){
            dynAdapter.updateItem(updateObj);
        }
    }

    @Override
    public void deleteItem(AffectionDeleteEntity deleteObj) {

    }

    protected void stopLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that visibility changes after the view is torn down do not touch the list.
        isLoad = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    private void isCanLoadData() {
        // Acts only when the fragment is visible and a first page has loaded. If the list is at
        // the top, the title bar is shown.
        if (this.getUserVisibleHint() && isLoad) {
            int top = 0;

            if (recyclerView != null && recyclerView.getChildCount() != 0) {
                top = recyclerView.getChildAt(0).getTop();
            }
            if (top == 0) {
                ((FoodTabActivity) getActivity()).disposeTitleAnimation(-1);
            }

        }
    }


}
