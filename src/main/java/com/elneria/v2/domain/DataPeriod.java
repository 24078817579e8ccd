/*
 * Plain holder for one data point over a period: weight, fat, muscle, an integer BMR and the time
 * of the data.
 */
package com.elneria.v2.domain;

public class DataPeriod {
	private float weight;
	private float fat;
	private float muscle;
	/**
	 * BMR is kept as an int, while the other measures are floats.
	 */
	private int bmr;
    private long dataTime;
	public float GetWeight(){
		return this.weight;
	}	
	public void SetWeight(float weight){
		this.weight = weight;
	}

	public float GetFat(){
		return this.fat;
	}	
	public void SetFat(float fat){
		this.fat = fat;
	}

	public float GetMuscle(){
		return this.muscle;
	}	
	public void SetMuscle(float muscle){
        this.muscle = muscle;
	}
	
	public int GetBMR(){
		return this.bmr;
	}
	public void SetBMR(int bmr){
		this.bmr = bmr;
	}

    public long getDataTime() {
        return dataTime;
    }

    public void setDataTime(long dataTime) {
        this.dataTime = dataTime;
    }


}
