/*
 * Static lookup tables map a body-composition state number to Android resource ids (strings,
 * drawables, color resources) or to parsed color values, and static getters turn a state into an
 * array index. Most getters take a one-based state and subtract one. getStateImage,
 * getHealthRiskStateColor, getBMIStateColor and getBiaoQingImage first treat 0 as 1, while
 * getMainBg and getBodyVitalityBiaoQingImage index with a zero-based value. Left-image getters
 * choose an entry by a Boolean sex flag instead of the state. The class keeps no mutable state:
 * every field is a public static final array built when the class is initialized, and the name
 * getters resolve their string ids through Context.getString.
 */
package com.elneria.model.weight;

import android.content.Context;
import android.graphics.Color;

import com.elneria.R;

public class BodyCompositionSectionGlobal {

    /**
     * The arrays in each group (NAME, _IMAGE, _LEFTIMAGE, _MARKEIMAGE) are read by state - 1, so
     * the WEIGHT group serves states 1..3. Adding a state means lengthening every array of that
     * group that its getters index by state.
     */
    public static final int[] WEIGHT = { R.string.weight_info, R.string.weight_info1, R.string.weight_info2 };
    public static final int[] WEIGHT_IMAGE = { R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou };
    public static final int[] WEIGHT_LEFTIMAGE = { R.drawable.weight_leftimage_tizhong, R.drawable.weight_leftimage_tizhong, R.drawable.weight_leftimage_tizhong };
    public static final int[] WEIGHT_MARKEIMAGE = { R.drawable.weight_change_xiaolian, R.drawable.weight_change_xiaolian, R.drawable.weight_change_xiaolian };

    /**
     * FAT is the largest group, with five states (1..5) for its name, image and mark arrays.
     */
    public static final int[] FAT = { R.string.fat_info, R.string.fat_info1, R.string.fat_info2, R.string.fat_info3, R.string.fat_info4 };
    public static final int[] FAT_IMAGE = { R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou };
    /**
     * The two-entry _LEFTIMAGE arrays are indexed by sex rather than state: entry 0 when the flag
     * is true, entry 1 otherwise.
     */
    public static final int[] FAT_LEFTIMAGE = { R.drawable.weight_leftimage_zhifang, R.drawable.weight_leftimage_zhifang };
    public static final int[] FAT_MARKEIMAGE = { R.drawable.weight_change_xiaolian, R.drawable.weight_change_xiaolian, R.drawable.weight_change_xiaolian, R.drawable.weight_change_xiaolian, R.drawable.weight_change_xiaolian };

    public static final int[] MUSCLE = { R.string.muscle_info, R.string.muscle_info1, R.string.muscle_info2 };
    public static final int[] MUSCLE_IMAGE = { R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou };
    public static final int[] MUSCLE_LEFTIMAGE = { R.drawable.weight_leftimage_jirou, R.drawable.weight_leftimage_jirou };
    public static final int[] MUSCLE_MARKEIMAGE = { R.drawable.weight_change_xiaolian, R.drawable.weight_change_xiaolian, R.drawable.weight_change_xiaolian };

    public static final int[] PROTEIN = { R.string.protein_info, R.string.protein_info1, R.string.protein_info2 };
    public static final int[] PROTEIN_IMAGE = { R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou };
    public static final int[] PROTEIN_LEFTIMAGE = { R.drawable.weight_leftimage_danbaizhi, R.drawable.weight_leftimage_danbaizhi };
    public static final int[] PROTEIN_MARKEIMAGE = { R.drawable.weight_change_xiaolian, R.drawable.weight_change_xiaolian, R.drawable.weight_change_xiaolian };

    public static final int[] BONE = { R.string.bone_info, R.string.bone_info1, R.string.bone_info2 };
    public static final int[] BONE_IMAGE = { R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou };
    public static final int[] BONE_LEFTIMAGE = { R.drawable.weight_leftimage_guliang, R.drawable.weight_leftimage_guliang };
    public static final int[] BONE_MARKEIMAGE = { R.drawable.weight_change_xiaolian, R.drawable.weight_change_xiaolian, R.drawable.weight_change_xiaolian };

    public static final int[] INFAT = { R.string.infat_info, R.string.infat_info1, R.string.infat_info2 };
    public static final int[] INFAT_IMAGE = { R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou };
    public static final int[] INFAT_LEFTIMAGE = { R.drawable.weight_leftimage_neizhang, R.drawable.weight_leftimage_neizhang };
    public static final int[] INFAT_MARKEIMAGE = { R.drawable.weight_change_xiaolian, R.drawable.weight_change_xiaolian, R.drawable.weight_change_xiaolian };

