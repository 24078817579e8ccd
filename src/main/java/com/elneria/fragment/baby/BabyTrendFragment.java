/*
 * Shows a baby's weight, height or head-circumference trend chart for the current role, switched
 * by three radio buttons. When the view is built, initWeightTrendData checks network and download
 * state; while body-index data is downloading or not yet complete it shows a loading indicator,
 * and either mHandler or the DynamicDataChange watcher later dismisses it and runs the check
 * again. Once data is available, refreshWeightFatMuscleTrendContent loads the points for one type
 * from BabyModel, rounds them, and passes them to a reused NewTrendGroup chart. It also tells the
 * IShare callback whether there is anything to share. View creation and clicks pass through
 * statistics join points, and releaseVariable undoes the observer registration and pending
 * controller messages.
 */
package com.elneria.fragment.baby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.collection.LongSparseArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.trend.BabyTrendExplain;
import com.elneria.app.ElneriaApplication;
import com.elneria.callback.IShare;
import com.elneria.callback.IUpdateDate;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.controller.BaseController;
import com.elneria.controller.TrendController;
import com.elneria.db.OperationDB_BodyIndexNew;
import com.elneria.model.baby.BabyModel;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.PopwindowUtils;
import com.elneria.widget.trend.AdapterNewTrendPopWindow;
import com.elneria.widget.trend.NewTrendGroup;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.List;
import java.util.Observable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BabyTrendFragment extends ElneriaFragment implements View.OnClickListener, IUpdateDate{
	private static final String TAG = "BabyTrendFragment";
	/**
	 * 三个按钮分别是 体重 身高 头围
	 */
	private RadioButton mWeightRBtn,mHeightRBtn,mHeadRBtn;
	/**
	 * 分析图标imageview
	 */
	private ImageView mHelpInfoImageView;
	/**
	 * 当前按的是哪个按钮
	 */
	private int currentCheckId = -1;

	private ElneriaApplication app;
	/**
	 * 当前用户
	 */
	private RoleEntity mCurrentRole;
	/**
	 * controller
	 */
	private BaseController controller;
	
	private int sex = -1;
	
	private long startTime;
	private long endTime;
	private long currentTime;
	/**
	 * 无数据显示的订
	 */
	private TextView mNoDataRemindTextView;

	private Bitmap bm;
	//是否是第一次进入
	private boolean isFirst;
	
	private boolean flagDelete;

	// 统计切面使用的连接点
	private static JoinPoint.StaticPart onCreateViewPart;
	private static JoinPoint.StaticPart onClickPart;
	private static JoinPoint.StaticPart createRoleClickPart;
	
	static {
		// Builds the join-point descriptors once, before any instance exists, because onCreateView
		// and both onClick handlers read them on every call.
		initJoinPoints();
	}

	/**
	 * Creates three static descriptors, for onCreateView, this class's onClick and the create-role
	 * listener's onClick; each pairs a method signature with a source position that the statistics
	 * aspects receive.
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("BabyTrendFragment.java", BabyTrendFragment.class);
		onCreateViewPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreateView", "com.elneria.fragment.baby.BabyTrendFragment",
				"android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
				"inflater:container:savedInstanceState", "", "android.view.View"), 184);
		onClickPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.elneria.fragment.baby.BabyTrendFragment", "android.view.View",
				"v", "", "void"), 279);
		createRoleClickPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.elneria.fragment.baby.BabyTrendFragment$2",
				"android.view.View", "v", "", "void"), 470);
	}

	/**
	 * Falls back to the activity saved in onAttach when getActivity returns null, for example when
	 * the fragment is not attached, so late callbacks still have a Context.
	 */
	@Override
	public Activity getFinalActivity() {
		Activity act = getActivity();
		if (act == null)
			act = activity;
		return act;
	}

	private Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	
	private List listPop;
	private PopupWindow popupWindow;
	private IShare callback;
	private NewTrendGroup trend_baby;
	/**
	 * Type of the chart last drawn: 1 weight, 2 height, 3 head circumference, following the
	 * mapping in onClick; it is also reported through the share callback.
	 */
	private int trendType;
	private AdapterNewTrendPopWindow antpw;
	private PopwindowUtils pu;
	
	public void setCallback(IShare callback) {
		this.callback = callback;
	}

	private PopupWindow popupWindowNewTrend;
	private TextView data_time;

	public static final int ANALYSIS = 0;
	public static final int REQUEST_GO_WEIGHT_DETAIL = 1;
	public static final int REQUEST_WEIGHT_ERROR = 2;
	public static final int RESULT_DELETE_WEIGHT_SUCCESS = 3;
	public static final int DATE_SELECT = 18;
	public final static String FROMNEWTREND = "fromNewTrend";
	private RadioGroup mTreadRadioGroup;
	private View mContentView;
	private TextView mDataTextView;
	private LinearLayout mContainerLayout;
	private View trendDataLayout;
	/**
	 * Static, so all instances share it; each view creation sets it to whether the role's weight
	 * start time from the database is greater than zero.
	 */
	public static boolean hasWeight = true;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFirst = true;
		ElneriaLog.i("elneria", "trend onCreate");
	}

	@Override
	public void onPause() {
		ElneriaLog.i("elneria", "trend onPause");
		super.onPause();
	}
	
	
	private DialogFactory dialogFactory;

	
	
	/**
	 * Wraps the real body in a closure and hands it to FragmentAspectj, which runs createViewBody
	 * through that closure; any Throwable is rethrown unchanged, so checked exceptions need no
	 * declaration.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			JoinPoint point = Factory.makeJP(onCreateViewPart, this, this,
					new Object[]{inflater, container, savedInstanceState});
			FragmentAspectj aspectj = FragmentAspectj.aspectOf();
			// Element order is a contract with BabyTrendFragmentOnCreateViewClosure.run, which
			// reads the fragment, inflater, container, bundle and join point by these positions.
			Object[] state = {this, inflater, container, savedInstanceState, point};
			return (View) aspectj.fragmentOnCreateViewMethod(new BabyTrendFragmentOnCreateViewClosure(state)
					.linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * The inflated content view is kept across view re-creations and inflated only the first time.
	 */
	View createViewBody(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
		ElneriaLog.i("elneria", "trend onCreateView");
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.baby_trend_fragment, container, false);
		}
		// A view can have only one parent, so the kept view is detached from its previous
		// container before it is returned again; adding it while still attached would throw
		// IllegalStateException.
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}
		// Expects the application and its current role to be non-null; the role's id and sex are
		// read at once.
		app = AppUtil.getApp(getActivity());
		mCurrentRole = app.getCurrentRole();
		currentTime = System.currentTimeMillis();
		hasWeight = OperationDB_BodyIndexNew.selectStartTime(getFinalActivity(), mCurrentRole.getRole_id(), "weight", 5) > 0 ? true : false;
		sex = mCurrentRole.getSex();
		// Registered on every view creation and removed again in releaseVariable.
		DynamicDataChange.getInstance().addObserver(watcher);
		// Order matters: initViews must find the buttons before initEvents attaches listeners, and
		// the controller must exist before initData, because initWeightTrendData skips all
		// download handling when controller is null.
		initViews();
		initEvents();
		initController();
		initData(getActivity());

		return mContentView;
	} 

	/**
	 * Sends one statistics event with a count of 1 under a fixed category; eventType tells which
	 * chart button was chosen.
	 */
	void record(int eventType) {
		StatisticsManager.statistics(app, 240000, eventType, 1, "");
	}

	private void initViews() {
		mTreadRadioGroup = ((RadioGroup) mContentView.findViewById(R.id.trend_radiogroup));
		mWeightRBtn = (RadioButton) mContentView.findViewById(R.id.rb_weight);
		mHeightRBtn = (RadioButton) mContentView.findViewById(R.id.rb_height);
		mHeadRBtn = (RadioButton) mContentView.findViewById(R.id.rb_head);
		mContainerLayout = (LinearLayout) mContentView.findViewById(R.id.container);
	}

	private void initController() {
		controller = new TrendController(getActivity(), mHandler);
		
	} 
	private void initEvents() {
		mWeightRBtn.setOnClickListener(this);
		mHeightRBtn.setOnClickListener(this);
		mHeadRBtn.setOnClickListener(this);

	}

	private void initData(Context context) {
		initWeightTrendData();
	}

	/**
	 * Offline, or with no controller, it draws the weight chart at once. Online, a set global
	 * download flag only shows loading and waits, and a per-role incomplete flag shows loading and
	 * starts a weight download. Only when neither holds does it draw the weight chart (type 1),
	 * whichever button is checked.
	 */
	private void initWeightTrendData() {
		// 根据网络状况 控制是否加载分析内容
		if (NetWorkUtils.isNetworkConnected(getActivity())) {
			// 如果已加载体重数据就直接显示
			if (controller != null) {
				ElneriaLog.i(TAG, "initWeightTrendData" + " "+ " ElneriaApplication.isDownLoadBodyIndex: "+ ElneriaApplication.isDownLoadBodyIndex);
				if(ElneriaApplication.isDownLoadBodyIndex){
					showLoading();
					return;
				}
				
				// The completion flag is stored per role, with the role id as its preference key.
				boolean complete = (boolean) SharedPreferenceUtils.getValue(getActivity(), "is_download_complete",
						String.valueOf(app.getRole_id()), Boolean.class);
				ElneriaLog.i(TAG, "initWeightTrendData " + " complete: " + complete);
				if (complete == false) {
					showLoading();
					TrendController tc = (TrendController)controller;
					// The download result comes back through mHandler, which calls this method
					// again.
					tc.downloadWeight(getActivity(), app.getUser_id(), app.getRole_id());
					return;
				} 
			}

		}
		refreshWeightFatMuscleTrendContent(1);
	}

	/**
	 * The three radio buttons redraw and record only when their id differs from currentCheckId, so
	 * tapping the selected button again does nothing. The help image, time label and message row
	 * open the explanation screen.
	 */
	@Override
	public void onClick(View v) {
		try {
			JoinPoint point = Factory.makeJP(onClickPart, this, this, v);
			try {
				int id = v.getId();
				switch (id) {
					case R.id.analyze_help_img:
					case R.id.data_time:
					case R.id.rl_message:
						startActivity(new Intent(getFinalActivity(), BabyTrendExplain.class));
						break;
					case R.id.rb_head:
						if (currentCheckId != id) {
							currentCheckId = id;
							refreshWeightFatMuscleTrendContent(3);
							record(240003);
						}
						break;
					case R.id.rb_height:
						if (currentCheckId != id) {
							currentCheckId = id;
							refreshWeightFatMuscleTrendContent(2);
							record(240002);
						}
						break;
					case R.id.rb_weight:
						if (currentCheckId != id) {
							currentCheckId = id;
							refreshWeightFatMuscleTrendContent(1);
							record(240001);
						}
						break;
					default:
						break;
				}
			} finally {
				// Runs in finally, so the click aspect is notified even when handling throws.
				ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
			}
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * Clears the reference even when the dialog was never shown, so a later call finds nothing to
	 * dismiss.
	 */
	private void closeDialog() {
		if (dialogFactory != null && dialogFactory.isShowing()) {
			dialogFactory.dismiss();
		}
		dialogFactory = null;
	}

	/**
	 * Each point's value is rounded with NumUtils.round to one place. A point with a non-empty
	 * display string gets that string rebuilt from its rounded gvalue instead.
	 */
	private void refreshWeightFatMuscleTrendContent(int trendType) {
		this.trendType = trendType;
		if (mCurrentRole != null) {
			LongSparseArray<NewTrendGroup.Point> data = BabyModel.getAllBabyDataByType(getFinalActivity(), mCurrentRole.getRole_id(), trendType);
			if(data != null && data.size() > 0){
				for (int i = 0; i < data.size(); i++) {
					NewTrendGroup.Point p = data.valueAt(i);
					float value = p.getValue();
					float roundvalue = NumUtils.round(value, 1);
					p.setValue(roundvalue);
					String valueStr = p.getValueStr();
					if(!TextUtils.isEmpty(valueStr)){
						p.setValueStr(String.valueOf(NumUtils.round(p.getGvalue(), 1)));
					}
				}
			}
			// Clearing first keeps exactly one chart layout in the container; the layout itself is
			// inflated once and reused, so its listeners are attached only at first inflation.
			mContainerLayout.removeAllViews();
			// Must be set before refreshShareButton, which reads it.
			hasData = data != null && data.size() > 0;
			refreshShareButton();
			if (trendDataLayout == null) {
				trendDataLayout = LayoutInflater.from(getActivity()).inflate(R.layout.baby_weight_tread_layout, null);
				mDataTextView = (TextView) trendDataLayout.findViewById(R.id.data_text);
				data_time = (TextView) trendDataLayout.findViewById(R.id.data_time);
				mHelpInfoImageView = (ImageView) trendDataLayout.findViewById(R.id.analyze_help_img);
				trend_baby = (NewTrendGroup) trendDataLayout.findViewById(R.id.trend_baby);
				trendDataLayout.findViewById(R.id.rl_message).setOnClickListener(this);
				data_time.setOnClickListener(this);
				mHelpInfoImageView.setOnClickListener(this);
			}
			mContainerLayout.addView(trendDataLayout);
			// The chart receives the data even when it is null or empty, together with the role
			// and type.
			trend_baby.initData(data, mCurrentRole, trendType);
		}
	}
	private boolean hasData = false;
	/**
	 * Reports whether the current type has data and which type it is; the third argument is always
	 * true here.
	 */
	private void refreshShareButton() {
		if (callback != null) {
			callback.share(hasData, trendType, true);
		}
	}
	
	private void refreshScreenNoData() {
		refreshShareButton();
		refreshScreenNoDataOthers();

	}
	
	
	/**
	 * Inflates a fresh no-data layout on each call and adds it at full size without clearing the
	 * container; the create link appears only when NoLatinTips allows it.
	 */
	private void refreshScreenNoDataOthers() {
		refreshShareButton();
		View trendNoDataLayout = LayoutInflater.from(getActivity()).inflate(R.layout.tread_default_no_data_layout, null);
		boolean isshow = NoLatinTips.isShowCreatePinBaoInTrend(app);
		if(isshow){
			refreshNoLatin(trendNoDataLayout);
		}

		mContainerLayout.addView(trendNoDataLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Colors the first occurrence of the sub-string resource inside the full message, then
	 * left-aligns the text.
	 */
	private void refreshNoLatin(View trendNoDataLayout) {
		TextView text = (TextView) trendNoDataLayout.findViewById(R.id.no_data_text);
		TextView tv_create = (TextView) trendNoDataLayout.findViewById(R.id.tv_create);
		tv_create.setVisibility(View.VISIBLE);
		tv_create.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					JoinPoint point = Factory.makeJP(createRoleClickPart, this, this, v);
					try {
						// Requires the host activity to be a MainTabActivity; any other host fails
						// with ClassCastException.
						NoLatinTips.clickAddRoleFromTrend((MainTabActivity) getFinalActivity());
					} finally {
						ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
					}
				} catch (Throwable throwable) {
					throw rethrow(throwable);
				}
			}
		});
		String string = app.getString(R.string.nolatin_trend_content);
		String substring = app.getString(R.string.nolatin_trend_content_sub);
		int start = string.indexOf(substring);
		SpannableString spannableString = new SpannableString(string);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#1BAFFA"));
		spannableString.setSpan(colorSpan, start, start + substring.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		text.setText(spannableString);
		text.setGravity(Gravity.LEFT);
	}

	@Override
	public void changeTimeByChartView(long start, long end, int index) {
	}
	
	public void handlerWalkTopPopup(PedometerDataEntity pEntity) {}

	@Override
	public void onDestroyView() {
		ElneriaLog.i("AAA", "trend onDestoryView");
		app.setFromTool(false);
		super.onDestroyView();
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	

	/**
	 * Clears the background and the drawable's callback so the drawable no longer references the
	 * view, recycles bm if set, then runs the base cleanup.
	 */
	@Override
	protected void releaseImg() {
		if (mNoDataRemindTextView != null) {
			BitmapDrawable bd = (BitmapDrawable) mNoDataRemindTextView.getBackground();
			mNoDataRemindTextView.setBackgroundResource(0);
			if (bd != null) {
				bd.setCallback(null);
				mNoDataRemindTextView.setBackgroundDrawable(null);
				if (bm != null) {
					bm.recycle();
					bm = null;
				}
			}
		}
		mNoDataRemindTextView = null;
		super.releaseImg();
	}

	/**
	 * Pending controller messages are cleared before the controller is dropped, so mHandler does
	 * not run initWeightTrendData on released fields. An exception in any step is printed and
	 * stops the remaining steps, including the base-class release.
	 */
	@Override
	protected void releaseVariable() {
		try {
			mContentView = null;
			app = null;
			mCurrentRole = null;
			((TrendController)controller).clearMessage();
			controller = null;
			mWeightRBtn = null;
			mHeightRBtn = null;
			mHeadRBtn = null;
			mHelpInfoImageView = null;
			currentCheckId = -1;
			sex = -1;
			startTime = 0;
			endTime = 0;
			mNoDataRemindTextView = null;
			if (listPop != null && !listPop.isEmpty()) {
				listPop.clear();
			}
			listPop = null;
			if (antpw != null) {
				antpw.release();
			}
			antpw = null;
			popupWindowNewTrend = null;
			pu = null;
			closeDialog();
			dissMissLoading();
			// Matches the addObserver call in createViewBody; without it the shared observable
			// would keep a reference to this fragment.
			DynamicDataChange.getInstance().deleteObserver(watcher);
			super.releaseVariable();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the fragment. Any
	 * message dismisses the loading indicator and repeats the download-state check in
	 * initWeightTrendData.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			//弹掉菊花
			dissMissLoading();
			//再次刷新
			initWeightTrendData();
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Only an Integer payload of 7 triggers a reload; other values and non-Integer data are
	 * ignored. The app reference is restored if releaseVariable has cleared it.
	 */
	DynamicDataWatcher watcher = new DynamicDataWatcher() {

		@Override
		public void update(Observable observable, Object data) {
			super.update(observable, data);
			ElneriaLog.i(TAG, "NewTrendFragment update ------");
			// Locks on the fragment so concurrent notifications do not run the reload at the same
			// time.
			synchronized (BabyTrendFragment.this) {
				if (getFinalActivity() != null && data != null) {
					if (app == null) {
						app = AppUtil.getApp(getFinalActivity());
					}
					if (app != null) {
						if (data instanceof Integer) {

							// Parsing toString of an Integer yields the same int as unboxing it.
							int flag = Integer.parseInt(data.toString());
							switch (flag) {
							case 7:
								ElneriaLog.i(TAG, "NewTrendFragment update OVERDOWNLOADBODAYINDEX ");
								dissMissLoading();
								initWeightTrendData();
								break;
							default:
								break;
							}
						}
					}
				}
			}
		}
	};

	// 不经包装地重新抛出任意异常
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable, checked or not,
		// propagates unchanged; the RuntimeException return type lets callers write throw
		// rethrow(t) to end the method.
		throw (T) thrown;
	}
}
