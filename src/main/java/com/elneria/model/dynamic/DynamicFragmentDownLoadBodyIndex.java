/*
 * Downloads body index data for a role from the server, stores it in the local databases and
 * reports to the UI through the given Handler with message codes 68, 5 and 6.
 * downloadWechatBodyIndex makes a single request and sends the stored rows with message 68.
 * downloadTrendBodyIndex pages through history: backResponse stores each page and records in
 * shared preferences whether more remains, and duUi then either reports completion or, in
 * TRENDMODEL, asks for the next page starting from the oldest locally stored time. Most sends are
 * skipped when the app's current role no longer matches the expected id.
 */
package com.elneria.model.dynamic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.db.OperationDB_BabyData;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ElneriaParser;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicFragmentDownLoadBodyIndex {
	/**
	 * Page size for every follow-up request in the TRENDMODEL paging loop; the first request uses
	 * whatever limit the caller passes.
	 */
	private static final int DOWNLOADBODYINDEXCOUNT = 200;
	
	public final static int DYNAMICMODEL = 0;
	public final static int TRENDMODEL = 1;
	
	/**
	 * Decides in duUi whether a finished page ends the download (DYNAMICMODEL) or triggers the
	 * next page (TRENDMODEL or any other value).
	 */
	private int model;
	private Context mContext;
	private Handler mHandler;
	/**
	 * Last role id set by a download call or by a parsed response; the error paths compare against
	 * this field, not their own request's role id, so with overlapping requests an error is
	 * reported only when the current role equals whichever id was written last.
	 */
	private long currentRole_id;
	/**
	 * @param mContext context used for requests and database access
	 * @param mHandler handler receiving the download results
	 * @param model DYNAMICMODEL or TRENDMODEL
	 * */
	public DynamicFragmentDownLoadBodyIndex(Context mContext,Handler mHandler,int model){
		this.mHandler = mHandler;
		this.model = model;
		this.mContext = mContext;
	}
	
	public void downloadWechatBodyIndex(long userId,final long roleId ,long bodyTime){
		RequestEntity requestEntity = new RequestEntity("bodyIndex/getWechatBodyIndex", "2.0");
		// Both download methods set the shared currentRole_id; each callback compares against its
		// own roleId.
		currentRole_id = roleId;
		requestEntity.addParam("userId", userId);
		requestEntity.addParam("roleId", roleId);
		requestEntity.addParam("time", bodyTime);
		requestEntity.addParam("dataSources",3);
		
		OkHttpUtilsElneria.OkGet(mContext, requestEntity, new ElneriaCallBack(){

			@Override
			public void onErrorMessage(Call call, Exception e,
					ResponseEntity re, int code) {

			}

			@Override
			public void onResponseSuccess(ResponseEntity responseEntity, int code) {
				try {
					JSONObject json = responseEntity.getResp();
					if(json.has("bodyIndexList")){
						JSONArray jsonArray = json.getJSONArray("bodyIndexList");
						// An absent or empty bodyIndexList sends nothing, so message 68 always
						// carries rows built from at least one input entry.
						if(jsonArray != null
								&& jsonArray.length()>0){
							Message msgHandler = new Message();
							msgHandler.what = 68;
							ArrayList<TimeLineEntity> list = new ArrayList<TimeLineEntity>();
							// The insert writes the rows to the database and also fills list,
							// which becomes the message payload.
							OperationDB_BodyIndex.bulkinsertBodyIndexAfterDownloadFromServerNew(mContext,jsonArray,list);
							msgHandler.obj = list;
							// roleId is the captured parameter, so a response that arrives after
							// the user switched roles is stored but not reported.
							if(mHandler!=null && mContext!=null && AppUtil.getApp(mContext).getCurrentRole() != null)
								if(AppUtil.getApp(mContext).getCurrentRole().getRole_id() == roleId)
									mHandler.sendMessage(msgHandler);
						}
					}
					
				} catch (JSONException e) {
					// A malformed response is only printed; the handler receives no message.
					e.printStackTrace();
				}
			}
		});
	}
	
	public void downloadTrendBodyIndex(long userId,final long roleId ,long bodyTime,long babyTime,int limit){
		RequestEntity requestEntity = new RequestEntity("bodyIndex/downloadAllBodyIndex", "2.0");
		currentRole_id = roleId;
		requestEntity.addParam("userId", userId);
		requestEntity.addParam("roleId", roleId);
		requestEntity.addParam("time", bodyTime);
		requestEntity.addParam("babyTime", babyTime);
		requestEntity.addParam("limit",limit);
		requestEntity.setHttpType("get");
		// duUi depends on the is_download_complete flag that backResponse writes under the
		// response's roleId.
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, requestEntity, true, new HttpCallable<ArrayList<TimeLineEntity>>() {

			@Override
			public void duUi(final ArrayList<TimeLineEntity> list) {
				// DYNAMICMODEL stops after one page: message 5 is sent with an empty payload and
				// no further request is made, whatever leftCount was.
				if(model == DYNAMICMODEL){
					Message msgHandler = new Message();
					msgHandler.what = 5;
					msgHandler.obj = "";
					if(mHandler!=null && mContext!=null && AppUtil.getApp(mContext).getCurrentRole() != null )
						if(AppUtil.getApp(mContext).getCurrentRole().getRole_id() == roleId)
							mHandler.sendMessage(msgHandler);
				}else{
					ElneriaLog.i("data","\u5faa\u73af\u52a0\u8f7d");
					// The flag is read for the current role, while backResponse wrote it under the
					// response's roleId; the two agree unless the role changed in between.
					if((Boolean)SharedPreferenceUtils.getValue(mContext,"is_download_complete", AppUtil.getApp(mContext).getCurrentRole().getRole_id()+"", Boolean.class)){
						Message msgHandler = new Message();
						msgHandler.what = 5;
						msgHandler.obj = "";
						// This completion message is sent without checking that the current role
						// still matches.
						if(mHandler!=null )
							mHandler.sendMessage(msgHandler);
					}else{
						RoleEntity mRoleEntity = AppUtil.getApp(mContext).getCurrentRole();
						// Both cursors start at 0 and are sent that way when nothing is stored
						// locally.
						long babyMinTime = 0;
						long minTime = 0;
						long babyMinTimeTmp = 0;
						if(mRoleEntity.getVirtual() ==2)
							babyMinTimeTmp = OperationDB_BabyData.getFirstBabyDataTimestamp(mContext, mRoleEntity.getRole_id());
						// a baby role with baby data pages by baby time only
						if(babyMinTimeTmp>0){
							// Stored timestamps are divided by 1000 before being sent, e.g.
							// 1600000000000 becomes 1600000000.
							babyMinTime = babyMinTimeTmp/1000;
						}else{
							// Here babyMinTimeTmp is 0 or below, so babyTime carries that value
							// and paging falls back to the oldest stored body index time.
							babyMinTime = babyMinTimeTmp;
							long minTimeTmp =  OperationDB_BodyIndex.queryFistBodyIndexTime(mContext, mRoleEntity.getRole_id());
							if(minTimeTmp>0)
								minTime = minTimeTmp/1000;
						}
						// Each page's duUi requests the next page for the current role, not the
						// original roleId, looping until backResponse records a leftCount of 0 or
						// less.
						downloadTrendBodyIndex(mRoleEntity.getUser_id(),
								mRoleEntity.getRole_id(),
								minTime,
								babyMinTime,
								DOWNLOADBODYINDEXCOUNT);
					}
						
				}
			}

			@Override
			public void onError(ElneriaError elneriaError) {
				// A failure clears the whole intelligent_match_in_downloading preference file, not
				// only this role's entry.
				if(mContext!=null)
					SharedPreferenceUtils.clearFile(mContext, "intelligent_match_in_downloading");
				Message msgHandler = new Message();
				msgHandler.what = 6;
				
				// The payload is the exception's message, which can be null; the other paths send
				// an empty string.
				msgHandler.obj = elneriaError.getException().getMessage();
				if(mHandler!=null && mContext!=null && AppUtil.getApp(mContext).getCurrentRole() != null )
					if(AppUtil.getApp(mContext).getCurrentRole().getRole_id() == currentRole_id)
						mHandler.sendMessage(msgHandler);
			}

			@Override
			public ArrayList<TimeLineEntity> backResponse(
					ResponseEntity responseEntity) {
				if(mContext == null){
					Message msgHandler = new Message();
					msgHandler.what = 6;
					msgHandler.obj = "";
					if(mHandler!=null && mContext!=null && AppUtil.getApp(mContext).getCurrentRole() != null )
						if(AppUtil.getApp(mContext).getCurrentRole().getRole_id() == currentRole_id){
							mHandler.sendMessage(msgHandler);
							
							ElneriaLog.i("data","mHandler1");
						}
					return  null;
				}
				
				
				ArrayList<TimeLineEntity> list = new ArrayList<TimeLineEntity>();
				JSONObject json = responseEntity.getResp();
				try {
					// Marks the response's role as no longer downloading, under a key made of the
					// key name followed by that roleId.
					SharedPreferenceUtils.putValue(mContext, "intelligent_match_in_downloading", "intelligent_match_in_downloading" + json.getLong("roleId"), false);
					JSONArray bodyIndexArray = null;
					JSONArray userMatchInfoArray = null;
					if(json.has("bodyIndexList"))
						bodyIndexArray = json.getJSONArray("bodyIndexList");
					if(json.has("userMatchInfoList"))
						userMatchInfoArray = json.getJSONArray("userMatchInfoList");
					if(bodyIndexArray!=null && bodyIndexArray.length()>0)
						OperationDB_BodyIndex.bulkinsertBodyIndexAfterDownloadFromServerNew(mContext,bodyIndexArray,true);
					
					// leftCount drives the paging loop: e.g. 350 stores false and duUi requests
					// another page, while 0 stores true and duUi sends message 5. A missing
					// leftCount throws and sends message 6, possibly after body rows were already
					// stored.
					int leftCount = json.getInt("leftCount");
					if(leftCount>0)
						SharedPreferenceUtils.putValue(mContext,"is_download_complete", json.getLong("roleId") + "", false);
					else{
						SharedPreferenceUtils.putValue(mContext,"is_download_complete", json.getLong("roleId") + "", true);
					}
					// babyInfoList may be absent or JSON null; both cases are skipped.
					if(json.has("babyInfoList") && !json.isNull("babyInfoList")){
						JSONArray babyDataArray = json.getJSONArray("babyInfoList");
						if(babyDataArray.length()>0)
							OperationDB_BabyData.bulkInsertDataAfterDownload(mContext, babyDataArray);
					}
					// Only userMatchInfoList entries end up in the returned list; body index and
					// baby rows go to the database only. Parsing needs a main role and also reads
					// the current role.
					if(userMatchInfoArray !=null && AppUtil.getApp(mContext).getMainRole() != null)
						ElneriaParser.parserS3DataNew(mContext,userMatchInfoArray, list,false,AppUtil.getApp(mContext).getMainRole().getRole_id(), AppUtil.getApp(mContext).getCurrentRole().getRole_id(),false);
					// Set last, so that if an earlier step throws, the catch block compares
					// against the previous id.
					currentRole_id  = json.getLong("roleId");
				} catch (JSONException e) {
					e.printStackTrace();
					Message msgHandler = new Message();
					msgHandler.what = 6;
					msgHandler.obj = "";
					if(mHandler!=null && mContext!=null && AppUtil.getApp(mContext).getCurrentRole() != null )
						if(AppUtil.getApp(mContext).getCurrentRole().getRole_id() == currentRole_id)
							mHandler.sendMessage(msgHandler);
				}
				return list;
			}

			
		});
	}
	
	
}
