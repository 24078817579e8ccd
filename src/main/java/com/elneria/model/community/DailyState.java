/*
 * Holds four int counters read by Gson from the JSON keys "0" to "3".
 */
package com.elneria.model.community;

import com.google.gson.annotations.SerializedName;

/**
 * 描述:每天状态model
 */
public class DailyState {
    /**
     * Gson maps the key "0" to state0, and so on through "3". Such keys cannot be Java field
     * names, so the annotation is needed. A missing key leaves its field at 0.
     */
    @SerializedName("0")
    private int state0;
    @SerializedName("1")
    private int state1;
    @SerializedName("2")
    private int state2;
    @SerializedName("3")
    private int state3;

    public int getState0() {
        return state0;
    }

    public void setState0(int state0) {
        this.state0 = state0;
    }

    public int getState1() {
        return state1;
    }

    public void setState1(int state1) {
        this.state1 = state1;
    }

    public int getState2() {
        return state2;
    }

    public void setState2(int state2) {
        this.state2 = state2;
    }

    public int getState3() {
        return state3;
    }

    public void setState3(int state3) {
        this.state3 = state3;
    }
}
