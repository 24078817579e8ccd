/*
 * Builds and sends the app's JSON requests to its server through HttpUtils.getJson, each tagged
 * with a method name and usually a version string, then applies many of the replies to local
 * storage. Many senders use the static httpHandler, either directly or when the caller passes no
 * handler. Its callbacks branch on the method name in the reply and write to database tables,
 * shared preferences or broadcasts. That handler and several helpers read the static mContext,
 * which only some senders assign, so a reply is applied with whichever context was stored last.
 * Two static counters cap retries, and hashTab holds body-index records awaiting a server-side
 * delete.
 */
package com.elneria.v2.internet;

import com.elneria.commonlibrary.internet.core.ResponseEntity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.db.OperationDB_BodyMeasure;
import com.elneria.v2.db.OperationDB_Friend;
import com.elneria.v2.db.OperationDB_Latin_record;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.db.OperationDB_Sport;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.Latin_mac_record_entity;
import com.elneria.v2.domain.MotionDataEntity;
import com.elneria.v2.domain.MotionResultEntity;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.domain.RoleSportInfosEntity;
import com.elneria.v2.domain.SportDataEntity;
import com.elneria.v2.domain.UpgradeVersionInfo;
import com.elneria.model.login.UserAction;
import com.elneria.model.login.UserEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.model.main.AdvertisItem;
import com.elneria.v2.model.MotionResultForCommonModel;
import com.elneria.v2.model.StatisticSharePlatform;
import com.elneria.v2.model.Statistics;
import com.elneria.v2.model.StatisticsEvent;
import com.elneria.v2.utils.AppUtil;
import com.elneria.gettui.DataClaimPushJump;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.v2.utils.ElneriaFileUtils;
import com.elneria.v2.utils.ElneriaParser;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the handler, the stored context, the retry counters and the
 * pending-delete table are shared by every caller in the process.
 */
public class AsyncMessageUtils {

	// 体重数据空间ID。删除体重数据
	// 发出的请求要做一个登记。这样在服务器处返回时，才知道该数据是否需要删除。
	private static Hashtable<Long, Integer> hashTab;

	// 用来区分删除的类型: value=1 需要删除， 其它值不需要删除。
	public static void addDeleteData(long localId, int value) {

		// The table is created on the first registration. A later call with the same local id
		// overwrites the earlier value, so only the newest intent for that record counts.
		if (hashTab == null)
			hashTab = new Hashtable<Long, Integer>();

		hashTab.put(localId, value);
	}

	/**
	 * Called from the upload_body_index success branch once for each record the server returns. It
	 * looks up the local id and, only when it was registered with value 1, consumes the entry and
	 * asks the server to delete the record under its new server id. For example, addDeleteData(7,
	 * 1) followed by a reply pairing local id 7 with server id 120 sends delete_body_index with
	 * body_index_id 120 and removes key 7.
	 */
	protected static void checkDeleteData(final Context mContext, long severId, long localId) {

		final ElneriaApplication app = (ElneriaApplication) mContext.getApplicationContext();
		boolean needDeleteToServer = false;

		// Both checks are needed. The table stays null until addDeleteData runs, and Hashtable.get
		// returns null for a missing key, which would throw when unboxed to int.
		if (hashTab != null && hashTab.containsKey(localId)) {

			int value = hashTab.get(localId);
			if (value == 1) {
				needDeleteToServer = true;
				// The entry is removed only on value 1, so a repeated reply for the same local id
				// does not send a second delete. Entries with other values stay in the table.
				hashTab.remove(localId);
			}
		}

		if (needDeleteToServer) {
			// 调用 http 删除服务器上的数据。
			RequestEntity request = new RequestEntity("delete_body_index", "5.1");
			request.addParam("user_id", app.getUser_id());
			request.addParam("role_id", app.getRole_id());
			request.addParam("body_index_id", severId);

			// The reply goes to httpHandlerDeleteData, which overrides nothing, so nothing in this
			// class reacts to the outcome of the server-side delete.
			HttpUtils.getJson(mContext, request, httpHandlerDeleteData);
		}
		else {
			// 不需要删除体重数据到服务器
		}

	}

	/**
	 * An empty handler, used only for the server-side body-index delete, so that its reply never
	 * reaches the branches of httpHandler.
	 */
	private static final JsonHttpResponseHandler	httpHandlerDeleteData	= new JsonHttpResponseHandler() {
																	};

