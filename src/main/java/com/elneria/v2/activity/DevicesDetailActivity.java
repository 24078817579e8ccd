/*
 * Shows one paired device of the current user: its model picture and label, its custom name, a
 * Wi-Fi instruction row and a weight privacy switch, all seeded from the launching intent's
 * extras. Clicks rename the device through ChangeDevicesName, whose result returns in
 * onActivityResult, open HandDiscernDeviceAct for editing, toggle privacy, or delete the device
 * after a confirm dialog. The privacy and delete requests share one httpHandler, and the reply's
 * method name decides whether to store the new show_weight or remove the local record and close.
 * isChangeName links the rename and delete paths to finish, which then broadcasts a refresh of the
 * device list.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB_Latin_record;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已配对的设备详情界面
 */
public class DevicesDetailActivity extends ElneriaActivity{
	private TextView text_name;
	private LinearLayout liner_wifi;
	private TextView stepText;
	private TextView privateText;
	private RelativeLayout relative_private;
	private View health_line;
	private String mac;
	/**
	 * Set after a rename result or a confirmed delete; finish checks it to decide whether to
	 * broadcast the list refresh.
	 */
	private boolean isChangeName = false;
	private int showWeight;//1表示公开，0表示私密
	private CheckBox mPushSwither;
	/**
	 * True while a privacy toggle request is pending, so the failure handlers know to put the
	 * switch back; a delete clears it.
	 */
	private boolean isSelecte = false;
	private int latin_model = 0;
	/**
	 * True only for model 8; passed to the delete dialog.
	 */
	private boolean flag = true;
	/**
	 * Request code for the rename screen; onActivityResult compares against the literal 1, so the
	 * two must stay equal.
	 */
	public static final int requestCode = 1;
	ElneriaApplication app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_devices_detail);
		text_name = (TextView) findViewById(R.id.text_name);
		stepText = (TextView) findViewById(R.id.stepText);
		privateText = (TextView) findViewById(R.id.privateText);
		relative_private = (RelativeLayout) findViewById(R.id.relative_private);
		// A missing extra gives 0, which matches no case in getDeviceName.
		latin_model = getIntent().getIntExtra("model", 0);
		liner_wifi = (LinearLayout) findViewById(R.id.liner_wifi);
		health_line = findViewById(R.id.health_line);
		mac = getIntent().getStringExtra("mac");
		app = (ElneriaApplication) getApplication();
		mPushSwither = (CheckBox) findViewById(R.id.push_switcher);
		invitView();
	}

	private void invitView(){
		setTitleText();
		ImageView imag = (ImageView) findViewById(R.id.latin_s2_image);
		TextView name = (TextView) findViewById(R.id.name);
		String deviceName = getDeviceName(latin_model, imag);
		String textName = getString(R.string.device_name, deviceName); 
		SpannableStringBuilder style=new SpannableStringBuilder(textName);  
		// Colors the text after the first marker character up to the end. If the string lacks it,
		// indexOf gives -1, index becomes 0 and the whole text is colored.
		int index = textName.indexOf("秤") + 1;
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#0db5ff")),index,textName.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);    
		name.setText(style);
		text_name.setText(getIntent().getStringExtra("latin_name"));
		String stepString = null;
		stepString = getString(R.string.setting_wifi_miaoshu);
		SpannableStringBuilder style2=new SpannableStringBuilder(stepString);  
		Bitmap bit = BitmapFactory.decodeResource(getResources(), R.drawable.wifi);
		//21  22是为了wifi的图标
		style2.setSpan(new ImageSpan(this, bit), 21,22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		stepText.setText(style2);
		// A missing extra defaults to 0; a checked switch always goes with showWeight 0.
		showWeight = getIntent().getIntExtra("isShowWeight", 0);
		if(showWeight == 0){
			mPushSwither.setChecked(true);
			privateText.setText(R.string.showweight_on);
		}else{
			mPushSwither.setChecked(false);
			privateText.setText(R.string.setting_yinsi_miaoshu);
		}
		// Only model 8 shows the Wi-Fi row and its divider.
		if(latin_model == 8){
			liner_wifi.setVisibility(View.VISIBLE);
			health_line.setVisibility(View.VISIBLE);
			flag = true;
		}else{
			liner_wifi.setVisibility(View.GONE);
			health_line.setVisibility(View.GONE);
			flag = false;
		}
		// Runs after the model-8 branch and can hide rows again. Models 1, 6 and 7 hide the
		// privacy row with INVISIBLE, which keeps its space in the layout.
		if(latin_model == 1  || latin_model == 6|| latin_model == 7){
			liner_wifi.setVisibility(View.GONE);
			health_line.setVisibility(View.GONE);
			relative_private.setVisibility(View.INVISIBLE);
			privateText.setVisibility(View.INVISIBLE);
		}else{
			relative_private.setVisibility(View.VISIBLE);
			privateText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Sets the picture as a side effect and returns the label. A model with no case returns an
	 * empty string and leaves the picture as laid out, and 10000 shares the S2 label and picture.
	 */
	private String getDeviceName(int model, ImageView imag){
		String plus = "";
		switch(model){
			case 1:plus = "Latin";imag.setImageResource(R.drawable.device_latin);break;
			case 2:plus = "S2";imag.setImageResource(R.drawable.device_s2);break;
			case 3:plus = "S1";imag.setImageResource(R.drawable.device_s1);break;
			case 6:plus = "C1";imag.setImageResource(R.drawable.device_c1);break;
			case 7:plus = "CC";imag.setImageResource(R.drawable.device_cc);break;
			case 8:plus = "S3";imag.setImageResource(R.drawable.device_s3);break;
			case 10000:plus = "S2";imag.setImageResource(R.drawable.device_s2);break;
		}
		return plus;
	}
	
	@Override
	public void finish() {
		// Without isChangeName the device list is not told about a rename or delete.
		if(isChangeName){
			Intent intent = new Intent();
			intent.setAction("com.elneria.device.list.refrash");
			sendBroadcast(intent);
		}
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResource();
	}
	
	private void releaseResource() {
	}
	
	@SuppressLint("ResourceAsColor")
	private void setTitleText(){
    	TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
    	titleMiddleText.setText(R.string.latin_infor);
    	titleMiddleText.setTextColor(Color.parseColor("#53575a"));
		ImageView leftimage = (ImageView) findViewById(R.id.titleLeftText);
		leftimage.setImageResource(R.drawable.back_blue);
		leftimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	public void onClick(View view){
		switch (view.getId()) {
		case R.id.setting_manager:
			// Management opens only for model 8; clicks on other models do nothing.
			if(latin_model == 8){
				Intent intent = new Intent(this, HandDiscernDeviceAct.class);
				intent.putExtra("deviceMac", mac);
				intent.putExtra("edit", true);
				startActivity(intent);
			}
			break;
			case R.id.text_name:
			case R.id.setting_name:
				Intent intent = new Intent(this,ChangeDevicesName.class);
				intent.putExtra("mac", mac);
				intent.putExtra("name", text_name.getText().toString());
				startActivityForResult(intent,requestCode);
				// Cleared when the rename screen opens; onActivityResult sets it again only if a
				// name comes back.
				isChangeName = false;
				break;
			case R.id.delete:
				final ElneriaAlertDialogNew dilog = new ElneriaAlertDialogNew(this);
				dilog.createDialog(this, getString(R.string.device_delete,text_name.getText().toString()), new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dilog.dismiss();
					}
				}, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dilog.dismiss();
						deleleDevice();
					}
				}, flag);
				break;
			case R.id.push_switcher:
				// Clicks within 400 ms of the previous one are dropped, so no second request goes
				// out.
				if(!ModUtils.isFastDoubleClick(400)){
					isSelecte = true;
					// Sends the opposite value: showWeight 0 sends 1 and showWeight 1 sends 0.
					updateUserDevice(showWeight == 0?1:0, mac);
				}
				break;
		}
	}
	
	private void updatePrivateStatus(){
		if(showWeight == 0){
			privateText.setText(R.string.showweight_on);
		}else{
			privateText.setText(R.string.setting_yinsi_miaoshu);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Null data, as when the rename screen closes without a result, leaves the name and the
		// flag unchanged.
		if(data != null){
			if (requestCode == 1) {
				text_name.setText(data.getStringExtra("deviceName"));
				isChangeName = true;
			}
		}
	}
	
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLoading.dismissDialog(DevicesDetailActivity.this);
			ElneriaToast.showToast(DevicesDetailActivity.this, R.string.toast_fail);
			// The CheckBox has already toggled itself on the click, so it is reset to match the
			// unchanged showWeight.
			if(isSelecte){
				// 这里之前的状态如果是开启的，传过来的参数是1，反之为0
				mPushSwither.setChecked(showWeight==0?true:false);
			}
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(DevicesDetailActivity.this);
			ElneriaToast.showToast(DevicesDetailActivity.this, R.string.toast_fail);
			if(isSelecte){
				// 这里之前的状态如果是开启的，传过来的参数是1，反之为0
				mPushSwither.setChecked(showWeight==0?true:false);
			}
		}
		
		public void onSuccess(int statusCode, JSONObject response) {
			ElneriaLoading.dismissDialog(DevicesDetailActivity.this);
			ResponseEntity re = new ResponseEntity(response);
			String method = re.getMethod();
			ElneriaLog.i("ht", "成功了:" + re.toString());
			// Stores show_weight as the reply gives it, not as it was sent. Example: checked
			// switch (0) sends 1, the reply says 1, the local record becomes 1 and the text
			// switches to setting_yinsi_miaoshu.
			if(method.equals("update_user_device")){
				try {
					isSelecte = false;
					showWeight = re.getResp().getInt("show_weight");
					OperationDB_Latin_record.updatShowWeght(DevicesDetailActivity.this, app.getUser_id(), showWeight, mac);
					updatePrivateStatus();
				} catch (JSONException e) {
					// If parsing fails, showWeight is unchanged and the switch is reset to match
					// it.
					mPushSwither.setChecked(showWeight==0?true:false);
					e.printStackTrace();
				}
			}else if(method.equals(HttpUtils.DELETE_USER_DEVICE)){
				// The local record is removed only after the server confirms the delete, and
				// deleteDevice also clears the static entiy. isChangeName makes finish broadcast the
				// list refresh.
				OperationDB_Latin_record.deleteDevice(DevicesDetailActivity.this, AppUtil.getUserId(DevicesDetailActivity.this), mac);
				isChangeName = true;
				finish();
			}
		}
	};
	
	private void deleleDevice(){
		// Cleared so that a failed delete leaves the privacy switch alone.
		isSelecte = false;
		ElneriaLoading.showLoadingDialog(this);
		// Both requests here use API version "2.0" and send user_id together with latin_mac.
		RequestEntity request = new RequestEntity(HttpUtils.DELETE_USER_DEVICE, "2.0");
		request.addParam("user_id", AppUtil.getUserId(this));
		request.addParam("latin_mac", mac);
		HttpUtils.getJson(this, request,  httpHandler);
	}
	/**
	 * isChecked holds the show_weight value to send, not the current checkbox state.
	 */
	private void updateUserDevice(int isChecked,String mac){
		ElneriaLoading.showLoadingDialog(this);
		RequestEntity request = new RequestEntity("update_user_device", "2.0");
		request.addParam("user_id", app.getUser_id());
		request.addParam("latin_mac", mac);
		request.addParam("show_weight", isChecked);
		HttpUtils.getJson(this, request,  httpHandler);
	}
	
}
