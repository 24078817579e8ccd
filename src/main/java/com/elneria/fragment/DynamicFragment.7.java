package com.elneria.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.share.ShareAcivity;
import com.elneria.adapter.DecoratorViewPager;
import com.elneria.adapter.DynPagerAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.BaseSharedPreferenceUtils;
import com.elneria.dataModel.ILable;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.model.dynamic.BigTagModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.DynBabyDataEntity;
import com.elneria.model.dynamic.DynamicFragmentModel;
import com.elneria.model.dynamic.MilestoneEntity;
import com.elneria.model.dynamic.PinBaoModel;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.statistics.StatisticsManager;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.DrawableUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.common.GoalProgressBar;
import com.elneria.widget.dialog.WeightRecordDialog;
import com.elneria.widget.svgimageview.SvgImageView;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import java.util.ArrayList;

public class DynamicFragment extends ElneriaFragment implements android.view.View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ILable, WeightRecordDialog.IColse, ScreenAutoTracker {

	private ElneriaApplication app;
	private DynamicFragmentModel model;

	private Context mContext;
	private RelativeLayout dyn_header;
	private SimpleDraweeView dynHeadSwitch, utilOrnament;
	private RelativeLayout dyn_head_rl, dyn_head_rl2;
	private ImageView dyn_headimg;
	private LinearLayout dyn_dot_ll;
	private RelativeLayout dyn_score_ll; // 分数、体重、脂肪等外层容器
	private SimpleDraweeView topHeadSwitch;
	private TextView dyn_kg, dyn_fat, dyn_score, weightCompany, dyn_time, weightUnit, scoreTitle, fatTitle,
			dyn_fat_p, babyHeightUnit;
	private ImageView dyn_hint_kg;

	private ImageView dyn_hint_fat;
	private GoalProgressBar dyn_pb;
	private DecoratorViewPager dyn_viewpager;
	private DynPagerAdapter dynPagerAdapter;
	private LinearLayout dyn_top;
	private RelativeLayout topHeadLayout, topWeightLayout, topFatLayout;
	private int mdyn_score_ll_y;
	private SvgImageView top_headimg;
	private TextView dyn_top_weight, dyn_top_fat, fatCompany;
	private View ab_weight, ab_fat;
	// 新增babyTop
	private RelativeLayout babyTopWeightLayout, babyTopHeightLayout, babyTopHeadLayout;
	private TextView babyTopWeightTitle, babyTopWeight, babyTopWeightUnit, babyTopHeightTitle, babyTopHeight,
			babyTopHeightUnit, babyTopHeadTitle, babyTopHead, babyTopHeadUnit;
	public static boolean isShow = false;

	private int mdyn_rl_height;
	private float mdyn_tool_rl_height;
	private int weightTop1 = 0;

	private boolean isToTop;
	private int dyn_header_height;

	private View[] dots;
	private ArrayList<View> mToolViews;

	/**
	 * 开始一个里程碑并准备分享
	 * 
	 * @param model
	 *            分享内容
	 */
	private void startMilestone(BigTagModel model) {
		// A null model does nothing.
		if (model == null) {
			return;
		}
		RoleEntity role = app.getCurrentRole();
		// Good milestones are counted for the main role only, not for virtual roles (virtual ==
		// 1). This runs before the isWeightNow check, so older weights still add to the total.
		if(role.getRole_id() == app.getMainRoleId() && role.getVirtual() != 1 && model.getMilestoneEntity() != null && model.getMilestoneEntity().goodMileCount > 0){
			// Running total under "good_milestone", keyed by the main role id. For example, a
			// stored 3 plus a goodMileCount of 2 writes 5.
			int weightRecordCount = (Integer) BaseSharedPreferenceUtils.getValue(getFinalActivity(), "good_milestone", app.getMainRoleId() + "", Integer.class);
			SharedPreferenceUtils.putValue(getFinalActivity(), "good_milestone", app.getMainRoleId() + "", weightRecordCount + model.getMilestoneEntity().goodMileCount);
		}

		// 非最新体重不做分享
		if (!model.isWeightNow()) {
			return;
		}

		int shareCount = 0;
		MilestoneEntity milestoneEntity = model.getMilestoneEntity();
		Activity activity = getFinalActivity();
		if (activity == null)
			return;
		// Inside MainTabActivity the prompt is shown only while tab index 1 is current; other host
		// activities are not filtered.
		if (activity instanceof MainTabActivity) {
			if (((MainTabActivity) activity).getCurrentItem() != 1)
				return;
		}
		// The static isShow is shared by every instance; while it is true, no share or record
		// dialog starts from here.
		if(isShow) return;
		Intent shareIntent = new Intent(activity, ShareAcivity.class);
		// 标识来源
		shareIntent.putExtra(ShareAcivity.FROM_WHERE, 102);
		shareIntent.putExtra(ShareAcivity.IS_MILE_AND_PINBAO, true);
		BodyIndexEntity bodyIndexEntity = getBodyIndexEntity();
		// Falls back to today's body record when no entity is set.
		if (null == bodyIndexEntity) {
			bodyIndexEntity = app.getTodayBody();
		}
		shareIntent.putExtra(ShareAcivity.BODYINDEX_ENTITY, bodyIndexEntity);
		// Milestone and PinBao extras go into the same intent, so one share screen can carry both;
		// shareCount counts how many were added.
		if (milestoneEntity != null && milestoneEntity.list != null && !ElneriaApplication.isShowWindow) {
			shareCount += shareMilestone(shareIntent, model);
		}
		if (model instanceof PinBaoModel && !ElneriaApplication.isShowWindow) {
			shareCount += sharePinBao(shareIntent, (PinBaoModel) model);
		}

		if (shareCount > 0) {
			// Set before launching so that later calls skip both share sources while the flag
			// stays true; this method never clears it.
			ElneriaApplication.isShowWindow = true;
			startActivityForResult(shareIntent, 102);
		} else {
			// With nothing to share, the record dialog opens only when a label report is present.
			if(model.getLabelReportDTO() != null){
				startWeightRecordGudie(model);
			}
		}
	}


