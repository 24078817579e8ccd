package com.elneria.activity.dynamic;
import android.content.DialogInterface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.activity.settings.index.bean.VigorReport;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.dataModel.ILable;
import com.elneria.db.OperationDB;
import com.elneria.increase.IncreaseViewModel;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.IndexShowRule;
import com.elneria.model.dynamic.BodyCompositionAnalysisModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.BodyTypeArray;
import com.elneria.model.dynamic.DeleteBodyIndexEntity;
import com.elneria.model.dynamic.ReportEntity;
import com.elneria.model.dynamic.SDoctorModel;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.weight.ContrastAnalyzeEntity;
import com.elneria.model.weight.LandmarkSummary;
import com.elneria.model.weight.TabLayoutFactory;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.LabelParse;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.WeightDetailsUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dynamic.OnSizeChangedListener;
import com.elneria.widget.dynamic.WeightDetailsScrollView;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeightNoFirstDetails extends ElneriaFragmentActivity implements
		View.OnClickListener, OnSizeChangedListener, WeightDetailsScrollView.OnScrollListener, ILable,
		IncreaseViewModel {

	private RelativeLayout sRecordTabLayout;
	private RelativeLayout remindCommonLayout;
	private View view;
	private BodyIndexEntity currentBody;
	private RoleEntity currentRole;
	private BodyCompositionAnalysisModel model;
	private ElneriaApplication app;
	private int dataSource;
	private View intelligent_divide_line;

	private LinearLayout milestone_layout;

	private RelativeLayout noNetWorkLayout;

	private RelativeLayout sportLayout;

	private float adviseWeight;

	private TextView dataIsFrom;

	private ImageView bodyItemDescImg;
	private TextView bodyItemDesc;
	private boolean showIntelligentPre;

	private boolean showLabels;

	private boolean showSport;

	private IndexShowRule indexShowRule;

	private boolean hasMilestone;

	private int milesCount;

	ArrayList<Object> data;


	private TextView time;

	private ReportEntity bmiEntity;


	private boolean showNewDoctor = false;

	private SDoctorModel mDoctorModel;

	boolean refreshDoctor;


	private ImageView delete;




	private int jumpType;


	private TabLayoutFactory.Builder mBuilder;

	/**
	 * 删除记录前的确认对话框
	 */
	private void deleteRecordConform() {

		String msg = getString(R.string.deleteOtherTips);
		String contentLeftBtn = getString(R.string.v_clear_cancel);
		String contentRightBtn = getString(R.string.delete);
		DialogFactory dialogFactory = new DialogFactory(this,
				R.style.bottom_dialog);
		SpannableString dialogTitle = new SpannableString(msg);

		dialogFactory.createBottomDialog(
				R.layout.dialog_two_bt_new, dialogTitle, "#00AFF0",
				contentRightBtn, contentLeftBtn);// 创建Dialog
		dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The network check runs first, so nothing is sent while offline; the user gets a
				// toast instead.
				if (!HttpUtils.isNetworkConnected(WeightNoFirstDetails.this)) {
					ElneriaToast.showToast(WeightNoFirstDetails.this,
							R.string.notice28);
				} else {
					showLoading();

					// Entries opened with fromNewTrend carry no timeline id or position, so the
					// timeline id is looked up in the database by role and bid. If no row is found
					// it stays unset.
					if(getIntent()!=null&&getIntent().getBooleanExtra("fromNewTrend", false)){
						DeleteBodyIndexEntity entity=new DeleteBodyIndexEntity();
						entity.setDynType(getIntent().getIntExtra("type", -1));
						// bid arrives as a long but is cast to int, so values above
						// Integer.MAX_VALUE wrap.
						entity.setLocal_id((int) getIntent().getLongExtra("bid", -1));
						TimeLineEntity timeLineEntity=OperationDB.queryTimeLineDataByIDAndType(app, currentRole.getRole_id(), (int) getIntent().getLongExtra("bid", -1),0);
						if(timeLineEntity!=null){
							entity.setTimLine_id(timeLineEntity.getId());
						}
						DynamicDataChange.getInstance().notifyDataChange(entity);

					}else{
						// Other entries pass position and timLine_id in the intent. A missing
						// extra becomes -1.
						DeleteBodyIndexEntity entity=new DeleteBodyIndexEntity();
						entity.setDynType(getIntent().getIntExtra("type", -1));
						entity.setPosition(getIntent().getIntExtra("position", -1));
						entity.setLocal_id((int) getIntent().getLongExtra("bid", -1));
						entity.setTimLine_id(getIntent().getLongExtra("timLine_id", -1));
						DynamicDataChange.getInstance().notifyDataChange(entity);
					}
				}

			}
		});
		dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Records that the user cancelled the delete of record bid.
				SuperPropertiesUtils.statiscDeleteBodyIndex(
						false,
						0,
						"",
						(int) (getIntent().getLongExtra("bid", -1)), 0L,
						getString(R.string.weight_details_title),
						true);
			}
		});

		dialogFactory.show();
	}

	/**
	 * Parses the detail response. Labels, sport advice and the doctor view are refreshed on every
	 * call. Tabs, reports, milestones and the other sections are built only when refreshDoctor is
	 * false.
	 */
	private void handleSuccess(JSONObject response) throws JSONException{
		if (data != null && data.size() > 0) {
			data.clear();}

		JSONObject resp = response.getJSONObject("resp");
		JSONObject analyze = resp
				.getJSONObject("analyze");

		// Optional flags keep their previous value when the key is absent.
		if(resp.has("showLabels")){
			showLabels = resp.getBoolean("showLabels");
		}
		if(resp.has("showActions")){
			showSport = resp.getBoolean("showActions");
		}
		if(resp.has("indexShowRule")){
			indexShowRule = ModUtils.parseIndexShowRule(resp.getJSONObject("indexShowRule"));
		}

		// 运动建议
		if (resp.has("coachRecommendation") && !resp.isNull("coachRecommendation")){
			refreshSportLayout(resp.getJSONObject("coachRecommendation"));
		}else{
			sportLayout.setVisibility(View.GONE);
		}

		if(noNetWorkLayout != null)
			noNetWorkLayout.setVisibility(View.GONE);

		handlerSDoctor(showLabels);

		if(resp.has("labels")){
			JSONArray labelJson = resp.getJSONArray("labels");
			refreshLabelLayout(LabelParse.praseLabel(labelJson));
		}

		JSONObject reports = resp
				.getJSONObject("reports");
		if (jumpType == 1) {
			time.setText(reports.getString("time"));
		}

		// bodyType and bodyAge are required: getInt throws JSONException if either is missing,
		// which aborts the rest of the parse.
		int bodyType = reports.getInt("bodyType");
		int bodyAge = resp.getInt("bodyAge");
		if (resp.has("showNewDoctor")) {
			showNewDoctor = resp.getBoolean("showNewDoctor");
		}
		mDoctorModel = new SDoctorModel();
		if (resp.has("showPinKeHealth")) {
			mDoctorModel.showPinKeHealth = resp.getBoolean("showPinKeHealth");
		}
		mDoctorModel.bodyType = bodyType;
		mDoctorModel.bodyContent = BodyTypeArray.getBodyTypeStrInner(bodyType,currentRole.getSex(),currentRole.getAge());
		mDoctorModel.time = currentBody.getTime();
		mBuilder.jumpType = jumpType;

		mDoctorModel.doctor_entity = new ContrastAnalyzeEntity(analyze,bodyAge, resp.getJSONObject("doctorComment"));
		mDoctorModel.doctor_entity.serverId = currentBody.getId_in_server();
		refreshView(mDoctorModel.doctor_entity, showNewDoctor);
		if (!refreshDoctor) {
			// initTab must run before any add call, because the tabs are appended in this order.
			mBuilder.initTab();
			// A malformed vigorReport is ignored, so the remaining tabs still build.
			try {
				if (reports.has("vigorReport") && reports.getJSONObject("vigorReport")!=null) {
					VigorReport vigorReportEntity = JSON.parseObject(reports.getJSONObject("vigorReport").toString(), VigorReport.class);
					mBuilder.addVitalIndex(vigorReportEntity, currentBody.getId_in_server());
				}
			}catch (Exception e){}

			mBuilder.addBodyType(true, mDoctorModel);

			initBodyScore(reports.getJSONObject("scoreReport")
					.toString());

			if (!currentRole.isChildren()) {
				mBuilder.addBodyAge(String.valueOf(resp.getInt("bodyAge")), getString(R.string.body_age_declare));

			}
			// Only the exact string "T" shows the goal advice. adviseWeight must then parse as a
			// float, or a NumberFormatException escapes.
			if (analyze.getString(
					"showSetGoal")
					.equals("T")) {
				TextView textView = (TextView) findViewById(
						R.id.goal_advise);
				textView.setTypeface(TextUtils
						.getTypeFaceBlod(WeightNoFirstDetails.this, 1));
				if (textView != null) {
					textView.setText(Html.fromHtml(analyze.getString("bodyGoalAdvise")));
				}
				adviseWeight = Float.parseFloat(analyze.getString("adviseWeight"));
			}

			if (resp.has("landmark")) {
				JSONArray mile=resp.getJSONArray("landmark");
				ElneriaLog.i("mile","返回里程碑"+mile.toString());
				// Milestones are cached per server record id, and only when the list is non-empty.
				// A non-empty list also requires landmarkSummary.
				if (null != currentBody && mile.length() > 0 ) {
					SharedPreferenceUtils.putValue(this, "role_share","share_milestone" + currentBody.getId_in_server(),mile.toString());
				}
				if(mile.length()>0){
					hasMilestone=true;
					milesCount=mile.length();
					initMilestone(resp.getJSONObject("landmarkSummary").toString());

				}
			} else {
				ElneriaLog.i("mile","没有返回里程碑");
			}

			ArrayList<ReportEntity> reportEntities = new ArrayList<ReportEntity>();
			JSONArray goodReports = reports
					.getJSONArray("goodReports");

			// Reports are listed good, then middle, then bad, with levels 3, 2 and 1 respectively.
			for (int i = 0; i < goodReports.length(); i++) {
				ReportEntity munReportEntity = WeightDetailsUtils
						.parseReport(
								goodReports.getJSONObject(i),
								bodyType);
				munReportEntity.setLevel(3);
				reportEntities.add(munReportEntity);
			}

			JSONArray middleReports = reports
					.getJSONArray("middleReports");

			for (int i = 0; i < middleReports.length(); i++) {
				ReportEntity ReportEntity = WeightDetailsUtils
						.parseReport(
								middleReports.getJSONObject(i),
								bodyType);
				ReportEntity.setLevel(2);
				reportEntities.add(ReportEntity);
			}

			JSONArray badReports = reports
					.getJSONArray("badReports");

			for (int i = 0; i < badReports.length(); i++) {
				ReportEntity ReportEntity = WeightDetailsUtils
						.parseReport(
								badReports.getJSONObject(i),
								bodyType);
				ReportEntity.setLevel(1);
				reportEntities.add(ReportEntity);
			}

			model = new BodyCompositionAnalysisModel(
					reportEntities);

			// data is replaced with the model's list, so the clear at the top only matters when
			// this branch is skipped.
			data = model
					.getBodyCompositionData();

			if (resp.has("dataSources")) {
				dataSource = resp
						.getInt("dataSources");
			}

			invit();

			bmiEntity = WeightDetailsUtils.parseReport(reports.getJSONObject("bmiReport"),bodyType);
			mBuilder.addBMI(bmiEntity);
			if (mDoctorModel.showPinKeHealth) {
				StatisticsManager.statistics(
						AppUtil.getApp(getApplicationContext()), 30400,
						30422, 1, "");
				// For PinKe data the record tab and sport section are hidden. The "gone" tag marks
				// the tab as deliberately hidden.
				sRecordTabLayout.setTag("gone");
				sRecordTabLayout.setVisibility(View.GONE);
				sportLayout.setVisibility(View.GONE);
				if (dataIsFrom != null) {
					Spanned dataisfrom = Html
							.fromHtml(String
									.format(getString(R.string.data_isfrom),
											"<font color=\"#Ebc0ac\">"
													+ getString(R.string.data_isfrom_pinke)
													+ "</font>"));
					dataIsFrom.setText(dataisfrom);
					dataIsFrom.setVisibility(View.VISIBLE);
				}
			} else {
				// When no source line is shown, the item description and its image are centred
				// vertically instead.
				if (dataIsFrom != null) {
					((RelativeLayout.LayoutParams) bodyItemDesc.getLayoutParams())
							.addRule(RelativeLayout.CENTER_VERTICAL);
					bodyItemDesc.requestLayout();
					((RelativeLayout.LayoutParams) bodyItemDescImg
							.getLayoutParams())
							.addRule(RelativeLayout.CENTER_VERTICAL);
					bodyItemDescImg.requestLayout();
				}
			}

			if(reports.has("healthRiskReport") && !reports.isNull("healthRiskReport")){
				ReportEntity riskReportEntity = WeightDetailsUtils.parseReport(reports.getJSONObject("healthRiskReport"),bodyType);
				// A negative num leaves the health-risk tab out.
				if(riskReportEntity.getNum()>=0){
					mBuilder.addHealthyRiskIndex(riskReportEntity);
				}
			}

			if(resp.has("showIntelligentPre")){
				showIntelligentPre = resp.getBoolean("showIntelligentPre");
				ElneriaLog.i("jdoe",showIntelligentPre+"");
				if(showIntelligentPre){
					intelligent_divide_line.setVisibility(View.VISIBLE);
					remindCommonLayout.setVisibility(View.VISIBLE);
					showIntellectOpenDialog();
				}else {

					// When intelligent prediction is off, the usefulness prompt appears until this
					// per-user feedback flag is true.
					boolean feedback = (Boolean) SharedPreferenceUtils.getValue(app,"intelligent",app.getUser_id()+"intelligent_weightdetail_feedback",Boolean.class);

					if(!feedback){
						intelligent_divide_line.setVisibility(View.VISIBLE);
						remindCommonLayout.setVisibility(View.VISIBLE);
						showIntellectUseFulDialog();
					}
				}
			}

			//获取心率异常
			if(!reports.isNull("heartRateReport")){//如果不为空
				if(!resp.isNull("firmwareVersion")){//获取固件版本字段
					String firmwareVersion = resp.getString("firmwareVersion");
					handleHeartRate(reports.getJSONObject("heartRateReport").toString(), firmwareVersion);
				}
			}

		}

	}

	/**
	 * The milestone block is shown only for jumpType 0. sings is the landmarkSummary JSON.
	 */
	private void initMilestone(String sings) {
		if (jumpType == 0) {
			milestone_layout = (LinearLayout) findViewById(R.id.milestone_layout);
			milestone_layout.setOnClickListener(this);
			milestone_layout.setVisibility(View.VISIBLE);
			LandmarkSummary landmarkSummary=JSON.parseObject(sings,LandmarkSummary.class);
			TextView txt = (TextView) findViewById(R.id.milestone_content_txt);
			txt.setText(landmarkSummary.getSummary());
			ImageView milestone_img = (ImageView) findViewById(R.id.milestone_img);
			// With an empty image URL the layout's own image stays. Otherwise the default
			// milestone icon is used while loading and on error.
			if(!TextUtils.isEmpty(landmarkSummary.getNormalImageUrl())){
				Glide.with(this).load(landmarkSummary.getNormalImageUrl()).placeholder(R.drawable.milestone_icon_normal).error(R.drawable.milestone_icon_normal).diskCacheStrategy(DiskCacheStrategy.RESULT).into(milestone_img);
			}
		}
	}





}
