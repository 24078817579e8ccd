package com.elneria.activity.dynamic;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.common.CommonDialogAct;
import com.elneria.activity.common.GuidanceExplainNewAct;
import com.elneria.activity.settings.GoalSettingAct;
import com.elneria.activity.weight.NoiseGoToHelp;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.increase.IncreaseViewModel;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.dynamic.BodyCompositionAnalysisModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.weight.ContrastAnalyzeEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.thirdPart.ThirdPartLogin;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.StatisticsUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.ViewHolder;
import com.elneria.utils.WebViewUtils;
import com.elneria.utils.elneriaShareThread;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dynamic.WeightDetailsScrollView;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMWXHandler;
import java.util.ArrayList;

public class WeightFirstDetails extends ElneriaActivity implements
		View.OnClickListener, WeightDetailsScrollView.OnScrollListener, IncreaseViewModel {

	private RelativeLayout share_top;
	private ViewGroup share_bottom;
	private RelativeLayout childrenNotifyTips;
	private LinearLayout weight_first_global_lay;

	
	/**
	 * Set to true when the matching header row is hidden because its count is zero.
	 */
	private boolean yidabiaoISGONE = false;
	private boolean weidabiaoISGONE = false;
	private boolean yajiankangISGONE = false;
	private BodyIndexEntity currentBody;
	private BodyCompositionAnalysisModel model;
	private boolean isVisitor;

	private ElneriaApplication app;
	private int bodyType;
	private String bodyTypeContent;
	private RoleEntity currentRole;
	
	private boolean yidabiao;
	private boolean weidabiao;
	private boolean yajiankang;

	private TextView weightAlphaRight;
	private WeightDetailsScrollView mScrollView;

	private TextView titleImageRight;

	private TextView weixinShare;
	private TextView phoneShare;
	private EditText sendPhoneEdit;
	private ThirdPartLogin thirdPart;

	private String shareTitle;
	private String shareDesc;
	private String shareUrl;
	private Bitmap shareBitmap;
	private int visitorId;
	private LinearLayout sendPhoneLayout;
	private boolean showPinKeHealth;
	private int jumpType;
	private ContrastAnalyzeEntity doctorEntity;

	private LinearLayout goSettingGoalLayout;
	private float adviseWeight;
	/**
	 * The default noise value is passed to NoiseGoToHelp when a noise prompt is tapped.
	 */
	private int noise = 4;

	private ArrayList labels;
	private int handled;

	private void initLine(ViewHolder holder, View view) {
		holder.bai_kuang.setBackgroundDrawable(null);
		view.setVisibility(View.GONE);
	}
	private void initLineTwo(ViewHolder holder, View view) {
		holder.bai_kuang.setBackgroundDrawable(null);
		view.setVisibility(View.GONE);
	}

    private void initHead3(ViewHolder holder, View view) {
		RelativeLayout linear = (RelativeLayout) view.findViewById(R.id.item);
		RelativeLayout.LayoutParams linearParm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearParm.setMargins(0,ModUtils.dip2px(this,20),0,ModUtils.dip2px(this,8));
		linear.setLayoutParams(linearParm);

		// The flag is set whenever this header is built, even if the header is then hidden. The
		// ISGONE flag records the hiding. Neither flag is ever reset to false here.
		yajiankang = true;
		if (model.getBodyAttentionNum() == 0) {
			yajiankangISGONE = true;
			view.setVisibility(View.GONE);
		}else{
			view.setVisibility(View.VISIBLE);
			holder.shuzhi.setVisibility(View.GONE);
			holder.unit.setVisibility(View.GONE);
			holder.textState.setVisibility(View.GONE);
			holder.liftImageOne.setVisibility(View.GONE);
			holder.liftImage.setVisibility(View.GONE);
            holder.horzhiLine.setVisibility(View.GONE);
            holder.tagLine.setVisibility(View.GONE);
			// Color strings are #AARRGGBB, so the 0x50 alpha gives about 31% opacity.
			holder.tagLine.setBackgroundColor(Color.parseColor("#50fcb840"));
			if (model.getBodyDangerNum() == 0 ) {
				String tatle = String.format(getString(R.string.weight_attention_title), String.valueOf(model.getBodyAttentionNum()));
				holder.tvTitle.setText(tatle);
			}else{
				String tatle = String.format(getString(R.string.weight_attention_title), String.valueOf(model.getBodyAttentionNum()));
				holder.tvTitle.setText(tatle);
			}
			holder.tvTitle.setTextColor(getResources().getColor(R.color.measure_report_careful_title));
			holder.tvTitle.setTextSize(getResources().getDimension(R.dimen.measure_report_danger_title_txt_size));
			holder.linear.setClickable(false);
			holder.linear.setEnabled(false);
		}

	}

	private void initHead2(ViewHolder holder, View view) {
		RelativeLayout linear = (RelativeLayout) view.findViewById(R.id.item);
		RelativeLayout.LayoutParams linearParm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearParm.setMargins(0,ModUtils.dip2px(this,20) ,0,ModUtils.dip2px(this,8));
		linear.setLayoutParams(linearParm);
		yidabiao = true;
		view.setVisibility(View.VISIBLE);
		holder.linear.setEnabled(false);
		holder.shuzhi.setVisibility(View.GONE);
		holder.unit.setVisibility(View.GONE);
		holder.textState.setVisibility(View.GONE);
		holder.liftImageOne.setVisibility(View.GONE);
		holder.liftImage.setVisibility(View.GONE);
        holder.horzhiLine.setVisibility(View.GONE);
        holder.tagLine.setVisibility(View.GONE);
		holder.tagLine.setBackgroundColor(Color.parseColor("#503edd1e"));
		holder.tvTitle.setTextSize(getResources().getDimension(R.dimen.measure_report_danger_title_txt_size));
		holder.tvTitle.setTextColor(getResources().getColor(R.color.measure_report_standard_title));

		// Branch order matters. The all-safe case comes first, then a zero safe count hides the
		// row, then the wording is chosen by whether attention items exist. For example, danger 2,
		// attention 0, safe 5 uses weight_safe_title1.
		if (model.getBodyDangerNum() == 0 && model.getBodyAttentionNum() == 0) {
			holder.tvTitle.setText(getResources().getString(R.string.weight_safe_title2, model.getBodySafeNum()));
		}else if (model.getBodySafeNum() == 0){
			yidabiaoISGONE = true;
			view.setVisibility(View.GONE);
		}else if (model.getBodyAttentionNum() != 0 ){
			String tatle = String.format(getString(R.string.weight_safe_title), String.valueOf(model.getBodySafeNum()));
			holder.tvTitle.setText(tatle);
		}else {
			String tatle = String.format(getString(R.string.weight_safe_title1), String.valueOf(model.getBodySafeNum()));
			holder.tvTitle.setText(tatle);
		}

		holder.linear.setClickable(false);
	}

    private void initHead1(ViewHolder holder, View view) {
        RelativeLayout linear = (RelativeLayout) view.findViewById(R.id.item);
        RelativeLayout.LayoutParams linearParm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearParm.setMargins(0, 0,0,ModUtils.dip2px(this,10));
        linear.setLayoutParams(linearParm);
        weidabiao = true;
        if (model.getBodyDangerNum() == 0) {
            weidabiaoISGONE = true;
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            holder.shuzhi.setVisibility(View.GONE);
            holder.unit.setVisibility(View.GONE);
            holder.textState.setVisibility(View.GONE);
            holder.liftImageOne.setVisibility(View.GONE);
            holder.liftImage.setVisibility(View.GONE);
            holder.horzhiLine.setVisibility(View.GONE);
            holder.tagLine.setVisibility(View.GONE);
            holder.tagLine.setBackgroundColor(Color.parseColor("#50ff4f4f"));
            String tatle = String.format(getString(R.string.weight_danger_title), String.valueOf(model.getBodyDangerNum()));
            holder.tvTitle.setText(tatle);
            holder.tvTitle.setTextColor(getResources().getColor(R.color.measure_report_danger_title));
            holder.tvTitle.setTextSize(getResources().getDimension(R.dimen.measure_report_danger_title_txt_size));
            holder.linear.setClickable(false);
            holder.linear.setEnabled(false);
        }
    }
    private int getCode() {
		// Returns 3 when the "key" extra is 1 or 2, and 1 otherwise, including when the extra is
		// absent (read as 0).
		return getIntent().getIntExtra("key", 0) == 1
				|| getIntent().getIntExtra("key", 0) == 2 ? 3
				: 1;
	}

	private void refreshSettingGoalLayout() {
		// currentRole is dereferenced whenever app is non-null, so it must be set before this
		// runs. If every condition holds but there is no network, the layout keeps whatever
		// visibility it already had.
		if (app != null
				&& currentRole.getGoal_weight() <= 0
				&& app.getTodayBody().getWeight() > 0
				&& app.getTodayBody().getBody_fat() > 0
				&& !currentRole.isChildren()
				&& !currentRole.isVirtual()
				&& jumpType == 0
				&& !AppUtil.isOld(this)) {
			if(HttpUtils.isNetworkConnected(this)){
				if (isVisitor) {
					findViewById(R.id.goSettingGoalLayout).setVisibility(
							View.GONE);
				} else {
					findViewById(R.id.goSettingGoalLayout).setVisibility(
							View.VISIBLE);
				}
			}
		} else {
			findViewById(R.id.goSettingGoalLayout).setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.delete:
		case R.id.delete_button:
			// The network check runs before the double-click guard, so an offline tap only shows
			// the toast.
			if(!HttpUtils.isNetworkConnected(this)){
				ElneriaToast.showToast(this, getString(R.string.toast_no_network));
				break;
			}
			if (ModUtils.isFastDoubleClick(1000)) {
				return;
			}
			StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400,
					30415, 1, "");
			delet_bodyindex_data();
			break;
		case R.id.body_item_desc_tv:
			SuperPropertiesUtils.staticsBodyTypeClick(
					getString(R.string.weight_details_title),
					0);
			Intent intent = new Intent(this, GuidanceExplainNewAct.class);
			intent.putExtra("title", getString(R.string.body_index_guidance_title));
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.weight_first_body_type_tv: // 身形
		case R.id.body_type_imageview:
			SuperPropertiesUtils
					.staticsStartBodyTypeAnalysis(
							2,
							0);
			// The body-type analytics call above runs before this guard, so it is recorded even
			// for fast double taps, jumpType 1 and visitor taps.
			if (ModUtils.isFastDoubleClick(1000) || jumpType == 1 || isVisitor) {
				return;
			}
			StatisticsManager.statistics(
					(ElneriaApplication) getApplicationContext(),
					30400,
					30403, 1, "");
			// Out-of-range body types fall back to 5. For example, 0 or 12 become 5, while 1
			// through 9 pass through unchanged.
			if (bodyType > 9 || bodyType < 1) {
				bodyType = 5;
			}
			// The two branches differ only in the dialog type, 5 for old users and 4 otherwise.
			// Both read currentBody, so it must be non-null here.
			if (AppUtil.isOld(this)) {
				Intent oldIntent = new Intent(this, CommonDialogAct.class);
				oldIntent.putExtra("type", 5);
				oldIntent.putExtra("bodyType", bodyType);
				oldIntent.putExtra("bodyContent", bodyTypeContent);
				oldIntent.putExtra("title", getString(R.string.body_type_title));
				oldIntent.putExtra("time", currentBody.getTime());
				oldIntent.putExtra("firstDay", true);
				oldIntent.putExtra("showPinKeHealth", showPinKeHealth);
				oldIntent.putExtra("jumpType", jumpType);
				oldIntent.putExtra("doctor_entity", doctorEntity);
				startActivity(oldIntent);
				overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			} else {
				Intent intent2 = new Intent(this, CommonDialogAct.class);
				intent2.putExtra("type", 4);
				intent2.putExtra("bodyType", bodyType);
				intent2.putExtra("bodyContent", bodyTypeContent);
				intent2.putExtra("title", getString(R.string.body_type_title));
				intent2.putExtra("time", currentBody.getTime());
				intent2.putExtra("showPinKeHealth", showPinKeHealth);
				intent2.putExtra("firstDay", true);
				intent2.putExtra("jumpType", jumpType);
				intent2.putExtra("doctor_entity", doctorEntity);
				startActivity(intent2);
				overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			}
			break;
		case R.id.no_network_tv:
			if(!HttpUtils.isNetworkConnected(this)){
				ElneriaToast.showToast(this, getString(R.string.toast_no_network));
				break;
			}
			if (ModUtils.isFastDoubleClick(1000)) {
				return;
			}
			showLoading();
			// Routing order: jumpType 1 always goes straight to analysis and visitors use the
			// visitor analysis. Otherwise the record is uploaded first unless it has already been
			// uploaded. The loading indicator is shown before any of these paths.
			if (jumpType == 1) {
				getBodyIndexAnalyze();
				return;
			}
			if (isVisitor) {
				getVisitorMeasureAnalys();
				return;
			}
			if (isUploaded()) {
				getBodyIndexAnalyze();
			} else {
				uploadBodyIndexDataByJava(false,
						WeightFirstDetails.this,
						currentBody,
						app.getUser_id(),
						currentRole.getRole_id(),
						currentRole.getRemote_user_id(),
						app.getCurrentRole().getRole_id());

			}
			break;
		case R.id.no_network_img:
			if(!HttpUtils.isNetworkConnected(this)){
				ElneriaToast.showToast(this, getString(R.string.toast_no_network));
				break;
			}
			// Unlike no_network_tv, this path has no double-click guard and no loading indicator.
			// It always calls getBodyIndexAnalyze, whatever the jumpType or visitor state.
			getBodyIndexAnalyze();
			break;
		case R.id.goal_cancel:
			if (goSettingGoalLayout != null) {
				goSettingGoalLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.change_goal:
			if(!HttpUtils.isNetworkConnected(this)){
				ElneriaToast.showToast(this, getString(R.string.toast_no_network));
				break;
			}
			if (ModUtils.isFastDoubleClick(1000)) {
				return;
			}
			Intent fromBody = new Intent(this, GoalSettingAct.class);
			fromBody.putExtra("shortcut", "bodySetting");
			fromBody.putExtra("recommend_weight_goal",adviseWeight);
			// Request code 12300 must match the code checked when the goal screen returns its
			// result.
			startActivityForResult(fromBody, 12300);
			break;
		case R.id.close:
			// The mosaic notice is marked as dismissed per role, keyed by role id with the value
			// 1.
			SharedPreferenceUtils.putValue(this, "weight_detail_mosaic_notify", String.valueOf(currentRole.getRole_id()), 1);
			break;
		case R.id.save_button: // 保存记录
			getUpdateBodyIndex();
			break;
		case R.id.noise_prompt:
		case R.id.noise_prompt2:
			// bid is read as a long and narrowed to int, so only values within int range pass
			// through unchanged. Missing extras default to -1 or false.
			NoiseGoToHelp.reportGoToPage(WeightFirstDetails.this,noise,(int)getIntent().getLongExtra("bid",-1),getIntent().getLongExtra("timLine_id",-1),
					getIntent().getBooleanExtra("fromNewTrend",false),handled,getIntent().getIntExtra("position",-1),labels);
			break;
		case R.id.weight_alpha_right:
			// Sharing is allowed only while the right-hand title is at least partly visible (alpha
			// above 0) and "key" is not 1. The title button is made unclickable before the share
			// thread starts, which blocks repeat taps.
			if (weightAlphaRight.getAlpha() > 0
					&& getIntent().getIntExtra("key", 0) != 1) {
				titleImageRight.setClickable(false);
				StatisticsUtils.putValue(this,currentRole.getRole_id(), "weightDetailsActShare",
						"dynamic");
				startShare();
				elneriaShareThread elneriaShareThread = new elneriaShareThread(this,
						mhandler, getElneriaLoading());
				elneriaShareThread.shareWeight(weight_first_global_lay,
						share_top, share_bottom);
			}
			break;
		case R.id.weightclaim_alpha_top_lay:
			mScrollView.scrollTo(0, 0);
			break;
		case R.id.weightclaim_close_alpha:
			finish();
			break;
		case R.id.share_weixin:
			startWeixinShare();
			break;
		case R.id.share_phone:
			// Switching to phone sharing replaces both share options with the phone input and
			// adjusts the bottom layout.
			weixinShare.setVisibility(View.GONE);
			phoneShare.setVisibility(View.GONE);
			sendPhoneLayout.setVisibility(View.VISIBLE);
			
			disposeBottomLayout(true);
			break;
		case R.id.send_phone:
			showLoading();
			getJsUrl(sendPhoneEdit.getText().toString());
			break;
		case R.id.notify_close:
			if (childrenNotifyTips != null) {
				// The children flag takes precedence over the old-user flag. If the role is
				// neither, the tip is hidden but nothing is stored.
				if (currentRole.isChildren()) {
					SharedPreferenceUtils.putValue(this, "children_notify", "children_notify", true);
				}else if (AppUtil.isOld(this)) {
					SharedPreferenceUtils.putValue(this, "old_notify", "old_notify", true);
				}
				childrenNotifyTips.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	private void startWeixinShare() {
		SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
		UMWXHandler wxHandler = new  UMWXHandler();
		wxHandler.onCreate(WeightFirstDetails.this, new PlatformConfig.APPIDPlatform(SHARE_MEDIA.WEIXIN));
		// A missing WeChat API and an uninstalled WeChat app both show the same error toast.
		if(null!=wxHandler.getWXApi()){
			if(!wxHandler.getWXApi().isWXAppInstalled()){
				ElneriaToast.showBlackToast(this, getString(R.string.aboutp_error));
			}else{
				thirdPart.shareTitle =  getString(R.string.add_visitor_info13);
				shareTitle = getString(R.string.add_visitor_info13);
				shareDesc = getString(R.string.add_visitor_info14);
				// The share link is built from visitorId, so it must be set before this call.
				shareUrl = WebViewUtils.createVisitorWeixinShareString(this, String.valueOf(visitorId));
				shareBitmap = ImageUtils.getBitmapByDrawable(this,R.drawable.visitor_weixin_share_icon);
				thirdPart.weinxinNewTwo(this, shareDesc, shareBitmap, shareTitle, shareUrl);
			}
		}else{
			ElneriaToast.showBlackToast(this, getString(R.string.aboutp_error));
		}
	}

	private void delet_bodyindex_data() {
		// Only normal records (abnormal flag 0) are protected. If this is the last normal record
		// for the role (count of 1 or less), deletion is refused with a one-button notice.
		// Abnormal records always go straight to the delete confirmation.
		if (currentBody.getAbnormalFlag() == 0) {
			int recordCount = OperationDB_BodyIndex.queryBodyIndexCountByRoleAndAbnormalFlag(
					WeightFirstDetails.this, app.getRole_id(), true);
			if (recordCount <= 1) {
				DialogFactory factory = new DialogFactory(WeightFirstDetails.this);
				factory.createModelMaxTwoLineTextOneButtonDialog(
						R.layout.dialog_model_max_two_line_text_one_button,
						getResources().getString(R.string.notice24),
						getString(R.string.notice25));
				factory.setPositiveButton(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				factory.show();
			} else {
				deleteRecordConform();
			}
		} else {
			deleteRecordConform();
		}
	}
}
