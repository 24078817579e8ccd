/*
 * Shared holder for a push-driven jump: the user, role and claim ids, a parameter string, home,
 * background and jump flags, and a Context. Callers fill it through setters and read it back, all
 * through the single instance that getInstance creates on first use. Every field keeps its default
 * (0, false or null) until it is set.
 */
package com.elneria.gettui;

import android.content.Context;

public class DataClaimPushJump {
    private long roleId ; 
    private long claimId ;
    private String paramStr;

    public String getParamStr() {
        return paramStr;
    }

    public void setParamStr(String paramStr) {
        this.paramStr = paramStr;
    }

    private boolean isHome ;

    public boolean isHome() {
        return isHome;
    }

    public void setHome(boolean home) {
        isHome = home;
    }

    public boolean isBg() {
        return isBg;
    }

    public void setBg(boolean bg) {
        isBg = bg;
    }

    private boolean isBg;

    public boolean isJump() {
        return isJump;
    }

    public void setJump(boolean jump) {
        isJump = jump;
    }

    private boolean isJump ;
    private long userId ;
    /**
     * Public and static, so callers can also read or replace the shared instance directly instead
     * of going through getInstance.
     */
    public static DataClaimPushJump instance;

    /**
     * The ctx argument is not stored; the context must be set separately with setContext.
     */
    public static DataClaimPushJump getInstance(Context ctx){
        if(instance == null ){
            instance = new DataClaimPushJump();
        }
        return instance;
    }
    /**
     * Null until setContext is called.
     */
    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public long getClaimId() {
        return claimId;
    }

    public void setClaimId(long claimId) {
        this.claimId = claimId;
    }

}
