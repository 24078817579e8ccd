/*
 * Builds the data for the girth detail view of one body measurement. The constructor copies the
 * waist, hip, chest and thigh readings and the role's sex, height and step goal. It fills a
 * BodyModeEntity through ReportDirect.getBodyGirthInfo and loads earlier readings from the
 * database. Getters turn these into face icons, assessment codes, ratio values and text, and
 * return 0, -1, null or a blank string when waist or hip was not entered. The per-girth compare
 * methods take a BODY_GIRTH_* code and read the last-value and last-time fields set by
 * checkLastMeasureEnity, where a time of 0 means there is no earlier reading.
 */
package com.elneria.v2.model;

import android.content.Context;

import com.elneria.R;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.db.OperationDB_BodyMeasure;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.BodyMeasureEntity;
import com.elneria.v2.domain.BodyModeEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;

public class BodyGirthDetailsActModel {
	
	private final Context mContext;
	private final BodyMeasureEntity bodyMeasure;
	private final RoleEntity role;
	/**
	 * These values are copied from the role and measurement once, in the constructor. The fields
	 * are final, so a changed measurement needs a new model.
	 */
	private final int sex;
	private final float height;
	private final int infat;
	private final int target_step;
	private final float waist;
	private final float rump;
	private final float chest;
	private final float thigh;
	
	/**
	 * Passed as the first argument to ReportDirect.getWaistAssessMessage when the waist change
	 * message is built.
	 */
	private final float speed = 90;
	
	/**
	 * Earlier value for each girth. These can come from different records, because
	 * checkLastMeasureEnity searches separately for any girth that the latest earlier record left
	 * empty.
	 */
	private float lastWaist;
	private float lastChest;
	private float lastRump;
	private float lastThigh;
	
	/**
	 * Time of the earlier reading used for each girth. A value of 0 means none was found, and
	 * getCheckExistValue treats that as a first measurement.
	 */
	private long lastWaistTime;
	private long lastRumpTime;
	private long lastThighTime;
	private long lastChestTime;
	
	/**
	 * Filled once in the constructor from sex, height, waist and hip. The face percentages, ratio,
	 * body type and assess codes all read from it.
	 */
	private final BodyModeEntity bodyMode;
	
	/**
	 * Girth selector codes taken by the compare methods and also passed to the database query for
	 * one girth. Any other value is treated as having no earlier reading.
	 */
	public static final int BODY_GIRTH_HIP = 1;
	public static final int BODY_GIRTH_CHEST = 2;
	public static final int BODY_GIRTH_THIGHT = 3;
	public static final int BODY_GIRTH_WAIST = 4;
	
	public BodyGirthDetailsActModel(Context mContext, RoleEntity role,BodyIndexEntity body, BodyMeasureEntity bodyMeasure) {
		this.role = role;
		this.bodyMeasure = bodyMeasure;
		this.mContext = mContext;
		sex = role.getSex();
		height = role.getHeight();
		// The fat value is cut to an int here and is later passed in that form to the waist
		// assessment message.
		infat = (int) body.getInfat();
		target_step = role.getGoal_step();//目标步数
		waist = bodyMeasure.getWaist_measure();//腰
		rump = bodyMeasure.getRump_measure();//胯
		chest = bodyMeasure.getChest_measure();//胸
		thigh = bodyMeasure.getThigh_measure();//腿围
		
		bodyMode = new BodyModeEntity();
		// This must run before any getter reads bodyMode. Only waist and hip are passed in; chest
		// and thigh take no part.
		ReportDirect.getBodyGirthInfo(sex, height, waist, rump, bodyMode);
		// The current measurement's time is passed so that only records before it count as
		// previous.
		checkLastMeasureEnity(mContext,role, bodyMeasure.getTime());
	}
	
	/***
	 * 得到腰臀曲线比刻度
	 * @return
	 */
	public float getWhrFacePercent(){
		return bodyMode.GetWhrPercent();
	}
	
	/***
	 * 得到腰围曲线比刻度
	 * @return
	 */
	public float getWaistFacePercent(){
		return bodyMode.GetWaistPercent();
	}
	
	/***
	 * 返回腰臀比值 -1则表示为空
	 * @return
	 */
	public float getWhrValue(){
		
		// A zero waist or hip means the value was not entered, so the ratio reports -1 instead.
		if(waist ==  0f || rump == 0f){
			return -1;
		}
		
		return ModUtils.caclutSaveTwoPoint(bodyMode.GetWaistToHip());
	}
	
