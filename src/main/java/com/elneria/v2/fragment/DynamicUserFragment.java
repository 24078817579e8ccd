/*
 * Shows the current role's latest body reading (score, weight, fat, muscle, girths) with three
 * trend charts, and runs a shake-to-connect flow for a Bluetooth scale. onCreateView binds the
 * views, wires the Bluetooth profile, music service and shake listener, then refrashView loads the
 * role and today's body from the application and invitData fills each panel from a
 * DynamicUserFragmentModel. A shake starts a scan or connection, and the profile reports progress
 * as messages to bluetoothHandler. When a reading arrives it is stored and uploaded by uploadData,
 * and a chain of slide animations begins; onAnimationEnd follows animation keys to redraw one
 * panel between sliding it out and back in. currentBody, model, flag and the time1/time2/time3
 * timestamps are shared across the view, handler and click code, and broadcasts or returning
 * detail pages trigger a full reload.
 */
package com.elneria.v2.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.bluetoothscan.ElneriaBlueToothProfile;
import com.elneria.service.MusicService;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.activity.BodyGirthDetailsAct;
import com.elneria.v2.activity.BodyRoundSettingActivity;
import com.elneria.v2.activity.FatVolatilityActivity;
import com.elneria.v2.activity.MainActivity;
import com.elneria.v2.activity.TrendActivity;
import com.elneria.v2.activity.WeightDetails;
import com.elneria.v2.activity.WeightingErrorActivity;
import com.elneria.v2.activity.WeightingVolatilityActivity2;
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.BodyMeasureEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.model.AvgWeigtArrayListModel;
import com.elneria.v2.model.DynamicUserFragmentModel;
import com.elneria.v2.model.WeightAndFatWaveModel;
import com.elneria.v2.model.trend.Trend;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.ElneriaFileUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.v2.utils.UserAnimation;
import com.elneria.v2.widget.ImageLoader;
import com.elneria.v2.widget.ShakeListener;
import com.elneria.v2.widget.loading.ElneriaToast;
import com.elneria.v2.widget.trend.ChartFixedHelper;
import com.elneria.v2.widget.trend.ElneriaChartView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UserAnimation.userAnimationListener so the panel slide animations report back through
 * onAnimationEnd with the key passed to move_left.
 */
public class DynamicUserFragment extends Fragment implements UserAnimation.userAnimationListener{
	/**
	 * Root of the inflated layout. Every findViewById in invitView goes through it, and it is
	 * registered as an ignored view of the activity's sliding menu.
	 */
	private View v;
	private RelativeLayout bodyDetail,scroe_relative,weight_relative,fat_relative,jirou_relative;
	private LinearLayout weight_qushi,fat_qushi,setting_goal_liner,jirou_qushi,score_liner;
	private TextView weight_change,fat_change,chest_line_num,titleMiddleText,
		 		rump_line_num,waist_line_num,thigh_line_num,score_unit,
		 		btStateText,fatText,scoreText,weightText,jiroutText,weight_unit,fat_unit,jirou_unit,
		 		jirou_change,celiang_Text,zhibiao;
	/**
	 * Trend data for the three charts, built around currentBody's time with a count of 5. Rebuilt
	 * in refrashView and again at the end of the animation chain.
	 */
	private AvgWeigtArrayListModel mTrendModel;
	private RoleEntity currentRole;
	private BodyIndexEntity currentBody;
	private ImageView image_add,weight_image,fat_image,jirou_image,
	logo,weight_line2,weight_line3,fat_line2,fat_line3,jirou_line2,jirou_line3,scroe_image;
	private Activity activity;
	/**
	 * Rebuilt by invitTitel or invitTitel2 for the current body. It supplies the score, diffs,
	 * icon flags and girth data, and stays null until the first refresh.
	 */
	private DynamicUserFragmentModel model=null;
	private UserAnimation anim;
	 private ElneriaChartView chartMuscle,chartWeight,chartFat;
	private ImageView shakeImage;
	private ElneriaApplication app;
	/**
	 * Set to 0 or 1 by the warning methods and read by toActivity. It becomes 1 when weight is
	 * positive but body fat is not. It is left unchanged when weight is not positive.
	 */
	private int flag=0;
	//震动部分
	private ShakeListener mShakeListener = null;
	public ImageLoader imageLoader;
	private BluetoothAdapter mBtAdapter;
	private Vibrator mVibrator;
	/**
	 * Interval timing for the Bluetooth statistics. time1 is set at shake, time2 at connect (405)
	 * and time3 at reading, so timeValue1 = time2 - time1 and timeValue2 = time3 - time2. Example:
	 * shake at 1000 ms, connect at 4000 and reading at 9000 give 3000 and 5000.
	 */
	private long timeValue1;
	private long timeValue2;
	private long shake_to_connect_diff_time;
	private long time1,time2,time3;
	private BodyMeasureEntity measureEntry;
	/**
	 * Looked up per role in refrashView and stamped onto each reading that arrives from the scale.
	 */
	private long remote_userid;
	private ElneriaAlertDialogNew dialog;
	// 连接的蓝牙
	private ElneriaBlueToothProfile blueToothProfile ;
	/**
	 * Key of the final slide-in, that of the muscle panel. When it ends, onAnimationEnd rebuilds
	 * the trend charts.
	 */
	public static final int KEY=1;
	/**
	 * Slide distance for the panel animations. The default is replaced in onCreateView by screen
	 * width plus 20, e.g. 1080 becomes 1100.
	 */
	private int wight=720;
	private MusicService musicService; 

	/**
	 * Request code passed when the shake callback asks the system to turn Bluetooth on.
	 */
	private static final int REQUEST_ENABLE_BT = 3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		v= inflater.inflate(R.layout.dynamic_user_fragment, container,false);
		imageLoader = new ImageLoader(getFinalActivity());

		// Order matters: invitView must bind the views and set app before refrashView writes data
		// into them. imageLoader must exist before invitView, which calls refreashHeadImage.
		invitView();
		invitBluthe();
		//显示数据
		refrashView();
		
