package com.elneria.fragment;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.community.SubscribeActivity;
import com.elneria.activity.dynamic.CampGuideActivity;
import com.elneria.activity.dynamic.OpenRecordAct;
import com.elneria.activity.settings.index.bean.NewIndexModel;
import com.elneria.activity.settings.index.ui.BodyVitalityIndexActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.dataModel.ILable;
import com.elneria.dataModel.LabelDataModel;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.dietary_lesson.ui.DietFragment;
import com.elneria.model.community.SubscribeEntity;
import com.elneria.model.dynamic.BigTagModel;
import com.elneria.model.dynamic.CheckInEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.dynamic.ToolBurnEntity;
import com.elneria.model.dynamic.VigorResultModel;
import com.elneria.model.weightRecord.LabelEntity;
import com.elneria.model.weightRecord.LabelReportDTO;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.WeightRecordDialog;
import com.elneria.widget.dynamic.ToolBurnCircle;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Dynamic page fragment. It renders camp check-in and burn state and shows the dialogs that follow
 * a weighing.
 */
public class DynamicFragment extends ElneriaFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ILable, WeightRecordDialog.IColse, ScreenAutoTracker {

    private int mdyn_score_ll_y;
    private Context mContext;

    private LinearLayout foodLayout;

    private TextView zaoTv,wuTv,wanTv;
    private TextView zaoCount,wuCount,wanCount;
    private LinearLayout noCheckLayout;
    private TextView noCheckTv;
    private int foodLayoutWidth,foodLayoutHeight;
	private ToolBurnCircle sportCircle;
    private TextView campUnreadCount;
	private ImageView zaoImg,wuImg,wanImg,sportTodayImg;
	private ImageView sportCircleBg,sportCircleCover,sportRightArrow;
	private TextView sportContent;
	private TextView tv_burn_num;
	private TextView tv_burn_content;
	private TextView tv_burn_time;

	public static boolean isShow;
    private boolean isShowGoodDialog;
    private ArrayList<TimeLineEntity> list;


    private ElneriaApplication app;
    private DialogFactory dialog;
    private LabelDataModel labelDataModel;
    private BigTagModel bigTagModel;
    private Dialog bodyVitalityDialog;

    private void requestSubscribeList() {
		RequestEntity entity = new RequestEntity("subscribe/indexSubscriptionsPop",null);
		entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(getFinalActivity(), entity,
				true, new HttpCallable<ArrayList<SubscribeEntity>>() {

					@Override
					public ArrayList<SubscribeEntity> backResponse(ResponseEntity response)
							throws JSONException {
						ArrayList<SubscribeEntity> list = new ArrayList<SubscribeEntity>();
						// Each element of resps is parsed into one SubscribeEntity, in order.
						for (int i = 0; i < response.getResps().length(); i++) {
							list.add(JSON.parseObject(response.getResps().getJSONObject(i).toString(), new TypeReference<SubscribeEntity>() {
							}));
						}
						return list;
					}

					@Override
					public void duUi(ArrayList<SubscribeEntity> list) {
						// The callback can arrive after the fragment has been detached, so the
						// activity is started only while the fragment is still added and the list
						// is non-empty.
						if((list!=null)&&(list.size()>0)&&(isAdded())){
							Intent intent = new Intent();
	        				intent.setClass(getFinalActivity(), SubscribeActivity.class);
							intent.putExtra("subscribeList", list);
	        				startActivity(intent);
						}
					}

					@Override
					public void onError(ElneriaError error) {

					}

				});
	}
	private void refreshIsOpenCamp(ToolBurnEntity entity){

		if (entity.mNum > 0) {
			if (entity.mNum > 99){
				// The clamp writes back into the entity, so any later reader of entity.mNum sees
				// 99; for example, 150 is shown as "99". Zero or negative values hide the badge.
				entity.mNum = 99;
			}
			if (tv_burn_num.getVisibility() != View.VISIBLE){
				tv_burn_num.setVisibility(View.VISIBLE);
			}
			tv_burn_num.setText(""+entity.mNum);
		}else {
			tv_burn_num.setVisibility(View.GONE);
		}

		String mContent = entity.mContent;
		// The show name is prefixed only when both strings are non-empty and the content does not
		// already contain the name. For example, name "A" with content "B" becomes "AB", while
		// content "AB" stays as it is.
		if(!android.text.TextUtils.isEmpty(entity.mshowName)
				&& !android.text.TextUtils.isEmpty(mContent)
				&& !mContent.contains(entity.mshowName)) {
			mContent = entity.mshowName + mContent;
		}


		tv_burn_content.setText(mContent);
		tv_burn_time.setText(entity.mTime);
	}

