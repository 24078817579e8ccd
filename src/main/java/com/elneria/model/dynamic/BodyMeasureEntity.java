/*
 * Holds one set of six body girth measurements plus database, server and role ids and timestamps,
 * on top of the Item base it extends. Each constructor sets the Item type, which is 2 unless the
 * caller passes one in. Callers read a single girth by numeric code through getMeasureData.
 * getAvgValueByArrayList folds the entries of one period into one entry, and sometimes returns an
 * input object rather than a new one. A zero girth counts as not measured: averaging skips it, and
 * isNull treats a record with all six at zero as empty.
 */
package com.elneria.model.dynamic;

import com.elneria.commonlibrary.util.DateUtils;

import java.util.ArrayList;

public class BodyMeasureEntity extends Item {
	public static final int INVALID_DATA= -1000;
	private static final long serialVersionUID = 1L;
	/**
	 * Stays -1 until a database id is set, either through setId or through the (type, id)
	 * constructor.
	 */
	private long id= -1;		//数据库_id
	private long server_id;
	private long role_id;
	private long update_time;
	private long server_time;
    private float chest_measure;
    private float waist_measure;
    private float rump_measure;
    private float thigh_measure;
    private float leg_measure;
    private float arm_measure;
    
    
	public BodyMeasureEntity(float chest_measure, float waist_measure,
			float rump_measure, float thigh_measure, float leg_measure, float arm_measure) {
		super();
		setType(2);
		this.chest_measure = chest_measure;
		this.waist_measure = waist_measure;
		this.rump_measure = rump_measure;
		this.thigh_measure = thigh_measure;
		this.leg_measure = leg_measure;
		this.arm_measure = arm_measure;
	}
	public BodyMeasureEntity() {
		super();
		setType(2);
	}
	/** A record named by its kind and its id, as the girth page's delete hands them on. */
	public BodyMeasureEntity(int type, long id) {
		super();
		setType(type);
		this.id = id;
	}


