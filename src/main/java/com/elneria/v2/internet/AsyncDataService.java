/*
 * Downloads a user's body index and body measure records page by page from the server into the
 * local database, and starts pedometer and sport downloaders. onStartCommand either syncs the one
 * role passed in the intent or, given a positive "user_id", every locally stored role of that
 * user. For each role, a RoleMessage cursor in rolesMessageMap or rolesMessageMap2 holds the
 * paging position. Each successful page advances that cursor and sends the next request with the
 * same handler until a short or empty page arrives. Completion is kept as per-role boolean flags
 * in shared preferences. Once all flags are set, refreshUI broadcasts a refresh and stops the
 * service.
 */
package com.elneria.v2.internet;

import com.elneria.commonlibrary.internet.core.ResponseEntity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.db.OperationDB_BodyMeasure;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.model.login.RoleEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从服务器下载同步数据
 */
public class AsyncDataService extends Service {
	/**
	 * Shared by every in-flight request; a later onStartCommand overwrites it, which changes the
	 * user_id sent by later body measure pages and used by refreshUI.
	 */
	private long user_id;
	private long main_role_id;
	private boolean DEBUG = true;
	/**
	 * Value under COMMAND_ID that selects the single-role branch; intents without COMMAND_ID read
	 * 0 and take the per-user branch.
	 */
	public static final int DOWNLOAD_SHIYONGZHE_BODYINDEX_BODYMEASURE = 101;
	/**
	 * Preferences file of per-role flags marking the body index download as complete, keyed by
	 * role id as a string.
	 */
	public static final String SYNC_FLAG_INFOS = "sync_flag_infos";
	public static final String SYNC_FLAG_INFOS_BODYMEASURE = "sync_flag_infos_body_measure";
	public static final String COMMAND_ID = "onStartCommandId"; 
	public static final String LOGIN_DOWNLOAD_SUCESS = "login_download_sucess";
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no command, so nothing is downloaded.
		if(intent==null){
			return super.onStartCommand(intent, flags, startId);
		}
        if(intent.getIntExtra(COMMAND_ID, 0) == DOWNLOAD_SHIYONGZHE_BODYINDEX_BODYMEASURE){
            RoleEntity roleEntity = (RoleEntity) intent.getSerializableExtra("role");
            if(roleEntity != null){
                user_id = roleEntity.getUser_id();
                main_role_id = (long)SharedPreferenceUtils.getValue(this, "user-Info", "role_id", Long.class);
                asyncRoleBodyIndex(roleEntity);
                asyncRoleBodyMeasure(roleEntity);
            }
        }else{
            user_id = intent.getLongExtra("user_id", 0);
            main_role_id = (long)SharedPreferenceUtils.getValue(this, "user-Info", "role_id", Long.class);
            // A missing or zero "user_id" reads as 0 and starts no downloads.
            if(user_id>0){
                asyncUser(user_id);

                PedometerDataDownloader pedometerDownloader = new PedometerDataDownloader(this,user_id,main_role_id);
                pedometerDownloader.startDownload();
                SportDataDownloader sporttDownloader = new SportDataDownloader(this,user_id,main_role_id);
                sporttDownloader.startDownload();

            }
        }
		return super.onStartCommand(intent, flags, startId);
	}
	/**
	 * Starts both downloads for each locally stored role; the requests for different roles run
	 * concurrently.
	 */
	private void asyncUser(long user_id){
		List<RoleEntity> roles = OperationDB_Role.selectAllRoleByUserId(this, user_id);
		for(int i=0;i<roles.size();i++){
            asyncRoleBodyIndex(roles.get(i));
            asyncRoleBodyMeasure(roles.get(i));
		}
	}
	//下载身体测量数据
	private void asyncRoleBodyMeasure(final RoleEntity roleEntity) {
		// Body measures only page upward (order 1) from the largest stored server id;
		// server_id_desc stays 0.
		long server_id = OperationDB_BodyMeasure.queryLastBodyMeasureServerId(this, roleEntity.getRole_id());
		RoleMessage r = new RoleMessage();
		r.role_id = roleEntity.getRole_id();
		r.order = 1;
		r.server_id_asc = server_id;
		r.server_id = server_id;
		r.server_id_desc = 0;
		// Must be stored before the first request, because asyncBodyMeasureByRoleMessage reads the
		// cursor from this map; it replaces any earlier cursor for the role.
		rolesMessageMap2.put(roleEntity.getRole_id(), r);
		asyncBodyMeasureByRoleMessage(roleEntity.getRole_id(),new JsonHttpResponseHandler(){
			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				ElneriaLog.i("http", "失败了:"+errorResponse);
				// A failure that carries an error response object is not retried.
				if(errorResponse == null){
					asyncBodyMeasureByRoleMessage(roleEntity.getRole_id(), this);
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
			    // Retries immediately with the same handler and cursor when content is present and
			    // lacks that marker text.
			    if (content != null && !content.contains("不可用")) {
			    	asyncBodyMeasureByRoleMessage(roleEntity.getRole_id(), this);
			    }
			}
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				ResponseEntity re = new ResponseEntity(response);
				// Responses for any other method are ignored and end the chain.
				if (re.getMethod().equals("download_role_body_measure")) {
					JSONObject jo = re.getResp();
					ElneriaLog.i("b", "成功了:"+re.toString());
					try {
						JSONArray ja = jo.getJSONArray("res");
						// The role id echoed in the response, not the captured roleEntity, selects
						// the cursor to advance.
						long role_id = jo.getLong("role_id");
						if(ja.length()>0){
							long server_id = OperationDB_BodyMeasure.bulkInsertBodyMeasureAfterDownloadFromServer(AsyncDataService.this,ja);
							RoleMessage roleMessage = rolesMessageMap2.get(role_id);
							// A page shorter than ASYNC_COUNT_PER_PAGE is the last. For example,
							// 400 records ends this role, while exactly 1000 requests another page
							// starting from the server id returned by the bulk insert.
							if(ja.length()<ASYNC_COUNT_PER_PAGE){
								// The completion flag is written before refreshUI, which only acts
								// once every flag checked by finishedDownloaded is true.
								SharedPreferenceUtils.putValue(AsyncDataService.this, SYNC_FLAG_INFOS_BODYMEASURE,String.valueOf(role_id), true);
								refreshUI(AsyncDataService.this, user_id);
							}else{
								roleMessage.server_id_asc = server_id;
								roleMessage.server_id = server_id;
								asyncBodyMeasureByRoleMessage(role_id, this);
							}
						}else{
							SharedPreferenceUtils.putValue(AsyncDataService.this, SYNC_FLAG_INFOS_BODYMEASURE,String.valueOf(role_id), true);
							refreshUI(AsyncDataService.this, user_id);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// On a JSON error the download stops for this role.
					}
				}
			}
		});
	}
	/**
	 * Page size sent as "count"; a page shorter than this marks the end of a direction.
	 */
	public static final int ASYNC_COUNT_PER_PAGE = 1000;
	private HashMap<Long, RoleMessage> rolesMessageMap2 = new HashMap<Long, RoleMessage>();
	/**
	 * Requires a cursor for role_id in rolesMessageMap2, put there by asyncRoleBodyMeasure.
	 */
	private void asyncBodyMeasureByRoleMessage(long role_id,JsonHttpResponseHandler httpHandler){
		RoleMessage r = rolesMessageMap2.get(role_id);
		RequestEntity request = new RequestEntity("download_role_body_measure", "2.0");
		request.addParam("user_id", user_id);
		request.addParam("role_id", r.role_id);
		request.addParam("server_id",r.server_id);
		request.addParam("count",ASYNC_COUNT_PER_PAGE);
		request.addParam("order",r.order);
		HttpUtils.getJson(this, request, httpHandler);
	}
	private void asyncRoleBodyIndex(final RoleEntity roleEntity) {
		
		// A value of 0 or less means no body index is stored for the role, so a full download
		// starts in order 2 from server id 0.
		long server_id =  OperationDB_BodyIndex.queryLastBodyIndexServerId(this, roleEntity.getRole_id());
		final RoleMessage r = new RoleMessage();
		if(server_id<=0){
			//相对于所有数据来说，order=2(DESC)是重新下载时，请求返回的顺序（降序)，order=1(ASC）是递增的请求次序,
			r.role_id = roleEntity.getRole_id();
			r.server_id_desc = 0;
			r.server_id = 0;
			r.order = 2;//重新下载
		}else{
			r.role_id = roleEntity.getRole_id();
			r.order = 1;
			r.server_id_asc = server_id;//数据库中存的最大值
			r.server_id = server_id;//数据库中存的最大值
			// A false flag means an earlier download did not finish. server_id_desc is then set to
			// the smallest stored id, so once the upward pass ends, a downward pass resumes from
			// there. With a true flag it stays 0 and only the upward pass runs.
			boolean flag = (boolean) SharedPreferenceUtils.getValue(this, SYNC_FLAG_INFOS, String.valueOf(roleEntity.getRole_id()), Boolean.class);
			if(!flag){//说明没有下载全
				r.server_id_desc = OperationDB_BodyIndex.queryFirstBodyIndexServerId(this, roleEntity.getRole_id());//数据库中存的最小值
			}	
		}
		r.remote_user_id = roleEntity.getRemote_user_id();
		r.user_id = roleEntity.getUser_id();
		// Kept apart from the body measure cursors, so the two downloads of one role page
		// independently.
		rolesMessageMap.put(roleEntity.getRole_id(), r);
        asyncBodyIndexByRoleMessage(roleEntity.getRole_id(), r.user_id, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(Throwable e, JSONObject errorResponse) {
                ElneriaLog.i("http", "失败了:" + errorResponse);
                // A failure that carries an error response object is not retried.
                if (errorResponse == null) {
                    asyncBodyIndexByRoleMessage(r.role_id, r.user_id, this);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (content != null && !content.contains("不可用")) {
                    asyncBodyIndexByRoleMessage(r.role_id, r.user_id, this);
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                ResponseEntity re = new ResponseEntity(response);
                if (re.getMethod().equals("download_body_index")) {
                    JSONObject jo = re.getResp();
                    ElneriaLog.d("http", jo.toString());
                    try {
                        JSONArray ja = jo.getJSONArray("body_indexs");
                        long role_id = jo.getLong("role_id");
                        if (ja.length() > 0) {
                            long server_id = OperationDB_BodyIndex.bulkinsertBodyIndexAfterDownloadFromServerNew(AsyncDataService.this, ja);
                            RoleMessage roleMessage = rolesMessageMap.get(role_id);
                            // Example with stored ids 500 to 900 and the flag false: order 1 sends
                            // 900. A short page switches to order 2 from 500, and each full page
                            // moves server_id to the id returned by the insert. A short order-2
                            // page sets the flag and calls refreshUI. In order 1 with
                            // server_id_desc 0, nothing further is sent.
                            if (ja.length() < ASYNC_COUNT_PER_PAGE) {
                                if (roleMessage.order == 1) {
                                    if (roleMessage.server_id_desc > 0) {
                                        roleMessage.order = 2;
                                        roleMessage.server_id = roleMessage.server_id_desc;
                                        asyncBodyIndexByRoleMessage(roleMessage.role_id, roleMessage.user_id, this);
                                    }
                                } else {
                                    SharedPreferenceUtils.putValue(AsyncDataService.this, SYNC_FLAG_INFOS, String.valueOf(role_id), true);
                                    refreshUI(AsyncDataService.this, user_id);
                                }
                            } else {
                                // A full page advances the cursor in the current direction and
                                // asks for the next page.
                                if (roleMessage.order == 1) {
                                    roleMessage.server_id_asc = server_id;
                                    roleMessage.server_id = server_id;
                                } else {
                                    roleMessage.server_id_desc = server_id;
                                    roleMessage.server_id = server_id;
                                }
                                asyncBodyIndexByRoleMessage(roleMessage.role_id, roleMessage.user_id, this);
                            }
                        } else {
                            // An empty page is handled like a short one: switch to order 2 if a
                            // lower bound is known, otherwise finish the role when already in
                            // order 2.
                            RoleMessage roleMessage = rolesMessageMap.get(role_id);
                            if (roleMessage.order == 1) {
                                if (roleMessage.server_id_desc > 0) {
                                    roleMessage.server_id = roleMessage.server_id_desc;
                                    roleMessage.order = 2;
                                    asyncBodyIndexByRoleMessage(roleMessage.role_id, roleMessage.user_id, this);
                                }
                            } else {
                                SharedPreferenceUtils.putValue(AsyncDataService.this, SYNC_FLAG_INFOS, String.valueOf(role_id), true);
                                refreshUI(AsyncDataService.this, user_id);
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
	/**
	 * Body index cursors by role id, filled by asyncRoleBodyIndex before its first request.
	 */
	private HashMap<Long, RoleMessage> rolesMessageMap = new HashMap<Long, RoleMessage>();
	private static int count = 0;
	private static int totalcount =0;
	/**
	 * Sends the role's own user_id (from RoleMessage), unlike the body measure request, which
	 * sends the service field.
	 */
	private void asyncBodyIndexByRoleMessage(long role_id, long user_id, JsonHttpResponseHandler httpHandler) {
		RoleMessage r = rolesMessageMap.get(role_id);
		RequestEntity request = new RequestEntity("download_body_index", "2.0");
		request.addParam("user_id", user_id);
		request.addParam("role_id", r.role_id);
		request.addParam("remote_user_id", r.remote_user_id);
		request.addParam("server_id",r.server_id);
		request.addParam("count",ASYNC_COUNT_PER_PAGE);
		request.addParam("order",r.order);
		ElneriaLog.d("b","r.role_id ="+r.role_id+"  "+(++count)+"  request order================== "+(r.order==1?"DESC":"ASC"));
		HttpUtils.getJson(this, request, httpHandler);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Paging cursor for one role: server_id is the value sent next, while server_id_asc and
	 * server_id_desc keep the position reached in each direction.
	 */
	public static class RoleMessage{//当前下载到的索引
		public long role_id;
		public long remote_user_id;
		public long user_id;
		public long server_id_asc;
		public long server_id_desc;
		public int order;//下载方式
		public long server_id;
	}
	
	 /**
	  * True only for a positive user id when every locally stored role has both body flags set and
	  * the app's main role has the sport and pedometer flags set. With no stored roles, both loops
	  * leave true, so the main role's flags alone decide.
	  */
	 public static boolean finishedDownloaded(Context ctx,long userid){
		long user_id = userid;
		 if(user_id>0){
		 	List<RoleEntity> roles = OperationDB_Role.selectAllRoleByUserId(ctx, user_id);
			boolean bodyindex_flag = true;
			for(RoleEntity entity:roles){
				boolean flag = (boolean) SharedPreferenceUtils.getValue(ctx, AsyncDataService.SYNC_FLAG_INFOS, String.valueOf(entity.getRole_id()), Boolean.class);
				if(!flag){//说明没有下载全
					bodyindex_flag = flag;
					break;
				}
			}
			boolean body_measure = true;
			for(RoleEntity entity:roles){
				boolean flag = (boolean) SharedPreferenceUtils.getValue(ctx, AsyncDataService.SYNC_FLAG_INFOS_BODYMEASURE, String.valueOf(entity.getRole_id()), Boolean.class);
				if(!flag){//说明没有下载全
					body_measure = flag;
					break;
				}
			}


			// The main role comes from the app object, not from the main_role_id field.
			long mainRoleId = AppUtil.getApp(ctx).getMainRole().getRole_id();
			boolean sportdata_flag=(boolean)SharedPreferenceUtils.getValue(ctx,"sync_flag_sport_data_infos", String.valueOf(mainRoleId), Boolean.class);
			boolean pedometerdate_flag=(boolean)SharedPreferenceUtils.getValue(ctx,"sync_flag_pedometer_data_infos", String.valueOf(mainRoleId), Boolean.class);
			
			if(bodyindex_flag && body_measure && sportdata_flag && pedometerdate_flag){
                return true;
            }
		 }
		return false;
	 }
	/**
	 * A per-user flag, kept in a preferences file named after this class, ensures the broadcast
	 * and stopService happen at most once per user until that flag is cleared.
	 */
	public static void refreshUI(Context ctx,long user_id){
		boolean needRefresh = (boolean) SharedPreferenceUtils.getValue(ctx, AsyncDataService.class.getSimpleName(), String.valueOf(user_id), Boolean.class);
		if(!needRefresh){
			boolean flag = finishedDownloaded(ctx,user_id);
			if(flag){
				SharedPreferenceUtils.putValue(ctx, AsyncDataService.class.getSimpleName(), String.valueOf(user_id), true);
				Intent intent = new Intent("com.elneria.refresh.DynamicFragment_DynamicUserFragment");
				ctx.sendBroadcast(intent);
				Intent service = new Intent();
				service.setClass(ctx, AsyncDataService.class);
				ctx.stopService(service);
			}
		}
	}
	/**
	 * Starts this service for one role; onStartCommand reads the role back from "role", and
	 * RoleEntity must be Serializable to go into the Bundle.
	 */
	public static void downloadShiyongzheBodyindexBodymeasure(Context context,RoleEntity role){
		Intent service = new Intent(context,AsyncDataService.class);
		Bundle bundle = new Bundle();
		bundle.putInt(COMMAND_ID, DOWNLOAD_SHIYONGZHE_BODYINDEX_BODYMEASURE);
		bundle.putSerializable("role", role);
		service.putExtras(bundle);
		context.startService(service);
	}
}
