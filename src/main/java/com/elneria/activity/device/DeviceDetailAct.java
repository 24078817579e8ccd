/*
 * Shows one device's detail screen, built from the mac, the parcelable model and the weight flag
 * passed in its Intent, and sends taps on its rows to the rename, firmware, Wi-Fi, role and
 * weight-privacy screens. onCreate sets up the title bar before initEvents, because initEvents
 * attaches a listener to the menu view that setTitle finds; the controller is built last and given
 * the handler. Deleting runs through two bottom dialogs and then the controller, whose reply
 * reaches DeviceDetailsHandler; message 4113 removes the local record, red-dot flags and timeline
 * entry and closes the screen. Results from the rename, firmware and privacy screens update the
 * name, model and privacy text.
 */
package com.elneria.activity.device;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.activity.dynamic.CommonIntelWebViewNew;
import com.elneria.activity.ota.OtaUpdateRemindAct;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.DeviceController;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.msgnotify.TabSettingRedPoint;
import com.elneria.model.settings.Latin_mac_record_entity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.special.shaped.dynamic.WaveEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.dialog.DialogFactory;

import java.lang.ref.WeakReference;

/**
 * One listener serves the menu button and every row; onClick tells them apart by view id.
 */
public class DeviceDetailAct extends BackBaseActivity implements View.OnClickListener {
	private ElneriaApplication app;
	private BaseController controller;
	/**
	 * The handler holds only a weak reference to this activity, and the controller posts its
	 * replies to it.
	 */
	private DeviceDetailsHandler handler;
	/**
	 * Replaced each time a dialog is built, so closeDialog can only dismiss the most recent one.
	 */
	private DialogFactory dialogFactory;
	private TextView rightTxt;//menu按钮
	private RelativeLayout deviceNameLayout;
	private TextView deviceName;
	private RelativeLayout setWifiLayout;
	private String mac;//设备的mac地址
	private RelativeLayout roleManagerLayout;
	private RelativeLayout relativePrivateLayout;
	private TextView privateStateText;//开关状态
	/**
	 * Read from the Intent and replaced by the firmware screen's result; its flags decide which
	 * rows are shown.
	 */
	private Latin_mac_record_entity model;
	private SimpleDraweeView deviceImg;
	private TextView deviceModel;
	//0 on 1 off
	private int showWeight;

	private ConstraintLayout otaLayout;
	private TextView otaVersionText;
	private TextView otaLastText;
	private ImageView otaUpdateImg;
	private TextView helpText;

