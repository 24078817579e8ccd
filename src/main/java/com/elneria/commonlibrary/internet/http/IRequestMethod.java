/*
 * Holds shared constants for the network layer: one int timeout and a long list of String values.
 * Most strings are short identifiers written in three styles, underscore tokens, camelCase tokens
 * and slash-separated paths of two or three segments, while a few are complete http or https URLs,
 * among them two addresses ending in '/' and a set of share links. No field holds mutable state
 * and no method is declared, so the order of use does not matter.
 */
package com.elneria.commonlibrary.internet.http;

/**
 * Fields in an interface are implicitly public, static and final; these are compile-time
 * constants, so classes that use them carry copies of the values and must be recompiled when one
 * changes.
 */
public interface IRequestMethod {

    /**
     * The only int field; every other field is a String.
     */
    public static final int TIMEOUT = 10000;
    //新版接口地址
    public static final String url = "https://api.vendor.example/";
    /**
     * Uses http where url above uses https; both end in '/'.
     */
    public static final String url_suoni = "http://www.vendor.example/vendor/sony_tv_interface/";


    /**
     * Field names and values follow no single scheme, as here where the name and value end
     * differently; search by the quoted value, not the name, when tracing an identifier.
     */
    public static final String GET_APP_ADVERTISE = "get_app_activity_advertising";

    public static final String UpdataPassword = "update_user_password";
    public static final String Pget_user_info = "get_user_info";

    public static final String Psteps_number_share = "steps_number_share";
    public static final String Pbody_score_share = "body_score_share";

    /// record
    public static final String PUPLOADPEDOMETERSTEP = "upload_pedometer_step";
    public static final String PDOWNLOADPEDOMETERSTEP = "download_pedometer_step";
    /**
     * The get and set pair differ only in their first word, like the upload and download pair
     * around them.
     */
    public static final String PGETUSERPEDOMETERSTATUS = "get_user_pedometer_status";
    public static final String PSETUSERPEDOMETERSTATUS = "set_user_pedometer_status";

    /// auth
    public static final String THIRDPARTY_USER_BINDING = "thirdparty_user_binding";
    /**
     * Pairs with the binding value above through an "un" prefix.
     */
    public static final String THIRDPARTY_USER_UNBINDING = "thirdparty_user_unbinding";

    public static final String GetFeedback = "get_feedback";
    public static final String CommitFeedBack = "commit_feedback";
    public static final String PThirdPartLogin = "thirdparty_login";
    /**
     * Login and its New variant are separate values; the suffix makes a distinct identifier, not
     * an alias.
     */
    public static final String PThirdPartLoginNew = "thirdparty_login_new";
    //手机号注册
    public static final String PuserRegister = "user_register";
    //手机号密码注册
    public static final String pSetPasswored = "set_user_password";
    /**
     * A camelCase token, a third spelling style beside underscore tokens and slash paths; values
     * must be copied exactly as written, case included.
     */
    public static final String PGetBodyIndex = "getBodyIndexAndAchievement";
    //上传用户角色信息
    public static final String PAddRole = "upload_role";

    public static final String PUpdataRoleMessage = "update_role";

    //上传用户角色身体指标
    public static final String PInsertBodyIndex = "insertBodyIndex";
    public static final String PgetElneriaIndex = "getElneriaIndex";
    //手机号密码登录
    public static final String PuserLogin = "user_login";
    //邮箱注册
    public static final String PuserEmailRegister = "user_register_email";
    //绑定邮箱
    public static final String PBINDINGUSEREMAIL = "binding_user_email";
    //第三方用户注册账号
    public static final String thirdparty_register_elneria = "thirdparty_register_elneria";
    //第三方用户登录检测
    public static final String pthirdPartLoginStateCheck = "thirdparty_login_state_check";
    //获取android兼容型号
    public static final String pAndroidSupportModel = "androidSupportModel";
    //获取周计划
    public static final String GET_CAMPSCHEME_GETWEEKSCHEME = "campScheme/getWeekScheme";
    /**
     * Despite the field name, its value is the getWeekSchemeNew path, the New variant of the
     * week-scheme path above.
     */
    public static final String GET_CAMPSCHEME_GETSPROTTEST = "campScheme/getWeekSchemeNew";
    //获取日常减重  教练信息
    public static final String LOSEFAT_GETCOACHINRO = "loseFat/getCoachInfo";
    //获取轮播图
    public static final String GETLANDMARKVIEW = "landmark/getLandmarkView";
    public static final String Pupload_file = "upload_file";
    public static final String PBACKSWITCHFRONTDOWNLOAD = "mixData/backSwitchFrontDownload";
    public static final String UPLOADMIXDATA = "mixData/mixUpload";
    //获取角色信息
    public static final String Pdownload_role = "download_role";
    public static final String PGETBIGTAG = "bodyIndex/getBigTag";


