/*
 * Shows a device's current and newest firmware versions with the update notes, and starts the
 * over-the-air update from the update button. A tap first fetches the device GIF. The result
 * reaches OtaUpdateRemindHandler as a message, and that leads to downloadDeviceGifSuccess. That
 * method picks a mode from the upgrade flags: 1 Bluetooth, 2 Wi-Fi, 3 both. It then reuses or
 * downloads the Bluetooth file at bluetoothFilePath, checks it by MD5, and launches OtaControllAct
 * for a result. The returned model replaces the field and redraws the screen, and pressing back
 * hands that model to the caller.
 */
package com.elneria.activity.ota;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.model.settings.Latin_mac_record_entity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.DeviceUtils;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.io.File;
import java.lang.ref.WeakReference;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/** 
 * @Description 设备更新提示界面
 */
public class OtaUpdateRemindAct extends BackBaseActivity implements View.OnClickListener{
	private ImageView title_back_img;
	private TextView current_version_name_text;
	private TextView currentVersionText;
	private TextView last_version_name_text;
	private TextView lastVersionText;
	private TextView remindText;
	private Button updateBtn;
	private TextView lastText;
	private TextView updateInfoText;
	
	/**
	 * Read from the "model" intent extra and replaced by OtaControllAct's result; refreshUI, the
	 * mode choice and the back result all read it.
	 */
	private Latin_mac_record_entity model;
	/**
	 * Fixed location of the Bluetooth OTA file whose MD5 is compared with the model's Bluetooth
	 * firmware MD5.
	 */
	private String bluetoothFilePath;
	
	private static final String TAG = OtaUpdateRemindAct.class.getSimpleName();
	
	/**
	 * initData must run before initViews, because initViews calls refreshUI, which reads model.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_ota_update_remind);
		initData();
		setTitle();
		initViews();
		initEvents();
		initController();
	}

	@Override
	protected void initViews() {
		title_back_img = (ImageView)findViewById(R.id.title_back_img);
		
		current_version_name_text = (TextView)findViewById(R.id.current_version_name_text);
		currentVersionText = (TextView)findViewById(R.id.current_version_text);
		last_version_name_text = (TextView)findViewById(R.id.last_version_name_text);
		lastVersionText = (TextView)findViewById(R.id.last_version_text);
		lastText = (TextView)findViewById(R.id.last_text);
		
		remindText = (TextView)findViewById(R.id.remind_text);
		updateBtn = (Button)findViewById(R.id.update_btn);
		updateInfoText = (TextView)findViewById(R.id.update_info_text);
		
		ModUtils.setTypeface(this, current_version_name_text, "bold.otf");
		ModUtils.setTypeface(this, currentVersionText, "bold.otf");
		ModUtils.setTypeface(this, last_version_name_text, "bold.otf");
		ModUtils.setTypeface(this, lastVersionText, "bold.otf");
		
		refreshUI();
	}

	@Override
	protected void initEvents() {
		title_back_img.setOnClickListener(this);
		updateBtn.setOnClickListener(this);
	}

	@Override
	protected void initController() {

	}
	
	/**
	 * BluetoothAdapter.getDefaultAdapter returns null on hardware without Bluetooth; the adapter
	 * is only handed to DeviceUtils.isValid before each launch.
	 */
	private BluetoothAdapter mBtAdapter;
	private DialogFactory dialogFactory;
	/**
	 * Created in initData on the thread running onCreate, so download results are handled on that
	 * thread's looper.
	 */
	private OtaUpdateRemindHandler mHandler;
	
