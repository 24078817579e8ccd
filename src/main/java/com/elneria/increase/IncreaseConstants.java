/*
 * Integer codes for scene, model and body-index values. The groups reuse the same small numbers,
 * so a value only has meaning alongside the parameter it is passed as.
 */
package com.elneria.increase;

public class IncreaseConstants {

    public static final int SCENE_WEIGHT_DETAILS = 0x1;
    public static final int SCENE_WEIGHT_ENTRY_COUNT = 0x2;

    //运动
    public static final int MODEL_SPORT = 0x1;
    //饮食
    public static final int MODEL_FOOD = 0x2;


    public static final int INDEX_BMR = 0x1;//基础代谢
    public static final int INDEX_WEIGHT = 0x2;//体重化
    public static final int INDEX_MUSCLE = 0x3;//肌肉
    public static final int INDEX_FAT = 0x4;//脂肪
    public static final int INDEX_INFAT = 0x5;//内脂
    /**
     * This has a separate value from INDEX_MUSCLE even though both carry the same label.
     */
    public static final int INDEX_STORE_MUSCLE = 0x6;//肌肉
    public static final int INDEX_STORE_PROTEIN = 0x7;//蛋白质
}
