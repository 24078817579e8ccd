/*
 * Builds the data behind the daily walking-activity detail card for one role. The constructor does
 * all of the loading at once from a single current timestamp. It reads today's pedometer record,
 * or uses the one passed in, and turns its per-slot step counts into a cumulative 288-point curve.
 * It then collects today's fat-burn sessions and finds the next reminder window not yet reached.
 * Last, it hands the curve and the role's targets to ReportDirect, which fills the estimation
 * result. Most getters return these stored values; the burn-time text and the calorie evaluation
 * are computed again on each call, the latter with fresh database queries.
 */
package com.elneria.v2.model;

import android.content.Context;

import com.elneria.R;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.db.OperationDB_Sport;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.FatBurnItemEntity;
import com.elneria.v2.domain.FruitAndSnackEntity;
import com.elneria.v2.domain.MotionEstimationRuleEntity;
import com.elneria.v2.domain.MotionResultEntity;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.domain.RoleSportInfosEntity;
import com.elneria.v2.domain.SportDataEntity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.NumUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健步模块活动详情页卡片模型类
 */
public class TodayDetailsActModel {

    private final int goal_step;
    private final int time_code;        //时间段表示码
    private final RoleEntity role;
    private final Context mContext;
    private int already_step;           //已走步数
    private float distance;             //已走距离
    private int minutes;                //已运动时间
    private int cal_expend;             //已经消耗卡路里
    /**
     * Stays null when no pedometer record is found, so getTodayFatBurnList can then return null;
     * otherwise it holds every session from the start of today up to construction time.
     */
    private ArrayList<SportDataEntity> today_list;      //今天燃脂数据列表
    /**
     * Holds one display item per entry of today_list, in the same order; it is left empty when
     * there is no pedometer record.
     */
    ArrayList<FatBurnItemEntity> fatburn_list;     //燃脂列表
    private int count_today;            //今日燃脂次数
    private int count_yesterday;        //昨日燃脂次数
    private final double time_now;             //时间 精确到分钟（如下午4点半 就是 16.5）
    private MotionResultEntity motionRule;              //运动提醒方案
    double[] stepArray;                 //已走步数计算面容数组（每 5分钟 总步数）
    /**
     * Defaults to 0 and is set to 1 only when a reminder start later than the current hour and
     * minute is found.
     */
    private int next_flag;              //是否有下一次提醒：0 无下一次；1 有下一次
    private String next_time_str;       //下一次的时间段（格式：HH:MM-HH:MM 24小时制）
    private final int actual_week;      //当前星期码
    /**
     * Filled in place by ReportDirect.getFaceMessage at the end of the constructor; the face
     * message, face flag and goal-change flag getters read from it.
     */
    MotionEstimationRuleEntity result ;
    private final BodyIndexEntity body;

    /**
     * @param pedometerDataEntity ：当天的计步数据对象 或者 null （需要程序自己从数据库读）
     */
    public TodayDetailsActModel(Context context, RoleEntity role, BodyIndexEntity body, PedometerDataEntity pedometerDataEntity) {
        mContext = context;
        this.role = role;
        this.body = body;
        stepArray = new double[288];        //5分钟一个点，24小时 = 288个点 恰好形成数组
        for (int i = 0; i < 288; i++) {
            stepArray[0] = 0;
        }
        fatburn_list = new ArrayList<FatBurnItemEntity>();
        goal_step = role.getGoal_step();

        // This one timestamp feeds the hour, minute, week code, date key and day windows below, so
        // they all describe the same moment.
        long timeNow = System.currentTimeMillis();
        int hour_now = DateUtils.getHourByTimestamp(timeNow);
        int min_now = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(timeNow, "mm"));
        time_code = getTimeCode(timeNow);

        actual_week = DateUtils.getWeekendByTimestamp(timeNow);
        String format_date_now = DateUtils.changeTimeStampToFormatTime(timeNow, "yyyyMMdd");
        PedometerDataEntity pEntity = null;
        // A caller-supplied record skips the database lookup; otherwise today's record is read by
        // role id and by today's date, formatted as yyyyMMdd and parsed to an int.
        if (pedometerDataEntity == null) {
            pEntity = OperationDB_Sport.getPedometerDataByRid(context, role.getRole_id(), Integer.parseInt(format_date_now));
        } else {
            pEntity = pedometerDataEntity;
        }

        if (pEntity != null) {
            already_step = pEntity.getTotal_step();
        } else {
            already_step = 0;   //传进来的对象为null，并且没取到数据
        }

