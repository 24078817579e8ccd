package com.elneria.v2.arithmetic;

import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.BodyModeEntity;
import com.elneria.model.dynamic.BodyTypeArray;
import com.elneria.model.dynamic.ComponentBodyTypeEnum;
import com.elneria.model.dynamic.ReportEntity;
import com.elneria.model.dynamic.WeightInfoWithoutLatin;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.domain.FruitAndSnackEntity;
import com.elneria.v2.domain.MotionDataEntity;
import com.elneria.v2.domain.MotionEstimationRuleEntity;
import com.elneria.v2.domain.MotionResultEntity;
import com.elneria.v2.domain.SportShareResult;
import com.elneria.v2.domain.WeatherInfoEntity;

import java.util.ArrayList;

/**
 * The arithmetic that turns a weighing into its report: the body indexes from weight and
 * impedance, the judgement of each index against its range (the ReportEntity that the report
 * screens draw: a state code counted from 1 as BodyCompositionSectionGlobal names it, the region's
 * edges, the marker's place on the bar in percent, hazard level 1 standard, 2 attention, 3 danger),
 * the body type, scores, goals and the texts around them, and the step and walking arithmetic of the
 * pedometer. The v2 package calls the same members with its own entity classes; those overloads
 * convert and hand on.
 *
 * Sources of the ranges and formulas: fat-free mass from impedance by Deurenberg et al. (1991); BMI
 * bands of the WHO (18.5, 25, 30); ideal weight at a BMI of 22, standard weight within 10% of it
 * (WeightSettingWithoutLatinModel takes the lower edge as nine tenths of the ideal weight); body-fat
 * bands by sex and age of Gallagher et al. (2000) below the essential fat of the ACE; low fat-free
 * mass index of ESPEN/GLIM (17 and 15 kg/m2); hydration of fat-free mass 73.2% (Pace & Rathbun
 * 1945) and its mineral 6.8% (Brozek et al. 1963); skeletal muscle by Janssen et al. (2000); BMR by
 * Katch-McArdle (measured) against Mifflin-St Jeor (reference); visceral fat levels of Omron (10,
 * 15); waist-to-hip ratio of the WHO (2008); walking and running energy by the ACSM metabolic
 * equations, cycling by the Compendium of Physical Activities (4 MET); stride 0.414 of height.
 */
public class ReportDirect {

    private static final float IDEAL_BMI = 22f;
    private static final float HYDRATION = 0.732f, MINERAL = 0.068f;
    /** steps a minute at which the app counts walking time (PedometerFaceActivityModel, the girth model) */
    private static final double WALK_CADENCE = 90;
    private static final int WEIGHT_MINUS = 1, WEIGHT_KEEP = 2, WEIGHT_ADD = 3;
    private static final String[] TYPE_ADVICE = {
            "体重不高但脂肪偏多、肌肉偏少，建议控制饮食的同时坚持力量训练，减脂增肌。",
            "脂肪偏多，建议控制热量摄入并坚持有氧运动，逐步减脂。",
            "肌肉充足但脂肪偏多，保持力量训练，再增加有氧运动来减脂。",
            "脂肪标准但肌肉偏少，建议增加力量训练和蛋白质摄入。",
            "脂肪和肌肉都在标准范围，继续保持均衡饮食和规律运动。",
            "脂肪标准、肌肉发达，继续保持现在的训练。",
            "脂肪和肌肉都偏少，建议增加营养并配合力量训练，健康增重。",
            "脂肪偏少、肌肉标准，保持规律的饮食和训练。",
            "脂肪偏少、肌肉发达，保持现在的训练和饮食。"};

    // ------------------------------------------------------------------ body indexes

    /**
     * The body indexes of a weighing from its impedance alone (the older algorithm, also for roles
     * under 16): fat-free mass by Deurenberg et al. (1991), 0.340 H²/Z + 15.34 H(m) + 0.273 W
     * - 0.127 age + 4.56 sex - 12.44, then calculateBodyIndexByImpedanceAndFat.
     */
    public static float[] calculateBasicDataByImpedanceOldVersion2(int sex, float height, int age, float weight, float impedance) {
        float fat = 0;
        if (impedance > 0 && weight > 0) {
            float ffm = 0.340f * height * height / impedance + 15.34f * height / 100f + 0.273f * weight
                    - 0.127f * age + 4.56f * (sex == 1 ? 1 : 0) - 12.44f;
            fat = clamp(100f * (weight - ffm) / weight, 2f, 65f);
        }
        return calculateBodyIndexByImpedanceAndFat(sex, height, age, weight, impedance, fat);
    }

    /**
     * The body indexes for a body-fat share: [0] weight, [1] fat %, [2] muscle % (fat-free mass less
     * its mineral), [3] bone mass kg (the mineral), [4] water %, [5] BMR kcal (Katch-McArdle), [6]
     * protein % (muscle less water, as BodyIndexEntity averages it), [7] BMI, [8] visceral fat
     * level, [9] subcutaneous fat %, [10] body age, [11] skeletal muscle % (Janssen et al. 2000).
     * Without impedance or fat only weight and BMI are given.
     */
    public static float[] calculateBodyIndexByImpedanceAndFat(int sex, float height, int age, float weight, float impedance, float fat) {
        float[] r = new float[12];
        float m = height / 100f;
        r[0] = weight;
        r[7] = m > 0 ? round1(weight / (m * m)) : 0;
        if (fat <= 0 || impedance <= 0 || weight <= 0 || m <= 0) {
            return r;
        }
        float ffm = weight * (1 - fat / 100f);
        float fatMass = weight - ffm;
        r[1] = round1(fat);
        r[2] = round1(100f * ffm * (1 - MINERAL) / weight);
        r[3] = round1(ffm * MINERAL);
        r[4] = round1(100f * ffm * HYDRATION / weight);
        r[5] = Math.round(370 + 21.6f * ffm);
        r[6] = round1(r[2] - r[4]);
        // visceral fat level: grows with the fat mass index (kg/m²) and age, men store more of it
        r[8] = Math.round(clamp(1.2f * fatMass / (m * m) + 0.1f * Math.max(0, age - 20) + (sex == 1 ? 2 : 0), 1, 59));
        // subcutaneous fat: the part of the fat that is not visceral (about a fifth in men, a tenth in women)
        r[9] = round1(fat * (sex == 1 ? 0.8f : 0.9f));
        r[10] = age < 18 ? age : Math.round(clamp(age + 0.5f * (fat - idealFat(sex, age)), age - 10, age + 10));
        r[11] = round1(100f * (0.401f * height * height / impedance + 3.825f * (sex == 1 ? 1 : 0) - 0.071f * age + 5.102f) / weight);
        return r;
    }

    // ------------------------------------------------------------------ weight, ideal weight, BMI

    public static float CalculateIdealWeight(RoleEntity role) {
        return round1(IDEAL_BMI * h2(role.getHeight()));
    }

    /** [0] ideal weight, [1] and [2] the edges of the standard weight */
    public static float[] CalculateIdealWeightAndRange(RoleEntity role) {
        float[] range = weightRange(role.getHeight());
        return new float[]{CalculateIdealWeight(role), range[0], range[1]};
    }

    public static void JudgeWeight(RoleEntity role, BodyIndexEntity body, ReportEntity r) {
        float w = body.getWeight();
        float[] range = weightRange(role.getHeight());
        int state = band(w, range);
        String[] names = {"偏低", "标准", "偏高"};
        String msg = "你的体重为" + f1(w) + "kg，标准范围为" + f1(range[0]) + "~" + f1(range[1]) + "kg";
        msg += state == 1 ? "，比标准下限少" + f1(range[0] - w) + "kg。" : state == 3 ? "，超出标准上限" + f1(w - range[1]) + "kg。" : "。";
        fill(r, ComponentBodyTypeEnum.WEIGHT, w, f1(w) + "kg", range, persent(w, range, 25, 75), state, names[state - 1],
                state == 2 ? 1 : bmiBand(bmi(role, body)) == 4 || bmi(role, body) < 17 ? 3 : 2, msg);
        r.SetNum2(bmi(role, body));
        if (state == 2 && body.getBody_fat() >= fatEdges(role)[2]) {
            r.SetIsSubHealth(true);
            r.SetSubHealMsg("体重标准，但体脂率偏高，属于隐性肥胖，需要减脂增肌。");
        }
    }