    public static final int[] HEALTH = { R.string.health_info, R.string.health_info1, R.string.health_info2,R.string.health_info3 };
    public static final int[] HEALTH_IMAGE = { R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou };
    public static final int[] HEALTH_MARKEIMAGE = { R.drawable.weight_change_xiaolian, R.drawable.weight_change_xiaolian, R.drawable.weight_change_xiaolian };

    public static final int[] WATER = { R.string.water_info, R.string.water_info1, R.string.water_info2 };
    public static final int[] WATER_IMAGE = { R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou };
    public static final int[] WATER_LEFTIMAGE = { R.drawable.weight_leftimage_shuifen, R.drawable.weight_leftimage_shuifen };
    public static final int[] WATER_MARKEIMAGE = { R.drawable.weight_change_xiaolian, R.drawable.weight_change_xiaolian, R.drawable.weight_change_xiaolian };

    /**
     * BMI names, images, mark images, colors and BMI_KUANG all hold four entries, so BMI states
     * run 1..4.
     */
    public static final int[] BMI = { R.string.bmi_info, R.string.bmi_info1, R.string.bmi_info2, R.string.bmi_info3 };
    public static final int[] BMI_IMAGE = { R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou };
    public static final int[] BMI_LEFTIMAGE = { R.drawable.goal_change_guide, R.drawable.goal_change_guide };

    public static final int[] MUSCLE_LEVEL = { R.string.muscle_quality_info, R.string.muscle_quality_info1, R.string.muscle_quality_info2, R.string.muscle_quality_info3 };
    public static final int[] HEARTRATE_LEVEL = { R.string.note, R.string.normal, R.string.note};
    public static final int[] BMI_MARKEIMAGE = {R.drawable.weight_change_xiaolian, R.drawable.weight_change_xiaolian, R.drawable.weight_change_xiaolian, R.drawable.weight_change_xiaolian };
    /**
     * Color.parseColor runs once, during class initialization, and yields ARGB ints rather than
     * resource ids. A malformed string would throw IllegalArgumentException and fail
     * initialization of the whole class.
     */
    public static final int[] BMI_COLOR = { Color.parseColor("#79ffee"), Color.parseColor("#8cff79"), Color.parseColor("#ffc258"), Color.parseColor("#ff6e6e") };
    public static final int[] BMI_KUANG={R.drawable.weight_change_xiaolian,R.drawable.weight_change_xiaolian,R.drawable.weight_change_xiaolian,R.drawable.weight_change_xiaolian};

    /**
     * BMR has only two entries, so its getters accept states 1 and 2.
     */
    public static final int[] BMR = { R.string.bmr_info, R.string.bmr_info1 };
    public static final int[] BMR_IMAGE = { R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou };
    public static final int[] BMR_LEFTIMAGE = { R.drawable.weight_leftimage_daixie, R.drawable.weight_leftimage_daixie };
    
    public static final int[] MUSCLEQUALITY = { R.string.muscle_quality_info, R.string.muscle_quality_info1, R.string.muscle_quality_info2,R.string.muscle_quality_info3};
    public static final int[] MUSCLEQUALITY_LEFTIMAGE = { R.drawable.weight_leftimage_muscle_mass, R.drawable.weight_leftimage_muscle_mass };
    
    /**
     * getMainBg indexes this array directly, so valid states are 0..3.
     */
    public static final int[] MAIN_BG = { R.drawable.yindao1, R.drawable.yindao2, R.drawable.yindao3, R.drawable.yindao4 };
    
    /**
     * Read by getStateImage with states 1..3, where state 0 is treated as 1.
     */
    public static final int[] WEIGHT_STATE = { R.drawable.shape_weight_standard_bg, R.drawable.shape_weight_careful_bg, R.drawable.shape_weight_danger_bg };

	/**
	 * These are R.color resource ids, not resolved colors, so callers must resolve them through
	 * resources before drawing. HEALTH_RISK_STATE and BMI_STATE both take states 1..4.
	 */
	public static final int[] HEALTH_RISK_STATE = { R.color.health_risk_index_lower,R.color.health_risk_index_normal,R.color.health_risk_index_vigilant, R.color.health_risk_index_danger};
	
	public static final int[] BMI_STATE = {R.color.bmi_state_lower, R.color.bmi_state_normal, R.color.bmi_state_over_weight, R.color.bmi_state_serious_fat};