        // Everything up to the end of this block needs the record. Without it, distance, minutes,
        // calories and both fat-burn counts keep their default zero, today_list stays null and
        // next_time_str stays null.
        if (pEntity != null) {
            //已走步数计算（每5分钟步数）
            int sum_step = 0;
            JSONArray step_array = pEntity.getDataJsonArray();
            int array_len = step_array.length();
            // The JSON array holds the steps for each five-minute slot, and a running sum turns it
            // into a cumulative curve: slots 10, 0, 25 give 10, 10, 35. A slot that fails to parse
            // keeps 0 in stepArray and adds nothing to the sum.
            for (int i = 0; i < array_len; i++) {                    //有数据的个数
                try {
                    int step_now = step_array.getInt(i);
                    sum_step += step_now;
                    stepArray[i] = sum_step;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Slots after the last reported one repeat the final total, so the curve stays flat to
            // the end of the day.
            for (int i = array_len; i < 288; i++) {               //补齐所有的点
                stepArray[i] = sum_step;
            }

            //已走距离
            distance = ModUtils.caclutSaveOnePoint((pEntity.getTotal_mileage()));
            //已运动时间
            minutes = NumUtils.roundFloatToInt(pEntity.getTotal_sport_time());
            //已消耗卡路里
            cal_expend = NumUtils.roundFloatToInt(pEntity.getTotal_calorie());

            long[] todayTime = DateUtils.getDayStartTimeAndEndTimeByTimestamp(timeNow);
            // Yesterday's window is taken 24 hours before now. The yesterday count below runs only
            // from yesterday's start up to the same clock time, so it covers the same part of the
            // day as today's count.
            long[] yesterdayTime = DateUtils.getDayStartTimeAndEndTimeByTimestamp(timeNow - 24 * 60 * 60 * 1000L);
            //今日燃脂次数
            today_list = OperationDB_Sport.getFatBurnListDuringPeriod(context, role.getRole_id(), todayTime[0], timeNow);
            count_today = today_list.size();
            if (count_today > 0) {
                // Each stored session becomes a display item: the period text is the two formatted
                // times joined by " - ", and the detail fields come from the session's JSON
                // object. If a key is missing, the setters after it are skipped, but the partly
                // filled item is still added.
                for (int i = 0; i < count_today; i++) {
                    FatBurnItemEntity entity = new FatBurnItemEntity();
                    String beginStr = DateUtils.getLongTimeToDateTime(today_list.get(i).getStart_time());
                    String endStr = DateUtils.getLongTimeToDateTime(today_list.get(i).getEnd_time());
                    entity.setTimePeriod(beginStr + " - " + endStr);
                    entity.setStartTime(today_list.get(i).getStart_time());

                    JSONObject obj = today_list.get(i).getDataJsonObject();
                    try {
                        int calTemp = obj.getInt("calorie");
                        entity.setExpandCal(calTemp);
                        entity.setStep(obj.getInt("sport_step"));
                        entity.setMinutes(obj.getInt("sport_time"));
                        entity.setType(obj.getInt("sport_type"));
                        entity.setNewType(obj.getInt("motion_type")); //标准的运动类型
                        entity.setWalkMins(obj.getInt("walk_time"));
                        entity.setRunMins(obj.getInt("run_time"));
                        entity.setKilomete(ModUtils.caclutSaveOnePoint(obj.getDouble("millage")));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    fatburn_list.add(entity);
                }
            }
            //昨日燃脂次数
            count_yesterday = OperationDB_Sport.countFatBurningDuringPeriod(context, role.getRole_id(), yesterdayTime[0], timeNow - 24 * 60 * 60 * 1000L);
            //下一次未触发的燃脂时间 (flag 0 无下一次；1 有下一次; 如果有下一次，next_time_str = 格式：HH:MM-HH:MM)
            motionRule = MotionResultForCommonModel.getRemindInfoByMotionRule(context, role);
            // Reminder start and end times are hours held as fractions. The loop stops at the
            // first start, in array order, that is still later than the current hour and minute.
            int len_start = motionRule.getLengthStart();
            if (len_start > 0) {
                double[] remind_start = motionRule.getRemindStart();
                for (int i = 0; i < len_start; i++) {        //看看今天是否有下一次运动提醒
                    // Hours are rounded to whole minutes before splitting: 16.5 gives 990 minutes,
                    // so h is 16 and m is 30. At 16:29 that reminder counts as upcoming; at 16:30
                    // it does not.
                    int tMins = (int) (remind_start[i] * 60 + 0.5);
                    int h = (tMins / 60);
                    int m = tMins % 60;
                    if (hour_now < h || (hour_now == h && min_now < m)) {      //这是一次运动提醒   h:m
                        next_flag = 1;
                        // Minutes are zero-padded but hours are not, so a window reads like
                        // 9:05-9:40.
                        String temp_start = h + ":";
                        if (m < 10) {
                            temp_start = temp_start + "0" + m;
                        } else {
                            temp_start = temp_start + m;
                        }

                        // The end time uses the same index as the chosen start and the same
                        // rounding to minutes.
                        int eMins = (int) (motionRule.getRemindEnd()[i] * 60 + 0.5);
                        String temp_end = eMins / 60 + ":";
                        if (eMins % 60 < 10) {
                            temp_end = temp_end + "0" + eMins % 60;
                        } else {
                            temp_end = temp_end + eMins % 60;
                        }

                        next_time_str = temp_start + "-" + temp_end;

                        break;
                    }
                }
            }

            if (next_flag != 1) {
                next_time_str = null;  //无下一次
            }
        }

        int step_advise;
        //推荐步数计算（有运动信息记录 = 推荐步数  || 无记录 = 目标步数）
        RoleSportInfosEntity roleSportInfo = OperationDB_Role.queryLastRoleSportInfosEntity(context, role.getRole_id());
        // Falls back to the goal step when the role has no stored sport info record, so
        // ReportDirect is always given a recommended step count.
        if (roleSportInfo != null) {
            step_advise = roleSportInfo.getAdviseStep();
        } else {
            step_advise = goal_step;
        }

        int weekend_flag = 0;
        // Week codes 6 and 7 set the weekend flag passed to ReportDirect; any other code leaves it
        // at 0.
        if (actual_week == 6 || actual_week == 7) {    //当前是周末
            weekend_flag = 1;
        }

        // Current time as fractional hours, so 16:30 gives 16.5. It marks the position on the step
        // curve, both here and in getBurnTimeString.
        time_now = hour_now + min_now / 60.0;
        // The reminder rule was loaded above only when a pedometer record existed, so it is loaded
        // here in the other case.
        if (motionRule == null)
            motionRule = MotionResultForCommonModel.getRemindInfoByMotionRule(context, role);
        // A fresh result object is passed in and filled by ReportDirect.getFaceMessage from the
        // curve, sex, height, weight, weekend flag, step goals and the reminder windows with their
        // lengths.
        result = new MotionEstimationRuleEntity();
        ReportDirect.getFaceMessage(stepArray, time_now, role.getSex(), (int) role.getHeight(),
                body.getWeight(), weekend_flag, already_step, goal_step, step_advise, motionRule.getRemindQuantity(),
                motionRule.getLengthRemindQuantity(), motionRule.getRemindStart(), motionRule.getRemindEnd(),
                motionRule.getLengthStart(), result);
    }

    //1.已走步数
    public int getTodayTotalStep() {
        return already_step;
    }

    //2.已走距离
    public float getTodayDistance() {
        return distance;
    }

    //3.消耗总卡
    public int getTodayExpandCal() {
        return cal_expend;
    }

    //4.今日总时间
    public int getTodayMinutes() {
        return minutes;
    }

    //5.今日燃脂次数
    public int getTodayBurnFatCount() {
        return count_today;
    }

    //6.今日燃脂数据列表
    public ArrayList<SportDataEntity> getTodayFatBurnList() {
        return today_list;
    }

    //7.几次燃脂时间点描述
    public String[] getBurnTimeString() {
        // Recomputed on every call from the stored curve, time, both counts and the next window.
        // For a day without a pedometer record it passes zero counts, flag 0 and a null window.
        return ReportDirect.GetBurnTimeMessges(stepArray, time_now, count_today, count_yesterday, next_flag, next_time_str);
    }

    //8.燃脂数据列表
    public ArrayList<FatBurnItemEntity> getBurnTimeList() {
        return fatburn_list;
    }


    /**
     * Face flags 2 to 7 each select their own drawable; any other value, such as 0, 1 or 8, falls
     * to sport_face_8.
     */
    public static int getFaceImageID(int face_flag) {
        int imageID = 0;
        switch (face_flag) {
            case 2:
                imageID = R.drawable.sport_face_2;
                break;
            case 3:
                imageID = R.drawable.sport_face_3;
                break;
            case 4:
                imageID = R.drawable.sport_face_4;
                break;
            case 5:
                imageID = R.drawable.sport_face_5;
                break;
            case 6:
                imageID = R.drawable.sport_face_6;
                break;
            case 7:
                imageID = R.drawable.sport_face_7;
                break;

            default:
                imageID = R.drawable.sport_face_8;
                break;
        }
        return imageID;
    }
    /**
     * 根据面容状态，匹配表情
     * @param face_flag
     * @return
     */
    public static int getFaceImageIDWithoutShadow(int face_flag) {
        // Uses the same mapping as getFaceImageID but points to the n-suffixed drawables, with
        // sport_face_8n for any flag outside 2 to 7.
        int imageID = 0;
        switch (face_flag) {
            case 2:
                imageID = R.drawable.sport_face_2n;
                break;
            case 3:
                imageID = R.drawable.sport_face_3n;
                break;
            case 4:
                imageID = R.drawable.sport_face_4n;
                break;
            case 5:
                imageID = R.drawable.sport_face_5n;
                break;
            case 6:
                imageID = R.drawable.sport_face_6n;
                break;
            case 7:
                imageID = R.drawable.sport_face_7n;
                break;

            default:
                imageID = R.drawable.sport_face_8n;
                break;
        }
        return imageID;
    }

    //9.运动评估信息
    public String getFaceString() {
        // Reads from the result filled in the constructor, so these three values are fixed for the
        // life of the object.
        return result.getFaceMessage();
    }

    //10.是否需要修改目标步数
    public int getIsNeedModifyGoalStep() {
        return result.getChangeTargetFlag();
    }

    //11.获取当天运动评估的面容类型
    public int getResultFaceFlag(){
    	return result.getFaceFlag();
    }
    
    /**
     * 获取燃脂卡路里描述文案
     *
     * @return
     */
    public String getTodayCalExpandEvaluationString() {
        // Each call reads this week's pedometer records again. use_days is the number of records
        // found; with none, all four values stay 0.
        int use_days = 0;    //本周有计步数据的天数
        int step_total_before = 0;
        int step_total_plan = 0;
        int cal_total_before = 0;
        ArrayList<PedometerDataEntity> lists = OperationDB_Sport.getPedometerDataListInSameWeek(mContext, role.getRole_id(), System.currentTimeMillis());
        if (lists.size() > 0) {
            use_days = lists.size();
            for (int i = 0; i < use_days; i++) {
                step_total_before += lists.get(i).getTotal_step();
                int step_temp = lists.get(i).getGoal_step();
                // A record without a positive goal is counted with the role's current goal: goals
                // 8000, 0 and 10000 with a role goal of 6000 give a planned total of 24000.
                if (step_temp <= 0) {
                    step_temp = role.getGoal_step();
                }
                step_total_plan += step_temp;
                cal_total_before += lists.get(i).getTotal_calorie();
            }
        }

        //获取当日消耗卡路里的评估类型 和对比类型
        int[] flag = ReportDirect.getCalEvaluateFlag(cal_expend, already_step, goal_step,
                step_total_before, step_total_plan, use_days, actual_week);
        // The first three flags are the query keys for one fruit or snack entry. Its name, type
        // text and calories go into the evaluation text along with the fourth flag.
        FruitAndSnackEntity fsEntity = OperationDB.queryoneDesiredCalFruitOrSnack(mContext, flag[0], flag[1], flag[2]);
        return ReportDirect.getCalEvaluateString(cal_expend, cal_total_before, already_step, goal_step,
                step_total_before, step_total_plan,
                (int) role.getHeight(), body.getWeight(),
                flag[3], fsEntity.getName(), fsEntity.getTypeDescrible(), fsEntity.getCalories(), actual_week);
    }

    /**
     * Only the hour is compared, so every minute of hour 5 still returns 5, hour 11 returns 1 and
     * hour 22 returns 4; hours 23 and 0 to 5 return 5.
     */
    private int getTimeCode(long timeTemp) {           //5 休息时间（22:00 -- 5:00）， 1 上午(5：00 -- 11:00)， 2 中午(11:00 -- 14:00)， 3 下午(14:00 -- 18:00)， 4 晚上(18:00 -- 22:00)
        String str = DateUtils.changeTimeStampToFormatTime(timeTemp, "HH");
        int time = Integer.parseInt(str);
        if (time > 22 || time <= 5) {
            return 5;
        } else if (time <= 11) {
            return 1;
        } else if (time <= 14) {
            return 2;
        } else if (time <= 18) {
            return 3;
        } else {
            return 4;
        }
    }
}
