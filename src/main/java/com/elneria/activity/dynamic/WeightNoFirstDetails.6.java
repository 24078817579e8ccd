package com.elneria.activity.dynamic;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.activity.common.GuidanceExplainNewAct;
import com.elneria.activity.settings.GoalSettingAct;
import com.elneria.activity.weight.NoiseGoToHelp;
import com.elneria.app.ElneriaApplication;
import com.elneria.burncamp.sportrecommend.SportRecommendListAct;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.dataModel.ILable;
import com.elneria.dataModel.LabelDataModel;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.increase.IncreaseViewModel;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.MilestoneModel;
import com.elneria.model.login.RoleEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.StatisticsUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.elneriaShareThread;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dynamic.OnSizeChangedListener;
import com.elneria.widget.dynamic.WeightDetailsScrollView;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class WeightNoFirstDetails extends ElneriaFragmentActivity implements View.OnClickListener, OnSizeChangedListener, WeightDetailsScrollView.OnScrollListener, ILable, IncreaseViewModel{
	private ElneriaApplication app;
	private LinearLayout weight_no_first_global_lay;
	private ViewGroup share_bottom;
	private RelativeLayout share_top;
	private LinearLayout goSettingGoalLayout;
	private RelativeLayout sRecordContentLayout, sRecordTabLayout,childrenNotifyTips,remindCommonLayout;
	private View intelligent_divide_line;
	private LabelDataModel dataModel;
	private TextView sRecordInfo,weightAlphaRight,titleImageRight;
	private ImageView sRecordArrow, newChangeImg;
	private StringBuffer labelString;
	private JSONObject object;
	private boolean lookRecordInfo;
	private int lablesSize;
	private boolean showIntelligentPre;
	private ArrayList labels;
	private int noise = 4;
	private int handled;
	
	private MilestoneModel milestoneModel;
	
	private int tabLayoutY,scrollScreenHeight;
	private String sportString;
	private int abtestModel;
	
	private WeightDetailsScrollView scrollView;
	private BodyIndexEntity currentBody;
	private String cacheShfName;
	private RelativeLayout mosaicNotifyLayout;
	private ScaleAnimation mosaicNotifyCloseAm;
	
	private RoleEntity currentRole;
	private int jumpType;
	private float adviseWeight;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_button:
			getUpdateBodyIndex();
			break;
		case R.id.weight_alpha_right:
			// Sharing runs only while the right title view has non-zero alpha and the "key" extra
			// is not 1.
			if(weightAlphaRight.getAlpha() > 0 && getIntent().getIntExtra("key", 0) != 1){

				if(mosaicNotifyLayout.getVisibility() == View.VISIBLE){
					// Writes 1 under this role id, the same value the close button writes below.
					SharedPreferenceUtils.putValue(this,"weight_detail_mosaic_notify", String.valueOf(currentRole
							.getRole_id()), 1);
					mosaicNotifyLayout.startAnimation(mosaicNotifyCloseAm);
					StatisticsManager.statistics(mApp,31600,31606,13,"");
				}
				// This method only disables titleImageRight; it never makes it clickable again.
				titleImageRight.setClickable(false);
				if(newChangeImg != null && newChangeImg.getVisibility() == View.VISIBLE){
					newChangeImg.setVisibility(View.GONE);
				}
				StatisticsUtils.putValue(WeightNoFirstDetails.this, currentRole.getRole_id(), "weightDetailsActShare", "dynamic");
				startShare();
				elneriaShareThread share = new elneriaShareThread(WeightNoFirstDetails.this, mhandler, getElneriaLoading());
				share.shareWeight(weight_no_first_global_lay, share_top, share_bottom);
			}
			break;
			
		case R.id.record_arrow:
			StatisticsManager.statistics((ElneriaApplication)getApplicationContext(),30400,30420,1,"");
			if(lablesSize > 0){
				// A null tag counts as open, so the first tap with no tag collapses the section
				// and sets the tag to "close". When lablesSize is above 0, labelString must be
				// non-null because toString is called on it.
				if(sRecordTabLayout.getTag() != null && sRecordTabLayout.getTag().toString().equals("close")){
					sRecordTabLayout.setTag("open");
					sRecordArrow.setImageResource(R.drawable.arrow_up_gray);
					sRecordContentLayout.setVisibility(View.VISIBLE);
					if(sRecordInfo != null)
						sRecordInfo.setText("");
				}else{
					sRecordTabLayout.setTag("close");
					sRecordArrow.setImageResource(R.drawable.arrow_down_gray);
					sRecordContentLayout.setVisibility(View.GONE);
					if(sRecordInfo != null){
						if(!TextUtils.isEmpty(labelString.toString()))
							sRecordInfo.setText(labelString.toString());
					}
				}
			}else{
				// With no labels loaded yet, this tap fetches them with type 0 instead of
				// toggling. The s_record_tab_layout case below never fetches.
				if(NetWorkUtils.isNetworkConnected(getApplicationContext())){
					showLoading();
					dataModel.setType(0);
					dataModel.getLabels(currentBody.getId_in_server());
				}else{
					ElneriaToast.showToast(getApplicationContext(), R.string.network_fail);
				}
			}
			break;
			
		case R.id.s_record_tab_layout:
			StatisticsManager.statistics((ElneriaApplication)getApplicationContext(),30400,30420,1,"");
			if(lablesSize > 0){
				if(sRecordTabLayout.getTag() != null && sRecordTabLayout.getTag().toString().equals("close")){
					sRecordTabLayout.setTag("open");
					sRecordArrow.setImageResource(R.drawable.arrow_up_gray);
					sRecordContentLayout.setVisibility(View.VISIBLE);
					if(sRecordInfo != null)
						sRecordInfo.setText("");
				}else{
					sRecordTabLayout.setTag("close");
					sRecordArrow.setImageResource(R.drawable.arrow_down_gray);
					sRecordContentLayout.setVisibility(View.GONE);
					if(sRecordInfo != null){
						if(!TextUtils.isEmpty(labelString.toString()))
							sRecordInfo.setText(labelString.toString());
					}
				}
			}
			if (null != object) {
				try {
					object.put("change", true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
			
		case R.id.label_detail:
		case R.id.doctor_discovery_right_arrow_icon:
			if(NetWorkUtils.isNetworkConnected(getApplicationContext())){
				showLoading();
				// The flag is set before the request so the result can use it. Type 1 here differs
				// from type 0 used when expanding labels.
				lookRecordInfo = true;
				dataModel.setType(1);
				dataModel.getLabels(currentBody.getId_in_server());
			}else{
				ElneriaToast.showToast(getApplicationContext(), R.string.network_fail);
			}
			break;
			
		case R.id.s_doctor_text:
			if (null != object) {
				try {
					object.put("change", true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
			
		case R.id.weightclaim_alpha_top_lay:
			scrollView.scrollTo(0, 0);
			break;
			
		case R.id.weightclaim_close_alpha:
			finish();
			break;
			
		case R.id.new_change_img:
			// The key joins role id and server record id, so the flag is stored per record.
			SharedPreferenceUtils.putValue(WeightNoFirstDetails.this, "weight_new_change", currentRole.getRole_id()+"weight_new_change"+currentBody.getId_in_server(), true, true);
			cancelAnimation();
			scrollView.fullScroll(View.FOCUS_DOWN);
			// Shifts the hint up by the overflow when the visible height exceeds the tab's Y. For
			// example, tabLayoutY 800 and scrollScreenHeight 1200 give -400. Otherwise the hint
			// stays at 0.
			if(scrollScreenHeight > tabLayoutY){
				newChangeImg.setTranslationY(tabLayoutY-scrollScreenHeight);
			}else{
				newChangeImg.setTranslationY(0);
			}
			startAlphaAnimation();
			break;
			
		case R.id.change_goal:
			if(!HttpUtils.isNetworkConnected(this)){
				ElneriaToast.showToast(this,
						getString(R.string.toast_no_network));
				return;
			}
			// The network check comes first, so an offline tap always shows the toast. A repeat
			// tap within 1000 ms returns without opening anything.
			if (ModUtils.isFastDoubleClick(1000)){
				return;
			}
			Intent i = new Intent(this, GoalSettingAct.class);
			i.putExtra("shortcut", "bodySetting");
			i.putExtra("recommend_weight_goal", adviseWeight);
			// Request code 12300 must match the one checked when the goal screen returns.
			startActivityForResult(i, 12300);
			break;
			
		case R.id.delete:
		case R.id.delete_button:
			if (!HttpUtils.isNetworkConnected(this)) {
				ElneriaToast.showToast(this,
						getString(R.string.toast_no_network));
				return;
			}else if (ModUtils.isFastDoubleClick(1000)){
				return;
			}
			delet_bodyindex_data();
			break;
			
			
		case R.id.no_network_img:
			if(!HttpUtils.isNetworkConnected(this)){
				ElneriaToast.showToast(this,
						getString(R.string.toast_no_network));
				return;
			}
			if (ModUtils.isFastDoubleClick(1000)){
				return;
			}
			getBodyIndexAnalyze();
			break;
			
		case R.id.close:
			SharedPreferenceUtils.putValue(WeightNoFirstDetails.this,"weight_detail_mosaic_notify", String.valueOf(currentRole.getRole_id()), 1);
			mosaicNotifyLayout.startAnimation(mosaicNotifyCloseAm);
			break;
			
		case R.id.noise_prompt:
			// The long "bid" extra is narrowed to int, so values outside int range are truncated.
			// Missing extras default to -1 or false.
			NoiseGoToHelp.reportGoToPage(this, noise, (int)getIntent().getLongExtra("bid", -1), 
					getIntent().getLongExtra("timLine_id", -1), getIntent().getBooleanExtra("fromNewTrend",false), 
					handled, getIntent().getIntExtra("position", -1), labels);
			
			break;
			
		case R.id.noise_prompt2:
			NoiseGoToHelp.reportGoToPage(this, noise, (int)getIntent().getLongExtra("bid", -1), 
					getIntent().getLongExtra("timLine_id", -1), getIntent().getBooleanExtra("fromNewTrend",false), 
					handled, getIntent().getIntExtra("position", -1), labels);
			break;
			
		case R.id.no_network_tv:
			if(!HttpUtils.isNetworkConnected(this)){
				ElneriaToast.showToast(this,
						getString(R.string.toast_no_network));
				return;
			}
			if (ModUtils.isFastDoubleClick(1000)){
				return;
			}
			// Loading is shown before either path. With jumpType 1, analysis is requested at once;
			// otherwise a record not yet uploaded is uploaded first.
			showLoading();
			if(jumpType==1){
				getBodyIndexAnalyze();
	    	}else{
	    		if(isUploaded()){
	    			getBodyIndexAnalyze();
	    		}else{
	    			uploadBodyIndexDataByJava(false, this, currentBody, app.getUser_id(), currentRole.getRole_id(),currentRole.getRemote_user_id(), app.getCurrentRole().getRole_id());
	    		}
	    	}
			break;
			
		case R.id.rl_sport_info:
			Intent intent = new Intent(this, SportRecommendListAct.class);
			if(!TextUtils.isEmpty(sportString))
				intent.putExtra("actionList", sportString);
			 intent.putExtra("measure_model", abtestModel);
			startActivity(intent);
			break;
			
		case R.id.body_item_desc_tv:
			SuperPropertiesUtils.staticsBodyTypeClick(getResources().getString(R.string.weight_details_title),abtestModel);
			Intent body = new Intent(this, GuidanceExplainNewAct.class);
			body.putExtra("title", this.getString(R.string.body_index_guidance_title));
			body.putExtra("type", 1);
			startActivity(body);
			break;
			
		case R.id.milestone_layout:
			milestoneModel.startShare();
			break;
			
		case R.id.goal_cancel:
			if(goSettingGoalLayout != null)
				goSettingGoalLayout.setVisibility(View.GONE);
			break;
			
		case R.id.notify_operation_left:
			// With showIntelligentPre set, the choice goes to the server as flag 1 (left) or 2
			// (right), source 0 and isTest 1. Otherwise it is recorded locally under the user id
			// and the remind views are hidden at once.
			if(showIntelligentPre){
				updateIntelligentState(this, app.getRoleId(), 1, 0, 1);
			}else{
				SuperPropertiesUtils.intelligentPreFeedback(true, getString(R.string.open_record_info3), currentBody.getId_in_server());
				SharedPreferenceUtils.putValue(app, "intelligent", app.getUser_id()+"intelligent_weightdetail_feedback", true);
				ElneriaToast.showNewBlack(this, getString(R.string.intellect_remind_info6));
				intelligent_divide_line.setVisibility(View.GONE);
				remindCommonLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.notify_operation_right:
			if(showIntelligentPre){
				updateIntelligentState(this, app.getRoleId(), 2, 0, 1);
			}else{
				SuperPropertiesUtils.intelligentPreFeedback(false, getString(R.string.open_record_info3), currentBody.getId_in_server());
				SharedPreferenceUtils.putValue(app, "intelligent", app.getUser_id()+"intelligent_weightdetail_feedback", true);
				ElneriaToast.showNewBlack(this, getString(R.string.intellect_remind_info6));
				intelligent_divide_line.setVisibility(View.GONE);
				remindCommonLayout.setVisibility(View.GONE);
			}
			break;
			
		case R.id.notify_close:
			if(childrenNotifyTips != null){
				// Children take precedence: an older user who is also a child only sets the
				// children flag.
				if(currentRole.isChildren()){
					SharedPreferenceUtils.putValue(this, "children_notify",
							"children_notify", true);
				}else if(AppUtil.isOld(this)){
					SharedPreferenceUtils.putValue(this, "old_notify",
							"old_notify", true);
				}
				childrenNotifyTips.setVisibility(View.GONE);
			}
			break;
		}
	}
	/**
	 * Posts the chosen status as JSON. The reply is handled by httpCallback, not here.
	 */
	public void updateIntelligentState(Context mContext,long roleId , int introFlag, int source, int isTest){
		RequestEntity entity = new RequestEntity("intelligentpre/insertUpdateStatus", "5.1");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", AppUtil.getApp(mContext).getUser_id());
			jsonObject.put("roleId", roleId);
			jsonObject.put("intelligentPre", introFlag);
			jsonObject.put("dataSource", source);
			jsonObject.put("isTest", isTest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpUtilsElneria.OkPostJson(mContext, entity, jsonObject.toString(), httpCallback);
	}
	/**
	 * Drops the cached analysis file cacheShfName and its entry under
	 * "local_weight_analyze_files". Only flags 1 and 2 show a message; any other value just hides
	 * the remind views.
	 */
	public void getIntelligentStateSuccess(int introFlag){
		SharedPreferenceUtils.clearFile(this, cacheShfName);
		SharedPreferenceUtils.removeKey(this, "local_weight_analyze_files", cacheShfName);
		intelligent_divide_line .setVisibility(View.GONE);
		remindCommonLayout.setVisibility(View.GONE);
		if(introFlag == 1){
			disposeUseOrNot(getString(R.string.intellect_remind_info7));
		}else if(introFlag == 2){
			disposeUseOrNot(getString(R.string.intellect_remind_info8));
		}
	}
	/**
	 * 删除记录
	 */
	private void delet_bodyindex_data(){
		// Only records with abnormal flag 0 are counted. If this role has at most one such record
		// left, a one-button notice is shown and nothing is deleted. Records with any other flag
		// go straight to delete confirmation.
		if(currentBody.getAbnormalFlag() == 0){
			if(OperationDB_BodyIndex.queryBodyIndexCountByRoleAndAbnormalFlag(this,app.getRole_id(),true) <= 1){
				DialogFactory dialogFactory = new DialogFactory(this);
				dialogFactory.createModelMaxTwoLineTextOneButtonDialog(R.layout.dialog_model_max_two_line_text_one_button,
						getResources().getString(R.string.notice24), getString(R.string.notice25));
				dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialogFactory.show();
			}else{
				deleteRecordConform();
			}
		}else{
			deleteRecordConform();
		}
	}

}
