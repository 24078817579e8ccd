/*
 * Connects Flutter pages to native Android screens. Each register method opens a MethodChannel
 * under the given name and installs a handler that switches on the method name. Depending on the
 * method, the handler shows or hides loading, finishes the host, records analytics, starts native
 * or Flutter activities, or shows a delete-confirm dialog whose choice is sent back through that
 * call's Result. Flutter screens are opened by putting a jumpType and parameters on an Intent;
 * getTargetPage turns these into a route with query parameters, which is given to
 * FlutterIndexActivity.withNewEngine(). The daily-home and weiya handlers share goToAct, with the
 * weiya handler falling back to it using source 1.
 */
package com.elneria.flutter.daily.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elneria.activity.checkin.FromLoseFatFoodAct;
import com.elneria.activity.common.LoseFatWeekPlanAct;
import com.elneria.activity.common.PhotoReviewActivity;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.app.ElneriaApplication;
import com.elneria.burncamp.sportplan.ShowCoachQrCode;
import com.elneria.burncamp.sportplan.WeekPlanActivity;
import com.elneria.burncamp.sportresult.SportResultAct;
import com.elneria.commonlibrary.entity.VideoElneriaEntity;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.flutter.daily.activity.FlutterIndexActivity;
import com.elneria.flutter.daily.utils.FlutterSensorUtils;
import com.elneria.member.activity.FlutterRecipeActivity;
import com.elneria.model.main.DailyHomeRefresh;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.AppUtil;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.dialog.DialogFactory;

import io.flutter.app.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Flutter 通信管理类
 * 注册接收器，调用服务
 */
public class MethodChannelController {
    /**
     * Result of the most recent call on the image channel, replaced on every call whatever its
     * method, and exposed through getImagePickerResult for a reply after picking or uploading
     * finishes.
     */
    private MethodChannel.Result imagePickerResult;
    /**
     * Result of the most recent call on the food-record-details channel, replaced on every call,
     * and exposed through getRecordFoodDetailResult for a later reply.
     */
    private MethodChannel.Result recordFoodDetailResult;
    /**
     * Daily-home channel, set by registerDailyHomeChannel; goToAct's daily_home_refresh branch
     * calls invokeMethod on it through a controller's getter, and releaseMethodChannel clears it.
     */
    private MethodChannel methodChannel;
    /**
     * Weiya channel, set by registerElneriaWeiYaHomeChannel; it is read only through its getter.
     */
    private MethodChannel weiyamethodChannel;
    /**
     * Every handler acts through this context; the instanceof checks pick the screen, while the
     * food-detail back branch, the weiya back branch and exercise_program cast it straight to
     * Activity, so those paths require an Activity.
     */
    private Context context;
    /**
     * Source of the user id, current role id and main role id that getTargetPage writes into every
     * route.
     */
    ElneriaApplication app;

    public MethodChannelController(Context context) {
        this.context = context;
        // The application object must be a ElneriaApplication, or this cast throws.
        app = (ElneriaApplication) context.getApplicationContext();
    }

    public MethodChannel.Result getImagePickerResult() {
        return imagePickerResult;
    }

    public MethodChannel.Result getRecordFoodDetailResult() {
        return recordFoodDetailResult;
    }

    public MethodChannel getMethodChannel() {
        return methodChannel;
    }

    public MethodChannel getWeiyamethodChannel() {
        return weiyamethodChannel;
    }

