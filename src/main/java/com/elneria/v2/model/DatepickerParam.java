package com.elneria.v2.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 相关参数
 *
 */
public class DatepickerParam implements Serializable{
	// 开始时间
	public Calendar startDate= null;
	// 选中时间
	public Calendar currentDay = null;
}
