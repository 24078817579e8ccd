package com.elneria.widget.trend;

import android.content.Context;
import android.util.AttributeSet;

import com.elneria.trend.view.BabyTrendGroup;

/**
 * The baby growth chart of the older baby trend screen; it is the baby trend chart
 * (BabyTrendGroup). Point is one day of a baby's measurements on it.
 */
public class NewTrendGroup extends BabyTrendGroup {

	public NewTrendGroup(Context context) {
		super(context);
	}

	public NewTrendGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The mean of one day's readings (value; gvalue, the same mean times the unit's factor), how
	 * many readings it holds, the day, and the text shown over it (only the last point of each
	 * two-week span carries one).
	 */
	public static class Point {
		public float value;
		private float gvalue;
		private long local_time;
		private int num;
		private String valueStr;

		public float getValue() {
			return value;
		}

		public void setValue(float value) {
			this.value = value;
		}

		public float getGvalue() {
			return gvalue;
		}

		public void setGvalue(float gvalue) {
			this.gvalue = gvalue;
		}

		public long getLocal_time() {
			return local_time;
		}

		public void setLocal_time(long local_time) {
			this.local_time = local_time;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public String getValueStr() {
			return valueStr;
		}

		public void setValueStr(String valueStr) {
			this.valueStr = valueStr;
		}
	}
}
