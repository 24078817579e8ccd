/*
 * Shows the detail page for one body measurement: a score dial, a BMI bar, expandable rows for
 * each body indicator, comparison figures and a seven-day trend. onCreate reads the record and
 * role from the Intent and, 50 ms later, fills the page through invitView. invitView builds a
 * BodyCompositionAnalysisModel whose data list and counts drive invit and invitItem. The "key"
 * extra picks the mode: 1 shows the passed record, 2 first fetches a relative's record from the
 * server, and any other value shows a local record with delete and goal controls. Deletion,
 * sharing and the relative fetch all answer through httpHandler, which branches on the response's
 * method name.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elneria.R;
import com.elneria.animation.AnimationUtils;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.domain.BodyCompositionSectionGlobal;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.dynamic.ComponentBodyTypeEnum;
import com.elneria.v2.domain.ReportEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.mainCircle.MainCircleWidget;
import com.elneria.v2.model.AvgWeigtArrayListModel;
import com.elneria.v2.model.BodyCompositionAnalysisModel;
import com.elneria.v2.thirdPart.ThirdPartLogin;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.NumUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.v2.utils.ElneriaParser;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.utils.StatisticsUtils;
import com.elneria.v2.utils.elneriaShareThread;
import com.elneria.v2.widget.PopwindowUtils;
import com.elneria.v2.widget.PopwindowUtils.selectListener;
import com.elneria.recyclerview.tools.ViewExpandAnimation;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;
import com.elneria.v2.widget.trend.ChartFixedHelper;
import com.elneria.v2.widget.trend.ElneriaChartView;
import com.elneria.widget.dynamic.widgetAddView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick below serves the delete, titleLeftText and change_goal ids. The selectListener callbacks
 * receive the share popup's choices and start the upload in fenxiangH5.
 */
public class WeightDetails extends ElneriaActivity implements OnClickListener, selectListener {
	private LinearLayout linearList;
	private LinearLayout rightLiner;
	private ImageView Leftimag;
	private View view;
	private int[] locImageView;
	/**
	 * Filled from model.getBodyCompositionData() in invitView. invitItem reads indices 0 to 12,
	 * and each entry is either an Integer row code from 1 to 5 or a ReportEntity for one
	 * indicator.
	 */
	ArrayList<Object> data;
	/**
	 * Both defaults are replaced by the display metrics in onCreate before any layout maths uses
	 * them.
	 */
	private int nowWidth = 480;
	private int nowHeight = 800;
	/**
	 * Screen density, read in onCreate; invitGoneTop multiplies it by 10 to get the side margin in
	 * pixels.
	 */
	private float mDensity = 0.0f;
	/**
	 * Pixel width of the horizontal scale bar that markers and labels are placed along. invitBmi
	 * sets it to nowWidth minus dip2px(60). invitView then resets it to nowWidth minus dip2px(50)
	 * minus 31 before the indicator rows are built, so the BMI bar and the rows use different
	 * widths.
	 */
	private int fatWight = 123;
	/**
	 * Right padding of each row's state badge, reset in onCreate to dip2px(10); tatePading_left
	 * gets dip2px(15) for the left side.
	 */
	private int tatePading = 20;
	private int tatePading_left = 25;
	/**
	 * Every expandable panel created by invitItem, kept so that miss can collapse all panels
	 * except the one that was tapped.
	 */
	ArrayList<LinearLayout> listiten = new ArrayList<LinearLayout>();

	private LinearLayout linerThreeText; // 数字布局
	private RelativeLayout relative_two;
	private RadioGroup redGroup;
	private RadioButton today_chart;
	private RadioButton sevenday_chart;
	/**
	 * Raw stream for the title icon, opened in onCreate, closed and set to null there once the
	 * bitmap is decoded.
	 */
	private InputStream is;
	/**
	 * Bitmap decoded for the title icon; releaseImg recycles it.
	 */
	private Bitmap bm;
	private ElneriaChartView fatChart;
	private ElneriaChartView weightChart;

	private TextView timeCloak;

	private LinearLayout rela;
	/**
	 * Ratio of the dial's size to the screen width. 320 / 852 is about 0.3756, so on a 1080 px
	 * wide screen invit passes (int)(1080 * 0.3756 + 10) = 415.
	 */
	private final float CirleScale = 320 / 852.0f;
	/**
	 * Scales the screen width into a paint size for the dial; for a 1080 px wide screen, 1080 *
	 * 0.01872 is about 20.2.
	 */
	private final float paintScale = 0.018720748f;

	/**
	 * Built in invitView from curentRole, curentBody and getCode(); invit, invitItem, the head
	 * rows and fenxiangH5 all read it.
	 */
	private BodyCompositionAnalysisModel model;

	private TextView bijiaoText;

	private TextView bijiaoTime;

	private TextView weight_change;// 体重减少的数值
	private TextView weight_change_distance;// 体重减少之后的距离目标的值
	private TextView fat_change;// 脂肪变化的数值
	private TextView fat_distance;// 脂肪减少之后对应的标准值，或者距离理想体脂的多少
	private TextView scroe_message;// 评价分数的说明

	private ElneriaApplication app;
	private RoleEntity curentRole;// 当前使用的角色信息
	private BodyIndexEntity curentBody;

	private ImageView rightImage;

	private PopwindowUtils popShare;
	private ImageView mMask;

	private ImageView weight_jiantou;
	private ImageView fat_jiantou;

	private LinearLayout sevenDaysLayout;// 一周趋势的一部分
	private LinearLayout todayLayout;// 今天数据的一部分

	private ImageView delete;

	private LinearLayout bmi_layout;
	private TextView textOne;
	private TextView textTwo;
	private TextView textThree;
	private TextView textFour;

	private ImageView hengtiao_bg;

	private TextView textOneBootom;
	private TextView textTwoBootom;
	private TextView textThreeBootom;
	private TextView textFourBootom;
	private TextView textFiveBootom;

	private TextView days7Time;// 页面功能的时间显示

	private ImageView translateImage;// 指针的图片

	private TextView bmi_value;// bmi的值

	/**
	 * Holds the BMI judgment made in invitBmi; getJson reads it again when sharing, so invitBmi
	 * must have run first.
	 */
	ReportEntity r;// bmi

	/**
	 * A new instance is created for every row in invitItem; the init methods use it to add each
	 * message line to that row's container.
	 */
	widgetAddView wigeht;

	/**
	 * Seven-day trend data made in initChartView; the charts and the period text read it.
	 */
	private AvgWeigtArrayListModel mTrendModel;

	ThirdPartLogin third; // 分享的类

	/**
	 * Set by the popup callbacks before fenxiangH5: true sends the uploaded link through
	 * third.weinxinNewThree, false puts it in an SMS text.
	 */
	private boolean keyFenXiang = true;

	/**
	 * Top and bottom padding of the state badge, reset in onCreate to dip2px(3) and dip2px(2).
	 */
	private int padingTop = 5;
	private int padingBottom = 5;

	/**
	 * Caches the views of one inflated adp_physicalexpandable_list row. invitItem fills it, stores
	 * it as the row's tag and passes it to the init method chosen for that row.
	 */
	private static class ViewHolder {
		LinearLayout textline;
		LinearLayout bai_kuang;
		RelativeLayout hengtiaoRelative;
		LinearLayout linear;
		LinearLayout expandable;

		ImageView bootom_image;

		TextView viewline;

		RelativeLayout item;

		TextView shuzhi;

		TextView verlline;
		TextView tvTitle;
		TextView tvLetter;
		TextView textState;
		TextView textOne;
		TextView textTwo;
		TextView textThree;
		TextView textFour;

		TextView textOneBottom;
		TextView textTwoBottom;
		TextView textThreeBottom;
		TextView textFourBottom;
		TextView textFiveBottom;
		ImageView hengtiao_bg;

		ImageView liftImage;
		ImageView liftImageOne;

		ImageView jingshiImage;

		ImageView translateImage;

		LinearLayout LinearLayout;

		LinearLayout linearitem;

		TextView unit;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Every lookup below depends on this layout; invitFirstView and the init methods find
			// their views in it as well.
			setContentView(R.layout.win_weight_details);
			rela = (LinearLayout) findViewById(R.id.relagy);
			redGroup = (RadioGroup) findViewById(R.id.chartType);

			today_chart = (RadioButton) findViewById(R.id.today_chart);
			sevenday_chart = (RadioButton) findViewById(R.id.sevenday_chart);

