/*
 * One pedometer activity segment for a role: step count, start and end timestamps, mileage,
 * calorie, sport time, activity type, upload flag and a bundle id. HH:mm display strings are
 * stored alongside the timestamps.
 */
package com.elneria.model.dynamic;

public class PedometerDetailEntity {

	/**
	 * 角色ID
	 */
	private long role_id;
	/**
	 * 步数
	 */
	private int step;
	/**
	 * 开始时间
	 */
	private long start_time;
	/**
	 * 结束时间
	 */
	private long end_time;
	/**
	 * 里程
	 */
	private float mileage;
	/**
	 * 卡路里
	 */
	private float calorie;
	/**
	 * 活动状态
	 */
	private int activity_type;
	/**
	 * 时长
	 */
	private float sport_time;

	/**
	 * 是否上传到服务器 0未上传，1上传成功
	 */
	private int is_upload;
	/**
	 * 可根据时间戳转换   时间格式为HH:mm
	 */
	private String start_time_format = "";
	/**
	 * Like start_time_format, starts empty and changes only through its setter.
	 */
	private String end_time_format = "";


	/**
	 * Null until set.
	 */
	private String bundleId;

	public String getStart_time_format() {
		return start_time_format;
	}

	public void setStart_time_format(String start_time_format) {
		this.start_time_format = start_time_format;
	}

	public String getEnd_time_format() {
		return end_time_format;
	}

	public void setEnd_time_format(String end_time_format) {
		this.end_time_format = end_time_format;
	}

	public long getRole_id() {
		return role_id;
	}

	public void setRole_id(long role_id) {
		this.role_id = role_id;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public long getStart_time() {
		return start_time;
	}

	/**
	 * Setting a timestamp does not update its HH:mm string; the two are stored independently.
	 */
	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public float getMileage() {
		return mileage;
	}

	public void setMileage(float mileage) {
		this.mileage = mileage;
	}

	public float getCalorie() {
		return calorie;
	}

	public void setCalorie(float calorie) {
		this.calorie = calorie;
	}

	public int getActivity_type() {
		return activity_type;
	}

	public void setActivity_type(int activity_type) {
		this.activity_type = activity_type;
	}

	public float getSport_time() {
		return sport_time;
	}

	public void setSport_time(float sport_time) {
		this.sport_time = sport_time;
	}

	/**
	 * Raw flag value; Is_upload gives the boolean view.
	 */
	public int getIs_upload() {
		return is_upload;
	}

	/**
	 *
	 * @return 包名
	 */
	public String getBundleId() {
		return bundleId;
	}

	public void setBundleId(String bundleId) {
		this.bundleId = bundleId;
	}

	/**
	 * True only when is_upload is exactly 1, so 0 and any other value read as not uploaded.
	 */
	public boolean Is_upload(){
		if(is_upload==1){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Stores the value as given, without limiting it to 0 or 1.
	 */
	public void setIs_upload(int is_upload) {
		this.is_upload = is_upload;

	}

	/**
	 * Each field appears twice, once read directly and once through its getter, followed by the
	 * Is_upload result. The format strings and bundleId are omitted.
	 */
	@Override
	public String toString() {
		return "PedometerDetailEntity [role_id=" + role_id + ", step=" + step
				+ ", start_time=" + start_time + ", end_time=" + end_time
				+ ", mileage=" + mileage + ", calorie=" + calorie
				+ ", activity_type=" + activity_type + ", sport_time="
				+ sport_time + ", is_upload=" + is_upload + ", getRole_id()="
				+ getRole_id() + ", getStep()=" + getStep()
				+ ", getStart_time()=" + getStart_time() + ", getEnd_time()="
				+ getEnd_time() + ", getMileage()=" + getMileage()
				+ ", getCalorie()=" + getCalorie() + ", getActivity_type()="
				+ getActivity_type() + ", getSport_time()=" + getSport_time()
				+ ", getIs_upload()=" + getIs_upload() + ", Is_upload()="
				+ Is_upload() + "]";
	}

}
