/*
 * Holds one set of body circumference readings (chest, waist, rump, thigh) as list item type 2,
 * along with the role and server fields it is stored under. getAvgValueByArrayList merges a
 * time-descending list of one day's entries into one entry. It averages each measure over only
 * that measure's positive readings.
 */
package com.elneria.v2.domain;

import com.elneria.commonlibrary.util.DateUtils;

import java.util.ArrayList;

public class BodyMeasureEntity extends Item {
	public static final int INVALID_DATA = -1000;
	private static final long serialVersionUID = 1L;
	private long id;
	private long role_id;
	private float rump_measure;
	private float chest_measure;
	private float waist_measure;
	private float thigh_measure;
	private long update_time;// 云端更新时间
	private long server_time;
	private long server_id;
	
	
	
	public BodyMeasureEntity() {
		super();
		setType(2);
	}

	@Override
	public void setTime(long time) {
		// Keeps the item's tip time tag source in step with its time.
		super.setTip_time_tag_src(time);
		super.setTime(time);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getRole_id() {
		return role_id;
	}

	public void setRole_id(long role_id) {
		this.role_id = role_id;
	}

	public float getChest_measure() {
		return chest_measure;
	}

	public void setChest_measure(float chest_measure) {
		this.chest_measure = chest_measure;
	}

	public float getWaist_measure() {
		return waist_measure;
	}

	public void setWaist_measure(float waist_measure) {
		this.waist_measure = waist_measure;
	}

	public float getRump_measure() {
		return rump_measure;
	}

	public void setRump_measure(float rump_measure) {
		this.rump_measure = rump_measure;
	}

	public float getThigh_measure() {
		return thigh_measure;
	}

	public void setThigh_measure(float thigh_measure) {
		this.thigh_measure = thigh_measure;
	}

	public long getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}

	public long getServer_time() {
		return server_time;
	}

	public void setServer_time(long server_time) {
		this.server_time = server_time;
	}

	public long getServer_id() {
		return server_id;
	}

	public void setServer_id(long server_id) {
		this.server_id = server_id;
	}

	/**
	 * Expects the list in descending time order. A single-element list returns that same instance,
	 * and a null or empty list returns null.
	 */
	public static BodyMeasureEntity getAvgValueByArrayList(
			ArrayList<BodyMeasureEntity> lists) {
		BodyMeasureEntity bodyMeasureEntity = null;
		if (lists != null && lists.size() == 1)
			return lists.get(0);
		else if (lists == null || lists.size() <= 0)
			return null;
		// The last element is the earliest measurement, and it is used to decide whether the group
		// falls on today.
		BodyMeasureEntity avgBodyMeasureEntity = lists.get(lists.size() - 1);
		long daysDiff = DateUtils
				.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(
						System.currentTimeMillis(),
						avgBodyMeasureEntity.getTime());
		// 如果测量时间与今天的差为零则表示是今天，直接取最后的那个值(即测量时间最早的那个值)
		if (daysDiff == 0) {
			avgBodyMeasureEntity.setTime(lists.get(0).getTime());
			return avgBodyMeasureEntity;
		}
		bodyMeasureEntity = new BodyMeasureEntity();
		// For other days a new entity is built, stamped with the latest measurement's time.
		bodyMeasureEntity.setTime(lists.get(0).getTime());
		float rump_measure = 0, chest_measure = 0, waist_measure = 0, thigh_measure = 0;
		int rumpCount, chestCount, waistCount, thighCount;
		rumpCount = chestCount = waistCount = thighCount = 0;
		for (BodyMeasureEntity bodyMeasureEntityNext : lists) {
			// Readings of zero or below are skipped for that measure only, so chest readings 90, 0
			// and 92 average to 91.
			if (bodyMeasureEntityNext.getChest_measure() > 0) {
				chest_measure += bodyMeasureEntityNext.getChest_measure();
				chestCount++;
			}
			if (bodyMeasureEntityNext.getWaist_measure() > 0) {
				waist_measure += bodyMeasureEntityNext.getWaist_measure();
				waistCount++;
			}
			if (bodyMeasureEntityNext.getRump_measure() > 0) {
				rump_measure += bodyMeasureEntityNext.getRump_measure();
				rumpCount++;
			}
			if (bodyMeasureEntityNext.getThigh_measure() > 0) {
				thigh_measure += bodyMeasureEntityNext.getThigh_measure();
				thighCount++;
			}
		}

		// A measure with no positive reading keeps its default of 0 in the merged entity.
		if (chestCount > 0) {
			bodyMeasureEntity.setChest_measure(chest_measure / chestCount);
		}
		if (waistCount > 0) {
			bodyMeasureEntity.setWaist_measure(waist_measure / waistCount);
		}
		if (rumpCount > 0) {
			bodyMeasureEntity.setRump_measure(rump_measure / rumpCount);
		}
		if (thighCount > 0) {
			bodyMeasureEntity.setThigh_measure(thigh_measure / thighCount);
		}
		return bodyMeasureEntity;
	}


}
