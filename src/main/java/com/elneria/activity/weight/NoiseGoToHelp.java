/*
 * Static helpers that compare a new weighing record with the previous one for the same role,
 * attach a noise type to the new record, and build intents for the noise screens.
 * noiseBluetoothAlgorithm chooses between the full noise check and a check based only on
 * timestamps, depending on how far apart the two weights are. noiseAlgorithm fills a NoiseBean and
 * runs BluetoothAndWifiNoise. It writes the noise type onto the new record and can clear types 2
 * and 3. When the result is marked in-filter, it hands off to filterAlgorithm. filterAlgorithm may
 * recompute body composition from a filtered resistance, changes the passed entity in place, and
 * saves filter state per role through FilterSaveModel. isShowNoiseUi decides whether a result
 * should be shown, and the three intent builders map showUi values 1 to 4 to screens.
 */
package com.elneria.activity.weight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elneria.NoiseAlgorithm.BluetoothAndWifiNoise;
import com.elneria.NoiseAlgorithm.NoiseBase;
import com.elneria.NoiseAlgorithm.NoiseBean;
import com.elneria.NoiseAlgorithm.NoiseResult;
import com.elneria.activity.noise.Noise2PromptAct;
import com.elneria.activity.noise.Noise3Prompt2Act;
import com.elneria.activity.noise.Noise4Prompt2Act;
import com.elneria.activity.noise.NoiseDetailsAct;
import com.elneria.activity.noise.NoiseInformationAct;
import com.elneria.algorithm.MeasureData;
import com.elneria.algorithm.ResistanceAlg;
import com.elneria.algorithm.StateVec;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_Role;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.main.FilterSaveModel;
import com.elneria.utils.AppUtil;
import com.elneria.utils.CommonRequest;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.v2.arithmetic.FatModelCaculate;

import org.json.JSONObject;

import java.util.ArrayList;

