package com.elneria.activity.settings.athletic.bean;

import java.util.List;

/**
 * The judgement of a balance measurement (balanceAbility/load): its section, the message, the
 * sections' bounds and the advised exercises (sportString: the action list as JSON).
 */
public class BalanceAbilityInfo {
	private int section;
	private long keepTime;
	private String message;
	private String sportString;
	private List<IntervalVOListBean> intervalVOList;

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}

	public long getKeepTime() {
		return keepTime;
	}

	public void setKeepTime(long keepTime) {
		this.keepTime = keepTime;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSportString() {
		return sportString;
	}

	public void setSportString(String sportString) {
		this.sportString = sportString;
	}

	public List<IntervalVOListBean> getIntervalVOList() {
		return intervalVOList;
	}

	public void setIntervalVOList(List<IntervalVOListBean> intervalVOList) {
		this.intervalVOList = intervalVOList;
	}

	public static class IntervalVOListBean {
		private String desc;
		private EntityBean entity;

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public EntityBean getEntity() {
			return entity;
		}

		public void setEntity(EntityBean entity) {
			this.entity = entity;
		}

		public static class EntityBean {
			private int startTime;
			private int endTime;
			private int score;

			public int getStartTime() {
				return startTime;
			}

			public void setStartTime(int startTime) {
				this.startTime = startTime;
			}

			public int getEndTime() {
				return endTime;
			}

			public void setEndTime(int endTime) {
				this.endTime = endTime;
			}

			public int getScore() {
				return score;
			}

			public void setScore(int score) {
				this.score = score;
			}
		}
	}
}
