/*
 * Shared constants for the settings screens: an intent extra key for where a screen was opened
 * from, the integer codes passed under it, and a second key with its string value.
 */
package com.elneria.activity.settings;

/**
 * 设置参数参考
 * 
 *
 */
public class SettingStep {

	public static final String FROM ="from";				//构造函数key

	/**
	 * 参数配置信息
	 */
	//配置From参数，给出方法类型ID
	public static final int SS_LOCAL_USER_REGIST = 100000;
	public static final int SS_FROM_DYNAMICFRAGMENG = 102;//从动态fragment过来的跳转
	
	/**
	 * 参数配置信息
	 */
	//配置From参数
	public static final int ChangeInforAct_LeftMenuF = 200000;
	public static final int ChangeInforAct_SettingF = 200001;
	
	
	public static final String KEYCODE ="keyCode";
	public static final String CHANGEINFORACT_KEYCODE = "ChangeInforAct";
	
	
}