    /**
     * 注册显示加载提示框
     *
     * @param ctx        上下文
     * @param channelKey 渠道名
     */
    public void registerShowLoadingChannel(FlutterFragmentActivity ctx, String channelKey) {
        // Older-embedding overload that takes its messenger from the activity's registrar for
        // channelKey; it serves only FlutterIndexActivity and leaves unknown methods unanswered.
        MethodChannel methodChannel = new MethodChannel(ctx.registrarFor(channelKey).messenger(), channelKey);
        methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if (call.method.equals("show_loading")) {
                    if (context instanceof FlutterIndexActivity) {
                        ((FlutterIndexActivity) context).showLoading();
                    }
                } else if (call.method.equals("remove_loading")) {
                    if (context instanceof FlutterIndexActivity) {
                        ((FlutterIndexActivity) context).dissMissLoading();
                    }
                }
            }
        });
    }

    /**
     * 注册显示加载提示框
     *
     * @param flutterEngine 引擎
     * @param channelKey    渠道名
     */
    public void registerShowLoadingChannel(FlutterEngine flutterEngine, String channelKey) {
        // Engine overload; unlike the activity overload it also drives FlutterRecipeActivity and
        // accepts log_member. No branch replies to result.
        MethodChannel methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), channelKey);
        methodChannel.setMethodCallHandler((call, result) -> {
            if (call.method.equals("show_loading")) {
                if (context instanceof FlutterIndexActivity) {
                    ((FlutterIndexActivity) context).showLoading();
                } else if (context instanceof FlutterRecipeActivity) {
                    ((FlutterRecipeActivity) context).showLoading();
                }
            } else if (call.method.equals("remove_loading")) {
                if (context instanceof FlutterIndexActivity) {
                    ((FlutterIndexActivity) context).dissMissLoading();
                } else if (context instanceof FlutterRecipeActivity) {
                    ((FlutterRecipeActivity) context).dissMissLoading();
                }
            }else if (call.method.equals("log_member")){
                // log_member expects a String argument; any other non-null type makes the cast
                // throw.
                ElneriaLog.d("log_member",(String) call.arguments);
            }
        });
    }

    /**
     * 注册图片选择通道
     */
    public void registerImagePickerChannel(FlutterEngine flutterEngine, String channelKey) {
        MethodChannel methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), channelKey);
        methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                // Stored before the method is checked, so even dialog_dismiss or an unknown method
                // replaces the pending picker Result.
                imagePickerResult = result;
                // image_picker needs an int argument for selectPicture; image_upload is skipped
                // silently unless the argument is a List and the host is FlutterIndexActivity.
                if (call.method.equals("image_picker")) {
                    //选择图片
                    if (context instanceof FlutterIndexActivity) {
                        ((FlutterIndexActivity) context).selectPicture((int) call.arguments);
                    }
                } else if (call.method.equals("image_upload")) {
                    //图片上传
                    if (context instanceof FlutterIndexActivity && call.arguments instanceof List) {
                        ((FlutterIndexActivity) context).aliyunImageUplaod((List<String>) call.arguments);
                    }
                } else if (call.method.equals("dialog_dismiss")) {
                    // Only hides the loading indicator; the stored Result gets no reply here.
                    if (context instanceof FlutterIndexActivity) {
                        ((FlutterIndexActivity) context).dissMissLoading();
                    }
                }
            }
        });
    }

    /**
     * 注册 跳转开始记录页面 通道
     */
    public void registerStartRecordFoodChannel(FlutterEngine flutterEngine, String channelKey) {
        // back finishes the host when it is an Activity; any other method is ignored.
        MethodChannel startRecordFoodMC = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), channelKey);
        startRecordFoodMC.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if (call.method.equals("back")) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        });
    }

    /**
     * 注册 返回 通道
     */
    public void registerElneriaBackChannel(FlutterEngine flutterEngine, String channelKey) {
        // Behaves exactly like registerStartRecordFoodChannel but is bound to its own channel
        // name.
        MethodChannel elneriaCameraMC = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), channelKey);
        elneriaCameraMC.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if (call.method.equals("back")) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        });
    }

    /**
     * 注册 sensor 通道 每日早报
     */
    public void registerElneriaSensorChannel(FlutterEngine flutterEngine, String channelKey) {
        // Forwards every method name on this channel as an analytics event name to
        // FlutterSensorUtils.
        MethodChannel sensorMC = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), channelKey);
        sensorMC.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                Map<String, Object> properties = null;
                if (call.arguments != null) {

                    // Non-null arguments must be a Map, or this cast throws. For example, method
                    // "page_view" with {"page":"home"} goes to sensorProperties with that JSON,
                    // while null arguments go to sensor("page_view").
                    properties = (Map<String, Object>) call.arguments;
                }
                if (properties != null) {
                    FlutterSensorUtils.sensorProperties(call.method, new JSONObject(properties));
                } else {
                    FlutterSensorUtils.sensor(call.method);
                }
            }
        });
    }

    /**
     * 注册 食物记录详情页面 通道
     *
     * @param flutterEngine 引擎
     * @param channelKey    渠道名
     */
    public void registerFoodRecordDetailsChannel(FlutterEngine flutterEngine, String channelKey) {
        // The food-record-details page drives edit, back with optional home refresh, home refresh
        // and a delete confirmation through this channel.
        MethodChannel methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), channelKey);
        methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                // Replaced on every call so the host can answer food_edit later through
                // getRecordFoodDetailResult.
                recordFoodDetailResult = result;
                if (call.method.equals("food_edit")) {
                    //点击了编辑
                    if (context instanceof FlutterIndexActivity) {
                        ((FlutterIndexActivity) context).showRecordFoodEidtDialog();
                    }
                } else if (call.method.equals("back")) {
                    //点击返回
                    String date = null;
                    int type = 0;
                    boolean flag = false;
                    // Two argument shapes are accepted. A bare Boolean is only the reload flag,
                    // with date left null and type left 0. Otherwise the arguments must be a map
                    // holding type and reload, since a missing key unboxes null and throws.
                    if (call.arguments != null && call.arguments instanceof Boolean) {
                        flag = (boolean) call.arguments;
                    } else {
                        date = call.argument("date");
                        type = call.argument("type");
                        flag = call.argument("reload");
                    }
                    ElneriaLog.i("devuser ", "收到的date=" + date + "----type==" + type + "---flag=" + flag);
                    ((Activity) context).finish();
                    // finish only schedules the host's destruction, so the refresh still runs. For
                    // example, {date:"d", type:1, reload:true} posts a DailyHomeRefresh with date
                    // d and type 1.
                    if (flag) {
                        DailyHomeRefresh dailyHomeRefresh = new DailyHomeRefresh();
                        dailyHomeRefresh.date = date;
                        dailyHomeRefresh.type = type;
                        DynamicDataChange.getInstance().notifyDataChange(dailyHomeRefresh);
                    }

                } else if (call.method.equals("daily_home_refresh")) {
                    //刷新每日早报首页
                    DynamicDataChange.getInstance().notifyDataChange(new DailyHomeRefresh());
                } else if (call.method.equals("push_dialog_delete")) {
                    //创建弹框
                    DialogFactory dialogFactory = new DialogFactory(context);
                    // The argument must be a Boolean; null or another type throws here.
                    boolean isSave = (boolean) call.arguments;
                    // Each button replies once and then dismisses: cancel sends {confirm:false},
                    // and delete sends {confirm:true, isSave}.
                    dialogFactory.createDialogDelete(isSave, "确认要删除吗？", "您只需要将明显的异常数据、不属于您的数据删除掉就行，正常的数据会纳入健康分析模型，最好不要删除掉。", "取消", "删除", view -> {
                        Map<String, Object> resultB = new HashMap<>();
                        resultB.put("confirm", false);
                        result.success(resultB);
                        dialogFactory.dismiss();
                    }, view -> {
                        Map<String, Object> resultB = new HashMap<>();
                        resultB.put("confirm", true);
                        //判断是否是保存上一个页面跳转记录过来的
                        if ((view.getTag() != null && (Boolean) view.getTag()) || isSave) {
                            resultB.put("isSave", true);
                        } else {
                            resultB.put("isSave", false);
                        }
                        result.success(resultB);
                        dialogFactory.dismiss();
                    });
                }
            }
        });
    }

    /**
     * 注册图片预览页面通道
     *
     * @param flutterEngine 引擎
     * @param channelKey    渠道名
     */
    public void registerImageReViewChannel(FlutterEngine flutterEngine, String channelKey) {
        // image_preview needs an int position and a list of image strings; it opens
        // PhotoReviewActivity with them and gives no reply.
        MethodChannel methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), channelKey);
        methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if (call.method.equals("image_preview")) {
                    //图片预览
                    Intent intent = new Intent(context, PhotoReviewActivity.class);
                    intent.putExtra("position", (int) call.argument("position"));
                    intent.putExtra("dataList", (ArrayList<String>) call.argument("images"));
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 注册唯压课程记录页
     */
    public void registerWeiyaClassRecord(FlutterEngine flutterEngine, String channelKey) {
        // back on the weiya class-record page finishes the host and, unless told otherwise, tells
        // the daily home to refresh.
        MethodChannel weiyaClassRecord = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), channelKey);
        weiyaClassRecord.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if (call.method.equals("back")) {
                    boolean flag = true;
                    // reload defaults to true; it is turned off only when the argument is present
                    // and is a Boolean false.
                    if (call != null && call.argument("reload") != null && (call.argument("reload") instanceof Boolean)) {
                        flag = call.argument("reload");
                    }
                    if (flag) {
                        DailyHomeRefresh dailyHomeRefresh = new DailyHomeRefresh();
                        // Type 2 with no date marks a refresh coming from the class-record page.
                        // The notification is posted after finish is called.
                        dailyHomeRefresh.type = 2;
                        ((Activity) context).finish();
                        DynamicDataChange.getInstance().notifyDataChange(dailyHomeRefresh);
                    } else {
                        ((Activity) context).finish();
                    }
                }
            }
        });
    }

    /**
     * 注册每日早报通道
     */
    public void registerDailyHomeChannel(MethodChannelController methodChannelController, FlutterEngine flutterEngine, String channelKey) {
        // Replaces any earlier daily-home channel in the field; calls are routed to goToAct with
        // source 0 and coachRoleId 0.
        methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), channelKey);
        methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                goToAct(methodChannelController, call, result,0,0);
            }
        });


    }

    /**
     * Shared dispatcher for daily-home and weiya calls. source and coachRoleId flow into the
     * detail routes; daily_home_refresh and the delete confirmation act on the channel of the
     * controller passed in, which need not be this one.
     */
    public void goToAct(MethodChannelController methodChannelController, MethodCall call, MethodChannel.Result result, int source, int coachRoleId) {
        if (call.method.equals("push_food_detail")) {
            //食物列表 -> 食物记录详情页面
            int recordId = (int) call.arguments;
            // This intent only carries parameters for getTargetPage. Its flags, action and
            // category never reach the started screen, because a separate intent built by
            // withNewEngine is the one started.
            Intent intent = new Intent(context, FlutterIndexActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(Intent.ACTION_RUN);
            intent.putExtra("recordId", recordId);
            intent.putExtra("jumpType", 1);
            intent.putExtra("source", source);
            intent.putExtra("coachRoleId", coachRoleId);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            String targetPage = getTargetPage(intent);
            // For example, recordId 42 with source 0 and coachRoleId 0 gives the route
            // "food_detail_page?recordId=42&userId=…&roleId=…&mainRoleId=…&source=0&coachRoleId=0"
            // followed by the env suffix.
            Intent result1 = FlutterIndexActivity.withNewEngine().initialRoute(targetPage).build(context);
            result1.setClass(context, FlutterIndexActivity.class);
            context.startActivity(result1);
        } else if (call.method.equals("push_single_detail")) {
            //跳转单日详情页面
            String time = (String) call.arguments;
            Intent intent = new Intent(context, FlutterIndexActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("date", time);
            intent.putExtra("jumpType", 2);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("coachRoleId", coachRoleId);
            intent.putExtra("source", source);
            String targetPage = getTargetPage(intent);
            Intent result1 = FlutterIndexActivity.withNewEngine().initialRoute(targetPage).build(context);
            result1.setClass(context, FlutterIndexActivity.class);
            context.startActivity(result1);
        } else if (call.method.equals("daily_home_refresh")) {
            //食物列表->首页 刷新通信
            if (methodChannelController != null && methodChannelController.getMethodChannel() != null) {
                // Pushes the refresh to the Dart side of the passed controller's daily-home
                // channel, and does nothing if either is null.
                methodChannelController.getMethodChannel().invokeMethod("daily_home_refresh", null);
            }
        } else if (call.method.equals("push_daily_index")) {
            //跳转单日首页
            Intent intent = new Intent(context, FlutterIndexActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("jumpType", 3);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            String targetPage = getTargetPage(intent);
            Intent result1 = FlutterIndexActivity.withNewEngine().initialRoute(targetPage).build(context);
            result1.setClass(context, FlutterIndexActivity.class);
            context.startActivity(result1);
        } else if (call.method.equals("push_dialog_delete")) {
            //创建弹框
            DialogFactory dialogFactory = new DialogFactory(context);
            // The argument must be a Boolean, or unboxing throws.
            boolean isSave = (boolean) call.arguments;
            dialogFactory.createDialogDelete(isSave, "确认要删除吗？", "您只需要将明显的异常数据、不属于您的数据删除掉就行，正常的数据会纳入健康分析模型，最好不要删除掉。", "取消", "删除", view -> {
                Map<String, Object> resultB = new HashMap<>();
                resultB.put("confirm", false);
                result.success(resultB);
                dialogFactory.dismiss();
            }, view -> {
                // Confirm replies only while the passed controller still has a daily-home channel;
                // otherwise the dialog closes without answering.
                if (methodChannelController.getMethodChannel() != null) {
                    Map<String, Object> resultB = new HashMap<>();
                    resultB.put("confirm", true);
                    //判断是否是保存上一个页面跳转记录过来的
                    if ((view.getTag() != null && (Boolean) view.getTag()) || isSave) {
                        resultB.put("isSave", true);
                    } else {
                        resultB.put("isSave", false);
                    }
                    result.success(resultB);
                }

                dialogFactory.dismiss();
            });
        } else if (call.method.equals("push_record_add")) {
            //无记录 或 未记录过滚动到添加 -> 新增添加
            Intent intent = new Intent(context, FlutterIndexActivity.class);
            intent.putExtra("jumpType", 0);
            // recordType arrives as a String and is parsed, so a non-numeric value throws
            // NumberFormatException. source is fixed at 0 here, whatever the source parameter
            // holds.
            intent.putExtra("recordType", Integer.parseInt((String) call.argument("recordType")));
            intent.putExtra("date", (String) call.argument("date"));
            intent.putExtra("source",0);
            intent.putExtra("recordString", "");
            String targetPage = getTargetPage(intent);
            Intent result1 = FlutterIndexActivity.withNewEngine().initialRoute(targetPage).build(context);
            result1.setClass(context, FlutterIndexActivity.class);
            context.startActivity(result1);
        }
    }

    /**
     * 唯压指导通道
     */
    public void registerElneriaWeiYaHomeChannel(MethodChannelController methodChannelController, FlutterEngine flutterEngine, String channelKey, int status, int coachRoleId) {
        // status and coachRoleId are captured at registration. Branches that read coachRoleId from
        // the arguments shadow the parameter, and the fallback to goToAct uses the registered
        // value.
        weiyamethodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), channelKey);
        weiyamethodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if (call.method.equals("diet_program")) {//饮食
                    // campId and coachRoleId must arrive as Integer and beginTime as Long; any
                    // other boxed type throws ClassCastException.
                    int campId = (Integer) call.argument("campId");
                    long startTime = (Long) call.argument("beginTime");
                    int coachRoleId = (Integer) call.argument("coachRoleId");
                    ElneriaLog.i("elneriaWeiyazhibo", "campId=" + campId + "--startTime=" + startTime + "--coachRoleId=" + coachRoleId + "--startTime=" + startTime);
                    Intent intent = new Intent();
                    intent.putExtra("source", 1);
                    intent.setClass(context, FromLoseFatFoodAct.class);
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("campId", campId);
                    intent.putExtra("dietStatus", 1);
                    intent.putExtra("coachRoleId", coachRoleId);
                    context.startActivity(intent);
                } else if (call.method.equals("exercise_program")) {//运动计划
                    int campId = (Integer) call.argument("campId");
                    long startTime = (Long) call.argument("beginTime");
                    int coachRoleId = (Integer) call.argument("coachRoleId");
                    ElneriaLog.i("elneriaWeiyazhibo", "campId=" + campId + "--startTime=" + startTime + "--coachRoleId=" + coachRoleId);
                    // Started for result with request code 103, so the host must be an Activity
                    // and receives the outcome in its onActivityResult.
                    Intent intent = new Intent(context, LoseFatWeekPlanAct.class);
                    VideoElneriaEntity.JumpWeekTrainEntity p = new VideoElneriaEntity.JumpWeekTrainEntity();
                    p.campId = campId + "";
                    p.roleId = AppUtil.getRoleId(context);
                    p.weekIndex = 1;
                    intent.putExtra("beginTime", startTime);
                    intent.putExtra("campId", campId);
                    intent.putExtra("coachRoleId", coachRoleId);
                    intent.putExtra("roleId", AppUtil.getRoleId(context));
                    intent.putExtra("status", status);
                    ((Activity) context).startActivityForResult(intent, 103);
                } else if (call.method.equals("classes_record")) {//课程记录
                    Intent intent = new Intent(context, FlutterIndexActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setAction(Intent.ACTION_RUN);
                    intent.putExtra("jumpType", 4);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra("status", status);
                    String targetPage = getTargetPage(intent);
                    Intent result1 = FlutterIndexActivity.withNewEngine().initialRoute(targetPage).build(context);
                    result1.setClass(context, FlutterIndexActivity.class);
                    context.startActivity(result1);
                } else if (call.method.equals("coach")) { //教练员二维码
                    // Both values must be present Integers; a missing one throws on unboxing.
                    int type = (Integer) call.argument("type");

                    int coachRoleId1 = (Integer) call.argument("coachRoleId"); //教练角色id
                    Intent intent = new Intent(context, ShowCoachQrCode.class);
                    intent.putExtra("type", type);
                    intent.putExtra("coachRoleId", coachRoleId1);
                    context.startActivity(intent);

                }  else if (call.method.equals("exercise_result")) { //运动结果页
                    int campId = (Integer) call.argument("campId");
                    int trainId = (Integer) call.argument("trainId");
                    VideoElneriaEntity.GetTrainDetailEntity p1 = new VideoElneriaEntity.GetTrainDetailEntity();
                    p1.roleId = AppUtil.getRoleId(context);
                    p1.trainId = trainId;
                    p1.campId = campId + "";
                    // Writes a static field of WeekPlanActivity, shared process-wide, before the
                    // result screen opens.
                    WeekPlanActivity.platformCode = 2;
                    Intent intent1 = new Intent(context, SportResultAct.class);
                    intent1.putExtra("fromType", 1);
                    intent1.putExtra("intent_video_getweek", p1);
                    context.startActivity(intent1);
                } else if(call.method.equals("web")){
                    String url=(String) call.argument("url");
                    Intent intent=new Intent();
                    intent.setClass(context, DiscoveryWebView.class);
                    // The page URL is passed through WebViewUtils.createUrl with the current Unix
                    // time in seconds.
                    intent.putExtra("url", WebViewUtils.createUrl(AppUtil.getApp(context),url,System.currentTimeMillis()/1000));
                    context.startActivity(intent);
                } else if (call.method.equals("push_dialog_delete")) {
                    //创建弹框
                    DialogFactory dialogFactory = new DialogFactory(context);
                    // Fixed false, so the delete branch's isSave depends only on the tapped view's
                    // tag.
                    boolean isSave = false;
                    dialogFactory.createDialogDelete(isSave, "确认要删除吗？", "您只需要将明显的异常数据、不属于您的数据删除掉就行，正常的数据会纳入健康分析模型，最好不要删除掉。", "取消", "删除", view -> {
                        Map<String, Object> resultB = new HashMap<>();
                        resultB.put("confirm", false);
                        result.success(resultB);
                        dialogFactory.dismiss();
                    }, view -> {
                        Map<String, Object> resultB = new HashMap<>();
                        resultB.put("confirm", true);
                        //判断是否是保存上一个页面跳转记录过来的
                        if (view.getTag() != null && (Boolean) view.getTag()) {
                            resultB.put("isSave", true);
                        } else {
                            resultB.put("isSave", false);
                        }
                        result.success(resultB);
                        dialogFactory.dismiss();
                    });

                } else {
                    // Any other method goes to goToAct as source 1 with the coachRoleId given at
                    // registration.
                    goToAct(methodChannelController, call, result, 1,coachRoleId);
                }
            }
        });
    }

    /**
     * Builds a Flutter route from the intent's jumpType, where a missing extra counts as 0. Values
     * are concatenated without URL encoding, and app.getCurrentRole() must be non-null. For
     * example, jumpType 3 gives "daily_index?userId=U&roleId=R&mainRoleId=M" plus the env suffix;
     * a jumpType outside 0–4 yields the suffix alone.
     */
    public String getTargetPage(Intent intent) {
        String url = "";
        int source = intent.getIntExtra("source", 0);
        int coachRoleId = intent.getIntExtra("coachRoleId", 0);
        if (intent.getIntExtra("jumpType", 0) == 0) {
            url = "start_record_food?";
            url += "recordType=";
            url += intent.getIntExtra("recordType", 0);
            url += "&userId=" + app.getUser_id();
            url += "&roleId=" + app.getCurrentRole().getRole_id();
            url += "&mainRoleId=" + app.getMainRoleId();
            url += "&recordString=" + intent.getStringExtra("recordString");
            url += "&date=" + intent.getStringExtra("date");
            url += "&source=" + source;

        } else if (intent.getIntExtra("jumpType", 0) == 1) {
            url = "food_detail_page?";
            url += "recordId=";
            url += intent.getIntExtra("recordId", 0);
            url += "&userId=" + app.getUser_id();
            url += "&roleId=" + app.getCurrentRole().getRole_id();
            url += "&mainRoleId=" + app.getMainRoleId();
            url += "&source=" + source;
            url += "&coachRoleId=" + coachRoleId;
        } else if (intent.getIntExtra("jumpType", 0) == 2) {
            url = "single_detail_page?";
            url += "date=";
            url += intent.getStringExtra("date");
            url += "&userId=" + app.getUser_id();
            url += "&roleId=" + app.getCurrentRole().getRole_id();
            url += "&mainRoleId=" + app.getMainRoleId();
            url += "&source=" + source;
            url += "&coachRoleId=" + coachRoleId;
        } else if (intent.getIntExtra("jumpType", 0) == 3) {
            url = "daily_index?";
            url += "userId=" + app.getUser_id();
            url += "&roleId=" + app.getCurrentRole().getRole_id();
            url += "&mainRoleId=" + app.getMainRoleId();
        } else if (intent.getIntExtra("jumpType", 0) == 4) {
            url = "weiya_classes_record?";
            url += "userId=" + app.getUser_id();
            url += "&roleId=" + app.getCurrentRole().getRole_id();
            url += "&mainRoleId=" + app.getMainRoleId();
        }
        // The environment suffix is appended to every route, whichever branch ran.
        url += RequestEntity.getEnv();
        return url;
    }

    /**
     * 释放 MethodChannel
     */
    public void releaseMethodChannel() {
        // Drops only this object's references; the handlers already set on the messenger stay
        // registered.
        if (imagePickerResult != null) {
            imagePickerResult = null;
        }
        if (recordFoodDetailResult != null) {
            recordFoodDetailResult = null;
        }
        if (methodChannel != null) {
            methodChannel = null;
        }
    }
}
