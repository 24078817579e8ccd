/*
 * Public-field holder for one walking summary entry; the four TYPE_ constants give the codes 0 to
 * 3 for its type field.
 */
package com.elneria.model.trend;

import com.elneria.model.dynamic.PedometerDataEntity;

public class WalkInfoEntity {
	public static final int TYPE_STEP =0;
	public static final int TYPE_BURNTIME =1;
	public static final int TYPE_CAL =2;
	public static final int TYPE_MILE =3;

	public String title;
	public String step;
	public String unit;
	public int icon;
	public PedometerDataEntity entity;
	public boolean nodata;
	public int type;
	public String time;
}
