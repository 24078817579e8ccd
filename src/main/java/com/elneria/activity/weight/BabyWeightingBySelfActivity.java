/*
 * Runs a full-screen baby weighing session that takes a reading either from a Bluetooth scale or
 * through a Wi-Fi flow that marks a server-side point in time and then polls for newer data.
 * onCreate chooses the flow from the user's recorded devices (Wi-Fi only when the user has the
 * kind counted by isHasS3Lite and no other kind). It then plays an intro animation and, after a
 * short delay, starts a BLE scan or schedules the Wi-Fi mark. Results come back as messages: Wi-Fi
 * and controller events through the inline handler, Bluetooth events through the static
 * BluetoothHandler. Each result ends on a success, out-of-range or failure page. Cancelling
 * mGoWeightAnimSet builds and starts the scanning animation, so every path into measuring goes
 * through cancelGoWeightAnimSet.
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
import android.text.TextUtils;
import android.view.View;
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

import com.facebook.drawee.view.SimpleDraweeView;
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
import com.elneria.db.OperationDB_BabyData;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.model.baby.BabyDataModel;
import com.elneria.model.baby.BabyModel;
import com.elneria.model.dynamic.BabyNewDataEntity;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.DynamicFragmentDownLoadDataClaim;
import com.elneria.model.dynamic.S3DataEntity;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class BabyWeightingBySelfActivity extends ElneriaActivity implements View.OnClickListener {

	/**
	 * Extra key put on the result intent by setResult() when the weight came from the Wi-Fi flow.
	 */
	public static final String TYPE_WIFIFLOW="TYPE_WIFIFLOW";
	/**
	 * Re-posted by the message-9 branch to poll for weight data again after a 4000 ms wait.
	 */
	private RequestRunnable runnable=new RequestRunnable();
	/**
	 * Posted after changeWorkFlowTime when the user switches to Wi-Fi; handleClickUseBleflow and
	 * onDestroy remove it.
	 */
	private WifiFlowRunnable wififlowRunnable=new WifiFlowRunnable(); 
	private BleFlowRunnable bleflowRunnable=new BleFlowRunnable(); 
	/**
	 * Delay in ms before the first scan or Wi-Fi step in onCreate, and before a BLE restart after
	 * the user switches flows.
	 */
	private long bleTime=500;
	/**
	 * Delay in ms between delayedSaomiaoAnim() and the Wi-Fi mark message 4111.
	 */
	private long onlyS3LiteTime=1500;
	private long changeWorkFlowTime=2000;
	/**
	 * Static, so the last device reported by BluetoothHandler (messages 12 and 405) stays visible
	 * to every instance and to the static handler; statisc reads its address.
	 */
	private static BluetoothDevice mDevice;

	/**
	 * Kinds passed to recordFail, each mapped to its own pair of statistics event IDs.
	 */
	private static final int fail_Show=1;
	private static final int fail_close=2;
	private static final int fail_try=3;

	/**
	 * Read from the launching intent; 1 selects the broadcast-scale scanner in initBle, any other
	 * value selects the connecting profile.
	 */
	private int jumpType;
	private Intent mResultData;

	private ElneriaApplication app;
	private DynamicFragmentDownLoadDataClaim dynamicFragmentDownLoadDataClaim;
	/**
	 * 判断是否使用了局域网匹配
	 */
	private static boolean hasLocalMatch = false;
	/**
	 * Read only by the translation end listener, which opens the match detail page when it is set
	 * and hasLocalMatch is true.
	 */
	private TimeLineEntity timeLine;
	public static final int DELAY_SECOND_WEIGHTING = 1001;
	private BTBleForBroadcasDevice btBle;



	interface OnWeightingSuccessListener {
		public void onSuccess(BodyIndexEntity entity);
	}

	private TextView tv_go_weight;// 点击测量
	private TextView tv_goodmorning;// 问候语
	private View tv_dian;
	private View iv_cheng;
	private TextView deviceNameText,useWifiWorkflowText;
	private RelativeLayout useWifiWorkflowLayout;
	private View blueCycle;// 蓝牙连接动画
	private TextView weight_kg;// 秤上显示的获取到的重量
	private View weight_saomiao;// 扫描动画的图
	private View weight_ring;// 第一个圆圈
	private View weight_ring_inner;// 第二个圆圈
	private View rl_saomiao;// 扫描动画布局
	private ImageView weight_1;// 图标1
	private ImageView weight_2;// 图标2
	private ImageView weight_3;// 图标3
	private ImageView weight_4;// 图标4
	private ImageView weight_5;// 图标5
	private View weight_ring_rl;// 扫描效果
	private View tv_lianjie;
	private View weight_warn_layout;
	private TextView weight_try;
	private MediaPlayer mPlayer;
	private ImageView weight_close;
	private ImageView weight_close_ex;
	private RelativeLayout weightLayout;
	private ObjectAnimator weightLayoutAnimator;// 头像区域渐现
	private WeightMeasurementModel model;
	private BaseController controller;
	private MediaPlayer mFailPlayer;
	private BluetoothAdapter mBtAdapter;
	private AnimatorSet mGoWeightAnimSet;// 点击上秤按钮组合动画。
	private ObjectAnimator blueCycleAnimator;// 蓝牙开启动画

	private ObjectAnimator weight_saomiao_alpha,weight_ring_alpha;//扫描动画渐现
	private ObjectAnimator rotation_anim,tv_lianjie_anim;//旋转动画，tv_lianjie动画
	private ObjectAnimator weight_3_alpha,weight_3_noalpha,weight_5_alpha,weight_5_noalpha,weight_4_alpha,weight_4_noalpha,weight_1_alpha,weight_1_noalpha,weight_2_alpha,weight_2_noalpha;//图标渐现渐隐
	private Handler handler;
	private long startTime;

	/**
	 * Nine icon drawables; random holds the indices into this array that are shown on the five
	 * scan icons.
	 */
	private int[] imgs = {R.drawable.weight_bmi,R.drawable.weight_danbaizhi,R.drawable.weight_guliang,
			R.drawable.weight_jichudaixie,R.drawable.weight_jirou,R.drawable.weight_neizang,
			R.drawable.weight_shuifen,R.drawable.weight_tizhong,R.drawable.weight_zhifang};
	private static final int ICONCOUNT = 5;
	/**
	 * Holds the ICONCOUNT indices picked by the latest getRandomImg call; the last two entries are
	 * excluded from the next pick.
	 */
	private ArrayList<Integer> random;//存放随机的图标下标
	private AccelerateDecelerateInterpolator mInterpolator;

	private ObjectAnimator weight_kg_animator; //体重值出现

	private SimpleDraweeView headimg;// 头像

	// 圆圈出现再隐藏
	private ObjectAnimator weight_ring_inner_animator; // 内圈缩小消失
	private ObjectAnimator weight_ring_animator; // 外圈缩小消失
	private ObjectAnimator rl_saomiao_animator, weight_saomiao_animator; // 扫描圈出现后消失
	private ObjectAnimator tv_lianjie_animator; // 正在连接蓝牙文字渐隐
	protected ObjectAnimator weight_kg_translationYanimator; // 体重值移动

	private ObjectAnimator weightLayout_animator;//头像区域渐隐。
	private ScaleAnimation weightLayoutScale;//头像区域缩小。
	private ObjectAnimator weight_close_animator,//关闭按钮渐隐动画。
	weight_kg_AlphaAnimator;// 重量的渐隐动画。
	private boolean isMark = false;
	/**
	 * Server mark time from REQUEST_MARK_SUCCEED; only a stored record whose local time is at or
	 * after it counts as this session's weight.
	 */
	private long markTime;
	private BluetoothHandler bluetoothHandler;
	private ElneriaBlueToothProfile blueToothProfile;
	/**
	 * wifi_workflow selects the active flow and is read by every runnable and handler branch at
	 * run time, so switching flows changes what a pending message does.
	 */
	private boolean isHasS3Lite=false,isHasOther=false,wifi_workflow=false;
	private CheckBox cb_sound;
	private ObjectAnimator tv_go_weight_endSet,tv_dian_endSet;
	private ObjectAnimator iv_cheng_Holder,tv_goodmorning_ofalpha;		
	private boolean isReTry=false;

	/**
	 * Cleared on each flow switch; recordFail uses them to tell whether any weight was received.
	 */
	private BodyIndexEntity wifiBodyIndexEntity,bleBodyIndexEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initData, because initBle reads jumpType to choose the Bluetooth helper.
		jumpType = getIntent().getIntExtra("jumpType",0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try{
				// Window features have to be requested before setContentView, which is why this
				// block comes first.
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		ElneriaLog.i("yangzhinan","onCreate--BabyWeightingBySelfActivity");
		setContentView(R.layout.win_weighting_baby_by_self);
		// Start of the session; statisc reports the elapsed seconds since this time and
		// retryWeight resets it.
		startTime = System.currentTimeMillis();
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Wi-Fi flow start: show the Wi-Fi prompt, cancel the bobbing set (which starts
				// the scan animation through onCancelListener) and ask the server for a mark.
				case 4111://开始WiFi流程打点
					((TextView)tv_lianjie).setText(getString(R.string.wifi_flow_failed_remind_4));
					cancelGoWeightAnimSet();
					activeMark();
					break;
				case 9://拉取数据返回
					// Message 9 carries the download result requested by requestWeightData.
					if(msg.obj!=null&&msg.obj instanceof S3DataEntity)
					{
						S3DataEntity s3DataEntity=(S3DataEntity) msg.obj;
						// Only a flagged, non-empty result is checked; anything else falls through
						// to the polling logic below.
						if(s3DataEntity!=null&&s3DataEntity.getS3DataList()!=null&&s3DataEntity.getS3DataList().size()>0&&s3DataEntity.isFlag())
						{
							List<TimeLineEntity> s3DataList=s3DataEntity.getS3DataList();
							TimeLineEntity time=null;
							// Keeps the last entry of type 64 or of a type from 43 to 49; any
							// earlier match is overwritten.
							for(TimeLineEntity timeLineEntity:s3DataList)
							{
								if(timeLineEntity.getType()==64||(timeLineEntity.getType()>=43&&timeLineEntity.getType()<=49))
								{
									time=timeLineEntity;
								}
							}
							if(time!=null)
							{
								// The weight itself is read from the local database, taking the
								// newest type-1 record of the current role.
								BabyDataModel flag=OperationDB_BabyData.getLastBabyDataByType(BabyWeightingBySelfActivity.this,app.getCurrentRole().getRole_id(), 1);
								// Example: mark at 10:00:00, record stored at 10:00:07 gives
								// success; a record from 09:58 is older than the mark and is
								// ignored.
								if(flag.getLocalTime()>=markTime)
								{
									handleWifiFlowWeightSucceed(flag);
									notifyMainTabRefresh(time);
								}
								// With a matching timeline entry this returns whether or not the
								// record passed the time check, so this message schedules no
								// further poll.
								return;
							}
						}
					}
					// Polling continues only while the TIME_OUT message is still pending; once the
					// timeout has fired or been removed the loop stops.
					if(!handler.hasMessages(WeightController.TIME_OUT))
					{
						break;
					}
					// Spacing depends on the last round trip: a response that took 6000 ms
					// triggers an immediate re-request, one that took 1200 ms waits 4000 ms
					// through runnable.
					if(BabyModel.responseTime-BabyModel.requestTime>=5000)
					{
						requestWeightData();
					}
					else
					{
						handler.postDelayed(runnable,4000);
					}
					break;
				// Wi-Fi sessions go straight to marking, BLE sessions rebuild and restart the
				// Bluetooth helper.
				case DELAY_SECOND_WEIGHTING://没满足Wifi流程的，resetconnect
					if(wifi_workflow)
					{
						((TextView)tv_lianjie).setText(getString(R.string.wifi_flow_failed_remind_4));
						cancelGoWeightAnimSet();
						activeMark();
					}
					else
					{
						resetConnect();
					}
					break;
				// A failed mark still arms TIME_OUT before showing the failure page.
				case WeightController.REQUEST_MARK_FAILED://打点失败
					isMark = false;
					handler.sendEmptyMessageDelayed(WeightController.TIME_OUT,changeTimeout());
					statisc(false, 401, "打点失败", "", "打点称重");
					showDisconnectLayout();
					break;
				case WeightController.REQUEST_MARK_SUCCEED://打点成功
					isMark = true;
					// Uses the server time in msg.obj when present, else the device clock, as the
					// cutoff for the message-9 check.
					markTime = msg.obj!=null?(long)msg.obj:System.currentTimeMillis();
					// The download helper is created lazily with this handler, so its results
					// arrive as message 9 above; requestWeightData does nothing until then.
					if(dynamicFragmentDownLoadDataClaim == null){
						dynamicFragmentDownLoadDataClaim = new DynamicFragmentDownLoadDataClaim(getApplication(),
								handler);
					}
					requestWeightData();
					// Arms the overall pull deadline: 15 s without a network, 60 s with one (see
					// changeTimeout).
					handler.sendEmptyMessageDelayed(WeightController.TIME_OUT,changeTimeout());
					break;
				// Deadline reached: show the failure page and drop any pending download result and
				// re-poll runnable.
				case WeightController.TIME_OUT://拉取数据超时
					statisc(false, 400, "拉取数据超时", "", "打点称重");
					showDisconnectLayout();
					handler.removeMessages(9);
					handler.removeCallbacks(runnable);
					break;
				default:
					break;
				}
			}
		};

		app = AppUtil.getApp(this);
		BodyIndexEntity todayBody = app.getTodayBody();
		// The first-weight flag is true when there is no body record for today or its weight is
		// zero or negative.
		if (todayBody == null) {
			app.setFirstWeight(true);

		} else if (todayBody.getWeight() <= 0) {
			app.setFirstWeight(true);

		} else {
			app.setFirstWeight(false);
		}
		// Both queries use type 3 for the current user; the Wi-Fi flow is chosen only when the
		// first kind exists and the second does not.
		isHasS3Lite = OperationDB_Latin_record.isHasS3Lite(this, 3, app.getUser_id());
		isHasOther = OperationDB_Latin_record.isHasNotS3Lite(this, 3, app.getUser_id());
		if(isHasS3Lite&&!isHasOther)
		{
			wifi_workflow=true;
		}
		// Static field, so it is reset here; otherwise a value from an earlier instance would
		// carry over.
		hasLocalMatch=false;
		// Order matters: initData builds the Bluetooth helpers, initController needs the handler,
		// initAnimation needs the views, and goWeight needs the animators from initAnimation.
		initData();
		initController();
		initViews();
		initEvents();
		initAnimation();
		goWeight(false);// 立即开始点击上秤动画。
		// The head, end animation and icons are built bleTime ms later; the scan, or the Wi-Fi
		// mark 1500 ms after that, starts only once they exist.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				initHead();
				initWeightingEndAnimation();
				initIcon();
				if(!wifi_workflow){
					startScanOrConnect(app.getCurrentRole(),true);
				}
				else
				{
					delayedSaomiaoAnim();
				}
			}
		},bleTime);

		BabyModel.initSound(getApplication());

	}

	/**头像初始化*/
	private void initHead() {
		// Greeting is chosen by hour of day: 5-10 morning, 11-13 noon, 14-17 afternoon, any other
		// hour evening; e.g. hour 13 shows the noon text and hour 3 the evening text.
		RoleEntity currentRole = app.getCurrentRole();
		ModUtils.initHeadImage(mApp, headimg, currentRole.getHead_portrait_url(),
				currentRole.getSex());
		String time = new SimpleDateFormat("H")
		.format(new Date(System.currentTimeMillis()));
		int t = Integer.parseInt(time);
		ElneriaLog.i("test", "时间" + t);
		String name = "";
		if (currentRole != null) {
			// A role with a remote user id uses its remark name, otherwise its own name.
			if (currentRole.getRemote_user_id() != 0) {
				name = ",  " +  currentRole.getRemark_name();
			} else {
				name = ",  " + currentRole.getName();
			}
		}
		if (t >= 5 && t < 11) {
			tv_goodmorning.setText(getString(R.string.weight_morning) + name);
		} else if (t >= 11 && t < 14) {
			tv_goodmorning.setText(getString(R.string.weight_noon) + name);
		} else if (t >= 14 && t < 18) {
			tv_goodmorning.setText(getString(R.string.weight_afternoon) + name);
		} else {
			tv_goodmorning.setText(getString(R.string.weight_evening) + name);
		}
	}

	/**
	 * 启动点击上秤动画
	 */
	public void goWeight(boolean restart) {
		// The first run also expands the blue circle and fades in the head area; a restart only
		// repeats the bobbing prompt.
		if (!restart) {
			blueCycleAnimator.start();
			weightLayoutAnimator.start();
			mGoWeightAnimSet.start();
		} else {
			mGoWeightAnimSet.start();
		}
	}

	/**
	 * 销毁点击上秤动画
	 */
	public void cancelGoWeightAnimSet() {
		ElneriaLog.e("bluetooth", "销毁请上秤动画...");
		// Hides the flow switch and clears the device label, since measuring has begun.
		useWifiWorkflowLayout.setVisibility(View.GONE);
		deviceNameText.setText("");
		// Cancel fires onCancelListener.onAnimationCancel, which builds and starts the scan
		// animation, and then onAnimationEnd, which hides blueCycle.
		if (mGoWeightAnimSet != null)
			mGoWeightAnimSet.cancel();
	}

	/**
	 * 蓝牙状态变化的文字
	 */
	public void changeBleText() {
		String txt;
		// A non-null btBle means the broadcast scanner is in use, so the text depends on which
		// Bluetooth helper initBle created.
		if (btBle != null) {
			txt = getString(R.string.weight_connect);
		} else {
			txt = getString(R.string.weight_success);
		}
		((TextView) tv_lianjie).setText(txt);
	}

	/**
	 * 蓝牙体重测量完成的处理
	 */
	private void compeleteWeight(float weight) {
		if (mPlayer != null) {
			try {
				boolean isSystemMedia = (Boolean) SharedPreferenceUtils.getValue(this, "media_setting", app.getUser_id()+ "media_setting", Boolean.class);
				if (!isSystemMedia) {// 播放声音
					mPlayer.start();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		// 展示体重数据到圆环动画
		weight_kg.setText(ModUtils.setNumberSize(app, Float.toString(weight), 77, 43));
		weight_ring_inner_animator.start();// 外框展开
		weight_ring_animator.start();// 内框展开
		weight_kg_animator.start();// 体重值显示
		rl_saomiao_animator.start();// 扫描框隐藏
		weight_saomiao_animator.start();// 扫描图片隐藏
		if(tv_lianjie_anim!=null&&tv_lianjie_anim.isStarted()){
			tv_lianjie_anim.end();
		}
		tv_lianjie_animator.start();// 一起来测体重字隐藏
		weight_close.setOnClickListener(null);

		int mainUserID = (int) app.getMainRole().getRole_id();
		int roleID = (int) app.getCurrentRole().getRole_id();

		if(mDevice!= null && TextUtils.equals("ELNERIA-S3", mDevice.getName())){
			String mac = mDevice.getAddress();
			if(controller != null){
				((WeightController)controller).activateMatch(app.getUser_id(), app.getRole_id(), mac);
			}

		}
	}

	/**
	 * 非蓝牙体重测量完成处理
	 */
	private void compeleteWeightSecond(float weight) {
		if(tv_lianjie_anim!=null&&tv_lianjie_anim.isStarted()){
			tv_lianjie_anim.end();
		}

		if(mDevice!= null && TextUtils.equals("ELNERIA-S3", mDevice.getName())){
			String mac = mDevice.getAddress();
			if(controller != null){
				((WeightController)controller).activateMatch(app.getUser_id(), app.getRole_id(), mac);
			}

		}
	}

	/**
	 * 测量异常，展示失败页面
	 */
	private void showDisconnectLayout() {
		// Shows the sound toggle and warning layout, plays failure sound 3, returns the prompt
		// animation to its start and logs a show-failure event.
		cb_sound.setVisibility(View.VISIBLE);
		BabyModel.playSound(getApplication(),3);
		weight_warn_layout.setVisibility(View.VISIBLE);
		resetSaomaoAnim();
		recordFail(fail_Show);
	}
	
	/**
	 * Maps each fail_* kind to an event ID, using the first ID when no weight was received and the
	 * second otherwise; e.g. fail_close with both entities null sends 250003, and any unknown type
	 * keeps 250001.
	 */
	private void recordFail(int type)
	{
		boolean isWeightNull=wifiBodyIndexEntity==null&&bleBodyIndexEntity==null;
		int eventID=250001;
		if(type==fail_Show){
			eventID=isWeightNull?250001:250004;
		}
		else if(type==fail_close)
		{
			eventID=isWeightNull?250003:250006;
		}
		else if(type==fail_try)
		{
			eventID=isWeightNull?250002:250005;
		}
		StatisticsManager.statistics(app, 250000,eventID,1,"");
	}

	/**
	 * 重置动画状态
	 */
	private void resetSaomaoAnim() {
		// rotation_anim and the other scan animators are created together in onCancelListener, so
		// a non-null rotation_anim means all of them exist.
		if (rotation_anim != null) {
			rotation_anim.end();
			weight_ring_alpha.end();// 背景底图不显示
			weight_saomiao_alpha.end();// 扫描动画不显示
			tv_lianjie_anim.end();// 连接蓝牙字符不显示
			//重置点击上秤动画
			tv_go_weight_endSet.end();
			tv_dian_endSet.end();
			iv_cheng_Holder.end();
			tv_goodmorning_ofalpha.end();
			// Drops the icon and repeat listeners of this rotation; the next cancel of the bobbing
			// set creates a new rotation_anim with its own listeners.
			rotation_anim.removeAllListeners();
			rotation_anim.removeAllUpdateListeners();
		}
		//重置动画状态
		if(mGoWeightAnimSet.isStarted()){
			mGoWeightAnimSet.end();
		}
		// Restores every prompt view to its start values, because the ended animators leave them
		// in their end state.
		weight_ring_rl.setAlpha(0);
		weight_saomiao.setAlpha(0);
		tv_lianjie.setAlpha(0);
		tv_go_weight.setAlpha(1);
		tv_go_weight.setTranslationY(0);
		tv_dian.setAlpha(1);
		tv_dian.setTranslationY(0);
		iv_cheng.setScaleX(1f);
		iv_cheng.setScaleY(1f);
		iv_cheng.setAlpha(1);
		iv_cheng.setTranslationY(0);
		tv_goodmorning.setAlpha(1);
		// Restarts only the bobbing set; the blue circle and head fade-in are not repeated.
		goWeight(true);
	}

	/**
	 * 重新称重
	 */
	private void retryWeight() {
		// Retry path for the failure page and the out-of-range page.
		cb_sound.setVisibility(View.GONE);
		isReTry=true;
		// Removes the old pull deadline so it cannot fire during the new attempt.
		handler.removeMessages(WeightController.TIME_OUT);
		// Resets the start used by statisc, so the reported cost covers only this attempt.
		startTime = System.currentTimeMillis();
		resetSaomaoAnim();
		//重置动画状态，并显示初始状态。
		if(wifi_workflow){
			tv_go_weight.setText(getString(R.string.weight_reweight));
			if(isHasOther&&isHasS3Lite){
				deviceNameText.setText(getString(R.string.weigh_wifi));
				useWifiWorkflowLayout.setVisibility(View.VISIBLE);
			}else{
				deviceNameText.setText("");
				useWifiWorkflowLayout.setVisibility(View.GONE);
			}
			weight_warn_layout.setVisibility(View.GONE);
			delayedSaomiaoAnim();
		}else{
			// With Bluetooth off or missing, the system enable prompt is shown with request code 3
			// and no scan is started here.
			if (mBtAdapter == null || !mBtAdapter.isEnabled() ) {// 设备开启蓝牙。
				startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 3);
			} else {

				tv_go_weight.setText(getString(R.string.weight_reweight));
				if(isHasOther&&isHasS3Lite){
					deviceNameText.setText(getString(R.string.weigh_ble));
					useWifiWorkflowLayout.setVisibility(View.VISIBLE);
				}else{
					deviceNameText.setText("");
					useWifiWorkflowLayout.setVisibility(View.GONE);
				}
				weight_warn_layout.setVisibility(View.GONE);
				resetConnect();
			}
		}
		recordFail(fail_try);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headimg:// 点击头像效果
			// The manual add-weight dialog opens only when the app version string equals "100"; it
			// reports through bluetoothHandler.
			if (RequestEntity.appver.equals("100")) {
				new DialogFactory(this).createAddWeightDialog(bluetoothHandler);
			}
			break;
		case R.id.weight_close://关闭
			onBackPressed();
			break;
		// Unlike weight_close, this close button logs a close-failure event before leaving.
		case R.id.weight_close_ex://第二页面也可以关闭
			recordFail(fail_close);
			onBackPressed();
			break;
		case R.id.weight_try:
			retryWeight();
			break;
		// Toggles between flows: the Wi-Fi flow switches to BLE and the reverse.
		case R.id.use_wifi_device_workflow:
			isReTry=false;
			if(wifi_workflow){
				handleClickUseBleflow();
			}else{
				handleClickUseWififLow();
			}
		default:
			break;
		}
	}

	/**
	 * Switches to the Wi-Fi flow: clears both results, drops the pending BLE start, stops any scan
	 * or connection, and starts the Wi-Fi mark changeWorkFlowTime ms later.
	 */
	private void handleClickUseWififLow() {
		wifiBodyIndexEntity=null;
		bleBodyIndexEntity=null;
		wifi_workflow = true;
		handler.removeCallbacks(bleflowRunnable);
		stopScan();
		// WifiFlowRunnable checks wifi_workflow again when it runs, so switching back within the
		// 2000 ms leaves it with nothing to do.
		handler.postDelayed(wififlowRunnable,changeWorkFlowTime);
		deviceNameText.setText(getString(R.string.weigh_wifi));
		useWifiWorkflowText.setText(getString(R.string.weigh_use_ble_workflow));
		// The switch now offers BLE, so its text and icon name the other flow.
		useWifiWorkflowText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_blue_ble,0,0,0);
	}

	/**
	 * Switches to the BLE flow and restarts scanning bleTime ms later; the switch button then
	 * offers Wi-Fi.
	 */
	private void handleClickUseBleflow() {
		wifiBodyIndexEntity=null;
		bleBodyIndexEntity=null;
		wifi_workflow = false;
		// Drops the pending WiFi start, pull timeout and polling so none fires in the BLE flow.
		handler.removeMessages(4111);
		handler.removeMessages(WeightController.TIME_OUT);
		handler.removeCallbacks(runnable);
		handler.removeMessages(9);
		handler.removeCallbacks(wififlowRunnable);
		handler.postDelayed(bleflowRunnable,bleTime);
		deviceNameText.setText(getString(R.string.weigh_ble));
		useWifiWorkflowText.setText(getString(R.string.weigh_use_wifi_workflow));
		useWifiWorkflowText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_blue_wifi,0,0,0);
	}

	/**
	 * Deferred Wi-Fi start; it hides the flow switch and runs the same steps as message 4111.
	 */
	private class WifiFlowRunnable implements Runnable{
		@Override
		public void run() {
			if(wifi_workflow){
				useWifiWorkflowLayout.setVisibility(View.GONE);
				((TextView)tv_lianjie).setText(getString(R.string.wifi_flow_failed_remind_4));
				cancelGoWeightAnimSet();
				activeMark();
			}
		}
	}
	/**
	 * Deferred BLE start; it scans only if the user has not switched back to Wi-Fi in the
	 * meantime.
	 */
	private class BleFlowRunnable implements Runnable{

		@Override
		public void run() {
			if(!wifi_workflow){
				startScanOrConnect(app.getCurrentRole(),true);
			}
		}

	}

	/**
	 * Schedules message 4111, so the Wi-Fi mark starts onlyS3LiteTime ms (1500) later.
	 */
	private void delayedSaomiaoAnim() {
		handler.sendEmptyMessageDelayed(4111, onlyS3LiteTime);
	}

	/**
	 * 打点
	 */
	private void activeMark() {
		// Asks the controller to mark a time point for the current user and role with type 3; the
		// result arrives as REQUEST_MARK_SUCCEED or REQUEST_MARK_FAILED.
		if(controller != null){
			((WeightController)controller).activeMark(app.getUser_id(), app.getRole_id(), 3);
		}
	}

	/**
	 * 请求超时时间
	 */
	private long changeTimeout() {
		// Example: offline, TIME_OUT fires 15000 ms after arming; online it fires after 60000 ms.
		return !NetWorkUtils.isNetworkConnected(getApplication())?15000:60000;
	}


	/**
	 * 拉取数据
	 */
	private class RequestRunnable implements Runnable{
		@Override
		public void run() {
			requestWeightData();
		}
	}

	/**
	 * Starts one download of type-1 data for the current role, or role 0 when none is set; the
	 * answer comes back as message 9.
	 */
	private void requestWeightData()
	{
		if(dynamicFragmentDownLoadDataClaim!=null)
			dynamicFragmentDownLoadDataClaim.dowloadBackSwithData(
					getApplication(), app.getUser_id(), 1, app.getCurrentRole()!=null?app.getCurrentRole().getRole_id():0,
							false);
	}

	/**
	 * WiFi流程体重测量成功
	 */
	private void handleWifiFlowWeightSucceed(BabyDataModel flag) {
		// Removes the deadline and pending download messages so a late result cannot trigger the
		// failure page or a second success.
		handler.removeMessages(WeightController.TIME_OUT);
		handler.removeMessages(9);
		handler.removeMessages(10);
		// The result entity is built from the database record that passed the mark-time check.
		BodyIndexEntity body = new BodyIndexEntity();
		body.setLocal_time(flag.getLocalTime());
		body.setWeight(flag.getWeight());
		body.setRole_id(flag.getRoleId());
		showSuccessWeight(body);
		resetSaomaoAnim();
		setResult();
	}

	/**
	 * 通知首页dynamic刷新
	 */
	private void notifyMainTabRefresh(TimeLineEntity time) {
		// Broadcasts the matched timeline entry as an update of data type 1 so other screens can
		// refresh.
		BabyNewDataEntity bean = new BabyNewDataEntity();
		bean.setTimeLineEntity(time);
		bean.setUpdate(true);
		bean.setUpdateDataType(1);
		DynamicDataChange.getInstance().notifyDataChange(bean);
	}

	/**
	 * 蓝牙成功流程
	 */
	private void handleBleFlowWeightSuccess(BodyIndexEntity obj) {//获取体重
		// Logs a successful BLE weighing with the last device's address, or an empty string when
		// none is known, before the range check.
		statisc(true, 0, "", mDevice!=null?mDevice.getAddress():"", "蓝牙称重");
		weightSuccessSecond(obj);
	}

	/**
	 * 统计
	 */
	private void statisc(boolean result,int errorCode,String errorMsg,String mac,String type) {
		// Reports one weighing outcome with the elapsed time, the weight unit and the device maker
		// and model found by MAC.
		long mainUserId=mApp.getUserId_2();
		long roleUserId=mApp.getRoleId();
		// Integer seconds: a session started 12400 ms ago reports 12.
		long cost=(System.currentTimeMillis()-startTime)/1000;
		// When no record matches the MAC, factory and model stay empty strings.
		Latin_mac_record_entity entity=OperationDB_Latin_record.selectLatin_mac_recordByMac(getApplicationContext(), mainUserId, mac);
		String factory="";
		String model="";
		if(entity!=null)
		{
			factory=SuperPropertiesUtils.getDeviceTypeName(entity.getAttendMode());
			model=String.valueOf(entity.getLatin_model());
		}
		SuperPropertiesUtils.staticsWeighting(result, errorCode, errorMsg, mac, NumUtils.getWeightUnit(getApplicationContext(), mainUserId, roleUserId), type, factory, model, cost);
	}

	/**
	 * 称量成功2
	 */
	private void weightSuccessSecond(BodyIndexEntity obj) {
		// 结束动画
		resetSaomaoAnim();
		// Accepts 2 to 20 inclusive: 7.8 uploads and shows success, while 1.5 or 25.3 show the
		// out-of-range page, where the user may still save.
		if (obj.getWeight() > 20f || obj.getWeight() < 2f) {
			showWeightError(obj);
		} else { // 成功
			// Uploads the weight before showing the success page and setting the activity result.
			BabyModel.uploadAndRefreshWeight(this,model,obj,handler);
			showSuccessWeight(obj);// 显示成功对话框
			setResult();
		}
	}

	/**
	 * Sets the add-weight result code; the Wi-Fi flag is added only in the Wi-Fi flow.
	 */
	private void setResult() {
		Intent data=new Intent();
		if (wifi_workflow) {
			data.putExtra(TYPE_WIFIFLOW, true);
		}
		setResult(BabyRecordDetails.RESULT_ADD_WEIGHT, data);
	}

	/**
	 * Reuses the second layout for an out-of-range weight: its close button is hidden with a no-op
	 * listener, the button retries, and save uploads anyway.
	 */
	private void showWeightError(final BodyIndexEntity objs) {
		// 这里做页面失败的切换
		cb_sound.setVisibility(View.VISIBLE);
		// 第二页面weight_close_se，
		final View layout_second = findViewById(R.id.weight_layout_second);
		final View weight_close_se = findViewById(R.id.weight_close_se);
		weight_close_se.setVisibility(View.INVISIBLE);
		weight_close_se.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		layout_second.setVisibility(View.VISIBLE);
		TextView successweight = (TextView) findViewById(R.id.weight_kg_baby);
		TextView body_weight = (TextView) findViewById(R.id.tv_first_weight);
		TextView tv_last = (TextView) findViewById(R.id.tv_second_weight);
		TextView text_baby = (TextView) findViewById(R.id.tv_baby);
		text_baby.setText("本次测量结果是" + getWithUnit(objs.getWeight())+"\n好像不是宝宝哦");
		successweight.setText(getWithUnit(objs.getWeight()));
		Button weighting = (Button) findViewById(R.id.bt_weighting);
		weighting.setText("重新测量");
		// Retry hides this layout after retryWeight has reset the prompt and restarted the flow.
		weighting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				retryWeight();
				layout_second.setVisibility(View.GONE);
			}
		});
		View tv_save = findViewById(R.id.tv_save);
		tv_save.setVisibility(View.VISIBLE);
		tv_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks within 1000 ms of the previous one are ignored, so a double tap does not
				// upload the same weight twice.
				if (!ModUtils.isFastDoubleClick(1000)) {
					BabyModel.uploadAndRefreshWeight(BabyWeightingBySelfActivity.this,model,objs,handler);
					setResult();
					finish();
				}
			}
		});

	}
	
	public String getWithUnit(float weight){
		// Rounds to one decimal before converting into the unit set for the current user and role.
		return NumUtils.changeWeightUnitFloat(this, NumUtils.round(weight,1), AppUtil.getUserId(this), AppUtil.getRoleId(this));
	}

	/**
	 * 用户再次测量体重
	 */
	private void resetWeight() {
		resetSaomaoAnim();
		wifiBodyIndexEntity=null;
		bleBodyIndexEntity=null;
		cb_sound.setVisibility(View.VISIBLE);
		if(!wifi_workflow){
			resetConnect();
		}else{
			delayedSaomiaoAnim();
		}
	}

	/**
	 * 显示体重测量成功界面
	 */
	public void showSuccessWeight(final BodyIndexEntity objs) {
		cb_sound.setVisibility(View.VISIBLE);
		// Plays success sound type 4 with the weight value.
		BabyModel.playSound(this,4,objs.getWeight());
		final View layout_second = findViewById(R.id.weight_layout_second);
		layout_second.setVisibility(View.VISIBLE);
		TextView successweight = (TextView) findViewById(R.id.weight_kg_baby);
		TextView body_weight = (TextView) findViewById(R.id.tv_first_weight);
		TextView tv_last = (TextView) findViewById(R.id.tv_second_weight);
		TextView text_baby = (TextView) findViewById(R.id.tv_baby);
		
		text_baby.setText("称重成功，宝宝的体重是");
		successweight.setText(getWithUnit(objs.getWeight()));
		
		Button weighting = (Button) findViewById(R.id.bt_weighting);
		weighting.setText("完成");
		// The same button that retries on the out-of-range page just closes the screen here.
		weighting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		View tv_save = findViewById(R.id.tv_save);
		tv_save.setVisibility(View.GONE);


	}

	@Override
	public void onBackPressed() {
		// finish() is overridden below and applies the exit transition itself.
		finish();
		// In the Wi-Fi flow, leaving asks the controller to enable notifications again for the
		// current user and role.
		if (wifi_workflow && controller != null) {
			((WeightController)controller).enableNty(app.getUser_id(), app.getRole_id());
		}
		overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}

	@Override
	protected void releaseImg() {
		super.releaseImg();
	}

	@Override
	protected void initViews() {
		headimg = (SimpleDraweeView) findViewById(R.id.headimg);
		deviceNameText=(TextView) findViewById(R.id.device_name);
		blueCycle = findViewById(R.id.blue_cycle);
		weightLayout = (RelativeLayout) findViewById(R.id.weight_layout);
		tv_go_weight = (TextView) findViewById(R.id.tv_go_weight);
		tv_dian = findViewById(R.id.tv_dian);
		iv_cheng = findViewById(R.id.iv_cheng);
		tv_goodmorning = (TextView) findViewById(R.id.tv_goodmorning);
		ModUtils.setTypeface(this, tv_goodmorning, "medium.otf");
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
		ModUtils.setTypeface(getApplication(), this.deviceNameText, "regular.otf");
		weight_try.setOnClickListener(this);

		useWifiWorkflowLayout=(RelativeLayout) findViewById(R.id.use_wifi_device_workflow);
		useWifiWorkflowText=(TextView) findViewById(R.id.use_wifi_workflow_text);
		useWifiWorkflowLayout.setOnClickListener(this);
		ModUtils.setTypeface(getApplication(), this.useWifiWorkflowText, "regular.otf");
		cb_sound = (CheckBox) findViewById(R.id.cb_sound);
		// The sound toggle starts from the stored setting and writes every change back at once.
		boolean isChecked=BabyModel.getSoundStatus(this);
		cb_sound.setChecked(isChecked);
		cb_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				BabyModel.putSoundStatus(BabyWeightingBySelfActivity.this, isChecked);
			}
		});

	}

	/**
	 * Runs when the blue circle expansion ends; with both device kinds the BLE flow is active, so
	 * the switch offers Wi-Fi.
	 */
	private void handlerChangeFlowShow() {
		if(isHasS3Lite&&isHasOther){
			deviceNameText.setText(getString(R.string.weigh_ble));
			this.useWifiWorkflowText.setText(getString(R.string.weigh_use_wifi_workflow));
			useWifiWorkflowLayout.setVisibility(View.VISIBLE);
		}else{
			useWifiWorkflowLayout.setVisibility(View.GONE);
		}
	}

	// 获取与上次不同的五张图片
	public void getRandomImg() {
		// Returns early until initIcon has created the list.
		if (random == null) {
			return;
		}
		Random r = new Random();
		ArrayList<Integer> temp = new ArrayList<Integer>(ICONCOUNT);
		int size = random.size();
		for (int i = 0; i < ICONCOUNT; i++) {
			int j = r.nextInt(imgs.length);
			// Rejects duplicates within this pick and the last two indices of the previous pick;
			// with nine images and up to six excluded, a free index always exists.
			while (temp.contains(j) || (random.get(size - 1) == j)|| random.get(size - 2) == j) {
				j = r.nextInt(imgs.length);
			}
			temp.add(j);
		}
		// Replaces the list in place, since the rotation listener reads it by position.
		random.clear();
		random.addAll(temp);
	}

	@Override
	protected void initEvents() {
		headimg.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Runs before initController and initViews; initBle needs jumpType from onCreate.
		model = new WeightMeasurementModel(this);
		mResultData = new Intent();
		initBle();


		// Any failure while creating the players leaves one or both null, and every use checks for
		// that.
		try {
			mPlayer = createMediaPlayer(R.raw.calendar);
			mFailPlayer = createMediaPlayer(R.raw.scalefail);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates a new adapter reference, handler and Bluetooth helper on each call; resetConnect
	 * relies on this to start from a fresh helper.
	 */
	void initBle() {
		// BluetoothManager exists only from API 18; earlier versions use the default adapter.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			mBtAdapter = bluetoothManager.getAdapter();
		} else {
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		bluetoothHandler = new BluetoothHandler(this);
		// Only one helper is created per call: the broadcast scanner when jumpType is 1, the
		// connecting profile otherwise.
		if(jumpType == 1)
		{
			btBle = new BTBleForBroadcasDevice(this,bluetoothHandler,mBtAdapter);
		}
		else{
			blueToothProfile = new ElneriaBlueToothProfile(this,bluetoothHandler,mBtAdapter);
		}
	}

	/**
	 * Returns a prepared, non-looping player on the ring stream, null if the raw resource gives no
	 * descriptor, or an unprepared player if an IOException occurs.
	 */
	private MediaPlayer createMediaPlayer(int resid) {
		MediaPlayer pMediaPlayer = null;
		try {
			pMediaPlayer = new MediaPlayer();
			AssetFileDescriptor fileDescriptor = this.getResources().openRawResourceFd(resid);
			if (fileDescriptor == null) {
				return null;
			}
			pMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
					fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			fileDescriptor.close();
			// Stream type and looping must be set before prepare().
			pMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			pMediaPlayer.setLooping(false);
			pMediaPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return pMediaPlayer;
	}

	/**
	 * Full stop for both helpers; each is checked for null because only one exists at a time.
	 */
	private void stopScanOrConnect(){
		if(btBle!=null){
			btBle.stop();
		}
		if(blueToothProfile!= null){
			blueToothProfile.stop();
		}
	}
	private void stopScan()
	{
		if(btBle!=null){
			btBle.stop();
		}
		if(blueToothProfile!= null){
			// Unlike stopScanOrConnect, the profile stops scanning and disconnects rather than
			// calling stop().
			blueToothProfile.stopScan();
			blueToothProfile.disconnect();
		}
	}
	
	/**
	 * Restarts Bluetooth from scratch: stop, destroy the old profile, create new helpers, then
	 * scan for the current role.
	 */
	private void resetConnect() {
		stopScanOrConnect();
		if(blueToothProfile!= null){
			blueToothProfile.destory();
		}
		initBle();
		startScanOrConnect(app.getCurrentRole(),true);
	}

	private void startScanOrConnect(RoleEntity role,boolean raisePrecision) {
		ElneriaLog.i("yangzhinan","onCreate--BabyWeightingBySelfActivity---btBle="+btBle+"---blueToothProfile="+blueToothProfile);
		// Broadcast scanner path: a scan is started, and after 1000 ms the label is updated and
		// the bobbing set is cancelled, which starts the scan animation.
		if(btBle!=null){
			btBle.setRoleEntity(role);
			btBle.scanLeDevice(true);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					changeBleText();
					cancelGoWeightAnimSet();
				}
			}, 1000);

		}
		// Profile path: the profile scans or connects for the role and reports through
		// bluetoothHandler.
		if(blueToothProfile!=null){
			blueToothProfile.startScanOrConnect(role, raisePrecision);
		}
	}
	/**
	 * Seeds the list with five zeros so getRandomImg can read its last two entries; as a result
	 * index 0 is never used in the first pick.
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
		// The controller gets the inline handler, so mark results arrive in its switch.
		controller = new WeightController(this, handler);
	}

	/**
	 * 体重出现动画
	 */
	private void initWeightingEndAnimation() {
		// End sequence after a weight: the value pops in over 1000 ms while both rings shrink from
		// 250 ms, the inner over 250 ms and the outer over 500 ms.
		PropertyValuesHolder propertyValue6 = PropertyValuesHolder.ofFloat(
				"scaleX", 0f, 1f);
		PropertyValuesHolder propertyValue7 = PropertyValuesHolder.ofFloat(
				"scaleY", 0f, 1f);
		PropertyValuesHolder propertyValue8 = PropertyValuesHolder.ofFloat(
				"alpha", 0f, 1f);
		weight_kg_animator = ObjectAnimator
				.ofPropertyValuesHolder(weight_kg, propertyValue6, propertyValue7, propertyValue8);
		weight_kg_animator.setDuration(1000);
		// 外圈缩小消失。
		PropertyValuesHolder propertyValue13 = PropertyValuesHolder.ofFloat(
				"scaleX", 1f, 0f);
		PropertyValuesHolder propertyValue14 = PropertyValuesHolder.ofFloat(
				"scaleY", 1f, 0f);

		// Both ring animators share the same scale holders and differ only in target, duration and
		// delay.
		weight_ring_animator = ObjectAnimator
				.ofPropertyValuesHolder(weight_ring, propertyValue13, propertyValue14);

		//内圈
		weight_ring_inner_animator = ObjectAnimator
				.ofPropertyValuesHolder(weight_ring_inner, propertyValue13, propertyValue14);
		weight_ring_inner_animator.setDuration(250);
		weight_ring_animator.setDuration(500);
		weight_ring_inner_animator.setStartDelay(250);
		weight_ring_animator.setStartDelay(250);
		// 扫描图片在出现后逐渐消失
		PropertyValuesHolder propertyValue99 = PropertyValuesHolder.ofFloat(
				"alpha", 1f, 0f);
		// The scan layout and image fade out over 600 ms after 500 ms.
		rl_saomiao_animator = ObjectAnimator.ofPropertyValuesHolder(
				rl_saomiao, propertyValue99);
		weight_saomiao_animator = ObjectAnimator.ofPropertyValuesHolder(
				weight_saomiao, propertyValue99);

		rl_saomiao_animator.setDuration(600);
		rl_saomiao_animator.setStartDelay(500);

		weight_saomiao_animator.setDuration(600);
		weight_saomiao_animator.setStartDelay(500);

		// When the scan layout fade ends, mSaomiaoEndListener starts the weight move and the
		// head-area fade.
		rl_saomiao_animator.addListener(mSaomiaoEndListener);

		// 一起来测体重字渐隐 完毕
		PropertyValuesHolder propertyValue15 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
		// Hides the connecting text over 125 ms after 250 ms.
		tv_lianjie_animator = ObjectAnimator.ofPropertyValuesHolder(
				tv_lianjie, propertyValue15);
		tv_lianjie_animator.setDuration(125);
		tv_lianjie_animator.setStartDelay(250);

		PropertyValuesHolder propertyValue11 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
		weight_close_animator = ObjectAnimator.ofPropertyValuesHolder(
				weight_close, propertyValue11);
		weight_close_animator.setDuration(500);

		// The weight move needs the laid-out position of weight_kg, so its animator is built on
		// the first layout pass.
		weight_kg.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {

						// Removed at once so the animator is built only once.
						weight_kg.getViewTreeObserver().removeGlobalOnLayoutListener(
								this);
						Rect outRect = new Rect();
						weight_kg.getGlobalVisibleRect(outRect);

						// The target top is a stored value; the move is that value minus the
						// current top plus the status bar height, e.g. 300 - 820 + 0 = -520 px
						// upward.
						int nowVisibleMarginTop = (Integer) SharedPreferenceUtils
								.getValue(BabyWeightingBySelfActivity.this, "user-Info", "margintop",
										Integer.class);
						// From API 19 the window is full screen, so no status bar height is added.
						int statusBarHeight = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)?(0):getResources().getDimensionPixelOffset(R.dimen.status_bar_height);
						PropertyValuesHolder propertyValue = null;
						PropertyValuesHolder propertyValue10 = PropertyValuesHolder
								.ofFloat("alpha", 1f, 0.5f);
						weight_kg_AlphaAnimator = ObjectAnimator
								.ofPropertyValuesHolder(weight_kg, propertyValue10);
						weight_kg_AlphaAnimator.setDuration(600);
						weight_kg_AlphaAnimator.setStartDelay(500);
						// With a local match the value stays in place and only fades to half
						// alpha.
						if (!hasLocalMatch) {

							propertyValue = PropertyValuesHolder
									.ofFloat(
											"translationY",
											0f,
											(nowVisibleMarginTop - outRect.top)
													+ statusBarHeight);
						} else {

							propertyValue = PropertyValuesHolder.ofFloat(
									"translationY", 0f, 0f);
						}

						weight_kg_translationYanimator = ObjectAnimator
								.ofPropertyValuesHolder(weight_kg, propertyValue);
						weight_kg_translationYanimator.setDuration(600);
						weight_kg_translationYanimator.setStartDelay(500);
						weight_kg_translationYanimator.setInterpolator(mInterpolator);
						weight_kg_translationYanimator.addListener(new Animator.AnimatorListener() {

							@Override
							public void onAnimationStart(Animator arg0) {

							}

							@Override
							public void onAnimationRepeat(Animator arg0) {

							}

							@Override
							public void onAnimationEnd(Animator arg0) {

								// Once the weight has moved, a local match opens
								// MatchDetailActivity; otherwise a refresh is broadcast and
								// the page closes.
								if (hasLocalMatch && timeLine != null) {
									Intent intent = new Intent(BabyWeightingBySelfActivity.this,
											MatchDetailActivity.class);
									intent.putExtra("timelineId", timeLine.getId());
									intent.putExtra("localMatch", timeLine.getLocalMatchEntity());
									startActivity(intent);
									finish();
									overridePendingTransition(-1, -1);
									DynamicDataChange.getInstance().notifyDataChange(
											Integer.valueOf(58));
								} else {
									DynamicDataChange.getInstance().notifyDataChange(
											new Integer(25));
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

		PropertyValuesHolder propertyValueWeightLayout = PropertyValuesHolder
				.ofFloat("alpha", 1f, 0f);
		weightLayout_animator = ObjectAnimator.ofPropertyValuesHolder(
				weightLayout, propertyValueWeightLayout);
		weightLayout_animator.setDuration(200);
		weightLayout_animator.setStartDelay(900);
		weightLayout_animator.setInterpolator(mInterpolator);
		// This listener stays registered, so the scale is recomputed on every layout pass from the
		// latest height.
		weightLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						int target = (int) SharedPreferenceUtils.getValue(BabyWeightingBySelfActivity.this,
								"user-Info", "mdyn_rl_height", Integer.class);
						// Vertical scale = stored target height / current height; e.g. 240 / 600 =
						// 0.4.
						float scale = (float) target / (float) weightLayout.getHeight();
						weightLayoutScale = new ScaleAnimation(1.0f, 1.0f, 1.0f, scale);
						weightLayoutScale.setInterpolator(mInterpolator);
						weightLayoutScale.setStartOffset(500);
						weightLayoutScale.setDuration(600);
						weightLayoutScale.setFillAfter(true);
					}
				});

	}

	/**
	 * Runs when the scan layout fade ends: it stops the rotation, then moves the weight and fades
	 * or shrinks the head area.
	 */
	Animator.AnimatorListener mSaomiaoEndListener = new
			Animator.AnimatorListener() {
		@Override
		public void onAnimationEnd(Animator animation) {
			if (rotation_anim != null && rotation_anim.isRunning()) {
				rotation_anim.end();
			}
			// Null until weight_kg has been laid out; in that case nothing moves and the screen
			// does not close from here.
			if (weight_kg_translationYanimator != null) {
				weight_kg_translationYanimator.start();
				// Without a local match the head area fades and shrinks; with one only the weight
				// dims.
				if (!hasLocalMatch) {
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
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}
	};

	/**
	 * 点击上秤动画初始化
	 */

	private void initAnimation() {
		// The blue circle scales from 0 to twice the screen height over 20 dp; e.g. 1920 px height
		// with 20 dp = 60 px gives a scale of 64.
		PropertyValuesHolder propertyValue1 = PropertyValuesHolder.ofFloat(
				"scaleX", 0f, (float) (getWindowManager().getDefaultDisplay()
				.getHeight() * 2) / ModUtils.dip2px(this, 20));
		PropertyValuesHolder propertyValue2 = PropertyValuesHolder.ofFloat(
				"scaleY", 0f, (float) (getWindowManager().getDefaultDisplay()
				.getHeight() * 2) / ModUtils.dip2px(this, 20));

		blueCycleAnimator = ObjectAnimator.ofPropertyValuesHolder(blueCycle,
				propertyValue1, propertyValue2);
		blueCycleAnimator.setDuration(300);// 圆圈扩散
		blueCycleAnimator.setInterpolator(new AccelerateInterpolator());
		blueCycleAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onAnimationEnd(Animator animation) {
				// Once the circle has grown, the flow switch is shown or hidden.
				handlerChangeFlowShow();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		}); // 蓝牙连接圆

		// weightLayout 出现
		weightLayoutAnimator = ObjectAnimator.ofFloat(weightLayout, "alpha",
				0f, 0.2f, 1f);
		// Fade-in of the head area, starting 75 ms after the circle.
		weightLayoutAnimator.setDuration(300);
		weightLayoutAnimator.setStartDelay(75);// 中部一起来测量动画出现

		float weight_go_y = tv_go_weight.getTranslationY();
		float weight_dian_y = tv_dian.getTranslationY(); // 小点移动距离

		// 点击上秤出现消失动画。
		PropertyValuesHolder propertyValue11 = PropertyValuesHolder.ofFloat(
				"translationY", -20f, 20f);

		// The prompt text and dot bob between -20 and 20 px, reversing forever, until the set is
		// cancelled or ended.
		ObjectAnimator objectAnimator11 = ObjectAnimator
				.ofPropertyValuesHolder(tv_go_weight, propertyValue11);
		ObjectAnimator objectAnimator21 = ObjectAnimator
				.ofPropertyValuesHolder(tv_dian, propertyValue11);
		objectAnimator11.setRepeatMode(ValueAnimator.REVERSE);
		objectAnimator21.setRepeatMode(ValueAnimator.REVERSE);
		objectAnimator11.setRepeatCount(ValueAnimator.INFINITE);
		objectAnimator21.setRepeatCount(ValueAnimator.INFINITE);

		// 将点击上秤动画设置为一个组合动画
		mGoWeightAnimSet = new AnimatorSet();
		mGoWeightAnimSet.play(objectAnimator11).with(objectAnimator21);
		mGoWeightAnimSet.setDuration(600);
		// Cancelling the set is the trigger for the whole scan animation (see onCancelListener).
		mGoWeightAnimSet.addListener(onCancelListener);
	}

	/**
	 * onAnimationCancel builds every scan-phase animator and starts them; onAnimationEnd hides the
	 * blue circle and runs on both cancel and end.
	 */
	Animator.AnimatorListener onCancelListener = new android.animation.AnimatorListenerAdapter() {
		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// Also runs after cancel, so the circle is gone once measuring starts.
			blueCycle.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			// Reports the start of a weighing, passing clickFragment + 1.
			SuperPropertiesUtils.staticsStartWeighting(mApp.clickFragment + 1);
			//第二个动画
			PropertyValuesHolder propertyValue3 = PropertyValuesHolder.ofFloat("translationY", tv_go_weight.getTranslationY(), 100f);
			// The text and dot fall from their current offset to 100 px while fading out.
			PropertyValuesHolder propertyValue4 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
			tv_go_weight_endSet = ObjectAnimator.ofPropertyValuesHolder(tv_go_weight, propertyValue3,propertyValue4);
			tv_dian_endSet = ObjectAnimator.ofPropertyValuesHolder(tv_dian, propertyValue3,propertyValue4);

			PropertyValuesHolder propertyValue21 = PropertyValuesHolder.ofFloat("scaleX", 1f,0f);
			PropertyValuesHolder propertyValue22 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
			// The scale icon shrinks, rises 60 dp and fades, starting after 500 ms.
			PropertyValuesHolder propertyValue23 = PropertyValuesHolder.ofFloat("translationY",0f, -ModUtils.dip2px(BabyWeightingBySelfActivity.this, 60));
			PropertyValuesHolder propertyValue24 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
			iv_cheng_Holder = ObjectAnimator.ofPropertyValuesHolder(iv_cheng, propertyValue21,propertyValue22,propertyValue23,propertyValue24);
			iv_cheng_Holder.setStartDelay(500);

			//祝你早安渐隐动画
			tv_goodmorning_ofalpha = ObjectAnimator.ofPropertyValuesHolder(tv_goodmorning, propertyValue24);
			// The greeting fades starting at 600 ms; the ring background fades in at 400 ms over
			// 200 ms.
			tv_goodmorning_ofalpha.setStartDelay(600);


			//扫描背景底图渐现动画
			PropertyValuesHolder propertyValue41 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
			weight_ring_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_ring_rl,
					propertyValue41);
			weight_ring_alpha.setDuration(200);
			weight_ring_alpha.setStartDelay(400);

			PropertyValuesHolder propertyValue5 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
			weight_saomiao_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_saomiao,
					propertyValue5);
			weight_saomiao_alpha.setDuration(1000);
			weight_saomiao_alpha.setStartDelay(700);


			PropertyValuesHolder propertyValue6 = PropertyValuesHolder.ofFloat("rotation", 0f, 360);
			// One turn every 2400 ms at linear speed, repeating forever after a 1000 ms delay;
			// rotation angle drives the icon reveals below.
			rotation_anim = ObjectAnimator.ofPropertyValuesHolder(weight_saomiao,propertyValue6);
			rotation_anim.setRepeatMode(ValueAnimator.RESTART);
			rotation_anim.setRepeatCount(ValueAnimator.INFINITE);
			rotation_anim.setInterpolator(new LinearInterpolator());
			rotation_anim.setStartDelay(1000);
			rotation_anim.setDuration(2400);


			//tv_lianjie出现
			PropertyValuesHolder propertyValue77 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
			// The connecting text fades in from 1200 ms.
			tv_lianjie_anim = ObjectAnimator.ofPropertyValuesHolder(tv_lianjie,
					propertyValue77); // 正在连接蓝牙
			tv_lianjie_anim.setStartDelay(1200);
			tv_lianjie_anim.setDuration(300);


			int[] randomAppear=new int[ICONCOUNT];
			int startTime=510;
			randomAppear[0]=startTime;
			for(int i=1;i<ICONCOUNT;++i)
			{
				randomAppear[i]=randomAppear[0]+i*680;
			}

			ElneriaLog.i("test", randomAppear[0]+":"+randomAppear[1]+":"+randomAppear[2]+":"+randomAppear[3]+":"+randomAppear[4]);

			// Each icon gets its own appear and hide animators; the hide animator covers 150 ms
			// delay plus 1360 ms.
			PropertyValuesHolder holderAppear=PropertyValuesHolder.ofFloat("alpha", 0f,1f);
			PropertyValuesHolder holderHide=PropertyValuesHolder.ofFloat("alpha", 1f,0f);

			weight_3_alpha=ObjectAnimator.ofPropertyValuesHolder(weight_3,holderAppear);
			weight_3_noalpha=ObjectAnimator.ofPropertyValuesHolder(weight_3,holderHide);


			weight_4_alpha=ObjectAnimator.ofPropertyValuesHolder(weight_4,holderAppear);
			weight_4_noalpha=ObjectAnimator.ofPropertyValuesHolder(weight_4,holderHide);
			weight_5_alpha=ObjectAnimator.ofPropertyValuesHolder(weight_5,holderAppear);
			weight_5_noalpha=ObjectAnimator.ofPropertyValuesHolder(weight_5,holderHide);
			weight_1_alpha=ObjectAnimator.ofPropertyValuesHolder(weight_1,holderAppear);
			weight_1_noalpha=ObjectAnimator.ofPropertyValuesHolder(weight_1,holderHide);
			weight_2_alpha=ObjectAnimator.ofPropertyValuesHolder(weight_2,holderAppear);
			weight_2_noalpha=ObjectAnimator.ofPropertyValuesHolder(weight_2,holderHide);

			// Degrees turned in 150 ms: 360 / 2400 * 150 = 22.5.
			final float stepAngle=(float)360/2400*150;
			final int firstDelay = 150;
			final int maxTime=1360;
			weight_3_alpha.setDuration(firstDelay);
			weight_3_noalpha.setStartDelay(firstDelay);
			weight_3_noalpha.setDuration(maxTime);

			weight_4_alpha.setDuration(firstDelay);
			weight_4_noalpha.setStartDelay(firstDelay);
			weight_4_noalpha.setDuration(maxTime);

			weight_5_alpha.setDuration(firstDelay);
			weight_5_noalpha.setStartDelay(firstDelay);
			weight_5_noalpha.setDuration(maxTime);


			weight_1_alpha.setDuration(firstDelay);
			weight_1_noalpha.setStartDelay(firstDelay);
			weight_1_noalpha.setDuration(maxTime);

			weight_2_alpha.setDuration(firstDelay);
			weight_2_noalpha.setStartDelay(firstDelay);
			weight_2_noalpha.setDuration(maxTime);


			// Reveals an icon as the sweep nears it; each window runs from 25.5 degrees before its
			// angle up to the angle, e.g. 316.5 to 342 for weight_2.
			rotation_anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Angles 54, 126, 198, 270 and 342 are 72 degrees, or 480 ms, apart and show
					// random entries 0 to 4 in that order.
					float y=(float) animation.getAnimatedValue();
					if(y>=342-stepAngle-3&&y<=342)
					{
						// The hide animator stays started through its delay and duration, about
						// 1510 ms, so the icon is not restarted on every frame inside the window.
						if(!weight_2_noalpha.isStarted()){

							weight_2.setImageResource(imgs[random.get(4)]);
							weight_2_alpha.start();
							weight_2_noalpha.start();
						}
					}
					else if(y>=270-stepAngle-3&&y<=270)
					{
						if(!weight_1_noalpha.isStarted()){

							weight_1.setImageResource(imgs[random.get(3)]);
							weight_1_alpha.start();
							weight_1_noalpha.start();}
					}
					else if(y>=198-stepAngle-3&&y<=198)
					{
						if(!weight_5_noalpha.isStarted()){

							weight_5.setImageResource(imgs[random.get(2)]);
							weight_5_alpha.start();
							weight_5_noalpha.start();}
					}
					else if(y>=126-stepAngle-3&&y<=126)
					{
						if(!weight_4_noalpha.isStarted()){
							weight_4.setImageResource(imgs[random.get(1)]);
							weight_4_alpha.start();
							weight_4_noalpha.start();}
					}
					else if(y>=54-stepAngle-3&&y<=54)
					{

						if(!weight_3_noalpha.isStarted()){

							weight_3.setImageResource(imgs[random.get(0)]);
							weight_3_alpha.start();
							weight_3_noalpha.start();}
					}
				}
			});//当动画到达这个位置的时候会开始改变图片。
			rotation_anim.addListener(new Animator.AnimatorListener() {
				int start_time,end_time;
				@Override
				public void onAnimationStart(Animator animation) {
					start_time=(int)System.currentTimeMillis();
				}

				// A new set of icons is chosen at the end of each turn.
				@Override
				public void onAnimationRepeat(Animator animation) {
					//在扫描动画完成之后应该重新给与随机值
					getRandomImg();
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					end_time=(int)System.currentTimeMillis();
					ElneriaLog.i("test", "动画使用时间"+(end_time-start_time)/(float)1000);

				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});


		// playTogether keeps each child's start delay, but setDuration(1000) replaces their own
		// durations, so the connecting text fades over 1000 ms, not 300.
		AnimatorSet animatorSet2 = new AnimatorSet();
		animatorSet2.playTogether(tv_go_weight_endSet,tv_dian_endSet,iv_cheng_Holder,tv_goodmorning_ofalpha,tv_lianjie_anim);
		animatorSet2.setDuration(1000);
		animatorSet2.start();
		// The ring background, scan image fade and rotation start separately with their own
		// timing.
		weight_ring_alpha.start();
		weight_saomiao_alpha.start();
		rotation_anim.start();
	}
};
@Override
public void finish() {
	// Every finish, including the one in onBackPressed, ends with the same slide-out transition.
	super.finish();
	overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
};

