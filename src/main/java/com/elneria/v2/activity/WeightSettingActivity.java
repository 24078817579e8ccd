/*
 * Lets the user set a goal weight, or change an existing one, for the current role. onCreate
 * builds a GoalModel from a RoleEntity made from the application's current role, today's body
 * entry and the latin flag. invit then binds the views and draws the current weight or body-fat
 * bar, and initRadioGroup preselects a direction. The scroll listener stores the picked value in
 * mCurrentKedu and writes a preview into cacheRole. onClick on titleRightText either uploads
 * through AsyncMessageUtils, where httpHandler saves, publishes and broadcasts the role, or opens
 * a remind page whose result also closes this activity.
 */
package com.elneria.v2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.dialog.ElneriaAlertDialog;
import com.elneria.v2.domain.BodyCompositionSectionGlobal;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.ReportEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.model.GoalModel;
import com.elneria.v2.utils.ActivityAnimUtils;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.NumUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.numberSelectView.HorizontalNumberSelectView;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cacheRole is the working role. The activity edits it freely and passes it to app.setCurrentRole
 * only in httpHandler after a successful update_goal_weight response.
 */
public class WeightSettingActivity extends ElneriaActivity implements View.OnClickListener{

	private ElneriaApplication app;
	//当前角色和身体指标
	private RoleEntity cacheRole;
	/**
	 * Today's body entry. Its weight is the base that every weight_change_target written here is
	 * measured against.
	 */
	private BodyIndexEntity curentBody;
	private ImageView body_weight_bar;
	private LinearLayout body_weight_l_layout;
	private TextView body_weight_cur_min,body_weight_cur_max;//区间的两个值
	private TextView distanceUnit;
	private TextView body_weight_distance_n;
	private TextView body_weight_cur_value;//当前值
	private TextView body_weight_distance;//距离
	private TextView titleMiddleText;//标题
	public LinearLayout liner2;//可操作view的外层
	private TextView textMiaoshu;//描述
	private ImageView body_weight_cur_xiaolian;
	private TextView body_weight_cur_min3,body_weight_cur_max4,botomText1,botomText2,botomText3,botomText4,botomText5;
	private RadioGroup mGroup;
	private RelativeLayout reluer_Relative;
	//add sub keep中 是否选择了其中某项
	private int addOrReduceOrState = -1;//=1：减少；2：保持 ；3：增加
	//设置横条宽度
	int hengtiaoWight;
	//是否允许变更
	private boolean isChangeWeight = false;
	/**
	 * Read from the "from" intent extra, defaulting to FROM_GOALFRAGMENT.
	 * FROM_WEIGHTING_DETAIL_NO_LATIN switches the back icon to the cancel drawable and adds the
	 * exit animation in finish.
	 */
	public int from;//跳转过来的页面
	/**
	 * Passed only to the GoalModel constructor; later branches ask mModel.hasLatin() instead.
	 */
	private boolean hasLatin;
	//来源页面
	public static final int FROM_DYNAMICFRAGMENT = 11402;
	public static final int FROM_BODYTYPEDESCRIPTION = 11302;
	public static final int FROM_GOALFRAGMENT = 13301;
	public static final int FROM_WEIGHTING_DETAIL_NO_LATIN = 12300;
	/** 跳转到提醒页 */
	public static final int GO_SETTING_DETAIL_PAGE = 33102;
	/** 设置成功返回码 */
	public static final int RESULT_SETTING_SUCCESS = 22103;
	/**
	 * Source of every range, default value, advice text and validation result used on this page.
	 */
	private GoalModel mModel;
	private final int stateCode = 0;
	/**
	 * Shows the raw scroll value; startUpload parses this text back with Float.parseFloat, so it
	 * must hold a plain number.
	 */
	private TextView mTextView;
	private HorizontalNumberSelectView mSelectView;