	/**
	 * The shared reply handler for most requests in this class. Each callback reads the method
	 * name echoed in the reply and runs at most one branch of its if-else chain. Branches that
	 * touch the database, preferences or broadcasts use the static mContext, not a context tied to
	 * the request.
	 */
	private static JsonHttpResponseHandler	httpHandler				= new JsonHttpResponseHandler() {

																				@Override
																				public void onFailure(Throwable e, JSONObject errorResponse) {

																					// Failure replies still carry a JSON body, and its
																					// method name and result code choose the recovery
																					// step below.
																					ElneriaLog.i("http", "errorResponse = " + errorResponse);
																					ResponseEntity re = new ResponseEntity(errorResponse);
																					if (re.getMethod().equals("download_pedometer_data")) {
																						// The previous-day step download is retried while
																						// the counter is below 2. The counter is static and
																						// nothing in this class resets it. The first failure
																						// sees 0 and the second sees 1, so both retry; the
																						// third sees 2 and stops, giving at most two retries
																						// in the process.
																						if (countTodayStep < 2) {
																							downloadTodayStep(mContext, AppUtil.getUserId(mContext),
																									AppUtil.getRoleId(mContext));
																						}
																						countTodayStep++;
																					}
																					else if (re.getMethod().equals(HttpUtils.pactive_log)) {
																						// 活跃日志上传失败时不处理
																					}
																					else if (re.getMethod().equals("upload_body_index")) {
																						// Integer.parseInt throws NumberFormatException if
																						// the result code is not a decimal integer. With
																						// code 9610 the failed body-index reply still holds
																						// a local and server id pair, and that server id is
																						// written to the local row.
																						if (Integer.parseInt(re.getResultCode()) == 9610) {
																							try {
																								OperationDB_BodyIndex.updateBodyIndex_by_server_id(
																										mContext, re.getResp().getLong("local_id"),
																										re.getResp().getLong("server_id"));
																							} catch (JSONException e1) {
																								e1.printStackTrace();
																							}
																						}
																					}
																					else if (re.getMethod().equals("upload_sport_data")) {
																						// The same id repair is done for sport data when the
																						// code is 8200. Here the context and payload are
																						// checked before the pair is read.
																						if (Integer.parseInt(re.getResultCode()) == 8200) {
																							try {
																								if (mContext != null && re.getResp() != null) {
																									OperationDB_Sport.updateSportData_server_id_locad_id(
																											mContext, re.getResp().getLong("local_id"),
																											re.getResp().getLong("server_id"));
																								}
																							} catch (JSONException e1) {
																								e1.printStackTrace();
																							}
																						}
																					}
																					else if (re.getMethod().equals("delete_role")) {
																						// With code 9750 a failed delete_role reply still
																						// removes the local role, but only when the reply
																						// names a positive role id.
																						if (Integer.parseInt(re.getResultCode()) == 9750) {
																							try {
																								long role_id = re.getResp().getLong("role_id");
																								if (role_id > 0 && mContext != null) {
																									OperationDB_Role.deleteRoleByRoleId(mContext, role_id);
																								}
																							} catch (JSONException e1) {
																								e1.printStackTrace();
																							}
																						}
																					}
																					else if (re.getMethod().equals("get_user_device_list")) {
																						// The device list is requested again up to three
																						// times. The counter goes up only when a retry is
																						// actually sent: counts 0, 1 and 2 pass, so the
																						// fourth failure stops.
																						if (mContext != null && countDownloadDevices < 3) {
																							countDownloadDevices++;
																							downloadDevice_list(mContext,
																									AppUtil.getUserId(mContext));
																						}
																					}
																				}

																				@Override
																				public void onFailure(Throwable error, String errorContent) {
																					ElneriaLog.i("error", "content = " + errorContent);
																				}

																				@Override
																				public void onSuccess(int statusCode, JSONObject response) {

																					ResponseEntity re = new ResponseEntity(response);
																					ElneriaLog.i("http", "成功了:" + re.getMethod());
																					// Compared against each branch in turn. A name that
																					// matches no branch leaves everything unchanged.
																					String method = re.getMethod();

																					if (method.equals(HttpUtils.GET_DELETE_MEASURE)) {
																						// Both deletion helpers get the stored context. They
																						// remove local rows and timeline entries that the
																						// server reports as deleted.
																						asynDeleteDataMeasure(mContext, re);
																					}
																					else if (method.equals(HttpUtils.GET_DELETE_BODYINDEX)) {
																						asynDeleteDataWeight(mContext, re);
																					}
																					else if (method.equals(HttpUtils.UPGRADE_STATISTIC)) {
																						// A reply to the upgrade report marks the reported
																						// record as sent.
																						updateUpgradeMsg(mContext, re);
																					}
																					else if (method.equals(HttpUtils.GET_UPGRADE_STATISTIC)) {
																						// A reply holding the server's upgrade list is
																						// stored. saveUpgradeMsg may then send the report
																						// for the installed version, whose reply comes back
																						// through the branch above.
																						saveUpgradeMsg(mContext, re);
																					}
																					else if (method.equals("download_role")) {
																						long user_id = (Long) SharedPreferenceUtils.getValue(
																								mContext, "user-Info",
																								"user_id", Long.class);
																					}
																					else if (method.equals("get_user_info")) {
																						// This changes the user object returned by the
																						// application, then saves it. If any key is missing,
																						// JSONException is thrown at that getter. Fields set
																						// before it keep their new values on that object,
																						// but neither updateUserDB nor setUser runs.
																						UserEntity user = AppUtil.getApp(mContext).getCurrentUser();
																						try {
																							user.setWeibo_id(re.getResp().getString("weibo_id"));
																							user.setQQ_id(re.getResp().getString("qq_id"));
																							user.setDayima_id(re.getResp().getString("dayima_id"));
																							user.setPhone_no(re.getResp().getString("phone"));
																							user.setHas_password(re.getResp().getInt("has_password"));
																							user.setBaidu_id((re.getResp().getString("baidu_id")));
																							user.setWechat_id((re.getResp().getString("wechat_id")));
																							user.setLy_id((re.getResp().getString("leyu_id")));
																							user.setJd_id((re.getResp().getString("jingdong_id")));

																							user.setWeibo_token(re.getResp().getString("weibo_token"));
																							user.setQq_token(re.getResp().getString("qq_token"));
																							user.setDayima_token(re.getResp().getString("dayima_token"));
																							user.setBaidu_token(re.getResp().getString("baidu_token"));
																							user.setWechat_token(re.getResp().getString("wechat_token"));
																							user.setLeyu_token(re.getResp().getString("leyu_token"));
																							user.setJingdong_token(re.getResp().getString("jingdong_token"));
																							user.setShowWeight(re.getResp().getInt("show_weight"));
																							
																							OperationDB_User.updateUserDB(mContext, user);
																							AppUtil.getApp(mContext).setUser(user);
																						} catch (JSONException e) {
																							e.printStackTrace();
																							ElneriaLog.d("x", e.getMessage());
																						}
																					}
																					else if (method.equals("upload_body_index")) {
																						try {
																							// For each returned record, checkDeleteData runs
																							// first, so a delete registered through
																							// addDeleteData is sent with the new server id. Only
																							// then is the local row given its server id, server
																							// time and role id.
																							if (re.getResp() != null) {
																								JSONArray bodyIndexs = re.getResp().getJSONArray(
																										"body_indexs");
																								// One try surrounds the whole loop, so a
																								// JSONException on one element stops it and later
																								// records keep no server id.
																								for (int i = 0; i < bodyIndexs.length(); i++) {
																									checkDeleteData(
																											mContext,
																											bodyIndexs.getJSONObject(i).getLong("id"),
																											bodyIndexs.getJSONObject(i).getLong(
																													"local_id"));
																									OperationDB_BodyIndex
																											.updateBodyIndexAfterUploadToServer(
																													mContext,
																													bodyIndexs.getJSONObject(i)
																															.getLong("id"),
																													bodyIndexs.getJSONObject(i)
																															.getLong("local_id"),
																													bodyIndexs.getJSONObject(i)
																															.getLong("server_time"),
																													bodyIndexs.getJSONObject(i)
																															.getLong("role_id"));
																								}
																							}
																						} catch (JSONException e) {
																							e.printStackTrace();
																						}
																					}
																					else if (method.equals("download_user_match_info")) {

																						try {
																							// The reply is parsed on the AsyncTask background
																							// thread. The broadcast is sent afterwards in
																							// onPostExecute, which runs on the main thread.
																							new AsyncTask<Void, Void, Void>() {

																								@Override
																								protected Void doInBackground(Void... params) {
																									// The shared matching list is cleared first, so the
																									// parsers below rebuild it from this reply alone.
																									if (AppUtil.getApp(mContext).getMatchingData() != null
																											&& AppUtil.getApp(mContext)
																													.getMatchingData().size() > 0) {
																										AppUtil.getApp(mContext).getMatchingData()
																												.clear();
																									}
																									try {
																										ElneriaLog.i("qianmo2", "json==" + re.toString() + "---aaa=");
																										// Each of the five sections is skipped when
																										// getString yields the text "null", which org.json
																										// returns for a JSON null. Otherwise its data array
																										// goes to its own parser if it is non-empty. One try
																										// covers all five, so an exception in one section
																										// skips every section after it.
																										if (!re.getResp().getString("manual_match")
																												.equals("null")) {
																											JSONArray ja_intell = re.getResp()
																													.getJSONObject("manual_match")
																													.getJSONArray("data");
																											if (ja_intell.length() > 0) {
																												ElneriaParser.parserGetDataClaimTwo(
																														mContext, ja_intell);
																											}
																										}
																										if (!re.getResp()
																												.getString("intelligence_match")
																												.equals("null")) {
																											JSONArray ja_intell = re.getResp()
																													.getJSONObject(
																															"intelligence_match")
																													.getJSONArray("data");
																											if (ja_intell.length() > 0) {
																												ElneriaParser.parserGetDataClaim(
																														mContext, ja_intell);
																											}
																										}
																										if (!re.getResp()
																												.getString("unknow_child")
																												.equals("null")) {
																											JSONArray jaChild = re.getResp()
																													.getJSONObject("unknow_child")
																													.getJSONArray("data");
																											if (jaChild.length() > 0) {
																												ElneriaParser.parserGetDataClaimChild(
																														mContext, jaChild);
																											}
																										}
																										if (!re.getResp()
																												.getString("unknow_adult")
																												.equals("null")) {
																											JSONArray jaAdult = re.getResp()
																													.getJSONObject("unknow_adult")
																													.getJSONArray("data");
																											if (jaAdult.length() > 0) {
																												ElneriaParser
																														.parserGetDataClaimAdult(
																																mContext, jaAdult);
																											}
																										}
																										if (!re.getResp()
																												.getString("unknow_adult_other")
																												.equals("null")) {
																											JSONArray jaAdultWave = re.getResp()
																													.getJSONObject(
																															"unknow_adult_other")
																													.getJSONArray("data");
																											if (jaAdultWave.length() > 0) {
																												ElneriaParser
																														.parserGetDataClaimAdultWave(
																																mContext, jaAdultWave);
																											}
																										}
																									} catch (JSONException e) {
																										e.printStackTrace();
																									}
																									return null;
																								}

																								@Override
																								protected void onPostExecute(Void result) {
																									// The broadcast goes out when the parsers left at
																									// least one matching entry, or when the push-jump
																									// helper reports isBg as true.
																									if (AppUtil.getApp(mContext)
																											.getMatchingData().size() > 0
																											|| DataClaimPushJump.getInstance(
																													mContext).isBg()) {
																										// The intent carries no extras; its action string is
																										// the only signal to receivers.
																										Intent i = new Intent(
																												"com.elneria.has.new.data.claim");
																										mContext.sendBroadcast(i);
																									}
																								};
																							}.execute();
																						} catch (Exception e) {
																							e.printStackTrace();
																						}
																					}
																					else if (method.equals("upload_pedometer_data")) {
																						try {
																							// server_time arrives in seconds and is multiplied
																							// by 1000 to give milliseconds for formatting. The
																							// yyyyMMdd text is then parsed into an eight-digit
																							// int, which is stored on the pedometer row found by
																							// local id.
																							long local_id = re.getResp().getLong("local_id");
																							long server_time = re.getResp().getLong("server_time");
																							String st = DateUtils.changeTimeStampToFormatTime(
																									server_time * 1000, "yyyyMMdd");
																							OperationDB_Sport
																									.updateServerDataToPedometerByLocalId(
																											mContext, local_id,
																											Integer.parseInt(st));
																						} catch (JSONException e) {
																							e.printStackTrace();
																						}
																					}
																					else if (method.equals("upload_sport_data")) {
																						try {
																							// Each element pairs a local id with its server id,
																							// and that pair is applied to the local sport row.
																							JSONArray JA = re.getResp().getJSONArray("sport_data");
																							for (int i = 0; i < JA.length(); i++) {
																								JSONObject jo = (JSONObject) JA.get(i);
																								int local_id = jo.getInt("local_id");
																								int server_id = jo.getInt("server_id");
																								long l = jo.getLong("server_time") * 1000;
																								OperationDB_Sport
																										.updateSportDataByLocalId(mContext,
																												local_id, server_id);
																							}
																						} catch (JSONException e) {
																							e.printStackTrace();
																						}
																					}
																					else if (method.equals("download_step_update_record")) {
																						// The whole response object goes to the role table
																						// update. Only a true result is logged.
																						if (OperationDB_Role.updateAllGoalStepUpdateRecord(
																								mContext, re.getResp())) {
																							ElneriaLog.i("xxx", "upload  role_sport_infos sucess");
																						}
																					}
																					else if (method.equals("get_user_device_list")) {
																						try {
																							// Each device is inserted, or updated when
																							// isSave_mac finds the same mac for this user. Bind
																							// times arrive in seconds and are stored in
																							// milliseconds. An empty list changes nothing, and
																							// this branch removes no local rows.
																							JSONArray array = re.getResp().getJSONArray(
																									"device_list");
																							long user_id = re.getResp().getLong("user_id");
																							if (array.length() > 0) {
																								for (int i = 0; i < array.length(); i++) {
																									JSONObject json = array.getJSONObject(i);
																									Latin_mac_record_entity entity = new Latin_mac_record_entity();
																									entity.setUser_id(user_id);
																									entity.setLatin_mac(json
																											.getString("latin_mac"));
																									entity.setLatin_model(json
																											.getInt("latin_model"));
																									entity.setBind_client_time(json
																											.getLong("bind_client_time") * 1000);
																									entity.setBind_server_time(json
																											.getLong("bind_server_time") * 1000);
																									entity.setLatin_name(json
																											.getString("latin_name"));
																									entity.setShow_weight(json
																											.getInt("show_weight"));
																									if (OperationDB_Latin_record
																											.isSave_mac(mContext,
																													entity.getLatin_mac(), user_id)) {
																										OperationDB_Latin_record
																												.updateLatin_mac_record(
																														mContext, entity);
																									}
																									else {
																										OperationDB_Latin_record
																												.insertLatin_mac_record(
																														mContext, entity);
																									}
																								}
																							}
																						} catch (JSONException e) {
																							e.printStackTrace();
																						}
																					}
																					else if (method.equals("download_invitation_infos")) {
																						try {
																							JSONArray jarray = re.getResp().getJSONArray(
																									"invite_infos");
																							long server_time = re.getResp().getLong("servertime");
																							// This return leaves onSuccess before the broadcast
																							// below. A JSONException, by contrast, is caught and
																							// the broadcast is still sent.
																							if (mContext == null
																									|| AppUtil.getApp(mContext) == null
																									|| AppUtil.getApp(mContext).getCurrentUser() == null)
																								return;
																							ElneriaParser.parserInvitInfo(jarray, mContext,
																									AppUtil.getApp(mContext).getCurrentUser()
																											.getUser_id(), server_time);
																						} catch (JSONException e) {
																							e.printStackTrace();
																						}
																						// Listeners are told that the invitation download
																						// finished, whether or not parsing succeeded.
																						Intent i = new Intent();
																						i.setAction("com.elneria.download_invitation.success");
																						mContext.sendBroadcast(i);
																					}else if (method.equals("upload_user_motion_data")) {
																					} else if(method.equals("download_user_motion_data")){
																					try {
																						// The data field is a JSON string, not an object, so
																						// it is parsed again before its request and result
																						// parts are read. This matches uploadUserMotionData,
																						// which sends data.toString().
																						JSONObject dataJson = new JSONObject(re.getResp().getString("data"));
																						MotionDataEntity motionDataEntity = new MotionDataEntity(dataJson.getJSONObject("request"));
																						MotionResultEntity motionResultEntity = new MotionResultEntity(dataJson.getJSONObject("result"));
																						long role_id = re.getResp().getLong("role_id");
																						MotionResultForCommonModel.storeDataToFileFromServer(motionDataEntity,motionResultEntity,role_id);
																					}catch (JSONException e){
																						e.printStackTrace();
																					}
																					}
																					else if (re.getMethod().equals(HttpUtils.pactive_log)) {
																						// If phone_id is missing, a stays 0 and 0 is saved
																						// as the phone id.
																						int a = 0;
																						try {
																							a = re.getResp().getInt("phone_id");
																						} catch (JSONException e) {
																							e.printStackTrace();
																						}
																						if (mContext != null) {
																							SharedPreferenceUtils.savePhone_id(mContext,
																									a);
																							// The user's stored actions are replaced by a single
																							// new one whose open time is now. The next
																							// uploadUserAction therefore starts from this
																							// record.
																							OperationDB_User.deleteUserAction(mContext,
																									AppUtil.getApp(mContext).getUser_id());
																							UserAction action = new UserAction();
																							action.setOpenTime(System.currentTimeMillis());
																							action.setUser_id(AppUtil.getApp(mContext)
																									.getUser_id());
																							OperationDB_User.insertUserAction(mContext, action);
																						}
																					}
																					else if (re.getMethod().equals(
																							"download_pedometer_data")) {
																						JSONObject jo = re.getResp();
																						try {
																							// The request asks for one record, and only the
																							// first element is used. The step total and the
																							// current time are stored under keys suffixed with
																							// the main role id.
																							JSONArray ja = jo.getJSONArray("res");
																							if (ja.length() > 0) {
																								JSONObject obj = ja.getJSONObject(0);
																								SharedPreferenceUtils
																										.putValue(
																												mContext,
																												"FAT_BURN_TIME_FLAG",
																												"step:"
																														+ AppUtil
																																.getApp(mContext)
																																.getMainRole()
																																.getRole_id(),
																												obj.getInt("total_step"));
																								SharedPreferenceUtils
																										.putValue(
																												mContext,
																												"FAT_BURN_TIME_FLAG",
																												"time:"
																														+ AppUtil
																																.getApp(mContext)
																																.getMainRole()
																																.getRole_id(),
																												System.currentTimeMillis());
																							}
																						} catch (JSONException e) {
																							e.printStackTrace();
																						}
																					}
																					else if (re.getMethod().equals(HttpUtils.PGETUSERPEDOMETERSTATUS)) {
																						JSONObject jo = re.getResp();
																						ElneriaLog.i("qianmo", "相应：so=" + jo.toString());
																						try {
																							if (mContext != null) {
																								// A status of 1 is stored as closed=true and any
																								// other value as false. The update time is converted
																								// from seconds to milliseconds before it is saved
																								// for the current user.
																								int status = jo.getInt("pedometer_status");
																								long time = jo
																										.getLong("pedometer_status_update_time");
																								ElneriaLog.i("qianmo", "status==" + status);
																								SharedPreferenceUtils.setClosedStep(mContext,
																										status == 1 ? true : false);
																								SharedPreferenceUtils
																										.setAndGetClosedStepTime(
																												mContext,
																												false,
																												time * 1000,
																												AppUtil.getApp(mContext)
																														.getUser_id());
																							}
																						} catch (JSONException e) {
																							e.printStackTrace();
																						}
																					}
																					else if (re.getMethod().equals(HttpUtils.PSETUSERPEDOMETERSTATUS)) {
																						// This does the same mapping as the status download.
																						// The loading dialog is then dismissed outside the
																						// try, so it closes even when parsing fails.
																						try {
																							int status = re.getResp().getInt("pedometer_status");
																							long time = re.getResp().getInt(
																									"pedometer_status_update_time");
																							if (status == 1) {
																								SharedPreferenceUtils.setClosedStep(mContext,
																										true);
																							}
																							else {
																								SharedPreferenceUtils.setClosedStep(mContext,
																										false);
																							}
																							SharedPreferenceUtils
																									.setAndGetClosedStepTime(mContext, false,
																											time * 1000, AppUtil
																													.getApp(mContext)
																													.getUser_id());
																						} catch (JSONException e) {
																							e.printStackTrace();
																						}
																						ElneriaLoading.dismissDialog(mContext);
																					}
																					// 获取用户减重开始时间 和 是否点击过减重
																					else if (method.equals(HttpUtils.GET_TIP_TIME)) {
																						// setLoseWeightState takes only the reply and uses
																						// the static mContext set by uploadLoseWeightData.
																						setLoseWeightState(re);
																					}
																					else if ("delete_role".equals(method)) {
																						// A successful role delete removes the local role
																						// when the reply names a positive role id, the same
																						// as the 9750 failure path.
																						try {
																							long role_id = re.getResp().getLong("role_id");
																							if (role_id > 0 && mContext != null) {
																								OperationDB_Role.deleteRoleByRoleId(mContext,
																										role_id);
																							}
																						} catch (JSONException e) {
																							e.printStackTrace();
																						}
																					}
																					else if ("delete_has_an_independent_account_user"
																							.equals(method)) {
																						// A successful independent-account delete also
																						// removes the local role named in the reply.
																						try {
																							long role_id = re.getResp().getLong("role_id");
																							if (role_id > 0 && mContext != null) {
																								OperationDB_Role.deleteRoleByRoleId(mContext,
																										role_id);
																							}
																						} catch (JSONException e) {
																							e.printStackTrace();
																						}
																					}
																					else if (HttpUtils.GET_APP_ADVERTISE.equals(method)) {
																						JSONObject jsonObject = re.getResp();
																						try {

																							JSONObject advertisObject = jsonObject
																									.getJSONObject("app_activity_advertising_datas");
																							// Only one advertising object is read, so this list
																							// holds a single item and the loop below runs once.
																							ArrayList<AdvertisItem> list = new ArrayList<AdvertisItem>();
																							AdvertisItem advertisItem = new AdvertisItem();
																							advertisItem.setId(advertisObject.getString("id"));
																							advertisItem.setActivitySn(advertisObject
																									.getString("activity_sn"));
																							advertisItem.setStartTime(Long
																									.parseLong(advertisObject
																											.getString("start_time")));
																							advertisItem.setEndTime(Long
																									.parseLong(advertisObject
																											.getString("end_time")));
																							advertisItem.setDsiplayType(Integer
																									.parseInt(advertisObject
																											.getString("display_type")));
																							JSONObject imageInfoObject = advertisObject
																									.getJSONObject("image_infos");
																							advertisItem.setImgUrl(imageInfoObject
																									.getString("image"));
																							advertisItem.setLink(imageInfoObject
																									.getString("link"));
																							advertisItem.setImageId(imageInfoObject
																									.getString("img_id"));
																							// The link is stored in preferences before the image
																							// download starts, so it is kept even if the
																							// download does not finish.
																							SharedPreferenceUtils.putValue(mContext,
																									"operation_link", "operation_link",
																									advertisItem.getLink());
																							list.add(advertisItem);

																							// 下载广告
																							for (AdvertisItem item : list) {
																								// The file name joins the fields with a caret. For
																								// start 100, end 200, activity sn A1, id 5, display
																								// type 1 and image id 9, it becomes
																								// 100^200^A1^5^1^9.jpg. The catch takes Exception,
																								// so a NumberFormatException from the parse calls
																								// above is caught here as well.
																								ImageUtils
																										.downloadAsyncTask(
																												null,
																												item.getImgUrl(),
																												item.getStartTime()
																														+ "^"
																														+ item.getEndTime()
																														+ "^"
																														+ item.getActivitySn()
																														+ "^"
																														+ item.getId()
																														+ "^"
																														+ item.getDsiplayType()
																														+ "^"
																														+ item.getImageId()
																														+ ".jpg",
																												mContext,
																												advertisItem.getLink());
																							}
																						} catch (Exception e) {
																							e.printStackTrace();
																						}
																					}

																				}
																			};

