/*
 * Feeds an ExpandableListView a date grid for choosing a start and an end day, where each group
 * shows a title and one child that holds the group's whole grid. getChildView walks the group's
 * entry in childData row by row, takes each row view and its holder from the public cacheView map
 * or inflates them, binds seven cells, and moves the row into the child's container. A cell's look
 * depends on its CalendarItem flags, its lineDataIndex and month-edge flags, the selectEndCalendar
 * field of the hosting DateSelectActivity, and the startDate and currentDay bounds in
 * DatepickerParam. Days whose yyyyMMdd string is in measureData show a mark image, and every bound
 * CalendarItem cell sends its clicks to the activity, so the context passed in has to be that
 * activity.
 */
package com.elneria.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.activity.DateSelectActivity;
import com.elneria.v2.model.CalendarItem;
import com.elneria.v2.model.DatepickerParam;
import com.elneria.commonlibrary.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Group and child ids are plain positions. Nothing here watches groupData, childData, measureData
 * or the activity's selection, so the base class's notify methods are how the list is made to
 * rebind after any of them change.
 */
public class CalendarAdapter extends BaseExpandableListAdapter{

	/**
	 * Created once from the context and used for the group header, the child shell and each newly
	 * cached row view.
	 */
	private LayoutInflater inflater;
	
	/**
	 * One title per group; its size is the group count given to the list, so childData needs at
	 * least as many entries or drawing a group's child throws IndexOutOfBoundsException.
	 */
	private ArrayList<String> groupData;
	/**
	 * Day keys compared with getCalendarStr output, so they must be in the same yyyyMMdd form; a
	 * key in any other form never matches and no mark is shown for it.
	 */
	private ArrayList<String> measureData;
	/**
	 * For each group, a map from row index to a map from column key 0 to 6 to the cell object. Row
	 * keys are read as 0 up to size minus one, so a row map keyed from 1 returns null for row 0
	 * and fails on the first hashD.get call.
	 */
	private ArrayList<HashMap<Integer, HashMap<Integer, Object>>> childData = null;
	/**
	 * Supplies currentDay and startDate, the two bounds each CalendarItem cell is compared with;
	 * currentDay also decides which cell shows the label instead of a number.
	 */
	private DatepickerParam mDatepickerParam;
	/**
	 * Used for resources and also cast to DateSelectActivity; any other Context type makes
	 * getChildView throw ClassCastException as soon as it binds a CalendarItem cell.
	 */
	private Context mContext;
	
	/**
	 * Row views kept across calls, keyed by the decimal group position followed by the decimal row
	 * index, so row 2 of group 3 sits under "32". Each view carries its ViewHolderChild as its
	 * tag. This class only adds entries, so the map keeps every row view it has created, and being
	 * public it can be read or cleared from outside.
	 */
	public Map<String,View> cacheView = new HashMap<String,View>();

	/**
	 * Stores the references it is given, not copies, so later changes the caller makes to the
	 * lists or the parameter object are read on the next binding once the list is told to redraw.
	 */
	public CalendarAdapter(Context context, ArrayList<String> groupData, ArrayList<HashMap<Integer, HashMap<Integer, Object>>> childData,DatepickerParam mDatepickerParam,ArrayList<String>measureData){
		// LayoutInflater.from resolves the inflater through this context, so inflated views pick
		// up that context's theme.
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.groupData = groupData;
		this.childData = childData;
		this.mDatepickerParam = mDatepickerParam;
		this.measureData = measureData;
	}


	/**
	 * Reports true for even positions and false for odd ones, e.g. 4 gives true and 7 gives false.
	 * It returns boolean and is not one of the adapter callbacks, so the list does not call it by
	 * itself.
	 */
	public boolean getItemViewType(int position) {
		return (position % 2) == 0;
	}