public class NoiseGoToHelp {
    //跳转噪音详情页
    public static Intent goToPage(Activity context, NoiseResult noiseResult, long ts, long role_id, long splitId) {
        // Returns null for any showUi outside 1 to 4, so callers must check it before use. Every
        // case opens NoiseDetailsAct with the same extras, and only case 1 adds is_noise_save. The
        // intent is returned, not started.
        Intent intent = null;
        switch (noiseResult.getShowUi()) {
            case 1:
                intent = new Intent(context, NoiseDetailsAct.class);
                intent.putExtra("noise_key", noiseResult.getShowUi());
                intent.putExtra("is_from_report", false);
                intent.putExtra("is_noise_save",noiseResult.isSave());
                intent.putExtra("time_line_id", splitId);
                intent.putExtra("body_index_id", ts);
                intent.putExtra("role_id", role_id);
                break;
            case 3:
                intent = new Intent(context, NoiseDetailsAct.class);
                intent.putExtra("noise_key", noiseResult.getShowUi());
                intent.putExtra("is_from_report", false);
                intent.putExtra("time_line_id", splitId);
                intent.putExtra("body_index_id", ts);
                intent.putExtra("role_id", role_id);
                break;
            case 2:
                intent = new Intent(context, NoiseDetailsAct.class);
                intent.putExtra("noise_key", noiseResult.getShowUi());
                intent.putExtra("is_from_report", false);
                intent.putExtra("time_line_id", splitId);
                intent.putExtra("body_index_id", ts);
                intent.putExtra("role_id", role_id);
                break;
            case 4:
                intent = new Intent(context, NoiseDetailsAct.class);
                intent.putExtra("noise_key", noiseResult.getShowUi());
                intent.putExtra("is_from_report", false);
                intent.putExtra("time_line_id", splitId);
                intent.putExtra("body_index_id", ts);
                intent.putExtra("role_id", role_id);
                break;
        }
        return intent;
    }
    //其他设备跳转
    public static Intent goToOherPage(Activity context, NoiseResult resultC, long ts, long roleId, long splitId) {
        // Same mapping as goToPage, but with is_from_other set to true. Only case 1 carries
        // is_noise_save. Returns null for showUi outside 1 to 4.
        Intent intent = null;
        switch (resultC.getShowUi()) {
            case 1:
                intent = new Intent(context, NoiseDetailsAct.class);
                intent.putExtra("noise_key", resultC.getShowUi());
                intent.putExtra("is_from_report", false);
                intent.putExtra("is_from_other",true);
                intent.putExtra("is_noise_save",resultC.isSave());
                intent.putExtra("time_line_id", splitId);
                intent.putExtra("body_index_id", ts);
                intent.putExtra("role_id", roleId);
                break;
            case 3:
                intent = new Intent(context, NoiseDetailsAct.class);
                intent.putExtra("is_from_other",true);
                intent.putExtra("noise_key", resultC.getShowUi());
                intent.putExtra("is_from_report", false);
                intent.putExtra("time_line_id", splitId);
                intent.putExtra("body_index_id", ts);
                intent.putExtra("role_id", roleId);
                break;
            case 2:
                intent = new Intent(context, NoiseDetailsAct.class);
                intent.putExtra("noise_key", resultC.getShowUi());
                intent.putExtra("is_from_report", false);
                intent.putExtra("is_from_other",true);
                intent.putExtra("time_line_id", splitId);
                intent.putExtra("body_index_id", ts);
                intent.putExtra("role_id", roleId);
                break;
            case 4:
                intent = new Intent(context, NoiseDetailsAct.class);
                intent.putExtra("is_from_other",true);
                intent.putExtra("noise_key", resultC.getShowUi());
                intent.putExtra("is_from_report", false);
                intent.putExtra("time_line_id", splitId);
                intent.putExtra("body_index_id", ts);
                intent.putExtra("role_id", roleId);
                break;
        }
        return intent;
    }
    //报告页跳转
    public static Intent reportGoToPage(Activity context, int value, long ts, long splitId, boolean fromNewTrend, int handled, int position,ArrayList<Integer> labels) {
        // Unlike the other builders, this one starts the screen itself with request code 3000 plus
        // the value (3001 to 3004) and also returns the intent. A value outside 1 to 4 starts
        // nothing and returns null. Only cases 3 and 4 pass the labels list.
        Intent intent = null;
        switch (value) {
            case 1:
                intent = new Intent(context, NoiseInformationAct.class);
                intent.putExtra("noise_key", 1);
                intent.putExtra("is_from_report", true);
                intent.putExtra("fromNewTrend", fromNewTrend);
                intent.putExtra("time_line_id", splitId);
                intent.putExtra("body_index_id", ts);
                intent.putExtra("handled", handled);
                intent.putExtra("position", position);
                context.startActivityForResult(intent, 3001);
                break;
            case 2:
                intent = new Intent(context, Noise2PromptAct.class);
                intent.putExtra("noise_key", 2);
                intent.putExtra("is_from_report", true);
                intent.putExtra("fromNewTrend", fromNewTrend);
                intent.putExtra("time_line_id", splitId);
                intent.putExtra("body_index_id", ts);
                intent.putExtra("handled", handled);
                intent.putExtra("position", position);
                context.startActivityForResult(intent, 3002);
                break;
            case 3:
                intent = new Intent(context, Noise3Prompt2Act.class);
                intent.putExtra("noise_key", 3);
                intent.putExtra("is_from_report", true);
                intent.putExtra("fromNewTrend", fromNewTrend);
                intent.putExtra("time_line_id", splitId);
                intent.putExtra("body_index_id", ts);
                intent.putExtra("handled", handled);
                intent.putExtra("position", position);
                intent.putExtra("labels",labels);
                context.startActivityForResult(intent, 3003);
                break;
            case 4:
                intent = new Intent(context, Noise4Prompt2Act.class);
                intent.putExtra("noise_key", 4);
                intent.putExtra("is_from_report", true);
                intent.putExtra("fromNewTrend", fromNewTrend);
                intent.putExtra("time_line_id", splitId);
                intent.putExtra("body_index_id", ts);
                intent.putExtra("handled", handled);
                intent.putExtra("position", position);
                intent.putExtra("labels",labels);
                context.startActivityForResult(intent, 3004);
                break;
        }
        return intent;
    }
    //噪音算法
    public static NoiseResult noiseBluetoothAlgorithm(Context context, BodyIndexEntity bodyIndexEntityNew, BodyIndexEntity bodyIndexEntityOld) {
        // With no previous record, the result is noise 0 with save set. The filter still runs when
        // the fresh result reports in-filter, since filterAlgorithm reads its own previous record
        // from the database and accepts a null old entity.
        if(bodyIndexEntityOld == null){
            NoiseResult result = new NoiseResult();
            result.setNoise(0);
            result.setSave(true);
            if(result.isInFilter()){
            	filterAlgorithm(context,bodyIndexEntityNew,null,result);
            }
            return result;
        }
        NoiseResult result = null;
        // Example: weights of 60.0 and 62.5 differ by 2.5 and go to the full noise check. Weights
        // of 60.0 and 64.0 differ by 4 and go to the timestamp-only check. A difference of exactly
        // 3 still takes the full check.
        double v1 = ModUtils.caclutSaveOnePoint(bodyIndexEntityNew.getWeight());
        double v2 = ModUtils.caclutSaveOnePoint(bodyIndexEntityOld.getWeight());
        if ((Math.abs(v1 - v2) <= 3)) {
            result = noiseAlgorithm(context, bodyIndexEntityNew, bodyIndexEntityOld);
        } else {
            result = noiseBluetoothIntelligent(context, bodyIndexEntityNew, bodyIndexEntityOld);
        }
        return result;
    }
    //噪音计算
    public static NoiseResult noiseWifiOrBluetoothToOtherAlgorithm(Context context, BodyIndexEntity bodyIndexEntityNew, BodyIndexEntity bodyIndexEntityOld) {
    	
        // Skips the weight threshold and the null check, so the caller must pass a non-null old
        // record, because noiseAlgorithm reads its fields.
        return noiseAlgorithm(context, bodyIndexEntityNew, bodyIndexEntityOld);
    }
    //3kg噪音计算
    public static NoiseResult noiseBluetoothIntelligent(Context context, BodyIndexEntity bodyIndexEntityNew, BodyIndexEntity bodyIndexEntityOld) {
        // Only the two timestamps are used. The noise is written onto the new record
        // unconditionally, unlike noiseAlgorithm, which leaves type 2 off.
        NoiseResult resuleNew = NoiseBase.outOf3kg(bodyIndexEntityNew.getTime(), bodyIndexEntityOld.getTime());
        bodyIndexEntityNew.setNoise(resuleNew.getNoise());
        return resuleNew;
    }

