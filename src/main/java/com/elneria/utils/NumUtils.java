/*
 * Converts body weights between kilograms and 斤 for display and trend charts, and builds a
 * one-byte hex checksum. The unit comes from the app's current role: a baby role uses its own
 * setting, other roles use the current user's, and only TYPE_JIN gives UNIT_G. Conversion doubles
 * a kilogram value when the unit is UNIT_G. makeCheckSum feeds parseHex2Opposite, which uses
 * parseHexStr2Byte and parseByte2HexStr to invert bytes written as hex.
 */
package com.elneria.utils;

import android.content.Context;
import android.util.Log;

import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.login.UserEntity;

import java.math.BigDecimal;

public class NumUtils {
	public final static int TYPE_GONGJIN = 0;
	public final static int TYPE_HOLDING_BABY_WEIGHT = 1;
	public final static int TYPE_BABY_WEIGHT_ALONE = 2;
	public final static int TYPE_JIN = 3;

	public static final String UNIT_KG = "kg";
	public static final String UNIT_G = "斤";
	/**
	 * getWeightUnit(Context, long) sets this to the first unit it resolves, and later calls leave
	 * it unchanged.
	 */
	public static String WEIGHTUNIT;

	public static float round(float dou,int num,int type){
		// new BigDecimal(float) takes the exact binary value, so a float that prints as a half may
		// lie just below it and round down.
		BigDecimal d2 = new BigDecimal(dou);
		return d2.setScale(num, type).floatValue();
	}

	public static float round(float dou,int num){
		return round(dou,num,BigDecimal.ROUND_HALF_UP);
	}

