/*
 * Builds a day-by-day series of body records (weight, body fat, muscle) for chart drawing,
 * covering a span of days that ends at a given time. Each constructor fills bodyLists in ascending
 * time order and pads missing days with -1 placeholder records. Both constructors then fix listLen
 * and compute min/max pairs, which the getters return directly or widen into axis ranges. The
 * list-based getters read bodyLists, so they must be called before release.
 */
package com.elneria.v2.model;

import android.content.Context;

import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;

/**
 * 平均化体重处理Model - 图表画点中间处理转换类
 */
public class AvgWeigtArrayListModel {
	
	private ArrayList<BodyIndexEntity> bodyLists;
	private Context mContext; 
	private RoleEntity role;
	private final int listLen;
	private String[] dateArray;
	
	//weight最大值，最小值
	private final float[] weightMaxAndMin = new float[2];
	//fat最大值，最小值
	private final float[] fatMaxAndMin = new float[2];
	//muscle最大值，最小值
	private final float[] muscleMaxAndMin = new float[2];
	
	/**
	 * 体数据获取
	 * @param context 上下文
	 * @param role 用户信息
	 * @param beginTime 开始时间点(最新时间点)
	 * @param days 天数
	 */	
	public AvgWeigtArrayListModel(Context context, RoleEntity role, long beginTime, int days)
	{
		mContext = context;
    	this.role = role;
    	bodyLists = new ArrayList<BodyIndexEntity>();
		// Days before the role's first stored time are never queried, and if beginTime itself
		// precedes it, the list stays empty.
		long firstWeightTime = OperationDB_BodyIndex.queryFirstBodyIndexServerTime(mContext, role.getRole_id());
		
		if(beginTime >= firstWeightTime)
		{
			long[] dayTime;
			long lastDataTime;
			// Walks from oldest to newest: with days=3, i runs 2,1,0, giving beginTime minus two
			// days, minus one day, then beginTime.
			for(int i = days - 1;i >= 0; i --)
			{
				BodyIndexEntity retBody = null;
				lastDataTime = beginTime - i * 86400000L;
				if(lastDataTime >= firstWeightTime)
				{
					dayTime = DateUtils.getDayStartTimeAndEndTimeByTimestamp(lastDataTime);
					retBody = OperationDB_BodyIndex.selectAvgBodyIndexDuringTimeSectionByRoleID(mContext, 
																dayTime[0], dayTime[1], role.getRole_id());			
				}
				// A day with no average, or one before the first record, still gets a point, with
				// -1 values marking it as empty.
				if(retBody == null)
				{
					retBody = new BodyIndexEntity();
					retBody.setWeight(-1);
					retBody.setBody_fat(-1);
					retBody.setMuscle_race(-1);
					retBody.setTime(lastDataTime);
				}
				bodyLists.add(retBody); 
			}
		}
		
    	// Later methods index with listLen rather than bodyLists.size(), so the list must not
    	// change length after this.
    	listLen = bodyLists.size();
    	judgeValueMaxAndMin();
	}
	
	
	/**
	 * 按天均值化后体数据获取(同一天的多条数据取均值，末尾追加body)
	 * @param context 上下文
	 * @param role 用户信息
	 * @param beginTime 开始时间点(最新时间点)
	 * @param days 天数
	 * @param body 追加在最后的体数据
	 */		
	
