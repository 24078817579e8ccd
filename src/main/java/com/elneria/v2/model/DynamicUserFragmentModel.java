/*
 * Builds the figures a user dashboard shows for one body-index record, all inside the constructor.
 * It picks a comparison record through CompareBodyInSamePeriod, runs ReportDirect judgments into
 * eight ReportEntity objects, loads the latest body-measure record, counts hazard levels, computes
 * rounded differences with arrow icons, and sets change flags from the record's abnormal flag.
 * Getters only read these results; updateMeasureData is the one method that reloads anything.
 */
package com.elneria.v2.model;

import android.content.Context;

import com.elneria.R;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.db.OperationDB_BodyMeasure;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.BodyMeasureEntity;
import com.elneria.v2.domain.ReportEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;

public class DynamicUserFragmentModel {
	
	private final Context mContext;
	private final RoleEntity role;
	private final BodyIndexEntity body;

	private BodyMeasureEntity bodyMeasureData;

	/**
	 * Filled once by judgeBodyCompositionLevelNum; each of the eight reports adds to exactly one
	 * of the three, so they sum to eight.
	 */
	private int attentionNum; // 关注数
	private int dangerNum; // 危险数
	private int safeNum; // 安全数
	
	/**
	 * 1 when the record has body fat above 0; every fat, muscle and score getter returns 0 while
	 * it is 0.
	 */
	private int hasFatFlag;//是否有脂肪数据
	private int fatChgFlag;
	private int weightChgFlag;
	private final long curTime;
	/**
	 * Comparison baselines, taken from the comparison record, or from the current record itself
	 * when none exists, which makes the differences zero.
	 */
	private float lastWeight;
	private float lastFat;
	private int lastInFat;
	private float lastMuscle;
	
	private final ReportEntity _weightReport;
	private final ReportEntity _fatReport;
	private final ReportEntity _bmrReport;
	private final ReportEntity _waterReport;
	private final ReportEntity _proteinReport;
	private final ReportEntity _boneMassReport;
	private final ReportEntity _infatReport;
	private final ReportEntity _muscleReport;
	
	/**
	 * Set by judgeBodyCompareLast; the values are signed, the diff getters return their magnitude,
	 * and the flags hold the arrow drawable.
	 */
	private int fatFlag;
	private float fatValue;
	private int weightFlag;
	private float weightValue;
	private int muscleFlag;
	private float muscleValue;

	private BodyIndexEntity lastBody = null;

	/**
	 * Null when no comparison record was found, even though the baselines then fall back to the
	 * current record.
	 */
	public BodyIndexEntity GetLastBodyIndexEntity(){
		return lastBody;
	}
	
	public DynamicUserFragmentModel(Context mContext, RoleEntity role, BodyIndexEntity body){
		this.mContext = mContext;
		this.role = role;
		this.body = body;

		hasFatFlag = 0;
		fatChgFlag = 0;
		weightChgFlag = 0;

		if(body.getBody_fat() > 0)
			hasFatFlag = 1;
		curTime = body.getTime();
		lastBody = CompareBodyInSamePeriod.getCompareBodyInCurPeriod(mContext, role, body,true);
		if(lastBody!=null){
			lastWeight = lastBody.getWeight();
			lastFat = lastBody.getBody_fat();
			lastInFat = (int) lastBody.getInfat();
			lastMuscle = lastBody.getMuscle_race();
		}else{
			lastWeight = body.getWeight();
			lastFat = body.getBody_fat();
			lastInFat = (int) body.getInfat();
			lastMuscle = body.getMuscle_race();
		}

		_weightReport = new ReportEntity();
		ReportDirect.JudgeWeightEx(role, body, _weightReport, lastWeight, lastFat);
		_fatReport = new ReportEntity();
		_bmrReport = new ReportEntity();
		_waterReport = new ReportEntity();
		_proteinReport = new ReportEntity();
		_boneMassReport = new ReportEntity();
		_infatReport = new ReportEntity();
		_muscleReport = new ReportEntity();
		// Without fat data only the weight report is judged; the other seven stay fresh
		// ReportEntity objects but are still counted, landing in whatever bucket their untouched
		// hazard level selects.
		if(hasFatFlag == 1){
			ReportDirect.JudgeBodyFatEx(role, body, _fatReport, lastWeight, lastFat);
			ReportDirect.JudgeBmr(role, body, _bmrReport);
			ReportDirect.JudgeWaterRace(role, body, _waterReport);
			ReportDirect.JudgeProteinRace(role, body, _proteinReport);
			ReportDirect.JudgeBoneMass(role, body, _boneMassReport);
			ReportDirect.JudgeInFatEx(role, body, _infatReport, lastInFat);
			ReportDirect.JudgeMuscleRace(role, body, _muscleReport);
		}
		bodyMeasureData = OperationDB_BodyMeasure.selectLastBodyMeasure(mContext, role.getRole_id());
		// Must follow the judgments above, since counting reads each report's hazard level;
		// judgeBodyCompareLast needs the baselines set earlier.
		judgeBodyCompositionLevelNum();
		judgeBodyCompareLast();
		int bodyChangeFlag = body.getAbnormalFlag();
		
		// -1 leaves the decision to the values: a weight change above 3 sets the weight flag, and
		// only if it did not, a fat change above 3 (with fat data present and an earlier fat above
		// 0) sets the fat flag. E.g. weight 70 against 68.5 gives 0, while fat 25 against 21 gives
		// fat flag 1.
		if(bodyChangeFlag == -1) {
			if(Math.abs(body.getWeight()-lastWeight)>3)
				weightChgFlag = 1;
			else
				weightChgFlag = 0;
	
			if(hasFatFlag == 1 && weightChgFlag == 0){
				if(lastFat > 0 && Math.abs(lastFat - body.getBody_fat())>3)
					fatChgFlag = 1;
			}
		}else if(bodyChangeFlag == 0){
			weightChgFlag = 0;
			fatChgFlag = 0;
		}else if(bodyChangeFlag == 1){
			weightChgFlag = 1;
			fatChgFlag = 0;
		}else if(bodyChangeFlag == 2){
			weightChgFlag = 0;
			fatChgFlag = 1;
		}else {
			weightChgFlag = 0;
			fatChgFlag = 0;
		}
	}
	
