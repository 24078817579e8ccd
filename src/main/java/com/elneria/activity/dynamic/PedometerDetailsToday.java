/*
 * Shows one day's pedometer details: totals and goal percentage, that day's sport sessions, a
 * seven-day bar chart for the week containing the day, and a share card. The day arrives as the
 * serialized "entity" extra, read in initView and shared by every later step. onCreate runs
 * initController, initView, setTitle, initData and initShare in that order. initData either builds
 * the lists at once from the local database or asks DynamicController to download first; the
 * handler's DOWNLOAD_STEP message then triggers initStepTimeHistoryData, which sets curTime and
 * then calls initStepAmountData.
 */
package com.elneria.activity.dynamic;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.trend.TrendAct;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.BaseController;
import com.elneria.controller.DynamicController;
import com.elneria.db.OperationDB_Sport;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.dynamic.ShareEntity;
import com.elneria.model.dynamic.SportDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.pedometer.TodayDetailsActModel;
import com.elneria.model.theme.ThemeModel;
import com.elneria.recyclerview.tools.ViewExpandAnimation;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.elneriaShareThread;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

/**
 * Activity screen; clicks from the title bar, retry button, panel toggles, help icon and trend
 * link all go through onClick below.
 */
public class PedometerDetailsToday extends ElneriaActivity implements View.OnClickListener {

	private TextView title_right, title_left, pedomter_title, today_step,
			today_step_percent, today_step_goal, today_step_distance,
			today_step_kcal, today_step_time, ranzhiText, desc_title,
			desc_content, take_up, week_run_text, look_trend;
	private RelativeLayout desc_layout, noNetworkLayout;
	private SimpleDraweeView left_image;
	private LinearLayout fat_time_layout, list_linear, run_layout,
			expandable, goal_line;
	private ElneriaApplication app;
	private RoleEntity role;
	private PedometerDataEntity entity;
	private BaseController controller;
	private BodyIndexEntity body;
	private TodayDetailsActModel todayModel;
	
	private String doctorAnalyseInfo,doctorAnalyseTitle;
	