	public AvgWeigtArrayListModel(Context context, RoleEntity role, long beginTime, int days, BodyIndexEntity body)
	{
		mContext = context; 
    	this.role = role;
    	bodyLists = new ArrayList<BodyIndexEntity>();
		
    	ArrayList<BodyIndexEntity> resultLists = new ArrayList<BodyIndexEntity>();
    	
		// One fewer than days is passed here, since body is appended after the grouping below.
		ArrayList<BodyIndexEntity> groupList = OperationDB_BodyIndex.queryBodyIndexesBeforeTimeStamp(mContext, 
																			role.getRole_id(), beginTime , days - 1);
		final int nGroup = groupList.size();
		ArrayList<BodyIndexEntity> temp = new ArrayList<BodyIndexEntity>();
		int nCount;
		String strCompare = "";
		String curStr = "";
		BodyIndexEntity bodyRet;
		// Groups consecutive records that share a yyyyMMdd string, so same-day records are only
		// merged if they arrive adjacent. A lone record is kept as is, and a larger group is
		// replaced by its average; for example, two readings on one day and one on the next give
		// two entries.
		for(nCount = 0;nCount < nGroup; nCount ++)
		{
			if(temp.size() == 0)
			{
				temp.add(groupList.get(nCount));
				strCompare = DateUtils.changeTimeStampToFormatTime(groupList.get(nCount).getTime(), "yyyyMMdd");
				continue;
			}
			curStr = DateUtils.changeTimeStampToFormatTime(groupList.get(nCount).getTime(), "yyyyMMdd");
			if(curStr.equals(strCompare))
			{
				temp.add(groupList.get(nCount));
			}
			else
			{
				if(temp.size() == 1)
				{
					resultLists.add(temp.get(0));
				}
				else
				{
					bodyRet = BodyIndexEntity.getAvgValueByArrayList(temp);
					resultLists.add(bodyRet);
				}
				
				temp.clear();
				temp.add(groupList.get(nCount));
				strCompare = DateUtils.changeTimeStampToFormatTime(groupList.get(nCount).getTime(), "yyyyMMdd");
			}
		}
		
		// The loop only flushes a group when a new day starts, so the last group is flushed here;
		// an empty groupList adds nothing.
		final int nTemp = temp.size();
		if(nTemp == 1)
		{
			resultLists.add(temp.get(0));
		}
		else if(nTemp > 1)
		{
			bodyRet = BodyIndexEntity.getAvgValueByArrayList(temp); 
			resultLists.add(bodyRet);
		}
		
		// Because body is appended unconditionally, resultLists has at least one element when
		// get(0) is read below.
		resultLists.add(body);
		
		final int nSize = resultLists.size();
		// Placeholders go before the oldest entry, one day apart: with days=7 and nSize=4, i=0..2
		// gives firstTime minus 3, 2 and 1 days.
		if(nSize < days)
		{
			final long firstTime = resultLists.get(0).getTime();
			int i;
			long time;
			BodyIndexEntity retBody;
			for(i = 0; i < days - nSize; i ++)
			{
				time = firstTime - (days - nSize - i)* 86400000L;
				retBody = new BodyIndexEntity();
				retBody.setWeight(-1);
				retBody.setBody_fat(-1);
				retBody.setMuscle_race(-1);
				retBody.setTime(time);
				bodyLists.add(retBody); 
			}
		}
		
		for(int i = 0; i < resultLists.size(); i ++)
		{
			bodyLists.add(resultLists.get(i));
		}
    	listLen = bodyLists.size();
    	judgeValueMaxAndMin();
	}
	
	/**
	 * 获得体数据list中体数据的时间段
	 */
	public String GetListDatePeriodString()
	{
		// Requires a non-empty list; get(0) throws IndexOutOfBoundsException when the first
		// constructor produced no entries.
		final long start = bodyLists.get(0).getTime();
		final long end = bodyLists.get(listLen - 1).getTime();		
		
		String ret = "";
		
		final StringBuilder sb = new StringBuilder();
		final String startMonth = DateUtils.changeTimeStampToFormatTime(start, "MM\u6708");
		final String endMonth = DateUtils.changeTimeStampToFormatTime(end, "MM\u6708");
		// Only the month strings are compared, so the same month in different years takes this
		// branch.
		if(startMonth.equals(endMonth))
		{
			sb.append("  ");
			sb.append(startMonth);
			sb.append("(");
			sb.append(DateUtils.changeTimeStampToFormatTime(start, "dd\u65e5"));
			sb.append("-");
			sb.append(DateUtils.changeTimeStampToFormatTime(end, "dd\u65e5"));
			sb.append(")");
		}
		else
		{
			sb.append(startMonth);
			sb.append("-");
			sb.append(endMonth);
		}
		ret = sb.toString();
		
		return ret;
	}
	
