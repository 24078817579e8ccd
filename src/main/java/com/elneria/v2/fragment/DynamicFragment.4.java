package com.elneria.v2.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.animation.AnimationUtils;
import com.elneria.sHealth.SHWeightHelper;
import com.elneria.sport.PedometerService;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.activity.GuideActivity;
import com.elneria.v2.activity.MainActivity;
import com.elneria.v2.activity.ShareStepAct;
import com.elneria.v2.activity.ShareWeightAct;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.db.OperationDB_Latin_record;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.domain.Latin_mac_record_entity;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.v2.mainCircle.ElneriaProgressRelativeLayout;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.utils.DateUtils;
import com.elneria.v2.utils.GetWeatherNet;
import com.elneria.v2.utils.NumUtils;
import com.elneria.v2.utils.RectUtils;
import com.elneria.v2.utils.ScreenUtils;
import com.elneria.v2.utils.SharedPreferenceUtils;
import com.elneria.v2.utils.elneriaShareThread;
import com.elneria.v2.widget.BottomLayout;
import com.elneria.v2.widget.InsertListView.InsertionListView;
import com.elneria.v2.widget.InsertListView.OnRowAdditionAnimationListener;
import com.elneria.v2.widget.ShakeListener;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;
import com.elneria.widget.thermodynamicChart.ThermodynamicChartView;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

