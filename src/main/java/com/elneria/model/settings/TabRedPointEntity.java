/*
 * Holds tab red-point values as plain bean state: four int message ids, an int lastMyFunctionsTime
 * and a boolean existNotice, each with a getter and a setter and no other logic. Fields that are
 * never set keep the Java defaults of 0 and false.
 */
package com.elneria.model.settings;

public class TabRedPointEntity {
	//1	int	最新评论消息 ID	opt
	//2	int	最新赞消息 ID	opt
	//3	int	最新关注消息 ID	opt
	//4	int	最新公告消息 ID	opt
	//5	bool	是否有未读通知 ID	opt
	//6	int	最新试用服务id	opt

	private int lastCommentMsgId;
	private int lastPraiseMsgId;
	private int lastFollowMsgId;
	private int lastNoticeId;
	private int lastMyFunctionsTime;
	/**
	 * The boolean has an is-prefixed getter, so bean conventions expose it as the property
	 * existNotice.
	 */
	private boolean existNotice;
	public int getLastCommentMsgId() {
		return lastCommentMsgId;
	}
	public void setLastCommentMsgId(int lastCommentMsgId) {
		this.lastCommentMsgId = lastCommentMsgId;
	}
	public int getLastPraiseMsgId() {
		return lastPraiseMsgId;
	}
	public void setLastPraiseMsgId(int lastPraiseMsgId) {
		this.lastPraiseMsgId = lastPraiseMsgId;
	}
	public int getLastFollowMsgId() {
		return lastFollowMsgId;
	}
	public void setLastFollowMsgId(int lastFollowMsgId) {
		this.lastFollowMsgId = lastFollowMsgId;
	}
	public int getLastNoticeId() {
		return lastNoticeId;
	}
	public void setLastNoticeId(int lastNoticeId) {
		this.lastNoticeId = lastNoticeId;
	}
	public int getLastMyFunctionsTime() {
		return lastMyFunctionsTime;
	}
	public void setLastMyFunctionsTime(int lastMyFunctionsTime) {
		this.lastMyFunctionsTime = lastMyFunctionsTime;
	}
	public boolean isExistNotice() {
		return existNotice;
	}
	public void setExistNotice(boolean existNotice) {
		this.existNotice = existNotice;
	}




}
