/*
 * Uploads weight measurement records to the server and applies the reply locally: it stores server
 * ids, firmware, milestone icons and goal advice, then builds a big-tag model and delivers it to
 * the Handler given at construction or to the app-wide handler. The uploadBodyIndexDataByJava
 * overloads record per-upload state in instance fields (big-tag flag, current role, third-party
 * flag, noise result, add-user flag). The default httpHandler reads those fields later on a pool
 * thread, so a later upload on the same instance replaces the values a pending response will see.
 * The class also posts local match info, updates data claims, and sends deletes for ids registered
 * in a static table.
 */
package com.elneria.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneria.NoiseAlgorithm.NoiseResult;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.activity.weight.NoiseGoToHelp;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_Role;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.ThirdPartyModel;
import com.elneria.model.dynamic.BigTagModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.DataClaimEntitiy;
import com.elneria.model.dynamic.LandmarkIconEntity;
import com.elneria.model.dynamic.MilestoneEntity;
import com.elneria.model.dynamic.VigorResultModel;
import com.elneria.model.factory.BigTagFactory;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.AppUtil;
import com.elneria.utils.LabelParse;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体重测量的控制器
 */
public class WeightMeasureController extends  BaseController{

	/**
	 * Used by the response callbacks for database writes and app lookups; when it is null, the
	 * upload success task returns early without touching local data.
	 */
	private  Context mContext;

	/**
	 * Receives what=-1 with a BigTagModel (or null) on success and what=-2 on failure; may be
	 * null, in which case some paths fall back to the app-wide handler or a broadcast.
	 */
	private Handler mHander;

	/**
	 * 当前的账号roleid
	 */
	private long currentRole_id;
    //noiseResult  噪音结果
	private NoiseResult noiseResult;

	/**
	 * 是不是从添加界面过来的，如果是，弹出大标签
	 */
	private boolean isFromAddUser;


	/**
	 * Registers an id in the static table shared by all instances; checkDeleteData later acts on
	 * it only when action_type is 1. Registering the same id again replaces its earlier action
	 * type.
	 */
	public static void addDeleteData(long id, int action_type) {
		if( hashTab == null){
			hashTab = new Hashtable<>();
		}
		hashTab.put(id, action_type);
	}


	/**
	 * Only stores the two references; no request is made until an upload or update method is
	 * called.
	 */
	public WeightMeasureController(Context mContext,Handler mHander){
		this.mContext = mContext;
		this.mHander = mHander;

	}

	/*
  	 *第三方的标识
  	 * true 是有第三方的
  	 * false是无第三方的
  	  */
	private boolean isThirdparty;

