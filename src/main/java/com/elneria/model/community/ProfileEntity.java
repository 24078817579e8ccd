/*
 * Carries a user's profile page data as public fields with no accessors or logic: identity and
 * avatar, share texts, follower and post counts, display switches, trend lists, and relationship
 * and role codes.
 */
package com.elneria.model.community;

import com.elneria.model.trend.TrendValue;

import java.util.ArrayList;

public class ProfileEntity {
    public String name;

    public long id;

    public int sex;

    public String headUrl;

    public String message;

    public String refuseMessage;

    public String strTime;

    public String shareDesc;

    public String shareUrl;

    public String shareTitle;

    public String shareIcon;

    public String remarksName;

    public boolean showIcon;

    public int superStatus;

    public String desc; //我的体重简要标签

    public int followerCount;//粉丝数

    public int concernCount;//关注数

    public int praiseColNum;//获得赞数

    public int myDynamicsCount;//我的动态数

    public boolean myselfMeasuredDataDisplay;

    public boolean measuredDataDisplay;

    public int draftCount;//草稿箱总数

    public int step;//第一次用户首页除了底部倒第二个tab入口，入口按钮文案：步骤（0，1，2，3，4）

    /**
     * Dates, body-fat and weight values sit in three separate lists; nothing in this class ties
     * their sizes together.
     */
    public ArrayList<String> dateList;//日期

    public ArrayList<TrendValue> fatList;//体脂

    public ArrayList<TrendValue> weightList;//体重

    public int relationship;// 关系：1 = 自己，2 = 互相关注，3 = 关注，4 = 粉丝

    public int type; // 0-访客，1-注册用户，2 = 健身达人，4 = 专家(判断身份用)

    public boolean showBodyInfo;

    public String synopsis;

    public int userType;

    public int myselfUserType;

    public long time;
}
