/*
 * Finds an averaged comparison record for the same trend period on an earlier day, starting from
 * the day of the role's last normal record before the given record's day and stepping back one day
 * at a time.
 */
package com.elneria.v2.model;

import android.content.Context;

import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.commonlibrary.util.DateUtils;

/**
 * 和前一次同期体重指标比较
 * @Title: CompareBodyInSamePeriod
 * @Package com.elneria.v2.model
 *
 */
public class CompareBodyInSamePeriod {
	public static BodyIndexEntity getCompareBodyInCurPeriod(Context mContext, RoleEntity role, BodyIndexEntity body, boolean isHasLatin){
		long cur_time = body.getTime();
		int curTrenmdPeriod = body.getTrendTimePeriod();
		long[] thisDayParams = DateUtils.getDayStartTimeAndEndTimeByTimestamp(cur_time);
		BodyIndexEntity body_last = OperationDB_BodyIndex.selectNormalBodyindexBeforeTimestamp(mContext, role.getRole_id(), thisDayParams[0]);
		if(body_last!=null){
			long last_time = body_last.getTime();
			long diffTime = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(cur_time, last_time);
			int todayTime = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(last_time, "yyyyMMdd"));
			// Runs at least once, so the last record's own day is always queried; with a two-day
			// gap it queries days 2 through 7 back, stepping in fixed 86400000 ms days from
			// cur_time, then gives up with null.
			do {
				BodyIndexEntity contrastBody = OperationDB_BodyIndex.queryContrastAvgBodyIndexForSamePeriod(mContext, todayTime, curTrenmdPeriod, role.getRole_id(), isHasLatin);
				if(contrastBody != null) {
					return contrastBody;
				}
				diffTime++;
				long todayIndex = cur_time - (86400000L * diffTime);
				todayTime = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(todayIndex, "yyyyMMdd"));
			}while(diffTime <= 7);
		}
		return null;
	}
}