	private void startWeightRecordGudie(BigTagModel model) {
		openRecordDialog(model);
	}

	/**
	 * 里程碑分享
	 */
	private int shareMilestone(Intent intent, BigTagModel model) {
		// Records flagged abnormal (flag 1) are never shared.
		if (model == null || model.getAbnormalFlag() == 1) {
			return 0;
		}
		Activity activity = getFinalActivity();
		if (activity == null) {
			return 0;
		}
		long localID = model.getLoaclID();
		long mileID = OperationDB_BodyIndex.selectBodyIndexServerIdByLocalId(activity, localID, model.getRoleID());
		BodyIndexEntity bodyIndex = OperationDB_BodyIndex.getBodyIndexByID(getFinalActivity(), localID);
		// Sharing needs a stored body index row, a server id above 0, and a time for which
		// isFirstMile is false.
		if (null == bodyIndex || isFirstMile(bodyIndex.getTime()) || mileID <= 0) {
			return 0;
		}
		String dataShare = (String) SharedPreferenceUtils.getValue(getFinalActivity(), "role_share", "share_milestone" + mileID, String.class);
		Boolean isShareMile = (Boolean) SharedPreferenceUtils.getValue(getFinalActivity(), "role_share", "is_share_milestone" + mileID, Boolean.class);
		// Share data must already be stored for this milestone, and it must not be marked as
		// shared yet.
		if (android.text.TextUtils.isEmpty(dataShare) || isShareMile) {
			return 0;
		}
		intent.putExtra(ShareAcivity.MILESTONE_SERVERID, mileID);
		intent.putExtra(ShareAcivity.ISSHOW_DIALOG, true);
		// The milestone is marked as shared here, before the share screen opens, so each milestone
		// server id is offered at most once even if the share is then dismissed.
		SharedPreferenceUtils.putValue(getFinalActivity(), "role_share", "is_share_milestone" + mileID, true);
		return 1;
	}

	private void refreshToos() {
		setToolsViewState(mToolViews);
		// A new adapter is built on every refresh, which resets the pager to its first page.
		dynPagerAdapter = new DynPagerAdapter(mToolViews);
		dyn_viewpager.setAdapter(dynPagerAdapter);
		dynPagerAdapter.notifyDataSetChanged();
	}

	/**
	 * 动态控制dot数量(dot用颜色区别是否可用，通过LayoutParams控制dot大小)
	 */
	private void refreshToolDots() {
		// The margin is applied on both sides. For example, at a density of 2 this gives 8px dots
		// with 5px per side, so dots sit 10px apart; 5dp is halved with integer division.
		int width = ModUtils.dip2px(getFinalActivity(), 4.0f);
		int margin = ModUtils.dip2px(getFinalActivity(), 5.0f) / 2;
		dyn_dot_ll.removeAllViews();
		int size = mToolViews.size();
		// With one page or none, no dots are shown and the dots array is left as it was.
		if (size > 1) { // 只有一页工具时不显示dot
			dots = new View[size];
			for (int i = 0; i < size; i++) {
				View child = new View(getFinalActivity());
				child.setBackground(getIndicatorDrawable());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
				params.setMargins(margin, 0, margin, 0);
				child.setLayoutParams(params);
				// The enabled state marks the current page. All dots start disabled, and the first
				// is enabled to match page 0 of the new adapter.
				child.setEnabled(false);
				dots[i] = child;
				dyn_dot_ll.addView(child);
			}
			dots[0].setEnabled(true);
		}
	}
	