@SuppressLint({ "ValidFragment", "NewApi" })
public class DynamicFragment extends ElneriaFragment implements View.OnClickListener,
 OnRowAdditionAnimationListener, BottomLayout.OnScrollYListener,
		ThermodynamicChartView.OnChartDrawCompletedListener, ExpandableListView.OnGroupClickListener,
		InsertionListView.onTipListViewScrollToBottomListener, ExpandableListView.OnChildClickListener,
		ElneriaProgressRelativeLayout.Listener,GetWeatherNet.OnWeatherListener,SHWeightHelper.ShealthConnectionListener {
	private TextView weather;
	private ElneriaApplication app;
	private ImageView sharedButton;
	private Activity activity;
	
	// Runs 300 ms later, after the pager has laid out its children. The button is enabled on the
	// step page when any steps exist, and on the weight page when today's body record exists.
	public void refrashShareButton(){
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (topViewPager != null && topViewPager.getChildCount() > 0) {
					Boolean isStep = false;
					if (topViewPager.getCurrentItem() == 0) {
						// Only children 0 and 1 are checked, so this relies on the pager holding
						// at most two pages.
						if (topViewPager.getChildAt(0).getTag().equals("sport"))
							isStep = true;
					} else {
						if (topViewPager.getChildAt(1).getTag().equals("sport"))
							isStep = true;
					}

					if (isStep) {
						// Either the live count or the cached static pedometer entity is enough to
						// allow sharing.
						if (currentStep > 0 || (pedometerEntity != null && pedometerEntity.getTotal_step() > 0)) {
							sharedButton.setEnabled(true);
							sharedButton.setClickable(true);
						}else{
							sharedButton.setEnabled(false);
							sharedButton.setClickable(false);
						}
					} else {
						if (app != null && app.getTodayBody() != null) {
							sharedButton.setEnabled(true);
							sharedButton.setClickable(true);
						}else{
							sharedButton.setEnabled(false);
							sharedButton.setClickable(false);
						}
					}
				}
			}
		}, 300);
	}
	
	// Does nothing until image_notNet has been bound. On false, the icon becomes tappable, message
	// 1001 is sent, and message 1000 follows about 5 s later.
	public void netWorkChange(boolean isNotNully) {
		
		if(image_notNet != null){
			if (isNotNully) {
				netRelative.setVisibility(View.GONE);
				image_notNet.setClickable(false);
			} else {
				image_notNet.setClickable(true);
				Message msg = new Message();
				msg.what = 1001;
				handler4ThisFragment.sendEmptyMessage(msg.what);
			
				hideNotesIn5S();
			}
		}
	}

	private ViewPager topViewPager;
	private ElneriaProgressRelativeLayout weightCycle, sportCycle;
	private RelativeLayout netRelative;
	private ImageView image_notNet;
	ElneriaAlertDialogNew dialog;
	// Each call starts its own Timer. Message 1000 reaches handler4ThisFragment no sooner than 5 s
	// after this call.
	private void hideNotesIn5S() {
		final long time = System.currentTimeMillis();// 获取当前毫秒数
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					// The task itself is already delayed 5000 ms, so this loop normally exits at
					// once. It sleeps in 1 s steps only if the task started early.
					while ((System.currentTimeMillis() - time) < 5000l) {// 判断是否已经超时
						Thread.sleep(1000l);
					}
					Message msg = new Message();
					msg.what = 1000;
					handler4ThisFragment.sendEmptyMessage(msg.what);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}, 5000);
	}

	/**
	 * 10秒后头部文字向左滚出
	 */
	@SuppressWarnings("unused")
	private void startNetAnim() {
		// After 10 s, slides textMiddle left by its own width over 3 s.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				AnimationUtils.translationX(textMiddle, 0, -textMiddle.getWidth(), 3000);
			}

		}, 10000);
	}
	
	public void setGuideStep() {
		
		Context ctx = getFinalActivity();
		boolean isoldUser = AppUtil.getApp(ctx).isOldUser();
		boolean userHasLatin = AppUtil.getApp(ctx).getCurrentUserHasLatin();
		
		// Skips the guide while MainActivity reports a dialog being shown.
		if (((MainActivity)getFinalActivity()).getDialogShing() > 0)
			return;
		
		boolean testguide = AppUtil.getApp(ctx).getCurrentRole().getRole_id() == AppUtil.getApp(ctx).getCurrentUser().getRole_id();
		// 当前用户为主角色 不是老用户 有体脂秤 步数引导没出现过
		if (testguide && userHasLatin && !isoldUser && !GuideActivity.showed(ctx, app.getRole_id(), 3)) {
			// Moves to page 1 when the pager has children, so the guide points at the step page.
			topViewPager.setCurrentItem(topViewPager.getChildCount() > 0 ? 1: 0);
			background_orange.setAlpha(0f);
			textMiddle.setText(R.string.not_net2);
			
			// 设置步数引导
			shackLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Removes the listener before launching, so guide 3 starts only once, not on
					// every later layout pass.
					shackLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					Rect r = new Rect();
					shackLayout.getGlobalVisibleRect(r);
					
					// The global rect counts from the top of the screen. Both edges are shifted up
					// by the ScreenUtils.getNotifyLanHeight value so the rect matches the guide's
					// coordinates.
					r.top -= ScreenUtils.getNotifyLanHeight(getFinalActivity());
					r.bottom -= ScreenUtils.getNotifyLanHeight(getFinalActivity());
					
					r = RectUtils.clipScreenRect(getFinalActivity(), r);
					// For a 200×100 clipped rect, dx = 40 and dy = 70 are passed to scaleRect.
					int dx = (int) (r.width() * 0.2f);
					int dy = (int) (r.height() * 0.7f);
					
					r = RectUtils.scaleRect(getFinalActivity(), r, dx, dy);
					GuideActivity.startSelf(getFinalActivity(), app.getRole_id(), 3, r);
				}
			});
			
		}		
	}	
	private ImageView dull_polish_image;
	private ImageView dull_polish_image2;
	private TextView textMiddle;
	private LinearLayout shackLayout;
	/**
	 * 提醒连接上体脂秤
	 */
	public void showDeviceDialog() {
		ElneriaAlertDialogNew dialog;
		Latin_mac_record_entity entity = OperationDB_Latin_record
				.selectLatin_mac_record_last(getFinalActivity(), app.getUser_id());
		
		String deviceName = "";
		if (entity != null) {
			// Dialogs and shake views are touched only when a last record exists and getListState
			// returns 2.
			if (OperationDB_Latin_record.getListState(getFinalActivity(), app.getUser_id()) == 2) {
				// Model 8 hides the shake views. It names the device "S3" when no name is stored,
				// and shows its dialog once per user.
				if(entity.getLatin_model() == 8){
					shackLayout.setVisibility(View.GONE);
					shackMobile.setVisibility(View.GONE);
					shackMobileImage.setVisibility(View.GONE);
					deviceName = (entity.getLatin_name() == null || entity
							.getLatin_name().equals("")) ? "S3" : entity.getLatin_name();
					boolean boo = SharedPreferenceUtils.getShakeDialogState(getFinalActivity(), app.getUser_id());
					if (!boo) {
						dialog = new ElneriaAlertDialogNew(getFinalActivity());
						dialog.createDialog(
								String.format(getFinalActivity().getString(R.string.measure_dialog_info), deviceName),
								getFinalActivity().getString(R.string.measure_dialog_button_info),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
						SharedPreferenceUtils.recordShakeDialogState(getFinalActivity(), app.getUser_id(), true);
					}
				}else{
					// Other models show the add-device dialog once per user and make the shake
					// views visible.
					deviceName = (entity.getLatin_name() == null || entity
							.getLatin_name().equals("")) ? "" : entity.getLatin_name();
					dialog = new ElneriaAlertDialogNew(getFinalActivity());
					boolean boo = SharedPreferenceUtils.getDeviceDialogState(getFinalActivity(), app.getUser_id());
					if (!boo) {
						dialog.createDialog(
								String.format(getFinalActivity().getString(R.string.add_device_dialog_info),deviceName),
								getFinalActivity().getString(R.string.add_device_dialog_button_info),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
						SharedPreferenceUtils.recordDeviceDialogState(
								getFinalActivity(), app.getUser_id(), true);
					}
					shackLayout.setVisibility(View.VISIBLE);
					shackMobile.setVisibility(View.VISIBLE);
					shackMobileImage.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private boolean sportGuideIsShow;

	// Guide 25 is anchored to weightCycle's on-screen rect and skipped for old users.
	private void sportGuide() {
		if (! app.isOldUser()) {
			Rect r = new Rect();
			weightCycle.getGlobalVisibleRect(r);
			
			GuideActivity.startSelf(getFinalActivity(), app.getRole_id(), 25, r);
		}
	}

	// 获取视图在屏幕上的坐标
	public int[] getXY(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		return location;
	}

	// 条件满足时在天气文字处弹出引导
	private void huoyueWeather() {
		MainActivity mainActivity = (MainActivity) getFinalActivity();
		// The weather guide needs this fragment to be current, a page other than 0 selected, and
		// both dull_polish images fully transparent.
		if (mainActivity.getCurrentFragment() instanceof DynamicFragment && topViewPager.getCurrentItem() != 0
				&& dull_polish_image.getAlpha() == 0f && dull_polish_image2.getAlpha() == 0f) {
			final Context ctx = getFinalActivity();
			// Guide 5 follows guide 1 or 3 and is shown at most once; it is not launched while the
			// fragment is paused.
			if (!app.isOldUser() && !GuideActivity.showed(ctx, app.getRole_id(), 5)
					&& (GuideActivity.showed(ctx, app.getRole_id(), 1) || GuideActivity.showed(ctx, app.getRole_id(), 3))
					&& !mOnPause) {
				weather.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						weather.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						Rect r = new Rect();
						weather.getGlobalVisibleRect(r);
						r = RectUtils.clipStatusBar(ctx, r);
						r = RectUtils.clipScreenRect(ctx, r);
						int dx = (int) (r.width() * 0.2f);
						int dy = (int) (r.height() * 0.7f);
						r = RectUtils.scaleRect(ctx, r, dx, dy);
						// No guide is shown while the weather text is empty.
						if (weather != null && weather.getText() != null && weather.getText().toString().length() > 0) {
							if (app.getCurrentUserHasDevice() == 0) {
								if (topViewPager.getCurrentItem() == 0) {
									GuideActivity.startSelf(ctx, app.getRole_id(), 5, r);
								}
							} else if (app.getCurrentUserHasDevice() > 0 && topViewPager.getCurrentItem() == 1) {
								GuideActivity.startSelf(ctx, app.getRole_id(), 5, r);
							}
						}
					}
				});
			}
		}
	}

	// getActivity() returns null once the fragment is detached, so the stored activity is used
	// instead.
	public Activity getFinalActivity() {
		Activity res = getActivity();
		if (res == null)
			res = activity;
		return res;
	}

	private View background_orange;
	private ImageView shackMobileImage;
	private TextView shackMobile;
	private int width;
	private int height;
	
	private final Handler mhandler;
	private final Handler handler4ThisFragment;

	// Static, so the entity is shared by all instances of this fragment and outlives any one of
	// them.
	public static PedometerDataEntity pedometerEntity;
	
	/**
	 * 初始化步数对象
	 * 
	 * @param local_date
	 *            记录日期
	 * @param total_step
	 *            总步数
	 */
	private void initPedometerEntity(int local_date, int total_step) {
		// Leaves pedometerEntity unchanged when app or the main role is missing.
		if(app != null && app.getMainRole() != null){
			pedometerEntity = new PedometerDataEntity();
			pedometerEntity.setTotal_step(total_step);
			pedometerEntity.setRole_id(app.getMainRole().getRole_id());
			pedometerEntity.setLocal_date(local_date);
			// local_date is an eight-digit yyyyMMdd number; it is formatted back to text to work
			// out the weekday.
			pedometerEntity.setDay_of_week(DateUtils.getWeekendByTimestamp(DateUtils.changeStringToTimestamp(
					Integer.toString(local_date), "yyyyMMdd")));
			pedometerEntity.setGoal_step(app.getMainRole().getGoal_step());
			// Index 0 is calories, 1 is distance and 2 is sport time. They are filled only for a
			// positive step count.
			if(total_step > 0){
				double[] ddd = ReportDirect.getTimeCalKm(total_step, app.getMainRole().getHeight(), app.getMainRoleTodayWeight());
				pedometerEntity.setTotal_mileage((float) ddd[1]);
				pedometerEntity.setTotal_calorie((float) ddd[0]);
				pedometerEntity.setTotal_sport_time((float) ddd[2]);
			}
			// The per-interval data is stored as an empty JSON array.
			pedometerEntity.setData(new JSONArray().toString());
		}
	}
	
	// 分享体重
	private void shareScore() {
		long ts = System.currentTimeMillis();
		DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(ts,
				app.getTodayBody().getTime());
		// Sharing the weight also needs a positive body fat value; otherwise a toast is shown.
		if (app.getTodayBody().getBody_fat() > 0) {
			Intent myintent = new Intent(getFinalActivity(), ShareWeightAct.class);
			myintent.putExtra("shareType", "dynamicStepShare");
			myintent.putExtra("shareParentType", "dynamic");
			startActivity(myintent);
		} else {
			ElneriaToast.showBlackToast(getFinalActivity(),
					getString(R.string.fenxiang_fatno));
		}
	}

	private void refreshInfor() {
		refreshWeightPage(true);
		refreshHead();
		refreshShareIcon();

	}
	
	// 刷新分享按钮，步数体重中
	private void refreshShareIcon(){
		if (topViewPager != null) {
			int index = topViewPager.getCurrentItem(); 
			View view = topViewPager.getChildAt(index);
			if (view != null) {
				if (view.getTag().equals("weight")) {
					if(app.getCurrentUserHasLatin()){
						if(sharedButton != null){
							sharedButton.setVisibility(View.VISIBLE);
							refreshWeightShareButton();
						}
					}else{
						sharedButton.setVisibility(View.GONE);
					}
				} else if (view.getTag().equals("sport")){
					refreshStepShareButton();
				}
			}
		}
	}
	
	private boolean mOnPause;

	@Override
	public void onResume() {
		super.onResume();
		refreshShareIcon();
		mOnPause = false;
		// Shake listening is checked only while this fragment is the one shown.
		if (((MainActivity)getFinalActivity()).getCurrentFragment() instanceof DynamicFragment)
			checkListenShackOrNot();

		// 当前页为步数页时弹出引导界面
		if (!sportGuideIsShow && topViewPager != null && topViewPager.getChildCount() > 0) {
			int p = topViewPager.getCurrentItem();
			View childAt = topViewPager.getChildAt(p);
			// Opens the step guide whenever the visible page is tagged "sport".
			if (childAt.getTag().equals("sport")) sportGuide();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mOnPause = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stores the step count and the time under the main role id, and only when that id is
		// positive.
		if (app.getMainRole() != null && app.getMainRole().getRole_id() > 0) {
			SharedPreferenceUtils.putValue(getFinalActivity(), "FAT_BURN_TIME_FLAG",
					"step:" + app.getMainRole().getRole_id(), currentStep);
			SharedPreferenceUtils.putValue(getFinalActivity(), "FAT_BURN_TIME_FLAG",
					"time:" + app.getMainRole().getRole_id(), System.currentTimeMillis());
		}	
		
		// Stops shake detection while the fragment is not visible.
		if (mShakeListener != null) mShakeListener.stop();
	}

	private int currentStep;

	private void shareStep(){
		// Sharing needs both a positive step count and a positive goal; each failure shows its own
		// toast.
		if (currentStep > 0) {
			if (app.getMainRole().getGoal_step() > 0) {
				Intent myintent = new Intent(getFinalActivity(), ShareStepAct.class);
				myintent.putExtra("shareType", "dynamicStepShare");
				myintent.putExtra("shareParentType", "dynamic");
				// If no entity is cached, one is built from today's date and currentStep.
				if (pedometerEntity == null) {
					initPedometerEntity(Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd")), currentStep);
				}
				myintent.putExtra("pedometerEntity", pedometerEntity);									
				startActivity(myintent);
			} else {
				ElneriaToast.showBlackToast(getFinalActivity(), getString(R.string.fenxiang_step2));
			}
		} else {
			ElneriaToast.showBlackToast(getFinalActivity(), getString(R.string.fenxiang_step));

		}
	}
	private void shareWeight(){
		// When the stamp is later than today's body record, the share image is rendered first. The
		// result comes back through mhandler, with the button hidden and a loading dialog shown
		// meanwhile.
		if (app.getCurrentUser().getNoLatinTohasLatinTimeStamp() > 0) {
			if (app.getCurrentUser().getNoLatinTohasLatinTimeStamp() > app.getTodayBody().getTime()) {
				// 今日体重记录早于该时间戳，生成图片后分享
				sharedButton.setVisibility(View.GONE);
				ElneriaLoading.showLoadingDialog(getFinalActivity());
				new elneriaShareThread(getFinalActivity(), mhandler).getBitmap();
			} else {
				if (app.getTodayBody().getWeight() > 0) {
					shareScore();
				} else {
					ElneriaToast.showBlackToast(getFinalActivity(), getString(R.string.fenxiang_weightno));
				}
			}

		} else {
			if (app.getTodayBody().getWeight() > 0) {
				shareScore();
			} else {
				ElneriaToast.showBlackToast(getFinalActivity(), getString(R.string.fenxiang_weight));
			}
		}
	}

	private void stopService() {
		Intent service = new Intent(getFinalActivity(), PedometerService.class);
		getFinalActivity().stopService(service);
	}

	// 刷新运动环
	private void refreshSportCycle(int step) {
		// The ring is updated only when SharedPreferenceUtils.isClosedStep returns true.
		if (SharedPreferenceUtils.isClosedStep(getFinalActivity())) {
			if (sportCycle != null && app != null && app.getMainRole() != null) {
				String b = getStillWorkString(step, app.getMainRole().getGoal_step());
				sportCycle.initProgressForSport(app.getMainRole().getGoal_step(), step, b);
				sportCycle.refreshBrow(app.getTodayBody(), app.getMainRole(), app.getCurrentUserHasLatin(), step);
				if (app.getMainRole().getGoal_step() > 0) {
					// Float math avoids integer division; for example, 3000 of 10000 steps gives
					// 30.0. A goal of 0 shows an empty ring.
					sportCycle.refreshView(step * 1.0f / app.getMainRole().getGoal_step() * 100.0f);
				} else {
					sportCycle.refreshView(0f);
				}
			}
		}
	}

	// 距离目标步数还需步行的提示文字
	private String getStillWorkString(int currentStep, int goalStep) {
		String s;
		if (goalStep > 0) {
			if (currentStep < goalStep) {
				double t = ReportDirect.getKmTimeCal(goalStep - currentStep, app.getMainRole().getHeight(),
						app.getMainRoleTodayWeight())[2];
				s = t > 1.0 ? "\u8fd8\u9700\u6b65\u884c\n" + NumUtils.roundDoubleToInt(t) + "\u5206\u949f"
						: t > 0.0 ? "\u5feb\u8981\u5b8c\u6210\n\u76ee\u6807\u4e86~" : " ";
			} else {
				s = " ";
			}
		} else {
			s = "\u6b65\u6570";
		}
		return s;
	}

	private ShakeListener mShakeListener;

}
