package com.elneria.activity.dynamic;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.dataModel.ILable;
import com.elneria.db.OperationDB_Firmware;
import com.elneria.increase.IncreaseViewModel;
import com.elneria.model.device.FirmwareInfo;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.weight.ContrastAnalyzeEntity;
import com.elneria.model.weight.HeartRateReport;
import com.elneria.model.weight.ScoreReport;
import com.elneria.model.weight.TabLayoutFactory;
import com.elneria.model.weightRecord.Label;
import com.elneria.utils.DrawableUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScorePeriodUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.dynamic.OnSizeChangedListener;
import com.elneria.widget.dynamic.WeightDetailsScrollView;
import com.elneria.widget.flowlayout.FlowLayout;
import com.elneria.widget.flowlayout.TagAdapter;
import com.elneria.widget.flowlayout.TagFlowLayout;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weight details screen for a measurement. It fills the score, heart-rate, label, sport and
 * comparison sections, and lays them out differently for child roles and for each abtestModel
 * value.
 */
public class WeightNoFirstDetails extends ElneriaFragmentActivity implements View.OnClickListener, OnSizeChangedListener, WeightDetailsScrollView.OnScrollListener, ILable, IncreaseViewModel{
	//region 字段
    private int abtestModel;
    private LinearLayout score_linear;
    private TabLayoutFactory.Builder mBuilder;
    private View view;
    private int lablesSize;
    private BodyIndexEntity currentBody;
    private ImageView newChangeImg, compareFatArrow, compareWeightArrow, sDoctorImgv, sRecordArrow, iv_sport_movie;
    private RoleEntity currentRole;
    private boolean isOneMinute, lookRecordInfo = false, hasNewChange, showSport;
    private JSONObject object;
    private TextView score_txt, sportTitle, sportInfo, sportMovie;
    private int maxWidth, radius;
    private RelativeLayout rl_sport_info, sRecordContentLayout, sportLayout, sRecordTabLayout;
    private String bodyScore, sportString;
    private TagFlowLayout labelLayout;
    private StringBuffer labelString;
    private TextView analysis_by_synthesis_txt, labelDetailTv, sRecordInfo, sDoctorContentTv, sDoctorTv, compareInfoTitle, compareWeight, compareWeightValue, compareFat, compareFatValue;
    private HeartRateReport heartRateReport;
    private int jumpType;
	private ConstraintLayout doctorLayout;
	private RelativeLayout compareLayout;