    public static void JudgeWeightEx(RoleEntity role, BodyIndexEntity body, ReportEntity r, float lastWeight, float lastFat) {
        JudgeWeight(role, body, r);
        addChange(r, "体重", body.getWeight(), lastWeight, "kg");
    }

    /** WHO bands: 1 under 18.5, 2 to 25, 3 to 30, 4 from 30; the bar puts them at 25, 50 and 75% */
    public static void JudgeBMI(RoleEntity role, BodyIndexEntity body, ReportEntity r) {
        float bmi = bmi(role, body);
        float[] edges = {18.5f, 25f, 30f};
        int state = bmiBand(bmi);
        String[] names = {"偏瘦", "标准", "超重", "肥胖"};
        fill(r, ComponentBodyTypeEnum.BMI, bmi, f1(bmi), edges, persent(bmi, edges, 25, 50, 75), state, names[state - 1],
                state == 2 ? 1 : state == 4 ? 3 : 2, "你的BMI为" + f1(bmi) + "，标准范围为18.5~25。");
        r.SetAncherImageFlag(state == 2 ? 1 : state == 4 ? 7 : 3);
    }

    // ------------------------------------------------------------------ body fat

    /** region: [0] the lower end of the essential fat, [1] to [4] the edges of the five fat states */
    public static void JudgeBodyFatEx(RoleEntity role, BodyIndexEntity body, ReportEntity r, float lastWeight, float lastFat) {
        float fat = body.getBody_fat();
        float[] e = fatEdges(role);
        int state = band(fat, e);
        String[] names = {"瘦", "偏瘦", "标准", "偏胖", "胖"};
        float[] region = {role.getSex() == 1 ? 2 : 10, e[0], e[1], e[2], e[3]};
        fill(r, ComponentBodyTypeEnum.FAT, fat, f1(fat) + "%", region, persent(fat, e, 20, 40, 60, 80), state, names[state - 1],
                state == 3 ? 1 : state == 2 || state == 4 ? 2 : 3,
                "你的体脂率为" + f1(fat) + "%，标准范围为" + f1(e[1]) + "%~" + f1(e[2]) + "%。");
        if (state >= 4 && band(body.getWeight(), weightRange(role.getHeight())) == 2) {
            r.SetIsSubHealth(true);
            r.SetSubHealMsg("体重标准，但体脂率偏高，属于隐性肥胖，需要减脂增肌。");
        }
        if (lastWeight > 0 && lastFat > 0) {
            addChange(r, "脂肪", body.getWeight() * fat / 100f, lastWeight * lastFat / 100f, "kg");
        }
    }

    public static void JudgeBodyFatEx(RoleEntity role, com.elneria.v2.domain.BodyIndexEntity body, com.elneria.v2.domain.ReportEntity r, float lastWeight, float lastFat) {
        ReportEntity m = new ReportEntity();
        JudgeBodyFatEx(role, main(body), m, lastWeight, lastFat);
        copy(m, r);
    }

    public static void JudgeBodyFat(RoleEntity role, com.elneria.v2.domain.BodyIndexEntity body, com.elneria.v2.domain.ReportEntity r) {
        JudgeBodyFatEx(role, body, r, 0, 0);
    }

    /**
     * [0] fat points to lose to reach the target, [1] the target fat % (the role's goal, unless
     * recompute or no goal is set, then the middle of the standard band), [2] the fat mass in kg to
     * lose at constant lean mass, [3] fat points to gain.
     */
    public static float[] GetIdealFatArrayEx(RoleEntity role, BodyIndexEntity body, boolean recompute) {
        float fat = body.getBody_fat(), w = body.getWeight();
        float target = !recompute && role.getGoal_fat() > 0 ? role.getGoal_fat() : idealFat(role.getSex(), role.getAge());
        float lose = Math.max(0, fat - target);
        return new float[]{round1(lose), round1(target), round1(w * lose / (100 - target)), round1(Math.max(0, target - fat))};
    }

    public static float[] GetIdealFatArray(RoleEntity role, BodyIndexEntity body) {
        return GetIdealFatArrayEx(role, body, true);
    }

    /** the marker of the current fat on the goal bar, where the standard band [2]..[3] of the region stands at 25 to 75% */
    public static float CalculateYXPFatPercentForGoalSetting(float curFat, float[] region) {
        return persent(curFat, new float[]{region[2], region[3]}, 25, 75);
    }

    // ------------------------------------------------------------------ the other indexes

    public static void JudgeMuscleRace(RoleEntity role, BodyIndexEntity body, ReportEntity r) {
        float[] e = leanEdges(role, body, 1 - MINERAL, true);
        judgeLevel(r, ComponentBodyTypeEnum.MUSCLE, body.getMuscle_race(), "%", e, "肌肉率");
        if (r.GetStateCode() == 1 && band(body.getWeight(), weightRange(role.getHeight())) == 2) {
            r.SetIsSubHealth(true);
            r.SetSubHealMsg("体重标准，但肌肉量不足，需要加强力量训练。");
        }
    }

    public static void JudgeWaterRace(RoleEntity role, BodyIndexEntity body, ReportEntity r) {
        judgeLevel(r, ComponentBodyTypeEnum.WATER, body.getWater_race(), "%", leanEdges(role, body, HYDRATION, false), "体水分率");
    }

    public static void JudgeProteinRace(RoleEntity role, BodyIndexEntity body, ReportEntity r) {
        judgeLevel(r, ComponentBodyTypeEnum.PROTEIN, body.getProtein_race(), "%",
                leanEdges(role, body, 1 - HYDRATION - MINERAL, false), "蛋白质率");
    }

    public static void JudgeBoneMass(RoleEntity role, BodyIndexEntity body, ReportEntity r) {
        float[] e = leanEdges(role, body, MINERAL, true);
        float w = body.getWeight() / 100f;
        judgeLevel(r, ComponentBodyTypeEnum.BONE, body.getBone_mass(), "kg", new float[]{round1(e[0] * w), round1(e[1] * w)}, "骨量");
    }

    /** Omron's levels: 1-9 standard, 10-14 high, from 15 very high; the bar puts 10 and 15 at 38 and 86% */
    public static void JudgeInFatEx(RoleEntity role, BodyIndexEntity body, ReportEntity r, int lastInFat) {
        float v = Math.round(body.getInfat());
        float[] e = {10, 15};
        int state = band(v, e);
        String[] names = {"标准", "警惕", "危险"};
        fill(r, ComponentBodyTypeEnum.INFAT, v, String.valueOf((int) v), e, persent(v, e, 38, 86), state, names[state - 1], state,
                "你的内脏脂肪等级为" + (int) v + "，标准为9及以下。");
        if (state > 1 && bmiBand(bmi(role, body)) <= 2) {
            r.SetIsSubHealth(true);
            r.SetSubHealMsg("体重不高，但内脏脂肪偏高，需要注意饮食并坚持运动。");
        }
        if (lastInFat > 0) {
            addChange(r, "内脏脂肪等级", v, lastInFat, "");
        }
    }

    /** the measured BMR against the Mifflin-St Jeor value of weight, height, age and sex (num2) */
    public static void JudgeBmr(RoleEntity role, BodyIndexEntity body, ReportEntity r) {
        float bmr = body.getBmr();
        float ref = Math.round(10 * body.getWeight() + 6.25f * role.getHeight() - 5 * role.getAge() + (role.getSex() == 1 ? 5 : -161));
        int state = bmr >= ref ? 1 : 2;
        fill(r, ComponentBodyTypeEnum.BMR, bmr, (int) bmr + "kcal", new float[]{ref}, persent(bmr, new float[]{ref}, 50), state,
                state == 1 ? "已达标" : "未达标", state, "你的基础代谢为" + (int) bmr + "kcal，同体重、身高和年龄的参考值为" + (int) ref + "kcal。");
        r.SetNum2(ref);
    }