    //根据用户ID获取角色信息和当前角色身体指标信息
    public static final String pGetMasterRoleByUserID = "getMasterRoleByUserID";
    public static final String pget_buy_url = "get_buy_url";
    //当前启动的tab
    public static final String GUIDE_GETTAB = "guide/getTab";

    public static final String PGetMyScorePosition = "getMyScorePosition";
    //获取体重分数分析
    public static final String PWEIGHTSCORESHARE = "analyze/weightScoreShare";
    //绑定第三方设备
    public static final String Pweight_info_match = "weight_info_match";

    //获取体重分析测量对比
    public static final String PMEASURECONTRASTANALYZE = "analyze/measureContrastAnalyze";
    //体重分析的头部
    public static final String BODYMEASUREADDGUIDE = "bodyMeasure/addGuide";
    //下载概要布局
    public static final String DOWNLOADBODYMEASURE = "bodyMeasure/download";
    //更新概要布局
    public static final String BODYMEASURE_UPDATE = "bodyMeasure/update";
    //下载身体分析布局
    public static final String BODYINDEXANALYZE = "analyze/bodyIndexAnalyze";
    //下载初测分析布局
    public static final String FIRSTMEASUREANALYZE = "analyze/firstMeasureAnalyze";
    //获取动态推送
    public static final String PWEATHERGETRESULT = "weather/getResult";
    //获取动态推送列表
    public static final String PWEATHERGETMESSAGE = "weather/getMessage";

    //删除角色信息
    public static final String Pdelete_role = "delete_role";

    public static final String Pdelete_role_body_measure = "delete_role_body_measure";

    //上传身体指标
    public static final String Pupload_body_index = "upload_body_index";
    public static final String Pbatch_invite_relatives = "batch_invite_relatives";
    public static final String Pget_recommend_relatives_list_from_remote = "get_recommend_relatives_list_from_remote";


    //删除身体指标
    public static final String Pdelete_body_index = "delete_body_index";

    //修改目标体重
    public static final String Pupdate_goal_weight = "update_goal_weight";

    public static final String Pupgrade_independent_account = "upgrade_independent_account";

    public static final String Pupdate_goal_step = "update_goal_step";

    /**
     * The value add_phone_num does not follow the field name, and the email counterpart below uses
     * camelCase instead of underscores.
     */
    public static final String pBindingMyPhoneNumber = "add_phone_num";

    public static final String pBindingMyEmail = "bindingMyEmail";

    public static final String Pverify_phone = "verify_the_mobile_phone_number";

    public static final String Premove_buddy = "remove_buddy";

    public static final String Prelative_setting = "relative_setting";

    public static final String Pverify_email = "verify_the_email";

    public static final String Prelative_search = "relative_search";

    public static final String Prelative_measurement_trend = "relative_measurement_trend";

    public static final String Pget_friend_list = "get_friend_list";

    public static final String Pget_friend_rankings = "get_friend_rankings";

    public static final String Pdelete_has_an_independent_account_user = "delete_has_an_independent_account_user";

    public static final String Pget_recommend_relatives_list_from_upgraded = "get_recommend_relatives_list_from_upgraded";

    //设置新年龄性别
    public static final String PupdateUserMessage = "update_user_message";

    public static final String Pget_weather = "get_weather";

    public static final String Pget_relative_measurement_data = "get_relative_measurement_data";

    public static final String Pget_relative_sports_bulletin = "get_relative_sports_bulletin";

