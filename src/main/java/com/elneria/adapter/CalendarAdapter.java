/*
 * Drives an ExpandableListView date picker in which each group is a month title from groupData and
 * each group has exactly one child, a stack of week rows built from childData. getChildView walks
 * a group's weeks, takes each seven-cell row from the shared cacheView map or inflates and caches
 * it, then paints each cell from its CalendarItem range flags, from currentDay and startDate in
 * the DatepickerParam, and from measureData, matched through getCalendarStr. Each dated cell gets
 * the hosting DateSelectActivity as its click listener and its CalendarItem as its tag, and that
 * activity's selectEndCalendar decides how a lone start day is drawn.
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
 * 日期列表适配器
 * 可以收缩展开的ListView
 *
 */
public class CalendarAdapter extends BaseExpandableListAdapter {

	/**
	 * Used for resources, fonts and as the click listener. Every dated cell casts it to
	 * DateSelectActivity, both to attach the listener and to read selectEndCalendar, so any other
	 * Context makes the first bind of a dated cell throw ClassCastException.
	 */
	private Context mContext;
	/**
	 * One title per month group. Its size is the group count, and get(groupPosition).toString() is
	 * the header text, so its indices must line up one to one with childData.
	 */
	private ArrayList<String> groupData;
	/**
	 * Per group, a map from week index to a map from column index (0 to 6) to cell content. Week
	 * keys must run 0..size-1 because getChildView looks them up by loop counter. A column value
	 * that is not a CalendarItem, including a missing key, renders as a blank cell.
	 */
	private ArrayList<HashMap<Integer, HashMap<Integer, Object>>> childData = null;
	/**
	 * Supplies currentDay, which selects the today styling and greys later days, and startDate,
	 * which greys earlier days. Both are read on every bind, so a change only shows once the list
	 * asks for the child views again.
	 */
	private DatepickerParam mDatepickerParam;
	/**
	 * Day keys in yyyyMMdd form for days that have measurements. Each dated cell formats its own
	 * date with getCalendarStr and calls contains, a linear scan per cell, so entries must match
	 * that format exactly, for example "20160301" and not "2016-03-01".
	 */
	private ArrayList<String> measureData;
	/**
	 * Created once from the constructor context and used for group headers, the child container
	 * and every week row.
	 */
	private LayoutInflater inflater;
	// 按 组位置+周序号 缓存每一周的日期行视图
	public Map<String, View> cacheView = new HashMap<String, View>();

	/**
	 * Stores the given references as they are, with no checks, so later changes to these lists
	 * show up on the next bind. groupData and childData must have matching sizes, because
	 * getGroupCount reads one and getChildView indexes the other with the same position.
	 */
	public CalendarAdapter(Context context,
						   ArrayList<String> groupData,
						   ArrayList<HashMap<Integer, HashMap<Integer, Object>>> childData,
						   DatepickerParam datepickerParam,
						   ArrayList<String> measureData) {
		// Taken from the context before anything is inflated; every inflate call in the adapter
		// goes through this instance.
		inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.groupData = groupData;
		this.childData = childData;
		this.mDatepickerParam = datepickerParam;
		this.measureData = measureData;

	}

	public boolean getItemViewType(int pos) {
		return pos % 2 == 0 ? true : false;
	}

