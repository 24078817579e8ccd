/*
 * Shows one saved body-girth record, passed in the launching Intent as a Serializable
 * "BodyMeasureEntity". The screen lists chest, waist, rump and thigh values, the change of each
 * against an earlier value, and a waist-to-hip ratio drawn on a horizontal bar. onCreate calls
 * invit, which reads the screen width, binds the views and collapses the four detail panels, and
 * then invitData, which fills them from a BodyGirthDetailsActModel built from the current role,
 * today's body data and the record. Tapping a row expands or collapses its panel. The share button
 * captures the content view on a helper thread and carries on in mhandler. Delete removes the
 * record on the server when it has a server id, and then locally through goBack.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_BodyMeasure;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.domain.BodyCompositionSectionGlobal;
import com.elneria.v2.domain.BodyMeasureEntity;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.model.BodyGirthDetailsActModel;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.StatisticsUtils;
import com.elneria.v2.utils.elneriaShareThread;
import com.elneria.recyclerview.tools.ViewExpandAnimation;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import org.json.JSONObject;

public class BodyGirthDetailsAct extends ElneriaActivity{
	private TextView textOne;
	private TextView textOneBootom;
	private TextView textTwo;
	private TextView textTwo1;
	private TextView textOne1;
	private TextView textThreeBootom;
	private TextView textTwoBootom;
	private TextView textTwoBootom1;
	private TextView textOneBootom1;
	private TextView textThreeBootom1;
	private TextView	xiongWei_unit; 
	/**
	 * Record shown on this screen, taken from the Intent in onCreate; its server id decides
	 * whether deletion goes to the server, and its local id and time drive the local deletes and
	 * the date texts.
	 */
	private BodyMeasureEntity measureEntry;
	private TextView measure_xiongwei_change;
	private TextView	yaowei_unit;
	private LinearLayout biliLinerayout;
	private TextView	tunwei_unit,measure_jianyi; 
	private TextView	datuiWei_unit,birth_text; 
	private TextView   xiongwei_leftimage; 
	private TextView   yaowei_leftimage; 
	private TextView  tunwei_leftimage; 
	private TextView  datuiwei_leftimage; 
	private ImageView  delete; 
	private TextView   yaowei_text; 
	private TextView   tunweiText; 
	private TextView   datuiwei_text; 
	private TextView measure_yao_tun_value; 
	private TextView measure_datuiWei; 
	private TextView  measure_yaowei_change; 
	private TextView  measure_tunWei_change;
	private TextView  measure_datuiwei_change;
	private TextView measure_tunwei; 
	private TextView measure_bodyTeby; 
	private TextView measure_yao_tun_state; 
	private TextView measure_xiongwei; 
	
	private TextView time_clok;
	private TextView measure_yaowei; 
	/**
	 * Screen density from DisplayMetrics, set in invit; invitGoneTop uses it to turn a 10 dp inset
	 * into pixels, so it has to be set before the panels are collapsed.
	 */
	private float mDensity = 0;

	private ImageView liftImageOne; 
	private ImageView liftImage_yaowei; 
	private ImageView liftImage_tunwei; 
	private ImageView liftImage_datuiwei; 
	private LinearLayout tuiwei_liner; 
	private LinearLayout datuiwei_liner; 
	private LinearLayout birthEnable; 
	private LinearLayout yaoweiEnable; 
	private LinearLayout tunweiEnable; 
	private LinearLayout datuiwei_Enable; 
	private LinearLayout yaoweiLiner; 
	private LinearLayout birthLiner; 
	private ImageView translateImage;
	private ImageView translateImage1;
	private ElneriaApplication app;
	private RelativeLayout hengtiaoRelative;
	private LinearLayout linerrrrr;
	private ImageView rightImage;
	/**
	 * Screen width in pixels, overwritten in invit before any layout math; the 480 default holds
	 * only until invit runs.
	 */
	private int nowWidth = 480; 
	/**
	 * Replaced in invit: fatWight is the screen width less 70 dp and is the pixel length of the
	 * waist-to-hip bar, while fatWight1 is the width less 90 dp for the waist bar; every marker
	 * and label margin in invitData is a fraction of one of these.
	 */
	private int fatWight = 123; 
	private int fatWight1 = 123; 
	private ImageView imageLeft;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_body_girth_details);
		ModUtils.corpFlag = true;
		app = AppUtil.getApp(this);
		if(getIntent()!=null){
			measureEntry=(BodyMeasureEntity)getIntent().getSerializableExtra("BodyMeasureEntity");
		}
		// invit has to run first because it binds every view field and computes fatWight and
		// fatWight1, which invitData reads.
		invit();
		invitData();
	}
	/**
	 * Fills each section from the record. A non-zero girth shows its number, the model's
	 * assessment text and a change line. A stored 0 is treated as no value: it shows "--", hides
	 * the unit and change views, makes the row unclickable and sets the tiwei_right arrow, so that
	 * row's panel cannot be opened.
	 */
	private void invitData() {
		// Sex code 1 switches the four row icons to the body_man drawables; any other code keeps
		// the icons set in the layout.
		if(app.getCurrentRole().getSex()==1){
			xiongwei_leftimage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.body_man1,0,0,0);
			yaowei_leftimage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.body_man2,0,0,0);
			tunwei_leftimage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.body_man3,0,0,0);
			datuiwei_leftimage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.body_man4,0,0,0);
		}
		if(measureEntry!=null){
			// The model takes a section index per girth: this method passes 2 with chest, 4 with
			// waist, 1 with rump and 3 with thigh.
			BodyGirthDetailsActModel model = new BodyGirthDetailsActModel(BodyGirthDetailsAct.this, app.getCurrentRole(), app.getTodayBody(), measureEntry);
			time_clok.setText(DateUtils.changeTimeStampToFormatTime(measureEntry.getTime(),"HH:mm")+"体围");
			// The leading icon comes from the sun code the model derives from the record's
			// timestamp, which BodyCompositionSectionGlobal maps to a drawable.
			time_clok.setCompoundDrawablesWithIntrinsicBounds(BodyCompositionSectionGlobal.getSunImage(BodyGirthDetailsActModel.getSunCode(measureEntry.getTime())),0,0,0);
			if(measureEntry.getChest_measure()!=0){
				birth_text.setText(model.getGirthAssessMessage(2));
				measure_xiongwei.setText(measureEntry.getChest_measure()+"");
				// The change display has three cases. A positive compare value is shown with the
				// model's icon, exactly -1 shows "--" with no icon, and anything else, such as 0
				// or -0.5, shows "0.0" with the green_down icon. The other three girths repeat
				// this rule.
				if(model.getGirthCompareValue(2)>0){
					measure_xiongwei_change.setText(model.getGirthCompareValue(2)+"");
					measure_xiongwei_change.setCompoundDrawablesWithIntrinsicBounds(model.getGirthCompareIconFlag(2),0,0,0);
				}else if(model.getGirthCompareValue(2)==-1){
					measure_xiongwei_change.setText("--");
					measure_xiongwei_change.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
				}else{
					measure_xiongwei_change.setText("0.0");
					measure_xiongwei_change.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_down,0,0,0);
				}
			}else {
				measure_xiongwei.setText("--");
				birthLiner.setClickable(false);
				xiongWei_unit.setVisibility(View.GONE);
				measure_xiongwei_change.setVisibility(View.GONE);
				liftImageOne.setImageResource(R.drawable.tiwei_right);
			}
			if(measureEntry.getWaist_measure()!=0){
				yaowei_text.setText(model.getGirthAssessMessage(4));
				measure_yaowei.setText(measureEntry.getWaist_measure()+"");
				
				if(model.getWaistAssessCode()==1){
					float value = fatWight1/3f/2f-ModUtils.dip2px(BodyGirthDetailsAct.this, 6);
				}else if(model.getWaistAssessCode()==2){
					float value =  fatWight1/2f-+ModUtils.dip2px(BodyGirthDetailsAct.this, 6);
				}else if(model.getWaistAssessCode()==3){
					float value = (fatWight1/3f*2)+(fatWight1/3f/2f)-ModUtils.dip2px(BodyGirthDetailsAct.this, 6);
				}
				
				ElneriaLog.i("qianmo2", "left=="+model.getWaistArray()[0]+"--right="+model.getWaistArray()[1]+"--translate=="+model.getWaistFacePercent());
				// The waist marker's left offset is the model's face percent of fatWight1. With
				// fatWight1 = 810 and a percent of 40, the value passed in is 324;
				// setLaoutPam(ImageView) then subtracts 25 px and adds 19 dp.
				translateImage1.setImageResource(model.getWaistIconFlag());
				setLaoutPam(translateImage1,fatWight1 *model.getWaistFacePercent()/100f,0,2);
				// The two boundary values from getWaistArray sit at 40% and 60% of the bar, the
				// segment borders. The three bottom labels go to the middle of each segment: 0.2,
				// 0.5 (less 15 px) and 0.8 of fatWight1.
				textOne1.setText(model.getWaistArray()[0]+"");
				textTwo1.setText(model.getWaistArray()[1]+"");
				setLaoutPam(textOne1,fatWight1*0.4f,0,2);
				setLaoutPam(textTwo1,fatWight1 * 0.6f,0,2);
				setLaoutPamBotton(textOneBootom1,fatWight1*0.4f/2f,0,2);
				setLaoutPamBotton(textTwoBootom1,fatWight1*0.4f+0.2f*fatWight1/2f-15,2,0);
				setLaoutPamBotton(textThreeBootom1, fatWight1 *0.6f + 0.4f*fatWight1/2f,2,0);
				
				if(model.getGirthCompareValue(4)>0){
					measure_yaowei_change.setText(model.getGirthCompareValue(4)+"");
					measure_yaowei_change.setCompoundDrawablesWithIntrinsicBounds(model.getGirthCompareIconFlag(4),0,0,0);
				}else if(model.getGirthCompareValue(4)==-1){
					measure_yaowei_change.setText("--");
					measure_yaowei_change.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
				}else{
					measure_yaowei_change.setText("0.0");
					measure_yaowei_change.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_down,0,0,0);
				}
			}else{
				measure_yaowei.setText("--");
				yaoweiLiner.setClickable(false);
				yaowei_unit.setVisibility(View.GONE);
				measure_yaowei_change.setVisibility(View.GONE);
				liftImage_yaowei.setImageResource(R.drawable.tiwei_right);
			}
			if(measureEntry.getRump_measure()!=0){
				tunweiText.setText(model.getGirthAssessMessage(1));
				measure_tunwei.setText(measureEntry.getRump_measure()+"");
				if(model.getGirthCompareValue(1)>0){
					measure_tunWei_change.setText(model.getGirthCompareValue(1)+"");
					measure_tunWei_change.setCompoundDrawablesWithIntrinsicBounds(model.getGirthCompareIconFlag(1),0,0,0);
				}else if(model.getGirthCompareValue(1)==-1){
					measure_tunWei_change.setText("--");
					measure_tunWei_change.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
				}else{
					measure_tunWei_change.setText("0.0");
					measure_tunWei_change.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_down,0,0,0);
				}
			}else{
				measure_tunwei.setText("--");
				tuiwei_liner.setClickable(false);
				tunwei_unit.setVisibility(View.GONE);
				measure_tunWei_change.setVisibility(View.GONE);
				liftImage_tunwei.setImageResource(R.drawable.tiwei_right);
			}
			if(measureEntry.getThigh_measure()!=0){
				datuiwei_text.setText(model.getGirthAssessMessage(3));
				measure_datuiWei.setText(measureEntry.getThigh_measure()+"");
				if(model.getGirthCompareValue(3)>0){
					measure_datuiwei_change.setText(model.getGirthCompareValue(3)+"");
					measure_datuiwei_change.setCompoundDrawablesWithIntrinsicBounds(model.getGirthCompareIconFlag(3),0,0,0);
				}else if(model.getGirthCompareValue(3)==-1){
					measure_datuiwei_change.setText("--");
					measure_datuiwei_change.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
				}else{
					measure_datuiwei_change.setText("0.0");
					measure_datuiwei_change.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_down,0,0,0);
				}
			}else{
				measure_datuiWei.setText("--");
				datuiwei_liner.setClickable(false);
				datuiWei_unit.setVisibility(View.GONE);
				measure_datuiwei_change.setVisibility(View.GONE);
				liftImage_datuiwei.setImageResource(R.drawable.tiwei_right);
			}
			// The ratio section needs both waist and rump above zero. Otherwise it shows "~ ~",
			// hides the state badge, the body-type text and the bar, and puts notice1 in the
			// advice text.
			if(measureEntry.getWaist_measure()>0&&measureEntry.getRump_measure()>0){
				measure_yao_tun_value.setText(model.getWhrValue()+"");
				// The ratio assessment code picks the badge text and background.
				getWaistString(measure_yao_tun_state, model.getWhrAssessCode());
				// Here and for the advice text below, a null string from the model hides the view
				// instead of leaving it blank.
				if(model.getGirthTypeString()!=null){
					measure_bodyTeby.setText(model.getGirthTypeString());
				}else{
					measure_bodyTeby.setVisibility(View.GONE);
				}
				float value =0;
				if(model.getWhrAssessCode()==1){
					value =  fatWight/3f/2f - ModUtils.dip2px(BodyGirthDetailsAct.this, 6);
				}else if(model.getWhrAssessCode()==2){
					value = fatWight/2f-+ModUtils.dip2px(BodyGirthDetailsAct.this, 6);
				}else if(model.getWhrAssessCode()==3){
					value = (fatWight/3f*2)+fatWight/3f/2f-ModUtils.dip2px(BodyGirthDetailsAct.this, 6);
				}
				
				ElneriaLog.i("qianmo2", "leftbootom=="+model.getWhrArray()[0]+"--rightbootom="+model.getWhrArray()[1]+"----translatebootom=="+model.getWhrFacePercent());
				
				ElneriaLog.i("qianmo2", "value=="+value+"--fatWight="+fatWight);
				translateImage.setImageResource(model.getWhrIconID());
				setLaoutPam(translateImage,fatWight*model.getWhrFacePercent()/100f,0,2);
				// The ratio bar splits at 40% and 70%, unlike the waist bar's 60%. With fatWight =
				// 870 the boundary labels get 348 and 609, and the bottom labels get 174, 348 +
				// 130.5 - 15 = 463.5 and 609 + 130.5 = 739.5. The placement methods then add their
				// own offsets to each value.
				textOne.setText(model.getWhrArray()[0]+"");
				textTwo.setText(model.getWhrArray()[1]+"");
				setLaoutPam(textOne,fatWight*0.4f,0,2);
				setLaoutPam(textTwo,fatWight*0.7f,0,2);
				setLaoutPamBotton(textOneBootom,fatWight*0.4f/2f,0,2);
				setLaoutPamBotton(textTwoBootom, fatWight*0.4f+0.3f*fatWight/2f-15,2,0);
				setLaoutPamBotton(textThreeBootom, fatWight*0.7f +0.3f*fatWight/2f,2,0);
				if(model.getWaistComparHipMessage()!=null){
					measure_jianyi.setText(model.getWaistComparHipMessage());
				}else{
					measure_jianyi.setVisibility(View.GONE);
				}
			}else{
				measure_yao_tun_value.setText("~ ~");
				measure_yao_tun_state.setVisibility(View.GONE);
				measure_bodyTeby.setVisibility(View.GONE);
				hengtiaoRelative.setVisibility(View.GONE);
				measure_jianyi.setText(R.string.notice1);
			}
			
		}
	}
	/**
	 * Positions a bar marker image. The left margin is the offset truncated to int, minus 25 px,
	 * plus 19 dp; the top and bottom margins are used as given. The new params replace any
	 * RelativeLayout rules the view had in XML.
	 */
	public void setLaoutPam(ImageView text,float magLift,int magTop,int magBottom){
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.setMargins((int)magLift-25+ModUtils.dip2px(BodyGirthDetailsAct.this, 19), magTop, 0, magBottom);
		text.setLayoutParams(rl);
	}
	
	/**
	 * Places a boundary label. The left margin is the offset plus 7 dp and the top margin is the
	 * given value; the bottom margin is a fixed 30 dp from dip2px, not magBottom.
	 */
	public void setLaoutPam(TextView text,float magLift,float magTop,int magBottom){
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.setMargins((int)magLift+ModUtils.dip2px(BodyGirthDetailsAct.this, 7), (int)magTop, 0, ModUtils.dip2px(BodyGirthDetailsAct.this, 30));
		text.setLayoutParams(rl);
	}
	
	/**
	 * Places a segment label: the left margin is the offset plus 10 dp and the top margin a fixed
	 * 20 dp. The BELOW rule puts it under hengtiao_bg, so that view has to be a sibling in the
	 * same RelativeLayout.
	 */
	public void setLaoutPamBotton(TextView text,float magLift,float magTop,int magBottom){
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.setMargins((int)magLift+ModUtils.dip2px(BodyGirthDetailsAct.this, 10), ModUtils.dip2px(BodyGirthDetailsAct.this, 20), 0, magBottom);
		rl.addRule(RelativeLayout.BELOW, R.id.hengtiao_bg);
		text.setLayoutParams(rl);
	}
	
	/**
	 * Codes 1, 2 and 3 each set a label and a weight_* background on the view. Any other code
	 * leaves the view as it is and returns an empty string.
	 */
	public String getWaistString(TextView text,int code){
		String label = "";
		switch (code) {
		case 1:
			label = "标准";
			text.setText(label);
			text.setBackgroundResource(R.drawable.weight_anquan);
			break;
		case 2:
			label = "偏高";
			text.setBackgroundResource(R.drawable.weight_zhuyi);
			text.setText(label);
			break;
		case 3:
			label = "高";
			text.setBackgroundResource(R.drawable.weight_weixian);
			text.setText(label);
			break;
		default:
			break;
		}
		return label;
	}
	
	
	/**
	 * Binds views and computes the bar widths. It has to run before invitData, and before its own
	 * invitGoneTop calls, because the collapse measurement uses nowWidth and mDensity set here.
	 */
	public void invit() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		nowWidth = dm.widthPixels;
		mDensity = dm.density;
		// If dip2px(70) gives 210 and dip2px(90) gives 270 on a 1080 px wide screen, fatWight is
		// 870 and fatWight1 is 810.
		fatWight = nowWidth - ModUtils.dip2px(BodyGirthDetailsAct.this, 70);
		fatWight1 = nowWidth - ModUtils.dip2px(BodyGirthDetailsAct.this, 90);
		TextView  titleMiddleText = (TextView) findViewById(R.id.titleMiddleText); 
		titleMiddleText.setText(DateUtils.getMesureNormalTime(measureEntry.getTime(), BodyGirthDetailsAct.this));
		imageLeft = (ImageView) findViewById(R.id.titleLeftText);
		// fromNewTrend selects the cancel icon here. It also changes the result code and
		// broadcasts in goBack and the exit animation in finish.
		if(getIntent()!=null&&getIntent().getBooleanExtra("fromNewTrend", false)){
			imageLeft.setImageResource(R.drawable.canel);
		}else{
			imageLeft.setImageResource(R.drawable.back_white);
		}
		findViewById(R.id.titel).setBackgroundResource(R.drawable.background__title_green);
		measure_xiongwei			  = (TextView) findViewById(R.id.measure_xiongwei);
		measure_yaowei_change			  = (TextView) findViewById(R.id.measure_yaowei_change);
		measure_xiongwei_change			  = (TextView) findViewById(R.id.measure_xiongwei_change);
		measure_tunwei				  = (TextView) findViewById(R.id.measure_tunwei);
		measure_tunWei_change				  = (TextView) findViewById(R.id.measure_tunWei_change);
		measure_datuiWei			  = (TextView) findViewById(R.id.measure_datuiWei);
		measure_datuiwei_change			  = (TextView) findViewById(R.id.measure_datuiwei_change);
		measure_yao_tun_value			  = (TextView) findViewById(R.id.measure_yao_tun_value);
		measure_yao_tun_state			  = (TextView) findViewById(R.id.measure_yao_tun_state);
		biliLinerayout			  = (LinearLayout) findViewById(R.id.biliLinerayout);
		measure_jianyi			  = (TextView) findViewById(R.id.measure_jianyi);
		
		
		birthEnable				  = (LinearLayout) findViewById(R.id.birthEnable);
		translateImage				  = (ImageView) findViewById(R.id.translateImage);
		translateImage1				  = (ImageView) findViewById(R.id.translateImage1);
		time_clok			  = (TextView) findViewById(R.id.time_clok);
		
		measure_yaowei			  = (TextView) findViewById(R.id.measure_yaowei);
		hengtiaoRelative			  = (RelativeLayout) findViewById(R.id.hengtiaoRelative);
		linerrrrr			  = (LinearLayout) findViewById(R.id.linerrrrr);
		delete			  = (ImageView) findViewById(R.id.delete);
		
		textOne = (TextView) findViewById(R.id.textOne);
		textTwo = (TextView) findViewById(R.id.textTwo);
		textOneBootom = (TextView) findViewById(R.id.textOneBootom);
		textTwoBootom = (TextView) findViewById(R.id.textTwoBootom);
		textThreeBootom = (TextView) findViewById(R.id.textThreeBootom);
		
		textOne1 = (TextView) findViewById(R.id.textOne1);
		textTwo1 = (TextView) findViewById(R.id.textTwo1);
		textOneBootom1 = (TextView) findViewById(R.id.textOneBootom1);
		textTwoBootom1 = (TextView) findViewById(R.id.textTwoBootom1);
		textThreeBootom1 = (TextView) findViewById(R.id.textThreeBootom1);
		
		birth_text			  = (TextView) findViewById(R.id.birth_text);
		yaowei_text			  = (TextView) findViewById(R.id.yaowei_text);
		tunweiText			  = (TextView) findViewById(R.id.tunweiText);
		datuiwei_text			  = (TextView) findViewById(R.id.datuiwei_text);
		yaoweiEnable			  = (LinearLayout) findViewById(R.id.yaoweiEnable);
		tunweiEnable			  = (LinearLayout) findViewById(R.id.tunweiEnable);
		datuiwei_Enable			  = (LinearLayout) findViewById(R.id.datuiwei_Enable);
		liftImageOne			  = (ImageView) findViewById(R.id.liftImageOne);
		liftImage_yaowei			  = (ImageView) findViewById(R.id.liftImage_yaowei);
		liftImage_tunwei			  = (ImageView) findViewById(R.id.liftImage_tunwei);
		liftImage_datuiwei			  = (ImageView) findViewById(R.id.liftImage_datuiwei);
		yaowei_unit 			  = (TextView) findViewById(R.id.yaowei_unit);
		xiongWei_unit 			  = (TextView) findViewById(R.id.xiongwei_unit);
		tunwei_unit 			  = (TextView) findViewById(R.id.tunwei_unit);
		datuiWei_unit 			  = (TextView) findViewById(R.id.datuiWei_unit);
		birthLiner 			  = (LinearLayout) findViewById(R.id.birth);
		yaoweiLiner 			  = (LinearLayout) findViewById(R.id.yaoweiLiner);
		tuiwei_liner 			  = (LinearLayout) findViewById(R.id.tuiwei_liner);
		datuiwei_liner 			  = (LinearLayout) findViewById(R.id.datuiwei_liner);
		xiongwei_leftimage 			  = (TextView) findViewById(R.id.xiongwei_leftimage);
		yaowei_leftimage 			  = (TextView) findViewById(R.id.yaowei_leftimage);
		tunwei_leftimage 			  = (TextView) findViewById(R.id.tunwei_leftimage);
		datuiwei_leftimage 			  = (TextView) findViewById(R.id.datuiwei_leftimage);
		measure_bodyTeby			  = (TextView) findViewById(R.id.measure_bodyTeby);
		rightImage =  (ImageView) findViewById(R.id.titleRightText);
		rightImage.setImageResource(R.drawable.shared_button);
		rightImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps too close together for ModUtils.isFastDoubleClick are dropped. The share,
				// back and delete buttons are hidden while the capture runs and come back in
				// mhandler. The share button stays disabled until onResume, after the share screen
				// returns.
				if(!ModUtils.isFastDoubleClick(1000)){
					ElneriaLoading.showLoadingDialog(BodyGirthDetailsAct.this);
					rightImage.setVisibility(View.GONE);
					imageLeft.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					
					rightImage.setClickable(false);
					rightImage.setEnabled(false);

					StatisticsUtils.putValue(BodyGirthDetailsAct.this, app.getCurrentRole().getRole_id(), "bodyRoundActShare", "dynamic");
					// mhandler expects the outcome as a message with what == 1 and the image path
					// as a String in obj.
					new elneriaShareThread(BodyGirthDetailsAct.this, mhandler).getTodayDetailBitmap(linerrrrr,R.drawable.background__title_green);

				}
			}
		});
		// All four detail panels start collapsed with a null tag, which onClick treats the same as
		// tag 2.
		invitGoneTop(birthEnable);
		invitGoneTop(yaoweiEnable);
		invitGoneTop(tunweiEnable);
		invitGoneTop(datuiwei_Enable);
	}
	/**
	 * Created during construction with no Looper argument, so it runs on the thread that built the
	 * activity and can update the views it restores.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String path = (String) msg.obj;
				Intent i = new Intent(BodyGirthDetailsAct.this, ShareToImageAct.class);
				// day is the whole-day distance from the record's time to now. 0 picks the
				// same-day share text and any other value picks the later text; each has a
				// main-role and an other-role variant, chosen by comparing role ids.
				long day = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), measureEntry.getTime());
				i.putExtra("shareType", "bodyRoundActShare"); 
				i.putExtra("shareParentType", "dynamic");
				i.putExtra("titel", getString(R.string.fenxiang_titel2));
				if(day == 0){
					String content = app.getRole_id() == app.getMainRole().getRole_id() ? getString(R.string.setting_girth):getString(R.string.setting_girth_role);
					i.putExtra("content", content);
				}else{
					String content = app.getRole_id() == app.getMainRole().getRole_id() ? getString(R.string.setting_girth2):getString(R.string.setting_girth2_role);
					i.putExtra("content", content);
				}
				i.putExtra("color", 3);
				i.putExtra("path", path);
				startActivity(i);
				overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
				ElneriaLoading.dismissDialog(BodyGirthDetailsAct.this);
				rightImage.setVisibility(View.VISIBLE);
				imageLeft.setVisibility(View.VISIBLE);
				delete.setVisibility(View.VISIBLE);
			}
			super.handleMessage(msg);
		};
	};
	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the share button that its click listener disabled, so sharing works again
		// after coming back from the share screen.
		if(rightImage!=null){
			rightImage.setClickable(true);
			rightImage.setEnabled(true);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	// Measures the panel and hides it behind a negative bottom margin so it can be expanded later.
	public void invitGoneTop(View mView){
		// The width is the screen width less 10 dp, exactly. A height spec of 0 is UNSPECIFIED, so
		// the panel reports its full natural height. The cast below needs the panel's parent to be
		// a LinearLayout.
		int widthSpec = View.MeasureSpec.makeMeasureSpec((int)(nowWidth - 10 * mDensity),View.MeasureSpec.EXACTLY);
		mView.measure(widthSpec, 0);
		int mViewHeight = mView.getMeasuredHeight();
		LinearLayout.LayoutParams params  =  (LinearLayout.LayoutParams) mView.getLayoutParams();
		params.bottomMargin = -mViewHeight;
		mView.setVisibility(View.GONE);
	}
	
	/**
	 * Handles clicks for the delete and back buttons and the four girth rows, dispatched by view
	 * id.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			
			StatisticsUtils.putValue(BodyGirthDetailsAct.this, app.getRole_id(), "trend_to_details_delete", "trend");
			delet_bodyindex_data();
		
			break;
		case R.id.titleLeftText:
			finish();
			break;
		case R.id.birth:
			// Tag null or 2 sets the up arrow and tag 1, and tag 1 sets the down arrow and tag 2.
			// The animation runs on every tap, so the tag and arrow have to stay in step with it.
			// The other three rows follow the same pattern.
			if(birthEnable.getTag()!=null&&Integer.parseInt(birthEnable.getTag().toString())!=2){
				if(Integer.parseInt(birthEnable.getTag().toString())==1){
					liftImageOne.setImageResource(R.drawable.tiwei_down);
					birthEnable.setTag(2);
				}
			}else{
				liftImageOne.setImageResource(R.drawable.tiwei_up);
				birthEnable.setTag(1);
			}
			dismissOrShowOne(birthEnable);
			break;
		case R.id.yaoweiLiner:
			if(yaoweiEnable.getTag()!=null&&Integer.parseInt(yaoweiEnable.getTag().toString())!=2){
				if(Integer.parseInt(yaoweiEnable.getTag().toString())==1){
					liftImage_yaowei.setImageResource(R.drawable.tiwei_down);
					yaoweiEnable.setTag(2);
				}
			}else{
				liftImage_yaowei.setImageResource(R.drawable.tiwei_up);
				yaoweiEnable.setTag(1);
			}
			dismissOrShowOne(yaoweiEnable);
			break;
		case R.id.tuiwei_liner:
			if(tunweiEnable.getTag()!=null&&Integer.parseInt(tunweiEnable.getTag().toString())!=2){
				if(Integer.parseInt(tunweiEnable.getTag().toString())==1){
					liftImage_tunwei.setImageResource(R.drawable.tiwei_down);
					tunweiEnable.setTag(2);
				}
			}else{
				liftImage_tunwei.setImageResource(R.drawable.tiwei_up);
				tunweiEnable.setTag(1);
			}
			dismissOrShowOne(tunweiEnable);
			break;
		case R.id.datuiwei_liner:
			if(datuiwei_Enable.getTag()!=null&&Integer.parseInt(datuiwei_Enable.getTag().toString())!=2){
				if(Integer.parseInt(datuiwei_Enable.getTag().toString())==1){
					liftImage_datuiwei.setImageResource(R.drawable.tiwei_down);
					datuiwei_Enable.setTag(2);
				}
			}else{
				liftImage_datuiwei.setImageResource(R.drawable.tiwei_up);
				datuiwei_Enable.setTag(1);
			}
			dismissOrShowOne(datuiwei_Enable);
			break;
		default:
			break;
		}
		
	}
	
	private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler(){
		// Handles the responses to the delete request sent from delet_bodyindex_data.
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:"+errorResponse);
			ElneriaLoading.dismissDialog(BodyGirthDetailsAct.this);
			ResponseEntity re = new ResponseEntity(errorResponse);
			// A JSON failure whose result code is either of these two values still removes the
			// record locally through goBack; other failures only close the loading dialog and keep
			// the record.
			if(re != null && ("9592".equals(re.getResultCode()) || "9593".equals(re.getResultCode()))){
				goBack();
			}
		};
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(BodyGirthDetailsAct.this);
		};
		public void onSuccess(int i, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);   
			ElneriaLog.i("http", "成功了:"+re.toString());
			// Only a delete_role_body_measure response is acted on: the local copy is removed and
			// the screen closes before the server's message is toasted.
			if(re.getMethod().equals("delete_role_body_measure")){
				ElneriaLoading.dismissDialog(BodyGirthDetailsAct.this);
				goBack();
				ElneriaToast.showToast(BodyGirthDetailsAct.this, re.getMessage());
			}
		};
	};
	
	
	/**
	 * Asks for confirmation first. A record with a server id above 0 is deleted on the server, and
	 * removed locally only once httpHandler reports success. A record without one skips the
	 * request and goes straight to goBack.
	 */
	private void delet_bodyindex_data() {
		final ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(this);
		dialog.createDialog("您确定要删除这条体围数据吗？", "取消", new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, "确定", new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(measureEntry.getServer_id()>0){
					ElneriaLoading.showLoadingDialog(BodyGirthDetailsAct.this);
					RequestEntity request = new RequestEntity("delete_role_body_measure", "5.1");
					request.addParam("user_id", app.getUser_id());
					request.addParam("role_id", app.getRole_id());
					request.addParam("role_body_measure_id", measureEntry.getServer_id());
					HttpUtils.getJson(BodyGirthDetailsAct.this, request, httpHandler);
				}else{
					goBack();
				}
			}
		});
	}
	
	/**
	 * Removes the record from the body-measure table and its timeline entry of type 2, then
	 * broadcasts the deletion. From the trend screen it also sends a refresh broadcast carrying
	 * the server id and type 5 and sets result 15; otherwise it sets result 7105. In both cases
	 * the launching Intent is returned as the result data.
	 */
	private void goBack(){
		OperationDB_BodyMeasure.deleteBodyMeasure(BodyGirthDetailsAct.this, measureEntry);
		OperationDB.deleteTimeLineIndexDataByLocalIdAndType(BodyGirthDetailsAct.this, measureEntry.getId(), 2);
		sendBroadcast(new Intent().setAction("com.elneria.delete.measuredata"));
		if(getIntent()!=null&&getIntent().getBooleanExtra("fromNewTrend", false)){
			Intent refresh = new Intent();
			refresh.setAction("com.elneria.delete.data");
			refresh.putExtra("NewTrendServerId", measureEntry.getServer_id()); 
			refresh.putExtra("NewTrendType", 5); 
			sendBroadcast(refresh);
			setResult(15,getIntent());
		}else{
			setResult(7105,getIntent());
		}
		finish();
	}
	
	public synchronized void dismissOrShowOne(View mView){
		
		// onClick flips the arrow and tag before this starts the expand or collapse animation.
		mView.startAnimation(new ViewExpandAnimation(mView));
	
	}
	
	@Override
	public void finish() {
		// The zoom_out exit applies only when the screen was opened from the trend screen; it is
		// set after super.finish so it replaces the default transition.
		super.finish();
		if(getIntent()!=null&&getIntent().getBooleanExtra("fromNewTrend", false))
		overridePendingTransition(0, R.anim.zoom_out);
	}
	
}