	/**
	 * 上传单条body_index的数据，关联大标签
	 *
	 * @param getBigTags
	 *            true --- 是否需要大标签
	 * @param context
	 *            上下文
	 * @param bi
	 *            要上传的数据
	 * @param user_id
	 *            用户id
	 * @param role_id
	 *            角色id
	 * @param scale_log_id
	 *            未使用
	 * @param mHandler
	 *            请求回调，为null时使用默认的回调
	 */
	public void uploadBodyIndexDataByJava(Boolean getBigTags, Context context, BodyIndexEntity bi,long user_id, long role_id, long scale_log_id,JsonHttpResponseHandler mHandler,long currentRole_id,boolean isFromAddUser,boolean isThirdparty) {
		// These fields are read later by httpHandler when the reply arrives. scale_log_id is
		// ignored, and noiseResult is not reset here, so a value left by an earlier call of the
		// noise overload still applies.
		this.isGetBigTags = getBigTags;
		this.currentRole_id = currentRole_id;
		this.isFromAddUser = isFromAddUser;
		this.isThirdparty = isThirdparty;

		ArrayList<BodyIndexEntity> bis = new ArrayList<BodyIndexEntity>();
		bis.add(bi);
		// The list overload assigns the big-tag, role and third-party fields again with the same
		// values.
		uploadBodyIndexDataByJava(getBigTags, context, bis, user_id, role_id, mHandler,currentRole_id,isThirdparty);
	}
	/**
	 * Same as the overload above, but also keeps noiseResult, which the success task uses to
	 * record noise statistics per uploaded record and to set showNoiseUi on the big tag.
	 */
	public void uploadBodyIndexDataByJava(Boolean getBigTags, Context context, BodyIndexEntity bi,long user_id, long role_id, long scale_log_id,JsonHttpResponseHandler mHandler,long currentRole_id,boolean isFromAddUser,boolean isThirdparty,NoiseResult noiseResult) {
		this.isGetBigTags = getBigTags;
		this.currentRole_id = currentRole_id;
		this.isFromAddUser=isFromAddUser;
		this.isThirdparty=isThirdparty;
		this.noiseResult= noiseResult;
		ArrayList<BodyIndexEntity> bis = new ArrayList<BodyIndexEntity>();
		bis.add(bi);
		uploadBodyIndexDataByJava(getBigTags, context, bis, user_id, role_id, mHandler,currentRole_id,isThirdparty);
	}
	/**
	 * Time is sent in seconds: a record time of 1500999 ms becomes 1500. The callback multiplies
	 * the returned matchTime by 1000, giving 1500000, so milliseconds below a whole second are not
	 * restored when the claim row is updated.
	 */
	public void uploadLocateMatchInfoByJava(Context context, BodyIndexEntity bi,long userId, int matchState, String localMatchInfo) {
		RequestEntity re = new RequestEntity("match/uploadLocateMatchInfo", null);
		re.addParam("userId", userId);
		re.addParam("roleId", bi.getRole_id());
		re.addParam("mac", bi.getElneria_mac());
		re.addParam("weight", bi.getWeight());
		re.addParam("electricResistance", bi.getElectric_resistance());
		re.addParam("matchTime", bi.getTime()/1000);
		re.addParam("type", matchState);
		re.addParam("localMatchInfo", localMatchInfo);
		OkHttpUtilsElneria.OkPost(context, re, uploadLocalMatchInfoCallBack);

	}
	/**
	 * Only success is handled: it writes the returned claimId into the local weight claim row.
	 * JSON errors are swallowed, and error, before and after callbacks do nothing.
	 */
	private final ElneriaCallBack uploadLocalMatchInfoCallBack = new ElneriaCallBack() {
		@Override
		public void onResponseSuccess(ResponseEntity response, int id) {
			try{
				String method = response.getMethod();

				// The case constant is paired with an equals check, so only the exact method name
				// is handled even if another name has the same hash.
				switch (method.hashCode()) {
					case 1227327446:
						if(method.equals("match/uploadLocateMatchInfo")){
							JSONObject resp = response.getResp();
							String claim_id = resp.getString("claimId");
							long userId = resp.getLong("userId");
							long roleId = resp.getLong("roleId");
							long matchTime = resp.getLong("matchTime");
							OperationDB.updateWeightClaimClaimId(mContext,userId,roleId,matchTime*1000,claim_id);
						}
						break;

				}
			}catch(JSONException e){

			}
		}

		@Override
		public void onAfterm(int id) {

		}

		@Override
		public void onErrorMessage(Call call, Exception e, ResponseEntity response, int id) {

		}

		@Override
		public void onBeforem(Request request, int id) {

		}
	};
	/**
	 * Shared by the claim-update and delete requests; it only logs, so their results never change
	 * local data or notify the UI.
	 */
	private final JsonHttpResponseHandler httpHandlerDeleteData = new JsonHttpResponseHandler() {

		@Override
		public void onFailure(Throwable e, JSONObject jobj){
			ElneriaLog.i("http","失败了:" + jobj);
		}
		@Override
		public void onFailure(Throwable e, String content){
			ElneriaLog.i("http","失败了:" + content);
		}


		@Override
		public void onSuccess(int statusCode, org.json.JSONObject jobj) {
			ResponseEntity re = new ResponseEntity(jobj);
			re.getMethod();
			ElneriaLog.i("http","响应：-----------------------------"+re.toString());
		}

	};

