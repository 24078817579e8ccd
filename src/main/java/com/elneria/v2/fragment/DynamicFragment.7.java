package com.elneria.v2.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elneria.R;
import com.elneria.sHealth.SHWeightHelper;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.activity.BodyRoundSettingActivity;
import com.elneria.v2.activity.MainActivity;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.BodyIndexMergeEntity;
import com.elneria.v2.domain.BodyMeasureEntity;
import com.elneria.v2.domain.Item;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.v2.log.ElneriaLog;
import com.elneria.v2.mainCircle.ElneriaArcProgress;
import com.elneria.v2.mainCircle.ElneriaProgressRelativeLayout;
import com.elneria.v2.model.BodyIndexCompareModel;
import com.elneria.v2.model.DynamicFragmentModel;
import com.elneria.v2.model.PedometerFaceActivityModel;
import com.elneria.v2.model.PedometerRanZhiActivityModel;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.utils.GetWeatherNet;
import com.elneria.v2.utils.ModUtils;
import com.elneria.v2.utils.NumUtils;
import com.elneria.v2.utils.ElneriaPopupUtil;
import com.elneria.v2.utils.SharedPreferenceUtils;
import com.elneria.v2.widget.BottomLayout;
import com.elneria.v2.widget.InsertListView.CustomArrayAdapter;
import com.elneria.v2.widget.InsertListView.InsertionListView;
import com.elneria.v2.widget.InsertListView.OnRowAdditionAnimationListener;
import com.elneria.v2.widget.ElneriaScrollLayout;
import com.elneria.v2.widget.ShakeListener;
import com.elneria.widget.thermodynamicChart.ThermodynamicChartView;
import java.util.List;

/**
 * 动态界面，用于展示体重，体脂率
 */
