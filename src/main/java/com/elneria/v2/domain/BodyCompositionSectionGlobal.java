/*
 * Static lookup tables that turn body-composition state codes into display labels, drawable
 * resource IDs and colours for each measure, plus device names and detail-screen images. A caller
 * passes a state code and the matching getter indexes the table. Most getters take a 1-based code
 * and subtract one, while getMainBg, getDevice and getSunImage index from zero. Left-image getters
 * choose between entries by a Boolean flag instead of a state. The tables and getters share no
 * other state.
 */
package com.elneria.v2.domain;

import android.graphics.Color;

import com.elneria.R;

public class BodyCompositionSectionGlobal {

	public final static String[] WEIGHT = { "偏低", "标准", "偏高" };// 体重
	/**
	 * All three entries are the same drawable, so getWeightStateImage returns one picture whatever
	 * the state; only the label from WEIGHT changes.
	 */
	public final static int[] WEIGHT_IMAGE = { R.drawable.s_chengfen_piansou,
		R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou };// 体重
	public final static int[] WEIGHT_LEFTIMAGE = {
		R.drawable.weight_leftimage_tizhong,
		R.drawable.weight_leftimage_tizhong,
		R.drawable.weight_leftimage_tizhong };// 体重
	public final static int[] WEIGHT_MARKEIMAGE = {
		R.drawable.weight_change_xiaolian,
		R.drawable.weight_change_xiaolian,
		R.drawable.weight_change_xiaolian };
	/**
	 * Five labels, so fat state codes run from 1 to 5, unlike the three-state measures below.
	 */
	public final static String[] FAT = { "瘦", "偏瘦", "标准", "偏胖", "胖" };// 脂肪率
	public final static int[] FAT_IMAGE = { R.drawable.s_chengfen_piansou,
		R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou,
		R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou };// 脂肪率
	/**
	 * Only two entries: getFatLeftImage reads index 0 when the flag is true and index 1 otherwise,
	 * so this table is indexed by the flag, not by the five fat states.
	 */
	public final static int[] FAT_LEFTIMAGE = {
		R.drawable.weight_leftimage_zhifang,
		R.drawable.weight_leftimage_zhifang };
	public final static int[] FAT_MARKEIMAGE = {
		R.drawable.weight_change_xiaolian,
		R.drawable.weight_change_xiaolian,
		R.drawable.weight_change_xiaolian,
		R.drawable.weight_change_xiaolian,
		R.drawable.weight_change_xiaolian };
	public final static String[] MUSCLE = { "不足", "标准", "优" };// 肌肉率
	public final static int[] MUSCLE_IMAGE = { R.drawable.s_chengfen_piansou,
		R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou, };
	public final static int[] MUSCLE_LEFTIMAGE = {
		R.drawable.weight_leftimage_jirou,
		R.drawable.weight_leftimage_jirou };
	public final static int[] MUSCLE_MARKEIMAGE = {
		R.drawable.weight_change_xiaolian,
		R.drawable.weight_change_xiaolian,
		R.drawable.weight_change_xiaolian };
	public final static String[] PROTEIN = { "不足", "标准", "优" };// 蛋白质
	public final static int[] PROTEIN_IMAGE = {
		R.drawable.s_chengfen_piansou,
		R.drawable.s_chengfen_piansou,
		R.drawable.s_chengfen_piansou };
	public final static int[] PROTEIN_LEFTIMAGE = {
		R.drawable.weight_leftimage_danbaizhi,
		R.drawable.weight_leftimage_danbaizhi };
	public final static int[] PROTEIN_MARKEIMAGE = {
		R.drawable.weight_change_xiaolian,
		R.drawable.weight_change_xiaolian,
		R.drawable.weight_change_xiaolian };

