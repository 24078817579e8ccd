/*
 * Holds fixed identifiers as public static final constants: string names for app pages, trend
 * charts, chart gestures, share sources and share channels, plus three integer codes for share
 * outcomes. The class has no methods, so callers use the values directly, and the string value,
 * not the constant name, is what any comparison sees. The values mix camelCase, snake_case and
 * single words, so a new entry has to be matched character for character rather than inferred from
 * its constant name.
 */
package com.elneria.v2.utils;

public class Contants {
	 
	
	/**
	 * Time granularity identifiers; each value is the lowercase word in its constant name, so
	 * renaming a constant leaves its value unchanged.
	 */
	public static final String DATE = "date" ;
	public static final String DAY = "day" ;
	public static final String WEEK = "week" ;
	public static final String MONTH = "month" ;
	public static final String TIMESLOT = "timeslot" ;
	
	public static final String TREND = "trend";			//趋势页面
	public static final String ANALYZE = "analyze";		//体成分分析页面
	public static final String ACTIVITY = "activity";	//活动页面
	public static final String EXPLAIN = "explain" ;	//说明
	public static final String PRIVATE_DOWNLOAD = "privateDownload";  //独家下载
	public static final String DISCOVERY = "discovery";			//发现页面
	public static final String TMALL_OK = "tmall_ok";		//统计天猫活动后 天猫跳转回应用
	public static final String TMALL_FAIL = "tmall_fail";   //统计天猫活动后 天猫跳转回应用
	public static final String TMALL_ERR = "tmall_err";  //统计天猫活动后 天猫跳转回应用出问题
	
	/**
	 * Snake_case action identifier, unlike the single-word page identifiers on either side of it.
	 */
	public static final String TREND_TO_DETAILS_DELETE = "trend_to_details_delete" ;
	
	
	public static final String DYNAMIC = "dynamic";			//会话页面
	/**
	 * Snake_case like TREND_TO_DETAILS_DELETE, and prefixed with the DYNAMIC page value.
	 */
	public static final String DYNAMIC_ITEM_DELETE_RECORD = "dynamic_item_delete_record" ;
	public static final String FRIENDS = "friends";			//好友页面
	public static final String USER = "user" ;				//我的页面
	public static final String SETTING = "setting";		//设置页面
	public static final String GOAL = "goal" ;			//目标页面
	public static final String UPSTAGE = "upstage" ;
	
	public static final String TS = "ts";			//时间戳
	
	/**
	 * Body girth identifiers whose values equal the lowercase constant names.
	 */
	public static final String CHEST = "chest";		
	public static final String WAISTLINE = "waistline";
	public static final String HIPLINE = "hipline";
	
	
	public static final String FAT_TREND = "fatTrend";					//脂肪率趋势图
	public static final String MUSCLE_TREND = "muscleTrend";			//肌率趋势图
	public static final String WEIGHT_TREND = "weightTrend";		//体重趋势图
	
	/**
	 * Each trend chart gets a timeslot and an explain identifier, built from the chart name in
	 * snake_case plus the generic TIMESLOT or EXPLAIN word; for example fat trend plus timeslot
	 * gives fat_trend_timeslot, whereas FAT_TREND itself is the camelCase fatTrend.
	 */
	public static final String FAT_TREND_TIMESLOT = "fat_trend_timeslot";	
	public static final String FAT_TREND_EXPLAIN = "fat_trend_explain" ;
	public static final String MUSCLE_TREND_TIMESLOT = "muscle_trend_timeslot";	
	public static final String MUSCLE_TREND_EXPLAIN = "muscle_trend_explain" ;
	public static final String WEIGHT_TREND_TIMESLOT = "weight_trend_timeslot" ;
	public static final String WEIGHT_TREND_EXPLAIN = "weight_trend_explain" ;
	
	
	
	
	
	public static final String RUN_TYPE_STORY = "run_type_story" ;
	
	
	public static final String TREND_CHART_POINT = "trend_chart_point" ;
	/**
	 * The value stops at look_over and omits the _button ending of the constant name.
	 */
	public static final String TREND_POPUP_LOOK_OVER_BUTTON = "trend_popup_look_over" ;
	public static final String TREND_DATE = "trend_date" ;
	
	
	public static final String OPEN_LEFT_MENU = "open_left_menu" ;
	
	public static final String CHARTVIEW_SLIDE= "chartView_slide";   //刻度尺手指滑动
	public static final String CHARTVIEW_ZOOM ="chartView_zoom";     //刻度尺双指缩放
	
	/**
	 * Share-source identifiers in camelCase ending in Share; within this block only
	 * BODYROUND_TREND and STEP_TREND lack that suffix.
	 */
	public static final String ANALYZE_SHARE = "analyzeShare";
	public static final String STEP_TREND_SHARE = "stepTrendShare";
	public static final String WEIGHT_TREND_SHARE = "weightTrendShare";
	public static final String FAT_TREND_SHARE = "fatTrendShare";
	public static final String MUSCLE_TREND_SHARE = "muscleTrendShare";
	public static final String BODYROUND_TREND_SHARE = "bodyRoundTrendShare";
	public static final String BODYROUND_TREND = "bodyRoundTrend";
	public static final String STEP_TREND = "stepTrend";
	public static final String BODYROUND_ACT_SHARE = "bodyRoundActShare";
	public static final String PEDOMETER_FACE_ACT_SHARE = "pedometerFaceActShare";
	public static final String PEDOMETER_RANZHI_ACT_SHARE = "pedometerRanzhiActShare";
	public static final String WEIGHT_DETAILS_ACT_SHARE  = "weightDetailsActShare";
	public static final String STEP_DETAILS_ACT_SHARE = "stepDetailsActShare";
	public static final String STEP_TODAY_DETAILS_ACT_SHARE = "stepTodayDetailsActShare";

	//分享渠道统计
	public static final String SINA_WEIBO_SHARE = "sinaWeiboShare";
	public static final String QQ_SHARE = "qqShare";
	public static final String WECHAT_FRIEND_SHARE = "wechatFriendShare";
	public static final String WECHAT_CIRCLE_SHARE = "wechatCircleShare";
	public static final String SHORT_MESSAGE_SHARE = "shortMessageShare";
	public static final String RECOMMEND_SHARE = "recommendShare";
	public static final String FRIENDS_BODY_SHARE = "friendsBodyShare";

	public static final String FRIENDS_TODAY_SHARE = "friendsTodayShare";

	public static final String DYNAMIC_STEP_SHARE = "dynamicStepShare";
	public static final String DYNAMIC_WEIGHT_SHARE = "dynamicWeightShare";
	/**
	 * The value reads dynamicWeightIsomerismShare, so it cannot be rebuilt from the word breaks in
	 * the constant name.
	 */
	public static final String DYNAMIC_WEIGHT_IS_OMERISM_SHARE = "dynamicWeightIsomerismShare";

	/**分享失败*/
	public static final int SHARE_FAILED = 0;
	/**分享成功*/
	public static final int SHARE_SUCCEED = 1;
	/**分享请求200成功*/
	public static final int SHARE_SUCCEED_CODE = 200;
	
}