    public static final String Pget_user_device_list = "get_user_device_list";

    public static final String Pset_latin_model_and_scence = "set_latin_model_and_scence";

    public static final String Pupload_sport_data = "upload_sport_data";

    public static final String Pfriend_home_page = "friend_home_page";

    public static final String Pupdate_body_index_fluctuate = "update_body_index_fluctuate";

    //是否是亲友的关注
    public static final String Pset_relative_is_recommend = "set_relative_is_recommend";

    //邀请好友
    public static final String pinvite_relative = "invite_relative";

    public static final String Pupload_invitation_result = "upload_invitation_result";

    public static final String Pdownload_book = "download_book";

    public static final String Pupload_weibo_book = "upload_weibo_book";

    //获取步数统计接口
    public static final String GETTOOLPEDOMETER = "analyze/stepArea";

    /**
     * Name and value differ: the value ends in time, not date.
     */
    public static final String pupdateTokenDate = "update_token_time";

    public static final String Pupload_weight_details = "upload_weight_details";

    public static final String Pdownload_user_match_info = "download_user_match_info";

    public static final String pactive_log = "active_log";
    //解绑手机或者邮箱
    public static final String PUNBINDINGPHONEOREMAIL = "unbinding_phone_or_email";
    public static final String Pdelete_match_role = "delete_match_role";


    public static final String Pdownload_invitation_infos = "download_invitation_infos";
    public static final String Pdownload_inviter_role_infos = "download_inviter_role_infos";

    //获取被邀请人的角色信息
    public static final String pdownload_invitee_role_infos = "download_invitee_role_infos";
    /**
     * A slash path under periodReport, though the field name reads like the underscore tokens
     * around it.
     */
    public static final String Pdelete_health_report = "periodReport/delete";
    public static final String Pupdate_match_role = "update_match_role";

    public static final String GETPAYORDERID = "elneria/getPayOrderId";

    public static final String Pdownload_step_update_record = "download_step_update_record";

    public static final String Pupload_role_body_measure = "upload_role_body_measure";


    public static final String Pupdate_thirdparty_user_token = "update_thirdparty_user_token";

    public static final String puser_logout = "user_logout";

    //用户运动数据上传
    public static final String Pupload_user_motion_data = "upload_user_motion_data";
    //用户运动数据下载
    public static final String Pdownload_user_motion_data = "download_user_motion_data";

    public static final String GET_NOTIFY_COUNT_METHOD = "getNotifyCount";
    /**
     * A full URL whose last path segment equals GET_NOTIFY_COUNT_METHOD, on a host other than url.
     */
    public static final String GET_NOTIFY_COUNT = "https://a.vendor.example/getNotifyCount";
    /**
     * A full http URL with a two-segment path; unlike the relative values it carries its own host.
     */
    public static final String NOTIFY_RECORD = "http://api.vendor.example/logs/push_log";

    //android 体重锁利智锁功能
    public static final String pandroid_lock_pedometer_log = "android_lock_pedometer_log";

    //备份蓝牙没关闭耗电的问题
    public static final String precord_bluetooth_connect_failed_time_diff = "record_bluetooth_connect_failed_time_diff";

    public static final String UPLOADCONTACT = "friend/uploadPhoneBook";
    public static final String REDPOINTFROMNET = "friend/getRedTag";

    public static final String UPLOADLOCATEMATCHINFO = "match/uploadLocateMatchInfo";
    public static final String ASSIGN = "match/assign";

    public static final String PUpLoadMyPhoneNumbers = "upload_address_book";

    public static final String PuploadHeadImage = "uploadHeadImage";

    //上传截屏
    public static final String Pupload_share_screen_file = "upload_share_screen_file";

    //服务器版本
    public static final String URLCHECK = "http://www.vendor.example/app/vendor.apk";

    //统计信息
    public static final String STATISTICAPPACTION = "statistic/appAction";

    /**
     * A public endpoint whose value ends with '?', so anything written after it forms its query
     * string.
     */
    public static final String QQNickNameURL = "https://graph.qq.com/user/get_user_info?";

    public static final String MYSTERYWEIGHT = "share/mysteryWeight";

