/*
 * Loads one day's pedometer totals and fat-burn records for a role and presents them to a history
 * screen. Everything is read once in the constructor. The getters return the stored values, and
 * getBurnTimeList builds display items from the stored records. When no pedometer record exists
 * for that day, all totals stay 0, the fat-burn records are not queried and the record list is
 * empty.
 */
package com.elneria.v2.model;

import android.content.Context;

import com.elneria.v2.db.OperationDB_Sport;
import com.elneria.v2.domain.FatBurnItemEntity;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.domain.SportDataEntity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.NumUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StepHistoryActModel {
    private final Context mContext;
    private final RoleEntity role;
    /**
     * Start and end of the chosen day; stays null when the day has no pedometer record.
     */
    private long[] timeArray;
    private int step;
    private int goal_step;
    private float total_mileage;
    private int total_calorie;
    private int total_sport_time;
    private ArrayList<SportDataEntity> sportdata_list;
    
    public StepHistoryActModel(Context context, RoleEntity role, long dateTime) {
        mContext = context;
        this.role = role;
        
        // The day key is the date of dateTime as an eight-digit yyyyMMdd integer.
        String his_date = DateUtils.changeTimeStampToFormatTime(dateTime, "yyyyMMdd");
        PedometerDataEntity pEntity = OperationDB_Sport.getPedometerDataByRid(context, role.getRole_id(),
                Integer.parseInt(his_date));
        if(pEntity != null){
            goal_step = pEntity.getGoal_step();
            step = pEntity.getTotal_step();
            total_calorie = NumUtils.roundFloatToInt(pEntity.getTotal_calorie());
            total_sport_time = NumUtils.roundFloatToInt(pEntity.getTotal_sport_time());
            total_mileage = pEntity.getTotal_mileage();
            
            timeArray = DateUtils.getDayStartTimeAndEndTimeByTimestamp(dateTime);
            // This query covers the whole chosen day, from its start to its end.
            sportdata_list = OperationDB_Sport.getFatBurnListDuringPeriod(context, role.getRole_id(),
                    timeArray[0], timeArray[1]);
        }else{
            // An empty list rather than null lets the list methods run without a null check.
            sportdata_list = new ArrayList<SportDataEntity>();
        }
    }
    
    public int getTotalStep(){
        return step;
    }
    
    public int getGoalStep(){
        return goal_step;
    }
    
    public float getStepDistance(){
        return ModUtils.caclutSaveOnePoint(total_mileage);
    }
    
    public int getExpandCal(){
        return total_calorie;
    }
    
    public int getSportTime(){
        return total_sport_time;
    }

    public String getBurnFatTimeString(){
        // Returns null, not an empty string, when the day has no records.
        int n = sportdata_list.size();
        if(n > 0){
            return "当日获取了" + n + "个燃脂时间！";
        }
        else
            return null;
    }
    
    public ArrayList<FatBurnItemEntity> getBurnTimeList() {
        ArrayList<FatBurnItemEntity> fatburn_list = new ArrayList<FatBurnItemEntity>();
        // Builds one item per stored record, in list order; the result is empty, never null, when
        // there are none.
        int count_today = sportdata_list.size();
        if(count_today > 0){
            for (int i = 0; i < count_today; i++) {
                FatBurnItemEntity entity = new FatBurnItemEntity();
                
                String beginStr = DateUtils.getLongTimeToDateTime(sportdata_list.get(i).getStart_time());
                String endStr = DateUtils.getLongTimeToDateTime(sportdata_list.get(i).getEnd_time());
                
                // The period text joins the formatted start and end times with " - ".
                entity.setTimePeriod(beginStr + " - " +endStr);
                entity.setStartTime(sportdata_list.get(i).getStart_time());
                JSONObject obj = sportdata_list.get(i).getDataJsonObject();
                try {
                    entity.setExpandCal(obj.getInt("calorie"));
                    entity.setStep(obj.getInt("sport_step"));
                    entity.setMinutes(obj.getInt("sport_time"));
                    entity.setType(obj.getInt("sport_type"));
                    entity.setNewType(obj.getInt("motion_type"));
                    entity.setWalkMins(obj.getInt("walk_time"));
                    entity.setRunMins(obj.getInt("run_time"));
                    entity.setKilomete(obj.getDouble("millage"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
                fatburn_list.add(entity);
            }
            return fatburn_list;
        }else{
            return fatburn_list;
        }
        
    }
}
