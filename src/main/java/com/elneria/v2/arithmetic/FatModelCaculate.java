/*
 * Computes body-fat values for one scale measurement and decides whether to store the role's
 * body-shape category (cat), then saves the outcome. caculateBasicDataByUser runs a regression
 * model and leaves its fat, init flag, cat and algorithm type in instance fields. isFirstWeight
 * tells a caller whether isRecordCatFirst or isRecordCatNoFirst applies. Those two methods compare
 * the measurement with an earlier one and read those fields; they set reminder flags, verified
 * marks and fatModelMatchType, and write cat through the record* helpers. A nonzero match type
 * maps through getClaimType to 110–115 for the disposeMyself* handlers, and disposeOtherRoleWave
 * files a measurement as a data claim instead. Role updates go to the local database and to the
 * server, and verified marks are cleared in both places together.
 */
package com.elneria.v2.arithmetic;

import android.content.Context;

import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.controller.WeightMeasureController;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_Role;
import com.elneria.fatmodel.FatModelNewDirect;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.DataClaimEntitiy;
import com.elneria.model.dynamic.DynamicFragmentTopModel;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.login.UserEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries the results of the most recent model run and the flags the decision methods leave for
 * the caller to read through the getters. Because the class is Serializable, all these
 * non-transient fields are part of its serialized form.
 */
public class FatModelCaculate implements Serializable {
    /**
     * Body-fat value from element 0 of the last regression result this instance stored. It is the
     * fat input to ReportDirect.calculateBodyIndexByImpedanceAndFat on the adult path.
     */
    float fatNew;
    /**
     * Element 1 of the last stored regression result. recordCat and recordCatAndVerifiedMark
     * truncate it to int when they write it onto the role.
     */
    float initFlag;
    /**
     * Element 2 of the last stored regression result. On the adult path it is first seeded from
     * the role's stored cat and fed into the model as input. The record helpers write it only when
     * it is greater than 0, so 0 or -1 leaves the role unchanged.
     */
    float cat;

    /**
     * Local row id returned when createExtremesBodyIndex inserts a held body index. It stays 0
     * until that method runs.
     */
    private long createBodyIndexLocalId;
    /**
     * Return value of isRecordCatFirst and isRecordCatNoFirst. Some branches set it true before
     * deciding anything else, so a caller should read it only after the decision method returns.
     */
    boolean isRecordCat;
    /**
     * Set true when a BMI below 15 blocks storing the category. Only the decision methods touch
     * it, and this class never sets it back to false.
     */
    boolean isRemindCorrectMeasureBmi;
    /**
     * Set true when resistance falls in [250,300) or [900,1000) and blocks storing the category.
     * Like the BMI flag, this class never clears it.
     */
    boolean isRemindCorrectMeasureElectric;
    /**
     * Set true only on the verified-mark-1 path, when the recomputed cat equals the compared
     * record's cat.
     */
    private boolean currentCatAndLastCatSame;
    /**
     * Set true when the current and previous measurements are extreme in the same way and the
     * category is stored anyway.
     */
    boolean donotGoToWave;
    /**
     * Stays 0 unless isRecordCatNoFirst sets a value from 1 to 6. getClaimType maps 1–6 to
     * 110–115, and disposeMySelfByMatchTypeWifi dispatches on the raw value.
     */
    private int fatModelMatchType;
    /**
     * Either 0 or 10. isErrorState sets it to 10 when a multi-frequency reading has a zero or
     * over-15 component. Nothing here resets it, so it affects every later isAbnormalFlagNine/Ten
     * call on this instance.
     */
    private int abnormalFlag = 0;

    public boolean isDonotGoToWave() {
        return donotGoToWave;
    }

    public void setDonotGoToWave(boolean donotGoToWave) {
        this.donotGoToWave = donotGoToWave;
    }

    public int getFatModelMatchType() {
        return fatModelMatchType;
    }

    public void setFatModelMatchType(int fatModelMatchType) {
        this.fatModelMatchType = fatModelMatchType;
    }

    public long getCreateBodyIndexLocalId() {
        return createBodyIndexLocalId;
    }

    public void setCreateBodyIndexLocalId(long createBodyIndexLocalId) {
        this.createBodyIndexLocalId = createBodyIndexLocalId;
    }

    public boolean isRemindCorrectMeasureBmi() {
        return isRemindCorrectMeasureBmi;
    }

    public void setRemindCorrectMeasureBmi(boolean isRemindCorrectMeasureBmi) {
        this.isRemindCorrectMeasureBmi = isRemindCorrectMeasureBmi;
    }

    public boolean isRemindCorrectMeasureElectric() {
        return isRemindCorrectMeasureElectric;
    }

    public void setRemindCorrectMeasureElectric(
            boolean isRemindCorrectMeasureElectric) {
        this.isRemindCorrectMeasureElectric = isRemindCorrectMeasureElectric;
    }

    public boolean isCurrentCatAndLastCatSame() {
        return currentCatAndLastCatSame;
    }

    public void setCurrentCatAndLastCatSame(boolean currentCatAndLastCatSame) {
        this.currentCatAndLastCatSame = currentCatAndLastCatSame;
    }

    public boolean isRecordCat() {
        return isRecordCat;
    }

    public void setRecordCat(boolean isRecordCat) {
        this.isRecordCat = isRecordCat;
    }

    public float getFatNew() {
        return fatNew;
    }

    public void setFatNew(float fatNew) {
        this.fatNew = fatNew;
    }

    public float getInitFlag() {
        return initFlag;
    }

    public void setInitFlag(float initFlag) {
        this.initFlag = initFlag;
    }

    public float getCat() {
        return cat;
    }

    public void setCat(float cat) {
        this.cat = cat;
    }

    public int getFat_algorithm_type() {
        return fat_algorithm_type;
    }

    public void setFat_algorithm_type(int fat_algorithm_type) {
        this.fat_algorithm_type = fat_algorithm_type;
    }

    /**
     * Set to 0 by the old-algorithm, visitor and under-16 branches and to 1 by the adult
     * new-algorithm branch. The isAbnormalFlag* checks branch on it, so they give meaningful
     * answers only after caculateBasicDataByUser has run.
     */
    private int fat_algorithm_type;
    /**
     * 根据用户算法类型计算体征数据
     * */
    public float[] caculateBasicDataByUser(UserEntity userEntity,
                                           RoleEntity roleEntity, float weight, int statusJega,
                                           int impedance, float bmi, int extraImpedance5K,
                                           int extraImpedance250K) {
        // Stays null when the user's FatAlgorithmType is neither 0 nor 1, and the caller then
        // receives null.
        float[] mResultStatic = null;
        ElneriaLog.e("fatmodel",
                "------------------------------------------------本次算法开始------------------------------------------------");
        ElneriaLog.e("fatmodel", "当前角色Cat" + roleEntity.getCat());
        ElneriaLog.e("fatmodel", "当前角色InitFlag" + roleEntity.getInitFlag());

        // The algorithm is chosen by the user's setting first; the role's id and age are consulted
        // only when the setting is 1.
        if (userEntity.getFatAlgorithmType() == 0) {
            ElneriaLog.i("fatmodel",
                    "用户FatAlgorithmType为"
                            + String.valueOf(userEntity.getFatAlgorithmType())
                            + "走老算法");
            // The old algorithm uses only sex, height, age, weight and the main impedance.
            // statusJega and both extra impedances are ignored here.
            mResultStatic = ReportDirect
                    .calculateBasicDataByImpedanceOldVersion2(
                            roleEntity.getSex(), roleEntity.getHeight(),
                            roleEntity.getAge(), weight, impedance);
            fat_algorithm_type = 0;
            ElneriaLog.e("fatmodel",
                    "------------------------------------------------本次算法结束------------------------------------------------");
        } else if (userEntity.getFatAlgorithmType() == 1) {
            // A null role or a role id of 0 or less is treated as a visitor measurement. Its
            // result is not tied to any stored category.
            if (roleEntity == null || roleEntity.getRole_id() <= 0) { //roleId=0游客测量
                ElneriaLog.i("fatmodel",
                        "用户FatAlgorithmType为"
                                + String.valueOf(userEntity.getFatAlgorithmType())
                                + "roleId为0访客测量");
                float[] fat;
                // Only statusJega 2 selects the three-frequency model; any other value uses the
                // single-frequency model.
                if (statusJega == 2) {
                    ElneriaLog.e("fatmodel", "进入多频体征算法");
                    // Takes the init flag from getCurrentInitFlag and passes the instance's cat
                    // field as it stands. This branch does not set cat beforehand.
                    fat = FatModelNewDirect.pfatRegressionModel3Freq(
                            roleEntity.getHeight(), roleEntity.getSex(), weight,
                            extraImpedance5K, impedance, bmi, extraImpedance250K,
                            getCurrentInitFlag(roleEntity), cat);
                } else {
                    ElneriaLog.e("fatmodel", "进入单频体征算法");
                    // Passes 0 for both the init flag and cat, so no stored role history
                    // influences the visitor result.
                    fat = FatModelNewDirect.pfatRegressionModel(
                            roleEntity.getHeight(), roleEntity.getSex(), weight,
                            impedance, 0.0f, 0.0f);
                }
                // Only fat[0] is used. fatNew, initFlag and cat are not updated on the visitor
                // path, so a later record* call would see values left from an earlier run, or 0.
                mResultStatic = ReportDirect
                        .calculateBodyIndexByImpedanceAndFat(
                                roleEntity.getSex(), roleEntity.getHeight(),
                                roleEntity.getAge(), weight, impedance, fat[0]);
                // The visitor result is tagged as algorithm 0, so the isAbnormalFlag* checks fall
                // back to the raw resistance thresholds.
                fat_algorithm_type = 0;
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------本次算法结束------------------------------------------------");
            } else if (roleEntity.getAge() < 16) {
                ElneriaLog.i("fatmodel",
                        "用户FatAlgorithmType为"
                                + String.valueOf(userEntity.getFatAlgorithmType())
                                + "角色小于16岁走老算法");
                mResultStatic = ReportDirect.calculateBasicDataByImpedanceOldVersion2(
                        roleEntity.getSex(), roleEntity.getHeight(), roleEntity.getAge(), weight, impedance);
                fat_algorithm_type = 0;
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------本次算法结束------------------------------------------------");
            } else {
                ElneriaLog.i("fatmodel",
                        "用户FatAlgorithmType为"
                                + String.valueOf(userEntity.getFatAlgorithmType())
                                + "角色大于等于16岁走新算法");
                // Marks the result as algorithm 1 so isAbnormalFlagNine/Ten take abnormalFlag into
                // account.
                fat_algorithm_type = 1;
                // Seeds the model with the role's stored category. A role whose stored cat is -1
                // is treated as never measured (see getCurrentInitFlag).
                cat = roleEntity.getCat();
                float[] fat;
                if (statusJega == 2) {
                    ElneriaLog.e("fatmodel", "进入多频体征算法");
                    fat = FatModelNewDirect.pfatRegressionModel3Freq(
                            roleEntity.getHeight(), roleEntity.getSex(), weight,
                            extraImpedance5K, impedance, bmi, extraImpedance250K,
                            getCurrentInitFlag(roleEntity), cat);
                } else {
                    ElneriaLog.e("fatmodel", "进入单频体征算法");
                    fat = FatModelNewDirect.pfatRegressionModel(
                            roleEntity.getHeight(), roleEntity.getSex(), weight,
                            impedance, getCurrentInitFlag(roleEntity), cat);
                }
                // These three assignments are the shared state the later decision and record
                // methods read. fatNew feeds the body-index call below, while initFlag and cat are
                // what recordCat writes to the role.
                fatNew = fat[0];
                initFlag = fat[1];
                cat = fat[2];
                ElneriaLog.e("fatmodel", "算法得出Fat" + String.valueOf(fatNew));
                ElneriaLog.e("fatmodel", "算法得出Cat" + String.valueOf(cat));
                ElneriaLog.e("fatmodel", "算法得出InitFlag" + String.valueOf(initFlag));
                // The returned array follows the layout reCaculateBodyIndex reads: weight, fat,
                // muscle, bone, water, BMR, protein, BMI (index 7), visceral fat, and optional
                // extra entries from index 9 onward.
                mResultStatic = ReportDirect
                        .calculateBodyIndexByImpedanceAndFat(
                                roleEntity.getSex(), roleEntity.getHeight(),
                                roleEntity.getAge(), weight, impedance, fatNew);
                ElneriaLog.i("fatmodel", "Bmi" + String.valueOf(mResultStatic[7]));
            }
        }
        return mResultStatic;
    }

