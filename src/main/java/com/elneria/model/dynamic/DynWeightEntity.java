package com.elneria.model.dynamic;

import android.net.Uri;

/**
 * The weighing of a timeline row, as the row shows it: the texts of an abnormal reading, the
 * landmark icons (ms_icons) and whether the weight line is marked (labelMarker).
 */
public class DynWeightEntity {
	public String weight;
	public String bodyFat;
	public String body_fat_original;
	public int abnormalFlag;
	public boolean byHand;
	public Uri[] ms_icons;
	public int labelMarker;
	public String errorTitle;
	public String errorInfor;
	public String mainButton;
	public String leftButton;


	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setBodyFat(String bodyFat) {
		this.bodyFat = bodyFat;
	}

	public void setBody_fat_original(String body_fat_original) {
		this.body_fat_original = body_fat_original;
	}

	public int getAbnormalFlag() {
		return abnormalFlag;
	}

	public void setAbnormalFlag(int abnormalFlag) {
		this.abnormalFlag = abnormalFlag;
	}

	public void setByHand(boolean byHand) {
		this.byHand = byHand;
	}
}
