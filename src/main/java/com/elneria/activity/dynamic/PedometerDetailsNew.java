/*
 * Shows one day's step record, passed in the intent extra "entity" as a PedometerDataEntity, as a
 * summary of steps, goal percentage, distance, calories and time. Below the summary comes a list
 * of that day's walking and running sessions, read from the local sport database. onCreate runs
 * initController, initView, setTitle, initData and initShare in that order, since initView loads
 * entity and the later steps read it. The list is built at once when the role's "is_download_step"
 * preference is true; otherwise DynamicController downloads first, and its DOWNLOAD_STEP message
 * on handler builds the list. initShare prepares the header and footer views that the share button
 * passes to elneriaShareThread.
 */
package com.elneria.activity.dynamic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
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
import com.elneria.model.theme.ThemeModel;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.elneriaShareThread;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

/**
 * @Description 计步详情
 */
public class PedometerDetailsNew extends ElneriaActivity implements View.OnClickListener {
	private LinearLayout list_linear;

	private RelativeLayout no_network_layout;

	private TextView title_left;
	private TextView title_right;
	private TextView pedomter_title;
	private TextView today_step;
	private TextView today_step_percent;
	private TextView today_step_goal;
	private TextView today_step_distance;
	private TextView today_step_kcal;
	private TextView today_step_time;
	private TextView ranzhiText;

	private BodyIndexEntity body;
	/**
	 * Main role from the application; its goal step count backs up entity's goal, and its id
	 * selects the database sessions.
	 */
	private RoleEntity role;
	/**
	 * A DynamicController that posts results to handler; it is cast back to DynamicController to
	 * start downloads.
	 */
	private BaseController controller;
	/**
	 * The day being shown, taken from the intent in initView; every section reads it, so it must
	 * be set before initData and initShare.
	 */
	private PedometerDataEntity entity;

	private RelativeLayout share_top;
	private ViewGroup share_bottom;

