package com.elneria.model.pedometer;

import android.content.Context;

import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB_Sport;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.dynamic.SportDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.domain.MotionResultEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Today's fat-burning card of the step details: today's fat burns, the running step total per 5
 * minutes and the next reminder of the day.
 */
public class TodayDetailsActModel {
	private final double[] stepArray = new double[288];// running step total, one point per 5 minutes
	private final double time_now;// hours, 16:30 is 16.5
	private ArrayList<SportDataEntity> today_list = new ArrayList<SportDataEntity>();
	private int count_yesterday;
	private int next_flag;// 1: one more reminder today
	private String next_time_str;// H:MM-H:MM of that reminder

	/**
	 * @param pedometerDataEntity today's step record, or null to read it from the database
	 */
	public TodayDetailsActModel(Context context, RoleEntity role, BodyIndexEntity body, PedometerDataEntity pedometerDataEntity) {
		long timeNow = System.currentTimeMillis();
		int hour_now = DateUtils.getHourByTimestamp(timeNow);
		int min_now = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(timeNow, "mm"));
		time_now = hour_now + min_now / 60.0;
		PedometerDataEntity pEntity = pedometerDataEntity != null ? pedometerDataEntity
				: OperationDB_Sport.getPedometerDataByRid(context, role.getRole_id(),
						Integer.parseInt(DateUtils.changeTimeStampToFormatTime(timeNow, "yyyyMMdd")));
		if (pEntity == null) {
			return;
		}
		int sum_step = 0;
		JSONArray step_array = pEntity.getDataJsonArray();
		int array_len = Math.min(step_array.length(), stepArray.length);
		for (int i = 0; i < array_len; i++) {
			try {
				sum_step += step_array.getInt(i);
				stepArray[i] = sum_step;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		for (int i = array_len; i < stepArray.length; i++) {
			stepArray[i] = sum_step;
		}
		long dayMillis = 24 * 60 * 60 * 1000L;
		long todayStart = DateUtils.getDayStartTimeAndEndTimeByTimestamp(timeNow)[0];
		today_list = OperationDB_Sport.getFatBurnListDuringPeriod(context, role.getRole_id(), todayStart, timeNow);
		// yesterday up to the same time of day
		count_yesterday = OperationDB_Sport.getFatBurnListDuringPeriod(context, role.getRole_id(), todayStart - dayMillis, timeNow - dayMillis).size();
		MotionResultEntity motionRule = MotionResultForCommonModel.getRemindInfoByMotionRule(role);
		for (int i = 0; i < motionRule.getLengthStart(); i++) {
			int tMins = (int) (motionRule.getRemindStart()[i] * 60 + 0.5);
			if (hour_now * 60 + min_now < tMins) {
				int eMins = (int) (motionRule.getRemindEnd()[i] * 60 + 0.5);
				next_flag = 1;
				next_time_str = tMins / 60 + ":" + String.format("%02d", tMins % 60) + "-" + eMins / 60 + ":"
						+ String.format("%02d", eMins % 60);
				break;
			}
		}
	}

	/** the texts of the fat-burning card */
	public String[] getBurnTimeString() {
		return ReportDirect.GetBurnTimeMessges(stepArray, time_now, today_list.size(), count_yesterday, next_flag, next_time_str);
	}

	/** today's fat burns */
	public ArrayList<SportDataEntity> getBurnTimeList() {
		return today_list;
	}
}
