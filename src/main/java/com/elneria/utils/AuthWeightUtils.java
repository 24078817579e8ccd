/*
 * Hands the result of an authorization or weighing session back to the calling app through its URL
 * scheme, and moves between the auth, auth-error and weighing screens. Each of the two return
 * methods builds a query-string URL, resets shared application data and ThirdPartyModel.instance,
 * finishes the activity and calls exit(). The caller is launched only when an installed activity
 * resolves that URL. The weight URL reads its scheme and scope from the ThirdPartyModel singleton,
 * so that model must be filled before returnThirdpartyWeightInfo runs.
 */
package com.elneria.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.elneria.activity.auth.AuthAct;
import com.elneria.activity.auth.AuthErrorAct;
import com.elneria.activity.weight.WeightingToThirdpartyActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.model.ThirdPartyModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.BodyTypeArray;
import com.elneria.model.login.RoleEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.v2.arithmetic.ReportDirect;

import java.util.List;

/**
 * 三方授权工具类
 */
public class AuthWeightUtils {


    /**
     * 成功
     */
    public static final String SUCCEED = "200";
    /**
     * 错误（uri 错误, 精度不够, 年龄不够等错误可归此类）
     */
    public static final String ERROR = "202";
    /**
     * 取消。（创建角色，不输入角色信息，输入后按返回键回到称重界面，弹出离开提示框，选择离开，会话结束）
     */
    public static final String CANCEL = "201";

    /**
     * 不是脂肪称重
     */
    public static final String WEIGHT_NOT_FAT = "400";

    /**
     * 三方访问本应用来称重的时候没有角色
     */
    public static final String NO_ROLE = "401";
    /**
     * 三方访问本应用来称重的时候，蓝牙没有打开
     */
    public static final String NO_OPEN_BLE = "402";
    /**
     * 三方访问本应用来称重的时候，应用里的绑定设备列表没有绑定设备
     */
    public static final String NOT_DEVICE = "403";
    /**
     * 三方访问本应用来称重的时候，应用里的绑定设备列表没有绑定设备
     */
    public static final String NOT_DEVICE_LIST = "404";

    /**
     * 未登录渠道，需要授权登录
     */
   public static final String AUTH_NOT_LOGIN = "1003";

    /**
     * 渠道授权的时候，当前渠道账户当前绑定的不是本应用账户
     */
   public static final String TOKEN_USER_NOT_MATCH = "6998";

    /**
     * 渠道访问本应用的时候，需要复制渠道token到本应用，而渠道token失效了
     */
   public static final String TOKEN_ERROR = "6999";//渠道token非法或失效

    /**
     * 渠道访问本应用的时候，需要复制渠道token到本应用，而渠道token丢失了
     */
   public static final String TOKEN_LOSE = "6997";//需要传access_token但没有传

    /**
     * 渠道授权登录时，当前渠道账号已经被其他本应用用户给绑定了
     */
   public static final String USER_OTHER_BIND = "1001";

    /**
     * 渠道授权登录时，当前登录的本应用账户和已经绑定的本应用账户不一致
     */
   public static final String USER_NOT_MATCH = "1002";

    /**
     * 渠道授权的时候，本应用用户在渠道上已经注销了
     */
   public static final String ACCOUNT_DELETED = "6995";
    
    /**
     * 渠道访问本应用，有的接口不对该渠道开放。某个账户切换至该渠道以后，该账户不再允许访问本应用
     */
   public static final String TOKEN_NO_ACCESS = "6996";//不允许访问


    /**
     * 调用三方定义的scheme
     *
     * @param errorCode
     */
    public static void returnThirdpartyAuthInfo(
            Activity mContext,
            String scheme,
            String errorCode,
            String msg,
            String accessToken,
            String refreshToken,
            String tokenType,
            long expiresIn) {
        // Every value is appended as given, without URL encoding, so each value appears verbatim
        // in the query.
        String url = createAuthUrl(scheme, errorCode, msg, accessToken, refreshToken, tokenType, expiresIn);
        Uri uri = Uri.parse(url);
        ElneriaApplication mApplication = AppUtil.getApp(mContext);
        // The cached body data is cleared on both branches, before the scheme check.
        mApplication.setTodyBody(null);
        // When no activity handles the URL, the session still ends the same way, but nothing is
        // opened.
        if (isVaildScheme(mContext, uri)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mApplication.clearAllData();
            mApplication.clearFriendData();
            mApplication.clearDynamicFragment();
            // NEW_TASK starts the caller in its own task, and SINGLE_TOP reuses its activity when
            // that activity is already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            ThirdPartyModel.instance = null;
            // finish() only asks for the activity to close, so the startActivity call below still
            // runs from this context.
            mContext.finish();
            mApplication.exit();
            mContext.startActivity(intent);
        } else {
            ThirdPartyModel.instance = null;
            mContext.finish();
            mApplication.exit();
        }
    }

