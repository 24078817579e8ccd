/*
 * Scans QR codes from a live camera preview with the ZBar scanner to begin adding a device, then
 * routes by the decoded text to a device lookup and the next setup screen. onResume builds the
 * scanner, camera, preview view and scan-line animation, and onPause stops the preview and
 * releases the camera, so each pause and resume fully rebuilds the scan pipeline. Each preview
 * frame is rotated, cropped to the on-screen scan box and decoded; the isResult flag lets only the
 * first recognized code act until the next restart. Network replies arrive on mHandler: a
 * device-info reply stores the mode, name and guide URL and starts a GIF download, and message 9
 * then opens the hand-recognition screen or the Wi-Fi setup / location-permission screen. The
 * no-QR-code and no-device links lead to device selection, guidance or activation screens.
 */
package com.elneria.activity.device;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.activity.common.GuidanceExplainAct;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.permission.PermissionRemindActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.SettingsController;
import com.elneria.controller.WriteInfoController;
import com.elneria.internet.core.HttpUtils;
import com.elneria.login.ActiveCodeActivity;
import com.elneria.login.WriteDetailsAct;
import com.elneria.model.device.DeviceGifBean;
import com.elneria.model.login.RoleEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.DeviceTools;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.dialog.PopwindowUtils;
import com.elneria.zbar.CameraManager;
import com.elneria.zbar.CameraPreview;

import java.util.List;
import java.util.Map;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫二维码添加设备
 */
public class ScanQrcodeAct extends BackBaseActivity implements View.OnClickListener {
	/**
	 * Scan area in rotated camera-frame pixels, recomputed by initCrop on every preview frame
	 * before it is applied to the ZBar image.
	 */
	private Rect mCropRect = null;
	/**
	 * Starts true so the first startPreview runs; startPreview clears it and handlerRelease sets
	 * it again, so the preview restarts only once per pause/resume cycle.
	 */
	private boolean barcodeScanned = true;
	private boolean previewing = true;
	private CameraManager mCameraManager;
	private Camera mCamera = null;
	private CameraPreview mPreview;
	private ImageScanner mImageScanner = null;
	/**
	 * Set only when the camera reports FOCUS_MODE_AUTO; gates both the autofocus loop and
	 * cancelAutoFocus in stopPreview.
	 */
	private boolean auto;// 自动对焦
	private Handler autoFocusHandler;
	private ElneriaApplication app;
	private String from;
	private TextView notDeviceText;
	private TextView notQrcodeText;
	private FrameLayout scanPreview;
	/** 自动聚焦刷新时间 */
	private long refreshAutoTime = 1000;
	private SettingsController settingsController;
	private RelativeLayout bodyFatActivationLayout;
	private boolean fromSetting;
	/**
	 * Subtracted from the crop view's window Y in initCrop so the crop top is measured from below
	 * the status bar.
	 */
	private int statusBarHeight;
	private TextView scan_text;
	private RelativeLayout scanContainer;
	private RelativeLayout scanCropView;
	private ImageView scanLine;
	private TranslateAnimation animation;
	private long animDur = 3000; 
	private PopwindowUtils popwindowUtils;
	private WriteInfoController controller;
	
	/**
	 * Filled from the device-info reply; message 9 uses it to pick between the hand-recognition
	 * screen and the Wi-Fi setup path.
	 */
	private int attendMode;
	private String matchBalanceUrl;
	private int deviceId;
	private String deviceName;
	private String content;
	//所选的是哪种wifi配网类型。
	private int distributionNetworkType;
	//功能入口
	private int entrance;

	// zbar 依赖 iconv 本地库
	static {
		System.loadLibrary("iconv");
	}
	
