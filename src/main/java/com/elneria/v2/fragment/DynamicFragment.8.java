package com.elneria.v2.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.sHealth.SHWeightHelper;
import com.elneria.service.MusicService;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.activity.AddWeightActivity;
import com.elneria.v2.activity.BodyTypeDescription;
import com.elneria.v2.activity.ExerciseOfWork;
import com.elneria.v2.activity.TodayDetailsAct;
import com.elneria.v2.activity.WeightSettingActivity;
import com.elneria.v2.activity.tips.BodyV;
import com.elneria.v2.activity.tips.SpicalTipManager;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.Item;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.v2.domain.TimeLineEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.v2.log.ElneriaLog;
import com.elneria.v2.mainCircle.ElneriaArcProgress;
import com.elneria.v2.mainCircle.ElneriaProgressRelativeLayout;
import com.elneria.v2.model.DynamicFragmentModel;
import com.elneria.v2.model.WeightAndFatWaveModel;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.utils.DateUtils;
import com.elneria.v2.utils.GetWeatherNet;
import com.elneria.v2.utils.ModUtils;
import com.elneria.v2.utils.SharedPreferenceUtils;
import com.elneria.v2.utils.ThirdJump;
import com.elneria.v2.widget.BottomLayout;
import com.elneria.v2.widget.InsertListView.CustomArrayAdapter;
import com.elneria.v2.widget.InsertListView.InsertionListView;
import com.elneria.v2.widget.InsertListView.OnRowAdditionAnimationListener;
import com.elneria.v2.widget.ElneriaViewPager;
import com.elneria.v2.widget.loading.ElneriaToast;
import com.elneria.widget.thermodynamicChart.ThermodynamicChartView;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"ValidFragment", "NewApi"})
public class DynamicFragment extends ElneriaFragment implements
View.OnClickListener,OnRowAdditionAnimationListener,BottomLayout.OnScrollYListener,ThermodynamicChartView.OnChartDrawCompletedListener,ExpandableListView.OnGroupClickListener,InsertionListView.onTipListViewScrollToBottomListener,ExpandableListView.OnChildClickListener,ElneriaProgressRelativeLayout.Listener,GetWeatherNet.OnWeatherListener,SHWeightHelper.ShealthConnectionListener
{
	private ElneriaArcProgress weightCycle_arcProgress;
	private TextView weightCycle_centerTextView;//圆环中间的文字
	private long shakeTime = 0;
	private long connectTime = 0;
	private long weightSuccessTime = 0;//称重结束的时间
	private ElneriaProgressRelativeLayout sportCycle;
	private ImageView dull_polish_image,dull_polish_image2;
	private View goInputBodyMessage;
	public InsertionListView tipsListView;
	private ThermodynamicChartView thermodynamicChartView;
	private DynamicFragmentModel dynamicFragmentModel;
	private ElneriaProgressRelativeLayout weightCycle;
	private ViewPager topViewPager;
	private SpicalTipManager manager;
	boolean addBodyIndexTips;
	public MusicService musicService;
	public static PedometerDataEntity pedometerEntity;
	ElneriaAlertDialogNew dialog ;
	private CustomArrayAdapter tipsAdapter;
	private ElneriaApplication app;
	public SHWeightHelper mSHFactory;
	
	private final BroadcastReceiver mReceiver;

	public void startActivityForAddWeightResult(){
		Intent intent = new Intent();
		intent.setClass(getFinalActivity(),AddWeightActivity.class);
		intent.putExtra("weight", app.getTodayBody().getWeight());
		// Request code 1004 identifies this request when the result returns.
		startActivityForResult(intent, 1004);
		getFinalActivity().overridePendingTransition(R.anim.dialog_enter,
				R.anim.activity_up);
	}

	@Override
	public void onRowAdditionAnimationStart() {
	}

	@Override
	public void onRowAdditionAnimationEnd() {
		// Only the row at position 1 is checked. A BodyIndexEntity there that has a shared model
		// is collapsed after the insert animation.
		if(tipsListView.getItemAtPosition(1) instanceof BodyIndexEntity && ((BodyIndexEntity)tipsListView.getItemAtPosition(1)).getSharedModel() != null){
			((Item)tipsListView.getItemAtPosition(1)).setExpanded(false);
		}
	}

	@Override
	public void onScrollY(float y) {
		// y is the scroll fraction. At y = 0.5 the images get alpha 0.65 and about 0.33, and both
		// fade as y rises.
		dull_polish_image.setAlpha((1-y)*1.3f);
		dull_polish_image2.setAlpha((1-y)/1.5f);
		// The input entry is visible and clickable only once scrolling passes 0.96.
		if(y > 0.96){
			goInputBodyMessage.setAlpha(1);
			goInputBodyMessage.setClickable(true);
		}else{
			goInputBodyMessage.setAlpha(0);
			goInputBodyMessage.setClickable(false);
		}
	}

	@Override
	public void onChartDrawCompleted() {


	}
	@Override
	public void onProgressEnd(View v) {
		if(v == sportCycle){
			if(getFinalActivity() != null){
					ElneriaLog.e("llong", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\n注册监听步数广播\n~~~~~~~~~~~~~~~~~~~~~~~~~");
				refreshThermodynamicChartView(System.currentTimeMillis()+10000l);//多加10秒，进行强制刷新
				IntentFilter filter = new IntentFilter("com.elneria.sport.step.change");
	        	getFinalActivity().registerReceiver(mReceiver, filter);
			}
		}else if(v == weightCycle){
				ElneriaLog.e("debug","addBodyIndexTips = " + addBodyIndexTips);
				BodyIndexEntity bie = app.getCurrentRoleTodayBody();
				if (bie != null && addBodyIndexTips && bie.getWeight()>0) {
					// The flag is cleared before adding, so one measurement adds its tip only once
					// even if the progress ends again.
					addBodyIndexTips = false;
					tipsListView.add(bie);
					if (bie.getAbnormalFlag()==0&&AppUtil.getApp(getFinalActivity()).getCurrentUserHasLatin()) {
					    ArrayList<BodyV> bodyVs = manager.getSt(bie);
			            for(int i=0;i<bodyVs.size();i++){
			                bodyVs.get(i).setTime(bie.getTime());
			                bodyVs.get(i).setTip_time_tag_src(bie.getTime());
			                tipsListView.add(bodyVs.get(i));
			            }
					}
					// Only for a non-main role whose remote_user_id is 0 or less. A type-13
					// timeline row and tip are added just once, while no rows of types 13, 20 or
					// 21 exist for the role.
					if (bie.getRole_id() != app.getMainRole().getRole_id() && app.getCurrentRole().getRemote_user_id() <= 0) {
						if (OperationDB.queryTimeLineCountByRoleIdAndType(getActivity(), app.getRole_id(), 13)  <= 0
								&& OperationDB.getTimeLineCountByType(getActivity(), app.getRole_id(), 20) < 1
								&& OperationDB.getTimeLineCountByType(getActivity(), app.getRole_id(), 21) < 1
								   ) {
							TimeLineEntity timeLinEntity = new TimeLineEntity();
							timeLinEntity.setLocal_time(System.currentTimeMillis());
							timeLinEntity.setDate(DateUtils
									.changeTimeStampToFormatTime(
									System.currentTimeMillis(), "yyyyMMdd"));
							timeLinEntity.setType(13);
							timeLinEntity.setRole_id(app.getRole_id());
							OperationDB
									.insertTimeLineIndexDB(getActivity(),
											timeLinEntity);
							Item i = new Item();
							i.setType(13);
							i.setTime(System.currentTimeMillis());
							tipsListView.add(i);
						}
					}
				}
		}
	}

	private void refreshThermodynamicChartView(long time_stamp){
		// The chart is rebuilt only when isClosedStep returns true and the chart view exists.
		if(SharedPreferenceUtils.isClosedStep(getFinalActivity())){
			if(thermodynamicChartView != null){
				dynamicFragmentModel.invitPedometerData(time_stamp);
				thermodynamicChartView.complexDraw(dynamicFragmentModel.getThermodynamicChartValues());
				thermodynamicChartView.invalidate();
			}
		}
	}
	
	@Override
	public void onViewClick(View v) {
		if (v == sportCycle) {
				// The fast-double-click check drops repeated taps so only one prompt or screen
				// opens.
				if (!ModUtils.isFastDoubleClick()) {
					// Latin mode prompts in order: no weight today, then no goal weight (weigh
					// first if body fat is missing), then no step goal. Only when all are set does
					// it open today's details.
					if (app.getCurrentUserHasLatin()) {
						if (app.getTodayBody().getWeight() <= 0) {
							goShake();
						} else if (app.getCurrentRole().getGoal_weight()<=0) {
							if (app.getTodayBody().getBody_fat()<=0) {
								goWeighting();
							}else {
								goSettGoal();
							}

						}else {
							if (app.getCurrentRole().getGoal_step()<= 0) {
								goSettingStep();
							} else {
								Intent i = new Intent(getFinalActivity(), TodayDetailsAct.class);
								i.putExtra("shareType", "stepTodayDetailsActShare");
								i.putExtra("shareParentType", "dynamic");
								i.putExtra("pedometerEntity", pedometerEntity);
								i.putExtra("key", 1);
								startActivity(i);
							}
						}
					}//传统模式
					else {
						if (app.getTodayBody().getWeight() <= 0) {
							ElneriaToast.showToast(getFinalActivity(), "请先录入体重哦");
						}else if (app.getCurrentRole().getGoal_weight()<=0) {
							goSettingGoal();
						}
						else if (app.getCurrentRole().getGoal_step()<= 0) {
							Intent i = new Intent(getFinalActivity(), ExerciseOfWork.class);
							i.putExtra("from", 1);
							startActivity(i);
							getFinalActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
						} else {
							Intent i = new Intent(getFinalActivity(), TodayDetailsAct.class);
							i.putExtra("pedometerEntity", pedometerEntity);
							i.putExtra("key", 1);
							startActivity(i);
						}
					}
				}

		}else if(v == weightCycle){
			if(!ModUtils.isFastDoubleClick()){
				weightCycleClickLogic();
				}
		}

	}
	private void goSettingStep(){
		ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(getFinalActivity());
		dialog.createDialog(getString(R.string.advice_to_setting_goal_step), getString(R.string.latin_prompt_yihoushuo), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, getString(R.string.latin_prompt_xianzai), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getFinalActivity(), ExerciseOfWork.class);
				i.putExtra("from", 1);
				startActivity(i);
				getFinalActivity()
				.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			
			}
		});
	}
	
	private void goSettingGoal() {
		ElneriaAlertDialogNew dialog= new ElneriaAlertDialogNew(getFinalActivity());
		dialog.createDialog(getString(R.string.nogoal_diloag_goal), getString(R.string.latin_prompt_yihoushuo), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, getString(R.string.latin_prompt_xianzai), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent i = new Intent(getFinalActivity(),WeightSettingActivity.class);
				i.putExtra("from", 12300);
				getFinalActivity().startActivity(i);
				getFinalActivity()
						.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			}
		});
	}
	private void goWeighting(){
		ElneriaAlertDialogNew dialog= new ElneriaAlertDialogNew(getFinalActivity());
		dialog.createDialog(getString(R.string.latin_go_weightting), getString(R.string.latin_prompt_yihoushuo), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, getString(R.string.latin_prompt_xianzai), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (topViewPager != null) {
					((ElneriaViewPager)topViewPager).setScrollDurationFactor(3);
					topViewPager.setCurrentItem(0, true);
					((ElneriaViewPager)topViewPager).setScrollDurationFactor(1);
				}
			}
		});
	}
	private void goShake(){
		ElneriaAlertDialogNew dialog= new ElneriaAlertDialogNew(getFinalActivity());
		dialog.createDialog(getString(R.string.latin_go_shake), getString(R.string.latin_prompt_yihoushuo), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, getString(R.string.latin_prompt_xianzai), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				((ElneriaViewPager)topViewPager).setScrollDurationFactor(3);
				topViewPager.setCurrentItem(0, true);
				((ElneriaViewPager)topViewPager).setScrollDurationFactor(1);				
			}
		});
	}

		private void goSettGoal(){
			ElneriaAlertDialogNew dialog= new ElneriaAlertDialogNew(getFinalActivity());
			dialog.createDialog(getString(R.string.latin_go_setting_goal), getString(R.string.latin_prompt_yihoushuo), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			}, getString(R.string.latin_prompt_xianzai), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent i = new Intent(getFinalActivity(),
							BodyTypeDescription.class);
					getFinalActivity().startActivity(i);
					getFinalActivity()
							.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
				}
			});
		}

	/**
	 * 执行到这步的时候，就不判断，蓝牙连接的状态了
	 */
	private void weightCycleClickLogic() {
		int count = tipsAdapter.getGroupCount();
		int position = 0;
		Item item;
		// Only indices 1 to count-2 are searched, so the first and last groups are never matched.
		// If no BodyIndexEntity sits there, position stays 0. With count 5, indices 1, 2 and 3 are
		// checked.
		for(int i=1;i<count-1;i++){
			item = (Item) tipsAdapter.getItem(i);
			if(item instanceof BodyIndexEntity){
				position = i;
				break;
			}
		}

		// The ring's current text is compared with the accept_newStart string. While the ring
		// shows that text, a click does nothing.
		if(!weightCycle_centerTextView.getText().equals(getResources().getString(R.string.accept_newStart))){//如果是重置状态，就没有点击事件
			// A day difference of 0 means today's stored reading was taken today, and the detail
			// screen gets -1. Otherwise it gets 0.
			if(DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), app.getTodayBody().getTime()) == 0){//今天已量体重
				goWeightingDetail(app.getTodayBody(),position,-1);
			}else{//还没称过
				goWeightingDetail(app.getTodayBody(),position,0);
			}
		}
	}

	// Entry point for a finished scale reading. It restarts the ring, then marks that the
	// reading's tip may be added once the ring's progress ends.
	public void execute(BodyIndexEntity body){
		weightCycle_arcProgress.startWeighting();
		weightCycle.refreshView(0);
		addBodyIndexTips = true;//设置 可以添加体重文案的提示
		weightSuccess(body);
	}

	private void weightSuccess(BodyIndexEntity body){
		weightSuccessTime = System.currentTimeMillis();
		// Both gaps are stored in whole seconds, and integer division drops the remainder. For
		// example, a shake at 1000 ms and a connect at 3500 ms give 2.
		body.setShake_to_conn_time_diff((connectTime-shakeTime)/1000);
		body.setConn_to_measure_time_diff((weightSuccessTime-connectTime)/1000);
		body.setByHand(false);
		// -1 is set before classification. Only the Latin branch works out a real flag via
		// WeightAndFatWaveModel.
		body.setAbnormalFlag(-1);
		if(app.getCurrentUserHasLatin()){
			WeightAndFatWaveModel waveModel = new WeightAndFatWaveModel(getFinalActivity(),app.getCurrentRole(),body);
			int abnormal = waveModel.getWeightOrFatWaveFlag();
			JSONObject jo = new JSONObject();
			try {
				jo.put("abnormal_flag", abnormal);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// For flags 1 and 2 the JSON also carries the reading that was compared against, with
			// its time turned from ms into seconds.
			if(abnormal == 1 || abnormal == 2 ){
				try {
					jo.put("weight", waveModel.getComparedBodyIndex().getWeight());
					jo.put("body_fat", waveModel.getComparedBodyIndex().getBody_fat());
					jo.put("time", waveModel.getComparedBodyIndex().getTime()/1000);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			body.setAbnormalJsonObject(jo);
		}else{
			JSONObject jo = new JSONObject();
			// Without Latin the flag is only 0 (body fat measured) or 3 (no body fat).
			int abnormal = body.getBody_fat() > 0 ? 0 : 3;
			try {
				jo.put("abnormal_flag", abnormal);
				body.setAbnormalJsonObject(jo);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		// The timestamps are cleared so the next measurement does not reuse this one's shake and
		// connect times.
		shakeTime=0;
		connectTime=0;
		weightSuccessTime=0;
		musicService.play();
		
		// This must run before addTipsListViewData below, so the change is computed against the
		// list as it was before this reading joins it.
		body.initWeightAndFatChange(dynamicFragmentModel.getTipsListViewDatas());

		body.setData_resources(0);
		// The row is inserted first so the returned id is on the entity before it is added to the
		// tips list, cached on app and uploaded.
		long bid = OperationDB_BodyIndex.insertBodyIndeDB(getFinalActivity(), body);
			ElneriaLog.i("qianmo2","dynamicFragment=="+ bid);
		body.setId(bid);
		ElneriaLog.e("debug","SUCCESS addTipsListViewData "+body);
		dynamicFragmentModel.addTipsListViewData(getActivity(), body, app.getCurrentUserHasLatin());

		app.UpdateBodyIndexEntity(body);
		refreshWeightPage(false);
			// The prompt needs a non-empty open id and type, the main role as the current role,
			// and a flag of 0. The open id must also equal the user id as a string.
			// setConfirm(true) runs before the dialog is shown, so it appears at most once while
			// isConfirm stays true.
			if(ThirdJump.getInstance(getFinalActivity()).getOpenId() != null && !ThirdJump.getInstance(getFinalActivity()).getOpenId().equals("")
				&& ThirdJump.getInstance(getFinalActivity()).getType() != null && !ThirdJump.getInstance(getFinalActivity()).getType().equals("")
				&& app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()
				&& body.getAbnormalFlag() == 0 && ThirdJump.getInstance(getFinalActivity()).getOpenId().equals(String.valueOf(app.getUser_id()))
				 && !ThirdJump.getInstance(getFinalActivity()).isConfirm()){
				ThirdJump.getInstance(getFinalActivity()).setConfirm(true);
				ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(getFinalActivity());
				dialog.createDialog(getString(R.string.feel_dialog_info), "留在PICOOC",new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				}, "前往Feel", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent("com.elneria.weight.success");
						Bundle bundle = new Bundle();
						bundle.putFloat("weight", body.getWeight());
						bundle.putFloat("body_fat_race", body.getBody_fat());
						bundle.putFloat("muscle_rate", body.getMuscle_race());
						bundle.putFloat("water_rate", body.getWater_race());
						bundle.putFloat("protein_race", body.getProtein_race());
						bundle.putFloat("bone_mass", body.getBone_mass());
						// bmr and infat are cast to int, so any fraction is dropped.
						bundle.putInt("bmr", (int) body.getBmr());
						bundle.putFloat("bmi", body.getBmi());
						bundle.putInt("viseral_fat_level", (int) body.getInfat());
						bundle.putInt("body_score", ReportDirect.CaculateTotalNum(app.getCurrentRole(),app.getCurrentRoleTodayBody()));
						bundle.putLong("timestamp", body.getTime());
						intent.putExtras(bundle);
						getFinalActivity().sendBroadcast(intent);
						AsyncMessageUtils.uploadBodyIndexDataAndSportData(getFinalActivity(), app.getUser_id(), app.getMainRole().getRole_id(), -1);
						Intent i = new Intent("com.elneria.out.app.insert.step");
	                	i.putExtra("IS_UPLOAD_VALUE_TO_SERVER",true);
	                	getFinalActivity().sendBroadcast(i);
	                	// pedometerEntity is static and may still be null here. In that case no
	                	// step or time values are stored.
	                	if (app.getMainRole() != null && pedometerEntity != null) {
							SharedPreferenceUtils.putValue(getFinalActivity(), "FAT_BURN_TIME_FLAG", "step:"+app.getMainRole().getRole_id(), pedometerEntity != null?pedometerEntity.getTotal_step():0);
							SharedPreferenceUtils.putValue(getFinalActivity(), "FAT_BURN_TIME_FLAG", "time:"+app.getMainRole().getRole_id(), System.currentTimeMillis());
						}
						AsyncMessageUtils.uploadButtonClickCount(getFinalActivity(),app.getUser_id());
						AsyncMessageUtils.uploadTrendClickCount(getFinalActivity(),app.getUser_id());
						// Cached data is cleared and the fragment reset before the app exits.
						app.clearMapData();
						resetData();
						app.exit();
					}
				});
			}
		AsyncMessageUtils.uploadBodyIndexData(getFinalActivity(), body, app.getUser_id(), app.getCurrentRole().getRemote_user_id(), null);
		
		//更新称重日
		AsyncMessageUtils.updateFirstWeight(getFinalActivity(), app.getCurrentRole(), body);
		
		// Writing to the health store via mSHFactory happens only when the helper exists and the
		// stored s_health_weight auth value is exactly 1.
		if (mSHFactory != null && SharedPreferenceUtils.getS_healthAuth(getFinalActivity(), "s_health_weight") == 1) {
			mSHFactory.insertBodyIndexToShealth(body);		
		}
		
		refrashShareButton();

		setShakeState();
	}

	
}
