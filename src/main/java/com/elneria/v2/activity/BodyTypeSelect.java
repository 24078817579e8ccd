/*
 * Shows nine BodyTypeItem views for body types 1 to 9. Each one gets the role's sex, whether it is
 * the preselected type, a label from BodyTypeArray based on sex and age, a message from
 * GoalWeightGuideActModel, and the "weightOrSport" mode. Item clicks come back through
 * onClickItemListener, which remembers the last item clicked and calls startRotate on the previous
 * one when a different item is picked. A hint text and a placeholder image are shown or hidden
 * from the "hasLatin" extra and from the app's current-user flag.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.domain.BodyTypeArray;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.model.GoalWeightGuideActModel;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.widget.BodyTypeItem;

/**
 * 体形选择界面
 *
 */
public class BodyTypeSelect extends ElneriaActivity implements BodyTypeItem.onClickbodyTpeItemListener {

	/**
	 * typeItenmN is bound to layout id typeItenmN and always shows body type N.
	 */
	BodyTypeItem typeItenm1;
	BodyTypeItem typeItenm2;
	BodyTypeItem typeItenm3;
	BodyTypeItem typeItenm4;
	BodyTypeItem typeItenm5;
	BodyTypeItem typeItenm6;
	BodyTypeItem typeItenm7;
	BodyTypeItem typeItenm8;
	BodyTypeItem typeItenm9;
	
