package com.elneria.activity.dynamic;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.dataModel.ILable;
import com.elneria.increase.IncreaseViewModel;
import com.elneria.increase.WidgetDialog;
import com.elneria.increase.model.AdEntryEntity;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.dynamic.BodyCompositionAnalysisModel;
import com.elneria.model.dynamic.ComponentBodyTypeEnum;
import com.elneria.model.dynamic.ReportEntity;
import com.elneria.model.weight.BodyCompositionSectionGlobal;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.ViewHolder;
import com.elneria.widget.dynamic.OnSizeChangedListener;
import com.elneria.widget.dynamic.WeightDetailsScrollView;
import com.elneria.widget.dynamic.widgetAddView;

/**
 * Detail screen for a weight measurement report. It fills one row per body component from a
 * ReportEntity, adds a summary header row, and can add food and sport entries that open advice
 * dialogs.
 */
public class WeightNoFirstDetails extends ElneriaFragmentActivity implements View.OnClickListener, OnSizeChangedListener,WeightDetailsScrollView.OnScrollListener, ILable, IncreaseViewModel {



	private boolean yidabiao;

	private boolean yidabiaoISGONE;

	private ElneriaApplication app;


	private WidgetDialog widgetDialog;



	private BodyCompositionAnalysisModel model;
	widgetAddView wigeht;









	//取code
	private int getCode(){
		// A missing "key" extra reads as 0. Values 1 and 2 give code 3, and anything else gives
		// code 1.
		if (getIntent().getIntExtra("key",0)==1||getIntent().getIntExtra("key",0)==2){
			return 3;
		}else{
			return 1;
		}
	}


	/**
	 * Turns the row into the summary header. It hides the value, unit, state and bar widgets and
	 * titles it from the safe, attention and danger counts in model.
	 */
	private void initHead2(ViewHolder holder,final View bodyCompositionView) {
		View view = bodyCompositionView.findViewById(R.id.item);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Replaces the item's params with RelativeLayout params (20dp top, 8dp bottom margin), so
		// the item's parent must be a RelativeLayout.
		layoutParams.setMargins(0, ModUtils.dip2px(this, 20), 0, ModUtils.dip2px(this, 8));
		view.setLayoutParams(layoutParams);

		// This is set before the branch, so it stays true even when the next branches hide the
		// header; yidabiaoISGONE marks that case.
		yidabiao = true;
		yidabiao=true;
		bodyCompositionView.setVisibility(View.VISIBLE);
		// The header row is disabled and not clickable. Every component initializer sets both back
		// to true, so a holder's state follows whichever initializer ran last on it.
		holder.linear.setEnabled(false);

		holder.shuzhi.setVisibility(View.GONE);
		holder.unit.setVisibility(View.GONE);
		holder.textState.setVisibility(View.GONE);
		holder.liftImageOne.setVisibility(View.GONE);
		holder.liftImage.setVisibility(View.GONE);
		holder.horzhiLine.setVisibility(View.GONE);
		holder.tagLine.setVisibility(View.GONE);
		holder.tagLine.setBackgroundColor(Color.parseColor("#503edd1e"));

		holder.tvTitle.setTextColor(getResources().getColor(R.color.measure_report_standard_title));
		holder.tvTitle.setTextSize(getResources().getDimension(R.dimen.measure_report_danger_title_txt_size));
		// Branch order matters. When all three counts are 0 this first branch still matches and
		// shows a title with 0, so the safe==0 branch is reached only when danger or attention is
		// nonzero.
		if (model.getBodyDangerNum() == 0 && model.getBodyAttentionNum() == 0) {
			holder.tvTitle.setText(getResources().getString(R.string.weight_safe_title2, model.getBodySafeNum()));
		} else if (model.getBodySafeNum() == 0) {
			// With no safe components the whole header is hidden rather than given a title.
			yidabiaoISGONE = true;
			bodyCompositionView.setVisibility(View.GONE);
		} else if (model.getBodyAttentionNum() != 0) {
			String str = String.format(getString(R.string.weight_safe_title), String.valueOf(model.getBodySafeNum()));
			holder.tvTitle.setText(str);
		} else {
			String str = String.format(getString(R.string.weight_safe_title1), String.valueOf(model.getBodySafeNum()));


			holder.tvTitle.setText(str);
		}

		holder.linear.setClickable(false);
	}

