/*
 * Stores small per-app, per-user and per-role flags, counters, timestamps and third-party account
 * strings in Android SharedPreferences files. Each file is named by one of the string constants
 * here or by a literal. Most methods open a file with getSharedPreferences in mode 0
 * (Context.MODE_PRIVATE), then either read with a fixed default or write through an Editor and
 * commit() synchronously. The generic putValue/getValue and the password, fingerprint and
 * password-type getters delegate to BaseSharedPreferenceUtils. Many keys join a prefix with a user
 * id, role id or name, so the reader and writer of a value must build the same string. Several
 * time-gate methods read and then rewrite a stored timestamp, so each call changes what the next
 * call returns.
 */
package com.elneria.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;

import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.BaseSharedPreferenceUtils;
import com.elneria.commonlibrary.util.DateUtils;

import java.util.Map;
import java.util.Set;

/**
 * 用户登录信息
 * 
 */
public class SharedPreferenceUtils extends BaseSharedPreferenceUtils{
	/**
	 * Log tag used by getAll and setClosedStep; it resolves to the simple class name.
	 */
	private static final String TAG = SharedPreferenceUtils.class.getSimpleName();

	/**
	 * The string constants below act as SharedPreferences file names, as keys inside a file, or
	 * both; only some of them are read or written by the methods in this class.
	 */
	public static final String BABY_THREE_AGE_NOTIFY = "baby_three_age_notify";
	public static final String SUBSCRIBE_HAS_SWITCH = "subscribe_has_switch";
	public static final String SUBSCRIBE_SWITCH = "subscribe_switch";
	public static final String USER_AUTHOR_WECHAT = "user_author_wechat";

	public static final String SUBSCRIBE_SUCCESS = "subscribe_success";

	public static final String USER_RED_POINT_NEW = "user-red_point_new";
	public static final String SHOW_RED_TAB_SETTING = "red_tab_setting";

	public static final String MEDIA_SETTING = "media_setting";

	public static final String CAMP_GUIDE = "camp_guide";

	public static final String BABY_SOUND = "baby_sound";

	/**
	 * Has the same text as the literal that putValue(Context, String, String, Object) compares the
	 * key against, but that method uses the literal, not this constant.
	 */
	public static final String USER_ID = "user_id";
	/**
	 * File name for account-level values such as the first-phone-upload flag, send and receive
	 * times, the throttle timestamps and the body-data load time.
	 */
	public static final String USER_INFO = "user-Info";
	/**
	 * File name of an index whose values are the names of other preference files;
	 * clearLocalWeightDetailCacheFiles clears every file it lists, then clears the index.
	 */
	public static final String LOCAL_WEIGHT_ANALYZE_FILES = "local_weight_analyze_files";

	public static final String MY_RANZHIYING = "my_ranzhiying";
	/**
	 * Key for the boolean held in the literal "download" file by the download-device-list switch
	 * getter and setter.
	 */
	public static final String SWITCH = "switch";
	public static final String DOWNLOAD_DEVICE_LIST_SWITCH = "download_device_list_switch";

	public static final String NEW_FUNCTION_IDS = "new_function_ids";

	public static final String SETTING_CLASS_GUIDE_TEXT = "setting_class_guide_text";

	/**
	 * 称重提醒设置
	 */
	public static final String WEIGHT_RECORD_SETTING_REMIND = "weight_record_setting_remind";

	public static final String LAST_TREND_TYPE = "last_trend_type";
	public static final String SUBSCRIBE = "subscribe";

	/**
	 * 运营
	 */
	public static final String OPERATION_AD = "operation_ad";
	/**
	 * File name read by getOperationValue; keys inside it come from the caller.
	 */
	public static final String OPERATION_LINK = "operation_link";
	public static final String THIRTYAGE = "thirtyage";
	public static final String THIRTYAGE_IS_SHOWDIALOG = "is_showdialog";
	public static final String THIRTYAGE_IS_REFRESH = "is_refresh";

	public static final String GOALHUASHU = "goal_huashu";
	public static final String GOALHUASHUVALUE = "goal_huashu_value";
	public static final String GOALHUASHU_TIME = "goal_time";
	/**
	 * 称重提醒
	 */
	public static final String WEIGHTING_WARN = "weighting_warn";

	public static final String CHECK_IN_WARN = "check_in_warn";

	public static final String CHECK_IN_ID = "check_in_id";

	/**
	 * 百度参数
	 */
	public static final String BAIDU_INFO = "baidu_info";

	/**
	 * The THIRDPARTY_INFO file declared just above holds the third-party name and avatar strings,
	 * each under the caller's name plus a fixed suffix such as "qq" or "WeiXin".
	 */
	public static final String SHARE_ACT = "share_act";

	/**
	 * 三方账号信息
	 */
	public static final String THIRDPARTY_INFO = "thirdParty-Info";
	/**
	 * Also in this part: IS_NEW_REGISTER_USER and the following keys are not used by the methods
	 * shown in this class.
	 */
	public static final String IS_NEW_REGISTER_USER = "new_register_user";

	public static final String LIFT_FRAGMENT = "lift_fragment";

	public static final String ROLE_ID = "role_id";
	public static final String LIFT_REPORT_BODYTPYE = "lift_report_bodytype";

	//tips
	public static final String TIPS = "specialtips";
	public static final String TIPS_WEIGHT = "tips_weight";
	public static final String TIPS_FAT = "tips_fat";

	public static final String UPLOADCAT = "uploadcat";
	public static final String UPLOADCATSTATE = "upload_cat_state";
	public static final String MEASURE_GUIDE_IS_READ = "measure_guide_is_read";
	public static final String ALGORITHMUPGRADING = "ALGORITHMUPGRADING";

	public static final String HAS_MODIFY_STEP_GOAL = "has_modify_step_goal";

	public static final String FRIEND_GUIDLE_KEY = "friend_guide_key";
	public static final String FRIEND_GUIDLE__IN_KEY = "friend_guide_in_key";

	public final static String FRIEND_GUIDLE_NEW = "friend_guide_new";
	public static final String BIG_PINBAO="big_pinbao";
	public static final String BIG_PINBAO_TIME="big_pinbao_time";
	public static final String IS_SHARE_PINBAO= "is_share_pinbao";

	/**
	 * 记步sp
	 */
	public static final String IS_DOWNLOAD_STEP = "is_download_step";
	/**
	 * The values of this constant and the next two match the literal keys written by saveIsFromQQ
	 * and saveFromQQ_token_openid, but those methods use the literals, so changing these constants
	 * does not move the stored data.
	 */
	public static final String ISFROMQQ = "is_from_qq";
	public static final String FROMQQ_OPENID = "from_qq_openid";
	public static final String FROMQQ_TOKEN = "from_qq_token";

	public static final String FRIEND_NEW_INVITE_ID_READ = "friend_new_invite_is_read";


	public static final String TIPS_DELETE_FILE_NAME = "tips_delete";
	public static final String ROLE_ANALYZE_HABIT_FILE_NAME = "role_analyze_habit";
	public static final String ROLE_TREND_HABIT_FILE_NAME = "role_trend_habit";
	public static final String ROLE_TREND_HABIT_FILE_NAME_BABY = "role_trend_habit_baby";
    public static final String NOLATININFO = "nolatininfo";
    public static final String NOLATINTIP_SHOW = "nolatintip_show";
    /**
     * File name shared by isResetLatin/resetLatin and the once-a-day image check
     * isShowImage/saveShowImageTime.
     */
    public static final String RESETLATIN = "resetLatin";
	public static final String DYN_RL_HEIGHT = "mdyn_rl_height";
	public static final String ROLE_MODEL_TIPS = "role_model_tips";
	public static final String My_RANZHIYING_KEY = "camp_key";
	public static final String ELNERIA_MAC = "elneria_mac";
	public static final String ELNERIA_MAC_KEY= "elneria_mac_key";
	/**
	 * File name holding the Sina token state, the QQ origin flag, the QQ openid and token, and the
	 * is_bangding flag.
	 */
	public static final String ELNERIA_TOKEN = "elneria_token";
	public static final String IS_DOWNLOAD_COMPLETE = "is_download_complete";
	public static final String IS_DOWNLOAD_BODYMEASURE_COMPLETE = "is_download_bodymeasure_complete";
	public static final String LONG_TIME_WEIGHT_KEY = "long_time_weigh_key";
	public static final String LONG_TIME_WEIGH = "long_time_weigh";

    public static final String ABTEST_TREND = "abtest_trend";
    /**
     * File name for per-id, per-role pedometer state ints written by savePedometerState and
     * setPedometerState.
     */
    public static final String PEDOMETER_STATE ="pedometer_state";
	public static final String PEDOMETER_LAST_TIME_EVERY_SOURCE = "pedometer_last_time_every_source";
	public static final String PEDOMETER_DETAIL_LAST_TIME = "pedometer_detail_last_time";
	/**
	 * Its text is the prefix that setAndGetPedometerDataLatestTime combines with a role id,
	 * although that method spells the prefix as a literal.
	 */
	private static final String PEDOMETER_DATA_LAST_TIME = "pedometer_data_last_time";
	public static final String STEP_GOAL_KEY = "stepGoalKey";
	public static final String DISCOVERY_STATE = "discovery_state";
	public static final String DISCOVERY_RED_POINT = "discovery_red_point";
	public static final String DISCOVERY_PERSONAL_CENTER_LAST_REPLY_TIME = "discovery_peraonal_center_last_reply_time";
	public static final String TIME = "time";
	public static final String TIME_DISCOVERY ="time_discovery";
	public static final String TIME_FRIEND ="time_friend";
    public static final String TIME_START_LOSEWEIGHT = "TIME_START_LOSEWEIGHT";

