package com.elneria.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.rxbus2.RxBus;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.share.ShareAcivity;
import com.elneria.adapter.DecoratorViewPager;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaFileUtils;
import com.elneria.controller.BaseController;
import com.elneria.controller.DeviceController;
import com.elneria.dataModel.ILable;
import com.elneria.db.OperationDB_Role;
import com.elneria.db.OperationDB_Sport;
import com.elneria.db.OperationDB_User;
import com.elneria.internet.http.JsonHttpResponseHandler;
import com.elneria.model.dynamic.DynamicFragmentModel;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.login.UserAction;
import com.elneria.model.theme.ThemeModel;
import com.elneria.model.weightRecord.LabelReportDTO;
import com.elneria.sport.PedometerServiceNew;
import com.elneria.statistics.StatisticsManager;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.ScreenShotListenManager;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.common.PedometerCircle;
import com.elneria.widget.common.TrendLine;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.PopwindowUtils;
import com.elneria.widget.dialog.WeightRecordDialog;
import com.elneria.widget.dynamic.ShakeListener;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

public class DynamicFragment extends ElneriaFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener, ILable, WeightRecordDialog.IColse, ScreenAutoTracker {
	/**
	 * ARGB with alpha D9, that is 217/255, about 85% opaque.
	 */
	public static final int blackcolor = Color.parseColor("#D9474747");
	public static final int redcolor = Color.parseColor("#FF6178");
	private ScreenShotListenManager manager;
	private Context mContext;
	private RelativeLayout screenShotLayout;
	private LinearLayout screenShotTopLayout;
	private LayoutInflater screenInflater;
	/**
	 * Static, so all instances share it. refresh() resets it to false, and sharePedo() does
	 * nothing while it is true.
	 */
	public static boolean isShow=false;
	//头像切换动画
	private DraweeController headSwitchDraweeController;
	private ElneriaApplication app;
	private ViewGroup v;

	private TextView step_txt;
	private RelativeLayout dyn_header;

	private BluetoothAdapter mBtAdapter;
	private DialogFactory dialog;

	private LinearLayout dyn_top;
	private TextView dyn_refresh;
	private SimpleDraweeView dyn_bigtip_bg;
	private SimpleDraweeView utilOrnament;
	private BaseController controller;
	private DecoratorViewPager dyn_viewpager;
	private MyHandler handler;
	private RelativeLayout healthReportGuide;
	public boolean isDelete;
	private boolean isShowGoodDialog;
	private ArrayList<TimeLineEntity> list;
	private ShakeListener mShakeListener;
	private ArrayList<View> mToolViews;
	private MessageHandler mhandler;
	private DynamicFragmentModel model;
	public PopwindowUtils popwindowUtils;
	private TextView toolAnalyseTitle;
	private TextView toolCurrentStep;
	private TextView toolGoalStep;
	private PedometerCircle toolPedometerCircle;
	private View tool_step_line;
	private TextView tool_step_split;
	private View tool_trend_line;
	private TextView tool_trend_txt;
	private TrendLine trend_line;