	/**
	 * 更新并查询最新的bodymeasuredata数据
	 */
	public void updateMeasureData(){
		// Reloads only the measure record; the reports, counts and differences keep their
		// constructor values.
		bodyMeasureData = OperationDB_BodyMeasure.selectLastBodyMeasure(mContext, role.getRole_id());
	}
	
	public int GetWeightChangeFlag(){
		return weightChgFlag;
	}
	
	public int GetFatChangeFlag(){
		return fatChgFlag;
	}

	/**
	 * @return this.weightValue
	 */
	public float GetWeightDiffValue(){
		// Direction is carried by the icon from GetWeightIconFlag, so only the size is returned.
		return Math.abs(weightValue);
	}
	
	/**
	 * @return this.weightFlag
	 */
	public int GetWeightIconFlag(){
		return weightFlag;
	}
	
	/**
	 * @return this.fatValue
	 */
	public float GetFatDiffValue(){
		return (hasFatFlag == 1) ? Math.abs(fatValue) : 0;
	}
	
	/**
	 * @return this.fatFlag
	 */
	public int GetFatIconFlag(){
		return (hasFatFlag == 1) ? fatFlag : 0;
	}

	/**
	 * @return this.muscleValue
	 */
	public float GetMuscleDiffValue(){
		return (hasFatFlag == 1) ? Math.abs(muscleValue) : 0;
	}

	/**
	 * @return this.muscleFlag
	 */
	public int GetMuscleIconFlag(){
		return (hasFatFlag == 1) ? muscleFlag : 0;
	}


	/**
	 * 和上次测量值比较
	 * 
	 */
	private void judgeBodyCompareLast() {
		weightValue = ModUtils.caclutSaveOnePoint(body.getWeight() - lastWeight);
		fatValue = ModUtils.caclutSaveOnePoint(body.getBody_fat() - lastFat);
		muscleValue = ModUtils.caclutSaveOnePoint(body.getMuscle_race() - lastMuscle);
		// A positive weight change target inverts the colors: a gain gets a green up arrow and a
		// fall or no change a red down arrow; otherwise a gain is red up and anything else green
		// down. E.g. target 0 and weight difference -0.8 gives green_down.
		if(role.getWeight_change_target() > 0){
			if (weightValue > 0) {
				weightFlag = R.drawable.green_up;
			} else {
				weightFlag = R.drawable.red_down;
			}
			if (fatValue > 0) {
				fatFlag = R.drawable.green_up;
			} else {
				fatFlag = R.drawable.red_down;
			}
			if (muscleValue > 0) {
				muscleFlag = R.drawable.green_up;
			} else {
				muscleFlag = R.drawable.red_down;
			}
		}else{
			if (weightValue > 0) {
				weightFlag = R.drawable.red_up;
			} else {
				weightFlag = R.drawable.green_down;
			}
			if (fatValue > 0) {
				fatFlag = R.drawable.red_up;
			} else {
				fatFlag = R.drawable.green_down;
			}
			if (muscleValue > 0) {
				muscleFlag = R.drawable.red_up;
			} else {
				muscleFlag = R.drawable.green_down;
			}
		}
	}
	
