/*
 * Turns a body-composition key from "w2" to "w14" into one of three pieces of display data: the
 * formatted value text with its unit, a drawable id, or a localized label. The three lookups
 * switch over the same key set, so one key gives a matching value, icon and label. Values come
 * from BodyIndexEntity getters, ModUtils.caclutSaveOnePoint or the shared formatter. w13 and w14
 * instead delegate to ReportDirect scoring and body-type judgment for the given role. No state is
 * kept except the shared DecimalFormat.
 */
package com.elneria.utils;

import android.content.res.Resources;

import com.elneria.R;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.BodyTypeArray;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.arithmetic.ReportDirect;

import java.text.DecimalFormat;

public class WeighUtils {
	/**
	 * Pattern "0.#" keeps at most one fraction digit and drops a trailing zero, so 1234.56f prints
	 * "1234.6" and 8.0f prints "8"; one instance is shared by every formatValue call.
	 */
	private static DecimalFormat format = new DecimalFormat("0.#");

	/**
	 * Builds the text for one key and appends a unit suffix where the case adds one. A key outside
	 * w2–w14 matches no case and yields an empty string. A null key throws NullPointerException
	 * from the String switch.
	 */
	public static String getWeighValue(RoleEntity role, String key, BodyIndexEntity indexEntity) {
		StringBuilder sb = new StringBuilder();
		switch (key) {
			case "w2":
				sb.append(ModUtils.caclutSaveOnePoint(indexEntity.getBody_fat()));
				sb.append("%");
				break;
			case "w3":
				sb.append(formatValue(indexEntity.getInfat()));
				break;
			case "w4":
				sb.append(formatValue(indexEntity.getBmr()));
				sb.append("kcal");
				break;
			case "w5":
				sb.append(ModUtils.caclutSaveOnePoint(indexEntity.getMuscle_race()));
				sb.append("%");
				break;
			case "w6":
				sb.append(ModUtils.caclutSaveOnePoint( indexEntity.getWater_race()));
				sb.append("%");
				break;
			case "w7":
				sb.append(ModUtils.caclutSaveOnePoint(indexEntity.getProtein_race()));
				sb.append("%");
				break;
			case "w8":
				sb.append(ModUtils.caclutSaveOnePoint(indexEntity.getBone_mass()));
				sb.append("kg");
				break;
			case "w9":
				sb.append(ModUtils.caclutSaveOnePoint(indexEntity.getBmi()));
				break;
			case "w10":
				sb.append(formatValue(indexEntity.getBody_age()));
				break;
			case "w11":
				// Weight times the percentage over 100: weight 70 and muscle_race 40 give 28
				// before formatting, then "kg" is appended.
				sb.append(ModUtils.caclutSaveOnePoint(indexEntity.getWeight()*indexEntity.getMuscle_race()/100));
				sb.append("kg");
				break;
			case "w12":
				sb.append(ModUtils.caclutSaveOnePoint(indexEntity.getWeight()*indexEntity.getBody_fat()/100));
				sb.append("kg");
				break;
			case "w13":
				// The score list is only requested when body_fat is positive; otherwise 0 is
				// shown. The first element is truncated to int, so 87.9 prints "87".
				sb.append((indexEntity.getBody_fat() > 0) ? (int)ReportDirect.getScoreList(role,indexEntity)[0] : 0);
				break;
			case "w14":
				// The body-type code from ReportDirect is turned into text together with the
				// role's sex and age.
				int att = ReportDirect.JudgeBodyType(role, indexEntity);
                sb.append(BodyTypeArray.getBodyTypeStrInner(att, role.getSex(), role.getAge()));
				break;
		}
		return sb.toString();
	}

	public static String formatValue(float input){
		return format.format(input);
	}

	/**
	 * Returns 0 when the key is not one of w2–w14, so callers get no drawable for unknown keys.
	 */
	public static int getWeighIcon(String key){
		int res = 0;
		switch (key) {
			case "w2":
				res = R.drawable.icon_weight_fat;
				break;
			case "w3":
				res =  R.drawable.icon_weight_nzzf;
				break;
			case "w4":
				res = R.drawable.icon_weight_jcdx;
				break;
			case "w5":
				res = R.drawable.icon_weight_jr;
				break;
			case "w6":
				res = R.drawable.icon_weight_sf;
				break;
			case "w7":
				res = R.drawable.icon_weight_dbz;
				break;
			case "w8":
				res = R.drawable.icon_weight_gl;
				break;
			case "w9":
				res = R.drawable.icon_weight_bmi;
				break;
			case "w10":
				res = R.drawable.icon_weight_stnl;
				break;
			case "w11":
				res = R.drawable.icon_weight_jr_zl;
				break;
			case "w12":
				res = R.drawable.icon_weight_fat_zl;
				break;
			case "w13":
				res = R.drawable.icon_weight_stdf;
				break;
			case "w14":
				res = R.drawable.icon_weight_stlx;
				break;
		}
		return res;
	}

	/**
	 * Label counterpart of getWeighIcon over the same keys; unknown keys give an empty string.
	 */
	public static String getWeighKey(Resources res, String key) {
		String selStr = "";
		switch (key) {
		case "w2":
			selStr = res.getString(R.string.third_fat);
			break;
		case "w3":
			selStr = res.getString(R.string.third_nzzf);
			break;
		case "w4":
			selStr = res.getString(R.string.third_jcdx);
			break;
		case "w5":
			selStr = res.getString(R.string.third_jr);
			break;
		case "w6":
			selStr = res.getString(R.string.third_sf);
			break;
		case "w7":
			selStr = res.getString(R.string.third_dbz);
			break;
		case "w8":
			selStr = res.getString(R.string.third_gl);
			break;
		case "w9":
			selStr = res.getString(R.string.third_bmi);
			break;
		case "w10":
			selStr = res.getString(R.string.third_stnl);
			break;
		case "w11":
			selStr = res.getString(R.string.third_jrzl);
			break;
		case "w12":
			selStr = res.getString(R.string.third_zfzl);
			break;
		case "w13":
			selStr = res.getString(R.string.third_stdf);
			break;
		case "w14":
			selStr = res.getString(R.string.third_stlx);
			break;
		}
		return selStr;
	}
}
