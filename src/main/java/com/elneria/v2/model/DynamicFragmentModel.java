/*
 * Builds and keeps the date-sectioned list of timeline items that DynamicFragment shows for one
 * role, reading and writing the local database through the OperationDB helpers. The constructor
 * first writes or deletes tip rows for the role. It then walks the dates returned for
 * timeLineCount: today's rows are expanded one by one, other days go through loadHistoryDayData,
 * and the first weight record gets change and report data. loadNextPageDatas resumes from
 * lastDate, which the constructor advances, so paging depends on construction having run. Later
 * calls add or remove single items while keeping date headers and the weight report in place,
 * other helpers fill the 24-slot step chart, compute goal progress and assemble weather text, and
 * release() leaves the model unusable.
 */
package com.elneria.v2.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.db.OperationDB_BodyMeasure;
import com.elneria.v2.db.OperationDB_Latin_record;
import com.elneria.v2.db.OperationDB_Sport;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.BodyIndexMergeEntity;
import com.elneria.v2.domain.BodyMeasureEntity;
import com.elneria.v2.domain.BodyMeasuteMergeEntity;
import com.elneria.v2.domain.DataClaimEntitiy;
import com.elneria.v2.domain.Item;
import com.elneria.v2.domain.LoseWeightEntity;
import com.elneria.v2.domain.MotionResultEntity;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.domain.SportTipEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.v2.domain.UpgradeVersionInfo;
import com.elneria.model.login.UserEntity;
import com.elneria.v2.domain.WeatherEntity;
import com.elneria.v2.domain.WeatherInfoEntity;
import com.elneria.v2.fragment.DynamicFragment;
import com.elneria.v2.internet.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.SharedPreferenceUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DynamicFragment 数据中心
 */
public class DynamicFragmentModel {
	
	/**
	 * Milliseconds in one day (24 × 60 × 60 × 1000); added to a day's start or end to reach the
	 * next day, as in lastDate and today's query window.
	 */
	private static final long MILLISECOND_PER_DAY = 86400000L;
	/**
	 * Context for every database, preference and application lookup; addTipsForLoseWeight casts it
	 * to Activity, and release() sets it to null.
	 */
	private Context mContext;
	/**
	 * Role whose timeline is loaded; every query in this class filters by its role id.
	 */
	private RoleEntity role;
	/**记录页面数据时间排序的基准，页面分区下标*/
	private int global_sectionPosition = 0;
	/**记录页面数据时间排序的基准，页面分组(section)下的条目下标*/
	private int global_listPosition = 0;
	/**记录通过滑动在页面上加载数据的最后一页的日期(yyyyMMdd)*/
	private int lastDate = 0;
	/**
	 * Count passed with the first date query in the constructor; loadNextPageDatas passes the
	 * literal 10 instead.
	 */
	public static final int timeLineCount = 10;
	/**
	 * Flat display list in which each date header item (type 1) is followed by that day's entries;
	 * the position-based delete methods rely on this header-then-entries layout, and release()
	 * sets it to null.
	 */
	private List<Item> tipsListViewDatas;
	/**存放动态图表数据的数组*/
	private final float[] thermodynamicChartValues = new float[24];
	/**
	 * Start of the current day in milliseconds, fixed at construction; addTipsListViewData stops
	 * its backward share scan at items older than this.
	 */
	private long todayStartTime = 0;
	
