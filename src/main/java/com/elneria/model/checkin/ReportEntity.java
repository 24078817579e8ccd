/*
 * Check report bean mapped by fastjson. Most fields carry a JSONField annotation whose key equals
 * the field name, and every field has a getter and setter. It holds the report subject, ids,
 * description, check time, and label text with an empty-state description. It also holds weight
 * and fat changes with their status codes, a score subject and score string, and the person's
 * name, portrait URL and sex.
 */
package com.elneria.model.checkin;

import com.alibaba.fastjson.annotation.JSONField;

public class ReportEntity {

    /**
     * Each annotation key matches its field name, so the JSON key stays fixed even if a getter or
     * setter is renamed.
     */
    @JSONField(name = "checkSubject")
    private String checkSubject;
    @JSONField(name = "id")
    private int id;
    @JSONField(name = "letterId")
    private int letterId;
    @JSONField(name = "checkDesc")
    private String checkDesc;
    @JSONField(name = "userId")
    private int userId;
    @JSONField(name = "campDietId")
    private int campDietId;
    /**
     * checkTime is a long, unlike the int ids, so a millisecond epoch value fits.
     */
    @JSONField(name = "checkTime")
    private long checkTime;
    @JSONField(name = "label")
    private String label;
    @JSONField(name = "labelEmptyDesc")
    private String labelEmptyDesc;
    /**
     * sex is the only field without a JSONField annotation, so its key comes from fastjson's
     * default naming for the getSex and setSex pair.
     */
    private int sex;


    /**
     * The changes are doubles, while their status fields are int codes.
     */
    @JSONField(name = "weightChange")
    private  double weightChange;
    @JSONField(name = "fatChange")
    private  double fatChange;
    @JSONField(name = "weightStatus")
    private  int weightStatus;
    @JSONField(name = "fatStatus")
    private  int fatStatus;
    @JSONField(name = "scoreSubject")
    private  String scoreSubject;


    @JSONField(name = "name")
    private  String name;
    @JSONField(name = "headPortraitUrl")
    private  String headPortraitUrl;


    /**
     * score is kept as a string rather than a number, so it is passed through as received.
     */
    @JSONField(name = "score")
    private  String score;


    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCampDietId() {
        return campDietId;
    }

    public void setCampDietId(int campDietId) {
        this.campDietId = campDietId;
    }

    public int getLetterId() {
        return letterId;
    }

    public void setLetterId(int letterId) {
        this.letterId = letterId;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public String getCheckSubject() {
        return checkSubject;
    }

    public void setCheckSubject(String checkSubject) {
        this.checkSubject = checkSubject;
    }

    public String getCheckDesc() {
        return checkDesc;
    }

    public void setCheckDesc(String checkDesc) {
        this.checkDesc = checkDesc;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }


    public String getLabelEmptyDesc() {
        return labelEmptyDesc;
    }

    public void setLabelEmptyDesc(String labelEmptyDesc) {
        this.labelEmptyDesc = labelEmptyDesc;
    }

    public double getWeightChange() {
        return weightChange;
    }

    public void setWeightChange(double weightChange) {
        this.weightChange = weightChange;
    }

    public double getFatChange() {
        return fatChange;
    }

    public void setFatChange(double fatChange) {
        this.fatChange = fatChange;
    }

    public int getWeightStatus() {
        return weightStatus;
    }

    public void setWeightStatus(int weightStatus) {
        this.weightStatus = weightStatus;
    }

    public int getFatStatus() {
        return fatStatus;
    }

    public void setFatStatus(int fatStatus) {
        this.fatStatus = fatStatus;
    }

    public String getScoreSubject() {
        return scoreSubject;
    }

    public void setScoreSubject(String scoreSubject) {
        this.scoreSubject = scoreSubject;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }
}