	/**
	 * 获取最后一次体围测量的时间
	 * 
	 * @return
	 */
	public String GetBodyMeasureTimeString() {
		String string = "";
		if (bodyMeasureData != null) {
			// server_time is formatted as yyyy.MM.dd after a fixed prefix; with no record a fixed
			// message is returned instead.
			String time = DateUtils.changeTimeStampToFormatTime(bodyMeasureData.getServer_time(), "yyyy.MM.dd");
			string = "最近一次体围测量" + time;
		} else {
			string = "还没有体围测量记录呦~";
		}
		return string;
	}

	/**
	 * 获取体围测量记录
	 * 
	 * @return
	 */
	public BodyMeasureEntity getMeasureData() {
		return bodyMeasureData;
	}
	
	/**
	 * 胸围
	 * 
	 * @return
	 */
	public float GetBodyChestData() {
		// Each girth getter returns 0 when no measure record exists.
		return bodyMeasureData != null ? ModUtils.caclutSaveOnePoint(bodyMeasureData.getChest_measure()) : 0;
	}

	/**
	 * 腰围
	 * 
	 * @return
	 */
	public float GetBodyWaistData() {
		return bodyMeasureData != null ? ModUtils.caclutSaveOnePoint(bodyMeasureData.getWaist_measure()) : 0;
	}

	/**
	 * 臀围
	 * 
	 * @return
	 */
	public float GetBodyHipData() {
		return bodyMeasureData != null ? ModUtils.caclutSaveOnePoint(bodyMeasureData.getRump_measure()) : 0;
	}

	/**
	 * 腿围
	 * 
	 * @return
	 */
	public float GetBodyThighData() {
		return bodyMeasureData != null ? ModUtils.caclutSaveOnePoint(bodyMeasureData.getThigh_measure()) : 0;
	}

	/**
	 * 获取身体综合评分
	 * 
	 * @return
	 */
	public int GetBodyScore() {
		int temCount = 0;
		if(hasFatFlag == 1){
			float[] scoreList = ReportDirect.getScoreList(role, body);
			// Only the first entry of the score list is used, truncated toward zero by the int
			// cast.
			temCount = (int) scoreList[0];
		}
		return temCount;
	}

	/***********************************************************************
	 * <br>功能简述: 获取身体指标关注数
	 * @return
	 ***********************************************************************/
	public int GetAttentionCount() {
		return attentionNum;
	}

	/***********************************************************************
	 * <br>功能简述: 获取身体指标危险数
	 * @return
	 ***********************************************************************/
	public int GetWarningCount() {
		return dangerNum;
	}

	/***********************************************************************
	 * <br>功能简述: 获取身体指标安全数
	 * @return
	 ***********************************************************************/
	public int GetSafeCount() {
		return safeNum;
	}

	/**
	 * 身体指标报警分类
	 */
	private void judgeBodyCompositionLevelNum() {
		// Level 2 counts as attention, 3 as danger, and any other value as safe; the same rule
		// repeats for each report.
		int weightLevel = _weightReport.GetHazardLevel();
		if (weightLevel == 2) {
			attentionNum++;
		} else if (weightLevel == 3) {
			dangerNum++;
		} else {
			safeNum++;
		}

		int fatLevel = _fatReport.GetHazardLevel();
		if (fatLevel == 2) {
			attentionNum++;
		} else if (fatLevel == 3) {
			dangerNum++;
		} else {
			safeNum++;
		}

		int muscleLevel = _muscleReport.GetHazardLevel();
		if (muscleLevel == 2) {
			attentionNum++;
		} else if (muscleLevel == 3) {
			dangerNum++;
		} else {
			safeNum++;
		}

		int waterLevel = _waterReport.GetHazardLevel();
		if (waterLevel == 2) {
			attentionNum++;
		} else if (waterLevel == 3) {
			dangerNum++;
		} else {
			safeNum++;
		}

		int proteinLevel = _proteinReport.GetHazardLevel();
		if (proteinLevel == 2) {
			attentionNum++;
		} else if (proteinLevel == 3) {
			dangerNum++;
		} else {
			safeNum++;
		}

		int bonemassLevel = _boneMassReport.GetHazardLevel();
		if (bonemassLevel == 2) {
			attentionNum++;
		} else if (bonemassLevel == 3) {
			dangerNum++;
		} else {
			safeNum++;
		}

		int infatLevel = _infatReport.GetHazardLevel();
		if (infatLevel == 2) {
			attentionNum++;
		} else if (infatLevel == 3) {
			dangerNum++;
		} else {
			safeNum++;
		}

		int bmrLevel = _bmrReport.GetHazardLevel();
		if (bmrLevel == 2) {
			attentionNum++;
		} else if (bmrLevel == 3) {
			dangerNum++;
		} else {
			safeNum++;
		}

	}
	
}