	/**
	 * Writes the same timestamp to the tip time tag source, the Item time and the local time, so
	 * all three hold the same value after this call.
	 */
	@Override
	public void setTime(long time) {
		super.setTip_time_tag_src(time);
		super.setTime(time);
		this.setLocal_time(time);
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

	public float getArm_measure() {
		return arm_measure;
	}
	public void setArm_measure(float arm_measure) {
		this.arm_measure = arm_measure;
	}
	public float getLeg_measure() {
		return leg_measure;
	}
	public void setLeg_measure(float leg_measure) {
		this.leg_measure = leg_measure;
	}
	/**
	 * 根据传入的型代码返回相应数值
	 */
	public float getMeasureData(int typeCode){
		// Codes 9 to 12 map to chest, waist, rump and thigh, 16 maps to arm and 17 to leg. Any
		// other code returns 0, which looks the same as an unmeasured girth.
		switch (typeCode) {
			case 9:
				return getChest_measure();
			case 10:
				return getWaist_measure();
			case 11:
				return getRump_measure();
			case 12:
				return getThigh_measure();
			case 17:
				return getLeg_measure();
			case 16://Arm
				return getArm_measure();

			default:
				return 0;
		}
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
	 * A null or empty list returns null. A one-element list returns its only element, the same
	 * object. Otherwise the result takes the first element's time and the last element decides
	 * recency, so the list order decides which times are used.
	 */
	public static BodyMeasureEntity getAvgValueByArrayList(ArrayList<BodyMeasureEntity> dataInCurPeriod){

		BodyMeasureEntity target = null;
		if(dataInCurPeriod != null && dataInCurPeriod.size() == 1){
			return dataInCurPeriod.get(0);
		}
		if(dataInCurPeriod!= null && dataInCurPeriod.size() > 0){
				BodyMeasureEntity lastBodyMeasure = dataInCurPeriod.get(dataInCurPeriod.size() - 1);
				long currentTimeStamp = System.currentTimeMillis();
				long lastMearsTimeStamp = lastBodyMeasure.getTime();
				long daysOfCurTimeStampAndMearsTimeStampDiff = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(currentTimeStamp, lastMearsTimeStamp);
				// When DateUtils counts zero days between now and the last entry, that last entry
				// is returned as is. Its time is first overwritten with the first entry's time, so
				// the object in the caller's list is changed.
				if(daysOfCurTimeStampAndMearsTimeStampDiff == 0){
					lastBodyMeasure.setTime(dataInCurPeriod.get(0).getTime());
					return lastBodyMeasure;
				} else {
					// A fresh entity starts with every girth at 0. A girth with no positive value
					// in the list keeps 0, so isNull can be true for the result.
					target = new BodyMeasureEntity();
					target.setTime(dataInCurPeriod.get(0).getTime());
					
					float avgChest = 0;
					int flagChest = 0;
					float avgWaist = 0;
					int flagWaist = 0;
					float avgRump = 0;
					int flagRump = 0;
					float avgThigh = 0;
					int flagThigh = 0;
					float avgLeg = 0;
					int flagLeg = 0;
					float avgArm = 0;
					int flagArm = 0;
					
					// Each field averages only its values above 0. For example, chest values 80, 0
					// and 90 give 85.
					for (BodyMeasureEntity bodymeasure : dataInCurPeriod) {
						if(bodymeasure.getChest_measure() > 0){
							avgChest = avgChest + bodymeasure.getChest_measure();
							flagChest++;
						}
						
						if(bodymeasure.getWaist_measure() > 0){
							avgWaist = avgWaist + bodymeasure.getWaist_measure();
							flagWaist++;
						}
						
						if(bodymeasure.getRump_measure() > 0){
							avgRump = avgRump + bodymeasure.getRump_measure();
							flagRump++;
						}
						
						if(bodymeasure.getThigh_measure() > 0){
							avgThigh = avgThigh + bodymeasure.getThigh_measure();
							flagThigh++;
						}
						
						if(bodymeasure.getLeg_measure() > 0){
							avgLeg = avgLeg + bodymeasure.getLeg_measure();
							flagLeg++;
						}
						
						if(bodymeasure.getArm_measure() > 0){
							avgArm = avgArm + bodymeasure.getArm_measure();
							flagArm++;
						}
					}
					// Each count is checked before dividing, so a field with no positive values
					// never divides by zero. The int count is widened to float for the division.
					if(flagChest > 0)
						target.setChest_measure(avgChest / flagChest);
					if(flagWaist > 0)
						target.setWaist_measure(avgWaist / flagWaist);
					if(flagRump > 0)
						target.setRump_measure(avgRump / flagRump);
					if(flagThigh > 0)
						target.setThigh_measure(avgThigh / flagThigh);
					if(flagLeg > 0)
						target.setLeg_measure(avgLeg / flagLeg);
					if(flagArm > 0)
						target.setArm_measure(avgArm / flagArm);
				}
			}
		
		return target;
	}
	
	/**
	 * Uses exact float equality, so any nonzero girth, even a negative one, makes the record
	 * non-empty.
	 */
	public boolean isNull(){
		if(chest_measure == 0 &&
				waist_measure == 0 &&
				rump_measure == 0 &&
				thigh_measure == 0 &&
				leg_measure == 0 &&
				arm_measure == 0){
			return true;
		}else{
			return false; 
		}
	}

	@Override
	public String toString() {
		return "BodyMeasureEntity [id=" + id + ", role_id=" + role_id
				+ ", chest_measure=" + chest_measure + ", waist_measure="
				+ waist_measure + ", rump_measure=" + rump_measure
				+ ", thigh_measure=" + thigh_measure + ", update_time="
				+ update_time + ", server_time=" + server_time + ", server_id="
				+ server_id + "]";
	}

}