	/**
	 * Integer.parseInt throws NumberFormatException when the claim id is null or not a plain
	 * integer, and the request is then never sent. The remote uid is looked up per role from the
	 * local role table.
	 */
	public void updateDataClaim(long user_id,DataClaimEntitiy entitiy){

		RequestEntity re = new RequestEntity("update_match_role", "3.0");
		re.setMethodJava("role/updateMatchRole");
		re.addParam("user_id", user_id);
		re.addParam("role_id", entitiy.getRole_id());
		re.addParam("claim_id", Integer.parseInt(entitiy.getClaim_id()));
		re.addParam("claim_type", entitiy.getState());
		long db_remote_uid = OperationDB_Role.selectRemote_user_id(mContext, entitiy.getRole_id(), user_id);
		re.addParam("remote_uid", db_remote_uid);
		HttpUtils.getJson(mContext, re, httpHandlerDeleteData);

	}
	/**
	 * 上传body_index的数据，关联大标签
	 *
	 * @param context
	 *            上下文
	 * @param bis
	 *            数据
	 * @param user_id
	 *            用户id
	 * @param role_id
	 *            角色id
	 * @param mHandler
	 *            请求回调，为null时使用默认的回调
	 */
	public void uploadBodyIndexDataByJava(Boolean getBigTags, Context context, ArrayList<BodyIndexEntity> bis,
									  long user_id, long role_id,JsonHttpResponseHandler mHandler,long currentRole_id,boolean isThirdparty) {
		// Locking on the passed Context serializes calls that share the same Context object; the
		// reply is handled later, outside this lock.
		synchronized (context) {
			this.isGetBigTags = getBigTags;
			this.currentRole_id = currentRole_id;
			this.isThirdparty = isThirdparty;
			RequestEntity re = new RequestEntity(HttpUtils.UPLOADBODYINDEX, null);
			JSONArray array = new JSONArray();
			// Each entity is serialized with the remote uid of its own role; an empty list still
			// sends a request with an empty array.
			for (int i = 0; i < bis.size(); i++) {
				BodyIndexEntity bi = bis.get(i);
				long db_remote_uid = OperationDB_Role.selectRemote_user_id(context, bi.getRole_id(), user_id);
				array.put(bi.toJsonObject(db_remote_uid));
			}
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("body_indexs", array);
			params.put("user_id", user_id);
			params.put("needBigTag", getBigTags);
			// The access token is added only when non-empty, so uploads without a third-party
			// login omit the key entirely.
			if(!TextUtils.isEmpty(ThirdPartyModel.getInstance().getAccessToken())){
				params.put("accessToken", ThirdPartyModel.getInstance().getAccessToken());
			}


			// The records are nested as a JSON object under "req", while userId and roleId are
			// also sent at top level; roleId is the role_id argument, not each record's role.
			re.addParam("req", new JSONObject(params));
			re.addParam("userId", user_id);
			re.addParam("roleId", role_id);
			// A caller-supplied handler replaces httpHandler completely, so none of the local
			// database updates or big-tag delivery below happen for that upload.
			if (mHandler != null) {
				HttpUtils.getJavaJsonPost(context, re, mHandler);
			} else {
				HttpUtils.getJavaJsonPost(context, re, httpHandler);
			}
		}
	}

	/**
	 * Set by every upload overload; decides whether success and failure are reported to mHander or
	 * to the app-wide handler.
	 */
	private boolean isGetBigTags;

