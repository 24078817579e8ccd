package com.elneria.v2.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

import com.elneria.R;
import com.elneria.bluetoothscan.ElneriaBlueToothProfile;
import com.elneria.sHealth.SHWeightHelper;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.activity.BodyGirthDetailsAct;
import com.elneria.v2.activity.FatVolatilityActivity;
import com.elneria.v2.activity.WeightDetails;
import com.elneria.v2.activity.WeightDetailsNoLatinActivity;
import com.elneria.v2.activity.WeightingErrorActivity;
import com.elneria.v2.activity.WeightingVolatilityActivity2;
import com.elneria.v2.activity.tips.SpicalTipManager;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.dialog.BodyEntryDialog;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.BodyIndexMergeEntity;
import com.elneria.v2.domain.BodyMeasureEntity;
import com.elneria.v2.domain.BodyMeasuteMergeEntity;
import com.elneria.v2.domain.Item;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.v2.domain.RoleEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.v2.log.ElneriaLog;
import com.elneria.v2.mainCircle.MtimerTask;
import com.elneria.v2.mainCircle.ElneriaArcProgress;
import com.elneria.v2.mainCircle.ElneriaProgressRelativeLayout;
import com.elneria.v2.model.DynamicFragmentModel;
import com.elneria.v2.model.WeightAndFatWaveModel;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.utils.GetWeatherNet;
import com.elneria.v2.utils.SharedPreferenceUtils;
import com.elneria.v2.utils.VersionCheckUtils;
import com.elneria.v2.widget.BottomLayout;
import com.elneria.v2.widget.ImageLoader;
import com.elneria.v2.widget.InsertListView.CustomArrayAdapter;
import com.elneria.v2.widget.InsertListView.InsertionListView;
import com.elneria.v2.widget.InsertListView.OnRowAdditionAnimationListener;
import com.elneria.v2.widget.ElneriaScrollLayout;
import com.elneria.v2.widget.PopwindowUtils;
import com.elneria.v2.widget.ShakeListener;
import com.elneria.v2.widget.ViewPagerScroller;
import com.elneria.v2.widget.loading.ElneriaToast;
import com.elneria.widget.thermodynamicChart.ThermodynamicChartView;
import java.util.List;

/**
 * 角色动态
 */
