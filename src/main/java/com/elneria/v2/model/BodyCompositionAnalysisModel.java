/*
 * Builds, once at construction, the body-composition report for one measurement of one role, so
 * later calls only read or regroup the results. For main and trial roles it looks up an earlier
 * comparable measurement through CompareBodyInSamePeriod. That measurement's weight, fat and
 * visceral-fat values feed the weight, fat and infat judgements and the previous total score.
 * Eight ReportEntity objects are filled by ReportDirect and then tallied into standard, sub-health
 * and hazard-level counts. The change values, arrow icons and goal strings stay unset until
 * isDataExistDuringCertainTime runs.
 */
package com.elneria.v2.model;

import android.content.Context;

import com.elneria.R;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.dynamic.ComponentBodyTypeEnum;
import com.elneria.v2.domain.ReportEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.commonlibrary.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体成分分析界面的Model
 *
 */
public class BodyCompositionAnalysisModel implements Serializable{

	
	/** 主用户标示 */
	public final static int ROLE_MAIN_INFO = 1;		
	/** 试用者角色标示 */
	public final static int ROLE_SHIYONGZHE_INFO = 2;	
	/** 访客角色标示 */
	public final static int ROLE_FANGKE_INFO = 3;		
	/** 亲友角色标示 */
	public final static int ROLE_QINYOU_INFO = 4;		      
	private static final long serialVersionUID = 1L;
	private RoleEntity role;								// 角色
	private BodyIndexEntity body;							// 当前角色选择的体脂数据
	/**
	 * Stays null for visitor and relative roles, or when no comparable measurement is found; most
	 * comparison logic branches on this.
	 */
	private BodyIndexEntity lastBody = null;
	/**
	 * A value above zero selects the weight-gain wording and icon colours in
	 * isDataExistDuringCertainTime; zero or below selects weight loss.
	 */
	private final float weightChgTarget;					//体重变化目标
	private final long curTime;								//数据的测量时间
	/**
	 * Remains 0 when lastBody is null, so getDataExistDate only gives a meaningful day count when
	 * a comparison exists.
	 */
	private long lastDataTime;								//最近一次有效数据的时间
	private float lastWeight, lastFat;						//最近一次有效数据的体重和体脂率,以此作为判断标准有效值
	private int lastInFat;
	private final float curWeight;							//当前设备上最近一次测量体重
	private final float goalWeight;			//目标体重
	private final float curFat;				//当前设备上最近一次测量体脂
	private final float goalFat;			//目标体脂	
	/**
	 * Marked transient, so it is lost when the model is serialized.
	 */
	transient Context mContext;
	private ReportEntity _weightReport;
	private ReportEntity _fatReport;
	private ReportEntity _bmrReport;
	private ReportEntity _waterReport;
	private ReportEntity _proteinReport;
	private ReportEntity _boneMassReport;
	private ReportEntity _infatReport;
	private ReportEntity _muscleReport;
	/**
	 * Set, together with fatChange, weightFlag, fatFlag, needWeightStr and needFatStr, only by
	 * isDataExistDuringCertainTime; until then these hold their default values.
	 */
	private float weightChange;  //与参考的体重变化值的绝对值，用于显示用户
	private float fatChange;
	private int weightFlag;      //与参考的体重变化值，用于显示上升或下降箭头
	private int fatFlag;	
	private int sunCode;//太阳图标显示
	private String needWeightStr;//距离目标体重还有多少或超过多少。
	private String needFatStr;
	private int _standardNum;
	private int _noStandardNum;
	private final float[] bodyScore; //第一个为总分
	private final String bodyScoreMessage;
	private final int role_flag;//1-主用户，2-试用者，3-访客，4-亲友
	private String dayDateStr = " ";//与那一天做的同期比较
	private int subHealthCount;
	// 综合评价
	private final	int totalScore;
	private int lastScore;
	private int 		safeNum;		// 安全项目数
	private int			attentionNum;	// 关注项目数  
	private int			dangerNum;	// 危险项目数
	