    /**
     * 根据角色的Cat和InitFlag得出本次算法使用的InitFlag
     */
    private float getCurrentInitFlag(RoleEntity roleEntity) {
        // Examples: stored cat -1 gives 0 regardless of initFlag. initFlag 1 gives 1. cat 3 with
        // initFlag 0 gives 1. cat 0 with initFlag 0 gives 0. The cat -1 test comes first, so a
        // reset role starts from 0 even if its initFlag is still 1.
        float currentInitFlag = 0.0f;
        if (roleEntity != null && roleEntity.getCat() == -1) { // 角色第一次测量
            currentInitFlag = 0.0f;
        } else if (roleEntity != null && roleEntity.getInitFlag() == 1) { // 角色InitFlag已为1
            currentInitFlag = roleEntity.getInitFlag();
        } else if (roleEntity.getCat() > 0) { // 角色非第一次测量
            currentInitFlag = 1.0f;
        } else {
            currentInitFlag = 0.0f;
        }
        return currentInitFlag;
    }

    /**
     * Handles a role's first measurement. The category is stored only when the reading passes
     * isIllegalState. Otherwise at most one reminder flag is raised, and none when isErrorState
     * reports that fat could not be measured. The return value mirrors isRecordCat.
     */
    public boolean  isRecordCatFirst(Context context, RoleEntity
            roleEntity, BodyIndexEntity completeBodyIndexEntity) {
        // isIllegalState accepts resistance only in [300,900), which is narrower than the
        // [250,1000) isErrorState accepts. A reading can therefore be illegal without being an
        // error; for example, a single-frequency reading at 280 Ω with BMI 20 takes the
        // electric-reminder branch.
        if(isIllegalState(completeBodyIndexEntity)){
            isRecordCat= false;
            // Readings where fat cannot be measured get no reminder flag here. The caller has to
            // detect that case through isAbnormalFlagNine/Ten.
            if (isErrorState(completeBodyIndexEntity)) {
                ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                        +"首次测量-->不记录本次算法包身材类型-->测不出脂肪错误提示(电阻<250 || 电阻>=1000)");
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------本次算法结束------------------------------------------------");
            } else if(completeBodyIndexEntity.getBmi()<15){
                this.isRemindCorrectMeasureBmi=true;
                ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                        +"首次测量-->不记录本次算法包身材类型-->bmi极端");
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------本次算法结束------------------------------------------------");
            }else{
                ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                        +"首次测量-->不记录本次算法包身材类型-->电阻极端");
                this.isRemindCorrectMeasureElectric=true;
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------本次算法结束------------------------------------------------");
            }

        }else{
            ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                    +"首次测量-->记录本次算法包身材类型");
            // The flag is set true before recordCat runs. recordCat writes nothing when the model
            // returned cat ≤ 0, yet this method still returns true.
            isRecordCat=true;
            recordCat(context, roleEntity, completeBodyIndexEntity);
            ElneriaLog.e("fatmodel",
                    "------------------------------------------------本次算法结束------------------------------------------------");
        }
        return isRecordCat;
    }

    /**
     * Handles a repeat measurement by comparing it with an earlier body index. The path is chosen
     * by that record's verified mark (1–4), or by the role's stored cat when the mark is 0. Each
     * path either stores the category, sets a verified mark, raises a reminder, or sets
     * fatModelMatchType for the caller to resolve later. The return value is isRecordCat.
     */
    public boolean isRecordCatNoFirst(Context context,RoleEntity roleEntity, BodyIndexEntity completeBodyIndexEntity) {
        // A body index held in application memory takes priority over the database. When memory is
        // empty, the latest database record before this measurement's local time is used.
        BodyIndexEntity compareBodyIndexEntity = AppUtil.getApp(context).getFatModelCompareBodyIndex()!=null?AppUtil.getApp(context).getFatModelCompareBodyIndex():OperationDB_BodyIndex.selectBodyindexBeforeTimestampNew(
                context, roleEntity.getRole_id(),completeBodyIndexEntity.getLocal_time());
        // With no comparison record the mark stays 0, and control goes to the mark-0 branch at the
        // end.
        int verifiedMark=0;
        if(compareBodyIndexEntity!=null) verifiedMark=compareBodyIndexEntity.getVerifiedMark();

        // Marks 1–4 mean the previous measurement is still awaiting confirmation. Mark values
        // above 4 match none of the inner branches, so nothing is done for them.
        if (verifiedMark > 0) {
            // A reading where fat cannot be measured ends here without changing the previous mark.
            if (isErrorState(completeBodyIndexEntity)) {
                ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                        +"非首次测量-->上次数据有待验证标记-->测不出脂肪错误提示(电阻<250 || 电阻>=1000)");
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------本次算法结束------------------------------------------------");
            } else if (verifiedMark == 1) {
                ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                        +"进入待验证标记为1流程");
                // Reruns the single-frequency model with init flag 0 and cat 0, so the recomputed
                // category depends only on this reading and not on the role's stored history.
                float[] fat = FatModelNewDirect.pfatRegressionModel(
                        roleEntity.getHeight(), roleEntity.getSex(), completeBodyIndexEntity.getWeight(),
                        completeBodyIndexEntity.getElectric_resistance(),
                        0.0f, 0.0f);
                fatNew = fat[0];
                initFlag = fat[1];
                cat = fat[2];
                float[] mResultStatic = ReportDirect.calculateBodyIndexByImpedanceAndFat(roleEntity.getSex(),
                        roleEntity.getHeight(), roleEntity.getAge(), completeBodyIndexEntity.getWeight(),
                        completeBodyIndexEntity.getElectric_resistance(), fatNew);

                ElneriaLog.e("fatmodel", "重新计算的Fat" + String.valueOf(fatNew));
                ElneriaLog.e("fatmodel", "重新计算的Cat" + String.valueOf(cat));
                ElneriaLog.e("fatmodel", "重新计算的InitFlag" + String.valueOf(initFlag));
                // Compares the float result with the record's int cat. A recomputed 3.0 matches a
                // stored 3.
                if (cat == compareBodyIndexEntity.getCat()) {
                    ElneriaLog.d("fatmodel",
                            "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()+"本次和上次身材类型相同");
                    ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                            +"非首次测量-->上次数据有待验证标记1-->本次和上次的身材类型相同");
                    currentCatAndLastCatSame=true;
                    if(cat!=completeBodyIndexEntity.getCat()){//Cat变了体征也要按新Cat重算
                        reCaculateBodyIndex(mResultStatic, completeBodyIndexEntity);
                    }
                    // Stores the recomputed category and clears the comparison record's mark, both
                    // locally and on the server. All of this is skipped when the recomputed cat is
                    // ≤ 0.
                    recordCurrentCatAndRemoveLastVerifiedMark(context, cat,
                            initFlag, roleEntity, completeBodyIndexEntity,compareBodyIndexEntity);
                    ElneriaLog.e("fatmodel",
                            "------------------------------------------------本次算法结束------------------------------------------------");
                } else {
                    ElneriaLog.d("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                            +"本次和上次身材类型不同");
                    // Whenever the category differs, the body index is rewritten from the
                    // recomputed values before any weight check is made.
                    reCaculateBodyIndex(mResultStatic, completeBodyIndexEntity);
                    // Both weights pass through ModUtils.caclutSaveOnePoint first. For example,
                    // processed weights of 60.0 and 61.8 differ by 1.8 and take this ≤ 2 kg
                    // branch.
                    if (Math.abs(ModUtils.caclutSaveOnePoint(
                            completeBodyIndexEntity.getWeight())
                            - ModUtils.caclutSaveOnePoint(compareBodyIndexEntity
                            .getWeight())) <= 2) {
                        // Within 2 kg, a borderline resistance only raises a reminder and leaves
                        // the previous mark in place. Any other resistance clears that mark.
                        if((completeBodyIndexEntity.getElectric_resistance() >= 250 &&
                                completeBodyIndexEntity.getElectric_resistance() < 300) ||
                                (completeBodyIndexEntity.getElectric_resistance() >= 900 &&
                                        completeBodyIndexEntity.getElectric_resistance() < 1000)){
                            ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                                    +"非首次测量-->上次数据有待验证标记1-->本次和上次的身材类型不同-->本次weight与上次weight之差<=2kg-->本次电阻在【250,300) || [900,1000)");
                            isRemindCorrectMeasureElectric=true;
                            // Notifies DynamicDataChange listeners with the value 99, the same
                            // value every notify call in this class passes.
                            DynamicDataChange.getInstance().notifyDataChange(new Integer(99));
                            ElneriaLog.e("fatmodel",
                                    "------------------------------------------------本次算法结束------------------------------------------------");
                        }else{
                            ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                                    +"非首次测量-->上次数据有待验证标记1-->本次和上次的身材类型不同-->本次weight与上次weight之差<=2kg");
                            removeLastVerifiedMark(context, roleEntity,
                                    compareBodyIndexEntity);
                            ElneriaLog.e("fatmodel",
                                    "------------------------------------------------本次算法结束------------------------------------------------");
                        }

                    } else if (Math
                            .abs(ModUtils
                                    .caclutSaveOnePoint(completeBodyIndexEntity
                                            .getWeight())
                                    - ModUtils
                                    .caclutSaveOnePoint(compareBodyIndexEntity
                                            .getWeight())) > 2
                            && Math.abs(ModUtils
                            .caclutSaveOnePoint(completeBodyIndexEntity
                                    .getWeight())
                            - ModUtils
                            .caclutSaveOnePoint(compareBodyIndexEntity
                                    .getWeight())) <= 3) {
                        // Differences above 2 and up to 3 kg clear the previous mark and put mark
                        // 1 on this measurement. The role's cat is updated from the instance
                        // field, with initFlag set to 0.
                        ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                                +"非首次测量-->上次数据有待验证标记1-->本次和上次的身材类型不同-->本次weight与上次weight之差>2kg && <=3kg");
                        removeLastVerifiedMartAndRecordCurrentCatAndVerifiedMark(
                                context, roleEntity, completeBodyIndexEntity,
                                compareBodyIndexEntity, 1);
                        ElneriaLog.e("fatmodel",
                                "------------------------------------------------本次算法结束------------------------------------------------");
                    } else {
                        ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                                +"非首次测量-->上次数据有待验证标记1-->本次和上次的身材类型不同-->本次weight与上次weight之差>3kg");
                        // Above 3 kg, nothing is stored. Match type 2 leaves the decision to
                        // disposeMyselfTwo through claim type 111.
                        fatModelMatchType = 2;
                        ElneriaLog.e("fatmodel",
                                "------------------------------------------------本次算法结束------------------------------------------------");
                    }
                }
            } else if (verifiedMark == 2) {
                // Mark 2 uses weight bands only. At 5 kg or more it sets match type 3, above 3 and
                // below 5 it sets 4, and otherwise it sets mark 2 on this record. Example: 70.0 vs
                // 74.0 gives 4.0 and match type 4.
                ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                        +"进入待验证标记为2流程");
                if (Math.abs(ModUtils.caclutSaveOnePoint(completeBodyIndexEntity
                        .getWeight())
                        - ModUtils.caclutSaveOnePoint(compareBodyIndexEntity
                        .getWeight())) >= 5) {
                    ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                            +"非首次测量-->上次数据有待验证标记2-->本次weight与上次weight之差>=5kg");
                    // Match type 3 maps to claim type 112, which disposeMyselfThree handles.
                    fatModelMatchType = 3;
                    ElneriaLog.e("fatmodel",
                            "------------------------------------------------本次算法结束------------------------------------------------");
                } else if (Math
                        .abs(ModUtils
                                .caclutSaveOnePoint(completeBodyIndexEntity
                                        .getWeight())
                                - ModUtils
                                .caclutSaveOnePoint(compareBodyIndexEntity
                                        .getWeight())) > 3
                        && Math.abs(ModUtils
                        .caclutSaveOnePoint(completeBodyIndexEntity
                                .getWeight())
                        - ModUtils
                        .caclutSaveOnePoint(compareBodyIndexEntity
                                .getWeight())) < 5) {
                    // Match type 4 maps to claim type 113. disposeMyselfFour only sets mark 2 on
                    // the record.
                    fatModelMatchType = 4;
                    ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                            +"非首次测量-->上次数据有待验证标记2-->本次weight与上次weight之差大于3kg小于5kg");
                    ElneriaLog.e("fatmodel",
                            "------------------------------------------------本次算法结束------------------------------------------------");
                } else {

                    ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                            +"非首次测量-->上次数据有待验证标记2-->本次weight与上次weight之差<=3kg");
                    // Within 3 kg, the mark is only set on the in-memory entity. Saving it is up
                    // to the caller.
                    recordVerifiedMark(completeBodyIndexEntity, 2);
                    ElneriaLog.e("fatmodel",
                            "------------------------------------------------本次算法结束------------------------------------------------");
                }
            } else if (verifiedMark == 3) {
                // Mark 3 compares resistances rather than weights. Example: 480 vs 650 differs by
                // 170, which is over 150, so match type 5 is set. 480 vs 600 differs by 120, so
                // this record gets mark 3.
                ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                        +"进入待验证标记为3流程");
                if (Math
                        .abs(ModUtils.caclutSaveOnePoint(completeBodyIndexEntity
                                .getElectric_resistance())
                                - ModUtils
                                .caclutSaveOnePoint(compareBodyIndexEntity
                                        .getElectric_resistance())) > 150) {
                    // Match type 5 maps to claim type 114, handled by disposeMyselfFive.
                    fatModelMatchType = 5;
                    ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                            +"非首次测量-->上次数据有待验证标记3-->本次电阻与上次电阻之差大于150");
                    ElneriaLog.e("fatmodel",
                            "------------------------------------------------本次算法结束------------------------------------------------");
                } else if (Math
                        .abs(ModUtils.caclutSaveOnePoint(completeBodyIndexEntity
                                .getElectric_resistance())
                                - ModUtils
                                .caclutSaveOnePoint(compareBodyIndexEntity
                                        .getElectric_resistance())) <= 150) {
                    recordVerifiedMark(completeBodyIndexEntity, 3);
                    ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                            +"非首次测量-->上次数据有待验证标记3-->本次电阻与上次电阻之差小于等于150");
                    ElneriaLog.e("fatmodel",
                            "------------------------------------------------本次算法结束------------------------------------------------");
                }
            } else if (verifiedMark == 4) {
                // Mark 4 recomputes the category and checks it against the latest earlier records
                // carrying mark 4 and mark 3, in that order.
                ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                        +"进入待验证标记为4流程");
                float[] fat = FatModelNewDirect.pfatRegressionModel(
                        roleEntity.getHeight(), roleEntity.getSex(), completeBodyIndexEntity.getWeight(),
                        completeBodyIndexEntity.getElectric_resistance(), 0.0f,
                        0.0f);
                fatNew = fat[0];
                initFlag = fat[1];
                cat = fat[2];
                float[] mResultStatic = ReportDirect.calculateBodyIndexByImpedanceAndFat(
                        roleEntity.getSex(), roleEntity.getHeight(),
                        roleEntity.getAge(), completeBodyIndexEntity.getWeight(),
                        completeBodyIndexEntity.getElectric_resistance(), fatNew);
                ElneriaLog.e("fatmodel", "重新计算的Fat" + String.valueOf(fatNew));
                ElneriaLog.e("fatmodel", "重新计算的Cat" + String.valueOf(cat));
                ElneriaLog.e("fatmodel", "重新计算的InitFlag" + String.valueOf(initFlag));
                // Both lookups are by role and by records before this measurement's local time,
                // filtered on the given verified mark.
                BodyIndexEntity compareVerifid4BodyIndexEntity = OperationDB_BodyIndex
                        .selectBodyindexBeforeTimestampFatModelByVerifiedMark(
                                context, roleEntity.getRole_id(),
                                completeBodyIndexEntity.getLocal_time(), 4);
                BodyIndexEntity compareVerifid3BodyIndexEntity = OperationDB_BodyIndex
                        .selectBodyindexBeforeTimestampFatModelByVerifiedMark(
                                context, roleEntity.getRole_id(),
                                completeBodyIndexEntity.getLocal_time(), 3);
                int lastVerified4Cat = compareVerifid4BodyIndexEntity.getCat();
                int lastVerified3Cat = compareVerifid3BodyIndexEntity.getCat();
                // A match with the latest mark-4 record confirms the category. It is stored, and
                // that record's mark is cleared through a fresh query for the same record.
                if (cat == lastVerified4Cat) {
                    ElneriaLog.d("fatmodel",
                            "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()+"本次和最近一次标记为4的身材类型相同");
                    ElneriaLog.e("fatmodel",
                            "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()+"非首次测量-->上次数据有待验证标记4-->本次和上次标记为4的bodyindex身材类型相同");
                    if(cat!=completeBodyIndexEntity.getCat()){
                        reCaculateBodyIndex(mResultStatic, completeBodyIndexEntity);
                    }
                    recordCurrentCatAndRemoveLastVerifiedMark(
                            context,
                            cat,
                            initFlag,
                            roleEntity,
                            completeBodyIndexEntity,
                            OperationDB_BodyIndex
                                    .selectBodyindexBeforeTimestampFatModelByVerifiedMark(
                                            context, roleEntity.getRole_id(),
                                            completeBodyIndexEntity.getLocal_time(), 4));
                    ElneriaLog.e("fatmodel",
                            "------------------------------------------------本次算法结束------------------------------------------------");
                } else if (cat == lastVerified3Cat) {
                    ElneriaLog.d("fatmodel",
                            "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()+"本次和最近一次标记为3的身材类型相同");
                    if(cat!=completeBodyIndexEntity.getCat()){
                        reCaculateBodyIndex(mResultStatic, completeBodyIndexEntity);
                    }
                    // A match with the mark-3 record stores nothing now. Match type 6 maps to
                    // claim type 115, and disposeMyselfSix then clears the mark-4 record and sets
                    // mark 3.
                    fatModelMatchType = 6;
                    ElneriaLog.e("fatmodel",
                            "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()+"非首次测量-->上次数据有待验证标记4-->本次和上次标记为3的bodyindex身材类型相同");
                    ElneriaLog.e("fatmodel",
                            "------------------------------------------------本次算法结束------------------------------------------------");

                } else {// 与最近一次标记为4和3的身材类型都不同
                    ElneriaLog.d("fatmodel",
                            "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()+"本次和最近一次标记为4的身材类型不同也和最近一次标记为3的身材类型不同");
                    // When neither record matches, the role's category is replaced, with initFlag
                    // forced to 1, and this record takes mark 4 so the next measurement is checked
                    // against it.
                    reCaculateBodyIndex(mResultStatic, completeBodyIndexEntity);
                    recordCatAndVerifiedMarkByBodeindex(context,
                            cat, roleEntity, completeBodyIndexEntity, 4);
                    ElneriaLog.e("fatmodel",
                            "------------------------------------------------本次算法结束------------------------------------------------");
                }
            }
        } else {
            // Mark 0: the comparison is either a clean earlier record or the extreme reading held
            // in memory.
            if (roleEntity != null) {
                if (roleEntity.getCat() > 0) { // 非首次测量
                    // Set true before any checks. Every path below a stored cat above 0 returns
                    // true, even those that record nothing.
                    isRecordCat = true;
                    // A weight of 0 or less skips all the checks below, including clearing the
                    // held body index and the notify.
                    if(completeBodyIndexEntity.getWeight()>0){
                        // A body index held in memory means the previous reading was extreme and
                        // was not saved. The new reading is compared against both that held
                        // reading and the latest saved record.
                        if(AppUtil.getApp(context).getFatModelCompareBodyIndex()!=null){
                            BodyIndexEntity firstBodyWithNoVerifiedMark =
                                    OperationDB_BodyIndex.selectBodyindexBeforeTimestampNew(context,
                                            roleEntity.getRole_id(), completeBodyIndexEntity.getLocal_time());
                            // This weight check uses the latest database record, not the held one.
                            // A gap of 5 kg or more sets match type 1, claim type 110.
                            if (Math
                                    .abs(ModUtils
                                            .caclutSaveOnePoint(completeBodyIndexEntity
                                                    .getWeight())
                                            - ModUtils
                                            .caclutSaveOnePoint(firstBodyWithNoVerifiedMark
                                                    .getWeight())) >= 5) {
                                ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                                        +"非首次测量-->上次数据没有待验证标记-->当前已有记录的身材类型-->本次weight与上次weight之差>=5kg&&本次测量时间与上次测量时间>150天-->再次测量-->本次weight与150天前比较>=5kg");
                                fatModelMatchType = 1;
                                ElneriaLog.e("fatmodel",
                                        "------------------------------------------------本次算法结束------------------------------------------------");

                            }else if (completeBodyIndexEntity.getElectric_resistance() >= 250 &&
                                    completeBodyIndexEntity.getElectric_resistance() <  300 &&
                                    compareBodyIndexEntity.getElectric_resistance() >= 250 &&
                                    compareBodyIndexEntity.getElectric_resistance() < 300) {
                                ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                                        +"非首次测量-->上次数据没有待验证标记-->当前已有记录的身材类型-->本次weight与上次weight之差>=5kg&&本次测量时间与上次测量时间>150天-->再次测量-->本次weight与150天前比较<5kg-->本次电阻[250,300) && 上次电阻【250，300）");
                                // When both readings have resistance in [250,300), the category is
                                // stored with mark 3 and donotGoToWave is set.
                                isRecordCat = true;
                                donotGoToWave=true;
                                recordCatAndVerifiedMark(context, cat, initFlag, roleEntity, completeBodyIndexEntity,3);
                                ElneriaLog.e("fatmodel",
                                        "------------------------------------------------本次算法结束------------------------------------------------");
                            }else if (completeBodyIndexEntity.getElectric_resistance() >= 900 &&
                                    completeBodyIndexEntity.getElectric_resistance() <  1000 &&
                                    compareBodyIndexEntity.getElectric_resistance() >= 900 &&
                                    compareBodyIndexEntity.getElectric_resistance() < 1000) {
                                ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                                        +"非首次测量-->上次数据没有待验证标记-->当前已有记录的身材类型-->本次weight与上次weight之差>=5kg&&本次测量时间与上次测量时间>150天-->再次测量-->本次weight与150天前比较仍<5kg-->本次电阻[900,1000) && 上次电阻【900，1000）");
                                isRecordCat = true;
                                donotGoToWave=true;
                                // When both readings have resistance in [900,1000), the category
                                // is stored without a verified mark.
                                recordCat(context, roleEntity, completeBodyIndexEntity);
                                ElneriaLog.e("fatmodel",
                                        "------------------------------------------------本次算法结束------------------------------------------------");
                            }else if (Math
                                    .abs(ModUtils
                                            .caclutSaveOnePoint(completeBodyIndexEntity
                                                    .getWeight())
                                            - ModUtils
                                            .caclutSaveOnePoint(firstBodyWithNoVerifiedMark
                                                    .getWeight())) > 3
                                    && Math.abs(ModUtils
                                    .caclutSaveOnePoint(completeBodyIndexEntity
                                            .getWeight())
                                    - ModUtils
                                    .caclutSaveOnePoint(firstBodyWithNoVerifiedMark
                                            .getWeight())) < 5) {
                                // Differences above 3 and below 5 kg, and the remaining case, are
                                // only logged.
                                ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                                        +"非首次测量-->上次数据没有待验证标记-->当前已有记录的身材类型-->本次weight与上次weight之差>=5kg&&本次测量时间与上次测量时间>150天-->再次测量-->本次weight与150天前之差大于3kg小于5kg");
                                ElneriaLog.e("fatmodel",
                                        "------------------------------------------------本次算法结束------------------------------------------------");
                            }else{
                                ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                                        +"非首次测量-->上次数据没有待验证标记-->当前已有记录的身材类型-->本次weight与上次weight之差>=5kg&&本次测量时间与上次测量时间>150天-->再次测量-->本次weight与150天前之差<=3kg");
                                ElneriaLog.e("fatmodel",
                                        "------------------------------------------------本次算法结束------------------------------------------------");
                            }
                            // Whichever branch ran, the held body index is dropped and listeners
                            // are notified, so the held reading is compared only once.
                            if(AppUtil.getApp(context)!=null) AppUtil.getApp(context).setFatModelCompareBodyIndex(null);
                            DynamicDataChange.getInstance().notifyDataChange(
                                    new Integer(99));
                        }else{
                            // With no reading held in memory, the comparison record already came
                            // from the same database query. This repeat runs only if that query
                            // returned null.
                            if (compareBodyIndexEntity == null) {
                                compareBodyIndexEntity = OperationDB_BodyIndex.selectBodyindexBeforeTimestampNew(context,
                                        roleEntity.getRole_id(), completeBodyIndexEntity.getLocal_time());
                            }
                            // No earlier record means nothing can be compared, so the method
                            // returns with isRecordCat still true.
                            if (compareBodyIndexEntity == null) {
                                ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                                        +"非首次测量-->上次数据没有待验证标记-->当前已有记录的身材类型-->上次体重取不到为null");
                            } else if (Math.abs(ModUtils.caclutSaveOnePoint(completeBodyIndexEntity.getWeight())
                                    - ModUtils.caclutSaveOnePoint(compareBodyIndexEntity.getWeight())) >= 5) {
                                // 12,960,000,000 ms is 150 × 86,400,000 ms, or 150 days. A 5 kg
                                // change within 150 days is only logged.
                                if (completeBodyIndexEntity.getTime() - compareBodyIndexEntity.getTime() > 12960000000L) { // 150天
                                    // After more than 150 days, a borderline resistance raises the
                                    // electric reminder and releases the held reading. Any other
                                    // resistance sets match type 1.
                                    if ((completeBodyIndexEntity.getElectric_resistance() >= 250 &&
                                            completeBodyIndexEntity.getElectric_resistance() < 300) ||
                                            (completeBodyIndexEntity.getElectric_resistance() >= 900 &&
                                                    completeBodyIndexEntity.getElectric_resistance() < 1000)) {
                                        ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                                                +"非首次测量-->上次数据没有待验证标记-->当前已有记录的身材类型-->本次weight与上次weight之差>=5kg&&本次测量时间与上次测量时间>150天-->本次电阻在【250,300) || [900,1000)");
                                        isRemindCorrectMeasureElectric = true;
                                        if(AppUtil.getApp(context)!=null) AppUtil.getApp(context).setFatModelCompareBodyIndex(null);
                                        DynamicDataChange.getInstance().notifyDataChange(
                                                new Integer(99));
                                        ElneriaLog.e("fatmodel",
                                                "------------------------------------------------本次算法结束------------------------------------------------");
                                    } else {
                                        ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                                                +"非首次测量-->上次数据没有待验证标记-->当前已有记录的身材类型-->本次weight与上次weight之差>=5kg&&本次测量时间与上次测量时间>150天");
                                        fatModelMatchType = 1;
                                        ElneriaLog.e("fatmodel",
                                                "------------------------------------------------本次算法结束------------------------------------------------");
                                    }
                                } else {
                                    // The 5 kg or more branch with a gap of 150 days or less, and
                                    // the bands below 5 kg, are only logged; the category is left
                                    // unchanged.
                                    ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                                            +"非首次测量-->上次数据没有待验证标记-->当前已有记录的身材类型-->本次weight与上次weight之差>=5kg&&本次测量时间与上次测量时间<=150天");
                                    ElneriaLog.e("fatmodel",
                                            "------------------------------------------------本次算法结束------------------------------------------------");
                                }
                            } else if (Math.abs(ModUtils.caclutSaveOnePoint(completeBodyIndexEntity.getWeight())
                                    - ModUtils.caclutSaveOnePoint(compareBodyIndexEntity.getWeight())) > 3
                                    && Math.abs(ModUtils.caclutSaveOnePoint(completeBodyIndexEntity.getWeight())
                                    - ModUtils.caclutSaveOnePoint(compareBodyIndexEntity.getWeight())) < 5) {
                                ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                                        +"非首次测量-->上次数据没有待验证标记-->当前已有记录的身材类型-->本次weight与上次weight之差大于3kg小于5kg");
                                ElneriaLog.e("fatmodel",
                                        "------------------------------------------------本次算法结束------------------------------------------------");
                            } else {
                                ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                                        +"非首次测量-->上次数据没有待验证标记-->当前已有记录的身材类型-->本次weight与上次weight之差<=3kg");
                                ElneriaLog.e("fatmodel",
                                        "------------------------------------------------本次算法结束------------------------------------------------");
                            }
                        }
                    }
                } else {// 非首次测量
                    // The role has no stored category yet (cat 0 or less, but not the
                    // first-measurement path). A reading where fat cannot be measured records
                    // nothing here.
                    if (isErrorState(completeBodyIndexEntity)) {
                        ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                                +"非首次测量-->上次数据没有待验证标记-->当前没有记录的身材类型-->测不出脂肪错误提示(电阻<250 || 电阻>=1000)");
                        // If an extreme reading is being held in memory, it is saved and uploaded
                        // now through createExtremesBodyIndex before being dropped below.
                        if(AppUtil.getApp(context).getFatModelCompareBodyIndex()!=null) createExtremesBodyIndex(context, roleEntity, AppUtil.getApp(context).getFatModelCompareBodyIndex());
                        ElneriaLog.e("fatmodel",
                                "------------------------------------------------本次算法结束------------------------------------------------");
                    }else if(completeBodyIndexEntity.getBmi()<15  ||
                            (completeBodyIndexEntity.getElectric_resistance() >= 250 &&
                                    completeBodyIndexEntity.getElectric_resistance() <  300) ||
                            (completeBodyIndexEntity.getElectric_resistance() >= 900 &&
                                    completeBodyIndexEntity.getElectric_resistance() <  1000)) {
                        // A borderline reading is accepted only when the comparison reading was
                        // extreme in the same way. Without a comparison record it is rejected.
                        if (compareBodyIndexEntity != null) {
                            // Two BMI readings below 15 in a row store the category with mark 2.
                            // The checks run in the order BMI, low resistance, then high
                            // resistance.
                            if (completeBodyIndexEntity.getBmi() < 15 && compareBodyIndexEntity.getBmi() < 15) {
                                ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                                        +"非首次测量-->上次数据没有待验证标记-->当前没有记录的身材类型-->本次BMI<15&&上次BMI<15");
                                isRecordCat = true;
                                donotGoToWave = true;
                                recordCatAndVerifiedMark(context, cat, initFlag, roleEntity, completeBodyIndexEntity, 2);
                                ElneriaLog.e("fatmodel",
                                        "------------------------------------------------本次算法结束------------------------------------------------");
                            } else if (completeBodyIndexEntity.getElectric_resistance() >= 250 &&
                                    completeBodyIndexEntity.getElectric_resistance() < 300 &&
                                    compareBodyIndexEntity.getElectric_resistance() >= 250 &&
                                    compareBodyIndexEntity.getElectric_resistance() < 300) {
                                ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                                        +"非首次测量-->上次数据没有待验证标记-->当前没有记录的身材类型-->本次电阻【250，300）&&上次电阻【250，300）");
                                isRecordCat = true;
                                donotGoToWave = true;
                                // Two readings in a row with resistance in [250,300) store the
                                // category with mark 3.
                                recordCatAndVerifiedMark(context, cat, initFlag, roleEntity, completeBodyIndexEntity, 3);
                                ElneriaLog.e("fatmodel",
                                        "------------------------------------------------本次算法结束------------------------------------------------");
                            } else if (completeBodyIndexEntity.getElectric_resistance() >= 900 &&
                                    completeBodyIndexEntity.getElectric_resistance() < 1000 &&
                                    compareBodyIndexEntity.getElectric_resistance() >= 900 &&
                                    compareBodyIndexEntity.getElectric_resistance() < 1000) {
                                ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                                        +"非首次测量-->上次数据没有待验证标记-->当前没有记录的身材类型-->本次电阻【900，1000）&&上次电阻【900，1000）");
                                isRecordCat = true;
                                donotGoToWave = true;
                                // Two readings in a row with resistance in [900,1000) store the
                                // category with no mark.
                                recordCat(context, roleEntity, completeBodyIndexEntity);
                                ElneriaLog.e("fatmodel",
                                        "------------------------------------------------本次算法结束------------------------------------------------");
                            } else {
                                // The extremes differ between the two readings, so a reminder is
                                // raised for the current one: BMI below 15 takes precedence over
                                // resistance.
                                ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                                        +"非首次测量-->上次数据没有待验证标记-->当前没有记录的身材类型-->本次测量极端跟上次极端不同继续弹提醒上秤强提示");
                                if (completeBodyIndexEntity != null) {
                                    if (completeBodyIndexEntity.getBmi() < 15) {
                                        ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                                                +"非首次测量-->上次数据没有待验证标记-->当前没有记录的身材类型-->本次测量bmi极端"
                                                + completeBodyIndexEntity.getBmi());
                                        isRemindCorrectMeasureBmi = true;
                                    } else {
                                        ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                                                +"非首次测量-->上次数据没有待验证标记-->当前没有记录的身材类型-->本次测量电阻极端"
                                                + completeBodyIndexEntity.getElectric_resistance());
                                        isRemindCorrectMeasureElectric = true;
                                    }
                                }
                                // Overrides the default so the caller knows nothing was stored.
                                isRecordCat = false;
                                ElneriaLog.e("fatmodel",
                                        "------------------------------------------------本次算法结束------------------------------------------------");
                            }
                        } else {
                            ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                                    +"非首次测量-->上次数据没有待验证标记-->当前没有记录的身材类型-->上次体重取不到为null");
                            // No earlier reading to confirm the extreme value against, so nothing
                            // is stored.
                            isRecordCat = false;
                            ElneriaLog.e("fatmodel",
                                    "------------------------------------------------本次算法结束------------------------------------------------");
                        }
                    }else{
                        // A reading inside all limits stores the category directly.
                        ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                                +"非首次测量-->上次数据没有待验证标记-->当前没有记录的身材类型-->正常测量体重记录本次算法包身材类型");
                        isRecordCat = true;
                        recordCat(context, roleEntity,
                                completeBodyIndexEntity);
                        ElneriaLog.e("fatmodel",
                                "------------------------------------------------本次算法结束------------------------------------------------");
                    }
                    // Runs after every branch for a role without a category, so any held reading
                    // is released and listeners are refreshed once.
                    if(AppUtil.getApp(context)!=null) AppUtil.getApp(context).setFatModelCompareBodyIndex(null);
                    DynamicDataChange.getInstance().notifyDataChange(
                            new Integer(99));
                }
            }
        }
        // Roles with a null entity on the mark-0 path leave isRecordCat at whatever an earlier
        // call on this instance set.
        return isRecordCat;
    }

    /** 算法异常状态 */
    private boolean isIllegalState(BodyIndexEntity bodyIndexEntity){
        boolean isIllegal;
        // phase_angle_flag 2 marks a multi-frequency reading. Besides BMI and resistance, it
        // requires non-zero 5K/250K resistances and phase angles in (0,15].
        if(bodyIndexEntity.getPhase_angle_flag() == 2) {
            isIllegal=bodyIndexEntity.getBmi() < 15
                    || bodyIndexEntity.getElectric_resistance() < 300
                    || bodyIndexEntity.getElectric_resistance() >= 900
                    || bodyIndexEntity.getResistance5K() == 0
                    || bodyIndexEntity.getResistance250K() == 0
                    || bodyIndexEntity.getPhaseAngle5K() > 15
                    || bodyIndexEntity.getPhaseAngle50K() > 15
                    || bodyIndexEntity.getPhaseAngle250K() > 15
                    || bodyIndexEntity.getPhaseAngle5K() == 0
                    || bodyIndexEntity.getPhaseAngle50K() == 0
                    || bodyIndexEntity.getPhaseAngle250K() == 0;
        } else {
            // Single-frequency readings are illegal when BMI is below 15 or resistance is outside
            // [300,900). Example: 900 Ω is illegal because the upper bound is exclusive.
            isIllegal=bodyIndexEntity.getBmi()<15 || bodyIndexEntity.getElectric_resistance()<300 ||
                     bodyIndexEntity.getElectric_resistance()>=900;
        }
        return isIllegal;
    }
    /** 测不出脂肪 */
    private boolean isErrorState(BodyIndexEntity bodyIndexEntity){
        // The result starts true and is cleared only when every condition below holds.
        boolean isError=true;
        if (bodyIndexEntity.getPhase_angle_flag() == 2) {
            // A multi-frequency reading is usable when resistance is in [250,1000) and all
            // component values are non-zero with phase angles not above 15.
            if ((bodyIndexEntity.getElectric_resistance() >= 250 &&
                    bodyIndexEntity.getElectric_resistance() < 1000)
                    && bodyIndexEntity.getResistance5K() != 0
                    && bodyIndexEntity.getResistance250K() != 0
                    && !(bodyIndexEntity.getPhaseAngle5K() > 15)
                    && !(bodyIndexEntity.getPhaseAngle50K() > 15)
                    && !(bodyIndexEntity.getPhaseAngle250K() > 15)
                    && bodyIndexEntity.getPhaseAngle5K()!=0
                    && bodyIndexEntity.getPhaseAngle50K()!=0
                    && bodyIndexEntity.getPhaseAngle250K()!=0) {
                isError=false;
            }else if(bodyIndexEntity.getResistance5K() == 0
                    || bodyIndexEntity.getResistance250K() == 0
                    || bodyIndexEntity.getPhaseAngle5K() > 15
                    || bodyIndexEntity.getPhaseAngle50K() > 15
                    || bodyIndexEntity.getPhaseAngle250K() > 15
                    || bodyIndexEntity.getPhaseAngle5K()==0
                    || bodyIndexEntity.getPhaseAngle50K()==0
                    || bodyIndexEntity.getPhaseAngle250K()==0){

                // A component fault also sets abnormalFlag to 10. Example: resistance 500 with a
                // 5K resistance of 0 returns true and sets 10. Resistance 1200 with good
                // components returns true and leaves the flag unchanged.
                abnormalFlag=10;
            }
        } else {
            // Single-frequency readings are errors only when resistance is outside [250,1000).
            if ((bodyIndexEntity.getElectric_resistance() >= 250 &&
                    bodyIndexEntity.getElectric_resistance() < 1000)) {
                isError=false;
            }
        }
        return isError;
    }
    /** 判断是不是阻抗超大 */
    public boolean isAbnormalFlagNine(BodyIndexEntity bodyIndexEntity){
        // Result for algorithm 0: resistance of 1000 or more. For algorithm 1, a component fault
        // (abnormalFlag 10) returns false first, so that case is reported by isAbnormalFlagTen
        // instead. Any other algorithm type returns false.
        boolean isAbnormalFlagNine=false;
        if(fat_algorithm_type ==0){
            if(bodyIndexEntity.getElectric_resistance() >= 1000){
                isAbnormalFlagNine=true;
            }
        }else if(fat_algorithm_type==1){
            if(abnormalFlag>0&&abnormalFlag==10){
                isAbnormalFlagNine=false;
            }else if(bodyIndexEntity.getElectric_resistance() >= 1000 ){
                isAbnormalFlagNine=true;
            }
        }
        return isAbnormalFlagNine;
    }
    /** 判断是不是阻抗极小 */
    public boolean isAbnormalFlagTen(BodyIndexEntity bodyIndexEntity){
        // Result for algorithm 0: resistance below 250. For algorithm 1, abnormalFlag 10 also
        // counts, so a multi-frequency component fault at 500 Ω reports true here.
        boolean isAbnormalFlagTen=false;
        if(fat_algorithm_type ==0){
            if(bodyIndexEntity.getElectric_resistance() < 250){
                isAbnormalFlagTen=true;
            }
        }else if(fat_algorithm_type==1){
            if(abnormalFlag>0&&abnormalFlag==10){
                isAbnormalFlagTen=true;
            }else if(bodyIndexEntity.getElectric_resistance() < 250){
                isAbnormalFlagTen=true;
            }
        }
        return isAbnormalFlagTen;
    }

    /** 将内存中的体征包入库并上传，同时生成对应的时间线条目 */
    private void createExtremesBodyIndex(final Context context,final RoleEntity roleEntity,final BodyIndexEntity bodyindexEntity){
        // A null entity does nothing, and createBodyIndexLocalId keeps its earlier value.
        if(bodyindexEntity!=null){
            TimeLineEntity timeLineEntity=new TimeLineEntity();
            timeLineEntity.setRole_id(bodyindexEntity.getRole_id());
            timeLineEntity.setLocal_time(bodyindexEntity.getTime());
            timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(bodyindexEntity.getTime(),"yyyyMMdd"));
            // The body index is inserted first because its new row id is needed both for the
            // upload and as the timeline entry's local id.
            long bodyIndexLocalId=OperationDB_BodyIndex.insertBodyIndeDB(context, bodyindexEntity);
            bodyindexEntity.setId(bodyIndexLocalId);
            this.createBodyIndexLocalId=bodyIndexLocalId;
            // The upload runs on the pool at priority 1 and does not block this method, so the
            // timeline insert below happens without waiting for it. The first argument is true
            // when the entity's abnormalFlag is 0 or less.
            PicThreadPoolExecutor.getThreadPooll().sumitTask(
                    new PriorityRunnable(1) {
                        @Override
                        public Object doSth() {
                            WeightMeasureController controller = new WeightMeasureController(
                                    context, null);
                            controller
                                    .uploadBodyIndexDataByJava(
                                            bodyindexEntity.getAbnormalFlag() <= 0 ? true
                                                    : false, context,
                                            bodyindexEntity,
                                            AppUtil.getApp(context).getUser_id(),
                                            bodyindexEntity.getRole_id(),
                                            roleEntity.getRemote_user_id(), null,
                                            roleEntity.getRole_id(), false, false,
                                            null);
                            return null;
                        }
                    });
            // Type 0 and the body index's row id tie the timeline entry to the record inserted
            // above.
            timeLineEntity.setType(0);
            timeLineEntity.setLocal_id(bodyIndexLocalId);
            JSONObject jsonObject = new JSONObject();
            try {

                new StringBuilder().append("weight = "
                        + bodyindexEntity.getWeight() + ", handle weight = "
                        + ModUtils.caclutSaveOnePoint(bodyindexEntity.getWeight()));
                // Weight and body fat are stored as strings of the caclutSaveOnePoint result. The
                // other keys keep the entity's own types, and server_id is 0.
                jsonObject.put("weight",
                        ""
                                + ModUtils.caclutSaveOnePoint(bodyindexEntity
                                .getWeight()));
                jsonObject.put("bodyFat",
                        ""
                                + ModUtils.caclutSaveOnePoint(bodyindexEntity
                                .getBody_fat()));
                jsonObject.put("abnormalFlag", bodyindexEntity.getAbnormalFlag());
                jsonObject.put("byHand", bodyindexEntity.getByHand());
                jsonObject.put("server_id", 0);
                jsonObject.put("data_sources",
                        bodyindexEntity.getData_resources());
                jsonObject.put("phaseAngleAbnormalFlag",
                        bodyindexEntity.getPhase_angle_flag());
            } catch (JSONException e) {
                // A JSON failure is only printed, and the timeline entry is still saved with
                // whatever keys were added before it.
                e.printStackTrace();
            }
            timeLineEntity.setContent(jsonObject.toString());
            // initDynData runs after the content is set and before the insert, so it sees the
            // final JSON.
            timeLineEntity.initDynData();
            long timeLineId=OperationDB.insertTimeLineIndexDB(context, timeLineEntity);
            timeLineEntity.setId(timeLineId);
        }
    }

    /**
     * Writes the instance's cat and initFlag onto the role and the body index. Nothing is written
     * when cat is 0 or less.
     */
    public void recordCat(Context context, RoleEntity roleEntity,
                          BodyIndexEntity completeBodyIndexEntity) {
        if (cat > 0) {
            if (roleEntity != null) {
                // Truncates the float values, e.g. a cat of 3.0 becomes 3, then saves the role to
                // the database.
                roleEntity.setInitFlag((int) initFlag);
                roleEntity.setCat((int) cat);
                OperationDB_Role.updateRoleDB(context, roleEntity);
                // The application's current role is replaced only when this role is the active
                // one, which keeps the in-memory copy in step with the database.
                if (roleEntity.getRole_id() == AppUtil.getApp(context)
                        .getRole_id()) {
                    AppUtil.getApp(context).setCurrentRole(roleEntity);
                }
                // The server upload is asynchronous. If it fails, uploadBodyCat keeps the value in
                // SharedPreferences.
                uploadBodyCat(context, roleEntity.getRole_id(),
                        roleEntity.getCat());
            }
            if (completeBodyIndexEntity != null) {
                completeBodyIndexEntity.setCat((int) cat);
            }
        }
    }

    /**
     * Sets the mark only on the in-memory entity; saving it is left to the caller. A null entity
     * is ignored.
     */
    public void recordVerifiedMark(BodyIndexEntity completeBodyIndexEntity,
                                   int verifiedMark) {
        if (completeBodyIndexEntity != null) {
            completeBodyIndexEntity.setVerifiedMark(verifiedMark);
        }
    }

    /**
     * Same as recordCat, except that cat and initFlag come from the parameters, which shadow the
     * fields, and the body index also gets the given verified mark. Nothing happens when the
     * passed cat is 0 or less.
     */
    public void recordCatAndVerifiedMark(Context context, float cat,
                                         float initFlag, RoleEntity roleEntity,
                                         BodyIndexEntity completeBodyIndexEntity, int verifiedMark) {
        if (cat > 0) {
            if (roleEntity != null) {
                roleEntity.setInitFlag((int) initFlag);
                roleEntity.setCat((int) cat);
                OperationDB_Role.updateRoleDB(context, roleEntity);
                if (roleEntity.getRole_id() == AppUtil.getApp(context)
                        .getRole_id()) {
                    AppUtil.getApp(context).setCurrentRole(roleEntity);
                }
                uploadBodyCat(context, roleEntity.getRole_id(),
                        roleEntity.getCat());
            }
            if (completeBodyIndexEntity != null) {
                completeBodyIndexEntity.setCat((int) cat);
                completeBodyIndexEntity.setVerifiedMark(verifiedMark);
            }
        }
    }

    /** 记录身材类型(InitFlag置为1)并给体征包设置待验证标记 */
    public void recordCatAndVerifiedMarkByBodeindex(Context context, float cat,
                                                    RoleEntity roleEntity,
                                                    BodyIndexEntity completeBodyIndexEntity, int verifiedMark) {
        if (cat > 0) {
            if (roleEntity != null) {
                // Forces initFlag to 1 regardless of the model output. Only the passed cat comes
                // from the model.
                roleEntity.setInitFlag(1);
                roleEntity.setCat((int) cat);
                OperationDB_Role.updateRoleDB(context, roleEntity);
                if (roleEntity.getRole_id() == AppUtil.getApp(context)
                        .getRole_id()) {
                    AppUtil.getApp(context).setCurrentRole(roleEntity);
                }
                uploadBodyCat(context, roleEntity.getRole_id(),
                        roleEntity.getCat());
            }
            if (completeBodyIndexEntity != null) {
                completeBodyIndexEntity.setCat((int) cat);
                completeBodyIndexEntity.setVerifiedMark(verifiedMark);
            }
        }
    }

    /**
     * Stores the category and clears the previous record's mark in one step. Both are skipped
     * together when cat is 0 or less, so the old mark then stays.
     */
    public void recordCurrentCatAndRemoveLastVerifiedMark(Context context,
                                                          float cat, float initFlag, RoleEntity roleEntity,
                                                          BodyIndexEntity completeBodyIndexEntity,BodyIndexEntity lastBodyIndexEntity) {
        if (cat > 0) {
            if (roleEntity != null) {
                roleEntity.setCat((int) cat);
                roleEntity.setInitFlag((int) initFlag);
                OperationDB_Role.updateRoleDB(context, roleEntity);
                if (roleEntity.getRole_id() == AppUtil.getApp(context)
                        .getRole_id()) {
                    AppUtil.getApp(context).setCurrentRole(roleEntity);
                }
                uploadBodyCat(context, roleEntity.getRole_id(),
                        roleEntity.getCat());
            }
            if (completeBodyIndexEntity != null) {
                completeBodyIndexEntity.setCat((int) cat);
            }
            // Clears the mark locally by row id and on the server by server id. Both come from the
            // same record.
            if (lastBodyIndexEntity != null) {
                OperationDB_BodyIndex
                        .updateBodyIndexVerifiedMarkByLocalId(context,
                                lastBodyIndexEntity.getId(), 0);
                removeBodyindexVerifiedMark(context, roleEntity.getRole_id(),
                        lastBodyIndexEntity.getId_in_server());
            }
        }
    }

    /**
     * Clears a record's verified mark locally and on the server. A null record is ignored.
     */
    public void removeLastVerifiedMark(Context context, RoleEntity roleEntity,
                                       BodyIndexEntity compareBodyIndexEntity) {
        if (compareBodyIndexEntity != null) {
            OperationDB_BodyIndex.updateBodyIndexVerifiedMarkByLocalId(
                    context, compareBodyIndexEntity.getId(), 0);
            removeBodyindexVerifiedMark(context, roleEntity.getRole_id(),
                    compareBodyIndexEntity.getId_in_server());
        }
    }
    /** 去掉上次的待验证标记，记录本次身材类型和待验证标记 */
    public void removeLastVerifiedMartAndRecordCurrentCatAndVerifiedMark(Context context, RoleEntity roleEntity,
                                                                         BodyIndexEntity completeBodyIndexEntity,BodyIndexEntity compareBodyIndexEntity,int verifiedMark) {
        // Unlike the other record helpers, clearing the old mark and setting the new one do not
        // depend on cat. Only the role update below does.
        if (compareBodyIndexEntity != null) {
            OperationDB_BodyIndex.updateBodyIndexVerifiedMarkByLocalId(
                    context, compareBodyIndexEntity.getId(), 0);
            removeBodyindexVerifiedMark(context, roleEntity.getRole_id(),
                    compareBodyIndexEntity.getId_in_server());
        }
        if (completeBodyIndexEntity != null) {
            completeBodyIndexEntity.setVerifiedMark(verifiedMark);
        }
        if (cat > 0) {
            if (roleEntity != null) {
                roleEntity.setCat((int) cat);
                // Resets initFlag to 0 alongside the new category, taken from the instance's cat
                // field rather than a parameter.
                roleEntity.setInitFlag(0);
                OperationDB_Role.updateRoleDB(context, roleEntity);
                if (roleEntity.getRole_id() == AppUtil.getApp(context)
                        .getRole_id()) {
                    AppUtil.getApp(context).setCurrentRole(roleEntity);
                }
                uploadBodyCat(context, roleEntity.getRole_id(),
                        roleEntity.getCat());
            }
            // The current body index gets the new cat only inside the cat > 0 check.
            completeBodyIndexEntity.setCat((int) cat);
        }
    }

    /** 按指派本人匹配类型(110-115)处理 */
    public void disposeMySelfByMatchType(Context context, RoleEntity roleEntity,
                                         BodyIndexEntity bodyindexEntity,int claimType) {
        // Claim types 110–115 select handlers One through Six. Any other value does nothing.
        switch (claimType) {
            case 110:
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------指派本人匹配类型110开始------------------------------------------------");
                disposeMyselfOne(context, roleEntity, bodyindexEntity);
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------指派本人匹配类型110结束------------------------------------------------");
                break;

            case 111:
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------指派本人匹配类型111开始------------------------------------------------");
                disposeMyselfTwo(context, roleEntity, bodyindexEntity);
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------指派本人匹配类型111结束------------------------------------------------");
                break;

            case 112:
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------指派本人匹配类型112开始------------------------------------------------");
                disposeMyselfThree(context, roleEntity, bodyindexEntity);
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------指派本人匹配类型112结束------------------------------------------------");
                break;

            case 113:
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------指派本人匹配类型113开始------------------------------------------------");
                disposeMyselfFour(context, roleEntity, bodyindexEntity);
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------指派本人匹配类型113结束------------------------------------------------");
                break;

            case 114:
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------指派本人匹配类型114开始------------------------------------------------");
                disposeMyselfFive(context, roleEntity, bodyindexEntity);
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------指派本人匹配类型114结束------------------------------------------------");
                break;

            case 115:
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------指派本人匹配类型115开始------------------------------------------------");
                disposeMyselfSix(context, roleEntity, bodyindexEntity);
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------指派本人匹配类型115结束------------------------------------------------");
                break;
        }
    }

    /** 按当前的fatModelMatchType处理 */
    public void disposeMySelfByMatchTypeWifi(Context context, RoleEntity roleEntity,
                                             BodyIndexEntity bodyindexEntity) {
        // Same dispatch as disposeMySelfByMatchType, but keyed on the stored match type 1–6. Its
        // log lines use the matching 110–115 labels.
        switch (fatModelMatchType) {
            case 1:
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------指派本人匹配类型110开始------------------------------------------------");
                disposeMyselfOne(context, roleEntity, bodyindexEntity);
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------指派本人匹配类型110结束------------------------------------------------");
                break;

            case 2:
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------指派本人匹配类型111开始------------------------------------------------");
                disposeMyselfTwo(context, roleEntity, bodyindexEntity);
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------指派本人匹配类型111结束------------------------------------------------");
                break;

            case 3:
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------指派本人匹配类型112开始------------------------------------------------");
                disposeMyselfThree(context, roleEntity, bodyindexEntity);
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------指派本人匹配类型112结束------------------------------------------------");
                break;

            case 4:
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------指派本人匹配类型113开始------------------------------------------------");
                disposeMyselfFour(context, roleEntity, bodyindexEntity);
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------指派本人匹配类型113结束------------------------------------------------");
                break;

            case 5:
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------指派本人匹配类型114开始------------------------------------------------");
                disposeMyselfFive(context, roleEntity, bodyindexEntity);
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------指派本人匹配类型114结束------------------------------------------------");
                break;

            case 6:
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------指派本人匹配类型115开始------------------------------------------------");
                disposeMyselfSix(context, roleEntity, bodyindexEntity);
                ElneriaLog.e("fatmodel",
                        "------------------------------------------------指派本人匹配类型115结束------------------------------------------------");
                break;
        }
    }

    /** 指派本人匹配类型110 */
    public void disposeMyselfOne( Context context, RoleEntity roleEntity, BodyIndexEntity bodyindexEntity){
        // Every disposeMyself* handler first looks for a later abnormal record for this role after
        // this local time, and acts only when that query returns null.
        BodyIndexEntity nextBodyIndexWithAbnormal = OperationDB_BodyIndex
                .selectBodyIndexAfterTimestampByAbnormalNew(context,
                        roleEntity.getRole_id(), bodyindexEntity.getLocal_time());

        if(nextBodyIndexWithAbnormal==null){
            // Recomputes from this record's weight and resistance with init flag 0 and cat 0,
            // independent of the role's history.
            float[] fat = FatModelNewDirect.pfatRegressionModel(
                    roleEntity.getHeight(), roleEntity.getSex(), bodyindexEntity.getWeight(),
                    bodyindexEntity.getElectric_resistance(), 0.0f, 0.0f);
            fatNew = fat[0];
            initFlag = fat[1];
            cat = fat[2];
            float[] mResultStatic = ReportDirect.calculateBodyIndexByImpedanceAndFat(
                    roleEntity.getSex(), roleEntity.getHeight(),
                    roleEntity.getAge(), bodyindexEntity.getWeight(),
                    bodyindexEntity.getElectric_resistance(), fatNew);
            ElneriaLog.e("fatmodel", "重新计算的Fat" + String.valueOf(fatNew));
            ElneriaLog.e("fatmodel", "重新计算的Cat" + String.valueOf(cat));
            ElneriaLog.e("fatmodel", "重新计算的InitFlag" + String.valueOf(initFlag));
            // An unchanged category leaves everything as it was. A change updates the role,
            // rewrites the body index and marks it 1.
            if (cat == bodyindexEntity.getCat()) {
                ElneriaLog.d("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                        +"本次和上次身材类型相同");
            } else {
                ElneriaLog.d("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                        +"本次和上次身材类型不同");
                // The role gets the new cat with initFlag reset to 0. It is made current before
                // the database update, the reverse of the order in the record helpers.
                roleEntity.setCat((int) cat);
                roleEntity.setInitFlag(0);
                if (roleEntity.getRole_id() == AppUtil.getApp(context)
                        .getRole_id()) {
                    AppUtil.getApp(context).setCurrentRole(roleEntity);
                }
                OperationDB_Role.updateRoleDB(context, roleEntity);
                uploadBodyCat(context, roleEntity.getRole_id(), roleEntity.getCat());
                reCaculateBodyIndex(mResultStatic, bodyindexEntity);
                bodyindexEntity.setCat((int) cat);
                bodyindexEntity.setVerifiedMark(1);
            }
        }
    }

    /** 指派本人匹配类型111 */
    public void disposeMyselfTwo(Context context, RoleEntity roleEntity, BodyIndexEntity bodyindexEntity) {
        BodyIndexEntity nextBodyIndexWithAbnormal = OperationDB_BodyIndex
                .selectBodyIndexAfterTimestampByAbnormalNew(context,
                        roleEntity.getRole_id(), bodyindexEntity.getLocal_time());

        if (nextBodyIndexWithAbnormal == null) {
            // Clears the mark on the latest earlier record unconditionally before recomputing,
            // then marks this record 1.
            BodyIndexEntity lastBodyindexEntity =
                    OperationDB_BodyIndex.selectBodyindexBeforeTimestampNew(context,
                            roleEntity.getRole_id(), bodyindexEntity.getLocal_time());
            // 去掉上次的待验证标记
            OperationDB_BodyIndex.updateBodyIndexVerifiedMarkByLocalId(context, lastBodyindexEntity.getId(), 0);
            removeBodyindexVerifiedMark(context, roleEntity.getRole_id(), lastBodyindexEntity.getId_in_server());
            bodyindexEntity.setVerifiedMark(1);
            float[] fat = FatModelNewDirect.pfatRegressionModel(
                    roleEntity.getHeight(), roleEntity.getSex(), bodyindexEntity.getWeight(),
                    bodyindexEntity.getElectric_resistance(), 0.0f, 0.0f);
            fatNew = fat[0];
            initFlag = fat[1];
            cat = fat[2];
            float[] mResultStatic = ReportDirect.calculateBodyIndexByImpedanceAndFat(
                            roleEntity.getSex(), roleEntity.getHeight(),
                            roleEntity.getAge(), bodyindexEntity.getWeight(),
                            bodyindexEntity.getElectric_resistance(), fatNew);
            ElneriaLog.e("fatmodel", "重新计算的Fat"+String.valueOf(fatNew));
            ElneriaLog.e("fatmodel", "重新计算的Cat"+String.valueOf(cat));
            ElneriaLog.e("fatmodel", "重新计算的InitFlag"+String.valueOf(initFlag));
            // Unlike handler One, the body index is always rewritten and the role always updated,
            // even when the recomputed cat equals the old one, and even when it is 0 or less.
            reCaculateBodyIndex(mResultStatic, bodyindexEntity);
            bodyindexEntity.setCat((int) cat);
            if(roleEntity!=null){
                roleEntity.setCat((int) cat);
                roleEntity.setInitFlag(0);
                if (roleEntity.getRole_id() == AppUtil.getApp(context).getRole_id()) {
                    AppUtil.getApp(context).setCurrentRole(roleEntity);
                }
                OperationDB_Role.updateRoleDB(context, roleEntity);
                uploadBodyCat(context, roleEntity.getRole_id(), roleEntity.getCat());
            }
        }
    }

    /** 指派本人匹配类型112 */
    public void disposeMyselfThree(Context context, RoleEntity roleEntity, BodyIndexEntity bodyindexEntity){
        BodyIndexEntity nextBodyIndexWithAbnormal = OperationDB_BodyIndex
                .selectBodyIndexAfterTimestampByAbnormalNew(context,
                        roleEntity.getRole_id(), bodyindexEntity.getLocal_time());

        if(nextBodyIndexWithAbnormal==null){
            float[] fat = FatModelNewDirect.pfatRegressionModel(
                    roleEntity.getHeight(), roleEntity.getSex(), bodyindexEntity.getWeight(),
                    bodyindexEntity.getElectric_resistance(), 0.0f, 0.0f);
            fatNew = fat[0];
            initFlag = fat[1];
            cat = fat[2];
            float[] mResultStatic = ReportDirect.calculateBodyIndexByImpedanceAndFat(
                    roleEntity.getSex(), roleEntity.getHeight(),
                    roleEntity.getAge(), bodyindexEntity.getWeight(),
                    bodyindexEntity.getElectric_resistance(), fatNew);
            ElneriaLog.e("fatmodel", "重新计算的Fat" + String.valueOf(fatNew));
            ElneriaLog.e("fatmodel", "重新计算的Cat" + String.valueOf(cat));
            ElneriaLog.e("fatmodel", "重新计算的InitFlag" + String.valueOf(initFlag));
            // An unchanged category only sets mark 2. A changed one rewrites the body index and
            // stores the category with mark 1.
            if (cat == bodyindexEntity.getCat()) {
                ElneriaLog.d("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                        +"本次和上次身材类型相同");
                recordVerifiedMark(bodyindexEntity, 2);
            } else {
                ElneriaLog.d("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                        +"本次和上次身材类型不同");
                reCaculateBodyIndex(mResultStatic, bodyindexEntity);
                recordCatAndVerifiedMark(context, cat,
                        initFlag, roleEntity, bodyindexEntity,1);
            }
        }
    }

    /** 指派本人匹配类型113 */
    public void disposeMyselfFour(Context context, RoleEntity roleEntity, BodyIndexEntity bodyindexEntity){
        BodyIndexEntity nextBodyIndexWithAbnormal = OperationDB_BodyIndex
                .selectBodyIndexAfterTimestampByAbnormalNew(context,
                        roleEntity.getRole_id(), bodyindexEntity.getLocal_time());

        if(nextBodyIndexWithAbnormal==null){
            // Only sets mark 2; no model run and no role update.
            recordVerifiedMark(bodyindexEntity, 2);
        }
    }

    /** 指派本人匹配类型114 */
    public void disposeMyselfFive(Context context, RoleEntity roleEntity, BodyIndexEntity bodyindexEntity){
        BodyIndexEntity nextBodyIndexWithAbnormal = OperationDB_BodyIndex
                .selectBodyIndexAfterTimestampByAbnormalNew(context,
                        roleEntity.getRole_id(), bodyindexEntity.getLocal_time());

        if(nextBodyIndexWithAbnormal==null){
            float[] fat = FatModelNewDirect.pfatRegressionModel(
                    roleEntity.getHeight(), roleEntity.getSex(), bodyindexEntity.getWeight(),
                    bodyindexEntity.getElectric_resistance(), 0.0f, 0.0f);
            fatNew = fat[0];
            initFlag = fat[1];
            cat = fat[2];
            float[] mResultStatic = ReportDirect.calculateBodyIndexByImpedanceAndFat(
                    roleEntity.getSex(), roleEntity.getHeight(),
                    roleEntity.getAge(), bodyindexEntity.getWeight(),
                    bodyindexEntity.getElectric_resistance(), fatNew);
            ElneriaLog.e("fatmodel", "重新计算的Fat" + String.valueOf(fatNew));
            ElneriaLog.e("fatmodel", "重新计算的Cat" + String.valueOf(cat));
            ElneriaLog.e("fatmodel", "重新计算的InitFlag" + String.valueOf(initFlag));
            if (cat == bodyindexEntity.getCat()) {
                ElneriaLog.d("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                        +"本次和上次身材类型相同");
                // An unchanged category sets mark 3. A changed one rewrites the body index and
                // stores the category with mark 4, so the next measurement follows the mark-4
                // path.
                recordVerifiedMark(bodyindexEntity, 3);
            } else {
                ElneriaLog.d("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                        +"本次和上次身材类型不同");
                reCaculateBodyIndex(mResultStatic, bodyindexEntity);
                recordCatAndVerifiedMark(context, cat,
                        initFlag, roleEntity, bodyindexEntity,4);
            }
        }
    }

    /** 指派本人匹配类型115 */
    public void disposeMyselfSix(Context context, RoleEntity roleEntity, BodyIndexEntity bodyindexEntity){
        BodyIndexEntity nextBodyIndexWithAbnormal = OperationDB_BodyIndex
                .selectBodyIndexAfterTimestampByAbnormalNew(context,
                        roleEntity.getRole_id(), bodyindexEntity.getLocal_time());

        if(nextBodyIndexWithAbnormal==null){
            BodyIndexEntity lastVerified4BodyIndexEntity =
                    OperationDB_BodyIndex.selectBodyindexBeforeTimestampFatModelByVerifiedMark(context,
                            roleEntity.getRole_id(), bodyindexEntity.getLocal_time(),4);
            // Clears the latest earlier mark-4 record first, so the mark-4 path no longer finds
            // it. This record then gets mark 3 whatever the recomputed category is.
            removeLastVerifiedMark(context, roleEntity, lastVerified4BodyIndexEntity);
            float[] fat = FatModelNewDirect.pfatRegressionModel(
                    roleEntity.getHeight(), roleEntity.getSex(), bodyindexEntity.getWeight(),
                    bodyindexEntity.getElectric_resistance(), 0.0f, 0.0f);
            fatNew = fat[0];
            initFlag = fat[1];
            cat = fat[2];
            float[] mResultStatic = ReportDirect.calculateBodyIndexByImpedanceAndFat(
                    roleEntity.getSex(), roleEntity.getHeight(),
                    roleEntity.getAge(), bodyindexEntity.getWeight(),
                    bodyindexEntity.getElectric_resistance(), fatNew);
            reCaculateBodyIndex(mResultStatic, bodyindexEntity);
            ElneriaLog.e("fatmodel", "重新计算的Fat" + String.valueOf(fatNew));
            ElneriaLog.e("fatmodel", "重新计算的Cat" + String.valueOf(cat));
            ElneriaLog.e("fatmodel", "重新计算的InitFlag" + String.valueOf(initFlag));
            recordCatAndVerifiedMark(context, cat,
                    initFlag, roleEntity, bodyindexEntity, 3);

        }
    }



    /**
     * Sends the role's new cat to the server with a GET on role/updateRoleExpand. The result is
     * tracked in the SharedPreferences file "uploadcat" under "upload_cat_state" plus the role id,
     * e.g. "upload_cat_state42".
     */
    public void uploadBodyCat(final Context context, final long roleId,
                              final int cat) {
        RequestEntity request = new RequestEntity("role/updateRoleExpand",
                null);
        request.addParam("roleId", roleId);
        request.addParam("cat", cat);
        request.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, request,
                true, new HttpCallable<Object>() {

                    @Override
                    public Object backResponse(ResponseEntity response)
                            throws JSONException {
                        ElneriaLog.i("fatmodel", response.toString());
                        return response;
                    }

                    @Override
                    public void onError(ElneriaError e) {
                        ElneriaLog.i("fatmodel", e.getException().getMessage());
                        // On failure the unsent cat is stored under the role's key, so a nonzero
                        // stored value means the server has not confirmed it.
                        SharedPreferenceUtils.putValue(context, "uploadcat",
                                "upload_cat_state" + roleId, Integer.valueOf(cat));
                    }

                    @Override
                    public void duUi(Object result) {
                        // backResponse returns the response rather than null. duUi writes 0 only
                        // for a non-null result.
                        if (result != null) {
                            SharedPreferenceUtils.putValue(context, "uploadcat",
                                    "upload_cat_state" + roleId
                                    , Integer.valueOf(0));
                        }
                    }
                });
    }

    /**
     * Removes a verified mark on the server by role id and server-side body index id. Failures are
     * only logged, and nothing is written to SharedPreferences, unlike uploadBodyCat.
     */
    public void removeBodyindexVerifiedMark(final Context context,
                                            final long roleId, final long bodyindexId) {
        RequestEntity request = new RequestEntity(
                "bodyIndex/removeVerifiedMark", null);
        request.addParam("roleId", roleId);
        request.addParam("bodyIndexId", bodyindexId);
        request.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, request,
                true, new HttpCallable<Object>() {

                    @Override
                    public Object backResponse(ResponseEntity response)
                            throws JSONException {
                        ElneriaLog.i("fatmodel", response.toString());
                        return null;
                    }

                    @Override
                    public void onError(ElneriaError e) {
                        ElneriaLog.i("fatmodel", e.getException().getMessage());
                    }

                    @Override
                    public void duUi(Object result) {
                    }
                });
    }

    /**
     * Checks run in this order: a held body index means not first, then stored cat -1 means first,
     * then no saved record before now means first. The held-body-index check comes first, so a
     * held extreme reading always routes to isRecordCatNoFirst.
     */
    public boolean isFirstWeight(Context context,RoleEntity roleEntity) {
        boolean isFirstWeight;
        BodyIndexEntity fatModelCompareBodyIndex = AppUtil.getApp(
                context).getFatModelCompareBodyIndex();
        if (fatModelCompareBodyIndex != null) {
            isFirstWeight=false;
            ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                    +"角色上秤内存有bodyindex(bmi极端或者电阻极端)进入非首次测量");
        } else if (roleEntity.getCat() == -1) {
            isFirstWeight=true;
            ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                    +"角色身材类型为-1,重新进入首次测量流程");
        } else if(OperationDB_BodyIndex.selectBodyindexBeforeTimestampNew(context,roleEntity.getRole_id(), System.currentTimeMillis())==null){
            isFirstWeight=true;
            ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                    +"角色数据库没有正常bodyindex进入首次测量");
        } else{
            isFirstWeight=false;
            ElneriaLog.e("fatmodel", "roleName："+roleEntity.getName()+"roleId："+roleEntity.getRole_id()
                    +"角色数据库有正常bodyindex进入非首次测量");
        }
        return isFirstWeight;
    }

    /**
     * Copies a ReportDirect result array into the entity. Indices 0–8 must be present. BMR (5) and
     * visceral fat (8) are rounded, e.g. 1523.6 becomes 1524.
     */
    private void reCaculateBodyIndex(float[] mResultStatic,
                                     BodyIndexEntity completeBodyIndexEntity) {
        completeBodyIndexEntity.setWeight(mResultStatic[0]);
        completeBodyIndexEntity.setBody_fat(mResultStatic[1]);
        completeBodyIndexEntity.setMuscle_race(mResultStatic[2]);
        completeBodyIndexEntity.setBone_mass(mResultStatic[3]);
        completeBodyIndexEntity.setWater_race(mResultStatic[4]);
        completeBodyIndexEntity.setBmr(Math.round(mResultStatic[5]));
        completeBodyIndexEntity.setProtein_race(mResultStatic[6]);
        completeBodyIndexEntity.setBmi(mResultStatic[7]);
        completeBodyIndexEntity.setInfat(Math.round(mResultStatic[8]));
        // Indices 9–11 are copied only when the array is long enough, so shorter result arrays
        // leave those fields untouched.
        if (mResultStatic.length >= 10) {
            completeBodyIndexEntity.setUnfat(mResultStatic[9]);
        }
        if (mResultStatic.length >= 11) {
            completeBodyIndexEntity.setBody_age(mResultStatic[10]);
        }
        if (mResultStatic.length >= 12) {
            completeBodyIndexEntity.setSkeletal_muscle(mResultStatic[11]);
        }
    }


    /**返回指派为本人匹配类型*/
    public int getClaimType(){
        int claimType;
        // Match types 1–6 map to 110–115. Any other value, including the default 0, gives 0.
        switch (fatModelMatchType) {
            case 1:
                claimType=110;
                break;

            case 2:
                claimType=111;
                break;

            case 3:
                claimType=112;
                break;

            case 4:
                claimType=113;
                break;

            case 5:
                claimType=114;
                break;

            case 6:
                claimType=115;
                break;
            default:
                claimType=0;
                break;
        }
        return claimType;
    }

    /**
     * Files this measurement as a data claim and returns its timeline entry. The claim's row id
     * becomes the entry's local id, and the entry is inserted with type 49 before the claim is
     * uploaded with the given claim type.
     */
    public TimeLineEntity disposeOtherRoleWave(Context context, BodyIndexEntity completeBodyIndexEntity, int claimType) {
        ElneriaApplication application=AppUtil.getApp(context);
        TimeLineEntity timeLineEntity=createTimeLine(completeBodyIndexEntity);
        // Has to run before the timeline insert, because it sets the timeline entry's local id to
        // the new claim row id.
        inserDataClaim(context, completeBodyIndexEntity, timeLineEntity, application);
        timeLineEntity.setType(49);
        long timeLineLocalId = OperationDB.insertTimeLineIndexDB(context, timeLineEntity);
        timeLineEntity.setId(timeLineLocalId);
        ElneriaLog.i("dataclaim", "22222222222222222222");
        // The upload receives the saved timeline entry so it can refer to the stored row, and
        // carries every resistance, phase-angle and heart-rate value from the body index.
        DynamicFragmentTopModel.uploadClimDataNew(context,
                completeBodyIndexEntity.getTime(),
                completeBodyIndexEntity.getWeight(),
                completeBodyIndexEntity.getElectric_resistance(),
                completeBodyIndexEntity.getElneria_mac(),
                completeBodyIndexEntity.getResistance5K(),
                completeBodyIndexEntity.getPhaseAngle5K(),
                completeBodyIndexEntity.getElectric_resistance(),
                completeBodyIndexEntity.getPhaseAngle50K(),
                completeBodyIndexEntity.getResistance250K(),
                completeBodyIndexEntity.getPhaseAngle250K(),
                completeBodyIndexEntity.getPhase_angle_flag(),
                completeBodyIndexEntity.getHeart_rate_flag(),
                completeBodyIndexEntity.getHeartRate(), timeLineEntity,
                claimType,
                completeBodyIndexEntity.getRole_id());
        return timeLineEntity;

    }

    /**
     * Builds an unsaved timeline entry from the body index's role and time. The date is the time
     * formatted as "yyyyMMdd".
     */
    private TimeLineEntity createTimeLine(
            BodyIndexEntity completeBodyIndexEntity) {
        TimeLineEntity timeLineEntity = new TimeLineEntity();
        timeLineEntity.setRole_id(completeBodyIndexEntity.getRole_id());
        timeLineEntity.setLocal_time(completeBodyIndexEntity.getTime());
        timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(
                completeBodyIndexEntity.getTime(), "yyyyMMdd"));
        return timeLineEntity;
    }

    /**
     * Saves one data claim row from a body index and points the timeline entry at it by local id.
     * Static, so it reads the user id from the application instance it is given.
     */
    public static void inserDataClaim(Context context,
                                      BodyIndexEntity completeBodyIndexEntity, TimeLineEntity timeLineEntity,
                                      ElneriaApplication application) {
        DataClaimEntitiy dataClaimEntity = new DataClaimEntitiy(context);
        dataClaimEntity.setUser_id(application.getUser_id());
        dataClaimEntity.setWeight(completeBodyIndexEntity.getWeight());
        dataClaimEntity.setRole_id(completeBodyIndexEntity.getRole_id());
        // Integer division drops the milliseconds, e.g. 1,234,567 ms is stored as 1,234,000.
        dataClaimEntity.setTime(completeBodyIndexEntity.getTime() / 1000
                * 1000);
        // Every claim is saved with state 106.
        dataClaimEntity.setState(106);
        dataClaimEntity.setMac(completeBodyIndexEntity.getElneria_mac());
        dataClaimEntity
                .setElectric_resistance(completeBodyIndexEntity
                        .getElectric_resistance());
        dataClaimEntity.setResistance_5K(completeBodyIndexEntity
                .getResistance5K());
        dataClaimEntity.setPhase_angle_5K(completeBodyIndexEntity
                .getPhaseAngle5K());
        dataClaimEntity.setPhase_angle_50K(completeBodyIndexEntity
                .getPhaseAngle50K());
        dataClaimEntity.setResistance_250K(completeBodyIndexEntity
                .getResistance250K());
        dataClaimEntity.setPhase_angle_250K(completeBodyIndexEntity
                .getPhaseAngle250K());
        dataClaimEntity.setPhase_angle_flag(completeBodyIndexEntity
                .getPhase_angle_flag());
        dataClaimEntity.setHeart_rate_flag(completeBodyIndexEntity
                .getHeart_rate_flag());
        dataClaimEntity.setHeart_rate(completeBodyIndexEntity.getHeartRate());
        long dataClaimId = OperationDB.insertWeightClaimDB(context,
                dataClaimEntity);
        ElneriaLog.e("dataclaim", "入库的匹配标签id" + dataClaimId);
        // Only the timeline entry's local id is set here; inserting the entry is left to the
        // caller.
        timeLineEntity.setLocal_id(dataClaimId);
        ElneriaLog.e("dataclaim", "入库timeLineEntity的LocalId"
                + timeLineEntity.getLocal_id());
    }
}
