/*
 * Holds the shared string keys and integer codes that other classes read by name. The string keys
 * cover body measurements, tip and delete-tip flags, screens, trends, share channels and click
 * events. The integer codes cover dialog open and close states, record states, A/B test types and
 * report variants. Every field is a static final constant set from a literal, so Java inlines each
 * value into the classes that read it, and a changed value reaches them only when they are
 * recompiled. The integer codes reuse small numbers across unrelated meanings. For example,
 * BIND_TMALL, GET_TOTAL_STATE, WEIGHT_RECORD_OPEN and TOTAL_STATE_OPEN all equal 1, so a code
 * should only be compared against constants of its own kind.
 */
package com.elneria.constants;

public class Contants {
    /**
     * These keys are Strings, so matching one against text read at run time needs equals rather
     * than ==, because the two need not be the same instance.
     */
    public static final String HIPLINE = "hipline";
    public static final String WAISTLINE = "waistline";
    public static final String CHEST = "chest";
    public static final String TMALL_OK = "tmall_ok";
    public static final String TMALL_FAIL = "tmall_fail";
    public static final String TMALL_ERR = "tmall_err";
    /**
     * Each DELETE_TIP value is a TIP value below with "delete_" put in front. For example,
     * "delete_" + TIP_S3 gives "delete_tip_s3", which is DELETE_TIP_S3, so the two lists must be
     * edited together to keep each pair aligned.
     */
    public final static String DELETE_TIP_SOMANY_USERS = "delete_tip_somany_users";
    public final static String DELETE_TIP_ADULT_WAVE = "delete_tip_adult_wave";
    public final static String DELETE_TIP_PROMPT_TO_REGISTER_S3 = "delete_tip_prompt_to_register_s3";
    public final static String DELETE_TIP_CHANGE_ICON = "delete_tip_change_icon";
    public final static String DELETE_TIP_PEDOMETER_REMIND = "delete_tip_pedometer_remind";
    public final static String DELETE_TIP_ONLY_HAS_JD = "delete_tip_only_has_jd";
    public final static String DELETE_TIP_PROMPT_TO_REGISTER = "delete_tip_prompt_to_register";
    public final static String DELETE_TIP_DELETE_DATA = "delete_tip_delete_data";
    public final static String DELETE_TIP_ADULT = "delete_tip_adult";
    public final static String DELETE_TIP_WEIGHT_WARN = "delete_tip_weight_warn";
    public final static String DELETE_TIP_BODY_INDEX = "delete_tip_body_index";
    public final static String DELETE_TIP_LITTLE_KID = "delete_tip_little_kid";
    public final static String DELETE_TIP_BODY_MEASURE = "delete_tip_body_measure";
    public final static String DELETE_TIP_SOLONG_NOT_TOUSE = "delete_tip_solong_not_touse";
    public final static String DELETE_TIP_WEIGHT_V = "delete_tip_weight_v";
    public final static String DELETE_TIP_S3 = "delete_tip_s3";
    public final static String DELETE_TIP_FAT_V = "delete_tip_fat_v";
    public final static String DELETE_TIP_LOSE_WEIGHT = "delete_tip_lose_weight";
    public final static String DELETE_TIP_DATA_CLAIM = "delete_tip_data_claim";
    public static final String TIP_PEDOMETER_REMIND = "tip_pedometer_remind";
    public static final String TIP_PROMPT_TO_REGISTER = "tip_prompt_to_register";
    public static final String TIP_PROMPT_TO_REGISTER_S3 = "tip_prompt_to_register_s3";
    public final static String TIP_FAT_V = "tip_fat_v";
    public final static String TIP_WEIGHT_V = "tip_weight_v";
    public static final String TIP_S3 = "tip_s3";
    public final static String TIP_DELETE_DATA = "tip_delete_data";
    public final static String TIP_CHANGE_ICON = "tip_change_icon";
    public final static String TIP_DATA_CLAIM = "tip_data_claim";
    public static final String TIP_BODY_MEASURE = "tip_body_measure";
    public static final String TIP_LOSE_WEIGHT = "tip_lose_weight";
    public static final String TIP_BODY_INDEX = "tip_body_index";
    /**
     * TIP_PEDOMETER_STATE is the one TIP key here with no DELETE_TIP partner, so prefixing it with
     * "delete_" gives "delete_tip_pedometer_state", a value no constant in this class holds.
     */
    public static final String TIP_PEDOMETER_STATE = "tip_pedometer_state";
    public static final String TIP_ONLY_HAS_JD = "tip_only_has_jd";
    public static final String TIP_ADULT_WAVE = "tip_adult_wave";
    public static final String TIP_WEIGHT_WARN = "tip_weight_warn";
    public static final String TIP_SOMANY_USERS = "tip_somany_users";
    public static final String TIP_LITTLE_KID = "tip_little_kid";
    public static final String TIP_SOLONG_NOT_TOUSE = "tip_solong_not_touse";
    public static final String TIP_ADULT = "tip_adult";
    public static final String SETTING = "setting";
    public static final String EXPLAIN = "explain";
    public static final String WEEK = "week";
    public static final String MONTH = "month";
    public static final String DAY = "day";
    public static final String USER = "user";
    public static final String DATE = "date";
    public static final String TS = "ts";
    public static final String DYNAMIC = "dynamic";
    public static final String FRIENDS = "friends";
    public static final String ACTIVITY = "activity";
    public static final String DISCOVERY = "discovery";
    /**
     * Unlike its neighbours, this value keeps camel case, so it is not the constant name in lower
     * case ("private_download").
     */
    public static final String PRIVATE_DOWNLOAD = "privateDownload";