	/**
	 * These codes let onActivityResult tell apart the three screens started for a result; the
	 * Wi-Fi and role screens return nothing.
	 */
	public static final int requestEditNameCode = 0x01;
	public static final int requestOtaCode = 0x02;
	public static final int  requestWeightPrivacyCode = 0x03;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_devices_detail);
		ElneriaLog.i(DeviceDetailAct.class.getSimpleName(), "onCreate");
		mac = getIntent().getStringExtra("mac");
		model = getIntent().getParcelableExtra("model");
		// Defaults to 0 when the extra is absent, which shows the privacy-on text.
		showWeight = getIntent().getIntExtra("isShowWeight",0);
		app = (ElneriaApplication) getApplication();
		// The handler must exist before initController, which passes it to the controller.
		handler = new DeviceDetailsHandler(this);
		// setTitle runs first so that rightTxt is set before initEvents adds its listener.
		setTitle();
		initViews();
		initEvents();
		initData();
		initController();

	}

	/**初始化view*/
	@Override
	protected void initViews() {
		deviceImg = (SimpleDraweeView) findViewById(R.id.device_img);
		deviceModel = (TextView) findViewById(R.id.title_name_txt);
		deviceNameLayout = (RelativeLayout) findViewById(R.id.device_name_layout);
		roleManagerLayout = (RelativeLayout) findViewById(R.id.role_manager_layout);
		deviceName = (TextView) findViewById(R.id.device_name);
		setWifiLayout = (RelativeLayout) findViewById(R.id.wifi_setting_layout);
		relativePrivateLayout = (RelativeLayout) findViewById(R.id.relative_private_layout);
		privateStateText = (TextView) findViewById(R.id.private_state_text);

		// Uses the Latin name when it is set and falls back to the model name when it is null or
		// empty.
		deviceName.setText(TextUtils.isEmpty(model.getLatin_name()) ? model.getName() : model.getLatin_name());

		otaLayout = (ConstraintLayout) findViewById(R.id.ota_layout);
		otaUpdateImg = (ImageView) findViewById(R.id.ota_update_img);
		otaVersionText = (TextView) findViewById(R.id.ota_version_text);
		otaLastText = (TextView) findViewById(R.id.ota_last_version_text);

		helpText = (TextView) findViewById(R.id.help_text);

		ModUtils.setTypeface(this, deviceModel,"bold.otf");

		handlerHelpText();
	}

	/**初始化自带title bar*/
	@Override
	protected void setTitle() {
		super.setTitle();
		
		rightTxt = (TextView) findViewById(R.id.menu_txt);
		rightTxt.setBackgroundResource(R.drawable.icon_more_blak);
	}

	protected void initEvents() {
		rightTxt.setOnClickListener(this);
		deviceNameLayout.setOnClickListener(this);
		roleManagerLayout.setOnClickListener(this);
		setWifiLayout.setOnClickListener(this);
		relativePrivateLayout.setOnClickListener(this);
		otaLayout.setOnClickListener(this);
	}

	protected void initController() {
		controller = new DeviceController(this, handler, getElneriaLoading());
	}

	protected void initData() {
		String deviceText = getString(R.string.device_name,model.getName());
		if (!TextUtils.isEmpty(model.getFrontViewUrl())) {
			deviceImg.setImageURI(Uri.parse(model.getFrontViewUrl()));
		}
		deviceModel.setText(deviceText);

		updatePrivateStatus();

		// A privacy, wifiSet or userManagement value of 2 hides its row; any other value leaves
		// the row as the layout defines it.
		if (model.getPrivacy() == 2) {//privacy==2,不显示
			relativePrivateLayout.setVisibility(View.GONE);
		}
		
		if (model.getWifiSet() == 2) {//wifiSet==2 不显示
			setWifiLayout.setVisibility(View.GONE);
		}
		
		if (model.getUserManagement() == 2) {//userManagent==2不显示
			roleManagerLayout.setVisibility(View.GONE);
		}

		refreshOtaLayout();

	}

	/**
	 * Shows the firmware row only when the ota flag is 1 and at least one of the Bluetooth or
	 * Wi-Fi versions is positive. It runs again after the firmware screen returns a new model.
	 */
	private void refreshOtaLayout(){
		// 没权限不显示
		if(model.getOta() == 1 && (model.getBluetoothVersion() > 0 || model.getWifiVersion() > 0)){
			otaLayout.setVisibility(View.VISIBLE);

			// When both upgrade flags are 0, the version is greyed and the latest-version label is
			// shown; any other value shows the accent colour and the update icon.
			if(model.getIfBlueTootUpgrade() == 0 && model.getIfWifiUpgrade() == 0){
				otaVersionText.setTextColor(Color.parseColor("#474747"));
				otaVersionText.setAlpha(0.5f);

				otaUpdateImg.setVisibility(View.GONE);
				otaLastText.setVisibility(View.VISIBLE);

			}else{
				otaVersionText.setTextColor(Color.parseColor("#FF674A"));
				otaVersionText.setAlpha(1f);

				otaLastText.setVisibility(View.GONE);
				otaUpdateImg.setVisibility(View.VISIBLE);
			}

			StringBuilder stringBuilder = new StringBuilder();
			// With Bluetooth version 3 and Wi-Fi version 5 the text is "3-5"; with only Bluetooth
			// 3 it is "3". The outer check guarantees one version is positive, so the text is
			// never empty here.
			if(model.getBluetoothVersion() > 0 && model.getWifiVersion() > 0){
				stringBuilder.append(model.getBluetoothVersion()).append("-").append(model.getWifiVersion());
			}else if(model.getBluetoothVersion() > 0){
				stringBuilder.append(model.getBluetoothVersion());
			}else if(model.getWifiVersion() > 0){
				stringBuilder.append(model.getWifiVersion());
			}

			otaVersionText.setText(stringBuilder.toString());
		}else{
			otaLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Makes the last four characters of the help string a link that opens the customer-service
	 * dialog. The string needs at least four characters, or the span start is negative and setSpan
	 * throws.
	 */
	private void handlerHelpText() {
		String skipStr = getString(R.string.server_call_help);
		int length = skipStr.length();

		SpannableStringBuilder style = new SpannableStringBuilder(skipStr);
		style.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				handlerCallOutDialog();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// Draws the link in its own colour with no underline.
				ds.setColor(Color.parseColor("#00AFF0"));
				ds.setUnderlineText(false);
			}
		}, length - 4, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		helpText.setText(style);
		/**
		 * 设置Textview的ClickableSpan生效必须设置这个,即设置Textview的MovementMethod
		 * 否则ClickableSpan不起作用
		 */
		helpText.setHighlightColor(getResources().getColor(R.color.transparent));//不然按图片时背景会变
		helpText.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
    @Override
    public void onClick(View view) {
		switch (view.getId()) {
		case R.id.menu_txt:
			//菜单
			handlerRemindDeleteDeviceDialog();
			break;
		case R.id.device_name_layout:
			//修改设备名称
			Intent intent = new Intent(this,ChangeDevicesNameAct.class);
			intent.putExtra("mac", mac);
			intent.putExtra("name", deviceName.getText().toString());
			startActivityForResult(intent, requestEditNameCode);
			break;

		case R.id.ota_layout:
			//固件升级
			Intent ota = new Intent(DeviceDetailAct.this, OtaUpdateRemindAct.class);
			// The firmware screen gets the model so it can return an updated one with
			// requestOtaCode.
			ota.putExtra("model", model);
			startActivityForResult(ota, requestOtaCode);
			break;
		case R.id.wifi_setting_layout:
			//wifi 设置
			Intent setWifi = new Intent(this,ResetDeviceWifiRemindAct.class);
			setWifi.putExtra("deviceMac", mac);
			setWifi.putExtra("model", model);
			startActivity(setWifi);
			break;
		case R.id.role_manager_layout:
			//角色管理
			Intent role = new Intent(this,CommonIntelWebViewNew.class);
			role.putExtra("mac", mac);
			role.putExtra("type", 10000);
			startActivity(role);
			break;
		case R.id.relative_private_layout:
			//体重私密
			Intent weight = new Intent(this, WeightPrivacyAct.class);
			weight.putExtra("deviceMac", mac);
			weight.putExtra("showWeight", showWeight);
			// The current flag is sent, and the returned value replaces showWeight in
			// onActivityResult.
			startActivityForResult(weight, requestWeightPrivacyCode);
			break;
		}
	}
    
    private void handlerCallOutDialog() {
    	dialogFactory = new DialogFactory(this);
    	dialogFactory.showContactCustomerServiceDialog(this);
	}

	/**
	 * First step of deleting: the positive button only opens a second confirmation dialog, and
	 * nothing is deleted here.
	 */
	private void handlerRemindDeleteDeviceDialog() {
		dialogFactory = new DialogFactory(this,R.style.bottom_dialog);
		dialogFactory.createBottomDialog(R.layout.dialog_contact_customer_service, getString(R.string.delete_device),
				getString(R.string.call_cancel), "#FF674A");
		dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deleleDeviceDialog();
			}
		});
		dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialogFactory.show();
	}

	private void deleleDeviceDialog(){
		// Uses the shown name, so a renamed device appears under its new name.
		String content =getString(R.string.device_device_content, deviceName.getText().toString());
		String Ok = getString(R.string.test_result_ok);
		String cancel = getString(R.string.button_cancel);
		String title = getString(R.string.device_device_title);
		dialogFactory = new DialogFactory(this,R.style.bottom_dialog);
		dialogFactory.createBottomDialog(R.layout.dialog_model_title_two_button_new, title, content,Ok, cancel);
		dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The dialog is dismissed before the request starts, so the loading view is not
				// hidden behind it.
				deleleDevice();
			}
		});
		dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialogFactory.show();
	}
	
	private void showMessage(String msg){
		ElneriaToast.showToast(this.getApplicationContext(),msg);
	}
	
	/**删除设备成功*/
	private void deleteDeviceSucceed(){
		// The local record is deleted first, so the count of pending-upgrade devices below no
		// longer includes this device.
		OperationDB_Latin_record.deleteDevice(this.getApplicationContext(), AppUtil.getUserId(this), mac);
		//如果删除的是待升级的ota设备，且已没有待升级的设备，就修改sp

		if(model.getOta() == 1 && (model.getIfBlueTootUpgrade() == 1 || model.getIfWifiUpgrade() == 1)){

			// When no pending-upgrade device remains, the device-manager red dot in shared
			// preferences and the settings tab's OTA point are both cleared.
			if(OperationDB_Latin_record.queryOtaUpdateDevice(getApplicationContext(), app.getUser_id()) == 0){
				SharedPreferenceUtils.putValue(getApplicationContext(), "user-Info", "red_device_manager_item", false);
				TabSettingRedPoint.saveOtaItemPoint(this, app.getUserId_2(), 0);
			}

		}
		DynamicDataChange.getInstance().notifyDataChange(57);
		// For attend modes 3 and 4, the main role's timeline entry of type 18 for this mac is
		// removed; listeners are told only when an entry was actually deleted.
		if(model.getAttendMode() == 3 || model.getAttendMode() == 4){
			TimeLineEntity entity = OperationDB.deleteTimeLineByMacAndType(this, app.getMainRole().getRole_id(), mac, 18);
			if(entity != null){
				WaveEntity waveEntity = new WaveEntity();
				waveEntity.setDeleteEntity(entity);
				DynamicDataChange.getInstance().notifyDataChange(waveEntity);
			}
		}

		// Clears the static cached entity so that later readers do not see the deleted device.
		OperationDB_Latin_record.entiy = null;
		finish();
	}
	
	/**关闭正在显示的dialog*/
	private void closeDialog(){
		// Only a dialog that is still showing is dismissed and dropped; otherwise the reference is
		// kept.
		if (dialogFactory != null && dialogFactory.isShowing()) {
			dialogFactory.dismiss();
			dialogFactory = null;
		}
	}
	/**刷新公开状态*/
	private void updatePrivateStatus(){
		// Here 0 shows the privacy-on text and any other value shows privacy-off.
		if(showWeight == 0){
			privateStateText.setText(getString(R.string.privacy_on));
		}else{
			privateStateText.setText(getString(R.string.privacy_off));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch needs non-null data; resultCode is not checked, so any returned data is
		// applied.
		if (data != null && requestCode == requestEditNameCode) {
			deviceName.setText(data.getStringExtra("deviceName"));
		} else if (data != null && requestCode == requestOtaCode) {

			// The whole model is replaced, and the firmware row is rebuilt from the new flags and
			// versions.
			model = data.getParcelableExtra("model");
			refreshOtaLayout();
			
		} else if (data != null && requestCode == requestWeightPrivacyCode) {
			showWeight = data.getIntExtra("showWeight", 0);
			updatePrivateStatus();
		}
	}

	private void deleleDevice(){
		// The controller is null after releaseVariable, so a confirmation that arrives later sends
		// no request.
		if(controller != null){
			// Loading is shown before the request; the handler hides it on any reply.
			this.showLoading();
			((DeviceController)controller).deleleDevice(mac);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		ElneriaLog.i(DeviceDetailAct.class.getSimpleName(),"releaseVariable");
		((DeviceController)controller).clearMessage();
		controller = null;
		closeDialog();
	}

	@Override
	protected void releaseImg() {
		super.releaseImg();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ElneriaLog.i(DeviceDetailAct.class.getSimpleName(),"onNewIntent");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ElneriaLog.i(DeviceDetailAct.class.getSimpleName(),"onResume");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ElneriaLog.i(DeviceDetailAct.class.getSimpleName(),"onPause");
	}

	/**
	 * A static class with a weak reference, so queued messages do not keep a finished activity
	 * alive; a cleared reference makes messages be ignored.
	 */
	static class DeviceDetailsHandler extends Handler{
		WeakReference<DeviceDetailAct> ref;
		
		DeviceDetailsHandler(DeviceDetailAct target){
			ref = new WeakReference<DeviceDetailAct>(target);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(ref == null || ref.get() == null){
				return;
			}
			// Loading is hidden for every message, including unknown codes, before they are
			// dispatched.
			ref.get().dissMissLoading();
			switch (msg.what) {
			case 4107:
				// Codes 4107 and 4111 both show msg.obj as a toast, so their senders must attach a
				// non-null object.
				ref.get().showMessage(msg.obj.toString());
				break;
			case 4113:
				//删除设备成功的消息
				ref.get().deleteDeviceSucceed();
				break;
			case 4111:
				ref.get().showMessage(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	}

}