	/**
	 * Returns null for every child. The week data is read directly from childData in getChildView,
	 * so a caller that asks the list for the child object gets nothing back.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	/**
	 * The child id is the child index, which is 0 for every group because getChildrenCount returns
	 * 1; ids are therefore unique only within one group.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Builds the single child of a month group: a container whose children are the group's week
	 * rows in week order. For each week it fetches or inflates the cached row, binds columns 0 to
	 * 6 to the sun through sat cells, then moves the row into this container. Rows are cached per
	 * group and week rather than through convertView, so the returned container is only a holder,
	 * and the same row View can still belong to another container from an earlier call, which the
	 * detach step at the end of the loop handles.
	 */
	@Override
	public View getChildView(final int groupPosition,
			final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// Keeps the container apart because the convertView parameter is reused inside the loop as
		// a temporary for newly inflated week rows; the method must return child, not convertView.
		View child = convertView;
		// A recycled container from the list already has the listview_child_item structure, so
		// only a null one is inflated.
		if (convertView == null) {
			// 子列表转换
			child = inflater.inflate(R.layout.listview_child_item, null);
		}
		// Holds the week rows for this group; the cast requires calendar_layout to be declared as
		// a LinearLayout in listview_child_item.
		LinearLayout calendarLayout = ((LinearLayout) child.findViewById(R.id.calendar_layout));
		// Clears the rows of whatever group this recycled container showed last. Without it, rows
		// of two months would stack in one container, for example March's weeks under February's.
		calendarLayout.removeAllViews();

		//外层字典是组的位置，内层键是第几周的位置
		HashMap<Integer, HashMap<Integer, Object>> childHashMap = childData
				.get(groupPosition);
		// Loops by count, so childHashMap keys must be 0..size-1: a five-week month builds rows
		// for keys 0 to 4, and a gap in the keys would make warmHashMap null.
		for (int i = 0; i < childHashMap.size(); i++) {
			// Final copy of the week index, used to rebuild the cache key when the row is attached
			// at the end of the iteration.
			final int position = i;
			// Column map for week i. Key 0 feeds the sun cells and key 6 the sat cells; the
			// existing comments treat these as the first and last positions of the row.
			HashMap<Integer, Object> warmHashMap = childHashMap.get(i);
			ViewHolderChild viewHolderChild;
			// The cache key is the group position text followed by the week index text, for
			// example group 3 week 2 gives "32". A miss means this week's row has not been built
			// yet for this adapter instance.
			if (cacheView.get(String.valueOf(groupPosition).concat(String.valueOf(i))) == null) {
				// A fresh seven-cell row; convertView holds it only until it is stored in
				// cacheView.
				convertView = inflater.inflate(R.layout.calendar_item, null);
				viewHolderChild = new ViewHolderChild();
				viewHolderChild.sunLay = (LinearLayout) convertView.findViewById(R.id.sun_layout);
				viewHolderChild.sunImg = (ImageView) convertView.findViewById(R.id.sun_img);
				viewHolderChild.sunTv = (TextView) convertView.findViewById(R.id.sun_tv);
				// Fonts are applied only at inflation; a cached row keeps its TextView typefaces
				// across later binds, so the cache-hit path needs no font call.
				ModUtils.setTypeface(mContext,viewHolderChild.sunTv,"regular.otf");

				viewHolderChild.sunLeftImg = (ImageView) convertView.findViewById(R.id.sun_left_img);
				viewHolderChild.sunRightImg = (ImageView) convertView.findViewById(R.id.sun_right_img);

				viewHolderChild.monLay = (LinearLayout) convertView.findViewById(R.id.mon_layout);
				viewHolderChild.monImg = (ImageView) convertView.findViewById(R.id.mon_img);
				viewHolderChild.monTv = (TextView) convertView.findViewById(R.id.mon_tv);
				ModUtils.setTypeface(mContext,viewHolderChild.monTv,"regular.otf");
				viewHolderChild.monLeftImg = (ImageView) convertView.findViewById(R.id.mon_left_img);
				viewHolderChild.monRightImg = (ImageView) convertView.findViewById(R.id.mon_right_img);

				viewHolderChild.tuesLay = (LinearLayout) convertView.findViewById(R.id.tues_layout);
				viewHolderChild.tuesImg = (ImageView) convertView.findViewById(R.id.tues_img);
				viewHolderChild.tuesTv = (TextView) convertView.findViewById(R.id.tues_tv);
				ModUtils.setTypeface(mContext,viewHolderChild.tuesTv,"regular.otf");
                viewHolderChild.tuesLeftImg = (ImageView) convertView.findViewById(R.id.tues_left_img);
                viewHolderChild.tuesRightImg = (ImageView) convertView.findViewById(R.id.tues_right_img);

                viewHolderChild.wedLay = (LinearLayout) convertView.findViewById(R.id.wed_layout);
                viewHolderChild.wedImg = (ImageView) convertView.findViewById(R.id.wed_img);
                viewHolderChild.wedTv = (TextView) convertView.findViewById(R.id.wed_tv);
				ModUtils.setTypeface(mContext,viewHolderChild.wedTv,"regular.otf");
                viewHolderChild.wedLeftImg = (ImageView) convertView.findViewById(R.id.wed_left_img);
                viewHolderChild.wedRightImg = (ImageView) convertView.findViewById(R.id.wed_right_img);

                viewHolderChild.thurLay = (LinearLayout) convertView.findViewById(R.id.thur_layout);
                viewHolderChild.thurImg = (ImageView) convertView.findViewById(R.id.thur_img);
                viewHolderChild.thurTv = (TextView) convertView.findViewById(R.id.thur_tv);
				ModUtils.setTypeface(mContext,viewHolderChild.thurTv,"regular.otf");
                viewHolderChild.thurLeftImg = (ImageView) convertView.findViewById(R.id.thur_left_img);
                viewHolderChild.thurRightImg = (ImageView) convertView.findViewById(R.id.thur_right_img);

                viewHolderChild.friLay = (LinearLayout) convertView.findViewById(R.id.fri_layout);
                viewHolderChild.friImg = (ImageView) convertView.findViewById(R.id.fri_img);
                viewHolderChild.friTv = (TextView) convertView.findViewById(R.id.fri_tv);
				ModUtils.setTypeface(mContext,viewHolderChild.friTv,"regular.otf");
                viewHolderChild.friLeftImg = (ImageView) convertView.findViewById(R.id.fri_left_img);
                viewHolderChild.friRightImg = (ImageView) convertView.findViewById(R.id.fri_right_img);

                viewHolderChild.satLay = (LinearLayout) convertView.findViewById(R.id.sat_layout);
                viewHolderChild.satImg = (ImageView) convertView.findViewById(R.id.sat_img);
                viewHolderChild.satTv = (TextView) convertView.findViewById(R.id.sat_tv);
				ModUtils.setTypeface(mContext,viewHolderChild.satTv,"regular.otf");
                viewHolderChild.satLeftImg = (ImageView) convertView.findViewById(R.id.sat_left_img);
                viewHolderChild.satRightImg = (ImageView) convertView.findViewById(R.id.sat_right_img);

				// Stores the row before binding so that the attach step at the end of this
				// iteration finds it under the same key.
				cacheView.put(String.valueOf(groupPosition).concat(String.valueOf(i)), convertView);
				// The holder rides on the row's tag, so a later cache hit skips all 35
				// findViewById lookups above.
				cacheView.get(String.valueOf(groupPosition).concat(String.valueOf(i))).setTag(viewHolderChild);
			}else {
				// Cache hit: the row and holder are reused as they are, so every property set
				// below overwrites whatever the previous bind of this week left behind, and
				// anything not set keeps its old value.
				viewHolderChild = (ViewHolderChild) cacheView.get(String.valueOf(groupPosition).concat(String.valueOf(i)))
						.getTag();
			}

            /**日**/
			if (warmHashMap.get(0) instanceof CalendarItem) {
				// Column 0 is bound only when its slot holds a CalendarItem; null or any other
				// object, such as padding before the 1st, takes the else branch at the end of this
				// block.
				CalendarItem op;
				op = (CalendarItem) warmHashMap.get(0);
				// Resets the cell background before the state checks. The in-between case with
				// neighbours on both sides sets only the connectors and relies on this transparent
				// base.
				viewHolderChild.sunLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));

				// Today styling applies when compareCal returns 0 against currentDay. Unlike the
				// other branch, it sets a date_item_shape background behind the number and leaves
				// the dot image untouched.
				if (DateUtils.compareCal(op.getCalendar(), mDatepickerParam.currentDay) == 0) {//今天

					// The tag carries the CalendarItem so the activity's click handler can tell
					// which day was tapped.
					viewHolderChild.sunLay.setTag(op);
					// Setting a listener also makes the layout clickable, so the greying checks
					// after this branch have to come later to keep out-of-range days unclickable.
					viewHolderChild.sunLay.setOnClickListener((DateSelectActivity) mContext);

					// Default today shape; the start and end branches replace it with
					// date_item_shape_off, and the no-flag branch sets it again.
					viewHolderChild.sunTv.setBackgroundResource(R.drawable.date_item_shape);
					viewHolderChild.sunTv.setText(String.valueOf(op.getCalendar().get(Calendar.DATE)));



					// Branch order decides the style: a day flagged both start and end is drawn as
					// a start, and start or end always win over between.
					if (op.isStartSelected()) {//起点
						viewHolderChild.sunTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.sunTv.setTextColor(Color.parseColor("#ffffff"));

	                    // With no end chosen yet the start is a lone day, so neither connector
	                    // shows and the cell uses the plain calendar_item_bg.
	                    if(((DateSelectActivity) mContext).selectEndCalendar == null){
	                        //右侧箭头和左侧箭头都不显示
							viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }else if(!op.isMonthEnd()&&op.getLineDataIndex()!=6){
	                        //左线隐藏
	                        //右边小线显示
	                    	viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_start_bg);                    
							// Reached only once an end exists. A start that is neither at row
							// position 6 nor the month's last day gets a start cap and a right
							// connector toward the next cell, for example a start at position 2
							// links to position 3.
							viewHolderChild.sunRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }else{
	                        //左右线隐藏
							viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));

							viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							// A start at row position 6 or on the month's last day has no next
							// cell in its row, so both connectors stay hidden and the plain
							// background is used.
							viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }
					} else if (op.isEndSelected()) {//终点
						// End day: same off-shape and white text as a start; only the connectors
						// and layout background differ.
						viewHolderChild.sunTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.sunTv.setTextColor(Color.parseColor("#ffffff"));

	                    //左侧小线显示，右侧隐藏
	                    if(op.isMonthStart()||op.getLineDataIndex()==0){
	                    /*左右线都隐藏*/
							viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							// An end at row position 0 or on the 1st has no earlier cell in its
							// row, so both connectors are cleared; in this column the layout still
							// takes calendar_end_bg.
							viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_end_bg);
	                    }else{
	                        //显示左线
	                        
	                        //隐藏右边的线
	                    	viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_end_bg);    
							// Otherwise the end gets calendar_end_bg and a left connector back to
							// the previous cell, for example an end at position 4 links to
							// position 3.
							viewHolderChild.sunLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }
	                    
	                    
					} else if (op.isBetween()) {//之间

                        // In-between days choose their shape from their row position: position 6
                        // closes the row, position 0 opens it, and middle positions depend on
                        // month edges, because padding cells before the 1st or after the month's
                        // last day break the strip.
                        if(op.getLineDataIndex()==6){
                            //如果是这一行的最后一个
                            if(op.isMonthStart()){
                                //如果是这一个月的第一个
								viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								// Position 6 that is also the 1st has only padding to its left and
								// the next week below, so it gets the standalone
								// calendar_item_betweenbg with no connectors.
								viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
                            }else{ //前面有数字，显示左线
								viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_between_end_bg);   
								// Position 6 with earlier days of the range in its row: end cap
								// plus left connector, and no right connector because the row ends
								// here.
								viewHolderChild.sunLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }
                            
                        }else  if(op.getLineDataIndex()==0){
                            //如果是这一行的第一个
                            if(op.isMonthEnd()){
                                //如果是这一个月的最后一个
								viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								// Position 0 on the month's last day has only padding after it, so
								// it is isolated in its row and uses calendar_item_betweenbg.
								viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);    
                            }else{ 
                                //隐藏左线，显示右线
								viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_between_start_bg);                            	
								// Position 0 otherwise opens the row's segment: start cap and
								// right connector only.
								viewHolderChild.sunRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }
                            
                        }else{
                            // Middle positions: the month's last day caps the segment on the
                            // right, since the rest of the row is padding.
                            if(op.isMonthEnd()){   
								viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
                                viewHolderChild.sunLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else if(op.isMonthStart()){
								viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_between_start_bg);  
								// The 1st at a middle position caps the segment on the left, since
								// the cells before it are padding.
								viewHolderChild.sunRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else{
                                //左右边都显示灰色
								viewHolderChild.sunLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								// A middle day with range neighbours on both sides draws both
								// connectors and leaves the layout at the transparent base set
								// earlier. For a range from Wednesday the 3rd to Tuesday the 9th,
								// Thursday the 4th lands here.
								viewHolderChild.sunRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
                            }
                        }
					} else {//其他
						// Today outside any range: date_item_shape again, #474747 text, and every
						// range background cleared, which also undoes start or end styling from an
						// earlier bind of this cached row.
						viewHolderChild.sunTv.setBackgroundResource(R.drawable.date_item_shape);
						viewHolderChild.sunTv.setTextColor(Color.parseColor("#474747"));

						viewHolderChild.sunLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
					}
					
					
				} else {//不是当前天
						// Non-today cells start with #ffffff text and the white dot; the start,
						// end and between branches keep them, and only the no-flag branch switches
						// to #474747 and the blue dot.
						viewHolderChild.sunTv.setTextColor(Color.parseColor("#ffffff"));
						viewHolderChild.sunImg.setImageResource(R.drawable.date_item_shape_dot_wihte);
					viewHolderChild.sunTv.setText(
							String.valueOf(op.getCalendar().get(Calendar.DATE)));
					// Same tag and listener as the today branch, so a tap reports the CalendarItem
					// whether or not it is today.
					viewHolderChild.sunLay.setTag(op);
					viewHolderChild.sunLay.setOnClickListener((DateSelectActivity) mContext);

					// Start, end and between handling here follows the today branch except that
					// the text background and text colour are not touched; only the layout and
					// connector backgrounds change.
					if (op.isStartSelected()) {//起始点
	                    // Reads selectEndCalendar from the activity on every bind, so picking an
	                    // end and rebinding turns a lone start into a capped start.
	                    if(((DateSelectActivity) mContext).selectEndCalendar == null){//终点未选中
	                        //右侧箭头和左侧箭头都不显示
							viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));

							viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }else if(!op.isMonthEnd()&&op.getLineDataIndex()!=6){
							viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_start_bg);
							viewHolderChild.sunRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }else{
							viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }
					} else if (op.isEndSelected()) {//选择终点
	                    //左侧小线显示，右侧隐藏
	                    if(op.isMonthStart()||op.getLineDataIndex()==0){
	                        /*左右线都隐藏*/
							viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_end_bg);
							// Non-today end at position 0 or on the 1st: both connectors cleared
							// and the layout set to calendar_end_bg, matching the today case for
							// this column.
							viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }else{
	                        //显示左线
	                        //隐藏右边的线
							viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_end_bg);                     
							viewHolderChild.sunLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }
					} else if (op.isBetween()) {//之间
                        // Same position table as the today branch: 6 closes a row, 0 opens a row,
                        // and month edges cap middle positions.
                        if(op.getLineDataIndex()==6){
                            //如果是这一行的最后一个
                            if(op.isMonthStart()){
                                //如果是这一个月的第一个
								viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
                            }else{ //前面有数字，显示左线
								viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_between_end_bg);         
								viewHolderChild.sunLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }
                            
                        }else  if(op.getLineDataIndex()==0){
                            //如果是这一行的第一个
                            if(op.isMonthEnd()){
                                //如果是这一个月的最后一个
								viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
								viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else{
                                //隐藏左线，显示右线
								viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								viewHolderChild.sunRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }
                            
                        }else{
                            // Middle position on the month's last day: end cap and left connector,
                            // right connector hidden.
                            if(op.isMonthEnd()){
								viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_between_end_bg);                
								viewHolderChild.sunLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else if(op.isMonthStart()){
								viewHolderChild.sunLay.setBackgroundResource(R.drawable.calendar_between_start_bg); 
								viewHolderChild.sunRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else{
                                //左右边都显示灰色
								viewHolderChild.sunLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.sunRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
                            }
                        }
					} else {//其他
						// Outside any range: dark text, blue dot, and every range background
						// cleared so styling from a previous bind of this cached row does not
						// linger.
						viewHolderChild.sunTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.sunImg.setImageResource(R.drawable.date_item_shape_dot_blue);

						viewHolderChild.sunLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
					}
				}
				//在起始时间之前或者大于今天
				if (DateUtils.compareCal(op.getCalendar(), mDatepickerParam.startDate) == -1) {
					// A compareCal result of -1 against startDate greys the day and turns taps
					// off; this runs after the listener was attached, so it overrides the
					// clickable state the listener set.
					viewHolderChild.sunTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.sunLay.setClickable(false);
				} if (DateUtils.compareCal(op.getCalendar(), mDatepickerParam.currentDay) == 1) {
					// A separate check rather than an else: a day after currentDay, for example
					// tomorrow, is greyed and made unclickable too. A day can match both only if
					// startDate lies after today.
					viewHolderChild.sunTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.sunLay.setClickable(false);

				}

				/**日历上有测量数据**/
				if (measureData.contains(getCalendarStr(op.getCalendar()))) {
					// Visibility is only ever set to VISIBLE here; the key is built by
					// getCalendarStr, so a cell for 1 March 2016 is looked up as "20160301".
					viewHolderChild.sunImg.setVisibility(View.VISIBLE);
				}
			} else {
				// Blank slot, such as padding before the 1st: only the text is cleared, and no tag
				// or listener is attached here.
				viewHolderChild.sunTv.setText("");
			}

            /**一**/
			if (warmHashMap.get(1) instanceof CalendarItem) {
				CalendarItem op;
				// Column 1 binds to the mon cells with the same decision table as column 0; the
				// comments below note where its branches set different values.
				op = (CalendarItem) warmHashMap.get(1);
				viewHolderChild.monLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));

				// Today test for column 1; a zero result from compareCal means the same calendar
				// day as currentDay.
				if (DateUtils.compareCal(op.getCalendar(), mDatepickerParam.currentDay) == 0) {//今天

					// The number comes from Calendar.DATE, the day of the month, for example 9 for
					// the 9th.
					viewHolderChild.monTv.setText(String.valueOf(op.getCalendar().get(Calendar.DATE)));
					viewHolderChild.monLay.setTag(op);
					viewHolderChild.monLay.setOnClickListener((DateSelectActivity) mContext);

					// Base today shape, replaced below for a start or end and set again for an
					// unflagged day.
					viewHolderChild.monTv.setBackgroundResource(R.drawable.date_item_shape);
					if (op.isStartSelected()) {//起点
						viewHolderChild.monTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.monTv.setTextColor(Color.parseColor("#ffffff"));
	                    // Lone start when no end has been picked: plain calendar_item_bg and no
	                    // connectors.
	                    if(((DateSelectActivity) mContext).selectEndCalendar == null){
	                        //右侧箭头和左侧箭头都不显示
							viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }else if(!op.isMonthEnd()&&op.getLineDataIndex()!=6){
	                        //左线隐藏
	                        //右边小线显示
							viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_start_bg);                    
							// Start with an end already chosen, not at row position 6 and not the
							// month's last day: start cap and a right connector.
							viewHolderChild.monRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }else{
	                        //左右线隐藏
							viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }
					} else if (op.isEndSelected()) {//终点
						// End day drawn with the same off-shape and white text as a start.
						viewHolderChild.monTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.monTv.setTextColor(Color.parseColor("#ffffff"));
	                    //左侧小线显示，右侧隐藏
	                    if(op.isMonthStart()||op.getLineDataIndex()==0){
	                    /*左右线都隐藏*/
							viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							// End on the 1st or at row position 0: both connectors cleared, and
							// here the layout uses calendar_item_bg, where column 0 used
							// calendar_end_bg for the same case.
							viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }else{
	                        //显示左线
	                        //隐藏右边的线
							viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_end_bg);
							// Otherwise calendar_end_bg plus the left connector back to the
							// preceding day.
							viewHolderChild.monLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }
					} else if (op.isBetween()) {//之间
                        // Between day at row position 6: the branches split on whether it is also
                        // the 1st.
                        if(op.getLineDataIndex()==6){
                            //如果是这一行的最后一个
                            if(op.isMonthStart()){
                                //如果是这一个月的第一个
								viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								// The 1st at position 6 has no range day to its left in this row,
								// so it stands alone with calendar_item_betweenbg.
								viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
                            }else{ //前面有数字，显示左线
								viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_between_end_bg);   
								viewHolderChild.monLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }
                        }else  if(op.getLineDataIndex()==0){
                            //如果是这一行的第一个
                            if(op.isMonthEnd()){
                                //如果是这一个月的最后一个
								viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
								// Between day at position 0 on the month's last day: nothing
								// follows it in the row, so no connectors.
								viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else{ 
                                //隐藏左线，显示右线
								viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_between_start_bg);                            	
								// Position 0 otherwise starts the row segment: start cap with
								// right connector.
								viewHolderChild.monRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }
                        }else{
                            if(op.isMonthEnd()){                            	
								// Middle position on the month's last day: end cap with left
								// connector.
								viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_between_end_bg);                
								viewHolderChild.monLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else if(op.isMonthStart()){
								// Middle position on the 1st: start cap with right connector.
								viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								viewHolderChild.monRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else{
                                //左右边都显示灰色
								viewHolderChild.monLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								// Middle position inside the range: connectors on both sides,
								// transparent layout.
								viewHolderChild.monRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
                            }
                        }
					} else {
						// Today with no range flag resets the text shape too, since a start or end
						// bind of this cached row could have left date_item_shape_off behind.
						viewHolderChild.monTv.setBackgroundResource(R.drawable.date_item_shape);
						viewHolderChild.monTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.monLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
					}
				} else {//不是当前天
						viewHolderChild.monTv.setTextColor(Color.parseColor("#ffffff"));
						// The white dot is set before the flags are read; the dot's visibility is
						// changed only by the measureData check.
						viewHolderChild.monImg.setImageResource(R.drawable.date_item_shape_dot_wihte);
					viewHolderChild.monTv.setText(String.valueOf(op.getCalendar().get(Calendar.DATE)));
					viewHolderChild.monLay.setTag(op);
					viewHolderChild.monLay.setOnClickListener((DateSelectActivity) mContext);

					// Non-today start: same three-way choice as the today start, without the text
					// shape and colour changes.
					if (op.isStartSelected()) {//起始点

	                    if(((DateSelectActivity) mContext).selectEndCalendar == null){
	                        //右侧箭头和左侧箭头都不显示
							viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }else if(!op.isMonthEnd()&&op.getLineDataIndex()!=6){
							// Non-today start with an end chosen, not at position 6 and not the
							// month's last day: start cap and right connector.
							viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_start_bg);
							viewHolderChild.monRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }else{
							viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }
					} else if (op.isEndSelected()) {//第二次选中点
	                    if(op.isMonthStart()||op.getLineDataIndex()==0){
	                        /*左右线都隐藏*/
							viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_end_bg);
							// Non-today end on the 1st or at position 0 keeps calendar_end_bg in
							// this column, while the columns from tues on use calendar_item_bg for
							// the same case.
							viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }else{
	                        //显示左线
	                        //隐藏右边的线
							viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_end_bg);
							viewHolderChild.monLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }
					} else if (op.isBetween()) {//之间
                        // Non-today between day at row position 6; same sub-cases as the today
                        // branch.
                        if(op.getLineDataIndex()==6){
                            //如果是这一行的最后一个
                            if(op.isMonthStart()){
                                //如果是这一个月的第一个
								viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
                            }else{ //前面有数字，显示左线
								viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_between_end_bg);         
								viewHolderChild.monLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }
                        }else  if(op.getLineDataIndex()==0){
                            //如果是这一行的第一个
                            if(op.isMonthEnd()){
								// Position 0 on the month's last day: standalone between
								// background, no connectors.
								viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
								viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else{
                                //隐藏左线，显示右线
								viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								viewHolderChild.monRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }
                        }else{
                            if(op.isMonthEnd()){
								// Middle position on the month's last day closes the strip with an
								// end cap and left connector.
								viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_between_end_bg);                
								viewHolderChild.monLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else if(op.isMonthStart()){
								viewHolderChild.monLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								viewHolderChild.monRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else{
                                //左右边都显示灰色
								viewHolderChild.monLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.monRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
                            }
                        }
					} else {
						// Outside any range: dark text, blue dot, all range backgrounds cleared.
						viewHolderChild.monTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.monImg.setImageResource(R.drawable.date_item_shape_dot_blue);
						viewHolderChild.monLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
					}
				}
				// Days before startDate are greyed and made unclickable. With startDate on the
				// 10th, Monday the 9th is greyed here even though a listener was attached.
				if (DateUtils.compareCal(op.getCalendar(), mDatepickerParam.startDate) == -1) {
					viewHolderChild.monTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.monLay.setClickable(false);
				} if (DateUtils.compareCal(op.getCalendar(), mDatepickerParam.currentDay) == 1) {
					// Days after today are greyed the same way; both checks run, so neither hides
					// the other.
					viewHolderChild.monTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.monLay.setClickable(false);
				}
				// 日历上有测量数据
				if (measureData.contains(getCalendarStr(op.getCalendar()))) {
					// Shows the dot only when this day's yyyyMMdd key is in measureData.
					viewHolderChild.monImg.setVisibility(View.VISIBLE);
				}
			} else {
				// Blank slot: only the number is cleared.
				viewHolderChild.monTv.setText("");
			}

            /**二**/
			if (warmHashMap.get(2) instanceof CalendarItem) {
				CalendarItem op;
				// Column 2 binds to the tues cells with the same decision table as the earlier
				// columns.
				op = (CalendarItem) warmHashMap.get(2);
				viewHolderChild.tuesLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));

				if (DateUtils.compareCal(op.getCalendar(), mDatepickerParam.currentDay) == 0) {//今天

					// Shows the day of month, for example 15, on the today cell.
					viewHolderChild.tuesTv.setText(String.valueOf(op.getCalendar().get(Calendar.DATE)));
					viewHolderChild.tuesLay.setTag(op);
					viewHolderChild.tuesLay.setOnClickListener((DateSelectActivity) mContext);

					viewHolderChild.tuesTv.setBackgroundResource(R.drawable.date_item_shape);
					if (op.isStartSelected()) {//起点
						// Start today: off-shape and white text replace the default today shape.
						viewHolderChild.tuesTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.tuesTv.setTextColor(Color.parseColor("#ffffff"));
	                    if(((DateSelectActivity) mContext).selectEndCalendar == null){
	                        //右侧箭头和左侧箭头都不显示
							viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							// No end chosen yet: plain background, no connectors.
							viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }else if(!op.isMonthEnd()&&op.getLineDataIndex()!=6){
	                        //左线隐藏
	                        //右边小线显示
							viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_start_bg);                    
							// End chosen and not at position 6 or month end: start cap and right
							// connector.
							viewHolderChild.tuesRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }else{
	                        //左右线隐藏
							viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							// Start at position 6 or on the month's last day: plain background, no
							// connectors.
							viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }
					} else if (op.isEndSelected()) {//终点
						viewHolderChild.tuesTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.tuesTv.setTextColor(Color.parseColor("#ffffff"));
						//左侧小线显示，右侧隐藏
	                    if(op.isMonthStart()||op.getLineDataIndex()==0){
	                    /*左右线都隐藏*/
							viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							// Today end on the 1st or at row position 0: connectors cleared and
							// the plain calendar_item_bg used as the layout background.
							viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }else{
	                        //显示左线
	                        //隐藏右边的线
							viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_end_bg);
							// Today end with a previous range day in its row: end cap and left
							// connector.
							viewHolderChild.tuesLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }
					} else if (op.isBetween()) {//之间
                        // Between day at row position 6 for today; splits on whether it is the
                        // 1st.
                        if(op.getLineDataIndex()==6){
                            //如果是这一行的最后一个
                            if(op.isMonthStart()){
                                //如果是这一个月的第一个
								viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								// The 1st at position 6: isolated, standalone between background.
								viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
                            }else{ //前面有数字，显示左线
								// Position 6 after earlier range days in the row: end cap with
								// left connector.
								viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_between_end_bg);         
								viewHolderChild.tuesLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }                            
                        }else  if(op.getLineDataIndex()==0){
                            //如果是这一行的第一个
                            if(op.isMonthEnd()){
                                //如果是这一个月的最后一个
								viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								// Position 0 on the month's last day: standalone between
								// background.
								viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);  
                            }else{ 
                                //隐藏左线，显示右线
								viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_between_start_bg);                            	
								// Position 0 otherwise: start cap with right connector.
								viewHolderChild.tuesRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }                            
                        }else{
                            if(op.isMonthEnd()){
								// Middle position on the month's last day: end cap with left
								// connector.
								viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_between_end_bg);                 
								viewHolderChild.tuesLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else if(op.isMonthStart()){
								viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								// Middle position on the 1st: start cap with right connector.
								viewHolderChild.tuesRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else{
                                //左右边都显示灰色
								viewHolderChild.tuesLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								// Middle of the range: both connectors, transparent layout.
								viewHolderChild.tuesRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
                            }
                        }
					} else {
						// Unflagged today: resets shape, text colour and all range backgrounds.
						viewHolderChild.tuesTv.setBackgroundResource(R.drawable.date_item_shape);
						viewHolderChild.tuesTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.tuesLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
					}
				} else {//不是当前天
						// Non-today defaults: #ffffff text and white dot, which the flagged
						// branches keep.
						viewHolderChild.tuesTv.setTextColor(Color.parseColor("#ffffff"));
						viewHolderChild.tuesImg.setImageResource(R.drawable.date_item_shape_dot_wihte);
					viewHolderChild.tuesTv.setText(String.valueOf(op.getCalendar().get(Calendar.DATE)));
					viewHolderChild.tuesLay.setTag(op);
					viewHolderChild.tuesLay.setOnClickListener((DateSelectActivity) mContext);

					if (op.isStartSelected()) {//起始点

	                    // Lone start check against the activity's selectEndCalendar, read fresh on
	                    // each bind.
	                    if(((DateSelectActivity) mContext).selectEndCalendar == null){
	                        //右侧箭头和左侧箭头都不显示
							viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }else if(!op.isMonthEnd()&&op.getLineDataIndex()!=6){
							viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_start_bg);
							// Start with an end chosen, at positions 0 to 5 and not the month's
							// last day: right connector.
							viewHolderChild.tuesRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }else{
							viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							// Start at position 6 or on the month's last day: no connectors.
							viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }
					} else if (op.isEndSelected()) {//第二次选中点
	                    if(op.isMonthStart()||op.getLineDataIndex()==0){
	                    	/*左右线都隐藏*/
							viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							// Non-today end on the 1st or at position 0 uses calendar_item_bg
							// here, unlike the sun and mon columns, which use calendar_end_bg.
							viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }else{
	                        //显示左线
	                        //隐藏右边的线
							viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_end_bg);
							// Non-today end elsewhere: end cap with left connector.
							viewHolderChild.tuesLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }
					} else if (op.isBetween()) {//中点
                        // Non-today between day at row position 6.
                        if(op.getLineDataIndex()==6){
                            //如果是这一行的最后一个
                            if(op.isMonthStart()){
                                //如果是这一个月的第一个
								viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								// The 1st at position 6 stands alone.
								viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
                            }else{ //前面有数字，显示左线
								viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_between_end_bg);         
								viewHolderChild.tuesLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }                            
                        }else  if(op.getLineDataIndex()==0){
                            //如果是这一行的第一个
                            if(op.isMonthEnd()){
                                //如果是这一个月的最后一个
								viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								// Position 0 on the month's last day stands alone.
								viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);	
                            }else{ 
                                //隐藏左线，显示右线
								viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								viewHolderChild.tuesRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }                            
                        }else{
                            if(op.isMonthEnd()){
								// Middle position on the month's last day: end cap, left connector
								// only.
								viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_between_end_bg);             
								viewHolderChild.tuesLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else if(op.isMonthStart()){
								viewHolderChild.tuesLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								viewHolderChild.tuesRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else{
                                //左右边都显示灰色
								viewHolderChild.tuesLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.tuesRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
                            }
                        }
					} else {
						// Unflagged non-today day: dark text, blue dot, range backgrounds cleared.
						viewHolderChild.tuesTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.tuesImg.setImageResource(R.drawable.date_item_shape_dot_blue);
						viewHolderChild.tuesLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
					}
				}

				// Greys and disables days earlier than startDate.
				if (DateUtils.compareCal(op.getCalendar(), mDatepickerParam.startDate) == -1) {

					viewHolderChild.tuesTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.tuesLay.setClickable(false);
				}
				// Greys and disables days later than currentDay; runs whether or not the startDate
				// check matched.
				if (DateUtils.compareCal(op.getCalendar(), mDatepickerParam.currentDay) == 1) {

					viewHolderChild.tuesTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.tuesLay.setClickable(false);
				}

				// 日历上有测量数据
				if (measureData.contains(getCalendarStr(op.getCalendar()))) {
					// Measurement dot for days whose yyyyMMdd key is listed.
					viewHolderChild.tuesImg.setVisibility(View.VISIBLE);
				}
			} else {
				// Blank slot: only the number is cleared.
				viewHolderChild.tuesTv.setText("");
			}

            /**三**/
			if (warmHashMap.get(3) instanceof CalendarItem) {
				CalendarItem op;
				// Column 3 binds to the wed cells with the same decision table.
				op = (CalendarItem) warmHashMap.get(3);
				viewHolderChild.wedLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));

				if (DateUtils.compareCal(op.getCalendar(), mDatepickerParam.currentDay) == 0) {//今天
					// Day of month on the today cell.
					viewHolderChild.wedTv.setText(String.valueOf(op.getCalendar().get(Calendar.DATE)));
					viewHolderChild.wedLay.setTag(op);
					viewHolderChild.wedLay.setOnClickListener((DateSelectActivity) mContext);

					viewHolderChild.wedTv.setBackgroundResource(R.drawable.date_item_shape);
					if (op.isStartSelected()) {//起点
						// Today start: off-shape and white text.
						viewHolderChild.wedTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.wedTv.setTextColor(Color.parseColor("#ffffff"));
	                    if(((DateSelectActivity) mContext).selectEndCalendar == null){
	                        //右侧箭头和左侧箭头都不显示
							viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							// Lone start: no connectors, plain background.
							viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }else if(!op.isMonthEnd()&&op.getLineDataIndex()!=6){
	                        //左线隐藏
	                        //右边小线显示
							viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_start_bg);                   
							// Start with a following cell in its row and an end chosen: start cap
							// and right connector.
							viewHolderChild.wedRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }else{
	                        //左右线隐藏
							viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }
					} else if (op.isEndSelected()) {//终点
						viewHolderChild.wedTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.wedTv.setTextColor(Color.parseColor("#ffffff"));
	                    //左侧小线显示，右侧隐藏
	                    if(op.isMonthStart()||op.getLineDataIndex()==0){//为0时，代表是一个周七的第一天
	                    /*左右线都隐藏*/
							viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							// Today end with nothing before it in its row: connectors cleared and
							// calendar_item_bg used.
							viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }else{
	                        //显示左线
	                        //隐藏右边的线
							viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_end_bg);
							// Today end with a range day before it: end cap and left connector.
							viewHolderChild.wedLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }
					} else if (op.isBetween()) {//之间
                        // Between day at position 6 for today.
                        if(op.getLineDataIndex()==6){
                            //如果是这一行的最后一个
                            if(op.isMonthStart()){
                                //如果是这一个月的第一个
								viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								// The 1st at position 6: standalone between background.
								viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
                            }else{ //前面有数字，显示左线
								// Position 6 after earlier range days: end cap with left
								// connector.
								viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_between_end_bg);         
								viewHolderChild.wedLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }
                        }else if(op.getLineDataIndex()==0){
                            //如果是这一行的第一个
                            if(op.isMonthEnd()){
                                //如果是这一个月的最后一个
								viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);    
								// Position 0 on the month's last day: no connectors.
								viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else{ 
                                //隐藏左线，显示右线
								viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_between_start_bg);                            	
								// Position 0 otherwise: start cap and right connector.
								viewHolderChild.wedRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }                            
                        }else{
                            if(op.isMonthEnd()){
								// Middle position on the month's last day: end cap, left
								// connector.
								viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_between_end_bg);                  
								viewHolderChild.wedLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else if(op.isMonthStart()){
								viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								// Middle position on the 1st: start cap, right connector.
								viewHolderChild.wedRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else{
                                //左右边都显示灰色
								viewHolderChild.wedLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								// Middle of the range: both connectors.
								viewHolderChild.wedRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
                            }
                        }
					} else {
						// Unflagged today: default shape, #474747 text, range backgrounds cleared.
						viewHolderChild.wedTv.setBackgroundResource(R.drawable.date_item_shape);
						viewHolderChild.wedTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.wedLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
					}
				} else {//不是当前天
						// Non-today defaults: #ffffff text and white dot.
						viewHolderChild.wedTv.setTextColor(Color.parseColor("#ffffff"));
						viewHolderChild.wedImg.setImageResource(R.drawable.date_item_shape_dot_wihte);
					viewHolderChild.wedTv.setText(String.valueOf(op.getCalendar().get(Calendar.DATE)));
					viewHolderChild.wedLay.setTag(op);
					viewHolderChild.wedLay.setOnClickListener((DateSelectActivity) mContext);

					if (op.isStartSelected()) {//起始点

	                    // Reads the activity's end selection to tell a lone start from a capped
	                    // one.
	                    if(((DateSelectActivity) mContext).selectEndCalendar == null){
	                        //右侧箭头和左侧箭头都不显示
							viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }else if(!op.isMonthEnd()&&op.getLineDataIndex()!=6){
							// Start with an end chosen, not at position 6 and not the month's last
							// day: start cap and right connector.
							viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_start_bg);                      
							viewHolderChild.wedRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }else{
							viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }
					} else if (op.isEndSelected()) {//第二次选中点
	                    if(op.isMonthStart()||op.getLineDataIndex()==0){
	                        /*左右线都隐藏*/
							viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							// Non-today end on the 1st or at position 0: connectors cleared, plain
							// calendar_item_bg.
							viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }else{
	                        //显示左线
	                        //隐藏右边的线
							viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_end_bg);
							// Non-today end elsewhere: end cap and left connector.
							viewHolderChild.wedLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }
					} else if (op.isBetween()) {
                        // Non-today between day at position 6.
                        if(op.getLineDataIndex()==6){
                            //如果是这一行的最后一个
                            if(op.isMonthStart()){
                                //如果是这一个月的第一个
								viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
                            }else{ //前面有数字，显示左线
								viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_between_end_bg);         
								viewHolderChild.wedLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }
                        }else  if(op.getLineDataIndex()==0){
                            //如果是这一行的第一个
                            if(op.isMonthEnd()){
                                //如果是这一个月的最后一个
								viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
								// Position 0 on the month's last day: no connectors.
								viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else{ 
                                //隐藏左线，显示右线
								viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_between_start_bg);                            	
								// Position 0 otherwise: start cap and right connector.
								viewHolderChild.wedRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }
                            
                        }else{
                            if(op.isMonthEnd()){
								// Middle position on the month's last day: end cap and left
								// connector.
								viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_between_end_bg);                
								viewHolderChild.wedLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else if(op.isMonthStart()){
								viewHolderChild.wedLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								viewHolderChild.wedRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else{
                                //左右边都显示灰色
								viewHolderChild.wedLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.wedRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
                            }
                        }
					} else {
						// Unflagged non-today day: dark text, blue dot, range backgrounds cleared.
						viewHolderChild.wedTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.wedImg.setImageResource(R.drawable.date_item_shape_dot_blue);
						viewHolderChild.wedLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
					}
				}
				// Greys and disables days before startDate.
				if (DateUtils.compareCal(op.getCalendar(), mDatepickerParam.startDate) == -1) {

					viewHolderChild.wedTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.wedLay.setClickable(false);
				}
				// Greys and disables days after currentDay.
				if (DateUtils.compareCal(op.getCalendar(), mDatepickerParam.currentDay) == 1) {

					viewHolderChild.wedTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.wedLay.setClickable(false);
				}

				// 日历上有测量数据
				if (measureData.contains(getCalendarStr(op.getCalendar()))) {
					// Measurement dot when the day's key is in measureData.
					viewHolderChild.wedImg.setVisibility(View.VISIBLE);
				}
			} else {
				// Blank slot: number cleared only.
				viewHolderChild.wedTv.setText("");
			}
            
            /**四**/
			if (warmHashMap.get(4) instanceof CalendarItem) {
				CalendarItem op;
				// Column 4 binds to the thur cells with the same decision table.
				op = (CalendarItem) warmHashMap.get(4);
				viewHolderChild.thurLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));

				if (DateUtils.compareCal(op.getCalendar(), mDatepickerParam.currentDay) == 0) {//今天
					// Day of month on the today cell.
					viewHolderChild.thurTv.setText(String.valueOf(op.getCalendar().get(Calendar.DATE)));
					viewHolderChild.thurLay.setTag(op);
					viewHolderChild.thurLay.setOnClickListener((DateSelectActivity) mContext);

					viewHolderChild.thurTv.setBackgroundResource(R.drawable.date_item_shape);
					if (op.isStartSelected()) {//起点
						// Today start: off-shape and white text.
						viewHolderChild.thurTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.thurTv.setTextColor(Color.parseColor("#ffffff"));
	                    if(((DateSelectActivity) mContext).selectEndCalendar == null){
	                        //右侧箭头和左侧箭头都不显示
							viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							// Lone start: plain background, no connectors.
							viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }else if(!op.isMonthEnd()&&op.getLineDataIndex()!=6){
	                        //左线隐藏
	                        //右边小线显示
							viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_start_bg);                    
							// Start with an end chosen and a following cell in its row: start cap
							// and right connector.
							viewHolderChild.thurRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }else{
	                        //左右线隐藏
							viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }
					} else if (op.isEndSelected()) {//终点
						viewHolderChild.thurTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.thurTv.setTextColor(Color.parseColor("#ffffff"));
	                    //左侧小线显示，右侧隐藏
	                    if(op.isMonthStart()||op.getLineDataIndex()==0){
	                    /*左右线都隐藏*/
							viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							// Today end with nothing before it in its row: plain calendar_item_bg,
							// no connectors.
							viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }else{
	                        //显示左线
							viewHolderChild.thurLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
	                        //隐藏右边的线
							viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							// Today end elsewhere: connector on the left, none on the right, end
							// cap as the layout background.
							viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_end_bg);
	                    }
					} else if (op.isBetween()) {//之间
                        // Between day at row position 6 for today.
                        if(op.getLineDataIndex()==6){
                            //如果是这一行的最后一个
                            if(op.isMonthStart()){
                                //如果是这一个月的第一个
								viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								// The 1st at position 6: standalone between background.
								viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
                            }else{ //前面有数字，显示左线
								viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_between_end_bg);         
								// Position 6 after earlier range days: left connector and end cap.
								viewHolderChild.thurLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }
                            
                        }else  if(op.getLineDataIndex()==0){
                            //如果是这一行的第一个
                            if(op.isMonthEnd()){
                                //如果是这一个月的最后一个
								viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								// Position 0 on the month's last day: standalone between
								// background.
								viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);   
                            }else{ 
                                //隐藏左线，显示右线
								viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_between_start_bg);                            	
								// Position 0 otherwise: start cap and right connector.
								viewHolderChild.thurRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }
                            
                        }else{
                            if(op.isMonthEnd()){
								// Middle position on the month's last day: end cap and left
								// connector.
								viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_between_end_bg);                 
								viewHolderChild.thurLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else if(op.isMonthStart()){
								viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								// Middle position on the 1st: start cap and right connector.
								viewHolderChild.thurRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else{
                                //左右边都显示灰色
								viewHolderChild.thurLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								// Middle of the range: both connectors.
								viewHolderChild.thurRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
                            }
                        }
					} else {
						// Unflagged today: default shape, #474747 text, range backgrounds cleared.
						viewHolderChild.thurTv.setBackgroundResource(R.drawable.date_item_shape);
						viewHolderChild.thurTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.thurLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
					}
				} else {//不是当前天
						// Non-today defaults: #ffffff text and white dot.
						viewHolderChild.thurTv.setTextColor(Color.parseColor("#ffffff"));
						viewHolderChild.thurImg.setImageResource(R.drawable.date_item_shape_dot_wihte);
					viewHolderChild.thurTv.setText(String.valueOf(op.getCalendar().get(Calendar.DATE)));
					viewHolderChild.thurLay.setTag(op);
					viewHolderChild.thurLay.setOnClickListener((DateSelectActivity) mContext);
					// Non-today start; same three-way choice as the today start.
					if (op.isStartSelected()) {//起始点

	                    if(((DateSelectActivity) mContext).selectEndCalendar == null){
	                        //右侧箭头和左侧箭头都不显示
							viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }else if(!op.isMonthEnd()&&op.getLineDataIndex()!=6){
	                        //左线隐藏
	                        //右边小线显示
							viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_start_bg);   
	                        
							// Start with an end chosen and room to its right in the row: right
							// connector.
							viewHolderChild.thurRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }else{
	                        //左右线隐藏
							viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							// Start at position 6 or on the month's last day: plain background, no
							// connectors.
							viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }
					} else if (op.isEndSelected()) {//终点
	                    //左侧小线显示，右侧隐藏
	                    if(op.isMonthStart()||op.getLineDataIndex()==0){
	                        /*左右线都隐藏*/
							viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							// Non-today end on the 1st or at position 0: plain calendar_item_bg,
							// no connectors.
							viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }else{
	                        //显示左线
	                        //隐藏右边的线
							viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_end_bg);

							// Non-today end elsewhere: left connector back toward the range.
							viewHolderChild.thurLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }
					} else if (op.isBetween()) {//之间
                        // Non-today between day at position 6.
                        if(op.getLineDataIndex()==6){
                            //如果是这一行的最后一个
                            if(op.isMonthStart()){
                                //如果是这一个月的第一个
								viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
                            }else{ //前面有数字，显示左线
								viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_between_end_bg);         
								viewHolderChild.thurLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }
                            
                        }else  if(op.getLineDataIndex()==0){
                            //如果是这一行的第一个
                            if(op.isMonthEnd()){
                                //如果是这一个月的最后一个
								viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								// Position 0 on the month's last day: standalone between
								// background.
								viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);         
                            }else{ 
                                //隐藏左线，显示右线
								viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_between_start_bg);                                                    	
								// Position 0 otherwise: right connector, start cap.
								viewHolderChild.thurRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }
                            
                        }else{
                            if(op.isMonthEnd()){
								// Middle position on the month's last day: end cap, left
								// connector.
								viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_between_end_bg);           
								viewHolderChild.thurLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else if(op.isMonthStart()){
								viewHolderChild.thurLay.setBackgroundResource(R.drawable.calendar_between_start_bg);       
								// Middle position on the 1st: start cap, right connector.
								viewHolderChild.thurRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else{
                                //左右边都显示灰色
								viewHolderChild.thurLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								// Middle of the range: both connectors.
								viewHolderChild.thurRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
                            }
                        }
					} else {
						// Unflagged non-today day: dark text, blue dot, range backgrounds cleared.
						viewHolderChild.thurTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.thurImg.setImageResource(R.drawable.date_item_shape_dot_blue);
						viewHolderChild.thurLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
					}
				}

				// Greys and disables days before startDate.
				if (DateUtils.compareCal(op.getCalendar(), mDatepickerParam.startDate) == -1) {

					viewHolderChild.thurTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.thurLay.setClickable(false);

				}
				// Greys and disables days after currentDay.
				if (DateUtils.compareCal(op.getCalendar(), mDatepickerParam.currentDay) == 1) {

					viewHolderChild.thurTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.thurLay.setClickable(false);
				}

				// 日历上有测量数据
				if (measureData.contains(getCalendarStr(op.getCalendar()))) {
					// Measurement dot when the day's key is listed.
					viewHolderChild.thurImg.setVisibility(View.VISIBLE);
				}
			} else {
				// Blank slot: number cleared only.
				viewHolderChild.thurTv.setText("");
			}

            /**五**/
			if (warmHashMap.get(5) instanceof CalendarItem) {
				CalendarItem op;
				// Column 5 binds to the fri cells with the same decision table.
				op = (CalendarItem) warmHashMap.get(5);
				viewHolderChild.friLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));

				if (DateUtils.compareCal(op.getCalendar(), mDatepickerParam.currentDay) == 0) {//今天
					// Day of month on the today cell.
					viewHolderChild.friTv.setText(String.valueOf(op.getCalendar().get(Calendar.DATE)));
					viewHolderChild.friLay.setTag(op);
					viewHolderChild.friLay.setOnClickListener((DateSelectActivity) mContext);

					viewHolderChild.friTv.setBackgroundResource(R.drawable.date_item_shape);
					if (op.isStartSelected()) {//起点
						// Today start: off-shape and white text.
						viewHolderChild.friTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.friTv.setTextColor(Color.parseColor("#ffffff"));
	                    if(((DateSelectActivity) mContext).selectEndCalendar == null){
	                        //右侧箭头和左侧箭头都不显示
							viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							// Lone start: plain background, no connectors.
							viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }else if(!op.isMonthEnd()&&op.getLineDataIndex()!=6){
	                        //左线隐藏
	                        //右边小线显示
							viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_start_bg);                    
							viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							// Start with an end chosen and room to its right: right connector, set
							// here after the left one is cleared; the order of these two calls has
							// no effect.
							viewHolderChild.friRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
	                    }else{
	                        //左右线隐藏
							viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }
					} else if (op.isEndSelected()) {//终点
						viewHolderChild.friTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.friTv.setTextColor(Color.parseColor("#ffffff"));
	                    //左侧小线显示，右侧隐藏
	                    if(op.isMonthStart()||op.getLineDataIndex()==0){
	                    /*左右线都隐藏*/
							viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							// Today end on the 1st or at position 0: plain calendar_item_bg, no
							// connectors.
							viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }else{
 						//显示左线
							viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_end_bg);
							// Today end elsewhere: end cap and left connector.
							viewHolderChild.friLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }
					} else if (op.isBetween()) {//之间
                        // Between day at row position 6 for today.
                        if(op.getLineDataIndex()==6){
                            //如果是这一行的最后一个
                            if(op.isMonthStart()){
                                //如果是这一个月的第一个
								viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								// The 1st at position 6: standalone between background.
								viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
                            }else{ //前面有数字，显示左线
								viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_between_end_bg);         
								viewHolderChild.friLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }
                            
                        }else  if(op.getLineDataIndex()==0){
                            //如果是这一行的第一个
                            if(op.isMonthEnd()){
                                //如果是这一个月的最后一个
								viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								// Position 0 on the month's last day: standalone between
								// background.
								viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);          
                            }else{ 
                                //隐藏左线，显示右线
								viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_between_start_bg);                            	
								// Position 0 otherwise: start cap and right connector.
								viewHolderChild.friRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }
                            
                        }else{
                            if(op.isMonthEnd()){
								// Middle position on the month's last day: end cap and left
								// connector.
								viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_between_end_bg);     
								viewHolderChild.friLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else if(op.isMonthStart()){
								viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								// Middle position on the 1st: start cap and right connector.
								viewHolderChild.friRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else{
                                //左右边都显示灰色
								viewHolderChild.friLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								// Middle of the range: both connectors.
								viewHolderChild.friRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
                            }
                        }
					} else {
						// Unflagged today: default shape, #474747 text, range backgrounds cleared.
						viewHolderChild.friTv.setBackgroundResource(R.drawable.date_item_shape);
						viewHolderChild.friTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.friLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
					}
				} else {//不是当前天
						// Non-today defaults: #ffffff text and white dot.
						viewHolderChild.friTv.setTextColor(Color.parseColor("#ffffff"));
						viewHolderChild.friImg.setImageResource(R.drawable.date_item_shape_dot_wihte);
					viewHolderChild.friTv.setText(String.valueOf(op.getCalendar().get(Calendar.DATE)));
					viewHolderChild.friLay.setTag(op);
					viewHolderChild.friLay.setOnClickListener((DateSelectActivity) mContext);

					if (op.isStartSelected()) {//起始点

	                    // Lone start check against the activity's end selection.
	                    if(((DateSelectActivity) mContext).selectEndCalendar == null){
	                        //右侧箭头和左侧箭头都不显示
							viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }else if(!op.isMonthEnd()&&op.getLineDataIndex()!=6){
						// Start with an end chosen and room to its right: start cap and right
						// connector.
						viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_start_bg);                    
							viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.friRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
	                    }else{
							viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }
					} else if (op.isEndSelected()) {
	                    if(op.isMonthStart()||op.getLineDataIndex()==0){
	                        /*左右线都隐藏*/
							viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							// Non-today end on the 1st or at position 0: plain calendar_item_bg,
							// no connectors.
							viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }else{
	                        //显示左线
							viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_end_bg);
							// Non-today end elsewhere: end cap and left connector.
							viewHolderChild.friLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }
					} else if (op.isBetween()) {
                        // Non-today between day at position 6.
                        if(op.getLineDataIndex()==6){
                            //如果是这一行的最后一个
                            if(op.isMonthStart()){
                                //如果是这一个月的第一个
								viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
                            }else{ //前面有数字，显示左线
								viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_between_end_bg);         
								viewHolderChild.friLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }
                        }else  if(op.getLineDataIndex()==0){
                            //如果是这一行的第一个
                            if(op.isMonthEnd()){
                                //如果是这一个月的最后一个
								viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								// Position 0 on the month's last day: standalone between
								// background.
								viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
                            }else{ 
                                //隐藏左线，显示右线
								viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_between_start_bg);                            	
								// Position 0 otherwise: start cap and right connector.
								viewHolderChild.friRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }
                        }else{
                            if(op.isMonthEnd()){                                
								// Middle position on the month's last day: end cap and left
								// connector.
								viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
								viewHolderChild.friLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else if(op.isMonthStart()){
								viewHolderChild.friLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								viewHolderChild.friRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else{
                                //左右边都显示灰色
								viewHolderChild.friLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.friRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
                            }
                        }
					} else {
						// Unflagged non-today day: dark text, blue dot, range backgrounds cleared.
						viewHolderChild.friTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.friImg.setImageResource(R.drawable.date_item_shape_dot_blue);
						viewHolderChild.friLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
					}
				}
				// Greys and disables days before startDate.
				if (DateUtils.compareCal(op.getCalendar(), mDatepickerParam.startDate) == -1) {
					viewHolderChild.friTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.friLay.setClickable(false);
				}
				// Greys and disables days after currentDay.
				if (DateUtils.compareCal(op.getCalendar(), mDatepickerParam.currentDay) == 1) {
					viewHolderChild.friTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.friLay.setClickable(false);
				}
				// 日历上有测量数据
				if (measureData.contains(getCalendarStr(op.getCalendar()))) {
					// Measurement dot when the day's key is listed.
					viewHolderChild.friImg.setVisibility(View.VISIBLE);
				}
			} else {
				// Blank slot: number cleared only.
				viewHolderChild.friTv.setText("");
			}
            
            /**六**/
			if (warmHashMap.get(6) instanceof CalendarItem) {
				CalendarItem op;
				// Column 6 binds to the sat cells with the same decision table.
				op = (CalendarItem) warmHashMap.get(6);
				viewHolderChild.satLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));

				if (DateUtils.compareCal(op.getCalendar(), mDatepickerParam.currentDay) == 0) {//今天
					// Day of month on the today cell.
					viewHolderChild.satTv.setText(String.valueOf(op.getCalendar().get(Calendar.DATE)));
					viewHolderChild.satLay.setTag(op);
					viewHolderChild.satLay.setOnClickListener((DateSelectActivity) mContext);

					viewHolderChild.satTv.setBackgroundResource(R.drawable.date_item_shape);
					if (op.isStartSelected()) {//起点
						// Today start: off-shape and white text.
						viewHolderChild.satTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.satTv.setTextColor(Color.parseColor("#ffffff"));
	                    if(((DateSelectActivity) mContext).selectEndCalendar == null){
	                        //右侧箭头和左侧箭头都不显示
							viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							// Lone start: plain background, no connectors.
							viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }else if(!op.isMonthEnd()&&op.getLineDataIndex()!=6){
	                        //左线隐藏
	                        //右边小线显示
							viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_start_bg);                   
							// Start with an end chosen and room to its right: start cap and right
							// connector.
							viewHolderChild.satRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }else{
	                        //左右线隐藏
							viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }
					} else if (op.isEndSelected()) {//终点
						viewHolderChild.satTv.setBackgroundResource(R.drawable.date_item_shape_off);
						viewHolderChild.satTv.setTextColor(Color.parseColor("#ffffff"));
	                    //左侧小线显示，右侧隐藏
	                    if(op.isMonthStart()||op.getLineDataIndex()==0){
	                    /*左右线都隐藏*/
							viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							// Today end on the 1st or at position 0: plain calendar_item_bg, no
							// connectors.
							viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }else{
	                        //显示左线
	                        //隐藏右边的线
							viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_end_bg);
							// Today end elsewhere: end cap and left connector.
							viewHolderChild.satLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }
					} else if (op.isBetween()) {//之间
                        // Between day at row position 6 for today.
                        if(op.getLineDataIndex()==6){
                            //如果是这一行的最后一个
                            if(op.isMonthStart()){
                                //如果是这一个月的第一个
								viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								// The 1st at position 6: standalone between background.
								viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
                            }else{ //前面有数字，显示左线
								viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_between_end_bg);     
								viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								// Position 6 after earlier range days: end cap with left
								// connector; the right connector is cleared first, and the order
								// of the two calls has no effect.
								viewHolderChild.satLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
                            }
                            
                        }else  if(op.getLineDataIndex()==0){
                            //如果是这一行的第一个
                            if(op.isMonthEnd()){
                                //如果是这一个月的最后一个
								viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								// Position 0 on the month's last day: standalone between
								// background.
								viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
                            }else{ 
                                //隐藏左线，显示右线
								viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_between_start_bg);                  
								// Position 0 otherwise: start cap and right connector.
								viewHolderChild.satRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));                          	
                            }
                            
                        }else{
                            if(op.isMonthEnd()){
								// Middle position on the month's last day: end cap and left
								// connector.
								viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_between_end_bg);  
								viewHolderChild.satLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else if(op.isMonthStart()){
								viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
								// Middle position on the 1st: start cap and right connector.
								viewHolderChild.satRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else{
                                //左右边都显示灰色
								viewHolderChild.satLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								// Middle of the range: both connectors.
								viewHolderChild.satRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
                            }
                        }
					} else {
						// Unflagged today: default shape, #474747 text, range backgrounds cleared.
						viewHolderChild.satTv.setBackgroundResource(R.drawable.date_item_shape);
						viewHolderChild.satTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.satLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
					}
				} else {//不是当前天
						// Non-today defaults: #ffffff text and white dot.
						viewHolderChild.satTv.setTextColor(Color.parseColor("#ffffff"));
						viewHolderChild.satImg.setImageResource(R.drawable.date_item_shape_dot_wihte);
					viewHolderChild.satTv.setText(String.valueOf(op.getCalendar().get(Calendar.DATE)));
					viewHolderChild.satLay.setTag(op);
					viewHolderChild.satLay.setOnClickListener((DateSelectActivity) mContext);

					if (op.isStartSelected()) {//起始点

	                    // Lone start check against the activity's end selection.
	                    if(((DateSelectActivity) mContext).selectEndCalendar == null){
	                        //右侧箭头和左侧箭头都不显示
							viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }else if(!op.isMonthEnd()&&op.getLineDataIndex()!=6){
							// Start with an end chosen and room to its right: start cap and right
							// connector.
							viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_start_bg);                     
							viewHolderChild.satRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }else{
							viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }
					} else if (op.isEndSelected()) {//终点
	                    //左侧小线显示，右侧隐藏
	                    if(op.isMonthStart()||op.getLineDataIndex()==0){
	                        /*左右线都隐藏*/
							viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
							// Non-today end on the 1st or at position 0: plain calendar_item_bg,
							// no connectors.
							viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_item_bg);
	                    }else{
	                        //显示左线
	                        //隐藏右边的线
							viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_end_bg);
							// Non-today end elsewhere: end cap and left connector.
							viewHolderChild.satLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
							viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	                    }
					} else if (op.isBetween()) {//之间
                        // Non-today between day at position 6.
                        if(op.getLineDataIndex()==6){
                            //如果是这一行的最后一个
                            if(op.isMonthStart()){
                                //如果是这一个月的第一个
								viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
                            }else{ //前面有数字，显示左线
								viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_between_end_bg);         
								viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								// Position 6 after earlier range days: left connector and end cap.
								viewHolderChild.satLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
                            }                            
                        }else  if(op.getLineDataIndex()==0){
                            //如果是这一行的第一个
                            if(op.isMonthEnd()){
                                //如果是这一个月的最后一个
								viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
								// Position 0 on the month's last day: standalone between
								// background.
								viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
                            }else{ 
                                //隐藏左线，显示右线
								viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_between_start_bg);   
								// Position 0 otherwise: start cap and right connector.
								viewHolderChild.satRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));                                     	
                            }
                        }else{
                            if(op.isMonthEnd()){
								// Middle position on the month's last day: end cap and left
								// connector.
								viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_between_end_bg); 
								viewHolderChild.satLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else if(op.isMonthStart()){
								viewHolderChild.satLay.setBackgroundResource(R.drawable.calendar_between_start_bg);  
								// Middle position on the 1st: start cap and right connector.
								viewHolderChild.satRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                            }else{
                                //左右边都显示灰色
								viewHolderChild.satLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
								viewHolderChild.satRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
                            }
                        }
					} else {
						// Unflagged non-today day: dark text, blue dot, range backgrounds cleared.
						viewHolderChild.satTv.setTextColor(Color.parseColor("#474747"));
						viewHolderChild.satImg.setImageResource(R.drawable.date_item_shape_dot_blue);
						viewHolderChild.satLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						viewHolderChild.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
					}
				}
				// Greys and disables days before startDate.
				if (DateUtils.compareCal(op.getCalendar(), mDatepickerParam.startDate) == -1) {
					viewHolderChild.satTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.satLay.setClickable(false);
				}
				// Greys and disables days after currentDay.
				if (DateUtils.compareCal(op.getCalendar(), mDatepickerParam.currentDay) == 1) {
					viewHolderChild.satTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
					viewHolderChild.satLay.setClickable(false);
				}
				// 日历上有测量数据
				if (measureData.contains(getCalendarStr(op.getCalendar()))) {
					// Measurement dot when the day's key is listed.
					viewHolderChild.satImg.setVisibility(View.VISIBLE);
				}
			} else {
				// Blank slot: number cleared only.
				viewHolderChild.satTv.setText("");
			}
			//缓存的行视图先从原来的父布局中移除再添加
			if (cacheView.get(String.valueOf(groupPosition).concat(String.valueOf(position))).getParent() != null) {
				((ViewGroup) cacheView.get(String.valueOf(groupPosition).concat(String.valueOf(position))).getParent()).removeAllViews();
			}
			// Attaches this week's cached row. The row may still sit in a container from an
			// earlier call, and a View can have only one parent (addView throws
			// IllegalStateException otherwise), so the step just before this empties that old
			// parent with removeAllViews, which drops every row it holds and not just this one.
			calendarLayout.addView(cacheView.get(String.valueOf(groupPosition).concat(String.valueOf(position))));
		}
		// Returns the container, not convertView, which may now refer to a week row inflated
		// inside the loop.
		return child;
	}
	
	
	/**
	 * 日期转字符串:例：20151106
	 * */
	public  String getCalendarStr(Calendar calendar){
		// Goes through epoch millis, so the digits are the date in the formatter's default time
		// zone, not necessarily the Calendar's own zone. For a Calendar in the default zone set to
		// 1 March 2016, the result is "20160301", zero-padded to eight digits.
		Date date = new Date(calendar.getTimeInMillis());
		// A new formatter on every call, so calls never share one SimpleDateFormat instance; the
		// cost is one allocation per dated cell per bind.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		return simpleDateFormat.format(date);
	}
	
	/**
	 * One child per group, because the whole month grid is a single child view built by
	 * getChildView; childPosition is therefore always 0.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	/**
	 * No group object is exposed; headers read groupData directly in getGroupView.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	/**
	 * The group count comes from groupData alone, so childData needs an entry for every position;
	 * otherwise childData.get throws IndexOutOfBoundsException when that group's child is built.
	 */
	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	/**
	 * The group id is its position, so ids stay the same only while groupData keeps its order.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Binds a month header with the usual holder pattern: it inflates and tags on a null
	 * convertView, otherwise it reuses the holder from the tag.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHodler viewHodler;


		if (convertView == null) {
			viewHodler = new ViewHodler();

			// Inflated without a parent; the list attaches the returned view itself.
			convertView = inflater.inflate(R.layout.listview_group_item, null,
					false);
			viewHodler.title = (TextView) convertView
					.findViewById(R.id.tv_cal_title);
			// bold.otf is applied only at inflation; recycled headers keep their typeface.
			ModUtils.setTypeface(mContext,viewHodler.title,"bold.otf");
			// The holder stored in the tag lets a recycled header skip findViewById.
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}

        // The header text is the group's string; a null entry would throw NullPointerException at
        // toString.
        viewHodler.title.setText(groupData.get(groupPosition).toString());

		// A clickable item view handles its own taps, so the list's group click (expand and
		// collapse) is not triggered by tapping the header.
		convertView.setClickable(true);
		return convertView;
	}

	/**
	 * Ids come from positions in getGroupId and getChildId, so they are stable only while groups
	 * are not inserted or reordered.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Children report as selectable; taps on days are handled by the listeners attached to each
	 * dated cell in getChildView.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

    /**
     * Holds the 35 views of one week row, five per column from sun (key 0) to sat (key 6): the Lay
     * layout that takes the tag, click listener and range cap background, the Img dot, the Tv day
     * number, and LeftImg and RightImg, whose backgrounds carry the calendar_between_bg
     * connectors. As a non-static inner class, each holder keeps a reference to the adapter.
     */
    class ViewHolderChild {
        /**
         * Click target for column 0; also carries the CalendarItem tag and the cap background of a
         * range.
         */
        LinearLayout sunLay;
        /**
         * Dot marker: the white or blue dot image, made visible when measureData lists the day.
         */
        ImageView sunImg;
        /**
         * Shows the day of month, or an empty string for a padding slot.
         */
        TextView sunTv;

        /**
         * Left connector half; calendar_between_bg when the previous cell in the row belongs to
         * the same range strip, transparent otherwise.
         */
        ImageView sunLeftImg;
        /**
         * Right connector half; calendar_between_bg when the next cell in the row continues the
         * range, transparent otherwise.
         */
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

        /**
         * Column 6 cells, the last position in each row.
         */
        LinearLayout satLay;
        ImageView satImg;
        TextView satTv;

        ImageView satLeftImg;
        ImageView satRightImg;
    }

    /**
     * Caches the header TextView on each recycled group view, so binding a header is a single
     * setText.
     */
    class ViewHodler {

        /**
         * Header text view found as tv_cal_title, with bold.otf applied once.
         */
        TextView title;

    }

}