	/**
	 * Six faces for one-based states 1..6, read by getBiaoQingImage.
	 */
	public static final int[] BIAOQING_IMAGE = {R.drawable.weight_detail_lian1,R.drawable.weight_detail_lian2,R.drawable.weight_detail_lian3,R.drawable.weight_detail_lian4,R.drawable.weight_detail_lian5,R.drawable.weight_detail_lian6};

	/**
	 * Five faces with lian2 left out, read zero-based by getBodyVitalityBiaoQingImage.
	 */
	public static final int[] BODY_VITALITY_BIAOQING_IMAGE = {R.drawable.weight_detail_lian1,R.drawable.weight_detail_lian3,R.drawable.weight_detail_lian4,R.drawable.weight_detail_lian5,R.drawable.weight_detail_lian6};

	/**
	 * State 0 and state 1 give the same background. For example, state 2 reads index 1,
	 * shape_weight_careful_bg. Any value outside 0..3 throws ArrayIndexOutOfBoundsException.
	 */
	public static int getStateImage(int state) {
    	if(state==0){
    		state=1;
    	}
        return WEIGHT_STATE[state-1];
    }

	/**
	 * State 0 is clamped to 1, so states 0..4 are valid. For example, 0 and 1 both return
	 * health_risk_index_lower.
	 */
	public static int getHealthRiskStateColor(int index){
		int position = index;
		if(index == 0){
			position = 1;
		}
		return HEALTH_RISK_STATE[position - 1];
	}

	/**
	 * The same clamp as getHealthRiskStateColor: 0 and 1 both give bmi_state_lower, and 4 gives
	 * bmi_state_serious_fat.
	 */
	public static int getBMIStateColor(int index){
		int position = index;
		if(index == 0){
			position = 1;
		}
		return BMI_STATE[position -1];
	}

	/**
	 * 表情图片
	 */
	public static int getBiaoQingImage(int state) {
		// The clamp lets state 0 share the first face. State 6 reads index 5, weight_detail_lian6.
		int stateNew=state;
		if(state==0){
			stateNew=1;
		}
		return BIAOQING_IMAGE[stateNew-1];
	}
	/**
	 * There is no minus one here. For example, state 1 returns weight_detail_lian3, because lian2
	 * is absent from this array. Only states 0..4 are in range.
	 */
	public static int getBodyVitalityBiaoQingImage(int state) {
		return BODY_VITALITY_BIAOQING_IMAGE[state];
	}
	/**
	 * There is no zero clamp, so state 0 gives index -1 and throws. States run 1..3.
	 */
	public static String getWeightStateName(final Context context, final int state) {
        return context.getString(WEIGHT[state - 1]);
    }
    /**
     * Zero-based: state 0 returns yindao1 and state 3 returns yindao4.
     */
    public static int getMainBg(int state) {
        return MAIN_BG[state];
    }
    public static int getWeightStateImage(int state) {
        return WEIGHT_IMAGE[state - 1];
    }
    /**
     * Unlike the other left-image getters, this one also reads the state. When sex is true it
     * always returns index 2. Otherwise state 1 gives index 0 and any other state gives index 1. A
     * null Boolean throws NullPointerException when unboxed.
     */
    public static int getWeightLeftImage(Boolean sex, int state) {
        if (sex) {
            return WEIGHT_LEFTIMAGE[2];
        } else {
            return state == 1 ? WEIGHT_LEFTIMAGE[0] : WEIGHT_LEFTIMAGE[1];
        }
    }

    /**
     * States 1..3, matching WEIGHT.
     */
    public static int getWeightMrakeImage(int state) {
        return WEIGHT_MARKEIMAGE[state - 1];
    }

    /**
     * States 1..5, matching the five FAT names.
     */
    public static String getFatStateName(final Context context, int state) {
        return context.getString(FAT[state - 1]);
    }
    public static int getFatStateImage(int state) {
        return FAT_IMAGE[state - 1];
    }
    /**
     * A null sex throws NullPointerException when unboxed, as in every Boolean left-image getter
     * here.
     */
    public static int getFatLeftImage(Boolean sex) {
        return sex ? FAT_LEFTIMAGE[0] : FAT_LEFTIMAGE[1];
    }
    public static int getFatMarkeImage(int state) {
        return FAT_MARKEIMAGE[state - 1];
    }
    
    /**
     * Muscle getters take states 1..3.
     */
    public static String getMuscleStateName(final Context context, int state) {
        return context.getString(MUSCLE[state - 1]);
    }
    public static int getMuscleStateImage(int state) {
        return MUSCLE_IMAGE[state - 1];
    }
    public static int getMuscleLeftImage(Boolean sex) {
        return sex ? MUSCLE_LEFTIMAGE[0] : MUSCLE_LEFTIMAGE[1];
    }
    public static int getMuscleMarkeImage(int state) {
        return MUSCLE_MARKEIMAGE[state - 1];
    }
    
