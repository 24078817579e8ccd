/*
 * Serves step-count trend data for the weekly, monthly and seasonal charts of one role: typeFalg
 * 1, 2 and 3 pick the period kind, and dateFalg picks the period. Every data getter resolves its
 * period object through getLatinChartSportData, which builds it on first request and caches it in
 * a per-kind map, so repeated calls for one period reuse one instance. The first and last period
 * flags come lazily from the pedometer database or preferences, with -1000 meaning not yet found.
 * The constructor preloads week periods 0 to 2 and reads the all-time step maximum used for the
 * Y-axis scale. release empties the caches and drops the context, so no getter should be called
 * after it.
 */
package com.elneria.v2.model;

import android.content.Context;

import com.elneria.v2.db.OperationDB_Sport;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.model.trend.LatinChartSportData;
import com.elneria.v2.model.trend.LatinMonthTrendSportData;
import com.elneria.v2.model.trend.LatinSeasonTrendSportData;
import com.elneria.v2.model.trend.LatinWeekTrendSportData;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.HashMap;

/**
 * 运动趋势Model
 */
public class TrendSportModel {

	/**
	 * Sentinel -1000 means no first pedometer date has been found; the getFirst getters retry the
	 * database lookup while it holds.
	 */
	private int firstWeekFlag = -1000;
	private int firstMonthFlag = -1000;
	private int firstSeasonFlag = -1000;

	/**
	 * One cache per period kind, keyed by dateFalg and filled on demand by getLatinChartSportData.
	 */
	private HashMap<Integer, LatinWeekTrendSportData> weekDatas = new HashMap<Integer, LatinWeekTrendSportData>();
	private HashMap<Integer, LatinMonthTrendSportData> monthDatas = new HashMap<Integer, LatinMonthTrendSportData>();
	private HashMap<Integer, LatinSeasonTrendSportData> seasonDatas = new HashMap<Integer, LatinSeasonTrendSportData>();

	/**
	 * Latest-period flags, also -1000 until a positive last date has been parsed; filled only
	 * through the getLast getters.
	 */
	private int lastWeekFlag = -1000;
	private int lastMonthFlag = -1000;
	private int lastSeasonFlag = -1000;

	private Context mContext;
	private RoleEntity mRole;
	/**
	 * Replaced by a fresh two-element array on every getStepMaxAndMinScaleValue call, even when
	 * that call returns null.
	 */
	public long[] stepMaxAndMinScaleValue;
	/**
	 * Read once at construction; week and month scales use it, while the season scale queries its
	 * own maximum each time.
	 */
	private final int maxStep;

	public TrendSportModel(Context ctx, RoleEntity role) {
		this.mRole = role;
		this.mContext = ctx;
		// Week periods 0, 1 and 2 are built eagerly; any other dateFalg is built on first request.
		LatinWeekTrendSportData weekData = new LatinWeekTrendSportData(0,
				role, ctx);
		weekDatas.put(0, weekData);
		LatinWeekTrendSportData weekData1 = new LatinWeekTrendSportData(1,
				role, ctx);
		weekDatas.put(1, weekData1);
		LatinWeekTrendSportData weekData2 = new LatinWeekTrendSportData(2,
				role, ctx);
		weekDatas.put(2, weekData2);
		// getStepArray and getStepMaxAndMinScaleValue compare against these fields directly, not
		// through the getters; if no pedometer data exists they stay -1000, so any dateFalg such
		// as 0 is greater and both return null.
		initFirstWeekFlagAndFirstMonthFlag();
		
		maxStep = OperationDB_Sport.queryMaxStepInAllPedometerData(mContext, mRole.getRole_id());
		
	}

	private void initFirstWeekFlagAndFirstMonthFlag() {
		// The first date is stored as a yyyyMMdd number and becomes a timestamp through its
		// decimal string before being mapped to week, month and season flags.
		long firstDate = OperationDB_Sport.getFirstPedometerDataTimeByRid(
				mContext, mRole.getRole_id());
		// Zero or less means the role has no pedometer record, leaving all three first flags at
		// -1000.
		if (firstDate > 0) {
			long time = DateUtils.changeFormatTimeToTimeStamp(
					Long.toString(firstDate), "yyyyMMdd");
			firstWeekFlag = DateUtils.getWeekFlagByTimestamp(time);
			firstMonthFlag = DateUtils.getMonthFlagByTimeStamp(time);
			firstSeasonFlag = DateUtils.getSeasonFlagByTimeStamp(time);
		}
	}