	private void refreshIsCamp(ToolBurnEntity entity){
		if (entity.ifCheckIn != 1) {
			foodLayout.setClickable(false);
			int width2;
			noCheckLayout.setVisibility(View.VISIBLE);
			noCheckTv.setVisibility(View.VISIBLE);
			zaoImg.setImageResource(R.drawable.icon_zao_default);
			zaoTv.setTextColor(Color.parseColor("#CED1CA"));
			wuImg.setImageResource(R.drawable.icon_wu_default);
			wuTv.setTextColor(Color.parseColor("#CED1CA"));
			wanImg.setImageResource(R.drawable.icon_wan_default);
			wanTv.setTextColor(Color.parseColor("#CED1CA"));

			// The overlay is sized from foodLayoutWidth and foodLayoutHeight, so these must
			// already be measured. Its width is the food layout width minus 10dp, converted to px.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) noCheckLayout.getLayoutParams();
			width2 = foodLayoutWidth - ModUtils.dip2px(getFinalActivity(), 10.0F);
			params.width = width2;
			params.height = foodLayoutHeight;
			noCheckLayout.setLayoutParams(params);
			noCheckLayout.requestLayout();

		} else {
			foodLayout.setClickable(true);
			noCheckLayout.setVisibility(View.GONE);
			noCheckTv.setVisibility(View.GONE);
			List<CheckInEntity> list = entity.list;

			// Assumes entity.list is non-null when checked in. Types 0, 1 and 2 drive the three
			// meal slots, and types 3 and 4 change nothing. A slot with no entry in the list keeps
			// whatever state it showed before.
			for (CheckInEntity checkInEntity : list) {
				if (checkInEntity.type == 0) {
					if (checkInEntity.count > 0) {
						zaoImg.setImageResource(R.drawable.icon_zao);
						zaoTv.setTextColor(Color.parseColor("#96C95D"));
						// A count of 1 only colours the slot; the count text appears from 2
						// upward.
						if (checkInEntity.count > 1) {
							zaoCount.setText(String.format(mContext.getString(R.string.camp_check_count), String.valueOf(checkInEntity.count)));
						} else {
							zaoCount.setText("");
						}
					} else {
						zaoImg.setImageResource(R.drawable.icon_zao_default);
						zaoTv.setTextColor(Color.parseColor("#CED1CA"));
						zaoCount.setText("");
					}
				} else if (checkInEntity.type == 1) {
					if (checkInEntity.count > 0) {
						wuImg.setImageResource(R.drawable.icon_wu);
						wuTv.setTextColor(Color.parseColor("#44C4A5"));
						if (checkInEntity.count > 1) {
							wuCount.setText(String.format(mContext.getString(R.string.camp_check_count), String.valueOf(checkInEntity.count)));
						} else {
							wuCount.setText("");
						}
					} else {
						wuImg.setImageResource(R.drawable.icon_wu_default);
						wuTv.setTextColor(Color.parseColor("#CED1CA"));
						wuCount.setText("");
					}
				} else if (checkInEntity.type == 2) {
					if (checkInEntity.count > 0) {
						wanImg.setImageResource(R.drawable.icon_wan);
						wanTv.setTextColor(Color.parseColor("#56BCE2"));
						if (checkInEntity.count > 1) {
							wanCount.setText(String.format(mContext.getString(R.string.camp_check_count), String.valueOf(checkInEntity.count)));
						} else {
							wanCount.setText("");
						}
					} else {
						wanImg.setImageResource(R.drawable.icon_wan_default);
						wanTv.setTextColor(Color.parseColor("#CED1CA"));
						wanCount.setText("");
					}
				} else if (checkInEntity.type == 3) {
				} else {
					if (checkInEntity.type == 4) {

					}
				}
			}
		}

		// This method does not clamp, so 150 is shown here as "150". A value of zero or below
		// hides the badge.
		if (entity.mNum > 0) {
			campUnreadCount.setVisibility(View.VISIBLE);
			campUnreadCount.setText(""+entity.mNum);
		}else {

			campUnreadCount.setVisibility(View.GONE);
		}

		// Empty sport content leaves the previous text in place instead of clearing it.
		if (!android.text.TextUtils.isEmpty(entity.sportContent)){
			sportContent.setText(entity.sportContent);
		}
		// sportType 1 shows the progress ring without an arrow, 2 shows the ring with an arrow,
		// and any other value shows the static image.
		if (entity.sportType == 1) {
			sportCircle.setVisibility(View.VISIBLE);
			sportCircleBg.setVisibility(View.VISIBLE);
			sportCircleCover.setVisibility(View.VISIBLE);
			sportTodayImg.setVisibility(View.GONE);
			sportRightArrow.setVisibility(View.GONE);
			sportCircle.setProgress(entity.sportPercent);
		} else if (entity.sportType == 2) {
			sportCircle.setVisibility(View.VISIBLE);
			sportCircleBg.setVisibility(View.VISIBLE);
			sportCircleCover.setVisibility(View.VISIBLE);
			sportRightArrow.setVisibility(View.VISIBLE);
			sportTodayImg.setVisibility(View.GONE);
			sportCircle.setProgress(entity.sportPercent);
		} else {
			sportTodayImg.setVisibility(View.VISIBLE);
			sportCircleBg.setVisibility(View.GONE);
			sportCircleCover.setVisibility(View.GONE);
			sportCircle.setVisibility(View.GONE);
			sportRightArrow.setVisibility(View.GONE);
		}


		// The static isShow flag suppresses the camp guide. This method only reads camp_guide, so
		// the guide opens on every refresh until that flag is stored as true.
		if(isShow){
			return;
		}
		boolean guide = (boolean) SharedPreferenceUtils.getValue(getActivity(),"camp_guide","camp_guide", Boolean.class);
		if(guide == false){
			Intent intent = new Intent(getActivity(), CampGuideActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
		}
	}

	/**
	 * The model is stored before the checks, so it is kept even when nothing is shown. A missing
	 * app or role counts as a non-virtual user.
	 */
	private void startDynShare(BigTagModel bigTagModel){
		this.bigTagModel = bigTagModel;
		if (bigTagModel.isWeightNow()){
			if(null == app || null == app.getCurrentRole() || !app.getCurrentRole().isVirtual()) {

				// 用户切换至饮食体课，不展示
				if (getParentFragment() != null && getParentFragment() instanceof HomePageFragment &&
						((HomePageFragment) getParentFragment()).getCurrentFragment() instanceof DietFragment){
					return;
				}

				// The vitality dialog takes precedence over the milestone, and only one of them is
				// shown per call.
				if (null != bigTagModel.getVigorResultModel() && bigTagModel.getVigorResultModel().isDisplay()) {
					//需要展示体力变化时，只展示体力变化弹框
					showBodyVitalityDialog(bigTagModel.getVigorResultModel());
					return;
				}

				startMilestone(bigTagModel);
			}
		}
	}

	private void showBodyVitalityDialog(VigorResultModel vigorResultModel) {
		// Prevents a second dialog from stacking while one is visible.
		if (bodyVitalityDialog != null && bodyVitalityDialog.isShowing()) {
			return;
		}

		bodyVitalityDialog = new Dialog(getFinalActivity(), R.style.bottom_dialog);
		View view = LayoutInflater.from(getFinalActivity()).inflate(R.layout.dialog_dyn_body_vitality_bottom, null);

		TextView title = view.findViewById(R.id.title_txt);
		TextView lastValue = view.findViewById(R.id.last_index_value);
		TextView currentValue = view.findViewById(R.id.current_index_value);

		ModUtils.setTypeface(getFinalActivity(), title, "bold.otf");
		ModUtils.setTypeface(getFinalActivity(), lastValue, "medium.otf");
		ModUtils.setTypeface(getFinalActivity(), currentValue, "bold.otf");

		title.setText(vigorResultModel.getTitle());
		lastValue.setText(String.valueOf(vigorResultModel.getLastScore()));
		currentValue.setText(String.valueOf(vigorResultModel.getCurrentScore()));

		Button recordButton = view.findViewById(R.id.record_button);

		bodyVitalityDialog.setContentView(view);
		bodyVitalityDialog.setCanceledOnTouchOutside(false);

		recordButton.setOnClickListener(v -> {
			bodyVitalityDialog.dismiss();

			NewIndexModel indexModel = new NewIndexModel();
			indexModel.setId(vigorResultModel.getId());
			indexModel.setExistData(true);

			Intent intent = new Intent(getFinalActivity(), BodyVitalityIndexActivity.class);
			intent.putExtra("index", indexModel);
			intent.putExtra("fromHomePage", true);
			// Request code 104 tags this launch for the fragment's result callback.
			startActivityForResult(intent, 104);
		});

		bodyVitalityDialog.show();
		// The bottom gravity is applied to the window after show().
		Window dialogWindow = bodyVitalityDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);
	}