	ElneriaApplication app;
	Intent i;
	/**
	 * The preselected type starts at 5, and onCreate then replaces it with the "bodyType" extra,
	 * which also defaults to 5.
	 */
	int tybeOn = 5;
	private TextView noLatinText;
	private ImageView nobodytypeimg;
	/**
	 * The "weightOrSport" extra defaults to 1 and is passed unchanged to every item.
	 */
	private int type;
	GoalWeightGuideActModel model;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bodytybe_selcete);

		app = (ElneriaApplication) getApplication();
		type = getIntent().getIntExtra("weightOrSport", 1);
		
		
		tybeOn = getIntent().getIntExtra("bodyType", 5);
		model = new GoalWeightGuideActModel(this, app.getCurrentRole(),
				app.getTodayBody());// 计算建议体重
		// invit reads model and tybeOn, so it has to run after both are set.
		invit();
	}
	
	public void invit(){
		
		TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		titleMiddleText.setTextColor(getResources().getColor(R.color.black_text));
		titleMiddleText.setText(R.string.body_titel);
		
		// INVISIBLE hides the left button but keeps its space in the title bar; the close button
		// sits on the right.
		findViewById(R.id.titleLeftText).setVisibility(View.INVISIBLE);
		
		ImageView img = (ImageView) findViewById(R.id.titleRightText);
		img.setImageResource(R.drawable.cancel_blue);
		
		
		typeItenm1 = (BodyTypeItem) findViewById(R.id.typeItenm1);
		typeItenm2 = (BodyTypeItem) findViewById(R.id.typeItenm2);
		typeItenm3 = (BodyTypeItem) findViewById(R.id.typeItenm3);
		typeItenm4 = (BodyTypeItem) findViewById(R.id.typeItenm4);
		typeItenm5 = (BodyTypeItem) findViewById(R.id.typeItenm5);
		typeItenm6 = (BodyTypeItem) findViewById(R.id.typeItenm6);
		typeItenm7 = (BodyTypeItem) findViewById(R.id.typeItenm7);
		typeItenm8 = (BodyTypeItem) findViewById(R.id.typeItenm8);
		typeItenm9 = (BodyTypeItem) findViewById(R.id.typeItenm9);
		
		typeItenm1.setOnClickItemListener(this);
		typeItenm2.setOnClickItemListener(this);
		typeItenm3.setOnClickItemListener(this);
		typeItenm4.setOnClickItemListener(this);
		typeItenm5.setOnClickItemListener(this);
		typeItenm6.setOnClickItemListener(this);
		typeItenm7.setOnClickItemListener(this);
		typeItenm8.setOnClickItemListener(this);
		typeItenm9.setOnClickItemListener(this);
		//加入性别和年龄
		int sex = app.getCurrentRole().getSex();
		int age = app.getCurrentRole().getAge();
		
		// Only the item whose number equals tybeOn is marked as selected; with the default of 5
		// that is typeItenm5. A value outside 1 to 9 leaves every item unselected.
		typeItenm1.setImageAndText(app.getCurrentRole().getSex(),tybeOn==1?true:false,
				 1, BodyTypeArray.getBodyTypeStrInner(1,sex,age),
				model.getReferTypeMsg(1),type);
		
		typeItenm2.setImageAndText(app.getCurrentRole().getSex(),tybeOn==2?true:false,
				 2,  BodyTypeArray.getBodyTypeStrInner(2,sex,age),
				model.getReferTypeMsg(2),type);
		
		 
		
		typeItenm3.setImageAndText(app.getCurrentRole().getSex(),tybeOn==3?true:false,
				 3,  BodyTypeArray.getBodyTypeStrInner(3, sex, age),
				model.getReferTypeMsg(3),type);
		
		 
		
		typeItenm4.setImageAndText(app.getCurrentRole().getSex(),tybeOn==4?true:false,
				 4,  BodyTypeArray.getBodyTypeStrInner(4, sex, age),
				model.getReferTypeMsg(4),type);
		 
		
		typeItenm5.setImageAndText(app.getCurrentRole().getSex(),tybeOn==5?true:false,
				 5,  BodyTypeArray.getBodyTypeStrInner(5, sex, age),
				model.getReferTypeMsg(5),type);
		
		 
		
		typeItenm6.setImageAndText(app.getCurrentRole().getSex(),tybeOn==6?true:false,6,
				  BodyTypeArray.getBodyTypeStrInner(6, sex, age),
				model.getReferTypeMsg(6),type);
		
		 
		
		typeItenm7.setImageAndText(app.getCurrentRole().getSex(),tybeOn==7?true:false,7,
				  BodyTypeArray.getBodyTypeStrInner(7, sex, age), 
				model.getReferTypeMsg(7),type);
		typeItenm8.setImageAndText(app.getCurrentRole().getSex(),tybeOn==8?true:false,8,
				  BodyTypeArray.getBodyTypeStrInner(8, sex, age), 
				model.getReferTypeMsg(8),type);
		typeItenm9.setImageAndText(app.getCurrentRole().getSex(),tybeOn==9?true:false,9,
				  BodyTypeArray.getBodyTypeStrInner(9, sex, age), 
				model.getReferTypeMsg(9),type);
		
		noLatinText = (TextView) findViewById(R.id.noLatinText);
		// If the "hasLatin" extra is missing it defaults to true, so the hint stays hidden.
		if (this.getIntent().getBooleanExtra("hasLatin", true))
			noLatinText.setVisibility(View.GONE);
		else
			noLatinText.setVisibility(View.VISIBLE);
		nobodytypeimg = (ImageView) findViewById(R.id.nobodytypeimg);
		// The image follows the app's current-user flag and not the "hasLatin" extra, so the hint
		// text and the image are decided separately.
		if (!AppUtil.getApp(this).getCurrentUserHasLatin()) {
			RoleEntity role = AppUtil.getApp(this).getCurrentRole();
			if (role.getSex() == 1) {
				nobodytypeimg.setImageResource(R.drawable.nobodytype_man); 
			} else {
				nobodytypeimg.setImageResource(R.drawable.nobodytype_woman);
			}
			nobodytypeimg.setVisibility(View.VISIBLE);
		}else{
			nobodytypeimg.setVisibility(View.GONE);
		}
	}

	private void releaseResource() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Only the right title button is handled, and it simply closes the screen.
		case R.id.titleRightText:
			finish();
			break;

		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every call to finish, whether from the close button or not, plays the slide-down exit
		// animation.
		overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}

	/**
	 * This holds the most recently clicked item and stays null until the first click.
	 */
	BodyTypeItem bodyitem = null;

	@Override
	public void onClickItemListener(BodyTypeItem item) {
		// On the first click nothing rotates, and clicking the same item again does not rotate it.
		// Picking a different item calls startRotate on the previous one before the new one is
		// stored.
		if (bodyitem != null && bodyitem != item) {
			bodyitem.startRotate();
		}
		bodyitem = item;
	}
}