@SuppressLint({ "ValidFragment", "NewApi" })
public class DynamicFragment extends ElneriaFragment implements View.OnClickListener, OnRowAdditionAnimationListener,
		BottomLayout.OnScrollYListener, ThermodynamicChartView.OnChartDrawCompletedListener,
		ExpandableListView.OnGroupClickListener, InsertionListView.onTipListViewScrollToBottomListener,
		ExpandableListView.OnChildClickListener, ElneriaProgressRelativeLayout.Listener, GetWeatherNet.OnWeatherListener,
		SHWeightHelper.ShealthConnectionListener {

	private ImageView imageHead;			//图像
	private Bitmap bm;
	private ImageView dull_polish_image;	//白色的原点
	private ImageView dull_polish_image2;	//橙色的原点
	private ImageView image_notNet;			//无网络图片
	private RelativeLayout netRelative;
	private ImageView hasNoLatinText;		// 首次获取体重后显示该角色有哪些波段（即体重、增肌减脂、塑右体型、水份、无波段）
	private ImageView redPoint;				// 首页左上角的小红点
	private ImageView sharedButton;
	private TextView weightPageTitle;
	private TextView body_fat_change;
	private ViewPager topViewPager;
	private ImageView view_pager_point_left;
	private ImageView view_pager_point_right;
	private LinearLayout conteng_linearlayout;	//手机电量，以及无连接的情况
	private ElneriaScrollLayout mainLayout;
	private BottomLayout bottomLayout;
	private RelativeLayout sportLayoutContent;
	private ViewPagerScroller viewPagerScroll;
	public InsertionListView tipsListView;
	private CustomArrayAdapter tipsAdapter;
	private List<Item> tipsListViewDatas;
	private View tipsListViewFooter;
	private ThermodynamicChartView thermodynamicChartView;
	private ElneriaProgressRelativeLayout sportCycle;	//运动的外面的框子
	private ElneriaProgressRelativeLayout weightCycle;
	private ElneriaArcProgress weightCycle_arcProgress;
	private ElneriaArcProgress sportCycle_arcProgress;
	private TextView weightCycle_centerTextView;
	private TextView weightCycle_bottomTextView;
	private TextView sportCycle_centerTextView;
	private TextView sportCycle_bottomTextView;
	private TextView weatherMiaoShu;
	private TextView weightCycle_topTextView;
	private TextView sportCycle_topTextView;
	private TextView bodyFat,bodyFatUnit;
	private TextView textMiddle;
	private TextView bodyScore,bodyScoreUnit;
	private TextView weather;
	private TextView shackMobile;				//摇一摇显示提示文字
	private TextView yaoyiyaoText;
	private ImageView shackMobileImage;			//摇一摇显示的套索的图片
	private LinearLayout shackLayout;			//摇一摇体重的框
	private LinearLayout huoyueLayout;			//活跃度的框
	private LinearLayout weatherText;			//天气的框
	private ImageView mask;//因为有网络的时候，中间要突出依然跟老版本一样，其他地方添加黑色的遮罩；
	private View view_sport;
	private View view_weight;
	private View  goInputBodyMessage;	//点击头像之后，弹出输入性别和身高的功能
	private Activity activity;
	private ProgressBar progressbar;
	private Resources res;
	private GetWeatherNet weatherNet;
	public ImageLoader imageLoader;
	
	private SpicalTipManager manager;
    private BodyEntryDialog mBodyEntryDialog;
    // Static, so the value is shared across instances and outlives this fragment until
    // releaseVariable clears it.
    public static PedometerDataEntity pedometerEntity;		
    private DynamicFragmentModel dynamicFragmentModel;
	// Starts at 0. Compared with the model's last date to choose the footer text when the list
	// reaches the bottom.
	private int the_date_of_the_oldest = 0;
	private ViewGroup v;
	private MtimerTask timtask;
	private ElneriaAlertDialogNew mAlertDialog;			//用户输入身高，体重，性别和绑定账号和蓝牙的提示Dialog
	private VersionCheckUtils vcu;
	private PopwindowUtils popUtils;
	private ElneriaApplication app;
	private ElneriaBlueToothProfile blueToothProfile;
	private ShakeListener mShakeListener = null;
	private Vibrator mVibrator;
	private BluetoothAdapter mBtAdapter;
	ServiceConnection sc ;
	private final BroadcastReceiver mReceiver;
	private View background_orange;	
	ElneriaAlertDialogNew dialog;
	private RoleEntity mRoleEntity;
	public SHWeightHelper mSHFactory;
	
	/**  
	 * 函数名称 : resetData
	 * 功能描述 : 重置连续天数
	 */
	private void resetData(){
		// Both times are stored as long 0, which the consecutive-days logic treats as no streak.
		SharedPreferenceUtils.putValue(getFinalActivity(), "role_trend_habit", "start_time", 0L);
		SharedPreferenceUtils.putValue(getFinalActivity(), "role_trend_habit", "end_time", 0L);
	}
    
	@Override
	protected void releaseImg() {
		// The drawable is fetched before the image is cleared. Its callback is then dropped and
		// the view is emptied before bm is recycled, so the view never draws a recycled bitmap. bm
		// is recycled only when the view still held a drawable.
		BitmapDrawable bd = (BitmapDrawable) imageHead.getDrawable();
		imageHead.setBackgroundResource(0);
		if (bd != null) {
			bd.setCallback(null);
			imageHead.setImageDrawable(null);
			if (bm != null) {
				bm.recycle();
				bm = null;
			}
		}
		imageHead = null;
	}
	
	@Override
	protected void releaseVariable() {
		
		unregisterForContextMenu(view_weight);
		unregisterForContextMenu(view_sport);
		ElneriaLog.i("qianmo2", "fragmentreleaseVariable");
		if(sc != null){
			// Unbinding a connection that is not bound throws IllegalArgumentException. The catch
			// lets the release continue in that case.
			try {
				getFinalActivity().unbindService(sc);	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			
		sc = null;
		// No null check here and blueToothProfile is nulled further down, so this method must run
		// at most once per view.
		blueToothProfile.destory();
		if (mShakeListener != null) {
			mShakeListener.stop();
			mShakeListener.setOnShakeListener(null);
			mShakeListener = null;
		}
		// 释放的时候，清理计时器和tips跟心列表的对比用的list
		if (timtask != null) {
			// The timer is stopped first so no task fires into views being nulled below. Its
			// resources are freed later through release().
			timtask.stopTimer();
		}
		app.setIntelligenceList(null); // 智能分析结束
		app.setManualList(null); // 手工分析结束
		// mReceiver is final, so it is never null here. Unregistering a receiver that was never
		// registered throws and is not caught.
		if (mReceiver != null)
			getFinalActivity().unregisterReceiver(mReceiver);
		// The application drops its reference to this fragment and marks it destroyed before the
		// views are torn down.
		app.setDynamicFragment(null);
		AppUtil.getApp(getFinalActivity()).setDynamicFragmentDestroyed(true);
		
		// onDestroy is called here and release is called later, before the helper is nulled. Both
		// calls are guarded by the same null check.
		if(mSHFactory != null){
			mSHFactory.onDestroy();
		}
		
		if(dynamicFragmentModel != null) {
			dynamicFragmentModel.release();
		}
		dynamicFragmentModel = null;
		v = null;
		imageHead = null;
		if(sportLayoutContent != null) {
			sportLayoutContent.removeAllViews();
		}
		sportLayoutContent = null;
		if(bottomLayout != null) {
			bottomLayout.removeAllViews();
		}
		bottomLayout = null;
		if(mainLayout != null) {
			mainLayout.removeAllViews();
		}
		mainLayout = null;
		if(topViewPager != null) {
			topViewPager.removeAllViews();
		}
		topViewPager = null;
		viewPagerScroll = null;
		view_pager_point_left = null;
		view_pager_point_right = null;
		dull_polish_image = null;
		dull_polish_image2 = null;
		view_sport = null;
		view_weight = null;
		body_fat_change = null;
		redPoint = null;
		sharedButton = null;
		weightPageTitle = null;
		if(tipsListView != null) {
			tipsListView.release();
		}
		tipsListView = null;
		if(tipsAdapter != null) {
			tipsAdapter.release();
		}
		tipsAdapter = null;
		tipsListViewFooter = null;
		if(thermodynamicChartView != null){
			thermodynamicChartView.release();
		}
		thermodynamicChartView = null;
		if(sportCycle != null) {
			sportCycle.release();
		}
		sportCycle = null;
		if(sportCycle_arcProgress != null) {
			sportCycle_arcProgress.release();
		}
		sportCycle_arcProgress = null;
		sportCycle_centerTextView = null;
		sportCycle_bottomTextView = null;
		sportCycle_topTextView = null;
		weather = null;
		if(weightCycle != null) {
			weightCycle.release();
		}
		weightCycle = null;
		if(weightCycle_arcProgress != null) {
			weightCycle_arcProgress.release();
		}
		weightCycle_arcProgress = null;
		weightCycle_topTextView = null;
		weightCycle_centerTextView = null;
		weightCycle_bottomTextView = null;
		shackMobile = null;
		shackMobileImage = null;
		if(shackLayout != null) {
			shackLayout.removeAllViews();
		}
		shackLayout = null;
		bodyScore = null;
		bodyScoreUnit = null;
		bodyFat = null;
		bodyFatUnit = null;
		if(conteng_linearlayout != null) {
			conteng_linearlayout.removeAllViews();
		}
		conteng_linearlayout = null;
		hasNoLatinText = null;
		if(mShakeListener != null) {
			mShakeListener.release();
		}
		mShakeListener = null;
		mVibrator = null;
		blueToothProfile = null;
		mBtAdapter = null;
		background_orange = null;
		if(mAlertDialog != null){
			mAlertDialog.dismiss();
		}
		mAlertDialog = null;
		mRoleEntity = null;
		if(huoyueLayout != null) {
			huoyueLayout.removeAllViews();
		}
		huoyueLayout = null;
		if(weatherText != null) {
			weatherText.removeAllViews();
		}
		weatherText = null;
		popUtils = null;
		weatherMiaoShu = null;
		progressbar = null;
		mask = null;
		goInputBodyMessage = null;
		// pedometerEntity is static, so clearing it affects every instance of this fragment.
		pedometerEntity = null;
		res = null;
		weatherNet = null;
		if(timtask != null) {
			timtask.release();
		}
		timtask = null;
		activity = null;
		yaoyiyaoText = null;
		textMiddle = null;
		if(netRelative != null) {
			netRelative.removeAllViews();
		}
		netRelative = null;
		image_notNet = null;
		if(manager != null){
			manager.release();
		}
		manager = null;
		if(imageLoader != null){
			imageLoader.release();
		}
		imageLoader = null;
		if(mSHFactory != null){
			mSHFactory.release();
		}
		mSHFactory = null;
		if(mBodyEntryDialog != null) {
			mBodyEntryDialog.release();
		}
		mBodyEntryDialog = null;
		if(dialog != null){
			dialog.dismiss();
		}
		dialog = null;
		if(tipsListViewDatas != null){
			tipsListViewDatas.clear();
		}
		tipsListViewDatas = null;
		vcu = null;
		// The parent release runs last, after all fields of this class are cleared.
		super.releaseVariable();
	}

	@Override
	public void onDestroy() {
		ElneriaLog.i("qianmo2", "fragmen--onDestroy");
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		ElneriaLog.i("qianmo2", "fragmen--onDestroyView");
		super.onDestroyView();
	}

	/**
	 * 如果看了就取消小红点
	 */
	private void handlerImageHeadRedPoint(){
		long id = app.getUser_id();
		boolean flag = SharedPreferenceUtils.getDiscoveryState(getFinalActivity(),id+"discoveryDynamic");
		// The main role always hides the dot, marks feedback as read and clears the discovery
		// flag. Other roles hide it and clear the flag only when the flag was set.
		if(app.getRole_id() == app.getMainRole().getRole_id()){
			redPoint.setVisibility(View.GONE);
			SharedPreferenceUtils.putValue(getFinalActivity(), "feedback_msg_is_read", id+"Dynamic", true);
			SharedPreferenceUtils.putValue(getFinalActivity(), "discovery_state", id+"discoveryDynamic", false);
		}else{
			if(flag){
				redPoint.setVisibility(View.GONE);
				SharedPreferenceUtils.putValue(getFinalActivity(), "discovery_state", id+"discoveryDynamic", false);
			}
		}
		
	}
    /**
     * 通知刷新界面身影
     * @param intent
     */

    protected void refreshList(Intent intent){
    	// Type 1 deletes a weighing and matches on getId(). Type 5 deletes a girth record and
    	// matches on getServer_id(). Any other type removes nothing but still refreshes the list
    	// and the weight page below.
    	int type = intent.getIntExtra("NewTrendType", 0);
    	// A missing extra yields 0, so only an entry whose id is 0 would be matched.
    	long id = intent.getLongExtra("NewTrendServerId", 0);
    	if(type == 1){
    		for (int i = 0; i < tipsListViewDatas.size(); i++) {
				Object o = tipsListViewDatas.get(i);
				if(o instanceof BodyIndexEntity){
					BodyIndexEntity bie =  (BodyIndexEntity) o;
					if(bie.getId() == id){
						tipsListViewDatas.remove(i);
						break;
					}
				}else if(o instanceof BodyIndexMergeEntity){
					BodyIndexMergeEntity bime = (BodyIndexMergeEntity) o;
					List<BodyIndexEntity> list =bime.getBodyIndexs();
					// Inside a merged row, break leaves only this inner loop. The outer scan then
					// goes on over the remaining rows, while a plain row match at the top level
					// stops the whole scan.
					for (int k = 0; k < list.size(); k++) {
						BodyIndexEntity bie =  list.get(k);
						if(bie.getId() == id){
							deleteListData(i, k);
							break;
						}
					}
				}
			}
    	}else if(type == 5){
    		for (int i = 0; i < tipsListViewDatas.size(); i++) {
				Object o = tipsListViewDatas.get(i);
				if(o instanceof BodyMeasureEntity){
					BodyMeasureEntity bme =  (BodyMeasureEntity) o;
					if(bme.getServer_id() == id){
						tipsListViewDatas.remove(i);
						break;
					}
				}else if(o instanceof BodyMeasuteMergeEntity){
					BodyMeasuteMergeEntity bmme = (BodyMeasuteMergeEntity) o;
					List<BodyMeasureEntity> list =bmme.getBodyMeasureIndexs();
					for (int k = 0; k < list.size(); k++) {
						BodyMeasureEntity bme =  list.get(k);
						if(bme.getServer_id() == id){
							deleteListData(i, k);
							break;
						}
					}
				}
			}
    	}
    	tipsAdapter.notifyDataSetChanged();
    	// After a deletion, the newest remaining weighing before now is reloaded from the database
    	// so the app's cached body index and the starting weight follow it. If no weighing is
    	// left, both keep their old values.
    	BodyIndexEntity todayBodyIndex = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp2(AppUtil.getApp(getFinalActivity()), AppUtil.getApp(getFinalActivity()).getCurrentRole().getRole_id(), System.currentTimeMillis());
		if (todayBodyIndex != null) {
			AppUtil.getApp(getFinalActivity()).UpdateBodyIndexEntity(todayBodyIndex);
			//这边跟新小哥哥的起始体重start_weight
			AsyncMessageUtils.updateFirstWeight(getFinalActivity(), AppUtil.getApp(getFinalActivity()).getCurrentRole(), todayBodyIndex);
		}
    	refreshWeightPage(true);
		refrashShareButton();
    }
    
    private void feedbackIsRead(Context context,boolean isRead,boolean isNeedCheck){
		long id = app.getUser_id();
		boolean flag = SharedPreferenceUtils.getDiscoveryState(getFinalActivity(),id+"discoveryDynamic");
    	SharedPreferenceUtils.putValue(context, "feedback_msg_is_read", id+"Dynamic", isRead);
    	// The main role's dot is shown when the discovery flag is set, or else when isRead is
    	// false. Any other role's dot follows the flag alone. The flag is read before the write
    	// above, and under a different key, so that write does not change it.
    	if(app.getRole_id() == app.getMainRole().getRole_id()){
    		if(!flag){
    			if(isRead){
    				redPoint.setVisibility(View.GONE);
    			}else{
    				redPoint.setVisibility(View.VISIBLE);
    			}
    		}else{
    			redPoint.setVisibility(View.VISIBLE);
    		}
    	}else{
    		if(flag){
    			redPoint.setVisibility(View.VISIBLE);
    		}else{
    			redPoint.setVisibility(View.GONE);
    		}
    	}
    }
    
    public void goBodyMeasureDetail(BodyMeasureEntity bodyMeasureEntity, int position, int position_second){

		Intent i = new Intent(getFinalActivity() , BodyGirthDetailsAct.class);				//用来导航进入围度的详情界面的
		i.putExtra("position", position);
		i.putExtra("BodyMeasureEntity", bodyMeasureEntity);
		// "from" is set only when viewing a role other than the main role.
		if(app.getCurrentRole().getRole_id() != app.getMainRole().getRole_id()){
			i.putExtra("from", "userFragment");
		}
		if(position_second >= 0){
			i.putExtra("position_second", position_second);
		}
		startActivityForResult(i , 105);		
	
	}
    
    public void goWeightingDetail(final BodyIndexEntity body, int position, int position_second){
    	// Dispatch order: no weight gives a toast, then manual entries, then fat <= 0, then
    	// abnormal flag 1, then flag 2, then the normal details. Request code 101 is used for the
    	// details screens and 701 for the error and volatility screens.
    	if(body.getWeight() > 0){
    		if(body.getByHand()){
    			// A manual entry is not opened once the user has switched from no-latin to latin,
    			// which is when this timestamp is above 0.
    			if(app.getCurrentUser().getNoLatinTohasLatinTimeStamp() > 0){
    				ElneriaToast.showToast(getFinalActivity(), getActivity().getResources().getString(R.string.notice34));
    			}else{
    				Intent i = new Intent(getFinalActivity() , WeightDetailsNoLatinActivity.class);				//用来导航进入称重数据详情界面的
    				i.putExtra("bodyIndexEntity", body);
    				i.putExtra("position", position);
    				i.putExtra("bid", body.getId());
    				// isFirstItem is true only when this entry is the app's current today body.
    				i.putExtra("isFirstItem", (body.getId() == app.getTodayBody().getId() ? true : false));
    				i.putExtra("server_id", body.getId_in_server());
    				// position_second is put only when it is >= 0, so the receiving screen can
    				// tell a row inside a merged group from a top-level row.
    				if(position_second >= 0){
    					i.putExtra("position_second", position_second);
    				}
    				startActivityForResult(i , 101);
    			}
    			
    		}else{
    			if(body.getBody_fat() <= 0){
    				Intent i = new Intent(getFinalActivity(), WeightingErrorActivity.class);
    				boolean isFirstItem = (body.getId() == app.getTodayBody().getId() ? true : false);
    				i.putExtra("isFirstItem", isFirstItem);
    				i.putExtra("bodyIndexEntity", body);
    				i.putExtra("position", position);
    				i.putExtra("bid", body.getId());
    				i.putExtra("server_id", body.getId_in_server());
    				i.putExtra("key", 1);
    				startActivityForResult(i, 701);
    			}else{
                    if(body.getAbnormalFlag() == 1){
                        Intent i = new Intent(getFinalActivity(),WeightingVolatilityActivity2.class);
                        boolean isFirstItem = (body.getId() == app.getTodayBody().getId() ? true : false);
                        i.putExtra("isFirstItem", isFirstItem);
                        i.putExtra("currentBody", body);
                        i.putExtra("position", position);
                        startActivityForResult(i , 701);
                    }else if(body.getAbnormalFlag() == 2){
                        Intent i = new Intent(getFinalActivity(),FatVolatilityActivity.class);
                        boolean isFirstItem = (body.getId() == app.getTodayBody().getId() ? true : false);
                        i.putExtra("isFirstItem", isFirstItem);
                        // The comparison record comes from the entry itself when it has one.
                        // Otherwise it is computed against today's body. If neither exists, the
                        // method returns without opening any screen.
                        BodyIndexEntity waveBody = body.getAbnormalBodyIndexEntity();
                        if(waveBody != null){
                            i.putExtra("bodayIndex", waveBody);
                        }else{
                            WeightAndFatWaveModel weightAndFatWaveModel = new WeightAndFatWaveModel(getFinalActivity(), app.getCurrentRole(),app.getTodayBody());
                            BodyIndexEntity temp = weightAndFatWaveModel.getComparedBodyIndex();
                            if(temp == null){
                                return;
                            }else{
                                i.putExtra("bodayIndex", temp);
                            }
                        }
                        i.putExtra("currentBody", body);
                        i.putExtra("server_id", body.getId_in_server());
                        i.putExtra("position", position);
                        startActivityForResult(i , 701);
                    }else{

                        Intent i = new Intent(getFinalActivity() , WeightDetails.class);				//用来导航进入称重数据详情界面的
                        boolean isFirstItem = (body.getId() == app.getTodayBody().getId() ? true : false);
                        i.putExtra("isFirstItem", isFirstItem);
                        i.putExtra("bodyIndexEntity", body);
                        i.putExtra("curentRole", app.getCurrentRole());
                        i.putExtra("position", position);
                        i.putExtra("bid", body.getId());
                        i.putExtra("server_id", body.getId_in_server());
                        if(position_second >= 0){
                            i.putExtra("position_second", position_second);
                        }
                        startActivityForResult(i , 101);
                    }
    			}
    		}
    	}else{
    		ElneriaToast.showToast(getFinalActivity(), "快去称重吧！");
    	}
    	
    }
    
    //上拉加载数据的模块
    @Override
    public void onTipListViewScrollToBottom(){
		ElneriaLog.e("pix", "滑动到最底部了");
		if(tipsListViewFooter != null){
			// The footer text depends only on whether the_date_of_the_oldest is below the model's
			// last date. The next page is requested in both cases, and nothing loads while the
			// footer view is null.
			if(the_date_of_the_oldest < dynamicFragmentModel.getLastDate()){
				TextView kitkat = ((TextView)tipsListViewFooter.findViewById(R.id.showfoot));
				kitkat.setText(R.string.more_8);
			}else{
				((TextView)tipsListViewFooter.findViewById(R.id.showfoot)).setText(R.string.more_9);
			}
			tipsListViewFooter.setVisibility(View.VISIBLE);
			dynamicFragmentModel.loadNextPageDatas();
			tipsAdapter.notifyDataSetChanged();
			tipsListView.invalidate();
		}
	}
	
}
