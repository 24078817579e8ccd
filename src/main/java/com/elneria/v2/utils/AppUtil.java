/*
 * Reaches the ElneriaApplication from any Application, Activity or Context to read the current
 * user and role, and turns a weighing record into a stored body-index record. insertClaimDataToDB
 * computes body values from weight and impedance. getBodyIndex stores them, files the record into
 * the timeline or the tips list, may post it to mHandler2 for a health-data sync, and uploads it.
 * getBodyIndex sets the static context field that mHandler2 reads, so the handler does nothing
 * until getBodyIndex has run at least once. caculateAbnormalFlag attaches the abnormal JSON before
 * the record is inserted.
 */
package com.elneria.v2.utils;




import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.ModUtils;
import com.elneria.commonlibrary.util.DateUtils;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elneria.data.formula.Formula;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.db.OperationDB_SHealthData;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.DataClaimEntitiy;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.v2.domain.UpgradeVersionInfo;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.model.WeightAndFatWaveModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtil {
	/**
	 * Holds the Context most recently passed to getBodyIndex; the handler and the sync check use
	 * it.
	 */
	private static Context context = null;

	/**
	 * The no-argument Handler binds to the Looper of the thread that initialises AppUtil, so
	 * messages are handled on that thread.
	 */
	static Handler mHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (context != null) {
				try {
					// When the dynamic fragment and its factory exist, the record is written to
					// the health store at once. Otherwise its user, role and local ids are saved
					// as failed sync data.
					if (getApp(context).getDynamicFragment() != null && getApp(context).getDynamicFragment().mSHFactory != null) {
						getApp(context).getDynamicFragment().mSHFactory.insertBodyIndexToShealth((BodyIndexEntity) msg.obj);
					} else {
						BodyIndexEntity body = (BodyIndexEntity) msg.obj;
						// 记录同步失败的数据
						OperationDB_SHealthData.insertSHealthData(context, getApp(context).getUser_id(), body.getRole_id(), body.getId());
						ElneriaLog.i("whatlong3", "appUtil--handler-------------else方法--mainRoleid=" + getApp(context).getMainRole().getRole_id() + "--bodyRoleid=" + body.getRole_id() + "--localid=" + body.getId());
					}
				} catch (Exception e) {
					ElneriaLog.i("whatlong3", "appUtil--handler-------------" + e.toString());
				}
				// The base handler runs only when context has been set.
				super.handleMessage(msg);
			}
		};
	};

	/**
	 * Every overload casts to ElneriaApplication. The Activity overloads delegate to the
	 * Application ones, and the Context ones go through getApplicationContext.
	 */
	public static long getUserId(Application app) {
		ElneriaApplication elneriaApp = (ElneriaApplication) app;
		return elneriaApp.getCurrentUser().getUser_id();
	}

	public static long getUserId(Activity app) {
		return getUserId(app.getApplication());
	}

	public static long getUserId(Context context) {
		ElneriaApplication elneriaApp = (ElneriaApplication) context.getApplicationContext();
		return elneriaApp.getCurrentUser().getUser_id();
	}
	
	
	
	public static ElneriaApplication getApp(Application app) {
		ElneriaApplication elneriaApp = (ElneriaApplication) app;
		return elneriaApp;
	}

	public static ElneriaApplication getApp(Activity app) {
		return getApp(app.getApplication());
	}

	public static ElneriaApplication getApp(Context context) {
		ElneriaApplication elneriaApp = (ElneriaApplication) context.getApplicationContext();
		return elneriaApp;
	}
	

	public static long getRoleId(Application app) {
		ElneriaApplication elneriaApp = (ElneriaApplication) app;
		return elneriaApp.getCurrentRole().getRole_id();
	}

	public static long getRoleId(Activity app) {
		return getRoleId(app.getApplication());
	}

	public static long getRoleId(Context context) {
		ElneriaApplication elneriaApp = (ElneriaApplication) context.getApplicationContext();
		return elneriaApp.getCurrentRole().getRole_id();
	}

	public static boolean isOld(Activity act) {
		ElneriaApplication app = AppUtil.getApp(act);
		// Strictly above 60: age 60 returns false and 61 returns true.
		if (app != null && app.getCurrentRole().getAge() > 60) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断用户从无号转为有号的时间是否晚于升级到新版本的时间
	 * @param mContext
	 * @return
	 */
	public static boolean isNoLatin2hasIn21(Context mContext) {
		ElneriaApplication app = (ElneriaApplication) mContext.getApplicationContext();
		long timelatin = app.getCurrentUser().getNoLatinTohasLatinTimeStamp();
		// A zero or negative conversion timestamp means the user never converted, so the answer is
		// false.
		if (timelatin <= 0) {
			return false;
		} else {
			// Looks up the upgrade record for version 28 on android; a missing record counts as
			// time 0.
			UpgradeVersionInfo entity = OperationDB.queryUpgradeVersionInfoByUserIdAndVersionAndPlatform(mContext, app.getUser_id(), 28, "android");
			long timeNewVersion = entity == null ? 0 : entity.getUpgrade_time_server();
			// The server upgrade time is scaled by 1000 before the comparison. Example: upgrade
			// 1,500,000,000 becomes 1,500,000,000,000; a conversion stamp of 1,500,000,000,001
			// returns true. With no record, any positive stamp returns true.
			timeNewVersion = timeNewVersion * 1000;
			if (timeNewVersion < 0) {
				return false;
			} else if (timelatin > timeNewVersion) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * @category 根据称重记录的体重和阻抗，本地计算体征数据
	 * @param context
	 *            上下文
	 * @param claimEntity
	 *            称重记录模型
	 */
	public static void insertClaimDataToDB(Context context, DataClaimEntitiy claimEntity) {
		// If the role is unknown, nothing is computed or stored.
		RoleEntity role = OperationDB_Role.selectRoleDB(context, claimEntity.getRole_id());
		if (role != null) {
			// The result array is read by index in getBodyIndex, in the order weight, fat, muscle,
			// bone, water, BMR, protein, BMI and visceral fat.
			float[] array = Formula.calculateBasicDataByImpedanceOldVersion(role.getSex(), role.getHeight(), role.getAge(), claimEntity.getWeight(), claimEntity.getElectric_resistance());
			getBodyIndex(context, array, claimEntity.getTime(), role, claimEntity.getElectric_resistance(), claimEntity);
		}
	}

	/**
	 * @category 把解析出来的计算数据保存到数据库
	 * @param array
	 *            角色体征数组
	 * @param time
	 *            称重测量时间戳
	 * @param role
	 *            角色
	 * @param electric_resistance
	 *            阻抗
	 * @param claimEntity
	 *            称重记录模型
	 */
	public static void getBodyIndex(Context mContext, float[] array, long time, RoleEntity role, int electric_resistance, DataClaimEntitiy claimEntity) {
		/** 将解析出来的计算数据保存到数据库 */
		BodyIndexEntity body = new BodyIndexEntity();
		// Set first, so mHandler2 and the sync check below have a context.
		context = mContext;
		// 如果计算结果不为null 插入数据库
		if (array != null) {
			body.setWeight(array[0]);
			body.setBody_fat(array[1]);
			body.setMuscle_race(array[2]);
			body.setBone_mass(array[3]);
			body.setWater_race(array[4]);
			// BMR and visceral fat are stored as ints rounded to the nearest value, for example
			// 1523.6 becomes 1524.
			int bmr = Math.round(array[5]);
			body.setBmr(bmr);
			body.setProtein_race(array[6]);
			body.setBmi(array[7]);
			int infat = Math.round(array[8]);
			body.setInfat(infat);

			body.setTime(time);
			body.setRole_id(role.getRole_id());
			body.setByHand(false);
			// 异常标志先置为-1，再计算异常数据
			body.setAbnormalFlag(-1);
			body.setLocalId(claimEntity.getLocalId());
			// Runs on the unsaved record, so the abnormal JSON is in place before the insert.
			caculateAbnormalFlag(mContext, body, role);
			// The record is inserted only if the role has none at this time. Otherwise nothing is
			// stored and the timeline, health and upload steps below are skipped.
			if (OperationDB_BodyIndex.queryBodyIndexCountByRoleIdAndTime(mContext, role.getRole_id(), time) > 0) {
				return;
			}
			// bid is the local row id. It links the claim, becomes the timeline local_id and is
			// set as the body id.
			long bid = OperationDB_BodyIndex.insertBodyIndeDB(mContext, body);
			// 更新称重记录对应的体征id
			if (claimEntity.getState() == 1) {
				OperationDB.updateWeightClaimBodyIdByClaimIdAndState(mContext, claimEntity.getRole_id(), Long.parseLong(claimEntity.getClaim_id()), claimEntity.getState(), bid);
			}
			// 在饮食匹配中加入体征数据
			if (getApp(mContext).getMatchingData() != null) {
				getApp(mContext).getMatchingData().add(body);
			}
			// The matching list holds this same object, so it also sees the id set here.
			body.setId(bid);
			// A timeline entry is considered only when none of type 0 exists for this role at this
			// time.
			if (OperationDB.queryTimeLineCountByRoleIdAndTypeAndTime(mContext, role.getRole_id(), 0, time) <= 0) {
				// 第一次同步时
				if (getApp(mContext).getNewTime() == 0 && body.getTime() > DateUtils.getDayStartTimeAndEndTimeByTimestamp(System.currentTimeMillis())[0]) { // 第一次同步时，如果大于今天就在tips中显示，不放到时间轴
					if (getApp(mContext).getDynamicFragmentModel() != null) {
						getApp(mContext).getDynamicFragmentModel().addTipsListViewData(mContext, body, getApp(mContext).getCurrentUserHasLatin());
					}
				} else if (body.getTime() > getApp(mContext).getNewTime()) {
					// 晚于最新时间的数据放到tips中显示
					if (getApp(mContext).getDynamicFragmentModel() != null) {
						getApp(mContext).getDynamicFragmentModel().addTipsListViewData(mContext, body, getApp(mContext).getCurrentUserHasLatin());
					}
				} else {
					/** 存在时间轴的体重记录 **/
					TimeLineEntity timeLineEntity = new TimeLineEntity();
					timeLineEntity.setType(0); // type
					timeLineEntity.setLocal_id(bid); // localid
					timeLineEntity.setRole_id(role.getRole_id());
					timeLineEntity.setLocal_time(body.getTime());
					// Timeline rows are keyed by day in yyyyMMdd form.
					timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(body.getTime(), "yyyyMMdd"));
					OperationDB.insertTimeLineIndexDB(mContext, timeLineEntity);
				}
			}
			// Set after the insert, so these values reach the health sync and the upload.
			body.setElectric_resistance(electric_resistance);
			body.setData_resources(1);// 设置为计算数据

			// The sync is posted only when ModUtils.check passes, the s_health_weight permission
			// equals 1, and the record belongs to the main role.
			if (ModUtils.check(context) && SharedPreferenceUtils.getS_healthAuth(context, "s_health_weight") == 1 && getApp(context).getMainRole()!=null&& getApp(context).getMainRole().getRole_id()==body.getRole_id()) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = body;
				mHandler2.sendMessage(msg);
			}
			// The upload runs only when a row was inserted above.
			AsyncMessageUtils.uploadBodyIndexData(mContext, body, getApp(mContext).getUser_id(), getApp(mContext).getCurrentRole().getRemote_user_id(), null);
		}
	}

	/**
	 * @category 本地计算数据是否异常计算
	 * @param mContext
	 * @param body
	 * @param role
	 */
	public static void caculateAbnormalFlag(Context mContext, BodyIndexEntity body, RoleEntity role) {
		// A user with an account gets a wave comparison against an earlier record. Any other user
		// gets a flag based only on body fat.
		if (getApp(mContext).getCurrentUserHasLatin()) {
			WeightAndFatWaveModel waveModel = new WeightAndFatWaveModel(mContext, role, body);
			int abnormal = waveModel.getWeightOrFatWaveFlag();
			JSONObject jo = new JSONObject();
			try {
				jo.put("abnormal_flag", abnormal);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Flags 1 and 2 also carry the compared record's weight, body fat and time, with the
			// time divided by 1000.
			if (abnormal == 1 || abnormal == 2) {
				try {
					jo.put("weight", waveModel.getComparedBodyIndex().getWeight());
					jo.put("body_fat", waveModel.getComparedBodyIndex().getBody_fat());
					jo.put("time", waveModel.getComparedBodyIndex().getTime()/1000);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			body.setAbnormalJsonObject(jo);
		} else {
			JSONObject jo = new JSONObject();
			// Without an account the flag is 0 when body fat is above zero, and 3 otherwise. For
			// example, a body fat of 0 gives 3.
			int abnormal = body.getBody_fat() > 0 ? 0 : 3;
			try {
				jo.put("abnormal_flag", abnormal);
				body.setAbnormalJsonObject(jo);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

	}

}
