/*
 * Holds one timeline entry: an integer type, a raw JSON content string, and the display fields
 * that initDynData derives from them. A caller sets type, content and local_time first and then
 * calls initDynData. It switches on type, parses content, and fills titles, colors and links, or
 * builds a DynWeightEntity, DynBabyDataEntity, S3ItemEntity or MatchResult. Many branches replace
 * content with a description string, so a second call parses that text instead of the JSON.
 * getSettingText reads type on every call, and the static firstday bounds are shared by every
 * instance.
 */
package com.elneria.model.dynamic;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.NoiseAlgorithm.NoiseResult;
import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.login.MatchResult;
import com.elneria.model.main.NoiseBeforeMode;
import com.elneria.model.weight.LocalMatchEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type field decides both how initDynData reads content and which resource strings fill the
 * item. Until initDynData runs, only the raw fields set by the caller are meaningful. Instances
 * carry no locking, so one thread should finish initDynData before another reads the derived
 * fields.
 */
public class TimeLineEntity {

    private long id;
    private long role_id;               // 角色id
    private long childrenRoleId;        // 孩子角色id

    /**
     * Copied into reportId by initDynData for types 73 and 77, before any JSON key is read.
     */
    private long local_id;       //  本地记录
    /**
     * Filled from a different payload key depending on type: reportId for 27, activityId for 60,
     * articleId for 61 and tipsId for 38 and 75; types 73 and 77 copy local_id instead.
     */
    private long reportId;      // 对应网络
    /**
     * Selects the initDynData branch and the getSettingText text. The date helpers at the bottom
     * of the class write 0, 25 or 1 here themselves.
     */
    private int type;       // 类型
    /**
     * Compared with the static firstday bounds in the type-0 branch, formatted into most S3
     * sentences, and used as the time of the baby entity for type 64.
     */
    private long local_time;    // 时间戳(本地)
    /**
     * After setLocalTimeAndDateAndDateTimeByTimeStamp this is the yyyyMMdd text parsed as a long,
     * so a later day always compares as a larger number.
     */
    private long date;          // 日期
    /**
     * Starts as the JSON payload; many initDynData branches overwrite it with the payload's
     * description, and the date helpers write formatted date text or a built payload here.
     */
    private String content;     // json数据
    private String contentColor;//主内容字体颜色
    private String title;       //主标题
    private String titleColor;//标题字体颜色
    /**
     * Default image reference kept when a branch finds no usable image. Several branches replace
     * it only for a non-empty server value, and types 60 and 72 restore a fixed reference when
     * imageUrl is empty.
     */
    private String url = "res:///2131232666";            //图片地址
    private String iconUrl; //补充图片（左上角）
    private String actionText;//底部补充文字信息

    /**
     * Taken from pageUrl in most branches and from tipUrl for types 68 to 70.
     */
    private String webViewUrl;  // webView链接
    private String webViewTitle;  // webView标题

    private int position;           // 绘制item图标位置

    /**
     * Holds hour and minute after setLocalTimeAndDateAndDateTimeByTimeStamp, or the full formatted
     * string after the body-index helper.
     */
    private String dateTime;        // 日期(可读)

    /**
     * Read from the payload by the S3 branches and by type 21, then inserted into the formatted S3
     * sentences as the last argument.
     */
    private String deviceName;      // 设备名

    /**
     * Built by the S3 branches, types 7, 15, 16, 23 and 29 to 37; the field is public, so callers
     * may also read or replace it directly.
     */
    public S3ItemEntity s3ItemEntity;    // S3相关数据

    /**
     * Assigned only when the type-0 branch reads every required key; a failed parse leaves the
     * earlier value in place.
     */
    public DynWeightEntity weightEntity;

    /**
     * Assigned only by the type-64 branch, after all six payload keys were read.
     */
    public DynBabyDataEntity babyDataEntity;

    /**
     * Read from the payload by types 18 and 28.
     */
    private String mac;
    private String masterName;
    private String latinName;

    private LocalMatchEntity localMatchEntity;  // 本地匹配数据

    /**
     * Read from the payload by type 51 only.
     */
    private long orderId;    // 订单id

    /**
     * True unless type 66 reads false from the payload's delete flag, or type 76 finds a pageUrl.
     */
    private boolean isDelete = true; //能否删除

    /**
     * Only changed through setVisible; initDynData never touches it, and toString leaves it out.
     */
    private boolean isVisible = true;//是否展示

    /**
     * Set by type 0 from data_sources only when that key is present, so it otherwise keeps its
     * previous value.
     */
    private int data_resources = 0; // 存放数据来源

    /**
     * Written by the constructor, by every getSettingText call with a context for types other than
     * 63, and by the type-63 branch.
     */
    private String settingText;// 设置按钮文字
    /**
     * Filled from range for type 67, and for types 68 to 70 only when the payload has
     * reasonReactive.
     */
    private String reasonReactive; // 反应原因
    private String property;
    private String reasonReactiveColor; // 反应原因字体颜色
    /**
     * Changed only by types 68 to 70 when the payload has tipsLabel.
     */
    private String tipsLabel = "";
    /**
     * Read from the payload by types 73 and 77.
     */
    private int functionId; // 功能id

    /**
     * Without an application context settingText stays null until a later getSettingText call
     * finds one. type still holds its default 0 here, so the else branch runs and settingText
     * starts as the go-setting string; getSettingText recomputes it once type is set.
     */
    public TimeLineEntity() {
        Context context = ElneriaApplication.getContext();
        if (context != null) {
            if (type == 66) {
                settingText = context.getString(R.string.dyn_item_btn_go_feel);
            } else {
                settingText = context.getString(R.string.dyn_item_btn_go_setting);
            }
        }
    }

    public String getTipsLabel() {
        return tipsLabel;
    }

    public void setTipsLabel(String tipsLabel) {
        this.tipsLabel = tipsLabel;
    }

    public NoiseBeforeMode getNoiseBeforeMode() {
        return noiseBeforeMode;
    }

    public void setNoiseBeforeMode(NoiseBeforeMode noiseBeforeMode) {
        this.noiseBeforeMode = noiseBeforeMode;
    }

    /**
     * Only stored and returned for callers; initDynData never reads or writes it.
     */
    private NoiseBeforeMode noiseBeforeMode;

    /**
     * Only stored and returned for callers; initDynData never reads or writes it.
     */
    private NoiseResult noiseResult;

    public int getPhase_angle_flag() {
        return phase_angle_flag;
    }

    public void setPhase_angle_flag(int phase_angle_flag) {
        this.phase_angle_flag = phase_angle_flag;
    }

    /**
     * Only stored and returned for callers; initDynData never reads or writes it.
     */
    private int phase_angle_flag;

    public NoiseResult getNoiseResult() {
        return noiseResult;
    }

    public void setNoiseResult(NoiseResult noiseResult) {
        this.noiseResult = noiseResult;
    }

    public MatchResult getMatchResult() {
        return matchResult;
    }

    public void setMatchResult(MatchResult matchResult) {
        this.matchResult = matchResult;
    }