	/**
	 * 得到体型string 
	 * @return null 为未填腰胯
	 */
	public  String getGirthTypeString(){
		if(waist ==  0f || rump == 0f){
			return null;
		}
		String modeString = "";
		// Mode type 0 gives null, the same as a missing waist or hip. Type 1 gives the first label
		// and every other value gives the second.
		int temp = bodyMode.GetModeType();
		if(temp == 0){
			return null;
		}else if(temp == 1){
			modeString = "身型：梨型 ";
			return modeString;
		}else{
			modeString = "身型：苹果型 ";
			return modeString;
		}
	}
	
	/**
	 * Sorts a timestamp's hour into a period code: before 04:00 gives 0, up to 11:00 gives 1, up
	 * to 16:00 gives 2, up to 20:00 gives 3, and later times give 4. An exact hour boundary
	 * belongs to the earlier period, so 11:00 gives 1 while 11:05 gives 2.
	 */
	public static int getSunCode(long time){
		String sTemp = DateUtils.changeTimeStampToFormatTime(time, "HH");
		String sMin = DateUtils.changeTimeStampToFormatTime(time, "mm");
		
		// parseInt accepts the leading zero of the formatted text, so "07" becomes 7.
		int tMin = Integer.parseInt(sMin);
		
		int timeN = Integer.parseInt(sTemp);
		
		if(timeN < 4){
			return 0;
		}
		
		if(timeN < 11 || (timeN == 11&&tMin == 0)){
			return 1;
		}
		
		if(timeN < 16 || (timeN == 16&&tMin == 0)){
			return 2;
		}
		
		if(timeN < 20 || (timeN == 20&&tMin == 0)){
			return 3;
		}
		
		if(timeN < 24 || (timeN == 24&&tMin == 0)){
			return 4;
		}
		return 0;
	}
	
	/**
	 * 腰围脸图标识 
	 * @return
	 */
	public int getWaistIconFlag(){
		if(waist ==  0f){
		}
		
		// Codes 3 and 2 each have their own face. Any other code, including 0 and 1, shows the
		// lian5 drawable.
		int code = bodyMode.GetWaistFaceFlag();
		int flag;
		if(code == 3){
			flag = R.drawable.weight_detail_lian3;
		}else if(code == 2){
			flag = R.drawable.weight_detail_lian1;
		}else{
			flag = R.drawable.weight_detail_lian5;
		}
		
		return flag;
	}
	
	/**
	 * 返回腰围评语code 
	 * @return
	 */
	public int getWaistAssessCode(){
		int assessCode = 0;
		if(waist !=  0f){
			// When the waist is present but the hip is not, the waist is graded here against the
			// height-based range from getWaistArray instead of by bodyMode. For example, a waist
			// of 82 against a range of about 80.6 to 84.7 gives 2.
			if(rump ==  0f){
				 float[] array = getWaistArray();
				 if(waist <= array[0]){
					 assessCode = 1;
				 }else if(waist > array[1]){
					 assessCode = 3;
				 }else{
					 assessCode = 2;
				 }
			}else{
				assessCode = bodyMode.GetWaistAssess();
			}
		}
		return assessCode;//0-无值，1-标准值以下，2-标准值范围内，3-标准值以上
	}
	
	/**
	 * 返回腰臀评语code 
	 * @return
	 */
	public int getWhrAssessCode(){
		if(waist ==  0f || rump ==  0f){
			return 0;
		}
		
		return bodyMode.GetWhrAssess();
	}
	
	/**
	 * 腰臀比脸图标识 
	 * @return
	 */
	public int getWhrIconID(){
		// Codes 1 to 5 map to the lian drawable with the same number, and any other code,
		// including 0, shows lian6.
		int code = bodyMode.GetWhrFaceFlag();
		
		int flag;
		
		if(code == 1){
			flag = R.drawable.weight_detail_lian1;
		}else if(code == 2){
			flag = R.drawable.weight_detail_lian2;
		}else if(code == 3){
			flag = R.drawable.weight_detail_lian3;
		}else if(code == 4){
			flag = R.drawable.weight_detail_lian4;
		}else if(code == 5){
			flag = R.drawable.weight_detail_lian5;
		}else{
			flag = R.drawable.weight_detail_lian6;
		}
		
		return flag;
	}
	
