/*
 * Holds int constants that tag list rows by kind, covering essay, section, punch-card label, camp,
 * friends, blank, food check-in, friend discovery, expert card and profile rows, so rows can be
 * told apart by a single number.
 */
package com.elneria.recyclerview.tools;

    public class AffectionListType {
        public static final int AFFECTION_ITEM_ESSAY =0;
        /**打卡循环文section*/
        public static final int AFFECTION_ITEM_BASE =1;
        public static final int AFFECTION_ITEM_PUNCH_CARD_LABEL =2;
        public static final int AFFECTION_ITEM_FAT_BURN_CAMP =3;

        public static final int AFFECTION_ITEM_FRIENDS =4;
        /**空白*/
        public static final int AFFECTION_ITEM_EMPTY =5;
        /**饮食打卡-饮食点评*/
        public static final int FOOD_CHECK_IN_MESSAGE =6;
        /**饮食打卡-饮食建议*/
        public static final int FOOD_CHECK_IN_GOON =7;
        /**饮食打卡-饮食建议内容*/
        public static final int FOOD_CHECK_IN_GOON_MESSAGE =8;
        /**饮食打卡-没有点评数据*/
        public static final int FOOD_CHECK_IN_EMPTY =9;
        /**饮食打卡-时间线：早中晚餐*/
        public static final int FOOD_CHECK_IN_TIME =10;
        /**饮食打卡-今日没有吃东西*/
        public static final int FOOD_CHECK_IN_TODAY_EMPTY =11;
        /**发现好友*/
        public static final int AFFECTION_ITEM_DISCOVER_FRIENDS = 12;
        /**达人收割机*/
        public static final int AFFECTION_ITEM_EXPERTCARD = 13;
        /*动态文章类型*/
        public static final int PROFILE_ARTICLE_ITEM= 14;
        /*动态类型*/
        public static final int PROFILE_DYNAMIC_ITEM= 15;
        /*话题*/
        public static final int PROFILE_TOPIC_ITEM = 16;
        /*原创文章*/
        public static final int PROFILE_ORGINAL_ARTICLE = 17;
        /*学员动态为空*/
        public static final int PROFILE_STUDENT_DYNAMIC_EMPTY = 18;
        /**
         * Values run from 0 to 19 in declaration order with no gaps or repeats, so the next free
         * value is 20.
         */
        public static final int PROFILE_COLUMNIST_ITEM = 19;


}
