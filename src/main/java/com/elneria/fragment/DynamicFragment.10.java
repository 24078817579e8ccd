package com.elneria.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.luck.picture.lib.rxbus2.RxBus;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.dynamic.BabyRecordDetails;
import com.elneria.activity.dynamic.WeightFirstDetails;
import com.elneria.activity.dynamic.WeightNoFirstDetails;
import com.elneria.activity.fatmodelnew.RemindCorrectMeasureBmi;
import com.elneria.activity.fatmodelnew.RemindCorrectMeasureElectric;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.share.ShareAcivity;
import com.elneria.activity.weight.WeightWaveActivity;
import com.elneria.activity.weight.WeightingErrorActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.dataModel.ILable;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_Sport;
import com.elneria.model.dynamic.BigTagModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.DynamicFragmentModel;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.dynamic.PinBaoModel;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.dynamic.WeightMeasuredDataBin;
import com.elneria.model.login.RoleEntity;
import com.elneria.recyclerview.adapter.DynRecyclerViewAdapter;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.utils.ScreenShotListenManager;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.dialog.ElneriaRoleAlertDialog;
import com.elneria.widget.dialog.WeightRecordDialog;
import com.elneria.widget.dynamic.ShakeListener;
import com.elneria.widget.recyclerView.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * Dynamic (timeline) fragment.
 */
public class DynamicFragment extends ElneriaFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, ILable, WeightRecordDialog.IColse , ScreenAutoTracker {
	private Activity activity;
	private ElneriaApplication app;
	private Context mContext;
	
	private XRecyclerView recyclerView;
	private DynamicFragmentModel model;
	private DynRecyclerViewAdapter dynAdapter;
	private TextView dyn_lianpang_content;

	private RelativeLayout rela ;

	private TextView dyn_kg;
	private ImageView mFooter_load;
	private TextView mFooter_text;
	private View rl_footevirtual;
	private ElneriaRoleAlertDialog mRoleListAlertDialog;

	private ScreenShotListenManager manager;
	

	private WeightMeasuredDataBin mNewHeight;
	private BigTagModel mBigTagModel;
	private ArrayList<TimeLineEntity> list;
	
	private LinearLayout dyn_top;
	private boolean isToTop;
	/**
	 * Reset to 0 whenever goWeight jumps the list back to position 0.
	 */
	int mdy = 0;

	private ShakeListener mShakeListener;
	
	@Override
	protected void releaseVariable() {
		super.releaseVariable();

	}

	@Override
	protected void releaseImg() {
		super.releaseImg();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Falls back to the activity saved in onAttach, so callers still get a context when
	 * getActivity() returns null.
	 */
	@Override
	public Activity getFinalActivity() {
		Activity activity = getActivity();
		if (activity == null) {
			activity = this.activity;
		}
		return activity;
	}
	
	/**
	 * With isToTop true, resets the header to the top-of-list state (header alpha 0, weight label
	 * hidden, list at position 0, mdy 0). With false, only shows the weight label again.
	 */
	public void goWeight(boolean isToTop) {
		if (isToTop) {
			Activity activity = getActivity();
			if (activity instanceof MainTabActivity){
				final MainTabActivity mainActivity = (MainTabActivity) activity;
				// The tab switch and delayed reset happen only when the main activity is not
				// already on tab 1. The immediate reset below runs either way.
				if(mainActivity.getCurrentItem()!=1){
					this.isToTop= true;
					mainActivity.setCurrentFragment(1);
					final Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							if (recyclerView != null) {
								recyclerView.scrollToPosition(0);
								mdy = 0;
								ElneriaLog.i("test","recyclerView不为空 mdy=" + mdy);
							} else {
								ElneriaLog.i("test","recyclerView为空");
							}
							if (dyn_kg != null) {
								dyn_kg.setVisibility(View.INVISIBLE);
								ElneriaLog.i("test", "隐藏了dyn_kg");
							}
						}
					};
					// Runs one second later, after setCurrentFragment(1) has switched tabs, and
					// repeats the reset so the switch cannot undo it. The views are null-checked
					// again because they may not be bound by then.
					handler.postDelayed(runnable, 1000);
					ElneriaLog.i("test", "isToTop="+this.isToTop);
				}
			}

			if (dyn_top != null) {
				dyn_top.setAlpha(0);
			}
			if (dyn_kg != null) {
				dyn_kg.setVisibility(View.INVISIBLE);
			}
			if (recyclerView != null) {
				recyclerView.scrollToPosition(0);
			}

			mdy = 0;

			return;
		}
		
