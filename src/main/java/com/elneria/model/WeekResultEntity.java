/*
 * Result of one training day, built on ResultEntity. It has separate SportResult lists for
 * warm-up, aerobic, anaerobic and stretch work. It also holds start and end times and dates,
 * durations, camp and role ids, week and day numbers, group counts and an attached answer.
 */
package com.elneria.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WeekResultEntity extends ResultEntity {

	public ArrayList<SportResult> warmupList = new ArrayList<SportResult>();

	public ArrayList<SportResult> aerobicList = new ArrayList<SportResult>();

	public ArrayList<SportResult> anaerobicList = new ArrayList<SportResult>();

	public ArrayList<SportResult> stretchList = new ArrayList<SportResult>();

	/**
	 * Serializable outcome for one action: unit, action id, completed count, name, sport type, an
	 * int finish flag and the group time.
	 */
	public static class SportResult implements Serializable {
		public int unit;
		public int actionId;
		public int completeNum;

		public String actionName;

		public int sportType;

		public int isFinish;

		public long groupTime;

	}

	public long endTime;
	public long endDate;// 结束日期
	public long startTime;
	public long startDate;
	public long sportTime;// 运动时长
	public long videoTime;// 历时
	public String campId;
	public long roleId;

	/** 燃脂百分比 */
	public int percent;

	public int weekNum;

	public int dayNum;

	public int version;

	public int level;

	public int percentAddYouYang;

	public String setcardUrl;
	public int completeGroup;
	public int totalGroup;
	public UploadAnswerEntity answerEntity;
	public long currentTime;
	public long endCampDay;

}