    public static final String TREND = "trend";
    public static final String ANALYZE = "analyze";
    public static final String GOAL = "goal";
    public static final String TIMESLOT = "timeslot";
    public static final String UPSTAGE = "upstage";
    /**
     * The share result is the String "0" or "1", not an int, so it only matches string input.
     * SHARE_SUCCEED_CODE (200) is a separate int code and equals neither.
     */
    public static final String SHARE_FAILED = "0";
    public static final String SHARE_SUCCEED = "1";
    public static final String TREND_CHART_POINT = "trend_chart_point";
    public static final String TREND_DATE = "trend_date";
    public static final String TREND_POPUP_LOOK_OVER_BUTTON = "trend_popup_look_over";
    public static final String TREND_TO_DETAILS_DELETE = "trend_to_details_delete";
    /**
     * The trend keys mix camel case and snake case, so they cannot be built by joining smaller
     * keys. For example, WEIGHT_TREND + "_" + TIMESLOT gives "weightTrend_timeslot", but
     * WEIGHT_TREND_TIMESLOT is "weight_trend_timeslot".
     */
    public static final String WEIGHT_TREND = "weightTrend";
    public static final String WEIGHT_TREND_SHARE = "weightTrendShare";
    public static final String WEIGHT_TREND_TIMESLOT = "weight_trend_timeslot";
    /**
     * The eight index keys all follow the form "<index>_index_open", one for each body index shown
     * on the trend screens.
     */
    public static final String BMR_INDEX_OPEN = "bmr_index_open";
    public static final String WEIGHT_INDEX_OPEN = "weight_index_open";
    public static final String FAT_INDEX_OPEN = "fat_index_open";
    public static final String MUSCLE_INDEX_OPEN = "muscle_index_open";
    public static final String WATER_INDEX_OPEN = "water_index_open";
    public static final String BONE_INDEX_OPEN = "bone_index_open";
    public static final String VISCERAL_INDEX_OPEN = "visceral_index_open";
    public static final String PROTEIN_INDEX_OPEN = "protein_index_open";
    public static final String MUSCLE_TREND = "muscleTrend";
    public static final String MUSCLE_TREND_SHARE = "muscleTrendShare";
    public static final String MUSCLE_TREND_TIMESLOT = "muscle_trend_timeslot";
    public static final String FAT_TREND = "fatTrend";
    public static final String FAT_TREND_SHARE = "fatTrendShare";
    public static final String FAT_TREND_TIMESLOT = "fat_trend_timeslot";
    public static final String STEP_TREND = "stepTrend";
    public static final String STEP_TREND_SHARE = "stepTrendShare";
    public static final String BODYROUND_TREND = "bodyRoundTrend";
    public static final String BODYROUND_TREND_SHARE = "bodyRoundTrendShare";
    public static final String CHARTVIEW_ZOOM = "chartView_zoom";
    public static final String CHARTVIEW_SLIDE = "chartView_slide";
    /**
     * The value differs from the name ("detail" and not "details"), so the string must be used
     * through the constant, not retyped from the name.
     */
    public static final String NEW_WEIGHT_DETAILS_ACT = "new_weight_detail_act";
    public static final String STEP_MEGRE_DETAILS_ACT = "stepMegreDetailsAct";
    public static final String WEIGHT_TREND_EXPLAIN = "weight_trend_explain";
    public static final String MUSCLE_TREND_EXPLAIN = "muscle_trend_explain";
    public static final String FAT_TREND_EXPLAIN = "fat_trend_explain";
    public static final String WEIGHT_DETAILS_ACT_SHARE = "weightDetailsActShare";
    public static final String NEW_WEIGHT_DETAILS_ACT_SHARE = "newWeightDetailsActShare";
    public static final String STEP_MEGRE_DETAILS_ACT_SHARE = "stepMegreDetailsActShare";
    public static final String STEP_DETAILS_ACT_SHARE = "stepDetailsActShare";
    public static final String STEP_TODAY_DETAILS_ACT_SHARE = "stepTodayDetailsActShare";
    public static final String PEDOMETER_FACE_ACT_SHARE = "pedometerFaceActShare";
    public static final String PEDOMETER_RANZHI_ACT_SHARE = "pedometerRanzhiActShare";
    /**
     * These five keys name share channels, not screens. They are separate from the screen share
     * keys above and around them.
     */
    public static final String WECHAT_FRIEND_SHARE = "wechatFriendShare";
    public static final String WECHAT_CIRCLE_SHARE = "wechatCircleShare";
    public static final String SINA_WEIBO_SHARE = "sinaWeiboShare";
    public static final String QQ_SHARE = "qqShare";
    public static final String SHORT_MESSAGE_SHARE = "shortMessageShare";
    public static final String DYNAMIC_WEIGHT_SHARE = "dynamicWeightShare";
    public static final String DYNAMIC_STEP_SHARE = "dynamicStepShare";
    /**
     * The value spells "Isomerism" while the name splits it as IS_OMERISM.
     */
    public static final String DYNAMIC_WEIGHT_IS_OMERISM_SHARE = "dynamicWeightIsomerismShare";
    public static final String BODYROUND_ACT_SHARE = "bodyRoundActShare";
    public static final String FRIENDS_TODAY_SHARE = "friendsTodayShare";
    public static final String FRIENDS_BODY_SHARE = "friendsBodyShare";
    public static final String RECOMMEND_SHARE = "recommendShare";
    public static final String ANALYZE_SHARE = "analyzeShare";
    public static final String S_DOCTOR_OPEN = "s_doctor_open";
    public static final String S_DOCTOR_CLOSE = "s_doctor_close";
    public static final String SPORT_CIRCLE_CLICK = "sport_circle_click";//运动圈子
    public static final String WEIGHT_CIRCLE_CLICK = "weight_circle_click";//体重圈子
    public static final String DYNAMIC_ITEM_DELETE_RECORD = "dynamic_item_delete_record";//动态删除数据
    /**
     * Both names here spell ITME, but the values spell "item", so events are matched by the value.
     */
    public static final String DAY_WALK_ITME = "day_walk_item";//一天的步数
    public static final String WALK_MERGE_ITME = "walk_merge_item";//步速合并
    public static final String OPEN_SPORT_CIRCLE = "open_sport_circle";
    public static final String OPEN_LEFT_MENU = "open_left_menu";
    public static final String RUN_TYPE_STORY = "run_type_story";
    public static final String BODY_INFO = "body_info";//身体信息修改
    public static final String SET_WEIGHT_GOAL_BUTTON_CLICK = "set_weight_goal_button_click";


