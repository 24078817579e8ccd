/*
 * Fills the panel shown under a trend chart: for each chart type (weight, fat, muscle, steps, or
 * combined weight and fat) it shows one of five child panels and fills it from the model held by
 * the parent TrendFragment. Control enters in two ways. onCreateView calls changeBootomView, which
 * reads the parent's TrendCache. onChartChange is the ChartHelper.IDataChange callback that runs
 * when the chart type or period changes. Both paths end in updateView, which hands off to one
 * filler per chart type. Static helpers turn empty values into a "--" placeholder with no unit,
 * and build Spannable texts whose styling depends on fixed character positions. The activity saved
 * in onAttach stands in when getActivity() is null, and release drops the views and models.
 */
package com.elneria.v2.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.model.TrendFragmentModel;
import com.elneria.v2.model.TrendSportModel;
import com.elneria.v2.model.trend.Trend;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.NumUtils;
import com.elneria.v2.widget.XuXianCircle;
import com.elneria.v2.widget.trend.ChartHelper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the chart-change callback so the chart helper can push a new type, period, data flag
 * and time slot straight into this panel.
 */
public class TrendBottomFragment extends Fragment implements ChartHelper.IDataChange {

	private View parent;
	private View mWeight;
	private View mFat;
	private View mMuscle;
	private View mStep;
	private View mWeightAndFat;
	/**
	 * Model for the weight, fat, muscle and combined panels; it stays null when the parent
	 * supplies a TrendSportModel, and onChartChange fetches it lazily for non-step charts.
	 */
	private TrendFragmentModel model;
	/**
	 * Model for the step panel only; updateStepViews and onChartChange fetch it from the parent if
	 * it is still null.
	 */
	private TrendSportModel mSportModel;
	/**
	 * Holds the panels in the order weight, fat, muscle, step, combined, as added in setupViews.
	 * onChartChange compares each position with Trend.getIndex(), so this order decides which
	 * panel a chart type reveals.
	 */
	private ArrayList<View> mChildViews = new ArrayList<View>();

	/**
	 * Scale-in and scale-out animations, loaded in onCreateView and chained by startAnimtions;
	 * release cancels them if they are still running.
	 */
	private Animation animIn;
	private Animation animout;

	/**
	 * Asks the framework to keep this instance when the host activity is re-created, so fields
	 * such as the models survive that change.
	 */
	public TrendBottomFragment() {
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		parent = inflater
				.inflate(R.layout.trend_bottom_fragment, container, false);
		setupViews(parent);
		// The parent must be a TrendFragment. The runtime type of its model decides which of the
		// two model fields is set; the other stays null.
		TrendFragment fragment = ((TrendFragment) getParentFragment());
		if (fragment.getModel() instanceof TrendSportModel) {
			mSportModel = (TrendSportModel) fragment.getModel();
		} else {
			model = (TrendFragmentModel) fragment.getModel();
		}
		animIn = AnimationUtils.loadAnimation(getFinalActivity(),
				R.anim.scale_in);
		animout = AnimationUtils.loadAnimation(getFinalActivity(),
				R.anim.scale_out);
		// Renders the panel right away from the parent's cached chart state, so it matches the
		// chart before any change callback arrives.
		changeBootomView(fragment);

		return parent;
	}

	/**
	 * Returns the live activity, or the one saved in onAttach when getActivity() is null; the
	 * result is null only after release or before attachment.
	 */
	public Activity getFinalActivity() {
		return getActivity() != null ? getActivity() : activity;
	}

	private Activity activity;