	/**
	 * Default reply handler for body-index uploads: parses the reply on a pool thread, updates
	 * local records, builds the big-tag model, then chooses one delivery target from the stored
	 * flags.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, org.json.JSONObject jobj) {
			ResponseEntity re = new ResponseEntity(jobj);
			ElneriaLog.i("http","成功了:" + re.toString());
			String method = re.getMethod();
			// Replies for any other method are ignored.
			if (method.equals(HttpUtils.UPLOADBODYINDEX)) {
				// Work runs on the pool at priority 1, off the network callback; messages sent to
				// mHander are then handled on that Handler's own thread.
				PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(1) {
					@Override
					public Object doSth() {
						VigorResultModel vigorResultModel=null;
						try {
							if (null == re.getResp()) {
								return null;
							}
							if(mContext==null){

								return  null;
							}
							JSONArray array = re.getResp().getJSONArray("body_indexs");
							for (int i = 0; i < array.length(); i++) {
								long id_in_server = array.getJSONObject(i).getLong("id");
								long local_id = array.getJSONObject(i).getLong("local_id");
								long serverTime = array.getJSONObject(i).getLong("server_time");
								long role_id = array.getJSONObject(i).getLong("role_id");
								// A JSON null firmware_version is stored as Java null rather than
								// an empty string; a missing key throws and ends in the failure
								// path.
								String fm = "";
								if (!array.getJSONObject(i).isNull("firmware_version")) {
									fm = array.getJSONObject(i).getString("firmware_version");
								} else {
									fm = null;
								}
								// Milestone icons are written to the record and, for
								// non-third-party uploads, broadcast as a LandmarkIconEntity so
								// listening views can refresh.
								if(array.getJSONObject(i).has("landmarkIcons")){
									String landmarkIcons = array.getJSONObject(i).getString("landmarkIcons");
									ElneriaLog.i("mile","有里程碑"+landmarkIcons);
									if(mContext!=null&&!TextUtils.isEmpty(landmarkIcons)){
										OperationDB_BodyIndex.updateBodyIndexMilestone(mContext,local_id,role_id,landmarkIcons);
										if(!isThirdparty){
											DynamicDataChange.getInstance().notifyDataChange(new LandmarkIconEntity(local_id,landmarkIcons,role_id));
										}

									}
								}else{
									ElneriaLog.i("mile","大标签返回没有里程碑");
								}


								// Parsed with fastjson; when several records carry vigorResult,
								// the last one wins, because each overwrites the same variable.
								if(array.getJSONObject(i).has("vigorResult")){

									vigorResultModel=JSON.parseObject(array.getJSONObject(i).get("vigorResult").toString(), VigorResultModel.class);

								}

								//把id_in_server存入数据跟新表
								OperationDB_BodyIndex.updateBodyIndexAfterUploadToServer(mContext, id_in_server, local_id, serverTime, fm);


								// Noise statistics are recorded once per uploaded record, only
								// when the UI was shown and the noise value is not 2.
								if(noiseResult!=null){
								if(noiseResult.getShowUi()>0&&noiseResult.getNoise()!=2){
									SuperPropertiesUtils.statiscNoiseMeasuringRecording(noiseResult.getShowUi(),noiseResult.getNoise(),0, id_in_server,new int[]{0},0,3);
								}

								}
							}
							// getJSONArray throws when bigTagList is missing, which skips all
							// delivery below and takes the catch path with what=-2.
							JSONArray array2 = re.getResp().getJSONArray("bigTagList");
							BigTagModel model = null;
							if (array2.length() > 0) {
								model = BigTagFactory.getBitTagModle(array2, "success");
								if (model != null) {
									model.setWeightNow(true);
									// The newest local record for the model's role before now
									// supplies the local id and abnormal flag, and the time used
									// to decide whether to show the noise UI.
									BodyIndexEntity entitiy = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp2(mContext,model.getRoleID(),System.currentTimeMillis());
									if(entitiy!=null){
										model.setLoaclID(entitiy.getId());
										model.setAbnormalFlag(entitiy.getAbnormalFlag());
										if(noiseResult!=null) {
											boolean showNoiseUi = NoiseGoToHelp.isShowNoiseUi(mContext, noiseResult, entitiy.getTime(), entitiy.getRole_id());
											model.setShowNoiseUi(showNoiseUi);
										}
									}
									ModUtils.writeBufferObjectStoredInFiel(mContext,
											model.getRoleID() + "last_bodyinex_bigtags.text",
											model);
									model.setVigorResultModel(vigorResultModel);
									if(!isThirdparty){
										if(re.getResp().has("landmarkView")){
											//存入到sp里面
											JSONArray landmarkViewArr= re.getResp().getJSONArray("landmarkView");
											JSONArray jsonPairArr=	new JSONArray();
											ElneriaLog.i("mile","里程碑分享"+landmarkViewArr.toString());
											// The milestone share data is saved to preferences
											// under the record's server id, but only when a local
											// record was found; the model gets it either way.
											MilestoneEntity milestoneEntity=new MilestoneEntity(landmarkViewArr);
											if(entitiy!=null){
												milestoneEntity.saveToSp(mContext,entitiy.getId_in_server());
											}
											model.setMilestoneEntity(milestoneEntity);
										}else{
											ElneriaLog.i("mile","大标签返回没有里程碑分享");
										}
									}
								}
							}
							//目标相关数据
							if(re.getResp().has("bodyGoal")&&re.getResp().getJSONObject("bodyGoal").has("showSetGoal")&&re.getResp().getJSONObject("bodyGoal").getString("showSetGoal").equals("T")){

								String goal_huashu_str_value=re.getResp().getJSONObject("bodyGoal").getString("bodyGoalAdvise");
								if(goal_huashu_str_value!=null&&model!=null){
									String mGoal_huashu_str_key = "goal_huashu"+model.getRoleID();
									SharedPreferenceUtils.putValue(mContext,"user-Info",mGoal_huashu_str_key,goal_huashu_str_value);

									String mGoal_time_long_key = "goal_time"+model.getRoleID();
									SharedPreferenceUtils.putValue(mContext,"user-Info",mGoal_time_long_key,System.currentTimeMillis());

								}

								//变化体重值
								float adviseWeight=(float) re.getResp().getJSONObject("bodyGoal").getDouble("adviseWeight");
                                if(model!=null){
									String mGoal_huashu_value_float_key = "goal_huashu_value"+model.getRoleID();
									SharedPreferenceUtils.putValue(mContext,"user-Info",mGoal_huashu_value_float_key,adviseWeight);
								}

							}


							// labelReport is read below only when its value is a JSON object.
							if(re.getResp().optJSONObject("labelReport")!=null){
						   ElneriaLog.i("http","labelReport = "+re.getResp().getString("labelReport"));
						   if(model!=null&&!isThirdparty){
							   boolean guideOpenRecord=false;
							   if(re.getResp().getJSONObject("labelReport").has("guideOpenRecord")){
								   //有这个字段的 值为true才显示标签功能引导页
								   guideOpenRecord= re.getResp().getJSONObject("labelReport").getBoolean("guideOpenRecord");
							   }
						       if(re.getResp().getJSONObject("labelReport").has("totalSwitch")){
								   //是否有标签总开关
								   int totalSwitch=re.getResp().getJSONObject("labelReport").getInt("totalSwitch");
								   model.setTotalSwitch(totalSwitch);
							   }
						   if(re.getResp().getJSONObject("labelReport").has("firstRecord")&&!re.getResp().getJSONObject("labelReport").isNull("firstRecord")){
							  boolean firstRecord=re.getResp().getJSONObject("labelReport").getBoolean("firstRecord");
							      model.setFirstRecord(firstRecord);
							   }
							   model.setGuideOpenRecord(guideOpenRecord);
							   model.setLabelReportDTO(LabelParse.parse(re.getResp().getJSONObject("labelReport")));
						   }
					   }


							// Delivery order: third-party uploads always go to mHander, even with
							// a null model. Otherwise mHander is used when big tags or add-user
							// was requested and the current role still matches; if not, a big-tag
							// request with matching role goes to notifyDyn. Example: big tags
							// false, add-user true, mHander null, so nothing is sent.
							Message msg = new Message();
							msg.what = -1;
							msg.obj = model;
							if (isThirdparty) {
								if (null != mHander) {
									mHander.sendMessage(msg);
								}
							} else if ((null != mHander)
									&& (isGetBigTags || isFromAddUser)
									&& (AppUtil.getApp(mContext).getCurrentRole() != null)
									&& (AppUtil.getApp(mContext).getCurrentRole().getRole_id() == currentRole_id)) {
								mHander.sendMessage(msg);
							}else if ((isGetBigTags)
									&& (AppUtil.getApp(mContext).getCurrentRole() != null)
									&& (AppUtil.getApp(mContext).getCurrentRole().getRole_id() == currentRole_id)) {
								notifyDyn(model);
							}


						} catch (JSONException e) {
							e.printStackTrace();
							// Parse errors are reported only through mHander, with no app-wide
							// fallback, unlike the onFailure paths.
							Message msg = new Message();
							msg.what = -2;
							msg.obj = "";
							if ((null != mHander) && isGetBigTags && (AppUtil.getApp(mContext).getCurrentRole() != null)
									&& (AppUtil.getApp(mContext).getCurrentRole().getRole_id() == currentRole_id)) {
								mHander.sendMessage(msg);
							}
						}
						return null;
					}});

			}
		}

		// Error code 9610 on the body-index upload is ignored without any message; a reply lacking
		// code or method throws JSONException, which is caught, so the normal failure report
		// follows.
		@Override
		public void onFailure(Throwable e, JSONObject jobj) {

			super.onFailure(e,jobj);
			try {
				int code= jobj.getInt("code");
				String method= jobj.getString("method");
				if(code==9610&&TextUtils.equals(method,HttpUtils.UPLOADBODYINDEX)){
					return;
				}
			} catch (JSONException e1) {

			}

			Message msg = new Message();
			msg.what = -2;
			msg.obj = "";
			// When mHander can take the report it gets what=-2; otherwise a BigTagModel with
			// abnormal flag -1 is broadcast so listeners can leave their waiting state. Both need
			// big tags requested and the current role to match.
			if ((null != mHander) && isGetBigTags && (null != mContext) && (AppUtil.getApp(mContext).getCurrentRole() != null)
					&& (AppUtil.getApp(mContext).getCurrentRole().getRole_id() == currentRole_id)) {
				mHander.sendMessage(msg);
			} else if (isGetBigTags && null != mContext && AppUtil.getApp(mContext).getCurrentRole() != null && AppUtil.getApp(mContext).getCurrentRole().getRole_id() == currentRole_id) {
				BigTagModel tempModle = new BigTagModel();
				tempModle.setAbnormalFlag(-1);
				DynamicDataChange.getInstance().notifyDataChange(tempModle);
			}
		}

		// Same reporting as the object variant, without the ignored-code check.
		@Override
		public void onFailure(Throwable e, JSONArray array){

			super.onFailure(e,array);
			Message msg = new Message();
			msg.what = -2;
			msg.obj = "";
			if ((null != mHander) && isGetBigTags && (null != mContext) && (AppUtil.getApp(mContext).getCurrentRole() != null)
					&& (AppUtil.getApp(mContext).getCurrentRole().getRole_id() == currentRole_id)) {
				mHander.sendMessage(msg);
			} else if (isGetBigTags && null != mContext && AppUtil.getApp(mContext).getCurrentRole() != null && AppUtil.getApp(mContext).getCurrentRole().getRole_id() == currentRole_id) {
				BigTagModel tempModle = new BigTagModel();
				tempModle.setAbnormalFlag(-1);
				DynamicDataChange.getInstance().notifyDataChange(tempModle);
			}
		}

		// Unlike the other two failure variants, this one does not call super before reporting.
		@Override
		public void onFailure(Throwable e, String content){
			Message msg = new Message();
			msg.what = -2;
			msg.obj = "";
			if ((null != mHander) && isGetBigTags && (null != mContext) && (AppUtil.getApp(mContext).getCurrentRole() != null)
					&& (AppUtil.getApp(mContext).getCurrentRole().getRole_id() == currentRole_id)) {
				mHander.sendMessage(msg);
			} else if (isGetBigTags && null != mContext && AppUtil.getApp(mContext).getCurrentRole() != null && AppUtil.getApp(mContext).getCurrentRole().getRole_id() == currentRole_id) {
				BigTagModel tempModle = new BigTagModel();
				tempModle.setAbnormalFlag(-1);
				DynamicDataChange.getInstance().notifyDataChange(tempModle);
			}
		}
	};

	/**
	 * Sends the model as what=2 to the app-wide handler, used when no constructor Handler is
	 * available to take the result.
	 */
	public void notifyDyn(BigTagModel model){
		Message msg = new Message();
		msg.what = 2;
		msg.obj = model;
		AppUtil.myHandler.sendMessage(msg);
	}

