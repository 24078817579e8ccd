/*
 * Serializable row model holding a record's date, content and timestamps, its type and view type,
 * its section and list positions, a time-of-day tag drawable, and collapsed/expanded heights with
 * an expanded flag. Setters keep derived fields in step: setting the type also sets the view type,
 * and setting the time also refreshes the HH:mm string. Positions move one step at a time through
 * the add and reduce methods.
 */
package com.elneria.model.dynamic;

import com.elneria.R;
import com.elneria.commonlibrary.util.DateUtils;

import java.io.Serializable;

public class Item implements Serializable {
    private static final long serialVersionUID = 1L;

    private long date;
    private String content;
    private long local_time;
    private String dateTime;// 标准时间戳
    /**
     * Starts as an empty string rather than null until setTime or setTimeStr assigns it.
     */
    protected String timeStr = "";
    protected int type;
    protected long time;
    protected int sectionPosition;
    protected int listPosition;
    private long localId;
    private int viewType;
    protected int tip_time_tag_src;
    private int mCollapsedHeight;
    private int mExpandedHeight;
    private boolean mIsExpanded = false;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
    /**
     * Parses a decimal string. A null or non-numeric value throws NumberFormatException and leaves
     * date unchanged.
     */
    public void setDate(String date){
        this.date=Long.parseLong(date);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getLocal_time() {
        return local_time;
    }

    public void setLocal_time(long local_time) {
        this.local_time = local_time;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Also copies type into viewType, so setViewType must be called afterwards for the two to
     * differ.
     */
    public void setTypeAndSectionPositionAndListPosition(int type, int sectionPosition, int listPosition) {
        this.type = type;
        this.viewType = type;
        this.sectionPosition = sectionPosition;
        this.listPosition = listPosition;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public long getLocalId() {
        return localId;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public long getTime() {
        return time;
    }

    /**
     * Rewrites timeStr from the timestamp as HH:mm, replacing any value set earlier by setTimeStr.
     */
    public void setTime(long time) {
        this.time = time;
        this.timeStr = DateUtils.changeTimeStampToFormatTime(time, "HH:mm");
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setType(int type) {
        this.type = type;
        this.viewType = type;
    }

    public int getType() {
        return type;
    }

    public int getTip_time_tag_src() {
        return tip_time_tag_src;
    }

    /**
     * Uses the timestamp passed in, not the stored time. Picks one of five tags by hour: below 4,
     * 4 to 10, 11 to 15, 16 to 19, and 20 or later. A 13:30 timestamp gives hour 13 and tag 3.
     */
    public void setTip_time_tag_src(long time) {
        int hour = DateUtils.getHourByTimestamp(time);
        if (hour < 4) {
            tip_time_tag_src = R.drawable.dy_cell_time_tag_1;
        } else if (hour < 11) {
            tip_time_tag_src = R.drawable.dy_cell_time_tag_2;
        } else if (hour < 16) {
            tip_time_tag_src = R.drawable.dy_cell_time_tag_3;
        } else if (hour < 20) {
            tip_time_tag_src = R.drawable.dy_cell_time_tag_4;
        } else {
            tip_time_tag_src = R.drawable.dy_cell_time_tag_5;
        }
    }

    public int getSectionPosition() {
        return sectionPosition;
    }

    public int getListPosition() {
        return listPosition;
    }

    public void addSectionPosition() {
        sectionPosition += +1;
    }

    public void addListPosition() {
        listPosition += +1;
    }

    public void reduceSectionPosition() {
        sectionPosition -= 1;
    }

    public void reduceListPosition() {
        listPosition -= 1;
    }

	public boolean isExpanded() {
		return mIsExpanded;
	}

	public void setExpanded(boolean mIsExpanded) {
		this.mIsExpanded  = mIsExpanded;
	}
	
	/**
	 * The heights are only stored here; callers set and read them alongside the expanded flag.
	 */
	public int getCollapsedHeight() {
		return mCollapsedHeight;
	}
	
	public void setCollapsedHeight(int h) {
		this.mCollapsedHeight = h;
	}
	
	public int getExpandedHeight() {
		return mExpandedHeight;
	}
	
	public void setExpandedHeight(int h) {
		this.mExpandedHeight = h;
	}
}
