package com.elneria.activity.dynamic;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.increase.IncreaseViewModel;
import com.elneria.increase.WidgetDialog;
import com.elneria.increase.model.AdEntryEntity;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.dynamic.ComponentBodyTypeEnum;
import com.elneria.model.dynamic.ReportEntity;
import com.elneria.model.weight.BodyCompositionSectionGlobal;
import com.elneria.recyclerview.tools.ViewExpandAnimation;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.ViewHolder;
import com.elneria.widget.dynamic.WeightDetailsScrollView;
import com.elneria.widget.dynamic.widgetAddView;
import java.util.ArrayList;

/**
 * Body-composition detail screen. Each indicator gets its own init method that fills a ViewHolder
 * row, and rows kept in listener act as an accordion through miss().
 */
public class WeightFirstDetails extends ElneriaActivity implements View.OnClickListener ,WeightDetailsScrollView.OnScrollListener,IncreaseViewModel {
    widgetAddView wigeht;
    private WidgetDialog widgetDialog;
    private ElneriaApplication app;
    private View view;
    private float mDensity=0;
    private int nowWidth= 480;
    ArrayList <LinearLayout> listener = new ArrayList<LinearLayout>();


    /**
     * 点击身体指标对应的埋点
     *
     * @param bodyType 身体指标类型
     */
    private void statisticsBodyIndex(int bodyType) {
        switch (ComponentBodyTypeEnum.getEmnuByIndex(bodyType)) {
            case WEIGHT://体重
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30404, 1, "");
                break;
            case FAT://体脂肪率
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30405, 1, "");
                break;
            case WATER://体水分率
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30409, 1, "");
                break;
            case MUSCLE://肌肉率
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30406, 1, "");
                break;
            case INFAT:
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30408, 1, "");
                break;
            case BMR://基础代谢率
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30407, 1, "");
                break;
            case BONE://骨量
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30411, 1, "");
                break;
            case PROTEIN://蛋白质率
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30410, 1, "");
                break;
            default:
                break;
        }
    }



    /**
     * Collapses a row by pulling it up under its sibling by its own full height, so it can later
     * be animated back in.
     */
    public void invitGoneTop (View view) {
        // The width is fixed to the row width less 10 density units, and the height is left free
        // so the measured height is the full content height. With mDensity 2 and nowWidth 480 the
        // width is 460px. With mDensity left at 0, the full 480px is used.
        view.measure(View.MeasureSpec.makeMeasureSpec((int) (nowWidth - mDensity * 10), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        ((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin = -view.getMeasuredHeight();
        view.setVisibility(View.GONE);
    }
    /**
     * Keeps at most one row open. Every row in listener other than the given one, compared by
     * reference, is reset and, if on screen, animated.
     */
    public void miss(LinearLayout view) {
        for (LinearLayout t: listener) {
            if (t != view) {
                // Tag 1 marks an open row and is reset to 2. Tags are parsed as integers, so a
                // non-numeric tag throws NumberFormatException, and a null tag is skipped.
                if (t.getTag() != null && Integer.parseInt(t.getTag().toString()) == 1) {
                    // The row's parent must be a RelativeLayout holding the arrow image
                    // liftImageOne. A missing image is tolerated.
                    RelativeLayout rel = (RelativeLayout) t.getParent();
                    ImageView imv = (ImageView) rel.findViewById(R.id.liftImageOne);
                    if (imv != null) {
                        imv.setImageResource(R.drawable.wight_detail_down);
                    }
                    t.setTag(2);
                }
                // Rows that are not shown are left alone, so only visible rows are animated.
                if (t.isShown()) {
                    dismissOrShowOne(t);
                }
            }
        }
    }
    /**
     * 展开或者隐藏
     */
    public synchronized void dismissOrShowOne(View ll) {
        ViewExpandAnimation vea = new ViewExpandAnimation(ll);
        ll.startAnimation(vea);
    }
    private void initProtein(ViewHolder holder,ReportEntity entity,View linear){
        linear.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);
        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(entity);

        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getProteinLeftImage(entity.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(entity.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getProteinStateName(this,entity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(entity.GetHazardLevel()));

        int[] protein = BodyCompositionSectionGlobal.PROTEIN;
        float[] test = entity.GetRegionArray();

        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);

        holder.shuzhi.setText("" + NumUtils.roundValue(entity.GetValue()));
        holder.unit.setText("%");
        // GetMessages() must not be null here, or the length read and the loop throw. Only
        // initMuscleMass checks for null.
        int i = entity.GetMessages().length;

        // Null and empty messages are skipped. Each remaining message adds one line to
        // holder.LinearLayout, in array order.
        for (String message : entity.GetMessages()) {
            if (message != null && !message.equals("")) {
                wigeht.addView(holder.LinearLayout, message);
            }
        }
    }
    private void initBoneMass(ViewHolder holder,ReportEntity entity,View linear){
        linear.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);
        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(entity);

        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getBoneLeftImage(entity.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(entity.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getBoneStateName(this,entity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(entity.GetHazardLevel()));

        int[] bone = BodyCompositionSectionGlobal.BONE;
        float[] temp = entity.GetRegionArray();

        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);
        // The value and its unit label both come from NumUtils with the same user and role, so
        // they stay in step.
        holder.shuzhi.setText("" + NumUtils.changeWeightUnitFloatString(this, entity.GetValue(), app.getUserId_2(),app.getRole_id()));
        holder.unit.setText(NumUtils.getWeightUnit(this, app.getUserId_2(),app.getRole_id()));
        int i = entity.GetMessages().length;
        for (String message : entity.GetMessages()) {
            if (message != null && !message.equals("")) {
                wigeht.addView(holder.LinearLayout, message);
            }
        }
    }
    private void initWeight(ViewHolder holder,ReportEntity entity,View linear){
        linear.setVisibility(View.VISIBLE);
        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(entity);

        // The left image depends on the current role's sex as well as on the standard flag.
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getWeightLeftImage(entity.GetIsStandard(), ((ElneriaApplication) getApplicationContext()).getCurrentRole().getSex()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(entity.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getWeightStateName(this, entity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(entity.GetHazardLevel()));
        int[] weightArrayData = BodyCompositionSectionGlobal.WEIGHT;
        float[] tempData = entity.GetRegionArray();

        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);
        // The weight is converted to the user's chosen weight unit before display. The unit label
        // is taken from the same user and role.
        String val = NumUtils.changeWeightUnitFloatString(this, entity.GetValue(), app.getUserId_2(),app.getRole_id());
        holder.shuzhi.setText("" + val);
        String unit = NumUtils.getWeightUnit(this, app.getUserId_2(),app.getRole_id());
        holder.unit.setText(unit);
        int i = entity.GetMessages().length;
        for (String message : entity.GetMessages()) {
            if (message != null && !message.equals("")) {
                wigeht.addView(holder.LinearLayout, message);
            }
        }
    }
    private void initBodyFat(ViewHolder holder,ReportEntity entity,View linear){
        linear.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);
        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(entity);

        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getFatLeftImage(entity.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(entity.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getFatStateName(this, entity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(entity.GetHazardLevel()));

        int[] fatArrayData = BodyCompositionSectionGlobal.FAT;
        float[] tempData = entity.GetRegionArray();
        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);

        holder.shuzhi.setText("" + NumUtils.roundValue(entity.GetValue()));
        holder.unit.setText("%");

        int i = entity.GetMessages().length;
        for (String message : entity.GetMessages()) {
            if (message != null && !message.equals("")) {
                wigeht.addView(holder.LinearLayout, message);
            }
        }
    }
    private void initMuscle(ViewHolder holder,ReportEntity entity,View linear){
        linear.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);
        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(entity);

        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getMuscleLeftImage(entity.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(entity.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getMuscleStateName(this, entity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(entity.GetHazardLevel()));

        int[] muscleArrayData = BodyCompositionSectionGlobal.MUSCLE;
        float[] tempData = entity.GetRegionArray();
        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);

        holder.shuzhi.setText("" + NumUtils.roundValue(entity.GetValue()));
        holder.unit.setText("%");

        int i = entity.GetMessages().length;
        for (String message : entity.GetMessages()) {
            if (message != null && !message.equals("")) {
                wigeht.addView(holder.LinearLayout, message);
            }
        }
    }
    private void initWater(ViewHolder holder,ReportEntity entity,View linear){
        linear.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);
        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(entity);

        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getWaterLeftImage(entity.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(entity.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getWaterStateName(this, entity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(entity.GetHazardLevel()));

        int[] waterArrayData = BodyCompositionSectionGlobal.WATER;
        float[] tempData = entity.GetRegionArray();
        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);

        holder.shuzhi.setText("" + NumUtils.roundValue(entity.GetValue()));
        holder.unit.setText("%");
        int i = entity.GetMessages().length;
        for (String message : entity.GetMessages()) {
            if (message != null && !message.equals("")) {
                wigeht.addView(holder.LinearLayout, message);
            }
        }
    }
    private void initInFat(ViewHolder holder,ReportEntity entity,View linear){
        linear.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);
        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(entity);
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getInfatLeftImage(entity.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(entity.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getInfatStateName(this, entity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(entity.GetHazardLevel()));

        int[] inFatArrayData = BodyCompositionSectionGlobal.INFAT;
        float[] tempData = entity.GetRegionArray();
        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);

        // The value is rounded to a whole number with no unit, so the unit view is hidden rather
        // than given text.
        holder.shuzhi.setText("" + NumUtils.roundFloatToInt(entity.GetValue()));
        holder.unit.setVisibility(View.GONE);
        int i = entity.GetMessages().length;
        for (String message : entity.GetMessages()) {
            if (message != null && !message.equals("")) {
                wigeht.addView(holder.LinearLayout, message);
            }
        }
    }
    private void initMuscleMass(ViewHolder holder,ReportEntity entity,View linear){
        linear.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);
        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(entity);
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getMuscleQualityLeftImage(entity.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(entity.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getMuscleLevelStateName(this, entity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(entity.GetHazardLevel()));
        int[] muscleMassArrayData = BodyCompositionSectionGlobal.INFAT;
        float[] tempData = entity.GetRegionArray();
        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);
        holder.shuzhi.setText("" + NumUtils.roundValue(entity.GetValue()));
        // The unit view is hidden, so this row shows only the number.
        holder.unit.setVisibility(View.GONE);
        // This is the only init method that accepts a null messages array, in which case it adds
        // no lines.
        if (entity.GetMessages() != null) {
            int i = entity.GetMessages().length;
            for (String message : entity.GetMessages()) {
                if (message != null && !message.equals("")) {
                    wigeht.addView(holder.LinearLayout, message);
                }
            }
        }
    }
    private void initBMR(ViewHolder holder,ReportEntity entity,View linear){
        linear.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(entity);
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getBmrLeftImage(entity.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(entity.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getBmrStateName(this, entity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(entity.GetHazardLevel()));
        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);
        // The cast truncates rather than rounds, so 1523.8 shows as 1523.
        holder.shuzhi.setText("" + (int) entity.GetValue());
        // The new size is relative to the current size. Each call on the same holder shrinks the
        // text again, so 40px becomes 36px, then 32.4px.
        holder.shuzhi.setTextSize(TypedValue.COMPLEX_UNIT_PX,holder.shuzhi.getTextSize()*0.9f);
        holder.unit.setText("Kcal");
        holder.unit.setTextSize(TypedValue.COMPLEX_UNIT_PX,holder.unit.getTextSize()*0.9f);
        int i = entity.GetMessages().length;
        for (String message : entity.GetMessages()) {
            if (message != null && !message.equals("")) {
                wigeht.addView(holder.LinearLayout, message);
            }
        }
    }

    /**
     * Adds one tappable advice entry, an icon plus text, to the given layout and plays its entry
     * animation.
     */
    private void addFoodAndSportEntry(LinearLayout linearLayout, final AdEntryEntity adEntryEntity){
        // With a null root, the layout_ attributes of the inflated root are not applied. addView
        // then gives it the parent's default params.
        View inflate = LayoutInflater.from(WeightFirstDetails.this).inflate(R.layout.increase_common_tv, null, false);
        final ImageView imageView = inflate.findViewById(R.id.left_icon);
        // Glide refuses to start a load for a destroyed activity, so the icon load is skipped once
        // the screen is gone.
        if (!isDestroyed()) {
            Glide.with(WeightFirstDetails.this).load(adEntryEntity.getIcon()).asBitmap().into(imageView);
        }
        final TextView textView = inflate.findViewById(R.id.increase_tv);
        if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(adEntryEntity.getDocument())) {
            textView.setText(adEntryEntity.getDocument());
        }
        linearLayout.addView(inflate);
        showAnimation(imageView, textView);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check runs before the double-tap check, so an offline tap always
                // shows the toast.
                if (!HttpUtils.isNetworkConnected(WeightFirstDetails.this)) {
                    ElneriaToast.showToast(WeightFirstDetails.this, getString(R.string.toast_no_network));
                    return;
                }
                if (ModUtils.isFastDoubleClick(1500L)) {
                    return;
                }
                // A new dialog is built on every accepted tap and replaces the one held in
                // widgetDialog.
                widgetDialog = new WidgetDialog(WeightFirstDetails.this);
                // The key joins the user id, scene, model, index and distinct id with no
                // separator. For example, user 12, scene 3, model 1, index 0 and distinct id 7
                // give "increasedetails123107". Any reader or writer of this entry must join the
                // same fields in the same order.
                String recommendArray = (String) SharedPreferenceUtils.getValue(WeightFirstDetails.this, "increase", "increasedetails" + app.getUser_id()
                        + String.valueOf(adEntryEntity.getScene()) + String.valueOf(adEntryEntity.getModel())
                        + String.valueOf(adEntryEntity.getIndex()) + String.valueOf(adEntryEntity.getDistinctId()), String.class);

                // With nothing stored under the key, the tap opens no dialog.
                if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(recommendArray)) {
                    // Model 1 uses the sport layout and model 2 uses the food layout.
                    if (adEntryEntity.getModel() == 1) {
                        widgetDialog.createSportAdviseDialog(adEntryEntity.getDocument(), recommendArray, R.layout.increase_sport_dialog_layout);
                    } else if (adEntryEntity.getModel() == 2) {
                        widgetDialog.createFoodAdviseDialog(adEntryEntity.getDocument(), recommendArray, R.layout.increase_food_dialog_layout);
                    }
                    widgetDialog.show();
                }

            }
        });
    }

    /**
     * The text widens while the icon bounces. Both run for about one second in total.
     */
    private void showAnimation(ImageView imageView, TextView textView) {
        textView.setVisibility(View.VISIBLE);
        // The text grows from 20px to the screen width less 50dp. On a 1080px screen at density 3
        // that is 1080 - 150 = 930px.
        ValueAnimator dropAnimator = createDropAnimator(textView, ScreenUtils.getScreenSize(this)[0] -
                ModUtils.dip2px(this, 50));
        dropAnimator.setDuration(1000);
        dropAnimator.start();
        // The icon moves up 18px and back in 500 ms. A repeat count of 1 plays it twice, for 1000
        // ms, which matches the drop animator.
        ObjectAnimator leftImgAni = ObjectAnimator.ofFloat(imageView, "translationY", 0, -18, 0);
        leftImgAni.setRepeatMode(ValueAnimator.RESTART);
        leftImgAni.setRepeatCount(1);
        leftImgAni.setDuration(500);
        leftImgAni.start();
        //生成动画添加给AnimatorSet
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(dropAnimator).with(leftImgAni);
        animatorSet.start();
    }

    /**
     * The animator drives the view's layout width directly from 20px to end. The view must already
     * have layout params, and end is in pixels.
     */
    private ValueAnimator createDropAnimator(final View view, int end) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(20, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Writing the width and then calling setLayoutParams triggers a new layout, so
                // each frame shows the new width.
                layoutParams.width = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return valueAnimator;
    }
}
