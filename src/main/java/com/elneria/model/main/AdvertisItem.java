package com.elneria.model.main;

/**
 * A splash advert of the start (times in seconds); displayNum: how often it may show.
 */
public class AdvertisItem {
	private String id;
	private String activitySn;
	private long startTime;
	private long endTime;
	private int dsiplayType;
	private int displayNum;
	private String shieldSplashIds;
	private String imgUrl;
	private String link;
	private String imageId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getActivitySn() {
		return activitySn;
	}

	public void setActivitySn(String activitySn) {
		this.activitySn = activitySn;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getDsiplayType() {
		return dsiplayType;
	}

	public void setDsiplayType(int dsiplayType) {
		this.dsiplayType = dsiplayType;
	}

	public int getDisplayNum() {
		return displayNum;
	}

	public void setDisplayNum(int displayNum) {
		this.displayNum = displayNum;
	}

	public String getShieldSplashIds() {
		return shieldSplashIds;
	}

	public void setShieldSplashIds(String shieldSplashIds) {
		this.shieldSplashIds = shieldSplashIds;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}
}
