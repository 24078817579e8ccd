/*
 * Asks the user to type their weight after a Wi-Fi scale is bound, checks it with the server, then
 * records the device flag and moves on. onCreate reads the MAC, origin and device id extras, then
 * builds the views and the controller; the confirm button stays disabled until the field has text.
 * A successful check writes has_device to the current user in memory and in the local database,
 * notifies observers, and then either deletes a virtual role and returns to an existing screen or
 * opens the first preparation step.
 */
package com.elneria.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.weight.NoLatinWeightingActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.DeviceControllerNew;
import com.elneria.db.OperationDB_User;
import com.elneria.model.login.UserEntity;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.utils.AppUtil;
import com.elneria.utils.DeviceUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiDeviceBindCheckActivity extends ElneriaActivity implements View.OnClickListener {
	private Button confirmButton;
	private TextView titleContent;
	private TextView titleInfo;
	private EditText weightEditText;
	private DeviceControllerNew deviceController;
	private ElneriaApplication app;
	private String deviceMac;
	private String fromString;
	private int deviceId;

	/**
	 * 监听输入框文字变化
	 */
	private TextWatcher verifyWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s!=null&& s.length()==0){
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Uses the raw length, so a field holding only spaces enables the button, while
			// weightCheck sends the trimmed text.
			if (s.length() > 0 ) {
				confirmButton.setEnabled(true);
			} else {
				confirmButton.setEnabled(false);
			}

		}
	};

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_wifi_bind_check);
		app = AppUtil.getApp(this);
		if(getIntent()!=null){
			deviceMac = getIntent().getStringExtra("deviceMac");
			fromString = getIntent().getStringExtra("from");
			deviceId = getIntent().getIntExtra("deviceId",0);
		}
		setTitle();
		initViews();
		initEvents();
		initController();
	}

	@Override
	protected void initViews() {
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		titleContent = (TextView) findViewById(R.id.title_content);
		titleInfo = (TextView) findViewById(R.id.title_info);
		ModUtils.setTypeface(this, titleContent, "bold.otf");
		ModUtils.setTypeface(this, titleInfo, "regular.otf");
		weightEditText = (EditText) findViewById(R.id.weight_edit);
		weightEditText.addTextChangedListener(verifyWatcher);// 添加输入监听器

	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setTitle() {
		TextView backImg = (TextView) findViewById(R.id.title_left);
		backImg.setBackgroundResource(R.drawable.icon_back_black_new);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back finishes only when ModUtils.isFastDoubleClick(1000L) returns false, so
				// repeated taps inside that window are ignored.
				if (!ModUtils.isFastDoubleClick(1000L)) {
					finish();
				}
			}
		});
	}

	@Override
	protected void initEvents() {
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void initController() {
		// weightCheck needs deviceController; it is created here in onCreate, before the confirm
		// button can be tapped.
		deviceController= new DeviceControllerNew(this);
		deviceController.wifiWeightUpload(WifiDeviceBindCheckActivity.class.getName(), deviceMac, 500, System.currentTimeMillis() / 1000, 50.4f, new BackResultInterface<String, String>() {
			@Override
			public void result(String data) {}
			@Override
			public void error(String data) {}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.confirm_btn:
				showLoading();
				weightCheck(); //传值的是你输入的体重
				break;
		}
	}

	// 校验体重
	private void weightCheck() {
		deviceController.wifiWeightCheck(WifiDeviceBindCheckActivity.class.getName(),weightEditText.getText().toString().trim(), app.getCurrentRole().getRole_id(), new BackResultInterface<JSONObject, String>() {
			@Override
			public void result(JSONObject data) {
				// Loading is dismissed before parsing, so a response without has_device only logs
				// the JSONException and leaves this screen open.
				try {
					dissMissLoading();
					int code = data.getInt("has_device");
					handlerJumpAndUpdate(code);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void error(String data) {
				// On failure the server message is shown as a toast and the activity finishes.
				dissMissLoading();
				ElneriaToast.showBlackToast(WifiDeviceBindCheckActivity.this,data);
				finish();
			}
		});
	}

	private void handlerJumpAndUpdate(int code) {
		UserEntity user = app.getCurrentUser();
		// The preference key ends with the user id, so each account keeps its own flag; it is
		// written only when getCurrentUserHasLatin is true.
		if (app.getCurrentUserHasLatin()) {
			SharedPreferenceUtils.putValue(this, "ELNERIA", "fromNoDeviceToHasDevice" + app.getCurrentUser().getUser_id(), true);
		}
		// has_device is set on the cached user and saved locally before observers are notified, so
		// it is already stored when they run.
		user.setHas_device(code);
		OperationDB_User.updateUserHasDevice(this, user); // 更新本地user表对应的数据has_device状态
		DynamicDataChange.getInstance().notifyDataChange(57);
		DeviceUtils.handlerStatistics(code,1);
		// Putting the constant first makes a missing from extra fall through safely; any value
		// other than Setting opens PrepareStepOneAct without finishing this screen.
		if("Setting".equals(fromString)){
			NoLatinTips.deleteVirtualRole(WifiDeviceBindCheckActivity.this, loadingDialog, new NoLatinTips.IDeleteVirtualRoleListener() {
				@Override
				public void deleteSuccess() {
					// The static fromNolatin flag chooses MainTabActivity over DeviceManagerAct
					// and is cleared after use; deleteSuccess passes true and noVirtualRole passes
					// false as the extra.
					if(NoLatinWeightingActivity.fromNolatin){
						gotoNolatinWeighting(true);
						NoLatinWeightingActivity.fromNolatin = false;
					}else {
						go2DeviceManagerAct(true);
					}

				}

				@Override
				public void noVirtualRole() {
					if(NoLatinWeightingActivity.fromNolatin){
						gotoNolatinWeighting(false);
						NoLatinWeightingActivity.fromNolatin = false;
					}else {
						go2DeviceManagerAct(false);
					}
				}

			});
		}else {
			Intent intent = new Intent(WifiDeviceBindCheckActivity.this,PrepareStepOneAct.class);
			startActivity(intent);
		}
	}

	private void gotoNolatinWeighting(boolean isshowvirtualroledelete) {
		// With CLEAR_TOP and SINGLE_TOP, an existing MainTabActivity in the task is reused and the
		// activities above it are removed; this screen also finishes.
		Intent intent = new Intent(this, MainTabActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("type_isshowvirtualroledelete",isshowvirtualroledelete);
		intent.putExtra("from_device", true);
		startActivity(intent);
		finish();
	}
	private void go2DeviceManagerAct(boolean isshowvirtualroledelete) {
		// Uses the same routing as gotoNolatinWeighting, but targets DeviceManagerAct and leaves
		// out the from_device extra.
		Intent intent = new Intent(this,DeviceManagerAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("type_isshowvirtualroledelete",isshowvirtualroledelete);
		startActivity(intent);
		finish();
	}

}
