/*
 * Groups several body-measurement records into one list row that shows their average and the
 * clock-time span they cover. The constructor computes the average, the "HH:mm-\nHH:mm" span and
 * the row time from the first and last entries of the list, in list order, and sets the row type
 * to 6. Removing an entry recomputes the span and average, but only while more than one entry
 * remains. The list notifies the row of its expanded height through onSizeChanged.
 */
package com.elneria.v2.domain;

import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.v2.widget.InsertListView.OnSizeChangedListener;

import java.util.ArrayList;

/**
 * 体测记录合并类，由于时间范围的merge。
 */
public class BodyMeasuteMergeEntity  extends Item implements OnSizeChangedListener{

	private static final long serialVersionUID = 1L;

	/**
	 * 合并的数据对象
	 */
	private ArrayList<BodyMeasureEntity> bodyMeasureIndexs;
	/**
	 * 合并的数据的平均值
	 */
	private BodyMeasureEntity avgBodyMeasureIndex;

	/**
	 * 构造合并数据
	 * 
	 * @param bodyMeasureIndexs
	 *            合并的数据列表
	 */
	public BodyMeasuteMergeEntity(ArrayList<BodyMeasureEntity> bodyMeasureIndexs) {
		// The list is stored by reference, so later changes made by the caller show up here
		// without the average or span being recomputed.
		this.bodyMeasureIndexs = bodyMeasureIndexs;
		// 计算平均值
		avgBodyMeasureIndex = BodyMeasureEntity.getAvgValueByArrayList(bodyMeasureIndexs);
		// With an empty list, timeStr and time keep their inherited values. For example, entries
		// at 08:05, 08:20 and 08:40 give "08:05-\n08:40" and the time of the 08:05 entry.
		if(bodyMeasureIndexs.size()>0){
			this.timeStr = DateUtils.changeTimeStampToFormatTime(bodyMeasureIndexs.get(0).getTime(), "HH:mm")
			+ "-\n" + DateUtils.changeTimeStampToFormatTime(bodyMeasureIndexs.get((bodyMeasureIndexs.size() - 1)).getTime(),
					"HH:mm");
			this.time = bodyMeasureIndexs.get(0).getTime();
		}	
		this.setType(6);
	}

	/**
	 * 获取合并数据的平均值
	 * 
	 * @return 体测数据实体对象
	 */
	public BodyMeasureEntity getAvgBodyIndex() {
		return avgBodyMeasureIndex;
	}

	/**
	 * 设置计算后的体测数据的平均值
	 * 
	 * @param avgBodyIndex
	 *            计算后的平均值
	 */
	public void setAvgBodyIndex(BodyMeasureEntity avgBodyIndex) {
		// Only replaces the stored average. Nothing keeps it in step with the list.
		this.avgBodyMeasureIndex = avgBodyIndex;
	}

	/**
	 * 获取合并的数据列表
	 * 
	 * @return 合并的数据列表
	 */
	public ArrayList<BodyMeasureEntity> getBodyMeasureIndexs() {
		return bodyMeasureIndexs;
	}

	/**
	 * 设置合并的数据列表
	 * 
	 * @param bodymeasureIndexs
	 *            合并后的数据列表
	 */
	public void setBodyMeasureIndexs(ArrayList<BodyMeasureEntity> bodymeasureIndexs) {
		// Neither timeStr nor the average is recomputed here. Use
		// removeBodyIndexFromBodyIndexsByPosition, or set the average yourself, to keep them in
		// step.
		this.bodyMeasureIndexs = bodymeasureIndexs;
	}

	/**
	 * 从合并的体测列表删除一个数据
	 * 
	 * @param index
	 *            删除的数据脚标
	 */
	public void removeBodyIndexFromBodyIndexsByPosition(int index) {
		bodyMeasureIndexs.remove(index);
		// With one entry or none left, timeStr and the average keep the values they had before
		// this removal. An index outside the list throws from ArrayList.remove before anything is
		// recomputed.
		if (bodyMeasureIndexs.size() > 1) {
			this.timeStr = DateUtils.changeTimeStampToFormatTime(bodyMeasureIndexs.get(0).getTime(), "HH:mm")
			+ "-\n" + DateUtils.changeTimeStampToFormatTime(bodyMeasureIndexs.get((bodyMeasureIndexs.size() - 1)).getTime(),
					"HH:mm");
			avgBodyMeasureIndex = BodyMeasureEntity.getAvgValueByArrayList(bodyMeasureIndexs);
		}
	}

	/* (non-Javadoc)
	 * @see com.elneria.v2.widget.InsertListView.OnSizeChangedListener#onSizeChanged(int)
	 */
	@Override
	public void onSizeChanged(int height) {
		// Stores the height reported by the list view on the inherited item state.
		this.setExpandedHeight(height);
	}
}
