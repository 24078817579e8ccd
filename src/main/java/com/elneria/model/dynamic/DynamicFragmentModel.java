/*
 * Builds and keeps current the timeline feed and its header data for the current role, and reacts
 * to app-wide change notifications. Database reads and list merges run as PriorityRunnable tasks
 * on threadPool and report back through numbered Message codes to mHandler. mHandler forwards each
 * result to the DynamicDataChangedListener, which owns the row list returned by getDynListData.
 * The watcher registered with DynamicDataChange picks its action from the runtime type of each
 * payload; Integer payloads act as command codes. Shared state includes the paging cursor
 * lastItemTime, the once-per-role flags loadDataFlag and loadS3Tips, and loadBodyIndexCount, all
 * reset when the role changes. clearData detaches the watcher, nulls the handler and listener and
 * shuts the pool down, so the model cannot be used after it.
 */
package com.elneria.model.dynamic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.activity.common.RanZhiYingCheckInActivity;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.activity.dynamic.GuideAuthorizationAct;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.controller.SettingsController;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BabyData;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_Role;
import com.elneria.db.OperationDB_Sport;
import com.elneria.fragment.DynamicFragment;
import com.elneria.login.BindPhoneAct;
import com.elneria.model.factory.RanZhiYingFactory;
import com.elneria.model.login.RoleEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.special.shaped.dynamic.EncapsulationTimeline;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.special.shaped.dynamic.RefreshItem;
import com.elneria.special.shaped.dynamic.WaveEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.DBUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.dynamic.DynamicDataChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields used here but not declared in this class, such as app, mContext, threadPool, bigTagModel,
 * dynEntity, measuredDatabin and downDataClaim, are inherited from the superclass chain, as are
 * the tip helpers like generatedDatetTips, DeleteDynTips and startLoadTips.
 */
public class DynamicFragmentModel extends DynamicFragmentTipsModel {

	private static final String TAG="DynamicFragmentModel";
	/**
	 * Holds the DataClaimState from the last message 30 so that watcher tags 89 and 90 can replay
	 * it later through RefrashCliamTips; messages 31 to 33 refresh the tips without replacing it.
	 */
	private DataClaimState claimState;
	/**
	 * Set to the current time in whole seconds, current millis divided by 1000, each time watcher
	 * tag 55 runs with a non-null context.
	 */
	private long timestamp;
	/**
	 * Lets startLoadData request the first page only once per role: startLoadData clears it, a
	 * role switch sets it again, and startLoadingFooter asks the listener to refresh only after it
	 * has been cleared.
	 */
	private boolean loadDataFlag = true;
	/**
	 * Ensures the one-time tips load for a role runs once, from message 4 or from watcher tag 6,
	 * whichever comes first; the ChangeRoleEntity branch sets it to true again.
	 */
	private boolean loadS3Tips = true;
	/**
	 * Receives every result and owns the visible row list. clearData sets it to null, so most
	 * branches check it before use.
	 */
	protected DynamicDataChangedListener onDataChangeListener;
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that builds the model. Worker tasks and the download helpers given this handler post here,
	 * which moves listener calls onto that thread.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes 4, 8, 11 and 56 are sent from this class; the others come from the helpers and
			// controllers that were handed mHandler in the constructor and in initController.
			switch (msg.what) {
				case 0:
					
					if (onDataChangeListener == null) return;
					DynTrendEntity obj = (DynTrendEntity) msg.obj;
					// Drops a trend result that belongs to a role other than the current one, for
					// example one that arrives after the user has switched roles.
					if(app!=null&&app.getCurrentRole()!=null&&obj!=null 
							&& app.getCurrentRole().getRole_id() == obj.getRole_id()) {
						onDataChangeListener.onTrendDataChange((DynTrendEntity) msg.obj);
					} 

					break;
				case 1:
					// The download flag is cleared before the listener check, so a later big-tag
					// request can run even when no listener remains to show this result.
					DynamicFragmentTopModel.isDownLoadBigTags = false;
					if (onDataChangeListener == null)
						return;
					// A null payload resets bigTagModel, so the listener receives null rather than
					// the previous role's or day's tag.
					if(msg.obj == null) {
						bigTagModel = null;
					}  else {
						bigTagModel = (BigTagModel) msg.obj;
					} 
					onDataChangeListener.onBigTagsDataChange(bigTagModel);
					
					break;
				case 2:
					DynamicFragmentTopModel.isDownLoadBigTags = false;
					if (onDataChangeListener == null)
						return;
					// Big-tag failure: the listener gets a fresh model whose abnormal flag is -1
					// instead of an empty value.
					BigTagModel tagModel = new BigTagModel();
					tagModel.setAbnormalFlag(-1);
					onDataChangeListener.onBigTagsDataChange(tagModel);
					break;
				case 3:// 体围的回调
					if (onDataChangeListener == null)
						return;
					onDataChangeListener
							.onBodyMeasureDataChange((BodyMeasureEntity) msg.obj);
					break;
				case 4:
					if(null == msg || null == msg.obj || onDataChangeListener == null) return;
					ArrayList<TimeLineEntity> lsit = (ArrayList<TimeLineEntity>) msg.obj;
					// Both branches pass the page on. The first one skips the one-time tips and
					// trend load when the page holds 2 or 3 rows, the history download is not
					// complete and at most one history download has begun. One record packs into 2
					// or 3 rows: an optional month row, a date row, then the record.
					boolean isDownComplete = (Boolean) SharedPreferenceUtils.getValue(mContext, "is_download_complete", "" + app.getCurrentRole().getRole_id(), Boolean.class);
					if ((lsit.size() == 2 || lsit.size() == 3) && !isDownComplete && loadBodyIndexCount <= 1) {
						returnWeightData(lsit,onDataChangeListener,msg.arg1);
					}else{
						returnWeightData(lsit,onDataChangeListener,msg.arg1);
						// arg2 carries the role id that getWeightListData narrowed to int; a match
						// confirms the page was built for the role that is still current.
						if (loadS3Tips && app != null && app.getCurrentRole() != null && app.getCurrentRole().getRole_id() == msg.arg2) {
							startLoadTips(app.getCurrentRole());
							getTrendDataDelay(app.getCurrentRole().getRole_id());
							loadS3Tips = false;
						}
					}
					break;
				case 8:
					// Load-more page from advanceGetWeightListData: rows are passed as a list; an
					// empty page instead carries the no-more-data string, or no message when the
					// context has gone.
					if(null == msg || null == msg.obj || onDataChangeListener == null) return;
					final ArrayList<TimeLineEntity> moreList = (ArrayList<TimeLineEntity>) msg.obj;
					DynListDataEntity entity = new DynListDataEntity();
					if(moreList.size()>0){
						entity.setList(moreList);
						onDataChangeListener.onListViewDataChanged(entity);
					}else{
						if(mContext!=null){
							entity.setMsg(mContext.getString(R.string.dyn_no_more_data));
						}
						onDataChangeListener.onListViewDataChanged(entity);
					}
					break;
				case 9:

					// app is fetched again from the constructor's context when clearData or
					// anything else has cleared it.
					if ( app  == null){
						app = AppUtil.getApp(context);
					}
					S3DataEntity s3DataEntity = (S3DataEntity)msg.obj;
					// Server sync result: refresh the header, drop today's cached body and baby
					// data and ask for the big tag again when new body data arrived, update
					// changed baby rows, queue the merge, then start the mixed claim download.
					if(s3DataEntity.isFlag()){
						refrashTopViewNotBigTags();//有改变的时候更新top头部
					}
					if(s3DataEntity.isHasNewBodyIndex()){
						if(app != null){
							app.setTodyBody(null);
							app.setTodayBabyData(null);
						}
						if(bigTagModel != null){
							bigTagModel = null;
						}
						getBigTagData();
					}
					// refreshChangedBabyData runs at once on this thread, while replaceData only
					// queues a background task whose result comes back later as message 11.
					refreshChangedBabyData(s3DataEntity.getUpdateBabyDataTimelineList());
					replaceData(s3DataEntity.getS3DataList(),s3DataEntity.getDeleteBodyInextList(),s3DataEntity.getDeleteBabyDataTimelineList());
					if (downDataClaim != null) {
						downDataClaim.loadingMixData(mContext, app.getUser_id(),
								app.getCurrentRole().getRole_id());
					}
					break;
				case 10:

					if ( app  == null){
						app = AppUtil.getApp(context);
					}

					if (downDataClaim != null) {
						downDataClaim.loadingMixData(mContext, app.getUser_id(),
								app.getCurrentRole().getRole_id());
					}
					break;
				case 11:
					// Sent by the three-argument replaceData; obj is its notify flag, which is
					// true when the merge changed rows or touched today's data.
					if(null != msg && null != msg.obj){
						boolean flag = (Boolean) msg.obj;
						if(flag){
							refrashTopViewNotBigTags();//有改变的时候更新top头部
						}
					}
					onDataChangeListener.addMoreItemNotify();
					break;
				case 12:
					// obj is a DynListDataEntity already built by the sender and is passed to the
					// listener unchanged.
					DynListDataEntity addEntity = (DynListDataEntity)msg.obj;
					onDataChangeListener.addOneItem(addEntity);
					break;
				case 13:
					// Codes 13, 14, 16 and 18 share this logic: a payload whose isEstablish is
					// false is ignored; a new timeline entity becomes a new row, otherwise an
					// update entity is moved through moveTips.
					WaveEntity timeLineEntity = (WaveEntity) msg.obj;
					if(!timeLineEntity.isEstablish){
						return;
					}
					if(timeLineEntity.getTimeLineEntity()!=null){
						addNewData(timeLineEntity.getTimeLineEntity());
					}else{
						if(timeLineEntity.getUpdateEntity()!=null){
							moveTips(timeLineEntity.getUpdateEntity());
						}
					}
					break;
				case 14:
					WaveEntity waveEntity = (WaveEntity) msg.obj;
					if(!waveEntity.isEstablish){
						return;
					}
					if(waveEntity.getTimeLineEntity()!=null){
						addNewData(waveEntity.getTimeLineEntity());
					}else{
						if(waveEntity.getUpdateEntity()!=null){
							moveTips(waveEntity.getUpdateEntity());
						}
					}
					break;
				case 15:
					if(msg==null)return;
					if(msg.obj==null)return;
					EncapsulationTimeline encapsulationData=(EncapsulationTimeline)msg.obj;
					// A movePosition of -1 marks a new tag and a positive one moves an existing
					// row; 0 and other negative values do nothing.
					if(encapsulationData.getMovePosition()==-1){//说明是新标签，执行新标签生成操作
						addNewData(encapsulationData.getTimLineEntity());
					}
					if(encapsulationData.getMovePosition()>0){//移动一个item
						onDataChangeListener.moveOneItem(encapsulationData.getMovePosition(),encapsulationData.getListData(), encapsulationData.getPositionList());
					}
					break;
				case 16:
					WaveEntity waveEntity2 = (WaveEntity) msg.obj;
					if(!waveEntity2.isEstablish){
						return;
					}
					if(waveEntity2.getTimeLineEntity()!=null){
						addNewData(waveEntity2.getTimeLineEntity());
					}else{
						if(waveEntity2.getUpdateEntity()!=null){
							moveTips(waveEntity2.getUpdateEntity());
						}
					}
					break;
				case 18:
					WaveEntity waveEntity1 = (WaveEntity) msg.obj;
					if(waveEntity1 == null || !waveEntity1.isEstablish){
						return;
					}
					if(waveEntity1.getTimeLineEntity()!=null){
						addNewData(waveEntity1.getTimeLineEntity());
					}else{
						if(waveEntity1.getUpdateEntity()!=null){
							moveTips(waveEntity1.getUpdateEntity());
						}
					}
					// Besides the add or move above, code 18 may also delete a row by the delete
					// entity's type, using the same -3 position that moveTips passes.
					if(waveEntity1.getDeleteEntity()!=null){//执行删除
						if(onDataChangeListener!=null){
							DeleteDynTips(waveEntity1.getDeleteEntity().getType(),-3);
						}
					}
					break;
				case 19:

					TimeLineEntity timeLineEntityNew = (TimeLineEntity) msg.obj;
					if (timeLineEntityNew != null){
						addNewData(timeLineEntityNew);
					}
					break;
				case 20:

					if(msg==null)return;
					if(msg.obj==null)return;
					if(onDataChangeListener==null)return;
					ArrayList<Integer> positionList = (ArrayList<Integer>) msg.obj;
					onDataChangeListener.removeItem(positionList);
					// arg1 of 0 means the header must be rebuilt after the rows are removed; any
					// other value only removes them.
					boolean refreshTop = msg.arg1==0?true:false;
					if(refreshTop){
						refrashTopView();
					}

					break;
				case 21:
				// Codes 21, 51 and 97 hand the payload's text to deleteTipsCallback; a null
				// payload ends the case with no callback.
				case 51:
				case 97:
					if(msg==null)return;
					if(msg.obj==null)return;
					if(onDataChangeListener==null)return;
					onDataChangeListener.deleteTipsCallback(msg.obj.toString());
					break;
				case 22:
				case 52:
				case 75:
				case 98:
					if(msg==null)return;
					if(onDataChangeListener==null)return;
					onDataChangeListener.deleteTipsCallback(null);
					// Codes 22, 52, 75 and 98 report with a null text, then forward arg1 and arg2
					// to DeleteDynTips in the same order case 18 uses for a type and a position; a
					// non-positive arg2 skips the call.
					if(msg.arg2 > 0){
						DeleteDynTips(msg.arg1,msg.arg2);
					}
					break;
				case 23:

					// Only asks for girth data again; the result comes back later as message 3 or
					// 24.
					getGirthData();
					break;
				case 24:
					if (onDataChangeListener == null)
						return;
					onDataChangeListener.onBodyMeasureDataChange(null);
					break;
				case 28:
					if (onDataChangeListener == null)
						return;
					onDataChangeListener
							.refreshPedometerData(null);
					break;
				case 29:
					if(null != msg && null != msg.obj) {
						if (onDataChangeListener == null)
							return;
						JSONObject object = (JSONObject) msg.obj;
						onDataChangeListener.refreshPedometerData(object.toString());
					}
					break;
				case 30:
					if (onDataChangeListener == null)
						return;
					if (null != msg && null != msg.obj) {
						// Only code 30 stores its state in claimState; codes 31 to 33 below show
						// theirs once without keeping it.
						claimState = (DataClaimState) msg.obj;
						if (claimState != null) {
							RefrashCliamTips(claimState);
						}
					}
					break;
				case 31:
					if (onDataChangeListener == null)
						return;
					if (null != msg && null != msg.obj) {
						DataClaimState claim = (DataClaimState) msg.obj;
						if (claim != null) {
							RefrashCliamTips(claim);
						}
					}
					break;
				case 32:

					if (onDataChangeListener == null)
						return;
					if (null != msg && null != msg.obj) {
						DataClaimState claim = (DataClaimState) msg.obj;
						if (claim != null) {
							RefrashCliamTips(claim);
						}
					}
					break;
				case 33:
					if (onDataChangeListener == null)
						return;
					if (null != msg && null != msg.obj) {
						DataClaimState claim = (DataClaimState) msg.obj;
						if (claim != null) {
							RefrashCliamTips(claim);
						}
					}
					break;
				case 34:
					if (onDataChangeListener == null)
						return;
					if (null != msg && null != msg.obj) {
						String message = msg.obj.toString();
						onDataChangeListener
								.onBodyMeasureMessage(message);
					}
					break;
				case 36:
					if (null == msg || null == msg.obj)
						return;
					DeleteEntity deleteEntity = (DeleteEntity) msg.obj;
					// With arg1 of 1 and a negative position the timeline is added as a new row
					// unless its type is 51; any other combination asks the listener to remove the
					// listed rows and add the timeline.
					if (msg.arg1 == 1 && deleteEntity.getPosition() < 0) {
						if (deleteEntity.getTimeLine().getType() != 51) {
							addNewData(deleteEntity.getTimeLine());
						}
					} else {
						onDataChangeListener.onRemoveAndAddTips(deleteEntity.getTimeLine(), deleteEntity.getRemoveList(), msg.arg1);
					}
					break;
				case 53:
					if (msg.obj == null)
						return;
					// One entity is wrapped in a list so it can go through the background merge,
					// which reports back as message 11.
					ArrayList<TimeLineEntity> timeLineList = new ArrayList<TimeLineEntity>();
					timeLineList.add((TimeLineEntity) msg.obj);
					replaceData(timeLineList, null, null);
					break;
				case 54:

					if (onDataChangeListener != null){
						onDataChangeListener.showHealthReportGuideNotify();
					}
					break;
				case 56:
					if (onDataChangeListener == null)
						return;
					onDataChangeListener.addMoreItemNotify();
					onDataChangeListener.refreshDecorateView();
					break;
				case 60:
					createNoLatinTips();
					break;
				case -1:
					if(onDataChangeListener == null) return;
					if(msg!=null){
						// A new big tag invalidates today's cached body and baby data and the
						// weight cache, then reloads the measured weight, goal dial and trend for
						// the current role.
						bigTagModel = (BigTagModel) msg.obj;
						onDataChangeListener.onBigTagsDataChange(bigTagModel);
						if (app != null) {
							app.setTodyBody(null);
							app.setTodayBabyData(null);
						}
						clearCaheData2();//				清除体重缓存数据
						getWeightMeasuredData();
						getGoalWeightAndPercent();
						getTrendData(app.getCurrentRole().getRole_id());
					}
					break;
				case -2:
					// Rebroadcasts an abnormal tag through DynamicDataChange. The watcher's
					// BigTagModel branch then stores it and passes it to the listener, because
					// isShowNoiseUi is false on a fresh model.
					BigTagModel abnormalModel = new BigTagModel();
					abnormalModel.setAbnormalFlag(-1);
					DynamicDataChange.getInstance().notifyDataChange(abnormalModel);
					break;
				// Baby big-tag result; the download flag is cleared here as in cases 1 and 2.
				case 67: // 生成婴儿大图标
					DynamicFragmentTopModel.isDownLoadBigTags = false;
					if (onDataChangeListener == null)
						return;
					onDataChangeListener
							.onBabyBigTagsDataChange((BabyBigTagModel) msg.obj);
					break;
				case 68:
					if (msg.obj == null)
						return;
					ArrayList<TimeLineEntity> addtimeLineList = (ArrayList<TimeLineEntity>) msg.obj;
					replaceData(addtimeLineList, null, null);
					break;
				case 70:
					// Unlike code 68, this merges on the handler thread with the one-argument
					// replaceData, then notifies the listener.
					ArrayList<TimeLineEntity> list1 = (ArrayList<TimeLineEntity>) msg.obj;
					replaceData(list1);
					if (onDataChangeListener != null) {
						onDataChangeListener.addMoreItemNotify();
					}
					break;
				case 79:
					if (app == null) {
						app = AppUtil.getApp(context);
					}
					// Merges the rows, reloads tips with source code 9 and asks the listener to
					// show its notice.
					S3DataEntity s3DataEntity1 = (S3DataEntity) msg.obj;
					replaceData(s3DataEntity1.getS3DataList());
					startLoadTips(app.getUserId_2(), app.getCurrentRole().getRole_id(), 9);
					if (onDataChangeListener != null) {
						onDataChangeListener.showNotify();
					}
					break;
				case 80:
					if (app == null) {
						app = AppUtil.getApp(context);
					}
					startLoadTips(app.getUserId_2(), app.getCurrentRole().getRole_id(), 9);
					break;
				// The JSON result from SettingsController.getToolBurn arrives here and is parsed
				// into the burn tool entry.
				case SettingsController.REQUEST_MY_RANZHIYING:
					parseBurn((JSONObject) msg.obj);
					break;
				case SettingsController.FORCE_BIND_PHONE://获取强制绑定手机开关成功
					if (msg.obj != null && onDataChangeListener != null) {
						try {
							// When the JSON has no readable smsIsEnable, the exception is printed
							// and the listener is not called.
							int smsIsEnable = ((JSONObject) msg.obj).getInt("smsIsEnable");
							onDataChangeListener.forceBindPhone(smsIsEnable);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
			}
		}
	};