	public final static String[] BONE = { "不足", "标准", "优" }; // 骨量
	public final static int[] BONE_IMAGE = { R.drawable.s_chengfen_piansou,
		R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou, };
	public final static int[] BONE_LEFTIMAGE = {
		R.drawable.weight_leftimage_guliang,
		R.drawable.weight_leftimage_guliang };
	public final static int[] BONE_MARKEIMAGE = {
		R.drawable.weight_change_xiaolian,
		R.drawable.weight_change_xiaolian,
		R.drawable.weight_change_xiaolian };
	/**
	 * Unlike the other three-state tables, the standard label comes first and higher codes are
	 * progressively worse, so code 1 is the standard visceral-fat state.
	 */
	public final static String[] INFAT = { "标准", "警惕", "危险" }; // 内脏脂肪
	public final static int[] INFAT_IMAGE = { R.drawable.s_chengfen_piansou,
		R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou, };
	public final static int[] INFAT_LEFTIMAGE = {
		R.drawable.weight_leftimage_neizhang,
		R.drawable.weight_leftimage_neizhang };
	public final static int[] INFAT_MARKEIMAGE = {
		R.drawable.weight_change_xiaolian,
		R.drawable.weight_change_xiaolian,
		R.drawable.weight_change_xiaolian };
	public final static String[] WATER = { "不足", "标准", "优" }; // 水分
	public final static int[] WATER_IMAGE = { R.drawable.s_chengfen_piansou,
		R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou, };
	public final static int[] WATER_LEFTIMAGE = {
		R.drawable.weight_leftimage_shuifen,
		R.drawable.weight_leftimage_shuifen };
	public final static int[] WATER_MARKEIMAGE = {
		R.drawable.weight_change_xiaolian,
		R.drawable.weight_change_xiaolian,
		R.drawable.weight_change_xiaolian
	};

	/**
	 * Four BMI labels; BMI_IMAGE, BMI_MARKEIMAGE, BMI_COLOR and BMI_KUANG each hold four entries
	 * in the same order, so a BMI state code from 1 to 4 selects a matching label, image, colour
	 * and BMI_KUANG entry.
	 */
	public final static String[] BMI = { "偏瘦", "标准", "超重", "重度肥胖" }; // bmi

	public final static int[] BMI_IMAGE = { R.drawable.s_chengfen_piansou,
		R.drawable.s_chengfen_piansou, R.drawable.s_chengfen_piansou,
		R.drawable.s_chengfen_piansou, };
	public final static int[] BMI_LEFTIMAGE = { R.drawable.goal_change_guide,
		R.drawable.goal_change_guide };
	public final static int[] BMI_MARKEIMAGE = {
		R.drawable.weight_change_xiaolian,
		R.drawable.weight_change_xiaolian,
		R.drawable.weight_change_xiaolian,
		R.drawable.weight_change_xiaolian
	};
	/**
	 * Colours are parsed from hex RGB strings when the class is initialised; Color.parseColor
	 * yields an opaque ARGB int, one per BMI state.
	 */
	public final static int[] BMI_COLOR = {
			Color.parseColor("#79ffee"),
			Color.parseColor("#8cff79"),
			Color.parseColor("#ffc258"),
			Color.parseColor("#ff6e6e")
	};
	public final static int[] BMI_KUANG = {
			R.drawable.weight_change_xiaolian,
			R.drawable.weight_change_xiaolian,
			R.drawable.weight_change_xiaolian,
			R.drawable.weight_change_xiaolian
	};

	/**
	 * BMR has only two states, so getBmrStateName and getBmrStateImage accept codes 1 and 2.
	 */
	public final static String[] BMR = { "已达标", "未达标" };// 基础代谢

	public final static int[] BMR_IMAGE = { R.drawable.s_chengfen_piansou,
		R.drawable.s_chengfen_piansou };
	public final static int[] BMR_LEFTIMAGE = {
		R.drawable.weight_leftimage_daixie,
		R.drawable.weight_leftimage_daixie };// 基础代谢
	/**
	 * Returns the placeholder label when device is -1 or past the end of DEVICE; otherwise device
	 * is a 0-based index, so getDevice(2) returns "S2".
	 */
	public static String getDevice(int device) {
		return device == -1 || device >= DEVICE.length ? "未选" : DEVICE[device];
	}

	/**
	 * State codes are 1-based: state 1 gives WEIGHT[0] and state 3 gives WEIGHT[2], while 0 or 4
	 * throws ArrayIndexOutOfBoundsException. The other StateName, StateImage and Marke getters
	 * below follow the same rule against their own table lengths.
	 */
	public static String getWeightStateName(int state) {
		return WEIGHT[state - 1];
	}

	public final static int[] MAIN_BG = {
			R.drawable.yindao1_off,
			R.drawable.yindao2_off,
			R.drawable.yindao3_off,
			R.drawable.yindao4_off };

	/**
	 * Unlike the state getters, this index is 0-based: states 0 to 3 select one of the four
	 * backgrounds directly.
	 */
	public static int getMainBg(int state) {
		return MAIN_BG[state];
	}

	public static int getWeightStateImage(int state) {
		return WEIGHT_IMAGE[state - 1];
	}