	/*
	 * 获得平均化后的体数据List数组
	 */
	public ArrayList<BodyIndexEntity> GetAvgWeightArrayList()
	{
		// Returns the internal list itself, so caller changes affect this model; an empty list
		// yields null.
		if(bodyLists.size() > 0)
		{
			return bodyLists;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * 获得画曲线每个点的此刻月
	 */
	public String[] GetDateStringArray()
	{
		String sMonth = "";
		
		// The first point, and each point whose month differs from the previous one, gets the
		// month-and-day pattern, and the others get the day only. For example, Jan 30, Jan 31, Feb
		// 1 label the first and third with their month.
		dateArray = new String[listLen];
		long time;
		String mm;
		for(int i = 0;i < listLen; i ++)
		{
			time = bodyLists.get(i).getTime();
			mm = DateUtils.changeTimeStampToFormatTime(time, "MM");
			if(mm.equals(sMonth))
			{
				dateArray[i] = DateUtils.changeTimeStampToFormatTime(time, "dd");
			}
			else
			{
				sMonth = mm;
				dateArray[i] = DateUtils.changeTimeStampToFormatTime(time, "MM\u6708dd");
			}
		}
		return dateArray;
	}
	
	/**
	 * 获得此List中最大值和最小值
	 * (如果数据为-1，则过滤掉)
	 * 这两个接口方便上层显示参照坐标轴
	 */
	public float[] GetWeightMaxAndMinValue()
	{
		return weightMaxAndMin;
	}
	
	/**
	 * Widens the weight range by 10 on each side for the axis.
	 */
	public float[] GetWeightRegionArray()
	{
		final float[] ret = {weightMaxAndMin[0] - 10, weightMaxAndMin[1] + 10};
		return ret;
	}
	
	/**
	 * 获得FAT的最大最小值区间，用于描点刻画
	 * @return
	 */
	public float[] GetFatMaxAndMinValue()
	{
		return fatMaxAndMin;
	}
	
	/**
	 * 获取Fat最大最小区间，使点在中间位置
	 */
	public float[] GetFatRegionArray()
	{
		float[] ret = new float[2];
		// Doubles the span around its midpoint: min 20 and max 30 give midpoint 25 and span 10, so
		// 15 to 35. Equal values, including both 0 when there is no data, use half to one and a
		// half times the value: 20 gives 10 to 30.
		if(fatMaxAndMin[0] != fatMaxAndMin[1])
		{
			ret[0] = (fatMaxAndMin[0] + fatMaxAndMin[1])/2 - (fatMaxAndMin[1] - fatMaxAndMin[0]);
			ret[1] = (fatMaxAndMin[0] + fatMaxAndMin[1])/2 + (fatMaxAndMin[1] - fatMaxAndMin[0]);
		}
		else
		{
			ret[0] = fatMaxAndMin[0]/2;
			ret[1] = fatMaxAndMin[0] + fatMaxAndMin[0]/2;
		}
		return ret;
	}
	
	
	/**
	 * 获得Muscle最大最小值区间，用于描点刻画
	 * @return
	 */
	public float[] GetMuscleMaxAndMinValue()
	{
		return muscleMaxAndMin;
	}
	
	public float[] GetMuscleRegionArray()
	{
		final float[] ret = {muscleMaxAndMin[0] - 10, muscleMaxAndMin[1] + 10};
		return ret;
	}
	
	/**
	 * 计算此区间的各参数最大值和最小值
	 */
    private void judgeValueMaxAndMin()
    {
    	// A value of 0 in either slot means nothing has been recorded yet.
    	weightMaxAndMin[0] = 0;//第一个元素为最小值
    	weightMaxAndMin[1] = 0;//第二个元素为最大值
    	
    	fatMaxAndMin[0] = 0;//第一个元素为最小值
    	fatMaxAndMin[1] = 0;//第二个元素为最大值
    	
    	muscleMaxAndMin[0] = 0;//第一个元素为最小值
    	muscleMaxAndMin[1] = 0;//第二个元素为最大值
    	
    	if(listLen < 1)
    	{
    		return;
    	}

    	float weight, fat, muscle;
    	for(int i = 0; i < listLen; i ++)
    	{
    		weight = ModUtils.caclutSaveOnePoint(bodyLists.get(i).getWeight());
    		fat = ModUtils.caclutSaveOnePoint(bodyLists.get(i).getBody_fat());
    		muscle = ModUtils.caclutSaveOnePoint(bodyLists.get(i).getMuscle_race());
    		
    		// A value above the current max becomes the max, and it also seeds the min while the
    		// min is still 0. Only positive values can lower the min. For weights 55, -1, 60: 55
    		// sets both, -1 is skipped, and 60 raises only the max. If every value is -1, both
    		// slots stay 0.
    		if(weight > weightMaxAndMin[1])
    		{
    			weightMaxAndMin[1] = weight;
    			if(weightMaxAndMin[0] == 0)
    				weightMaxAndMin[0] = weight;
    		}
    		else if(weight < weightMaxAndMin[0] && weight > 0)
    		{
    			weightMaxAndMin[0] = weight;
    		}
    		
    		// Body fat and muscle follow the same rule as weight.
    		if(fat > fatMaxAndMin[1])
    		{
    			fatMaxAndMin[1] = fat;
    			if(fatMaxAndMin[0] == 0)
    				fatMaxAndMin[0] = fat;
    		}
    		else if(fat < fatMaxAndMin[0] && fat > 0)
    		{
    			fatMaxAndMin[0] = fat;
    		}
    		
    		if(muscle > muscleMaxAndMin[1])
    		{
    			muscleMaxAndMin[1] = muscle;
    			if(muscleMaxAndMin[0] == 0)
    				muscleMaxAndMin[0] = muscle;
    		}
    		else if(muscle < muscleMaxAndMin[0] && muscle > 0)
    		{
    			muscleMaxAndMin[0] = muscle;
    		}
    	}
    }
    
    /**
     * 
     * 销毁对象
     */
    public void release()
    {
    	// bodyLists becomes null here, so the period, list and date getters would throw
    	// afterwards.
    	mContext = null;
    	role = null;
    	if(bodyLists!= null && !bodyLists.isEmpty())
    	{
    		bodyLists.clear();
    	}
    	bodyLists = null;
    }
}
