package com.elneria.model.discovery;

/**
 * A recommended expert offered to follow; check: chosen.
 */
public class RecommandEntity {
	private long userId;
	private String title;
	private String content;
	private String headUrl;
	private int position;
	private boolean check;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