    /**
     * Filled by types 43, 44, 45, 49 and 74 only while still null. A value given to setMatchResult
     * before initDynData therefore wins over the payload.
     */
    private MatchResult matchResult;

    public int getData_resources() {
        return data_resources;
    }

    public String getReasonReactiveColor() {
        return reasonReactiveColor;
    }

    public void setReasonReactiveColor(String reasonReactiveColor) {
        this.reasonReactiveColor = reasonReactiveColor;
    }

    public String getReasonReactive() {
        return reasonReactive;
    }

    public void setReasonReactive(String reasonReactive) {
        this.reasonReactive = reasonReactive;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setData_resources(int data_resources) {
        this.data_resources = data_resources;
    }

    public String getSettingText() {
        // Whenever the application context exists and the type is not 63, this recomputes the text
        // from the current type and overwrites the field. A value from setSettingText is returned
        // only when the context is null or the type is 63, so the type-63 text is kept.
        Context context = ElneriaApplication.getContext();
        if (context != null && type != 63){
            if (type == 66){
                settingText = context.getString(R.string.dyn_item_btn_go_feel);
            }else {
                settingText = context.getString(R.string.dyn_item_btn_go_setting);
            }
        }

        return settingText;
    }

    public void setSettingText(String settingText) {
        this.settingText = settingText;
    }

    public DynWeightEntity getWeightEntity() {
        return weightEntity;
    }

    public void setWeightEntity(DynWeightEntity weightEntity) {
        this.weightEntity = weightEntity;
    }

    public DynBabyDataEntity getBabyDataEntity() {
        return babyDataEntity;
    }

    public void setBabyDataEntity(DynBabyDataEntity babyDataEntity) {
        this.babyDataEntity = babyDataEntity;
    }


    public S3ItemEntity getS3ItemEntity() {
        return s3ItemEntity;
    }

    public void setS3ItemEntity(S3ItemEntity s3ItemEntity) {
        this.s3ItemEntity = s3ItemEntity;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }

    public String getWebViewTitle() {
        return webViewTitle;
    }

    public void setWebViewTitle(String webViewTitle) {
        this.webViewTitle = webViewTitle;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Long.parseLong throws NumberFormatException for text that is not a plain decimal number, so
     * the string must use the digit-only yyyyMMdd form that the time helpers store.
     */
    public void setDate(String date) {
        this.date = Long.parseLong(date);
    }

    public String getContent() {
        return content;
    }

    public int getFunctionId() {
        return functionId;
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * Returns at once when there is no application context, leaving every field as it was. Each
     * case catches only org.json JSONException, so a missing required key stops that case partway:
     * fields assigned before the failing key keep their new values and later ones stay unchanged.
     */
    public void initDynData() {
        Context context = ElneriaApplication.getContext();
        if (context == null) {
            return;
        }
        String s3_new_title = context.getString(R.string.s3_new_title);
        // Created once per call. Types 15, 16, 30, 31 and 32 share it as contentBuilder1, and type
        // 33 assigns it and then replaces it.
        SpannableStringBuilder s3_new_title_ssb = new SpannableStringBuilder(s3_new_title);
        // Filled by the S3 branches. weight is handed to Float.parseFloat outside the try blocks,
        // so a JSONException before weight is read leaves its initial value for that parse, and
        // any NumberFormatException from it is not caught in this method.
        String assignRoleName = "";
        String weight = "";

        switch (type) {

            case 0://体重数据

                // weight and bodyFat go through ModUtils.caclutSaveOnePoint and are stored as
                // strings; data_sources is optional. weight, bodyFat, abnormalFlag and byHand are
                // required, and if any is missing the assignment to weightEntity at the end is
                // skipped.
                try {
                    DynWeightEntity dynEntity = new DynWeightEntity();
                    JSONObject jsonObject = new JSONObject(this.content);
                    dynEntity.setWeight(ModUtils.caclutSaveOnePoint(jsonObject.getDouble("weight")) + "");
                    dynEntity.setBodyFat(ModUtils.caclutSaveOnePoint(jsonObject.getDouble("bodyFat")) + "");
                    if (jsonObject.has("data_sources")) {
                        setData_resources(jsonObject.getInt("data_sources"));
                    }

                    // The statistics message carries both the raw and the rounded value of each
                    // reading, joined with " and ", and the same text is also written to the log.
                    StringBuilder sb = new StringBuilder();
                    sb.append("weight = " + jsonObject.getDouble("weight") + ", "
                            + ModUtils.caclutSaveOnePoint(jsonObject.getDouble("weight")));
                    sb.append(" and ");
                    sb.append("bodyFat = " + jsonObject.getDouble("bodyFat") + ", "
                            + ModUtils.caclutSaveOnePoint(jsonObject.getDouble("bodyFat")));
                    // The event ids are passed exactly as given. The cast requires getContext to
                    // return the ElneriaApplication instance, or a ClassCastException escapes this
                    // method.
                    StatisticsManager.statistics((ElneriaApplication) ElneriaApplication.getContext()
                            , 180000
                            , 180002
                            , 1, sb.toString());
                    ElneriaLog.i("yjx", "timelineentity sb = " + sb.toString());

                    dynEntity.setAbnormalFlag(jsonObject.getInt("abnormalFlag"));
                    dynEntity.setByHand(jsonObject.getBoolean("byHand"));
                    // body_fat_original is copied as a string, and only when present.
                    if (jsonObject.has("body_fat_original"))
                        dynEntity.setBody_fat_original(jsonObject.getString("body_fat_original"));
                    // Icons are parsed only when local_time lies outside the open interval between
                    // the static bounds. With bounds 100 and 200, a local_time of 150 skips them,
                    // while 100 or 250 parses them. With both bounds at their default 0, every
                    // timestamp qualifies. The value under the key is a JSON array encoded inside
                    // a string.
                    if (jsonObject.has(LARKMARK_ICON) &&
                            (local_time <= firstday_start || local_time >= firstday_stop)) {
                        JSONArray array = new JSONArray(jsonObject.getString(LARKMARK_ICON));
                        Uri[] uris = new Uri[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            uris[i] = Uri.parse(array.getString(i));
                        }
                        dynEntity.ms_icons = uris;
                    }
                    // labelMarker is read as an int, and only when the key is present.
                    if (jsonObject.has(LABELMARK)) {
                        dynEntity.labelMarker = jsonObject.getInt(LABELMARK);
                    }
                    // Chooses the error texts by abnormalFlag: 3 and 10 share one set, 1 and 2
                    // share another, 9 reuses the first title and button with its own info text,
                    // 11 also fills a left button, and 12 fills three texts. Any other value
                    // leaves the error fields unset.
                    switch (dynEntity.getAbnormalFlag()) {
                        case 3:

                            dynEntity.errorTitle = context.getString(R.string.dyn_weight_error_title1);
                            dynEntity.errorInfor = context.getString(R.string.dyn_weight_error_infor1);
                            dynEntity.mainButton = context.getString(R.string.dyn_weight_error_main_bt);
                            break;

                        case 1:
                        case 2:

                            dynEntity.errorTitle = context.getString(R.string.dyn_weight_error_title2);
                            dynEntity.errorInfor = context.getString(R.string.dyn_weight_error_infor2);
                            dynEntity.mainButton = context.getString(R.string.dyn_weight_no);

                            break;

                        case 10:

                            dynEntity.errorTitle = context.getString(R.string.dyn_weight_error_title1);
                            dynEntity.errorInfor = context.getString(R.string.dyn_weight_error_infor1);
                            dynEntity.mainButton = context.getString(R.string.dyn_weight_error_main_bt);

                            break;

                        case 11:

                            dynEntity.errorTitle = context.getString(R.string.fatmodel_info35);
                            dynEntity.errorInfor = context.getString(R.string.fatmodel_info36);
                            dynEntity.mainButton = context.getString(R.string.fatmodel_info37);
                            dynEntity.leftButton = context.getString(R.string.fatmodel_info38);

                            break;

                        case 12:

                            dynEntity.errorTitle = context.getString(R.string.fatmodel_info33);
                            dynEntity.errorInfor = context.getString(R.string.fatmodel_info34);
                            dynEntity.mainButton = context.getString(R.string.fatmodel_info37);
                            break;

                        case 9:

                            dynEntity.errorTitle = context.getString(R.string.dyn_weight_error_title1);
                            dynEntity.errorInfor = context.getString(R.string.dyn_weight_error_infor1_1);
                            dynEntity.mainButton = context.getString(R.string.dyn_weight_error_main_bt);
                            break;
                    }


                    // Assigned last, so an entity half filled by a failed parse is never stored.
                    weightEntity = dynEntity;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case 8:
            case 9:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 59://WebView 页面资讯
                // Both title and description are written into content in that order, so
                // description wins when both exist. For example, a payload with title A and
                // description B leaves content as B. A payload with neither key keeps the raw JSON
                // as content.
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        if (jsonObject.has("title")) {
                            content = jsonObject.getString("title");
                        }
                        if (jsonObject.has("description")) {
                            content = jsonObject.getString("description");
                        }
                        if (jsonObject.has("imgUrl")) {
                            String imgUrl = jsonObject.getString("imgUrl");
                            if (!TextUtils.isEmpty(imgUrl) && !imgUrl.contains("res:///")) {
                                url = imgUrl;
                            }
                        }
                        if (jsonObject.has("pageUrl")) {
                            webViewUrl = jsonObject.getString("pageUrl");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 7:

                // similar_roles stays null unless the payload has that key, while weight and
                // deviceName are required.
                JSONArray similar_roles = null;
                try {
                    JSONObject jsonObject = new JSONObject(this.content);
                    weight = jsonObject.getString("weight");

                    deviceName = jsonObject.getString("deviceName");

                    if (jsonObject.has("similar_roles")) {
                        similar_roles = jsonObject.getJSONArray("similar_roles");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                S3ItemEntity s3ItemEntity1 = new S3ItemEntity();
                // local_time is formatted with the pattern held in the s3_time resource string.
                String time1 = DateUtils.changeTimeStampToFormatTime(getLocal_time(),
                        context.getString(R.string.s3_time));

                // getString with arguments fills the claim sentence with the formatted time and
                // the weight. NumUtils.changeWeightUnitFloat converts the weight for the app's
                // current user id and role id.
                String s3_claim_content2 = ElneriaApplication.getContext()
                        .getString(R.string.s3_claim_content2, time1, NumUtils.changeWeightUnitFloat(AppUtil.getApp(context),Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()));


                // setStringBold2 receives the same converted weight and time strings that were
                // inserted into the sentence. The converter is called again here with the same
                // weight, user id and role id.
                s3ItemEntity1.contentBuilder1 = ModUtils.
                        setStringBold2(ElneriaApplication.getContext(), s3_claim_content2,
                                new String[]{NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()), time1});
                // The claim sentence sits in contentBuilder1 and this type has no second line.
                s3ItemEntity1.contentBuilder2 = null;

                s3ItemEntity1.contentBuilder3 = context.getString(R.string.s3_claim_note);

                s3ItemEntity1.yesButton = context.getString(R.string.s3_ismine);
                s3ItemEntity1.noButton = context.getString(R.string.s3_nome);

                // The parsed array is handed on unchanged, or null when the payload had none.
                s3ItemEntity1.similar_roles = similar_roles;
                setS3ItemEntity(s3ItemEntity1);

                break;


            case 15:// s3 孩子

                try {
                    // A failure here leaves weight at its initial value and deviceName at whatever
                    // value the field had before.
                    JSONObject jsonObject = new JSONObject(this.content);
                    weight = jsonObject.getString("weight");

                    deviceName = jsonObject.getString("deviceName");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                S3ItemEntity s3ItemEntity2 = new S3ItemEntity();
                s3ItemEntity2.contentBuilder1 = s3_new_title_ssb;
                String time2 = DateUtils.changeTimeStampToFormatTime(getLocal_time(),
                        context.getString(R.string.s3_time));

                // String.format fills the time, the converted weight and deviceName in that order,
                // so the resource's placeholders must follow this order.
                String s3_kid_content2 = String.format(ElneriaApplication.getContext()
                        .getString(R.string.s3_kid_content2), time2, NumUtils.changeWeightUnitFloat(AppUtil.getApp(context),Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()), deviceName);
                // The third string passed for bolding is the separate s3_kid_friend resource, not
                // a value taken from the payload.
                s3ItemEntity2.contentBuilder2 = ModUtils.setStringBold2(ElneriaApplication.getContext(), s3_kid_content2,
                        new String[]{time2, NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()), context.getString(R.string.s3_kid_friend)});

                s3ItemEntity2.yesButton = context.getString(R.string.s3_isyes);
                s3ItemEntity2.noButton = context.getString(R.string.s3_isunkown);
                setS3ItemEntity(s3ItemEntity2);
                break;


            case 16: // 成人
                try {
                    JSONObject jsonObject = new JSONObject(this.content);
                    weight = jsonObject.getString("weight");

                    deviceName = jsonObject.getString("deviceName");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Handled like type 15 but with adult resource strings and an extra third line.
                S3ItemEntity s3ItemEntity3 = new S3ItemEntity();
                s3ItemEntity3.contentBuilder1 = s3_new_title_ssb;
                String time3 = DateUtils.changeTimeStampToFormatTime(getLocal_time(),
                        context.getString(R.string.s3_time));

                String s3_adult_content2 = String.format(context.getString(R.string.s3_adult_content2), time3, NumUtils.changeWeightUnitFloat(AppUtil.getApp(context),Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()), deviceName);
                s3ItemEntity3.contentBuilder2 = ModUtils.setStringBold2(context, s3_adult_content2,
                        new String[]{NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()),
                                ElneriaApplication.getContext().getString(R.string.s3_friend), time3});

                // contentBuilder3 receives the plain resource string with no formatting or spans.
                String s3_adult_content3 = context.getString(R.string.s3_adult_content3);
                s3ItemEntity3.contentBuilder3 = s3_adult_content3;
                s3ItemEntity3.yesButton = context.getString(R.string.s3_newfriend);
                s3ItemEntity3.noButton = context.getString(R.string.s3_isunkown);

                setS3ItemEntity(s3ItemEntity3);

                break;


            case 17: // 发现孩子

                if (content != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(this.content);
                        // latin_name and role_name are required, and role_name must be a JSON
                        // array of name strings.
                        String latin_name = jsonObject.getString("latin_name");
                        JSONArray role_name = jsonObject.getJSONArray("role_name");
                        String[] str = new String[role_name.length()];
                        for (int i = 0; i < role_name.length(); i++) {
                            str[i] = role_name.getString(i);
                        }
                        // Exactly one name uses notice80 with that name and latin_name. Any other
                        // array length takes the notice62 branch, which reads the first two
                        // entries.
                        if (str.length == 1) {
                            String string = ElneriaApplication.getContext().getString(R.string.notice80);
                            String string1 = String.format(string, str[0], latin_name);
                            // The bolded SpannableStringBuilder is turned back into a String, so
                            // content keeps the words but loses any spans.
                            setContent(ModUtils.
                                    setStringBold2(ElneriaApplication.getContext(), string1, new String[]{str[0], latin_name}).toString());
                        } else {
                            String string = ElneriaApplication.getContext().getString(R.string.notice62);
                            String string1 = String.format(string, str[0], str[1], latin_name);
                            setContent(ModUtils.setStringBold2(ElneriaApplication.getContext(), string1,
                                    new String[]{str[0], str[1], latin_name}).toString());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;

            case 18:
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // mac is read before description, so a payload without mac leaves content
                        // as the raw JSON.
                        mac = jsonObject.getString("mac");

                        content = jsonObject.getString("description");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 21:
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // content is replaced before deviceName is read, so a payload with
                        // description but no deviceName still updates content.
                        content = jsonObject.getString("description");
                        deviceName = jsonObject.getString("deviceName");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 26:
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // roleId is read first, so without it neither childrenRoleId nor content
                        // changes.
                        childrenRoleId = jsonObject.getLong("roleId");
                        content = jsonObject.getString("description");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 27:
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // reportId is read first and pageUrl is required. url falls back to a
                        // fixed resource reference when newImgUrl is absent. This type writes
                        // description into title rather than content, and titleColor changes only
                        // when titleColorNew exists.
                        reportId = jsonObject.getLong("reportId");
                        if (jsonObject.has("newImgUrl")) {
                            url = jsonObject.getString("newImgUrl");
                        } else {
                            url = "res:///2131231692";
                        }
                        webViewUrl = jsonObject.getString("pageUrl");
                        title = jsonObject.getString("description");
                        if (jsonObject.has("titleColorNew")) {
                            titleColor = jsonObject.getString("titleColorNew");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 28:
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // Keys are read in the order masterName, description, latinName, mac,
                        // pageUrl. A missing key keeps every field assigned before it.
                        masterName = jsonObject.getString("masterName");
                        content = jsonObject.getString("description");
                        latinName = jsonObject.getString("latinName");
                        mac = jsonObject.getString("mac");
                        webViewUrl = jsonObject.getString("pageUrl");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            // 婴儿相关动态
            case 64:
                // All six keys are required. The averages are narrowed from double to float, and
                // the entity is stored only after every key was read.
                try {
                    DynBabyDataEntity babyEntity = new DynBabyDataEntity();
                    JSONObject jsonObject = new JSONObject(content);

                    babyEntity.setAverageWeight((float) jsonObject.getDouble("weight"));
                    babyEntity.setWeightCount(jsonObject.getInt("weightCount"));
                    babyEntity.setAverageHeight((float) jsonObject.getDouble("height"));
                    babyEntity.setHeightCount(jsonObject.getInt("heightCount"));
                    babyEntity.setAverageHeadCircumference((float) jsonObject.getDouble("headCircumference"));
                    babyEntity.setHeadCircumferenceCount(jsonObject.getInt("headCircumferenceCount"));
                    babyEntity.setTime(local_time);
                    setBabyDataEntity(babyEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 43:
            case 44:
            case 45:
            case 49:
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A matchResult that is already set is kept and the payload is not read for
                    // it. The nested value is read as a string and parsed with fastjson. Errors
                    // raised by fastjson are not org.json JSONException, so this catch does not
                    // cover them.
                    if (matchResult == null) {
                        if (jsonObject.has("matchResult")) {
                            MatchResult matchResult = JSON.parseObject(jsonObject.getString("matchResult").toString(),
                                    new TypeReference<MatchResult>() {
                                    });
                            setMatchResult(matchResult);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 74:
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // Same rule as types 43 to 49, with a null check on content first.
                        if (matchResult == null && jsonObject.has("matchResult")) {
                            setMatchResult(JSON.parseObject(jsonObject.getString("matchResult").toString(),
                                    new TypeReference<MatchResult>() {
                                    }));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 63:
                //无拉丁名item
                this.content = context.getString(R.string.nolatin_content);
                settingText = context.getString(R.string.nolatin_button);
                break;
            case 60:
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // activityId becomes reportId. Every key here is required and is read in
                        // order, so a missing later key keeps the earlier assignments.
                        reportId = jsonObject.getLong("activityId");
                        url = jsonObject.getString("imageUrl");
                        // An empty imageUrl falls back to the same fixed resource reference as
                        // type 27.
                        if (TextUtils.isEmpty(url)) {
                            url = "res:///2131231692";
                        }
                        webViewUrl = jsonObject.getString("pageUrl");
                        title = jsonObject.getString("title");
                        titleColor = jsonObject.getString("titleColor");
                        content = jsonObject.getString("description");
                        contentColor = jsonObject.getString("descriptionColor");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 61:
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // articleId becomes reportId. Unlike type 60, an empty imageUrl is stored
                        // as is, and the default url is lost.
                        reportId = jsonObject.getLong("articleId");
                        url = jsonObject.getString("imageUrl");
                        webViewUrl = jsonObject.getString("pageUrl");
                        title = jsonObject.getString("title");
                        content = jsonObject.getString("description");
                        iconUrl = jsonObject.getString("iconUrl");
                        actionText = jsonObject.getString("actionText");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 62:
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        content = jsonObject.getString("description");
                        webViewUrl = jsonObject.getString("pageUrl");
                        String imgUrl = jsonObject.getString("imgUrl");
                        if (!TextUtils.isEmpty(imgUrl)) {
                            url = imgUrl;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 66:
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        content = jsonObject.getString("description");
                        webViewUrl = jsonObject.getString("pageUrl");
                        // The payload's delete flag decides whether the item can be removed.
                        // getSettingText gives this type the go-feel button text.
                        isDelete = jsonObject.getBoolean("delete");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 39:
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // pageTitle fills webViewTitle in addition to the description and link.
                        content = jsonObject.getString("description");
                        webViewUrl = jsonObject.getString("pageUrl");
                        webViewTitle = jsonObject.getString("pageTitle");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 40:
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // Handled exactly like type 39.
                        content = jsonObject.getString("description");
                        webViewUrl = jsonObject.getString("pageUrl");
                        webViewTitle = jsonObject.getString("pageTitle");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 41:
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // description goes to content and title to title; no link is read.
                        content = jsonObject.getString("description");
                        title = jsonObject.getString("title");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 50:
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // imgUrl replaces url with no emptiness check, unlike types 60 and 72.
                        url = jsonObject.getString("imgUrl");
                        webViewUrl = jsonObject.getString("pageUrl");
                        content = jsonObject.getString("description");
                        title = jsonObject.getString("title");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 51:
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        content = jsonObject.getString("description");
                        webViewUrl = jsonObject.getString("pageUrl");
                        // orderId is read last, so a payload without it still updates content and
                        // webViewUrl.
                        orderId = jsonObject.getLong("orderId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 76:
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // Only pageUrl is read, and content keeps the raw JSON. isDelete becomes
                        // false only after pageUrl was found.
                        webViewUrl = jsonObject.getString("pageUrl");
                        isDelete = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 73:
            case 77: //items 信息
                try {
                    JSONObject jsonObject = new JSONObject(getContent());
                    // local_id is copied before any key is read, so reportId is set even when the
                    // payload lacks title.
                    reportId = local_id;
                    title = jsonObject.getString("title");
                    url = jsonObject.getString("imageUrl");
                    functionId = jsonObject.getInt("functionId");
                    content = jsonObject.getString("description");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs outside the try, so date and dateTime are recomputed from local_time
                // whether or not parsing succeeded; the same holds for types 67, 68 to 70 and 71.
                setLocalTimeAndDateAndDateTimeByTimeStamp(getLocal_time());
                break;
            case 67:
                try {
                    JSONObject jsonObject = new JSONObject(getContent());
                    // Reads range, rangeColor, title, titleColor, desc, descColor, bannerUrl and
                    // mark in that order. They become the reason text and color, the title and
                    // color, the content and color, url and iconUrl.
                    setReasonReactive(jsonObject.getString("range"));
                    setReasonReactiveColor(jsonObject.getString("rangeColor"));
                    setTitle(jsonObject.getString("title"));
                    setTitleColor(jsonObject.getString("titleColor"));
                    setContent(jsonObject.getString("desc"));
                    setContentColor(jsonObject.getString("descColor"));
                    setUrl(jsonObject.getString("bannerUrl"));
                    setIconUrl(jsonObject.getString("mark"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setLocalTimeAndDateAndDateTimeByTimeStamp(getLocal_time());
                break;
            case 68:
            case 69:
            case 70:
                try {
                    JSONObject jsonObject = new JSONObject(getContent());
                    // title, tipUrl and desc are required, and desc becomes actionText.
                    // reasonReactive, property, content and iconUrl are optional and keep their
                    // current values when absent.
                    setTitle(jsonObject.getString("title"));
                    setWebViewUrl(jsonObject.getString("tipUrl"));
                    setActionText(jsonObject.getString("desc"));
                    setReasonReactive(jsonObject.has("reasonReactive") ? jsonObject.getString("reasonReactive") : getReasonReactive());
                    setProperty(jsonObject.has("property") ? jsonObject.getString("property") : getProperty());
                    setContent(jsonObject.has("content") ? jsonObject.getString("content") : getContent());
                    setIconUrl(jsonObject.has("iconUrl") ? jsonObject.getString("iconUrl") : getIconUrl());
                    // tipsLabel changes only when the key exists, so the previous label otherwise
                    // stays.
                    if (jsonObject.has("tipsLabel") && jsonObject.getString("tipsLabel") != null) {
                        tipsLabel = jsonObject.getString("tipsLabel");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setLocalTimeAndDateAndDateTimeByTimeStamp(getLocal_time());
                break;
            case 71:
                try {
                    JSONObject jsonObject = new JSONObject(getContent());
                    setTitle(jsonObject.getString("title"));
                    setWebViewUrl(jsonObject.getString("pageUrl"));
                    // imageUrl goes to iconUrl rather than url, so the current url is kept.
                    setIconUrl(jsonObject.getString("imageUrl"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setLocalTimeAndDateAndDateTimeByTimeStamp(getLocal_time());
                break;
            case 72:
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // content keeps the raw JSON. Only url and webViewUrl change, with the
                        // same empty-image fallback as type 60.
                        url = jsonObject.getString("imageUrl");
                        if (TextUtils.isEmpty(url)) {
                            url = "res:///2131231692";
                        }
                        webViewUrl = jsonObject.getString("pageUrl");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 23:
                try {
                    JSONObject jsonObject = new JSONObject(this.content);
                    weight = jsonObject.getString("weight");
                    deviceName = jsonObject.getString("deviceName");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // contentBuilder1 uses the s3_wave text instead of the shared new-title builder.
                S3ItemEntity s3ItemEntityWave = new S3ItemEntity();
                s3ItemEntityWave.contentBuilder1 = new SpannableStringBuilder(
                        context.getString(R.string.s3_wave));
                String timeWave = DateUtils.changeTimeStampToFormatTime(getLocal_time(),
                        context.getString(R.string.s3_time));
                String s3_wave_content2 = String.format(ElneriaApplication.getContext()
                        .getString(R.string.s3_wave_content2), timeWave, NumUtils.changeWeightUnitFloat(AppUtil.getApp(context),Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()));
                s3ItemEntityWave.contentBuilder2 = ModUtils.setStringBold2(ElneriaApplication.getContext(),
                        s3_wave_content2, new String[]{NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()), timeWave});
                s3ItemEntityWave.contentBuilder3 = context.getString(R.string.s3_wave_content3);
                s3ItemEntityWave.yesButton = context.getString(R.string.s3_ismeme);
                s3ItemEntityWave.noButton = context.getString(R.string.s3_isunkown);
                setS3ItemEntity(s3ItemEntityWave);

                break;

            case 29: // 未知id
                try {
                    JSONObject jsonObject = new JSONObject(this.content);
                    weight = jsonObject.getString("weight");
                    deviceName = jsonObject.getString("deviceName");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The sentence goes into contentBuilder1 and contentBuilder2 is cleared, so this
                // item holds one formatted line plus the note in contentBuilder3.
                S3ItemEntity s3ItemEntity12 = new S3ItemEntity();
                String time9 = DateUtils.changeTimeStampToFormatTime(getLocal_time(),
                        context.getString(R.string.s3_time));

                String s3_unknow_21_content2 = String.format(context.getString(R.string.s3_unknow_21_content2), time9, NumUtils.changeWeightUnitFloat(AppUtil.getApp(context),Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()));

                s3ItemEntity12.contentBuilder1 = ModUtils.setStringBold2(context, s3_unknow_21_content2,
                        new String[]{NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()), time9});
                s3ItemEntity12.contentBuilder2 = null;
                s3ItemEntity12.contentBuilder3 = context.getString(R.string.s3_unknow_21_content3);
                s3ItemEntity12.yesButton = context.getString(R.string.s3_isyes);
                s3ItemEntity12.noButton = context.getString(R.string.s3_no);

                setS3ItemEntity(s3ItemEntity12);
                break;

            case 30:
                // Only weight is read, so deviceName keeps whatever value the field already had.
                try {
                    JSONObject jsonObject = new JSONObject(this.content);
                    weight = jsonObject.getString("weight");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                S3ItemEntity s3ItemEntity14 = new S3ItemEntity();
                s3ItemEntity14.contentBuilder1 = s3_new_title_ssb;

                String time11 = DateUtils.changeTimeStampToFormatTime(getLocal_time(),
                        context.getString(R.string.s3_time));

                String s3_unknow_2_content2 = String.format(context.getString(R.string.s3_unknow_3_content2), time11, NumUtils.changeWeightUnitFloat(AppUtil.getApp(context),Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()));
                s3ItemEntity14.contentBuilder2 = ModUtils.setStringBold2(context, s3_unknow_2_content2, new String[]{NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()), time11});

                s3ItemEntity14.yesButton = context.getString(R.string.s3_ismeme);
                s3ItemEntity14.noButton = context.getString(R.string.s3_nome);

                setS3ItemEntity(s3ItemEntity14);
                break;


            case 31:
                // role_id is local to this case and is reset to 0 in the catch. A failure after
                // the id was read still leaves 0.
                long role_id = 0;

                try {
                    JSONObject jsonObject = new JSONObject(this.content);
                    weight = jsonObject.getString("weight");

                    deviceName = jsonObject.getString("deviceName");

                    // assign_role_name is optional; when absent, assignRoleName keeps its initial
                    // value for the sentences below.
                    if (jsonObject.has("assign_role_name")) {
                        assignRoleName = jsonObject.getString("assign_role_name");
                    }

                    if (jsonObject.has("ta")) {
                        jsonObject.getString("ta");
                    }

                    if (jsonObject.has("role_id")) {
                        role_id = jsonObject.getLong("role_id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    role_id = 0;
                }

                S3ItemEntity s3ItemEntitys = new S3ItemEntity();
                s3ItemEntitys.contentBuilder1 = s3_new_title_ssb;


                String time10s = DateUtils.changeTimeStampToFormatTime(getLocal_time(),
                        context.getString(R.string.s3_time));
                String s3_kid_2_content2 = String.format(context.getString(R.string.s3_kid_21_content2), time10s, NumUtils.changeWeightUnitFloat(AppUtil.getApp(context),Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()), deviceName);


                SpannableStringBuilder ssbs = ModUtils.
                        setStringBold2(context, s3_kid_2_content2,
                                new String[]{NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()), time10s, context.getString(R.string.s3_kid_newfriend)});

                s3ItemEntitys.contentBuilder2 = ssbs;

                // assignRoleName fills the single placeholder of the s3_kid_21_content3 resource.
                String s3_kid_2_content3 = context.getString(R.string.s3_kid_21_content3, assignRoleName);

                s3ItemEntitys.contentBuilder3 = s3_kid_2_content3;


                s3ItemEntitys.yesButton = context.getString(R.string.s3_isyes);
                s3ItemEntitys.noButton = context.getString(R.string.s3_isunkown);

                // The id and name are carried on the S3 item for whichever caller reacts to the
                // yes and no buttons.
                s3ItemEntitys.role_id = role_id;
                s3ItemEntitys.assign_role_name = assignRoleName;

                setS3ItemEntity(s3ItemEntitys);
                break;

            case 32:
                try {
                    JSONObject jsonObject = new JSONObject(this.content);
                    weight = jsonObject.getString("weight");

                    deviceName = jsonObject.getString("deviceName");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                S3ItemEntity s3ItemEntityss = new S3ItemEntity();
                s3ItemEntityss.contentBuilder1 = s3_new_title_ssb;


                String time10ss = DateUtils.changeTimeStampToFormatTime(getLocal_time(),
                        context.getString(R.string.s3_time));
                String string = context.getString(R.string.s3_kid_22_content2);


                // Uses the deviceName field just filled from the payload as the third format
                // argument.
                String s3_kid_22_content2 = String.format(string, time10ss, NumUtils.changeWeightUnitFloat(AppUtil.getApp(context),Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()), this.deviceName);

                SpannableStringBuilder ssbss = ModUtils.
                        setStringBold2(context, s3_kid_22_content2,
                                new String[]{NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()), time10ss, context.getString(R.string.s3_kid_newfriend)});

                s3ItemEntityss.contentBuilder2 = ssbss;

                String s3_kid_22_content3 = context.getString(R.string.s3_kid_22_content3);
                s3ItemEntityss.contentBuilder3 = s3_kid_22_content3;


                s3ItemEntityss.yesButton = context.getString(R.string.s3_isyes);
                s3ItemEntityss.noButton = context.getString(R.string.s3_isunkown);

                setS3ItemEntity(s3ItemEntityss);
                break;

            case 33:
                // Same reset rule as role_id in type 31: 0 after any parse failure.
                long role_id31 = 0;
                try {
                    JSONObject jsonObject = new JSONObject(this.content);
                    weight = jsonObject.getString("weight");

                    deviceName = jsonObject.getString("deviceName");

                    if (jsonObject.has("assign_role_name")) {
                        assignRoleName = jsonObject.getString("assign_role_name");
                    }

                    if (jsonObject.has("role_id")) {
                        role_id31 = jsonObject.getLong("role_id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    role_id31 = 0;
                }

                S3ItemEntity s3ItemEntityss3 = new S3ItemEntity();
                s3ItemEntityss3.contentBuilder1 = s3_new_title_ssb;


                String time10ss3 = DateUtils.changeTimeStampToFormatTime(getLocal_time(),
                        context.getString(R.string.s3_time));
                String string3 = context.getString(R.string.s3_kid_31_content2);


                // assignRoleName is both the third format argument and the third string passed for
                // bolding.
                String s3_kid_22_content23 = String.format(string3, time10ss3, NumUtils.changeWeightUnitFloat(AppUtil.getApp(context),Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()), assignRoleName);

                SpannableStringBuilder ssbss3 = ModUtils.
                        setStringBold2(context, s3_kid_22_content23,
                                new String[]{NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()), time10ss3, assignRoleName});

                // Replaces the shared title assigned above, so contentBuilder1 ends up holding
                // only the formatted sentence.
                s3ItemEntityss3.contentBuilder1 = ssbss3;
                s3ItemEntityss3.contentBuilder2 = null;

                String s3_kid_22_content33 = context.getString(R.string.s3_kid_31_content3);
                s3ItemEntityss3.contentBuilder3 = s3_kid_22_content33;


                s3ItemEntityss3.yesButton = context.getString(R.string.s3_isyes);
                s3ItemEntityss3.noButton = context.getString(R.string.s3_isunkown);

                s3ItemEntityss3.role_id = role_id31;
                s3ItemEntityss3.assign_role_name = assignRoleName;

                setS3ItemEntity(s3ItemEntityss3);

                break;

            case 34:
                try {
                    JSONObject jsonObject = new JSONObject(this.content);
                    weight = jsonObject.getString("weight");

                    deviceName = jsonObject.getString("deviceName");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                S3ItemEntity s3ItemEntityss32 = new S3ItemEntity();
                String time10ss32 = DateUtils.changeTimeStampToFormatTime(getLocal_time(),
                        context.getString(R.string.s3_time));
                String string32 = context.getString(R.string.s3_kid_32_content2);


                // This resource takes only the time and the converted weight; deviceName is read
                // but not used in the sentence.
                String s3_kid_22_content232 = String.format(string32, time10ss32, NumUtils.changeWeightUnitFloat(AppUtil.getApp(context),Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()));

                SpannableStringBuilder ssbss32 = ModUtils.
                        setStringBold2(context, s3_kid_22_content232,
                                new String[]{NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()), time10ss32});

                s3ItemEntityss32.contentBuilder1 = ssbss32;
                s3ItemEntityss32.contentBuilder2 = null;

                String s3_kid_22_content332 = context.getString(R.string.s3_kid_32_content3);
                s3ItemEntityss32.contentBuilder3 = s3_kid_22_content332;


                s3ItemEntityss32.yesButton = context.getString(R.string.s3_isyes);
                s3ItemEntityss32.noButton = context.getString(R.string.s3_isunkown);

                setS3ItemEntity(s3ItemEntityss32);

                break;
            case 35: // 未知id

                // assign_time replaces local_time as the moment shown in the sentence; if the
                // payload lacks it, 0 is formatted.
                long assign_time = 0;
                try {
                    JSONObject jsonObject = new JSONObject(this.content);
                    weight = jsonObject.getString("weight");

                    if (jsonObject.has("assign_time")) {
                        assign_time = jsonObject.getLong("assign_time");
                    }

                    if (jsonObject.has("assign_role_name")) {
                        assignRoleName = jsonObject.getString("assign_role_name");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                S3ItemEntity s3ItemEntityii = new S3ItemEntity();
                String s3_unknow_confirm_content1 = context.getString(R.string.s3_unknow_confirm_content1);
                s3ItemEntityii.contentBuilder1 = new SpannableStringBuilder(s3_unknow_confirm_content1);


                String mBMsgTime = DateUtils.changeTimeStampToFormatTime(assign_time,
                        context.getString(R.string.s3_time));

                String string33 = context.getString(R.string.s3_unknow_confirm_content2);


                String s3_kid_332_content2 = String.format(string33, mBMsgTime, NumUtils.changeWeightUnitFloat(AppUtil.getApp(context),Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()), assignRoleName);


                SpannableStringBuilder ssb1 = ModUtils.
                        setStringBold2(context, s3_kid_332_content2,
                                new String[]{NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()), mBMsgTime, assignRoleName});

                s3ItemEntityii.contentBuilder2 = ssb1;

                s3ItemEntityii.yesButton = context.getString(R.string.s3_ismine);
                s3ItemEntityii.noButton = context.getString(R.string.s3_nome);

                // The assignment time travels with the S3 item so callers can read the same value
                // shown in the sentence.
                s3ItemEntityii.assign_time = assign_time;

                setS3ItemEntity(s3ItemEntityii);

                break;

            case 36:
                try {
                    JSONObject jsonObject = new JSONObject(this.content);
                    weight = jsonObject.getString("weight");

                    deviceName = jsonObject.getString("deviceName");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                S3ItemEntity s3ItemEntityssss = new S3ItemEntity();

                String mBMsgTimess = DateUtils.changeTimeStampToFormatTime(getLocal_time(),
                        context.getString(R.string.s3_time));

                String string33ss = context.getString(R.string.s3_kid_21_a_content2);


                // Same argument order as type 31, with the s3_kid_21_a resources.
                String s3_kid_22_content2ss = String.format(string33ss, mBMsgTimess, NumUtils.changeWeightUnitFloat(AppUtil.getApp(context),Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()), deviceName);

                SpannableStringBuilder ssb1ss = ModUtils.
                        setStringBold2(context, s3_kid_22_content2ss,
                                new String[]{NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()), mBMsgTimess, context.getString(R.string.s3_kid_newfriend)});

                s3ItemEntityssss.contentBuilder1 = ssb1ss;
                s3ItemEntityssss.contentBuilder2 = null;

                String s3_unknow_3_content3ss = context.getString(R.string.s3_kid_21_a_content3);
                s3ItemEntityssss.contentBuilder3 = s3_unknow_3_content3ss;

                s3ItemEntityssss.yesButton = context.getString(R.string.s3_isyes);
                s3ItemEntityssss.noButton = context.getString(R.string.s3_isunkown);

                setS3ItemEntity(s3ItemEntityssss);
                break;

            case 37:
                try {
                    JSONObject jsonObject = new JSONObject(this.content);
                    weight = jsonObject.getString("weight");

                    deviceName = jsonObject.getString("deviceName");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                S3ItemEntity s3ItemEntitysssss = new S3ItemEntity();

                String mBMsgTimesss = DateUtils.changeTimeStampToFormatTime(getLocal_time(),
                        context.getString(R.string.s3_time));

                String string33sss = context.getString(R.string.s3_kid_31_a_content2);


                String s3_kid_22_content2sss = String.format(string33sss, mBMsgTimesss, NumUtils.changeWeightUnitFloat(AppUtil.getApp(context),Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()));

                SpannableStringBuilder ssb1sss = ModUtils.
                        setStringBold2(context, s3_kid_22_content2sss,
                                new String[]{NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getRole_id()), mBMsgTimesss});

                s3ItemEntitysssss.contentBuilder1 = ssb1sss;
                s3ItemEntitysssss.contentBuilder2 = null;

                // Reuses the s3_kid_31_content3 note that type 33 also shows.
                String s3_unknow_3_content3sss = context.getString(R.string.s3_kid_31_content3);
                s3ItemEntitysssss.contentBuilder3 = s3_unknow_3_content3sss;

                s3ItemEntitysssss.yesButton = context.getString(R.string.s3_isyes);
                s3ItemEntitysssss.noButton = context.getString(R.string.s3_isunkown);

                setS3ItemEntity(s3ItemEntitysssss);
                break;

            case 38:
            case 75:
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        content = jsonObject.getString("description");
                        webViewUrl = jsonObject.getString("pageUrl");
                        String imgUrl = jsonObject.getString("imgUrl");
                        if (!TextUtils.isEmpty(imgUrl)) {
                            url = imgUrl;
                        }
                        // tipsId is read last, so a payload without it still updates content,
                        // webViewUrl and url.
                        reportId = jsonObject.getLong("tipsId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }


    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getRole_id() {
        return role_id;
    }

    public void setRole_id(long role_id) {
        this.role_id = role_id;
    }

    public long getChildrenRoleId() {
        return childrenRoleId;
    }

    public void setChildrenRoleId(long childrenRoleId) {
        this.childrenRoleId = childrenRoleId;
    }

    public long getLocal_id() {
        return local_id;
    }

    public void setLocal_id(long local_id) {
        this.local_id = local_id;
    }

    public long getReportId() {
        return reportId;
    }

    public void setReportId(long reportId) {
        this.reportId = reportId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getLocal_time() {
        return local_time;
    }

    public void setLocal_time(long local_time) {
        this.local_time = local_time;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public String getLatinName() {
        return latinName;
    }

    public void setLatinName(String latinName) {
        this.latinName = latinName;
    }

    /**
     * Derives all three time fields from one timestamp: date is the yyyyMMdd text parsed as a
     * long, and dateTime holds hour and minute only. A caller that needs a longer dateTime must
     * assign it after this call.
     */
    public void setLocalTimeAndDateAndDateTimeByTimeStamp(long timestamp) {
        this.local_time = timestamp;
        this.date = Long.parseLong(DateUtils.changeTimeStampToFormatTime(
                timestamp, "yyyyMMdd"));
        this.dateTime = DateUtils.changeTimeStampToFormatTime(timestamp,
                "HH:mm");
    }

    public LocalMatchEntity getLocalMatchEntity() {
        return localMatchEntity;
    }

    public void setLocalMatchEntity(LocalMatchEntity localMatchEntity) {
        this.localMatchEntity = localMatchEntity;
    }

    /**
     * 处理 时间轴item 时间戳
     *
     * @param formatDateTime yyyy年MM月dd日 HH:mm:ss
     * @param weight         体重
     * @param bodyFat        脂肪
     * @param abnormalFlag   是否正常
     * @param server_id      服务器id
     */
    public void setLocalTimeAndDateAndDateTimeByFormatDateTimeForBodyIndexItem(
            String formatDateTime, float weight, float bodyFat,
            int abnormalFlag, long server_id) {
        // formatDateTime is expected in the year, month, day, hour, minute, second pattern shown
        // in the Javadoc; the escaped characters are the year, month and day markers.
        this.local_time = DateUtils.changeFormatTimeToTimeStamp(formatDateTime,
                "yyyy\u5e74MM\u6708dd\u65e5 HH:mm:ss");
        // Builds a type-0 payload from the rounded weight and bodyFat, abnormalFlag and server_id,
        // replacing any existing content. A JSONException during put leaves the keys added so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("weight", NumUtils.roundValue(weight));
            jsonObject.put("bodyFat", NumUtils.roundValue(bodyFat));
            jsonObject.put("abnormalFlag", abnormalFlag);
            jsonObject.put("server_id", server_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.content = jsonObject.toString();
        this.type = 0;
        // This call overwrites dateTime with hour and minute, so the next line restores the full
        // formatted string. Swapping the two lines would lose it.
        setLocalTimeAndDateAndDateTimeByTimeStamp(local_time);
        this.dateTime = formatDateTime;
    }

    public void setLocalTimeAndDateAndDateTimeByFormatDateTimeForMonthItem(
            String formatDateTime) {
        // Month items parse only year and month, then swap the timestamp for the value
        // getMothStartTimeAndEndTimeByTimestamp returns before anything is formatted.
        this.local_time = DateUtils.changeFormatTimeToTimeStamp(formatDateTime,
                "yyyy\u5e74MM\u6708");
        this.local_time = DateUtils.getMothStartTimeAndEndTimeByTimestamp(local_time);
        this.type = 25;
        // The M pattern gives the month number without padding, for example 3 rather than 03.
        this.content = DateUtils.changeTimeStampToFormatTime(local_time,
                "M");
        setLocalTimeAndDateAndDateTimeByTimeStamp(local_time);
    }

    public void setLocalTimeAndDateAndDateTimeByFormatDateTimeForDateTimeItem(
            String formatDateTime) {
        // Day items parse year, month and day with no time of day.
        this.local_time = DateUtils.changeFormatTimeToTimeStamp(formatDateTime,
                "yyyy\u5e74MM\u6708dd\u65e5");
        // Takes the second element of the array returned for that day as the item's timestamp.
        this.local_time = DateUtils.getDayStartTimeAndEndTimeByTimestamp(
                local_time)[1];
        this.type = 1;
        // content is the day formatted back with the same pattern, so it matches the parsed input.
        this.content = DateUtils.changeTimeStampToFormatTime(local_time,
                "yyyy\u5e74MM\u6708dd\u65e5");
        setLocalTimeAndDateAndDateTimeByTimeStamp(local_time);
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getContentColor() {
        return contentColor;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    /**
     * Lists most fields for logging. isVisible, tipsLabel, matchResult and the noise and
     * phase-angle fields are left out.
     */
    @Override
    public String toString() {
        return "TimeLineEntity{" +
                "id=" + id +
                ", role_id=" + role_id +
                ", childrenRoleId=" + childrenRoleId +
                ", local_id=" + local_id +
                ", reportId=" + reportId +
                ", type=" + type +
                ", local_time=" + local_time +
                ", date=" + date +
                ", content='" + content + '\'' +
                ", contentColor='" + contentColor + '\'' +
                ", title='" + title + '\'' +
                ", titleColor='" + titleColor + '\'' +
                ", url='" + url + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", actionText='" + actionText + '\'' +
                ", webViewUrl='" + webViewUrl + '\'' +
                ", webViewTitle='" + webViewTitle + '\'' +
                ", position=" + position +
                ", dateTime='" + dateTime + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", s3ItemEntity=" + s3ItemEntity +
                ", weightEntity=" + weightEntity +
                ", babyDataEntity=" + babyDataEntity +
                ", mac='" + mac + '\'' +
                ", masterName='" + masterName + '\'' +
                ", latinName='" + latinName + '\'' +
                ", localMatchEntity=" + localMatchEntity +
                ", orderId=" + orderId +
                ", isDelete=" + isDelete +
                ", data_resources=" + data_resources +
                ", settingText='" + settingText + '\'' +
                ", reasonReactive='" + reasonReactive + '\'' +
                ", property='" + property + '\'' +
                ", reasonReactiveColor='" + reasonReactiveColor + '\'' +
                ", functionId=" + functionId +
                '}';
    }

    /**
     * Static, so every instance's type-0 icon check reads the same bounds. They must be assigned
     * before initDynData runs for the check to use them.
     */
    public static long firstday_start;
    public static long firstday_stop;
    /**
     * Key whose value is a string holding a JSON array of icon URIs, read only by the type-0
     * branch.
     */
    public static final String LARKMARK_ICON = "landmark_icon";
    /**
     * Key holding an integer copied to DynWeightEntity.labelMarker when present.
     */
    public static final String LABELMARK = "label_marker";
    public static final String WEIGHT = "{weight}";
    public static final String DAY = "{date}";
    public static final String WAVE = "{change}";
    public static final String LARKMARKICONS = "landmarkIcons";
    public static final String LARKMARKVIEW = "landmarkView";
    public static final String LARKMARKICON = "landmarkIcon";
}
