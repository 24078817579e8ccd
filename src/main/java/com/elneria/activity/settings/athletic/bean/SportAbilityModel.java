package com.elneria.activity.settings.athletic.bean;

import java.io.Serializable;

/**
 * An entry of the sport-ability summary (sportsAbility/load): type 1 the balance test with its
 * latest measurement, type 2 an index (NewIndexModel).
 */
public class SportAbilityModel {
	private int type;
	private MeasureBean latestMeasure;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public MeasureBean getLatestMeasure() {
		return latestMeasure;
	}

	public void setLatestMeasure(MeasureBean latestMeasure) {
		this.latestMeasure = latestMeasure;
	}

	public static class MeasureBean implements Serializable {
		private int id;
		private long roleId;
		private String mac;
		private long startTime;
		private long keepTime; // ms
		private int score;
		private int section;
		private String scoreDescription;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public long getRoleId() {
			return roleId;
		}

		public void setRoleId(long roleId) {
			this.roleId = roleId;
		}

		public String getMac() {
			return mac;
		}

		public void setMac(String mac) {
			this.mac = mac;
		}

		public long getStartTime() {
			return startTime;
		}

		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}

		public long getKeepTime() {
			return keepTime;
		}

		public void setKeepTime(long keepTime) {
			this.keepTime = keepTime;
		}

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}

		public int getSection() {
			return section;
		}

		public void setSection(int section) {
			this.section = section;
		}

		public String getScoreDescription() {
			return scoreDescription;
		}

		public void setScoreDescription(String scoreDescription) {
			this.scoreDescription = scoreDescription;
		}
	}
}