	/**
	 * The flag must be one of the ROLE_ constants; only ROLE_MAIN_INFO and ROLE_SHIYONGZHE_INFO
	 * trigger the comparison lookup.
	 */
	public BodyCompositionAnalysisModel(Context context, RoleEntity role,  BodyIndexEntity body, int flag) {
		mContext = context;
		this.role = role;
		this.body = body;
		this.role_flag = flag;
		weightChgTarget = role.getWeight_change_target();
		curTime = body.getTime();
		//如果是功能1 或者功能2，查找同期数据用来比较
		if(this.role_flag == ROLE_MAIN_INFO || this.role_flag == ROLE_SHIYONGZHE_INFO){
			lastBody = CompareBodyInSamePeriod.getCompareBodyInCurPeriod(context,role,body, true);
		}
		if(lastBody != null){
			lastDataTime = lastBody.getTime();	
			lastWeight = lastBody.getWeight();	
			lastFat = lastBody.getBody_fat();
			lastInFat = (int) lastBody.getInfat();
		}else{
			lastWeight = body.getWeight();
			lastFat = body.getBody_fat();
			lastInFat = (int) body.getInfat();
		}
		curWeight = body.getWeight();
		goalWeight = role.getGoal_weight();
		curFat = body.getBody_fat();
		goalFat = role.getGoal_fat();
		
		// Every report must be filled before judgeStandardNum, initSubHealthNum and
		// judgeBodyCompositionLevelNum run at the end of the constructor, because those three read
		// all of them.
		_weightReport = new ReportEntity();
		ReportDirect.JudgeWeightEx(role, body,_weightReport,lastWeight, lastFat);
		_fatReport = new ReportEntity();
		ReportDirect.JudgeBodyFatEx(role, body,_fatReport,lastWeight, lastFat);
		_bmrReport = new ReportEntity();
		ReportDirect.JudgeBmr(role, body,_bmrReport);
		_waterReport = new ReportEntity();
		ReportDirect.JudgeWaterRace(role, body,_waterReport);
		_proteinReport = new ReportEntity();
		ReportDirect.JudgeProteinRace(role, body,_proteinReport);
		_boneMassReport = new ReportEntity();
		ReportDirect.JudgeBoneMass(role, body,_boneMassReport);
		_infatReport = new ReportEntity();
		ReportDirect.JudgeInFatEx(role, body,_infatReport,lastInFat);
		_muscleReport = new ReportEntity();
		ReportDirect.JudgeMuscleRace(role, body,_muscleReport);
		bodyScore = ReportDirect.getScoreList(role, body);
		totalScore = (int) bodyScore[0];
		if(lastBody != null){
			float[] lastScoreTemp = ReportDirect.getScoreList(role, lastBody);
			this.lastScore = (int) lastScoreTemp[0];
		}else{
			this.lastScore = totalScore;
		}
		this.bodyScoreMessage = ReportDirect.getBodyScoreMessageEx(role,body,this.totalScore,this.lastScore);

		
		judgeStandardNum();
		initSubHealthNum();
		judgeBodyCompositionLevelNum();
	}
	
	public float getGoalWeight(){
		return goalWeight;
	}
	
