package com.elneria.model.dynamic;

/**
 * Tag of a list row: its position and view type, with what its click listeners need to know.
 */
public class HolderEntity {
	private int position;
	private int type;
	private int id;
	private int letterId;
	private int extendStatus;
	private String jumpUrl;
	private boolean use;
	private boolean codeSetting;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLetterId() {
		return letterId;
	}

	public void setLetterId(int letterId) {
		this.letterId = letterId;
	}

	public void setExtendStatus(int extendStatus) {
		this.extendStatus = extendStatus;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	/** false until the row's touch listener has seen the touch that leads to a click */
	public boolean isUse() {
		return use;
	}

	public void setUse(boolean use) {
		this.use = use;
	}

	public void setCodeSetting(boolean codeSetting) {
		this.codeSetting = codeSetting;
	}
}
