package com.elneria.model.trend;

import android.annotation.SuppressLint;
import android.content.Context;

import com.elneria.app.ElneriaApplication;
import com.elneria.db.OperationDB_BodyIndexNew;
import com.elneria.db.OperationDB_BodyMeasure;
import com.elneria.db.OperationDB_Sport;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.dynamic.TrendPedometerEntiy;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TrendModelBase {
	private final Context mContext;
	private final ElneriaApplication app;
	private long defaultStartTime;
	/**
	 * -1 means no default period has been found yet. The data and analysis methods return null
	 * while it holds.
	 */
	private int timePeriod = -1;
	/**
	 * Holds the period rows of the latest lookup, sorted by time_period ascending. It is null
	 * after releaseResurce.
	 */
	private ArrayList<DaysCount> listDay_default = null;
	public static final String DAYS = "days";
	public static final String WEEK = "week";
	/**
	 * The value is used as given. It is matched against typeName in getMaxAndMinValue and passed
	 * on to the sport query.
	 */
	public static final String MONTH = "moth";
	public static final String BODYWEIGHT = "weight";
	public static final String BODYMUSCLE = "muscle_race";
	public static final String BODYFAT = "body_fat";/* 体脂 */
	public static final String BODYSTEP = "step";
	public static final String MEASURE_CHEST = "chest_measure";/* 胸围 */
	public static final String MEASURE_RUMP = "rump_measure";/* 臀围 */
	public static final String MEASURE_WAIST = "waist_measure";/* 腰围 */
	public static final String MEASURE_THIGH = "thigh_measure";/* 大腿围 */
	public static final String ASC = "asc";
	public static final String DESC = "desc";
	/** 默认多长时间 */
	public static final int DEFAULTDAYS = 7;
	public static final int FLAG_STEP_DAY = 0;
	public static final int FLAG_STEP_WEEK = 1;
	public static final int FLAG_STEP_MONTH = 2;
	/** 求平均值周期 */
	public static final int AVGDAYS = 6;

	public TrendModelBase(Context mContext, long role_id) {
		this.mContext = mContext;
		app = AppUtil.getApp(mContext);
	}

	public long getDefaultStartTime() {
		return defaultStartTime;
	}

	public void setDefaultStartTime(long defaultStartTime) {
		this.defaultStartTime = defaultStartTime;
	}

	public int getTimePeriod() {
		return timePeriod;
	}

	/**
	 * After this, getDefaultTimePeriod() returns null until the next lookup.
	 */
	public void releaseResurce() {
		listDay_default = null;
	}

	/**
	 * 取统计次数最多的周期作为默认周期
	 */
	protected int getDefaultTimePeriod(long role_id, String typName) {
		// Dates are passed as yyyyMMdd numbers, e.g. 20150625. The list from the query is sorted
		// directly, so the query has to return a list, even an empty one.
		listDay_default = OperationDB_BodyIndexNew.selectCountFromBodyIndex_listDefault(mContext, role_id,
				Long.parseLong(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd")),
				typName);
		Collections.sort(listDay_default, GOODS_BY_INDATE);

		// With no rows, timePeriod and defaultStartTime keep their earlier values, and timePeriod
		// stays -1 if nothing has been found yet.
		if (listDay_default.size() > 0) {
			timePeriod = listDay_default.get(0).getTime_period();
			setDefaultStartTime(listDay_default.get(0).getStartTime());
		}
		// Left sorted by time_period ascending for getDefaultTimePeriod().
		Collections.sort(listDay_default, GOODS_BY_DayCountEASC);
		return timePeriod;
	}

	/**
	 * 取统计次数最多的周期作为默认周期-分析
	 */
	protected int getDefaultTimePeriodAnalysis(long role_id, String typName) {
		listDay_default = OperationDB_BodyIndexNew.selectCountFromBodyIndex_listDefaultAnalysis(mContext, role_id,
				Long.parseLong(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd")),
				typName);
		Collections.sort(listDay_default, GOODS_BY_INDATE);

		if (listDay_default.size() > 0) {
			timePeriod = listDay_default.get(0).getTime_period();
			setDefaultStartTime(listDay_default.get(0).getStartTime());
		}
		Collections.sort(listDay_default, GOODS_BY_DayCountEASC);
		return timePeriod;
	}

	/**
	 * 按统计周期升序排序
	 * 
	 * @return the listDay_default
	 */
	protected ArrayList<DaysCount> getDefaultTimePeriod() {
		return listDay_default;
	}

	/**
	 * 在给定的区间 求出区间周期
	 */
	protected int getDefaultTimePeriodByStartTime(long role_id, long startTime, long endTime) {
		listDay_default = OperationDB_BodyIndexNew.selectCountFromBodyIndex_list(mContext, role_id, startTime,
				endTime);
		Collections.sort(listDay_default, GOODS_BY_INDATE);

		if (listDay_default.size() > 0) {
			timePeriod = listDay_default.get(0).getTime_period();
			setDefaultStartTime(listDay_default.get(0).getStartTime());
		}
		Collections.sort(listDay_default, GOODS_BY_DayCountEASC);
		return timePeriod;
	}
	
	/**
	 * 在给定的区间 求出区间周期 Dashboard-趋势默认周期
	 */
	protected void getDefaultTimePeriodByStartTimeTrend(long role_id, long startTime, long endTime) {
		listDay_default = OperationDB_BodyIndexNew.selectCountFromBodyIndex_listTrend(mContext, role_id, startTime,
				endTime);
		Collections.sort(listDay_default, GOODS_BY_INDATE);

		if (listDay_default.size() > 0) {
			timePeriod = listDay_default.get(0).getTime_period();
			setDefaultStartTime(listDay_default.get(0).getStartTime());
		}
		Collections.sort(listDay_default, GOODS_BY_DayCountEASC);
	}

	/**
	 * 取默认周期的开始时间到今天 根据体重/体脂/肌肉 取和默认时间周期平均值
	 */
	protected List<TrendValue> getWeightData(long role_id, String bodyType,String DescOrAsc) {
		// Returns null until one of the default period lookups has found data.
		if (timePeriod == -1) {
			return null;
		}
		List<TrendValue> list = OperationDB_BodyIndexNew.selectPeriodAvgFromBodyIndex(mContext, role_id,
				defaultStartTime,
				Long.parseLong(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd")),
				bodyType, timePeriod, DescOrAsc);
		return list;
	}

	/*** 取默认周期的开始时间到今天 根据体重/体脂/肌肉 取和默认时间周期平均值 */
	protected TrendEntity getWeightDataHasMinOrMaxDefault(long role_id, String bodyType,String DescOrAsc) {
		if (timePeriod == -1) {
			return null;
		}
		long endTime = Long.parseLong(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
		List<TrendValue> list = OperationDB_BodyIndexNew.selectPeriodAvgFromBodyIndex(mContext, role_id,
				defaultStartTime, endTime, bodyType, timePeriod,DescOrAsc);
		return getTrendEntity(list, defaultStartTime, endTime,DescOrAsc);
	}

	/***
	 * 在区间里面按默认周期来取数据
	 */
	protected List<TrendValue> getBodyTypeData_ByDefultPeriodType(long role_id, long startTime, long endTime,
			String bodyType,String DescOrAsc) {
		// Also overwrites timePeriod, defaultStartTime and listDay_default as a side effect.
		int periodType = getDefaultTimePeriodByStartTime(role_id, startTime, endTime);
		List<TrendValue> list = OperationDB_BodyIndexNew.selectPeriodAvgFromBodyIndex(mContext, role_id, startTime,
				endTime, bodyType, periodType,DescOrAsc);

		return list;
	}

	/***
	 * 在区间里面按默认周期来取数据
	 */
	protected TrendEntity getBodyTypeData_ByDefultPeriodTypeHasMaxValueAndMinValue(long role_id, long startTime,
			long endTime, String bodyType,String DescOrAsc) {
		int periodType = getDefaultTimePeriodByStartTime(role_id, startTime, endTime);
		List<TrendValue> list = OperationDB_BodyIndexNew.selectPeriodAvgFromBodyIndex(mContext, role_id, startTime,
				endTime, bodyType, periodType,DescOrAsc);
		return getTrendEntity(list, startTime, endTime,DescOrAsc);
	}

	/***
	 * 指定时间和周期取数据
	 */
	protected TrendEntity getBodyTypeData_ByPeriodTypeHasMaxValueAndMinValue(long role_id, long startTime,
			long endTime,int periodType, String bodyType,String DescOrAsc) {
		List<TrendValue> list = OperationDB_BodyIndexNew.selectPeriodAvgFromBodyIndex(mContext, role_id, startTime,
				endTime, bodyType, periodType,DescOrAsc);
		return getTrendEntity(list, startTime, endTime,DescOrAsc);
	}

	/***
	 * 找到默认7天数据的开始时间
	 */
	protected int getTrendDefaultTimeStart(long role_id, String typeName) {
		// Only defaultStartTime changes here. The returned timePeriod is whatever an earlier
		// lookup left.
		defaultStartTime = OperationDB_BodyIndexNew.selectLocal_time_indexFromBodyIndex(mContext, role_id,
				Long.parseLong(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd")), typeName,
				DEFAULTDAYS);
		return timePeriod;
	}

	/** 取指定区间内按天的平均值 */
	protected List<TrendValue> getWeightData(long role_id, long startTime, long endTime, String bodyType,String DescOrAsc) {
		List<TrendValue> list = OperationDB_BodyIndexNew.selectDaysAvgFromBodyIndex(mContext, role_id, startTime,
				endTime, bodyType, DescOrAsc);
		return list;
	}

	/***
	 * 趋势默认数据 按天的平均值
	 */
	protected TrendEntity getTrendDefaultData(long role_id, String BodyType,String DescOrAsc) {
		// Called for its side effect of setting defaultStartTime.
		getDefaultTimePeriod(role_id, BodyType);
		// defaultStartTime is only updated when the lookup returns rows, so after an empty lookup
		// an earlier value is used.
		if (defaultStartTime == -1) {
			return null;
		}
		long endTime = Long.parseLong(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
		List<TrendValue> list = OperationDB_BodyIndexNew.selectDaysAvgFromBodyIndex(mContext, role_id, defaultStartTime,
				endTime, BodyType, DescOrAsc);
		return getTrendEntity(list, defaultStartTime, endTime,DescOrAsc);
	}

	/** 趋势默认数据 按指定周期的平均值 */
	protected TrendEntity getTrendDefaultData(long role_id, String BodyType, int periodType,String DescOrAsc) {
		getDefaultTimePeriod(role_id, BodyType);
		if (defaultStartTime == -1) {
			return null;
		}
		long endTime = Long.parseLong(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
		List<TrendValue> list = OperationDB_BodyIndexNew.selectPeriodAvgFromBodyIndex(mContext, role_id, defaultStartTime,
				endTime, BodyType, periodType,DescOrAsc);
		return getTrendEntity(list, defaultStartTime, endTime,DescOrAsc);
	}

	/** 取指定开始结束时间 按天/周/月的平均值 */
	private TrendEntity getBodyTypeData(long role_id, long startTime, long endTime, String bodyType,int periodType,
			String DescOrAsc) {
		List<TrendValue> list = null;
		// AVGDAYS - 1, which is 5, selects per-day averages. AVGDAYS, which is 6, selects the
		// period most common in the range. Any other value is passed through as the period.
		if (periodType == AVGDAYS - 1) {
			list = OperationDB_BodyIndexNew
					.selectDaysAvgFromBodyIndex(mContext, role_id, startTime, endTime, bodyType,DescOrAsc);

		} else if (periodType == AVGDAYS) {// 按区间内的默认周期取平均值
			int defaultTimePeriodByStartTime = getDefaultTimePeriodByStartTime(role_id, startTime, endTime);
			list = OperationDB_BodyIndexNew.selectPeriodAvgFromBodyIndex(mContext, role_id, startTime, endTime,
					bodyType, defaultTimePeriodByStartTime,DescOrAsc);
		} else {
			list = OperationDB_BodyIndexNew.selectPeriodAvgFromBodyIndex(mContext, role_id, startTime, endTime,
					bodyType, periodType,DescOrAsc);
		}
		return getTrendEntity(list, startTime, endTime,DescOrAsc);
	}

	/***
	 * 取天数平均值
	 */
	protected TrendEntity getBodyTypeData_avgDays(long role_id, long startTime, long endTime, String bodyType,String DescOrAsc) {
		getDefaultTimePeriodByStartTimeTrend(role_id, startTime, endTime);
		List<TrendValue> list = OperationDB_BodyIndexNew.selectDaysAvgFromBodyIndex(mContext, role_id, startTime,
				endTime, bodyType,DescOrAsc);
		return getTrendEntity(list, startTime, endTime,DescOrAsc);
	}

	/** 分页显示数据时间周期转换 */
	protected TrendEntity getBodyTypeData_ByPeriodType(long role_id, long startTime, long endTime, String bodyType,
			int periodType,String DescOrAsc) {// day week moth
		// Run for its side effects on timePeriod, defaultStartTime and listDay_default. The query
		// below uses the periodType passed in, not the one found here.
		getDefaultTimePeriodByStartTimeTrend(role_id, startTime, endTime);
		List<TrendValue> list = null;
		if (periodType == AVGDAYS - 1) {
			list = OperationDB_BodyIndexNew
					.selectDaysAvgFromBodyIndex(mContext, role_id, startTime, endTime, bodyType,DescOrAsc);

		} else {
			list = OperationDB_BodyIndexNew.selectPeriodAvgFromBodyIndex(mContext, role_id, startTime, endTime,
					bodyType, periodType,DescOrAsc);
		}
		return getTrendEntity(list, startTime, endTime,DescOrAsc);
	}

	/** 把时间区间和数据设置到实体对象中，没有数据时返回null */
	private TrendEntity getTrendEntity(List<TrendValue> list, long startTime, long endTime,String descOrAsc) {
		TrendEntity entity = new TrendEntity();
		entity.setStartTime(startTime);
		entity.setEndTime(endTime);
		// An empty or null list yields null rather than an entity with no data.
		if (list != null && list.size() > 0) {
			entity.setTredData(list);
		} else {
			entity = null;
		}

		return entity;
	}

	/** 根据相应的测量部位 取出测量数据 */
	protected TrendEntity getMeasurData_ByType(long role_id, long startTime, long endTime, String typeName,String descOrAsc) {
		List<TrendValue> list = OperationDB_BodyMeasure.getMeasurData(mContext, role_id, startTime, endTime, typeName,descOrAsc);
		return getTrendEntity(list, startTime, endTime,descOrAsc);

	}

	/** 根据对应的相应大分类 如 体围 去出对应部位的默认周期天数 */
	protected TrendEntity getMeasurDataDefult(long role_id, String typeName,String descOrAsc) {
		long endTime = Long.parseLong(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
		// The start is the time index found by the measure query for DEFAULTDAYS, which is 7,
		// before today.
		long startTime = OperationDB_BodyMeasure.selectLocal_time_indexFromBodyMeasure(mContext, role_id, endTime,
				typeName, DEFAULTDAYS);
		List<TrendValue> list = OperationDB_BodyMeasure.getMeasurDefualtData(mContext, role_id, startTime, endTime,
				typeName,descOrAsc);
		return getTrendEntity(list, startTime, endTime,descOrAsc);
	}

	/**
	 * 根据用户选择的条目 ，查询对应的数据
	 * 
	 * @param role_id
	 * @param endTime
	 * @param typeName
	 *            bodyIndex 或者 measureData 的条目
	 */
	public static List<DateEntity> selectDays(Context context, long role_id, long endTime, String typeName,
			String DescOrAsc, String type) {
		List<DateEntity> list = null;
		if (typeName.equals(BODYWEIGHT) || typeName.equals(BODYFAT) || typeName.equals(BODYMUSCLE)) {
			// For "analyze", the history starts at the day the user's unit change was recorded, if
			// that timestamp is positive. Otherwise it starts from 0, meaning all records.
			if (type.equals("analyze")) {
				// 分析带单位跳转过来的 重新取得获得时间为分界线，1:获取时间点之后的趋势，带单位的历史数据
				ElneriaApplication app = AppUtil.getApp(context);
				if (app != null && app.getCurrentUser() != null && app.getCurrentUser().getNoLatinTohasLatinTimeStamp() > 0) {

					long startTime2 = Long.parseLong(DateUtils.changeTimeStampToFormatTime(app.getCurrentUser()
							.getNoLatinTohasLatinTimeStamp(), "yyyyMMdd"));
					list = OperationDB_BodyIndexNew.selectDaysFromBodyIndx(context, role_id, startTime2, endTime,
							typeName, DescOrAsc);
				} else {
					list = OperationDB_BodyIndexNew.selectDaysFromBodyIndx(context, role_id, 0, endTime, typeName,
							DescOrAsc);
				}
			} else {
				list = OperationDB_BodyIndexNew.selectDaysFromBodyIndx(context, role_id, 0, endTime, typeName,
						DescOrAsc);

			}

		} else if (typeName.equals(MEASURE_CHEST) || typeName.equals(MEASURE_WAIST) || typeName.equals(MEASURE_RUMP)
				|| typeName.equals(MEASURE_THIGH)) {
			list = OperationDB_BodyMeasure.selectDaysFromBodyMeasure(context, role_id, endTime, typeName, DescOrAsc);
		} else if (typeName.equals(BODYSTEP)) {
		}
		// Callers get null rather than an empty list.
		if (list == null || list.size() <= 0) {
			list = null;
		}
		return list;
	}

	/**
	 * 分析 判断时间是否满足分析数据条件
	 * 
	 * @param context
	 * @param role_id
	 * @param startTime
	 * @param endTime
	 * @param typName
	 *            条目
	 * @param minTime
	 *            旧的时间边界
	 * @param maxTime
	 *            新的时间边界
	 */
	public static AnalyzeEntity isHasAnalysisData(Context context, long role_id, long startTime, long endTime,
			String typName, long minTime, long maxTime) {
		// Rows are periods in the range with their counts. After this sort, element 0 is the
		// period with the most records.
		List<DaysCount> listDay_default = OperationDB_BodyIndexNew.selectCountFromBodyIndex_listAnaly(context, role_id,
				startTime, endTime);

		Collections.sort(listDay_default, GOODS_BY_INDATE);
		boolean flag;
		AnalyzeEntity entity = new AnalyzeEntity();

		if (listDay_default != null && listDay_default.size() > 0) {
			// At least two records in the top period are needed for an analysis. Otherwise the
			// code looks for the range that would be extended toward the nearest data outside it.
			if (listDay_default.get(0).getCount() >= 2) {

				flag = true;
			} else {
				flag = false;
			}
			entity.setHasData(flag);
			ElneriaLog.i("sqlit", "flag==" + flag);
			if (!flag) {
				// 根据LocalDate排序找到前后区间天数
				Collections.sort(listDay_default, GOODS_BY_DayCount_localDateEASC);
				// 1:求在现有区间之前离得最近的数据
				DaysCount selectDataByTimeFromBodyIndexOld = OperationDB_BodyIndexNew
						.selectDataByTimeFromBodyIndexOld(context, role_id, minTime,
								listDay_default.get(0).getLocalDate(), listDay_default.get(0).getTime_period(), "desc");

				// 2:求在现有区间之后离得最近的数据
				DaysCount selectDataByTimeFromBodyIndexNew = OperationDB_BodyIndexNew
						.selectDataByTimeFromBodyIndexNew(context, role_id, maxTime,
								listDay_default.get(listDay_default.size() - 1).getLocalDate(), listDay_default
										.get(listDay_default.size() - 1).getTime_period(), "asc");
				// -1 marks "no row found on that side". Otherwise these hold the gap from the
				// range edge to the nearest older or newer row.
				long oldtime = -1;
				long newtime = -1;

				long[] range = new long[2];
				if (selectDataByTimeFromBodyIndexOld != null) {

					oldtime = DateUtils.getDateStringToLong("yyyyMMdd", startTime + "")
							- selectDataByTimeFromBodyIndexOld.getLocalDate();
				}
				if (selectDataByTimeFromBodyIndexNew != null) {

					newtime = selectDataByTimeFromBodyIndexNew.getLocalDate()
							- DateUtils.getDateStringToLong("yyyyMMdd", endTime + "");
				}
				if (oldtime != -1 && newtime != -1) {
					// The range grows toward the nearer side, and on a tie it grows toward the
					// newer side. The new edge is turned back from a timestamp into a yyyyMMdd
					// number.
					if (oldtime < newtime) {

						range[0] = Long.parseLong(DateUtils.changeTimeStampToFormatTime(
								selectDataByTimeFromBodyIndexOld.getLocalDate(), "yyyyMMdd"));
						range[1] = endTime;
					} else {
						range[0] = startTime;

						range[1] = Long.parseLong(DateUtils.changeTimeStampToFormatTime(
								selectDataByTimeFromBodyIndexNew.getLocalDate(), "yyyyMMdd"));
					}
				} else if (oldtime == -1 && newtime != -1) {

					range[0] = startTime;

					range[1] = Long.parseLong(DateUtils.changeTimeStampToFormatTime(
							selectDataByTimeFromBodyIndexNew.getLocalDate(), "yyyyMMdd"));
				} else if (newtime == -1 && oldtime != -1) {

					range[0] = Long.parseLong(DateUtils.changeTimeStampToFormatTime(
							selectDataByTimeFromBodyIndexOld.getLocalDate(), "yyyyMMdd"));
					range[1] = endTime;
				} else {
					// With no data on either side, the range is null while hasData stays false.
					range = null;
				}

				entity.setStartTimeAndEndTime(range);
			}
		} else {

			entity.setHasData(false);
		}
		return entity;
	}

	/*** 按次数降序排序 */
	public static final Comparator<DaysCount> GOODS_BY_INDATE = new Comparator<DaysCount>() {
		@Override
		public int compare(DaysCount o1, DaysCount o2) {
			int compare = -1;
			try {
				if (o1.getCount() > o2.getCount()) {
					compare = -1;
				} else if (o1.getCount() < o2.getCount()) {
					compare = 1;
				} else {
					if (o1.getSortingIndex() <= o2.getSortingIndex()) {
						compare = 1;
					} else {
						compare = -1;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return compare;
		}
	};
	/*** 按日期升序排序 */
	private static final Comparator<DaysCount> GOODS_BY_DayCount_localDateEASC = new Comparator<DaysCount>() {
		@Override
		public int compare(DaysCount o1, DaysCount o2) {
			int compare = -1;
			try {

				if (o1.getLocalDate() < o2.getLocalDate()) {
					compare = -1;

				} else {

					compare = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return compare;
		}
	};

	/*** 按统计时间周期进行排序 */
	private static final Comparator<DaysCount> GOODS_BY_DayCountEASC = new Comparator<DaysCount>() {
		@Override
		public int compare(DaysCount o1, DaysCount o2) {
			int compare = -1;
			try {

				if (o1.getTime_period() < o2.getTime_period()) {

					compare = -1;

				} else {

					compare = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return compare;
		}
	};

	/**
	 * Logs query and sorting times over fixed date ranges for the current role.
	 */
	public void List() {
		Long time = System.currentTimeMillis();
		List<TrendValue> list = OperationDB_BodyIndexNew.selectDaysAvgFromBodyIndex(mContext, app.getCurrentRole()
				.getRole_id(), 20130506L, 20150625L, TrendModelBase.BODYWEIGHT,DESC);
		// After the ascending sort, element 0 holds the minimum value. The following descending
		// sort puts the maximum at element 0.
		Collections.sort(list, GOODS_BY_INDATEASC);
		float min = list.get(0).getValue();
		Collections.sort(list, GOODS_BY_INDATE_DESC);
		ElneriaLog.i("sqlit", "遍历list找出最大值需要的时间 ==" + (System.currentTimeMillis() - time) + "---条数="
				+ list.size() + "--最大值==" + list.get(0).getValue() + " --最小值==" + min);

		Long time2 = System.currentTimeMillis();
		List<BodyIndexEntity> bodyIndexList = OperationDB_BodyIndexNew.selectBodyindexByLocalId(mContext, app
				.getCurrentRole().getRole_id(), 20130506L, 20150625L, 1);
		ArrayList<BodyIndexEntity> avgList = new ArrayList<BodyIndexEntity>();
		ArrayList<BodyIndexEntity> group = new ArrayList<BodyIndexEntity>();
		group.add(bodyIndexList.get(0));
		// Groups neighbouring rows with the same local time index and averages each group, so the
		// rows must arrive ordered by that index.
		for (int i = 1; i < bodyIndexList.size(); i++) {
			if (bodyIndexList.get(i).getLocalTimeIndex() == group.get(0).getLocalTimeIndex()) {
				group.add(bodyIndexList.get(i));
			} else {
				BodyIndexEntity body = BodyIndexEntity.getAvgValueByArrayList(group);
				avgList.add(body);
				group.clear();
				group.add(bodyIndexList.get(i));

			}

		}

		TrendEntity entiy = getMeasurDataDefult(app.getCurrentRole().getRole_id(), TrendModelBase.MEASURE_CHEST,DESC);
		if (entiy != null) {
			ElneriaLog.i("sqlit", "查询数据库默认体围count=" + entiy.getTredData().size() + "--最大值=="
					+ entiy.getMaxTrend().getValue() + "---最小值==" + entiy.getMinTrend().getValue());
		}
		entiy = getMeasurData_ByType(app.getCurrentRole().getRole_id(), 20150325L, 20150421L,
				TrendModelBase.MEASURE_CHEST,DESC);
		if (entiy != null) {
			ElneriaLog.i("sqlit", "查询数据库3天体围count=" + entiy.getTredData().size() + "--最大值=="
					+ entiy.getMaxTrend().getValue() + "---最小值==" + entiy.getMinTrend().getValue());
		}

		// The last group is only averaged here, after the loop.
		if (group.size() > 0) {
			BodyIndexEntity body = BodyIndexEntity.getAvgValueByArrayList(group);
			avgList.add(body);

		}
		// Orders by body fat ascending, so element 0 has the lowest.
		Collections.sort(avgList, GOODS_BY_INDAT2);
		ElneriaLog.i("sqlit", "查询数据库找出最大值需要的时间 ==" + (System.currentTimeMillis() - time2) + "--count=="
				+ avgList.size() + "---最小值=" + avgList.get(0).getBody_fat());

	}

	private final Comparator<BodyIndexEntity> GOODS_BY_INDAT2 = new Comparator<BodyIndexEntity>() {

		@Override
		public int compare(BodyIndexEntity o1, BodyIndexEntity o2) {

			int compare = -1;
			try {

				if (o1.getBody_fat() < o2.getBody_fat()) {
					compare = -1;

				} else {
					compare = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return compare;

		}
	};

	/*** 按数值降序排序 */
	private final Comparator<TrendValue> GOODS_BY_INDATE_DESC = new Comparator<TrendValue>() {
		@Override
		public int compare(TrendValue o1, TrendValue o2) {
			int compare = -1;
			try {

				if (o1.getValue() > o2.getValue()) {
					compare = -1;

				} else {
					compare = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return compare;
		}
	};

	private final Comparator<TrendValue> GOODS_BY_INDATEASC = new Comparator<TrendValue>() {
		@Override
		public int compare(TrendValue o1, TrendValue o2) {
			int compare = -1;
			try {

				if (o1.getValue() < o2.getValue()) {
					compare = -1;

				} else {
					compare = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return compare;
		}
	};

	private final Comparator<BodyIndexEntity> Analysis_DESC_WEIGHT = new Comparator<BodyIndexEntity>() {
		@Override
		public int compare(BodyIndexEntity o1, BodyIndexEntity o2) {
			int compare = -1;
			try {

				if (o1.getWeight() > o2.getWeight()) {
					compare = -1;

				} else if (o1.getWeight() < o2.getWeight()) {
					compare = 1;
				} else {
					compare = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return compare;
		}
	};

	/**
	 * The operands are swapped, so a larger body fat sorts first.
	 */
	private final Comparator<BodyIndexEntity> Analysis_DESC_FAT = new Comparator<BodyIndexEntity>() {
		@SuppressLint("UseValueOf")
		@Override
		public int compare(BodyIndexEntity o1, BodyIndexEntity o2) {
			int compare = -1;
			try {
				Float o1Fat = new Float(o2.getBody_fat());
				Float o2Fat = new Float(o1.getBody_fat());
				compare = o1Fat.compareTo(o2Fat);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return compare;
		}
	};

	private final Comparator<PedometerDataEntity> Analysis_asc_spot = new Comparator<PedometerDataEntity>() {

		@SuppressLint("UseValueOf")
		@Override
		public int compare(PedometerDataEntity o1, PedometerDataEntity o2) {
			int compare = -1;
			try {
				Integer o1o = new Integer(o1.getTotal_step());
				Integer o2o = new Integer(o2.getTotal_step());

				compare = o1o.compareTo(o2o);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return compare;
		}

	};
	private final Comparator<PedometerDataEntity> Analysis_asc_spot_localdate = new Comparator<PedometerDataEntity>() {
		@SuppressLint("UseValueOf")
		@Override
		public int compare(PedometerDataEntity o1, PedometerDataEntity o2) {
			int compare = -1;
			try {
				Long o1o = new Long(o1.getLocal_date());
				Long o2o = new Long(o2.getLocal_date());

				compare = o1o.compareTo(o2o);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return compare;
		}
	};

	private final Comparator<TrendValue> Analysis_DESC_location_date = new Comparator<TrendValue>() {
		@Override
		public int compare(TrendValue o1, TrendValue o2) {
			int compare = -1;
			try {

				if (o1.getLocal_time_index() > o2.getLocal_time_index()) {
					compare = -1;

				} else {
					compare = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return compare;
		}
	};
	private final Comparator<TrendValue> Analysis_ASC_location_date = new Comparator<TrendValue>() {
		@Override
		public int compare(TrendValue o1, TrendValue o2) {
			int compare = -1;
			try {

				if (o1.getLocal_time_index() < o2.getLocal_time_index()) {
					compare = -1;

				} else {
					compare = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return compare;
		}
	};

	/**
	 * Sorts newest first. Equal indexes compare as 0.
	 */
	private final Comparator<BodyIndexEntity> Analysis_DESC_BodyIndexDate = new Comparator<BodyIndexEntity>() {
		@Override
		public int compare(BodyIndexEntity o1, BodyIndexEntity o2) {
			int compare = -1;
			try {

				if (o1.getLocalTimeIndex() < o2.getLocalTimeIndex()) {

					compare = 1;

				} else if (o1.getLocalTimeIndex() > o2.getLocalTimeIndex()) {
					compare = -1;
				} else {
					compare = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return compare;
		}
	};

	/**
	 * 计算这次分析和上次分析的数据结果 默认周期
	 * 
	 * @param role_id
	 * @param DescOrAsc
	 */
	protected TrendAnalysisEntity getDataAnalysFromBodyIndexDefult(long role_id, String DescOrAsc) {
		// 取上次的时间 设置成从上次判断没有单位的分析 到今天的日期

		if (timePeriod == -1) {
			return null;
		}

		List<BodyIndexEntity> list;
		long starttime;
		// When a unit change timestamp exists, the later of it and the default start is used, both
		// for the query and for the start stored on the result.
		if (app != null && app.getCurrentUser() != null && app.getCurrentUser().getNoLatinTohasLatinTimeStamp() > 0) {

			long startTime2 = Long.parseLong(DateUtils.changeTimeStampToFormatTime(app.getCurrentUser()
					.getNoLatinTohasLatinTimeStamp(), "yyyyMMdd"));
			list = OperationDB_BodyIndexNew.selectAnalysisData(mContext, role_id, Math.max(defaultStartTime,
					startTime2), Long.parseLong(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),
					"yyyyMMdd")), timePeriod, DescOrAsc);
			starttime = Math.max(defaultStartTime,startTime2);
		} else {
			starttime= defaultStartTime;
			list = OperationDB_BodyIndexNew.selectAnalysisData(mContext, role_id, defaultStartTime, Long
					.parseLong(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd")),
					timePeriod, DescOrAsc);

		}

		// At least two rows are needed to compare a first and a last record.
		return (list != null && list.size() > 1) ? getTrendAnalysis(list, starttime, Long.parseLong(
				DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"))) : null;
	}

	/** 计算这次分析和上次分析的数据结果 */
	protected TrendAnalysisEntity getDataAnalysisFromBodyIndexByDate(long role_id, long startTime, long endTime,String DescOrAsc) {
		int periodType = getDefaultTimePeriodByStartTime(role_id, startTime, endTime);
		List<BodyIndexEntity> list;

		ElneriaApplication app = AppUtil.getApp(mContext);
		if (app != null && app.getCurrentUser() != null && app.getCurrentUser().getNoLatinTohasLatinTimeStamp() > 0) {

			long startTime2 = Long.parseLong(DateUtils.changeTimeStampToFormatTime(app.getCurrentUser()
					.getNoLatinTohasLatinTimeStamp(), "yyyyMMdd"));
			// The query starts at the later of startTime and the unit change date, but the result
			// keeps the startTime passed in.
			list = OperationDB_BodyIndexNew.selectAnalysisData(mContext, role_id, Math.max(startTime, startTime2),
					endTime, periodType, DescOrAsc);
		} else {
			list = OperationDB_BodyIndexNew.selectAnalysisData(mContext, role_id, startTime, endTime, periodType, DescOrAsc);
		}

		return (list != null && list.size() > 1) ? getTrendAnalysis(list, startTime, endTime) : null;
	}

	/** 计算这次分析和上次分析的数据结果 */
	protected TrendAnalysisEntity getDataAnalysisFromBodyIndex(long role_id, long startTime, long endTime, int periodType,String DescOrAsc) {
		List<BodyIndexEntity> list;
        long sttime ;
		if (app != null && app.getCurrentUser() != null && app.getCurrentUser().getNoLatinTohasLatinTimeStamp() > 0) {

			long startTime2 = Long.parseLong(DateUtils.changeTimeStampToFormatTime(app.getCurrentUser()
					.getNoLatinTohasLatinTimeStamp(), "yyyyMMdd"));
			list = OperationDB_BodyIndexNew.selectAnalysisData(mContext, role_id, Math.max(startTime, startTime2),
					endTime, periodType, DescOrAsc);
			sttime = Math.max(startTime, startTime2);
		} else {
			sttime= startTime;
			list = OperationDB_BodyIndexNew.selectAnalysisData(mContext, role_id, startTime, endTime, periodType, DescOrAsc);

		}
		return (list != null && list.size() > 1) ? getTrendAnalysis(list, sttime, endTime) : null;

	}

	/**
	 * 最后设置到对象中
	 * 
	 * @param list
	 * @param startTime
	 * @param endTime
	 */
	private TrendAnalysisEntity getTrendAnalysis(List<BodyIndexEntity> list, long startTime, long endTime) {
		// Expects list ordered newest first. The first body is the last element and the last body
		// is element 0. The list is stored in trend and then sorted in place, so what trend ends
		// up holding is the result of the final sort.
		TrendAnalysisEntity trend = new TrendAnalysisEntity();
		trend.setStartTime(startTime); // 时间天数上的开始时间
		trend.setEndTime(endTime);// 时间天数上的结束时间
		trend.setList(list);
		if (list.size() >= 1) {

			trend.setFirstBody(list.get(list.size() - 1));
			trend.setLastBody(list.get(0));

			// The span counts both ends, e.g. 20150101 to 20150107 gives 7 days.
			int days = (int) DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp2(endTime, startTime,
					"yyyyMMdd") + 1;
			trend.setDaysPeriod(days);

			if ((int) DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(),
					DateUtils.getDateStringToLong("yyyyMMdd", endTime + "")) == 0) {
				trend.setToday(true);
			} else {
				trend.setToday(false);
			}

			/** 体脂量：与第一条不同的记录比第一条大为2，小为1，都相同为0 */
			int fatFlag = 0;
			int muscleFlag = 0;
			boolean f = false, m = false;

			// Fat and muscle are compared as body_fat times weight and muscle_race times weight,
			// so a change in weight alone also counts as a change.
			float firstCountFat = trend.getFirstBody().getBody_fat() * trend.getFirstBody().getWeight();
			float firstCountMuscle = trend.getFirstBody().getMuscle_race() * trend.getFirstBody().getWeight();
			ElneriaLog.i("sqlit", "fistCount weight=" + trend.getFirstBody().getWeight() + " --fat="
					+ trend.getFirstBody().getBody_fat() + "---muscle=" + trend.getFirstBody().getMuscle_race());
			ElneriaLog.i("sqlit", "lastCount weight=" + trend.getLastBody().getWeight() + " --fat="
					+ trend.getLastBody().getBody_fat() + "---muscle=" + trend.getLastBody().getMuscle_race());

			// 肌肉量按同样的方式比较
			for (int i = list.size() - 2; i >= 0; i--) {
				BodyIndexEntity body = list.get(i);

				float fatCount = body.getBody_fat() * body.getWeight();
				if (fatCount != firstCountFat) {

					if (!f) {
						if (fatCount - firstCountFat > 0) {
							fatFlag = 2;
						} else {
							fatFlag = 1;
						}
						ElneriaLog.i("sqlit", "fatChange weight=" + body.getWeight() + " --fat=" + body.getBody_fat()
								+ "---muscle=" + body.getMuscle_race());
						f = true;

					}

				}

				float muscleCount = body.getMuscle_race() * body.getWeight();
				if (muscleCount != firstCountMuscle) {

					if (!m) {
						if (muscleCount - firstCountMuscle > 0) {
							muscleFlag = 2;
						} else {

							muscleFlag = 1;
						}

						ElneriaLog.i("sqlit", "fatChange weight=" + body.getWeight() + " --fat=" + body.getBody_fat()
								+ "---muscle=" + body.getMuscle_race());
						m = true;
					}

				}

				if (f && m) {
					break;
				}

			}

			trend.setFatFlag(fatFlag);
			trend.setMuscleFlag(muscleFlag);
			// After this sort, by weight descending, element 0 is the heaviest and the last
			// element is the lightest.
			Collections.sort(list, Analysis_DESC_WEIGHT);

			trend.setMaxBody(list.get(0));
			trend.setMinBody(list.get(list.size() - 1));
			ElneriaLog.i("sqlit", "maxBody weight=" + trend.getMaxBody().getWeight() + " --minWeight="
					+ trend.getMinBody().getWeight());
			// Sets a process-wide system property read by the JDK sort to choose the legacy merge
			// sort. It affects every later sort in the process where it is honoured. Most
			// comparators in this class never return 0 for equal keys.
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			// Analysis_DESC_FAT compares the second argument to the first, so this orders by body
			// fat descending.
			Collections.sort(list, Analysis_DESC_FAT);
			trend.setFatMaxBody(list.get(0));
			trend.setFatMinBody(list.get(list.size() - 1));
			// Leaves the stored list in descending local time index order.
			Collections.sort(list, Analysis_DESC_BodyIndexDate);
		}
		return trend;

	}

	/**
	 * 运动数据瘦身数据 ，按每天为单位
	 */
	protected TrendPedometerEntiy getTrendDaysData(long role_id, long startTime, long endTime) {

		// Both ends count, so the same day gives 1.
		int daysCount = (int) DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(endTime, startTime);
		daysCount = daysCount + 1;
		// The yyyyMMdd form fits in an int, e.g. 20150625.
		int beginDate = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(startTime, "yyyyMMdd"));
		Long endDate = Long.parseLong(DateUtils.changeTimeStampToFormatTime(endTime, "yyyyMMdd"));

		ArrayList<PedometerDataEntity> list = OperationDB_Sport.getTrendPedometerDataListDuringPeriod(mContext,
				role_id, beginDate, endDate, "asc");
		TrendPedometerEntiy entiy = new TrendPedometerEntiy();

		ArrayList<PedometerDataEntity> lists = getCompleteList(list, FLAG_STEP_DAY, beginDate, daysCount);
		entiy.setDataList(lists);
		return entiy;

	}

	/**
	 * 按周 取得所有周的运动数据
	 */
	protected TrendPedometerEntiy getTrendDataWeek(long role_id, int startWeek, int endWeek) {
		ArrayList<PedometerDataEntity> list = OperationDB_Sport.getTrendDataWeekAll(mContext, role_id, startWeek,
				endWeek);
		TrendPedometerEntiy entity = new TrendPedometerEntiy();
		// The week count includes both ends, e.g. weeks 10 to 12 give 3.
		ArrayList<PedometerDataEntity> lists = getCompleteList(list, FLAG_STEP_WEEK, startWeek, endWeek - startWeek
				+ 1);
		entity.setDataList(lists);
		return entity;
	}

	/** 运动数据瘦身数据 ，按每月为单位 */
	protected TrendPedometerEntiy getTrendDataMonth(long role_id, long startMonth, long endMonth) {

		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(startMonth);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTimeInMillis(endMonth);
		// Months are handled as yyyyMM numbers, e.g. 201506.
		long l = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(startMonth, "yyyyMM"));
		ArrayList<PedometerDataEntity> list = OperationDB_Sport.getTrendDataMonthAll(mContext, role_id, l,
				Integer.parseInt(DateUtils.changeTimeStampToFormatTime(endMonth, "yyyyMM")));
		TrendPedometerEntiy entity = new TrendPedometerEntiy();
		ArrayList<PedometerDataEntity> lists = getCompleteList(list, FLAG_STEP_MONTH, (int) l,
				DateUtils.getTotalDiffer(cal1, cal2));
		entity.setDataList(lists);
		return entity;
	}

	/** 从sport表中得到数据库中最小的时间 */
	protected PedometerDataEntity getFirstSportDataTimeFromSport(long role_id) {
		return OperationDB_Sport.selectStartTime(mContext, role_id);
	}

	/** 从measure表中得到数据库中最小的时间 */
	protected long getFirstDataTimeFromMeasure(long role_id, String typeName) {
		return OperationDB_BodyMeasure.selectStartTime(mContext, role_id, typeName);
	}

	protected long getFirstDataTimeFromMeasure(long role_id, String typeName, String order) {
		return OperationDB_BodyMeasure.selectStartTime(mContext, role_id, typeName, order);
	}

	/** 从bodyindex表中得到数据库中对应周期最小的时间 DAYS WEEK MOTH */
	protected long getFirstDataTimeFromBodyInex(long role_id, String typeName, int time_period) {
		return OperationDB_BodyIndexNew.selectStartTime(mContext, role_id, typeName, time_period);
	}

	/** 从bodyindex表中得到数据库中对应周期最小的时间 DAYS WEEK MOTH */
	protected long getFirstDataTimeFromBodyInex(long role_id, String typeName, int time_period, String order) {
		return OperationDB_BodyIndexNew.selectStartTime(mContext, role_id, typeName, time_period, order);
	}

	/**
	 * 补齐list 没有的数据 flag为0 日 1为周 2为月
	 */
	private ArrayList<PedometerDataEntity> getCompleteList(ArrayList<PedometerDataEntity> list, int flag,
			int beginFlag, int totalCount) {
		ArrayList<PedometerDataEntity> listsAll = new ArrayList<PedometerDataEntity>();
		if (totalCount > 0) {
			int beginCompare = beginFlag;
			int nSize = list.size();
			long list_data;
			int count = 0;
			int log = 0;
			boolean isExist = false;
			do {
				isExist = false;
				// The scan resumes at log, the index just past the last match, so each row is
				// visited at most once. A row whose key is already past beginCompare stops the
				// scan, and that slot becomes a placeholder.
				for (int i = log; i < nSize; i++) {
					if (flag == FLAG_STEP_MONTH) {
						list_data = list.get(i).getMonth();
					} else if (flag == FLAG_STEP_WEEK) {
						list_data = list.get(i).getWeek();
					} else {
						list_data = list.get(i).getLocal_date();
					}
					if (list_data == beginCompare) {
						listsAll.add(list.get(i));
						log = i + 1;
						isExist = true;
						break;
					} else if (beginCompare < list_data) {
						log = i;
						isExist = false;
						break;
					}
				}
				if (!isExist) {
					PedometerDataEntity entity = new PedometerDataEntity();
					entity.setGoal_step(-1);
					entity.setTotal_step(-1);
					entity.setTotal_calorie(-1);
					entity.setTotal_mileage(-1);
					entity.setTotal_sport_time(-1);
					// 周月需要额外设置该周该月的运动天数
					if (flag == FLAG_STEP_WEEK) {
						entity.setLocal_date(Integer.parseInt(DateUtils.changeTimeStampToFormatTime(
								DateUtils.getTimeStamp(beginCompare), "yyyyMMdd")));
						entity.setWeekOrMonthSportDays(7);

					} else if (flag == FLAG_STEP_MONTH) {
						// A month placeholder is dated on the 5th of the month, e.g. 201502
						// becomes 20150205, so its day count can be looked up from a real date.
						entity.setLocal_date(Integer.parseInt(beginCompare + "05"));
						entity.setMonth(beginCompare);
						entity.setWeekOrMonthSportDays(DateUtils.getHowManyDaysOnAmonth(DateUtils
								.changeStringToTimestamp(entity.getLocal_date() + "", "yyyyMMdd")));
					} else {
						entity.setLocal_date(beginCompare);
					}
					listsAll.add(entity);
				}

				if (flag == FLAG_STEP_WEEK) {
					// Weeks are consecutive integers, so the next week is simply plus one.
					beginCompare = beginCompare + 1;
				} else if (flag == FLAG_STEP_MONTH) {
					// 从当月5号加30天，落到下个月
					beginCompare = Integer
							.parseInt(DateUtils.changeTimeStampToFormatTime(
									DateUtils.changeStringToTimestamp(beginCompare + "05", "yyyyMMdd")
											+ 2592000000L, "yyyyMM"));
				} else {
					// 加一天
					beginCompare = Integer.parseInt(DateUtils.addDaysToAFormatTime(beginCompare + "", "yyyyMMdd", 1));
				}
				count++;
			} while (count < totalCount);

			return listsAll;
		}
		return listsAll;
	}

	/**
	 * 获取对应类型的最大值和最小值
	 */
	protected TrendMaxAndMin getMaxAndMinValue(long role_id, String typeName, int periodType) {
		TrendMaxAndMin trend = new TrendMaxAndMin();
		// An unrecognised typeName returns an empty TrendMaxAndMin.
		long todaytime = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
		if (typeName.equals(TrendModelBase.BODYWEIGHT) || typeName.equals(TrendModelBase.BODYFAT)
				|| typeName.equals(TrendModelBase.BODYMUSCLE)) {
			trend = OperationDB_BodyIndexNew.selectPeriodAvgFromBodyIndex_MaxOrMin(mContext, role_id, 0, todaytime,
					typeName, periodType);
		} else if (typeName.equals(TrendModelBase.MEASURE_CHEST) || typeName.equals(TrendModelBase.MEASURE_RUMP)
				|| typeName.equals(TrendModelBase.MEASURE_THIGH) || typeName.equals(TrendModelBase.MEASURE_WAIST)) {

			trend = OperationDB_BodyMeasure.getMeasurMinAndMaxValue(mContext, role_id, 0, todaytime, typeName);
		} else if (typeName.equals(TrendModelBase.DAYS) || typeName.equals(TrendModelBase.WEEK)
				|| typeName.equals(TrendModelBase.MONTH)) {
			trend = OperationDB_Sport.getMaxAndMinValueFromPedometer(mContext, role_id, todaytime, typeName);
		}
		return trend;
	}
}
