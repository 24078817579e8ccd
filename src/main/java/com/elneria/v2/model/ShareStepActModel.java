/*
 * Gathers today's step, distance and minute totals for a role and turns them into the text and
 * face image of a step-share card. The constructor does all the loading. It sets an overweight
 * flag from body data, reads the day's pedometer totals, sums per-record run and walk figures from
 * today's fat-burn list, and picks the goal steps. GetSportShareInfo should run before
 * GetFaceImageID, GetCompleteString and GetSecondString. Those three read grade, rate and message
 * from the same shareResult object that it hands to ReportDirect.GetSportShareMessage.
 */
package com.elneria.v2.model;

import android.content.Context;

import com.elneria.R;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.db.OperationDB_Sport;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.domain.RoleSportInfosEntity;
import com.elneria.v2.domain.SportDataEntity;
import com.elneria.v2.domain.SportShareResult;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareStepActModel {

    /**
     * Starts at 0 and is set to 1 in the constructor when the body is judged overweight, then
     * passed on to the share message.
     */
    private int flag_overweight;
    Context mContext;
    RoleEntity mRole;
    BodyIndexEntity mBody;
    private final int sex;
    private final long curTime;
    private final SportShareResult shareResult;
    /**
     * real_step, total_dis and total_mins stay 0 when no pedometer record exists for today.
     */
    private int real_step;
    private float step_dis;
    private float run_dis;
    private float total_dis;
    private int run_mins;
    private int step_mins;
    private int total_mins;
    private final int real_goalstep;
    private final int advise_goalstep;

    public ShareStepActModel(Context context, RoleEntity role, BodyIndexEntity body, PedometerDataEntity pedometerEntity) {
        mContext = context;
        mRole = role;
        mBody = body;
        sex = role.getSex();
        curTime = System.currentTimeMillis();
        long[] todayTime = DateUtils.getDayStartTimeAndEndTimeByTimestamp(curTime);

        shareResult = new SportShareResult();
        // This user setting chooses the overweight test: a weight threshold, or the body type from
        // ReportDirect.JudgeBodyType.
        boolean isHasLatin = AppUtil.getApp(mContext).getCurrentUserHasLatin();
        if (!isHasLatin) {
            // Only index 2 of the returned array is used, as the upper weight limit for this role.
            float[] weightArray = ReportDirect.CalculateIdealWeightAndRange(role);
            if (body.getWeight() > weightArray[2]) {//肥胖-物理指标超出该年龄和性别的偏胖阀值，胖达人
                flag_overweight = 1;
            }
        } else {
            int type = ReportDirect.JudgeBodyType(role, body);
            if (type == 2) {//类型是肥胖型，胖达人
                flag_overweight = 1;
            }
        }

        String cur_date = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd");
        PedometerDataEntity pEntity;
        // A caller may pass today's record in; otherwise it is read from the database by role id
        // and the yyyyMMdd day key parsed as an integer.
        if (pedometerEntity == null) {
            pEntity = OperationDB_Sport.getPedometerDataByRid(context, role.getRole_id(),
                    Integer.parseInt(cur_date));
        } else {
            pEntity = pedometerEntity;
        }
        if (pEntity != null) {
            real_step = pEntity.getTotal_step();
            total_dis = ModUtils.caclutSaveOnePoint(pEntity.getTotal_mileage());
            // Adding 0.5 before the int cast rounds to the nearest minute for non-negative times,
            // so 12.5 becomes 13 and 12.4 becomes 12.
            total_mins = (int) (pEntity.getTotal_sport_time() + 0.5);
        }

        // Records run from the start of today up to the moment held in curTime, not to the end of
        // the day.
        ArrayList<SportDataEntity> today_list = OperationDB_Sport.getFatBurnListDuringPeriod(context, role.getRole_id(), todayTime[0], curTime);
        int count_today = today_list.size();
        if (count_today > 0) {
            for (int i = 0; i < count_today; i++) {
                JSONObject obj = today_list.get(i).getDataJsonObject();
                try {
                    // Records with sport_type 2 add their millage to run distance; every other
                    // type adds to walk distance.
                    if (obj.getInt("sport_type") == 2) {
                        run_dis += ModUtils.caclutSaveOnePoint(obj.getDouble("millage"));
                    } else {
                        step_dis += ModUtils.caclutSaveOnePoint(obj.getDouble("millage"));
                    }
                    // motion_type 4 splits its minutes between run_time and walk_time; type 2
                    // counts all of sport_time as running; any other type counts it as walking.
                    int tag = obj.getInt("motion_type");
                    if (tag == 4) {
                        run_mins += obj.getInt("run_time");
                        step_mins += obj.getInt("walk_time");
                    } else if (tag == 2) {
                        run_mins += obj.getInt("sport_time");
                    } else {
                        step_mins += obj.getInt("sport_time");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        run_dis = ModUtils.caclutSaveOnePoint(run_dis);
        step_dis = ModUtils.caclutSaveOnePoint(step_dis);

        // 总距离减去跑步距离后若更大，则以其作为步行距离
        float temp_dis = total_dis - run_dis;
        // For example, total_dis 5.0 and run_dis 2.0 give temp_dis 3.0, which replaces a summed
        // step_dis of 1.5.
        if ((temp_dis - step_dis) > 0) {
            step_dis = temp_dis;
        }
        // Walk minutes are raised the same way to what the day total leaves after run minutes:
        // total 60, run 20 and walk 30 give walk 40.
        if (step_mins < total_mins - run_mins) {
            step_mins = total_mins - run_mins;
        }
        real_goalstep = role.getGoal_step();
        // The advised goal comes from the latest stored sport info for the role, and falls back to
        // the role's own goal when none is stored.
        RoleSportInfosEntity roleSportInfo = OperationDB_Role.queryLastRoleSportInfosEntity(context, role.getRole_id());
        if (roleSportInfo != null) {
            advise_goalstep = roleSportInfo.getAdviseStep();
        } else {
            advise_goalstep = real_goalstep;
        }
    }

    public int GetTotalStep() {
        return real_step;
    }

    public float GetStepDistance() {
        // Distances pass through ModUtils.caclutSaveOnePoint again on read, as the constructor
        // already did after summing.
        return ModUtils.caclutSaveOnePoint(step_dis);
    }

    public float GetRunDistance() {
        return ModUtils.caclutSaveOnePoint(run_dis);
    }

    public int GetRunMins() {
        return run_mins;
    }

    public int GetWalkMins() {
        return step_mins;
    }

    public void GetSportShareInfo(int total_goal, int rank_goal, int total_age, int rank_age, int total_weight, int rank_weight, String region) {
        // Converts curTime to minutes since midnight from its hour and minute fields, e.g. 14:35
        // gives 14 * 60 + 35 = 875.
        int minutes = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(curTime, "HH")) * 60 + Integer.parseInt(DateUtils.changeTimeStampToFormatTime(curTime, "mm"));
        // The caller's totals and ranks go straight through, together with this model's goals,
        // step count and overweight flag.
        ReportDirect.GetSportShareMessage(minutes, flag_overweight, advise_goalstep, real_goalstep, real_step, mRole.getSex(), total_goal, rank_goal, total_age, rank_age, region, total_weight, rank_weight, shareResult);
    }

    public int GetFaceImageID() {
        int ID;
        // Grades 1 to 8 pick the matching image, and any other grade uses image 8; sex 1 picks the
        // boy drawable, every other value the girl one.
        int grade = shareResult.getGrade();

        switch (grade) {
            case 1:{
                if (sex == 1) {
                    ID = R.drawable.step_share_boy_1;
                } else {
                    ID = R.drawable.step_share_girl_1;
                }
                break;
            }
            case 2:{
                if (sex == 1) {
                    ID = R.drawable.step_share_boy_2;
                } else {
                    ID = R.drawable.step_share_girl_2;
                }
                break;
            }
            case 3:{
                if (sex == 1) {
                    ID = R.drawable.step_share_boy_3;
                } else {
                    ID = R.drawable.step_share_girl_3;
                }
                break;
            }
            case 4:{
                if (sex == 1) {
                    ID = R.drawable.step_share_boy_4;
                } else {
                    ID = R.drawable.step_share_girl_4;
                }
                break;
            }
            case 5:{
                if (sex == 1) {
                    ID = R.drawable.step_share_boy_5;
                } else {
                    ID = R.drawable.step_share_girl_5;
                }
                break;
            }
            case 6:{
                if (sex == 1) {
                    ID = R.drawable.step_share_boy_6;
                } else {
                    ID = R.drawable.step_share_girl_6;
                }
                break;
            }
            case 7:{
                if (sex == 1) {
                    ID = R.drawable.step_share_boy_7;
                } else {
                    ID = R.drawable.step_share_girl_7;
                }
                break;
            }
            case 8:{
                if (sex == 1) {
                    ID = R.drawable.step_share_boy_8;
                } else {
                    ID = R.drawable.step_share_girl_8;
                }
                break;
            }
            default:{
                if (sex == 1) {
                    ID = R.drawable.step_share_boy_8;
                } else {
                    ID = R.drawable.step_share_girl_8;
                }
                break;
            }
        }
        return ID;
    }

    public String GetCompleteString() {
        // Stays null when the goal is 0 or the rate is neither 1 nor 2, so callers must handle a
        // null.
        String s = null;
        int rate = shareResult.getCompleteRate();
        if (real_goalstep != 0) {
            // Integer division truncates, so 7500 steps against a 10000 goal gives 75, which rate
            // 2 shows as the percentage text.
            int percent = real_step * 100 / real_goalstep;
            if (rate == 2) {
                s = "完成度" + percent + "%！";
            } else if (rate == 1) {
                s = "目标完成！";
            }
        }
        return s;
    }

    public String GetSecondString() {
        // Returns whatever message the share result holds, so it depends on GetSportShareInfo
        // having run first.
        return shareResult.getShareMessage();
    }
}