	/**
	 * No child object is handed out; getChildView reads cell data straight from childData, so a
	 * caller of getChild gets null.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	/**
	 * The list asks only for child 0 of each group, since getChildrenCount returns 1, so the id is
	 * 0; together with group ids equal to positions this is what hasStableIds reports.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Draws the single child of a group. The shell's container is emptied, then for each row of
	 * the group's childData entry the cached row view is fetched or inflated, its seven cells are
	 * rebound, and the row is moved into the container. convertView is reused only as the outer
	 * shell; the rows come from cacheView, so a row view keeps its identity whichever shell the
	 * list hands in.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The shell is inflated with a null root, so the list attaches it with its own layout
		// parameters.
		if(convertView == null) {
			convertView	= inflater.inflate(R.layout.listview_child_item, null);
		}
		// Looked up on every call because a recycled shell may have been showing another group.
		LinearLayout lay = (LinearLayout) convertView.findViewById(R.id.calendar_layout);
		// Needed because a recycled shell still holds the rows of the group it showed before;
		// without it the rows of two groups would be stacked in one container.
		lay.removeAllViews();
		HashMap<Integer, HashMap<Integer, Object>> map = childData.get(groupPosition);
		// Draws rows in key order 0, 1, 2 and so on; a group with five row entries yields five row
		// views in the container.
		for(int i=0;i<map.size();i++){
			ViewHolderChild childVh;
			// Cells are keyed 0 to 6 and bound to the sun through sat views in that order. A key
			// that is missing or maps to anything but a CalendarItem is treated as an empty slot.
			HashMap<Integer, Object> hashD = map.get(i);
			// A miss creates the row view and its holder, a hit reuses both. The key string is
			// rebuilt the same way at every use in this iteration, so all of those uses refer to
			// one entry.
			if(cacheView.get(String.valueOf(groupPosition).concat(String.valueOf(i))) == null){
				// Inflated without a parent because it is placed into the container only after its
				// cells are bound.
				View childView = inflater.inflate(R.layout.calendar_item, null);
				childVh = new ViewHolderChild();
	            // Each column has five views: the cell layout that takes clicks and carries the
	            // range background, a mark image, the day text, and a left and a right image that
	            // are filled with calendar_between_bg on the side where a selected range
	            // continues.
	            childVh.sunLay = (LinearLayout) childView.findViewById(R.id.sun_layout);
	            childVh.sunImg = (ImageView) childView.findViewById(R.id.sun_img);
	            childVh.sunTv = (TextView) childView.findViewById(R.id.sun_tv);
	            childVh.sunLeftImg = (ImageView) childView.findViewById(R.id.sun_left_img);
	            childVh.sunRightImg = (ImageView) childView.findViewById(R.id.sun_right_img);

	            childVh.monLay = (LinearLayout) childView.findViewById(R.id.mon_layout);
	            childVh.monImg = (ImageView) childView.findViewById(R.id.mon_img);
	            childVh.monTv = (TextView) childView.findViewById(R.id.mon_tv);
	            childVh.monLeftImg = (ImageView) childView.findViewById(R.id.mon_left_img);
	            childVh.monRightImg = (ImageView) childView.findViewById(R.id.mon_right_img);

	            childVh.tuesLay = (LinearLayout) childView.findViewById(R.id.tues_layout);
	            childVh.tuesImg = (ImageView) childView.findViewById(R.id.tues_img);
	            childVh.tuesTv = (TextView) childView.findViewById(R.id.tues_tv);
	            childVh.tuesLeftImg = (ImageView) childView.findViewById(R.id.tues_left_img);
	            childVh.tuesRightImg = (ImageView) childView.findViewById(R.id.tues_right_img);

	            childVh.wedLay = (LinearLayout) childView.findViewById(R.id.wed_layout);
	            childVh.wedImg = (ImageView) childView.findViewById(R.id.wed_img);
	            childVh.wedTv = (TextView) childView.findViewById(R.id.wed_tv);
	            childVh.wedLeftImg = (ImageView) childView.findViewById(R.id.wed_left_img);
	            childVh.wedRightImg = (ImageView) childView.findViewById(R.id.wed_right_img);

	            childVh.thurLay = (LinearLayout) childView.findViewById(R.id.thur_layout);
	            childVh.thurImg = (ImageView) childView.findViewById(R.id.thur_img);
	            childVh.thurTv = (TextView) childView.findViewById(R.id.thur_tv);
	            childVh.thurLeftImg = (ImageView) childView.findViewById(R.id.thur_left_img);
	            childVh.thurRightImg = (ImageView) childView.findViewById(R.id.thur_right_img);

	            childVh.friLay = (LinearLayout) childView.findViewById(R.id.fri_layout);
	            childVh.friImg = (ImageView) childView.findViewById(R.id.fri_img);
	            childVh.friTv = (TextView) childView.findViewById(R.id.fri_tv);
	            childVh.friLeftImg = (ImageView) childView.findViewById(R.id.fri_left_img);
	            childVh.friRightImg = (ImageView) childView.findViewById(R.id.fri_right_img);

	            childVh.satLay = (LinearLayout) childView.findViewById(R.id.sat_layout);
	            childVh.satImg = (ImageView) childView.findViewById(R.id.sat_img);
	            childVh.satTv = (TextView) childView.findViewById(R.id.sat_tv);
	            childVh.satLeftImg = (ImageView) childView.findViewById(R.id.sat_left_img);
	            childVh.satRightImg = (ImageView) childView.findViewById(R.id.sat_right_img);
	            
	            // The holder goes onto the view as its tag so a later cache hit can recover it
	            // with getTag instead of repeating the thirty-five lookups.
	            cacheView.put(String.valueOf(groupPosition).concat(String.valueOf(i)), childView);
	            cacheView.get(String.valueOf(groupPosition).concat(String.valueOf(i))).setTag(childVh);
			}else{
				// Relies on each cached view having been tagged with a ViewHolderChild when it was
				// created, as in the branch above.
				childVh = (ViewHolderChild) cacheView.get(String.valueOf(groupPosition).concat(String.valueOf(i))).getTag();
			}
            // Column 0. Only a CalendarItem gets text, a click listener and backgrounds; for any
            // other value just the day text is cleared.
            if(hashD.get(0) instanceof CalendarItem){
            	CalendarItem s = (CalendarItem) hashD.get(0);
            	// Resetting the cell layout to transparent first gives each branch below the same
            	// base; branches that need a drawable replace it, and the plain middle-of-range
            	// case keeps it transparent.
            	childVh.sunLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            	// A result of 0 against currentDay picks the branch that shows the one-character
            	// label in place of the day number; apart from that text the two branches run the
            	// same steps.
            	if(DateUtils.compareCal(s.getCalendar(), mDatepickerParam.currentDay) == 0){
            		childVh.sunTv.setText("今");
					// The CalendarItem is stored as the cell's tag, so the click handler can tell
					// which day was tapped from the view it receives.
					childVh.sunLay.setTag(s);
					// Attaching a listener makes the view clickable again, which undoes a
					// setClickable(false) left on this reused cell by an earlier binding; the
					// bound checks further down disable it again where needed.
					childVh.sunLay.setOnClickListener((DateSelectActivity)mContext);
					// Start of a range. While the activity has no end chosen, the cell stands
					// alone with calendar_item_bg and both side images clear. Once an end exists,
					// a cell flagged isMonthEnd or at lineDataIndex 6 has no right-hand cell to
					// join and also stands alone; otherwise it gets calendar_start_bg and a filled
					// right image. Example: with an end chosen, a start at index 6 takes the
					// standalone test, while the same start at index 5 joins rightwards.
					if(s.isStartSelected()){
						// The cast is repeated at each use, and the field is read at bind time, so
						// the activity's current value decides, not one captured when the adapter
						// was built.
						if(((DateSelectActivity)mContext).selectEndCalendar == null){
							childVh.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.sunLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}else{
							// Either condition is enough on its own: a start flagged isMonthEnd at
							// lineDataIndex 2 stands alone exactly as one at index 6 does.
							if(s.isMonthEnd() || s.getLineDataIndex() == 6){
	        					childVh.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	        					childVh.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	        					childVh.sunLay.setBackgroundResource(R.drawable.calendar_item_bg);
	        				}else {
	        					// calendar_start_bg on the cell and calendar_between_bg on its
	        					// right image together draw the band leaving this cell to the
	        					// right; the left image is cleared so no band shows before the
	        					// start.
	        					childVh.sunLay.setBackgroundResource(R.drawable.calendar_start_bg);
	            				childVh.sunRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
	            				childVh.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	        				}
						}
					}else if(s.isEndSelected()){
    					// End of a range mirrors the start: a cell flagged isMonthStart or at
    					// lineDataIndex 0 has no left-hand cell to join and stands alone;
    					// otherwise it gets calendar_end_bg and a filled left image. Example: an
    					// end at index 3 that is not a month start joins leftwards.
    					if(s.isMonthStart() || s.getLineDataIndex() == 0){
        					childVh.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.sunLay.setBackgroundResource(R.drawable.calendar_item_bg);
        				}else {
        					// The filled left image carries the band into this end cell, and the
        					// right image is cleared so nothing extends past the end.
        					childVh.sunLay.setBackgroundResource(R.drawable.calendar_end_bg);
            				childVh.sunLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
            				childVh.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				}
    				}else if(s.isBetween()){
        				// Inside a range, placement decides the sides. At lineDataIndex 6 nothing
        				// lies to the right: a cell that is also flagged isMonthStart has nothing
        				// on the left either and gets the standalone calendar_item_betweenbg, any
        				// other gets calendar_between_end_bg with its left image filled.
        				if(s.getLineDataIndex() == 6){
        					if(s.isMonthStart()){
        						childVh.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.sunLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.sunLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.sunLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        					
        				}else if(s.getLineDataIndex() == 0){
        					// At lineDataIndex 0 the roles swap: a cell flagged isMonthEnd is cut
        					// off on both sides and stands alone, any other opens the run with
        					// calendar_between_start_bg and a filled right image.
        					if(s.isMonthEnd()){
        						childVh.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.sunLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.sunLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.sunRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        				}else{
        					// Away from both edges a run still breaks at month boundaries:
        					// isMonthEnd closes it on the right, isMonthStart opens it on the
        					// left, and a plain middle cell fills both side images while its own
        					// layout keeps the transparent base. A cell flagged both is handled as
        					// a month end because that test comes first.
        					if(s.isMonthEnd()){
        						childVh.sunLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.sunLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else if(s.isMonthStart()){
        						childVh.sunLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.sunRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else{
        						childVh.sunLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.sunRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        					}
        				}
        			}else{
        				// Outside any range all three backgrounds are cleared, so a reused cell
        				// loses any selection look from its last binding.
        				childVh.sunLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				childVh.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						childVh.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        			}
            	}else{
            		// Day of month as plain digits without padding, so the seventh shows as 7
            		// rather than 07.
            		childVh.sunTv.setText(String.valueOf(s.getCalendar().get(Calendar.DAY_OF_MONTH)));
					childVh.sunLay.setTag(s);
					childVh.sunLay.setOnClickListener((DateSelectActivity)mContext);
					if(s.isStartSelected()){
						// selectEndCalendar is read here at bind time, so once an end is picked
						// the list has to be redrawn for start cells to switch from the standalone
						// look to the joined one.
						if(((DateSelectActivity)mContext).selectEndCalendar == null){
							childVh.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.sunLay.setBackgroundResource(R.drawable.calendar_item_bg);
						}else{
							if(s.isMonthEnd() || s.getLineDataIndex() == 6){
	        					childVh.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	        					childVh.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	        					childVh.sunLay.setBackgroundResource(R.drawable.calendar_item_bg);
	        				}else {
	        					childVh.sunLay.setBackgroundResource(R.drawable.calendar_start_bg);
	            				childVh.sunRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
	            				childVh.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	        				}
						}
					}else if(s.isEndSelected()){
    					if(s.isMonthStart() || s.getLineDataIndex() == 0){
        					childVh.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.sunLay.setBackgroundResource(R.drawable.calendar_item_bg);
        				}else {
        					childVh.sunLay.setBackgroundResource(R.drawable.calendar_end_bg);
            				childVh.sunLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
            				childVh.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				}
    				}else if(s.isBetween()){
        				if(s.getLineDataIndex() == 6){
        					if(s.isMonthStart()){
        						childVh.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.sunLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.sunLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.sunLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        					
        				}else if(s.getLineDataIndex() == 0){
        					if(s.isMonthEnd()){
        						childVh.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.sunLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.sunLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.sunRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        				}else{
        					if(s.isMonthEnd()){
        						childVh.sunLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.sunLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else if(s.isMonthStart()){
        						childVh.sunLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.sunRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else{
        						childVh.sunLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.sunRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        					}
        				}
        			}else{
        				childVh.sunLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				childVh.sunLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						childVh.sunRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        			}
            	}
            	// Both bound checks have to follow setOnClickListener, because that call turns
            	// clickable back on; disabling must come last. A day for which compareCal against
            	// startDate returns -1 gets grey text and stops taking clicks.
            	if(DateUtils.compareCal(s.getCalendar(), mDatepickerParam.startDate) == -1){
            		childVh.sunTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
            		childVh.sunLay.setClickable(false);
            	}
            	// A result of 1 against currentDay gets the same treatment, so with the -1, 0 and
            	// 1 results tested here only days from startDate to currentDay, both included,
            	// stay clickable.
            	if(DateUtils.compareCal(s.getCalendar(), mDatepickerParam.currentDay) == 1){
            		childVh.sunTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
            		childVh.sunLay.setClickable(false);
            	}
				// Shows the mark image when the day's yyyyMMdd string is in measureData;
				// ArrayList.contains scans the list, so each cell costs one pass over measureData.
				if(measureData.contains(getCalendarStr(s.getCalendar()))){
            		childVh.sunImg.setVisibility(View.VISIBLE);
            	}
            }else{
            	// The empty string keeps the TextView in place with no digits, so the slot still
            	// takes up its column in the row.
            	childVh.sunTv.setText("");
            }
			
			// Column 1 runs column 0's steps on the mon views. A change to the drawing rules has
			// to be made in all seven column blocks and in both the label and number branch of
			// each, fourteen copies in all.
			if(hashD.get(1) instanceof CalendarItem){
    			CalendarItem m = (CalendarItem) hashD.get(1);
    			childVh.monLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
    			if(DateUtils.compareCal(m.getCalendar(), mDatepickerParam.currentDay) == 0){
    				childVh.monTv.setText("今");
    				childVh.monLay.setTag(m);
    				childVh.monLay.setOnClickListener((DateSelectActivity)mContext);
    				// Worked case for this column: a start cell at lineDataIndex 2, not a month
    				// end, with an end already set on the activity, skips both standalone tests
    				// and gets calendar_start_bg plus a filled right image.
    				if(m.isStartSelected()){
    					if(((DateSelectActivity)mContext).selectEndCalendar == null){
    						childVh.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.monLay.setBackgroundResource(R.drawable.calendar_item_bg);
    					}else{
    						// Worked case: the label cell as a start flagged isMonthEnd, with an
    						// end already chosen, takes this first test and keeps both side images
    						// clear.
    						if(m.isMonthEnd() || m.getLineDataIndex() == 6){
            					childVh.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            					childVh.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            					childVh.monLay.setBackgroundResource(R.drawable.calendar_item_bg);
            				}else {
            					childVh.monLay.setBackgroundResource(R.drawable.calendar_start_bg);
                				childVh.monRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
                				childVh.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            				}
    					}
    				}else if(m.isEndSelected()){
    					// An end cell flagged isMonthStart at lineDataIndex 4 stands alone just as
    					// one at index 0 does, since either condition takes this branch.
    					if(m.isMonthStart() || m.getLineDataIndex() == 0){
        					childVh.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.monLay.setBackgroundResource(R.drawable.calendar_item_bg);
        				}else {
        					childVh.monLay.setBackgroundResource(R.drawable.calendar_end_bg);
            				childVh.monLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
            				childVh.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				}
    				}else if(m.isBetween()){
        				// Worked case: a between cell at lineDataIndex 6 that is not a month start
        				// ends up with calendar_between_end_bg and only its left image filled,
        				// closing the run on that side.
        				if(m.getLineDataIndex() == 6){
        					if(m.isMonthStart()){
        						childVh.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.monLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.monLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.monLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        					
        				}else if(m.getLineDataIndex() == 0){
        					if(m.isMonthEnd()){
        						childVh.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.monLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.monLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.monRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        				}else{
        					// Worked case: a between cell at lineDataIndex 3 with neither month
        					// flag falls through to the last branch and fills both side images
        					// over a transparent layout.
        					if(m.isMonthEnd()){
        						childVh.monLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.monLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else if(m.isMonthStart()){
        						childVh.monLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.monRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else{
        						childVh.monLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.monRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        					}
        				}
        			}else{
        				childVh.monLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				childVh.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						childVh.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        			}
    			}else{
    				childVh.monTv.setText(String.valueOf(m.getCalendar().get(Calendar.DAY_OF_MONTH)));
    				childVh.monLay.setTag(m);
    				childVh.monLay.setOnClickListener((DateSelectActivity)mContext);
    				if(m.isStartSelected()){
    					if(((DateSelectActivity)mContext).selectEndCalendar == null){
    						childVh.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.monLay.setBackgroundResource(R.drawable.calendar_item_bg);
    					}else{
    						if(m.isMonthEnd() || m.getLineDataIndex() == 6){
            					childVh.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            					childVh.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            					childVh.monLay.setBackgroundResource(R.drawable.calendar_item_bg);
            				}else {
            					childVh.monLay.setBackgroundResource(R.drawable.calendar_start_bg);
                				childVh.monRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
                				childVh.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            				}
    					}
    				}else if(m.isEndSelected()){
    					if(m.isMonthStart() || m.getLineDataIndex() == 0){
        					childVh.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.monLay.setBackgroundResource(R.drawable.calendar_item_bg);
        				}else {
        					childVh.monLay.setBackgroundResource(R.drawable.calendar_end_bg);
            				childVh.monLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
            				childVh.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				}
    				}else if(m.isBetween()){
        				if(m.getLineDataIndex() == 6){
        					if(m.isMonthStart()){
        						childVh.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.monLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.monLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.monLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        					
        				}else if(m.getLineDataIndex() == 0){
        					// Worked case for the numbered branch: a between cell at lineDataIndex
        					// 0 that is not a month end gets calendar_between_start_bg and a
        					// filled right image.
        					if(m.isMonthEnd()){
        						childVh.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.monLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.monLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.monRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        				}else{
        					if(m.isMonthEnd()){
        						childVh.monLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.monLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else if(m.isMonthStart()){
        						childVh.monLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.monRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else{
        						childVh.monLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.monRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        					}
        				}
        			}else{
        				childVh.monLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				childVh.monLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						childVh.monRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        			}
    			}
    			// These checks read the cell's own Calendar; a mon cell before startDate keeps its
    			// tag and listener but no longer reacts to taps.
    			if(DateUtils.compareCal(m.getCalendar(), mDatepickerParam.startDate) == -1){
    				childVh.monTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
    				childVh.monLay.setClickable(false);
            	}
    			if(DateUtils.compareCal(m.getCalendar(), mDatepickerParam.currentDay) == 1){
    				childVh.monTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
    				childVh.monLay.setClickable(false);
            	}
    			if(measureData.contains(getCalendarStr(m.getCalendar()))){
            		childVh.monImg.setVisibility(View.VISIBLE);
            	}
    		}else{
    			childVh.monTv.setText("");
    		}
    		
    		// Column 2 binds the tues views with the same decision tree; the local name is the
    		// only difference from column 1.
    		if(hashD.get(2) instanceof CalendarItem){
    			CalendarItem tu = (CalendarItem) hashD.get(2);
    			childVh.tuesLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
    			// Worked case: when this cell's day equals currentDay it shows the label, and
    			// since compareCal against currentDay then gives 0, neither bound check below
    			// fires, so that cell stays clickable.
    			if(DateUtils.compareCal(tu.getCalendar(), mDatepickerParam.currentDay) == 0){
    				childVh.tuesTv.setText("今");
    				childVh.tuesLay.setTag(tu);
    				childVh.tuesLay.setOnClickListener((DateSelectActivity)mContext);
    				if(tu.isStartSelected()){
    					if(((DateSelectActivity)mContext).selectEndCalendar == null){
    						childVh.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.tuesLay.setBackgroundResource(R.drawable.calendar_item_bg);
    					}else{
    						if(tu.isMonthEnd() || tu.getLineDataIndex() == 6){
            					childVh.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            					childVh.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            					childVh.tuesLay.setBackgroundResource(R.drawable.calendar_item_bg);
            				}else {
            					childVh.tuesLay.setBackgroundResource(R.drawable.calendar_start_bg);
                				childVh.tuesRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
                				childVh.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            				}
    					}
    				}else if(tu.isEndSelected()){
    					if(tu.isMonthStart() || tu.getLineDataIndex() == 0){
        					childVh.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.tuesLay.setBackgroundResource(R.drawable.calendar_item_bg);
        				}else {
        					childVh.tuesLay.setBackgroundResource(R.drawable.calendar_end_bg);
            				childVh.tuesLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
            				childVh.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				}
    				}else if(tu.isBetween()){
        				// Worked case: a between cell at lineDataIndex 6 flagged isMonthStart gets
        				// calendar_item_betweenbg with both side images clear.
        				if(tu.getLineDataIndex() == 6){
        					if(tu.isMonthStart()){
        						childVh.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.tuesLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.tuesLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.tuesLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        					
        				}else if(tu.getLineDataIndex() == 0){
        					if(tu.isMonthEnd()){
        						childVh.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.tuesLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.tuesLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.tuesRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        				}else{
        					// Worked case: a between cell at lineDataIndex 4 flagged isMonthEnd
        					// gets calendar_between_end_bg and a filled left image, the same look
        					// as a between cell at index 6.
        					if(tu.isMonthEnd()){
        						childVh.tuesLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.tuesLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else if(tu.isMonthStart()){
        						childVh.tuesLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.tuesRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else{
        						childVh.tuesLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.tuesRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        					}
        				}
        			}else{
        				childVh.tuesLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				childVh.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						childVh.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        			}
    			}else{
    				// Every day other than currentDay takes this numbered branch, including days
    				// after currentDay, which are then greyed by the check below.
    				childVh.tuesTv.setText(String.valueOf(tu.getCalendar().get(Calendar.DAY_OF_MONTH)));
    				childVh.tuesLay.setTag(tu);
    				childVh.tuesLay.setOnClickListener((DateSelectActivity)mContext);
    				if(tu.isStartSelected()){
    					if(((DateSelectActivity)mContext).selectEndCalendar == null){
    						childVh.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.tuesLay.setBackgroundResource(R.drawable.calendar_item_bg);
    					}else{
    						if(tu.isMonthEnd() || tu.getLineDataIndex() == 6){
            					childVh.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            					childVh.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            					childVh.tuesLay.setBackgroundResource(R.drawable.calendar_item_bg);
            				}else {
            					childVh.tuesLay.setBackgroundResource(R.drawable.calendar_start_bg);
                				childVh.tuesRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
                				childVh.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            				}
    					}
    				}else if(tu.isEndSelected()){
    					if(tu.isMonthStart() || tu.getLineDataIndex() == 0){
        					childVh.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.tuesLay.setBackgroundResource(R.drawable.calendar_item_bg);
        				}else {
        					childVh.tuesLay.setBackgroundResource(R.drawable.calendar_end_bg);
            				childVh.tuesLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
            				childVh.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				}
    				}else if(tu.isBetween()){
        				if(tu.getLineDataIndex() == 6){
        					if(tu.isMonthStart()){
        						childVh.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.tuesLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.tuesLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.tuesLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        					
        				}else if(tu.getLineDataIndex() == 0){
        					if(tu.isMonthEnd()){
        						childVh.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.tuesLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.tuesLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.tuesRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        				}else{
        					if(tu.isMonthEnd()){
        						childVh.tuesLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.tuesLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else if(tu.isMonthStart()){
        						childVh.tuesLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.tuesRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else{
        						childVh.tuesLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.tuesRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        					}
        				}
        			}else{
        				childVh.tuesLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				childVh.tuesLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						childVh.tuesRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        			}
    			}
    			
    			if(DateUtils.compareCal(tu.getCalendar(), mDatepickerParam.startDate) == -1){
    				childVh.tuesTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
    				childVh.tuesLay.setClickable(false);
            	}
    			// A day after currentDay is disabled even when it carries start, end or between
    			// flags, so a range drawn past that bound still shows its backgrounds there but
    			// cannot be tapped.
    			if(DateUtils.compareCal(tu.getCalendar(), mDatepickerParam.currentDay) == 1){
    				childVh.tuesTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
    				childVh.tuesLay.setClickable(false);
            	}
    			if(measureData.contains(getCalendarStr(tu.getCalendar()))){
            		childVh.tuesImg.setVisibility(View.VISIBLE);
            	}
    		}else{
    			childVh.tuesTv.setText("");
    		}
    		
    		// Column 3 repeats the decision tree on the wed views.
    		if(hashD.get(3) instanceof CalendarItem){
    			CalendarItem w = (CalendarItem) hashD.get(3);
    			childVh.wedLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
    			// Worked case: today as a range start with no end chosen yet shows the label, gets
    			// calendar_item_bg with both side images clear, and stays clickable.
    			if(DateUtils.compareCal(w.getCalendar(), mDatepickerParam.currentDay) == 0){
    				childVh.wedTv.setText("今");
    				childVh.wedLay.setTag(w);
    				childVh.wedLay.setOnClickListener((DateSelectActivity)mContext);
    				if(w.isStartSelected()){
    					if(((DateSelectActivity)mContext).selectEndCalendar == null){
    						childVh.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.wedLay.setBackgroundResource(R.drawable.calendar_item_bg);
    					}else{
    						if(w.isMonthEnd() || w.getLineDataIndex() == 6){
            					childVh.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            					childVh.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            					childVh.wedLay.setBackgroundResource(R.drawable.calendar_item_bg);
            				}else {
            					childVh.wedLay.setBackgroundResource(R.drawable.calendar_start_bg);
                				childVh.wedRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
                				childVh.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            				}
    					}
    				}else if(w.isEndSelected()){
    					if(w.isMonthStart() || w.getLineDataIndex() == 0){
        					childVh.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.wedLay.setBackgroundResource(R.drawable.calendar_item_bg);
        				}else {
        					childVh.wedLay.setBackgroundResource(R.drawable.calendar_end_bg);
            				childVh.wedLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
            				childVh.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				}
    				}else if(w.isBetween()){
        				if(w.getLineDataIndex() == 6){
        					if(w.isMonthStart()){
        						childVh.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.wedLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.wedLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.wedLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        					
        				}else if(w.getLineDataIndex() == 0){
        					if(w.isMonthEnd()){
        						// The layout drawable is set before the side images are cleared,
        						// the reverse of the other columns; the calls touch separate
        						// views, so the result is the same.
        						childVh.wedLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        						childVh.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else {
        						childVh.wedLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.wedRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        				}else{
        					if(w.isMonthEnd()){
        						childVh.wedLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.wedLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else if(w.isMonthStart()){
        						childVh.wedLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.wedRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else{
        						childVh.wedLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.wedRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        					}
        				}
        			}else{
        				childVh.wedLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				childVh.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						childVh.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        			}
    			}else{
    				// Days before startDate also take this branch and receive the full selection
    				// styling before the check below greys them.
    				childVh.wedTv.setText(String.valueOf(w.getCalendar().get(Calendar.DAY_OF_MONTH)));
    				childVh.wedLay.setTag(w);
    				childVh.wedLay.setOnClickListener((DateSelectActivity)mContext);
    				if(w.isStartSelected()){
    					if(((DateSelectActivity)mContext).selectEndCalendar == null){
    						childVh.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.wedLay.setBackgroundResource(R.drawable.calendar_item_bg);
    					}else{
    						if(w.isMonthEnd() || w.getLineDataIndex() == 6){
            					childVh.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            					childVh.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            					childVh.wedLay.setBackgroundResource(R.drawable.calendar_item_bg);
            				}else {
            					childVh.wedLay.setBackgroundResource(R.drawable.calendar_start_bg);
                				childVh.wedRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
                				childVh.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            				}
    					}
    				}else if(w.isEndSelected()){
    					if(w.isMonthStart() || w.getLineDataIndex() == 0){
        					childVh.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.wedLay.setBackgroundResource(R.drawable.calendar_item_bg);
        				}else {
        					childVh.wedLay.setBackgroundResource(R.drawable.calendar_end_bg);
            				childVh.wedLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
            				childVh.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				}
    				}else if(w.isBetween()){
        				// Worked case: a between cell at lineDataIndex 6 flagged both isMonthStart
        				// and isMonthEnd takes the isMonthStart test and stands alone with
        				// calendar_item_betweenbg.
        				if(w.getLineDataIndex() == 6){
        					if(w.isMonthStart()){
        						childVh.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.wedLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.wedLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.wedLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        					
        				}else if(w.getLineDataIndex() == 0){
        					if(w.isMonthEnd()){
        						childVh.wedLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        						childVh.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else {
        						childVh.wedLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.wedRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        				}else{
        					if(w.isMonthEnd()){
        						childVh.wedLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.wedLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else if(w.isMonthStart()){
        						childVh.wedLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.wedRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else{
        						childVh.wedLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.wedRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        					}
        				}
        			}else{
        				childVh.wedLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				childVh.wedLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						childVh.wedRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        			}
    			}
    			
    			if(DateUtils.compareCal(w.getCalendar(), mDatepickerParam.startDate) == -1){
    				childVh.wedTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
    				childVh.wedLay.setClickable(false);
            	}
    			if(DateUtils.compareCal(w.getCalendar(), mDatepickerParam.currentDay) == 1){
    				childVh.wedTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
    				childVh.wedLay.setClickable(false);
            	}
    			if(measureData.contains(getCalendarStr(w.getCalendar()))){
            		childVh.wedImg.setVisibility(View.VISIBLE);
            	}
    		}else{
    			childVh.wedTv.setText("");
    		}

    		// Column 4 repeats the decision tree on the thur views.
    		if(hashD.get(4) instanceof CalendarItem){
    			CalendarItem th = (CalendarItem) hashD.get(4);
    			childVh.thurLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
    			if(DateUtils.compareCal(th.getCalendar(), mDatepickerParam.currentDay) == 0){
    				childVh.thurTv.setText("今");
    				childVh.thurLay.setTag(th);
    				childVh.thurLay.setOnClickListener((DateSelectActivity)mContext);
    				if(th.isStartSelected()){
    					if(((DateSelectActivity)mContext).selectEndCalendar == null){
    						childVh.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.thurLay.setBackgroundResource(R.drawable.calendar_item_bg);
    					}else{
    						if(th.isMonthEnd() || th.getLineDataIndex() == 6){
            					childVh.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            					childVh.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            					childVh.thurLay.setBackgroundResource(R.drawable.calendar_item_bg);
            				}else {
            					childVh.thurLay.setBackgroundResource(R.drawable.calendar_start_bg);
                				childVh.thurRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
                				childVh.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            				}
    					}
    				}else if(th.isEndSelected()){
    					// Worked case: a thur end cell at lineDataIndex 0 that is not a month
    					// start still stands alone, because the index test alone satisfies the
    					// condition.
    					if(th.isMonthStart() || th.getLineDataIndex() == 0){
        					childVh.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.thurLay.setBackgroundResource(R.drawable.calendar_item_bg);
        				}else {
        					childVh.thurLay.setBackgroundResource(R.drawable.calendar_end_bg);
            				childVh.thurLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
            				childVh.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				}
    				}else if(th.isBetween()){
        				if(th.getLineDataIndex() == 6){
        					if(th.isMonthStart()){
        						childVh.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.thurLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.thurLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.thurLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        					
        				}else if(th.getLineDataIndex() == 0){
        					if(th.isMonthEnd()){
        						childVh.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.thurLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.thurLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.thurRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        				}else{
        					if(th.isMonthEnd()){
        						childVh.thurLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.thurLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else if(th.isMonthStart()){
        						childVh.thurLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.thurRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else{
        						childVh.thurLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.thurRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        					}
        				}
        			}else{
        				childVh.thurLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				childVh.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						childVh.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        			}
    			}else{
    				childVh.thurTv.setText(String.valueOf(th.getCalendar().get(Calendar.DAY_OF_MONTH)));
    				childVh.thurLay.setTag(th);
    				childVh.thurLay.setOnClickListener((DateSelectActivity)mContext);
    				if(th.isStartSelected()){
    					// The end-null test applies only to start cells; end and between cells are
    					// styled from their own flags whether or not the activity has an end set.
    					if(((DateSelectActivity)mContext).selectEndCalendar == null){
    						childVh.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.thurLay.setBackgroundResource(R.drawable.calendar_item_bg);
    					}else{
    						if(th.isMonthEnd() || th.getLineDataIndex() == 6){
            					childVh.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            					childVh.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            					childVh.thurLay.setBackgroundResource(R.drawable.calendar_item_bg);
            				}else {
            					childVh.thurLay.setBackgroundResource(R.drawable.calendar_start_bg);
                				childVh.thurRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
                				childVh.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            				}
    					}
    				}else if(th.isEndSelected()){
    					if(th.isMonthStart() || th.getLineDataIndex() == 0){
        					childVh.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.thurLay.setBackgroundResource(R.drawable.calendar_item_bg);
        				}else {
        					childVh.thurLay.setBackgroundResource(R.drawable.calendar_end_bg);
            				childVh.thurLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
            				childVh.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				}
    				}else if(th.isBetween()){
        				// The between rules test lineDataIndex before the month flags, so a
        				// between cell at index 6 flagged isMonthEnd but not isMonthStart is
        				// handled by this branch and gets calendar_between_end_bg.
        				if(th.getLineDataIndex() == 6){
        					if(th.isMonthStart()){
        						childVh.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.thurLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.thurLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.thurLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        					
        				}else if(th.getLineDataIndex() == 0){
        					if(th.isMonthEnd()){
        						childVh.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.thurLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.thurLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.thurRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        				}else{
        					if(th.isMonthEnd()){
        						childVh.thurLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.thurLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else if(th.isMonthStart()){
        						childVh.thurLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.thurRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else{
        						childVh.thurLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.thurRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        					}
        				}
        			}else{
        				childVh.thurLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				childVh.thurLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						childVh.thurRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        			}
    			}
    			
    			if(DateUtils.compareCal(th.getCalendar(), mDatepickerParam.startDate) == -1){
    				childVh.thurTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
    				childVh.thurLay.setClickable(false);
            	}
    			if(DateUtils.compareCal(th.getCalendar(), mDatepickerParam.currentDay) == 1){
    				childVh.thurTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
    				childVh.thurLay.setClickable(false);
            	}
    			if(measureData.contains(getCalendarStr(th.getCalendar()))){
            		childVh.thurImg.setVisibility(View.VISIBLE);
            	}
    		}else{
    			childVh.thurTv.setText("");
    		}

    		// Column 5 repeats the decision tree on the fri views.
    		if(hashD.get(5) instanceof CalendarItem){
    			CalendarItem f = (CalendarItem) hashD.get(5);
    			childVh.friLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
    			if(DateUtils.compareCal(f.getCalendar(), mDatepickerParam.currentDay) == 0){
    				childVh.friTv.setText("今");
    				childVh.friLay.setTag(f);
    				childVh.friLay.setOnClickListener((DateSelectActivity)mContext);
    				if(f.isStartSelected()){
    					if(((DateSelectActivity)mContext).selectEndCalendar == null){
    						childVh.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.friLay.setBackgroundResource(R.drawable.calendar_item_bg);
    					}else{
    						if(f.isMonthEnd() || f.getLineDataIndex() == 6){
            					childVh.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            					childVh.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            					childVh.friLay.setBackgroundResource(R.drawable.calendar_item_bg);
            				}else {
            					// The left image is cleared before the right one is filled, the
            					// reverse of the other columns; both are separate views, so the
            					// result matches theirs.
            					childVh.friLay.setBackgroundResource(R.drawable.calendar_start_bg);
                				childVh.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                				childVh.friRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
            				}
    					}
    				}else if(f.isEndSelected()){
    					if(f.isMonthStart() || f.getLineDataIndex() == 0){
        					childVh.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.friLay.setBackgroundResource(R.drawable.calendar_item_bg);
        				}else {
        					childVh.friLay.setBackgroundResource(R.drawable.calendar_end_bg);
            				childVh.friLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
            				childVh.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				}
    				}else if(f.isBetween()){
        				if(f.getLineDataIndex() == 6){
        					if(f.isMonthStart()){
        						childVh.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.friLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.friLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.friLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        					
        				}else if(f.getLineDataIndex() == 0){
        					if(f.isMonthEnd()){
        						childVh.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.friLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.friLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.friRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        				}else{
        					if(f.isMonthEnd()){
        						childVh.friLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.friLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else if(f.isMonthStart()){
        						childVh.friLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.friRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else{
        						childVh.friLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.friRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        					}
        				}
        			}else{
        				childVh.friLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				childVh.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						childVh.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        			}
    			}else{
    				childVh.friTv.setText(String.valueOf(f.getCalendar().get(Calendar.DAY_OF_MONTH)));
    				childVh.friLay.setTag(f);
    				childVh.friLay.setOnClickListener((DateSelectActivity)mContext);
    				if(f.isStartSelected()){
    					if(((DateSelectActivity)mContext).selectEndCalendar == null){
    						childVh.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.friLay.setBackgroundResource(R.drawable.calendar_item_bg);
    					}else{
    						if(f.isMonthEnd() || f.getLineDataIndex() == 6){
            					childVh.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            					childVh.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            					childVh.friLay.setBackgroundResource(R.drawable.calendar_item_bg);
            				}else {
            					childVh.friLay.setBackgroundResource(R.drawable.calendar_start_bg);
                				childVh.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                				childVh.friRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
            				}
    					}
    				}else if(f.isEndSelected()){
    					if(f.isMonthStart() || f.getLineDataIndex() == 0){
        					childVh.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.friLay.setBackgroundResource(R.drawable.calendar_item_bg);
        				}else {
        					childVh.friLay.setBackgroundResource(R.drawable.calendar_end_bg);
            				childVh.friLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
            				childVh.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				}
    				}else if(f.isBetween()){
        				if(f.getLineDataIndex() == 6){
        					if(f.isMonthStart()){
        						childVh.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.friLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.friLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.friLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        					
        				}else if(f.getLineDataIndex() == 0){
        					if(f.isMonthEnd()){
        						childVh.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.friLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.friLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.friRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        				}else{
        					if(f.isMonthEnd()){
        						childVh.friLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.friLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else if(f.isMonthStart()){
        						childVh.friLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.friRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else{
        						childVh.friLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.friRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        					}
        				}
        			}else{
        				childVh.friLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				childVh.friLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						childVh.friRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        			}
    			}
    			
    			if(DateUtils.compareCal(f.getCalendar(), mDatepickerParam.startDate) == -1){
    				childVh.friTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
    				childVh.friLay.setClickable(false);
            	}
    			if(DateUtils.compareCal(f.getCalendar(), mDatepickerParam.currentDay) == 1){
    				childVh.friTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
    				childVh.friLay.setClickable(false);
            	}
    			// A fri cell's mark comes from the same measureData check regardless of the
    			// bounds, so a day can show its mark while greyed and unclickable.
    			if(measureData.contains(getCalendarStr(f.getCalendar()))){
            		childVh.friImg.setVisibility(View.VISIBLE);
            	}
    		}else{
    			childVh.friTv.setText("");
    		}

    		// Column 6, the last key, binds the sat views with the same decision tree.
    		if(hashD.get(6) instanceof CalendarItem){
    			CalendarItem sa = (CalendarItem) hashD.get(6);
    			childVh.satLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
    			if(DateUtils.compareCal(sa.getCalendar(), mDatepickerParam.currentDay) == 0){
    				childVh.satTv.setText("今");
    				childVh.satLay.setTag(sa);
    				childVh.satLay.setOnClickListener((DateSelectActivity)mContext);
    				if(sa.isStartSelected()){
    					if(((DateSelectActivity)mContext).selectEndCalendar == null){
    						childVh.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.satLay.setBackgroundResource(R.drawable.calendar_item_bg);
    					}else{
    						if(sa.isMonthEnd() || sa.getLineDataIndex() == 6){
            					childVh.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            					childVh.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            					childVh.satLay.setBackgroundResource(R.drawable.calendar_item_bg);
            				}else {
            					childVh.satLay.setBackgroundResource(R.drawable.calendar_start_bg);
                				childVh.satRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
                				childVh.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            				}
    					}
    				}else if(sa.isEndSelected()){
    					// Worked case: an end cell here at lineDataIndex 5 that is not a month
    					// start gets calendar_end_bg and a filled left image.
    					if(sa.isMonthStart() || sa.getLineDataIndex() == 0){
        					childVh.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.satLay.setBackgroundResource(R.drawable.calendar_item_bg);
        				}else {
        					childVh.satLay.setBackgroundResource(R.drawable.calendar_end_bg);
            				childVh.satLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
            				childVh.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				}
    				}else if(sa.isBetween()){
        				if(sa.getLineDataIndex() == 6){
        					if(sa.isMonthStart()){
        						childVh.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.satLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.satLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.satLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        					}
        					
        				}else if(sa.getLineDataIndex() == 0){
        					if(sa.isMonthEnd()){
        						childVh.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.satLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.satLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.satRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        				}else{
        					if(sa.isMonthEnd()){
        						childVh.satLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.satLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else if(sa.isMonthStart()){
        						childVh.satLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.satRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else{
        						childVh.satLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.satRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        					}
        				}
        			}else{
        				childVh.satLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				childVh.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						childVh.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        			}
    			}else{
    				childVh.satTv.setText(String.valueOf(sa.getCalendar().get(Calendar.DAY_OF_MONTH)));
    				childVh.satLay.setTag(sa);
    				childVh.satLay.setOnClickListener((DateSelectActivity)mContext);
    				if(sa.isStartSelected()){
    					if(((DateSelectActivity)mContext).selectEndCalendar == null){
    						childVh.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.satLay.setBackgroundResource(R.drawable.calendar_item_bg);
    					}else{
    						// Worked case: a start at lineDataIndex 6 with an end set stands alone
    						// with calendar_item_bg, even though the range continues after it.
    						if(sa.isMonthEnd() || sa.getLineDataIndex() == 6){
            					childVh.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            					childVh.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            					childVh.satLay.setBackgroundResource(R.drawable.calendar_item_bg);
            				}else {
            					childVh.satLay.setBackgroundResource(R.drawable.calendar_start_bg);
                				childVh.satRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
                				childVh.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            				}
    					}
    				}else if(sa.isEndSelected()){
    					if(sa.isMonthStart() || sa.getLineDataIndex() == 0){
        					childVh.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					childVh.satLay.setBackgroundResource(R.drawable.calendar_item_bg);
        				}else {
        					childVh.satLay.setBackgroundResource(R.drawable.calendar_end_bg);
            				childVh.satLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
            				childVh.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				}
    				}else if(sa.isBetween()){
        				if(sa.getLineDataIndex() == 6){
        					if(sa.isMonthStart()){
        						childVh.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.satLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.satLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.satLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        					}
        					
        				}else if(sa.getLineDataIndex() == 0){
        					if(sa.isMonthEnd()){
        						childVh.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        						childVh.satLay.setBackgroundResource(R.drawable.calendar_item_betweenbg);
        					}else {
        						childVh.satLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.satRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}
        				}else{
        					if(sa.isMonthEnd()){
        						childVh.satLay.setBackgroundResource(R.drawable.calendar_between_end_bg);
        						childVh.satLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else if(sa.isMonthStart()){
        						childVh.satLay.setBackgroundResource(R.drawable.calendar_between_start_bg);
        						childVh.satRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        					}else{
        						childVh.satLeftImg.setBackgroundResource(R.drawable.calendar_between_bg);
        						childVh.satRightImg.setBackgroundResource(R.drawable.calendar_between_bg);
        					}
        				}
        			}else{
        				childVh.satLay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        				childVh.satLeftImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
						childVh.satRightImg.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        			}
    			}
    			
    			// A cell is greyed by one check at most unless startDate is later than currentDay,
    			// in which case a day could meet both; the two checks set the same colour and
    			// clickability, so their order does not matter.
    			if(DateUtils.compareCal(sa.getCalendar(), mDatepickerParam.startDate) == -1){
    				childVh.satTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
    				childVh.satLay.setClickable(false);
            	}
    			if(DateUtils.compareCal(sa.getCalendar(), mDatepickerParam.currentDay) == 1){
    				childVh.satTv.setTextColor(mContext.getResources().getColor(R.color.calendar_color_gray));
    				childVh.satLay.setClickable(false);
            	}
    			// The mark check for column 6 ends the per-cell work of this row; what follows
    			// only places the row.
    			if(measureData.contains(getCalendarStr(sa.getCalendar()))){
            		childVh.satImg.setVisibility(View.VISIBLE);
            	}
    		}else{
    			childVh.satTv.setText("");
    		}
    		// A cached row can still sit in the container of another shell that showed this group
    		// earlier. A view may have only one parent and addView throws IllegalStateException
    		// otherwise, so the old parent is emptied first. That also takes this group's other
    		// rows out of it, and each of them is moved here when its own iteration reaches this
    		// step.
    		if(cacheView.get(String.valueOf(groupPosition).concat(String.valueOf(i))).getParent() != null){
    			ViewGroup group = (ViewGroup) cacheView.get(String.valueOf(groupPosition).concat(String.valueOf(i))).getParent();
    			group.removeAllViews();
    		}
    		// Rows are appended in loop order, so row 0 ends up first in the container.
    		lay.addView(cacheView.get(String.valueOf(groupPosition).concat(String.valueOf(i))));
		}
		// Returns the shell, not a row; the list manages only the shell, while the rows inside it
		// are held by cacheView.
		return convertView;
	}

	/**
	 * Formats the calendar as yyyyMMdd, a four-digit year then two-digit month and day, so day 9
	 * of month 3 gives a string ending in 0309, the form measureData is searched with.
	 */
	public String getCalendarStr(Calendar calendar) {
		// Only the millisecond instant is carried over, not the Calendar's time zone;
		// SimpleDateFormat then formats it in the JVM's default zone and locale.
		Date date=new Date(calendar.getTimeInMillis());
		// A new formatter per call means no SimpleDateFormat instance is shared, which matters
		// because that class is not thread-safe.
		SimpleDateFormat f=new SimpleDateFormat("yyyyMMdd");
		return f.format(date);
	}

