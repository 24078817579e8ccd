/*
 * Downloads a role's sport records in pages of up to 1000 and saves them through
 * OperationDB_Sport, using server ids as the cursor. startDownload chooses the role,
 * asyncSportDatas sets up a RoleMessage in rolesMessageMap, and asyncSportData sends each request
 * from it. One reused handler walks the pages: a full page moves the cursor and repeats, and a
 * short or empty page ends the pass. An order 1 pass can hand over to an order 2 pass, and
 * completing order 2 stores a per-role flag and refreshes the UI.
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
import com.elneria.utils.SharedPreferenceUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SportDataDownloader {
	/**
	 * Preference file for the per-role completion flag; its name differs from the pedometer one,
	 * so each kind of data tracks its own progress.
	 */
	public static final String SYNC_FLAG_INFOS = "sync_flag_sport_data_infos";
	private final Service context;
	final private long mMainRoleId;
	final private long mUserId;
	
	/**
	 * Cursor state per role id; the handler looks it up by the role_id found in each response.
	 */
	private final HashMap<Long , AsyncDataService.RoleMessage> rolesMessageMap = new HashMap<Long, AsyncDataService.RoleMessage>();
	
	/**
	 * The second argument is kept as the user id and is read only when mainRole_id is not
	 * positive.
	 */
	public SportDataDownloader(Service context , long role_id ,long mainRole_id){
		this.mUserId = role_id;
		this.mMainRoleId = mainRole_id;
		this.context = context;
	}
	
	/**
	 * Loads the role by mainRole_id when it is positive, otherwise through the stored user's role;
	 * a missing role means nothing is downloaded.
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
			asyncSportDatas(mainRole);
		}
		
	}
	/*
	 * 下载运动信息
	 */
	private void asyncSportData(long role_id ,long user_id, final JsonHttpResponseHandler httpHandler) {
		// Needs the entry stored by asyncSportDatas; each request is built from the current
		// cursor, so callers update it before calling.
		final AsyncDataService.RoleMessage r = rolesMessageMap.get(role_id);
		RequestEntity request = new RequestEntity("download_sport_data" ,"2.0");
		request.addParam("user_id", user_id);
		request.addParam("role_id", r.role_id);
		// Unlike the pedometer request, the cursor is sent under the server_id key.
		request.addParam("server_id", r.server_id);
		request.addParam("count", 1000);
		request.addParam("order", r.order);
		HttpUtils.getJson(context, request, httpHandler);
	}

	/**
	 * 同步角色的运动信息
	 * @param roleEntity
	 */
	private void asyncSportDatas(RoleEntity roleEntity) {
		
		final long server_id = OperationDB_Sport.getLastSprotDataTimeByServerId(context, roleEntity.getRole_id());
		final AsyncDataService.RoleMessage r = new AsyncDataService.RoleMessage();
		// With no stored sport data, the whole history is fetched as a single order 2 pass
		// starting from the returned value.
		if(server_id <= 0){
			r.role_id = roleEntity.getRole_id();
			r.server_id_desc = r.server_id = server_id;//全量
			r.order = 2;
		}else{
			r.role_id = roleEntity.getRole_id();
			r.order = 1;
			// With existing data, order 1 starts at the last stored server id.
			r.server_id_asc = r.server_id =  server_id;
			
			final Object obj = SharedPreferenceUtils.getValue(context, SYNC_FLAG_INFOS, String.valueOf(roleEntity.getRole_id()), Boolean.class);
			
			// A missing value counts as false; when it is true, server_id_desc is 0, which stops
			// the order 1 pass from handing over to order 2.
			final boolean flag = null != obj ? (Boolean) obj : false;
			if(flag){
				r.server_id_desc = 0;
			}else{
				r.server_id_desc = OperationDB_Sport.getFirstSprotDataByServerId(context, roleEntity.getRole_id());
			}
		}
		r.user_id = roleEntity.getUser_id();
		rolesMessageMap.put(roleEntity.getRole_id(), r);
		
		asyncSportData(roleEntity.getRole_id() ,roleEntity.getUser_id(),new JsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				ElneriaLog.i("http", "失败了:"+errorResponse);
				// A failure that carries an error response object is not retried.
				if(errorResponse == null){
					asyncSportData(r.role_id, r.user_id, this);
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				// Retried with the same handler, without limit, unless the body is null or
				// contains the unavailable marker.
				if(content !=null && !content.contains("不可用")){
					asyncSportData(r.role_id, r.user_id, this);
				}
			}
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				ResponseEntity re = new ResponseEntity(response);
				ElneriaLog.i("h","成功了:"+re.toString());
				
				if (re.getMethod().equals("download_sport_data")) {
					JSONObject jo = re.getResp();
					JSONArray ja;
					try {
						ja = jo.getJSONArray("res");
						final long role_id = jo.getLong("role_id");
						if (ja.length() > 0) {
							
							// The returned value becomes the next cursor if this page is full.
							final long time = OperationDB_Sport.bulkInsertSportData(context, ja);
							final AsyncDataService.RoleMessage roleMessage = rolesMessageMap.get(role_id);
							// Example: 999 rows end this pass, while 1000 rows set the cursor to
							// the returned value and request again.
							if(ja.length() < 1000){//此时能确定是否有更多数据
								if(roleMessage.order == 1){
									// The broadcast is sent only for the main role, after a short
									// order 1 page.
									if(mMainRoleId == role_id){//发出广播
										Intent i = new Intent("com.elneria.refresh.DynamicFragment_DynamicUserFragment");
										context.sendBroadcast(i);
									}
									
									if(roleMessage.server_id_desc > 0){
										roleMessage.order = 2;
										roleMessage.server_id =  roleMessage.server_id_desc;
										asyncSportData(roleMessage.role_id ,  roleMessage.user_id,  this);
									}
								}else{
									// Order 2 is complete: the flag is stored so this pass is
									// skipped on the next run, then the UI is refreshed for the
									// user.
									SharedPreferenceUtils.putValue(context, SYNC_FLAG_INFOS, String.valueOf(role_id), true);
									AsyncDataService.refreshUI(context,mUserId);
								}
							}else{//此时无法确定是否有更多数据
								if(roleMessage.order == 1){
									roleMessage.server_id_asc =  roleMessage.server_id = time;
								}else{
									roleMessage.server_id_desc =  roleMessage.server_id = time;
								}
								asyncSportData(roleMessage.role_id ,  roleMessage.user_id,  this);
							}
							
						} else {
							// An empty page is handled like a short page but without the
							// broadcast.
							final AsyncDataService.RoleMessage roleMessage = rolesMessageMap.get(role_id);
							if(roleMessage.order == 1){
								if(roleMessage.server_id_desc > 0){
									roleMessage.server_id =  roleMessage.server_id_desc;
									roleMessage.order = 2;
									asyncSportData(roleMessage.role_id ,  roleMessage.user_id,  this);
								}
							}else{
								SharedPreferenceUtils.putValue(context, SYNC_FLAG_INFOS, String.valueOf(role_id), true);
								AsyncDataService.refreshUI(context,mUserId);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// On a JSON error the download stops for this role.
						ElneriaLog.d("w", e.getMessage());
					}
				
				}
			}
		});
	}
}