    // ------------------------------------------------------------------ body type and scores

    /**
     * The nine body types of BodyTypeEnum: the row is the fat state (over, standard, under), the
     * column the muscle state (low, standard, high); 10 for a weighing without fat.
     */
    public static int JudgeBodyType(RoleEntity role, BodyIndexEntity body) {
        if (body.getWeight() <= 0 || body.getBody_fat() <= 0) {
            return 10;
        }
        int fat = band(body.getBody_fat(), fatEdges(role));
        ReportEntity muscle = new ReportEntity();
        JudgeMuscleRace(role, body, muscle);
        int row = fat >= 4 ? 0 : fat == 3 ? 1 : 2;
        return row * 3 + muscle.GetStateCode();
    }

    /**
     * [0] the total score 0-100, then the score 0-1 of weight, fat, muscle, bone, water, protein,
     * BMR and visceral fat (BodyShareModel's order): 1 inside the standard range, less the further
     * the value lies outside it. Without fat the total is the weight's score.
     */
    public static float[] getScoreList(RoleEntity role, BodyIndexEntity body) {
        float[] s = new float[9];
        float[] w = weightRange(role.getHeight()), fat = fatEdges(role);
        s[1] = score(body.getWeight(), w[0], w[1]);
        if (body.getBody_fat() <= 0) {
            s[0] = Math.round(100 * s[1]);
            return s;
        }
        ReportEntity r = new ReportEntity();
        s[2] = score(body.getBody_fat(), fat[1], fat[2]);
        JudgeMuscleRace(role, body, r);
        s[3] = score(body.getMuscle_race(), r.GetRegionArray()[0], Float.MAX_VALUE);
        JudgeBoneMass(role, body, r);
        s[4] = score(body.getBone_mass(), r.GetRegionArray()[0], Float.MAX_VALUE);
        JudgeWaterRace(role, body, r);
        s[5] = score(body.getWater_race(), r.GetRegionArray()[0], Float.MAX_VALUE);
        JudgeProteinRace(role, body, r);
        s[6] = score(body.getProtein_race(), r.GetRegionArray()[0], Float.MAX_VALUE);
        JudgeBmr(role, body, r);
        s[7] = score(body.getBmr(), r.GetRegionArray()[0], Float.MAX_VALUE);
        s[8] = score(body.getInfat(), 1, 9);
        float sum = 0;
        for (int i = 1; i < 9; i++) {
            sum += s[i];
        }
        s[0] = Math.round(100 * sum / 8);
        return s;
    }

    public static int CaculateTotalNum(RoleEntity role, com.elneria.v2.domain.BodyIndexEntity body) {
        return (int) getScoreList(role, main(body))[0];
    }

    public static String getBodyScoreMessageEx(RoleEntity role, com.elneria.v2.domain.BodyIndexEntity body, int totalScore, int lastScore) {
        String change = totalScore > lastScore ? "，比上次提高了" + (totalScore - lastScore) + "分" : totalScore < lastScore
                ? "，比上次降低了" + (lastScore - totalScore) + "分" : "";
        return "本次身体得分" + totalScore + "分" + change + "。" + advice(JudgeBodyType(role, main(body)));
    }

    // ------------------------------------------------------------------ body type texts and goals

    public static String[] getBodyTypeMessageEx(int type, RoleEntity role, BodyIndexEntity body) {
        float[] fat = GetIdealFatArrayEx(role, body, false);
        return new String[]{"你的体型是" + typeName(type, role) + "，体重" + f1(body.getWeight()) + "kg，体脂率" + f1(body.getBody_fat()) + "%。",
                advice(type), "理想体脂率为" + f1(fat[1]) + "%，标准体重为" + f1(CalculateIdealWeight(role)) + "kg。"};
    }

    public static String[] getTypeMessageBeforeGoalSetting(int type, RoleEntity role, BodyIndexEntity body) {
        return new String[]{"根据本次测量，你的体型是" + typeName(type, role) + "。", advice(type)};
    }

    public static String[] getBodyGoalSettingMessage(int type, RoleEntity role, BodyIndexEntity body) {
        float[] fat = GetIdealFatArrayEx(role, body, true);
        float[] range = weightRange(role.getHeight());
        String goal;
        if (type >= 1 && type <= 3) {
            goal = "建议以体脂率" + f1(fat[1]) + "%为目标，约需减去脂肪" + f1(fat[2]) + "kg。";
        } else if (body.getWeight() < range[0]) {
            goal = "建议健康增重至" + f1(range[0]) + "kg以上。";
        } else if (body.getWeight() > range[1]) {
            goal = "建议减重至" + f1(range[1]) + "kg以下。";
        } else {
            goal = "你的体重在标准范围内，建议保持当前体重。";
        }
        return new String[]{goal, advice(type)};
    }

    /** what a body type stands for, with the role's own fat band */
    public static String getPreferTypeMessage(int type, RoleEntity role) {
        if (type < 1 || type > 9) {
            return "";
        }
        float[] e = fatEdges(role);
        int row = (type - 1) / 3, col = (type - 1) % 3;
        String fat = row == 0 ? "体脂率高于" + f1(e[2]) + "%" : row == 1 ? "体脂率在" + f1(e[1]) + "%~" + f1(e[2]) + "%之间" : "体脂率低于" + f1(e[1]) + "%";
        return typeName(type, role) + "：" + fat + "，" + (col == 0 ? "肌肉量不足。" : col == 1 ? "肌肉量标准。" : "肌肉量充足。");
    }

    public static String getCurPreferTypeMessage(int type, RoleEntity role, BodyIndexEntity body) {
        return "你现在就是" + typeName(type, role) + "（体脂率" + f1(body.getBody_fat()) + "%），" + advice(type);
    }

    /** the weight page of a role without a body-fat scale: the standard weight and the advised direction */
    public static void GetGoalPageInfoWithoutLatinEx(int sex, int age, float height, float weight, float lastWeight, WeightInfoWithoutLatin info) {
        float[] range = weightRange(height);
        int state = band(weight, range);
        float m2 = h2(height), bmi = m2 > 0 ? weight / m2 : 0;
        int hazard = state == 2 ? 1 : bmi >= 30 || bmi < 17 ? 3 : 2;
        String goal = "你的标准体重为" + f1(range[0]) + "~" + f1(range[1]) + "kg，"
                + (state == 1 ? "建议增重" + f1(range[0] - weight) + "kg。" : state == 3 ? "建议减重" + f1(weight - range[1]) + "kg。" : "建议保持当前体重。");
        String change = lastWeight > 0 && Math.abs(weight - lastWeight) >= 0.1f
                ? "体重比上次" + (weight > lastWeight ? "增加了" : "减少了") + f1(Math.abs(weight - lastWeight)) + "kg。" : "体重与上次持平。";
        info.setWeightArray(range);
        info.setStateCode(state);
        info.setStatePersent(persent(weight, range, 25, 75));
        info.setHazardLevel(hazard);
        info.setAncherFlag(hazard);
        info.setDefaultCode(state == 1 ? WEIGHT_ADD : state == 3 ? WEIGHT_MINUS : WEIGHT_KEEP);
        info.setDefaultValue(state == 1 ? round1(range[0] - weight) : state == 3 ? round1(weight - range[1]) : 0);
        info.setGoalMessage(goal);
        info.setModifyMessage(new String[]{goal, change});
        info.setModifyMsgLen(2);
        info.setWeightMessage("你的体重为" + f1(weight) + "kg，" + change);
    }

    public static void GetGoalPageInfoWithoutLatinEx(int sex, int age, float height, float weight, float lastWeight, com.elneria.v2.domain.WeightInfoWithoutLatin info) {
        WeightInfoWithoutLatin m = new WeightInfoWithoutLatin();
        GetGoalPageInfoWithoutLatinEx(sex, age, height, weight, lastWeight, m);
        info.setWeightArray(m.getWeightArray());
        info.setStateCode(m.getStateCode());
        info.setStatePersent(m.getStatePersent());
        info.setHazardLevel(m.getHazardLevel());
        info.setAncherFlag(m.getAncherFlag());
        info.setDefaultCode(m.getDefaultCode());
        info.setDefaultValue(m.getDefaultValue());
        info.setGoalMessage(m.getGoalMessage());
        info.setModifyMessage(m.getModifyMessage());
        info.setModifyMsgLen(m.getModifyMsgLen());
        info.setWeightMessage(m.getWeightMessage());
    }