	/**
	 * The body is synchronized on the model, so two notifications never run at the same time, nor
	 * does one run during RefreshStepTools, which locks the same object.
	 */
	DynamicDataWatcher watcher = new DynamicDataWatcher() {
		@Override
		public void update(Observable observable, Object data) {
			super.update(observable, data);
			synchronized (DynamicFragmentModel.this) {
				ElneriaLog.i("vendor", "watcher--新增加");
				// The payload type selects the action. A missing context, a null payload or an app
				// that cannot be obtained drops the notification.
				if(mContext == null || data == null)return;
				if(app == null) {
					app = AppUtil.getApp(mContext);
				}
				if(app == null) return;
				if (data instanceof RoleEntity) {
					// The new goal is sent with a degree computed from the role and today's body.
					onDataChangeListener.onGoalChanged(((RoleEntity)data).getGoal_weight(),calculateWeightDegree((RoleEntity)data,app.getTodayBody()));
				} else if(data instanceof String){
					onDataChangeListener.onheadPortraitChanged(data.toString());
				} else if(data instanceof Integer) {
					// An Integer payload works as a command code; its value is read back from its
					// text form.
					int tag=Integer.parseInt(data.toString());
					switch(tag){
						// Tells the listener with an entity whose only content is the field flag,
						// then runs the one-time tips load when it has not run yet.
						case 6:
							if (onDataChangeListener != null) {
								DynListDataEntity fieldEntity = new DynListDataEntity();
								fieldEntity.setField(true);
								onDataChangeListener.onListViewDataChanged(fieldEntity);
								if (loadS3Tips) {
									startLoadTips(app.getCurrentRole());
									loadS3Tips = false;
								}
							}
							break;
						case 7:
							// Reloads the list from the cursor, passing the constant 200 on as the
							// history download size.
							getWeightListData(bodyIndexCount);
							break;
						case 17:
							refrashTopView();
							break;
						case 33:
							// Clears both cached previous girth measures before the reload so the
							// header cannot reuse them.
							prevBodyMeasure = null;
							if (app != null) {
								app.setLastBodyMeasure(null);
							}
							getGirthData();
							break;
						case 35:
							ElneriaLog.i("shake", "是否生成设置目标的标签");
							isHasSettingGoalTips(app.getCurrentRole());
							break;
						case 48:
							if (app != null) {
								isHasForS3UsersTips(app.getCurrentRole());
							}
							break;
						case 69:
							if (app != null) {
								downloadWechatBodyIndex(app.getUserId_2(), app.getRoleId());
							}
							break;
						case 73:
							if (app != null) {
								startLoadTips(app.getUserId_2(), app.getCurrentRole().getRole_id(), 9);
							}
							break;
						case 76:
							// new Handler() binds to the thread that delivered the notification,
							// which therefore needs a Looper; the tips load with source code 1
							// starts 3000 ms later.
							new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											if(app != null) {
												startLoadTips(app.getUserId_2(), app.getCurrentRole().getRole_id(), 1);
											}
										}
									}
									, 3000l);
							break;
						case 78:
							if (mContext != null) {
								// A positive check-in id in preferences opens the check-in screen
								// from the top activity; clearing the file afterwards makes it
								// open only once.
								int checkInId = (Integer) SharedPreferenceUtils.getValue(app, "check_in_id", "check_in_id", Integer.class);
								if (checkInId > 0 && app.getActivityListTop() != null) {
									Intent checkInIntent = new Intent();
									checkInIntent.setClass(app, RanZhiYingCheckInActivity.class);
									checkInIntent.putExtra("isFrom", 1);
									checkInIntent.putExtra("campId", checkInId);
									app.getActivityListTop().startActivity(checkInIntent);
									SharedPreferenceUtils.clearFile(app, "check_in_id");
								}
							}
							break;
						case 81:
							if (app == null) return;
							bigTagModel = null;
							// Drops the stored big-tag file for the role and the model in memory,
							// so getBigTagData has to fetch a new one.
							ElneriaFileUtils.deleteFileByPath(context.getFilesDir().getPath() + app.getRole_id() + "last_bodyinex_bigtags.text");
							getBigTagData();
							break;
						case 96:
							onDataChangeListener.requestSubscriptions();
							break;
						case 61:
							onDataChangeListener.refreshVirtualUi();
							break;
						case 89:
							if (claimState != null) {
								RefrashCliamTips(claimState);
							}
							break;
						case 90:
							if (claimState != null) {
								// Marks the state with refresh state 1 before showing it again;
								// tag 89 shows it as stored.
								claimState.setRefreshState(1);
								RefrashCliamTips(claimState);
							}
							break;
						case 25:// 隐藏体重
							if (onDataChangeListener != null)
								onDataChangeListener.refrashShowWeight(false);
							break;
						case 26:// 显示体重
							if (onDataChangeListener != null)
								onDataChangeListener.refrashShowWeight(true);
							break;
						case 27:
							if(onDataChangeListener != null)
								onDataChangeListener.startLoading(0);
							break;
						case 38:
							// Runs when SharedPreferenceUtils.isClosedStep returns true and the
							// current role is the main role. With no cached step entity, today's
							// record is read from the database using the date as a yyyyMMdd
							// integer.
							if (SharedPreferenceUtils.isClosedStep(context) && app != null && app.getCurrentRole() != null
									&& app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()) {
								if (pedometerEntity == null) {
									int localdate = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
									getToolPedometerData(OperationDB_Sport.getPedometerDataByRid(context, app.getMainRole().getRole_id(), localdate));
								} else {
									getToolPedometerData(pedometerEntity);
								}
							}
							break;
						case 39:
							clearGoWeightData();
							getGoalWeightAndPercent();
							break;
						case 40:
							if (onDataChangeListener != null) {
								onDataChangeListener.onOpenStepOrClosedStep();
							}
							break;
						case 41:
							// With no cached entity, today's record is read for the main role and
							// the case ends there. Otherwise the goal step is copied from the
							// current role before the tool is refreshed.
							if (pedometerEntity == null) {
								int localdate = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
								getToolPedometerData(OperationDB_Sport.getPedometerDataByRid(context, app.getMainRole().getRole_id(), localdate));
								break;
							}
							if (app != null && app.getCurrentRole() != null) {
								pedometerEntity.setGoal_step(app.getCurrentRole().getGoal_step());
							}
							getToolPedometerData(pedometerEntity);
							break;
						case 42:
							getHeadUrl();
							break;
						case 55:
							ElneriaLog.e(TAG, "OPEN_DISCOVERY");
							if (mContext != null) {
								timestamp = System.currentTimeMillis() / 1000;
								// The appver value chooses the base that getMethodStr removes from
								// paths. A stored push address opens the web view from the top
								// activity; clearing the file makes it open once.
								if (RequestEntity.appver.equals("100")) {
									URL = "https://pm.vendor.example:445/";
								} else {
									URL = "https://a.vendor.example/";
								}
								String value = (String) SharedPreferenceUtils.getValue(app, "push_open_url_address", "push_open_url_address", String.class);
								if (!value.equals("") && app.getActivityListTop() != null) {
									Intent discoveryIntent = new Intent();
									discoveryIntent.setClass(app, DiscoveryWebView.class);
									discoveryIntent.putExtra("url", WebViewUtils.createUrl(AppUtil.getApp(context), value, System.currentTimeMillis() / 1000));
									discoveryIntent.putExtra("push_tag", "" + app.getCurrentRole().getRole_id());
									app.getActivityListTop().startActivityForResult(discoveryIntent, 0);
									SharedPreferenceUtils.clearFile(app, "push_open_url_address");
								}
							}
							break;
						case 56:
							// Posts the command to itself as message 56, so the listener's reload
							// and decoration refresh run on the handler thread.
							if (mHandler == null)
								return;
							mHandler.sendEmptyMessage(56);
							break;
						case 57:
							if (onDataChangeListener == null)
								return;
							onDataChangeListener.refreshWightTabImg();
							break;
						case 58:
							if (onDataChangeListener == null)
								return;
							onDataChangeListener.changeToDynamic();
							break;
					}
				} else if(data instanceof ArrayList) {
					// A list payload is only logged, with the size of the listener's rows.
					ElneriaLog.i("Test", "list.size()=" + onDataChangeListener.getDynListData().size());
				} else if (data instanceof WaveEntity) {
					// Same add-or-move rule as the handler's wave cases, but with no isEstablish
					// check here, and deletion by the delete entity's id when neither is set.
					WaveEntity waveEntity = (WaveEntity) data;
					if(waveEntity.getTimeLineEntity()!=null){
						addNewData(((WaveEntity) data).getTimeLineEntity());
					}else{
						if(waveEntity.getUpdateEntity()!=null){
							moveTips(waveEntity.getUpdateEntity());
						}else if(waveEntity.getDeleteEntity() != null){//执行删除
							DeleteDynTips(waveEntity.getDeleteEntity().getId());
						}
					}
				}  else if (data instanceof WeightingNewWegihtEntity) {
					//收到新增体重的信息
					if(onDataChangeListener == null) return;
					// A new weight record arrived. When it names a body index local id, that
					// record's type-0 row is looked up in the database and inserted first; then
					// the payload's own row is inserted.
					ElneriaLog.i("uy", "收到了新增体重信息");
					WeightingNewWegihtEntity weightingNewWegihtEntity = (WeightingNewWegihtEntity) data;
					if(weightingNewWegihtEntity.getCreateBodyIndexLocalId() > 0) {
						ArrayList<TimeLineEntity> listDataEntityDeleted = onDataChangeListener
								.getDynListData();
						TimeLineEntity entityDeleted = OperationDB.queryTimeLineDataByIDAndType(context,
								app.getCurrentRole().getRole_id(), weightingNewWegihtEntity.getCreateBodyIndexLocalId(), 0);
						if (entityDeleted != null) {
							DynListDataEntity dynListDataEntity = generatedDatetTips(listDataEntityDeleted, entityDeleted);
							onDataChangeListener.addOneItem(dynListDataEntity);
						}
					}
					ArrayList<TimeLineEntity> listDataEntity = onDataChangeListener
							.getDynListData();
					TimeLineEntity timeLineEntity =weightingNewWegihtEntity.getTimeLineEntity();
					DynListDataEntity dynListDataEntity=generatedDatetTips(listDataEntity,timeLineEntity);
					onDataChangeListener.addOneItem(dynListDataEntity);

					// 下面开始添加波浪动画
					if (weightingNewWegihtEntity.getNewBody() != null) {

						startLoadWaveTips(weightingNewWegihtEntity.getNewBody());
					}

					// Clearing the cached measured data makes getWeightMeasuredData below read it
					// again.
					measuredDatabin = null;

					if(timeLineEntity.getType()==0){
						if(app.isFirstWeight()){
							isHasForS3UsersTips(app.getCurrentRole());
						}
						if(app.isFirstNormalWeightNotify()){
							// Index of the last row just inserted: for example position 5, a 3-row
							// insert list and a baby divider give 5 + 3 - 1 - 1 = 6. The
							// first-notify flag is cleared so it runs once.
							int position = dynListDataEntity.getPosition()+dynListDataEntity.getList().size()-1-(dynListDataEntity.isHaveBabyDivide()?1:0);
							onDataChangeListener.firstNormalWeightNotify(position);
							app.setFirstNormalWeightNotify(false);
						}
						getWeightMeasuredData();
						if(weightingNewWegihtEntity.getNewBody()!=null){
							// Only abnormal flags 0 and 2 reset the trend cache, reload the trend
							// and call weightComplete; the feel dialog is shown for any new body.
							if(weightingNewWegihtEntity.getNewBody().getAbnormalFlag() == 0
									|| weightingNewWegihtEntity.getNewBody().getAbnormalFlag() == 2){
								dynEntity = null;
								getTrendData(app.getCurrentRole().getRole_id());
								onDataChangeListener.weightComplete();
							}

							onDataChangeListener.showFeelDialog(weightingNewWegihtEntity.getNewBody());
							// Setting goalPercent to 0 makes getGoalWeightAndPercent work out the
							// dial again from the new weight.
							goalPercent = 0;

							getGoalWeightAndPercent();//获取表盘数据
							// Records coming from a weigh-in are synced onward; other new records
							// are not.
							if (weightingNewWegihtEntity.isFromWeigh()){
								synchronousWeight(weightingNewWegihtEntity.getNewBody());
							}
						}
					}
					// A noise-UI tag, or a new body with abnormal flag 11 or 12, causes the header
					// tag to be sent again 600 ms later; this delayed handler is bound to the
					// notifying thread.
					if (bigTagModel != null){
						// getNewBody() is checked for null here, as above.
						if(bigTagModel.isShowNoiseUi() || weightingNewWegihtEntity.getNewBody() != null && (weightingNewWegihtEntity.getNewBody().getAbnormalFlag() == 11
								|| weightingNewWegihtEntity.getNewBody().getAbnormalFlag() == 12)){
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if(onDataChangeListener != null) {
										onDataChangeListener.onBigTagsDataChange(bigTagModel);
									}
								}
							}, 600);//延迟600毫秒刷新头部
						}
					}
				} else if (data instanceof BabyNewDataEntity) {
					// Baby record: an update rewrites the row already on screen when
					// getUpdatePosition finds one; otherwise, and for new records, a row is
					// generated and inserted.
					if(onDataChangeListener == null) return;
					ArrayList<TimeLineEntity> listDataEntity = onDataChangeListener
							.getDynListData();
					BabyNewDataEntity babyNewDataEntity = (BabyNewDataEntity) data;
					TimeLineEntity timeLineEntity =babyNewDataEntity.getTimeLineEntity();
					if(babyNewDataEntity.isUpdate()){
						int position = getUpdatePosition(listDataEntity, timeLineEntity);
						if(position>-1){
							onDataChangeListener.onRefreshOneItem(position);
						}else{
							DynListDataEntity dynListDataEntity=generatedDatetTips(listDataEntity,timeLineEntity);
							onDataChangeListener.addOneItem(dynListDataEntity);
						}
					}else{
						DynListDataEntity dynListDataEntity=generatedDatetTips(listDataEntity,timeLineEntity);
						onDataChangeListener.addOneItem(dynListDataEntity);
					}
					app.setTodayBabyData(null);
					getWeightMeasuredData();//更新头部数据
					// Only update type 1 resets and reloads the trend; every baby record reloads
					// the header weight and ends with weightComplete.
					if (babyNewDataEntity.getUpdateDataType() == 1) {
						dynEntity = null;
						getTrendData(app.getCurrentRole().getRole_id());//更新头部曲线标签
					}
					onDataChangeListener.weightComplete();
				} else if(data instanceof DeleteEntity){//执行删除
					ElneriaLog.i("dev_gamma", "---model--删除item的回调333333333");
					// Removes the row by its dynamic type and position; deleting all baby data
					// also rebuilds the header and the trend is reloaded when the payload asks for
					// it.
					DeleteEntity deleteEntity = (DeleteEntity) data;
					DeleteDynTips(deleteEntity.getDynType(),deleteEntity.getPosition());
					if(deleteEntity.isDeleteBabyAllData()){// 删除婴幼儿数据
						refrashTopView();
					}
					if (deleteEntity.isRefreshTrend()) {
						dynEntity = null;
						getTrendData(app.getCurrentRole().getRole_id());//更新头部曲线标签
					}
				} else if (data instanceof S3DataEntity) {
					// Same sequence as handler case 9, without the big-tag and claim-download
					// steps.
					S3DataEntity s3DataEntity = (S3DataEntity) data;
					if(s3DataEntity.isFlag()){
						refrashTopViewNotBigTags();//有改变的时候更新top头部
					}
					refreshChangedBabyData(s3DataEntity.getUpdateBabyDataTimelineList());
					replaceData(s3DataEntity.getS3DataList(),s3DataEntity.getDeleteBodyInextList(),s3DataEntity.getDeleteBabyDataTimelineList());
				} else if(data instanceof ChangeRoleEntity){
					// Shows tab 1 if it is not showing, then moves the paging cursor to now so the
					// new role's list starts from the newest rows.
					if(mContext instanceof MainTabActivity && ((MainTabActivity)mContext).getCurrentItem() != 1){
						((MainTabActivity)mContext).setCurrentFragment(1);
					}
					lastItemTime=System.currentTimeMillis();
					RoleEntity role = ((ChangeRoleEntity)data).getRole();
					// True when exactly one of the old and new roles is the main role and the
					// payload is not an end of animation, for example main role 1 switching to
					// role 2; then the listener only starts its animation and this branch returns
					// without switching.
					boolean flag =( app.getCurrentRole().getRole_id() == app.getMainRoleId() && role.getRole_id() != app.getMainRoleId()
							|| app.getCurrentRole().getRole_id()	 != app.getMainRoleId() && role.getRole_id() == app.getMainRoleId())
							&& !((ChangeRoleEntity)data).isEndAnimation();
					ElneriaLog.d("HeaderFooterAdapter", "flag = "+flag);
					if(flag){
						onDataChangeListener.startAnimation((ChangeRoleEntity)data);
						return;
					}
					// Caches are cleared before the new role is set, and the list is emptied
					// before loading starts again; the stored role id, the three once-per-role
					// flags and the download counter are reset so startLoadData requests the first
					// page again.
					app.clearAllData();
					clearCacheData();
					app.setCurrentRole(role);
					if (role.isBaby()) {
						SettingsController settingsController = new SettingsController(mContext,null);
						settingsController.getBabyWeightModel(role.getRole_id());
					}
					onDataChangeListener.clearDynData();
					SharedPreferenceUtils.putValue(mContext, "user-Info",
							"role_id", role.getRole_id());

					isStartLoadTips = false;
					loadDataFlag = true;
					loadS3Tips = true;
					ElneriaApplication.isDownLoadBodyIndex = false;
					loadBodyIndexCount = 0;
					RefreshStepTools();
					//开启头部体重的加载
					startLoadData();	
					app.registerSuperProperties();//加载角色的时候注册下神策参数
					ElneriaLog.d("HeaderFooterAdapter", "end");
				} else if(data instanceof BigTagModel) {
					if(onDataChangeListener == null) return;
					bigTagModel = (BigTagModel) data;
					// A noise-UI tag is stored but not shown here; the weight branch above shows
					// it later with a delay.
					if (!bigTagModel.isShowNoiseUi()){
						onDataChangeListener.onBigTagsDataChange(bigTagModel);//体重通知头部数据变化
					}
				} else if (data instanceof BabyBigTagModel) {
					if(onDataChangeListener == null) return;
					onDataChangeListener
							.onBabyBigTagsDataChange((BabyBigTagModel) data);
				} else if(data instanceof RefreshTips){
					if(onDataChangeListener == null) return;
					// The header is refreshed when the refreshed record is today's body. Type 64
					// is a baby record, and then the header follows today's baby date when no
					// positive body weight exists for today.
					RefreshTips refreshTips = (RefreshTips)data;
					boolean notify = false;
					if(app != null && app.getTodayBody() != null && refreshTips.getLocal_id() == app.getTodayBody().getId()) {
						notify = true;
					}
					if(refreshTips.getType() ==64 ) {
						refreshBabyDataTips(refreshTips);
						if (app != null && (app.getTodayBody() == null || app.getTodayBody().getWeight() <= 0.0f)) {
							// The baby date is kept as a string and parsed to compare with the
							// payload's numeric date; on a mismatch only the trend may be
							// reloaded.
							if(Long.parseLong(app.getTodayBabyData().getDate()) == refreshTips.getDate()) {
								notify = true;
							} else {
								notify = false;
								if (refreshTips.isRefreshTrend()) {
									dynEntity = null;
									getTrendData(app.getCurrentRole().getRole_id());
								}
							}
						}
					}else {
						RefrashBodyIndexTips(refreshTips);
					}
					if(notify) {
						refrashTopView();
					}
				}else if(data instanceof DeleteBodyIndexEntity){
					DeleteBodyIndexEntity deleteBodyIndexEntity=(DeleteBodyIndexEntity)data;
					// A positive position deletes directly. Otherwise the row is searched for by
					// local id and timeline id, and the tip is deleted with the row's own type,
					// position and id.
					if(deleteBodyIndexEntity.getPosition()>0){
						setLocation("测量报告");
						deleteBdoyInexTips(deleteBodyIndexEntity.getLocal_id(),deleteBodyIndexEntity.getDynType(),deleteBodyIndexEntity.getPosition(),deleteBodyIndexEntity.getTimLine_id(),true);
					}else{
						if(onDataChangeListener!=null){
							ArrayList<TimeLineEntity> dyns = onDataChangeListener.getDynListData();
							TimeLineEntity entity = getTimeLineEntity(dyns, deleteBodyIndexEntity.getLocal_id(), deleteBodyIndexEntity.getTimLine_id());
							if(entity!=null){
								setLocation("测量报告");
								deleteBdoyInexTips(entity.getLocal_id(),entity.getType(),entity.getPosition(),entity.getId(),true);//此处是删除一个标签的操作
							}else{
								// When no row matches, or no listener exists, an Integer -2 is
								// broadcast; this watcher's Integer switch has no case for -2.
								DynamicDataChange.getInstance().notifyDataChange(new Integer(-2));
							}
						}else{
							DynamicDataChange.getInstance().notifyDataChange(new Integer(-2));
						}
					}
				} else if (data instanceof S3RegisterCallBack) {
					// Uses an empty timeline with mode 2 at the reported position; moveTips uses
					// mode 1 with position -3.
					DeleteAndAddDynTips(new TimeLineEntity(),((S3RegisterCallBack)data).getPosition(),2);
				}else if(data instanceof DeleteClaimEntity){
					// The loading dialog, when present, is shown before the claim is deleted.
					if (loadingDialog != null)
						loadingDialog.show();
					DeleteClaimEntity deleteClaimEntity=(DeleteClaimEntity)data;
					deleteDataClaim(deleteClaimEntity.getClaimEntitiy(),deleteClaimEntity.getPosition(),deleteClaimEntity.getTimLine_id(),deleteClaimEntity.getDynType());
				} else if(data instanceof BodyIndexEntity){
					ElneriaLog.i("shealth", "同步三星健康数据");
					synchronousWeight((BodyIndexEntity)data);

				}
				else if(data instanceof PedometerDataEntity){
					// The fields are copied into the entity this model holds, one is made first if
					// needed, instead of keeping the sender's object; the copy is also given to
					// app.
					PedometerDataEntity pedometerDataEntity=(PedometerDataEntity)data;
					if (pedometerEntity == null)
						pedometerEntity = new PedometerDataEntity();
					pedometerEntity.setRole_id(pedometerDataEntity.getRole_id());
					pedometerEntity.setLocal_date(pedometerDataEntity.getLocal_date());
					pedometerEntity.setServer_date(pedometerDataEntity.getServer_date());
					pedometerEntity.setTotal_step(pedometerDataEntity.getTotal_step());
					pedometerEntity.setTotal_calorie(pedometerDataEntity.getTotal_calorie());
					pedometerEntity.setTotal_mileage(pedometerDataEntity.getTotal_mileage());
					pedometerEntity.setTotal_sport_time(pedometerDataEntity.getTotal_sport_time());
					pedometerEntity.setGoal_step(pedometerDataEntity.getGoal_step());
					if (app != null)
						app.setCurrentPedometerEntity(pedometerEntity);
					getToolPedometerData(pedometerEntity);
					ElneriaLog.i("PedometerServiceNew","收到了刷新记步的通知了---toal_step="+pedometerEntity.getTotal_step()+"--地址="+pedometerEntity.getGoal_step());
				} else if (data instanceof DeleteTrendWeight) {
					// Removes the row tied to the given body index id.
					DeleteTrendWeight deleteTrendWeight = (DeleteTrendWeight) data;
					DeleteDynTipsByLocalId(deleteTrendWeight.getBodyIndexId());
				} else if(data instanceof LandmarkIconEntity) {
					if(onDataChangeListener != null) {
						final LandmarkIconEntity entity = (LandmarkIconEntity) data;
						// These three payloads are posted to mHandler so the listener is called on
						// the handler thread; nothing happens when the handler is gone.
						if(mHandler != null) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									onDataChangeListener.notifyMilestone(entity);
								}
							});
						}
					}
				} else if(data instanceof WeightRecordEntity) {
					if(onDataChangeListener != null) {
						final WeightRecordEntity entity = (WeightRecordEntity) data;
						if(mHandler != null) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									onDataChangeListener.refreshWeightRecord(entity);
								}
							});
						}
					}
				} else if (data instanceof RefreshItem) {
					if(onDataChangeListener != null) {
						final RefreshItem item = (RefreshItem) data;
						if(mHandler != null) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									// A negative position is ignored, so only a row with a valid
									// index is redrawn.
									if(item.getPostion() >= 0) {
										onDataChangeListener.onRefreshOneItem(item.getPostion());
									}
								}
							});
						}
					}
				} else if (data instanceof DataClaimSuccess) {
					// Starts the header fade when a claim succeeds; this branch needs a listener
					// but no handler.
					final DataClaimSuccess claimSuccess = (DataClaimSuccess) data;
					if(onDataChangeListener != null) {
						onDataChangeListener.startLocalMatchHeadFadeAnimator(claimSuccess);
					}
				}
			}
		}
	};

	private Context context;
	/**
	 * Sorts burn entries by ascending type, so index 0 after sorting holds the lowest type.
	 */
	private Comparator<ToolBurnEntity> comparator = new Comparator<ToolBurnEntity>() {
		@Override
		public int compare(ToolBurnEntity o1, ToolBurnEntity o2) {
			return o1.type > o2.type ? 1 : -1;
		}
	};
	/**
	 * History download helper; it reports to mHandler and is set to null by clearData.
	 */
	private DynamicFragmentDownLoadBodyIndex downdBody;
	private DynamicFragmentDownLoadDataClaim dynamicFragmentDownLoadDataC;
	/**
	 * Paging cursor in epoch millis, passed to OperationDB.queryTimeLineData.
	 * packageListDataSource moves it to the last row of each page, and replaceData drops incoming
	 * rows older than it except type 28.
	 */
	private long lastItemTime;
	/**
	 * Passed as the count argument to the first-page load and from there to the history download.
	 */
	public static final int bodyIndexCount=200;
	/**
	 * Counts history downloads started by returnWeightData for the current role; message 4 checks
	 * it and a role switch resets it to 0.
	 */
	private int loadBodyIndexCount = 0;

	/**
	 * Helpers are built with mHandler before initController so their results reach the handler.
	 * The cursor starts at now, and the watcher is registered last, so notifications can arrive
	 * only once the handler and the helpers exist.
	 */
	public DynamicFragmentModel(Context context,
			DynamicDataChangedListener listener, Dialog dialog) {
		super(context,listener);
		ElneriaLog.i("dev_alpha", "DynamicFragmentModel");
		this.context = context;
		this.onDataChangeListener = listener;
		downdBody = new DynamicFragmentDownLoadBodyIndex(context, mHandler, 0);
		dynamicFragmentDownLoadDataC = new DynamicFragmentDownLoadDataClaim(context, mHandler);
		initController(mHandler,dialog);
		lastItemTime=System.currentTimeMillis();
		DynamicDataChange.getInstance().addObserver(watcher);
		mSettingsController = new SettingsController(context, mHandler);
		DBUtils.saveDB2SD();
	}
	/**
	 * Built with mHandler, so its results such as the burn tool JSON and the force-bind state are
	 * handled by the handler's switch.
	 */
	private final SettingsController mSettingsController;

	/**
	 * Base prefix that getMethodStr removes; it stays empty until watcher tag 55 sets it.
	 */
	private String URL = "";
	/**
	 * Flags the tips load as started and fires every header request at once. The first page is
	 * requested only while loadDataFlag is set and ElneriaApplication.isDownLoadBodyIndex is
	 * false.
	 */
	public void startLoadData() {
		isStartLoadTips = true;
		getHeadUrl();
		getWeightMeasuredData();
		getGoalWeightAndPercent();
		getBigTagData();
		getGirthData();
		if (loadDataFlag && !ElneriaApplication.isDownLoadBodyIndex) {
			loadDataFlag = false;
			getWeightListData(bodyIndexCount);
		}
	}

	/**
	 * Synchronized on the model, as is the watcher body. Only for the main role and when
	 * isClosedStep returns true: with no cached entity, today's database record is read into a
	 * local variable and passed on without being stored.
	 */
	public synchronized void RefreshStepTools() {
		if(SharedPreferenceUtils.isClosedStep(context)){
			if(app != null && app.getCurrentRole()!= null && app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()) {
				if (pedometerEntity == null) {
					int localdate = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
					PedometerDataEntity pedometerEntity = OperationDB_Sport.getPedometerDataByRid(context, app.getMainRole().getRole_id(),
							localdate);
					getToolPedometerData(pedometerEntity);
				} else {
					getToolPedometerData(pedometerEntity);
				}
			}
		}
	}

	/**
	 * Only after startLoadData has cleared loadDataFlag does the listener get told to refresh,
	 * with argument 0.
	 */
	public void startLoadingFooter(){
		if(!this.loadDataFlag){
			if(this.onDataChangeListener != null) {
				this.onDataChangeListener.onRefreshDyn(0);
			}
		}
	}

	/**
	 * Locks mContext like the other list mutators. The tip from NoLatinTips may be null, in which
	 * case nothing is added.
	 */
	private void createNoLatinTips() {
		if(mContext == null || onDataChangeListener == null || app == null) return;
		synchronized (mContext){
			ArrayList<TimeLineEntity> listDataEntity = onDataChangeListener.getDynListData();
			TimeLineEntity timeLineEntity = NoLatinTips.getTip(mContext);
			if (timeLineEntity != null){
				DynListDataEntity dynListDataEntity = generatedDatetTips(listDataEntity,timeLineEntity);
				onDataChangeListener.addOneItem(dynListDataEntity);
			}
		}
	}

	/**
	 * Passes the current time in seconds with the ids; nothing happens after clearData has set the
	 * helper to null.
	 */
	public void downloadWechatBodyIndex(long uid, long rid) {
		if(downdBody != null) {
			downdBody.downloadWechatBodyIndex(uid, rid, System.currentTimeMillis() / 1000);
		}
	}

	/**
	 * 截取服务path中URL之后的第一段
	 * @param serverPath 服务path
	 * @return method
	 */
	private String getMethodStr(String serverPath){
		// Removes the URL prefix and keeps the text up to the next slash: with URL "ab/" and path
		// "ab/user/get" the result is "user". A remainder with no slash is returned whole, and the
		// path must be at least as long as URL.
		String url = serverPath.substring(this.URL.length());
		if(url.contains("/")){
			url = url.substring(0,url.indexOf("/"));
		}
		return url;
	}

	private PedometerDataEntity pedometerEntity;

	public PedometerDataEntity getPedometerEntity(){
		return pedometerEntity;
	}
	/**
	 * Tells the listener loading has begun, then queries up to 20 rows from the cursor on the
	 * pool. The page is sent as message 4, or a history download is started instead.
	 */
	public void getWeightListData(int count) {
		ElneriaLog.i("test","-----getWeightListData");
		if(onDataChangeListener == null) return;
		onDataChangeListener.isLoadingBodyInexData(true);
		if(mContext == null){
			onDataChangeListener.onListViewDataChanged(
					new DynListDataEntity());
			return;
		}
		if(app == null) {
			app = AppUtil.getApp(mContext);
		}
		if(app == null) {
			onDataChangeListener.onListViewDataChanged(
					new DynListDataEntity());
			return;
		}
		if(threadPool != null){
			threadPool.sumitTask(new PriorityRunnable(2) {

				@Override
				public Object doSth() {
					synchronized (mContext) {
						if(app != null){
							ArrayList<TimeLineEntity> timeLineList = OperationDB.queryTimeLineData(mContext, app.getRole_id(), lastItemTime, 20);
							Message msg = new Message();
							ElneriaLog.i("dev_beta","list==="+timeLineList.toString());
							if(!timeLineList.isEmpty()){
								long bodyTime = SharedPreferenceUtils.getBodyTime(mContext, app.getRole_id());
								// local_time is in millis and is divided by 1000 to match bodyTime
								// in seconds. When the oldest row is still newer than bodyTime and
								// the download is incomplete, older history is fetched instead of
								// sending a page.
								long lastTimeLineLocalTime = timeLineList.get(timeLineList.size() - 1).getLocal_time() / 1000;
								ElneriaLog.d(DynamicFragmentDownLoadDataClaim.class.getSimpleName(), "bodyTime=" + bodyTime);
								ElneriaLog.d(DynamicFragmentDownLoadDataClaim.class.getSimpleName(), "lastTimeLineLocalTime=" + lastTimeLineLocalTime);
								boolean isDownComplete = (Boolean) SharedPreferenceUtils.getValue(mContext, "is_download_complete", "" + app.getRole_id(), Boolean.class);
								if(!isDownComplete && lastTimeLineLocalTime < bodyTime){
									dynamicFragmentDownLoadDataC.loadHistoryBodyData(mContext, app.getUser_id(), app.getRole_id(), bodyTime, count);
								}else {
									ArrayList<TimeLineEntity> packageList = packageListDataSource(
											mContext, timeLineList);
									msg.what=4;
									msg.arg1=count;
									// The role id is narrowed to int so it fits in arg2; case 4
									// compares it with the current role.
									msg.arg2 = (int)app.getRole_id();
									msg.obj=packageList;
									if(mHandler!=null){
										mHandler.sendMessage(msg);
									}
								}
							}else {
								ArrayList<TimeLineEntity> packageList = packageListDataSource(
										mContext, timeLineList);
								msg.what=4;
								msg.arg1=count;
								msg.arg2 = (int)app.getRole_id();
								msg.obj=packageList;
								if(mHandler!=null){
									mHandler.sendMessage(msg);
								}
							}
						}
						return null;
					}
				}
			});
		}

	}



	/**
	 * Each changed baby row replaces the on-screen row with the same date and type, keeping that
	 * row's id and position so the listener redraws it in place.
	 */
	public void refreshChangedBabyData(ArrayList<TimeLineEntity> list) {
		if(list != null && list.size() > 0 && mContext != null && onDataChangeListener != null) {
			
			ArrayList<TimeLineEntity> listDataEntity = onDataChangeListener
					.getDynListData();
			ElneriaApplication app = AppUtil.getApp(mContext);
			app.setTodayBabyData(null);

			for (TimeLineEntity timeLineEntity : list) {
				for(int i = 0 ; i < listDataEntity.size() ; i ++) {
					TimeLineEntity entity = listDataEntity.get(i);
					if(timeLineEntity.getDate() == entity.getDate() && timeLineEntity.getType() == entity.getType()) {
						timeLineEntity.setId(entity.getId());
						timeLineEntity.setPosition(entity.getPosition());
						timeLineEntity.initDynData();
						listDataEntity.set(i, timeLineEntity);
						onDataChangeListener.onRefreshOneItem(timeLineEntity.getPosition());
						break;
					}
				}
				// When the changed row is today's baby record and no body weight or fat above 0
				// exists for today, the header weight is loaded again.
				if(timeLineEntity.getDate() == Long.parseLong(app.getTodayBabyData().getDate())) {
					BodyIndexEntity bodyIndexEntity = app.getTodayBody();
					if(bodyIndexEntity == null || ( bodyIndexEntity.getWeight() <= 0 && bodyIndexEntity.getBody_fat() <= 0)) {
						getWeightMeasuredData();
					}
				}
			}
		}
	}

	/**
	 * Runs on the caller's thread, with no lock. Unlike the three-argument form it does not move
	 * the cursor to the list's last row before filtering.
	 */
	public void replaceData(final ArrayList<TimeLineEntity> timeLineDB) {
		if(timeLineDB!=null){
			Iterator<TimeLineEntity> it = timeLineDB.iterator(); 
			while (it.hasNext()) {
				TimeLineEntity x = it.next();
				// Keeps rows at or after the cursor; type 28 rows are kept whatever their time.
				if(x.getLocal_time() < lastItemTime && x.getType() != 28){
					it.remove();
				}
			}
			ElneriaLog.i("Test","list.size=="+timeLineDB.size());
			// Rows are sorted by local time before the merge, which inserts each one at its place
			// among rows already on screen.
			Collections.sort(timeLineDB,GOODS_BY_LocalTime_asc);
			if(timeLineDB.size()>0){
				packageNewAddListDataSource(timeLineDB);
			}
			if(onDataChangeListener!=null){
				onDataChangeListener.addMoreItemNotify();
			}
		}
	}

	/**
	 * Background merge and delete, locked on mContext. The message 11 it posts carries whether the
	 * header must be refreshed.
	 */
	public void replaceData(final ArrayList<TimeLineEntity> timeLineDB, final ArrayList<BodyIndexEntity> deleteBodyList, final ArrayList<TimeLineEntity> deleteBabyList) {

		if(threadPool == null) return;
		threadPool.sumitTask(new PriorityRunnable(2) {

			@Override
			public Object doSth() {
				if(mContext == null || onDataChangeListener == null) return null;
				synchronized (mContext) {
					long todayDate = 0;
					boolean notify = false;
					BodyIndexEntity bodyIndexEntity = AppUtil.getApp(mContext).getTodayBody();
					if(bodyIndexEntity != null) {
						todayDate = bodyIndexEntity.getTime();
					}
					ArrayList<TimeLineEntity> currentList = onDataChangeListener.getDynListData();
					// The cursor is moved to the last row on screen first, so only rows at or
					// after it, plus type 28, are merged.
					if (currentList != null && currentList.size() > 0)
						lastItemTime=currentList.get(currentList.size() - 1).getLocal_time();
					if(timeLineDB!=null){
						Iterator<TimeLineEntity> it = timeLineDB.iterator(); 
						while (it.hasNext()) {
							TimeLineEntity x = it.next();
							if(x.getLocal_time() < lastItemTime && x.getType() != 28){
								it.remove();
							}
						}
						ElneriaLog.i("Test","list.size=="+timeLineDB.size());
						Collections.sort(timeLineDB,GOODS_BY_LocalTime_asc);
						if(timeLineDB.size()>0){
							packageNewAddListDataSource(timeLineDB);
							notify = true;
						}
					}
					if(deleteBodyList != null && deleteBodyList.size() > 0) {
						for (int i = 0 ; i < deleteBodyList.size(); i++) {
							BodyIndexEntity localBodyIndexEntity = deleteBodyList.get(i);
							// Deleting a record timed at or after today's body time marks the
							// header for refresh.
							if(localBodyIndexEntity.getTime() >= todayDate) {
								notify = true;
							}
							for(int j = 0 ; j < currentList.size() ; j++) {
								TimeLineEntity currentTimeLineEntity = currentList.get(j);
								if(localBodyIndexEntity.getId() == currentTimeLineEntity.getLocal_id()) {
									// 前一条是日期分割线，且后面没有同一天的数据时，连同分割线一起删除
									boolean isAfterDateDivider = j > 0 && currentList.get(j - 1).getType() == 1;
									boolean isLastItem = j == currentList.size() - 1;
									boolean isBeforeDivider = j + 1 <= currentList.size() - 1
											&& (currentList.get(j + 1).getType() == 1 || currentList.get(j + 1).getType() == 25);
									if (isAfterDateDivider && (isLastItem || isBeforeDivider)) {
										boolean isAfterMonthDivider = j - 2 >= 0 && currentList.get(j - 2).getType() == 25;
										boolean isBeforeMonthDivider = isLastItem || currentList.get(j + 1).getType() == 25;
										currentList.remove(j);
										currentList.remove(j - 1);
										if (isAfterMonthDivider && isBeforeMonthDivider) {
											currentList.remove(j - 2);
										}
									} else {
										currentList.remove(j);
									}
									break;
								}
							}
						}

						// After body deletions today's caches and the big tag are dropped and the
						// tag is fetched again.
						if (app != null) {
							app.setTodyBody(null);
							app.setTodayBabyData(null);
						}
						if(bigTagModel != null){
							bigTagModel = null;
						}
						getBigTagData();
					}

					if(deleteBabyList != null && deleteBabyList.size() > 0) {
						// Baby deletions are matched by date and type and use the same divider
						// rules; a deleted row dated today marks the header for refresh.
						long todayDate2 = Long.parseLong(AppUtil.getApp(mContext).getTodayBabyData().getDate());
						for (int i = 0 ; i < deleteBabyList.size(); i++) {
							TimeLineEntity tempTimeLineEntity = deleteBabyList.get(i);
							if(tempTimeLineEntity.getDate() == todayDate2) {
								notify = true;
							}
							for(int j = 0 ; j < currentList.size() ; j++) {
								TimeLineEntity currentTimeLineEntity = currentList.get(j);
								if(tempTimeLineEntity.getDate() == currentTimeLineEntity.getDate() && tempTimeLineEntity.getType() == currentTimeLineEntity.getType()) {
									boolean isAfterDateDivider = j > 0 && currentList.get(j - 1).getType() == 1;
									boolean isLastItem = j == currentList.size() - 1;
									boolean isBeforeDivider = j + 1 <= currentList.size() - 1
											&& (currentList.get(j + 1).getType() == 1 || currentList.get(j + 1).getType() == 25);
									if (isAfterDateDivider && (isLastItem || isBeforeDivider)) {
										boolean isAfterMonthDivider = j - 2 >= 0 && currentList.get(j - 2).getType() == 25;
										boolean isBeforeMonthDivider = isLastItem || currentList.get(j + 1).getType() == 25;
										currentList.remove(j);
										currentList.remove(j - 1);
										if (isAfterMonthDivider && isBeforeMonthDivider) {
											currentList.remove(j - 2);
										}
									} else {
										currentList.remove(j);
									}
									break;
								}
							}
						}
					}


					// With nothing passed in there is nothing to report, so no message 11 is sent.
					if (timeLineDB == null && deleteBodyList == null && deleteBabyList == null) return null;

					Message msg = new Message();
					msg.what=11;
					msg.obj = notify;
					if(mHandler!=null){
						mHandler.sendMessage(msg);
					}
				}
				return null;
			}

		});


	}

	/**
	 * 新增一条数据(主要用在s3那一块新增体重加载成功返回回调)
	 */
	public void addNewData(TimeLineEntity timeLineEntity){
		// Locks mContext so the insert does not interleave with the background merge on the same
		// list.
		if(mContext == null || onDataChangeListener == null) return;
		synchronized (mContext){
			ArrayList<TimeLineEntity> listDataEntity = onDataChangeListener.getDynListData();
			//生成tips标签
			DynListDataEntity dynListDataEntity = generatedDatetTips(listDataEntity,timeLineEntity);
			onDataChangeListener.addOneItem(dynListDataEntity);
		}
	}
	public void moveTips(TimeLineEntity timeLineEntity) {
		// Position -3 and mode 1 mark a move; the S3RegisterCallBack branch uses mode 2 instead.
		DeleteAndAddDynTips(timeLineEntity,-3,1);

	}


	/**
	 * 请求获取体重数据分页数量
	 */
	public void advanceGetWeightListData(){
		// Load-more: queries 20 rows from the cursor and posts the packed page as message 8. This
		// task runs without the mContext lock.
		if(onDataChangeListener == null) return;
		if(mContext == null){
			onDataChangeListener.onListViewDataChanged(
					new DynListDataEntity());
			return;
		}
		if(app == null || threadPool == null) {
			app = AppUtil.getApp(mContext);
		}
		if(app == null) {
			onDataChangeListener.onListViewDataChanged(
					new DynListDataEntity());
			return;
		}
		threadPool.sumitTask(new PriorityRunnable(2) {

			@Override
			public Object doSth() {
				ArrayList<TimeLineEntity> timeLineList = OperationDB.queryTimeLineData(mContext, app.getCurrentRole().getRole_id(), lastItemTime, 20);
				ArrayList<TimeLineEntity> packageList=packageListDataSource(mContext,timeLineList);//对一页数据进行分装
				Message msg = new Message();
				msg.obj=packageList;
				msg.what=8;
				if(mHandler!=null){
					mHandler.sendMessage(msg);
				}
				return null;
			}

		});
	}

	// 对默认取20条数据进行一次分装
	private ArrayList<TimeLineEntity> packageListDataSource(Context mContext,
			ArrayList<TimeLineEntity> listDB) {
		// Turns a raw page into display rows, adding month rows (type 25) and date rows (type 1).
		// The previous day starts as the cursor's day, so the page's first record gets dividers
		// only when its day differs from the last row already shown.
		if(listDB.size()<=0)return listDB;
		long lastLongDate=Long.parseLong(DateUtils.changeTimeStampToFormatTime(lastItemTime, "yyyyMMdd"));
        long todayLongTime = Long.parseLong(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
		ArrayList<TimeLineEntity> list = new ArrayList<TimeLineEntity>();
        //在第一条加载的时候需要判断下是否是儿童和成人之间的断层
        boolean isNeedJudgeDivideTimeBetweenBabyAndAdult = judgeNeedToJudgeBabyDivideTips(listDB.get(listDB.size() - 1).getLocal_time());
        if(isNeedJudgeDivideTimeBetweenBabyAndAdult){
            int firstAge = DateUtils.getAge(DateUtils.changeStringToDate(app.getCurrentRole().getRealBirthday(), "yyyyMMdd"), new
                    Date(listDB.get(0).getLocal_time()));
            isNeedJudgeDivideTimeBetweenBabyAndAdult = firstAge>=3;
        }
		for (int i = 0; i < listDB.size(); i++) {
           
			TimeLineEntity localTimeLineEntity = listDB.get(i);

			long LongTime2 = localTimeLineEntity.getDate();
			
			//判断儿童和成人之间的界限
            if(isNeedJudgeDivideTimeBetweenBabyAndAdult && i > 0){
                TimeLineEntity lastTimeLineEntity = listDB.get(i - 1);

                Date crrentDate = new Date(localTimeLineEntity.getLocal_time());
                Date lastDate = new Date(lastTimeLineEntity.getLocal_time());

                int currentDateAge = DateUtils.getAge(DateUtils.changeStringToDate(app.getCurrentRole().getRealBirthday(), "yyyyMMdd"),crrentDate);
                int lastDateAge = DateUtils.getAge(DateUtils.changeStringToDate(app.getCurrentRole().getRealBirthday(), "yyyyMMdd"),lastDate);
                // The divider goes in when age drops from 3 or more to under 3 between
                // neighbouring rows, timed at the older-age row; after that the check stops.
                if(currentDateAge<3 && lastDateAge>=3){
                    //不需要再判断了
                    list.add(createBabyDivideTips(listDB.get(i-1).getLocal_time()));//添加儿童和成人界线
                    isNeedJudgeDivideTimeBetweenBabyAndAdult = false;
                }
            }
			
			//月份比较
			if (LongTime2 / 100 != lastLongDate/100) {
				//月份标签生成
				list.add(createMonthItemTimeLineEntity(localTimeLineEntity.getLocal_time()));
				//添加进日期标签
				list.add(createDateItemTimeLineEntity(localTimeLineEntity.getLocal_time(),localTimeLineEntity.getDate()));
				lastLongDate=LongTime2;
				localTimeLineEntity.setDateTime(DateUtils.changeTimeStampToFormatTime(localTimeLineEntity.getLocal_time(), "HH:mm"));
				list.add(localTimeLineEntity);
			}else{
				//当月内日期比较
				if (LongTime2 != lastLongDate) {//说明不是当天的
					lastLongDate=LongTime2;
					//添加进日期标签
					list.add(createDateItemTimeLineEntity(localTimeLineEntity.getLocal_time(),localTimeLineEntity.getDate()));
					localTimeLineEntity.setDateTime(DateUtils.changeTimeStampToFormatTime(localTimeLineEntity.getLocal_time(), "HH:mm"));
					list.add(localTimeLineEntity);
				} else {
					//先对特殊情况进行一层判断
					boolean canCreateNewItem = onDataChangeListener == null || onDataChangeListener.getDynListData().size() == 0;
                    if(LongTime2==todayLongTime&&list.size()==0&&canCreateNewItem){
                        //创建一条dateTips
                    	list.add(createDateItemTimeLineEntity(localTimeLineEntity.getLocal_time(),localTimeLineEntity.getDate()));
                    }
                    localTimeLineEntity.setDateTime(DateUtils.changeTimeStampToFormatTime(localTimeLineEntity.getLocal_time(), "HH:mm"));
					list.add(localTimeLineEntity);
				}
			}
		}
		// The cursor moves to the page's last raw row, so the next query continues after it.
		lastItemTime = listDB.get(listDB.size()-1).getLocal_time();
		return list;
	}
	//生成新增数据的body标签,这个函数给数据分装处是全新的
	private void packageNewAddListDataSource(ArrayList<TimeLineEntity> listDB) {
		// Inserts each new row before the first on-screen row with an earlier local time, with its
		// dates and months divided; rows older than all of them are appended.
		if(onDataChangeListener == null) return;
		ArrayList<TimeLineEntity> listDataEntity = onDataChangeListener.getDynListData();
		long DateNow=Long.parseLong(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
		//先处理宝宝成人断层问题
        RoleEntity role = app.getCurrentRole();
        boolean needJudgeLowDivider = false;
        boolean needJudgeHighDivider = false;
        // Only for an adult role with virtual value 2 and rows already shown: decides whether the
        // new rows cross the age-3 line above or below the existing ones.
        if(role.getVirtual() == 2 && !role.isBaby() && !listDataEntity.isEmpty()){
            //当当前用户是成人并且用户是宝宝转过来的
            Date firstDate = new Date(listDataEntity.get(0).getLocal_time());
            Date lastDate = new Date(listDataEntity.get(listDataEntity.size() - 1).getLocal_time());
            int firstAge = DateUtils.getAge(DateUtils.changeStringToDate(role.getRealBirthday(), "yyyyMMdd"),firstDate);
            int lastAge = DateUtils.getAge(DateUtils.changeStringToDate(role.getRealBirthday(), "yyyyMMdd"),lastDate);
            if(firstAge>=3){
                //说明首个数据天然在断层之上，需要判断新增数据里面有没有断层之下的数据
                Date firstDate2 = new Date(listDB.get(0).getLocal_time());
                int firstAge2 = DateUtils.getAge(DateUtils.changeStringToDate(role.getRealBirthday(), "yyyyMMdd"),firstDate2);
                if(firstAge2<3){
                    needJudgeLowDivider = true;
                }
            }else{
                if(lastAge<3){
                    //说明首个数据天然在断层之下，需要判断新增数据里面有没有断层之上的数据
                    Date lastDate2 = new Date(listDB.get(listDB.size() - 1).getLocal_time());
                    int lastAge2 = DateUtils.getAge(DateUtils.changeStringToDate(role.getRealBirthday(), "yyyyMMdd"),lastDate2);
                    if(lastAge2>=3){
                        needJudgeHighDivider = true;
                    }
                }
            }
        }
        for(int i = 0;i<listDB.size();i++){
            TimeLineEntity timeLineEntity = listDB.get(i);
            boolean isHasAdd = false;
            for(int j = 0;j<listDataEntity.size();j++){
				if(timeLineEntity.getLocal_time() > listDataEntity.get(j).getLocal_time()) {
                    //在这里先插入断层标签
                    if(needJudgeHighDivider){
                        Date lowDate = new Date(timeLineEntity.getLocal_time());
                        int age = DateUtils.getAge(DateUtils.changeStringToDate(role.getRealBirthday(), "yyyyMMdd"),lowDate);
                        if(age>=3){
                            TimeLineEntity babyDivideTips = createBabyDivideTips(timeLineEntity.getLocal_time());
                            listDataEntity.add(j,babyDivideTips);
                            needJudgeHighDivider = false;
                        }
                    }
                    //执行插入操作
                    isHasAdd = true;
                    // At the front, each add goes to index 0, so the final order is month row
                    // (only when not in the current month), date row, record.
                    if(j==0){//直接放在了首个位置上 添加item和tips操作
                        listDataEntity.add(0,timeLineEntity);
                        TimeLineEntity timeLineEntity1 = createDateItemTimeLineEntity(timeLineEntity.getLocal_time(),timeLineEntity.getDate());
                        listDataEntity.add(0,timeLineEntity1);
                        if(timeLineEntity.getDate()/100 != DateNow/100){
                            //添加月份tips
                            TimeLineEntity timeLineEntity2 = createMonthItemTimeLineEntity(timeLineEntity.getLocal_time());
                            listDataEntity.add(0,timeLineEntity2);
                        }
                    }else{//将插入的位置默认是某item和另外itemtips之间[j,j-1]
                        //身份扩展，增加宝宝联动类型
                        if(app.getCurrentRole().isBaby()){
                        	if(timeLineEntity.getDate() == listDataEntity.get(j-1).getDate()){
                                listDataEntity.set(j-1,timeLineEntity);
                            }else{
                                listDataEntity.add(j,timeLineEntity);
                            }
                        }else{
                            listDataEntity.add(j,timeLineEntity);
                        }
                    	
                    	// The date and month rows are each added at j, above the record, and the
                    	// month row last so it ends up above the date row; both compare with the
                    	// row at j-1.
                    	if (timeLineEntity.getDate() != listDataEntity.get(j-1).getDate()) {
							//判断该天的时间标签是否已生成
							listDataEntity.add(j,createDateItemTimeLineEntity(timeLineEntity.getLocal_time(),timeLineEntity.getDate()));
						}
                        if(timeLineEntity.getDate()/100 != listDataEntity.get(j-1).getDate()/100){
                            //添加月份tips
                            TimeLineEntity timeLineEntity2 = createMonthItemTimeLineEntity(timeLineEntity.getLocal_time());
                            listDataEntity.add(j,timeLineEntity2);
                        }
                    }
                	break;
                }
            }
            if(!isHasAdd){
                if(needJudgeLowDivider){
                    Date lowDate = new Date(timeLineEntity.getLocal_time());
                    int age = DateUtils.getAge(DateUtils.changeStringToDate(role.getRealBirthday(), "yyyyMMdd"),lowDate);
                    if(age<3){
                        // Uses the previous new row's time for the divider, which assumes that row
                        // exists.
                        TimeLineEntity babyDivideTips = createBabyDivideTips(listDB.get(i-1).getLocal_time());
                        listDataEntity.add(babyDivideTips);
                        needJudgeLowDivider = false;
                    }
                }
                //说明数据是往数据源最后添加的 添加item和两个tips
                TimeLineEntity lastTimeLineEntity;
                // With an empty list, a reference row for now is used, so the first appended
                // record gets dividers relative to today.
                if(listDataEntity.size()>0){
                	lastTimeLineEntity = listDataEntity.get(listDataEntity.size()-1);
                }else{
                	lastTimeLineEntity = new TimeLineEntity();
                	lastTimeLineEntity.setLocal_time(System.currentTimeMillis());
                	lastTimeLineEntity.setDate(Long.parseLong(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd")));
                }
                if(timeLineEntity.getDate()/100 != lastTimeLineEntity.getDate()/100){
                    //添加月份tips
                    TimeLineEntity timeLineEntity2 = createMonthItemTimeLineEntity(timeLineEntity.getLocal_time());
                    listDataEntity.add(listDataEntity.size(),timeLineEntity2);
                    TimeLineEntity timeLineEntity3 = createDateItemTimeLineEntity(timeLineEntity.getLocal_time(),timeLineEntity.getDate());
                    listDataEntity.add(listDataEntity.size(),timeLineEntity3);
                }else{
                    if(timeLineEntity.getDate() != lastTimeLineEntity.getDate()){
                        TimeLineEntity timeLineEntity3 = createDateItemTimeLineEntity(timeLineEntity.getLocal_time(),timeLineEntity.getDate());
                        listDataEntity.add(listDataEntity.size(),timeLineEntity3);
                    }
                }
                //身份扩展，增加宝宝联动类型
                if(app.getCurrentRole().isBaby() && timeLineEntity.getDate() == lastTimeLineEntity.getDate()){
                    listDataEntity.set(listDataEntity.size()-1,timeLineEntity);
                }else{
                    listDataEntity.add(listDataEntity.size(),timeLineEntity);
                }
            }
        }
	}

	private TimeLineEntity createMonthItemTimeLineEntity(long localTime) {
		// Month divider row: type 25, content is the month number in "M" form, and its time and
		// yyyyMMdd date come from DateUtils.getMothStartTimeAndEndTimeByTimestamp.
		TimeLineEntity tlEntity = new TimeLineEntity();
		tlEntity.setType(25);
		tlEntity.setContent(DateUtils.changeTimeStampToFormatTime(localTime, "M")+"");
		long monthLocalTime = DateUtils.getMothStartTimeAndEndTimeByTimestamp(localTime);
		tlEntity.setLocal_time(monthLocalTime);
		tlEntity.setDate(Long.parseLong(DateUtils.changeTimeStampToFormatTime(monthLocalTime,"yyyyMMdd")));
		return tlEntity;
	}




	/**
	 * 体重默认的加载更多请求数据返回的回调
	 * @param timeLineListDB
	 */
	private void returnWeightData(ArrayList<TimeLineEntity> timeLineListDB,DynamicDataChangedListener onDataChangeListener, int dayCount){
		// A non-empty page goes to the listener. An empty page ends paging when the role's
		// download is complete, otherwise it starts a history download and counts it in
		// loadBodyIndexCount.
		if(timeLineListDB.size()>0){
			ElneriaLog.i("test","-----returnWeightData---onListViewDataChanged");
			DynListDataEntity dynDataEntity = new DynListDataEntity();
				dynDataEntity.setList(timeLineListDB);
			onDataChangeListener.onListViewDataChanged(
					dynDataEntity);
		}else{

			boolean isDownComplete = (Boolean) SharedPreferenceUtils.getValue(mContext, "is_download_complete", "" + app.getCurrentRole().getRole_id(), Boolean.class);
            if(isDownComplete){
            	DynListDataEntity dynDataEntity = new DynListDataEntity();
            		dynDataEntity.setMsg(mContext.getString(R.string.dyn_no_more_data));
                onDataChangeListener.onListViewDataChanged(dynDataEntity);
            }else{
                if(downdBody == null){
                	onDataChangeListener.onListViewDataChanged(
        					new DynListDataEntity());
                }else {
                    if(mContext == null){
                    	onDataChangeListener.onListViewDataChanged(
            					new DynListDataEntity());
                        return;
                    }
                    if(app == null) {
                        app = AppUtil.getApp(mContext);
                    }
                    if(app == null) {
                    	onDataChangeListener.onListViewDataChanged(
            					new DynListDataEntity());
                        return;
                    }
                    loadBodyIndexCount++;
                    ElneriaLog.i("test","-----returnWeightData---downloadBodyIndex");
                    downloadWeight(mContext, app.getUser_id(), app.getCurrentRole(),
							dayCount);
                }
            }
        }
	}
	
	public void downloadWeight(Context context,long uid,
							   RoleEntity curRole, int totalPageCount){
		if(downdBody != null) {
			long rid = curRole.getRole_id();
			ElneriaLog.e(TAG, " ： "+rid+"  value= "+!(Boolean)SharedPreferenceUtils.getValue(mContext,"intelligent_match_in_downloading",
					"intelligent_match_in_downloading"+rid,Boolean.class));
			if (!(Boolean)SharedPreferenceUtils.getValue(mContext,"intelligent_match_in_downloading",
					"intelligent_match_in_downloading"+rid,Boolean.class)){
				long firstBabyTime = 0;
				long lastBodyTime = 0;
				boolean hasBabyTime = false;
				RoleEntity roleEntity = OperationDB_Role.selectRoleDB(context, rid);
				if (roleEntity != null && roleEntity.getVirtual() == 2){
					firstBabyTime = OperationDB_BabyData.getFirstBabyDataTimestamp(mContext,rid);
					if(firstBabyTime > 0) {
						firstBabyTime = firstBabyTime / 1000;
						hasBabyTime = true;
					}
				}

				if(!hasBabyTime) {
					lastBodyTime = OperationDB_BodyIndex.queryFistBodyIndexTime(mContext, rid);
					if (lastBodyTime > 0) {
						lastBodyTime = lastBodyTime / 1000;
					} else {
						lastBodyTime = 0;
					}
				}

				ElneriaLog.i("data","downloadWeight()方法--time="+lastBodyTime+"  lastBabyTime: " + firstBabyTime);

				// The start time comes from preferences. Otherwise it is the first local record,
				// baby or body by role, replaced by the first claim time when that is earlier or
				// there is no record, and finally turned from millis to seconds: 8000 and 6000
				// give 6000, then 6.
				long bodyTime = SharedPreferenceUtils.getBodyTime(context, rid);
				if (bodyTime <= 0) {
					if(curRole.isBaby()) {
						bodyTime = OperationDB_BabyData.getFirstBabyDataTimestamp(context, rid);
					}else {
						bodyTime = OperationDB_BodyIndex.queryFistBodyIndexTime(context, rid);
					}
					long claimTime = OperationDB.queryFirstWeightClaimTime(context,rid);
					// 取本地首条数据与首条认领数据中较早的时间
					if(bodyTime == 0 || (claimTime != 0 && bodyTime > claimTime)) {
						bodyTime = claimTime;
					}
					bodyTime = bodyTime / 1000;
				}
				ElneriaLog.d(DynamicFragmentDownLoadDataClaim.class.getSimpleName(), "bodyTime=" + bodyTime);
				dynamicFragmentDownLoadDataC.loadHistoryBodyData(mContext, uid,
						rid, bodyTime, totalPageCount);
			}else{
				onDataChangeListener.stopLoading();
			}

		}
	}

	private void initGirth(){
		getGirthData();
	}

	/**
	 * Stops notifications to this model; clearData calls it first.
	 */
	public void deleteWatcher(){
		DynamicDataChange.getInstance().deleteObserver(watcher);
	}
	/**
	 * 清除部分数据及缓存
	 */
	public void clearData() {
		// The watcher is detached first so nothing new arrives. Queued messages are removed before
		// the handler and listener are set to null, and the pool is shut down last.
		deleteWatcher();
		clearCacheData();
		// a big tag's answer still on its way comes to this model, which shows nothing any more:
		// the home's next model asks for the tag again
		isDownLoadBigTags = false;
		mHandler.removeMessages(0);
		mHandler.removeMessages(1);
		mHandler.removeMessages(2);
		mHandler.removeMessages(5);
		mHandler.removeMessages(6);
		mHandler.removeMessages(3);
		mHandler.removeMessages(4);
		mHandler.removeMessages(8);
		mHandler.removeMessages(7);
		mHandler.removeMessages(9);
		mHandler.removeMessages(10);
		mHandler.removeMessages(11);
		mHandler.removeMessages(12);
		mHandler.removeMessages(13);
		mHandler.removeMessages(14);
		mHandler.removeMessages(15);
		mHandler.removeMessages(16);
		mHandler.removeMessages(18);
		mHandler.removeMessages(19);
		mHandler.removeMessages(20);
		mHandler.removeMessages(21);
		mHandler.removeMessages(22);
		mHandler.removeMessages(23);
		mHandler.removeMessages(24);
		mHandler.removeMessages(28);
		mHandler.removeMessages(29);
		mHandler.removeMessages(31);
		mHandler.removeMessages(30);
		mHandler.removeMessages(33);
		mHandler.removeMessages(32);
		mHandler.removeMessages(53);
		app = null;
		controller = null;
		mHandler = null;
		measuredDatabin = null;
		bigTagModel = null;
		dynEntity = null;
		prevBodyMeasure = null;
		onDataChangeListener = null;
		downdBody = null;
		downDataClaim = null;
		goalPercent = 0;
		goalWeight = 0;
		threadPool.getPoolExecutor().shutdownNow();
	}


	/**
	 * Only the main role asks; the handler passes the reply to parseBurn.
	 */
	public void getToolBurn() {
		if (null == mSettingsController || app == null) {
			return;
		}
		if(app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()) {
			mSettingsController.getToolBurn(app.getUser_id(), app.getMainRole()
					.getRole_id());
		}
	}
	/**
	 * Only the main role asks; the reply reaches the handler's FORCE_BIND_PHONE case.
	 */
	public void getForceBindPhoneState() {
		if (null == mSettingsController || app == null) {
			return;
		}
		if(app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()) {
			mSettingsController.getForceBindPhoneState(app.getUser_id(), app.getMainRole().getRole_id());
		}
	}

	/**
	 * 解析燃脂营工具数据
	 */
	private void parseBurn(JSONObject jobj) {
		// Stores the raw JSON per role, then splits entries by campType into camps and open camps
		// and sorts both by type.
		if(jobj == null || onDataChangeListener == null) return;
		SharedPreferenceUtils.putValue(mContext,
				"my_ranzhiying", "camp_key_"+AppUtil.getApp(mContext).getRole_id(), jobj.toString());
		ArrayList<ToolBurnEntity> list = RanZhiYingFactory.parseToolBurn(jobj);
		ArrayList<ToolBurnEntity> allCamp = new ArrayList<ToolBurnEntity>();
		ArrayList<ToolBurnEntity> allOpenCamp = new ArrayList<ToolBurnEntity>();
		if(list == null) return;
		if(list != null) {
			for(ToolBurnEntity entity : list) {
				if(entity.campType.equals("isCamp")) {
					allCamp.add(entity);
				} else if(entity.campType.equals("isOpenCamp")) {
					allOpenCamp.add(entity);
				}
			}
			Collections.sort(allCamp, comparator);
			Collections.sort(allOpenCamp, comparator);
			// A camp takes priority over an open camp. When the first sorted entry has type 0,
			// isShowCampOrOpenCamp is 2 for a camp and 1 for an open camp.
			if(allCamp.size() > 0) {
				ToolBurnEntity burnEntity = allCamp.get(0);
				burnEntity.isShow = true;
				if(allCamp.get(0).type == 0) {//显示单个燃脂营
					burnEntity.isShowCampOrOpenCamp = 2;
				}
				onDataChangeListener.notifyBurnTool(burnEntity);
			} else if(allOpenCamp.size() > 0) {
				ToolBurnEntity burnEntity = allOpenCamp.get(0);
				burnEntity.isShow = true;
				if(allOpenCamp.get(0).type == 0) {
					burnEntity.isShowCampOrOpenCamp = 1;
				}
				onDataChangeListener.notifyBurnTool(burnEntity);
			}


		}
	}

	/**
	 * 打开引导授权页面
	 */
	public void isGuideAuthorization(final Activity activity) {
		// Main role only. Without a phone number, the bind-phone screen is shown at the rate
		// ModUtils sets; with one, the WeChat guide is shown at most once per user.
		if (AppUtil.getApp(activity).getCurrentRole().getRole_id() != AppUtil.getApp(activity).getMainRoleId()) {
			return;
		}
		if (TextUtils.isEmpty(app.getCurrentUser().getPhone_no())) {
			//首次弹出后，按频率间隔30天、7天或每次弹出
			if(ModUtils.isBindPhone(app)){
				goBindPhone(activity,6);
			}else {
				// The first reminder stores the time and shows at once. Later, frequency 1 waits
				// 30 days, 2 waits 7 days and 3 shows every time, each resetting the time; other
				// values show nothing.
				long recordingTime = (Long) SharedPreferenceUtils.getValue(activity, "BindMobilePhoneNumberReminder", "RecordingTime" + AppUtil.getUserId(activity), Long.class);
				if(recordingTime == 0L){
					SharedPreferenceUtils.putValue(activity, "BindMobilePhoneNumberReminder", "RecordingTime" +
							AppUtil.getUserId(activity), System.currentTimeMillis());
					goBindPhone(activity,4);
				}else{
					int frequency = ModUtils.getFrequency(app);
					long days = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), recordingTime);
					switch (frequency){
						case 1:
							if(days >= 30){
								goBindPhone(activity,4);
								SharedPreferenceUtils.putValue(activity, "BindMobilePhoneNumberReminder", "RecordingTime" +
										AppUtil.getUserId(activity), System.currentTimeMillis());
							}
							break;
						case 2:
							if(days >= 7){
								goBindPhone(activity,4);
								SharedPreferenceUtils.putValue(activity, "BindMobilePhoneNumberReminder", "RecordingTime" +
										AppUtil.getUserId(activity), System.currentTimeMillis());
							}
							break;
						case 3:
							goBindPhone(activity,4);
							SharedPreferenceUtils.putValue(activity, "BindMobilePhoneNumberReminder", "RecordingTime" +
									AppUtil.getUserId(activity), System.currentTimeMillis());
							break;
					}
				}
			}

		} else {
			// With a WeChat id, the flag is stored before the server is asked, so the request runs
			// at most once per user.
			if (!TextUtils.isEmpty(app.getCurrentUser().getWechat_id())) {
				boolean btn = (Boolean) SharedPreferenceUtils.getValue(mContext, "user_author_wechat",
						"isShowGuideWeChat"+app.getUser_id(), Boolean.class);
				if (!btn) {
					SharedPreferenceUtils.putValue(mContext, "user_author_wechat",
							"isShowGuideWeChat"+app.getUser_id(), true);
					goAuthorization(activity,app.getUserId_2());
				}
			} else {
				boolean btn = (Boolean) SharedPreferenceUtils.getValue(mContext, "user_author_wechat",
						"isShowGuideWeChat"+app.getUser_id(), Boolean.class);
				// Without a WeChat id, the guide opens once the account is at least 2 days old and
				// the flag is not yet set.
				if (!btn && app != null && app.getCurrentUser() != null && DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), app.getCurrentUser().getTime()) >= 2) {

					SharedPreferenceUtils.putValue(mContext, "user_author_wechat",
							"isShowGuideWeChat"+app.getUser_id(), true);
					DynamicFragment.isShow = true;
					Intent intent = new Intent(activity, GuideAuthorizationAct.class);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
				}
			}
		}
	}

	/**
	 * 查询unionId，未绑定微信且距用户时间已满2天时显示授权引导页
	 */
	private void goAuthorization(Activity act,long userId){
		// backResponse reads unionId on the worker. duUi opens the guide when it is empty and the
		// account is at least 2 days old; errors are ignored.
		RequestEntity requestEntity = new RequestEntity("account/getUnionIdByUid","1.0");
		requestEntity.addParam("userId", userId);
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(act, requestEntity, true,
				new HttpCallable<String>() {

					@Override
					public String backResponse(ResponseEntity responseEntity) throws JSONException {
						JSONObject resp = responseEntity.getResp();
						return resp.getString("unionId");
					}

					@Override
					public void duUi(String unionId) {
						//未绑定微信弹出授权界面.
						if(app != null && app.getCurrentUser() != null && DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), app.getCurrentUser().getTime()) >= 2) {
							if (TextUtils.isEmpty(unionId)) {
								DynamicFragment.isShow = true;
								Intent intent = new Intent(act, GuideAuthorizationAct.class);
								act.startActivity(intent);
								act.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
							}
						}

					}

					@Override
					public void onError(ElneriaError e) {

					}

				});
	}

	private void goBindPhone(Activity activity,int loginGrade){
		// Sets DynamicFragment.isShow before launching. loginGrade is 6 when ModUtils.isBindPhone
		// is true and 4 for reminders, and is passed as isFrom.
		DynamicFragment.isShow = true;
		Intent intent = new Intent(activity, BindPhoneAct.class);
		intent.putExtra("isFrom", loginGrade);
		intent.putExtra("userID", app.getUser_id());
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
	}

}
