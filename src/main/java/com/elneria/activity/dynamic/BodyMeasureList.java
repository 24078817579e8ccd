/*
 * Shows one role's body measurement records as a newest-first list, with a date header row before
 * each day's records, paged from the local database and topped up from the server. After the view
 * is created, initData is posted 100 ms later and reads the first page of up to COUNT rows.
 * packageListDataSource interleaves header items into each page before it is appended to
 * mArrayList, the list the adapter reads by reference. Scrolling near the end reads the next
 * database page; once that runs dry, BodyMeasureController downloads more and posts the outcome to
 * handler, which reads the database again. The detail, add and trend screens report back through
 * onActivityResult, which either patches one row in place or reloads the whole list.
 */
package com.elneria.activity.dynamic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.BaseController;
import com.elneria.controller.BodyMeasureController;
import com.elneria.db.OperationDB_BodyMeasure;
import com.elneria.internet.core.HttpUtils;
import com.elneria.login.LoginServer;
import com.elneria.model.dynamic.BodyMeasureEntity;
import com.elneria.model.dynamic.Item;
import com.elneria.model.login.RoleEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.recyclerview.itemviewholder.DynamicDateItemViewHolder;
import com.elneria.recyclerview.tools.DividerLineMeasure;
import com.elneria.recyclerview.tools.ItemSlideHelper;
import com.elneria.recyclerview.tools.ScrollSpeedLinearLayoutManger;
import com.elneria.trend.fragment.TrendAnalyseFragment_New;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.elneriaShareThread;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.ElneriaAlertDialog;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Fragment that also serves as the click listener for the add button; the click body runs inside
 * an AspectJ join point built in the static initialiser.
 */
public class BodyMeasureList extends ElneriaFragment implements View.OnClickListener{
    private RecyclerView mRecyclerView;
    private ViewGroup v;
    private BodyAdapter mAdapter;
    private LinearLayout body_nodata,content,addLayout;
    private FootorHolder mFootorHolder;
    /**
     * Guards paging from starting again while a database page or server download is in flight; it
     * is set before a download starts and cleared by the handler's download messages.
     */
    private boolean isLoadingMore;
    private SimpleDateFormat mFormat;
    private SharedPreferences mSp;
    /**
     * Role whose records are queried; read once in onCreateView from the app's current role and
     * used in every database query and download-flag key.
     */
    private long mRole_id;
    private ElneriaApplication app;
    private BaseController controller;
    /**
     * Set only when a database page came back empty and the server flag says nothing is left;
     * refreshData clears it, and while it is true the scroll listener stops paging.
     */
    private boolean isCompelete;
    /**
     * Time of the last record appended to the list; packageListDataSource takes the starting day
     * from it, so a page that continues the same day gets no second header.
     */
    private long lastItemTime;
    private RelativeLayout mTitleLayout;
    private TextView middleTextView, shareTextView,titleImageLeft,titleImageRight;
    private RelativeLayout share_top;
    private ViewGroup share_bottom;
    private TextView share_celiang;
    /**
     * List index of the entry whose server-side delete is pending; handler reads it on
     * DELETE_BODYMEASURE_SUCCESS to remove that same entry.
     */
    private int position;

    public static final int REQUEST_GO_BODYMEASURE_DETAIL = 1;
    public static final int REQUEST_BODYMEASURE_DELETE_SUCCESS = 2;
    public static final int REQUEST_GO_BODYADD = 3;
    public static final int REQUEST_ADD_BODYMEASURE = 4;
    public static final int EDIT_BODYMEASURE = 5;
    public static final int REQUEST_GO_MEASURE_TREND = 6;
    public static final int REQUEST_MEASURE_CHANGED = 7;
    private MyHandler mSharehandler;
    /**
     * Rows per database query; a first page shorter than this is what lets downloadData ask the
     * server for more.
     */
    private final int COUNT = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across onCreateView calls and detached from any earlier
        // parent below, because a view cannot be added to a second parent.
        if (v == null) {
            v = (ViewGroup) inflater.inflate(R.layout.win_bodymeasure_list, container, false);
        }
        ViewGroup parent = (ViewGroup) v.getParent(); if (parent != null) {
            parent.removeView(v);
        }

