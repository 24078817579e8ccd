/*
 * Decides a warning flag for one body-index measurement, computed once in the constructor unless
 * the entity already stores a flag other than -1. The computation gives 3 when body fat is not
 * positive, and 1 when an earlier measurement of the same role, found by a widening time search,
 * differs in weight by more than 3. In every other case it gives 0. The matched measurement is
 * kept for getComparedBodyIndex, which stays null when a stored flag was used or nothing matched.
 */
package com.elneria.v2.model;

import android.content.Context;

import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.commonlibrary.util.DateUtils;

/**
 * 判断脂肪和体重的波动情况
 * */
public class WeightAndFatWaveModel {

	private final Context mContext;
	private final BodyIndexEntity body;
	private final RoleEntity role;
	
	/**
	 * Set only while the flag is computed, and left null when body fat is not positive.
	 */
	BodyIndexEntity compareBody;

	private final int flag;

	public WeightAndFatWaveModel(Context ctx, RoleEntity role,
			BodyIndexEntity body) {
		this.mContext = ctx;
		this.role = role;
		this.body = body;
		if(body.getAbnormalFlag() == -1) {
			this.flag = getWeightAndFatChangeMoreFlag(mContext, role, body);
		} else {
			this.flag = body.getAbnormalFlag();
		}
	}

	public int getWeightOrFatWaveFlag() {
		return flag;
	}
	
	public BodyIndexEntity getComparedBodyIndex() {
		return compareBody;
	}
	
	/**
	 * 判断当前这一条脂肪数据或者体重数据，相较于同时间段的数据变化的范围大小
	 * **/
	private int getWeightAndFatChangeMoreFlag(Context context,
			RoleEntity role, BodyIndexEntity body) {
		int flag = 0;
		
			//如果脂肪有值，我们才显示出错误提示
			if (body.getBody_fat() > 0) {

				compareBody = getLastFatCompareBodyInCurPeriod(context, role, body.getTime());

				if (compareBody != null) {
				
					// Strictly greater than 3: weights 60.0 and 63.5 differ by 3.5 and give 1,
					// while a difference of exactly 3 keeps 0.
					if (Math.abs(body.getWeight() - compareBody.getWeight()) > 3) {
						flag = 1;
					}
				}
			} else {
				flag = 3;
			}
		return flag;
		
	}
	
	// 跟据当前秤端时间站点，查找上次秤端的时间提供基准数据
	private BodyIndexEntity getLastFatCompareBodyInCurPeriod(Context context, RoleEntity role, long time) {
		// Search order is the hour before the measurement, then a two-hour window at the same
		// clock time on each of the 7 previous days, then each of those 7 whole calendar days; the
		// first non-null result wins.
		BodyIndexEntity retBody = null;
		/* 第一步.取传入时间之前一个小时去找数据 */
		long lastTime = time - 1 * 60 * 60 * 1000;

		retBody = OperationDB_BodyIndex
				.queryContrastAvgBodyIndexByRoleIDOnlyForWave(context, lastTime, time,
						role.getRole_id());

		if (retBody == null) {
			/* 第二步.取传入时间减一天 前后一个小时去查找数据 连续往前7天 */
			long lastDataTime = 0;

			for (int i = 1; i <= 7; ++i) {
				// The product is int arithmetic; at i = 7 it is 604800000, which still fits below
				// the int limit.
				lastDataTime = time - i * 24 * 60 * 60 * 1000;

				long lastBeginTime = lastDataTime - 1 * 60 * 60 * 1000;
				long lastEndTime = lastDataTime + 1 * 60 * 60 * 1000;

				retBody = OperationDB_BodyIndex
						.queryContrastAvgBodyIndexByRoleIDOnlyForWave(context,
								lastBeginTime, lastEndTime, role.getRole_id());
				if (retBody != null) {
					return retBody;
				}
			}

		} else {
			return retBody;
		}
		
		/* 第三步.取传入时间减一天的整天去查找数据 连续往前7天 */
		long lastBeginTime = 0;
		long lastEndTime = 0;

		long [] tempTimes = null;// 开始时间,终止时间

		for (int i = 1; i <= 7; ++i) {
			long lastDataTime = time - i * 24 * 60 * 60 * 1000;

			// Index 0 is the day start and index 1 the day end, which bound the whole-day query.
			tempTimes = DateUtils.getDayStartTimeAndEndTimeByTimestamp(lastDataTime);
			lastBeginTime = tempTimes[0];
			lastEndTime = tempTimes[1];

			retBody = OperationDB_BodyIndex
					.queryContrastAvgBodyIndexByRoleIDOnlyForWave(context,
							lastBeginTime, lastEndTime, role.getRole_id());

			if (retBody != null) {
				return retBody;
			}

		}
		return null;

	}
}
