/*
 * Shows a stage trend page. onCreate reads the launch extras, builds the views and the share
 * header and footer, then asks StageTrendController for point tips, which answers through
 * onSuccess, onFailure or onNetworkError. onSuccess fills in the lead banner, measurement period,
 * Bezier curve and doctor guide, then shows one of two reminder cards. Their buttons either report
 * a state through the controller, answered by getIntelligentStateSuccess with a bottom dialog, or
 * store per-user feedback in shared preferences. The share button starts elneriaShareThread with
 * MyHandler, and MyHandler turns messages 1 and 100001 into a LongScreenShotActivity launch. View
 * and dialog clicks pass through aspect join points so click tracking runs after every handler.
 */
package com.elneria.activity.dynamic;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.StageTrendController;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.dynamic.StageTrendEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.share.SecondShareActivity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.elneriaShareThread;
import com.elneria.widget.common.BezierDataSource;
import com.elneria.widget.common.BezierView;
import com.elneria.widget.common.ProfileDateLine;
import com.elneria.widget.dialog.DialogFactory;
import com.sensorsdata.analytics.android.runtime.DialogOnClickAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.lang.ref.WeakReference;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Acts as both the click listener for its own views and the StageTrendView callback target that
 * StageTrendController reports results to.
 */
public class StageTrendActivity extends ElneriaActivity implements
		View.OnClickListener, StageTrendController.StageTrendView<StageTrendEntity> {

	private LinearLayout content;
	private RelativeLayout share_top;
	private ViewGroup share_bottom;
	private ElneriaApplication app;
	private RelativeLayout topLayout;
	private BezierView stage_trend_bezier;
	private SimpleDraweeView notify_bottom_bg;
	private TextView leftimage, topTitle, topContent, s_doctor_unscramble_txt,
			no_network_txt,notify_title,
	notify_content,notify_info,notify_operation_left,notify_operation_right;
	private TextView titleImageRight;

	private ImageView share_celiang,s_doctor_icon;

	private ProfileDateLine profile_date_line;
	private StageTrendController mStageTrendController;
	private RelativeLayout no_network_layout,remindCommonLayout;
	/**
	 * Given to elneriaShareThread on each share; it reaches back to this activity only through a
	 * weak reference.
	 */
	private MyHandler mSharehandler;
	private TextView stage_trend_measure_time_txt;
	/**
	 * time comes from the launch intent (0 when absent); interval is derived from it once in
	 * onCreate and attached to every data-service statistic sent by onSuccess and onFailure.
	 */
	private long  time,interval;
	private String reason,property;
	private int topHeight;
	//智能提醒
	private boolean showIntelligentPre;
	private DialogFactory dialogFactory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setTransparentStatusBar(this , null);
		setContentView(R.layout.activity_stage_trend);
		app = (ElneriaApplication) AppUtil.getApp(this);
		mSharehandler = new MyHandler(this);
		time = getIntent().getLongExtra("time",0);
		reason = getIntent().getStringExtra("reason");
		property = getIntent().getStringExtra("property");
		// Computed once, so the same interval value is reported for success and failure events of
		// this screen.
		interval = DateUtils.calculateTime(time);
		// Views must be bound before initShare, setTitle and initEvents use them, and the
		// controller must exist before initData calls it.
		initViews();
		initShare();
		setTitle();
		initEvents();
		initController();

		initData();
	}

	@Override
	protected void initViews() {
		no_network_layout = (RelativeLayout) findViewById(R.id.no_network_layout);
		no_network_txt = (TextView) findViewById(R.id.no_network_btn);
		topLayout = (RelativeLayout) findViewById(R.id.top_layout);
		topTitle = (TextView) findViewById(R.id.period_trend_lead_title);
		topTitle.setTypeface(TextUtils.getTypeFaceBlod(this, 0));
		topContent = (TextView) findViewById(R.id.period_trend_lead_content);
		topContent.setTypeface(TextUtils.getTypeFaceBlod(this, 2));
		ModUtils.setHomeCardShadow(this, (RelativeLayout) findViewById(R.id.doctor_layout));
		stage_trend_measure_time_txt = (TextView) findViewById(R.id.stage_trend_measure_time_txt);
		stage_trend_bezier = (BezierView) findViewById(R.id.stage_trend_bezier);
		profile_date_line = (ProfileDateLine) findViewById(R.id.profile_date_line);
		s_doctor_icon = (ImageView) findViewById(R.id.s_doctor_icon);
		s_doctor_unscramble_txt = (TextView) findViewById(R.id.s_doctor_unscramble_txt);
		content = (LinearLayout) findViewById(R.id.content);

		//智能提醒
		remindCommonLayout = (RelativeLayout) findViewById(R.id.remind_common_layout);
		ModUtils.setHomeCardShadow(this, remindCommonLayout);
		notify_title = (TextView) findViewById(R.id.notify_title);
		notify_content = (TextView) findViewById(R.id.notify_content);
		notify_info = (TextView) findViewById(R.id.notify_info);
		notify_bottom_bg = (SimpleDraweeView) findViewById(R.id.notify_bottom_bg);
		notify_operation_left = (TextView) findViewById(R.id.notify_operation_left);
		notify_operation_right = (TextView) findViewById(R.id.notify_operation_right);
		ModUtils.setTypeface(this,notify_title,"medium.otf");
		ModUtils.setTypeface(this,notify_content,"regular.otf");
		ModUtils.setTypeface(this,notify_info,"regular.otf");
		ModUtils.setTypeface(this,notify_operation_left,"regular.otf");
		ModUtils.setTypeface(this,notify_operation_right,"regular.otf");
	}

	@Override
	protected void setTitle() {
		leftimage = (TextView) findViewById(R.id.title_left);
		leftimage.setBackgroundResource(R.drawable.icon_back_black);
		titleImageRight = (TextView) findViewById(R.id.title_right);
		titleImageRight.setBackgroundResource(R.drawable.icon_share_black);
	}

	@Override
	protected void initEvents() {
		leftimage.setOnClickListener(this);
		titleImageRight.setOnClickListener(this);
		no_network_txt.setOnClickListener(this);
		notify_operation_left.setOnClickListener(this);
		notify_operation_right.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Both default to 0 when the launcher did not supply them, and are re-read on every retry.
		long tipId = getIntent().getLongExtra("tipId", 0);
		int tipType = getIntent().getIntExtra("tipType", 0);
		if (HttpUtils.isNetworkConnected(this)) {
			// The loading indicator is closed again by onSuccess, onFailure and onNetworkError.
			showLoading();
			mStageTrendController.getPointTips(StageTrendActivity.this,
					mApp.getUserId_2(),tipId,tipType);
		} else {
			onNetworkError();
		}
	}

	@Override
	protected void initController() {
		mStageTrendController = new StageTrendController(this);
	}

	/**
	 * Prepares the header and footer views that elneriaShareThread later combines with the content
	 * view into the shared image.
	 */
	private void initShare() {
		share_top = (RelativeLayout) findViewById(R.id.share_top);
		share_bottom = (ViewGroup) findViewById(R.id.share_bottom);
		SimpleDraweeView share_headimg = (SimpleDraweeView) findViewById(R.id.share_headimg);
		// Expects a current role; its portrait, sex and names fill the share header.
		RoleEntity re = AppUtil.getApp(this).getCurrentRole();

		ModUtils.initHeadImage(AppUtil.getApp(this), share_headimg,
				re.getHead_portrait_url(), re.getSex());
		final ImageView shareTopBg = (ImageView) findViewById(R.id.share_top_bg);
		ThemeModel theme = ThemeManager.getInstance().getCurrentTheme();
		// A custom theme loads both backgrounds asynchronously from files inside the theme's zip;
		// the default theme uses built-in drawables right away.
		if (theme.getThemeId() != ThemeModel.DEFAULT_THEME_ID) {// 使用主题
			Glide.with(this)
					.load(ModUtils.getZipFilePath(
							theme.getZipPath(),
							theme.getCommonSharePageModule()
									.getShareTopBackgroundIcon()))
					.asBitmap().into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(
								Bitmap resource,
								GlideAnimation<? super Bitmap> glideAnimation) {

							// The decoded bitmap is applied only on API 16 or newer, matching the
							// setBackground check used for the footer.
							if (android.os.Build.VERSION.SDK_INT >= 16) {
								shareTopBg.setImageBitmap(resource);
							}
						}
					});
			//分享图底部背景资源id
			Glide.with(this).load(ModUtils.getZipFilePath(theme.getZipPath(),theme.getCommonSharePageModule().getShareBottomBackgroundIcon())).asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource,GlideAnimation<? super Bitmap> glideAnimation) {
					BitmapDrawable bd= new BitmapDrawable(resource);
					if (android.os.Build.VERSION.SDK_INT >= 16) {
						share_bottom.setBackground(bd);
					}
				}
			});
		} else {
			shareTopBg.setImageResource(R.drawable.share_top_default_bg);
			share_bottom.setBackgroundResource(R.drawable.share_bottom_default_bg);
		}
		TextView share_name = (TextView) findViewById(R.id.share_name);
		TextView share_time = (TextView) findViewById(R.id.share_time);
		TextView share_logo = (TextView) findViewById(R.id.share_logo2);
		ModUtils.setTypeface(this, share_logo, "bold.otf");// 分享页logo
		ModUtils.setTypeface(this, share_name, "bold.otf");// 分享页
		ModUtils.setTypeface(this, share_time, "medium.otf");// 分享页
		share_celiang = (ImageView) findViewById(R.id.share_celiang);
		// For a role linked to a remote user (id above 0) the remark name is shown instead of the
		// role's own name.
		share_name
				.setText(re.getRemote_user_id() > 0 ? re.getRemark_name()
						: re.getName());
		// Stamped when the activity is created, so a share made later still shows the opening
		// time.
		share_time.setText(DateUtils.changeTimeStampToFormatTime(
				System.currentTimeMillis(), "M月d日 HH:mm"));
		// Type 8 selects the title image that ModUtils maps for this kind of share page.
		share_celiang.setImageResource(ModUtils.getShareTitleImageByType(8));
	}

	/**
	 * Static and holding only a weak reference, so a queued message does not keep a finished
	 * activity alive; messages arriving after it is gone are dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<StageTrendActivity> reference;

		MyHandler(StageTrendActivity activity) {
			reference = new WeakReference<StageTrendActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (reference != null && reference.get() != null)
				if (msg.what == 1) {
					reference.get().handlerShare(msg, false);
				} else if (msg.what == 100001) {// 分享长图
					reference.get().handlerShare(msg, true);
				}
		}
	}

	/**
	 * msg.obj must be the String path of the generated image; the fixed extras tell
	 * LongScreenShotActivity which share text, title and category to use.
	 */
	private void handlerShare(Message msg, boolean isScreenShot) {
		String path = (String) msg.obj;
		Intent intent = new Intent(this, LongScreenShotActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("isScreenShot", isScreenShot);
		intent.putExtra("content", getString(R.string.fenxiang_qushi_baby_weight));
		intent.putExtra("shareType", "weightTrendShare");
		intent.putExtra("shareParentType", "weightTrend");
		intent.putExtra("titel", getString(R.string.fenxiang_titel2));
		intent.putExtra("color", 1);
		intent.putExtra(SecondShareActivity.SHARECATEGORY, 16);
		startActivity(intent);
		overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
		// Closes the loading indicator that the share thread was given through
		// getElneriaLoading().
		dissMissLoading();
	}

	/**
	 * Static join point descriptors built once at class load and reused by onClick and the dialog
	 * button listener to report clicks to the tracking aspects.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	private static JoinPoint.StaticPart ajc$tjp_1 = null;

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("StageTrendActivity.java",
				StageTrendActivity.class);
		ajc$tjp_0 = factory
				.makeSJP("method-execution", factory.makeMethodSig("1",
						"onClick", "com.elneria.activity.dynamic.StageTrendActivity", "android.view.View", "v", "", "void"), 283);
		// join point of the positive button listener in disposeUseOrNot
		ajc$tjp_1 = factory
				.makeSJP("method-execution", factory.makeMethodSig("1",
						"onClick", "com.elneria.activity.dynamic.StageTrendActivity$4", "android.content.DialogInterface:int", "dialog:which", "", "void"), 498);
	}

	@Override
	public void onClick(View v) {
		// The join point is made before the real handler runs, and the aspect is called in finally
		// so the click is tracked even if the handler returns early or throws.
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
		try {
			onClick_aroundBody0(v);
		} finally {
			ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
		}
	}

	private void onClick_aroundBody0(View v) {
			switch (v.getId()) {
				case R.id.title_left:
					StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
							70500, 70501,
							1, "");
					finish();
					break;

				case R.id.title_right:
					// A second tap within 300 ms is ignored.
					if (ModUtils.isFastDoubleClick(300)) {
						return;
					}
					// Stays unclickable until onResume re-enables it, so a second share thread
					// cannot start while the first is running or its result screen is open.
					titleImageRight.setClickable(false);
					new elneriaShareThread(this, mSharehandler, getElneriaLoading()).shareWeight(
							content, share_top, share_bottom);
					break;

				case R.id.no_network_btn:

					// Hides the error page and repeats the same request with the intent's tipId
					// and tipType.
					no_network_layout.setVisibility(View.GONE);
					initData();
					break;
				case R.id.notify_operation_left:
					// In the open-prompt mode the left button sends state 1 and the right button
					// state 2 with the same remaining arguments; the reply arrives in
					// getIntelligentStateSuccess.
					if (showIntelligentPre){
						mStageTrendController.updateIntelligentState(this, app.getRoleId(), 1, 2, 1);
					}else {
						// Otherwise feedback is reported (true for the left button, false for the
						// right), and the per-user flag that onSuccess checks is set so the
						// usefulness card is not offered again.
						SuperPropertiesUtils.intelligentPreFeedback(true, getString(R.string.open_record_info5), getIntent().getLongExtra("tipId", 0));
						SharedPreferenceUtils.putValue(app, "intelligent", app.getUser_id() + "intelligent_stage_trend_feedback", true);
						ElneriaToast.showNewBlack(this, getString(R.string.intellect_remind_info6));
						remindCommonLayout.setVisibility(View.GONE);
					}
					break;
				case R.id.notify_operation_right:
					if (showIntelligentPre) {
						mStageTrendController.updateIntelligentState(this, app.getRoleId(), 2, 2, 1);
					}else {
						SuperPropertiesUtils.intelligentPreFeedback(false, getString(R.string.open_record_info5), getIntent().getLongExtra("tipId", 0));
						SharedPreferenceUtils.putValue(app, "intelligent", app.getUser_id() + "intelligent_stage_trend_feedback", true);
						ElneriaToast.showNewBlack(this, getString(R.string.intellect_remind_info6));
						remindCommonLayout.setVisibility(View.GONE);
					}
				default:
					break;

			}

	}

	@Override
	public void onSuccess(StageTrendEntity t) {
		dissMissLoading();
		// The share button is shown even when the response entity is null.
		titleImageRight.setVisibility(View.VISIBLE);
		if (null != t) {
			// Reports the opened page with the tip title plus the reason, property and interval
			// taken from the launch intent.
			SuperPropertiesUtils.statiscGoToDataservice(SuperPropertiesUtils.getType_of_dateservice(68),t.getTipTitle(),  reason, property, "", interval);
			topTitle.setText(t.getLeadTitle());
			topContent.setText(t.getLeadContent());
			Glide.with(this).load(t.getLeadBannerUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					BitmapDrawable bd= new BitmapDrawable(resource);
					if (android.os.Build.VERSION.SDK_INT >= 16) {
						topLayout.setBackground(bd);
					}
				}
			});
			setPeriod(t.getPeriod());
			setBezier(t);
			setDoctor(t.getDoctorUrl(), t.getDoctorGuide());

		}
		//智能提醒弹框验证
		if (null == t) {
			return;
		}
		showIntelligentPre = t.isShowIntelligentPre();
		if (showIntelligentPre) {
			showIntellectOpenDialog();
		}else {
			// The preference key is prefixed with the user id, so each user answers the usefulness
			// card once; while the flag is false the card is shown on every load.
			boolean flagd = (boolean) SharedPreferenceUtils.getValue(app, "intelligent", app.getUser_id() + "intelligent_stage_trend_feedback", Boolean.class);
			if (!flagd) {
				showIntellectUseFulDialog();
			}
		}
	}

	/**
	 * Codes 0 to 4 pick timeslot_str_1 to timeslot_str_5 with drawables timeslot0 to timeslot4;
	 * e.g. type 2 gives timeslot_str_3 and timeslot2. Every other value, including negatives,
	 * falls to timeslot_str_6 and timeslot5.
	 */
	private void setPeriod(int type) {
		switch (type) {
		case 0:
			stage_trend_measure_time_txt.setText(String.format(
					getString(R.string.period_trend_type),
					getString(R.string.timeslot_str_1)));
			stage_trend_measure_time_txt
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.timeslot0, 0, 0, 0);
			break;
		case 1:
			stage_trend_measure_time_txt.setText(String.format(
					getString(R.string.period_trend_type),
					getString(R.string.timeslot_str_2)));
			stage_trend_measure_time_txt
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.timeslot1, 0, 0, 0);
			break;
		case 2:
			stage_trend_measure_time_txt.setText(String.format(
					getString(R.string.period_trend_type),
					getString(R.string.timeslot_str_3)));
			stage_trend_measure_time_txt
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.timeslot2, 0, 0, 0);
			break;
		case 3:
			stage_trend_measure_time_txt.setText(String.format(
					getString(R.string.period_trend_type),
					getString(R.string.timeslot_str_4)));
			stage_trend_measure_time_txt
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.timeslot3, 0, 0, 0);
			break;
		case 4:
			stage_trend_measure_time_txt.setText(String.format(
					getString(R.string.period_trend_type),
					getString(R.string.timeslot_str_5)));
			stage_trend_measure_time_txt
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.timeslot4, 0, 0, 0);
			break;
		default:
			stage_trend_measure_time_txt.setText(String.format(
					getString(R.string.period_trend_type),
					getString(R.string.timeslot_str_6)));
			stage_trend_measure_time_txt
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.timeslot5, 0, 0, 0);
			break;
		}
	}

	/**
	 * Expects a non-empty bodyInfo list, because the curve colour is taken from its last entry.
	 */
	private void setBezier(StageTrendEntity t) {
		List<StageTrendEntity.BodyInfoBean> bodyInfo = t.getBodyInfo();
		BezierDataSource.Builder builder = new BezierDataSource.Builder(bodyInfo);
		// Only the value 1 turns the change and measure flags on; any other number leaves them
		// off.
		builder.setChangerFlag(t.getChangeType() == 1);
		builder.setMeasureFlag(t.getMeasureFlag() == 1);
		builder.setColor(bodyInfo.get(bodyInfo.size() - 1).getColor());
		BezierDataSource bezierDataSource = new BezierDataSource(this, builder);
		stage_trend_bezier.setBezierDataSource(bezierDataSource);
	}

	private void setDoctor(String doctorUrl, String doctorGuide) {
		// The placeholder icon stays visible until Glide finishes loading the doctor image.
		Glide.with(this).load(Uri.parse(doctorUrl)).placeholder(R.drawable.s_doctor_icon).into(s_doctor_icon);
		s_doctor_unscramble_txt.setText(doctorGuide);
	}

	@Override
	public void onFailure(String message) {
		dissMissLoading();
		// Only closes the loading indicator and reports the message with empty title, reason and
		// property; no error page is shown.
		SuperPropertiesUtils.statiscGoToDataservice(SuperPropertiesUtils.getType_of_dateservice(68), "",  "", "", message, interval);
	}

	@Override
	public void onNetworkError() {
		dissMissLoading();
		// Hides share so an empty page cannot be shared; the no-network button retries through
		// initData.
		titleImageRight.setVisibility(View.GONE);
		no_network_layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void getIntelligentStateSuccess(int type) {
		// The card is hidden for any type, but only types 1 and 2 open a confirmation dialog, with
		// templates info7 and info8.
		remindCommonLayout.setVisibility(View.GONE);
		if (type == 1) {
			disposeUseOrNot(getString(R.string.intellect_remind_info7));
		}else if (type == 2){
			disposeUseOrNot(getString(R.string.intellect_remind_info8));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the share button that the share click disabled, for example after returning
		// from LongScreenShotActivity.
		titleImageRight.setClickable(true);
	}




	/**
	 * 智能提醒弹框显示
	 */
	public void showIntellectUseFulDialog(){
		// Reuses the same card as showIntellectOpenDialog, so every field it uses is reset here:
		// the content is cleared and the info line hidden.
		remindCommonLayout.setVisibility(View.VISIBLE);
		notify_title.setText(getString(R.string.intellect_remind_info));
		notify_content.setText("");
		notify_info.setVisibility(View.GONE);
		notify_operation_left.setText(getString(R.string.intellect_remind_info1));
		notify_operation_right.setText(getString(R.string.intellect_remind_info2));
		// Fresco loads the bottom image from a packaged resource by its numeric id.
		notify_bottom_bg.setImageURI(Uri.parse("res:///2131231936"));
	}

	public void showIntellectOpenDialog(){
		remindCommonLayout.setVisibility(View.VISIBLE);
		notify_title.setText(getString(R.string.intellect_remind_info10));
		// The highlighted phrase is wrapped in a coloured font tag, inserted into the %s template,
		// and then parsed as HTML so the colour shows.
		Spanned sHtml = Html.fromHtml(String.format(getString(R.string.intellect_remind_info3),"<font color=\"#CB8460\">"+getString(R.string.open_record_info6)+"</font>"));
		notify_content.setText(new SpannableString(sHtml));
		notify_info.setVisibility(View.GONE);
		notify_operation_left.setText(getString(R.string.intellect_remind_info4));
		notify_operation_right.setText(getString(R.string.intellect_remind_info5));
		notify_bottom_bg.setImageURI(Uri.parse("res:///2131231937"));
	}

	public void disposeUseOrNot(String info){
		// info must contain a format placeholder; the highlighted phrase is wrapped in a coloured
		// font tag before HTML parsing.
		Spanned sHtml =  Html.fromHtml(String.format(info,"<font color=\"#CB8460\">"+getString(R.string.intellect_remind_info9)+"</font>"));
		// A new factory replaces the field on each call, and the button listener dismisses
		// whichever factory the field holds when it is clicked.
		dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
		dialogFactory.createBottomDialogOnlyOneBt(R.layout.dialog_two_bt_new, new SpannableString(sHtml), getString(R.string.button_i_kown), "#00AFF0", false);
		dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The which argument is boxed so it can travel in the join point sent to the
				// dialog click aspect, which runs in finally after the dismiss.
				JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, dialog, Conversions.intObject(which));
				try {
					dialogFactory.dismiss();
				} finally {
					DialogOnClickAspectj.aspectOf().onClickAOP(point);
				}
			}
		}) ;
		dialogFactory.show();
	}

}
