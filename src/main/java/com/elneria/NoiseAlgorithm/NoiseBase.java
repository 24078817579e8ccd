/*
 * Classifies a new body measurement as noise or not and returns a NoiseResult carrying a noise
 * code, a UI code, an in-filter flag and a save flag. weighLessThan3kg is the entry point: if the
 * previous measurement is under ten minutes old, inMinute compares against the records of the last
 * ten minutes; otherwise out10Minute checks for a body-fat jump of 4.0 or more and then for a
 * resistance drop against a historical group. Subclasses supply all stored data through the
 * abstract lookups, and every step reads the one NoiseBean given at construction. The static
 * outOf3kg and its helpers decide a result from two timestamps alone.
 */
package com.elneria.NoiseAlgorithm;

import com.elneria.model.dynamic.BodyIndexEntity;

import java.util.ArrayList;

/**
 * 抗噪算法总体类，根据总体算法的流程进行主算法的调整，参数统一传入，减少不同算法中去多次提取参数
 * 在此基本类中传入NoiseBean对象
 */

public abstract class NoiseBase {

    /**
     * Shared by every step below; when null, weighLessThan3kg returns a freshly created
     * NoiseResult with nothing set.
     */
    private NoiseBean noiseBean;

    public NoiseBase(NoiseBean noiseBean) {
        this.noiseBean = noiseBean;
    }

    /**
     * 体重小于3kg
     *
     * @return
     */
    public NoiseResult weighLessThan3kg() {
        NoiseResult noiseResult = new NoiseResult();
        if (noiseBean == null) {
            return noiseResult;
        }

        //小于10分钟
        if (getTimeChange() < 10) {
            // The gap is in minutes, so 9.5 enters this branch and 10.0 does not; a negative gap,
            // with the last time after the current one, also lands here. Save is forced on
            // whatever inMinute decided.
            NoiseResult result = inMinute();
            result.setSave(true);
            return result;
        } else {
            //大于10分钟
            return out10Minute(noiseResult);
        }
    }


    private NoiseResult inMinute() {
        // Records from the subclass for the ten minutes up to the measurement time; exactly one
        // record is judged on its own, any other count by scanning all of them.
        ArrayList<BodyIndexEntity> mData = getBetween10minueData(noiseBean);
        NoiseResult noiseResult = new NoiseResult();
        if (mData.size() == 1) {
            boolean a = false;
            boolean b = false;

            BodyIndexEntity entity = mData.get(0);
            if (conditions1(entity.getWeight(), entity.getBody_fat())) {
                a = true;
            }
            if (conditions2(entity.getWeight(), entity.getBody_fat())) {
                b = true;
            }
            if (a) {
                //这里有待确定
                noiseResult.setNoise(0);
                noiseResult.setShowUi(0);
                noiseResult.setInFilter(true);
                return noiseResult;
            } else if (b) {
                noiseResult.setNoise(3);
                noiseResult.setShowUi(1);
                noiseResult.setInFilter(false);
                return noiseResult;
            } else {
                /**
                 * 如果两个都是false,看还有哪个条件没有满足
                 */
                if (noiseBean.getCurrentWeight() < entity.getWeight()
                        && getFatChange(noiseBean.getCurrentWeight(), entity.getWeight()) >= 1.2f
                        && getFatChange(noiseBean.getCurrentWeight(), entity.getWeight()) <= 3.0f) {
                    // Reached when the current weight is below the record's by 1.2 to 3.0
                    // inclusive; getFatChange is a plain absolute difference, here applied to
                    // weights. E.g. 60.0 now against 62.0 recorded gives 2.0, so noise 2 and UI
                    // code 2.
                    noiseResult.setNoise(2);
                    noiseResult.setShowUi(2);
                    noiseResult.setInFilter(false);
                    return noiseResult;
                } else {
                    noiseResult.setNoise(0);
                    noiseResult.setShowUi(0);
                    noiseResult.setInFilter(false);
                    return noiseResult;
                }
            }

        } else {
            // An empty list also lands here: the loop does nothing and the final branch gives
            // noise 0 with the filter flag off.
            boolean a = false;
            boolean b = false;
            for (BodyIndexEntity m : mData) {

                if (conditions1(m.getWeight(), m.getBody_fat())) {
                    a = true;
                }
                if (conditions2(m.getWeight(), m.getBody_fat())) {
                    b = true;
                }
            }
            // Any record matching conditions1 outranks records matching conditions2, so a mix of
            // both yields the filtered result.
            if (a) {
                noiseResult.setNoise(0);
                noiseResult.setShowUi(0);
                noiseResult.setInFilter(true);
                return noiseResult;
            } else if (b) {
                noiseResult.setNoise(3);
                noiseResult.setShowUi(1);
                noiseResult.setInFilter(false);
                return noiseResult;
            } else {
                noiseResult.setNoise(0);
                noiseResult.setShowUi(0);
                noiseResult.setInFilter(false);
                return noiseResult;
            }
        }
    }

