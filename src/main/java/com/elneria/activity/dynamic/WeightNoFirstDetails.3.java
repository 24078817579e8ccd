package com.elneria.activity.dynamic;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.dataModel.ILable;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_Role;
import com.elneria.increase.IncreaseViewModel;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.device.FirmwareInfo;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.AppUtil;
import com.elneria.utils.DataSource;
import com.elneria.utils.NetWorkUtils;
import com.elneria.widget.dynamic.OnSizeChangedListener;
import com.elneria.widget.dynamic.WeightDetailsScrollView;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeightNoFirstDetails extends ElneriaFragmentActivity implements
		View.OnClickListener,OnSizeChangedListener,WeightDetailsScrollView.OnScrollListener, ILable, IncreaseViewModel{

	private RelativeLayout sportLayout;
	private TextView sportTitle;
	private TextView sportInfo;
	private TextView sportMovie;
	private ElneriaApplication app;
	private ImageView iv_sport_movie;
	private TextView dataIsFrom;
	private BodyIndexEntity currentBody;
	private RoleEntity currentRole;
	private RelativeLayout rl_sport_info;
	private int jumpType;
	
	private View weight_detail_item_remind;
	
	private int abtestModel,dataSource;
	private JSONObject object;

	/**
	 * Binds the sport section views and makes the info row clickable; abtestModel must be set
	 * before this runs, since it decides the icon.
	 */
	private void initSport() {
		sportLayout = (RelativeLayout) WeightNoFirstDetails.this
				.findViewById(R.id.sport_layout);
		sportTitle = (TextView) WeightNoFirstDetails.this
				.findViewById(R.id.sport_text);
		sportInfo = (TextView) WeightNoFirstDetails.this
				.findViewById(R.id.sport_text_info);
		sportMovie = (TextView) WeightNoFirstDetails.this
				.findViewById(R.id.sport_text_info1);
		iv_sport_movie = (ImageView) WeightNoFirstDetails.this
				.findViewById(R.id.iv_sport_movie);
		rl_sport_info = (RelativeLayout)findViewById(R.id.rl_sport_info);
		rl_sport_info.setOnClickListener(this);

		// Only A/B variant 1 shows the trend icon at the right end of the movie text.
		if(1==abtestModel){
			sportMovie.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.today_trend_icon, 0);
		}
	}

	/**
	 * Marks the abnormal body index given by the "server_id" extra as saved on the server, then
	 * updates the local copy.
	 */
	private void getUpdateBodyIndex(){
		showLoading();
		RequestEntity entity = new RequestEntity(
				"bodyIndex/updateWechatBodyIndex", null);
		entity.addParam("userId", app.getUser_id());
		entity.addParam("roleId", currentRole.getRole_id());
		// The id defaults to -1 when the extra is absent.
		entity.addParam("bodyIndexId", getIntent().getLongExtra("server_id",
				-1));
		entity.addParam("abnormalFlag", DataSource.ABNORMALFLA_SAVE);
		OkHttpUtilsElneria.OkGet(WeightNoFirstDetails.this, entity, new ElneriaCallBack() {
			@Override
			public void onErrorMessage(Call call, Exception e, ResponseEntity entity, int id) {
				// Loading is dismissed on both paths so the spinner never stays up after a reply.
				dissMissLoading();
				ElneriaToast.showBlackToast(WeightNoFirstDetails.this,entity.getMessage());
			}

			@Override
			public void onResponseSuccess(ResponseEntity entity, int id) {
				entity.getResp();
				OperationDB_BodyIndex.updateBodyIndexAppletsAbnormal_server_id(
						WeightNoFirstDetails.this, getIntent()
								.getLongExtra("server_id", -1));

				// Only a record at least as new as today's body clears the cached today value and
				// broadcasts change code 17.
				if (getIntent().getLongExtra("local_time", 0) >= app
						.getTodayBody().getTime()) {
					app.setTodyBody(null);
					// 17: change code for the dynamic body index data
					DynamicDataChange.getInstance().notifyDataChange(
							Integer.valueOf(17));
				}
				// The remind view may not be bound, so it is checked before hiding.
				if (weight_detail_item_remind != null)
					weight_detail_item_remind.setVisibility(View.GONE);
				dissMissLoading();

			}
		});
	}

	private void getBodyIndexAnalyze() {
		RequestEntity entity = new RequestEntity(HttpUtils.BODYINDEXANALYZE, null);
		entity.addParam("userId", app.getUser_id());
		entity.addParam("roleId", currentRole.getRole_id());
		entity.addParam("bodyIndexId", currentBody.getId_in_server());
		HttpUtils.getJavaJson(this, entity, httpJavaHandler);
	}

	/**
	 * 获取固件信息
	 * @param version
	 */
	private void getFirmwareInfo(String version) {
		// Nothing is sent offline, and onError is empty, so a failed lookup leaves the UI
		// unchanged.
		if (NetWorkUtils.isNetworkConnected(this)) {
			RequestEntity entity = new RequestEntity(HttpUtils.GET_FIRMWARE_INFO,RequestEntity.appver);
			entity.addParam("mac",currentBody.getElneria_mac());
			entity.addParam("firmwareVersion",version);
			entity.setHttpType("get");
			PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, entity, true, new HttpCallable<FirmwareInfo>() {

						@Override
						public void onError(ElneriaError error) {
						}

						@Override
						public FirmwareInfo backResponse(ResponseEntity entity) throws JSONException {
							FirmwareInfo firmwareInfo = null;
							// An empty response yields null, which is still passed to
							// handleFirmwareInfo.
							if(entity.getResp()!=null){
								firmwareInfo = JSON.parseObject(entity.getResp().toString(), FirmwareInfo.class);
							}
							return firmwareInfo;
						}

						@Override
						public void duUi(FirmwareInfo firmwareInfo) {
							handleFirmwareInfo(firmwareInfo);
						}
					});
		}

	}


	/**
	 * Wraps the single body in a one-element list and delegates to the list overload.
	 */
	public void uploadBodyIndexDataByJava(Boolean needBigTag, final Context context,
                                          BodyIndexEntity body, final long local_user_id,final long user_id,final long bid, long local_role_id) {
		ArrayList<BodyIndexEntity> bodyIndexList = new ArrayList<BodyIndexEntity>();
		bodyIndexList.add(body);
		uploadBodyIndexDataByJava(needBigTag, context, bodyIndexList,
				local_user_id, user_id,local_role_id);
	}

	/**
	 * Java端上传体脂信息用这个
	 * 
	 * @param context
	 * @param bodyIndexList
	 * @param local_user_id
	 * @param user_id
	 * @param bid
	 */
	public void uploadBodyIndexDataByJava(Boolean needBigTag, final Context context,
                                          ArrayList<BodyIndexEntity> bodyIndexList, final long local_user_id,
                                          final long user_id,final long bid) {
		// Locks on the caller's context, so uploads sharing that context build and send their
		// requests one at a time.
		synchronized (context) {
			RequestEntity entity = new RequestEntity(HttpUtils.UPLOADBODYINDEX,
					null);
			JSONArray bodyArr = new JSONArray();
			for (int i = 0; i < bodyIndexList.size(); i++) {
				BodyIndexEntity bodyEntity = bodyIndexList.get(i);
				// Each entity's local role id is mapped to its remote role id before serialising.
				long remote_role_id = OperationDB_Role.selectRemote_user_id(
						context, bodyEntity.getRole_id(), local_user_id);
				JSONObject body = null;
				body = bodyEntity.toJsonObject(remote_role_id);
				bodyArr.put(body);
			}

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("body_indexs", bodyArr);
			map.put("user_id", local_user_id);
			map.put("needBigTag", needBigTag);
			JSONObject jsonObject = new JSONObject(map);
			entity.addParam("req", jsonObject);
			entity.addParam("userId", local_user_id);
			entity.addParam("roleId", user_id);
			if (httpJavaHandler != null) {
				HttpUtils.getJavaJsonPost(context, entity, httpJavaHandler);
			} else {
				HttpUtils.getJavaJsonPost(context, entity,
						httpJavaHandler == null ? httpJavaHandler
								: httpJavaHandler);
			}
		}
	}



	/**
	 * 刷新设置目标布局
	 */
	private void refreshSettingGoalLayout() {
		// Any one of these conditions hides the goal prompt.
		if (app == null || currentRole.getGoal_weight() > 0 || app.getTodayBody().getWeight() <= 0
				|| app.getTodayBody().getBody_fat() <= 0 || currentRole.isChildren() || currentRole.isVirtual()
				|| jumpType != 0 || AppUtil.isOld(this)) {
			LinearLayout goSettingGoalLayout = (LinearLayout) this.findViewById(R.id.goSettingGoalLayout);
			if (goSettingGoalLayout != null) {
				goSettingGoalLayout.setVisibility(View.GONE);
			}
		} else {
			// Offline, the prompt keeps whatever visibility it already had.
			if (HttpUtils.isNetworkConnected(this)) {
				findViewById(R.id.goSettingGoalLayout).setVisibility(View.VISIBLE);
			}
		}

	}


	public void invit() {
		invitItem();
		Intent intent = getIntent();
		// Either the intent extra or the dataSource field marks the record as coming from WeChat.
		if (intent.getIntExtra("data_sources", -1)== DataSource.DATASOURCEWEIXIN||dataSource== DataSource.DATASOURCEWEIXIN) {
			if(dataIsFrom!=null) {
				dataIsFrom.setVisibility(View.VISIBLE);
				dataIsFrom.setText(R.string.weight_data_sources);
			}
			String abnor = OperationDB_BodyIndex.selectBodyIndexAbnormal(this, app.getRole_id(), getIntent().getLongExtra("bid",-1));

			if(abnor!=null){
				try {
					JSONObject json = new JSONObject(abnor);
					int thirdRoleSex = 0;
					if(json.has("thirdRoleSex")){
						thirdRoleSex = json.getInt("thirdRoleSex");
					}
					int thirdRoleAge = 0;
					if (json.has("thirdRoleAge")){
						thirdRoleAge = json.getInt("thirdRoleAge");
					}

					Double thirdRoleHeight = 0d;
					 if(json.has("thirdRoleHeight")){

						 // The stored height is scaled by 100 for display, e.g. 1.75 becomes
						 // 175.0.
						 thirdRoleHeight = json.getDouble("thirdRoleHeight")*100;
					}

					// getInt throws if "abnormal_flag" is missing; the catch below then leaves the
					// remind view as it was.
					if(json.getInt("abnormal_flag")==DataSource.ABNORMALFLA_NEEDSAVE) {
						weight_detail_item_remind.setVisibility(View.VISIBLE);
						findViewById(R.id.save_button).setOnClickListener(this);
						findViewById(R.id.delete_button).setOnClickListener(this);
						// A sex of 1 picks the boy label; any other value, including the default
						// 0, picks the girl label.
						String save = getString(R.string.weight_detail_save_infor,thirdRoleSex==1?getString(R.string.ActTwoboy):getString(R.string.ActTwogirl),thirdRoleAge+"",thirdRoleHeight+"",currentRole.getSexEx(),currentRole.getAge()+"",currentRole.getHeight()+"");

						TextView textView = (TextView)findViewById(R.id.content);
						textView.setText(save);

					}else{
						if(weight_detail_item_remind!=null)
							weight_detail_item_remind.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
