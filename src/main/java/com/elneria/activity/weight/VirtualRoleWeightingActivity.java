/*
 * Drives a timed weighing screen: it plays the step-on, scanning and result animations and then
 * feeds a body-index record from NoLatinTips through the same handler path a scale's record takes.
 * onCreate builds the model, Bluetooth objects, sounds, views and entry animators and starts the
 * shaking prompt; 500 ms later it schedules IS_SHOW_SAOMIAO and WEIGHT_SUCCESS on handler. The
 * first cancels the prompt set, whose cancel listener builds and starts the scan; the second sends
 * message 512 to BluetoothHandler, which calls weightSucess. weightSucess runs the result
 * animators, and the end of the weight text's move closes the screen. The animator fields, random
 * and hasLocalMatch are shared across these callbacks.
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
import android.content.res.Resources;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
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
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;

/**
 * All clicks go through onClick, which also reports each one to the click aspect. Animators live
 * in fields because later callbacks (resetSaomaoAnim, releaseVariable, mSaomiaoEndListener) end or
 * cancel the ones that earlier callbacks created.
 */
public class VirtualRoleWeightingActivity extends ElneriaActivity implements View.OnClickListener {
	// 动画
	private ObjectAnimator weight_ring_alpha, headimg_ofalpha, tv_goodmorning_ofalpha,
			weight_saomiao_alpha, rotation_anim;
	/**
	 * Result-phase animators made by initWeightingEndAnimation after the 500 ms setup delay;
	 * weight_kg_AlphaAnimator is assigned only inside weight_kg's first global layout callback.
	 */
	private ObjectAnimator weight_ring_animator, weight_ring_inner_animator, weight_kg_animator,
			rl_saomiao_animator, weight_saomiao_animator, weightLayout_animator,
			weight_close_animator, tv_lianjie_animator,
			tv_lianjie_anim,weight_kg_AlphaAnimator;
	protected ObjectAnimator weight_kg_translationYanimator;
	/**
	 * Exit and icon fade-out animators, rebuilt on every cancel of mGoWeightAnimSet; the *_noalpha
	 * ones also act as a busy flag for their icon slot in the rotation update listener.
	 */
	private ObjectAnimator iv_cheng_Holder, tv_go_weight_endSet, tv_dian_endSet, weight_1_noalpha, weight_3_noalpha,
			weight_5_noalpha, weight_4_noalpha, weight_2_noalpha;
	/**
	 * blueCycleAnimator grows the blue dot and weightLayoutAnimator fades in the centre layout;
	 * goWeight(false) starts both once.
	 */
	private ObjectAnimator blueCycleAnimator, weightLayoutAnimator;

	/**
	 * Endless up-and-down swing of the step-on prompt; cancelling it, not ending it, is what
	 * starts the scan phase through onCancelListener.
	 */
	private AnimatorSet mGoWeightAnimSet;

	/**
	 * Vertical shrink of weightLayout to a stored height, built in weightLayout's layout callback
	 * and started only when there is no local match.
	 */
	private ScaleAnimation weightLayoutScale;

	private ElneriaApplication app;
	private BaseController controller;
	private TextView weight_kg, weight_try, weight_warn1, weight_warn2, weight_call1, deviceNameText,
			wififlowFailedText, useWifiWorkflowText, weight_call2;
	private BluetoothAdapter mBtAdapter;
	private ElneriaBlueToothProfile blueToothProfile;
	private BluetoothHandler bluetoothHandler;
	/**
	 * mDevice and hasLocalMatch are static, so every instance shares them; onCreate sets
	 * hasLocalMatch back to false so an earlier screen's result does not steer this one's closing
	 * path.
	 */
	private static BluetoothDevice mDevice;
	private static boolean hasLocalMatch;
	private TimeLineEntity timeLine;
	private View blueCycle, weight_ring, weight_ring_inner, rl_saomiao, weight_ring_rl, weight_warn_layout,
			weight_saomiao, iv_cheng, tv_lianjie, tv_dian;
	private ImageView weight_1, weight_2, weight_3, weight_4, weight_5, weight_close, weight_close_ex;
	private DynamicFragmentDownLoadDataClaim dynamicFragmentDownLoadDataClaim;
	private RelativeLayout weightLayout;
	private TextView tv_go_weight;
	private SimpleDraweeView headimg;
	private TextView tv_goodmorning;
	/**
	 * Five indices into imgs, one per icon slot; null until initIcon runs, and the rotation update
	 * listener returns early while it is null.
	 */
	private ArrayList<Integer> random;
	/**
	 * Nine icon drawables; getRandomImg chooses five different ones for each full turn of the
	 * sweep.
	 */
	private int[] imgs = {R.drawable.weight_bmi, R.drawable.weight_danbaizhi, R.drawable.weight_guliang,
			R.drawable.weight_jichudaixie, R.drawable.weight_jirou, R.drawable.weight_neizang,
			R.drawable.weight_shuifen, R.drawable.weight_tizhong, R.drawable.weight_zhifang};
	private long markTime;
	private RelativeLayout retryLayout;
	private ImageView retryCloseImage;
	private TextView retryRemind3Text;
	private int connectCount = 0;
	/**
	 * When true, noConnect and weightInterrupt show retryLayout instead of the warning layout.
	 */
	private boolean isReTry;
	
	private Intent mResultData;

	private AccelerateDecelerateInterpolator mInterpolator;

	private WeightMeasurementModel model;
	// 判断是否购买过S3 Lite然后是否购买过其他体脂称
	private boolean isHasS3Lite = false;
	private boolean isHasOther = false;
	// 是否显示S3 Lite第一次用wifi工作流流程，此状态隐藏掉蓝牙搜索相关的信息
	private boolean wifi_workflow = false;
	private boolean isMark = false;
	private boolean isWifiWorkflowFailed2 = false;
	
