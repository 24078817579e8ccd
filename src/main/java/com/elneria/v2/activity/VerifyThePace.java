/*
 * Tests whether the phone keeps delivering accelerometer events while the screen is off. A
 * screen-off broadcast resets the counter and registers this activity as an accelerometer
 * listener, and each onSensorChanged call adds one. The next screen-on broadcast unregisters the
 * listener and turns the count into callbacks per second. It then shows the pass or fail panel and
 * uploads the outcome with the battery level read at creation. The integer extra "key" from the
 * caller decides which title buttons show, how the pass and fail buttons respond, and whether back
 * is allowed.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB_Sport;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.SharedPreferenceUtils;

import org.json.JSONObject;

/**
 * 验证计步准确度
 *
 * */
public class VerifyThePace extends Activity implements SensorEventListener{
	private com.elneria.v2.ElneriaApplication app;
	private View  imageView0;
	private LinearLayout liner1;
	private LinearLayout liner2;
	private LinearLayout liner3;
	private ImageView imageLeft;
	private Button nextButton;

	private SensorManager mSensorManager;
	/**
	 * Delay passed to registerListener. 12500 µs asks for about 80 events per second, but the
	 * system treats it only as a hint.
	 */
	public static final int G_SENSER_SAMPLING_RATE = 12500; //传感器数据更新时间的间隔（单位：微秒）12500
	private int count = 0;
	private long screenOnTime = 0; //解屏时间
	private long screenOffTime = 0; //黑屏时间
	/**
	 * 0 before any screen-off, 1 while a measurement runs, 2 after a result was shown. Screen-on
	 * is only evaluated at 1, and a later screen-off sets it back to 1, so the test can be
	 * repeated.
	 */
	private int flag = 0;
	/* 当前的电量 */
	private int rawlevel=0;
	
