/*
 * Lets the user pick one of three measurement reminder modes and sends the choice through
 * ElneriaLabController, which answers through the IElneriaLabinfoView callbacks. On start it
 * requests the current state only when the network is up, and loadFunctionDetail then marks the
 * active option with its right-hand image. Tapping an option shows loading and requests the
 * change; updateOptBtnByMeasureReportStatus applies the confirmed state and closes the screen.
 * Every click is also passed to the click-tracking aspect.
 */
package com.elneria.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.settings.view.IElneriaLabinfoView;
import com.elneria.app.ElneriaApplication;
import com.elneria.controller.ElneriaLabController;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.settings.FunctionDetailEntity;
import com.elneria.utils.ModUtils;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 测量记录(功能实验室)
 * @see ElneriaActivity
 * @see IElneriaLabinfoView
 */
public class MeasureRecordActivity extends ElneriaActivity implements View.OnClickListener,IElneriaLabinfoView{

	/**
	 * Built once in the static initializer and reused by every onClick call to create that click's
	 * join point.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	private ElneriaApplication app;
	private TextView backImageView;
	private TextView title_content;
	private TextView title_info;
	private RelativeLayout title_layout;

	private TextView all_time_text;
	private TextView all_time_info;
	private ImageView all_time_right;
	private RelativeLayout all_time_layout;

	private TextView no_remind_text;
	private TextView no_remind_info;
	private ImageView no_remind_right;
	private RelativeLayout no_remind_layout;

	private TextView intellect_text;
	private TextView intellect_info;
	private ImageView intellect_right;
	private RelativeLayout intellect_layout;
	
	private ElneriaLabController mElneriaLabController;
	
	// 全时测量-1 不提醒-0 智能提醒-2
	private int switchState = 0;
	

    static {
        ajc$preClinit();
    }

	private static void ajc$preClinit() {
        Factory factory = new Factory("MeasureRecordActivity.java", MeasureRecordActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.elneria.activity.settings.MeasureRecordActivity", "android.view.View", "v", "", "void"), 63);
    }

	/**
	 * initController must come before initData, which calls the controller. setTitle must come
	 * before initEvents, which registers a listener on backImageView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.measure_record_activity);
		app = (ElneriaApplication) getApplication();
		setTitle();
		initController();
		initViews();
		initEvents();
		initData();
	}
	
	@Override
	public void onClick(View v) {
		try {
			JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
			try {
				switch (v.getId()) {
				case R.id.title_left:
					finish();
					break;
				// Each row sends its own state as the second argument: all_time 1, intellect 2,
				// no_remind 0, matching switchState. The first argument is 1 in every case.
				case R.id.all_time_layout:
					// The loading indicator stays up until a callback dismisses it:
					// updateOptBtnByMeasureReportStatus, onFailure or onNetworkError.
					showLoading();
					mElneriaLabController.modifyLabelState(1, 1);
					break;
				case R.id.intellect_layout:
					showLoading();
					mElneriaLabController.modifyLabelState(1, 2);
					break;
				case R.id.no_remind_layout:
					showLoading();
					mElneriaLabController.modifyLabelState(1, 0);
					break;
				default:
					break;
				}
			} finally {
				// Runs in finally, so the click is tracked even when a branch throws.
				ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
			}
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	/**
	 * Each option has a title, a description, a right-hand image used as its selection mark, and a
	 * clickable layout.
	 */
	@Override
	protected void initViews() {
		all_time_text = (TextView) findViewById(R.id.all_time_text);
		all_time_info = (TextView) findViewById(R.id.all_time_info);
		ModUtils.setTypeface(this, all_time_text, "regular.otf");
		ModUtils.setTypeface(this, all_time_info, "regular.otf");
		all_time_right = (ImageView) findViewById(R.id.all_time_right);
		all_time_layout = (RelativeLayout) findViewById(R.id.all_time_layout);
		
		no_remind_text = (TextView) findViewById(R.id.no_remind_text);
		no_remind_info = (TextView) findViewById(R.id.no_remind_info);
		ModUtils.setTypeface(this, no_remind_text, "regular.otf");
		ModUtils.setTypeface(this, no_remind_info, "regular.otf");
		no_remind_right = (ImageView) findViewById(R.id.no_remind_right);
		no_remind_layout = (RelativeLayout) findViewById(R.id.no_remind_layout);
		
		intellect_text = (TextView) findViewById(R.id.intellect_text);
		intellect_info = (TextView) findViewById(R.id.intellect_info);
		ModUtils.setTypeface(this, intellect_text, "regular.otf");
		ModUtils.setTypeface(this, intellect_info, "regular.otf");
		intellect_right = (ImageView) findViewById(R.id.intellect_right);
		intellect_layout = (RelativeLayout) findViewById(R.id.intellect_layout);
	}

