/*
 * Builds, refreshes and removes tip cards in the timeline list that the listener holds, using the
 * context, handler, thread pool, app object and listener inherited from the parent model. Checks
 * are started by delayed posts on new Handlers; each check runs on the thread pool and sends its
 * result to mHandler as a Message whose `what` code tells the handler which tip it carries. Tips
 * downloaded from the server are written to or updated in the local timeline table before being
 * sent on. Removals compute a list of indices that also covers date headers (type 1) and
 * separators (type 25) left without items. initController must run before startLoadTips so that
 * downDataClaim exists, and isStartLoadTips must be true for the role-based startLoadTips to do
 * anything.
 */
package com.elneria.model.dynamic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elneria.R;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaCallable;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_BodyIndexNew;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.model.trend.TrendValue;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.special.shaped.dynamic.FatNormalWave;
import com.elneria.special.shaped.dynamic.MorningEveningWave;
import com.elneria.special.shaped.dynamic.NewUserLoseWeightTips;
import com.elneria.special.shaped.dynamic.S3UsersTips;
import com.elneria.special.shaped.dynamic.WaveEntity;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.NotifyCreateUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.dynamic.DynamicDataChangedListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tip layer of the dynamic fragment model: it decides when tip entities are created or dropped,
 * while the listener owns the list and the handler applies the changes.
 */
public class DynamicFragmentTipsModel extends DynamicFragmentToolsModel {

	/**
	 * One-shot gate for startLoadTips(RoleEntity): this class only reads and clears it, so it must
	 * be set true before each call that should schedule the tip checks.
	 */
	protected boolean isStartLoadTips = false;
	/**
	 * Created in initController with the same handler the model uses; it stays null until then,
	 * and downLoadBackSwithData skips the download while it is null.
	 */
	protected DynamicFragmentDownLoadDataClaim downDataClaim;

	public DynamicFragmentTipsModel(Context mContext, DynamicDataChangedListener listener) {
		super(mContext, listener);
	}
	
	@Override
	protected void initController(final Handler mHandler,final Dialog dialog) {
		super.initController(mHandler, dialog);
		// Shares mHandler so the claim downloader reports through the same message queue as the
		// tips in this class.
		downDataClaim = new DynamicFragmentDownLoadDataClaim(mContext,mHandler);
	}

