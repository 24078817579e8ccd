/*
 * Base row model for a sectioned list on the main screen. Each row carries a type code from the
 * TYPE_ constants, a separate view type, its section and list positions, a timestamp with an HH:mm
 * text form, a local id, and collapsed and expanded heights with an expanded flag. setType and
 * setTypeAndSectionPositionAndListPosition both overwrite viewType with the type, so setViewType
 * must come after them for the two to differ. It is Serializable, so subclasses such as
 * LoseWeightEntity can be passed whole.
 */
package com.elneria.v2.domain;

import com.elneria.R;
import com.elneria.commonlibrary.util.DateUtils;

import java.io.Serializable;

/**
 * 
 * @ClassName: Item
 */
public class Item  implements Serializable {

	private static final long serialVersionUID = 1L;

	// 主界面item所对应的 type
	public final static int TYPE_SECTION = 1;

	public final static int TYPE_ITEM_BODYINDEX = 0;
	public final static int TYPE_ITEM_BODYMEASURE = 2;
	public final static int TYPE_ITEM_SPORTDATA = 3;
	public final static int TYPE_ITEM_BODYINDEX_MERGE = 4;
	public final static int TYPE_ITEM_WEIGHTING_WARN = 5;
	public final static int TYPE_ITEM_BODYMEASURE_MERGE = 6;
	public final static int TYPE_ITEM_DATA_CLAIM = 7;
	public final static int TYPE_ITEM_WEIGHT_V = 8;
	public final static int TYPE_ITEM_FAT_V = 9;
	public final static int TYPE_ITEM_LOSEWEIGHT = 10;	// 模板
	public final static int TYPE_ITEM_PEDOMETERREMIND = 11; //计步tip更高超出更换头像
	public final static int TYPE_ITEM_CHANGE_ICON = 12;				// 变更头像
	public static final int TYPE_ITEM_PROMPT_TO_REGISTER = 13;		// 提示成人注册
	public static final int TYPE_ITEM_PEDOMETER_STATE = 14;			// 计步开启状态
	public static final int TYPE_ITEM_LITTLEKID = 15;					// 小孩主页背景
	public static final int TYPE_ITEM_ADULT = 16;					// 成人主页背景
	public static final int TYPE_ITEM_SOLONG_NOTTOUSE = 17;			// 长时间未使用
	public static final int TYPE_ITEM_SOMANYUSERS = 18;			//该设备已有多个用户使用
	public static final int TYPE_ITEM_DELETEDATA = 19;  // 删除数据
	public static final int TYPE_ITEM_PROMPT_TO_REGISTER_S3=20;
	public static final int TYPE_ITEM_S3=21;
	public final static int TYPE_ITEM_ONLYHAS_JD = 22;  // 筛选时仅有称体重的状态
	public final static int TYPE_ITEM_ADULT_WAVE = 23;  //静止不动的波浪
	/**
	 * Codes 0 through 23 are all in use, with TYPE_SECTION taking 1, so this count of 24 equals
	 * the number of distinct codes and must grow when a new code is added.
	 */
	public final static int TYPE_COUNT = 24;

	protected int type;
	/**
	 * Set to the type whenever the type is set, and can be given a different value afterwards
	 * through setViewType.
	 */
	private int viewType;

	protected int sectionPosition;
	protected int listPosition;
	protected long time;
	/**
	 * Starts as an empty string, so getTimeStr returns null only if setTimeStr(null) is called.
	 */
	protected String timeStr = "";
	private long localId;

	private int mCollapsedHeight;
	private int mExpandedHeight;

	private boolean mIsExpanded = false;

	protected  int tip_time_tag_src;

	/**
	 * Also resets viewType to the type, undoing any earlier setViewType.
	 */
	public void setTypeAndSectionPositionAndListPosition(int type, int sectionPosition,
			int listPosition) {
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

	public void setViewType(int viewType){
		this.viewType = viewType;
	}

	public int getViewType(){
		return  viewType;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
		// timeStr is recomputed here, so text passed to setTimeStr before setTime is lost; call
		// setTimeStr afterwards to keep custom text.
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
	 * Chooses one of five drawables from the hour of the timestamp: before 4, 4 to 10, 11 to 15,
	 * 16 to 19, and 20 onward. For example, hour 15 fails the first two tests and stops at hour <
	 * 16, giving tag 3. The argument is not stored in the time field.
	 */
	public void setTip_time_tag_src(long time) {

		int hour = DateUtils.getHourByTimestamp(time);
		if(hour < 4){
			tip_time_tag_src = R.drawable.dy_cell_time_tag_1;
		}else if(hour < 11){
			tip_time_tag_src = R.drawable.dy_cell_time_tag_2;
		}else if(hour < 16){
			tip_time_tag_src = R.drawable.dy_cell_time_tag_3;
		}else if(hour < 20){
			tip_time_tag_src = R.drawable.dy_cell_time_tag_4;
		}else{
			tip_time_tag_src = R.drawable.dy_cell_time_tag_5;
		}
	}

	public int getSectionPosition() {
		return sectionPosition;
	}

	public int getListPosition() {
		return listPosition;
	}

	/**
	 * Each add or reduce call shifts a position by exactly one with no bounds check, so reducing
	 * past zero gives a negative position.
	 */
	public void addSectionPosition() {
		this.sectionPosition += 1;
	}

	public void addListPosition() {
		this.listPosition += 1;
	}

	public void reduceSectionPosition() {
		this.sectionPosition -= 1;
	}

	public void reduceListPosition() {
		this.listPosition -= 1;
	}

	/**
	 * The expanded flag and the two heights are only stored here; nothing in this class picks a
	 * height from the flag.
	 */
	public boolean isExpanded() {
		return mIsExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.mIsExpanded = isExpanded;
	}

	public int getCollapsedHeight() {
		return mCollapsedHeight;
	}

	public void setCollapsedHeight(int collapsedHeight) {
		this.mCollapsedHeight = collapsedHeight;
	}

	public int getExpandedHeight() {
		return mExpandedHeight;
	}

	public void setExpandedHeight(int expandedHeight) {
		this.mExpandedHeight = expandedHeight;
	}

}
