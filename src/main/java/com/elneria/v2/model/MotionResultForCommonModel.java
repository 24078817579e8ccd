/*
 * Works out a role's daily movement-reminder result and keeps it in a per-role file, recomputing
 * it at most once per calendar day. Yesterday's five-minute step counts are turned into a
 * running-total curve. That curve, the stored movement habit and rest-day flags go to
 * ReportDirect, which fills both the new result and an updated habit. Both are written back to
 * files, and the pair is uploaded when a user is logged in. Server copies can replace the local
 * files only when they carry a later date.
 */
package com.elneria.v2.model;

import android.content.Context;

import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.db.DBHelper;
import com.elneria.v2.db.OperationDB_Sport;
import com.elneria.v2.domain.MotionDataEntity;
import com.elneria.v2.domain.MotionResultEntity;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class MotionResultForCommonModel {
	/**
	 * Each role gets its own file by appending an underscore, the role id and ".txt" to these
	 * bases, so role 42 reads and writes remindinfo_42.txt and motionrule_42.txt.
	 */
	public static String REMIND_RESULT_FILE_PATH = DBHelper.DATABASE_PATH + "/remindinfo";
	public static String MOTION_RULE_FILE_PATH = DBHelper.DATABASE_PATH + "/motionrule";
	
	/**
	 * 如果从sd卡读取的motionResult时间与当前时间不符，则重新计算新的motionResult并上传；否则直接取motionResult
	 */
	public synchronized static MotionResultEntity getRemindInfoByMotionRule(Context context, RoleEntity role){
		MotionResultEntity result = null;
		if (role == null) {
			// With no role there is no file to read or write, so an empty result is returned and
			// nothing is computed, stored or uploaded.
			result = new MotionResultEntity();
		} else {
			String MOTION_RESULT_PATH = REMIND_RESULT_FILE_PATH + "_" + role.getRole_id() + ".txt";
			String MOTION_RULE_PATH = MOTION_RULE_FILE_PATH + "_" + role.getRole_id() + ".txt";

			/**
			 * 得到当前日期
			 */
			long curTime = System.currentTimeMillis();
			// Dates are handled as yyyyMMdd integers, so equal values mean the same day and a
			// larger value means a later day.
			int todaydate = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(curTime, "yyyyMMdd"));	

			/**
			 * 如果从sd卡读取的跟当前日期不一致，则重新计算步数目标
			 * @see MotionResultEntity
			 */
			boolean flag = ModUtils.fileIsExists(MOTION_RESULT_PATH);
			if (flag) {
				// 优先从存储中读取
				result = (MotionResultEntity) ModUtils.getBufferObjectStoredInSD(MOTION_RESULT_PATH);
				if (result != null) {
					int storedDate = result.getResultDate();
					// A result stamped with today's date is returned as is, so the work below runs
					// again only when the file is missing, unreadable or from another day.
					if(storedDate == todaydate){
						return result;
					}
				}
			}

			MotionDataEntity input = null;

			/**
			 * 获取运动习惯
			 * @see MotionDataEntity
			 */
			boolean motion_flag = ModUtils.fileIsExists(MOTION_RULE_PATH);
			if (motion_flag) {
				input = (MotionDataEntity) ModUtils.getBufferObjectStoredInSD(MOTION_RULE_PATH);
			}
			// A missing or unreadable habit file falls back to a default habit, so the computation
			// still runs for a new role.
			if (input == null) {
				input = new MotionDataEntity();
			}

			MotionDataEntity output = new MotionDataEntity();
			result = new MotionResultEntity();

			// 运动数据
			final int length_step = 24*60/5;
			double step[] = new double[length_step];

			// Subtracts one day in milliseconds to get yesterday's date.
			long yesterday_time = curTime - 86400000;
			int yesterday_date =  Integer.parseInt(DateUtils.changeTimeStampToFormatTime(yesterday_time, "yyyyMMdd"));	
			
			PedometerDataEntity yesterday_entity = OperationDB_Sport.getPedometerDataByRid(context, role.getRole_id(), yesterday_date);
			if(yesterday_entity != null)
			{
				int sum_step = 0;
				JSONArray step_array = yesterday_entity.getDataJsonArray();
				int array_len = step_array.length();
				int i;
				// Builds a running total, so raw counts [3, 0, 5] become [3, 3, 8]. A value that
				// fails to parse leaves its slot at zero and adds nothing to the total.
				for(i=0;i<array_len;i++)
				{
					int step_now;
					try {
						step_now = step_array.getInt(i);

					sum_step += step_now;
					step[i]=sum_step;
					} catch (JSONException e) {
					e.printStackTrace();
					}
					
				}
					
				// Slots after the last recorded one repeat the final total, so the curve stays
				// flat to the end of the day.
				if(array_len<288)
					for(i=array_len;i<length_step;i++)
						step[i] = sum_step;
			}
			else
				for(int i=0;i<length_step;i++)
					step[i] = 0;
			
			
			// 得到工作日还是休息日
			int flag_weekend_yesterday = 0, flag_weekend_today = 0;
			// A weekday value of 1 marks only yesterday as a rest day, 6 marks only today, and 7
			// marks both. Any other value leaves both days as working days.
			int today_week = DateUtils.getWeekendByTimestamp(curTime);
			if(today_week == 1){
				flag_weekend_yesterday = 1;
 			}else if(today_week == 6){
 				flag_weekend_today = 1;
 			}else if(today_week == 7){
 				flag_weekend_yesterday = 1;
 				flag_weekend_today = 1;
 			}
			
			// 通过运动习惯判断提醒类型
			ReportDirect.getRemindInfoByMotionRule(input, step, length_step, flag_weekend_yesterday, 
					flag_weekend_today, result, output);
			// 添加日期，并将日期，运动数据，运动习惯分别存储
			result.setResultDate(todaydate);
			// Writing the result with today's date lets later calls today take the early return
			// above.
			ModUtils.writeBufferObjectStoredInSD(MOTION_RESULT_PATH,result);
			ModUtils.writeBufferObjectStoredInSD(MOTION_RULE_PATH,output);
			ElneriaApplication app = (ElneriaApplication)context.getApplicationContext();
			// The upload is skipped when no user is logged in; the local files are already written
			// by then.
			if (app!=null && app.getCurrentUser()!=null) {
				long user_id = app.getCurrentUser().getUser_id();
				AsyncMessageUtils.uploadUserMotionData(context, user_id, role.getRole_id(), output, result);
			}
		}
		return result;
	}
	
	/**
	 * Copies server data into the role's files only when the server result's date is later than
	 * the stored one. A missing or unreadable local result counts as date 0, so any positive
	 * server date replaces it, while equal dates keep the local files.
	 */
	public static void storeDataToFileFromServer(MotionDataEntity data, MotionResultEntity result, long role_id){
		String MOTION_RESULT_PATH = REMIND_RESULT_FILE_PATH + "_" + role_id + ".txt";
		String MOTION_RULE_PATH = MOTION_RULE_FILE_PATH + "_" + role_id + ".txt";
		
		int storedDate = 0;
		boolean flag = ModUtils.fileIsExists(MOTION_RESULT_PATH);
		if (flag) {
			MotionResultEntity storedResult = (MotionResultEntity) ModUtils.getBufferObjectStoredInSD(MOTION_RESULT_PATH);
			if (storedResult != null) {
				storedDate = storedResult.getResultDate();
			}
		} 
		if(result.getResultDate() > storedDate){
			ModUtils.writeBufferObjectStoredInSD(MOTION_RESULT_PATH,result);
			ModUtils.writeBufferObjectStoredInSD(MOTION_RULE_PATH,data);
		}
	}
}