    public static final String WEIGHT_ACTIVE_MARK = "weighing/activeMark";
    public static final String WEIGHT_ENABLENTF = "weighing/enableNtf";



    public static final String CheckNewVersion = "user/checkNewVersion";

    public static final String DOWNLOAD_MESSAGE = "message/downloadMessage";
    public static final String DOWNLOAD_NOTICE = "message/downloadNotice";
    public static final String UPDATE_MESSAGE_READ_STATUS = "message/updateMessageReadStatus";

    public static final String GET_CAMP_SCHEMA = "camp/getScheme";


    /**
     * The only relative value that starts with '/'.
     */
    public static final String GETTRENDNALYZE = "/trend/analyze";

    /**
     * A three-segment path, like UPLOAD_THIRD_PARTY_SOURCE further down; most other paths have
     * two.
     */
    public static final String STEPSPORT = "step/download/stepSport";
    public static final String BODYGOAL = "bodyIndex/bodyGoal";
    public static final String STEPSHARE = "step/stepShare";

    /**
     * Shares the downloadMessage segment with DOWNLOAD_MESSAGE; only the first segment, crm versus
     * message, tells them apart.
     */
    public static final String DOWNLOAD_HUANXIN_MESSAGES = "crm/downloadMessage";
    public static final String DOWNLOAD_UNRED_NUM = "message/downloadUnreadNum";
    public static final String UPDATE_SINGLE_READ_STATUS = "message/updateSingleReadStatus";
    public static final String UPLOAD_HUANXIN_MESSAGES = "crm/uploadMessage";

    public static final String ORDERINFO = "campOrder/orderInfo";

    public static final String CHECK_IN = "campStu/uploadCheckIn";

    public static final String UPLOAD_SPORTRDATA_ESULT = "campScheme/uploadSportResult";

    /**
     * This path and GET_SPORTDATA_RESULT start their second segment with a capital letter, unlike
     * the other campScheme paths.
     */
    public static final String GET_PHYSICAL_RESULT = "campScheme/PhysicalTestResult";

    public static final String SET_ROLE_VIDEO_COACH = "campScheme/setRoleVideoCoach";

    public static final String UPLOAD_FIANCOSPORT_RESULT = "campScheme/uploadFiancoSportResult";

    public static final String GET_SPORTDATA_RESULT = "campScheme/SportDataResult";

    public static final String RECORD_APP_ACTIVITY_USER_CLICK_COUNTS="record_app_activity_user_click_counts";

    public static final String GET_CORRECT_MAC_MODEL = "get_correct_mac_model";

    /*
     *课程
     */
    public static final String POST_QUESTION="campQuestion/insertTrainQuestion";
    /**
     * The group mixes campQuestion, loseFat and campScheme prefixes; three of its values share
     * campQuestion/.
     */
    public static final String GET_TRAINQUESTION="campQuestion/trainQuestion";
    public static final String GET_AGAIN_COMPLETE="campQuestion/againComplete";
    /**
     * Holds the same string as LOSEFAT_GETCOACHINRO, so either field yields the same value;
     * changing one does not change the other.
     */
    public static final String GET_LOSE_FAT_COACH_INFO="loseFat/getCoachInfo";
    public static final String GET_VIDEO_COACH_LIST="campScheme/getVideoCoachList";

    //体重管理
    public static final String GETASSIGNROLES="match/getAssignRoles";

    /**
     * The modifier order final static means the same as static final.
     */
    public final static String BIND_NEW_DEVICE = "bind_new_device";