    /**
     * Water getters take states 1..3, like the muscle and bone groups.
     */
    public static String getWaterStateName(final Context context, int state) {
        return context.getString(WATER[state - 1]);
    }
    public static int getWaterStateImage(int state) {
        return WATER_IMAGE[state - 1];
    }
    public static int getWaterLeftImage(Boolean sex) {
        return sex ? WATER_LEFTIMAGE[0] : WATER_LEFTIMAGE[1];
    }
    public static int getWaterMarkeImage(int state) {
        return WATER_MARKEIMAGE[state - 1];
    }

    /**
     * Bone getters take states 1..3.
     */
    public static String getBoneStateName(final Context context, int state) {
        return context.getString(BONE[state - 1]);
    }
    public static int getBoneStateImage(int state) {
        return BONE_IMAGE[state - 1];
    }
    public static int getBoneLeftImage(Boolean sex) {
        return sex ? BONE_LEFTIMAGE[0] : BONE_LEFTIMAGE[1];
    }
    public static int getBoneMarkeImage(int state) {
        return BONE_MARKEIMAGE[state - 1];
    }

    /**
     * Infat name, image and mark getters take states 1..3.
     */
    public static String getInfatStateName(final Context context, int state) {
        return context.getString(INFAT[state - 1]);
    }
    public static int getInfatStateImage(int state) {
        return INFAT_IMAGE[state - 1];
    }
    public static int getInfatLeftImage(Boolean sex) {
        return sex ? INFAT_LEFTIMAGE[0] : INFAT_LEFTIMAGE[1];
    }
    /**
     * Reads the two-entry MUSCLEQUALITY_LEFTIMAGE: index 0 for true, index 1 otherwise.
     */
    public static int getMuscleQualityLeftImage(Boolean sex) {
        return sex?MUSCLEQUALITY_LEFTIMAGE[0]:MUSCLEQUALITY_LEFTIMAGE[1];
    }
    public static int getInfatMarkeImage(int state) {
        return INFAT_MARKEIMAGE[state - 1];
    }
    
    public static String getProteinStateName(final Context context, int state) {
        return context.getString(PROTEIN[state - 1]);
    }
    /**
     * MUSCLE_LEVEL holds the same four strings as MUSCLEQUALITY, so states run 1..4.
     */
    public static String getMuscleLevelStateName(final Context context, int state){
    	return context.getString(MUSCLE_LEVEL[state-1]);
    }
    /**
     * Protein getters take states 1..3.
     */
    public static int getProteinStateImage(int state) {
        return PROTEIN_IMAGE[state - 1];
    }
    public static int getProteinLeftImage(Boolean sex) {
        return sex ? PROTEIN_LEFTIMAGE[0] : PROTEIN_LEFTIMAGE[1];
    }
    public static int getProteinMarkeImage(int state) {
        return PROTEIN_MARKEIMAGE[state - 1];
    }

    /**
     * BMI getters take states 1..4.
     */
    public static String getBMIStateName(final Context context, int state) {
        return context.getString(BMI[state - 1]);
    }
    public static int getBMIStateImage(int state) {
        return BMI_IMAGE[state - 1];
    }
    public static int getBMILeftImage(Boolean sex) {
        return sex ? BMI_LEFTIMAGE[0] : BMI_LEFTIMAGE[1];
    }
    public static int getBMIMarkeImage(int state) {
        return BMI_MARKEIMAGE[state - 1];
    }
    /**
     * Returns a parsed ARGB value, not a resource id, so it can be used directly wherever a color
     * int is expected. For example, state 2 reads index 1.
     */
    public static int getBMIMarkeColor(int state){
    	return BMI_COLOR[state - 1];
    }
    /**
     * States 1..4 index the four BMI_KUANG drawables.
     */
    public static int getBMIMarkekunag(int state){
    	return BMI_KUANG[state-1];
    }
    
    /**
     * Only states 1 and 2 exist here. State 3 throws ArrayIndexOutOfBoundsException.
     */
    public static String getBmrStateName(final Context context, int state) {
        return context.getString(BMR[state-1]);
    }
    public static int getBmrStateImage(int state) {
        return BMR_IMAGE[state-1];
    }
    /**
     * Picks index 0 of BMR_LEFTIMAGE for true and index 1 otherwise.
     */
    public static int getBmrLeftImage(Boolean sex) {
        return sex ? BMR_LEFTIMAGE[0] : BMR_LEFTIMAGE[1];
    }
}