	private RelativeLayout useWifiWorkflowLayout;
	/**
	 * What-code acted on by handler; it arrives 7000 ms after onNotShow and triggers
	 * weightSuccess.
	 */
	private static final int WEIGHT_SUCCESS = 152;
	private void initAnimation() {
		// 蓝色圆圈放大的动画
		int round = ModUtils.dip2px(this, 20);
		// The display height is stored in uiWidth; scaling the round-px dot by twice that height
		// over its size makes it cover the screen. Example: a 1920 px tall screen with round = 60
		// px gives 1920 * 2 / 60 = 64.
		int uiWidth = getWindowManager().getDefaultDisplay().getHeight();
		// 保证蓝色圆圈有一定范围的缩放,一半以上占满屏幕
		float sizeScale = uiWidth * 2 / (float) round;
		PropertyValuesHolder pvhChangeSize = PropertyValuesHolder.ofFloat("scaleX", (float) 0, sizeScale);

		PropertyValuesHolder pvhChangeSizeY = PropertyValuesHolder.ofFloat("scaleY", (float) 0, sizeScale);
		blueCycleAnimator = ObjectAnimator.ofPropertyValuesHolder(blueCycle, pvhChangeSize, pvhChangeSizeY)
				.setDuration(300);

		blueCycleAnimator.setInterpolator(new AccelerateInterpolator());
		// Once the dot has finished growing, handlerChangeFlowShow decides whether the wifi
		// workflow entry is shown.
		blueCycleAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {

				handlerChangeFlowShow();
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});
		// Fades 0 → 0.2 → 1 over 300 ms starting 75 ms in, so the layout appears while the dot is
		// still growing.
		weightLayoutAnimator = ObjectAnimator.ofFloat(weightLayout, "alpha", 0, 0.2f, 1).setDuration(300);
		weightLayoutAnimator.setStartDelay(75);
		// 上下晃动的动画。
		float oldY_go_weight = tv_go_weight.getTranslationY();
		float oldY_tv_dian = tv_dian.getTranslationY();
		// One holder serves both animators, so tv_go_weight and tv_dian swing together from -20 to
		// 20 px; REVERSE with INFINITE repeat makes a continuous bounce.
		PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("translationY", -20f, 20f);
		ObjectAnimator goWeightHolder = ObjectAnimator.ofPropertyValuesHolder(tv_go_weight, holder1);
		ObjectAnimator tvDianHolder = ObjectAnimator.ofPropertyValuesHolder(tv_dian, holder1);
		goWeightHolder.setRepeatMode(ValueAnimator.REVERSE);
		tvDianHolder.setRepeatMode(ValueAnimator.REVERSE);
		goWeightHolder.setRepeatCount(ValueAnimator.INFINITE);
		tvDianHolder.setRepeatCount(ValueAnimator.INFINITE);
		mGoWeightAnimSet = new AnimatorSet();
		mGoWeightAnimSet.play(goWeightHolder).with(tvDianHolder);
		// AnimatorSet applies its duration to each child, so one swing takes 600 ms.
		mGoWeightAnimSet.setDuration(600);
		// onCancelListener turns a cancel into the start of the scan phase and an end into hiding
		// blueCycle.
		mGoWeightAnimSet.addListener(onCancelListener);
	}
	/**
	 * Number of icon slots around the scan ring and the size of random.
	 */
	private static final int ICONCOUNT = 5;

	/**
	 * Main-thread handler for this screen's own timers, also given to WeightController; only
	 * IS_SHOW_SAOMIAO and WEIGHT_SUCCESS are acted on and other what-codes fall through.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Arrives onlyS3LiteTime after delayedSaomiaoAnim; cancelling the prompt set here is
			// what builds and starts the scan animations.
			case IS_SHOW_SAOMIAO:
				((TextView)tv_lianjie).setText(getString(R.string.weight_success));
				cancelGoWeightAnimSet();
				break;
			case WEIGHT_SUCCESS:
				weightSuccess();//提交一组虚拟角色的体脂数据
				break;
			}
		}
	};
	/** 停止“请上秤”的晃动动画，并隐藏wifi工作流入口 */
	public void cancelGoWeightAnimSet() {
		// Called from IS_SHOW_SAOMIAO, from Bluetooth message 405 and from releaseVariable. A
		// cancel while the set is started fires onCancelListener and starts the scan; after that,
		// further calls only hide the wifi entry and clear the device name.
		ElneriaLog.e("bluetooth", "销毁请上秤动画...");
		useWifiWorkflowLayout.setVisibility(View.GONE);
		String string = "";
		deviceNameText.setText(string);
		if (mGoWeightAnimSet != null){
			mGoWeightAnimSet.cancel();
		}
	}
	
	/**
	 * Gets the body-index record from NoLatinTips and delivers it as what 512 to bluetoothHandler,
	 * so it goes the same route as a record from a scale. If building it throws JSONException,
	 * nothing is sent, the counter is not increased and the screen stays in the scan phase.
	 */
	private void weightSuccess(){
		try {
			BodyIndexEntity virtualRoleBodyIndex = NoLatinTips.getVirtualRoleBodyIndex(app);
			
			Message obtain = Message.obtain();
			obtain.obj = virtualRoleBodyIndex;
			obtain.what = 512;
			bluetoothHandler.sendMessage(obtain);
			
			NoLatinTips.addVirtualWeightingCount(this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Marks the weighing as the first of the day when the app has no body record for today or its
	 * weight is zero or less; a record with weight 0 counts as no record.
	 */
	private void judgeIsFirstWeight() {
		BodyIndexEntity todayBody = app.getTodayBody();
		if (todayBody == null || todayBody.getWeight() <=0){
			app.setFirstWeight(true);
		}else{
			app.setFirstWeight(false);
		}
		
	}
	
	private BleFlowRunnable bleflowRunnable = new BleFlowRunnable();
	/**
	 * Delay before the deferred setup in onCreate: the NoLatinTips check, result animators,
	 * greeting and icons.
	 */
	private long bleTime = 500;
	/**
	 * Delay from onNotShow to the IS_SHOW_SAOMIAO message that starts the scan.
	 */
	private long onlyS3LiteTime = 1500;
	private long changeWorkFlowTime = 2000;
	/**
	 * The first call (isAgain false) runs the full entry: dot growth, layout fade-in and the
	 * swing. resetSaomaoAnim calls it with true to restart only the swing after an interruption.
	 */
	public void goWeight(boolean isAgain) {
		if (!isAgain) {
			blueCycleAnimator.start();//秤蓝色圆点动画
			weightLayoutAnimator.start();//中间布局淡入
			mGoWeightAnimSet.start();
		}else {
			mGoWeightAnimSet.start();//重新开始晃动动画
		}
	}
	
	/**
	 * Starts a scan or connection for the current role unless the wifi workflow is active;
	 * onDestroy removes it from handler.
	 */
	private class BleFlowRunnable implements Runnable{
		@Override
		public void run() {
			if (!wifi_workflow) {
				blueToothProfile.startScanOrConnect(app.getCurrentRole());
			}
		}
	}

	/**
	 * Refills random with ICONCOUNT distinct indices into imgs and also rejects the indices held
	 * in the last two slots of the previous set, so the last icons shown do not come back at once.
	 * random must hold at least two entries. With nine images at most six values are barred (four
	 * already picked plus two old ones), so each retry loop can end. Example: a previous set
	 * ending in 2 and 7 keeps 2 and 7 out of every new slot.
	 */
	public void getRandomImg() {
		if (random == null) {
			return;
		}
		Random random2 = new Random();
		
		ArrayList<Integer> list = new ArrayList<Integer>(ICONCOUNT);
		int nowCount = random.size();
		for (int i = 0; i < ICONCOUNT; i++) {
			int r = random2.nextInt(imgs.length);
			
			while (list.contains(r) 
					||random.get(nowCount -1 ) == r
					|| random.get(nowCount -2 ) == r) {
				r = random2.nextInt(imgs.length);
			}

			list.add(r);
		}
		// Updates the shared list in place, since the rotation listener reads random by index
		// while the sweep runs.
		random.clear();
		random.addAll(list);
	}
	
	/**
	 * Called on message 405 to show the success string in the connection label.
	 */
	public void changeBleText() {
		((TextView)tv_lianjie).setText(getString(R.string.weight_success));
	}

	/**
	 * Played by compeleteWeight when the result is shown.
	 */
	private MediaPlayer mPlayer;
	/** 称重错误时播放声音 */
	private MediaPlayer mFailPlayer;

	/**
	 * Plays the completion sound, writes the weight and starts the result animators: the rings
	 * shrink, the weight text grows in and the scan ring fades. When rl_saomiao_animator ends it
	 * runs mSaomiaoEndListener, so the rest of the finish follows from it.
	 */
	private void compeleteWeight(float weight) {
		if (mPlayer != null) {
			try {
				mPlayer.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		// Float.toString gives the text, e.g. 62.5f → "62.5"; setNumberSize receives it together
		// with the two kg_size integers.
		weight_kg.setText(ModUtils.setNumberSize(app,Float.toString(weight),
				app.getResources().getInteger(R.integer.kg_size_1),
				app.getResources().getInteger(R.integer.kg_size_2)));
		weight_ring_inner_animator.start();
		weight_ring_animator.start();
		weight_kg_animator.start();
		rl_saomiao_animator.start();
		weight_saomiao_animator.start();
		// Ends the label's fade-in if it is still going, so it does not fight
		// tv_lianjie_animator's fade-out.
		if (tv_lianjie_anim!=null&&tv_lianjie_anim.isStarted()){
			tv_lianjie_anim.end();
		}
		tv_lianjie_animator.start();
		// Clearing the close listener means a tap on the close button no longer finishes the
		// screen during the result animation.
		weight_close.setOnClickListener(null);
	}
	
	/**
	 * Shows the connection-failed state: nothing while in the wifi workflow, the retry layout when
	 * isReTry is set, otherwise the warning layout with the no-connect text and the try label.
	 */
	public void noConnect() {
		
		if (wifi_workflow) {
			return;
		}
		if (!isReTry) {
			weight_warn_layout.setVisibility(View.VISIBLE);
			retryLayout.setVisibility(View.GONE);
			weight_warn2.setText(getString(R.string.weight_noconnect));
			weight_warn1.setText("");
			weight_try.setText(getString(R.string.weight_try));
			wififlowFailedText.setText("");
		}else {

			weight_warn_layout.setVisibility(View.GONE);
			retryLayout.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Like noConnect but for a lost connection or a role change; in the warning branch it also
	 * plays the fail sound and sends the scan back to the step-on prompt.
	 */
	public void weightInterrupt(){
		if (wifi_workflow) {
			return;
		}
		if (isReTry) {
			weight_warn_layout.setVisibility(View.GONE);
			retryLayout.setVisibility(View.VISIBLE);
		}else {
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
			resetSaomaoAnim();
		}
	}

	/**
	 * 称重异常或中断，重置晃脚秤动画并显示称重开始。。。
	 */
	private void resetSaomaoAnim() {
		// rotation_anim is null until the first scan has been built, and the other scan animators
		// are assigned in that same callback, so one check covers them all.
		if (rotation_anim !=null) {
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
		// end, unlike cancel, stops the swing without calling onAnimationCancel, so no new scan
		// starts; its end callback hides blueCycle.
		if (mGoWeightAnimSet.isStarted()) {
			mGoWeightAnimSet.end();
		}
		
		// Restores the properties the scan animators changed, so the step-on prompt looks as it
		// did at the start.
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
		ObjectAnimator shi = ObjectAnimator.ofFloat(headimg, "alpha", 0f, 1f);
		shi.start();
		// Restarts only the swing; the next cancel of the set rebuilds the scan animators from
		// these reset values.
		goWeight(true);
		
	}

	/**
	 * Runs when rl_saomiao_animator has faded the scan ring: it stops the endless rotation and
	 * starts moving the weight text. Without a local match the centre layout fades and shrinks;
	 * with one, the weight text dims to half instead.
	 */
	Animator.AnimatorListener mSaomiaoEndListener = new Animator.AnimatorListener() {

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
			// This animator is created in weight_kg's layout callback, so the finish steps are
			// skipped if that layout has not happened yet.
			if (weight_kg_translationYanimator != null) {
				weight_kg_translationYanimator.start();
				if (!hasLocalMatch) {
					weightLayout_animator.start();
					weightLayout.startAnimation(weightLayoutScale);
				}else {
					weight_kg_AlphaAnimator.start();
				}
				weight_close_animator.start();
			}
		}

		@Override
		public void onAnimationCancel(Animator arg0) {
		}
	};
	Animator.AnimatorListener onCancelListener = new Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}

		// Cancelling a started set calls onAnimationCancel and then onAnimationEnd, so blueCycle
		// is hidden on each cancel as well as on the end call in resetSaomaoAnim.
		@Override
		public void onAnimationEnd(Animator animation) {
			blueCycle.setVisibility(View.GONE);

		}

		@Override
		public void onAnimationCancel(Animator animation) {

			// 文字下移并淡出的动画。
			PropertyValuesHolder holder1_in = PropertyValuesHolder.ofFloat("translationY",
					tv_go_weight.getTranslationY(), 100);
			PropertyValuesHolder holder2_in = PropertyValuesHolder.ofFloat("alpha", 1, 0);
			tv_go_weight_endSet = ObjectAnimator.ofPropertyValuesHolder(tv_go_weight, holder1_in, holder2_in);
			tv_dian_endSet = ObjectAnimator.ofPropertyValuesHolder(tv_dian, holder1_in, holder2_in);

			PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("scaleX", 1, 0);
			PropertyValuesHolder holder4 = PropertyValuesHolder.ofFloat("scaleY", 1, 0);
			// The scale icon shrinks to nothing while rising 60 dp and fading, starting 500 ms in.
			PropertyValuesHolder holder5 = PropertyValuesHolder.ofFloat("translationY", 0,
					-ModUtils.dip2px(VirtualRoleWeightingActivity.this, 60));
			PropertyValuesHolder holder6 = PropertyValuesHolder.ofFloat("alpha", 1, 0);
			iv_cheng_Holder = ObjectAnimator.ofPropertyValuesHolder(iv_cheng, holder3, holder4, holder5, holder6);
			iv_cheng_Holder.setStartDelay(500);
			
			// holder6 (alpha 1 → 0) is shared, so avatar and greeting fade the same way, both
			// starting 600 ms in.
			headimg_ofalpha = ObjectAnimator.ofPropertyValuesHolder(headimg,holder6);
			tv_goodmorning_ofalpha = ObjectAnimator.ofPropertyValuesHolder(tv_goodmorning,holder6);
			headimg_ofalpha.setStartDelay(600);
			tv_goodmorning_ofalpha.setStartDelay(600);
			
			// 显示整个彩色光环，持续时间200ms
			PropertyValuesHolder holder9 = PropertyValuesHolder.ofFloat("alpha", 0, 1);
			weight_ring_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_ring_rl, holder9);
			
			weight_ring_alpha.setDuration(200);
			// Starts 400 ms in, while the prompt is still leaving.
			weight_ring_alpha.setStartDelay(400);

			PropertyValuesHolder holder11_out = PropertyValuesHolder.ofFloat("alpha", 0, 1);
			weight_saomiao_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_saomiao, holder11_out);
			weight_saomiao_alpha.setDuration(1000);
			// The sweep fades in from 700 ms, before its rotation starts at 1000 ms.
			weight_saomiao_alpha.setStartDelay(700);

			// Degrees the sweep turns during one icon fade-in: one turn takes 2400 ms, so 150 ms
			// is 360 / 2400 * 150 = 22.5 degrees.
			final float du = 360.0f / 2400 * 150;

			PropertyValuesHolder holder10_rotation = PropertyValuesHolder.ofFloat("rotation", 0, 360);// 旋转动画
			rotation_anim = ObjectAnimator.ofPropertyValuesHolder(weight_saomiao, holder10_rotation);
			rotation_anim.setRepeatMode(ObjectAnimator.RESTART);
			rotation_anim.setRepeatCount(ValueAnimator.INFINITE);
			rotation_anim.setInterpolator(new LinearInterpolator());
			rotation_anim.setStartDelay(1000);
			// 1200 * 2 = 2400 ms for one full turn, the figure du is based on.
			rotation_anim.setDuration(1200 * 2);
			
			PropertyValuesHolder holder12 = PropertyValuesHolder.ofFloat("alpha",  0f,1f);
			tv_lianjie_anim = ObjectAnimator.ofPropertyValuesHolder(tv_lianjie, holder12);
			// The label fades in starting 1200 ms in; inside set1 its duration becomes the set's
			// 1000 ms.
			tv_lianjie_anim.setStartDelay(1200);
			tv_lianjie_anim.setDuration(300);
			
			// 延迟开始时间数组
			final int[] startTimes = new int[5];
			int singleDealy = 680;
			startTimes[0] = 510;
			for (int i = 1; i < startTimes.length; i++) {
				startTimes[i] = startTimes[0] + singleDealy * i;
			}

			ElneriaLog.i("test", startTimes[0] + ":" + startTimes[1] + ":" + startTimes[2] + ":" + startTimes[3] + ":"
					+ startTimes[4]);

			PropertyValuesHolder holder_showImg = PropertyValuesHolder.ofFloat("alpha",
					0, 1);
			PropertyValuesHolder holder_noshowImg = PropertyValuesHolder.ofFloat("alpha", 1, 0);
			final ObjectAnimator weight_3_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_3, holder_showImg);
			weight_3_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_3, holder_noshowImg);

			final ObjectAnimator weight_4_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_4, holder_showImg);
			weight_4_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_4, holder_noshowImg);

			final ObjectAnimator weight_5_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_5, holder_showImg);
			weight_5_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_5, holder_noshowImg);

			final ObjectAnimator weight_1_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_1, holder_showImg);
			weight_1_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_1, holder_noshowImg);

			final ObjectAnimator weight_2_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_2, holder_showImg);
			weight_2_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_2, holder_noshowImg);

			// Each icon fades in over 150 ms, then fades out over 1360 ms from the moment its
			// fade-in ends.
			int iconDuration = 150;

			weight_3_alpha.setDuration(iconDuration);
			weight_3_noalpha.setStartDelay(iconDuration);
			weight_3_noalpha.setDuration(1360);

			weight_4_alpha.setDuration(iconDuration);
			weight_4_noalpha.setStartDelay(iconDuration);
			weight_4_noalpha.setDuration(1360);

			weight_5_alpha.setDuration(iconDuration);
			weight_5_noalpha.setStartDelay(iconDuration);
			weight_5_noalpha.setDuration(1360);

			weight_1_alpha.setDuration(iconDuration);
			weight_1_noalpha.setStartDelay(iconDuration);
			weight_1_noalpha.setDuration(1360);

			weight_2_alpha.setDuration(iconDuration);
			weight_2_noalpha.setStartDelay(iconDuration);
			weight_2_noalpha.setDuration(1360);
			// The animated value, held in a variable named alpha, is the sweep angle in degrees.
			// The slots sit 72 degrees apart at 54, 126, 198, 270 and 342, and each one lights in
			// a window opening du + 3 degrees earlier, so its fade-in ends about when the sweep
			// arrives; for 342 the window is 316.5 to 342. A slot is skipped while its fade-out is
			// started, so it lights once per pass.
			rotation_anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator arg0) {
					if (random == null) {
						return;
					}
					float alpha = (Float) arg0.getAnimatedValue();
					if (alpha >= (342 - du - 3) && (alpha <= 342) && (!weight_2_noalpha.isStarted())) {
						weight_2.setImageResource(imgs[random.get(4)]);
						weight_2_alpha.start();
						weight_2_noalpha.start();
					} else if (alpha >= (270 - du - 3) && (alpha <= 270) && (!weight_1_noalpha.isStarted())) {
						weight_1.setImageResource(imgs[random.get(3)]);
						weight_1_alpha.start();
						weight_1_noalpha.start();
					} else if (alpha >= (198 - du - 3) && (alpha <= 198) && (!weight_5_noalpha.isStarted())) {
						weight_5.setImageResource(imgs[random.get(2)]);
						weight_5_alpha.start();
						weight_5_noalpha.start();
					} else if (alpha >= (126 - du - 3) && (alpha <= 126) && (!weight_4_noalpha.isStarted())) {
						weight_4.setImageResource(imgs[random.get(1)]);
						weight_4_alpha.start();
						weight_4_noalpha.start();
					} else if (alpha >= (54 - du - 3) && (alpha <= 54) && (!weight_3_noalpha.isStarted())) {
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
				public void onAnimationStart(Animator arg0) {
					start_time = (int) System.currentTimeMillis();
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
					// New icons are drawn at each full turn, before the sweep reaches 54 degrees
					// again.
					getRandomImg();
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					// Logs the run time in seconds, e.g. 7200 ms between start and end prints 7.2.
					end_time = (int) System.currentTimeMillis();
					ElneriaLog.i("test", "动画使用时间" + ((float) (end_time - start_time) / 1000));
				}

				@Override
				public void onAnimationCancel(Animator arg0) {

				}
			});

			// set1 plays the exit animations together with 1000 ms each; the ring, sweep and
			// rotation animators keep their own durations and delays.
			AnimatorSet set1 = new AnimatorSet();

			set1.playTogether(tv_go_weight_endSet, tv_dian_endSet, iv_cheng_Holder,headimg_ofalpha,tv_goodmorning_ofalpha,tv_lianjie_anim);
			set1.setDuration(1000);
			set1.start();
			weight_ring_alpha.start();
			weight_saomiao_alpha.start();
			rotation_anim.start();
		}
	};
	/**
	 * Click handling sits inside a try whose finally hands the join point to the click aspect
	 * whatever happens. Close buttons leave the screen and send a statistics event, retry_remind_2
	 * opens the connection help with 2 for the wifi workflow and 1 otherwise, and retry_remind_3
	 * opens the web page. Other registered views, such as headimg or weight_try, match no branch
	 * and only reach the aspect.
	 */
	@Override
	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
			try {
				int i = view.getId();
				if (i == R.id.retry_close_image || i == R.id.weight_close || i == R.id.weight_close_ex) {
					onBackPressed();
					if (app != null)
						StatisticsManager.statistics(app, 50000, 50001, 1, "");

				}else if (i == R.id.retry_remind_2) {
					IntentUtils.go2SolveConnectionProblemsActivity(this, wifi_workflow?2:1);
				}else if (i == R.id.retry_remind_3) {
					go2ElneriaWebViewAct();
				}
			} finally {
				ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
			}
		} catch (Throwable throwable) {
			// Any Throwable goes through rethrow, so checked exceptions leave onClick as they are,
			// without being wrapped.
			throw rethrow(throwable);
		}
	}
	
	// 不声明地重新抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked, so the original throwable is thrown unchanged; the return
		// type only lets callers write throw rethrow(...).
		throw (T) thrown;
	}

