/*
 * Runs one weighing session on screen. It plays a "step on the scale" prompt, then takes one of
 * two paths. The Bluetooth path scans and connects through BTBleForBroadcasDevice when jumpType is
 * 1, or through ElneriaBlueToothProfile otherwise. The network path asks WeightController to mark
 * the moment, then polls the server for a record made after that mark. BluetoothHandler receives
 * scanner, weight and heart-rate codes, and MessageHandler receives mark replies, polled data and
 * the timeout. Both paths end in completeWeight or jumpVisitorMeasureDetails, which start the
 * closing animators. The flags hasLocalMatch, isNoise, timeLine and fatModelCaculate, set on
 * success, decide which page opens when the weight-number translation ends.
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
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.NoiseAlgorithm.NoiseResult;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.dynamic.MatchDetailActivity;
import com.elneria.activity.dynamic.WeightFirstDetails;
import com.elneria.activity.fatmodelnew.RemindCorrectMeasureBmi;
import com.elneria.activity.fatmodelnew.RemindCorrectMeasureElectric;
import com.elneria.activity.settings.ElneriaWebViewAct;
import com.elneria.app.ElneriaApplication;
import com.elneria.bluetoothscan.BTBleForBroadcasDevice;
import com.elneria.bluetoothscan.ElneriaBlueToothProfile;
import com.elneria.bluetoothscan.ScannedDeviceForBroadcastDevice;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.DeviceController;
import com.elneria.controller.WeightController;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.model.baby.BabyModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.DataClaimEntitiy;
import com.elneria.model.dynamic.DynamicFragmentDownLoadDataClaim;
import com.elneria.model.dynamic.S3DataEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.dynamic.WeightingNewWegihtEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.main.WeightMeasurementModel;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.model.settings.Latin_mac_record_entity;
import com.elneria.model.visitor.VisitorMeasureModel;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.special.shaped.dynamic.WaveEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.DrawableUtils;
import com.elneria.utils.IntentUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.v2.arithmetic.FatModelCaculate;
import com.elneria.widget.dialog.DialogFactory;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import io.flutter.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe  称重动画页面
 *
 */
public class WeightingActivity extends ElneriaActivity implements View.OnClickListener{
	/**
	 * Built once in the static initializer and passed to Factory.makeJP on every click, so the
	 * aspect called in onClick's finally block gets the same method signature each time.
	 */
	private static JoinPoint.StaticPart onClickJoinPoint;
	public static boolean isOpen = false;
	private BTBleForBroadcasDevice btBle;
	private ElneriaBlueToothProfile blueToothProfile;
	private View tv_lianjie,rl_saomiao,weight_ring_rl, weight_saomiao,tv_dian;
	private View weight_ring, weight_ring_inner,blueCycle;

	private RelativeLayout weightLayout,start_heart_rate_layout;
	private ImageView weight_1, weight_2, weight_3, weight_4, weight_5,big_heart_img,small_heart_img;
	private ImageView retryCloseImage;
	private ImageView weight_close_ex;
	private TextView tv_go_weight,weight_kg;
	private TextView deviceNameText;
	private TextView weight_warn1;
	private TextView weight_warn2;
	private TextView weight_txt;
	private TextView skip_heart_rate_txt;
	private TextView wififlowFailedText;
	private TextView weight_call1, weight_call2;
	private TextView retryRemind3Text;
	private TextView tv_goodmorning;
	private TextView weight_try,useWifiWorkflowText;
	private SimpleDraweeView headimg;
	private View weight_warn_layout,iv_cheng;
	private AnimatorSet mGoWeightAnimSet;
	private RelativeLayout retryLayout,useWifiWorkflowLayout;
	private ImageView weight_close;
	private MediaPlayer mPlayer,mFailPlayer;
	private static final int ICONCOUNT = 5;
	private BluetoothAdapter mBtAdapter;
	private ElneriaApplication app;
	private Intent mResultData;
	/**
	 * Static, so it outlives a single instance. It is set by BluetoothHandler on codes 405 and 12,
	 * and read for the MAC in statistics, in the low-battery page, in the firmware request and
	 * when activating matching.
	 */
	private static BluetoothDevice mDevice;
	private WeightMeasurementModel model;
	private boolean isVisitor;
	private RoleEntity visitorRole; //访客身份
	private AccelerateDecelerateInterpolator mInterpolator;
	/**
	 * Holds a WeightController created in initController and cast to that type at each use.
	 * onDestroy sets it to null, so the null checks before each call then skip the call.
	 */
	private BaseController controller;
	private BluetoothHandler bluetoothHandler;
	private MessageHandler handler;
	private int visitorId;
	private String mac;
	private BodyIndexEntity currentMeasureBody;
	private FatModelCaculate fatModelCaculate;
	private int jumpType;
	private ScaleAnimation weightLayoutScale;
	/**
	 * Five indexes into imgs for the current sweep of the scan line. It stays null until initIcon
	 * runs in the delayed start runnable, and getRandomImg and the rotation update listener return
	 * early until then.
	 */
	private ArrayList<Integer> random;
	private TimeLineEntity timeLine;
	/**
	 * Static and reset to false in onCreate. It becomes true when the resulting timeline entry is
	 * not type 0 (Bluetooth path) or is type 49 (network path). It selects the match-detail route
	 * and a zero-distance weight translation.
	 */
	private static boolean hasLocalMatch ;// 是否已经匹配
	private int connectCount = 0;
	/**
	 * These runnables are kept as fields so handler.removeCallbacks can cancel the exact instance
	 * that was posted when the flow is switched or the activity is destroyed.
	 */
	private RequestRunnable runnable = new RequestRunnable();
	private WifiFlowRunnable wififlowRunnable = new WifiFlowRunnable();
	private BleFlowRunnable bleflowRunnable = new BleFlowRunnable();
	private DynamicFragmentDownLoadDataClaim dynamicFragmentDownLoadDataClaim;
	private BodyIndexEntity bodyIndexEntity;
	/**
	 * Mark time in milliseconds, from the controller's reply or from the clock when the reply
	 * carries none. Polled entries must be at least this new, and visitor polling sends it divided
	 * by 1000.
	 */
	private long markTime;
	private long measureTime;
	/**
	 * Reset in onCreate and on every retry. statisc reports the whole seconds elapsed since this
	 * point.
	 */
	private long startTime;
	private  ObjectAnimator blueCycleAnimator;
	private ObjectAnimator weightLayout_animator;
	private ObjectAnimator weight_ring_animator, 
	weight_kg_animator, rotation_anim, rl_saomiao_animator, 
	tv_lianjie_animator,weight_saomiao_animator,
	tv_lianjie_anim, weight_3_noalpha, weight_4_noalpha, weight_5_noalpha, 
	weight_2_noalpha, weight_1_noalpha,tv_goodmorning_ofalpha,headimg_ofalpha,
	weight_ring_inner_animator,weight_close_animator,weightLayoutAnimator,
			tv_go_weight_endSet,tv_dian_endSet,iv_cheng_Holder,weight_ring_alpha,weight_saomiao_alpha;

	protected ObjectAnimator weight_kg_translationYanimator;
	protected ObjectAnimator heart_rate_weight_kg_translationYanimator;
	private ObjectAnimator weight_kg_AlphaAnimator;

	//创建图片数组
	private int[] imgs = new int[] { R.drawable.weight_bmi, 
			R.drawable.weight_danbaizhi, 
			R.drawable.weight_guliang,
			R.drawable.weight_jichudaixie, 
			R.drawable.weight_jirou, 
			R.drawable.weight_neizang, 
			R.drawable.weight_shuifen,
			R.drawable.weight_tizhong, 
			R.drawable.weight_zhifang };
	private NoiseResult noiseResult;
	/**
	 * Set when the retry button is pressed and cleared when the flow is switched. While set,
	 * Bluetooth failures and the network timeout show the compact retryLayout instead of the full
	 * warning layout.
	 */
	private boolean isReTry;
	private boolean isHasS3Lite = false;
	private boolean isHasOther = false;
	// 网络流程还是 蓝牙流程
	private boolean wifi_workflow = false;
	/**
	 * Records whether the last mark request succeeded. On TIME_OUT it picks wifiFlowFailedOne
	 * (marked, but no data arrived) or wifiFlowFailedTwo (the mark itself failed).
	 */
	private boolean isMark = false;
	/**
	 * Set by wifiFlowFailedTwo. After that, the retry button closes the screen instead of starting
	 * another attempt.
	 */
	private boolean isWifiWorkflowFailed2 = false;
	/**
	 * Delays in milliseconds. bleTime (500) comes before the first scan and before a restart after
	 * switching back to Bluetooth. onlyS3LiteTime (1500) comes before message 4111 starts the
	 * network flow. changeWorkFlowTime (2000) comes before WifiFlowRunnable.
	 */
	private long bleTime = 500;
	private long onlyS3LiteTime = 1500;
	private long changeWorkFlowTime = 2000;
	/**
	 * True when NoiseGoToHelp decides the result needs the noise UI. Like hasLocalMatch, it makes
	 * the weight number stay in place and sends the user to a help page.
	 */
	private boolean isNoise;