	/**
	 * 把体重数据转化成体重卡片解析报告
	 */
	private void initBodyScore(String report){
		final ScoreReport scoreReport = JSON.parseObject(report, ScoreReport.class);
		bodyScore = String.valueOf(scoreReport.getScore());
		// Child roles get the score as a card through mBuilder. Other roles bind it into a layout
		// picked by abtestModel, and any value outside 0 to 3 binds no score view.
		if (true == currentRole.isChildren()) {
			mBuilder.addHealthScore(scoreReport);
		} else {
			switch (abtestModel) {
				case 0:
				case 1:
					score_txt = (TextView) findViewById(R.id.weight_measure_score_txt);
					ModUtils.setTypeface(this, score_txt, "bold.otf");
					score_txt.setText(String.valueOf(scoreReport.getScore()));
					score_linear = (LinearLayout) findViewById(R.id.weight_report_score_lay_layout);
					// Only the first character of the score level picks the five-part strip. An
					// empty level hides the strip.
					if(!com.elneria.commonlibrary.util.TextUtils.isEmpty(scoreReport.getScoreLevel())){
						setScoreLay(scoreReport.getScoreLevel().charAt(0));
					}else{
						findViewById(R.id.weight_measure_score_lay_layout).setVisibility(View.GONE);
					}
					score_linear.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Tapping opens the score page only when jumpType is 0. The parsed
							// report travels as an intent extra.
							if(0 == jumpType) {
								Intent intent = new Intent(WeightNoFirstDetails.this, LookScoreActivity.class);
								intent.putExtra("scoreReport", scoreReport);
								startActivity(intent);
							}
						}
					});
					break;
				case 2:
					score_txt = (TextView) findViewById(R.id.title_weight_measure_score_txt);
					ModUtils.setTypeface(this, score_txt, "bold.otf");
					score_txt.setText(String.valueOf(scoreReport.getScore()));
					score_txt.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if(0 == jumpType) {
								Intent intent = new Intent(WeightNoFirstDetails.this, LookScoreActivity.class);
								intent.putExtra("scoreReport", scoreReport);
								startActivity(intent);
							}
						}
					});
					break;
				case 3:
					score_txt = (TextView) findViewById(R.id.core_index_weight_measure_score_txt);
					ModUtils.setTypeface(this, score_txt, "bold.otf");
					score_txt.setText(String.valueOf(scoreReport.getScore()));
					score_txt.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if(0 == jumpType) {
								Intent intent = new Intent(WeightNoFirstDetails.this, LookScoreActivity.class);
								intent.putExtra("scoreReport", scoreReport);
								startActivity(intent);
							}
						}
					});
					break;
			}
		}
	}

	/**
	 * 处理心率数据
	 */
	private void handleHeartRate(String report, String pi) {
		// The heart-rate card is skipped for baby roles and for measurements without a scale MAC,
		// because the firmware lookup below is keyed by that MAC and pi.
		if (currentRole.isBaby()) {
			return;
		}
		if (com.elneria.commonlibrary.util.TextUtils.isEmpty(currentBody.getElneria_mac())) {
			return;
		}
		heartRateReport = JSON.parseObject(report, HeartRateReport.class);
		if (heartRateReport != null) {
			// A count of 0 shows the card only if the scale's firmware reports heart-rate support
			// (flag 1). Without a stored firmware record, the info is fetched, and
			// handleFirmwareInfo adds the card later.
			if (heartRateReport.getNum() == 0) {
				FirmwareInfo firmwareInfo = OperationDB_Firmware.getFirmwareInfo(WeightNoFirstDetails.this, currentBody.getElneria_mac(), pi);
				if (firmwareInfo == null) {
					getFirmwareInfo(pi);
				} else {
					if (firmwareInfo.getHeartRate() == 1) {
						mBuilder.addHeartRate(heartRateReport);
					}
				}
			} else {
				mBuilder.addHeartRate(heartRateReport);
			}

		}
	}

	/**
	 * 处理设备信息并存入数据库
	 *   @param deviceInfo bean 设备信息
	 */
	private void handleFirmwareInfo(FirmwareInfo deviceInfo) {
		// This relies on heartRateReport having been set by handleHeartRate before the fetch
		// returns. A null result stores nothing and adds no card.
		if (deviceInfo != null) {
			OperationDB_Firmware.insert(this, deviceInfo);
			if (deviceInfo.getHeartRate() == 1) {
				mBuilder.addHeartRate(heartRateReport);
			}
		}
	}

	/**
	 * 处理医生发现控件的内容
	 */
	private void handlerSDoctor(boolean isDiscovery){
		if (doctorLayout.getVisibility() == View.GONE) {
			doctorLayout.setVisibility(View.VISIBLE);
		}
		handlerRecord(isDiscovery);

	}

	private void setScoreLay(char level){
	    // Indexes 0 to 4 map to the five strip views, so getScoreArray must return at least five
	    // characters.
	    char scoreLay[] = ScorePeriodUtils.getScoreArray(level);
		((TextView) findViewById(R.id.score_lay_first)).setText(scoreLay[0] + "");
		((TextView) findViewById(R.id.score_lay_second)).setText(scoreLay[1] + "");
		((TextView) findViewById(R.id.score_lay_three)).setText(scoreLay[2] + "");
		((TextView) findViewById(R.id.score_lay_four)).setText(scoreLay[3] + "");
		((TextView) findViewById(R.id.score_lay_five)).setText(scoreLay[4] + "");
	}

	/**
	 * 处理记录标签栏的显示
	 */
	private void handlerRecord(boolean isDiscovery){
		if (isDiscovery) {
			// When jumpType is 1 the tab row stays hidden and object is left as it was.
			// handlerOneMinute only updates object when it is non-null, so this must run first.
			if (jumpType == 1) {
				sRecordTabLayout.setVisibility(View.GONE);
			} else {
				sRecordTabLayout.setVisibility(View.VISIBLE);
				object = new JSONObject();
				try {
					object.put("currentShowTab" , "SDoctor");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) sDoctorContentTv.getLayoutParams();
				params.topMargin = ModUtils.dip2px(getApplicationContext(), 10);
				sDoctorContentTv.setLayoutParams(params);
			}
		} else {
			// The "gone" tag marks the row as hidden. setRecordTextInfo shows label text only when
			// the tag is "close".
			sRecordTabLayout.setTag("gone");
			sRecordTabLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 一分钟数据
	 */
	private void handlerOneMinute(boolean isDiscovery){
		// One-minute record content replaces the doctor text only for non-child roles in discovery
		// mode with isOneMinute set.
		if (!currentRole.isChildren() && isDiscovery && isOneMinute){
			if (object != null) {
				try {
					object.put("currentShowTab" , "weightRecord");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			sRecordContentLayout.setVisibility(View.VISIBLE);
			sDoctorContentTv.setVisibility(View.GONE);
		}
	}

	private void refreshLabelLayout(List<Label> labels) {
		// An empty list hides the labels and turns the arrow into the add-record icon.
		lablesSize = labels.size();
		if (labels.size() > 0) {
			labelLayout.setVisibility(View.VISIBLE);
			labelDetailTv.setVisibility(View.VISIBLE);
			// The down arrow is set only while the record info is collapsed.
			if (!lookRecordInfo) {
				sRecordArrow.setImageResource(R.drawable.arrow_down_gray);
			}
			setRecordTextInfo(labels);
			initTabFlowLayout(labels);
		} else {
			labelLayout.setVisibility(View.GONE);
			labelDetailTv.setVisibility(View.GONE);
			sRecordArrow.setImageResource(R.drawable.selector_add_record);
		}
	}

	private void refreshSportLayout(JSONObject sportReportObject) {
		try {
			// When showSport is false the whole sport section is hidden. Each key is optional, and
			// an absent key leaves its view unchanged.
			if(showSport){
				if (sportReportObject.has("coachTitle")) {
					sportTitle.setText(sportReportObject.getString("coachTitle"));
				}
				if (sportReportObject.has("recommendation")) {
					sportInfo.setText(Html.fromHtml(sportReportObject.getString("recommendation")));
				}
				if (sportReportObject.has("jumpTalk")) {
					// An empty jumpTalk hides the sport info row. A missing key leaves the row as
					// it was.
					if(!com.elneria.commonlibrary.util.TextUtils.isEmpty(sportReportObject.getString("jumpTalk"))){
						sportMovie.setText(sportReportObject.getString("jumpTalk"));
						if (sportReportObject.has("jumpTalkIcon")) {
							Glide.with(this).load(sportReportObject.getString("jumpTalkIcon"))
									.error(R.drawable.sport_play)
									.into(iv_sport_movie);
						}
					}else {//没有运动建议的时候就隐藏
						rl_sport_info.setVisibility(View.GONE);
					}
				}
				if (sportReportObject.has("actionList")) {
					sportString = sportReportObject.getJSONArray("actionList").toString();
				}
			}else{
				sportLayout.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setRecordTextInfo(List<Label> labels) {
		// Every name gets a trailing space, so labels A and B give "A B ".
		labelString = new StringBuffer();
		for (Label label : labels) {
			labelString.append(label.name + " ");
		}
		if (sRecordInfo != null) {
			if(sRecordTabLayout.getTag()!=null&&sRecordTabLayout.getTag().toString().equals("close")){
				sRecordInfo.setText(labelString.toString());
			}else{
				sRecordInfo.setText("");
			}
		}
	}

	private void initTabFlowLayout(List<Label> labels) {
		labelLayout.setAdapter(new TagAdapter<Label>(labels) {

			@Override
			public View getView(FlowLayout parent, int position, Label o) {
				TextView tv = (TextView) mInflater.inflate(R.layout.tv,
						labelLayout, false);
				tv.setText(o.name);
				// Every Label in the list has its wordColor overwritten, so all tags share one
				// text and border color.
				o.wordColor = "#6D747E";
				tv.setTextColor(Color.parseColor(o.wordColor));
				tv.setMaxWidth(maxWidth);
				tv.setBackgroundDrawable(DrawableUtils.createGradientDrawable(
						radius, o.backgroundColor, o.wordColor, 1));
				return tv;
			}
		});
	}


	protected void refreshView(ContrastAnalyzeEntity contrastAnalyzeEntity, boolean isDiscovery) {
		// The new-change marker is handled only with a current body and jumpType 0. The preference
		// key joins role id, literal and server id: role 12 and body 345 give
		// "12weight_new_change345".
		if(currentBody != null && jumpType == 0){
			if("T".equals(contrastAnalyzeEntity.showBodyNewState)){
				boolean isNew_change = (boolean) SharedPreferenceUtils.getValue(WeightNoFirstDetails.this,
						"weight_new_change",currentRole.getRole_id() + "weight_new_change" + "" + currentBody.getId_in_server(), Boolean.class);
				if(!isNew_change){
					hasNewChange = true;
					newChangeImg.setVisibility(View.VISIBLE);
					initAnimation();
				}else{
					hasNewChange = false;
					newChangeImg.setVisibility(View.GONE);
				}
			} else if("F".equals(contrastAnalyzeEntity.showBodyNewState)){
				hasNewChange = false;
				newChangeImg.setVisibility(View.GONE);
			}
		}
		// Child roles hide the comparison block and show contrastChange in the doctor area.
		if (currentRole.isChildren()) {
			compareLayout.setVisibility(View.GONE);
			analysis_by_synthesis_txt.setVisibility(View.GONE);
			sDoctorTv.setText(getString(R.string.weight_compare_title));//对比数据
			if (sDoctorContentTv != null && !com.elneria.commonlibrary.util.TextUtils.isEmpty(contrastAnalyzeEntity.contrastChange)) {
				sDoctorContentTv.setText(Html.fromHtml(contrastAnalyzeEntity.contrastChange));
			}
			if (sDoctorImgv != null) {
				Glide.with(this).load(contrastAnalyzeEntity.doctorImgUrl).placeholder(R.drawable.s_doctor_normal).override(ModUtils.dip2px(this, 30), ModUtils.dip2px(this, 50)).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new FitCenter(this)).into(sDoctorImgv);
			}
		} else {
			compareLayout.setVisibility(View.VISIBLE);
			if (isDiscovery) {
				setDoctorDiscovery(contrastAnalyzeEntity);
			} else {
				Glide.with(this).load(contrastAnalyzeEntity.doctorImgUrl).placeholder(R.drawable.s_doctor_normal).override(ModUtils.dip2px(this, 30), ModUtils.dip2px(this, 50)).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new FitCenter(this)).into(sDoctorImgv);
				sDoctorTv.setText(getString(R.string.s_doctor_say));
				if (sDoctorContentTv != null && !com.elneria.commonlibrary.util.TextUtils.isEmpty(contrastAnalyzeEntity.doctorGuide)) {
					sDoctorContentTv.setText(Html.fromHtml(contrastAnalyzeEntity.doctorGuide));
				}
			}
		}

		//描述
		if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(contrastAnalyzeEntity.changeInfo)) {
			compareInfoTitle.setText(contrastAnalyzeEntity.changeInfo);
		}

		// The weight row changes only when type, title and unit are all non-empty. Type "0" hides
		// the arrow and value. Types "1" and "2" show an up or down arrow and value plus unit,
		// e.g. "1.2" and "kg" give "1.2kg". Any other type leaves the row untouched.
		if (!(com.elneria.commonlibrary.util.TextUtils.isEmpty(contrastAnalyzeEntity.weightType) || com.elneria.commonlibrary.util.TextUtils.isEmpty(contrastAnalyzeEntity.weightTitle)|| com.elneria.commonlibrary.util.TextUtils.isEmpty(contrastAnalyzeEntity.weightUnit))) {
			if (contrastAnalyzeEntity.weightType.equals("0")) {
				compareWeight.setText(Html.fromHtml(contrastAnalyzeEntity.weightTitle.concat(" ").concat("<font color=\"#474747\">\u65e0\u53d8\u5316</font>")));
				compareWeightArrow.setVisibility(View.GONE);
				compareWeightValue.setVisibility(View.GONE);
			} else if (contrastAnalyzeEntity.weightType.equals("1")) {
				compareWeight.setText(contrastAnalyzeEntity.weightTitle);
				// abtestModel 0 and 1 use the compare arrows, and every other value uses the
				// report arrows.
				if (abtestModel==0||1 == abtestModel) {
					compareWeightArrow.setImageResource(R.drawable.compare_arrow_up);
				} else {
					compareWeightArrow.setImageResource(R.drawable.measure_report_up_arrow);
				}
				compareWeightValue.setText(contrastAnalyzeEntity.weightValue.concat(contrastAnalyzeEntity.weightUnit));
			} else if (contrastAnalyzeEntity.weightType.equals("2")) {
				compareWeight.setText(contrastAnalyzeEntity.weightTitle);
				if (abtestModel==0||1 == abtestModel) {
					compareWeightArrow.setImageResource(R.drawable.compare_arrow_down);
				} else {
					compareWeightArrow.setImageResource(R.drawable.measure_report_down_arrow);
				}
				compareWeightValue.setText(contrastAnalyzeEntity.weightValue.concat(contrastAnalyzeEntity.weightUnit));
			}
		}
		// The fat row follows the same rules as the weight row.
		if (!(com.elneria.commonlibrary.util.TextUtils.isEmpty(contrastAnalyzeEntity.fatType) || com.elneria.commonlibrary.util.TextUtils.isEmpty(contrastAnalyzeEntity.fatTitle)||com.elneria.commonlibrary.util.TextUtils.isEmpty(contrastAnalyzeEntity.fatUnit))) {
			if (contrastAnalyzeEntity.fatType.equals("0")) {
				compareFat.setText(Html.fromHtml(contrastAnalyzeEntity.fatTitle.concat(" ").concat("<font color=\"#474747\">\u65e0\u53d8\u5316</font>")));
				compareFatArrow.setVisibility(View.GONE);
				compareFatValue.setVisibility(View.GONE);
			} else if (contrastAnalyzeEntity.fatType.equals("1")) {
				compareFat.setText(contrastAnalyzeEntity.fatTitle);
				if (abtestModel==0||1 == abtestModel) {
					compareFatArrow.setImageResource(R.drawable.compare_arrow_up);
				} else {
					compareFatArrow.setImageResource(R.drawable.measure_report_up_arrow);
				}
				compareFatValue.setText(contrastAnalyzeEntity.fatValue.concat(contrastAnalyzeEntity.fatUnit));
			} else if (contrastAnalyzeEntity.fatType.equals("2")) {
				compareFat.setText(contrastAnalyzeEntity.fatTitle);
				if (abtestModel==0||1 == abtestModel) {
					compareFatArrow.setImageResource(R.drawable.compare_arrow_down);
				} else {
					compareFatArrow.setImageResource(R.drawable.measure_report_down_arrow);
				}
				compareFatValue.setText(contrastAnalyzeEntity.fatValue.concat(contrastAnalyzeEntity.fatUnit));
			}
		}
		refreshSettingGoalLayout();
	}
}