	/**
	 * With isM true the result is always WEIGHT_LEFTIMAGE[2]; otherwise koreaSartPositon 1 gives
	 * index 0 and any other value gives index 1, so every int maps to a valid entry. Unboxing a
	 * null isM throws NullPointerException.
	 */
	public static int getWeightLeftImage(Boolean isM, int koreaSartPositon) {
		int a = 0;

		if (isM) {
			a = WEIGHT_LEFTIMAGE[2];
		} else {
			if (koreaSartPositon == 1) {
				a = WEIGHT_LEFTIMAGE[0];
			} else {
				a = WEIGHT_LEFTIMAGE[1];
			}

		}
		return a;
	}

	/**
	 * Takes a 1-based position, so values 1 to 3 are accepted.
	 */
	public static int getWeightMrakeImage(int koreaSartPositon) {
		return WEIGHT_MARKEIMAGE[koreaSartPositon - 1];
	}

	public static String getFatStateName(int state) {
		return FAT[state - 1];
	}

	public static int getFatStateImage(int state) {
		return FAT_IMAGE[state - 1];
	}

	/**
	 * True selects index 0 and false index 1; every other LeftImage getter except
	 * getWeightLeftImage uses the same two-entry pattern.
	 */
	public static int getFatLeftImage(Boolean isM) {
		return isM ? FAT_LEFTIMAGE[0] : FAT_LEFTIMAGE[1];
	}

	/**
	 * Indexed by the 1-based fat state, so values 1 to 5 are valid.
	 */
	public static int getFatMarkeImage(int state) {
		return FAT_MARKEIMAGE[state - 1];
	}

	public static String getMuscleStateName(int state) {
		return MUSCLE[state - 1];
	}

	public static int getMuscleStateImage(int state) {
		return MUSCLE_IMAGE[state - 1];
	}

	public static int getMuscleLeftImage(Boolean isM) {
		return isM ? MUSCLE_LEFTIMAGE[0] : MUSCLE_LEFTIMAGE[1];
	}

	public static int getMuscleMarkeImage(int state) {
		return MUSCLE_MARKEIMAGE[state - 1];
	}

	public static String getWaterStateName(int state) {
		return WATER[state - 1];
	}

	public static int getWaterStateImage(int state) {
		return WATER_IMAGE[state - 1];
	}

	public static int getWaterLeftImage(Boolean isM) {
		return isM ? WATER_LEFTIMAGE[0] : WATER_LEFTIMAGE[1];
	}

	public static int getWaterMarkeImage(int state) {
		return WATER_MARKEIMAGE[state - 1];
	}

	public static String getBoneStateName(int state) {
		return BONE[state - 1];
	}

	public static int getBoneStateImage(int state) {
		return BONE_IMAGE[state - 1];
	}

	public static int getBoneLeftImage(Boolean isM) {
		return isM ? BONE_LEFTIMAGE[0] : BONE_LEFTIMAGE[1];
	}

	public static int getBoneMarkeImage(int state) {
		return BONE_MARKEIMAGE[state - 1];
	}

	public static String getInfatStateName(int state) {
		return INFAT[state - 1];
	}

	public static int getInfatStateImage(int state) {
		return INFAT_IMAGE[state - 1];
	}

	public static int getInfatLeftImage(Boolean isM) {
		return isM ? INFAT_LEFTIMAGE[0] : INFAT_LEFTIMAGE[1];
	}

	public static int getInfatMarkeImage(int state) {
		return INFAT_MARKEIMAGE[state - 1];
	}

	public static String getProteinStateName(int state) {
		return PROTEIN[state - 1];
	}

	public static int getProteinStateImage(int state) {
		return PROTEIN_IMAGE[state - 1];
	}

	public static int getProteinLeftImage(Boolean isM) {
		return isM ? PROTEIN_LEFTIMAGE[0] : PROTEIN_LEFTIMAGE[1];
	}

	public static int getProteinMarkeImage(int state) {
		return PROTEIN_MARKEIMAGE[state - 1];
	}

	public static String getBMIStateName(int state) {
		return BMI[state - 1];
	}

	public static int getBMIStateImage(int state) {
		return BMI_IMAGE[state - 1];
	}

	public static int getBMILeftImage(Boolean isM) {
		return isM ? BMI_LEFTIMAGE[0] : BMI_LEFTIMAGE[1];
	}

	public static int getBMIMarkeImage(int state) {
		return BMI_MARKEIMAGE[state - 1];
	}

