/*
 * Shows a full-width bottom sheet listing the roles that a timeline entry's data claim can be
 * assigned to, with an optional add-role row, and reassigns the claim when a row is tapped.
 * createRoleListDialog must run first: it binds the views, reloads the claim from OperationDB and
 * fetches the role list, and initMacthData turns the reply into rows. A tapped row goes through
 * claimData to LocalMatchModel. Its update or delete callback, or an integer event reaching
 * watcher through DynamicDataChange, posts refresh, delete or success entities back to
 * DynamicDataChange. Although the class extends Dialog, the content lives in the separate mDialog,
 * and ondismiss closes it and unregisters watcher.
 */
package com.elneria.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.NoiseAlgorithm.NoiseBase;
import com.elneria.NoiseAlgorithm.NoiseResult;
import com.elneria.R;
import com.elneria.activity.device.AddUsersAct;
import com.elneria.activity.dynamic.MatchDetailActivity;
import com.elneria.activity.weight.NoiseGoToHelp;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.db.OperationDB;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.dynamic.DataClaimEntitiy;
import com.elneria.model.dynamic.DataClaimState;
import com.elneria.model.dynamic.DataClaimSuccess;
import com.elneria.model.dynamic.DeleteEntity;
import com.elneria.model.dynamic.LocalMatchModel;
import com.elneria.model.dynamic.RefreshTips;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.main.MatchDeatailEntity;
import com.elneria.model.main.MatchDetailModel;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.ScreenUtils;

import java.util.List;
import java.util.Observable;

/**
 * Registered as LocalMatchModel's result listener, so update and delete below are called when the
 * claim request finishes.
 */
public class SClaimRoleDialogNew extends Dialog implements LocalMatchModel.HandlerResultListener {
	
	private final Activity act;
	private final ElneriaApplication app;
	/**
	 * Progress dialog passed in by the caller; claimData shows it, and afterClicm, delete and the
	 * watcher's 90 case dismiss it.
	 */
	private final Dialog loading;
	/**
	 * The bottom-styled window that holds the role list; createRoleListDialog shows it and
	 * ondismiss closes it.
	 */
	private final Dialog mDialog;
	private final LayoutInflater layoutInflater;
	public View rootView;
	public LinearLayout linerList;

	private LocalMatchModel model;
	private AnimationDrawable animation;
	/**
	 * Last result passed to update; the watcher's 89 and 90 cases read it, so they rely on update
	 * having run first.
	 */
	private DataClaimState afterDataClaimState;
	/**
	 * Replaced in createRoleListDialog by the stored database row; its state and claim id drive
	 * the request, and claimData changes it before sending.
	 */
	private DataClaimEntitiy dataClaimEntitiy;
	/**
	 * When true, an add-role row follows the roles, which also changes which row backgrounds are
	 * chosen.
	 */
	private boolean isShowAdd;
	private long timelineId;
	/**话题在列表中的位置**/
	private int timelinePosition = -1;
	private TimeLineEntity timeLineEntity;
	private MatchDetailModel matchDetailModel;

	private ImageView footerload;
	private RelativeLayout no_network;
	private TextView refreshTv;

	/**
	 * Label for the add-role row, taken from the match result; it stays empty when the entry has
	 * no match result.
	 */
	private String dialogButtonTitle = "";

	/**
	 * Registers watcher as soon as the object exists; ondismiss is where it is removed again.
	 */
	public SClaimRoleDialogNew(Activity context, Dialog loading) {
		super(context);
		this.act = context;
		this.app = AppUtil.getApp(act);
		this.loading = loading;
		mDialog = new Dialog(act, R.style.bottom_dialog);
		layoutInflater = LayoutInflater.from(act);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DynamicDataChange.getInstance().addObserver(watcher);
	}