@Override
protected void onStop() {
	// Stops any sound when the screen is no longer visible.
	BabyModel.stopSound();
	super.onStop();
}

@Override
protected void onDestroy() {
	super.onDestroy();
	if (rotation_anim != null && rotation_anim.isRunning()) {
		rotation_anim.end();
	}
	// Stops Bluetooth work and destroys the profile so that it no longer reports to this screen.
	stopScanOrConnect();
	if(blueToothProfile!=null){
		blueToothProfile.destory();
		blueToothProfile = null;
	}
	// The model and the controller are detached before the handler queue is cleared.
	if (model != null) {
		model.removeHandler();
	}
	((WeightController)controller).clearMessage();
	controller = null;
	handler.removeCallbacks(runnable);
	handler.removeCallbacks(wififlowRunnable);
	handler.removeCallbacks(bleflowRunnable);
	handler.removeMessages(9);
	handler.removeMessages(10);
	// Removes every pending message and runnable of this handler, including those removed one by
	// one above.
	handler.removeCallbacksAndMessages(null);
	dynamicFragmentDownLoadDataClaim = null;
	handler.removeMessages(DELAY_SECOND_WEIGHTING);
}

@Override
protected void releaseVariable() {
	// Any exception from the cancels below is printed and skipped, so the media players are still
	// released.
	try {
		if (mGoWeightAnimSet != null)
			mGoWeightAnimSet.removeAllListeners();
		cancelGoWeightAnimSet();
		// Cancels the end-phase and scan-phase animators and removes their listeners so none of
		// them calls back after release.
		if (weightLayout_animator != null) {
			weight_ring_inner_animator.cancel();//内圈缩小消失
			weight_ring_animator.cancel();// 外圈缩小消失
			rl_saomiao_animator.cancel();// 扫描框及动画显示消失
			weight_saomiao_animator.cancel();// 扫描框及动画显示消失
			tv_lianjie_animator.cancel(); // 正在连接蓝牙字符显示消失
			weight_kg_translationYanimator.cancel();// 体重值移动
			weightLayout_animator.cancel();// 头像消失
			iv_cheng_Holder.cancel(); // 变色 X,Y,Alpha
			tv_goodmorning_ofalpha.cancel(); // 变色--文字渐隐

			weight_ring_alpha.cancel();//白色背景底图
			weight_saomiao_alpha.cancel();//扫描图片
			rotation_anim.cancel(); // 旋转动画
			tv_lianjie_anim.cancel();// 连接蓝牙出现
			weight_3_noalpha.cancel();//icon变色
			weight_5_noalpha.cancel();//icon变色
			weight_4_noalpha.cancel();//icon变色
			weight_1_noalpha.cancel();//icon变色
			weight_2_noalpha.cancel();//icon变色

			rotation_anim.removeAllListeners();
			rl_saomiao_animator.removeAllListeners();
			weight_kg_translationYanimator.removeAllListeners();
			mGoWeightAnimSet.removeAllListeners();// 点击上秤组合动画
		}
	} catch (Exception exception) {
		exception.printStackTrace();
	}
	// Players created in initData are released here.
	if (mPlayer != null) {
		mPlayer.release();
	}
	if (mFailPlayer != null) {
		mFailPlayer.release();
	}
}