	/**
	 * 验证腰胯 为空则为" "
	 * @return
	 */
	public String getWaistComparHipMessage(){
		if(waist ==  0f || rump ==  0f){
			return " ";
		}
		// The body type text comes from bodyMode. A blank string is returned when waist or hip is
		// missing.
		return bodyMode.GetModeTypeMessage();
	}
	
	/**
	 * 上升还是下降 箭头图标
	 * @param code
	 * @return -1 为无上次测量，否则为箭头图标资源id
	 */
	public int getGirthCompareIconFlag(int code){
		// Returns -1 when this girth has no earlier reading. Otherwise the arrow follows the sign
		// of last minus current, and equal values count as up. With a positive weight change
		// target, hip and thigh show red_down or green_up; with any other target they show
		// green_down or red_up. Chest always shows red_down or green_up, and waist always shows
		// green_down or red_up.
		int ret = getCheckExistValue(code);
		int iconFlag;
		if(ret == 0){
			iconFlag = -1;
		}else{
			iconFlag = 0;	
			// 1 判断目标 是增加还是减小
			if(role.getWeight_change_target() > 0){
				if(code == BODY_GIRTH_HIP){
					iconFlag =  (lastRump - rump) > 0 ? R.drawable.red_down : R.drawable.green_up;
				}else if(code == BODY_GIRTH_CHEST){
					iconFlag =  (lastChest - chest) > 0 ? R.drawable.red_down : R.drawable.green_up;
				}else if(code == BODY_GIRTH_THIGHT){
					iconFlag =  (lastThigh - thigh) > 0 ? R.drawable.red_down : R.drawable.green_up;
				}else if(code == BODY_GIRTH_WAIST){
					iconFlag =   (lastWaist - waist) > 0 ? R.drawable.green_down : R.drawable.red_up;
				}
			}else{
				if(code == BODY_GIRTH_HIP){
					iconFlag =  (lastRump - rump) > 0 ? R.drawable.green_down : R.drawable.red_up;
				}else if(code == BODY_GIRTH_CHEST){
					iconFlag =  (lastChest - chest) > 0 ? R.drawable.red_down : R.drawable.green_up;
				}else if(code == BODY_GIRTH_THIGHT){
					iconFlag =  (lastThigh - thigh) > 0 ? R.drawable.green_down : R.drawable.red_up;
				}else if(code == BODY_GIRTH_WAIST){
					iconFlag =   (lastWaist - waist) > 0 ? R.drawable.green_down : R.drawable.red_up;
				}
			}
		}
		return iconFlag;
	}
	
	/**
	 * 上升下降多少值，-1 为首次测量
	 * @param code
	 */
	public float getGirthCompareValue(int code){
		// Returns -1 when there is no earlier reading. Otherwise the result is unsigned and the
		// direction comes from getGirthCompareIconFlag. For example, a last waist of 82.3 and a
		// current waist of 80.1 give about 2.2 before caclutSaveOnePoint.
		int ret = getCheckExistValue(code);
		float value;
		if(ret == 0){
			value = -1;
		}else{
			value = 0;
			if(code == BODY_GIRTH_HIP){
				value = ModUtils.caclutSaveOnePoint(Math.abs(lastRump - rump));
			}else if(code == BODY_GIRTH_CHEST){
				value = ModUtils.caclutSaveOnePoint(Math.abs(lastChest - chest));
			}else if(code == BODY_GIRTH_THIGHT){
				value = ModUtils.caclutSaveOnePoint(Math.abs(lastThigh - thigh));
			}else if(code == BODY_GIRTH_WAIST){
				value =   ModUtils.caclutSaveOnePoint(Math.abs(lastWaist - waist));
			}
		}
		
		return value;
	}
	
	/**
	 * 返回围度变化的评语
	 * @param code
	 * @return
	 */
	public String getGirthAssessMessage(int code){
		String strTemp = "";
		// Without an earlier reading, a fixed prompt text is returned. Hip, chest and thigh get a
		// general change message that starts with the earlier time prefix. Waist uses a separate
		// assessment that also takes speed, step goal, sex, height and fat.
		int ret = getCheckExistValue(code);
		if(ret == 0){
			strTemp = "下次测量就能查看分析结果啦~";
			return strTemp;
		}else{
			String lastStr = getLastExistString(code);
			
			if(code == BODY_GIRTH_HIP){
				strTemp =  ReportDirect.getGirthChangeMessage(lastStr,code,lastRump, rump);
			}else if(code == BODY_GIRTH_CHEST){
				strTemp = ReportDirect.getGirthChangeMessage(lastStr,code,lastChest,chest);
			}else if(code == BODY_GIRTH_THIGHT){
				strTemp = ReportDirect.getGirthChangeMessage(lastStr,code,lastThigh,thigh);
			}else if(code == BODY_GIRTH_WAIST){
				strTemp =  ReportDirect.getWaistAssessMessage(speed, target_step, sex, height, lastWaist, waist, lastStr,infat);
			}
			return strTemp;
		}
	}
	
