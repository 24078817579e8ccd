/*
 * Feed entry extending AffectionBaseEntity for an expert-follow card. It carries display flags, a
 * change label, a list of ExpertCardBean cards and head-portrait strings. The JSONField
 * annotations tie each field to the JSON key of the same name for fastjson. Accessors for the two
 * is-prefixed booleans are named isIsExpertCard and isIsChange, so the annotation, not the
 * accessor name, fixes their keys. Lists stay null when the JSON lacks them.
 */
package com.elneria.model.community;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AffectionFollowExpertEntity extends AffectionBaseEntity {

    /**
     * moreExpert : true
     * isExpertCard : true
     * isChangeDesc : 换一换
     * isChange : true
     * headPortraitList : []
     */
    @JSONField(name = "moreExpert")
    private boolean moreExpert;
    /**
     * Without this annotation, fastjson could read the key name from the
     * isIsExpertCard/setIsExpertCard accessors instead of from the field.
     */
    @JSONField(name = "isExpertCard")
    private boolean isExpertCard;
    @JSONField(name = "isChangeDesc")
    private String isChangeDesc;
    @JSONField(name = "isChange")
    private boolean isChange;
    @JSONField(name = "expertCard")
    private List<ExpertCardBean> expertCard;
    @JSONField(name = "headPortraitList")
    private List<String> headPortraitList;

    public boolean isMoreExpert() {
        return moreExpert;
    }

    public void setMoreExpert(boolean moreExpert) {
        this.moreExpert = moreExpert;
    }

    /**
     * The doubled Is comes from the field name isExpertCard with the usual boolean getter prefix
     * added.
     */
    public boolean isIsExpertCard() {
        return isExpertCard;
    }

    public void setIsExpertCard(boolean isExpertCard) {
        this.isExpertCard = isExpertCard;
    }

    public String getIsChangeDesc() {
        return isChangeDesc;
    }

    public void setIsChangeDesc(String isChangeDesc) {
        this.isChangeDesc = isChangeDesc;
    }

    public boolean isIsChange() {
        return isChange;
    }

    public void setIsChange(boolean isChange) {
        this.isChange = isChange;
    }

    public List<ExpertCardBean> getExpertCard() {
        return expertCard;
    }

    public void setExpertCard(List<ExpertCardBean> expertCard) {
        this.expertCard = expertCard;
    }

    public List<String> getHeadPortraitList() {
        return headPortraitList;
    }

    public void setHeadPortraitList(List<String> headPortraitList) {
        this.headPortraitList = headPortraitList;
    }

    /**
     * One expert card. Fields with a JSONField annotation and the unannotated relationship, userId
     * and userType are all read by name.
     */
    public static class ExpertCardBean {
        @JSONField(name = "dsc")
        private String dsc;
        @JSONField(name = "headUrl")
        private String headUrl;
        @JSONField(name = "sex")
        private int sex;
        /**
         * Unannotated, so fastjson matches it by its accessor name, relationship.
         */
        private int relationship;
        private long userId;
        @JSONField(name = "userName")
        private String userName;
        private int userType;

        /**
         * The -1 defaults stay until setPosition or setParentPosition is called. A caller can test
         * for -1 to tell whether a card was given a place.
         */
        private int position = -1 ;
        private int parentPosition = -1 ;

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getParentPosition() {
            return parentPosition;
        }

        public void setParentPosition(int parentPosition) {
            this.parentPosition = parentPosition;
        }

        public int getRelationship() {
            return relationship;
        }

        public void setRelationship(int relationship) {
            this.relationship = relationship;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getDsc() {
            return dsc;
        }

        public void setDsc(String dsc) {
            this.dsc = dsc;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }
    }
}