    // ------------------------------------------------------------------ trends

    /**
     * [0] the kind of change, [1] a reminder or null, [2] the change of weight, fat and lean mass,
     * [3] the highest and lowest weight, [4] today's weight or null.
     */
    public static String[] TrendAnalysis(RoleEntity role, BodyIndexEntity first, BodyIndexEntity last, BodyIndexEntity max,
                                         BodyIndexEntity min, int days, boolean isToday, int fatFlag, int muscleFlag) {
        float dw = last.getWeight() - first.getWeight();
        boolean withFat = first.getBody_fat() > 0 && last.getBody_fat() > 0;
        float df = withFat ? (last.getWeight() * last.getBody_fat() - first.getWeight() * first.getBody_fat()) / 100f : 0;
        float dl = dw - df;
        String kind;
        if (dw <= -0.1f) {
            kind = !withFat ? "减重" : df <= dl ? "减脂型减重" : "流失肌肉型减重";
        } else if (dw >= 0.1f) {
            kind = !withFat ? "增重" : dl >= df ? "增肌型增重" : "增脂型增重";
        } else {
            kind = df <= -0.1f ? "减脂增肌" : df >= 0.1f ? "脂肪增加" : "保持稳定";
        }
        float weeks = Math.max(1, days) / 7f;
        String remind = null;
        if (Math.abs(dw) / weeks > 1 && days >= 7) {
            remind = "平均每周体重变化" + f1(Math.abs(dw) / weeks) + "kg，超过1kg，变化过快，请注意健康。";
        } else if (withFat && muscleFlag == 1 && dl < 0) {
            remind = "肌肉量在下降，注意补充蛋白质并进行力量训练。";
        } else if (withFat && fatFlag == 2 && df > 0) {
            remind = "脂肪量在上升，注意控制饮食、增加运动。";
        }
        String report = "这" + Math.max(1, days) + "天体重从" + f1(first.getWeight()) + "kg变为" + f1(last.getWeight()) + "kg"
                + (withFat ? "，脂肪" + signed(df) + "kg，去脂体重" + signed(dl) + "kg。" : "。");
        String info = "期间最高" + f1(max.getWeight()) + "kg，最低" + f1(min.getWeight()) + "kg，波动" + f1(max.getWeight() - min.getWeight()) + "kg。";
        String today = isToday ? "今天体重" + f1(last.getWeight()) + "kg，标准体重为" + f1(CalculateIdealWeight(role)) + "kg。" : null;
        return new String[]{kind, remind, report, info, today};
    }

    public static String[] TrendAnalysis(RoleEntity role, com.elneria.v2.domain.BodyIndexEntity first, com.elneria.v2.domain.BodyIndexEntity last,
                                         com.elneria.v2.domain.BodyIndexEntity max, com.elneria.v2.domain.BodyIndexEntity min,
                                         int days, boolean isToday, int fatFlag, int muscleFlag) {
        return TrendAnalysis(role, main(first), main(last), main(max), main(min), days, isToday, fatFlag, muscleFlag);
    }

    /**
     * Which role a reading of an unclaimed scale belongs to, from the roles' last readings (refs):
     * [0] 2 one role within 2 kg (and 100 ohm where both have impedance), [1] its role id; 1 none,
     * 6 more than one, 7 no reading to compare with.
     */
    public static long[] getLocalIntelligentMatchingType(BodyIndexEntity body, ArrayList<BodyIndexEntity> refs) {
        long role = 0;
        int found = 0, compared = 0;
        for (BodyIndexEntity ref : refs) {
            if (ref.getWeight() <= 0) {
                continue;
            }
            compared++;
            boolean impedance = body.getElectric_resistance() > 0 && ref.getElectric_resistance() > 0;
            if (Math.abs(body.getWeight() - ref.getWeight()) <= 2
                    && (!impedance || Math.abs(body.getElectric_resistance() - ref.getElectric_resistance()) <= 100)) {
                found++;
                role = ref.getRole_id();
            }
        }
        return compared == 0 ? new long[]{7, 0} : found == 0 ? new long[]{1, 0} : found > 1 ? new long[]{6, 0} : new long[]{2, role};
    }

    // ------------------------------------------------------------------ girth

    /**
     * Waist and waist-to-hip ratio against the ranges of BodyGirthDetailsActModel (waist 0.448 / 0.425
     * of height, ratio 0.95-1.0 / 0.8-0.85): assess 1 standard, 2 high, 3 too high; the waist bar has
     * its edges at 40 and 60%, the ratio bar at 40 and 70%. The body shape is apple from the WHO's
     * ratio of abdominal obesity (0.90 men, 0.85 women), pear below it.
     */
    public static void getBodyGirthInfo(int sex, float height, float waist, float rump, BodyModeEntity mode) {
        float base = height * (sex == 1 ? 0.448f : 0.425f);
        float[] waistArray = {round1(base), round1(base * 1.05f)};
        float[] whrArray = sex == 1 ? new float[]{0.95f, 1.0f} : new float[]{0.8f, 0.85f};
        float whr = rump > 0 ? waist / rump : 0;
        int waistAssess = waist <= waistArray[0] ? 1 : waist > waistArray[1] ? 3 : 2;
        int whrAssess = whr <= whrArray[0] ? 1 : whr > whrArray[1] ? 3 : 2;
        mode.SetWaistArray(waistArray);
        mode.SetWhrArray(whrArray);
        mode.SetWaistToHip(whr);
        mode.SetWaistAssess(waistAssess);
        mode.SetWhrAssess(whrAssess);
        mode.SetWaistFaceFlag(waistAssess + 1);
        mode.SetWhrFaceFlag(2 * whrAssess - 1);
        mode.SetWaistPercent(persent(waist, waistArray, 40, 60));
        mode.SetWhrPercent(persent(whr, whrArray, 40, 70));
        boolean apple = whr >= (sex == 1 ? 0.90f : 0.85f);
        mode.SetModeType(whr <= 0 ? 0 : apple ? 2 : 1);
        mode.SetModeTypeMessage(whr <= 0 ? "" : "腰臀比" + Math.round(whr * 100) / 100f + (apple
                ? "，属于苹果型身材，脂肪多积聚在腹部，需注意内脏脂肪。" : "，属于梨型身材，脂肪多积聚在臀部和大腿。"));
    }

    public static void getBodyGirthInfo(int sex, float height, float waist, float rump, com.elneria.v2.domain.BodyModeEntity mode) {
        BodyModeEntity m = new BodyModeEntity();
        getBodyGirthInfo(sex, height, waist, rump, m);
        mode.SetWaistArray(m.GetWaistArray());
        mode.SetWhrArray(m.GetWhrArray());
        mode.SetWaistToHip(m.GetWaistToHip());
        mode.SetWaistAssess(m.GetWaistAssess());
        mode.SetWhrAssess(m.GetWhrAssess());
        mode.SetWaistFaceFlag(m.GetWaistFaceFlag());
        mode.SetWhrFaceFlag(m.GetWhrFaceFlag());
        mode.SetWaistPercent(m.GetWaistPercent());
        mode.SetWhrPercent(m.GetWhrPercent());
        mode.SetModeType(m.GetModeType());
        mode.SetModeTypeMessage(m.GetModeTypeMessage());
    }

    /** girthFlag 1 hip, 2 chest, 3 thigh, 5 arm, 6 leg; lastExist names the last measurement ("上次（3天前）") */
    public static String getGirthChangeMessage(String lastExist, int girthFlag, float last, float current) {
        String[] names = {"臀围", "胸围", "大腿围", "腰围", "臂围", "腿围"};
        String name = girthFlag >= 1 && girthFlag <= 6 ? names[girthFlag - 1] : "围度";
        float d = Math.abs(current - last);
        return name + (d < 0.05f ? "与" + lastExist + "持平。" : "比" + lastExist + (current < last ? "减少了" : "增加了") + f1(d) + "cm。");
    }

