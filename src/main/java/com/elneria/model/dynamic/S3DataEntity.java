/*
 * Carries the outcome of parsing a server response: the top-level timeline items, body-index
 * records to delete, baby-weight timeline items to delete and to update, and three flags. The four
 * lists start null and each setter stores the list reference it is given, so callers must
 * null-check every getter and share the list with whoever set it. The flags start false and change
 * only through their setters.
 */
package com.elneria.model.dynamic;

import java.util.ArrayList;

/**
 * 获取S3返回的数据
 */
public class S3DataEntity {
    //S3数据源（服务器返回值的第一层数据）
    private ArrayList<TimeLineEntity> s3DataList = null;
    //解析后需要删除的体脂数据
    private ArrayList<BodyIndexEntity> deleteBodyInextList = null;
    //解析后需要删除的宝宝体重数据
    private ArrayList<TimeLineEntity> deleteBabyDataTimelineList = null;
    //更新宝宝体重数据
    private ArrayList<TimeLineEntity> updateBabyDataTimelineList = null;

    /**
     * Stays false until setFlag(true) is called; nothing here resets it.
     */
    private boolean flag = false;//标识是否解析到pic类型

    /**
     * The two flags are independent, so a single result can report both new and deleted body-index
     * records.
     */
    private boolean hasNewBodyIndex = false; // 刷s3的时候是否有新的体脂
    private boolean hasDeleteBodyIndex = false; // 刷s3的时候是否有要删除的体脂

    public boolean isHasNewBodyIndex() {
        return hasNewBodyIndex;
    }

    public void setHasNewBodyIndex(boolean hasNewBodyIndex) {
        this.hasNewBodyIndex = hasNewBodyIndex;
    }

    public boolean isHasDeleteBodyIndex() {
        return hasDeleteBodyIndex;
    }

    public void setHasDeleteBodyIndex(boolean hasDeleteBodyIndex) {
        this.hasDeleteBodyIndex = hasDeleteBodyIndex;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public ArrayList<TimeLineEntity> getS3DataList() {
        return s3DataList;
    }

    public void setS3DataList(ArrayList<TimeLineEntity> s3DataList) {
        this.s3DataList = s3DataList;
    }

    public ArrayList<BodyIndexEntity> getDeleteBodyInextList() {
        return deleteBodyInextList;
    }

    public void setDeleteBodyInextList(ArrayList<BodyIndexEntity> deleteBodyInextList) {
        this.deleteBodyInextList = deleteBodyInextList;
    }

    public ArrayList<TimeLineEntity> getDeleteBabyDataTimelineList() {
        return deleteBabyDataTimelineList;
    }

    public void setDeleteBabyDataTimelineList(ArrayList<TimeLineEntity> deleteBabyDataTimelineList) {
        this.deleteBabyDataTimelineList = deleteBabyDataTimelineList;
    }

    public ArrayList<TimeLineEntity> getUpdateBabyDataTimelineList() {
        return updateBabyDataTimelineList;
    }

    public void setUpdateBabyDataTimelineList(ArrayList<TimeLineEntity> updateBabyDataTimelineList) {
        this.updateBabyDataTimelineList = updateBabyDataTimelineList;
    }
}