    public static final String BIND_PHONE_JUMP = "bind_phone_jump";
    public static final String BIND_PHONE_JUMP_SETTINGS = "bind_phone_jump_settings";
	public static final String BIND_PHONE_JUMP_TIME = "bind_phone_jump_time";
	//是否显示数据存疑
	public static final String IS_SHOW_NEW_STATE = "is_show_new_state";
	public static final String IS_SHOW_NEW_IMG = "is_show_new_img";
	public static final String APP_UPGRADE = "app_upgrade";
	// 4.0升级
	public static final String APPUPGRADENEW = "upgrade_4.0_upgrade_new";

    /**
     * Int codes, not keys; ONLY_S3 is 1 and ONLY_S3_LITE is 2.
     */
    public static final int ONLY_S3 = 1;
	public static final int ONLY_S3_LITE = 2;

	/**
	 * Int code 1, paired here with the two mosaic notify keys below.
	 */
	public static final int MOSAIC_NOTIFY_CLOSE = 1;
	public static final String IMG_SHARE_MOSAIC_NOTIFY = "img_share_mosaic_notify";
	public static final String WEIGHT_DETAIL_MOSAIC_NOTIFY = "weight_detail_mosaic_notify";

    public static final String S3_OR_S3LITE_NOTIFY = "s3_s3lite_notify";
	public static final String HAS_SHOW_SET_WEIGHT_GOAL_NOTIFY = "has_show_set_weight_goal_notify";
	public static final String CHILDREN_NOTIFY = "children_notify";
	public static final String NOTIFY_HAS_SHOW = "has_show";
	/**
	 * Int codes 1 and 2 declared next to the local match assign keys.
	 */
	public static final int LOCAL_MATCH_ASSIGN_NOTIFY_WINDOW = 1;
	public static final int LOCAL_MATCH_ASSIGN_NOTIFY_TOAST = 2;
    public static final String LOCAL_MATCH_ASSIGN_NOTIFY_TYPE = "local_match_assign_notify_type";
    public static final String LOCAL_MATCH_ASSIGN_NOTIFY_ROLE = "local_match_assign_notify_role";
    public static final String LOCAL_MATCH_IS_OPEN = "local_match_is_open";
	public static final String LAST_NOTICE_ID = "last_notice_id";
	
	public static final String LAST_BODY_ROUND_START_TIME = "last_body_round_start_time";
    public static final String LAST_BODY_ROUND_END_TIME = "last_body_round_end_time";
	public static final String LAST_BODY_ROUND_TYPE = "last_body_round_type";
		
	/**
	 * Used in this class as a file name for login, health-permission, pedometer and notification
	 * flags; its text also equals the key that saveIsBangDing writes into the ELNERIA_TOKEN file.
	 */
	public static final String ISFBANGDING = "is_bangding";
	public static final String PRIVACY = "privacy";
	//是否同意隐私协议
	public static final String PRIVACYAGREE = "privacyagree";
	public static final String PRIVACYAGREELOGIN = "privacyagreelogin";
	public static final String TMALL_BIND_FROME_REGISTER = "tmall_bind_frome_register";
	public static final String ISOPENPSWD = "is.open.pswd";
	
	public static final String ACTIVITY = "activity";
	public static final String ACTIVITYSTATE = "activitystate";

	/**
	 * Its text equals the literal key that saveIsFirstHistoryInsertSS and
	 * getIsFirstHistoryInsertSS use in the ISFBANGDING file.
	 */
	public static final String SFIRSTHISTORYINSERTSS = "isFirstHistoryInsertSS";

	public static final String IS_DELETE_YINDAO_S3 = "is_delete_yindao_s3";
	public static final String IS_DELETE_PROMPT_TO_REGISTER_S3 = "is_delete_prompt_to_register";

	public static final String SHOW_RED_THEME = "red_theme";
	
	public static final String SHOW_RED_ACTIVITY_HELP = "red_activity_help";
	
	public static final String	SHOW_RED_TAB_DISCOVER = "red_tab_discover";
	public static final String  SHOW_RED_DISCOVER = "red_discover";
	
	public static final String  SHOW_RED_FRIEND = "red_friend";
	public static final String  SHOW_RED_FRIENDADD = "red_friendadd";

	public static final String	SHOW_RED_ACTIVITY_HELP_NEW = "red_activity_help_new";
	public static final String  NEW_INDEX_DIALOG = "new_index_dialog";
	public static final String  SUBSCRIBE_INDEX_DIALOG = "subscribe_index_dialog";
	public static final String  POST_ARTICLE_MOVE = "post_article_move";
	public static final String  POSTARTICLE_COUNT = "postarticle_count";
	public static final String	SHOW_RED_TAB_SETTING_ITEM = "red_tab_setting_item";
	// 首页主题
	public static final String HOME_TAB_INFO_JSON = "home_tab_info_json.0";

	public static final String MAIN_FRAGMENT = "main_fragment";
	public static final String MAIN_FRAGMENT_WEIGHT = "fragment_weight";
	public static final String MAIN_FRAGMENT_FAT = "fragment_fat";
	
	public static final String COMMUNITY_GUIDE = "community_guide";
	//运营侧滑
	public static final String INCREASE = "increase";
	public static final String INCREASE_DETAILS = "increasedetails";
	public static final String INCREASE_ENTRY_COUNT = "increaseentrycount";
	public static final String INCREASE_ENTRY = "increaseentry";
	public static final String SELECT_PERIOD = "select_period";
	public static final String IS_CLICKED_PEDOMETERREMIND = "is_clicked_pedometerremind";
	public static final String IS_CLICKED_LOSEWEIGHGT = "is_loseweight_clicked";
	public static final String IS_CLICKED_DELETEDATA = "is_clicked_deletedata";
	public static final String NEWTREND_SHINNING_DOTS = "newtrend_shinning_dots";
	public static final String MARGINTOP = "margintop";
	public static final String USEREXPAND = "userexpand";
	public static final String USEREXPANDALGORITHMTYPE = "userexpandalgorithmtype";
	public static final String SHOW_RED_DEVICE_MANAGER_ITEM = "red_device_manager_item";
	public static final String SHOW_RED_DEVICE_MANAGER_ITEM_NEW = "red_device_manager_item_new";
	//分享里程碑
	public static final String SHARE_MILESTONE = "share_milestone";
	public static final String SHARE_MILESTONE_TIME = "share_milestone_time";
	public static final String IS_SHARE_MILESTONE = "is_share_milestone";
	public static final String GOOD_MILESTONE = "good_milestone";

	/**
	 * 是否选择了称重提醒
	 */
	public static final String WEIGHT_RECORD_REMIND = "weight_record_remind";
	public static final String WEIGHT_RECORD_CLICK = "weight_record_click";
	public static final String WEIGHT_RECORD = "weight_record";
	public static final String WEIGHT_NEW_CHANGE = "weight_new_change";
	public static final String WEIGHT_DETAIL_CLEAR = "weight_detail_clear";
	public static final String OLD_NOTIFY = "old_notify";

	/**
	 * The values of this key and the following upgrade keys contain dots, which SharedPreferences
	 * accepts in a key.
	 */
	public static final String DATA_UPGRADE_VERSION_4 = "data_upgrade_4.0";

	public static final String FROM_DATA_UPGRADE_VERSION_4 = "from_data_upgrade_4.0_new";

	public static final String SHOWFATBURNGUIDE = "show_fatburn_check_in_guide";

	public static final String  SHOWDAILYTOP = "show_daily_top_guide";
	public static final String  SHOWDAILYBOTTOM = "show_daily_bottom_guide";
	public static final String  SHOWLOSEFATBOTTOM = "show_lose_fat_guide";

	//是否展示4.0升级引导
	public static final String SHOWDIALOGUPGRADE4 = "show_dialog_upgrade_4.0";
	public static final String SHOWGUIDERELEASE = "show_release_upgrade_4.0";

	public static final String ROLE_CHANGE_MODEL = "role_change_model";
	public static final String ROLE_SHARE = "role_share";
	public static final String PIFU_REDPOINTTIME = "pifu_redpointtime";
	public static final String  REQUEST_PIFU_REDPOINT = "request_pifu_redpoint";
	public static final String  SHOW_PI_FU_REDPOINT_SET = "show_pi_fu_redpoint_set";
	public static final String LIFT_MOVEMENTPLAN = "lift_movementplan";
	public static final String LIFT_REPORTTWO = "lift_reporttwo";
	public static final String IS_ENTER_NOFIRSTDETAILS = "is_enter_nofirstdetails";
	public static final String SHAKE_COUNT = "shake_count";
	public static final String SHAKE_DIALOG = "shake_dialog";
	public static final String DEVICE_DIALOG = "device_dialog";
	public static final String IS_SHOW = "is_show";
	public static final String END_TIME = "end_time";
	public static final String START_TIME = "start_time";
	public static final String PUSH_STATUS_KEY = "push_status_off";
	/**
	 * Used both as a file name and as the key inside that file by enablePush and isEnablePush.
	 */
	public static final String PUSH_ENABLE = "push_enable";
	public static final String PUSH_OPEN_URL_ADDRESS = "push_open_url_address";
	public static final String PUSH_OPEN_URL_RELOAD_DISCOVERY = "push_open_url_reload_discovery";

