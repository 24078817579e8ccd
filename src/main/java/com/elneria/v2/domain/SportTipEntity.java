/*
 * Extends Item with a pedometer record id, current and goal step counts and a mileage value, each
 * held as given with no progress computed between them.
 */
package com.elneria.v2.domain;

public class SportTipEntity extends Item {
	private static final long serialVersionUID = 1L;
	private int pedometer_data_id; //运动数据id
	private long currentStep; //当前步数
	private long goalStep; //目标步数
	private float mileage;
	
	
    /**
     * Calls the inherited setType with 3, so every new instance starts with that type; a later
     * setType call replaces it.
     */
    public SportTipEntity() {
    	setType(3);
    }



	public int getPedometer_data_id() {
		return pedometer_data_id;
	}



	public void setPedometer_data_id(int pedometer_data_id) {
		this.pedometer_data_id = pedometer_data_id;
	}



	public long getCurrentStep() {
		return currentStep;
	}



	public void setCurrentStep(long currentStep) {
		this.currentStep = currentStep;
	}



	public long getGoalStep() {
		return goalStep;
	}



	public void setGoalStep(long goalStep) {
		this.goalStep = goalStep;
	}



	public float getMileage() {
		return mileage;
	}



	public void setMileage(float mileage) {
		this.mileage = mileage;
	}
	
	
	
}
