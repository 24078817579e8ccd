/*
 * Holds the asset paths of voice clips, the arrays that group them, and placeholder tokens used to
 * lay out spoken sequences. Paths are relative to the asset folders mp3/, number/ and baby/.
 * SOUNDS and BABY_SOUNDS collect the paths into lists. The SOUND_* arrays give clip orders in
 * which placeholder_ tokens mark slots that are not file paths. The rest are intent keys, type
 * codes and a mutable video_type field shared by every reader.
 */
package com.elneria.video.util;

public class Constants {

    /**
     * Same value as TYPE_VIDEO_TEST below, so the two cannot be told apart when compared as plain
     * ints.
     */
    public static final int TYPE_TEST = 0x01;
    public static final String TYPE_FISRT_MOTION = "mp3/g_2_first_motion.mp3";
    public static final String TYPE_ONE_GROUP = "mp3/one_group.mp3";
    public static final String TYPE_TIME = "mp3/g_6_time.mp3";
    public static final String TYPE_TIMER = "mp3/timer.mp3";

    /**
     * Countdown clips; every SOUND_* sequence below ends with N003, N002, N001 in that order,
     * followed by TYPE_GO.
     */
    public static final String TYPE_N003 = "number/N003.mp3";
    public static final String TYPE_N002 = "number/N002.mp3";
    public static final String TYPE_N001 = "number/N001.mp3";

    public static final String TYPE_GO = "mp3/g_9_go.mp3";

    public static final String TYPE_GROUP = "mp3/g_group.mp3";
    public static final String TYPE_GROUP_1 = "mp3/g_1_group.mp3";
    public static final String TYPE_GROUP_2 = "mp3/g_2_group.mp3";
    public static final String TYPE_GROUP_3 = "mp3/g_3_group.mp3";
    public static final String TYPE_GROUP_4 = "mp3/g_4_group.mp3";
    public static final String TYPE_GROUP_5 = "mp3/g_5_group.mp3";
    public static final String TYPE_NEXT_MOTION = "mp3/g_13_next_motion.mp3";
    public static final String TAKEAREST = "mp3/g_10_take_a_rest.mp3";
    public static final String TAKEAREST_END = "mp3/g_11_rest_end.mp3";
    public static final String TYPE_RSCONDS = "mp3/Rseconds.mp3";

    public static final String COUNTDOWNEND = "mp3/countdownend.mp3";
    public static final String COUNDOWN_FIVE = "mp3/keep_five.mp3";
    public static final String LAST_ACTION = "mp3/last_action.mp3";

    /**
     * Lists all 21 path constants declared above it, from TYPE_FISRT_MOTION to LAST_ACTION, in its
     * own order rather than declaration order; neither the array reference nor its elements are
     * final, so callers can change both.
     */
    public static String[] SOUNDS = new String[]{
            TAKEAREST, COUNTDOWNEND, TYPE_RSCONDS, TYPE_TIMER, TYPE_NEXT_MOTION,
            TYPE_FISRT_MOTION, TYPE_ONE_GROUP, TYPE_TIME, TYPE_N003, TYPE_N002,
            TYPE_N001, TYPE_GO, TYPE_GROUP, TYPE_GROUP_1, TYPE_GROUP_2, TYPE_GROUP_3, TYPE_GROUP_4,
            TYPE_GROUP_5, TAKEAREST_END, COUNDOWN_FIVE,LAST_ACTION
    };


    public static final String ISNOT_BABY = "baby/isnot_baby.mp3";
    public static final String PLEASE_PARENT_WEIGHT = "baby/please_parent_weight.mp3";
    public static final String PUTDOWN_BABY_AND_PARENT_WEIGHT = "baby/putdown_baby_and_parent_weight.mp3";
    public static final String WEIGHT_COMMON_WEIGHT_AGAIN = "baby/weight_common_weight_again.mp3";
    public static final String WEIGHT_SUCCESS_BABYIS = "baby/weight_success_babyis.mp3";
    public static final String WEIGHT_SUCCESS_DIFFERENT_TWICE = "baby/weight_success_different_twice.mp3";
    public static final String WEIGHT_SUCCESS_WEIGHT_IS = "baby/weight_success_weight_is.mp3";
    public static final String NO_WEIGHT = "baby/no_weight.mp3";