	/**
	 * 判断与短期内是否有比较
	 * @return true 有比较，false无比较
	 */
	public boolean isDataExistDuringCertainTime(){
		// Fills the comparison fields as a side effect. Call it before the change, icon and
		// need-string getters, otherwise they return 0 or null. For example, current 70 kg,
		// previous 72 kg, change target 0 and goal 65 give weightChange 2, green_down and
		// "还需减重：5.0kg".
		boolean flag = false;
		
		if(lastBody != null){
			flag =true;
			weightChange = Math.abs(curWeight - lastBody.getWeight());
			// A previous fat value of zero or below means no usable fat reading, so -1 marks the
			// change as unavailable.
			if(lastBody.getBody_fat() <= 0){
				fatChange = -1;
			}else{
				fatChange = Math.abs(curFat - lastBody.getBody_fat());
			}
			if(weightChgTarget > 0){
				if(curWeight - lastBody.getWeight() > 0){
					weightFlag = R.drawable.green_up;
				}else{
					weightFlag = R.drawable.red_down;
				}
				needWeightStr = "还需增重："+Math.abs(goalWeight - curWeight) +"kg";
			}else{
				if(curWeight - lastBody.getWeight() > 0){
					weightFlag = R.drawable.red_up;//正常是红色
				}else{
					weightFlag = R.drawable.green_down;//可以是绿色
				}
				needWeightStr = "还需减重："+Math.abs(goalWeight - curWeight) +"kg";
			}
			// Fat direction ignores the weight target: a rise is always red and anything else
			// green.
			if(curFat - lastBody.getBody_fat() > 0){
				fatFlag = R.drawable.red_up;//都是红色
			}else{
				fatFlag = R.drawable.green_down;//都是绿色
			}
			// A goal of zero or below means no fat goal, so the string is null. A current fat at
			// or below the goal counts as reached.
			if(goalFat <= 0){
				needFatStr = null;
			}else if(curFat - goalFat > 0){
				needFatStr = "还需减脂："+Math.abs(goalFat - curFat) +"%";
			}else{
				needFatStr = "已达标！";
			}
		}else{
			//同期数据为空
		}
		return flag;
	}
	/** 传递图标代号 */
	public int getSunIconCode(){
		sunCode = getSunCode(curTime); 
		return sunCode;
	}
	
	/**
	 * Maps the hour and minute of a timestamp to an icon code from 0 to 4. Each boundary hour
	 * counts its exact minute 0 toward the earlier period: 03:59 gives 0, 04:00 to 11:00 gives 1,
	 * 11:01 to 16:00 gives 2, 16:01 to 20:00 gives 3, and 20:01 to 23:59 gives 4. Integer.parseInt
	 * throws if the formatted text is not numeric.
	 */
	public static int getSunCode(long time){
		int code;
		String sTemp;
		int timeN;
		String sMin;
		int tMin;
		
		sTemp = DateUtils.changeTimeStampToFormatTime(time, "HH");
		sMin = DateUtils.changeTimeStampToFormatTime(time, "mm");
		tMin = Integer.parseInt(sMin);
		timeN = Integer.parseInt(sTemp);
		if(timeN < 4){
			code = 0;
		}else if(timeN >=11 ){
			if(timeN == 11 && tMin == 0){
				code = 1;
			}else{
				if(timeN >= 16){
					if(timeN == 16 && tMin == 0){
						code = 2;
					}else{
						if(timeN >= 20){
							if(timeN == 20 && tMin == 0){
								code = 3;
							}else{
								// An hour of 24 or more gives 4 only at minute 0 and 0 otherwise.
								if(timeN >= 24){
									if(timeN == 24 && tMin == 0){
										code = 4;
									}else{
										code = 0;	
									}
								}else{
									code = 4;
								}
							}
						}else{
							code = 3;
						}
					}
				}else{
					code = 2;
				}
			}
		}else{
			code = 1;
		}
		return code;
	}
	
	/** 体重变化的值  */ 
	public float getWeightChangeValue(){
		return weightChange;
	}
	
	public float getFatChangeValue(){
		return fatChange;
	}
	/** 体重增加或减少的图标的ID  */
	public int getWeightIconID(){
		
		return weightFlag;
	}
	
	public int getFatIconID(){
		
		return fatFlag;
	}
	
	/** 具体时间日期 */
	public String getDataExistDate(){
		// A one-day gap uses the "yesterday" wording; any other count, including 0, is shown as a
		// number of days.
		int iDays = (int)DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(curTime, lastDataTime);
		if(iDays == 1){
			//比较的是昨天的同期数据
			dayDateStr = "跟昨天同时段比";
		}
		else{
			dayDateStr = "跟上次（"+iDays+"天前）同时段比";
		}
		return dayDateStr;
	}
	