	/**
	 * This is assigned by several request methods just before they send, and read by httpHandler,
	 * both deletion helpers and setLoseWeightState. It stays null until one of those methods runs,
	 * and a later assignment replaces the context used for replies still pending.
	 */
	static Context													mContext;
	/**
	 * Counts failed previous-day step downloads; see the failure branch for the retry limit.
	 */
	static int														countTodayStep			= 0;

	/**
	 * Counts retries of the device-list request after failures; it rises only when a retry is
	 * sent.
	 */
	static int														countDownloadDevices	= 0;

	public static void checkNewVersion(Context context, long user_id, JsonHttpResponseHandler jsonHandler) {
		// The reply goes only to the caller's handler; httpHandler has no branch for
		// check_new_version.
		RequestEntity request = new RequestEntity("check_new_version", "1.0");
		request.addParam("user_id", user_id);
		request.addParam("os", "2");
		HttpUtils.getJson(context, request, jsonHandler);
	}

	/**
	 * This reports the stored upgrade record for the given version code, if one exists. Its
	 * upgrade time is kept in milliseconds and sent in seconds. With no stored record, nothing is
	 * sent.
	 */
	protected static void sendNewVersionMsg(Context mContext, int currentVersionCode) {
		ElneriaApplication app = (ElneriaApplication) mContext.getApplicationContext();
		UpgradeVersionInfo entity = OperationDB.queryUpgradeVersionInfoByUserIdAndCurrentVersionCode(mContext,
				app.getUser_id(), currentVersionCode);
		if (entity != null) {
			RequestEntity request = new RequestEntity(HttpUtils.UPGRADE_STATISTIC, "5.2");
			request.addParam("user_id", entity.getUser_id());
			request.addParam("platform", entity.getPlatform());
			request.addParam("role_id", app.getMainRole().getRole_id());
			request.addParam("app_version", entity.getApp_version());
			request.addParam("version_code", "" + entity.getVersion_code());
			request.addParam("upgrade_time", entity.getUpgrade_time_server() / 1000);
			HttpUtils.getJson(mContext, request, httpHandler);
		}
	}