	/**
	 *
	 * @param body_index_id 要删除的体重数据id，随删除请求发送
	 * @param delete_id 通过addDeleteData登记的id
	 */
	protected void checkDeleteData(Context context, long body_index_id, long delete_id) {
		// The application context must be a ElneriaApplication, otherwise the cast throws
		// ClassCastException.
		ElneriaApplication app = ((ElneriaApplication) context.getApplicationContext());

		// Only action type 1 sends the delete and clears the entry; other types stay in the table.
		// The request uses the app's current user and role ids, not ids passed by the caller.
		if (null != hashTab && hashTab.containsKey(delete_id)) {
			if (hashTab.get(delete_id).intValue() == 1) {
				hashTab.remove(delete_id);
				RequestEntity re = new RequestEntity("delete_body_index", "5.1");
				re.setMethodJava("bodyIndex/deleteBodyIndex");
				re.addParam("user_id", app.getUser_id());
				re.addParam("role_id", app.getRole_id());
				re.addParam("body_index_id", body_index_id);
				HttpUtils.getJson(context, re, httpHandlerDeleteData);
			}
		}
	}
	/**
	 * Static, so registrations are shared by every controller instance; it is created lazily on
	 * the first addDeleteData call and stays null until then.
	 */
	private static  Hashtable<Long, Integer> hashTab;
}
