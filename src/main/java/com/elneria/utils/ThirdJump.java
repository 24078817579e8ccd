/*
 * Keeps data handed over from another app in one process-wide object. getInstance creates that
 * object on first use and returns it on every later call, so one part of the app can store values
 * through the setters and another can read them later. It holds sign-in values (client schema and
 * id, access token, open id, type), flags for success, confirm, conflict, jump and login, a JSON
 * array and a user id to follow. Values stay until a setter overwrites them.
 */
package com.elneria.utils;

import android.content.Context;

import org.json.JSONArray;

/**
 * 接收第三方点击条转入的数据
 */
public class ThirdJump {
    /**
     * Public and static, so code can also read or replace the shared object directly, bypassing
     * getInstance.
     */
    public static ThirdJump instance;
    private Context context;

    private String clientSchema;
    private String clientId;
    private String accessToken; //第三方授权access_token
    private String openId; //第三方授权后获取的open_id
    private String type; //第三方类型
    private boolean isSuccess; //跳转成功与否
    private boolean isConfirm;
    private boolean isConflict;
    
    /**
     * Like every flag here, starts as false until a setter changes it.
     */
    private boolean isJump;

    private JSONArray jsonArray;
    /**
     * Starts as 0 until setFollowUserId is called.
     */
    private long followUserId;
    private boolean isLogin;//判断登录否
    
    public long getFollowUserId() {
        return followUserId;
    }

    public void setFollowUserId(long followUserId) {
        this.followUserId = followUserId;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public  boolean isSuccess() {
        return isSuccess;
    }

    public  void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isJump() {
        return isJump;
    }

    public void setJump(boolean isJump) {
        this.isJump = isJump;
    }

    public String getClientSchema() {
        return clientSchema;
    }

    public void setClientSchema(String clientSchema) {
        this.clientSchema = clientSchema;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Creates the single instance on the first call and returns that same object afterwards. The
     * context argument has no effect on which object is returned.
     */
    public static ThirdJump getInstance(Context context) {
        if(instance == null){
            instance = new ThirdJump();
        }
        return instance;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isConfirm() {
        return isConfirm;
    }

    public void setConfirm(boolean confirm) {
        isConfirm = confirm;
    }

    public boolean isConflict() {
        return isConflict;
    }

    public void setConflict(boolean conflict) {
        isConflict = conflict;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }
}
