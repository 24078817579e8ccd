/*
 * Downloads a role's pedometer records from the server in pages of up to 1000 and stores them
 * through OperationDB_Sport. startDownload picks the role, asyncRolePedometerDatas builds a
 * RoleMessage cursor for it in rolesMessageMap, and asyncPedometerData sends one request from that
 * cursor. A single response handler is reused for every page: a full page moves the cursor and
 * asks again, while a short or empty page ends the current pass. An order 1 pass can hand over to
 * an order 2 pass, and finishing order 2 sets a per-role flag in shared preferences and refreshes
 * the UI.
 */
package com.elneria.v2.internet;

import com.elneria.commonlibrary.internet.core.ResponseEntity;
import android.app.Service;
import android.content.Intent;

import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.db.OperationDB_Sport;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.login.UserEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PedometerDataDownloader {
	/**
	 * Preference file name whose keys are role ids as strings; a true value records that the order
	 * 2 pass has finished for that role, which makes later runs skip it.
	 */
	public static final String SYNC_FLAG_INFOS = "sync_flag_pedometer_data_infos";
	private final Service context;
	private final long mMainRoleId;
	private final long mUserId;
	/**
	 * Paging state per role id, stored before the first request and looked up again by the role_id
	 * read from each response, so the server's echoed role_id must match a stored key.
	 */
	private final HashMap<Long , AsyncDataService.RoleMessage> rolesMessageMap = new HashMap<Long, AsyncDataService.RoleMessage>();
	
	/**
	 * The second argument is kept as the user id and is used only when mainRole_id is not
	 * positive, to find that user's role.
	 */
	public PedometerDataDownloader(Service context , long role_id ,long mainRole_id){
		this.mUserId = role_id;
		this.mMainRoleId = mainRole_id;
		this.context = context;
	}
	
	/**
	 * Uses mainRole_id when it is positive, otherwise the role linked to the stored user; if no
	 * role row is found, nothing is downloaded.
	 */
	public void startDownload(){
		RoleEntity mainRole = null;
		if(mMainRoleId > 0){
			mainRole = OperationDB_Role.selectRoleDB(context, mMainRoleId);
		}else{
			UserEntity user = OperationDB_User.selectUserByUserIdDB(context, mUserId);
			mainRole = OperationDB_Role.selectRoleDB(context, user.getRole_id());
		}
		if(mainRole != null){
			asyncRolePedometerDatas(mainRole);
		}
		
	}
	/*
	 * 下载计步数据
	 */
	private void asyncPedometerData(long role_id ,long user_id, final JsonHttpResponseHandler httpHandler) {
		// Reads the cursor from rolesMessageMap, so asyncRolePedometerDatas must store the entry
		// for role_id before the first call.
		final AsyncDataService.RoleMessage r = rolesMessageMap.get(role_id);
		RequestEntity request = new RequestEntity("download_pedometer_data", "2.0");
		request.addParam("user_id", user_id);
		request.addParam("role_id", r.role_id);
		long server_id = r.server_id;
		// The date cursor held in server_id is sent under the local_date key.
		request.addParam("local_date", r.server_id);
		// The page size 1000 is also the threshold the success handler compares against to decide
		// whether more data may follow.
		request.addParam("count", 1000);
		request.addParam("order", r.order);
		HttpUtils.getJson(context, request, httpHandler);
	}
	/**
	 * 同步角色的计步数据
	 * @param roleEntity
	 */
	private void asyncRolePedometerDatas(RoleEntity roleEntity) {
		final long local_date = OperationDB_Sport.getLastPedometerDataTimeByLocalDate(context, roleEntity.getRole_id());
		final AsyncDataService.RoleMessage r = new AsyncDataService.RoleMessage();
		// With no stored data the download starts straight at order 2, from the date one day after
		// now written as a yyyyMMdd number.
		if(local_date <= 0){
			r.role_id = roleEntity.getRole_id();
			// 86400000L = 一天的毫秒数
			final long t = Long.parseLong(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis() + 86400000L, "yyyyMMdd"));
			r.server_id_desc = t;
			r.server_id = t;
			r.order = 2;
		}else{
			r.role_id = roleEntity.getRole_id();
			r.order = 1;
			
			// Steps the last stored date back one day: the yyyyMMdd number is parsed to a
			// timestamp, 86400000 ms are subtracted and the result is formatted back, so order 1
			// starts one day before the latest stored date.
			r.server_id_asc =r.server_id =  Long.parseLong(DateUtils.changeTimeStampToFormatTime( DateUtils.changeStringToTimestamp(local_date+"", "yyyyMMdd") - 86400000L, "yyyyMMdd"));
			
			final Object obj = SharedPreferenceUtils.getValue(context, SYNC_FLAG_INFOS, String.valueOf(roleEntity.getRole_id()), Boolean.class);
			
			// A missing preference counts as false; when it is true, server_id_desc is 0 and the
			// order 2 pass is skipped, otherwise order 2 starts from the earliest stored date for
			// the role.
			final boolean flag = null != obj ? (Boolean) obj : false;
			if(flag){
				r.server_id_desc = 0;
			}else{
				r.server_id_desc = OperationDB_Sport.getFirstPedometerDataTimeByRid(context, roleEntity.getRole_id());
			}
		}
		r.user_id = roleEntity.getUser_id();
		rolesMessageMap.put(roleEntity.getRole_id(), r);
		
		asyncPedometerData(roleEntity.getRole_id() ,roleEntity.getUser_id() ,new JsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				ElneriaLog.i("http", "失败了:"+errorResponse);
				// A failure that carries an error response object is not retried.
				if(errorResponse == null){
					asyncPedometerData(r.role_id, r.user_id, this);
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				// Retries with the same handler unless the body is null or contains the server's
				// unavailable marker; neither failure callback has a retry limit.
				if(content !=null && !content.contains("不可用")){
					asyncPedometerData(r.role_id, r.user_id, this);
				}
			}
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				ResponseEntity re = new ResponseEntity(response);
				// Responses for any other method are ignored.
				if (re.getMethod().equals("download_pedometer_data")) {
					JSONObject jo = re.getResp();
					JSONArray ja;
					try {
						ja = jo.getJSONArray("res");
						final long role_id = jo.getLong("role_id");
						if (ja.length() > 0) {
							// The insert returns a time value that becomes the next cursor when
							// the page is full.
							final long time = OperationDB_Sport.bulkInsertDataToPedometerData(context, ja);
							final AsyncDataService.RoleMessage roleMessage = rolesMessageMap.get(role_id);
							// Example: a page of 350 rows ends the pass, while exactly 1000 rows
							// moves the cursor and requests again.
							if(ja.length() < 1000){//此时能确定是否有更多数据
								if(roleMessage.order == 1){
									// The refresh broadcast goes out only for the main role and
									// only after a short order 1 page, never after an empty one.
									if(mMainRoleId == role_id){//发出广播
										Intent i = new Intent("com.elneria.refresh.DynamicFragment_DynamicUserFragment");
										context.sendBroadcast(i);
									}
									
									if(roleMessage.server_id_desc > 0){
										roleMessage.order = 2;
										roleMessage.server_id =  roleMessage.server_id_desc;
										asyncPedometerData(roleMessage.role_id ,  roleMessage.user_id,  this);
									}
								}else{
									// Finishing order 2 stores the flag so later runs skip this
									// pass, then refreshes the UI for the user.
									SharedPreferenceUtils.putValue(context, SYNC_FLAG_INFOS, String.valueOf(role_id), true);
									AsyncDataService.refreshUI(context,mUserId);
								}
							}else{//此时无法确定是否有更多数据
								if(roleMessage.order == 1){
									roleMessage.server_id_asc =  roleMessage.server_id = time;
								}else{
									roleMessage.server_id_desc =  roleMessage.server_id = time;
								}
								asyncPedometerData(roleMessage.role_id ,  roleMessage.user_id,  this);
							}
							
						} else {
							// An empty page ends the pass the same way as a short page, except
							// that no broadcast is sent.
							final AsyncDataService.RoleMessage roleMessage = rolesMessageMap.get(role_id);
							if(roleMessage.order == 1){
								if(roleMessage.server_id_desc > 0){
									roleMessage.server_id =  roleMessage.server_id_desc;
									roleMessage.order = 2;
									asyncPedometerData(roleMessage.role_id ,  roleMessage.user_id,  this);
								}
							}else{
								SharedPreferenceUtils.putValue(context, SYNC_FLAG_INFOS, String.valueOf(role_id), true);
								AsyncDataService.refreshUI(context,mUserId);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// On a JSON error the download stops for this role.
						ElneriaLog.d("c", e.getMessage());
					}
				}
			}
		});
	}
	
}
