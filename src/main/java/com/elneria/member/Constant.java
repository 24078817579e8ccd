/*
 * Holds three integer constants named as member permission codes.
 */
package com.elneria.member;

public class Constant {

	public static final int MEMBER_PERMISSION_DAILY = 0;
	public static final int MEMBER_PERMISSION_RECIPE = 1;
	public static final int MEMBER_PERMISSION_EXERCISE = 9;
}
