/*
 * Plain data holder for a weight score description outside the Latin product line: a state
 * percent, hazard level, image flag, state and default codes, a default value, lists of modify
 * messages, a goal message, a weight message and a series of weight values. Most fields have a
 * getter and setter pair that store values as given, with no checks or conversion.
 */
package com.elneria.model.dynamic;

/**
 * 除拉丁的体重的评分描述信息
 *
 */
public class WeightInfoWithoutLatin {
    private float state_persent;
    private int hazard_level;
    private int ancher_image_flag;
    private int stateCode;
    private int defaultCode;
    private float defaultValue;
    /**
     * modifyMsgLen is set on its own, and setModifyMessage does not update it, so callers keep the
     * count and the array in step themselves.
     */
    private int modifyMsgLen;
    private String[] modifyMessage;
    private String goalMessage;
    /**
     * setWeightArray stores the caller's array reference, so later writes to that array show
     * through getWeightArray.
     */
    private float[] weightArray;
    private int weightArrayLen;
    private String weightMessage;
    public float getStatePersent() {
        return state_persent;
    }

    public void setStatePersent(float state_persent) {
        this.state_persent = state_persent;
    }

    public int getHazardLevel() {
        return hazard_level;
    }

    public void setHazardLevel(int hazard_level) {
        this.hazard_level = hazard_level;
    }

    /**
     * The accessor names drop "image" and the field name's underscores; they read and write
     * ancher_image_flag.
     */
    public int getAncherFlag() {
        return ancher_image_flag;
    }

    public void setAncherFlag(int ancher_image_flag) {
        this.ancher_image_flag = ancher_image_flag;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getDefaultCode() {
        return defaultCode;
    }

    public void setDefaultCode(int defaultCode) {
        this.defaultCode = defaultCode;
    }

    public float getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(float defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int  getModifyMsgLen() {
        return modifyMsgLen;
    }

    public void setModifyMsgLen(int modifyMsgLen) {
        this.modifyMsgLen = modifyMsgLen;
    }

    public void setModifyMessage(String[] strings) {
        this.modifyMessage = strings;
    }

    public String[] getModifyMessage() {
        return modifyMessage;
    }

    public String getGoalMessage() {
        return goalMessage;
    }

    public void setGoalMessage(String goalMessage) {
        this.goalMessage = goalMessage;
    }

    public void setWeightArray(float[] weightArray){
        this.weightArray = weightArray;
    }
    public float[] getWeightArray() {
        return weightArray;
    }

    public void setWeightMessage(String weightMessage) {
        this.weightMessage = weightMessage;
    }

    public String getWeightMessage() {
        return weightMessage;
    }
}