	private Drawable getIndicatorDrawable() {
		final ThemeModel theme = ThemeManager.getInstance().getCurrentTheme();
		// Themed dot icons are used only for a theme above the default id that has finished
		// loading; otherwise the built-in selector is used. The selected icon is passed first.
		if (theme != null && theme.getVersion() > ThemeModel.DEFAULT_THEME_ID && theme.isCompleted()) {
			return DrawableUtils.createEnableStateListDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(
					ModUtils.getZipFilePath(theme.getZipPath(), theme.getHomePage().getToolbarArea().getSwitchModule()
							.getHomePageToolSwitchSelectedIcon()))), new BitmapDrawable(getResources(), BitmapFactory.decodeFile(
					ModUtils.getZipFilePath(theme.getZipPath(), theme.getHomePage().getToolbarArea().getSwitchModule().getHomePageToolSwitchIcon()))));
		}
		else
			return getResources().getDrawable(R.drawable.selector_dot);
	}

	private void initHeaderView(View view) {
		Activity ac = getFinalActivity();
		dyn_header = (RelativeLayout) view.findViewById(R.id.dyn_header);

		dynHeadSwitch = (SimpleDraweeView) view.findViewById(R.id.dyn_head_switch);
		utilOrnament = (SimpleDraweeView) view.findViewById(R.id.util_ornament);

		RoleEntity role = app.getCurrentRole();
		dyn_headimg = (ImageView) view.findViewById(R.id.dyn_headimg);

		final RelativeLayout dyn_rl = (RelativeLayout) view.findViewById(R.id.dyn_rl);
		dyn_rl.setOnClickListener(this);
		final RelativeLayout dyn_tool_rl = (RelativeLayout) view.findViewById(R.id.dyn_tool_rl);
		// One-shot listener: it removes itself on the first layout, so the height is read once,
		// and mdyn_rl_height stays 0 until then. The value is also saved to "user-Info".
		dyn_rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				dyn_rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				mdyn_rl_height = dyn_rl.getHeight();
				SharedPreferenceUtils.putValue(getFinalActivity(), "user-Info", "mdyn_rl_height", mdyn_rl_height);
			}
		});
		dyn_tool_rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				dyn_tool_rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				mdyn_tool_rl_height = dyn_tool_rl.getHeight();
			}
		});

		// This local shadows the field but is found by the same id as the field above.
		final RelativeLayout dyn_header = (RelativeLayout) view.findViewById(R.id.dyn_header);
		dyn_header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				dyn_header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				dyn_header_height = dyn_header.getHeight();
			}
		});

		dyn_score_ll = (RelativeLayout) view.findViewById(R.id.dyn_score_ll);
		dyn_score_ll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				dyn_score_ll.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				int location[] = new int[2];
				dyn_score_ll.getLocationOnScreen(location);
				// Screen y of the bottom edge of the score container.
				mdyn_score_ll_y = location[1] + dyn_score_ll.getHeight();
			}
		});

		initWeightScoreView(ac, view);

		initShareSdoctorView(ac, view);

		initToolsView(ac, view);

		// Loading starts only after the three init calls have found all the views; the baby branch
		// below also writes to views that initWeightScoreView assigns.
		model.startLoadData();
		StatisticsManager.statistics(app, 20200, 20206, 11, "");
		startService();

		// Baby layout is used for a baby role, or when there is no today's weight above 0 but baby
		// data exists. initTopView tests the same condition.
		if (role.isBaby() || ((app.getTodayBody() == null || app.getTodayBody().getWeight() <= 0) && app.getTodayBabyData() != null)) {
			babyHeightUnit.setVisibility(View.VISIBLE);
			dyn_fat_p.setText(R.string.baby_height_and_head_circumference_unit);
			weightUnit.setText(NumUtils.getWeightUnit(mContext, app.getUserId_2(), app.getRole_id()));
			DynBabyDataEntity entity = app.getTodayBabyData();
			// The "average" title is used only when there are two or more measurements.
			if(entity != null && entity.getHeightCount() >= 2){
				scoreTitle.setText(R.string.baby_average_height);
			}else{
				scoreTitle.setText(R.string.baby_height);
			}
			if(entity != null && entity.getHeadCircumferenceCount() >= 2){
				fatTitle.setText(R.string.baby_average_head_circumference);
			}else{
				fatTitle.setText(R.string.baby_head_circumference);
			}
		}
		refreshThemeSkin(true);
		// The parent fragment must be a HomePageFragment; the cast and the call below depend on
		// it.
		HomePageFragment fragment = (HomePageFragment)this.getParentFragment();
		fragment.initHomeTopLayoutParams();
		saveWeightTop();
	}

	// 根据头部是否可见保存体重区域的上边距
	private void saveWeightTop(){
		// For example, at a density of 3 this stores 210px when the head is visible and 294px
		// otherwise.
		if(getdyn_head().getVisibility() == View.VISIBLE){
			weightTop1 = ModUtils.dip2px(getFinalActivity(), 70);
		}else{
			weightTop1 = ModUtils.dip2px(getFinalActivity(), 98);
		}
		SharedPreferenceUtils.putValue(getFinalActivity(), "user-Info", "margintop", weightTop1);
	}
	private void initTopView(View view) {
		dyn_top = (LinearLayout) view.findViewById(R.id.dyn_top);
		dyn_top.setOnClickListener(DynOnClick);
		topHeadLayout = (RelativeLayout) view.findViewById(R.id.topHeadLayout);
		topHeadLayout.setOnClickListener(DynOnClick);
		view.findViewById(R.id.dyn_top_weight_text1).setAlpha(0.8f);
		view.findViewById(R.id.dyn_top_fat_text).setAlpha(0.8f);

		top_headimg = (SvgImageView) view.findViewById(R.id.top_headimg);
		topHeadSwitch = (SimpleDraweeView) view.findViewById(R.id.top_switch);
		topWeightLayout = (RelativeLayout) view.findViewById(R.id.top_weight_layout);
		topFatLayout = (RelativeLayout) view.findViewById(R.id.top_fat_layout);
		dyn_top_weight = (TextView) view.findViewById(R.id.dyn_top_weight);
		dyn_top_fat = (TextView) view.findViewById(R.id.dyn_top_fat);
		ab_weight = (View) view.findViewById(R.id.ab_weight);
		ab_fat = (View) view.findViewById(R.id.ab_fat);
		fatCompany = (TextView) view.findViewById(R.id.fatCompany);
		weightCompany = (TextView) view.findViewById(R.id.weightCompany);
		String unit = NumUtils.getWeightUnit(getFinalActivity(), app.getRole_id());
		weightCompany.setText(unit);
		Activity ac = getFinalActivity();
		ModUtils.setTypeface(ac, dyn_top_weight, "medium.otf");
		ModUtils.setTypeface(ac, dyn_top_fat, "medium.otf");
		ModUtils.setTypeface(ac, fatCompany, "medium.otf");
		ModUtils.setTypeface(ac, weightCompany, "medium.otf");

		// 婴幼儿新增
		babyTopWeightLayout = (RelativeLayout) view.findViewById(R.id.top_baby_weight_layout);
		babyTopHeightLayout = (RelativeLayout) view.findViewById(R.id.top_baby_height_layout);
		babyTopHeadLayout = (RelativeLayout) view.findViewById(R.id.top_baby_head_circumference_layout);
		babyTopWeightTitle = (TextView) view.findViewById(R.id.top_baby_weight_title);
		babyTopWeight = (TextView) view.findViewById(R.id.top_baby_weight_value);
		babyTopWeightUnit = (TextView) view.findViewById(R.id.top_baby_weight_unit);
		babyTopWeightUnit.setText(unit);
		babyTopHeightTitle = (TextView) view.findViewById(R.id.top_baby_height_title);
		babyTopHeight = (TextView) view.findViewById(R.id.top_baby_height_value);
		babyTopHeightUnit = (TextView) view.findViewById(R.id.top_baby_height_unit);
		babyTopHeadTitle = (TextView) view.findViewById(R.id.top_baby_head_circumference_title);
		babyTopHead = (TextView) view.findViewById(R.id.top_baby_head_circumference_value);
		babyTopHeadUnit = (TextView) view.findViewById(R.id.top_baby_head_circumference_unit);
		babyTopWeightTitle.setAlpha(0.5f);
		babyTopHeightTitle.setAlpha(0.5f);
		babyTopHeadTitle.setAlpha(0.5f);
		ModUtils.setTypeface(ac, babyTopWeightTitle, "medium.otf");
		ModUtils.setTypeface(ac, babyTopWeight, "medium.otf");
		ModUtils.setTypeface(ac, babyTopWeightUnit, "medium.otf");
		ModUtils.setTypeface(ac, babyTopHeightTitle, "medium.otf");
		ModUtils.setTypeface(ac, babyTopHeight, "medium.otf");
		ModUtils.setTypeface(ac, babyTopHeadTitle, "medium.otf");
		ModUtils.setTypeface(ac, babyTopHead, "medium.otf");
		RoleEntity role = app.getCurrentRole();
		ModUtils.initHeadImage(app, top_headimg, role.getHead_portrait_url(), role.getSex());

		// The top bar swaps the adult weight and fat blocks for baby weight, height and head
		// circumference.
		if (role.isBaby() || ((app.getTodayBody() == null || app.getTodayBody().getWeight() <= 0) && app.getTodayBabyData() != null)) {
			topWeightLayout.setVisibility(View.GONE);
			topFatLayout.setVisibility(View.GONE);
			babyTopWeightLayout.setVisibility(View.VISIBLE);
			babyTopHeightLayout.setVisibility(View.VISIBLE);
			babyTopHeadLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initWeightScoreView(Activity ac, View view) {
		// 顶部数据分析
		dyn_kg = (TextView) view.findViewById(R.id.dyn_kg);
		 // isToTop is consumed once: the next init hides the weight text and clears the flag.
		 if(isToTop){
			isToTop = false;
			dyn_kg.setVisibility(View.INVISIBLE);
		}
		dyn_fat = (TextView) view.findViewById(R.id.dyn_fat);

		dyn_score = (TextView) view.findViewById(R.id.dyn_score);
		dyn_head_rl = (RelativeLayout) view.findViewById(R.id.dyn_head_rl);
		dyn_head_rl2 = (RelativeLayout) view.findViewById(R.id.dyn_head_r2);
		headViewCheck();
		dyn_hint_kg = (ImageView) view.findViewById(R.id.dyn_hint_kg);

		dyn_hint_fat = (ImageView) view.findViewById(R.id.dyn_hint_fat);
		dyn_fat_p = (TextView) view.findViewById(R.id.dyn_fat_p);

		dyn_time = (TextView) view.findViewById(R.id.dyn_time);
		dyn_time.setAlpha(0.8f);
		weightUnit = (TextView) view.findViewById(R.id.dyn_kg_text);
		weightUnit.setText(NumUtils.getWeightUnit(getFinalActivity(), app.getUserId_2(), app.getRole_id()));
		scoreTitle = (TextView) view.findViewById(R.id.dyn_score_text);
		fatTitle = (TextView) view.findViewById(R.id.dyn_fat_text);
		babyHeightUnit = (TextView) view.findViewById(R.id.baby_height_unit);

		weightUnit.setAlpha(0.8f);
		scoreTitle.setAlpha(0.8f);
		fatTitle.setAlpha(0.8f);
		dyn_pb = (GoalProgressBar) view.findViewById(R.id.dyn_pb);

		ModUtils.setTypeface(ac, dyn_kg, "medium.otf");
		ModUtils.setTypeface(ac, dyn_fat, "medium.otf");
		ModUtils.setTypeface(ac, dyn_score, "medium.otf");
		ModUtils.setTypeface(ac, weightUnit, "medium.otf");
		ModUtils.setTypeface(ac, scoreTitle, "medium.otf");
		ModUtils.setTypeface(ac, fatTitle, "medium.otf");
		// Placeholder values shown at half alpha until real data is set.
		dyn_kg.setText(ModUtils.setNumberSize(app, "00.0", app.getResources().getInteger(R.integer.kg_size_1), app.getResources().getInteger(R.integer.kg_size_2)));
		dyn_fat.setText(ModUtils.setNumberSize(app
				, "0.0"
				, app.getResources().getInteger(R.integer.fat_size_1)
				, app.getResources().getInteger(R.integer.fat_size_2)));
		dyn_score.setText("0");
		dyn_kg.setAlpha(0.5f);
		dyn_fat.setAlpha(0.5f);
		dyn_score.setAlpha(0.5f);

		dyn_head_rl.setOnClickListener(this);
		dyn_head_rl2.setOnClickListener(this);

		// Posting defers showGuide until the view is attached and laid out. It is queued from both
		// head layouts, so it runs once for each.
		dyn_head_rl.post(new Runnable() {
			@Override
			public void run() {
				showGuide();
			}
		});

		dyn_head_rl2.post(new Runnable() {
			@Override
			public void run() {
				showGuide();
			}
		});

	}

}
