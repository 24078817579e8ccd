/*
 * Holds one body-report indicator: its name, state text and code, numeric values, range
 * boundaries, hazard colour level, messages and several display flags. It is Serializable with a
 * fixed serialVersionUID, so field changes affect instances that were stored or passed earlier.
 * Most accessors read or write one field directly, in two naming styles, and some pairs reach the
 * same field. Only GetStateCode adjusts a value on the way out, and the two array setters copy a
 * prefix of the given array.
 */
package com.elneria.model.dynamic;

import java.io.Serializable;

public class ReportEntity implements Serializable {
    /**
     * Kept fixed so serialized instances stay readable as long as the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private int report_type;//报告的类型
    private String report_name;//指标名称：身高、BMI、内脏脂肪.....
    private String state;//指标状态： 正常、偏低、偏高.....
    private int state_code;//指标状态码 ：正常=1、偏高=2、偏低=3
    private boolean standardOrNot; //是否标准：true 标准， false 不标准
    /**
     * num is returned by both GetValue and getNum; num2 only by GetNum2.
     */
    private float num, num2; //bodyType==1--num2是BMI
    /**
     * ancher_image_flag, line_image_flag, hazard_level and state_persent are package-private, so
     * classes in this package can also set them without these setters.
     */
    int ancher_image_flag;
    int line_image_flag;
    int hazard_level; // -1浅色 0绿色 1 黄色 2橙色 3红色--用来表示柱形图颜色
    float state_persent;
    /**
     * Set only through SetRegionArray, which keeps region_length equal to region.length; both stay
     * null and 0 until then.
     */
    private float[] region;
    private int region_length;
    private String num_string;
    private int msglen;
    private String[] messages;
    private String subHealthMsg;//关于亚健康信息 例如  " 亚健康 ：你的 身体质量 是苗条偏瘦的体型,但 瘦肌体重 偏低,肌肉含量普遍不足,还有 微脂肪 超标的情况,这种苗条属性的人,免疫力常常不足，可能存在情绪问题，给你 精神领袖 三个星座，你在他日常的状态中看到自己的影子了么？";
    private boolean isSubHealth;

    private boolean isExpand;//七分钟报告是否展开
    private int bodyType;
    private double mass;
    private String controlValueMsg;
    private float controlValue;//目标体重
    private boolean isNeedShowFoodOrSport;   //边形报告是否展示食物和运动的文字
    private String idealHeat;
    private int level;//体质等级


    public void setReport_type(int report_type) {
        this.report_type = report_type;
    }

    public boolean isNeedShowFoodOrSport() {
        return isNeedShowFoodOrSport;
    }

    public void setNeedShowFoodOrSport(boolean needShowFoodOrSport) {
        isNeedShowFoodOrSport = needShowFoodOrSport;
    }

    public String getControlValueMsg() {
        return controlValueMsg;
    }

    public void setControlValueMsg(String controlValueMsg) {
        this.controlValueMsg = controlValueMsg;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public int getReport_type() {
        return report_type;
    }

    public String getReport_name() {
        return report_name;
    }

    public String getState() {
        return state;
    }


    public int getState_code() {
        return state_code;
    }

    public int getBodyType() {
        return bodyType;
    }

    public void setBodyType(int bodyType) {
        this.bodyType = bodyType;
    }

    public double getMass() {
        return mass;
    }

    public void setMass(double mass) {
        this.mass = mass;
    }

    public int GetAncherImageFlag() {
        return ancher_image_flag;
    }

    public void SetAncherImageFlag(int f) {
        ancher_image_flag = f;
    }

    public float GetStatePersent() {
        return state_persent;
    }

    public void SetStatePersent(float p) {
        state_persent = p;
    }

    public int GetLineImageFlag() {
        return line_image_flag;
    }

    public void SetLineImageFlag(int l) {
        line_image_flag = l;
    }

    public int GetHazardLevel() {
        return hazard_level;
    }

    /**
     * Writes hazard_level, the value that GetHazardLevel returns.
     */
    public void SetHazardLever(int level) {
        hazard_level = level;
    }

    /**
     * Returns report_type, not the bodyType field that getBodyType reads; SetBodyType writes
     * report_type as well.
     */
    public int GetBodyType() {
        return report_type;
    }

    public String GetName() {
        return report_name;
    }

    public float GetValue() {
        return num;
    }

    public String GetValueString() {
        return num_string;
    }

    public String getIdealHeat() {
        return idealHeat;
    }

    public void setIdealHeat(String idealHeat) {
        this.idealHeat = idealHeat;
    }

    public float GetNum2() {
        return num2;
    }

    public String GetState() {
        return state;
    }


    /**
     * Maps any state code of zero or below to 1: an unset field (0) reads as 1, -2 reads as 1, and
     * 3 stays 3. getState_code returns the raw value.
     */
    public int GetStateCode() {
        return state_code <= 0 ? 1 : state_code;
    }


    public boolean GetIsStandard() {
        return standardOrNot;
    }

    public float[] GetRegionArray() {
        return region;
    }

    public int GetRegionArrayLength() {
        return region_length;
    }

    public boolean GetIsSubHealth() {
        return isSubHealth;
    }

    public String GetSubHealMsg() {
        return subHealthMsg;
    }

    public String[] GetMessages() {
        return messages;
    }

    public int GetMessgesLen() {
        return msglen;
    }

    public void SetBodyType(int type) {
        this.report_type = type;
    }


    public void SetNum(float n) {
        this.num = n;
    }

    public float getNum() {
        return num;
    }

    public void SetNum2(float n) {
        this.num2 = n;
    }

    public float getControlValue() {
        return controlValue;
    }

    public void setControlValue(float controlValue) {
        this.controlValue = controlValue;
    }


    public void SetStatecode(int state) {
        this.state_code = state;
    }


    public void SetIsStandard(boolean is) {
        this.standardOrNot = is;
    }

    public void SetIsSubHealth(boolean is) {
        this.isSubHealth = is;
    }

    public void SetName(String n) {
        this.report_name = n;
    }

    public void SetNumString(String n) {
        this.num_string = n;
    }

    public void SetState(String n) {
        this.state = n;
    }

    /**
     * Copies the first len entries of a into a new array, so later changes to a are not seen here.
     * A len above a.length throws ArrayIndexOutOfBoundsException, and len 0 gives an empty array.
     * Example: a = {18.5, 24, 28} with len 2 stores {18.5, 24} and region_length 2.
     */
    public void SetRegionArray(float[] a, int len) {
        region = new float[len];
        region_length = len;
        for (int i = 0; i < len; i++) {
            region[i] = a[i];
        }
    }

    public void SetSubHealMsg(String a) {
        this.subHealthMsg = a;
    }

    /**
     * Same copying rule as SetRegionArray, applied to messages and msglen; the array is new but
     * the String references inside it are shared.
     */
    public void SetMessages(String[] a, int len) {
        messages = new String[len];
        msglen = len;
        for (int i = 0; i < len; i++) {
            messages[i] = a[i];
        }
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }


}