	/**
	 * 得到腰臀曲线比数据
	 * @return
	 */
	public float[] getWhrArray(){
		// Fixed bounds for the waist-to-hip ratio: 0.95 and 1.0 when sex is 1, and 0.8 and 0.85
		// for any other sex value.
		float[] array = new float[2];
		if(sex == 1){
			array[0] = 0.95f;
			array[1] = 1f;
		}else{
			array[0] = 0.8f;
			array[1] = 0.85f;
		}
		return array;
	}
	
	/**
	 * 得到腰围曲线比数据
	 * @return
	 */
	public float[] getWaistArray(){
		// The lower bound is height times 0.448 when sex is 1, or 0.425 otherwise, and the upper
		// bound is 5% higher. For example, a height of 180 with sex 1 gives 80.64 and 84.672
		// before caclutSaveOnePoint.
		float staWaist;
		float[] array = new float[2];
		
		if(sex == 1){  //男
			staWaist = (float) (height * 0.448);
		}else{
			staWaist = (float) (height * 0.425);
		}
		array[0] = ModUtils.caclutSaveOnePoint(staWaist);
		// The upper bound is computed from the unrounded staWaist, not from array[0].
		array[1] = ModUtils.caclutSaveOnePoint(staWaist * 1.05);
		return array;
	}
	
	
	/***
	 * 各围度的默认设置值
	 */
	public int getSettingDefaultValue(int code){
		// Fixed defaults for each girth, with the larger value when sex is 1. Any code other than
		// hip, chest or thigh, including unknown codes, gets the waist default.
		int value;
		
		int standardWeight;
		
		if(code == BODY_GIRTH_HIP){
			//臀围
			if(sex == 1){
				standardWeight = 100;
			}else{
				standardWeight = 90;
			}
			value = standardWeight;
		}else if(code == BODY_GIRTH_CHEST){
			//胸围
			if(sex == 1){
				standardWeight = 95;
			}else{
				standardWeight = 85;
			}
			value = standardWeight;		
		}else if(code == BODY_GIRTH_THIGHT){
			//腿围
			if(sex == 1){
				standardWeight = 58;
			}else{
				standardWeight = 53;
			}
			value = standardWeight;
		}else{
			//腰围
			if(sex == 1){
				standardWeight = 80;
			}else{
				standardWeight = 70;
			}
			value = standardWeight;
		}
		
		return value;
	}
	
	/**
	 * 得到修改范围数组（默认值的0.6～2.3倍）
	 * @param code
	 * @return
	 */
	public float[] getModifyArray(int code){
		// For example, hip with sex 1 has a default of 100, which gives bounds of about 60 and 230
		// before caclutSaveOnePoint.
		float[] array = new float[2];
		int value = getSettingDefaultValue(code);
		array[0] = ModUtils.caclutSaveOnePoint(value * 0.6);
		array[1] = ModUtils.caclutSaveOnePoint(value * 2.3);
		
		return array;
	}
	
		
	/**
	 * 得到上次的字串
	 * @param code
	 * @return
	 */
	private String getLastExistString(int code){
		// Builds the prefix for change messages from the earlier reading's time compared with the
		// current measurement's time. An unknown code gives an empty string.
		String strTemp = "";
		if(code == BODY_GIRTH_HIP){
			strTemp = "上次（"+ DateUtils.getCompareTimeDateStr(lastRumpTime, bodyMeasure.getTime(), mContext) +"）";
		}else if(code == BODY_GIRTH_CHEST){
			strTemp = "上次（"+ DateUtils.getCompareTimeDateStr(lastChestTime, bodyMeasure.getTime(), mContext) +"）";
		}else if(code == BODY_GIRTH_THIGHT){
			strTemp = "上次（"+ DateUtils.getCompareTimeDateStr(lastThighTime, bodyMeasure.getTime(), mContext) +"）";
		}else if(code == BODY_GIRTH_WAIST){
			strTemp = "上次（"+ DateUtils.getCompareTimeDateStr(lastWaistTime, bodyMeasure.getTime(), mContext) +"）";
		}
		
		return strTemp;
	}
	
	
	/**
	 * 是否存在上次测量值
	 * @param code
	 * @return 0为无上次测量，1为有上次值
	 */
	private int getCheckExistValue(int code){
		// Checks the stored time, not the value: any time above 0 means an earlier reading was
		// found. Unknown codes return 0, so every compare method treats them as having no earlier
		// reading.
		int value = 0;
		
		if(code == BODY_GIRTH_HIP){
			if(lastRumpTime > 0){
				value = 1;
			}
		}else if(code == BODY_GIRTH_CHEST){
			if(lastChestTime > 0){
				value = 1;
			}
		}else if(code == BODY_GIRTH_THIGHT){
			if(lastThighTime > 0){
				value = 1;
			}
		}else if(code == BODY_GIRTH_WAIST){
			if(lastWaistTime > 0){
				value = 1;
			}
		}
		
		return value;
	}
	
