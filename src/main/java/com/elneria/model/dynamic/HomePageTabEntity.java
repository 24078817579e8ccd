package com.elneria.model.dynamic;

/**
 * A sub-tab of the home screen (account/getTabsInfo, parsed by fastjson); a camp tab carries
 * the camp's id, dates, coach and status.
 */
public class HomePageTabEntity {
	private int id;
	private int type;
	private String name;
	private String title;
	private String url;
	private String img;
	private String selectedName;
	private String selectedImg;
	private String color;
	private long beginTime;
	private long endTime;
	private int coachRoleId;
	private int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSelectedName() {
		return selectedName;
	}

	public void setSelectedName(String selectedName) {
		this.selectedName = selectedName;
	}

	public String getSelectedImg() {
		return selectedImg;
	}

	public void setSelectedImg(String selectedImg) {
		this.selectedImg = selectedImg;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getCoachRoleId() {
		return coachRoleId;
	}

	public void setCoachRoleId(int coachRoleId) {
		this.coachRoleId = coachRoleId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
