/*
 * Runs one weighing session for a third-party client and then hands the measured body data back to
 * that client. In the Bluetooth flow, ElneriaBlueToothProfile scans for and connects to the scale
 * and reports through BluetoothHandler messages. In the Wi-Fi flow, which is chosen when the user
 * has only S3Lite-type records, WeightController marks the start time and handler then polls
 * downloaded timeline data until an entry at or after markTime arrives or TIME_OUT fires. Both
 * paths end in compeleteWeight, which shows a result list filtered by the client's scope;
 * onBackPressed returns the body through AuthWeightUtils. A bouncing "step on" animation runs
 * first; cancelling it builds and starts the rotating scan animation, and resetSaomaoAnim restores
 * the bouncing state after a failure.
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
import android.content.ActivityNotFoundException;
import android.content.Intent;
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.dynamic.WeightClaimFirstDetails;
import com.elneria.activity.dynamic.WeightClaimNoFirstDetails;
import com.elneria.activity.settings.ElneriaWebViewAct;
import com.elneria.adapter.WeighAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.bluetoothscan.ElneriaBlueToothProfile;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.WeightController;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.db.OperationDB_Role;
import com.elneria.model.ThirdPartyModel;
import com.elneria.model.WeighItemModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.DynamicFragmentDownLoadDataClaim;
import com.elneria.model.dynamic.S3DataEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.dynamic.WeightingNewWegihtEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.main.WeightMeasurementModel;
import com.elneria.special.shaped.dynamic.WaveEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.AuthWeightUtils;
import com.elneria.utils.IntentUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.WeighUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class WeightingToThirdpartyActivity extends ElneriaActivity implements View.OnClickListener {
	/**
	 * Holds a WeightController built in initController with handler and cast back to that type
	 * wherever its methods are needed; it is set to null in onDestroy.
	 */
	private BaseController controller;
	private MediaPlayer mPlayer;
	private MediaPlayer mFailPlayer;
	private ElneriaApplication app;
	private long userId;
	private long roleId;
	private RoleEntity mainRole;
	/**
	 * Main-thread handler for the Wi-Fi flow: it handles the delayed 4111 start, the mark results,
	 * the polling results in case 9 and TIME_OUT.
	 */
	private Handler handler;
	private ElneriaBlueToothProfile blueToothProfile;
	/**
	 * Receives scale events from blueToothProfile and reaches this activity only through a weak
	 * reference.
	 */
	private BluetoothHandler bluetoothHandler;
	private AccelerateDecelerateInterpolator mInterpolator;

	private TextView weight_kg;
	private TextView tv_go_weight;
	private View tv_dian;
	private View iv_cheng;
	private TextView deviceNameText;
	private SimpleDraweeView headimg;
	private TextView tv_goodmorning;
	private BluetoothAdapter mBtAdapter;

	private View weight_ring;
	private View weight_ring_inner;
	private ObjectAnimator weight_ring_inner_animator;
	private ObjectAnimator weight_ring_animator;
	private View weight_saomiao;
	private View rl_saomiao;
	private ObjectAnimator rl_saomiao_animator;
	private ObjectAnimator weight_saomiao_animator;
	private View tv_lianjie;
	private ObjectAnimator tv_lianjie_animator;
	private RelativeLayout weightLayout;
	private ObjectAnimator weightLayoutAnimator;
	private ObjectAnimator weight_kg_animator;
	private ObjectAnimator weightLayout_animator;
	private ObjectAnimator weight_close_animator;
	private RelativeLayout succeeLayout;
	private ScaleAnimation weightLayoutScale;
	private AnimatorSet succeedSet;
	/**
	 * The ICONCOUNT indices into imgs that the scan sweep shows in its current pass; initIcon
	 * seeds it, and getRandomImg refills it on every repeat of rotation_anim.
	 */
	private ArrayList<Integer> random;

	/**
	 * Nine icon drawables; getRandomImg picks five distinct positions in this array for each
	 * sweep.
	 */
	private int[] imgs = new int[] { R.drawable.weight_bmi, R.drawable.weight_danbaizhi, R.drawable.weight_guliang,
			R.drawable.weight_jichudaixie, R.drawable.weight_jirou, R.drawable.weight_neizang, R.drawable.weight_shuifen,
			R.drawable.weight_tizhong, R.drawable.weight_zhifang };
	private ImageView weight_1;
	private ImageView weight_2;
	private ImageView weight_3;
	private ImageView weight_4;
	private ImageView weight_5;

	private View weight_ring_rl;
	private ObjectAnimator tv_go_weight_endSet;
	private ObjectAnimator tv_dian_endSet;
	private ObjectAnimator iv_cheng_Holder;
	private ObjectAnimator headimg_ofalpha;
	private ObjectAnimator tv_goodmorning_ofalpha;
	private ObjectAnimator weight_ring_alpha;
	private ObjectAnimator weight_saomiao_alpha;
	private ObjectAnimator rotation_anim;
	private ObjectAnimator tv_lianjie_anim;
	private ObjectAnimator weight_3_noalpha;
	private ObjectAnimator weight_4_noalpha;
	private ObjectAnimator weight_5_noalpha;
	private ObjectAnimator weight_1_noalpha;
	private ObjectAnimator weight_2_noalpha;
	private View weight_warn_layout;

	private TextView weight_try;
	private TextView weight_warn1;
	private TextView weight_warn2;
	private TextView weight_call1;
	private TextView weight_call2;
	private ImageView weight_close;
	private ImageView weight_close_ex;
	private RelativeLayout useWifiWorkflowLayout;
	private TextView useWifiWorkflowText;

	private RelativeLayout retryLayout;
	private ImageView retryCloseImage;
	private TextView retryRemind3Text;

	private boolean isHasS3Lite=false;//标记是否有S3lite类的秤
	private boolean isHasOther=false;//标记用户是否S3lite以外的另一种秤
	/**
	 * Selects the Wi-Fi flow when true and the Bluetooth flow when false; onCreate sets it, and it
	 * is flipped when the user taps use_wifi_device_workflow.
	 */
	private boolean wifi_workflow = false;
	/**
	 * True after the mark request succeeded; at TIME_OUT it chooses wifiFlowFailedOne (retry
	 * offered) over wifiFlowFailedTwo (only closing).
	 */
	private boolean isMark = false;
	private TextView wififlowFailedText;
	/**
	 * Set once the user has pressed weight_try; after that, failures show retryLayout instead of
	 * the first-time warning layout.
	 */
	private boolean isReTry;
	private boolean isWifiWorkflowFailed2 = false;
	/**
	 * Set at TIME_OUT so that a polling result arriving late in case 9 is ignored; it is cleared
	 * on the next successful mark.
	 */
	private boolean isWifiTimeout = false;
	protected ObjectAnimator weight_kg_translationYanimator;
	private AnimatorSet mGoWeightAnimSet;
	private RequestRunnable runnable = new RequestRunnable();
	private WifiFlowRunnable wififlowRunnable = new WifiFlowRunnable();
	private BleFlowRunnable bleflowRunnable = new BleFlowRunnable();
	/**
	 * Delay in ms before the first Bluetooth scan and before a scan restarted by switching back to
	 * the Bluetooth flow.
	 */
	private long bleTime = 500;
	/**
	 * Delay in ms before message 4111 starts the Wi-Fi flow.
	 */
	private long onlyS3LiteTime = 1500;
	/**
	 * Delay in ms between switching to the Wi-Fi flow and running wififlowRunnable.
	 */
	private long changeWorkFlowTime = 2000;
	private Button measureReportBtn;
	private WeightingNewWegihtEntity entity;
	private WeightMeasurementModel model;
	private Button backBtn;
	private TextView weightText;
	private TextView emptyText;
	private ListView listview;
	private WeighAdapter adapter;
	/**
	 * Static, so the device from the last BLUETOOTH_CONNECT_SUCCESS message is shared by every
	 * instance of this activity.
	 */
	private static BluetoothDevice mDevice;
	/**
	 * Start time of the Wi-Fi measurement; polled timeline entries with an earlier local time are
	 * treated as old data and skipped.
	 */
	private long markTime;
	private DynamicFragmentDownLoadDataClaim dynamicFragmentDownLoadDataClaim;
	private static final int ICONCOUNT = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags are changed only on API 19 and later, inside a try so that a failure here
		// does not abort onCreate.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			try {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setContentView(R.layout.win_weighting_thirdparty);
		app = AppUtil.getApp(this);
		// 获取本地数据库关于用户是否配对加蓝牙记录
		isHasS3Lite = OperationDB_Latin_record.isHasS3Lite(this, 3, app.getUser_id()) || OperationDB_Latin_record.isHasS3Lite(this, 7, app.getUser_id()) || OperationDB_Latin_record.isHasS3Lite(this, 6, app.getUser_id());
		isHasOther = OperationDB_Latin_record.isHasNotS3Lite(this, 3, app.getUser_id());
		// Only S3Lite-type scales means weighing goes through the server, so the Bluetooth scan is
		// skipped.
		if (isHasS3Lite && isHasOther == false) {
			wifi_workflow = true;
		}

		// 初始化
		initData();
		initController();
		initViews();
		initAnimation();
		goWeight(false);
		// Deferred by bleTime so the bounce animation starts first; initIcon must run before the
		// scan sweep reads random, and only then does the selected flow start.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				initWeightingEndAnimation();

				initHead();
				initIcon();

				if (!wifi_workflow) {
					blueToothProfile.startScanOrConnect(mainRole);
				} else {
					delayedSaomiaoAnim();
				}
			}
		}, bleTime);
	}

	/**
	 * The first call also fades weightLayout in; a retry only restarts the bouncing text because
	 * the layout is already visible.
	 */
	public void goWeight(boolean fromRetry) {
		if (!fromRetry) {
			weightLayoutAnimator.start();
			mGoWeightAnimSet.start();
		} else {
			mGoWeightAnimSet.start();
		}

	}

	/**
	 * Cancelling a running mGoWeightAnimSet fires onCancelListener.onAnimationCancel, which builds
	 * and starts the whole scan animation, so calling this is what moves the screen from "step on"
	 * to "scanning".
	 */
	public void cancelGoWeightAnimSet() {
		ElneriaLog.e("bluetooth", "销毁请上秤动画...");
		useWifiWorkflowLayout.setVisibility(View.GONE);
		deviceNameText.setText("");
		if (mGoWeightAnimSet != null) {
			mGoWeightAnimSet.cancel();
		}

	}

	public void changeBleText() {
		((TextView) tv_lianjie).setText(getString(R.string.weight_success));
	}

	/**
	 * Builds the result for a measurement that arrived through the Wi-Fi flow by loading the body
	 * index stored locally under the timeline's role and local id.
	 */
	private void handlerWifiFlowWeightSucceed(TimeLineEntity timeLine) {
		entity = new WeightingNewWegihtEntity();
		entity.setFromWeigh(false);
		entity.setTimeLineEntity(timeLine);
		BodyIndexEntity body = OperationDB_BodyIndex.selectBodyindexByLocalId(getApplication(), timeLine.getRole_id(), timeLine.getLocal_id(), 0);
		entity.setNewBody(body);
		compeleteWeight(body.getWeight());
	}

	/**
	 * Shared success path for both flows: it records statistics, plays the success sound, slides
	 * the result layout in, shows the weight and fills the list. On a connection whose device name
	 * matches the literal checked here, it also asks the controller to activate the scale's match
	 * for this user and role by MAC address.
	 */
	private void compeleteWeight(float weight) {
		StatisticsManager.statistics(getApplicationContext(), app.getUser_id(), mainRole.getRole_id(), 200000,200001,1,"");
		if (mPlayer != null) {
			try {
				// mPlayer may be unprepared if createMediaPlayer hit an IOException, so the
				// IllegalStateException from start is caught and only logged.
				mPlayer.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		succeedSet.start();
		weightLayout.setVisibility(View.GONE);
		succeeLayout.setVisibility(View.VISIBLE);
		weightText.setText(ModUtils.setNumberSize(app, Float.toString(weight), 55, 40));
		initAdapter();
		long main_role_id = app.getMainRole().getRole_id();
		long current_roleId = app.getCurrentRole().getRole_id();
		// 连接的是PICOOC-S3时激活匹配
		if(mDevice!=null&&TextUtils.equals("ELNERIA-S3",mDevice.getName()))
		{
			String mac=mDevice.getAddress();
			if (controller != null) {
				((WeightController) controller).activateMatch(userId, roleId, mac);
			}
		}

	}

	/**
	 * Builds the result rows from the client's granted scope, a space-separated list of keys. Keys
	 * w1 and dbi are always skipped, and w10 is skipped for a child role. For example, scope "w1
	 * w2 dbi" yields a single row for w2. An empty scope leaves the list untouched.
	 */
	private void initAdapter() {
		if (entity != null) {
			Resources resources = getResources();
			String scope = ThirdPartyModel.getInstance().getScope();
			if (TextUtils.isEmpty(scope)) {
				return;
			}
			String[] scopes = scope.split(" ");
			ArrayList<WeighItemModel> weight_item = new ArrayList<WeighItemModel>();
			BodyIndexEntity newBody = entity.getNewBody();
			ElneriaLog.i("Wight", newBody.toString());
			// Abnormal flag 3 shows the empty view and turns the report button into "weigh again",
			// which onClick handles by restarting this activity.
			if (newBody.getAbnormalFlag() == 3) {
				listview.setEmptyView(emptyText);
				measureReportBtn.setVisibility(View.VISIBLE);
				measureReportBtn.setText(getString(R.string.scale_again));
			} else {

				for (int i = 0; i < scopes.length; i++) {
					String key = scopes[i];
					if (TextUtils.equals("w10", key) && mainRole.isChildren()) {
						continue;
					}
					if (TextUtils.equals("w1", key)) {
						continue;
					}
					if (TextUtils.equals("dbi", key)) {
						continue;
					}
					WeighItemModel weighItem = new WeighItemModel();
					weighItem.weighItemIcon = WeighUtils.getWeighIcon(key);
					weighItem.weighItemKey = WeighUtils.getWeighKey(resources, key);
					weighItem.weighItemValue = WeighUtils.getWeighValue(mainRole, key, newBody);
					weight_item.add(weighItem);
				}

				adapter = new WeighAdapter(this, weight_item);
				listview.setAdapter(adapter);
			}
		}
	}

	/**
	 * Wi-Fi failure shown when the mark succeeded but no new measurement arrived before the
	 * timeout; it offers a retry and puts the bouncing "step on" state back.
	 */
	private void wifiFlowFailedOne() {
		weight_warn_layout.setVisibility(View.VISIBLE);
		weight_warn1.setText("");
		weight_warn2.setText(getString(R.string.wifi_flow_failed_remind_1));
		SpannableString string = new SpannableString(getString(R.string.wifi_flow_failed_remind_2));
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weigh_wifi);
		ImageSpan span = new ImageSpan(this, bitmap, ImageSpan.ALIGN_BASELINE);
		// An icon image replaces one character of the reminder text at a fixed character span.
		string.setSpan(span, 34, 35, Spannable.SPAN_POINT_MARK);
		wififlowFailedText.setGravity(Gravity.LEFT);
		wififlowFailedText.setText(string);
		weight_try.setText(getString(R.string.weight_try));
		weight_try.setVisibility(View.VISIBLE);

		resetSaomaoAnim();
	}

	/**
	 * Wi-Fi failure shown when the mark request itself failed; the button only closes the screen,
	 * and the scan animation is not reset.
	 */
	private void wifiFlowFailedTwo() {
		weight_warn_layout.setVisibility(View.VISIBLE);
		weight_warn1.setText("");
		weight_warn2.setText(getString(R.string.wifi_flow_failed_remind_1));
		wififlowFailedText.setText(getString(R.string.wifi_flow_failed_remind_3));
		wififlowFailedText.setGravity(Gravity.CENTER);
		ModUtils.setTypeface(getApplication(), wififlowFailedText, "regular.otf");
		weight_try.setText(getString(R.string.button_i_kown));
		weight_try.setVisibility(View.VISIBLE);
		isWifiWorkflowFailed2 = true;
	}

	/**
	 * Applies only to the Bluetooth flow; the first failure shows the warning layout with a retry
	 * button, and failures after a retry show retryLayout instead.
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
			} else {
				weight_warn_layout.setVisibility(View.GONE);
				retryLayout.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * Connection lost during a Bluetooth measurement: after a retry it shows retryLayout;
	 * otherwise it plays the failure sound, shows the warning with a restart label and resets the
	 * animations for another attempt.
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
				Resources res = getResources();
				String noconnect = res.getString(R.string.weight_weightintercupte);
				weight_warn2.setText(noconnect);
				weight_warn1.setText("");
				wififlowFailedText.setText("");
				weight_try.setText(res.getString(R.string.weight_restart));
				resetSaomaoAnim();
			}
		}

	}

	/**
	 * Undoes the scan phase: it ends every scan animator and puts each view back to its "step on"
	 * state, then restarts the bounce. rotation_anim is non-null only after onCancelListener has
	 * built the scan animators together, so that single check guards the whole group.
	 */
	private void resetSaomaoAnim() {
		if (null != rotation_anim) {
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
		// Ending the bounce set here runs its listeners' end path, not the cancel path, so no new
		// scan animation is built.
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
		// The head image faded out during the scan, so it is faded back in over the default
		// duration.
		ObjectAnimator.ofFloat(headimg, "alpha", 0, 1).start();
		goWeight(true);

	}

	@Override
	protected void setTitle() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.retry_remind_2:
			// 解决连接问题
			IntentUtils.go2SolveConnectionProblemsActivity(this, wifi_workflow ? 2 : 1);
			break;
		case R.id.back_thirdparty_img:
		case R.id.retry_close_image:
		case R.id.weight_close_ex:
		// Every close button records the exit and then goes through onBackPressed, so the client
		// receives whatever body result exists, or null.
		case R.id.weight_close:
			//退出
			StatisticsManager.statistics(getApplicationContext(), app.getUser_id(), mainRole.getRole_id(), 200000, 200002,1,"");
			onBackPressed();
			if (app != null) {
				StatisticsManager.statistics(app, 50000, 50001, 1, "");
			}
			break;
		// Toggles between the two flows and clears isReTry, so the next failure shows the
		// first-time warning again.
		case R.id.use_wifi_device_workflow:
			isReTry = false;
			if (wifi_workflow) {
				handleClickUseBleflow();
			} else {
				handleClickUseWififLow();
			}
			break;
		// Sets isReTry first so that any later failure shows retryLayout; the flow-switch toggle
		// is shown again only when the user has both scale types.
		case R.id.weight_try:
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
			} else {
				// A Bluetooth retry needs an enabled adapter; otherwise the system enable request
				// is launched with request code 3 and no scan starts.
				if (mBtAdapter != null && mBtAdapter.isEnabled()) {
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
					if (null != blueToothProfile) {
						try {
							// The scan is restarted on the shared thread pool as a priority-1 task
							// instead of on the UI thread; a failure to submit it is only logged.
							PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(1) {

								@Override
								public Object doSth() {
									blueToothProfile.startScanOrConnect(mainRole);
									return null;
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The statistic recorded depends on the current button label, so it
					// distinguishes a restart after an interrupted measurement from a retry after
					// a failed connection.
					if (null != weight_try) {
						CharSequence text = weight_try.getText();
						if (getString(R.string.weight_restart).equals(text)) {
							StatisticsManager.statistics(app, 50000, 50002, 1, "");
						} else if (getString(R.string.weight_try).equals(text)) {
							StatisticsManager.statistics(app, 50000, 50003, 1, "");
						}
					}
				} else {
					Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(enableBtIntent, 3);
				}

			}

			break;
		case R.id.weight_call1:
			go2ElneriaWebViewAct();
			break;
		case R.id.retry_remind_3:
			go2ElneriaWebViewAct();
			break;
		case R.id.back_btn:
			onBackPressed();
			break;
		// For an abnormal result (flag 3) the button means "weigh again" and restarts this
		// activity; otherwise it opens the detail screen for the measurement.
		case R.id.measure_report_btn:
			if (entity != null && entity.getTimeLineEntity() != null) {
				if (entity.getNewBody() != null && entity.getNewBody().getAbnormalFlag() == 3) {
					startActivity(new Intent(this, WeightingToThirdpartyActivity.class));
					finish();
				} else {
					goWeightingDetail(entity.getTimeLineEntity());
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the first-day or regular detail screen for a timeline entry. When the role's download
	 * is complete, the choice rests only on whether the body time lies within the day of the
	 * role's first normal body index. Otherwise, an is_first_day value of 1 in the entry's JSON
	 * content chooses first-day, and the same day check decides any other case. Content that is
	 * not JSON, or a missing body index, starts nothing.
	 */
	public void goWeightingDetail(TimeLineEntity entity) {
		RoleEntity cureentRole = OperationDB_Role.selectRoleDB(this, entity.getRole_id());
		try {
			JSONObject obj = new JSONObject(entity.getContent());
			BodyIndexEntity bodyIndex = OperationDB_BodyIndex.getBodyIndexByID(this, entity.getLocal_id());
			if (null == bodyIndex) {
				return;
			}
			Intent i = null;
			RoleEntity curentRole = (RoleEntity) cureentRole;
			if ((Boolean) SharedPreferenceUtils.getValue(this, "is_download_complete", entity.getRole_id() + "", Boolean.class)) {
				if (bodyIndex.getTime() >= DateUtils.getDayStartTimeAndEndTimeByTimestamp(OperationDB_BodyIndex.queryFirstBodyIndexServerTimeNormal(this, entity.getRole_id()))[0] && bodyIndex.getTime() <= DateUtils.getDayStartTimeAndEndTimeByTimestamp(OperationDB_BodyIndex.queryFirstBodyIndexServerTimeNormal(this, entity.getRole_id()))[1]) {
					i = new Intent(this, WeightClaimFirstDetails.class);
				} else {
					i = new Intent(this, WeightClaimNoFirstDetails.class);
				}
			} else {

				if (obj.has("is_first_day") && obj.getInt("is_first_day") == 1) {
					i = new Intent(this, WeightClaimFirstDetails.class);
				} else {
					if (bodyIndex.getTime() >= DateUtils.getDayStartTimeAndEndTimeByTimestamp(OperationDB_BodyIndex.queryFirstBodyIndexServerTimeNormal(this, entity.getRole_id()))[0] && bodyIndex.getTime() <= DateUtils.getDayStartTimeAndEndTimeByTimestamp(OperationDB_BodyIndex.queryFirstBodyIndexServerTimeNormal(this, entity.getRole_id()))[1]) {
						i = new Intent(this, WeightClaimFirstDetails.class);
					} else {
						i = new Intent(this, WeightClaimNoFirstDetails.class);
					}
				}

			}
			i.putExtra("bodyIndexEntity", bodyIndex);
			i.putExtra("curentRole", curentRole);
			i.putExtra("bid", bodyIndex.getId());
			i.putExtra("type", entity.getType());
			i.putExtra("uiType", true);
			i.putExtra("server_id", bodyIndex.getId_in_server());
			i.putExtra("timLine_id", entity.getId());
			startActivity(i);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Switches to the Wi-Fi flow: a pending Bluetooth start is dropped and any scan or connection
	 * is stopped before wififlowRunnable is queued for changeWorkFlowTime.
	 */
	private void handleClickUseWififLow() {
		wifi_workflow = true;
		handler.removeCallbacks(bleflowRunnable);
		blueToothProfile.stopScan();
		blueToothProfile.disconnect();
		handler.postDelayed(wififlowRunnable, changeWorkFlowTime);
		handlerMoreUseWifiFlowTips();
		deviceNameText.setText(getString(R.string.weigh_wifi));
		useWifiWorkflowText.setText(getString(R.string.weigh_use_ble_workflow));
		useWifiWorkflowText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_blue_ble, 0, 0, 0);
	}

	/**
	 * Switches back to Bluetooth: the pending 4111 start and wififlowRunnable are removed so the
	 * Wi-Fi mark cannot fire, and a scan is queued after bleTime.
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
	 * Counts how often this role has switched to the Wi-Fi flow; the tip is added only when the
	 * stored count is exactly 6, so on the seventh switch (6 read, 7 stored) and never after.
	 */
	private void handlerMoreUseWifiFlowTips() {
		if (app == null || mainRole == null) {
			return;
		}

		int useCount = SharedPreferenceUtils.getUseWifiFlowCount(getApplication(), roleId);
		if (useCount == 6) {
			addWifiBleTips(roleId);
		}
		SharedPreferenceUtils.recordUseWifiFlowCount(getApplication(), roleId, ++useCount);
	}

	/**
	 * Adds one timeline tip of type 40 for the role, unless the user has deleted that tip before
	 * or a type-40 entry already exists; a JSON error only gets logged.
	 */
	private void addWifiBleTips(long roleId) {
		try {
			boolean isDelete = (Boolean) SharedPreferenceUtils.getValue(getApplication(), "main_fragment", "is_delete_more_use_wififlow" + roleId, Boolean.class);
			if (isDelete) {
				return;
			}
			TimeLineEntity timeLine = new TimeLineEntity();
			timeLine.setRole_id(roleId);
			int tipsCount = OperationDB.getTimeLineCountByType(getApplication(), timeLine.getRole_id(), 40);
			if (tipsCount == 0) { // 有动态则不加
				JSONObject tipsContent = new JSONObject();
				tipsContent.put("description", getString(R.string.tips_more_use_wififlow));
				tipsContent.put("pageTitle", getString(R.string.title_more_use_wififlow));
				tipsContent.put("pageUrl", "https://a.scaleapp.example/app/s3lite/useWIFI.html");
				long current = System.currentTimeMillis();
				timeLine.setLocal_time(current);
				timeLine.setDate(DateUtils.changeTimeStampToFormatTime(current, "yyyyMMdd"));
				timeLine.setType(40);
				WaveEntity we = new WaveEntity();
				timeLine.setContent(tipsContent.toString());
				long id = OperationDB.insertTimeLineIndexDB(getApplication(), timeLine);
				timeLine.setId(id);
				// 初始化 TimeLindeEntity
				timeLine.initDynData();
				we.setTimeLineEntity(timeLine);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void callElneriaServer() {
		try {
			String number = getString(0, R.string.call_number).replaceAll("-", "");
			Intent i = new Intent(Intent.ACTION_CALL);
			Uri data = Uri.parse("tel: " + number);
			i.setData(data);
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void go2ElneriaWebViewAct() {
		Intent i = new Intent(this, ElneriaWebViewAct.class);
		i.putExtra("indexURL", 8);
		startActivity(i);
	}

	/**
	 * Runs changeWorkFlowTime after the user picks the Wi-Fi flow; it checks wifi_workflow again
	 * because the user may have switched back meanwhile. It then does the same as case 4111 of
	 * handler.
	 */
	private class WifiFlowRunnable implements Runnable {

		@Override
		public void run() {
			if (wifi_workflow) {
				useWifiWorkflowLayout.setVisibility(View.GONE);
				((TextView) tv_lianjie).setText(getString(R.string.wifi_flow_failed_remind_4));
				cancelGoWeightAnimSet();
				handlerWifiWorkFlow();
			}
		}
	}

	/**
	 * Case 4111 of handler stops the bounce, which starts the scan animation, and then requests
	 * the mark.
	 */
	private void delayedSaomiaoAnim() {
		handler.sendEmptyMessageDelayed(4111, onlyS3LiteTime);
	}

	/**
	 * Asks the controller to mark the start of a Wi-Fi measurement; handler, which was given to
	 * the controller, handles REQUEST_MARK_SUCCEED and REQUEST_MARK_FAILED.
	 */
	private void handlerWifiWorkFlow() {
		if (controller != null) {
			((WeightController) controller).activeMark(userId, roleId);
		}
	}

	/**
	 * Scans only if the user is still in the Bluetooth flow when the delay expires.
	 */
	private class BleFlowRunnable implements Runnable {
		@Override
		public void run() {
			if (!wifi_workflow) {
				blueToothProfile.startScanOrConnect(mainRole);
			}
		}
	}

	/**
	 * Reposted by case 9 of handler to poll again after 4 seconds; onDestroy removes it.
	 */
	private class RequestRunnable implements Runnable {
		@Override
		public void run() {
			requestWeightData();
		}
	}

	/**
	 * Wi-Fi timeout: 15 seconds when there is no network at all, otherwise 60 seconds.
	 */
	private long changeTimeout() {
		if (!NetWorkUtils.isNetworkConnected(getApplication())) {
			return 15 * 1000;
		}
		return 60 * 1000;
	}

	/**
	 * Starts one download of the role's data with dynamicFragmentDownLoadDataClaim, which was
	 * created with handler; it does nothing before the first successful mark or after onDestroy.
	 */
	private void requestWeightData() {
		if (null != dynamicFragmentDownLoadDataClaim) {
			dynamicFragmentDownLoadDataClaim.dowloadBackSwithData(getApplication(), userId, 1, roleId, true);
		}
	}

	/**
	 * Hands the body, or null when nothing was measured, back to the client; in the Wi-Fi flow the
	 * controller's enableNty is also called for this user and role.
	 */
	@Override
	public void onBackPressed() {
		BodyIndexEntity body = null;
		if (entity != null) {
			body = entity.getNewBody();
		}
		AuthWeightUtils.returnThirdpartyWeightInfo(this, body);
		if (wifi_workflow) {
			if (null != controller) {
				((WeightController) controller).enableNty(userId, roleId);
			}
		}
	}

	/**
	 * Stops the Bluetooth profile and clears every pending callback and message on handler, so no
	 * delayed runnable or poll touches this activity after it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != rotation_anim && rotation_anim.isRunning()) {
			rotation_anim.end();
		}
		if (null != blueToothProfile) {
			blueToothProfile.stop();
			blueToothProfile.destory();
		}

		if (null != model) {
			model.removeHandler();
		}
		((WeightController) controller).clearMessage();
		controller = null;
		handler.removeCallbacks(runnable);
		handler.removeCallbacks(wififlowRunnable);
		handler.removeCallbacks(bleflowRunnable);
		handler.removeMessages(9);
		// Passing null removes all callbacks and messages, which also covers the specific removals
		// above.
		handler.removeCallbacksAndMessages(null);
		dynamicFragmentDownLoadDataClaim = null;
	}

	/**
	 * Cancels the animators and releases both media players. The non-null weightLayout_animator
	 * shows that initWeightingEndAnimation has run. Animators that listeners build later, such as
	 * rotation_anim or weight_kg_translationYanimator, may still be null here; the catch then
	 * absorbs the exception and the remaining cancels in the block do not run.
	 */
	@Override
	protected void releaseVariable() {
		try {
			cancelGoWeightAnimSet();
			if (null != weightLayout_animator) {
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
		if (null != mPlayer) {
			mPlayer.release();
		}
		if (null != mFailPlayer) {
			mFailPlayer.release();
		}
	}

	@Override
	protected void releaseImg() {
		super.releaseImg();
	}

	/**
	 * Finds the "step on", scan, warning, retry and result views, sets their typefaces and routes
	 * all their clicks to onClick. The back button's label is built from the client name that
	 * ThirdPartyModel holds.
	 */
	@Override
	protected void initViews() {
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
		retryRemind3Text = (TextView) findViewById(R.id.retry_remind_3);
		ModUtils.setTypeface(getApplication(), retryRemind3Text, "regular.otf");

		LinearLayout retryRemind2 = (LinearLayout) findViewById(R.id.retry_remind_2);

		TextView retryRemindText = (TextView) findViewById(R.id.retry_remind_text);
		ModUtils.setTypeface(getApplication(), retryRemindText, "regular.otf");
		retryRemind2.setOnClickListener(this);
		retryCloseImage.setOnClickListener(this);
		retryRemind3Text.setOnClickListener(this);
		headimg.setOnClickListener(this);

		succeeLayout = (RelativeLayout) findViewById(R.id.wegiht_succeed);
		weightText = (TextView) succeeLayout.findViewById(R.id.weight_text);
		emptyText = (TextView) succeeLayout.findViewById(R.id.empty_text);
		listview = (ListView) succeeLayout.findViewById(R.id.listview);
		backBtn = (Button) succeeLayout.findViewById(R.id.back_btn);
		measureReportBtn = (Button) succeeLayout.findViewById(R.id.measure_report_btn);
		backBtn.setOnClickListener(this);
		measureReportBtn.setOnClickListener(this);
		AuthWeightUtils.setBackThirdpartyName(getString(R.string.back_thirdparty), ThirdPartyModel.getInstance().getClientName(), backBtn, getString(R.string.back_thirdparty_defalut));

	}

	/**
	 * 判断是否显示换个流程
	 */
	private void handlerChangeFlowShow() {
		if (isHasS3Lite && isHasOther) {
			deviceNameText.setText(getString(R.string.weigh_ble));
			useWifiWorkflowText.setText(getString(R.string.weigh_use_wifi_workflow));
			useWifiWorkflowLayout.setVisibility(View.VISIBLE);
		} else {
			useWifiWorkflowLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Refills random with ICONCOUNT distinct indices into imgs. It also avoids the last two
	 * indices of the previous pass, which are the icons shown at 270 and 342 degrees just before
	 * the sweep repeats. With 9 images, at most 4 chosen plus 2 excluded leaves at least 3
	 * candidates, so the retry loop always ends. For example, previous [2,5,7,1,8] excludes 1 and
	 * 8.
	 */
	public void getRandomImg() {
		if (random == null) {
			return;
		}
		Random ra = new Random();
		ArrayList<Integer> tag = new ArrayList<Integer>(ICONCOUNT);
		int size = random.size();

		for (int i = 0; i < ICONCOUNT; i++) {
			int index = ra.nextInt(imgs.length);
			while (tag.contains(index) || random.get(size - 1) == index || random.get(size - 2) == index) {
				index = ra.nextInt(imgs.length);
			}
			tag.add(index);

		}
		random.clear();
		random.addAll(tag);
	}

	/**
	 * Loads the main role's head image and builds a greeting from the current hour (0–23). Hours
	 * 5–10 give morning, 11–13 noon, 14–17 afternoon and all others evening; for example, 13 gives
	 * noon. A shared user uses the remark name, others the role name.
	 */
	private void initHead() {

		ModUtils.initHeadImage(mApp, headimg, mainRole.getHead_portrait_url(), mainRole.getSex());

		int time = Integer.parseInt(new SimpleDateFormat("H").format(new Date(System.currentTimeMillis())));
		ElneriaLog.i("test", "时间" + time);
		String mark = "";
		if (mainRole != null) {
			if (mainRole.getRemote_user_id() != 0) {
				mark = ",  " + mainRole.getRemark_name();
			} else {
				mark = ',' + "  " + mainRole.getName();
			}

		}

		if (time >= 5 && time < 11) {
			tv_goodmorning.setText(getString(R.string.weight_morning) + mark);
		} else if (time >= 11 && time < 14) {
			tv_goodmorning.setText(getString(R.string.weight_noon) + mark);
		} else if (time >= 14 && time < 18) {
			tv_goodmorning.setText(getString(R.string.weight_afternoon) + mark);
		} else {
			tv_goodmorning.setText(getString(R.string.weight_evening) + mark);
		}

	}

	/**
	 * Loads the main role and ids and gets the Bluetooth adapter, through BluetoothManager on API
	 * 18 and later. It creates the profile with bluetoothHandler and prepares both sounds; a
	 * failure there only leaves the players unset.
	 */
	@Override
	protected void initData() {
		model = new WeightMeasurementModel(this);
		mainRole = app.getMainRole();
		roleId = mainRole.getRole_id();
		userId = app.getUser_id();

		if (android.os.Build.VERSION.SDK_INT >= 18) {
			mBtAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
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
	 * Prepares a non-looping player on the ring stream from a raw resource. It returns null if the
	 * resource has no file descriptor; on an IOException it returns the player unprepared, and
	 * later start calls catch the IllegalStateException.
	 */
	private MediaPlayer createMediaPlayer(int resourceId) {
		MediaPlayer mp = null;
		try {
			mp = new MediaPlayer();
			AssetFileDescriptor afd = getResources().openRawResourceFd(resourceId);
			if (afd == null) {
				return null;
			}
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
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
	 * 初始化头像icon
	 */
	private void initIcon() {
		// Seeded with five zeros so that getRandomImg can read the last two entries; on the first
		// pass only index 0 is excluded.
		random = new ArrayList<Integer>(ICONCOUNT);
		int size = random.size();
		for (int i = 0; i < ICONCOUNT; i++) {
			random.add(0);
		}
		getRandomImg();

		weight_1.setImageResource(imgs[random.get(0).intValue()]);
		weight_2.setImageResource(imgs[random.get(1).intValue()]);
		weight_3.setImageResource(imgs[random.get(2).intValue()]);
		weight_4.setImageResource(imgs[random.get(3).intValue()]);
		weight_5.setImageResource(imgs[random.get(4).intValue()]);
	}

	@Override
	protected void initController() {
		// A no-argument Handler bound to the main thread's looper, since onCreate runs there;
		// every Wi-Fi flow step and poll result runs through it.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Delayed start of the Wi-Fi flow: it stops the bounce, which starts the scan
				// animation, and then requests the mark.
				case 4111:
					((TextView) tv_lianjie).setText(getString(R.string.wifi_flow_failed_remind_4));
					cancelGoWeightAnimSet();
					handlerWifiWorkFlow();
					break;
				// Ends Wi-Fi polling for good: the pending poll and its message are removed and
				// isWifiTimeout blocks any result still in flight. After a retry only retryLayout
				// is shown; otherwise isMark chooses between the two failure pages.
				case WeightController.TIME_OUT:
					isWifiTimeout = true;
					handler.removeMessages(9);
					handler.removeCallbacks(runnable);
					if (isReTry) {
						retryLayout.setVisibility(View.VISIBLE);
					} else {
						if (isMark) {
							wifiFlowFailedOne();
						} else {
							wifiFlowFailedTwo();
						}
					}
					break;
				// Shows the report button, except when the current result is abnormal (flag 3),
				// where initAdapter has already set the button up as "weigh again".
				case -1:
					if (entity!=null&&entity.getNewBody()!=null&&entity.getNewBody().getAbnormalFlag()==3)
					{
						return;
					}
					else
					{
						measureReportBtn.setVisibility(View.VISIBLE);
					}

					break;
				// Records markTime from the message, or uses now when it carries none; it creates
				// the downloader once, starts the first poll and arms the timeout from
				// changeTimeout.
				case WeightController.REQUEST_MARK_SUCCEED:
					isMark = true;
					isWifiTimeout = false;

					markTime = msg.obj == null ? System.currentTimeMillis() : (Long) msg.obj;
					if (dynamicFragmentDownLoadDataClaim == null) {
						dynamicFragmentDownLoadDataClaim = new DynamicFragmentDownLoadDataClaim(getApplication(), handler);
					}
					requestWeightData();
					handler.sendEmptyMessageDelayed(WeightController.TIME_OUT, changeTimeout());
					break;
				// Only the timeout is armed, so with isMark false this flow always ends in
				// wifiFlowFailedTwo.
				case WeightController.REQUEST_MARK_FAILED:
					isMark = false;
					handler.sendEmptyMessageDelayed(WeightController.TIME_OUT, changeTimeout());
					break;
				// Poll result: it takes the last entry of type 0 or 43–48 in the list and accepts
				// it only if its local time is at or after markTime, which keeps an older
				// measurement from being shown as the new one. Otherwise it polls again: at once
				// when the last response came 5 s or more after its request (for example request
				// 1000, response 7000), or else after 4 s.
				case 9:
					if (isWifiTimeout) {
						break;
					}
					if (msg != null) {
						S3DataEntity s3Entity = (S3DataEntity) msg.obj;
						if (s3Entity != null && s3Entity.getS3DataList() != null && s3Entity.getS3DataList().size() > 0 && s3Entity.isFlag()) {
							List<TimeLineEntity> timeLineList = ((S3DataEntity) msg.obj).getS3DataList();
							TimeLineEntity timeLine = null;
							for (TimeLineEntity entity : timeLineList) {
								int type = entity.getType();
								if (type == 0 || (type >= 43 && type <= 48)) {
									timeLine = entity;
								}
							}

							// 参照本地的体测数据来修改
							if (timeLine != null && timeLine.getLocal_time() >= markTime) {
								handler.removeMessages(9);
								measureReportBtn.setVisibility(View.VISIBLE);
								handlerWifiFlowWeightSucceed(timeLine);
								return;
							}
						}
					}
					ElneriaLog.i("TAG", "responseTime = " + app.responseTime + ", requestTime = " + app.requestTime);
					if (app.responseTime - app.requestTime >= 5 * 1000) {
						requestWeightData();
					} else {
						handler.postDelayed(runnable, 4000);
					}
					break;
				default:
					break;
				}
			}
		};

		controller = new WeightController(this, handler);
	}

	/**
	 * Empty hook that BluetoothHandler calls with each Bluetooth result before the success screen
	 * is built.
	 */
	protected void synchronousWeight(BodyIndexEntity entity) {
	}

	/**
	 * Builds the closing animators: the rings shrink after 250 ms, the scan fades out after 500
	 * ms, and the result text and layout move and scale once layout has measured them. The success
	 * panel slides in from the right over 600 ms through succeedSet.
	 */
	private void initWeightingEndAnimation() {
		PropertyValuesHolder propertyValuesHolder1_x = PropertyValuesHolder.ofFloat("scaleX", 0, 1);
		PropertyValuesHolder propertyValuesHolder1_y = PropertyValuesHolder.ofFloat("scaleY", 0, 1);
		PropertyValuesHolder propertyValuesHolder1_alpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
		weight_kg_animator = ObjectAnimator.ofPropertyValuesHolder(weight_kg, propertyValuesHolder1_x, propertyValuesHolder1_y, propertyValuesHolder1_alpha);
		weight_kg_animator.setDuration(1000);

		PropertyValuesHolder propertyValuesHolder2_x = PropertyValuesHolder.ofFloat("scaleX", 1, 0);
		PropertyValuesHolder propertyValuesHolder2_y = PropertyValuesHolder.ofFloat("scaleY", 1, 0);
		weight_ring_animator = ObjectAnimator.ofPropertyValuesHolder(weight_ring, propertyValuesHolder2_x, propertyValuesHolder2_y);
		PropertyValuesHolder propertyValuesHolder2_xptyinner = PropertyValuesHolder.ofFloat("scaleX", 1, 0);
		PropertyValuesHolder propertyValuesHolder2_yptyinner = PropertyValuesHolder.ofFloat("scaleY", 1, 0);
		weight_ring_inner_animator = ObjectAnimator.ofPropertyValuesHolder(weight_ring_inner, propertyValuesHolder2_xptyinner, propertyValuesHolder2_yptyinner);

		weight_ring_inner_animator.setDuration(250);
		weight_ring_animator.setDuration(500);

		weight_ring_inner_animator.setStartDelay(250);
		weight_ring_animator.setStartDelay(250);

		PropertyValuesHolder v4 = PropertyValuesHolder.ofFloat("alpha", 1, 0);
		rl_saomiao_animator = ObjectAnimator.ofPropertyValuesHolder(rl_saomiao, v4);
		weight_saomiao_animator = ObjectAnimator.ofPropertyValuesHolder(weight_saomiao, v4);
		rl_saomiao_animator.setDuration(600);
		rl_saomiao_animator.setStartDelay(500);
		weight_saomiao_animator.setDuration(600);
		weight_saomiao_animator.setStartDelay(500);

		// The end of the scan fade starts the final exit sequence in mSaomiaoEndListener.
		rl_saomiao_animator.addListener(mSaomiaoEndListener);

		PropertyValuesHolder v6 = PropertyValuesHolder.ofFloat("alpha", 1, 0);
		tv_lianjie_animator = ObjectAnimator.ofPropertyValuesHolder(tv_lianjie, v6);
		tv_lianjie_animator.setDuration(125);
		tv_lianjie_animator.setStartDelay(250);

		PropertyValuesHolder v7 = PropertyValuesHolder.ofFloat("alpha", 1, 0);
		weight_close_animator = ObjectAnimator.ofPropertyValuesHolder(weight_close, v7);
		weight_close_animator.setDuration(500);

		// Runs once after layout, because the target offset needs weight_kg's real screen
		// position.
		weight_kg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				weight_kg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				Rect rect = new Rect();
				weight_kg.getGlobalVisibleRect(rect);
				int margintop = (Integer) SharedPreferenceUtils.getValue(getApplicationContext(), "user-Info", "margintop", Integer.class);
				int heightMargin = 0;
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				} else {
					heightMargin = getResources().getDimensionPixelOffset(R.dimen.status_bar_height);
				}
				// Moves the weight text up to the stored margintop; for example, margintop 300 and
				// rect.top 800 on API 19 or later give a translation of -500 px. Below KITKAT the
				// status bar height is added back.
				PropertyValuesHolder v4 = PropertyValuesHolder.ofFloat("translationY", 0, margintop - rect.top + heightMargin);
				weight_kg_translationYanimator = ObjectAnimator.ofPropertyValuesHolder(weight_kg, v4);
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

					// When the text reaches its target the activity finishes and replaces its exit
					// transition.
					@Override
					public void onAnimationEnd(Animator animation) {
						finish();
						overridePendingTransition(-1, -1);
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				});
			}

		});

		PropertyValuesHolder v9 = PropertyValuesHolder.ofFloat("alpha", 1, 0);
		weightLayout_animator = ObjectAnimator.ofPropertyValuesHolder(weightLayout, v9);
		weightLayout_animator.setDuration(200);
		weightLayout_animator.setStartDelay(900);
		weightLayout_animator.setInterpolator(mInterpolator);

		// Left registered, so the scale is rebuilt on each layout pass. toYScale is the stored
		// height divided by the current height; for example, 400 / 1600 gives 0.25.
		weightLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				int dyn_rl_height = (Integer) SharedPreferenceUtils.getValue(getApplicationContext(), "user-Info", "mdyn_rl_height", Integer.class);
				float toYScale = dyn_rl_height / (float) weightLayout.getHeight();
				weightLayoutScale = new ScaleAnimation(1f, 1f, 1f, toYScale);
				weightLayoutScale.setInterpolator(mInterpolator);
				weightLayoutScale.setStartOffset(500);
				weightLayoutScale.setDuration(600);
				weightLayoutScale.setFillAfter(true);
			}

		});
		PropertyValuesHolder v8 = PropertyValuesHolder.ofFloat("translationX", weightLayout.getWidth(), 0);
		ObjectAnimator succeeAnimator = ObjectAnimator.ofPropertyValuesHolder(succeeLayout, v8);
		succeeAnimator.setDuration(600);

		succeedSet = new AnimatorSet();
		succeedSet.play(succeeAnimator);
	}

	/**
	 * Sets the flow-switch toggle, the 300 ms fade-in (0, 0.2, 1 after 75 ms) and the "step on"
	 * bounce, in which both texts move between -20 and 20 px forever in reverse mode, 600 ms per
	 * leg.
	 */
	private void initAnimation() {

		handlerChangeFlowShow();
		weightLayoutAnimator = ObjectAnimator.ofFloat(weightLayout, "alpha", 0, 0.2f, 1);
		weightLayoutAnimator.setDuration(300);
		weightLayoutAnimator.setStartDelay(75);

		float tv_go_weightY = tv_go_weight.getTranslationY();
		float ldot_Y = tv_dian.getTranslationY();

		PropertyValuesHolder v7 = PropertyValuesHolder.ofFloat("translationY", -20, 20);
		ObjectAnimator tv_go_weight_Animator = ObjectAnimator.ofPropertyValuesHolder(tv_go_weight, v7);
		ObjectAnimator tv_dian_Animator = ObjectAnimator.ofPropertyValuesHolder(tv_dian, v7);

		tv_go_weight_Animator.setRepeatMode(ValueAnimator.REVERSE);
		tv_dian_Animator.setRepeatMode(ValueAnimator.REVERSE);
		tv_go_weight_Animator.setRepeatCount(ValueAnimator.INFINITE);
		tv_dian_Animator.setRepeatCount(ValueAnimator.INFINITE);
		mGoWeightAnimSet = new AnimatorSet();
		mGoWeightAnimSet.play(tv_go_weight_Animator).with(tv_dian_Animator);
		mGoWeightAnimSet.setDuration(600);
		// This listener is how the scan phase starts; see cancelGoWeightAnimSet.
		mGoWeightAnimSet.addListener(onCancelListener);
	}

	/**
	 * Listener on mGoWeightAnimSet; only its cancel callback does work.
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

		}

		// Builds and starts the scan phase. The texts drop 100 px and fade, the scale icon shrinks
		// and rises 60 dp, and the head and greeting fade. The ring and sweep then fade in and the
		// sweep rotates forever. The six animators in rotationSet share its 1000 ms duration and
		// keep their own start delays.
		@Override
		public void onAnimationCancel(Animator animation) {
			PropertyValuesHolder v7 = PropertyValuesHolder.ofFloat("translationY", tv_go_weight.getTranslationY(), 100);
			PropertyValuesHolder v8 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);

			tv_go_weight_endSet = ObjectAnimator.ofPropertyValuesHolder(tv_go_weight, v7, v8);

			tv_dian_endSet = ObjectAnimator.ofPropertyValuesHolder(tv_dian, v7, v8);

			PropertyValuesHolder v9 = PropertyValuesHolder.ofFloat("scaleX", 1, 0);
			PropertyValuesHolder v10 = PropertyValuesHolder.ofFloat("scaleY", 1, 0);
			PropertyValuesHolder v11 = PropertyValuesHolder.ofFloat("translationY", 0, -ModUtils.dip2px(getApplicationContext(), 60.0f));
			PropertyValuesHolder v12 = PropertyValuesHolder.ofFloat("alpha", 1, 0);
			iv_cheng_Holder = ObjectAnimator.ofPropertyValuesHolder(iv_cheng, v9, v10, v11, v12);
			iv_cheng_Holder.setStartDelay(500);

			headimg_ofalpha = ObjectAnimator.ofPropertyValuesHolder(headimg, v12);
			tv_goodmorning_ofalpha = ObjectAnimator.ofPropertyValuesHolder(tv_goodmorning, v12);
			headimg_ofalpha.setStartDelay(600);
			tv_goodmorning_ofalpha.setStartDelay(600);

			PropertyValuesHolder pv_weight_ring_alpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
			weight_ring_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_ring_rl, pv_weight_ring_alpha);
			weight_ring_alpha.setDuration(200);
			weight_ring_alpha.setStartDelay(400);

			PropertyValuesHolder pv_weight_saomiao_alpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
			weight_saomiao_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_saomiao, pv_weight_saomiao_alpha);
			weight_saomiao_alpha.setDuration(1000);
			weight_saomiao_alpha.setStartDelay(700);

			// One full turn takes 2400 ms (60 * 2 * 20).
			PropertyValuesHolder v3 = PropertyValuesHolder.ofFloat("rotation", 0, 360);
			rotation_anim = ObjectAnimator.ofPropertyValuesHolder(weight_saomiao, v3);
			rotation_anim.setRepeatMode(ValueAnimator.RESTART);
			rotation_anim.setRepeatCount(ValueAnimator.INFINITE);
			rotation_anim.setInterpolator(new LinearInterpolator());
			rotation_anim.setStartDelay(1000);

			rotation_anim.setDuration(60 * 2 * 20);

			PropertyValuesHolder v16 = PropertyValuesHolder.ofFloat("alpha", 0, 1);
			tv_lianjie_anim = ObjectAnimator.ofPropertyValuesHolder(tv_lianjie, v16);
			tv_lianjie_anim.setStartDelay(1200);
			tv_lianjie_anim.setDuration(300);

			int time = 150; // 图标渐显时长

			int time_weight = 2 * 60 * 20;// 扫描一圈的时长
			int[] imgDelayTime = new int[ICONCOUNT];
			imgDelayTime[0] = 510;
			for (int i = 1; i < imgDelayTime.length; i++) {
				imgDelayTime[i] = imgDelayTime[0] + i * 680;
			}
			ElneriaLog.i("test", imgDelayTime[0] + ":" + imgDelayTime[1] + ":" + imgDelayTime[2] + ":" + imgDelayTime[3] + ":" + imgDelayTime[4]);

			PropertyValuesHolder v17 = PropertyValuesHolder.ofFloat("alpha", 0, 1);
			PropertyValuesHolder v18 = PropertyValuesHolder.ofFloat("alpha", 1, 0);

			// Each of the five icon slots has a 150 ms fade-in started by the sweep and a 1360 ms
			// fade-out delayed by 150 ms, so it is gone within 1510 ms, well before the sweep
			// returns 2400 ms later.
			ObjectAnimator weight_3_alpha_anim = ObjectAnimator.ofPropertyValuesHolder(weight_3, v17);
			weight_3_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_3, v18);

			ObjectAnimator weight_4_alpha_anim = ObjectAnimator.ofPropertyValuesHolder(weight_4, v17);
			weight_4_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_4, v18);

			ObjectAnimator weight_5_alpha_anim = ObjectAnimator.ofPropertyValuesHolder(weight_5, v17);
			weight_5_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_5, v18);

			ObjectAnimator weight_1_alpha_anim = ObjectAnimator.ofPropertyValuesHolder(weight_1, v17);
			weight_1_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_1, v18);

			ObjectAnimator weight_2_alpha_anim = ObjectAnimator.ofPropertyValuesHolder(weight_2, v17);
			weight_2_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_2, v18);

			weight_3_alpha_anim.setDuration(time);
			weight_3_noalpha.setStartDelay(time);
			weight_3_noalpha.setDuration(1360);

			weight_4_alpha_anim.setDuration(time);
			weight_4_noalpha.setStartDelay(time);
			weight_4_noalpha.setDuration(1360);

			weight_5_alpha_anim.setDuration(time);
			weight_5_noalpha.setStartDelay(time);
			weight_5_noalpha.setDuration(1360);

			weight_1_alpha_anim.setDuration(time);
			weight_1_noalpha.setStartDelay(time);
			weight_1_noalpha.setDuration(1360);

			weight_2_alpha_anim.setDuration(time);
			weight_2_noalpha.setStartDelay(time);
			weight_2_noalpha.setDuration(1360);

			// Lights each icon just ahead of the sweep line. p = 360 / 2400 * 150 = 22.5 degrees,
			// the angle turned during a fade-in, so the slot at 342 degrees starts between 316.5
			// and 342 and is fully visible as the line reaches it. The checks on the fade-out's
			// started state make each slot fire once per pass. Slots at 54, 126, 198, 270 and 342
			// degrees take random[0] to random[4].
			rotation_anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float animationValues = (float) animation.getAnimatedValue();
					// 图标渐显期间扫描线转过的角度
					float p = 360 / (float) time_weight * time;
					final float render_bais = 3;
					if (animationValues >= 342 - p - render_bais && animationValues <= 342 && !weight_2_noalpha.isStarted()) {
						weight_2.setImageResource(imgs[random.get(4)]);
						weight_2_alpha_anim.start();
						weight_2_noalpha.start();
					} else if (animationValues >= 270 - p - render_bais && animationValues <= 270 && !weight_1_noalpha.isStarted()) {
						weight_1.setImageResource(imgs[random.get(3)]);
						weight_1_alpha_anim.start();
						weight_1_noalpha.start();
					} else if (animationValues >= 198 - p - render_bais && animationValues <= 198 && !weight_5_noalpha.isStarted()) {
						weight_5.setImageResource(imgs[random.get(2)]);
						weight_5_alpha_anim.start();
						weight_5_noalpha.start();
					} else if (animationValues >= 126 - p - render_bais && animationValues <= 126 && !weight_4_noalpha.isStarted()) {
						weight_4.setImageResource(imgs[random.get(1)]);
						weight_4_alpha_anim.start();
						weight_4_noalpha.start();
					} else if (animationValues >= 54 - p - render_bais && animationValues <= 54 && !weight_3_noalpha.isStarted()) {
						weight_3.setImageResource(imgs[random.get(0)]);
						weight_3_alpha_anim.start();
						weight_3_noalpha.start();
					}
				}
			});

			rotation_anim.addListener(new Animator.AnimatorListener() {
				int start_time, end_time;

				@Override
				public void onAnimationStart(Animator animation) {
					start_time = (int) System.currentTimeMillis();
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
					// Picks new icons for the next pass, so icons never repeat within a pass and
					// the last two do not open the next one.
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
			AnimatorSet rotationSet = new AnimatorSet();
			rotationSet.playTogether(tv_go_weight_endSet, tv_dian_endSet, iv_cheng_Holder, headimg_ofalpha, tv_goodmorning_ofalpha, tv_lianjie_anim);

			rotationSet.setDuration(1000);
			rotationSet.start();

			weight_ring_alpha.start();
			weight_saomiao_alpha.start();
			rotation_anim.start();
		}
	};

	/**
	 * Runs when the scan fade ends: it stops the rotation and, once the layout listener has built
	 * the text translation, starts the exit sequence that ends in finish.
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
			if (null != rotation_anim) {
				if (rotation_anim.isRunning()) {
					rotation_anim.end();
				}
			}
			if (null != weight_kg_translationYanimator) {
				weight_kg_translationYanimator.start();
				weightLayout_animator.start();
				weightLayout.startAnimation(weightLayoutScale);
				weight_close_animator.start();
			}

		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}
	};

	/**
	 * Static, holding the activity only weakly, so delayed messages do not keep a finished
	 * activity alive; messages that arrive after it is collected are dropped. Several cases post
	 * 401 or 7 to this same handler, so a failure can come back later as a connection-lost event.
	 */
	static class BluetoothHandler extends Handler {
		WeakReference<WeightingToThirdpartyActivity> mHandlerActivityRef;

		public BluetoothHandler(WeightingToThirdpartyActivity activity) {
			mHandlerActivityRef = new WeakReference<WeightingToThirdpartyActivity>(activity);

		}

		@Override
		public void handleMessage(Message msg) {
			ElneriaLog.e("bluetooth", "在WeightingActivity中接收到handler了，what = " + msg.what + "   " + mHandlerActivityRef.get());
			if (mHandlerActivityRef == null || mHandlerActivityRef.get() == null) {
				return;
			}
			switch (msg.what) {
			case 401: // BLUETOOTH_RESET

				ElneriaLog.e("llong", "恢复摇一摇 BLUETOOTH_RESET");
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler BLUETOOTH_RESET 恢复摇一摇 BLUETOOTH_RESET\r\n");
				break;
			// Treated like a lost connection: the UI shows the interruption and 401 follows one
			// second later.
			case 11: // CHANGE_ROLE_TO_STOP_CONNECT
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler CHANGE_ROLE_TO_STOP_CONNECT 连接断开\r\n");
				sendEmptyMessageDelayed(401, 1 * 1000);
				mHandlerActivityRef.get().weightInterrupt();
				break;
			case 6: // MESSAGE_CONNECT_FAILD
				mHandlerActivityRef.get().noConnect();
				ElneriaLog.e("llong", "恢复摇一摇 MESSAGE_CONNECT_FAILD");
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler MESSAGE_CONNECT_FAILD 连接失败，根本就没有连接上\r\n");
				break;
			case 7: // MESSAGE_CONNECT_LOST
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler MESSAGE_CONNECT_LOST 意外断开\r\n");
				sendEmptyMessageDelayed(401, 1 * 1000);
				mHandlerActivityRef.get().weightInterrupt();
				break;
			// Without a body, a connection-lost message (7) is sent 3 s later and the profile
			// stops. With a body, it is turned into a timeline entry through the model, then shown
			// by compeleteWeight; the profile stops after 2 s and 401 follows at 4 s.
			case 511: { // WEIGHTING_SUCCESS
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler WEIGHTING_SUCCESS 测量成功\r\n");
				if (null == msg || msg.obj == null) {
					sendEmptyMessageDelayed(7, 3 * 1000l);
					// The profile is checked for null only in this case.
					if (null != mHandlerActivityRef.get().blueToothProfile) {
						mHandlerActivityRef.get().blueToothProfile.stop();
					}
					return;
				}
				BodyIndexEntity bodyIndex = (BodyIndexEntity) msg.obj;

				ElneriaLog.e("debug", "称重成功 " + bodyIndex);
				TimeLineEntity timeLine = mHandlerActivityRef.get().model.getEncapsulationBodyIndex(mHandlerActivityRef.get(), bodyIndex, mHandlerActivityRef.get().handler);
				mHandlerActivityRef.get().synchronousWeight(bodyIndex);

				mHandlerActivityRef.get().entity = new WeightingNewWegihtEntity();
				mHandlerActivityRef.get().entity.setFromWeigh(true);
				mHandlerActivityRef.get().entity.setTimeLineEntity(timeLine);
				mHandlerActivityRef.get().entity.setNewBody(bodyIndex);
				mHandlerActivityRef.get().compeleteWeight(bodyIndex.getWeight());
				(new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {

					@Override
					public void run() {
						ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler WEIGHTING_SUCCESS 测量成功 等待停止\r\n");
						if (null != mHandlerActivityRef.get() && null != mHandlerActivityRef.get().blueToothProfile) {
							mHandlerActivityRef.get().blueToothProfile.stop();
						}
					}
				}, 2 * 1000);
				sendEmptyMessageDelayed(401, 4 * 1000l);
				break;
			}

			// Same result handling as 511, except that the profile is not stopped and no 401
			// follows a success.
			case 512: // WEIGHTING_SUCCESS_NEW
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler WEIGHTING_SUCCESS_NEW 测量成功 \r\n");
				if (null == msg || msg.obj == null) {
					ElneriaLog.i("ble", "connectionLost666666666");
					sendEmptyMessageDelayed(7, 3 * 1000);
					mHandlerActivityRef.get().blueToothProfile.stop();
				} else {

					BodyIndexEntity bodyIndex_1 = (BodyIndexEntity) msg.obj;
					TimeLineEntity timeLine_1 = mHandlerActivityRef.get().model.getEncapsulationBodyIndex(mHandlerActivityRef.get(), bodyIndex_1, mHandlerActivityRef.get().handler);

					mHandlerActivityRef.get().synchronousWeight(bodyIndex_1);
					mHandlerActivityRef.get().entity = new WeightingNewWegihtEntity();
					mHandlerActivityRef.get().entity.setFromWeigh(true);
					mHandlerActivityRef.get().entity.setTimeLineEntity(timeLine_1);
					mHandlerActivityRef.get().entity.setNewBody(bodyIndex_1);
					mHandlerActivityRef.get().compeleteWeight(bodyIndex_1.getWeight());
				}
				break;
			// Keeps the connected device for compeleteWeight and cancels the bounce, which starts
			// the scan animation.
			case 405: // BLUETOOTH_CONNECT_SUCCESS
				if (msg != null) {
					// The connected device is kept for the ELNERIA-S3 activation in
					// compeleteWeight.
					mHandlerActivityRef.get().mDevice = (BluetoothDevice) msg.obj;
				}

				mHandlerActivityRef.get().changeBleText();
				mHandlerActivityRef.get().cancelGoWeightAnimSet();
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler BLUETOOTH_CONNECT_SUCCESS 连接成功\r\n");
				break;

			case 403: // BLUETOOTH_CONNECTINT
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler BLUETOOTH_CONNECTINT 正在连接\r\n");
				break;
			// Unsupported Bluetooth is shown as a failed connection plus a toast, with 401 one
			// second later.
			case 9: // MESSAGE_NOTSUPPORT_BLE
				mHandlerActivityRef.get().noConnect();
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler MESSAGE_NOTSUPPORT_BLE 不支持蓝牙\r\n");

				sendEmptyMessageDelayed(401, 1 * 1000);
				ElneriaToast.showToast(mHandlerActivityRef.get(), mHandlerActivityRef.get().getString(R.string.notice16));
				break;
			// Resets the radio: the adapter is disabled now and enabled again after 2 s, the
			// profile stops, and a connection-lost message (7) follows after 3 s and leads to
			// weightInterrupt.
			case 8: // MESSAGE_BLUETOOTH_ERROR
				mHandlerActivityRef.get().noConnect();
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler MESSAGE_BLUETOOTH_ERROR 蓝牙错误 关闭蓝牙 等到两秒后重连\r\n");

				mHandlerActivityRef.get().mBtAdapter.disable();

				(new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {

					@Override
					public void run() {
						if (null != mHandlerActivityRef.get() && null != mHandlerActivityRef.get().mBtAdapter) {
							mHandlerActivityRef.get().mBtAdapter.enable();
						}
					}
				}, 2 * 1000);
				sendEmptyMessageDelayed(7, 3 * 1000l);

				mHandlerActivityRef.get().blueToothProfile.stop();
				break;
			// A connection timeout shows the same failure UI as a failed connection.
			case 406: // BLUETOOTH_CONNECT_TIMEOUT
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler BLUETOOTH_CONNECT_TIMEOUT 蓝牙连接超时\r\n");
				ElneriaLog.e("llong", "恢复摇一摇 BLUETOOTH_CONNECT_TIMEOUT");
				mHandlerActivityRef.get().noConnect();
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void initEvents() {

	}

}
