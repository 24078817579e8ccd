package com.elneria.model.visitor;

/**
 * One guest measurement, as visitor/upload sends it and visitor/loadingVisitorData gives it back
 * (time in seconds, height in metres, birthday yyyy-MM-dd).
 */
public class VisitorMeasureModel extends VisitorBaseModel {
	private int id;
	private long userId;
	private int sex;
	private float height;
	private String birthday;
	private int age;
	private float weight;
	private float bodyFat;
	private float visceralFatLevel;
	private float muscleRace;
	private float waterRace;
	private float skeletalMuscle;
	private float bodyAge;
	private float boneMass;
	private float basicMetabolism;
	private float subcutaneousFat;
	private float bmi;
	private long time;
	private int abnormalFlag;
	private int electricResistance;
	private String mac;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public float getBodyFat() {
		return bodyFat;
	}

	public void setBodyFat(float bodyFat) {
		this.bodyFat = bodyFat;
	}

	public float getVisceralFatLevel() {
		return visceralFatLevel;
	}

	public void setVisceralFatLevel(float visceralFatLevel) {
		this.visceralFatLevel = visceralFatLevel;
	}

	public float getMuscleRace() {
		return muscleRace;
	}

	public void setMuscleRace(float muscleRace) {
		this.muscleRace = muscleRace;
	}

	public float getWaterRace() {
		return waterRace;
	}

	public void setWaterRace(float waterRace) {
		this.waterRace = waterRace;
	}

	public float getSkeletalMuscle() {
		return skeletalMuscle;
	}

	public void setSkeletalMuscle(float skeletalMuscle) {
		this.skeletalMuscle = skeletalMuscle;
	}

	public float getBodyAge() {
		return bodyAge;
	}

	public void setBodyAge(float bodyAge) {
		this.bodyAge = bodyAge;
	}

	public float getBoneMass() {
		return boneMass;
	}

	public void setBoneMass(float boneMass) {
		this.boneMass = boneMass;
	}

	public float getBasicMetabolism() {
		return basicMetabolism;
	}

	public void setBasicMetabolism(float basicMetabolism) {
		this.basicMetabolism = basicMetabolism;
	}

	public float getSubcutaneousFat() {
		return subcutaneousFat;
	}

	public void setSubcutaneousFat(float subcutaneousFat) {
		this.subcutaneousFat = subcutaneousFat;
	}

	public float getBmi() {
		return bmi;
	}

	public void setBmi(float bmi) {
		this.bmi = bmi;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getAbnormalFlag() {
		return abnormalFlag;
	}

	public void setAbnormalFlag(int abnormalFlag) {
		this.abnormalFlag = abnormalFlag;
	}

	public int getElectricResistance() {
		return electricResistance;
	}

	public void setElectricResistance(int electricResistance) {
		this.electricResistance = electricResistance;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
}