	/**
	 * 关闭内容区域的绿色线
	 *
	 * @param bodyCompositionView
	 */
	private void initLine(ViewHolder holder,final View bodyCompositionView) {
		// Dropping the background removes the frame drawable; the row is also hidden.
		holder.bai_kuang.setBackgroundDrawable(null);
		bodyCompositionView.setVisibility(View.GONE);




	}

	private void initLineTwo(ViewHolder holder,final View bodyCompositionView) {
		holder.bai_kuang.setBackgroundDrawable(null);
		bodyCompositionView.setVisibility(View.GONE);


	}







	/**
	 * 脂肪率
	 *
	 * @param bodyCompositionComponententity
	 * @param bodyCompositionView
	 */
	private void initBodyFat(ViewHolder holder,final ReportEntity bodyCompositionComponententity, final View bodyCompositionView) {


		// Component rows share one pattern: show the row, bar and state, color the bar from the
		// entity, then set the image, title, state text, state background and value. Each message
		// becomes a tag.
		bodyCompositionView.setVisibility(View.VISIBLE);
		holder.hengtiaoRelative.setVisibility(View.VISIBLE);
		holder.shuzhi.setVisibility(View.VISIBLE);
		holder.textState.setVisibility(View.VISIBLE);
		holder.hengTiao.setColorAndBorderArray(bodyCompositionComponententity);
		holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getFatLeftImage(bodyCompositionComponententity.GetIsStandard()));
		holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(bodyCompositionComponententity.GetBodyType()).getName());
		holder.textState.setText(BodyCompositionSectionGlobal.getFatStateName(this, bodyCompositionComponententity.GetStateCode()));
		holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(bodyCompositionComponententity.GetHazardLevel()));
		int[] regionArray = BodyCompositionSectionGlobal.FAT;
		regionArray= bodyCompositionComponententity.GetRegionArray();
		holder.linear.setClickable(true);
		holder.linear.setEnabled(true);
		holder.shuzhi.setText(""+NumUtils.roundValue(bodyCompositionComponententity.GetValue()));
		holder.unit.setText("%");
		//如果有标签
		int value = bodyCompositionComponententity.GetMessages().length;
		// GetMessages() must not be null here, because the line above reads its length. Null or
		// empty strings inside the array are skipped and add no tag.
		for(String message:bodyCompositionComponententity.GetMessages()){
			if(message!=null&&!message.equals("")){
				wigeht.addView(holder.LinearLayout,message);
			}
		}
	}






	/**
	 * 骨骼肌
	 *
	 * @param bodyCompositionComponententity
	 * @param bodyCompositionView
	 */
	private void initMuscle(ViewHolder holder,final ReportEntity bodyCompositionComponententity, final View bodyCompositionView) {
		bodyCompositionView.setVisibility(View.VISIBLE);
		holder.hengtiaoRelative.setVisibility(View.VISIBLE);
		holder.shuzhi.setVisibility(View.VISIBLE);
		holder.textState.setVisibility(View.VISIBLE);
		holder.hengTiao.setColorAndBorderArray(bodyCompositionComponententity);
		holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getMuscleLeftImage(bodyCompositionComponententity.GetIsStandard()));
		holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(bodyCompositionComponententity.GetBodyType()).getName());
		holder.textState.setText(BodyCompositionSectionGlobal.getMuscleStateName(this, bodyCompositionComponententity.GetStateCode()));
		holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(bodyCompositionComponententity.GetHazardLevel()));
		int[] regionArray = BodyCompositionSectionGlobal.MUSCLE;
		regionArray= bodyCompositionComponententity.GetRegionArray();
		holder.linear.setClickable(true);
		holder.linear.setEnabled(true);
		holder.shuzhi.setText(""+NumUtils.roundValue(bodyCompositionComponententity.GetValue()));
		holder.unit.setText("%");

		//如果有标签
		int value = bodyCompositionComponententity.GetMessages().length;
		for(String message:bodyCompositionComponententity.GetMessages()){
			if(message!=null&&!message.equals("")){
				wigeht.addView(holder.LinearLayout,message);
			}
		}
	}

	/**
	 * 水分
	 *
	 * @param bodyCompositionComponententity
	 * @param bodyCompositionView
	 */
	private void initWater(ViewHolder holder,final ReportEntity bodyCompositionComponententity, final View bodyCompositionView) {

		bodyCompositionView.setVisibility(View.VISIBLE);
		holder.hengtiaoRelative.setVisibility(View.VISIBLE);
		holder.shuzhi.setVisibility(View.VISIBLE);
		holder.textState.setVisibility(View.VISIBLE);
		holder.hengTiao.setColorAndBorderArray(bodyCompositionComponententity);
		holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(bodyCompositionComponententity.GetBodyType()).getName());
		holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getWaterLeftImage(bodyCompositionComponententity.GetIsStandard()));
		holder.textState.setText(BodyCompositionSectionGlobal.getWaterStateName(this, bodyCompositionComponententity.GetStateCode()));
		holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(bodyCompositionComponententity.GetHazardLevel()));
		int[] regionArray = BodyCompositionSectionGlobal.WATER;
		regionArray= bodyCompositionComponententity.GetRegionArray();
		holder.linear.setClickable(true);
		holder.linear.setEnabled(true);
		holder.shuzhi.setText(""+NumUtils.roundValue(bodyCompositionComponententity.GetValue()));
		holder.unit.setText("%");

		int value = bodyCompositionComponententity.GetMessages().length;
		for(String message:bodyCompositionComponententity.GetMessages()){
			if(message!=null&&!message.equals("")){
				wigeht.addView(holder.LinearLayout,message);
			}
		}


	}

	/**
	 * 内脏脂肪率
	 *
	 * @param bodyCompositionComponententity
	 * @param bodyCompositionView
	 */
	private void initInFat(ViewHolder holder,final ReportEntity bodyCompositionComponententity, final View bodyCompositionView) {


		bodyCompositionView.setVisibility(View.VISIBLE);
		holder.hengtiaoRelative.setVisibility(View.VISIBLE);
		holder.shuzhi.setVisibility(View.VISIBLE);
		holder.textState.setVisibility(View.VISIBLE);
		holder.hengTiao.setColorAndBorderArray(bodyCompositionComponententity);
		holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getInfatLeftImage(bodyCompositionComponententity.GetIsStandard()));
		holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(bodyCompositionComponententity.GetBodyType()).getName());
		holder.textState.setText(BodyCompositionSectionGlobal.getInfatStateName(this, bodyCompositionComponententity.GetStateCode()));
		holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(bodyCompositionComponententity.GetHazardLevel()));
		int[] regionArray = BodyCompositionSectionGlobal.INFAT;
		regionArray= bodyCompositionComponententity.GetRegionArray();
		holder.linear.setClickable(true);
		holder.linear.setEnabled(true);
		// Visceral fat is shown as a whole number with the unit hidden; the other percentage rows
		// use roundValue and "%".
		holder.shuzhi.setText(""+NumUtils.roundFloatToInt(bodyCompositionComponententity.GetValue()));
		holder.unit.setVisibility(View.GONE);
		//如果有标签
		int value = bodyCompositionComponententity.GetMessages().length;
		for(String message:bodyCompositionComponententity.GetMessages()){
			if(message!=null&&!message.equals("")){
				wigeht.addView(holder.LinearLayout,message);
			}
		}


	}

	/**
	 * 肌肉质量
	 *
	 * @param bodyCompositionComponententity
	 * @param bodyCompositionView
	 */
	private void initMuscleMass(ViewHolder holder,final ReportEntity bodyCompositionComponententity, final View bodyCompositionView) {
		bodyCompositionView.setVisibility(View.VISIBLE);
		holder.hengtiaoRelative.setVisibility(View.VISIBLE);
		holder.shuzhi.setVisibility(View.VISIBLE);
		holder.textState.setVisibility(View.VISIBLE);
		holder.hengTiao.setColorAndBorderArray(bodyCompositionComponententity);
		holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getMuscleQualityLeftImage(bodyCompositionComponententity.GetIsStandard()));
		holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(bodyCompositionComponententity.GetBodyType()).getName());
		holder.textState.setText(BodyCompositionSectionGlobal.getMuscleLevelStateName(this, bodyCompositionComponententity.GetStateCode()));
		holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(bodyCompositionComponententity.GetHazardLevel()));
		int[] regionArray = BodyCompositionSectionGlobal.INFAT;
		regionArray= bodyCompositionComponententity.GetRegionArray();
		holder.linear.setClickable(true);
		holder.linear.setEnabled(true);
		holder.shuzhi.setText(""+NumUtils.roundValue(bodyCompositionComponententity.GetValue()));
		// The unit is hidden for this row, and it is the only initializer that tolerates a null
		// message array.
		holder.unit.setVisibility(View.GONE);
		//如果有标签
		if (bodyCompositionComponententity.GetMessages() != null) {
			int value = bodyCompositionComponententity.GetMessages().length;
			for(String message:bodyCompositionComponententity.GetMessages()){
				if(message!=null&&!message.equals("")){
					wigeht.addView(holder.LinearLayout,message);
				}
			}
		}


	}

	/**
	 * 蛋白质
	 *
	 * @param bodyCompositionComponententity
	 * @param bodyCompositionView
	 */
	private void initProtein(ViewHolder holder,final ReportEntity bodyCompositionComponententity, final View bodyCompositionView) {
		bodyCompositionView.setVisibility(View.VISIBLE);
		holder.hengtiaoRelative.setVisibility(View.VISIBLE);
		holder.shuzhi.setVisibility(View.VISIBLE);
		holder.textState.setVisibility(View.VISIBLE);
		holder.hengTiao.setColorAndBorderArray(bodyCompositionComponententity);
		holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getProteinLeftImage(bodyCompositionComponententity.GetIsStandard()));
		holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(bodyCompositionComponententity.GetBodyType()).getName());
		holder.textState.setText(BodyCompositionSectionGlobal.getProteinStateName(this, bodyCompositionComponententity.GetStateCode()));
		holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(bodyCompositionComponententity.GetHazardLevel()));
		int[] regionArray = BodyCompositionSectionGlobal.PROTEIN;
		regionArray= bodyCompositionComponententity.GetRegionArray();
		holder.linear.setClickable(true);
		holder.linear.setEnabled(true);
		holder.shuzhi.setText(""+NumUtils.roundValue(bodyCompositionComponententity.GetValue()));
		holder.unit.setText("%");
		int value = bodyCompositionComponententity.GetMessages().length;
		for(String message:bodyCompositionComponententity.GetMessages()){
			if(message!=null&&!message.equals("")){
				wigeht.addView(holder.LinearLayout,message);
			}
		}

	}

	/**
	 * 骨量
	 *
	 * @param bodyCompositionComponententity
	 * @param bodyCompositionView
	 */
	private void initBoneMass(ViewHolder holder,final ReportEntity bodyCompositionComponententity, final View bodyCompositionView) {
		bodyCompositionView.setVisibility(View.VISIBLE);
		holder.hengtiaoRelative.setVisibility(View.VISIBLE);
		holder.shuzhi.setVisibility(View.VISIBLE);
		holder.textState.setVisibility(View.VISIBLE);
		holder.hengTiao.setColorAndBorderArray(bodyCompositionComponententity);
		holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getBoneLeftImage(bodyCompositionComponententity.GetIsStandard()));
		holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(bodyCompositionComponententity.GetBodyType()).getName());
		holder.textState.setText(BodyCompositionSectionGlobal.getBoneStateName(this, bodyCompositionComponententity.GetStateCode()));
		holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(bodyCompositionComponententity.GetHazardLevel()));
		int[] regionArray = BodyCompositionSectionGlobal.BONE;
		regionArray= bodyCompositionComponententity.GetRegionArray();
		holder.linear.setClickable(true);
		holder.linear.setEnabled(true);
		// The number and the unit label come from the same user id and role id, so they always
		// agree on the weight unit.
		holder.shuzhi.setText(""+NumUtils.changeWeightUnitFloatString(this, bodyCompositionComponententity.GetValue(),app.getUserId_2(),app.getRole_id()));
		holder.unit.setText(NumUtils.getWeightUnit(this,app.getUserId_2(),app.getRole_id()));
		int value = bodyCompositionComponententity.GetMessages().length;
		for(String message:bodyCompositionComponententity.GetMessages()){
			if(message!=null&&!message.equals("")){
				wigeht.addView(holder.LinearLayout,message);
			}
		}

	}

	/**
	 * 体重
	 *
	 * @param bodyCompositionComponententity
	 * @param bodyCompositionView
	 */
	private void initWeight(ViewHolder holder ,final ReportEntity bodyCompositionComponententity, final View bodyCompositionView) {
		bodyCompositionView.setVisibility(View.VISIBLE);
		holder.shuzhi.setVisibility(View.VISIBLE);
		holder.textState.setVisibility(View.VISIBLE);
		holder.hengtiaoRelative.setVisibility(View.VISIBLE);

		holder.hengTiao.setColorAndBorderArray(bodyCompositionComponententity);
		// The left image depends on both the standard flag and the current role's sex.
		holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getWeightLeftImage(bodyCompositionComponententity.GetIsStandard(),((ElneriaApplication) getApplicationContext()).getCurrentRole().getSex()));
		holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(bodyCompositionComponententity.GetBodyType()).getName());
		holder.textState.setText(BodyCompositionSectionGlobal.getWeightStateName(this, bodyCompositionComponententity.GetStateCode()));
		holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(bodyCompositionComponententity.GetHazardLevel()));
		int[] regionArray = BodyCompositionSectionGlobal.WEIGHT;
		regionArray= bodyCompositionComponententity.GetRegionArray();
		holder.linear.setClickable(true);
		holder.linear.setEnabled(true);
		holder.shuzhi.setText(""+NumUtils.changeWeightUnitFloatString(this, bodyCompositionComponententity.GetValue(),app.getUserId_2(),app.getRole_id()));
		holder.unit.setText(NumUtils.getWeightUnit(this,app.getUserId_2(),app.getRole_id()));

		int value = bodyCompositionComponententity.GetMessages().length;
		for(String message:bodyCompositionComponententity.GetMessages()){
			if(message!=null&&!message.equals("")){
				wigeht.addView(holder.LinearLayout,message);
			}
		}

	}

	/**
	 * 基础代谢量
	 *
	 * @param bodyCompositionComponententity
	 * @param bodyCompositionView
	 */
	private void initBMR(ViewHolder holder,final ReportEntity bodyCompositionComponententity, final View bodyCompositionView) {
		bodyCompositionView.setVisibility(View.VISIBLE);
		holder.hengtiaoRelative.setVisibility(View.VISIBLE);
		holder.textState.setVisibility(View.VISIBLE);
		holder.shuzhi.setVisibility(View.VISIBLE);
		holder.hengTiao.setColorAndBorderArray(bodyCompositionComponententity);
		holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getBmrLeftImage(bodyCompositionComponententity.GetIsStandard()));
		holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(bodyCompositionComponententity.GetBodyType()).getName());
		holder.textState.setText(BodyCompositionSectionGlobal.getBmrStateName(this, bodyCompositionComponententity.GetStateCode()));
		holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(bodyCompositionComponententity.GetHazardLevel()));
		holder.linear.setClickable(true);
		holder.linear.setEnabled(true);
		// The cast truncates toward zero, e.g. 1523.8 shows as 1523.
		holder.shuzhi.setText(""+(int)bodyCompositionComponententity.GetValue());

		// Scales from the current size, not from a fixed one. Running this twice on the same
		// holder shrinks the text twice, e.g. 40px becomes 36px and then 32.4px.
		holder.shuzhi.setTextSize(TypedValue.COMPLEX_UNIT_PX,holder.shuzhi.getTextSize()*0.90f);
		holder.unit.setText("Kcal");
		holder.unit.setTextSize(TypedValue.COMPLEX_UNIT_PX,holder.unit.getTextSize()*0.90f);

		int value = bodyCompositionComponententity.GetMessages().length;
		for(String messageing:bodyCompositionComponententity.GetMessages()){
			if(messageing!=null&&!messageing.equals("")){
				wigeht.addView(holder.LinearLayout,messageing);

			}
		}
	}

	/**
	 * Inflated with a null root, so the view has no layout params until it is added to ll.
	 */
	private void addFoodAndSportEntry(LinearLayout ll , final AdEntryEntity adEntryEntity) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.increase_common_tv, null , false);
		final ImageView icon = (ImageView) view.findViewById(R.id.left_icon);
		// 页面未销毁时才加载图标
		if (!isDestroyed())
			Glide.with(this).load(adEntryEntity.getIcon()).asBitmap().into(icon);
		final TextView textView = (TextView) view
				.findViewById(R.id.increase_tv);
		// An empty document leaves the layout's own text in place.
		if (!TextUtils.isEmpty(adEntryEntity.getDocument())){
			textView.setText(adEntryEntity.getDocument());
		}



		// Must come before showAnimation. The drop animator reads getLayoutParams() on the text
		// view, which stays null until the view is attached.
		ll.addView(view);

		showAnimation(icon , textView);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Offline taps show a toast and return before the 1500 ms double-tap check.
				if (!HttpUtils.isNetworkConnected(WeightNoFirstDetails.this)) {
					ElneriaToast.showToast(WeightNoFirstDetails.this, getString(R.string.toast_no_network));
					return;
				}
				if (ModUtils.isFastDoubleClick(1500)) {
					return;
				}
				// Each accepted tap builds a new dialog and replaces the field.
				widgetDialog = new WidgetDialog(WeightNoFirstDetails.this);
				// The key joins the user id, scene, model, index and distinct id with no
				// separators. For example, user 12, scene 3, model 1, index 0 and distinct id 7
				// give "increasedetails123107".
				String content = (String) SharedPreferenceUtils.getValue(WeightNoFirstDetails.this, "increase", "increasedetails"+app.getUser_id()+String.valueOf(adEntryEntity.getScene())
						+String.valueOf(adEntryEntity.getModel())
						+String.valueOf(adEntryEntity.getIndex())
						+String.valueOf(adEntryEntity.getDistinctId()), String.class);
				// A dialog appears only when cached content exists for that key. Model 1 builds
				// the sport layout and model 2 the food layout; for any other model, show() runs
				// without either create call.
				if (!TextUtils.isEmpty(content)){
					if (adEntryEntity.getModel() == 1){
						widgetDialog.createSportAdviseDialog(adEntryEntity.getDocument(),content,R.layout.increase_sport_dialog_layout);
					}
					else if (adEntryEntity.getModel() == 2){
						widgetDialog.createFoodAdviseDialog(adEntryEntity.getDocument(),content,R.layout.increase_food_dialog_layout);
					}

					widgetDialog.show();
				}
			}
		});

	}

	private void showAnimation(ImageView mCircular, TextView mIncrease) {
		mIncrease.setVisibility(View.VISIBLE);
		// The target width is the screen width minus 50dp. For example, a 1080px screen at density
		// 3 gives 1080 − 150 = 930px.
		int width = ScreenUtils.getScreenSize(this)[0] - ModUtils.dip2px(this, 50);
		ValueAnimator drop = createDropAnimator(mIncrease, width);
		drop.setDuration(1000);
		drop.start();


		// The icon moves up 18px and back. A repeat count of 1 plays it twice, so 2 × 500 ms
		// matches the 1000 ms width animation.
		ObjectAnimator rainbow = ObjectAnimator.ofFloat(mCircular, "translationY", 0, -18, 0);
		rainbow.setRepeatMode(ValueAnimator.RESTART);
		rainbow.setRepeatCount(1);
		rainbow.setDuration(500);
		rainbow.start();

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(drop).with(rainbow);

		animatorSet.start();


	}




	/**
	 * Grows the view's width from 0 to width by rewriting its layout params on every frame. The
	 * view must already have params when the animation runs.
	 */
	private ValueAnimator createDropAnimator(final View increase, int width) {

		ValueAnimator va = ValueAnimator.ofInt(0, width);

		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();

				ViewGroup.LayoutParams layoutParams = increase.getLayoutParams();
				layoutParams.width = value;

				increase.setLayoutParams(layoutParams);
			}
		});
		return va;
	}



}