	/**
	 * 距离目标体重还有多少，相差wkg.
	 *  @return
	 */
	public float getNeedWeight(){
		// Absolute value, so it does not say whether the goal is above or below the current
		// weight.
		return Math.abs(goalWeight - curWeight);
	}
	public String getNeedWeightString(){
		return needWeightStr;
	}
	/**
	 * 距离目标体脂率还有多少，相差x%
	 *  @return
	 */
	public float getNeedFat(){
		// -1 signals that no fat goal is set.
		if(goalFat <= 0){
			return -1;
		}
		return Math.abs(goalFat - curFat);
	}
	public String getNeedFatString(){
		return needFatStr;
	}
	
	public float[] getBodyScore(){
		return bodyScore;
	}
	
	public String getBodyScoreMessage(){
		return bodyScoreMessage;
	}
	
	/**
	 * 获取达标的项目数
	 * @return
	 */
	public int getStandardNum(){
		return this._standardNum;
	}
	/**
	 * 获取未达标的项目数
	 * @return
	 */
	public int getNoStandardNum(){
		return this._noStandardNum;//BMI 和 体型 不参与比较
	}
	
	
	/**
	 * 获取亚健康项目数
	 * @return
	 */
	public int getSubHealthNum(){
		return subHealthCount;
	}
	
	/**
	 * Each of the eight reports adds exactly one to either the standard or the non-standard count,
	 * so the two always sum to 8.
	 */
	private void judgeStandardNum(){
		if(_weightReport.GetIsStandard()){
			this._standardNum++;
		}else{
			this._noStandardNum++;
		}
		if(_fatReport.GetIsStandard()){
			this._standardNum++;
		}else{
			this._noStandardNum++;
		}
		if(_muscleReport.GetIsStandard()){
			this._standardNum++;
		}else{
			this._noStandardNum++;
		}
		if(_waterReport.GetIsStandard()){
			this._standardNum++;
		}else{
			this._noStandardNum++;
		}
		if(_proteinReport.GetIsStandard()){
			this._standardNum++;
		}else{
			this._noStandardNum++;
		}
		if(_boneMassReport.GetIsStandard()){
			this._standardNum++;
		}else{
			this._noStandardNum++;
		}
		if(_infatReport.GetIsStandard()){
			this._standardNum++;
		}else{
			this._noStandardNum++;
		}
		if(_bmrReport.GetIsStandard()){
			this._standardNum++;
		}else{
			this._noStandardNum++;
		}
	}
	
