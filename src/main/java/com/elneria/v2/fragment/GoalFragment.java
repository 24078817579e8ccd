/*
 * Shows the current role's goal screen, switching between a weight goal and a step goal through a
 * radio group, and keeps it in step with data changed elsewhere. The weight view is built from a
 * GoalModel and the step view from a UserGradeModel, and both are rebuilt from the application's
 * current role each time they refresh. onCreateView must call invit first, because every later
 * refresh reads the view fields it looks up. Broadcasts, activity results and the GoalStep popup
 * callback all lead back to the same refresh methods, and the message panel under the goal slides
 * open and closed with animators sized by onSizeChanged.
 */
package com.elneria.v2.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.animation.AnimationUtils;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.activity.BodyTypeSelect;
import com.elneria.v2.activity.BodyTypeSelectOld;
import com.elneria.v2.activity.StepGoalModifyActivity;
import com.elneria.v2.activity.WeightSettingActivity;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.BodyTypeArray;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.domain.RoleSportInfosEntity;
import com.elneria.v2.model.GoalModel;
import com.elneria.v2.model.UserGradeModel;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.utils.GoalStep;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.NumUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.utils.SpannableUtil;
import com.elneria.v2.widget.ImageLoader;
import com.elneria.v2.widget.InsertListView.ExpandingLayout;
import com.elneria.v2.widget.InsertListView.OnSizeChangedListener;

import java.util.ArrayList;

/**
 * Implements GoalStep.OnFinishListener so the step-level popup can hand its two levels back
 * through onFinish, and OnSizeChangedListener so the expanding panel can report its height to
 * onSizeChanged.
 */
@SuppressLint("ValidFragment")
public class GoalFragment extends ElneriaFragment implements GoalStep.OnFinishListener,OnSizeChangedListener {
	/**
	 * Request codes for startActivityForResult; onActivityResult also compares
	 * REQUEST_TO_SETTING_GOAL_STEP with the result code, so the step screen must return 100 as its
	 * result for the UI to refresh.
	 */
	public static final int REQUEST_TO_WEIGHTSETTING = 1;
	public static final int REQUEST_TO_SETTING_GOAL_STEP = 100;
	/**
	 * Holds the bitmap most recently decoded by refreashHeadImage or selectWeight; releaseImg
	 * recycles it and sets it to null.
	 */
	private Bitmap bm;
	/**
	 * Kept from onAttach so getFinalActivity still has a context when getActivity() returns null.
	 */
	private Activity mActivity;
	private GoalModel mModel;
	private RoleEntity curentRole;
	private BodyIndexEntity curentBody;

	/**
	 * Both start at 0 and are read only by invitGoneTop to build its measure width.
	 */
	private int mLcdWidth = 0;
	private float mDensity = 0;
	private UserGradeModel mGradeModel;
	private View v;
	private ImageView topRightBodyTeble;
	private TextView weight_change_falg, button_setting_goal;
	private TextView currentValue, goalValue;
	private RelativeLayout has_goal_layout;
	private LinearLayout bottomLayout;
	private ExpandingLayout expanding_layout;
	private TextView expend_1;
	private View blackLine1;
	private TextView expend_2;
	private View blackLine2;
	private TextView expend_3;
	/**
	 * Scroll container whose scrollY closeExpandingLayout animates back to 0.
	 */
	private View LAYOUT;

	private RadioGroup radGroup;
	private GoalStep mGoalStep;
	private ElneriaApplication app;
	private ImageView headImg, mMask;
	
	private ImageLoader imageLoader;
	


	/**
	 * Latest height reported through onSizeChanged; the open, close and step-mode animations use
	 * it as the slide distance.
	 */
	private int mExpandedHeight;

	/**
	 * Shared Intent field, rebuilt on each click before it is launched.
	 */
	Intent i;
	/**
	 * True when the current role's id equals the main role's id; computed once in onCreateView and
	 * used by invitRefrashUI to decide whether the radio group may choose the step tab.
	 */
	private boolean mainRole;
	public GoalFragment() {
		super();
		// With the instance retained, fields survive a configuration change, and onAttach
		// refreshes mActivity for the new host.
		setRetainInstance(true);
	}

	@Override
	public void onAttach(Activity activity) {
		// 保存Activity，供getActivity()返回为空时使用
		super.onAttach(activity);
		mActivity = activity;
	}