    /**
     * Sends the weighing result back to the caller; a null bodyIndex reports a cancel. The main
     * role supplies the child check, score and body type, and teardown follows the same order as
     * returnThirdpartyAuthInfo.
     */
    public static void returnThirdpartyWeightInfo(
            Activity mContext,
            BodyIndexEntity bodyIndex) {
        ElneriaApplication mApplication = AppUtil.getApp(mContext);
        // createWeightUrl reads ThirdPartyModel.getInstance(), so the instance is reset to null
        // only after the URL has been built.
        String url = createWeightUrl(mApplication.getMainRole(), bodyIndex);
        Uri uri = Uri.parse(url);
        mApplication.setTodyBody(null);

        if (isVaildScheme(mContext, uri)) {
            ThirdPartyModel.instance = null;
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mApplication.clearAllData();
            mApplication.clearFriendData();
            mApplication.clearDynamicFragment();
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.finish();
            mApplication.exit();
            mContext.startActivity(intent);
        } else {
            ThirdPartyModel.instance = null;
            mContext.finish();
            mApplication.exit();
        }
    }

    /**
     * 验证Scheme Uri
     *
     * @param mContext
     * @param uri
     * @return
     */
    private static boolean isVaildScheme(Context mContext, Uri uri) {
        // With flags 0, queryIntentActivities lists every activity that accepts ACTION_VIEW for
        // this URI; an empty list means no handler.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager packageManager = mContext.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        boolean isValid = !activities.isEmpty();
        return isValid;
    }

    /**
     * 创建跳转URL
     *
     * @return String
     */
    private static String createAuthUrl(
            String scheme,
            String errorCode,
            String msg,
            String accessToken,
            String refreshToken,
            String tokenType,
            long expiresIn) {
        // Builds
        // scheme?type=auth&errorCode=200&msg=ok&accessToken=a&refreshToken=r&tokenType=bearer&expiresIn=7200;
        // a null String argument appears as the text "null", because StringBuffer.append writes it
        // that way.
        StringBuffer mStringBuffer = new StringBuffer("");
        mStringBuffer.append(scheme);
        mStringBuffer.append("?");
        mStringBuffer.append("type=");
        mStringBuffer.append("auth");
        mStringBuffer.append("&");
        mStringBuffer.append("errorCode=");
        mStringBuffer.append(errorCode);
        mStringBuffer.append("&");
        mStringBuffer.append("msg=");
        mStringBuffer.append(msg);
        mStringBuffer.append("&");
        mStringBuffer.append("accessToken=");
        mStringBuffer.append(accessToken);
        mStringBuffer.append("&");
        mStringBuffer.append("refreshToken=");
        mStringBuffer.append(refreshToken);
        mStringBuffer.append("&");
        mStringBuffer.append("tokenType=");
        mStringBuffer.append(tokenType);
        mStringBuffer.append("&");
        mStringBuffer.append("expiresIn=");
        mStringBuffer.append(expiresIn);

        return mStringBuffer.toString();
    }