	/**
	 * Keeps a reference to the activity for getFinalActivity; release clears it.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Plays animIn on view1 and then animout on view2. view1 becomes visible while it scales in,
	 * turns invisible when that ends, and only then does view2 start. Each call replaces the
	 * listeners, because the two Animation objects are shared.
	 */
	private void startAnimtions(final View view1, final View view2) {
		animIn.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				view1.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				view1.setVisibility(View.INVISIBLE);
				// Starting the second animation here is what makes the two run in sequence rather
				// than together.
				view2.startAnimation(animout);

			}
		});
		// The listener is attached before the animation starts, so the start callback is not
		// missed.
		view1.startAnimation(animIn);

		animout.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				view2.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {

			}
		});

	}

	/**
	 * Looks up the five panels and the no-data text, then rebuilds mChildViews in the fixed order
	 * that onChartChange depends on.
	 */
	private void setupViews(View parent) {
		mWeight = parent.findViewById(R.id.trend_bottom_child_weight);
		mFat = parent.findViewById(R.id.trend_bottom_child_fat);
		mMuscle = parent.findViewById(R.id.trend_bottom_child_muscle);
		mStep = parent.findViewById(R.id.trend_bottom_child_step);
		mWeightAndFat = parent.findViewById(R.id.trend_bottom_child_weight_fat);
		// Clearing first keeps the list at exactly five entries if the view is inflated again.
		mChildViews.clear();
		mChildViews.add(mWeight);
		mChildViews.add(mFat);
		mChildViews.add(mMuscle);
		mChildViews.add(mStep);
		mChildViews.add(mWeightAndFat);
		mNoStep = (TextView) parent.findViewById(R.id.trend_weightfat_null);
	}

	/**
	 * Pulls the current chart type, period, data flag and time slot from the parent's cache and
	 * replays them through onChartChange. It does nothing until one of the two models is set.
	 */
	public void changeBootomView(TrendFragment fragment) {
		if (model == null && mSportModel == null)
			return;
		TrendFragment.TrendCache cache = fragment.getTrendCache();
		Trend chartType = cache.trend;
		int chartDateType = cache.chartDataType;// 图表 1 2 3 (周月季)
		// The data flag is derived by the cache from its chart data type rather than stored as a
		// field.
		int dataFlag = cache.getDataFlagByChartDataType();
		int timeslot = cache.timeslot;
		onChartChange(chartType, chartDateType, dataFlag, timeslot);
	}

	/**
	 * Hides the whole bottom panel in landscape and shows it again in portrait; the views keep
	 * their contents, since only visibility changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			parent.setVisibility(View.GONE);
		} else {
			parent.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Sends the panel to the filler for its chart type; any other Trend value leaves the panel
	 * untouched.
	 */
	private void updateView(View view, Trend chartType, int chartDataType,
			int dateFlag, int timeslot) {
		if (chartType == Trend.WEIGHT) {
			updateWeightViews(view, chartDataType, dateFlag);
		} else if (chartType == Trend.FAT) {
			updateFatViews(view, chartDataType, dateFlag);
		} else if (chartType == Trend.MUSCLE) {
			updateMuscleViews(view, chartDataType, dateFlag);
		} else if (chartType == Trend.STEP) {
			updateStepViews(view, chartDataType, dateFlag);
		} else if (chartType == Trend.WEIGHTANDFAT) {
			updateUnionViews(view, chartDataType, dateFlag, timeslot);
		}

	}

	/**
	 * Text that nodataHandle shows in place of every panel when the current role has no first
	 * weight.
	 */
	private TextView mNoStep;

	/**
	 * Fills the combined weight-and-fat panel: a time-slot heading, a toggleable explanation, and
	 * up to three model messages. The divider is shown only when both the health message and the
	 * second message exist. It reads the current role from the app and uses model, so the
	 * non-sport model must be set.
	 */
	private void updateUnionViews(View view, int chartDataType, int dateFlag,
			int timeslot) {
		if (AppUtil.getApp(getFinalActivity()).getCurrentRole().getFirst_weight() < 0.00001) {
			view.findViewById(R.id.anytimeslot_nodata).setVisibility(View.INVISIBLE);
			view.findViewById(R.id.anytimeslot_hasdata).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.anytimeslot_hasdata).setVisibility(View.VISIBLE);
			view.findViewById(R.id.anytimeslot_nodata).setVisibility(View.INVISIBLE);
		}
		RoleEntity roleEntity = AppUtil.getApp(getFinalActivity())
				.getCurrentRole();
		TextView weightandfat1 = (TextView) view.findViewById(R.id.weightandfat_1);
		final TextView weightandfat2 = (TextView) view.findViewById(R.id.weightandfat_exp);
		// A null role, or a maximum weighing time of 5, uses the no-time-slot texts. Values 0 to 4
		// insert the matching time-slot label into the heading, and any other value inserts an
		// empty label.
		if (roleEntity != null
				&& (roleEntity == null || roleEntity
						.getMaximum_weighing_time() != 5)) {
			String plus = "";
			switch (roleEntity.getMaximum_weighing_time()) {
			case 0:
				plus = getFinalActivity().getString(R.string.timeslot_str_1);
				break;
			case 1:
				plus = getFinalActivity().getString(R.string.timeslot_str_2);
				break;
			case 2:
				plus = getFinalActivity().getString(R.string.timeslot_str_3);
				break;
			case 3:
				plus = getFinalActivity().getString(R.string.timeslot_str_4);
				break;
			case 4:
				plus = getFinalActivity().getString(R.string.timeslot_str_5);
				break;
			default:
				break;
			}
			weightandfat1.setText(getFinalActivity().getString(R.string.trend_w_f_hastimeslot1, plus));
			weightandfat2.setText(R.string.trend_w_f_hastimeslot2);
		} else {
			weightandfat1.setText(R.string.trend_w_f_notimeslot1);
			weightandfat2.setText(R.string.trend_w_f_notimeslot2);
		}
		
		final TextView weightandfatexp = (TextView) view.findViewById(R.id.exp_info);
		// The arrow and the explanation heading both toggle exp_info between GONE and VISIBLE. The
		// listeners are replaced on every update, so taps never stack up.
		view.findViewById(R.id.arrow).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(weightandfatexp.getVisibility() == View.GONE){
					weightandfatexp.setVisibility(View.VISIBLE);
				}else{
					weightandfatexp.setVisibility(View.GONE);
				}
				
			}
		});
		
		weightandfat2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("tag", "--------onClick-----------------");
				if(weightandfatexp.getVisibility() == View.GONE){
					weightandfatexp.setVisibility(View.VISIBLE);
				}else{
					weightandfatexp.setVisibility(View.GONE);
				}
				
			}
		});

		TextView msg1 = (TextView) view.findViewById(R.id.tdmessage_1);
		TextView msg2 = (TextView) view.findViewById(R.id.tdmessage_2);
		TextView msg3 = (TextView) view.findViewById(R.id.tdmessage_3);
		View line = view.findViewById(R.id.trend_empty_view);
		LinearLayout layout2 = (LinearLayout) view
				.findViewById(R.id.msg2_layout);
		// Every "kg" in the first message is shrunk to 80% of msg1's text size. For example, a
		// 40px text size gives the unit 32px. A null or blank message hides msg1.
		String msgText = model.getMessage1(chartDataType, dateFlag, timeslot);
		Log.d("tag", "1 = " + msgText);
		if (msgText != null && !"".equals(msgText.trim())) {
			SpannableString spanStr = new SpannableString(msgText);
			Pattern p = Pattern.compile("kg");
			Matcher matcher = p.matcher(msgText);
			boolean find = false;
			while (matcher.find()) {
				int startIndex = matcher.start(0);
				int endIndex = matcher.end(0);
				int textSize = (int) (msg1.getTextSize() * 0.8);
				spanStr.setSpan(new AbsoluteSizeSpan(textSize), startIndex,
						endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				find = true;
			}
			// The spanned copy is used only when at least one "kg" was found; otherwise the plain
			// string is set.
			if (find) {
				msg1.setText(spanStr);
			} else {
				msg1.setText(msgText);
			}
			msg1.setVisibility(View.VISIBLE);
		} else {
			msg1.setVisibility(View.GONE);
		}

		String health = model.getHealthyMessage(chartDataType, dateFlag,
				timeslot);
		Log.d("tag", "2 = " + health);
		// A null or empty health message hides msg2. It is not trimmed, unlike the first message.
		if (health == null || "".equals(health)) {
			msg2.setVisibility(View.GONE);
		} else {
			msg2.setText(health);
			msg2.setVisibility(View.VISIBLE);
		}
		String msgText2 = model.getMessage2(chartDataType, dateFlag, timeslot);
		Log.d("tag", "3 = " + msgText2);
		// A second message of exactly two newlines counts as empty, just like null or "", and
		// hides both msg3 and its container.
		if (msgText2 == null || "".equals(msgText2) || "\n\n".equals(msgText2)) {
			msg3.setVisibility(View.GONE);
			layout2.setVisibility(View.GONE);
		} else {
			
			msg3.setText(msgText2);
			msg3.setVisibility(View.VISIBLE);
			layout2.setVisibility(View.VISIBLE);
			// Shrinks each "%" already set in msg2 to 80% of msg1's size. This happens only in
			// this branch, so msg2 keeps plain text when there is no second message.
			Pattern p1 = Pattern.compile("%");
			Matcher matcher1 = p1.matcher(msg2.getText());
			SpannableString spanStr1 = new SpannableString(msg2.getText());
			while (matcher1.find()) {
				int startIndex = matcher1.start(0);
				int endIndex = matcher1.end(0);
				int textSize = (int) (msg1.getTextSize() * 0.8);
				spanStr1.setSpan(new AbsoluteSizeSpan(textSize), startIndex,
						endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
			msg2.setText(spanStr1);
		}

		// The divider needs both the health message and the second message to be present; if
		// either is missing it turns INVISIBLE, which keeps its space.
		if ((health == null || "".equals(health))
				|| (msgText2 == null || "".equals(msgText2) || "\n\n"
						.equals(msgText2))) {
			line.setVisibility(View.INVISIBLE);
		} else {
			line.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Fills the muscle panel. It shows min and max circles, the change over the period in the
	 * middle text (which opens a popup when tapped), the average on the left, and weighing days on
	 * the right. Every value passes through emptyText, so a zero or missing value shows "--" with
	 * no "%".
	 */
	private void updateMuscleViews(View view, int chartDataType, int dateFlag) {
		Resources res = getFinalActivity().getResources();
		int w = (int) res.getDimension(R.dimen.chart_bottom_2_w);
		int h = (int) res.getDimension(R.dimen.chart_bottom_2_h);
		int chart_bottom_2_margin = (int) res
				.getDimension(R.dimen.chart_bottom_2_margin);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		lp.setMargins(chart_bottom_2_margin, 0, chart_bottom_2_margin, 0);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.xuxian_layout);
		// Clearing first keeps exactly two circles after repeated updates; the same layout params
		// object sizes both of them.
		layout.removeAllViews();
		String topText = res.getString(R.string.trent_parse1_weight_min);
		String middleText = emptyText(model
				.getMinMuscle(chartDataType, dateFlag));
		// The unit is blanked whenever the value became "--"; for example, 0 gives "--" and "",
		// while 12.3 gives "12.3" and "%".
		String unit = emptyText(middleText, "%");
		String bootomText = "";
		XuXianCircle circle = new XuXianCircle(getFinalActivity(), false, true,
				false, middleText, topText, bootomText, unit);
		layout.addView(circle, lp);

		topText = res.getString(R.string.trent_parse1_weight_max);
		middleText = emptyText(model.getMaxMuscle(chartDataType, dateFlag));
		unit = emptyText(middleText, "%");
		circle = new XuXianCircle(getFinalActivity(), false, true, false,
				middleText, topText, bootomText, unit);
		layout.addView(circle, lp);

		final TextView middle_tv = (TextView) view.findViewById(R.id.middle_tv);
		String chartDateStr = getChartDateStr(res, chartDataType);
		float change = model.getMuscleChange(chartDataType, dateFlag);
		String offset;
		// Changes above 9999.9 show "--". Otherwise the formatted value gets a leading "+" unless
		// it already starts with "-", so a gain and a loss read differently.
		if (change > 9999.9f) {
			offset = "--";
		} else {
			offset = ModUtils.toFloat(change);
			if (!offset.startsWith("-")) {
				offset = "+" + offset;
			}
		}
		unit = emptyText(offset, "%");

		middle_tv.setText(convertMiddleText(getFinalActivity(), chartDateStr,
				offset, unit));
		// Tapping the middle text shows the period explanation popup for the same chart data type.
		middle_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopUp(v, chartDataType);
			}
		});

		offset = emptyText(model.getAvgMuscle(chartDataType, dateFlag));
		unit = emptyText(offset, "%");
		TextView left_tv = (TextView) view.findViewById(R.id.left_tv);
		left_tv.setText(convertLeftText(getFinalActivity(), offset, unit));
		TextView right_tv = (TextView) view.findViewById(R.id.right_tv);
		// Weighing days come as a pair that convertRightText renders as "first/second" followed by
		// the period unit, or "--" when the first is below 1.
		int[] arr = model.getWeightingDays(chartDataType, dateFlag);
		chartDateStr = getChartDateRight(res, chartDataType);
		String typeName = getFinalActivity().getString(R.string.trend_b_m);
		right_tv.setText(convertRightText(getFinalActivity(), arr, typeName,
				chartDateStr));

	}

	/**
	 * Same layout and rules as the muscle panel, but with fat values and the fat type name on the
	 * right.
	 */
	private void updateFatViews(View view, int chartDataType, int dateFlag) {
		Resources res = getFinalActivity().getResources();

		int w = (int) res.getDimension(R.dimen.chart_bottom_2_w);
		int h = (int) res.getDimension(R.dimen.chart_bottom_2_h);
		int chart_bottom_2_margin = (int) res
				.getDimension(R.dimen.chart_bottom_2_margin);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		lp.setMargins(chart_bottom_2_margin, 0, chart_bottom_2_margin, 0);

		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.xuxian_layout);
		layout.removeAllViews();
		String topText = res.getString(R.string.trent_parse1_weight_min);
		String middleText = emptyText(model.getMinFat(chartDataType, dateFlag));
		String unit = emptyText(middleText, "%");
		String bootomText = "";
		XuXianCircle circle = new XuXianCircle(getFinalActivity(), false, true,
				false, middleText, topText, bootomText, unit);
		layout.addView(circle, lp);
		topText = res.getString(R.string.trent_parse1_weight_max);
		middleText = emptyText(model.getMaxFat(chartDataType, dateFlag));
		unit = emptyText(middleText, "%");
		circle = new XuXianCircle(getFinalActivity(), false, true, false,
				middleText, topText, bootomText, unit);
		layout.addView(circle, lp);

		final TextView middle_tv = (TextView) view.findViewById(R.id.middle_tv);
		String chartDateStr = getChartDateStr(res, chartDataType);
		float change = model.getFatChange(chartDataType, dateFlag);
		String offset;
		if (change > 9999.9f) {
			offset = "--";
		} else {
			offset = ModUtils.toFloat(change);
			if (!offset.startsWith("-")) {
				offset = "+" + offset;
			}
		}
		unit = emptyText(offset, "%");
		middle_tv.setText(convertMiddleText(getFinalActivity(), chartDateStr,
				offset, unit));
		middle_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopUp(v, chartDataType);
			}
		});

		offset = emptyText(model.getAvgFat(chartDataType, dateFlag));
		unit = emptyText(offset, "%");
		TextView left_tv = (TextView) view.findViewById(R.id.left_tv);
		left_tv.setText(convertLeftText(getFinalActivity(), offset, unit));
		TextView right_tv = (TextView) view.findViewById(R.id.right_tv);
		int[] arr = model.getWeightingDays(chartDataType, dateFlag);
		chartDateStr = getChartDateRight(res, chartDataType);
		String typeName = getFinalActivity().getString(R.string.trend_b_f);
		right_tv.setText(convertRightText(getFinalActivity(), arr, typeName,
				chartDateStr));

	}

	/**
	 * Same layout and rules as the muscle panel, but with weight values in "kg" and the weight
	 * type name on the right; the change is also logged.
	 */
	private void updateWeightViews(View view, int chartDataType, int dateFlag) {
		Resources res = getFinalActivity().getResources();
		int w = (int) res.getDimension(R.dimen.chart_bottom_2_w);
		int h = (int) res.getDimension(R.dimen.chart_bottom_2_h);
		int chart_bottom_2_margin = (int) res
				.getDimension(R.dimen.chart_bottom_2_margin);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		lp.setMargins(chart_bottom_2_margin, 0, chart_bottom_2_margin, 0);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.xuxian_layout);
		layout.removeAllViews();
		String topText = res.getString(R.string.trent_parse1_weight_min);
		String middleText = emptyText(model.getMinWeight(chartDataType,
				dateFlag));
		String unit = emptyText(middleText, "kg");
		String bootomText = "";
		XuXianCircle circle = new XuXianCircle(getFinalActivity(), false, true,
				false, middleText, topText, bootomText, unit);
		layout.addView(circle, lp);

		topText = res.getString(R.string.trent_parse1_weight_max);
		middleText = emptyText(model.getMaxWeight(chartDataType, dateFlag));
		unit = emptyText(middleText, "kg");
		circle = new XuXianCircle(getFinalActivity(), false, true, false,
				middleText, topText, bootomText, unit);
		layout.addView(circle, lp);

		final TextView middle_tv = (TextView) view.findViewById(R.id.middle_tv);
		String chartDateStr = getChartDateStr(res, chartDataType);
		float change = model.getWeightChange(chartDataType, dateFlag);
		Log.d("x", "change =" + change);
		String offset;
		if (change > 9999.9f) {
			offset = "--";
		} else {
			offset = ModUtils.toFloat(change);
			// Unlike the fat and muscle panels, this also skips the plus when the formatter itself
			// returned "--", so the placeholder never becomes "+--".
			if (!("--".equals(offset)||offset.startsWith("-"))) {
				offset = "+" + offset;
			}
		}
		unit = emptyText(offset, "kg");
		middle_tv.setText(convertMiddleText(getFinalActivity(), chartDateStr,
				offset, unit));
		middle_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopUp(v, chartDataType);
			}
		});
		offset = emptyText(model.getAvgWeight(chartDataType, dateFlag));
		unit = emptyText(offset, "kg");
		TextView left_tv = (TextView) view.findViewById(R.id.left_tv);
		left_tv.setText(convertLeftText(getFinalActivity(), offset, unit));
		TextView right_tv = (TextView) view.findViewById(R.id.right_tv);
		int[] arr = model.getWeightingDays(chartDataType, dateFlag);
		chartDateStr = getChartDateRight(res, chartDataType);
		String typeName = getFinalActivity().getString(R.string.trend_b_w);
		right_tv.setText(convertRightText(getFinalActivity(), arr, typeName,
				chartDateStr));

	}

	/**
	 * Rounds values above 0.0001 through NumUtils. Zero, negative or tiny values give "--"; for
	 * example, 0.00005 gives "--".
	 */
	public static String emptyText(float f) {
		String s = "--";
		if (f > 0.0001f) {
			s = NumUtils.roundValue(f) + "";
		}
		return s;
	}
	
	/**
	 * Any positive count, such as 1 or 12345, prints as a plain integer; zero or negative gives
	 * "--".
	 */
	public static String emptyText(long f) {
		String s = "--";
		if (f > 0.0001f) {
			s = f + "";
		}
		return s;
	}
	
	/**
	 * Positive integers print as is; zero or negative gives "--".
	 */
	public static String emptyText(int f) {
		String s = "--";
		if (f > 0) {
			s = f + "";
		}
		return s;
	}

	/**
	 * Returns the unit to show next to a formatted value: empty when the value is the "--"
	 * placeholder, otherwise defaultStr. key must not be null.
	 */
	public static String emptyText(String key, String defaultStr) {
		return key.equals("--") ? "" : defaultStr;
	}

	/**
	 * Maps chart data type 1, 2 or 3 to the week, month or season string used in the middle text.
	 */
	public static String getChartDateStr(Resources res, int chartDateType) {
		int stringID = 0;
		switch (chartDateType) {
		case 1:
			stringID = R.string.week;
			break;
		case 2:
			stringID = R.string.month;
			break;
		case 3:
			stringID = R.string.season;
			break;
		}
		return res.getString(stringID);
	}

	/**
	 * Gives the unit for weighing-day counts: day for types 1 and 2, week for type 3, and an empty
	 * string for any other value.
	 */
	public static String getChartDateRight(Resources res, int chartDateType) {

		int stringID = 0;
		switch (chartDateType) {
		case 1:
		case 2:
			stringID = R.string.month_day;
			break;
		case 3:
			stringID = R.string.week;
			break;
		}
		return stringID == 0 ? "" : res.getString(stringID);
	}

	/**
	 * Fills the step panel with min and max circles, flip cards for the average and the total, and
	 * a reached-goal ratio. For the season view (type 3), the labels get a per-week suffix and the
	 * ratio counts weeks instead of days.
	 */
	private void updateStepViews(View view, int chartDataType, int dateFlag) {
		if (mSportModel == null) {
			mSportModel = (TrendSportModel) ((TrendFragment) getParentFragment())
					.getModel();
		}
		Resources res = getFinalActivity().getResources();
		int w = (int) res.getDimension(R.dimen.chart_bottom_2_w);
		int h = (int) res.getDimension(R.dimen.chart_bottom_2_h);
		String strPlus = "";
		if (chartDataType == 3) {
			strPlus = res.getString(R.string.trent_week);
		}
		int chart_bottom_2_margin = (int) res
				.getDimension(R.dimen.chart_bottom_2_margin);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		lp.setMargins(chart_bottom_2_margin, 0, chart_bottom_2_margin, 0);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.xuxian_layout);
		layout.removeAllViews();

		String topText = res.getString(R.string.trent_step_min) + strPlus;
		// Index 0 of the returned pair is the minimum and index 1 the maximum; the model is asked
		// twice, once for each.
		int minWeight = (int) mSportModel.getMaxAndMinStepValue(chartDataType,
				dateFlag)[0];
		String middleText = emptyText(minWeight);
		String unit = emptyText(middleText, res.getString(R.string.today_bu));
		String bootomText = "";
		XuXianCircle circle = new XuXianCircle(getFinalActivity(), true, true,
				false, middleText, topText, bootomText, unit);
		layout.addView(circle, lp);

		topText = res.getString(R.string.trent_step_max) + strPlus;

		int maxWeight = (int) mSportModel.getMaxAndMinStepValue(chartDataType,
				dateFlag)[1];
		middleText = emptyText(maxWeight);
		unit = emptyText(middleText, res.getString(R.string.today_bu));
		circle = new XuXianCircle(getFinalActivity(), true, true, false,
				middleText, topText, bootomText, unit);
		layout.addView(circle, lp);
		// Each metric has a front and a back card. Tapping either one flips it away and reveals
		// its partner, so the user can switch between the step value and the distance and calorie
		// view.
		final View view1 = view.findViewById(R.id.avg_back_layout);
		final View view2 = view.findViewById(R.id.avg_front_layout);
		view1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				flipit(view1, view2, true);
			}
		});
		view2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				flipit(view2, view1, true);
			}
		});
		final View view3 = view.findViewById(R.id.total_back_layout);
		final View view4 = view.findViewById(R.id.total_front_layout);

		view3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				flipit(view3, view4, true);
			}
		});
		view4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				flipit(view4, view3, true);
			}
		});

		TextView avgFront = (TextView) view.findViewById(R.id.avg_text_front);
		TextView avgBehind = (TextView) view.findViewById(R.id.avg_text_back);
		avgFront.setText(getFinalActivity().getString(R.string.step_avg)
				+ strPlus);
		avgBehind
				.setText(getFinalActivity().getString(R.string.step_avg) + strPlus);
		stepAvgChildUpdate(view, chartDataType, dateFlag);
		stepTotalChildUpdate(view, chartDataType, dateFlag);
		TextView fenziTv = (TextView) view.findViewById(R.id.reach_value_fenzi);
		TextView fenMuTv = (TextView) view.findViewById(R.id.reach_value_fenmu);
		// The goal ratio, such as "4/" over "7" days, is shown only when the average steps are
		// positive; otherwise only "--" remains, because the denominator is hidden.
		if (mSportModel.getAverageSteps(chartDataType, dateFlag) > 0) {
			int fenzhi = mSportModel.getStandardDaysOrWeeks(chartDataType,
					dateFlag);
			int fenmu = mSportModel.getTotalDaysOrWeeks(chartDataType, dateFlag);
			fenziTv.setText(fenzhi + "/");
			String days = getFinalActivity().getString(R.string.month_day);
			if (chartDataType == 3) {
				days = getFinalActivity().getString(R.string.week);
			}
			fenMuTv.setText(fenmu + days);
			fenMuTv.setVisibility(View.VISIBLE);
		} else {
			fenziTv.setText("--");
			fenMuTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the total card: a heading for week, month or season, total steps on the back, and
	 * distance and calories on the front. When total steps are positive, distance and calories are
	 * shown even if they round to zero; otherwise emptyText turns them into "--".
	 */
	private void stepTotalChildUpdate(View view, int chartDataType, int dateFlag) {
		TextView totalTextTv1 = (TextView) view
				.findViewById(R.id.total_text_front);
		TextView totalTextTv2 = (TextView) view
				.findViewById(R.id.total_text_back);
		switch (chartDataType) {
		case 1:
			totalTextTv1.setText(R.string.trend_step_total_week);
			totalTextTv2.setText(R.string.trend_step_total_week);
			break;
		case 2:
			totalTextTv1.setText(R.string.trend_step_total_month);
			totalTextTv2.setText(R.string.trend_step_total_month);
			break;
		case 3:
			totalTextTv1.setText(R.string.trend_step_total_season);
			totalTextTv2.setText(R.string.trend_step_total_season);
			break;
		default:
			break;
		}
		long totalStep = mSportModel.getTotalSteps(chartDataType, dateFlag);// 多日总步数
		String str = emptyText(totalStep);
		String unit = emptyText(str, getFinalActivity().getString(R.string.trent_parse1_step_unit));
		TextView valueTv = (TextView) view
				.findViewById(R.id.total_value_back);
		valueTv.setText(str);
		TextView valueUnitTv = (TextView) view
				.findViewById(R.id.total_unit_back);
		valueUnitTv.setText(unit);

		// Distance and calories are derived by the model from the total steps, not measured
		// separately.
		float km = (float) mSportModel.getTotalDistanceByTotalSteps(
				chartDataType, dateFlag);// 总距离
		if (totalStep > 0) {
			str = NumUtils.roundValue(km);
			unit = "km";
		} else {
			str = emptyText(km);
			unit = emptyText(str, "km");
		}
		TextView valueKmTv = (TextView) view
				.findViewById(R.id.total_value_km_front);
		valueKmTv.setText(str);
		TextView valueKmUnitTv = (TextView) view
				.findViewById(R.id.total_km_unit_front);
		valueKmUnitTv.setText(unit);
		long kcal = (long) mSportModel.getTotalCalByTotalSteps(chartDataType,
				dateFlag);// 总消耗热量
		if (totalStep > 0) {
			str = kcal + "";
			unit = "Kcal";
		} else {
			str = emptyText(kcal);
			unit = emptyText(str, "Kcal");
		}
		TextView valueKcalTv = (TextView) view
				.findViewById(R.id.total_value_kcal_front);
		valueKcalTv.setText(str);
		TextView valueKcalUnitTv = (TextView) view
				.findViewById(R.id.total_unit_kcal_front);
		valueKcalUnitTv.setText(unit);

		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel dimensions read from resources are
		// applied without further scaling.
		int sp=0;
		float size = getFinalActivity().getResources().getDimension(
				R.dimen.t_size);
		float uSize = getFinalActivity().getResources().getDimension(
				R.dimen.t_unit);
		// Totals above 99999 switch the front values and their units to the alternate t_size1 and
		// t_unit1 dimensions, for example 123456 steps.
		if (totalStep > 99999) {
			size = getFinalActivity().getResources().getDimension(
					R.dimen.t_size1);
			uSize = getFinalActivity().getResources().getDimension(
					R.dimen.t_unit1);
		}

		valueKmTv.setTextSize(sp, size);
		valueKcalTv.setTextSize(sp, size);
		valueKmUnitTv.setTextSize(sp, uSize);
		valueKcalUnitTv.setTextSize(sp, uSize);
	}

	/**
	 * Fills the average card the same way as the total card, using the average steps truncated to
	 * int. Distance and calories are real values only when that average is positive, and the
	 * alternate sizes apply above 99999.
	 */
	private void stepAvgChildUpdate(View view, int chartDataType, int dateFlag) {
		int change = (int) mSportModel.getAverageSteps(chartDataType, dateFlag);
		String offset = emptyText(change);
		String unit = emptyText(offset,
				getFinalActivity().getString(R.string.trent_parse1_step_unit));
		TextView left_tv = (TextView) view.findViewById(R.id.avg_value_back);
		left_tv.setText(offset);
		TextView avg_unit_back = (TextView) view
				.findViewById(R.id.avg_unit_back);
		avg_unit_back.setText(unit);

		float f = (float) mSportModel.getAvgDistanceByAvgSteps(chartDataType,
				dateFlag);
		String avg_value_km;
		if (change > 0) {
			avg_value_km = NumUtils.roundValue(f);
			unit = "km";
		} else {
			avg_value_km = emptyText(f);
			unit = emptyText(avg_value_km, "km");
		}
		TextView avg_value_km_front = (TextView) view
				.findViewById(R.id.avg_value_km_front);
		avg_value_km_front.setText(avg_value_km);
		TextView avg_km_unit_front = (TextView) view
				.findViewById(R.id.avg_km_unit_front);
		avg_km_unit_front.setText(unit);

		long kcal = (long) mSportModel.getAvgCalByAvgSteps(chartDataType,
				dateFlag);
		String kcalStr;
		TextView kcalUnitTv;
		TextView avg_value_kcal_front=(TextView) view
				.findViewById(R.id.avg_value_kcal_front);
		if (change > 0) {
			kcalStr = kcal + "";
			avg_value_kcal_front.setText(kcalStr);
			unit = "Kcal";
		} else {
			kcalStr = emptyText(kcal);
			avg_value_kcal_front.setText(kcalStr);
			unit = emptyText(kcalStr, "Kcal");
		}
		
		kcalUnitTv = (TextView) view
				.findViewById(R.id.avg_unit_kcal_front);
		kcalUnitTv.setText(unit);
		int sp = 0;
		float size = getFinalActivity().getResources().getDimension(
				R.dimen.t_size);
		float uSize = getFinalActivity().getResources().getDimension(
				R.dimen.t_unit);
		if (change > 99999) {
			size = getFinalActivity().getResources().getDimension(
					R.dimen.t_size1);
			uSize = getFinalActivity().getResources().getDimension(
					R.dimen.t_unit1);
		}
		avg_value_km_front.setTextSize(sp, size);
		avg_value_kcal_front.setTextSize(sp, size);
		avg_km_unit_front.setTextSize(sp, uSize);
		kcalUnitTv.setTextSize(sp, uSize);
	}

	/**
	 * 中间文本的处理
	 * 
	 * @param context
	 * @param chartDateStr
	 * @param offset
	 * @param unit
	 * @return
	 */
	public static Spannable convertMiddleText(Context context,
			String chartDateStr, String offset, String unit) {
		// Builds a styled sentence from the trend_b_middle_str resource, filled with the period
		// word, the signed offset and the unit. It relies on fixed positions in the formatted
		// text: the first three characters are small and dim, index 3 is replaced by the mark
		// image, index 5 holds the sign, and the offset starts at index 5.
		int downTextSize = (int) context.getResources().getDimension(
				R.dimen.trend_down_textsize);
		int downTextSizeBig = (int) context.getResources().getDimension(
				R.dimen.trend_down_textsize_bg);
		Resources res = context.getResources();
		String text = res.getString(R.string.trend_b_middle_str, chartDateStr,
				offset, unit);
		// Every index below assumes the resource text keeps this exact layout in every locale;
		// changing the resource shifts all the spans.
		int start = 0;
		int end = 3;
		Spannable parentSpan = new SpannableString(text);
		parentSpan
				.setSpan(new AbsoluteSizeSpan(downTextSize), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan colorspan = new ForegroundColorSpan(
				res.getColor(R.color.color_trend_text_a60));
		parentSpan.setSpan(colorspan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		start = end;
		end = start + 1;
		ImageSpan span = new ImageSpan(context, R.drawable.trend_b_mark, ImageSpan.ALIGN_BASELINE);
		parentSpan.setSpan(span, start,end,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		// When there is a real offset, the character at index 5 is replaced by an up arrow if it
		// is "+" and by a down arrow otherwise.
		if (!offset.equals("--")) {
			int i = text.substring(5, 6).equals("+") ? R.drawable.dy_cell_up
					: R.drawable.dy_cell_down;
			ImageSpan directSpan = new ImageSpan(context, i, ImageSpan.ALIGN_BASELINE);
			parentSpan.setSpan(directSpan, 5, 6,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		// For "+1.2" (length 4), the large span covers indexes 6 to 8, which is the digits after
		// the sign. For "--", it covers indexes 5 to 6. In both cases the end is offset length
		// plus 5.
		if (!offset.equals("--")) {
			start = 6;
			end = offset.length() + 6 - 1;
		} else {
			start = 5;
			end = offset.length() + 6 - 1;
		}
		parentSpan.setSpan(new AbsoluteSizeSpan(downTextSizeBig), start, end,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		ForegroundColorSpan color = new ForegroundColorSpan(
				res.getColor(R.color.color_trend_text));
		// The strong color runs from the value to the end of the text, so it also covers the unit,
		// which the next span makes small again.
		parentSpan.setSpan(color, start, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		start = end;
		end = start + unit.length();
		parentSpan
				.setSpan(new AbsoluteSizeSpan(downTextSize), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return parentSpan;

	}

	/**
	 * Builds the average text from trend_b_left_str: the first two characters are small and dim,
	 * and the value starts at index 3 in the large size. For example, with "62.5" and "kg",
	 * indexes 3 to 6 are large and 7 to 8 small.
	 */
	public static Spannable convertLeftText(Context context, String offset,
			String unit) {
		int downTextSize = (int) context.getResources().getDimension(
				R.dimen.trend_down_textsize);
		int downTextSizeBig = (int) context.getResources().getDimension(
				R.dimen.trend_down_textsize_bg);
		Resources res = context.getResources();
		String text = res.getString(R.string.trend_b_left_str, offset, unit);
		int start = 0;
		int end = 2;
		Spannable parentSpan = new SpannableString(text);

		parentSpan.setSpan(new AbsoluteSizeSpan(downTextSize), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan colorspan = new ForegroundColorSpan(
				res.getColor(R.color.color_trend_text_a60));
		parentSpan.setSpan(colorspan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		start = 3;
		end = start + offset.length();

		parentSpan.setSpan(new AbsoluteSizeSpan(downTextSizeBig), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan color = new ForegroundColorSpan(
				res.getColor(R.color.color_trend_text));
		parentSpan.setSpan(color, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		start = end;
		end = start + unit.length();
		parentSpan
				.setSpan(new AbsoluteSizeSpan(downTextSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return parentSpan;

	}

	/**
	 * Builds the right-hand text as the type name, a newline, then "count/total" plus unit, or
	 * "--" when the count is below 1. The first two characters, the type name, are small and dim,
	 * and the large span starts at index 3, so the type name is assumed to be two characters long.
	 */
	public static Spannable convertRightText(Context context, int[] arr,
			String typeName, String unit) {
		int downTextSize = (int) context.getResources().getDimension(
				R.dimen.trend_down_textsize);
		int downTextSizeBig = (int) context.getResources().getDimension(
				R.dimen.trend_down_textsize_bg);

		String text;
		if (arr[0] < 1) {
			text = typeName + "\n" + "--";
		} else {
			String numerator = arr[0] + "";
			String denominato = arr[1] + "";
			text = typeName + "\n" + numerator + "/" + denominato + unit;
		}
		int start = 0;
		int end = 2;
		Spannable parentSpan = new SpannableString(text);
		parentSpan.setSpan(new AbsoluteSizeSpan(downTextSize), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		ForegroundColorSpan colorspan = new ForegroundColorSpan(context
				.getResources().getColor(R.color.color_trend_text_a60));
		parentSpan.setSpan(colorspan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		// The large span covers two characters for "--" or a count above 9, and one character
		// otherwise. For example, {12, 30} enlarges "12", while {7, 30} enlarges only "7".
		if (arr[0] < 1) {
			start = 3;
			end = start + 2;
		} else if (arr[0] > 9) {
			start = 3;
			end = start + 2;
		} else {
			start = 3;
			end = start + 1;
		}
		parentSpan.setSpan(new AbsoluteSizeSpan(downTextSizeBig), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		ForegroundColorSpan color = new ForegroundColorSpan(context
				.getResources().getColor(R.color.color_trend_text));
		parentSpan.setSpan(color, start, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		start = end;
		end = text.length();
		parentSpan
				.setSpan(new AbsoluteSizeSpan(downTextSize), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return parentSpan;
	}

	/**
	 * Exposes this fragment as the listener that a chart helper calls when the chart changes.
	 */
	public ChartHelper.IDataChange getIDataChange() {
		return this;
	}

	/**
	 * Fetches whichever model the chart type needs if it is still null, then shows only the panel
	 * whose list position equals chartType.getIndex(). Only that panel is refilled; all others go
	 * GONE. It needs mChildViews, so it must not run after release.
	 */
	@Override
	public void onChartChange(Trend chartType, int chartDataType, int dateFlag, int timeslot) {
		Log.d("dst", "3333 " + chartDataType + " dateFlag=" + dateFlag);
		TrendFragment fragment = ((TrendFragment) getParentFragment());
		// Step charts use the sport model, and every other type uses the regular model; each is
		// fetched only if missing and the parent is present.
		if (chartType == Trend.STEP) {
			if (mSportModel == null && fragment != null) {
				mSportModel = (TrendSportModel) fragment.getModel();
			}
		} else {

			if (model == null && fragment != null) {
				model = (TrendFragmentModel) fragment.getModel();
			}
		}
		for (int i = 0; i < mChildViews.size(); i++) {
			View view = mChildViews.get(i);
			if (chartType.getIndex() == i) {
				view.setVisibility(View.VISIBLE);
				updateView(view, chartType, chartDataType, dateFlag, timeslot);
			} else {
				view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * For the combined chart only: if the current role has no first weight, it hides every panel
	 * and shows the no-data text; otherwise it reveals and refills the combined panel and hides
	 * that text. It returns early when the activity, app or role is null, and it ignores all other
	 * chart types.
	 */
	private void nodataHandle(Trend chartType, int chartDataType, int dateFlag,
			int timeslot) {
		if(getFinalActivity() == null||AppUtil.getApp(getFinalActivity()) == null||AppUtil.getApp(getFinalActivity())
				.getCurrentRole() == null)
			return;
		if (chartType == Trend.WEIGHTANDFAT){
			if (AppUtil.getApp(getFinalActivity()).getCurrentRole()
					.getFirst_weight() <= 0.00001f) {
				for (View view : mChildViews) {
					view.setVisibility(View.GONE);
				}
				mNoStep.setVisibility(View.VISIBLE);
				parent.findViewById(R.id.anytimeslot_nodata).setVisibility(View.INVISIBLE);
				return;
			} else {
				// The index check keeps a chart type beyond the list size from reading past its
				// end.
				if (chartType.getIndex() < mChildViews.size()) {
					View view = mChildViews.get(chartType.getIndex());
					if (view != null) {
						view.setVisibility(View.VISIBLE);
						updateView(view, chartType, chartDataType, dateFlag,
								timeslot);
					}
				}
				mNoStep.setVisibility(View.GONE);
			}
			
		}
		

	}

	/**
	 * Lazily created popup. It is cleared when dismissed, so each new tap builds one with the text
	 * for the current chart data type.
	 */
	PopupWindow popupWindow;

	/**
	 * Shows the period explanation above the tapped text. Tapping the popup body dismisses it, and
	 * so does touching outside it, since it is focusable and outside-touchable with a background
	 * set.
	 */
	private void showPopUp(View v, int chartDateType) {
		if (popupWindow == null) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(
					getFinalActivity()).inflate(R.layout.trend_pop, null);
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (popupWindow != null) {
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
					}
				}
			});
			TextView tv = (TextView) layout.findViewById(R.id.trend_b_pop_tv);
			// The text is chosen only when the popup is built, which is why the dismiss listener
			// clears the field.
			String text = getPopString(chartDateType);
			tv.setText(text);
			popupWindow = new PopupWindow(layout);
			popupWindow.setFocusable(true);
			// On older platform versions, a background drawable is needed before outside touches
			// and the back key can dismiss a PopupWindow.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		getFinalActivity().getResources().getDrawable(
				R.drawable.trend_b_mark).getIntrinsicWidth();
		// The y offset is twice the anchor height. For a 30px anchor, the popup moves up by 60px
		// from its usual spot below the anchor, so it sits 30px above the anchor's top.
		popupWindow.showAsDropDown(v, 0, -(v.getHeight() << 1));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				popupWindow = null;// 释放
			}
		});
	}

	/**
	 * Maps chart data type 1, 2 or 3 to the week, month or season popup explanation.
	 */
	private String getPopString(int chartDateType) {
		int stringID = 0;
		switch (chartDateType) {
		case 1:
			stringID = R.string.trend_b_pop_1_w;
			break;
		case 2:
			stringID = R.string.trend_b_pop_1_m;
			break;
		case 3:
			stringID = R.string.trend_b_pop_1_s;
			break;
		}
		return getFinalActivity().getResources().getString(stringID);
	}

	/**
	 * Flips from view1 to view2 in two halves of 250ms each. view1 turns from 0 to 90 degrees
	 * while speeding up, then view2 turns from -90 to 0 while slowing down. land picks the Y axis
	 * (a sideways flip) over the X axis, and every caller shown passes true.
	 */
	private void flipit(final View view1, final View view2, boolean land) {
		ObjectAnimator objectAnim1;
		if (land) {
			objectAnim1 = ObjectAnimator.ofFloat(view1, "rotationY", 0.0f,
					90.0f);
		} else {
			objectAnim1 = ObjectAnimator.ofFloat(view1, "rotationX", 0.0f,
					90.0f);
		}
		objectAnim1.setDuration(250);
		objectAnim1.setInterpolator(accelerator);
		ObjectAnimator objectAnim2;
		if (land) {
			objectAnim2 = ObjectAnimator.ofFloat(view2, "rotationY", -90f,
					0.0f);
		} else {
			objectAnim2 = ObjectAnimator.ofFloat(view2, "rotationX", -90f,
					0.0f);
		}
		objectAnim2.setDuration(250);
		objectAnim2.setInterpolator(decelerator);
		final ObjectAnimator anim2 = objectAnim2;
		// Only when the first half ends is view1 hidden and view2 made visible while its half
		// starts, so the two never show at once.
		objectAnim1.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator anim) {
				view1.setVisibility(View.GONE);
				anim2.start();
				view2.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationStart(Animator animation) {
				view1.setVisibility(View.VISIBLE);
				super.onAnimationStart(animation);
			}
		});
		objectAnim1.start();

	}

	/**
	 * Shared interpolators: one makes the outgoing half of each flip speed up, the other makes the
	 * incoming half slow down.
	 */
	private final Interpolator accelerator = new AccelerateInterpolator();
	private final Interpolator decelerator = new DecelerateInterpolator();

	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Drops the view references, releases both models, empties mChildViews, cancels any running
	 * scale animation and forgets the saved activity.
	 */
	public void release() {
		parent = null;
		mWeight = null;
		mFat = null;
		mMuscle = null;
		mStep = null;
		mWeightAndFat = null;
		if (model != null) {
			model.release();
		}
		model = null;
		if (mSportModel != null) {
			mSportModel.release();
		}
		if (mChildViews != null && !mChildViews.isEmpty()) {
			mChildViews.clear();
		}
		// With the list now null, onChartChange and setupViews must not be called afterwards.
		mChildViews = null;
		if (animIn != null && !animIn.hasEnded()) {
			animIn.cancel();
		}
		animIn = null;
		if (animout != null && !animout.hasEnded()) {
			animout.cancel();
		}
		animout = null;
		mNoStep = null;
		activity = null;

	}

}
