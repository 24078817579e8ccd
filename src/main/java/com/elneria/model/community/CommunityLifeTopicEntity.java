package com.elneria.model.community;

/**
 * A topic tab of the community life screen (articleType 16, parsed by fastjson); displayType 1
 * opens the topic page.
 */
public class CommunityLifeTopicEntity extends AffectionBaseEntity {
	private int topicId;
	private String title;
	private String categoryStr;
	private String head;
	private int displayType;

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategoryStr() {
		return categoryStr;
	}

	public void setCategoryStr(String categoryStr) {
		this.categoryStr = categoryStr;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public int getDisplayType() {
		return displayType;
	}

	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}
}
