/*
 * Shows the current user's visitor records as a paged list and lets the user open a measurement
 * record's detail screen or delete one record or all of them after a confirmation dialog. Requests
 * go to a VisitorPresenter built with this activity as its VisitorView, and results come back
 * through the onSuccess, onNextPageSuccess, onFailure, showNetworkError, deleteAllSuccess and
 * deleteSingleSuccess methods. Paging uses measureTime, a seconds timestamp. The first page starts
 * from the current time, and each later page starts from the time of the last measurement item
 * received. The isToBottom flag decides whether a bottom scroll may request another page. The
 * footer views, supplied by the wrapping adapter, show the loading, empty or finished state.
 */
package com.elneria.activity.visitor;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.dynamic.WeightFirstDetails;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.visitor.VisitorBaseModel;
import com.elneria.model.visitor.VisitorMeasureModel;
import com.elneria.recyclerview.adapter.AffectionFooterAdapter;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.recyclerview.itemlistener.OnRcvScrollListener;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.recyclerView.FastScrollLinearLayoutManager;

import java.util.ArrayList;

public class VisitorListActivity extends ElneriaActivity implements View.OnClickListener, VisitorView {

    private RecyclerView recyclerView;
    private VisitorListAdapter adapter;
    /**
     * True only when a bottom scroll may start a page load. It starts false, so scrolling does
     * nothing until the first page result or failure arrives.
     */
    private boolean isToBottom = false;
    /**
     * The footer views are assigned in initFooterView only when the wrapping adapter creates its
     * footer, so they can be null before that. refreshUpLoading checks for this case; dataEnd does
     * not.
     */
    private ImageView mFooter_load;
    private TextView mFooter_text;
    private ImageView footer_image;

    private LinearLayout headerView;
    private TextView titleContent;



    /**
     * Shown by showNetworkError. It is hidden again by the retry button or by showEmptyView.
     */
    private RelativeLayout no_network_layout;
    private TextView no_network_txt;//网络问题

    /**
     * Backing data for VisitorListAdapter. onSuccess replaces this reference and passes it to
     * adapter.setData. Later pages and deletions change it in place and then notify the adapter.
     */
    private ArrayList<VisitorBaseModel> list = new ArrayList<VisitorBaseModel>();
    private VisitorPresenter visitorPresenter;
    private ElneriaApplication app;
    /**
     * Registered on the AffectionFooterAdapter in initViews. It routes the header and footer views
     * that adapter creates to initHeadView and initFooterView.
     */
    private CreateHeaderFooterViewListener createHeaderFooterView = new CreateHeaderFooterViewListener() {


        @Override
        public void createHeaderView(View v) {
            initHeadView(v);
        }

        @Override
        public void createFooterView(View v) {
            initFooterView(v);
        }

    };
    /**
     * At the bottom of the list this either starts the next page with the loading animation, or
     * shows the plain footer text when loading is not allowed yet.
     */
    private OnRcvScrollListener onBootomLitener = new OnRcvScrollListener() {
        @Override
        public void onBottom() {
            super.onBottom();

            if (isToBottom) {
                refreshUpLoading(true, "");
                isToBottom = false;
                // isToBottom is cleared before requesting so repeated bottom events cannot start a
                // second load; a page result or a failure sets it back to true. The last argument
                // is true here and false for a fresh first page.
                visitorPresenter.getVisitorList(app.getUser_id(),10,measureTime,true);
                ElneriaLog.i("testyangzhinan", "isToBottom 开始加载数据");
            } else {
                // No load is allowed, so the footer shows the footer_nodata_info text without the
                // image.
                refreshUpLoading(false, "");
            }
        }

        @Override
        public void onDistance(float totalScrollY, int dx, int dy) {
            super.onDistance(totalScrollY, dx, dy);
        }


    };

    /**
     * Seconds-based paging cursor. For example, initData turns 5000123 ms into 5000. After a page
     * whose last item is a measurement with time 4800, the next request passes 4800.
     */
    private long measureTime;//分页使用