	/**
	 * Holds the fragment only weakly so queued messages do not keep it alive. Every message first
	 * dismisses the loading indicator, then 4118 starts weighing and 4119 shows the device-list
	 * failure dialog.
	 */
	static class MyHandler extends Handler{
		WeakReference<DynamicFragment> ref;
		MyHandler(DynamicFragment dynamicFragment){
			ref = new WeakReference<>(dynamicFragment);
		}
		@Override
		public void handleMessage(Message msg) {
			// The fragment may already be collected when a message arrives; in that case the
			// message is dropped.
			if(ref!=null && ref.get()!=null){
				ref.get().dissMissLoading();
				switch (msg.what) {
				case 4118:
					ref.get().goWeigh();
					break;
				case 4119:
					ref.get().showGetDeviceListFailedDialog();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Each page change updates the dots and reports the current page's value to statistics.
	 */
	private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			ElneriaLog.i("test", "\u5207\u6362\u4e86viewpager" + position);
			setDots(position);
			int currentItem = dyn_viewpager.getCurrentItem();
			View view = mToolViews.get(currentItem);
			StatisticsManager.statistics(app, 30100, 30104, 4, getCurrentItemValue(view));
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	};

	/**
	 * Shakes within 1000 ms of the previous one are ignored. With the device-list switch set,
	 * weighing starts at once; otherwise the list is fetched first and the result comes back
	 * through MyHandler.
	 */
	ShakeListener.OnShakeListener sakeListener = new ShakeListener.OnShakeListener() {
		@Override
		public void onShake() {
			if (ModUtils.isFastDoubleClick(1000L)) {
				return;
			}
			// Locks the listener object itself, not the fragment.
			synchronized (this) {
				if (SharedPreferenceUtils.getDownloadDeviceListSwitch(mContext)) {
					goWeigh();
				} else if (NetWorkUtils.isNetworkConnected(mContext)) {
					if (controller != null) {
						showLoading();
						((DeviceController) controller).getDeviceList(app.getUser_id());
					}
				} else {
					showGetDeviceListFailedDialog();
				}
			}
		}
	};

	/**
	 * Failures are forwarded to mhandler as what = 1 with the result code in arg2; only a
	 * "user_logout" success is forwarded, as what = 2.
	 */
	private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(Throwable e, JSONObject object) {
			ElneriaLog.i("http", "\u5931\u8d25\u4e86:" + object);
			ResponseEntity entity = new ResponseEntity(object);
			Message message = new Message();
			message.what = 1;
			// A result code that is not a plain integer throws NumberFormatException here.
			message.arg2 = Integer.parseInt(entity.getResultCode());
			// For code 9750 the whole response is passed on instead of the message text; either
			// way the text falls back to "" when the message is null.
			if (message.arg2 == 9750) {
				message.obj = entity.getMessage() != null ? entity.getResp().toString() : "";
			} else {
				message.obj = entity.getMessage() != null ? entity.getMessage() : "";
			}
			mhandler.sendMessage(message);
		}

		@Override
		public void onFailure(Throwable e, String obj) {
			ElneriaLog.i("http", "\u5931\u8d25\u4e86:" + obj);
			Message message = new Message();
			message.what = 1;
			message.obj = obj;
			mhandler.sendMessage(message);
		}

		@Override
		public void onSuccess(int statusCode, JSONObject object) {
			ResponseEntity entity = new ResponseEntity(object);
			String method = entity.getMethod();
			ElneriaLog.i("http", "\u6210\u529f:" + entity.toString());
			if ("user_logout".equals(method)) {
				Message message = new Message();
				message.obj = entity.getMessage();
				message.what = 2;
				mhandler.sendMessage(message);
			}
		}
	};

	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public ArrayList<TimeLineEntity> getList() {
		return list;
	}

	public void setList(ArrayList<TimeLineEntity> list) {
		this.list = list;
	}

	/**
	 * Dismisses loading and the dialog; no error is shown to the user.
	 */
	@Override
	public void failed(String errMag) {
		dissMissLoading();
		if(dialog!=null){
			dialog.dismiss();
		}
		}

	@Override
	public void succeed(LabelReportDTO labelReportDTO) {
		dissMissLoading();
		if(dialog!=null){
			dialog.dismiss();
		}
		if(isShowGoodDialog){
			showGoodDialog();
		}
	}

	@Override
	public void weightRecordDismiss(boolean isSuccess) {
		if (isSuccess) {
			showGoodDialog();
		}

	}

	/**
	 * Registers with RxBus only once, so recreating the fragment does not register it twice.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!RxBus.getDefault().isRegistered(this)){
			RxBus.getDefault().register(this);
		}
		refresh();
	}

	/**
	 * mContext must be set before the controller and app are built from it. Both handlers are
	 * recreated on every call.
	 */
	public void refresh() {
		isShow = false;
		list = new ArrayList<>();
		handler = new MyHandler(this);
		mhandler = new MessageHandler(this);
		mContext = getActivity();
		controller = new DeviceController(mContext, handler, null);
		app = AppUtil.getApp(mContext);
		ElneriaLog.i("elneria", "Dynamic--onCreate---currentroleid="+ app.getCurrentRole().getRole_id());
		popwindowUtils = new PopwindowUtils(getActivity());
        //统计打开时间
		UserAction action = new UserAction();
		action.setOpenTime(System.currentTimeMillis());
		action.setUser_id(app.getUser_id());
		OperationDB_User.insertUserAction(getFinalActivity(), action);
		mShakeListener = new ShakeListener();
		mShakeListener.setOnShakeListener(sakeListener);
		if (app!=null){
			// Shaking to weigh stays off for users without Latin and for baby roles.
			if (!app.getCurrentUserHasLatin()||app.getCurrentRole().isBaby()){
				mShakeListener.stop();
			}
		}
		// BluetoothManager exists from API 18; older systems only offer the default adapter.
		if (android.os.Build.VERSION.SDK_INT >= 18){
			final BluetoothManager bluetoothManager = (BluetoothManager) getFinalActivity().getSystemService(Context.BLUETOOTH_SERVICE);
			mBtAdapter = bluetoothManager.getAdapter();
		}else{
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		}

		model = new DynamicFragmentModel(getFinalActivity(),onDataChangeListener, getElneriaLoading());
		if(SharedPreferenceUtils.isUpgrage4(getFinalActivity())){
			model.isGuideAuthorization(getFinalActivity());
		}
		// Runs once per user: weights are downloaded for every role except the one that is both
		// current and main. Each downloaded role is flagged as downloading.
		boolean isDownLoaded = (boolean) SharedPreferenceUtils.getValue(mContext, "intelligent_match_has_ready", "intelligent_match_has_ready" + app.getUser_id(), Boolean.class);
		if(!isDownLoaded){
			ArrayList<RoleEntity> roleList = OperationDB_Role.selectAllRoleByUserId(mContext, app.getUser_id());
			if(roleList!=null&&roleList.size()>0){
				for (RoleEntity entity : roleList) {
					if(entity.getRole_id() == app.getRole_id() && entity.getRole_id() == app.getMainRole().getRole_id()){

					}else{
						model.downloadWeight(mContext, entity.getUser_id(),
								entity, 200);
						SharedPreferenceUtils.putValue(mContext, "intelligent_match_in_downloading", "intelligent_match_in_downloading" + entity.getRole_id(),  true);
					}
				}
				// The ready flag is written only when roles were found, so an empty role list is
				// retried on the next refresh.
				SharedPreferenceUtils.putValue(mContext, "intelligent_match_has_ready", "intelligent_match_has_ready" + app.getUser_id(),
						true);
			}
		}

		model.getForceBindPhoneState();

		Uri imageuri = Uri.parse("res:///2131231457");
		headSwitchDraweeController = Fresco.newDraweeControllerBuilder()
				.setUri(imageuri)
				.build();
		// Screenshot layouts are inflated without a parent, so they are not attached to any view
		// here.
		screenInflater=LayoutInflater.from(getFinalActivity());
		screenShotLayout= (RelativeLayout) screenInflater.inflate(R.layout.screen_shot_bottom_layout,null);
		screenShotTopLayout= (LinearLayout) screenInflater.inflate(R.layout.screen_shot_top_layout,null);
	}

	public ScreenShotListenManager getManager(){
		return manager;
	}

	/**
	 * 开启脚环后台服务
	 */
	private void startService() {
		if (SharedPreferenceUtils.isClosedStep(getFinalActivity())) {
			Intent intent = new Intent(getFinalActivity(), PedometerServiceNew.class);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				getFinalActivity().startForegroundService(intent);
			} else {
				getFinalActivity().startService(intent);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ElneriaLog.i("elneria", "Dynamic--onCreateView");
		// The inflated view is reused across view recreations. It must be detached from its old
		// parent first, since a view with a parent cannot be added again.
		if (v == null) {
		v = (ViewGroup) inflater.inflate(R.layout.fragment_dynamic, container, false);
		}
		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null) {
			parent.removeView(v);
        }
		sharePedo();
		disposeFeelConflict();
		disposeLongTimeWeigh(getFinalActivity(),app.getCurrentRole().getRole_id());
		return v;
	}

	//运动弹窗
	private void sharePedo() {
		if (isShow){
			return;
		}
		// The formatted date is parsed as an integer, so the format must contain digits only.
		Integer date= Integer.valueOf(DateUtils.getFormatDate(System.currentTimeMillis()));
		Activity activity=getFinalActivity();
		if (activity==null||app==null) return;
		RoleEntity mainRole=app.getMainRole();
		RoleEntity currentRole=app.getCurrentRole();
		if (mainRole==null||currentRole==null) return;
		PedometerDataEntity entity= OperationDB_Sport.getPedometerDataByRid(activity,mainRole.getRole_id(),date);
		if (entity==null) return;
		// A goal of zero or less is skipped; otherwise any step count would count as reaching it.
		if (entity.getGoal_step()<=0) return;
		//用户某一天已经分享结束，不需要再弹出下面弹窗
		if ((boolean) SharedPreferenceUtils.getValue(activity, "role_share", "pedo_done" + mainRole.getRole_id()+date, Boolean.class)){
			return;
		}
		if(SharedPreferenceUtils.isClosedStep(activity)){
			if (currentRole.getRole_id()==mainRole.getRole_id()) {
				if (entity.getTotal_step()>=entity.getGoal_step()) {
					// The global isShowWindow flag keeps a second popup from opening over this
					// one. Virtual roles never get the share screen.
					if (!ElneriaApplication.isShowWindow&&!this.app.getCurrentRole().isVirtual()) {
						Intent intent = new Intent(activity, ShareAcivity.class);
						intent.putExtra(ShareAcivity.IS_PEDO_DONE, true);
						startActivity(intent);
						SharedPreferenceUtils.putValue(activity, "role_share", "pedo_done" + mainRole.getRole_id()+date, true);
						ElneriaApplication.isShowWindow = true;
					}
				}
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceStates){
		ElneriaLog.i("elneria", "Dynamic--onViewCreate");
		super.onViewCreated(view, savedInstanceStates);
		initView(view);
		//延迟200ms后再处理各类弹窗
		new Handler(getActivity().getMainLooper()) .postDelayed(new Runnable() {
			@Override
			public void run() {
				judgeShowBabyAgeThreeNotify();
				algorithmUpgradingShowed();
				disposeActivityStatus();
			}
		}, 200);

	}

	private void initView(View view) {
		initRecyclerView(view);
		if(getParentFragment() instanceof HomePageFragment){
			initTopView(((HomePageFragment) getParentFragment()).getTopView());
		}
		initSwipeRefreshLayout(view);
		// The guide view is looked up in the activity, not in this fragment's layout. An alpha of
		// 120 out of 255 gives about 47% opacity.
		healthReportGuide= (RelativeLayout) getActivity().findViewById(R.id.health_report_guide);
		healthReportGuide.setBackgroundColor(Color.BLACK);
		healthReportGuide.getBackground().setAlpha(120);
	}
	/**
	 * 刷新首页皮肤
	 */
	private void refreshThemeSkin(boolean isNightTheme) {
		ThemeModel themeModel = ThemeManager.getInstance().getCurrentTheme();
		// A missing theme, or one whose version is at or below the default id, uses the built-in
		// look. In night mode nothing here is changed for the default theme.
		if(themeModel == null || themeModel.getVersion() <= ThemeModel.DEFAULT_THEME_ID) {//恢复默认样式
			if(!isNightTheme) {
				dyn_top.setBackgroundResource(R.color.dynamic_top_bg);
				if (utilOrnament != null && dyn_header != null) {
					utilOrnament.setVisibility(View.GONE);
					dyn_header.setBackgroundResource(R.drawable.dyn_bg);
				}
				dyn_refresh.setTextColor(getResources().getColor(R.color.big_tag_refresh_text));
				BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.dyn_refresh_new);
				dyn_refresh.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				setToolTheme(true, themeModel);
			}
		}else {//显示皮肤样式
			dyn_top.setBackgroundColor(Color.parseColor(themeModel.getMainPageTitleBackground()));
			if (utilOrnament != null && dyn_header != null) {
				utilOrnament.setVisibility(View.VISIBLE);
                utilOrnament.setImageURI(ElneriaFileUtils.getUriForFile(getFinalActivity(),new File(ModUtils.getZipFilePath(themeModel.getZipPath(), themeModel.getHomePage().getToolbarArea().getHomePageToolDecorateIcon()))));
				Drawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(ModUtils.getZipFilePath(themeModel.getZipPath(), themeModel.getHomePage().getBigTagArea().getHomePageBigTagBackgroundIcon())));
				dyn_header.setBackground(drawable);
			}
			// The cloud icon path is built by hand with a ".png" suffix, while the other assets go
			// through ModUtils.getZipFilePath.
			String tagIconPath = themeModel.getZipPath() + "/" + themeModel.getHomePage().getBigTagArea().getHomePageBigTagCloudIcon() + ".png";
            File tagImgFile = new File(tagIconPath);
			dyn_bigtip_bg.setImageURI(ElneriaFileUtils.getUriForFile(getFinalActivity(),tagImgFile));
			dyn_refresh.setTextColor(Color.parseColor(themeModel.getHomePage().getBigTagArea().getBigTagButtonModule().getHomePageBigTagColorValue()));
			Bitmap themeBitmap = BitmapFactory.decodeFile(ModUtils.getZipFilePath(themeModel.getZipPath(), themeModel.getHomePage().getBigTagArea().getBigTagButtonModule().getHomePageBigTagButtonIcon()));
			dyn_refresh.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getFinalActivity().getResources(), themeBitmap),null,null,null);
			setToolTheme(false, themeModel);
		}
		if(getParentFragment() instanceof HomePageFragment) {
			((HomePageFragment) getParentFragment()).refreshOrnamentView(isNightTheme);
		}
	}

