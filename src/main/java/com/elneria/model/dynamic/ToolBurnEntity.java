/*
 * Carries the data for one fat-burning tool box entry as public fields with no accessors, so
 * callers read and write them directly and nothing checks that they agree.
 */
package com.elneria.model.dynamic;

import com.elneria.model.settings.RanZhiYingEntity;

import java.util.ArrayList;

/**
 * 燃脂工具盒entity
 */
public class ToolBurnEntity {
    public String mContent;//内容
    public String mTime;//记录时间
    public int mIcon;
    public String mshowName;//名字
    public int mNum;//数量
    /**
     * isShow is the only field given an initial value; list and the other references stay null
     * until assigned.
     */
    public boolean isShow = false;
    public int type;//入口类型

    public int campId;// 营期Id
    public int sportType;
    public ArrayList<CheckInEntity> list;
    public String wechatTitle;
    public String wechatDescribe;
    public int ifCheckIn;//当日是否已经打卡
    public int weekIndex;

    public String physicalUrl;
    public String sportContent;
    public int sportPercent;

    //打卡上面得图片
    public String checkInUrl;

    public int isShowCampOrOpenCamp;


    //链接
    public String mLinkUrl;

    //训练营类型
    public String campType;
    public String campUrl;
    public String campLeftUrl;
    public CheckInFoodClass checkInFoodClass;

    public String wechatContent;

    public RanZhiYingEntity mRanzhiyingEntity;
}