    /**
     * 创建跳转URL
     *
     * @return String
     */
    private static String createWeightUrl(RoleEntity mRole,
                                          BodyIndexEntity bodyIndex) {
        // Both the scheme and the scope come from the ThirdPartyModel singleton, not from the
        // parameters.
        ThirdPartyModel mInstance = ThirdPartyModel.getInstance();
        StringBuffer mStringBuffer = new StringBuffer("");
        mStringBuffer.append(mInstance.getClientSchema());
        mStringBuffer.append("?");
        mStringBuffer.append("type=");
        mStringBuffer.append("weight");
        mStringBuffer.append("&");
        String scope = mInstance.getScope();

        // With no scope, the URL ends at "scheme?type=weight&" and carries no errorCode, whatever
        // the result.
        if(TextUtils.isEmpty(scope)){
            return mStringBuffer.toString();
        }
        // The scope is a space-separated list of field codes, for example "w1 w2 w13".
        String[] mStrArr = scope.split(" ");

        // A null bodyIndex means the user cancelled; this branch adds no time, no fields and no
        // trailing '&'.
        if (bodyIndex == null) {
            mStringBuffer.append("errorCode=");
            mStringBuffer.append(CANCEL);
            mStringBuffer.append("&");
            mStringBuffer.append("msg=");
            mStringBuffer.append("取消称重");
        } else {

            // A body fat of exactly 0 is reported as code 400, a weigh without a fat reading, but
            // the time and the requested fields are still appended.
            if (bodyIndex.getBody_fat() == 0) {
                mStringBuffer.append("errorCode=");
                mStringBuffer.append(WEIGHT_NOT_FAT);
                mStringBuffer.append("&");
                mStringBuffer.append("msg=");
                mStringBuffer.append("错误称重");
                mStringBuffer.append("&");
            } else {
                mStringBuffer.append("errorCode=");
                mStringBuffer.append(SUCCEED);
                mStringBuffer.append("&");
                mStringBuffer.append("msg=");
                mStringBuffer.append("称重成功");
                mStringBuffer.append("&");
            }

            mStringBuffer.append("time=");
            mStringBuffer.append(bodyIndex.getTime());
            mStringBuffer.append("&");

            // 按三方申请的 scope 拼接对应字段
            for (int i = 0; i < mStrArr.length; i++) {
                // Each known code adds one key=value pair; an unknown code adds nothing, but the
                // separator below is still written, so "w1 x w2" gives
                // "weight=..&&body_fat_race=..".
                switch (mStrArr[i]) {
                    case "w1":
                        mStringBuffer.append("weight=" + ModUtils.caclutSaveOnePoint(bodyIndex.getWeight()));
                        break;
                    case "w2":
                        mStringBuffer.append("body_fat_race=" + ModUtils.caclutSaveOnePoint(bodyIndex.getBody_fat()));
                        break;
                    case "w3":
                        mStringBuffer.append("viseral_fat_level=" + WeighUtils.formatValue(bodyIndex.getInfat()));
                        break;
                    case "w4":
                        mStringBuffer.append("bmr=" + WeighUtils.formatValue(bodyIndex.getBmr()));
                        break;
                    case "w5":
                        mStringBuffer.append("muscle_rate=" + ModUtils.caclutSaveOnePoint(bodyIndex.getMuscle_race()));
                        break;
                    case "w6":
                        mStringBuffer.append("water_rate=" + ModUtils.caclutSaveOnePoint(bodyIndex.getWater_race()));
                        break;
                    case "w7":
                        mStringBuffer.append("protein_race=" + ModUtils.caclutSaveOnePoint(bodyIndex.getProtein_race()));
                        break;
                    case "w8":
                        mStringBuffer.append("bone_mass=" + ModUtils.caclutSaveOnePoint(bodyIndex.getBone_mass()));
                        break;
                    case "w9":
                        mStringBuffer.append("bmi=" + ModUtils.caclutSaveOnePoint(bodyIndex.getBmi()));
                        break;
                    case "w10":
                        // Child roles always report body_age=-1 in place of the formatted value.
                        mStringBuffer.append("body_age=" + (
                                mRole.isChildren() ? -1 : WeighUtils.formatValue(bodyIndex.getBody_age())));
                        break;
                    case "w11":
                        // Muscle mass is weight times the muscle percentage over 100, for example
                        // 60 × 40 / 100 = 24.0.
                        mStringBuffer.append("muscle_mass="
                                + ModUtils.caclutSaveOnePoint(bodyIndex.getWeight() * bodyIndex.getMuscle_race() / 100f));
                        break;
                    case "w12":
                        // Fat mass is weight times the body fat percentage over 100, for example
                        // 60 × 25 / 100 = 15.0.
                        mStringBuffer.append("fat_mass="
                                + ModUtils.caclutSaveOnePoint(bodyIndex.getWeight() * bodyIndex.getBody_fat() / 100f));
                        break;
                    case "w13":
                        // Element 0 of the score list is truncated to int; 0 is sent when body fat
                        // is not positive.
                        mStringBuffer.append("body_score="
                                + (bodyIndex.getBody_fat() > 0 ? (int) ReportDirect.getScoreList(mRole, bodyIndex)[0] : 0));
                        break;
                    case "w14":
                        // The judged type is turned into text by BodyTypeArray using the role's
                        // sex and age; an empty value is sent when body fat is not positive.
                        mStringBuffer.append("body_type=" + (bodyIndex.getBody_fat() > 0 ? BodyTypeArray.getBodyTypeStrInner(ReportDirect.JudgeBodyType(mRole, bodyIndex)
                                , mRole.getSex(), mRole.getAge()) : ""));
                        break;
                    default:
                        break;
                }
                // A separator goes between entries but not after the last one, so the URL ends
                // with the last scope entry.
                if (i < mStrArr.length - 1) {
                    mStringBuffer.append("&");
                }
            }

        }
        return mStringBuffer.toString();
    }

