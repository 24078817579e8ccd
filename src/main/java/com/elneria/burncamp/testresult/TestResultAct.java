/*
 * Shows a fitness-test result: a histogram of per-section percentages, a circular score, a
 * conclusion text and tips. On start it either fetches an existing result described by a
 * GetSportEntity extra, or uploads freshly answered test data from a TestQuestionEntity extra.
 * Both requests go through VideoRepository, and their callbacks lead to parseData then refreshUI,
 * or to refreshError. roleId, orderId and campId are set in initData and reused by the retest,
 * finish and test-again actions. Leaving the screen posts close and reload notifications, and also
 * jumps to the home page when isFrom is 0.
 */
package com.elneria.burncamp.testresult;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.burncamp.data.source.RemoteDataSource;
import com.elneria.burncamp.data.source.VideoRepository;
import com.elneria.burncamp.fitnesstest.TestingActivity;
import com.elneria.burncamp.sportplan.WeekPlanActivity;
import com.elneria.commonlibrary.entity.HistogramEntity;
import com.elneria.commonlibrary.entity.VideoElneriaEntity;
import com.elneria.commonlibrary.notify.NotifyEvent;
import com.elneria.commonlibrary.notify.NotifyUtils;
import com.elneria.commonlibrary.router.DataGetter;
import com.elneria.commonlibrary.util.BaseDialogFactory;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.commonlibrary.view.CircleProgressBar;
import com.elneria.commonlibrary.view.CustomHistogramView;
import com.elneria.model.TestQuestionEntity;
import com.elneria.player.util.StatisticsUtils;
import com.elneria.video.data.sportresult.GetTestResultEntity;
import com.elneria.video.util.VideoNotifyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TestResultAct extends ElneriaActivity implements OnClickListener {
	private CircleProgressBar circleProgressBar;
	private CustomHistogramView histogramView;
	private View retesting;
	private TextView content;
	private TextView bottom_tips;
	private View retesting_only;
	private VideoRepository videoRepository;
	private Random random = new Random();
	private long roleId;
	private String orderId;
	private String campId;
	private TextView tv_refresh;
	private View rl_nonet;
	private View sv_content;
	private View tv_finish;
	/**
	 * Set only on the upload path, so a non-null value marks a just-taken test; onBackPressed uses
	 * this to ask for confirmation when the upload fails.
	 */
	private TestQuestionEntity entity;
	/**
	 * Filled from getTrainExplain in parseData and handed to gotoReTest when the user retests.
	 */
	private String reTestUrl;
	private View button_layout;
	/**
	 * source and isFrom both default to 0 when the extra is missing; isFrom 0 makes every back
	 * action jump to the home page with source.
	 */
	private int source;
	private int isFrom;
	private TextView titleImageLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_result);
		
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep an opaque status
		// bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
		    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
		
		// The repository must exist before initData runs, and initViews must bind the views before
		// initData, because the request callbacks touch rl_nonet, sv_content and button_layout.
		videoRepository = new VideoRepository(this);
		setTitle();
		initViews();
		initData();
	}
	@Override
	public void setTitle() {
		((RelativeLayout)findViewById(R.id.title_layout_new)).setBackgroundResource(R.color.sport_test_common_bg);
		TextView middle_text = (TextView) findViewById(R.id.middle_text);
		middle_text.setText(getString(R.string.test_result_title));
		middle_text.setTextColor(Color.parseColor("#ffffff"));
		middle_text.setVisibility(View.VISIBLE);
		TextUtils.setTypeface(this, middle_text, "medium.otf");
		titleImageLeft = (TextView) findViewById(R.id.title_left);
		titleImageLeft.setBackgroundResource(R.drawable.icon_back_black);
		titleImageLeft.setOnClickListener(this);
		// INVISIBLE rather than GONE, so the right slot keeps its layout space.
		findViewById(R.id.title_right).setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void initController() {
		
	}
	
	@Override
	protected void initData() {
		// Retry via tv_refresh calls initData again, so each attempt shows the loader and re-reads
		// the same intent extras.
		refreshLoading();
		Intent intent = getIntent();
		source = intent.getIntExtra("source", 0);
		isFrom = intent.getIntExtra("isFrom", 0);
		// A GetSportEntity extra means an existing result is viewed; without it the else branch
		// expects "intent_video_goto_result" to hold a TestQuestionEntity and reads its fields
		// directly.
		VideoElneriaEntity.GetSportEntity getSportEntity = (VideoElneriaEntity.GetSportEntity) intent.getSerializableExtra("intent_video_getsport");
		if(getSportEntity!=null){
			roleId = getSportEntity.roleId;
			orderId = getSportEntity.orderId;
			campId = getSportEntity.campId;
			videoRepository.getTestResult(getSportEntity, new RemoteDataSource.IGetResultCallback() {
				
				@Override
				public void get(GetTestResultEntity resultEntity) {
					// isNew false: a stored result is being viewed, not a test just uploaded.
					parseData(resultEntity,false);
				}

				@Override
				public void onError(String msg) {
					refreshError();
				}
			});
			
		}else{
			entity = (TestQuestionEntity) intent.getSerializableExtra("intent_video_goto_result");
			roleId = entity.roleId;
			orderId = entity.orderId;
			campId = entity.campId;
			videoRepository.uploadTestSportData(entity, new RemoteDataSource.IGetResultCallback() {
				
				@Override
				public void get(GetTestResultEntity resultEntity) {
					// isNew true: the result belongs to the answers just uploaded.
					parseData(resultEntity,true);
				}

				@Override
				public void onError(String msg){
					refreshError();
				}

			});
		}
		
	}
	
	private void refreshError(){
		// View.post runs the change on the UI thread, whatever thread delivers onError.
		rl_nonet.post(new Runnable() {
			
			@Override
			public void run() {
				dissMissLoading();
				rl_nonet.setVisibility(View.VISIBLE);
				sv_content.setVisibility(View.GONE);
				button_layout.setVisibility(View.GONE);
			}
		});
	}
	private void refreshLoading(){
		crateLoading();
	}
	
	public void refreshShow(){
		dissMissLoading();
		rl_nonet.setVisibility(View.GONE);
		sv_content.setVisibility(View.VISIBLE);
		button_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * 数据处理
	 * 
	 * @param resultEntity
	 */
	private void parseData(GetTestResultEntity resultEntity,boolean isNew) {
		refreshShow();
		reTestUrl = resultEntity.getTrainExplain();
		ArrayList<HistogramEntity> histogramEntities = new ArrayList<HistogramEntity>();
		List<GetTestResultEntity.SectionResultDetailsBean> firstList = resultEntity.getSectionResultDetails();
		for (int i = 0; i < firstList.size(); i++) {
			GetTestResultEntity.SectionResultDetailsBean secondEntity = firstList.get(i);
			String state = secondEntity.getName();
			int value = secondEntity.getPercent();
			// Caps bars at the histogram's maximum of 100 set in refreshUI; a percent of 130 is
			// drawn as 100. Values below 0 pass unchanged.
			if (value > 100) {
				value = 100;
			}
			String text = secondEntity.getLevel();
			// The level text becomes the bar label, and the section name becomes its state.
			HistogramEntity entity = new HistogramEntity(text, state, value);
			histogramEntities.add(entity);
		}
		int score = resultEntity.getScore();
		String contentValue = resultEntity.getScoreDetail();
		String bottomTips = resultEntity.getTips();
		boolean isShow = resultEntity.isShow();
		refreshUI(histogramEntities, score, contentValue, bottomTips, isShow,isNew);
	}

	/**
	 * 界面数据显示
	 * 
	 * @param list
	 * @param score
	 * @param contentStr
	 * @param bottomTip
	 */
	private void refreshUI(ArrayList<HistogramEntity> list, int score, String contentStr, String bottomTip,boolean isShow,boolean isNew) {
		histogramView.setMaxGrade(100f);
		histogramView.setReferenceLineNumber(6);
		histogramView.setData(list);

		circleProgressBar.setPercent(score);

		// 测试结论content
		content.setText(contentStr);

		// tips
		bottom_tips.setText(bottomTip);
		
		// Shown by default here; only the final else hides the whole row again.
		button_layout.setVisibility(View.VISIBLE);
		
		// Four cases: new and isShow shows retest and finish and hides retest-only; new alone
		// hides only retesting and leaves the other buttons as the layout has them; isShow alone
		// shows just retest-only; neither hides the button row.
		if(isNew&&isShow){
			retesting_only.setVisibility(View.GONE);
			retesting.setVisibility(View.VISIBLE);
			tv_finish.setVisibility(View.VISIBLE);
		}else if(isNew){
			retesting.setVisibility(View.GONE);
		}else if(isShow){
			retesting_only.setVisibility(View.VISIBLE);
			retesting.setVisibility(View.GONE);
			tv_finish.setVisibility(View.GONE);
		}else{
			button_layout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initEvents() {
		
	}

	@Override
	public void initViews() {
		circleProgressBar = (CircleProgressBar) findViewById(R.id.circle_progress);
		circleProgressBar.setGoldColor(true);
		// Reads a static field of WeekPlanActivity, so the colour depends on whatever value that
		// screen set earlier in the process.
		if(WeekPlanActivity.platformCode == 2){
			//修改为淡蓝色
			circleProgressBar.changeColor(Color.parseColor("#508CF0"), Color.parseColor("#50508CF0"));
		}
		histogramView = (CustomHistogramView) findViewById(R.id.histogram);
		retesting = findViewById(R.id.retesting);
		content = (TextView) findViewById(R.id.content);
		bottom_tips = (TextView) findViewById(R.id.bottom_tips);
		tv_refresh = (TextView) findViewById(R.id.tv_refresh);
		rl_nonet = findViewById(R.id.rl_nonet);
		sv_content = findViewById(R.id.sv_content);
		button_layout = findViewById(R.id.button_layout);
		retesting_only = findViewById(R.id.retesting_only);
		
		retesting.setOnClickListener(this);
		retesting_only.setOnClickListener(this);
		tv_finish = findViewById(R.id.complete);
		tv_finish.setOnClickListener(this);
		tv_refresh.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// The title arrow does the same as the hardware back key: an optional home-page jump, then
		// onBackPressed with its possible confirmation.
		if(v == titleImageLeft){
			if(isFrom == 0){
				DataGetter.getInstance().jumpHomePage(TestResultAct.this, source);
			}
			onBackPressed();
		}else if (v == retesting) {
			reTest();
			StatisticsUtils.statisticsAthleticAbilityTestAgain();
		}else if(v == retesting_only){
			// Starts a fresh test marked repeat, carrying the same ids; CLEAR_TOP drops activities
			// above an existing TestingActivity, and this screen then finishes itself.
			VideoElneriaEntity.JumpTestEntity jumpTestEntity = new VideoElneriaEntity.JumpTestEntity();
			jumpTestEntity.roleId = roleId;
			jumpTestEntity.campId = campId;
			jumpTestEntity.orderId = orderId;
			jumpTestEntity.repeat = true;
			Intent intent = new Intent();
			intent.setClass(TestResultAct.this, TestingActivity.class);
			intent.putExtra("intent_video_jumptest", jumpTestEntity);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			StatisticsUtils.statisticsAthleticAbilityTestAgain();
			finish();
		}else if(v == tv_refresh){
			initData();
		}else if(v == tv_finish){
			// Broadcasts a SportResultEvent with campId and orderId so listeners can react to the
			// finished test before this screen closes.
			StatisticsUtils.statisticsAthleticAbilityTestFinish();
			NotifyEvent.SportResultEvent sportResultEvent = new NotifyEvent.SportResultEvent();
			sportResultEvent.campId = campId;
			sportResultEvent.orderId = orderId;
			NotifyUtils.getDefault().notifyDataChange(sportResultEvent);
			onBackPressed();
		}
	}
	
	@Override
	public void onBackPressed() {
		// The dialog appears only when the error screen is showing after an upload failed. The
		// positive button leaves through back(); the negative one only dismisses, keeping the user
		// on the error screen where tv_refresh can resend the data.
		if (rl_nonet.getVisibility() == View.VISIBLE&&entity != null) {
			String contentClose = getString(R.string.test_result_content);
			String posButton = getString(R.string.test_result_ok);
			String negButton = getString(R.string.test_result_try);
			final BaseDialogFactory factory = new BaseDialogFactory(TestResultAct.this);
			factory.createDialogTemplateOne(contentClose, posButton, negButton,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							back();
							factory.dismiss();
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							factory.dismiss();
						}
					});
		}else{
			back();
		}
	}

	private void back(){
		// Every exit except the retest path goes through here, so listeners always get a
		// play-close and a base-URL reload event before the activity finishes.
		NotifyUtils.getDefault().notifyDataChange(new NotifyEvent.PlayCloseEvent());
		NotifyUtils.getDefault().notifyDataChange(new NotifyEvent.LoadBaseUrlEvent());
		finish();
	}

	/**
	 * 重新测试
	 */
	private void reTest() {
		// The loader stays up until the server answers; on error it is removed and a toast
		// appears, and the result screen stays open.
		showLoading();
		videoRepository.reTest(roleId, orderId, new VideoRepository.ReTestCallback() {
			
			@Override
			public void onSuccess(int code) {
				// This path posts the play-close event through VideoNotifyUtils, while back()
				// posts it through NotifyUtils.
				VideoNotifyUtils.getDefault().notifyDataChange(new NotifyEvent.PlayCloseEvent());
				NotifyUtils.getDefault().notifyDataChange(new NotifyEvent.LoadBaseUrlEvent());
				DataGetter.getInstance().gotoReTest(TestResultAct.this, orderId, reTestUrl);
				TestResultAct.this.finish();
				dissMissLoading();
			}

			@Override
			public void onError() {
				dissMissLoading();
				ElneriaToast.showBlackToast(TestResultAct.this, getString(R.string.v_retest_error));
			}

		});

	}
	
	/**
	 * 手机返回键事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {        
		// For the back key, super.onKeyDown tracks the key so that onBackPressed runs on release.
		// The home-page jump still happens when isFrom is 0.
		if (keyCode == KeyEvent.KEYCODE_BACK) {    
			// The jump is made on key down, before super tracks the key and onBackPressed runs on
			// release, so the home page is opened before this screen decides whether to close.
			if(isFrom == 0){
				DataGetter.getInstance().jumpHomePage(TestResultAct.this, source);
			}
			return super.onKeyDown(keyCode, event);
		}    

		return super.onKeyDown(keyCode, event);    
	}
}