    /**
     * Weight within 0.3 of the current value and fat 0.3 to 3.0 away in either direction, all
     * bounds inclusive. E.g. current weight 60.0 and fat 20.0 against 60.2 and 21.5: gaps 0.2 and
     * 1.5, so true.
     */
    private boolean conditions1(float weight, float fat) {
        if (getWeightChange(noiseBean.getCurrentWeight(), weight) <= 0.3f
                && getFatChange(noiseBean.getCurrentFat(), fat) >= 0.3f
                && getFatChange(noiseBean.getCurrentFat(), fat) <= 3.0f) {
            return true;
        }
        return false;
    }

    /**
     * Same weight tolerance, but the current fat must be more than 3.0 below the record's; e.g.
     * 18.0 against 21.5 gives -3.5, so true, while a rise of any size gives false. A record cannot
     * meet both conditions, since conditions1 allows a fat gap of at most 3.0.
     */
    private boolean conditions2(float weight, float fat) {
        if (getWeightChange(noiseBean.getCurrentWeight(), weight) <= 0.3f
                && getFatChangeBydirection(noiseBean.getCurrentFat(), fat) < -3.0f) {
            return true;
        }
        return false;
    }

    private NoiseResult out10Minute(NoiseResult noiseResult) {
        //出现大于4%
        if ((noiseBean.getLastLocalTimeIndex() == noiseBean.getCurrentLocalTimeIndx())
                && (noiseBean.getLastPeriod() == noiseBean.getCurrentPeriod())
                && getFatChange() >= 4.0f) {
            // Same local day, same period, and current fat at least 4.0 away from the fat two
            // measurements back (the no-argument getFatChange reads LastLastFat) give noise 3 and
            // UI code 3.
            noiseResult.setNoise(3);
            noiseResult.setShowUi(3);
            noiseResult.setSave(true);
            return noiseResult;
        } else {
            //零点-4点

                if (isBetweenZeroAndFour(noiseBean)) {
                    // Only between midnight and four, as the subclass decides, is the current fat
                    // compared with the four-hour average; an average of zero or less counts as no
                    // data and falls through to branchThree.
                    float fat4Hour = seletc4HourData(noiseBean);
                    if (fat4Hour >  0 && getFatChange(noiseBean.getCurrentFat(), fat4Hour) >= 4.0f) {
                        noiseResult.setNoise(3);
                        noiseResult.setShowUi(3);
                        noiseResult.setSave(true);
                        return noiseResult;
                    } else {
                        return branchThree(noiseResult);
                    }
                } else {
                    return branchThree(noiseResult);
                }
        }
    }

    private NoiseResult branchThree(NoiseResult noiseResult) {
        // The resistance check runs only if the last measurement was on another day or in another
        // period of the same day; same day and same period goes straight to the default.
        if (isTodayPeriod()) {
            int m = selectContrastGroup(noiseBean);
            if (m > 0) {

                // Direction is current minus group, so only a drop of 80 or more counts: 420
                // against a group of 500 gives -80, which sets noise 0, UI code 1 and save, then
                // falls to the final return.
                if (getResistanceChangeBydirection(m) <= -80) {
                    noiseResult.setNoise(0);
                    noiseResult.setShowUi(1);
                    noiseResult.setSave(true);
                } else {
                    return finalAlgorithm(noiseResult);
                }
            } else {

                return finalAlgorithm(noiseResult);
            }
        } else {

            return finalAlgorithm(noiseResult);
        }
        return noiseResult;
    }

    /**
     * Default outcome. Together with the other branches, every result from weighLessThan3kg with a
     * non-null bean has save set to true.
     */
    private NoiseResult finalAlgorithm(NoiseResult noiseResult) {
            noiseResult.setNoise(0);
            noiseResult.setShowUi(0);
            noiseResult.setSave(true);
        return noiseResult;
    }

    /**
     * 提取最近4个小时的体脂均值用于对比
     * @return
     */
    public abstract float seletc4HourData(NoiseBean noiseBean);