    public static String getWaistAssessMessage(float speed, int targetStep, int sex, float height, float lastWaist, float waist,
                                               String lastExist, int infat) {
        String msg = getGirthChangeMessage(lastExist, 4, lastWaist, waist);
        if (waist > round1(height * (sex == 1 ? 0.448f : 0.425f) * 1.05f) && speed > 0) {
            msg += "腰围超出标准，每天以每分钟" + (int) speed + "步的速度快走" + targetStep + "步（约" + Math.round(targetStep / speed)
                    + "分钟）有助于减少腹部脂肪。";
        }
        return infat >= 10 ? msg + "内脏脂肪等级为" + infat + "，偏高。" : msg;
    }

    // ------------------------------------------------------------------ steps, distance, energy

    /** km walked: a stride of 0.414 of the height; cadence and mode do not change it */
    public static double getStepDistance(double height, double cadence, double steps, int mode) {
        return steps * 0.414 * height / 100 / 1000;
    }

    /** kcal by the ACSM equations, VO2 = 0.1 (walking, mode 0) or 0.2 (running) x speed in m/min + 3.5 ml/kg/min, 5 kcal a litre */
    public static double getBurnCalories(double kmPerMinute, double minutes, double weight, int mode) {
        double vo2 = (mode == 0 ? 0.1 : 0.2) * kmPerMinute * 1000 + 3.5;
        return vo2 * weight * minutes * 5 / 1000;
    }

    /** [0] kcal, [1] km, [2] minutes of walking at the app's cadence */
    public static double[] getTimeCalKm(int steps, float height, float weight) {
        double[] a = getKmTimeCal(steps, height, weight);
        return new double[]{a[0], getStepDistance(height, WALK_CADENCE, steps, 0), a[2]};
    }

    /**
     * For a step goal: [0] kcal of walking it, [1] the km of running that burns as much (about 1 kcal
     * per kg and km), [2] minutes of walking it, [3] minutes of leisure cycling that burn as much.
     */
    public static double[] getKmTimeCal(int steps, float height, float weight) {
        if (steps <= 0 || weight <= 0) {
            return new double[4];
        }
        double minutes = steps / WALK_CADENCE;
        double kcal = getBurnCalories(getStepDistance(height, WALK_CADENCE, steps, 0) / minutes, minutes, weight, 0);
        return new double[]{kcal, kcal / weight, minutes, kcal / (4.0 * 3.5 * weight / 200)};
    }

    /**
     * One minute of the pedometer: [0] 1 brisk walking (100 steps a minute and more: moderate
     * intensity, Tudor-Locke et al. 2011), 2 running (from 140), -1 slower walking, 0 none; [1] kcal,
     * [2] km, [3] for -1 the minutes of walking at the app's cadence.
     */
    public static double[] getKmCalModeFor1Min(float height, float weight, int minutes, int steps) {
        double[] r = new double[4];
        if (steps <= 0 || minutes <= 0) {
            return r;
        }
        double cadence = (double) steps / minutes;
        r[0] = cadence >= 140 ? 2 : cadence >= 100 ? 1 : -1;
        r[2] = getStepDistance(height, cadence, steps, 0);
        r[3] = r[0] == -1 ? Math.min(minutes, steps / WALK_CADENCE) : minutes;
        r[1] = getBurnCalories(r[2] / r[3], r[3], weight, r[0] == 2 ? 1 : 0);
        return r;
    }

    /** the minutes of walking (mode 1) and of running (mode 2) among the first count minutes */
    public static int[] ModeForFatBurning(int count, int[] modes) {
        int[] r = new int[2];
        for (int i = 0; i < count && i < modes.length; i++) {
            if (modes[i] == 1) {
                r[0]++;
            } else if (modes[i] >= 2) {
                r[1]++;
            }
        }
        return r;
    }

    // ------------------------------------------------------------------ step goals

    /**
     * The first day's advised goal from the activity of work and life (userGrade 1-16) between the
     * "somewhat active" 7,500 and the "active" 10,000 steps of Tudor-Locke & Bassett (2004), 2,000
     * more for a role over its standard weight (with a body-fat scale: of a fat body type).
     */
    public static int[] getFirstDayTargetStep(RoleEntity role, com.elneria.v2.domain.BodyIndexEntity body, int hasLatin, int userGrade) {
        int grade = Math.max(1, Math.min(16, userGrade));
        double advice = 7500 + (grade - 1) * 2500 / 15.0;
        boolean over = hasLatin == 1 ? JudgeBodyType(role, main(body)) <= 3 : body.getWeight() > weightRange(role.getHeight())[1];
        return new int[]{round500(over ? advice + 2000 : advice)};
    }

    /** [0] 1 when the first three days' mean lies 20% above or 40% below the goal, [1] that mean as the new goal */
    public static int[] getFourthDayTargetChange(int goal, int[] steps) {
        double mean = 0;
        for (int s : steps) {
            mean += s / (double) steps.length;
        }
        if (mean >= goal * 1.2 || mean < goal * 0.6) {
            return new int[]{1, Math.max(3000, round500(mean))};
        }
        return new int[]{0, goal};
    }

    /**
     * Next week's goal: a week that met its plan goes on at its daily mean, 10% more while the weight
     * goal is more than 0.5 kg away and the weight did not fall; a week below its plan keeps at least
     * nine tenths of the planned mean, and a new weight goal keeps the planned mean.
     */
    public static int[] getEveryWeekTargetStep(float toWeightGoal, int stepsLastWeek, int planLastWeek, int days, int weightLoss, int goalUpdate) {
        if (days <= 0) {
            return new int[]{0};
        }
        double mean = stepsLastWeek / (double) days, plan = planLastWeek / (double) days, advice;
        if (stepsLastWeek >= planLastWeek) {
            advice = toWeightGoal > 0.5f && weightLoss == 0 ? mean * 1.1 : mean;
        } else {
            advice = Math.max(mean, plan * 0.9);
        }
        if (goalUpdate == 1) {
            advice = Math.max(advice, plan);
        }
        return new int[]{Math.max(3000, Math.min(20000, round500(advice)))};
    }

    /** the face for a goal the user set against the advised one: 2 near it, 3 and 4 above, 5 and 7 below */
    public static int getFaceFlagAfterStepModify(int advise, int modify) {
        double r = advise > 0 ? modify / (double) advise : 1;
        return r < 0.6 ? 7 : r < 0.9 ? 5 : r <= 1.1 ? 2 : r <= 1.5 ? 3 : 4;
    }

    // ------------------------------------------------------------------ the day's steps against the habits