	private ViewGroup share_bottom;
	private RelativeLayout share_top;
	/**
	 * Set to the creation time in onCreate, then overwritten by initStepTimeHistoryData with the
	 * start of the entity's local date; initStepAmountData reads it to find the week.
	 */
	private long curTime;
	/**
	 * Default only; initView replaces it with the display width in pixels before anything measures
	 * with it.
	 */
	int screenWide = 800;
	/**
	 * Full bar width in pixels for the week chart, set in initView; it is also each ProgressBar's
	 * max, so progress values use the same unit.
	 */
	float barWide = 0;
	private int nowWidth = 480;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_pedomter_details_today);
		curTime=System.currentTimeMillis();
		app = AppUtil.getApp(this);
		role = app.getMainRole();
		body = app.getTodayBody();
		// initController must come before initData, which may call the controller, and initView
		// must come before initData because it reads the entity extra and binds the views initData
		// fills.
		initController();
		initView();
		setTitle();
		initData();
		initShare();
	}

	@Override
	protected void initViews() { }

	@Override
	protected void initEvents() {}
	

	@Override
	protected void setTitle() {
		// Looks up the title views again (initView does too) and attaches this activity as their
		// click handler.
		title_left = (TextView) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		title_left.setBackgroundResource(R.drawable.icon_back_black_new); 
		title_right = (TextView) findViewById(R.id.title_right);
		title_right.setBackgroundResource(R.drawable.icon_share_black_new);
		title_right.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		pedomter_title.setText(getString(R.string.pedometer_details_title));
		today_step.setText(entity.getTotal_step() + "");
		// The percentage base is the entity's goal if positive, else the role's goal; e.g. 6000
		// steps against 8000 gives 6000/8000*100 = 75, rounded half-up to 75%. When the role has
		// no positive goal, a fixed 8000 is used whatever the entity's goal.
		if (role.getGoal_step() > 0) {
			today_step_percent.setText(new BigDecimal((float) entity
					.getTotal_step()
					/ (entity.getGoal_step() > 0 ? entity.getGoal_step() : role
							.getGoal_step()) * 100).setScale(0, BigDecimal.ROUND_HALF_UP)
					.intValue()
					+ "%");
			today_step_goal.setText("of "
					+ (entity.getGoal_step() > 0 ? entity.getGoal_step() : role
							.getGoal_step()) + getString(R.string.sport_unit));
		} else {
			today_step_percent.setText(new BigDecimal((float) entity
					.getTotal_step() / 8000f * 100).setScale(0, BigDecimal.ROUND_HALF_UP)
					.intValue()
					+ "%");
			today_step_goal.setText("of 8000" + getString(R.string.sport_unit));
		}
		/**========begin 设置步行距离=|==========*/
		String distanceText = ModUtils.toFloat(entity.getTotal_mileage()) + "km";
		today_step_distance.setText(TextUtils.settingTextSize(distanceText, "km", null, 14));
		/**========end 设置步行距离=|==========*/
		
		/**========begin 设置消耗热量=|==========*/
		today_step_kcal.setText(TextUtils.settingTextSize(NumUtils.roundFloatToInt(entity.getTotal_calorie()) + "kcal", null, "kcal", 14));
		/**========end 设置消耗热量=|==========*/
		
		/**========begin 设置运动时长=|==========*/
		today_step_time.setText(TextUtils.settingTextSize(NumUtils.roundFloatToInt((entity.getTotal_sport_time() < 0 ? 0 : entity.getTotal_sport_time())) + "min", null, "min", 14));
		/**========end 设置运动时长=|==========*/
		
		if (!NetWorkUtils.isNetworkConnected(this)) {
			// Offline: only the retry layout is shown; the session list and week chart stay
			// unbuilt until the no_network_btn click builds them.
			noNetworkLayout.setVisibility(View.VISIBLE);
		} else {
			// The is_download_step preference, keyed by the current role id, marks this role's
			// step data as already stored locally, so the lists are built at once; otherwise the
			// controller downloads first and the handler builds them on DOWNLOAD_STEP.
			if ((Boolean) SharedPreferenceUtils.getValue(this,
					"is_download_step", app.getCurrentRole()
							.getRole_id() + "", Boolean.class)) {
				initStepTimeHistoryData();
			} else {
				((DynamicController) controller).downloadStepSport(PedometerDetailsToday.this);
			}

		}
	}

	/**
	 * Created as a field while the activity is constructed, so handleMessage runs on that thread
	 * and can touch views; only DOWNLOAD_STEP is acted on.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == DynamicController.DOWNLOAD_STEP) {
				initStepTimeHistoryData();
			}
		}
	};

	@Override
	protected void initController() {
		// Passing the handler lets download completion come back through handleMessage.
		controller = new DynamicController(this, handler,getElneriaLoading());
	}

	// 初始化分享及相关控件
	private void initShare(){
		// Kept in fields because the share click hands them to elneriaShareThread together with
		// the scroll view.
		share_top = (RelativeLayout) findViewById(R.id.share_top);
		share_bottom = (ViewGroup) findViewById(R.id.share_bottom);

		// 分享头像
		SimpleDraweeView share_headimg = (SimpleDraweeView) findViewById(R.id.share_headimg);
		// This local role shadows the field and is the current role, not the main role used
		// elsewhere.
		RoleEntity role = mApp.getCurrentRole();
		ModUtils.initHeadImage(mApp, share_headimg,
				role.getHead_portrait_url(), role.getSex());


	    // 分享背景
		final ImageView shareTopBg = (ImageView) findViewById(R.id.share_top_bg);

		// 主题model
		ThemeModel model = ThemeManager.getInstance().getCurrentTheme();
		// A non-default theme supplies the top and bottom share backgrounds as image files inside
		// its zip, loaded asynchronously by Glide; the default theme sets bundled drawables at
		// once.
		if(model.getThemeId()!=ThemeModel.DEFAULT_THEME_ID) {// 主题有定义，就加载对应的主题背景
			Glide.with(this).load(ModUtils.getZipFilePath(model.getZipPath(),model.getCommonSharePageModule().getShareTopBackgroundIcon())).
					asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					// The bitmap is applied only on API 16 or newer; older versions keep what the
					// layout gave the view.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						shareTopBg.setImageBitmap(resource);
					}
				}
			});

			// 分享背景
			Glide.with(this).load(ModUtils.getZipFilePath(model.getZipPath(),model.getCommonSharePageModule().getShareBottomBackgroundIcon())).
					asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					BitmapDrawable bd = new BitmapDrawable(resource);
					// View.setBackground exists from API 16, hence the version check.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						share_bottom.setBackground(bd);
					}
				}
			});

    	} else{// 主题没有定义，加载默认的
			shareTopBg.setImageResource(R.drawable.share_top_default_bg);
			share_bottom.setBackgroundResource(R.drawable.share_bottom_default_bg);
    	}

		// 分享名称、日期
		TextView share_name = (TextView) findViewById(R.id.share_name);
		TextView share_time = (TextView) findViewById(R.id.share_time);
		TextView share_logo2 = (TextView) findViewById(R.id.share_logo2);
		ModUtils.setTypeface(this, share_logo2, "bold.otf");
		ModUtils.setTypeface(this, share_name, "bold.otf");
		ModUtils.setTypeface(this, share_time, "medium.otf");


		ImageView imgTitle = (ImageView) findViewById(R.id.share_celiang);
		// Type code 2 selects the share title image; onClick also builds its ShareEntity with type
		// 2.
		imgTitle.setImageResource(ModUtils.getShareTitleImageByType(2));

		// 设置名称
		share_name.setText(role.getRemote_user_id()>0?role.getRemark_name():role.getName());

		// 设置创建时间
		share_time.setText(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "M月d日 HH:mm"));
	}

	/**
	 * 隐藏view座位
	 * 
	 * @param v
	 */
	public void invitGoneTop(View v) {
		// Measures at an exact width of screen width minus 10 dp (needs mDensity, set earlier in
		// initView) with unspecified height, then sets a bottom margin of minus that height, so
		// the view takes no space; e.g. a 200 px tall view gets bottomMargin -200. The view must
		// sit in a LinearLayout for the cast.
		v.measure(View.MeasureSpec.makeMeasureSpec(
				(int) (screenWide - 10 * mDensity),
				View.MeasureSpec.EXACTLY), 0);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v
				.getLayoutParams();
		lp.bottomMargin = -v.getMeasuredHeight();
		v.setVisibility(View.GONE);
	}

	/**
	 * Shown on ranzhiText when dismissOrShowOne flips the tag to 1; set from todayModel's first
	 * burn-time string.
	 */
	private String collapsedText = "";
	/**
	 * Session-count title written to ranzhiText once the session list has at least one entry.
	 */
	private String expandedText = "";

	/** 收缩 展开 文字切换 **/
	synchronized public void dismissOrShowOne(View view) {
		// Tag 0 (set in initView) or 1 records the panel state; each call flips it and starts a
		// ViewExpandAnimation on the view. Going from 1 to 0 hides take_up and rebuilds the count
		// title from todayModel with a down arrow; going from 0 to 1 shows take_up and shows
		// collapsedText with no arrow. todayModel is created only in initStepTimeHistoryData.
		ViewExpandAnimation mAnimation = new ViewExpandAnimation(view);
		if (Integer.parseInt(view.getTag().toString()) == 1) {
			take_up.setVisibility(View.GONE);
			view.setTag(0);
			ranzhiText.setText(getString(R.string.pedomter_title2, todayModel
					.getBurnTimeList().size() + ""));
			ranzhiText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.black_arrow_down, 0);
		} else {
			take_up.setVisibility(View.VISIBLE);
			view.setTag(1);
			ranzhiText.setText(collapsedText);
			ranzhiText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		view.startAnimation(mAnimation);
	}

	/******************** begin 步行数时间 *********************/

	private void initStepTimeHistoryData() {
		dissMissLoading();
		todayModel = new TodayDetailsActModel(PedometerDetailsToday.this, role,
				body, entity);
		ArrayList<SportDataEntity> fatList;
		collapsedText = todayModel.getBurnTimeString()[0];
		// curTime becomes the start of the entity's yyyyMMdd local date; that day's start and end
		// bound the session query, and initStepAmountData reuses curTime to find the week.
		curTime = DateUtils.changeFormatTimeToTimeStamp(String.valueOf(entity.getLocal_date()), "yyyyMMdd");
		long[] times = DateUtils.getDayStartTimeAndEndTimeByTimestamp(curTime);
		fatList = OperationDB_Sport.getFatBurnListDuringPeriod(
				PedometerDetailsToday.this, role.getRole_id(), times[0],
				times[1]);
		// The comparator below returns 0 on equal end times.
		// This property asks for the legacy merge sort, which does not check that contract. The
		// setting applies to the whole process, not just this sort.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		// Latest session first, per GOODS_BY_INDATE.
		Collections.sort(fatList, GOODS_BY_INDATE);
		try {
			// Each session inflates one include_pedomter_item row appended to list_linear; with
			// none, the whole fat-time section is hidden. A JSON exception stops the loop but
			// keeps rows already added, and the week chart is still built after the catch.
			if (fatList.size() > 0) {
				expandedText = getString(R.string.pedomter_title2,
						fatList.size() + "");
				ranzhiText.setText(expandedText);
				for (int i = 0; i < fatList.size(); i++) {
					View rootView = LayoutInflater.from(
							PedometerDetailsToday.this).inflate(
							R.layout.include_pedomter_item, null);
					ViewHolder holder = new ViewHolder(rootView);
					JSONObject lastJsonObject = new JSONObject();
					applyFont(this, rootView, 2);
					JSONObject jsonObject = fatList.get(i).getDataJsonObject();
					String startTime = DateUtils.getLongTimeToDateTime(fatList
							.get(i).getStart_time());
					String endTime = DateUtils.getLongTimeToDateTime(fatList
							.get(i).getEnd_time());

					// motion_type 1 is walking, 2 running and 4 mixed, which shows both walk and
					// run minutes with their own icons; any other value leaves the icon and time
					// views as inflated.
					int motion_type = jsonObject.getInt("motion_type");
					if (motion_type == 1) { // 步行
						lastJsonObject.put("status", 1);
						lastJsonObject.put("stepTimeLength",
								jsonObject.getInt("walk_time"));
						holder.run_time
								.setText(jsonObject.getInt("walk_time")
										+ getString(R.string.w_minute));
						holder.image_icon
								.setImageResource(R.drawable.pedometer_list_icon);
						holder.walk_time.setVisibility(View.GONE);
					} else if (motion_type == 2) { // 跑步
						lastJsonObject.put("status", 2);
						lastJsonObject.put("runTimeLength",
								jsonObject.getInt("run_time"));
						holder.run_time.setText(jsonObject.getInt("run_time")
								+ getString(R.string.w_minute));
						holder.walk_time.setVisibility(View.GONE);
						holder.image_icon
								.setImageResource(R.drawable.pedometer_list_icon_run);
					} else if (motion_type == 4) { // 混合
						lastJsonObject.put("status", 3);
						lastJsonObject.put("stepTimeLength",
								jsonObject.getInt("walk_time"));
						lastJsonObject.put("runTimeLength",
								jsonObject.getInt("run_time"));
						holder.walk_time
								.setText(jsonObject.getInt("walk_time")
										+ getString(R.string.w_minute));
						holder.walk_time
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.pedometer_step_time2, 0, 0,
										0);
						holder.walk_time.setVisibility(View.VISIBLE);
						holder.run_time.setText(jsonObject.getInt("run_time")
								+ getString(R.string.w_minute));
						holder.run_time.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.pedometer_step_time1, 0, 0, 0);
						holder.image_icon
								.setImageResource(R.drawable.pedometer_list_clock);
					}
					holder.total_time.setText(startTime + " - " + endTime);

					// sport_step, millage and calorie come from the session's JSON; distance is
					// passed through caclutSaveOnePoint before the km unit is added.
					holder.item_step.setText(jsonObject.getInt("sport_step")
							+ getString(R.string.trent_parse1_step_unit));
					holder.item_distance.setText(ModUtils
							.caclutSaveOnePoint(jsonObject
									.getDouble("millage"))
							+ "km");
					holder.item_kcal.setText(jsonObject.getInt("calorie")
							+ "kcal");
					list_linear.addView(rootView);
				}
			} else {
				fat_time_layout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 最近一周的步数
		initStepAmountData();
	}

	/**
	 * Holds the views of one include_pedomter_item session row, looked up once when constructed.
	 */
	public static class ViewHolder {
		public View rootView;
		public ImageView image_icon;
		public TextView walk_time;
		public TextView run_time;
		public TextView total_time;
		public LinearLayout left_layout;
		public View lin1;
		public TextView item_step_text;
		public TextView item_step;
		public TextView item_distance_text;
		public TextView item_distance;
		public TextView item_kcal_text;
		public TextView item_kcal;

		public ViewHolder(View rootView) {
			this.rootView = rootView;
			this.image_icon = (ImageView) rootView
					.findViewById(R.id.image_icon);
			this.walk_time = (TextView) rootView.findViewById(R.id.walk_time);
			this.run_time = (TextView) rootView.findViewById(R.id.run_time);
			this.total_time = (TextView) rootView.findViewById(R.id.total_time);
			this.left_layout = (LinearLayout) rootView
					.findViewById(R.id.left_layout);
			this.lin1 = (View) rootView.findViewById(R.id.lin1);
			this.item_step_text = (TextView) rootView
					.findViewById(R.id.item_step_text);
			this.item_step = (TextView) rootView.findViewById(R.id.item_step);
			this.item_distance_text = (TextView) rootView
					.findViewById(R.id.item_distance_text);
			this.item_distance = (TextView) rootView
					.findViewById(R.id.item_distance);
			this.item_kcal_text = (TextView) rootView
					.findViewById(R.id.item_kcal_text);
			this.item_kcal = (TextView) rootView.findViewById(R.id.item_kcal);
		}
	}

	/**
	 * Holds the views of one weekday row; both week-row layouts must supply these ids.
	 */
	public static class ViewHolderWeek {
		public View rootView;
		public TextView week_one;
		public TextView one_step;
		public ProgressBar one_progress;
		public LinearLayout one_layout;

		public ViewHolderWeek(View rootView) {
			this.rootView = rootView;
			this.week_one = (TextView) rootView.findViewById(R.id.week_one);
			this.one_step = (TextView) rootView.findViewById(R.id.one_step);
			this.one_progress = (ProgressBar) rootView
					.findViewById(R.id.one_progress);
			this.one_layout = (LinearLayout) rootView
					.findViewById(R.id.one_layout);

		}
	}

	private void initStepAmountData() {
		// Uses only the entity's goal, without the role fallback of initData; zero or less hides
		// the goal line below.
		int goal_step = entity.getGoal_step();
		PedometerDataEntity[] PedometerDataEntitys = new PedometerDataEntity[7];
		int max_step = 0; // 最多步数
		long[] times = DateUtils.getWeekStartTimeAndEndTimeByTimeStamp(curTime);
		// This walks seven consecutive days from the week start. Other days with no stored record
		// get an empty entity and do not count toward max_step.
		for (int i = 0; i < 7; i++) {
			// local_data is times[0] formatted as a yyyyMMdd integer, comparable with the entity's
			// local date; times is then replaced by that day's start and end, and times[0] is
			// moved on one day at the end of each pass.
			int local_data = Integer.parseInt(DateUtils
					.changeTimeStampToFormatTime(times[0], "yyyyMMdd"));
			times = DateUtils.getDayStartTimeAndEndTimeByTimestamp(times[0]);
			PedometerDataEntity entity = OperationDB_Sport
					.getPedometerDataByRid(this, role.getRole_id(), local_data);
			// The entity's own date always uses the intent entity, even if the database has a row
			// for it; that day and every day with a stored row count toward max_step.
			if (entity == null && local_data != this.entity.getLocal_date()) {
				entity = new PedometerDataEntity();
				PedometerDataEntitys[i] = entity;
			} else {
				if (local_data == this.entity.getLocal_date()) {
					PedometerDataEntitys[i] = this.entity;
					if (this.entity.getTotal_step() > max_step) {
						max_step = this.entity.getTotal_step();
					}
				} else {
					PedometerDataEntitys[i] = entity;
					if (entity.getTotal_step() > max_step) {
						max_step = entity.getTotal_step();
					}
				}

			}
			times[0] = DateUtils.getTheSecondDayDate(times[0]);
		}
		// goalLocation is the goal mark's x offset in pixels, element 1 of calculationViewWide; it
		// depends only on max_step, goal_step and barWide, not on the step argument.
		final int goalLocation = (int) calculationViewWide(this.entity.getTotal_step(),
				max_step, goal_step)[1];
		int[] daynames = { R.string.pedomter_week_one,
				R.string.pedomter_week_two, R.string.pedomter_week_three,
				R.string.pedomter_week_four, R.string.pedomter_week_five,
				R.string.pedomter_week_six, R.string.pedomter_week_seven, };
		for (int i = 0; i < PedometerDataEntitys.length; i++) {
			PedometerDataEntity PEntity = PedometerDataEntitys[i];
			View rootView;
			// Days with more steps than the entity goal get the first row layout, others the
			// second; with a goal of 0, any day with steps uses the first.
			if (PEntity.getTotal_step() > this.entity.getGoal_step()) {
				rootView = LayoutInflater.from(PedometerDetailsToday.this)
						.inflate(R.layout.include_pedomter_run_num_item, null);
			} else {
				rootView = LayoutInflater.from(PedometerDetailsToday.this)
						.inflate(R.layout.include_pedomter_run_num_item2, null);
			}

			ViewHolderWeek holder = new ViewHolderWeek(rootView);
			ModUtils.setTypeface(PedometerDetailsToday.this, holder.week_one,
					"regular.otf");
			ModUtils.setTypeface(PedometerDetailsToday.this, holder.one_step,
					"bold.otf");
			holder.week_one.setText(getString(daynames[i]));
			// With max equal to barWide, wide[0] is directly the filled length in pixels.
			holder.one_progress.setMax((int) barWide);
			holder.one_step.setText(PEntity.getTotal_step() + "");
			float[] wide = calculationViewWide(PEntity.getTotal_step(),
					max_step, goal_step);
			holder.one_progress.setProgress((int) wide[0]);
			run_layout.addView(rootView);
		}
		if (goal_step <= 0) {
			goal_line.setVisibility(View.GONE);
		} else {
			goal_line.setVisibility(View.VISIBLE);
			run_layout.post(new Runnable() { // 使用post空间的布局已经加载完毕，才能获取宽高

						@Override
						public void run() {
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) goal_line
									.getLayoutParams(); // 获取布局的参数
							layoutParams
									.setMargins(
											ModUtils.dip2px(
													PedometerDetailsToday.this,
													103) + goalLocation,
											ModUtils.dip2px(
													PedometerDetailsToday.this,
													8), 0, 0);
							layoutParams.height = run_layout.getHeight() + 30;
							goal_line.setLayoutParams(layoutParams);
						}
					});
		}

	}

	/**
	 * Returns {filled length, goal mark offset}, both in pixels of barWide. Once maxStep passes
	 * 8000, 8000 steps fill 80% of the bar and 8000..maxStep share the last 20%. E.g. barWide 400,
	 * goal 10000, maxStep 12000: mark = 320 + 2000/4000*80 = 360, and 9000 steps give 320 +
	 * 1000/4000*80 = 340. With no goal it also hides goal_line.
	 */
	private float[] calculationViewWide(int thisStep, int maxStep, int goalStep) {
		float progressWide;
		float markWide = 0;
		if (goalStep <= 0) {
			goal_line.setVisibility(View.GONE);
			// No goal: with maxStep at least 8000 the 80/20 split applies; otherwise 8000 steps
			// fill the whole bar, and the mark stays 0.
			if (maxStep >= 8000) {
				float thisAll = maxStep - 8000;
				if (thisStep > 8000) {
					progressWide = barWide * 0.8f
							+ (thisStep - 8000) / thisAll * (barWide * 0.2f);
				} else {
					progressWide = thisStep / 8000f * barWide * 0.8f;
				}
			} else {
				progressWide = (float) thisStep / 8000 * barWide;
			}
		} else {
			// Goal above every day: a goal up to 8000 uses a 10000-step scale (goal 6000 on 400 px
			// marks at 240); a larger goal sits at 80% and steps scale by goal/0.8, so 5000 of
			// 10000 fills 5000/12500*400 = 160.
			if (goalStep > maxStep) {
				if (goalStep <= 8000) {
					markWide = (float) goalStep / 10000 * barWide;
					progressWide = (float) thisStep / 10000 * barWide;
				} else {
					markWide = barWide * 0.8f;
					float zhanbi = thisStep / (goalStep / 0.8f);
					progressWide = zhanbi * barWide;
				}
			} else {
				if (maxStep <= 8000) {
					markWide = (float) goalStep / 8000 * barWide;
					progressWide = (float) thisStep / 8000 * barWide;
				} else {
					if (goalStep <= 8000) {
						markWide = (float) goalStep / 8000 * barWide * 0.8f;
					} else {
						markWide = barWide * 0.8f
								+ (goalStep - 8000)
								/ Float.valueOf(maxStep - 8000f).floatValue()
								* barWide * 0.2f;
					}
					if (thisStep > 8000) {
						progressWide = barWide * 0.8f
								+ (thisStep - 8000)
								/ Float.valueOf(maxStep - 8000f).floatValue()
								* barWide * 0.2f;
					} else {
						progressWide = (float) thisStep / 8000 * (barWide * 0.8f);
					}
				}

			}
		}
		return new float[] { progressWide, markWide };
	}

	private void initView() {
		expandable = (LinearLayout) findViewById(R.id.expandable);
		expandable.setTag(0);
		// First taken from ScreenUtils, then overwritten by the display-metrics width below.
		screenWide  = ScreenUtils.getScreenSize(this)[0];

		 WindowManager wm = this.getWindowManager();
		 DisplayMetrics outMetrics = new DisplayMetrics();
		 wm.getDefaultDisplay().getMetrics(outMetrics);
		 nowWidth = outMetrics.widthPixels;
		 mDensity = outMetrics.density;
		 screenWide = nowWidth;
		 // 160 dp is reserved beside the bars; e.g. if 160 dp is 480 px, a 1080 px screen gives
		 // barWide 600.
		 barWide = screenWide - ModUtils.dip2px(this, 160);
		// Everything from initData on reads this entity.
		entity = (PedometerDataEntity) getIntent().getSerializableExtra(
				"entity");
		
		if(getIntent()!=null){
			doctorAnalyseInfo = getIntent().getStringExtra("analyseInfo");
			doctorAnalyseTitle = getIntent().getStringExtra("analyseTitle");
		}
		

		noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network_layout);
		findViewById(R.id.no_network_btn).setOnClickListener(this);
		run_layout = (LinearLayout) findViewById(R.id.run_layout);
		list_linear = (LinearLayout) findViewById(R.id.list_linear);
		title_left = (TextView) findViewById(R.id.title_left);
		title_right = (TextView) findViewById(R.id.title_right);
		pedomter_title = (TextView) findViewById(R.id.pedomter_title);
		today_step = (TextView) findViewById(R.id.today_step);
		today_step_percent = (TextView) findViewById(R.id.today_step_percent);
		today_step_goal = (TextView) findViewById(R.id.today_step_goal);
		today_step_distance = (TextView) findViewById(R.id.today_step_distance);
		today_step_kcal = (TextView) findViewById(R.id.today_step_kcal);
		today_step_time = (TextView) findViewById(R.id.today_step_time);
		ranzhiText = (TextView) findViewById(R.id.ranzhiText);

		ModUtils.setTypeface(this, pedomter_title, "bold.otf");
		ModUtils.setTypeface(this, today_step, "bold.otf");
		ModUtils.setTypeface(this, today_step_percent, "bold.otf"); 
		ModUtils.setTypeface(this, today_step_goal, "bold.otf");
		ModUtils.setTypeface(this, today_step_distance, "bold.otf");
		ModUtils.setTypeface(this, today_step_kcal, "bold.otf");
		ModUtils.setTypeface(this, today_step_time, "bold.otf");
		ModUtils.setTypeface(this, ranzhiText, "bold.otf");

		findViewById(R.id.question).setOnClickListener(this); // 燃脂时间介绍的点击事件
		ranzhiText.setOnClickListener(this);
		// 燃脂时间
		fat_time_layout = (LinearLayout) findViewById(R.id.fat_time_layout);
		take_up = (TextView) findViewById(R.id.take_up);
		desc_layout = (RelativeLayout) findViewById(R.id.desc_layout);
		left_image = (SimpleDraweeView) findViewById(R.id.left_image);
		desc_title = (TextView) findViewById(R.id.desc_title);
		desc_content = (TextView) findViewById(R.id.desc_content);
		week_run_text = (TextView) findViewById(R.id.week_run_text);
		look_trend = (TextView) findViewById(R.id.look_trend);
		goal_line = (LinearLayout) findViewById(R.id.goal_line);
		look_trend.setOnClickListener(this);

		ModUtils.setTypeface(this, desc_title, "bold.otf");
		ModUtils.setTypeface(this, desc_content, "regular.otf");
		ModUtils.setTypeface(this, take_up, "bold.otf");
		ModUtils.setTypeface(this, week_run_text, "bold.otf");
		ModUtils.setTypeface(this, look_trend, "medium.otf");
		take_up.setOnClickListener(this);
		// Collapses the panel at start; must follow the mDensity assignment above, which its width
		// measure uses.
		invitGoneTop(expandable);
		// Title and content come from the analyseTitle and analyseInfo extras.
		desc_title.setText(doctorAnalyseTitle);
		desc_content.setText(doctorAnalyseInfo);

	}

	/**
	 * Display density, set in initView and used by invitGoneTop to convert 10 dp.
	 */
	private float mDensity = 0;

	/**
	 * Sorts by end time, latest first. Equal end times compare as equal.
	 */
	public final Comparator<SportDataEntity> GOODS_BY_INDATE = new Comparator<SportDataEntity>() {

		// Compares the long end times directly instead of subtracting them; if a getter throws,
		// the stack trace is printed and -1 is returned, ordering o1 first.
		public int compare(SportDataEntity o1, SportDataEntity o2) {
			try {
				return o1.getEnd_time() < o2
						.getEnd_time() ? 1 : (o1.getEnd_time() == o2.getEnd_time() ? 0 : -1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:// 分享
			// Without storage permission, a tap only requests it with request code 1; sharing
			// happens on a later tap once it is granted.
			if (!PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				PermissionUtil.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
			}else {
				boolean isCteateToday;
				/**======begin 判断分享的图片中，显示日期还是是时间=|==========*/
				String startDate = Integer.toString(entity.getLocal_date());
				// isCteateToday is true when the entity's yyyyMMdd date is today; per the section
				// marker it decides whether the share image shows a date or a time.
				long startTimeStamp = DateUtils.getDateStringToLong("yyyyMMdd", startDate);
				isCteateToday = DateUtils.isToday(startTimeStamp);
				/**======end 判断分享的图片中，显示日期还是是时间=|==========*/
				ShareEntity shareEntity = new ShareEntity("", "", 2, isCteateToday);
				elneriaShareThread thread = new elneriaShareThread(this, shareEntity, getElneriaLoading());
				// The scroll view is shared with the top and bottom share views prepared in
				// initShare.
				thread.shareWeight(findViewById(R.id.scrollview), share_top, share_bottom);
			}
			break;
		case R.id.take_up:
			dismissOrShowOne(expandable);
			break;
		case R.id.ranzhiText:
			dismissOrShowOne(expandable);
			break;
		case R.id.question:
			startActivity(new Intent(this, FatBurningTimeDescription.class));
			break;
		case R.id.no_network_btn: // 无网络重试按钮
			// Still offline shows a toast and keeps the no-network layout; otherwise it hides it
			// and takes the same cached-or-download branch as initData.
			if (!HttpUtils.isNetworkConnected(this)) {
				ElneriaToast.showToast(this, R.string.toast_no_network);
				break;
			}
			noNetworkLayout.setVisibility(View.GONE);
			if ((Boolean) SharedPreferenceUtils.getValue(this,
					"is_download_step", app.getCurrentRole()
							.getRole_id() + "", Boolean.class)) {
				initStepTimeHistoryData();
			} else {
				((DynamicController) controller).downloadStepSport(this);
			}
			break;
		case R.id.look_trend:
			intent = new Intent(this, TrendAct.class);
			// trendType 4 is passed to TrendAct as is.
			intent.putExtra("trendType", 4);
			startActivity(intent);
			break;
		}

	}

}
