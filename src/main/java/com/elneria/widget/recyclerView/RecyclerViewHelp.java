/*
 * Wires a RecyclerView from a RecyHelpAttribute. It wraps the given adapter in an
 * AffectionFooterAdapter with the header and footer options, and attaches a vertical
 * LinearLayoutManager. When a SwipeRefreshLayout is given, it is styled, set to call back here,
 * and put into its refreshing state straight away. A scroll listener enables pull-to-refresh only
 * while the first child's top is not above the list's top. A default bottom listener switches the
 * footer between a loading animation and a no-data message. That switching only works once the
 * default header/footer callback has bound the footer widgets.
 */
package com.elneria.widget.recyclerView;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.recyclerview.adapter.AffectionFooterAdapter;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.recyclerview.itemlistener.OnRcvScrollListener;
import com.elneria.utils.AppUtil;

public class RecyclerViewHelp implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private ElneriaApplication app;
    private RecyHelpAttribute recyHelpAttribute;
    private Activity activity;
    private ImageView mFooter_load;
    /**
     * onBottom starts a load only when both isToBottom and isContinue are true. It then clears
     * isToBottom and sets isStartDownLoad, which stops later bottom events from replacing the
     * animation with the no-data text.
     */
    private  boolean isToBottom;
    private  boolean isStartDownLoad;
    private  boolean isContinue;
    private TextView mFooter_text;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private ImageView footer_image;
    /**
     * Used unless the attributes supply their own callback; only the footer is bound, so
     * refreshUpLoading has views to work on.
     */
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
     * Used unless the attributes supply their own listener.
     */
    private OnRcvScrollListener onBootomLitener = new OnRcvScrollListener() {
        @Override
        public void onBottom() {
            super.onBottom();

            if (isToBottom&isContinue) {
                refreshUpLoading(true, "");
                isToBottom = false;
                isStartDownLoad = true;
                ElneriaLog.i("testyangzhinan", "isToBottom 开始加载数据");

            } else if (!isStartDownLoad) {
                refreshUpLoading(false,"");
            }

        }
    };

    /**
     * The RecyclerView from the attributes must be non-null, because initRecyclerView calls
     * methods on it directly.
     */
    public RecyclerViewHelp(Activity activity, RecyHelpAttribute recyHelpAttribute) {
   this.recyclerView=recyHelpAttribute.getRecyclerView();
   this.swipeLayout=recyHelpAttribute.getSwipeLayout();
   this.recyHelpAttribute=recyHelpAttribute;
   this.activity=activity;
        this.adapter= recyHelpAttribute.getAdapter();
    this.app=AppUtil.getApp(activity);
    // The swipe layout is set up before the list, so its refreshing indicator is already showing
    // when the adapter is attached.
    if(swipeLayout!=null)
        initSwipeRefreshLayout();
        initRecyclerView();
    }

    private void initRecyclerView() {

        // The caller's adapter becomes the inner adapter; the wrapper is what the RecyclerView
        // actually displays.
        AffectionFooterAdapter affectionFooterAdapter = new AffectionFooterAdapter(activity,adapter );
        affectionFooterAdapter.setNeedFooter(recyHelpAttribute.isNeedFooter());
        affectionFooterAdapter.setNeedHeader(recyHelpAttribute.isNeedHeader());
        affectionFooterAdapter.setHeadType(recyHelpAttribute.getHeadType());
        recyclerView.setAdapter(affectionFooterAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // setOnScrollListener sets the single legacy listener, while the addOnScrollListener call
        // below adds a second one, so both receive scroll events.
        recyclerView.setOnScrollListener(recyHelpAttribute.getOnBootomLitener()!=null?recyHelpAttribute.getOnBootomLitener():onBootomLitener);
        affectionFooterAdapter.setCreateViewListener(recyHelpAttribute.getCreateHeaderFooterView()!=null?recyHelpAttribute.getCreateHeaderFooterView():createHeaderFooterView);

        // A top of -20 means the first child is partly scrolled off, so refresh is disabled. A top
        // of 0 or more re-enables it, which keeps a downward pull mid-list from triggering a
        // refresh.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //获取recyclerView 中顶部第一个可见item的顶部 和 父布局的顶部的距离
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                //菊花缓冲的时候使用
                if (swipeLayout != null)
                    swipeLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void initSwipeRefreshLayout() {
        // The color resource is resolved through the activity, so this must run after the activity
        // is set in the constructor.
        swipeLayout.setColorSchemeColors(activity.getResources().getColor(R.color.title_background_color));
        swipeLayout.setDistanceToTriggerSync(100);
        swipeLayout.setOnRefreshListener(this);
        // Puts the layout into its refreshing state as soon as it is configured; onRefresh does
        // nothing more than that.
        onRefresh();
    }

    /**
     * The footer view must contain footer_load, text and footer_image, or the later calls on these
     * fields fail.
     */
    private void initFooterView(View footerView) {
        mFooter_load = (ImageView) footerView.findViewById(R.id.footer_load);
        mFooter_text = (TextView) footerView.findViewById(R.id.text);
        footer_image=(ImageView)footerView.findViewById(R.id.footer_image);
        footer_image.setImageResource(R.drawable.body_data_empty);

    }
    private void refreshUpLoading(boolean isUpLoding,String message) {
        // Returns quietly until the footer view has been created and bound.
        if (mFooter_text == null || mFooter_load == null) return;
        if(isUpLoding){
            mFooter_text.setVisibility(View.INVISIBLE);
            mFooter_load.setVisibility(View.VISIBLE);
            footer_image.setVisibility(View.GONE);
            // Assumes footer_load holds an AnimationDrawable; starting it only when not running
            // avoids restarting the frames on repeated bottom events.
            AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
            if(!animationDrawable.isRunning()){
                animationDrawable.start();
            }

        }else {
            // message must not be null; an empty string selects the footer_nodata_info text
            // instead.
            if (!message.equals("")){
                mFooter_text.setText(message);
            }else
                mFooter_text.setText(activity.getString(R.string.footer_nodata_info));
            mFooter_text.setVisibility(View.VISIBLE);
            mFooter_load.setVisibility(View.INVISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
            if(animationDrawable!=null&&animationDrawable.isRunning()){
                animationDrawable.stop();
            }
        }
    }
    @Override
    public void onRefresh() {
        if(swipeLayout!=null)
        swipeLayout.setRefreshing(true);

    }
}