@Override
protected void setTitle() {

}


/**
 * Static with a weak reference, so delayed Bluetooth messages do not keep a finished activity
 * alive.
 */
static class BluetoothHandler extends Handler {
	WeakReference<BabyWeightingBySelfActivity> mHandlerActivityRef;
	public BluetoothHandler(BabyWeightingBySelfActivity controller) {
		mHandlerActivityRef = new WeakReference<BabyWeightingBySelfActivity>(controller);
	}

	@Override
	public void handleMessage(Message msg) {
		ElneriaLog.e("bluetooth", "在WeightingActivity中接收到handler了，what = "+msg.what+"   "+String.valueOf(mHandlerActivityRef.get()));
		// Every case below calls get() again, so this check must stay first.
		if (mHandlerActivityRef == null || mHandlerActivityRef.get() == null)return;
		switch (msg.what) {
		// Only logged; several failure cases schedule it one second later.
		case 401://恢复摇一摇
			ElneriaLog.e("llong", "恢复摇一摇 BLUETOOTH_RESET");
			ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler 恢复摇一摇 BLUETOOTH_RESET\r\n");
			break;

		case 406://蓝牙连接超时
			ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler BLUETOOTH_CONNECT_TIMEOUT 蓝牙连接超时\r\n");
			ElneriaLog.e("llong", "恢复摇一摇 BLUETOOTH_CONNECT_TIMEOUT");
			mHandlerActivityRef.get().showDisconnectLayout();//蓝牙连接超时，展示失败页面
			if(mDevice!=null)
				mHandlerActivityRef.get().statisc(false, 405, "扫描超时", mDevice.getAddress(), "蓝牙称重");
			break;

		// The broadcast scanner found a scale; the static device field is taken from the scan
		// result and measuring starts.
		case 12://广播秤蓝牙连接成功
			if (msg != null) {
				if (msg != null) {
					ScannedDeviceForBroadcastDevice device = (ScannedDeviceForBroadcastDevice)msg.obj;
					mDevice = device.getDevice();
				}
			}
			mHandlerActivityRef.get().changeBleText();
			mHandlerActivityRef.get().cancelGoWeightAnimSet();
			ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler BLUETOOTH_DEVICE_FOUND 广播秤蓝牙连接成功\r\n");
			break;
		// The profile is connecting: the object is the BluetoothDevice, stored for later
		// statistics.
		case 405://正在连接
			if(msg!=null){
				mDevice = (BluetoothDevice)msg.obj;
			}

			mHandlerActivityRef.get().changeBleText();
			mHandlerActivityRef.get().cancelGoWeightAnimSet();
			ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler BLUETOOTH_CONNECTINT 正在连接\r\n");
			break;

		case 13://广播秤蓝牙连接超时
			ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler BLUETOOTH_DEVICE_NOTFOUND 广播秤蓝牙连接超时\r\n");
			mHandlerActivityRef.get().showDisconnectLayout();
			break;
		case 6://蓝牙连接失败，根本就没有连接上
			mHandlerActivityRef.get().showDisconnectLayout();//蓝牙连接失败，展示失败页面
			ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler MESSAGE_CONNECT_FAILD 连接失败，根本就没有连接上\r\n");
			ElneriaLog.e("llong", "恢复摇一摇 MESSAGE_CONNECT_FAILD");
			mHandlerActivityRef.get().statisc(false, 406, "连接失败", mDevice!=null?mDevice.getAddress():"", "蓝牙称重");
			break;
		// Connection lost: logs a disconnect with the last known address and shows the failure
		// page.
		case 7://意外断开
			ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler MESSAGE_CONNECT_LOST 意外断开\r\n");
			sendEmptyMessageDelayed(401, 1000);
			mHandlerActivityRef.get().statisc(false, 402, "蓝牙断开", mDevice!=null?mDevice.getAddress():"", "蓝牙称重");
			mHandlerActivityRef.get().showDisconnectLayout();
			break;
		// Bluetooth error: the adapter is turned off, turned on again after 2000 ms on the main
		// thread, and message 7 follows after 3000 ms, so the failure page is shown again.
		case 8://蓝牙错误
			mHandlerActivityRef.get().statisc(false, 407, "蓝牙错误", mDevice!=null?mDevice.getAddress():"", "蓝牙称重");
			mHandlerActivityRef.get().showDisconnectLayout();
			ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler MESSAGE_BLUETOOTH_ERROR 蓝牙错误 关闭蓝牙 延迟两秒后重连\r\n");
			mHandlerActivityRef.get().mBtAdapter.disable();
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					if(mHandlerActivityRef.get()!=null&&mHandlerActivityRef.get().mBtAdapter!=null)
						mHandlerActivityRef.get().mBtAdapter.enable();
				}
			}, 2000);
			// The same handler re-sends message 7, which runs the connection-lost branch.
			sendEmptyMessageDelayed(7, 3000);
			mHandlerActivityRef.get().stopScanOrConnect();
			break;
		case 9://不支持蓝牙
			mHandlerActivityRef.get().statisc(false, 403, "设备不支持", mDevice!=null?mDevice.getAddress():"", "蓝牙称重");
			mHandlerActivityRef.get().showDisconnectLayout();
			ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler MESSAGE_NOTSUPPORT_BLE 不支持蓝牙功能\r\n");
			sendEmptyMessageDelayed(401, 1000);
			ElneriaToast.showToast(mHandlerActivityRef.get(), mHandlerActivityRef.get().getString(R.string.notice16));
			break;
		case 11://连接断开
			sendEmptyMessageDelayed(401, 1000);
			ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler CHANGE_ROLE_TO_STOP_CONNECT 连接断开\r\n");
			mHandlerActivityRef.get().statisc(false, 402, "蓝牙断开", mDevice!=null?mDevice.getAddress():"", "蓝牙称重");
			mHandlerActivityRef.get().showDisconnectLayout();
			break;
		// A success message without a body is treated as a lost connection 3000 ms later; in that
		// case helpers are stopped only when the profile is in use.
		case 511://测量成功
			ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler WEIGHTING_SUCCESS 测量成功\r\n");
			if(msg==null||msg.obj==null)
			{
				sendEmptyMessageDelayed(7, 3000);
				if(mHandlerActivityRef.get().blueToothProfile!=null){
					mHandlerActivityRef.get().stopScanOrConnect();
				}
				return;
			}
			BodyIndexEntity obj=(BodyIndexEntity) msg.obj;
			mHandlerActivityRef.get().handleBleFlowWeightSuccess(obj);
			break;
		// Same as 511, except that Bluetooth work is stopped on an empty message whichever helper
		// is in use.
		case 512://测量成功
			ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler WEIGHTING_SUCCESS_NEW 测量成功\r\n");
			if(msg==null||msg.obj==null)
			{
				ElneriaLog.i("ble", "connectionLost666666666");
				sendEmptyMessageDelayed(7, 3000);
				mHandlerActivityRef.get().stopScanOrConnect();
				return;
			}
			BodyIndexEntity obj2=(BodyIndexEntity) msg.obj;
			mHandlerActivityRef.get().handleBleFlowWeightSuccess(obj2);
			break;

		default:
			break;
		}

	}
}
}