	//find last measurement for each girth, missing ones get time 0
	private void checkLastMeasureEnity(Context context,RoleEntity role, long time){
		// Starts from the latest record before the current time for all four girths. For each
		// girth that this record has at 0 or below, it asks for the latest earlier record that
		// holds that girth. If that query also finds nothing, the girth's time becomes 0 and its
		// value stays as the first record held it. When there is no earlier record at all, all
		// four times become 0.
		BodyMeasureEntity prevBodyMeasure = OperationDB_BodyMeasure.queryLastBodyMeasureBeforeTime(context, role.getRole_id(), time);
		if(prevBodyMeasure != null){
			lastWaist = prevBodyMeasure.getWaist_measure();
			lastChest = prevBodyMeasure.getChest_measure();
			lastRump = prevBodyMeasure.getRump_measure();
			lastThigh = prevBodyMeasure.getThigh_measure();
			
			// All four times start from the shared record and are replaced one by one below when a
			// separate search finds a reading.
			lastWaistTime = prevBodyMeasure.getTime();
			lastChestTime = prevBodyMeasure.getTime();
			lastRumpTime = prevBodyMeasure.getTime();
			lastThighTime = prevBodyMeasure.getTime();
			// 1 判断哪一部分是空值，然后和上次比较
			if(lastWaist <= 0){
				//2 查找上次有该围度的记录
				BodyMeasureEntity preWaistMeasure = OperationDB_BodyMeasure.queryLastCertainMeasureBeforeTime(context, role.getRole_id(), time,BODY_GIRTH_WAIST);
				if(preWaistMeasure != null){
					lastWaistTime = preWaistMeasure.getTime();
					lastWaist = preWaistMeasure.getWaist_measure();
				}else{
					lastWaistTime = 0;
				}
			}
			if(lastChest <= 0){
				//2 查找上次有该围度的记录
				BodyMeasureEntity preChestMeasure = OperationDB_BodyMeasure.queryLastCertainMeasureBeforeTime(context, role.getRole_id(), time,BODY_GIRTH_CHEST);
				if(preChestMeasure != null){
					lastChest = preChestMeasure.getChest_measure();
					lastChestTime = preChestMeasure.getTime();
				}else{
					lastChestTime = 0;
				}
			}
			
			if(lastRump <= 0){
				//2 查找上次有该围度的记录
				BodyMeasureEntity preRumpMeasure = OperationDB_BodyMeasure.queryLastCertainMeasureBeforeTime(context, role.getRole_id(), time,BODY_GIRTH_HIP);
				if(preRumpMeasure != null){
					lastRump = preRumpMeasure.getRump_measure();
					lastRumpTime = preRumpMeasure.getTime();
				}else{
					lastRumpTime = 0;
				}
			}
			
			if(lastThigh <= 0){
				//2 查找上次有该围度的记录
				BodyMeasureEntity preThighMeasure = OperationDB_BodyMeasure.queryLastCertainMeasureBeforeTime(context, role.getRole_id(), time,BODY_GIRTH_THIGHT);
				if(preThighMeasure != null){
					lastThigh = preThighMeasure.getThigh_measure();
					lastThighTime = preThighMeasure.getTime();
				}else{
					lastThighTime = 0;
				}
			}
			
		}else{
			lastWaistTime = 0;
			lastRumpTime = 0;
			lastChestTime = 0;
			lastThighTime = 0;		
		}
	}
	
}
