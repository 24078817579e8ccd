/*
 * Serializable holder of two Calendar fields, both null until assigned.
 */
package com.elneria.model.trend;

import java.io.Serializable;
import java.util.Calendar;

public class DatepickerParam implements Serializable {
	public Calendar startDate = null;
	public Calendar currentDay = null;
}
