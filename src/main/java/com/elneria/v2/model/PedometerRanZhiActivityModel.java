/*
 * Builds the fat-burn view of the pedometer screen for one role when constructed, and the getters
 * only return the stored results. Today's step counts become a cumulative 288-slot curve, and
 * today's fat-burn sessions become list items. Yesterday's sessions are counted up to the same
 * time of day. The reminder rule gives the next window starting after now, shown as "H:MM-H:MM".
 * These values go to ReportDirect.GetBurnTimeMessges for the message strings, and the count of
 * today's sessions picks the background.
 */
package com.elneria.v2.model;

import android.content.Context;

import com.elneria.R;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.db.OperationDB_Sport;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.FatBurnItemEntity;
import com.elneria.v2.domain.MotionResultEntity;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.domain.SportDataEntity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PedometerRanZhiActivityModel {
	ArrayList<FatBurnItemEntity> fatburn_list;
	private final double[] stepArray;
	private final double time_now;
	/**
	 * Holds the next reminder window as text; it is null and next_flag is 0 when no window starts
	 * later today.
	 */
	private String next_time_str;
	private int next_flag;
	private final String[] fatString;
	private final int count_yesterday;
	private final int count_today;
	
	public PedometerRanZhiActivityModel(Context context, RoleEntity role, BodyIndexEntity body, PedometerDataEntity pedometerDataEntity){
		long curTime = System.currentTimeMillis();
		int hour = DateUtils.getHourByTimestamp(curTime);
		int min = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(curTime, "mm"));
		int cur_date = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(curTime, "yyyyMMdd"));	
		PedometerDataEntity pEntity;
		
		// Fractional hours, so 9:45 gives 9.75.
		time_now = (double)hour + (double)min/60;
		
		fatburn_list = new ArrayList<FatBurnItemEntity>();
		
		int length_step = 288;
		stepArray = new double[length_step];
		for(int i=0;i<length_step;i++)
			stepArray[0] = 0;
		
		if(pedometerDataEntity == null){
			pEntity = OperationDB_Sport.getPedometerDataByRid(context, role.getRole_id(), cur_date);
		}else{
			pEntity = pedometerDataEntity;
		}
		// Same running total as the face model, with the tail slots holding the day's final total.
		if(pEntity != null)
		{
			int sum_step = 0;
			int i;
			JSONArray step_array = pEntity.getDataJsonArray();
			int array_len = step_array.length();
			for(i=0;i<array_len;i++){
				int step_now;
				try {
					step_now = step_array.getInt(i);
					sum_step += step_now;
					stepArray[i] = sum_step;
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}	
			for(i=array_len;i<length_step;i++){
				stepArray[i] = sum_step;
			}
			
		}
		
		// The first element is used as the start of the day; today's sessions run from that start
		// up to the present moment.
		long[] todayTime = DateUtils.getDayStartTimeAndEndTimeByTimestamp(curTime);
		long[] yesterdayTime = DateUtils.getDayStartTimeAndEndTimeByTimestamp(curTime - 86400000L);
		ArrayList<SportDataEntity> today_list = OperationDB_Sport.getFatBurnListDuringPeriod(context, role.getRole_id(),
				todayTime[0], curTime);
		
		count_today = today_list.size();
		if(count_today>0)
		{
			int i;
			for(i=0;i<count_today;i++)
			{
				FatBurnItemEntity entity = new FatBurnItemEntity();
				String beginStr = DateUtils.getLongTimeToDateTime(today_list.get(i).getStart_time());
				String endStr = DateUtils.getLongTimeToDateTime(today_list.get(i).getEnd_time());
				entity.setTimePeriod(beginStr+" - "+endStr);
				entity.setStartTime(today_list.get(i).getStart_time());
				JSONObject obj = today_list.get(i).getDataJsonObject();
				int calTemp;
				// A missing or mistyped key stops filling at that point, but the partly filled
				// entity is still added to the list.
				try {
					calTemp = obj.getInt("calorie");
					entity.setExpandCal(calTemp);
					
					entity.setStep(obj.getInt("sport_step"));
					entity.setMinutes(obj.getInt("sport_time"));
					entity.setType(obj.getInt("sport_type"));
					entity.setNewType(obj.getInt("motion_type"));
					entity.setWalkMins(obj.getInt("walk_time"));
					entity.setRunMins(obj.getInt("run_time"));
					entity.setKilomete(ModUtils.caclutSaveOnePoint(obj.getDouble("millage")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				fatburn_list.add(entity);
			}
		}
		
		// Counts yesterday's sessions only up to the present time of day one day earlier, so it
		// can be compared with today's count so far.
		count_yesterday = OperationDB_Sport.countFatBurningDuringPeriod(context, role.getRole_id(),
				yesterdayTime[0], curTime - 86400000L);
		
		MotionResultEntity motionRule = MotionResultForCommonModel.getRemindInfoByMotionRule(context, role);
		
		next_flag = 0;
		int len_start = motionRule.getLengthStart();
		if(len_start>0)
		{
			double remind_start[] = motionRule.getRemindStart();
			for(int i=0;i<len_start;i++)
			{
				// Rounds fractional hours to whole minutes: 9.75 gives 585, that is 9:45, and m
				// below 10 is zero-padded, so 9.05 gives 9:03.
				int tMins = (int)((remind_start[i]*60.0)+0.5);
				int h = tMins / 60;
				int m = tMins % 60;
				// Takes the first window in array order whose start is later than the current hour
				// and minute, then stops at the break.
				if(hour<h||(hour==h&&min<m))
				{
					next_flag = 1;
					String temp_start,temp;
					temp_start = h+":";
					if(m<10)
					{
						temp = temp_start + "0";
						temp_start = temp + m;
					}
					else
					{
						temp = temp_start+m;
						temp_start = temp;
							
					}
					
					// The end is formatted the same way, so start 9.75 and end 10.5 give
					// "9:45-10:30".
					int eMins = (int)((motionRule.getRemindEnd()[i]*60.0)+0.5);
					h = eMins / 60;
					m = eMins % 60;
					temp_start = temp_start + "-";
					temp = h + ":";
					if(m<10)
						temp = temp+"0"+m;
					else
						temp = temp+m;
					temp_start = temp_start + temp;
					next_time_str = temp_start;
					break;
				}
			}
			
		}
		
		if(next_flag!=1)
			next_time_str = null;
		
		// Element 0 of the returned array is the label text.
		fatString = ReportDirect.GetBurnTimeMessges(stepArray, time_now,count_today,count_yesterday,next_flag , next_time_str);		
	}

	public int getTodayFatBurnCount(){
		return count_today;		
	}
	
	public String getFatBurnLabelString(){
		return fatString[0];
	}
	
	public ArrayList<FatBurnItemEntity> getBurnTimeList(){
		return fatburn_list;		
	}

	public String[] getBurnTimeString(){
		return fatString;
	}

	public int getRanzhiBgId(){
		int imageID;
		// 1–3 sessions map to bg1, 4–6 to bg2, and more than 6 or none to bg3.
		if(count_today >= 1&& count_today<=3){
			imageID = R.drawable.pedometer_state_bg1;
		}else if(count_today >= 4&& count_today<=6){
			imageID = R.drawable.pedometer_state_bg2;
		}else if(count_today > 6){
			imageID = R.drawable.pedometer_state_bg3;
		}else{
			imageID = R.drawable.pedometer_state_bg3;
		}
		return imageID;
	}

}