	public int getFirstWeekFlag() {
		// Retried on every call while unresolved, so data recorded after construction is picked up
		// later.
		if (firstWeekFlag == -1000) {
			initFirstWeekFlagAndFirstMonthFlag();
		}
		return firstWeekFlag;
	}

	public int getFirstMonthFlag() {
		if (firstMonthFlag == -1000) {
			initFirstWeekFlagAndFirstMonthFlag();
		}
		return firstMonthFlag;
	}

	public int getFirstSeasonFlag() {
		if (firstSeasonFlag == -1000) {
			initFirstWeekFlagAndFirstMonthFlag();
		}
		return firstSeasonFlag;
	}

	public int getLastWeekFlag() {
		if (lastWeekFlag == -1000) {
			initLastWeekFlagAndFirstMonthFlag();
		}
		return lastWeekFlag;
	}

	public int getLastMonthFlag() {
		if (lastMonthFlag == -1000) {
			initLastWeekFlagAndFirstMonthFlag();
		}
		return lastMonthFlag;
	}

	public int getLastSeasonFlag() {
		if (lastSeasonFlag == -1000) {
			initLastWeekFlagAndFirstMonthFlag();
		}
		return lastSeasonFlag;
	}

	/**
	 * The three getLast getters share this one lookup, so a single successful call fills all three
	 * last flags.
	 */
	private void initLastWeekFlagAndFirstMonthFlag() {
		long timeInt;
		// When step counting is closed and the app's current role is its main role, the last date
		// is the latest pedometer record of this model's role; otherwise it is the closed-step
		// time stored in preferences for the app's user.
		if (SharedPreferenceUtils.isClosedStep(mContext)
				&& AppUtil.getApp(mContext).getCurrentRole().getRole_id() == AppUtil
						.getApp(mContext).getMainRole().getRole_id()) {
			timeInt = OperationDB_Sport.getLastPedometerDataTimeByLocalDate(
					mContext, mRole.getRole_id());
		} else {
			timeInt = SharedPreferenceUtils.setAndGetClosedStepTime(mContext,
					true, null, AppUtil.getApp(mContext).getUser_id());
		}
		if (timeInt > 0) {
			long time = DateUtils.changeFormatTimeToTimeStamp(
					Long.toString(timeInt), "yyyyMMdd");
			// Both the raw value and the parsed timestamp must be positive; otherwise the last
			// flags stay -1000 and the next getter call tries again.
			if (time > 0) {
				lastWeekFlag = DateUtils.getWeekFlagByTimestamp(time);
				lastMonthFlag = DateUtils.getMonthFlagByTimeStamp(time);
				lastSeasonFlag = DateUtils.getSeasonFlagByTimeStamp(time);
			}
		}
	}

	/**
	 * 步数Y轴范围设置,最小值为0,最大值为不小于最大步数的2000的倍数(至少2000)
	 * 
	 * @return
	 */
	public long[] getStepMaxAndMinScaleValue(int typeFalg, int dateFalg) {
		long[] ls = null;
		stepMaxAndMinScaleValue = new long[2];
		// Returns null when dateFalg lies past the first period of its kind; an unknown typeFalg
		// skips this check.
		switch (typeFalg) {
		case 1:
			if (dateFalg > firstWeekFlag) {
				return ls;
			}
			break;
		case 2:
			if (dateFalg > firstMonthFlag) {
				return ls;
			}
			break;
		case 3:
			if (dateFalg > firstSeasonFlag) {
				return ls;
			}
			break;
		default:
			break;
		}

		stepMaxAndMinScaleValue[0] = 0;

		int MAX = 0;
		// Any typeFalg other than 1 or 2, including unknown values, uses the season maximum, cast
		// to int.
		if(typeFalg == 1 || typeFalg == 2){
			MAX = maxStep;
		}else{
			MAX = (int)OperationDB_Sport.getPedometerSeasonMax(mContext, mRole.getRole_id());
		}

		// The top is the smallest multiple of 2000 that is at least MAX, with 2000 as the floor:
		// MAX 4500 steps through 2000 and 4000 to 6000, giving {0, 6000}; MAX 4000 stops at 4000;
		// MAX 0 gives {0, 2000}.
		int x = 1;
		int SCALE = 2000;

		long data = SCALE;
		while (data < MAX) {
			x = x + 1;
			data = x * SCALE;
		}
		stepMaxAndMinScaleValue[1] = data;

		ls = stepMaxAndMinScaleValue;

		return ls;
	}

