/*
 * Builds one ViewPager page per day from the SparseArray of DayEntity passed to setData. Each page
 * holds an ExpandableListView backed by a PlanListAdapter, a start button and a check-report link.
 * Pages are inflated once and kept in viewHashMap by position, then re-added on later
 * instantiateItem calls, so a page shows the data and timeInMillis present when it was first
 * built. Comparing each day's time with timeInMillis decides whether the start button works or is
 * locked, and whether the check link shows. addLebel appends a question group to a day's list and
 * refreshes that day's adapter from adapterHashMap.
 */
package com.elneria.burncamp.sportplan;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.elneria.R;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.PlayListEntity;
import com.elneria.model.TrainQuestionEntity;
import com.elneria.model.WeekListEntity;
import com.elneria.video.util.VideoNotifyEvent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 计划Pager页面适配器
 *
 */
public class PlanPagerAdapter extends PagerAdapter {
    /**
     * Seven titles, looked up by position in getPageTitle, so titles exist only for positions 0 to
     * 6.
     */
    int[] titleResIds = {R.string.w_one,R.string.w_two,R.string.w_three,R.string.w_four,R.string.w_five,R.string.w_six,R.string.w_seven};
    /**
     * Page cache: instantiateItem adds entries and nothing removes them, so destroyItem only
     * detaches a view from its container.
     */
    private final HashMap<Integer, View> viewHashMap;
    /**
     * Holds adapters for built training-day pages only; rest days and pages not yet built have no
     * entry, so a lookup can return null.
     */
    private final HashMap<Integer,PlanListAdapter> adapterHashMap;
    private final LayoutInflater inflater;
    private SparseArray<PlayListEntity.DayEntity> data;
    private long timeInMillis;
    private android.view.View.OnClickListener onClickListener;
    private Context context;
    private ExpandableListView.OnChildClickListener onChildClickListener;
    /**
     * When true, the check link gets its coloured span; when false, the start button gets the
     * alternative background instead.
     */
    boolean flag;
    public PlanPagerAdapter(Context context,android.view.View.OnClickListener onClickListener, ExpandableListView.OnChildClickListener onChildClickListener,boolean flag){
        inflater = LayoutInflater.from(context);
        this.context=context;
        this.onClickListener=onClickListener;
        this.onChildClickListener=onChildClickListener;
        viewHashMap = new HashMap<>();
        adapterHashMap = new HashMap<>();
        this.flag =flag;
    }
    public View getPageView(int position){
        return viewHashMap.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached page is returned without rebinding, so a later setData does not change pages
        // that are already built.
        View pageView = viewHashMap.get(position);
        if(pageView == null){
            pageView = inflater.inflate(R.layout.pager_plan, null);
            TextView tvstart= (TextView) pageView.findViewById(R.id.tv_start_plan);
            ProgressBar pb_download= (ProgressBar) pageView.findViewById(R.id.pb_download);
            View llstart=pageView.findViewById(R.id.ll_start);
            View rlrelax=pageView.findViewById(R.id.rl_relax);
            // The holder is tagged on the start view, so a click received through onClickListener
            // can read the page position and progress bar from the view.
            StartHolder holder = new StartHolder();
            holder.pb_download = pb_download;
            holder.tvstartplan = tvstart;
            holder.position = position;
            holder.ll_start= llstart;
            TextUtils.setTypeface(context, holder.tvstartplan, "regular.otf");
            llstart.setTag(holder);
            if (!flag) {
                holder.ll_start.setBackground(context.getResources().getDrawable(R.drawable.button_shape_green_sport_blue));
            }
            // The download progress runs from 0 to 100.
            pb_download.setMax(100);
            ExpandableListView elv= (ExpandableListView)pageView.findViewById(R.id.elv_plan);
            elv.setGroupIndicator(null);
            elv.setDivider(null);
            elv.setOnChildClickListener(onChildClickListener);
            // The list carries its page position, so the shared child click listener can tell
            // which day a click came from.
            elv.setTag(position);
            TextView go_check= (TextView) pageView.findViewById(R.id.go_check);
            SpannableStringBuilder style = new SpannableStringBuilder(context.getString(R.string.check_info));
            // Colours check_info from character index 8 to its end; the string must be at least 8
            // characters long or setSpan throws.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#00AFF0")), 8, context.getString(R.string.check_info).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (flag) {
                go_check.setText(style);
            }
            go_check.setOnClickListener(onClickListener);
            // Without data the page is still built and cached, and it stays empty on later visits.
            if(null!=data){
                PlayListEntity.DayEntity dayEntity = data.get(position);
                PlanListAdapter adapter=null;
                // A null entry from SparseArray.get and a rest day (isPlayDay true) both fall to
                // the branch that shows the relax panel instead of a plan.
                if(null!=dayEntity && !dayEntity.isPlayDay){
                    adapter=new PlanListAdapter(context, dayEntity);
                    elv.setAdapter(adapter);
                    if(rlrelax.getVisibility() != View.GONE ){
                        rlrelax.setVisibility(View.GONE);
                    }
                    long time = dayEntity.time;
                    tvstart.setText(context.getString(R.string.v_p_start, String.valueOf(dayEntity.days)));
                    /**
                     * 第0天（当天）才显示检查报告
                     */
                    if(dayEntity.time==this.timeInMillis){
                        go_check.setVisibility(View.VISIBLE);
                    }else {
                        go_check.setVisibility(View.GONE);
                    }
                    // With timeInMillis = T, a day whose time is T or less gets the click
                    // listener; a day at T+1 is made unclickable, greyed out and given a lock icon
                    // left of the start text.
                    if (time<=this.timeInMillis) {
                        llstart.setOnClickListener(onClickListener);
                    }else {
                        llstart.setClickable(false);
                        llstart.setBackgroundResource(R.drawable.button_shape_gray_new);
                        tvstart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sport_lock,0,0,0);
                    }
                    adapterHashMap.put(position, adapter);
                }else{//不是运动日
                    rlrelax.setVisibility(View.VISIBLE);
                }

            }
            viewHashMap.put(position, pageView);
        }
        container.addView(pageView);
        return pageView;
    }

    @Override
    public int getCount() {
        // setData must run before the pager asks for the count, since data is read directly.
        return data.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view from instantiateItem; it stays in viewHashMap and is re-added later.
        container.removeView((View) object);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(titleResIds[position]);
    }
    /**
     * Stores the days and the reference time used for lock and link decisions; it calls no
     * notifyDataSetChanged, and cached pages keep their old binding.
     */
    public void setData(SparseArray<PlayListEntity.DayEntity> dayordata,long timeInMillis){
        this.data=dayordata;
        this.timeInMillis=timeInMillis;
    }
    /**
     * 插入优优问题
     */
    public void addLebel(VideoNotifyEvent.JumpYouYangEvent event){
        // dayIndex keys both the SparseArray entry and the cached adapter, so it has to be a page
        // position.
        int position=event.dayIndex;
        Object object=event.trainQuestionEntity;
        PlanListAdapter adapter = adapterHashMap.get(position);
        PlayListEntity.DayEntity dayEntity = data.get(position);
        if(null!=dayEntity && !dayEntity.isPlayDay){
            WeekListEntity listEntity=dayEntity.getListEntity();
            ArrayList<WeekListEntity.WeekGroup> list = listEntity.list;
            // The day's group list must not be empty here, or index -1 makes get throw.
            int index= list.size()-1;
            // A question group is added only after a training group, so a second event arriving
            // before the dialog removes the first one adds nothing.
            if (list.get(index).type==0) {
                WeekListEntity.WeekGroup weekGroup=new WeekListEntity.WeekGroup();
                weekGroup.type=1;
                if (object!=null && object instanceof TrainQuestionEntity){
                    weekGroup.questionEntity = (TrainQuestionEntity) object;
                    // The division comes before the +1, e.g. totalYouYangCount 3 over 10 actions
                    // gives 30 + 1 = 31; the cast drops any fraction.
                    int percent = (int) (dayEntity.totalYouYangCount * 100f / dayEntity.getActionInfoArray().size() + 1);
                    weekGroup.questionEntity.youyangPercent = percent;
                }
                list.add(weekGroup);
                // If the page has not been built, the list still gets the group, but no adapter is
                // notified.
                if (adapter!=null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * Tag object for a page's start view, carrying its text, progress bar and position.
     */
    public static class StartHolder{
        public TextView tvstartplan;
        public View ll_start;
        public ProgressBar pb_download;
        public int position;
    }
    public SparseArray<PlayListEntity.DayEntity> getData(){
        return data;
    }
    public long getTimeInMillis(){
        return timeInMillis;
    }
}
