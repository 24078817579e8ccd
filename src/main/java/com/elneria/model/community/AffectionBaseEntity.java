package com.elneria.model.community;

/**
 * Base of every row of the community and check-in feeds. articleType is the row's view type,
 * itemId the id that praise, follow and delete requests name.
 */
public class AffectionBaseEntity {
	private int articleType;
	private int itemId;
	private int position;
	private long publishTime;
	private long dayLongValue;
	private long beginTime;
	private long endTime;
	private boolean recommend;
	private String recommentString;
	private int relationship;// 0 not followed, 1 followed, 2 each other
	private int userType;// 1 expert

	public int getArticleType() {
		return articleType;
	}

	public void setArticleType(int articleType) {
		this.articleType = articleType;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public long getDayLongValue() {
		return dayLongValue;
	}

	public void setDayLongValue(long dayLongValue) {
		this.dayLongValue = dayLongValue;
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

	public boolean isRecommend() {
		return recommend;
	}

	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}

	public String getRecommentString() {
		return recommentString;
	}

	public void setRecommentString(String recommentString) {
		this.recommentString = recommentString;
	}

	public int getRelationship() {
		return relationship;
	}

	public void setRelationship(int relationship) {
		this.relationship = relationship;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}
