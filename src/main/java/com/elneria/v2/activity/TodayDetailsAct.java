/*
 * Shows one day's walking summary: today's figures when the intent's "key" extra is 1 (from
 * TodayDetailsActModel, optionally fed a serialized PedometerDataEntity), otherwise a past day's
 * figures for the "timeStamp" extra (from StepHistoryActModel). Both paths fill the same text
 * views, add a percent-of-goal ring to rightLiner through invitCircle, and inflate one row per
 * fat-burn item, newest first, into bootomLiner through invitItem. The share button renders
 * linerrrrr to a bitmap on elneriaShareThread, which reports back to mhandler with message 1 and
 * an image path that is then handed to ShareToImageAct. invitView must run before either data
 * path, since both write into the views it looks up.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.FatBurnItemEntity;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.domain.TodayDetailEntity;
import com.elneria.v2.mainCircle.ElneriaArcProgress;
import com.elneria.v2.model.StepHistoryActModel;
import com.elneria.v2.model.TodayDetailsActModel;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.v2.utils.SpannableUtil;
import com.elneria.v2.utils.StatisticsUtils;
import com.elneria.v2.utils.elneriaShareThread;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TodayDetailsAct extends ElneriaActivity{
	LinearLayout rightLiner; //右侧整个圆形图的区域。（ElneriaArcProgress）
	private TextView step_today_titel,	step_today_step, step_today_Allcount,
			step_today_distance, step_today_kaluli, step_today_fenzhong,
			step_today_ranshaozhi, step_today_shijianduan,
			step_today_ranshaozhi_miaoshu;
	private LinearLayout bootomLiner3,bootomLiner2,bootomLiner,	linerrrrr;
	private ScrollView scroorView;
	private RelativeLayout titel;
	private ImageView imageLeft, rightImage, bootom_image;
	/**
	 * Fraction of the screen width used as the ring's side length: on a 1080 px wide screen,
	 * 0.203125 * 1080 = 219.375, truncated to a 219 px square.
	 */
	private final float CirleScale = 0.203125f;
	private final float paintScale = 0.0078125f;
	private TextView changeStep,step_today_bootom , step_today_miaoshu;
	private ImageView xiaolian;
	private ElneriaAlertDialogNew dialg;
	private String shareType, shareParentType;
	/**
	 * Set to false by either data path once the shown day has more than zero steps.
	 */
	boolean flag = true;
	private ElneriaApplication app;
	private RoleEntity role;
	private BodyIndexEntity body;
	private TextView boootomLeftLine;
	List<TodayDetailEntity> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_today_details);
		ModUtils.corpFlag = true;
		Intent sd = getIntent();
		shareType = sd.getStringExtra("shareType");
		shareParentType = sd.getStringExtra("shareParentType");
		TextView titleMiddleText = (TextView)findViewById(R.id.titleMiddleText);
		scroorView=(ScrollView)findViewById(R.id.scroorView);
		// titel is looked up here, before invitView, because invitView sets its background and
		// would throw on a null field otherwise.
		titel=(RelativeLayout)findViewById(R.id.titel);
		linerrrrr=(LinearLayout)findViewById(R.id.linerrrrr);
		// role and body must be set before the data paths run: invitData reads role.getGoal_step()
		// and body.getWeight() directly.
		app = AppUtil.getApp(this);
		role = app.getMainRole();
		body=app.getTodayBody();
		invitView();
		// A missing "key" extra defaults to 0 and so selects the history branch.
		if (getIntent().getIntExtra("key", 0) == 1) {
			titleMiddleText.setText(R.string.yundong_titel);
			Serializable  o=getIntent().getSerializableExtra("pedometerEntity");
			if(o!=null){
				invitData((PedometerDataEntity)o);
			}else{
				invitData(null);
			}
		} else {
			// The burn-fat explanation entry is hidden for past days.
			findViewById(R.id.whatIsBurnFatTime).setVisibility(View.GONE);
			// A missing "timeStamp" extra gives 0, which is passed on to the history model as is.
			long startTime=getIntent().getLongExtra("timeStamp", 0);
			titleMiddleText.setText(DateUtils.changeTimeStampToFormatTime(startTime, "MM月dd日")+"步行详情");
			invitHistoryData(startTime);
		}
		invitShare();
	}

	public void invitView() {
		imageLeft = (ImageView) findViewById(R.id.titleLeftText);
		imageLeft.setImageResource(R.drawable.back_white);
		rightLiner = (LinearLayout) findViewById(R.id.rightLiner);
		bootomLiner = (LinearLayout) findViewById(R.id.bootomLiner);
		step_today_titel = (TextView) findViewById(R.id.step_today_titel);
		step_today_step = (TextView) findViewById(R.id.step_today_step);
		step_today_Allcount = (TextView) findViewById(R.id.step_today_Allcount);
		step_today_distance = (TextView) findViewById(R.id.step_today_distance);
		step_today_kaluli = (TextView) findViewById(R.id.step_today_kaluli);
		step_today_fenzhong = (TextView) findViewById(R.id.step_today_fenzhong);
		step_today_ranshaozhi = (TextView) findViewById(R.id.step_today_ranshaozhi);
		step_today_shijianduan = (TextView) findViewById(R.id.step_today_shijianduan);
		step_today_bootom = (TextView) findViewById(R.id.step_today_bootom);
		titel.setBackgroundResource(R.drawable.background__title_yellow);
		step_today_ranshaozhi_miaoshu = (TextView) findViewById(R.id.step_today_ranshaozhi_miaoshu);
		rightImage = (ImageView) findViewById(R.id.titleRightText);
		rightImage.setImageResource(R.drawable.shared_button);
		xiaolian = (ImageView) findViewById(R.id.xiaolian);
		bootom_image = (ImageView) findViewById(R.id.bootom_image);
	    step_today_miaoshu = (TextView) findViewById(R.id.step_today_miaoshu);
	    changeStep = (TextView) findViewById(R.id.changeStep);
	    bootomLiner2=(LinearLayout)findViewById(R.id.bootomLiner2);
	    bootomLiner3=(LinearLayout)findViewById(R.id.bootomLiner3);
	    boootomLeftLine=(TextView)findViewById(R.id.boootomLeftLine);
	    
	}
	private void invitShare() {
		rightImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing is refused when the shown step count text is exactly "0", so it depends
				// on a data path having already written that view.
				if(step_today_step.getText().toString().equals("0")){
					ElneriaToast.showToast(TodayDetailsAct.this, getString(R.string.setting_today_step));
				}else{
					StatisticsUtils.putValue(TodayDetailsAct.this,
							app.getCurrentRole().getRole_id(), shareType,
							shareParentType);
					ElneriaLoading.showLoadingDialog(TodayDetailsAct.this);
					// The title buttons stay hidden until mhandler gets the finished image; the
					// share button stays disabled until onResume, which runs when returning from
					// ShareToImageAct.
					rightImage.setVisibility(View.GONE);
					imageLeft.setVisibility(View.GONE);
					rightImage.setClickable(false);
					rightImage.setEnabled(false);
					// mhandler receives the result of the bitmap capture started on the next line.
					elneriaShareThread ps = new elneriaShareThread(TodayDetailsAct.this,
							mhandler);
					ps.getTodayDetailBitmap(linerrrrr,
							R.drawable.background__title_yellow);
					
				}
				
			}
		});
	}
	/**
	 * vule is a percent of the step goal. Up to 100 the ring is grey behind yellow; between 100
	 * and 200 it is yellow behind orange and the arc value drops by 100 (150 gives an arc of 50
	 * while finalValue stays 150); from 200 up the colours stay orange but the value is not
	 * reduced. Each call adds a new ring view to rightLiner.
	 */
	private void invitCircle(float vule){
		 int w=(int) (CirleScale*ScreenUtils.getScreenSize(this)[0]);
		 ElneriaArcProgress progress=new ElneriaArcProgress(TodayDetailsAct.this);
		 int color_bg=getResources().getColor(R.color.black_alpha_text);
		 int color_fg=Color.YELLOW;
		 // Captured before the 100-to-200 range subtracts 100, so the unreduced percent is also
		 // passed to the ring.
		 int finalValue = (int) vule;
		 if(vule<=100){
			 color_bg=Color.parseColor("#a3a2a2");
			 color_fg=Color.parseColor("#ffea00");
		 }else if(vule>100&&vule<200){
			 color_bg=Color.parseColor("#ffea00");
			 color_fg=Color.parseColor("#ff810a");
			 vule=vule-100;
		 }else if(vule>=200){
			 color_bg=Color.parseColor("#ffea00");
			 color_fg=Color.parseColor("#ff810a");
		 }


		 // Both arc strokes are 6.2% of the ring side, and the offset is half a stroke.
		 progress.setBackLineAndForeLineAndOffsetWidth(w*0.062f, w*0.062f, w*0.062f/2);
		 progress.setBackLineColor(color_bg);
		 progress.setForeLineColor(color_fg, new int[]{color_fg, color_fg});
		 // Four-digit values get a smaller number size (0.24 of the side instead of 0.29) and a
		 // smaller "%" size (0.15 instead of 0.17) so they fit inside the ring.
		 if(vule<1000){
			 progress.setTextRelevantParameter(w*0.29f, getResources().getColor(R.color.black_text), "%", w*0.17f);
		 }else{
			 progress.setTextRelevantParameter(w*0.24f, getResources().getColor(R.color.black_text), "%", w*0.15f);
		 }

		 progress.setVisibility(View.VISIBLE);
		 
		 progress.initProgressForIntValue((int)vule, finalValue);
		 LinearLayout.LayoutParams rl=new LinearLayout.LayoutParams(w, w);
		 // Gravity.CENTER centres the ring in rightLiner.
		 rl.gravity=Gravity.CENTER;
		 rightLiner.addView(progress,rl);
	}
	
	/**
	 * Past-day path: all figures come from StepHistoryActModel for the day containing time, and no
	 * face evaluation or calorie description is shown.
	 */
	private void invitHistoryData(Long time) {
		xiaolian.setImageResource(R.drawable.history_left_image);
		StepHistoryActModel model;
			model = new StepHistoryActModel(TodayDetailsAct.this, role,time);
		step_today_titel.setText(R.string.goal_yundong_titel);
		step_today_step.setText(model.getTotalStep()+"");
		if(model.getTotalStep()>0){
			flag = false;
		}
		
		// With no goal recorded for that day, the "of" line is hidden and no ring is drawn at all.
		if(model.getGoalStep()>0){
			step_today_Allcount.setText("of "+model.getGoalStep());
		}else{
			step_today_Allcount.setVisibility(View.INVISIBLE);
		}
		step_today_distance.setText(model.getStepDistance()+"");
		step_today_fenzhong.setText(model.getSportTime()+"");
		// A zero calorie value is shown as "--" only when no non-abnormal body index exists up to
		// the end of that day; otherwise 0 is shown.
		if(model.getExpandCal()==0){
			// Index 1 of getDayStartTimeAndEndTimeByTimestamp is used as the cut-off time for the
			// lookup.
			BodyIndexEntity result=OperationDB_BodyIndex.selectBodyIndexBeforeTimeAndNotAbnormal(TodayDetailsAct.this, app.getMainRole().getRole_id(), DateUtils.getDayStartTimeAndEndTimeByTimestamp(time)[1]);
			if(result ==null){
				step_today_kaluli.setText("--");
			}else{
				step_today_kaluli.setText(model.getExpandCal()+"");
			}
		}else{
			step_today_kaluli.setText(model.getExpandCal()+"");
		}
		
		step_today_ranshaozhi_miaoshu.setVisibility(View.GONE);
		bootom_image.setVisibility(View.GONE);
		if (model.getGoalStep() > 0) {
			if (model.getTotalStep() == 0|| model.getGoalStep() == 0) {
				invitCircle(0);
			} else {
				// The percent uses float division and is then truncated: 7500 of 10000 gives 75,
				// and 12345 of 10000 gives 123.
				if (model.getTotalStep() >= model.getGoalStep()) {
					invitCircle((int)(model.getTotalStep()  / (float)model.getGoalStep() * 100));
				} else {
					invitCircle((int) ((float)model.getTotalStep()  / model.getGoalStep() * 100));
				}
			}
		}
		step_today_miaoshu.setVisibility(View.GONE);
		
		// Without a burn-fat summary string, a fixed zero-count text is shown and bootomLiner3 is
		// hidden.
		if(model.getBurnFatTimeString() !=null){
			bootomLiner2.setVisibility(View.VISIBLE);
			bootomLiner3.setVisibility(View.VISIBLE);
			step_today_ranshaozhi.setText(model.getBurnFatTimeString());
		}else{
			bootomLiner2.setVisibility(View.VISIBLE);
			step_today_ranshaozhi.setText("当日获取了0个燃脂时间");
			bootomLiner3.setVisibility(View.GONE);
		}
		
		SpannableUtil.scaleText(step_today_ranshaozhi);
		SpannableUtil.scaleText(step_today_ranshaozhi_miaoshu);
		ArrayList<FatBurnItemEntity> list = model.getBurnTimeList();
		// Sorted newest first before rows are inflated, so the top row is the latest period.
		Collections.sort(list, GOODS_BY_INDATE);
		invitItem(list);
	}
	
	/**
	 * Appends one inflated row per item to bootomLiner without clearing it first, so a second call
	 * would add duplicate rows.
	 */
	private void invitItem(ArrayList<FatBurnItemEntity> list) {
		for (int i = 0; i < list.size(); i++) {
			FatBurnItemEntity entity = list.get(i);
			View view = LayoutInflater.from(TodayDetailsAct.this).inflate(
					R.layout.adp_today_datail_itemtwo, null);
			TextView step = (TextView) view.findViewById(R.id.step);
			TextView TimeDuan = (TextView) view.findViewById(R.id.startTime);
			TextView distance = (TextView) view.findViewById(R.id.distance);
			TextView calorie = (TextView) view.findViewById(R.id.calorie);
			TextView distanceUnit = (TextView) view.findViewById(R.id.catalog);
			ImageView bootomImage = (ImageView) view.findViewById(R.id.bootomImage);
			RelativeLayout relative_kuang=(RelativeLayout)view.findViewById(R.id.relative_kuang);
			TextView left_time_walk=(TextView)view.findViewById(R.id.left_time_zou);
			TextView left_time_run=(TextView)view.findViewById(R.id.left_time_pao);
			TextView step_unit=(TextView)view.findViewById(R.id.step_unit);
			// Row content is padded 18 dp from the left and 10 dp from the bottom.
			relative_kuang.setPadding(ModUtils.dip2px(this, 18), 0, 0, ModUtils.dip2px(this, 10));
			// newType takes precedence; a value of 0 falls back to the older type field.
			int type=entity.getNewType();
			if(type==0){
				type=entity.getType();
			}
			// Type 1 shows walking minutes only, type 2 running minutes only, and type 4 both; any
			// other type puts the minutes in the walking slot and makes the running column
			// INVISIBLE, which keeps its space in the layout.
			if(type==1){
				left_time_walk.setText(entity.getMinutes()+"");
				left_time_run.setVisibility(View.GONE);
				view.findViewById(R.id.left_time_pao_unit).setVisibility(View.GONE);
			}else if(type==2){
				left_time_run.setText(entity.getMinutes()+"");
				left_time_walk.setVisibility(View.GONE);
				view.findViewById(R.id.left_time_zou_unit).setVisibility(View.GONE);
			}else if(type==4){
				left_time_walk.setText(entity.getWalkMins()+"");
				left_time_run.setText(entity.getRunMins()+"");
			}else{
				left_time_walk.setText(entity.getMinutes()+"");
				view.findViewById(R.id.left_time_pao_unit).setVisibility(View.INVISIBLE);
				left_time_run.setVisibility(View.INVISIBLE);
			}
			// For type 2 the two figures swap places: the step view shows kilometres rounded to
			// one decimal, and the distance view shows the step count with a running icon.
			if(type==2){
				step_unit.setText(R.string.today_gongli2);
				distance.setText(entity.getStep()+"");
				step.setText(ModUtils.caclutSaveOnePoint(entity.getKilomete())+"");
				distance.setCompoundDrawablesWithIntrinsicBounds(R.drawable.paobu_left, 0 , 0, 0);
				distanceUnit.setText(R.string.today_bu);
			}else{
				step_unit.setText(R.string.today_bu);
				distance.setText(ModUtils.caclutSaveOnePoint(entity.getKilomete())+"");
				step.setText(entity.getStep()+"");
				distanceUnit.setText("km");
				distance.setCompoundDrawablesWithIntrinsicBounds(R.drawable.today_km_off, 0 , 0, 0);
			}
			TimeDuan.setText(entity.getTimePeriod());
			calorie.setText(entity.getExpandCal() + "");
			// The last row hides its bottom connector image so the list does not trail past the
			// final item.
			if(i ==list.size()-1){
				bootomImage.setVisibility(View.GONE);
			}else{
				bootomImage.setVisibility(View.VISIBLE);
			}
			
			bootomLiner.addView(view);
		}
	}
	/**
	 * Created as the activity is constructed, so messages are handled on the main thread, where it
	 * is safe to touch views and start activities.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// For message 1, obj holds the saved image path; any other message is ignored apart
			// from the default handling.
			if (msg.what == 1) {
				Intent i = new Intent(TodayDetailsAct.this,
						ShareToImageAct.class);
				String path = (String) msg.obj;
				i.putExtra("shareType", shareType);
				i.putExtra("shareParentType", shareParentType);
				i.putExtra("titel", getString(R.string.fenxiang_titel2));
				// The share text depends on whether today's or a past day's details are shown.
				if (getIntent().getIntExtra("key", 0) == 1) {
					i.putExtra("content",getString(R.string.setting_today_step2));
				} else {
					i.putExtra("content",getString(R.string.setting_today_step3));
				}
				i.putExtra("color", 2);
				i.putExtra("path", path);
				startActivity(i);
				overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
				// This restores the title buttons hidden when sharing started; clickable and
				// enabled are restored separately in onResume.
				rightImage.setVisibility(View.VISIBLE);
				imageLeft.setVisibility(View.VISIBLE);
				ElneriaLoading.dismissDialog(TodayDetailsAct.this);
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the share button that was disabled when a share began.
		if(rightImage!=null){
			rightImage.setClickable(true);
			rightImage.setEnabled(true);
		}
	}
	//这个是今日的数据。显示逻辑
	public void invitData(PedometerDataEntity pedometerDataEntity) {
		// Today's step total, distance, minutes, calories, face evaluation and burn-fat items all
		// come from this model.
		TodayDetailsActModel todayModel = new TodayDetailsActModel(
				TodayDetailsAct.this,role,body,pedometerDataEntity);
		ArrayList<FatBurnItemEntity> list = todayModel.getBurnTimeList();
		xiaolian.setImageResource(TodayDetailsActModel
				.getFaceImageIDWithoutShadow(todayModel.getResultFaceFlag()));
		step_today_titel.setText(todayModel.getFaceString());
		step_today_step.setText(todayModel.getTodayTotalStep() + "");
		if(todayModel.getTodayTotalStep()>0){
			flag = false;
		}
		// The goal comes from the role rather than the model, and the ring below uses the same
		// value.
		step_today_Allcount.setText("of " + role.getGoal_step());
		step_today_distance.setText(todayModel.getTodayDistance() + "");
		step_today_fenzhong.setText(todayModel.getTodayMinutes() + "");
		// Without a positive body weight the calorie figure is shown as "--".
		step_today_kaluli.setText((body.getWeight()>0?todayModel.getTodayExpandCal():"--")+ "");
		step_today_miaoshu.setText(todayModel.getTodayCalExpandEvaluationString()
				+ "");
		// Index 0 of getBurnTimeString is the main burn-fat text and index 1 is its description.
		step_today_ranshaozhi.setText(todayModel.getBurnTimeString()[0]);
		step_today_ranshaozhi_miaoshu.setText(todayModel.getBurnTimeString()[1]);
		// A zero goal sends 0 to the ring instead of dividing, since float division by zero would
		// give Infinity and cast to the largest int.
		if (todayModel.getTodayTotalStep() == 0|| role.getGoal_step() == 0) {
			invitCircle(0);
		} else {
			if (todayModel.getTodayTotalStep() >= role.getGoal_step()) {

				invitCircle((int)(todayModel.getTodayTotalStep()  / (float) role.getGoal_step() * 100));
			} else {
				invitCircle((int) ((float)todayModel.getTodayTotalStep()  / role.getGoal_step() * 100));
			}
		}
		// The left timeline line is shown only when there is at least one burn-fat row.
		if(list.size()>0){
			boootomLeftLine.setVisibility(View.VISIBLE);
		}else{
			boootomLeftLine.setVisibility(View.INVISIBLE);
		}
		Collections.sort(list, GOODS_BY_INDATE);
		invitItem(list);
		dialg = new ElneriaAlertDialogNew(TodayDetailsAct.this);
		SpannableUtil.scaleText(step_today_ranshaozhi);
		SpannableUtil.scaleText(step_today_ranshaozhi_miaoshu);
	}

	/**
	 * 按开始时间从晚到早排序
	 */
	public final Comparator<FatBurnItemEntity> GOODS_BY_INDATE = new Comparator<FatBurnItemEntity>() {
		@Override
		public int compare(FatBurnItemEntity o1, FatBurnItemEntity o2) {
			// Equal start times, and any exception thrown while reading them, give 0;
			// Collections.sort is stable, so such items keep their incoming order.
			int result = 0;
			try {
				if (o1.getStartTime() > o2.getStartTime()) {
					result = -1;
				} else if (o1.getStartTime() < o2.getStartTime()) {
					result = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 添加释放方法
	 */
	private void releaseResource(){
	}
    @Override
    public void finish() {
        super.finish();
    }

	/**
	 * Dispatches by view id: back closes the screen, the burn-fat entry opens an explanation
	 * dialog, and changeStep opens goal editing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
			finish();
			break;
		case R.id.whatIsBurnFatTime:
			// The dialog gets a title, two content strings, one button label, an image, and a
			// listener that only dismisses it.
			final ElneriaAlertDialogNew dialog =new ElneriaAlertDialogNew(TodayDetailsAct.this);
			dialog.createDialog(getString(R.string.sport_ranzhi),getString(R.string.sport_content) , getString(R.string.sport_content2),getString(R.string.i_know) ,	new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			},R.drawable.today_weight_ranshao);
			break;
		case R.id.changeStep:{
			// Data is loaded only in onCreate, so a goal changed there is not reflected here until
			// the screen is opened again.
			Intent i=new Intent(TodayDetailsAct.this,StepGoalModifyActivity.class);
			startActivity(i);
		}
			break;
		}
	}
}
