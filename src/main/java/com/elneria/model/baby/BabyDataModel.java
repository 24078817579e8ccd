/*
 * One baby growth record of type weight, height or head circumference. It holds local and server
 * ids and times, the role it belongs to, and strings for a details page. Setting localTime also
 * recomputes the yyyyMMdd date string, which has no setter of its own, so date stays null until
 * setLocalTime runs. toJson builds the upload payload from the role, the local id, the local time
 * in seconds, the type and the one measurement that the type selects.
 */
package com.elneria.model.baby;

import com.elneria.commonlibrary.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyDataModel {

    /**
     * Type codes. toJson uses them to pick which measurement is sent as value.
     */
    public static final int TYPE_WEIGHT = 1;
    public static final int TYPE_HEIGHT = 2;
    public static final int TYPE_HEAD_CIRCUMFERENCE = 3;

    // 用户的唯一标识，对应APP端自动生成标识，BIGINT
    private long localId;

    // 体重记录对应服务器的唯一标识，BIGINT
    private long serverId;

    // 角色id，BIGINT
    private long roleId;

    /**
     * Kept as given. toJson sends it divided by 1000, and setLocalTime derives date from it.
     */
    private long localTime;

    private long serverTime;

    // 日期，由localTime格式化为yyyyMMdd
    private String date;

    private float weight;

    // 身高
    private float height;

    // 头围
    private float headCircumference;

    //类型 1体重 2 身高 3头围
    private int type;

    public boolean isRequestState() {
        return requestState;
    }

    public void setRequestState(boolean requestState) {
        this.requestState = requestState;
    }

    private boolean requestState;

    public String getDetailsTimeTitle() {
        return detailsTimeTitle;
    }

    public String getRecordTime() {
        return recordTime;
    }


    public String getRecordUnit() {
        return recordUnit;
    }

    public void setRecordUnit(String recordUnit) {
        this.recordUnit = recordUnit;
    }

    /**
     * Display strings for the details page, read and set only through their accessors. They are
     * not part of toJson or toString.
     */
    private String recordUnit;

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    private String recordTime;

    public void setDetailsTimeTitle(String detailsTimeTitle) {
        this.detailsTimeTitle = detailsTimeTitle;
    }

    // 详细页的头部标题
    private String detailsTimeTitle;

    public String getDetailsTypeTitle() {
        return detailsTypeTitle;
    }

    public void setDetailsTypeTitle(String detailsTypeTitle) {
        this.detailsTypeTitle = detailsTypeTitle;
    }


    // 详细页的type标题
    private String detailsTypeTitle;

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
        // date is assigned only here, so it always matches the last localTime passed in.
        this.date = DateUtils.changeTimeStampToFormatTime(localTime, "yyyyMMdd");

    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public String getDate() {
        return date;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getHeadCircumference() {
        return headCircumference;
    }

    public void setHeadCircumference(float headCircumference) {
        this.headCircumference = headCircumference;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves out serverId, serverTime, date and the display fields. If a JSONException occurs, it
     * is printed and the object is returned with whatever keys were already put.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("roleId", this.roleId);
            json.put("localId", this.localId);
            // Integer division drops the remainder below 1000: 1500123 becomes 1500.
            json.put("localTime", (this.localTime / 1000));
            json.put("type", this.type);
            // Any type other than TYPE_WEIGHT or TYPE_HEIGHT, including 0, falls through and sends
            // headCircumference.
            if (this.type == TYPE_WEIGHT){
                json.put("value", this.weight);
            }else if (this.type == TYPE_HEIGHT){
                json.put("value", this.height);
            }else {
                json.put("value", this.headCircumference);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return json;
    }

    /**
     * Lists the stored record fields but not requestState or the display strings.
     */
    @Override
    public String toString() {
        return "BabyDataModel{" +
                "localId=" + localId +
                ", serverId=" + serverId +
                ", roleId=" + roleId +
                ", localTime=" + localTime +
                ", serverTime=" + serverTime +
                ", date='" + date + '\'' +
                ", weight=" + weight +
                ", height=" + height +
                ", headCircumference=" + headCircumference +
                ", type=" + type +
                '}';
    }
}