	private LinearLayout jiankangLinear;// 健康减脂容器
	private TextView weight_setting_jianyi1;
	private TextView weight_setting_jianyi2;
	Intent i;
	/**
	 * Filled by ReportDirect.JudgeWeight or JudgeBodyFat; the bar reads its region array, image
	 * flags and state percent.
	 */
	ReportEntity r ;
	/**
	 * Its parent view is shown only for the keep choice and hidden for add and subtract.
	 */
	private TextView keep_cur_weight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.win_weight_setting);
		// With no extra, the page behaves as if opened from FROM_GOALFRAGMENT.
		from = getIntent().getIntExtra("from", FROM_GOALFRAGMENT);
		app = (ElneriaApplication) getApplication();
		// Edits on cacheRole stay local until the server confirms the new goal.
		cacheRole = new RoleEntity(app.getCurrentRole());
		curentBody = app.getTodayBody();
		hasLatin = app.getCurrentUserHasLatin();
		mModel = new GoalModel(this, cacheRole, curentBody, hasLatin);
		// True puts the page in change mode: an absolute goal weight and a save icon. False puts
		// it in setting mode: a direction plus an amount and a next icon.
		isChangeWeight = mModel.getIsGoalWeightSetting();
		// invit must run first, because setChecked in initRadioGroup fires checkListener, which
		// uses the selector, reluer_Relative and the distance views bound there.
		invit();
		initRadioGroup();
	}
	//设置互斥action初始状态
	private void initRadioGroup() {
		// In change mode the radio group is hidden, so the selector is filled directly and no
		// button is checked.
		if (isChangeWeight) {
			initSelectView();
			return;
		}
		// Default codes 1, 2 and 3 check subtract, keep and add. Checking fires checkListener,
		// which sets addOrReduceOrState. Any other code checks nothing and leaves the state at -1.
		if (mModel.getDefaultGoalCode() == 1) {
			RadioButton rb = (RadioButton) mGroup.findViewById(R.id.subtract);
			rb.setChecked(true);
		} else if (mModel.getDefaultGoalCode() == 2) {
			RadioButton rb = (RadioButton) mGroup.findViewById(R.id.keep);
			rb.setChecked(true);
		} else if (mModel.getDefaultGoalCode() == 3) {
			RadioButton rb = (RadioButton) mGroup.findViewById(R.id.add);
			rb.setChecked(true);
		}
	}

	/**
	 * Fills the number selector. In change mode it holds an absolute goal weight; in setting mode
	 * it holds the amount to add or remove.
	 */
	private void initSelectView() {
		if (isChangeWeight) {
			// Either a String, which is shown as text with the selector hidden, or a float pair
			// {min, max}. Null leaves every view unchanged.
			Object obj = mModel.getWeightModifyArray();
			if (obj == null) {
				return;
			}
			if (obj instanceof String) {
				textMiaoshu.setVisibility(View.VISIBLE);
				reluer_Relative.setVisibility(View.GONE);
				textMiaoshu.setText((String) obj);
			} else {
				// A 0 to 0 range counts as no range and returns before the body-type and label
				// updates.
				if (((float[]) obj)[0] == 0 && ((float[]) obj)[1] == 0)
					return;
				textMiaoshu.setVisibility(View.GONE);
				reluer_Relative.setVisibility(View.VISIBLE);
				// Both bounds are rounded to one decimal, and the selector starts at the stored
				// goal weight.
				min = ModUtils.caclutSaveOnePoint(((float[]) obj)[0]);
				mSelectView.setMinAndMax(min, ModUtils.caclutSaveOnePoint(((float[]) obj)[1]));
				mSelectView.setCurrentValue(mModel.getGoalWeight());
			}
			// For body type 1, change mode forces the reduce state so the label below reads
			// goal_goalfat.
			if(mModel.getBodyType() == 1){
				addOrReduceOrState = 1;
			} 
		} else {
			// Only reached from checkListener, after add or subtract has set the state, so the
			// range is fetched for that direction.
			float[] area = mModel
					.getWeightSettingMinAndMax(addOrReduceOrState);
			mSelectView.setMinAndMax(area[0], area[1]);
			// The start value is the user's default only when the chosen direction matches the
			// default code, and never below 1. A default of 0.4 starts at 1, and a default of 3
			// starts at 3.
			if (mModel.getDefaultGoalCode() == addOrReduceOrState) {
				mCurrentKedu = Math.max(1, mModel.getUserChosenDefaultValue());
			} else {
				mCurrentKedu = 1;
			}
			mSelectView.setCurrentValue(mCurrentKedu);
		}
		if (mModel.getBodyType() == 1 && addOrReduceOrState == 1) {
			body_weight_distance_n.setText(R.string.goal_goalfat);
		} else {
			body_weight_distance_n.setText(R.string.goal_goalweight);
		}
	}

	/**
	 * Binds views, fills the advice lines, sizes the bar, draws it and sets the title for the
	 * current mode.
	 */
	public void invit() {
		findViewById(R.id.titel).setBackgroundResource(R.drawable.background_trend_title);
		mGroup = (RadioGroup) findViewById(R.id.swicht);
		mGroup.setOnCheckedChangeListener(checkListener);

		textMiaoshu = (TextView) findViewById(R.id.textMiaoshu); 	//设置当增加或减少无效时显示的文字
		weight_setting_jianyi1 = (TextView) findViewById(R.id.weight_setting_jianyi1); 	//设置说明文本
		weight_setting_jianyi2 = (TextView) findViewById(R.id.weight_setting_jianyi2);
		jiankangLinear = (LinearLayout) findViewById(R.id.jiankangLinear); 	//健康减脂布局

		body_weight_distance_n = (TextView) findViewById(R.id.body_weight_distance_n);
		distanceUnit = (TextView) findViewById(R.id.distanceUnit);

		liner2 = (LinearLayout) findViewById(R.id.liner2);
		body_weight_bar = (ImageView) findViewById(R.id.body_weight_bar);
		body_weight_cur_xiaolian = (ImageView) findViewById(R.id.body_weight_cur_xiaolian);
	
		body_weight_cur_min3 = (TextView) findViewById(R.id.body_weight_cur_min3);
		body_weight_cur_max4 = (TextView) findViewById(R.id.body_weight_cur_max4);
		
		botomText1 = (TextView) findViewById(R.id.botomText1);
		botomText2 = (TextView) findViewById(R.id.botomText2);
		botomText3 = (TextView) findViewById(R.id.botomText3);
		botomText4 = (TextView) findViewById(R.id.botomText4);
		botomText5 = (TextView) findViewById(R.id.botomText5);
		
		// One advice line hides the second text view. Two fill both. Null or any other length
		// leaves the layout text.
		String[] jianyi = mModel.getGoalSettingMessage();
		if(jianyi!=null){
			if (jianyi.length == 1) {
				weight_setting_jianyi1.setText(jianyi[0]);
				weight_setting_jianyi2.setVisibility(View.GONE);
			} else if (jianyi.length == 2) {
				weight_setting_jianyi1.setText(jianyi[0]);
				weight_setting_jianyi2.setText(jianyi[1]);
			}
		}
		// Must come before the bar drawing, which writes into body_weight_cur_value, the bound
		// labels and titleMiddleText, all bound in setupViews.
		setupViews();
		reluer_Relative = (RelativeLayout) findViewById(R.id.reluer_Relative);
		app = (ElneriaApplication) getApplication();
		int [] screenSizes = ScreenUtils.getScreenSize(this);
		int wight = screenSizes[0];
		// The bar is the screen width minus 40 dp. On a 1080 px screen where 40 dp is 120 px, the
		// bar is 960 px.
		hengtiaoWight = wight - ModUtils.dip2px(this, 40);
		//判断是否有拉丁
		if (!mModel.hasLatin()) {
			weightHengTiao();
		} else {
			// The fat bar is drawn only when latin is present and the body type is 1; every other
			// case draws the weight bar.
			if (mModel.getBodyType() != 1) {
				weightHengTiao();
			} else {
				FatHengTiao();
			}
		}
		// Without latin, this replaces the background weightHengTiao just set from the report's
		// line flag.
		if (!mModel.hasLatin()) {
			body_weight_bar.setBackgroundResource(R.drawable.goal_change_hengtiao_nolatin);
		}
		titleMiddleText.setText(isChangeWeight ? R.string.weight_change : R.string.weight_setting);
		// Change mode hides the direction choice and the "iwant" label and shows the selector at
		// once.
		if (isChangeWeight) {
			mGroup.setVisibility(View.GONE);
			findViewById(R.id.iwant).setVisibility(View.GONE);
			reluer_Relative.setVisibility(View.VISIBLE);
		} else {
			mGroup.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Written only by initSelectView in change mode; startUpload uses its own local min.
	 */
	private float min;

	/**
	 * The selected scale value. It starts at -100 until initSelectView or onScroll writes it. In
	 * setting mode it is a change amount; in change mode it is an absolute weight.
	 */
	private float mCurrentKedu = -100;
	/**
	 * Judges today's weight into r, then shows the current weight, the first two region entries as
	 * bound labels, the face image and the bar image, and positions the marker.
	 */
	private void weightHengTiao() {
		
		r = new ReportEntity();
		ReportDirect.JudgeWeight(cacheRole, curentBody,r);
		body_weight_cur_value.setText(ModUtils.caclutSaveOnePoint(mModel.getcurWeight()) + "kg");
		float[] reg = r.GetRegionArray();
		body_weight_cur_min.setText(NumUtils.roundValue(reg[0]));
		body_weight_cur_max.setText(NumUtils.roundValue(reg[1]));
		body_weight_cur_xiaolian.setImageResource(BodyCompositionSectionGlobal.getBiaoQingImage(r.GetAncherImageFlag()));
		body_weight_cur_min3.setVisibility(View.GONE);
		body_weight_cur_max4.setVisibility(View.GONE);
		
		botomText2.setVisibility(View.GONE);
		botomText3.setVisibility(View.GONE);
		botomText4.setVisibility(View.GONE);
		botomText5.setVisibility(View.GONE);

		body_weight_bar.setBackgroundResource(BodyCompositionSectionGlobal.getHengTiaoImage(r.GetLineImageFlag()));
		botomText1.setText(getString(R.string.goal_start));
		//当前体重当前体脂
		setLaoutPam(body_weight_l_layout, hengtiaoWight * r.GetStatePersent() / 100f - ModUtils.dip2px(this, 4), 0, 2);
		setLaoutPamBotton(botomText1, (int) (hengtiaoWight / 2) - 10, ModUtils.dip2px(this, 10), 0);
		// Bound labels sit at a quarter and three quarters of the bar width, shifted right by a
		// few dp.
		setLaoutPamQujian(body_weight_cur_min, (int) (hengtiaoWight * 0.25f) + ModUtils.dip2px(this, 5), ModUtils.dip2px(this, 10), 0);
		setLaoutPamQujian(body_weight_cur_max, (int) (hengtiaoWight * 0.75f) + ModUtils.dip2px(this, 4*2), ModUtils.dip2px(this, 10), 0);

	}
	/**
	 * Same layout as weightHengTiao, but for body fat. It uses region entries 2 and 3 and a marker
	 * from the model's fat percent.
	 */
	public void FatHengTiao() {
		r = new ReportEntity();
		body_weight_cur_value.setText(ModUtils.caclutSaveOnePoint(mModel.getcurFat()) + "%");
		ReportDirect.JudgeBodyFat(cacheRole, curentBody, r);
		body_weight_cur_xiaolian.setImageResource(BodyCompositionSectionGlobal.getBiaoQingImage(r.GetAncherImageFlag()));
		String[] ss = BodyCompositionSectionGlobal.FAT;
		float[] reg = r.GetRegionArray();
		body_weight_cur_min.setText(NumUtils.roundValue(reg[2])+"%");
		// The upper label shows entry 3 minus 0.1 before rounding.
		body_weight_cur_max.setText(NumUtils.roundValue(reg[3]-0.1f)+"%");
		body_weight_cur_min3.setVisibility(View.GONE);
		body_weight_cur_max4.setVisibility(View.GONE);
		
		botomText1.setText("标准区间");
		botomText2.setVisibility(View.GONE);
		botomText3.setVisibility(View.GONE);
		botomText4.setVisibility(View.GONE);
		botomText5.setVisibility(View.GONE);

		body_weight_bar.setBackgroundResource(BodyCompositionSectionGlobal.getHengTiaoImage(r.GetLineImageFlag()));
		// The flag-based bar image is overwritten here: sex code 1 selects goal_fat_man, and any
		// other code selects goal_fat_woman.
		if (app.getCurrentRole().getSex() == 0x1) {
			body_weight_bar.setBackgroundResource(R.drawable.goal_fat_man);
		} else {
			body_weight_bar.setBackgroundResource(R.drawable.goal_fat_woman);
		}
		// Here the 5 is subtracted in pixels, not dp as in the weight bar.
		setLaoutPam(body_weight_l_layout, hengtiaoWight * mModel.getFatPercentForYXPSetting() / 100f - 5, 0, 2);
		setLaoutPamBotton(botomText1, (int) (hengtiaoWight * 0.5f) - 10, ModUtils.dip2px(this, 10), 0);
		setLaoutPamQujian(body_weight_cur_min, hengtiaoWight * 0.25f + ModUtils.dip2px(this, 5), ModUtils.dip2px(this, 10), 0);
		setLaoutPamQujian(body_weight_cur_max, hengtiaoWight * 0.75f + ModUtils.dip2px(this, 5), ModUtils.dip2px(this, 10), 0);
	}

	/**
	 * 设置页面布局
	 */
	private void setupViews() {
		titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		ImageView titleLeftText = (ImageView) findViewById(R.id.titleLeftText);
		ImageView titleRightText = (ImageView) findViewById(R.id.titleRightText);
		// A cancel icon matches the exit animation that finish adds for this source.
		if(from == FROM_WEIGHTING_DETAIL_NO_LATIN){
			titleLeftText.setImageResource(R.drawable.canel);
		}else{
			titleLeftText.setImageResource(R.drawable.back_white);
		}
		if (isChangeWeight) {
			titleRightText.setImageResource(R.drawable.save_image);
		}else {
			titleRightText.setImageResource(R.drawable.go_next);
		}	
		body_weight_cur_value = (TextView) findViewById(R.id.body_weight_cur_value);
		body_weight_l_layout = (LinearLayout) findViewById(R.id.body_weight_l_layout);
		body_weight_cur_min = (TextView) findViewById(R.id.body_weight_cur_min);
		body_weight_cur_max = (TextView) findViewById(R.id.body_weight_cur_max);
		body_weight_distance = (TextView) findViewById(R.id.body_weight_distance);
		mTextView = (TextView) findViewById(R.id.body_weight_select_value);
		mSelectView = (HorizontalNumberSelectView) findViewById(R.id.weightsetting_select_view);
		mSelectView.setScale_text_is_top(true);
		// Every scroll goes to selectListenner, which keeps mCurrentKedu and the preview in step.
		mSelectView.setSelectListenner(selectListenner);
		// Only the left title button is given this activity as click listener here.
		titleLeftText.setOnClickListener(this);
		keep_cur_weight = (TextView) findViewById(R.id.bootomWeightMiaoshu);
	}

	public void showWeightLowDialog(String msg) {
		ElneriaAlertDialog dialog_goal_Weight = new ElneriaAlertDialog(this);
		dialog_goal_Weight.showAlerDialog_Goal_Weight(msg);
	}

	//滚轮监听器
	private final HorizontalNumberSelectView.OnSelectListenner selectListenner = new HorizontalNumberSelectView.OnSelectListenner() {

		@Override
		public void onScrollEnd(float freq) {

		}

		@Override
		public void onScroll(float freq) {
			// NaN, infinity and anything below 1e-14, negatives included, become 0, so later
			// arithmetic and the text parsed in startUpload stay numeric.
			if(Float.isNaN(freq) || Float.isInfinite(freq) || (freq < 0.00000000000001)){
				freq = 0;
			}
			mCurrentKedu = freq;
			mTextView.setText(freq + "");
			if(isChangeWeight){
				// Change mode with body type 1: freq is the absolute goal. The target is freq
				// minus today's weight; for example, 60 against 65 gives -5. goal_fat is zeroed
				// before getRefreshIdealFat, and the result is shown in percent.
				if(mModel.getBodyType() == 1){
					distanceUnit.setText("%");
					cacheRole.setGoal_weight(ModUtils.caclutSaveOnePoint(freq));
					cacheRole.setWeight_change_target(ModUtils.caclutSaveOnePoint(freq - curentBody.getWeight()));
					cacheRole.setGoal_fat(0);
					float temp = mModel.getRefreshIdealFat(cacheRole, curentBody);
					body_weight_distance.setText(ModUtils.caclutSaveOnePoint(temp)+"");
				} else {
					// The label picks reduce or add by comparing with the current weight. The
					// shown distance is the absolute gap, so 68 against 65 shows 3 with
					// goal_need_add.
					String stateString = getString(freq < mModel.getcurWeight() ? R.string.goal_need_reduce : R.string.goal_need_add);
					body_weight_distance_n.setText(stateString);
					distanceUnit.setText("kg");
					cacheRole.setGoal_weight(freq);
					String kg = ModUtils.toFloat(Math.abs(freq - mModel.getcurWeight()));
					body_weight_distance.setText(kg);
				}
			} else {
				// Setting mode, reduce, body type 1: freq is the kg to lose, so the goal is the
				// current weight minus freq and the target is -freq.
				if (mModel.getBodyType() == 1 && addOrReduceOrState == 1) {
					distanceUnit.setText("%");
					cacheRole.setGoal_weight(mModel.getcurWeight() - freq);
					cacheRole.setWeight_change_target(-freq);
					float temp = mModel.getRefreshIdealFat(cacheRole, curentBody);
					body_weight_distance.setText(ModUtils.caclutSaveOnePoint(temp) + "");
				} else {
					distanceUnit.setText("kg");
					float temp;
					// Shows the resulting goal weight: current 70 with freq 5 gives 65 for reduce
					// and 75 for add. Keep or -1 leaves the text unchanged.
					if (addOrReduceOrState == 1) {
						temp = mModel.getcurWeight() - freq;
						body_weight_distance.setText(ModUtils.caclutSaveOnePoint(temp)+ "");
					} else if (addOrReduceOrState == 3) {
						temp = mModel.getcurWeight() + freq;
						body_weight_distance.setText(ModUtils.caclutSaveOnePoint(temp)+ "");
					}
				}
			}
		}
	};
	
	
	private final RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int resId) {
			// Switches on the group's checked id, not the resId argument.
			switch (group.getCheckedRadioButtonId()) {
			case R.id.add:
				addOrReduceOrState = 3;
				// initSelectView first resets mCurrentKedu to the start value. The previewed goal
				// and checkEffect then use that value, and checkEffect may hide the selector
				// again.
				initSelectView();
				reluer_Relative.setVisibility(View.VISIBLE);
				// For example, current 60 plus a start value of 1 previews 61.
				float value = mModel.getcurWeight() + mCurrentKedu;
				body_weight_distance.setText(NumUtils.roundValue(value));
				checkEffect(addOrReduceOrState, mCurrentKedu);
				((View)keep_cur_weight.getParent()).setVisibility(View.GONE);
				break;
			case R.id.subtract:
				addOrReduceOrState = 1;
				initSelectView();
				reluer_Relative.setVisibility(View.VISIBLE);
				value = mModel.getcurWeight() - mCurrentKedu;
				body_weight_distance.setText(NumUtils.roundValue(value));
				checkEffect(addOrReduceOrState, mCurrentKedu);	
				((View)keep_cur_weight.getParent()).setVisibility(View.GONE);	
				break;
			case R.id.keep:
				// Keep needs no amount: the selector is hidden and the current weight is shown as
				// the goal.
				reluer_Relative.setVisibility(View.GONE);
				((View)keep_cur_weight.getParent()).setVisibility(View.VISIBLE);
				String state = getString(R.string.goal_keep_s_param, ModUtils.toFloat(mModel.getcurWeight()));
				keep_cur_weight.setText(state);
				addOrReduceOrState = 2;
				break;
			default:
				break;
			}
		}
	};
	
	private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		
		// A failure with a JSON body dismisses the loading dialog and toasts the message parsed by
		// ResponseEntity.
		public void onFailure(java.lang.Throwable e, org.json.JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ElneriaLoading.dismissDialog(WeightSettingActivity.this);
			ResponseEntity re = new ResponseEntity(errorResponse);
			ElneriaToast.showToast(WeightSettingActivity.this, re.getMessage());
			return;
		};
		
		@Override
		public void onFailure(java.lang.Throwable error, String content) {
			ElneriaLoading.dismissDialog(WeightSettingActivity.this);
			ElneriaToast.showToast(WeightSettingActivity.this, content);
		}
		
		// Only the update_goal_weight method is handled. Any other method leaves the loading
		// dialog open and the page unchanged.
		public void onSuccess(int statusCode, org.json.JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			Context ctx = WeightSettingActivity.this;
			String method = re.getMethod();
			if (method.equals("update_goal_weight")) {
				ElneriaLoading.dismissDialog(WeightSettingActivity.this);

				// A role-info row is inserted only when a goal fat is set and the goal weight
				// differs from the application's current role.
				if (cacheRole.getGoal_fat() > 0 && cacheRole.getGoal_weight() != app.getCurrentRole().getGoal_weight()) {
					OperationDB_Role.insertToRoleInfos(ctx, cacheRole);
				}
				// A missing server_time is logged and stays 0. The value is multiplied by 1000
				// before being stored, turning seconds into milliseconds.
				long server_time = 0l;
				try {
					server_time = re.getResp().getLong("server_time");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				cacheRole.setServer_time(server_time * 1000);
				// Order: save to the database, publish to the application, broadcast
				// change_goal_weight with the role id, toast, set RESULT_SETTING_SUCCESS, finish.
				// The force flag is then cleared under the role id now held by the application.
				OperationDB_Role.updateRoleDB(WeightSettingActivity.this, cacheRole);
				app.setCurrentRole(cacheRole);
				Intent i = new Intent();
				i.putExtra("goalWeightChange", true);
				i.putExtra("CURRENT_ROLE_ID", cacheRole.getRole_id());
				i.setAction("com.elneria.setting.change_goal_weight");
				sendBroadcast(i);
				ElneriaToast.showBlackToast(WeightSettingActivity.this, getString(R.string.setting_succeed));
				Intent intent3 = new Intent();
				setResult(RESULT_SETTING_SUCCESS,intent3);
				finish();
				SharedPreferenceUtils.putValue(WeightSettingActivity.this, "ELNERIA", "force_to_setting_goal_weight" + app.getCurrentRole().getRole_id(), false);
			}
		}
	};
	
	/**
	 * Returns true only when isUserEffectArray gives null. Otherwise it toasts entry 1, also hides
	 * the selector when entry 0 is not "0", and returns false.
	 */
	private boolean checkEffect(int code, float f) {
		boolean effect = true;
		String[] arrStr = mModel.isUserEffectArray(code, f);
		if (arrStr != null) {
			if ("0".equals(arrStr[0])) {
				ElneriaToast.showToast(this, arrStr[1]);
			} else {
				ElneriaToast.showToast(this, arrStr[1]);
				reluer_Relative.setVisibility(View.GONE);
			}
			effect = false;
		}
		return effect;
	}

	//获取目标体重
	private float getLastWeight() {
		// Turns direction plus amount into an absolute goal. Current 70 with amount 3 gives 67 for
		// reduce and 73 for add. Keep and -1 return the current weight.
		float weight = mModel.getcurWeight();
		switch (addOrReduceOrState) {
			case 1:
				weight -= mCurrentKedu;
				break;
			case 2:
				weight = mModel.getcurWeight();
				break;
			case 3:
				weight += mCurrentKedu;
				break;
			default:
				break;
		}
		return weight;
	}
	@Override
	public void onClick(View v) {
		// Taps that ModUtils reports as a fast double click are dropped.
		if (ModUtils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.titleLeftText://返回
			finish();
			break;
	
		case R.id.titleRightText:
			if (isChangeWeight) {
				startUpload();
			} else {
				float goaWeight = getLastWeight();
				// The role is written only when checkEffect passes: change time, goal weight, and
				// the target relative to today's weight. Latin users go to a remind page; others
				// upload directly.
				if (checkEffect(addOrReduceOrState, mCurrentKedu)) {
					cacheRole.setChange_goal_weight_time(System.currentTimeMillis());
					cacheRole.setGoal_weight(goaWeight);
					cacheRole.setWeight_change_target(cacheRole.getGoal_weight() - curentBody.getWeight());
					if (mModel.hasLatin()) {
						guideActivity();
					} else {
						ElneriaLoading.showLoadingDialog(this);
						AsyncMessageUtils.updateRoleGoalWeight(WeightSettingActivity.this, cacheRole, httpHandler);
					}
				}
			}
			break;
		}
	}
	//根据目标类型和体脂状态跳转到对应的提醒页
	private void guideActivity() {
		// Reduce opens RemindAct2. Add and keep open RemindAct when the fat state code is above 3
		// and RemindAct2 otherwise. State -1 opens nothing.
		if (addOrReduceOrState == 1) {//减少体重
			if (mModel.getFatStateCode() > 3) {
				goRemindActivity2();
			} else {
				goRemindActivity2();
			}
		} else if (addOrReduceOrState == 3) {//增加体重
			if (mModel.getFatStateCode() > 3) {
				goRemindActivity1();
			} else {
				goRemindActivity2();
			}
		} else if (addOrReduceOrState == 2) {//保持体重
			if (mModel.getFatStateCode() > 3) {
				goRemindActivity1();
			} else {
				goRemindActivity2();
			}
		}
	}

	/**
	 * Sends the role, body and direction. For keep, the current weight replaces the scale value as
	 * mCurrentKedu.
	 */
	private void goRemindActivity1() {
		Intent i = new Intent(this, RemindAct.class);
		i.putExtra("cacheRole", cacheRole);
		i.putExtra("curentBody",curentBody);
		i.putExtra("addOrReduceOrState",addOrReduceOrState);
		if(addOrReduceOrState==2){
			i.putExtra("mCurrentKedu", mModel.getcurWeight());
		}else{
			i.putExtra("mCurrentKedu", mCurrentKedu);
		}
		startActivityForResult(i, GO_SETTING_DETAIL_PAGE);
	}

	/**
	 * Same extras as goRemindActivity1, but it starts RemindAct2.
	 */
	private void goRemindActivity2() {
		Intent i = new Intent(this, RemindAct2.class);
		i.putExtra("cacheRole", cacheRole);
		i.putExtra("curentBody",curentBody);
		i.putExtra("addOrReduceOrState",addOrReduceOrState);
		if(addOrReduceOrState==2){
			i.putExtra("mCurrentKedu", mModel.getcurWeight());
		}else{
			i.putExtra("mCurrentKedu", mCurrentKedu);
		}
		startActivityForResult(i, GO_SETTING_DETAIL_PAGE);
	}
	
	public void startUpload() {
		// The floor is 80% of the first weight-array entry; for example, 50 gives 40. It is
		// checked only in the setting branch.
		float min = mModel.getWeightArray()[0] * 0.8f;
		// Reads the goal back from mTextView, which onScroll keeps in step with mCurrentKedu.
		float goalWeight = Float.parseFloat(mTextView.getText().toString());
		// In change mode the text is the absolute goal, and goal fat is recomputed from the
		// updated role.
		if (isChangeWeight) {
			cacheRole.setWeight_change_target(goalWeight - curentBody.getWeight());
			cacheRole.setGoal_weight(goalWeight);
			cacheRole.setGoal_fat(mModel.getRefreshIdealFat(cacheRole, curentBody));
		} else {
			if (mModel.getcurWeight() + goalWeight < min) {
				return;
			}
			// In setting mode the text is treated as an offset added to the current weight.
			cacheRole.setGoal_weight(Float.parseFloat(mTextView.getText().toString()) + mModel.getcurWeight()); 
		}
		// An unchanged goal sends nothing and only toasts.
		if (cacheRole.getGoal_weight() != app.getCurrentRole().getGoal_weight()) {
			cacheRole.setChange_goal_weight_time(System.currentTimeMillis());
			RoleEntity curRole = AppUtil.getApp(WeightSettingActivity.this).getCurrentRole();
			//目标变化 首尾重置
			if (cacheRole.getRole_id() == curRole.getRole_id()) {
				boolean case1 = (curRole.getWeight_change_target() <= 0 && cacheRole.getWeight_change_target() > 0);
				boolean case2= (curRole.getWeight_change_target() > 0 && cacheRole.getWeight_change_target() <= 0);
				if (case1 || case2) {
					cacheRole.setFirst_weight(curentBody.getWeight());
					cacheRole.setFirst_fat(curentBody.getBody_fat());
				}
			}
			ElneriaLoading.showLoadingDialog(this);
			AsyncMessageUtils.updateRoleGoalWeight(WeightSettingActivity.this, cacheRole, httpHandler);
		}else {
			ElneriaToast.showToast(this, "您未修改目标");
		}
	}

	@Override
	public void finish() {
		super.finish();
		// super.finish runs first; the exit animation is applied only when the page was opened
		// from the weighing detail without latin.
		if (from == FROM_WEIGHTING_DETAIL_NO_LATIN) {
			ActivityAnimUtils.exitAnim(this);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This compares the result code, not the request code, with GO_SETTING_DETAIL_PAGE, so the
		// remind page must return that code for this page to close with success.
		if (resultCode == GO_SETTING_DETAIL_PAGE) {
			Intent intent = new Intent();
			setResult(RESULT_SETTING_SUCCESS, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	};
	

    /**
	 * @方法描述： 设置尺子计算尺寸
	 */
	public void setLaoutPamQujian(View text, float magLift, int magTop, int magBottom) {
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The top margin comes from the weight_setting_dash_line_marging_top dimension, and the
		// left margin is truncated to int.
		rl.setMargins((int) magLift, getResources().getDimensionPixelOffset(R.dimen.weight_setting_dash_line_marging_top), 0, magBottom);
		text.setLayoutParams(rl);
	}
	public void setLaoutPamBotton(TextView text, float magLift, float magTop, int magBottom) {
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Adds 8 dp to the given left margin, uses a 13 dp top margin and anchors the text below
		// the bar.
		rl.setMargins((int) magLift + ModUtils.dip2px(this, 8), ModUtils.dip2px(this, 13), 0, magBottom);
		rl.addRule(RelativeLayout.BELOW,R.id.body_weight_bar);
		text.setLayoutParams(rl);
	}
	/**
	 * @方法描述： 设置尺子计算尺寸
	 */
	public void setLaoutPam(LinearLayout text, float magLift, int magTop, int magBottom) {
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Places the marker layout with a fixed 6 dp top margin.
		rl.setMargins((int) magLift, ModUtils.dip2px(this, 6), 0, magBottom);
		text.setLayoutParams(rl);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void releaseResource() {
	}
	


}
