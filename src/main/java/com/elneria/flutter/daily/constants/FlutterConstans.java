/*
 * Shared keys for native-to-Flutter traffic: int jump codes pick a target page,
 * "elneria/"-prefixed strings name pages and channels, and bare strings name methods or push
 * events carried over those channels.
 */
package com.elneria.flutter.daily.constants;

/**
 * 常量类
 */
public class FlutterConstans {

    /**
     * The jump codes 0 to 4 are distinct ints, so one switch on the code can tell each target
     * apart.
     */
    public static final int JUMP_START_RECORD_FOOD = 0;//通过拍照跳到record_food_details页面
    public static final int JUMP_DAILY_DETAILS = 1;//通过从flutter通知打开点击图片跳转到对应页面
    public static final int JUMP_DAILY_SINGLE_DAY_DETAILS = 2;//通过从flutter通知打开点击图片跳转到对应的单天图文明细页面
    public static final int JUMP_DAILY_INDEX = 3;// 从指数页面跳转到原生自定义图表页面
    public static final int JUMP_DAILY_CLASS = 4;//通过弹框推送通知跳转到原生课程记录页面
    /**
     * JUMP_START_BACK is a String, unlike the int codes above, and holds the same text as BACK
     * below, so an equals check against either constant matches both.
     */
    public static final String JUMP_START_BACK = "back";// pop 关闭页面

    //flutter页面切换
    public static final String RECORD_FOOD_DETAIL = "elneria/record_food_details";//记录食物页面切换
    /**
     * Page and channel names carry the "elneria/" prefix; the bare method names further down do
     * not.
     */
    public static final String START_RECORD_FOOD = "elneria/start_record_food";//开始记录食物
    public static final String WEIYA_CLASS_RECORD = "elneria/weiya_class_record";//图文明细联系老师页面切换
    //flutter页面返回
    public static final String ELNERIA_BACK = "elneria/back";//flutter通过pop()方法返回刷新上一个页面

    //flutter推送
    public static final String PUSH_DAILY_INDEX = "push_daily_index";//飞轮详情跳转原生自定义图表页面
    /**
     * These push keys have no "elneria/" prefix, so they compare as method or event names rather
     * than page or channel names.
     */
    public static final String PUSH_SINGLE_DETAIL = "push_single_detail";//离线推送通知 单日详情
    public static final String PUSH_FOOD_DETAIL = "push_food_detail";//离线推送通知 食物详情
    public static final String PUSH_DIALOG_DELETE = "push_dialog_delete";//选择完头像成功，在图片选择页面pop回飞轮页面
    public static final String PUSH_RECORD_ADD = "push_record_add";// 点击加号按钮新增记录


    /**
     * Channel name; IMAGE_PREVIEW on the next line is the bare method name paired with it.
     */
    public static final String IMAGE_REVIEW_CHANNEL = "elneria/imgs_preview";//查看大图
    public static final String IMAGE_PREVIEW = "image_preview";

    /**
     * Channel name; IMAGE_PICKER on the next line is its bare method name, with the same words but
     * without the prefix.
     */
    public static final String IMAGE_PICKER_CHANNEL = "elneria/image_picker";//原生图片选择
    public static final String IMAGE_PICKER = "image_picker";

    /**
     * Bare method name like FOOD_EDIT below; no prefixed channel constant is declared for it.
     */
    public static final String IMAGE_UPLOAD = "image_upload";

    public static final String ELNERIA_MEMBER_RECIPE = "elneria/recipe";//切换记录饮食推荐页面
    public static final String ELNERIA_MEMBER_PERMISSION = "elneria/permissions";//权限管理页面
    public static final String ELNERIA_DAILY_HOME = "elneria/daily_home";//跳转到新的首页
    /**
     * The comment matches the one above, but the two strings differ, so they resolve to separate
     * targets.
     */
    public static final String ELNERIA_WEIYA_HOME = "elneria/weiya_home";//跳转到新的首页

    public static final String FOOD_EDIT = "food_edit";//编辑食物重量

    public static final String ELNERIA_SENSOR = "elneria/sensors";

    public static final String ELNERIA_REFRESH = "elneria/refresh";//跳转页面自动刷新

    /**
     * Channel for the loading dialog; the three bare names that follow are the methods used with
     * it.
     */
    public static final String ELNERIA_LOADING = "elneria/loading";
    public static final String DIALOD_DISMISS = "dialog_dismiss";//关闭加载中dialog
    public static final String SHOW_LOADING = "show_loading";//loading dialog
    public static final String REMOVE_LOADING = "remove_loading";//移除loading dialog


    public static final String METHOD_WEB = "web";//跳转web方法名
    public static final String METHOD_COACH = "coach";//跳转意见反馈方法名
    public static final String METHOD_EXERCISE_RESULT = "exercise_result";//跳入评估报告详情页面
    public static final String METHOD_EXERCISE_PROGRAM = "exercise_program";//跳转到训练页面
    public static final String METHOD_DIET_PROGRAM = "diet_program";//跳转到配餐页面
    public static final String METHOD_CLASSES_RECORD = "classes_record";// 执行拉取课程的方法名


    /**
     * Unprefixed event name, unlike ELNERIA_REFRESH, so the two never compare equal.
     */
    public static final String DAILYHOMEREFRESH = "daily_home_refresh";//触发日和首页自动刷新事件

    public static final String BACK = "back";

}