	private ElneriaApplication app;
	/**
	 * Set to the creation time in onCreate, then overwritten with the timestamp of entity's day
	 * when the session list is built.
	 */
	private long OneCurTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_pedomter_details_new);
		OneCurTime = System.currentTimeMillis();
		app = AppUtil.getApp(this);
		role = app.getMainRole();
		body = app.getTodayBody();

		// initController must come before initData, which may start a download through controller,
		// and initView before both, since it sets entity.
		initController();
		initView();
		setTitle();
		initData();
		initShare();
	}

	@Override
	protected void setTitle() {
		// Back and share buttons; the local title_right shadows the field of the same name, and
		// both are found by the same id.
		TextView lefttext = (TextView) findViewById(R.id.title_left);
		lefttext.setOnClickListener(this);
		lefttext.setBackgroundResource(R.drawable.icon_back_black_new);

		TextView title_right = (TextView) findViewById(R.id.title_right);
		title_right.setBackgroundResource(R.drawable.icon_share_black_new);
		title_right.setOnClickListener(this);
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initData() {
		// local_date is an int read as yyyyMMdd, turned into a timestamp and formatted as month
		// and day for the title.
		pedomter_title.setText(String.format(PedometerDetailsNew.this.getString(R.string.pedometer_history_title), DateUtils.changeTimeStampToFormatTime(DateUtils.changeFormatTimeToTimeStamp(String.valueOf(entity.getLocal_date()), "yyyyMMdd"), "MM月dd日")));
		today_step.setText("" + entity.getTotal_step());
		// When the role goal is not positive, the fixed 8000 below is used even if entity carries
		// its own goal.
		if (role.getGoal_step() > 0) {
			/*
			 * 目标数 若entity目标数>0,取entity目标数，否则为角色目标数
			 */
			float totalstep = entity.getTotal_step();
			// Float division, then half-up rounding to a whole percent: 6001 steps of 8000 gives
			// 75.0125, shown as 75%; going past the goal shows more than 100%.
			today_step_percent.setText(new BigDecimal(totalstep / (entity.getGoal_step() > 0 ? entity.getGoal_step() : role.getGoal_step()) * 100).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + "%");
			today_step_goal.setText("of " + (entity.getGoal_step() > 0 ? entity.getGoal_step() : role.getGoal_step()) + getString(R.string.sport_unit));
		} else {
			// Example: 10000 steps against the fixed 8000 gives 125%.
			today_step_percent.setText(new BigDecimal(entity.getTotal_step() / 8000.0F * 100.0F).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + "%");
			today_step_goal.setText("of 8000" + getString(R.string.sport_unit));
		}
		String distanceText = ModUtils.toFloat(entity.getTotal_mileage()) + "km";
		today_step_distance.setText(TextUtils.settingTextSize(distanceText, "km", null, 14));
		today_step_kcal.setText(TextUtils.settingTextSize(NumUtils.roundFloatToInt(entity.getTotal_calorie()) + "kcal", null, "kcal", 14));
		today_step_time.setText(TextUtils.settingTextSize(NumUtils.roundFloatToInt(entity.getTotal_sport_time()) + "min", null, "min", 14));
		// Offline, only the summary is filled and no_network_layout is shown; its retry button in
		// onClick repeats the branch below.
		if (!NetWorkUtils.isNetworkConnected(this)) {
			no_network_layout.setVisibility(View.VISIBLE);
		} else {
			//拉取相关数据;
			Boolean isDownLoad = (Boolean) SharedPreferenceUtils.getValue(this, "is_download_step", app.getCurrentRole().getRole_id() + "", Boolean.class);
			if (isDownLoad){
				initStepTimeHistoryData();
			} else {
				((DynamicController) controller).downloadStepSport(this);
			}
		}

	}

	@Override
	protected void initController() {
		// handler is a field initialised when the activity is constructed, so it already exists
		// here.
		controller = new DynamicController(this, handler, getElneriaLoading());
	}

	/**
	 * 分享部分
	 */
	private void initShare() {
		// Kept in fields because the share click passes both views to elneriaShareThread.
		share_top = (RelativeLayout) findViewById(R.id.share_top);

		share_bottom = (ViewGroup) findViewById(R.id.share_bottom);

		SimpleDraweeView share_headimg = (SimpleDraweeView) findViewById(R.id.share_headimg);

		// Uses the current role, not the main role kept in the role field, for the head image and
		// name.
		RoleEntity role = mApp.getCurrentRole();
		ModUtils.initHeadImage(mApp, share_headimg, role.getHead_portrait_url(), role.getSex());

		ImageView share_top_bg = (ImageView) findViewById(R.id.share_top_bg);

		ThemeModel theme = ThemeManager.getInstance().getCurrentTheme();
		// Non-default themes load both share backgrounds from the theme zip through Glide,
		// asynchronously, so they may appear after this method returns; the default theme sets
		// bundled drawables at once.
		if (theme.getThemeId() != ThemeModel.DEFAULT_THEME_ID) {
			Glide.with(this).load(ModUtils.getZipFilePath(theme.getZipPath(), theme.getCommonSharePageModule().getShareTopBackgroundIcon())).asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					if (Build.VERSION.SDK_INT >= 16) {
						share_top_bg.setImageBitmap(resource);
					}
				}
			});

			Glide.with(this).load(ModUtils.getZipFilePath(theme.getZipPath(), theme.getCommonSharePageModule().getShareBottomBackgroundIcon())).asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					BitmapDrawable drawable = new BitmapDrawable(resource);
					if (Build.VERSION.SDK_INT >= 16) {
						// View.setBackground exists only from API 16, hence the version check
						// around it.
						share_bottom.setBackground(drawable);
					}
				}
			});
		} else {
			share_top_bg.setImageResource(R.drawable.share_top_default_bg);
			share_bottom.setBackgroundResource(R.drawable.share_bottom_default_bg);
		}

		TextView share_logo = (TextView) findViewById(R.id.share_logo2);
		TextView share_name = (TextView) findViewById(R.id.share_name);
		TextView share_time = (TextView) findViewById(R.id.share_time);

		ModUtils.setTypeface(this, share_logo, "bold.otf");
		ModUtils.setTypeface(this, share_name, "bold.otf");
		ModUtils.setTypeface(this, share_time, "medium.otf");

		ImageView shareUnit = (ImageView) findViewById(R.id.share_celiang);

		shareUnit.setImageResource(ModUtils.getShareTitleImageByType(2));

		// Shows the remark name when remote_user_id is positive, else the role's own name.
		share_name.setText(role.getRemote_user_id() > 0 ? role.getRemark_name() : role.getName());

		share_time.setText(DateUtils.changeTimeStampToFormatTime(DateUtils.getDateStringToLong("yyyyMMdd", Integer.toString(entity.getLocal_date())), "M月d日"));
	}

	private void initStepTimeHistoryData() {
		// Runs both directly and from handler after a download, so it starts by calling
		// dissMissLoading.
		dissMissLoading();
		// OneCurTime now holds the timestamp of entity's day, which the next call widens to that
		// day's start and end.
		OneCurTime = DateUtils.changeFormatTimeToTimeStamp(String.valueOf(entity.getLocal_date()), "yyyyMMdd");

		// dayBounds[0] and dayBounds[1] bound that day for the database query.
		long[] dayBounds = DateUtils.getDayStartTimeAndEndTimeByTimestamp(OneCurTime);
		final ArrayList<SportDataEntity> fatburnList = OperationDB_Sport.getFatBurnListDuringPeriod(this, role.getRole_id(), dayBounds[0], dayBounds[1]);

		// showList is the same list object as fatburnList, so the sort reorders that list itself.
		final ArrayList<SportDataEntity> showList = fatburnList;
		// Requests the legacy merge sort. GOODS_BY_INDATE returns 0 for equal end times, so it
		// keeps the ordering contract with either sort.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(showList, GOODS_BY_INDATE);
		// A JSON read error in any row ends the loop; rows already added stay in list_linear and
		// the remaining sessions are skipped.
		try {// 避免有意料外的奔溃
			if (showList.size() > 0) {
				ranzhiText.setText(getString(R.string.pedomter_title, showList.size() + ""));
				for (int i = 0; i < showList.size(); i++) {
					// Each session gets a freshly inflated include_pedomter_item row; no views are
					// reused.
					View rootView = LayoutInflater.from(PedometerDetailsNew.this).inflate(R.layout.include_pedomter_item, null);
					ViewHolder viewHolder = new ViewHolder(rootView);
					JSONObject trainjson = new JSONObject();
					applyFont(this, rootView,2);
					JSONObject detailJsonObject = showList.get(i).getDataJsonObject();
					String startTime = DateUtils.getLongTimeToDateTime(showList.get(i).getStart_time());
					String endTime = DateUtils.getLongTimeToDateTime(showList.get(i).getEnd_time());

					// motion_type 1 shows walk minutes only, 2 shows run minutes only, and 4 shows
					// both with their own icons; any other value keeps the layout's defaults for
					// the icon and time views.
					int motion_type = detailJsonObject.getInt("motion_type");
					if (motion_type == 1) {
						trainjson.put("status", 1);
						trainjson.put("stepTimeLength", detailJsonObject.getInt("walk_time"));
						viewHolder.run_time.setText(detailJsonObject.getInt("walk_time") + getString(R.string.w_minute));
						viewHolder.image_icon.setImageResource(R.drawable.pedometer_list_icon);
						viewHolder.walk_time.setVisibility(View.GONE);
					} else if (motion_type == 2) {
						trainjson.put("status", 2);
						trainjson.put("runTimeLength", detailJsonObject.getInt("run_time"));
						viewHolder.run_time.setText(detailJsonObject.getInt("run_time") + getString(R.string.w_minute));
						viewHolder.walk_time.setVisibility(View.GONE);
						viewHolder.image_icon.setImageResource(R.drawable.pedometer_list_icon_run);
					} else if (motion_type == 4) {
						trainjson.put("status", 3);
						trainjson.put("stepTimeLength", detailJsonObject.getInt("walk_time"));
						trainjson.put("runTimeLength", detailJsonObject.getInt("run_time"));
						viewHolder.walk_time.setText(detailJsonObject.getInt("walk_time") + getString(R.string.w_minute));
						viewHolder.walk_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pedometer_step_time2, 0, 0, 0);
						viewHolder.walk_time.setVisibility(View.VISIBLE);
						viewHolder.run_time.setText(detailJsonObject.getInt("run_time") + getString(R.string.w_minute));
						viewHolder.run_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pedometer_step_time1, 0, 0, 0);
						viewHolder.image_icon.setImageResource(R.drawable.pedometer_list_clock);
					}

					viewHolder.total_time.setText(startTime + " - " + endTime);
					// Every row, whatever its motion type, needs sport_step, millage and calorie
					// in its JSON, or the catch below ends the loop.
					viewHolder.item_step.setText(detailJsonObject.getInt("sport_step") + getString(R.string.trent_parse1_step_unit));
					viewHolder.item_distance.setText(ModUtils.caclutSaveOnePoint(detailJsonObject.getDouble("millage")) + "km");
					viewHolder.item_kcal.setText(detailJsonObject.getInt("calorie") + "kcal");

					// Rows are appended in sorted order, so the latest end time comes first.
					list_linear.addView(rootView);
				}
			} else {
				// With no sessions, ranzhiText swaps the count title for the no-data text in
				// smaller, regular type.
				ranzhiText.setText(R.string.pedomter_no_data_text);
				ranzhiText.setTextSize(14);
				ranzhiText.setTextColor(Color.parseColor("#50474747"));
				ModUtils.setTypeface(this, ranzhiText, "regular.otf");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initView() {
		// Sets entity, which initData, initShare, onClick and the list builder all read.
		entity = (PedometerDataEntity) getIntent().getSerializableExtra("entity");

		no_network_layout = (RelativeLayout) findViewById(R.id.no_network_layout);
		findViewById(R.id.no_network_btn).setOnClickListener(this);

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

		findViewById(R.id.question).setOnClickListener(this);
	}

	/**
	 * Holds the views of one include_pedomter_item row, looked up once in the constructor.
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
			this.image_icon = (ImageView) rootView.findViewById(R.id.image_icon);
			this.walk_time = (TextView) rootView.findViewById(R.id.walk_time);
			this.run_time = (TextView) rootView.findViewById(R.id.run_time);
			this.total_time = (TextView) rootView.findViewById(R.id.total_time);
			this.left_layout = (LinearLayout) rootView.findViewById(R.id.left_layout);
			this.lin1 = (View) rootView.findViewById(R.id.lin1);
			this.item_step_text = (TextView) rootView.findViewById(R.id.item_step_text);
			this.item_step = (TextView) rootView.findViewById(R.id.item_step);
			this.item_distance_text = (TextView) rootView.findViewById(R.id.item_distance_text);
			this.item_distance = (TextView) rootView.findViewById(R.id.item_distance);
			this.item_kcal_text = (TextView) rootView.findViewById(R.id.item_kcal_text);
			this.item_kcal = (TextView) rootView.findViewById(R.id.item_kcal);
		}
	}

	/**
	 * Created during construction of the activity on the main thread, so messages are handled
	 * there; only DOWNLOAD_STEP is acted on.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DynamicController.DOWNLOAD_STEP) {
				initStepTimeHistoryData();
			}
		}
	};

	/**
	 * Orders sessions by end time, descending. Equal end times compare as 0.
	 */
	public final Comparator<SportDataEntity> GOODS_BY_INDATE = new Comparator<SportDataEntity>() {
		@Override
		public int compare(SportDataEntity lhs, SportDataEntity rhs) {
			// Trace: lhs ending at 100 and rhs at 200 gives 1, placing lhs after rhs; equal ends
			// give 0; a larger lhs keeps the starting -1 and goes first, so the order is
			// descending. A thrown exception also returns -1.
			int flag = -1;
			try {
				if (lhs.getEnd_time() < rhs.getEnd_time()) {
					flag = 1;
				} else if (lhs.getEnd_time() <= rhs.getEnd_time()) {
					flag = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return flag;
		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			// Share type 2 and whether the day is today go into ShareEntity; the scroll view is
			// passed along with the share_top and share_bottom views prepared in initShare.
			long logTime = DateUtils.getDateStringToLong("yyyyMMdd", Integer.toString(entity.getLocal_date()));
			ShareEntity shareEntity = new ShareEntity("", "", 2, DateUtils.isToday(logTime));
			new elneriaShareThread(this, shareEntity, getElneriaLoading()).shareWeight(findViewById(R.id.scrollview), share_top, share_bottom);
			break;
		case R.id.question:
			startActivity(new Intent(this, FatBurningTimeDescription.class));
			break;
		case R.id.no_network_btn:
			// 点击重新网络请求
			if (!HttpUtils.isNetworkConnected(this)) {
				ElneriaToast.showToast(this, R.string.toast_no_network);
			} else {
				no_network_layout.setVisibility(View.GONE);
				Boolean isDownLoad = (Boolean) SharedPreferenceUtils.getValue(this, "is_download_step", app.getCurrentRole().getRole_id() + "", Boolean.class);
				if (isDownLoad){
					initStepTimeHistoryData();
				} else {
					((DynamicController) controller).downloadStepSport(this);
				}
			}
			break;

		default:
			break;
		}
	}
}
