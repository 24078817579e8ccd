/*
 * Runs a two-step baby weighing screen: one scale reading is taken, a prompt asks for a second,
 * and the absolute difference of the two readings becomes the baby's weight. Readings come from
 * one of two flows chosen by wifi_workflow. In the Bluetooth flow a scanner or profile object
 * reports to BluetoothHandler. In the Wi-Fi flow WeightController posts a mark, and the activity
 * polls BabyModel.getBabyWeight through the main handler until a record at or after markTime
 * arrives or TIME_OUT fires. The first reading is kept in wifiBodyIndexEntity or
 * bleBodyIndexEntity, and weightSuccessSecond compares the next one against it. A bouncing prompt
 * runs until it is cancelled, and its cancel listener starts the rotating scan animation;
 * resetSaomaoAnim puts every view back and restarts the prompt.
 */
package com.elneria.activity.weight;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.dynamic.BabyRecordDetails;
import com.elneria.activity.dynamic.MatchDetailActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.bluetoothscan.BTBleForBroadcasDevice;
import com.elneria.bluetoothscan.ElneriaBlueToothProfile;
import com.elneria.bluetoothscan.ScannedDeviceForBroadcastDevice;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.WeightController;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.model.baby.BabyModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.DynamicFragmentDownLoadDataClaim;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.main.WeightMeasurementModel;
import com.elneria.model.settings.Latin_mac_record_entity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.dialog.DialogFactory;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

