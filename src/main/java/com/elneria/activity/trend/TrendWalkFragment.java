/*
 * Shows the walking trend screen. onCreateView passes control to the FragmentAspectj analytics
 * aspect through a closure whose run calls onCreateView_aroundBody0, which inflates the layout,
 * loads the current role, sets the shared weight flag and lets WalkController fill the body
 * container. A receiver for goal and role broadcasts is registered when the view is created and
 * unregistered in onDestroyView, both through getFinalActivity. onResume reports to the same
 * aspect in a finally block after the normal resume.
 */
package com.elneria.activity.trend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.app.ElneriaApplication;
import com.elneria.callback.IShare;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.controller.WalkController;
import com.elneria.db.OperationDB_BodyIndexNew;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.trend.view.TrendGroup;
import com.elneria.trend.view.TrendView;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TrendWalkFragment extends ElneriaFragment {

	// 埋点切面使用的静态连接点
	private static JoinPoint.StaticPart onCreateViewPart = null;
	private static JoinPoint.StaticPart onResumePart = null;

	private View mContentView;// 本fragment显示的view

	private LinearLayout mContainerLayout;// 本fragment显示的子view

	private ElneriaApplication app;
	private RoleEntity mCurrentRole;
	private IShare callback;
	/**
	 * Reset to -1 in releaseVariable.
	 */
	private int currentWalkCheckId = -1;
	private TrendGroup trendGroup;
	/**
	 * Static, so it is shared by all instances. The class initializer sets it to true, and each
	 * view creation recomputes it from the database.
	 */
	public static boolean hasWeight;
	private Activity activity;

	private long currentTime;
	private String trendTypeString;
	private TrendView trendView;
	private long pedometerDayStartTime;
	private long pedometerDayEndTime;
	private boolean hasData = false;

	private int walkType = 6;
	private int selectPeriod = -1;

	static {
		// Runs when the class initializes, before any instance exists, so both static parts are
		// set before onCreateView or onResume can pass them to Factory.makeJP.
		initJoinPoints();
		hasWeight = true;
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("TrendWalkFragment.java", TrendWalkFragment.class);
		// The signature describes onCreateView through its modifiers ("1" is Modifier.PUBLIC),
		// declaring type, parameter types and names, and return type, so the aspect sees the
		// method it wraps.
		onCreateViewPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreateView", "com.elneria.activity.trend.TrendWalkFragment",
						"android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
						"inflater:container:savedInstanceState", "", "android.view.View"), 94);
		onResumePart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onResume", "com.elneria.activity.trend.TrendWalkFragment", "", "", "",
						"void"), 137);
	}

	@Override
	public Activity getFinalActivity() {
		// getActivity returns null while the fragment is not attached, so the activity cached in
		// onAttach is used instead for the receiver and database calls.
		if (getActivity() != null) {
			return getActivity();
		}
		return activity;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The IShare callback is set only when the host is a TrendAct; otherwise it stays null
		// when it is passed to WalkController.
		if (activity instanceof TrendAct) {
			callback = (IShare) activity;
		}
	}

	/**
	 * Static body that the closure invokes with the fragment as self. The order matters: app and
	 * mCurrentRole must be set before the weight query reads the role id, and initViews must find
	 * body_container before initData hands it to WalkController.
	 */
	static final View onCreateView_aroundBody0(TrendWalkFragment self, LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, JoinPoint point) {

		ElneriaLog.i("AAA", "trend onCreateView");
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		self.mContentView = inflater.inflate(R.layout.fragment_trend_layout, container, false);
		self.app = AppUtil.getApp(self.getActivity());
		self.mCurrentRole = self.app.getCurrentRole();
		self.currentTime = System.currentTimeMillis();
		// Any start time greater than 0 sets hasWeight to true; a result of 0 or a negative value
		// sets it to false.
		hasWeight = OperationDB_BodyIndexNew.selectStartTime(self.getFinalActivity(), self.mCurrentRole.getRole_id(), "weight", 5) > 0 ? true : false;
		self.initViews();
		self.initData(self.getActivity());

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elneria.setting.change_goal_step");
		filter.addAction("com.elneria.setting.change_goal_weight");
		filter.addAction("com.elneria.setting.updateRoleMessage");
		// Must be matched by the unregisterReceiver call in onDestroyView on the same activity.
		self.getFinalActivity().registerReceiver(self.mReceiver, filter);
		
		return self.mContentView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			JoinPoint point = Factory.makeJP(onCreateViewPart, this, this,
					new Object[]{inflater, container, savedInstanceState});
			FragmentAspectj aspectj = FragmentAspectj.aspectOf();
			Object[] state = {this, inflater, container, savedInstanceState, point};
			// The built view is whatever the aspect's fragmentOnCreateViewMethod returns; the
			// layout is created inside the closure's run.
			return (View) aspectj.fragmentOnCreateViewMethod(new TrendWalkFragment$AjcClosure1(state)
					.linkClosureAndJoinPoint(69648));
		} catch (Throwable e) {
			// rethrow lets checked throwables from the aspect pass unchanged even though
			// onCreateView cannot declare them.
			throw rethrow(e);
		}
	}

	private void initViews() {
		mContainerLayout = (LinearLayout) mContentView.findViewById(R.id.body_container);
	}

	private void initData(Context context) {
		Calendar c;
		if (SharedPreferenceUtils.isClosedStep(context)) {//true关闭计步
			c = Calendar.getInstance();
		} else {
			// When stepping is not closed, the window ends at the stored closed-step time for this
			// user instead of now.
			c = DateUtils.getCalendar(SharedPreferenceUtils.setAndGetClosedStepTime(context, true, Long.valueOf("0"), app.getUser_id()));
		}
		// The end time is read before c.add changes the same Calendar. For example, with an end
		// time T, the start becomes T minus three calendar days.
		pedometerDayEndTime = c.getTimeInMillis();
		// 获取3天前
		c.add(Calendar.DATE, -3);
		pedometerDayStartTime = c.getTimeInMillis();
		walkType = 6;
		refreshWalkTrendContent(4, walkType);

	}

	@Override
	public void onResume() {
		try {
			JoinPoint point = Factory.makeJP(onResumePart, this, this);
			try {
				// The moving flag is set before super.onResume. Placing the aspect call in finally
				// means it runs even if super.onResume throws.
				if (null != trendGroup) {
					trendGroup.setMovingFlag(true);
				}
				super.onResume();
			} finally {
				FragmentAspectj.aspectOf().onResumeMethod(point);
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	private void refreshWalkTrendContent(int kind, int walkType) {
		// The controller is built only for its effect on mContainerLayout; the instance is not
		// kept.
		new WalkController(getFinalActivity(), mContainerLayout, walkType, callback, 1);
	}

	@SuppressWarnings({ "deprecation", "static-access" })
	public void changeTimeByChartView(long start, long end) {
	}

	@Override
	public void onDestroyView() {
		ElneriaLog.i("AAA", "trend onDestoryView");
		super.onDestroyView();

		getFinalActivity().unregisterReceiver(mReceiver);
	}

	@Override
	protected void releaseVariable() {
		try {
			mContentView = null;// 本fragment显示的view
			mContainerLayout = null;// 本fragment显示的子view
			app = null;
			mCurrentRole = null;
			currentWalkCheckId = -1;
			selectPeriod = -1;
			super.releaseVariable();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 将切面抛出的受检异常原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// At call sites T is inferred as RuntimeException, so the unchecked cast has no effect at
		// runtime and the original Throwable propagates. The method never returns normally.
		throw (T) thrown;
	}

	/*
	 * 目标步数、目标体重及角色信息变更广播
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Comparing constant-first with equals lets a null action fall through without a
			// NullPointerException.
			String action = intent.getAction();
			if ("com.elneria.setting.change_goal_step".equals(action)) {

			} else if ("com.elneria.setting.change_goal_weight".equals(action)) {

			} else if ("com.elneria.setting.updateRoleMessage".equals(action)) {

			}
		}
	};

}