        app = AppUtil.getApp(getActivity());
        mRole_id = app.getCurrentRole().getRole_id();
        mFormat = new SimpleDateFormat("HH:mm");
        // This preferences file holds a per-role flag under "is_download_bodymeasure_complete"
        // plus the role id; 0 means the server has nothing more, and the -1 default means no
        // answer is stored yet.
        mSp = getActivity().getSharedPreferences("is_download_complete", Context.MODE_PRIVATE);
        // Starting from now means today's records, when they open the first page, get their header
        // only through the empty-list branch of packageListDataSource.
        lastItemTime = System.currentTimeMillis();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(v);
        initController();
        initViews(v);
        // A no-argument Handler binds to the calling thread's looper, here the main thread, so
        // initData runs on the UI thread after initViews has found the views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, 100);

    }


    protected void initViews(View v){
        mRecyclerView = (RecyclerView)v.findViewById(R.id.recyclerView_body);
        body_nodata = (LinearLayout)v.findViewById(R.id.body_nodata);
        addLayout=(LinearLayout)v.findViewById(R.id.add_layout);
        addLayout.setOnClickListener(this);
    }

    protected void initEvents(){
    }

    /**
     * The adapter is given mArrayList itself, so later additions show up after a notify call. The
     * divider is added only when none exists, so calling this again does not stack dividers. The
     * list is cleared before the first page loads.
     */
    protected void initData() {
        ScrollSpeedLinearLayoutManger mLayoutManger = new ScrollSpeedLinearLayoutManger(this.getActivity());
        mLayoutManger.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManger);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setOnScrollListener(mScrollListener);

        mAdapter = new BodyAdapter(mArrayList);
        mRecyclerView.setAdapter(mAdapter);
        DividerLineMeasure decoration = new DividerLineMeasure(LinearLayoutManager.VERTICAL);
        decoration.setHeight((int) getResources().getDimension(R.dimen.item_lineheight));
        decoration.setLeft(ModUtils.dip2px(getActivity(),29));
        decoration.setWidth(ModUtils.dip2px(getActivity(),2));
        // Eight hex digits are read as alpha first, and alpha 00 makes the divider fully
        // transparent, so it only adds spacing.
        decoration.setColor(Color.parseColor("#00dbdde1"));
        if(mRecyclerView.getItemDecorationCount() == 0)
            mRecyclerView.addItemDecoration(decoration);

        mArrayList.clear();
        downloadData();
    }

    /**
     * Full reload from the newest record. It clears the list and the completion flag and resets
     * lastItemTime to now, so header placement starts over, then swaps between the list and the
     * empty view. Unlike downloadData, it never asks the server for more.
     */
    public void refreshData(){
        mArrayList.clear();
        isCompelete = false;
        ArrayList<Item> srcData = OperationDB_BodyMeasure.queryBodyMeasure(getActivity(),mRole_id,System.currentTimeMillis(),COUNT);
        lastItemTime = System.currentTimeMillis();
        ArrayList<Item> list = packageListDataSource(getActivity(),srcData);
        mArrayList.addAll(list);
        if(mAdapter!=null)
            mAdapter.notifyDataSetChanged();

        if(mArrayList != null && mArrayList.size() > 0){
            body_nodata.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }else
        {
            body_nodata.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * First-page load. An empty database shows the empty view and contacts nobody. A full page
     * returns and leaves older rows to scrolling. A short page starts a download unless the role's
     * server flag is 0, setting isLoadingMore first so the scroll listener does not page alongside
     * it.
     */
    private void downloadData(){
        ElneriaLog.i("test"," mRole_id "+mRole_id);
        ArrayList<Item> srcData = OperationDB_BodyMeasure.queryBodyMeasure(getActivity(),mRole_id,System.currentTimeMillis(),COUNT);
        int count = srcData.size();
        ElneriaLog.i("test"," 查出"+count);
        if(count==0)
        {
            body_nodata.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }else{
            ArrayList<Item> list = packageListDataSource(getActivity(),srcData);
            mArrayList.addAll(list);
            mAdapter.notifyDataSetChanged();
            // A full page means the database may still hold older rows, which scrolling reads
            // before the server is asked.
            if(count >= COUNT)
                return;
            // 0 means the server has no more records for this role
            if(mSp.getInt("is_download_bodymeasure_complete" + mRole_id,-1) == 0)
                return;
            isLoadingMore = true;
            BodyMeasureController con = (BodyMeasureController)this.controller;
            con.downloadBodyMeasure(this.getActivity());
        }


    }



    /**
     * Reads the next page by passing the time of the last list entry where the first page passes
     * the current time. That entry is always a record, since every header is followed by its
     * record. It returns the raw row count before headers are added, and 0 without querying when
     * the list is empty.
     */
    private int loadDataFromDb(){
        if(mArrayList == null || mArrayList.size() == 0)
            return 0;
        ArrayList<Item> srcData = OperationDB_BodyMeasure.queryBodyMeasure(getActivity(),mRole_id, mArrayList.get(mArrayList.size()-1).getTime(),COUNT);
        int count = srcData.size();
        if(count != 0){
            ArrayList<Item> list = packageListDataSource(getActivity(), srcData);
            mArrayList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
        return count;
    }

    /**
     * The controller reports results to the handler field declared further down; that field is set
     * during construction, so it exists by now.
     */
    protected void initController() {
        controller = new BodyMeasureController(getActivity(), handler, getElneriaLoading());
    }
    protected void setTitle(View v) {
    }

    /**
     * Fills the share header with the role's avatar and a name: the remark name when the role has
     * a remote user id above 0, otherwise its own name. It also shows the current time and the
     * trend caption.
     */
    private void initShare(View v){
        share_top=(RelativeLayout)v.findViewById(R.id.share_top);
        share_bottom=(ViewGroup)v.findViewById(R.id.share_bottom);
        SimpleDraweeView draweeView = (SimpleDraweeView) v.findViewById(R.id.share_headimg);
        RoleEntity role = app.getCurrentRole();
        ModUtils.initHeadImage(app,draweeView, role.getHead_portrait_url(),role.getSex());

        TextView share_name=(TextView)v.findViewById(R.id.share_name);
        TextView share_time=(TextView)v.findViewById(R.id.share_time);
        share_celiang=(TextView)v.findViewById(R.id.share_celiang);

        String nick = role.getRemote_user_id() > 0 ? role.getRemark_name() : role.getName();
        share_name.setText(nick);
        share_time.setText(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "M月d日 HH:mm"));
        share_celiang.setText(getString(R.string.share_bg_qushi));
    }

    /**
     * Backing list shared with BodyAdapter. It holds type-1 header items and type-2
     * BodyMeasureEntity records, and the click and delete handlers cast by adapter position, so
     * list indexes must match adapter positions.
     */
    ArrayList<Item> mArrayList = new ArrayList<>();

    // Inserts a date header before the first record of each day and formats each record's time
    private ArrayList<Item> packageListDataSource(Context context,ArrayList<Item> srcData){

        // Null input gives a fresh empty list, and an empty input is returned as it is; both leave
        // lastItemTime unchanged.
        if(srcData == null)
            return new ArrayList<>();

        if(srcData.size() <= 0)
            return srcData;

        // yyyyMMdd parsed as a number gives day keys that compare directly with getDate(), which
        // the code treats as the same form.
        long lastItemDay = Long.parseLong(DateUtils.changeTimeStampToFormatTime(lastItemTime, "yyyyMMdd"));
        long currentDay = Long.parseLong(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd"));



        ArrayList<Item> dstData = new ArrayList<>();
        for (int i=0;i<srcData.size();i++) {
            Item e = srcData.get(i);


            long day = e.getDate();
            if(day != lastItemDay){
                dstData.add(createDateItemTimeLineEntity(e.getLocal_time(),e.getDate()));
                e.setDateTime(DateUtils.changeTimeStampToFormatTime(e.getLocal_time(), "HH:mm"));
                dstData.add(e);
            }else{
                boolean isFirst = mArrayList.size() == 0;

                if(day == currentDay && dstData.size() == 0){
                    if(isFirst)
                        dstData.add(createDateItemTimeLineEntity(e.getLocal_time(),e.getDate()));
                }
                e.setDateTime(DateUtils.changeTimeStampToFormatTime(e.getLocal_time(), "HH:mm"));
                dstData.add(e);
            }

            lastItemDay = day;
        }

        // Saves the last record's time for the next page. dstData cannot be empty here, because
        // each loop pass adds at least the record itself.
        lastItemTime = dstData.get(dstData.size()-1).getLocal_time();
        return dstData;
    }

    /**
     * Builds a type-25 item whose content is the month number from the "M" pattern. Its date is
     * the yyyyMMdd of the time that the DateUtils month call returns.
     */
    private Item createMonthItemTimeLineEntity(long time){
        Item item = new Item();
        item.setType(25);
        item.setContent(""+(DateUtils.changeTimeStampToFormatTime(time, "M")));
        item.setLocal_time(DateUtils.getMothStartTimeAndEndTimeByTimestamp(time));
        item.setDate(Long.parseLong(DateUtils.changeTimeStampToFormatTime(item.getLocal_time(),"yyyyMMdd")));

        return item;
    }

    /**
     * Builds a type-1 header for the given day. Dividing a yyyyMMdd value by 10000 drops the month
     * and day, leaving the year. A header in the current year uses dyn_date_format, and any other
     * year uses dyn_date_format2. Its local time is element 1 of the day array from DateUtils.
     */
    private Item createDateItemTimeLineEntity(long time,long date){
        long currentDay = Long.parseLong(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd"));

        Item item = new Item();
        item.setType(1);

        String content = "";

        long y1 = date/10000;
        long y2 = currentDay/10000;
        if(y1 == y2)
            content = DateUtils.getDateTypeSection(time,getString(R.string.dyn_date_format));
        else
            content = DateUtils.getDateTypeSection(time,getString(R.string.dyn_date_format2));


        item.setContent(content);
        item.setLocal_time(DateUtils.getDayStartTimeAndEndTimeByTimestamp(time)[1]);
        item.setDate(date);
        return item;
    }

    /**
     * Sorts the list in place, newest first. Equal times give 0. Two times no more than 1000 ms
     * apart are ordered by day and then by hour, descending, and tie when both match. Any other
     * pair is ordered by time. Example: 10000 against 3000 returns -1, putting the 10000 entry
     * first.
     */
    public void sortData(){
        if(mArrayList.isEmpty())
            return;
        // System.setProperty is process-wide, so this value stays set after the method returns.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        // Newest first; times within a second of each other are ordered by day, then hour
        Collections.sort(mArrayList, new Comparator<Item>() {
            @Override
            public int compare(Item lhs, Item rhs) {
                long lhsTime = lhs.getTime();
                long rhsTime = rhs.getTime();
                long lhsDay = DateUtils.getFormatDateL(lhsTime);
                long rhsDay = DateUtils.getFormatDateL(rhsTime);
                int lhsHour = DateUtils.getHourByTimestamp(lhsTime);
                int rhsHour = DateUtils.getHourByTimestamp(rhsTime);
                if(lhsTime == rhsTime)
                    return 0;
                if(Math.abs(lhsTime - rhsTime) <= 1000){
                    if(lhsDay < rhsDay)
                        return 1;
                    if(lhsDay > rhsDay)
                        return -1;
                    if(lhsHour == rhsHour)
                        return 0;
                    if(lhsHour < rhsHour)
                        return 1;
                    return -1;
                }
                if(lhsTime > rhsTime)
                    return -1;
                if(lhsTime < rhsTime)
                    return 1;
                return 0;
            }
        });
    }



    /**
     * Holds the fragment only through a WeakReference, so a queued message does not keep it alive.
     * A message is dropped if the fragment has been collected or is no longer added.
     */
    private static class MyHandler extends Handler {
        WeakReference<TrendAnalyseFragment_New> reference;

        MyHandler(TrendAnalyseFragment_New tafn) {
            reference = new WeakReference<TrendAnalyseFragment_New>(tafn);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(null==reference||null==reference.get())
                return;
            TrendAnalyseFragment_New taf = reference.get();
            if(!taf.isAdded())
                return;
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
                case 5:
                    break;
            }
        }
    }
    /**
     * Static description of onClick, built once in the static initialiser and combined with the
     * current target and view on each click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    /**
     * Detail screen: a delete reloads everything, while an edit copies six measures into the
     * entity already at the returned position and rebinds only that row. Add and trend screens: a
     * change reloads the list and sends the same DynamicDataChange code that goBack uses.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_GO_BODYMEASURE_DETAIL:
                if(resultCode == REQUEST_BODYMEASURE_DELETE_SUCCESS){
                    refreshData();
                }else if(resultCode == EDIT_BODYMEASURE){
                    BodyMeasureEntity entity = (BodyMeasureEntity) data.getSerializableExtra("BodyMeasureEntity");
                    int position = data.getIntExtra("position", -1);
                    // The position extra defaults to -1 when absent; that or an index beyond the
                    // list skips the in-place update.
                    if(mArrayList != null && position != -1 && position <= mArrayList.size()-1){
                        BodyMeasureEntity bodyMeasure = (BodyMeasureEntity) mArrayList.get(position);
                        bodyMeasure.setChest_measure(entity.getChest_measure());
                        bodyMeasure.setWaist_measure(entity.getWaist_measure());
                        bodyMeasure.setThigh_measure(entity.getThigh_measure());
                        bodyMeasure.setRump_measure(entity.getRump_measure());
                        bodyMeasure.setArm_measure(entity.getArm_measure());
                        bodyMeasure.setLeg_measure(entity.getLeg_measure());
                        mAdapter.notifyItemChanged(position);
                    }

                }
                break;
            case REQUEST_GO_BODYADD:
                if (resultCode == REQUEST_ADD_BODYMEASURE) {
                    refreshData();
                    DynamicDataChange.getInstance().notifyDataChange(new Integer(33));
                }
                break;
            case REQUEST_GO_MEASURE_TREND:
                if (resultCode == REQUEST_MEASURE_CHANGED){
                    refreshData();
                    DynamicDataChange.getInstance().notifyDataChange(new Integer(33));
                }
            default:
                break;

        }
    }
    /**
     * Footer row with a loading image and a text. setFinish(true) shows the text instead of the
     * image, and setGone hides both. INVISIBLE rather than GONE keeps the row's height.
     */
    class FootorHolder extends RecyclerView.ViewHolder{
        private ImageView footer_load;
        private TextView text;
        public FootorHolder(View itemView) {
            super(itemView);
            footer_load = (ImageView)itemView.findViewById(R.id.footer_load);
            text = (TextView)itemView.findViewById(R.id.text);
            footer_load.setVisibility(View.VISIBLE);
            text.setVisibility(View.INVISIBLE);
        }

        public void setFinish(boolean isFinish){
            if(isFinish){
                footer_load.setVisibility(View.INVISIBLE);
                text.setVisibility(View.VISIBLE);
            }else{
                footer_load.setVisibility(View.VISIBLE);
                text.setVisibility(View.INVISIBLE);
            }
        }

        public void setGone(){
            footer_load.setVisibility(View.INVISIBLE);
            text.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * One record row. The time cell uses typeface style 2 and the measure cells style 0. The two
     * listeners are shared by every row, which identify themselves through the position tags set
     * in refreshView.
     */
    class BodyHolder extends RecyclerView.ViewHolder {
        private TextView body_tiwei;
        private TextView body_yaowei;
        private TextView body_tunwei;
        private TextView body_xiongwei;
        private TextView body_datuiwei;
        private final TextView body_shangbiwei;
        private final TextView body_xiaotuiwei;
        private View item_body;
        private View tv_delete;
        public BodyHolder(View itemView,View.OnClickListener mClickListener,View.OnClickListener mDeleteListener) {

            super(itemView);
            body_tiwei = (TextView)itemView.findViewById(R.id.body_tiwei);
            body_tiwei.setTypeface(TextUtils.getTypeFaceBlod(getActivity(), 2));
            body_yaowei  = (TextView)itemView.findViewById(R.id.body_yaowei);
            body_yaowei.setTypeface(TextUtils.getTypeFaceBlod(getActivity(), 0));
            body_tunwei  = (TextView)itemView.findViewById(R.id.body_tunwei);
            body_tunwei.setTypeface(TextUtils.getTypeFaceBlod(getActivity(), 0));
            body_xiongwei  = (TextView)itemView.findViewById(R.id.body_xiongwei);
            body_xiongwei.setTypeface(TextUtils.getTypeFaceBlod(getActivity(), 0));
            body_datuiwei = (TextView)itemView.findViewById(R.id.body_datuiwei);
            body_datuiwei.setTypeface(TextUtils.getTypeFaceBlod(getActivity(), 0));
            body_shangbiwei  = (TextView)itemView.findViewById(R.id.body_shangbiwei);
            body_shangbiwei.setTypeface(TextUtils.getTypeFaceBlod(getActivity(), 0));
            body_xiaotuiwei = (TextView)itemView.findViewById(R.id.body_xiaotuiwei);
            body_xiaotuiwei.setTypeface(TextUtils.getTypeFaceBlod(getActivity(), 0));
            item_body = itemView.findViewById(R.id.item_body);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            item_body.setOnClickListener(mClickListener);
            tv_delete.setOnClickListener(mDeleteListener);
        }

        public void refreshView(BodyMeasureEntity e,int position){
            // Tags are set again on every bind because holders are recycled, and the listeners
            // index mArrayList with them.
            item_body.setTag(position);
            tv_delete.setTag(position);
            body_tiwei.setText(mFormat.format(new Date(e.getTime())));
            setNum(body_yaowei, e.getWaist_measure());
            setNum(body_tunwei, e.getRump_measure());
            setNum(body_xiongwei, e.getChest_measure());
            setNum(body_datuiwei, e.getThigh_measure());
            setNum(body_shangbiwei, e.getArm_measure());
            setNum(body_xiaotuiwei, e.getLeg_measure());

        }
        /**
         * Values of 0 or below show " --"; positive values go through Float.toString, so 72.5
         * shows "72.5" and 70 shows "70.0".
         */
        private void setNum(TextView tv,float num){
            if(num>0)
                tv.setText(Float.toString(num));
            else
                tv.setText(" --");
        }
    }
    /**
     * Opens the detail screen for the tapped record, passing its position and entity so the edit
     * result can patch that row. It returns early when ModUtils.isFastDoubleClick(1000) reports
     * true.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(ModUtils.isFastDoubleClick(1000))
                return;
            Object tag = v.getTag();
            if(tag instanceof Integer){
                int position = (int)tag;
                BodyMeasureEntity entity = (BodyMeasureEntity)mArrayList.get(position);
                Intent intent = new Intent();
                intent.setClass(BodyMeasureList.this.getActivity(), BodyMeasureDetailsNew.class);
                intent.putExtra("position", position);
                intent.putExtra("BodyMeasureEntity", entity);
                BodyMeasureList.this.startActivityForResult(intent, REQUEST_GO_BODYMEASURE_DETAIL);
            }
        }
    };

    /**
     * Handles the delete button of a slid-open row, looking the record up by its position tag and
     * handing it to the confirmation dialog.
     */
    View.OnClickListener mDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Object tag = v.getTag();
            if(tag instanceof Integer){
                int position = (int)tag;
                BodyMeasureEntity entity = (BodyMeasureEntity)mArrayList.get(position);
                deleteBodyMeasure(entity,position);
            }
        }
    };



    /**
     * Adapter over mArrayList with one extra position for the footer. As an
     * ItemSlideHelper.Callback, it lets rows slide sideways to uncover their delete button.
     */
    class BodyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelper.Callback{
        public static final int FOOTER = 100;
        private ArrayList<Item> data;
        private LayoutInflater mInflater = LayoutInflater.from(getActivity());

        public BodyAdapter(ArrayList<Item> data){
            this.data = data;
        }

        @Override
        public int getItemViewType(int position) {
            // data and mArrayList are the same list, so the index just past the last item is the
            // footer.
            if(position >= mArrayList.size())
                return FOOTER;
            return data.get(position).getType();
        }

    @Override
        public int getItemCount() {
            // The +1 footer is counted even for an empty list, so the count is never below 1.
            return data.size()+1;
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof BodyHolder){
                Item e = (Item)data.get(position);
                ((BodyHolder) holder).refreshView((BodyMeasureEntity)e,position);
            }else if(holder instanceof FootorHolder){

            }else if(holder instanceof DynamicDateItemViewHolder){
                ModUtils.setTypeface(getActivity(), ((DynamicDateItemViewHolder) holder).mTextView2, "regular.otf");
                ((DynamicDateItemViewHolder) holder).mTextView2.setTextSize(17);
                ((DynamicDateItemViewHolder) holder).mTextView2.setTextColor(Color.parseColor("#474747"));
                ((DynamicDateItemViewHolder) holder).mTextView2.setText(mArrayList.get(position).getContent());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View view =null;
            switch (viewType) {
                case 1:
                    holder = new DynamicDateItemViewHolder(BodyMeasureList.this.getActivity(),mInflater.inflate(R.layout.fragment_dyn_item_time, parent, false));
                    break;
                case 2:
                    view = mInflater.inflate(R.layout.listitem_body, parent, false);
                    holder = new BodyHolder(view,mClickListener,mDeleteListener);
                    break;
                case FOOTER:
                    // Only the footer built here is kept in mFootorHolder for the scroll listener
                    // and handler to update; the default branch gives unknown types a footer
                    // layout that is not kept.
                    mFootorHolder = new FootorHolder(mInflater.inflate(R.layout.fragment_dyn_footer, parent, false));
                    holder = mFootorHolder;
                    break;
                default:
                    view = mInflater.inflate(R.layout.fragment_dyn_footer, parent, false);
                    holder = new FootorHolder(view);
                    break;
            }
            return holder;

        }
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            Log.i("elneria","recyclerView=="+recyclerView.toString());
            // The adapter keeps its own reference for the slide callbacks and adds a new
            // ItemSlideHelper touch listener each time it is attached.
            mRecyclerView = recyclerView;
            mRecyclerView.addOnItemTouchListener(new ItemSlideHelper(mRecyclerView.getContext(), this));
        }

        @Override
        public int getHorizontalRange(RecyclerView.ViewHolder holder) {
            if (holder.itemView instanceof LinearLayout) {
                ViewGroup vg = (ViewGroup) holder.itemView;
                if (vg.getChildCount() == 2) {
                    return vg.getChildAt(1).getLayoutParams().width;
                }
            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder getChildViewHolder(View childView) {
            return mRecyclerView.getChildViewHolder(childView);
        }

        @Override
        public View findTargetView(float x, float y) {
            return mRecyclerView.findChildViewUnder(x, y);
        }
        RecyclerView mRecyclerView;
    }
    /**
     * Counts the items from the last visible position to the end. Example: 25 items, 24 rows plus
     * the footer, with index 23 visible gives 2, which triggers paging. It reads the database
     * first; an empty page consults the server flag, which either marks the list complete or
     * starts a download that keeps isLoadingMore set until the handler replies.
     */
    RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            int visibleItemCount = layoutManager.getItemCount() - lastVisibleItemPosition;

            if(visibleItemCount<=2&&!isLoadingMore && !isCompelete){
                ElneriaLog.i("test","滑动到底部了");
                isLoadingMore = true;
                if(mFootorHolder!=null)
                    mFootorHolder.setFinish(false);
                int count = loadDataFromDb();
                if(count == 0) {
                    ElneriaLog.i("test", "库中没有数据，看看网上");
                    if (mSp.getInt("is_download_bodymeasure_complete" + mRole_id, -1) == 0) {
                        ElneriaLog.i("test", "服务器也没有数据了");
                        if(mFootorHolder!=null)
                            mFootorHolder.setFinish(true);
                        isCompelete = true;
                        isLoadingMore = false;
                    } else {
                        ElneriaLog.i("test", "下载服务器数据");
                        ((BodyMeasureController) controller).downloadBodyMeasure(getActivity());
                    }
                }else {
                    isLoadingMore = false;
                    ElneriaLog.i("test","数据库有数据，加载"+count);
                }
            }else if(isCompelete&&visibleItemCount<=1){
                if(mFootorHolder!=null)
                    mFootorHolder.setFinish(true);
                ElneriaLog.i("test","都没有数据了");
            }
        }
    };
    /**
     * Drops the controller's pending messages so download or delete results are not delivered
     * after release.
     */
    protected void releaseVariable() {
        ((BodyMeasureController) controller).clearMessage();
    }

    protected void releaseImg() {
        super.releaseImg();
    }
    /**
     * Asks for confirmation. With no network, confirming only shows a toast and leaves the dialog
     * open. A record with a server id above 0 is deleted through the controller, and its position
     * is kept for the handler; any other record exists only locally and is removed at once through
     * goBack.
     */
    private void deleteBodyMeasure(final BodyMeasureEntity entity,final int postion){
        final ElneriaAlertDialog dialog = new ElneriaAlertDialog(getActivity());
        dialog.createDialog(getString(R.string.body_measure_delete_info),getString(R.string.body_measure_cancel) , new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, getString(R.string.body_measure_confirm), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(!HttpUtils.isNetworkConnected(getActivity())){
                            ElneriaToast.showToast(getActivity(), getString(R.string.check_network_setting));
                            return ;
                        }
                        dialog.dismiss();
                        if(entity.getServer_id()>0){
                            showLoading();
                            position = postion;
                            BodyMeasureController con = (BodyMeasureController)BodyMeasureList.this.controller;
                            con.deleteBodyMeasure(getActivity(),entity);
                        }else {
                            goBack(entity,postion);
                        }

                    }
                });


    }
    /**
     * Deletes the record locally and reloads the list. For positions up to 3, which count header
     * rows too, it also refreshes the app's last measurement and sends the change code, since a
     * deleted row near the top may have been the latest one.
     */
    private void goBack(BodyMeasureEntity entity,int postion){
        OperationDB_BodyMeasure.deleteBodyMeasure(getActivity(), entity);
        if (postion <= 3) {
            app.setLastBodyMeasure(OperationDB_BodyMeasure.selectLastBodyMeasure(getActivity(), app.getRole_id()));
            DynamicDataChange.getInstance().notifyDataChange(new Integer(33));
        }
        refreshData();
    }

    /**
     * Receives controller results on the main thread; the download cases clear isLoadingMore, and
     * the delete cases hide the loading view.
     */
    private final Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // records downloaded from the server
                case BodyMeasureController.DOWNLOAD_BODYMEASURE:

                    isLoadingMore = false;
                    ElneriaLog.i("test","下载了数据加载");
                    // After a download, a non-empty list is extended from its last entry, while an
                    // empty list is built from now as a first page; the count loadDataFromDb
                    // returns is not used here.
                    if(mArrayList.size()>0)
                        loadDataFromDb();
                    else{
                        ArrayList<Item> srcData = OperationDB_BodyMeasure.queryBodyMeasure(getActivity(),mRole_id,System.currentTimeMillis(),COUNT);
                        ArrayList<Item> list = packageListDataSource(getActivity(),srcData);
                        mArrayList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }

                    break;
                // no more records on the server
                case BodyMeasureController.DOWNLOAD_BODYMEASURE_NODATA:
                    isLoadingMore = false;
                    if(mFootorHolder!=null)
                        mFootorHolder.setFinish(true);
                    break;
                // download failed
                case BodyMeasureController.DOWNLOAD_BODYMEASURE_FAIL:
                    isLoadingMore = false;
                    if(mFootorHolder!=null)
                        mFootorHolder.setGone();
                    // For download failures, msg.obj is shown through toString, whereas delete
                    // failures carry a ResponseEntity.
                    ElneriaToast.showToast(getActivity(), msg.obj.toString());
                    break;
                // request failed
                case BodyMeasureController.DELETE_BODYMEASURE_FAIL:
                    dissMissLoading();
                    ElneriaToast.showToast(getActivity(), ((ResponseEntity)msg.obj).getMessage());
                    break;
                // record deleted on the server
                case BodyMeasureController.DELETE_BODYMEASURE_SUCCESS:
                    dissMissLoading();
                    // Relies on position having been saved in deleteBodyMeasure before the
                    // controller call.
                    goBack((BodyMeasureEntity) mArrayList.get(position),position);
                    ElneriaToast.showToast(getActivity(), R.string.body_measure_delete_success);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Decides from the login state whether the add button opens BodyMeasureAdd or shows the bottom
     * dialog. FREE2ROLE, VISITOR2USER and USER2USER open the add screen unless
     * LoginServer.isNRole() is true; the visitor states show the trend text, and FREE2NOTROLE
     * shows the login text.
     */
    public void checkState(){
        if (app==null)
            return;
        LoginServer.LoginState state = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
        switch (state) {
            case FREE2ROLE:
                if (LoginServer.isNRole()) {
                    showBottomTrendDialog(true);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), BodyMeasureAdd.class);
                    intent.putExtra("entrance", "体围列表页");
                    startActivityForResult(intent, REQUEST_GO_BODYADD);
                }
                break;
            case USER2VISITOR:
            case VISTOR2VISITOR:
                showBottomTrendDialog(false);
                break;
            case FREE2NOTROLE:
                showBottomTrendDialog(true);
                break;
            case VISITOR2USER:
            case USER2USER:
                if (LoginServer.isNRole()) {
                    showBottomTrendDialog(true);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), BodyMeasureAdd.class);
                    intent.putExtra("entrance", "体围列表页");
                    startActivityForResult(intent, REQUEST_GO_BODYADD);
                }
                break;
            default:
                break;

        }
    }

    /**
     * showLogin picks which of the two texts to show. The positive button dismisses and calls
     * LoginServer.startBody, and the negative button only dismisses.
     */
    public void showBottomTrendDialog(boolean showLogin) {
        String firstTxt = showLogin?getString(R.string.bottom_text_freeuser):getString(R.string.bottom_text_trend);
        SpannableString msg = new SpannableString(firstTxt);
        DialogFactory factory = new DialogFactory(getActivity(), R.style.bottom_dialog);
        factory.createBottomDialog(R.layout.dialog_two_bt_new, msg, "#00AFF0", getString(R.string.continue_share), getString(R.string.body_measure_cancel));
        factory.setPositiveButton(( dialog, which) -> {
            factory.dismiss();
            LoginServer.startBody(getActivity());
        });
        factory.setNegativeButton((dialog, which) -> {
            factory.dismiss();
        });

        factory.show();

    }

    /**
     * Hides and disables the given view, then passes the content layout, share header and footer
     * and a background colour to elneriaShareThread.shareNotOnThread, reporting through
     * mSharehandler.
     */
    public void share(TextView text ) {
        text.setVisibility(View.GONE);
        text.setClickable(false);
        text.setEnabled(false);
        elneriaShareThread thread = new elneriaShareThread(getFinalActivity(),mSharehandler, getElneriaLoading());
        thread.shareNotOnThread(content,share_top,share_bottom,Color.parseColor("#2f2f57"));

        ElneriaToast.showBlackToast(getFinalActivity(), "share22");

    }

    /**
     * Wraps the click in a join point so the aspect's onViewClickAOP runs in finally, even when
     * handling throws. Any Throwable is rethrown without being wrapped.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            try {
                HttpUtils.isNetworkConnected(getActivity());
                switch (v.getId()) {
                    case R.id.add_layout:
                        checkState();
                        break;
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    static {
        // Builds the static join point once, when the class is loaded.
        initJoinPoints();
    }

    /**
     * Describes onClick as a public method-execution taking one View named v and returning void,
     * the signature the click aspect receives.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("BodyMeasureList.java", BodyMeasureList.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onClick", "com.elneria.activity.dynamic.BodyMeasureList", "android.view.View", "v", "",
                "void"), 862);
    }

    /**
     * The cast to T is unchecked and erased, so a checked exception leaves without being declared;
     * the return type lets callers write throw to end the path.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable exception) throws T {
        throw (T)exception;
    }
}