    public static final String BABY_N000 = "baby/b0.mp3";
    public static final String BABY_N001 = "baby/b1.mp3";
    public static final String BABY_N002 = "baby/b2.mp3";
    public static final String BABY_N003 = "baby/b3.mp3";
    public static final String BABY_N004 = "baby/b4.mp3";
    public static final String BABY_N005 = "baby/b5.mp3";
    public static final String BABY_N006 = "baby/b6.mp3";
    public static final String BABY_N007 = "baby/b7.mp3";
    public static final String BABY_N008 = "baby/b8.mp3";
    public static final String BABY_N009 = "baby/b9.mp3";
    public static final String BABY_N010 = "baby/b10.mp3";
    public static final String BABY_N0100 = "baby/b100.mp3";
    public static final String BABY_DIAN = "baby/bdian.mp3";
    public static final String BABY_JIN = "baby/bjin.mp3";
    public static final String BABY_KG = "baby/bkg.mp3";
    public static final String PLEASE_CARRY_BABY = "baby/please_carry_baby.mp3";

    /**
     * Holds 22 of the baby/ clips; NO_WEIGHT and PLEASE_CARRY_BABY are not included, so anything
     * that walks only this array leaves those two out.
     */
    public static String[] BABY_SOUNDS = new String[]{
            ISNOT_BABY, PLEASE_PARENT_WEIGHT, PUTDOWN_BABY_AND_PARENT_WEIGHT, WEIGHT_COMMON_WEIGHT_AGAIN, WEIGHT_SUCCESS_BABYIS,
            WEIGHT_SUCCESS_DIFFERENT_TWICE, WEIGHT_SUCCESS_WEIGHT_IS, BABY_N000, BABY_N001, BABY_N002, BABY_N003, BABY_N004,
            BABY_N005, BABY_N006, BABY_N007, BABY_N008, BABY_N009, BABY_N010, BABY_N0100, BABY_DIAN, BABY_JIN, BABY_KG
    };

    /**
     * Tokens, not asset paths: their values have no folder prefix or .mp3 suffix, which is what
     * sets them apart from real clips inside the sequence arrays.
     */
    public static final String P_ORDER = "placeholder_order";//现在的分组数
    public static final String P_ACTIONNAME = "placeholder_actionname";//动作名称
    public static final String P_GROUP_COUNT = "placeholder_group_count";//个数组  动作名称   一个组   22    时长,  或者 个数
    public static final String P_GROUP_NUM = "placeholder_group_num"; //B组  倒数报数报数
    public static final String P_COUNT = "placeholder_count";
    public static final String P_UNIT = "placeholder_unit";

    //预发条组数据结构
    public static String[] SOUND_PRE_MOTION = new String[]{
            P_ORDER, P_ACTIONNAME, TYPE_ONE_GROUP, P_COUNT, P_UNIT, TYPE_N003, TYPE_N002, TYPE_N001, TYPE_GO
    };
    //其他组第一个的结构
    public static String[] SOUND_GROUPS_FISRT_MOTION = new String[]{
            P_ORDER, P_ACTIONNAME, P_GROUP_COUNT, TYPE_GROUP, TYPE_ONE_GROUP, P_COUNT, P_UNIT, TYPE_N003, TYPE_N002, TYPE_N001, TYPE_GO
    };
    /**
     * Shortest sequence: a single P_GROUP_NUM slot then the countdown, with no order, action name
     * or count slot.
     */
    public static String[] SOUND_GROUPS_OTHER_MOTION = new String[]{
            P_GROUP_NUM, TYPE_N003, TYPE_N002, TYPE_N001, TYPE_GO
    };
    /**
     * Equal to SOUND_PRE_MOTION without its leading P_ORDER slot; SOUND_GROUPS_FIRST_MOTION_ACTION
     * relates to SOUND_GROUPS_FISRT_MOTION the same way, so keeping each pair in step needs edits
     * to both.
     */
    public static String[] SOUND_PRE_MOTION_ACTION = new String[]{
            P_ACTIONNAME, TYPE_ONE_GROUP, P_COUNT, P_UNIT, TYPE_N003, TYPE_N002, TYPE_N001, TYPE_GO
    };
    public static String[] SOUND_GROUPS_FIRST_MOTION_ACTION = new String[]{
            P_ACTIONNAME, P_GROUP_COUNT, TYPE_GROUP, TYPE_ONE_GROUP, P_COUNT, P_UNIT, TYPE_N003, TYPE_N002, TYPE_N001, TYPE_GO
    };

    public static final String INTENT_VIDEO_GETDATA = "intent_video_getdata";
    public static final String INTENT_VIDEO_GOTO_RESULT = "intent_video_goto_result";

    public static final long DURTIME = 500;
    public static final int T_WARMUP = 1;
    public static final int T_ANAEROBIC = 2;
    public static final int T_AEROBIC = 3;
    public static final int T_STRETCH = 4;
    /**
     * Not final: one static slot that any code can read and write, so it holds whatever the last
     * writer stored; it starts at 0, which equals TYPE_VIDEO_WEEKPLAN.
     */
    public static int video_type;
    public static final int TYPE_VIDEO_WEEKPLAN = 0x0;
    public static final int TYPE_VIDEO_TEST = 0x1;

    public static final int COUNTDOWN_NUM = 5;
}