		if (dyn_kg != null) {
			dyn_kg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns early until the footer views are bound. agoMonth must not be null, since equals is
	 * called on it when isLoad is false.
	 */
	private void refreshUpLoading(boolean isLoad, String agoMonth) {
		if (mFooter_text == null || mFooter_load == null||rela==null) {
			return;
		}
		// 当前角色为主角色且为NoLatin用户时隐藏底部加载栏
		if(app.getMainRoleId() == app.getCurrentRole().getRole_id() && NoLatinTips.isNoLatinUser(getFinalActivity())){
			rela.setVisibility(View.GONE);
			mFooter_load.setVisibility(View.GONE);
			rl_footevirtual.setVisibility(View.GONE);
			return;
		} else {
			if (rela.getVisibility() == View.GONE){
				rela.setVisibility(View.VISIBLE);
			}
		}
		if (isLoad) {
			mFooter_text.setVisibility(View.INVISIBLE);

			rl_footevirtual.setVisibility(View.GONE);
			mFooter_load.setVisibility(View.VISIBLE);
			AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load
					.getDrawable();
			if(!animationDrawable.isRunning()){
				animationDrawable.start();
			}

		} else {
			// With no more to load, shows the empty-data placeholder when NoLatinTips asks for it
			// for this item count. Otherwise shows agoMonth, or the "no more" text when agoMonth
			// is empty.
			if (NoLatinTips.isShowNoDataPinBao(app,dynAdapter.getItemCount())) {
				rl_footevirtual.setVisibility(View.VISIBLE);
				mFooter_text.setVisibility(View.INVISIBLE);

			} else {
				rl_footevirtual.setVisibility(View.GONE);
				if(!agoMonth.equals("")){
					mFooter_text.setText(agoMonth);
				} else{
					mFooter_text.setText(getFinalActivity().getString(R.string.list_nomore));
				}
				mFooter_text.setVisibility(View.VISIBLE);

			}
			mFooter_load.setVisibility(View.INVISIBLE);
			AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load
					.getDrawable();
			if(animationDrawable!=null &&animationDrawable.isRunning()){
				animationDrawable.stop();
			}
		}
	}


	@Override
	public void onDestroyView() {
		// Model data is cleared before the view hierarchy is torn down.
		model.clearData();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		if (mShakeListener != null){
			mShakeListener.release();
		}
		if (manager != null){
			manager.stopListen();
		}
		// Unregisters only if registered, so onDestroy runs safely when registration never
		// happened.
		if (RxBus.getDefault().isRegistered(this)) {
			RxBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	public void dismissmRoleListAlertDialog() {
		if (mRoleListAlertDialog != null && mRoleListAlertDialog.isShowing()) {
			mRoleListAlertDialog.dismiss();
		}
	}
	/**
	 * 点击分享调用
	 */
	private void startShare() {
		final Activity activity = getFinalActivity();
		Intent intent = new Intent(getFinalActivity(), ShareAcivity.class);
		if (app == null) {
			return;
		}
		// 分享的item个数
		int shareCount = 0;
		BodyIndexEntity bodyIndexEntity = getBodyIndexEntity();
		intent.putExtra(ShareAcivity.BODYINDEX_ENTITY, bodyIndexEntity);
		intent.putExtra(ShareAcivity.FROM_WHERE, 101);
		// The score is shared only when weight, score and fat are all non-zero and abnormal is 0
		// or -1.
		if (mNewHeight != null && mNewHeight.getWeight() != 0 && mNewHeight.getScore() != 0 && mNewHeight.getFat() != 0) {
			int abnormal = mNewHeight.getAbnormal();
			if (abnormal == 0 || abnormal == -1) {
				intent.putExtra(ShareAcivity.SCORE, mNewHeight.getScore());
				shareCount++;
			}
		}
		//首页大标签
		if (mBigTagModel != null && mBigTagModel.getAbnormalFlag() == 0
				&& !mBigTagModel.getLayoutModel().equals("3")) {
			intent.putExtra(ShareAcivity.BIG_SHARE_CONTENT,
					mBigTagModel.getShareContent());
			intent.putExtra(ShareAcivity.BIG_SHARE_HEAD,
					mBigTagModel.getShareCharacter());
			intent.putExtra(ShareAcivity.BIG_SHARE_BG,
					mBigTagModel.getShareBackground());
			intent.putExtra(ShareAcivity.BIG_SHARE_LAYOUTMODEL, mBigTagModel.getLayoutModel());
			intent.putExtra(ShareAcivity.BIG_SHARE_MESSAGE, dyn_lianpang_content.getText());
			shareCount++;
		}

		RoleEntity mainRole = app.getMainRole();
		Integer localTime = Integer.valueOf(DateUtils.getFormatDate(System
				.currentTimeMillis()));
		PedometerDataEntity pedoEntity = model.getPedometerEntity();
		// Falls back to the database row for the main role on today's formatted date.
		if (pedoEntity == null) {
			pedoEntity = OperationDB_Sport.getPedometerDataByRid(activity,
					mainRole.getRole_id(), localTime);
		}

		// The key joins "pedo_done", role id and today's formatted date, so the flag applies per
		// role per day.
		Boolean pedo_done = (Boolean) SharedPreferenceUtils.getValue(
				getFinalActivity(), "user-Info", "pedo_done"
						+ mainRole.getRole_id() + localTime, Boolean.class);
		if (pedo_done) {
			intent.putExtra(ShareAcivity.PEDOMETERENTITY, pedoEntity);
			shareCount++;
		}
		
		RoleEntity curRole = app.getCurrentRole();
		if (SharedPreferenceUtils.isClosedStep(activity) && mainRole.getRole_id() == curRole.getRole_id() && pedoEntity != null
				&& pedoEntity.getTotal_step() > 0) {
			intent.putExtra(ShareAcivity.PEDOMETERENTITY, pedoEntity);
			shareCount++;
		}

		// 获取首页第一个item的信息，如果是里程碑分享
		if (bodyIndexEntity != null) {
			long serverId = bodyIndexEntity.getId_in_server();
			ElneriaLog.i("mile", "右上角分享了" + serverId);
			long weightTime = bodyIndexEntity.getTime();
			// A milestone is offered only for a measurement outside the first day, and only when a
			// milestone string was stored under its server id.
			if (!isFirstMile(weightTime)) {
				String mileString = (String) SharedPreferenceUtils.getValue(
						getFinalActivity(), "role_share", "share_milestone"
								+ serverId, String.class);
				if (!android.text.TextUtils.isEmpty(mileString)) {
					intent.putExtra(ShareAcivity.MILESTONE_SERVERID, serverId);
					shareCount++;
				}
			}
		}

		if (shareCount != 0) {
			startActivity(intent);
		} else {
			ElneriaToast.showBlackToast(activity, getFinalActivity().getString(R.string.share_no));
		}

	}

	/**
	 * 获取首页第一个体重实体
	 */
	private BodyIndexEntity getBodyIndexEntity() {
		BodyIndexEntity entity = null;
		TimeLineEntity firstTimeLineEntity = null;
		if (list != null && app != null) {
			long topBid = app.getTodayBody().getId();
			for (TimeLineEntity timeLineEntity : list) {
				if (timeLineEntity.getLocal_id() == topBid && timeLineEntity.getType() == 0) {
					firstTimeLineEntity = timeLineEntity;
					break;
				}
			}
		}
		if (firstTimeLineEntity != null) {
			entity = OperationDB_BodyIndex.getBodyIndexByID(getFinalActivity(), firstTimeLineEntity.getLocal_id());
		}
		if (entity == null) {
			return new BodyIndexEntity();
		}
		return entity;
	}

	/**
	 * Once the download is complete, the first day is the calendar day of the first normal
	 * measurement, with both ends inclusive. Before that, the static firstday_start and
	 * firstday_stop bounds are used, with both ends exclusive.
	 */
	private boolean isFirstMile(long weightTime) {
		boolean download = (Boolean) SharedPreferenceUtils.getValue(mContext, "is_download_complete", app.getCurrentRole().getRole_id() + "", Boolean.class);
		if (download) {
			long first_weight_time = OperationDB_BodyIndex.queryFirstBodyIndexServerTimeNormal(getFinalActivity(), app.getCurrentRole().getRole_id());
			long[] timeArr = DateUtils.getDayStartTimeAndEndTimeByTimestamp(first_weight_time);
			if ((weightTime >= timeArr[0]) && (weightTime <= timeArr[1])) {
				return true;
			} else {
				return false;
			}
		} else {

			if ((weightTime > TimeLineEntity.firstday_start) && (weightTime < TimeLineEntity.firstday_stop)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * 进入到baby条目的详情
	 */
	private void goToBabyDetails(TimeLineEntity entity) {
		Intent intent = new Intent(getFinalActivity(), BabyRecordDetails.class);
		intent.putExtra("localTime", entity.getLocal_time());
		intent.putExtra("longDate", entity.getDate());
		intent.putExtra("position", entity.getPosition());
		intent.putExtra("timelineId", entity.getId());
		startActivity(intent);
	}

	/*
	 * 点击体重条目，按异常标记跳转到对应的详情页
	 */
	private void goToWeightDetails(TimeLineEntity entity) {
		try {
			final JSONObject jsonObject = new JSONObject(entity.getContent());
			if (jsonObject.getInt("bodyFat") > 0 && jsonObject.getInt("abnormalFlag") !=8 
					&&jsonObject.getInt("abnormalFlag") !=9&&jsonObject.getInt("abnormalFlag") !=10) {
				BodyIndexEntity bodyFatEntity = OperationDB_BodyIndex
						.getBodyIndexByID(getFinalActivity(),
								entity.getLocal_id());
				if(jsonObject.getInt("abnormalFlag") == 1){
					Intent intent =new Intent(getFinalActivity(),WeightWaveActivity.class);
					intent.putExtra("weight", jsonObject.getDouble("weight"));
					intent.putExtra("position",entity.getPosition());
					intent.putExtra("server_id",jsonObject.getLong("server_id"));
					intent.putExtra("byHand",jsonObject.getBoolean("byHand"));
					intent.putExtra("bid",entity.getLocal_id());
					intent.putExtra("type",entity.getType());
					intent.putExtra("bodyFat",jsonObject.getDouble("bodyFat"));
					intent.putExtra("timLine_id",entity.getId());
					if(jsonObject.has("landmarkIcons")){
						intent.putExtra("landmark_icon",jsonObject.getJSONArray("landmarkIcons").toString());
					}
					startActivityForResult(intent, 701);
				}else{
					// 首日的测量进入WeightFirstDetails，否则进入WeightNoFirstDetails
					if(jsonObject.getInt("abnormalFlag") == 11 ||jsonObject.getInt("abnormalFlag") == 12){
						if(jsonObject.getInt("abnormalFlag") == 11){
							Intent intent =new Intent();
							intent.putExtra("bodyIndexEntity", bodyFatEntity);
							intent.putExtra("isFrom", 1);
							intent.putExtra("type", entity.getType());
							intent.putExtra("bid", entity.getLocal_id());
							intent.putExtra("position", entity.getPosition());
							intent.putExtra("server_id",jsonObject.getLong("server_id"));
							intent.putExtra("timLine_id",entity.getId());
							intent.putExtra("content", entity.getContent());
							intent.setClass(getFinalActivity(), RemindCorrectMeasureBmi.class);
							startActivity(intent);
						}else if(jsonObject.getInt("abnormalFlag") == 12){
							Intent intent =new Intent();
							intent.putExtra("bodyIndexEntity", bodyFatEntity);
							intent.putExtra("isFrom", 1);
							intent.putExtra("type", entity.getType());
							intent.putExtra("bid", entity.getLocal_id());
							intent.putExtra("position", entity.getPosition());
							intent.putExtra("server_id",jsonObject.getLong("server_id"));
							intent.putExtra("timLine_id",entity.getId());
							intent.setClass(getFinalActivity(), RemindCorrectMeasureElectric.class);
							startActivity(intent);
						}
					}else if (bodyFatEntity != null) {
						Intent intent;
						boolean isFirstItem = false;
						boolean isDownloadComplete = (boolean)SharedPreferenceUtils.getValue(mContext,"is_download_complete",app.getCurrentRole().getRole_id()+"",Boolean.class);
						if(isDownloadComplete){
							// A measurement counts as first-day when the content says is_first_day
							// == 1, or when its time falls inside the day of the role's first
							// normal measurement.
							if (jsonObject.has("is_first_day") && jsonObject.getInt("is_first_day") == 1) {
								intent = new Intent(getFinalActivity(), WeightFirstDetails.class);
							} else {
								long weightTime = bodyFatEntity.getTime();
								long[] firstWeighetTime = DateUtils.getDayStartTimeAndEndTimeByTimestamp(OperationDB_BodyIndex.queryFirstBodyIndexServerTimeNormal(getFinalActivity(), app.getCurrentRole().getRole_id()));
								if (weightTime >= firstWeighetTime[0] && weightTime <= DateUtils.getDayStartTimeAndEndTimeByTimestamp(OperationDB_BodyIndex.queryFirstBodyIndexServerTimeNormal(getFinalActivity(), app.getCurrentRole().getRole_id()))[1]) {
									intent = new Intent(getFinalActivity(), WeightFirstDetails.class);
								} else {
									intent = new Intent(getFinalActivity(), WeightNoFirstDetails.class);
								}
							}
						}else{
							if (jsonObject.has("is_first_day") && jsonObject.getInt("is_first_day") == 1) {
								intent = new Intent(getFinalActivity(), WeightFirstDetails.class);
							} else {
								long weightTime = bodyFatEntity.getTime();
								long[] firstWeighetTime = DateUtils.getDayStartTimeAndEndTimeByTimestamp(OperationDB_BodyIndex.queryFirstBodyIndexServerTimeNormal(getFinalActivity(), app.getCurrentRole().getRole_id()));
								if (weightTime >= firstWeighetTime[0] && weightTime <= DateUtils.getDayStartTimeAndEndTimeByTimestamp(OperationDB_BodyIndex.queryFirstBodyIndexServerTimeNormal(getFinalActivity(), app.getCurrentRole().getRole_id()))[1]) {
									intent = new Intent(getFinalActivity(), WeightFirstDetails.class);
								} else {
									intent = new Intent(getFinalActivity(), WeightNoFirstDetails.class);
								}
							}
						}


						// isFirstItem tells the detail page this entity is today's body index.
						if(bodyFatEntity.getId() == app.getTodayBody().getId()){
							isFirstItem =true;
						}
						intent.putExtra("isFirstItem",isFirstItem);
						intent.putExtra("bodyIndexEntity", bodyFatEntity);
						intent.putExtra("curentRole", app.getCurrentRole());
						intent.putExtra("position", entity.getPosition());
						intent.putExtra("bid", bodyFatEntity.getId());
						intent.putExtra("data_sources", entity.getData_resources());
						intent.putExtra("type", entity.getType());
						intent.putExtra("server_id",bodyFatEntity.getId_in_server());
						intent.putExtra("timLine_id",entity.getId());
						intent.putExtra("local_time",bodyFatEntity.getTime());
						startActivityForResult(intent, 103);
					} 
				}

			}else{
				Intent intent =new Intent(getFinalActivity(),WeightingErrorActivity.class);
				intent.putExtra("bid",entity.getLocal_id());
				intent.putExtra("position", entity.getPosition());
				intent.putExtra("server_id",jsonObject.getLong("server_id"));
				intent.putExtra("type", entity.getType());
				intent.putExtra("timLine_id",entity.getId());
				intent.putExtra("data_sources", entity.getData_resources());
				intent.putExtra("abnormalFlat",jsonObject.getInt("abnormalFlag"));
				startActivityForResult(intent, 701);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//分享品豹，加入分享时返回1，否则返回0
	private int sharePinBao(Intent intent, PinBaoModel pData){
		Boolean isShare= false;
		//不是当前测量的品豹不分享
		if(!pData.isWeightNow()){
			return 0;
		}
		String lianxu = pData.getLianxu();
		if(android.text.TextUtils.isEmpty(lianxu)){
			return 0;
		}
		if(lianxu.contains(app.getString(R.string.share_lianpang))||lianxu.contains(app.getString(R.string.share_lianshou))){
			Integer localTime = Integer.valueOf(DateUtils.getFormatDate(System.currentTimeMillis()));
			Activity activity = getFinalActivity();
			RoleEntity curRole = app.getCurrentRole();
			long sId = OperationDB_BodyIndex.selectBodyIndexServerIdByLocalId(activity, pData.getLoaclID(),pData.getRoleID());
			int newTime = DateUtils.getWeightPeriodsByTimeStamp(System.currentTimeMillis());
			// Two flags guard against sharing twice. One is keyed by role, today's date and weight
			// period, the other by the measurement's server id. The content is added only when
			// neither is set.
			Boolean isSharePinbao =(Boolean) SharedPreferenceUtils.getValue(activity, "role_share","big_pinbao"+curRole.getRole_id()+localTime+newTime, Boolean.class);
			Boolean pinbaoIsShare = (Boolean) SharedPreferenceUtils.getValue(getFinalActivity(), "role_share",
					"is_share_pinbao" + sId, Boolean.class);
			if (!isSharePinbao && !pinbaoIsShare) {
				intent.putExtra(ShareAcivity.BIG_SHARE_CONTENT,
						pData.getShareContent());
				intent.putExtra(ShareAcivity.BIG_SHARE_HEAD,
						pData.getShareCharacter());
				intent.putExtra(ShareAcivity.BIG_SHARE_BG,
						pData.getShareBackground());
				intent.putExtra(ShareAcivity.BIG_SHARE_LAYOUTMODEL,
						pData.getLayoutModel());
				intent.putExtra(ShareAcivity.BIG_SHARE_MESSAGE, pData.getMessage());
				// Both flags are set as soon as the extras are added, before any share screen
				// opens, so a later call for the same period or measurement returns 0.
				SharedPreferenceUtils.putValue(activity, "role_share", "big_pinbao"+curRole.getRole_id()+localTime+newTime, true);
				SharedPreferenceUtils.putValue(getFinalActivity(), "role_share",
						"is_share_pinbao" + sId, true);

				isShare = true;
			}
		}
		
		return isShare?1:0;
	}
}
