package com.elneria.v2.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.sHealth.SHWeightHelper;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.activity.BodyTypeDescription;
import com.elneria.v2.activity.MainActivity;
import com.elneria.v2.activity.ElneriaWebViewAct;
import com.elneria.v2.activity.WeightSettingActivity;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.v2.domain.UserAction;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.log.ElneriaLog;
import com.elneria.v2.mainCircle.MtimerTask;
import com.elneria.v2.mainCircle.ElneriaArcProgress;
import com.elneria.v2.mainCircle.ElneriaProgressRelativeLayout;
import com.elneria.v2.model.DynamicFragmentModel;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.utils.DateUtils;
import com.elneria.v2.utils.GetWeatherNet;
import com.elneria.v2.utils.ModUtils;
import com.elneria.v2.utils.NumUtils;
import com.elneria.v2.utils.ElneriaFileUtils;
import com.elneria.v2.utils.ElneriaPopupUtil;
import com.elneria.v2.utils.SharedPreferenceUtils;
import com.elneria.v2.widget.BottomLayout;
import com.elneria.v2.widget.InsertListView.InsertionListView;
import com.elneria.v2.widget.InsertListView.OnRowAdditionAnimationListener;
import com.elneria.v2.widget.ShakeListener;
import com.elneria.widget.thermodynamicChart.ThermodynamicChartView;

import java.io.IOException;
import java.io.InputStream;

@SuppressLint({ "ValidFragment", "NewApi" })
public class DynamicFragment extends ElneriaFragment implements View.OnClickListener,OnRowAdditionAnimationListener, BottomLayout.OnScrollYListener,ThermodynamicChartView.OnChartDrawCompletedListener,ExpandableListView.OnGroupClickListener, InsertionListView.onTipListViewScrollToBottomListener,ExpandableListView.OnChildClickListener,ElneriaProgressRelativeLayout.Listener,GetWeatherNet.OnWeatherListener,SHWeightHelper.ShealthConnectionListener{

	private ImageView hasNoLatinText;
	private ElneriaProgressRelativeLayout weightCycle;
	private ElneriaArcProgress weightCycle_arcProgress;// 圆圈里面显示体重体脂
	private TextView weightCycle_bottomTextView, weightCycle_topTextView, weightPageTitle, weightCycle_centerTextView,yaoyiyaoText;
	private LinearLayout conteng_linearlayout;//得分、体脂
	private TextView bodyScore, bodyScoreUnit;//得分、单位
	private TextView bodyFat, bodyFatUnit;//体脂、单位
	private TextView body_fat_change;
	private LinearLayout shackLayout;
	private TextView shackMobile;
	private ImageView shackMobileImage;
	private int width;
	public static float CirleScale = 0.5039002F;
	
	private ElneriaApplication app;
	private GetWeatherNet weatherNet;
	private MtimerTask timtask;
	private TextView weather;
	private boolean wether_flag;
	private ViewGroup v;// 标示点的布局
	private ImageView view_pager_point_left;// 第一个标示
	private ImageView view_pager_point_right;//第二个标示
	private View view_weight;// 首页--体重界面
	private ImageView sharedButton;// 分享按钮
	private ProgressBar progressbar;
	private TextView textMiddle;
	private ViewPager topViewPager;
	private View background_orange;
	private ImageView mask;
	private Bitmap bm;
	private boolean isUploadAppLog; // 是否上传用户活跃接口
	private ShakeListener mShakeListener;
	private Activity activity;
	