public class BabyWeightingActivity extends ElneriaActivity implements
		OnClickListener {

	/**
	 * Static flag reset to false in each onCreate. The end animation reads it to choose between
	 * scaling weightLayout and dimming weight_kg, to pick the weight_kg translation target, and to
	 * decide whether to open MatchDetailActivity.
	 */
	private static boolean hasLocalMatch;
	/**
	 * Static so the static BluetoothHandler can write it without an activity reference, and it
	 * keeps its value across activity instances. It is set from codes 405 and 12. It is read for
	 * statistics MACs and, when the device name is exactly "ELNERIA-S3", for
	 * WeightController.activateMatch.
	 */
	private static BluetoothDevice mDevice;
	
	
	private TextView tv_go_weight;
	private View tv_dian;
	private View iv_cheng;
	private TextView tv_goodmorning;
	private View weight_ring_rl;
	private View weight_ring;
	private View weight_ring_inner;
	private View weight_saomiao;
	private ImageView weight_1;
	private ImageView weight_2;
	private ImageView weight_3;
	private ImageView weight_4;
	private ImageView weight_5;
	private View tv_lianjie;
	private View rl_saomiao;
	private TextView weight_kg;
	private View weight_warn_layout;
	private View blueCycle;
	private RelativeLayout weightLayout;
	private RelativeLayout useWifiWorkflowLayout;
	private TextView useWifiWorkflowText;

	private TextView weight_try;
	private ImageView weight_close;
	private ImageView weight_close_ex;
	private ObjectAnimator blueCycleAnimator;
	private ObjectAnimator weightLayoutAnimator;
	private ObjectAnimator tv_go_weight_endSet;
	private ObjectAnimator tv_dian_endSet;
	private ObjectAnimator iv_cheng_Holder;
	private ObjectAnimator tv_goodmorning_ofalpha;

	private ObjectAnimator weight_ring_alpha;
	private ObjectAnimator weight_saomiao_alpha;
	private ObjectAnimator rotation_anim;
	private ObjectAnimator tv_lianjie_anim;
	private ObjectAnimator weight_3_alpha;
	private ObjectAnimator weight_3_noalpha;
	private ObjectAnimator weight_4_alpha;
	private ObjectAnimator weight_4_noalpha;
	private ObjectAnimator weight_5_alpha;
	private ObjectAnimator weight_5_noalpha;
	private ObjectAnimator weight_1_alpha;
	private ObjectAnimator weight_1_noalpha;
	private ObjectAnimator weight_2_alpha;
	private ObjectAnimator weight_2_noalpha;

	/**
	 * Five icon views, weight_1 to weight_5, surround the scan ring, so once initIcon has run,
	 * random holds five indexes into imgs.
	 */
	private final static int ICONCOUNT = 5;
	// 图片资源数组
	private int[] imgs = { R.drawable.weight_bmi, R.drawable.weight_danbaizhi,
			R.drawable.weight_guliang, R.drawable.weight_jichudaixie,
			R.drawable.weight_jirou, R.drawable.weight_neizang,
			R.drawable.weight_shuifen, R.drawable.weight_tizhong,
			R.drawable.weight_zhifang };

	/**
	 * Bounces the "go weigh" prompt forever. Cancelling it fires onCancelListener, which is what
	 * starts the scanning animation, so every path that begins measuring goes through
	 * cancelGoWeightAnimSet.
	 */
	private AnimatorSet mGoWeightAnimSet; // 请上秤的动画
	private AccelerateDecelerateInterpolator mInterpolator;

	private ElneriaApplication app;
	// 图标位置数组
	private ArrayList<Integer> random;
	/**
	 * Built in initController with the main handler, so its REQUEST_MARK_SUCCEED,
	 * REQUEST_MARK_FAILED and TIME_OUT results land in handler.handleMessage.
	 */
	private BaseController controller;
	private WeightMeasurementModel model;
	// 蓝牙对象
	private BluetoothAdapter mBtAdapter;
	private ElneriaBlueToothProfile blueToothProfile;
	private BluetoothHandler bluetoothHandler;
	/**
	 * Set from OperationDB_Latin_record.isHasS3Lite for type 3 and this user. Together with
	 * isHasOther it decides the starting flow and whether the flow-switch button is shown.
	 */
	private boolean isHasS3Lite;
	private boolean isHasOther;
	/**
	 * True selects the Wi-Fi mark-and-poll flow and false the Bluetooth flow. The switch button
	 * flips it at runtime, and each flow's runnable re-checks it before acting.
	 */
	private boolean wifi_workflow=false;

	/**
	 * Posted 10000 ms after a first reading is shown; its handler starts the second measurement.
	 */
	public static final int DELAY_SECOND_WEIGHTING = 1001;
	/**
	 * Passed to recordFail to pick the statistics code for showing the failure panel, closing it,
	 * or retrying from it.
	 */
	private static final int fail_Show = 1;
	private static final int fail_close = 2;
	private static final int fail_try = 3;
	/**
	 * True only between a successful mark and the end of polling; poll replies that arrive while
	 * it is false are dropped. markTime is the lower bound a record's local_time must reach to
	 * count as this session's reading.
	 */
	private boolean isMark = false;
	private long markTime;
	/**
	 * All three runnables are posted on handler and removed in onDestroy and when the user
	 * switches flows, so none of them runs after the screen is gone.
	 */
	private RequestRunnable runnable = new RequestRunnable();
	private WifiFlowRunnable wififlowRunnable = new WifiFlowRunnable();
	private BleFlowRunnable bleflowRunnable = new BleFlowRunnable();
	/**
	 * Delays in milliseconds. bleTime applies before the first scan and before a switch to
	 * Bluetooth. onlyS3LiteTime applies before message 4111 starts a Wi-Fi mark.
	 * changeWorkFlowTime applies before WifiFlowRunnable runs after a switch to Wi-Fi.
	 */
	private long bleTime=500;
	private long onlyS3LiteTime=1500;
	private long changeWorkFlowTime=2000;
	/**
	 * Created only when jumpType is 1; otherwise blueToothProfile is used. Because jumpType is set
	 * once in onCreate, at most one of the two Bluetooth objects is non-null.
	 */
	private BTBleForBroadcasDevice btBle;
	/**
	 * Read from the launching intent before initData runs, because initBle inside initData
	 * branches on it.
	 */
	private int jumpType ;
	private boolean isReTry;
	private Intent mResultData;

	public  static final String TYPE_WIFIFLOW = "TYPE_WIFIFLOW";

	/**
	 * Main-thread handler shared with WeightController and BabyModel. It drives Wi-Fi polling, the
	 * timer between the two readings, and message 4111, which starts a Wi-Fi mark after the prompt
	 * animation is cancelled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 拉取宝宝体重数据的返回
			case 9:
			// Both reply codes take the same path.
			case 10:
				// Replies that arrive after polling has ended are ignored.
				if (!isMark) {
					break;
				}
				// A reply that is not a BabyWeightEntity, or that holds no records, falls through
				// to scheduling the next poll.
				if (msg.obj instanceof BabyModel.BabyWeightEntity) {
					BabyModel.BabyWeightEntity babyWeightEntity = (BabyModel.BabyWeightEntity) msg.obj;
					if (babyWeightEntity.getBodyIndexEntities() != null && babyWeightEntity.getBodyIndexEntities().size() > 0) {
						ArrayList<BodyIndexEntity> bodyIndexEntities = babyWeightEntity.getBodyIndexEntities();
						for (int i = 0; i < bodyIndexEntities.size(); i++) {
							BodyIndexEntity entity = bodyIndexEntities.get(i);
							// 只取打点之后的称重数据
							if (entity.getLocal_time() >= markTime) {
								// The first record at or after markTime ends polling. Pending
								// replies are removed, and the return skips the rescheduling
								// below, so no further request is sent for this mark.
								removeMessages(9);
								removeMessages(10);
								handleWifiFlowWeightSucceed(entity, babyWeightEntity);
								return;
							}
						}
					}
				}
				// The static BabyModel request and response times set the pace. A round trip of
				// 5000 ms or more triggers an immediate new request, while a shorter one waits
				// 4000 ms through runnable. Example: a request at 0 ms with its reply at 1200 ms
				// gives 1200, so the next request goes out at 5200 ms.
				if (BabyModel.responseTime - BabyModel.requestTime >= 5000) {
					requestWeightData();
				} else {
					postDelayed(runnable, 4000);
				}
				break;
			// 第一次称重成功后提示第二次称重
			case DELAY_SECOND_WEIGHTING:
				// Hides the first-reading panel, plays sound 2 and records 250011. It then starts
				// the second measurement the way the first began: a new mark in the Wi-Fi flow, or
				// a rebuilt Bluetooth connection otherwise.
				findViewById(R.id.weight_layout_success_one).setVisibility(View.GONE);
				BabyModel.playSound(BabyWeightingActivity.this, 2);
				recordOther(250011);
				if (wifi_workflow) {
					((TextView) tv_lianjie).setText(getString(R.string.wifi_flow_failed_remind_4));
					cancelGoWeightAnimSet();
					activeMark();
				} else {
					resetConnect();
				}
				break;
			// 打点失败
			case WeightController.REQUEST_MARK_FAILED:
				// TIME_OUT is queued here as well. Besides the immediate failure panel, the
				// timeout branch therefore runs after changeTimeout() unless something removes it
				// first.
				isMark = false;
				sendEmptyMessageDelayed(WeightController.TIME_OUT, changeTimeout());
				statisc(false, 400 + 1, "打点失败", "", "打点称重");
				showDisconnectLayout();
				break;
			// 打点成功，开始拉取数据
			case WeightController.REQUEST_MARK_SUCCEED:
				// The controller may supply the mark time in msg.obj; without it the device clock
				// is used. TIME_OUT is removed and re-queued so the poll window counts from this
				// mark: 15000 ms offline or 60000 ms online.
				isMark = true;
				markTime = msg.obj == null ? System.currentTimeMillis() : (Long) msg.obj;
				requestWeightData();
				removeMessages(WeightController.TIME_OUT);
				sendEmptyMessageDelayed(WeightController.TIME_OUT, changeTimeout());
				break;
			// 拉取数据超时
			case WeightController.TIME_OUT:
				// Stops polling by dropping the queued request and any pending 9 or 10 reply.
				removeMessages(9);
				removeMessages(10);
				removeCallbacks(runnable);
				// With isMark false, any reply already in flight is ignored by the 9/10 branch.
				isMark = false;
				statisc(false, 400, "拉取数据超时", "", "打点称重");
				showDisconnectLayout();
				break;
			// Sent by delayedSaomiaoAnim. It sets the Wi-Fi prompt text, cancels the bouncing
			// prompt so the scan animation starts, and asks the controller for a mark.
			case 4111:
				((TextView) tv_lianjie).setText(getString(R.string.wifi_flow_failed_remind_4));
				cancelGoWeightAnimSet();
				activeMark();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On KitKat and later the window goes fullscreen with no title. requestWindowFeature only
		// works before setContentView, which is why this block comes first; any failure is printed
		// and ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {   
           try {
           	  getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
           	  requestWindowFeature(Window.FEATURE_NO_TITLE);
			  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) {
			e.printStackTrace();
		}
           
           
        } 
		setContentView(R.layout.win_weighting_baby);  
		// Start of the measurement for statistics. statisc reports whole seconds since this value,
		// and retries and first readings reset it.
		startTime = System.currentTimeMillis(); 
		app = AppUtil.getApp(this);
		judgeIsFirstWeight();
		jumpType = getIntent().getIntExtra("jumpType",0);
		// The Wi-Fi flow is chosen only when an S3Lite record exists and no other kind does. With
		// both kinds the Bluetooth flow starts and the switch button is offered.
		isHasS3Lite = OperationDB_Latin_record.isHasS3Lite(BabyWeightingActivity.this,3,app.getUser_id());
		isHasOther = OperationDB_Latin_record.isHasNotS3Lite(BabyWeightingActivity.this,3,app.getUser_id());
		if(isHasS3Lite&&!isHasOther){
			wifi_workflow = true;
		}
		// Static state can survive from an earlier instance, so it is cleared for every new
		// screen.
		hasLocalMatch = false;
		// Order matters. initData builds the Bluetooth objects and players, initViews finds the
		// views that initAnimation animates, and goWeight starts the animators that initAnimation
		// created.
		initData();  
		initController();
		initViews(); 
		initAnimation();
		goWeight(false);    
		ElneriaLog.i("weighlog", "onCreate--BabyWeighingActivity");
		// After bleTime (500 ms) the end animations and icons are prepared and measurement begins.
		// The Bluetooth flow starts a scan; the Wi-Fi flow sends message 4111 after a further 1500
		// ms.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				initWeightingEndAnimation();
				initIcon();
				if(!wifi_workflow){
					startScanOrConnect(app.getCurrentRole(), true);
				}else{
					delayedSaomiaoAnim();
				}
				BabyModel.playSound(getApplication(), 0);
			}
		}, bleTime);
		// Runs before the posted runnable, which executes on this looper only after onCreate
		// returns, so the sounds are initialised before playSound(…, 0) is called.
		BabyModel.initSound(getApplication());
	}

	/**
	 * 是否第一次称
	 */
	private void judgeIsFirstWeight(){
		// A reading is treated as the day's first when no body record exists for today or its
		// weight is zero or below; the result is stored on the application object.
		BodyIndexEntity weightIndex = app.getTodayBody();
		if(weightIndex == null || weightIndex.getWeight() <=0){			
			app.setFirstWeight(true);
		}else {
			app.setFirstWeight(false);
		}
	}


	/**
	 * With noAnim false the blue circle expansion and layout fade-in also run, which happens only
	 * on first entry. Resets pass true to restart just the bounce.
	 */
	public void goWeight(boolean noAnim) {
		if (!noAnim) {
			blueCycleAnimator.start();
			weightLayoutAnimator.start();
			mGoWeightAnimSet.start(); 
		} else {
			mGoWeightAnimSet.start();
		}
	}

	/**
	 * Also hides the flow-switch button because measuring has begun. Cancelling the running set
	 * fires onCancelListener, which builds and starts the scan animation.
	 */
	public void cancelGoWeightAnimSet() {
		ElneriaLog.e("bluetooth", "销毁请上秤动画...");
		useWifiWorkflowLayout.setVisibility(View.GONE);
		if (mGoWeightAnimSet != null) {
			mGoWeightAnimSet.cancel();
		}
	}
	 /**
	  * The second setText replaces the first: the broadcast-scanner case shows weight_connect and
	  * the profile case weight_success.
	  */
	 public void changeBleText(){
		((TextView)tv_lianjie).setText(getString(R.string.weight_success));
		((TextView)tv_lianjie).setText(getString(btBle != null ? R.string.weight_connect : R.string.weight_success));
	}

	/**
	 * Plays mPlayer unless the per-user "media_setting" preference is true, and shows the weight
	 * with ModUtils.setNumberSize (sizes 77 and 43). It starts the animators built by
	 * initWeightingEndAnimation, so it needs that method to have run. Clearing the close listener
	 * keeps a tap from finishing the screen mid-animation.
	 */
	private void compeleteWeight(float weight) {
		if(mPlayer != null){
			try {
				if(!(boolean) SharedPreferenceUtils.getValue(BabyWeightingActivity.this, "media_setting", app.getUser_id()+"" +
						"media_setting", Boolean.class)){
					mPlayer.start();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		weight_kg.setText(ModUtils.setNumberSize(app, Float.toString(weight),
				77, 43));
		weight_ring_inner_animator.start();
		weight_ring_animator.start();
		weight_kg_animator.start();
		rl_saomiao_animator.start();
		weight_saomiao_animator.start();

		if (tv_lianjie_anim != null && tv_lianjie_anim.isStarted()) {
			tv_lianjie_anim.end();
		}
		tv_lianjie_animator.start();
		weight_close.setOnClickListener(null);

		app.getMainRole().getRole_id();
		app.getCurrentRole().getRole_id();
		// A match is activated only for a device whose name is exactly "ELNERIA-S3", using its MAC
		// together with the current user and role.
		if (mDevice != null && TextUtils.equals("ELNERIA-S3", mDevice.getName())){
			 String mac = mDevice.getAddress();
			
				if (controller != null) {
					((WeightController) controller).activateMatch(app.getUser_id(),app.getRole_id(), mac);
				}
		}
		
		
	}
	
	/**
	 * Same match activation as compeleteWeight, without the sound and animations; it first ends
	 * the connection-text fade if that is running.
	 */
	private void compeleteWeightSecond(float weight){
		 if (tv_lianjie_anim != null && tv_lianjie_anim.isStarted()) {
				tv_lianjie_anim.end();
			}
		 if (mDevice != null && TextUtils.equals("ELNERIA-S3", mDevice.getName())){
			 String mac = mDevice.getAddress();
			
				if (controller != null) {
					((WeightController) controller).activateMatch(app.getUser_id(),app.getRole_id(), mac);
				}
		}
		
	}

	// 处理体重
	interface OnWeightingSuccessListener {
		public void onSuccess(BodyIndexEntity bodyIndexEntity);
	}

	// 断开链接
	private void showDisconnectLayout() {
		// Shows the retry/close panel and plays sound 3. It returns all animations to the prompt
		// state and counts the failure.
		weight_warn_layout.setVisibility(View.VISIBLE);
		BabyModel.playSound(getApplication(),3);
		resetSaomaoAnim();
		recordFail(fail_Show);
	}

	/**
	 * noOne is true when neither flow holds a first reading, so the codes separate failures before
	 * the first reading from failures between readings. Example: a retry while a Bluetooth first
	 * reading is stored records 250005.
	 */
	private void recordFail(int failtype){
		int type;
		boolean noOne = wifiBodyIndexEntity == null&&bleBodyIndexEntity == null;
		switch (failtype) {
		case fail_Show:
			type = noOne ? 250001 : 250004;
			break;
		case fail_close:
			type = noOne ? 250003 : 250006;
			break;
		case fail_try:
			type = noOne ? 250002 : 250005;
			break;
		default:
			type = 250001;
			break;
		}
		StatisticsManager.statistics(app, 250000, type, 1, "");
	}
	/**
	 * Counts a screen event under group 250000 with the given code.
	 */
	void recordOther(int type){
		StatisticsManager.statistics(app, 250000, type, 1, "");
	}
	/**
	 * The scan animators exist only after onCancelListener has run, and the rotation_anim null
	 * check stands for that. Ending mGoWeightAnimSet instead of cancelling it matters: end fires
	 * only onAnimationEnd, so the scan animation is not rebuilt. Every moved view is then put back
	 * to its layout values, and goWeight(true) restarts only the bounce, leaving the blue circle
	 * hidden.
	 */
	private void resetSaomaoAnim() {
		if (rotation_anim != null) {
			rotation_anim.end();
			weight_ring_alpha.end();
			weight_saomiao_alpha.end();
			tv_lianjie_anim.end();
			tv_go_weight_endSet.end();
			tv_dian_endSet.end();
			iv_cheng_Holder.end();
			tv_goodmorning_ofalpha.end();
			rotation_anim.removeAllListeners(); 
			rotation_anim.removeAllUpdateListeners();
		}
		if(mGoWeightAnimSet.isStarted()){
			mGoWeightAnimSet.end();
		}
		weight_ring_rl.setAlpha(0f);
		weight_saomiao.setAlpha(0f);
		tv_lianjie.setAlpha(0f);
		tv_go_weight.setAlpha(1f);
		tv_go_weight.setTranslationY(0f);
		tv_dian.setAlpha(1f);
		tv_dian.setTranslationY(0f);
		iv_cheng.setScaleX(1f);
		iv_cheng.setScaleY(1f);
		iv_cheng.setAlpha(1f);
		iv_cheng.setTranslationY(0f);
		tv_goodmorning.setAlpha(1f);
		goWeight(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the add-weight dialog only when RequestEntity.appver equals "100". The dialog
		// receives bluetoothHandler, so whatever it sends arrives through that handler.
		case R.id.headimg:
			if(RequestEntity.appver.equals("100"))
			new DialogFactory(this).createAddWeightDialog(bluetoothHandler);
			break;
		case R.id.weight_close:
			onBackPressed();
			break;
		case R.id.weight_close_ex:
			recordFail(fail_close);
			onBackPressed();
			break;
		// A retry restarts the statistics clock and the animations, then restarts the current
		// flow: a delayed Wi-Fi mark, or a Bluetooth reconnect when the adapter is on. With the
		// adapter off, the system enable dialog is shown under request code 3 instead. The retry
		// is counted in every case.
		case R.id.weight_try:
			isReTry=true;
			startTime =  System.currentTimeMillis();
			resetSaomaoAnim(); 
			if(wifi_workflow){
				tv_go_weight.setText(getString(R.string.weight_goweight));
				if (isHasOther&&isHasS3Lite) {
					useWifiWorkflowLayout.setVisibility(View.VISIBLE);
				}else {
					useWifiWorkflowLayout.setVisibility(View.GONE);
				}
				weight_warn_layout.setVisibility(View.GONE);
				delayedSaomiaoAnim();
			}else{
				if(mBtAdapter != null && mBtAdapter.isEnabled()) {
					tv_go_weight.setText(getString(R.string.weight_goweight));
					if (isHasOther&&isHasS3Lite) {
						useWifiWorkflowLayout.setVisibility(View.VISIBLE);
					}else {
						useWifiWorkflowLayout.setVisibility(View.GONE);
					}
					weight_warn_layout.setVisibility(View.GONE);
					resetConnect();
				}else {
					Intent intent1 = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(intent1, 3);
				} 
			}
			recordFail(fail_try);
			
			break;
		// The same button switches flows in both directions; isReTry is cleared first and the
		// current flag decides the direction.
		case R.id.use_wifi_device_workflow:
			isReTry = false;
			if (wifi_workflow) {
				handleClickUseBleflow();
				return;
			}
			handleClickUseWififLow();
			break;
		default:
			break;
		}
	
	}

	/**
	 * Clears both stored readings so the next one counts as a first reading. It stops Bluetooth
	 * scanning and disconnects, then starts the Wi-Fi mark after 2000 ms; the button now offers
	 * Bluetooth.
	 */
	private void handleClickUseWififLow() {
		wifiBodyIndexEntity=null;
		bleBodyIndexEntity=null;
		wifi_workflow = true;
		handler.removeCallbacks(bleflowRunnable);
		stopScan();
		handler.postDelayed(wififlowRunnable, changeWorkFlowTime);
		useWifiWorkflowText.setText(getString(R.string.weigh_use_ble_workflow));
		useWifiWorkflowText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_blue_ble, 0, 0, 0);
		
		
	}
	
	/**
	 * Tears down every part of Wi-Fi polling before the Bluetooth scan is posted. This covers the
	 * pending 4111, the timeout, the queued request and queued replies, and isMark, so replies
	 * already in flight are dropped.
	 */
	private void handleClickUseBleflow() {
		wifiBodyIndexEntity=null;
		bleBodyIndexEntity=null;
		wifi_workflow = false;
		handler.removeMessages(4111);
		handler.removeMessages(WeightController.TIME_OUT);
		handler.removeCallbacks(runnable);
		handler.removeMessages(9);
		handler.removeMessages(10);
		isMark = false;
		handler.removeCallbacks(wififlowRunnable);
		handler.postDelayed(bleflowRunnable, bleTime);
		useWifiWorkflowText.setText(getString(R.string.weigh_use_wifi_workflow));
		useWifiWorkflowText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_blue_wifi, 0, 0, 0);
		
		
	}

	/**
	 * Posts message 4111 after 1500 ms instead of marking at once, so the prompt stays on screen
	 * for that time.
	 */
	private void delayedSaomiaoAnim() {
			handler.sendEmptyMessageDelayed(4111, onlyS3LiteTime);
	}
	/**
	 * Checks wifi_workflow again when it runs, so it does nothing if the flow is Bluetooth by
	 * then.
	 */
	private class WifiFlowRunnable implements Runnable{

		@Override
		public void run() {
			if(wifi_workflow) {
				useWifiWorkflowLayout.setVisibility(View.GONE);
				((TextView) tv_lianjie).setText(getString(R.string.wifi_flow_failed_remind_4));
				cancelGoWeightAnimSet();
				activeMark();	
			}
		}
		
	}
	/**
	 * Likewise scans only if the flow is still Bluetooth when it runs.
	 */
	private class BleFlowRunnable implements Runnable{
		
		@Override
		public void run() {
			if (!wifi_workflow) {
				startScanOrConnect(app.getCurrentRole(), true);
			}
		}
		
	}
	/**
	 * Mark type is 2 when a Wi-Fi first reading is held, else 1. requestWeightData builds its flag
	 * from the same condition, so a mark and the polls after it agree.
	 */
	private void activeMark() {
		if (controller != null) {
			int type = wifiBodyIndexEntity != null ? 2 : 1;
			((WeightController) controller).activeMark(app.getUser_id(),app.getRole_id(),type);
		}
		
	}

	// 无网络时超时时间较短
	private long changeTimeout() {
		// Returns 15000 ms when the device reports no network connection and 60000 ms otherwise.
		return !NetWorkUtils.isNetworkConnected(getApplication()) ? 15000 : 60000;
	}

	/**
	 * Listener on mGoWeightAnimSet. onAnimationEnd also runs after a cancel, so the blue circle is
	 * hidden in both cases.
	 */
	Animator.AnimatorListener onCancelListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			blueCycle.setVisibility(View.GONE);
		}

		// Runs when the prompt is cancelled to start measuring. It reports the start with
		// mApp.clickFragment + 1, then builds a fresh set of scan animators each time, replacing
		// the fields that resetSaomaoAnim and releaseVariable use.
		@Override
		public void onAnimationCancel(Animator animation) {
			// 打点 第一个流程 用户打开该页面、
			SuperPropertiesUtils
					.staticsStartWeighting(mApp.clickFragment + 1);
			// One holder drives both tv_go_weight and tv_dian, and its start value is
			// tv_go_weight's current offset. Both texts therefore slide to 100 from wherever the
			// bounce left tv_go_weight, fading out as they go.
			PropertyValuesHolder pvh_translationY = PropertyValuesHolder
					.ofFloat("translationY", tv_go_weight.getTranslationY(),
							100);
			PropertyValuesHolder pvh_alpha = PropertyValuesHolder.ofFloat(
					"alpha", 1f, 0f);
			tv_go_weight_endSet = ObjectAnimator.ofPropertyValuesHolder(
					tv_go_weight, pvh_translationY, pvh_alpha);
			tv_dian_endSet = ObjectAnimator.ofPropertyValuesHolder(tv_dian,
					pvh_translationY, pvh_alpha);

			PropertyValuesHolder pvScaleX = PropertyValuesHolder.ofFloat(
					"scaleX", 1f, 0);
			PropertyValuesHolder pvScaleY = PropertyValuesHolder.ofFloat(
					"scaleY", 1f, 0);
			// The scale icon shrinks to zero, rises 60 dp and fades, starting 500 ms in;
			// tv_goodmorning reuses the same fade holder from 600 ms.
			PropertyValuesHolder pvtranslationY = PropertyValuesHolder.ofFloat(
					"translationY", 0,
					-ModUtils.dip2px(BabyWeightingActivity.this, 60));
			PropertyValuesHolder pvalpha = PropertyValuesHolder.ofFloat(
					"alpha", 1f, 0f);
			iv_cheng_Holder = ObjectAnimator.ofPropertyValuesHolder(iv_cheng,
					pvScaleX, pvScaleY, pvtranslationY, pvalpha);
			iv_cheng_Holder.setStartDelay(500);

			tv_goodmorning_ofalpha = ObjectAnimator.ofPropertyValuesHolder(
					tv_goodmorning, pvalpha);
			tv_goodmorning_ofalpha.setStartDelay(600);

			// The ring fades in over 200 ms after 400 ms, and the sweep over 1000 ms after 700 ms,
			// before the rotation starts at 1000 ms.
			PropertyValuesHolder pvalpha_saomiao_ring = PropertyValuesHolder
					.ofFloat("alpha", 0f, 1f);
			weight_ring_alpha = ObjectAnimator.ofPropertyValuesHolder(
					weight_ring_rl, pvalpha_saomiao_ring);
			weight_ring_alpha.setDuration(200);
			weight_ring_alpha.setStartDelay(400);

			PropertyValuesHolder pvalpha_saomiao_saomiao = PropertyValuesHolder
					.ofFloat("alpha", 0f, 1f);
			weight_saomiao_alpha = ObjectAnimator.ofPropertyValuesHolder(
					weight_saomiao, pvalpha_saomiao_saomiao);
			weight_saomiao_alpha.setDuration(1000);
			weight_saomiao_alpha.setStartDelay(700);

			// One turn takes 2400 ms at constant speed and repeats until ended; each repeat picks
			// new icons.
			PropertyValuesHolder pvrotation = PropertyValuesHolder.ofFloat(
					"rotation", 0f, 360f);// 2.4秒一圈
			rotation_anim = ObjectAnimator.ofPropertyValuesHolder(
					weight_saomiao, pvrotation);
			rotation_anim.setRepeatMode(ValueAnimator.RESTART);

			rotation_anim.setRepeatCount(ValueAnimator.INFINITE);
			rotation_anim.setInterpolator(new LinearInterpolator());
			rotation_anim.setStartDelay(1000);
			rotation_anim.setDuration(2400);

			PropertyValuesHolder pvalpha_tv_lianjie = PropertyValuesHolder
					.ofFloat("alpha", 0f, 1f);
			tv_lianjie_anim = ObjectAnimator.ofPropertyValuesHolder(
					tv_lianjie, pvalpha_tv_lianjie);
			// Inside colorSet below, this 300 ms is replaced by the set's 1000 ms, but the 1200 ms
			// delay is kept.
			tv_lianjie_anim.setStartDelay(1200);
			tv_lianjie_anim.setDuration(300);

			int count = 5;
			int[] time = new int[count];
			time[0] = 510;
			for (int i = 1; i < count; i++) {
				time[i] = time[0] + i * 680;
			}
			ElneriaLog.i("test", time[0] + ":" + time[1] + ":" + time[2] + ":"
					+ time[3] + ":" + time[4]);
			PropertyValuesHolder alpha_show = PropertyValuesHolder.ofFloat(
					"alpha", 0f, 1f);
			PropertyValuesHolder alpha_hide = PropertyValuesHolder.ofFloat(
					"alpha", 1f, 0f);
			weight_3_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_3,
					alpha_show);
			weight_3_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_3,
					alpha_hide);
			weight_4_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_4,
					alpha_show);
			weight_4_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_4,
					alpha_hide);
			weight_5_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_5,
					alpha_show);
			weight_5_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_5,
					alpha_hide);
			weight_1_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_1,
					alpha_show);
			weight_1_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_1,
					alpha_hide);
			weight_2_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_2,
					alpha_show);
			weight_2_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_2,
					alpha_hide);
			// Degrees the sweep covers in 150 ms: 360 / 2400 × 150 = 22.5. Each icon's window
			// begins 22.5 + 3 = 25.5 degrees before its angle, and 150 ms is also each icon's
			// fade-in time.
			final float angleOffset = 360f / rotation_anim.getDuration() * 150;
			// Each icon fades in over 150 ms, while its fade-out waits 150 ms and then runs 1360
			// ms. One flash lasts 1510 ms, shorter than a 2400 ms turn.
			weight_3_alpha.setDuration(150);
			weight_3_noalpha.setStartDelay(150);
			weight_3_noalpha.setDuration(1360);
			weight_4_alpha.setDuration(150);
			weight_4_noalpha.setStartDelay(150);
			weight_4_noalpha.setDuration(1360);
			weight_5_alpha.setDuration(150);
			weight_5_noalpha.setStartDelay(150);
			weight_5_noalpha.setDuration(1360);
			weight_1_alpha.setDuration(150);
			weight_1_noalpha.setStartDelay(150);
			weight_1_noalpha.setDuration(1360);
			weight_2_alpha.setDuration(150);
			weight_2_noalpha.setStartDelay(150);
			weight_2_noalpha.setDuration(1360);

			rotation_anim
					.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {

							float rotation = (float) animation.getAnimatedValue();
							// Icons sit 72 degrees apart at 54, 126, 198, 270 and 342. Example: at
							// 330 degrees the weight_2 window [316.5, 342] matches, so weight_2
							// shows imgs[random.get(4)]. The isStarted check on the fade-out
							// blocks a restart while the same flash is running, so each icon
							// flashes once per turn. Branch order maps weight_3 to index 0 through
							// weight_2 to index 4.
							if (rotation >= 342 - angleOffset - 3
									&& rotation <= 342
									&& !weight_2_noalpha.isStarted()) {
								weight_2.setImageResource(imgs[random.get(4)]);
								weight_2_alpha.start();
								weight_2_noalpha.start();
							} else if (rotation >= 270 - angleOffset - 3
									&& rotation <= 270
									&& !weight_1_noalpha.isStarted()) {
								weight_1.setImageResource(imgs[random.get(3)]);
								weight_1_alpha.start();
								weight_1_noalpha.start();
							} else if (rotation >= 198 - angleOffset - 3
									&& rotation <= 198
									&& !weight_5_noalpha.isStarted()) {
								weight_5.setImageResource(imgs[random.get(2)]);
								weight_5_alpha.start();
								weight_5_noalpha.start();
							} else if (rotation >= 126 - angleOffset - 3
									&& rotation <= 126
									&& !weight_4_noalpha.isStarted()) {
								weight_4.setImageResource(imgs[random.get(1)]);
								weight_4_alpha.start();
								weight_4_noalpha.start();
							} else if (rotation >= 54 - angleOffset - 3
									&& rotation <= 54
									&& !weight_3_noalpha.isStarted()) {
								weight_3.setImageResource(imgs[random.get(0)]);
								weight_3_alpha.start();
								weight_3_noalpha.start();
							}
						}
					});

			rotation_anim.addListener(new Animator.AnimatorListener() {
				int start_time;
				int end_time;

				@Override
				public void onAnimationStart(Animator animation) {
					start_time = (int) System.currentTimeMillis();

				}

				// Each full turn draws a new set of five icons.
				@Override
				public void onAnimationRepeat(Animator animation) {
					getRandomImg();
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					end_time = (int) System.currentTimeMillis();
					ElneriaLog.i("test", "动画使用时间"
							+ (float) (end_time - start_time) / 1000);

				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});

			// AnimatorSet.setDuration applies 1000 ms to every child, so the text, icon and
			// connection-text animations all run for 1000 ms after their own start delays. The
			// ring, sweep and rotation are started separately and keep their own durations.
			AnimatorSet colorSet = new AnimatorSet();
			colorSet.playTogether(tv_go_weight_endSet, tv_dian_endSet,
					iv_cheng_Holder, tv_goodmorning_ofalpha, tv_lianjie_anim);
			colorSet.setDuration(1000);
			colorSet.start();
			weight_ring_alpha.start();
			weight_saomiao_alpha.start();
			rotation_anim.start();
		}
	};

	/**
	 * The Bluetooth objects are stopped and released first. removeCallbacksAndMessages(null) then
	 * clears everything left on handler, including poll replies and the pending second-reading
	 * timer, so none reaches the finished screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (rotation_anim != null && rotation_anim.isRunning()) {
			rotation_anim.end();
		}
		if (btBle != null) {
			btBle.stop();
		}
		if (blueToothProfile != null) {
			stopScan();
			blueToothProfile.destory();
			blueToothProfile = null;
		}
		if(model != null )
			model.removeHandler();
		((WeightController)controller).clearMessage();
		controller = null;
		handler.removeCallbacks(runnable);
		handler.removeCallbacks(wififlowRunnable);
		handler.removeCallbacks(bleflowRunnable);
		handler.removeMessages(9);
		handler.removeMessages(10);
		handler.removeCallbacksAndMessages(null);
		dynamicFragmentDownLoadDataClaim = null;
		handler.removeMessages(DELAY_SECOND_WEIGHTING);
	}

	/**
	 * Listeners are removed from mGoWeightAnimSet before it is cancelled, so this cancel does not
	 * fire onCancelListener and start a scan animation.
	 */
	@Override
	protected void releaseVariable() {
		 try {
			 if (mGoWeightAnimSet != null)
				 mGoWeightAnimSet.removeAllListeners();
			 cancelGoWeightAnimSet();
			 // weightLayout_animator stands for the end animations built 500 ms after onCreate.
			 // Any exception while cancelling is caught, so the media players below are still
			 // released.
			 if(weightLayout_animator != null) {
			 weight_ring_inner_animator.cancel();
			 weight_ring_animator.cancel();
			 rl_saomiao_animator.cancel();
			 weight_saomiao_animator.cancel();
			 tv_lianjie_animator.cancel();
			 weight_kg_translationYanimator.cancel();
			 weightLayout_animator.cancel();
			 iv_cheng_Holder.cancel();
			 tv_goodmorning_ofalpha.cancel();
			 weight_ring_alpha.cancel();
			 weight_saomiao_alpha.cancel();
			 rotation_anim.cancel();
			 tv_lianjie_anim.cancel();
			 weight_3_noalpha.cancel();
			 weight_5_noalpha.cancel();
			 weight_4_noalpha.cancel();
			 weight_1_noalpha.cancel();
			 weight_2_noalpha.cancel();
			 rotation_anim.removeAllListeners();
			 rl_saomiao_animator.removeAllListeners();
			 weight_kg_translationYanimator.removeAllListeners();
			 mGoWeightAnimSet.removeAllListeners();
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(mPlayer != null)
			mPlayer.release();
		if(mFailPlayer != null)
			mFailPlayer.release();
	}

	@Override
	protected void releaseImg() {
		super.releaseImg();
		
	}
	/**
	 * Also wires the sound checkbox, whose state is stored through BabyModel.putSoundStatus.
	 */
	@Override
	protected void initViews() {

		blueCycle = findViewById(R.id.blue_cycle);
		weightLayout = (RelativeLayout) findViewById(R.id.weight_layout);
		tv_go_weight = (TextView) findViewById(R.id.tv_go_weight);
		tv_dian = findViewById(R.id.tv_dian);
		iv_cheng = findViewById(R.id.iv_cheng);
		tv_goodmorning = (TextView) findViewById(R.id.tv_goodmorning);
		ModUtils.setTypeface(BabyWeightingActivity.this, tv_goodmorning,
				"medium.otf");
		weight_ring = findViewById(R.id.weight_ring);
		weight_ring_inner = findViewById(R.id.weight_ring_inner);
		weight_saomiao = findViewById(R.id.weight_saomiao);
		weight_1 = (ImageView) findViewById(R.id.weight_1);
		weight_2 = (ImageView) findViewById(R.id.weight_2);
		weight_3 = (ImageView) findViewById(R.id.weight_3);
		weight_4 = (ImageView) findViewById(R.id.weight_4);
		weight_5 = (ImageView) findViewById(R.id.weight_5);
		tv_lianjie = findViewById(R.id.tv_lianjie);
		rl_saomiao = findViewById(R.id.rl_saomiao);
		weight_ring_rl = findViewById(R.id.weight_ring_rl);
		mInterpolator = new AccelerateDecelerateInterpolator();

		weight_kg = (TextView) findViewById(R.id.weight_kg);
		weight_warn_layout = findViewById(R.id.weight_warn_layout);
		weight_try = (TextView) findViewById(R.id.weight_try);
		weight_close = (ImageView) findViewById(R.id.weight_close);
		weight_close.setOnClickListener(this);
		weight_close_ex = (ImageView) findViewById(R.id.weight_close_ex);
		weight_close_ex.setOnClickListener(this);
		ModUtils.setTypeface(this, weight_kg, "medium.otf");
		weight_try.setOnClickListener(this);
		useWifiWorkflowLayout = (RelativeLayout) findViewById(R.id.use_wifi_device_workflow);
		useWifiWorkflowText = (TextView) findViewById(R.id.use_wifi_workflow_text);
		useWifiWorkflowLayout.setOnClickListener(this);
		ModUtils.setTypeface(getApplication(), useWifiWorkflowText, "regular.otf");
		setBabyUptext();
		CheckBox mCheckBox = (CheckBox) findViewById(R.id.cb_sound);
		mCheckBox.setChecked(BabyModel.getSoundStatus(this));
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				BabyModel.putSoundStatus(BabyWeightingActivity.this,isChecked);
			}
		});
		
		
	}
	private void setBabyUptext(){
		AbsoluteSizeSpan sizeSpan_one = new AbsoluteSizeSpan(18, true);  
		AbsoluteSizeSpan sizeSpan_two = new AbsoluteSizeSpan(15, true);  
		String text = "请抱起宝宝称重"+"\n"+"\n"+"请站稳抱好宝宝，避免摔伤宝宝。"; 
		SpannableString spannableString  = new SpannableString(text); 
		// The first 7 characters, which form the first line of the text, get 18 dp and the rest 15
		// dp. The flag value 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE.
		spannableString.setSpan(sizeSpan_one, 0, 7, 18);
		spannableString.setSpan(sizeSpan_two, 7, text.length(), 18);
		tv_goodmorning.setText(spannableString);
	}
	/**
	 * Runs when the blue circle has expanded. The Wi-Fi flow starts only when isHasOther is false,
	 * so the button appears only when the screen starts in the Bluetooth flow, and its text then
	 * offers Wi-Fi.
	 */
	private void handlerChangeFlowShow() {
		if (isHasS3Lite && isHasOther) {
			useWifiWorkflowText.setText(getString(R.string.weigh_use_wifi_workflow));
			useWifiWorkflowLayout.setVisibility(View.VISIBLE);
		}else {
			useWifiWorkflowLayout.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Draws five distinct indexes into the nine-entry imgs array. It also excludes the values just
	 * held at the last two positions, which weight_1 and weight_2 drew. At most six values are
	 * excluded, so three candidates always remain and the retry loop ends. It requires at least
	 * two entries in random, which initIcon provides.
	 */
	public void getRandomImg() {
		if (random == null)
			return;
		Random ran = new Random();
		ArrayList<Integer> copyRandom = new ArrayList<Integer>(ICONCOUNT);
		int size = random.size();
		for (int i = 0; i < ICONCOUNT; i++) {
			int m = ran.nextInt(imgs.length);
			while (copyRandom.contains(m) || random.get(size - 1) == m
					|| random.get(size - 2) == m) {
				m = ran.nextInt(imgs.length);
			}
			copyRandom.add(m);
		}
		// The results are copied back into the same list object that the rotation listener reads.
		random.clear();
		random.addAll(copyRandom);
	}
	@Override
	protected void initData() {
		// initBle inside branches on jumpType, which onCreate has already read from the intent.
		model = new WeightMeasurementModel(this);
		mResultData = new Intent();
		initBle();
		try {
			// createMediaPlayer returns null only when the raw resource descriptor is null; other
			// failures here are printed.
			mPlayer = createMediaPlayer(R.raw.calendar);
			mFailPlayer = createMediaPlayer(R.raw.scalefail);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Also called by resetConnect, so each reconnect gets a new BluetoothHandler and a new scanner
	 * or profile. BluetoothManager is used from API 18, and the default adapter before that.
	 */
	void initBle(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// 初始化蓝牙对象
			final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			mBtAdapter = bluetoothManager.getAdapter();
		} else {
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		// Handler for bluetooth
		bluetoothHandler = new BluetoothHandler(this);
		if (jumpType == 1) {
			btBle = new BTBleForBroadcasDevice(this, bluetoothHandler, mBtAdapter);
		}else{
			blueToothProfile = new ElneriaBlueToothProfile(this,
					bluetoothHandler, mBtAdapter);
		}
	}

    /**
     * Loads a raw resource into a player on the ring stream, not looping, and prepares it
     * synchronously. The descriptor is closed once the data source has been set.
     */
    private MediaPlayer createMediaPlayer(int resid) {
        MediaPlayer mp = null;
        try {
            mp = new MediaPlayer();
            AssetFileDescriptor afd = getResources().openRawResourceFd(resid);
            if (afd == null) return null;
            mp.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            afd.close();
            mp.setAudioStreamType(AudioManager.STREAM_RING);
            mp.setLooping(false);
            mp.prepare();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return mp;
    }


	/**
	 * Filling five zeros first gives getRandomImg the two trailing entries it compares against.
	 * The initial images then follow list order, weight_1 to weight_5.
	 */
	private void initIcon() {
		random = new ArrayList<Integer>(ICONCOUNT);
		int size = random.size();
		for (int i = 0; i < ICONCOUNT; i++) {
			random.add(0);
		}
		getRandomImg();
		weight_1.setImageResource(imgs[random.get(0)]);
		weight_2.setImageResource(imgs[random.get(1)]);
		weight_3.setImageResource(imgs[random.get(2)]);
		weight_4.setImageResource(imgs[random.get(3)]);
		weight_5.setImageResource(imgs[random.get(4)]);
	}
	
	@Override
	protected void initController() {
		 controller = new WeightController(BabyWeightingActivity.this,handler);

			
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void setTitle() {

	}

	private DynamicFragmentDownLoadDataClaim dynamicFragmentDownLoadDataClaim;
	
	/**
	 * Static and holding the activity weakly, so queued Bluetooth messages do not keep a finished
	 * screen in memory; messages are handled only while the reference is set. Codes 511 and 512
	 * carry a reading, while 7, 6, 8, 9, 406, 13 and 11 end in the failure panel.
	 */
	static class BluetoothHandler extends Handler {
		WeakReference<BabyWeightingActivity> mHandlerActivityRef;

		public BluetoothHandler(BabyWeightingActivity activity) {
			mHandlerActivityRef = new WeakReference<BabyWeightingActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ElneriaLog.e("bluetooth", "在WeightingActivity中接收到handler了，what = " + msg.what+ "   "+mHandlerActivityRef.get());
			if (mHandlerActivityRef != null && mHandlerActivityRef.get() != null) {
				switch (msg.what) {
				case 511: // WEIGHTING_SUCCESS
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler WEIGHTING_SUCCESS 测量成功\r\n");
					// A success code without an entity is treated as a lost connection: code 7
					// follows in 3000 ms and scanning stops.
					if (msg != null && msg.obj != null) {
						com.elneria.model.dynamic.BodyIndexEntity entity = (com.elneria.model.dynamic.BodyIndexEntity) msg.obj;
						mHandlerActivityRef.get().handleBleFlowWeightSuccess(entity);
						
					} else {
						sendEmptyMessageDelayed(7, 3000);
						if(mHandlerActivityRef.get().blueToothProfile != null )
						mHandlerActivityRef.get().stopScanOrConnect();
					}
					break;
				case 512: // WEIGHTING_SUCCESS_NEW
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler WEIGHTING_SUCCESS_NEW 测量成功\r\n");
					if (msg != null && msg.obj != null) {
						com.elneria.model.dynamic.BodyIndexEntity entity = (com.elneria.model.dynamic.BodyIndexEntity) msg.obj;
						mHandlerActivityRef.get().handleBleFlowWeightSuccess(entity);
						
					} else {
						ElneriaLog.i("ble","connectionLost666666666");
						sendEmptyMessageDelayed(7, 3000);
						mHandlerActivityRef.get().stopScanOrConnect();
					}
					break;
				case 7: // MESSAGE_CONNECT_LOST
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler MESSAGE_CONNECT_LOST 意外断开\r\n");
					// Code 401 only logs, so here it serves as a trace of the reset.
					sendEmptyMessageDelayed(401,
							1000);
					mHandlerActivityRef.get().statisc(false,402,"蓝牙断开",mDevice != null ? mDevice.getAddress() : "","蓝牙称重");
					mHandlerActivityRef.get().showDisconnectLayout();
					break;
				case 6: // MESSAGE_CONNECT_FAILD
					mHandlerActivityRef.get().showDisconnectLayout();
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler MESSAGE_CONNECT_FAILD 连接失败，根本就没有连接上\r\n");
					ElneriaLog.e("bletrace", "恢复摇一摇 MESSAGE_CONNECT_FAILD");
					mHandlerActivityRef.get().statisc(false,406,"连接失败",mDevice != null ? mDevice.getAddress() : "","蓝牙称重");
					break;
				case 405: // BLUETOOTH_CONNECT_SUCCESS
					if(msg != null){
						// Keeps the connected device for statistics and match activation, then
						// cancels the prompt so the scan animation starts.
						mDevice = (BluetoothDevice) msg.obj;
					}
					mHandlerActivityRef.get().changeBleText();
					mHandlerActivityRef.get().cancelGoWeightAnimSet();
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler BLUETOOTH_CONNECT_SUCCESS 连接成功\r\n");
					break;
				case 401: // BLUETOOTH_RESET
					ElneriaLog.e("bletrace", "恢复摇一摇 BLUETOOTH_RESET");
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler 恢复摇一摇 BLUETOOTH_RESET\r\n");
					break;
				case 403: // BLUETOOTH_CONNECTINT
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler BLUETOOTH_CONNECTINT 正在连接\r\n");
					break;
				case 9: // MESSAGE_NOTSUPPORT_BLE
					mHandlerActivityRef.get().statisc(false,403,"设备不支持",mDevice != null ? mDevice.getAddress() : "","蓝牙称重");
					mHandlerActivityRef.get().showDisconnectLayout();
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler MESSAGE_NOTSUPPORT_BLE 不支持蓝牙功能\r\n");
					sendEmptyMessageDelayed(401, 1000);
					ElneriaToast.showToast(mHandlerActivityRef.get(), mHandlerActivityRef.get().getString(R.string.notice16));
					break;
				case 8: // MESSAGE_BLUETOOTH_ERROR
					mHandlerActivityRef.get().statisc(false,407,"蓝牙错误",mDevice != null ? mDevice.getAddress() : "","蓝牙称重");
					mHandlerActivityRef.get().showDisconnectLayout();
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler MESSAGE_BLUETOOTH_ERROR 蓝牙错误 关闭蓝牙 延迟两秒重连\r\n");
					// Turns the adapter off and back on 2000 ms later through a main-looper
					// handler that re-checks the activity. A lost connection is reported after
					// 3000 ms.
					mHandlerActivityRef.get().mBtAdapter.disable();
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							if (mHandlerActivityRef.get() != null) {
								if (mHandlerActivityRef.get().mBtAdapter != null)
									mHandlerActivityRef.get().mBtAdapter.enable();
							}
						}
					}, 2000);
					sendEmptyMessageDelayed(7, 3000);
					mHandlerActivityRef.get().stopScanOrConnect();
					break;
				case 406: // BLUETOOTH_CONNECT_TIMEOUT
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler BLUETOOTH_CONNECT_TIMEOUT 蓝牙连接超时\r\n");
					ElneriaLog.e("bletrace", "恢复摇一摇 BLUETOOTH_CONNECT_TIMEOUT");
					mHandlerActivityRef.get().showDisconnectLayout();
					// The statistic is sent only when a device was recorded, because it needs the
					// device's MAC.
					if (mDevice != null) {
						mHandlerActivityRef.get().statisc(false,405,"扫描超时",mDevice.getAddress(),"蓝牙称重");
						ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler 扫描超时 没有连接上\r\n");
					}
					break;
				case 12: // 广播秤 BLUETOOTH_DEVICE_FOUND
					if (msg != null && msg != null) {
						// Same handling as 405, for the broadcast scanner, with the device taken
						// from the scanned wrapper.
						mDevice = ((ScannedDeviceForBroadcastDevice)msg.obj).getDevice();
					}
					mHandlerActivityRef.get().changeBleText();
					mHandlerActivityRef.get().cancelGoWeightAnimSet();
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler BLUETOOTH_DEVICE_FOUND 广播秤蓝牙连接成功\r\n");
					break;
				case 13: // 广播秤 BLUETOOTH_CONNECT_TIMEOUT
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler BLUETOOTH_CONNECT_TIMEOUT 广播秤蓝牙连接超时\r\n");
					mHandlerActivityRef.get().showDisconnectLayout();
					break;
				// A role change ends the connection the same way as a lost one: code 401 after
				// 1000 ms, statistic 402 and the failure panel.
				case 11: // CHANGE_ROLE_TO_STOP_CONNECT
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler CHANGE_ROLE_TO_STOP_CONNECT 连接断开\r\n");
					sendEmptyMessageDelayed(401, 1000);
					mHandlerActivityRef.get().statisc(false,402,"蓝牙断开",mDevice != null ? mDevice.getAddress() : "","蓝牙称重");
					mHandlerActivityRef.get().showDisconnectLayout();
					break;
				}
			}
		}
	}
	
	private long startTime;
	/**
	 * Posted 4000 ms after a fast poll reply to send the next request.
	 */
	private class RequestRunnable implements Runnable{

		@Override
		public void run() {
			requestWeightData();
		}
	}
	private void requestWeightData() {
		// Flag 2 once a Wi-Fi first reading is held, else 1, the same rule activeMark uses.
		int wFlag = wifiBodyIndexEntity != null ? 2 :1;
		BabyModel.getBabyWeight(getApplication(),handler,wFlag);
	}

	/**
	 * First reading of the Wi-Fi flow; null means the next accepted record starts a new pair.
	 */
	private BodyIndexEntity wifiBodyIndexEntity;
	// 测量成功
	private void handleWifiFlowWeightSucceed(BodyIndexEntity entity,BabyModel.BabyWeightEntity babyWeightEntity) {
		statisc(true, 0, "", entity.getElneria_mac(),"打点称重");
		// Removing TIME_OUT keeps the 10 s wait before the second reading from being reported as a
		// timeout.
		handler.removeMessages(WeightController.TIME_OUT);
		// A record counts as a first reading when none is held or the reply's getTimes() is 1;
		// otherwise it is paired with the held one. Polling does not resume here; the second
		// reading starts from DELAY_SECOND_WEIGHTING.
		if (wifiBodyIndexEntity==null||babyWeightEntity.getTimes() == 1) {
			wifiBodyIndexEntity = entity;
			startTime = System.currentTimeMillis();
			showFirstWeightSuccess(wifiBodyIndexEntity);
		}else{
			weightSuccessSecond(wifiBodyIndexEntity,entity);		
		}
	}
	
	/**蓝牙流程称重数据**/
	private void handleBleFlowWeightSuccess(com.elneria.model.dynamic.BodyIndexEntity entity) {
		ElneriaLog.i("weighlog", "称重成功："+"="+entity.getWeight());
		// Needs mDevice, set by code 405 or 12, because its address goes into the statistics.
		statisc(true, 0, "", mDevice.getAddress(),"蓝牙称重");
		// Same pairing as the Wi-Fi flow, without the times check.
		if (bleBodyIndexEntity == null) {
			bleBodyIndexEntity = entity;
			startTime = System.currentTimeMillis();
			showFirstWeightSuccess(bleBodyIndexEntity);
		}else {
			weightSuccessSecond(bleBodyIndexEntity,entity);	
		}
		
	}
	private void statisc(boolean state,int failCode,String failMsg,String mac,String pos){
		long roleId = mApp.getUserId_2();
		long user_id = mApp.getRoleId();
		
		// Whole seconds by integer division; for example, 12800 ms gives 12.
		long takeTime = (System.currentTimeMillis() - startTime)/1000;
		
		// The scale record for this MAC supplies the attend-mode name and the model; without a
		// record both stay empty.
		Latin_mac_record_entity mEntity = OperationDB_Latin_record.selectLatin_mac_recordByMac(getApplicationContext(), roleId, mac);
		String mode = "";
		String attendmode = "";
		if (mEntity != null) {
			attendmode= SuperPropertiesUtils.getDeviceTypeName(mEntity.getAttendMode());
			mode = String.valueOf(mEntity.getLatin_model());
		}
		SuperPropertiesUtils.staticsWeighting(state,failCode, failMsg, mac, 
				NumUtils.getWeightUnit(getApplicationContext(), roleId, user_id), pos,attendmode, mode, takeTime);
	}
	
	/**
	 * First reading of the Bluetooth flow, cleared by resets and flow switches.
	 */
	private BodyIndexEntity bleBodyIndexEntity;

	/**上传第二次称重数据**/
	private void weightSuccessSecond(com.elneria.model.dynamic.BodyIndexEntity firstWeight,com.elneria.model.dynamic.BodyIndexEntity SecondWeight){
		// The difference of the two readings, rounded to one decimal, becomes the baby's weight in
		// a clone of the second reading.
		float diff = NumUtils.round(Math.abs(firstWeight.getWeight()-SecondWeight.getWeight()),1);  
		com.elneria.model.dynamic.BodyIndexEntity diffBody = SecondWeight.clone();
		diffBody.setWeight(diff);
		// Scanning stops before any result panel appears.
		resetSaomaoAnim();
		// Accepted only when 2 <= diff <= 20. Example: 68.4 and 74.1 give 5.7, which is uploaded
		// and set as the result. 68.4 and 69.5 give 1.1, which shows the mismatch panel. 68.4
		// twice gives 0, which shows the equal-readings panel.
		if (diff > 20 || diff < 2) {
			if (diff == 0) {
				showWeightEqualError();
			}else {
				showSecondWeightError(firstWeight, SecondWeight,diffBody);	
			}
			
		}else {
			// The upload is sent before the success panel is shown, and setResult then records the
			// outcome for the caller.
			BabyModel.uploadAndRefreshWeight(this, model, diffBody, handler);
			showSecondSuccessWeight( firstWeight, SecondWeight, diffBody);
			setResult();
		}
	}
	
	/**
	 * Result code RESULT_ADD_WEIGHT, with TYPE_WIFIFLOW set to true only in the Wi-Fi flow.
	 */
	private void setResult() {
		Intent intent = new Intent();
		if (wifi_workflow) {
			intent.putExtra(TYPE_WIFIFLOW, true);
		}
		setResult(BabyRecordDetails.RESULT_ADD_WEIGHT, intent);
	}
	/**
	 * Retry resets both readings and restarts the flow; close finishes without setting a result.
	 * The panel plays sound 6 and counts 250012.
	 */
	private void showWeightEqualError(){
		findViewById(R.id.weight_warn_equal).setVisibility(View.VISIBLE);
		findViewById(R.id.weight_try_equal).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetWeight();
				findViewById(R.id.weight_warn_equal).setVisibility(View.GONE);
				recordOther(250013);
			}
		});
		findViewById(R.id.weight_close_ex_equal).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			};
		});
		BabyModel.playSound(this, 6);
		recordOther(250012);
	}
	
	/**
	 * Shows both readings and their difference; the close button is hidden and given an empty
	 * listener. Save uploads the difference anyway and sets the result, and
	 * isFastDoubleClick(1000) keeps a double tap from uploading twice.
	 */
	private void showSecondWeightError(final  com.elneria.model.dynamic.BodyIndexEntity firstWeight,final com.elneria.model.dynamic.BodyIndexEntity SecondWeight,final com.elneria.model.dynamic.BodyIndexEntity baby) {
		final View weight_layout_second = findViewById(R.id.weight_layout_second);
		View close_se = findViewById(R.id.weight_close_se);
		close_se.setVisibility(View.INVISIBLE);
		close_se.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		weight_layout_second.setVisibility(View.VISIBLE);
		TextView weight_kg_baby = (TextView) findViewById(R.id.weight_kg_baby);
		TextView tv_first_weight = (TextView) findViewById(R.id.tv_first_weight);
		TextView tv_second_weight = (TextView) findViewById(R.id.tv_second_weight);
		((TextView)findViewById(R.id.tv_baby)).setText("两次测量结果之差是"+getWithUnit(baby.getWeight())+ "\n"+ "好像不是宝宝哦");
		String first = getWithUnit(baby.getWeight());
		String oneKg = getWithUnit(firstWeight.getWeight());
		String twoKg = getWithUnit(SecondWeight.getWeight());
		weight_kg_baby.setText(first);
		tv_first_weight.setText(oneKg);
		tv_second_weight.setText(twoKg);


		final Button bt_weighting = (Button) findViewById(R.id.bt_weighting);
		bt_weighting.setText("重新测量");
		bt_weighting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				resetWeight();
				weight_layout_second.setVisibility(View.GONE);
				recordOther(250009);

			}
		});
		View saveBtn = findViewById(R.id.tv_save);
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!ModUtils.isFastDoubleClick(1000)) {
					BabyModel.uploadAndRefreshWeight(BabyWeightingActivity.this, model, baby, handler);
					setResult();
					finish();
					recordOther(250010);
				}
			}
		});
		BabyModel.playSound(this, 5,baby.getWeight());
		recordOther(250008);
	}
	
	/**
	 * Rounds to one decimal before NumUtils converts the value to the user's chosen unit.
	 */
	public String getWithUnit(float weight){
		float weight2 = NumUtils.round(weight, 1);
		return NumUtils.changeWeightUnitFloat(this, weight2, AppUtil.getUserId(this),AppUtil.getRoleId(this));
	}
	/**
	 * Clearing both readings makes the next one a first reading. The prompt text and animations
	 * are restored before the flow restarts.
	 */
	private void resetWeight() {
		setBabyUptext();
		resetSaomaoAnim();
		wifiBodyIndexEntity=null;
		bleBodyIndexEntity=null;
		BabyModel.playSound(getApplication(), 0);
		if (!wifi_workflow) {
			resetConnect();
		}else{
			delayedSaomiaoAnim();
		}
	}
	/**
	 * Shows the first reading, changes the prompt for the second one, and queues
	 * DELAY_SECOND_WEIGHTING for 10000 ms. In the Wi-Fi flow TIME_OUT was already removed, so no
	 * timeout interrupts that wait.
	 */
	private void showFirstWeightSuccess(com.elneria.model.dynamic.BodyIndexEntity firstWeight) {
		findViewById(R.id.weight_layout_success_one).setVisibility(View.VISIBLE);
		TextView first = (TextView) findViewById(R.id.tv_one_success_weight);
		first.setText(getWithUnit(firstWeight.getWeight()));
		((TextView)findViewById(R.id.tv_goodmorning)).setText("请大人上秤称重");
		resetSaomaoAnim();
		handler.sendEmptyMessageDelayed(DELAY_SECOND_WEIGHTING, 10000);
		BabyModel.playSound(this, 1,firstWeight.getWeight());
	}
	/**两次测量上传成功**/
	public void showSecondSuccessWeight(com.elneria.model.dynamic.BodyIndexEntity firstWeight,com.elneria.model.dynamic.BodyIndexEntity secondWeight,com.elneria.model.dynamic.BodyIndexEntity baby){
		// Done only finishes the screen; the result was already set by weightSuccessSecond, and
		// the save button is hidden because the upload has been sent.
		findViewById(R.id.weight_layout_second).setVisibility(View.VISIBLE);
		TextView weight_kg_baby = (TextView) findViewById(R.id.weight_kg_baby);
		TextView tv_first_weight = (TextView) findViewById(R.id.tv_first_weight);
		TextView tv_second_weight = (TextView) findViewById(R.id.tv_second_weight);
		((TextView)findViewById(R.id.tv_baby)).setText("称重成功，"+"宝宝的体重是");
		String first = getWithUnit(baby.getWeight());
		String oneKg = getWithUnit(firstWeight.getWeight());
		String twoKg = getWithUnit(secondWeight.getWeight());
		weight_kg_baby.setText(first);
		tv_first_weight.setText(oneKg);
		tv_second_weight.setText(twoKg);
		final Button bt_weighting = (Button) findViewById(R.id.bt_weighting);
		bt_weighting.setText("完成");
		bt_weighting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findViewById(R.id.tv_save).setVisibility(View.GONE);
		BabyModel.playSound(this, 4,baby.getWeight());
		recordOther(250007);
	}
	 /**
	  * Stops the current scan, destroys the profile and rebuilds the Bluetooth objects through
	  * initBle before scanning again.
	  */
	 private void resetConnect() {
		
		 stopScanOrConnect();
		 if(blueToothProfile != null)
		 blueToothProfile.destory();
		 initBle();
		
		 startScanOrConnect(app.getCurrentRole(), true);
	}

	/**
	 * finish() does not return early, so enableNty is still sent in the Wi-Fi flow after finishing
	 * is requested.
	 */
	@Override
	public void onBackPressed() {
		BabyWeightingActivity.this.finish();
		if(wifi_workflow){
			if(controller != null)
			((WeightController)controller).enableNty(app.getUser_id(),app.getRole_id());
		}
		this.overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
		  
	}
	/**
	 * Calls stop() on whichever object exists, whereas stopScan also disconnects the profile.
	 */
	private void stopScanOrConnect(){
		if (btBle != null) {
			btBle.stop();
		}
		if (blueToothProfile != null) {
			blueToothProfile.stop();
		}
	}
	private void stopScan(){
		if (btBle != null) {
			btBle.stop();
		}
		if (blueToothProfile != null) {
			blueToothProfile.stopScan();
			blueToothProfile.disconnect();
		}
	}
	/**
	 * With the broadcast scanner, the text change and prompt cancel happen 1000 ms after scanning
	 * starts, whether or not a device has been found.
	 */
	private void startScanOrConnect(RoleEntity roleEntity,boolean needStop){
		if (btBle != null) {
			btBle.setRoleEntity(roleEntity);
			btBle.scanLeDevice(true);
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					changeBleText();
					cancelGoWeightAnimSet();
				}
			}, 1000);
		}
		
		if (blueToothProfile != null) {
			blueToothProfile.startScanOrConnect(roleEntity, needStop);
		}
	}

	/**
	 * Read when the weight translation ends to open MatchDetailActivity, and used only together
	 * with hasLocalMatch.
	 */
	private TimeLineEntity timeLine;

	/**
	 * Builds the closing sequence. The rings shrink from 250 ms and the scan layers fade from 500
	 * ms. When the scan fade ends, the rotation stops and the weight moves; then either the layout
	 * fades and scales or the weight dims, and the close button fades.
	 */
	private void initWeightingEndAnimation() {

		PropertyValuesHolder pvScaleX_kg_weight = PropertyValuesHolder.ofFloat(
				"scaleX", 0f, 1f);
		PropertyValuesHolder pvScaleY_kg_weight = PropertyValuesHolder.ofFloat(
				"scaleY", 0f, 1f);
		PropertyValuesHolder pv_alpha_kg_weight = PropertyValuesHolder.ofFloat(
				"alpha", 0f, 1f);
		weight_kg_animator = ObjectAnimator.ofPropertyValuesHolder(weight_kg,
				pvScaleX_kg_weight, pvScaleY_kg_weight, pv_alpha_kg_weight);
		weight_kg_animator.setDuration(1000);

		PropertyValuesHolder pvScaleX_weight_ring = PropertyValuesHolder
				.ofFloat("scaleX", 1f, 0f);
		PropertyValuesHolder pvScaleY_weight_ring = PropertyValuesHolder
				.ofFloat("scaleY", 1f, 0f);
		weight_ring_animator = ObjectAnimator.ofPropertyValuesHolder(
				weight_ring, pvScaleX_weight_ring, pvScaleY_weight_ring);

		PropertyValuesHolder pvScaleX_weight_ring_inner = PropertyValuesHolder
				.ofFloat("scaleX", 1f, 0f);
		PropertyValuesHolder pvScaleY_weight_ring_inner = PropertyValuesHolder
				.ofFloat("scaleY", 1f, 0f);
		weight_ring_inner_animator = ObjectAnimator.ofPropertyValuesHolder(
				weight_ring_inner, pvScaleX_weight_ring_inner,
				pvScaleY_weight_ring_inner);
		weight_ring_inner_animator.setDuration(250);
		weight_ring_animator.setDuration(500);
		weight_ring_inner_animator.setStartDelay(250);
		weight_ring_animator.setStartDelay(250);

		PropertyValuesHolder pvalpha_saomiao_ring = PropertyValuesHolder
				.ofFloat("alpha", 1f, 0f);
		rl_saomiao_animator = ObjectAnimator.ofPropertyValuesHolder(rl_saomiao,
				pvalpha_saomiao_ring);
		weight_saomiao_animator = ObjectAnimator.ofPropertyValuesHolder(
				weight_saomiao, pvalpha_saomiao_ring);
		rl_saomiao_animator.setDuration(600);
		rl_saomiao_animator.setStartDelay(500);
		weight_saomiao_animator.setDuration(600);
		weight_saomiao_animator.setStartDelay(500);
		rl_saomiao_animator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				if (rotation_anim != null && rotation_anim.isRunning()) {
					rotation_anim.end();
				}
				// The translation animator is created only after weight_kg's first layout, hence
				// the null check; the close fade runs only when it exists.
				if (weight_kg_translationYanimator != null) {
					weight_kg_translationYanimator.start();
					if (!hasLocalMatch) {
						weightLayout_animator.start();
						weightLayout.startAnimation(weightLayoutScale);	
					}else {
						weight_kg_ofalpha.start();
					}
					weight_close_animator.start();
				}
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});

		PropertyValuesHolder pvalpha_tv_lianjie = PropertyValuesHolder.ofFloat(
				"alpha", 1f, 0f);
		tv_lianjie_animator = ObjectAnimator.ofPropertyValuesHolder(
				tv_lianjie, pvalpha_tv_lianjie);
		tv_lianjie_animator.setDuration(125);
		tv_lianjie_animator.setStartDelay(250);

		PropertyValuesHolder pvalpha_weight_close = PropertyValuesHolder
				.ofFloat("alpha", 1f, 0f);
		weight_close_animator = ObjectAnimator.ofPropertyValuesHolder(
				weight_close, pvalpha_weight_close);
		weight_close_animator.setDuration(500);

		// Runs once after layout, because the move needs weight_kg's position on screen; the
		// listener removes itself first.
		weight_kg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				weight_kg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				Rect rect = new Rect();
				weight_kg.getGlobalVisibleRect(rect);
				int top = (int) SharedPreferenceUtils.getValue(BabyWeightingActivity.this, "user-Info", "margintop", Integer.class);
				int h;
				// Fullscreen on KitKat and later means no status bar offset; earlier versions add
				// its height.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			         h = 0;
				}else {
					h = getResources().getDimensionPixelOffset(R.dimen.status_bar_height);
				}
				PropertyValuesHolder pvalpha_weight_kg = PropertyValuesHolder
						.ofFloat("alpha", 1f, .5f);
				weight_kg_ofalpha = ObjectAnimator.ofPropertyValuesHolder(
						weight_kg, pvalpha_weight_kg);	
				weight_kg_ofalpha.setDuration(600);
				weight_kg_ofalpha.setStartDelay(500);

				// Moves the weight so its top lands at the stored "margintop" value: top −
				// rect.top + h. Example: margintop 300, rect.top 900 and h 0 give −600, moving it
				// up 600 px. With hasLocalMatch it stays in place.
				PropertyValuesHolder pvsetTranslationY_weight_kg2 = PropertyValuesHolder
						.ofFloat("translationY", 0f, hasLocalMatch? 0 : top-rect.top + h);
				weight_kg_translationYanimator = ObjectAnimator.ofPropertyValuesHolder(
						weight_kg, pvsetTranslationY_weight_kg2);
				weight_kg_translationYanimator.setDuration(600);
				weight_kg_translationYanimator.setStartDelay(500);
				weight_kg_translationYanimator.setInterpolator(mInterpolator);
				weight_kg_translationYanimator
						.addListener(new Animator.AnimatorListener() {

							@Override
							public void onAnimationStart(Animator arg0) {

							}

							@Override
							public void onAnimationRepeat(Animator arg0) {

							}

							@Override
							public void onAnimationEnd(Animator arg0) { 
								// After the move ends the screen finishes. It first opens
								// MatchDetailActivity when hasLocalMatch is set and timeLine
								// exists; otherwise it notifies listeners with code 25.
								if (hasLocalMatch && timeLine != null) {
									Intent intent = new Intent(BabyWeightingActivity.this, MatchDetailActivity.class);
									intent.putExtra("timelineId", timeLine.getId());
									intent.putExtra("localMatch", timeLine.getLocalMatchEntity());
									startActivity(intent);
									finish();
									overridePendingTransition(-1, -1);
									DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(58));
								}else {
									DynamicDataChange.getInstance().notifyDataChange(new Integer(25));
									finish();
									overridePendingTransition(-1, -1);
								}
							}

							@Override
							public void onAnimationCancel(Animator arg0) {

							}
						});
			}
		});

		PropertyValuesHolder pv_alpha_weightLayout = PropertyValuesHolder
				.ofFloat("alpha", 1, 0);
		weightLayout_animator = ObjectAnimator.ofPropertyValuesHolder(
				weightLayout, pv_alpha_weightLayout);
		weightLayout_animator.setDuration(200);
		weightLayout_animator.setStartDelay(900);
		weightLayout_animator.setInterpolator(mInterpolator);
		weightLayout
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								// Vertical scale that shrinks weightLayout to the stored
								// "mdyn_rl_height"; for example, 400 over a 1600 px layout gives
								// 0.25. The listener stays registered, so the ratio is recomputed
								// on each layout pass.
								final float yRatio = Float.valueOf((Integer) SharedPreferenceUtils.getValue(BabyWeightingActivity.this, "user-Info", "mdyn_rl_height", Integer.class))/ weightLayout.getHeight();
								weightLayoutScale = new ScaleAnimation(1, 1,
										1, yRatio);
								weightLayoutScale
										.setInterpolator(mInterpolator);
								weightLayoutScale.setStartOffset(500);
								weightLayoutScale.setDuration(600);
								weightLayoutScale.setFillAfter(true);
							}
						});

	}
	/**
	 * End-of-weighing animators created by initWeightingEndAnimation. weightLayoutScale,
	 * weight_kg_ofalpha and weight_kg_translationYanimator appear only after layout listeners run,
	 * so they may still be null.
	 */
	private ObjectAnimator weightLayout_animator;
	private ScaleAnimation weightLayoutScale;
	private ObjectAnimator weight_kg_ofalpha;
	protected ObjectAnimator weight_kg_translationYanimator;
	private ObjectAnimator weight_close_animator;
	private ObjectAnimator rl_saomiao_animator;
	private ObjectAnimator weight_saomiao_animator;
	private ObjectAnimator tv_lianjie_animator;
	private ObjectAnimator weight_kg_animator;
	private ObjectAnimator weight_ring_animator;
	private ObjectAnimator weight_ring_inner_animator;
	/**
	 * mPlayer plays after a reading in compeleteWeight; both players are released in
	 * releaseVariable.
	 */
	private MediaPlayer mPlayer;
	private MediaPlayer mFailPlayer;


	private void initAnimation() {
		// 蓝色圆从0放大到足以覆盖屏幕
		int cicleR = ModUtils.dip2px(this, 20);
		// Scale so that a 20 dp circle spans twice the screen height. Example: a 1920 px height at
		// density 3 gives 3840 / 60 = 64.
		float scaleX = (float) (getWindowManager().getDefaultDisplay().getHeight()*2)/cicleR;
		float scaleY = scaleX;

		PropertyValuesHolder pvScaleX = PropertyValuesHolder.ofFloat("scaleX",
				0f, scaleX);
		PropertyValuesHolder pvScaleY = PropertyValuesHolder.ofFloat("scaleY",
				0f, scaleY);
		blueCycleAnimator = ObjectAnimator.ofPropertyValuesHolder(blueCycle,
				pvScaleX, pvScaleY);
		blueCycleAnimator.setDuration(300);
		blueCycleAnimator.setInterpolator(new AccelerateInterpolator());
		blueCycleAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// When the expansion ends, the flow-switch button is shown or hidden.
				handlerChangeFlowShow();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		// Fades the layout in through 0.2 to 1 over 300 ms, after 75 ms.
		weightLayoutAnimator = ObjectAnimator.ofFloat(weightLayout, "alpha",
				0, 0.2f, 1f);
		weightLayoutAnimator.setDuration(300);
		weightLayoutAnimator.setStartDelay(75);

		float tv_go_weight_translationY = tv_go_weight.getTranslationY();
		float tv_dian_translationY = tv_dian.getTranslationY();
		// Both texts bob between −20 and 20 px, reversing each cycle and never stopping on their
		// own, so the set ends only through cancel or end.
		PropertyValuesHolder pvHoither = PropertyValuesHolder.ofFloat("translationY", -20,20);
		ObjectAnimator tv_go_weight_goHeight = ObjectAnimator.ofPropertyValuesHolder(tv_go_weight, pvHoither);
		ObjectAnimator tv_dian_goHeight = ObjectAnimator.ofPropertyValuesHolder(tv_dian,pvHoither);

		tv_go_weight_goHeight.setRepeatMode(ValueAnimator.REVERSE);
		tv_dian_goHeight.setRepeatMode(ValueAnimator.REVERSE);
		tv_go_weight_goHeight.setRepeatCount(ValueAnimator.INFINITE);
		tv_dian_goHeight.setRepeatCount(ValueAnimator.INFINITE);

		
		mGoWeightAnimSet = new AnimatorSet();
		mGoWeightAnimSet.play(tv_go_weight_goHeight).with(tv_dian_goHeight);
		// 600 ms per half cycle for both children.
		mGoWeightAnimSet.setDuration(600);
		mGoWeightAnimSet.addListener(onCancelListener);
		
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish, including those from the result panels, uses the same exit transition.
		overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);

	}

	@Override
	protected void onStop() {
		// Sound stops before the screen leaves the foreground.
		BabyModel.stopSound();
		super.onStop();
	}

	
}
