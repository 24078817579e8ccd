/*
 * Fetches a role's body-index, baby, match and mix timeline data from the server, writes it into
 * the local databases and passes the outcome to the screen. Each load method reads local
 * timestamps to build an incremental GET request. It then submits the request with an
 * HttpCallable: backResponse parses the JSON and inserts rows, while onError and duUi report
 * results. Results go out as Handler messages (9/10 for new body data, 79/80 for mix data) or as
 * DynamicDataChange notifications. Outside the third-party path, delivery requires the app's
 * current role to still equal the requested role_id, so data for a role the user has left is
 * stored but not shown. The isThirdparty field is shared by all pending requests and is read when
 * a response arrives, not when the request is sent.
 */
package com.elneria.model.dynamic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BabyData;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.special.shaped.dynamic.WaveEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ElneriaParser;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicFragmentDownLoadDataClaim {

	/**
	 * Receives the result and error messages; when it is null, the callbacks fall back to
	 * DynamicDataChange or send nothing.
	 */
	private Handler mHandler;
	/**
	 * Kept from construction and used for every request, database write and app lookup inside the
	 * callbacks, instead of the per-call context arguments.
	 */
	private Context mContext;
	/**
	 * Overwritten by dowloadBackSwithData, loadHistoryBodyData and loadingMixData; in this class
	 * it is only read by the log line in duUi.
	 */
	private long currentRole_id;
	/**
	 * Public priority values 1 and 0; this class forwards priorityType to the request unchanged
	 * and never compares it with these constants.
	 */
	public static final int S3HIGHPRIORITY = 1;
	public static final int S3LOWPRIORITY = 0;
	/**
	 * Set only by dowloadBackSwithData, and read by callbacks when responses arrive. A later call
	 * with another value changes how an earlier pending request is delivered, and
	 * loadHistoryBodyData parses with whatever value was last stored (false if it was never set).
	 */
	private boolean isThirdparty;

	public DynamicFragmentDownLoadDataClaim (Context context, Handler handler) {
		mHandler = handler;
		mContext = context;
	}


	/**
	 * Stamps the request start on the application object (duUi later stamps responseTime), stores
	 * the role and third-party flag, then delegates. The context argument is used only to find the
	 * application; the stored mContext is passed on. Note that the argument order changes to
	 * userId, role_id, priorityType.
	 */
	public void dowloadBackSwithData(final Context context, final long userId ,final int priorityType, final long role_id ,final boolean isThirdparty) {
		ElneriaApplication app = AppUtil.getApp(context);
		app.requestTime = System.currentTimeMillis();
		currentRole_id = role_id;
		this.isThirdparty = isThirdparty;
		loadNewBodyData(mContext, userId, role_id, priorityType);
	}
	

	/**
	 * 加载体重数据(更新day，week，month图标的数据)
	 */
	public void loadNewBodyData(final Context context, final long user_id, final long role_id, final int priorityType) {
		// Picks the baseline for the incremental request. If there is no body-index record (0),
		// the latest baby record of type 1 is used. An earlier nonzero weight-claim time then
		// lowers it. For example, body 0, baby 1,700,000,000,000 and claim 1,600,000,000,000 give
		// 1,600,000,000,000, while a claim of 0 is ignored.
		long lastTime = OperationDB_BodyIndex.queryLastBodyIndexTime(context ,role_id);
		long lastBabyTime = OperationDB_BabyData.getLastBabyDataTimestampByType(context, role_id, 1);
		if (lastTime == 0 && lastBabyTime != 0) {
			lastTime = lastBabyTime;
		}
		long lastWeightCalim = OperationDB.queryLastWeightClaimTime(context, role_id);
		if(lastWeightCalim!=0 && lastWeightCalim<lastTime){
			lastTime = lastWeightCalim;
		}
		ElneriaLog.d("----------->","------>"+lastTime);
		// The time the last deletion batch was applied, written in the response handler below when
		// at least one body index is deleted.
		long deleteTime = (Long)SharedPreferenceUtils.getValue(context, "user-Info", "bodyindex_already_delete", Long.class);
		long computeTime = OperationDB_BodyIndex.queryLastXCXBodyIndexTime(context ,role_id);
		RequestEntity requestEntity = new RequestEntity("mixData/loadingBodyData" , "3.0");
		requestEntity.addParam("userId", user_id);
		requestEntity.addParam("roleId", role_id);
		requestEntity.addParam("reqType", 1);
		requestEntity.addParam("priorityType", priorityType);
		// All three timestamps are sent after integer division by 1000, so 1,600,000,000,500 is
		// sent as 1,600,000,000.
		requestEntity.addParam("bodyTime", lastTime/1000);
		requestEntity.addParam("lastDeleteBodyIndexTime", deleteTime/1000);
		requestEntity.addParam("lastXCXBodyIndexTime", computeTime / 1000);
		requestEntity.setHttpType("get");
	   
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, requestEntity, true, new HttpCallable<S3DataEntity>() {
			@Override
			public S3DataEntity backResponse(ResponseEntity responseEntity) throws JSONException {
				boolean flag = false;
				// getJSONObject throws JSONException when ascResult is missing, so that case
				// leaves backResponse as an exception rather than reaching the null check.
				JSONObject actualObject = responseEntity.getResp().getJSONObject("ascResult");
				S3DataEntity s3DataEntity = new S3DataEntity();

				if (actualObject != null) {
					// Collects timeline entries from body indexes, then baby data, then match
					// parsing, in that order; the entity only receives it if it is non-empty.
					ArrayList<TimeLineEntity> timeLineList = new ArrayList<TimeLineEntity>();
					JSONArray array = actualObject.getJSONArray("bodyIndexList");
					boolean bodyIndexFlag = false;
					if (array.length() > 0) {
						bodyIndexFlag = true;
						OperationDB_BodyIndex.bulkinsertBodyIndexAfterDownloadFromServerNew(mContext ,array, timeLineList);
					}

					JSONArray babyArray = actualObject.getJSONArray("babyInfoList");
					if (babyArray.length() > 0) {
						// This path passes false as the last argument; the history download passes
						// true for the same call.
						OperationDB_BabyData.bulkInsertDataAfterDownload(mContext, babyArray, timeLineList, false);
					}

					JSONArray userMatchArray = actualObject.getJSONArray("userMatchInfoList");
					// Match data is parsed only when a main role exists; otherwise flag stays
					// false.
					if (AppUtil.getApp(mContext).getMainRole() != null) {
						flag = ElneriaParser.parserS3DataNew(mContext, userMatchArray, timeLineList, true,AppUtil.getApp(mContext).getMainRole().getRole_id(), role_id, isThirdparty);
					}
					JSONArray deleteArray = actualObject.getJSONArray("deleteBodyIndexList");
					ArrayList<BodyIndexEntity> bodyIndexList = ElneriaParser.asynDeleteDataWeight(mContext, deleteArray);

					JSONArray deleteBabyArray = actualObject.getJSONArray("deleteBabyInfoList");
					HashMap<String, ArrayList<TimeLineEntity>> map = ElneriaParser.synDeleteBabyData(mContext, deleteBabyArray);
					// The list and flag are set together and only when entries were added, so an
					// empty response leaves the entity's defaults.
					if (timeLineList.size() > 0) {
						s3DataEntity.setS3DataList(timeLineList);
						s3DataEntity.setFlag(flag);
					}
					boolean deleteFlag = false;
					if (bodyIndexList != null && bodyIndexList.size() > 0) {
						deleteFlag = true;
						s3DataEntity.setDeleteBodyInextList(bodyIndexList);
						// Advancing this stored time makes the next request's
						// lastDeleteBodyIndexTime newer; it is only updated when at least one
						// deletion was parsed.
						SharedPreferenceUtils.putValue(mContext, "user-Info", "bodyindex_already_delete",Long.valueOf(System.currentTimeMillis()));
					}
								
					if(map != null){
						// Both keys are read and then sized, so the parser's map is expected to
						// contain both lists whenever it is non-null.
						ArrayList<TimeLineEntity> delete_timeline_list = map.get("delete_timeline");
						ArrayList<TimeLineEntity> update_timeline_list = map.get("update_timeline");
						if(delete_timeline_list.size()>0){
							s3DataEntity.setDeleteBabyDataTimelineList(delete_timeline_list);
						}
						if(update_timeline_list.size()>0){
							s3DataEntity.setUpdateBabyDataTimelineList(update_timeline_list);
						}
					}
					// The has-new and has-delete setters are called only with true, so a false
					// outcome keeps whatever default the entity has.
					if (bodyIndexFlag ) {
						s3DataEntity.setHasNewBodyIndex(bodyIndexFlag);
					}
					if (deleteFlag) {
						s3DataEntity.setHasDeleteBodyIndex(deleteFlag);
					}
				}

				return s3DataEntity;
			}

			@Override
			public void onError(ElneriaError errorResponse) {
				ElneriaLog.i("http", "errorResponse = " + errorResponse.toString());
				   Message message = new Message();
				// Error code 10 carries the server error code and is sent only while the app is
				// still on the requested role.
				message.what = 10;
				message.obj = errorResponse.getErrorCode();
				if (mHandler != null && mContext != null && AppUtil.getApp(mContext).getCurrentRole() != null
						&& AppUtil.getApp(mContext).getCurrentRole().getRole_id() == role_id) {
					mHandler.sendMessage(message);
				}
			}

			@Override
			public void duUi(S3DataEntity result) {
				
				// Paired with requestTime set in dowloadBackSwithData, which brackets the round
				// trip.
				AppUtil.getApp(mContext).responseTime = System.currentTimeMillis();
				// The result is matched against the role_id this request was sent for.
				// A later call for another role does not change which role this result must match.
				ElneriaLog.i("TextChangeRole", "currentRole_id="+currentRole_id+"----当前roleid="+AppUtil.getApp(mContext).getCurrentRole().getRole_id());
				// Third-party results skip the role check and the DynamicDataChange fallback; they
				// are sent whenever handler and context are non-null.
				if(isThirdparty){
					if (mHandler != null && mContext != null) {
						   Message message = new Message();
							message.what = 9;
							message.obj = result;
						   mHandler.sendMessage(message);
					  }
				}else{
					if (mHandler != null && mContext != null && AppUtil.getApp(mContext).getCurrentRole() != null
							&& AppUtil.getApp(mContext).getCurrentRole().getRole_id() == role_id) {
						   Message message = new Message();
							message.what = 9;
							message.obj = result;
						   mHandler.sendMessage(message);
					  }else{
						// Reached when the handler is null or the role changed; only the
						// null-handler case with a matching role broadcasts the result, otherwise
						// it is dropped after its rows were already written.
						if (mContext != null && AppUtil.getApp(mContext).getCurrentRole() != null
								&& AppUtil.getApp(mContext).getCurrentRole().getRole_id() == role_id) {
							DynamicDataChange.getInstance().notifyDataChange(result);
						}  
					  }
				}	
					
					 
			}

		});
	}


	/**
	 * Requests an older page (reqType 2) starting at bodyTime, which is sent as given, without the
	 * division by 1000 used for the new-data request. Progress is reported through
	 * DynamicDataChange integers rather than the handler.
	 */
	public void loadHistoryBodyData(final Context context,final long userId,final long role_id,final long bodyTime,final int pageSize) {
		   currentRole_id = role_id;
		   long deleteTime = (Long)SharedPreferenceUtils.getValue(context, "user-Info", "bodyindex_already_delete", Long.class);
		   long lastXCXBodyIndexTime = OperationDB_BodyIndex.queryLastXCXBodyIndexTime(context ,role_id);
		   RequestEntity requestEntity = new RequestEntity("mixData/loadingBodyData" , "3.0");
		   requestEntity.addParam("userId", userId);
		   requestEntity.addParam("roleId", role_id);
		   requestEntity.addParam("reqType", 2);
		   requestEntity.addParam("pageSize", pageSize);
		   requestEntity.addParam("bodyTime", bodyTime);
		   requestEntity.addParam("lastDeleteBodyIndexTime", deleteTime/1000);
		   requestEntity.addParam("lastXCXBodyIndexTime", lastXCXBodyIndexTime / 1000);
		   requestEntity.setHttpType("get");
		   //异步请求
		   PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, requestEntity, true, new HttpCallable<S3DataEntity>() {
	            @Override
	            public S3DataEntity backResponse(ResponseEntity responseEntity) throws JSONException {
					boolean flag = false;
					ArrayList<TimeLineEntity> timeLineList = new ArrayList<TimeLineEntity>();
					boolean bodyIndexFlag = false;
					JSONObject object = responseEntity.getResp().getJSONObject("descResult");
					// A missing or JSON-null mixDataList returns null before any database writes,
					// and the is_download_complete flag is not updated.
					if(!object.has("mixDataList") || object.get("mixDataList") == null || object.get("mixDataList").toString().equals("null"))
						 return null;
					JSONArray actualArray = object.getJSONArray("mixDataList");

					JSONArray tipArray = new JSONArray();
					JSONArray bodyArray = new JSONArray();
					JSONArray babyDataArray = new JSONArray();

					if (actualArray != null && actualArray.length() > 0) {
						ElneriaLog.d("loadHistoryBodyData", "mixData size " + bodyArray.length());
						for (int i = 0; i < actualArray.length(); i++) {
							try {
								// Items are routed by dataType: 1 goes to tips, 2 to body indexes
								// and 3 to baby data. Other types are ignored, and an item that
								// fails to parse is printed and skipped.
								int dataType = actualArray.getJSONObject(i).getInt("dataType");
								switch (dataType) {
								case 1:
									tipArray.put(actualArray.getJSONObject(i));
									break;
								case 2:
									bodyArray.put(actualArray.getJSONObject(i));
									break;
								case 3:
									babyDataArray.put(actualArray.getJSONObject(i));
									break;
								default:
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// The last item's bodyTime is stored for the role whatever its dataType;
						// with three items it is taken from index 2.
						long savebodyTime = actualArray.getJSONObject(actualArray.length()-1).getLong("bodyTime");
                        SharedPreferenceUtils.setBodyTime(mContext, role_id, savebodyTime);
                       
						if (bodyArray.length() > 0) {
							bodyIndexFlag = true;
							OperationDB_BodyIndex.bulkinsertBodyIndexAfterDownloadFromServerNew(mContext ,bodyArray, timeLineList);
						}
                        
						if(babyDataArray.length() > 0){
							OperationDB_BabyData.bulkInsertDataAfterDownload(mContext, babyDataArray, timeLineList, true);
						}

						if (AppUtil.getApp(mContext).getMainRole() != null) {
							// Here the tips split from mixDataList are parsed, where the new-data
							// request parses userMatchInfoList.
							flag = ElneriaParser.parserS3DataNew(mContext, tipArray, timeLineList, true,AppUtil.getApp(mContext).getMainRole().getRole_id(), role_id, isThirdparty);
						}
						
					} 

					JSONObject json = responseEntity.getResp().getJSONObject("descResult");
					// A positive allLeftCount stores false, and zero or less stores true. The key
					// is the server-returned roleId, so roleId 42 with 5 left writes key "42" as
					// false in is_download_complete.
					int leftCount = json.getInt("allLeftCount");
					if (leftCount > 0) {
						SharedPreferenceUtils.putValue(mContext, "is_download_complete", String.valueOf(json.getLong("roleId")), false);
					}else{
						SharedPreferenceUtils.putValue(mContext, "is_download_complete", String.valueOf(json.getLong("roleId")), true);
					}

					// This entity never carries deletions, and duUi does not pass it on; observers
					// only receive the integer codes.
					S3DataEntity entity = new S3DataEntity();
					if (timeLineList.size() > 0) {
						entity.setS3DataList(timeLineList);
						entity.setFlag(flag);
					}
					if (bodyIndexFlag ) {
						entity.setHasNewBodyIndex(bodyIndexFlag);
					}
					return entity;
	            }
	            @Override
	            public void onError(ElneriaError errorResponse) {
	            	ElneriaLog.i("http", "errorResponse = " + errorResponse.toString());
					// Code 6 signals a failed history page; unlike duUi, this path leaves
					// isDownLoadBodyIndex unchanged.
					if (AppUtil.getApp(mContext).getCurrentRole() != null && role_id == AppUtil.getApp(mContext).getCurrentRole().getRole_id()) {
						DynamicDataChange.getInstance().notifyDataChange(new Integer(6));
					}
	            	
	            }
	           
	            @Override
	            public void duUi(S3DataEntity result) {
	            	// Cleared on success before the role check, so it is reset even when the role
	            	// has changed.
	            	ElneriaApplication.isDownLoadBodyIndex = false;
	            	if (AppUtil.getApp(mContext).getCurrentRole() != null && role_id == AppUtil.getApp(mContext).getCurrentRole().getRole_id()) {
	            		DynamicDataChange.getInstance().notifyDataChange(new Integer(7));
	            	}
	            }

	        });
	   }


	/**
	 * 加载体重计的mix数据
	 */
	public void loadingMixData(final Context context,final long user_id, final long role_id) {
		currentRole_id = role_id;
		// Each timeline type's newest time is paired with one request field: 27 with
		// lastReportTime, 38 with lastTipsTime, 60 with lastActiveTime, 76 with lastSubscribeTime
		// and 77 with lastInvitationTipsTime.
		long reportLastTime = OperationDB.queryTimeLineLastByType(context, role_id, 27);
		long tipsLastTime = OperationDB.queryTimeLineLastByType(context, role_id, 38);
		long mActiveLastTime = OperationDB.queryTimeLineLastByType(context, role_id, 60);
		long mSubscribeLastTime = OperationDB.queryTimeLineLastByType(context, role_id, 76);
		long shakePlanTipsLastTime = OperationDB.queryTimeLineLastByType(context, role_id, 77);

		RequestEntity requestEntity = new RequestEntity("mixData/loadingMixData" , "3.0");
		requestEntity.addParam("userId", user_id);
		requestEntity.addParam("roleId", role_id);
		requestEntity.addParam("lastTipsTime", tipsLastTime/1000);
		requestEntity.addParam("lastReportTime", reportLastTime/1000);
		requestEntity.addParam("lastActiveTime", mActiveLastTime/1000);
		requestEntity.addParam("lastSubscribeTime", mSubscribeLastTime/1000);
		requestEntity.addParam("lastInvitationTipsTime",shakePlanTipsLastTime/1000);
		requestEntity.setHttpType("get");
	   //异步请求
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, requestEntity, true, new HttpCallable<S3DataEntity>() {
            @Override
            public S3DataEntity backResponse(ResponseEntity responseEntity) throws JSONException {
           	 if(responseEntity.getResp()==null){
           		 return null;
           	 }
     		 ArrayList<TimeLineEntity> timeLineList = new ArrayList<TimeLineEntity>();
     		 S3DataEntity s3DataEntity = new S3DataEntity();
    		 
    		 // roleTips and healthReportList are read without a has() check, so a response lacking
    		 // either throws JSONException; the later lists are optional.
    		 JSONArray tips = responseEntity.getResp().getJSONArray("roleTips");
    		 OperationDB.bulkinsertTipsAfterDownloadFromServerNew(mContext , tips , timeLineList);
    		 
   			 JSONArray healthReport = responseEntity.getResp().getJSONArray("healthReportList");   			
   			 OperationDB.bulkinsertHealthReportAfterDownloadFromServerNew(mContext , healthReport , timeLineList);
   			 
   			 if(responseEntity.getResp().has("activityList")){
   				JSONArray activityList = responseEntity.getResp().getJSONArray("activityList");
   				OperationDB.bulkinsertActiveTipsAfterDownloadFromServer(mContext ,activityList, timeLineList);
   			 }
   			 
   			 if(responseEntity.getResp().has("tipsList")){
   				  //推送通知
   				JSONArray pushTipsList = responseEntity.getResp().getJSONArray("tipsList");
   				OperationDB.insertPushTipsAfterDownloadFromServer(mContext, pushTipsList, timeLineList);
   			 }

   			 // Only invitationTips and subscribeAssistant also skip an explicit JSON null;
   			 // activityList, tipsList and noticeList are checked with has() alone.
   			 if(responseEntity.getResp().has("invitationTips") && !responseEntity.getResp().isNull("invitationTips")){
   				 //邀请试用计划
   				 JSONArray pushTipsList = responseEntity.getResp().getJSONArray("invitationTips");
   				 OperationDB.insertShakePlanTipsFromServer(mContext, pushTipsList, timeLineList);
   			 }
   			 
   			 if(responseEntity.getResp().has("noticeList")){
   				 JSONArray noticeListA = responseEntity.getResp().getJSONArray("noticeList");
				 // Notices are stored but not added to timeLineList, so they never reach the
				 // returned entity.
				 OperationDB.bulkinsertNotifyList(mContext, noticeListA);
   			 }
   			 
   			if(responseEntity.getResp().has("subscribeAssistant") 
   					&& !responseEntity.getResp().isNull("subscribeAssistant")){
   				// The existing type-76 entry is looked up and deleted by the user id, not the role
   				// id. Its removal is broadcast as a WaveEntity at once from backResponse, before
   				// duUi runs.
   				TimeLineEntity mIsSubscibeEntity = OperationDB.queryTimeLineByLocalIdType(mContext, AppUtil.getApp(mContext).getUser_id(), 76);
   				if(mIsSubscibeEntity != null){
   					OperationDB.deleteTimeLineIndexDataByLocalIdAndType(mContext, AppUtil.getApp(mContext).getUser_id(), 76);
   					WaveEntity mWaveEntity = new WaveEntity();
   					mWaveEntity.setDeleteEntity(mIsSubscibeEntity);
   					DynamicDataChange.getInstance().notifyDataChange(mWaveEntity);
   				}
   				JSONArray subscribeInfo = responseEntity.getResp().getJSONArray("subscribeAssistant");
   				if(subscribeInfo.length()>0){
   					OperationDB.bulkinsertSubscribeTipsAfterDownloadFromServer(mContext, subscribeInfo, timeLineList);
					// The dialog flag is keyed per user; code 96 is broadcast from backResponse
					// while it is still false.
					boolean isShow = (Boolean)SharedPreferenceUtils.getValue(context, "subscribe", "subscribe_index_dialog" + user_id, Boolean.class);
					if (!isShow) {
						DynamicDataChange.getInstance().notifyDataChange(new Integer(96));
					}
				}
   				// iterate backwards so removals do not skip entries
   				for(int i=timeLineList.size()-1;i>=0;i--){
     					// Entries for any other role are removed here, but this filter runs only
     					// when subscribeAssistant is present and non-null; otherwise other roles'
     					// entries stay in the list.
     					if(timeLineList.get(i).getRole_id()!=role_id){
     						timeLineList.remove(i);
     					}
     			}
   			 }
   			 
   			   	 
   			 
				if (timeLineList.size() > 0) {
					s3DataEntity.setS3DataList(timeLineList);
				}
				return s3DataEntity;
           }          
            @Override
            public void onError(ElneriaError errorResponse) {
            	ElneriaLog.i("http", "errorResponse = " + errorResponse.toString());
				 Message message = new Message();
				 // Mix-data errors use code 80 and successes use 79, gated on the same
				 // current-role check as the body-data request.
				 message.what = 80;
				 message.obj = errorResponse.getErrorCode();
				 if (mHandler != null && mContext != null && AppUtil.getApp(mContext).getCurrentRole() != null
							&& AppUtil.getApp(mContext).getCurrentRole().getRole_id() == role_id) {
						mHandler.sendMessage(message);
					}
				
            }
           
            @Override
            public void duUi(S3DataEntity result) {
            	if (mHandler != null && mContext != null && AppUtil.getApp(mContext).getCurrentRole() != null
						&& AppUtil.getApp(mContext).getCurrentRole().getRole_id() == role_id) {
					 Message message = new Message();
					 message.what = 79;
					 message.obj = result;
					 mHandler.sendMessage(message);
				}else{
					if (mContext != null && AppUtil.getApp(mContext).getCurrentRole() != null
							&& AppUtil.getApp(mContext).getCurrentRole().getRole_id() == role_id) {
						DynamicDataChange.getInstance().notifyDataChange(result);
					}  
				}	
            }

        });
	}
}
