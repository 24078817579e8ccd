package com.elneria.activity.dynamic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.increase.IncreaseViewModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.model.weight.BodyTypeFactory;
import com.elneria.statistics.StatisticsManager;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.ViewHolder;
import com.elneria.utils.WeightDetailsUtils;
import com.elneria.widget.dynamic.HorzhiLine;
import com.elneria.widget.dynamic.WeightDetailsScrollView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weight detail page for one body-index record. It builds the data rows, the share header and
 * footer, and a title bar styled by the current theme.
 */
public class WeightFirstDetails extends ElneriaActivity implements View.OnClickListener,
		WeightDetailsScrollView.OnScrollListener ,IncreaseViewModel{
	private ViewGroup share_bottom;
	private RelativeLayout share_top;
	private LinearLayout screenShotTopLayout;//截屏的布局
	private RelativeLayout screenShotLayout;//截屏的布局
	private SimpleDraweeView head_img;
	private TextView weightAlphaRight;
	private TextView	weightClaimCloseAlpha;
	private RelativeLayout weightAlphaTopLay;
	private TextView time;
	private TextView titleImageRight;
	private LayoutInflater screenInflater;
	private RelativeLayout requestFailLayout;//错误页面
	private ElneriaApplication app;
	private RoleEntity currentRole;
	private RelativeLayout itemGlobalLayout;//时间+分享的布局
	private ImageView delete;
	private LinearLayout goSettingGoalLayout;
	private LinearLayout muscleMassLayout;//点击更多的隐藏布局
	private LinearLayout muscleExpandableLayout;
	private RelativeLayout visitor_share_layout;
	private RelativeLayout noNetWorkLayout;
	private LinearLayout weightDetailsList;
	private TextView refreshTv;
	private TextView score_txt,bodyTypeTextView,score_first_txt,score_second_txt,score_three_txt,score_four_txt,score_five_txt,noise_prompt,noise_prompt2;
	private ImageView bodyTypeImageView;
	private int bodyType;
	private BodyIndexEntity currentBody;
	private RelativeLayout topTitle;
	private TextView middleTextView;
	private TextView titleImageLeft;
	private TextView weightMeasureTtitle;
	private TextView roleNameAlpha;
	private View view;
	private ConstraintLayout sDoctor;
	private String cacheShfName;
	private int topTitleHeight;
	private float originAlphaTitleHeight;
	private JSONObject properties = null;
	//初始化分享布局
	private void startShare() {
		// Restyles the page for a share capture: white score text on the normal backgrounds, and
		// the header image, title and time hidden. It does nothing unless all five score views
		// exist, and the noise prompts are hidden only when both exist.
		int white=getResources().getColor(R.color.white);
		if(score_first_txt!=null&&score_second_txt!=null&&score_three_txt!=null&&score_four_txt!=null&&score_five_txt!=null){
		score_first_txt.setTextColor(white);
		score_second_txt.setTextColor(white);
		score_three_txt.setTextColor(white);
		score_four_txt.setTextColor(white);
		score_five_txt.setTextColor(white);
		score_first_txt.setBackgroundResource(R.drawable.shape_score_lay_bg_normal);
		score_second_txt.setBackgroundResource(R.drawable.shape_score_lay_bg_normal);
		score_three_txt.setBackgroundResource(R.drawable.shape_score_lay_bg_normal);
		score_four_txt.setBackgroundResource(R.drawable.shape_score_lay_bg_normal);
		score_five_txt.setBackgroundResource(R.drawable.shape_score_lay_bg_normal);
		bodyTypeImageView.setImageResource(BodyTypeFactory.getBodyTypeBlackImgRes(bodyType));
		score_txt.setTextColor(getResources().getColor(R.color.measure_report_theme));
		bodyTypeTextView.setTextColor(getResources().getColor(R.color.measure_report_theme));
		head_img.setVisibility(View.GONE);
		weightMeasureTtitle.setVisibility(View.GONE);
		time.setVisibility(View.GONE);
		if(noise_prompt!=null&&noise_prompt2!=null){
			noise_prompt.setVisibility(View.GONE);
			noise_prompt2.setVisibility(View.GONE);
		}
		}

	}
	//停止分享布局
	private void stopShare() {
		// Reverses startShare. validThemeRefreshView puts back the theme colours and backgrounds
		// that startShare overwrote.
		head_img.setVisibility(View.VISIBLE);
		validThemeRefreshView();
		weightMeasureTtitle.setVisibility(View.VISIBLE);
		time.setVisibility(View.VISIBLE);
	}

	private void initNoNetworkLayout() {
		noNetWorkLayout = (RelativeLayout) findViewById(R.id.request_failed_layout);
		refreshTv = (TextView)findViewById(R.id.no_network_tv);
		refreshTv.setOnClickListener(this);
	}

	private void initRequestFailLayout(){
		// Turns the page into its failure state: the top, goal, share and sDoctor areas are
		// hidden, and the delete button and failure layouts are shown.
		itemGlobalLayout.setVisibility(View.GONE);
		delete.setVisibility(View.VISIBLE);
		goSettingGoalLayout.setVisibility(View.GONE);
		visitor_share_layout.setVisibility(View.GONE);
		noNetWorkLayout.setVisibility(View.VISIBLE);
		requestFailLayout.setVisibility(View.VISIBLE);
		sDoctor.setVisibility(View.GONE);
		// The top layout may not exist in the inflated view, so it is only hidden when found.
		if(findViewById(R.id.weight_first_top_layout)!=null){
			findViewById(R.id.weight_first_top_layout).setVisibility(View.GONE);
		}
		// Inflates eight rows, and createBody fills row i from currentBody. Rows are appended, so
		// a second call adds eight more.
		for (int i = 0; i < 8; i++) {
			View v = LayoutInflater.from(WeightFirstDetails.this).inflate(R.layout.weight_first_body_data_item, null);
			ViewHolder holder = new ViewHolder();
			holder.liftImage = (ImageView) v.findViewById(R.id.liftImage);
			holder.tvTitle = (TextView) v.findViewById(R.id.textContent);
			holder.shuzhi=(TextView)v.findViewById(R.id.shuzhi);
			holder.shuzhi.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(WeightFirstDetails.this, 0));
			holder.unit=(TextView)v.findViewById(R.id.unit);
			holder.horzhiLine=(HorzhiLine)v.findViewById(R.id.horzhiLine);
			holder.horzhiLine.setVisibility(View.GONE);
			((LinearLayout) v.findViewById(R.id.expandable)).setVisibility(View.GONE);
			((TextView) v.findViewById(R.id.textState)).setVisibility(View.GONE);
			((ImageView) v.findViewById(R.id.liftImageOne)).setVisibility(View.GONE);
			WeightDetailsUtils.createBody(i, holder, currentBody);
			weightDetailsList.addView(v);
		}
	}

	/**
	 * 打开更多
	 */
	private void openMuscleMassExpandingLayout(){
		// The tag mirrors the expanded state: "open" while the extra rows are visible, "close"
		// after they are hidden.
		muscleMassLayout.setTag("open");
		muscleExpandableLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 折叠更多
	 */
	private void closeMuscleMassExpandingLayout(){
		muscleMassLayout.setTag("close");
		muscleExpandableLayout.setVisibility(View.GONE);
	}

	private void initShare() {
		screenInflater=LayoutInflater.from(this);
		screenShotLayout=(RelativeLayout) screenInflater.inflate(R.layout.screen_shot_bottom_layout,
				null);

		screenShotTopLayout=(LinearLayout) screenInflater.inflate(R.layout.screen_shot_top_layout,
				null);

		share_top = (RelativeLayout)findViewById(R.id.share_top);
		share_bottom = (ViewGroup)findViewById(R.id.share_bottom);

		// This local shadows the field head_img and only sets the share header avatar.
		SimpleDraweeView head_img = (SimpleDraweeView)findViewById(R.id.share_headimg);
		ModUtils.initHeadImage(mApp, head_img, currentRole.getHead_portrait_url(), currentRole.getSex());
		final ImageView shareTopBg = (ImageView)findViewById(R.id.share_top_bg);
		ThemeModel theme = ThemeManager.getInstance().getCurrentTheme();
		// A custom theme loads the share backgrounds from its zip asynchronously. The default
		// theme uses the bundled drawables straight away.
		if(theme.getThemeId() != ThemeModel.DEFAULT_THEME_ID) {
			Glide.with(this).load(ModUtils.getZipFilePath(theme.getZipPath(), theme.getCommonSharePageModule().getShareTopBackgroundIcon()))
					.asBitmap()
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> arg1) {
							if(android.os.Build.VERSION.SDK_INT >= 16) {
								shareTopBg.setImageBitmap(bitmap);
							}
						}
					});
			Glide.with(this).load(ModUtils.getZipFilePath(theme.getZipPath(), theme.getCommonSharePageModule().getShareBottomBackgroundIcon()))
					.asBitmap()
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> arg1) {
							BitmapDrawable drawable = new BitmapDrawable(bitmap);
							// View.setBackground(Drawable) only exists from API 16, so older
							// devices keep their existing background.
							if(android.os.Build.VERSION.SDK_INT >= 16) {
								share_bottom.setBackground(drawable);
							}
						}
					});
		}else {
			shareTopBg.setImageResource(R.drawable.share_top_default_bg);
			share_bottom.setBackgroundResource(R.drawable.share_bottom_default_bg);
		}
		TextView name = (TextView)findViewById(R.id.share_name);
		TextView created_at = (TextView)findViewById(R.id.share_time);
		TextView share_logo2 = (TextView)findViewById(R.id.share_logo2);
		ModUtils.setTypeface(this, share_logo2, "bold.otf");
		ImageView shareCelIang = (ImageView) findViewById(R.id.share_celiang);
		// Roles with a remote user id show the remark name; other roles show their own name.
		name.setText(currentRole.getRemote_user_id()>0?currentRole.getRemark_name():currentRole.getName());
		created_at.setText(DateUtils.changeTimeStampToFormatTime(currentBody.getTime(), "M\u6708d\u65e5 HH:mm"));
		shareCelIang.setImageResource(ModUtils.getShareTitleImageByType(1));
	}
	/**
	 * 标题栏相关
	 */
	@Override
	protected void setTitle() {
		middleTextView = (TextView) findViewById(R.id.title_middle);
		middleTextView.setText(getString(R.string.weight_details_title));
		ModUtils.setTypeface(this, middleTextView, "medium.otf");
		topTitle = (RelativeLayout) findViewById(R.id.layout_title);
		topTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removes itself on the first layout pass, so the title height is read once. Until
				// that pass runs, topTitleHeight stays 0.
				topTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				topTitleHeight = topTitle.getHeight();
			}
		});
		// Converts 20dp to pixels for the current screen density.
		originAlphaTitleHeight = ModUtils.dip2px(this, 20f);
		titleImageLeft = (TextView) findViewById(R.id.title_left);
		titleImageLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps within 1000 ms of the previous one are ignored, so a double tap does not
				// log or finish twice.
				if (!ModUtils.isFastDoubleClick(1000)) {
					StatisticsManager.statistics((ElneriaApplication)getApplicationContext(), 30400, 30401, 1, "");
					finish();
				}
			}
		});
		titleImageRight = (TextView) findViewById(R.id.title_right);
		// Virtual roles get no share button.
		if (app.getCurrentRole().isVirtual()) {
			titleImageRight.setVisibility(View.GONE);
		}
	}
	private boolean isUploaded(){
		// The "bid" extra is read as a long (default -1) and narrowed to int. A server id above 0
		// means the record is uploaded.
		int idInServer=OperationDB_BodyIndex.getBodyIndexServerID(this, (int)getIntent().getLongExtra("bid", -1));
		// This must run before the cache name is built, because the name is made from
		// getId_in_server().
		currentBody.setId_in_server(idInServer);
		cacheShfName=SharedPreferenceUtils.getLocalWeightDetailCacheFile(currentRole.getRole_id(), currentBody.getId_in_server(), DateUtils.getFormatDate(currentBody.getTime()));
		return idInServer > 0;
	}

	/**
	 * Hides the body description, share button and goal area. The null checks allow this to be
	 * called before those fields are assigned.
	 */
	private void disposeOtherShow(){
		((RelativeLayout) findViewById(R.id.body_desc_layout)).setVisibility(View.GONE);
		if(null != titleImageRight){
			titleImageRight.setVisibility(View.GONE);
		}
		if(null != goSettingGoalLayout){
			goSettingGoalLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * 去体重诊断页面统计
	 */
	public  void statiscGoToWeightReport(boolean bool,String source,int error_code,String reason_of_failure,long bid,String weighting_time,long interval){
		try {
			// Each call replaces the previous properties object. If a put throws, the fields added
			// before it stay in the new object.
			properties = new JSONObject();
			properties.put("result", bool);
			properties.put("source", source);
			properties.put("error_code", error_code);
			properties.put("reason_of_failure", reason_of_failure);
			properties.put("bid", bid);
			properties.put("weighting_time", weighting_time);
			properties.put("interval", interval);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	// 是否使用主题相关信息刷新视图
	private void validThemeRefreshView() {
		final ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
		int scoreBgRes;
		int scoreColor;
		// A custom theme gives white score backgrounds with the theme's colour as the text colour.
		// The default theme gives the normal backgrounds with white text.
		if (currentTheme.getThemeId() != ThemeModel.DEFAULT_THEME_ID) {
			scoreBgRes = R.drawable.shape_score_lay_bg_white;
			// Color.parseColor throws IllegalArgumentException for a colour string it cannot
			// parse.
			scoreColor = Color.parseColor(currentTheme.getCommonColorValue());
		}else {
			scoreBgRes = R.drawable.shape_score_lay_bg_normal;
			scoreColor = getResources().getColor(R.color.white);
		}
		score_first_txt.setTextColor(scoreColor);
		score_second_txt.setTextColor(scoreColor);
		score_three_txt.setTextColor(scoreColor);
		score_four_txt.setTextColor(scoreColor);
		score_five_txt.setTextColor(scoreColor);
		score_first_txt.setBackgroundResource(scoreBgRes);
		score_second_txt.setBackgroundResource(scoreBgRes);
		score_three_txt.setBackgroundResource(scoreBgRes);
		score_four_txt.setBackgroundResource(scoreBgRes);
		score_five_txt.setBackgroundResource(scoreBgRes);
		if (currentTheme.getThemeId() != ThemeModel.DEFAULT_THEME_ID) {
			// The background is read as <zipPath>/<icon name>.png from the unpacked theme.
			final String zipImagePath = currentTheme.getZipPath()+"/"+currentTheme.getHomePage().getFeedArea().getAnalyzeReportModule().getHomePageFeedAnalyzeReportBackgroundIcon()+".png";
			// 设置首页分析报告背景
			head_img.setImageURI(ElneriaFileUtils.getUriForFile(this, new File(zipImagePath)));
			// 设置标题栏显示效果
			weightAlphaTopLay.setBackgroundColor(Color.parseColor(currentTheme.getHomePage().getFeedArea().getAnalyzeReportModule().getHomePageFeedAnalyzeReportBarColorValue()));
			int white = getResources().getColor(R.color.white);
			time.setTextColor(white);
			score_txt.setTextColor(white);
			weightMeasureTtitle.setTextColor(white);
			roleNameAlpha.setTextColor(white);
			bodyTypeTextView.setTextColor(white);
			titleImageLeft.setBackgroundResource(R.drawable.icon_back_white);
			titleImageRight.setBackgroundResource(R.drawable.icon_share_black);
			weightClaimCloseAlpha.setBackgroundResource(R.drawable.icon_back_white);
			weightAlphaRight.setBackgroundResource(R.drawable.icon_share_black);
			Glide.with(this).load(new File(BodyTypeFactory.getBodyTypeBlackImgFilePath(bodyType, currentTheme)))
					.into(bodyTypeImageView);

		}else{
			bodyTypeImageView.setImageResource(BodyTypeFactory.getBodyTypeBlackImgRes(bodyType));
			head_img.setImageURI(Uri.parse("res:///2131232003"));
		}

	}
	/**
	 * 关闭键盘
	 */
	private void closeSoftInput() {
InputMethodManager inputMethodManager =
			(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	// With no focused view there is no window token to pass, so the keyboard is left as is.
	// HIDE_NOT_ALWAYS does not close a keyboard the user opened explicitly.
	View view = getCurrentFocus();
	if (view != null) {
		inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	}
}
