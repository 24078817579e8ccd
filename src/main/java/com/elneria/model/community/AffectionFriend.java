package com.elneria.model.community;

/**
 * A friend of the friends row, with the newest thing it did.
 */
public class AffectionFriend {
	private String head;
	private int gender;
	private String name;
	private SmartTagBean smartTag;

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SmartTagBean getSmartTag() {
		return smartTag;
	}

	public void setSmartTag(SmartTagBean smartTag) {
		this.smartTag = smartTag;
	}

	public static class SmartTagBean {
		private String strTime;
		private String message;

		public String getStrTime() {
			return strTime;
		}

		public void setStrTime(String strTime) {
			this.strTime = strTime;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}
}
