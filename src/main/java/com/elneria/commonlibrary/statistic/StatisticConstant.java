/*
 * Integer codes for analytics reporting. SAction numbers user-interaction kinds from 1 to 13, and
 * SportVideo holds sport-video codes from 290000 to 290010, starting with the category value
 * itself.
 */
package com.elneria.commonlibrary.statistic;

public final class StatisticConstant {

    /**
     * An inner class, but its members are compile-time constants, so they are read as
     * StatisticConstant.SAction.SClick_Action without any instance.
     */
    public final class SAction{
        /** * 点击事件-普通反馈 */public static final int SClick_Action = 1;
        /** * 双击事件-普通反馈 */public static final int SDoubleClick_Action = 2;
        /** * 长按事件-普通反馈 */public static final int SLongClick_Action = 3;
        /** * 滑动事件-普通反馈 */public static final int SSlide_Action = 4;
        /** * 上滑事件-普通反馈 */public static final int SSlideUp_Action = 5;
        /** * 下滑事件-普通反馈 */public static final int SSlideDown_Action = 6;
        /** * 左滑事件-普通反馈 */public static final int SSlideLeft_Action = 7;
        /** * 右滑事件-普通反馈 */public static final int SSlideRight_Action = 8;
        /** * 放大事件-普通反馈 */public static final int SZoomIn_Action = 9;
        /** * 缩小事件-普通反馈 */public static final int SZoomOut_Action = 10;
        /**
         * 代码逻辑反馈
         */
        public static final int SCodeLogic_Action = 11;
        /**
         * 摇一摇
         */
        public static final int SShake_Action = 12;
        /**
         * 创建反馈
         */
        public static final int SCreate_Action = 13;
    }

    /**
     * These values are inlined into calling classes at compile time, so changing one takes effect
     * only after those callers are recompiled.
     */
    public final class SportVideo{
        /**
         * The category code sits at the base of the range, and the ten keys below follow one after
         * another, 290001 to 290010.
         */
        public static final int SCategory_SportVideo = 290000;
        public static final int SportVideo_ThirdPort = 290001;
        public static final int SportVideo_Question_Sport_Done = 290002;
        public static final int SportVideo_Question_Sport_Will = 290003;
        public static final int SportVideo_Question_Give_Up = 290004;
        public static final int SportVideo_Question_Save = 290005;
        public static final int SportVideo_Sport_Will_Entry = 290006;
        public static final int SportVideo_Sport_Will_Save = 290007;
        public static final int SportVideo_Recommend_Sport_List_Create = 290008;
        public static final int SportVideo_Recommend_Sport_Play = 290009;
        public static final int SportVideo_Recommend_Sport_List_Burn_Camp = 290010;
    }
}