	static {
		preClinitJoinPoints();
	}
	/**
	 * Registers the onClick method signature with the AspectJ runtime factory. The result is
	 * stored in onClickJoinPoint for use on every click.
	 */
	private static void preClinitJoinPoints() {
		Factory factory = new Factory("WeightingActivity.java", WeightingActivity.class);
		onClickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1",
				"onClick",
				"com.elneria.activity.weight.WeightingActivity",
				"android.view.View", "view", "", "void"),
		819);
	}

	/**
	 * Builds a prepared, non-looping player on the ring stream from a raw resource, or returns
	 * null when the resource gives no file descriptor. The descriptor is closed right after
	 * setDataSource, because the player keeps its own reference to the data from that point.
	 */
	private static MediaPlayer createMediaPlayer(Context context, int resid) {
		MediaPlayer mp = null;
		try {
			mp = new MediaPlayer();
			AssetFileDescriptor afd = context.getResources().openRawResourceFd(resid);
			if (afd == null) {
				return null;
			}
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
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
	 * Sets the application's first-weight flag when today has no body record or today's weight is
	 * zero or less. onCreate calls this before any result can arrive.
	 */
	private void judgeIsFirstWeight(){
		BodyIndexEntity bodyIndexEntity = app.getTodayBody();
		app.setFirstWeight(bodyIndexEntity == null || bodyIndexEntity.getWeight() <= 0);
	}

	/**
	 * Handles a network-path record that is not in the noise case. It reloads the stored body by
	 * role and local id. For a normal record (abnormalFlag 0) it sets the first-normal-weight
	 * notice when no earlier record exists. It publishes event 26 and then the entity, with
	 * fromWeigh false to set it apart from Bluetooth results, and finishes with completeWeight.
	 */
	private void handlerWifiFlowWeightSucceed(TimeLineEntity timeLineEntity) {
		statisc(true, 0, "", timeLineEntity.getMac(), "打点称重");
		BodyIndexEntity newBody = OperationDB_BodyIndex.selectBodyindexByLocalId(getApplication(), timeLineEntity.getRole_id(), timeLineEntity.getLocal_id(), 0);
		if (newBody.getAbnormalFlag() == 0) {
			BodyIndexEntity beforeBody = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp(this, newBody.getRole_id(), newBody.getTime());
			app.setFirstNormalWeightNotify(beforeBody == null);
		}
		WeightingNewWegihtEntity newWeightEntity = new WeightingNewWegihtEntity();
		newWeightEntity.setFromWeigh(false);
		newWeightEntity.setTimeLineEntity(timeLineEntity);
		DynamicDataChange.getInstance().notifyDataChange(new Integer(26));
		newWeightEntity.setNewBody(newBody);
		float weight = newBody.getWeight();
		DynamicDataChange.getInstance().notifyDataChange(newWeightEntity);
		completeWeight(weight);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The portrait lock is skipped on API 26 only; every other version forces portrait.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// requestWindowFeature must run before setContentView, or Android throws. That is why
		// these window changes come ahead of the layout inflation below, inside a try.
		if (Build.VERSION.SDK_INT >= 19) {
			try {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// jumpType must be read before initData, because initData uses it to choose the broadcast
		// scanner (1) or the profile scanner (any other value).
		jumpType = getIntent().getIntExtra("jumpType", 0);
		// The handler must exist before initController, because WeightController is built with it
		// and posts its replies there.
		handler = new MessageHandler(this);
		startTime = System.currentTimeMillis();
		setContentView(R.layout.win_weighting);
		app = AppUtil.getApp(this);

		judgeIsFirstWeight();
		// Any of the three record types counts as the first kind of device; isHasOther checks for
		// other devices. A user with only the first kind starts directly in the network flow.
		isHasS3Lite = OperationDB_Latin_record.isHasS3Lite(this, 3, app.getUser_id())
				|| OperationDB_Latin_record.isHasS3Lite(this, 7, app.getUser_id())
				|| OperationDB_Latin_record.isHasS3Lite(this, 6, app.getUser_id()) ;
		isHasOther = OperationDB_Latin_record.isHasNotS3Lite(this, 3, app.getUser_id());
		if (isHasS3Lite && !isHasOther) { // 表示用户只绑定过s3lite
			wifi_workflow = true;
		}
		// hasLocalMatch is static, so it must be cleared here or a value from an earlier session
		// would change routing and the translation distance.
		hasLocalMatch = false;
		isNoise = false;
		if (getIntent() != null) {
			isVisitor = this.getIntent().getBooleanExtra("visotor", false);
			visitorRole = (RoleEntity) getIntent().getSerializableExtra("visitorRole");
		}

		// Order matters. initData creates the model, adapter, scanner and players; initViews finds
		// the views that initAnimation animates; goWeight then starts the animators just built.
		initData();
		initController();
		initViews();
		initAnimation();
		goWeight(false);
		// After 500 ms the end animators, greeting and icon list are built, and either a scan
		// starts or message 4111 is scheduled. Result handlers that use those animators depend on
		// this runnable having run first.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				initWeightingEndAnimation();
				initHead();
				initIcon();
				if (!wifi_workflow) {
					if (isVisitor) {
						startScanOrConnect(visitorRole);
					} else {
						startScanOrConnect(app.getCurrentRole());

					}
				} else {
					delayedSaomiaoAnim();
				}
			}
		}, bleTime);
	}
	
	/**
	 * The first call also grows the blue circle and fades in the layout. A resume after a failure
	 * only restarts the bouncing prompt, because the circle is already gone.
	 */
	public void goWeight(boolean isResume){
		if (isResume) {
			mGoWeightAnimSet.start();
		}else {
			blueCycleAnimator.start();
			weightLayoutAnimator.start();
			mGoWeightAnimSet.start();
		}
	}

	/**
	 * Cancelling mGoWeightAnimSet fires onCancelListener.onAnimationCancel, which builds and
	 * starts the whole scanning animation. So this call is the switch from the prompt to the
	 * scanning look, not just a teardown. It also hides the flow-switch entry.
	 */
	public void cancelGoWeightAnimSet(){
		ElneriaLog.e("bluetooth", "销毁请上秤动画...");
		useWifiWorkflowLayout.setVisibility(View.GONE);
		deviceNameText.setText("");
		if (mGoWeightAnimSet != null) {
			mGoWeightAnimSet.cancel();
		}
	}
	
	/**
	 * The connecting text is shown only for the broadcast scanner; with the profile scanner the
	 * success text is shown.
	 */
	public void changeBleText(){
		((TextView)tv_lianjie).setText(btBle != null ? R.string.weight_connect : R.string.weight_success);
	}
	
	/**
	 * Shows a finished weight and starts the closing chain. The ring shrinks from 250 ms, the
	 * number scales in over 1000 ms, and the scan views fade from 500 ms to 1100 ms. When
	 * rl_saomiao_animator ends, mSaomiaoEndListener starts the translation, which ends about 2200
	 * ms after this call and picks the next page.
	 */
	private void completeWeight(float weight){
		ElneriaLog.d("--------------->", "completeWeight ="+weight);
		DynamicDataChange.getInstance().notifyDataChange(new Integer(76));
		createGoalItem();
		if (mPlayer != null) {
			try {
				// The sound plays only when the per-user media_setting preference is false. An
				// IllegalStateException from a released or broken player is caught, so the
				// animation still runs.
				if (!(Boolean) SharedPreferenceUtils.getValue(this, "media_setting", app.getUser_id()+"media_setting", Boolean.class)) {
					mPlayer.start();
				}
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			}
		}

		weight_kg.setText(ModUtils.setNumberSize(app, "" + NumUtils.changeWeightUnitFloatString(this,
				weight, app.getUserId_2(),app.getRole_id()), app.getResources().getInteger(R.integer.kg_size_1), app
				.getResources().getInteger(R.integer.kg_size_2)));

		weight_ring_inner_animator.start();
		weight_ring_animator.start();
		weight_kg_animator.start();
		rl_saomiao_animator.start();
		weight_saomiao_animator.start();
		// tv_lianjie_anim fades the same text in. Ending it first keeps it from writing alpha
		// while tv_lianjie_animator fades the text out.
		if((null!=tv_lianjie_anim)&&tv_lianjie_anim.isStarted()){
			tv_lianjie_anim.end();
		}
		tv_lianjie_animator.start();
		// With the listener removed, the close button cannot interrupt the result animation.
		weight_close.setOnClickListener(null);

		//激活比对功能
		if (mDevice != null && TextUtils.equals("ELNERIA-S3", mDevice.getName())) {
			String mac = mDevice.getAddress();
			if (controller != null) {
				((WeightController) controller).activateMatch(app.getUser_id(), app.getRole_id(), mac);
			}
		}
	}

	/**
	 * Posts event 35 at most once per role, and only when every gate passes. Those gates are: no
	 * goal weight, an adult role, no earlier notice, at least one day since goal_time, a non-empty
	 * goal_huashu, and no timeline rows of type 22. The stored flag blocks repeats.
	 */
	private void createGoalItem() {
		//先判断当前角色有没有目标称重、是否成人、如果有的不弹创建框。如果没有的话再判断弹第一次称重后的弹框次数
		if(app.getCurrentRole().getGoal_weight() > 0 || app.getCurrentRole().isChildren() || (boolean) SharedPreferenceUtils.getValue(this, "has_show_set_weight_goal_notify", String.valueOf(app.getCurrentRole().getRole_id()), Boolean.class)){
			return;
		}
		long goal_time = (long)SharedPreferenceUtils.getValue(this, "user-Info", "goal_time"+AppUtil.getApp(this).getCurrentRole().getRole_id(), Long.class);
		long howManyDays = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), goal_time);
		//与去目标称重页面间隔不少于一天
		if(howManyDays < 1){
			return;
		}
		String goal_huashu = (String)SharedPreferenceUtils.getValue(this, "user-Info", "goal_huashu"+AppUtil.getApp(this).getCurrentRole().getRole_id(), String.class);
		long timeLineCount = OperationDB.queryTimeLineCountByRoleIdAndType(this, app.getCurrentRole().getRole_id(), 22);
		if(goal_huashu == null || goal_huashu.equals("") || timeLineCount > 0){
			return;
		}
		DynamicDataChange.getInstance().notifyDataChange(new Integer(35));
		SharedPreferenceUtils.putValue(this, "has_show_set_weight_goal_notify", String.valueOf(app.getCurrentRole().getRole_id()), true);
	}

	/**
	 * First network failure: the mark worked but no record came. The span replaces the characters
	 * at indexes 34 to 35 of the resource string with the icon, so that string must be at least 35
	 * characters long, or setSpan throws. resetSaomaoAnim returns the screen to the prompt so the
	 * user can retry.
	 */
	private void wifiFlowFailedOne() {

		weight_warn_layout.setVisibility(View.VISIBLE);
		weight_warn1.setText("");
		weight_warn2.setText(getString(R.string.wifi_flow_failed_remind_1));

		SpannableString spannableString = new SpannableString(getString(R.string.wifi_flow_failed_remind_2));
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weigh_wifi);
		ImageSpan imageSpan = new ImageSpan(this, bitmap, ImageSpan.ALIGN_BASELINE);
		spannableString.setSpan(imageSpan, 34, 35, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		wififlowFailedText.setGravity(Gravity.LEFT);
		wififlowFailedText.setText(spannableString);
		weight_try.setText(getString(R.string.weight_try));
		weight_try.setVisibility(View.VISIBLE);
		resetSaomaoAnim();
	}

	private void wifiFlowFailedTwo() {
		weight_warn_layout.setVisibility(View.VISIBLE);
		weight_warn1.setText("");
		weight_warn2.setText(getString(R.string.wifi_flow_failed_remind_1));
		this.wififlowFailedText.setText(getString(R.string.wifi_flow_failed_remind_3));
		wififlowFailedText.setGravity(Gravity.CENTER);
		ModUtils.setTypeface(getApplication(), wififlowFailedText, "regular.otf");
		weight_call1.setVisibility(View.INVISIBLE);
		weight_call2.setVisibility(View.INVISIBLE);
		weight_try.setText(getString(R.string.button_i_kown));
		weight_try.setVisibility(View.VISIBLE);
		isWifiWorkflowFailed2 = true;
	}

	/**
	 * Applies to the Bluetooth path only. The first failure shows the full warning with a retry
	 * button; after a retry, the compact retryLayout replaces it.
	 */
	public void noConnect() {
		if (!wifi_workflow) {
			if (!isReTry) {
				weight_warn_layout.setVisibility(View.VISIBLE);
				retryLayout.setVisibility(View.GONE);
				weight_warn2.setText(getString(R.string.weight_noconnect));
				weight_warn1.setText("");
				weight_try.setText(getString(R.string.weight_try));
				wififlowFailedText.setText("");
				weight_call1.setVisibility(View.INVISIBLE);
				weight_call2.setVisibility(View.INVISIBLE);
			} else {
				weight_warn_layout.setVisibility(View.GONE);
				retryLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void noConnectTwo() {
		if (!wifi_workflow) {
			weight_warn_layout.setVisibility(View.VISIBLE);
			weight_warn1.setText(getString(R.string.weight_noconnect2));
			weight_warn2.setText(getString(R.string.weight_noconnect1));
			weight_try.setText(getString(R.string.weight_try));
		}
	}
	
	/**
	 * Used when the connection drops mid-weigh or a role change stops it. The failure sound and
	 * the reset to the prompt happen only on the first, non-retry failure.
	 */
	public void weightInterrupt() {
		if (!wifi_workflow) {
			if (isReTry) {
				weight_warn_layout.setVisibility(View.GONE);
				retryLayout.setVisibility(View.VISIBLE);
			} else {
				if (mFailPlayer != null) {
					try {
						mFailPlayer.start();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
				weight_warn_layout.setVisibility(View.VISIBLE);
				retryLayout.setVisibility(View.GONE);
				Resources resources = getResources();
				weight_warn2.setText(resources.getString(R.string.weight_weightintercupte));
				weight_warn1.setText("");
				wififlowFailedText.setText("");
				weight_try.setText(resources.getString(R.string.weight_restart));
				weight_call1.setVisibility(View.INVISIBLE);
				weight_call2.setVisibility(View.INVISIBLE);
				resetSaomaoAnim();
			}
		}
	}

	/**
	 * Returns the screen to the prompt. rotation_anim is non-null only after the first cancel has
	 * built the scanning animators. Ending an animator jumps its target to the final value, so the
	 * property resets must come after the end() calls or they would be overwritten. goWeight(true)
	 * then restarts only the bounce.
	 */
	private void resetSaomaoAnim() {
		if(rotation_anim!=null){
			rotation_anim.end();
			weight_ring_alpha.end();
			weight_saomiao_alpha.end();
			tv_lianjie_anim.end();

			tv_go_weight_endSet.end();
			tv_dian_endSet.end();
			iv_cheng_Holder.end();

			headimg_ofalpha.end();
			tv_goodmorning_ofalpha.end();
		}
		if (mGoWeightAnimSet.isStarted()) {
			mGoWeightAnimSet.end();
		}
		weight_ring_rl.setAlpha(0);
		weight_saomiao.setAlpha(0);
		tv_lianjie.setAlpha(0);


		tv_go_weight.setAlpha(1);
		tv_go_weight.setTranslationY(0);
		tv_dian.setAlpha(1);
		tv_dian.setTranslationY(0);

		iv_cheng.setScaleX(1);
		iv_cheng.setScaleY(1);
		iv_cheng.setAlpha(1);
		iv_cheng.setTranslationY(0);

		tv_goodmorning.setAlpha(1);

		ObjectAnimator.ofFloat(headimg,"alpha",0f,1f).start();

		goWeight(true);
	}

	@Override
	public void onClick(View v) {
		// The join point is made on entry and handed to the aspect in finally. The click is
		// therefore recorded even when the retry branch returns early.
		JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);// aspectj-hook
		try {
			switch (v.getId()) {
			case R.id.abnormal_heart_rate_i_know_btn:
			case R.id.retry_close_image:
			case R.id.weight_close_ex:
			case R.id.weight_close:
				close();
				// 点击关闭数据的指标：关闭处被弹出次数，关闭点击次数，关闭点击率
				if (app != null) {
					StatisticsManager.statistics(app, 50000, 50001, 1, "");
				}
				break;
			case R.id.retry_remind_3:
				go2ElneriaWebViewAct();
				break;
			// Retry. In the network flow the screen closes after the final failure; otherwise
			// message 4111 is scheduled again. In the Bluetooth flow a missing or disabled adapter
			// opens the system enable request (request code 3) and nothing else happens. A valid
			// adapter starts the scan on PicThreadPoolExecutor with priority 1.
			case R.id.weight_try:
				startTime = System.currentTimeMillis();
				isReTry = true;
				if (wifi_workflow) {
					if (isWifiWorkflowFailed2) {
						onBackPressed();
						return;
					}
					tv_go_weight.setText(getString(R.string.weight_reweight));
					if (isHasOther && isHasS3Lite) {
						deviceNameText.setText(getString(R.string.weigh_wifi));
						useWifiWorkflowLayout.setVisibility(View.VISIBLE);
					} else {
						deviceNameText.setText("");
						useWifiWorkflowLayout.setVisibility(View.GONE);
					}
					retryLayout.setVisibility(View.GONE);
					weight_warn_layout.setVisibility(View.GONE);
					delayedSaomiaoAnim();
					return;
				}
				if (mBtAdapter == null || !mBtAdapter.isEnabled()) {
					startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 3);
					break;
				}

				tv_go_weight.setText(getString(R.string.weight_reweight));
				if (isHasOther && isHasS3Lite) {
					deviceNameText.setText(getString(R.string.weigh_ble));
					useWifiWorkflowLayout.setVisibility(View.VISIBLE);
				} else {
					deviceNameText.setText("");
					useWifiWorkflowLayout.setVisibility(View.GONE);
				}
				retryLayout.setVisibility(View.GONE);
				weight_warn_layout.setVisibility(View.GONE);

				try {
					PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(1) {
						@Override
						public Object doSth() {
							// 开始扫描蓝牙
							startScanOrConnect(isVisitor ? visitorRole : app.getCurrentRole());
							return null;
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The event id depends on the button label at the moment of the tap: the restart
				// text (set by weightInterrupt) or the try text (set by noConnect and
				// wifiFlowFailedOne).
				if (weight_try != null) {
					CharSequence str = weight_try.getText();
					if (getString(R.string.weight_restart).equals(str)) {
						StatisticsManager.statistics(app, 50000, 50002, 1, "");
					} else if (getString(R.string.weight_try).equals(str)) {
						//点击重新称重的指标：点击重新称重框的弹出次数，称重框点击次数
						StatisticsManager.statistics(app, 50000, 50003, 1, "");
					}
				}

				break;
			case R.id.weight_call1:
				go2ElneriaWebViewAct();
				break;
			case R.id.retry_remind_2:
				IntentUtils.go2SolveConnectionProblemsActivity(this,wifi_workflow ? 2: 1);
				break;
			case R.id.headimg: // 仅特定版本或预发布环境下弹出添加体重对话框
				// The add-weight dialog opens only when the app version string is "100" or the
				// pre-release flag is set; otherwise the tap does nothing.
				if (RequestEntity.appver.equals("100") || RequestEntity.isPre) {
					new DialogFactory(this).createAddWeightDialog(bluetoothHandler);
				}
				break;
			case R.id.use_wifi_device_workflow:
				// Clearing isReTry makes failures in the newly chosen flow show the first-time
				// pages again.
				isReTry = false;
				if (wifi_workflow) {
					handleClickUseBleflow();
				} else {
					handleClickUseWififLow();
				}
				break;
			case R.id.skip_heart_rate_txt:
				// bodyIndexEntity here is the one stored by code 512, because the skip listener is
				// only set in showWaitHeartRatePage. A heart_rate_flag of 0 keeps the result
				// animation; any other value saves and closes without it.
				if (bodyIndexEntity.getHeart_rate_flag() == 0) {
					handleWeight(bodyIndexEntity ,true);
				}
				else {
					handleWeight(bodyIndexEntity, false);
				}
				break;
			default:
				break;
			}
		} finally {
			ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
		}
	}
	
	/**
	 * Switches to the network flow. The pending Bluetooth start is dropped and the scan stops. The
	 * mark starts after 2000 ms through WifiFlowRunnable, which checks the flag again, so
	 * switching back within that window cancels it.
	 */
	private void handleClickUseWififLow() {
		wifi_workflow = true;
		handler.removeCallbacks(bleflowRunnable);
		stopScan();
		handler.postDelayed(wififlowRunnable, changeWorkFlowTime);
		handlerMoreUseWifiFlowTips();
		deviceNameText.setText(getString(R.string.weigh_wifi));
		useWifiWorkflowText.setText(getString(R.string.weigh_use_ble_workflow));
		useWifiWorkflowText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_blue_ble, 0, 0, 0);
	}

	/**
	 * Switches to Bluetooth. Both ways the network flow could still start (message 4111 and the
	 * pending runnable) are removed, and the scan restarts after 500 ms.
	 */
	private void handleClickUseBleflow() {
		wifi_workflow = false;
		handler.removeMessages(4111);
		handler.removeCallbacks(wififlowRunnable);
		handler.postDelayed(bleflowRunnable, bleTime);
		deviceNameText.setText(getString(R.string.weigh_ble));
		useWifiWorkflowText.setText(getString(R.string.weigh_use_wifi_workflow));
		useWifiWorkflowText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_blue_wifi, 0, 0, 0);
	}
	
	/**
	 * Counts switches to the network flow for the main role only. The tip is added when the stored
	 * count is exactly 6, which is on the seventh switch. The count is stored afterwards as 7, so
	 * it does not equal 6 again.
	 */
	private void handlerMoreUseWifiFlowTips() {
		// 仅当前角色为主角色时统计次数并提示
		if (app != null && app.getMainRole() != null && app.getCurrentRole() != null
				&& app.getMainRole().getRole_id() == app.getCurrentRole().getRole_id()) {
			int useWifiFlowCount = SharedPreferenceUtils.getUseWifiFlowCount(getApplication(),
					app.getCurrentRole().getRole_id());
			if (useWifiFlowCount == 6) {
				addWifiBleTips(app.getCurrentRole().getRole_id());
			}
			SharedPreferenceUtils.recordUseWifiFlowCount(getApplication(), app.getCurrentRole().getRole_id(), ++useWifiFlowCount);
		}
	}
	
	/**
	 * Adds a timeline tip of type 40 unless the user deleted it before or one already exists. The
	 * JSON holds the description, the page title and the page URL. The inserted row id is stored
	 * back before the WaveEntity is published, so listeners get a saved entry.
	 */
	private void addWifiBleTips(long roleId) {
		try {
			boolean flag = (Boolean) SharedPreferenceUtils.getValue(getApplication(), "main_fragment", "is_delete_more_use_wififlow"+roleId, Boolean.class);
			ElneriaLog.i("elneria", "DDDD flag = "+flag);
			if (flag) {
				return; // 若删除过此条信息，则 以后不添加
			}
			TimeLineEntity timeLine = new TimeLineEntity();
			timeLine.setRole_id(app.getMainRole().getRole_id());
			long tipsCount = OperationDB.getTimeLineCountByType(getApplication(), timeLine.getRole_id(), 40);
			if (tipsCount == 0) {
				JSONObject json = new JSONObject();
				json.put("description", getString(R.string.tips_more_use_wififlow));
				json.put("pageTitle", getString(R.string.title_more_use_wififlow));
				json.put("pageUrl", "https://app.example/s3lite/useWIFI.html");
				long  current = System.currentTimeMillis() ;
	            timeLine.setLocal_time(current);
	            timeLine.setDate(DateUtils.changeTimeStampToFormatTime(current, "yyyyMMdd"));
	            timeLine.setType(40);
	            WaveEntity waveEntity = new WaveEntity();
	            timeLine.setContent(json.toString());
	            timeLine.setId(OperationDB.insertTimeLineIndexDB(getApplication(), timeLine));
	            timeLine.initDynData();
	            waveEntity.setTimeLineEntity(timeLine);
	            DynamicDataChange.getInstance().notifyDataChange(waveEntity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void go2ElneriaWebViewAct(){
		Intent intent = new Intent(this, ElneriaWebViewAct.class);
		intent.putExtra("indexURL", 8);
		startActivity(intent);
	}
	
	/**
	 * Message 4111 is handled by MessageHandler. It changes the status text, cancels the prompt
	 * (which starts the scanning look) and sends the mark request.
	 */
	private void delayedSaomiaoAnim() {
		handler.sendEmptyMessageDelayed(4111, onlyS3LiteTime);
	}
	
	/**
	 * A baby role marks with type 3. A visitor marks with type 5, sex, height in centimetres
	 * divided by 100 (172 becomes 1.72) passed through caclutSaveTwoPoint, and the birthday
	 * converted from yyyyMMdd to yyyy-MM-dd. Any other role uses the plain mark.
	 */
	private void handlerWifiWorkFlow() {
		if (app.getCurrentRole().isBaby()) {
			if (controller != null) {
				((WeightController) controller).activeMark(app.getUser_id(), app.getRole_id(), 3);
			}
		}else {
			if (isVisitor) {
				if (controller != null) {
					((WeightController) controller).visitorMark(app.getUser_id(), app.getRole_id(), 5, visitorRole.getSex(), ModUtils.caclutSaveTwoPoint(visitorRole.getHeight()/100f), DateUtils.changeOldTimeStringToNewTimeString(visitorRole.getBirthday(), "yyyyMMdd", "yyyy-MM-dd"));
				}
			}else {
				if (controller != null) {
					((WeightController) controller).activeMark(app.getUser_id(), app.getRole_id());
				}
			}
		}
	}
	
	/**
	 * The TIME_OUT delay after a mark: 60000 ms with a network connection and 15000 ms without, so
	 * an offline attempt fails sooner.
	 */
	private long changeTimeout(){
		return NetWorkUtils.isNetworkConnected(getApplication()) ? 60000 : 15000 ;
	}
	
	/**
	 * Asks the download helper for type-1 data of the current role, using role id 0 when there is
	 * none. The helper is built with MessageHandler, whose case 9 reads the replies.
	 */
	private void requestWeightData(){
		if (dynamicFragmentDownLoadDataClaim != null) {
			long roleId = app.getCurrentRole() != null ? app.getCurrentRole().getRole_id() : 0;
			dynamicFragmentDownLoadDataClaim.dowloadBackSwithData(getApplication(), app.getUser_id(), 1, roleId, false);
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
		if (wifi_workflow) {
			if (controller != null) {
				((WeightController) controller).enableNty(app.getUser_id(), app.getRole_id());
			}
		}
		overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}
	
	@Override
	protected void onDestroy() {
		// removeCallbacksAndMessages(null) drops every remaining message and runnable on this
		// handler, including 4111 and TIME_OUT, so nothing reaches the destroyed activity. The
		// scanner is stopped before destory so no connection stays open.
		super.onDestroy();

		if(rotation_anim!=null&&rotation_anim.isRunning()){
			rotation_anim.end();
		}
		if (blueToothProfile != null) {
			stopScan();
			blueToothProfile.destory();
		}
		if (model != null) {
			model.removeHandler();
		}
		((WeightController) controller).clearMessage();
		controller= null;

		handler.removeCallbacks(runnable);
		handler.removeCallbacks(wififlowRunnable);
		handler.removeCallbacks(bleflowRunnable);
		handler.removeMessages(9);
		handler.removeCallbacksAndMessages(null);
		dynamicFragmentDownLoadDataClaim = null;
	}

	@Override
	protected void releaseVariable() {
		try {
			if (mGoWeightAnimSet != null)
				mGoWeightAnimSet.removeAllListeners();
			cancelGoWeightAnimSet();
			if(null!= weightLayout_animator){

				weight_ring_inner_animator.cancel();
				weight_ring_animator.cancel();
				rl_saomiao_animator.cancel();
				weight_saomiao_animator.cancel();
				tv_lianjie_animator.cancel();
				weight_kg_translationYanimator.cancel();
				weightLayout_animator.cancel();
				iv_cheng_Holder.cancel();
				headimg_ofalpha.cancel();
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
		} finally {
			if(null!=mPlayer){
				mPlayer.release();
			}
			if(null!=mFailPlayer){
				mFailPlayer.release();
			}
		}
	}

	@Override
	protected void releaseImg() {
		super.releaseImg();
	}

	@Override
	protected void initViews() { 		
		blueCycle = findViewById(R.id.blue_cycle);
		weightLayout = (RelativeLayout) findViewById(R.id.weight_layout);
		tv_go_weight = (TextView) findViewById(R.id.tv_go_weight);
		tv_dian = findViewById(R.id.tv_dian);
		iv_cheng =findViewById(R.id.iv_cheng);
		deviceNameText = (TextView) findViewById(R.id.device_name);
		headimg = (SimpleDraweeView) findViewById(R.id.headimg);
		tv_goodmorning = (TextView) findViewById(R.id.tv_goodmorning);
		ModUtils.setTypeface(this,tv_goodmorning, "medium.otf");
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
		weight_txt = (TextView) findViewById(R.id.weight_txt);
		start_heart_rate_layout = (RelativeLayout) findViewById(R.id.start_heart_rate_layout);
		small_heart_img = (ImageView) findViewById(R.id.small_heart_rate_img);
		big_heart_img = (ImageView) findViewById(R.id.big_heart_rate_img);
		skip_heart_rate_txt = (TextView) findViewById(R.id.skip_heart_rate_txt);
		weight_warn_layout = findViewById(R.id.weight_warn_layout);
		weight_try = (TextView) findViewById(R.id.weight_try);
		weight_warn1 = (TextView) findViewById(R.id.weight_warn1);
		weight_warn2 = (TextView) findViewById(R.id.weight_warn2);
		weight_call1 = (TextView) findViewById(R.id.weight_call1);
		weight_call2 = (TextView) findViewById(R.id.weight_call2);
		weight_close = (ImageView) findViewById(R.id.weight_close);
		weight_close.setOnClickListener(this);

		weight_close_ex = (ImageView) findViewById(R.id.weight_close_ex);
		weight_close_ex.setOnClickListener(this);

		ModUtils.setTypeface(this, weight_kg, "medium.otf");
		ModUtils.setTypeface(getApplication(), deviceNameText, "regular.otf");
		wififlowFailedText = (TextView) findViewById(R.id.wifi_flow_failed_remind);
		ModUtils.setTypeface(getApplication(), wififlowFailedText, "regular.otf");
		ModUtils.setTypeface(getApplication(), weight_warn2, "medium.otf");
		ModUtils.setTypeface(getApplication(), weight_call1, "bold.otf");
		weight_call1.setOnClickListener(this);
		weight_try.setOnClickListener(this);

		useWifiWorkflowLayout = (RelativeLayout) findViewById(R.id.use_wifi_device_workflow);
		useWifiWorkflowText = (TextView) findViewById(R.id.use_wifi_workflow_text);
		useWifiWorkflowLayout.setOnClickListener(this);
		ModUtils.setTypeface(getApplication(), useWifiWorkflowText, "regular.otf");

		retryLayout = (RelativeLayout) findViewById(R.id.retry_failed_layout);
		retryCloseImage = (ImageView) findViewById(R.id.retry_close_image);
		LinearLayout retryRemind2 = (LinearLayout) findViewById(R.id.retry_remind_2);
		retryRemind3Text = (TextView) findViewById(R.id.retry_remind_3);
		TextView retryRemindText = (TextView) findViewById(R.id.retry_remind_text);
		ModUtils.setTypeface(getApplication(), retryRemindText, "regular.otf");
		ModUtils.setTypeface(getApplication(), retryRemind3Text, "regular.otf");
		retryCloseImage.setOnClickListener(this);
		retryRemind2.setOnClickListener(this);
		retryRemind3Text.setOnClickListener(this);
		headimg.setOnClickListener(this);
	}
	
	/**
	 * Runs when the blue circle finishes growing. The flow-switch entry, labelled for the
	 * Bluetooth side, appears only for users who have both kinds of device.
	 */
	private void handlerChangeFlowShow() {
		// 同时绑定过 s3lite 和其他设备时，显示切换流程的入口
		if (isHasS3Lite && isHasOther) {
			deviceNameText.setText(getString(R.string.weigh_ble));
			useWifiWorkflowText.setText(getString(R.string.weigh_use_wifi_workflow));
			useWifiWorkflowLayout.setVisibility(View.VISIBLE);
		} else {
			useWifiWorkflowLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the five indexes with five distinct values from 0 to 8. None may equal the last two
	 * values of the previous round (positions 3 and 4). For example, if the previous round ended
	 * with 7 and 2, every new pick comes from the other seven values. Five distinct values from
	 * seven always exist, so the retry loop ends.
	 */
	public void getRandomImg() {
		if (random == null) {
			return;
		}
		Random rand = new Random();
		//num是要取出随机数的个数
		int num=ICONCOUNT;
		//arrayLength是上一轮随机结果的长度
		ArrayList<Integer> arrayList=new ArrayList<>(num);
		int arrayLength=random.size();
		for(int i = 0;i<num;i++){
			int randomNum;
			randomNum = rand.nextInt(imgs.length);
			while(arrayList.contains(randomNum)||random.get(arrayLength - 1) == randomNum||random.get(arrayLength - 2) == randomNum) {
				randomNum = rand.nextInt(imgs.length);
			}
			arrayList.add(randomNum);
		}
		random.clear();
		random.addAll(arrayList);
	}
	
	/**
	 * Loads the head image and a greeting chosen by hour: 5 to 10 morning, 11 to 13 noon, 14 to 17
	 * afternoon, otherwise evening. At 13:40 the hour is 13, so noon is shown. A role with a
	 * non-zero remote user id shows its remark name instead of its name. Visitors keep the
	 * greeting hidden.
	 */
	private void initHead() {
		RoleEntity roleEntity = app.getCurrentRole();
		if (isVisitor) {
			disposeVisitorHeadImage();
		} else {
			ModUtils.initHeadImage(mApp, headimg, roleEntity.getHead_portrait_url(),
					Integer.valueOf(roleEntity.getSex()));
		}
		String time = new SimpleDateFormat("H").format(new Date(System.currentTimeMillis()));
		int timeInt = Integer.parseInt(time);
		ElneriaLog.i("test", "时间"+timeInt);
		String nickname = "";
		if(roleEntity != null) {   
			if(roleEntity.getRemote_user_id()!= 0) {
				nickname = ",  "+roleEntity.getRemark_name();
			}else {
				nickname = ",  "+roleEntity.getName();
			}
		}
		if(timeInt>=5 && timeInt<11) {
			tv_goodmorning.setText(getString(R.string.weight_morning) +nickname);
		}else if(timeInt>=11&& timeInt<14) {
			tv_goodmorning.setText(getString(R.string.weight_noon) +nickname);
		}else if(timeInt>=14&& timeInt<18){
			tv_goodmorning.setText(getString(R.string.weight_afternoon) +nickname);
		}else {
			tv_goodmorning.setText(getString(R.string.weight_evening)+nickname);
		}
		if (isVisitor) {
			tv_goodmorning.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Picks one of two fixed res URIs depending on whether the visitor's sex equals 1. With no
	 * visitor role, the image is left unchanged.
	 */
	private void disposeVisitorHeadImage() {
		if (visitorRole != null) {
			if (visitorRole.getSex() == 1) {
				headimg.setImageURI(Uri.parse("res:///2131231353"));
			} else {
				headimg.setImageURI(Uri.parse("res:///2131231354"));
			}
		}
	}

	@Override
	protected void initData() {
		model = new WeightMeasurementModel(this);
		mResultData = new Intent();
			// Initializes a Bluetooth adapter. For API level 18 and above, get a reference to
		// BluetoothAdapter
		if (Build.VERSION.SDK_INT >= 18) {
			final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			mBtAdapter = bluetoothManager.getAdapter();
		} else {
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		}

		bluetoothHandler = new BluetoothHandler(this);
		if (jumpType == 1) {
			btBle = new BTBleForBroadcasDevice(this, bluetoothHandler, mBtAdapter);
		}else {
			blueToothProfile = new ElneriaBlueToothProfile(this, bluetoothHandler, mBtAdapter);
		}
		
		try {
			mPlayer = createMediaPlayer(this, R.raw.calendar);
			mFailPlayer = createMediaPlayer(this, R.raw.scalefail);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fully stops whichever scanner exists. It is used after a result or an error, unlike
	 * stopScan, which stops scanning and disconnects when the flow changes.
	 */
	private void stopScanOrConnect(BTBleForBroadcasDevice btBle, ElneriaBlueToothProfile blueToothProfile){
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
	 * The broadcast scanner sends no connection step here, so after a fixed 1000 ms this path
	 * changes the text and cancels the prompt, which starts the scanning look. The profile scanner
	 * waits for code 405 to do the same.
	 */
	private void startScanOrConnect(RoleEntity roleEntity){
		if (btBle != null) {
			btBle.setRoleEntity(roleEntity);
			btBle.scanLeDevice(true);
			new Handler(getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {
					changeBleText();
					cancelGoWeightAnimSet();
				}}, 1000);
		}
		
		if (blueToothProfile != null) {
			blueToothProfile.startScanOrConnect(roleEntity);
		}
	}

	/**
	 * Five zeros are added first because getRandomImg compares against the last two entries of the
	 * previous round. The first round therefore only excludes index 0.
	 */
	private void initIcon() {
		random = new ArrayList<Integer>(ICONCOUNT);
		for (int i = 0;i < ICONCOUNT;i++) {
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
		controller = new WeightController(this, handler);
	}

	/**
	 * Handles code 511. A baby role uploads through BabyModel and hands it bluetoothHandler. Other
	 * roles go through weightSucess. A message without a body counts as a dropped connection: code
	 * 7 fires after 3000 ms and the scanners stop.
	 */
	private void handlerWeightResult(Message msg) {
		statisc(true, 0, "", mDevice != null ? mDevice.getAddress() : "", "蓝牙称重");
		if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
			String time = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss");
			ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(time+"   DynamicFragement: WEIGHTING_SUCCESS" + "\r\n");
		}
		if (null != msg && msg.obj != null) {
			BodyIndexEntity bodyIndexEntity = (BodyIndexEntity) msg.obj;
			ElneriaLog.e("debug", "称重成功 "+bodyIndexEntity);
			if (app.getCurrentRole().isBaby()) {
				// 宝宝
				BabyModel.uploadAndRefreshWeight(this, null, bodyIndexEntity, bluetoothHandler);
			}else {
				weightSucess(bodyIndexEntity);
			}
			return;
		}
		bluetoothHandler.sendEmptyMessageDelayed(7, 3000); // 数据异常，按连接断开处理
		stopScanOrConnect(btBle, blueToothProfile);
	}
	
	/**
	 * Same as handlerWeightResult, except a baby role also plays completeWeight right away with
	 * the measured weight.
	 */
	private void handlerWeightResultNew(Message msg) {
		statisc(true, 0, "", mDevice != null ? mDevice.getAddress() : "", "蓝牙称重");
		if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
			String time = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss");
			ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(time+"   DynamicFragement: WEIGHTING_SUCCESS_NEW" + "\r\n");
		}
		if (null != msg && msg.obj != null) {
			BodyIndexEntity bodyIndexEntity = (BodyIndexEntity) msg.obj;
			if (app.getCurrentRole().isBaby()) {
				// 宝宝
				BabyModel.uploadAndRefreshWeight(this, null, bodyIndexEntity, bluetoothHandler);
				completeWeight(bodyIndexEntity.getWeight());
			}else {
				weightSucess(bodyIndexEntity);
			}
			return;
		}
		ElneriaLog.i("ble", "connectionLost666666666");
		bluetoothHandler.sendEmptyMessageDelayed(7, 3000); // 数据异常，按连接断开处理
		stopScanOrConnect(btBle, blueToothProfile);
	}

	/**
	 * Holds the activity weakly so delayed TIME_OUT and polling messages do not keep a finished
	 * activity alive. Each case returns early once the activity is gone.
	 */
	private static class MessageHandler extends Handler {
		WeakReference<WeightingActivity> ref;
		MessageHandler(WeightingActivity activity) {
			ref = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (ref == null || ref.get() == null) {
				return;
			}
			switch (msg.what) {
			// Even after a failed visitor mark, the timeout is armed. The attempt therefore ends
			// on a failure page after 15 or 60 seconds.
			case WeightController.REQUEST_VISITOR_MARK_FAILED:
				ref.get().isMark = false;
				sendEmptyMessageDelayed(WeightController.TIME_OUT, ref.get().changeTimeout());
				break;
			case WeightController.REQUEST_VISITOR_MARK_SUCCEED:
				ref.get().isMark = true;
				// markTime stays in milliseconds; the polling request gets it divided by 1000, as
				// seconds.
				ref.get().markTime = msg.obj == null ? System.currentTimeMillis() : (long)msg.obj;
				if (ref.get().controller != null) {
					((WeightController) ref.get().controller).visitorLoadingMarkData(ref.get().app.getUser_id(), ref.get().markTime/1000);
				}
				sendEmptyMessageDelayed(WeightController.TIME_OUT, ref.get().changeTimeout());
				break;
			case WeightController.REQUEST_VISITOR_MARK_DATA_SUCCEED: // 访客数据返回
				// A reply that comes after the 4110 timeout is dropped: it neither re-arms polling
				// nor replaces the failure screen.
				if (!hasMessages(WeightController.TIME_OUT)) {
					break;
				}
				// Copies the visitor reply into a BodyIndexEntity, turning the seconds-based time
				// into milliseconds. Only a weight above zero counts as a result; otherwise
				// polling continues.
				BodyIndexEntity entity = new BodyIndexEntity();
				if (msg.obj != null) {
					VisitorMeasureModel visitorMeasureModel = (VisitorMeasureModel) msg.obj;
					entity.setWeight(visitorMeasureModel.getWeight());
					entity.setBody_fat(visitorMeasureModel.getBodyFat());
					entity.setInfat((int)visitorMeasureModel.getVisceralFatLevel());
					entity.setMuscle_race(visitorMeasureModel.getMuscleRace());
					entity.setWater_race(visitorMeasureModel.getWaterRace());
					entity.setSkeletal_muscle(visitorMeasureModel.getSkeletalMuscle());
					entity.setBody_age(visitorMeasureModel.getBodyAge());
					entity.setBone_mass(visitorMeasureModel.getBoneMass());
					entity.setBmr((int)visitorMeasureModel.getBasicMetabolism());
					entity.setUnfat(visitorMeasureModel.getSubcutaneousFat());
					entity.setBmi(visitorMeasureModel.getBmi());
					entity.setTime(visitorMeasureModel.getTime()*1000);
					entity.setLocal_time(visitorMeasureModel.getTime()*1000);
					entity.setAbnormalFlag(visitorMeasureModel.getAbnormalFlag());
					entity.setElectric_resistance(visitorMeasureModel.getElectricResistance());
					entity.setElneria_mac(visitorMeasureModel.getMac());
					if (entity.getWeight() > 0) {
						ref.get().disposeVisitorWeightSuccess(entity);
						return;
					}
				}
				// If the last request took 5000 ms or longer, the next one is sent at once;
				// otherwise it waits 4000 ms. For example, a request at 1000 answered at 3000 took
				// 2000 ms, so the next poll comes 4 s later.
				if (ref.get().app.responseTime - ref.get().app.requestTime >= 5000) {
					((WeightController) ref.get().controller).visitorLoadingMarkData(ref.get().app.getUser_id(), ref.get().markTime/1000);
				} else {
					postDelayed(ref.get().runnable, 4000);
				}
				break;
			case WeightController.REQUEST_MARK_FAILED: // 打点失败
				ref.get().isMark = false;
				sendEmptyMessageDelayed(WeightController.TIME_OUT, ref.get().changeTimeout());
				// A failed mark still arms the timeout, so the user sees wifiFlowFailedTwo (or the
				// retry layout) instead of a screen that never ends.
				ref.get().statisc(false, 401, "打点失败", "", "打点称重");
				break;
			case WeightController.REQUEST_MARK_SUCCEED: // 打点成功，拉取数据
				ref.get().isMark = true;
				ref.get().markTime = msg.obj == null ? System.currentTimeMillis() : (long)msg.obj;
				// The download helper is created once per activity, on the first successful mark,
				// with this handler as the reply target.
				if (ref.get().dynamicFragmentDownLoadDataClaim == null) {
					ref.get().dynamicFragmentDownLoadDataClaim = new DynamicFragmentDownLoadDataClaim(ref.get().getApplication(), this);
				}
				ref.get().requestWeightData();
				sendEmptyMessageDelayed(WeightController.TIME_OUT, ref.get().changeTimeout());
				break;
			case WeightController.TIME_OUT: // 拉取数据超时
				// Stops polling, both the queued replies and the pending runnable. Then it shows
				// the retry layout after a retry, otherwise the first or final failure page
				// depending on isMark.
				removeMessages(9);
				removeCallbacks(ref.get().runnable);
				ref.get().statisc(false, 400, "拉取数据超时", "", "打点称重");
				if (ref.get().isReTry) {
					ref.get().retryLayout.setVisibility(View.VISIBLE);
				}else {
					if (ref.get().isMark) {
						ref.get().wifiFlowFailedOne();
					}else {
						ref.get().wifiFlowFailedTwo();
					}
				}
				break;
			case 4111:
				((TextView)ref.get().tv_lianjie).setText(ref.get().getString(R.string.wifi_flow_failed_remind_4));
				ref.get().cancelGoWeightAnimSet();
				ref.get().handlerWifiWorkFlow();
				break;
			case 9: // 服务端数据返回
				// Likewise, a reply after the 4110 timeout is dropped.
				if (!hasMessages(WeightController.TIME_OUT)) {
					break;
				}
				if (msg != null) {
					S3DataEntity s3DataEntity = (S3DataEntity) msg.obj;
					// Keeps the last entry of type 0 or 49 in the list, because later matches
					// overwrite earlier ones. The entry counts only if its local time is at or
					// after markTime. For example, with markTime 1,000,000 an entry at 999,000 is
					// ignored and polling goes on.
					if (s3DataEntity != null && s3DataEntity.getS3DataList() != null && s3DataEntity.getS3DataList().size() > 0) {
						List<TimeLineEntity> list = s3DataEntity.getS3DataList();
						TimeLineEntity timeLineEntity = null;
						for (TimeLineEntity timeLine : list) {
							if (timeLine.getType() == 0 || timeLine.getType() == 49) {
								timeLineEntity = timeLine;
							}
						}
						if (timeLineEntity != null && timeLineEntity.getLocal_time() >= ref.get().markTime) {
							removeMessages(9);
							// Type 49 shows the weight from the stored claim row. Type 0 with
							// noise shows the parsed weight text, or 0 when the weight is missing.
							// A plain type 0 takes the full success path through
							// handlerWifiFlowWeightSucceed.
							hasLocalMatch = timeLineEntity.getType() == 0 ? false : true;
							ref.get().noiseResult = timeLineEntity.getNoiseResult();
							ref.get().isNoise = NoiseGoToHelp.isShowNoiseUi(ref.get(), ref.get().noiseResult,
									timeLineEntity.getLocal_time(), timeLineEntity.getRole_id());
							if (!hasLocalMatch) {
								if (ref.get().isNoise) {
									ref.get().timeLine = timeLineEntity;
									ref.get().completeWeight(timeLineEntity.weightEntity != null && timeLineEntity.weightEntity.weight != null
											? Float.parseFloat(timeLineEntity.weightEntity.weight) : 0f);
								} else {
									ref.get().handlerWifiFlowWeightSucceed(timeLineEntity);
								}
							}else {
								ref.get().timeLine = timeLineEntity;
								DataClaimEntitiy claimEntitiy = OperationDB.selectDataClaimByLocalId(ref.get(), ref.get().app.getCurrentRole().getRole_id(), timeLineEntity.getLocal_id());
								ref.get().completeWeight(claimEntitiy.getWeight());
							}
							return;
						}
					}
				}
				ElneriaLog.i("TAG", "responseTime = "+ref.get().app.responseTime+", requestTime = "+ref.get().app.requestTime);
				// Uses the same 5000 ms rule as the visitor case: ask again at once after a slow
				// request, otherwise wait 4000 ms.
				if (ref.get().app.responseTime - ref.get().app.requestTime >= 5000) {
					ref.get().requestWeightData();
				} else {
					postDelayed(ref.get().runnable, 4000);
				}
				break;
			default:
				break;
			}
		}

	}

	private void startAnimation() {
		
	}
	/**
	 * 页面关闭
	 */
	private void close(){
		if (bodyIndexEntity != null) { // 说明只差心率
			handleWeight(bodyIndexEntity, false);
		} else {
			onBackPressed();
		}
	}

	/**
	 *
	 * @param isSuccess 是否成功
	 * @param errorCode 错误代码
	 * @param errorMessage 错误描述
	 * @param mac 蓝牙的MAC
	 * @param measureMode 测量方式
	 */
	private void statisc(boolean isSuccess, int errorCode, String errorMessage, String mac, String measureMode) {
		// Reports duration in whole seconds; integer division turns 12,400 ms into 12. The device
		// type and model are filled in only when a record for this MAC exists, and stay empty
		// otherwise.
		long userId = mApp.getUserId_2();
		long roleId = mApp.getRoleId();
		long durationTime = (System.currentTimeMillis() - startTime) / 1000;
        Latin_mac_record_entity latin_mac_record_entity = OperationDB_Latin_record.selectLatin_mac_recordByMac(getApplicationContext(), userId,mac);
        String attendedDevice = "";
        String latinModel = "";
        if (latin_mac_record_entity != null) {
        	attendedDevice = SuperPropertiesUtils.getDeviceTypeName(latin_mac_record_entity.getAttendMode());
        	latinModel = String.valueOf(latin_mac_record_entity.getLatin_model());
        }
		SuperPropertiesUtils.staticsWeighting(isSuccess, errorCode,errorMessage , mac, NumUtils.getWeightUnit(getApplicationContext(), userId,roleId), measureMode, attendedDevice,
				latinModel, durationTime);
	}

	/**
	 * 称重结束时的动画
	 */
	private void initWeightingEndAnimation() {

		// 体重数字图片放大
		PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleX", 0, 1);
		PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleY", 0, 1);
		PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("alpha", 0, 1F);
		weight_kg_animator = ObjectAnimator.ofPropertyValuesHolder(weight_kg, holder1, holder2, holder3);
		weight_kg_animator.setDuration(1000);

		// 圆环缩小
		PropertyValuesHolder holder4 = PropertyValuesHolder.ofFloat("scaleX", 1, 0);
		PropertyValuesHolder holder5 = PropertyValuesHolder.ofFloat("scaleY", 1, 0);
		weight_ring_animator = ObjectAnimator.ofPropertyValuesHolder(weight_ring, holder4, holder5);
		PropertyValuesHolder holder7 = PropertyValuesHolder.ofFloat("scaleX", 1, 0);
		PropertyValuesHolder holder8 = PropertyValuesHolder.ofFloat("scaleY", 1, 0);
		weight_ring_inner_animator = ObjectAnimator.ofPropertyValuesHolder(weight_ring_inner, holder7, holder8);
		weight_ring_inner_animator.setDuration(250);
		weight_ring_animator.setDuration(500);

		weight_ring_inner_animator.setStartDelay(250);
		weight_ring_animator.setStartDelay(250);

		// 扫描动画消失
		PropertyValuesHolder holder11 = PropertyValuesHolder.ofFloat("alpha", 1f, 0.0f);
		rl_saomiao_animator = ObjectAnimator.ofPropertyValuesHolder(rl_saomiao, holder11);
		weight_saomiao_animator = ObjectAnimator.ofPropertyValuesHolder(weight_saomiao, holder11);
		rl_saomiao_animator.setDuration(600);
		rl_saomiao_animator.setStartDelay(500);
		weight_saomiao_animator.setDuration(600);
		weight_saomiao_animator.setStartDelay(500);
		rl_saomiao_animator.addListener(mSaomiaoEndListener);
		
		// 连接中消失 文字消失
		PropertyValuesHolder holder12 = PropertyValuesHolder.ofFloat("alpha", 1, 0);
		tv_lianjie_animator = ObjectAnimator.ofPropertyValuesHolder(tv_lianjie, holder12);
		tv_lianjie_animator.setDuration(125);
		tv_lianjie_animator.setStartDelay(250);

		// 右上角关闭消失
		PropertyValuesHolder holder14 = PropertyValuesHolder.ofFloat("alpha", 1, 0);
		weight_close_animator = ObjectAnimator.ofPropertyValuesHolder(weight_close, holder14);
		weight_close_animator.setDuration(500);

		// KG图片平移属性，移动距离为(margintop - kg.top + statusbar高);
		final ViewTreeObserver vtos = weight_kg.getViewTreeObserver();
		vtos.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The listener removes itself first, so the translation is built only once, on the
				// first layout after registration.
				weight_kg.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				Rect frame = new Rect();
				weight_kg.getGlobalVisibleRect(frame);

				int margintop = (Integer) SharedPreferenceUtils.getValue(WeightingActivity.this, "user-Info", "margintop", Integer.class);
				int statusHeight = 0;
				if (Build.VERSION.SDK_INT >= 19) {
					statusHeight = 0;
				} else {
					statusHeight = getResources().getDimensionPixelOffset(R.dimen.status_bar_height);
				}
				PropertyValuesHolder holder15 = PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f);
				weight_kg_AlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(weight_kg, holder15);
				weight_kg_AlphaAnimator.setDuration(600);
				weight_kg_AlphaAnimator.setStartDelay(500);
				// The distance is margintop minus the number's screen top plus the status bar
				// height, and the status bar height is 0 on API 19 and above. With margintop 300
				// and top 900, the number moves up 600 px. hasLocalMatch and isNoise are read when
				// the layout runs, not when the animation starts.
				PropertyValuesHolder holder9 = PropertyValuesHolder.ofFloat("translationY", 0, hasLocalMatch || isNoise ? 0 : (margintop - frame.top + statusHeight));
				weight_kg_translationYanimator = ObjectAnimator.ofPropertyValuesHolder(weight_kg, holder9);
				weight_kg_translationYanimator.setDuration(600);
				weight_kg_translationYanimator.setStartDelay(500);
				weight_kg_translationYanimator.setInterpolator(mInterpolator);
				weight_kg_translationYanimator.addListener(new Animator.AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animator animation) {
					}
					
					@Override
					public void onAnimationEnd(Animator animation) {

						// Visitors with body fat at or below zero, or abnormalFlag 8, go to the
						// error page; others go to the detail page with the fields stored by
						// jumpVisitorMeasureDetails.
						if (isVisitor) {
							if (currentMeasureBody.getBody_fat() <= 0 || currentMeasureBody.getAbnormalFlag() == 8) {
								Intent intent = new Intent(WeightingActivity.this, WeightingErrorActivity.class);
								intent.putExtra("visotor", true);
								intent.putExtra("visitorRole", visitorRole);
								startActivity(intent);
								finish();
								overridePendingTransition(-1, -1);
							} else {
								Intent intent = new Intent();
								intent.setClass(WeightingActivity.this, WeightFirstDetails.class);
								intent.putExtra("visotor", true);
								intent.putExtra("visitorId", visitorId);
								intent.putExtra("mac", mac);
								intent.putExtra("bodyIndexEntity", currentMeasureBody);
								intent.putExtra("measureTime", measureTime);
								intent.putExtra("curentRole", visitorRole);
								startActivity(intent);
								finish();
								overridePendingTransition(-1, -1);
							}
						} else {
							if (fatModelCaculate != null) {
								if (fatModelCaculate.getFat_algorithm_type() == 1) {
									// && binds tighter than ||, so this plain-result branch is
									// taken when neither flag is set, or whenever timeLine is
									// null. That keeps the branches below from calling getId on a
									// null timeline.
									if (!hasLocalMatch && !isNoise || timeLine == null) {
										// With fat algorithm type 1, a needed BMI correction opens
										// its reminder first. Otherwise a needed resistance
										// correction opens its reminder. With neither, the screen
										// just closes. Event 25 is posted in all three cases.
										if (!(fatModelCaculate.isRemindCorrectMeasureBmi() || fatModelCaculate.isRemindCorrectMeasureElectric())) {
											DynamicDataChange.getInstance().notifyDataChange(new Integer(25)); // 提醒首页数据
											finish();
											overridePendingTransition(-1, -1);
										} else if(fatModelCaculate.isRemindCorrectMeasureBmi()){ //  提醒bmi矫正
											Intent intent = new Intent();
											intent.putExtra("bodyIndexEntity", currentMeasureBody);
											intent.setClass(WeightingActivity.this, RemindCorrectMeasureBmi.class);
											startActivity(intent);
											DynamicDataChange.getInstance().notifyDataChange(new Integer(25)); // 提醒首页数据
											finish();
											overridePendingTransition(-1, -1);
										} else { // 提醒电阻矫正
											Intent intent = new Intent();
											intent.putExtra("bodyIndexEntity", currentMeasureBody);
											intent.setClass(WeightingActivity.this, RemindCorrectMeasureElectric.class);
											startActivity(intent);
											DynamicDataChange.getInstance().notifyDataChange(new Integer(25)); // 提醒首页数据
											finish();
											overridePendingTransition(-1, -1);
										}
									} else if (hasLocalMatch) {
										if (fatModelCaculate.getFatModelMatchType() >  0) {
											Intent intent = new Intent(WeightingActivity.this, MatchDetailActivity.class);
											intent.putExtra("timelineId", timeLine.getId());
											startActivity(intent);
											finish();
											overridePendingTransition(-1, -1);
											DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(58)); // 提醒首页数据
										}else {
											Intent intent = new Intent(WeightingActivity.this, MatchDetailActivity.class);
											intent.putExtra("timelineId", timeLine.getId());
											startActivity(intent);
											finish();
											overridePendingTransition(-1, -1);
											DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(58)); // 提醒首页数据
										}
									} else if (isNoise) {
										// NoiseGoToHelp decides the help page. With no intent, it
										// falls back to closing with event 25, like a plain
										// result.
										Intent intent = NoiseGoToHelp.goToPage(WeightingActivity.this, noiseResult, timeLine.getLocal_id(), timeLine.getRole_id(), timeLine.getId());
										if (intent != null) {
											startActivity(intent);
											finish();
											overridePendingTransition(-1, -1);
											DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(58)); // 提醒首页数据
										}else {
											DynamicDataChange.getInstance().notifyDataChange(new Integer(25)); // 提醒首页数据
											finish();
											overridePendingTransition(-1, -1);
										}
									}
								} else {
									// Other algorithm types skip the correction reminders but
									// route match and noise results the same way.
									if (!hasLocalMatch && !isNoise || timeLine == null) {
										DynamicDataChange.getInstance().notifyDataChange(new Integer(25)); // 提醒首页数据
										finish();
										overridePendingTransition(-1, -1);
									} else if (hasLocalMatch) {
										Intent intent = new Intent(WeightingActivity.this, MatchDetailActivity.class);
										intent.putExtra("timelineId", timeLine.getId());
										startActivity(intent);
										finish();
										overridePendingTransition(-1, -1);
										DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(58)); // 提醒首页数据
									} else if (isNoise) {
										Intent intent = NoiseGoToHelp.goToPage(WeightingActivity.this, noiseResult, timeLine.getLocal_id(), timeLine.getRole_id(), timeLine.getId());
										if (intent != null) {
											startActivity(intent);
											finish();
											overridePendingTransition(-1, -1);
											DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(58)); // 提醒首页数据
										}else {
											DynamicDataChange.getInstance().notifyDataChange(new Integer(25)); // 提醒首页数据
											finish();
											overridePendingTransition(-1, -1);
										}
									}
								}
							} else {
								// With no fat model at all, routing uses the flags and the
								// timeline alone.
								if (!hasLocalMatch && !isNoise || timeLine == null) {
									DynamicDataChange.getInstance().notifyDataChange(new Integer(25)); // 提醒首页数据
									finish();
									overridePendingTransition(-1, -1);
								} else if(hasLocalMatch){
									Intent intent = new Intent(WeightingActivity.this, MatchDetailActivity.class);
									intent.putExtra("timelineId", timeLine.getId());
									startActivity(intent);
									finish();
									overridePendingTransition(-1, -1);
									DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(58)); // 提醒首页数据
								} else if (isNoise){
									Intent intent = NoiseGoToHelp.goToPage(WeightingActivity.this, noiseResult, timeLine.getLocal_id(), timeLine.getRole_id(), timeLine.getId());
									if (intent != null) {
										startActivity(intent);
										finish();
										overridePendingTransition(-1, -1);
										DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(58)); // 提醒首页数据
									}else {
										DynamicDataChange.getInstance().notifyDataChange(new Integer(25)); // 提醒首页数据
										finish();
										overridePendingTransition(-1, -1);
									}
								}
							}
						}
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
			}
		});

		// 背景消失
		PropertyValuesHolder holder16 = PropertyValuesHolder.ofFloat("alpha", 1, 0);
		// The background fades over 200 ms after a 900 ms delay.
		weightLayout_animator = ObjectAnimator.ofPropertyValuesHolder(weightLayout, holder16);
		weightLayout_animator.setDuration(200);
		weightLayout_animator.setStartDelay(900);
		weightLayout_animator.setInterpolator(mInterpolator);
		// The scale is rebuilt on every layout pass, because this listener is not removed. It uses
		// the stored height divided by the layout height; for example, 400 / 1600 = 0.25. The
		// default pivot is the top-left corner, so the layout shrinks upward to a quarter and
		// stays there because of fillAfter.
		weightLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				int mdyn_rl_height = (Integer) SharedPreferenceUtils.getValue(WeightingActivity.this, "user-Info", "mdyn_rl_height", Integer.class);
				float scale = (float) mdyn_rl_height / weightLayout.getHeight();
				weightLayoutScale = new ScaleAnimation(1.0f, 1.0f, 1.0f, scale);
				weightLayoutScale.setInterpolator(mInterpolator);
				weightLayoutScale.setStartOffset(500);
				weightLayoutScale.setDuration(600);
				weightLayoutScale.setFillAfter(true);
			}
		});
	}
	
	/**
	 * Runs when the scan views finish fading. It stops the rotation and starts the number
	 * translation. For match or noise results the number dims to 0.5 and the background stays;
	 * otherwise the background fades and shrinks. showWaitHeartRatePage removes this listener so
	 * the heart-rate path does not trigger it.
	 */
	Animator.AnimatorListener mSaomiaoEndListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {
		}
		
		@Override
		public void onAnimationRepeat(Animator animation) {
		}
		
		@Override
		public void onAnimationEnd(Animator animation) {
			if (rotation_anim!= null && rotation_anim.isRunning()) {
				rotation_anim.end();
			}
			if (weight_kg_translationYanimator != null) {
				weight_kg_translationYanimator.start();
				if (hasLocalMatch || isNoise) {
					weight_kg_AlphaAnimator.start();
				}else{
					weightLayout_animator.start();
					weightLayout.startAnimation(weightLayoutScale);
				}
				weight_close_animator.start();
			}
		}
		
		@Override
		public void onAnimationCancel(Animator animation) {
		}
	};

	private void initAnimation() {
		// The circle grows until it is twice the screen height. If the height is 1920 px and 20 dp
		// is 60 px, the scale is 64, enough to cover the whole screen from a 20 dp dot.
		int roundWidth = ModUtils.dip2px(this, 20);
		int maxWidth = getWindowManager().getDefaultDisplay().getHeight();
		float scale = (float)(2 * maxWidth) / roundWidth;
		PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleX", 0f, scale);
		PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleY", 0f, scale);
		blueCycleAnimator = ObjectAnimator.ofPropertyValuesHolder(blueCycle, holder1, holder2);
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
				handlerChangeFlowShow();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		
		// Fades the layout in through 0.2 to 1 over 300 ms, starting 75 ms after the circle.
		weightLayoutAnimator = ObjectAnimator.ofFloat(weightLayout, "alpha", 0f, 0.2f, 1f);
		weightLayoutAnimator.setDuration(300);
		weightLayoutAnimator.setStartDelay(75);
	    
		// One shared holder moves both prompt views between -20 and 20. Repeat mode 2 is REVERSE
		// and count -1 is INFINITE, so they bounce in step, 600 ms per swing, until cancelled.
		PropertyValuesHolder holder1_translationY_Holder = PropertyValuesHolder.ofFloat("translationY", -20f, 20f);
		ObjectAnimator tv_go_weight_anim = ObjectAnimator.ofPropertyValuesHolder(tv_go_weight, holder1_translationY_Holder);
		ObjectAnimator tv_dian_anim = ObjectAnimator.ofPropertyValuesHolder(tv_dian, holder1_translationY_Holder);
		
		tv_go_weight_anim.setRepeatMode(2);
		tv_dian_anim.setRepeatMode(2);
		
		tv_go_weight_anim.setRepeatCount(-1);
		tv_dian_anim.setRepeatCount(-1);
		mGoWeightAnimSet = new AnimatorSet();
		mGoWeightAnimSet.play(tv_go_weight_anim).with(tv_dian_anim);
		mGoWeightAnimSet.setDuration(600);
		mGoWeightAnimSet.addListener(onCancelListener);
	}

	/**
	 * Cancelling an animator also fires its end callback, so a cancel both hides the circle and
	 * builds the scanning animation. Each cancel creates new animator objects, which is why
	 * resetSaomaoAnim ends the old ones first.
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

		@Override
		public void onAnimationCancel(Animator animation) {
			SuperPropertiesUtils.staticsStartWeighting(mApp.clickFragment + 1); //（04）：点击称重的指标：点击称重的页面、点击称重的机率

			// The prompt text and dot slide down to 100 px while fading out; the scale icon
			// shrinks, rises 60 dp and fades after 500 ms.
			final float d_dian = 100.0f;
			PropertyValuesHolder holderA1 = PropertyValuesHolder.ofFloat("translationY", tv_go_weight.getTranslationY(), d_dian);
			PropertyValuesHolder holderA2 = PropertyValuesHolder.ofFloat("alpha", 1f, 0.0f);
			tv_go_weight_endSet =ObjectAnimator.ofPropertyValuesHolder(tv_go_weight, holderA1, holderA2);
			tv_dian_endSet = ObjectAnimator.ofPropertyValuesHolder(tv_dian, holderA1, holderA2);

			PropertyValuesHolder holderA3 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
			PropertyValuesHolder holderA4 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
			PropertyValuesHolder holderA5 = PropertyValuesHolder.ofFloat("translationY", 0,-ModUtils.dip2px(WeightingActivity.this, 60));
			PropertyValuesHolder holderA6 = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
			iv_cheng_Holder = ObjectAnimator.ofPropertyValuesHolder(iv_cheng,holderA3, holderA4, holderA5, holderA6);
			iv_cheng_Holder.setStartDelay(500);

			headimg_ofalpha = ObjectAnimator.ofPropertyValuesHolder(headimg, holderA6);
			tv_goodmorning_ofalpha = ObjectAnimator.ofPropertyValuesHolder(tv_goodmorning, holderA6);
			headimg_ofalpha.setStartDelay(600);
			tv_goodmorning_ofalpha.setStartDelay(600);


			//圆圈
			PropertyValuesHolder holder13 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
			// The ring appears from 400 ms, the scan line from 700 ms, and the line starts turning
			// at 1000 ms: 360 degrees every 2400 ms, linear and endless.
			weight_ring_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_ring_rl, holder13);
			weight_ring_alpha.setDuration(200);
			weight_ring_alpha.setStartDelay(400);

			//扫描
			PropertyValuesHolder holderB1 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
			weight_saomiao_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_saomiao, holderB1);
			weight_saomiao_alpha.setDuration(1000);
			weight_saomiao_alpha.setStartDelay(700);

			PropertyValuesHolder holder10 = PropertyValuesHolder.ofFloat("rotation", 0f, 360f);
			rotation_anim = ObjectAnimator.ofPropertyValuesHolder(weight_saomiao, holder10);
			rotation_anim.setRepeatMode(1);
			rotation_anim.setRepeatCount(-1);
			rotation_anim.setInterpolator(new LinearInterpolator());
			rotation_anim.setStartDelay(1000);
			rotation_anim.setDuration(2400);

			//连接
			PropertyValuesHolder holder12 = PropertyValuesHolder.ofFloat("alpha", 0, 1);
			tv_lianjie_anim = ObjectAnimator.ofPropertyValuesHolder(tv_lianjie, holder12);
			tv_lianjie_anim.setStartDelay(1200);
			tv_lianjie_anim.setDuration(300);

			// Gives 510, 1190, 1870, 2550 and 3230 ms; these values are only logged.
			int firstStart = 510, duration= 680;
			int[] startTime = new int[ICONCOUNT];
			startTime[0] = firstStart;
			for (int i = 1; i < startTime.length; i++) {
				startTime[i] = startTime[0] + i * duration;
			}
			ElneriaLog.i("test", startTime[0] + ":" + startTime[1] + ":" + startTime[2] + ":" + startTime[3] + ":" + startTime[4]);
			//ObjectAnimator -> 3
			PropertyValuesHolder holder14 = PropertyValuesHolder.ofFloat("alpha", 0, 1f);
			PropertyValuesHolder holder15 = PropertyValuesHolder.ofFloat("alpha", 1f, 0);
			final ObjectAnimator weight_3_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_3, holder14);
			weight_3_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_3, holder15);

			//ObjectAnimator -> 4
			final ObjectAnimator weight_4_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_4, holder14);
			weight_4_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_4, holder15);

			//ObjectAnimator -> 5
			final ObjectAnimator weight_5_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_5, holder14);
			weight_5_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_5, holder15);

			//ObjectAnimator -> 1
			final ObjectAnimator weight_1_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_1, holder14);
			weight_1_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_1, holder15);

			//ObjectAnimator -> 2
			final ObjectAnimator weight_2_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_2, holder14);
			weight_2_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_2, holder15);

			// Each icon fades in over 150 ms, then fades out from 150 ms for 1360 ms, so it is
			// gone 1510 ms after it starts.
			int start3_noShow = 150, duration3_noShow = 1360;
			weight_3_alpha.setDuration(start3_noShow);
			weight_3_noalpha.setStartDelay(start3_noShow);
			weight_3_noalpha.setDuration(duration3_noShow);

			weight_4_alpha.setDuration(start3_noShow);
			weight_4_noalpha.setStartDelay(start3_noShow);
			weight_4_noalpha.setDuration(duration3_noShow);

			weight_5_alpha.setDuration(start3_noShow);
			weight_5_noalpha.setStartDelay(start3_noShow);
			weight_5_noalpha.setDuration(duration3_noShow);

			weight_1_alpha.setDuration(start3_noShow);
			weight_1_noalpha.setStartDelay(start3_noShow);
			weight_1_noalpha.setDuration(duration3_noShow);

			weight_2_alpha.setDuration(start3_noShow);
			weight_2_noalpha.setStartDelay(start3_noShow);
			weight_2_noalpha.setDuration(duration3_noShow);

			// 扫描线每转过一个图标位置之前，淡入对应图标
			final float singleAngle = 360f / 2400 * 150;
			rotation_anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					if (random == null) {
						return;
					}
					float rotation = (float) animation.getAnimatedValue();
					// Icon anchors sit 72 degrees apart at 54, 126, 198, 270 and 342. Each fade
					// starts within a window of 22.5 + 3 degrees before its anchor; for 54 that is
					// 28.5 to 54, so the icon is fully shown as the line passes it. The isStarted
					// check fires each icon once per turn. The sweep order maps random[0..4] onto
					// icons 3, 4, 5, 1 and 2.
					if (rotation >= (342f - singleAngle - 3) && rotation <= 342f && !weight_2_noalpha.isStarted()) {
						weight_2.setImageResource(imgs[random.get(4)]);
						weight_2_alpha.start();
						weight_2_noalpha.start();
					}
					else if (rotation >= (270 - singleAngle - 3) && rotation <= 270 && !weight_1_noalpha.isStarted()) {
						weight_1.setImageResource(imgs[random.get(3)]);
						weight_1_alpha.start();
						weight_1_noalpha.start();
					}
					else if (rotation >= (198 - singleAngle - 3) && rotation <= 198 && !weight_5_noalpha.isStarted()) {
						weight_5.setImageResource(imgs[random.get(2)]);
						weight_5_alpha.start();
						weight_5_noalpha.start();
					}
					else if (rotation >= (126 - singleAngle - 3) && rotation <= 126 && !weight_4_noalpha.isStarted()) {
						weight_4.setImageResource(imgs[random.get(1)]);
						weight_4_alpha.start();
						weight_4_noalpha.start();
					}
					else if (rotation >= (54 - singleAngle - 3) && rotation <= 54 && !weight_3_noalpha.isStarted()) {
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

				@Override
				public void onAnimationEnd(Animator animation) {
					end_time = (int) System.currentTimeMillis();
					ElneriaLog.i("test", "动画使用时间"+ ((float)(end_time-start_time)/1000));
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
					getRandomImg();
				}
			});

			// setDuration on the set overrides each child's duration with 1000 ms, while the start
			// delays set above still apply.
			AnimatorSet endSet = new AnimatorSet();
			endSet.playTogether(tv_go_weight_endSet, tv_dian_endSet, iv_cheng_Holder,
					headimg_ofalpha, tv_goodmorning_ofalpha, tv_lianjie_anim);

			endSet.setDuration(1000);
			endSet.start();

			weight_ring_alpha.start();
			weight_saomiao_alpha.start();

			rotation_anim.start();

		}
	};

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}

	/**
	 * Setting the reference to null makes BluetoothHandler ignore any later scanner message, so
	 * one measurement is handled only once. The model builds the timeline entry. A plain result
	 * publishes event 26 and the entity, except when type 1 needs a correction reminder. The
	 * scanners stop 2 s later, and any model error closes the screen.
	 */
	public void weightSucess(final BodyIndexEntity body) {
		bluetoothHandler.removeCallbacksAndMessages(null);
		bluetoothHandler.mHandlerActivityRef = null;
		if (isVisitor) {
			disposeVisitorWeightSuccess(body);
		} else {
			currentMeasureBody = body;
			fatModelCaculate = body.getFatModelCaculate();
			model.getEncapsulationBodyIndexNew(this, body, fatModelCaculate,
					new BackResultInterface<WeightMeasurementModel.EncapsulationEntity, String>() {
				@Override
				public void result(WeightMeasurementModel.EncapsulationEntity encapsulationEntity) {
					TimeLineEntity timeLineEntity = encapsulationEntity.timeLineEntity;
					WeightingNewWegihtEntity newWeightEntity = new WeightingNewWegihtEntity();
					newWeightEntity.setFromWeigh(true);
					newWeightEntity.setTimeLineEntity(timeLineEntity);
					newWeightEntity.setCreateBodyIndexLocalId(fatModelCaculate.getCreateBodyIndexLocalId());
					hasLocalMatch = timeLineEntity.getType() != 0;
					noiseResult = encapsulationEntity.noiseResult;
					isNoise = NoiseGoToHelp.isShowNoiseUi(WeightingActivity.this, noiseResult,
							timeLineEntity.getLocal_time(), timeLineEntity.getRole_id());
					if (!hasLocalMatch && !isNoise) {
						newWeightEntity.setNewBody(body);
						if (fatModelCaculate.getFat_algorithm_type() == 1) {
							if (!fatModelCaculate.isRemindCorrectMeasureBmi() && !fatModelCaculate.isRemindCorrectMeasureElectric()) {
								DynamicDataChange.getInstance().notifyDataChange(new Integer(26));
								DynamicDataChange.getInstance().notifyDataChange(newWeightEntity);
							}
						} else {
							DynamicDataChange.getInstance().notifyDataChange(new Integer(26));
							DynamicDataChange.getInstance().notifyDataChange(newWeightEntity);
						}
					}
					timeLine = timeLineEntity;
					completeWeight(body.getWeight());
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
								String time = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss");
								ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(time+"   DynamicFragement: active stop\r\n");
							}
							stopScanOrConnect(btBle, blueToothProfile);
						}
					}, 2000);
				}

				@Override
				public void error(String message) {
					finish();
				}
			});
		}
	}

	/**
	 * Only a reading with positive body fat and abnormalFlag other than 8 is uploaded. A failed
	 * upload still shows the result, with visitor id 0 and the local MAC. Success uses the id and
	 * MAC returned by the server. A reading that is not uploaded shows with the current visitorId
	 * field. All paths stop the scanners after 2 s.
	 */
	public void disposeVisitorWeightSuccess(BodyIndexEntity currentMeasureBody) {
		final VisitorMeasureModel visitorMeasureModel = new VisitorMeasureModel();
		this.currentMeasureBody = currentMeasureBody;
		if (!(this.currentMeasureBody.getBody_fat() <= 0) && this.currentMeasureBody.getAbnormalFlag() != 8) {
			visitorMeasureModel.setUserId(app.getUserId_2());
			visitorMeasureModel.setSex(visitorRole.getSex());
			visitorMeasureModel.setHeight(visitorRole.getHeight() / 100f);
			visitorMeasureModel.setBirthday(DateUtils.changeOldTimeStringToNewTimeString(visitorRole.getBirthday(), "yyyyMMdd", "yyyy-MM-dd"));
			visitorMeasureModel.setWeight(currentMeasureBody.getWeight());
			visitorMeasureModel.setBodyFat(currentMeasureBody.getBody_fat());
			visitorMeasureModel.setVisceralFatLevel(currentMeasureBody.getInfat());
			visitorMeasureModel.setMuscleRace(currentMeasureBody.getMuscle_race());
			visitorMeasureModel.setWaterRace(currentMeasureBody.getWater_race());
			visitorMeasureModel.setSkeletalMuscle(currentMeasureBody.getSkeletal_muscle());
			visitorMeasureModel.setBodyAge(currentMeasureBody.getBody_age());
			visitorMeasureModel.setBoneMass(currentMeasureBody.getBone_mass());
			visitorMeasureModel.setBasicMetabolism(currentMeasureBody.getBmr());
			visitorMeasureModel.setSubcutaneousFat(currentMeasureBody.getUnfat());
			visitorMeasureModel.setBmi(currentMeasureBody.getBmi());
			visitorMeasureModel.setTime(currentMeasureBody.getLocal_time() / 1000);
			visitorMeasureModel.setAbnormalFlag(currentMeasureBody.getAbnormalFlag());
			visitorMeasureModel.setElectricResistance(currentMeasureBody.getElectric_resistance());
			visitorMeasureModel.setMac(currentMeasureBody.getElneria_mac());
			RequestEntity requestEntity = new RequestEntity("visitor/upload", "5.1");
			JSONObject json = new JSONObject();
			try {
				json.put("userId", visitorMeasureModel.getUserId());
				json.put("sex", visitorMeasureModel.getSex());
				json.put("height", visitorMeasureModel.getHeight());
				json.put("birthday", visitorMeasureModel.getBirthday());
				json.put("weight", visitorMeasureModel.getWeight());
				json.put("bodyFat", visitorMeasureModel.getBodyFat());
				json.put("visceralFatLevel", visitorMeasureModel.getVisceralFatLevel());
				json.put("muscleRace", visitorMeasureModel.getMuscleRace());
				json.put("waterRace", visitorMeasureModel.getWaterRace());
				json.put("skeletalMuscle", visitorMeasureModel.getSkeletalMuscle());
				json.put("bodyAge", visitorMeasureModel.getBodyAge());
				json.put("boneMass", visitorMeasureModel.getBoneMass());
				json.put("basicMetabolism", visitorMeasureModel.getBasicMetabolism());
				json.put("subcutaneousFat", visitorMeasureModel.getSubcutaneousFat());
				json.put("bmi", visitorMeasureModel.getBmi());
				json.put("time", visitorMeasureModel.getTime());
				json.put("abnormalFlag", visitorMeasureModel.getAbnormalFlag());
				json.put("electricResistance", visitorMeasureModel.getElectricResistance());
				json.put("mac", visitorMeasureModel.getMac());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			OkHttpUtilsElneria.OkPostJson(this, requestEntity, json.toString(), new ElneriaCallBack() {
				@Override
				public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int id) {
					ElneriaLog.i("hanmei", responseEntity.toString());
					jumpVisitorMeasureDetails(visitorMeasureModel.getWeight(), 0,
							visitorMeasureModel.getMac(), visitorMeasureModel.getTime());
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
								String time = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss");
								ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(time+"   DynamicFragement: active stop\r\n");
							}
							stopScanOrConnect(btBle, blueToothProfile);
						}
					}, 2000);
				}

				@Override
				public void onResponseSuccess(ResponseEntity responseEntity, int id) {
					try {
						jumpVisitorMeasureDetails(visitorMeasureModel.getWeight(),
								responseEntity.getResp().getInt("visitorId"), responseEntity.getResp().getString("mac"),
								visitorMeasureModel.getTime());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
								String time = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss");
								ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(time+"   DynamicFragement: active stop\r\n");
							}
							stopScanOrConnect(btBle, blueToothProfile);
						}
					}, 2000);
				}
			});
		} else {
			jumpVisitorMeasureDetails(this.currentMeasureBody.getWeight(), visitorId,
					this.currentMeasureBody.getElneria_mac(), this.currentMeasureBody.getLocal_time() / 1000);
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
						String time = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss");
						ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(time+"   DynamicFragement: active stop\r\n");
					}
					stopScanOrConnect(btBle, blueToothProfile);
				}
			}, 2000);
		}
	}

	/**
	 * Stores the id, MAC and seconds-based time that the translation end listener passes to the
	 * detail page. It then plays the same closing animation as completeWeight, without its
	 * notifications or matching.
	 */
	private void jumpVisitorMeasureDetails(float weight, int visitorId, String mac, long measureTime) {
		this.visitorId = visitorId;
		this.mac = mac;
		this.measureTime = measureTime;
		if (mPlayer != null) {
			try {
				if (!(Boolean) SharedPreferenceUtils.getValue(this, "media_setting", app.getUser_id()+"media_setting", Boolean.class)) {
					mPlayer.start();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		weight_kg.setText(ModUtils.setNumberSize(app, "" + NumUtils.changeWeightUnitFloatString(this,
				weight, app.getUserId_2(),app.getRole_id()), app.getResources().getInteger(R.integer.kg_size_1), app
				.getResources().getInteger(R.integer.kg_size_2)));
		weight_ring_inner_animator.start();
		weight_ring_animator.start();
		weight_kg_animator.start();
		rl_saomiao_animator.start();
		weight_saomiao_animator.start();
		if((null!=tv_lianjie_anim)&&tv_lianjie_anim.isStarted()){
			tv_lianjie_anim.end();
		}
		tv_lianjie_animator.start();
		weight_close.setOnClickListener(null);
	}

	/**
	 * Shows the weight and a skip option while the scale measures heart rate. Removing the
	 * scan-fade listener keeps the closing chain from continuing, so the screen waits for codes
	 * 601 to 607 or a skip.
	 */
	private void showWaitHeartRatePage(float weight) {
		if (mPlayer != null) {
			try {
				if (!(Boolean) SharedPreferenceUtils.getValue(this, "media_setting", app.getUser_id()+"media_setting", Boolean.class)) {
					mPlayer.start();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		weight_txt.setVisibility(View.VISIBLE);
		skip_heart_rate_txt.setVisibility(View.VISIBLE);
		weight_kg.setText(ModUtils.setNumberSize(app, "" + NumUtils.changeWeightUnitFloatString(this,
				weight, app.getUserId_2(),app.getRole_id()), app.getResources().getInteger(R.integer.kg_size_1), app
				.getResources().getInteger(R.integer.kg_size_2)));
		weight_ring_inner_animator.start();
		weight_ring_animator.start();
		weight_kg_animator.start();
		rl_saomiao_animator.removeAllListeners();
		rl_saomiao_animator.start();
		weight_saomiao_animator.start();
		if((null!=tv_lianjie_anim)&&tv_lianjie_anim.isStarted()){
			tv_lianjie_anim.end();
		}
		((TextView)tv_lianjie).setText(getString(R.string.heart_rate_measure_title));
		skip_heart_rate_txt.setOnClickListener(this);
	}

	private void showStartHeartRatePage() {
		weight_kg.setVisibility(View.GONE);
		weight_txt.setVisibility(View.GONE);
		start_heart_rate_layout.setVisibility(View.VISIBLE);
		((TextView)tv_lianjie).setText(getString(R.string.over_weight_start_heart_rate));
		// Both hearts pulse from 1.0 to 1.5 around their centres, 900 ms per direction, until
		// showEndHeartRatePage or the failure page clears them.
		ScaleAnimation smallAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		smallAnimation.setDuration(900);
		smallAnimation.setRepeatMode(Animation.REVERSE);
		smallAnimation.setRepeatCount(Animation.INFINITE);
		small_heart_img.startAnimation(smallAnimation);
		ScaleAnimation bigAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		bigAnimation.setDuration(900);
		bigAnimation.setRepeatMode(Animation.REVERSE);
		bigAnimation.setRepeatCount(Animation.INFINITE);
		big_heart_img.startAnimation(bigAnimation);
	}

	private void showEndHeartRatePage() {
		tv_lianjie.setVisibility(View.GONE);
		skip_heart_rate_txt.setVisibility(View.GONE);
		start_heart_rate_layout.setVisibility(View.GONE);
		small_heart_img.clearAnimation();
		big_heart_img.clearAnimation();
		Log.i("--心率--", "-----" + bodyIndexEntity.getHeartRate());
		// A heart rate from 40 to 130 inclusive is shown with the weight. The translation and dim
		// animators are retargeted to the new weight text, and the weight is saved with animation
		// 1.5 s later. A value of 72 follows that path; 35 opens the abnormal page, whose button
		// closes the screen through close.
		if (bodyIndexEntity.getHeartRate() >= 40 && bodyIndexEntity.getHeartRate() <= 130) {
			((RelativeLayout) findViewById(R.id.end_heart_rate_layout)).setVisibility(View.VISIBLE);
			TextView heartRateWeightKg = (TextView) findViewById(R.id.heart_rate_weight_kg);
			TextView heartRateValueTxt = (TextView) findViewById(R.id.heart_rate_value_txt);
			ModUtils.setTypeface(this, heartRateWeightKg, "medium.otf");
			ModUtils.setTypeface(this, heartRateValueTxt, "medium.otf");
			heartRateWeightKg.setText(ModUtils.setNumberSize(app, "" + NumUtils.changeWeightUnitFloatString(this,
					bodyIndexEntity.getWeight(), app.getUserId_2(), app.getRole_id()), app.getResources().getInteger(R.integer.kg_size_1),
					app.getResources().getInteger(R.integer.kg_size_2)));
			heartRateValueTxt.setText(String.valueOf(bodyIndexEntity.getHeartRate()));
			weight_kg_translationYanimator.setTarget(heartRateWeightKg);
			weight_kg_AlphaAnimator.setTarget(heartRateWeightKg);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					handleWeight(bodyIndexEntity, true);
				}
			}, 1500);
		} else {
			((RelativeLayout) findViewById(R.id.abnormal_heart_rate_layout)).setVisibility(View.VISIBLE);
			Button iKnowButton = (Button) findViewById(R.id.abnormal_heart_rate_i_know_btn);
			iKnowButton.setBackground(DrawableUtils.createGradientDrawable(ModUtils.dip2px(this, 25), "#1affffff",
					"#ffffff", ModUtils.dip2px(this, 1)));
			iKnowButton.setOnClickListener(this);
		}
	}

	/**
	 * Hides the pulse and shows the failure text; the user then skips or closes, and either way
	 * the weight is saved.
	 */
	private void showHeartRateFailurePage() {
		((TextView)tv_lianjie).setVisibility(View.GONE);
		start_heart_rate_layout.setVisibility(View.GONE);
		small_heart_img.clearAnimation();
		big_heart_img.clearAnimation();
		((TextView) findViewById(R.id.heart_rate_measure_failure_txt)).setVisibility(View.VISIBLE);
	}

	/**
	 * Saves a weight that came with the heart-rate flow. It detaches BluetoothHandler like
	 * weightSucess, but checks only hasLocalMatch, not noise, and stops the scanners at once. With
	 * animator true it runs the translation chain directly, because the scan fade already ran.
	 * With false it posts event 25 and closes.
	 */
	private void handleWeight(final BodyIndexEntity bodyIndexEntity, final boolean animator) {
		bluetoothHandler.removeCallbacksAndMessages(null);
		bluetoothHandler.mHandlerActivityRef = null;
		statisc(true, 0, "", mDevice != null ? mDevice.getAddress() : "", "蓝牙称重");
		if (isVisitor) {
			disposeVisitorWeightSuccess(bodyIndexEntity);
		} else {
			currentMeasureBody = bodyIndexEntity;
			fatModelCaculate = bodyIndexEntity.getFatModelCaculate();
			model.getEncapsulationBodyIndexNew(this, bodyIndexEntity, fatModelCaculate,
					new BackResultInterface<WeightMeasurementModel.EncapsulationEntity, String>() {
				@Override
				public void result(WeightMeasurementModel.EncapsulationEntity encapsulationEntity) {
					TimeLineEntity timeLineEntity = encapsulationEntity.timeLineEntity;
					WeightingNewWegihtEntity newWeightEntity = new WeightingNewWegihtEntity();
					newWeightEntity.setFromWeigh(true);
					newWeightEntity.setTimeLineEntity(timeLineEntity);
					newWeightEntity.setCreateBodyIndexLocalId(fatModelCaculate.getCreateBodyIndexLocalId());
					hasLocalMatch = timeLineEntity.getType() != 0;
					if (!hasLocalMatch) {
						newWeightEntity.setNewBody(bodyIndexEntity);
						if (fatModelCaculate.getFat_algorithm_type() == 1) {
							if (!fatModelCaculate.isRemindCorrectMeasureBmi() && !fatModelCaculate.isRemindCorrectMeasureElectric()) {
								DynamicDataChange.getInstance().notifyDataChange(new Integer(26));
								DynamicDataChange.getInstance().notifyDataChange(newWeightEntity);
							}
						} else {
							DynamicDataChange.getInstance().notifyDataChange(new Integer(26));
							DynamicDataChange.getInstance().notifyDataChange(newWeightEntity);
						}
					}
					timeLine = timeLineEntity;
					DynamicDataChange.getInstance().notifyDataChange(new Integer(76));
					createGoalItem();
					//激活比对功能
					if (mDevice != null && TextUtils.equals("ELNERIA-S3", mDevice.getName())) {
						String mac = mDevice.getAddress();
						if (controller != null) {
							((WeightController) controller).activateMatch(app.getUser_id(), app.getRole_id(), mac);
						}
					}
					stopScanOrConnect(btBle, blueToothProfile);
					if (animator) {
						if (weight_kg_translationYanimator != null) {
							weight_kg_translationYanimator.start();
							if (!hasLocalMatch) {
								weightLayout_animator.start();
								weightLayout.startAnimation(weightLayoutScale);
							} else {
								weight_kg_AlphaAnimator.start();
							}
							weight_close_animator.start();
						}
					} else {
						DynamicDataChange.getInstance().notifyDataChange(new Integer(25)); // 提醒首页数据
						finish();
						overridePendingTransition(-1, -1);
					}
				}

				@Override
				public void error(String message) {
					finish();
				}
			});
		}
	}

	@Override
	protected void initEvents() {
		
	}

	@Override
	protected void setTitle() {
		
	}

	/**
	 * One poll step: visitors query mark data by seconds, others reload through requestWeightData.
	 */
	private class RequestRunnable implements Runnable{

		@Override
		public void run() {
			if (isVisitor) {
				((WeightController) controller).visitorLoadingMarkData(app.getUser_id(), markTime/1000);
			}else {
				requestWeightData();
			}
		}
	}

	private class WifiFlowRunnable implements Runnable{

		@Override
		public void run() {
			// The flag is checked again because the user may have switched back to Bluetooth
			// during the 2000 ms delay.
			if (wifi_workflow) {
				useWifiWorkflowLayout.setVisibility(View.GONE);
				((TextView)tv_lianjie).setText(getString(R.string.wifi_flow_failed_remind_4));
				cancelGoWeightAnimSet();
				handlerWifiWorkFlow();
			}
		}
	}

	private class BleFlowRunnable implements Runnable{

		@Override
		public void run() {
			if (!wifi_workflow) {
				startScanOrConnect(isVisitor ? visitorRole : app.getCurrentRole());
			}
		}
	}

	/**
	 * Receives scanner codes. The reference is cleared by weightSucess and handleWeight, and every
	 * message after that returns at the first check.
	 */
	static class BluetoothHandler extends Handler {
		WeakReference<WeightingActivity> mHandlerActivityRef;

		public BluetoothHandler(WeightingActivity activity) {
			mHandlerActivityRef = new WeakReference<WeightingActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mHandlerActivityRef == null || mHandlerActivityRef.get() == null) {
				return;
			}
			ElneriaLog.e("bluetooth", "在WeightingActivity中接收到handler了，what = " + msg.what + "   " + String.valueOf(mHandlerActivityRef.get()));
			switch (msg.what) {
			case 403:
				break;
			// A connection means weighing starts: the device is stored, the text changes, and the
			// prompt is cancelled, which starts the scanning look.
			case 405: // 蓝牙连接成功，开始称重
				if (msg != null) {
					mDevice = (BluetoothDevice) msg.obj;
				}
				mHandlerActivityRef.get().changeBleText();
				mHandlerActivityRef.get().cancelGoWeightAnimSet();
				if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
					String string = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss");
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(string+"   DynamicFragement: BLUETOOTH_CONNECT_SUCCESS: startWeighting... \r\n");
				}
				break;
			case 406: // 扫描超时
				if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
					String time = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss");
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(time+"   DynamicFragement: BLUETOOTH_CONNECT_TIMEOUT "+"\r\n");
				}
				ElneriaLog.e("sunkai", "恢复摇一摇 BLUETOOTH_CONNECT_TIMEOUT");
				mHandlerActivityRef.get().noConnect();
				mHandlerActivityRef.get().statisc(false, 405, "扫描超时", mDevice != null ? mDevice.getAddress(): "", "蓝牙称重");
				break;
			case 511: // 称重成功
				mHandlerActivityRef.get().handlerWeightResult(msg);
				break;
			case 512: // 称重成功，可能需要测心率
				// A heart_rate_flag of -1 means no heart rate will follow, so the weight is
				// handled now; any other value waits for the heart-rate codes.
				mHandlerActivityRef.get().bodyIndexEntity = (BodyIndexEntity) msg.obj;
				if (mHandlerActivityRef.get().bodyIndexEntity.getHeart_rate_flag() == -1) {
					mHandlerActivityRef.get().handlerWeightResultNew(msg);
				} else {
					mHandlerActivityRef.get().showWaitHeartRatePage(mHandlerActivityRef.get().bodyIndexEntity.getWeight());
				}
				break;
			case 6: // 连接失败
				mHandlerActivityRef.get().noConnect();
				mHandlerActivityRef.get().statisc(false, 406, "连接失败", mDevice != null ? mDevice.getAddress(): "", "蓝牙称重");
				if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
					String time = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss");
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(time+"   DynamicFragement: MESSAGE_CONNECT_FAILD" + "\r\n");
				}
				ElneriaLog.e("sunkai", "恢复摇一摇 MESSAGE_CONNECT_FAILD");
				break;
			case 7: // 连接断开(非手动)
				if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
					String time = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss");
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(time+"   DynamicFragement: MESSAGE_CONNECT_LOST" + "\r\n");
				}
				mHandlerActivityRef.get().statisc(false, 402, "蓝牙断开", mDevice != null ? mDevice.getAddress(): "", "蓝牙称重");
				mHandlerActivityRef.get().weightInterrupt();
				break;
			// Reports the error, turns the adapter off, and turns it on again after 2000 ms if the
			// activity is still held. At 3000 ms code 7 shows the interruption, and the scanners
			// stop right away.
			case 8: // 蓝牙错误，重启蓝牙
				mHandlerActivityRef.get().statisc(false, 407, "蓝牙错误", mDevice != null ? mDevice.getAddress(): "", "蓝牙称重");
				mHandlerActivityRef.get().noConnect();
				if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
					String time = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss");
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(time+"   DynamicFragement: MESSAGE_BLUETOOTH_ERROR, close bt"+"\r\n");
				}
				mHandlerActivityRef.get().mBtAdapter.disable();
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
							String time = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss");
							ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(time+"   DynamicFragement: open bt..."+"\r\n");
						}
						if (mHandlerActivityRef.get() != null && mHandlerActivityRef.get().mBtAdapter != null) {
							mHandlerActivityRef.get().mBtAdapter.enable();
						}
					}
				}, 2000);
				sendEmptyMessageDelayed(7, 3000);
				mHandlerActivityRef.get().stopScanOrConnect(mHandlerActivityRef.get().btBle, mHandlerActivityRef.get().blueToothProfile);
				break;
			case 9: // 不支持ble
				mHandlerActivityRef.get().statisc(false, 403, "设备不支持", mDevice != null ? mDevice.getAddress(): "", "蓝牙称重");
				mHandlerActivityRef.get().noConnect();
				if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
					String string = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss");
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(string+"   DynamicFragement: MESSAGE_NOTSUPPORT_BLE" + "\r\n");
				}
				ElneriaToast.showToast(mHandlerActivityRef.get(), mHandlerActivityRef.get().getString(R.string.notice16));
				break;
			case 11: // 切换角色引发中断蓝牙连接
				if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
					String time = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss");
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(time+"   DynamicFragement: CHANGE_ROLE_TO_STOP_CONNECT: weightCycle_arcProgress end\r\n");
				}
				mHandlerActivityRef.get().statisc(false, 402, "蓝牙断开", mDevice != null ? mDevice.getAddress(): "", "蓝牙称重");
				mHandlerActivityRef.get().weightInterrupt();
				break;
			// A broadcast device was found; its wrapped device is stored and the screen switches
			// to scanning, as for 405.
			case 12: // 广播设备连接成功
				if (msg != null && msg != null) {
					mDevice = ((ScannedDeviceForBroadcastDevice) msg.obj).getDevice();
				}
				mHandlerActivityRef.get().changeBleText();
				mHandlerActivityRef.get().cancelGoWeightAnimSet();
				if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
					String time = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss");
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(time+"   DynamicFragement: BLUETOOTH_CONNECT_SUCCESS: startWeighting... \r\n");
				}
				break;
			case 13: // 蓝牙连接超时
				if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
					String time = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss");
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(time+"   DynamicFragement: BLUETOOTH_CONNECT_TIMEOUT \r\n");
				}
				mHandlerActivityRef.get().noConnect();
				break;
			case 601: // 开始测心率
				mHandlerActivityRef.get().showStartHeartRatePage();
				break;
			case 602: // 心率测量结束
				mHandlerActivityRef.get().bodyIndexEntity = (BodyIndexEntity) msg.obj;
				mHandlerActivityRef.get().showEndHeartRatePage();
				break;
			case 604: // 只处理体重
				mHandlerActivityRef.get().bodyIndexEntity = (BodyIndexEntity) msg.obj;
				mHandlerActivityRef.get().handleWeight((BodyIndexEntity) msg.obj, true);
				break;
			case 605: // 心率测量失败
				mHandlerActivityRef.get().bodyIndexEntity = (BodyIndexEntity) msg.obj;
				mHandlerActivityRef.get().showHeartRateFailurePage();
				break;
			case 606: // 电量低
				// Low battery opens the reminder page with the device MAC (empty when none is
				// stored) and closes this screen.
				Intent intent = new Intent(mHandlerActivityRef.get(), LowBatteryRemindActivity.class);
				intent.putExtra("deviceMac", mDevice != null ? mDevice.getAddress() : "");
				mHandlerActivityRef.get().startActivity(intent);
				mHandlerActivityRef.get().finish();
				break;
			case 607:
				// A heart_rate_flag of 2 shows the heart-rate failure page; any other value saves
				// the weight with animation.
				mHandlerActivityRef.get().bodyIndexEntity = (BodyIndexEntity) msg.obj;
				if (mHandlerActivityRef.get().bodyIndexEntity.getHeart_rate_flag() == 2) {
					mHandlerActivityRef.get().showHeartRateFailurePage();
					break;
				}
				mHandlerActivityRef.get().handleWeight((BodyIndexEntity) msg.obj, true);
				break;
			case 608: // 获取固件版本
				// Asks for the firmware version of the stored device, with this handler as the
				// reply target.
				new DeviceController(mHandlerActivityRef.get(), this, null).getFirmwareVersion(mDevice.getAddress());
				break;
			default:
				break;
			}
		}
	}

}
