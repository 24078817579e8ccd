/*
 * Shows the screen where the user picks a scale model and sends them on to the right pairing or
 * Wi-Fi setup screen. onCreate builds the views, creates SelectDeviceHandler and a
 * WriteInfoController that is given that handler, and requests the device list. Each result comes
 * back to the handler as a message code and is routed to a handler method. Tapping a list item
 * requests that model's GIF details. Those details are stored in fields, the GIF is downloaded,
 * and its completion triggers the location-permission check and then WifiDeviceConfigAct or
 * HandDiscernDeviceAct. Configuration results come back through the ConfigDeviceObservable
 * observer and are reported as statistics.
 */
package com.elneria.activity.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.aplibrary.tools.MLog;
import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.activity.common.GuidanceExplainAct;
import com.elneria.activity.permission.PermissionRemindActivity;
import com.elneria.adapter.DeviceListAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.PermissionUtil;
import com.elneria.controller.BaseController;
import com.elneria.controller.WriteInfoController;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.login.WriteDetailsAct;
import com.elneria.model.DeviceConfigStatistics;
import com.elneria.model.device.DeviceGifBean;
import com.elneria.model.device.DeviceListBean;
import com.elneria.model.login.RoleEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.DeviceTools;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.dialog.DialogFactory;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectDeviceAct extends BackBaseActivity implements View.OnClickListener,
		DeviceListAdapter.OnItemClickListener, Observer
{
	/**
	 * Application instance set in initData; supplies the user id for database lookups and the main
	 * role used by finishAct.
	 */
	private ElneriaApplication app;
	private RelativeLayout networkLayout,mWifiDeviceLayout, mBleDeviceLayout, mS3Layout, mS3LiteLayout, head_layout;
	private TextView mBLeDeviceName,find_scale_model,select_device_model_b_title,about_app_service,can_not_find_qr_code;
	private TextView mWifiText, mRemindFirstText, mRemindSecondText, mS3Text, mS3LiteText;
	private RelativeLayout layoutModelB;
	private View layoutModelA;
	private RecyclerView mRecyclerView;
	/**
	 * from comes from the launching intent; deviceName, content and matchBalanceUrl are filled by
	 * the GIF response and later forwarded as extras. Until then they hold null.
	 */
	private String from, deviceName, content, matchBalanceUrl;
	/**
	 * deviceId and attendMode are set by onItemClick and stay 0 until an item is tapped; uiType is
	 * passed unchanged to the guidance screen.
	 */
	private int deviceId, attendMode,uiType = 2;
	private int distributionNetworkType;
	private int fromKey;
	private BluetoothAdapter mBtAdapter;
	private BaseController controller;
	private DialogFactory dialogFactory;
	private SelectDeviceHandler mHandler;
	/**
	 * exitUIModelTime and enterUIModelTime bracket the stay time reported by statisticsConfig;
	 * openDialogTime and closeDialogTime bracket how long the info dialog was open.
	 */
	private long exitUIModelTime, openDialogTime,closeDialogTime;
	private long enterUIModelTime;
	/**
	 * Read from the intent with default -1 in initData, before initViews uses it to choose the
	 * header and title wording.
	 */
	private int type = 0;
	private DeviceListAdapter adapter;

	/**
	 * UI model from the server; statisticsConfig reports the value 1 as 2.
	 */
	private int model;
	/**
	 * Receives events from ConfigDeviceObservable, which onCreate subscribes to; only
	 * DeviceConfigStatistics payloads are reported, and any other data is ignored.
	 */
	@Override
	public void update(Observable observable, Object data)
	{
		if (data instanceof DeviceConfigStatistics)
		{
			DeviceConfigStatistics deviceConfigStatistics=(DeviceConfigStatistics)data;
			statisticsConfig(deviceConfigStatistics.deviceModel,deviceConfigStatistics.status);
		}
	}

	@Override
	protected void onDestroy()
	{
		// Clearing the weak reference turns any message still queued into a no-op, because
		// handleMessage checks reference before touching the activity.
		if(mHandler!=null){
			mHandler.reference = null;
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(DeviceListBean deviceListBean)
	{
		// Both values are kept in fields because later navigation sends them as intent extras.
		attendMode = deviceListBean.getAttendMode();
		deviceId = deviceListBean.getModelId();
		mApp.selectModel = deviceId;
		// controller is null after releaseVariable, so a tap at that point requests nothing.
		if (controller != null)
		{
			//获取设备显示gif
			((WriteInfoController) controller).getDeviceGif(deviceId);
		}
	}

	// 防止内存泄露
	static class SelectDeviceHandler extends Handler
	{
		/**
		 * A weak reference lets the activity be collected while messages from the controller or
		 * the GIF download are still pending.
		 */
		WeakReference<SelectDeviceAct> reference;

		public SelectDeviceHandler(SelectDeviceAct context)
		{
			reference = new WeakReference<>(context);
		}

		@Override
		public void handleMessage(Message msg)
		{
			// Before dispatching, every message dismisses the loading indicator and re-enables the
			// layouts and adapter, so an unknown code still restores a usable screen.
			if (reference != null && reference.get() != null)
			{
				reference.get().dissMissLoading();
				reference.get().resetLayoutState();
				switch (msg.what)
				{
				// The Bundle carries prompt, length, deviceMac, s3_lite and s3, which
				// handlerGetRecommendSucceed reads.
				case 4111:
					reference.get().handlerGetRecommendSucceed(msg.getData());
					break;
				// Both codes skip the recommendation and open the binding screen directly.
				case 4112:
				case 4113:
					// 直接到扫描设备的界面
					reference.get().go2HandDiscernDeviceAct();
					break;
				case 4114:
					reference.get().handlerGetUIModelSucceed(msg.getData());
					break;
				case 4115:
					reference.get().handlerGetUIModelFailed();
					break;
				case 4116: // 获得设备列表失败
					reference.get().handlerGetDeviceListFailed();
					break;
				case 4117: // 获得设备列表成功
					reference.get().handlerGetDeviceListSuccess((JSONObject) msg.obj);
					break;
				case 4118: // 获得设备GIF
					reference.get().handlerGetDeviceGifSuccess((JSONObject) msg.obj);
					break;
				case 4119: // 获得设备GIF失败
					reference.get().handlerGetDeviceGifFailed();
					break;
				// mHandler is passed to ImageUtils.downDeviceGif in handlerGetDeviceGifSuccess;
				// this code continues the flow once the GIF is ready.
				case 9:// 下载GIF成功
					reference.get().downloadDeviceGifSuccess();
					break;
				case 4107:
					reference.get().go2HandDiscernDeviceAct();
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * The order matters: the handler must exist before initController because the controller
	 * receives it, initData must come before initViews because initViews reads type, and
	 * getDeviceList needs the controller.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ElneriaLog.i(SelectDeviceAct.class.getSimpleName(), "onCreate");
		setContentView(R.layout.win_select_device);
		mHandler = new SelectDeviceHandler(this);
		initData();
		setTitle();
		initViews();
		initEvents();
		initController();
		// BluetoothManager exists from API 18; older systems use the default adapter. Either
		// result may be null on hardware without Bluetooth.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
		{
			BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			mBtAdapter = bluetoothManager.getAdapter();
		}
		else
		{
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		// The response arrives asynchronously as message 4117 (success) or 4116 (failure).
		getDeviceList();
		// 监听设备配置界面事件
		ConfigDeviceObservable.getInstance().addObserver(this);
		//神策埋点：进入选择设备页面
		SuperPropertiesUtils.staticsGoToChooseDevice();
	}

	@Override
	protected void initViews()
	{
		networkLayout = (RelativeLayout) findViewById(R.id.network_layout);
		layoutModelA = findViewById(R.id.layout_model_a);
		mRecyclerView = (RecyclerView) findViewById(R.id.device_list);
		head_layout = (RelativeLayout) findViewById(R.id.head_layout);
		find_scale_model = (TextView) findViewById(R.id.find_scale_model);
		layoutModelB = (RelativeLayout) findViewById(R.id.layout_model_b);
		about_app_service = (TextView) findViewById(R.id.about_app_service);
		can_not_find_qr_code = (TextView) findViewById(R.id.can_not_find_qr_code);
		select_device_model_b_title = (TextView) findViewById(R.id.select_device_model_b_title);
		mWifiDeviceLayout = (RelativeLayout) findViewById(R.id.wifi_layout);
		mBleDeviceLayout = (RelativeLayout) findViewById(R.id.ble_layout);
		mRemindFirstText = (TextView) findViewById(R.id.remind_first);
		mRemindSecondText = (TextView) findViewById(R.id.remind_second);
		mBLeDeviceName = (TextView) findViewById(R.id.ble_device_name);
		mWifiText = (TextView) findViewById(R.id.wifi_title);
		mS3Layout = (RelativeLayout) findViewById(R.id.s3_layout);
		mS3LiteLayout = (RelativeLayout) findViewById(R.id.s3_lite_layout);
		mS3Text = (TextView) findViewById(R.id.s3_text);
		mS3LiteText = (TextView) findViewById(R.id.s3_lite_text);
		ModUtils.setTypeface(getApplication(), mRemindFirstText, "medium.otf");
		ModUtils.setTypeface(getApplication(), mRemindSecondText, "regular.otf");
		ModUtils.setTypeface(getApplication(), mWifiText, "bold.otf");
		ModUtils.setTypeface(getApplication(), select_device_model_b_title, "bold.otf");
		ModUtils.setTypeface(getApplication(), can_not_find_qr_code, "bold.otf");
		ModUtils.setTypeface(getApplication(), mBLeDeviceName, "medium.otf");
		ModUtils.setTypeface(getApplication(), mS3Text, "medium.otf");
		ModUtils.setTypeface(getApplication(), mS3LiteText, "medium.otf");
		// The colour span runs from character 30 to the end of the string, so the resource must be
		// at least 30 characters long, or setSpan throws IndexOutOfBoundsException.
		String bluetoothName = getString(R.string.select_device_ble_name);
		int length = bluetoothName.length();
		SpannableString spannableString = new SpannableString(bluetoothName);
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#e8ab88")), 30, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mBLeDeviceName.setText(spannableString);
		//标题文案修改
		if (type == 2){
			head_layout.setVisibility(View.GONE);
			find_scale_model.setText(getString(R.string.find_scale_model));
			can_not_find_qr_code.setText(getString(R.string.can_not_discern_qr_code));
		}else{
			find_scale_model.setText(getString(R.string.find_scale_model2));
			can_not_find_qr_code.setText(getString(R.string.can_not_find_qr_code));
		}
	}

	@Override
	protected void initEvents()
	{
		// Only these five views are registered here, so onClick receives taps from them.
		mRemindSecondText.setOnClickListener(this);
		mBleDeviceLayout.setOnClickListener(this);
		mS3Layout.setOnClickListener(this);
		mS3LiteLayout.setOnClickListener(this);
		about_app_service.setOnClickListener(this);
	}

	@Override
	protected void initData()
	{
		app = (ElneriaApplication) getApplication();
		from = getIntent().getStringExtra("from");
		fromKey = getIntent().getIntExtra("fromKey", -1);
		type = getIntent().getIntExtra("type", -1);
	}

	@Override
	protected void initController()
	{
		// The controller reports its results by sending messages to mHandler, not through return
		// values.
		controller = new WriteInfoController(this, mHandler);
	}

	@Override
	public void onClick(View v)
	{
		// A second tap within 1000 ms of the previous one is ignored.
		if (ModUtils.isFastDoubleClick(1000))
			return;
		switch (v.getId())
		{
			case R.id.title_left://返回键
				//返回统计
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 140000,
						140001, 1,"");
				// finishAct either opens WriteDetailsAct or sets the result, and only then does
				// finish close this screen.
				finishAct();
				finish();
				break;
			// 点击设备型号不明确
			case R.id.remind_second:
				// 140002 travels as tableCode to the dismiss listener, which reports how long the
				// dialog stayed open.
				handlerDeviceInfoDialog(140002,
						getString(R.string.dialog_info_device_title), getString(R.string.dialog_info_device_content),
						getString(R.string.button_i_kown));
				break;
			case R.id.ble_layout: // 普通类型体脂秤
				handle(v.getId());
				break;
			case R.id.s3_layout: // S3体脂秤
				handle(v.getId());
				break;
			// Goes straight to Wi-Fi setup with the current field values, which are 0 or null if
			// no list item has been tapped.
			case R.id.s3_lite_layout: // S3 LITE体脂秤
				go2WifiDeviceConfig();
				break;
			case R.id.not_device_layout: // 没有我的设备时
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
						130000,
						130001, 1,"");
				go2UserGuidanceExplain();
				break;
			case R.id.about_app_service:
				// A new dialog is created on every tap and is not stored in dialogFactory, so
				// closeDialog never dismisses it.
				new DialogFactory(this).showContactCustomerServiceDialog(this);
			default:
				break;
		}
	}
	//获取设备列表
	private void getDeviceList() {
		if (controller != null)
		{
			((WriteInfoController) controller).getDeviceList(0);
		}
	}
	/**
	 * 显示设备型号说明弹框
	 *
	 */
	private  void handlerDeviceInfoDialog(final int tableCode, String title, String content, String buttonText)
	{
		//防止多次点击，出现弹出框重叠
		if (dialogFactory != null && dialogFactory.isShowing()){
			return;
		}
		dialogFactory = new DialogFactory(this);

		dialogFactory.createModelTitelOneImageOneButton(R.layout.dialog_model_title_one_image_one_button2, title, content,
				R.drawable.info_device, buttonText);
		dialogFactory.setPositiveButton(new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		dialogFactory.setOnDismissListener(new DialogInterface.OnDismissListener()
		{

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				closeDialogTime = System.currentTimeMillis();
				// Stay time is close time minus open time; for example, a dialog opened at 1000 ms
				// and dismissed at 4000 ms gives 3000 ms, which DateUtils formats.
				String openAndCloseDialogTime = DateUtils.getLongTimeToDateTimeNew(closeDialogTime - openDialogTime);
				statisticsClickHelpOrI(openAndCloseDialogTime, tableCode);
			}
		});
		dialogFactory.setCancelable(true);
		dialogFactory.show();
		// The open time is recorded only after show returns.
		openDialogTime = System.currentTimeMillis();
	}

	// 跳转到配置界面
	private void go2WifiDeviceConfig()
	{
		// Unlike go2HandDiscernDeviceAct, this method finishes the current screen, so Back from
		// the configuration screen does not return here.
		Intent intent = new Intent(this, WifiDeviceConfigAct.class);
		intent.putExtra("from", from);
		intent.putExtra("deviceId", deviceId);
		// The receiving screen reads this value under the key "attendModel".
		intent.putExtra("attendModel", attendMode);
		intent.putExtra("deviceName", deviceName);
		intent.putExtra("content", content);
		intent.putExtra("matchBalanceUrl", matchBalanceUrl);
		intent.putExtra("distributionNetworkType", distributionNetworkType);
		startActivity(intent);
		finish();
	}

	// 跳转到设备使用引导界面
	private void go2UserGuidanceExplain()
	{
		Intent intent = new Intent(this, GuidanceExplainAct.class);
		intent.putExtra("uiType", uiType);
		startActivity(intent);
	}

	/**
	 *
	 * 点击窗口统计
	 */
	private void statisticsClickHelpOrI(String openAndCloseDialogTime, int tableCode)
	{
		try
		{
			// The formatted stay time is sent as the stayTime field under group 140000 and the
			// caller's tableCode.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("stayTime", openAndCloseDialogTime);
			StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
					140000, tableCode,
					1, jsonObject.toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private void handle(int layoutId)
	{
		// Every path goes through go2HandDiscernDeviceAct, which checks Bluetooth first.
		go2HandDiscernDeviceAct();
	}

	private void resetLayoutState()
	{
		if (mBleDeviceLayout != null)
		{
			mBleDeviceLayout.setEnabled(true);
			mBleDeviceLayout.setClickable(true);
		}
		if (adapter != null){
			adapter.setEnabled(true);
		}
		if (mWifiDeviceLayout != null)
		{
			mWifiDeviceLayout.setClickable(true);
		}
	}

	/**
	 * get recommend device success deal method
	 *
	 * @param data
	 */
	private void handlerGetRecommendSucceed(Bundle data)
	{
		String prompt = data.getString("prompt");
		int length = data.getInt("length", 0);
		String deviceMac;
		// With zero or several scan results there is nothing to recommend, so the user goes to
		// manual binding.
		if (length == 0 || length > 1)
		{
			// 没有或有多个扫描结果
			go2HandDiscernDeviceAct();
		}
		else
		{ // 只有一个扫描结果
			deviceMac = data.getString("deviceMac", "");
			// A MAC address already saved for this user is treated as bound, so manual binding is
			// shown instead of a recommendation.
			if (OperationDB_Latin_record.isSave_mac(getApplication(), deviceMac, app.getUser_id()))
			{ // 判断是否存在
				go2HandDiscernDeviceAct();
			}
			else
			{
				Intent intent = new Intent(this, DeviceRecommendAct.class);
				intent.putExtra("from", from);
				intent.putExtra("prompt", prompt);
				int isS3lite = data.getInt("s3_lite", 0);
				int isS3 = data.getInt("s3", 0);
				// device_model is 11 when only the S3 Lite flag is 1 and 8 when only the S3 flag
				// is 1; when both flags are 1 or both are 0, the extra is not added.
				if (isS3lite == 1 && isS3 == 0)
				{
					intent.putExtra("device_model", 11);
				}
				else if (isS3lite == 0 && isS3 == 1)
				{
					intent.putExtra("device_model", 8);
				}
				intent.putExtra("mac", deviceMac);
				startActivity(intent);
			}
		}
	}
	//跳转到绑定设备页面
	private void go2HandDiscernDeviceAct()
	{
		// When the adapter is null, the screen opens anyway. When Bluetooth is off, only the
		// dialog is shown, and the user has to tap again after enabling it.
		if (mBtAdapter != null && !mBtAdapter.isEnabled())
		{
			showBottomDialogOppenBlutooth();
		}
		else
		{
			// Marks the time the user left this screen; statisticsConfig measures stay time up to
			// this moment.
			exitUIModelTime = System.currentTimeMillis();
			Intent intent = new Intent(this, HandDiscernDeviceAct.class);
			intent.putExtra("from", from);
			intent.putExtra("deviceId", deviceId);
			// jumpType is 1 only for the mini lite attention mode, otherwise 0.
			intent.putExtra("jumpType", attendMode == DeviceTools.ATTENTION_MODEL_MINI_LITE ? 1 : 0);
			intent.putExtra("matchBalanceUrl", matchBalanceUrl);
			startActivity(intent);
		}
	}


	public void showBottomDialogOppenBlutooth()
	{
		// This local variable hides the field, so closeDialog and the double-tap guard do not see
		// this dialog.
		DialogFactory dialogFactory = new DialogFactory(this,R.style.bottom_dialog);

		SpannableString spannableString = new SpannableString(getString(R.string.oppen_blutooth_dialog));
		dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, spannableString,"#00AFF0",getString(R.string.open_blutooth_true), getString(R.string.body_measure_cancel));
		dialogFactory.setPositiveButton((dialog, which) -> {
			dialogFactory.dismiss();
			boolean is_has_s3_lite = OperationDB_Latin_record.isHasS3Lite(getApplication(), 3,
					app.getUser_id());
			boolean is_has_not_s3_lite = OperationDB_Latin_record.isHasNotS3Lite(getApplication(), 3,
					app.getUser_id());
			// The adapter is turned on unless the user has an S3 Lite record for value 3 and no
			// record without one; in that case the positive button only closes the dialog.
			if (!is_has_s3_lite || is_has_not_s3_lite)
			{
				// 没有自动打开蓝牙
				if (mBtAdapter != null && !mBtAdapter.isEnabled())
				{
					mBtAdapter.enable();
				}
			}
		});

		dialogFactory.setNegativeButton((dialog, which) -> {
			dialogFactory.dismiss();
		});
		dialogFactory.show();
	}
	// 配置结果统计
	private void statisticsConfig(int successDevice,int status)
	{
		try
		{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uiModel", model == 1 ? 2 : model);
			jsonObject.put("stayTime",
						DateUtils.getLongTimeToDateTimeNew(exitUIModelTime - enterUIModelTime));
			jsonObject.put("attendMode", attendMode);
			jsonObject.put("successDevice", successDevice);
			jsonObject.put("status", status);
			StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
					140000, 140004,
					1,
					jsonObject.toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		finally
		{
			enterUIModelTime = exitUIModelTime;
		}
	}

	//标记显示状态
	private void handlerGetUIModelSucceed(Bundle data)
	{
		// The stay-time clock starts when the UI model arrives. Model 0 shows layout A and model 1
		// shows layout B, and both save the choice per role id. Any other value shows layout A
		// without saving it.
		enterUIModelTime = System.currentTimeMillis();
		model = data.getInt("model", 0);

		switch (model)
		{
		case 0:
			refreshModelA();
			SharedPreferenceUtils.putValue(this, "select_device_ui_model", "select_device_ui_model" + app.getRole_id(), 0);
			break;
		case 1:
			refreshModelB();
			SharedPreferenceUtils.putValue(this, "select_device_ui_model", "select_device_ui_model" + app.getRole_id(), 1);
			break;
		default:
			refreshModelA();
			break;
		}
	}

	//显示A模式界面
	private void refreshModelA()
	{
		// Only one of the network, A and B layouts is visible at a time.
		networkLayout.setVisibility(View.GONE);
		layoutModelA.setVisibility(View.VISIBLE);
		layoutModelB.setVisibility(View.GONE);
	}

	//显示B模式界面（设备列表）
	private void refreshModelB()
	{
		networkLayout.setVisibility(View.GONE);
		layoutModelA.setVisibility(View.GONE);
		layoutModelB.setVisibility(View.VISIBLE);
	}
	// 获取显示state状态 失败
	private void handlerGetUIModelFailed()
	{
		// The clock also starts on failure, so a later statisticsConfig call still has a start
		// time.
		enterUIModelTime = System.currentTimeMillis();
		handlerRequestFailedDialog();
	}
	// 设备显示接口请求 失败
	private void handlerRequestFailedDialog() {
		dialogFactory = null;
		if (dialogFactory == null)
		{
			// When this activity is embedded in a parent activity, the dialog is built with the
			// parent as its context.
			if (getParent() != null){
				dialogFactory = new DialogFactory(getParent());
				String buttonCNstring = getString(R.string.button_i_kown);
				String title = getString(R.string.device_request_failed_title);
				String content = getString(R.string.device_request_failed_content);

				SpannableString spannableString = new SpannableString(content);
				dialogFactory.createModelTitleOneButton(R.layout.dialog_model_title_one_button, title, spannableString,
						buttonCNstring);
				dialogFactory.setPositiveButton(new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
			} else {
				dialogFactory = new DialogFactory(this);
				String buttonCNstring = getString(R.string.button_i_kown);
				String title = getString(R.string.device_request_failed_title);
				String content = getString(R.string.device_request_failed_content);

				SpannableString spannableString = new SpannableString(content);
				dialogFactory.createModelTitleOneButton(R.layout.dialog_model_title_one_button, title, spannableString,
						buttonCNstring);
				dialogFactory.setPositiveButton(new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
			}
		}
		dialogFactory.show();
	}
	// 获取设备列表成功
	private void handlerGetDeviceListSuccess(JSONObject jsonObject)
	{
		// A successful list switches to layout B no matter which UI model was saved.
		networkLayout.setVisibility(View.GONE);
		layoutModelA.setVisibility(View.GONE);
		layoutModelB.setVisibility(View.VISIBLE);
		try
		{
			// If the "devices" key is missing, a JSONException is caught and the list stays unset,
			// but layout B is already visible.
			JSONArray deviceArray = jsonObject.getJSONArray("devices");
			List<DeviceListBean> deviceList = JSON.parseArray(deviceArray.toString(), DeviceListBean.class);
			// Each successful response replaces the previous adapter with a new one; the activity
			// is registered to receive item taps.
			adapter = new DeviceListAdapter(this, deviceList);
			adapter.setEnabled(true);
			adapter.setOnItemClickListener(this);
			mRecyclerView.setItemAnimator(new DefaultItemAnimator());
			// Vertical scrolling is disabled on the list itself, so the RecyclerView does not
			// scroll its rows on its own.
			mRecyclerView.setLayoutManager(new LinearLayoutManager(this)
			{
				@Override
				public boolean canScrollVertically()
				{
					return false;
				}
			});
			mRecyclerView.setAdapter(adapter);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	// 获取设备列表失败
	private void handlerGetDeviceListFailed()
	{
	}
	//获取设备显示成功 gif动图
	private void handlerGetDeviceGifSuccess(JSONObject jsonObject)
	{
		// The name, content, URL and network type are stored for the Wi-Fi configuration intent.
		// The loading indicator shown here is dismissed when the download message reaches the
		// handler.
		DeviceGifBean deviceGifBean = (DeviceGifBean) JSON.parseObject(jsonObject.toString(), DeviceGifBean.class);
		if (deviceGifBean != null)
		{
			ElneriaLog.i("deviceGifBean", "deviceGifBean="+deviceGifBean.toString());
			matchBalanceUrl = deviceGifBean.getMatchBalanceUrl();
			deviceName = deviceGifBean.getName();
			content = deviceGifBean.getContent();
			distributionNetworkType = deviceGifBean.getDistributionNetworkType();
			showLoading();
			ImageUtils.downDeviceGif(matchBalanceUrl, mHandler);
		}
	}
	// 获取设备显示失败
	private void handlerGetDeviceGifFailed()
	{
	}
	//下载gif动图成功
	private void downloadDeviceGifSuccess()
	{
		dissMissLoading();
		// 判断Android定位权限
		if (attendMode == 3 || attendMode == 7
				|| attendMode == 6)
		{
			//判断定位权限
			permission();
		}
		else
		{ // 不是wifi设备型号，直接跳到绑定设备页面
			handle(1010);
		}
	}

	private void permission()
	{
		// Without coarse location permission, the reminder screen opens with isFrom 2 and this
		// screen stays open. Otherwise Wi-Fi setup opens immediately.
		if (!PermissionUtil.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION))
		{
			Intent intent = new Intent();
			intent.setClass(this, PermissionRemindActivity.class);
			intent.putExtra("attendMode", attendMode);
			intent.putExtra("isFrom", 2);
			startActivity(intent);
		}
		else
		{
			go2WifiDeviceConfig();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A result code of 0 equals PackageManager.PERMISSION_GRANTED; an empty result array
		// counts as denied.
		boolean granted = grantResults.length > 0 && grantResults[0] == 0;
		// Only request code 1 with a granted first permission continues to Wi-Fi setup; the log
		// line below runs in every case.
		if ((requestCode == 1) && granted)
		{
			go2WifiDeviceConfig();
		}
		MLog.i("dev_user", "requestCode=" + requestCode + "---grantResults=" + grantResults.length + "--" + granted);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// finishAct runs first, and then the superclass handles the key, normally closing the
			// screen.
			finishAct();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 判断本页面是否是最后一个activity
	@SuppressWarnings("deprecation")
	private void finishAct()
	{
		// If this is the only activity left, WriteDetailsAct is opened with the main role's
		// details, so getMainRole must not return null. Otherwise result code 19 is set with
		// fromeKey 1.
		if (ModUtils.isOnlyOneAct(this))
		{
			Intent intent = new Intent(this, WriteDetailsAct.class);
			RoleEntity roleEntity = app.getMainRole();
			intent.putExtra("isFirst", false);
			intent.putExtra("roleId", roleEntity.getRole_id());
			intent.putExtra("name", roleEntity.getName());
			// nickName is filled from the role's name, the same value as name.
			intent.putExtra("nickName", roleEntity.getName());
			intent.putExtra("sex", roleEntity.getSex());
			intent.putExtra("height", roleEntity.getHeight());
			intent.putExtra("birthday", roleEntity.getBirthday());
			intent.putExtra("headurl", roleEntity.getHead_portrait_url());
			startActivity(intent);
		}
		else
		{
			setResult(19, new Intent().putExtra("fromeKey", 1));
		}
	}

	private void closeDialog() {
		// Dismisses only the dialog held in the field, then clears the reference.
		if (dialogFactory != null && dialogFactory.isShowing()) {
			dialogFactory.dismiss();
		}
		dialogFactory = null;
	}

	@Override
	protected void releaseVariable()
	{
		// The controller is cast and cleared before it is set to null. Removing all callbacks and
		// messages stops queued results from reaching the handler after release.
		super.releaseVariable();
		ElneriaLog.i(SelectDeviceAct.class.getSimpleName(), "releaseVariable");
		mWifiDeviceLayout = null;
		mBleDeviceLayout = null;
		mWifiText = null;
		((WriteInfoController) controller).clearMessage();
		controller = null;
		mHandler.removeCallbacksAndMessages(null);
		// Undoes the addObserver done in onCreate through the observable's own release method.
		ConfigDeviceObservable.getInstance().releaseMySelf();
		closeDialog();
	}

	@Override
	protected void releaseImg()
	{
		// Adds nothing beyond the base class behaviour.
		super.releaseImg();
	}
}
