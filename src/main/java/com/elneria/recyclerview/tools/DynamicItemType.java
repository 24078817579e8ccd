/*
 * Collects int codes for the kinds of rows and tip bubbles a dynamic feed can show, such as body
 * index and measurement items, section headers, year and month dividers, device and user-matching
 * prompts, child and baby items and recommendations. Only the numeric values carry meaning, so
 * code compares or switches on them. Declaration order does not follow numeric order in the low
 * range, and two names share one value.
 */
package com.elneria.recyclerview.tools;

public class DynamicItemType {


    private static final long serialVersionUID = 1L;

    /**
     * Codes start at 0 but skip 3, 4, 6, 11 to 14 and 19, so a new code should be checked against
     * the whole list rather than against the last declaration.
     */
    public static final int TYPE_ITEM_BODYINDEX = 0;

    public static final int TYPE_SECTION = 1;

    public static final int TYPE_ITEM_BODYMEASURE = 2;

    //声明数据采集item
    public static final int TYPE_ITEM_DATA_CLAIM = 7;

    /**
     * Declared before TYPE_ITEM_WEIGHT_V although its value, 9, is one higher; position in the
     * class says nothing about the number.
     */
    public static final int TYPE_ITEM_FAT_V = 9;

    public static final int TYPE_ITEM_WEIGHT_V = 8;

    public static final int TYPE_ITEM_LOSEWEIGHT = 10;

    /**
     * 青少年单项提示
     */
    public static final int TYPE_ITEM_LITTLEKID = 15;

    /**
     * 权重状态改变
     */
    public static final int TYPE_ITEM_WEIGHTING_WARN = 5;

    /**
     * 主用户很多天没有使用提示
     */
    public static final int TYPE_ITEM_SOLONG_NOTTOUSE = 17;

    /**
     * 过多人使用提示
     */
    public static final int TYPE_ITEM_SOMANYUSERS = 18;
    /**
     * 提示去绑定体脂con
     */
    public static final int TYPE_ITEM_PROMPT_TO_REGISTER_S3 = 20;

    /**
     * 提示体脂con
     */
    public static final int TYPE_ITEM_S3 = 21;

    /**
     * 设置目标信息
     */
    public static final int TYPE_SETWEIGHTGOAL = 22;

    /**
     * Value 16 fits between 15 and 17 numerically even though it is declared after 22.
     */
    public static final int TYPE_ITEM_ADULT = 16;


    /**
     * 波动显示
     */
    public static final int TYPE_ITEM_ADULT_WAVE = 23;

    /**
     * Holds 18, the same value as TYPE_ITEM_SOMANYUSERS, so the two compare equal and cannot both
     * be case labels in one switch statement.
     */
    public static final int VIEWTYPE_ADULT_WAVE = 18;


    /**
     * 年
     */
    public static final int TYPE_YEAR = 24;

    /**
     * 月
     */
    public static final int TYPE_MOTH = 25;

    /**
     * 儿童 身高变化提醒
     */
    public static final int TYPE_CHILDREN_CHANGE_HEIGHT = 26;

    /**
     * From TYPE_YEAR at 24 to the last declaration each code is one above the one declared before
     * it.
     */
    public static final int TYPE_HEALTH_REPORT = 27;

    /**
     * 标准量位忽略匹配
     */
    public static final int TYPE_ITEM_IGONRE_MATCH = 28;

    /**
     * 未知量位
     */
    public static final int TYPE_ITEM_UNKNOW_2_1 = 29;

    public static final int TYPE_ITEM_UNKNOW_3 = 30;

    public static final int TYPE_ITEM_KID_2_1_B = 31;

    public static final int TYPE_ITEM_KID_2_2 = 32;

    public static final int TYPE_ITEM_KID_3_1_B = 33;

    public static final int TYPE_ITEM_KID_3_2 = 34;

    public static final int TYPE_ITEM_CONFIRM = 35;

    public static final int TYPE_ITEM_KID_2_1_A = 36;
    public static final int TYPE_ITEM_KID_3_1_A = 37;

    public static final int TYPE_ITEM_WEBVIEW_TIPS = 38;


    public static final int TYPE_ITEM_MULTI_TYPE_DEVICE = 39;


    public static final int TYPE_ITEM_MORE_USE_WIFIFLOW = 40;

    public static final int TYPE_ITEM_OLD_USER_REMIND = 41;

    //新用户第一次称重
    public static final int TYPE_ITEM_NEW_USER_FIRST_WEIGH = 42;

