/*
 * Runs a screen where someone weighs on a Bluetooth scale without logging in. It builds three
 * rings (weight, body fat, score) sized from the screen, then waits for a shake to start a scan or
 * connection through ElneriaBlueToothProfile. The profile reports numeric status codes to
 * bluetoothHandler, which updates the prompt text and the rings, stores the measurement in body
 * and the computed score in curentScore. When a measurement has body fat above zero, btn_login is
 * unlocked and opens WeightDetails with that measurement and the role read from the launching
 * intent. Shake detection is stopped before each scan and re-armed by later handler messages,
 * onResume or nothing else.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.animation.AnimationUtils;
import com.elneria.bluetoothscan.ElneriaBlueToothProfile;
import com.elneria.service.MusicService;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.mainCircle.ElneriaArcProgress;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.v2.utils.RectUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.v2.widget.ShakeListener;
import com.elneria.v2.widget.loading.ElneriaToast;

public class VisitorLainAct extends ElneriaActivity {
	private TextView btn_login;
	private ImageView shakeImage;
	private TextView btStateText;
	private BluetoothAdapter mBtAdapter;
	private ElneriaBlueToothProfile blueToothProfile;
	private MusicService musicService;
	/**
	 * Request code passed to startActivityForResult when the shake callback finds Bluetooth turned
	 * off.
	 */
	private static final int REQUEST_ENABLE_BT = 3;
	private RoleEntity role;
	/**
	 * Last measurement delivered by messages 511 or 512; it decides what the rings show on later
	 * status messages and whether btn_login opens the details screen.
	 */
	private BodyIndexEntity body;
	/**
	 * Stays null until invitBluthe runs at the end of onCreate, so onResume and the handler check
	 * for null before starting it.
	 */
	private ShakeListener mShakeListener = null;
	private Vibrator mVibrator;
	private TextView fatText,scoreText,weightText;
	private ElneriaAlertDialogNew dialog;
	/////////////////////////////////////
	private RelativeLayout weightLiner,fatLiner,scroeLiner;
	//圆
	private ElneriaArcProgress weight_progress,fat_progress,Scroe_progress;
	/**
	 * Score computed by ReportDirect.CaculateTotalNum on each measurement; the default of zero
	 * makes the score ring fall back to its placeholder.
	 */
	int curentScore;
	private TextView weight_toptext,weight_botomtext,fat_toptext,fat_botomtext,scroe_toptext,scroe_botomtext;
	private ImageView fat_eorr,scroe_eorr;
	/**
	 * Fractions of screen height and width that place each ring's container. On a 720x1080 screen
	 * the weight container's top margin is 1080*0.191 ≈ 206 px minus the topOffset dimension.
	 */
	private final float weight_top_value = (float)0.191,fat_top_value = (float)0.5935 ,scroe_top_value = (float)0.56;
	private final float weight_left_value = (float)0.19 ,fat_left_value = (float)0.4929,scroe_left_value = (float)0.062;
	/**
	 * Overwritten with the real screen size in invitView before any ring is built, since each ring
	 * builder is called only from there.
	 */
	private float wight = 720 ,height =1080 ;
	/**
	 * Ring sides are these fractions of screen width minus 10 px. On a 720-wide screen: weight
	 * (int)(450.36-10)=440, fat (int)(316.73-10)=306, score (int)(250.42-10)=240.
	 */
	private final float weight_diameter = (float) 0.6255;
	private final float fat_diameter = (float) 0.4399;
	private final float scroe_diameter = (float) 0.3478;
	/////////////////////////////////////
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.win_visitorlatin);		
		// The role must be present in the extras; its id selects the guide and it feeds the score
		// calculation.
		role = (RoleEntity)getIntent().getSerializableExtra("roleEntiry");
		btn_login = (TextView)findViewById(R.id.btn_login);
		weightLiner = (RelativeLayout)findViewById(R.id.weightLiner);
		fatLiner = (RelativeLayout)findViewById(R.id.fatLiner);
		scroeLiner = (RelativeLayout)findViewById(R.id.scroeLiner);
		Intent intentService = new Intent(this, MusicService.class);
		// musicService is filled in later through sc, so until onServiceConnected runs, the
		// handler skips playback because it checks for null.
		bindService(intentService, sc, BIND_AUTO_CREATE);
		// Must follow the container lookups above, because each ring builder adds its ring to
		// weightLiner, fatLiner or scroeLiner.
		invitView();
		
		
		// The guide is shown only when GuideActivity.showed returns false for this role and page;
		// waiting for a global layout pass gives btn_login real screen bounds.
		if(! GuideActivity.showed(this, role.getRole_id(), GuideActivity.VISITOR)){
			btn_login.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					// Removed at once so the guide starts a single time even though layout passes
					// repeat.
					btn_login.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					Rect rectF = new Rect();
					btn_login.getGlobalVisibleRect(rectF);
					int increaseX,increaseY;
					// On Meizu phones the rect is moved down by 1.4 times its own height; a 60 px
					// tall rect moves down 84 px.
					if (PhoneUitl.isMeizu()) {
						int statusbarH = (int) ( rectF.height() * 1.4f);
						rectF.top   += statusbarH;
						rectF.bottom+= statusbarH;
					}
					
					// A partly clipped button has a visible rect shorter than its measured height,
					// so the bottom is extended to full size: visible 30, measured 48 gives bottom
					// += 18.
					if(rectF.height() < btn_login.getMeasuredHeight()){
						int mH = btn_login.getMeasuredHeight();
						rectF.bottom += mH - rectF.height();
					}
					// The highlight grows by 15% of width and 60% of height; a 300x50 rect gives
					// increases of 45 and 30 before RectUtils.scaleRect.
					increaseX = (int)(rectF.width() * 0.15f);
					increaseY = (int) (rectF.height() * 0.6f);
					rectF = RectUtils.scaleRect(VisitorLainAct.this, rectF, increaseX,increaseY);
					GuideActivity.startSelf(VisitorLainAct.this, role.getRole_id(), GuideActivity.VISITOR, rectF);
				}
			});
		}

		
		// This broadcast only stops shake detection; the receiver is unregistered in onDestroy.
		IntentFilter fitter = new IntentFilter();
		fitter.addAction("com.elneria.home.out.app.success");
		registerReceiver(mReceiver, fitter);
		// invit must run before any handler message or shake, because it finds btStateText and
		// shakeImage, which both use.
		invit();
		invitBluthe();
	}
	/**
	 * Looks up the ring labels, reads the screen size, builds the three rings from it and locks
	 * btn_login until a measurement with body fat arrives.
	 */
	private void invitView() {
		//名称
		weight_toptext = (TextView)findViewById(R.id.weight_toptext);
		weight_botomtext = (TextView)findViewById(R.id.weight_botomtext);
		fat_toptext = (TextView)findViewById(R.id.fat_toptext);
		fat_botomtext = (TextView)findViewById(R.id.fat_botomtext);
		scroe_toptext = (TextView)findViewById(R.id.scroe_toptext);
		scroe_botomtext = (TextView)findViewById(R.id.scroe_botomtext);
		scroe_eorr = (ImageView)findViewById(R.id.scroe_eorr);
		fat_eorr = (ImageView)findViewById(R.id.fat_eorr);
		//圆
		int[] size = ScreenUtils.getScreenSize(this);
		wight = size[0];
		height = size[1];
		
		invitWeightCircle();
		invitFatCircle();
		invitScroeCircle();
		// Unlocked only by message 511 or 512 carrying body fat above zero.
		btn_login.setClickable(false);
		btn_login.setEnabled(false);
		btn_login.setBackgroundResource(R.drawable.edit_email);
	}
	/**
	 * Every stroke width, text size and label offset is a fraction of the ring side w. With w=440
	 * the back line is about 32.8 px, the fore line about 21.9 px, the top label sits
	 * (int)(67.76)=67 px down and the bottom label (int)(343.16-20)=323 px down.
	 */
	private void invitWeightCircle() {
		weight_progress = new ElneriaArcProgress(VisitorLainAct.this);
		weight_progress.setBackLineColor(Color.parseColor("#e1f7fa"));//后画
		int w = (int) ((wight*weight_diameter)-10);
		weight_progress.setForeLineColor(Color.YELLOW,new int[]{Color.parseColor("#00ddff"), Color.parseColor("#00ddff")},w);//前画
		//调节环的宽度
	    weight_progress.setBackLineAndForeLineAndOffsetWidth(w*0.0746f, w*0.04975f,0);
		weight_progress.setId(weight_progress.hashCode());
		weight_progress.setTextRelevantParameter(w*(float)0.333333, getResources().getColor(R.color.black_text), "",w*(float)0.2);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(w,w);
		rl.leftMargin = (int) (wight*weight_left_value);
		rl.topMargin = (int) ((height*weight_top_value)-getResources().getDimension(R.dimen.topOffset));
		// The w-by-w size and margins go on the container, which places it on screen; the ring
		// itself is added with the container's default params.
		weightLiner.addView(weight_progress);
		weightLiner.setLayoutParams(rl);
		RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rl1.topMargin = (int) (w*(float)0.154);
		weight_toptext.setLayoutParams(rl1);

		RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rl2.topMargin = (int) (w*(float)0.7799-20);
		weight_botomtext.setLayoutParams(rl2);
		// Starts as a placeholder "?" at progress 1 until a measurement arrives.
		weight_progress.initProgressForIntValue(1,"?");
	}
	/**
	 * Same layout as the weight ring with thicker relative strokes; with w=306 on a 720-wide
	 * screen the back line is about 28.2 px and the left margin is (int)(354.9)=354 px.
	 */
	private void invitFatCircle() {
		fat_progress = new ElneriaArcProgress(VisitorLainAct.this);
		fat_progress.setBackLineColor(Color.parseColor("#fae0e9"));//后画
		int w = (int) ((wight*fat_diameter)-10);
		fat_progress.setForeLineColor(Color.YELLOW,new int[]{Color.parseColor("#ff006c"), Color.parseColor("#ff006c")},w);//前画
		//调节环的宽度
	    fat_progress.setBackLineAndForeLineAndOffsetWidth(w*0.092f, w*0.0638f,0);
		fat_progress.setId(fat_progress.hashCode());
		fat_progress.setTextRelevantParameter(w*(float)0.3330, getResources().getColor(R.color.black_text), "",w*(float)0.2);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(w,w);
		rl.leftMargin = (int) (wight*fat_left_value);
		rl.topMargin = (int) ((height*fat_top_value)-getResources().getDimension(R.dimen.topOffset));
		fatLiner.addView(fat_progress);
		fatLiner.setLayoutParams(rl);
		RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rl1.topMargin = (int) (w*(float)0.156);
		fat_toptext.setLayoutParams(rl1);
		RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rl2.topMargin = (int) (w*(float)0.7695-20);
		fat_botomtext.setLayoutParams(rl2);
		fat_progress.initProgressForIntValue(1,"?");
	}
	/**
	 * Same layout again; with w=240 on a 720-wide screen the left margin is (int)(44.64)=44 px.
	 */
	private void invitScroeCircle() {
		Scroe_progress = new ElneriaArcProgress(VisitorLainAct.this);
		Scroe_progress.setBackLineColor(Color.parseColor("#ecfadf"));//后画
		int w = (int)((wight*scroe_diameter)-10);
		Scroe_progress.setForeLineColor(Color.YELLOW,new int[]{Color.parseColor("#72f607"), Color.parseColor("#72f607")},w);//前画
		//调节环的宽度
		Scroe_progress.setBackLineAndForeLineAndOffsetWidth(w*0.098f, w*0.067f,0);
		Scroe_progress.setId(Scroe_progress.hashCode());
		Scroe_progress.setTextRelevantParameter(w*(float)0.2910, getResources().getColor(R.color.black_text), "",w*(float)0.2);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(w,w);
		rl.leftMargin = (int) (wight*scroe_left_value);
		rl.topMargin = (int) ((height*scroe_top_value)-getResources().getDimension(R.dimen.topOffset));
		scroeLiner.addView(Scroe_progress);
		scroeLiner.setLayoutParams(rl);
		RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rl1.topMargin = (int) (w*(float)0.1840);
		scroe_toptext.setLayoutParams(rl1);
		RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rl2.topMargin = (int) (w*(float)0.7467-10);
		scroe_botomtext.setLayoutParams(rl2);
		Scroe_progress.initProgressForIntValue(1,"?");
	}
	/**
	 * After onCreate the listener already exists, so the first resume starts shake detection.
	 * Returning from the Bluetooth enable prompt also passes through here.
	 */
	@Override
	protected void onResume() {	
		super.onResume();
		if(mShakeListener != null) mShakeListener.start(sakeListener);
	}
	
	/**
	 * musicService is non-null only between connect and disconnect; the handler checks it before
	 * playing.
	 */
	private final ServiceConnection sc = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			musicService = null;
		}	
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			musicService = ((MusicService.MyBinder)binder).getService();
		}
	};

	/**
	 * Receives the numeric status codes from ElneriaBlueToothProfile on the thread that created the
	 * activity, so every case may touch views directly. Cases 6, 406 and the tail of 7 share one
	 * rule: a ring shows its last value at 100 when that value is above zero, otherwise a
	 * placeholder at 1.
	 */
	private final Handler bluetoothHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Log.i("xxx", "msg.what="+msg.what);
			switch (msg.what) {
			// Shake detection is re-armed here because the shake callback stopped it before
			// scanning.
			case 6:
					btStateText.setText(R.string.shakeing_before_weighting);
					if(mShakeListener != null) mShakeListener.start(sakeListener);
					
					if(weight_progress != null){
						if(body != null && body.getWeight() > 0){
							weight_progress.endWeighting(100,body.getWeight(),  false);
						}else{
							weight_progress.endWeighting(1, "?",  false);
						}
					}
					if(fat_progress != null){
						if(body != null &&  body.getBody_fat()>0 ){
							fat_progress.endWeighting(100, body.getBody_fat(),false);
						}else{
							fat_progress.endWeighting(1,0, false);
						}
					}
					if(Scroe_progress != null){
						if(curentScore > 0){
							Scroe_progress.endWeighting(100, curentScore,false);
						}else{
							Scroe_progress.endWeighting(1, 0,false);
						}
					}
				break;
			// Connected: a null device or null name gets the same text as a device named
			// "Dual-SPP". The fat and score containers fade to 0.3 alpha over 1500 ms while the
			// weight ring animates; 511 and 512 restore full alpha.
			case 405:
				BluetoothDevice mDevice = (BluetoothDevice)msg.obj;
				if(mDevice == null || mDevice.getName() == null){
					btStateText.setText(R.string.connected_latin_success);
				}else{
					if(mDevice.getName().equals("Dual-SPP")){
						btStateText.setText(R.string.connected_latin_success);
					}else{
						btStateText.setText(R.string.connected_latin_s_success);
					}
				}
				AnimationUtils.changeAlphaAnima(scroeLiner, 1500, 1f, .3f);
				AnimationUtils.changeAlphaAnima(fatLiner, 1500, 1f, .3f);
				weight_progress.startWeighting();	
				break;
			case 403:
				btStateText.setText(R.string.connecting);
				break;
			case 406:
				btStateText.setText(R.string.shakeing_before_weighting);
				if(mShakeListener != null) mShakeListener.start(sakeListener);
				if(weight_progress != null){
					if(body != null && body.getWeight() > 0){
						weight_progress.endWeighting(100,body.getWeight(),  false);
					}else{
						weight_progress.endWeighting(1, "?",  false);
					}
				}
				if(fat_progress != null){
					if(body != null &&  body.getBody_fat()>0 ){
						fat_progress.endWeighting(100, body.getBody_fat(),false);
					}else{
						fat_progress.endWeighting(1,0, false);
					}
				}
				if(Scroe_progress != null){
					if(curentScore > 0){
						Scroe_progress.endWeighting(100, curentScore,false);
					}else{
						Scroe_progress.endWeighting(1, 0,false);
					}
				}
				break;
			// Final measurement: the profile is stopped 2 s later, a sound plays, the weight and
			// score are shown, and message 401 four seconds later re-arms shake detection.
			case 511:
					body = (BodyIndexEntity)msg.obj;
					
					Handler handler = new Handler(Looper.getMainLooper());
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							blueToothProfile.stop();
						}
					}, 2000);
					
					if(musicService != null) musicService.play();
					// Weight is truncated with (int) here, so 65.8 is passed as 65; case 512
					// passes the raw value.
					weight_progress.endWeighting(100,(int) body.getWeight(),  false);
					// The score is computed before the fat check, so curentScore changes even when
					// fat is zero, and later 6, 406 or 7 messages show it whenever it is above
					// zero.
					curentScore = ReportDirect.CaculateTotalNum(role,body);
					scroeLiner.setAlpha(1);
					fatLiner.setAlpha(1);
					sendEmptyMessageDelayed(401,4000);
					
					// The same body-fat rule as onClick uses, so the button state and its click
					// check agree.
					if(body != null && body.getBody_fat() > 0){
						btn_login.setClickable(true);
						btn_login.setEnabled(true);
						btn_login.setBackgroundResource(R.drawable.button_blue);
						// The score ring gets curentScore as both progress and label; the fat ring
						// gets truncated fat as progress and the full value as label.
						Scroe_progress.startSportProgress(curentScore,curentScore);
						Log.i("elneria", "-------fat=="+body.getBody_fat());
						fat_progress.startSportProgress((int)body.getBody_fat(), body.getBody_fat());
						fat_eorr.setVisibility(View.GONE);
						scroe_eorr.setVisibility(View.GONE);
					}else{
						btn_login.setClickable(false);
						btn_login.setEnabled(false);
						btn_login.setBackgroundResource(R.drawable.edit_email);
						fat_eorr.setVisibility(View.VISIBLE);
						scroe_eorr.setVisibility(View.VISIBLE);
						// Without fat, both rings show a blank label at progress 1 and the error
						// icons appear; tapping scroe_eorr opens an explanation dialog.
						Scroe_progress.initProgressForIntValue(1,"");
						fat_progress.initProgressForIntValue(1,"");
					}
				break;
			// Like 511, but with no delayed stop, no scheduled 401, weight not truncated, and the
			// fat label passed through ModUtils.caclutSaveOnePoint.
			case 512:
				if(musicService != null) musicService.play();
				body = (BodyIndexEntity)msg.obj;
				scroeLiner.setAlpha(1);
				fatLiner.setAlpha(1);
				curentScore = ReportDirect.CaculateTotalNum(role,body);
				weight_progress.endWeighting(100,body.getWeight(),  false);
				if(body != null  &&  body.getBody_fat() > 0){
					btn_login.setClickable(true);
					btn_login.setEnabled(true);
					btn_login.setBackgroundResource(R.drawable.button_blue);
					Scroe_progress.startSportProgress(curentScore,curentScore);
					Log.i("elneria", "-------fat=="+body.getBody_fat());
					fat_progress.startSportProgress((int)body.getBody_fat(), ModUtils.caclutSaveOnePoint(body.getBody_fat()));
					fat_eorr.setVisibility(View.GONE);
					scroe_eorr.setVisibility(View.GONE);
				}else{
					btn_login.setClickable(false);
					btn_login.setEnabled(false);
					btn_login.setBackgroundResource(R.drawable.edit_email);
					fat_eorr.setVisibility(View.VISIBLE);
					scroe_eorr.setVisibility(View.VISIBLE);
					Scroe_progress.initProgressForIntValue(1,"");
					fat_progress.initProgressForIntValue(1,"");
				}
				break;
			case 401:
				if(mShakeListener != null) mShakeListener.start(sakeListener);
				btStateText.setText(R.string.shakeing_before_weighting);
				if(mShakeListener != null) mShakeListener.start(sakeListener);
				break;
			// Turns the adapter off, stops the profile and sends message 7 after 3 s.
			case 8:
				mBtAdapter.disable();
				sendEmptyMessageDelayed(7, 3000);
				blueToothProfile.stop();
				break;
			// Failure path: shows a toast, schedules 401 after 1 s to re-arm shaking, and restores
			// the rings by the rule in the handler comment.
			case 7:
				sendEmptyMessageDelayed(401, 1000);
				ElneriaToast.showToast(VisitorLainAct.this,
						"没有成功接收到您的数据:)");	
				
				if(weight_progress != null){
					if(body != null && body.getWeight() > 0){
						weight_progress.endWeighting(100,body.getWeight(),  false);
					}else{
						weight_progress.endWeighting(1, "?",  false);
					}
				}
				if(fat_progress != null){
					if(body != null &&  body.getBody_fat()>0 ){
						fat_progress.endWeighting(100, body.getBody_fat(),false);
					}else{
						fat_progress.endWeighting(1,0, false);
					}
				}
				if(Scroe_progress != null){
					if(curentScore > 0){
						Scroe_progress.endWeighting(100, curentScore,false);
					}else{
						Scroe_progress.endWeighting(1, 0,false);
					}
				}
				break;
			// Shows the notice12 toast and re-arms shaking after 1 s through message 401.
			case 9:
				sendEmptyMessageDelayed(401, 1000);
				ElneriaToast.showToast(VisitorLainAct.this,getString(R.string.notice12));
				
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Stops the listener first, so a single shake starts a single scan. If Bluetooth is off, the
	 * system enable prompt is shown instead, and shaking resumes only when onResume or a later
	 * handler message restarts it.
	 */
	private final ShakeListener.OnShakeListener sakeListener = new ShakeListener.OnShakeListener() {
		@Override
		public void onShake() {
			if (mBtAdapter.isEnabled()) {
				btStateText.setText(R.string.stand_up_please);
				startVibrato();
				mShakeListener.stop();
				blueToothProfile.startScanOrConnect(role);
			} else {
				mShakeListener.stop();
				// REQUEST_ENABLE_BT这个是返回值标志位
				Intent enableIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
			}
		}
	};
	public void startVibrato() {
		// Waits 500 ms, vibrates 200 ms, pauses 500 ms, vibrates 200 ms; -1 means the pattern is
		// not repeated.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1); // 第一个｛｝里面是节奏数组，
	}

	@SuppressLint("NewApi")
	private void invitBluthe() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
			mBtAdapter = bluetoothManager.getAdapter();
		} else {
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		blueToothProfile = new ElneriaBlueToothProfile(this, bluetoothHandler,
				mBtAdapter);
		Intent intentService = new Intent(this, MusicService.class);
		bindService(intentService, sc, BIND_AUTO_CREATE);

		mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		mShakeListener = ShakeListener.getInstance(this);
		mShakeListener.setOnShakeListener(sakeListener);
	}

	@SuppressLint({ "CutPasteId", "ResourceAsColor" })
	public void invit() {
		TextView t = (TextView) findViewById(R.id.titleMiddleText);
		t.setText(R.string.add_fangke);
		t.setTextColor(getResources().getColor(R.color.black_text));
		ImageView iv = (ImageView) findViewById(R.id.titleLeftText);
		ImageView rv = (ImageView) findViewById(R.id.titleRightText);
		shakeImage = (ImageView) findViewById(R.id.shakeImage);
		btStateText = (TextView) findViewById(R.id.btStateText);
		((ElneriaApplication) getApplication()).addActivity(this);

		iv.setImageResource(R.drawable.cancel_blue);
		startShake();
	}

	public void startShake() {
		// The drawable is loaded as an AnimationDrawable and started right after being set on
		// shakeImage.
		AnimationDrawable animaShakeImage = (AnimationDrawable) getResources()
				.getDrawable(R.anim.shake_image_user);

		shakeImage.setImageDrawable(animaShakeImage);
		animaShakeImage.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((ElneriaApplication) getApplication()).removeActivity(this);

		ElneriaApplication application = (ElneriaApplication) getApplication();
		// Shake detection, the Bluetooth profile and pending messages are stopped so no scan runs
		// after the screen is gone. The service is unbound whether or not a connection has been
		// delivered.
		mShakeListener.stop();
		blueToothProfile.stop();
		bluetoothHandler.removeCallbacksAndMessages(null);
		if(sc != null){
			unbindService(sc);
		}
		unregisterReceiver(mReceiver);
	}
	
	private void releaseResource() {
	}
	/**
	 * Listens for the app-exit success action and only stops shake detection; messages and scans
	 * already under way continue.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.elneria.home.out.app.success")) {
				if(mShakeListener != null) mShakeListener.stop();
			}
		}
	};
	/**
	 * Each action is skipped when ModUtils.isFastDoubleClick reports a rapid repeat click.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titleLeftText:
			if (!ModUtils.isFastDoubleClick())
				finish();
			break;
		case R.id.btn_login:
			if (ModUtils.isFastDoubleClick())
				return;
			// A missing measurement or one without body fat leaves the button inert.
			if(!(body != null && body.getBody_fat() > 0)){
				return;
			}
			// The details screen receives the measurement, the role and key 1.
			Intent i = new Intent(this, WeightDetails.class);
			i.putExtra("bodyIndexEntity", body);
			i.putExtra("curentRole", role);
			i.putExtra("key", 1);
			startActivity(i);
			overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			break;
		case R.id.scroe_eorr:
			if (ModUtils.isFastDoubleClick())
				return;
			// The dialog's single button only dismisses it.
			final ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(this);
			dialog.createDialogFourTextView("称量错误", "了解了，再测一次",
					new View.OnClickListener() {

						@Override
						public void onClick(View clickedView) {
							dialog.dismiss();
						}
					});
			break;
		default:
			break;
		}
	}
	/**
	 * Overridden so every close, including the titleLeftText path, plays the same exit transition.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}
	
}