	/**
	 * 刷新首页工具条皮肤
	 */
	private void setToolTheme(boolean isDefaultTheme, ThemeModel themeModel) {
		final int trendTextColor;
		final int stepTextColor;
		if(isDefaultTheme) {
			stepTextColor = getResources().getColor(R.color.trend_text);
			trendTextColor = getResources().getColor(R.color.trend_text);
			toolPedometerCircle.refreshPaintColor(stepTextColor, BitmapFactory.decodeResource(mContext.getResources(),R.drawable.tool_ren));
		}else {
			stepTextColor = Color.parseColor(themeModel.getHomePage().getToolbarArea().getWalkModule().getHomePageToolWalkColorValue());
			trendTextColor = Color.parseColor(themeModel.getHomePage().getToolbarArea().getHomePageToolTrendColorValue());
			toolPedometerCircle.refreshPaintColor(stepTextColor, BitmapFactory.decodeFile(ModUtils.getZipFilePath(themeModel.getZipPath(), themeModel.getHomePage().getToolbarArea().getWalkModule().getHomePageToolWalkIcon())));
		}
		toolCurrentStep.setTextColor(stepTextColor);
		toolGoalStep.setTextColor(stepTextColor);
		step_txt.setTextColor(stepTextColor);
		tool_step_split.setTextColor(stepTextColor);
		toolAnalyseTitle.setTextColor(stepTextColor);
		tool_step_line.setBackgroundColor(stepTextColor);
		tool_trend_txt.setTextColor(trendTextColor);
		tool_trend_line.setBackgroundColor(trendTextColor);
		trend_line.refreshPainColor(trendTextColor);
		refreshToolDots();
	}
}
