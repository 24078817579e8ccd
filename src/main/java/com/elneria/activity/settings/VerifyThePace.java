/*
 * Runs a screen-off pedometer check and reports whether the device delivers enough accelerometer
 * data while dark. initData registers a screen on/off receiver and a one-shot battery-level
 * receiver. Screen off clears the counter and starts the accelerometer, and each event bumps
 * count. Screen on stops it, turns the count into a per-second rate, shows a pass or fail panel
 * and uploads the result with the battery level. The buttons and the "key" intent extra decide
 * which preference values are written and how the screen closes.
 */
package com.elneria.activity.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.db.OperationDB_Sport;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.dialog.DialogFactory;

import org.json.JSONObject;

public class VerifyThePace extends ElneriaActivity implements SensorEventListener, View.OnClickListener{

    /**
     * Counts raw accelerometer events, since onSensorChanged increments it for every event without
     * looking at the values; onStop, each screen-off and each finished check reset it.
     */
    private int count = 0;//步数
	/**
	 * Wall-clock millis of the last screen-off; the two timestamps give the interval the rate is
	 * measured over.
	 */
	private long screenOnTime = 0;
	private long screenOffTime = 0;
	/**
	 * 0 until the first screen-off, 1 while a test is running, 2 after a result is shown; a result
	 * is computed only in state 1, so screen-on without a prior screen-off does nothing.
	 */
	private int flag =0;//设置展示第一个界面标识
	/**
	 * Stays 0 until the battery receiver runs, and becomes -1 if the broadcast has no level extra.
	 */
	private int rawlevel =0;//电池电量

	private ElneriaApplication app;
	private View imageView0; 
	private RelativeLayout liner1, liner2, liner3;
	private TextView remind1, remind2, remind3, remind4, remind5, remind6;
	/**
	 * Passed as the sampling period in microseconds, so 12500 asks for about 80 events per second;
	 * the device may deliver at another rate.
	 */
	public final static int  G_SENSER_SAMPLING_RATE = 12500;  // 重力传感器取样速率
    private SensorManager mSensorManager;
	private TextView titleText, imageLeft;
	private Button nextButton;
	private DialogFactory dialogFactory;
	
	/**
	 * initData must run before initViews and initEvents, because those use the registered
	 * receivers, app and the sensor manager.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_verify_the_pace);
		initData();
		setTitle();
		initViews();
		initEvents();
		initController();
	}
	
	/**
	 * Both receivers are registered here and mReceiver stays registered until onDestroy, so screen
	 * changes are tracked for the activity's whole life.
	 */
	@Override
	protected void initData() {
		//添加一个黑屏和亮屏的广播的监听
		app = (ElneriaApplication)getApplicationContext();
		IntentFilter filter = new IntentFilter();
	    filter.addAction(Intent.ACTION_SCREEN_OFF);
	    filter.addAction(Intent.ACTION_SCREEN_ON);
	    // 注册广播接收器
	    registerReceiver(mReceiver, filter);
	    
	    mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
	    // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current level right away and
	    // then unregisters itself.
	    IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(batteryLevelReceiver, batteryLevelFilter);
	} 
	
	@Override
	protected void setTitle() {
		titleText = (TextView)findViewById(R.id.title_middle);
		titleText.setText(R.string.setting_step);
		ModUtils.setTypeface(this,titleText,"regular.otf");
		imageLeft = (TextView)findViewById(R.id.title_left);
		imageLeft.setBackgroundResource(R.drawable.icon_back_black);
	}

