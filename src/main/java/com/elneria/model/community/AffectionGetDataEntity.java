/*
 * Result of one list load, passed to the AffectionInterface callbacks. It carries paging state,
 * flags, an optional DietClassTopPanel and a list of AffectionBaseEntity items. Fields left unset
 * keep their Java defaults, except message, which starts as an empty string. recommend is the only
 * boxed field, so it alone can be null.
 */
package com.elneria.model.community;

import com.elneria.model.checkin.DietClassTopPanel;

import java.util.List;

public class AffectionGetDataEntity {

    /**
     * pageCount : 0
     * list : []
     * recommend : true
     * currentPage : 0
     * isNoMoreListData : true
     * dietClassTopPanel : {"":""}
     * isCampFlag : true
     */

    private int pageCount;
    /**
     * Boxed Boolean, so getRecommend can return null; unboxing it into a boolean without a check
     * would throw.
     */
    private Boolean recommend;
    private int currentPage;
    /**
     * Its accessors are isNoMoreListData and setNoMoreListData, without a doubled Is.
     */
    private boolean isNoMoreListData;
    private DietClassTopPanel dietClassTopPanel;
    private boolean isCampFlag;
    /**
     * Elements can be any AffectionBaseEntity subclass, such as AffectionEmpty or
     * FatBurnCampEntity, so readers check each item's type before casting.
     */
    private List<AffectionBaseEntity> list;
    private boolean recommendState;
    private int recordCount ;
    /**
     * Starts as an empty string, so getMessage returns null only after setMessage(null).
     */
    private String message = "";


    public boolean isRecommendState() {
        return recommendState;
    }

    public void setRecommendState(boolean recommendState) {
        this.recommendState = recommendState;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setRecommend(Boolean recommend) {
        this.recommend = recommend;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setNoMoreListData(boolean isNoMoreListData) {
        this.isNoMoreListData = isNoMoreListData;
    }

    public void setDietClassTopPanel(DietClassTopPanel dietClassTopPanel) {
        this.dietClassTopPanel = dietClassTopPanel;
    }

    public void setCampFlag(boolean isCampFlag) {
        this.isCampFlag = isCampFlag;
    }

    public void setList(List<AffectionBaseEntity> list) {
        this.list = list;
    }

    public int getPageCount() {
        return pageCount;
    }

    public Boolean getRecommend() {
        return recommend;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isNoMoreListData() {
        return isNoMoreListData;
    }

    public DietClassTopPanel getDietClassTopPanel() {
        return dietClassTopPanel;
    }

    public boolean isCampFlag() {
        return isCampFlag;
    }

    public List<AffectionBaseEntity> getList() {
        return list;
    }

}