    public static void go2AuthAct(Activity context) {
        // The caller is finished after the start, so Back does not return to it.
        context.startActivity(new Intent(context, AuthAct.class));
        context.finish();
    }

    public static void go2AuthErrorAct(Activity context,int errorType) {
        Intent intent = new Intent(context, AuthErrorAct.class);
        // The error kind travels as the int extra "errorType".
        intent.putExtra("errorType",errorType);
        context.startActivity(intent);
        context.finish();
    }

    /**
     * 跳转到Weighting界面
     *
     * @param context
     */
    public static void go2WeightingAct(Activity context) {
        Intent intent = new Intent(context, WeightingToThirdpartyActivity.class);

        // Same start-then-finish pattern as the other navigation helpers.
        context.startActivity(intent);
        context.finish();
    }
    
    /**
     * 设置返回说明提示语
     */
    public static void setBackThirdpartyName(String clientNameStr,String clientName ,TextView tvback,String errorName){
        // clientNameStr is a format string with one placeholder filled with clientName; a null or
        // empty clientName shows errorName instead.
        ElneriaLog.i("TAG","clientName = " + clientName);
        if (!TextUtils.isEmpty(clientName)) {
            tvback.setText(String.format(clientNameStr, clientName));
        }else {
            tvback.setText(errorName);
        }
    }

    /**
     * 判断是否需要提醒打开蓝牙：只绑定了S3 Lite时不提醒，否则蓝牙不可用或未打开时提醒
     * @param mContext
     * @return
     */
    public static boolean isRemindBluetoothOpen(Context mContext){
        ElneriaApplication mApplication = AppUtil.getApp(mContext);
        // The reminder is skipped only when an S3 Lite is bound and no other device is; a mixed
        // list still checks Bluetooth.
        boolean isBind = OperationDB_Latin_record.isHasS3Lite(mContext, 3, mApplication.getUser_id());
        boolean isBindOthers = OperationDB_Latin_record.isHasNotS3Lite(mContext, 3, mApplication.getUser_id());
        if(isBind && !isBindOthers){
            return false;
        }
        // getDefaultAdapter returns null on a device without Bluetooth, and that case also counts
        // as needing the reminder.
        BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBtAdapter == null || !mBtAdapter.isEnabled();
    }

    /**
     *
     * @param mContext
     * @param eventType 事件类型
     */
    public static void statistics(Context mContext, long UserId, long RoleId,String resp_typle, int eventType) {

        // Maps eventType to a module id and an event id for StatisticsManager. For case 0, a
        // resp_typle other than "auth" or "weight" records nothing, and so does any eventType
        // outside 0–8.
        switch (eventType) {
            case 0://集团上报的0是成功授权
                if(TextUtils.equals("auth",resp_typle)){
                    StatisticsManager.statistics(mContext, UserId, RoleId, 190000, 190003, 1, "");
                }else if(TextUtils.equals("weight",resp_typle)){
                    StatisticsManager.statistics(mContext, UserId, RoleId, 200000, 200003, 1, "");
                }
                break;
            case 1:
                StatisticsManager.statistics(mContext, UserId, RoleId, 190000, 190006, 1, "");
                break;
            case 2:
                StatisticsManager.statistics(mContext, UserId, RoleId, 190000, 190007, 1, "");
                break;
            case 3:
                StatisticsManager.statistics(mContext, UserId, RoleId, 200000, 20009, 1, "");
                break;
            case 4:
                StatisticsManager.statistics(mContext, UserId, RoleId, 200000, 200005, 1, "");
                break;
            case 5:
                StatisticsManager.statistics(mContext, UserId, RoleId, 200000, 200011, 1, "");
                break;
            case 6:
                StatisticsManager.statistics(mContext, UserId, RoleId, 200000, 200008, 1, "");
                break;
            case 7:
                StatisticsManager.statistics(mContext, UserId, RoleId, 200000, 200012, 1, "");
                break;
            case 8:
                StatisticsManager.statistics(mContext, UserId, RoleId, 200000, 200004, 1, "");
                break;

            default:
                break;
        }

    }
}
