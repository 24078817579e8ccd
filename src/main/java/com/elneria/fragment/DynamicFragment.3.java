package com.elneria.fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.dataModel.ILable;
import com.elneria.model.dynamic.DynamicFragmentModel;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.recyclerview.itemlistener.OnRcvScrollListener;
import com.elneria.widget.dialog.WeightRecordDialog;
import com.elneria.widget.recyclerView.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

/**
 * 动态界面
 */
public class DynamicFragment extends ElneriaFragment  implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,ILable,
        WeightRecordDialog.IColse, ScreenAutoTracker {
    private XRecyclerView recyclerView;
    private RelativeLayout topHeadLayout;
    private LinearLayout dyn_top;
    private ElneriaApplication app;


    private boolean isNoMoreListData;
    private boolean isToBottom = false;

    /**
     * This pool only logs each put and get by view type; recycling itself is left to the base
     * pool.
     */
    final RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool(){
        public void putRecycledView(RecyclerView.ViewHolder scrap){
            super.putRecycledView(scrap);
            ElneriaLog.i("TextChangeRole","cnt="+scrap.getItemViewType());
        }
        public RecyclerView.ViewHolder getRecycledView(int viewType){
            RecyclerView.ViewHolder holder=super.getRecycledView(viewType);
            ElneriaLog.i("TextChangeRole","cnt="+viewType);
            return holder;
        }
    };

    private CreateHeaderFooterViewListener createHeaderFooterView=new CreateHeaderFooterViewListener() {
        @Override
        public void createHeaderView(View headerView) {
           initHeaderView(headerView);
        }

        @Override
        public void createFooterView(View footerView) {
            initFooterView(footerView);
        }
    };

    private int mdyn_rl_height;
    private float mdyn_tool_rl_height;
    int mdy = 0;
    /*记录移动距离的变量*/
    int moveDistance = 0;

    private OnRcvScrollListener onBootomLitener = new OnRcvScrollListener() {

        @Override
        public void onBottom() {
            super.onBottom();
            // A load starts only when isToBottom is set and more data remains. Clearing isToBottom
            // right after stops repeated onBottom calls from asking for the same page again.
            if(isToBottom&&!isNoMoreListData){//load data
                refreshUpLoading(true,"");
                isToBottom = false;
                ElneriaLog.i("test", "isToBottom 开始加载数据");
                model.getWeightListData(200);
            }
        }

        @Override
        public void onDistance(float currentDy, int state,int dy,boolean isUp) {
            super.onDistance(currentDy,state,dy,isUp);
            mdy = dy;

            // In state 0 the top bar's alpha and clickability follow the scroll distance. In any
            // other state it is forced fully visible and clickable.
            if (state==0) {
                if(DynamicFragment.this.mdy>mdyn_rl_height){
                    // Float division, because mdyn_tool_rl_height is a float. The fade starts once
                    // the scroll passes mdyn_rl_height. For example, mdy=300, mdyn_rl_height=200
                    // and mdyn_tool_rl_height=200 give alpha 0.5.
                    dyn_top.setAlpha((DynamicFragment.this.mdy-mdyn_rl_height)/mdyn_tool_rl_height);
                    dyn_top.setClickable(true);
                }else{
                    dyn_top.setAlpha(0.0f);
                    dyn_top.setClickable(false);
                }
            }else{
                if(dyn_top.getAlpha() != 1.0f){
                    dyn_top.setAlpha(1.0f);
                    dyn_top.setClickable(true);
                }
            }


            if (getParentFragment() instanceof HomePageFragment && getdyn_head()!= null) {
                if (getdyn_head().getVisibility() != View.VISIBLE) {
                    // This cast requires the parent's top layout to sit in a LinearLayout.
                    LinearLayout.LayoutParams HeadParams = (LinearLayout.LayoutParams) ((HomePageFragment) getParentFragment())
                            .getHomepage_top_layout().getLayoutParams();
                    // Scrolling up adds the header's top margin and scrolling down subtracts it.
                    // For example, topMargin=0, dy=150 and height=120 while scrolling up gives 150
                    // > 120, so the header is hidden.
                    moveDistance = isUp ? HeadParams.topMargin + dy : dy - HeadParams.topMargin;
                    // It hides only while the header sits at margin 0 and shows only while the
                    // margin is negative, so each call is made from the opposite state.
                    if (isUp && moveDistance > HeadParams.height && HeadParams.topMargin ==0) {
                        ((HomePageFragment) getParentFragment()).moveView(true);
                    }else if (!isUp && moveDistance < HeadParams.height && HeadParams.topMargin < 0){
                        ((HomePageFragment) getParentFragment()).moveView(false);
                    }
                }
            }
        }
    };

    private DynamicFragmentModel model;

    private final View.OnClickListener DynOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.dyn_top:
                    recyclerView.smoothScrollToPosition(0);
                    break;
                case R.id.topHeadLayout:
                    // This jumps to the top at once, and the parent header is shown again only for
                    // the main role.
                    recyclerView.scrollToPosition(0);
                    if (getParentFragment() instanceof HomePageFragment && app.getCurrentRole().getRole_id()==app.getMainRole().getRole_id()) {
                        ((HomePageFragment) getParentFragment()).moveView(false);
                    }
                    checkState();
                    break;
            }
        }
    };
}