@SuppressLint({ "ValidFragment", "NewApi" })
public class DynamicFragment extends ElneriaFragment implements View.OnClickListener,
		OnRowAdditionAnimationListener,
		BottomLayout.OnScrollYListener, ThermodynamicChartView.OnChartDrawCompletedListener,ExpandableListView.OnGroupClickListener,
		InsertionListView.onTipListViewScrollToBottomListener,ExpandableListView.OnChildClickListener,ElneriaProgressRelativeLayout.Listener,GetWeatherNet.OnWeatherListener,SHWeightHelper.ShealthConnectionListener {
 
	public static PedometerDataEntity pedometerEntity = null;
	private Vibrator mVibrator;
	private ShakeListener mShakeListener = null;
	private DynamicFragmentModel dynamicFragmentModel;
	private ElneriaApplication app;
    private ViewGroup v;
   
	private ElneriaScrollLayout mainLayout;
	
    private BottomLayout bottomLayout;
    public InsertionListView tipsListView;
	private View tipsListViewFooter;
	private List<Item> tipsListViewDatas;
	private CustomArrayAdapter tipsAdapter;
	private int the_date_of_the_oldest;
	private ProgressBar progressbar;
    
    private ViewPager topViewPager;
    private ThermodynamicChartView thermodynamicChartView;
    private View view_sport;
    private ElneriaProgressRelativeLayout sportCycle;
    private ElneriaArcProgress sportCycle_arcProgress;
    private TextView sportCycle_bottomTextView;
    private TextView sportCycle_centerTextView;
    private TextView sportCycle_topTextView;
    private TextView weightCycle_topTextView;
    private TextView weather;
    private ImageView shackMobileImage;
    private ImageView mask;
    
    
    private int width;
    private int currentCacheStep;
    private final View.OnClickListener shareClick;
    final ShakeListener.OnShakeListener sakeListener;

	private void refreshWeightAndFatChangeText(TextView weightTextView, TextView fatTextView) {
	 	// An abnormal reading hides the fat view with GONE, freeing its space. When there is no
	 	// earlier record it is INVISIBLE instead, so the layout keeps its place.
	 	if(app.getCurrentRoleTodayBody().getAbnormalFlag() > 0){
	 		weightTextView.setText("体重");
	 		weightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0); 
	 		if(fatTextView != null){
	 			fatTextView.setVisibility(View.GONE);
	 		}
	 	}else{
	 		BodyIndexCompareModel bodyIndexCompareModel = new BodyIndexCompareModel(getFinalActivity(), app.getCurrentRole(), app.getCurrentRoleTodayBody());	
			BodyIndexEntity previousBodyIndexEntity = bodyIndexCompareModel.getLastBodyIndexEntity();
			
			if(previousBodyIndexEntity == null){
				weightTextView.setText("体重");
				weightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0); 
				if(fatTextView != null){
					fatTextView.setVisibility(View.INVISIBLE);
				}
			}else{			 
				if(fatTextView != null){
					fatTextView.setVisibility(View.VISIBLE);
				}
				
				// With no goal weight, a gain is red and a loss is green. With a goal and a
				// positive change target, the colours flip so that gaining shows green. Equal
				// weights count as "down".
				if (app.getCurrentRole().getGoal_weight() <= 0) {
					if (app.getCurrentRoleTodayBody().getWeight() > previousBodyIndexEntity.getWeight()) {
						weightTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_up, 0, 0, 0);
					} else {
						weightTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_down, 0, 0, 0);
					}
				} else {
					if (app.getCurrentRole().getWeight_change_target() > 0) {
						if (app.getCurrentRoleTodayBody().getWeight() > previousBodyIndexEntity.getWeight()) {
							weightTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_up, 0, 0, 0);
						} else {
							weightTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_down, 0, 0, 0);
						}
					} else {
						if (app.getCurrentRoleTodayBody().getWeight() > previousBodyIndexEntity.getWeight()) {
							weightTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_up, 0, 0, 0);
						} else {
							weightTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_down, 0, 0, 0);
						}
					}			
				}
				// The text holds only the size of the change, and the arrow gives its direction.
				// For example, today 60.4 and previous 61.0 give NumUtils.roundValue(0.6) with a
				// down arrow.
				weightTextView.setText(NumUtils.roundValue(Math.abs(app.getCurrentRoleTodayBody().getWeight() - previousBodyIndexEntity.getWeight()))+" kg");
				
				if(fatTextView != null){
					if (app.getCurrentRoleTodayBody().getBody_fat() > previousBodyIndexEntity.getBody_fat()) {
						fatTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_up, 0, 0, 0);
					} else {
						fatTextView.setCompoundDrawablesWithIntrinsicBounds( R.drawable.green_down, 0, 0, 0);
					}
					fatTextView.setText(NumUtils.roundValue(Math.abs(app.getCurrentRoleTodayBody().getBody_fat() - previousBodyIndexEntity.getBody_fat()))+" %");	
				}
			}
	 	}
	}
    
    private void initSportPage(){
    	LinearLayout mainCircleLayout = (LinearLayout) view_sport.findViewById(R.id.mainCircle);  
    	weather=(TextView) view_sport.findViewById(R.id.weather);
    	progressbar=(ProgressBar) view_sport.findViewById(R.id.progressbar);
    	
    	TextView titleMiddleText = (TextView) view_sport.findViewById(R.id.titleMiddleText);
    	
    	
    	titleMiddleText.setText(R.string.today);
    	// The circle is square, with both sides equal to width * CirleScale + 10 px.
    	sportCycle = new ElneriaProgressRelativeLayout(getFinalActivity(), (int)(width * ElneriaProgressRelativeLayout.CirleScale + 10), (int)(width * ElneriaProgressRelativeLayout.CirleScale + 10), 1);  
    	RelativeLayout.LayoutParams mp = (RelativeLayout.LayoutParams)sportCycle.getLayoutParams();  
    	mp.addRule(RelativeLayout.CENTER_IN_PARENT);  
    	mainCircleLayout.removeAllViews();     
    	mainCircleLayout.addView(sportCycle);  
    	sportCycle.setPedometerDataEntity(pedometerEntity,currentCacheStep);  
    	sportCycle.setListener(this);
    	sportCycle_arcProgress = sportCycle.getArcProgress();  
    	sportCycle_centerTextView = sportCycle.getCenterTextView();  
    	sportCycle_bottomTextView = sportCycle.getBottomTextView();  
    	sportCycle_topTextView = sportCycle.getTopTextView();  
    	sportCycle.setRound();
    	weather.setOnClickListener(shareClick);
    	refreshSportCycle(currentCacheStep);
    	
    	thermodynamicChartView = (ThermodynamicChartView) view_sport.findViewById(R.id.thermodynamicChartView);
    	RelativeLayout.LayoutParams  rl= (RelativeLayout.LayoutParams) thermodynamicChartView.getLayoutParams();
    	// The chart is 18% of the width tall (1080 gives 194 px). The -30 top margin pulls it up
    	// to overlap the view above.
    	rl.height = (int)(width * 0.18f);
    	rl.setMargins(0, -30, 0, 0);
    	thermodynamicChartView.setLayoutParams(rl);
    	thermodynamicChartView.setOnChartDrawCompletedListener(this);
    }
    
    private void initBottomView() {
        bottomLayout = (BottomLayout) v.findViewById(R.id.bottomLayout);
        // The negative offset pushes the bottom panel's content down by 99% of the width. For
        // example, a width of 1080 gives scrollTo(0, -1069).
        bottomLayout.scrollTo(0, -(int) (width * 0.99));
        
        mainLayout.setBottomLayout(bottomLayout);
         
        tipsListView = (InsertionListView) bottomLayout.findViewById(R.id.tipsListView);
        tipsListViewDatas = dynamicFragmentModel.getTipsListViewDatas();
        // The list is sorted before the adapter is built so that the adapter's first rows are in
        // sorted order.
        sortData();
        tipsAdapter = new CustomArrayAdapter(getFinalActivity(), tipsListViewDatas, this);
        
        tipsListView.setData(dynamicFragmentModel.getTipsListViewDatas());
        
        tipsListView.setGroupIndicator(null);
        tipsListView.setOnGroupClickListener(this);
        tipsListView.setOnChildClickListener(this);
       	tipsListView.setOnListViewScrollToBottomListener(this);
       
        the_date_of_the_oldest = dynamicFragmentModel.loadAllDatas();
        
        tipsListViewFooter = (View)getFinalActivity().getLayoutInflater().inflate(R.layout.list_view_footer, null);
        // The footer is added only when there are more than 8 groups. It must be added before
        // setAdapter below, as older ListView versions reject addFooterView after an adapter is
        // set. It starts invisible.
        if(tipsAdapter.getGroupCount() > 8){
        	tipsListView.addFooterView(tipsListViewFooter);
        	tipsListViewFooter.setVisibility(View.INVISIBLE);
        }
        
        tipsListView.setAdapter(tipsAdapter);
        
        bottomLayout.setOnScrollYListener(this);
       
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch (requestCode) {
		// The shake listener is restarted whatever the result, so shaking works again after this
		// screen returns.
		case 3:
			if(resultCode==Activity.RESULT_OK){
				mShakeListener.start(sakeListener);
			}else{
				mShakeListener.start(sakeListener);
			}
			break;
 
		case 101: 
			// This runs for every result of request 101, before the result code is checked.
			refreshWeightCycleTopText();
			if (7010 == resultCode) {
				// A "position_second" of 0 or more means a child row inside a group is removed.
				// Otherwise the whole group at "position" is removed, and "position" defaults to
				// -1 when absent.
				if(data.getIntExtra("position_second", -1) >= 0){
					dynamicFragmentModel.deleteTipsSecondItemByPosition(data.getIntExtra("position", -1), data.getIntExtra("position_second", -1));
				}else{
					dynamicFragmentModel.deleteTipsItemByPosition(data.getIntExtra("position", -1));
				}
				tipsAdapter.notifyDataSetChanged();
				// A missing "isFirstItem" extra defaults to true, so the weight page is refreshed
				// whenever the caller does not say otherwise.
				if(data.getBooleanExtra("isFirstItem", true)){
					refreshWeightPage(true);
				}
			}
			break; 
		case 105:
			if(7105 == resultCode){					
				ElneriaLog.i("qianmo2", "dynamicFragment==删除体围");
				if(data.getIntExtra("position_second", -1) >= 0){
					dynamicFragmentModel.deleteTipsSecondItemByPosition(data.getIntExtra("position", -1), data.getIntExtra("position_second", -1));
				}else{
					dynamicFragmentModel.deleteTipsItemByPosition(data.getIntExtra("position", -1));
				}
				tipsAdapter.notifyDataSetChanged();
			}
			break;
		case 11402:
			if (22103 == resultCode) {
				refreshWeightPage(true);	
			}
			break;
		case 1004:
			if(resultCode == 1033){
				BodyIndexEntity  bodyIndexEntity = (BodyIndexEntity)data.getSerializableExtra("BodyIndexEntity");
				app.UpdateBodyIndexEntity(bodyIndexEntity);
				tipsListView.add(bodyIndexEntity);
				refreshWeightPage(true);
			}  
		// There is no break above, so a 1004 result continues into this case with the same
		// resultCode. 1033 matches neither 7010 nor 7011, so nothing more runs before the break.
		case 701:			
			if (7010 == resultCode) {
				deleteListData(data);
			}else if(resultCode == 7011){
				int position = data.getIntExtra("position", -1);
				// Position 0 is never handled here, and the backward scan below also stops before
				// index 0.
				if(position > 0){
					Item item = tipsAdapter.getItem(position);
					if(item instanceof BodyIndexEntity ){
						((BodyIndexEntity)item).setAbnormalFlag(0);
						boolean hasBubbleBefore = false;
						for(int i = position - 1; i > 0; i--){
							Item itemBefore = tipsAdapter.getItem(i);
							if(itemBefore instanceof BodyIndexEntity && ((BodyIndexEntity) itemBefore).getAbnormalFlag() == 0){
								hasBubbleBefore = true;
								break;
							}
						}
						
						// Only the first normal BodyIndexEntity after index 0 carries the weight
						// and fat report. If no normal entry sits above this one, it takes the
						// report, and the nearest later entry holding one gives it up.
						if(!hasBubbleBefore){
							((BodyIndexEntity)item).initWeightAndFatReport(app.getCurrentRole());
							// Clear the report from the next entry that still has one
							clearNext:
							for(int i = position + 1; (i < tipsAdapter.getGroupCount() && i >= 0) && i < tipsAdapter.getGroupCount(); i++){			 
								if(tipsAdapter.getItem(i) instanceof BodyIndexEntity && ((BodyIndexEntity) tipsAdapter.getItem(i)).getWeightReportEntity() != null){
									((BodyIndexEntity) tipsAdapter.getItem(i)).cleanWeightAndFatReport();
									break;
								}else if(tipsAdapter.getItem(i) instanceof BodyIndexMergeEntity){
									// Only the members before the last one of a merged group are
									// checked. The labelled break stops the outer scan once a
									// report has been cleared.
									for( int j = 0; j < ((BodyIndexMergeEntity)tipsAdapter.getItem(i)).getBodyIndexs().size() - 1; j++){
										if(((BodyIndexEntity)((BodyIndexMergeEntity)tipsAdapter.getItem(i)).getBodyIndexs().get(j)).getWeightReportEntity() != null){
											((BodyIndexEntity)((BodyIndexMergeEntity)tipsAdapter.getItem(i)).getBodyIndexs().get(j)).cleanWeightAndFatReport();
											break clearNext;
										}
									}
								}
							}
						}
						
						tipsAdapter.notifyDataSetChanged();
					}
					
					if(data.getBooleanExtra("isFirstItem", true)){
						refreshWeightPage(true);
					}
				}
			}
			break;
		case 702:			
			if (7010 == resultCode) { 
				dynamicFragmentModel.deleteTipsSecondItemByPosition(data.getIntExtra("position", -1), data.getIntExtra("position_second", -1));
				tipsAdapter.notifyDataSetChanged();
				if(data.getBooleanExtra("isFirstItem", true)){
					refreshWeightPage(true);
				}
			}
			break;
		case 1003:
			if(resultCode == 1013){
				BodyMeasureEntity bodyMeasureEntity = (BodyMeasureEntity) data.getSerializableExtra("body_measure");
				tipsListView.add(bodyMeasureEntity);
			}
			break;
		case 6000:
			((MainActivity)getFinalActivity()).setRanZhiModel(new PedometerRanZhiActivityModel(getFinalActivity(), app.getMainRole(), app.getTodayBody(),pedometerEntity));
			((MainActivity)getFinalActivity()).setFaceModel(new PedometerFaceActivityModel(getFinalActivity(), app.getMainRole(), app.getTodayBody(),pedometerEntity));
			tipsAdapter.notifyDataSetChanged();
			break;
		case 6001:
			((MainActivity)getFinalActivity()).setRanZhiModel(new PedometerRanZhiActivityModel(getFinalActivity(), app.getMainRole(), app.getTodayBody(),pedometerEntity));
			((MainActivity)getFinalActivity()).setFaceModel(new PedometerFaceActivityModel(getFinalActivity(), app.getMainRole(), app.getTodayBody(),pedometerEntity));
			tipsAdapter.notifyDataSetChanged();
			break;
			
		case 7106: 
			if(resultCode == 1044){
				tipsAdapter.setAddRoleFlag(true);
				tipsAdapter.setIntent(data);
				tipsAdapter.deleteDataClaim(data);
			}else if(resultCode == 1046){
				tipsAdapter.deleteTimeLineData(data);
			}
			break;
		case 7107: 
			if(resultCode == 1045){
				tipsAdapter.setAddRoleFlag(false);
			}
			break;
		case 7108:
			if(resultCode==1047){
				// The flag key includes the main role id, so each role remembers this choice
				// separately.
				SharedPreferenceUtils.putValue(getActivity(), "main_fragment", "is_clicked_deletedata"+app.getMainRole().getRole_id(), true);
				dynamicFragmentModel.deleteTipsItemByPosition(data.getIntExtra("position", -1));//根据position进行删除
				tipsAdapter.notifyDataSetChanged();	
			}
			break;
		
		default:
			break;
		}

    }
    /***
     * 删除一个列表元素
     * @param data 数据Intent
     */
    private void deleteListData(Intent data){
    	dynamicFragmentModel.deleteTipsItemByPosition(data.getIntExtra("position", -1));
		tipsAdapter.notifyDataSetChanged();
		ElneriaLog.i("qianmo2","bid=="+data.getLongExtra("bid", -1)+"  --id=="+app.getTodayBody().getId());
		if(data.getBooleanExtra("isFirstItem", true)){
			refreshWeightPage(true);
		}
		// The share button is refreshed after every single-item delete, whether or not the first
		// item was removed.
		refrashShareButton();
    }
    /***
     * 删除一个列表元素
     * @param position 列表元素在整个list中的index(全局)
     * @param isFirstItem 删除的是否为列表的第一个元素
     */
    public void deleteListData(int position, boolean isFirstItem){
    	dynamicFragmentModel.deleteTipsItemByPosition(position);//根据position进行删除
		tipsAdapter.notifyDataSetChanged();
		if(isFirstItem){
			refreshWeightPage(true);
		}
		refrashShareButton();
    }
    /***
     * 删除一个列表元素
     * @param positionG 分组位置
     * @param positionC 子项位置，小于0时删除整个分组
     */
    public void deleteListData(int positionG,int positionC){
    	// A child position below 0 removes the whole group.
    	if(positionC >= 0){
			dynamicFragmentModel.deleteTipsSecondItemByPosition(positionG, positionC);
		}else{
			dynamicFragmentModel.deleteTipsItemByPosition(positionG);
		}
		tipsAdapter.notifyDataSetChanged();
    }    
    /***
     * 删除一个列表元素
     * @param positionG 分组位置
     * @param positionC 子项位置，小于0时删除整个分组
     * @param isFirstItem 删除的是否为列表的第一个元素
     */
    public void deleteListData(int positionG, int positionC, boolean isFirstItem){
		// The top text is refreshed before the deletion, from the current role and today's body.
		refreshWeightCycleTopText();
		if(positionC >= 0){
			dynamicFragmentModel.deleteTipsSecondItemByPosition(positionG, positionC);
		}else{
			dynamicFragmentModel.deleteTipsItemByPosition(positionG);
		}
		tipsAdapter.notifyDataSetChanged();
		if(isFirstItem){
			refreshWeightPage(true);
		}
		refrashShareButton();
    }
    public void refreshWeightCycleTopText() {
    	if(app.getCurrentRole().getGoal_weight() > 0){
    		// A positive change target means the goal is to gain, so "reached" is today >= goal.
    		// Otherwise it is today <= goal. For example, goal 55 and today 54.8 on a losing
    		// target shows the reach-the-standard text.
    		if(app.getCurrentRole().getWeight_change_target() > 0){//升体重，到达了显示达标
    			if(app.getCurrentRoleTodayBody().getWeight() >= app.getCurrentRole().getGoal_weight()){
    				weightCycle_topTextView.setText(R.string.reach_the_standard);
    				weightCycle_topTextView.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
    			}else{
    				weightCycle_topTextView.setText(NumUtils.roundValue(app.getCurrentRole().getGoal_weight())+"kg");
    				weightCycle_topTextView.setCompoundDrawablesWithIntrinsicBounds( R.drawable.target, 0, 0, 0);
    			}
    		}else{//降体重或者不变
    			if(app.getCurrentRoleTodayBody().getWeight() <= app.getCurrentRole().getGoal_weight()){//到达了显示达标
    				weightCycle_topTextView.setText(R.string.reach_the_standard);
    				weightCycle_topTextView.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
    			}else{
    				weightCycle_topTextView.setText(NumUtils.roundValue(app.getCurrentRole().getGoal_weight())+"kg");
    				weightCycle_topTextView.setCompoundDrawablesWithIntrinsicBounds( R.drawable.target, 0, 0, 0);
    			}
    		}
    	}else{
    		// A goal weight of 0 or less means no goal is set, so only the icon is shown and the
    		// text is cleared.
    		weightCycle_topTextView.setCompoundDrawablesWithIntrinsicBounds( R.drawable.brow3,0, 0, 0);
    		weightCycle_topTextView.setText("");
    	}
    }
    
	/***震动*/
	public void startVibrato() {
		// In the Android Vibrator pattern, values alternate between wait and vibrate times in
		// milliseconds: wait 500, buzz 200, wait 500, buzz 200. A repeat index of -1 plays it
		// once.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	} 
    public void ShakePhone(){
    	if (app != null && app.getCurrentUserHasLatin() && shackMobileImage != null) {
    		AnimationDrawable shackAnim = (AnimationDrawable) shackMobileImage
					.getDrawable();
			// Calling start on a running AnimationDrawable does nothing, so it is stopped first to
			// make the shake animation replay from the beginning.
			shackAnim.stop() ;
			shackAnim.start() ;
    	}
    }
    private void noLationClick() {
    	final ElneriaPopupUtil pop = new ElneriaPopupUtil(getFinalActivity()); 
		pop.showSelectWeightOrMeasurePopWindow((ViewGroup)getView(), (ImageView)v.findViewById(R.id.mask), topViewPager.getCurrentItem(), 
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pop.dismiss();
						startActivityForAddWeightResult();
					}
				}, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pop.dismiss();
						startActivityForBodyRoundSettingResult();						
					}
				});
	}
    @Override
 	public void onClick(View v) {
    	// Taps that arrive too soon after the previous one are ignored.
    	if(!ModUtils.isFastDoubleClick()){
	 		switch (v.getId()) {
	 		case R.id.titleLeftText:
	 			Toast.makeText(getFinalActivity(), "点击",Toast.LENGTH_SHORT).show();
	 			break;
			case R.id.goInputBodyMessage:
				boolean hasLatin = AppUtil.getApp(getFinalActivity()).getCurrentUserHasLatin();	 
				// A user without that flag first picks weighing or body measurement from a popup.
				// Otherwise the flow goes straight to body measurement.
				if(!hasLatin){
					noLationClick();
					
				}else{	
					startActivityForBodyRoundSettingResult();
				}
			    break;
			case R.id.showl:
				topViewPager.setCurrentItem(0);
				break;
			case R.id.showr:
				topViewPager.setCurrentItem(1);
				break;
			}
    	}
 	}
	public void startActivityForBodyRoundSettingResult() {
		Intent intent = new Intent(getFinalActivity(), BodyRoundSettingActivity.class);
		// Request code 1003 is handled in onActivityResult, which adds the returned "body_measure"
		// entry when the result is 1013.
		startActivityForResult(intent, 1003);
		getFinalActivity().overridePendingTransition(R.anim.dialog_enter,R.anim.activity_up);
	}

}