			// Screen metrics are read here and copied into nowWidth, nowHeight and mDensity
			// further down.
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			linerThreeText = (LinearLayout) findViewById(R.id.linerThreeText);
			relative_two = (RelativeLayout) findViewById(R.id.relative_two);
			rightImage = (ImageView) findViewById(R.id.titleRightText);
			Leftimag = (ImageView) findViewById(R.id.titleLeftText);
			// Entry from the new trend screen shows a cancel icon and hides the today/7-day
			// switch; all other entries get a back arrow.
			if (getIntent() != null && getIntent().getBooleanExtra("fromNewTrend", false)) {
				redGroup.setVisibility(View.GONE);
				is = this.getResources().openRawResource(R.drawable.canel);
				bm = BitmapFactory.decodeStream(is);
				Leftimag.setImageBitmap(bm);
			} else {
				is = this.getResources().openRawResource(R.drawable.back_white);
				bm = BitmapFactory.decodeStream(is);
				BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), bm);
				Leftimag.setImageBitmap(bm);
			}
			// Only an IOException from close is caught. If it is thrown, the lookups and the
			// dimension setup after it in this block are skipped.
			is.close();
			is = null;
			delete = (ImageView) findViewById(R.id.delete);

			bmi_value = (TextView) findViewById(R.id.bmi_value);
			nowWidth = dm.widthPixels;
			nowHeight = dm.heightPixels;
			mDensity = dm.density;
			// Paddings are converted to pixels here because the init methods pass them to
			// setPadding, which takes pixels.
			tatePading = ModUtils.dip2px(this, 10);
			tatePading_left = ModUtils.dip2px(this, 15);

			padingTop = ModUtils.dip2px(this, 3);
			padingBottom = ModUtils.dip2px(this, 2);

			app = (ElneriaApplication) getApplication();
			// The record and the role come from the Intent. In mode 2 httpHandler replaces both
			// with parsed server data before invitView runs.
			curentBody = (BodyIndexEntity) getIntent().getSerializableExtra("bodyIndexEntity");

			curentRole = (RoleEntity) getIntent().getSerializableExtra("curentRole");
			translateImage = (ImageView) findViewById(R.id.translateImage);

			// Binds the views that invit writes to, so it must run before any call to invitView.
			invitFirstView();

			// The share button stays only when getCurrentUserHasLatin returns true and the "trend"
			// extra is not the string "trend".
			if (!app.getCurrentUserHasLatin() || (getIntent().getStringExtra("trend") != null && getIntent().getStringExtra("trend").equals("trend"))) {
				rightImage.setVisibility(View.GONE);
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Fills the page 50 ms later on the main thread's queue; which branch runs depends on the
		// "key" extra.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Mode 1 draws the passed record without the switch; invitView skips the chart in
				// this mode.
				if (getIntent().getIntExtra("key", 0) == 1) {
					invitView();
					redGroup.setVisibility(View.GONE);
					AnimationUtils.showAnima(relative_two, 400);
					AnimationUtils.showAnima(linearList, 400);
				} else if (getIntent().getIntExtra("key", 0) == 2) {
					// Mode 2 hides sharing, the switch and delete. The record is requested from
					// the server and drawn in httpHandler.onSuccess; the page closes if the
					// request fails with a JSON response.
					rightImage.setVisibility(View.GONE);
					redGroup.setVisibility(View.GONE);
					ElneriaLoading.showLoadingDialog(WeightDetails.this);
					// Asks for one measurement of another user, identified by the relative_uid and
					// body_index_id extras, on behalf of the current user.
					RequestEntity request = new RequestEntity("get_relative_measurement_data", "5.2");
					request.addParam("user_id", app.getCurrentUser().getUser_id());
					request.addParam("relative_uid", getIntent().getStringExtra("relative_uid"));
					request.addParam("body_index_id", getIntent().getIntExtra("body_index_id", 0));
					HttpUtils.getJson(WeightDetails.this, request, httpHandler);
					delete.setVisibility(View.GONE);
				} else {
					// Default mode shows the local record with every control and the goal hint.
					if (getIntent() != null && getIntent().getBooleanExtra("fromNewTrend", false)) {
						redGroup.setVisibility(View.GONE);
					} else {
						redGroup.setVisibility(View.VISIBLE);
					}
					AnimationUtils.showAnima(linerThreeText, 400);
					invitView();
					AnimationUtils.showAnima(relative_two, 400);
					AnimationUtils.showAnima(linearList, 400);
					AnimationUtils.showAnima(delete, 400);
					// Must run after invitView so the hint can appear over a filled page.
					refreshSettingGoalLayout();
					if (!getIntent().getBooleanExtra("fromNewTrend", false)) {
						// Stores true under "force_to_setting_goal_weight" plus the current role
						// id each time a default-mode page opens outside the new trend flow.
						SharedPreferenceUtils.putValue(WeightDetails.this, "ELNERIA", "force_to_setting_goal_weight" + app.getCurrentRole().getRole_id(), true);
					}
				}
			}
		}, 50);

	}

	@Override
	protected void releaseImg() {
		// Detaches the title icon and recycles bm. The bitmap is recycled only while the ImageView
		// still holds a drawable, so it is no longer shown when it is freed.
		super.releaseImg();

		BitmapDrawable bd = (BitmapDrawable) Leftimag.getDrawable();
		Leftimag.setBackgroundResource(0);
		if (null != bd) {
			bd.setCallback(null);
			Leftimag.setImageDrawable(null);
			if (null != bm) {
				bm.recycle();
				bm = null;
			}
		}

		Leftimag = null;

	}

	@Override
	protected void releaseVariable() {
		// Empties view containers and lists, releases the models, charts and share helpers, and
		// sets the fields to null; super.releaseVariable runs last.
		if (linearList != null) {
			linearList.removeAllViews();
		}
		linearList = null;
		view = null;

		wigeht = null;

		if (data != null) {
			data.clear();
		}
		data = null;

		if (third != null) {
			third.release();
		}

		third = null;

		if (listiten != null) {
			listiten.clear();
		}
		listiten = null;

		if (rightLiner != null) {
			rightLiner.removeAllViews();
		}
		rightLiner = null;
		app = null;

		curentRole = null;
		curentBody = null;

		timeCloak = null;

		if (model != null) {
			model.release();
		}
		bijiaoText = null;

		bijiaoTime = null;

		weight_change = null;
		weight_change_distance = null;
		fat_change = null;
		fat_distance = null;
		scroe_message = null;

		if (weightChart != null) {
			weightChart.release();
		}
		weightChart = null;

		if (fatChart != null) {
			fatChart.release();
		}
		fatChart = null;

		rightImage = null;

		if (popShare != null) {
			popShare.release();
		}
		popShare = null;
		mMask = null;

		weight_jiantou = null;

		fat_jiantou = null;

		if (linerThreeText != null) {
			linerThreeText.removeAllViews();
		}
		linerThreeText = null;

		if (redGroup != null) {
			redGroup.removeAllViews();
		}
		redGroup = null;

		if (relative_two != null) {
			relative_two.removeAllViews();
		}
		relative_two = null;

		if (mTrendModel != null) {
			mTrendModel.release();
		}
		delete = null;
		today_chart = null;
		sevenday_chart = null;

		Leftimag = null;
		days7Time = null;
		translateImage = null;

		textOne = null;
		textTwo = null;
		textThree = null;
		textFour = null;

		textOneBootom = null;
		textTwoBootom = null;

		textThreeBootom = null;
		textFourBootom = null;
		textFiveBootom = null;

		if (bmi_layout != null) {
			bmi_layout.removeAllViews();
		}
		bmi_layout = null;
		hengtiao_bg = null;

		bmi_value = null;
		r = null;
		if (rela != null) {
			rela.removeAllViews();
		}
		rela = null;

		super.releaseVariable();
	}

	/**
	 * Judges BMI for curentRole and curentBody into r through ReportDirect.JudgeBMI. It then lays
	 * out the four-band BMI bar: three boundary values above it, four band names below it and a
	 * face marker at GetStatePersent percent of the bar's width.
	 */
	private void invitBmi() {
		// If dip2px(this, 60) yields 180 on a 1080 px screen, the BMI bar is 900 px wide.
		fatWight = (nowWidth - ModUtils.dip2px(this, 60));

		bmi_layout = (LinearLayout) findViewById(R.id.bmi_layout);

		textOne = (TextView) findViewById(R.id.textOne);
		textTwo = (TextView) findViewById(R.id.textTwo);
		textThree = (TextView) findViewById(R.id.textThree);
		textFour = (TextView) findViewById(R.id.textFour);
		hengtiao_bg = (ImageView) findViewById(R.id.hengtiao_bg);
		textOneBootom = (TextView) findViewById(R.id.textOneBootom);
		textTwoBootom = (TextView) findViewById(R.id.textTwoBootom);
		textThreeBootom = (TextView) findViewById(R.id.textThreeBootom);
		textFourBootom = (TextView) findViewById(R.id.textFourBootom);
		textFiveBootom = (TextView) findViewById(R.id.textFiveBootom);

		r = new ReportEntity();
		ReportDirect.JudgeBMI(curentRole, curentBody, r);

		// The BMI band names are shown in order under the bar; only the first four are used.
		String[] names = BodyCompositionSectionGlobal.BMI;
		float[] rigon = r.GetRegionArray();

		// Region values 0 to 2 are the three band boundaries, each rounded by NumUtils.roundValue.
		textOne.setText(NumUtils.roundValue(rigon[0]) + "");
		textTwo.setText(NumUtils.roundValue(rigon[1]) + "");
		textThree.setText(NumUtils.roundValue(rigon[2]) + "");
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

		// An anchor flag of 7 is shown with the image for 6; getJson sends the same mapping when
		// sharing.
		translateImage.setImageResource(BodyCompositionSectionGlobal.getBiaoQingImage(r.GetAncherImageFlag() == 7 ? 6 : r.GetAncherImageFlag()));

		bmi_value.setText(NumUtils.roundValue(curentBody.getBmi()) + "");

		// With fatWight 900 and GetStatePersent 40 the marker's offset is 360; the ImageView
		// overload of setLaoutPam then subtracts 25 and adds dip2px(19).
		setLaoutPam(translateImage, fatWight * (r.GetStatePersent()) / 100, 0, 2);

		ElneriaLog.i("qianmo2", "bmi_distance==" + (r.GetStatePersent()));

		// Boundaries sit at the quarter points of the bar: 225, 450 and 675 for a 900 px bar, each
		// plus dip2px(11).
		setLaoutPam(textOne, fatWight * 0.25f, 0, 2);
		setLaoutPam(textTwo, fatWight * 0.5f, 0, 2);
		setLaoutPam(textThree, fatWight * 0.75f, 0, 2);

		// Band names are centred in each quarter. For 900 px the offsets become 127, 337, 562 and
		// 802 after the int cast, each plus dip2px(10); the first and last get an extra 15 px.
		setLaoutPamBotton(textOneBootom, fatWight * 0.25f / 2 + 15, 0, 2);
		setLaoutPamBotton(textTwoBootom, fatWight * 0.5f - fatWight * 0.25f / 2, 2, 0);
		setLaoutPamBotton(textThreeBootom, fatWight * 0.75f - fatWight * 0.25f / 2, 2, 0);
		setLaoutPamBotton(textFourBootom, fatWight * 0.75f + fatWight * 0.25f / 2 + 15, 2, 0);
	}

	/**
	 * 刷新设置目标提示
	 */
	private void refreshSettingGoalLayout() {
		// The hint shows only when the current role has no goal weight (zero or less) and today's
		// record has both a weight and a body fat above zero.
		if (app.getCurrentRole().getGoal_weight() <= 0f && app.getTodayBody().getWeight() > 0f && app.getTodayBody().getBody_fat() > 0f) {
			AnimationUtils.showAnima(findViewById(R.id.goSettingGoalLayout), 400);
		} else {
			findViewById(R.id.goSettingGoalLayout).setVisibility(View.GONE);
		}
	}

	/**
	 * 删除记录
	 */
	private void delet_bodyindex_data() {
		// A record with abnormal flag 0 can be deleted only if the count query for this role
		// returns more than one. Otherwise a notice24/notice25 dialog appears and nothing is
		// deleted. Records with any other flag go straight to confirmation.
		if (curentBody.getAbnormalFlag() == 0) {
			int count = OperationDB_BodyIndex.queryBodyIndexCountByRoleAndAbnormalFlag(WeightDetails.this, app.getRole_id(), true);
			if (count > 1) {
				deleteRecordConform();
			} else {
				final ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(this);
				dialog.createDialog(this.getResources().getString(R.string.notice24), this.getResources().getString(R.string.notice25), null);
				dialog.setCancelable(true);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface i) {
						i.dismiss();
					}
				});
			}
		} else {
			deleteRecordConform();
		}
	}

	private void deleteRecordConform() {
		final ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(this);
		// The confirmation text embeds the record's weight in kg between the notice26 and notice27
		// strings.
		String content = this.getResources().getString(R.string.notice26) + curentBody.getWeight() + "kg" + this.getResources().getString(R.string.notice27);
		dialog.createDialog("", content, Color.parseColor("#0db5ff"), this.getResources().getString(R.string.unbund_dialog_cacel), this.getResources().getString(R.string.unbund_dialog_ok), new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a network connection only a toast appears; no request is sent and the
				// local record is kept.
				if (!HttpUtils.isNetworkConnected(WeightDetails.this)) {
					ElneriaToast.showToast(WeightDetails.this, R.string.notice28);
				} else {
					StatisticsUtils.putValue(WeightDetails.this, app.getRole_id(), "dynamic_item_delete_record", "dynamic");
					ElneriaLoading.showLoadingDialog(WeightDetails.this);
					RequestEntity request = new RequestEntity("delete_body_index", "5.1");
					request.addParam("user_id", app.getUser_id());
					request.addParam("role_id", app.getRole_id());
					// The server is addressed by its own id; goBack later removes the local copy
					// by the local id.
					request.addParam("body_index_id", curentBody.getId_in_server());
					HttpUtils.getJson(WeightDetails.this, request, httpHandler);
				}
			}
		});
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface i) {
				i.dismiss();
			}
		});
	}

	/**
	 * Removes the record locally once the server has accepted the deletion. The body-index row and
	 * its timeline entries of type 0 are both deleted by local id, and the application's cached
	 * entity is cleared.
	 */
	private void goBack() {
		OperationDB_BodyIndex.deleteBodyIndeBy_ID(WeightDetails.this, curentBody.getId());
		OperationDB.deleteTimeLineIndexDataByLocalIdAndType(WeightDetails.this, curentBody.getId(), 0);
		app.UpdateBodyIndexEntity(null);
		app.getTodayBody();
		// From the new trend screen a "com.elneria.delete.data" broadcast carries
		// curentBody.getId() under NewTrendServerId and type 1, and the result code is 15. Every
		// other entry gets 7010.
		if (getIntent() != null && getIntent().getBooleanExtra("fromNewTrend", false)) {
			Intent refresh = new Intent("com.elneria.delete.data");
			refresh.putExtra("NewTrendServerId", curentBody.getId());
			refresh.putExtra("NewTrendType", 1);
			sendBroadcast(refresh);
			setResult(15, getIntent());
		} else {
			setResult(7010, getIntent());
		}

		finish();
	}

	/**
	 * 根据进来的条件判断code的值
	 */
	private int getCode() {
		// Modes 1 and 2 give 3 and every other value of "key" gives 1; the result is passed to
		// BodyCompositionAnalysisModel.
		int code = 0;
		if (getIntent().getIntExtra("key", 0) == 1 || getIntent().getIntExtra("key", 0) == 2) {
			code = 3;
		} else {
			code = 1;
		}

		return code;
	}

	/**
	 * Needs invitFirstView to have run and curentRole and curentBody to be set. It calls invitBmi
	 * first so r exists, then builds the model that invit and invitItem read. A second call adds
	 * another dial and another set of rows, because the containers are not emptied first.
	 */
	private void invitView() {

		invitBmi();

		TextView titleMiddleText = ((TextView) findViewById(R.id.titleMiddleText));

		titleMiddleText.setText(DateUtils.getNewNormalTime(curentBody.getTime(), this));

		// Shows the measurement time as HH:mm followed by the help_pingce string; the icon beside
		// it comes from the model's sun icon code.
		timeCloak.setText(DateUtils.changeTimeStampToFormatTime(curentBody.getTime(), "HH:mm") + this.getString(R.string.help_pingce));

		DateUtils.getNormalRadioButtonText(today_chart, curentBody.getTime(), this);

		model = new BodyCompositionAnalysisModel(this, curentRole, curentBody, getCode());

		timeCloak.setCompoundDrawablesWithIntrinsicBounds(BodyCompositionSectionGlobal
				.getSunImage(model.getSunIconCode()), 0, 0, 0);
		ElneriaLog.i("elneria", "time==" + curentBody.getTime() + "---code==" + model.getSunIconCode());
		data = model.getBodyCompositionData();

		// Resets fatWight for the indicator rows. With dip2px(this, 50) at 150 and a 1080 px
		// screen this gives 1080 - 150 - 31 = 899.
		fatWight = (nowWidth - ModUtils.dip2px(this, 50) - 31);

		invit();

		// Mode 1 has no chart, so todayLayout and sevenDaysLayout stay unset in that mode.
		if (getIntent().getIntExtra("key", 0) != 1) {
			initChartView();
		}

		bmi_layout.setVisibility(View.VISIBLE);
		rightImage.setImageResource(R.drawable.shared_button);
		mMask = (ImageView) this.findViewById(R.id.mMask);
		rightImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores a second tap that comes too soon after the first, so only one share flow
				// starts.
				if (ModUtils.isFastDoubleClick()) {
					return;
				}

				// Key 1 shares through the popup, which ends in fenxiangH5. Other modes capture
				// rela as an image through elneriaShareThread and continue in mhandler.
				if (getIntent().getIntExtra("key", 0) == 1) {
					popShare.getPopupWindowShare(mMask);
					AnimationUtils.showAnima(mMask, 400);
				} else {
					// The title controls are hidden and the button is disabled before rela is
					// captured. mhandler restores the left icon, and in default mode the other
					// two; onResume re-enables the button.
					ElneriaLoading.showLoadingDialog(WeightDetails.this);
					rightImage.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					Leftimag.setVisibility(View.GONE);
					rightImage.setClickable(false);
					rightImage.setEnabled(false);
					StatisticsUtils.putValue(WeightDetails.this, app.getCurrentRole().getRole_id(), "weightDetailsActShare", "dynamic");
					if (getIntent() != null && getIntent().getBooleanExtra("fromNewTrend", false)) {
						// The flag passed to the share thread is true only for entry from the new
						// trend screen.
						new elneriaShareThread(WeightDetails.this, mhandler).getWeightDetailBitmap(rela, true);
					} else {
						new elneriaShareThread(WeightDetails.this, mhandler).getWeightDetailBitmap(rela, false);
					}
				}
			}
		});
		// The popup helper and the share helper are created here, so sharing works only after
		// invitView has run.
		popShare = new PopwindowUtils(this);
		popShare.setOnSelectHeitListener(this);
		third = new ThirdPartLogin(WeightDetails.this);
	}

	/**
	 * Receives the result of elneriaShareThread on the thread that created the activity. A message
	 * with what 1 carries the saved image path in obj and opens ShareToImageAct; other values are
	 * only passed to super.
	 */
	private final Handler mhandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				String path = (String) msg.obj;
				// Whole days between now and the measurement; 0 means the record is from today.
				long day = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), curentBody.getTime());
				Intent i = new Intent(WeightDetails.this, ShareToImageAct.class);
				i.putExtra("shareType", "weightDetailsActShare");
				i.putExtra("shareParentType", "dynamic");
				i.putExtra("path", path);
				i.putExtra("titel", WeightDetails.this.getString(R.string.fenxiang_titel2));
				// The share text depends on whether the today panel is visible, whether the record
				// is from today, and whether the current role is the main role. For example, today
				// panel, day 0 and main role give setting_weight_detail.
				if (todayLayout.isShown()) {
					if (day == 0) {
						String shareString;
						if (app.getRole_id() == app.getMainRole().getRole_id()) {
							shareString = WeightDetails.this.getString(R.string.setting_weight_detail);
						} else {
							shareString = WeightDetails.this.getString(R.string.setting_weight_detail_role);
						}
						i.putExtra("content", shareString);
					} else {
						String shareString;
						if (app.getRole_id() == app.getMainRole().getRole_id()) {
							shareString = WeightDetails.this.getString(R.string.setting_weight_detail2);
						} else {
							shareString = WeightDetails.this.getString(R.string.setting_weight_detail2_role);
						}
						i.putExtra("content", shareString);
					}
				} else {
					String shareString;
					if (app.getRole_id() == app.getMainRole().getRole_id()) {
						shareString = WeightDetails.this.getString(R.string.fenxiang_weight_content2);
					} else {
						shareString = WeightDetails.this.getString(R.string.fenxiang_weight_content2_role);
					}
					i.putExtra("content", shareString);
				}
				i.putExtra("color", 1);
				ElneriaLoading.dismissDialog(WeightDetails.this);
				startActivity(i);
				WeightDetails.this.overridePendingTransition(R.anim.dialog_enter,R.anim.activity_up);

				// Restores what the share click hid; delete and share come back only in default
				// mode.
				Leftimag.setVisibility(View.VISIBLE);
				if (!( (getIntent().getIntExtra("key", 0) == 2) || (getIntent().getIntExtra("key", 0) == 1))) {
					delete.setVisibility(View.VISIBLE);
					rightImage.setVisibility(View.VISIBLE);
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Uploads the page's figures as upload_weight_details. onSuccess turns the returned url into a
	 * shared card or an SMS text, depending on keyFenXiang set just before this call.
	 */
	private void fenxiangH5() {
		ElneriaLoading.showLoadingDialog(this);
		RequestEntity request = new RequestEntity("upload_weight_details", "5.2");
		request.addParam("title_time", curentBody.getTime());
		request.addParam("user_id", app.getCurrentUser().getUser_id());
		// Only the first element of getBodyScore is sent, the same value the dial shows in invit.
		request.addParam("body_score", model.getBodyScore()[0]);
		request.addParam("body_score_message", model.getBodyScoreMessage());
		request.addParam("title_time_left_image", model.getSunIconCode());
		request.addParam("eight_indexes", model.getWeightJson());
		// getJson builds a new array each time it is called, so the logged array is a second copy
		// of the one sent.
		request.addParam("body_bmi", getJson());
		HttpUtils.getJson(WeightDetails.this, request, httpHandler);
		Log.i("elneria", "bmi==" + getJson());

	}

	/**
	 * Builds the BMI part of the share upload, in this order: bmi_value text, image flag (7 sent
	 * as 6), state percent to one decimal, state code, and an array of the three rounded band
	 * boundaries.
	 */
	private JSONArray getJson() {
		JSONArray array = new JSONArray();
		array.put(bmi_value.getText());
		array.put(r.GetAncherImageFlag() == 7 ? 6 : r.GetAncherImageFlag());
		try {
			array.put(ModUtils.caclutSaveOnePoint(r.GetStatePersent()));
			array.put(r.getStateCode());
			float[] rengon = r.GetRegionArray();
			JSONArray arra = new JSONArray();
			arra.put(NumUtils.roundValue(rengon[0]));
			arra.put(NumUtils.roundValue(rengon[1]));
			arra.put(NumUtils.roundValue(rengon[2]));
			array.put(arra);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * Shared by the delete, relative-data and upload requests. Each callback branches on
	 * re.getMethod(), so a new request type needs its own branch here.
	 */
	private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了" + ":" + errorResponse);
			ElneriaLoading.dismissDialog(WeightDetails.this);
			// The error body is parsed like a normal response so that its method and result code
			// can be tested.
			ResponseEntity re = new ResponseEntity(errorResponse);
			ElneriaLoading.dismissDialog(WeightDetails.this);
			if (re.getMethod().equals("delete_body_index")) {
				// For a delete request these two result codes show the "删除成功" toast and remove the
				// local record as on success; any other code only shows the server's message.
				if (re.getResultCode().equals("9605") || re.getResultCode().equals("9604")) {
					ElneriaToast.showBlackToast(WeightDetails.this, "删除成功");
					goBack();
				} else {
					ElneriaToast.showBlackToast(WeightDetails.this, re.getMessage());
				}
			} else if (re.getMethod().equals("get_relative_measurement_data")) {
				// Any failure of the relative-data request closes the page without touching local
				// records.
				finish();
			} else {
				ElneriaToast.showBlackToast(WeightDetails.this, re.getMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// A failure with a plain-text body shows that text and nothing else. In mode 2 this
			// leaves the page open with no content drawn.
			ElneriaLoading.dismissDialog(WeightDetails.this);
			ElneriaToast.showBlackToast(WeightDetails.this, content);
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			String method = re.getMethod();
			// The url returned by the upload is the link that is shared; the loading dialog is
			// dismissed after either branch.
			if (method.equals("upload_weight_details")) {
				try {
					String url = re.getResp().getString("url");
					if (keyFenXiang) {// 微信
						// This local bm shadows the field, so the title bitmap that releaseImg
						// recycles is not touched.
						Bitmap bm = BitmapFactory.decodeResource(WeightDetails.this.getResources(), R.drawable.baogao_wei_xin_titel);
						third.weinxinNewThree(WeightDetails.this, WeightDetails.this.getString(R.string.fenxiang_weixin_content2), bm, WeightDetails.this.getString(R.string.fenxiang_baogao_titel), url);
					} else {
						sendsms(WeightDetails.this.getString(R.string.fenxiang_baogao_content) + url);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ElneriaLoading.dismissDialog(WeightDetails.this);
			} else if (method.equals("get_relative_measurement_data")) {
				try {
					// Replaces the role and record from the Intent with the parsed server objects,
					// then draws the page. Unlike mode 1, invitView also builds the chart here
					// because key is 2.
					JSONObject obj_role = (JSONObject) re.getResp().get("role_infos");
					JSONObject obj_body = (JSONObject) re.getResp().get("body_measurement");
					curentRole = ElneriaParser.parserWeightDeails_infor(obj_role);
					curentBody = ElneriaParser.parserWeightDeails_body(obj_body);
					invitView();
					AnimationUtils.showAnima(relative_two, 400);
					AnimationUtils.showAnima(linearList, 400);
					ElneriaLoading.dismissDialog(WeightDetails.this);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (method.equals("delete_body_index")) {
				// A successful delete removes the local copy, finishes the page, then shows the
				// server's message.
				ElneriaLoading.dismissDialog(WeightDetails.this);
				goBack();
				ElneriaToast.showToast(WeightDetails.this, re.getMessage());
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the share button that the image capture disabled.
		if (rightImage != null) {
			rightImage.setClickable(true);
			rightImage.setEnabled(true);
		}
	}

	/**
	 * Builds a 7-day AvgWeigtArrayListModel ending at the record's time and renders the weight and
	 * fat charts from it. The radio group then switches between the today panel and the 7-day
	 * panel.
	 */
	private void initChartView() {
		mTrendModel = new AvgWeigtArrayListModel(this, curentRole, curentBody.getTime(), 7,curentBody);
		weightChart = (ElneriaChartView) findViewById(R.id.charview_weight_7);
		ChartFixedHelper.spcial7WeightRender(this, weightChart, mTrendModel);
		fatChart = (ElneriaChartView) findViewById(R.id.charview_fat_7);
		ChartFixedHelper.spcial7FatRender(this, fatChart, mTrendModel);

		sevenDaysLayout = (LinearLayout) findViewById(R.id.weight_details_7days_layout);

		todayLayout = (LinearLayout) findViewById(R.id.weight_details_today_layout);

		redGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// checkedId > 0 excludes the -1 that RadioGroup sends after clearCheck; any other
				// id shows the 7-day panel.
				if (checkedId > 0 && checkedId == R.id.today_chart) {// 今天体重
					sevenDaysLayout.setVisibility(View.GONE);
					todayLayout.setVisibility(View.VISIBLE);
				} else {
					sevenDaysLayout.setVisibility(View.VISIBLE);
					todayLayout.setVisibility(View.GONE);
				}

			}
		});

		days7Time = (TextView) findViewById(R.id.senven_weight_trend_time);

		// Shows the period that the 7-day model covers.
		days7Time.setText(mTrendModel.GetListDatePeriodString());

	}

	/**
	 * Puts the fields of a ReportEntity into one JSONObject. A null region or message array
	 * becomes an empty JSON array. A JSONException stops the filling and returns what was put so
	 * far.
	 */
	public JSONObject toJsonObject(ReportEntity r) {
		JSONObject jec = new JSONObject();
		try {
			jec.put("report_type", r.GetBodyType());
			jec.put("report_name", r.GetName());
			jec.put("num", r.GetValue());
			jec.put("num_string", r.GetValueString());
			jec.put("num2", r.GetNum2());
			jec.put("state", r.GetState());
			jec.put("state_code", r.getStateCode());
			float[] a = r.GetRegionArray();
			JSONArray ja = new JSONArray();
			int i = 0;
			if (a != null)
				for (i = 0; i < a.length; i++) {
					ja.put(i, a[i]);
				}
			jec.put("region", ja);
			JSONArray ms = new JSONArray();
			String[] msg = r.GetMessages();
			if (msg != null)
				for (i = 0; i < msg.length; i++) {
					ms.put(i, msg[i]);
				}
			jec.put("messages", ms);
			jec.put("hazard_level", r.GetHazardLevel());
			jec.put("line_image_flag", r.GetLineImageFlag());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jec;
	}

	/**
	 * Binds the list, dial container, comparison texts and arrows that invit and invitItem write
	 * to, and gives the title bar its blue background.
	 */
	private void invitFirstView() {
		rightLiner = (LinearLayout) findViewById(R.id.rightLiner);
		linearList = (LinearLayout) findViewById(R.id.linearList);

		weight_jiantou = (ImageView) findViewById(R.id.weight_jiantou);
		fat_jiantou = (ImageView) findViewById(R.id.fat_jiantou);

		timeCloak = (TextView) findViewById(R.id.timeCloak);
		View view = (View) findViewById(R.id.titelayout);
		view.setBackgroundResource(R.drawable.background__title_blue);

		weight_change = (TextView) findViewById(R.id.weight_change);
		weight_change_distance = (TextView) findViewById(R.id.weight_change_distance);
		fat_change = (TextView) findViewById(R.id.fat_change);
		fat_distance = (TextView) findViewById(R.id.fat_distance);
		bijiaoText = (TextView) findViewById(R.id.bijiaoText);

		bijiaoTime = (TextView) findViewById(R.id.bijiaoTime);

		scroe_message = (TextView) findViewById(R.id.scroe_message);
	}

	/**
	 * Adds the score dial to rightLiner, fills the comparison row, builds the indicator rows and,
	 * when its conditions hold, schedules the first-use guide.
	 */
	public void invit() {

		int witht = ScreenUtils.getScreenSize(this)[0];
		// The dial is sized from the screen width with CirleScale and paintScale, and is made
		// non-clickable below so it works only as a display.
		MainCircleWidget mainCircle = new MainCircleWidget(this, (int) (witht * CirleScale + 10), witht, paintScale, CirleScale
				, 0.052f, 0.384f, 0.042f, true, 0, new int[]{Color.parseColor("#ffff00"), Color.parseColor("#ffff00")}, R.drawable.main_circle_weight_jiangbei
				, false, "分", 1, witht * paintScale, Color.parseColor("#505858"), Color.parseColor("#a0a3a3"
				), Color.parseColor("#9d9d9d"));
		mainCircle.getArcProgress().initProgress(model.getBodyScore()[0]);
		mainCircle.getArcProgress().remainCircleTopText();
		mainCircle.getArcProgress().remainCircleBootomText();
		mainCircle.setClickable(false);
		mainCircle.setEnabled(false);
		rightLiner.addView(mainCircle);

		scroe_message.setText(model.getBodyScoreMessage());

		ElneriaLog.i("qianmo2","是不是有对比的时间=="+ model.isDataExistDuringCertainTime());
		// Comparison figures appear only when the model has data in its comparison period and the
		// record is from today (0 days ago); otherwise the whole row of three figures is hidden.
		if (model.isDataExistDuringCertainTime() && (DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), curentBody.getTime()) == 0)) {
			bijiaoText.setText(model.getDataExistDate());

			weight_change.setText(ModUtils.caclutSaveOnePoint(model.getWeightChangeValue()) + "");

			// A goal weight of 0 shows "- -". A need of 0 shows the Weight_togoal text and hides
			// the goal label; any other value is shown in kg with one decimal.
			if (model.getGoalWeight() == 0) {
				weight_change_distance.setText("- -");
			} else if (model.getNeedWeight() == 0) {
				TextView goal = (TextView) findViewById(R.id.goal_standardweight);
				goal.setVisibility(View.GONE);
				weight_change_distance.setText(R.string.Weight_togoal);
			} else {
				weight_change_distance.setText(ModUtils.caclutSaveOnePoint(model.getNeedWeight()) + "kg");
			}
			// -1 is the model's value for no fat comparison: the text shows "- -" and the arrow is
			// hidden.
			if (model.getFatChangeValue() == -1) {
				fat_change.setText("- -");
				fat_jiantou.setVisibility(View.GONE);
			} else {
				fat_change.setText(ModUtils.caclutSaveOnePoint(model.getFatChangeValue()) + "");
				fat_jiantou.setImageResource(model.getFatIconID());
			}
			// For needed fat, -1 shows "- -", 0 shows the Weight_togoal text and hides the
			// weight_fat label, and any other value is shown as a percentage with one decimal.
			if (model.getNeedFat() == -1) {
				fat_distance.setText("- -");
			} else if (model.getNeedFat() == 0) {
				TextView goal = (TextView) findViewById(R.id.weight_fat);
				goal.setVisibility(View.GONE);
				fat_distance.setText(R.string.Weight_togoal);
			} else {
				fat_distance.setText(ModUtils.caclutSaveOnePoint(model.getNeedFat()) + "%");
			}
			weight_jiantou.setImageResource(model.getWeightIconID());
		} else {
			linerThreeText.setVisibility(View.GONE);

		}

		invitItem();
		// The guide is shown only to users who are not old users, for the main role, when
		// getNoLatinTohasLatinTimeStamp is above zero, and only if GuideActivity has not been
		// shown for this role and page.
		boolean isMainRole = (curentRole.getRole_id() == AppUtil.getApp(this).getMainRole().getRole_id());
		boolean isRd = AppUtil.getApp(this).getCurrentUser().getNoLatinTohasLatinTimeStamp() > 0;
		if(!app.isOldUser()) {
			if (!GuideActivity.showed(this, app.getRole_id(),GuideActivity.WEIGHTDETAIL) && isMainRole && isRd) {
				// Waits for the first layout pass so that linearList has a real on-screen
				// rectangle, and removes itself so the guide starts only once.
				linearList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						linearList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						Rect rectF = new Rect();
						linearList.getGlobalVisibleRect(rectF);
						// When PhoneUitl.isMeizu() returns true, the rectangle's bottom is
						// stretched to the full screen height.
						if(PhoneUitl.isMeizu()){
							rectF.bottom= ScreenUtils.getScreenSize(WeightDetails.this)[1];
						}
						GuideActivity.startSelf(WeightDetails.this,app.getRole_id(),GuideActivity.WEIGHTDETAIL,rectF);
					}
				});
			}
		}
	}

	/**
	 * Inflates up to 14 rows into linearList. Rows 0 to 12 show data entries; row 13 is an
	 * invisible 35 dp spacer that ends the loop.
	 */
	public void invitItem() {
		for (int i = 0; i < 14; i++) {
			// Inflated without a parent, so the row root's own layout attributes are not applied;
			// linearList.addView gives it default params.
			view = LayoutInflater.from(this).inflate(R.layout.adp_physicalexpandable_list, null);

			final LinearLayout expandView = (LinearLayout) view.findViewById(R.id.expandable);

			LinearLayout expandable_toggle_button = (LinearLayout) view.findViewById(R.id.expandable_toggle_button);

			final ViewHolder viewHolder = new ViewHolder();
			// A new helper is made per row, so the messages of one row are added to that row's
			// container only.
			wigeht = new widgetAddView(this);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.textContent);

			viewHolder.textline = (LinearLayout) view.findViewById(R.id.textView);

			viewHolder.shuzhi = (TextView) view.findViewById(R.id.shuzhi);

			viewHolder.verlline = (TextView) view.findViewById(R.id.verlline);

			viewHolder.textState = (TextView) view.findViewById(R.id.textState);

			viewHolder.textOne = (TextView) view.findViewById(R.id.textOne);

			viewHolder.bai_kuang = (LinearLayout) view.findViewById(R.id.bai_kuang);

			viewHolder.textTwo = (TextView) view.findViewById(R.id.textTwo);
			viewHolder.textThree = (TextView) view.findViewById(R.id.textThree);
			viewHolder.textFour = (TextView) view.findViewById(R.id.textFour);
			viewHolder.hengtiao_bg = (ImageView) view.findViewById(R.id.hengtiao_bg);

			viewHolder.hengtiaoRelative = (RelativeLayout) view.findViewById(R.id.hengtiaoRelative);

			viewHolder.textOneBottom = (TextView) view.findViewById(R.id.textOneBootom);
			viewHolder.textTwoBottom = (TextView) view.findViewById(R.id.textTwoBootom);
			viewHolder.textThreeBottom = (TextView) view.findViewById(R.id.textThreeBootom);
			viewHolder.textFourBottom = (TextView) view.findViewById(R.id.textFourBootom);
			viewHolder.textFiveBottom = (TextView) view.findViewById(R.id.textFiveBootom);

			viewHolder.liftImage = (ImageView) view.findViewById(R.id.liftImage);

			viewHolder.translateImage = (ImageView) view.findViewById(R.id.translateImage);

			viewHolder.jingshiImage = (ImageView) view.findViewById(R.id.jingshiImage);

			viewHolder.linear = (LinearLayout) view.findViewById(R.id.expandable_toggle_button);

			viewHolder.expandable = (LinearLayout) view.findViewById(R.id.expandable);

			viewHolder.bootom_image = (ImageView) view.findViewById(R.id.bootom_image);

			// The tag holds the same ViewHolder object, so the fields filled after this point are
			// still seen through the tag.
			view.setTag(viewHolder);

			viewHolder.item = (RelativeLayout) view.findViewById(R.id.item);

			viewHolder.LinearLayout = (LinearLayout) view.findViewById(R.id.linetest);

			viewHolder.liftImageOne = (ImageView) view.findViewById(R.id.liftImageOne);

			viewHolder.unit = (TextView) view.findViewById(R.id.unit);

			// Hides the bottom image of the row at each of four indices derived from the counts.
			// With danger 2, attention 3 and safe 3 these are 2, 5, 7 and 12; the third index
			// applies only when both attention and danger are non-zero.
			if (i == model.getBodyDangerNum() && (model.getBodyDangerNum() != 0)) {

				viewHolder.bootom_image.setVisibility(View.GONE);
			}
			if ((model.getBodyAttentionNum() + model.getBodyDangerNum() == i)) {
				viewHolder.bootom_image.setVisibility(View.GONE);
			}
			if (model.getBodyAttentionNum() != 0 && model.getBodyDangerNum() != 0 && model.getBodyAttentionNum()
					+ model.getBodyDangerNum() + 2 == i) {

				viewHolder.bootom_image.setVisibility(View.GONE);
			}
			if (i == model.getBodyAttentionNum() + model.getBodyDangerNum() + model.getBodySafeNum() + 4) {
				viewHolder.bootom_image.setVisibility(View.GONE);

			}

			// Index 13 is the spacer, so data must hold at least 13 entries.
			if (i != 13) {
				Log.i("elneria", "i==" + i + " value===" + data.get(i).toString());
				// Integer codes pick the non-indicator rows: 1 danger header, 2 and 4 dividers, 3
				// attention header, 5 safe header. Other codes leave the inflated row as it is.
				if (data.get(i) instanceof Integer) {
					if (((Integer) (data.get(i))).intValue() == 1) {

						initHead1(viewHolder, view);
					} else if (((Integer) (data.get(i))).intValue() == 2) {

						initLine(viewHolder, view);
					} else if (((Integer) (data.get(i))).intValue() == 3) {

						initHead3(viewHolder, view);
					} else if (((Integer) (data.get(i))).intValue() == 4) {

						initLineTwo(viewHolder, view);
					} else if (((Integer) (data.get(i))).intValue() == 5) {
						initHead2(viewHolder, view);
					}

				} else if (data.get(i) instanceof ReportEntity) {
					// Indicator rows are chosen by the body type's enum; any type outside these
					// eight cases is added to the list unfilled.
					ReportEntity r = (ReportEntity) data.get(i);
					switch (ComponentBodyTypeEnum.getEmnuByIndex(r.GetBodyType())) {
					case MUSCLE:
						initMuscle(viewHolder, r, view);
						break;
					case PROTEIN:
						initProtein(viewHolder, r, view);
						break;
					case BMR:
						initBMR(viewHolder, r, view);
						break;
					case WATER:
						initWater(viewHolder, r, view);
						break;
					case FAT:
						initBodyFat(viewHolder, r, view);
						break;
					case BONE:
						initBoneMass(viewHolder, r, view);
						break;
					case WEIGHT:
						initWeight(viewHolder, r, view);
						break;
					case INFAT:
						initInFat(viewHolder, r, view);
						break;

					default:
						break;
					}
				}

				// Tapping a row header opens its panel and closes any other open panel.
				expandable_toggle_button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Taps less than 400 ms apart are ignored so that the expand animations do
						// not overlap.
						if (ModUtils.isFastDoubleClick(400)) {
							return;
						}
						ViewGroup cvp = (ViewGroup) v.getParent();
						miss(expandView);
						ImageView imag = (ImageView) cvp.findViewById(R.id.liftImageOne);
						// The tag stores the panel state: 1 open with an up arrow, 2 closed with a
						// down arrow; a panel never opened has no tag, so the first tap opens it.
						if (expandView.getTag() != null) {
							if (Integer.parseInt(expandView.getTag().toString()) == 1) {
								imag.setImageResource(R.drawable.wight_detail_down);
								expandView.setTag(2);
							} else {
								expandView.setTag(1);
								imag.setImageResource(R.drawable.wight_detail_up);
							}
						} else {
							imag.setImageResource(R.drawable.wight_detail_up);
							expandView.setTag(1);
						}

						// The animation runs after the tag and arrow are updated, and it plays for
						// both opening and closing.
						dismissOrShowOne(expandView);
					}
				});

				// Every data row's panel is registered, including rows that are hidden, so miss
				// sees them all.
				listiten.add(expandView);

				// Measures the panel and starts it collapsed before the row is added.
				invitGoneTop(expandView);

				linearList.addView(view);

			} else {
				// 这里是view为了解决根据大小计算的问题
				view.setVisibility(View.INVISIBLE);
				// -2 is WRAP_CONTENT for the width, and the height is a fixed 35 dp.
				LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(-2, ModUtils.dip2px(this, 35));
				view.setLayoutParams(rl);
				linearList.addView(view);
				break;
			}
		}
	}

	/**
	 * Closes every panel except item. A panel tagged 1 gets tag 2 and a down arrow, and any panel
	 * that is currently shown is animated closed. A panel with no tag is animated only if it is
	 * shown.
	 */
	public void miss(LinearLayout item) {
		for (LinearLayout liner : listiten) {
			if (liner != item) {
				if (liner.getTag() != null && Integer.parseInt(liner.getTag().toString()) == 1) {

					LinearLayout item1 = (LinearLayout) liner.getParent();

					ImageView imag = (ImageView) item1.findViewById(R.id.liftImageOne);
					if (imag != null) {
						imag.setImageResource(R.drawable.wight_detail_down);
					}
					liner.setTag(2);
				}
				if (liner.isShown()) {
					dismissOrShowOne(liner);
				}
			}
		}
	}

	/**
	 * Runs a ViewExpandAnimation on the view. The same call opens and closes, so the callers track
	 * the state through the tag and the arrow.
	 */
	public synchronized void dismissOrShowOne(final View mView) {
		mView.startAnimation(new ViewExpandAnimation(mView));
	}

	/**
	 * 在生成view的后执行该方法
	 */
	public void invitGoneTop(View mView) {
		// Width is the screen width less 10 dp in pixels: 1080 - 10 * 3 = 1050 on a 1080 px screen
		// at density 3.
		int widthSpec = MeasureSpec.makeMeasureSpec((int) (nowWidth - 10 * mDensity), MeasureSpec.EXACTLY);
		// A height spec of 0 is UNSPECIFIED, so the panel reports its full natural height.
		mView.measure(widthSpec, 0);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mView.getLayoutParams();
		// A negative bottom margin equal to the measured height plus GONE leaves the panel
		// collapsed with no space taken in the row.
		params.bottomMargin = -mView.getMeasuredHeight();
		mView.setVisibility(View.GONE);
	}

	/**
	 * Fills the visceral-fat row: three bands, two boundaries at 38% and 86% of the bar, and the
	 * value rounded to an integer with no unit.
	 */
	private void initInFat(final ViewHolder viewHolder, final ReportEntity r, final View v) {

		v.setVisibility(View.VISIBLE);
		viewHolder.hengtiaoRelative.setVisibility(View.VISIBLE);
		viewHolder.shuzhi.setVisibility(View.VISIBLE);
		viewHolder.textState.setVisibility(View.VISIBLE);
		// The marker image set here is replaced further down by the GetAncherImageFlag image.
		viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getInfatMarkeImage(r
				.GetStateCode()));
		viewHolder.hengtiao_bg.setBackgroundResource(BodyCompositionSectionGlobal.getHengTiaoImage(r
				.GetLineImageFlag()));
		viewHolder.liftImage.setImageResource(BodyCompositionSectionGlobal.getInfatLeftImage(r.GetIsStandard()));
		viewHolder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(r.GetBodyType()).getName());

		viewHolder.textState.setText(BodyCompositionSectionGlobal.getInfatStateName(r.GetStateCode()));
		viewHolder.textState.setBackgroundResource(BodyCompositionSectionGlobal
				.getStateImage(r.GetHazardLevel()));
		viewHolder.textState.setPadding(tatePading_left, padingTop, tatePading, padingBottom);

		String[] names = BodyCompositionSectionGlobal.INFAT;
		float[] rigon = r.GetRegionArray();

		viewHolder.textOne.setText(NumUtils.roundValue(rigon[0]) + "");
		viewHolder.textTwo.setText(NumUtils.roundValue(rigon[1]) + "");

		viewHolder.textOneBottom.setText(names[0]);
		viewHolder.textTwoBottom.setText(names[1]);
		viewHolder.textThreeBottom.setText(names[2]);

		viewHolder.textOne.setVisibility(View.VISIBLE);
		viewHolder.textTwo.setVisibility(View.VISIBLE);
		viewHolder.textThree.setVisibility(View.GONE);
		viewHolder.textFour.setVisibility(View.GONE);

		viewHolder.textOneBottom.setVisibility(View.VISIBLE);
		viewHolder.textTwoBottom.setVisibility(View.VISIBLE);
		viewHolder.textThreeBottom.setVisibility(View.VISIBLE);
		viewHolder.textFourBottom.setVisibility(View.GONE);
		viewHolder.textFiveBottom.setVisibility(View.GONE);

		viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getBiaoQingImage(r
				.GetAncherImageFlag()));

		setLaoutPam(viewHolder.translateImage, fatWight * (r.GetStatePersent()) / 100, 0, 2);

		// For a 900 px bar the two boundaries sit at 342 and 774, each plus dip2px(11).
		setLaoutPam(viewHolder.textOne, fatWight * 0.38f, 0, 2);
		setLaoutPam(viewHolder.textTwo, fatWight * 0.86f, 0, 2);

		// The three band names sit at 171, 553 and 832 for a 900 px bar, each plus dip2px(10).
		setLaoutPamBotton(viewHolder.textOneBottom, fatWight * 0.38f / 2, 0, 2);
		setLaoutPamBotton(viewHolder.textTwoBottom, (float) (fatWight * 0.6149999952316284), 2, 0);
		setLaoutPamBotton(viewHolder.textThreeBottom, (float) (fatWight * 0.9249999999999999), 2, 0);

		viewHolder.textline.setVisibility(View.GONE);
		viewHolder.linear.setClickable(true);
		viewHolder.linear.setEnabled(true);

		viewHolder.shuzhi.setText(NumUtils.roundFloatToInt(r.GetValue()) + "");
		viewHolder.unit.setVisibility(View.GONE);

		// Each non-empty message is added as a line in the row's expandable container; null and
		// empty strings are skipped.
		for (String ms : r.GetMessages()) {
			if (ms != null && !ms.equals("")) {
				wigeht.addview(viewHolder.LinearLayout, ms, 30, 0);
			}
		}

	}

	/**
	 * Fills the water row: three bands with percentage boundaries at 25% and 75% of the bar, and
	 * the value shown with a "%" unit.
	 */
	private void initWater(final ViewHolder viewHolder, final ReportEntity r, final View v) {

		v.setVisibility(View.VISIBLE);
		viewHolder.hengtiaoRelative.setVisibility(View.VISIBLE);
		viewHolder.shuzhi.setVisibility(View.VISIBLE);
		viewHolder.textState.setVisibility(View.VISIBLE);
		viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getWaterMarkeImage(r
				.GetStateCode()));
		viewHolder.hengtiao_bg.setBackgroundResource(BodyCompositionSectionGlobal.getHengTiaoImage(r
				.GetLineImageFlag()));
		viewHolder.liftImage.setImageResource(BodyCompositionSectionGlobal.getWaterLeftImage(r.GetIsStandard()));
		viewHolder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(r.GetBodyType()).getName());

		viewHolder.textState.setText(BodyCompositionSectionGlobal.getWaterStateName(r.GetStateCode()));
		viewHolder.textState.setBackgroundResource(BodyCompositionSectionGlobal
				.getStateImage(r.GetHazardLevel()));
		viewHolder.textState.setPadding(tatePading_left, padingTop, tatePading, padingBottom);

		String[] names = BodyCompositionSectionGlobal.WATER;
		float[] rigon = r.GetRegionArray();

		viewHolder.textOne.setText(NumUtils.roundValue(rigon[0]) + "%");
		viewHolder.textTwo.setText(NumUtils.roundValue(rigon[1]) + "%");

		viewHolder.textOneBottom.setText(names[0]);
		viewHolder.textTwoBottom.setText(names[1]);
		viewHolder.textThreeBottom.setText(names[2]);

		viewHolder.textOne.setVisibility(View.VISIBLE);
		viewHolder.textTwo.setVisibility(View.VISIBLE);
		viewHolder.textThree.setVisibility(View.GONE);
		viewHolder.textFour.setVisibility(View.GONE);

		viewHolder.textOneBottom.setVisibility(View.VISIBLE);
		viewHolder.textTwoBottom.setVisibility(View.VISIBLE);
		viewHolder.textThreeBottom.setVisibility(View.VISIBLE);
		viewHolder.textFourBottom.setVisibility(View.GONE);
		viewHolder.textFiveBottom.setVisibility(View.GONE);

		setLaoutPam(viewHolder.translateImage, fatWight * (r.GetStatePersent()) / 100, 0, 2);

		viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getBiaoQingImage(r
				.GetAncherImageFlag()));

		// For a 900 px bar the boundaries sit at 225 and 675 and the names at 112, 450 and 787
		// after the int cast.
		setLaoutPam(viewHolder.textOne, fatWight * 0.25f, 0, 2);
		setLaoutPam(viewHolder.textTwo, fatWight * 0.75f, 0, 2);

		setLaoutPamBotton(viewHolder.textOneBottom, fatWight * 0.25f / 2, 0, 2);
		setLaoutPamBotton(viewHolder.textTwoBottom, fatWight * 0.5f, 2, 0);
		setLaoutPamBotton(viewHolder.textThreeBottom, fatWight * 0.75f + fatWight * 0.25f / 2, 2, 0);

		viewHolder.textline.setVisibility(View.GONE);
		viewHolder.linear.setClickable(true);
		viewHolder.linear.setEnabled(true);

		viewHolder.shuzhi.setText(NumUtils.roundValue(r.GetValue()) + "");
		viewHolder.unit.setText("%");

		for (String ms : r.GetMessages()) {
			if (ms != null && !ms.equals("")) {
				wigeht.addview(viewHolder.LinearLayout, ms, 30, 0);
			}
		}

	}

	/**
	 * Fills the muscle row the same way as water: three bands, percentage values and the
	 * quarter-point layout.
	 */
	private void initMuscle(final ViewHolder viewHolder, final ReportEntity r, final View v) {
		v.setVisibility(View.VISIBLE);
		viewHolder.hengtiaoRelative.setVisibility(View.VISIBLE);
		viewHolder.shuzhi.setVisibility(View.VISIBLE);
		viewHolder.textState.setVisibility(View.VISIBLE);
		viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getMuscleMarkeImage(r
				.GetStateCode()));
		viewHolder.hengtiao_bg.setBackgroundResource(BodyCompositionSectionGlobal.getHengTiaoImage(r
				.GetLineImageFlag()));
		viewHolder.liftImage.setImageResource(BodyCompositionSectionGlobal.getMuscleLeftImage(r.GetIsStandard
				()));
		viewHolder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(r.GetBodyType()).getName());

		viewHolder.textState.setText(BodyCompositionSectionGlobal.getMuscleStateName(r.GetStateCode()));
		viewHolder.textState.setBackgroundResource(BodyCompositionSectionGlobal
				.getStateImage(r.GetHazardLevel()));
		viewHolder.textState.setPadding(tatePading_left, padingTop, tatePading, padingBottom);

		String[] names = BodyCompositionSectionGlobal.MUSCLE;
		float[] rigon = r.GetRegionArray();

		viewHolder.textOne.setText(NumUtils.roundValue(rigon[0]) + "%");
		viewHolder.textTwo.setText(NumUtils.roundValue(rigon[1]) + "%");

		viewHolder.textOneBottom.setText(names[0]);
		viewHolder.textTwoBottom.setText(names[1]);
		viewHolder.textThreeBottom.setText(names[2]);

		viewHolder.textOne.setVisibility(View.VISIBLE);
		viewHolder.textTwo.setVisibility(View.VISIBLE);
		viewHolder.textThree.setVisibility(View.GONE);
		viewHolder.textFour.setVisibility(View.GONE);

		viewHolder.textOneBottom.setVisibility(View.VISIBLE);
		viewHolder.textTwoBottom.setVisibility(View.VISIBLE);
		viewHolder.textThreeBottom.setVisibility(View.VISIBLE);
		viewHolder.textFourBottom.setVisibility(View.GONE);
		viewHolder.textFiveBottom.setVisibility(View.GONE);

		viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getBiaoQingImage(r
				.GetAncherImageFlag()));

		setLaoutPam(viewHolder.translateImage, fatWight * (r.GetStatePersent()) / 100, 0, 2);

		setLaoutPam(viewHolder.textOne, fatWight * 0.25f, 0, 2);
		setLaoutPam(viewHolder.textTwo, fatWight * 0.75f, 0, 2);

		setLaoutPamBotton(viewHolder.textOneBottom, fatWight * 0.25f / 2, 0, 2);
		setLaoutPamBotton(viewHolder.textTwoBottom, fatWight * 0.5f, 2, 0);
		setLaoutPamBotton(viewHolder.textThreeBottom, fatWight * 0.75f + fatWight * 0.25f / 2, 2, 0);

		viewHolder.textline.setVisibility(View.GONE);
		viewHolder.linear.setClickable(true);
		viewHolder.linear.setEnabled(true);

		viewHolder.shuzhi.setText(NumUtils.roundValue(r.GetValue()) + "");
		viewHolder.unit.setText("%");

		for (String ms : r.GetMessages()) {
			if (ms != null && !ms.equals("")) {
				wigeht.addview(viewHolder.LinearLayout, ms, 30, 0);
			}
		}
	}

	/**
	 * Fills the body-fat row with five bands. The boundaries shown are region values 1 to 4, so
	 * region value 0 is not displayed.
	 */
	private void initBodyFat(final ViewHolder viewHolder, final ReportEntity r, final View v) {
		v.setVisibility(View.VISIBLE);
		viewHolder.hengtiaoRelative.setVisibility(View.VISIBLE);
		viewHolder.shuzhi.setVisibility(View.VISIBLE);
		viewHolder.textState.setVisibility(View.VISIBLE);
		viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getFatMarkeImage(r.GetStateCode
				()));
		viewHolder.hengtiao_bg.setBackgroundResource(BodyCompositionSectionGlobal.getHengTiaoImage(r
				.GetLineImageFlag()));
		viewHolder.liftImage.setImageResource(BodyCompositionSectionGlobal.getFatLeftImage(r.GetIsStandard()));
		viewHolder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(r.GetBodyType()).getName());

		viewHolder.textState.setText(BodyCompositionSectionGlobal.getFatStateName(r.GetStateCode()));
		viewHolder.textState.setBackgroundResource(BodyCompositionSectionGlobal
				.getStateImage(r.GetHazardLevel()));
		viewHolder.textState.setPadding(tatePading_left, padingTop, tatePading, padingBottom);

		String[] names = BodyCompositionSectionGlobal.FAT;
		float[] rigon = r.GetRegionArray();

		viewHolder.textOne.setText(NumUtils.roundValue(rigon[1]) + "%");
		viewHolder.textTwo.setText(NumUtils.roundValue(rigon[2]) + "%");
		viewHolder.textThree.setText(NumUtils.roundValue(rigon[3]) + "%");
		viewHolder.textFour.setText(NumUtils.roundValue(rigon[4]) + "%");

		viewHolder.textOneBottom.setText(names[0]);
		viewHolder.textTwoBottom.setText(names[1]);
		viewHolder.textThreeBottom.setText(names[2]);
		viewHolder.textFourBottom.setText(names[3]);
		viewHolder.textFiveBottom.setText(names[4]);

		viewHolder.textOne.setVisibility(View.VISIBLE);
		viewHolder.textTwo.setVisibility(View.VISIBLE);
		viewHolder.textThree.setVisibility(View.VISIBLE);
		viewHolder.textFour.setVisibility(View.VISIBLE);

		viewHolder.textOneBottom.setVisibility(View.VISIBLE);
		viewHolder.textTwoBottom.setVisibility(View.VISIBLE);
		viewHolder.textThreeBottom.setVisibility(View.VISIBLE);
		viewHolder.textFourBottom.setVisibility(View.VISIBLE);
		viewHolder.textFiveBottom.setVisibility(View.VISIBLE);

		viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getBiaoQingImage(r
				.GetAncherImageFlag()));

		setLaoutPam(viewHolder.translateImage, fatWight * (r.GetStatePersent()) / 100, 0, 2);

		// Four boundaries at 20%, 40%, 60% and 80% of the bar: 180, 360, 540 and 720 for 900 px.
		setLaoutPam(viewHolder.textOne, fatWight * 0.2f, 0, 2);
		setLaoutPam(viewHolder.textTwo, fatWight * 0.4f, 0, 2);
		setLaoutPam(viewHolder.textThree, fatWight * 0.6f, 0, 2);
		setLaoutPam(viewHolder.textFour, fatWight * 0.8f, 0, 2);

		// Five names centred in each fifth: 90, 270, 450, 630 and 810 for a 900 px bar, each plus
		// dip2px(10).
		setLaoutPamBotton(viewHolder.textOneBottom, fatWight * 0.2f / 2, 0, 2);
		setLaoutPamBotton(viewHolder.textTwoBottom, fatWight * 0.2f + fatWight * 0.1f, 2, 0);
		setLaoutPamBotton(viewHolder.textThreeBottom, fatWight * 0.4f + fatWight * 0.1f, 2, 0);
		setLaoutPamBotton(viewHolder.textFourBottom, fatWight * 0.6f + fatWight * 0.1f, 2, 0);
		setLaoutPamBotton(viewHolder.textFiveBottom, fatWight * 0.8f + fatWight * 0.1f, 2, 0);

		viewHolder.textline.setVisibility(View.GONE);
		viewHolder.linear.setClickable(true);
		viewHolder.linear.setEnabled(true);

		viewHolder.shuzhi.setText(NumUtils.roundValue(r.GetValue()) + "");
		viewHolder.unit.setText("%");

		for (String ms : r.GetMessages()) {
			if (ms != null && !ms.equals("")) {
				wigeht.addview(viewHolder.LinearLayout, ms, 30, 0);
			}
		}

	}

	/**
	 * Lays out a three-band fat row that treats fatWight as the width of one band, not of the
	 * whole bar. It also shows a sub-health line when GetIsSubHealth is true.
	 */
	private void initBodyFatOld(final ViewHolder viewHolder, final ReportEntity r, final View v) {
		v.setVisibility(View.VISIBLE);
		viewHolder.shuzhi.setVisibility(View.VISIBLE);
		viewHolder.textState.setVisibility(View.VISIBLE);
		viewHolder.hengtiaoRelative.setVisibility(View.VISIBLE);
		viewHolder.hengtiao_bg.setBackgroundResource(BodyCompositionSectionGlobal.getHengTiaoImage(r
				.GetLineImageFlag()));
		viewHolder.liftImage.setImageResource(BodyCompositionSectionGlobal.getFatLeftImage(r.GetIsStandard()));
		viewHolder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(r.GetBodyType()).getName());
		viewHolder.textState.setText(BodyCompositionSectionGlobal.getFatStateName(r.GetStateCode()));
		viewHolder.textState.setPadding(tatePading_left, padingTop, tatePading, padingBottom);

		String[] names = BodyCompositionSectionGlobal.FAT;
		float[] rigon = r.GetRegionArray();

		viewHolder.textOne.setText(NumUtils.roundValue(rigon[0]) + "%");
		viewHolder.textTwo.setText(NumUtils.roundValue(rigon[1]) + "%");

		viewHolder.textOneBottom.setText(names[1]);
		viewHolder.textTwoBottom.setText(names[2]);
		viewHolder.textThreeBottom.setText(names[3]);

		viewHolder.textOne.setVisibility(View.VISIBLE);
		viewHolder.textTwo.setVisibility(View.VISIBLE);
		viewHolder.textThree.setVisibility(View.GONE);
		viewHolder.textFour.setVisibility(View.GONE);

		viewHolder.textOneBottom.setVisibility(View.VISIBLE);
		viewHolder.textTwoBottom.setVisibility(View.VISIBLE);
		viewHolder.textThreeBottom.setVisibility(View.VISIBLE);
		viewHolder.textFourBottom.setVisibility(View.GONE);
		viewHolder.textFiveBottom.setVisibility(View.GONE);

		viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getBiaoQingImage(r
				.GetAncherImageFlag()));

		// The marker moves one band per state code above 2, plus half a band plus 25; with
		// fatWight 300 and state code 3 it sits at 300 + 25 + 150 = 475.
		setLaoutPam(viewHolder.translateImage, fatWight * (r.GetStateCode() - 2) + 25 + fatWight / 2, 0, 2);

		setLaoutPam(viewHolder.textOne, fatWight + 15, 0, 2);
		setLaoutPam(viewHolder.textTwo, fatWight * 2 + 15, 0, 2);

		setLaoutPamBotton(viewHolder.textOneBottom, fatWight / 2 + 23, 0, 2);
		setLaoutPamBotton(viewHolder.textTwoBottom, fatWight + fatWight / 2 + 17, 2, 0);
		setLaoutPamBotton(viewHolder.textThreeBottom, fatWight * 2 + fatWight / 2 + 19, 2, 0);

		viewHolder.textline.setVisibility(View.GONE);
		viewHolder.linear.setClickable(true);
		viewHolder.linear.setEnabled(true);

		viewHolder.shuzhi.setText(NumUtils.roundValue(r.GetValue()) + "");

		if (r.GetIsSubHealth()) {
			viewHolder.jingshiImage.setVisibility(View.VISIBLE);
			wigeht.addviewYajiank(viewHolder.LinearLayout, r.GetSubHealMsg(), 30, 0);
		}

		for (String ms : r.GetMessages()) {
			if (ms != null && !ms.equals("")) {
				wigeht.addview(viewHolder.LinearLayout, ms, 30, 0);
			}
		}
	}

	/**
	 * Fills the weight row: three bands with boundaries in kg, and a left image that depends on
	 * the role's sex as well as GetIsStandard.
	 */
	private void initWeight(final ViewHolder viewHolder, final ReportEntity r, final View v) {
		v.setVisibility(View.VISIBLE);
		viewHolder.shuzhi.setVisibility(View.VISIBLE);
		viewHolder.textState.setVisibility(View.VISIBLE);
		viewHolder.hengtiaoRelative.setVisibility(View.VISIBLE);
		viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getWeightMrakeImage(r
				.GetStateCode()));
		viewHolder.hengtiao_bg.setBackgroundResource(BodyCompositionSectionGlobal.getHengTiaoImage(r
				.GetLineImageFlag()));
		viewHolder.liftImage.setImageResource(BodyCompositionSectionGlobal.getWeightLeftImage(r
				.GetIsStandard(), curentRole.getSex()));
		viewHolder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(r.GetBodyType()).getName());

		viewHolder.textState.setText(BodyCompositionSectionGlobal.getWeightStateName(r.GetStateCode()));
		viewHolder.textState.setBackgroundResource(BodyCompositionSectionGlobal
				.getStateImage(r.GetHazardLevel()));
		viewHolder.textState.setPadding(tatePading_left, padingTop, tatePading, padingBottom);

		String[] names = BodyCompositionSectionGlobal.WEIGHT;
		float[] rigon = r.GetRegionArray();

		viewHolder.textOne.setText(NumUtils.roundValue(rigon[0]) + "kg");
		viewHolder.textTwo.setText(NumUtils.roundValue(rigon[1]) + "kg");

		viewHolder.textOneBottom.setText(names[0]);
		viewHolder.textTwoBottom.setText(names[1]);
		viewHolder.textThreeBottom.setText(names[2]);

		viewHolder.textOne.setVisibility(View.VISIBLE);
		viewHolder.textTwo.setVisibility(View.VISIBLE);
		viewHolder.textThree.setVisibility(View.GONE);
		viewHolder.textFour.setVisibility(View.GONE);

		viewHolder.textOneBottom.setVisibility(View.VISIBLE);
		viewHolder.textTwoBottom.setVisibility(View.VISIBLE);
		viewHolder.textThreeBottom.setVisibility(View.VISIBLE);
		viewHolder.textFourBottom.setVisibility(View.GONE);
		viewHolder.textFiveBottom.setVisibility(View.GONE);

		viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getBiaoQingImage(r
				.GetAncherImageFlag()));

		// The marker offset is the bar width times GetStatePersent over 100, the same rule as the
		// other indicator rows.
		setLaoutPam(viewHolder.translateImage, fatWight * (r.GetStatePersent()) / 100, 0, 2);

		setLaoutPam(viewHolder.textOne, fatWight * 0.25f, 0, 2);
		setLaoutPam(viewHolder.textTwo, fatWight * 0.75f, 0, 2);

		setLaoutPamBotton(viewHolder.textOneBottom, fatWight * 0.25f / 2, 0, 2);
		setLaoutPamBotton(viewHolder.textTwoBottom, fatWight * 0.5f, 2, 0);
		setLaoutPamBotton(viewHolder.textThreeBottom, fatWight * 0.75f + fatWight * 0.25f / 2, 2, 0);

		viewHolder.textline.setVisibility(View.GONE);
		viewHolder.linear.setClickable(true);
		viewHolder.linear.setEnabled(true);

		viewHolder.shuzhi.setText(NumUtils.roundValue(r.GetValue()) + "");
		viewHolder.unit.setText("kg");

		for (String ms : r.GetMessages()) {
			if (ms != null && !ms.equals("")) {
				wigeht.addview(viewHolder.LinearLayout, ms, 30, 0);
			}
		}
	}

	/**
	 * Header of the safe group. It shows a fixed sentence when all 8 indicators are safe, hides
	 * the row when none are, and otherwise shows the count with a large green first character.
	 */
	@SuppressLint("NewApi")
	private void initHead2(final ViewHolder viewHolder, final View v) {
		viewHolder.bai_kuang.setBackgroundDrawable(null);
		viewHolder.bootom_image.setVisibility(View.GONE);
		v.setVisibility(View.VISIBLE);

		viewHolder.verlline.setVisibility(View.VISIBLE);

		viewHolder.linear.setEnabled(false);

		viewHolder.textline.setVisibility(View.GONE);

		viewHolder.shuzhi.setVisibility(View.GONE);

		viewHolder.unit.setVisibility(View.GONE);

		viewHolder.textState.setVisibility(View.GONE);
		viewHolder.liftImageOne.setImageResource(R.drawable.wight_standard);

		viewHolder.liftImage.setVisibility(View.GONE);

		viewHolder.tvTitle.setTextSize(18f);

		if (model.getBodySafeNum()== 8) {
			viewHolder.tvTitle.setText("共检测8项指标，全部都是放心指标");
		} else if (model.getBodySafeNum() == 0) {
			v.setVisibility(View.GONE);
		} else {

			// The wording depends on whether any attention indicators exist. The span covers
			// character 0 only, which is the single digit of the count since counts here stay at
			// or below 8.
			if (model.getBodyAttentionNum() != 0) {
				String name = model.getBodySafeNum() + "项健康指标";
				SpannableStringBuilder style = new SpannableStringBuilder(name);
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#3edd1e")), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				style.setSpan(new AbsoluteSizeSpan(30, true), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				viewHolder.tvTitle.setText(style);
			} else {
				String name = model.getBodySafeNum() + "项放心指标";
				SpannableStringBuilder style = new SpannableStringBuilder(name);
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#3edd1e")), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				style.setSpan(new AbsoluteSizeSpan(30, true), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				viewHolder.tvTitle.setText(style);
			}
		}

		viewHolder.linear.setClickable(false);

		viewHolder.textState.setPadding(tatePading_left, padingTop, tatePading, padingBottom);
	}

	/**
	 * Header of the attention group, hidden when there are none. Its wording depends on whether
	 * danger indicators also exist.
	 */
	@SuppressLint("NewApi")
	private void initHead3(final ViewHolder viewHolder, final View v) {
		viewHolder.bai_kuang.setBackgroundDrawable(null);
		viewHolder.bootom_image.setVisibility(View.GONE);
		if (model.getBodyAttentionNum() == 0) {
			v.setVisibility(View.GONE);
		} else {
			v.setVisibility(View.VISIBLE);

			viewHolder.verlline.setVisibility(View.VISIBLE);

			viewHolder.textline.setVisibility(View.GONE);

			viewHolder.shuzhi.setVisibility(View.GONE);

			viewHolder.unit.setVisibility(View.GONE);

			viewHolder.textState.setVisibility(View.GONE);
			viewHolder.liftImageOne.setImageResource(R.drawable.wight_subhealth);
			viewHolder.liftImage.setVisibility(View.GONE);

			if (model.getBodyDangerNum() == 0) {
				// The prefix "共检测8项,其中" is 8 characters long, so the span from 8 to 9 covers the
				// count digit, for example the 3 in "…其中3项…".
				String name = "共检测8项,其中" + model.getBodyAttentionNum() + "项健康警告指标";
				SpannableStringBuilder style = new SpannableStringBuilder(name);
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffde00")), 8, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				style.setSpan(new AbsoluteSizeSpan(30, true), 8, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				viewHolder.tvTitle.setText(style);
			} else {
				String name = model.getBodyAttentionNum() + "项健康警告指标";
				SpannableStringBuilder sb = new SpannableStringBuilder(name);
				SpannableStringBuilder style = new SpannableStringBuilder(name);
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffde00")), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				style.setSpan(new AbsoluteSizeSpan(30, true), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				viewHolder.tvTitle.setText(style);

			}

			viewHolder.tvTitle.setTextSize(18f);

			viewHolder.linear.setClickable(false);
			viewHolder.linear.setEnabled(false);

		}

	}

	/**
	 * Divider row, hidden when the danger count is 0 or 8; when shown, its header and panel are
	 * hidden so only the row frame remains.
	 */
	@SuppressLint("NewApi")
	private void initLine(final ViewHolder viewHolder, final View v) {
		viewHolder.bai_kuang.setBackgroundDrawable(null);
		viewHolder.bootom_image.setVisibility(View.GONE);

		if (model.getBodyDangerNum() == 0 || model.getBodyDangerNum() == 8) {

			v.setVisibility(View.GONE);

		} else {
			v.setVisibility(View.VISIBLE);

			viewHolder.verlline.setVisibility(View.GONE);

			viewHolder.textline.setVisibility(View.GONE);

			viewHolder.linear.setVisibility(View.GONE);
			viewHolder.expandable.setVisibility(View.GONE);
		}
	}

	/**
	 * Divider row, hidden when there are no attention indicators, with its header and panel hidden
	 * when shown.
	 */
	@SuppressLint("NewApi")
	private void initLineTwo(final ViewHolder viewHolder, final View v) {
		viewHolder.bai_kuang.setBackgroundDrawable(null);
		viewHolder.bootom_image.setVisibility(View.GONE);
		if (model.getBodyAttentionNum() == 0) {
			v.setVisibility(View.GONE);
		} else {
			v.setVisibility(View.VISIBLE);
			viewHolder.verlline.setVisibility(View.GONE);

			viewHolder.textline.setVisibility(View.GONE);

			viewHolder.linear.setVisibility(View.GONE);
			viewHolder.expandable.setVisibility(View.GONE);
		}

	}

	/**
	 * Fills the bone-mass row the same way as weight: three bands with kg boundaries and a "kg"
	 * unit.
	 */
	private void initBoneMass(final ViewHolder viewHolder, final ReportEntity r, final View v) {
		v.setVisibility(View.VISIBLE);
		viewHolder.hengtiaoRelative.setVisibility(View.VISIBLE);
		viewHolder.shuzhi.setVisibility(View.VISIBLE);
		viewHolder.textState.setVisibility(View.VISIBLE);
		viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getBoneMarkeImage(r
				.GetStateCode()));
		viewHolder.hengtiao_bg.setBackgroundResource(BodyCompositionSectionGlobal.getHengTiaoImage(r
				.GetLineImageFlag()));
		viewHolder.liftImage.setImageResource(BodyCompositionSectionGlobal.getBoneLeftImage(r.GetIsStandard()));
		viewHolder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(r.GetBodyType()).getName());

		viewHolder.textState.setText(BodyCompositionSectionGlobal.getBoneStateName(r.GetStateCode()));
		viewHolder.textState.setBackgroundResource(BodyCompositionSectionGlobal
				.getStateImage(r.GetHazardLevel()));
		viewHolder.textState.setPadding(tatePading_left, padingTop, tatePading, padingBottom);

		String[] names = BodyCompositionSectionGlobal.BONE;
		float[] rigon = r.GetRegionArray();

		viewHolder.textOne.setText(NumUtils.roundValue(rigon[0]) + "kg");
		viewHolder.textTwo.setText(NumUtils.roundValue(rigon[1]) + "kg");

		viewHolder.textOneBottom.setText(names[0]);
		viewHolder.textTwoBottom.setText(names[1]);
		viewHolder.textThreeBottom.setText(names[2]);

		viewHolder.textOne.setVisibility(View.VISIBLE);
		viewHolder.textTwo.setVisibility(View.VISIBLE);
		viewHolder.textThree.setVisibility(View.GONE);
		viewHolder.textFour.setVisibility(View.GONE);

		viewHolder.textOneBottom.setVisibility(View.VISIBLE);
		viewHolder.textTwoBottom.setVisibility(View.VISIBLE);
		viewHolder.textThreeBottom.setVisibility(View.VISIBLE);
		viewHolder.textFourBottom.setVisibility(View.GONE);
		viewHolder.textFiveBottom.setVisibility(View.GONE);

		viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getBiaoQingImage(r
				.GetAncherImageFlag()));

		setLaoutPam(viewHolder.translateImage, fatWight * (r.GetStatePersent()) / 100, 0, 2);

		setLaoutPam(viewHolder.textOne, fatWight * 0.25f, 0, 2);
		setLaoutPam(viewHolder.textTwo, fatWight * 0.75f, 0, 2);

		setLaoutPamBotton(viewHolder.textOneBottom, fatWight * 0.25f / 2, 0, 2);
		setLaoutPamBotton(viewHolder.textTwoBottom, fatWight * 0.5f, 2, 0);
		setLaoutPamBotton(viewHolder.textThreeBottom, fatWight * 0.75f + fatWight * 0.25f / 2, 2, 0);

		viewHolder.textline.setVisibility(View.GONE);
		viewHolder.linear.setClickable(true);
		viewHolder.linear.setEnabled(true);

		viewHolder.shuzhi.setText(NumUtils.roundValue(r.GetValue()) + "");
		viewHolder.unit.setText("kg");

		for (String ms : r.GetMessages()) {
			if (ms != null && !ms.equals("")) {
				wigeht.addview(viewHolder.LinearLayout, ms, 30, 0);
			}
		}
	}

	/**
	 * Fills the protein row the same way as water: three bands, percentage boundaries and a "%"
	 * unit.
	 */
	private void initProtein(final ViewHolder viewHolder, final ReportEntity r, final View v) {
		v.setVisibility(View.VISIBLE);
		viewHolder.hengtiaoRelative.setVisibility(View.VISIBLE);
		viewHolder.shuzhi.setVisibility(View.VISIBLE);
		viewHolder.textState.setVisibility(View.VISIBLE);
		viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getProteinMarkeImage(r
				.GetStateCode()));
		viewHolder.hengtiao_bg.setBackgroundResource(BodyCompositionSectionGlobal.getHengTiaoImage(r
				.GetLineImageFlag()));
		viewHolder.liftImage.setImageResource(BodyCompositionSectionGlobal.getProteinLeftImage(r
				.GetIsStandard()));
		viewHolder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(r.GetBodyType()).getName());

		viewHolder.textState.setText(BodyCompositionSectionGlobal.getProteinStateName(r.GetStateCode()));
		viewHolder.textState.setBackgroundResource(BodyCompositionSectionGlobal
				.getStateImage(r.GetHazardLevel()));
		viewHolder.textState.setPadding(tatePading_left, padingTop, tatePading, padingBottom);

		String[] names = BodyCompositionSectionGlobal.PROTEIN;
		float[] rigon = r.GetRegionArray();

		viewHolder.textOne.setText(NumUtils.roundValue(rigon[0]) + "%");
		viewHolder.textTwo.setText(NumUtils.roundValue(rigon[1]) + "%");

		viewHolder.textOneBottom.setText(names[0]);
		viewHolder.textTwoBottom.setText(names[1]);
		viewHolder.textThreeBottom.setText(names[2]);

		viewHolder.textOne.setVisibility(View.VISIBLE);
		viewHolder.textTwo.setVisibility(View.VISIBLE);
		viewHolder.textThree.setVisibility(View.GONE);
		viewHolder.textFour.setVisibility(View.GONE);

		viewHolder.textOneBottom.setVisibility(View.VISIBLE);
		viewHolder.textTwoBottom.setVisibility(View.VISIBLE);
		viewHolder.textThreeBottom.setVisibility(View.VISIBLE);
		viewHolder.textFourBottom.setVisibility(View.GONE);
		viewHolder.textFiveBottom.setVisibility(View.GONE);

		viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getBiaoQingImage(r
				.GetAncherImageFlag()));

		setLaoutPam(viewHolder.translateImage, fatWight * (r.GetStatePersent()) / 100, 0, 2);

		setLaoutPam(viewHolder.textOne, fatWight * 0.25f, 0, 2);
		setLaoutPam(viewHolder.textTwo, fatWight * 0.75f, 0, 2);

		setLaoutPamBotton(viewHolder.textOneBottom, fatWight * 0.25f / 2, 0, 2);
		setLaoutPamBotton(viewHolder.textTwoBottom, fatWight * 0.5f, 2, 0);
		setLaoutPamBotton(viewHolder.textThreeBottom, fatWight * 0.75f + fatWight * 0.25f / 2, 2, 0);

		viewHolder.textline.setVisibility(View.GONE);
		viewHolder.linear.setClickable(true);
		viewHolder.linear.setEnabled(true);

		viewHolder.shuzhi.setText(NumUtils.roundValue(r.GetValue()) + "");
		viewHolder.unit.setText("%");

		for (String ms : r.GetMessages()) {
			if (ms != null && !ms.equals("")) {
				wigeht.addview(viewHolder.LinearLayout, ms, 30, 0);
			}
		}

	}

	/**
	 * Fills the basal metabolic rate row. Only one boundary is shown, GetNum2 in Kcal, placed near
	 * the middle of the bar: 900 * 0.5 - 20 = 430 for a 900 px bar.
	 */
	private void initBMR(final ViewHolder viewHolder, final ReportEntity r, final View v) {
		v.setVisibility(View.VISIBLE);
		viewHolder.hengtiaoRelative.setVisibility(View.VISIBLE);
		viewHolder.textState.setVisibility(View.VISIBLE);
		viewHolder.shuzhi.setVisibility(View.VISIBLE);
		viewHolder.hengtiao_bg.setBackgroundResource(BodyCompositionSectionGlobal.getHengTiaoImage(r
				.GetLineImageFlag()));
		viewHolder.liftImage.setImageResource(BodyCompositionSectionGlobal.getBmrLeftImage(r.GetIsStandard()));
		viewHolder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(r.GetBodyType()).getName());
		viewHolder.textOne.setText((int) r.GetNum2() + " Kcal");
		viewHolder.textState.setText(BodyCompositionSectionGlobal.getBmrStateName(r.GetStateCode()));

		viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getBiaoQingImage(r
				.GetAncherImageFlag()));
		setLaoutPam(viewHolder.translateImage, fatWight * (r.GetStatePersent()) / 100, 0, 2);
		viewHolder.textOneBottom.setText(getString(R.string.latin_piandi));
		viewHolder.textTwoBottom.setText(getString(R.string.latin_baiozhun));
		viewHolder.textThreeBottom.setText(getString(R.string.state_high));

		setLaoutPam(viewHolder.textOne, fatWight * 0.5f - 20, 0, 2);
		setLaoutPamBotton(viewHolder.textOneBottom, fatWight * 0.25f / 2, 0, 2);
		setLaoutPamBotton(viewHolder.textTwoBottom, fatWight * 0.5f, 2, 0);
		setLaoutPamBotton(viewHolder.textThreeBottom, fatWight * 0.75f + fatWight * 0.25f / 2, 2, 0);

		viewHolder.textOne.setVisibility(View.VISIBLE);
		viewHolder.textTwo.setVisibility(View.GONE);
		viewHolder.textThree.setVisibility(View.GONE);
		viewHolder.textFour.setVisibility(View.GONE);
		viewHolder.textFourBottom.setVisibility(View.GONE);
		viewHolder.textFiveBottom.setVisibility(View.GONE);

		viewHolder.textState.setBackgroundResource(BodyCompositionSectionGlobal
				.getStateImage(r.GetHazardLevel()));
		viewHolder.textState.setPadding(tatePading_left, padingTop, tatePading, padingBottom);

		viewHolder.textline.setVisibility(View.GONE);
		viewHolder.linear.setClickable(true);
		viewHolder.linear.setEnabled(true);
		viewHolder.shuzhi.setText((int) r.GetValue() + "");
		// The value and the unit are drawn at 90% of their inflated size; each row is freshly
		// inflated, so this shrink is applied only once per row.
		viewHolder.shuzhi.setTextSize(TypedValue.COMPLEX_UNIT_PX, (viewHolder.shuzhi.getTextSize()) * 0.9f);
		viewHolder.unit.setText("Kcal");
		viewHolder.unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (viewHolder.unit.getTextSize()) * 0.9f);

		for (String ms : r.GetMessages()) {
			if (ms != null && !ms.equals("")) {
				wigeht.addview(viewHolder.LinearLayout, ms, 30, 0);
			}
		}

	}

	/**
	 * Header of the danger group, hidden when the danger count is 0; the count digit at character
	 * 8 is drawn large and red.
	 */
	@SuppressLint("NewApi")
	private void initHead1(final ViewHolder viewHolder, final View v) {
		viewHolder.bai_kuang.setBackgroundDrawable(null);
		viewHolder.bootom_image.setVisibility(View.GONE);
		if (model.getBodyDangerNum() == 0) {
			v.setVisibility(View.GONE);
		} else {
			v.setVisibility(View.VISIBLE);
			viewHolder.verlline.setVisibility(View.VISIBLE);

			viewHolder.textline.setVisibility(View.GONE);

			viewHolder.shuzhi.setVisibility(View.GONE);

			viewHolder.unit.setVisibility(View.GONE);

			viewHolder.textState.setVisibility(View.GONE);
			viewHolder.liftImageOne.setImageResource(R.drawable.wight_unstandard);

			viewHolder.liftImage.setVisibility(View.GONE);
			String name = "共检测8项,其中" + model.getBodyDangerNum() + "项指标需特别注意";

			SpannableStringBuilder style = new SpannableStringBuilder(name);
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6e6e")), 8, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(new AbsoluteSizeSpan(30, true), 8, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			viewHolder.tvTitle.setText(style);

			viewHolder.tvTitle.setTextSize(18f);

			viewHolder.linear.setClickable(false);
			viewHolder.linear.setEnabled(false);
		}

	}

	/**
	 * Replaces the view's layout params with new RelativeLayout params, so any earlier rules are
	 * dropped. The left margin is magLift plus dip2px(11), the top is magTop and the bottom is
	 * dip2px(30).
	 */
	public void setLaoutPam(TextView text, float magLift, float magTop, int magBottom) {
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rl.setMargins((int) magLift + ModUtils.dip2px(this, 11), (int) magTop, 0, ModUtils.dip2px(this, 30));
		text.setLayoutParams(rl);
	}

	/**
	 * Places a band name below hengtiao_bg, with its left margin at magLift plus dip2px(10), a top
	 * margin of dip2px(20) and a bottom margin of magBottom.
	 */
	public void setLaoutPamBotton(TextView text, float magLift, float magTop, int magBottom) {
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rl.setMargins((int) magLift + ModUtils.dip2px(this, 10), ModUtils.dip2px(this, 20), 0, magBottom);// 根据内容使用大小
		rl.addRule(RelativeLayout.BELOW, R.id.hengtiao_bg);
		text.setLayoutParams(rl);
	}

	/**
	 * Marker placement: with magLift 360 and dip2px(19) at 57, the left margin is 360 - 25 + 57 =
	 * 392.
	 */
	public void setLaoutPam(ImageView text, float magLift, int magTop, int magBottom) {
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rl.setMargins((int) magLift - 25 + ModUtils.dip2px(this, 19), magTop, 0, magBottom);// 根据内容使用大小
		text.setLayoutParams(rl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Records the delete tap in the statistics, then checks whether the record may be deleted.
		case R.id.delete:
			StatisticsUtils.putValue(this, app.getRole_id(), "trend_to_details_delete", "trend");
			delet_bodyindex_data();
			break;
		case R.id.titleLeftText:
			finish();
			break;
		case R.id.change_goal:
			// The goal screen depends on getCurrentUserHasLatin: BodyTypeDescription with request
			// 10002, or WeightSettingActivity with request 12300.
			if (app.getCurrentUserHasLatin()) {
				Intent intent = new Intent(this, BodyTypeDescription.class);
				startActivityForResult(intent, 10002);
			} else {
				Intent i = new Intent(this, WeightSettingActivity.class);
				i.putExtra("from", WeightSettingActivity.FROM_WEIGHTING_DETAIL_NO_LATIN);
				startActivityForResult(i, 12300);
			}
			overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Either goal screen returning RESULT_SETTING_SUCCESS refreshes the goal hint; other
		// results leave the page unchanged.
		if (requestCode == 10002 && resultCode == WeightSettingActivity.RESULT_SETTING_SUCCESS) {
			refreshSettingGoalLayout();
		} else if (requestCode == 12300 && resultCode == WeightSettingActivity.RESULT_SETTING_SUCCESS) {
			refreshSettingGoalLayout();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		// The transition is set after super.finish so that it applies to this exit. Mode 2 and
		// new-trend entry get their own animations; other modes keep the default.
		super.finish();
		if (getIntent().getIntExtra("key", 0) == 2) {
			overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
		} else if (getIntent() != null && getIntent().getBooleanExtra("fromNewTrend", false)) {
			overridePendingTransition(0, R.anim.zoom_out);
		}
	}

	/**
	 * Opens an SMS composer with the text and an empty address. Any exception shows a toast
	 * instead, at most once every 2000 ms.
	 */
	private void sendsms(String text) {
		try {
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.putExtra("address", "");
			it.putExtra("sms_body", text);
			it.setType("vnd.android-dir/mms-sms");
			startActivity(it);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		} catch (Exception e) {
			// timeShow starts at 0, so the first failure always shows the toast; a second failure
			// within 2 s of it shows nothing.
			if ((System.currentTimeMillis() - timeShow) > 2000) {
				Toast.makeText(this, "在Android 5.1系统中暂时不支持短信分享喔，请您选择其他的分享渠道～", 2000).show();
				timeShow = System.currentTimeMillis();
			}
		}
	}

	private long timeShow;

	@Override
	public void selectDate(String date) {
	}

	@Override
	public void takePoto() {
	}

	@Override
	public void selectFromPhone() {
		// This popup choice shares the uploaded link through third.weinxinNewThree.
		keyFenXiang = true;
		fenxiangH5();
	}

	@Override
	public void selectHeight(String height) {
		// This popup choice puts the uploaded link into an SMS text through sendsms.
		keyFenXiang = false;
		fenxiangH5();
	}

	private final boolean canDelete = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
