/*
 * Shows one weight record, passed in as the serialized "bodyIndexEntity" extra, in three views: a
 * weight band, a BMI band and a seven-point weight chart, with the radio group switching between
 * them. onCreate fills in a missing BMI, builds the weight and BMI judgements and the weight
 * model, then calls initTitle, initWeightLayout, initChartLayout, invitData and invitBmi in that
 * order. invitData and invitBmi depend on the views and widths bound by initWeightLayout. Deleting
 * asks for confirmation, may call the server, and ends in goBackWhenDeleteBodyIndex, which removes
 * local rows, sets a result code and finishes. Sharing renders a bitmap on elneriaShareThread,
 * which reports back through mhandler.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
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
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.domain.BodyCompositionSectionGlobal;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.ReportEntity;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.model.AvgWeigtArrayListModel;
import com.elneria.v2.model.WeightDetailsNoLatinActivityModel;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.NumUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.utils.StatisticsUtils;
import com.elneria.v2.utils.elneriaShareThread;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;
import com.elneria.v2.widget.trend.ChartFixedHelper;
import com.elneria.v2.widget.trend.ElneriaChartView;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 体重临床和数据曲线
 */
public class WeightDetailsNoLatinActivity extends ElneriaActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private RadioButton weight;
	private BodyIndexEntity entity;
	private ReportEntity reportEntity;
	private ReportEntity reportEntityBMI;
	private WeightDetailsNoLatinActivityModel model_weight;
	private AvgWeigtArrayListModel model;

	private TextView weight_value;

	private TextView weight_change;

	private TextView weightState;

	private TextView message;
	private TextView textOne1;
	private TextView textTwo1;
	private TextView textThree1;
	private TextView textOneBootom1;
	private TextView textTwoBootom1;
	private TextView textThreeBootom1;
	private TextView textFourBootom1;
	private TextView bijiaoText;
	private TextView bijiaoTime;
	private ImageView translateImage1;
	/**
	 * Pixel width of the weight band, used to place the marker and labels. The initial 123 is
	 * always replaced in initWeightLayout by the screen width minus ModUtils.dip2px(50). For
	 * example, if the screen is 1080 px and dip2px(50) gives 150, the width is 930.
	 */
	private int fatWight1 = 123;

	private TextView textOne;
	private TextView textTwo;
	private TextView textThree;
	private TextView textFour;
	private TextView textOneBootom;
	private TextView textTwoBootom;
	private TextView textThreeBootom;
	private TextView textFourBootom;
	private TextView textFiveBootom;
	ImageView translateImage;
	private TextView bmi_value;
	/**
	 * Pixel width of the BMI band. invitBmi sets it to the screen width minus ModUtils.dip2px(60),
	 * so it is a little narrower than fatWight1.
	 */
	private int fatWight;
	private ElneriaApplication app;
	private TextView mTimeSection;
	private ElneriaChartView weightChart;

	private RadioGroup radioGroup;
	private final boolean showDeleteButton = false;
	/**
	 * Screen width in pixels, set in initWeightLayout. invitBmi reads it, so initWeightLayout must
	 * run before invitBmi.
	 */
	int nowWidth;
	private ImageView left;
	private ImageView rightImage;
	/**
	 * 0 while the weight tab is shown and 1 while the chart tab is shown. After sharing, mhandler
	 * reads it to decide whether to show the delete button again.
	 */
	private int checkid=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.win_weight_details_no_latin);
		app = (ElneriaApplication) getApplication();
		// The entity is dereferenced below without a null check, so callers must always supply
		// this extra.
		entity = (BodyIndexEntity) getIntent().getSerializableExtra(
				"bodyIndexEntity");
		radioGroup = (RadioGroup) findViewById(R.id.chartType);
		
		// When the screen is opened from the new trend view, the tabs are hidden, so only the
		// initial weight layout can be seen.
		if (getIntent() != null
				&& getIntent().getBooleanExtra("fromNewTrend", false)) {
			radioGroup.setVisibility(View.GONE);
		}
		
		weight = (RadioButton) findViewById(R.id.weight);
		
		radioGroup.setOnCheckedChangeListener(this);
		
		// reportEntity receives the weight judgement, and its state code is later passed on by the
		// learn_more click. A BMI of zero or less is first computed from the weight and the role's
		// height divided by 100 (170 becomes 1.7). This is done before the entity is handed to the
		// judgements and the model.
		reportEntity = new ReportEntity();

		// 当BMI不存在的时候进行计算
		if (entity.getBmi() <= 0)
			entity.setBmi(entity.getWeight(),
					(float) app.getCurrentRole().getHeight() / 100f);
		ReportDirect.JudgeWeight(app.getCurrentRole(), entity, reportEntity);
		reportEntityBMI = new ReportEntity();
		ReportDirect.JudgeBMI(app.getCurrentRole(), entity, reportEntityBMI);
		// Supplies every text, percentage and region boundary that invitData shows for the weight
		// band.
		model_weight = new WeightDetailsNoLatinActivityModel(this,
				app.getCurrentRole(), entity);
		// 设置标题
		initTitle();
		// 初始化体重布局
		initWeightLayout();
		// 加载数据曲线
		initChartLayout();
		// invitData must follow initWeightLayout, because it uses the text views, translateImage1,
		// fatWight1 and settingGoalButton that are bound there.
		invitData();
		invitBmi();
		// A per-role boolean flag, keyed by appending the role id, is written only when the screen
		// was not opened from the new trend view.
		if (!getIntent().getBooleanExtra("fromNewTrend", false)) {
			SharedPreferenceUtils.putValue(
					this,
					"ELNERIA",
					"force_to_setting_goal_weight"
							+ app.getCurrentRole().getRole_id(), true);
		}
	}

	private void initWeightLayout() {
		findViewById(R.id.learn_more).setOnClickListener(this);
		bijiaoTime = (TextView) findViewById(R.id.bijiaoTime);
		weight_change = (TextView) findViewById(R.id.weight_change);
		weight_value = (TextView) findViewById(R.id.weight_value);
		weightState = (TextView) findViewById(R.id.weightState);
		message = (TextView) findViewById(R.id.message);
		textOne1 = (TextView) findViewById(R.id.textOne1);
		textTwo1 = (TextView) findViewById(R.id.textTwo1);
		textThree1 = (TextView) findViewById(R.id.textThree1);
		textOneBootom1 = (TextView) findViewById(R.id.textOneBootom1);
		textTwoBootom1 = (TextView) findViewById(R.id.textTwoBootom1);
		textThreeBootom1 = (TextView) findViewById(R.id.textThreeBootom1);
		textFourBootom1 = (TextView) findViewById(R.id.textFourBootom1);
		translateImage1 = (ImageView) findViewById(R.id.translateImage1);
		bijiaoText = (TextView) findViewById(R.id.bijiaoText);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		nowWidth = dm.widthPixels;
		fatWight1 = nowWidth - ModUtils.dip2px(this, 50);
		
		// settingGoalButton must be bound before refreshSettingGoalButton runs; invitData and the
		// tab and result callbacks all call it.
		delete = (ImageView)findViewById(R.id.delete);
		
		settingGoalButton = (LinearLayout) findViewById(R.id.goSettingGoalLayout);
	}

	private void invitData() {
		// The comparison date, the change value with its icon, and the distance text appear only
		// when the model reports data in its window and the record is from today (a day difference
		// of 0). Otherwise both rows are hidden.
		if (model_weight.isDataExistDuringCertainTime()) {
			if (DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(
					System.currentTimeMillis(), entity.getTime()) == 0) {
				bijiaoText.setText(model_weight.getDataExistDate());
				weight_change.setText(model_weight.getWeightChangeValue());
				weight_change
						.setCompoundDrawablesWithIntrinsicBounds(
								model_weight.getWeightIconID(), 0, 0, 0);
				TextView weight_change_distance = (TextView) findViewById(R.id.weight_change_distance);
				weight_change_distance.setText(model_weight.getNeedWeightString());
			}else{
				findViewById(R.id.flag1).setVisibility(View.GONE);
				findViewById(R.id.linerThreeText).setVisibility(View.GONE);
			}
		} else {
			findViewById(R.id.flag1).setVisibility(View.GONE);
			findViewById(R.id.linerThreeText).setVisibility(View.GONE);
		}

		weight_value.setText(ModUtils.caclutSaveOnePoint(entity.getWeight())
				+ "");
		weightState.setText(model_weight.getWeightState());
		// Called only to style weightState by hazard level; the returned string is not used.
		getWaistString(weightState, model_weight.getHazardLevel());
		float length = 0;
		if (model_weight.getWeightStateCode() == 1) {
			length = fatWight1 / 3f / 2f - ModUtils.dip2px(WeightDetailsNoLatinActivity.this, 6);
		} else if (model_weight.getWeightStateCode() == 2) {
			length = fatWight1 / 2f  - ModUtils.dip2px(WeightDetailsNoLatinActivity.this, 6);
		} else if (model_weight.getWeightStateCode() == 3) {
			length = fatWight1 / 3f * 2 + (fatWight1 / 3f / 2f);
		}
		translateImage1.setImageResource(BodyCompositionSectionGlobal
				.getBiaoQingImage(model_weight.getAncherImageFlag()));
		// The marker's left margin is the state percentage of the band width. For example, 40
		// percent of 930 px gives 372 px.
		setLaoutPam(translateImage1,
				model_weight.getStatePercent() / 100f * fatWight1, 0, 2);
		// The two region boundaries sit at 25 percent and at 75 percent plus 12 dp of the band.
		// With a 930 px band, that is 232 px and about 697 px plus 12 dp.
		textOne1.setText(ModUtils.caclutSaveOnePoint(model_weight
				.getWeightArrayRegion()[0]) + "");
		textTwo1.setText(ModUtils.caclutSaveOnePoint(model_weight
				.getWeightArrayRegion()[1]) + "");
		setLaoutPam(textOne1, fatWight1 * 0.25f, 0, 2);
		setLaoutPam(textTwo1, fatWight1 * 0.75f
				+ ModUtils.dip2px(WeightDetailsNoLatinActivity.this, 12), 0, 2);

		// The three bottom labels are placed near the middle of the segments: 12.5 percent plus 5
		// dp, 50 percent minus 15 raw pixels (not dp), and 87.5 percent plus 10 dp.
		setLaoutPamBotton(textOneBootom1, fatWight1 * 0.25f / 2
				+ ModUtils.dip2px(WeightDetailsNoLatinActivity.this, 5),
				ModUtils.dip2px(WeightDetailsNoLatinActivity.this, 5), 2);
		setLaoutPamBotton(textTwoBootom1, fatWight1 * 0.5f - 15f, ModUtils.dip2px(WeightDetailsNoLatinActivity.this, 5),
				0);
		setLaoutPamBotton(textThreeBootom1, fatWight1 * 0.75f + fatWight1
				* 0.25f / 2 + ModUtils.dip2px(WeightDetailsNoLatinActivity.this, 10),
				ModUtils.dip2px(WeightDetailsNoLatinActivity.this, 5), 0);
		message.setText(model_weight.getWeightMessage());
		refreshSettingGoalButton();
	}

	private void invitBmi() {
		// Views for the BMI band are bound here rather than in initWeightLayout, so invitBmi must
		// run before any other use of them.
		fatWight = nowWidth - ModUtils.dip2px(this, 60);
		textOne = (TextView) findViewById(R.id.textOne);
		textTwo = (TextView) findViewById(R.id.textTwo);
		textThree = (TextView) findViewById(R.id.textThree);
		textFour = (TextView) findViewById(R.id.textFour);
		textOneBootom = (TextView) findViewById(R.id.textOneBootom);
		textTwoBootom = (TextView) findViewById(R.id.textTwoBootom);
		textThreeBootom = (TextView) findViewById(R.id.textThreeBootom);
		textFourBootom = (TextView) findViewById(R.id.textFourBootom);
		textFiveBootom = (TextView) findViewById(R.id.textFiveBootom);
		translateImage = (ImageView) findViewById(R.id.translateImage);
		bmi_value = (TextView) findViewById(R.id.bmi_value);

		String[] names = BodyCompositionSectionGlobal.BMI;
		// Only the first three values of the region array are shown, as boundaries at 25, 50 and
		// 75 percent, and only four names are shown, one per segment. That is why textFour and
		// textFiveBootom are hidden.
		float[] values = reportEntityBMI.GetRegionArray();
		textOne.setText(NumUtils.roundValue(values[0]) + "");
		textTwo.setText(NumUtils.roundValue(values[1]) + "");
		textThree.setText(NumUtils.roundValue(values[2]) + "");

		textOneBootom.setText(names[0]);
		textTwoBootom.setText(names[1]);
		textThreeBootom.setText(names[2]);
		textFourBootom.setText(names[3]);

		textOne.setVisibility(View.VISIBLE);
		textTwo.setVisibility(View.VISIBLE);
		textThree.setVisibility(View.VISIBLE);
		textFour.setVisibility(View.GONE);

		textOneBootom.setVisibility(View.VISIBLE);
		textTwoBootom.setVisibility(View.VISIBLE);
		textThreeBootom.setVisibility(View.VISIBLE);
		textFourBootom.setVisibility(View.VISIBLE);
		textFiveBootom.setVisibility(View.GONE);

		// Anchor flag 7 is mapped to 6 before the image lookup, so both states show the image for
		// 6.
		translateImage
				.setImageResource(BodyCompositionSectionGlobal
						.getBiaoQingImage(reportEntityBMI.GetAncherImageFlag() == 7 ? 6
								: reportEntityBMI.GetAncherImageFlag()));
		bmi_value.setText(NumUtils.roundValue(entity.getBmi()) + "");
		setLaoutPam(translateImage, fatWight * reportEntityBMI.GetStatePersent()
				/ 100f, 0, 2);
		setLaoutPam(textOne, fatWight * 0.25f, 0, 2);
		setLaoutPam(textTwo, fatWight * 0.5f, 0, 2);
		setLaoutPam(textThree, fatWight * 0.75f, 0, 2);
		// The names are centred in each quarter of the band: 12.5 percent plus 10 dp, 37.5
		// percent, 62.5 percent, and 87.5 percent plus 10 dp. With fatWight 900, that is 112.5 px
		// plus 10 dp, 337.5 px, 562.5 px and 787.5 px plus 10 dp.
		setLaoutPamBotton(textOneBootom, fatWight * 0.25f / 2
				+ ModUtils.dip2px(this, 10), ModUtils.dip2px(this, 3), 2);
		setLaoutPamBotton(textTwoBootom, fatWight * 0.5f - fatWight * 0.25f / 2,
				ModUtils.dip2px(this, 3), 0);
		setLaoutPamBotton(textThreeBootom, fatWight * 0.75f - fatWight * 0.25f
				/ 2, ModUtils.dip2px(this, 3), 0);
		setLaoutPamBotton(textFourBootom, fatWight * 0.75f + fatWight * 0.25f
				/ 2 + ModUtils.dip2px(this, 10), ModUtils.dip2px(this, 3), 0);

	}

	private void initChartLayout() {
		weightChart = (ElneriaChartView) findViewById(R.id.charview_weight_no_latin);
		mTimeSection = (TextView) findViewById(R.id.time_section);

		// The model is built for 7 points around the record's time. The same model supplies the
		// period label below.
		model = new AvgWeigtArrayListModel(this, app.getCurrentRole(),
				entity.getTime(), 7, entity);

		if (entity != null) {
			ChartFixedHelper.noLatin7WeightRender(this, weightChart, model);
		}

		mTimeSection.setText(model.GetListDatePeriodString());
	}

	private ImageView delete;
	private LinearLayout settingGoalButton;
	
	/**
	 * 初始话标题栏目
	 */
	private void initTitle() {
		// If closing the stream throws IOException, the rest of this method is skipped, so the
		// title text and share button are never set up. For that reason onResume checks rightImage
		// for null.
		try {
			findViewById(R.id.titelayout).setBackgroundResource(
					R.drawable.background_trend_title);
			left = (ImageView) findViewById(R.id.titleLeftText);
			left.setImageResource(R.drawable.back_white);
			left.setOnClickListener(this);
			InputStream is;
			// The icon set by the resource call above is replaced by a decoded bitmap: the cancel
			// icon when opened from the new trend view, otherwise the back icon again.
			if (getIntent() != null
					&& getIntent().getBooleanExtra("fromNewTrend", false)) {
				is = getResources().openRawResource(R.drawable.canel);
				Bitmap bm = BitmapFactory.decodeStream(is);
				BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
				left.setImageDrawable(bd);
			} else {
				is = getResources().openRawResource(R.drawable.back_white);
				Bitmap bm = BitmapFactory.decodeStream(is);
				BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
				left.setImageDrawable(bd);
			}
			is.close();

			TextView text = (TextView) findViewById(R.id.titleMiddleText);
			text.setText(DateUtils.getNewNormalTime(entity.getTime(), this));

			rightImage = (ImageView) findViewById(R.id.titleRightText);
			rightImage.setImageResource(R.drawable.shared_button);
			DateUtils.getNormalRadioButtonText(weight, entity.getTime(), this);
			// The share button shows only when AppUtil.isOld is false and the current role id
			// equals the main role's id.
			if (AppUtil.isOld(this)) {
				rightImage.setVisibility(View.GONE);
			} else {
				if (AppUtil.getRoleId(this) == AppUtil.getApp(this)
						.getMainRole().getRole_id()) {
					rightImage.setVisibility(View.VISIBLE);
				} else {
					rightImage.setVisibility(View.GONE);
				}
			}
			// Tapping share hides and disables the title buttons so it cannot be tapped twice.
			// mhandler shows them again when the bitmap is ready, and onResume re-enables share.
			rightImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ElneriaLoading.showLoadingDialog(WeightDetailsNoLatinActivity.this);
					left.setVisibility(View.GONE);
					rightImage.setVisibility(View.GONE);
					rightImage.setClickable(false);
					rightImage.setEnabled(false);
					StatisticsUtils.putValue(WeightDetailsNoLatinActivity.this,
							app.getCurrentRole().getRole_id(),
							"weightDetailsActShare",
							"dynamic");

					new elneriaShareThread(
							WeightDetailsNoLatinActivity.this,
							mhandler).getBitmap();
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// For a record from today, deletion is refused with a dialog when the count for this role
		// with the flag false is 1 or less. Records from other days go straight to the
		// confirmation dialog.
		case R.id.delete:
			if (DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(
					System.currentTimeMillis(), entity.getTime()) == 0) {
				// 当日至少保留一条记录
				if (OperationDB_BodyIndex.queryBodyIndexCountByRoleAndAbnormalFlag(
						this, app.getRole_id(), false) <= 1) {
					new ElneriaAlertDialogNew(this).createDialog(
							"若您需要删除当日测量记录，请至少保留1条记录，以便PICOOC能够追踪您的每一点变化，做出准确的分析～",
							"我知道了", null);
				} else {
					delet_bodyindex_data();
				}
			} else {
				delet_bodyindex_data();
			}
			break;
		case R.id.titleLeftText:
			finish();

			break;
		// Request code 12300 is the value onActivityResult checks to refresh the goal button.
		case R.id.setting_goal:
			Intent i = new Intent(this, WeightSettingActivity.class);
			i.putExtra("from", WeightSettingActivity.FROM_WEIGHTING_DETAIL_NO_LATIN);
			startActivityForResult(i, 12300);
			this.overridePendingTransition(R.anim.dialog_enter,
					R.anim.activity_up);
			break;
		// A two-button dialog: the first button only dismisses it, and the second opens
		// LatinSelectAct with from set to "Setting" and then dismisses.
		case R.id.go_to_connect_scale:
			final ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(WeightDetailsNoLatinActivity.this);
			dialog.createDialog("需要使用PICOOC智能体脂秤才能获取您的脂肪率等8项身体数据，如果您已拥有，请点击连接设备","以后再说", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			} , "连接设备", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(WeightDetailsNoLatinActivity.this,LatinSelectAct.class);
					i.putExtra("from", "Setting");
					startActivity(i);
					dialog.dismiss();
				}
			});
			
			break;
		case R.id.learn_more:
			// Passes the role's sex and the state code from the weight judgement built in
			// onCreate.
			Intent intent=new Intent(this, MoreLatinActivity.class);
			intent.putExtra("sex", app.getCurrentRole().getSex());
			intent.putExtra("stateCode",reportEntity.getStateCode());
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful goal setting refreshes the button; any other result leaves it
		// unchanged.
		if (requestCode == 12300) {
			if (resultCode == WeightSettingActivity.RESULT_SETTING_SUCCESS) {
				refreshSettingGoalButton();
			}
		}
	}

	/**
	 * The confirmation text holds the record's time as HH:mm and its rounded weight. On confirm, a
	 * record with a server id above 0 is deleted on the server with a loading dialog. Any other
	 * record is removed locally at once.
	 */
	private void delet_bodyindex_data() {
		ElneriaAlertDialogNew deleteDialog = new ElneriaAlertDialogNew(
				WeightDetailsNoLatinActivity.this);
		deleteDialog
				.createDialog(
						"提示",
						new StringBuffer("您确定要删除")
								.append(DateUtils
										.changeTimeStampToFormatTime(
												entity.getTime(), "HH:mm"))
								.append("添加的")
								.append(NumUtils.roundValue(entity.getWeight()))
								.append("kg体重数据吗？").toString(), "取消", "确认",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (entity.getId_in_server() > 0) {
									ElneriaLoading.showLoadingDialog(WeightDetailsNoLatinActivity.this);
									RequestEntity request = new RequestEntity(
											"delete_body_index", "5.1");
									request.addParam("user_id",
											app.getUser_id());
									request.addParam("role_id",
											app.getRole_id());
									request.addParam("body_index_id",
											entity.getId_in_server());
									HttpUtils.getJson(
											WeightDetailsNoLatinActivity.this,
											request, httpHandler);
								} else {
									goBackWhenDeleteBodyIndex();
								}
							}
						});
	}

	/**
	 * Handles the server delete. A JSON failure whose result code parses to 9605 counts as deleted
	 * and proceeds like a success. A string failure only closes the loading dialog. A success acts
	 * only when the response method is delete_body_index.
	 */
	private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ElneriaLoading.dismissDialog(WeightDetailsNoLatinActivity.this);
			ResponseEntity re = new ResponseEntity(errorResponse);
			if (Integer.parseInt(re.getResultCode()) == 9605) {
				ElneriaToast.showToast(WeightDetailsNoLatinActivity.this,"删除成功");
				goBackWhenDeleteBodyIndex();
			} else {
				ElneriaToast.showToast(WeightDetailsNoLatinActivity.this,re.getMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(WeightDetailsNoLatinActivity.this);
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			if (re.getMethod().equals("delete_body_index")) {
				ElneriaLoading.dismissDialog(WeightDetailsNoLatinActivity.this);
				ElneriaToast.showToast(WeightDetailsNoLatinActivity.this,re.getMessage());
				goBackWhenDeleteBodyIndex();
			}
		}
	};

	/**
	 * Removes the local body index row and its timeline entry of type 0 by local id, then clears
	 * and reloads the application's cached today record. Opened from the new trend view, it
	 * broadcasts the server id with type 1 and returns result 15. Otherwise it returns 7010. It
	 * then finishes.
	 */
	private void goBackWhenDeleteBodyIndex() {
		OperationDB_BodyIndex.deleteBodyIndeBy_ID(
				WeightDetailsNoLatinActivity.this, entity.getId());

		OperationDB.deleteTimeLineIndexDataByLocalIdAndType(this,
				entity.getId(), 0);

		app.UpdateBodyIndexEntity(null);
		app.getTodayBody();
		if (getIntent() != null
				&& getIntent().getBooleanExtra("fromNewTrend", false)) {
			Intent refresh = new Intent("com.elneria.delete.data");
			refresh.putExtra("NewTrendServerId", entity.getId_in_server());
			refresh.putExtra("NewTrendType", 1);
			sendBroadcast(refresh);
			setResult(15, getIntent());
		} else {
			setResult(7010, getIntent());
		}
		this.finish();
	}

	@Override
	public void finish() {
		// Every finish, including the one after a delete, uses the zoom-out exit animation only
		// when opened from the new trend view.
		super.finish();
		if (getIntent() != null
				&& getIntent().getBooleanExtra("fromNewTrend", false))
			overridePendingTransition(0, R.anim.zoom_out);
	}

	/**
	 * Hazard levels 1, 2 and 3 select the three backgrounds. Any other value keeps the current
	 * background, but the padding is still applied. The method always returns an empty string.
	 */
	public String getWaistString(TextView text, int i) {
		String message = "";
		switch (i) {
		case 1:
			text.setBackgroundResource(R.drawable.weight_anquan);
			break;
		case 2:
			text.setBackgroundResource(R.drawable.weight_zhuyi);
			break;
		case 3:
			text.setBackgroundResource(R.drawable.weight_weixian);
			break;
		default:
			break;
		}
		text.setPadding(ModUtils.dip2px(this, 15),
				ModUtils.dip2px(this, 3), ModUtils.dip2px(this, 10),
				ModUtils.dip2px(this, 2));
		return message;
	}
	
	/**
	 * 有latin设备或已设置目标体重时隐藏设置目标体重按钮,否则展示
	 */
	private void refreshSettingGoalButton(){
		// The goal button is hidden when the user has the device the application checks for, or
		// when the role already has a goal weight above 0. It is shown only when neither holds.
		if(app.getCurrentUserHasLatin()){
			settingGoalButton.setVisibility(View.GONE);
		}else{
			if(app.getCurrentRole().getGoal_weight() > 0){
				settingGoalButton.setVisibility(View.GONE);
			}else{
				settingGoalButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The chart tab calls refreshSettingGoalButton and then always hides the goal button
		// anyway. The weight tab leaves it to the refresh.
		switch (checkedId) {
		case R.id.weight:
			findViewById(R.id.chartLayout).setVisibility(View.GONE);
			findViewById(R.id.weightLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.delete).setVisibility(View.VISIBLE);
			refreshSettingGoalButton();
			checkid =0;
			break;
		case R.id.weightChart:

			findViewById(R.id.chartLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.weightLayout).setVisibility(View.GONE);
			refreshSettingGoalButton();
			findViewById(R.id.delete).setVisibility(View.GONE);
			settingGoalButton.setVisibility(View.GONE);
			checkid =1;
			break;
		}
	}

	/**
	 * Overload chosen for ImageView arguments. The left margin is truncated to int, and top and
	 * bottom are applied as given.
	 */
	public void setLaoutPam(ImageView text, float magLift, int magTop,
			int magBottom) {
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.setMargins((int) magLift, magTop, 0, magBottom);
		text.setLayoutParams(rl);
	}

	/**
	 * Overload chosen for TextView arguments, with int tops widened to float. magBottom is
	 * ignored; the bottom margin is always dip2px(30).
	 */
	public void setLaoutPam(TextView text, float magLift, float magTop,
			int magBottom) {
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.setMargins((int) magLift, (int) magTop, 0,
				ModUtils.dip2px(WeightDetailsNoLatinActivity.this, 30));
		text.setLayoutParams(rl);
	}

	/**
	 * Places a label below the hengtiao_bg view, with a top margin of dip2px(17) plus magTop.
	 */
	public void setLaoutPamBotton(TextView text, float magLift, float magTop,
			int magBottom) {
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.setMargins((int) magLift,  ModUtils.dip2px(WeightDetailsNoLatinActivity.this, 17) +(int) magTop, 0,
				magBottom);
		rl.addRule(RelativeLayout.BELOW, R.id.hengtiao_bg);
		text.setLayoutParams(rl);
	}

	/**
	 * Message 1 carries the saved image path. The share text depends on whether the application's
	 * today record is from today (a day difference of 0). The title buttons are shown again, and
	 * delete only when the weight tab is active (checkid 0). Share stays disabled until onResume.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String path = (String) msg.obj;
				Intent i = new Intent(WeightDetailsNoLatinActivity.this,
						ShareToImageAct.class);
				long day = DateUtils
						.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(
								System.currentTimeMillis(), app
										.getTodayBody().getTime());
				i.putExtra("shareType", "weightDetailsActShare");
				i.putExtra("shareParentType", "dynamic");
				i.putExtra("titel", getString(R.string.fenxiang_titel2));
				if (day == 0) {
					i.putExtra("content",
							getString(R.string.setting_noLatin));
				} else {
					i.putExtra("content",
							getString(R.string.setting_noLatin2));
				}
				i.putExtra("path", path);
				i.putExtra("color", 1);
				startActivity(i);
				overridePendingTransition(R.anim.dialog_enter,
						R.anim.activity_up);

				rightImage.setVisibility(View.VISIBLE);
				if(checkid == 0){
					delete.setVisibility(View.VISIBLE);
				}
				left.setVisibility(View.VISIBLE);

				ElneriaLoading.dismissDialog(WeightDetailsNoLatinActivity.this);
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// rightImage stays null if initTitle threw before binding it.
		if(rightImage!=null){
			rightImage.setClickable(true);
			rightImage.setEnabled(true);
		}
	}
	
	@Override
	protected void onDestroy() {
		
		 super.onDestroy();
	}
}