    public static final String RECOMMAND_DIALOG = "recommand_dialog";

	public static final String HAS_NEW_FUNCTION = "has_new_function";
	public static final String HAS_NEW_FUNCTION_NEW = "has_new_function_new";
    public static final String PICOOCWEIGHTINGCOUTGUIDLE = "elneria_weighting_count_guide";

	public static final String FATMODELNEW = "fatmodelnew";
	public static final String IS_TREND_POP = "trend_pop";
	public static final String TREND_ANALYSE_TIPS_SHOW = "trend_analyse_tips_show";

	public static final String IS_DELETE_MORE_USE_WIFIFLOW = "is_delete_more_use_wififlow";
	/**
	 * File name for per-user counts; the key inside it is USE_WIFIFLOW_COUNT followed by the user
	 * id, so user 42 reads "use_wififlow_count42".
	 */
	public static final String WIFIFLOWCOUNT = "wififlow_count";
	public static final String USE_WIFIFLOW_COUNT = "use_wififlow_count";
	public static final String PEDO_DONE = "pedo_done";
	public static final String PEDO_DONE_TIME = "pedo_done_time";
	public static final String HEALTH_REPORT_GUIDE_NOTIFY_HAS = "health_report_guide_notify_has";
	public static final String HEALTH_REPORT_GUIDE_NOTIFY = "health_report_guide_notify";
	public static final String BALANCE_ABILITY_VOICE_SWITCH = "balance_ability_voice_switch";

	public static final String MSG_UNREAD_NUM = "msg_unread_num";
	public static final String NOTITY_UNREAD_NUM = "notify_unread_num";

	public static final String CONTACT_COUNT_NEW = "contact_count_new";

	public static final String CONTACT_UPDATE_TIME = "contact_update_time";

    public static final String CONTACT_POP = "CONTACT_POP";

    public static final String INTELLIGENT = "intelligent";
    public static final String INTELLIGENT_PERIOD_TREND_FEEDBACK = "intelligent_period_trend_feedback";
	public static final String INTELLIGENT_STAGE_TREND_FEEDBACK = "intelligent_stage_trend_feedback";
    public static final String INTELLIGENT_WEIGHTDETAIL_FEEDBACK = "intelligent_weightdetail_feedback";
	public static final String INTELLIGENT_MATCH_HAS_READY = "intelligent_match_has_ready";
	public static final String INTELLIGENT_MATCH_IN_DOWNLOADING = "intelligent_match_in_downloading";

	public static final String BIND_PHRASE_LATIN_NAME = "bind_phrase_latin_name";

	public static final String VIRTUALROLE_CREATED = "virtualrole_created";
	public static final String VIRTUALROLE_BODYINDEX = "virtualrole_bodyindex";

	public static final String PHYSICAL_QUALITY = "physical_quality";
	public static final String FORCE_BIND_PHONE = "force_bind_phone";

	public static final String DIET_USE_INFORMATION_TYPE = "diet_use_information_type";
	public static final String DIET_KNOWLEDGE_TYPE = "diet_knowledge_type";
    public static final String DIET_FIND_DIET_TYPE = "diet_find_diet_type";
    public static final String DIET_MESSAGE_RED_POINT_TIME = "diet_message_red_point_time";
    public static final String DIET_MESSAGE_TAB_RED_POINT_TIME = "diet_message_tab_red_point_time";
    public static final String DIET_SET_WEIGHT_PERIOD = "diet_set_weight_period";

	public static final String SETTING_FRIEND_GUIDLE_NEW_KEY  = "setting_friend_guide_key";
	public static final String SETTING_IS_SHOW_FRIEND_NEW  = "setting_is_show_friend_new";

	public static final String TODAY_WEIGHT= "today_weight";
	/**
	 * Its text equals the literal file name used by isShowOldThis and the step-change dialog
	 * getter and setter.
	 */
	public static final String TODAYWEIGHTTIME = "todayweighttime";

	public static final String ADVERTISE_DISPLAY_COUNT = "advertise_display_count";
	public static final String ADVERTISE_DISPLAY_COUNT_MODULE = "advertise_display_count_module";
	public static final String ADVERTISE_MODULE = "advertise_module";
	public static final String MY_ADVERTISE = "my_advertise";
	public static final String MY_ADVERTISE_MODULE = "my_advertise_module";
	public static final String MY_ADVERTISE_TIMES = "my_advertise_times";
	/**
	 * Used as the file name by getValue(Context, String), whose boolean reads default to true.
	 */
	public static final String FEEDBACK_MSG_IS_READ = "feedback_msg_is_read";
	/**
	 * File name holding the userID string checked by getHuanYingboolen and the lat/lon floats from
	 * saveLat.
	 */
	public static final String HuanYing = "huanying";
	public static final String KEY_BODYINDEXT_ALREADY_DELETE = "bodyindex_already_delete";
	public static final String KEY_GIRTH_ALREADY_DELETE = "girth_already_delete";
	public static final String KEY_SYNIC_DELETE_ID = "keySynicDeleteId";
	/**
	 * Key prefix ending in an underscore; setBodyTime appends the user id, so user 42 maps to
	 * "load_body_data_time_42" in USER_INFO.
	 */
	public static final String LOAD_BODY_DATA_TIME = "load_body_data_time_";
	public static final String SAMSUNG_SHEALTH_DAILY_STEP_COUNT_KEY = "samsung_shealth_daily_step_count_key";
	public static final String SAMSUNG_SHEALTH_STEP_COUNT_KEY = "samsung_shealth_step_count_key";
	public static final String SELECT_DEVICE_UI_MODEL = "select_device_ui_model";
	public static final String UNSHOW_DELETE_DIALOG = "unshow_delete_dialog";
	public static final String YANZHENGMA_TIME = "yanzhengma_time";


	/**
	 * Forwards straight to the base class, which also receives the multi-process flag.
	 */
	public static void putValue(Context pContext, String pFilePath, String name,
								Object data, boolean isMultiProcess) {
		BaseSharedPreferenceUtils.putValue(pContext, pFilePath, name, data, isMultiProcess);
	}

	/**
	 * Delegates storage to the base class and returns its result; the branch before it only adds a
	 * log line when the key is the user id key.
	 */
	public static boolean putValue(Context pContext, String pFilePath, String name,
								   Object data) {
		if("user_id".equals(name)) {
			ElneriaLog.i("清楚用户数据 --- ", "value " + data);
		}
		return BaseSharedPreferenceUtils.putValue(pContext, pFilePath, name, data);

	}

	/**
	 * Returns whatever the base class yields for the given type; callers cast the Object to the
	 * type they passed.
	 */
	public static Object getValue(Context pContext, String pFilePath, String name,
								  Class<?> type) {
		return BaseSharedPreferenceUtils.getValue(pContext, pFilePath, name, type);
	}

	/**
	 * Empties a whole preference file; the other files here are left untouched.
	 */
	public static void clearFile(Context context, String file) {
		SharedPreferences user = context.getSharedPreferences(file, 0);
		SharedPreferences.Editor editor = user.edit();
		// clear() queued on the same Editor as commit(); commit writes synchronously and its
		// boolean result is dropped here.
		editor.clear();
		editor.commit();
	}

	/**
	 * Deletes one key and returns commit()'s success flag; a key that was never present still
	 * commits normally.
	 */
	public static boolean removeKey(Context context,String file,String key){
		SharedPreferences user = context.getSharedPreferences(file, 0);
		SharedPreferences.Editor editor = user.edit();
		editor.remove(key);
		return editor.commit();
	}

