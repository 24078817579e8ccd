/*
 * Profile of a followed or following user. It holds an id, names, avatar address, description
 * fields, count fields, a relationship code, a user type and an isFriend flag. synopsis starts as
 * an empty string, while the other strings start as null. The static constants give the
 * relationship codes 0 to 4 and the user-type code 1. Each field has a plain getter and setter
 * with no checks, so any int is accepted for relationship and userType.
 */
package com.elneria.model.community;

public class FollowerEntity {
    private int id ;
    private String name ;
    private String headUrl ;
    private String desc ;//用于显示
    /**
     * Starts empty rather than null, so getSynopsis returns null only after setSynopsis(null).
     */
    private String synopsis = "";//后台不给  只有取关注列表时候用
    private int followerCount ;
    private int sex ;
    private String remarksName;
    private int draftCount;//草稿数
    private int concernCount;//关注数
    private int myDynamicsCount;//动态数
    private int relationship;
    private int userType;
    /**
     * The five relationship codes 0 to 4 are distinct, so a given relationship value equals at
     * most one of them.
     */
    public final static int RELATION_TYPE_MUTUAL_CONCERN = 2 ; // 互相关注
    public final static int RELATION_TYPE_FOLLOWED = 1 ; // 已被关注
    public final static int RELATION_TYPE_ATTENTION = 0; // 已关注
    public final static int RELATION_TYPE_MYSELF = 3 ; // 自己
    public final static int RELATION_TYPE_OTHER = 4; // 其他
    /**
     * A user-type code, separate from the relationship codes above.
     */
    public final static int USER_TYPE_TALENT = 1; // 达人
    private boolean isFriend ;//自定义字段

    /**
     * The getter and setter are named isFriend and setFriend, without repeating the is prefix.
     */
    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemarksName() {
        return remarksName;
    }

    public void setRemarksName(String remarksName) {
        this.remarksName = remarksName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getDraftCount() {
        return draftCount;
    }

    public void setDraftCount(int draftCount) {
        this.draftCount = draftCount;
    }

    public int getConcernCount() {
        return concernCount;
    }

    public void setConcernCount(int concernCount) {
        this.concernCount = concernCount;
    }

    public int getMyDynamicsCount() {
        return myDynamicsCount;
    }

    public void setMyDynamicsCount(int myDynamicsCount) {
        this.myDynamicsCount = myDynamicsCount;
    }

    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
