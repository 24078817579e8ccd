/*
 * Finds the comparison record for a body index entry: the average of stored records for the same
 * trend time period on an earlier day. The search works back from the latest normal record before
 * the entry's day, and the method returns null if none is found.
 */
package com.elneria.model.dynamic;

import android.content.Context;

import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.model.login.RoleEntity;

import java.math.BigDecimal;

/**
 * 获取用户对比的数据（对比数据的获取规则：在用户当前数据对比的时间维度下获取最近几天的相同维度的多条数据，然后求平均值）
 */

public class CompareBodyInSamePeriod {

	public static BodyIndexEntity getCompareBodyInCurPeriod(Context context,
			RoleEntity roleEntity, BodyIndexEntity entity,
			boolean isAutoModel) {

		long currentTimeStamp = entity.getTime();
		int currentTimePeriod = entity.getTrendTimePeriod();
		long[] startTimeAndEndTime = DateUtils.getDayStartTimeAndEndTimeByTimestamp(currentTimeStamp);
		// Only records before the start of the entry's day count. If there is none, the method
		// returns null without querying any averages.
		BodyIndexEntity bodyindexFromSQ = OperationDB_BodyIndex.selectNormalBodyindexBeforeTimestamp(context,
				roleEntity.getRole_id(), startTimeAndEndTime[0]);
		if(bodyindexFromSQ != null){
				long timeStamp = bodyindexFromSQ.getTime();
				long diffDays = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(currentTimeStamp, timeStamp);
				int currentTimeStampConverToYyyyMmdd = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(timeStamp, "yyyyMMdd"));
				// Starts at the found record's day, then steps back one day at a time from the
				// entry's own time and stops once the offset passes 7. A record 2 days back tries
				// offsets 2 through 7, while one already 9 days back is tried alone.
				do{
					BodyIndexEntity avgBodyIndexEntity = OperationDB_BodyIndex.queryContrastAvgBodyIndexForSamePeriod(context,currentTimeStampConverToYyyyMmdd , currentTimePeriod,roleEntity.getRole_id(),isAutoModel);
					if(avgBodyIndexEntity != null){
						// 体脂率保留一位小数
						float body_fat = new BigDecimal(avgBodyIndexEntity.getBody_fat()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
						avgBodyIndexEntity.setBody_fat(body_fat);
						return avgBodyIndexEntity;
					} else {
						diffDays++;
						long currentTimStamp = currentTimeStamp - diffDays * 24 * 60 * 60 * 1000;
						currentTimeStampConverToYyyyMmdd = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(currentTimStamp, "yyyyMMdd"));
					}
				}while(diffDays <= 7);
		}
		return null;
	}
}