    public static int roundFloatToInt(float dou){
        BigDecimal d2 = new BigDecimal(dou);
        return d2.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    public static int roundDoubleToInt(double num){
        BigDecimal d2 = new BigDecimal(num);
        return d2.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

	public static String roundValue(float val){
		 // The 0.001 nudge lifts values just under a half, so 1.249 rounds to "1.3". The output is
		 // a double's text, so 2 gives "2.0".
		 BigDecimal b1 = new BigDecimal(String.valueOf(val+0.001f));
		 BigDecimal b2 =  new BigDecimal("1");
		 return String.valueOf(b1.divide(b2, 1, BigDecimal.ROUND_HALF_UP).doubleValue());

	}
	public static String changeWeightUnit(String unit, float weight){
		return changeWeightUnitFloat(unit, ModUtils.caclutSaveOnePoint(weight))+unit;
	}

	public static float changeWeightUnitFloat(String unit, float weight){
		int type = -1;

		// Only a unit equal to UNIT_G sets type 0 and doubles the weight, so 60 in "斤" becomes
		// 120. Any other unit is only rounded, and a null unit throws on hashCode.
		switch (unit.hashCode()) {
			case 26020:
				if (unit.equals(UNIT_G)) {
					type = 0;
				}
				break;
			default:
				break;
		}
		switch (type) {
			case 0:
				break;

			default:
				return ModUtils.caclutSaveOnePoint(weight);
		}
		return kgTog(weight);
	}

	private static float kgTog(float weight){
		return ModUtils.caclutSaveOnePoint(weight*2);
	}
	@SuppressWarnings("unused")
	private static float gTokg(float weight){
		return ModUtils.caclutSaveOnePoint(weight/2);
	}
	/**
	 * 按当前单位换算体重，并带上单位
	 */
	public static String changeWeightUnitFloat(Context context, float weight,long time,long role_id){
		return changeWeightUnitFloat(getWeightUnit(context, time,role_id), weight)+getWeightUnit(context, time,role_id);
	}

	public static float changeWeightUnitFloatString(Context context, float weight,long time,long role_id){
		return changeWeightUnitFloat(getWeightUnit(context, time,role_id), weight);
	}

	/**
	 * time is dropped here, and the overload it calls reads the app's current role rather than
	 * role_id.
	 */
	public static String getWeightUnit(Context context, long time,long role_id){
		return getWeightUnit(context, role_id);
	}

	public static String getWeightUnit(Context context, long role_id){
		RoleEntity role =  AppUtil.getApp(context).getCurrentRole();
		String weightUtil = UNIT_KG;

		if(role == null)return UNIT_KG;

		UserEntity user = AppUtil.getApp(context).getCurrentUser();
		int weightUnit = 0;
		// A baby role uses its own unit even when a user exists. A non-baby role with no user
		// leaves 0, which gives UNIT_KG.
		if (role.isBaby()) {
			weightUnit = role.getBabyWeightUnit();
		}else if (user != null) {
			weightUnit = user.getWeightUnit();
		}
		if (weightUnit != 0) {
			switch (weightUnit) {
				case TYPE_JIN:
					weightUtil = UNIT_G;
					break;

				default:
					weightUtil = UNIT_KG;
					break;
			}
		}
		if(WEIGHTUNIT == null) WEIGHTUNIT = weightUtil;
		return weightUtil;
	}

	public static String getWeightUnit(Context context){
		if(context != null){
			try{
				String weightUtil = UNIT_KG;
				// Uses the same mapping but without null checks: a missing role or user throws
				// inside the try and yields UNIT_KG. This overload does not touch WEIGHTUNIT.
				ElneriaApplication app =  AppUtil.getApp(context);
				RoleEntity role = app.getCurrentRole();

				int weightUnit = 0;
				if(role.isBaby()){
					weightUnit = role.getBabyWeightUnit();
				}else{
					weightUnit = app.getCurrentUser().getWeightUnit();
				}

				if(weightUnit == TYPE_JIN){
					weightUtil = UNIT_G;
				}else{
					weightUtil = UNIT_KG;
				}
				return weightUtil;
			}catch(Exception e){
				e.printStackTrace();
				return UNIT_KG;
			}
		}
		return UNIT_KG;
	}



	/**
	 * 趋势图上 根据不同的用户显示不同的斤kg
	 */
	public static float getTrendWeightUnit(String unit,int babyWeightUnit,float value,boolean istwo){
		// Values are doubled only when the unit is UNIT_G. In this overload codes 1, 2 and 3 all
		// double regardless of istwo, so ("斤", TYPE_BABY_WEIGHT_ALONE, 5, false) gives 10.
		if(!TextUtils.isEmpty(unit) && UNIT_G.equals(unit)){
			switch(babyWeightUnit){
			case TYPE_HOLDING_BABY_WEIGHT:
			case TYPE_BABY_WEIGHT_ALONE:
			case TYPE_JIN:
				value = value * 2;
				break;
			default:
				if((babyWeightUnit == TYPE_BABY_WEIGHT_ALONE || babyWeightUnit == TYPE_JIN) && istwo){
					return value * 2;
				}
				break;
			}
		}
		return value;
	}

	/**
	 * 趋势图上 根据不同的用户显示不同的斤kg
	 */
	public static double getTrendWeightUnit(String unit,int babyWeightUnit,double value,boolean istwo){
		if(!TextUtils.isEmpty(unit) && UNIT_G.equals(unit)){
			// Unlike the float overload, codes 2 and 3 double only when istwo is true, so the same
			// example stays 5.0 here.
			switch(babyWeightUnit){
			case TYPE_HOLDING_BABY_WEIGHT:
				value = value * 2;
				break;
			case TYPE_BABY_WEIGHT_ALONE:
				if(istwo){
					value = value * 2;
				}
				break;
			case TYPE_JIN:
				if(istwo){
					value = value * 2;
				}
				break;
			}
		}
		return value;
	}

	public static float getWeight(Context context,float weight){
		String unit = getWeightUnit(context);
		return changeWeightUnitFloat(unit, weight);
	}
	/**
	 * 计算本次体重与 该体重前一条数据体重的差值
	 * @param context Context
	 * @param weight 本次体重
	 * @param weightTime 本次测量时间
	 * @return
	 */
	public static float caculateCurrentWeightAndLastWeight(Context context, RoleEntity role, float weight, long weightTime){

		// Expects an earlier record for the role, since its weight is read without a check. A
		// positive result means the new weight is higher.
		BodyIndexEntity entity = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp(context, role.getRole_id(), weightTime);
		ElneriaLog.i("lipeng", "本次体重与上次体重之差"+String.valueOf(ModUtils.caclutSaveOnePoint((double) weight) - ModUtils.caclutSaveOnePoint(entity.getWeight())));
		return ModUtils.caclutSaveOnePoint((double) weight) - ModUtils.caclutSaveOnePoint(entity.getWeight());
	}

	/**
	 * 计算本次体重与 该体重前一条数据体重测量的时间 天数的差值
	 * @param context Context
	 * @param weightTime 本次测量时间
	 * @return
	 */
	public static int caculateCurrentWeightTimeAndLastWeightTime(Context context,RoleEntity role, long weightTime){

		BodyIndexEntity entity = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp(context, role.getRole_id(), weightTime);
        ElneriaLog.i("lipeng", "本次称重时间与上次称重时间之差"+String.valueOf(((weightTime - entity.getTime()) / (1000 * 60 * 60 * 24))));
		// The millisecond difference is divided by 86,400,000 and truncated, so 36 hours apart
		// gives 1 and any gap under a day gives 0.
		return (int)((weightTime - entity.getTime()) / (1000 * 60 * 60 * 24));
	}
    /**
     * Adds the input one byte (two hex digits) at a time, takes the sum mod 256 and returns its
     * bitwise inverse as two upper-case hex digits. For example, "0102" sums to 3, becomes "03"
     * and inverts to "FC". The input must have even length or substring throws; null or empty
     * input returns "".
     */
    public static String makeCheckSum(String data) {
        if (data == null || data.equals(""))
            return "";
        int total = 0;
        int len = data.length();
        int num = 0;
        while (num < len) {
            String s = data.substring(num, num + 2);
            System.out.println(s);
            total += Integer.parseInt(s, 16);
            num = num + 2;
        }
        /**
         * 用256求余最大是255，即16进制的FF
         */
        int mod = total % 256;
        if (mod == 0) {
            return "FF";
        }
        String hex = Integer.toHexString(mod).toUpperCase();
        // 补足两位，保证能按字节解析
        if (hex.length() < 2) {
            hex = "0" + hex;
        }
        Log.e("a", "取反前校验位: " + hex);
        return NumUtils.parseHex2Opposite(hex);
    }


    /**
     * 对16进制字符串按字节取反
     *
     * @param hex
     * @return
     */
    public static String parseHex2Opposite(String hex) {
        String rs = "";
        byte[] bytes = NumUtils.parseHexStr2Byte(hex);
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = (byte) ~bytes[i];
        }

        rs = NumUtils.parseByte2HexStr(out);
        if (rs.length() < 2) {
            rs = "0" + rs;
        }
        return rs;
    }

    public static byte[] parseHexStr2Byte(String hex) {
        if (hex.length() < 1)
            return null;
        // Reads the high nibble first, so "1A" gives 1*16+10 = 26. An odd last character is
        // dropped, and empty input returns null.
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++) {
            int high = Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    public static String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // The 0xFF mask stops sign extension: byte 0xFC is -4, which would print as
            // "fffffffc", but -4 & 0xFF is 252, which prints as "fc".
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }
}
