/*
 * Holds plain int constants in three sets: course stages 0 to 4, task card types 1 to 11, and
 * check-in icon types 0 to 4.
 */
package com.elneria.dietary_lesson.common;

public class DietCourseState {
    /**
     * 0:等待 1:课前 2:课中 3:课结束 4:无效课程
     *
     * */
    public static final int WAIT_COURSE = 0;

    public static final int BEFORE_COURSE = 1;

    public static final int IN_COURSE = 2;

    public static final int AFTER_COURSE = 3;

    public static final int INVALID_COURSE = 4;


    /**
     * Task types start at 1, so 0 matches none of them. The three sets reuse the same numbers, so
     * a value means something only together with the set it came from.
     */
    public static final int dietary_habits_type = 1;//饮食习惯

    public static final int report_weight_type = 2;//体重报告

    public static final int find_diet_type = 3;//温馨提示

    public static final int diet_knowledge_type = 4;//饮食知识

    public static final int use_information_type = 5;//后续使用

    public static final int weight_punch_card_type = 6;//每日称重

    public static final int breakfast_punch_card_type = 7;//早餐打卡

    public static final int lunch_punch_card_type = 8;//午餐打卡

    public static final int supper_punch_card_type = 9;//晚餐打卡

    public static final int attention_wechat_type = 10;//关注微信公众号

    public static final int set_weight_period_type = 11;//设置减重周期

    /**
     * 打卡图标类型
     * 0 早餐 1 午餐 2 晚餐 3 加餐 4 运动
     */
    public static final int breakfast_punch_card = 0;
    public static final int lunch_punch_card     = 1;
    public static final int supper_punch_card    = 2;
    public static final int extra_meal_punch_card= 3;
    public static final int sport_punch_card     = 4;
}