    private RecyclerViewVisitorItemListener onItemListener = new RecyclerViewVisitorItemListener() {
        @Override
        public void onItemClick(View view,VisitorBaseModel visitorBaseModel) {

            // Only type 1 items are cast to VisitorMeasureModel and opened. Clicks on any other
            // type do nothing.
            if (visitorBaseModel.getType() == 1){
                BodyIndexEntity bodyIndex = new BodyIndexEntity();
                RoleEntity role = null;
                VisitorMeasureModel visitorMeasureModel=(VisitorMeasureModel)visitorBaseModel;
                bodyIndex.setId_in_server(visitorMeasureModel.getId());
                // The model time is in seconds, the same unit as measureTime. Multiplying by the
                // long literal 1000L gives milliseconds and keeps the arithmetic in long, so 5000
                // becomes 5000000.
                bodyIndex.setTime(visitorMeasureModel.getTime()*1000L);
                role = new RoleEntity();
                role.setSex(visitorMeasureModel.getSex());
                // The model height is scaled by 100 before it is stored on the RoleEntity passed
                // to the detail screen.
                role.setHeight(visitorMeasureModel.getHeight()*100);
                role.setAge(visitorMeasureModel.getAge());
                Intent intent = new Intent();
                intent.setClass(VisitorListActivity.this, WeightFirstDetails.class);
                intent.putExtra("visotor",true);
                intent.putExtra("visitorId",visitorMeasureModel.getId());
                intent.putExtra("mac",visitorMeasureModel.getMac());
                intent.putExtra("bodyIndexEntity", bodyIndex);
                // The detail screen gets the time twice: here as the raw seconds value, and inside
                // bodyIndexEntity in milliseconds.
                intent.putExtra("measureTime", visitorMeasureModel.getTime());
                intent.putExtra("curentRole", role);
                startActivity(intent);
                VisitorListActivity.this.overridePendingTransition(-1, -1);
            }


        }

        @Override
        public void onItemRightClick(View view, int id, VisitorBaseModel baseModel) {

        }

        @Override
        public void onItemDelete(View view, final int id, VisitorBaseModel baseModel) {
            if(baseModel==null){
                return;
            }
            if (baseModel.getType() == 1){
                final VisitorMeasureModel visitorMeasureModel=(VisitorMeasureModel)list.get(id);
                deleteSingleRecordConfirm(id,visitorMeasureModel);
            }

        }

    };



