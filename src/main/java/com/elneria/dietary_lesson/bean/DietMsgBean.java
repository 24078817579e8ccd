package com.elneria.dietary_lesson.bean;

/**
 * A page of diet course messages (dietMessage/getList); lastTime asks for the next page,
 * isContinue > 0 says there is one.
 */
public class DietMsgBean {
	private Long lastTime;
	private int isContinue;

	public Long getLastTime() {
		return lastTime;
	}

	public void setLastTime(Long lastTime) {
		this.lastTime = lastTime;
	}

	public int getIsContinue() {
		return isContinue;
	}

	public void setIsContinue(int isContinue) {
		this.isContinue = isContinue;
	}
}
