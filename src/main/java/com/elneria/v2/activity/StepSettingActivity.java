/*
 * Shows a settings screen with two toggles: step counting, whose on/off state is set on the server
 * and mirrored into shared preferences, and a per-user notification switch stored only in shared
 * preferences. The notification toggle writes its preference directly, asking for confirmation
 * only when turning off, then refreshNotification redraws it and sends a broadcast. The step
 * toggle either sends a status request through setpedometerStatus, opens VerifyThePace first and
 * sends the request from onActivityResult, or asks for confirmation before closing. httpHandler
 * writes the server's returned status back to preferences, redraws through initView and broadcasts
 * the change.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.db.OperationDB_Sport;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import org.json.JSONException;
import org.json.JSONObject;

public class StepSettingActivity extends ElneriaActivity implements CompoundButton.OnCheckedChangeListener{
	/**
	 * Request code for the VerifyThePace launch from the step toggle; onActivityResult only acts
	 * on results carrying this code.
	 */
	public static int REQUESTCODE = 109;
	/**
	 * Values sent as pedometer_status: 1 turns step counting on, 0 turns it off; the response
	 * handler treats 1 as on and any other value as off.
	 */
	public static int PICOOCSTEPOPENOPEN = 1;
	public static int PICOOCSTEPOPECLOSED = 0;
	Bitmap bit ;
	private ImageButton mPushSwither,step_tongzhi_switcher;
	private TextView setting_ceshi,stepText,stepText2;
	private RelativeLayout relative_chajian;
	/**
	 * Set by initView to match the step toggle's shown state.
	 */
	private boolean flag = false;
	/**
	 * Mirrors the stored notification setting; the notification click handler reads it to choose
	 * between the confirm-then-disable path and the enable path.
	 */
	private boolean flag2 =false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_step_setting);
		setTitle();
		stepText = (TextView) findViewById(R.id.stepText);
		mPushSwither = (ImageButton) findViewById(R.id.step_switcher);
		setting_ceshi = (TextView) findViewById(R.id.setting_ceshi);
		relative_chajian = (RelativeLayout) findViewById(R.id.relative_chajian);
		step_tongzhi_switcher = (ImageButton) findViewById(R.id.step_tongzhi_switcher);
		bit = BitmapFactory.decodeResource(getResources(), R.drawable.setting_gray_i);
		stepText2 = (TextView) findViewById(R.id.stepText2);
		// The views must be looked up before these two calls, since both set images, text and
		// visibility on them.
		initView();
		refreshNotification();
		step_tongzhi_switcher.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Turning off needs confirmation: the cancel button only dismisses, the other
				// saves false for the current user and redraws. Turning on saves true and redraws
				// at once.
				if(flag2){
					final ElneriaAlertDialogNew dilog = new ElneriaAlertDialogNew(StepSettingActivity.this);
					dilog.createDialog(getString(R.string.step_noti_titel), getString(R.string.step_noti_content), 
							getString(R.string.unbund_dialog_cacel), getString(R.string.unbund_dialog_guanbi), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dilog.dismiss();
						}
					}, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							SharedPreferenceUtils.saveNotification(StepSettingActivity.this, AppUtil.getApp(StepSettingActivity.this).getUser_id(), false);
							dilog.dismiss();
							refreshNotification();
						}
					});
				}else{
					SharedPreferenceUtils.saveNotification(StepSettingActivity.this, AppUtil.getApp(StepSettingActivity.this).getUser_id(), true);
					refreshNotification();
				}
			}
		});
		//判断本人是否运动过
		mPushSwither.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// True when the largest stored pedometer step count for the current role is above
				// zero.
				boolean hasEverMovie = OperationDB_Sport.queryMaxStepInAllPedometerData(StepSettingActivity.this, AppUtil.getApp(StepSettingActivity.this).getRole_id()) > 0;
				// The verification path is taken only when no steps were ever recorded,
				// isClosedStep is false and the isPushVerifyThePace check for the current user
				// returns true.
				if(!hasEverMovie && !SharedPreferenceUtils.isClosedStep(StepSettingActivity.this) && SharedPreferenceUtils.isPushVerifyThePace(StepSettingActivity.this, true,true, AppUtil.getApp(StepSettingActivity.this).getUser_id())){
					// When AppUtil.isNoLatin2hasIn21 returns true, verification is skipped and the
					// open request goes straight to the server.
					if(AppUtil.isNoLatin2hasIn21(StepSettingActivity.this)){
						setpedometerStatus(StepSettingActivity.PICOOCSTEPOPENOPEN);
					}else{
						SharedPreferenceUtils.isPushVerifyThePace(StepSettingActivity.this, false,false, AppUtil.getApp(StepSettingActivity.this).getUser_id());
						Intent i = new Intent(StepSettingActivity.this,VerifyThePace.class);
						// Key 4 marks this launch; the setting_ceshi click in onClick passes 3
						// instead.
						i.putExtra("key", 4);
						StepSettingActivity.this.startActivityForResult(i, REQUESTCODE);
					}
				}else{
					
					// When isClosedStep is true the toggle is shown on, so a click asks to turn it
					// off; otherwise the click sends an open request with no dialog.
					if(SharedPreferenceUtils.isClosedStep(StepSettingActivity.this)){
						closedStep();
					}else{
						setpedometerStatus(StepSettingActivity.PICOOCSTEPOPENOPEN);
					}
				}
			}
		});
	}
	/**
	 * 刷新本地与UI的通知相关的设置
	 */
	private void refreshNotification(){
		// Image and flag2 both follow the per-user preference, and the broadcast is sent on every
		// call, including the first one from onCreate.
		if(SharedPreferenceUtils.isOpenNotification(this, AppUtil.getApp(this).getUser_id())){
			step_tongzhi_switcher.setImageResource(R.drawable.togglebutton_on);
			flag2 = true;
		}else{
			step_tongzhi_switcher.setImageResource(R.drawable.togglebutton_off);
			flag2 = false;
		}
		Intent i = new Intent();
        i.setAction("com.elneria.close.notification");
        sendBroadcast(i);
	}
	/**
	 * With isClosedStep true, the toggle shows on, setting_ceshi, relative_chajian and stepText2
	 * become visible and stepText gets the miaoshu2 text; otherwise all are hidden and miaoshu1 is
	 * shown. Called from onCreate and after each successful server response.
	 */
	private void initView(){
		if(SharedPreferenceUtils.isClosedStep(this)){
			flag = true;
			mPushSwither.setImageResource(R.drawable.togglebutton_on);
			setting_ceshi.setVisibility(View.VISIBLE);
			refreshText(true);
			relative_chajian.setVisibility(View.VISIBLE);
			stepText2.setVisibility(View.VISIBLE);
		}else{
			flag = false;
			mPushSwither.setImageResource(R.drawable.togglebutton_off);
			setting_ceshi.setVisibility(View.GONE);
			refreshText(false);
			relative_chajian.setVisibility(View.GONE);
			stepText2.setVisibility(View.GONE);
		}
	}
	/**
	 * The parameter hides the field of the same name; only the argument decides which text is
	 * shown.
	 */
	private void refreshText(boolean flag){
		if(flag){
			stepText.setText(R.string.setting_step_setting_miaoshu2);
		}else{
			stepText.setText(R.string.setting_step_setting_miaoshu1);
		}
	}
	/**
	 * Cancel only dismisses; the other button dismisses and then sends status 0 to the server.
	 */
	private void closedStep(){
		final ElneriaAlertDialogNew dilog = new ElneriaAlertDialogNew(this);
		dilog.createDialog(getString(R.string.setting_step_setting_miaoshu3), getString(R.string.unbund_dialog_cacel), 
				new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dilog.dismiss();
			}
		}, getString(R.string.unbund_dialog_guanbi), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dilog.dismiss();
				setpedometerStatus(PICOOCSTEPOPECLOSED);
			}
		});
	}
	/**
	 * A loading dialog is shown first; the handler's success and failure paths dismiss it. The
	 * request carries the user id and the requested status.
	 */
	public void setpedometerStatus(int status){
		ElneriaLoading.showLoadingDialog(this);
		RequestEntity request = new RequestEntity(HttpUtils.PSETUSERPEDOMETERSTATUS,"1.0");
        request.addParam("user_id",AppUtil.getApp(this).getUser_id());
        request.addParam("pedometer_status",status);
        HttpUtils.getJson(this,request,httpHandler);
	}
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		// Only responses for the pedometer-status method are handled; the returned status, not the
		// requested one, decides what is stored, so the screen follows the server.
		public void onSuccess(int statusCode, JSONObject response) {
			final ResponseEntity re = new ResponseEntity(response);
			String method = re.getMethod();
			ElneriaLog.i("http", "reString==" + re.getResp().toString());
			if (method.equals(HttpUtils.PSETUSERPEDOMETERSTATUS)) {
				Intent i = new Intent();
				i.setAction("com.elneria.closed.step");
				try {
					int status = re.getResp().getInt("pedometer_status");
					long time = re.getResp().getInt("pedometer_status_update_time");
					// Status 1 stores isClosedStep true and calls isRemoeWeightPager with true as
					// the third argument; any other status stores false and passes false there.
					if(status==1){
						SharedPreferenceUtils.setClosedStep(StepSettingActivity.this, true);
						SharedPreferenceUtils.isRemoeWeightPager(StepSettingActivity.this, false,true, AppUtil.getApp(StepSettingActivity.this).getUser_id());
					}else{
						SharedPreferenceUtils.setClosedStep(StepSettingActivity.this,false);
						SharedPreferenceUtils.isRemoeWeightPager(StepSettingActivity.this, false,false,AppUtil.getApp(StepSettingActivity.this).getUser_id());
					}
					mPushSwither.setImageResource(status==1?R.drawable.togglebutton_on:R.drawable.togglebutton_off);
					// The server time is in seconds and is stored in milliseconds, for example
					// 1500 becomes 1500000.
					SharedPreferenceUtils.setAndGetClosedStepTime(StepSettingActivity.this,false,time*1000,AppUtil.getApp(StepSettingActivity.this).getUser_id());
					// Redraws all step views from the preference written just above.
					initView();
				} catch (JSONException e) {
					e.printStackTrace();
					ElneriaLoading.dismissDialog(StepSettingActivity.this);
				}
				ElneriaLoading.dismissDialog(StepSettingActivity.this);
				// Sent after the try block, so listeners hear of the change even when parsing the
				// response threw.
				StepSettingActivity.this.sendBroadcast(i);
			}
		}

		// A JSON error body is wrapped in a ResponseEntity and its message is shown as a toast;
		// the plain-text overload below shows the content directly. Both close the loading dialog.
		public void onFailure(Throwable error, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ResponseEntity re = new ResponseEntity(errorResponse);
			ElneriaToast.showBlackToast(StepSettingActivity.this,re.getMessage());
			ElneriaLoading.dismissDialog(StepSettingActivity.this);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaToast.showBlackToast(StepSettingActivity.this,content);
			ElneriaLoading.dismissDialog(StepSettingActivity.this);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only setting_ceshi acts, opening VerifyThePace with key 3 and, unlike the toggle path, not
	 * waiting for a result.
	 */
	public void onClick(View v){
	    switch (v.getId()) {
	    case R.id.setting_ceshi:
	    	Intent i = new Intent(StepSettingActivity.this,VerifyThePace.class);
			i.putExtra("key", 3);
			startActivity(i);
	    	break;
		default:
			break;
	    }
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ElneriaLog.i("elneria", "----healthActivity==resume");
	}
	
	private void setTitle(){
		ImageView img = (ImageView) findViewById(R.id.titleLeftText);
		img.setImageResource(R.drawable.back_blue);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title= (TextView) findViewById(R.id.titleMiddleText);
		title.setText(R.string.setting_step_titel);
		title.setTextColor(getResources().getColor(R.color.accout_text));
	}
	 
	private void releaseResource(){
		
	}

	/**
	 * Every exit through finish, including the title back arrow, returns result code 2 to the
	 * caller.
	 */
	@Override
	public void finish() {
		setResult(2);
		super.finish();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		}
	}
	
	
	/**
	 * Only results for REQUESTCODE with non-null data are used. The backVule extra defaults to
	 * true, so a result that lacks it still sends an open request with status 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUESTCODE && data != null){
			if(data.getBooleanExtra("backVule", true)){
				setpedometerStatus(1);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