	// 解析当前
	public static void checkNewVersionMsg(Context context, long userid) {
		// This must be stored first: the reply branches for the upgrade list and the upgrade
		// report read the static context.
		mContext = context;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			int version_code = info.versionCode;
			int maxVersionOnTable = OperationDB.queryUpgradeVersionInfoByUserIdAndPlatform(context, userid, "android");

			// When the highest version stored for this user is below the installed code, the
			// server list is fetched first. For example, a stored maximum of 40 with 42 installed
			// calls getUpdateList with 40. Otherwise the report is sent directly.
			if (maxVersionOnTable < version_code) {
				getUpdateList(mContext, userid, maxVersionOnTable);
			} else {
				sendNewVersionMsg(mContext, version_code);
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	protected static void updateUpgradeMsg(Context mContext, ResponseEntity re) {
		try {
			// Only the first element of upgrade_statistic is used. An empty array makes
			// getJSONObject(0) throw, and the exception is caught below.
			JSONArray ja = re.getResp().getJSONArray("upgrade_statistic");
			UpgradeVersionInfo entity2 = OperationDB.queryUpgradeVersionInfoByUserIdAndVersionAndPlatform(mContext, re
					.getResp().getLong("user_id"), ja.getJSONObject(0).getInt("version_code"), "android");
			JSONObject jo = ja.getJSONObject(0);
			UpgradeVersionInfo entity = new UpgradeVersionInfo();
			// Server times are in seconds; the local record keeps milliseconds.
			entity.setUpgrade_time_server(jo.getLong("upgrade_time") * 1000);
			entity.setPlatform(jo.getString("platform"));
			entity.setApp_version(jo.getString("app_version"));
			entity.setVersion_code(jo.getInt("version_code"));
			entity.setUser_id(jo.getLong("user_id"));
			entity.setIs_update_to_server(true);
			// The record is inserted if no row matches this user, version code and android
			// platform, and updated otherwise. Either way it is marked as sent to the server.
			if (entity2 == null) {
				OperationDB.insertToUpgradeVersionInfo(mContext, entity);
			} else {
				OperationDB.updateUpgradeVersionInfo(mContext, entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 版本更新统计
	protected static void saveUpgradeMsg(Context context, ResponseEntity re) {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			int version_code = info.versionCode;
			// This becomes true only if some server record matches the installed version code.
			// When none does, the installed version is reported below.
			boolean hasCurrentVersionRecord = false;
			JSONArray ja = re.getResp().getJSONArray("upgrade_statistic");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				UpgradeVersionInfo entity = new UpgradeVersionInfo();
				entity.setUpgrade_time_server(jo.getLong("upgrade_time") * 1000);
				entity.setPlatform(jo.getString("platform"));
				entity.setApp_version(jo.getString("app_version"));
				entity.setVersion_code(jo.getInt("version_code"));
				entity.setUser_id(jo.getLong("user_id"));
				entity.setIs_update_to_server(true);
				UpgradeVersionInfo e = OperationDB.queryUpgradeVersionInfoByUserIdAndVersionAndPlatform(context,
						jo.getLong("user_id"), jo.getInt("version_code"), "android");
				if (e == null) {
					OperationDB.insertToUpgradeVersionInfo(context, entity);
				} else {
					OperationDB.updateUpgradeVersionInfo(context, entity);
				}
				if (jo.getInt("version_code") == version_code) {
					hasCurrentVersionRecord = true;
				}
			}
			// This covers an empty array too. A local record marked not sent, with the current
			// time, is inserted only for a positive user id, and then sendNewVersionMsg reports
			// it.
			if (!hasCurrentVersionRecord) {
				if (re.getResp().getLong("user_id") > 0) {
					OperationDB.insertToUpgradeVersionInfo(context, new UpgradeVersionInfo(
							re.getResp().getLong("user_id"), info.versionName, version_code, "android", false,
							System.currentTimeMillis()));
				}
				sendNewVersionMsg(context, version_code);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	// 删除服务器上已删除的本地体重数据
	protected static void asynDeleteDataWeight(Context mContext2, ResponseEntity re) {

		try {
			// Uses the static mContext, not the mContext2 parameter.
			JSONArray ja = re.getResp().getJSONArray("del_body_index_datas");
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				JSONObject jo = ja.getJSONObject(i);

				// The local id must be looked up before the row is deleted, because the timeline
				// entry is found by local id with type 0.
				long loacalId = OperationDB_BodyIndex.getBodyIndexLocalIdBySeverId(mContext, jo
						.getLong("del_body_index_id"));
				OperationDB_BodyIndex.deleteBodyIndeBy_ID(mContext, loacalId);
				OperationDB.deleteTimeLineIndexDataByLocalIdAndType(mContext, loacalId, 0);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 删除服务器上已删除的本地测量数据
	protected static void asynDeleteDataMeasure(Context mContext2, ResponseEntity re) {
		try {
			JSONArray ja = re.getResp().getJSONArray("del_role_body_measure_datas");
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				JSONObject jo = ja.getJSONObject(i);
				// The local id is read before the measure row is deleted by server id; once the
				// row is gone, the lookup for the timeline entry of type 2 could no longer find
				// it.
				long localId = OperationDB_BodyMeasure.getBodyMeasureLocalIdBySeverId(mContext, jo
						.getLong("del_role_body_measure_id"));
				OperationDB_BodyMeasure.deleteBodyMeasure_serverID(mContext, jo.getLong("del_role_body_measure_id"));
				OperationDB.deleteTimeLineIndexDataByLocalIdAndType(mContext, localId, 2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 上传计步数据到服务器
	public static void loadPedometerDataToServer(Context c, PedometerDataEntity en, long user_id,
			JsonHttpResponseHandler handler) {
		RequestEntity request = new RequestEntity("upload_pedometer_data", "3.0");
		request.addParam("user_id", user_id);
		request.addParam("local_id", en.getId());
		request.addParam("role_id", en.getRole_id());
		request.addParam("local_date", en.getLocal_date());
		request.addParam("total_step", en.getTotal_step());// 总步数
		request.addParam("total_calorie", en.getTotal_calorie());// 总卡路里
		request.addParam("data", en.getDataJsonArray().toString());
		request.addParam("total_mileage", en.getTotal_mileage());
		request.addParam("total_sport_time", en.getTotal_sport_time());// 总时间
		request.addParam("day_of_week", en.getDay_of_week());
		request.addParam("goal_step", en.getGoal_step());
		// This is 1 only when steps exceed a positive goal. For example, 10000 steps against a
		// goal of 8000 gives 1; steps equal to the goal give 0, and a goal of 0 always gives 0.
		final int standard = en.getTotal_step() > en.getGoal_step() && en.getGoal_step() > 0 ? 1 : 0;
		request.addParam("standard", standard);

		// A null handler falls back to httpHandler, whose upload_pedometer_data branch stores the
		// server date on the local row.
		HttpUtils.getJson(c, request, handler == null ? httpHandler : handler);

		// Every upload appends the user id and the send time to upload_pedometer_data.txt under
		// the elneria folder of the SD path, whatever the reply.
		StringBuilder uploadLog = new StringBuilder();
		uploadLog.append("user_id" + user_id + "\n").append(
				DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")).append(
				"\n\n\n");
		ElneriaFileUtils.saveMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria", "upload_pedometer_data.txt",
				uploadLog.toString());
		// This repeats the upload time in the log output with a different date pattern.
		ElneriaLog.i("upload_pedometer_data", "user_id==" + user_id + "--date=="
				+ DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy年MM月dd:mm:ss"));
	}

	/**
	 * 请求是否关闭了计步设置
	 * 
	 * @param mContext
	 * @param user_id
	 */
	public static void downloadUserStepSteting(Context mContext, long user_id, long role_id) {
		// The context is stored because the status reply branch reads the static context when
		// saving the closed-step flag and time.
		AsyncMessageUtils.mContext = mContext;
		RequestEntity request = new RequestEntity(HttpUtils.PGETUSERPEDOMETERSTATUS, "2.0");
		request.addParam("user_id", user_id);
		HttpUtils.getJson(mContext, request, httpHandler);
	}

	/**
	 * 设置是否关闭计步
	 * 
	 * @param mContext
	 * @param user_id
	 * @param state
	 */
	public static void UserStepSteting(Context mContext, long user_id, int state) {
		// The reply for this request is handled by the PSETUSERPEDOMETERSTATUS branch, which
		// stores the new state and dismisses the loading dialog.
		AsyncMessageUtils.mContext = mContext;
		RequestEntity request = new RequestEntity(HttpUtils.PSETUSERPEDOMETERSTATUS, "2.0");
		request.addParam("user_id", user_id);
		request.addParam("pedometer_status", state);
		HttpUtils.getJson(mContext, request, httpHandler);
	}

	public static void uploadBluetooth_connect_failed_time(long shake_to_connect_diff_time,
			long shake_to_failed_diff_time, long connect_to_failed_diff_time, long role_id, int state) {
		RequestEntity request = new RequestEntity(HttpUtils.precord_bluetooth_connect_failed_time_diff, "2.0");
		request.addParam("shake_to_connect_diff_time", shake_to_connect_diff_time);
		request.addParam("shake_to_failed_diff_time", shake_to_failed_diff_time);
		request.addParam("connect_to_failed_diff_time", connect_to_failed_diff_time);
		request.addParam("latin_mac", 0);
		// This method takes no context, so mContext must already hold one from an earlier call for
		// both the user lookup and the send.
		request.addParam("user_id", AppUtil.getApp(mContext).getUser_id());
		request.addParam("role_id", role_id);
		request.addParam("state", state);
		HttpUtils.getJson(mContext, request, httpHandler);
	}

	/**
	 * 上传用户的 has_device和role_id，服务器根据这两个值 update has_device,update has_latin_but_no_data_upload_time
	 * 
	 * @param dev
	 */
	public static void updateUserDevice(Context context, final UserEntity userEntity, final int dev, int showWeight,
			JsonHttpResponseHandler jsonHandler) {

		RequestEntity request = new RequestEntity("update_user_device", "2.0");
		request.addParam("user_id", userEntity.getUser_id());
		request.addParam("user_device", dev);
		request.addParam("role_id", userEntity.getRole_id());
		request.addParam("show_weight", showWeight);
		// 用户当时 有没有device 并且修改后 device > 0 则更新值
		ElneriaLog.d("dd", userEntity.getHas_device() + " :  " + dev);
		// This is the current epoch time in seconds only when the user had no device and dev is
		// positive. For example, has_device 0 and dev 2 send the current seconds, while has_device
		// 1 sends 0.
		long no_latin_turn_have_time = 0;
		if (userEntity.getHas_device() == 0 && dev > 0) {
			no_latin_turn_have_time = System.currentTimeMillis() / 1000;
		}

		request.addParam("no_latin_turn_have_time", no_latin_turn_have_time);
		HttpUtils.getJson(context, request, jsonHandler);

	}

	public static void uploadSupportAndroidModelInfo(Context context) {
		RequestEntity request = new RequestEntity("androidSupportModel", "1.0");
		request.addParam("model", Build.MODEL);
		request.addParam("level", Build.VERSION.SDK_INT);
		// The reply has no handler to go to, so nothing local depends on it.
		HttpUtils.getJson(context, request, null);
	}

	/**
	 * The log array is built from the stored user actions before the request is sent. The context
	 * is kept for the success branch, which saves the phone id and resets those actions.
	 */
	public static void uploadActive_log(Context context, long user_id) {
		RequestEntity request = new RequestEntity(HttpUtils.pactive_log, "1.0");
		request.addParam("log", uploadUserAction(context, user_id));
		HttpUtils.getJson(context, request, httpHandler);
		mContext = context;
	}

	/**
	 * Each stored action becomes one JSON object. Its open and close times go from milliseconds to
	 * seconds, and local_id is fixed at 0. An empty list gives an empty array.
	 */
	public static JSONArray uploadUserAction(Context context, long user_id) {
		JSONArray log = new JSONArray();
		List<UserAction> list = OperationDB_User.SelectUserAction(context, user_id);
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				UserAction action = list.get(i);
				JSONObject array = new JSONObject();
				try {
					array.put("phone_id", SharedPreferenceUtils.getPhone_id(context));
					array.put("user_id", user_id);
					array.put("local_id", 0);
					array.put("start_time", action.getOpenTime() / 1000);
					array.put("app_version", PhoneUitl.getApkVersion(context));
					array.put("phone_type", PhoneUitl.phoneType());
					array.put("phone_system", PhoneUitl.phoneSystem());
					array.put("app_channel", PhoneUitl.appChannel(context));
					array.put("end_time", action.getClosedTime() / 1000);
					log.put(array);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			return log;
		}
		return log;
	}

	/**
	 * mContext is not assigned here, so the get_user_device_list branches use whatever context was
	 * stored last.
	 */
	public static void downloadDevice_list(Context context, long user_id) {
		RequestEntity request = new RequestEntity("get_user_device_list", "1.0");
		request.addParam("user_id", user_id);
		HttpUtils.getJson(context, request, httpHandler);
	}

	public static void uploadRole(Context context, RoleEntity cacheRole, JsonHttpResponseHandler jsonHandler) {

		RequestEntity request = new RequestEntity("upload_role", "2.0");
		request.addParam("user_id", cacheRole.getUser_id());
		request.addParam("role_name", cacheRole.getName());
		request.addParam("sex", cacheRole.getSex());
		// Height is divided by 100 as a float, so 170 is sent as 1.7. Birthday is converted from
		// yyyyMMdd to yyyy-MM-dd.
		request.addParam("height", cacheRole.getHeight() / 100f);
		request.addParam("birthday", DateUtils.changeOldTimeStringToNewTimeString(cacheRole.getBirthday(), "yyyyMMdd",
				"yyyy-MM-dd"));
		request.addParam("is_athlete", cacheRole.isIs_athlete() ? 1 : 0);
		String head = "";
		// Both branches send the stored URL. Calling equals on it throws NullPointerException if
		// the role has no URL set.
		if (cacheRole.getHead_portrait_url().equals(head)) {
			request.addParam("head_portrait_url", head);
		} else {
			request.addParam("head_portrait_url", cacheRole.getHead_portrait_url());
		}
		// A new role is uploaded with both goals at 0.
		request.addParam("goal_fat", 0);
		request.addParam("goal_weight", 0);
		// A null handler falls back to httpHandler.
		if (jsonHandler != null) {
			HttpUtils.getJson(context, request, jsonHandler);
		} else {
			HttpUtils.getJson(context, request, httpHandler);
		}
	}

	public static void downloadTodayStep(Context mContext, long user_id, long role_id) {
		RequestEntity request = new RequestEntity("download_pedometer_data", "2.0");
		request.addParam("user_id", user_id);
		request.addParam("role_id", role_id);
		// The date is now minus 24 hours, formatted as yyyyMMdd, so the previous day's total is
		// requested. count 1 and order 1 limit the reply to one record, and the success branch
		// reads only the first element.
		request.addParam("local_date", DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis() - 24 * 60 * 60
				* 1000, "yyyyMMdd"));
		request.addParam("count", 1);
		request.addParam("order", 1);
		HttpUtils.getJson(mContext, request, httpHandler);
	}

	// 更新角色属性
	public static void updateRoleMessage(Context c, RoleEntity role, JsonHttpResponseHandler handler) {
		RequestEntity request = new RequestEntity("update_role", "3.0");
		request.addParam("user_id", role.getUser_id());
		request.addParam("remote_user_id", role.getRemote_user_id());
		request.addParam("role_id", role.getRole_id());
		request.addParam("role_name", role.getName());
		request.addParam("remote_name", role.getRemark_name());
		request.addParam("height", role.getHeight() / 100f);
		request.addParam("birthday", DateUtils.changeOldTimeStringToNewTimeString(role.getBirthday(), "yyyyMMdd",
				"yyyy-MM-dd"));
		request.addParam("is_athlete", role.isIs_athleteInt());
		request.addParam("head_portrait_url", role.getHead_portrait_url());
		request.addParam("goal_weight", role.getGoal_weight());
		request.addParam("goal_fat", role.getGoal_fat());
		request.addParam("first_weight", role.getFirst_weight());
		request.addParam("first_fat", role.getFirst_fat());
		// The change time is kept in milliseconds and sent in seconds, like every time field in
		// these role requests.
		request.addParam("change_goal_weight_time", role.getChange_goal_weight_time() / 1000);
		request.addParam("weight_change_target", role.getWeight_change_target());
		// The handler is passed as given. Unlike the upload methods, there is no fallback to
		// httpHandler when it is null.
		HttpUtils.getJson(c, request, handler);
	}

	/**
	 * 仅更新目标体重
	 * 
	 * @param c
	 * @param role
	 * @param handler
	 */
	public static void updateRoleGoalWeight(Context c, RoleEntity role, JsonHttpResponseHandler handler) {
		// Sends only the goal and first-value fields, without name, height, birthday or portrait.
		RequestEntity request = new RequestEntity("update_goal_weight", "3.0");
		request.addParam("user_id", role.getUser_id());
		request.addParam("role_id", role.getRole_id());
		request.addParam("remote_user_id", role.getRemote_user_id());
		request.addParam("goal_weight", role.getGoal_weight());
		request.addParam("goal_fat", role.getGoal_fat());
		request.addParam("weight_change_target", role.getWeight_change_target());
		request.addParam("change_goal_weight_time", role.getChange_goal_weight_time() / 1000);
		request.addParam("first_weight", role.getFirst_weight());
		request.addParam("first_fat", role.getFirst_fat());

		HttpUtils.getJson(c, request, handler);
	}

	/**
	 * 更新目标步数
	 * 
	 * @param c
	 * @param role
	 * @param handler
	 */
	public static void updateRoleGoalStep(Context c, RoleEntity role, RoleSportInfosEntity roleSportInfos,
			JsonHttpResponseHandler handler) {
		RequestEntity request = new RequestEntity("update_goal_step", "3.0");
		request.addParam("user_id", role.getUser_id());
		request.addParam("role_id", role.getRole_id());
		request.addParam("remote_user_id", role.getRemote_user_id());
		request.addParam("step_state_job", roleSportInfos.getState1());
		request.addParam("step_state_life", roleSportInfos.getState2());
		request.addParam("goal_step", roleSportInfos.getGoalStep());
		request.addParam("advice_step", roleSportInfos.getAdviseStep());

		// Both the job and life change times come from the same getStateChangeTime value.
		request.addParam("step_state_job_change_time", roleSportInfos.getStateChangeTime() / 1000);
		request.addParam("step_state_life_change_time", roleSportInfos.getStateChangeTime() / 1000);
		request.addParam("goal_step_change_time", roleSportInfos.getGoalStepChangeTime() / 1000);
		request.addParam("advice_step_change_time", roleSportInfos.getAdviseStepChangeTime() / 1000);

		request.addParam("local_time", roleSportInfos.getLocal_time() / 1000);

		HttpUtils.getJson(c, request, handler);
	}

	/**
	 * This wraps the single record in a list and uses the list upload, so its reply follows the
	 * same upload_body_index path.
	 */
	public static void uploadBodyIndexData(Context c, BodyIndexEntity bodyIndex, long user_id, long remote_user_id,
			JsonHttpResponseHandler handler) {
		ArrayList<BodyIndexEntity> lists = new ArrayList<BodyIndexEntity>();
		lists.add(bodyIndex);
		uploadBodyIndexData(c, lists, user_id, remote_user_id, handler);
	}

	/**
	 * This behaves exactly like uploadBodyIndexData with one record.
	 */
	public static void uploadBodyIndexData2(Context c, BodyIndexEntity bodyIndex, long user_id, long remote_user_id,
			JsonHttpResponseHandler handler) {
		ArrayList<BodyIndexEntity> lists = new ArrayList<BodyIndexEntity>();
		lists.add(bodyIndex);
		uploadBodyIndexData(c, lists, user_id, remote_user_id, handler);
	}

	public static void upLoadNewInvitationData(Context context) {
		// Nothing is sent while the user id is 0, and the static context is left unchanged.
		if (AppUtil.getApp(context).getUser_id() != 0) {
			mContext = context;
			RequestEntity request = new RequestEntity("download_invitation_infos", "5.2");
			request.addParam("user_id", AppUtil.getApp(mContext).getUser_id());
			// The largest invitation time stored locally for this user is sent with the request.
			request.addParam("server_time",
					OperationDB_Friend.selectMaxTimeFrominvitation(context, AppUtil.getApp(mContext).getUser_id()));
			HttpUtils.getJson(context, request, httpHandler);
		}

	}

	public static void uploadBodyIndexDataClaim(Context context, long user_id, JSONArray js) {
		RequestEntity request = new RequestEntity("weight_info_match", "3.0");
		request.addParam("user_id", user_id);
		request.addParam("claim_data", js);
		HttpUtils.getJson(context, request, httpHandler);
	}

	public static void uploadUserMotionData(Context context,long user_id,long role_id,MotionDataEntity dataEntity,MotionResultEntity resultEntity){
		// A null version string is passed, as for the other motion and step-record requests.
		RequestEntity requestEntity = new RequestEntity("upload_user_motion_data",null);
		requestEntity.addParam("user_id",user_id);
		requestEntity.addParam("role_id",role_id);
		JSONObject data = new JSONObject();
		try {
			// The request and result parts are nested in one object and sent as its string form.
			// The download branch parses them back in the same shape.
			data.put("request",dataEntity.objToJson());
			data.put("result",resultEntity.objToJson());
			requestEntity.addParam("data",data.toString());

			HttpUtils.getJson(context,requestEntity,httpHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public static void downloadUserMotionData(Context context,long user_id){
		// The success branch stores the downloaded motion data to a file for the role id in the
		// reply.
		RequestEntity request = new RequestEntity("download_user_motion_data",null);
		request.addParam("user_id",user_id);

		HttpUtils.getJson(context,request,httpHandler);
	}

	public static void uploadBodyIndexData(Context c, ArrayList<BodyIndexEntity> lists, long user_id,
			long remote_user_id, JsonHttpResponseHandler handler) {
		RequestEntity request = new RequestEntity("upload_body_index", "2.0");
		JSONArray ja = new JSONArray();
		for (int i = 0; i < lists.size(); i++) {
			BodyIndexEntity b = lists.get(i);
			// Each record is serialized with the remote user id. An empty list still sends an
			// empty array.
			ja.put(b.toJsonObject(remote_user_id));
		}
		request.addParam("body_indexs", ja);
		request.addParam("user_id", user_id);
		// A null handler falls back to httpHandler, which writes the returned server ids back to
		// the local rows.
		if (handler != null) {
			HttpUtils.getJson(c, request, handler);
		} else {
			HttpUtils.getJson(c, request, httpHandler);
		}

	}

	/**
	 * Uploads unsent sport and body-index rows and returns 10 per pending row as a delay value.
	 * For example, 3 sport rows and 2 body-index rows return 50. A null context or a non-positive
	 * user id sends nothing and returns 0.
	 */
	public static long uploadBodyIndexDataAndSportData(Context mContext, long user_id, long role_id, long remot_user_id) {
		long delay = 0;
		if (mContext != null && user_id > 0) {

			if (role_id > 0) {
				// Sport rows are queried only for a positive role id; body-index rows are selected
				// by user id alone.
				ArrayList<SportDataEntity> listSport = OperationDB_Sport.queryFatBurnListNotUpLoadToServer(mContext,
						role_id);
				if (listSport.size() > 0) {
					loadSportDataToServer(mContext, listSport, user_id, null);
				}
				delay = listSport.size() * 10;
			}
			ArrayList<BodyIndexEntity> listBodayIndex = OperationDB_BodyIndex.selectBodyIndexByNoServerid(mContext,
					user_id);
			ElneriaLog.i("qianmo2", "----------------------select Bodyindext count ==" + listBodayIndex.size());
			if (listBodayIndex.size() > 0) {
				uploadBodyIndexData(mContext, listBodayIndex, user_id, remot_user_id, null);
				delay += listBodayIndex.size() * 10;
			}

		}
		return delay;
	}

	// 上传运动数据到服务器
	public static void loadSportDataToServer(Context c, ArrayList<SportDataEntity> sportDatas, long user_id,
			JsonHttpResponseHandler handler) {
		RequestEntity request = new RequestEntity("upload_sport_data", "3.0");
		request.addParam("user_id", user_id);
		JSONArray ja = new JSONArray();
		for (int i = 0; i < sportDatas.size(); i++) {
			// Each entry is the string from toJsonString, so the array holds JSON strings rather
			// than nested objects.
			ja.put(sportDatas.get(i).toJsonString());
		}
		request.addParam("sport_datas", ja);
		HttpUtils.getJson(c, request, handler == null ? httpHandler : handler);
	}

	// 体重朝目标方向变化时更新初始体重
	public static void updateFirstWeight(Context c, RoleEntity currentRole, BodyIndexEntity currentBody) {
		boolean flag = false;
		// With a positive target, the first weight is replaced when it is unset (0 or less) or
		// when the current weight is lower. Otherwise it is replaced when the current weight is
		// higher. For example, target 1, first 70 and current 68 give 68; target 0, first 70 and
		// current 72 give 72.
		if (currentRole.getWeight_change_target() > 0) {
			if (currentRole.getFirst_weight() <= 0) {
				flag = true;
			} else if (currentBody.getWeight() < currentRole.getFirst_weight()) {
				flag = true;
			}
		} else if (currentBody.getWeight() > currentRole.getFirst_weight()) {
			flag = true;
		}
		if (flag) {
			currentRole.setFirst_weight(currentBody.getWeight());
			OperationDB_Role.updateRoleDB(c, currentRole);
			// The role is saved locally before it is sent. updateRoleMessage passes the null
			// handler to getJson as is.
			updateRoleMessage(c, currentRole, null);
		}
	}

	public static void forgotPwdGetPwd(Context c, String phone, String code, JsonHttpResponseHandler handler) {
		RequestEntity request = new RequestEntity("add_phone_num", "5.1");
		request.addParam("phone", phone);
		request.addParam("code", code);
		HttpUtils.getJson(c, request, handler);
	}

	public static void forgotPwd(Context c, String phone, String code, JsonHttpResponseHandler handler) {
		// Step 2 sends the phone or email together with the code; the password fields stay empty.
		forgotPwd(c, 2, phone, code, "", "", handler);
	}

	public static void forgotPwd(Context c, String phone, JsonHttpResponseHandler handler) {
		// Step 1 sends only the phone or email.
		forgotPwd(c, 1, phone, "", "", "", handler);
	}

	// phone 为纯数字时按手机号提交，否则按邮箱提交
	public static void forgotPwd(Context c, int step, String phone, String code, String newpassword, String confirmPwd,
			JsonHttpResponseHandler handler) {
		RequestEntity request = new RequestEntity("forget_password", "5.1");
		request.addParam("step", step);
		// For example, "12345" is sent as phone with an empty email, and "a@b" as email with an
		// empty phone.
		if (ModUtils.isNumeric(phone)) {
			request.addParam("phone", phone);
			request.addParam("email", "");
		} else {
			request.addParam("phone", "");
			request.addParam("email", phone);
		}
		request.addParam("code", code);
		request.addParam("new_password", newpassword);
		request.addParam("confirm_password", confirmPwd);
		HttpUtils.getJson(c, request, handler);
	}

	public static void upgrade_independent_account(Context c, long userId, long role_id, String phone, String code,
			String step, String pwd, String remoteName, JsonHttpResponseHandler handler) {
		RequestEntity request = new RequestEntity("upgrade_independent_account", "5.1");
		request.addParam("user_id", userId);
		request.addParam("role_id", role_id);
		request.addParam("phone", phone);
		request.addParam("code", code);
		request.addParam("step", step);
		request.addParam("password", pwd);
		request.addParam("remote_name", remoteName);
		request.addParam("app_version", PhoneUitl.getApkVersion(c));
		request.addParam("phone_type", PhoneUitl.phoneType());
		request.addParam("phone_system", PhoneUitl.phoneSystem());
		request.addParam("app_channel", PhoneUitl.appChannel(c));
		HttpUtils.getJson(c, request, handler);
	}

	public static void loadRoleAndRoleInfosFromServer(Context context, long user_id, JsonHttpResponseHandler jsonHandler) {
		// The static context is stored for the download_role success branch, which reads the user
		// id from preferences.
		mContext = context;
		RequestEntity request = new RequestEntity("download_role", "3.0");
		request.addParam("user_id", user_id);
		if (jsonHandler != null) {
			HttpUtils.getJson(context, request, jsonHandler);
		} else {
			HttpUtils.getJson(context, request, httpHandler);
		}
	}

	public static void loadUserMessage(Context context, long user_id, JsonHttpResponseHandler jsonHandler) {
		// Nothing is sent for a user id of 0 or less. The reply goes only to the caller's handler.
		if (user_id > 0) {
			mContext = context;
			RequestEntity request = new RequestEntity("get_user_info", "3.0");
			request.addParam("user_id", user_id);
			HttpUtils.getJson(context, request, jsonHandler);
		}

	}

	public static void dowloadDataClaim(Context context, long user_id) {
		RequestEntity request = new RequestEntity("download_user_match_info", "3.0");
		request.addParam("user_id", user_id);
		// The last stored claim id, or 0 when none exists, is sent with the request.
		if (OperationDB.queryWeightClaimIdLast(context) != null) {
			request.addParam("claim_id", OperationDB.queryWeightClaimIdLast(context).getClaim_id());
		} else {
			request.addParam("claim_id", 0);
		}
		HttpUtils.getJson(context, request, httpHandler);
		// This is set after sending. The match-info reply branch reads the static context in its
		// background task and its broadcast.
		mContext = context;
	}

	/**
	 * 删除一个角色
	 * 
	 * @param context
	 * @param user_id
	 * @param role_id
	 * @param responseHandler
	 */
	public static void deleteRoleById(Context context, long user_id, long role_id,
			JsonHttpResponseHandler responseHandler) {
		RequestEntity request = new RequestEntity("delete_role", "3.0");
		request.addParam("user_id", user_id);
		request.addParam("role_id", role_id);
		// A null handler falls back to httpHandler, whose delete_role branch removes the local
		// role.
		HttpUtils.getJson(context, request, responseHandler == null ? httpHandler : responseHandler);

	}

	/**
	 * 删除一个拥有独立账号的角色
	 * 
	 * @param context
	 * @param user_id
	 * @param independent_user_id
	 * @param independent_role_id
	 * @param responseHandler
	 */
	public static void deleteRoleByIdHasElneriaAccount(Context context, long user_id, long independent_user_id,
			long independent_role_id, JsonHttpResponseHandler responseHandler) {
		RequestEntity request = new RequestEntity("delete_has_an_independent_account_user", "3.0");
		request.addParam("user_id", user_id);
		request.addParam("independent_account_role", independent_role_id);
		request.addParam("independent_account", independent_user_id);
		// The success branch removes the local role whose id comes back in the reply.
		HttpUtils.getJson(context, request, responseHandler == null ? httpHandler : responseHandler);

	}

	/**
	 * 下载步数更新记录
	 * 
	 * @param context
	 * @param user_id
	 */
	public static void downloadStepUpdateRecord(Context context, long user_id) {
		RequestEntity request = new RequestEntity("download_step_update_record", null);
		request.addParam("user_id", user_id);
		// The last role sport record's local time is sent in seconds, or 0 when there is none.
		long role_id = OperationDB_User.selectUserByUserIdDB(context, user_id).getRole_id();
		RoleSportInfosEntity lastRoleSport = OperationDB_Role.queryLastRoleSportInfosEntity(context, role_id);
		long lastLocalTime = lastRoleSport == null ? 0 : lastRoleSport.getLocal_time();
		request.addParam("local_time", lastLocalTime / 1000);
		ElneriaLog.d("a", "lastLocalTime/1000 = " + lastLocalTime / 1000);
		HttpUtils.getJson(context, request, httpHandler);
	}

	/**
	 * 保存减重开始时间和是否点击过减重
	 * 
	 * @param re
	 */
	static void setLoseWeightState(ResponseEntity re) {
		try {
			// This relies on the static mContext set by uploadLoseWeightData, and on a main role
			// being present.
			ElneriaApplication app = (ElneriaApplication) mContext.getApplicationContext();
			long ct = (int) re.getResp().get("create_time");
			long dt = (int) re.getResp().get("delete_time");
			// A positive create time is stored as the lose-weight start time for the main role. A
			// positive delete time marks the lose-weight tip as clicked. Zero values leave the
			// preferences unchanged.
			if (ct > 0) {
				SharedPreferenceUtils.putValue(mContext, "main_fragment",
						"TIME_START_LOSEWEIGHT" + app.getMainRole().getRole_id(), ct);
			}
			if (dt > 0) {
				SharedPreferenceUtils.putValue(mContext, "main_fragment",
						"is_loseweight_clicked" + app.getMainRole().getRole_id(), true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 减重
	 * 
	 * @param context
	 * @param user
	 * @param role
	 */
	public static void uploadLoseWeightData(Context context, long user, long role) {
		ElneriaApplication app = (ElneriaApplication) context.getApplicationContext();
		// Only users with a device are considered. The request goes out only when no start time is
		// stored and the role has no pedometer data above 0 steps.
		if (app.getCurrentUserHasDevice() > 0) {
			long a = (Long) SharedPreferenceUtils.getValue(context, "main_fragment",
					"TIME_START_LOSEWEIGHT" + app.getMainRole().getRole_id(), Long.class);
			if (a > 0) {

			}else if(OperationDB_Sport.queryMaxStepInAllPedometerData(context, role) > 0){

			} else {
				// The context is stored for setLoseWeightState, which handles this reply.
				mContext = context;
				RequestEntity request = new RequestEntity(HttpUtils.GET_TIP_TIME, "5.2");
				request.addParam("user_id", user);
				request.addParam("role_id", role);
				request.addParam("tip_type", "lose_weight");
				HttpUtils.getJson(context, request, httpHandler);
			}

		}
	}

	/**
	 * 版本升级
	 */
	public static void getUpdateList(Context context, long userid, int version_code) {
		RequestEntity request = new RequestEntity(HttpUtils.GET_UPGRADE_STATISTIC, "5.2");
		request.addParam("user_id", userid);
		request.addParam("platform", "android");
		// This is the highest stored version code; the reply is handled by saveUpgradeMsg.
		request.addParam("version_code", version_code);
		HttpUtils.getJson(context, request, httpHandler);

	}

	public static void uploadButtonClickCount(Context context, long userid) {
		ElneriaApplication app = AppUtil.getApp(context);
		Map<String, Map<Long, Map<String, Statistics>>> hashMap = app.getMap();
		// An empty map sends nothing. The map is not cleared here after sending.
		if (hashMap.isEmpty()) {
			return;
		}
		RequestEntity request = new RequestEntity(HttpUtils.RECORD_BUTTON_CLICK_COUNT, "5.2");
		request.addParam("user_id", userid);
		request.addParam("platform", "Android");
		request.addParam("app_version", PhoneUitl.getApkVersion(context));
		JSONArray dataList = new JSONArray();
		try {
			// Each date becomes one object, and each role under it lists its click types with
			// counts and parent types. For example, one date with one role that has two types
			// produces one date object holding one role with two entries.
			for (String date : hashMap.keySet()) {
				JSONObject object = new JSONObject();
				object.put("date", date);
				Map<Long, Map<String, Statistics>> roleMap = hashMap.get(date);
				JSONArray array = new JSONArray();
				for (Long role_id : roleMap.keySet()) {
					JSONObject role = new JSONObject();
					JSONArray methodArray = new JSONArray();
					role.put("role_id", role_id);
					Map<String, Statistics> methodMap = roleMap.get(role_id);
					for (String type : methodMap.keySet()) {
						JSONObject method = new JSONObject();
						Statistics statistics = methodMap.get(type);
						method.put("type", type);
						method.put("counts", statistics.count);
						method.put("parent_type", statistics.parent_type);
						methodArray.put(method);
					}
					role.put("role", methodArray);
					array.put(role);
				}
				object.put("method", array);
				dataList.put(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.addParam("method_count_datas", dataList);
		HttpUtils.getJson(context, request, httpHandler);
	}

	public static void uploadSharePaltformCount(Context context, long userid, StatisticSharePlatform model) {
		// One share record is sent per call, wrapped in a single-element array.
		RequestEntity request = new RequestEntity(HttpUtils.RECORD_SHARE_CLICK_COUNT, "5.2");
		request.addParam("user_id", userid);
		request.addParam("platform", "Android");
		request.addParam("app_version", PhoneUitl.getApkVersion(context));
		JSONArray dataList = new JSONArray();
		try {
			JSONObject object = new JSONObject();
			object.put("date", model.date);
			object.put("role_id", model.roleId);
			object.put("counts", model.count);
			object.put("share_type", model.shareType);
			object.put("share_parent_type", model.shareParentType);
			object.put("share_platform", model.sharePlatform);
			object.put("share_success", model.shareSuccess);
			dataList.put(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		request.addParam("share_count_datas", dataList);
		HttpUtils.getJson(context, request, httpHandler);
	}


	public static void uploadTrendClickCount(Context context, long userid) {
		ElneriaApplication app = AppUtil.getApp(context);
		// This uses the same request method as the button counts. Role ids are strings here, every
		// parent_type is fixed to trend, and no platform or app version is sent.
		Map<String, Map<String, Map<String, Integer>>> hashMap = app.getTrendMap();
		if (hashMap.isEmpty()) {
			return;
		}
		RequestEntity request = new RequestEntity(HttpUtils.RECORD_BUTTON_CLICK_COUNT, "5.2");
		request.addParam("user_id", userid);
		JSONArray dataAll = new JSONArray();
		try {
			for (String date : hashMap.keySet()) {
				JSONObject objectTime = new JSONObject();
				objectTime.put("date", date);
				Map<String, Map<String, Integer>> roleMap = hashMap.get(date);
				JSONArray dataListOut = new JSONArray();
				for (String role_id : roleMap.keySet()) {
					JSONArray methodArray = new JSONArray();
					JSONObject objectOut = new JSONObject();
					objectOut.put("role_id", role_id);
					Map<String, Integer> methodMap = roleMap.get(role_id);
					for (String type : methodMap.keySet()) {
						JSONObject objectIn = new JSONObject();
						int count = methodMap.get(type);
						objectIn.put("type", type);
						objectIn.put("counts", count);
						objectIn.put("parent_type", "trend");
						methodArray.put(objectIn);
					}
					objectOut.put("role", methodArray);
					dataListOut.put(objectOut);
				}
				objectTime.put("method", dataListOut);
				dataAll.put(objectTime);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.addParam("method_count_datas", dataAll);
		HttpUtils.getJson(context, request, httpHandler);
	}

	/**
	 * The parameter shadows the static handler, so the reply goes only to the caller's handler.
	 */
	public static void getCorrectMacModel(Context context, long user_id,String mac, JsonHttpResponseHandler httpHandler) {
		RequestEntity request = new RequestEntity(HttpUtils.GET_CORRECT_MAC_MODEL, "5.2");
		request.addParam("user_id",user_id);
		request.addParam("mac",mac);
		HttpUtils.getJson(context, request, httpHandler);
	}
	
	
	/**
	 * size must hold width at index 0 and height at index 1. The success branch downloads the
	 * advertising image.
	 */
	public static void getAdvertiseData(Context context,int size[]) {
		mContext=context;
		RequestEntity request = new RequestEntity(HttpUtils.GET_APP_ADVERTISE, "5.2");
		request.addParam("resolution_w",size[0]);
		request.addParam("resolution_h",size[1]);
		request.addParam("user_id",AppUtil.getApp(context).getUser_id());
		request.addParam("os","android");
		request.addParam("version",Build.VERSION.SDK_INT);
		HttpUtils.getJson(context, request, httpHandler);
	}
	
	public static void uploadEventCount(Context context, long userid,StatisticsEvent model) {
		// One event record is sent per call, wrapped in a single-element array.
		RequestEntity request = new RequestEntity(HttpUtils.RECORD_APP_ACTIVITY_USER_CLICK_COUNTS, "5.2");
		request.addParam("user_id", userid);
		request.addParam("platform", "Android");
		request.addParam("app_version", PhoneUitl.getApkVersion(context));
		JSONArray dataList = new JSONArray();
		try {
			JSONObject object = new JSONObject();
			object.put("date", model.date);
			object.put("role_id", model.roleId);
			object.put("counts", model.counts);
			object.put("activity_type", model.activityType);
			object.put("activity_parent_type", model.activityParentType);
			dataList.put(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.addParam("activity_user_count_datas", dataList);
		HttpUtils.getJson(context, request, httpHandler);
	}

	// 获取已删除的体重和测量数据
	public static void getDeleteId(Context context, long user_id) {
		mContext = context;
		// The stored sync time is sent as del_time only when it is positive. Otherwise the server
		// is asked without a time filter.
		int time = (Integer) SharedPreferenceUtils.getValue(context, "user-Info", "keySynicDeleteId", Integer.class);
		RequestEntity request = new RequestEntity(HttpUtils.GET_DELETE_BODYINDEX, "5.2");
		request.addParam("user_id", user_id);
		request.addParam("order", 1);
		if (time > 0) {
			request.addParam("del_time", time);
		}
		// Two requests are sent, one for deleted body-index records and one for deleted
		// measurements. Each reply goes to its own deletion helper.
		HttpUtils.getJson(context, request, httpHandler);
		RequestEntity request1 = new RequestEntity(HttpUtils.GET_DELETE_MEASURE, "5.2");
		request1.addParam("user_id", user_id);
		if (time > 0) {
			request1.addParam("del_time", time);
		}
		request1.addParam("order", 1);
		HttpUtils.getJson(context, request1, httpHandler);
	}

	public static void bindNewDevice(Context context, long user_id, int device, String mac,
			JsonHttpResponseHandler httpHandler) {
		// The reply goes only to the caller's handler, but the static context is still replaced.
		mContext = context;
		RequestEntity request = new RequestEntity(HttpUtils.BIND_NEW_DEVICE, "5.2");
		request.addParam("user_id", user_id);
		request.addParam("latin_model", device);
		request.addParam("latin_mac", mac);
		HttpUtils.getJson(context, request, httpHandler);
	}

	public static void updateWifiLatinRouterMacPaired(Context context, long user_id, String deviceMac) {
		mContext = context;
		RequestEntity request = new RequestEntity(HttpUtils.UPDATE_WIFI_LATIN_ROUTER_MAC_PAIRED, "5.2");
		request.addParam("user_id", user_id);
		request.addParam("latin_mac", deviceMac);
		// The static context is stored, but httpHandler has no branch for this method, so the
		// reply is not applied locally.
		HttpUtils.getJson(context, request, httpHandler);
	}
	
}