    /**
     * From here to psony_tv_interface the fields run in character-code order of their names,
     * uppercase before lowercase, so a new one can be placed by that rule.
     */
    public static final String CHECK_AUTH = "thirdParty/checkAuth";
    public static final String DELETE_USER_DEVICE = "delete_user_device";
    public static final String DEVICE_ACTIVATE_MATCH = "device/activateMatch";
    public static final String FindPassword = "forget_password";
    public static final String GETADVISEGOALSTEP = "goal/getAdviseGoalStep";
    public static final String GETPINBAOBANGZHU = "pinbaoHelp/get";
    public static final String GET_ACTION_LIST = "analyze/getActionList";
    public static final String GET_DELETE_BODYINDEX = "get_delete_body_index";
    public static final String GET_DELETE_MEASURE = "get_delete_role_body_measure";
    public static final String GET_FRIENDS_LIST = "friend/getSameDeviceUser";
    public static final String GET_FRIENDS_NUM = "friend/getPoint";
    /**
     * Name and value differ: the value is imgUrl/get.
     */
    public static final String GET_MAIN_ORNAMENT_INFO = "imgUrl/get";
    public static final String GET_RECOMMEND_CURRENT_WIFI_EVIRONMENT_EQUIPMENT = "get_recommend_current_wifi_evironment_equipment";
    public static final String GET_TIP_TIME = "get_role_tip_time";
    public static final String GET_UPGRADE_STATISTIC = "get_upgrade_statistic";
    public static final String MyRanZhiYing = "campCommon/campEntry";
    public static final String PROMOTING_ADVERTISEMENT = "promotingAd/list";
    public static final String PROMOTING_GET = "promoting/get";
    public static final String PTHIRDPARTYBINDINGEMAIL = "thirdparty_binding_email";
    /**
     * An underscore-style name holding a slash-path value.
     */
    public static final String Pdownload_body_index = "bodyIndex/download";
    public static final String Pdownload_pedometer_data = "download_pedometer_data";
    public static final String Pdownload_role_body_measure = "download_role_body_measure";
    public static final String Pdownload_sport_data = "download_sport_data";
    /**
     * The value account/updateLoginProfile does not echo the field name.
     */
    public static final String Pupdate_push_token = "account/updateLoginProfile";
    public static final String Pupload_crash_file = "upload_app_flashback_log_file";
    public static final String Pupload_pedometer_data = "upload_pedometer_data";
    /**
     * Same string as PAddRole above; the two fields are interchangeable by value.
     */
    public static final String Pupload_role = "upload_role";
    public static final String PuserLoginNew = "user_login_new";
    /**
     * The name says BUTTON while the value says method; go by the value.
     */
    public static final String RECORD_BUTTON_CLICK_COUNT = "record_method_click_counts";
    public static final String RECORD_SHARE_CLICK_COUNT = "record_share_click_counts";
    public static final String RECORD_USER_PREFERENCE = "record_user_preference";
    /**
     * SEND_SMS_LOGIN and SMS_LOGIN are distinct account paths, sendSmsLogin versus backSmsLogin.
     */
    public static final String SEND_SMS_LOGIN = "account/sendSmsLogin";
    public static final String SEND_TIP_TIME = "update_role_tip_time";
    public static final String SET_ON_OFF_USER_MESSAGE_NOTICE = "set_on_off_user_message_notice";
    public static final String SET_USER_DEVICE_NAME = "set_user_device_name";
    public static final String SMS_LOGIN = "account/backSmsLogin";
    public static final String UPDATE_USER_DEVICE = "update_user_device";
    public static final String UPDATE_WIFI_LATIN_ROUTER_MAC_PAIRED = "update_wifi_latin_router_mac_paired";
    public static final String UPGRADE_STATISTIC = "upgrade_statistic";
    public static final String UPLOADBODYINDEX = "bodyIndex/upload";
    public static final String UPLOAD_THIRD_PARTY_SOURCE = "step/upload/thirdPartySource";
    /**
     * The value does not match the field name.
     */
    public static final String psony_tv_interface = "sony_phone_auth";

    //分享链接
    public static final String h5url = "http://t.cn/R7CpnZq";
    /**
     * h5url2 and h5url3 hold the same short link as h5url; h5url5 is a different one.
     */
    public static final String h5url2 = "http://t.cn/R7CpnZq";
    public static final String h5url3 = "http://t.cn/R7CpnZq";
    /**
     * Carries fixed query values, so every use of it yields the same user_id and share_id
     * parameters.
     */
    public static final String h5url4 = "http://api.vendor.example/vendor_share/index.php?user_id=3843&share_id=194";
    public static final String h5url5 = "http://t.cn/R5JN7ee";
    /**
     * The only https link among the share links.
     */
    public static final String h5url6 = "https://detection.vendor.example/app/appbuy/recommendshare.html";

}
