/*
 * Turns one scale measurement claim (DataClaimEntitiy) into a BodyIndexEntity, saves it with a
 * timeline row, and passes it to WeightMeasureController or BabyController for upload; it also has
 * small lookups of the current ElneriaApplication user and role. Each calculationS3Data variant
 * looks up the claim's role, corrects impedances through ModUtils, runs FatModelCaculate, builds
 * the body with generateBodyInex, sets its abnormal flag with caculateAbnormalFlag, and writes
 * through insertTimeLineAndBodyInext before uploading. The list variant sends a single claim to
 * calculationS3DataNew; with more claims it loops over them and then uploads the current role's
 * records in one call. All three are static synchronized, so they run one at a time on the AppUtil
 * class lock. The shared myHandler posts dynamic-data notifications on the main thread, and the
 * big-tag check reads the application's today body, which is cleared with setTodyBody(null) after
 * the upload step.
 */
package com.elneria.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elneria.NoiseAlgorithm.NoiseResult;
import com.elneria.activity.weight.NoiseGoToHelp;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.controller.BabyController;
import com.elneria.controller.WeightMeasureController;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BabyData;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_Role;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.model.baby.BabyDataModel;
import com.elneria.model.baby.BabyModel;
import com.elneria.model.dynamic.BigTagModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.DataClaimEntitiy;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.dynamic.WeightAndFatWaveModel;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.login.UpgradeVersionInfo;
import com.elneria.model.main.FilterSaveModel;
import com.elneria.model.main.WeightMeasurementModel;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.v2.arithmetic.FatModelCaculate;
import com.elneria.v2.arithmetic.ReportDirect;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtil {
	public static final int FROMTYPE1=1;  //直接称重
	public static final int FROMTYPE2=2;

	/**
	 * 本地插入数据  未匹配到用户的时候的状态
	 */
	private static final long NOT_IS_LOCAL_MATCH = 0;

	// 主线程中分发动态数据变化：1 刷新，2 大标签
	public static final Handler myHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The handler is built on the main looper, so these notifications reach
			// DynamicDataChange observers on the main thread whichever thread sent the message.
			// Case 2 needs msg.obj to be a BigTagModel or the cast throws. Other what values only
			// reach super.handleMessage.
			switch (msg.what) {
				case 1:
					DynamicDataChange.getInstance().notifyDataChange(new Integer(27));
					break;
				case 2:
					DynamicDataChange.getInstance().notifyDataChange((BigTagModel) msg.obj);
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Falls back to 0 when no user is logged in rather than throwing. The cast in getApp throws
	 * ClassCastException if the Application is not an ElneriaApplication.
	 */
	public static long getUserId(Application app) {
		if (getApp(app).getCurrentUser() == null) {
			return 0;
		}
		return getApp(app).getCurrentUser().getUser_id();
	}

	public static long getUserId(Activity act) {
		return getUserId(act.getApplication());
	}
	
	/**
	 * Same rule as the Application overload, but it goes through getApplicationContext, so an
	 * Activity, Service or any other Context can be passed.
	 */
	public static long getUserId(Context context) {
		if (getApp(context).getCurrentUser() == null) {
			return 0;
		}
		return getApp(context).getCurrentUser().getUser_id();
	}

	public static ElneriaApplication getApp(Application app) {
		return (ElneriaApplication) app;
	}
	
	public static ElneriaApplication getApp(Activity act) {
		return getApp(act.getApplication());
	}
	
	/**
	 * Goes through getApplicationContext, so any Context works, but the application must be
	 * ElneriaApplication.
	 */
	public static ElneriaApplication getApp(Context context) {
		return (ElneriaApplication) context.getApplicationContext();
	}

	/**
	 * Unlike getUserId, there is no fallback here: a current role must be set, or the call fails
	 * with a NullPointerException.
	 */
	public static long getRoleId(Application app) {
		return getApp(app).getCurrentRole().getRole_id();
	}

	public static long getRoleId(Activity act) {
		return getRoleId(act.getApplication());
	}
	
	/**
	 * Same precondition as the Application overload: the application must hold a current role.
	 */
	public static long getRoleId(Context context) {
		return getApp(context).getCurrentRole().getRole_id();
	}
	
	/**
	 * True only for ages strictly above 60. For example, age 61 gives true and age 60 gives false.
	 * Only the app reference is null-checked; the current role must exist.
	 */
	public static boolean isOld(Activity act) {
		ElneriaApplication app = getApp(act);
		if (app != null && app.getCurrentRole().getAge() > 60) {
			return true;
		}
		return false;
	}
	/**
	 * When the package lookup fails, this returns a fresh PackageInfo with its fields left at
	 * their defaults instead of null, so callers can read fields without a null check.
	 */
	public static PackageInfo getPackageInfo(Context context) {
        PackageInfo info = null;
        PackageManager manager = context.getPackageManager();
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            info = new PackageInfo();
        }
        return info;
    }

	/**
	 * Compares the user's stored no-Latin-to-Latin timestamp with the server upgrade time recorded
	 * for version 28 on platform "android". The context must be an Activity, because of the cast
	 * on the next line.
	 */
	public static boolean isNoLatin2hasIn21(Context context){
		ElneriaApplication app = (ElneriaApplication) context.getApplicationContext();
		long temps = getApp((Activity)context).getCurrentUser().getNoLatinTohasLatinTimeStamp();
		// A timestamp of 0 or less means no switch was recorded, so the answer is false without
		// touching the database.
		if(temps<=0){
			return false;
		}
		UpgradeVersionInfo vesion = OperationDB.queryUpgradeVersionInfoByUserIdAndVersionAndPlatform(context, app.getUser_id(), 28, "android");
		// When no upgrade row exists, the time is 0, so any positive timestamp later gives true.
		long upgrade_time_server = vesion==null?0:vesion.getUpgrade_time_server();
		// Scales the server value by 1000 before comparing. For example, a stored 1,600,000
		// becomes 1,600,000,000, and a temps of 1,600,000,001 then returns true.
		upgrade_time_server *= 1000;
		if(upgrade_time_server<0){
			return false;
		}

		// The comparison is strict, so equal values give false.
		if(temps>upgrade_time_server){
			return true;
		}
		return false;
	}


	// 批量处理称重数据，单条时交给calculationS3DataNew
	public synchronized static TimeLineEntity calculationS3Data(Handler handler, Boolean isBean,
																Context context,
																ArrayList<DataClaimEntitiy> dataClaimList, ArrayList<TimeLineEntity> list,
																long userId, long currentRoleId, boolean isBatchSync, boolean isFromTimeline) {
		// Returns null when the claim list is null or empty or the context is null; nothing is
		// written or uploaded in those cases.
		TimeLineEntity tempTimelineEN = null;
		if(dataClaimList == null)
			return tempTimelineEN;
		if(context == null)
			return tempTimelineEN;
		if (null == dataClaimList || dataClaimList.size() <= 0) {
			return tempTimelineEN;
		}
		// One claim takes the full single-claim path in calculationS3DataNew, including the noise
		// check and a per-record upload. The loop below skips both and uploads in one batch.
		if(dataClaimList.size() == 1){
			tempTimelineEN = calculationS3DataNew(handler,isBean,context,dataClaimList.get(0),list,userId,currentRoleId,isBatchSync,isFromTimeline);
		}else {
			 // In the loop, tempTimelineEN is overwritten for every claim, so the caller gets the
			 // timeline of the last claim processed, or null if that claim produced none. Claims
			 // whose role is not in the database are skipped.
			 int size = dataClaimList.size();
			 boolean isHaveBiggTag = false;
			 WeightMeasureController weightMeasureController = new WeightMeasureController(context, handler);
			for (int i = 0; i < size; i++) {
				DataClaimEntitiy dataClaimTempEN = dataClaimList.get(i);
				RoleEntity role = OperationDB_Role.selectRoleDB(context, dataClaimTempEN.getRole_id());
				if (role == null) {
					continue;
				}
				// Despite its name, this local holds the claim's electric resistance. It is
				// corrected below by ModUtils.calculateNewR using the measured weight and the
				// claim time.
				int weight = dataClaimTempEN.getElectric_resistance();

				int five_khz_correction_impedance = 0;
				int two_hundred_fifty_khz_correction_impedance = 0;
				// Only phase-angle flag 2 has valid 5K and 250K readings to correct. For any other
				// flag, both corrected impedances stay 0 and are stored as 0.
				if (dataClaimTempEN.getPhase_angle_flag() == 2) {
					five_khz_correction_impedance = ModUtils.calculateNewR(context, role,
							dataClaimTempEN.getWeight(), dataClaimTempEN.getResistance_5K(),
							dataClaimTempEN.getTime());
					two_hundred_fifty_khz_correction_impedance = ModUtils.calculateNewR(context, role, dataClaimTempEN.getWeight(), dataClaimTempEN.getResistance_250K(), dataClaimTempEN.getTime());
				}
				int correctionResistance = ModUtils.calculateNewR(context, role,
						dataClaimTempEN.getWeight(), weight, dataClaimTempEN.getTime());
				// A new FatModelCaculate is made for each claim, because its algorithm type, cat
				// and match type come from this one caculateBasicDataByUser call and are read
				// again later in the iteration.
				FatModelCaculate tempFatModel = new FatModelCaculate();
				float[] firtCal = tempFatModel.caculateBasicDataByUser(getApp(context).getCurrentUser(), role, dataClaimTempEN.getWeight(), dataClaimTempEN.getPhase_angle_flag(),
						correctionResistance, dataClaimTempEN.getPhase_angle_50K(),
						five_khz_correction_impedance, two_hundred_fifty_khz_correction_impedance);
				// generateBodyInex sets the abnormal flag to -1. The real value is computed at
				// caculateAbnormalFlag below, after every raw field has been copied in.
				BodyIndexEntity body = generateBodyInex(firtCal, dataClaimTempEN, role, dataClaimTempEN.getElectric_resistance(),
						context);
				body.setPhase_angle_flag(dataClaimTempEN.getPhase_angle_flag());
				body.setCorrection_value_r(correctionResistance);
				body.setFive_khz_correction_impedance(five_khz_correction_impedance);
				body.setTwo_hundred_fifty_khz_correction_impedance(two_hundred_fifty_khz_correction_impedance);
				body.setElneria_mac(dataClaimTempEN.getMac());
				body.setPhaseAngle5K(dataClaimTempEN.getPhase_angle_5K());
				body.setPhaseAngle50K(dataClaimTempEN.getPhase_angle_50K());
				body.setPhaseAngle250K(dataClaimTempEN.getPhase_angle_250K());
				body.setResistance5K(dataClaimTempEN.getResistance_5K());
				body.setResistance250K(dataClaimTempEN.getResistance_250K());
				//加入心率
				body.setHeart_rate_flag(dataClaimTempEN.getHeart_rate_flag());
				body.setHeartRate(dataClaimTempEN.getHeart_rate());
				body.setPhase_angle_flag(dataClaimTempEN.getPhase_angle_flag());

				// For algorithm type 1, the cat value is copied in and recorded either as a first
				// weighing or a later one. In this batch path, that happens for every claim,
				// whatever its state.
				body.setFat_algorithm_type(tempFatModel.getFat_algorithm_type());
				if(tempFatModel.getFat_algorithm_type() == 1 ) {
					body.setCat((int) tempFatModel.getCat());
					if (tempFatModel.isFirstWeight(context, role) == false) {
						tempFatModel.isRecordCatNoFirst(context, role, body);
					} else {
						tempFatModel.isRecordCatFirst(context, role, body);
					}
				}
				body.setFatModelCaculate(tempFatModel);
				// Must run after the fat fields are set, because a body fat of 0 or less forces
				// abnormal flag 3.
				caculateAbnormalFlag(context, body, role);
				// When true, insertTimeLineAndBodyInext updates the timeline row whose id is
				// stored on the claim, instead of inserting a new one. That requires a handler, no
				// result list, and a claim not sent to another role or to confirmation.
				boolean isBackWeightClaim = false;
				if (handler != null && list == null && 
						!dataClaimTempEN.isToOtherRole() && 
						!dataClaimTempEN.isToConfirm()) {
					isBackWeightClaim = true;
				}
				// Three outcomes here. The app's own role under algorithm 1 with a match type is
				// first adjusted by disposeMySelfByMatchTypeWifi. Another role with a claim type
				// above 0 is handed to disposeOtherRoleWave and not inserted here. Everything else
				// is inserted directly.
				if(tempFatModel.getFat_algorithm_type() == 1) {
					if (tempFatModel.getFatModelMatchType() > 0) {
						if(role.getRole_id() == getApp(context).getRole_id()){
							//本地是自己的数据
							tempFatModel.disposeMySelfByMatchTypeWifi(context, role, body);
							tempTimelineEN = insertTimeLineAndBodyInext(context, body, role, dataClaimTempEN.getTime(), dataClaimTempEN, isBackWeightClaim, weightMeasureController);
							// Only rows that were really created (not null, which happens when a
							// record already exists at that time) and that belong to currentRoleId
							// are added to the caller's list.
							if (list != null && tempTimelineEN != null && body.getRole_id() == currentRoleId) {
								tempTimelineEN.initDynData();
								list.add(tempTimelineEN);
							}
						}else {
							int type = tempFatModel.getClaimType();
							if(type > 0) {
								//本地是别人的波动数据
								ElneriaLog.i("qianchen","111111111111111");
								// Another role's wave data is stored by the fat model itself, so
								// no body-index row is written for it on this path.
								tempTimelineEN = tempFatModel.disposeOtherRoleWave(context, body, type);
								tempTimelineEN.setNoiseResult(null);
								ElneriaLog.i("qianchen","444444444444444444444");
							}else {
								tempTimelineEN = insertTimeLineAndBodyInext(context, body, role, dataClaimTempEN.getTime(), dataClaimTempEN, isBackWeightClaim, weightMeasureController);
								if (list != null && tempTimelineEN != null && body.getRole_id() == currentRoleId) {
									tempTimelineEN.initDynData();
									list.add(tempTimelineEN);
								}
							}
						}
					} else {
						tempTimelineEN = insertTimeLineAndBodyInext(context, body, role, dataClaimTempEN.getTime(), dataClaimTempEN, isBackWeightClaim, weightMeasureController);
						if (list != null && tempTimelineEN != null && body.getRole_id() == currentRoleId) {
							tempTimelineEN.initDynData();
							list.add(tempTimelineEN);
						}
					}
				}else {
					tempTimelineEN = insertTimeLineAndBodyInext(context, body, role, dataClaimTempEN.getTime(), dataClaimTempEN, isBackWeightClaim, weightMeasureController);
					if (list != null && tempTimelineEN != null && body.getRole_id() == currentRoleId) {
						tempTimelineEN.initDynData();
						list.add(tempTimelineEN);
					}
				}
				// The batch path never runs the noise algorithm, so any noise result is cleared.
				if(tempTimelineEN != null){
					tempTimelineEN.setNoiseResult(null);
				}

			}
			// After the loop, the current role's body-index rows are loaded again for the batch
			// upload. Only the first row is used for the big-tag check, and only when it belongs
			// to currentRoleId; otherwise isHaveBiggTag stays false.
			ArrayList<BodyIndexEntity> bodyArray = OperationDB_BodyIndex.selectBodyIndexByServerID(context, getApp(context).getCurrentRole().getRole_id());
			if(bodyArray.size() > 0){
				if(bodyArray.get(0).getRole_id() == currentRoleId ){
					BodyIndexEntity bodyTemp = bodyArray.get(0);
					isHaveBiggTag = isBackBigTagsByTag(context, isBean,bodyTemp.getTime(),bodyTemp,handler,currentRoleId);
				}
				weightMeasureController.uploadBodyIndexDataByJava(isHaveBiggTag, context, bodyArray,getUserId(context), getApp(context).getCurrentRole().getRole_id(),null, currentRoleId, isFromTimeline);
			}
			// Cleared only after isBackBigTagsByTag has read getTodayBody().getTime(). Clearing it
			// earlier would make that check throw.
			getApp(context).setTodyBody(null);
		}

		return tempTimelineEN;
	}

	public synchronized static TimeLineEntity calculationS3Data(Handler handler, Boolean isBean,
																Context context,
																DataClaimEntitiy dataClaimTempEN, ArrayList<TimeLineEntity> list,
																long userId, long currentRoleId, boolean isBatchSync, boolean isFromTimeline) {
		// Single-claim path. It differs from calculationS3DataNew in two ways. Algorithm-1 cat
		// recording runs only when the claim goes to another role or its state is not a new local
		// match. The branching below is decided by isToOtherRole rather than by the fat model's
		// match type.
		RoleEntity role = OperationDB_Role.selectRoleDB(context, dataClaimTempEN.getRole_id());
		TimeLineEntity resultTimeline = null;
		// A claim whose role is not found returns null with nothing stored or uploaded.
		if (role != null) {
			int weight = dataClaimTempEN.getElectric_resistance();

			int five_khz_correction_impedance = 0;
			int two_hundred_fifty_khz_correction_impedance = 0;
			if (dataClaimTempEN.getPhase_angle_flag() == 2) {
				five_khz_correction_impedance = ModUtils.calculateNewR(context, role,
						dataClaimTempEN.getWeight(), dataClaimTempEN.getResistance_5K(),
						dataClaimTempEN.getTime());
				two_hundred_fifty_khz_correction_impedance = ModUtils.calculateNewR(context, role, dataClaimTempEN.getWeight(), dataClaimTempEN.getResistance_250K(), dataClaimTempEN.getTime());
			}
			int correctionResistance = ModUtils.calculateNewR(context, role,
					dataClaimTempEN.getWeight(), weight, dataClaimTempEN.getTime());
			FatModelCaculate tempFatModel = new FatModelCaculate();
			float[] firtCal = tempFatModel.caculateBasicDataByUser(getApp(context).getCurrentUser(), role, dataClaimTempEN.getWeight(), dataClaimTempEN.getPhase_angle_flag(),
					correctionResistance, dataClaimTempEN.getPhase_angle_50K(),
					five_khz_correction_impedance, two_hundred_fifty_khz_correction_impedance);
			BodyIndexEntity body = generateBodyInex(firtCal, dataClaimTempEN, role, dataClaimTempEN.getElectric_resistance(),
					context);
			body.setPhase_angle_flag(dataClaimTempEN.getPhase_angle_flag());
			body.setCorrection_value_r(correctionResistance);
			body.setFive_khz_correction_impedance(five_khz_correction_impedance);
			body.setTwo_hundred_fifty_khz_correction_impedance(two_hundred_fifty_khz_correction_impedance);
			body.setElneria_mac(dataClaimTempEN.getMac());
			body.setPhaseAngle5K(dataClaimTempEN.getPhase_angle_5K());
			body.setPhaseAngle50K(dataClaimTempEN.getPhase_angle_50K());
			body.setPhaseAngle250K(dataClaimTempEN.getPhase_angle_250K());
			body.setResistance5K(dataClaimTempEN.getResistance_5K());
			body.setResistance250K(dataClaimTempEN.getResistance_250K());
			//加入心率
			body.setHeart_rate_flag(dataClaimTempEN.getHeart_rate_flag());
			body.setHeartRate(dataClaimTempEN.getHeart_rate());
			body.setPhase_angle_flag(dataClaimTempEN.getPhase_angle_flag());

			body.setFat_algorithm_type(tempFatModel.getFat_algorithm_type());
			if(tempFatModel.getFat_algorithm_type() == 1 ) {
				body.setCat((int) tempFatModel.getCat());
				if(dataClaimTempEN.isToOtherRole() || ModUtils.isLocalMatchNew(dataClaimTempEN.getState()) == false) {
					if (tempFatModel.isFirstWeight(context, role) == false) {
						tempFatModel.isRecordCatNoFirst(context, role, body);
					} else {
						tempFatModel.isRecordCatFirst(context, role, body);
					}
				}
			}
			body.setFatModelCaculate(tempFatModel);
			caculateAbnormalFlag(context, body, role);

			// The previous record for this role before the claim time is the baseline for the
			// noise algorithm.
			BodyIndexEntity lastbody = OperationDB_BodyIndex
					.selectBodyindexBeforeTimestampNew(context, role.getRole_id(),
							body.getTime());
			NoiseResult result = null;
			// Noise runs only for a locally matched state, when the user's noise switch is on, for
			// a non-baby role, with a previous record, and when the new body's abnormal flag is 0.
			if(ModUtils.isLocalMatch(dataClaimTempEN.getState()) &&
					FilterSaveModel.getNoiseSwitch(context, role.getUser_id()) && 
					!role.isBaby() && lastbody != null && body.getAbnormalFlag() == 0) {
				if(tempFatModel.getFat_algorithm_type() != 1) {
					result = NoiseGoToHelp.noiseBluetoothAlgorithm(context,
							body, lastbody);
				}else {
					// Under algorithm 1, a previous record with a verified mark above 0 suppresses
					// the noise result, so result stays null.
					if(lastbody != null && lastbody.getVerifiedMark() > 0) {
						
					}else {
						result = NoiseGoToHelp.noiseBluetoothAlgorithm(context,
								body, lastbody);
					}
					
					
				}
			}
			
			
			WeightMeasureController weightMeasureController = new WeightMeasureController(context, handler);
			boolean isBackWeightClaim = false;
			// 有handler且list为空时，更新已有的时间轴记录而不是新插入
			if (handler != null && list == null && 
					!dataClaimTempEN.isToOtherRole() && 
					!dataClaimTempEN.isToConfirm()) {
				isBackWeightClaim = true;
			}
			// Set to true only when the claim goes to another role that has a remote user and is
			// not currentRoleId, and that role's latest record before now is older than the claim.
			// In that case nothing is inserted locally, but the upload below still runs.
			boolean timestampIseixt = false;
			if (dataClaimTempEN.isToOtherRole() && role.getRemote_user_id() > 0 && role.getRole_id() != currentRoleId) {
				timestampIseixt = true;
			}
			if (timestampIseixt) {
				BodyIndexEntity indexEN = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp2(context, role.getRole_id(), System.currentTimeMillis());
				if (indexEN != null && dataClaimTempEN.getTime() > indexEN.getLocal_time()) {
					timestampIseixt = true;
				} else {
					timestampIseixt = false;
				}
			}
			TimeLineEntity timeline;
			// Every branch that inserts adds the row to the caller's list only for currentRoleId.
			// It then posts change 45 when the step is closed and the body has no abnormal flag.
			if (!timestampIseixt) {
				if(tempFatModel.getFat_algorithm_type() == 1) {
					if (dataClaimTempEN.isToOtherRole()) {
						//判断是否是别人的波动数据
						int type = tempFatModel.getClaimType();
						if(type > 0) {
							//本地是别人的波动数据
							ElneriaLog.i("qianchen","111111111111111");
							resultTimeline = tempFatModel.disposeOtherRoleWave(context, body, type);
							resultTimeline.setNoiseResult(result);
							ElneriaLog.i("qianchen","444444444444444444444");
							// This early return skips the upload, the weight-target update,
							// clearing the today body and updateFirstWeight. The wave is stored by
							// disposeOtherRoleWave only.
							return resultTimeline;
						}
					}else {
						//本地是自己的波动数据
						if(ModUtils.isLocalMatchNew(dataClaimTempEN.getState())) {
							// Own data in a new local-match state is adjusted by the fat model,
							// using the claim state, before it is inserted.
							tempFatModel.disposeMySelfByMatchType(context, role, body, dataClaimTempEN.getState());
						}
					}
					timeline = insertTimeLineAndBodyInext(context, body, role, dataClaimTempEN.getTime(), dataClaimTempEN, isBackWeightClaim, weightMeasureController);
					if (list != null && timeline != null && body.getRole_id() == currentRoleId) {
						timeline.initDynData();
						list.add(timeline);

						if(SharedPreferenceUtils.isClosedStep(context) && body.getAbnormalFlag() == 0){
							DynamicDataChange.getInstance().notifyDataChange(new Integer(45));
						}
					}
				}else {
					timeline = insertTimeLineAndBodyInext(context, body, role, dataClaimTempEN.getTime(), dataClaimTempEN, isBackWeightClaim, weightMeasureController);
					if (list != null && timeline != null && body.getRole_id() == currentRoleId) {
						timeline.initDynData();
						list.add(timeline);
						if(SharedPreferenceUtils.isClosedStep(context) && body.getAbnormalFlag() == 0){
							DynamicDataChange.getInstance().notifyDataChange(new Integer(45));
						}
					}
				}
			}else {
				timeline = null;
			}
			
			// Once the role is found, the caller gets a non-null timeline even when nothing was
			// inserted. An empty TimeLineEntity then carries only the noise result.
			if(timeline == null){
				timeline = new TimeLineEntity();
			}
			timeline.setNoiseResult(result);
			resultTimeline = timeline;
			// Baby roles upload only weight, as baby data of type 1. Other roles get the big-tag
			// check first, and its result goes with the body-index upload.
			if (role.isBaby()) {
				uploadBabyWeight(context, role.getRole_id(), body.getTime(), body.getWeight(), handler);
			} else {
				boolean isHaveBiggTag = isBackBigTagsByTag(context, isBean, dataClaimTempEN.getTime(), body, handler, currentRoleId);
				weightMeasureController.uploadBodyIndexDataByJava(isHaveBiggTag,
						context, body, getUserId(context), role.getRole_id(),
						role.getRemote_user_id(), null, currentRoleId, isBatchSync, isFromTimeline);
			}
			// -10000 marks a target not yet set. It is filled with goal minus measured weight, but
			// only for a normal reading. For example, a goal of 60.0 and a weight of 62.3 give
			// -2.3 before ModUtils.caclutSaveOnePoint.
			if(role.getWeight_change_target() == -10000 && body.getAbnormalFlag() == 0){
				float weightDification = role.getGoal_weight() - body.getWeight();
				float temp = ModUtils.caclutSaveOnePoint(weightDification);
				role.setWeight_change_target(temp);				
			}
			// Cleared after isBackBigTagsByTag has used the today body's time.
			getApp(context).setTodyBody(null);
			AsyncMessageUtils.updateFirstWeight(context,role,body);
		}
		return resultTimeline;
	}
	//此方法和上面的很相似
	public synchronized static TimeLineEntity calculationS3DataNew(Handler handler, Boolean isBean,
																Context context,
																DataClaimEntitiy dataClaimTempEN, ArrayList<TimeLineEntity> list,
																long userId, long currentRoleId, boolean isBatchSync, boolean isFromTimeline) {
		// Used by the list variant for a single claim. Under algorithm 1, cat recording always
		// runs. The branching below is decided first by the fat model's match type and then by
		// whether the claim goes to another role.
		TimeLineEntity resultTimeline = null;
		RoleEntity role = OperationDB_Role.selectRoleDB(context, dataClaimTempEN.getRole_id());
		// Returns null with no side effects when the claim's role is not in the database.
		if (role != null) {
			int weight = dataClaimTempEN.getElectric_resistance();

			int five_khz_correction_impedance = 0;
			int two_hundred_fifty_khz_correction_impedance = 0;
			if (dataClaimTempEN.getPhase_angle_flag() == 2) {
				five_khz_correction_impedance = ModUtils.calculateNewR(context, role,
						dataClaimTempEN.getWeight(), dataClaimTempEN.getResistance_5K(),
						dataClaimTempEN.getTime());
				two_hundred_fifty_khz_correction_impedance = ModUtils.calculateNewR(context, role, dataClaimTempEN.getWeight(), dataClaimTempEN.getResistance_250K(), dataClaimTempEN.getTime());
			}
			int correctionResistance = ModUtils.calculateNewR(context, role,
					dataClaimTempEN.getWeight(), weight, dataClaimTempEN.getTime());
			FatModelCaculate tempFatModel = new FatModelCaculate();
			float[] firtCal = tempFatModel.caculateBasicDataByUser(getApp(context).getCurrentUser(), role, dataClaimTempEN.getWeight(), dataClaimTempEN.getPhase_angle_flag(),
					correctionResistance, dataClaimTempEN.getPhase_angle_50K(),
					five_khz_correction_impedance, two_hundred_fifty_khz_correction_impedance);
			BodyIndexEntity body = generateBodyInex(firtCal, dataClaimTempEN, role, dataClaimTempEN.getElectric_resistance(),
					context);
			body.setPhase_angle_flag(dataClaimTempEN.getPhase_angle_flag());
			body.setCorrection_value_r(correctionResistance);
			body.setFive_khz_correction_impedance(five_khz_correction_impedance);
			body.setTwo_hundred_fifty_khz_correction_impedance(two_hundred_fifty_khz_correction_impedance);
			body.setElneria_mac(dataClaimTempEN.getMac());
			body.setPhaseAngle5K(dataClaimTempEN.getPhase_angle_5K());
			body.setPhaseAngle50K(dataClaimTempEN.getPhase_angle_50K());
			body.setPhaseAngle250K(dataClaimTempEN.getPhase_angle_250K());
			body.setResistance5K(dataClaimTempEN.getResistance_5K());
			body.setResistance250K(dataClaimTempEN.getResistance_250K());
			//加入心率
			body.setHeart_rate_flag(dataClaimTempEN.getHeart_rate_flag());
			body.setHeartRate(dataClaimTempEN.getHeart_rate());
			body.setPhase_angle_flag(dataClaimTempEN.getPhase_angle_flag());

			body.setFat_algorithm_type(tempFatModel.getFat_algorithm_type());
			// Unlike calculationS3Data, the first-or-later cat recording here does not depend on
			// the claim state.
			if(tempFatModel.getFat_algorithm_type() == 1 ) {
				body.setCat((int) tempFatModel.getCat());
					if (tempFatModel.isFirstWeight(context, role) == false) {
						tempFatModel.isRecordCatNoFirst(context, role, body);
					} else {
						tempFatModel.isRecordCatFirst(context, role, body);
					}
			}
			body.setFatModelCaculate(tempFatModel);
			caculateAbnormalFlag(context, body, role);

			BodyIndexEntity lastbody = OperationDB_BodyIndex
					.selectBodyindexBeforeTimestampNew(context, role.getRole_id(),
							body.getTime());
			NoiseResult result = null;
			// Same noise gate as calculationS3Data: local-match state, noise switch on, not a
			// baby, a previous record present, and abnormal flag 0.
			if(ModUtils.isLocalMatch(dataClaimTempEN.getState()) &&
					FilterSaveModel.getNoiseSwitch(context, role.getUser_id()) &&
					!role.isBaby() && lastbody != null && body.getAbnormalFlag() == 0) {
				if(tempFatModel.getFat_algorithm_type() != 1) {
					result = NoiseGoToHelp.noiseBluetoothAlgorithm(context,
							body, lastbody);
				}else {
					if(lastbody != null && lastbody.getVerifiedMark() > 0) {
						
					}else {
						result = NoiseGoToHelp.noiseBluetoothAlgorithm(context,
								body, lastbody);
					}
					
					
				}
			}
			
			
			WeightMeasureController weightMeasureController = new WeightMeasureController(context, handler);
			boolean isBackWeightClaim = false;
			// 有handler且list为空时，更新已有的时间轴记录而不是新插入
			if (handler != null && list == null &&
					!dataClaimTempEN.isToOtherRole() &&
					!dataClaimTempEN.isToConfirm()) {
				isBackWeightClaim = true;
			}
			boolean timestampIseixt = false;
			// A newer claim for another role that has a remote user skips local insertion
			// entirely, but it still reaches the upload below.
			if (dataClaimTempEN.isToOtherRole() && role.getRemote_user_id() > 0 && role.getRole_id() != currentRoleId) {
				timestampIseixt = true;
			}
			if (timestampIseixt) {
				BodyIndexEntity indexEN = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp2(context, role.getRole_id(), System.currentTimeMillis());
				if (indexEN != null && dataClaimTempEN.getTime() > indexEN.getLocal_time()) {
					timestampIseixt = true;
				} else {
					timestampIseixt = false;
				}
			}
			TimeLineEntity timeline;
			if (!timestampIseixt) {
				if(tempFatModel.getFat_algorithm_type() == 1) {
					// A match type above 0 means the fat model resolved an owner. Own data is
					// adjusted with disposeMySelfByMatchTypeWifi; another role's data with a claim
					// type above 0 is stored as a wave and returns early.
					if(tempFatModel.getFatModelMatchType() > 0){
						if(!dataClaimTempEN.isToOtherRole()){
							//判断是否是自己的数据
							tempFatModel.disposeMySelfByMatchTypeWifi(context, role, body);
							timeline = insertTimeLineAndBodyInext(context, body, role, dataClaimTempEN.getTime(), dataClaimTempEN, isBackWeightClaim, weightMeasureController);
							if (list != null && timeline != null && body.getRole_id() == currentRoleId) {
								timeline.initDynData();
								list.add(timeline);

								if(SharedPreferenceUtils.isClosedStep(context) && body.getAbnormalFlag() == 0){
									DynamicDataChange.getInstance().notifyDataChange(new Integer(45));
								}
							}
						}else{
							//不是自己的
							int type = tempFatModel.getClaimType();
							if(type > 0) {
								//本地是别人的波动数据
								ElneriaLog.i("qianchen","111111111111111");
								resultTimeline = tempFatModel.disposeOtherRoleWave(context, body, type);
								resultTimeline.setNoiseResult(result);
								ElneriaLog.i("qianchen","444444444444444444444");
								// The early return leaves the today body set and skips the upload
								// and updateFirstWeight, as in calculationS3Data.
								return resultTimeline;
							}
							// Another role's data with claim type 0 or less falls through to a
							// normal body-index and timeline insert.
							timeline = insertTimeLineAndBodyInext(context, body, role, dataClaimTempEN.getTime(), dataClaimTempEN, isBackWeightClaim, weightMeasureController);
							if (list != null && timeline != null && body.getRole_id() == currentRoleId) {
								timeline.initDynData();
								list.add(timeline);

								if(SharedPreferenceUtils.isClosedStep(context) && body.getAbnormalFlag() == 0){
									DynamicDataChange.getInstance().notifyDataChange(new Integer(45));
								}
							}
						}
					}else{
						timeline = insertTimeLineAndBodyInext(context, body, role, dataClaimTempEN.getTime(), dataClaimTempEN, isBackWeightClaim, weightMeasureController);
						if (list != null && timeline != null && body.getRole_id() == currentRoleId) {
							timeline.initDynData();
							list.add(timeline);

							if(SharedPreferenceUtils.isClosedStep(context) && body.getAbnormalFlag() == 0){
								DynamicDataChange.getInstance().notifyDataChange(new Integer(45));
							}
						}
					}
				}else {
					timeline = insertTimeLineAndBodyInext(context, body, role, dataClaimTempEN.getTime(), dataClaimTempEN, isBackWeightClaim, weightMeasureController);
					if (list != null && timeline != null && body.getRole_id() == currentRoleId) {
						timeline.initDynData();
						list.add(timeline);

						if(SharedPreferenceUtils.isClosedStep(context) && body.getAbnormalFlag() == 0){
							DynamicDataChange.getInstance().notifyDataChange(new Integer(45));
						}
					}
				}
			}else {
				timeline = null;
			}

			// An empty TimeLineEntity stands in when nothing was inserted, so the noise result can
			// still reach the caller.
			if(timeline == null){
				timeline = new TimeLineEntity();
			}
			timeline.setNoiseResult(result);
			resultTimeline = timeline;
			// Babies go through BabyController. All other roles go through the big-tag check and
			// then the body-index upload.
			if (role.isBaby()) {
				uploadBabyWeight(context, role.getRole_id(), body.getTime(), body.getWeight(), handler);
			} else {
				boolean isHaveBiggTag = isBackBigTagsByTag(context, isBean, dataClaimTempEN.getTime(), body, handler, currentRoleId);
				weightMeasureController.uploadBodyIndexDataByJava(isHaveBiggTag,
						context, body, getUserId(context), role.getRole_id(),
						role.getRemote_user_id(), null, currentRoleId, isBatchSync, isFromTimeline);
			}

			//修改体的达标体重
			if(role.getWeight_change_target() == -10000 && body.getAbnormalFlag() == 0){
				float weightDification = role.getGoal_weight() - body.getWeight();
				float temp = ModUtils.caclutSaveOnePoint(weightDification);
				role.setWeight_change_target(temp);
			}

			getApp(context).setTodyBody(null);
			AsyncMessageUtils.updateFirstWeight(context,role,body);
		}
		return resultTimeline;
	}

	/**
	 * Wraps one baby weight reading as BabyDataModel type 1, with the role, local time and weight.
	 * BabyController, built with the caller's handler, then uploads it.
	 */
	private static void uploadBabyWeight(Context context, long roleId, long localTime, float weight, Handler handler) {
		BabyController babyController = new BabyController(handler);
		BabyDataModel babyData = new BabyDataModel();
		babyData.setRoleId(roleId);
		babyData.setLocalTime(localTime);
		babyData.setWeight(weight);
		babyData.setType(1);
		babyController.uploadBabyData(context, babyData);
	}

	private static long[] getLocalMatchInfo(
			Context context, boolean isFromTimeline, BodyIndexEntity body) {
		
		// Both slots default to 0. They are replaced by ReportDirect's result only when local
		// matching applies.
		long values[] = new long[2];
			
		// Matching is attempted only outside the timeline path, for an abnormal body (flag above
		// 0), when the local_match_is_open preference for this user is 0. Any other combination
		// returns NOT_IS_LOCAL_MATCH in slot 0.
		if(isFromTimeline == false && 
			body.getAbnormalFlag() > 0 && 
			(Integer)SharedPreferenceUtils.getValue(context, 
				"local_match_is_open", 
				"local_match_is_open" + AppUtil.getUserId(context),
				Integer.class) == 0) {
			ArrayList<BodyIndexEntity> arrayBodes = 
					WeightMeasurementModel.getAllReferValue(context, body);
			//获取本地匹配、联网匹配的方式、联网匹配的值
			ElneriaLog.e("AppUtil", "getLocalMatchInfo body: " + body);
			for (BodyIndexEntity bodyIndexEntity : arrayBodes) {
				ElneriaLog.e("AppUtil", "getLocalMatchInfo BodyIndexEntity: " + bodyIndexEntity);
			}
			// Slot 0 is the match type and slot 1 its value, as logged on the next line. The array
			// comes from ReportDirect, so its length is whatever that call returns.
			values = ReportDirect.getLocalIntelligentMatchingType(body, arrayBodes);
			ElneriaLog.d("AppUtil", "getEncapsulationBodyIndex()  values[0]: " + values[0] + "  values[1]: " + values[1]);
			
			// Types 1, 6 and 7 are treated as no local match. For example, a result of {6, 42}
			// becomes {0, 42}.
			if (values[0] == 1 || values[0] == 6 || values[0] == 7) {
				values[0] = NOT_IS_LOCAL_MATCH;
			}
			
		} else {
			//不需要匹配
			values[0] = NOT_IS_LOCAL_MATCH;
		}
		return values;
	}
	
	/**
	 *判断是否有相应弹窗
	 */
	public static boolean isBackBigTagsByTag(Context context, boolean isBean, long time, BodyIndexEntity body,Handler handler, long currentRoleId) {
		// Nothing happens unless isBean is true and the current role is both currentRoleId and the
		// body's role, with the time not earlier than the today body's time. That last check needs
		// getTodayBody() to be non-null.
		boolean isBackBigTag = false;
		RoleEntity role = getApp(context).getCurrentRole();
		if(isBean == true && 
				context != null && 
				role != null && 
				role.getRole_id() == currentRoleId && 
				role.getRole_id() == body.getRole_id() && 
				time >= getApp(context).getTodayBody().getTime()){
			// Abnormal flags above 0, except 2, produce a big-tag model and the method returns
			// false. Flag 2, 0 or -1 sends a plain refresh (what 1) and returns true. For example,
			// flag 1 gives a tag and false; flag 2 gives a refresh and true.
			if (body.getAbnormalFlag() > 0 && body.getAbnormalFlag() != 2) {
				BigTagModel bigTag = new BigTagModel();
				bigTag.setAbnormalFlag(body.getAbnormalFlag());
				Message msg = new Message();
				// The caller's handler receives what -1 with the tag. Without a handler, myHandler
				// gets what 2 and passes the tag on to DynamicDataChange.
				msg.what = -1;
				msg.obj = bigTag;
				if (handler != null) {
					handler.sendMessage(msg);
				} else {
					Message msg3 = new Message();
					msg3.what = 2;
					msg3.obj = bigTag;
					myHandler.sendMessage(msg3);
				}
			} else {
				myHandler.sendEmptyMessage(1);
				isBackBigTag = true;
			}
		}
		return isBackBigTag;
	}

	/**
	 * firtCal must hold at least 9 values; entries 9 to 11 are optional. Height, sex and age come
	 * from the role argument.
	 */
	public static BodyIndexEntity generateBodyInex(float[] firtCal,
												   DataClaimEntitiy dataClaimTempEN, 
												   RoleEntity role,
												   int resistence,
												   Context context) {
		// Indexes 0 to 8 fill weight, body fat, muscle, bone, water, BMR, protein, BMI and
		// visceral fat. BMR and index 8 are rounded, so a firtCal[5] of 1450.6 stores 1451.
		BodyIndexEntity body = new BodyIndexEntity();
		body.setData_resources(BodyIndexEntity.ELNERIA_DATA_RESOURCES);
		body.setWeight(firtCal[0]);
		body.setBody_fat(firtCal[1]);
		body.setMuscle_race(firtCal[2]);
		body.setBone_mass(firtCal[3]);
		body.setWater_race(firtCal[4]);
		body.setBmr(Math.round(firtCal[5]));
		body.setProtein_race(firtCal[6]);
		body.setBmi(firtCal[7]);
		body.setInfat(Math.round(firtCal[8]));
		if (firtCal.length >= 10) {
			body.setUnfat(firtCal[9]);
		}
		if (firtCal.length >= 11) {
			body.setBody_age(firtCal[10]);
		}
		if (firtCal.length >= 12) {
			body.setSkeletal_muscle(firtCal[11]);
		}
		body.setTime(dataClaimTempEN.getTime());
		body.setRole_id(role.getRole_id());
		body.setByHand(false);// 是否是手输进去的数据
		// -1 marks the abnormal flag as not computed yet. Callers must run caculateAbnormalFlag
		// afterwards.
		body.setAbnormalFlag(-1);
		body.setLocalId(dataClaimTempEN.getLocalId());
		body.setElectric_resistance(resistence);// 阻抗值
		// Overrides the data source set from ELNERIA_DATA_RESOURCES at the top with the literal 1.
		body.setData_resources(1);
		body.setHeight(role.getHeight());
		body.setSex(role.getSex());
		body.setAge(role.getAge());
		body.setElneria_mac(dataClaimTempEN.getMac());
		// The yyyyMMdd text is parsed as a long, giving an eight-digit day key. This throws
		// NumberFormatException if DateUtils returns something that is not numeric.
		body.setLocalTimeIndex(Long.valueOf(DateUtils.changeTimeStampToFormatTime(body.getTime(), "yyyyMMdd")));
		body.setTrendTimePeriod(DateUtils.getWeightPeriodsByTimeStamp(body.getTime()));
		body.setFirmwareVersion(dataClaimTempEN.getFirmwareVersion());
		return body;
	}
	
	public static BodyIndexEntity generateBodyInex(BodyIndexEntity body,
												   float[] firtCal,
												   long time,
												   RoleEntity role,
												   String mac,
												   int resistence,
												   int correctionResistance,
												   float bodyFatOriginal,
											       Context context) {
		// Fills a body the caller already owns instead of making a new one. Unlike the claim-based
		// overload, it also stores the filtered resistance and the original body fat, and it
		// computes the abnormal flag here. It does not set the local id or the firmware version.
		body.setData_resources(BodyIndexEntity.ELNERIA_DATA_RESOURCES);
		body.setWeight(firtCal[0]);
		body.setBody_fat(firtCal[1]);
		body.setMuscle_race(firtCal[2]);
		body.setBone_mass(firtCal[3]);
		body.setWater_race(firtCal[4]);
		body.setBmr(Math.round(firtCal[5]));
		body.setProtein_race(firtCal[6]);
		body.setBmi(firtCal[7]);
		body.setInfat(Math.round(firtCal[8]));
		if (firtCal.length >= 10) {
			body.setUnfat(firtCal[9]);
		}
		if (firtCal.length >= 11) {
			body.setBody_age(firtCal[10]);
		}
		if (firtCal.length >= 12) {
			body.setSkeletal_muscle(firtCal[11]);
		}
		body.setTime(time);
		body.setRole_id(role.getRole_id());
		body.setByHand(false);// 是否是手输进去的数据
		body.setAbnormalFlag(-1);
		body.setElectric_resistance(resistence);// 阻抗值
		body.setElectric_resistance_filter(correctionResistance);
		body.setBody_fat_original(bodyFatOriginal);
		// The abnormal flag is computed while the body still lacks height, sex, age and mac, which
		// are set afterwards.
		caculateAbnormalFlag(context, body, role);
		body.setData_resources(BodyIndexEntity.ELNERIA_DATA_RESOURCES);
		body.setHeight(role.getHeight());
		body.setSex(role.getSex());
		body.setAge(role.getAge());
		body.setElneria_mac(mac);
		body.setLocalTimeIndex(Long.valueOf(DateUtils.changeTimeStampToFormatTime(body.getTime(), "yyyyMMdd")));
		body.setTrendTimePeriod(DateUtils.getWeightPeriodsByTimeStamp(body.getTime()));
		return body;
	}

	public static TimeLineEntity  insertTimeLineAndBodyInext(Context context, BodyIndexEntity body, RoleEntity role, long time, DataClaimEntitiy dataClaimTempEN, boolean isInsertDB, WeightMeasureController weightMeasureController) {
		// function:插入时间轴数据库，插入体数据库
		long bodyId = 0;
		// A baby's reading is inserted through BabyModel only if no baby data exists for that role
		// and time. A duplicate returns null with nothing written.
		if (role.isBaby()) {
			if (OperationDB_BabyData.queryBabyDataCountByRoleIdAndTime(context, role.getRole_id(), time) <= 0) {
				return BabyModel.insertBabyDataAndTimeline(context, role, body, dataClaimTempEN, weightMeasureController);
			}
			return null;
		} else {
			// A body index is inserted only when none exists at that role and time. Otherwise
			// bodyId stays 0, and that 0 is stored as the timeline's local id.
			if (OperationDB_BodyIndex.queryBodyIndexCountByRoleIdAndTime(context, role.getRole_id(), time) <= 0) {
				bodyId = OperationDB_BodyIndex.insertBodyIndeDB(context, body);
				// Only a state-1 claim that was actually inserted is also saved as a weight-claim
				// row, once per role, user, state and time, linked to the new body id.
				// updateDataClaim runs even when that row already exists.
				if (bodyId > 0 && dataClaimTempEN.getState() == 1) {
					if (OperationDB.queryWeightClaimCountByRoleIdAndUserIdAndTypeAndTime(context,
							dataClaimTempEN.getRole_id(), getApp(context).getUser_id(), dataClaimTempEN.getState(), dataClaimTempEN.getTime()) <= 0) {
						dataClaimTempEN.setIsFirst(0);
						dataClaimTempEN.setBodyId(bodyId);
						OperationDB.insertWeightClaimDB(context, dataClaimTempEN);
					}
					weightMeasureController.updateDataClaim(role.getUser_id(), dataClaimTempEN);
				}
			}
		}
		body.setId(bodyId);
		//插入时间轴
		int timeLineType = 0;
		String content = "";
		// Type-0 timeline rows are unique per role and time. A second call for the same time
		// returns null without writing anything.
		if (OperationDB.queryTimeLineCountByRoleIdAndTypeAndTime(context, role.getRole_id(), timeLineType, time) <= 0) {
			TimeLineEntity timeLine = new TimeLineEntity();
			timeLine.setType(timeLineType);
			timeLine.setLocal_id(bodyId);
			timeLine.setRole_id(role.getRole_id());
			timeLine.setLocal_time(body.getTime());
			timeLine.setDate(DateUtils.changeTimeStampToFormatTime(body.getTime(), "yyyyMMdd"));
			timeLine.setDateTime(DateUtils.changeTimeStampToFormatTime(body.getTime(), "HH:mm"));
			timeLine.setMac(body.getElneria_mac());
			try {
				// The content keeps weight and body fat as strings produced by
				// ModUtils.caclutSaveOnePoint. The abnormal flag, byHand, source and filtered
				// resistance are stored as raw values, and server_id starts at 0.
				JSONObject js = new JSONObject();
				js.put("weight", "" + (ModUtils.caclutSaveOnePoint(body.getWeight())));
				js.put("bodyFat", "" + (ModUtils.caclutSaveOnePoint(body.getBody_fat())));
				js.put("abnormalFlag", body.getAbnormalFlag());
				js.put("byHand", body.getByHand());
				js.put("server_id", 0);
				js.put("data_resources", body.getData_resources());// 来源
				js.put("electric_resistance_filter", body.getElectric_resistance_filter());
				js.put("phaseAngleAbnormalFlag",body.getPhase_angle_flag());
				content = js.toString();
				timeLine.setContent(content);
				timeLine.initDynData();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// isInsertDB true means update: the row named by the claim's timeline id gets the new
			// content, type and local id. When false, a new row is inserted and its id replaces
			// the claim's id.
			timeLine.setId(dataClaimTempEN.getTimeLineId());
			if (isInsertDB) {
				OperationDB.updateTimeLineIndexContentAndType(context, dataClaimTempEN.getTimeLineId(), timeLine.getContent(), timeLine.getType(), timeLine.getLocal_id());
			} else {
				long timeLineId = OperationDB.insertTimeLineIndexDB(context, timeLine);
				ElneriaLog.i("lite", "插入timeId="+timeLineId+"::"+timeLine.toString());
				timeLine.setId(timeLineId);
			}
			return timeLine;
		}
		return null;
	}
	
	public static TimeLineEntity insertTimeLineAndWeightClaim(Context context, BodyIndexEntity body,
															  RoleEntity role, 
															  DataClaimEntitiy dataClaimTempEN, 
															  JSONObject content_json, 
															  int claimType, 
															  WeightMeasureController weightMeasureController) {
		// Runs before the duplicate check, so the claim is updated even when no row is inserted.
		weightMeasureController.updateDataClaim(role.getUser_id(), dataClaimTempEN);
		
		long localId = 0;
		// The claim is inserted and uploaded only once per role, user, claim type and time.
		// Otherwise localId stays 0 and no timeline row is written, as it would point at no claim.
		if (OperationDB.queryWeightClaimCountByRoleIdAndUserIdAndTypeAndTime(context,
				dataClaimTempEN.getRole_id(), getUserId(context), claimType, dataClaimTempEN.getTime()) <= 0) {
			dataClaimTempEN.setState(claimType);
			localId = OperationDB.insertWeightClaimDB(context, dataClaimTempEN);
			weightMeasureController.uploadLocateMatchInfoByJava(context, body,
					AppUtil.getUserId(context), claimType, content_json.toString());
		}
		// Claim types 100 to 106 map to timeline types 43 to 49; any other claim type maps to 0.
		int timeLineType = getTimeLineTypeByClaimType(claimType);
		
		String content = content_json.toString();
		if (localId > 0 && OperationDB.queryTimeLineCountByRoleIdAndTypeAndTime(context, role.getRole_id(), timeLineType, dataClaimTempEN.getTime()) <= 0) {
			try {
				// Rounds half-up to one decimal. For example, 62.34 becomes 62.3 and 62.36 becomes
				// 62.4. new BigDecimal(float) works from the float's exact binary value. This also
				// adds weight to the caller's content_json object.
				content_json.put("weight", String.valueOf((new BigDecimal(body.getWeight()).setScale(1,
						BigDecimal.ROUND_HALF_UP)).floatValue()));
				content = content_json.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			TimeLineEntity timeLine = new TimeLineEntity();
			timeLine.setType(timeLineType);
			timeLine.setLocal_id(localId);
			timeLine.setRole_id(role.getRole_id());
			timeLine.setLocal_time(body.getTime());
			timeLine.setDate(DateUtils.changeTimeStampToFormatTime(body.getTime(), "yyyyMMdd"));
			timeLine.setDateTime(DateUtils.changeTimeStampToFormatTime(body.getTime(), "HH:mm"));
			timeLine.setContent(content);
			// The new timeline row points at the weight-claim row through localId, not at a body
			// index.
			long timeline_id = OperationDB.insertTimeLineIndexDB(context, timeLine);
			timeLine.setId(timeline_id);
			timeLine.initDynData();
			return timeLine;
		}
		return null;
	}
	
	/**
	 * Classifies an unclaimed reading. A non-null matchRoles string decides between one matched
	 * role (102) and several (103). Without it, the choice is whether the user has other roles
	 * (101) or none (100).
	 */
	public static int getLocalType(Context context ,DataClaimEntitiy dataClaimTempEN,long userId,long currentRoleId) {
		int type;
		if (dataClaimTempEN.getMatchRoles() != null) {
			// 匹配到的角色只有一个时为102，否则为103
			JSONArray matchRoleArray;
			ArrayList<BodyIndexEntity> matchRoleList = null;
			try {
				matchRoleArray = new JSONArray(dataClaimTempEN.getMatchRoles());
				
				matchRoleList = new ArrayList<BodyIndexEntity>();
			
				for (int j = 0; j < matchRoleArray.length(); j++) {
					// Each array element must be an Integer. Any other JSON type throws
					// ClassCastException, which the JSONException handler does not catch.
					int role_id = (Integer) matchRoleArray.get(j);
					BodyIndexEntity temp  = new BodyIndexEntity();
					temp.setRole_id(role_id);
					matchRoleList.add(temp);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// If the string fails to parse at construction, the list stays null and the result is
			// 103, the same as for an empty array or several roles.
			if (matchRoleList != null && matchRoleList.size() == 1) {
				type = 102;
			} else {
				type = 103;
			}
		} else {
			// Looks up the user's roles other than currentRoleId. For example, a user with only
			// the current role gets 100.
			ArrayList<RoleEntity> roleList = OperationDB_Role.selectAllRoleByUserIdExceptRoleId(context, userId, currentRoleId);
			if (roleList.size() > 0) {
				type = 101;
			} else {
				type = 100;
			}
		}
		return type;
	}
	
	public static boolean isInsertToDb(Context context, 
			BodyIndexEntity body, 
			RoleEntity role) {
		boolean isInsertToDb;
		// A body at exactly the first timeline time still counts as insertable, because the
		// comparison is >=.
		long firstTimeLineTime = OperationDB_BodyIndex.queryFistTimelineTime(context, role.getRole_id());
		if (body.getTime() >= firstTimeLineTime) {
			isInsertToDb = true;
		} else {
			isInsertToDb = false;
		}
		return isInsertToDb;
	}
	
	public static void caculateAbnormalFlag(Context context, 
											BodyIndexEntity body, 
											RoleEntity role) {
		// With Latin enabled, the wave model decides the flag. A body fat of 0 or less always
		// becomes 3, and a wave result of 1 is turned into 0.
		if (getApp(context).getCurrentUserHasLatin()) {
			WeightAndFatWaveModel model = new WeightAndFatWaveModel(context, role, body);
			//判断波动  
			int abnormalFlag = model.getWeightOrFatWaveFlag();
			// 阻抗有问题时
			if (body.getBody_fat() <= 0) {
				abnormalFlag = 3;
			} else if (abnormalFlag == 1) {
				abnormalFlag = 0;
			}
			JSONObject obj = new JSONObject();
			try {
				obj.put("abnormal_flag", abnormalFlag);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Because flag 1 was already turned into 0 above, only flag 2 reaches this branch in
			// practice. It adds the compared record's weight, body fat and time divided by 1000.
			if (abnormalFlag == 1 || abnormalFlag == 2) {
				try {
					obj.put("weight", model.getComparedBodyIndex().getWeight());
					obj.put("body_fat", model.getComparedBodyIndex().getBody_fat());
					obj.put("time", model.getComparedBodyIndex().getTime() / 1000);
					// Heart rate is included only from 40 to 130 inclusive. For example, 39 is
					// left out and 130 is kept.
					if(model.getComparedBodyIndex().getHeartRate() >= 40
							&& model.getComparedBodyIndex().getHeartRate() <= 130){
						obj.put("heartRate", model.getComparedBodyIndex().getHeartRate());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The flag reaches the body only through this JSON object; no separate abnormal-flag
			// setter is called here.
			body.setAbnormalJsonObject(obj);
		} else {
			JSONObject obj = new JSONObject();
			// Without Latin there is no wave comparison: the flag is 0, or 3 when body fat is 0 or
			// less.
			int abnormalFlag = 0;
			if (body.getBody_fat() <= 0) {
				abnormalFlag = 3;
			}
			try {
				obj.put("abnormal_flag", abnormalFlag);
				body.setAbnormalJsonObject(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static int getTimeLineTypeByClaimType(int claimType){
		int timeLineType;
		// Each claim type maps to 57 less than itself. For example, 102 gives 45. Anything outside
		// 100 to 106 gives timeline type 0.
		switch (claimType) {
			case 100:
				timeLineType = 43;
				break;
			case 101:
				timeLineType = 44;
				break;
			case 102:
				timeLineType = 45;
				break;
			case 103:
				timeLineType = 46;
				break;
			case 104:
				timeLineType = 47;
				break;
			case 105:
				timeLineType = 48;
				break;
			case 106:
				timeLineType = 49;
				break;
			default:
				timeLineType = 0;
				break;
		}
		return timeLineType;
	}
}