	/**
	 * @param typeFalg
	 *            ，周报，月报，季报的标记
	 * @param dateFalg
	 *            ，具体到某一天的标记
	 * @return 通过typeFalg，直接返回week,month,season类
	 */
	private LatinChartSportData getLatinChartSportData(int typeFalg,
			int dateFalg) {
		// Returns the cached period object, or builds and caches one; any typeFalg other than 1, 2
		// or 3 returns null and caches nothing.
		LatinChartSportData chartData = null;
		switch (typeFalg) {
		case 1:
			if (weekDatas.get(dateFalg) != null) {
				chartData = weekDatas.get(dateFalg);
			} else {
				chartData = new LatinWeekTrendSportData(dateFalg, mRole,
						mContext);
				weekDatas.put(dateFalg, (LatinWeekTrendSportData) chartData);
			}
			break;
		case 2:
			if (monthDatas.get(dateFalg) != null) {
				chartData = monthDatas.get(dateFalg);
			} else {
				chartData = new LatinMonthTrendSportData(dateFalg, mRole,
						mContext);
				monthDatas.put(dateFalg, (LatinMonthTrendSportData) chartData);
			}
			break;
		case 3:
			if (seasonDatas.get(dateFalg) != null) {
				chartData = seasonDatas.get(dateFalg);
			} else {
				chartData = new LatinSeasonTrendSportData(dateFalg, mRole,
						mContext);
				seasonDatas.put(dateFalg, (LatinSeasonTrendSportData) chartData);
			}
			break;
		default:
			break;
		}
		return chartData;
	}

	/**
	 * 步数 long[] 返回载入数据的步数数组
	 */
	public long[] getStepArray(int typeFalg, int dateFalg) {
		// Only this getter and the scale getter guard against periods after the first flag; the
		// other getters go straight to the period object.
		long[] ls = null;
		switch (typeFalg) {
		case 1:
			if (dateFalg > firstWeekFlag) {
				return ls;
			}
			break;
		case 2:
			if (dateFalg > firstMonthFlag) {
				return ls;
			}
			break;
		case 3:
			if (dateFalg > firstSeasonFlag) {
				return ls;
			}
			break;
		default:
			break;
		}

		ls = getLatinChartSportData(typeFalg, dateFalg).getStepArray();
		return ls;
	}

	public String getDatePeriodString(int typeFalg, int dateFalg) {
		return getLatinChartSportData(typeFalg, dateFalg).getDatePeriodString();
	}

	/**
	 * 目标步数数组 long[] 各个x轴对应得的目标步数
	 */
	public long[] getGoalStepArray(int typeFalg, int dateFalg) {
		return getLatinChartSportData(typeFalg, dateFalg).getGoalStepArray();
	}

	/**
	 * long[] 得到各个x所对应的时间
	 */
	public long[] getStepTimeArray(int typeFalg, int dateFalg) {
		return getLatinChartSportData(typeFalg, dateFalg).getTimeArray();
	}

	/**
	 * String[] 得到各个x所对应的时间
	 */
	public String[] getStepTimeStrArray(int typeFalg, int dateFalg) {
		return getLatinChartSportData(typeFalg, dateFalg).getTimeStrArray();
	}

	/**
	 * 得到最大和最小的步数，即峰值
	 */
	public long[] getMaxAndMinStepValue(int typeFalg, int dateFalg) {
		return getLatinChartSportData(typeFalg, dateFalg).getMaxAndMinStep();
	}

	/**
	 * 动动总数 long 总的动动的步骤数目
	 */
	public long getTotalSteps(int typeFalg, int dateFalg) {
		return getLatinChartSportData(typeFalg, dateFalg).getTotalSteps();
	}

	/**
	 * 平均步数 long 平均的步骤数目
	 */
	public long getAverageSteps(int typeFalg, int dateFalg) {
		return getLatinChartSportData(typeFalg, dateFalg).getAvgSteps();
	}

	/**
	 * 运动总时长(计步的总天数) int 总的运动的时长
	 */
	public int getTotalDaysOrWeeks(int typeFalg, int dateFalg) {
		return getLatinChartSportData(typeFalg, dateFalg).getTotalDays();
	}

	/**
	 * 运动总时长(记步的天数)
	 * */
	public int getRealDaysOrWeeks(int typeFalg, int dateFalg) {
		return getLatinChartSportData(typeFalg, dateFalg).getRealTotalDays();
	}

	/**
	 * 运动达标天数 int
	 */
	public int getStandardDaysOrWeeks(int typeFalg, int dateFalg) {
		return getLatinChartSportData(typeFalg, dateFalg).getStandardCount();
	}

