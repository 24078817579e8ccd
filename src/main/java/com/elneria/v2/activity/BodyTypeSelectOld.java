/*
 * Shows five body-type cards (types 1, 2, 5, 7 and 9) for the current role and marks the one
 * passed in the intent as selected. Each card's label comes from BodyTypeArray, keyed by the
 * role's sex and age, and its reference message comes from GoalWeightGuideActModel. onCreate reads
 * the extras and builds the model before invit wires the views, because invit queries that model
 * for every card. Card taps come back through onClickItemListener, which remembers the last tapped
 * card. The title-right icon closes the screen through finish with a custom exit animation.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.v2.widget.BodyTypeItem;

/**
 * 体型选择页面，老人版
 */
public class BodyTypeSelectOld extends ElneriaActivity implements BodyTypeItem.onClickbodyTpeItemListener{
	
	/**
	 * The five cards, one per body type, matching the layout ids; each receives this activity as
	 * its click listener.
	 */
	BodyTypeItem typeItenm1;
	BodyTypeItem typeItenm2;
	BodyTypeItem typeItenm5;
	BodyTypeItem typeItenm7;
	BodyTypeItem typeItenm9;
	ElneriaApplication app;
	GoalWeightGuideActModel model;
	Intent i;
	/**
	 * Read from the "weightOrSport" extra with 1 as the default, and forwarded unchanged to every
	 * card's setImageAndText.
	 */
	private int type ;//标示是从减重和培养运动进入 1，2
	/**
	 * Body type shown as selected, from the "bodyType" extra; 5 is the fallback when the extra is
	 * absent, and a value other than 1, 2, 5, 7 or 9 leaves no card selected.
	 */
	int tybeOn=5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bodytybe_selcete_old);
		app=(ElneriaApplication)getApplication();
		type=getIntent().getIntExtra("weightOrSport", 1);
		tybeOn=getIntent().getIntExtra("bodyType", 5);
		// Must be built before invit, which asks it for each card's reference message.
		model=new GoalWeightGuideActModel(this, app.getCurrentRole(), app.getTodayBody());
		invit();
	}
	public void invit(){
		TextView typeTxt=(TextView)findViewById(R.id.titleMiddleText);
		typeTxt.setTextColor(this.getResources().getColor(R.color.black_text));
		typeTxt.setText(R.string.body_titel);
		findViewById(R.id.titleLeftText).setVisibility(View.INVISIBLE);
		ImageView titleRightText=(ImageView)findViewById(R.id.titleRightText);
		titleRightText.setImageResource(R.drawable.cancel_blue);
		typeItenm1=(BodyTypeItem)findViewById(R.id.typeItenm1);
		typeItenm2=(BodyTypeItem)findViewById(R.id.typeItenm2);
		typeItenm5=(BodyTypeItem)findViewById(R.id.typeItenm5);
		typeItenm7=(BodyTypeItem)findViewById(R.id.typeItenm7);
		typeItenm9=(BodyTypeItem)findViewById(R.id.typeItenm9);
		typeItenm1.setOnClickItemListener(this);
		typeItenm2.setOnClickItemListener(this);
		typeItenm5.setOnClickItemListener(this);
		typeItenm7.setOnClickItemListener(this);
		typeItenm9.setOnClickItemListener(this);
		int sex = app.getCurrentRole().getSex();
		int age = app.getCurrentRole().getAge();
		// The second argument is true only for the card whose type equals tybeOn, so tybeOn 7
		// selects just typeItenm7.
		typeItenm1.setImageAndText(app.getCurrentRole().getSex(), tybeOn == 1, 1,
				BodyTypeArray.getBodyTypeStrInner(1, sex, age),
				model.getReferTypeMsg(1), type);
		typeItenm2.setImageAndText(app.getCurrentRole().getSex(), tybeOn == 2, 2,
				BodyTypeArray.getBodyTypeStrInner(2, sex, age),
				model.getReferTypeMsg(2), type);
		typeItenm5.setImageAndText(app.getCurrentRole().getSex(), tybeOn == 5, 5,
				BodyTypeArray.getBodyTypeStrInner(5, sex, age),
				model.getReferTypeMsg(5), type);
		typeItenm7.setImageAndText(app.getCurrentRole().getSex(), tybeOn == 7, 7,
				BodyTypeArray.getBodyTypeStrInner(7, sex, age),
				model.getReferTypeMsg(7), type);
		typeItenm9.setImageAndText(app.getCurrentRole().getSex(), tybeOn == 9, 9,
				BodyTypeArray.getBodyTypeStrInner(9, sex, age),
				model.getReferTypeMsg(9), type);
		// The content size is a third of the screen width minus 40dp; on a 1080px screen where
		// 40dp is 120px that gives (1080 - 120) / 3 = 320px, and only typeItenm1 gets it.
		float wight=ScreenUtils.getScreenSize(this)[0];
		typeItenm1.setContentparm(((int)wight-ModUtils.dip2px(this, 40))/3);
		typeItenm1.setContentparmBootom(((int)wight-ModUtils.dip2px(this, 40))/3);
		
		noLatinText=(TextView)findViewById(R.id.noLatinText);
		// hasLatin defaults to true; when false, the text is replaced with the no-device
		// description.
		boolean hasLatin=getIntent().getBooleanExtra("hasLatin",true);
		if(hasLatin){
			noLatinText.setVisibility(View.VISIBLE);
		}else{
			noLatinText.setVisibility(View.VISIBLE);
			noLatinText.setText(R.string.body_type_has_no_latin_descOld);
		}
		nobodytypeimg=(ImageView)findViewById(R.id.nobodytypeimg);
		// The placeholder figure is shown only when the current user has no Latin; sex 1 picks the
		// male image and any other value the female one, and the old-age check chooses the elderly
		// variant.
		if(!AppUtil.getApp(BodyTypeSelectOld.this).getCurrentUserHasLatin()){
			RoleEntity role=AppUtil.getApp(BodyTypeSelectOld.this).getCurrentRole();
			if(role.getSex()==1){
				if(AppUtil.isOld(BodyTypeSelectOld.this)){
					nobodytypeimg.setImageResource(R.drawable.goal_old_man);
				}else{
					nobodytypeimg.setImageResource(R.drawable.nobodytype_man);
				}
			}else{
				if(AppUtil.isOld(BodyTypeSelectOld.this)){
					nobodytypeimg.setImageResource(R.drawable.goal_old_women);
				}else{
					nobodytypeimg.setImageResource(R.drawable.nobodytype_woman);
				}
			}
			nobodytypeimg.setVisibility(View.VISIBLE);
		}else{
			nobodytypeimg.setVisibility(View.GONE);
		}
	}
	private ImageView nobodytypeimg;
	private TextView noLatinText;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		this.releaseResource();
		
		// Clears the placeholder drawable on destroy so the view stops referencing its bitmap; the
		// check reads the drawable as a BitmapDrawable.
		if(nobodytypeimg!=null&&nobodytypeimg.getDrawable()!=null&&((BitmapDrawable)nobodytypeimg.getDrawable()).getBitmap()!=null){
			nobodytypeimg.setImageDrawable(null);
		}
	}
	/**
	 * Only the title-right cancel icon is handled, and it closes the screen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleRightText:
			finish();
			break;
		}
	}
	private void releaseResource() {
		
	}
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so this close uses these animations instead of the default
		// transition.
		overridePendingTransition(R.anim.activity_dwon,R.anim.dialog_exit);
	}
	/**
	 * The last tapped card; null until the first tap.
	 */
	BodyTypeItem bodyitem=null;
	
	@Override
	public void onClickItemListener(BodyTypeItem item) {
		// Tapping a different card calls startRotate on the previous card before remembering the
		// new one; tapping the same card again leaves the previous card alone.
		if(bodyitem!=null&&bodyitem!=item){
			bodyitem.startRotate();
		}
		bodyitem=item;
	}
}