	/**
	 * 获取各个提示类看是否触发
	 */
	protected void startLoadTips(final RoleEntity currentRole) {
		// 有数据结束之后再开始加载tips
		if (!isStartLoadTips) {
			// Without the gate set, nothing is scheduled, not even the ornament and background
			// downloads.
			return;
		}
		// Cleared before posting, so further calls do nothing until the gate is set again; each
		// armed call schedules the three tasks once.
		isStartLoadTips = false;
		// 延时添加减重tips
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				isHasNewUserLoseTips(currentRole);
			}
		}, 500);
		
		// The no-argument Handler binds to the calling thread's Looper, so this method must be
		// called on a thread that has one. The three tasks run at 500, 700 and 1500 ms after the
		// call, not in source order.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				downLoadBackSwithData();
			}
		}, 1500);
		
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getOrnamentImageInfo();
			}
		}, 700);
	}
	
	
	/**
	 * 从b1s下载tips,先在fragment中关联细数数据出现的话，在从根据服务器返回的数据拼凑出来
	 */
	protected void startLoadTips(long user_id,long role_id,int body_index_localId) {
		// 只为主角色加载
		if (role_id != app.getMainRoleId()) {
			// Tips are fetched only for the main role; other roles get no request and no message.
			return;
		}
		ElneriaLog.i("YANGHI455","---------main=="+mContext.toString());
		// Newest stored timeline time for each of the four downloaded tip types (69, 68, 70, 67).
		// They are sent below in seconds, so 1500 ms becomes 1; a role with no such row sends
		// whatever queryTimeLineLastByType returns for an empty result.
		long  weightTips_time = OperationDB.queryTimeLineLastByType(mContext, role_id, 69);
		long  targetReminder_time = OperationDB.queryTimeLineLastByType(mContext, role_id, 68);
		long  targetSteady_time = OperationDB.queryTimeLineLastByType(mContext, role_id, 70);
		long  weightReminder_time = OperationDB.queryTimeLineLastByType(mContext, role_id, 67);
		// The four time parameters pair with the tipType mapping below: trendTime with tipType 1
		// (type 69), pointTime with 2 (68), throttleTime with 3 (70), weekTime with 4 (67).
		RequestEntity  requestEntity = new RequestEntity("mixData/downloadTips","3.0");
		requestEntity.addParam("userId", user_id);
		requestEntity.addParam("roleId", role_id);
		requestEntity.addParam("trendTime", weightTips_time/1000);
		requestEntity.addParam("pointTime", targetReminder_time/1000);
		requestEntity.addParam("throttleTime",targetSteady_time/1000 );
		requestEntity.addParam("weekTime",  weightReminder_time/1000);
		requestEntity.addParam("type",  body_index_localId);
		OkHttpUtilsElneria.OkGet(mContext, requestEntity, new ElneriaCallBack() {
			
			@Override
			public void onResponseSuccess(ResponseEntity response, int id) {
				  ElneriaLog.i("yangzhinan","respose="+response.toString());
				  JSONArray resps = response.getResps();
				  ArrayList<TimeLineEntity> list = new ArrayList<TimeLineEntity>();
				  if (resps != null) {
					// Each array element is parsed on its own; a JSONException, for example a
					// missing tipId, tipType or localTime, skips that element only and the loop
					// goes on.
					for(int i=0;i<resps.length();i++ ){
						try {
							JSONObject jsonObject = resps.getJSONObject(i);
						    TimeLineEntity entity = new TimeLineEntity();
						    entity.setTitle(jsonObject.has("title")?jsonObject.getString("title"):"");
						    entity.setWebViewUrl(jsonObject.has("tipUrl")?jsonObject.getString("tipUrl"):"");
						    entity.setActionText(jsonObject.has("desc")?jsonObject.getString("desc"):"");
						    entity.setIconUrl(jsonObject.has("iconUrl")?jsonObject.getString("iconUrl"):"");
						    entity.setLocal_id(jsonObject.getInt("tipId"));
						    // Maps the server tipType to a local timeline type; an unknown tipType
						    // leaves the type the entity had on construction.
						    switch (jsonObject.getInt("tipType")) {
							case 1:
								entity.setType(69);
								break;
							case 2:
								entity.setType(68);
								break;
							case 3:
								entity.setType(70);
								break;
							case 4:
								entity.setType(67);
								break;
							default:
								break;
							}
						    entity.setReasonReactive(jsonObject.has("reasonReactive")?jsonObject.getString("reasonReactive"):"");
						    entity.setProperty(jsonObject.has("property")?jsonObject.getString("property"):"");
						    // localTime arrives in seconds and is stored in milliseconds, e.g. 60
						    // becomes 60000; the HH:mm and yyyyMMdd strings are derived from that
						    // value.
						    entity.setLocal_time(jsonObject.getLong("localTime")*1000);
						    entity.setDateTime(DateUtils.changeTimeStampToFormatTime(entity.getLocal_time(),"HH:mm"));
						    entity.setDate(DateUtils.changeTimeStampToFormatTime(entity.getLocal_time(),"yyyyMMdd"));
						    // The stored row keeps the whole server object as its content;
						    // initDynData on a new row also runs while the content still holds
						    // that full JSON.
						    entity.setContent(jsonObject.toString());
						    entity.setRole_id(role_id);
						    // Dedupes on role, tipId and type. A new tip is inserted, gets its row
						    // id and is added to the outgoing list; a known tip is only updated in
						    // the database, so the handler receives new tips only.
						    if (OperationDB.queryTimeLineCountByRoleIdAndType(mContext, role_id, entity.getLocal_id(),entity.getType()) <= 0) {// 如果不存在该条数据，插入本地数据库
						    	 entity.setId(
											OperationDB.insertTimeLineIndexDB(mContext, entity));
						    	 entity.initDynData();
						    	 list.add(entity);
							}
							else {
								OperationDB.updateBabyTimeLineIndex(mContext, entity);
							}
						    // Replaces the in-memory content after the database write, so listed
						    // entities show "content", falling back to "desc", while the row keeps
						    // the raw JSON.
						    entity.setContent(jsonObject.has("content")?jsonObject.getString("content"):"");
						    if (TextUtils.isEmpty(entity.getContent())) {
						    	entity.setContent(jsonObject.has("desc")?jsonObject.getString("desc"):"");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				  // Message 70 is built even when the list is empty, so the handler is told the
				  // download finished.
				  Message message = new Message();
				  message.what = 70;
				  message.obj =list;
				  if (app == null) {
					app = AppUtil.getApp(mContext);
				}
				  // The response can arrive after the user switched roles; results for a role that
				  // is no longer current are dropped.
				  if (app.getCurrentRole().getRole_id() == role_id) {
					  mHandler.sendMessage(message); 
				}
			}
			
			// Failures are ignored: no message is sent and no retry is scheduled.
			@Override
			public void onErrorMessage(Call call, Exception e, ResponseEntity response, int id) {
				 
				
			}
		});
		
	}
	
	
	// 当前用户有设备但没有Latin时,发送添加提示的消息
	private void createTipsForNoLatinRole() {
		// Returns quietly when the app or its current user is not available yet.
		if (app == null || app.getCurrentUser() == null) {
			return;
		}
		if (app ==null){
			return;
		}
		if (app.getCurrentUserHasLatin()) {
			return;
		}
		if (app.getCurrentUser().getHas_device() == 0) {
			return;
		}
		// Message 60 is sent only for a logged-in user who has no Latin and whose has_device flag
		// is non-zero.
		Message message = Message.obtain();
		message.what = 60;
		mHandler.sendMessage(message);
	}

	/**
	 * 获取各个提示类看是否触发
	 */
	protected void startLoadWaveTips(final BodyIndexEntity body) {
		// The checks are staggered: morning/evening at 500 ms, fat rating at 1000 ms and, if
		// allowed, the weighing guide at 1500 ms. Each needs a Looper on the calling thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isHasMorningEveningWaveTips(body);
			}
		}, 500);
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isHasFatNormalWaveTips(body);
			}
		}, 1000);
		
		//小于3次添加引导动态
		int elneria_weighting_count_guide = (int) SharedPreferenceUtils.getValue(mContext, "user-Info", "elneria_weighting_count_guide"+app.getRole_id(),Integer.class);
		// The guide is scheduled only while fewer than three guide steps are recorded and the
		// current role is the main role.
		if (elneria_weighting_count_guide < 3&&app.getRole_id()==app.getMainRoleId()) {
			// 延时添加添加引导tips
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					isAddGuideTips(body);
				}
			}, 1500);
		}
	}

	/**
	 * 引导添加称的tips
	 */
	protected void startLoadGuidTips(final BodyIndexEntity body) {
		// 延时添加添加引导tips
		new Handler().postDelayed(new Runnable() {
			// Unlike startLoadWaveTips, this schedules the guide without checking the counter or
			// the role; isAddGuideTips still refuses to add a duplicate or to add after three
			// recorded days.
			@Override
			public void run() {
				isAddGuideTips(body);
			}
		}, 1500);
	}

	/**
	 * 下载后台信息
	 */
	private void downLoadBackSwithData(){
		if (mContext == null) {
			return;
		}
		// The app object is resolved lazily because it may still be null when the delayed task
		// runs.
		if (app == null ) {
			app = AppUtil.getApp(mContext);
		}
		if (app == null) {
			return;
		}
		if (downDataClaim != null) {
			// Downloads for the current role, not necessarily the main role the tips were started
			// for.
			downDataClaim.dowloadBackSwithData(mContext, app.getUser_id(),0,
					app.getCurrentRole().getRole_id(), false);
		}
		
	}

	/**
	 * 获取ornament数据  获取主题相关数据
	 */
	public void getOrnamentImageInfo() {
		if (mContext == null) {
			return;
		}
		if (app == null ) {
			app = AppUtil.getApp(mContext);
		}
		if (app == null) {
			return;
		}
		ThemeManager manager = ThemeManager.getInstance();
		ThemeModel currentTheme = manager.getCurrentTheme();
		long themeId = 0;
		// Falls back to ThemeModel.DEFAULT_THEME_ID when no theme is selected, so getThemeInfo
		// always gets an id.
		if (currentTheme==null) {
			themeId = ThemeModel.DEFAULT_THEME_ID;
		}
		else {
			themeId = currentTheme.getThemeId();
		}
		manager.getThemeInfo(mContext, themeId);
	}

	protected void isHasSettingGoalTips(final RoleEntity currentRole) {
		if (threadPool == null) {
			return;
		}
		threadPool.sumitTask(new PriorityRunnable(1) {
			@Override
			public Object doSth() {
				if (mContext == null) {
					return null;
				}
				// Many tasks in this class lock mContext, so they run one at a time against the
				// timeline table and preferences.
				synchronized (mContext) {
					
					// 没有目标体重且没有该提示时，保存设置目标的通知
					long tipsCount = OperationDB.queryTimeLineCountByRoleIdAndType(
									mContext, app.getCurrentRole().getRole_id(),
									22);
					// A reminder is saved only when the current role has no goal weight (zero or
					// less) and no type 22 timeline row exists. It is saved as a type 5
					// notification whose text comes from the role's "goal_huashu" preference.
					if (AppUtil.getApp(mContext).getCurrentRole().getGoal_weight() <= 0
							&& tipsCount <= 0) {
						String timeStr = (String) SharedPreferenceUtils.getValue(
								mContext, "user-Info",
								"goal_huashu"+AppUtil.getApp(mContext).getCurrentRole().getRole_id(),
								String.class);
						long currentTime = System.currentTimeMillis();
						NotifyCreateUtils util = new NotifyCreateUtils(mContext);
						NotifyEntity entity = new NotifyEntity();
						entity.setType(5);
						entity.setTime(currentTime);
						entity.setDate(DateUtils.changeTimeStampToFormatTime(currentTime, "yyyyMMdd"));
						entity.setContent(timeStr);
						entity.setRoleId(AppUtil.getApp(mContext).getCurrentRole().getRole_id());
						util.saveNotifyObject(entity);
					}
				}
				return null;
			}
		});
	}

	/**
	 * 删除某条数据,根据type
	 */
	public void deleteLocalTips(final int type,final int position,long timeLineId) {
		// 删除tips,从数据库中删除
		OperationDB.deleteTimeLineIndexDataByLocalId(
				mContext, timeLineId);
		// 从缓存集合中删除
		DeleteDynTips(type, position);

		deleteLocalTipsSaveState(type);
	}

	/**
	 * 删除某条数据,根据type保存提示的状态
	 */
	public void deleteLocalTipsSaveState(int type) {
		// Only types 40, 20, 21 and 10 record a flag. Type 40 is keyed by the main role and the
		// others by the current role; type 10 goes to "user-Info" instead of "main_fragment".
		switch (type) {
			case 40:
				// 删除产品引导图-获取用WiFi更方便
				SharedPreferenceUtils.putValue(mContext, "main_fragment",
						"is_delete_more_use_wififlow" + app.getMainRole().getRole_id(), true);
				break;
			case 20:
				// 删除提示 创建账号提示
				SharedPreferenceUtils.putValue(mContext, "main_fragment",
						"is_delete_prompt_to_register" + app.getCurrentRole().getRole_id(), true);
				break;
			case 21:// 针对s3用户的引导
				SharedPreferenceUtils.putValue(mContext, "main_fragment",
						"is_delete_yindao_s3"+app.getCurrentRole().getRole_id(), true);
				break;
			case 10://体重下降提示
				SharedPreferenceUtils.putValue(mContext, "user-Info", "is_loseweight_clicked"+app.getCurrentRole().getRole_id(), true);
				break;
			default:
				break;
		}

	}
	
	/**
	 * 根据动态的类型来删除动态
	 */
	protected void DeleteDynTips(final int DynType,final int position){
		if (threadPool == null) {
			return;
		}
		threadPool.sumitTask(new PriorityRunnable(1) {
			@Override
			public Object doSth() {
				if (onDataChangeListener == null) {
					return null;
				}
				// Locks the model itself rather than mContext, so this does not wait for tasks
				// that lock mContext.
				synchronized (DynamicFragmentTipsModel.this) {
					ArrayList<TimeLineEntity> dynListData = onDataChangeListener.getDynListData();
					// A non-negative position is used directly and ignored when past the end; a
					// negative position falls back to the first entry of DynType.
					if (position >= 0) {
						if (position > (dynListData.size() - 1)) {
							return null;
						}
						ArrayList<Integer> deletePsitionList = getDeletePsitionList(dynListData, position);
						Message message = new Message();
						message.what = 20;
						message.arg1 = dynListData.get(position).getType();
						// yyyyMMdd dates have eight digits and fit in an int; the by-type branch
						// below leaves arg2 at 0.
						message.arg2 = (int) dynListData.get(position).getDate();
						message.obj = deletePsitionList;
						if (mHandler != null) {
							mHandler.sendMessage(message);
						}
					} else {
						TimeLineEntity entity = new TimeLineEntity();
						entity.setType(DynType);
						// Only the first entry of the given type is removed; later entries of the
						// same type stay.
						int currentPositionByType = getCurrentPositionByType(dynListData,entity);
						if (currentPositionByType < 0 ) {
							return null;
						}
						ArrayList<Integer> deletePsitionList = getDeletePsitionList(dynListData, currentPositionByType);
						Message message = new Message();
						message.what = 20;
						message.arg1 = dynListData.get(currentPositionByType).getType();
						message.obj = deletePsitionList;
						if (mHandler != null) {
							mHandler.sendMessage(message);
						}
					}
				}
				return null;
			}
		});
	}

	/**
	 *	根据动态的id来删除动态
	 */
	protected void DeleteDynTips(final long id){
		if (threadPool == null) {
			return;
		}
		threadPool.sumitTask(new PriorityRunnable(1) {
			@Override
			public Object doSth() {
				if (onDataChangeListener == null) {
					return null;
				}
				synchronized (DynamicFragmentTipsModel.this) {
					ArrayList<TimeLineEntity> dynListData = onDataChangeListener.getDynListData();
					TimeLineEntity entity = new TimeLineEntity();
					entity.setId(id);
					// Matches on the row id, so a position in the list is found no matter what the
					// entry's type is.
					int currentPositionByType = getCurrentPositionById(dynListData, entity);
					if (currentPositionByType < 0) {
						return null;
					}
					ArrayList<Integer> deletePsitionList = getDeletePsitionList(dynListData, currentPositionByType);
					Message message = new Message();
					message.what = 20;
					// This removal carries the entry's local id in arg1, whereas the other
					// removals with code 20 carry the type or 0.
					message.arg1 = (int)dynListData.get(currentPositionByType).getLocal_id();
					message.obj = deletePsitionList;
					if (mHandler != null) {
						mHandler.sendMessage(message);
					}
				}
				return null;
			}
		});
	}
	
	/**
	 *	根据动态的Type来删除动态,并且添加动态
	 */
	protected void DeleteAndAddDynTips(final TimeLineEntity enity,final int position,final int type){
		if (threadPool == null) {
			return;
		}
		threadPool.sumitTask(new PriorityRunnable(1) {
			@Override
			public Object doSth() {
				if (onDataChangeListener == null || mContext ==null) {
					return null;
				}
				synchronized (mContext) {
					ArrayList<TimeLineEntity> dynListData = onDataChangeListener.getDynListData();
					if (position >= 0) {
						if (position > (dynListData.size() - 1)) {
							return null;
						}
						ArrayList<Integer> deletePsitionList = getDeletePsitionList(dynListData, position);
						DeleteEntity entity = new DeleteEntity();
						entity.setTimeLine(enity);
						entity.setPosition(position);
						entity.setRemoveList(deletePsitionList);
						Message message = new Message();
						// Message 36 carries a DeleteEntity so the handler can drop the old
						// indices and place the given entity in one step; arg1 passes the caller's
						// type.
						message.what = 36;
						message.arg1 = type;
						message.obj = entity;
						if (mHandler != null) {
							mHandler.sendMessage(message);
						}
					} else {
						int currentPositionByType = getCurrentPositionByType(dynListData,enity);
						// Type 1 sends a negative position on, for the handler to add the entity.
						if (currentPositionByType < 0 && type != 1) {
							return null;
						}
						// For type 1 with no match the position is -1; getDeletePsitionList then
						// returns [-1] for a non-empty list and an empty list when there are no
						// items.
						ArrayList<Integer> deletePsitionList = getDeletePsitionList(dynListData, currentPositionByType);
						DeleteEntity entity = new DeleteEntity();
						entity.setTimeLine(enity);
						entity.setPosition(currentPositionByType);
						entity.setRemoveList(deletePsitionList);
						Message message = new Message();
						message.what = 36;
						message.arg1 = type;
						message.obj = entity;
						if (mHandler != null) {
							mHandler.sendMessage(message);
						}
					}
				}
				return null;
			}
		});
	}

	/**
	 * 根据宝宝称的id来删除tips
	 */
	protected void DeleteDynTipsByLocalId(final int bodyIndexID){
		if (threadPool == null) {
			return;
		}
		threadPool.sumitTask(new PriorityRunnable(1) {
			@Override
			public Object doSth() {
				if (onDataChangeListener == null) {
					return null;
				}
				synchronized (mContext) {
					ArrayList<TimeLineEntity> dynListData = onDataChangeListener.getDynListData();
					// Looks up type 0 entries by local id and returns their stored position field,
					// not the loop index.
					int currentPositionByType = getCurrentPositionById(dynListData, bodyIndexID);
					if (currentPositionByType < 0) {
						return null;
					}
					ArrayList<Integer> deletePsitionList = getDeletePsitionList(dynListData, currentPositionByType);
					Message message = new Message();
					message.what = 20;
					// arg1 is always 0 here, so the handler cannot tell the removed type from this
					// message.
					message.arg1 = 0;
					message.obj = deletePsitionList;
					if (mHandler != null) {
						mHandler.sendMessage(message);
					}
				}
				return null;
			}
		});
	}

	/**
	 * Returns the stored position of the type 0 entry with that local id, or -1 when none matches.
	 */
	protected int getTimeLineIdAndPosition(
			ArrayList<TimeLineEntity> dynListData, int idValue) {
		return getCurrentPositionById(dynListData, idValue);
	}
	
	/**
	 * Does nothing in this class.
	 */
	protected void synchronousWeight(final BodyIndexEntity body){
	}
	
	
	/**
	 * 判断是否存在早晚高峰提示
	 */
	public void isHasMorningEveningWaveTips(final BodyIndexEntity body){
		if (threadPool == null || body == null) {
			return;
		}
		// Entries with a non-zero abnormal flag never get a morning/evening tip.
		if (body.getAbnormalFlag() != 0) {
			return;
		}
		threadPool.sumitTask(new PriorityRunnable(1) {
			@Override
			public Object doSth() {
				if (mContext == null) {
					return null;
				}
				synchronized (mContext) {
					Message message = new Message();
					message.what = 13;
					// The result of isEstablish travels as the message object under code 13,
					// whatever it is; the handler decides what to show.
					message.obj = new MorningEveningWave().isEstablish(mContext,body);
					// Sent only if the current role still owns the measurement, which drops
					// results computed after a role switch.
					if (mHandler != null&&AppUtil.getApp(mContext).getCurrentRole() != null&&AppUtil.getApp(mContext).getCurrentRole().getRole_id() == body.getRole_id()) {
						mHandler.sendMessage(message);
					}
				}
				return null;
			}
		});
	}

	/**
	 * 添加脂肪评级提示
	 */
	public void isHasFatNormalWaveTips(final BodyIndexEntity body){
		if (threadPool == null) {
			return;
		}
		threadPool.sumitTask(new PriorityRunnable(1) {
			@Override
			public Object doSth() {
				// Here a null body is checked inside the task, after submission, unlike the
				// morning/evening check that tests it before submitting.
				if (mContext == null || body == null) {
					return null;
				}
				synchronized (mContext) {
					Message message = new Message();
					message.what = 14;
					// Code 14 carries the result of FatNormalWave.trigger for the handler.
					message.obj = new FatNormalWave().trigger(mContext,body);
					if (mHandler != null&&AppUtil.getApp(mContext).getCurrentRole() != null&&AppUtil.getApp(mContext).getCurrentRole().getRole_id() == body.getRole_id()) {
						mHandler.sendMessage(message);
					}
				}
				return null;
			}
		});
	}


	/**
	 * 添加称重引导的提示
	 */
	private void isAddGuideTips(final BodyIndexEntity body) {
		// run works off the UI thread and returns an entity or null; duUi gets that value
		// afterwards and publishes non-null entities.
		ElneriaCallable<TimeLineEntity> elneriaCallable = new ElneriaCallable<TimeLineEntity>() {
			@Override
			public TimeLineEntity run() throws JSONException {
				// 按天取该时间之前的体重平均值
				List<TrendValue> queryBodyIndexByTimeAndWeight = OperationDB_BodyIndexNew
						.selectDaysWeightAvg(mContext, body.getRole_id(), 0, body.getLocal_time()-1,"avg(weight)","desc");

				// 已有三天及以上的记录时,不添加提示，返回
				if (queryBodyIndexByTimeAndWeight != null && queryBodyIndexByTimeAndWeight.size() > 0) {
				    // The measurement's day as a yyyyMMdd number, compared with each day's
				    // local_time_index.
				    long compareTime = Long.parseLong(DateUtils.changeTimeStampToFormatTime(body.getLocal_time(), "yyyyMMdd"));
					// The counter is reset from history. One earlier day gives 1, two give 2,
					// unless the newest day is this measurement's own day, in which case nothing
					// is added. Three or more days store 3 and add nothing. With no earlier day,
					// the stored counter is kept.
					if (queryBodyIndexByTimeAndWeight.size() == 1) {
						// 如果时间相同不添加提示
						if (queryBodyIndexByTimeAndWeight.get(0).getLocal_time_index() == compareTime) {
							return null;
						}
						SharedPreferenceUtils.putValue(
								mContext,
								"user-Info",
								"elneria_weighting_count_guide"
										+ app.getRole_id(), 1);
					} else if (queryBodyIndexByTimeAndWeight.size() == 2) {
						// 如果时间相同不添加提示
						if (queryBodyIndexByTimeAndWeight.get(0).getLocal_time_index() == compareTime) {
							return null;
						}
						SharedPreferenceUtils.putValue(
								mContext,
								"user-Info",
								"elneria_weighting_count_guide"
										+ app.getRole_id(), 2);
					} else {
						SharedPreferenceUtils.putValue(
								mContext,
								"user-Info",
								"elneria_weighting_count_guide"
										+ app.getRole_id(), 3);
						return null;
					}
				}
				// Worked case: one earlier day on another date writes 1; the switch then picks
				// title 2, writes 2 and uses local id 2.
				int count = (int) SharedPreferenceUtils.getValue(
						mContext, "user-Info", "elneria_weighting_count_guide"
								+ app.getRole_id(), Integer.class);
				long currentTime = System.currentTimeMillis();
				JSONObject content_json = new JSONObject();
				TimeLineEntity entity = new TimeLineEntity();
				content_json.put("imgUrl", "");
				content_json.put("tipsId", "100000");
				content_json.put("pageUrl",
						WebViewUtils.getWeightingGuidUrl(count,
								body.getAge()));
								// Each case advances the counter by one and uses the new value as
								// the local id. A counter outside 0 to 2 leaves the description
								// and local id unset.
								switch (count) {
									case 0:
										content_json.put(
												"description",
												mContext.getString(R.string.tips_guide_title1));
										SharedPreferenceUtils.putValue(
												mContext,
												"user-Info",
												"elneria_weighting_count_guide"
														+ app.getRole_id(), 1);
										entity.setLocal_id(1);
										break;
									case 1:
										content_json.put(
												"description",
												mContext.getString(R.string.tips_guide_title2));
										SharedPreferenceUtils.putValue(
												mContext,
												"user-Info",
												"elneria_weighting_count_guide"
														+ app.getRole_id(), 2);
										entity.setLocal_id(2);
										break;
									case 2:
										content_json.put(
												"description",
												mContext.getString(R.string.tips_guide_title3));
										SharedPreferenceUtils.putValue(
												mContext,
												"user-Info",
												"elneria_weighting_count_guide"
														+ app.getRole_id(), 3);
										entity.setLocal_id(3);
										break;
								  }
							          // 如果存在该条数据，不添加
									  if (OperationDB.queryTimeLineCountByRoleIdAndType(
												mContext, body.getRole_id(), entity.getLocal_id(),
												75) > 0) {
											return null;
									  }
									  // At this point the counter has already been advanced, even
									  // when the duplicate check above returned null.
									  String timeStr = DateUtils.changeTimeStampToFormatTime(currentTime, "yyyyMMdd");
									  entity.setContent(content_json.toString());
									  entity.setRole_id(body.getRole_id());
									  entity.setDate(timeStr);
									  entity.setLocal_time(currentTime);
									  entity.setType(75);
									  // Stores the tip as type 75 dated now, not at the
									  // measurement time, and keeps the returned row id so it can
									  // be deleted later.
									  entity.setId(OperationDB.insertTimeLineIndexDB(app, entity));
									  entity.initDynData();
									  return entity;
								}
				@Override
				public void duUi(TimeLineEntity entity) {
					// Guide tips are published through the DynamicDataChange singleton, wrapped in
					// a WaveEntity, instead of a handler message.
					if (entity != null) {
						WaveEntity bodyIndex = new WaveEntity();
						bodyIndex.setTimeLineEntity(entity);
						DynamicDataChange.getInstance().notifyDataChange(bodyIndex);
					}
					return;
				}
			};
			// mContext must be an Activity here; the cast throws for any other context.
			PicThreadPoolExecutor.getThreadPooll().sumitTaskNew((Activity) mContext, true, elneriaCallable);
		}

	/**
	 * 判断是否新用户减重提示
	 */
	public void isHasNewUserLoseTips(final RoleEntity currentRole) {
		if (threadPool == null) {
			return;
		}
		threadPool.sumitTask(new PriorityRunnable(1) {
			@Override
			public Object doSth() {
				if (mContext == null) {
					return null;
				}
				synchronized (mContext) {
					Message message = new Message();
					message.what = 16;
					// Code 16 carries the result of getLoseWeightTips; currentRole must be
					// non-null, since its id is read for the role check.
					message.obj = new NewUserLoseWeightTips(mContext).getLoseWeightTips(mContext, currentRole);
					if (mHandler != null&&AppUtil.getApp(mContext).getCurrentRole() != null&&AppUtil.getApp(mContext).getCurrentRole().getRole_id() == currentRole.getRole_id()) {
						mHandler.sendMessage(message);
					}
				}
				return null;
			}
		});
	}  

	/**
	 * 针对s3用户的引导
	 */
	public void isHasForS3UsersTips(final RoleEntity currentRole) {
		if (threadPool == null) {
			return;
		}
		threadPool.sumitTask(new PriorityRunnable(1) {
			@Override
			public Object doSth() {
				if (mContext == null) {
					return null;
				}
				synchronized (mContext) {
					Message message = new Message();
					message.what = 18;
					message.obj = new S3UsersTips(mContext).addTipsForS3Users(currentRole);
					// Sent only when a user is logged in and the current role matches; code 18
					// carries the S3 guide result.
					if (mHandler != null&&AppUtil.getApp(mContext).getCurrentUser() != null&&AppUtil.getApp(mContext).getCurrentRole().getRole_id() == currentRole.getRole_id()) {
						mHandler.sendMessage(message);
					}
				}
				return null;
			}
		});
	}

	/**
	 * Like getDeletePsitionList but without the position itself. It returns only the neighbouring
	 * header indices that would be left empty. Example: types [25, 1, X] at position 2 give [1,
	 * 0]; if the item is not both after a header and before a header, a separator or the end, it
	 * gives an empty list.
	 */
	protected ArrayList<Integer> getCurrentPsitionList(
			ArrayList<TimeLineEntity> mList, int position) {
		synchronized (mList) {
			ArrayList<Integer> removeList = new ArrayList<Integer>();
			// A date header (type 1) directly above the item.
			boolean isLinePre = false;
			if (position > 0
					&& mList.get(position - 1).getType() == 1) {
				isLinePre = true;
			}
			boolean isLineNext = false;
			// The item counts as the last in its day when it ends the list or the next entry is a
			// header or a separator (type 25).
			if (position == mList.size() - 1) {
				isLineNext = true;
			}
			if (position + 1 <= mList.size() - 1) {
				if (mList.get(position + 1).getType() == 1
						|| mList.get(position + 1).getType() == 25) {
					isLineNext = true;
				}
			}
			// 如果中间的item需要删除，那不添加当前的item
			if (isLinePre && (isLineNext)) {
				boolean isSec = false;
				boolean isUp = false;
				if (isLinePre && isLineNext && position - 2 >= 0) {
					if (mList.get(position - 2).getType() == 25) {
						isSec = true;
					}
				}
				if (isLineNext) {
					if (position == mList.size() - 1) {
						isUp = true;
					} else {
						if (mList.get(position + 1).getType() == 25) {
							isUp = true;
						}
					}
				}
				if ((isSec && isUp)) {
					removeList.add(position - 1);
					removeList.add(position - 2);
				}else {
					removeList.add(position - 1);
				}
			}
			return removeList;
		}
	}

	/**
	 * Indices to remove for one item, in descending order, so removing them one by one in list
	 * order does not shift the ones still pending. Example: types [1, X, 1] at position 1 give [1,
	 * 0], dropping the header whose only item goes; [25, 1, X] at position 2 gives [2, 1, 0].
	 */
	protected ArrayList<Integer> getDeletePsitionList(
			ArrayList<TimeLineEntity> mList, final int position) {
		synchronized (mList) {
			ArrayList<Integer> removeList = new ArrayList<Integer>();
			ElneriaLog.i("yan", "----getDeletePsitionList44444444");
			// An empty list yields no indices, even for position -1.
			if (mList.size() <= 0) {
				return removeList;
			}
			boolean isLinePre = false;
			if (position > 0
					&& mList.get(position - 1).getType() == 1) {
				isLinePre = true;
			}
			boolean isLineNext = false;
			if (position == mList.size() - 1) {
				isLineNext = true;
			}
			if (position + 1 <= mList.size() - 1) {
				if (mList.get(position + 1).getType() == 1
						|| mList.get(position + 1).getType() == 25) {
					isLineNext = true;
				}
			}
			// 如果item需要两边都删除,那两边的都添加
			if (isLinePre && (isLineNext)) {
				boolean isSec = false;
				boolean isUp = false;
				if (isLinePre && isLineNext && position - 2 >= 0) {
					if (mList.get(position - 2).getType() == 25) {
						isSec = true;
					}
				}
				if (isLineNext) {
					if (position == mList.size() - 1) {
						isUp = true;
					} else {
						if (mList.get(position + 1).getType() == 25) {
							isUp = true;
						}
					}
				}
				// A separator two places up is removed only when the item is also followed by a
				// separator or ends the list, so no separator is left dangling.
				if ((isSec && isUp)) {
					removeList.add(position);
					removeList.add(position - 1);
					removeList.add(position - 2);
				} else {
					removeList.add(position);
					removeList.add(position - 1);
				}
			} else {
				// Items that share their day with others lose only themselves.
				removeList.add(position);
			}
			return removeList;
		}
	}

	/**
	 * 刷新claim类型 的Tips类型数据
	 */
	protected void RefrashCliamTips(DataClaimState refreshEntity) {
		// Only state 0 may refresh in place; every other state removes the entry at the given
		// position through the position path of DeleteDynTips.
		if (refreshEntity.getRefreshState() == 0) {
			ArrayList<TimeLineEntity> dynListData = onDataChangeListener.getDynListData();
			if (refreshEntity.getPosition() >= 0) {
				TimeLineEntity timeLineEntity = dynListData.get(refreshEntity.getPosition());
				if (refreshEntity.getTimeLineContent() != null) {
					// Type 64 content is not patched in place but removed and re-added through
					// DeletByPostionAndAddItem, which also finds the date slot it belongs in.
					if (refreshEntity.getTimeLineContent().getType() == 64){
						if (onDataChangeListener == null) {
							return;
						}
						DeletByPostionAndAddItem(refreshEntity.getPosition() ,refreshEntity);
						return;
					}
					// Other content turns the entry into a type 0 item with the new content and
					// local id; the time line keeps its original local time.
					timeLineEntity.setType(0);
					timeLineEntity.setContent(refreshEntity.getTimeLineContent().getContent());
					timeLineEntity.setLocal_id(refreshEntity.getTimeLineContent().getLocal_id());
					timeLineEntity.setDateTime(DateUtils.changeTimeStampToFormatTime(timeLineEntity.getLocal_time(), "HH:mm"));
					timeLineEntity.initDynData();
					onDataChangeListener.onRefreshOneItem(refreshEntity.getPosition());
				} else {
					// Null content means the claim produced nothing to show, so the entry is
					// removed.
					DeleteDynTips(-1, refreshEntity.getPosition());
				}

				// 当有数据变动，重新开启获取当日最新数据的方法
				if (refreshEntity.getRefreshState() == 0) {
					// The top summary is reloaded only when the changed entry is at least as new
					// as today's cached measurement.
					if (AppUtil.getApp(ElneriaApplication.getContext()).getTodayBody() != null) {
						if (AppUtil.getApp(ElneriaApplication.getContext()).getTodayBody().getTime() <= timeLineEntity.getLocal_time()) {
							// refresh data for topView
							refrashTopView();
						}
					}
				}
			}
		} else {
			DeleteDynTips(-1, refreshEntity.getPosition());
		}
	}

	public void refrashTopView(){
		if (app != null) {
			// Cached today values are cleared first so the reload methods fetch fresh data instead
			// of returning the cache.
			app.setTodyBody(null);
			app.setTodayBabyData(null);
		}
		
		clearCaheData3();
		getWeightMeasuredData();
		getGoalWeightAndPercent();
		getBigTagData();
		if ((app != null) && (app.getCurrentRole() != null)) {
			// weightComplete is called only when a current role exists, after the trend reload has
			// been started.
			getTrendData(app.getCurrentRole().getRole_id());
			
			//更新完Flag,展示UI
			onDataChangeListener.weightComplete();
		}
	}
	
	/**
	 * Same reload as refrashTopView but without the big tag data and without calling
	 * weightComplete.
	 */
	public void refrashTopViewNotBigTags(){
		if (app != null) {
			app.setTodyBody(null);
			app.setTodayBabyData(null);
		}
		
		clearCaheData3();
		getWeightMeasuredData();
		getGoalWeightAndPercent();
		if ((app != null) && (app.getCurrentRole() != null)) {
			getTrendData(app.getCurrentRole().getRole_id());
		}
	}
	
	/**
	 * 刷新称类型 的Tips类型数据
	 */
	protected void RefrashBodyIndexTips(RefreshTips refreshTips) {
		// Negative positions mean the entry is not on screen, so nothing is updated.
		if (refreshTips.getPosition() < 0) {
			return;
		}
		TimeLineEntity timeLineEntity = onDataChangeListener.getDynListData().get(refreshTips.getPosition());
		if (refreshTips.getTimeLineContent() != null) {
			// The measurement is loaded again so the wave tips run against stored data;
			// startLoadWaveTips must be called on a thread with a Looper.
			BodyIndexEntity bodyIndex = OperationDB_BodyIndex
					.selectBodyindexByLocalId(mContext, timeLineEntity.getRole_id(), refreshTips.getLocal_id(),1);
			// 加载波形提示
			startLoadWaveTips(bodyIndex);
			// 刷新种类型的数据
			timeLineEntity.setContent(refreshTips.getTimeLineContent());
			timeLineEntity.setType(0);
			timeLineEntity.setLocal_id(refreshTips.getLocal_id());
			timeLineEntity.initDynData();
			onDataChangeListener.onRefreshOneItem(refreshTips.getPosition());
		}
	}

	/**
	 * 刷新宝宝的称重类型
	 */
	protected void refreshBabyDataTips(RefreshTips refreshTips) {
		if (refreshTips.getPosition() < 0) {
			return;
		}
		TimeLineEntity timeLineEntity = onDataChangeListener
				.getDynListData().get(refreshTips.getPosition());
		if (refreshTips.getTimeLineContent() != null) {
			timeLineEntity.setContent(refreshTips.getTimeLineContent());
			// Baby measurements are shown as type 64, unlike adult measurements, which become type
			// 0.
			timeLineEntity.setType(64);
			timeLineEntity.initDynData();
			onDataChangeListener.onRefreshOneItem(refreshTips.getPosition());
		}
	}

	/**
	 * 根据type去重刷新
	 */
	protected int getCurrentPositionByType(ArrayList<TimeLineEntity> dynListData,
			TimeLineEntity timeLineEntity) {
		// Returns the first index whose type matches, or -1; later entries of that type are not
		// considered.
		for (int i = 0; i < dynListData.size(); i++) {
			if (dynListData.get(i).getType() == timeLineEntity.getType()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 根据localid去重刷新
	 */
	protected int getCurrentPositionById(
			ArrayList<TimeLineEntity> dynListData, int id) {
		// Only type 0 entries match, and the entry's stored position is returned rather than the
		// loop index.
		for (int i = 0; i < dynListData.size(); i++) {
			if (dynListData.get(i).getType() == 0) {
				if (dynListData.get(i).getLocal_id() == id) {
					return dynListData.get(i).getPosition();
				}
			}
			continue;
		}
		return -1;
	}

	/**
	 * 根据id去重刷新
	 */
	protected int getCurrentPositionById(
			ArrayList<TimeLineEntity> dynListData, TimeLineEntity timeLineEntity) {
		// Matches on row id and returns the list index, or -1.
		for (int i = 0; i < dynListData.size(); i++) {
			if (dynListData.get(i).getId() == timeLineEntity.getId()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 获取对应的对象
	 */
	protected TimeLineEntity getTimeLineEntity(ArrayList<TimeLineEntity> dynListData,
			int localId, long id) {
		// Always returns a new probe entity. Without a match it carries only the given local id
		// and id. With a match it takes the row's id and a position that falls back to the loop
		// index when the stored one is 0; for example, a match at index 4 with stored position 0
		// yields 4.
		TimeLineEntity timeLineEntity = new TimeLineEntity();
		timeLineEntity.setLocal_id(localId);
		timeLineEntity.setId(id);
		for (int i = 0; i < dynListData.size(); i++) {
			if (dynListData.get(i).getType() == 0
					&& dynListData.get(i).getLocal_id() == localId) {
				timeLineEntity
						.setPosition(
								dynListData.get(i).getPosition()==0?i:dynListData.get(i).getPosition());
				timeLineEntity.setId(dynListData.get(i).getId());
				timeLineEntity.setLocal_id(dynListData.get(i).getLocal_id());
				timeLineEntity.setType(0);
				break;
			}
		}
		return timeLineEntity;
	}
	protected int getUpdatePosition(ArrayList<TimeLineEntity> mList,
			TimeLineEntity currentItem) {
		// Every entry with the item's id is replaced by currentItem, which takes over the old
		// stored position. The result is the last match's position, or -1 when the item is new.
		synchronized (mList) {
			int removePosition = -1;
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).getId() == currentItem.getId()) {
					// 更新之前的数据
					removePosition = mList.get(i).getPosition();
					currentItem.setPosition(removePosition);
					mList.set(i, currentItem);
				}
			}
			return removePosition;
		}
	}

	/**
	 * Three layouts. An empty list gives [header, item] at 0. If the first entry is a header for
	 * the same date, [item] goes in at 1. If the first entry's date differs, [header, item,
	 * optional divider] goes in at 0. When the first entry has the same date but is not a header,
	 * no list or position is set.
	 */
	protected DynListDataEntity generatedDatetTips( ArrayList<TimeLineEntity> mList, TimeLineEntity timeLineEntity) {
		ArrayList<TimeLineEntity> arrayList = new ArrayList<TimeLineEntity>();
		DynListDataEntity dynEntity = new DynListDataEntity();
		synchronized (mList) {
			// 添加带有时间的数据
			if (mList.size() > 0) {
				// 查看第一条数据是否日期而item,有的话根据日期判断是否添加该日期item
				TimeLineEntity timeLineEntity2 = mList.get(0);
				if (timeLineEntity2.getDate() == timeLineEntity.getDate()
						&& timeLineEntity2.getType() == 1) {// 直接添加在集合中，不带时间
					timeLineEntity.setDateTime(DateUtils.changeTimeStampToFormatTime(timeLineEntity.getLocal_time(), "HH:mm"));
					arrayList.add(timeLineEntity);
					dynEntity.setPosition(1);
					dynEntity.setList(arrayList);
					// 不是同一天，添加在集合中
				} else if (timeLineEntity2.getDate() != timeLineEntity.getDate()) {
					arrayList.add(createDateItemTimeLineEntity(
							timeLineEntity.getLocal_time(), timeLineEntity.getDate()));
					timeLineEntity.setDateTime(DateUtils.changeTimeStampToFormatTime(timeLineEntity.getLocal_time(), "HH:mm"));
					arrayList.add(timeLineEntity);
					// 判断前一条动态时是否还不满3岁
					boolean judgeNeedToJudgeBabyDivideTips = judgeNeedToJudgeBabyDivideTips(timeLineEntity2.getLocal_time());
					if (judgeNeedToJudgeBabyDivideTips) {
						// 添加分割线
						Date eigthBirthday = DateUtils.changeStringToDate(app.getCurrentRole().getRealBirthday(), "yyyyMMdd");
						Date birthday = new Date(timeLineEntity.getLocal_time());
						int year = DateUtils.getAge(eigthBirthday, birthday);
						if (year >= 3) {
							arrayList.add(createBabyDivideTips(timeLineEntity.getLocal_time()));
							dynEntity.setHaveBabyDivide(true);
						}
					}
					dynEntity.setPosition(0);
					dynEntity.setList(arrayList);
					// 点击添加的时候刷新是否需要更新
					refreshDateTips(mList, timeLineEntity.getDate());
				}
			} else {
				arrayList.add(createDateItemTimeLineEntity(
						timeLineEntity.getLocal_time(), timeLineEntity.getDate()));
				timeLineEntity.setDateTime(DateUtils.changeTimeStampToFormatTime(timeLineEntity.getLocal_time(), "HH:mm"));
				arrayList.add(timeLineEntity);
				dynEntity.setPosition(0);
				dynEntity.setList(arrayList);
			}
			return dynEntity;
		}
	}

	// 创建时间item
	protected TimeLineEntity createDateItemTimeLineEntity(long time, long date) {
		// 显示日期
		long currentDate = Long.parseLong(DateUtils
				.changeTimeStampToFormatTime(
						System.currentTimeMillis(), "yyyyMMdd"));
		TimeLineEntity timeLineEntity = new TimeLineEntity();
		timeLineEntity.setType(1);
		// 判断是不是3岁的宝宝
		boolean isBaby = false;
		// Role virtual value 2 under three years at that time gets the baby-style date label; all
		// others get the plain one.
		if (app.getCurrentRole().getVirtual() == 2) {
			Date eigthBirthday = DateUtils.changeStringToDate(app.getCurrentRole().getRealBirthday(),  "yyyyMMdd");
			Date birthday = new Date(time);
			int year = DateUtils.getAge(eigthBirthday, birthday);
			if (year < 3) {
				isBaby = true;
			}
		}
		// 如果是宝宝的就显示宝宝日期
		if (isBaby) {
			timeLineEntity.setContent(DateUtils.getBabyDateTypeSection(app
					.getApplicationContext(), time,(date/10000==currentDate/10000)?mContext
					.getString(R.string.dyn_date_format):mContext
					.getString(R.string.dyn_date_format2), app
					.getCurrentRole().getRealBirthday()));
		} else {
			timeLineEntity.setContent(DateUtils.getDateTypeSection(
			 time,(date/10000==currentDate/10000)?mContext
					.getString(R.string.dyn_date_format):mContext
					.getString(R.string.dyn_date_format2)));
		}
		// Headers take element 1 of the day's time pair, while the divider uses element 0.
		time = DateUtils.getDayStartTimeAndEndTimeByTimestamp(time)[1];
		timeLineEntity.setLocal_time(time);
		timeLineEntity.setDate((date));
		return timeLineEntity;
	}

	// 判断是否需要添加分割线
	protected boolean judgeNeedToJudgeBabyDivideTips(long time) {
		RoleEntity role = AppUtil.getApp(mContext).getCurrentRole();
		// 判断是不是3岁的宝宝
		boolean isBaby = false;
		// True only for roles that are not flagged isBaby, have virtual value 2 and were under
		// three years at the given time.
		if (!role.isBaby()
				&& role.getVirtual() == 2) {
			Date eigthBirthday = DateUtils.changeStringToDate(role.getRealBirthday(),  "yyyyMMdd");
			Date birthday = new Date(time);
			int year = DateUtils.getAge(eigthBirthday, birthday);
			if (year < 3) {
				isBaby = true;
			}
		}
		return isBaby;
	}

	// 创建分割线
	protected TimeLineEntity createBabyDivideTips(long time) {
		TimeLineEntity timeLineEntity = new TimeLineEntity();
		timeLineEntity.setType(65);
		timeLineEntity.setLocal_time(DateUtils.getDayStartTimeAndEndTimeByTimestamp(time)[0]);
		timeLineEntity.setDate((DateUtils.changeTimeStampToFormatTime(time, "yyyyMMdd")));
		return timeLineEntity;
	}

	// 刷新时间item提高点击效率
	protected void refreshDateTips(ArrayList<TimeLineEntity> dynListData, long newTime) {
		if (dynListData == null || dynListData.size() <= 0
				|| onDataChangeListener == null) {
			return;
		}
		long currentDate = Long.parseLong(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
		// 依照集合中的数据得获取当前数据之前的重置日期
		for (TimeLineEntity timeLineEntity : dynListData) {
			long formatTimeToTimeStamp = DateUtils.changeFormatTimeToTimeStamp(String.valueOf(newTime), "yyyyMMdd");
			long howManyDaysBetweenNewTimeStampAndOldTimeStamp = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(formatTimeToTimeStamp, timeLineEntity.getLocal_time());
			if (howManyDaysBetweenNewTimeStampAndOldTimeStamp > 0
					&& howManyDaysBetweenNewTimeStampAndOldTimeStamp <= 3) {
				if (timeLineEntity.getType() == 1) {
					timeLineEntity.setContent(DateUtils
							.getDateTypeSection(
									timeLineEntity.getLocal_time(), (timeLineEntity.getDate()/10000==currentDate/10000)?mContext
									.getString(R.string.dyn_date_format):mContext
									.getString(R.string.dyn_date_format2)));
					onDataChangeListener.onRefreshOneItem(timeLineEntity
							.getPosition());
				}
			} else {
				break;
			}
		}
	}

	protected void DeletByPostionAndAddItem(final int deletePosition,final DataClaimState claimEntity) {
		// The list is read once here; run and duUi both work on this same object.
		final ArrayList<TimeLineEntity> dataList = onDataChangeListener.getDynListData();
		ElneriaCallable<ArrayList<Integer>> elneriaCallable = new ElneriaCallable<ArrayList<Integer>>() {
			@Override
			public ArrayList<Integer> run() {
				return getDeletePsitionList(dataList, deletePosition);
			}
			@Override
			public void duUi(ArrayList<Integer> deletePsitionList) {
				// The row id is read before removeItem runs, because removal shifts the entry at
				// deletePosition.
				OperationDB.deleteTimeLineIndexDataByLocalId(mContext,dataList.get(deletePosition).getId());
				onDataChangeListener.removeItem(deletePsitionList);
				 BabyNewDataEntity babyNewDataEntity = new BabyNewDataEntity();
				babyNewDataEntity.setTimeLineEntity(claimEntity.getTimeLineContent());
				babyNewDataEntity.setUpdate(true);
				babyNewDataEntity.setUpdateDataType(1);
				TimeLineEntity timeLineEntity = babyNewDataEntity.getTimeLineEntity();
				// 判断是否更新
				int mPosition = -1;
				if (babyNewDataEntity.isUpdate()) {
					// Tries an in-place update by row id first; only if no entry has that id is
					// the item inserted with generated date headers.
					mPosition = getUpdatePosition(dataList, timeLineEntity);
				}
				if (babyNewDataEntity.isUpdate() && mPosition > -1) {//更新数据
					onDataChangeListener.onRefreshOneItem(mPosition);
				}else {//新来的数据
					DynListDataEntity dynEntity = generatedDatetTips(dataList,timeLineEntity);
					onDataChangeListener.addOneItem(dynEntity);
				}

				// Clears the cached baby data so getWeightMeasuredData reloads it.
				app.setTodayBabyData(null);
				getWeightMeasuredData();//刷新称重数据
				if (babyNewDataEntity.getUpdateDataType() == 1) {//刷新曲线
					// This clears the inherited dynEntity field; the local one declared in the
					// else block is out of scope here. The update type is always 1 in this method,
					// so the trend is always reloaded.
					dynEntity = null;
					getTrendData(app.getCurrentRole().getRole_id());
				}
			}
		};
		// Needs a thread pool and an Activity context; the cast throws for any other context.
		threadPool.sumitTaskNew((Activity) mContext, true, elneriaCallable);
	}
}