    /**
     * 默认时间段
     * @param noiseBean
     * @return
     */
    public abstract int defaultTimePeriod(NoiseBean noiseBean);

    /**
     *判断是否在0-4点
     */
    public abstract boolean isBetweenZeroAndFour(NoiseBean noiseBean);

    /**
     * 获取近3个月同时段的电阻均值
     *
     * @return
     */
    public abstract int selectContrastGroup(NoiseBean noiseBean);

    /**
     * 获取最近的一天的18-24点时段的平均电阻
     *
     * @return
     */
    public abstract int averageResistanceOfTheLastDay(NoiseBean noiseBean) ;

    /**
     * 获取最近的10分钟的数据
     *
     * @return
     */
    public abstract ArrayList<BodyIndexEntity> getBetween10minueData(NoiseBean noiseBean) ;


    /**
     * 当前时间和上次测量的时间差值，输出分钟单位(分钟)
     *
     * @return
     */
    private float getTimeChange() {
        // Milliseconds to minutes: a gap of 600,000 ms gives exactly 10.0.
        return (noiseBean.getCurrentTime() - noiseBean.getLastTime()) / 1000.0f / 60.0f;
    }

    /**
     * 当前时间和上次测量的时间差值，输出分钟单位(分钟)
     *
     * @return
     */
    public static float getTimeChange(long currentTime, long lastTime) {
        return (currentTime - lastTime) / 1000.0f / 60.0f;
    }

    /**
     * 当前时间和上次测量的时间差值是否在7天以内
     *
     * @return
     */
    public static boolean isBetween7das(long currentTime, long lastTime) {
        // The gap is taken as absolute days, so argument order does not matter; exactly seven
        // days, 604,800,000 ms, still counts as within.
        return (Math.abs(currentTime - lastTime) / (24 * 60 * 60 * 1000f)) <= 7;
    }

    /**
     * 大于3kg 变化
     *
     * @return
     */
    public static NoiseResult outOf3kg(long currentTime, long lastTime) {
        boolean isTure = isBetween7das(currentTime, lastTime);
        NoiseResult result = new NoiseResult();
        // Within seven days the noise code is 5, otherwise 0; both results are marked for saving
        // and leave the UI code and filter flag unset.
        if (isTure) {
            result.setSave(true);
            result.setNoise(5);
        } else {
            result.setSave(true);
            result.setNoise(0);
        }
        return result;
    }

    /**
     * 当前体重和上次测量体重的差值
     *
     * @return
     */
    private float getWeightChange() {
        return Math.abs(noiseBean.getCurrentWeight() - noiseBean.getLastWeight());
    }

    /**
     * 两个体重值的差值
     *
     * @return
     */
    private float getWeightChange(float drity, float right) {
        return Math.abs(drity - right);
    }

    /**
     * 当前体重和上次测量体重的差值，方向是：上次-当前
     *
     * @return
     */
    private float getWeightChangeBydirection() {
        return noiseBean.getLastWeight() - noiseBean.getCurrentWeight();
    }

    /**
     * 当前脂肪和上上次测量脂肪的差值
     *
     * @return
     */
    private float getFatChange() {
        return Math.abs(noiseBean.getCurrentFat()
                - noiseBean.getLastLastFat());
    }

    /**
     * 两个脂肪值的差值
     *
     * @return
     */
    private float getFatChange(float v1, float v2) {
        return Math.abs(v1 - v2);
    }

    /**
     * 当前电阻和所对比值组的差值
     *
     * @return
     */
    private float getResistanceChange(float resistance) {
        return Math.abs((noiseBean.getCurrentResistance() - resistance));
    }

    /**
     * 差值方向为 [当前-对比组]
     *
     * @param resistance
     * @return
     */
    private float getResistanceChangeBydirection(float resistance) {
        return noiseBean.getCurrentResistance() - resistance;
    }

    /**
     * 判断时间段是否相同
     *
     * @return
     */
    private boolean isTodayPeriod() {
        if (noiseBean.getLastLocalTimeIndex() == noiseBean.getCurrentLocalTimeIndx()) {
            //同一天
            if (noiseBean.getLastPeriod() != noiseBean.getCurrentPeriod()) {
                //时间段不在同一个时间段
                return true;
            } else {
                //在同一个时间段
                return false;
            }
        } else {
            //不在同一天
            return true;
        }
    }

    /**
     * 差值方向为 [第一个-第二个]
     *
     * @param v1
     * @return
     */
    private float getFatChangeBydirection(float v1, float v2) {
        return v1 - v2;
    }
}