	/**
	 * 总步数对应的距离 double
	 */
	public double getTotalDistanceByTotalSteps(int typeFalg, int dateFalg) {
		return getLatinChartSportData(typeFalg, dateFalg).getTotalDistance();
	}

	/**
	 * 总步数对应的卡路里 double
	 */
	public double getTotalCalByTotalSteps(int typeFalg, int dateFalg) {
		return getLatinChartSportData(typeFalg, dateFalg).getTotalExpandCal();
	}

	/**
	 * 平均步数对应的距离 double
	 */
	public double getAvgDistanceByAvgSteps(int typeFalg, int dateFalg) {
		return getLatinChartSportData(typeFalg, dateFalg).getAvgDistance();
	}

	/**
	 * 平均步数对应的卡路里 double
	 */
	public double getAvgCalByAvgSteps(int typeFalg, int dateFalg) {
		return getLatinChartSportData(typeFalg, dateFalg).getAvgExpandCal();
	}

	/*
	 * 获取季报中每周运动达标情况，非季报返回null
	 */
	public int[][] getWeekSportDetailsForSeason(int typeFalg,
			int dateFalg) {
		// Season reports alone carry per-week details, so other kinds return null without building
		// a period object.
		if (3 == typeFalg) {
			return getLatinChartSportData(typeFalg, dateFalg)
					.getWeekDetailsForSeason();
		}
		return null;
	}

	/*
	 * 获取季报中每周的日期字符串，非季报返回null
	 */
	public String[] getDatePeriodStrForSeason(
			int typeFalg, int dateFalg) {
		if (3 == typeFalg) {
			return getLatinChartSportData(typeFalg, dateFalg)
					.getWeekPeriodStrForSeason();
		}
		return null;
	}

	/**
	 * 将从数据库中获取到的运动数组以及相应的时间数组，对应起来，创建类初始化
	 * **/
	public StepEntity[] getStepEntities(int typeFalg,
			int dateFalg) {
		// Entity count follows the step array; the time and goal arrays are indexed under the
		// guard below, but the season arrays are indexed before it and so need at least as many
		// entries as the step array.
		long[] timeArr = getStepTimeArray(typeFalg, dateFalg);
		long[] goalSteps = getGoalStepArray(typeFalg, dateFalg);
		long[] curSteps = getStepArray(typeFalg, dateFalg);
		StepEntity[] entities = new StepEntity[curSteps.length];

		String[] seasonTime = getDatePeriodStrForSeason(typeFalg,
				dateFalg);
		int[][] arr = getWeekSportDetailsForSeason(typeFalg, dateFalg);

		for (int i = 0; i < curSteps.length; i++) {
			int[] array = null;
			if (arr != null) {
				array = arr[i];
			}
			String time = null;
			if (seasonTime != null) {
				time = seasonTime[i];
			}

			// A slot whose index exceeds the time or goal array stays null in the returned array.
			if (i < entities.length && i < timeArr.length && i < curSteps.length && i < goalSteps.length) {
				entities[i] = new StepEntity(timeArr[i], (int) curSteps[i],
						(int) goalSteps[i], array, time);
			}
		}
		
		
		return entities;

	}
	
	/**
	 * Counts the pedometer rows stored for this model's role, straight from the database without
	 * using the caches.
	 */
	public int getPedometerCount() {
		return OperationDB_Sport.getCount(mContext, mRole.getRole_id());
	}

	/**
	 * 将时间戳转化为类似于 10月12日的时间格式
	 * */
	public String getAtTime(long timeStamp) {
		// Dates in the current calendar year omit the year, for example 10月12日; dates in other
		// years use the 年 form with the year in front.
		String curYear = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy");
		String year = DateUtils.changeTimeStampToFormatTime(timeStamp, "yyyy");
		if(year.equals(curYear))
			return DateUtils.changeTimeStampToFormatTime(timeStamp, "MM月dd日");
		else
			return DateUtils.changeTimeStampToFormatTime(timeStamp, "yyyy年MM月dd日");
	}
	
	/**
	 * Sets the maps to null after clearing them, so getters that reach getLatinChartSportData
	 * can't run after this.
	 */
	public void release() {
		mRole = null;
		mContext = null;
		if (weekDatas != null)
			weekDatas.clear();
		weekDatas = null;
		if (monthDatas != null)
			monthDatas.clear();
		monthDatas = null;
		if (seasonDatas != null)
			seasonDatas.clear();
		seasonDatas = null;
	}
	
}
