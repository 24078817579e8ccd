package com.elneria.model.settings;

/**
 * The unread counts of the message centre (message/tabRedPoint).
 */
public class LoadUnreadNumNewEntity {
	private int allMessageNum;
	private int allNoticeNum;
	private SingleMsgNumBean singleMsgNum;

	public int getAllMessageNum() {
		return allMessageNum;
	}

	public void setAllMessageNum(int allMessageNum) {
		this.allMessageNum = allMessageNum;
	}

	public int getAllNoticeNum() {
		return allNoticeNum;
	}

	public void setAllNoticeNum(int allNoticeNum) {
		this.allNoticeNum = allNoticeNum;
	}

	public SingleMsgNumBean getSingleMsgNum() {
		return singleMsgNum;
	}

	public void setSingleMsgNum(SingleMsgNumBean singleMsgNum) {
		this.singleMsgNum = singleMsgNum;
	}

	public static class SingleMsgNumBean {
		private int commentMsgNum;
		private int praiseMsgNum;
		private int followMsgNum;

		public int getCommentMsgNum() {
			return commentMsgNum;
		}

		public void setCommentMsgNum(int commentMsgNum) {
			this.commentMsgNum = commentMsgNum;
		}

		public int getPraiseMsgNum() {
			return praiseMsgNum;
		}

		public void setPraiseMsgNum(int praiseMsgNum) {
			this.praiseMsgNum = praiseMsgNum;
		}

		public int getFollowMsgNum() {
			return followMsgNum;
		}

		public void setFollowMsgNum(int followMsgNum) {
			this.followMsgNum = followMsgNum;
		}
	}
}