    //提供算法的参数
    private static NoiseResult noiseAlgorithm(Context context, BodyIndexEntity bodyIndexEntityNew, BodyIndexEntity bodyIndexEntityOld) {
        // Old-record fields fill the "last" slots and new-record fields fill the "current" slots.
        // Resistance comes from ModUtils.getUseElectric_resistance rather than the raw field.
        NoiseBean noiseBean = new NoiseBean();
        noiseBean.setLastLocalTimeIndex(bodyIndexEntityOld.getLocalTimeIndex());
        noiseBean.setCurrentLocalTimeIndx(bodyIndexEntityNew.getLocalTimeIndex());
        noiseBean.setRoleId(bodyIndexEntityNew.getRole_id());
        noiseBean.setLastTime(bodyIndexEntityOld.getTime());
        noiseBean.setLastLastFat(bodyIndexEntityOld.getBody_fat());
        noiseBean.setLastWeight(bodyIndexEntityOld.getWeight());
        noiseBean.setLastResistance(ModUtils.getUseElectric_resistance(bodyIndexEntityOld));
        noiseBean.setLastPeriod(bodyIndexEntityOld.getTrendTimePeriod());
        noiseBean.setCurrentPeriod(bodyIndexEntityNew.getTrendTimePeriod());
        noiseBean.setCurrentTime(bodyIndexEntityNew.getTime());
        noiseBean.setCurrentWeight(bodyIndexEntityNew.getWeight());
        noiseBean.setCurrentResistance(ModUtils.getUseElectric_resistance(bodyIndexEntityNew));
        noiseBean.setCurrentFat(bodyIndexEntityNew.getBody_fat());
        noiseBean.setBetweenFiveAndTen(DateUtils.isBetweenFiveAndTen(bodyIndexEntityNew.getTime()));
        BluetoothAndWifiNoise bluetoothAndWifiNoise = new BluetoothAndWifiNoise(context, noiseBean);
        NoiseResult noiseResult = bluetoothAndWifiNoise.getNoise();
        ElneriaLog.i("noiseTrace", "noiseBean===" + noiseResult.toString());
        // Type 2 is not stored on the new record. Instead, the old record's noise is updated on
        // the server further down.
        if ((noiseResult.getNoise()!= 2)) {
        	bodyIndexEntityNew.setNoise(noiseResult.getNoise());
		}
        //上一条记录已确认时，噪音类型2、3不再提示
        if((noiseResult.getNoise() == 3|| noiseResult.getNoise() == 2)&& bodyIndexEntityOld.getVerifiedMark()>0){
        	noiseResult.setNoise(0);
        	noiseResult.setShowUi(0);
        	noiseResult.setInFilter(false);
        }
        
        if(noiseResult.isInFilter()){
        	filterAlgorithm(context,bodyIndexEntityNew,bodyIndexEntityOld,noiseResult);
        }
        // Type 2 is pushed against the old record, using its server id, local id and role, and is
        // also recorded in the statistics.
        if (noiseResult.getNoise() == 2) {			
		  		CommonRequest.updateNoiseByServerId(context.getApplicationContext(),bodyIndexEntityOld.getId_in_server(),bodyIndexEntityOld.getId(),bodyIndexEntityOld.getRole_id(),noiseResult.getNoise());
				SuperPropertiesUtils.statiscNoiseMeasuringRecording(noiseResult.getShowUi(),noiseResult.getNoise(), 0, bodyIndexEntityOld.getId_in_server(), new int[]{0},0,3 );
		}
        return noiseResult;
    }