	/**
	 * Order matters here: the tip methods run before the date query, so any row they insert for
	 * today is picked up below, and lastDate moves to each processed date so loadNextPageDatas
	 * resumes after the last one.
	 */
	public DynamicFragmentModel(Context mContext, final RoleEntity role){
		this.mContext = mContext;
		this.role = role;
		if(null != tipsListViewDatas){
			tipsListViewDatas.clear();
		}
		// Index 0 of the returned pair is the day start; index 1 is the day end.
		todayStartTime = DateUtils.getDayStartTimeAndEndTimeByTimestamp(System.currentTimeMillis())[0];
		// 以当前时间为起点获取后续数据，所以加一天
		lastDate = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis() + MILLISECOND_PER_DAY, "yyyyMMdd"));
		// The list is empty at this point, so if today is the first date processed its header
		// lands at index 0 and addLoseWeightTip can insert at index 1, right after it.
		tipsListViewDatas = new ArrayList<Item>(1);
		// 判断用户是否点击拒绝减脂以及是否有减脂目标
		addTipsForLoseWeight(role);
		// S3用户的提示
		addTipsForS3Users(role);
		// 只有京东的用户，需要提醒其去购买picooc
		addTipsForOnlyHasJD(role);
		// Dates come back as yyyyMMdd integers that have timeline rows for this role, queried from
		// lastDate (tomorrow) with timeLineCount.
		ArrayList<Integer> dates = OperationDB.queryTimeLineDates(mContext, role.getRole_id(), lastDate, timeLineCount);
		// Each date is compared with this to choose the detailed today branch or
		// loadHistoryDayData.
		int todayFormatDate = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
		// These two locals remember a type 10 row seen in today's loop so it can be inserted after
		// the loop ends.
		int addSpecilTip = 0;
		TimeLineEntity specialtimeLineEntity = null;
		for (int j = 0; j < dates.size(); j++) {
			// Turns the integer date back into a timestamp through its yyyyMMdd string and gets
			// the start and end of that day.
			long[] dayStartTimeAndEndTime = DateUtils.getDayStartTimeAndEndTimeByTimestamp(
					DateUtils.changeFormatTimeToTimeStamp("" + String.valueOf(dates.get(j)), "yyyyMMdd"));
			if (dates.get(j) == todayFormatDate) {
				// The window ends one day minus 1 ms after today's end, so rows stamped up to the
				// end of tomorrow are also listed under today.
				List<TimeLineEntity> timeLineData = OperationDB.queryTimeLineDataByStartTimeAndEndTime(mContext, role.getRole_id(),
						dayStartTimeAndEndTime[0], dayStartTimeAndEndTime[1] + MILLISECOND_PER_DAY - 1);
				// An empty result adds nothing for today, not even a header.
				if (timeLineData.size() > 0) {
					// Cleared after the first share card is attached, so at most one record of the
					// day gets an expanded card.
					boolean hasSharedTipItemIndex = true;
					Item item = new Item();
					// Header time is the day end, which is later than any entry stamped within the
					// day.
					item.setTime(dayStartTimeAndEndTime[1]);
					item.setTimeStr(" 今天");
					// getAndUpdateGlobal_listPosition returns the current list position and
					// advances it, so each item built this way gets the next number.
					item.setTypeAndSectionPositionAndListPosition(1, getGlobal_sectionPosition(), getAndUpdateGlobal_listPosition());
					tipsListViewDatas.add(item);
					for (int k = 0; k < timeLineData.size(); k++) {
						TimeLineEntity timeLineEntity = timeLineData.get(k);
						// Type 0 rows point at a body index record through local_id.
						if(timeLineEntity.getType() == 0){
							// Stores this row's time in the application only when no time is
							// stored yet and the current role is the main role.
							if(AppUtil.getApp(mContext).getNewTime() == 0 && AppUtil.getApp(mContext).getCurrentRole().getRole_id() == AppUtil.getApp(mContext).getMainRole().getRole_id()) {
								AppUtil.getApp(mContext).setNewTime(timeLineEntity.getLocal_time());
							}
							 // Looks the record up by local id, passing the current time and 30; a
							 // null result means nothing is listed for this row.
							 BodyIndexEntity bodyIndex = OperationDB_BodyIndex.selectBodyindexByLocalIdCount(mContext, role.getRole_id(), timeLineEntity.getLocal_id(),
							 System.currentTimeMillis(), 30);
							 if(null != bodyIndex && hasSharedTipItemIndex) {
								 try {
									// The card is rebuilt only when the row's content JSON has
									// canShared set to true, as written by addTipsListViewData;
									// empty content skips it, and malformed JSON or a missing key
									// throws JSONException, which is printed and leaves the record
									// without a card.
									if(null != timeLineEntity.getContent() && !"".equals(timeLineEntity.getContent())
											&& new JSONObject(timeLineEntity.getContent()).getBoolean("canShared")) {
										ContinuousWeightingSharedModel c = new ContinuousWeightingSharedModel(mContext, role, bodyIndex);
										// A change type of 0 or less gives no card, so the flag
										// stays set and a later record of the day may still get
										// one.
										if(c.getSharedWeightChangeType() > 0) {
											bodyIndex.setSharedModel(c);
											bodyIndex.setExpanded(true);
											// 只显示最近的可分享数据
											hasSharedTipItemIndex = false;
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							 }
							 if(null != bodyIndex) {
								tipsListViewDatas.add(bodyIndex);
							 }
						} else if (timeLineEntity.getType() == 2){
							// Type 2 rows point at a body measure record; a missing record is
							// skipped.
							BodyMeasureEntity bodyMesure = OperationDB_BodyMeasure.selectBodyMeasureByLocalId(mContext, role.getRole_id(), timeLineEntity.getLocal_id());
							if(null != bodyMesure) {
								tipsListViewDatas.add(bodyMesure);
							}
						} else if(timeLineEntity.getType() == 5){
							// Type 5 items use the row time as their tag source and show it as
							// HH:mm.
							Item i = new Item();
							i.setTime(timeLineEntity.getLocal_time());
							i.setTip_time_tag_src(timeLineEntity.getLocal_time());
							i.setTimeStr(DateUtils.changeTimeStampToFormatTime(timeLineEntity.getLocal_time(), "HH:mm"));
							i.setTypeAndSectionPositionAndListPosition(5, getGlobal_sectionPosition(), getAndUpdateGlobal_listPosition());
							tipsListViewDatas.add(i);
						} else if(timeLineEntity.getType() == 10){
							// 减脂计时项在循环结束后插入到列表第一位
							addSpecilTip = 10;
							specialtimeLineEntity = timeLineEntity;
						} else if(timeLineEntity.getType() == 13){
							Item i = new Item();
							i.setTime(timeLineEntity.getLocal_time());
							i.setTypeAndSectionPositionAndListPosition(13, getGlobal_sectionPosition(),
									getAndUpdateGlobal_listPosition());
							tipsListViewDatas.add(i);
						} else if (timeLineEntity.getType() == 20) {
							// Types 20 and 21 are listed only for roles other than the main role,
							// while 22, 17 and 18 are listed only for the main role; all of them
							// get view type 8.
							if (role.getRole_id() != AppUtil.getApp(mContext).getMainRole().getRole_id()) {
								Item i = new Item();
								i.setTime(timeLineEntity.getLocal_time());
								i.setTypeAndSectionPositionAndListPosition(20, getGlobal_sectionPosition(),
									getAndUpdateGlobal_listPosition());
								i.setViewType(8);
								tipsListViewDatas.add(i);
							}
						} else if (timeLineEntity.getType() == 22) {
							if (role.getRole_id() == AppUtil.getApp(mContext).getMainRole().getRole_id()) {
								Item i = new Item();
								i.setTime(timeLineEntity.getLocal_time());
								i.setTypeAndSectionPositionAndListPosition(22, getGlobal_sectionPosition(),
									getAndUpdateGlobal_listPosition());
								i.setViewType(8);
								tipsListViewDatas.add(i);
							}
						} else if (timeLineEntity.getType() == 17) {
							if (role.getRole_id() == AppUtil.getApp(mContext).getMainRole().getRole_id()) {
								// ExpandItem carries the row's content string as its param.
								ExpandItem i = new ExpandItem();
								i.setTime(timeLineEntity.getLocal_time());
								i.setParam(timeLineEntity.getContent());
								i.setTypeAndSectionPositionAndListPosition(17, getGlobal_sectionPosition(),
										getAndUpdateGlobal_listPosition());
								i.setViewType(8);
								tipsListViewDatas.add(i);
							}
						} else if (timeLineEntity.getType() == 18) {
							if (role.getRole_id() == AppUtil.getApp(mContext).getMainRole().getRole_id()) {
								Item i = new Item();
								i.setTime(timeLineEntity.getLocal_time());
								i.setTypeAndSectionPositionAndListPosition(18, getGlobal_sectionPosition(),
									getAndUpdateGlobal_listPosition());
								i.setViewType(8);
								tipsListViewDatas.add(i);
							}
						} else if (timeLineEntity.getType() == 21) {
							// Type 21 is hidden whenever any type 20 row exists for the role, so
							// the two never appear together.
							if(OperationDB.getTimeLineCountByType(mContext, role.getRole_id(), 20) <= 0) {
								if (role.getRole_id() != AppUtil.getApp(mContext).getMainRole().getRole_id()) {
									Item i = new Item();
									i.setTime(timeLineEntity.getLocal_time());
									i.setTypeAndSectionPositionAndListPosition(21, getGlobal_sectionPosition(),
											getAndUpdateGlobal_listPosition());
									i.setViewType(8);
									tipsListViewDatas.add(i);
								}
							}
						} else if(timeLineEntity.getType() == 14){
							Item i = new Item();
							i.setTime(timeLineEntity.getLocal_time());
							i.setTypeAndSectionPositionAndListPosition(14, getGlobal_sectionPosition(),
									getAndUpdateGlobal_listPosition());
							tipsListViewDatas.add(i);
						} else if (timeLineEntity.getType() == 7) {
							// Types 7, 15, 16 and 23 each load a data claim entity, passing 2, 3
							// and 4 and 5 respectively along with the row's id and time; null
							// results are skipped.
							DataClaimEntitiy dataClaimEntity = OperationDB.selectDataClaimEntityByLocalId(mContext, role.getRole_id(), timeLineEntity.getLocal_id(), timeLineEntity.getLocal_time(), 2);
							if (null != dataClaimEntity)
								tipsListViewDatas.add(dataClaimEntity);
						} else if (timeLineEntity.getType() == 15) {
							DataClaimEntitiy dataClaimEntity = OperationDB.selectDataClaimEntityByLocalId(mContext, role.getRole_id(), timeLineEntity.getLocal_id(), timeLineEntity.getLocal_time(), 3);
							if (null != dataClaimEntity)
								tipsListViewDatas.add(dataClaimEntity);
						} else if (timeLineEntity.getType() == 16) {
							DataClaimEntitiy dataClaimEntity = OperationDB.selectDataClaimEntityByLocalId(mContext, role.getRole_id(), timeLineEntity.getLocal_id(), timeLineEntity.getLocal_time(), 4);
							if (null != dataClaimEntity)
								tipsListViewDatas.add(dataClaimEntity);
						} else if (timeLineEntity.getType() == 23) {
							DataClaimEntitiy dataClaimEntity = OperationDB.selectDataClaimEntityByLocalId(mContext, role.getRole_id(), timeLineEntity.getLocal_id(), timeLineEntity.getLocal_time(), 5);
							if (null != dataClaimEntity)
								tipsListViewDatas.add(dataClaimEntity);
						} else if(timeLineEntity.getType() == 8 || timeLineEntity.getType() == 9) {
							// Types 8 and 9 go through addSpecialTips without a time list, which
							// also checks for items of the same type already listed.
							addSpecialTips(timeLineEntity, null);
						}
					}
					if(addSpecilTip == 10){
						addLoseWeightTip(specialtimeLineEntity);
					}
					// Reset so no later date reuses today's marker.
					addSpecilTip = 0;
					specialtimeLineEntity = null;
					
					// Only the header is left when every row of today was filtered out; resetting
					// the counters makes the next header take position 0 again.
					if(tipsListViewDatas.size() == 1){
						// 删除最新一天的日期标签
						tipsListViewDatas.remove(item);
						global_sectionPosition = 0;
						global_listPosition = 0;
					}
				}
			} else {
				// Every date other than today, later dates included, takes the history path.
				loadHistoryDayData(dayStartTimeAndEndTime);
			}
			// Paging cursor: loadNextPageDatas queries from the last date processed here.
			lastDate = dates.get(j);
		}
		// Needs a header plus at least one entry; the scan starts at 1 to skip the first header.
		if (tipsListViewDatas.size() >= 2) {
			// 为最新的一条正常体重数据生成体重、脂肪变化报告
			boolean changeFlag = true;
			// The first body index found, single or inside a merge, gets initWeightAndFatChange
			// with the whole list, and the first one with abnormal flag 0 gets
			// initWeightAndFatReport and ends the scan. Example: [header, abnormal A, normal B]
			// gives A the change data and B the report.
			for (int i = 1; i < tipsListViewDatas.size(); i++) {
				if (tipsListViewDatas.get(i) instanceof BodyIndexEntity) {
					if (changeFlag) {
						((BodyIndexEntity) tipsListViewDatas.get(i)).initWeightAndFatChange(tipsListViewDatas);
						changeFlag = false;
					}
					if (((BodyIndexEntity) tipsListViewDatas.get(i)).getAbnormalFlag() == 0) {
						((BodyIndexEntity) tipsListViewDatas.get(i)).initWeightAndFatReport(role);
						break;
					}
				} else if (tipsListViewDatas.get(i) instanceof BodyIndexMergeEntity) {
					ArrayList<BodyIndexEntity> l = ((BodyIndexMergeEntity) tipsListViewDatas.get(i)).getBodyIndexs();
					for (int k = 0; k < l.size(); k++) {
						if (changeFlag) {
							l.get(k).initWeightAndFatChange(tipsListViewDatas);
							changeFlag = false;
						}
						if (l.get(k).getAbnormalFlag() == 0) {
							l.get(k).initWeightAndFatReport(role);
							// return instead of break, because break would leave only the inner
							// loop over merged records; it also ends the constructor, which has
							// nothing left to do.
							return;
						}
					}
				}
			}
		}
	}
	
	/**
	 * 重新绑定s3设备提示
	 * 
	 * @param targetRole
	 */
	private void addTipsForS3Users(final RoleEntity targetRole) {
		// Runs only for roles other than the main role, and only when the record count for model 8
		// under the logged-in user is at least 1.
		if (targetRole.getRole_id() != AppUtil.getApp(mContext).getMainRole().getRole_id()) {
			int sbcount = OperationDB_Latin_record.isSaveLatin_macByModel(mContext, 8, AppUtil.getUserId(mContext));
			if (sbcount >= 1) {
				// A role without a remote user id gets a single type 20 row; one with a remote id
				// gets a single type 21 row, and only when no type 20 row exists either.
				if (targetRole.getRemote_user_id() <= 0) {
					if (OperationDB.getTimeLineCountByType(mContext, targetRole.getRole_id(), 20) < 1) {
						TimeLineEntity timeLineEntity = new TimeLineEntity();
						timeLineEntity.setLocal_id(targetRole.getUser_id());
						timeLineEntity.setLocal_time(System.currentTimeMillis());
						timeLineEntity.setRole_id(targetRole.getRole_id());
						timeLineEntity.setType(20);
						timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(timeLineEntity.getLocal_time(), "yyyyMMdd"));
						// The insert returns the new row id, which replaces local_id and is saved
						// again, so the row's local_id refers to the row itself; the tip rows in
						// the next three methods use the same insert-then-update steps.
						long id = OperationDB.insertTimeLineIndexDB(mContext, timeLineEntity);
						timeLineEntity.setLocal_id(id);
						OperationDB.updateTimeLineIndex(mContext, timeLineEntity);
					}
				} else {
					if (OperationDB.getTimeLineCountByType(mContext, targetRole.getRole_id(), 21) < 1
							&& OperationDB.getTimeLineCountByType(mContext, targetRole.getRole_id(), 20) <= 0) {
						TimeLineEntity timeLineEntity = new TimeLineEntity();
						timeLineEntity.setLocal_id(targetRole.getUser_id());
						timeLineEntity.setLocal_time(System.currentTimeMillis());
						timeLineEntity.setRole_id(targetRole.getRole_id());
						timeLineEntity.setType(21);
						timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(timeLineEntity.getLocal_time(), "yyyyMMdd"));
						long id = OperationDB.insertTimeLineIndexDB(mContext, timeLineEntity);
						timeLineEntity.setLocal_id(id);
						OperationDB.updateTimeLineIndex(mContext, timeLineEntity);
					}
				}
			}
		}
	}
	
	/**
	 * 只有京东购买提示，名字：暂未购买picooc
	 * 
	 * @param role
	 */
	private void addTipsForOnlyHasJD(RoleEntity role) {
		// 只提示主用户
		if (role.getRole_id() == AppUtil.getApp(mContext).getMainRole().getRole_id()) {
			UserEntity ue = OperationDB_User.selectUserByUserIdDB(mContext, role.getUser_id());
			// When the user record's flag is set a single type 22 row is kept; when it is cleared
			// all type 22 rows for the role are deleted, so the tip follows the user record each
			// time the model is built.
			if (ue.isOnlyHasJDOrLY()) {
				// 判断数据中是否有提示记录，若无，插入数据，有：不在插入
				if (OperationDB.getTimeLineCountByType(mContext, role.getRole_id(), 22) < 1) {
					TimeLineEntity timeLineEntity = new TimeLineEntity();
					timeLineEntity.setLocal_id(role.getUser_id());
					timeLineEntity.setLocal_time(System.currentTimeMillis());
					timeLineEntity.setRole_id(role.getRole_id());
					timeLineEntity.setType(22);
					timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(timeLineEntity.getLocal_time(), "yyyyMMdd"));
					long id = OperationDB.insertTimeLineIndexDB(mContext, timeLineEntity);
					timeLineEntity.setLocal_id(id);
					OperationDB.updateTimeLineIndex(mContext, timeLineEntity);
				}
			} else {
				// 判断数据中是否有提示记录，若有，删除数据
				if (OperationDB.getTimeLineCountByType(mContext, role.getRole_id(), 22) > 0) {
					OperationDB.deleteTimeLineByRoleIdAndType(mContext, role.getRole_id(), 22);
				}
			}
		}
	}
	
	/**
	 * 删除监量数据提示
	 * 
	 * @param targetRole
	 */
	@SuppressWarnings("unused")
	private void addTipsForDeleteData(final RoleEntity targetRole) {
		// Runs for the main role only while the per-role is_clicked_deletedata preference is
		// false.
		if (targetRole.getRole_id() == AppUtil.getApp(mContext).getMainRole().getRole_id()
				&& !((Boolean) SharedPreferenceUtils.getValue(mContext, "main_fragment", "is_clicked_deletedata" + targetRole.getRole_id(), Boolean.class))) {
			ElneriaApplication app = (ElneriaApplication) mContext.getApplicationContext();
			UserEntity currentUser = OperationDB_User.selectUserByUserIdDB(mContext, app.getUser_id());
			long updateVtime = 0;
			// With no upgrade record for 34 and "android" the bound stays 0, so the check below
			// fails for any non-negative user time.
			UpgradeVersionInfo entity = OperationDB.queryUpgradeVersionInfoByUserIdAndVersionAndPlatform(mContext, currentUser.getUser_id(), 34, "android");
			if (entity != null) {
				updateVtime = entity.getUpgrade_time_server();
			}
			if (currentUser.getTime() < updateVtime) {
				TimeLineEntity timeLineEntity = new TimeLineEntity();
				// At most one type 19 row is created per role.
				if (OperationDB.getTimeLineCountByType(mContext, targetRole.getRole_id(), 19) < 1) {
					timeLineEntity.setLocal_id(targetRole.getUser_id());
					timeLineEntity.setLocal_time(System.currentTimeMillis());
					timeLineEntity.setRole_id(targetRole.getRole_id());
					timeLineEntity.setType(19);
					timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(timeLineEntity.getLocal_time(),
							"yyyyMMdd"));
					long id = OperationDB.insertTimeLineIndexDB(mContext, timeLineEntity);
					timeLineEntity.setLocal_id(id);
					OperationDB.updateTimeLineIndex(mContext, timeLineEntity);
				}
			}
		}
	}
	
	/**
	 * 减脂提示
	 * 
	 * @param targetRole
	 */
	private void addTipsForLoseWeight(final RoleEntity targetRole) {
		// Any exception, a ClassCastException when mContext is not an Activity included, is
		// printed and ends the method; steps already done are kept.
		try {
			if (targetRole.getRole_id() == AppUtil.getApp(mContext).getMainRole().getRole_id()) {
				// When isClosedStep is true the else branch deletes every type 10 row for the role
				// instead.
				if (!SharedPreferenceUtils.isClosedStep(mContext)) {
					UserEntity currentUser = OperationDB_User.selectUserByUserIdDB(mContext, targetRole.getUser_id());
					long updateV21time = 0;
					UpgradeVersionInfo entity = OperationDB.queryUpgradeVersionInfoByUserIdAndVersionAndPlatform(mContext, targetRole.getUser_id(), 33,
							"android");
					if (null != entity) {
						updateV21time = entity.getUpgrade_time_server();
					}
					
					// Continues only when the user time is later than the upgrade time for 33;
					// without an upgrade record that bound is 0.
					if (currentUser.getTime() > updateV21time) {
						// The weight target and goal time checked below come from the
						// application's current role, not from targetRole.
						ElneriaApplication app = (ElneriaApplication) ((Activity) mContext).getApplication();
						// 减重目标为负且未点击过时才显示减脂提示
						if (app.getCurrentRole().getWeight_change_target() < 0
								&& !((Boolean) SharedPreferenceUtils.getValue(mContext, "main_fragment", "is_loseweight_clicked" + app.getMainRole().getRole_id(),
										Boolean.class))) {
							// Both early returns leave any existing type 10 row as it is: one when
							// AppUtil.isNoLatin2hasIn21 is true, the other when less than one day
							// has passed since the goal weight time.
							if (AppUtil.isNoLatin2hasIn21(mContext)) {
								return;
							}
							// 距离编辑目标那天不足一天，不提示
							if (DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), app.getCurrentRole()
									.getChange_goal_weight_time()) < 1) {
								return;
							}
							// One timestamp serves the preference, the new row and the moved row.
							long time = System.currentTimeMillis();
							// 记录减脂提示的开始时间（秒）
							if ((Long) SharedPreferenceUtils.getValue(mContext, "main_fragment", "TIME_START_LOSEWEIGHT" + app.getMainRole().getRole_id(),
									Long.class) <= 0) {
								// Written only when the stored value is 0 or less, so later builds
								// keep the first start time.
								SharedPreferenceUtils.putValue(mContext, "main_fragment", "TIME_START_LOSEWEIGHT" + app.getMainRole().getRole_id(),
										time / 1000);
							}
							TimeLineEntity timeLineEntity = new TimeLineEntity();
							// On the first build the type 10 row is inserted and the stored start
							// time is sent with 0L through HttpUtils.
							if (OperationDB.getTimeLineCountByType(mContext, targetRole.getRole_id(), 10) < 1) {
								timeLineEntity.setLocal_id(targetRole.getUser_id());
								timeLineEntity.setLocal_time(time);
								timeLineEntity.setRole_id(targetRole.getRole_id());
								timeLineEntity.setType(10);
								timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(timeLineEntity.getLocal_time(), "yyyyMMdd"));
								long id = OperationDB.insertTimeLineIndexDB(mContext, timeLineEntity);
								timeLineEntity.setLocal_id(id);
								OperationDB.updateTimeLineIndex(mContext, timeLineEntity);
								HttpUtils.updateTipTimeToServer(mContext, "lose_weight",
										(Long) SharedPreferenceUtils.getValue(mContext, "main_fragment", "TIME_START_LOSEWEIGHT"
												+ app.getMainRole().getRole_id(), Long.class), 0L, httpHandler);
							} else {
								// On later builds the existing row is moved to the current time,
								// so the tip is re-dated to today each time the model is built.
								TimeLineEntity timeLineEntity1 = OperationDB.queryTimeLineDataByType(mContext, targetRole.getRole_id(), 10);
								if (null != timeLineEntity1) {
									timeLineEntity1.setLocal_time(time);
									timeLineEntity1.setDate(DateUtils.changeTimeStampToFormatTime(timeLineEntity1.getLocal_time(), "yyyyMMdd"));
									OperationDB.updateTimeLineIndex(mContext, timeLineEntity1);
								}
							}
						}
					}
				} else {
					// 关闭之后删除提示
					if (OperationDB.getTimeLineCountByType(mContext, targetRole.getRole_id(), 10) >= 1) {
						// 存在提示，删除此计时项
						OperationDB.deleteTimeLineByRoleIdAndType(mContext, targetRole.getRole_id(), 10);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Callbacks are empty, so the upload result never changes local state; as a field initializer
	 * it is already set when the constructor body calls addTipsForLoseWeight.
	 */
	private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		
		@Override
		public void onFailure(Throwable error, JSONObject errorResponse) {
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
		}
		
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
		}
	};
	
	/**
	 * 减脂计时项需要加入到第一位显示，方式：1.记录时间和标签，2.集合加入时1位置加入，3.日期判断因为置位，所以不管那天都能显示出来
	 * 
	 * @param timeLineEntity
	 */
	private void addLoseWeightTip(TimeLineEntity timeLineEntity) {
		// Built from the row's own id, time and type; it takes the next list position number even
		// though it is inserted at index 1 instead of appended.
		LoseWeightEntity ite = new LoseWeightEntity();
		ite.setLocal_id(timeLineEntity.getLocal_id());
		ite.setTime(timeLineEntity.getLocal_time());
		ite.setTip_time_tag_src(timeLineEntity.getLocal_time());
		ite.setTimeStr(DateUtils.changeTimeStampToFormatTime(timeLineEntity.getLocal_time(), "HH:mm"));
		ite.setTypeAndSectionPositionAndListPosition(timeLineEntity.getType(),
				getGlobal_sectionPosition(), getAndUpdateGlobal_listPosition());
		tipsListViewDatas.add(1, ite);
	}
	
	/**
	 * If items of the same type are already listed, the incoming row is deleted from the database
	 * by its id and type, and when that delete reports removed rows the listed item is dropped; no
	 * new item is added then. Otherwise a new HH:mm item is appended.
	 */
	public void addSpecialTips(TimeLineEntity timeLineEntity, List listTime) {
		int index = -1;
		for (int i = 0; i < tipsListViewDatas.size(); i++) {
			Item history = tipsListViewDatas.get(i);
			if (history.getType() == timeLineEntity.getType()) {
				index = i;
				int tid = OperationDB.deleteTimeLineIndexDataByLocalIdAndType(mContext,
						role.getRole_id(), timeLineEntity.getId(), timeLineEntity.getType());
				if (tid > 0) {
					tipsListViewDatas.remove(index);
				}
			}
		}
		if (index < 0) {
			Item ite = new Item();
			ite.setTime(timeLineEntity.getLocal_time());
			ite.setTip_time_tag_src(timeLineEntity.getLocal_time());
			ite.setTimeStr(DateUtils.changeTimeStampToFormatTime(timeLineEntity.getLocal_time(), "HH:mm"));
			ite.setTypeAndSectionPositionAndListPosition(timeLineEntity.getType(),
					getGlobal_sectionPosition(), getAndUpdateGlobal_listPosition());
			tipsListViewDatas.add(ite);
			// listTime is passed only by loadHistoryDayData, where it keeps item times in step
			// with list positions for addMergeItem.
			if (null != listTime) listTime.add(timeLineEntity.getLocal_time());
		}
	}

	/**
	 * 获取计步等数据
	 * 供tips动态修改数据，以及模型中本数据值使用，因此每次更新动态数据界面时，该模型中都需要调用此方法。
	 * @param timeStamp 某一天的时间戳
	 */
	public void invitPedometerData(long timeStamp) {
		// Fills the shared 24-slot array with the day's step counts: slot 0 sums entries 0 to 5,
		// and slot i from 1 to 22 sums entries 6 + (i - 1) × 12 through 6 + i × 12 - 1, so slot 1
		// covers 6 to 17 and slot 22 covers 258 to 269.
		PedometerDataEntity entity = OperationDB_Sport.getPedometerDataByRid(mContext, role.getRole_id(), Integer
				.parseInt(DateUtils.changeTimeStampToFormatTime(timeStamp, "yyyyMMdd")));
		// No data for the day: every slot becomes 0 except slot 0, which is set to 1.
		if (null == entity) {
			for (int i = 0; i < thermodynamicChartValues.length; i++) {
				thermodynamicChartValues[i] = 0;
			}
			thermodynamicChartValues[0] = 1;
			return;
		}
		JSONArray ja = entity.getDataJsonArray();
		/**
		 * 当日数据的长度
		 */
		int jaLength = ja.length();
		/**
		 * 数据的偏移量
		 */
		int offset = 6;
		// temp is cleared after each slot so sums never carry over; an entry that is not an int is
		// printed and adds nothing, and a short array leaves the later slots at 0.
		int temp = 0;
		for (int i = 0; i < thermodynamicChartValues.length; i++) {
			if (i == 0) {
				for (int j = 0; j < offset && j < jaLength; j++) {
					try {
						temp += ja.getInt(j);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				thermodynamicChartValues[i] = temp;
				temp = 0;
				continue;
			}
			// The last slot starts at 6 + 22 × 12 = 270 and runs through entry 288 inclusive.
			if (i == thermodynamicChartValues.length - 1) {
				for (int j = offset + (i - 1) * 12; j <= 288 && j < jaLength; j++) {
					try {
						temp += ja.getInt(j);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				thermodynamicChartValues[i] = (float) (temp);
				temp = 0;
				continue;
			}
			for (int j = offset + (i - 1) * 12; j < i * 12 + offset && j < jaLength; j++) {
				try {
					temp += ja.getInt(j);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			thermodynamicChartValues[i] = (float) (temp);
			temp = 0;
		}
		// Slot 0 is never left at 0 or below, as in the no-data case.
		if(thermodynamicChartValues[0] <= 0)
			thermodynamicChartValues[0] = 1;
	}
	
	public long getTodayStartTime() {
		return todayStartTime;
	}
	
	/**
	 * Appends one date section for a non-today day; index is the list size before the header, and
	 * listTime collects each appended item's time in the same order, so listTime position k
	 * matches list position index + k when addMergeItem runs.
	 */
	private void loadHistoryDayData(long[] dayStartTimeAndEndTime) {
		List listTime = new ArrayList<Long>(1);
		int index = tipsListViewDatas.size();
		PedometerDataEntity pedometerDataEntity = OperationDB_Sport.getPedometerDataByRid(mContext,
				role.getRole_id(), Integer.parseInt(DateUtils.changeTimeStampToFormatTime(
						dayStartTimeAndEndTime[0], "yyyyMMdd")));
		ArrayList<BodyIndexEntity> bodyIndexList = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeAndRoleIDByDESC(
				mContext, dayStartTimeAndEndTime[0], dayStartTimeAndEndTime[1], role.getRole_id());
		ArrayList<BodyMeasureEntity> bodyMeasureList = OperationDB_BodyMeasure
				.selectBodyMeasureByStartTimeAndEndTime(mContext, role.getRole_id(), dayStartTimeAndEndTime[0], dayStartTimeAndEndTime[1]);
		// The two flags tell the timeline query whether the day has more than one body index and
		// more than one body measure.
		List<TimeLineEntity> timeLineList = OperationDB.queryTimeLineDataOtherThanByStartTimeAndEndTime(mContext, role.getRole_id(),
				dayStartTimeAndEndTime[0], dayStartTimeAndEndTime[1], bodyIndexList.size() > 1, bodyMeasureList.size() > 1);
		// A section is added only when the day has steps, body data or timeline rows; otherwise
		// not even a header is added.
		if ((pedometerDataEntity != null && pedometerDataEntity.getTotal_step() > 0) // 计步
				|| bodyIndexList.size() > 0 || bodyMeasureList.size() > 0 || timeLineList.size() > 0) {
			Item item = new Item();
			item.setTime(dayStartTimeAndEndTime[1]);
			// The label comes from DateUtils.getWeekAndDate for the day start, with the pattern
			// returned by DateUtils.isCurrentYear for the header time.
			item.setTimeStr(DateUtils.getWeekAndDate(dayStartTimeAndEndTime[0], DateUtils.isCurrentYear(item.getTime(), "MM月dd日")));
			item.setTypeAndSectionPositionAndListPosition(1, getGlobal_sectionPosition(), getAndUpdateGlobal_listPosition());
			tipsListViewDatas.add(item);
			listTime.add(item.getTime());
			if (pedometerDataEntity != null && pedometerDataEntity.getTotal_step() > 0) {
				SportTipEntity sportDataEntity = new SportTipEntity();
				// Step item time is day start plus one day minus 10 s (23:59:50), while its label
				// is fixed at 23:59; it is appended right after the header.
				sportDataEntity.setTime(DateUtils.changeFormatTimeToTimeStamp(
						Integer.toString(pedometerDataEntity.getLocal_date()), "yyyyMMdd")
						+ MILLISECOND_PER_DAY - 10000);
				sportDataEntity.setTip_time_tag_src(sportDataEntity.getTime());
				sportDataEntity.setTimeStr("23:59");
				sportDataEntity.setGoalStep(pedometerDataEntity.getGoal_step());
				sportDataEntity.setCurrentStep(pedometerDataEntity.getTotal_step());
				sportDataEntity.setPedometer_data_id(pedometerDataEntity.getId());
				sportDataEntity.setMileage(pedometerDataEntity.getTotal_mileage());
				tipsListViewDatas.add(sportDataEntity);
				listTime.add(sportDataEntity.getTime());
			}
			BodyIndexMergeEntity bie = null;
			/**当天体重数据不止一条时需要合并显示*/
			boolean hasBodyMergeItem = true;
			if (bodyIndexList.size() == 1) {
				hasBodyMergeItem = false;
			} else if (bodyIndexList.size() > 1) {
				hasBodyMergeItem = true;
				// The wrapper holds all of the day's body index records and is placed by
				// addMergeItem after the loop.
				bie = new BodyIndexMergeEntity(bodyIndexList);
			}
			BodyMeasuteMergeEntity bmme = null;
			if (bodyMeasureList.size() > 1) {
				bmme = new BodyMeasuteMergeEntity(bodyMeasureList);
			}
			for (int k = 0; k < timeLineList.size(); k++) {
				TimeLineEntity timeLineEntity = timeLineList.get(k);
				if(timeLineEntity.getType() == 0){
					BodyIndexEntity bodyIndex;
					// Flag 2 when a merge wrapper exists or there are no records, 0 when exactly
					// one record exists.
					if(hasBodyMergeItem){
						bodyIndex =OperationDB_BodyIndex
								.selectBodyindexByLocalId(mContext, role.getRole_id(), timeLineEntity.getLocal_id(), 2);
					} else {
						bodyIndex =OperationDB_BodyIndex
								.selectBodyindexByLocalId(mContext, role.getRole_id(), timeLineEntity.getLocal_id(), 0);
					}
					if((bodyIndex != null)){
						tipsListViewDatas.add(bodyIndex);
						listTime.add(timeLineEntity.getLocal_time());
					}
				} else if (timeLineEntity.getType() == 2){
					BodyMeasureEntity bodyMesure = OperationDB_BodyMeasure.selectBodyMeasureByLocalId(mContext, role.getRole_id(), timeLineEntity.getLocal_id());
					if(bodyMesure != null){
						tipsListViewDatas.add(bodyMesure);
						listTime.add(timeLineEntity.getLocal_time());
					}
				}  else if(timeLineEntity.getType() == 5){
					Item i = new Item();
					i.setTime(timeLineEntity.getLocal_time());
					i.setTip_time_tag_src(timeLineEntity.getLocal_time());
					i.setTimeStr(DateUtils.changeTimeStampToFormatTime(timeLineEntity.getLocal_time(), "HH:mm"));
					i.setTypeAndSectionPositionAndListPosition(5, getGlobal_sectionPosition(), getAndUpdateGlobal_listPosition());
					tipsListViewDatas.add(i);
					listTime.add(timeLineEntity.getLocal_time());
				} else if(timeLineEntity.getType() == 13){
					Item i = new Item();
					i.setTime(timeLineEntity.getLocal_time());
					i.setTypeAndSectionPositionAndListPosition(13, getGlobal_sectionPosition(),
							getAndUpdateGlobal_listPosition());
					tipsListViewDatas.add(i);
					listTime.add(timeLineEntity.getLocal_time());
				} else if (timeLineEntity.getType() == 20) {
					if (role.getRole_id() != AppUtil.getApp(mContext).getMainRole().getRole_id()) {
						Item i = new Item();
						i.setTime(timeLineEntity.getLocal_time());
						i.setTypeAndSectionPositionAndListPosition(20, getGlobal_sectionPosition(),
							getAndUpdateGlobal_listPosition());
						i.setViewType(8);
						tipsListViewDatas.add(i);
						listTime.add(timeLineEntity.getLocal_time());
					}
				} else if (timeLineEntity.getType() == 18) {
					if (role.getRole_id() == AppUtil.getApp(mContext).getMainRole().getRole_id()) {
						Item i = new Item();
						i.setTime(timeLineEntity.getLocal_time());
						i.setTypeAndSectionPositionAndListPosition(18, getGlobal_sectionPosition(),
							getAndUpdateGlobal_listPosition());
						i.setViewType(8);
						tipsListViewDatas.add(i);
						listTime.add(timeLineEntity.getLocal_time());
					}
				} else if (timeLineEntity.getType() == 17) {
					if (role.getRole_id() == AppUtil.getApp(mContext).getMainRole().getRole_id()) {
						ExpandItem i = new ExpandItem();
						i.setTime(timeLineEntity.getLocal_time());
						i.setParam(timeLineEntity.getContent());
						i.setTypeAndSectionPositionAndListPosition(17, getGlobal_sectionPosition(),
								getAndUpdateGlobal_listPosition());
						i.setViewType(8);
						tipsListViewDatas.add(i);
						listTime.add(timeLineEntity.getLocal_time());
					}
				} else if (timeLineEntity.getType() == 21) {
					if(OperationDB.getTimeLineCountByType(mContext, role.getRole_id(), 20) <= 0) {
						if (role.getRole_id() != AppUtil.getApp(mContext).getMainRole().getRole_id()) {
							Item i = new Item();
							i.setTime(timeLineEntity.getLocal_time());
							i.setTypeAndSectionPositionAndListPosition(21, getGlobal_sectionPosition(),
									getAndUpdateGlobal_listPosition());
							i.setViewType(8);
							tipsListViewDatas.add(i);
							listTime.add(timeLineEntity.getLocal_time());
						}
					}
				} else if (timeLineEntity.getType() == 14){
					Item i = new Item();
					i.setTime(timeLineEntity.getLocal_time());
					i.setTypeAndSectionPositionAndListPosition(14, getGlobal_sectionPosition(), getAndUpdateGlobal_listPosition());
					tipsListViewDatas.add(i);
					listTime.add(timeLineEntity.getLocal_time());
				} else if (timeLineEntity.getType() == 7) {
					DataClaimEntitiy dataClaimEntity = OperationDB.selectDataClaimEntityByLocalId(mContext, role.getRole_id(), timeLineEntity.getLocal_id(), timeLineEntity.getLocal_time(), 2);
					if (null != dataClaimEntity) {
						tipsListViewDatas.add(dataClaimEntity);
						listTime.add(timeLineEntity.getLocal_time());
					}
				} else if (timeLineEntity.getType() == 15) {
					DataClaimEntitiy dataClaimEntity = OperationDB.selectDataClaimEntityByLocalId(mContext, role.getRole_id(), timeLineEntity.getLocal_id(), timeLineEntity.getLocal_time(), 3);
					if (null != dataClaimEntity) {
						tipsListViewDatas.add(dataClaimEntity);
						listTime.add(timeLineEntity.getLocal_time());
					}
				} else if (timeLineEntity.getType() == 16) {
					DataClaimEntitiy dataClaimEntity = OperationDB.selectDataClaimEntityByLocalId(mContext, role.getRole_id(), timeLineEntity.getLocal_id(), timeLineEntity.getLocal_time(), 4);
					if (null != dataClaimEntity) {
						tipsListViewDatas.add(dataClaimEntity);
						listTime.add(timeLineEntity.getLocal_time());
					}
				} else if (timeLineEntity.getType() == 23) {
					DataClaimEntitiy dataClaimEntity = OperationDB.selectDataClaimEntityByLocalId(mContext, role.getRole_id(), timeLineEntity.getLocal_id(), timeLineEntity.getLocal_time(), 5);
					if (null != dataClaimEntity) {
						tipsListViewDatas.add(dataClaimEntity);
						listTime.add(timeLineEntity.getLocal_time());
					}
				} else {
					// Every type not matched above, 8, 9, 10 and 22 included, goes through
					// addSpecialTips here, whereas today's branch sends only 8 and 9 there.
					addSpecialTips(timeLineEntity, listTime);
				}
			}
			// Both wrappers use the same index and listTime; a null wrapper is skipped inside
			// addMergeItem.
			addMergeItem(index, tipsListViewDatas, listTime, bie);
			addMergeItem(index, tipsListViewDatas, listTime, bmme);
		}
	}
	
	/**
	 * Scans listTime for the first pair with time > objTime > nextTime and inserts obj right after
	 * the first of them; at the last time, a greater objTime goes just before that last item and
	 * any other is appended. Example: index 5, listTime [t0, t1, t2] and t1 > objTime > t2 put obj
	 * at 7, after t1's item at 6. A time equal to a neighbour fails the strict tests and reaches
	 * the end check.
	 */
	private void addMergeItem(int index, List<Item> tipsListViewDatas, List listTime, Object obj) {
		if (obj != null) {
			long timeObj = 0;
			if (obj instanceof BodyIndexMergeEntity) {
				BodyIndexMergeEntity bime = (BodyIndexMergeEntity) obj;
				timeObj = bime.getTime();
			} else if (obj instanceof BodyMeasuteMergeEntity) {
				BodyMeasuteMergeEntity bime = (BodyMeasuteMergeEntity) obj;
				timeObj = bime.getTime();
			}
			// When called from loadHistoryDayData listTime holds at least the header time, so the
			// loop always runs.
			for (int i = 0; i < listTime.size(); i++) {
				long time = (Long) listTime.get(i);
				if (i + 1 >= listTime.size()) {
					if (timeObj > time) {
						tipsListViewDatas.add(index + i, (Item) obj);
					} else {
						tipsListViewDatas.add((Item) obj);
					}
					break;
				}
				long timeNext = (Long) listTime.get(i + 1);
				if (timeObj < time && timeObj > timeNext) {
					tipsListViewDatas.add(index + i + 1, (Item) obj);
					break;
				}
			}
		}
	}
	
	public void loadNextPageDatas() {
		// Loads the dates queried from lastDate with a count of 10, all through
		// loadHistoryDayData, so even today's date would get the history layout; lastDate ends at
		// the last date loaded, ready for the next page.
		ArrayList<Integer> dates = OperationDB.queryTimeLineDates(mContext, role.getRole_id(), lastDate, 10);
		for (int j = 0; j < dates.size(); j++) {
			loadHistoryDayData(DateUtils.getDayStartTimeAndEndTimeByTimestamp(
					DateUtils.changeStringToTimestamp(""+String.valueOf(dates.get(j)), "yyyyMMdd")));
			lastDate = dates.get(j);
		}
	}
	
	public int loadAllDatas() {
		// Changes nothing: returns the first date of the unlimited query from lastDate, or
		// lastDate itself when the query returns null or no dates.
		ArrayList<Integer> dates = OperationDB.queryTimeLineDates(mContext, role.getRole_id(), lastDate);
		if (null == dates || dates.isEmpty()) {
			return lastDate;
		}
		return dates.get(0);
	}
	
	public void addTipsListViewData(Context context, Item item, boolean hasLatin) {
		// A body index is recorded as a timeline row typed from the item with local_id set to the
		// record id; unlike the tip rows it is not re-saved with its own row id. BodyMeasureEntity
		// and other item kinds add no row here.
		if (item instanceof BodyIndexEntity) {
			long bid = ((BodyIndexEntity) item).getId();
			TimeLineEntity timeLineEntity = new TimeLineEntity();
			timeLineEntity.setLocal_id(bid);
			timeLineEntity.setLocal_time(((BodyIndexEntity) item).getTime());
			timeLineEntity.setRole_id(((BodyIndexEntity) item).getRole_id());
			timeLineEntity.setType(item.getType());
			timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(((BodyIndexEntity) item).getTime(), "yyyyMMdd"));
			// A share card needs hasLatin and a normal reading, and the model is built with the
			// application's current role, not this.role.
			if (hasLatin && ((BodyIndexEntity) item).getAbnormalFlag() == 0) {
				ContinuousWeightingSharedModel c = new ContinuousWeightingSharedModel(context, AppUtil.getApp(context).getCurrentRole(), (BodyIndexEntity) item);
				if (c.getSharedWeightChangeType() > 0) {
					// 判断是否需要此分享
					boolean canShared = true;
					// Looks back only over today's items, from index 1 to the second-to-last
					// entry, for the most recent one with a share card. lastSharedIndex keeps its index; it is
					// never 0, because the scan starts at 1.
					int lastSharedIndex = -1;
					for(int i = 1; i < tipsListViewDatas.size() - 1; i++) {
						if(tipsListViewDatas.get(i).getTime() < todayStartTime){
							// 当条数据的记录时间早于今日开始时间，则跳出循环
							break;
						}
						if(tipsListViewDatas.get(i) instanceof BodyIndexEntity
								&& null != ((BodyIndexEntity) tipsListViewDatas.get(i)).getSharedModel()
								&& ((BodyIndexEntity) tipsListViewDatas.get(i)).getSharedModel().getSharedWeightChangeType() > 0){
							int lastSharedWeightChangeType = ((BodyIndexEntity) tipsListViewDatas.get(i)).getSharedModel().getSharedWeightChangeType();
							lastSharedIndex = i;
							// Only the most recent card is compared: after 1 a new 4 is refused,
							// after 4 a new 1 or 3, after 2 a new 3, and after 3 a new 2 or 4;
							// other pairs keep canShared true. Example: last 3 and new 2 set
							// canShared false, so the older card stays.
							if(lastSharedWeightChangeType == 1){
								if(c.getSharedWeightChangeType() == 4){
									canShared = false;
								}
							} else if(lastSharedWeightChangeType == 4) {
								if(c.getSharedWeightChangeType() == 1
										|| c.getSharedWeightChangeType() == 3){
									canShared = false;
								}
							} else if(lastSharedWeightChangeType == 2) {
								if(c.getSharedWeightChangeType() == 3){
									canShared = false;
								}
							} else if(lastSharedWeightChangeType == 3) {
								if(c.getSharedWeightChangeType() == 2
										|| c.getSharedWeightChangeType() == 4){
									canShared = false;
								}
							}
							break;
						}
					}
					// The card is marked in the item and in the row content, so the constructor
					// can rebuild it on the next load.
					if(canShared) {
						((BodyIndexEntity) item).setSharedModel(c);
						try {
							timeLineEntity.setContent(new JSONObject().put("canShared",true).toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The older card is taken off its item and its row content is cleared, so
						// only the newest record shows a card after a reload; the lookup passes
						// the id cast to int and type 0.
						if(lastSharedIndex > 0) {
							// 删除上一条提示分享的数据
							((BodyIndexEntity) tipsListViewDatas.get(lastSharedIndex)).setSharedModel(null);
							BodyIndexEntity body = (BodyIndexEntity)tipsListViewDatas.get(lastSharedIndex);
							long bbid = body.getId();
							TimeLineEntity lastSharedTimeLine = OperationDB.queryTimeLineDataByIDAndType(context, body.getRole_id(), (int) bbid, 0);
							if(null != lastSharedTimeLine && null != lastSharedTimeLine.getContent() && !"".equals(lastSharedTimeLine.getContent())){
								lastSharedTimeLine.setContent("");
								OperationDB.updateTimeLineIndex(context, lastSharedTimeLine);
							}
						}
					}
				}
			}
			// Inserted after the share decision so the content JSON is stored with the row.
			OperationDB.insertTimeLineIndexDB(mContext, timeLineEntity);
			if(null != mContext)
				AppUtil.getApp(mContext).setNewTime(timeLineEntity.getLocal_time());
		} else if (item instanceof BodyMeasureEntity) {// 存储过程已经做
		}
	}
	
	public void deleteTipsListViewDate(Item item) {
		// Removes by equality and does nothing when the item is absent; no header cleanup is done
		// here.
		tipsListViewDatas.remove(item);
	}
	
	/** 按下标删除数据 */
	public void deleteTipsItemByPosition(int position) {
		// When the removed record holds the weight report, the report moves to the next normal
		// body index after it, either a single record or the first normal entry of a merge item,
		// whose last entry is not checked; the scan stops before the last list item.
		if(tipsListViewDatas.get(position) instanceof BodyIndexEntity) {
			if (((BodyIndexEntity)tipsListViewDatas.get(position)).getWeightReportEntity() != null) {
				outer:
				for (int i = position + 1; i < tipsListViewDatas.size() - 1; i++) {
					if (tipsListViewDatas.get(i) instanceof BodyIndexEntity
							&& ((BodyIndexEntity) tipsListViewDatas.get(i))
									.getAbnormalFlag() == 0) {
						((BodyIndexEntity) tipsListViewDatas.get(i))
								.initWeightAndFatReport(role);
						break;
					} else if (tipsListViewDatas.get(i) instanceof BodyIndexMergeEntity) {
						for (int j = 0; j < ((BodyIndexMergeEntity) tipsListViewDatas.get(i))
								.getBodyIndexs().size()-1; j++) {
							if ((((BodyIndexMergeEntity) tipsListViewDatas.get(i))
									.getBodyIndexs().get(j)).getAbnormalFlag() == 0) {
								(((BodyIndexMergeEntity) tipsListViewDatas.get(i))
										.getBodyIndexs().get(j)).initWeightAndFatReport(role);
								break outer;
							}
						}
					}
				}
			}
		}
		// 删除标签:去除前一标签及date，如果时日期下标或者下下标也为日期，删除两个
		if (position - 1 >= 0 && tipsListViewDatas.get(position - 1).getType() == 1
				&& position + 1 < tipsListViewDatas.size()-1 && tipsListViewDatas.get(position + 1).getType() == 1) {
			// The item sits alone between its header and the next header, so two removals at
			// position - 1 delete the header and then the item; a next header that is the last
			// element does not count. Example: [H, A, H, B, C] minus A gives [H, B, C].
			tipsListViewDatas.remove(position - 1);
			tipsListViewDatas.remove(position - 1);
		} else if (position == tipsListViewDatas.size() - 1 && position - 1 >= 0
				&& tipsListViewDatas.get(position - 1).getType() == 1) {
			// The last item of the list directly after its header: both are removed the same way.
			tipsListViewDatas.remove(position - 1);
			tipsListViewDatas.remove(position - 1);
		} else {
			// Otherwise only the item at position is removed.
			tipsListViewDatas.remove(position);
		}
	}

	/** 按下标删除中间集合的数据 */
	public void deleteTipsSecondItemByPosition(int position,
			int position_second) {
		// When one entry remains after the removal, it is inserted at position, pushing the merge
		// to position + 1, and deleteTipsItemByPosition removes the merge so the single record
		// takes its place.
		Item item = tipsListViewDatas.get(position);
		if (item instanceof BodyIndexMergeEntity) {
			((BodyIndexMergeEntity) item)
					.removeBodyIndexFromBodyIndexsByPosition(position_second);
			if (((BodyIndexMergeEntity) item).getBodyIndexs().size() == 1) {
				tipsListViewDatas.add(position,
						((BodyIndexMergeEntity) item).getBodyIndexs().get(0));
				deleteTipsItemByPosition(position + 1);
			}
		} else if (item instanceof BodyMeasuteMergeEntity) {
			((BodyMeasuteMergeEntity) item)
					.removeBodyIndexFromBodyIndexsByPosition(position_second);
			if (((BodyMeasuteMergeEntity) item).getBodyMeasureIndexs().size() == 1) {
				tipsListViewDatas
						.add(position,
								((BodyMeasuteMergeEntity) item)
										.getBodyMeasureIndexs().get(0));
				deleteTipsItemByPosition(position + 1);
			}
		}
		// The report hand-off then runs on whatever now sits at position; return leaves both loops
		// and the method at once.
		if(tipsListViewDatas.get(position) instanceof BodyIndexEntity
				&& ((BodyIndexEntity)tipsListViewDatas.get(position)).getWeightReportEntity() != null){
			for (int i = position + 1; i < tipsListViewDatas.size() - 1; i++) {
				if (tipsListViewDatas.get(i) instanceof BodyIndexEntity
						&& ((BodyIndexEntity) tipsListViewDatas.get(i))
								.getAbnormalFlag() == 0) {
					((BodyIndexEntity) tipsListViewDatas.get(i))
							.initWeightAndFatReport(role);
					break;
				} else if (tipsListViewDatas.get(i) instanceof BodyIndexMergeEntity) {
					for (int j = 0; j < ((BodyIndexMergeEntity) tipsListViewDatas.get(i))
							.getBodyIndexs().size()-1; j++) {
						if ((((BodyIndexMergeEntity) tipsListViewDatas.get(i))
								.getBodyIndexs().get(j)).getAbnormalFlag() == 0) {
							(((BodyIndexMergeEntity) tipsListViewDatas.get(i))
									.getBodyIndexs().get(j)).initWeightAndFatReport(role);
							return;
						}
					}
				}
			}
		}
	}

	public BodyIndexEntity getLastBodyIndex() {
		BodyIndexEntity entity;
		// Returns the first single BodyIndexEntity in list order, skipping records inside merge
		// items, or a new empty entity when none is listed, so the result is never null.
		for (int i = 0; i < tipsListViewDatas.size(); i++) {
			if (tipsListViewDatas.get(i) instanceof BodyIndexEntity) {
				entity = (BodyIndexEntity) tipsListViewDatas.get(i);
				return entity;
			}
		}
		entity = new BodyIndexEntity();
		return entity;
	}

	public void addSpicalTipsListViewData(Item item) {
		// Appended at the end with no header handling or position numbering.
		tipsListViewDatas.add(item);
	}

	public void delTimeLine(Item item) {
		for (int i = 0; i < tipsListViewDatas.size(); i++) {
			// Removes every item of the same type; i-- rechecks the index after the list shifts
			// left.
			if (tipsListViewDatas.get(i).getType() == item.getType()) {
				tipsListViewDatas.remove(i);
				i--;
			}
		}
	}
	
	public float[] getThermodynamicChartValues() {
		// Same array instance on every call; invitPedometerData overwrites it in place, so holders
		// see later updates.
		return thermodynamicChartValues;
	}

	public List<Item> getTipsListViewDatas() {
		// Returns the live list, which is null after release().
		return tipsListViewDatas;
	}
	
	/**
	 * 获取页面分区下标
	 * @return global_sectionPosition
	 */
	public int getGlobal_sectionPosition() {
		return global_sectionPosition;
	}

	/**
	 * 设置页面分区下标
	 */
	public void setGlobal_sectionPosition(int global_sectionPosition) {
		this.global_sectionPosition = global_sectionPosition;
	}

	/**
	 * 获取分组(section)下的条目下标
	 * @return global_listPosition
	 */
	public int getGlobal_listPosition() {
		return global_listPosition;
	}

	/**
	 * 设置分组(section)下的条目下标
	 */
	public void setGlobal_listPosition(int global_listPosition) {
		this.global_listPosition = global_listPosition;
	}

	/**
	 * 获取分组(section)下的条目下标,下标自加1
	 */
	public int getAndUpdateGlobal_listPosition() {
		// Post-increment returns the old value: at 3 it returns 3 and leaves 4.
		return global_listPosition++;
	}

	/**
	 * 获取页面分区下标,下标自加1
	 */
	public int getAndUpdateGlobal_sectionPosition() {
		// Returns the old section index and advances it by 1.
		return global_sectionPosition++;
	}

	/**
	 * 测量体重进度
	 * 
	 * @param body  当前体重测量数据
	 * @return
	 */
	public static float calculateWeightDegree(RoleEntity role, BodyIndexEntity body) {
		float valueVaule;
		// A positive weight change target uses the gain formula; zero or negative uses the loss
		// formula, which treats zero on its own. Both return a percentage from 0 to 100.
		if (role.getWeight_change_target() > 0) {
			valueVaule = calculatePlusWeightProgressBar(role, body);
		} else {
			valueVaule = calculateWeightProgressBar(role, body);
		}
		return valueVaule;
	}
	
	/** 计算加脂进度*/
	private static float calculatePlusWeightProgressBar(RoleEntity role, BodyIndexEntity body){
		float valueVaule = 0;
		// Returns 0 unless both the current weight and the goal are positive.
		if (body.getWeight() <= 0 || role.getGoal_weight() <= 0) {
			return valueVaule;
		} else {
			// 如果当前大于等于目标则直接显示满标
			if(body.getWeight() >= role.getGoal_weight()){
				valueVaule = 1;
			} else {
				// The first weight is set on the role object passed in, so the caller's role
				// changes.
				if (role.getFirst_weight() <= 0) {
					// 当首次体重为0时将当前体重存入首次体重
					role.setFirst_weight(body.getWeight());
				}
				// Example: first 50, goal 60, current 55 give (55 - 50) / (60 - 50) = 0.5,
				// returned as 50; equal first and goal weights count as complete, and results are
				// clamped to 0..1.
				valueVaule = (body.getWeight() - role.getFirst_weight()) / (role.getGoal_weight() - role.getFirst_weight());
				if (valueVaule >= 1 || role.getFirst_weight() == role.getGoal_weight()) {
					valueVaule = 1;
				} else if (valueVaule < 0) {
					valueVaule = 0;
				}
			}
			valueVaule = valueVaule * 100;
		}
		return valueVaule;
	}
	
	/** 计算减脂进度*/
	private static float calculateWeightProgressBar(RoleEntity role, BodyIndexEntity body){
		float valueVaule = 0;
		if (body.getWeight() <= 0 || role.getGoal_weight() <= 0) {
			return valueVaule;
		} else {
			// 如果当前值小于目标值，则直接显示进度条为满
			if(body.getWeight() <= role.getGoal_weight()){
				valueVaule = 1;
			} else {
				if (role.getFirst_weight() <= 0) {
					// 当首次体重为0时将当前体重存入首次体重
					role.setFirst_weight(body.getWeight());
				}
				// Zero target: progress drops 0.2 per unit above the goal and reaches 0 at 5 units
				// over. Example: goal 60, current 62 give 1 - 2/5 = 0.6, returned as 60.
				if(role.getWeight_change_target() == 0){
					if(body.getWeight() <= role.getGoal_weight()){
						valueVaule = 1;
					} else {
						valueVaule = 1 - (body.getWeight() - role.getGoal_weight()) / 5;
						if (valueVaule < 0) {
							valueVaule = 0;
						}
					}
				} else {
					// Example: first 80, goal 70, current 75 give (80 - 75) / (80 - 70) = 0.5,
					// returned as 50; a weight above the first weight clamps to 0.
					valueVaule = (role.getFirst_weight() - body.getWeight())
							/ (role.getFirst_weight() - role.getGoal_weight());
					if (valueVaule >= 1 || role.getFirst_weight() == role.getGoal_weight()) {
						valueVaule = 1;
					} else if (valueVaule < 0) {
						valueVaule = 0;
					}
				}
			}
			valueVaule = valueVaule * 100;
			ElneriaLog.i("elneria","============================valueVaule==" + valueVaule);
		}
		return valueVaule;
	}

	/** 获取最后一页数据的时间标签*/
	public int getLastDate() {
		return lastDate;
	}

	public Bundle getWeatherMessage(WeatherEntity entity) {
		// The Bundle carries image_id, weather_out and weather_in for the current time; null is
		// returned when entity is null or DynamicFragment.pedometerEntity is null, and the steps
		// taken come from that static field.
		if(entity == null) return null;
		Bundle bunde = new Bundle();
		long curTime = System.currentTimeMillis();
		int hour = DateUtils.getHourByTimestamp(curTime);
		int min = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(curTime, "mm"));
		// Hour as a fraction: 14:30 gives 14.5.
		double time_now = hour + min / 60.0;
		WeatherInfoEntity weatherInfo = new WeatherInfoEntity();
		weatherInfo.setSkyDescrible(entity.getSky_descript());
		// Divided by 100, so 65 becomes 0.65.
		weatherInfo.setHumidity(entity.getHumidity() / 100.0);
		weatherInfo.setTemperature(entity.getTemperature());
		weatherInfo.setWindForce(entity.getWind_force());
		weatherInfo.setVisibility(entity.getVisibility());
		weatherInfo.setFlagAqi(entity.getFlag_aqi());
		if(null == DynamicFragment.pedometerEntity) return null;
		int already_step = DynamicFragment.pedometerEntity.getTotal_step();
		MotionResultEntity motionRule = MotionResultForCommonModel
				.getRemindInfoByMotionRule(mContext,role);
		String strRetArray[];
		int actual_week = DateUtils.getWeekendByTimestamp(curTime);
		// Week values 6 and 7 take the weekend text, which uses no step goal or motion rule; other
		// days pass the role's step goal, the steps taken and the reminder data from
		// MotionResultForCommonModel.
		if (actual_week == 6 || actual_week == 7) {// 周末
			strRetArray = ReportDirect.getWeatherForWeekend(weatherInfo,
					role.getSex(), time_now, entity.getDay_desc(),
					entity.getTomorrow_day_describle(), entity.getHigh_temp(),
					entity.getLow_temp(), entity.getTomorrow_high_temp());

		} else {
			strRetArray = ReportDirect.getWeatherMessageForWorkingDay(
					weatherInfo, time_now, role.getSex(),
					role.getGoal_step(), already_step,
					motionRule.getRemindQuantity(),
					motionRule.getLengthRemindQuantity(),
					motionRule.getRemindStart(), motionRule.getRemindEnd(),
					motionRule.getLengthStart(), entity.getDay_desc(),
					entity.getNight_desc(),
					entity.getTomorrow_day_describle(), entity.getHigh_temp(),
					entity.getLow_temp(), entity.getTomorrow_low_temp(),
					entity.getTomorrow_high_temp());

		}
		int imageFlag = 0;
		int code;
		// Index 2 of the result picks the code: 1 the day code, 2 the night code, 3 tomorrow's day
		// code, anything else the current sky code; indexes 0 and 1 become weather_out and
		// weather_in.
		switch (Integer.parseInt(strRetArray[2])) {
		case 1:
			code = entity.getDay_code();
			break;
		case 2:
			code = entity.getNight_code();
			break;
		case 3:
			code = entity.getTomorrow_day_code();
			break;
		default:
			code = entity.getSky_code();
			break;
		}
		try {
			R.drawable d = new R.drawable();
			// The drawable id is read by reflection from the R.drawable field named weather_ plus
			// the code; when no such field exists the exception is printed and image_id stays 0.
			Field fieldimgId = d.getClass().getDeclaredField("weather_" + code);
			imageFlag = (Integer) fieldimgId.get(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		bunde.putInt("image_id", imageFlag);
		bunde.putString("weather_out", strRetArray[0]);
		bunde.putString("weather_in", strRetArray[1]);
		return bunde;
	}

	public void release() {
		// After this the role, context and list are null, so any later call that uses them throws
		// NullPointerException.
		role = null;
		mContext = null;
		if(tipsListViewDatas != null)
			tipsListViewDatas.clear();
		tipsListViewDatas = null;
	}
	
	
}
