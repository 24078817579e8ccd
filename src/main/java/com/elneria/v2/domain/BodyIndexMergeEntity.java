/*
 * Groups one day's measurements into a single list item of type 4 that shows an averaged entry and
 * keeps the full list for expansion. The constructor and removeBodyIndexFromBodyIndexsByPosition
 * both refresh avgBodyIndex through BodyIndexEntity.getAvgValueByArrayList, which expects the list
 * in descending time order.
 */
package com.elneria.v2.domain;

import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.v2.widget.InsertListView.OnSizeChangedListener;

import java.util.ArrayList;

/**
 * 按显示要求进行合并的entity（一天有多条数据，只显示当天的平均数，点击放大后才显示当天数据中的所有信息）
 */
public class BodyIndexMergeEntity extends Item  implements OnSizeChangedListener{
	private static final long serialVersionUID = 1L;
	private BodyIndexEntity avgBodyIndex;
	private ArrayList<BodyIndexEntity> bodyIndexs;
	public BodyIndexMergeEntity(ArrayList<BodyIndexEntity> bodyIndexs){
		super();
		this.bodyIndexs = bodyIndexs;
		// An empty list yields a null average and no time label; a null list fails at the size
		// check.
		avgBodyIndex = BodyIndexEntity.getAvgValueByArrayList(bodyIndexs);
		if(bodyIndexs.size() > 0){
			time = bodyIndexs.get(0).getTime();
			// The label runs from the earliest to the latest time on two lines, for example
			// "08:10-\n21:30".
			timeStr = DateUtils
					.changeTimeStampToFormatTime(
							bodyIndexs.get(bodyIndexs.size() - 1)
									.getTime(), "HH:mm")
					+ "-\n"
					+ DateUtils
							.changeTimeStampToFormatTime(
									bodyIndexs.get(0).getTime(),
									"HH:mm");
		}
		setType(4);
	}

	public BodyIndexEntity getAvgBodyIndex() {
		return avgBodyIndex;
	}

	public void setAvgBodyIndex(BodyIndexEntity avgBodyIndex) {
		this.avgBodyIndex = avgBodyIndex;
	}

	public ArrayList<BodyIndexEntity> getBodyIndexs() {
		return bodyIndexs;
	}

	public void setBodyIndexs(ArrayList<BodyIndexEntity> bodyIndexs) {
		this.bodyIndexs = bodyIndexs;
	}

	/**
	 * An out-of-range position removes nothing but still recomputes the average. Returns true once
	 * the list is empty, so the caller can drop this merged item.
	 */
	public boolean removeBodyIndexFromBodyIndexsByPosition(int pos) {
		boolean need_remove = false;
		if (pos >= 0 && pos < bodyIndexs.size()) {
			bodyIndexs.remove(pos);
		}
		if (bodyIndexs.size() > 0) {
			avgBodyIndex = BodyIndexEntity.getAvgValueByArrayList(bodyIndexs);
		} else {
			need_remove = true;
		}
		return need_remove;
	}

	@Override
	public void onSizeChanged(int h) {
		setExpandedHeight(h);	
	}

}