    /**
     * The close codes sit at 8192 to 8197, counting ROLE_UPDATE_CLOSE below, well above the open
     * codes 0 to 6, so the two kinds never share a value. Pairs are linked by name only.
     * SET_GOAL_CLOSE - SET_GOAL is 8196 - 5 = 8191, but BIND_TMALL_CLOSE - BIND_TMALL is 8193 - 1
     * = 8192, so no fixed offset turns an open code into its close code.
     */
    public static final int SET_GOAL_CLOSE = 8196;
    public static final int SET_GOAL = 5;
    public static final int ATTENTION_WECHAT_CLOSE = 8197;
    public static final int ATTENTION_WECHAT = 6;
    public static final int BABY_UPDATE_HEIGHT_CLOSE = 8195;
    public static final int BABY_UPDATE_HEIGHT = 4;
    public static final int BIND_MORE_CLOSE = 8194;
    public static final int BIND_TMALL_CLOSE = 8193;
    public static final int BIND_TMALL = 1;


    /**
     * The four edit states run 1 to 4 with no zero, so 0 is not one of them. The record and total
     * switches below use 0 for closed and 1 for open instead.
     */
    public final static int GET_TOTAL_STATE = 1;
    public final static int EDIT_TOTAL_STATE = 2;
    public final static int EDIT_WEIGHT_RECORD_STATE = 3;
    public final static int EDIT_MEASURE_RECORD_STATE = 4;
    public final static int WEIGHT_RECORD_CLOSE = 0;
    public final static int WEIGHT_RECORD_OPEN = 1;
    public final static int WEIGHT_RECORD_RADMON = 2;
    public final static int TOTAL_STATE_CLOSE = 0;
    public final static int TOTAL_STATE_OPEN = 1;
    /**
     * WIFI_BIND_MORE is 2, the same value as EDIT_TOTAL_STATE and WEIGHT_RECORD_RADMON, so a 2
     * must be read by the group it came from.
     */
    public final static int WIFI_BIND_MORE = 2;