	/**
	 * Counts all entries in the file; any exception while opening or reading is swallowed, so
	 * failure and an empty file both give 0.
	 */
	public static int getCount(Context context, String file){
		int count = 0;
		try {
			SharedPreferences user = context.getSharedPreferences(file, 0);
			count = user.getAll().size();
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * Returns a map of every entry in the file, or null when the context is null or getAll throws
	 * a NullPointerException, which is logged with the file name.
	 */
	public static Map<String, ?> getAll(Context context, String file) {
		Map<String, ?> map = null;
		if(null == context ){
			return null;
		}
		SharedPreferences user = context.getSharedPreferences(file, 0);
		try{
			map = user.getAll();
		}catch(NullPointerException ex){
			ElneriaLog.e(TAG, "getAll() NullPointerException name: "+file);
		}
		return map;
	}

	/**
	 * A null context yields true, the same as a key that was never stored in the
	 * FEEDBACK_MSG_IS_READ file.
	 */
	public static Boolean getValue(Context context, String key) {
		if (context == null)
			return true;
		SharedPreferences setting = context.getSharedPreferences(
				FEEDBACK_MSG_IS_READ, 0);
		return setting.getBoolean(key, true);
	}

	/**
	 * @Title: getDiscoveryState  return default value: false
	 * @Description: 查看发现状态设置:  发现的红点
	 */
	public static Boolean getDiscoveryState(Context context, String key) {
		// Null context and missing key both yield false, matching the default of the boolean read
		// below.
		if (context == null)
			return false;
		SharedPreferences setting = context.getSharedPreferences(
				DISCOVERY_STATE, 0);
		return setting.getBoolean(key, false);
	}
	
	/**
	 * @Description: 运营链接
	 */
	public static String getOperationValue(Context context, String key) {
		// Null context and missing key both yield an empty string, so callers cannot tell them
		// apart.
		if (context == null)
			return "";
		SharedPreferences setting = context.getSharedPreferences(
				OPERATION_LINK, 0);
		return setting.getString(key, "");
	}

	/**
	 * Returns true when no time is stored or when at least 86,400,000 ms have passed since the
	 * stored one. The timestamp is rewritten on every call, whatever the answer. Example: calls at
	 * 0 h, 23 h and 46 h give true, false and false, because each call restarts the 24-hour
	 * window.
	 */
	public static Boolean iSMeRiMeTime(Context context) {
		Boolean isTipMePop = false;
		SharedPreferences setting = context.getSharedPreferences(
				"MeiRiMe", 0);
		long lastTime = setting.getLong("meiRiTime", 0);
		// 24 * 60 * 60 * 1000 is 86,400,000, well inside int range, so no overflow before the
		// compare with the long difference.
		if (lastTime == 0 || System.currentTimeMillis() - lastTime >= 24 * 60 * 60 * 1000) {
			isTipMePop = true;
		}
		SharedPreferences.Editor editor = setting.edit();
		editor.putLong("meiRiTime", System.currentTimeMillis());
		editor.commit();
		return isTipMePop;
	}

	/**
	 * 判断4.0是否升级了
	 */
	public static boolean isUpgrage4(Context context){
		// Reads APPUPGRADENEW from the APP_UPGRADE file through the generic getter and unboxes the
		// result to a primitive boolean.
		return (boolean)getValue(context,APP_UPGRADE, APPUPGRADENEW, Boolean.class);
	}

	/**
	 * The save and get methods for third-party names and avatar URLs all use THIRDPARTY_INFO with
	 * the key name + suffix, so a name "12" with the Sina suffix becomes "12sina". The matching
	 * getter must use the same suffix.
	 */
	public static void saveThirdPartSinaName(Context context,String name, String sinaName) {
		SharedPreferences user = context.getSharedPreferences(THIRDPARTY_INFO,
				0);
		SharedPreferences.Editor editor = user.edit();
		editor.putString(name + "sina", sinaName);
		editor.commit();
	}

	public static void saveThirdPartqqName(Context context,String name, String sinaName) {
		SharedPreferences user = context.getSharedPreferences(THIRDPARTY_INFO,
				0);
		SharedPreferences.Editor editor = user.edit();
		editor.putString(name + "qq", sinaName);
		editor.commit();
	}

	public static void saveThirdPartqqTouXiangUrl(Context context,String name, String sinaName) {
		SharedPreferences user = context.getSharedPreferences(THIRDPARTY_INFO,
				0);
		SharedPreferences.Editor editor = user.edit();
		editor.putString(name + "qqTouXiangUrl", sinaName);
		editor.commit();
	}

	public static void saveThirdPartWeiXinTouXiangUrl(Context context,String name, String sinaName) {
		SharedPreferences user = context.getSharedPreferences(THIRDPARTY_INFO,
				0);
		SharedPreferences.Editor editor = user.edit();
		editor.putString(name + "WeiXinTouXiangUrl", sinaName);
		editor.commit();
	}

	public static void saveThirdPartBaidu(Context context,String name, String sinaName) {
		SharedPreferences user = context.getSharedPreferences(THIRDPARTY_INFO,
				0);
		SharedPreferences.Editor editor = user.edit();
		editor.putString(name + "baiduName", sinaName);
		editor.commit();
	}

	/**
	 * Returns null when no Baidu name was saved for this name.
	 */
	public static String getThirdPartBaidu(Context context,String name) {
		SharedPreferences user = context.getSharedPreferences(THIRDPARTY_INFO,
				0);
		return user.getString(name + "baiduName", null);
	}

	public static String getThirdPartWeiXinTouXiangUrl(Context context,String name) {
		SharedPreferences user = context.getSharedPreferences(THIRDPARTY_INFO,
				0);
		return user.getString(name+"WeiXinTouXiangUrl" , null);
	}

	public static String getThirdPartqqTouXiangUrl(Context context,String name) {
		SharedPreferences user = context.getSharedPreferences(THIRDPARTY_INFO,
				0);
		return user.getString(name+"qqTouXiangUrl" , null);
	}

	public static void saveThirdPartJDName(Context context,String name, String sinaName) {
		SharedPreferences user = context.getSharedPreferences(THIRDPARTY_INFO,
				0);
		SharedPreferences.Editor editor = user.edit();
		editor.putString(name + "jd", sinaName);
		editor.commit();
	}

	public static void saveThirdPartLeYuName(Context context,String name, String sinaName) {
		SharedPreferences user = context.getSharedPreferences(THIRDPARTY_INFO,
				0);
		SharedPreferences.Editor editor = user.edit();
		editor.putString(name + "leyu", sinaName);
		editor.commit();
	}

	public static void saveThirdPartWeiXinName(Context context,String name, String sinaName) {
		SharedPreferences user = context.getSharedPreferences(THIRDPARTY_INFO,
				0);
		SharedPreferences.Editor editor = user.edit();
		editor.putString(name + "WeiXin", sinaName);
		editor.commit();
	}

	public static String getThirdPartSinaNmae(Context context,
			String thirdPartId) {
		SharedPreferences user = context.getSharedPreferences(THIRDPARTY_INFO,
				0);
		return user.getString(thirdPartId + "sina", null);
	}

	public static String getThirdPartJDNmae(Context context,
			String thirdPartId) {
		SharedPreferences user = context.getSharedPreferences(THIRDPARTY_INFO,
				0);
		return user.getString(thirdPartId + "jd", null);
	}
	
	public static String getThirdPartLeYuNmae(Context context,
			String thirdPartId) {
		SharedPreferences user = context.getSharedPreferences(THIRDPARTY_INFO,
				0);
		return user.getString(thirdPartId + "leyu", null);
	}
	
	public static String getThirdPartqqNmae(Context context,
			String thirdPartId) {
		SharedPreferences user = context.getSharedPreferences(THIRDPARTY_INFO,
				0);
		return user.getString(thirdPartId + "qq", null);
	}

	public static String getThirdPartWeiXinNmae(Context context,
								String thirdPartId) {
		SharedPreferences user = context.getSharedPreferences(THIRDPARTY_INFO,
				0);
		return user.getString(thirdPartId + "WeiXin", null);
	}
	
	/**
	 * True until saveIsFirstUpLoadPhoneNb has run, because the default for the missing key is
	 * true.
	 */
	public static boolean getIsFirstUpLoadPhoneNb(Context context) {
		SharedPreferences user = context.getSharedPreferences(USER_INFO, 0);
		return user.getBoolean("IsFirstUpLoadPhoneNb", true);
	}

	/**
	 * Writes false under the key read by getIsFirstUpLoadPhoneNb; the String result is always
	 * null.
	 */
	public static String saveIsFirstUpLoadPhoneNb(Context context) {
		SharedPreferences user = context.getSharedPreferences(USER_INFO, 0);
		SharedPreferences.Editor editor = user.edit();
		editor.putBoolean("IsFirstUpLoadPhoneNb", false);
		editor.commit();
		return null;
	}

	/**是否下载新好友*/
	public static boolean getIsDownLoadFirends(Context context) {
		// A null context reports true, the same as a missing "recommend_firend" key.
		if(context == null){
			return true;
		}
		SharedPreferences user = context.getSharedPreferences(USER_INFO, 0);
		return user.getBoolean("recommend_firend", true);
	}

	/**是否下载新好友*/
	public static String saveIsDownLoadFirends(Context context,boolean isDownLoad) {
		// Stores the given flag; null context skips the write, and both paths return null.
		if(context == null){
			return null;
		}
		SharedPreferences user = context.getSharedPreferences(USER_INFO, 0);
		SharedPreferences.Editor editor = user.edit();
		editor.putBoolean("recommend_firend", isDownLoad);
		editor.commit();
		return null;
	}

	/**
	 * Writes exactly one of two keys: sendTime under id + "sendTime" when it is non-null,
	 * otherwise receiveTime under id + "receiveTime". getSendAndReceiveTime reads them back.
	 */
	public static void saveSendTim(Context context,long thirdPartId, Long sendTime,
			Long receiveTime) {
		SharedPreferences user = context.getSharedPreferences(USER_INFO, 0);
		SharedPreferences.Editor editor = user.edit();
		if (sendTime != null) {
			editor.putLong(thirdPartId + "sendTime", sendTime);
 		} else {
			editor.putLong(thirdPartId + "receiveTime", receiveTime);
		}
		editor.commit();
	}

	/**
	 * Writes the state only while the stored value for id + "pedometerState" + roleId is 0, so the
	 * first non-zero state sticks. Example: id 5, role 7 gives key "5pedometerState7"; after
	 * savePedometerState(…, 3) a later save of 4 is ignored, while setPedometerState overwrites
	 * it.
	 */
	public static void savePedometerState(Context context,long id, long roleId,int state) {
		SharedPreferences user = context.getSharedPreferences(PEDOMETER_STATE, 0);
		SharedPreferences.Editor editor = user.edit();
		int value_state=user.getInt(id+"pedometerState"+roleId,0);
		// 0 is both the default for a missing key and a stored zero, so either one lets the write
		// through.
		if(value_state == 0){
			editor.putInt(id+"pedometerState"+roleId,state);
		}
		editor.commit();
	}

	/**
	 * Returns 0 when the key has never been written.
	 */
	public static int getPedometerState(Context context,long id, long roleID) {
		SharedPreferences user = context.getSharedPreferences(PEDOMETER_STATE, 0);
		return user.getInt(id+"pedometerState"+roleID,0);
	}

	public static void setPedometerState(Context context,long id, long roleID,int state) {
		SharedPreferences user = context.getSharedPreferences(PEDOMETER_STATE, 0);
		SharedPreferences.Editor editor = user.edit();
		editor.putInt(id+"pedometerState"+roleID,state);
		editor.commit();
	}

	/**
	 * Takes the full stored key, so callers must build the same id + "pedometerState" + roleId
	 * string used by the setters.
	 */
	public static boolean removePedometerState(Context context,String name) {
		SharedPreferences user = context.getSharedPreferences(PEDOMETER_STATE, 0);
		SharedPreferences.Editor editor = user.edit();
		editor.remove(name);
		return editor.commit();
	}

	/**
	 * The isSend flag picks the suffix: id 9 reads "9sendTime" when true and "9receiveTime" when
	 * false; a missing key gives 0.
	 */
	public static long getSendAndReceiveTime(Context context,
			Boolean isSend, long id) {
		SharedPreferences user = context.getSharedPreferences(USER_INFO, 0);
		return user.getLong(isSend ? id + "sendTime" : id + "receiveTime", 0);
	}

	/**
	 * Defaults to true until resetLatin stores a value.
	 */
	public static boolean isResetLatin(Context context) {
		SharedPreferences user = context.getSharedPreferences(RESETLATIN, 0);
		return user.getBoolean("isResetLatin", true);
	}

	public static void resetLatin(Context context, boolean isSend) {
		SharedPreferences user = context.getSharedPreferences(RESETLATIN, 0);
		SharedPreferences.Editor editor = user.edit();
		editor.putBoolean("isResetLatin", isSend);
		editor.commit();
	}
	
	/**距上次保存是否已超过一天*/
	public static boolean isShowImage(Context context) {
		// Returns true when no time has been saved or when 86,400,000 ms or more lie between now
		// and the saved time. Unlike iSMeRiMeTime this only reads; saveShowImageTime must be
		// called to restart the window.
		SharedPreferences user = context.getSharedPreferences(RESETLATIN, 0);
		long saveTime = user.getLong("ShowImage", 0);
		boolean isShowIcon = false;
		if(saveTime == 0){
			isShowIcon = true;
		}else{
			// Math.abs makes a saved time in the future count by its distance too, so a time 25 h
			// ahead also yields true.
			long timeDifference = Math.abs(System.currentTimeMillis()- saveTime);
			if(timeDifference >=  24 * 60 * 60 * 1000){
				isShowIcon = true;
			}
		}
		return isShowIcon;
	}

	/**保存此刻时间*/
	public static void saveShowImageTime(Context context) {
		// Stamps the current time under the key that isShowImage reads.
		SharedPreferences user = context.getSharedPreferences(RESETLATIN, 0);
		SharedPreferences.Editor editor = user.edit();
		editor.putLong("ShowImage",System.currentTimeMillis());
		editor.commit();
	}
	
	/**新浪token状态*/
	public static void saveSinaTokenState(Context context,int state) {
		// Stores an int state in the ELNERIA_TOKEN file under "sina_token_state".
		SharedPreferences user = context.getSharedPreferences(ELNERIA_TOKEN, 0);
		SharedPreferences.Editor editor = user.edit();
		editor.putInt("sina_token_state",state);
		editor.commit();
	}
	
	/**新浪token状态*/
	public static int getSinaTokenState(Context context) {
		SharedPreferences user = context.getSharedPreferences(ELNERIA_TOKEN, 0);
		// A state that was never saved reads as 2.
		return user.getInt("sina_token_state",2);
	}

	/**
	 * Uses cName both as the file name and as the boolean key, so each page gets its own file; the
	 * answer stays true until resetCurPage stores false.
	 */
	public static boolean isFirstEnterCurPage(Context context, String cName){
		SharedPreferences preferences = context.getSharedPreferences(cName, 0);
		return preferences.getBoolean(cName, true);
	}

	/**
	 * Writes the given first-enter flag into the same file and key pair that isFirstEnterCurPage
	 * reads.
	 */
	public static void resetCurPage(Context context, boolean isFirstEnter, String cName){
		SharedPreferences preferences = context.getSharedPreferences(cName, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(cName, isFirstEnter);
		editor.commit();
	}

	/**
	 * Returns true only when no userID string is stored in the HuanYing file, or the stored one
	 * equals the empty string.
	 */
	public static boolean getHuanYingboolen(Context context) {
		SharedPreferences user = context.getSharedPreferences(HuanYing, 0);
		String boolen = user.getString("userID", "");
		if (boolen.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Any non-empty id saved here makes getHuanYingboolen return false afterwards.
	 */
	public static void saveHuanYingboolen(Context context, String useid) {
		SharedPreferences user = context.getSharedPreferences(HuanYing, 0);
		SharedPreferences.Editor editor = user.edit();
		editor.putString("userID",useid);
		editor.commit();
	}

	/**
	 * Keeps a per-user timestamp under user + "is_change_goal_step" in the todayweighttime file.
	 * The first call stores now and returns true. Later calls return true and restamp only when
	 * DateUtils reports more than zero days between now and the stored time; otherwise they return
	 * false without writing.
	 */
	public static boolean isShowOldThis(Context ctx, String user) {
		SharedPreferences user2 = ctx
				.getSharedPreferences("todayweighttime", 0);
		// 获取上次修改时间
		long lastTime = user2.getLong(user + "is_change_goal_step", 0);
		if (lastTime == 0) {
			// 保存这次的时间戳
			Editor editor = user2.edit();
			editor.putLong(user + "is_change_goal_step",
					System.currentTimeMillis());
			editor.commit();
			return true;
		} else {
			// The argument order is the current time first and the stored time second; the method
			// relies on a positive count meaning time has moved on.
			long time = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), lastTime);
			if (time > 0) {
				Editor editor = user2.edit();
				editor.putLong(user + "is_change_goal_step",
						System.currentTimeMillis());
				editor.commit();
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Stores the caller's int flag per user; GetisShowStepChangeDilog reads the same key with a
	 * default of 0.
	 */
	public static void SaveisShowStepChangeDilog(Context ctx, String user,
		  int falg) {
		SharedPreferences user2 = ctx
				.getSharedPreferences("todayweighttime", 0);
		Editor editor = user2.edit();
		editor.putInt(user + "is_change_step_dialog", falg);
		editor.commit();
	}

	public static int GetisShowStepChangeDilog(Context ctx, String user) {
		SharedPreferences user2 = ctx
				.getSharedPreferences("todayweighttime", 0);
		return user2.getInt(user + "is_change_step_dialog", 0);
	}
	
	/**
	 * Packs the two Baidu ids into a new Bundle; missing values go in as null under the same key
	 * names.
	 */
	public static Bundle getBaiduChanelId(Context context) {
		SharedPreferences user = context.getSharedPreferences(BAIDU_INFO, 0);
		Bundle bundle = new Bundle();
		bundle.putString("baidu_user_id",user.getString("baidu_user_id", null));
		bundle.putString("baiduChanel_id",user.getString("baiduChanel_id", null));
		return bundle;
	}

	/**
	 * Both coordinates are written in one commit, so a reader never sees a new lat with an old lon
	 * from this method.
	 */
	public static void saveLat(Context context,float lat,float lon) {
		SharedPreferences user = context.getSharedPreferences(HuanYing, 0);
		Editor editor = user.edit();
		editor.putFloat("lat", lat);
		editor.putFloat("lon", lon);
		editor.commit();
	}
	
	/**
	 * Missing coordinates come back as 0f in the returned Bundle.
	 */
	public static Bundle getLat(Context context) {
		SharedPreferences user = context.getSharedPreferences(HuanYing, 0);
		Bundle bundle = new Bundle();
		bundle.putFloat("lat", user.getFloat("lat", 0f));
		bundle.putFloat("lon", user.getFloat("lon", 0f));
		return bundle;
	}

	/**
	 * True when the password returned by the base class is not equal to the empty string.
	 */
	public static boolean isOpenPsd(Context context) {
		return !getPsd(context).equals("");
	}

	/**
	 * Writes into the "userid.psd" file; the read side, getPsd, lives in the base class, so both
	 * sides must agree on the file and key.
	 */
	public static void savePsd(Context context, String psd) {
		SharedPreferences user = context.getSharedPreferences("userid.psd", 0);
		Editor editor = user.edit();
		editor.putString("psd", psd);
		editor.commit();
	}

	public static String getPsd(Context context) {
		 return BaseSharedPreferenceUtils.getPsd(context);
	}

	/**
	 * Stores the fingerprint flag in "userid.psd"; getFinger reads it through the base class.
	 */
	public static void setFinger(Context context, boolean isFinger) {
		SharedPreferences user = context.getSharedPreferences("userid.psd", 0);
		Editor editor = user.edit();
		editor.putBoolean("isFinger", isFinger);
		editor.commit();
	}

	public static boolean getFinger(Context context) {
		return BaseSharedPreferenceUtils.getFinger(context);
	}
    
	/**
	 * Stores the password type int in "userid.psd"; getPsdType reads it through the base class.
	 */
	public static void setPsdType(Context context, int type) {
		SharedPreferences user = context.getSharedPreferences("userid.psd", 0);
		Editor editor = user.edit();
		editor.putInt("psdType", type);
		editor.commit();
	}

    public static int getPsdType(Context context) {
        return BaseSharedPreferenceUtils.getPsdType(context);
    }

    /**
     * The Editor is created, filled and committed in one chained expression.
     */
    public static void enablePush(Context pContext,boolean enable){
		SharedPreferences user = pContext.getSharedPreferences(PUSH_ENABLE, 0);
		user.edit().putBoolean(PUSH_ENABLE,enable).commit();
	}

	/**
	 * Push stays disabled until enablePush(true) is called, because the default is false.
	 */
	public static boolean isEnablePush(Context context){
		SharedPreferences user = context.getSharedPreferences(PUSH_ENABLE, 0);
		return user.getBoolean(PUSH_ENABLE,false);
	}

	
	/**
	 * Shares ELNERIA_TOKEN with the Sina token state and the QQ openid and token.
	 */
	public static void saveIsFromQQ(Context context,boolean flag) {
		// The log line records the flag before it is stored under "is_from_qq".
		SharedPreferences user = context.getSharedPreferences(ELNERIA_TOKEN, 0);
		Editor editor = user.edit();
		ElneriaLog.i("trend","----flag=="+flag);
		editor.putBoolean("is_from_qq", flag);
		editor.commit();
	}
	
	/**
	 * The key "is_bangding" here lives in the ELNERIA_TOKEN file, not in the file named by the
	 * ISFBANGDING constant.
	 */
	public static void saveIsBangDing(Context context,boolean flag) {
		SharedPreferences user = context.getSharedPreferences(ELNERIA_TOKEN, 0);
		Editor editor = user.edit();
		editor.putBoolean("is_bangding", flag);
		editor.commit();
	}
	
	public static boolean getIsBangDing(Context context) {
		SharedPreferences user = context.getSharedPreferences(ELNERIA_TOKEN, 0);
		return user.getBoolean("is_bangding", false);
	}
	
	/**
	 * Openid and token are committed together so the pair stays consistent.
	 */
	public static void saveFromQQ_token_openid(Context context,String openId,String token) {
		SharedPreferences user = context.getSharedPreferences(ELNERIA_TOKEN, 0);
		Editor editor = user.edit();
		editor.putString("from_qq_openid", openId);
		editor.putString("from_qq_token", token);
		editor.commit();
	}
	
	public static boolean getIsFromQQ(Context context) {
		SharedPreferences user = context.getSharedPreferences(ELNERIA_TOKEN, 0);
		return user.getBoolean("is_from_qq", false);
	}
	
	/**
	 * Missing openid or token come back as empty strings in the Bundle rather than null.
	 */
	public static Bundle getFrom_token_openid(Context context) {
		SharedPreferences user = context.getSharedPreferences(ELNERIA_TOKEN, 0);
		Bundle bundle = new Bundle();
		bundle.putString("from_qq_openid", user.getString("from_qq_openid", ""));
		bundle.putString("from_qq_token",user.getString("from_qq_token", ""));
		return bundle;
	}
	
	
	/**
	 * Ten-minute gate on the USER_INFO key "isOutTime". The first call stores now and returns
	 * false. Later calls return true and restamp only when more than 600,000 ms have passed.
	 * Example: first call at t=0 gives false; t=5 min gives false without writing; t=11 min gives
	 * true and moves the stamp to 11 min.
	 */
	public static boolean isOutTime(Context ctx){
		long outTime = 0;
		SharedPreferences user = ctx.getSharedPreferences(USER_INFO, 0);
		outTime  =user.getLong("isOutTime", 0);
		long ten_minutes = 10*60*1000;
		if (outTime == 0) {
			Editor editor = user.edit();
			editor.putLong("isOutTime", System.currentTimeMillis());
			editor.commit();
			return false;
		} else {
			long currenttime = System.currentTimeMillis();
            // Strictly greater: a gap of exactly 600,000 ms still returns false.
            if ((currenttime - outTime) > ten_minutes) {
                Editor editor = user.edit();
                editor.putLong("isOutTime", System.currentTimeMillis());
                editor.commit();
                return true;
            }
            return false;
		}
	}
	
	/**
	 * Returns the stored refresh time formatted by DateUtils, or an empty string when
	 * saveRefrashTime has never run.
	 */
	public static String getRefrashTime(Context ctx){
		Long refrashTime = 0L;
		String time = "";
		SharedPreferences user = ctx.getSharedPreferences(USER_INFO, 0);
		refrashTime = user.getLong("RefrashTime", 0);
		if(refrashTime != 0)
			time = DateUtils.getTimeDisplay(refrashTime,ctx);
		return time;
	}
	
	/**
	 * 拉取值服务器每30s内限制一次
	 * @param isDeviceList
	 * @return
	 */
	public static boolean isOutTimePullDownLoadStep(Context context,int isDeviceList) {
		// Same gate pattern as isOutTime with a 30,000 ms window, kept separately for each
		// isDeviceList value under "isUpLoadStep" + value. So 0 and 1 throttle independently, and
		// the very first call for a value returns false.
		long outTime = 0;
		SharedPreferences user = context.getSharedPreferences(USER_INFO, 0);
		outTime = user.getLong("isUpLoadStep"+isDeviceList, 0);
		if (outTime == 0) {
			Editor editor = user.edit();
			editor.putLong("isUpLoadStep"+isDeviceList, System.currentTimeMillis());
			editor.commit();
			return false;
		} else {
			long currenttime = System.currentTimeMillis();
			long timeDifference = currenttime - outTime;
			// Strictly greater than 30 seconds; a repeat exactly 30,000 ms later is still refused.
			if (timeDifference > 30 * 1000) {
				Editor editor = user.edit();
				editor.putLong("isUpLoadStep"+isDeviceList,System.currentTimeMillis());
				editor.commit();
				return true;
			}
			return false;
		}
	}
	
	
	/**
	 * Acts as a read when isChecked is true, returning the stored flag with default true. When
	 * isChecked is false it stores false and returns false. Nothing in this method stores true, so
	 * once false is saved every later read returns false.
	 */
	public static boolean isRegistReserver(Context context, boolean isChecked) {
		SharedPreferences user = context.getSharedPreferences(USER_INFO, 0);
		if(isChecked){
			return user.getBoolean("isRegistReserver", true);
		}else{
			Editor editor = user.edit();
			editor.putBoolean("isRegistReserver", isChecked);
			editor.commit();
			return false;
		}
	}
	
	
	/**
	 * Stamps the current time for getRefrashTime; a null context skips the write.
	 */
	public static void saveRefrashTime(Context ctx){
		if(ctx == null)
			return;
		SharedPreferences user = ctx.getSharedPreferences(USER_INFO, 0);
		Editor editor = user.edit();
		editor.putLong("RefrashTime", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * Stores the position under "phone_id"; getPhone_id reads it back with a default of 0.
	 */
	public static void savePhone_id(Context context,int postion){
		if(context == null)
			return;
		SharedPreferences user = context.getSharedPreferences(USER_INFO, 0);
		Editor editor = user.edit();
		editor.putInt("phone_id", postion);
		editor.commit();
	}
	
	/**
	 * Writes the constant 1 under "ceshi" in USER_INFO; no method here reads that key.
	 */
	public static void saveCeshi(Context context){
		if(context == null)
			return;
		SharedPreferences user = context.getSharedPreferences(USER_INFO, 0);
		Editor editor = user.edit();
		editor.putInt("ceshi", 1);
		editor.commit();
	}
	
	public static int getPhone_id(Context ctx){
		if(ctx == null)
			return 0;
		SharedPreferences user = ctx.getSharedPreferences(USER_INFO, 0);
		return user.getInt("phone_id",0);
	}
	
	/**
	 * Returns commit()'s result so the caller can see whether the timestamp reached storage.
	 */
	public static boolean saveMaximum_weighing_time(Context context,long time){
		SharedPreferences user = context.getSharedPreferences(USER_INFO, 0);
		Editor editor = user.edit();
		editor.putLong("maximum_weighing_time_timestemp", time);
		return editor.commit();
	}

	/**距上次保存是否已超过15天*/
	public static boolean getNewMaximum_weighing_timeNeedUpdate(Context ctx){
		boolean needupdate = false;
		SharedPreferences user = ctx.getSharedPreferences(USER_INFO, 0);
		// Defaulting to the current time makes a missing timestamp give a gap of about 0, so the
		// answer is false until saveMaximum_weighing_time has stored a time.
		long lastTime = user.getLong("maximum_weighing_time_timestemp", System.currentTimeMillis());
		// 15 * 24 * 60 * 60 * 1000 is 1,296,000,000, which still fits in an int. A time saved 16
		// days ago yields true; one saved 14 days ago yields false.
		if(System.currentTimeMillis()- lastTime > 15 *24 * 60 * 60 * 1000){
			needupdate = true;
		}
		return needupdate;
	}

	/**
	 * Always stores true and always returns true, whatever commit() reports.
	 */
	public static boolean saveIsFirstHistoryInsertSS(Context context){
		SharedPreferences user = context.getSharedPreferences(ISFBANGDING, 0);
		Editor editor = user.edit();
		editor.putBoolean("isFirstHistoryInsertSS", true);
		editor.commit();
		return true;
	}

	/**
	 * False until saveIsFirstHistoryInsertSS has run.
	 */
	public static boolean getIsFirstHistoryInsertSS(Context context){
		SharedPreferences user = context.getSharedPreferences(ISFBANGDING, 0);
		return user.getBoolean("isFirstHistoryInsertSS", false);
	}

	/**
	 * isGet selects the mode: true reads "isFromS_health" with default false; false stores value
	 * and returns false.
	 */
	public static boolean getIsFromS_health(Context context,boolean isGet,boolean value) {
		SharedPreferences user = context.getSharedPreferences(ISFBANGDING, 0);
		if(isGet){
			return user.getBoolean("isFromS_health", false);
		}else{
			Editor editor = user.edit();
			editor.putBoolean("isFromS_health", value);
			editor.commit();
			return false;
		}
	}
	
	/**三方权限*/
	public static void saveS_healthAuth(Context context,String name,int state ) {
		if(context == null)
			return;
		SharedPreferences user = context.getSharedPreferences(ISFBANGDING, 0);
		Editor editor = user.edit();
		// The key is name followed by the current user id from AppUtil, so the same name saves a
		// separate state for each logged-in user.
		editor.putInt(name+AppUtil.getApp(context).getUser_id(), state);
		editor.commit();
	}

	/**
	 * Must run with the same user logged in as the matching save, since the key embeds the current
	 * user id; a missing key gives 0, as does a null context.
	 */
	public static int getS_healthAuth(Context context,String name) {
		if(context == null){
			return 0;
		}
		SharedPreferences user = context.getSharedPreferences(ISFBANGDING, 0);
		return user.getInt(name+AppUtil.getApp(context).getUser_id(), 0);
	}

	/**是否已经授权三方权限*/
	public static void saveS_healthAuth_byUser(Context context,String key,Boolean state) {
		if(context == null)
			return;
		SharedPreferences user = context.getSharedPreferences(ISFBANGDING, 0);
		Editor editor = user.edit();
		editor.putBoolean(key, state);
		editor.commit();
	}

	public static boolean getS_healthAuth_byUser(Context context,String key) {
		if(context == null){
			return false;
		}
		SharedPreferences user = context.getSharedPreferences(ISFBANGDING, 0);
		// An auth flag never saved for this key reads as true, while a null context reads as
		// false.
		return user.getBoolean(key, true);
	}

	/**
	 * Reads ABTEST_TREND from the ROLE_TREND_HABIT_FILE_NAME file; a missing key gives true, a
	 * null context false.
	 */
	public static boolean getAbTestTrend(Context context) {
		if(context == null){
			return false;
		}
		SharedPreferences user = context.getSharedPreferences(ROLE_TREND_HABIT_FILE_NAME, 0);
		return user.getBoolean(ABTEST_TREND, true);
	}

	/**首次登录标志*/

	public static boolean getIsFirst(Context context,boolean isGet,long userId) {
		SharedPreferences user = context.getSharedPreferences(ISFBANGDING, 0);
		// Read mode gives true for a user id never marked; write mode always stores false for that
		// user and returns false.
		if(isGet){
			return user.getBoolean("isFirstLogin"+userId, true);
		}else{
			Editor editor = user.edit();
			editor.putBoolean("isFirstLogin"+userId, false);
			editor.commit();
			return false;
		}
	}


	/**记步权限*/
	public static int CURRENT_PEDOMETER_STATE =-1;
	/**
	 * Together with CURRENT_PEDOMETER_STATE above, a process-wide cache: -1 means not loaded, 1
	 * means the stored flag was true (or absent) and 2 means it was false. The getters fill it on
	 * first use and the setters reset it to -1 so the next read reloads from storage.
	 */
	public static int NOTIFICATION =-1;

	/**
	 * 计步开关状态，首次读取后缓存
	 * @param context
	 * @return
	 */
	public static boolean isClosedStep(Context context){
		if(null== context){
			return false;
		}
		// The cache is not keyed by role, so once loaded the answer for the main role at that
		// moment is kept until setClosedStep resets it.
		if(CURRENT_PEDOMETER_STATE ==-1){
			SharedPreferences user = context.getSharedPreferences(ISFBANGDING, 0);
			boolean isFirstLogin = user.getBoolean("isClosedStep"+AppUtil.getApp(context).getMainRole().getRole_id(), true);
			if(isFirstLogin){
				CURRENT_PEDOMETER_STATE=1;
			}else{
				CURRENT_PEDOMETER_STATE = 2;
			}
		}
		return CURRENT_PEDOMETER_STATE== 1;
	}

	/**
	 * 通知栏
	 * @param context
	 * @param userID
	 * @return
	 */
	public static boolean isOpenNotification(Context context,long userID){
		// The cache is not keyed by userID: after the first load, any userID gets the cached
		// answer until saveNotification resets it.
		if(NOTIFICATION ==-1){
			SharedPreferences user = context.getSharedPreferences(ISFBANGDING, 0);
			boolean isFirstLogin = user.getBoolean("isOpenNotification"+userID, true);
			if(isFirstLogin){
				NOTIFICATION=1;
			}else{
				NOTIFICATION = 2;
			}
			// On the loading path the raw stored flag is returned; it equals NOTIFICATION==1 just
			// set.
			return isFirstLogin;
		}else{
			return NOTIFICATION==1;
		}
	}

	public static void saveNotification(Context context,long userID,boolean isfirst){
		// The cache is cleared before the write, so the next isOpenNotification call rereads
		// storage and sees the new value.
		NOTIFICATION=-1;
		SharedPreferences user = context.getSharedPreferences(ISFBANGDING, 0);
		Editor editor = user.edit();
		editor.putBoolean("isOpenNotification"+userID, isfirst);
		editor.commit();
	}

	public static void setClosedStep(Context context, boolean value) {
		ElneriaLog.i(TAG, "修改记步开关的状态了--value="+value);
		if(context == null){
			return ;
		}
		// Resetting the cache before writing forces isClosedStep to reload the value just stored
		// under the main role's key.
		CURRENT_PEDOMETER_STATE = -1;
		SharedPreferences user = context.getSharedPreferences(ISFBANGDING, 0);
		Editor editor = user.edit();
		editor.putBoolean("isClosedStep"+AppUtil.getApp(context).getMainRole().getRole_id(), value);
		editor.commit();
	}
	
	/**读取或保存计步关闭时间*/
	public static Long setAndGetClosedStepTime(Context context,boolean isget,Long time,long roleId){
			SharedPreferences user = context.getSharedPreferences(ISFBANGDING, 0);
		// Read mode returns the stored time for the role, 0 when missing; write mode stores time
		// and returns 0L.
		if(isget){
			return user.getLong("isClosedStepTime"+roleId, 0);			
		}else{
			Editor editor = user.edit();
			editor.putLong("isClosedStepTime"+roleId, time);
			editor.commit();
			return 0L;
		}
	}
	
	/**计步最近保存走动的极限时间*/
	public static int setAndGetOneMinuteLatestTime(Context context,boolean isget,int time,long roleId){
		SharedPreferences user = context.getSharedPreferences(ISFBANGDING, 0);
		// Read mode returns the stored int for this role, 0 when missing; write mode stores time
		// and returns 0.
		if(isget){
			return user.getInt("oneMinuteLatestTime"+roleId, 0);
		}else{
			Editor editor = user.edit();
			editor.putInt("oneMinuteLatestTime"+roleId, time);
			editor.commit();
			return 0;
		}
	}
	
	/**
	 * Same read-or-write pattern as setAndGetOneMinuteLatestTime, keyed by
	 * "pedometer_data_last_time" + roleId.
	 */
	public static int setAndGetPedometerDataLatestTime(Context context,boolean isget,int time,long roleId){
		SharedPreferences user = context.getSharedPreferences(ISFBANGDING, 0);
		if(isget){
			return user.getInt("pedometer_data_last_time"+roleId, 0);
		}else{
			Editor editor = user.edit();
			editor.putInt("pedometer_data_last_time"+roleId, time);
			editor.commit();
			return 0;
		}
	}
	
	
	/**剔除休重页面 true表示已经剔除了  false表示没有剔除*/
	public static boolean isRemoeWeightPager(Context context,boolean isget,boolean isRemoeWeightPager,long roleId){
		SharedPreferences user = context.getSharedPreferences(ISFBANGDING, 0);
		// Read mode defaults to false, meaning not yet removed; write mode stores the passed flag
		// and returns false.
		if(isget){
			return user.getBoolean("isRemoeWeightPager"+roleId, false);
		}else{
			Editor editor = user.edit();
			editor.putBoolean("isRemoeWeightPager"+roleId, isRemoeWeightPager);
			editor.commit();
			return false;
		}
	}
	
	/**判断push过的校对的id  是否 push  过*/
	public static boolean isPushVerifyThePace(Context context,boolean isget,boolean isPushVerifyThePace,long roleId){
		SharedPreferences user = context.getSharedPreferences(ISFBANGDING, 0);
		if(isget){
			// Unlike the other flags in this file, this read defaults to true for a role never
			// written.
			return user.getBoolean("isPushVerifyThePace"+roleId, true);
		}else{
			Editor editor = user.edit();
			editor.putBoolean("isPushVerifyThePace"+roleId, isPushVerifyThePace);
			editor.commit();
			return false;
		}
	}
	
	/**记录摇一摇产生次数*/
	public static int recordShakeCount(Context context,long roleId,int count){
		SharedPreferences user = context.getSharedPreferences(SHAKE_COUNT, 0);
		Editor editor = user.edit();
		// Overwrites the stored count with the given value rather than adding to it; the return
		// value is always 0.
		editor.putInt("shakeCount"+roleId, count);
		editor.commit();
		return 0;
	}
	
	/**获取摇一摇产生次数*/
	public static int getShakeCount(Context context,long roleId){
		SharedPreferences user = context.getSharedPreferences(SHAKE_COUNT, 0);
		// Reads the per-role shake count, 0 when none has been recorded.
		return user.getInt("shakeCount"+roleId, 0);
	}
	
	/**记录是否第一次弹摇一摇的dialog*/
	public static boolean recordShakeDialogState(Context context, long roleId, boolean state) {
		SharedPreferences user = context.getSharedPreferences(SHAKE_DIALOG, 0);
		Editor editor = user.edit();
		editor.putBoolean("shakeDialogState"+roleId, state);
		editor.commit();
		// The returned false is constant and does not reflect the stored state or the commit
		// result.
		return false;
	}
	
	/**获取是否第一次弹摇一摇的dialog*/
	public static boolean getShakeDialogState(Context context,long roleId){
		SharedPreferences user = context.getSharedPreferences(SHAKE_DIALOG, 0);
		// False for a role whose dialog state was never recorded.
		return user.getBoolean("shakeDialogState"+roleId, false);
	}
	
	/**记录是否第一次弹添加设备的dialog*/
	public static boolean recordDeviceDialogState(Context context, long roleId, boolean state) {
		SharedPreferences user = context.getSharedPreferences(DEVICE_DIALOG, 0);
		Editor editor = user.edit();
		editor.putBoolean("deviceDialogState"+roleId, state);
		editor.commit();
		// The returned false is constant; read the real value with getDeviceDialogState.
		return false;
	}
	
	/**获取是否第一次弹添加设备的dialog*/
	public static boolean getDeviceDialogState(Context context,long roleId){
		SharedPreferences user = context.getSharedPreferences(DEVICE_DIALOG, 0);
		// False for a role whose device dialog state was never recorded.
		return user.getBoolean("deviceDialogState"+roleId, false);
	}
	
	/** 是否显示数据存疑 */
	public static Boolean getISShowNewState(Context context, String key) {
		// Both a null context and a missing key give true.
		if (context == null)
			return true;
		SharedPreferences setting = context.getSharedPreferences(
				IS_SHOW_NEW_STATE, 0);
		return setting.getBoolean(key, true);
	}
	
	/** 是否显示数据存疑 图片 */
	public static Boolean getISShowNewImg(Context context, String key) {
		// Same defaults as getISShowNewState, but read from the IS_SHOW_NEW_IMG file.
		if (context == null)
			return true;
		SharedPreferences setting = context.getSharedPreferences(
				IS_SHOW_NEW_IMG, 0);
		return setting.getBoolean(key, true);
	}

	/**
	 * 使用wifi流量的提醒次数
	 * @param context
	 * @param userId
	 * @return
	 */
	public static int getUseWifiFlowCount(Context context,long userId){
		// Returns 0 for a user whose count was never recorded.
		SharedPreferences user = context.getSharedPreferences(WIFIFLOWCOUNT, 0);
		return user.getInt(USE_WIFIFLOW_COUNT+userId, 0);
	}

	/**
	 * Replaces the stored count for this user; callers pass the new total.
	 */
	public static void recordUseWifiFlowCount(Context context,long userId,int count){
		SharedPreferences user = context.getSharedPreferences(WIFIFLOWCOUNT, 0);
		Editor editor = user.edit();
		editor.putInt(USE_WIFIFLOW_COUNT+userId, count);
		editor.commit();
	}

    /**
     * 下载设备列表开关
     */
    public static boolean getDownloadDeviceListSwitch(Context ctx){
        // The file name "download" is a literal, and SWITCH is the key; a missing value reads as
        // false.
        SharedPreferences setting = ctx.getSharedPreferences(
                "download", 0);
        return setting.getBoolean(SWITCH, false);
    }

    /**
     * Writes the same file and key pair that getDownloadDeviceListSwitch reads.
     */
    public static void putDownloadDeviceListSwitch(Context ctx,boolean value){
		SharedPreferences setting = ctx.getSharedPreferences(
				"download", 0);
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean(SWITCH, value);
		editor.commit();
	}
	
    /**
     * 个人中心设置-反馈与帮助 功能是否有更新
     * @param ctx
     */
    public static boolean setFeedBackRedPointFlag(Context ctx){
        // One-shot raiser: when the help flag is not yet set, it sets both the settings-tab flag
        // and the help flag and returns true. While the help flag stays true, later calls do
        // nothing and return false. setFeedBackRedPointDismiss clears the help flag, which allows
        // the next raise.
        SharedPreferences setting = ctx.getSharedPreferences(USER_RED_POINT_NEW, 0);
        boolean flag = setting.getBoolean(SHOW_RED_ACTIVITY_HELP, false);
        if(!flag){
            SharedPreferences.Editor editor = setting.edit();
            editor.putBoolean(SHOW_RED_TAB_SETTING, true);
            editor.putBoolean(SHOW_RED_ACTIVITY_HELP, true);
            editor.commit();
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * 个人中心设置-反馈与帮助 重置
     * @param ctx
     */
    public static boolean setFeedBackRedPointDismiss(Context ctx){
        SharedPreferences setting = ctx.getSharedPreferences(USER_RED_POINT_NEW, 0);
		// Clears three flags in one commit, including SHOW_RED_TAB_SETTING_ITEM, which the raiser
		// does not set; the result is always true.
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean(SHOW_RED_TAB_SETTING, false);
		editor.putBoolean(SHOW_RED_TAB_SETTING_ITEM, false);
		editor.putBoolean(SHOW_RED_ACTIVITY_HELP, false);
		editor.commit();
		return true;
    }

    /**
     * 本地体重分析缓存sp的文件名
     * @param userId 用户id
     * @param roleId 角色id
     * @param currentRoleWeightTime 称重时间
     * @return
     */
	public static String getLocalWeightDetailCacheFile(long userId, long roleId, String currentRoleWeightTime) {
		String sp;
		// Builds the file name by joining the three parts with underscores: user 12, role 3 and
		// time "t1" give "12_3_t1".
		sp = userId + "_" + roleId + "_" + currentRoleWeightTime;
		return sp;
	}

	/**删除本地体重分析缓存sp*/
	public static void clearLocalWeightDetailCacheFiles(Context context) {
		// Every value in the index file must be a String naming another preference file, since
		// each value is cast to String and cleared. The index itself is cleared only after the
		// loop; clearing it first would lose the names.
		Map<String, ?> sharedPreferencesAll = getAll(context,LOCAL_WEIGHT_ANALYZE_FILES);
		if (sharedPreferencesAll != null && sharedPreferencesAll.size() > 0) {
			Set<? extends Map.Entry<String, ?>> entrySet = sharedPreferencesAll.entrySet();
			// The entry keys are ignored; only the values, the file names, are used.
			for (Map.Entry<String, ?> entry : entrySet) {
				//遍历map，拿到所有的sp文件名字，逐个清空
				clearFile(context, (String) entry.getValue());
			}
		}
		//清空总的sp
		clearFile(context, LOCAL_WEIGHT_ANALYZE_FILES);
	}

	/**
	 * Stores the time in USER_INFO under LOAD_BODY_DATA_TIME + userId through the generic
	 * putValue.
	 */
	public static void setBodyTime(Context context,long userId,long time){
		putValue(context,USER_INFO,LOAD_BODY_DATA_TIME+userId,time);
	}

	/**
	 * 返回上次加载身体数据的时间
	 * @return
	 */
	public static long getBodyTime(Context context, long userId){
		// Unboxes whatever the generic getter returns for the Long type; it pairs with setBodyTime
		// for the same userId.
		long time = (long) getValue(context,USER_INFO,LOAD_BODY_DATA_TIME+userId,Long.class);
		return time;
	}

	/**
	 * File name for the per-user open-record timestamp; the key inside is PICOOCOPENRECORDTIME
	 * followed by the current user id.
	 */
	public static final String PICOOCOPENRECORD = "elneria_open_record";
	public static final String PICOOCOPENRECORDTIME = "elneria_open_record_time";

	/**
	 * Tracks one timestamp per user. A stored 0 is replaced with now and the call returns true. A
	 * stored -1 returns false from then on. Any other value returns true and stores -1 once
	 * DateUtils counts more than 30 days since that time, and false before that. So the answer is
	 * true on the first call, true once more after 30 days, then false.
	 */
	public static boolean isOpenRecord(Context context){
		long value = (long)getValue(context,PICOOCOPENRECORD,PICOOCOPENRECORDTIME+ AppUtil.getApp(context).getUser_id(),Long.class);
		if(value ==0){
			putValue(context,PICOOCOPENRECORD,PICOOCOPENRECORDTIME+ AppUtil.getApp(context).getUser_id(),System.currentTimeMillis());
		}else{
			// -1 is the marker written below after the second true, which turns every later call
			// into false.
			if(value==-1){
				return false;
			}
			if(DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(),value)>30){
				putValue(context,PICOOCOPENRECORD,PICOOCOPENRECORDTIME+ AppUtil.getApp(context).getUser_id(),-1);
				return true;
			}else{
				return false;
			}
		}
		return true;
	}

}