	/**
	 * State 2 yields the colour parsed from the second hex string; codes 1 to 4 line up with the
	 * BMI labels.
	 */
	public static int getBMIMarkeColor(int state) {
		return BMI_COLOR[state - 1];
	}

	public static int getBMIMarkekunag(int state) {
		return BMI_KUANG[state - 1];
	}

	public static String getBmrStateName(int state) {
		return BMR[state - 1];
	}

	public static int getBmrStateImage(int state) {
		return BMR_IMAGE[state - 1];
	}

	public static int getBmrLeftImage(Boolean isM) {
		return isM ? BMR_LEFTIMAGE[0] : BMR_LEFTIMAGE[1];
	}

	/**
	 * Nine names indexed from 0 by getDevice; several indices share a label, so a name alone does
	 * not identify its index.
	 */
	public final static String[] DEVICE = { "还未拥有智能体脂秤", "Latin", "S2", "S1",
		"Latin", "Latin", "C1", "CC", "S3" };

	/**
	 * Twenty-one entries read by getHengTiaoImage with a 1-based state; consecutive states often
	 * share a drawable, for example states 10 to 12 all give image4.
	 */
	public final static int[] HENGTIAO = {
		R.drawable.weight_detail_hengtiao_image1,
		R.drawable.weight_detail_hengtiao_image1,
		R.drawable.weight_detail_hengtiao_image2,
		R.drawable.weight_detail_hengtiao_image2,
		R.drawable.weight_detail_hengtiao_image1,
		R.drawable.weight_detail_hengtiao_image1,
		R.drawable.weight_detail_hengtiao_image1,
		R.drawable.weight_detail_hengtiao_image2,
		R.drawable.weight_detail_hengtiao_image2,
		R.drawable.weight_detail_hengtiao_image4,
		R.drawable.weight_detail_hengtiao_image4,
		R.drawable.weight_detail_hengtiao_image4,
		R.drawable.weight_detail_hengtiao_image3,
		R.drawable.weight_detail_hengtiao_image5,
		R.drawable.weight_detail_hengtiao_image5,
		R.drawable.weight_detail_hengtiao_image5,
		R.drawable.weight_detail_hengtiao_image7,
		R.drawable.weight_detail_hengtiao_image7,
		R.drawable.weight_detail_hengtiao_image6,
		R.drawable.weight_detail_hengtiao_image4,
		R.drawable.weight_detail_hengtiao_image4,
	};

	/**
	 * Zero-based: types 0 to 4 index SUN_ANDYULIANG directly and any type above 4 falls back to
	 * index 0, so getSunImage(7) returns the first icon.
	 */
	public static int getSunImage(int type) {
		if (type > 4)
			type = 0;
		return SUN_ANDYULIANG[type];
	}

	/**
	 * Six faces read by getBiaoQingImage, so states 0 to 6 are accepted.
	 */
	public final static int[] BIAOQING_IMAGE = {
		R.drawable.weight_detail_lian1,
		R.drawable.weight_detail_lian2,
		R.drawable.weight_detail_lian3,
		R.drawable.weight_detail_lian4,
		R.drawable.weight_detail_lian5,
		R.drawable.weight_detail_lian6,
	};
	public final static int[] SUN_ANDYULIANG = {
		R.drawable.weight_left_icon1,
		R.drawable.weight_left_icon2,
		R.drawable.weight_left_icon3,
		R.drawable.weight_left_icon4,
		R.drawable.weight_left_icon5,
	};

	/**
	 * State 0 is treated as 1, so 0 and 1 both return HENGTIAO[0]; state 3 returns HENGTIAO[2],
	 * the image2 drawable, and valid input runs from 0 to 21.
	 */
	public static int getHengTiaoImage(int state) {
		if (state == 0) {
			state = 1;
		}
		return HENGTIAO[state - 1];
	}

	public static int getBiaoQingImage(int state) {
		if (state == 0) {
			state = 1;
		}
		return BIAOQING_IMAGE[state - 1];
	}

	public final static int[] WEIGHT_STATE = { R.drawable.weight_anquan,
		R.drawable.weight_zhuyi, R.drawable.weight_weixian, };

	/**
	 * State 0 is promoted to 1 and gives the first of the three images; states 1 to 3 map to
	 * indices 0 to 2.
	 */
	public static int getStateImage(int state) {
		if (state == 0) {
			state = 1;
		}
		return WEIGHT_STATE[state - 1];
	}
}