    public final static int ROLE_UPDATE = 0;

    public final static int ROLE_UPDATE_CLOSE = 8192;

    /**
     * Three pairs each use 0 for the normal variant and 1 for the new one.
     */
    public final static int MY_NORMAL_TYPE = 0;
    public final static int MY_NEW_TYPE = 1;
    public final static int TREND_NORMAL = 0;
    public final static int TREND_NEW = 1;
    public final static int LATIN_NORMAL_TYPE = 0;
    public final static int LATIN_NEW_TYPE = 1;

    public final static int NOTIFY_ATTENTION_WECHAT_TYPE = 1;

    /**
     * The two QR states are 1 and 2, so a value of 0 matches neither.
     */
    public final static int HAS_NOT_QRCODE = 1;
    public final static int OLD_QRCODE = 2;

    public final static int LOAD_MATCH_DATA_TYPE = 1;
    public final static int LOAD_BODY_DATA_TYPE = 2;
    public final static int LOAD_BABY_DATA_TYPE = 3;

    /**
     * A bare file name with no directory part, so where the file lands depends on the base
     * directory the caller resolves it against.
     */
    public final static String NOTIFY_LIST_PATH = "notify_list.text";
    public final static String NOTIFICATION_CLICK = "notification_click";

    /**
     * An int status, unlike the String share results above.
     */
    public static final int SHARE_SUCCEED_CODE = 200;
    public static final int S3_NO_MATCH = 3;
    /**
     * The A/B test types run 1 to 7 and then 9, so 8 matches none of them.
     */
    public static final int ABTEST_TREND_TYPE = 1;
    public static final int ABTEST_ANALYZE_TYPE = 2;
    public static final int ABTEST_LATIN_TYPE = 3;
    public static final int ABTEST_MY_TYPE = 4;
    public static final int ABTEST_NOISE = 5;
    public static final int ABTEST_FILTER = 6;
    public static final int ABTEST_ABNORMALDATA = 7;
    public static final int ABTEST_MEMBER = 9;

    /**
     * This is the only negative code in the class, so it cannot equal any other int constant here.
     */
    public static final int PERIOD_DEFAULT_CODE = -1;


    /**
     * The four report variants run 0 to 3 without gaps, so they can index a four-element array
     * directly.
     */
    public final static int MEASURE_REPORT_ANALYZEA = 0;
    public final static int MEASURE_REPORT_ANALYZEB = 1;
    public final static int MEASURE_REPORT_ANALYZEC = 2;
    public final static int MEASURE_REPORT_ANALYZED = 3;

}