    /**
     * 匹配2名用户
     */
    public static final int TYPE_ITEM_LOCAL_MATCHING_TWO = 43;
    /**
     * 匹配3名用户
     */
    public static final int TYPE_ITEM_LOCAL_MATCHING_THREE = 44;

    /**
     * 匹配4名用户
     */
    public static final int TYPE_ITEM_LOCAL_MATCHING_FOUR = 45;

    /**
     * 匹配5名用户
     */
    public static final int TYPE_ITEM_LOCAL_MATCHING_FIVE = 46;

    /**
     * 匹配6名及以上
     */
    public static final int TYPE_ITEM_LOCAL_MATCHING_SIX = 47;

    /**
     * The LOCAL_MATCHING codes take 43 to 48 consecutively, one per name from TWO to SEVEN.
     */
    public static final int TYPE_ITEM_LOCAL_MATCHING_SEVEN = 48;

    /**
     * 本地匹配新版
     */
    public static final int TYPE_ITEM_LOCAL_MATCHING_NEW = 49;


    /**
     * 称重吧产品优势引导
     */
    public static final int TYPE_ITEM_BURN_FAT_ACTIVATION_GUIDE = 50;

    /**
     * 燃脂打卡
     */
    public static final int TYPE_ITEM_BURN_FAT_ACTIVATION = 51;

    public static final int TYPE_ITEM_HOW_USE_LATIN = 52;

    /**
     * 燃脂使用指南
     */
    public static final int TYPE_ITEM_HOW_USE_BURN_FAT = 53;

    /**
     * 主用户蓝牙出现多条数据的提示
     */
    public static final int TYPE_ITEM_MULTI_TYPE_DEVICE_BLUE = 54;

    /**
     * wifi用户出现多条数据的提示
     */
    public static final int TYPE_ITEM_MULTI_TYPE_DEVICE_WIFI = 55;

    public static final int TYPE_ITEM_WIFI_REMOTER_USER = 56;

    /**
     * 主用户长时间未使用提醒
     */
    public static final int TYPE_ITEM_MAIN_ROLE_LONG_TIME_USE = 57;

    /**
     * 身体指标解读气泡
     */
    public static final int TYPE_ITEM_BODY_INDEX_EXPLAIN = 58;

    /**
     * WiFi秤体重提醒
     */
    public static final int TYPE_ITEM_WIFI_WEIGHT_NOTIFY = 59;
    /*推荐活动*/
    public static final int TYPE_ITEM_RECOMMEND_ACTIVE = 60;

    /**
     * 发现推荐文章
     */
    public static final int TYPE_ITEM_RECOMMEND_ARTICLE = 61;

    /**
     * 发现页通用气泡提示
     */
    public static final int TYPE_ITEM_COMMON_TIPS = 62;


    public static final int TYPE_ITEM_NOLATINTIPS = 63;

    public static final int TYPE_ITEM_BABY_DATA = 64;


    public static final int TYPE_ITEM_BABY_DIVIDE = 65;

    /**
     * 专属营地加入
     */
    public static final int TYPE_ITEM_CAMP_EXPERIENCE_CODE = 66;

    /**
     * 每周气泡
     */
    public static final int TYPE_ITEM_TIPS_WEEKLY = 67;

    /**
     * 峰值
     */
    public static final int TYPE_ITEM_TIPS_PEAK = 68;


    /**
     * 分析
     */
    public static final int TYPE_ITEM_TIPS_ANALYSIS = 69;


    /**
     * 节假日
     */
    public static final int TYPE_ITEM_TIPS_HOLIDAYS = 70;

    /**
     * 身体机能
     */
    public static final int TYPE_ITEM_TIPS_BODYSTATE = 71;

    /**
     * 营地满意度
     */
    public static final int TYPE_ITEM_TIPS_CAMP_SATISFACTION = 72;
    /**
     * 全屏气泡邀请有值提醒(不用测量+也不用同步好友+同步三个字都不显示，全屏气泡显示)
     */
    public static final int TYPE_ITEM_TIPS_INVITATIONTIPS = 73;


    public static final int TYPE_ITEM_DATA_MATCH_NEW = 74;

    public static final int TYPE_ITEM_NEW_GUIDE = 75;

    public static final int TYPE_ITEM_SUBSCRIBE_TIPS = 76;

    /**
     * Highest code in the class; 78 is the first value above every code declared here.
     */
    public static final int TYPE_ITEM_JOIN_SHAKE_PLAN_TIPS = 77;






}