	@Override
	protected void initData() {
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		mHandler = new OtaUpdateRemindHandler(this);
		
		// refreshUI dereferences model without a null check, so the starting intent must carry the
		// "model" extra.
		model = (Latin_mac_record_entity)getIntent().getParcelableExtra("model");
		bluetoothFilePath = Environment.getExternalStorageDirectory() + "/elneria/ota/ota.bin";
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	/**
	 * Returns the current model, possibly updated by an OTA result, with RESULT_OK so the caller
	 * can refresh its copy.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("model", model);
		setResult(Activity.RESULT_OK, intent);
		super.onBackPressed();
	}
	
	@Override
		public void onClick(View v) {
			// The join point is built before dispatch, and the finally block reports the click to
			// the tracking aspect even if a handler throws.
			JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
			try {
				switch (v.getId()) {
				case R.id.title_back_img:
					onBackPressed();
					break;
				case R.id.update_btn:
					downloadDeviceGif();
					break;
				default:
					break;
				}
			} finally {
				ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
			}
		}
	
	/**
	 * Joins the positive versions with "-": Bluetooth 1.2f and Wi-Fi 3.0f give "1.2-3.0",
	 * Bluetooth alone gives "1.2", and neither gives an empty string.
	 */
	private void refreshUI(){
		StringBuilder versions = new StringBuilder();
		if(model.getBluetoothVersion() > 0.0f && model.getWifiVersion() > 0.0f){
			versions.append(model.getBluetoothVersion()).append("-").append(model.getWifiVersion());
		}else if(model.getBluetoothVersion() > 0.0f){
			versions.append(model.getBluetoothVersion());
		}else if(model.getWifiVersion() > 0.0f){
			versions.append(model.getWifiVersion());
		}
		currentVersionText.setText(versions.toString());
		
		// With both upgrade flags 0, only the up-to-date text stays visible and the update
		// controls are hidden.
		if(model.getIfBlueTootUpgrade() == 0 && model.getIfWifiUpgrade() == 0){
			lastText.setVisibility(View.VISIBLE);
			lastVersionText.setVisibility(View.GONE);
			last_version_name_text.setVisibility(View.GONE);
			remindText.setVisibility(View.GONE);
			updateBtn.setVisibility(View.GONE);
			updateInfoText.setVisibility(View.GONE);
		}else{
			lastText.setVisibility(View.GONE);
			StringBuilder wifiVsersion = new StringBuilder();
			if(model.getBlueToothFirmwareVersion() > 0.0f && model.getWifiFirmwareVersion() > 0.0f){
				wifiVsersion.append(model.getBlueToothFirmwareVersion()).append("-")
				.append(model.getWifiFirmwareVersion());
			}else if(model.getBlueToothFirmwareVersion() > 0.0f){
				wifiVsersion.append(model.getBlueToothFirmwareVersion());
			}else if(model.getWifiFirmwareVersion() > 0.0f){
				wifiVsersion.append(model.getWifiFirmwareVersion());
			}
			lastVersionText.setText(wifiVsersion.toString());
			String wordOperation = model.getWordOperation();
			// The notes are split on "&" and rejoined with newlines, so "Fix A&Fix B" shows as two
			// lines; split drops trailing empty parts, so "A&" shows just "A". wordOperation must
			// not be null here.
			String[] info = wordOperation.split("&");
			StringBuilder appendInfo = new StringBuilder();
			for (int i = 0; i < info.length; i++) {
				appendInfo.append(info[i]);
				if(i < info.length - 1){
					appendInfo.append("\n");
				}
			}
			updateInfoText.setText(appendInfo);
			// Lets long notes scroll inside the TextView.
			updateInfoText.setMovementMethod(ScrollingMovementMethod.getInstance());
		}
	}
	
	/**
	 * 下载配对猫GIF动画
	 */
	private void downloadDeviceGif(){
		// The loading indicator is dismissed here when offline; otherwise the handler dismisses it
		// on any message before acting on it.
		showLoading();
		ElneriaLog.i(TAG, "url = " + model.getMatchBalanceUrl());
		if(NetWorkUtils.isNetworkConnected(getApplicationContext())){
			ImageUtils.downDeviceGif(model.getMatchBalanceUrl(), mHandler);
		}else{
			dissMissLoading();
			ElneriaToast.showToast(getApplicationContext(), getString(R.string.request_failed));
		}
	}
	
	/**
	 * 下载猫图片成功，开始下载升级文件
	 */
	private void downloadDeviceGifSuccess() {
		ElneriaLog.i(TAG, "model.getIfBlueTootUpgrade() = " + model.getIfBlueTootUpgrade());
		ElneriaLog.i(TAG, "model.getIfWifiUpgrade() = " + model.getIfWifiUpgrade());
		
		// Mode 3 covers both parts; the same number goes to the file downloader, and
		// downloadDeviceOtaFileSucceed later takes its mode from msg.arg1.
		if(1 == model.getIfBlueTootUpgrade()
				&& 1 == model.getIfWifiUpgrade()){//均要升级
			// The local file is reused only when its MD5 matches and the Bluetooth firmware URL is
			// empty; any other case downloads the file again.
			if(isEqualsMd5(model.getBlueToothFirmwareMD5(), bluetoothFilePath)
					&& TextUtils.isEmpty(model.getBlueToothFirmwareUrl())){
				if(DeviceUtils.isValid(mBtAdapter, this, dialogFactory)){
					go2OtaControllAct(3);
				}
			}else{
				StatisticsManager.statistics((ElneriaApplication) getApplication(), 210000, 210003, 1, "");
				
				try {
					if(NetWorkUtils.isNetworkConnected(getApplicationContext())){
						showLoading();
						// Mode 3 rides along with the download request so that the launch after
						// verification keeps both-parts mode.
						ElneriaFileUtils.downDeviceBluetoothOtaFile(model.getBlueToothFirmwareUrl(), mHandler, 3);
					}else{
						ElneriaToast.showToast(getApplicationContext(), getString(R.string.request_failed));
					}
				} catch (Exception e) {
					e.printStackTrace();
					dissMissLoading();
					ElneriaToast.showToast(getApplicationContext(), getString(R.string.request_failed));
				}
			}
		}else if(1 == model.getIfBlueTootUpgrade()){//蓝牙需要升级
			if(isEqualsMd5(model.getBlueToothFirmwareMD5(), bluetoothFilePath)
					&& TextUtils.isEmpty(model.getBlueToothFirmwareUrl())){
				if(DeviceUtils.isValid(mBtAdapter, this, dialogFactory)){
					go2OtaControllAct(1);
				}
			}else{
				StatisticsManager.statistics((ElneriaApplication) getApplication(), 210000, 210003, 1, "");
				try {
					if(NetWorkUtils.isNetworkConnected(getApplicationContext())){
						showLoading();
						ElneriaFileUtils.downDeviceBluetoothOtaFile(model.getBlueToothFirmwareUrl(), mHandler, 1);
					}else{
						ElneriaToast.showToast(getApplicationContext(), getString(R.string.request_failed));
					}
				} catch (Exception e) {
					e.printStackTrace();
					dissMissLoading();
					ElneriaToast.showToast(getApplicationContext(), getString(R.string.request_failed));
				}
			}
		}else if(1 == model.getIfWifiUpgrade()){//WiFi需要升级
			// Wi-Fi-only updates skip the file check and launch straight after device validation.
			if(DeviceUtils.isValid(mBtAdapter, this, dialogFactory)){
				go2OtaControllAct(2);
			}
		}
	}

	/**
	 * Request code matched in onActivityResult to recognise OtaControllAct's result.
	 */
	private static final int REQUEST_OTA = 100;
	
	/**
	 * 蓝牙ota文件下载完成
	 */
	private void downloadDeviceOtaFileSucceed(int otaType) {
		// A file whose MD5 still differs after download ends the flow silently, with the loading
		// already dismissed by the handler.
		if(!isEqualsMd5(model.getBlueToothFirmwareMD5(), bluetoothFilePath)){
			return;
		}
		if(DeviceUtils.isValid(mBtAdapter, this, dialogFactory)){
			go2OtaControllAct(otaType);
		}
	}
	
	private void go2OtaControllAct(int type){
		Intent intent = new Intent(this, OtaControllAct.class);
		intent.putExtra("model", model);
		intent.putExtra("mode", type);
		// Passes the latest-version text that refreshUI put on screen, so refreshUI must have
		// filled it before the launch.
		intent.putExtra("version", lastVersionText.getText().toString());
		startActivityForResult(intent, REQUEST_OTA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with non-null data replaces model; cancels and empty results keep the
		// current screen.
		if(REQUEST_OTA == requestCode
				&& resultCode == Activity.RESULT_OK){
			if(data != null){
				model = (Latin_mac_record_entity)data.getParcelableExtra("model");
				refreshUI();
			}
		}
	}
	
	/**
	 * 判断下载完成的蓝牙文件MD5值一样
	 * @param md5
     */
	private boolean isEqualsMd5(String md5, String filePath) {
		// TextUtils.equals also returns true when both values are null.
		String fileMd5 = ElneriaFileUtils.getFileMD5(new File(filePath));
		ElneriaLog.i(TAG, "fileMd5 = " + fileMd5);
		ElneriaLog.i(TAG, "getBlueToothFirmwareMD5 = " + model.getBlueToothFirmwareMD5());
		if (TextUtils.equals(md5, fileMd5)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Clearing the field drops the reference after dismissing, so a later call is a no-op.
	 */
	private void closeDialog() {
		if (dialogFactory != null && dialogFactory.isShowing()) {
			dialogFactory.dismiss();
		}
		dialogFactory = null;
	}
	
	@Override
	protected void onDestroy() {
		closeDialog();
		super.onDestroy();
	}
	
	/**
	 * Holds the activity weakly so queued download messages don't keep a finished activity alive;
	 * messages arriving after it is collected are dropped.
	 */
	static class OtaUpdateRemindHandler extends Handler{
		WeakReference<OtaUpdateRemindAct> reference;
		
		public OtaUpdateRemindHandler(OtaUpdateRemindAct mActivity) {
			this.reference = new WeakReference<OtaUpdateRemindAct>(mActivity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			if(reference == null || reference.get() == null){
				return;
			}
			// Loading is dismissed for every message, including unknown codes, before the switch.
			reference.get().dissMissLoading();
			switch (msg.what) {
			case 9://下载设备的GIF动画成功
				reference.get().downloadDeviceGifSuccess();
				break;
			case 10://下载ota文件成功
				// arg1 carries the mode handed to the downloader, which decides whether
				// OtaControllAct runs in Bluetooth-only or both-parts mode.
				reference.get().downloadDeviceOtaFileSucceed(msg.arg1);
				break;
			case 11://下载失败
				reference.get().showToast();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Records a statistics event, then shows the shared request-failed toast, for message 11.
	 */
	private void showToast() {
		StatisticsManager.statistics((ElneriaApplication) getApplication(), 210000, 210002, 1, "");
		ElneriaToast.showToast(getApplicationContext(), getString(R.string.request_failed));
	}

	private static JoinPoint.StaticPart onClickJoinPoint;

	static {
		initJoinPoints();
	}

	/**
	 * Builds the static join-point part once at class load; each onClick reuses it to make its
	 * per-call join point.
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("OtaUpdateRemindAct.java", OtaUpdateRemindAct.class);
		onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
				factory.makeMethodSig("1", "onClick", "com.elneria.activity.ota.OtaUpdateRemindAct", "android.view.View", "v", "", "void"), 165);
	}
}