		// Registered on the activity and unregistered in onDestroy, so the receiver lives as long
		// as the fragment, not its view.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elneria.home.out.app.success");
		filter.addAction("com.elneria.delete.measuredata");
		filter.addAction("com.elneria.setting.updateRoleMessage");
		filter.addAction("com.elneria.refresh.DynamicFragment_DynamicUserFragment");
		filter.addAction("com.elneria.delete.weight");
		getActivity().registerReceiver(mReceiver, filter);
		ElneriaLog.i("qianmo2", "DynamicUserFragment----onCreateView");
		int[] screenSizes=ScreenUtils.getScreenSize(getFinalActivity());
		// Stored in wight so panels slide fully off screen.
		wight=screenSizes[0]+20;
		Activity activity = getFinalActivity();
		// v is added to the sliding menu's ignored views here and removed again in onDestroyView.
		if(activity instanceof MainActivity){
			((MainActivity)activity).getSlidingMenu().addIgnoredView(v);
		}
		return v;
	}
	/**
	 * Reloads the current role and today's body from the application, rebuilds the trend model and
	 * remote user id, then redraws every panel through invitData. Both the role and the body are
	 * dereferenced, so neither may be null. Called from onCreateView, three broadcasts and
	 * onActivityResult.
	 */
	public void refrashView() {
		// app is normally set by invitView; this guard covers a call that arrives before it.
		if(app==null){
			app=AppUtil.getApp(getFinalActivity());
		}
		currentRole = app.getCurrentRole();
		currentBody = app.getTodayBody();
		ElneriaLog.i("qianmo2", "---user-refrashView currentRole.getRole_id()="+currentRole.getRole_id());
		mTrendModel = new AvgWeigtArrayListModel(getFinalActivity(), currentRole, currentBody.getTime(), 5, currentBody);
		remote_userid=OperationDB_Role.selectRemote_user_id(getFinalActivity(), currentRole.getRole_id(),app.getUser_id());
		invitData();
	}
	
	/**
	 * Tears down what onCreateView and invitBluthe started: the shake listener, pending handler
	 * work, the Bluetooth profile, the service binding and the receiver.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mShakeListener!=null){
			mShakeListener.stop();
			mShakeListener.setOnShakeListener(null);
			mShakeListener=null;
		}
		// Drops pending delayed messages such as 401 and 7 so they do not run after teardown.
		// Runnables posted to the separately created Handler instances are not affected.
		bluetoothHandler.removeCallbacksAndMessages(null);
		if(blueToothProfile!=null){
			blueToothProfile.stop();
		}
		getFinalActivity().unbindService(sc);
		musicService=null;
		getFinalActivity().unregisterReceiver(mReceiver);
		ElneriaLog.e("qianmo2", "user--destroy");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Activity activity = getFinalActivity();
		if(activity != null && activity instanceof MainActivity){
			((MainActivity)activity).getSlidingMenu().removeIgnoredView(v);
		}
	}
	/**
	 * Falls back to the activity saved in onAttach when getActivity() returns null, so delayed
	 * handler work and callbacks still get a context after detach.
	 */
	public Activity getFinalActivity() {
		Activity act = getActivity();
		if(act == null){
			act = activity;
		}
		return act;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	/***
	 * 初始化界面所控件
	 */
	private void invitView() {
		app = AppUtil.getApp(getFinalActivity());
		btStateText=(TextView) v.findViewById(R.id.btStateText);
		//头像
		logo = (ImageView) v.findViewById(R.id.titleLeftText);
		setting_goal_liner = (LinearLayout) v.findViewById(R.id.setting_goal_liner);
		score_liner = (LinearLayout) v.findViewById(R.id.score_liner);
		score_unit = (TextView) v.findViewById(R.id.score_unit);
		scoreText=(TextView) v.findViewById(R.id.scoreText);
		zhibiao=(TextView) v.findViewById(R.id.zhibiao);
		shakeImage=(ImageView) v.findViewById(R.id.shakeImage);
		weight_qushi = (LinearLayout) v.findViewById(R.id.weight_qushi);
		weightText = (TextView) v.findViewById(R.id.weightText);
		weight_unit = (TextView) v.findViewById(R.id.weight_unit);
		weight_change = (TextView) v.findViewById(R.id.weight_change);
		weight_line2=(ImageView) v.findViewById(R.id.weight_line2);
		weight_line3=(ImageView) v.findViewById(R.id.weight_line3);
		fatText = (TextView) v.findViewById(R.id.fatText);
		fat_unit = (TextView) v.findViewById(R.id.fat_unit);
		fat_change = (TextView) v.findViewById(R.id.fat_change);
		fat_line3=(ImageView) v.findViewById(R.id.fat_line3);
		fat_line2=(ImageView) v.findViewById(R.id.fat_line2);
		fat_qushi = (LinearLayout) v.findViewById(R.id.fat_qushi);
		jirou_qushi = (LinearLayout) v.findViewById(R.id.jirou_qushi);
		jiroutText = (TextView) v.findViewById(R.id.jiroutText);
		jirou_unit = (TextView) v.findViewById(R.id.jirou_unit);
		jirou_change = (TextView) v.findViewById(R.id.jirou_change);
		jirou_line3=(ImageView) v.findViewById(R.id.jirou_line3);
		jirou_line2=(ImageView) v.findViewById(R.id.jirou_line2);
		celiang_Text = (TextView) v.findViewById(R.id.celiang_Text);
		chest_line_num = (TextView) v.findViewById(R.id.chest_line_num);
		waist_line_num = (TextView) v.findViewById(R.id.waist_line_num);
		rump_line_num = (TextView) v.findViewById(R.id.rump_line_num);
		thigh_line_num= (TextView) v.findViewById(R.id.thigh_line_num);
		scroe_relative = (RelativeLayout) v.findViewById(R.id.scroe_relative);
		weight_relative = (RelativeLayout) v.findViewById(R.id.weight_relative);
		fat_relative = (RelativeLayout) v.findViewById(R.id.fat_relative);
		jirou_relative = (RelativeLayout) v.findViewById(R.id.jirou_relative);
		scroe_image = (ImageView) v.findViewById(R.id.scroe_image);
		weight_image = (ImageView) v.findViewById(R.id.weight_image);
		fat_image = (ImageView) v.findViewById(R.id.fat_image);
		jirou_image = (ImageView) v.findViewById(R.id.jirou_image);
		image_add = (ImageView) v.findViewById(R.id.image_add);
		bodyDetail=(RelativeLayout) v.findViewById(R.id.bodyDetail);
		bodyDetail.setOnClickListener(userOnClick);
		
		//监听事件
		scroe_relative.setOnClickListener(userOnClick);
		weight_relative.setOnClickListener(userOnClick);
		fat_relative.setOnClickListener(userOnClick);
		jirou_relative.setOnClickListener(userOnClick);
		image_add.setOnClickListener(userOnClick);
		// One UserAnimation instance drives the whole slide chain; its callbacks land in
		// onAnimationEnd.
		anim =new UserAnimation();
		anim.setUserAnimationListener(this);
		
		titleMiddleText = (TextView) v.findViewById(R.id.titleMiddleText);
		refreashHeadImage();

		chartWeight=(ElneriaChartView) v.findViewById(R.id.charview_friends_w);
		chartWeight.setOnClickListener(userOnClick);
		chartFat=(ElneriaChartView) v.findViewById(R.id.charview_friends_f);
		chartFat.setOnClickListener(userOnClick);
		chartMuscle =(ElneriaChartView) v.findViewById(R.id.charview_friends_m);
		chartMuscle.setOnClickListener(userOnClick);
	
		startShake();
	}
	
	public void startShake() {
		 // 动画监听
		 AnimationDrawable animaShakeImage=(AnimationDrawable) getFinalActivity().getResources().getDrawable(R.anim.shake_image_user);
		 // The cast requires R.anim.shake_image_user to be an animation-list drawable; start()
		 // begins its frame loop.
		 shakeImage.setImageDrawable(animaShakeImage);
		 animaShakeImage.start(); 
		
	}
	
	/****
	 * 初始化蓝牙
	 */
	@SuppressLint("NewApi")
	private void invitBluthe() {
				// Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
				// BluetoothAdapter through BluetoothManager.
			if (Build.VERSION.SDK_INT >= 18) {
				BluetoothManager bluetoothManager = (BluetoothManager) getFinalActivity().getSystemService(Context.BLUETOOTH_SERVICE);
				mBtAdapter = bluetoothManager.getAdapter();
			}
			else {
				mBtAdapter = BluetoothAdapter.getDefaultAdapter();
			}
			
			Log.d("h",bluetoothHandler+" - "+bluetoothHandler.getLooper());
			// The profile receives bluetoothHandler. Scan, connect, timeout, loss and data events
			// all come back as messages handled there.
			blueToothProfile = new ElneriaBlueToothProfile(getFinalActivity(), bluetoothHandler, mBtAdapter);

		    Intent intentService = new Intent(getFinalActivity(),MusicService.class);
		    // Binding is asynchronous: musicService stays null until sc.onServiceConnected runs,
		    // which is why uploadData checks it. onDestroy unbinds.
		    getFinalActivity().bindService(intentService, sc, Context.BIND_AUTO_CREATE);

			mVibrator = (Vibrator) getFinalActivity().getApplication().getSystemService(Context.VIBRATOR_SERVICE);
			// The shake listener is only wired here. It is started in onResume and by several
			// handler messages, and stopped during a connection attempt.
			mShakeListener = ShakeListener.getInstance(getActivity());
			mShakeListener.setOnShakeListener(sakeListener);
	}
	
	/***
	 * 设置标题数据
	 */
	private void invitTitel2(Context mContext) {
		// Same as invitTitel but takes an explicit context. The handler calls it after a reading
		// so model and measureEntry match the new currentBody.
		model=new DynamicUserFragmentModel(mContext,currentRole,currentBody);
		// Shows the body's date through DateUtils, with the pattern chosen by whether the time
		// falls in the current year.
		titleMiddleText.setText(DateUtils.getNormalTime(currentBody.getTime(), DateUtils.isCurrentYear(currentBody.getTime(), "MM月dd日"), mContext));
		titleMiddleText.setTextColor(Color.parseColor("#53575a"));
		measureEntry = model.getMeasureData();
	}
	
	private void invitTitel() {
		model=new DynamicUserFragmentModel(getFinalActivity(),currentRole,currentBody);
		titleMiddleText.setText(DateUtils.getNormalTime(currentBody.getTime(), DateUtils.isCurrentYear(currentBody.getTime(), "MM月dd日"), getFinalActivity()));
		titleMiddleText.setTextColor(Color.parseColor("#53575a"));
		measureEntry = model.getMeasureData();
	}
	/**
	 * invitTitel must run first because it creates the model every later step reads. invitMeasure
	 * also writes into the measureEntry created there.
	 */
	private void invitData() {
		invitTitel();
		//分数
		invitScroe();
		//体重
		invitWeight();
		//脂肪
		invitFat();
		//肌肉
		invitJirou();
		//围度
		invitMeasure();
		//头像
		refreashHeadImage();
	
	}
	
	private void invitScroe() {
		// The score is shown only when the model's score and the body fat are both positive. A
		// reading with weight but no fat shows "--".
		if((model.GetBodyScore()>0)&&currentBody.getBody_fat()>0){
			score_unit.setVisibility(View.VISIBLE);
			score_liner.setVisibility(View.VISIBLE);
			// Appending "" turns the value into text so setText does not take a number as a
			// resource id.
			scoreText.setText(model.GetBodyScore()+"");
			// The summary suffix is picked from the four zero/non-zero combinations of the warning
			// and attention counts. Example: 2 warnings and 0 attentions take the second branch
			// and show "2" with its suffix.
			if(model.GetWarningCount()==0&&model.GetAttentionCount()!=0){
				zhibiao.setText(model.GetAttentionCount()+"项警告");
			}else if(model.GetWarningCount()!=0&&model.GetAttentionCount()==0){
				zhibiao.setText(model.GetWarningCount()+"项特别注意");
			}else if(model.GetWarningCount()==0&&model.GetAttentionCount()==0){
				zhibiao.setText("全部达标");
			}else{
				zhibiao.setText(model.GetWarningCount()+"项特别注意，"+model.GetAttentionCount()+"项警告");
			}
		}else{
			scoreText.setText("--");
			scoreText.setTextColor(Color.parseColor("#53575a"));
			score_unit.setVisibility(View.GONE);
			score_liner.setVisibility(View.GONE);
		}
		// Runs in both branches so the score icon always matches the current weight and fat.
		invitScroeWorrn();
	}

	private void invitWeight() {
		// A positive weight shows the value with one decimal and its diff. Otherwise "--" is shown
		// and the unit, trend and divider views are hidden.
		if(currentBody.getWeight()>0){
			weight_change.setVisibility(View.VISIBLE);
			weight_unit.setVisibility(View.VISIBLE);
			weight_unit.setVisibility(View.VISIBLE);
			weight_qushi.setVisibility(View.VISIBLE);
			weight_line2.setVisibility(View.VISIBLE);
			weight_line3.setVisibility(View.VISIBLE);
			weightText.setText(ModUtils.caclutSaveOnePoint(currentBody.getWeight())+"");
			// A zero diff hides the change label. Otherwise the model's icon resource is set as
			// the left drawable, and 0 means no drawable on the other sides.
			if(model.GetWeightDiffValue()!=0.0f){
				weight_change.setText(model.GetWeightDiffValue()+"");
				weight_change.setCompoundDrawablesWithIntrinsicBounds(model.GetWeightIconFlag(), 0, 0, 0);
			}else{
				weight_change.setVisibility(View.GONE);
			}
		}else{
			weightText.setText("--");
			weightText.setTextColor(Color.parseColor("#53575a"));
			weight_change.setVisibility(View.GONE);
			weight_unit.setVisibility(View.GONE);
			weight_unit.setVisibility(View.GONE);
			weight_qushi.setVisibility(View.GONE);
			weight_line2.setVisibility(View.GONE);
			weight_line3.setVisibility(View.GONE);
		}
		invitWeightWorron();
		// The chart is refreshed in both branches from mTrendModel.
		ChartFixedHelper.friendWeightChart(getFinalActivity(), chartWeight, mTrendModel);
	}

	private void invitFat() {
		// Same display rules as weight, applied to body fat.
		if(currentBody.getBody_fat()>0){
			fat_change.setVisibility(View.VISIBLE);
			fat_unit.setVisibility(View.VISIBLE);
			fat_unit.setVisibility(View.VISIBLE);
			fat_qushi.setVisibility(View.VISIBLE);
			fat_line2.setVisibility(View.VISIBLE);
			fat_line3.setVisibility(View.VISIBLE);
			fatText.setText(ModUtils.caclutSaveOnePoint(currentBody.getBody_fat())+"");
			if(model.GetFatDiffValue()!=0.0f){
				fat_change.setText(model.GetFatDiffValue()+"");
				fat_change.setCompoundDrawablesWithIntrinsicBounds(model.GetFatIconFlag(), 0, 0, 0);
			}else{
				fat_change.setVisibility(View.GONE);
			}
		}else{
			fatText.setText("--");
			fatText.setTextColor(Color.parseColor("#53575a"));
			fat_change.setVisibility(View.GONE);
			fat_unit.setVisibility(View.GONE);
			fat_unit.setVisibility(View.GONE);
			fat_qushi.setVisibility(View.GONE);
			fat_line2.setVisibility(View.GONE);
			fat_line3.setVisibility(View.GONE);
		}
		invitFatWorron();
		ChartFixedHelper.friendFatChart(getFinalActivity(), chartFat, mTrendModel);
		
	}
	private void invitJirou() {
		// Same display rules as weight, applied to getMuscle_race.
		if(currentBody.getMuscle_race()>0){
			jirou_change.setVisibility(View.VISIBLE);
			jirou_unit.setVisibility(View.VISIBLE);
			jirou_unit.setVisibility(View.VISIBLE);
			jirou_qushi.setVisibility(View.VISIBLE);
			jirou_line2.setVisibility(View.VISIBLE);
			jirou_line3.setVisibility(View.VISIBLE);
			jiroutText.setText(ModUtils.caclutSaveOnePoint(currentBody.getMuscle_race())+"");
			if(model.GetMuscleDiffValue()!=0.0f){
				jirou_change.setText(model.GetMuscleDiffValue()+"");
				jirou_change.setCompoundDrawablesWithIntrinsicBounds(model.GetMuscleIconFlag(), 0, 0, 0);
			}else{
				jirou_change.setVisibility(View.GONE);
			}
		}else{
			jiroutText.setText("--");
			jiroutText.setTextColor(Color.parseColor("#53575a"));
			jirou_change.setVisibility(View.GONE);
			jirou_unit.setVisibility(View.GONE);
			jirou_unit.setVisibility(View.GONE);
			jirou_qushi.setVisibility(View.GONE);
			jirou_line2.setVisibility(View.GONE);
			jirou_line3.setVisibility(View.GONE);
		}
		invitJirouWorron();
		ChartFixedHelper.friendMuscleChart(getFinalActivity(), chartMuscle, mTrendModel);
	}
	
	private void invitMeasure() {
		// Each girth is shown only when non-zero and is then copied into measureEntry. The
		// bodyDetail click reads those copies, so measureEntry must be non-null whenever the model
		// reports a girth.
		if(model.GetBodyChestData()!=0.0f){
			chest_line_num.setText(model.GetBodyChestData()+"");
			measureEntry.setChest_measure(model.GetBodyChestData());
		}else{
			chest_line_num.setText("--");
		}
		if(model.GetBodyWaistData()!=0.0f){
			waist_line_num.setText(model.GetBodyWaistData()+"");
			measureEntry.setWaist_measure(model.GetBodyWaistData());
		}else{
			waist_line_num.setText("--");
		}
		if(model.GetBodyHipData()!=0.0f){
			rump_line_num.setText(model.GetBodyHipData()+"");
			measureEntry.setRump_measure(model.GetBodyHipData());
		}else{
			rump_line_num.setText("--");
		}
		if(model.GetBodyThighData()!=0.0f){
			thigh_line_num.setText(model.GetBodyThighData()+"");
			measureEntry.setThigh_measure(model.GetBodyThighData());
		}else{
			thigh_line_num.setText("--");
		}
		celiang_Text.setText(model.GetBodyMeasureTimeString());
	}
	

	/***
	 * 分数异常提示
	 */
	private void invitScroeWorrn() {
		// The score icon appears only for a reading with weight but no body fat.
		if(currentBody.getWeight()>0){
			if(currentBody.getBody_fat()>0){
				scroe_image.setVisibility(View.GONE);
				flag=0;
			}else{
				flag=1;
				scroe_image.setVisibility(View.VISIBLE);
			}
		}else{
			scroe_image.setVisibility(View.GONE);
		}
	}
	/***
	 * 体重异常提示
	 */
	private void invitWeightWorron() {
		Resources res=getFinalActivity().getResources();
		if(currentBody.getWeight()>0){
			// With fat present, the weight is tinted red and its icon shown only when the model's
			// weight change flag is 1. With fat missing, flag is set but the icon and colors are
			// left as they were.
			if(currentBody.getBody_fat()>0){
				flag=0;
				ElneriaLog.e("qianmo2", "GetWeightChangeFlag="+model.GetWeightChangeFlag());
				if(model.GetWeightChangeFlag()==1){
					weight_image.setVisibility(View.VISIBLE);
					weightText.setTextColor(res.getColor(R.color.red_liang));
					weight_unit.setTextColor(res.getColor(R.color.red_liang));
				}else{
					weight_image.setVisibility(View.GONE);
					weightText.setTextColor(res.getColor(R.color.setting_textColor));
					weight_unit.setTextColor(res.getColor(R.color.setting_textColor));
				}
			}else{
				flag=1;
			}
		}else{
			weight_image.setVisibility(View.GONE);
		}
	}
	/**
	 * 脂肪异常提示
	 */
	private void invitFatWorron() {
		ElneriaLog.e("qianmo2", "currentBody.getWeight()="+currentBody.getWeight()+"---currentBody.getBody_fat()=="+currentBody.getBody_fat());
		if(currentBody.getWeight()>0){
			// The fat icon is shown either for a flagged fat change or when fat is missing from a
			// weighed reading.
			if(currentBody.getBody_fat()>0){
				ElneriaLog.e("qianmo2", "GetFatChangeFlag="+model.GetFatChangeFlag());
				flag=0;
				if(model.GetFatChangeFlag()==1){
					fat_image.setVisibility(View.VISIBLE);
					fatText.setTextColor(Color.parseColor("#ff4f4f"));
					fat_unit.setTextColor(Color.parseColor("#ff4f4f"));
				}else{
					fat_image.setVisibility(View.GONE);
					fatText.setTextColor(Color.parseColor("#53575a"));
					fat_unit.setTextColor(Color.parseColor("#53575a"));
				}
			}else{
				flag=1;
				fat_image.setVisibility(View.VISIBLE);
			}
		}else{
			fat_image.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 肌肉异常提示
	 */
	private void invitJirouWorron() {
		// The muscle icon follows the same weight-without-fat rule as the score icon.
		if(currentBody.getWeight()>0){
			if(currentBody.getBody_fat()>0){
				jirou_image.setVisibility(View.GONE);
				flag=0;
			}else{
				flag=1;
				jirou_image.setVisibility(View.VISIBLE);
			}
		}else{
			jirou_image.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据异常标记跳转到对应页面
	 */
	private void toActivity(Class act,String key){
		ElneriaLog.i("elneria", "startActivity=="+act.toString()+"--flag=="+flag+"--weight_isShown="+weight_image.isShown()+" --fat_image.isShown()"+fat_image.isShown());
		// Example: weight 60 and fat 0 set flag to 1, so any panel tap opens
		// WeightingErrorActivity with the server id, local id and key 1.
		if(flag==1){
			Intent i=new Intent(getFinalActivity(),WeightingErrorActivity.class);
			i.putExtra("server_id", currentBody.getId_in_server());
			i.putExtra("key", 1);
			i.putExtra("bid", currentBody.getId());
			ElneriaLog.i("qianmo2", "----start_bid=="+currentBody.getId());
			// Request code 7010 brings the result to onActivityResult, which reloads today's body
			// and redraws.
			startActivityForResult(i, 7010);
		}else if(weight_image.isShown()&&!fat_image.isShown()){
			Intent i=new Intent(getFinalActivity(),WeightingVolatilityActivity2.class);
			i.putExtra("bodayIndex", model.GetLastBodyIndexEntity());
			i.putExtra("currentBody", currentBody);
			i.putExtra("key", 1);
			startActivityForResult(i, 7010);
			ElneriaLog.i("elneria", "finish----weight--WeightingVolatilityActivity------------------------------");
		}else if(!weight_image.isShown()&&fat_image.isShown()){
			Intent i=new Intent(getFinalActivity(),FatVolatilityActivity.class);
			BodyIndexEntity waveBody=currentBody.getAbnormalBodyIndexEntity();
			// The comparison entity comes from the body itself when present, otherwise from a wave
			// model built on today's body. If neither yields one, nothing opens.
			if(waveBody!=null){
				i.putExtra("bodayIndex", waveBody);
			}else{
				BodyIndexEntity temp=new WeightAndFatWaveModel(getFinalActivity(), currentRole, app.getTodayBody()).getComparedBodyIndex();
				if(temp==null){
					return;
				}
				i.putExtra("bodayIndex", temp);
			}
			i.putExtra("currentBody", currentBody);
			i.putExtra("key", 1);
			startActivityForResult(i, 7010);
		}else{
			Intent i=new Intent(getFinalActivity(),act);
			i.putExtra("bodyIndexEntity", currentBody);
			i.putExtra("curentRole", currentRole);
			i.putExtra("trend", key);
			startActivity(i);
		}
	}

	private final View.OnClickListener userOnClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// isFastDoubleClick gates rapid repeated taps so a double tap cannot open two pages.
			if(!(ModUtils.isFastDoubleClick())){
			switch (v.getId()) {
			case R.id.scroe_relative:
				// "--" is the placeholder the invit methods write when there is no value, so
				// panels without data do not navigate.
				if(!scoreText.getText().equals("--")){
					toActivity(WeightDetails.class,"trend");
				}
				break;
			// Each chart shares the case of its panel, so tapping either opens the same trend
			// page.
			case R.id.charview_friends_w:
			case R.id.weight_relative:
				if(!weightText.getText().equals("--")){
					toActivity(TrendActivity.class,Trend.WEIGHT.name);
				}
				break;
			case R.id.charview_friends_f:
			case R.id.fat_relative:
				if(!fatText.getText().equals("--")){
					toActivity(TrendActivity.class,Trend.FAT.name);
				}
				break;
			case R.id.charview_friends_m:
			case R.id.jirou_relative:
				if(!jiroutText.getText().equals("--")){
					toActivity(TrendActivity.class, Trend.MUSCLE.name);
				}
				break;
			case R.id.bodyDetail:
				if(measureEntry!=null){
					// Girth details open only when at least one girth is positive.
					if(measureEntry.getChest_measure()>0||measureEntry.getRump_measure()>0||measureEntry.getThigh_measure()>0||measureEntry.getWaist_measure()>0){
						Intent i =new Intent(getFinalActivity(),BodyGirthDetailsAct.class);
						i.putExtra("BodyMeasureEntity", measureEntry);
						i.putExtra("from", "userFragment");
						startActivity(i);
					}
				}
				break;
			case R.id.image_add://围度设置
				Intent roundSettingIntent = new Intent(getFinalActivity(),BodyRoundSettingActivity.class);
				startActivity(roundSettingIntent);
				// Called right after startActivity so the settings page uses the given enter and
				// exit animations.
				getFinalActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
				break;
			default:
				break;
			}
			}
		}
	};
	
	
	/**
	 * This handler is constructed without a looper, so it runs on the looper of the thread that
	 * creates the fragment. Its messages come from ElneriaBlueToothProfile and from its own delayed
	 * sends.
	 */
	private final Handler bluetoothHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Log.i("xxx", "msg.what="+msg.what);
			if(msg!=null){
			switch (msg.what) {
            // Resets the status text to the shake prompt and re-arms detection. It is sent with a
            // delay after a reading and after failures (7 and 9).
            case 401:
            	if(mShakeListener!=null){
	            	mShakeListener.start(sakeListener);
	            }
            	btStateText.setText(R.string.shakeing_before_weighting);
	            if(mShakeListener!=null){
	            	mShakeListener.start(sakeListener);
	            }
            	break;
            // A null payload is treated as a failure: message 7 is queued for 3 s later and the
            // profile stops. A reading stops the profile after 2 s, shows the prompt again after 3
            // s, is stored, and starts the slide chain after 200 ms.
            case 511:
            	if(msg.obj==null){
            		sendEmptyMessageDelayed(7, 3000);
    				blueToothProfile.stop();
            	}else{
            		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							blueToothProfile.stop();
						}
					}, 2000);
	            	sendEmptyMessageDelayed(401, 3000);
	            	
	            	currentBody = (BodyIndexEntity) msg.obj;
	    			// The reading is stamped with an abnormal flag of -1, the remote user id and
	    			// both intervals before uploadData stores it.
	    			currentBody.setAbnormalFlag(-1);
	    			currentBody.setRemote_user_id(remote_userid);
	    			time3=System.currentTimeMillis();
	    			timeValue2=time3-time2;
	    			currentBody.setConn_to_measure_time_diff(timeValue2);
	    			currentBody.setShake_to_conn_time_diff(timeValue1);
	    			uploadData(currentBody);
	    			invitTitel2(getFinalActivity());
					// new Handler() uses the looper of the thread running handleMessage. The 200
					// ms delay lets invitTitel2 rebuild the model before the score panel slides
					// out with key 11.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							 anim.move_left(scroe_relative, 0,wight, 500, 11);
						}
					}, 200);
					//蓝牙统计
		    		AsyncMessageUtils.uploadBluetooth_connect_failed_time(timeValue1, 0 , 0, app.getMainRole().getRole_id(), 1);
            	}
            	break;
			// Same success path as 511, except that it neither stops the profile nor queues 401 on
			// success.
			case 512:
				if(msg.obj==null){
					sendEmptyMessageDelayed(7, 3000);
					blueToothProfile.stop();
				}else{
					currentBody = (BodyIndexEntity) msg.obj;
					currentBody.setAbnormalFlag(-1);
					currentBody.setRemote_user_id(remote_userid);
					time3=System.currentTimeMillis();
					timeValue2=time3-time2;
					currentBody.setConn_to_measure_time_diff(timeValue2);
					currentBody.setShake_to_conn_time_diff(timeValue1);
					Log.i("qianmo2", "user------Body.getRole_id() "+currentBody.getRole_id()+"---mainroleID="+app.getMainRole().getRole_id());
					uploadData(currentBody);
					invitTitel2(getFinalActivity());
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							 anim.move_left(scroe_relative, 0,wight, 500, 11);
						}
					}, 200);
					//蓝牙统计
		    		AsyncMessageUtils.uploadBluetooth_connect_failed_time(timeValue1, 0 , 0, app.getMainRole().getRole_id(), 1);
				}
				break;
			case 403:
				// Stops shake detection while connecting so a second shake cannot start another
				// scan.
				btStateText.setText(R.string.connecting);
				if(mShakeListener!=null){
					mShakeListener.stop();
				}
				break;
			case 405:
				// A device named "Dual-SPP", a null device or a null name select one success
				// string; any other name selects the other.
				if(msg.obj!=null){
					BluetoothDevice mDevice = (BluetoothDevice) msg.obj;
					if(mDevice!=null){
						if(mDevice.getName()!=null){
							if(mDevice.getName().equals("Dual-SPP")){
								btStateText.setText(R.string.connected_latin_success);
							}else{
								btStateText.setText(R.string.connected_latin_s_success);
							}
						}else{
							btStateText.setText(R.string.connected_latin_success);
						}
					}else{
						btStateText.setText(R.string.connected_latin_success);
					}
				}else{
					btStateText.setText(R.string.connected_latin_success);
				}
				// Connection time. timeValue1 becomes the shake-to-connect interval, e.g. 3000 ms
				// if the shake was 3 s earlier.
				time2=System.currentTimeMillis();
				timeValue1=time2-time1;
				break;
			case 406:
				// Reports the time elapsed since the shake and appends a line to bluetooth.txt
				// under the SD path before waiting for the next shake.
				btStateText.setText(R.string.shakeing_before_weighting);
                if(mShakeListener!=null){
                	mShakeListener.start(sakeListener);
                }
                AsyncMessageUtils.uploadBluetooth_connect_failed_time(0, System.currentTimeMillis()-time1, 0, app.getMainRole().getRole_id(), 1);
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath()+"/elneria", "bluetooth.txt", DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicUserFragement: BLUETOOTH_CONNECT_TIMEOUT,  connectTimeOut = " + (System.currentTimeMillis()-time1) + "\r\n");
				break;
			case 6:
				// Same as 406 without the file log.
				btStateText.setText(R.string.shakeing_before_weighting);
                if(mShakeListener!=null){
                	mShakeListener.start(sakeListener);
                }
                AsyncMessageUtils.uploadBluetooth_connect_failed_time(0, System.currentTimeMillis()-time1, 0, app.getMainRole().getRole_id(), 1);
				break;
			case 7:
                    // Re-arms after 1 s, tells the user no data arrived, and reports the connect
                    // interval and the time since connecting, with a final argument of 2 where the
                    // other reports pass 1.
                    sendEmptyMessageDelayed(401, 1000);
                    ElneriaToast.showToast(getFinalActivity(), "没有成功接收到您的数据:)");
                 	AsyncMessageUtils.uploadBluetooth_connect_failed_time(timeValue1, 0 , System.currentTimeMillis()-time2, app.getMainRole().getRole_id(), 2);
                 	ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath()+"/elneria", "bluetooth.txt", DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicUserFragement: MESSAGE_CONNECT_LOST,  connectedTime = " + timeValue1 + "  CDisconectTime = " + (System.currentTimeMillis()-time2) + "\r\n");
            	break;
			case 8:
				// Turns the adapter off, then takes the same failure path as a null reading.
				mBtAdapter.disable();
		         sendEmptyMessageDelayed(7, 3000);
		         blueToothProfile.stop();
				break;
			case 9:
				 sendEmptyMessageDelayed(401, 1000);
                 ElneriaToast.showToast(getFinalActivity(), getFinalActivity().getString(R.string.notice12));
				break;
			default:
				break;
			}
			}else{
				sendEmptyMessageDelayed(7, 3000);
				blueToothProfile.stop();
			}
		}
	};
	/**
	 * 震动回调
	 */
	private final ShakeListener.OnShakeListener sakeListener =new ShakeListener.OnShakeListener() {
		@Override
		public void onShake() {
			ElneriaLog.e("qianmo2", "收user   shake回调了isShake==");
			if (mBtAdapter.isEnabled()) {
				btStateText.setText(R.string.stand_up_please);
				
				// 手机震动
				startVibrato();
				mShakeListener.stop();
				blueToothProfile.startScanOrConnect(currentRole);
				// Reset after each shake so stale values from an earlier attempt do not leak into
				// timeValue1 or timeValue2.
				time1=System.currentTimeMillis();
				timeValue1=0;
				time2=0;
				time3=0;
			} else {
		            mShakeListener.stop();
		            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
		    }
		}
	};
	// 手机震动
	public void startVibrato() {
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, // 停止 开启 停止 开启
				-1); // 只震动一次，index。
	}
	/**
	 * The girth-delete broadcast refreshes only the girth panel from the model. The role, refresh
	 * and weight-delete broadcasts rebuild everything through refrashView.
	 */
	private final BroadcastReceiver mReceiver =new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("com.elneria.home.out.app.success")){
				if(mShakeListener!=null){
					mShakeListener.stop();
					ElneriaLog.e("qianmo2", "收user   Homeback的回调了");
				}
				
			}else if(action.equals("com.elneria.delete.measuredata")){//刪除体圍广播
				ElneriaLog.e("qianmo2", "收user   删除体围的广播了");
				// model must already exist, which holds once refrashView has run in onCreateView.
				model.updateMeasureData();
				measureEntry = model.getMeasureData();
				invitMeasure();
			}else if(action.equals("com.elneria.setting.updateRoleMessage")){
				refrashView();
			}else if(action.equals("com.elneria.refresh.DynamicFragment_DynamicUserFragment")){
				refrashView();
			}else if(action.equals("com.elneria.delete.weight")){
				refrashView();
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ElneriaLog.e("qianmo2", "收到删除的回调了requestCod="+requestCode);
		// 7010 comes from the pages toActivity opens with startActivityForResult, where the
		// reading may have been changed or deleted.
		if (requestCode == 7010 ) {
			currentBody = app.getTodayBody();
			ElneriaLog.e("qianmo2", "收到删除的回调了local_id="+currentBody.getId());
			refrashView();
		}else if(resultCode == 7105){
			ElneriaLog.i("qianmo2", "dynamicFragment==删除体围");
		}
	}
	/**
	 * Keeps musicService pointing at the bound service, or null while unbound, so uploadData can
	 * play a sound only when available.
	 */
	private final ServiceConnection sc=new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				musicService = null;
				
			}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				musicService=((MusicService.MyBinder)service).getService();
				
			}
		};
	
	@Override
	public void onResume() {
		super.onResume();
		ElneriaLog.i("qianmo2", "userFragment----onPause");
		if (mShakeListener != null) {
			mShakeListener.start(sakeListener);
		}
	}
	
	/**
	 * Uses the role's head image URL when it is non-null, non-empty and not the text "null".
	 * Otherwise it shows a default head picked by sex 1 versus any other value.
	 */
	private void refreashHeadImage(){
		if(app==null){
			app=(ElneriaApplication) getFinalActivity().getApplication();
		}
		
		String headUrl = app.getCurrentRole().getHead_portrait_url();
		if (headUrl != null && !headUrl.equals("") && !headUrl.equals("null")) {
			ElneriaLog.i("elneria", "sexsex---==="+app.getCurrentRole().getSex());
			logo.setTag(headUrl);
			logo.setAdjustViewBounds(true);
			logo.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.DisplayImage(headUrl, getActivity(), logo);
		} else {
			ElneriaLog.i("elneria", "sexsex222222---==="+app.getCurrentRole().getSex());
			if(app.getCurrentRole().getSex()==1){
				logo.setImageResource(R.drawable.head_nan);
			}else{
				logo.setImageResource(R.drawable.head);
			}
		}
	}
	
	  /**
	   * Stores a received reading and reports it: plays a sound if the service is bound, records
	   * the wave flag in a JSON object, saves to the local database, adds a timeline entry,
	   * updates the application copy, then uploads.
	   */
	  private void uploadData(BodyIndexEntity currentBody){
		if(musicService!=null){
			musicService.play();
		}
		WeightAndFatWaveModel waveModel=new WeightAndFatWaveModel(getFinalActivity(), app.getCurrentRole(), currentBody);
		int abnormal=waveModel.getWeightOrFatWaveFlag();
		JSONObject jo=new JSONObject();
		try {
			jo.put("abnormal_flag", abnormal);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// 体重或脂肪波动时附带对比数据
		if(abnormal==1||abnormal==2){
			try {
				jo.put("weight", waveModel.getComparedBodyIndex().getWeight());
				jo.put("body_fat", waveModel.getComparedBodyIndex().getBody_fat());
				jo.put("time", waveModel.getComparedBodyIndex().getTime()/1000L);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		currentBody.setAbnormalJsonObject(jo);
		// The insert must come before insertOrUpdateTimeLine because the timeline entry is keyed
		// by the row id set here.
		long bid2=OperationDB_BodyIndex.insertBodyIndeDB(getFinalActivity(), currentBody);
		currentBody.setId(bid2);
		insertOrUpdateTimeLine(currentBody);
		app.UpdateBodyIndexEntity(currentBody);
		AsyncMessageUtils.uploadBodyIndexData(getFinalActivity(), currentBody, app.getUser_id(), app.getCurrentRole().getRemote_user_id(), null);
		AsyncMessageUtils.updateFirstWeight(getFinalActivity(), app.getCurrentRole(), currentBody);
		ElneriaLog.i("qianmo2", "insertDB==="+bid2);
		}
	/**
	 * Inserts a timeline entry keyed by role, local id and type only when none exists; an existing
	 * entry is left unchanged. The lookup uses the current role's id, while the new entry takes
	 * the body's role id and a yyyyMMdd date.
	 */
	public void insertOrUpdateTimeLine(BodyIndexEntity body) {
		long bid = body.getId();
		long role_id = app.getCurrentRole().getRole_id();
		
		//查找
		TimeLineEntity timeLineEntity = OperationDB.queryTimeLineDataByIDAndType(getFinalActivity(), role_id, bid,body.getType());
		
		if(timeLineEntity == null){
			//插入
			TimeLineEntity timeLineEntity1 = new TimeLineEntity();
			timeLineEntity1.setLocal_id(bid);
			timeLineEntity1.setLocal_time(body.getTime());
			timeLineEntity1.setRole_id(body.getRole_id());
			timeLineEntity1.setType(body.getType());
			timeLineEntity1.setDate(DateUtils.changeTimeStampToFormatTime(body.getTime(), "yyyyMMdd"));
			OperationDB.insertTimeLineIndexDB(getFinalActivity(),timeLineEntity1);
		}
	}

	/**
	 * Required by the animation listener interface; only onAnimationEnd acts on keys.
	 */
	@Override
	public void onAnimationStart(int key) {
		
	}

	@Override
	public void onAnimationRepeat(int key) {
		
	}
	/**
	 * Pairs with onResume so shake detection stops when the fragment is no longer visible.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}
	/**
	 * Drives the panel chain started by the handler with key 11. Each out-slide's key (11, 22, 33,
	 * 44) redraws its panel and slides it back in. Each in-slide's key (2, 3, 4) starts the next
	 * panel, and the last in-slide uses KEY. Trace: 11 → 2 → 22 → 3 → 33 → 4 → 44 → 1.
	 */
	@Override
	public void onAnimationEnd(int key) {
		System.out.println("key=====================" + key);
		switch (key) {
		case KEY:
			// Charts are rebuilt only for a reading with positive weight and fat and an abnormal
			// flag of 0.
			if (currentBody.getWeight() > 0 && currentBody.getBody_fat() > 0 && currentBody.getAbnormalFlag()==0) {
			mTrendModel = new AvgWeigtArrayListModel(getFinalActivity(), currentRole, currentBody.getTime(), 5, currentBody);
			ChartFixedHelper.friendWeightChart(getFinalActivity(), chartWeight, mTrendModel);
			ChartFixedHelper.friendFatChart(getFinalActivity(), chartFat, mTrendModel);
			ChartFixedHelper.friendMuscleChart(getFinalActivity(), chartMuscle, mTrendModel);
			}
			break;
		case 11:
			// invitScroe reads the model rebuilt by invitTitel2 when the reading arrived, so the
			// score shown matches the new reading.
			invitScroe();
			anim.move_left(scroe_relative, -wight,0, 500, 2);
			break;
		case 2:
			anim.move_left(weight_relative, 0,wight, 500, 22);
			break;
		case 22:
			invitWeight();
			anim.move_left(weight_relative, -wight,0, 500, 3);
			break;
		case 3:
			anim.move_left(fat_relative, 0,wight, 500, 33);
			break;
		case 33:
			invitFat();
			anim.move_left(fat_relative, -wight,0, 500, 4);
			break;
		case 4:
			anim.move_left(jirou_relative, 0,wight, 500, 44);
		    break;
		case 44:
			invitJirou();
			anim.move_left(jirou_relative, -wight,0, 500, 1);
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onAnimationCancel(int key) {
		
	}


}
