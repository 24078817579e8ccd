/*
 * Runs the on-screen weighing flow. It builds an ElneriaBlueToothProfile around a
 * BluetoothHandler, shows a bobbing prompt, and switches to a rotating scan animation once the
 * handler reports a connection. Connection events arrive as Message codes on BluetoothHandler,
 * which calls back through a weak reference to show the warning dialog, the retry page or the
 * result. A body reading goes through WeightMeasurementModel, notifies DynamicDataChange and plays
 * the result animation chain, whose end either opens MatchDetailActivity or just finishes. Many
 * animator fields are only created inside listeners, so the order initViews, initAnimation,
 * goWeight, then the delayed initWeightingEndAnimation matters.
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
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.device.ScanQrcodeAct;
import com.elneria.activity.dynamic.MatchDetailActivity;
import com.elneria.activity.settings.ElneriaWebViewAct;
import com.elneria.app.ElneriaApplication;
import com.elneria.bluetoothscan.ElneriaBlueToothProfile;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.WeightController;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.login.LoginServer;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.DynamicFragmentDownLoadDataClaim;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.dynamic.WeightingNewWegihtEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.main.WeightMeasurementModel;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.IntentUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 无拉丁配置测量界面
 * 
 */
public class NoLatinWeightingActivity extends ElneriaActivity implements View.OnClickListener {
	/** 是否处于无拉丁测量界面 **/
	public static boolean fromNolatin = false;
	/** 蓝牙 **/
	// 蓝牙适配器
	private BluetoothAdapter mBtAdapter;
	// 连接上的设备
	private static BluetoothDevice mDevice = null;
	// 蓝牙的handler消息处理
	private BluetoothHandler bluetoothHandler = null;
	/**
	 * Created in initData with bluetoothHandler and mBtAdapter; stopped 2 s after a result, on
	 * some errors, and stopped and destroyed in onDestroy.
	 */
	private ElneriaBlueToothProfile blueToothProfile = null;

	/** 消息 **/
	private ElneriaApplication app;
	/**
	 * Number of icon slots around the scan ring; it matches the five views weight_1 to weight_5
	 * and the size of the random list.
	 */
	private static final int ICONCOUNT = 5;
	/**
	 * Only used to clear pending messages of this code from handler in onDestroy.
	 */
	private final static int WEIGHT_SUCCESS = 0x98;// 秤发送信息
	private WeightMeasurementModel model;
	/** 动画初始化 **/
	private View weight_ring, weight_ring_rl, rl_saomiao, weight_ring_inner, weight_saomiao, tv_lianjie, tv_dian;
	private ImageView weight_close;
	private View blueCycle, iv_cheng;
	/**
	 * Pool of nine icon drawables; random holds indices into this array, so every index stays in
	 * 0..8.
	 */
	private int[] imgs = { R.drawable.weight_bmi, R.drawable.weight_danbaizhi, R.drawable.weight_guliang, R.drawable.weight_jichudaixie, R.drawable.weight_jirou,
			R.drawable.weight_neizang, R.drawable.weight_shuifen, R.drawable.weight_tizhong, R.drawable.weight_zhifang };
	private ImageView weight_1;
	private ImageView weight_2;
	private ImageView weight_3;
	private ImageView weight_4;
	private ImageView weight_5;
	private ImageView weight_close_ex;
	private TextView deviceNameText;
	private SimpleDraweeView headimg;
	private TextView tv_goodmorning, useWifiWorkflowText, wififlowFailedText, retryRemind3Text;
	private TextView tv_go_weight;
	/**
	 * Several of these, such as rotation_anim, iv_cheng_Holder and the noalpha animators, are
	 * assigned only inside onCancelListener.onAnimationCancel. They stay null until the prompt
	 * animation set has been cancelled once.
	 */
	private ObjectAnimator weight_ring_animator, rl_saomiao_animator, weight_saomiao_animator, weight_kg_animator, weight_kg_AlphaAnimator, tv_lianjie_animator, weight_close_animator,
	        headimg_ofalpha, weight_ring_alpha, weight_saomiao_alpha, rotation_anim;
	protected ObjectAnimator weight_kg_translationYanimator;
	private ObjectAnimator weight_3_noalpha, weight_5_noalpha, weight_4_noalpha, weight_1_noalpha, weight_2_noalpha, weight_ring_inner_animator;
	private ObjectAnimator tv_go_weight_endSet, tv_dian_endSet, iv_cheng_Holder, tv_goodmorning_ofalpha, tv_lianjie_anim, blueCycleAnimator;
	private ObjectAnimator weightLayout_animator, weightLayoutAnimator;

	/** 一些参数 **/
	private int connectCount = 0;
	/**
	 * Both flags come from OperationDB_Latin_record for the current user in onCreate. Together
	 * they decide wifi_workflow.
	 */
	private boolean isHasS3Lite = false;
	private boolean isHasOther = false;
	/**
	 * True only when the user has S3Lite records and no others. While true, noConnect and
	 * weightInterrupt show nothing.
	 */
	private boolean wifi_workflow = false;
	private boolean isMark = false;
	private boolean isReTry;

	/**
	 * Delay in ms before the result animators, the greeting header and the icons are built in
	 * onCreate.
	 */
	private long bleTime = 500;
	private long onlyS3LiteTime = 1500;
	private long changeWorkFlowTime = 2000;
	private AccelerateDecelerateInterpolator mInterpolator;
	private MediaPlayer mPlayer, mFailPlayer;
	private Intent mResultData;
	/**
	 * Indices into imgs for the current rotation, one per icon slot. It stays null until initIcon
	 * runs, and the scan update listener and getRandomImg return early while it is null.
	 */
	private ArrayList<Integer> random;
	private View weight_warn_layout;
	private TextView weight_call2;
	/**
	 * Built in a layout listener and started on weightLayout in mSaomiaoEndListener when there is
	 * no local match.
	 */
	private ScaleAnimation weightLayoutScale;
	private DynamicFragmentDownLoadDataClaim dynamicFragmentDownLoadDataClaim;
	private BaseController controller;
	private AnimatorSet mGoWeightAnimSet;

	private TextView weight_try, weight_warn1, weight_warn2, weight_call1, weight_kg;
	private ImageView retryCloseImage;
	private RelativeLayout retryLayout, weightLayout;

	private TimeLineEntity timeLine;// 本地匹配

	/**
	 * Static so the anonymous animation listeners and callbacks can read it. It is reset to false
	 * in each onCreate and set in weightSucess from the timeline type. It decides whether
	 * weight_kg slides up and which screen follows.
	 */
	private static boolean hasLocalMatch = false;

	/**
	 * Static join-point descriptor for onClick, built once in the static initializer and passed to
	 * the click-analytics aspect on every click.
	 */
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0;

	static {
		ajc$preClinit();
	}

