/*
 * Shared constants: integer codes identifying the screen a navigation came from, and the string
 * keys under which such codes are passed between screens.
 */
package com.elneria.v2.utils;

/**
 * 
* @Description:	 存储状态
 */
public class SettingStep {
	//状态最初的起始位置
	public static final int SS_LOCAL_USER_REGIST 	= 0x00000000 + 100000;
	public static final int ChangeInforAct_SettingF   = 0x00000000 + 200001;
	public static final int ChangeInforAct_LeftMenuF   = 0x00000000 + 200000;
	//跳转到不同页面时传递的keyCode
	public static final String 	KEYCODE="keyCode";
	public static final String  CHANGEINFORACT_KEYCODE="ChangeInforAct";
	//动态页面
	public static final int SS_FROM_DYNAMICFRAGMENG = 0x00000066;
	public static final String  FROM="from";
}
