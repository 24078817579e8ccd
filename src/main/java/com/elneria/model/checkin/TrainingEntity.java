package com.elneria.model.checkin;

import java.util.List;

/**
 * A page of the coach's messages (check/messageList, parsed by fastjson).
 */
public class TrainingEntity {
	private int totalPage;
	private List<MessageListBean> messageList;

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public List<MessageListBean> getMessageList() {
		return messageList;
	}

	public void setMessageList(List<MessageListBean> messageList) {
		this.messageList = messageList;
	}

	public static class MessageListBean {
		private int id;
		private int type; // 0 a message, marked read by id; else by checkId
		private int checkId;
		private long toUserId;
		private String coachName;
		private String message;
		private String comment;
		private String imgUrl;
		private long createTime;
		private int isRead;
		private int isDeleted; // 1: the check-in still exists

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

		public int getCheckId() {
			return checkId;
		}

		public void setCheckId(int checkId) {
			this.checkId = checkId;
		}

		public long getToUserId() {
			return toUserId;
		}

		public void setToUserId(long toUserId) {
			this.toUserId = toUserId;
		}

		public String getCoachName() {
			return coachName;
		}

		public void setCoachName(String coachName) {
			this.coachName = coachName;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public int getIsRead() {
			return isRead;
		}

		public void setIsRead(int isRead) {
			this.isRead = isRead;
		}

		public int getIsDeleted() {
			return isDeleted;
		}

		public void setIsDeleted(int isDeleted) {
			this.isDeleted = isDeleted;
		}
	}
}
