/*
 * Builds the scrolling calendar of a date-range picker as an expandable list: each group is a
 * month title from groupData, and each group's single child is a vertical stack of week rows built
 * from childData. getChildView walks the group's rows, takes a seven-cell row view from cacheView
 * or inflates a new one, and styles each weekday cell from its CalendarItem. The styling covers
 * today versus other days, range start, range end, days between them, and the row and month edges
 * that decide where the highlight band is cut. Cells before mDatepickerParam.startDate or after
 * mDatepickerParam.currentDay are greyed and made unclickable, and a dot appears on any day whose
 * yyyyMMdd string is in measureData. Taps on a day go to the hosting DateSelectActivity, whose
 * selectEndCalendar field is also read while drawing, so the Context passed in must be that
 * activity.
 */
package com.elneria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.trend.DateSelectActivity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.trend.CalendarItem;
import com.elneria.model.trend.DatepickerParam;
import com.elneria.utils.ModUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Each group reports exactly one child, so a month body is drawn as one child view holding all of
 * its week rows rather than one child per week. Group and child ids are the positions themselves,
 * and hasStableIds reports true. The row views are kept in the public cacheView map across calls,
 * so the state shared between binds is that map plus the view tags on the cached rows.
 */
public class CalendarAdapterNew extends BaseExpandableListAdapter {

	/**
	 * Created once from the constructor's Context and reused for the group header, the outer child
	 * item and every seven-day row that getChildView inflates.
	 */
	private LayoutInflater inflater;
	/**
	 * Month titles, one per group. getGroupCount returns the size of this list and getGroupView
	 * shows the entry at the group position, so it must line up index for index with childData,
	 * which getChildView reads at the same position.
	 */
	private ArrayList<String> groupData;//日期
	/**
	 * Per group, a map from week-row index to a map from weekday column key to the cell object.
	 * Only values that are CalendarItem instances are drawn as days; anything else, null included,
	 * leaves the cell's number blank. Row keys must run from 0 to size-1, because getChildView
	 * fetches them by counting up from zero.
	 */
	private ArrayList<HashMap<Integer, HashMap<Integer, Object>>> childData = null;//每行按星期日到星期六（0-6）存放  类型为Object是因为不一定是CalendarItem
	/**
	 * Supplies the two day bounds used while drawing: currentDay marks today and is also the
	 * latest enabled day, and startDate is the earliest enabled day. Both are compared day-wise
	 * with DateUtils.compareCal against each item's Calendar.
	 */
	private DatepickerParam mDatepickerParam;
	/**
	 * Used as a resource source and, by casting, as the DateSelectActivity that receives day
	 * clicks and exposes selectEndCalendar. Any other Context type makes getChildView throw
	 * ClassCastException as soon as it reaches a cell that holds a CalendarItem.
	 */
	private Context mContext;

	/**
	 * Days that carry a dot marker, stored as yyyyMMdd strings and matched with List.contains
	 * against getCalendarStr of each drawn day. The lookup is a linear scan, so each week row
	 * costs up to seven scans of this list.
	 */
	private ArrayList<String> measureData;

	/**
	 * Keeps the passed lists and parameter object by reference, with no copies, so changes made to
	 * them elsewhere show up the next time the list redraws. The inflater comes from the same
	 * context that is later cast to DateSelectActivity.
	 */
	public CalendarAdapterNew(Context context,ArrayList<String> list,ArrayList<HashMap<Integer, HashMap<Integer, Object>>> calendarItems,DatepickerParam mDatepickerParam, ArrayList<String> measureData){
		super();
		inflater = LayoutInflater.from(context);
		this.mContext=context;
		this.groupData=list;
		this.childData = calendarItems;
		this.mDatepickerParam=mDatepickerParam;
		this.measureData=measureData;
	}

	@Override
	public int getGroupCount() {
		// The group count follows groupData alone. childData is indexed by the same position in
		// getChildView, so it must be at least as long for every group that gets expanded.
		return groupData.size();
	}

	/**
	 * Returns true for even positions and false for odd ones; for example, 4 gives true and 7
	 * gives false. Its boolean result does not match the int-returning type methods of the
	 * expandable adapter, so it is an ordinary method rather than an override.
	 */
	public boolean getItemViewType(int pos) {
		return pos%2==0;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// No per-child object is exposed, because the single child of each group is drawn directly
		// from childData inside getChildView.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// With one child per group, the only position passed here is 0. Together with getGroupId
		// returning the group position, this yields the ids that hasStableIds reports as stable.
		return childPosition;
	}

	/**
	 * Builds one month body. It empties the container, then for each week row fetches or inflates
	 * a seven-cell row, restyles every weekday cell from its CalendarItem, detaches the row from
	 * wherever it was last attached, and appends it. The returned view is the outer child item;
	 * the row views live in cacheView and persist between calls.
	 */
	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Reuses the recycled child item when the list offers one. The container inside it is
		// emptied just below, so reuse carries over no rows from whichever month it showed before.
		View v=null;
		if (convertView==null) {
			v=inflater.inflate(R.layout.listview_child_item, null);
		}else{
			v=convertView;
		}
		ViewHolderChild viewHolderChild;
		LinearLayout calendar_layout=(LinearLayout)v.findViewById(R.id.calendar_layout);
		// Emptying first lets the loop append rows in order 0..n-1 without leaving behind the rows
		// of a different group that this recycled view may have held.
		calendar_layout.removeAllViews();
		