	private void openRecordDialog(BigTagModel bigTagModel){
		if (bigTagModel == null){
			return;
		}

		// 登录用户切换至饮食体课，不展示
		if (getParentFragment() != null && getParentFragment() instanceof HomePageFragment &&
				((HomePageFragment) getParentFragment()).getCurrentFragment() instanceof DietFragment){
			return;
		}

		if (bigTagModel.isGuideOpenRecord()){
			//引导开启上秤记录：两次提醒至少间隔30天，并限制提醒次数
			long lastTime = (Long)SharedPreferenceUtils.getValue(getFinalActivity(), "isRemindOpenRecord", "RemindOpenRecordTime" + app.getCurrentRole().getRole_id(), Long.class);

			if (lastTime == 0){
				//第一次
				SharedPreferenceUtils.putValue(getFinalActivity(), "isRemindOpenRecord", "RemindOpenRecordTime" + app.getCurrentRole().getRole_id(), System.currentTimeMillis());

			}else {
				long intervalDays = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), lastTime);
				int count = (int) SharedPreferenceUtils.getValue(getFinalActivity(), "isRemindOpenRecord", "RemindOpenRecordCount" + app.getCurrentRole().getRole_id(), Integer.class);

				// The count check runs before the interval check. Time and count are only written
				// when a reminder is actually shown, so a suppressed call leaves the 30-day window
				// unchanged.
				if (count >= 2){
					//提醒次数已达2次，不在提醒
					return;
				}

				if (intervalDays < 30){
					//30天之内，不在提醒
					return;
				}

				SharedPreferenceUtils.putValue(getFinalActivity(), "isRemindOpenRecord", "RemindOpenRecordTime" + app.getCurrentRole().getRole_id(), System.currentTimeMillis());
				SharedPreferenceUtils.putValue(getFinalActivity(), "isRemindOpenRecord", "RemindOpenRecordCount" + app.getCurrentRole().getRole_id(), count + 1);
			}
		}else {
			//关闭记录时，不显示记录弹窗
			if (bigTagModel.getTotalSwitch() == 0){
				return;
			}
		}

		// The server body-index id is looked up in the local database from the model's local id.
		long bodyIndexid = OperationDB_BodyIndex.getBodyIndexServerID(getFinalActivity(), bigTagModel.getLoaclID());
		long localId = bigTagModel.getLoaclID();
		// The sync prompt is never used in the guide case, even when popUp is 1.
		if (bigTagModel.getLabelReportDTO().popUp == 1 && !bigTagModel.isGuideOpenRecord()){
			//弹窗标志位为可同步上次记录的弹框
			dialog = new DialogFactory(getFinalActivity());
            labelDataModel = new LabelDataModel(getContext(),DynamicFragment.this);
			LabelReportDTO dto = bigTagModel.getLabelReportDTO();
			labelDataModel.setLabelReportDTO(dto);
			labelDataModel.setLocalId(localId);
			labelDataModel.setBodyIndexId(bodyIndexid);
			List<LabelEntity> showReports = dto.showReports;
            List<LabelEntity> notShowReports = dto.notShowReports;
			List<LabelEntity> allReports = new ArrayList<LabelEntity>();
			// Both report lists and dto.labelDefault must be non-null here. The upload JSON is
			// built before the dialog opens, so the positive button sends this prepared payload.
			allReports.addAll(showReports);
			allReports.addAll(notShowReports);
			JSONArray jsonArray = labelDataModel.createLabelJson(allReports);
			final String json  = labelDataModel.createUploadLableJson(jsonArray, dto.labelDefault.record);

			dialog.createModelMaxTwoLineTextDialog(R.layout.dialog_model_max_two_line_text, "两次称重结果相同，是否需要同步上次记录", "需要", "不需要");
            dialog.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
					showLoading();
					labelDataModel.uploadLabels(json);
                }
            });
			dialog.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
			dialog.show();

		}else {
			WeightRecordDialog weightRecordDialog = new WeightRecordDialog(getFinalActivity(), R.style.bottom_dialog);
			weightRecordDialog.setLocalId(localId);
			weightRecordDialog.setCallback(this);
			weightRecordDialog.setBodyIndexId(bodyIndexid);
			weightRecordDialog.setLoadingDialog(getElneriaLoading());
			weightRecordDialog.setTop(mdyn_score_ll_y);
			weightRecordDialog.setShowGoodDialog(isShowGoodDialog);
			weightRecordDialog.setBigTagModel(bigTagModel);
			weightRecordDialog.createWeightRecordDialog();
			// For a first record, OpenRecordAct opens on top of the weight record dialog that was
			// just created.
			if(bigTagModel.isFirstRecord()) {

				Intent intent =new Intent(getFinalActivity(),OpenRecordAct.class);
				startActivity(intent);
				getFinalActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			}
		}
	}
}