	@Override
	public void onStart() {
		super.onStart();
		startStepService();
		if(isUploadAppLog){
			AsyncMessageUtils.uploadActive_log(getFinalActivity(), app.getCurrentUser().getUser_id());
			// Cleared after the upload, so later onStart calls skip it until the flag is set true
			// again.
			isUploadAppLog = false;
		}
	
		/**
		 * 记录用户打开时间
		 */
		UserAction action = new UserAction();
		action.setOpenTime(System.currentTimeMillis());
		action.setUser_id(AppUtil.getApp(getFinalActivity()).getUser_id());
		OperationDB_User.insertUserAction(getFinalActivity(), action);

		float goalWeight = app.getCurrentRole().getGoal_weight();
		boolean flag = (Boolean)SharedPreferenceUtils.getValue(getFinalActivity(),"ELNERIA",
				"force_to_setting_goal_weight"+app.getCurrentRole().getRole_id(),Boolean.class);
		ElneriaLog.d("on", "DynamicFragment "+app.getCurrentRole().getRole_id()+" "+goalWeight+"   "+flag);
		// A goal weight above zero or a false per-role flag means there is nothing to prompt for.
		// The flag key is the role id appended to "force_to_setting_goal_weight".
		if(goalWeight>0f || !flag){
			//基于SharedPreference的数据判断
			return;
		}else {
			// From here on, flag is reused to mean "today's record is complete enough to prompt".
			flag = false;//首先置为false
		}
		
		// A user with Latin needs both weight and body fat above zero. Without Latin, weight alone
		// is enough. A null today body never prompts.
		if(app.getCurrentUserHasLatin()){
			if(app.getTodayBody()!=null&&app.getTodayBody().getWeight()>0f&&app.getTodayBody().getBody_fat()>0f){
				flag = true;
			}
		}else{
			if(app.getTodayBody()!=null&&app.getTodayBody().getWeight()>0f){
				flag = true;
			}
		}
		if(!flag){
			return;
		}
		ElneriaLog.i("pix", "runningActivity===="+ModUtils.isRunningDialog2(getFinalActivity()));
		// Posted 50 ms later on the main looper, so the popup is built on the UI thread after the
		// current frame. It is anchored to this fragment's root view.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				 final ElneriaPopupUtil pop =new ElneriaPopupUtil(getFinalActivity());
				 pop.showSetGoalWeightPopWindow((ViewGroup) getView(), (ImageView)v.findViewById(R.id.mask), new View.OnClickListener() {
					 
					@Override
					public void onClick(View v) {
						if(app.getCurrentUserHasLatin()){
							Intent i=new Intent(getFinalActivity(),BodyTypeDescription.class);
							i.putExtra("DF", true);
							// Started through the activity with request code 101, so the result
							// goes to the activity's onActivityResult, not the fragment's.
							getFinalActivity().startActivityForResult(i, 101);
							getFinalActivity().overridePendingTransition(
									R.anim.dialog_enter,
									R.anim.activity_up);
						}else{
							Intent i=new Intent(getFinalActivity(),WeightSettingActivity.class);
							i.putExtra("from", 12300);
							startActivity(i);
						}
						pop.dismiss();
					}
				});
			}
		}, 50L);
	}
	
	/**
	 * 刷新首页--体重界面圆弧的进度
	 */
	private void refreshWeightArcProgress(){
		// Skipped while a weighing is in progress so the running arc animation is not overwritten.
		if(!weightCycle_arcProgress.isWeighting()&&app!=null&&app.getCurrentUser()!=null){
			float persent=DynamicFragmentModel.calculateWeightDegree(app.getCurrentRole(), app.getTodayBody());
			weightCycle_arcProgress.initProgressForWeight(persent, app.getTodayBody().getWeight());
			weightCycle.refreshView(persent);
		}
	}

	/**
	 * if the network is connected, start getting weather info from internet.<br>
	 * or display a no-network tip to user.
	 */
	private void startGetWeather(){
		// Weather is fetched only when isClosedStep returns true, the weather view exists and the
		// main role has a step goal above zero. Otherwise nothing changes.
		if(SharedPreferenceUtils.isClosedStep(getFinalActivity())&&DynamicFragment.this.weather!=null){
			if(app.getMainRole()!=null&&app.getMainRole().getGoal_step()>0){
					if(HttpUtils.isNetworkConnected(getFinalActivity())){
						// While online, the text is hidden behind the progress bar and the timer
						// is started alongside the request.
						weather.setVisibility(View.GONE);
						progressbar.setVisibility(View.VISIBLE);
						weatherNet.start();
						timtask.startTimer();
						wether_flag=false;
						ElneriaLog.i("elneria", "开启了GetWeatherNet");
					}else{
						progressbar.setVisibility(View.GONE);
						weather.setVisibility(View.VISIBLE);
						weather.setText("没有网络，无法获取天气信息哦~");
						// While offline, the tip is shown and made non-clickable, so tapping it
						// does not retry.
						weather.setClickable(false);
						weather.setEnabled(false);
					}
			}
		}
	}

	/**
	 * 切换顶部页面时更新标示点、摇一摇监听和分享按钮
	 * @param arg0 position
	 */
	private void noLatinPagerSelect(int arg0) {
		// Page 0 is the weight page and every other position is treated as the second page. This
		// handles the points, shake listening, share button and the sliding-menu gesture.
		switch (arg0) {
		case 0:

			((MainActivity) getFinalActivity()).getSlidingMenu()
			.removeIgnoredView(topViewPager);
			view_pager_point_left.setEnabled(true);
			view_pager_point_right.setEnabled(false);
			background_orange.setAlpha(0.0F);
			sharedButton.setVisibility(View.VISIBLE);
			// Shaking is listened for only on the second page. It is stopped here and started
			// again in the default case.
			mShakeListener.stop();
			if (textMiddle.isShown()) {
				textMiddle.setText(R.string.not_net1);
			}
			refrashShareButton();
			break;
		default:
			mShakeListener.start(sakeListener);
			view_pager_point_left.setEnabled(false);
			view_pager_point_right.setEnabled(true);
			((MainActivity) getFinalActivity()).getSlidingMenu()
					.addIgnoredView(topViewPager);
			background_orange.setAlpha(1.0F);

			if (app.getCurrentUserHasLatin()) {
				if(sharedButton != null){sharedButton.setVisibility(View.VISIBLE);}
			} else {
				if(sharedButton != null){sharedButton.setVisibility(View.GONE);}
			}
			if (textMiddle.isShown()) {
				textMiddle.setText(R.string.not_net2);
			}
			refrashShareButton();
			break;
		}

	}

	final ShakeListener.OnShakeListener sakeListener;

	/**
	 * 初始化体重首页
	 */
	private void initWeightPage(){
		RelativeLayout mainCircleLayout=(RelativeLayout) view_weight.findViewById(R.id.weightCycle_content);
		weightPageTitle=(TextView) view_weight.findViewById(R.id.weightTitleText);
		yaoyiyaoText=(TextView) view_weight.findViewById(R.id.yaoyiyao);

		// 圆圈
		int parentCircleWidth=(int) (width*ElneriaProgressRelativeLayout.CirleScale+10);
		int parentCircleHeight=(int) (width*ElneriaProgressRelativeLayout.CirleScale+10);
		weightCycle = new ElneriaProgressRelativeLayout(getFinalActivity(), parentCircleWidth, parentCircleHeight,2);
		weightCycle_topTextView=weightCycle.getTopTextView();
		weightCycle_centerTextView=weightCycle.getCenterTextView();
		weightCycle_bottomTextView=weightCycle.getBottomTextView();
		weightCycle_arcProgress = weightCycle.getArcProgress();

		weightCycle.setRound();
		weightCycle.setProgressLineColor(Color.parseColor("#157d9a"), Color.parseColor("#aeff00"), null);

		// The today body must be non-null before this page is built.
		weightCycle_arcProgress.setTextRelevantParameter(app.getTodayBody().getWeight(), Color.WHITE,"kg");

		shackLayout = (LinearLayout) view_weight.findViewById(R.id.shackLayout);
		shackMobile = (TextView) view_weight.findViewById(R.id.shackMobile);
		shackMobileImage = (ImageView) view_weight.findViewById(R.id.shackMobileImage);

		weightCycle_bottomTextView.setText("体重");
		weightCycle_bottomTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		
		// Cleared first so that repeated initialisation does not stack several circles in the
		// layout.
		mainCircleLayout.removeAllViews();
		
		mainCircleLayout.addView(weightCycle);
		weightCycle.setListener(this);

		body_fat_change = (TextView) view_weight.findViewById(R.id.body_fat_change);
		conteng_linearlayout=(LinearLayout) view_weight.findViewById(R.id.conteng_linearlayout);
		conteng_linearlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				weightCycleClickLogic();
			}
		});


		hasNoLatinText=(ImageView) view_weight.findViewById(R.id.hasNoLatinText);
		bodyScore=(TextView) view_weight.findViewById(R.id.bodyScore);
		bodyScoreUnit=(TextView) view_weight.findViewById(R.id.bodyScoreUnit);
		bodyFat=(TextView) view_weight.findViewById(R.id.bodyFat);
		bodyFatUnit=(TextView) view_weight.findViewById(R.id.bodyFatUnit);

		refreshWeightPage(true);
	}
	
	// refreshCycleNoAnim true sets the arc directly. False runs endWeighting with animation, which
	// is used when a new measurement has arrived. Every call ends with a "com.elneria.new.weight"
	// broadcast.
	public void refreshWeightPage(boolean refreshCycleNoAnim){
		weightPageTitle.setText(DateUtils.getNormalTime(app.getCurrentRoleTodayBody().getTime(), DateUtils.isCurrentYear(app.getCurrentRoleTodayBody().getTime(), "MM月dd日"),getFinalActivity()));
		yaoyiyaoText.setVisibility(View.GONE);
		
		if(app.getCurrentUserHasLatin()){		
			shackLayout.setVisibility(View.VISIBLE);
			  // The shake hint animation runs only for users with Latin. Without Latin the layout
			  // is INVISIBLE rather than GONE, so it keeps its space.
			  AnimationDrawable shackAnim = (AnimationDrawable) shackMobileImage
			  .getDrawable(); shackAnim.start();			
		}else{
			shackLayout.setVisibility(View.INVISIBLE);
		}

		if(!app.getCurrentUserHasLatin()){//无拉丁
			//购买提示被点击后不再显示
			boolean isShowGoToBuyLatin = (Boolean) SharedPreferenceUtils.getValue(getFinalActivity(), "isShowGoToBuyLatin",  "" + app.getRole_id(), Boolean.class);
			if(isShowGoToBuyLatin){
				hasNoLatinText.setVisibility(View.VISIBLE);
				hasNoLatinText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hasNoLatinText.setVisibility(View.INVISIBLE);
						SharedPreferenceUtils.putValue(getFinalActivity(), "isShowGoToBuyLatin",  "" + app.getRole_id(), false);
						Intent i = new Intent(getFinalActivity(), ElneriaWebViewAct.class);
						i.putExtra("indexURL", 3);
						startActivity(i);
						getFinalActivity().overridePendingTransition(
								R.anim.dialog_enter, R.anim.activity_up);
					}
				});
			}else{
				hasNoLatinText.setVisibility(View.INVISIBLE);
			}
			// The score and body-fat row appears only when the purchase hint is not visible and
			// today has both weight and body fat above zero.
			if(hasNoLatinText.getVisibility()!=View.VISIBLE&&app.getCurrentRoleTodayBody().getWeight()>0&&app.getCurrentRoleTodayBody().getBody_fat()>0){
				conteng_linearlayout.setVisibility(View.VISIBLE);
				refreshScoreAndBodyFat();
			}else{
				conteng_linearlayout.setVisibility(View.GONE);
			}
			refreshWeightCycleTopText();
			refreshWeightAndFatChangeText(weightCycle_bottomTextView,null);

			float persent=DynamicFragmentModel.calculateWeightDegree(app.getCurrentRole(), app.getCurrentRoleTodayBody());
			ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath()+"/elneria", "bluetooth.txt", DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss")+ "   DynamicFragement: refreshWeightPage no: refreshCycleNoAnim = "+refreshCycleNoAnim+" \r\n");
			if(refreshCycleNoAnim){
				weightCycle_arcProgress.initProgressForWeight(persent, app.getCurrentRoleTodayBody().getWeight());
				weightCycle.refreshView(persent);//not in weighting, just refresh view.
			}else{
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath()+"/elneria", "bluetooth.txt", DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss")+ "   DynamicFragement: refreshWeightPage: endWeighting \r\n");
				weightCycle_arcProgress.endWeighting(DynamicFragmentModel.calculateWeightDegree(app.getCurrentRole(), app.getCurrentRoleTodayBody()), app.getCurrentRoleTodayBody().getWeight(),true);//have new data, refresh cycle with animation.
			}
		}else{//有拉丁	
			// With Latin, a weight above zero shows the full page. A weight of zero or less falls
			// to the empty state below, which shows the prompt text in the circle.
			if(app.getCurrentRoleTodayBody().getWeight()>0){
				weightCycle_arcProgress.setTextRelevantParameter(app.getCurrentRoleTodayBody().getWeight(), Color.WHITE,"kg");
				weightCycle.showOrHideCenterText("",false);
				refreshWeightAndFatChangeText(weightCycle_bottomTextView,body_fat_change);
				float persent=DynamicFragmentModel.calculateWeightDegree(app.getCurrentRole(), app.getCurrentRoleTodayBody());
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath()+"/elneria", "bluetooth.txt", DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss")+ "   DynamicFragement: refreshWeightPage: refreshCycleNoAnim = "+refreshCycleNoAnim+" \r\n");
				if(refreshCycleNoAnim){
					weightCycle_arcProgress.initProgressForWeight(persent, app.getCurrentRoleTodayBody().getWeight());
					weightCycle.refreshView(persent);//not in weighting, just refresh view.
				}else{
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath()+"/elneria", "bluetooth.txt", DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: refreshWeightPage has latin: endWeighting \r\n");
					weightCycle_arcProgress.endWeighting(persent, app.getCurrentRoleTodayBody().getWeight(),true);//have new data, refresh cycle with animation.
				}

				// The goal counts as set only when the goal weight is above zero.
				if(app.getCurrentRole().getGoal_weight()>0){//target set success
					// A positive weight_change_target means gaining, so the goal is reached at or
					// above the goal weight. Zero or negative means losing, so it is reached at or
					// below it. For example, with a goal of 60 kg and a target of -1, 59.5 kg
					// counts as reached, while 60.5 kg shows the target icon with "60.0kg" or
					// similar.
					if((app.getCurrentRole().getWeight_change_target()>0&&app.getCurrentRoleTodayBody().getWeight()>=app.getCurrentRole().getGoal_weight())
							||(app.getCurrentRole().getWeight_change_target()<=0&&app.getCurrentRoleTodayBody().getWeight()<=app.getCurrentRole().getGoal_weight())){//reach the target
						weightCycle_topTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						weightCycle_topTextView.setText(R.string.reach_the_standard);
					}else{
						weightCycle_topTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.target, 0, 0, 0);
						weightCycle_topTextView.setText(ModUtils.caclutSaveOnePoint(app.getCurrentRole().getGoal_weight())+"kg");
					}
				}else{//target has not been set
					 // With no goal set, no text is shown. The icon depends only on whether today
					 // has body fat above zero.
					 if(app.getCurrentRoleTodayBody().getBody_fat()>0){//has body fat
						 weightCycle_topTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.brow3, 0, 0, 0);
					}else{//has not body fat
						weightCycle_topTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.brow2, 0, 0, 0);
					}
					 weightCycle_topTextView.setText("");
				}
				weightCycle_topTextView.setVisibility(View.VISIBLE);
				hasNoLatinText.setVisibility(View.GONE);
				conteng_linearlayout.setVisibility(View.VISIBLE);
				refreshScoreAndBodyFat();

			}else{//has latin, but has no weight
				weightCycle_arcProgress.initProgressForWeight(0,0);
				weightCycle_arcProgress.setTextRelevantParameter(app.getCurrentRoleTodayBody().getWeight(), 0,"kg");
				weightCycle.refreshView(0f);
				weightCycle_topTextView.setVisibility(View.GONE);
				weightCycle_bottomTextView.setText("");
				weightCycle_bottomTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				// The centre text is enlarged to 20 sp so the prompt fits in the empty circle.
				weightCycle_centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
				weightCycle.showOrHideCenterText(getString(R.string.top_weight_page_yaoyiyao_shangcheng),true);
				final InputStream is = getResources().openRawResource(R.drawable.has_no_weoghting);
				Bitmap bm = BitmapFactory.decodeStream(is);
				BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
				hasNoLatinText.setImageDrawable(bd);
				try {
					// The raw resource stream is closed after decoding. A close failure is only
					// printed.
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				hasNoLatinText.setVisibility(View.GONE);
				conteng_linearlayout.setVisibility(View.GONE);
			}
		}
		getFinalActivity().sendBroadcast(new Intent("com.elneria.new.weight"));

	}
	/**
	 * 刷新体脂、得分的UI内容
	 */
	private void refreshScoreAndBodyFat(){
		//得分
		if(app.getCurrentRoleTodayBody().getWeight()>0&&app.getCurrentRoleTodayBody().getBody_fat()>0&&app.getCurrentRoleTodayBody().getAbnormalFlag()==0){
			bodyScore.setText(new StringBuilder().append(ReportDirect.CaculateTotalNum(app.getCurrentRole(),app.getCurrentRoleTodayBody())).toString());
			bodyScoreUnit.setVisibility(View.VISIBLE);
		}else{
			bodyScore.setText("- -");
			bodyScoreUnit.setVisibility(View.GONE);
		}
		//体脂
		if(app.getCurrentRoleTodayBody().getBody_fat()>0&&app.getCurrentRoleTodayBody().getAbnormalFlag() == 0){
			bodyFat.setText(NumUtils.roundValue(app.getCurrentRoleTodayBody().getBody_fat()));
			bodyFatUnit.setVisibility(View.VISIBLE);
		}else{
			bodyFat.setText("- -");
			bodyFatUnit.setVisibility(View.GONE);
			body_fat_change.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so that the fragment can reach its host after onAttach.
		this.activity = activity;
	}

}