/**
 * Static description of onClick, filled once by preClinit when the class loads and used for every
 * click.
 */
private static JoinPoint.StaticPart onClickJoinPoint = null;

static {
	preClinit();
}

private static void preClinit() {
	// Describes onClick by its name, owning class, parameter and return type for the join point.
	Factory factory = new Factory("VirtualRoleWeightingActivity.java", VirtualRoleWeightingActivity.class);
	onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.elneria.activity.weight.VirtualRoleWeightingActivity", "android.view.View", "view", "", "void"), 477);
}

	private void go2ElneriaWebViewAct() {
		// Opens the in-app web page chosen by indexURL 8.
		Intent intent = new Intent(this, ElneriaWebViewAct.class);
		intent.putExtra("indexURL", 8);
		startActivity(intent);
	}

	private void handlerChangeFlowShow(){
		// Offers the wifi workflow entry only when both isHasS3Lite and isHasOther hold; when only
		// isHasS3Lite holds, onCreate has already set wifi_workflow, and in other cases the entry
		// stays hidden.
		if (isHasS3Lite && isHasOther) {
			deviceNameText.setText(getString(R.string.weigh_ble));
			useWifiWorkflowText.setText(getString(R.string.weigh_use_wifi_workflow));
			useWifiWorkflowLayout.setVisibility(View.VISIBLE);
		}else {
			useWifiWorkflowLayout.setVisibility(View.GONE);
		}
		
	}
	
	// 延迟监听动画的时间
	private static final int IS_SHOW_SAOMIAO = 4111;

	private void delayedSaomiaoAnim() {
		// Schedules the start of the scan phase onlyS3LiteTime (1500 ms) from now.
		handler.sendEmptyMessageDelayed(IS_SHOW_SAOMIAO, onlyS3LiteTime);
	}

	@Override
	public void onBackPressed() {
		// finish() also sets this transition, so both calls use the same pair.
		finish();
		overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		// Order matters: data, controller and views must exist before initAnimation reads view
		// translations, and goWeight needs the animators.
		super.onCreate(arg0);
		// On API 19 and up the window drops translucent status and goes full screen without a
		// title; requestWindowFeature has to come before setContentView, and any exception is
		// logged and ignored.
		if (Build.VERSION.SDK_INT >= 19) {
			try {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				requestWindowFeature(Window.FEATURE_NO_TITLE);

				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		setContentView(R.layout.win_weighting_virtual_role);
		app = AppUtil.getApp(this);
		
		// 判断今天是否第一次称重
		judgeIsFirstWeight();
		// Both flags read device records of type 3 for the user; only isHasS3Lite without
		// isHasOther turns on wifi_workflow, which keeps the failure views from showing.
		isHasS3Lite = OperationDB_Latin_record.isHasS3Lite(this, 3, app.getUser_id());
		isHasOther = OperationDB_Latin_record.isHasNotS3Lite(this, 3, app.getUser_id());
		if (isHasS3Lite && !isHasOther){
			wifi_workflow = true;
		}
		hasLocalMatch = false;
		initData();
		initController();
		initViews();
		// 初始化动画。
		initAnimation();
		goWeight(false);//秤蓝色圆点动画
		// Deferred by bleTime (500 ms). If NoLatinTips calls onNotShow, the scan starts 1500 ms
		// and the result 7000 ms after that call; the result animators, greeting and icons are set
		// up in any case.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				NoLatinTips.isShowBuy(VirtualRoleWeightingActivity.this, new NoLatinTips.IShowDialogListener() {
					@Override
					public void onNotShow() {
						delayedSaomiaoAnim();
						handler.sendEmptyMessageDelayed(WEIGHT_SUCCESS, 7000);
					}
				});
				
				initWeightingEndAnimation();
				initHead();
				initIcon(); // 初始化图片
			}
		}, bleTime);
		
		
		// Moves the top label down by the status bar height and shows it.
		View top = findViewById(R.id.tv_nolatin_top);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top.getLayoutParams();
		params.topMargin = (int) getResources().getDimension(R.dimen.status_bar_height);
		top.setLayoutParams(params);
		top.setVisibility(View.VISIBLE);
	}
	


	@Override
	protected void onDestroy() {
		// Ends the endless rotation, stops and tears down the Bluetooth profile, detaches the
		// model and controller, then clears every callback and message on handler, including a
		// pending WEIGHT_SUCCESS or IS_SHOW_SAOMIAO, so no timer reaches destroyed views.
		super.onDestroy();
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
		
		handler.removeCallbacks(bleflowRunnable);
		handler.removeMessages(9);
		handler.removeCallbacksAndMessages(null);
		handler.removeMessages(WEIGHT_SUCCESS);
		
		dynamicFragmentDownLoadDataClaim = null;
	}
	
	@Override
	protected void releaseVariable() {
		// weightLayout_animator is created in the delayed setup, so a non-null value marks that
		// the end-of-weighing animators exist. Any exception stops the rest of the animator release
		// and is only logged; the players are released after it either way.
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
				mGoWeightAnimSet.removeAllListeners();// 两个小动画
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

	@Override
	protected void initViews() {
		// Binds views, fonts and click targets; mInterpolator is created here and reused by the
		// result animators.
		blueCycle = findViewById(R.id.blue_cycle);
		weightLayout = (RelativeLayout) findViewById(R.id.weight_layout);
		tv_go_weight = (TextView) findViewById(R.id.tv_go_weight);
		tv_dian = findViewById(R.id.tv_dian);
		iv_cheng = findViewById(R.id.iv_cheng);
		deviceNameText = (TextView) findViewById(R.id.device_name);
		headimg = (SimpleDraweeView) findViewById(R.id.headimg);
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
		wififlowFailedText = (TextView)findViewById(R.id.wifi_flow_failed_remind);
		ModUtils.setTypeface(getApplication(), wififlowFailedText, "regular.otf");
		ModUtils.setTypeface(getApplication(), weight_warn2, "medium.otf");
		ModUtils.setTypeface(getApplication(), weight_call1, "bold.otf");
		weight_call1.setOnClickListener(this);
		weight_try.setOnClickListener(this);
		useWifiWorkflowLayout = (RelativeLayout)findViewById(R.id.use_wifi_device_workflow);
		useWifiWorkflowText = (TextView)findViewById(R.id.use_wifi_workflow_text);
		useWifiWorkflowLayout.setOnClickListener(this);
		ModUtils.setTypeface(getApplication(), useWifiWorkflowText, "regular.otf");
		
		//联网失败界面控件
		retryLayout = (RelativeLayout) findViewById(R.id.retry_failed_layout);
		retryCloseImage = (ImageView) findViewById(R.id.retry_close_image);
		retryRemind3Text = (TextView) findViewById(R.id.retry_remind_3);
		ModUtils.setTypeface(getApplication(), retryRemind3Text, "regular.otf");
		LinearLayout remind2Text = (LinearLayout) findViewById(R.id.retry_remind_2);
		TextView retryRemindText = (TextView) findViewById(R.id.retry_remind_text);
		ModUtils.setTypeface(getApplication(), retryRemindText, "regular.otf");
		remind2Text.setOnClickListener(this);
		retryCloseImage.setOnClickListener(this);
		retryRemind3Text.setOnClickListener(this);
		
		headimg.setOnClickListener(this);
	}

	/**
	 * 初始化头像
	 */
	private void initHead() {
		// Needs a current role: its avatar URL, sex and name are read.
		RoleEntity currentRole = app.getCurrentRole();

		ModUtils.initHeadImage(mApp, headimg, currentRole.getHead_portrait_url(),
				Integer.valueOf(currentRole.getSex()));

		// Hour of day 0–23 from the device clock in the default time zone.
		SimpleDateFormat HH = new SimpleDateFormat("H");

		int hour = Integer.parseInt(HH.format(new Date(System.currentTimeMillis())));
		ElneriaLog.i("test", "时间" + hour);
		String name = "";
		if (currentRole != null) {
			// A role with a remote user id shows its remark name, other roles their own name.
			if (currentRole.getRemote_user_id() != 0) {
				name = ",  " + currentRole.getRemark_name();
			} else {
				name = ",  " + currentRole.getName();
			}
		}

		// Greeting buckets: 5–10 morning, 11–13 noon, 14–17 afternoon, anything else evening; e.g.
		// 13 → noon, 18 or 3 → evening.
		if (hour >= 5 && hour < 11) {
			tv_goodmorning.setText(getString(R.string.weight_morning) + name);
		} else if (hour >= 11 && hour < 14) {
			tv_goodmorning.setText(getString(R.string.weight_noon) + name);
		} else if (hour >= 14 && hour < 18) {
			tv_goodmorning.setText(getString(R.string.weight_afternoon) + name);
		} else {
			tv_goodmorning.setText(getString(R.string.weight_evening) + name);
		}
	}

	@Override
	protected void initData() {
		// Creates the model, result intent, Bluetooth adapter, BluetoothHandler and profile, then
		// the two sounds; an exception while making the players is logged and leaves the remaining
		// player null.
		model = new WeightMeasurementModel(this);
		mResultData = new Intent();
		// BluetoothManager exists from API 18; older devices fall back to the default adapter.
		if (Build.VERSION.SDK_INT >= 18) {
			BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			mBtAdapter = bluetoothManager.getAdapter();
		} else {
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		}

		bluetoothHandler = new BluetoothHandler(this);
		blueToothProfile = new ElneriaBlueToothProfile(this, bluetoothHandler, mBtAdapter);
		try {
			mPlayer = createMediaPlayer(R.raw.calendar);
			mFailPlayer = createMediaPlayer(R.raw.scalefail);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the raw resource has no descriptor. On IOException the player is still
	 * returned but not prepared, so start() may throw IllegalStateException, which both callers
	 * catch. It plays once on the ring stream.
	 */
	private MediaPlayer createMediaPlayer(int resourceId) {
		MediaPlayer mp = new MediaPlayer();
		AssetFileDescriptor afd = getResources().openRawResourceFd(resourceId);
		if (afd == null){
			return null;
		}
		try {
			mp.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(), afd.getLength());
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
	 * 初始化图片
	 */
	private void initIcon() {
		// Fills random with five zeros so getRandomImg can read its last two entries; the first
		// draw therefore also avoids index 0. Each slot then gets its starting icon.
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
	protected void setTitle() {
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initController() {
		// WeightController posts to handler, the same handler that runs this screen's timers.
		this.controller = new WeightController(this, handler);
	}

	/**
	 * 初始化称重完成后的动画
	 */
	private void initWeightingEndAnimation() {
		// Builds the result animators; weight_kg's move and dimming depend on its on-screen
		// position and weightLayout's shrink on its height, so those are made in layout callbacks.
		PropertyValuesHolder kgScaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
		PropertyValuesHolder kgScaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
		PropertyValuesHolder kgAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
		weight_kg_animator = ObjectAnimator.ofPropertyValuesHolder(weight_kg, kgScaleX, kgScaleY, kgAlpha);
		weight_kg_animator.setDuration(1000);

		// The outer ring shrinks over 500 ms and the inner over 250 ms, both after 250 ms.
		PropertyValuesHolder ringScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
		PropertyValuesHolder ringScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
		weight_ring_animator = ObjectAnimator.ofPropertyValuesHolder(weight_ring, ringScaleX, ringScaleY);
		PropertyValuesHolder innerScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
		PropertyValuesHolder innerScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
		weight_ring_inner_animator = ObjectAnimator.ofPropertyValuesHolder(weight_ring_inner, innerScaleX, innerScaleY);
		weight_ring_inner_animator.setDuration(250);
		weight_ring_animator.setDuration(500);
		weight_ring_inner_animator.setStartDelay(250);
		weight_ring_animator.setStartDelay(250);

		// One holder serves both animators, so scan ring and sweep fade together from 500 to 1100
		// ms; only rl_saomiao_animator carries mSaomiaoEndListener, so the finish sequence starts
		// once.
		PropertyValuesHolder saomiaoAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
		rl_saomiao_animator = ObjectAnimator.ofPropertyValuesHolder(rl_saomiao, saomiaoAlpha);
		weight_saomiao_animator = ObjectAnimator.ofPropertyValuesHolder(weight_saomiao, saomiaoAlpha);
		rl_saomiao_animator.setDuration(600);
		rl_saomiao_animator.setStartDelay(500);
		weight_saomiao_animator.setDuration(600);
		weight_saomiao_animator.setStartDelay(500);
		rl_saomiao_animator.addListener(mSaomiaoEndListener);

		PropertyValuesHolder lianjieAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
		tv_lianjie_animator = ObjectAnimator.ofPropertyValuesHolder(tv_lianjie, lianjieAlpha);
		tv_lianjie_animator.setDuration(125);
		tv_lianjie_animator.setStartDelay(250);

		PropertyValuesHolder closeAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
		weight_close_animator = ObjectAnimator.ofPropertyValuesHolder(weight_close, closeAlpha);
		weight_close_animator.setDuration(500);

		// 布局完成后才能拿到体重文字的位置，再计算上移的距离
		weight_kg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed right away so the animators are built on the first layout only.
				weight_kg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				Rect rect = new Rect();
				weight_kg.getGlobalVisibleRect(rect);
				// The stored margintop is the target top: the offset is that minus the text's
				// current top, plus the status bar height below API 19, where onCreate does not go
				// full screen. Example: margintop 300 and rect.top 900 on API 19 or later give 300
				// - 900 + 0 = -600, a 600 px move up. If hasLocalMatch is true at this moment the
				// offset is 0.
				int marginTop = (Integer) SharedPreferenceUtils.getValue(VirtualRoleWeightingActivity.this, "user-Info",
						"margintop", Integer.class);
				int statusBarHeight = Build.VERSION.SDK_INT >= 19 ? 0
						: getResources().getDimensionPixelOffset(R.dimen.status_bar_height);

				PropertyValuesHolder kgHalfAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f);
				weight_kg_AlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(weight_kg, kgHalfAlpha);
				weight_kg_AlphaAnimator.setDuration(600);
				weight_kg_AlphaAnimator.setStartDelay(500);

				PropertyValuesHolder kgTranslationY = PropertyValuesHolder.ofFloat("translationY", 0f,
						!hasLocalMatch ? marginTop - rect.top + statusBarHeight : 0f);
				weight_kg_translationYanimator = ObjectAnimator.ofPropertyValuesHolder(weight_kg, kgTranslationY);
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
						// A non-zero timeline type means a local match, so the timeline is handed
						// to MatchDetailActivity and this screen closes. Otherwise dynamic
						// listeners are notified and the screen closes.
						if (hasLocalMatch && timeLine != null) {
							Intent intent = new Intent(VirtualRoleWeightingActivity.this, MatchDetailActivity.class);
							intent.putExtra("timelineId", timeLine.getId());
							intent.putExtra("localMatch", timeLine.getLocalMatchEntity());
							startActivity(intent);
							finish();
							overridePendingTransition(-1, -1);
							DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(58));
						} else {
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

		// The centre layout fades over 200 ms starting at 900 ms, near the end of its 500–1100 ms
		// shrink.
		PropertyValuesHolder layoutAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
		weightLayout_animator = ObjectAnimator.ofPropertyValuesHolder(weightLayout, layoutAlpha);
		weightLayout_animator.setDuration(200);
		weightLayout_animator.setStartDelay(900);
		weightLayout_animator.setInterpolator(mInterpolator);
		weightLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Stored height over the current layout height, e.g. 600 / 1200 = 0.5 halves it;
				// this listener stays registered, so the animation is rebuilt with the latest
				// height on each layout, and fillAfter keeps the shrunken size.
				float scaleY = (float) ((Integer) SharedPreferenceUtils.getValue(VirtualRoleWeightingActivity.this,
						"user-Info", "mdyn_rl_height", Integer.class)).intValue() / weightLayout.getHeight();
				weightLayoutScale = new ScaleAnimation(1f, 1f, 1f, scaleY);
				weightLayoutScale.setInterpolator(mInterpolator);
				weightLayoutScale.setStartOffset(500);
				weightLayoutScale.setDuration(600);
				weightLayoutScale.setFillAfter(true);
			}
		});
	}

	/**
	 * Receives Bluetooth profile events and the record sent as 512, holding the activity weakly so
	 * pending messages do not keep a finished screen alive, and returning once it is gone. Failure
	 * codes show the no-connect or interrupt states, 405 marks a connection, and 511 and 512 carry
	 * a BodyIndexEntity to weightSucess.
	 */
	static class BluetoothHandler extends Handler {

		WeakReference<VirtualRoleWeightingActivity> mHandlerActivityRef;

		public BluetoothHandler(VirtualRoleWeightingActivity activity) {
			mHandlerActivityRef = new WeakReference<VirtualRoleWeightingActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ElneriaLog.e("bluetooth", "在WeightingActivity中接收到handler了，what = " + msg.what + "   "
					+ mHandlerActivityRef.get());
			if (mHandlerActivityRef == null || mHandlerActivityRef.get() == null) {
				return;
			}
			switch (msg.what) {
			case 6:// 连接失败
				mHandlerActivityRef.get().noConnect();
				// Bluetooth log lines are appended to storage only when the save-log switch is on.
				if (ElneriaFileUtils.getIsSaveBluetoothLog()){
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: MESSAGE_CONNECT_FAILD\r\n");
				}
				ElneriaLog.e("llong", "恢复摇一摇 MESSAGE_CONNECT_FAILD");
				break;
			case 7:// 连接断开
				if (ElneriaFileUtils.getIsSaveBluetoothLog()){
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: MESSAGE_CONNECT_LOST\r\n");
				}
				// 401 only logs a reset, one second later.
				this.sendEmptyMessageDelayed(401, 1000);
				mHandlerActivityRef.get().weightInterrupt();
				break;
			case 9:// 不支持BLE
				mHandlerActivityRef.get().noConnect();
				if (ElneriaFileUtils.getIsSaveBluetoothLog()){
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: MESSAGE_NOTSUPPORT_BLE\r\n");
				}
				this.sendEmptyMessageDelayed(401, 1000);
				ElneriaToast.showToast(mHandlerActivityRef.get(), mHandlerActivityRef.get().getString(R.string.notice16));
				break;
			case 406:// 蓝牙连接超时
				if (ElneriaFileUtils.getIsSaveBluetoothLog()){
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: BLUETOOTH_CONNECT_TIMEOUT \r\n");
				}
				//蓝牙超时,界面显示连接失败 提示
				ElneriaLog.e("llong", "恢复摇一摇 BLUETOOTH_CONNECT_TIMEOUT");
				mHandlerActivityRef.get().noConnect();
				break;
			case 8:// 蓝牙出错，关闭后2s再重新打开蓝牙
				mHandlerActivityRef.get().noConnect();
				if (ElneriaFileUtils.getIsSaveBluetoothLog()){
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: MESSAGE_BLUETOOTH_ERROR, close bt\r\n");
				}
				// Turns the adapter off, turns it back on after 2 s if the activity and adapter
				// still exist, and sends 7 at 3 s, which shows the interrupt state.
				mHandlerActivityRef.get().mBtAdapter.disable();
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						if (ElneriaFileUtils.getIsSaveBluetoothLog()){
							ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: open bt...\r\n");
						}
						if (mHandlerActivityRef.get() != null && mHandlerActivityRef.get().mBtAdapter != null){
							mHandlerActivityRef.get().mBtAdapter.enable();
						}
					}
				}, 2 * 1000L);

				this.sendEmptyMessageDelayed(7, 3000L);
				mHandlerActivityRef.get().blueToothProfile.stop();// 停止蓝牙连接
				break;
			case 11: // 称重过程中切换角色处理
				if (ElneriaFileUtils.getIsSaveBluetoothLog()){
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: CHANGE_ROLE_TO_STOP_CONNECT: weightCycle_arcProgress end\r\n");
				}
				this.sendEmptyMessageDelayed(401, 1000);
				mHandlerActivityRef.get().weightInterrupt();
				break;
			case 405:// 蓝牙连接成功
				if (msg != null) {
					// Keeps the connected device in the static mDevice, then switches the label to
					// success and cancels the prompt set, which starts the scan.
					mDevice = (BluetoothDevice) msg.obj;
				}
				mHandlerActivityRef.get().changeBleText();
				mHandlerActivityRef.get().cancelGoWeightAnimSet();
				if (ElneriaFileUtils.getIsSaveBluetoothLog()){
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: BLUETOOTH_CONNECT_SUCCESS: startWeighting... \r\n");
				}
				break;
			case 511: // 称重数据采集完
				if (ElneriaFileUtils.getIsSaveBluetoothLog()){
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: WEIGHTING_SUCCESS\r\n");
				}
				// A message without a record is treated as a lost connection: the profile stops
				// and 7 follows after 3 s.
				if (msg == null || msg.obj == null) {
					this.sendEmptyMessageDelayed(7, 3000L);
					if (mHandlerActivityRef.get().blueToothProfile != null) {
						mHandlerActivityRef.get().blueToothProfile.stop();// 停止蓝牙连接
					}
					return;
				}
				BodyIndexEntity body = (BodyIndexEntity) msg.obj;
				ElneriaLog.e("debug", "称重成功 " + body);
				mHandlerActivityRef.get().weightSucess(body);
				break;
			case 512: // 称重数据采集完（新流程）
				if (ElneriaFileUtils.getIsSaveBluetoothLog()){
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: WEIGHTING_SUCCESS_NEW\r\n");
				}
				if (msg == null || msg.obj == null) {
					ElneriaLog.i("ble", "connectionLost666666666");
					this.sendEmptyMessageDelayed(7, 3000L);
					mHandlerActivityRef.get().blueToothProfile.stop();// 停止蓝牙连接
					return;
				}
				BodyIndexEntity body2 = (BodyIndexEntity) msg.obj;
				mHandlerActivityRef.get().weightSucess(body2);
				break;
			case 401:
				ElneriaLog.e("llong", "恢复摇一摇 BLUETOOTH_RESET");
				break;
			}

		}
	}


	
	@Override
	public void finish() {
		// Every finish, including those from animation ends, applies the slide-down transition.
		super.finish();
		overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}


	/**
	 * Turns a body record into a timeline entry through the model. A type of 0 means no local
	 * match, and then listeners get 26 and the new-weight entity. In both cases timeLine is kept
	 * for the closing step, the result animation starts, the profile stops after 2 s and 401 is
	 * sent after 4 s; if the model reports an error the screen just finishes.
	 */
	public void weightSucess(BodyIndexEntity Body) {
		model.getEncapsulationBodyIndex(this, Body, new BackResultInterface<WeightMeasurementModel.EncapsulationEntity, String>() {
			@Override
			public void result(WeightMeasurementModel.EncapsulationEntity result) {
				TimeLineEntity entity = result.timeLineEntity;
				WeightingNewWegihtEntity doWeight = new WeightingNewWegihtEntity();
				doWeight.setFromWeigh(true);
				doWeight.setTimeLineEntity(entity);
				hasLocalMatch = entity.getType() == 0 ? false : true;
				if (!hasLocalMatch) {
					doWeight.setNewBody(Body);
					DynamicDataChange.getInstance().notifyDataChange(new Integer(26));
					DynamicDataChange.getInstance().notifyDataChange(doWeight);
				}
				timeLine = entity;
				compeleteWeight(Body.getWeight());
				Handler h = new Handler(Looper.getMainLooper());
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (ElneriaFileUtils.getIsSaveBluetoothLog()){
							ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: active stop\r\n");
						}
						if (blueToothProfile!=null) {
							blueToothProfile.stop();// 停止蓝牙连接
						}
					}
				}, 2000L);// 延迟2s后停止蓝牙

				if (bluetoothHandler != null) {
					bluetoothHandler.sendEmptyMessageDelayed(401, 4000L);
				}

			}

			@Override
			public void error(String error) {
				finish();
			}
		});
	}

	

}