    private TextView titleLeft;
    private TextView titleRight;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. app and visitorPresenter must be set before initData uses them, and
        // setTitle must find the title views before initEvents attaches listeners to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_list);
        app = AppUtil.getApp(this);
        setTitle();
        initViews();
        initController();
        initEvents();
        initData();
    }

    @Override
    protected void setTitle() {
        titleLeft = (TextView) findViewById(R.id.title_left);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_new);
        titleRight = (TextView) findViewById(R.id.title_right);
        titleRight.setText(getString(R.string.add_visitor_info10));
    }

    @Override
    protected void initViews() {
        no_network_layout = (RelativeLayout) findViewById(R.id.no_network_layout);
        no_network_txt = (TextView) findViewById(R.id.no_network_btn);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        FastScrollLinearLayoutManager lm = new FastScrollLinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        recyclerView.getRecycledViewPool().clear();

        // The visitor adapter is wrapped by AffectionFooterAdapter, which adds a header and a
        // footer around the list items.
        adapter = new VisitorListAdapter(this, list);
        AffectionFooterAdapter adapter_ad = new AffectionFooterAdapter(this, adapter);
        adapter_ad.setNeedHeader(true);

        adapter_ad.setHeadType(8);
        recyclerView.setAdapter(adapter_ad);
        recyclerView.setOnScrollListener(onBootomLitener);
        adapter_ad.setCreateViewListener(createHeaderFooterView);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Clicks and delete requests on list items go to onItemListener.
        adapter.setOnRecyclerViewItemClickListener(onItemListener);
    }

    private void initHeadView(View v) {
        // The cast requires the header view to be a LinearLayout.
        headerView = (LinearLayout) v;
        titleContent = (TextView) headerView.findViewById(R.id.title_content);
        ModUtils.setTypeface(this, titleContent, "bold.otf");
    }


    private void initFooterView(View v) {

        mFooter_load = (ImageView) v.findViewById(R.id.footer_load);
        mFooter_text = (TextView) v.findViewById(R.id.text);
        footer_image = (ImageView) v.findViewById(R.id.footer_image);
        // The footer's image is fixed to the empty-data picture here. refreshUpLoading only
        // toggles whether it is visible.
        footer_image.setImageResource(R.drawable.body_data_empty_cry);
    }

    @Override
    protected void initEvents() {
        titleLeft.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        no_network_txt.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Loads the first page. Resetting the cursor to the current time in seconds makes the
        // request start from the newest records.
        showLoading();
        measureTime=System.currentTimeMillis()/1000;
        visitorPresenter.getVisitorList(app.getUser_id(),10,measureTime,false);
    }

    @Override
    protected void initController() {
        this.visitorPresenter=new VisitorPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // The title's right button is the clear-all action. onSuccess shows it only when
                // there are records.
                deleteRecordConfirm();
                break;
            case R.id.no_network_btn:
                // Retry hides the error layout and reloads from the first page.
                no_network_layout.setVisibility(View.GONE);
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    public void showEmptyView() {
        dissMissLoading();
        no_network_layout.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkError() {
        // Setting isToBottom lets a later bottom scroll try again. The footer shows the empty
        // message with its image only when no records are loaded; otherwise it shows the generic
        // footer text.
        dissMissLoading();
        no_network_layout.setVisibility(View.VISIBLE);
        isToBottom=true;
        refreshUpLoading(false, list.size() <= 0 ? getString(R.string.add_visitor_info23) : "");
    }

    @Override
    public void onSuccess(ArrayList<VisitorBaseModel> list) {
        dissMissLoading();
        this.list=list;
        adapter.setData(this.list);
        adapter.notifyDataSetChanged();
        if(this.list!=null&&list.size()>0){//显示删除按钮
            titleRight.setVisibility(View.VISIBLE);
            // The cursor moves only when the last item is a measurement. If it is any other type,
            // measureTime keeps its previous value.
            if(this.list.get(this.list.size()-1) instanceof VisitorMeasureModel){//记录分页数据使用
                measureTime=((VisitorMeasureModel)this.list.get(this.list.size()-1)).getTime();
            }
        }

        isToBottom=true;
        // An empty first page shows the empty message and hides the delete-all button. A non-empty
        // page hides every footer view through dataEnd.
        if (this.list.size() <= 0) {
            refreshUpLoading(false, getString(R.string.add_visitor_info23));
            titleRight.setVisibility(View.GONE);
        } else {
            dataEnd();
        }

    }

    @Override
    public void onNextPageSuccess(ArrayList<VisitorBaseModel> list) {
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
        isToBottom=true;
        // An empty page leaves measureTime unchanged, so the next bottom scroll requests the same
        // cursor again.
        if(list.size()>0){
            if(list.get(list.size()-1) instanceof VisitorMeasureModel){//记录分页数据使用
                measureTime=((VisitorMeasureModel)list.get(list.size()-1)).getTime();
            }
        }

        if (this.list.size() <= 0) {
            refreshUpLoading(false, getString(R.string.add_visitor_info23));
        } else {
            refreshUpLoading(false, "");
        }

    }

    @Override
    public void onFailure(String msg) {
        dissMissLoading();
        isToBottom=true;
        refreshUpLoading(false, list.size() <= 0 ? getString(R.string.add_visitor_info23) : "");
        ElneriaToast.showBlackToast(this,msg.toString());
    }

    @Override
    public void deleteAllSuccess() {
        dissMissLoading();
        measureTime=System.currentTimeMillis()/1000;
        visitorPresenter.getVisitorList(app.getUser_id(),10,measureTime,false);
        ElneriaToast.showBlackToast(this,getString(R.string.add_visitor_info22));
    }

    @Override
    public void deleteSingleSuccess(ArrayList<Integer> indexList) {
        dissMissLoading();
        if(list.size()<=0)return;
        if(indexList.size()<=0)return;
        for(int i=0;i<indexList.size();i++) {
            if(indexList.get(i)<=list.size()-1) {
                list.remove((int) indexList.get(i));
                adapter.notifyItemRemoved((int) indexList.get(i));
            }
        }

        // Items from the last removed index onward are rebound so their positions refresh. This is
        // skipped when that index now lies past the end of the list.
        if(indexList.get(indexList.size()-1)<=list.size()-1)
        adapter.notifyItemRangeChanged(indexList.get(indexList.size()-1),
                adapter.getItemCount());

         // Removing the last remaining record switches to the empty footer and hides the
         // delete-all button.
         if(adapter.getItemCount()==0){//删除最后一条数据
             refreshUpLoading(false, getString(R.string.add_visitor_info23));
             titleRight.setVisibility(View.GONE);
         }
    }


    /**
     * 修改底部加载效果
     */

    private void refreshUpLoading(boolean haveNew, String error_text) {

        // Returns quietly when the adapter has not created the footer yet, so calls made before
        // then change nothing.
        if (mFooter_text == null || mFooter_load == null) {
            return;
        }
        // The footer_load drawable must be an AnimationDrawable. Here it is started only when it
        // is not already running, so repeated bottom events do not restart it.
        if (haveNew) {
            mFooter_text.setVisibility(View.INVISIBLE);
            mFooter_load.setVisibility(View.VISIBLE);
            footer_image.setVisibility(View.GONE);
            AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        } else {
            // error_text must not be null. A non-empty value is shown with the empty image; an
            // empty string shows the generic footer_nodata_info text without the image.
            if (!error_text.equals("")) {
                footer_image.setVisibility(View.VISIBLE);
                mFooter_text.setText(error_text);
            } else {
                mFooter_text.setText(getString(R.string.footer_nodata_info));
                footer_image.setVisibility(View.GONE);
            }

            mFooter_text.setVisibility(View.VISIBLE);
            mFooter_load.setVisibility(View.INVISIBLE);

            AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
            // Stops the loading animation that the haveNew branch may have started.
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }



        }

    }

    /**
     * 处理上啦没数据
     */
    private void dataEnd() {
        // Hides every footer view once a non-empty first page arrives. Unlike refreshUpLoading it
        // has no null check, so the footer must already exist when it is called.
        footer_image.setVisibility(View.GONE);
        mFooter_text.setVisibility(View.INVISIBLE);
        mFooter_load.setVisibility(View.INVISIBLE);

        AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }





    //清空访客记录
    private void deleteRecordConfirm() {
        // Builds the clear-all confirmation dialog. The negative label is passed before the
        // positive label to createBottomDialog.
        String message = getString(R.string.add_visitor_info21);
        String PrBt = getString(R.string.add_visitor_info19);
        String NegBt = getString(R.string.add_visitor_info20);

        DialogFactory dialogFactory = new DialogFactory(VisitorListActivity.this,R.style.bottom_dialog);
        dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new,new SpannableString(message),"#00AFF0",NegBt,PrBt);
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is closed before the network check, so with no connection the user
                // sees only a toast and no request is sent.
                if (!HttpUtils.isNetworkConnected(VisitorListActivity.this)) {
                    ElneriaToast.showToast(VisitorListActivity.this, R.string.notice28);
                    return;
                }
                showLoading();
                // The delete requests use app.getUserId_2(), while the list requests use
                // app.getUser_id().
                visitorPresenter.deleteAll(app.getUserId_2());
            }

        });
        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        dialogFactory.show();

    }

    //删除访客记录
    private void deleteSingleRecordConfirm(final int position,final VisitorMeasureModel visitorMeasureModel) {
        // position and visitorMeasureModel are final so the button listener can use them when it
        // is tapped later.
        String message = getString(R.string.add_visitor_info24);
        String PrBt = getString(R.string.add_visitor_info19);
        String NegBt = getString(R.string.button_delete);

        DialogFactory dialogFactory = new DialogFactory(VisitorListActivity.this,R.style.bottom_dialog);
        dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new,new SpannableString(message),"#00AFF0",NegBt,PrBt);
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (!HttpUtils.isNetworkConnected(VisitorListActivity.this)) {
                    ElneriaToast.showToast(VisitorListActivity.this, R.string.notice28);
                    return;
                }
                showLoading();
                // The list position is sent along with the record id, next to the same kind of
                // connectivity check as clear-all.
                visitorPresenter.deleteSingle(position,app.getUserId_2(),visitorMeasureModel.getId());
            }

        });
        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        dialogFactory.show();

    }



}