	/**
	 * Fills the fields that the click handlers, requestData and the result callbacks use, so it
	 * must be called first. The dataClaimEntitiy argument is replaced by the row stored for the
	 * current role and the entry's local id.
	 */
	public void createRoleListDialog(boolean isShowAdd, DataClaimEntitiy dataClaimEntitiy, TimeLineEntity timeLineEntity) {
		View dialogV = LayoutInflater.from(act).inflate(R.layout.dialog_claim_role_new, null);
		this.isShowAdd = isShowAdd;
		initView(dialogV);

		TextView top_text = (TextView)dialogV.findViewById(R.id.top_text);
		// Without a match result the title keeps its layout text and the add-row label stays
		// empty.
		if (timeLineEntity.getMatchResult() != null){
			timeLineEntity.getMatchResult().initContent(act);
			top_text.setText(Html.fromHtml(timeLineEntity.getMatchResult().getDialogTitle()));
			dialogButtonTitle = timeLineEntity.getMatchResult().getDialogButtonTitle();
		}

		mDialog.setContentView(dialogV);
		mDialog.setCanceledOnTouchOutside(true);
		// Outside touches cancel the sheet, and cancelling goes through ondismiss so that watcher
		// is unregistered as well.
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				ondismiss();
			}
		});
		mDialog.show();
		// Stretches the shown window to the full screen width from ScreenUtils and pins it to the
		// bottom.
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		int[] screenSize = ScreenUtils.getScreenSize(act);
		lp.width = screenSize[0];
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);


		this.timelineId = timeLineEntity.getId();
		this.timelinePosition = timeLineEntity.getPosition();
		this.timeLineEntity = timeLineEntity;
		this.dataClaimEntitiy = dataClaimEntitiy;
		this.matchDetailModel = new MatchDetailModel(act);
		model = new LocalMatchModel(act, loading, this);
		this.dataClaimEntitiy = OperationDB.selectDataClaimByLocalId(act, app.getCurrentRole()
				.getRole_id(), this.timeLineEntity.getLocal_id());
		// footerload's drawable must be an AnimationDrawable or this cast throws; looping is
		// turned on so the loader keeps spinning until it is hidden.
		animation = (AnimationDrawable) footerload.getDrawable();
		animation.setOneShot(false);

		// Shows the no-network view up front when offline; requestData still runs, and its error
		// callback shows that view again.
		dismissOrShow(HttpUtils.isNetworkConnected(act));
		requestData(true);
	}
	/**
	 * The flag maps to the third request argument: true sends 1, false sends 2, and both calls
	 * shown pass true. The loader runs until the reply, and a failure shows the retry view and a
	 * toast.
	 */
	private void requestData(boolean isFrist){
		dissMissAnimation(true);

		matchDetailModel.requestMatchDetailData(dataClaimEntitiy.getState(), dataClaimEntitiy.getClaim_id(), isFrist ? 1 : 2, new BackResultInterface<MatchDeatailEntity, String>(){
			@Override
			public void result(MatchDeatailEntity t) {
				super.result(t);
				dismissOrShow(true);
				initMacthData(t);
			}

			@Override
			public void error(String t) {
				dismissOrShow(false);
				ElneriaToast.showBlackToast(act, act.getString(R.string.notice28));
			}
		});
	}
	/**
	 * connect false shows the retry view and stops the loader, while true only hides the retry
	 * view; nothing happens until initView has bound no_network.
	 */
	private void dismissOrShow(boolean connect) {
		if(no_network == null){
			return;
		}
		if(!connect){
			no_network.setVisibility(View.VISIBLE);
			dissMissAnimation(false);
		}else{
			no_network.setVisibility(View.GONE);
		}
	}
	/**
	 * 加载大家的数据
	 * */
	private void initMacthData(MatchDeatailEntity t){
		// Builds one row per returned role in list order; a null list counts as zero rows, so only
		// the add-role row appears, if enabled.
		List<MatchDeatailEntity.OtherRolesBean> itemList = t.getOtherRoles();
		int size = 0;
		if(itemList == null){
			size = 0;
		}else{
			size = itemList.size();
		}

		// Current role id, compared with each row's role to mark the user's own entry.
		long role_id = app.getCurrentRole().getRole_id();
		for (int i = 0; i < size; i++) {
			MatchDeatailEntity.OtherRolesBean items = itemList.get(i);
			View v = LayoutInflater.from(act).inflate(R.layout.include_match_claim_item, null);

			MatchDetailActivity.ViewHolder holder = new MatchDetailActivity.ViewHolder(v);
			ModUtils.setTypeface(act, holder.name, "bold.otf");
			ModUtils.setTypeface(act, holder.name_bootom, "regular.otf");
			ModUtils.setTypeface(act, holder.right_notify, "regular.otf");
			ModUtils.initHeadImage(act, holder.tophead, items.getRole().getHeadPortraitUrl(),items.getRole().getSex());

			boolean isMe = false;
			if(role_id == items.getRole().getId()){
				isMe = true;
			}


			// The user's own row shows the name plus a suffix; other rows show the alias, or the
			// name when the alias is the empty string.
			holder.name.setText(isMe ? (items.getRole().getName()+ "(您)") :
				items.getRole().getAliasName().equals("") ? items.getRole().getName() : items.getRole().getAliasName());



			// The row's tag is set to its RoleBean below, and the click handler reads it back to
			// know which role was chosen.
			holder.ll_role.setOnClickListener(onClickListener);

			String lastTime = "";
			if (items.getLastBodyIndex() != null)
				lastTime = DateUtils.matchTimeFormatDefault(items.getLastBodyIndex().getLocalTime());

			String lastWeight = "";
			// With no last body index the weight slot holds the no-reference string, and that
			// string alone becomes the subtitle.
			if (items.getLastBodyIndex() != null)
				lastWeight = NumUtils.changeWeightUnitFloat(act, (float)items.getLastBodyIndex().getWeight(), AppUtil.getApp(act).getUserId_2(), AppUtil.getApp(act).getRole_id());
			else
				lastWeight = act.getString(R.string.local_match_no_reference_value);

			String lastfat = "";
			// Body fat is shown only when positive, rounded by caclutSaveOnePoint and suffixed
			// with %; zero leaves the slot empty.
			if (items.getLastBodyIndex() != null && items.getLastBodyIndex().getBodyFat() > 0){
				lastfat = ModUtils.caclutSaveOnePoint(items.getLastBodyIndex().getBodyFat()) + "%";
			}

			holder.name_bootom.setText((items.getLastBodyIndex() != null) ? act.getString(R.string.match_detail_bottom_text, lastTime+ " " + lastWeight+ " " + lastfat) : lastWeight);
			holder.ll_role.setTag(items.getRole());

			// Sex 1 picks the "he" string; any other value picks the "she" string.
			holder.right_notify.setText(isMe ? R.string.s3_ismine : (items.getRole().getSex() == 1)? R.string.local_match_is_he : R.string.local_match_is_she);

			// A single row without the add button becomes a standalone card with a shadow and no
			// divider. With size 3 and no add button, row 0 gets the top background, row 1 the
			// middle one, and row 2 the bottom one with its divider hidden. With the add button,
			// the last role row keeps the middle background because the add row follows it.
			if (size == 1) {
				if(isShowAdd){
					holder.ll_role.setBackgroundResource(R.drawable.four_version_cliam_bg_top);
				}else{
					linerList.setBackgroundResource(0);
					ModUtils.setHomeCardSelectorShadow(act, holder.ll_role);
					holder.viewLine.setVisibility(View.GONE);
				}
			} else {
				if (i == 0)
					holder.ll_role.setBackgroundResource(R.drawable.four_version_cliam_bg_top);
				else if (i !=0 && i == size - 1 && !isShowAdd){
					holder.ll_role.setBackgroundResource(R.drawable.four_version_cliam_bg_bootom);
					holder.viewLine.setVisibility(View.GONE);
				}else {
					holder.ll_role.setBackgroundResource(R.drawable.four_version_cliam_bg_middle_two);
				}
			}
			linerList.addView(v);
		}
		// 添加孩子按钮
		if (isShowAdd) {
			// With no role rows the add row stands alone on its own white background; otherwise
			// its label is indented 26dp, converted by dip2px.
			View v = LayoutInflater.from(act).inflate(R.layout.listitem_claim_addrole, null);
			LinearLayout ll_add_role =  (LinearLayout)v.findViewById(R.id.ll_add_role);
			ll_add_role.setOnClickListener(onClickListener);
			TextView textView =  (TextView) v.findViewById(R.id.role_add);
			textView.setText(dialogButtonTitle);
			ModUtils.setTypeface(act, textView, "bold.otf");
			if (size == 0) {
				linerList.setBackgroundResource(0);
				ll_add_role.setBackgroundResource(R.drawable.four_version_dyn_wihte_item_bg);
			}else{
				LinearLayout.LayoutParams builderParams  = (LinearLayout.LayoutParams) textView.getLayoutParams();
				builderParams.setMargins(ModUtils.dip2px(act, 26), 0, 0, 0);
				textView.setLayoutParams(builderParams);
			}
			linerList.addView(v);
		}
		// After filling, the list is made visible and the loader is stopped.
		linerList.setVisibility(View.VISIBLE);
		dissMissAnimation(false);
	}
	/**
	 * isShow true makes footerload visible and starts the animation; false hides it and stops it.
	 * The guards make repeated calls harmless, and the call does nothing before
	 * createRoleListDialog sets footerload and animation.
	 */
	private void dissMissAnimation(boolean isShow) {
		if (footerload == null || animation == null)
			return;
		if (isShow) {
			if (footerload.getVisibility() == View.GONE)
				footerload.setVisibility(View.VISIBLE);
			if (!animation.isRunning())
				animation.start();
		} else {
			if (footerload.getVisibility() == View.VISIBLE)
				footerload.setVisibility(View.GONE);
			if (animation.isRunning())
				animation.stop();
		}
	}

	/**
	 * Binds the sheet's views and routes the cancel button and the retry text through
	 * onClickListener; it must run before any other use of these views.
	 */
	private void initView(View v) {
		cancel_button = (ImageView) v.findViewById(R.id.cancel_button);
		top_text = (TextView) v.findViewById(R.id.top_text);
		linerList = (LinearLayout) v.findViewById(R.id.linerList);
		cancel_button.setOnClickListener(onClickListener);
		footerload = (ImageView)v.findViewById(R.id.footer_load);
		no_network = (RelativeLayout)v.findViewById(R.id.no_network);
		refreshTv = (TextView)v.findViewById(R.id.no_network_tv);
		refreshTv.setOnClickListener(onClickListener);
	}

	/**
	 * The to-other-role flag is only set here, when the chosen id differs from the app's role id.
	 * The stored name is the alias for roles with a remote user id above 0 and the plain name
	 * otherwise; afterClicm later posts it in DataClaimSuccess.
	 */
	private void claimData(MatchDeatailEntity.OtherRolesBean.RoleBean rl) {

		if (rl.getId() != app.getRole_id())
			dataClaimEntitiy.setToOtherRole(true);
		dataClaimEntitiy.setRole_id(rl.getId());
		dataClaimEntitiy.setAssign_role_name(rl.getRemoteUserId() > 0 ?rl.getAliasName(): rl.getName());
		// The progress dialog stays up until a result callback dismisses it.
		loading.show();

		model.updateDataClaim(dataClaimEntitiy, timelinePosition, timeLineEntity.getId(), timeLineEntity.getType());
	}
	public ImageView cancel_button;
	public SimpleDraweeView tophead;
	public TextView top_text;
	/**
	 * One listener serves all clicks on the sheet and dispatches by view id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel_button:
				ondismiss();
				break;
			case R.id.ll_add_role:
				// Opens the add-user screen for result with request code 0, passing the entry's
				// id, list position, local id and type, then closes this sheet.
				Intent intent = new Intent(act, AddUsersAct.class);
				intent.putExtra("timeLine_id",timelineId);
				intent.putExtra("position",timelinePosition);
				intent.putExtra("local_id", timeLineEntity.getLocal_id());
				intent.putExtra("dynType", timeLineEntity.getType());
				intent.putExtra("isfroms3", true);
				intent.putExtra("isFromLocalMatch" ,  true);
				intent.putExtra("canCreateBaby", true);
				act.startActivityForResult(intent, 0);

				act.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
				ondismiss();
				break;
			case R.id.ll_role:
				MatchDeatailEntity.OtherRolesBean.RoleBean rl = (MatchDeatailEntity.OtherRolesBean.RoleBean) v.getTag();
				claimData(rl);
				break;
			case R.id.no_network_tv:
				// Retry re-runs the first-time request.
				requestData(true);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Receives events posted to DynamicDataChange; only Integer payloads are handled, and only
	 * codes 89 and 90 act.
	 */
	DynamicDataWatcher watcher = new DynamicDataWatcher() {
		public void update(Observable observable, Object data) {
			super.update(observable, data);
			if (data instanceof Integer) {
				// event codes posted through DynamicDataChange
				switch ((int) data) {
				case 89:
					// 89 finishes like a completed claim but with toasts enabled, using the state
					// saved by update.
					afterClicm(afterDataClaimState, true);
					break;
				case 90:
					// 90 removes the entry at the saved position when that position is above 0,
					// then closes the sheet without any toast.
					loading.dismiss();
					if (afterDataClaimState.getPosition() > 0) {
						DeleteEntity deleteEntity = new DeleteEntity();
						deleteEntity.setPosition(afterDataClaimState.getPosition());
						DynamicDataChange.getInstance().notifyDataChange(deleteEntity);
					}
					ondismiss();
					break;
				default:
					break;
				}

			}
		};
	};

	/**
	 * For a local-match state, if the interval from the weight time to now computed by
	 * NoiseBase.getTimeChange is below 10 and NoiseGoToHelp allows the noise UI, it opens
	 * NoiseGoToHelp's page instead of finishing. That branch neither dismisses the loading dialog
	 * nor closes the sheet, which leaves watcher registered for its 89 and 90 cases. Every other
	 * case finishes through afterClicm without a toast.
	 */
	@Override
	public void update(DataClaimState atFerDataClaimState) {
		afterDataClaimState = atFerDataClaimState;
		long roleId = atFerDataClaimState.getRoleId();
		if (ModUtils.isLocalMatch(atFerDataClaimState.getState())){
			// Prefers the state's timeline content and falls back to the local-match timeline
			// entity.
			TimeLineEntity timeLineEntity = atFerDataClaimState.getTimeLineContent() == null ? atFerDataClaimState.getLocalMatchTimeLineEntity() : atFerDataClaimState.getTimeLineContent();

			NoiseResult noiseResult =  timeLineEntity.getNoiseResult();
			float dayInterval = NoiseBase.getTimeChange(System.currentTimeMillis(), atFerDataClaimState.getWeightTime());
			boolean valueCanShow = NoiseGoToHelp.isShowNoiseUi(act, noiseResult, timeLineEntity.getLocal_time(), timeLineEntity.getRole_id());

			if (dayInterval < 10 && valueCanShow){
				Intent intent = NoiseGoToHelp.goToOherPage(act, noiseResult, timeLineEntity.getLocal_id(), roleId, timeLineEntity.getId());
				act.startActivity(intent);
			}else{
				afterClicm(atFerDataClaimState, false);
			}
		}else{
			afterClicm(atFerDataClaimState, false);
		}
	}
	/**
	 * When the claim goes to the app's own role, it shows an optional toast and then posts a
	 * RefreshTips with the position, content and local id, but only when timeline content exists.
	 * For another role it posts a DeleteEntity when the position is above 0, so position 0 posts
	 * nothing. With showToast it also posts a DataClaimSuccess carrying the assigned name. The
	 * sheet closes in every case.
	 */
	private void afterClicm(DataClaimState dataClaimState, boolean showToast) {
		loading.dismiss();
		long roleId = dataClaimState.getRoleId();
		if (roleId == app.getRole_id()) {
			if (showToast) {
				ElneriaToast.showToast(act, R.string.local_matching_self);
			}
			if (dataClaimState.getTimeLineContent() != null) {
				RefreshTips refreshTips = new RefreshTips();
				refreshTips.setPosition(dataClaimState.getPosition());
				refreshTips.setTimeLineContent(dataClaimState.getTimeLineContent().getContent());
				refreshTips.setLocal_id(dataClaimState.getTimeLineContent().getLocal_id());
				DynamicDataChange.getInstance().notifyDataChange(refreshTips);
			}
		} else {
			if (dataClaimState.getPosition() > 0) {
				DeleteEntity deleteEntity = new DeleteEntity();
				deleteEntity.setPosition(dataClaimState.getPosition());
				DynamicDataChange.getInstance().notifyDataChange(deleteEntity);
			}
			if (showToast) {
				DataClaimSuccess dataClaimSuccess = new DataClaimSuccess();
				dataClaimSuccess.setRoleName(dataClaimEntitiy.getAssign_role_name());
				DynamicDataChange.getInstance().notifyDataChange(dataClaimSuccess);
			}
		}
		ondismiss();
	}

	/**
	 * Closes the sheet and unregisters watcher, after which this instance receives no more
	 * DynamicDataChange events.
	 */
	private void ondismiss() {
		mDialog.dismiss();
		DynamicDataChange.getInstance().deleteObserver(watcher);
	}

	/**
	 * LocalMatchModel callback for a removed claim; it takes the same delete-and-close path as the
	 * watcher's 90 case.
	 */
	@Override
	public void delete(DataClaimState atFerDataClaimState) {
		loading.dismiss();
		if (atFerDataClaimState.getPosition() > 0) {
			DeleteEntity deleteEntity = new DeleteEntity();
			deleteEntity.setPosition(atFerDataClaimState.getPosition());
			DynamicDataChange.getInstance().notifyDataChange(deleteEntity);
		}
		ondismiss();
	}

}