	@Override
	protected void setTitle() {
		title_content = (TextView) findViewById(R.id.title_content);
		ModUtils.setTypeface(this, title_content, "bold.otf");
		title_info = (TextView) findViewById(R.id.title_info);
		ModUtils.setTypeface(this, title_info, "regular.otf");
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		backImageView = (TextView) findViewById(R.id.title_left);
		backImageView.setBackgroundResource(R.drawable.icon_back_black_new);
	}

	@Override
	protected void initEvents() {
		backImageView.setOnClickListener(this);
		all_time_layout.setOnClickListener(this);
		no_remind_layout.setOnClickListener(this);
		intellect_layout.setOnClickListener(this);
	}

	/**
	 * Without a connection nothing is requested and no loading is shown, so the marks keep their
	 * layout defaults.
	 */
	@Override
	protected void initData() {
		/*
		 * 通过服务器
		 */
		if(HttpUtils.isNetworkConnected(this)){
			showLoading();
			// The answer arrives through loadFunctionDetail, or through onFailure or
			// onNetworkError.
			mElneriaLabController.getFunctionLaboratoryDetail(2);
		}
	}

	@Override
	protected void initController() {
		mElneriaLabController = new ElneriaLabController(this, this);
	}

	@Override
	public void loadFunctionDetail(FunctionDetailEntity functionDetailEntity) {
		dissMissLoading();
		refreshView(functionDetailEntity);
	}

	

	/**
	 * Drops the controller reference after the base class has released its own state.
	 */
	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		if(mElneriaLabController != null)
			mElneriaLabController=null;
	}
	
	
	/**
	 * Expects a non-null entity. Its switch state becomes the screen's current state and decides
	 * which mark is visible.
	 */
	private void refreshView(FunctionDetailEntity functionDetailEntity) {
		switchState = functionDetailEntity.getSwitchState();
		disposeSwitchStateView(switchState);
	}
	
	/**
	 * States 0, 1 and 2 each leave exactly one mark visible; for example, state 2 hides
	 * no_remind_right and all_time_right and shows intellect_right. Any other value leaves the
	 * marks as they were.
	 */
	private void disposeSwitchStateView(int state) {
		switch (state) {
		//不提醒
		case 0:
			no_remind_right.setVisibility(View.VISIBLE);
			all_time_right.setVisibility(View.GONE);
			intellect_right.setVisibility(View.GONE);
			break;
		//全时测量
		case 1:
			no_remind_right.setVisibility(View.GONE);
			all_time_right.setVisibility(View.VISIBLE);
			intellect_right.setVisibility(View.GONE);
			break;
		//智能提醒
		case 2:
			no_remind_right.setVisibility(View.GONE);
			all_time_right.setVisibility(View.GONE);
			intellect_right.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * msgType is not used. The confirmed label state updates the marks, and the screen then
	 * finishes right away.
	 */
	@Override
	public void updateOptBtnByMeasureReportStatus(int msgType, int labelState) {
		dissMissLoading();
		switchState = labelState;
		disposeSwitchStateView(switchState);
		finish();
	}

	/**
	 * Apart from the failure callbacks, these controller callbacks have no effect on this screen.
	 */
	@Override
	public void getIntelligentStateSuccess(int intelligentState) {
		
	}

	@Override
	public void onSuccess(Object object) {
	}

	/**
	 * Only this failure path shows a message; onNetworkError just dismisses the loading indicator.
	 */
	@Override
	public void onFailure(String msg) {
		dissMissLoading();
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNetworkError() {
		dissMissLoading();
	}

	@Override
	public void updateOptStatus(int msgType) {
	}

	/**
	 * The cast to an unchecked type parameter lets onClick rethrow any Throwable without declaring
	 * it; the method never returns normally.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
