package com.elneria.utils;

import android.content.Context;

import java.util.List;

/**
 * Text helpers of the screens and the statistics.
 */
public class StringUtils {

	/** The name cut to at most max characters, with "..." when it was longer. */
	public static String subStringForName(String name, int max) {
		if (name == null || name.length() <= max) {
			return name;
		}
		return name.substring(0, max) + "...";
	}

	/** The items joined with the separator. */
	public static String spliteListArray(List<String> items, String separator) {
		StringBuilder sb = new StringBuilder();
		for (String item : items) {
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(item);
		}
		return sb.toString();
	}

	/** The items that are not null joined with the separator. */
	public static String spliteStrArray(String[] items, String separator) {
		StringBuilder sb = new StringBuilder();
		for (String item : items) {
			if (item == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(item);
		}
		return sb.toString();
	}

	/** The diet course's state: 0 waiting, 1 preparing, 2 in the course, 3 over. */
	public static String getDietStringByStatus(int status) {
		switch (status) {
			case 0:
				return "待开课";
			case 1:
				return "课前准备";
			case 2:
				return "课程中";
			case 3:
				return "课程结束";
			default:
				return "";
		}
	}

	/** What a check-in records: 0 breakfast, 1 lunch, 2 dinner, 3 a snack, 4 sport. */
	public static String getCheckStringByType(Context context, int checkType) {
		switch (checkType) {
			case 0:
				return "早餐";
			case 1:
				return "午餐";
			case 2:
				return "晚餐";
			case 3:
				return "加餐";
			case 4:
				return "运动";
			default:
				return "";
		}
	}
}
