/*
 * Holds a type code and a date string, both public and unvalidated.
 */
package com.elneria.model.main;

public class DailyHomeRefresh {
	public int type;
	public String date;
}