	/**
	 * ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once. The
	 * receiver unregisters itself on that first delivery, so rawlevel keeps a single reading and
	 * stays 0 until it arrives.
	 */
	BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			context.unregisterReceiver(this);
			// Gives -1 when the intent has no "level" extra, and that value is then uploaded as
			// power_num.
			int rawlevel0 = intent.getIntExtra("level", -1);
			rawlevel=rawlevel0;

		}
	};

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@SuppressLint("Wakelock")
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				//黑屏广播了，可以记录步数数据
				screenOffTime = System.currentTimeMillis();
				// Clearing here drops callbacks from any earlier run, so the count covers only
				// this screen-off period.
				count=0;
				flag = 1;
				mSensorManager.registerListener(VerifyThePace.this,
						mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						G_SENSER_SAMPLING_RATE);
				ElneriaLog.i("sport", "检测到黑屏广播了 count = " + count + "   screenOffTime = " + screenOffTime + "   flag = " + flag);
			} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())){
				ElneriaLog.i("sport", "检测到亮屏广播了 count = " + count);
				// Removes 15 callbacks from the total, floored at 0, before the rate is computed.
				count = count - 15 > 0 ? count - 15 : 0;
				mSensorManager.unregisterListener(VerifyThePace.this);
				screenOnTime = System.currentTimeMillis();
				ElneriaLog.i("sport", "检测到亮屏广播了 count = " + count + "    screenOffTime = " + screenOffTime + "    screenOnTime = " + screenOnTime + "   canStep = ");
				if (flag == 1) {
					// Equal timestamps would make the divisor zero, and a zero count means no
					// events arrived. Both cases go to the fail panel.
					if (screenOffTime != screenOnTime && count!=0) {
						// Callbacks per second of screen-off time. For example, 315 callbacks over
						// 30000 ms become (315 − 15) / 30 = 10, which just passes the check below.
						double count1 = (double)count / ((double)(screenOnTime - screenOffTime) / 1000.0);
						if (count1 >= 10) {
							//测试手机能使用有品的计步
							liner1.setVisibility(View.GONE);
							liner2.setVisibility(View.VISIBLE);
							liner3.setVisibility(View.GONE);	
							uploadPhoneInfor(1);
						} else {
							//测试手机不能能使用有品的计步
							liner1.setVisibility(View.GONE);
							liner2.setVisibility(View.GONE);
							liner3.setVisibility(View.VISIBLE);
							uploadPhoneInfor(0);	
						}
					}else{
						//测试手机不能能使用有品的计步
						liner1.setVisibility(View.GONE);
						liner2.setVisibility(View.GONE);
						liner3.setVisibility(View.VISIBLE);
						uploadPhoneInfor(0);
					}
					// Marks the run as finished, so a further screen-on without a new screen-off
					// does not upload again.
					flag = 2;
					count = 0;
				} 
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_verify_the_pace);
		app = (ElneriaApplication) getApplicationContext();
		imageView0 = findViewById(R.id.imageView0);
		liner1 = (LinearLayout)findViewById(R.id.liner1);
		liner2 = (LinearLayout)findViewById(R.id.liner2);
		liner3 = (LinearLayout)findViewById(R.id.liner3);
		imageLeft = (ImageView) findViewById(R.id.titleLeftText);
		nextButton = (Button) findViewById(R.id.nextButton);
		imageLeft.setImageResource(R.drawable.back_blue);
		ImageView imageR = (ImageView) findViewById(R.id.titleRightText);
		imageR.setVisibility(View.VISIBLE);
		//注册广播接收ACTION_SCREEN_ON、ACTION_SCREEN_OFF广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		// Sensor listening does not start here; only the screen-off broadcast registers it.
		registerReceiver(mReceiver, filter);
		//侦听G-sensor
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		//获取剩余电量
		IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(batteryLevelReceiver, batteryLevelFilter); 
		// key 2 keeps the back icon and lets the skip button close at once. Keys 3 and 4 show back
		// and hide skip. Key 1 shows the imageView0 overlay for 3 seconds or until it is tapped.
		if(getIntent().getIntExtra("key", -1)==2){
			imageLeft.setVisibility(View.VISIBLE);
		}else{
			imageLeft.setVisibility(View.GONE);
		}
		if (getIntent().getIntExtra("key", -1) == 3 || getIntent().getIntExtra("key", -1) == 4) {
			imageLeft.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.GONE);
		}
		if (getIntent().getIntExtra("key", -1) == 1) {
			imageView0.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					imageView0.setVisibility(View.GONE);
				}
			}, 3000);
		} else {
			imageView0.setVisibility(View.GONE);
		}
		imageView0.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imageView0.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the screen receiver and any still-active sensor listener. The battery receiver
		// has already removed itself after its first broadcast.
		unregisterReceiver(mReceiver);
		mSensorManager.unregisterListener(this);
		// Callers that start this activity with "fromMain" set to 1 get result code 1.
		if (getIntent()!=null&&getIntent().getIntExtra("fromMain", 0) == 1) {
			setResult(1);
		}
	}
	/**
	 * tag is 1 for pass and 0 for fail. Sends the user id, phone type and system, the tag and the
	 * last battery level through HttpUtils.getJson, with the response handled by httpHandler.
	 */
	public void uploadPhoneInfor(int tag){
		RequestEntity request = new RequestEntity(HttpUtils.pandroid_lock_pedometer_log,"1.0");
		request.addParam("user_id", app.getCurrentUser().getUser_id());
		request.addParam("phone_type", PhoneUitl.phoneType());
		request.addParam("phone_system", PhoneUitl.phoneSystem());
		request.addParam("pedometer_status",tag);
		request.addParam("power_num", rawlevel);
		HttpUtils.getJson(this, request,httpHandler);
	}
	/**
	 * Only the JSON failure callback acts on the response, by logging the error body.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {	
		@Override
		public void onFailure(Throwable error, String content) {
		}
		@Override
		public void onSuccess(int statusCode, JSONObject headers) {
			ResponseEntity re = new ResponseEntity(headers);
			String method = re.getMethod();
			if (method.equals(HttpUtils.pandroid_lock_pedometer_log)) {
				
			}
		}
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:"  + errorResponse);
		}
	};
	/**
	 * For key 2 the default transition is kept. For every other key, overridePendingTransition is
	 * called right after super.finish.
	 */
	public void finish() {
		super.finish();
		if (getIntent().getIntExtra("key", -1) == 2) {
			
		} else {
			overridePendingTransition(-1, -1);
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any callbacks counted before the activity stopped are discarded.
		count=0;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titleLeftText:
			finish();
			break;
		// Except under key 2, skipping asks for confirmation first. Confirming stores
		// is_verifyThePace as true and is_verifyThePace_new_add as 0 before closing.
		case R.id.nextButton://跳过
			if (getIntent().getIntExtra("key", -1) == 2) {
				finish();
			} else {
				final ElneriaAlertDialogNew dialog =new ElneriaAlertDialogNew(this);
				dialog.createDialog("确认跳过？", "亲，我们需要测试您的手机能否使用有品·PICOOC计步功能，建议不要跳过哦", "跳过", "取消", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						SharedPreferenceUtils.putValue(VerifyThePace.this, "ELNERIA", "is_verifyThePace", true);
						SharedPreferenceUtils.putValue(VerifyThePace.this, "ELNERIA", "is_verifyThePace_new_add", 0);
						dialog.dismiss();
						finish();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}	
			break;
		// Stores outcome value 1 and reports the "pedometer_kaishi" action. Key 3 goes on to
		// nextStep, key 4 returns backVule true with StepSettingActivity.REQUESTCODE as the result
		// code, and other keys just close.
		case R.id.nextButton2:
			SharedPreferenceUtils.putValue(this, "ELNERIA", "is_verifyThePace", true);
			SharedPreferenceUtils.putValue(this, "ELNERIA", "is_verifyThePace_new_add", 1);
			HttpUtils.updateUserAction2Server(VerifyThePace.this, "pedometer_kaishi",1, new JsonHttpResponseHandler() {
				
			});
			if (getIntent().getIntExtra("key", -1) == 3) {
				nextStep();
			} else if (getIntent().getIntExtra("key", -1) == 4) {
				Intent intent = new Intent();
				intent.putExtra("backVule", true);
				setResult(StepSettingActivity.REQUESTCODE, intent);
				finish();
			} else {
				finish();
			}
			break;
		// Stores outcome value 2. Key 3 returns result 100, key 4 returns backVule false, and
		// other keys just close.
		case R.id.nextButton3:
			SharedPreferenceUtils.putValue(this, "ELNERIA", "is_verifyThePace", true);
			SharedPreferenceUtils.putValue(this, "ELNERIA", "is_verifyThePace_new_add", 2);
			if (getIntent().getIntExtra("key", -1) == 3) {
				setResult(100, new Intent());
				finish();
			} else if (getIntent().getIntExtra("key", -1) == 4) {
				Intent intent = new Intent();
				intent.putExtra("backVule", false);
				setResult(StepSettingActivity.REQUESTCODE, intent);
				finish();
			} else {
				finish();	
			}	
			break;
		default:
			break;
		}
	}

	/**
	 * 验证完计步的下一步
	 */
	private void nextStep() {
		// When no positive step count is stored for the current role, a dialog asks the user what
		// to do. Its first button returns 100 and closes. Its second opens ExerciseOfWork for
		// request 101, and a result of 100 from there is passed on in onActivityResult.
		int maxStep = OperationDB_Sport.queryMaxStepInAllPedometerData(this, AppUtil.getApp(this).getRole_id());
		if (maxStep <= 0) {
			final ElneriaAlertDialogNew dilog = new ElneriaAlertDialogNew(this);
			String tile = getString(R.string.latin_prompt_tishi);
			String line1 = getString(R.string.latin_prompt_dakaijibu);
			String line2 = getString(R.string.latin_prompt_yihoushuo);
			String line3 = getString(R.string.latin_prompt_xianzai);
			View.OnClickListener onClickListener1 = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(100,new Intent());
					sendBroadcast();
					finish();
				}
			};
			View.OnClickListener onClickListener2 = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(VerifyThePace.this, ExerciseOfWork.class);
					intent.putExtra("from", "VerifyThePace");
					startActivityForResult(intent, 101);
				}
			};
			dilog.createDialog(tile, line1, line2, line3, onClickListener1,	onClickListener2);
		} else {
			setResult(100,new Intent());
			sendBroadcast();
			finish();
		}
	}
	
	/**
	 * Sends the "com.elneria.open.remoe.weight.pager" broadcast 1400 ms later, but only when
	 * SharedPreferenceUtils.isRemoeWeightPager returns true for the current user.
	 */
	private void sendBroadcast() {
		if (SharedPreferenceUtils.isRemoeWeightPager(VerifyThePace.this, true, true, AppUtil.getApp(VerifyThePace.this).getUser_id())) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					Intent intent2 = new Intent();
					intent2.setAction("com.elneria.open.remoe.weight.pager");
					sendBroadcast(intent2);
				}
			}, 1400);
		}
	}

	private void releaseResource() {

	}

	/**
	 * 记录加速度传感器回调次数
	 */
	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		// Counts callbacks only and ignores the readings, so the rate reflects event delivery
		// rather than movement.
		count += 1;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 101 && resultCode == 100) {
			setResult(100,new Intent());
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Under key 4 every key press is consumed. Otherwise only back is blocked, and other keys
		// get the default handling.
		if (getIntent() != null && getIntent().getIntExtra("key", 0) == 4) {
			return true;
		}
		boolean canPress = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			canPress = false;
		}
		return canPress? super.onKeyDown(keyCode, event):false;
	}
}