	/**
	 * The "key" extra picks the layout state: 2, 3 and 4 show the back control, 1 shows the
	 * overlay, and any other value or a missing extra (-1) hides both.
	 */
	@Override
	protected void initViews() {
		//蒙层 
		imageView0 = findViewById(R.id.imageView0);
		
		//延迟显示结果用的
		 liner1 = (RelativeLayout) findViewById(R.id.liner1);
		 liner2 = (RelativeLayout) findViewById(R.id.liner2);
		 liner3 = (RelativeLayout) findViewById(R.id.liner3);
		 
		 remind1 = (TextView) findViewById(R.id.remind_1);
		 remind2 = (TextView) findViewById(R.id.remind_2);
		 remind3 = (TextView) findViewById(R.id.remind_3);
		 remind4 = (TextView) findViewById(R.id.remind_4);
		 remind5 = (TextView) findViewById(R.id.remind_5);
		 remind6 = (TextView) findViewById(R.id.remind_6);
		 ModUtils.setTypeface(this,remind1, "medium.otf");
		 ModUtils.setTypeface(this,remind3, "medium.otf");
		 ModUtils.setTypeface(this,remind5, "medium.otf");
		 ModUtils.setTypeface(this,remind2, "regular.otf");
		 ModUtils.setTypeface(this,remind4, "regular.otf");
		 ModUtils.setTypeface(this,remind6, "regular.otf");

         /**is_verifyThePace判断是否为第一次校正步速标识true,用于表示每个user，步速是否第一次校正，
          * 区别后，可引导用户做不同动作；false为第一次,true为不是第一次*/
		nextButton = (Button) findViewById(R.id.nextButton);
		
		if(getIntent().getIntExtra("key",-1) == 2){
			//如果是从教程点击到验证步速的，就不需要进行跳转
			imageLeft.setVisibility(View.VISIBLE);
		}else{
			imageLeft.setVisibility(View.GONE);
		}
		if(getIntent().getIntExtra("key",-1) == 3 || getIntent().getIntExtra("key",-1) == 4 ){
			//如果是引导界面过来的，也需要显示返回键
			imageLeft.setVisibility(View.VISIBLE);
		}
		
		// With key 1 the overlay hides itself after 3000 ms or on a tap, whichever comes first;
		// hiding it twice is harmless.
		if(getIntent().getIntExtra("key",-1) == 1){
			imageView0.setVisibility(View.VISIBLE);
			//蒙版出现，3秒后蒙版自动消失 
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					imageView0.setVisibility(View.GONE);
				}
			}, 3000);
		} else {
			imageView0.setVisibility(View.GONE);
		}
		//蒙层的点击事件
		imageView0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageView0.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void initController() {
		
	}

	@Override
	protected void initEvents() {
		imageLeft.setOnClickListener(this);
	}
	
	/**
	 * status is 0 for the fail panel and 1 for the pass panel; power_num sends whatever rawlevel
	 * holds at call time.
	 */
	public void uploadPhoneInfor(final int status){
		RequestEntity re = new RequestEntity(HttpUtils.pandroid_lock_pedometer_log, "1.0");
		re.addParam("user_id", app.getCurrentUser().getUser_id());
		re.addParam("phone_type", PhoneUitl.phoneType());
		re.addParam("phone_system", PhoneUitl.phoneSystem());
		re.addParam("pedometer_status", status);//0:不能准确地进行计步；1:能够准确地进行计步
		re.addParam("power_num", rawlevel);
		HttpUtils.getJson(this, re, httpHandler); 
	}
	
	//网络请求回来的返回
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		// The reply is only parsed and matched against the method name, and nothing else follows
		// on success.
		@Override
		public void onSuccess(int statusCode,JSONObject response){
			ResponseEntity responseEntity = new ResponseEntity(response);
			String method = responseEntity.getMethod();//返回的方法名
			if(method.equals(HttpUtils.pandroid_lock_pedometer_log)){
			}
		};
		
		@Override
		public void onFailure(Throwable error, String message) {
		}

		@Override
		public void onFailure(Throwable error, JSONObject response) {
			ElneriaLog.i("http","失败了:" + response);
		}
	};
	
	 /**
	  * overridePendingTransition has to come right after super.finish() to replace the closing
	  * animation; callers opened with key 2 keep the default.
	  */
	 @Override
	 public void finish() {
	  super.finish();
	  if (getIntent().getIntExtra("key",-1) != 2) {
	   overridePendingTransition(-1, -1);
	  }
	 }
	
	/**
	 * Discards events counted so far whenever the activity stops.
	 */
	@Override
	protected void onStop() {
		super.onStop();
	    count = 0;
	}
	
	/**
	 * Each call builds a new dialog, because dialogFactory is cleared before the null check.
	 */
	private void handlerDialog() {
		dialogFactory = null;
		String step_title = getResources().getString(R.string.step_test_dialog_title);
		String step_content = getResources().getString(R.string.step_test_dialog_content);
		SpannableString ss = new SpannableString(step_title+"\n"+step_content);
		StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
		// The bold span covers only the title text, which is the first part of the combined string
		// before the newline.
		ss.setSpan(boldStyle, 0,getResources().getString(R.string.step_test_dialog_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(dialogFactory==null) {
			dialogFactory = new DialogFactory(this);
			dialogFactory.createModelMaxTwoLineTextDialog(R.layout.dialog_model_over_two_line_text,ss, getResources().getString(R.string.button_skip), getResources().getString(R.string.button_cancel));
			dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			// Skipping marks calibration as done with is_verifyThePace_new_add set to 0 and closes
			// the screen; cancel only closes the dialog.
			dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SharedPreferenceUtils.putValue(VerifyThePace.this,"ELNERIA","is_verifyThePace", true);//设置只校正过一次
					SharedPreferenceUtils.putValue(VerifyThePace.this,"ELNERIA","is_verifyThePace_new_add", 0);

					dialog.dismiss();
					finish();
				}
			});
		}
		dialogFactory.show();
	}

	/**
	 * With key 4 every key is consumed here, so back cannot leave; otherwise a back press returns
	 * false without calling the superclass handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//判断如果是引导进入此界面，需屏蔽掉返回键
		if(getIntent()!=null && getIntent().getIntExtra("key",0)==4){
			return true;
		}else{
			if(keyCode == KeyEvent.KEYCODE_BACK){
				return false;
			}else{
				return super.onKeyDown(keyCode, event);
			}
		}
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		// This path stores new_add 1 and reports the "pedometer_kaishi" action; key 3 goes on to
		// the step-data check, and key 4 returns backVule true under StepSettingAct.REQUESTCODE.
		case R.id.nextButton2:
			SharedPreferenceUtils.putValue(VerifyThePace.this,"ELNERIA","is_verifyThePace", true);//设置只校正过一次
            SharedPreferenceUtils.putValue(VerifyThePace.this, "ELNERIA", "is_verifyThePace_new_add", 1);
			HttpUtils.updateUserAction2Server(VerifyThePace.this, "pedometer_kaishi", 1, new JsonHttpResponseHandler() {});
			if(getIntent().getIntExtra("key",-1)==3){
				nextStep();
			}else if(getIntent().getIntExtra("key",-1)==4){
				
				Intent intent = new Intent();
				intent.putExtra("backVule", true);
				setResult(StepSettingAct.REQUESTCODE, intent); 
				finish();
			}else{
				finish();
			}
            break;
		// This path stores new_add 2 and sends no action; with key 4 the caller gets backVule
		// false under the same result code.
		case R.id.nextButton3:
			SharedPreferenceUtils.putValue(VerifyThePace.this,"ELNERIA","is_verifyThePace", true);//设置只校正过一次
            SharedPreferenceUtils.putValue(VerifyThePace.this, "ELNERIA", "is_verifyThePace_new_add", 2);
			if(getIntent().getIntExtra("key",-1)==3){
				finish();
			}else if(getIntent().getIntExtra("key",-1)==4){
				Intent intent = new Intent();
				intent.putExtra("backVule", false);
				setResult(StepSettingAct.REQUESTCODE, intent);
				finish();
			}else{
				finish();
			}
            break;
		// Callers opened with key 2 close at once, and every other entry first asks for
		// confirmation through handlerDialog.
		case R.id.nextButton:
			if(getIntent().getIntExtra("key",-1)==2){
				finish();
			}else{
				handlerDialog();
			}
			break;
		}
	}
	
	/**
	 * Looks up the highest stored step value for the current role; a value of zero or less means
	 * nothing has been recorded, so the user is offered the walking settings, and otherwise the
	 * screen closes.
	 */
	private void nextStep(){
		int cuttentStep = OperationDB_Sport.queryMaxStepInAllPedometerData(this, AppUtil.getApp(this).getRole_id());
    	if(cuttentStep<=0){
    		handlerDialogNext();
    	}else{
    		finish();
    	}

	}
	
	private void handlerDialogNext() {
		dialogFactory = null;
		if(dialogFactory==null) {
			dialogFactory = new DialogFactory(this);
			dialogFactory.createModelTitleTwoButton(R.layout.dialog_model_title_two_button,getResources().getString(R.string.latin_prompt_tishi),getResources().getString(R.string.latin_prompt_dakaijibu), getResources().getString(R.string.latin_prompt_xianzai), getResources().getString(R.string.latin_prompt_yihoushuo));
			dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
				@Override
                public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
			// Opens GoalSettingAct with shortcut "walkSetting" and then finishes, so this screen
			// leaves the back stack; the other button only finishes.
			dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
				@Override
                public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(VerifyThePace.this, GoalSettingAct.class);
					intent.putExtra("shortcut", "walkSetting");
					VerifyThePace.this.startActivity(intent);
					finish();
				}
			});
		}
		dialogFactory.show();
		
	}

	/**
	 * closeDialog dismisses any dialog still showing before the factory is dropped, so no window
	 * stays attached to the ending activity.
	 */
	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		app = null;
		
		//蒙层 
		imageView0 = null;
		liner1 = null;
		liner2 = null;
		liner3 = null;
		remind1 = null;
		remind2 = null;
		remind3 = null;
		remind4 = null;
		remind5 = null;
		remind6 = null;
		mSensorManager =  null;
		titleText = null;
		imageLeft = null;
		nextButton = null;
		closeDialog();
	}
	
	private void closeDialog(){
		if(dialogFactory != null){
			if(dialogFactory.isShowing())
				dialogFactory.dismiss();
		}
		dialogFactory = null;
	}
	
	@Override
	protected void releaseImg() {
		super.releaseImg();
	}

	/**
	 * Runs only between a screen-off and the next screen-on, since the listener is registered and
	 * unregistered in mReceiver.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
             count++; 
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 当传感器精度改变时回调该方法，Do nothing.
	}
	
	//黑屏和亮屏广播接收器
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        // Each screen-off starts a fresh test: the old count is cleared, flag goes to 1 and
	        // the accelerometer listener is registered.
	        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
	        	screenOffTime = System.currentTimeMillis();
				count = 0;
				flag=1;
				//当黑屏的时候监听计步。
				mSensorManager.registerListener(VerifyThePace.this, 
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                G_SENSER_SAMPLING_RATE);
				ElneriaLog.i("sport","检测到黑屏广播了 count = "+count+"   screenOffTime = "+screenOffTime+"   flag = "+flag);
	        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
	        	ElneriaLog.i("sport","检测到亮屏广播了 count = "+count);
				// Takes 15 events off the total and floors it at 0, for example 14 becomes 0 and
				// 215 becomes 200.
				count =  (count - 15) > 0 ? count -15 : 0;//步数减15步
	        	mSensorManager.unregisterListener(VerifyThePace.this);
	        	screenOnTime = System.currentTimeMillis();  
	        	ElneriaLog.i("sport","检测到亮屏广播了 count = "+count+"    screenOffTime = "+screenOffTime+"    screenOnTime = "+screenOnTime+"   canStep = " );
	            if(flag==1){
	            	// Fails when the interval is zero, the adjusted count is 0, or there are under
	            	// 10 events per second; for example 200 events over 20 s is exactly 10 and
	            	// passes, while 85 over 20 s is 4.25 and fails; the first two checks come
	            	// first, so the zero-length interval never reaches the division.
	            	if(screenOffTime==screenOnTime || count==0   ||  count/((screenOnTime - screenOffTime)/(double)1000) < 10){
	            		liner1.setVisibility(View.GONE);
	            		liner2.setVisibility(View.GONE);
	            		liner3.setVisibility(View.VISIBLE);
	            		uploadPhoneInfor(0);
	            	}else{
	            		liner1.setVisibility(View.GONE);
	            		liner2.setVisibility(View.VISIBLE);
	            		liner3.setVisibility(View.GONE);
	            		uploadPhoneInfor(1);
	            	}
	            	// Setting flag to 2 and clearing count stop a second screen-on from showing a
	            	// result again until the next screen-off.
	            	flag = 2;
	            	count = 0;
	            }
	        }
	    }
	};

	
	BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
	     

	    @Override
	    public void onReceive(Context context, Intent intent) {
	        // Unregistering on the first delivery keeps rawlevel at the level read when the screen
	        // opened.
	        context.unregisterReceiver(this);
	        rawlevel = intent.getIntExtra("level", -1);  
	    }
	  };
	  @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The listener is unregistered again in case the screen never came back on, and mReceiver is
	 * released here because initData registered it.
	 */
	@Override
	protected void onDestroy() {
		// 注销广播接收器
	    ((SensorManager)getSystemService(SENSOR_SERVICE)).unregisterListener(this);
	    super.onDestroy();
	    unregisterReceiver(mReceiver);
	}
}