	/**
	 * One child per group: the whole grid of a group is drawn as a single child, so the
	 * childPosition the list passes to the other callbacks is 0.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	/**
	 * No group object is handed out; titles are read from groupData directly in getGroupView.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	/**
	 * The group count comes from groupData alone; childData is indexed with the same positions
	 * when a group's child is drawn.
	 */
	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	/**
	 * Ids are positions, so after a data change a group found at the same position is treated as
	 * the same group, whatever it now contains.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Holder pattern: the header is inflated once per recycled view and its title TextView is kept
	 * in the tag, so rebinding only sets the text.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView == null) {
			holder = new ViewHodler();
			// With a null root the attachToRoot flag has no effect and the inflated header is
			// returned unattached, for the list to attach.
			convertView = inflater.inflate(R.layout.listview_group_item, null,
					false);
			holder.title = (TextView) convertView.findViewById(R.id.tv_cal_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// toString on a String returns it unchanged; a null entry in groupData throws
		// NullPointerException here.
		holder.title.setText(groupData.get(groupPosition).toString());
		// A clickable row view takes its own taps, so a tap on the header is not passed on to the
		// list's group click handling.
		convertView.setClickable(true);
		return convertView;
	}

	/**
	 * True is reported because ids are derived from positions, which the list can rely on as long
	 * as groups are not reordered.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Reporting true lets the list treat the child row as selectable and pass clicks to a child
	 * click listener; taps that land on a day cell are taken by that cell's own listener instead.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Holder for the group header, storing only its title view.
	 */
	class ViewHodler {
		TextView title;
	}
	
	/**
	 * Thirty-five view references, five per column for seven columns, filled once when a row view
	 * is first inflated and then reused through the row's tag.
	 */
	class ViewHolderChild {
		ImageView sunImg;
		LinearLayout sunLay;
		TextView sunTv;
		ImageView sunLeftImg;
		ImageView sunRightImg;
		ImageView monImg;
		LinearLayout monLay;
		TextView monTv;
		ImageView monLeftImg;
		ImageView monRightImg;
		ImageView tuesImg;
		LinearLayout tuesLay;
		TextView tuesTv;
		ImageView tuesLeftImg;
		ImageView tuesRightImg;
		ImageView wedImg;
		LinearLayout wedLay;
		TextView wedTv;
		ImageView wedLeftImg;
		ImageView wedRightImg;
		ImageView thurImg;
		LinearLayout thurLay;
		TextView thurTv;
		ImageView thurLeftImg;
		ImageView thurRightImg;
		ImageView friImg;
		LinearLayout friLay;
		TextView friTv;
		ImageView friLeftImg;
		ImageView friRightImg;
		ImageView satImg;
		LinearLayout satLay;
		TextView satTv;
		ImageView satLeftImg;
		ImageView satRightImg;
	}
}