    private static void filterAlgorithm(Context context,BodyIndexEntity bodyIndexEntity, BodyIndexEntity bodyIndexEntityOld,NoiseResult noiseResult) {
		// Returns without changing anything when the current user's filter switch is off.
		if(!FilterSaveModel.getFilterSwitch(context, AppUtil.getUserId(context))){
			return;
		}
        // The previous record is taken from the database as the latest one before the new record's
        // time. It does not depend on the old entity passed in.
        BodyIndexEntity bodyIndexEntityLast  = OperationDB_BodyIndex.selectBodyindexBeforeTimeFiltering(context,bodyIndexEntity.getRole_id(),bodyIndexEntity.getTime());
    	MeasureData measureData = new MeasureData();
        measureData.setTime(bodyIndexEntity.getTime());
        measureData.setZ(ModUtils.getUseElectric_resistance(bodyIndexEntity));
        measureData.setWeight(bodyIndexEntity.getWeight());
        //当前时间的上一次
        measureData.setLastTime(bodyIndexEntityLast == null ?0 :bodyIndexEntityLast.getTime());
        measureData.setLastZMesure(ModUtils.getUseElectric_resistance(bodyIndexEntityLast));
        measureData.setLastWeight(bodyIndexEntityLast == null ? 0 : bodyIndexEntityLast.getWeight());;
        //当前时间的上一次的上一次
        measureData.setLast2ZMesure(0);
        measureData.setOutlier(1);
        
        StateVec stateIn = new StateVec();
        stateIn.setP(1000);
        stateIn.setLastZEsti(measureData.getLastZMesure());
        stateIn.setInitFlag(1);
        
        StateVec stateOut = new StateVec();
        // getFilterData writes its estimate and updated state into stateOut.
        ResistanceAlg.getFilterData(measureData, stateIn,stateOut);
        float oldFat=bodyIndexEntity.getBody_fat();
        ElneriaLog.i("noiseTrace", "oldFat=="+oldFat+measureData.toString());
        // The unfiltered fat is saved in body_fat_original before any recomputation. The filtered
        // resistance is stored even when it equals the raw value.
        bodyIndexEntity.setBody_fat_original(bodyIndexEntity.getBody_fat());
        bodyIndexEntity.setElectric_resistance_filter(stateOut.getLastZEsti());
		if((noiseResult.getNoise()!= 2)) {
			bodyIndexEntity.setNoise(noiseResult.getNoise());
		}
        // Body composition is recomputed only when the estimate is positive, differs from the
        // resistance in use, and the role exists in the database.
        if(stateOut.getLastZEsti()>0 && stateOut.getLastZEsti()!=ModUtils.getUseElectric_resistance(bodyIndexEntity)){
            RoleEntity roleEntity = OperationDB_Role.selectRoleDB(context, bodyIndexEntity.getRole_id());
            if(roleEntity!=null){
                ElneriaLog.e("filterTrace","进入了滤波算法流程");
                FatModelCaculate function = new FatModelCaculate();
                // The filtered resistance is cast to int, so its fraction is dropped, for example
                // 512.8 becomes 512. generateBodyInex then writes the calculator's results into
                // the same entity.
                float[] resultJson = function.caculateBasicDataByUser(AppUtil.getApp(context).getCurrentUser(), roleEntity, bodyIndexEntity.getWeight(), bodyIndexEntity.getPhase_angle_flag(), (int)stateOut.getLastZEsti(), bodyIndexEntity.getPhaseAngle50K(), bodyIndexEntity.getFive_khz_correction_impedance(),bodyIndexEntity.getTwo_hundred_fifty_khz_correction_impedance());
                AppUtil.generateBodyInex(bodyIndexEntity, resultJson, bodyIndexEntity.getTime(), roleEntity, bodyIndexEntity.getElneria_mac(), bodyIndexEntity.getElectric_resistance(), (int)stateOut.getLastZEsti(), bodyIndexEntity.getBody_fat(), context);

				// The noise is written again after generateBodyInex, which received the entity, so
				// the record ends with the computed type. Type 2 is again left off.
				if((noiseResult.getNoise()!= 2)) {
					bodyIndexEntity.setNoise(noiseResult.getNoise());
				}
                bodyIndexEntity.setCorrection_value_r(bodyIndexEntity.getCorrection_value_r());
                // Records which fat algorithm the calculator used for these values.
                bodyIndexEntity.setFat_algorithm_type(function.getFat_algorithm_type());

            }
        }
        ElneriaLog.i("noiseTrace", "newFat=="+bodyIndexEntity.getBody_fat());
        // The output state is saved per role after every filtered run, whether or not fat was
        // recomputed.
        FilterSaveModel.saveInitFlag(context,bodyIndexEntity.getRole_id(),stateOut.getInitFlag());
        FilterSaveModel.saveLastZEsti(context,bodyIndexEntity.getRole_id(), stateOut.getLastZEsti());
        FilterSaveModel.saveP(context,bodyIndexEntity.getRole_id(),stateOut.getP());
        ElneriaLog.i("noiseTrace", "stateIn输入值="+stateIn.toString()+"---stateOut输出值=="+stateOut.toString()+"----原始电阻值=="+measureData.getZ());
    }

    public static boolean isShowNoiseUi(Context context,NoiseResult noiseResult,long ts,long roleId){
        // A null result never shows UI, and neither does a showUi outside 1 to 4.
        if(noiseResult == null)return false;
    	if (noiseResult.getShowUi() > 0 && noiseResult.getShowUi() <= 4) {
    		//无论何种情况都要弹框
    		if(noiseResult.getNoise() == 2){
    			return true;
    		}
            // Without an earlier record, or when the earlier record has noise 0 or less, the UI is
            // shown. It is suppressed only when the earlier record has the same positive type. For
            // example, earlier 3 and now 3 gives false, while earlier 3 and now 1 gives true.
            BodyIndexEntity bodyIndex = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp(context, roleId, ts);
    		if (bodyIndex!=null) {
    			if(bodyIndex.getNoise()>0){
        			if(bodyIndex.getNoise() != noiseResult.getNoise()){
        					return true;
        			}
        		}else{
        				return true;
        		}
			}else{
				return true;
			}
		}
        return false;
    }
}