	/**
	 * Falls back to the Activity saved in onAttach when the fragment is not currently attached;
	 * returns null only if neither is available.
	 */
	public Activity getFinalActivity() {
		Activity act = getActivity();
		if (act == null) {
			act = mActivity;
		}
		return act;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.goal_fragment, container, false);
		// Created before any image work, since refreashHeadImage passes remote head URLs to this
		// loader.
		imageLoader = new ImageLoader(this.getActivity());
		
		
		app = AppUtil.getApp(this.getFinalActivity());
		curentRole = app.getCurrentRole();
		curentBody = app.getTodayBody();
		mModel = new GoalModel(this.getFinalActivity(), curentRole, curentBody, app.getCurrentUserHasLatin());
		// Compares ids, not objects, so two RoleEntity instances for the same role still count as
		// the main role.
		mainRole = app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id();
		// Order matters: invit binds the view fields, invitRefrashUI may call radGroup.check and
		// so fire checkedListener into selectWeight or selectSport, and refrashRadioButton may
		// then select weight a second time when the step switch is open.
		invit();
		invitTitle();
		invitRefrashUI();
		refreashHeadImage();
		refrashRadioButton();
		// These three actions drive mReceiver; the registration is paired with unregisterReceiver
		// in onDestroyView.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elneria.setting.change_goal_step");
		filter.addAction("com.elneria.setting.change_goal_weight");
		filter.addAction("com.elneria.setting.updateRoleMessage");
		this.getFinalActivity().registerReceiver(mReceiver, filter);
		return v;
	}

	/**
	 * 
	 * 释放图片
	 */
	@Override
	protected void releaseImg() {
		// Clears the drawable callback before detaching it so the drawable holds no reference to
		// the view. bm is recycled once and set to null, so the second block finds it null and
		// does not recycle it again.
		BitmapDrawable bd = (BitmapDrawable) topRightBodyTeble.getDrawable();
		topRightBodyTeble.setBackgroundResource(0);
		if (bd != null) {
			bd.setCallback(null);
			topRightBodyTeble.setImageDrawable(null);
			if (bm != null) {
				bm.recycle();
				bm = null;
			}
		}
		topRightBodyTeble = null;
		
		bd = (BitmapDrawable) headImg.getDrawable();
		headImg.setBackgroundResource(0);
		if (bd != null) {
			bd.setCallback(null);
			headImg.setImageDrawable(null);
			if (bm != null) {
				bm.recycle();
				bm = null;
			}
		}
		headImg = null;
		super.releaseImg();
	}

	/**
	 * 
	 * 释放变量
	 */
	@Override
	protected void releaseVariable() {
		// Drops the view and model references. Models that have a release method are released
		// first, and imageLoader is released before it is nulled.
		v = null;
		curentRole = null;
		curentBody = null;
		topRightBodyTeble = null;
		expend_1 = null;
		blackLine1 = null;
		expend_2 = null;
		blackLine2 = null;
		expend_3 = null;
		has_goal_layout = null;
		currentValue = null;
		goalValue = null;
		weight_change_falg = null;
		button_setting_goal = null;
		bottomLayout = null;
		expanding_layout = null;
		LAYOUT = null;

		mModel = null;
		if (mGradeModel != null) {
			mGradeModel.release();
		}
		mGradeModel = null;

		if (radGroup != null) {
			radGroup.removeAllViews();
		}
		radGroup = null;
		if (mGoalStep != null) {
			mGoalStep.release();
		}
		mGoalStep = null;
		app = null;
		headImg = null;
		mMask = null;
		
		mActivity = null;
		
		if(imageLoader != null){
			imageLoader.release();
		}
		imageLoader = null;
		
		super.releaseVariable();
	}
	private final BroadcastReceiver mReceiver  = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// The step action always rebuilds the step bottom. Unless the extra
			// "changeCheckedStates" carries that same marker string, it then checks the first
			// radio button, and a RadioGroup reports that child change to checkedListener.
			String action = intent.getAction();
			if ("com.elneria.setting.change_goal_step".equals(action)) {
				refreshStepBottom();
				if (!"changeCheckedStates".equals(intent.getStringExtra("changeCheckedStates"))) {
					// 自己 步数测试和体重 pop弹出框设置成 体重
					((RadioButton) radGroup.getChildAt(0)).setChecked(true);
					((RadioButton) radGroup.getChildAt(1)).setChecked(false);
				}
			} else if ("com.elneria.setting.change_goal_weight".equals(action)) {
				// Rebuilds the weight section from a freshly loaded role.
				refreshWeightBottom();
			}else if("com.elneria.setting.updateRoleMessage".equals(action)){
				//角色信息更新
				refreashHeadImage();
				((TextView)v.findViewById(R.id.goal_age)).setText(curentRole.getAge()+getString(R.string.age));
				((TextView)v.findViewById(R.id.goal_height)).setText((int)curentRole.getHeight()+"cm");
			}

		}
	};


	/**
	 * 拾步开关未关闭时选中体重
	 */
	private void refrashRadioButton() {
		// isClosedStep false means the step switch is still open, and in that case the weight tab
		// is forced.
		if (!SharedPreferenceUtils.isClosedStep(this.getFinalActivity())) {
			selectWeight();
		}
	}

	/**
	 * 加载头像
	 */
	private void refreashHeadImage() {
		// Views are looked up again when needed, because releaseImg and releaseVariable set
		// headImg and app to null while this method can still be reached from the receiver.
		if (headImg == null) {
			headImg = (ImageView) v.findViewById(R.id.titleLeftText);
		}
		if (app == null) {
			app = AppUtil.getApp(this.getFinalActivity());
		}
		String headImgStr = app.getCurrentRole().getHead_portrait_url();

		// A non-empty URL is stored as the view's tag and handed to imageLoader. Otherwise a
		// bundled default is decoded, one drawable for sex 1 and another for every other value.
		if (headImgStr != null && !"".equals(headImgStr)) {
			headImg.setTag(headImgStr);
			headImg.setAdjustViewBounds(true);
			headImg.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.DisplayImage(headImgStr, getActivity(), headImg);
		} else {
			if (app.getCurrentRole().getSex() == 1) {
				bm = BitmapFactory.decodeResource(
						getResources(),
						R.drawable.head_nan);
				BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
				headImg.setImageDrawable(bd);
			} else {
				bm = BitmapFactory.decodeResource(
						getResources(),
						R.drawable.head);
				BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
				headImg.setImageDrawable(bd);
			}
		}

	}

	/**
	 * Binds every view field the refresh methods use, so it must run before them.
	 */
	public void invit() {
		LAYOUT = v.findViewById(R.id.LAYOUT);
		expanding_layout = (ExpandingLayout) v.findViewById(R.id.expanding_layout);
		expanding_layout.setSizeChangedListener(this);

		// "close" is the starting state that refreshMessage reads to decide which toggle is shown.
		expanding_layout.setTag("close");
		expend_1 = (TextView) v.findViewById(R.id.expend_1);
		expend_2 = (TextView) v.findViewById(R.id.expend_2);
		expend_3 = (TextView) v.findViewById(R.id.expend_3);
		blackLine1 = v.findViewById(R.id.blackLine1);
		blackLine2 = v.findViewById(R.id.blackLine2);
		has_goal_layout = (RelativeLayout) v.findViewById(R.id.has_goal_layout);
		currentValue = (TextView) v.findViewById(R.id.currentValue);
		goalValue = (TextView) v.findViewById(R.id.goalValue);
		weight_change_falg = (TextView) v.findViewById(R.id.weight_change_falg);
		button_setting_goal = (TextView) v.findViewById(R.id.button_setting_goal);
		button_setting_goal.setOnClickListener(elneriaClick);
		bottomLayout = (LinearLayout) v.findViewById(R.id.bottomLayout);
		v.findViewById(R.id.messageCount_open).setOnClickListener(openOrCloseExpend);
		v.findViewById(R.id.messageCount_close).setOnClickListener(openOrCloseExpend);
		topRightBodyTeble = (ImageView) v.findViewById(R.id.topRightBodyTeble);
		topRightBodyTeble.setOnClickListener(elneriaClick);
		radGroup = (RadioGroup) v.findViewById(R.id.chartType);
		radGroup.setOnCheckedChangeListener(checkedListener);
		mMask = (ImageView) v.findViewById(R.id.goal_mask);
	}

	/**
	 * mModel is rebuilt from the current role but keeps the curentBody loaded in onCreateView or
	 * onFinish.
	 */
	private void refreshWeightBottom() {
		curentRole = ((ElneriaApplication) getFinalActivity().getApplication()).getCurrentRole();
		mModel = new GoalModel(getFinalActivity(), curentRole, curentBody, app.getCurrentUserHasLatin());
		boolean hasLatin = AppUtil.getApp(getFinalActivity()).getCurrentUserHasLatin();
		boolean hasGoal = mModel.getIsGoalWeightSetting();
		// Choosing the Latin or non-Latin layout first lets the goal branch below overwrite only
		// the goal texts.
		if (!hasLatin) {
			setupNoLationNoGoalView();
		} else {
			setupHasLationNoGoalView();
		}
		if (hasGoal) {
			weight_change_falg.setVisibility(View.VISIBLE);
			diffHasAndNoLatinView(hasLatin);
			has_goal_layout.setVisibility(View.VISIBLE);
		} else {// 没有设置目标体重
			// Without a weight goal the goal block is hidden and only the button label changes;
			// the button's tag still comes from selectWeight.
			button_setting_goal.setText("设置目标体重");
			has_goal_layout.setVisibility(View.GONE);
		}
		String[] message = mModel.getBodyTypeMessage();
		// Type 0 is the weight mode, which keeps the panel's open or closed state.
		refreshMessage(message, 0);

	}

	/**
	 * message[0] is written whenever the array has at least one entry, but the second and third
	 * entries are written only when non-empty. A blank entry therefore leaves that view's earlier
	 * text in place, and the visibility checks below read the view text, not the array. Any type
	 * other than 0 is treated as step mode.
	 */
	private void refreshMessage(String[] message, int type) {
		if (type == 0) {
			Object tag = expanding_layout.getTag();
			expanding_layout.setExpandedHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			if (tag != null) {
				if (message.length >= 1) {
					expend_1.setText(message[0]);
					SpannableUtil.scaleText(expend_1, "kg");
					if (message.length >= 2 && message[1] != null && !"".equals(message[1])) {
						expend_2.setText(message[1]);
						SpannableUtil.scaleText(expend_2, "%");
						if (message.length >= 3 && message[2] != null && !"".equals(message[2])) {
							expend_3.setText(message[2]);
						}
					}
				}
				if (expend_1.getText() != null && expend_1.getText().toString().length() > 0) {
					expend_1.setVisibility(View.VISIBLE);
				} else {
					expend_1.setVisibility(View.GONE);
				}
				// The second line and its divider need both non-empty text and an array longer
				// than one entry.
				if (expend_2.getText() != null && expend_2.getText().toString().length() > 0 && message != null && message.length > 1) {
					expend_2.setVisibility(View.VISIBLE);
					blackLine1.setVisibility(View.VISIBLE);
				} else {
					expend_2.setVisibility(View.GONE);
					blackLine1.setVisibility(View.GONE);
				}
				if (expend_3.getText() != null && expend_3.getText().toString().length() > 0) {
					expend_3.setVisibility(View.VISIBLE);
					blackLine2.setVisibility(View.VISIBLE);
				} else {
					expend_3.setVisibility(View.GONE);
					blackLine2.setVisibility(View.GONE);
				}
				// The tag set by openExpandingLayout or closeExpandingLayout decides whether the
				// panel and the open or close toggle are shown.
				if (tag.equals("close")) {
					expanding_layout.setVisibility(View.GONE);
					v.findViewById(R.id.messageCount_open).setVisibility(View.VISIBLE);
					v.findViewById(R.id.messageCount_close).setVisibility(View.GONE);
				} else if (tag.equals("open")) {
					expanding_layout.setVisibility(View.VISIBLE);
					v.findViewById(R.id.messageCount_open).setVisibility(View.GONE);
					v.findViewById(R.id.messageCount_close).setVisibility(View.VISIBLE);
				}
				boolean hasExpend2 = expend_2.getText() != null && expend_2.getText().toString().length() > 0;
				boolean hasExpend3 = expend_3.getText() != null && expend_3.getText().toString().length() > 0;
				// Both toggles are hidden when neither the second nor the third line has text, or
				// when getCurrentUserHasLatin is false, even if the tag says "open".
				if (!(hasExpend2 || hasExpend3) || !AppUtil.getApp(getFinalActivity()).getCurrentUserHasLatin()) {
					v.findViewById(R.id.messageCount_open).setVisibility(View.GONE);
					v.findViewById(R.id.messageCount_close).setVisibility(View.GONE);
				}
			}
		} else {
			// Step mode, traced: a two-entry array shows lines one and two and slides the panel in
			// from -mExpandedHeight to 0. A one-entry array shows only line one and leaves the
			// panel's visibility as it was. An empty array hides the panel. The third line and
			// both toggles are always hidden here.
			if (message.length >= 1) {
				expend_1.setVisibility(View.VISIBLE);
				expend_1.setText(message[0]);
				SpannableUtil.scaleText(expend_1, "kg");
				if (message.length >= 2 && message[1] != null && !"".equals(message[1])) {
					expend_2.setText(message[1]);
					expend_2.setAlpha(1f);
					blackLine1.setVisibility(View.VISIBLE);
					expend_2.setVisibility(View.VISIBLE);

					expanding_layout.setAlpha(1f);
					expanding_layout.setVisibility(View.VISIBLE);
					AnimationUtils.getMoveUpandDown(expanding_layout, -mExpandedHeight, 0, 0);
				}
			} else {
				expanding_layout.setVisibility(View.GONE);
			}
			expend_3.setVisibility(View.GONE);
			blackLine2.setVisibility(View.GONE);
			v.findViewById(R.id.messageCount_open).setVisibility(View.GONE);
			v.findViewById(R.id.messageCount_close).setVisibility(View.GONE);
		}

	}

	/**
	 * A new UserGradeModel replaces mGradeModel on every call, and the grade message depends on
	 * the role's state1 and state2.
	 */
	private void refreshStepBottom() {
		curentRole = AppUtil.getApp(getFinalActivity()).getCurrentRole();
		mGradeModel = new UserGradeModel(getFinalActivity(), curentRole, curentBody);
		boolean flag = false;
		if (curentRole.getGoal_step() > 0) {
			flag = true;
		}
		String[] message = mGradeModel.GetGradeMessage(curentRole.getState1(), curentRole.getState2());
		if (!AppUtil.getApp(getFinalActivity()).getCurrentUserHasLatin()) {
			setupNoLationNoGoalView();
		} else {
			setupHasLationNoGoalView();
		}
		// Type 1 selects the step branch of refreshMessage.
		refreshMessage(message, 1);
		currentValue.setVisibility(View.VISIBLE);
		// getTextSize returns pixels as a float; the int cast becomes the base size for the spans.
		currentValue.setText(getBottomStepText1((int) currentValue.getTextSize()));
		goalValue.setVisibility(View.VISIBLE);
		goalValue.setText(getBottomStepText2((int) goalValue.getTextSize()));

		// The goal block appears only when goal_step, state1 and state2 are all above 0; otherwise
		// the button is labelled as the intensity test.
		if (flag && curentRole.getState1() > 0 && curentRole.getState2() > 0) {
			has_goal_layout.setVisibility(View.VISIBLE);
			weight_change_falg.setVisibility(View.GONE);
			button_setting_goal.setText("修改目标步数");
		} else {
			has_goal_layout.setVisibility(View.GONE);
			button_setting_goal.setText("测试运动强度");
		}
	}

	/**
	 * Colours the whole string with black_text, then colours the number orange and enlarges it to
	 * 1.3 times the base size. For goal_step 8000 the prefix has 6 characters, so the span covers
	 * indices 6 to 10, and a 40 px base becomes 52 px.
	 */
	private Spannable getBottomStepText1(int srcTextSize) {
		String text = "每日步行目标";
		String unit = "步";
		String va = AppUtil.getApp(getFinalActivity()).getCurrentRole().getGoal_step() + "";
		Resources res = getFinalActivity().getResources();
		String total = text + va + unit;
		int start = 0;
		int end = total.length();
		Spannable parentSpan = new SpannableString(total);
		parentSpan.setSpan(new AbsoluteSizeSpan(srcTextSize), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan colorspan = new ForegroundColorSpan(res.getColor(R.color.black_text));
		parentSpan.setSpan(colorspan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		start = text.length();
		end = start + va.length();
		ForegroundColorSpan colorspanO = new ForegroundColorSpan(Color.parseColor("#F79C23"));
		parentSpan.setSpan(colorspanO, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		parentSpan.setSpan(new AbsoluteSizeSpan((int) (1.3f * srcTextSize)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		return parentSpan;
	}

	/**
	 * Uses adviseStep from the latest sport-info row stored for the current role id, and falls
	 * back to the role's own goal_step when no row exists. Only the number's size is raised; its
	 * colour stays black_alpha_text.
	 */
	private Spannable getBottomStepText2(int srcTextSize) {
		String text = "PICOOC推荐每日步行数";
		String unit = "步";
		Context ctx = getFinalActivity();
		long roleId = AppUtil.getApp(ctx).getCurrentRole().getRole_id();
		RoleSportInfosEntity sportInfos = OperationDB_Role.queryLastRoleSportInfosEntity(ctx, roleId);
		String va;
		if (sportInfos != null) {
			va = sportInfos.getAdviseStep() + "";
		} else {
			va = AppUtil.getApp(ctx).getCurrentRole().getGoal_step() + "";
		}
		Resources res = getFinalActivity().getResources();
		String total = text + va + unit;
		int start = 0;
		int end = total.length();
		Spannable parentSpan = new SpannableString(total);
		parentSpan.setSpan(new AbsoluteSizeSpan(srcTextSize), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan colorspan = new ForegroundColorSpan(res.getColor(R.color.black_alpha_text));
		parentSpan.setSpan(colorspan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		start = text.length();
		end = start + va.length();
		parentSpan.setSpan(new AbsoluteSizeSpan((int) (1.3f * srcTextSize)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		return parentSpan;
	}

	/**
	 * Tag 1 tells elneriaClick to open the weight setting screen. refreshWeightBottom runs first
	 * so mModel is current before getBodyType is read.
	 */
	private void selectWeight() {
		button_setting_goal.setTag(1);
		refreshWeightBottom();
		v.findViewById(R.id.titelLayout).setBackgroundResource(
				R.drawable.background__title_blue);
		// Mode 1 picks the weight artwork. Without the Latin flag, body type 5 is used in place of
		// the model's own type.
		if (app.getCurrentUserHasLatin()) {
			if (curentRole.getSex() == 1) {
				bm = BitmapFactory.decodeResource(
						getResources(),
						BodyTypeArray.getBoyimage(1, mModel.getBodyType()));
				BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
				topRightBodyTeble.setImageDrawable(bd);
			} else {
				bm = BitmapFactory.decodeResource(
						getResources(),
						BodyTypeArray.getGirlimage(1, mModel.getBodyType()));
				BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
				topRightBodyTeble.setImageDrawable(bd);
			}
		} else {
			if (curentRole.getSex() == 1) {
				bm = BitmapFactory.decodeResource(
						getResources(),
						BodyTypeArray.getBoyimage(1, 5));
				BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
				topRightBodyTeble.setImageDrawable(bd);
			} else {
				bm = BitmapFactory.decodeResource(
						getResources(),
						BodyTypeArray.getGirlimage(1, 5));
				BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
				topRightBodyTeble.setImageDrawable(bd);
			}
			((ImageView) v.findViewById(R.id.question_no_latin)).setImageResource(R.drawable.question_blue);
		}

		ColorStateList csl = getFinalActivity().getResources().getColorStateList(R.color.radiobutton_blue_and_white);
		((RadioButton) v.findViewById(R.id.weight_goal)).setTextColor(csl);
		((RadioButton) v.findViewById(R.id.step_goal)).setTextColor(csl);
		button_setting_goal.setBackgroundResource(R.drawable.blue_button_background);
	}

	/**
	 * Tag 2 sends button clicks to the step-goal flow. Mode 2 picks the sport artwork, and the
	 * bitmap is decoded into a local variable, so the field bm keeps its earlier value.
	 */
	private void selectSport() {
		button_setting_goal.setTag(2);
		refreshStepBottom();
		v.findViewById(R.id.titelLayout).setBackgroundResource(
				R.drawable.background__title_yellow);
		Bitmap bm;
		if (app.getCurrentUserHasLatin()) {
			if (curentRole.getSex() == 1) {
				bm = BitmapFactory.decodeResource(
						getResources(),
						BodyTypeArray.getBoyimage(2, mModel.getBodyType()));
				BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
				topRightBodyTeble.setImageDrawable(bd);
			} else {
				bm = BitmapFactory.decodeResource(
						getResources(),
						BodyTypeArray.getGirlimage(2, mModel.getBodyType()));
				BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
				topRightBodyTeble.setImageDrawable(bd);
			}
		} else {
			if (curentRole.getSex() == 1) {
				bm = BitmapFactory.decodeResource(
						getResources(),
						BodyTypeArray.getBoyimage(2, 5));
				BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
				topRightBodyTeble.setImageDrawable(bd);
			} else {
				bm = BitmapFactory.decodeResource(
						getResources(),
						BodyTypeArray.getGirlimage(2, 5));
				BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
				topRightBodyTeble.setImageDrawable(bd);
			}
			((ImageView) v.findViewById(R.id.question_no_latin)).setImageResource(R.drawable.question_orange);
		}
		ColorStateList csl = getFinalActivity().getResources().getColorStateList(R.color.radiobutton_orange_and_white);
		((RadioButton) v.findViewById(R.id.weight_goal)).setTextColor(csl);
		((RadioButton) v.findViewById(R.id.step_goal)).setTextColor(csl);
		button_setting_goal.setBackgroundResource(R.drawable.orange_button_background);
	}

	/**
	 * Fills the profile texts, then chooses a tab. For the main role: a weight goal with no step
	 * goal checks the step tab; both goals set with a tab already checked refreshes that tab
	 * directly; anything else checks the weight tab. Other roles always use the weight tab, and
	 * their radio group is hidden.
	 */
	public void invitRefrashUI() {
		((TextView) v.findViewById(R.id.goal_age)).setText(curentRole.getAge() + getString(R.string.age));
		((TextView) v.findViewById(R.id.goal_sex)).setText(curentRole.getSexEx() + getString(R.string.sex));
		((TextView) v.findViewById(R.id.goal_height)).setText((int) curentRole.getHeight() + "cm");
		((TextView) v.findViewById(R.id.current_weight)).setText(curentBody.getWeight()+"");

		if (app.getCurrentUserHasLatin()) {
			v.findViewById(R.id.question_no_latin).setVisibility(View.GONE);
		} else {
			v.findViewById(R.id.question_no_latin).setVisibility(View.VISIBLE);
		}

		// Sets the group's visibility, which the non-main-role branch below then overrides to
		// GONE.
		refreshRadioGroup();
		RoleEntity role = AppUtil.getApp(getFinalActivity()).getCurrentRole();
		if (mainRole) {
			if (role.getGoal_weight() > 0 && role.getGoal_step() <= 0) {
				radGroup.check(R.id.step_goal);
			} else if (role.getGoal_weight() > 0 && role.getGoal_step() > 0 && radGroup.getCheckedRadioButtonId() > 0) {
				if (radGroup.getCheckedRadioButtonId() == R.id.weight_goal) {
					refreshWeightBottom();
				} else {
					refreshStepBottom();
				}
			} else {
				radGroup.check(R.id.weight_goal);
			}
		} else {
			if (radGroup.getCheckedRadioButtonId() == R.id.weight_goal) {
				refreshWeightBottom();
			} else {
				radGroup.check(R.id.weight_goal);
			}
			radGroup.setVisibility(View.GONE);
		}
	}

	/**
	 * 当前角色为当前用户的角色、已设置目标体重且isClosedStep为真时显示，否则隐藏
	 */
	private void refreshRadioGroup() {
		// All three conditions must hold: the current role is the logged-in user's own role, the
		// role has a goal weight above 0, and isClosedStep is true.
		if ((app.getCurrentRole().getRole_id() == app.getCurrentUser().getRole_id()) && (app.getCurrentRole().getGoal_weight() > 0)
				&& SharedPreferenceUtils.isClosedStep(getFinalActivity())) {
			radGroup.setVisibility(View.VISIBLE);
		} else {
			radGroup.setVisibility(View.GONE);
		}
	}

	/**
	 * 没有拉丁的情况下
	 */
	private void setupNoLationNoGoalView() {
		// Hides the fat-percentage row and the body-type label when the Latin flag is false.
		v.findViewById(R.id.cur_fat_layout).setVisibility(View.GONE);
		v.findViewById(R.id.goal_bodyTeybe).setVisibility(View.GONE);
	}

	/**
	 * 按目标方向显示当前目标和距离目标
	 */
	private void diffHasAndNoLatinView(boolean hasLatin) {
		// The direction code chooses the check for a reached goal. Codes 1 and 2 count it reached
		// when current weight is at or below the goal, code 3 when it is at or above, and code 4
		// compares fat percentages instead. For example, code 1 with goal 60 and current 63.4
		// shows a distance of 3.4 kg. Any other code leaves the texts as they were.
		button_setting_goal.setText("修改目标体重");
		switch (mModel.getDirectCode()) {
		case 1://减重
			weight_change_falg.setText("减重中");
			if (mModel.getcurWeight() <= mModel.getGoalWeight()) {
				currentValue.setText(R.string.goal_reach);
				goalValue.setVisibility(View.VISIBLE);
				currentValue.setText("当前目标" + NumUtils.roundValue(mModel.getGoalWeight()) + "kg");
				goalValue.setText(R.string.goal_reach);
			} else {
				currentValue.setText("当前目标" + NumUtils.roundValue(mModel.getGoalWeight()) + "kg");
				goalValue.setText("距离目标" + NumUtils.roundValue(Math.abs(mModel.getGoalWeight() - mModel.getcurWeight())) + "kg");
				goalValue.setVisibility(View.VISIBLE);
			}
			SpannableUtil.scaleText(currentValue, "kg");
			SpannableUtil.scaleText(goalValue, "kg");
			break;
		case 2://保持
			weight_change_falg.setText("保持中");
			if (mModel.getcurWeight() <= mModel.getGoalWeight()) {
				currentValue.setText("当前目标" + NumUtils.roundValue(mModel.getGoalWeight()) + "kg");
				goalValue.setText(R.string.goal_reach);
				goalValue.setVisibility(View.VISIBLE);
			} else {
				currentValue.setText("当前目标" + NumUtils.roundValue(mModel.getGoalWeight()) + "kg");
				goalValue.setText("距离目标" + NumUtils.roundValue(Math.abs(mModel.getGoalWeight() - mModel.getcurWeight())) + "kg");
				goalValue.setVisibility(View.VISIBLE);
			}
			SpannableUtil.scaleText(currentValue, "kg");
			SpannableUtil.scaleText(goalValue, "kg");
			break;
		case 3:// 增重
			weight_change_falg.setText("增重中");
			if (mModel.getcurWeight() >= mModel.getGoalWeight()) {
				currentValue.setText("当前目标" + NumUtils.roundValue(mModel.getGoalWeight()) + "kg");
				goalValue.setText(R.string.goal_reach);
				button_setting_goal.setText("修改目标体重");
				goalValue.setVisibility(View.VISIBLE);
			} else {
				currentValue.setText("当前目标" + NumUtils.roundValue(mModel.getGoalWeight()) + "kg");
				goalValue.setText("距离目标" + NumUtils.roundValue(Math.abs(mModel.getGoalWeight() - mModel.getcurWeight())) + "kg");
				button_setting_goal.setText("修改目标体重");
				goalValue.setVisibility(View.VISIBLE);
			}
			SpannableUtil.scaleText(currentValue, "kg");
			SpannableUtil.scaleText(goalValue, "kg");
			break;
		case 4: // 比较脂肪
			weight_change_falg.setText("减脂中");
			if (mModel.getcurFat() <= mModel.getgoalFat()) {
				currentValue.setText("目标脂肪" + NumUtils.roundValue(mModel.getgoalFat()) + "%");
				goalValue.setText(R.string.goal_reach);
				goalValue.setVisibility(View.VISIBLE);
			} else {
				currentValue.setText("目标脂肪" + NumUtils.roundValue(mModel.getgoalFat()) + "%");
				currentValue.setVisibility(View.VISIBLE);
				goalValue.setText("距离目标" + NumUtils.roundValue(Math.abs(mModel.getcurFat() - mModel.getgoalFat())) + "%");
				goalValue.setVisibility(View.VISIBLE);
			}
			SpannableUtil.scaleText(currentValue, "%");
			SpannableUtil.scaleText(goalValue, "%");
			break;
		}
	}

	/**
	 * 有拉丁的情况下
	 */
	private void setupHasLationNoGoalView() {
		// Body types 1, 2, 3, 4 and 7 get the weight_weixian background, and every other type gets
		// weight_anquan. Padding is 15 dp left and 10 dp right, but only 3 raw pixels top and
		// bottom.
		v.findViewById(R.id.bodytype_nolatin_layout).setVisibility(View.GONE);
		TextView goal_bodyTeybe = (TextView) v.findViewById(R.id.goal_bodyTeybe);
		goal_bodyTeybe.setVisibility(View.VISIBLE);
		goal_bodyTeybe.setText(mModel.getBodyTypeStr());
		if (mModel.getBodyType() == 1 || mModel.getBodyType() == 2 || mModel.getBodyType() == 3 || mModel.getBodyType() == 4 || mModel.getBodyType() == 7) {
			goal_bodyTeybe.setBackgroundResource(R.drawable.weight_weixian);
		} else {
			goal_bodyTeybe.setBackgroundResource(R.drawable.weight_anquan);
		}
		goal_bodyTeybe.setPadding(ModUtils.dip2px(getFinalActivity(), 15), 3, ModUtils.dip2px(getFinalActivity(), 10), 3);
		TextView curFat = (TextView) v.findViewById(R.id.cur_fat_value);
		curFat.setText(NumUtils.roundValue(mModel.getcurFat()));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Measures the view at an exact width of screen width minus 10 dp with unspecified height,
	 * then sets a negative bottom margin of that height. For example, 1080 px width at density 3
	 * gives 1050 px. The view's layout params must be LinearLayout.LayoutParams, or the cast
	 * fails.
	 */
	public void invitGoneTop(View mView) {
		int widthSpec = View.MeasureSpec.makeMeasureSpec((int) (mLcdWidth - 10 * mDensity), View.MeasureSpec.EXACTLY);
		mView.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mView.getLayoutParams();
		params.bottomMargin = -mView.getMeasuredHeight();
		mView.setVisibility(View.GONE);
	}

	/**
	 * Sets the neutral title background; selectWeight or selectSport later replaces it with the
	 * blue or yellow one.
	 */
	public void invitTitle() {
		v.findViewById(R.id.titelLayout).setBackgroundResource(R.drawable.background_trend_title);
		((TextView) v.findViewById(R.id.titleMiddleText)).setText(R.string.goal);
	}

	/**
	 * checkedId is -1 when the group is cleared, so only a real selection switches tabs; any id
	 * other than weight_goal is treated as the step tab.
	 */
	private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId > 0) {
				if (checkedId == R.id.weight_goal) {
					selectWeight();
				} else {
					selectSport();
				}
			}
		}
	};
	/**
	 * 控件点击事件
	 */
	private View.OnClickListener elneriaClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!ModUtils.isFastDoubleClick()) {
				switch (v.getId()) {
				case R.id.topRightBodyTeble:
					Class activityClass = BodyTypeSelect.class;
					if (AppUtil.isOld(getFinalActivity())) {
						activityClass = BodyTypeSelectOld.class;
					}
					i = new Intent(getFinalActivity(),activityClass);
					i.putExtra("weightOrSport", (radGroup.getCheckedRadioButtonId() == R.id.weight_goal) ? 1 : 2);
					i.putExtra("bodyType", mModel.getBodyType());
					if (!app.getCurrentUserHasLatin()) {
						i.putExtra("hasLatin", false);
					}
					startActivity(i);
					getFinalActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
					break;
				case R.id.button_setting_goal:
					// Unboxes the tag set by selectWeight or selectSport, so one of them must have
					// run before the button is tapped.
					if ((Integer) v.getTag() == 1) {
						i = new Intent(getFinalActivity(), WeightSettingActivity.class);
						i.putExtra("from", WeightSettingActivity.FROM_GOALFRAGMENT);
						startActivityForResult(i, REQUEST_TO_WEIGHTSETTING);
					} else {
						// With a step goal already set, the modify screen opens directly.
						// Otherwise the GoalStep popup is shown over mMask, and its onFinish
						// continues the flow.
						if (mModel.hasGoalStep(AppUtil.getApp(getFinalActivity()).getCurrentRole())) {
							i = new Intent(getFinalActivity(), StepGoalModifyActivity.class);
							i.putExtra("changeCheckedStates", "changeCheckedStates");
							startActivityForResult(i, REQUEST_TO_SETTING_GOAL_STEP);
						} else {
							mGoalStep = new GoalStep(getFinalActivity(), GoalFragment.this.v, app.getCurrentRole(), true);
							mGoalStep.setMask(mMask, GoalFragment.this.v);
							mGoalStep.setListener(GoalFragment.this);
							mGoalStep.showPop();
						}
					}
					break;
				}
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Either successful result rebuilds the whole UI, including the choice of tab.
		if (requestCode == REQUEST_TO_SETTING_GOAL_STEP && resultCode == REQUEST_TO_SETTING_GOAL_STEP) {// 步数目标设置页面
			invitRefrashUI();
		} else if (requestCode == REQUEST_TO_WEIGHTSETTING && resultCode == WeightSettingActivity.RESULT_SETTING_SUCCESS) {// 体重设置页面
			invitRefrashUI();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroyView() {
		// Undoes the registration made in onCreateView.
		getFinalActivity().unregisterReceiver(mReceiver);
		super.onDestroyView();
	}

	/**
	 * 开始 修改goalstep
	 */
	@Override
	public void onFinish(int workLevel, int liveLevel) {
		app = AppUtil.getApp(getFinalActivity());
		curentRole = app.getCurrentRole();
		curentBody = app.getTodayBody();
		mModel = new GoalModel(getFinalActivity(), curentRole, curentBody, app.getCurrentUserHasLatin());
		refreshStepBottom();

		Intent intent = new Intent(getFinalActivity(), StepGoalModifyActivity.class);
		intent.putExtra("level1", workLevel);
		intent.putExtra("level2", liveLevel);
		intent.putExtra("changeCheckedStates", "changeCheckedStates");// 方便最外层调用 让其状态选择步数测试
		startActivityForResult(intent, REQUEST_TO_SETTING_GOAL_STEP);

	}

	private View.OnClickListener openOrCloseExpend = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The same fast-tap guard as elneriaClick, here routing the open and close toggles.
			if (!ModUtils.isFastDoubleClick()) {
				switch (v.getId()) {
				case R.id.messageCount_open:
					openExpandingLayout();
					break;
				case R.id.messageCount_close:
					closeExpandingLayout();
					break;
				}
			}
		}
	};



	/**
	 * 记录展开高度
	 */
	@Override
	public void onSizeChanged(int newHeight) {
		// Called by ExpandingLayout when its size changes; the value is kept for the next
		// animation.
		mExpandedHeight = newHeight;
	}
	
	
	/**
	 * The tag is set first so a refresh during the animation already sees "close". INVISIBLE keeps
	 * the toggle's space in the layout. The pre-draw listener removes itself so it fires once, and
	 * returning true lets the frame draw.
	 */
	private void closeExpandingLayout() {
		expanding_layout.setTag("close");
		v.findViewById(R.id.messageCount_close).setVisibility(View.INVISIBLE);
		final ViewTreeObserver observer = expanding_layout.getViewTreeObserver();
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				observer.removeOnPreDrawListener(this);
				ArrayList<Animator> animations = new ArrayList<Animator>();
				ObjectAnimator animation = ObjectAnimator.ofFloat(expanding_layout, View.TRANSLATION_Y, 0F, -mExpandedHeight);
				animations.add(animation);
				animation = ObjectAnimator.ofFloat(expanding_layout, View.ALPHA, 1F, 0F);
				animations.add(animation);
				// bottomLayout rises by the panel height minus the open toggle's height; a 300 px
				// panel and a 40 px toggle give -260 px. On end the panel is hidden and the
				// translation is reset, so the layout change takes over from the animation.
				animation = ObjectAnimator.ofFloat(bottomLayout, View.TRANSLATION_Y, 0F, -expanding_layout.getHeight() + v.findViewById(R.id.messageCount_open).getHeight());
				animations.add(animation);
				if(LAYOUT.getScrollY()>0){

					animation = ObjectAnimator.ofInt(LAYOUT, "scrollY", LAYOUT.getScrollY(), 0);
					animations.add(animation);
				}
				AnimatorSet set = new AnimatorSet();
				set.playTogether(animations);
				set.setDuration(500);
				set.start();
				set.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						expanding_layout.setVisibility(View.GONE);
						bottomLayout.setTranslationY(0f);
						v.findViewById(R.id.messageCount_open).setVisibility(View.VISIBLE);
					}
				});
				return true;
			}
		});
	}

	private void openExpandingLayout() {
		expanding_layout.setTag("open");
		// bottomLayout's top is captured before the panel becomes visible, and read again after
		// layout in onPreDraw. Starting the translation at old top minus new top makes it slide
		// down from where it was: 800 before and 1100 after gives a start of -300. Alpha starts at
		// 0 so the panel does not flash before the animation.
		final int button_setting_goal_top =  bottomLayout.getTop();
		expanding_layout.setAlpha(.0f);

		expanding_layout.setVisibility(View.VISIBLE);
		v.findViewById(R.id.messageCount_open).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.messageCount_close).setVisibility(View.VISIBLE);
		final ViewTreeObserver observer = expanding_layout.getViewTreeObserver();
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				observer.removeOnPreDrawListener(this);
				ArrayList<Animator> animations = new ArrayList<Animator>();
				ObjectAnimator animation = ObjectAnimator.ofFloat(expanding_layout, View.TRANSLATION_Y, -mExpandedHeight, 0F);
				animations.add(animation);
				animation = ObjectAnimator.ofFloat(expanding_layout, View.ALPHA, 0F, 1F);
				animations.add(animation);
				animation = ObjectAnimator.ofFloat(bottomLayout, View.TRANSLATION_Y, button_setting_goal_top - bottomLayout.getTop(), 0F);
				animations.add(animation);
				AnimatorSet set = new AnimatorSet();
				set.playTogether(animations);
				set.setDuration(500);
				set.start();
				return true;
			}
		});
	}

}