    /**
     * The habits of the last ten weekdays: yesterday's 5-minute running totals (step) join the
     * history in output (weekend days do not), its walks (at least two 5-minute slots of 300 steps,
     * 60 a minute) become its peaks; the slots that were walked on at least half of the days become
     * today's reminder windows in result, each with its share of the day's steps.
     */
    public static void getRemindInfoByMotionRule(MotionDataEntity input, double[] step, int length, int weekendYesterday,
                                                 int weekendToday, MotionResultEntity result, MotionDataEntity output) {
        double[][] steps = new double[10][288], starts = new double[10][10], ends = new double[10][10];
        int[] peaks = new int[10];
        double total = length > 0 ? step[length - 1] : 0;
        int shift = weekendYesterday == 0 && total > 0 ? 1 : 0;
        int days = Math.min(10, input.getLengthEffectDay() + shift);
        for (int d = shift; d < 10; d++) {
            copyRow(input.getStepArray(), d - shift, steps[d]);
            copyRow(input.getStartPeak(), d - shift, starts[d]);
            copyRow(input.getEndPeak(), d - shift, ends[d]);
            peaks[d] = d - shift < input.getLengthStartPeak().length ? input.getLengthStartPeak()[d - shift] : 0;
        }
        if (shift == 1) {
            System.arraycopy(step, 0, steps[0], 0, Math.min(288, length));
            for (int i = 0, run = 0; i <= 288; i++) {
                boolean walked = i < 288 && slot(steps[0], i) >= 300;
                run = walked ? run + 1 : run;
                if (!walked && run >= 2 && peaks[0] < 10) {
                    starts[0][peaks[0]] = (i - run) / 12.0;
                    ends[0][peaks[0]++] = i / 12.0;
                }
                run = walked ? run : 0;
            }
        }
        output.setStepArray(steps);
        output.setStartPeak(starts);
        output.setEndPeak(ends);
        output.setLengthStartPeak(peaks);
        output.setLengthEffectDay(days);

        int[] count = new int[288];
        for (int d = 0; d < days; d++) {
            for (int p = 0; p < peaks[d]; p++) {
                for (int i = (int) Math.round(starts[d][p] * 12); i < Math.round(ends[d][p] * 12) && i < 288; i++) {
                    count[i]++;
                }
            }
        }
        ArrayList<double[]> windows = new ArrayList<double[]>();
        for (int i = 0, begin = -1; i <= 288; i++) {
            boolean habit = i < 288 && days > 0 && count[i] * 2 >= days;
            if (habit && begin < 0) {
                begin = i;
            } else if (!habit && begin >= 0) {
                double walked = 0, all = 0;
                for (int d = 0; d < days; d++) {
                    walked += steps[d][i - 1] - (begin > 0 ? steps[d][begin - 1] : 0);
                    all += steps[d][287];
                }
                windows.add(new double[]{begin / 12.0, i / 12.0, all > 0 ? walked / all : 0});
                begin = -1;
            }
        }
        int n = windows.size();
        double[] start = new double[n], end = new double[n], share = new double[n];
        for (int k = 0; k < n; k++) {
            start[k] = windows.get(k)[0];
            end[k] = windows.get(k)[1];
            share[k] = windows.get(k)[2];
        }
        result.setRemindStart(start);
        result.setRemindEnd(end);
        result.setRemindQuantity(share);
        result.setLengthStart(n);
        result.setLengthRemindQuantity(n);
    }

    /** the face of the day's steps against the steps due by now (PedometerService's home circle) */
    public static int getMainCircleFaceFlag(double time, int weekend, int steps, int goal, double[] share, double[] start, double[] end, int windows) {
        return face(steps, goal * dueShare(time, weekend, share, start, end, windows));
    }

    public static void getFaceMessage(double[] stepArray, double time, int sex, int height, float weight, int weekend, int steps, int goal,
                                      int advise, double[] share, int shares, double[] start, double[] end, int windows,
                                      MotionEstimationRuleEntity result) {
        int due = (int) (goal * dueShare(time, weekend, share, start, end, windows));
        int flag = face(steps, due);
        int slot = Math.max(0, Math.min(287, (int) (time * 12) - 1));
        boolean idle = slot >= 12 && stepArray[slot] - stepArray[slot - 12] <= 0;
        String msg;
        if (goal > 0 && steps >= goal) {
            msg = "今天的目标已完成，共走了" + steps + "步！";
        } else if (flag <= 3) {
            msg = "按你的运动习惯，此时应走" + due + "步，你已走了" + steps + "步，保持下去！";
        } else {
            msg = "按你的运动习惯，此时应走" + due + "步，你才走了" + steps + "步，还差" + (due - steps) + "步。"
                    + (idle ? "已经一个小时没有走动了，" : "") + "去走走吧。";
        }
        result.setFaceFlag(flag);
        result.setFaceMessage(msg + "已消耗约" + Math.round(getTimeCalKm(steps, height, weight)[0]) + "千卡。");
        result.setChangeTargetFlag(advise > goal || (goal > 0 && steps >= goal * 1.5) ? 1 : 0);
    }

    public static String[] GetBurnTimeMessges(double[] stepArray, double time, int countToday, int countYesterday, int nextFlag, String next) {
        int slot = Math.max(0, Math.min(287, (int) (time * 12) - 1));
        String head = countToday > 0 ? "今天已燃脂" + countToday + "次" : "今天还没有燃脂运动";
        String detail = "今天已走" + (int) stepArray[slot] + "步，昨天同一时间燃脂" + countYesterday + "次。"
                + (nextFlag == 1 && next != null ? "下次燃脂提醒：" + next + "。" : "今天没有更多的燃脂提醒了。");
        return new String[]{head, detail};
    }

    /** [0] and [1] the calorie range of a food as much as the day's burn, [2] fruit or snack, [3] how the day stands: 1 goal met, 2 week's plan met, 3 behind */
    public static int[] getCalEvaluateFlag(int kcal, int steps, int goal, int weekSteps, int weekPlan, int days, int weekday) {
        return new int[]{Math.round(kcal * 0.8f), Math.round(kcal * 1.2f), kcal <= 150 ? FruitAndSnackEntity.TYPE_FRUIT : FruitAndSnackEntity.TYPE_SNACK,
                goal > 0 && steps >= goal ? 1 : weekPlan > 0 && weekSteps >= weekPlan ? 2 : 3};
    }

    public static String getCalEvaluateString(int kcal, int weekKcal, int steps, int goal, int weekSteps, int weekPlan, int height,
                                              float weight, int stand, String food, String foodKind, int foodKcal, int weekday) {
        String s = "今天已消耗" + kcal + "千卡" + (food != null && foodKcal > 0 ? "，相当于" + f1(kcal / (float) foodKcal) + "份" + food
                + (foodKind != null ? "（" + foodKind + "）" : "") : "") + "。本周累计消耗" + (weekKcal + kcal) + "千卡。";
        if (stand == 1) {
            return s + "今天的步数目标已完成。";
        }
        String week = stand == 2 ? "本周累计" + weekSteps + "步，已达到计划。" : "本周累计" + weekSteps + "步，还差" + Math.max(0, weekPlan - weekSteps) + "步达到计划。";
        int left = goal - steps;
        return s + week + (left > 0 ? "再走" + left + "步（约" + Math.round(getKmTimeCal(left, height, weight)[2]) + "分钟）就能完成今天的目标。" : "");
    }

    /** grade 1 (150% of the goal) to 8 (no steps); the message ranks the day among the same age, weight and goal */
    public static void GetSportShareMessage(int minutes, int overweight, int advise, int goal, int steps, int sex, int totalGoal, int rankGoal,
                                            int totalAge, int rankAge, String region, int totalWeight, int rankWeight, SportShareResult result) {
        int percent = goal > 0 ? steps * 100 / goal : 0;
        int[] levels = {150, 100, 80, 60, 40, 20, 1};
        int grade = 8;
        for (int i = levels.length - 1; i >= 0; i--) {
            if (percent >= levels[i]) {
                grade = i + 1;
            }
        }
        String msg = (minutes < 720 ? "上午" : "今天") + "已走" + steps + "步";
        if (overweight == 1 && totalWeight > 0) {
            msg += "，超过了" + beat(rankWeight, totalWeight) + "%体重相近的人";
        } else if (totalAge > 0) {
            msg += "，超过了" + (region != null ? region : "") + beat(rankAge, totalAge) + "%的同龄人";
        }
        if (totalGoal > 0) {
            msg += "，目标完成度排在前" + (100 - beat(rankGoal, totalGoal)) + "%";
        }
        result.setCompleteRate(goal > 0 && steps >= goal ? 1 : 2);
        result.setGrade(grade);
        result.setShareMessage(msg + (advise > goal ? "。建议把目标提高到" + advise + "步。" : "。"));
    }

    // ------------------------------------------------------------------ weather

    public static String[] getWeatherForWeekend(WeatherInfoEntity info, int sex, double time, String day, String tomorrow, int high, int low, int tomorrowHigh) {
        boolean evening = time >= 18;
        String out = evening ? "明天" + day(tomorrow) + "，最高" + tomorrowHigh + "℃" : "今天" + day(day) + "，" + low + "~" + high + "℃";
        return new String[]{out, badWeather(info, evening ? tomorrow : day) ? "天气不适合户外运动，在室内多走动吧。" : "周末天气不错，出去走走吧。",
                evening ? "3" : "1"};
    }

