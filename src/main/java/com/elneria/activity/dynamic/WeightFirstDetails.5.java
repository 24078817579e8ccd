package com.elneria.activity.dynamic;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.settings.index.bean.VigorReport;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.db.OperationDB_Firmware;
import com.elneria.db.OperationDB_Role;
import com.elneria.increase.IncreaseViewModel;
import com.elneria.internet.core.HttpUtils;
import com.elneria.login.LoginWebCodeActivity;
import com.elneria.model.IndexShowRule;
import com.elneria.model.device.FirmwareInfo;
import com.elneria.model.dynamic.BodyCompositionAnalysisModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.ReportEntity;
import com.elneria.model.dynamic.SDoctorModel;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.visitor.VisitorMeasureModel;
import com.elneria.model.weight.ContrastAnalyzeEntity;
import com.elneria.model.weight.HeartRateReport;
import com.elneria.model.weight.TabLayoutFactory;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.utils.WeightDetailsUtils;
import com.elneria.widget.dynamic.WeightDetailsScrollView;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeightFirstDetails extends ElneriaActivity implements View.OnClickListener ,WeightDetailsScrollView.OnScrollListener, IncreaseViewModel {
	
	private ElneriaApplication app;
	
	private int jumpType;
	private long measureTime;
	private String mac;
	private int visitorId;

	private SDoctorModel mDoctorModel;
	private ReportEntity bmiEntity;
	private HeartRateReport heartRateReport;
	private IndexShowRule indexShowRule;
	private RelativeLayout noNetWorkLayout;

	private TabLayoutFactory.Builder mBuilder;

	private TextView time;
	private View view;
	private LinearLayout sendPhoneLayout;
	private TextView weixinShare;
	private TextView phoneShare;
	private EditText sendPhoneEdit;

	private float adviseWeight;
	private ContrastAnalyzeEntity doctorEntity;
	private BodyCompositionAnalysisModel model;
	private BodyIndexEntity currentBody;
	private RoleEntity currentRole;
	
	private ImageView bodyItemDescImg;
	private TextView bodyItemDesc;
	private TextView dataIsFrom;
	private boolean showPinKeHealth;
	private int dataSource;
	ArrayList<Object> data;

	/**
	 * A visitor with an id already has an uploaded measurement, so only the analysis is fetched.
	 * Otherwise the measurement is uploaded first to obtain visitorId, and the analysis request is
	 * chained inside the upload's success callback.
	 */
	private void getVisitorMeasureAnalys() {
		if (visitorId > 0) {
			RequestEntity re = new RequestEntity("visitor/measureAnalysis", "5.1");
			re.addParam("visitorId", visitorId);
			re.addParam("userId",app.getUser_id());
			re.addParam("mac", mac);
			re.addParam("measureTime", measureTime);
			OkHttpUtilsElneria.OkGet(this, re, new ElneriaCallBack() {
				@Override
				public void onErrorMessage(Call call, Exception e, ResponseEntity re, int taskCode) {
					dissMissLoading();
					initRequestFailLayout();
				}

				@Override
				public void onResponseSuccess(ResponseEntity re, int taskCode) {
					dissMissLoading();
					try {
						handleVisitorSuccess(re.getResp());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			VisitorMeasureModel model = new VisitorMeasureModel();
			model.setUserId(app.getUserId_2());
			model.setSex(currentRole.getSex());
			// The float cast comes before dividing, so 170 becomes 1.7 rather than 1 from integer
			// division.
			model.setHeight((float) currentRole.getHeight() / 100);
			// Reformats the birthday, for example 19900115 becomes 1990-01-15.
			model.setBirthday(DateUtils.changeOldTimeStringToNewTimeString(currentRole.getBirthday(), "yyyyMMdd", "yyyy-MM-dd"));
			model.setWeight(currentBody.getWeight());
			model.setBodyFat(currentBody.getBody_fat());
			model.setVisceralFatLevel(currentBody.getInfat());
			model.setMuscleRace(currentBody.getMuscle_race());
			model.setWaterRace(currentBody.getWater_race());
			model.setSkeletalMuscle(currentBody.getSkeletal_muscle());
			model.setBodyAge(currentBody.getBody_age());
			model.setBoneMass(currentBody.getBone_mass());
			model.setBasicMetabolism(currentBody.getBmr());
			model.setSubcutaneousFat(currentBody.getUnfat());
			model.setBmi(currentBody.getBmi());
			// Divided by 1000 before upload, for example 1500000000000 becomes 1500000000.
			model.setTime(currentBody.getLocal_time() / 1000);
			model.setAbnormalFlag(currentBody.getAbnormalFlag());
			model.setElectricResistance(currentBody.getElectric_resistance());
			model.setMac(currentBody.getElneria_mac());
			RequestEntity re = new RequestEntity("visitor/upload", "5.1");
			JSONObject obj = new JSONObject();
			try {
				obj.put("userId", model.getUserId());
				obj.put("sex", model.getSex());
				obj.put("height", model.getHeight());
				obj.put("birthday", model.getBirthday());
				obj.put("weight", model.getWeight());
				obj.put("bodyFat", model.getBodyFat());
				obj.put("visceralFatLevel", model.getVisceralFatLevel());
				obj.put("muscleRace", model.getMuscleRace());
				obj.put("waterRace", model.getWaterRace());
				obj.put("skeletalMuscle", model.getSkeletalMuscle());
				obj.put("bodyAge", model.getBodyAge());
				obj.put("boneMass", model.getBoneMass());
				obj.put("basicMetabolism",model.getBasicMetabolism());
				obj.put("subcutaneousFat",model.getSubcutaneousFat());
				obj.put("bmi",model.getBmi());
				obj.put("time",model.getTime());
				obj.put("abnormalFlag",model.getAbnormalFlag());
				obj.put("electricResistance",model.getElectricResistance());
				obj.put("mac",model.getMac());
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			OkHttpUtilsElneria.OkPostJson(this, re, obj.toString(), new ElneriaCallBack() {
				@Override
				public void onErrorMessage(Call call, Exception e, ResponseEntity re, int taskCode) {
					dissMissLoading();
					initRequestFailLayout();
				}

				@Override
				public void onResponseSuccess(ResponseEntity re, int taskCode) {
					// Loading is not dismissed here, so it stays visible until the nested analysis
					// request finishes.
					try {
						// Storing visitorId in the field lets sendVisitorMessage use it, and a
						// later call to this method skips the upload branch.
						visitorId = re.getResp().getInt("visitorId");
						RequestEntity re2 = new RequestEntity("visitor/measureAnalysis", "5.1");
						re2.addParam("visitorId", visitorId);
						re2.addParam("userId",app.getUser_id());
						re2.addParam("mac", mac);
						re2.addParam("measureTime", measureTime);
						OkHttpUtilsElneria.OkGet(WeightFirstDetails.this, re2, new ElneriaCallBack() {
							@Override
							public void onErrorMessage(Call call, Exception e, ResponseEntity re, int taskCode) {
								dissMissLoading();
								initRequestFailLayout();
							}

							@Override
							public void onResponseSuccess(ResponseEntity re, int taskCode) {
								dissMissLoading();
								try {
									handleVisitorSuccess(re.getResp());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}

	}

	
	private void sendVisitorMessage() {
		showLoading();
		RequestEntity re = new RequestEntity("visitor/sendVisitor", "5.1");
		re.addParam("visitorId", visitorId);
		// Spaces are removed from the typed phone number, so "1 2 3" is sent as "123".
		re.addParam("phone", sendPhoneEdit.getText().toString().replace(" ", "").trim());
		re.addParam("commonParamsUrl",WebViewUtils.createCommonUrl(app, System.currentTimeMillis()));
		OkHttpUtilsElneria.OkGet(this, re, new ElneriaCallBack() {
			@Override
			public void onErrorMessage(Call call, Exception e, ResponseEntity re, int taskCode) {
				dissMissLoading();
				// With no response entity, the phone input stays open and only loading is
				// dismissed.
				if(re != null){
					ElneriaToast.showNewBlack(WeightFirstDetails.this, re.getMessage());
					closeSoftInput();
					weixinShare.setVisibility(View.VISIBLE);
					phoneShare.setVisibility(View.VISIBLE);
					sendPhoneLayout.setVisibility(View.GONE);
				}

			}

			@Override
			public void onResponseSuccess(ResponseEntity re, int taskCode) {
				dissMissLoading();
				ElneriaToast.showNewBlack(WeightFirstDetails.this, getString(R.string.send_success));
				closeSoftInput();
				weixinShare.setVisibility(View.VISIBLE);
				phoneShare.setVisibility(View.VISIBLE);
				sendPhoneLayout.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * 获取要跳转的URL
	 */
	private void getJsUrl(String mobile) {
		RequestEntity re = new RequestEntity("captcha/getTencentUrlForSms",
				"2.0");
		re.addParam("phone", mobile);
		HttpUtils.getJavaJson(this, re, httpJavaHandler);

	}

	/**
	 * 获取身体指标分析
	 */
	private void getBodyIndexAnalyze() {
		RequestEntity re = new RequestEntity(HttpUtils.BODYINDEXANALYZE, null);
		re.addParam("userId", app.getUser_id());
		re.addParam("roleId", currentRole.getRole_id());
		re.addParam("bodyIndexId", currentBody.getId_in_server());
		HttpUtils.getJavaJson(this, re, httpJavaHandler);
	}

	/**
	 * 上传称重数据
	 */
	public void uploadBodyIndexDataByJava(Boolean needBigTag,Context mContext,BodyIndexEntity bodyindex,
			long userid,long roleid,long user_id,long device_id) {
		// Wraps the single entity in a list and delegates to the list overload.
		ArrayList<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
		list.add(bodyindex);
		uploadBodyIndexDataByJava(needBigTag,mContext,list,userid,roleid,device_id);

	}
	public void uploadBodyIndexDataByJava(Boolean needBigTag,Context mContext,ArrayList<BodyIndexEntity> upLoadList,
										  long userid,long roleid,long device_id) {
		// Uploads that share the same context object are built and sent one at a time.
		synchronized (mContext) {
			RequestEntity mre = new RequestEntity(HttpUtils.UPLOADBODYINDEX, null);// 上传
			JSONArray array = new JSONArray();
			for (int i = 0; i < upLoadList.size(); i++) {
				BodyIndexEntity bodyindex = upLoadList.get(i);
				// The remote user id is looked up per entry, because entries may belong to
				// different roles.
				long remote_user_id = OperationDB_Role
						.selectRemote_user_id(mContext, bodyindex.getRole_id(),
								userid);
				array.put(bodyindex.toJsonObject(remote_user_id));
			}
			HashMap<String, Object> req = new HashMap<String, Object>();
			req.put("body_indexs", array);
			req.put("user_id", userid);
			// Tells the server whether to return the large tag.
			req.put("needBigTag", needBigTag);// 是否需要返回大标签
			mre.addParam("req",new JSONObject(req));
			mre.addParam("userId", userid);
			mre.addParam("roleId", roleid);

			if (httpJavaHandler != null) {
				HttpUtils.getJavaJsonPost(mContext, mre, httpJavaHandler);
			} else {
				HttpUtils.getJavaJsonPost(mContext, mre, httpJavaHandler);
			}
		}
	}
	/**
	 * The captcha page opens only when a url came back and beforeTime is 0. Otherwise the message
	 * is sent directly. Request code 3333 identifies the result.
	 */
	private void gotoVerifyActivity(String jsurl,int beforeTime){
		if(!com.elneria.commonlibrary.util.TextUtils.isEmpty(jsurl) && beforeTime==0){
			Intent intent = new Intent(this, LoginWebCodeActivity.class);
			intent.putExtra("jsurl", jsurl);
			startActivityForResult(intent, 3333);
		}else{
			sendVisitorMessage();
		}

	}
	//请求成功访问接口
	private void handleSuccess(JSONObject response) throws JSONException {
		// Clears the previous list so a repeated success does not append to old items.
		if (data != null && data.size() > 0) {
			data.clear();
		}
		if (noNetWorkLayout != null) {
			noNetWorkLayout.setVisibility(View.GONE);
		}

		JSONObject resp = response.getJSONObject("resp");

		JSONObject reportEntity = resp.getJSONObject("analyze");
		if(resp.has("showPinKeHealth")) {
			showPinKeHealth = resp.getBoolean("showPinKeHealth");
		}
		JSONObject report = resp.getJSONObject("reports");
		// The time label is filled from the report only when jumpType is 1.
		if(jumpType == 1){
			time.setText(report.getString("time"));
		}
		int bodyType = report.getInt("bodyType");
		String iconString = report.getString("iconString");
		
		// Resets the tabs before this response's tabs are added.
		mBuilder.initTab();

		// A malformed vigorReport is ignored so the rest of the report still renders.
		try {
			if (report.has("vigorReport")){
				if(report.getJSONObject("vigorReport") != null) {
					VigorReport vigorReport =  JSON.parseObject(report.getJSONObject("vigorReport").toString(), VigorReport.class);
					mBuilder.addVitalIndex(vigorReport,currentBody.getId_in_server());
				}
			}
		} catch (Exception e) {
		}

		if (resp.has("indexShowRule")) {
			indexShowRule = ModUtils.parseIndexShowRule(resp.getJSONObject("indexShowRule"));
		}
		mDoctorModel = new SDoctorModel();
		if(resp.has("showPinKeHealth")){
			mDoctorModel.showPinKeHealth =  resp.getBoolean("showPinKeHealth");
		}
		mDoctorModel.bodyType = bodyType;
		mDoctorModel.bodyContent = iconString;
		mDoctorModel.time = currentBody.getTime();
		mDoctorModel.doctor_entity = new ContrastAnalyzeEntity(reportEntity, resp.getInt("bodyAge"), resp.getJSONObject("doctorComment"));

		initBodyScore(report.getJSONObject("scoreReport").toString());
		// Body age is shown only for roles that are not children.
		if (!currentRole.isChildren()) {
			int bodyAge = resp.getInt("bodyAge");
			mBuilder.addBodyAge(String.valueOf(bodyAge),getString(R.string.body_age_declare));
		}
		bmiEntity = WeightDetailsUtils.parseReport(report.getJSONObject("bmiReport"), bodyType);
		// The levels are 4 for BMI, then 3, 2 and 1 for good, middle and bad reports.
		bmiEntity.setLevel(4);
		mBuilder.addBMI(bmiEntity);
		if(report.has("healthRiskReport") &&!report.isNull("healthRiskReport") ){
			ReportEntity health = WeightDetailsUtils.parseReport(report.getJSONObject("healthRiskReport"), bodyType);
			// A negative num means no health risk tab.
			if(health.getNum() >= 0) {
				mBuilder.addHealthyRiskIndex(health);
			}
		}

		// Goal advice and adviseWeight are set only when showSetGoal is "T". Otherwise
		// adviseWeight keeps its earlier value.
		if (reportEntity.getString("showSetGoal").equals("T")) {
			TextView tv = (TextView) findViewById(R.id.goal_advise);
			tv.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this,1));
			if (tv != null) {
				tv.setText(Html.fromHtml(reportEntity.getString("bodyGoalAdvise")));
			}
			adviseWeight = Float.parseFloat(reportEntity.getString("adviseWeight"));
		}

		JSONObject doctor_comment = resp.getJSONObject("doctorComment");

		doctorEntity = new ContrastAnalyzeEntity();
		doctorEntity.putDoctorComment(doctor_comment);

		doctorEntity.serverId = currentBody.getId_in_server();
		refreshView(doctorEntity);

		ArrayList<ReportEntity> list = new ArrayList<ReportEntity>();
		JSONArray jsonarray_body = report.getJSONArray("goodReports");
		for(int i = 0;i<jsonarray_body.length();i++){
			JSONObject object = jsonarray_body.getJSONObject(i);
			ReportEntity entity = WeightDetailsUtils.parseReport(object, bodyType);
			entity.setLevel(3);
			list.add(entity);
		}
		jsonarray_body = report.getJSONArray("middleReports");
		for(int i = 0;i<jsonarray_body.length();i++){
			JSONObject object = jsonarray_body.getJSONObject(i);
			ReportEntity entity = WeightDetailsUtils.parseReport(object, bodyType);
			entity.setLevel(2);
			list.add(entity);
		}
		jsonarray_body = report.getJSONArray("badReports");
		for(int i = 0;i<jsonarray_body.length();i++){
			JSONObject object = jsonarray_body.getJSONObject(i);
			ReportEntity entity = WeightDetailsUtils.parseReport(object, bodyType);
			entity.setLevel(1);
			list.add(entity);
		}

		model = new BodyCompositionAnalysisModel(list);
		data = model.getBodyCompositionData();
		// dataSources is optional, so dataSource keeps its previous value when it is absent.
		if(resp.has("dataSources")){
			dataSource =resp.getInt("dataSources");
		}
		invit();

		if(showPinKeHealth){
			StatisticsManager.statistics(AppUtil.getApp(getApplicationContext()), 30400, 30422, 1, "");
			if(dataIsFrom != null){
				String dataFrom = getString(R.string.data_isfrom_pinke);
				// The source name is wrapped in a colored font tag and inserted into the
				// data_isfrom format string before the HTML is parsed.
				String hightLight = "<font color=\"#Ebc0ac\">" + dataFrom + "</font>";
				Spanned msp = Html.fromHtml(String.format(getString(R.string.data_isfrom), hightLight));
				dataIsFrom.setText(msp);
				dataIsFrom.setVisibility(View.VISIBLE);
			}

		}else{
			if(dataIsFrom != null){
				// With no source line, the description text and its icon are centered vertically
				// instead.
				RelativeLayout.LayoutParams viewLp = (RelativeLayout.LayoutParams) bodyItemDesc.getLayoutParams();
				viewLp.addRule(RelativeLayout.CENTER_VERTICAL);
				bodyItemDesc.requestLayout();
				RelativeLayout.LayoutParams viewLp2 = (RelativeLayout.LayoutParams) bodyItemDescImg.getLayoutParams();
				viewLp2.addRule(RelativeLayout.CENTER_VERTICAL);
				bodyItemDescImg.requestLayout();
			}

		}
		// Heart rate is handled only when the report and firmwareVersion are both present.
		if (report.has("heartRateReport")) {
			if (resp.has("firmwareVersion")) {
				String firmwareVersion = resp.getString("firmwareVersion");
				handleHeartRate(report.getJSONObject("heartRateReport").toString(), firmwareVersion);
			}
		}

	}

	private void handleHeartRate(String heartRateReportStr, String firmwareVersion) {

		// Baby roles and measurements without a scale mac never show heart rate.
		if (currentRole.isBaby()) {
			return;
		}

		if (com.elneria.commonlibrary.util.TextUtils.isEmpty(currentBody.getElneria_mac())) {
			return;
		}
		heartRateReport = JSON.parseObject(heartRateReportStr, HeartRateReport.class);
		if (heartRateReport != null) {
			// When num is 0, the firmware's heartRate flag decides whether the heart rate tab
			// appears. It is read from the local table first and fetched from the server only on a
			// miss.
			if (heartRateReport.getNum() == 0) { // num 为0时由固件信息决定是否显示心率
				FirmwareInfo firmwareInfo = OperationDB_Firmware.getFirmwareInfo(this, currentBody.getElneria_mac(), firmwareVersion);
				if (firmwareInfo == null) { // 本地没有此固件信息，联网获取
					getFirmwareInfo(firmwareVersion);
				} else if (firmwareInfo.getHeartRate() == 1) { // 根据此条固件为准
					mBuilder.addHeartRate(heartRateReport);
				}
			} else {// 直接显示heartRate
				mBuilder.addHeartRate(heartRateReport);
			}
		}
	}

	private void handleFirmwareInfo(FirmwareInfo firmwareInfo) {
		if (firmwareInfo != null) {
			// Caching the fetched info means the next report for this mac and version is resolved
			// locally without a request.
			OperationDB_Firmware.insert(this, firmwareInfo);
			if (firmwareInfo.getHeartRate() == 1) {
				// Uses the heartRateReport field set in handleHeartRate before the request was
				// sent.
				mBuilder.addHeartRate(heartRateReport);
			}
		}
	}

	private void getFirmwareInfo(String firmwareVersion) {
		// Without a network nothing is requested, so a num-0 heart rate report stays hidden.
		if (NetWorkUtils.isNetworkConnected(this)) {
			RequestEntity re = new RequestEntity(HttpUtils.GET_FIRMWARE_INFO, RequestEntity.appver);
			re.addParam("mac", currentBody.getElneria_mac());
			re.addParam("firmwareVersion", firmwareVersion);
			re.setHttpType("get");
			PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, re, true, new HttpCallable<FirmwareInfo>() {
				@Override
				public FirmwareInfo backResponse(ResponseEntity response) throws JSONException {
					// A missing resp yields null, which handleFirmwareInfo ignores.
					if (response.getResp() != null) {
						FirmwareInfo firmwareInfo =  JSON.parseObject(response.getResp().toString(),FirmwareInfo.class);
						return firmwareInfo;
					}
					return null;
				}

				@Override
				public void onError(ElneriaError error) {

				}

				@Override
				public void duUi(FirmwareInfo value) {
					handleFirmwareInfo(value);
				}
			});
		}
	}
	
	
}
