/*
 * Settings screen holding push-notification switches for three role slots and one subscription
 * switch, with each state cached in shared preferences under keys built from the current user id.
 * onCreate runs initData (read cached states), setTitle, initViews (apply them to the checkboxes),
 * initEvents and initController in that order. A push switch click sends the inverse of its cached
 * value through SettingsController; replies reach the shared handler, which writes preferences and
 * re-syncs the checkbox named by curentCheck. The subscription switch instead submits its own
 * request to a thread pool and updates its cached value only in the success callback.
 */
package com.elneria.activity.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.DeviceController;
import com.elneria.controller.SettingsController;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: 信息管理
 */
public class InformationManagerActivity extends ElneriaActivity implements
		View.OnClickListener {
	private TextView title_content;
	private CheckBox celiang_switcher;
	private CheckBox mosheng_switcher;
	private CheckBox other_celiang_switcher;
	private CheckBox subscribe_switcher;
	private ElneriaApplication app;
	private TextView leftImage;
	private RelativeLayout title_layout;
	/**
	 * Holds PUSH_MAIN_ROLE, PUSH_ROLE or PUSH_OTHER_ROLE for the switch clicked last, so
	 * updateState knows which checkbox to re-sync when a reply arrives; 0 matches none of them.
	 */
	private int curentCheck = 0;

	private BaseController controller;
	private DeviceController deviceController;
	public static final String PUSH_ROLE_NAME = "push_role_name";
	public static final String DATA_MACTH_PUSH = "data_macth_push";
	/**
	 * These values double as the preference-key suffix: 1 pairs with celiang_switcher, 2 with
	 * other_celiang_switcher and 3 with mosheng_switcher.
	 */
	public static final int PUSH_MAIN_ROLE = 1;
	public static final int PUSH_OTHER_ROLE = 3;
	public static final int PUSH_ROLE = 2;
	private LinearLayout measure_notify_layout;
	private TextView infomation_tv,  measure_text, Text1;
	private TextView text2,infomation_tv2,infomation_tv1;
	private boolean isCheck;
	private LinearLayout subscribe_notify_layout;
	private TextView subscribe_tv, subscribe_describe, subscibe_title_content;
	/**
	 * Cached subscription state, 1 for on and anything else for off, mirrored in the "subscribe"
	 * preferences.
	 */
	private int onOff;

	private int mainRolePushOnOff; // 主角色推送
	private int otherRolePushOnOff; // 其他角色推送
	private int thirdRolePushOnOff;
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// releaseVariable nulls app, so a message that arrives after release is dropped here
			// before any view is touched.
			if (app == null) {
				return;
			}
			int code = msg.what;
			// Every message code, including unhandled ones, dismisses the loading indicator.
			dissMissLoading();
			switch (code) {// 请求数据
			case 4107:
				// Resets the last clicked checkbox from preferences and then shows the text
				// carried in msg.obj as a toast.
				updateState();
				ElneriaToast.showToast(InformationManagerActivity.this, msg.obj
						.toString());
				break;

			case 4108:
				updateState();
				ElneriaToast.showToast(InformationManagerActivity.this, msg.obj
						.toString());
				break;
			case 4109:
				Bundle bundle = msg.getData();
				int userType = bundle.getInt("userType");
				int onOff = bundle.getInt("onOff");
				String noticeType = bundle.getString("noticeType");
				// userType picks the field to update (1 main, 2 other, 3 third); other values
				// still reach the preference write below.
				if(userType == 1){
					mainRolePushOnOff = onOff;
				}else if(userType == 2){
					otherRolePushOnOff = onOff;
				}else if(userType == 3){
					thirdRolePushOnOff = onOff;
				}
				// The key is user id + noticeType + userType; with user id "42", noticeType
				// "data_macth_push" and userType 2 it is "42data_macth_push2", the key initData
				// and updateState read for slot 2.
				SharedPreferenceUtils.putValue(InformationManagerActivity.this, "push_status_off",
						app.getUser_id() + noticeType + userType,Integer.valueOf(onOff));
				updateState();
				break;
			case 4118:
				refreshNotifyLayout();
				break;
			default:
				break;
			}
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_information);
		initData();
		setTitle();
		initViews();
		initEvents();
		initController();
	}

	@Override
	protected void initData() {
		app = (ElneriaApplication) getApplication();
		// All three slots share the key pattern user id + DATA_MACTH_PUSH + slot number.
		mainRolePushOnOff = (int) SharedPreferenceUtils.getValue(this, "push_status_off", app.getUser_id()+DATA_MACTH_PUSH+1, Integer.class);
		otherRolePushOnOff = (int) SharedPreferenceUtils.getValue(this, "push_status_off", app.getUser_id()+DATA_MACTH_PUSH+2, Integer.class);
		thirdRolePushOnOff = (int) SharedPreferenceUtils.getValue(this, "push_status_off", app.getUser_id()+DATA_MACTH_PUSH+3, Integer.class);
		//先判断一下用户有没有订阅账号
		boolean hasSubscribeSwitch = (boolean) SharedPreferenceUtils.getValue(this, 
				"subscribe", "subscribe_has_switch"+app.getUser_id(), Boolean.class);
		// The flag turns true only after a successful subscription request, so until then every
		// visit rewrites the stored switch as 1 and the screen opens with subscription on.
		if(!hasSubscribeSwitch){
			//如果没有，就需要设置一下，默认打开开关
			SharedPreferenceUtils.putValue(this, "subscribe", "subscribe_switch"+app.getUser_id(), 1);
		}
		onOff = (int) SharedPreferenceUtils.getValue(this, "subscribe", "subscribe_switch"+app.getUser_id(), Integer.class);
		
	}

	@Override
	protected void initViews() {
		measure_notify_layout = (LinearLayout) findViewById(R.id.measure_notify_layout);
		
		infomation_tv =  (TextView) findViewById(R.id.infomation_tv);
		infomation_tv1 =  (TextView) findViewById(R.id.infomation_tv1);
		infomation_tv2 =  (TextView) findViewById(R.id.infomation_tv2);
		
		measure_text =  (TextView) findViewById(R.id.measure_text);
		Text1 =  (TextView) findViewById(R.id.Text1);
		text2 =  (TextView) findViewById(R.id.text2);
		
		
		
		ModUtils.setTypeface(this, infomation_tv,
				"regular.otf");
		ModUtils.setTypeface(this, infomation_tv1,
				"regular.otf");
		ModUtils.setTypeface(this, infomation_tv2,
				"regular.otf");

		ModUtils.setTypeface(this, Text1, "regular.otf");
		ModUtils.setTypeface(this, text2, "regular.otf");
		
		ModUtils.setTypeface(this, measure_text, "bold.otf");

		celiang_switcher = (CheckBox) findViewById(R.id.celiang_tongzhi_switcher1);
		other_celiang_switcher = (CheckBox) findViewById(R.id.celiang_tongzhi_switcher);
		mosheng_switcher = (CheckBox) findViewById(R.id.step_tongzhi_switcher);
		
		// Any nonzero cached value counts as enabled.
		celiang_switcher.setChecked(mainRolePushOnOff == 0 ? false : true);
		other_celiang_switcher.setChecked(otherRolePushOnOff == 0 ? false : true);
		mosheng_switcher.setChecked(thirdRolePushOnOff == 0 ? false : true);
		
		// 订阅
		subscribe_notify_layout = (LinearLayout) findViewById(R.id.subscribe_notify_layout);
		subscibe_title_content = (TextView) findViewById(R.id.subscibe_title_content);
		subscribe_tv = (TextView) findViewById(R.id.subscribe_tv);
		subscribe_switcher = (CheckBox) findViewById(R.id.subscribe_switcher);
		subscribe_describe = (TextView) findViewById(R.id.subscribe_describe);
		ModUtils.setTypeface(this, subscribe_tv, "regular.otf");
		ModUtils.setTypeface(this, subscribe_describe, "regular.otf");
		ModUtils.setTypeface(this, subscibe_title_content, "bold.otf");
		
		if(onOff == 1){
			subscribe_switcher.setChecked(true);
		}else{
			subscribe_switcher.setChecked(false);
		}
		
		// Because initViews runs before initController, deviceController is still null on this
		// first call, so no device-list request is sent from onCreate.
		showNotifyLayout();
	}
	
	private void showNotifyLayout(){
		
		// The measurement section is handled only when the active role is the account's main role;
		// for any other role its visibility is left as the layout defines it.
		if(app.getMainRole().getRole_id() == app.getRole_id()){
			// When the device-list preference switch is set, visibility comes straight from the
			// local database; otherwise the list is requested only if online and the controller
			// exists, and offline the section is hidden.
			if(SharedPreferenceUtils.getDownloadDeviceListSwitch(getApplicationContext())){
				refreshNotifyLayout();
			}else{
			
				//先判断有net
				if(NetWorkUtils.isNetworkConnected(getApplicationContext())){
					if(deviceController != null){
						showLoading();
						deviceController.getDeviceList(app.getUser_id());
					}
				}else{
					if(measure_notify_layout != null){
						measure_notify_layout.setVisibility(View.GONE);
					}
				}
			}
			
		}
		
	}
	
	private void refreshNotifyLayout(){
		// The section is shown only when the database query for this user with arguments 4 and 3
		// returns exactly 1; any other result hides it.
		if(OperationDB_Latin_record.isSaveLatin_macByAttendMode(getApplicationContext(), app.getUser_id(), 4, 3) == 1){
			if(measure_notify_layout != null){
				measure_notify_layout.setVisibility(View.VISIBLE);
			}
		}else{
			if(measure_notify_layout != null){
				measure_notify_layout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void setTitle() {
		title_content = (TextView) findViewById(R.id.title_content);
		ModUtils.setTypeface(this, title_content, "bold.otf");
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		leftImage = (TextView) findViewById(R.id.title_left);
		leftImage.setBackgroundResource(R.drawable.icon_back_black_new);
	}

	@Override
	protected void initEvents() {
		leftImage.setOnClickListener(this);
	}
	
	@Override
	protected void initController() {
		controller = new SettingsController(this, handler);
		deviceController = new DeviceController(this, handler, null);
	}

	/**
	 * Shows the loading indicator before the request; the handler dismisses it on the next message
	 * it receives.
	 */
	private void updateMessageNotice(int pushRole, int onOff) {
		showLoading();
		if(controller != null){
			((SettingsController) controller).updateMessageNotice(app.getUser_id(), pushRole, onOff,DATA_MACTH_PUSH);
		}
		
	}

	/**
	 * Re-reads the clicked slot from preferences instead of trusting the checkbox, so the checkbox
	 * ends up matching the stored value whether or not the server change was saved.
	 */
	private void updateState() {
		if (curentCheck == PUSH_MAIN_ROLE) {
			mainRolePushOnOff = (int) SharedPreferenceUtils.getValue(this, "push_status_off", app.getUser_id()+DATA_MACTH_PUSH+1, Integer.class);
			celiang_switcher.setChecked(mainRolePushOnOff == 0 ? false : true);
		}
		else if (curentCheck == PUSH_ROLE) {
			otherRolePushOnOff = (int) SharedPreferenceUtils.getValue(this, "push_status_off", app.getUser_id()+DATA_MACTH_PUSH+2, Integer.class);
			other_celiang_switcher.setChecked(otherRolePushOnOff == 0 ? false : true);
		}
		else if (curentCheck == PUSH_OTHER_ROLE) {
			thirdRolePushOnOff = (int) SharedPreferenceUtils.getValue(this, "push_status_off", app.getUser_id()+DATA_MACTH_PUSH+3, Integer.class);
			mosheng_switcher.setChecked(thirdRolePushOnOff == 0 ? false : true);
		}
	}

	@Override
	public void onClick(View v) {
		// Captured before the switch on the view id; for a checkbox these are the states right
		// after the click has toggled it.
		boolean isCelian = celiang_switcher.isChecked();
		boolean isCelian2 = other_celiang_switcher.isChecked();
		boolean isMosheng = mosheng_switcher.isChecked();
		isCheck = subscribe_switcher.isChecked();
		switch (v.getId()) {
		case R.id.title_left:
			StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 70600, 70601, 1, "");
			finish();
			break;
		case R.id.celiang_tongzhi_switcher1:
			// A repeat click inside 400 ms inverts the already-toggled state, putting the checkbox
			// back to what it showed before and sending no request.
			if (ModUtils.isFastDoubleClick(400)) {
				celiang_switcher.setChecked(isCelian ? false : true);
				break;
			}
			StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 70600, 70603, 1, "");
			curentCheck = PUSH_MAIN_ROLE;
			// 做网络请求
			updateMessageNotice(PUSH_MAIN_ROLE, mainRolePushOnOff == 0 ? 1 : 0);
			break;
		case R.id.celiang_tongzhi_switcher:
			if (ModUtils.isFastDoubleClick(400)) {
				other_celiang_switcher.setChecked(isCelian2 ? false : true);
				break;
			}
			StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 70600, 70604, 1, "");
			curentCheck = PUSH_ROLE;
			// 做网络请求
			updateMessageNotice(PUSH_ROLE, otherRolePushOnOff == 0 ? 1 : 0);
			
			break;

		case R.id.step_tongzhi_switcher:
			if (ModUtils.isFastDoubleClick(400)) {
				mosheng_switcher.setChecked(isMosheng ? false : true);
				break;
			}
			StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 70600, 70605, 1, "");
			curentCheck = PUSH_OTHER_ROLE;
			//做网络请求
			updateMessageNotice(PUSH_OTHER_ROLE, thirdRolePushOnOff == 0 ? 1 : 0);
			
			break;
		case R.id.subscribe_switcher:	
			// The request carries the checkbox's post-click state; the cached onOff and
			// preferences change only when the request succeeds.
			if(!isCheck){
				subscribe_switcher.setChecked(false);
				requestSubscribeSwitch("subscribe_push", 0);
			}else{
				subscribe_switcher.setChecked(true);
				requestSubscribeSwitch("subscribe_push", 1);
			}
			
			
			break;
		}
	}
	
	private void requestSubscribeSwitch(String option, final int onOff){

		// Built as a GET with userType 0, unlike the role switches, which go through
		// SettingsController with role numbers 1 to 3.
		RequestEntity requestEntity = new RequestEntity("message/setOnOffUserMessageNotice", null);
		requestEntity.addParam("noticeType", option);
		requestEntity.addParam("userType", 0);
		requestEntity.addParam("onOff", onOff);
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, requestEntity, true, new HttpCallable<JSONObject>() {  
			
			@Override
			public JSONObject backResponse(ResponseEntity re) throws JSONException {
				JSONObject json;
				// Returns the response JSON unchanged; duUi receives it but reads none of its
				// fields.
				json = re.getResp();
				return json;
			}  
			
			@Override  
			public void onError(ElneriaError error) {  
				//处理错误信息  
				ElneriaLog.i("devuser", "devuser");
			}  
			// Skips all writes if the activity was released before the reply came.
			@Override  
			public void duUi(JSONObject json) {  
				if(app != null){
					//有数据
					SharedPreferenceUtils.putValue(InformationManagerActivity.this, "subscribe", "subscribe_has_switch"+app.getUser_id(), true);
					InformationManagerActivity.this.onOff = onOff;
					
					SharedPreferenceUtils.putValue(InformationManagerActivity.this, "subscribe", "subscribe_switch"+app.getUser_id(), InformationManagerActivity.this.onOff);
					
					// Reports the new state as a boolean, true only when onOff is 1.
					SuperPropertiesUtils.ClickSeriesNotificationSetting(InformationManagerActivity.this.onOff==1?true:false);
				}
			}  
		});
	}
	
	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		app = null;
		leftImage = null;
		celiang_switcher = null;
		other_celiang_switcher = null;
		mosheng_switcher = null;
		((SettingsController) controller).clearMessage();
		controller = null;
	}
	
	

	/**
	 * 释放图片资源
	 */
	@Override
	protected void releaseImg() {
		super.releaseImg();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (title_layout != null) {
			// Reapplies a white title-bar background on every resume.
			title_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
	}
	
	
}