    public static String[] getWeatherMessageForWorkingDay(WeatherInfoEntity info, double time, int sex, int goal, int steps, double[] share,
                                                          int shares, double[] start, double[] end, int windows, String day, String night,
                                                          String tomorrow, int high, int low, int tomorrowLow, int tomorrowHigh) {
        String out, icon, shown;
        if (time < 18) {
            out = "今天" + day(day) + "，" + low + "~" + high + "℃，当前" + info.getTemperature() + "℃";
            icon = "1";
            shown = day;
        } else if (time < 22) {
            out = "今晚" + day(night) + "，当前" + info.getTemperature() + "℃";
            icon = "2";
            shown = night;
        } else {
            out = "明天" + day(tomorrow) + "，" + tomorrowLow + "~" + tomorrowHigh + "℃";
            icon = "3";
            shown = tomorrow;
        }
        int left = goal - steps;
        String in;
        if (left <= 0) {
            in = "今天的目标已完成。";
        } else if (badWeather(info, shown)) {
            in = "天气不佳，还差" + left + "步，在室内多走动吧。";
        } else {
            in = "还差" + left + "步，出去走走吧。";
            for (int i = 0; i < windows && i < start.length; i++) {
                if (start[i] > time) {
                    in = "还差" + left + "步，按你的习惯" + (int) start[i] + "点左右去走走吧。";
                    break;
                }
            }
        }
        return new String[]{out, in, icon};
    }

    // ------------------------------------------------------------------ the v2 entities

    public static void JudgeWeight(RoleEntity role, com.elneria.v2.domain.BodyIndexEntity body, com.elneria.v2.domain.ReportEntity r) {
        ReportEntity m = new ReportEntity();
        JudgeWeight(role, main(body), m);
        copy(m, r);
    }

    public static void JudgeWeightEx(RoleEntity role, com.elneria.v2.domain.BodyIndexEntity body, com.elneria.v2.domain.ReportEntity r, float lastWeight, float lastFat) {
        ReportEntity m = new ReportEntity();
        JudgeWeightEx(role, main(body), m, lastWeight, lastFat);
        copy(m, r);
    }

    public static void JudgeBMI(RoleEntity role, com.elneria.v2.domain.BodyIndexEntity body, com.elneria.v2.domain.ReportEntity r) {
        ReportEntity m = new ReportEntity();
        JudgeBMI(role, main(body), m);
        copy(m, r);
    }

    public static void JudgeMuscleRace(RoleEntity role, com.elneria.v2.domain.BodyIndexEntity body, com.elneria.v2.domain.ReportEntity r) {
        ReportEntity m = new ReportEntity();
        JudgeMuscleRace(role, main(body), m);
        copy(m, r);
    }

    public static void JudgeWaterRace(RoleEntity role, com.elneria.v2.domain.BodyIndexEntity body, com.elneria.v2.domain.ReportEntity r) {
        ReportEntity m = new ReportEntity();
        JudgeWaterRace(role, main(body), m);
        copy(m, r);
    }

    public static void JudgeProteinRace(RoleEntity role, com.elneria.v2.domain.BodyIndexEntity body, com.elneria.v2.domain.ReportEntity r) {
        ReportEntity m = new ReportEntity();
        JudgeProteinRace(role, main(body), m);
        copy(m, r);
    }

    public static void JudgeBoneMass(RoleEntity role, com.elneria.v2.domain.BodyIndexEntity body, com.elneria.v2.domain.ReportEntity r) {
        ReportEntity m = new ReportEntity();
        JudgeBoneMass(role, main(body), m);
        copy(m, r);
    }

    public static void JudgeInFatEx(RoleEntity role, com.elneria.v2.domain.BodyIndexEntity body, com.elneria.v2.domain.ReportEntity r, int lastInFat) {
        ReportEntity m = new ReportEntity();
        JudgeInFatEx(role, main(body), m, lastInFat);
        copy(m, r);
    }

    public static void JudgeBmr(RoleEntity role, com.elneria.v2.domain.BodyIndexEntity body, com.elneria.v2.domain.ReportEntity r) {
        ReportEntity m = new ReportEntity();
        JudgeBmr(role, main(body), m);
        copy(m, r);
    }

    public static int JudgeBodyType(RoleEntity role, com.elneria.v2.domain.BodyIndexEntity body) {
        return JudgeBodyType(role, main(body));
    }

    public static float[] getScoreList(RoleEntity role, com.elneria.v2.domain.BodyIndexEntity body) {
        return getScoreList(role, main(body));
    }

    public static float[] GetIdealFatArrayEx(RoleEntity role, com.elneria.v2.domain.BodyIndexEntity body, boolean recompute) {
        return GetIdealFatArrayEx(role, main(body), recompute);
    }

    public static float[] GetIdealFatArray(RoleEntity role, com.elneria.v2.domain.BodyIndexEntity body) {
        return GetIdealFatArray(role, main(body));
    }

    public static String[] getBodyTypeMessageEx(int type, RoleEntity role, com.elneria.v2.domain.BodyIndexEntity body) {
        return getBodyTypeMessageEx(type, role, main(body));
    }

    public static String[] getTypeMessageBeforeGoalSetting(int type, RoleEntity role, com.elneria.v2.domain.BodyIndexEntity body) {
        return getTypeMessageBeforeGoalSetting(type, role, main(body));
    }

    public static String[] getBodyGoalSettingMessage(int type, RoleEntity role, com.elneria.v2.domain.BodyIndexEntity body) {
        return getBodyGoalSettingMessage(type, role, main(body));
    }

    public static String getCurPreferTypeMessage(int type, RoleEntity role, com.elneria.v2.domain.BodyIndexEntity body) {
        return getCurPreferTypeMessage(type, role, main(body));
    }

    private static BodyIndexEntity main(com.elneria.v2.domain.BodyIndexEntity b) {
        BodyIndexEntity m = new BodyIndexEntity();
        m.setWeight(b.getWeight());
        m.setBody_fat(b.getBody_fat());
        m.setMuscle_race(b.getMuscle_race());
        m.setWater_race(b.getWater_race());
        m.setProtein_race(b.getProtein_race());
        m.setBone_mass(b.getBone_mass());
        m.setBmr(Math.round(b.getBmr()));
        m.setBmi(b.getBmi());
        m.setInfat(Math.round(b.getInfat()));
        m.setElectric_resistance(b.getElectric_resistance());
        m.setRole_id(b.getRole_id());
        m.setTime(b.getTime());
        return m;
    }

    private static void copy(ReportEntity m, com.elneria.v2.domain.ReportEntity r) {
        r.SetBodyType(m.GetBodyType());
        r.SetName(m.GetName());
        r.SetNum(m.GetValue());
        r.SetNum2(m.GetNum2());
        r.SetNumString(m.GetValueString());
        r.SetState(m.GetState());
        r.SetStatecode(m.GetStateCode());
        r.SetIsStandard(m.GetIsStandard());
        r.SetIsSubHealth(m.GetIsSubHealth());
        r.SetSubHealMsg(m.GetSubHealMsg());
        r.SetHazardLever(m.GetHazardLevel());
        r.SetAncherImageFlag(m.GetAncherImageFlag());
        r.SetLineImageFlag(m.GetLineImageFlag());
        r.SetStatePersent(m.GetStatePersent());
        r.SetRegionArray(m.GetRegionArray(), m.GetRegionArray().length);
        r.SetMessages(m.GetMessages(), m.GetMessages().length);
    }

    // ------------------------------------------------------------------ helpers

    private static void fill(ReportEntity r, ComponentBodyTypeEnum type, float value, String text, float[] region, float persent,
                             int state, String stateName, int hazard, String message) {
        r.SetBodyType(type.getIndex());
        r.SetName(type.getName());
        r.SetNum(value);
        r.SetNumString(text);
        r.SetRegionArray(region, region.length);
        r.SetStatePersent(persent);
        r.SetStatecode(state);
        r.SetState(stateName);
        r.SetHazardLever(hazard);
        r.SetIsStandard(hazard == 1);
        r.SetAncherImageFlag(hazard);
        r.SetLineImageFlag(type.getIndex());
        r.SetIsSubHealth(false);
        r.SetMessages(new String[]{message}, 1);
    }

