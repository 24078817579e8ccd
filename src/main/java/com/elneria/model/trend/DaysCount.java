/*
 * Parcelable per-day record holding Count, weightCount, time_period, startTime, localDate and
 * sortingIndex. writeToParcel and the Parcel constructor use the same fixed order of four ints and
 * two longs, and CREATOR lets the framework rebuild an instance from a Parcel.
 */
package com.elneria.model.trend;

import android.os.Parcel;
import android.os.Parcelable;

public class DaysCount implements Parcelable{
	private int Count; //每天有多少条数据
	private int weightCount; //每天的有效称重数据
	private int time_period;
	private long startTime;
	private long localDate;
	private int sortingIndex;
	
	public long getLocalDate() {
		return localDate;
	}

	public void setLocalDate(long localDate) {
		this.localDate = localDate;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public int getSortingIndex() {
		return sortingIndex;
	}

	public void setSortingIndex(int sortingIndex) {
		this.sortingIndex = sortingIndex;
	}

	public int getCount() {
		return Count;
	}

	/**
	 * Writes the capitalized Count field that getCount and the parcel code read.
	 */
	public void setCount(int count) {
		this.Count = count;
	}

	public int getTime_period() {
		return time_period;
	}

	public void setTime_period(int time_period) {
		this.time_period = time_period;
	}

	public int getWeightCount() {
		return weightCount;
	}

	public void setWeightCount(int weightCount) {
		this.weightCount = weightCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Wire order is Count, weightCount, time_period, startTime, localDate, sortingIndex; each
		// writeInt and writeLong needs a matching readInt or readLong in the same position, or the
		// offsets drift.
		dest.writeInt(this.Count);
		dest.writeInt(this.weightCount);
		dest.writeInt(this.time_period);
		dest.writeLong(this.startTime);
		dest.writeLong(this.localDate);
		dest.writeInt(this.sortingIndex);
	}

	public DaysCount() {
	}

	protected DaysCount(Parcel in) {
		this.Count = in.readInt();
		this.weightCount = in.readInt();
		this.time_period = in.readInt();
		this.startTime = in.readLong();
		this.localDate = in.readLong();
		this.sortingIndex = in.readInt();
	}

	public static final Parcelable.Creator<DaysCount> CREATOR = new Parcelable.Creator<DaysCount>() {
		@Override
		public DaysCount createFromParcel(Parcel source) {
			return new DaysCount(source);
		}

		@Override
		public DaysCount[] newArray(int size) {
			return new DaysCount[size];
		}
	};
}
