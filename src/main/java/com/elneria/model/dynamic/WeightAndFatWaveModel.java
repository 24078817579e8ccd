/*
 * Computes an abnormality flag for one body-index record when it is wrapped, or reuses the flag
 * already stored on the record. The computation reads the record's FatModelCaculate checks, the
 * abnormal-data switch for the current user and the role's record before this measurement time. As
 * side effects it fills compareBody and may set isInNoise. Both stay unset when a stored flag is
 * reused, unless setInNoise is called.
 */
package com.elneria.model.dynamic;

import android.content.Context;

import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.main.FilterSaveModel;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

/**
 * 存放每次称重体重或体脂率异常数据
 *
 */
public class WeightAndFatWaveModel {
    private int flag;
    private boolean isInNoise;
    private BodyIndexEntity compareBody;
    private final BodyIndexEntity body;
    private final Context mContext;
    private final RoleEntity role;
    public WeightAndFatWaveModel(Context context,RoleEntity mRole,BodyIndexEntity mBodyIndex){
        this.mContext = context;
        this.role = mRole;
        this.body = mBodyIndex;
        // The value -1 marks a record whose flag has not been computed; any other value is used as
        // is.
        if(body.getAbnormalFlag() == -1){
            flag = getWeightAndFatChangeMoreFlag(mContext,role,body);
        }else{
            flag = body.getAbnormalFlag();
        }
    }

    public int getWeightOrFatWaveFlag() {
        return flag;
    }

    public boolean isInNoise() {
        return isInNoise;
    }

    public void setInNoise(boolean inNoise) {
        this.isInNoise = inNoise;
    }

    public BodyIndexEntity getComparedBodyIndex() {
        return compareBody;
    }

    /**
     * Returns 3 when body fat is not positive, 0 when no rule fires, and 1 for a large weight
     * change against the earlier record. It returns 9 or 10 from the FatModelCaculate checks and
     * 11 or 12 from its reminders. With the switch off, only 0, 1 and 3 can result.
     */
    private int getWeightAndFatChangeMoreFlag(Context context,RoleEntity role,BodyIndexEntity bodyIndex){
        int wave = 0;
        if(bodyIndex.getBody_fat() > 0){
            if(FilterSaveModel.getAbnormalDataSwitch(mContext,AppUtil.getUserId(mContext))){
                if(bodyIndex.getFatModelCaculate().isAbnormalFlagNine(bodyIndex)){
                    wave = 9;
                }else if(bodyIndex.getFatModelCaculate().isAbnormalFlagTen(bodyIndex)){
                    wave = 10;
                }else{
                    compareBody = getLastFatCompareBodyInCurPeriod(context, role, bodyIndex.getTime());
                    if(compareBody != null){
                        // A change counts as noise for roles aged 16 or under, or when the
                        // caclutSaveOnePoint values differ by at most 3. Values of 60.0 and 63.0
                        // are noise, while 60.0 and 63.5 lead to wave 1.
                        if(role.getAge() <= 16 || Math.abs(ModUtils.caclutSaveOnePoint(bodyIndex.getWeight()) - ModUtils.caclutSaveOnePoint(compareBody.getWeight())) <= 3){
                            isInNoise = true;
                        }else{
                            // For fat algorithm type 1, isDonotGoToWave keeps the flag at 0
                            // instead of 1.
                            if(bodyIndex.getFatModelCaculate() != null && bodyIndex.getFatModelCaculate().getFat_algorithm_type() == 1 &&
                                    bodyIndex.getFatModelCaculate().isDonotGoToWave()){
                            }else{
                                wave = 1;
                            }
                        }
                    }
                    // These reminder checks run after the comparison and overwrite its result,
                    // with 12 winning over 11. They also run when no earlier record exists.
                    if(bodyIndex.getFatModelCaculate() != null && bodyIndex.getFatModelCaculate().getFat_algorithm_type() == 1){
                        if(bodyIndex.getFatModelCaculate().isRemindCorrectMeasureBmi()){
                            wave = 11;
                        }
                        if(bodyIndex.getFatModelCaculate().isRemindCorrectMeasureElectric()){
                            wave = 12;
                        }
                    }
                }
            }else{
                compareBody = getLastFatCompareBodyInCurPeriod(context, role, bodyIndex.getTime());
                if(compareBody != null){
                    if(role.getAge() <= 16 || Math.abs(ModUtils.caclutSaveOnePoint(bodyIndex.getWeight()) - ModUtils.caclutSaveOnePoint(compareBody.getWeight())) <= 3){
                        isInNoise = true;
                    }else{
                        wave = 1;
                    }
                }
            }
        }else{
            // 体脂率为0时使用波型3
            wave = 3;
        }
        return wave;
    }

    private BodyIndexEntity getLastFatCompareBodyInCurPeriod(Context context, RoleEntity role, long current_time) {
        // Takes this role's record from selectBodyindexBeforeTimestamp, with the passed
        // measurement time as the bound.
        return OperationDB_BodyIndex.selectBodyindexBeforeTimestamp(context,role.getRole_id(),current_time);
    }

}