	/**
	 * Every message first dismisses the loading indicator, so each reply ends any spinner started
	 * by showLoading.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dissMissLoading();
			switch(msg.what){
			// Warns with a toast, then branches on the stored attend mode: the four listed modes
			// skip Wi-Fi setup and go to the hand-recognition screen, every other mode goes
			// through permission().
			case 9:
				dissMissLoading();
				ElneriaToast.showToast(getApplicationContext(), getString(R.string.adddevice_6));
				if(attendMode == DeviceTools.LatinBlueTooth1 || attendMode == DeviceTools.LatinBlueTooth2|| attendMode == DeviceTools.ATTENTION_MODEL || attendMode == DeviceTools.ATTENTION_MODEL_MINI_LITE){
					Intent intent = new Intent(ScanQrcodeAct.this, HandDiscernDeviceAct.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("from", from);
					intent.putExtra("deviceModel", deviceId);
					intent.putExtra("matchBalanceUrl", matchBalanceUrl);
					intent.putExtra("deviceId", deviceId);
					// Only the mini-lite mode gets jumpType 1; the other three listed modes get 0.
					// deviceId is sent under both "deviceModel" and "deviceId".
					int jumpType = attendMode == DeviceTools.ATTENTION_MODEL_MINI_LITE?1:0;
					intent.putExtra("jumpType", jumpType);
					boolean isRetry = getIntent().getBooleanExtra("isRetry", false);
					intent.putExtra("isRetry", isRetry);
					
					startActivity(intent);
					
				}else{
					permission();
				}
				break;
			// Only when this screen was opened from the profile-details page does it mark the user
			// as owning a device, close every activity and restart at the main tabs; from any
			// other entry the reply only ends the loading state.
			case 4121:
				dissMissLoading();
				String fromActivity = getIntent().getStringExtra("type_code_from");
				// Called on the constant so a missing extra (null) just fails the check instead of
				// throwing.
				if (TYPE_CODE_FROM_WRITEDETAIL.equals(fromActivity)) {
					controller.updateUserHasDevice(app);
					app.closeAllActivity();
					startActivity(new Intent(ScanQrcodeAct.this,MainTabActivity.class));
				}
				break;
			// Shows the activation entry and hides the no-device link when the count is above
			// zero; a missing "count" field throws and leaves both views unchanged.
			case 4116:
				dissMissLoading();
				JSONObject burnFatData = (JSONObject) msg.obj;
				try {
					if (burnFatData.getInt("count") > 0) {
						bodyFatActivationLayout.setVisibility(View.VISIBLE);
						bodyFatActivationLayout.setOnClickListener(ScanQrcodeAct.this);
						notDeviceText.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					// 返回数据不完整时不显示燃脂营入口
				}
				break;
			// Device-info reply: parsed and stored by handlerGetDeviceGifSuccess, which starts the
			// GIF download.
			case 4118:
				handlerGetDeviceGifSuccess((JSONObject) msg.obj);
				break;
			// These replies need no handling beyond the loading dismissal already done above.
			case 4107:
			case 4108:
			case 4115:
			case 4128:
				dissMissLoading();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onBackPressed() {
		// From settings the normal back behaviour runs; otherwise finishAct may open the profile
		// page or set a result code, and the activity is closed explicitly.
		if(TextUtils.equals("Setting", from)){
			super.onBackPressed();
		}else {
			this.finishAct();
			this.finish();
		}
	}
	
	public final static String TYPE_CODE_FROM = "type_code_from";
	public final static String TYPE_CODE_FROM_WRITEDETAIL = "type_from_writedetail";
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Replaces the stored intent so later getIntent reads of "isRetry" and the entry type see
		// the newest launch when this activity is reused via SINGLE_TOP / CLEAR_TOP.
		this.setIntent(intent);
		super.onNewIntent(intent);
	}
	
	// 自动聚焦
	private Runnable doAutoFocus = new Runnable() {
		// Together with autoFocusCB this forms a loop: each finished focus reposts this runnable
		// after refreshAutoTime (1000 ms), which focuses again while previewing and autofocus is
		// supported.
		public void run() {
			if (previewing && auto)
				mCamera.autoFocus(autoFocusCB);
		}
	};
	
	private String lanStr;
	/** 预览回调 */
	Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
		public void onPreviewFrame(byte[] data, Camera camera) {
			// The Size object comes from the camera's current preview parameters; its width and
			// height are swapped below to describe the rotated buffer.
			Size size = camera.getParameters().getPreviewSize();

			// 这里需要将获取的data翻转一下，因为相机默认拿的的横屏的数据
			byte[] rotatedData = new byte[data.length];
			// Rotates the Y (luminance) plane 90 degrees clockwise: source pixel (x, y) lands at
			// row x, column height-1-y. With width 4 and height 3, pixel (1, 0) moves to index 1*3
			// + 3 - 0 - 1 = 5. Only width*height bytes are read, the luminance part of the frame.
			for (int y = 0; y < size.height; y++) {
				for (int x = 0; x < size.width; x++) {
					rotatedData[x * size.height + size.height - y - 1] = data[x
							+ y * size.width];
				}
			}
			// 宽高也要调整
			int tmp = size.width;
			// After the swap, width and height describe the portrait buffer that the Image below
			// is built from.
			size.width = size.height;
			size.height = tmp;

			// Recomputed per frame so the crop follows the scan box's current layout position.
			initCrop();

			Image mImage = new Image(size.width, size.height, "Y800");
			mImage.setData(rotatedData);
			mImage.setCrop(mCropRect.left, mCropRect.top, mCropRect.width(),
					mCropRect.height());
			// A non-zero result means at least one symbol was found inside the crop rectangle.
			int result = mImageScanner.scanImage(mImage);
			String resultStr = "";
			if (result != 0) {
				ElneriaLog.i("TAG", "result = " + result);
				SymbolSet symSet = mImageScanner.getResults();
				// If several symbols are decoded, the last one in the set wins.
				for (Symbol sym : symSet) {
					resultStr = sym.getData();
				}
				ElneriaLog.i("TAG", "resultStr = " + resultStr);
			}

			// isResult blocks repeat handling of later frames once a code is accepted;
			// unrecognized text sets no flag, so it raises the warning toast again on each frame
			// that decodes it.
			if (!TextUtils.isEmpty(resultStr) && !isResult) {
				if(resultStr.startsWith("http://a.app.qq.com/o/simple.jsp?pkgname=com.elneria")){//官方购买链接，选择设备界面
					SuperPropertiesUtils.staticsScanQrcode(true, resultStr, "");
					isResult = true;
					// A store purchase link opens device selection with uiType 2.
					go2SelectDeviceAct(2);
				}else if(TextUtils.equals("http://www.vendor.example/download/app/international/", resultStr)){//Latin 蓝牙码
					// The exact bare download URL is tested before the prefix branch below; that
					// URL has no '?', so parse would return null and leave deviceId unchanged.
					// Here deviceId is fixed to 12 instead.
					isResult  = true;
					deviceId = 12;
					go2AddDevicePrepareAct(resultStr);
				}else if(resultStr.startsWith("http://www.vendor.example/download/app/international/") || resultStr.startsWith("https://www.vendor.example/QRcode/appdownload?") || resultStr.startsWith("https://www.vendor.example/QRcode/wechat?")){
					isResult = true;
					handlerScanResult(resultStr);
				}else if(resultStr.startsWith("http://weixin.qq.com/")){//wifi秤URL
						isResult = true;
						handleUrl(resultStr);
				}else{
					// Any other code is recorded as a failed scan and reported with a toast.
					SuperPropertiesUtils.staticsScanQrcode(false, resultStr, getString(R.string.adddevice_6_1));
					ElneriaToast.showToast(getApplicationContext(), getString(R.string.adddevice_6_1));			
				}
			}
		}
	};

	/** 自动聚焦 */
	Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
			// The outcome of the focus attempt is ignored; the loop continues either way.
			autoFocusHandler.postDelayed(doAutoFocus, refreshAutoTime);
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.body_fat_notify:
			StatisticsManager.statistics(
					(ElneriaApplication) getApplicationContext(),
					10300,
					10309,
					1, "");
			jumpToActiveCodeAct();
			break;
		case R.id.not_qrcode_text:
			if(!HttpUtils.isNetworkConnected(this)){
				ElneriaToast.showToast(this, getString(R.string.toast_no_network));
				return;
			}
			go2SelectDeviceAct(1);
			break;
		case R.id.not_device_text:
			if(fromSetting){
				SuperPropertiesUtils.staticsClickHasNoDevice(2);//设置页面点击还没有购买设备
				StatisticsManager.statistics(
						(ElneriaApplication) getApplicationContext(),
						71300,
						71304,
						1, "");
				go2UserGuidanceExplain();
			}else{
				SuperPropertiesUtils.staticsClickHasNoDevice(1);//非设置页面点击还没有购买设备
				String q_title = getResources().getString(R.string.q_dialog_content1);
				String item1 = getResources().getString(R.string.q_dialog_content2);
				String item2 = getResources().getString(R.string.add_device_no_device_notify_body_fat);
				String cancle = getResources().getString(R.string.button_cancel);
				// The popup's first item leaves binding entirely, the second marks the user as
				// owning a device, the third opens code activation, and cancel only records a
				// statistic.
				popwindowUtils.initNewBottomPopwindow(q_title,item1, item2, cancle, 
						new PopwindowUtils.HandlerListenerExpandThrid() {

					@Override
					public void twoClick() {
						SuperPropertiesUtils.staticsSkipBindDevice("秤还没到货");
						StatisticsManager.statistics(
								(ElneriaApplication) getApplicationContext(),
								10300,
								10310,
								1, "");
						showLoading();
						// Its reply returns through mHandler, which dismisses the loading started
						// just above.
						controller.markHasDevice();
					}

					@Override
					public void threeClick() {
						SuperPropertiesUtils.staticsSkipBindDevice("燃脂营激活");
						StatisticsManager.statistics(
								(ElneriaApplication) getApplicationContext(),
								10300,
								10306,
								1, "");
						jumpToActiveCodeAct();
					}

					@Override
					public void oneClick() {
						StatisticsManager.statistics(
								(ElneriaApplication) getApplicationContext(),
								10300,
								10305,
								1, "");
						SuperPropertiesUtils.staticsSkipBindDevice("还没有秤");
						// Coming from the profile-details page, the whole stack is cleared and the
						// main tabs shown; otherwise the guidance screen opens with uiType 2.
						if(TYPE_CODE_FROM_WRITEDETAIL.equals(getIntent().getStringExtra(TYPE_CODE_FROM))){
							//添加设备入口来自完善完善信息页面
							app.closeAllActivity();
							startActivity(new Intent(ScanQrcodeAct.this,MainTabActivity.class));
						}else{
							Intent intent=new Intent(ScanQrcodeAct.this,GuidanceExplainAct.class);
							intent.putExtra("uiType", 2);
							startActivity(intent);
						}
					}

					@Override
					public void cancel() {
						StatisticsManager.statistics(
								(ElneriaApplication) getApplicationContext(),
								10300,
								10307,
								1, "");
					}
				});
			}
			break;
		case R.id.back_img_new:
			onBackPressed();
			break;
		}
	}
	
	private void go2UserGuidanceExplain() {
		Intent intent=new Intent(this,GuidanceExplainAct.class);
		intent.putExtra("uiType", 2);
		startActivity(intent);
	}
	
	private void jumpToActiveCodeAct() {
		startActivity(new Intent(this,ActiveCodeActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_scan_qrcode);
		initData();
		initController();
		// 不是从设置界面进入时才判断是否有燃脂营的秤
		if (!fromSetting) {
			showLoading();
			settingsController = new SettingsController(this, mHandler);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(app.getCurrentUser() != null){
						settingsController.getBurnFatStatus(app.getCurrentUser().getPhone_no());
					}
				}
			}, 200);
		}
		setTitle();
		initViews();
		initEvents();
		
		// Runtime camera permission exists from API 23 on; request code 3 is matched in
		// onRequestPermissionsResult, which builds the scanner once it is granted.
		if (Build.VERSION.SDK_INT >= 23 && !PermissionUtil.checkPermission(this, Manifest.permission.CAMERA)) {
			PermissionUtil.requestPermission(this, Manifest.permission.CAMERA, 3);
		} 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume because onPause releases the camera and destroys the scanner.
		initImageScan();
	}
	
	protected void initViews() {
		scan_text = (TextView) findViewById(R.id.scan_text);
		scanPreview = (FrameLayout) findViewById(R.id.capture_preview);
		scanContainer = (RelativeLayout) findViewById(R.id.capture_container2);
		scanCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
		scanLine = (ImageView) findViewById(R.id.capture_scan_line);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		notQrcodeText = (TextView) findViewById(R.id.not_qrcode_text);
		notDeviceText = (TextView) findViewById(R.id.not_device_text);
		bodyFatActivationLayout = (RelativeLayout) findViewById(R.id.body_fat_notify);
		findViewById(R.id.back_img_new).setOnClickListener(this);
		ModUtils.setTypeface(this, scan_text, "bold.otf");
	}
	
	protected void initEvents() {
		notQrcodeText.setOnClickListener(this);
		notDeviceText.setOnClickListener(this);
	}
	
	protected void initData() {
		this.app = (ElneriaApplication) getApplication();
		this.from = getIntent().getStringExtra("from");
		this.entrance = getIntent().getIntExtra("entrance", 0);
		fromSetting = TextUtils.equals("Setting", from);
		// A has_device value from 1 to 998 counts as a device replacement; 0, 999 or anything
		// outside that range counts as a first-time binding. For example 3 reports replacement, 0
		// reports first-time.
		if(app.getCurrentUser().getHas_device() > 0 && app.getCurrentUser().getHas_device() < 999){//新增设备(设备更换)
			SuperPropertiesUtils.staticsBindDeviceStart(false, entrance);
		}else{//首次添加
			SuperPropertiesUtils.staticsBindDeviceStart(true, entrance);
		}
		statusBarHeight = PhoneUitl.getStatusBarHeight(this);
		popwindowUtils = new PopwindowUtils(this);
	}
	
	protected void initController() {
		controller = new WriteInfoController(this, mHandler);
	}

	private void permission() {
		// Without coarse location the permission explanation screen opens with the attend mode and
		// isFrom 2; with it, the Wi-Fi setup screen opens with all stored device fields.
		if (!PermissionUtil.checkPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION)) {
			Intent intent = new Intent();
			intent.setClass(ScanQrcodeAct.this, PermissionRemindActivity.class);
			intent.putExtra("attendMode", attendMode);
			intent.putExtra("isFrom", 2);
			startActivity(intent);
		}else{
			Intent intent = new Intent(ScanQrcodeAct.this, WifiDeviceConfigAct.class);
			intent.putExtra("from", from);
			intent.putExtra("deviceId", deviceId);
			intent.putExtra("deviceName", deviceName);
			intent.putExtra("attendModel", attendMode);
			intent.putExtra("matchBalanceUrl", matchBalanceUrl);
			intent.putExtra("content", content);
			intent.putExtra("distributionNetworkType", distributionNetworkType);
			startActivity(intent);
		}
	}
	
	private void handlerGetDeviceGifSuccess(JSONObject jsonObject){
		// These fields must be stored before the download starts, because message 9 later reads
		// attendMode, deviceName, content and distributionNetworkType. A null bean leaves the
		// earlier values and starts no download.
		DeviceGifBean bean = JSON.parseObject(jsonObject.toString(),DeviceGifBean.class);
		if (bean != null) {
			this.attendMode = bean.getAttendMode();
			this.matchBalanceUrl = bean.getMatchBalanceUrl();
			this.deviceName = bean.getName();
			this.content = bean.getContent();
			this.distributionNetworkType = bean.getDistributionNetworkType();
			showLoading();
			// The loading indicator shown here is dismissed by whatever message the download posts
			// to mHandler.
			ImageUtils.downDeviceGif(bean.getMatchBalanceUrl(), mHandler);
		}
	}
	
	 private void initImageScan(){
		if (mImageScanner != null) {
			mImageScanner.destroy();
		}
		mImageScanner = new ImageScanner();
		// Density 3 on both axes makes ZBar sample every third pixel column and row.
		mImageScanner.setConfig(0, Config.X_DENSITY, 3);
		mImageScanner.setConfig(0, Config.Y_DENSITY, 3);

		autoFocusHandler = new Handler();
		try {
			mCameraManager = new CameraManager(this);
			mCameraManager.openDriver();
			mCamera = mCameraManager.getCamera();
			if (mPreview != null) {
				scanPreview.removeView(mPreview);
			}
			// Any previous preview view is removed first so only one preview sits in the container
			// after repeated resumes.
			mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
			if (scanPreview.indexOfChild(mPreview) == -1) {
				scanPreview.addView(mPreview);
			}
			// Reads focus support so the autofocus loop only runs on cameras that support auto
			// focus.
			Parameters mParameters = mCamera.getParameters();
			List<String> focusModes = mParameters.getSupportedFocusModes();
			if (focusModes != null
					&& focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				auto = true;
			}
			
			// Moves the scan line from the parent's top to 85% of its height over animDur (3000
			// ms), then back, repeating without end.
			animation = new TranslateAnimation(
			        Animation.RELATIVE_TO_PARENT,0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
			        Animation.RELATIVE_TO_PARENT,0.0f, Animation.RELATIVE_TO_PARENT,0.85f);
			animation.setDuration(animDur);
			animation.setRepeatCount(-1);//动画的重复次数
			animation.setRepeatMode(Animation.REVERSE);
			
			startPreview();
			
		} catch (Exception e) {
			// On failure the exception is only printed; mCamera may stay null, and startPreview
			// then returns without starting.
			e.printStackTrace();
		}
	}
	
	private void startPreview(){
		if(animation != null){
			scanLine.startAnimation(animation);
		}
		// Runs only once per resume cycle; it also clears isResult so a newly seen code can act
		// again.
		if (barcodeScanned) {
			if (mCamera == null) {
				return;
			}
			barcodeScanned = false;
			isResult = false;
			scanLine.setVisibility(View.VISIBLE);
			mCamera.setPreviewCallback(previewCb);
			mCamera.startPreview();
			previewing = true;
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Empty arrays mean the request was interrupted, so nothing is decided.
		if (permissions.length <= 0) return ;
		if (grantResults.length <= 0) return ;
		//判断是否用户允许权限
		if (requestCode == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			initImageScan();
		} 
	}

	private boolean isResult;
	private void handlerScanResult(String resultStr) {
		ElneriaLog.i(ScanQrcodeAct.class.getSimpleName(),"result = " + resultStr);
		String[] model = parseModel(resultStr);
		if(model != null && !com.elneria.commonlibrary.util.TextUtils.isEmpty(model[0])){
			// The model parameter becomes the device id used by the device-info request and is
			// also stored on the application.
			deviceId = Integer.parseInt(model[0]);
			mApp.scanModel = deviceId;
		}
		if(model != null && model.length >= 3){
			lanStr = model[2];
		}
		
		// The device-info request runs even when no model was parsed, using whatever deviceId is
		// current.
		go2AddDevicePrepareAct(resultStr);
	}

	
	private void handleUrl(String resultStr){
		controller.getDeviceGifByUrl(resultStr);
	}
	private String[] parseModel(String url){
		return parse(url, "utf-8");
	}

	/**
	 * 解析链接中的 model、nation、lan 参数
	 */
	private String[] parse(String url,String charset) {
		// Returns null for empty text or text with no '?'; otherwise always a three-slot array of
		// model, nation and lan, with null in any slot whose parameter is absent.
		if(url==null||url.length()==0){
			return null;
		}
		int index = url.indexOf('?');
		if (index == -1) {
			return null;
		}
		url = url.substring(index + 1, url.length());
		Map map = NetWorkUtils.getParamsMap(url, charset);
		// For the query "model=5&lan=en" this yields {"5", null, "en"}; only the first value of a
		// repeated parameter is kept.
		String[] value = new String[3];
		if (map != null) {
			try {
				if (map.containsKey("model")) {
					String[] values = ((String[]) map.get("model"));
					if(values != null && values.length>0)
					value[0] = (values[0]);
				}
				if (map.containsKey("nation")) {
					String[] values = ((String[]) map.get("nation"));
					if(values != null && values.length>0)
					value[1] = (values[0]);
				}
				if(map.containsKey("lan")){
					String[] values = ((String[]) map.get("lan"));
					if(values != null && values.length>0)
					value[2] = (values[0]);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * 获取要截取的区域
	 */
	private void initCrop() {
		// Without a known camera resolution the previous crop rectangle is kept.
		Point cameraResolution = mCameraManager.getCameraResolution();
		if (cameraResolution == null)
			return;
		// X and Y are swapped because frames are rotated to portrait before scanning, so the
		// camera's short side becomes the width.
		int cameraWidth = cameraResolution.y;
		int cameraHeight = cameraResolution.x;
		int[] location2 = new int[2];
		scanCropView.getLocationInWindow(location2);
		int cropLeft = location2[0];
		int cropTop = location2[1] - statusBarHeight;
		int cropWidth = scanCropView.getWidth();
		int cropHeight = scanCropView.getHeight();
		int containerWidth = scanContainer.getWidth();
		int containerHeight = scanContainer.getHeight();
		// Scales view coordinates into frame pixels by the container-to-camera ratio. With
		// cropLeft 100, cameraWidth 720 and containerWidth 1080, x = 100 * 720 / 1080 = 66 after
		// integer division.
		int x = cropLeft * cameraWidth / containerWidth;
		int y = cropTop * cameraHeight / containerHeight;
		int width = cropWidth * cameraWidth / containerWidth;
		int height = cropHeight * cameraHeight / containerHeight;
		mCropRect = new Rect(x, y, width + x, height + y);
	}

	//1 点击没有二维码 2 扫到官方购买链接
	private void go2SelectDeviceAct(int uiType) {
		// The current entry source and retry flag are forwarded so the selection screen behaves
		// the same as this one.
		Intent intent = new Intent(this, SelectDeviceAct.class);
		intent.putExtra("from", from);
		intent.putExtra("type", uiType);
		boolean isRetry = getIntent().getBooleanExtra("isRetry", false);
		intent.putExtra("isRetry", isRetry);
		startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// From settings, the back key first runs finishAct and then the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && fromSetting) {
			this.finishAct();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void finishAct() {
		// When this is the only activity left, the profile-details page is opened with the main
		// role's data so the app keeps a screen; otherwise result code 19 with "fromeKey" 1 is set
		// for the caller.
		boolean isOnlyOneAct = ModUtils.isOnlyOneAct(this);
		if (isOnlyOneAct) {
			Intent intent = new Intent(ScanQrcodeAct.this,WriteDetailsAct.class);
			RoleEntity mainRole = app.getMainRole();
			intent.putExtra("isFirst", false);
			intent.putExtra("roleId", mainRole.getRole_id());
			intent.putExtra("name", mainRole.getName());
			intent.putExtra("nickName", mainRole.getName());
			intent.putExtra("sex", mainRole.getSex());
			intent.putExtra("height", mainRole.getHeight());
			intent.putExtra("birthday", mainRole.getBirthday());
			intent.putExtra("headurl", mainRole.getHead_portrait_url());
			startActivity(intent);
		} else {
			setResult(19, new Intent().putExtra("fromeKey", 1));
		}
	}

	private void go2AddDevicePrepareAct(String codeText) {
		SuperPropertiesUtils.staticsScanQrcode(true, codeText, "");
		if(controller != null){
			// The device-info reply arrives as message 4118 on mHandler, which continues the flow.
			controller.getDeviceGif(deviceId);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		handlerRelease();
	}

	/** 资源释放 */
	private void handlerRelease() {
		// The preview must stop before the camera is released, and the callback must be cleared so
		// no frame reaches a destroyed scanner.
		stopPreview();
	 	closeDriver();
		if (mPreview != null) {
			mPreview.removeCallback();
		}
		mImageScanner.destroy();
		 scanLine.clearAnimation();
		// Lets the next startPreview, reached from onResume, restart the preview.
		barcodeScanned = true;
	}
	
	public synchronized void stopPreview() { 
		// Cancelling focus and dropping queued doAutoFocus posts ends the autofocus loop so it
		// cannot touch the camera after release.
		if (auto && mCamera != null) { 
			mCamera.cancelAutoFocus();
		}
		if (autoFocusHandler != null) {
			autoFocusHandler.removeCallbacksAndMessages(null); 
		}
		if (mCamera != null && previewing) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			previewing = false;
		}
	}
	
	public synchronized void closeDriver() { 
        if (mCamera != null) {
            // Nulling the field makes later stopPreview and closeDriver calls skip the released
            // camera.
            mCamera.release();
            mCamera = null;
        }
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