    /** the three states 不足/标准/优 of an index whose standard range is edges[0]..edges[1] */
    private static void judgeLevel(ReportEntity r, ComponentBodyTypeEnum type, float value, String unit, float[] edges, String name) {
        int state = band(value, edges);
        String[] names = {"不足", "标准", "优"};
        fill(r, type, value, f1(value) + unit, edges, persent(value, edges, 25, 75), state, names[state - 1], state == 1 ? 2 : 1,
                "你的" + name + "为" + f1(value) + unit + "，标准范围为" + f1(edges[0]) + "~" + f1(edges[1]) + unit + "。");
    }

    private static void addChange(ReportEntity r, String name, float now, float last, String unit) {
        float d = now - last;
        String change = Math.abs(d) < 0.05f ? name + "与上次持平。" : name + "比上次" + (d > 0 ? "增加了" : "减少了") + f1(Math.abs(d)) + unit + "。";
        String[] old = r.GetMessages();
        r.SetMessages(new String[]{old[0], change}, 2);
    }

    /**
     * The standard share of weight of a part of the fat-free mass (fraction): for muscle and bone
     * (byLean) from the fat-free mass index between ESPEN/GLIM's low (17 men, 15 women kg/m²) and 3
     * kg/m² above it; for water and protein from the fat-free mass of a body at the edges of the
     * healthy fat band.
     */
    private static float[] leanEdges(RoleEntity role, BodyIndexEntity body, float fraction, boolean byLean) {
        float w = Math.max(1, body.getWeight());
        if (byLean) {
            float low = (role.getSex() == 1 ? 17 : 15) * h2(role.getHeight());
            return new float[]{round1(100 * fraction * low / w), round1(100 * fraction * (low + 3 * h2(role.getHeight())) / w)};
        }
        float[] e = fatEdges(role);
        return new float[]{round1(fraction * (100 - e[2])), round1(fraction * (100 - e[1]))};
    }

    /** ACE's essential fat, then Gallagher et al.'s under, over and obese edges for the role's sex and age */
    private static float[] fatEdges(RoleEntity role) {
        return fatEdges(role.getSex(), role.getAge());
    }

    private static float[] fatEdges(int sex, int age) {
        int row = age < 40 ? 0 : age < 60 ? 1 : 2;
        float[][] men = {{8, 20, 25}, {11, 22, 28}, {13, 25, 30}}, women = {{21, 33, 39}, {23, 34, 40}, {24, 36, 42}};
        float[] g = sex == 1 ? men[row] : women[row];
        return new float[]{sex == 1 ? 5 : 13, g[0], g[1], g[2]};
    }

    private static float idealFat(int sex, int age) {
        float[] e = fatEdges(sex, age);
        return (e[1] + e[2]) / 2;
    }

    private static float[] weightRange(float height) {
        float ideal = IDEAL_BMI * h2(height);
        return new float[]{round1(ideal * 0.9f), round1(ideal * 1.1f)};
    }

    private static float bmi(RoleEntity role, BodyIndexEntity body) {
        float m2 = h2(role.getHeight());
        return body.getBmi() > 0 ? body.getBmi() : m2 > 0 ? round1(body.getWeight() / m2) : 0;
    }

    private static int bmiBand(float bmi) {
        return band(bmi, new float[]{18.5f, 25f, 30f});
    }

    /** 1 below the first edge, one more for each edge reached */
    private static int band(float value, float[] edges) {
        int state = 1;
        for (float e : edges) {
            if (value >= e) {
                state++;
            }
        }
        return state;
    }

    /**
     * The marker's place (0-100) on a bar whose edges stand at the given percents; the outer bands
     * keep the scale of the band next to them (for one edge: the bar runs from 0 to twice it).
     */
    private static float persent(float value, float[] edges, float... at) {
        int n = edges.length;
        float[] v = new float[n + 2], p = new float[n + 2];
        v[0] = n > 1 ? edges[0] - (edges[1] - edges[0]) * at[0] / (at[1] - at[0]) : 0;
        v[n + 1] = n > 1 ? edges[n - 1] + (edges[n - 1] - edges[n - 2]) * (100 - at[n - 1]) / (at[n - 1] - at[n - 2]) : 2 * edges[0];
        p[n + 1] = 100;
        for (int i = 0; i < n; i++) {
            v[i + 1] = edges[i];
            p[i + 1] = at[i];
        }
        if (value <= v[0]) {
            return 0;
        }
        for (int i = 1; i < n + 2; i++) {
            if (value <= v[i]) {
                return round1(p[i - 1] + (p[i] - p[i - 1]) * (value - v[i - 1]) / (v[i] - v[i - 1]));
            }
        }
        return 100;
    }

    /** 1 inside [low, high], down to 0.4 the further outside, relative to the nearer edge */
    private static float score(float value, float low, float high) {
        float d = value < low ? (low - value) / low : value > high ? (value - high) / high : 0;
        return Math.max(0.4f, 1 - 2 * d);
    }

    private static String typeName(int type, RoleEntity role) {
        return BodyTypeArray.getBodyTypeStrInner(type, role.getSex(), 0);
    }

    private static String advice(int type) {
        return type >= 1 && type <= 9 ? TYPE_ADVICE[type - 1] : "本次测量没有得到体脂数据，请光脚站上体脂秤重新测量。";
    }

    /** the share of the day's goal due by now: PedometerFaceActivityModel's rule of the reminder windows and of the weekend */
    private static double dueShare(double time, int weekend, double[] share, double[] start, double[] end, int windows) {
        if (weekend == 1) {
            return time <= 12 ? 0.1 : time <= 19 ? 0.7 : 1;
        }
        if (windows <= 0) {
            return Math.max(0, Math.min(1, (time - 7) / 15));
        }
        if (time > end[windows - 1] + 1 || time > start[windows - 1]) {
            return 1;
        }
        double sum = share[0];
        for (int i = 0; i < windows - 1 && time > start[i]; i++) {
            sum += share[i + 1];
        }
        return sum;
    }

    private static int face(int steps, double due) {
        double r = steps / Math.max(1, due);
        return r >= 1.5 ? 2 : r >= 1 ? 3 : r >= 0.8 ? 4 : r >= 0.6 ? 5 : r >= 0.4 ? 6 : r >= 0.2 ? 7 : 8;
    }

    /** bad for a walk: air quality of level 4 and worse, wind of force 6 and more, rain, snow, heat or frost */
    private static boolean badWeather(WeatherInfoEntity info, String desc) {
        String sky = day(info.getSkyDescrible()) + day(desc);
        return info.getFlagAqi() >= 4 || info.getWindForce() >= 6 || sky.contains("雨") || sky.contains("雪")
                || info.getTemperature() >= 35 || info.getTemperature() <= -10;
    }

    private static String day(String desc) {
        return desc != null ? desc : "";
    }

    private static int beat(int rank, int total) {
        return total > 0 ? Math.max(0, (total - rank) * 100 / total) : 0;
    }

    private static double slot(double[] totals, int i) {
        return totals[i] - (i > 0 ? totals[i - 1] : 0);
    }

    private static void copyRow(double[][] from, int row, double[] to) {
        if (from != null && row < from.length && from[row] != null) {
            System.arraycopy(from[row], 0, to, 0, Math.min(to.length, from[row].length));
        }
    }

    private static int round500(double steps) {
        return (int) Math.round(steps / 500) * 500;
    }

    private static float h2(float height) {
        float m = height / 100f;
        return m * m;
    }

    private static float clamp(float v, float low, float high) {
        return Math.max(low, Math.min(high, v));
    }

    private static float round1(float v) {
        return Math.round(v * 10) / 10f;
    }

    private static String f1(float v) {
        return String.valueOf(round1(v));
    }

    private static String signed(float v) {
        return (v > 0 ? "+" : "") + f1(v);
    }
}