	/**
	 * Builds the method-execution descriptor for onClick(View) with the aspectj Factory so onClick
	 * can create a JoinPoint without reflection per click.
	 */
	private static void ajc$preClinit() {
		org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("NoLatinWeightingActivity.java", NoLatinWeightingActivity.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.elneria.activity.weight.NoLatinWeightingActivity", "android.view.View", "view", "", "void"),
		        443);
	}

	/**
	 * The order of the init calls matters. app must be set before initViews reads the current
	 * role, and initViews must come before initAnimation, which animates views it looks up.
	 * goWeight(false) starts animators that initAnimation just created. The end animation, header
	 * and icons are deferred by bleTime through handler, and onDestroy drops that runnable if the
	 * screen closes first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On API 19 and later the translucent status flag is cleared and the window is made
		// fullscreen without a title. Any exception from this setup is printed and ignored.
		if (Build.VERSION.SDK_INT >= 19) {
			try {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		setContentView(R.layout.win_weighting_no_latin);

		// Registration is guarded so a second register is skipped. onDestroy unregisters with the
		// same check, and eventBus only receives events in between.
		if (!RxBus.getDefault().isRegistered(this)) {
			RxBus.getDefault().register(this);
		}

		ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("  进入测量界面 NoLatinWeightingActivity\r\n");

		app = AppUtil.getApp(this);
		isHasS3Lite = OperationDB_Latin_record.isHasS3Lite(this, 3, app.getUser_id());
		isHasOther = OperationDB_Latin_record.isHasNotS3Lite(this, 3, app.getUser_id());
		if (isHasS3Lite && !isHasOther) {
			wifi_workflow = true;
		}
		// 重置下动画标记
		hasLocalMatch = false;

		initData();

		initController();

		initViews();

		initAnimation();

		goWeight(false);

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				initWeightingEndAnimation();
				initHead();
				initIcon();
			}
		}, bleTime);

		NoLatinTips.statistics(220011);

		/** 进入测量界面 **/
		fromNolatin = true;
	}

	/**
	 * Main-thread handler with default handling. It is given to WeightController and used to post
	 * the delayed setup in onCreate, and onDestroy removes everything queued on it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * RxBus is unregistered first so no event reaches initHead during teardown. The profile is
	 * then stopped and destroyed, and controller is cast to WeightController to clear its messages
	 * before being nulled. Finally every pending handler message and callback is dropped.
	 */
	@Override
	protected void onDestroy() {

		if (RxBus.getDefault().isRegistered(this)) {
			RxBus.getDefault().unregister(this);
		}

		super.onDestroy();
		dynamicFragmentDownLoadDataClaim = null;

		/** 停止测量动画 **/
		if (rotation_anim != null && rotation_anim.isRunning()) {
			rotation_anim.end();
		}

		if (blueToothProfile != null) {
			blueToothProfile.stop();
			blueToothProfile.destory();
		}

		if (model != null) {
			model.removeHandler();
		}
		((WeightController) controller).clearMessage();
		controller = null;

		handler.removeMessages(9);
		handler.removeCallbacksAndMessages(null);
		handler.removeMessages(WEIGHT_SUCCESS);

		/** 退出测量 **/
		fromNolatin = false;
	}

	/**
	 * Animators are cancelled only when weightLayout_animator exists, which means
	 * initWeightingEndAnimation has run. The whole block sits in one try, so an exception from any
	 * cancel skips the remaining cancels. The two media players are released in either case.
	 */
	@Override
	protected void releaseVariable() {
		try {
			cancelGoWeightAnimSet();
			if (weightLayout_animator != null) {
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
		}
		if (mPlayer != null) {
			mPlayer.release();
		}
		if (mFailPlayer != null) {
			mFailPlayer.release();
		}

	}

	@Override
	protected void releaseImg() {
		super.releaseImg();
	}

	/**
	 * Looks up every view and wires the click listeners handled in onClick. The Wi-Fi workflow
	 * link is shown only when the current role id equals the main role id, and is hidden for other
	 * family roles.
	 */
	@Override
	protected void initViews() {
		blueCycle = findViewById(R.id.blue_cycle);
		weightLayout = (RelativeLayout) findViewById(R.id.weight_layout);
		tv_go_weight = (TextView) findViewById(R.id.tv_go_weight);// 请上秤bt
		tv_dian = findViewById(R.id.tv_dian);// 请上秤bt左边的点
		iv_cheng = findViewById(R.id.iv_cheng);// 绿色背景
		deviceNameText = (TextView) findViewById(R.id.device_name);
		headimg = (SimpleDraweeView) findViewById(R.id.headimg);
		tv_goodmorning = (TextView) findViewById(R.id.tv_goodmorning);
		ModUtils.setTypeface(this, tv_goodmorning, "medium.otf");

		weight_ring = findViewById(R.id.weight_ring);// 大圆圈
		weight_ring_inner = findViewById(R.id.weight_ring_inner);// 小圆圈
		weight_saomiao = findViewById(R.id.weight_saomiao);// 扫描

		weight_1 = (ImageView) findViewById(R.id.weight_1);// 图标1
		weight_2 = (ImageView) findViewById(R.id.weight_2);// 图标2
		weight_3 = (ImageView) findViewById(R.id.weight_3);// 图标3
		weight_4 = (ImageView) findViewById(R.id.weight_4);// 图标4
		weight_5 = (ImageView) findViewById(R.id.weight_5);// 图标5

		tv_lianjie = findViewById(R.id.tv_lianjie);// 连接秤ing
		rl_saomiao = findViewById(R.id.rl_saomiao);// rl_saomiao
		weight_ring_rl = findViewById(R.id.weight_ring_rl);// ring和saomiao一起渐显的layout

		mInterpolator = new AccelerateDecelerateInterpolator();

		weight_kg = (TextView) findViewById(R.id.weight_kg);// 体重
		weight_warn_layout = findViewById(R.id.weight_warn_layout);
		weight_try = (TextView) findViewById(R.id.weight_try);
		weight_warn1 = (TextView) findViewById(R.id.weight_warn1);
		weight_warn2 = (TextView) findViewById(R.id.weight_warn2);
		weight_call1 = (TextView) findViewById(R.id.weight_call1);
		weight_call1.setText(getString(0, R.string.about_app_service_number));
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
		useWifiWorkflowText = (TextView) findViewById(R.id.use_wifi_workflow_text);
		if (app.getCurrentRole().getRole_id() == app.getMainRoleId()) {
			useWifiWorkflowText.setVisibility(View.VISIBLE);
		} else {
			useWifiWorkflowText.setVisibility(View.GONE);
		}
		ModUtils.setTypeface(getApplication(), useWifiWorkflowText, "regular.otf");
		retryLayout = (RelativeLayout) findViewById(R.id.retry_failed_layout);
		retryCloseImage = (ImageView) findViewById(R.id.retry_close_image);
		LinearLayout retryRemind2LinearLayout = (LinearLayout) findViewById(R.id.retry_remind_2);
		retryRemind3Text = (TextView) findViewById(R.id.retry_remind_3);
		TextView retryRemindText = (TextView) findViewById(R.id.retry_remind_text);
		ModUtils.setTypeface(getApplication(), retryRemindText, "regular.otf");
		ModUtils.setTypeface(getApplication(), retryRemind3Text, "regular.otf");
		retryCloseImage.setOnClickListener(this);
		retryRemind2LinearLayout.setOnClickListener(this);
		headimg.setOnClickListener(this);
		retryRemind3Text.setOnClickListener(this);
		findViewById(R.id.tv_buy).setOnClickListener(this);
		useWifiWorkflowText.setOnClickListener(this);

	}

	/**
	 * Picks ICONCOUNT distinct indices into imgs. None may equal the last two entries of the
	 * previous pick, so consecutive rotations do not repeat the icons in the last two slots.
	 * Example: previous [3,7,1,8,2] excludes 8 and 2 and may give [0,5,6,4,1]. With 9 images and
	 * at most 2 excluded, at least 7 candidates remain, so the retry loop can always finish. It
	 * needs random to hold at least two entries.
	 */
	public void getRandomImg() {
		if (random == null) {
			return;
		}
		Random r = new Random();// 获取随机图片
		ArrayList<Integer> list = new ArrayList<Integer>(ICONCOUNT);
		int r2 = random.size();
		for (int i = 0; i < ICONCOUNT; i++) {
			int temp = r.nextInt(imgs.length);
			while (list.contains(temp) || random.get(r2 - 1) == temp || random.get(r2 - 2) == temp) {
				temp = r.nextInt(imgs.length);
			}
			list.add(temp);
		}
		random.clear();
		random.addAll(list);
	}

	private void initHead() {
		RoleEntity role = app.getCurrentRole();
		// Only the hour of day, 0 to 23, is formatted, then parsed back to an int for the greeting
		// buckets.
		SimpleDateFormat formatter = new SimpleDateFormat("H");
		Date curDate = new Date(System.currentTimeMillis());

		int timeS = Integer.parseInt(formatter.format(curDate));
		ElneriaLog.i("test", "时间" + timeS);
		if (app != null) {
			LoginServer.LoginState state = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
			// Each branch picks the greeting by hour: 5 to 10 morning, 11 to 13 noon, 14 to 17
			// afternoon, and anything else, such as 23 or 3, evening. The name suffix is appended
			// only when a role exists.
			switch (state) {
			case VISTOR2VISITOR:
				// Visitor states show the default avatar only on API 21 and later, where
				// Activity.getDrawable(int) exists.
				if (headimg != null && Build.VERSION.SDK_INT >= 21) {
					headimg.setImageDrawable(getDrawable(R.drawable.header_default));
				}
				String name = "";
				if (role != null) {
					name = ",  " + "有品星人";
				}
				if (timeS >= 5 && timeS < 11) {
					tv_goodmorning.setText(getString(R.string.weight_morning) + name);
				} else if (timeS >= 11 && timeS < 14) {
					tv_goodmorning.setText(getString(R.string.weight_noon) + name);
				} else if (timeS >= 14 && timeS < 18) {
					tv_goodmorning.setText(getString(R.string.weight_afternoon) + name);
				} else {
					tv_goodmorning.setText(getString(R.string.weight_evening) + name);
				}
				break;
			case USER2VISITOR:
				if (headimg != null && Build.VERSION.SDK_INT >= 21) {
					headimg.setImageDrawable(getDrawable(R.drawable.header_default));
				}
				String name1 = "";
				if (role != null) {
					name1 = ",  " + "有品星人";
				}
				if (timeS >= 5 && timeS < 11) {
					tv_goodmorning.setText(getString(R.string.weight_morning) + name1);
				} else if (timeS >= 11 && timeS < 14) {
					tv_goodmorning.setText(getString(R.string.weight_noon) + name1);
				} else if (timeS >= 14 && timeS < 18) {
					tv_goodmorning.setText(getString(R.string.weight_afternoon) + name1);
				} else {
					tv_goodmorning.setText(getString(R.string.weight_evening) + name1);
				}
				break;
			case VISITOR2USER:
			case USER2USER:
				ModUtils.initHeadImage(mApp, headimg, role.getHead_portrait_url(), role.getSex());
				String name2 = "";
				if (role != null) {
					// A nonzero remote user id means the role is shared from another account, so
					// its remark name is used instead of its own name.
					name2 = role.getRemote_user_id() != 0 ? ",  " + role.getRemark_name() : ",  " + role.getName();
				}
				if (timeS >= 5 && timeS < 11) {
					tv_goodmorning.setText(getString(R.string.weight_morning) + name2);
				} else if (timeS >= 11 && timeS < 14) {
					tv_goodmorning.setText(getString(R.string.weight_noon) + name2);
				} else if (timeS >= 14 && timeS < 18) {
					tv_goodmorning.setText(getString(R.string.weight_afternoon) + name2);
				} else {
					tv_goodmorning.setText(getString(R.string.weight_evening) + name2);
				}
				break;

			}
		}
	}

	@Override
	protected void initData() {
		// Also creates the result Intent and the Bluetooth profile. The profile gets
		// bluetoothHandler, so its status messages are handled in BluetoothHandler.handleMessage.
		model = new WeightMeasurementModel(this);
		mResultData = new Intent();

		// 取得默认的蓝牙适配器
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// From API 18 the adapter comes from BluetoothManager; older versions use the static
			// default adapter.
			final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
			mBtAdapter = bluetoothManager.getAdapter();
		} else {
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		}

		bluetoothHandler = new BluetoothHandler(this);
		blueToothProfile = new ElneriaBlueToothProfile(this, bluetoothHandler, mBtAdapter);

		// Sound setup failures are printed and ignored; later code checks mPlayer and mFailPlayer
		// for null before use.
		try {

			mPlayer = createMediaPlayer(R.raw.calendar);
			mFailPlayer = createMediaPlayer(R.raw.scalefail);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null only when the raw resource cannot be opened as a descriptor. If setDataSource
	 * or prepare throws IOException, the player is still returned but may not be prepared, which
	 * is why callers wrap start() in an IllegalStateException catch. Sounds play once on the ring
	 * stream.
	 */
	private MediaPlayer createMediaPlayer(int resId) {// 创建媒体
		MediaPlayer mp = null;
		try {
			mp = new MediaPlayer();
			AssetFileDescriptor afd = getResources().openRawResourceFd(resId);
			if (afd == null)
				return null;
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// The descriptor can be closed right after setDataSource because the player has
			// already taken the data source.
			afd.close();
			mp.setAudioStreamType(AudioManager.STREAM_RING);
			mp.setLooping(false);
			mp.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mp;
	}

	/**
	 * Seeds random with five zeros so getRandomImg can read its last two entries. This means index
	 * 0 is excluded from the first pick. The chosen drawables are then shown as the initial icons.
	 */
	private void initIcon() {
		random = new ArrayList<Integer>(ICONCOUNT);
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
	protected void initEvents() {

	}

	@Override
	protected void initController() {
		controller = new WeightController(this, handler);
	}

	@Override
	protected void setTitle() {

	}

	/**
	 * Prepares the result chain that compeleteWeight starts. Ring scale-down runs 250 to 750 ms,
	 * the scan fade 500 to 1100 ms, and the kg pop-in 0 to 1000 ms. When rl_saomiao_animator ends,
	 * mSaomiaoEndListener starts the slide and layout fade. Animators that need measured sizes are
	 * created in one-shot or repeating global layout listeners.
	 */
	private void initWeightingEndAnimation() {
		PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 0, 1f);
		PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 0, 1f);
		PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);

		weight_kg_animator = ObjectAnimator.ofPropertyValuesHolder(weight_kg, p1, p2, p3);
		weight_kg_animator.setDuration(1000);

		PropertyValuesHolder p4 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
		PropertyValuesHolder p5 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
		weight_ring_animator = ObjectAnimator.ofPropertyValuesHolder(weight_ring, p4, p5);

		PropertyValuesHolder p6 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
		PropertyValuesHolder p7 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
		weight_ring_inner_animator = ObjectAnimator.ofPropertyValuesHolder(weight_ring_inner, p6, p7);
		weight_ring_inner_animator.setDuration(250);
		weight_ring_animator.setDuration(500);

		weight_ring_inner_animator.setStartDelay(250);
		weight_ring_animator.setStartDelay(250);

		PropertyValuesHolder p8 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
		rl_saomiao_animator = ObjectAnimator.ofPropertyValuesHolder(rl_saomiao, p8);
		// p8 is shared by both scan fades; each animator works on its own target view.
		weight_saomiao_animator = ObjectAnimator.ofPropertyValuesHolder(weight_saomiao, p8);
		rl_saomiao_animator.setDuration(600);
		rl_saomiao_animator.setStartDelay(500);
		weight_saomiao_animator.setDuration(600);
		weight_saomiao_animator.setStartDelay(500);

		rl_saomiao_animator.addListener(mSaomiaoEndListener);

		PropertyValuesHolder p9 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
		tv_lianjie_animator = ObjectAnimator.ofPropertyValuesHolder(tv_lianjie, p9);
		tv_lianjie_animator.setDuration(125);
		tv_lianjie_animator.setStartDelay(250);

		PropertyValuesHolder p10 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);

		weight_close_animator = ObjectAnimator.ofPropertyValuesHolder(weight_close, p10);
		weight_close_animator.setDuration(500);

		ViewTreeObserver observer = weight_kg.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				// Removed on the first callback, so the slide distance is computed from the first
				// measured position only.
				weight_kg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				Rect r = new Rect();
				weight_kg.getGlobalVisibleRect(r);
				// Reads the stored top margin from the user-Info preferences. It is unboxed
				// directly into an int.
				int top = (Integer) SharedPreferenceUtils.getValue(NoLatinWeightingActivity.this, "user-Info", "margintop", Integer.class);
				int stausBar;
				if (android.os.Build.VERSION.SDK_INT >= 19) {
					stausBar = 0;
				} else {
					stausBar = getResources().getDimensionPixelOffset(R.dimen.status_bar_height);
				}
				PropertyValuesHolder p11 = PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f);
				weight_kg_AlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(weight_kg, p11);
				weight_kg_AlphaAnimator.setDuration(600);
				weight_kg_AlphaAnimator.setStartDelay(500);// 开始动画时间

				// The target is fixed when this callback runs, using hasLocalMatch's value at that
				// moment. Without a match, weight_kg moves by top - r.top + stausBar. Example: a
				// stored top of 300 px and r.top of 900 px on API 19 or later give -600, an upward
				// move of 600 px.
				PropertyValuesHolder p11_1 = PropertyValuesHolder.ofFloat("translationY", 0f, hasLocalMatch ? 0f : top - r.top + stausBar);
				weight_kg_translationYanimator = ObjectAnimator.ofPropertyValuesHolder(weight_kg, p11_1);
				weight_kg_translationYanimator.setDuration(600);
				weight_kg_translationYanimator.setStartDelay(500);// 开始动画时间
				weight_kg_translationYanimator.setInterpolator(mInterpolator);

				weight_kg_translationYanimator.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					// End of the whole result chain. A local match opens MatchDetailActivity with
					// the timeline id and match entity, finishes without a transition, then posts
					// code 58. Otherwise it posts code 25 and finishes. Either way the activity
					// closes here.
					@Override
					public void onAnimationEnd(Animator animation) {
						if (hasLocalMatch && timeLine != null) {// 去本地匹配
							Intent intent = new Intent(NoLatinWeightingActivity.this, MatchDetailActivity.class);
							intent.putExtra("timelineId", timeLine.getId());
							intent.putExtra("localMatch", timeLine.getLocalMatchEntity());
							startActivity(intent);
							finish();
							overridePendingTransition(-1, -1);
							DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(58));// 删除本地匹配记录（快速）
						} else {// 去时间轴
							DynamicDataChange.getInstance().notifyDataChange(new Integer(25));// 时间轴更新
							finish();
							overridePendingTransition(-1, -1);
						}
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				});
			}
		});

		PropertyValuesHolder pa1 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
		// Fades the whole weight layout out between 900 and 1100 ms after mSaomiaoEndListener
		// starts it; it is only started when there is no local match.
		weightLayout_animator = ObjectAnimator.ofPropertyValuesHolder(weightLayout, pa1);
		weightLayout_animator.setDuration(200);
		weightLayout_animator.setStartDelay(900);
		weightLayout_animator.setInterpolator(mInterpolator);

		ViewTreeObserver observer2 = weightLayout.getViewTreeObserver();
		// This listener is not removed, so weightLayoutScale is rebuilt on every global layout and
		// reflects the latest height.
		observer2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				int bottomH = (Integer) SharedPreferenceUtils.getValue(NoLatinWeightingActivity.this, "user-Info", "mdyn_rl_height", Integer.class);
				int layoutH = weightLayout.getHeight();
				// Vertical scale that shrinks the layout to the stored bottom height. Example: 400
				// / 1600 gives 0.25. With a height of 0 the float division gives Infinity, or NaN
				// when bottomH is also 0.
				float weightLayoutScale1 = (float) bottomH / layoutH;
				weightLayoutScale = new ScaleAnimation(1f, 1f, 1f, weightLayoutScale1);
				weightLayoutScale.setInterpolator(mInterpolator);
				weightLayoutScale.setStartOffset(500);
				weightLayoutScale.setDuration(600);
				weightLayoutScale.setFillAfter(true);
			}
		});

	}

	/**
	 * Builds the entry animations that goWeight starts. The expanding blue circle, the layout
	 * fade-in and the bobbing prompt are all created here. The prompt set repeats forever, so it
	 * never ends on its own; only cancelGoWeightAnimSet stops it, and that cancel is what starts
	 * the scan phase in onCancelListener.
	 */
	private void initAnimation() {

		int normalSize = ModUtils.dip2px(this, 20);
		Display display = getWindowManager().getDefaultDisplay();
		int display_height = display.getHeight();
		// Scale that grows a 20 dp circle to twice the screen height so it covers the display.
		// Example: a 1920 px display at 3x density gives 3840 / 60 = 64.
		float blueCycleScale = (display_height * 2f) / (float) normalSize;

		PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 0f, blueCycleScale);
		PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 0f, blueCycleScale);
		blueCycleAnimator = ObjectAnimator.ofPropertyValuesHolder(blueCycle, p1, p2);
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

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});

		weightLayoutAnimator = ObjectAnimator.ofFloat(weightLayout, "alpha", 0, 0.2f, 1);
		weightLayoutAnimator.setDuration(300);
		weightLayoutAnimator.setStartDelay(75);

		float tv_go_weight_y = tv_go_weight.getTranslationY();
		float tv_dian_y = tv_dian.getTranslationY();
		// One holder is shared by the prompt text and its dot, so both bob in step between -20 and
		// +20 px.
		PropertyValuesHolder phd3 = PropertyValuesHolder.ofFloat("translationY", -20, 20);

		final ObjectAnimator objectAnimator4 = ObjectAnimator.ofPropertyValuesHolder(tv_go_weight, phd3);
		final ObjectAnimator objectAnimator5 = ObjectAnimator.ofPropertyValuesHolder(tv_dian, phd3);

		objectAnimator4.setRepeatMode(ValueAnimator.REVERSE);
		objectAnimator5.setRepeatMode(ValueAnimator.REVERSE);
		objectAnimator4.setRepeatCount(ValueAnimator.INFINITE);
		objectAnimator5.setRepeatCount(ValueAnimator.INFINITE);

		mGoWeightAnimSet = new AnimatorSet();
		mGoWeightAnimSet.play(objectAnimator4).with(objectAnimator5);
		// setDuration on the set applies 600 ms to each child, so each half of the bob takes 600
		// ms.
		mGoWeightAnimSet.setDuration(600);
		mGoWeightAnimSet.addListener(onCancelListener);

	}

	/**
	 * Reacts to mGoWeightAnimSet. Cancel is how the scan phase begins: it builds and starts the
	 * scan ring, the rotating sweep, the fading icons and the header fade-out. The end callback
	 * hides the blue circle; Animator.cancel fires it right after the cancel callback, and
	 * resetSaomaoAnim's end() fires it as well.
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
		public void onAnimationCancel(Animator animation) {// 请上秤动画被取消后开始扫描动画
			float move_y = 100;
			// The prompt slides from its current bob offset to 100 px and fades out. Starting from
			// getTranslationY avoids a jump when the cancel lands mid-bob.
			PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("translationY", tv_go_weight.getTranslationY(), move_y);
			PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("alpha", 1, 0);
			tv_go_weight_endSet = ObjectAnimator.ofPropertyValuesHolder(tv_go_weight, p1, p3);
			tv_dian_endSet = ObjectAnimator.ofPropertyValuesHolder(tv_dian, p1, p3);

			PropertyValuesHolder p5 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
			PropertyValuesHolder p6 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
			PropertyValuesHolder p7 = PropertyValuesHolder.ofFloat("translationY", 0, -ModUtils.dip2px(NoLatinWeightingActivity.this, 60));
			PropertyValuesHolder p8 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
			iv_cheng_Holder = ObjectAnimator.ofPropertyValuesHolder(iv_cheng, p5, p6, p7, p8);
			iv_cheng_Holder.setStartDelay(500);

			headimg_ofalpha = ObjectAnimator.ofPropertyValuesHolder(headimg, p8);
			tv_goodmorning_ofalpha = ObjectAnimator.ofPropertyValuesHolder(tv_goodmorning, p8);
			headimg_ofalpha.setStartDelay(600);
			tv_goodmorning_ofalpha.setStartDelay(600);

			PropertyValuesHolder p21 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
			weight_ring_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_ring_rl, p21);
			weight_ring_alpha.setDuration(200);
			weight_ring_alpha.setStartDelay(400);

			PropertyValuesHolder p22 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
			weight_saomiao_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_saomiao, p22);
			weight_saomiao_alpha.setDuration(1000);
			weight_saomiao_alpha.setStartDelay(700);

			PropertyValuesHolder p23 = PropertyValuesHolder.ofFloat("rotation", 0, 360f);
			rotation_anim = ObjectAnimator.ofPropertyValuesHolder(weight_saomiao, p23);
			rotation_anim.setRepeatMode(ValueAnimator.RESTART);
			rotation_anim.setRepeatCount(ValueAnimator.INFINITE);
			rotation_anim.setInterpolator(new LinearInterpolator());
			rotation_anim.setStartDelay(1000);
			rotation_anim.setDuration(2400);

			PropertyValuesHolder p24 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
			tv_lianjie_anim = ObjectAnimator.ofPropertyValuesHolder(tv_lianjie, p24);
			tv_lianjie_anim.setStartDelay(1200);
			tv_lianjie_anim.setDuration(300);

			// timeChange holds 510, 1190, 1870, 2550 and 3230 ms and is only logged.
			float changeTime = 680f;
			int[] timeChange = new int[5];
			timeChange[0] = 510;
			for (int i = 1; i < 5; i++) {
				timeChange[i] = timeChange[0] + (int) changeTime * i;
			}
			ElneriaLog.i("test", timeChange[0] + ":" + timeChange[1] + ":" + timeChange[2] + ":" + timeChange[3] + ":" + timeChange[4]);

			PropertyValuesHolder p25 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
			PropertyValuesHolder p26 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
			ObjectAnimator weight_3_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_3, p25);
			weight_3_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_3, p26);
			ObjectAnimator weight_4_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_4, p25);
			weight_4_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_4, p26);
			ObjectAnimator weight_5_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_5, p25);
			weight_5_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_5, p26);
			ObjectAnimator weight_1_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_1, p25);
			weight_1_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_1, p26);
			ObjectAnimator weight_2_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_2, p25);
			weight_2_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_2, p26);

			// Degrees swept in 150 ms at 360 degrees per 2400 ms, which is 22.5. Each icon's
			// trigger window opens this many degrees, plus 3, before its slot angle.
			float delScale = 360f / 2400f * 150f;// 转换比例*图标出现延迟时间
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

			rotation_anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					if (random == null) {
						return;
					}
					float currentValue = (Float) animation.getAnimatedValue();
					if (currentValue >= 342 - delScale - 3 && currentValue <= 342) {// 出现边上weight_2
						if (!weight_2_noalpha.isStarted()) {
							weight_2.setImageResource(imgs[random.get(4)]);
							weight_2_alpha.start();
							weight_2_noalpha.start();
						}
					} else if (currentValue >= 270 - delScale - 3 && currentValue <= 270) {
						if (!weight_1_noalpha.isStarted()) {
							weight_1.setImageResource(imgs[random.get(3)]);
							weight_1_alpha.start();
							weight_1_noalpha.start();
						}
					} else if (currentValue >= 198 - delScale - 3 && currentValue <= 198) {
						if (!weight_5_noalpha.isStarted()) {
							weight_5.setImageResource(imgs[random.get(2)]);
							weight_5_alpha.start();
							weight_5_noalpha.start();
						}
					} else if (currentValue >= 126 - delScale - 3 && currentValue <= 126) {
						if (!weight_4_noalpha.isStarted()) {
							weight_4.setImageResource(imgs[random.get(1)]);
							weight_4_alpha.start();
							weight_4_noalpha.start();
						}
					} else if (currentValue >= 54 - delScale - 3 && currentValue <= 54) {
						if (!weight_3_noalpha.isStarted()) {
							weight_3.setImageResource(imgs[random.get(0)]);
							weight_3_alpha.start();
							weight_3_noalpha.start();
						}
					}
				}
			});
			// Each repeat, meaning each full turn, draws a new icon set through getRandomImg. The
			// start and end callbacks only log the elapsed seconds.
			rotation_anim.addListener(new Animator.AnimatorListener() {
				int start_time;
				int end_time;

				@Override
				public void onAnimationStart(Animator animation) {
					start_time = (int) System.currentTimeMillis();
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
					getRandomImg();
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					end_time = (int) System.currentTimeMillis();
					ElneriaLog.i("test", "动画使用时间" + ((end_time - start_time) / (float) 1000));
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});

			// setDuration on this set gives all six children 1000 ms; their own start delays still
			// stagger them.
			AnimatorSet backgroud_set = new AnimatorSet();
			backgroud_set.playTogether(tv_go_weight_endSet, tv_dian_endSet, iv_cheng_Holder, headimg_ofalpha, tv_goodmorning_ofalpha, tv_lianjie_anim);
			backgroud_set.setDuration(1000);
			backgroud_set.start();

			weight_ring_alpha.start();
			weight_saomiao_alpha.start();
			rotation_anim.start();

		}
	};

	/**
	 * Runs when the scan fade that compeleteWeight started ends, about 1100 ms into the result. It
	 * stops the endless rotation and starts the next stage. The null check skips everything if the
	 * layout callback has not yet created the slide animator.
	 */
	Animator.AnimatorListener mSaomiaoEndListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			if (rotation_anim != null) {
				if (rotation_anim.isRunning()) {
					rotation_anim.end();
				}
			}

			if (weight_kg_translationYanimator != null) {
				weight_kg_translationYanimator.start();
				// Without a local match the weight slides up while the layout fades and shrinks
				// toward the stored bottom height. With a match the weight only fades to half
				// opacity, since its slide distance is 0.
				if (!hasLocalMatch) {// 没有本地匹配
					weightLayout_animator.start();
					weightLayout.startAnimation(weightLayoutScale);
				} else {
					weight_kg_AlphaAnimator.start();
				}
				weight_close_animator.start();
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}
	};

	/**
	 * Called from BluetoothHandler on a successful connection to switch the connecting label to
	 * the success text.
	 */
	public void changeBleText() {
		((TextView) tv_lianjie).setText(getString(R.string.weight_success));
	}

	/**
	 * Plays the success sound and shows the weight using two integer-resource text sizes. It then
	 * starts the result chain built in initWeightingEndAnimation. The connecting-label fade-in is
	 * ended first so the fade-out does not compete with it. Clearing the close listener stops
	 * weight_close from reacting while the chain runs, though weight_close_ex still does.
	 */
	private void compeleteWeight(float mWeight) {
		if (mPlayer != null) {
			try {
				mPlayer.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}

		String weightStr = Float.toString(mWeight);
		int size1 = app.getResources().getInteger(R.integer.kg_size_1);
		int size2 = app.getResources().getInteger(R.integer.kg_size_2);
		weight_kg.setText(ModUtils.setNumberSize(app, weightStr, size1, size2));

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
	}

	/**
	 * 连接不到秤
	 **/
	public void noConnect() {
		// Nothing is shown in the Wi-Fi workflow. Otherwise the first failure fills the warning
		// dialog with the no-connect and try-again texts and hides the call-service views. When
		// isReTry is set, the separate retry page is shown instead.
		if (!wifi_workflow) {
			if (!isReTry) {
				/********* 弹窗常规处理 **********/
				weight_warn_layout.setVisibility(View.VISIBLE);
				retryLayout.setVisibility(View.GONE);
				weight_warn2.setText(getString(R.string.weight_noconnect));
				weight_warn1.setText("");
				weight_try.setText(getString(R.string.weight_try));
				wififlowFailedText.setText("");
				weight_call1.setVisibility(View.INVISIBLE);
				weight_call2.setVisibility(View.INVISIBLE);
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("  进入测量界面 咦，有品魔秤好像开小差了，连接不到它呢 再试一下\r\n");
			} else {
				// 显示失败页面
				weight_warn_layout.setVisibility(View.GONE);
				retryLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 测量中断
	 */
	public void weightInterrupt() {
		// Same split as noConnect. Outside a retry it also plays the failure sound, shows the
		// restart text and resets the scan animation so the user can weigh again.
		if (!wifi_workflow) {
			if (isReTry) {
				// 显示失败页面
				weight_warn_layout.setVisibility(View.GONE);
				retryLayout.setVisibility(View.VISIBLE);
			} else {
				/********* 弹窗常规处理 **********/
				if (mFailPlayer != null)
					try {
						mFailPlayer.start();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				weight_warn_layout.setVisibility(View.VISIBLE);
				retryLayout.setVisibility(View.GONE);
				Resources res = getResources();
				weight_warn2.setText(res.getString(R.string.weight_weightintercupte));
				weight_warn1.setText("");
				wififlowFailedText.setText("");
				weight_try.setText(res.getString(R.string.weight_restart));
				weight_call1.setVisibility(View.INVISIBLE);
				weight_call2.setVisibility(View.INVISIBLE);
				// 重置动画效果
				resetSaomaoAnim();
			}
		}
	}

	/**
	 * end() jumps each scan animator to its final value without a cancel callback, so
	 * onCancelListener does not rebuild anything. The null check on rotation_anim covers the case
	 * where the scan never started, since all these fields are set together. The views are then
	 * restored to the prompt state by hand, and goWeight(true) restarts only the bobbing prompt.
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
			headimg_ofalpha.end();
			tv_goodmorning_ofalpha.end();
		}
		if (mGoWeightAnimSet.isStarted()) {
			mGoWeightAnimSet.end();
		}
		weight_ring_rl.setAlpha(0f);
		weight_saomiao.setAlpha(0f);
		tv_lianjie.setAlpha(0f);
		tv_go_weight.setAlpha(1f);
		tv_go_weight.setTranslationY(0);
		tv_dian.setAlpha(1f);
		tv_dian.setTranslationY(0);
		iv_cheng.setScaleX(1);
		iv_cheng.setScaleY(1);
		iv_cheng.setAlpha(1f);
		iv_cheng.setTranslationY(0);
		tv_goodmorning.setAlpha(1f);
		ObjectAnimator.ofFloat(headimg, "alpha", 0, 1).start();
		goWeight(true);
	}

	/**
	 * 点击事件
	 * 
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		// The join point is built before the switch and handed to the analytics aspect in finally,
		// so the click is recorded even when a handler throws. Any Throwable is rethrown unchanged
		// through sneakyThrow. Clicks on headimg reach the default branch and only trigger the
		// aspect.
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
			try {
				switch (view.getId()) {
				/** 事件列表 **/
				case R.id.weight_close:
				case R.id.retry_close_image:
				case R.id.weight_close_ex:
					// All three close buttons leave the same way and report the same statistics
					// event when app is set.
					onBackPressed();
					if (app != null) {
						StatisticsManager.statistics(app, 50000, 50001, 1, "");
					}
					break;
				case R.id.retry_remind_2:
					// Passes 0x02 in the Wi-Fi workflow and 0x01 otherwise, so the help screen
					// matches the path that failed.
					IntentUtils.go2SolveConnectionProblemsActivity(this, wifi_workflow ? 0x02 : 0x01);
					break;
				case R.id.retry_remind_3:
					go2ElneriaWebViewAct();
					break;
				case R.id.tv_buy:
					NoLatinTips.goBuy(this, 220005);
					NoLatinTips.statistics(220005);
					finish();
					break;
				case R.id.use_wifi_workflow_text:
					checkState();
					break;
				default:
					break;
				}
			} finally {
				// 点击处理完成后交给统计切面
				ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Logged-in, free and user-to-visitor states go straight to the QR scanner. Pure visitor
	 * states get the login or register sheet instead. Other login states do nothing.
	 */
	public void checkState() {
		if (app != null) {
			LoginServer.LoginState loginState = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
			switch (loginState) {
			case USER2VISITOR:
			case FREE2NOTROLE:
			case FREE2ROLE:
			case USER2USER:
				startScan();
				break;
			case VISTOR2VISITOR:
			case VISITOR2USER:
				showBottomDialog(false);
				break;
			}
		}
	}

	/**
	 * Opens ScanQrcodeAct with the same "from" and "entrance" extras each time; this screen stays
	 * open underneath.
	 */
	private void startScan() {
		Intent intent = new Intent(this, ScanQrcodeAct.class);
		intent.putExtra("from", "Setting");
		intent.putExtra("entrance", 3);
		startActivity(intent);
	}

	/**
	 * The isFree flag picks both the sheet text and the positive action: the body flow when free,
	 * otherwise login or register. In both cases the sheet is dismissed first. The negative button
	 * only dismisses.
	 */
	public void showBottomDialog(boolean isFree) {
		SpannableString spannableString = null;
		String bottom_text = null;
		if (isFree) {
			spannableString = new SpannableString(getString(R.string.bottom_text_freeuser));
			bottom_text = this.getString(R.string.continue_share);
		} else {
			spannableString = new SpannableString(getString(R.string.bottom_text_visitor_2));
			bottom_text = this.getString(R.string.bottom_text_regist_login);
		}
		final DialogFactory factory = new DialogFactory(this, R.style.bottom_dialog);
		factory.createBottomDialog(R.layout.dialog_two_bt_new, spannableString, "#00AFF0", bottom_text, this.getString(R.string.body_measure_cancel));
		factory.setPositiveButton((dialog, which) -> {
			factory.dismiss();
			if (isFree) {
				LoginServer.startBody(this);
			} else {
				LoginServer.startLoginOrRegister(this);
			}
		});
		factory.setNegativeButton((dialog, which) -> factory.dismiss());
		factory.show();
	}

	/**
	 * Opens the web view with page index 8, reached from the third retry reminder.
	 */
	private void go2ElneriaWebViewAct() {
		Intent intent = new Intent(this, ElneriaWebViewAct.class);
		intent.putExtra("indexURL", 8);
		startActivity(intent);
	}

	/**
	 * The first call also expands the blue circle and fades the layout in. Later calls, from
	 * resetSaomaoAnim, restart only the bobbing prompt. initAnimation must have run first, or
	 * these animators are null.
	 */
	public void goWeight(boolean notFirst) {
		if (!notFirst) {
			ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("  进入测量界面 goWeight 第一次称重\r\n");
			blueCycleAnimator.start();
			weightLayoutAnimator.start();
			mGoWeightAnimSet.start();
		} else {
			ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("  进入测量界面 goWeight 不是第一次称重\r\n");
			mGoWeightAnimSet.start();
		}
	}

	/**
	 * Clears the device name and cancels the prompt set. That cancel triggers onCancelListener,
	 * which starts the scan phase, so calling this is what moves the screen from the prompt to the
	 * scan.
	 */
	public void cancelGoWeightAnimSet() {
		ElneriaLog.e("bluetooth", "销毁请上秤动画...");
		deviceNameText.setText("");
		if (mGoWeightAnimSet != null) {
			mGoWeightAnimSet.cancel();
		}
	}

	/**
	 * finish() already sets the same transition; the second override repeats it.
	 */
	@Override
	public void onBackPressed() {
		this.finish();
		overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}

	/**
	 * Every close path, including the end of the result chain, uses the slide-down exit animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}

	/**
	 * The cast to T is erased at runtime, so the original Throwable, checked or not, is thrown
	 * without being wrapped. The RuntimeException return type only lets callers write "throw
	 * sneakyThrow(...)"; the method never returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Static with a weak reference so queued or delayed messages do not keep a finished activity
	 * alive. Each message is ignored once the activity has been collected.
	 */
	static class BluetoothHandler extends Handler {
		WeakReference<NoLatinWeightingActivity> mHandlerActivityRef;

		public BluetoothHandler(NoLatinWeightingActivity activity) {
			mHandlerActivityRef = new WeakReference<NoLatinWeightingActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// The log runs before the null check, so it may print null for a collected activity.
			ElneriaLog.e("bluetooth", "在WeightingActivity中接收到handler了，what = " + msg.what + "   " + mHandlerActivityRef.get());
			if (mHandlerActivityRef == null || mHandlerActivityRef.get() == null) {
				return;
			}
			// Some cases post further codes to themselves. 7 is followed by 401 after 1 s. A
			// result without a body posts 7 after 3 s, so an empty reading ends as an
			// interruption.
			switch (msg.what) {
			case 7:// MESSAGE_CONNECT_LOST
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("  进入测量界面 BluetoothHandler 意外断开 MESSAGE_CONNECT_LOST\r\n");
				sendEmptyMessageDelayed(401, 1000);
				mHandlerActivityRef.get().weightInterrupt();
				break;

			case 6:// MESSAGE_CONNECT_FAILD
				mHandlerActivityRef.get().noConnect();
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("  进入测量界面 BluetoothHandler 连接失败，根本就没有连接上 MESSAGE_CONNECT_FAILD\r\n");
				ElneriaLog.e("llong", "恢复摇一摇 MESSAGE_CONNECT_FAILD");
				break;
			case 401:// BLUETOOTH_RESET
				ElneriaLog.e("llong", "恢复摇一摇 BLUETOOTH_RESET");
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("  进入测量界面 BluetoothHandler 恢复摇一摇 BLUETOOTH_RESET\r\n");
				break;
			case 403:// BLUETOOTH_CONNECTINT
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("  进入测量界面 BluetoothHandler 正在连接... BLUETOOTH_CONNECTINT\r\n");
				break;
			case 405:// BLUETOOTH_CONNECT_SUCCESS
				if (msg != null) {
					// The connected device is kept in a static field, so it outlives this activity
					// instance.
					mDevice = (BluetoothDevice) msg.obj;
				}
				mHandlerActivityRef.get().changeBleText();
				// Cancelling the prompt here is what starts the scan animation, through
				// onCancelListener.
				mHandlerActivityRef.get().cancelGoWeightAnimSet();
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("  进入测量界面 BluetoothHandler 连接成功 BLUETOOTH_CONNECT_SUCCESS\r\n");
				break;
			case 511:// WEIGHTING_SUCCESS
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("  进入测量界面 BluetoothHandler 测量成功 WEIGHTING_SUCCESS\r\n");
				if (msg != null && msg.obj != null) {
					BodyIndexEntity b = (BodyIndexEntity) msg.obj;
					ElneriaLog.e("debug", "称重成功 " + b);
					mHandlerActivityRef.get().weightSucess(b);
				} else {
					sendEmptyMessageDelayed(7, 3000);
					if (mHandlerActivityRef.get().blueToothProfile != null) {
						mHandlerActivityRef.get().blueToothProfile.stop();
					}
				}
				break;
			case 512:// WEIGHTING_SUCCESS_NEW
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("  进入测量界面 BluetoothHandler 测量成功 WEIGHTING_SUCCESS_NEW\r\n");
				if (msg != null && msg.obj != null) {
					BodyIndexEntity body = (BodyIndexEntity) msg.obj;
					mHandlerActivityRef.get().weightSucess(body);
				} else {
					ElneriaLog.i("ble", "connectionLost666666666");
					sendEmptyMessageDelayed(7, 3000);
					mHandlerActivityRef.get().blueToothProfile.stop();
				}
				break;
			case 8:// MESSAGE_BLUETOOTH_ERROR
				mHandlerActivityRef.get().noConnect();
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("  进入测量界面 BluetoothHandler 蓝牙错误 MESSAGE_BLUETOOTH_ERROR\r\n");
				// The adapter is disabled now and re-enabled 2 s later on the main looper if the
				// activity is still reachable. Code 7 follows after 3 s and reports an
				// interruption.
				mHandlerActivityRef.get().mBtAdapter.disable();
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("  进入测量界面 BluetoothHandler 蓝牙错误 MESSAGE_BLUETOOTH_ERROR 关闭蓝牙延迟两秒重新打开\r\n");
						if (mHandlerActivityRef.get() != null && mHandlerActivityRef.get().mBtAdapter != null) {
							mHandlerActivityRef.get().mBtAdapter.enable();
						}
					}
				}, 2000);
				sendEmptyMessageDelayed(7, 3000);
				mHandlerActivityRef.get().blueToothProfile.stop();
				break;
			case 9:// MESSAGE_NOTSUPPORT_BLE
				mHandlerActivityRef.get().noConnect();
				ElneriaFileUtils
						.saveBluetoothMessageToSdcardAppend("  进入测量界面 BluetoothHandler 手机不支持蓝牙 MESSAGE_NOTSUPPORT_BLE " + "您的手机系统版本过低，可能无法正常使用此款体脂秤。升级手机系统至4.3以后可能会解决此问题"
								+ "\r\n");
				sendEmptyMessageDelayed(401, 1000);
				ElneriaToast.showToast(mHandlerActivityRef.get(), mHandlerActivityRef.get().getString(R.string.notice16));
				break;
			case 406:// BLUETOOTH_CONNECT_TIMEOUT
				ElneriaLog.e("llong", "恢复摇一摇 BLUETOOTH_CONNECT_TIMEOUT");
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("  进入测量界面 BluetoothHandler 蓝牙连接超时 BLUETOOTH_CONNECT_TIMEOUT\r\n");
				mHandlerActivityRef.get().noConnect();
				break;
			case 11:// CHANGE_ROLE_TO_STOP_CONNECT 切换用户连接中断
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("  进入测量界面 BluetoothHandler 连接断开 CHANGE_ROLE_TO_STOP_CONNECT\r\n");
				sendEmptyMessageDelayed(401, 1000);
				mHandlerActivityRef.get().weightInterrupt();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * WeightMeasurementModel turns the raw reading into a timeline entry. A nonzero timeline type
	 * marks a local match. Only without a match are code 26 and the new-weight entity sent to
	 * DynamicDataChange. The result animation then starts, the profile is stopped 2 s later, and
	 * code 401 goes to bluetoothHandler after 4 s. A model error just closes the screen.
	 */
	public void weightSucess(BodyIndexEntity b) {
		BodyIndexEntity Body = b;
		model.getEncapsulationBodyIndex(this, Body, new BackResultInterface<WeightMeasurementModel.EncapsulationEntity, String>() {

			@Override
			public void result(WeightMeasurementModel.EncapsulationEntity encapsulationEntity) {
				TimeLineEntity tl = encapsulationEntity.timeLineEntity;
				WeightingNewWegihtEntity entity = new WeightingNewWegihtEntity();
				entity.setFromWeigh(true);
				entity.setTimeLineEntity(tl);

				// Set before compeleteWeight so mSaomiaoEndListener and the slide's end listener
				// branch on the current reading.
				hasLocalMatch = (tl.getType() != 0) ? true : false;
				if (!hasLocalMatch) {// 没有本地匹配的的时候才会弹刷新tips
					entity.setNewBody(Body);
					DynamicDataChange.getInstance().notifyDataChange(new Integer(26));// 时间轴刷新
					DynamicDataChange.getInstance().notifyDataChange(entity);
				}
				timeLine = tl;

				compeleteWeight(Body.getWeight());
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {// 动画做完再关
					@Override
					public void run() {
						if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
							ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss")
									+ "   DynamicFragement: active stop" + "\r\n");
						}
						if (blueToothProfile != null) {
							blueToothProfile.stop();
						}
					}
				}, 2000);
				if (bluetoothHandler != null) {
					bluetoothHandler.sendEmptyMessageDelayed(401, 4000);
				}
			}

			@Override
			public void error(String info) {
				finish();
			}
		});
	}

	/**
	 * Runs on the main thread through RxBus; codes 1002 and 1003 rebuild the greeting and avatar,
	 * and other codes are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void eventBus(EventEntity eventEntity) {
		switch (eventEntity.what) {
		case 1002:
		case 1003:
			initHead();
			break;
		default:
			break;
		}
	}

}
