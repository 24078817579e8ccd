/*
 * Sets up the shared food-list screen for the lose-fat camp by supplying its own day-list
 * fragment, checked-tab color, title and layout, and by filling a coach header. initCoachView
 * reads coachRoleId from the intent and requests the coach's info. When the request succeeds, it
 * loads a rounded head image, the name and a description with tappable links. Tapping the head
 * opens ShowCoachQrCode with the same id. initTabAndDays picks the current day from startTime,
 * capped at 6, and builds the tab titles from the same start time.
 */
package com.elneria.activity.checkin;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.elneria.R;
import com.elneria.burncamp.sportplan.ShowCoachQrCode;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.fragment.food.FoodListOneDay;
import com.elneria.fragment.food.FoodListOneDayFromLoseFat;
import com.elneria.operation_model.utils.GlideRoundTransform;
import com.elneria.model.checkin.CocahInfor;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.utils.CommonRequest;
import com.elneria.utils.ModUtils;

/**
 * 锻炼入营饮食营养计划页面（顶部有蓝色提示教练联系方式的那个）
 */

public class FromLoseFatFoodAct extends FoodListActivity {
	/**
	 * Read from the "coachRoleId" extra in initCoachView, defaulting to 0 when absent, and reused
	 * by the head-image click so both screens use one id.
	 */
	private int coachRoleId;

	@Override
	public FoodListOneDay getFoodListOneDay() {
		return new FoodListOneDayFromLoseFat();
	}
	@Override
	protected int getCheckColor() {
		return Color.parseColor("#508CF0");
	}
	@Override
	protected int getUnCheckColor() {
		return super.getUnCheckColor();
	}
	@Override
	protected String getTitleString() {
		return getString(R.string.diet_guide_title_lose2);
	}

	@Override
	protected void initCoachView() {
		coachRoleId = getIntent().getIntExtra("coachRoleId", 0);
		// The error callback is empty, so a failed request leaves the head image, name and
		// description as the layout set them.
		CommonRequest.getCoachInfor(this, coachRoleId, 0, new BackResultInterface<CocahInfor, String>() {
			@Override
			public void result(CocahInfor result) {
				Glide.with(FromLoseFatFoodAct.this)
						.load(result.getHeadUrl())
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.transform(new CenterCrop(FromLoseFatFoodAct.this),new GlideRoundTransform(FromLoseFatFoodAct.this,100))
						.into(headImage);
				coachName.setText(result.getName());
				coach_content.setText(ModUtils.getClickableHtml(result.getDsc(), FromLoseFatFoodAct.this));
				// LinkMovementMethod is needed for the clickable spans from getClickableHtml to
				// react to taps.
				coach_content.setMovementMethod(LinkMovementMethod.getInstance());
				// setFlags replaces the whole flag set, so any paint flags set earlier on this
				// text are cleared, leaving only LINEAR_TEXT_FLAG.
				coach_content.getPaint().setFlags(Paint.LINEAR_TEXT_FLAG);
			}

			@Override
			public void error(String error) {

			}
		});
		headImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(FromLoseFatFoodAct.this, ShowCoachQrCode.class);
				// Passes type 0 together with the same coachRoleId that was used for the info
				// request.
				intent.putExtra("type",0);
				intent.putExtra("coachRoleId",coachRoleId);
				startActivity(intent);
				dissMissLoading();
			}
		});
	}
	@Override
	protected boolean getFlag() {
		return true;
	}
	@Override
	protected int getContentView() {
		return R.layout.activity_food_list_new;
	}

	/**
	 * Left empty, so recipe-list navigation does nothing on this screen.
	 */
	@Override
	public void gotoRecipeList(){

	}

	@Override
	public void initTabAndDays() {
		// Whole days elapsed since startTime give the selected tab; for example, nine days after
		// the start gives 9, which the check below lowers to 6.
		currentDayPosition = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), startTime);
		if(currentDayPosition>6){
			currentDayPosition=6;
		}
		mTitle = DateUtils.getWeekDaysNew(startTime);
	}


}