	/**
	 * Returns the integers 1 to 5 as fixed markers, with the reports inserted between them by
	 * hazard level: 1, level 3 reports, 2, 3, level 2 reports, 4, 5, level 1 reports. Reports with
	 * any other level are omitted. Each level 3 report goes to position 1, so later-processed ones
	 * come first. Each level 1 report goes right after marker 5, with the same reversal. Level 2
	 * reports keep processing order.
	 */
	public ArrayList<Object> getBodyCompositionData(){
		ArrayList<Object> lists = new ArrayList<Object>();
		lists.add(1);
		lists.add(2);
		lists.add(3);
		lists.add(4);
		lists.add(5);
		// index tracks the position just past marker 5 and grows with each danger insert; index-2
		// is then the position of marker 4. indexTwo counts attention inserts, so index+indexTwo
		// is the position right after marker 5.
		int index = 5;
		int indexTwo = 0;
		// Processing order runs from boneMass to weight. Because of the reversal, the level 3 and
		// level 1 groups end up ordered weight, fat, muscle, infat, bmr, water, protein, boneMass.
		if(_boneMassReport.GetHazardLevel() == 3){
			lists.add(1, _boneMassReport);
			index++;
		}else if(_boneMassReport.GetHazardLevel() == 2){
			lists.add(index-2, _boneMassReport);
			indexTwo++;
		}else{
			if(_boneMassReport.GetHazardLevel() == 1){
				lists.add(index+indexTwo, _boneMassReport);
			}
		}
		if(_proteinReport.GetHazardLevel() == 3){
			lists.add(1, _proteinReport);
			index++;
		}else if(_proteinReport.GetHazardLevel() == 2){
			lists.add(index-2, _proteinReport);
			indexTwo++;
		}else{
			if(_proteinReport.GetHazardLevel() == 1){
				lists.add(index+indexTwo, _proteinReport);
			}
		}
		if(_waterReport.GetHazardLevel() == 3){
			lists.add(1, _waterReport);
			index++;
		}else if(_waterReport.GetHazardLevel() == 2){
			lists.add(index-2, _waterReport);
			indexTwo++;
		}else{
			if(_waterReport.GetHazardLevel() == 1){
				lists.add(index+indexTwo, _waterReport);
			}
		}
		if(_bmrReport.GetHazardLevel() == 3){
			lists.add(1, _bmrReport);
			index++;
		}else if(_bmrReport.GetHazardLevel() == 2){
			lists.add(index-2, _bmrReport);
			indexTwo++;
		}else{
			if(_bmrReport.GetHazardLevel() == 1){
				lists.add(index+indexTwo, _bmrReport);
			}
		}
		if(_infatReport.GetHazardLevel() == 3){
			lists.add(1, _infatReport);
			index++;
		}else if(_infatReport.GetHazardLevel() == 2){
			lists.add(index-2, _infatReport);
			indexTwo++;
		}else{
			if(_infatReport.GetHazardLevel() == 1){
				lists.add(index+indexTwo, _infatReport);
			}
		}
		if(_muscleReport.GetHazardLevel() == 3){
			lists.add(1, _muscleReport);
			index++;
		}else if(_muscleReport.GetHazardLevel() == 2){
			lists.add(index-2, _muscleReport);
			indexTwo++;
		}else{
			if(_muscleReport.GetHazardLevel() == 1){
				lists.add(index+indexTwo, _muscleReport);
			}
		}
		if(_fatReport.GetHazardLevel() == 3){
			lists.add(1, _fatReport);
			index++;
		}else if(_fatReport.GetHazardLevel() == 2){
			lists.add(index-2, _fatReport);
			indexTwo++;
		}else{
			if(_fatReport.GetHazardLevel() == 1){
				lists.add(index+indexTwo, _fatReport);
			}
		}
		if(_weightReport.GetHazardLevel() == 3){
			lists.add(1, _weightReport);
			index++;
		}else if(_weightReport.GetHazardLevel() == 2){
			lists.add(index-2, _weightReport);
			indexTwo++;
		}else{
			if(_weightReport.GetHazardLevel() == 1){
				lists.add(index+indexTwo, _weightReport);
			}
		}
		
		return lists;
		
	}
	
	
	/**
	 * Groups the eight reports into "Danger" (level 3), "Attention" (level 2) and "Safe" (level 1)
	 * arrays, in the order weight, fat, muscle, infat, bmr, water, protein, boneMass. A report
	 * with any other level appears in none of them, whereas judgeBodyCompositionLevelNum counts it
	 * as safe.
	 */
	public JSONObject getWeightJson(){
		JSONObject jec = new JSONObject();
		JSONArray DangerArray = new JSONArray();
		JSONArray AttentionArray = new JSONArray();
		JSONArray SafeArray = new JSONArray();
		
		
				if(_weightReport.GetHazardLevel() == 3){
					DangerArray.put(toJsonObject(_weightReport));
				}else if(_weightReport.GetHazardLevel() == 2){
					AttentionArray.put(toJsonObject(_weightReport));
				}else{
					if(_weightReport.GetHazardLevel() == 1){
						SafeArray.put(toJsonObject(_weightReport));
					}
				}
				if(_fatReport.GetHazardLevel() == 3){
					DangerArray.put(toJsonObject(_fatReport));
				}else if(_fatReport.GetHazardLevel() == 2){
					AttentionArray.put(toJsonObject(_fatReport));
				}else{
					if(_fatReport.GetHazardLevel() == 1){
						SafeArray.put(toJsonObject(_fatReport));
					}
				}
				if(_muscleReport.GetHazardLevel() == 3){
					DangerArray.put(toJsonObject(_muscleReport));
				}else if(_muscleReport.GetHazardLevel() == 2){
					AttentionArray.put(toJsonObject(_muscleReport));
				}else{
					if(_muscleReport.GetHazardLevel() == 1){
						SafeArray.put(toJsonObject(_muscleReport));
					}
				}
				if(_infatReport.GetHazardLevel() == 3){
					DangerArray.put(toJsonObject(_infatReport));
				}else if(_infatReport.GetHazardLevel() == 2){
					AttentionArray.put(toJsonObject(_infatReport));
				}else{
					if(_infatReport.GetHazardLevel() == 1){
						SafeArray.put(toJsonObject(_infatReport));
					}
				}
				if(_bmrReport.GetHazardLevel() == 3){
					DangerArray.put(toJsonObject(_bmrReport));
				}else if(_bmrReport.GetHazardLevel() == 2){
					AttentionArray.put(toJsonObject(_bmrReport));
				}else{
					if(_bmrReport.GetHazardLevel() == 1){
						SafeArray.put(toJsonObject(_bmrReport));
					}
				}
				if(_waterReport.GetHazardLevel() == 3){
					DangerArray.put(toJsonObject(_waterReport));
				}else if(_waterReport.GetHazardLevel() == 2){
					AttentionArray.put(toJsonObject(_waterReport));
				}else{
					if(_waterReport.GetHazardLevel() == 1){
						SafeArray.put(toJsonObject(_waterReport));
					}
				}
				if(_proteinReport.GetHazardLevel() == 3){
					DangerArray.put(toJsonObject(_proteinReport));
				}else if(_proteinReport.GetHazardLevel() == 2){
					AttentionArray.put(toJsonObject(_proteinReport));
				}else{
					if(_proteinReport.GetHazardLevel() == 1){
						SafeArray.put(toJsonObject(_proteinReport));
					}
				}
				if(_boneMassReport.GetHazardLevel() == 3){
					DangerArray.put(toJsonObject(_boneMassReport));
				}else if(_boneMassReport.GetHazardLevel() == 2){
					AttentionArray.put(toJsonObject(_boneMassReport));
				}else{
					if(_boneMassReport.GetHazardLevel() == 1){
						SafeArray.put(toJsonObject(_boneMassReport));
					}
				}
				
				
				// On a JSONException the stack trace is printed and the object is returned with
				// whatever keys were already added.
				try {
					jec.put("Danger", DangerArray);
					jec.put("Attention", AttentionArray);
					jec.put("Safe", SafeArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
		
		return jec;
		
	}
	
	/**
	 * Flattens one report into a JSON object. A null region or message array becomes an empty JSON
	 * array rather than being left out.
	 */
	public JSONObject toJsonObject(ReportEntity report){
		JSONObject jec = new JSONObject();
		try {
			jec.put("report_type", report.GetBodyType());
			// The report's body type is used both as a raw value and as the index for looking up a
			// display name in ComponentBodyTypeEnum.
			jec.put("report_name", ComponentBodyTypeEnum.getEmnuByIndex(report.GetBodyType()).getName());
			jec.put("num", report.GetValue());//比如体重值
			jec.put("num_string", report.GetValueString());//比如体重值
			jec.put("num2", report.GetNum2());
			jec.put("state", report.GetState());//比如标准
			jec.put("state_code", report.getStateCode());//标准代码
			jec.put("ancher_image_flag", report.GetAncherImageFlag());
			jec.put("state_persent", report.GetStatePersent());
			float[] regions = report.GetRegionArray();
			JSONArray ja = new JSONArray();
			if(regions != null)
			for(int i=0; i< regions.length; i++){
				ja.put(i, regions[i]);
			}
			jec.put("region", ja);
			JSONArray ms = new JSONArray();
			String[] msg = report.GetMessages();
			if(msg != null)
			for(int i=0; i<msg.length; i++){
				ms.put(i, msg[i]);
			}
			jec.put("messages", ms);
			jec.put("hazard_level", report.GetHazardLevel());
			jec.put("line_image_flag", report.GetLineImageFlag());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		return jec;
	}
	
	/**
	 * Only the fat, muscle and infat reports are checked, so the count ranges from 0 to 3.
	 */
	private void initSubHealthNum(){
		subHealthCount = 0;
		if(_fatReport.GetIsSubHealth()){
			subHealthCount++;
		}
		if(_muscleReport.GetIsSubHealth()){
			subHealthCount++;
		}
		if(_infatReport.GetIsSubHealth()){
			subHealthCount++;
		}
	}
	
	public int getBodySafeNum(){
		return safeNum;
	}
	
	public int getBodyAttentionNum(){
		return attentionNum;
	}
	
	public int getBodyDangerNum(){
		return dangerNum;
	}
	
	// 危险等级：2-关注，3-危险，其余计为安全
	private void judgeBodyCompositionLevelNum(){
		// Each report adds to exactly one counter, so safeNum, attentionNum and dangerNum always
		// sum to 8.
		int weightLevel = _weightReport.GetHazardLevel();
		if(weightLevel == 2){
			attentionNum++;
		}else if(weightLevel == 3){
			dangerNum++;
		}else{
			safeNum++;
		}
		int fatLevel = _fatReport.GetHazardLevel();
		if(fatLevel == 2){
			attentionNum++;
		}else if(fatLevel == 3){
			dangerNum++;
		}else{
			safeNum++;
		}
		int muscleLevel = _muscleReport.GetHazardLevel();
		if(muscleLevel == 2){
			attentionNum++;
		}else if(muscleLevel == 3){
			dangerNum++;
		}else{
			safeNum++;
		}
		int waterLevel = _waterReport.GetHazardLevel();
		if(waterLevel == 2){
			attentionNum++;
		}else if(waterLevel == 3){
			dangerNum++;
		}else{
			safeNum++;
		}
		int proteinLevel = _proteinReport.GetHazardLevel();
		if(proteinLevel == 2){
			attentionNum++;
		}else if(proteinLevel == 3){
			dangerNum++;
		}else{
			safeNum++;
		}
		int bonemassLevel = _boneMassReport.GetHazardLevel();
		if(bonemassLevel == 2){
			attentionNum++;
		}else if(bonemassLevel == 3){
			dangerNum++;
		}else{
			safeNum++;
		}
		int infatLevel = _infatReport.GetHazardLevel();
		if(infatLevel == 2){
			attentionNum++;
		}else if(infatLevel == 3){
			dangerNum++;
		}else{
			safeNum++;
		}
		int bmrLevel = _bmrReport.GetHazardLevel();
		if(bmrLevel == 2){
			attentionNum++;
		}else if(bmrLevel == 3){
			dangerNum++;
		}else{
			safeNum++;
		}
	}
	
	/**
	 * Drops the references to the entities, reports and context. After this, any method that reads
	 * a report, such as getBodyCompositionData or getWeightJson, throws NullPointerException; the
	 * already-computed numbers and strings stay readable.
	 */
	public void release(){
		this.role = null;
		this.body = null;
		this.lastBody = null;
		this._weightReport = null;
		this._fatReport = null;
		this._bmrReport = null;
		this._waterReport = null;
		this._proteinReport = null;
		this._boneMassReport = null;
		this._infatReport = null;
		this._muscleReport = null;
		this.mContext = null;
	}
}