		// Rows of the month at this group position. The loop bound is the size of this map, so a
		// month with five week rows produces five appended row views.
		HashMap<Integer, HashMap<Integer,Object>>  hashMap=childData.get(groupPosition);
		//循环遍历  添加子model
		for(int i=0;hashMap.size()>i;i++)
		{
			// Rows are fetched by integer key i. A row map keyed with anything other than
			// 0..size-1 yields a null childMap here, and the first weekday lookup below then
			// throws NullPointerException.
			HashMap<Integer,Object> childMap=hashMap.get(i); 
			// The cache key is the group position and row index joined as text; for example, group
			// 2 row 3 gives "23". A hit reuses both the row view and its holder, which skips
			// inflating the layout and looking up the 35 child views again.
			if(cacheView.get(groupPosition+""+i)==null)
			{
				// First use of this key. The code inflates a fresh calendar_item row and resolves
				// five views for each of the seven weekday cells: the cell layout, the dot image,
				// the day-number text, and the left and right connector images that carry a
				// highlighted range toward the neighbouring cells.
				viewHolderChild=new ViewHolderChild();
				View view=inflater.inflate(R.layout.calendar_item, null);
				viewHolderChild.sunLay=(LinearLayout)view.findViewById(R.id.sun_layout);
				viewHolderChild.sunImg=(ImageView)view.findViewById(R.id.sun_img);
				viewHolderChild.sunTv=(TextView)view.findViewById(R.id.sun_tv);
				// The font is applied only when the row is created. Cached rows keep it, so it is
				// not reapplied on each bind.
				ModUtils.setTypeface(mContext, viewHolderChild.sunTv, "regular.otf");
				viewHolderChild. sunLeftImg=(ImageView)view.findViewById(R.id.sun_left_img);
				viewHolderChild.sunRightImg=(ImageView)view.findViewById(R.id.sun_right_img);
				
				viewHolderChild.monLay=(LinearLayout)view.findViewById(R.id.mon_layout);
				viewHolderChild.monImg=(ImageView)view.findViewById(R.id.mon_img);
				viewHolderChild.monTv=(TextView)view.findViewById(R.id.mon_tv);
				ModUtils.setTypeface(mContext, viewHolderChild.monTv, "regular.otf");
				viewHolderChild.monLeftImg=(ImageView)view.findViewById(R.id.mon_left_img);
				viewHolderChild.monRightImg=(ImageView)view.findViewById(R.id.mon_right_img);
				
				viewHolderChild.tuesLay=(LinearLayout)view.findViewById(R.id.tues_layout);
				viewHolderChild.tuesImg=(ImageView)view.findViewById(R.id.tues_img);
				viewHolderChild.tuesTv=(TextView)view.findViewById(R.id.tues_tv);
				ModUtils.setTypeface(mContext, viewHolderChild.tuesTv, "regular.otf");
				viewHolderChild.tuesLeftImg=(ImageView)view.findViewById(R.id.tues_left_img);
				viewHolderChild.tuesRightImg=(ImageView)view.findViewById(R.id.tues_right_img);
				
				viewHolderChild.wedLay=(LinearLayout)view.findViewById(R.id.wed_layout);
				viewHolderChild.wedImg=(ImageView)view.findViewById(R.id.wed_img);
				viewHolderChild.wedTv=(TextView)view.findViewById(R.id.wed_tv);
				ModUtils.setTypeface(mContext, viewHolderChild.wedTv, "regular.otf");
				viewHolderChild.wedLeftImg=(ImageView)view.findViewById(R.id.wed_left_img);
				viewHolderChild.wedRightImg=(ImageView)view.findViewById(R.id.wed_right_img);
				
				viewHolderChild.thurLay=(LinearLayout)view.findViewById(R.id.thur_layout);
				viewHolderChild.thurImg=(ImageView)view.findViewById(R.id.thur_img);
				viewHolderChild.thurTv=(TextView)view.findViewById(R.id.thur_tv);
				ModUtils.setTypeface(mContext, viewHolderChild.thurTv, "regular.otf");
				viewHolderChild.thurLeftImg=(ImageView)view.findViewById(R.id.thur_left_img);
				viewHolderChild.thurRightImg=(ImageView)view.findViewById(R.id.thur_right_img);
				
				viewHolderChild.friLay=(LinearLayout)view.findViewById(R.id.fri_layout);
				viewHolderChild.friImg=(ImageView)view.findViewById(R.id.fri_img);
				viewHolderChild.friTv=(TextView)view.findViewById(R.id.fri_tv);
				ModUtils.setTypeface(mContext, viewHolderChild.friTv, "regular.otf");
				viewHolderChild.friLeftImg=(ImageView)view.findViewById(R.id.fri_left_img);
				viewHolderChild.friRightImg=(ImageView)view.findViewById(R.id.fri_right_img);
				
				viewHolderChild.satLay=(LinearLayout)view.findViewById(R.id.sat_layout);
				viewHolderChild.satImg=(ImageView)view.findViewById(R.id.sat_img);
				viewHolderChild.satTv=(TextView)view.findViewById(R.id.sat_tv);
				ModUtils.setTypeface(mContext, viewHolderChild.satTv, "regular.otf");
				viewHolderChild.satLeftImg=(ImageView)view.findViewById(R.id.sat_left_img);
				viewHolderChild.satRightImg=(ImageView)view.findViewById(R.id.sat_right_img);
				// The row is stored before its holder is attached as its tag. Later binds reach
				// the holder only through this tag, so both steps must stay together for the
				// cache-hit path to work.
				cacheView.put(groupPosition+""+i, view);
				cacheView.get(groupPosition+""+i).setTag(viewHolderChild);
			}else{
				// Cache hit: the holder was attached as this row's tag when the row was first
				// inflated under the same key.
				viewHolderChild=(ViewHolderChild)cacheView.get(groupPosition+""+i).getTag();
			}
			
			//判断是否为真实子节点类型/***** 星期天  *****/
			if(childMap.get(0) instanceof CalendarItem)
			{
				// Sunday cell, fetched with column key 0. The same decision tree repeats for all
				// seven columns below: first today versus any other day, then range start, range
				// end, between, or unselected, and finally the date bounds and the dot.
				final CalendarItem calendarItem=(CalendarItem)childMap.get(0);
				// A compareCal result of 0 treats the item as the same day as currentDay. Today
				// gets the date_item_shape text background, and in this branch only the dot's
				// visibility is set further down; its image resource is left as it is.
				if(DateUtils.compareCal(calendarItem.getCalendar(), mDatepickerParam.currentDay)==0)//判断是否为今天
				{
					// The item is attached as the cell's tag before the activity is registered as
					// click listener, so onClick receives a view whose tag holds the tapped day.
					// Registering a listener also makes the layout clickable again, which the
					// bound checks after the state styling can undo.
					viewHolderChild.sunLay.setTag(calendarItem);
					viewHolderChild.sunLay.setOnClickListener((DateSelectActivity)mContext);
					viewHolderChild.sunTv.setBackgroundResource(R.drawable.date_item_shape);
					viewHolderChild.sunTv.setText(calendarItem.getCalendar().get(Calendar.DAY_OF_MONTH)+"");
					// Within the today branch, a start or end day swaps the text background to
					// date_item_shape_off with white text, so today's marker yields to the
					// selection marker.
					if(calendarItem.isStartSelected())//是否为选中的开始日
					{
						viewHolderChild.sunTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.sunTv.setTextColor(Color.parseColor("#ffffff"));
						if(((DateSelectActivity)mContext).selectEndCalendar==null)//判断是否只选中了第一个day
						{
							// A start day with no end chosen yet, meaning selectEndCalendar on the
							// activity is null, is drawn as a lone highlighted cell with both
							// connectors cleared, because nothing lies to its right yet.
							viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}else{
							// With an end chosen, the band leaves the start cell to the right only
							// when the next day sits in the same row and month. A start on a
							// mid-month Thursday fills the right connector; a start on the month's
							// last day or at index 6 is drawn alone, since the next day begins
							// another row or another month's group.
							if(!calendarItem.isMonthEnd()&&calendarItem.getLineDataIndex()!=6)
							{//既不是某月的最后一天也不是当前行的第七天
								viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_start_bg);
								viewHolderChild.sunRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}else{
								viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_item_bg);
							}
						}
					}else if(calendarItem.isEndSelected()){
						viewHolderChild.sunTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.sunTv.setTextColor(Color.parseColor("#ffffff"));
						// Mirror of the start rule: the band enters the end cell from the left
						// only when the previous day sits in the same row and month. An end on the
						// month's first day or at index 0 has no left neighbour to join, so both
						// connectors are cleared.
						if(!calendarItem.isMonthStart()&&calendarItem.getLineDataIndex()!=0)
						{//既不是某月的第一天也不是当前行的第一天
							viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_end_bg);
							viewHolderChild.sunLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							// In the Sunday column, the lone end-day case keeps calendar_end_bg,
							// in both the today and the non-today branch. The other six columns
							// use calendar_item_bg here, the same drawable a lone start day gets.
							viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_end_bg);
						}
					}else if(calendarItem.isBetween()){
						// Days strictly inside the range are cut into segments bounded by rows and
						// months. Index 6 closes a segment on the right, index 0 opens it on the
						// left, a month's last day closes it and a month's first day opens it. A
						// day that both opens and closes, such as a month's first day at index 6,
						// becomes a standalone calendar_item_betweenbg cell.
						if(calendarItem.getLineDataIndex()==6)//是否为当前行的第七天
						{
							if(calendarItem.isMonthStart())//是否是本月第一天
							{
								viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
								viewHolderChild.sunLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						}else if(calendarItem.getLineDataIndex() == 0){
							// At index 0, a month's last day has no in-range neighbour on either
							// side within this grid, so it stands alone. Otherwise it opens a
							// segment with calendar_between_start_bg and only the right connector
							// filled.
							if(calendarItem.isMonthEnd())//是否是本月最后一天
							{
								viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								viewHolderChild.sunRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						} else if(calendarItem.isMonthEnd()){
							viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
							viewHolderChild.sunLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else if(calendarItem.isMonthStart()){
							viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
							viewHolderChild.sunRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							// Interior day: both connectors are filled, so the band runs through
							// the cell into both neighbours. The layout background itself is not
							// assigned in this case.
							viewHolderChild.sunLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.sunRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
						}
					}else{
						// Today outside any selection: outlined text background, dark text, and
						// transparent layout and connectors, so any band this cached cell showed
						// before is cleared.
						viewHolderChild.sunTv.setBackgroundResource(R.drawable.date_item_shape);
						viewHolderChild.sunTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.sunLay.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.sunLeftImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.sunRightImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
					}
				}else{

						// Non-today days start with white text and the white dot drawable. Only
						// the unselected branch at the end switches them to dark text and the blue
						// dot, so selected days keep white text on the highlight.
						viewHolderChild.sunTv.setTextColor(Color.parseColor("#ffffff"));
					viewHolderChild.sunImg.setImageResource(R.drawable.date_item_shape_dot_wihte);
					viewHolderChild.sunTv.setText(calendarItem.getCalendar().get(Calendar.DAY_OF_MONTH)+"");
					viewHolderChild.sunLay.setTag(calendarItem);
					viewHolderChild.sunLay.setOnClickListener((DateSelectActivity)mContext);
					// Same start-day rules as for today, except that the text background is not
					// reassigned here; the highlight comes from the layout and connector
					// backgrounds alone.
					if(calendarItem.isStartSelected())//是否为选中的开始日
					{
						if(((DateSelectActivity)mContext).selectEndCalendar==null)//判断是否只选中了第一个day
						{
							viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}else{
							if(!calendarItem.isMonthEnd()&&calendarItem.getLineDataIndex()!=6)
							{//既不是某月的最后一天也不是当前行的第七天
								viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_start_bg);
								viewHolderChild.sunRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}else{
								viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_item_bg);
							}
						}
					}else if(calendarItem.isEndSelected()){
						// A non-today end day uses the same left-neighbour test as in the today
						// branch: the previous day must be in this row and this month for the left
						// connector to be filled.
						if(!calendarItem.isMonthStart()&&calendarItem.getLineDataIndex()!=0)
						{//既不是某月的第一天也不是当前行的第一天
							viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_end_bg);
							viewHolderChild.sunLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_end_bg);
						}
					}else if(calendarItem.isBetween()){
						// This between-range ladder is identical to the one in the today branch. A
						// change to the band rules has to be made in both copies of each of the
						// seven columns, fourteen places in all, to keep today and other days
						// consistent.
						if(calendarItem.getLineDataIndex()==6)//是否为当前行的第七天
						{
							if(calendarItem.isMonthStart())//是否是本月第一天
							{
								viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
								viewHolderChild.sunLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						}else if(calendarItem.getLineDataIndex() == 0){
							if(calendarItem.isMonthEnd())//是否是本月最后一天
							{
								viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								viewHolderChild.sunRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						} else if(calendarItem.isMonthEnd()){
							viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
							viewHolderChild.sunLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else if(calendarItem.isMonthStart()){
							viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
							viewHolderChild.sunRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.sunLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.sunRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
						}
					}else{
						// Unselected non-today day: dark text and the blue dot. The transparent
						// backgrounds also clear any band left on this cached cell by an earlier
						// selection state.
						viewHolderChild.sunTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.sunImg.setImageResource(R.drawable.date_item_shape_dot_blue);
						viewHolderChild.sunLay.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.sunLeftImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.sunRightImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
					}
				}
				// Bound checks run after all the state styling, so they override it. A day earlier
				// than startDate (compareCal returns -1) or later than currentDay (compareCal
				// returns 1) gets grey text and becomes unclickable. Days equal to either bound
				// compare as 0 and stay enabled, so both today and startDate itself can be picked.
				if(DateUtils.compareCal(calendarItem.getCalendar(), mDatepickerParam.startDate)==-1)//开始截止日期
				{
					viewHolderChild.sunTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					// This must come after setOnClickListener above, because registering a
					// listener sets the view clickable. If the order were reversed, out-of-range
					// days would stay tappable.
					viewHolderChild.sunLay.setClickable(false);
				}
				if(DateUtils.compareCal(calendarItem.getCalendar(), mDatepickerParam.currentDay)==1)//结束截止日期
				{
					viewHolderChild.sunTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.sunLay.setClickable(false);
				}
				// The day is formatted as yyyyMMdd and checked for membership. INVISIBLE rather
				// than GONE keeps the dot's space, so day numbers stay aligned between marked and
				// unmarked cells.
				if(measureData.contains(getCalendarStr(calendarItem.getCalendar()))) {
					viewHolderChild.sunImg.setVisibility(View.VISIBLE);
				}else{
					viewHolderChild.sunImg.setVisibility(View.INVISIBLE);
				}
			}else{
				// No CalendarItem in this column, so only the number text is cleared. The tag,
				// listener, backgrounds and dot visibility set on this cached cell earlier are
				// left as they were.
				viewHolderChild.sunTv.setText("");
			}
// 			星期一
			if(childMap.get(1) instanceof CalendarItem)
			{
				// Monday cell, column key 1, with the same branch structure as Sunday. Here the
				// text and tag are set before the text background; these calls touch different
				// properties, so their order does not change the result.
				final CalendarItem calendarItem=(CalendarItem)childMap.get(1);
				if(DateUtils.compareCal(calendarItem.getCalendar(), mDatepickerParam.currentDay)==0)//判断是否为今天
				{
					viewHolderChild.monTv.setText(calendarItem.getCalendar().get(Calendar.DAY_OF_MONTH)+"");
					viewHolderChild.monLay.setTag(calendarItem);
					viewHolderChild.monLay.setOnClickListener((DateSelectActivity)mContext);
					viewHolderChild.monTv.setBackgroundResource(R.drawable.date_item_shape);
					if(calendarItem.isStartSelected())//是否为选中的开始日
					{
						viewHolderChild.monTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.monTv.setTextColor(Color.parseColor("#ffffff"));
						// selectEndCalendar is read from the activity on each bind. After the
						// activity sets or clears it, the list must be redrawn before start cells
						// gain or lose their right connector.
						if(((DateSelectActivity)mContext).selectEndCalendar==null)//判断是否只选中了第一个day
						{
							viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}else{
							if(!calendarItem.isMonthEnd()&&calendarItem.getLineDataIndex()!=6)
							{//既不是某月的最后一天也不是当前行的第七天
								viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_start_bg);
								viewHolderChild.monRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}else{
								viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_item_bg);
							}
						}
					}else if(calendarItem.isEndSelected()){
						viewHolderChild.monTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.monTv.setTextColor(Color.parseColor("#ffffff"));
						// Edge tests use the item's own getLineDataIndex, isMonthStart and
						// isMonthEnd, not the map key 1 used to fetch it, so how the band is cut
						// depends entirely on what the model reports for each day.
						if(!calendarItem.isMonthStart()&&calendarItem.getLineDataIndex()!=0)
						{//既不是某月的第一天也不是当前行的第一天
							viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_end_bg);
							viewHolderChild.monLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}
					}else if(calendarItem.isBetween()){
						if(calendarItem.getLineDataIndex()==6)//是否为当前行的第七天
						{
							if(calendarItem.isMonthStart())//是否是本月第一天
							{
								viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
								viewHolderChild.monLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						}else if(calendarItem.getLineDataIndex() == 0){
							if(calendarItem.isMonthEnd())//是否是本月最后一天
							{
								viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								viewHolderChild.monRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						} else if(calendarItem.isMonthEnd()){
							viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
							viewHolderChild.monLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else if(calendarItem.isMonthStart()){
							viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
							viewHolderChild.monRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.monLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.monRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
						}
					}else{
						viewHolderChild.monTv.setBackgroundResource(R.drawable.date_item_shape);
						viewHolderChild.monTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.monLay.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.monLeftImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.monRightImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
					}
				}else{

						// Same white-first default as Sunday: the dark colour and blue dot are
						// applied only if the day turns out to be unselected.
						viewHolderChild.monTv.setTextColor(Color.parseColor("#ffffff"));
					viewHolderChild.monImg.setImageResource(R.drawable.date_item_shape_dot_wihte);
					viewHolderChild.monTv.setText(calendarItem.getCalendar().get(Calendar.DAY_OF_MONTH)+"");
					viewHolderChild.monLay.setTag(calendarItem);
					viewHolderChild.monLay.setOnClickListener((DateSelectActivity)mContext);

					if(calendarItem.isStartSelected())//是否为选中的开始日
					{
						if(((DateSelectActivity)mContext).selectEndCalendar==null)//判断是否只选中了第一个day
						{
							viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}else{
							if(!calendarItem.isMonthEnd()&&calendarItem.getLineDataIndex()!=6)
							{//既不是某月的最后一天也不是当前行的第七天
								viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_start_bg);
								viewHolderChild.monRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}else{
								viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_item_bg);
							}
						}
					}else if(calendarItem.isEndSelected()){
						if(!calendarItem.isMonthStart()&&calendarItem.getLineDataIndex()!=0)
						{//既不是某月的第一天也不是当前行的第一天
							viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_end_bg);
							viewHolderChild.monLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}
					}else if(calendarItem.isBetween()){
						if(calendarItem.getLineDataIndex()==6)//是否为当前行的第七天
						{
							if(calendarItem.isMonthStart())//是否是本月第一天
							{
								viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
								viewHolderChild.monLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						}else if(calendarItem.getLineDataIndex() == 0){
							if(calendarItem.isMonthEnd())//是否是本月最后一天
							{
								viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								viewHolderChild.monRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						} else if(calendarItem.isMonthEnd()){
							viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
							viewHolderChild.monLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else if(calendarItem.isMonthStart()){
							viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
							viewHolderChild.monRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.monLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.monRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
						}
					}else{
						viewHolderChild.monTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.monImg.setImageResource(R.drawable.date_item_shape_dot_blue);
						viewHolderChild.monLay.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.monLeftImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.monRightImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
					}
				}
				// Same bounds as Sunday. Monday cells are grey and unclickable outside
				// startDate..currentDay, and both ends of that span are inclusive.
				if(DateUtils.compareCal(calendarItem.getCalendar(), mDatepickerParam.startDate)==-1)//开始截止日期
				{
					viewHolderChild.monTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.monLay.setClickable(false);
				}
				if(DateUtils.compareCal(calendarItem.getCalendar(), mDatepickerParam.currentDay)==1)//结束截止日期
				{
					viewHolderChild.monTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.monLay.setClickable(false);
				}
				// Dot visibility is set on every bind of a day cell, so a cached cell does not
				// keep a dot shown for the date it displayed before.
				if(measureData.contains(getCalendarStr(calendarItem.getCalendar()))) {
					viewHolderChild.monImg.setVisibility(View.VISIBLE);
				}else{
					viewHolderChild.monImg.setVisibility(View.INVISIBLE);
				}
			}else{
				viewHolderChild.monTv.setText("");
			}
			
//			星期二
			if(childMap.get(2) instanceof CalendarItem)
			{
				// Tuesday cell, column key 2.
				final CalendarItem calendarItem=(CalendarItem)childMap.get(2);
				if(DateUtils.compareCal(calendarItem.getCalendar(), mDatepickerParam.currentDay)==0)//判断是否为今天
				{
					viewHolderChild.tuesTv.setText(calendarItem.getCalendar().get(Calendar.DAY_OF_MONTH)+"");
					viewHolderChild.tuesLay.setTag(calendarItem);
					viewHolderChild.tuesLay.setOnClickListener((DateSelectActivity)mContext);
					viewHolderChild.tuesTv.setBackgroundResource(R.drawable.date_item_shape);
					// Worked case, a start on a Tuesday with the end later that week: the day is
					// not a month end and its index is not 6, so the cell gets calendar_start_bg
					// and a filled right connector, which meets Wednesday's filled left connector.
					if(calendarItem.isStartSelected())//是否为选中的开始日
					{
						viewHolderChild.tuesTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.tuesTv.setTextColor(Color.parseColor("#ffffff"));
						if(((DateSelectActivity)mContext).selectEndCalendar==null)//判断是否只选中了第一个day
						{
							viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}else{
							if(!calendarItem.isMonthEnd()&&calendarItem.getLineDataIndex()!=6)
							{//既不是某月的最后一天也不是当前行的第七天
								viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_start_bg);
								viewHolderChild.tuesRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}else{
								viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_item_bg);
							}
						}
					}else if(calendarItem.isEndSelected()){
						// An end day that is also today keeps date_item_shape_off with white text
						// on its number, the same treatment a start day gets.
						viewHolderChild.tuesTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.tuesTv.setTextColor(Color.parseColor("#ffffff"));
						if(!calendarItem.isMonthStart()&&calendarItem.getLineDataIndex()!=0)
						{//既不是某月的第一天也不是当前行的第一天
							viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_end_bg);
							viewHolderChild.tuesLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}
					}else if(calendarItem.isBetween()){
						if(calendarItem.getLineDataIndex()==6)//是否为当前行的第七天
						{
							if(calendarItem.isMonthStart())//是否是本月第一天
							{
								viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
								viewHolderChild.tuesLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						}else if(calendarItem.getLineDataIndex() == 0){
							if(calendarItem.isMonthEnd())//是否是本月最后一天
							{
								viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								viewHolderChild.tuesRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						} else if(calendarItem.isMonthEnd()){
							viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
							viewHolderChild.tuesLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else if(calendarItem.isMonthStart()){
							viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
							viewHolderChild.tuesRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.tuesLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.tuesRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
						}
					}else{
						viewHolderChild.tuesTv.setBackgroundResource(R.drawable.date_item_shape);
						viewHolderChild.tuesTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.tuesLay.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.tuesLeftImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.tuesRightImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
					}
				}else{

						viewHolderChild.tuesTv.setTextColor(Color.parseColor("#ffffff"));
					viewHolderChild.tuesImg.setImageResource(R.drawable.date_item_shape_dot_wihte);
					viewHolderChild.tuesTv.setText(calendarItem.getCalendar().get(Calendar.DAY_OF_MONTH)+"");
					viewHolderChild.tuesLay.setTag(calendarItem);
					viewHolderChild.tuesLay.setOnClickListener((DateSelectActivity)mContext);
					if(calendarItem.isStartSelected())//是否为选中的开始日
					{
						if(((DateSelectActivity)mContext).selectEndCalendar==null)//判断是否只选中了第一个day
						{
							viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}else{
							if(!calendarItem.isMonthEnd()&&calendarItem.getLineDataIndex()!=6)
							{//既不是某月的最后一天也不是当前行的第七天
								viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_start_bg);
								viewHolderChild.tuesRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}else{
								viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_item_bg);
							}
						}
					}else if(calendarItem.isEndSelected()){
						if(!calendarItem.isMonthStart()&&calendarItem.getLineDataIndex()!=0)
						{//既不是某月的第一天也不是当前行的第一天
							viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_end_bg);
							viewHolderChild.tuesLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}
					}else if(calendarItem.isBetween()){
						// Worked range, from a Thursday to the following Tuesday within one month:
						// Friday is interior with both connectors, and Saturday at index 6 closes
						// the row's segment with calendar_between_end_bg. Sunday at index 0 on the
						// next row view reopens it with calendar_between_start_bg, Monday is
						// interior, and Tuesday is the end cell with a left connector.
						if(calendarItem.getLineDataIndex()==6)//是否为当前行的第七天
						{
							if(calendarItem.isMonthStart())//是否是本月第一天
							{
								viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
								viewHolderChild.tuesLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						}else if(calendarItem.getLineDataIndex() == 0){
							if(calendarItem.isMonthEnd())//是否是本月最后一天
							{
								viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								viewHolderChild.tuesRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						} else if(calendarItem.isMonthEnd()){
							viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
							viewHolderChild.tuesLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else if(calendarItem.isMonthStart()){
							viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
							viewHolderChild.tuesRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.tuesLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.tuesRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
						}
					}else{
						viewHolderChild.tuesTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.tuesImg.setImageResource(R.drawable.date_item_shape_dot_blue);
						viewHolderChild.tuesLay.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.tuesLeftImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.tuesRightImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
					}
				}
				// Greying replaces the white or dark colour chosen above. The dot check below
				// still runs, so an out-of-range day can still show its dot.
				if(DateUtils.compareCal(calendarItem.getCalendar(), mDatepickerParam.startDate)==-1)//开始截止日期
				{
					viewHolderChild.tuesTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.tuesLay.setClickable(false);
				}
				if(DateUtils.compareCal(calendarItem.getCalendar(), mDatepickerParam.currentDay)==1)//结束截止日期
				{
					viewHolderChild.tuesTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.tuesLay.setClickable(false);
				}
				if(measureData.contains(getCalendarStr(calendarItem.getCalendar()))) {
					viewHolderChild.tuesImg.setVisibility(View.VISIBLE);
				}else{
					viewHolderChild.tuesImg.setVisibility(View.INVISIBLE);
				}
			}else{
				viewHolderChild.tuesTv.setText("");
			}
			
//			星期三
			

			if(childMap.get(3) instanceof CalendarItem)
			{
				// Wednesday cell, column key 3.
				final CalendarItem calendarItem=(CalendarItem)childMap.get(3);
				if(DateUtils.compareCal(calendarItem.getCalendar(), mDatepickerParam.currentDay)==0)//判断是否为今天
				{
					viewHolderChild.wedTv.setText(calendarItem.getCalendar().get(Calendar.DAY_OF_MONTH)+"");
					viewHolderChild.wedLay.setTag(calendarItem);
					viewHolderChild.wedLay.setOnClickListener((DateSelectActivity)mContext);
					viewHolderChild.wedTv.setBackgroundResource(R.drawable.date_item_shape);
					if(calendarItem.isStartSelected())//是否为选中的开始日
					{
						viewHolderChild.wedTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.wedTv.setTextColor(Color.parseColor("#ffffff"));
						if(((DateSelectActivity)mContext).selectEndCalendar==null)//判断是否只选中了第一个day
						{
							viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}else{
							if(!calendarItem.isMonthEnd()&&calendarItem.getLineDataIndex()!=6)
							{//既不是某月的最后一天也不是当前行的第七天
								viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_start_bg);
								viewHolderChild.wedRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}else{
								viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_item_bg);
							}
						}
					}else if(calendarItem.isEndSelected()){
						viewHolderChild.wedTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.wedTv.setTextColor(Color.parseColor("#ffffff"));
						if(!calendarItem.isMonthStart()&&calendarItem.getLineDataIndex()!=0)
						{//既不是某月的第一天也不是当前行的第一天
							viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_end_bg);
							viewHolderChild.wedLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}
					}else if(calendarItem.isBetween()){
						if(calendarItem.getLineDataIndex()==6)//是否为当前行的第七天
						{
							if(calendarItem.isMonthStart())//是否是本月第一天
							{
								viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
								viewHolderChild.wedLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						}else if(calendarItem.getLineDataIndex() == 0){
							// In this column the layout background is set before the connectors,
							// unlike the other columns. Each call targets a separate view, so the
							// order does not change what is drawn.
							if(calendarItem.isMonthEnd())//是否是本月最后一天
							{
								viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
								viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}else{
								viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								viewHolderChild.wedRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						} else if(calendarItem.isMonthEnd()){
							viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
							viewHolderChild.wedLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else if(calendarItem.isMonthStart()){
							viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
							viewHolderChild.wedRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.wedLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.wedRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
						}
					}else{
						viewHolderChild.wedTv.setBackgroundResource(R.drawable.date_item_shape);
						viewHolderChild.wedTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.wedLay.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.wedLeftImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.wedRightImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
					}
				}else{

						// For non-today days the dot drawable is reset to white on every bind, so
						// a blue dot from an earlier unselected state does not persist once the
						// day becomes selected.
						viewHolderChild.wedTv.setTextColor(Color.parseColor("#ffffff"));
					viewHolderChild.wedImg.setImageResource(R.drawable.date_item_shape_dot_wihte);
					viewHolderChild.wedTv.setText(calendarItem.getCalendar().get(Calendar.DAY_OF_MONTH)+"");
					viewHolderChild.wedLay.setTag(calendarItem);
					viewHolderChild.wedLay.setOnClickListener((DateSelectActivity)mContext);
					if(calendarItem.isStartSelected())//是否为选中的开始日
					{
						if(((DateSelectActivity)mContext).selectEndCalendar==null)//判断是否只选中了第一个day
						{
							viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}else{
							if(!calendarItem.isMonthEnd()&&calendarItem.getLineDataIndex()!=6)
							{//既不是某月的最后一天也不是当前行的第七天
								viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_start_bg);
								viewHolderChild.wedRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}else{
								viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_item_bg);
							}
						}
					}else if(calendarItem.isEndSelected()){
						if(!calendarItem.isMonthStart()&&calendarItem.getLineDataIndex()!=0)
						{//既不是某月的第一天也不是当前行的第一天
							viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_end_bg);
							viewHolderChild.wedLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}
					}else if(calendarItem.isBetween()){
						if(calendarItem.getLineDataIndex()==6)//是否为当前行的第七天
						{
							if(calendarItem.isMonthStart())//是否是本月第一天
							{
								viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
								viewHolderChild.wedLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						}else if(calendarItem.getLineDataIndex() == 0){
							if(calendarItem.isMonthEnd())//是否是本月最后一天
							{
								viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
								viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}else{
								viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								viewHolderChild.wedRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						} else if(calendarItem.isMonthEnd()){
							viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
							viewHolderChild.wedLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else if(calendarItem.isMonthStart()){
							viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
							viewHolderChild.wedRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.wedLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.wedRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
						}
					}else{
						viewHolderChild.wedTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.wedImg.setImageResource(R.drawable.date_item_shape_dot_blue);
						viewHolderChild.wedLay.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.wedLeftImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.wedRightImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
					}
				}
				if(DateUtils.compareCal(calendarItem.getCalendar(), mDatepickerParam.startDate)==-1)//开始截止日期
				{
					viewHolderChild.wedTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.wedLay.setClickable(false);
				}
				if(DateUtils.compareCal(calendarItem.getCalendar(), mDatepickerParam.currentDay)==1)//结束截止日期
				{
					viewHolderChild.wedTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.wedLay.setClickable(false);
				}
				// Membership uses String.equals through List.contains, so entries in measureData
				// must use exactly the eight-digit yyyyMMdd form, with month and day zero-padded,
				// to match.
				if(measureData.contains(getCalendarStr(calendarItem.getCalendar()))) {
					viewHolderChild.wedImg.setVisibility(View.VISIBLE);
				}else{
					viewHolderChild.wedImg.setVisibility(View.INVISIBLE);
				}
			}else{
				viewHolderChild.wedTv.setText("");
			}
			
//			星期四
			if(childMap.get(4) instanceof CalendarItem)
			{
				// Thursday cell, column key 4.
				final CalendarItem calendarItem=(CalendarItem)childMap.get(4);
				if(DateUtils.compareCal(calendarItem.getCalendar(), mDatepickerParam.currentDay)==0)//判断是否为今天
				{
					viewHolderChild.thurTv.setText(calendarItem.getCalendar().get(Calendar.DAY_OF_MONTH)+"");
					viewHolderChild.thurLay.setTag(calendarItem);
					viewHolderChild.thurLay.setOnClickListener((DateSelectActivity)mContext);
					
					viewHolderChild.thurTv.setBackgroundResource(R.drawable.date_item_shape);
					if(calendarItem.isStartSelected())//是否为选中的开始日
					{

						viewHolderChild.thurTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.thurTv.setTextColor(Color.parseColor("#ffffff"));
						// Only a start day consults the activity's end field; end and between days
						// rely solely on their own CalendarItem flags, which are set outside this
						// adapter.
						if(((DateSelectActivity)mContext).selectEndCalendar==null)//判断是否只选中了第一个day
						{
							viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}else{
							if(!calendarItem.isMonthEnd()&&calendarItem.getLineDataIndex()!=6)
							{//既不是某月的最后一天也不是当前行的第七天
								viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_start_bg);
								viewHolderChild.thurRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}else{
								viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_item_bg);
							}
						}
					}else if(calendarItem.isEndSelected()){
						viewHolderChild.thurTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.thurTv.setTextColor(Color.parseColor("#ffffff"));
						if(!calendarItem.isMonthStart()&&calendarItem.getLineDataIndex()!=0)
						{//既不是某月的第一天也不是当前行的第一天
							viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_end_bg);
							viewHolderChild.thurLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}
					}else if(calendarItem.isBetween()){
						if(calendarItem.getLineDataIndex()==6)//是否为当前行的第七天
						{
							if(calendarItem.isMonthStart())//是否是本月第一天
							{
								viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
								viewHolderChild.thurLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						}else if(calendarItem.getLineDataIndex() == 0){
							if(calendarItem.isMonthEnd())//是否是本月最后一天
							{
								viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								viewHolderChild.thurRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						} else if(calendarItem.isMonthEnd()){
							viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
							viewHolderChild.thurLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else if(calendarItem.isMonthStart()){
							viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
							viewHolderChild.thurRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.thurLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.thurRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
						}
					}else{
						viewHolderChild.thurTv.setBackgroundResource(R.drawable.date_item_shape);
						viewHolderChild.thurTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.thurLay.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.thurLeftImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.thurRightImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
					}
				}else{

						viewHolderChild.thurTv.setTextColor(Color.parseColor("#ffffff"));
					viewHolderChild.thurImg.setImageResource(R.drawable.date_item_shape_dot_wihte);
					viewHolderChild.thurTv.setText(calendarItem.getCalendar().get(Calendar.DAY_OF_MONTH)+"");
					viewHolderChild.thurLay.setTag(calendarItem);
					viewHolderChild.thurLay.setOnClickListener((DateSelectActivity)mContext);

					if(calendarItem.isStartSelected())//是否为选中的开始日
					{
						if(((DateSelectActivity)mContext).selectEndCalendar==null)//判断是否只选中了第一个day
						{
							viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}else{
							if(!calendarItem.isMonthEnd()&&calendarItem.getLineDataIndex()!=6)
							{//既不是某月的最后一天也不是当前行的第七天
								viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_start_bg);
								viewHolderChild.thurRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}else{
								viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_item_bg);
							}
						}
					}else if(calendarItem.isEndSelected()){
						// An end day that falls on the month's first date, for example the 1st
						// landing on a Thursday, has its previous day in another group, so the
						// cell is drawn alone with calendar_item_bg.
						if(!calendarItem.isMonthStart()&&calendarItem.getLineDataIndex()!=0)
						{//既不是某月的第一天也不是当前行的第一天
							viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_end_bg);
							viewHolderChild.thurLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}
					}else if(calendarItem.isBetween()){
						if(calendarItem.getLineDataIndex()==6)//是否为当前行的第七天
						{
							if(calendarItem.isMonthStart())//是否是本月第一天
							{
								viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
								viewHolderChild.thurLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						}else if(calendarItem.getLineDataIndex() == 0){
							if(calendarItem.isMonthEnd())//是否是本月最后一天
							{
								viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								viewHolderChild.thurRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						} else if(calendarItem.isMonthEnd()){
							viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
							viewHolderChild.thurLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else if(calendarItem.isMonthStart()){
							viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
							viewHolderChild.thurRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.thurLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.thurRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
						}
					}else{
						viewHolderChild.thurTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.thurImg.setImageResource(R.drawable.date_item_shape_dot_blue);
						viewHolderChild.thurLay.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.thurLeftImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.thurRightImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
					}
				}
				// Same inclusive startDate..currentDay bounds as the other columns. A Thursday
				// after today is greyed even when it lies inside a selected range, because this
				// check runs last.
				if(DateUtils.compareCal(calendarItem.getCalendar(), mDatepickerParam.startDate)==-1)//开始截止日期
				{
					viewHolderChild.thurTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.thurLay.setClickable(false);
				}
				if(DateUtils.compareCal(calendarItem.getCalendar(), mDatepickerParam.currentDay)==1)//结束截止日期
				{
					viewHolderChild.thurTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.thurLay.setClickable(false);
				}
				if(measureData.contains(getCalendarStr(calendarItem.getCalendar()))) {
					viewHolderChild.thurImg.setVisibility(View.VISIBLE);
				}else{
					viewHolderChild.thurImg.setVisibility(View.INVISIBLE);
				}
			}else{
				viewHolderChild.thurTv.setText("");
			}
			
//			星期五
			
			if(childMap.get(5) instanceof CalendarItem)
			{
				// Friday cell, column key 5.
				final CalendarItem calendarItem=(CalendarItem)childMap.get(5);
				if(DateUtils.compareCal(calendarItem.getCalendar(), mDatepickerParam.currentDay)==0)//判断是否为今天
				{
					viewHolderChild.friTv.setText(calendarItem.getCalendar().get(Calendar.DAY_OF_MONTH)+"");
					viewHolderChild.friLay.setTag(calendarItem);
					viewHolderChild.friLay.setOnClickListener((DateSelectActivity)mContext);
					viewHolderChild.friTv.setBackgroundResource(R.drawable.date_item_shape);
					if(calendarItem.isStartSelected())//是否为选中的开始日
					{
						viewHolderChild.friTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.friTv.setTextColor(Color.parseColor("#ffffff"));
						if(((DateSelectActivity)mContext).selectEndCalendar==null)//判断是否只选中了第一个day
						{
							viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}else{
							if(!calendarItem.isMonthEnd()&&calendarItem.getLineDataIndex()!=6)
							{//既不是某月的最后一天也不是当前行的第七天
								// Here the left connector is cleared before the right one is
								// filled, the reverse of most columns. The two calls touch
								// different views, so either order gives the same drawing.
								viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_start_bg);
								viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.friRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							}else{
								viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_item_bg);
							}
						}
					}else if(calendarItem.isEndSelected()){
						viewHolderChild.friTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.friTv.setTextColor(Color.parseColor("#ffffff"));
						if(!calendarItem.isMonthStart()&&calendarItem.getLineDataIndex()!=0)
						{//既不是某月的第一天也不是当前行的第一天
							viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_end_bg);
							viewHolderChild.friLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}
					}else if(calendarItem.isBetween()){
						if(calendarItem.getLineDataIndex()==6)//是否为当前行的第七天
						{
							if(calendarItem.isMonthStart())//是否是本月第一天
							{
								viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
								viewHolderChild.friLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						}else if(calendarItem.getLineDataIndex() == 0){
							if(calendarItem.isMonthEnd())//是否是本月最后一天
							{
								viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								viewHolderChild.friRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						} else if(calendarItem.isMonthEnd()){
							// A Friday that is a month's last day ends the segment even though
							// Saturday's cell exists in the same row, because that Saturday cell
							// belongs to no day of this month.
							viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
							viewHolderChild.friLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else if(calendarItem.isMonthStart()){
							viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
							viewHolderChild.friRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.friLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.friRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
						}
					}else{
						viewHolderChild.friTv.setBackgroundResource(R.drawable.date_item_shape);
						viewHolderChild.friTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.friLay.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.friLeftImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.friRightImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
					}
				}else{

						viewHolderChild.friTv.setTextColor(Color.parseColor("#ffffff"));
					viewHolderChild.friImg.setImageResource(R.drawable.date_item_shape_dot_wihte);
					viewHolderChild.friTv.setText(calendarItem.getCalendar().get(Calendar.DAY_OF_MONTH)+"");
					viewHolderChild.friLay.setTag(calendarItem);
					viewHolderChild.friLay.setOnClickListener((DateSelectActivity)mContext);
					if(calendarItem.isStartSelected())//是否为选中的开始日
					{
						if(((DateSelectActivity)mContext).selectEndCalendar==null)//判断是否只选中了第一个day
						{
							viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}else{
							if(!calendarItem.isMonthEnd()&&calendarItem.getLineDataIndex()!=6)
							{//既不是某月的最后一天也不是当前行的第七天
								viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_start_bg);
								viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.friRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							}else{
								viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_item_bg);
							}
						}
					}else if(calendarItem.isEndSelected()){
						if(!calendarItem.isMonthStart()&&calendarItem.getLineDataIndex()!=0)
						{//既不是某月的第一天也不是当前行的第一天
							viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_end_bg);
							viewHolderChild.friLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}
					}else if(calendarItem.isBetween()){
						if(calendarItem.getLineDataIndex()==6)//是否为当前行的第七天
						{
							if(calendarItem.isMonthStart())//是否是本月第一天
							{
								viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
								viewHolderChild.friLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						}else if(calendarItem.getLineDataIndex() == 0){
							if(calendarItem.isMonthEnd())//是否是本月最后一天
							{
								viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								viewHolderChild.friRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						} else if(calendarItem.isMonthEnd()){
							viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
							viewHolderChild.friLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else if(calendarItem.isMonthStart()){
							viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
							viewHolderChild.friRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.friLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.friRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
						}
					}else{
						viewHolderChild.friTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.friImg.setImageResource(R.drawable.date_item_shape_dot_blue);
						viewHolderChild.friLay.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.friLeftImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.friRightImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
					}
				}
				if(DateUtils.compareCal(calendarItem.getCalendar(), mDatepickerParam.startDate)==-1)//开始截止日期
				{
					viewHolderChild.friTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.friLay.setClickable(false);
				}
				if(DateUtils.compareCal(calendarItem.getCalendar(), mDatepickerParam.currentDay)==1)//结束截止日期
				{
					viewHolderChild.friTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.friLay.setClickable(false);
				}
				// The dot reflects measureData only, independent of selection and bounds, so a
				// marked start, end or greyed day still shows it.
				if(measureData.contains(getCalendarStr(calendarItem.getCalendar()))) {
					viewHolderChild.friImg.setVisibility(View.VISIBLE);
				}else{
					viewHolderChild.friImg.setVisibility(View.INVISIBLE);
				}
			}else{
				viewHolderChild.friTv.setText("");
			}
			/****
			 * 星期六
			 */
			if(childMap.get(6) instanceof CalendarItem)
			{
				// Saturday cell, column key 6, the last column of a row.
				final CalendarItem calendarItem=(CalendarItem)childMap.get(6);
				if(DateUtils.compareCal(calendarItem.getCalendar(), mDatepickerParam.currentDay)==0)//判断是否为今天
				{
					viewHolderChild.satTv.setText(calendarItem.getCalendar().get(Calendar.DAY_OF_MONTH)+"");
					viewHolderChild.satLay.setTag(calendarItem);
					viewHolderChild.satLay.setOnClickListener((DateSelectActivity)mContext);
					viewHolderChild.satTv.setBackgroundResource(R.drawable.date_item_shape);
					if(calendarItem.isStartSelected())//是否为选中的开始日
					{
						viewHolderChild.satTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.satTv.setTextColor(Color.parseColor("#ffffff"));
						if(((DateSelectActivity)mContext).selectEndCalendar==null)//判断是否只选中了第一个day
						{
							viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}else{
							// When the item reports index 6, a start day cannot extend right
							// within the row, so the index test draws it alone with
							// calendar_item_bg and both connectors cleared.
							if(!calendarItem.isMonthEnd()&&calendarItem.getLineDataIndex()!=6)
							{//既不是某月的最后一天也不是当前行的第七天
								viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_start_bg);
								viewHolderChild.satRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}else{
								viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_item_bg);
							}
						}
					}else if(calendarItem.isEndSelected()){
						viewHolderChild.satTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.satTv.setTextColor(Color.parseColor("#ffffff"));
						if(!calendarItem.isMonthStart()&&calendarItem.getLineDataIndex()!=0)
						{//既不是某月的第一天也不是当前行的第一天
							viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_end_bg);
							viewHolderChild.satLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}
					}else if(calendarItem.isBetween()){
						// An in-range Saturday normally closes the row's band segment with
						// calendar_between_end_bg and a left connector. The following Sunday, on
						// the next row view, reopens it with calendar_between_start_bg.
						if(calendarItem.getLineDataIndex()==6)//是否为当前行的第七天
						{
							if(calendarItem.isMonthStart())//是否是本月第一天
							{
								viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
								viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.satLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							}
						}else if(calendarItem.getLineDataIndex() == 0){
							if(calendarItem.isMonthEnd())//是否是本月最后一天
							{
								viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								viewHolderChild.satRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						} else if(calendarItem.isMonthEnd()){
							viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
							viewHolderChild.satLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else if(calendarItem.isMonthStart()){
							viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
							viewHolderChild.satRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.satLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.satRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
						}
					}else{
						viewHolderChild.satTv.setBackgroundResource(R.drawable.date_item_shape);
						viewHolderChild.satTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.satLay.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.satLeftImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.satRightImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
					}
				}else{

						viewHolderChild.satTv.setTextColor(Color.parseColor("#ffffff"));
					viewHolderChild.satImg.setImageResource(R.drawable.date_item_shape_dot_wihte);
					viewHolderChild.satTv.setText(calendarItem.getCalendar().get(Calendar.DAY_OF_MONTH)+"");
					viewHolderChild.satLay.setTag(calendarItem);
					viewHolderChild.satLay.setOnClickListener((DateSelectActivity)mContext);
					if(calendarItem.isStartSelected())//是否为选中的开始日
					{
						if(((DateSelectActivity)mContext).selectEndCalendar==null)//判断是否只选中了第一个day
						{
							viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}else{
							if(!calendarItem.isMonthEnd()&&calendarItem.getLineDataIndex()!=6)
							{//既不是某月的最后一天也不是当前行的第七天
								viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_start_bg);
								viewHolderChild.satRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}else{
								viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_item_bg);
							}
						}
					}else if(calendarItem.isEndSelected()){
						if(!calendarItem.isMonthStart()&&calendarItem.getLineDataIndex()!=0)
						{//既不是某月的第一天也不是当前行的第一天
							viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_end_bg);
							viewHolderChild.satLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}
					}else if(calendarItem.isBetween()){
						if(calendarItem.getLineDataIndex()==6)//是否为当前行的第七天
						{
							if(calendarItem.isMonthStart())//是否是本月第一天
							{
								viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
								viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.satLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							}
						}else if(calendarItem.getLineDataIndex() == 0){
							if(calendarItem.isMonthEnd())//是否是本月最后一天
							{
								viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
							}else{
								viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								viewHolderChild.satRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							}
						} else if(calendarItem.isMonthEnd()){
							viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
							viewHolderChild.satLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else if(calendarItem.isMonthStart()){
							viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
							viewHolderChild.satRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						}else{
							viewHolderChild.satLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.satRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
						}
					}else{
						viewHolderChild.satTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.satImg.setImageResource(R.drawable.date_item_shape_dot_blue);
						viewHolderChild.satLay.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.satLeftImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
						viewHolderChild.satRightImg.setBackgroundColor((mContext.getResources().getColor(android.R.color.transparent)));
					}
				}
				// Final bound checks for the row's last cell. After this, the row holds fully
				// styled cells and is ready to be attached.
				if(DateUtils.compareCal(calendarItem.getCalendar(), mDatepickerParam.startDate)==-1)//开始截止日期
				{
					viewHolderChild.satTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.satLay.setClickable(false);
				}
				if(DateUtils.compareCal(calendarItem.getCalendar(), mDatepickerParam.currentDay)==1)//结束截止日期
				{
					viewHolderChild.satTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.satLay.setClickable(false);
				}
				if(measureData.contains(getCalendarStr(calendarItem.getCalendar()))) {
					viewHolderChild.satImg.setVisibility(View.VISIBLE);
				}else{
					viewHolderChild.satImg.setVisibility(View.INVISIBLE);
				}
			}else{
				viewHolderChild.satTv.setText("");
			}

			
			// A cached row may still be attached to another container, such as the child item this
			// group used before recycling, and a View can have only one parent, so addView would
			// throw IllegalStateException without this step. removeAllViews on that old parent
			// empties it entirely, not only this row.
			if(cacheView.get(groupPosition+""+i).getParent()!=null)
			{
				((ViewGroup)cacheView.get(groupPosition+""+i).getParent()).removeAllViews();
			}
			
			// Rows are appended in index order, so row 0 appears at the top of the month.
			calendar_layout.addView(cacheView.get(groupPosition+""+i));
		}
		// Returns the outer child item, not a row. Its container now holds exactly this group's
		// rows.
		return v;
	}
	/**
	 * Row views keyed by group position and row index as text, shared by every getChildView call.
	 * Nothing in this class removes entries, so it grows by one entry per distinct key drawn, and
	 * every row shown stays in memory while the adapter lives. It is public, so other code can
	 * read or clear it.
	 */
	public Map<String, View> cacheView=new HashMap<String, View>();
	/**
	 * Turns a Calendar into an eight-character yyyyMMdd string by building a Date from its
	 * millisecond time and formatting it in the JVM default time zone, not necessarily the
	 * Calendar's own. A new SimpleDateFormat is made on each call, so no instance of that
	 * non-thread-safe class is shared.
	 */
	public String getCalendarStr(Calendar c){

		Date date = new Date(c.getTimeInMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(date);
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		// One child per group: the whole month body is a single child built from all of its rows,
		// so expanding a group shows the complete month at once.
		return 1;
	}
	

	@Override
	public Object getGroup(int groupPosition) {
		// Group titles are read directly from groupData in getGroupView, so no group object is
		// exposed here.
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The position serves as the id. This stays valid only while each position keeps referring
		// to the same month in groupData.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Holder reuse for headers: a new header inflates listview_group_item, applies bold.otf
		// once and stores its holder as the tag; a recycled header reads the holder back from the
		// tag.
		View v = null;
		ViewHodler hodler;
		if (convertView == null) {
			hodler = new ViewHodler();
			// Inflating with a null root ignores the layout_* attributes on the root element of
			// listview_group_item; the list applies its own layout params when it adds the view.
			v = inflater.inflate(R.layout.listview_group_item, null,false);
			hodler.title = (TextView)v.findViewById(R.id.tv_cal_title);
			ModUtils.setTypeface(mContext, hodler.title, "bold.otf");
			v.setTag(hodler);
		}else{
			v = convertView;
			hodler=(ViewHodler)convertView.getTag();
		}
		// Calls toString on an element that is already a String and wraps it in String.valueOf. A
		// null entry in groupData throws NullPointerException at the toString call.
		hodler.title.setText(String.valueOf(groupData.get(groupPosition).toString()));
		// A clickable header handles the tap itself, so tapping the title does not reach the
		// list's group-click handling that toggles expansion.
		v.setClickable(true);
		return v;
	}
	
	/**
	 * Header holder that caches the single title view, so rebinding a recycled header skips
	 * findViewById.
	 */
	class ViewHodler{
		TextView title;
	}
	/**
	 * Row holder with five views for each weekday column, 35 in all: the cell layout, which
	 * carries the tag, the listener and the band background; the dot image; the day-number text;
	 * and the left and right connector images that extend the band toward the neighbouring cells.
	 */
	class ViewHolderChild{
		LinearLayout sunLay;
		ImageView sunImg;
		TextView sunTv;
		ImageView sunLeftImg;
		ImageView sunRightImg;
		LinearLayout monLay;
		ImageView monImg;
		TextView monTv;
		ImageView monLeftImg;
		ImageView monRightImg;
		LinearLayout tuesLay;
		ImageView tuesImg;
		TextView tuesTv;
		ImageView tuesLeftImg;
		ImageView tuesRightImg;
		LinearLayout wedLay;
		ImageView wedImg;
		TextView wedTv;
		ImageView wedLeftImg;
		ImageView wedRightImg;
		LinearLayout thurLay;
		ImageView thurImg;
		TextView thurTv;
		ImageView thurLeftImg;
		ImageView thurRightImg;
		LinearLayout friLay;
		ImageView friImg;
		TextView friTv;
		ImageView friLeftImg;
		ImageView friRightImg;
		LinearLayout satLay;
		ImageView satImg;
		TextView satTv;
		ImageView satLeftImg;
		ImageView satRightImg;
	}
	@Override
	public boolean hasStableIds() {
		// Reports ids as stable. Since ids equal positions, this holds only as long as groupData
		// and childData are not reordered while the list shows them.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Reports the month body as selectable. The tappable parts are the individual day layouts
		// wired to the activity in getChildView, not the child row as a whole.
		return true;
	}
}
