package com.elneria.activity.dynamic;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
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
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.dataModel.ILable;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.increase.IncreaseViewModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.statistics.StatisticsManager;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.ViewHolder;
import com.elneria.utils.WeightDetailsUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dynamic.HorzhiLine;
import com.elneria.widget.dynamic.OnSizeChangedListener;
import com.elneria.widget.dynamic.WeightDetailsScrollView;

import java.io.File;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one body record (currentBody) of currentRole. Theme colours, share header and
 * footer, the mosaic notice and the request-failure state are all set up here.
 */
public class WeightNoFirstDetails extends ElneriaFragmentActivity implements OnClickListener, OnSizeChangedListener, WeightDetailsScrollView.OnScrollListener, ILable,IncreaseViewModel {
	//头部
	private TextView middleTextView,titleImageLeft,titleImageRight,refreshTv;

    private BodyIndexEntity currentBody;

    private RoleEntity currentRole;
	//top title
	private RelativeLayout topTitle,mosaicNotifyLayout,noNetWorkLayout,itemGlobalLayout,requestFailLayout,sportLayout;
    private LinearLayout goSettingGoalLayout;

	private TextView notify_title, notify_content, notify_operation_left, notify_operation_right;
	private View view;
    private int topTitleHeight;
    private float originAlphaTitleHeight;
    private TextView weightAlphaRight, weightClaimCloseAlpha, roleNameAlpha, time,weightMeasureTtitle;
    private RelativeLayout weightAlphaTopLay;
    private ScaleAnimation mosaicNotifyShowAm, mosaicNotifyCloseAm;
    private LinearLayout milestone_layout;
    private RelativeLayout screenShotBottomLayout;
    private LinearLayout screenShotTopLayout;
    private LayoutInflater screenInflater;

    private RelativeLayout share_top;
    private ViewGroup share_bottom;

	//身体数据
	private LinearLayout weightDetailsList;
	private RelativeLayout sRecordContentLayout,sRecordTabLayout;
    private ConstraintLayout doctorLayout;
    private RelativeLayout compareLayout;

    private ElneriaApplication app;

    private ImageView delete,doctor_discovery_right_arrow_icon;
    private SimpleDraweeView head_img;
    private JSONObject properties;
    private String cacheShfName;
    private RelativeLayout remindCommonLayout;

    private DialogFactory dialogFactory;
    /**
     * Request-failure state: content and goal views are hidden, the failure layouts are shown, and
     * eight placeholder body rows are built.
     */
    private void initRequestFailLayout(){
        if(itemGlobalLayout!=null){
            itemGlobalLayout.setVisibility(View.GONE);
        }
        if(noNetWorkLayout!=null){
            noNetWorkLayout.setVisibility(View.VISIBLE);
        }
        if(delete!=null){
            delete.setVisibility(View.VISIBLE);
        }
        if(goSettingGoalLayout!=null) {
            goSettingGoalLayout.setVisibility(View.GONE);
        }
        if(requestFailLayout!=null){
            requestFailLayout.setVisibility(View.VISIBLE);
        }
        if(doctorLayout!=null){
            doctorLayout.setVisibility(View.GONE);
        }

        if(compareLayout!=null){
            compareLayout.setVisibility(View.GONE);
        }
        // Rows are appended, never replaced, so each call adds another eight rows to
        // weightDetailsList.
        for (int i = 0; i < 8; i++) {
            View views = LayoutInflater.from(WeightNoFirstDetails.this).inflate(R.layout.weight_first_body_data_item, null);
            ViewHolder holder = new ViewHolder();
            holder.liftImage = (ImageView) views.findViewById(R.id.liftImage);
            holder.tvTitle = (TextView) views.findViewById(R.id.textContent);
            holder.shuzhi = (TextView) views.findViewById(R.id.shuzhi);
            holder.shuzhi.setTypeface(TextUtils.getTypeFaceBlod(WeightNoFirstDetails.this, 0));
            holder.unit = (TextView) views.findViewById(R.id.unit);
            holder.horzhiLine = (HorzhiLine) views.findViewById(R.id.horzhiLine);
            holder.horzhiLine.setVisibility(View.GONE);
            views.findViewById(R.id.expandable).setVisibility(View.GONE);
            views.findViewById(R.id.textState).setVisibility(View.GONE);
            views.findViewById(R.id.liftImageOne).setVisibility(View.GONE);
            // Without a current body the rows keep their layout defaults.
            if (currentBody != null) {
                WeightDetailsUtils.createBody(i, holder, currentBody);
            }
            weightDetailsList.addView(views);
        }
	}

    private void validThemeRefreshView(){
            ThemeModel themeModel = ThemeManager.getInstance().getCurrentTheme();
            if (themeModel.getThemeId() != ThemeModel.DEFAULT_THEME_ID) {
                // The header image comes from the theme folder: a zip path of /t and an icon name
                // of bg give /t/bg.png.
                String path = themeModel.getZipPath() + "/" + themeModel.getHomePage().getFeedArea().getAnalyzeReportModule().getHomePageFeedAnalyzeReportBackgroundIcon() + ".png";
                File headFile = new File(path);
                Uri headUri = ElneriaFileUtils.getUriForFile(WeightNoFirstDetails.this, headFile);
                head_img.setImageURI(headUri);
                // Color.parseColor throws IllegalArgumentException if the theme's colour string
                // cannot be parsed.
                weightAlphaTopLay.setBackgroundColor(Color.parseColor(themeModel.getHomePage().getFeedArea().getAnalyzeReportModule().getHomePageFeedAnalyzeReportBarColorValue()));
                int colorWhite = getResources().getColor(R.color.white);
                time.setTextColor(colorWhite);
                weightMeasureTtitle.setTextColor(colorWhite);
                roleNameAlpha.setTextColor(colorWhite);
                titleImageLeft.setBackgroundResource(R.drawable.icon_back_white);
                titleImageRight.setBackgroundResource(R.drawable.icon_share_black);
                weightClaimCloseAlpha.setBackgroundResource(R.drawable.icon_back_white);
                weightAlphaRight.setBackgroundResource(R.drawable.icon_share_black);
            } else {
                head_img.setImageURI(Uri.parse("res:///2131232003"));
            }
    }

    private void initMosaicNotify(){
        mosaicNotifyLayout = (RelativeLayout) findViewById(R.id.mosaic_notify_layout);
        mosaicNotifyLayout.setOnClickListener(this);
        // The counter is stored per role id, so each role sees the notice separately. It is shown
        // whenever the stored value is anything other than exactly 1.
        int viewOnce = (int) SharedPreferenceUtils.getValue(this, "weight_detail_mosaic_notify", String.valueOf(currentRole.getRole_id()),Integer.class);//记录次数
        if (viewOnce != 1) {
            final ImageView closeBt = (ImageView)mosaicNotifyLayout.findViewById(R.id.close);
            closeBt.setOnClickListener(this);
            // Grows from zero to full size around a pivot at 95% of the width and 15% of the
            // height, so it opens out of a point near the top-right corner.
            mosaicNotifyShowAm = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,Animation.RELATIVE_TO_SELF, 0.95f,Animation.RELATIVE_TO_SELF, 0.15f);
            mosaicNotifyShowAm.setDuration(300);
            mosaicNotifyShowAm.setInterpolator(new OvershootInterpolator());
            //关闭小区平均马赛克提醒
            mosaicNotifyCloseAm = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,Animation.RELATIVE_TO_SELF, 0.95f,Animation.RELATIVE_TO_SELF, 0.15f);
            mosaicNotifyCloseAm.setDuration(300);
            mosaicNotifyCloseAm.setInterpolator(new AnticipateInterpolator());
            // Keeps the collapsed end state, so the layout does not flash back to full size before
            // the end listener hides it.
            mosaicNotifyCloseAm.setFillAfter(true);
            mosaicNotifyCloseAm.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    mosaicNotifyLayout.setVisibility(View.GONE);
                    // The hidden layout and its close button stop taking clicks, so a tap after
                    // closing does nothing.
                    mosaicNotifyLayout.setClickable(false);
                    closeBt.setClickable(false);
                }
            });
            // The show animation starts 3000 ms after setup, and the statistics event is recorded
            // at the same moment.
            mhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    StatisticsManager.statistics(mApp,31600,31604,13,"");
                    mosaicNotifyLayout.setVisibility(View.GONE);
                    mosaicNotifyLayout.startAnimation(mosaicNotifyShowAm);
                }
            }, 3000);
        }
    }

    private void initNoNetworkLayout() {
        noNetWorkLayout = (RelativeLayout) findViewById(R.id.request_failed_layout);
        refreshTv = (TextView)findViewById(R.id.no_network_tv);
        refreshTv.setOnClickListener(this);
    }

    /**
     * Hides the header image, title and time. stopShare shows them again, so the two calls must
     * stay paired.
     */
    private void startShare(){
        head_img.setVisibility(View.GONE);
        weightMeasureTtitle.setVisibility(View.GONE);
        time.setVisibility(View.GONE);
    }

    private void stopShare(){
        head_img.setVisibility(View.VISIBLE);
        // Reloads the header image by the same theme rule as validThemeRefreshView, because the
        // image may have been cleared while hidden.
        ThemeModel tm = ThemeManager.getInstance().getCurrentTheme();
        if(tm.getThemeId() != ThemeModel.DEFAULT_THEME_ID){
            String path =  tm.getZipPath() +"/"+tm.getHomePage().getFeedArea().getAnalyzeReportModule().getHomePageFeedAnalyzeReportBackgroundIcon()+".png";
            head_img.setImageURI(ElneriaFileUtils.getUriForFile(WeightNoFirstDetails.this, new File(path)));
        }else{
            head_img.setImageURI(Uri.parse("res:///2131232003"));
        }
        weightMeasureTtitle.setVisibility(View.VISIBLE);
        time.setVisibility(View.VISIBLE);
    }

    private void initShare(){
        screenInflater = LayoutInflater.from(this);
        screenShotBottomLayout = (RelativeLayout) screenInflater.inflate(R.layout.screen_shot_bottom_layout, null);
        screenShotTopLayout = (LinearLayout) screenInflater.inflate(R.layout.screen_shot_top_layout, null);

        share_top = (RelativeLayout)findViewById(R.id.share_top);
        share_bottom = (ViewGroup)findViewById(R.id.share_bottom);
        SimpleDraweeView share_headimg = (SimpleDraweeView)findViewById(R.id.share_headimg);
        // currentRole and currentBody must already be set before initShare runs, since both are
        // read here without null checks.
        ModUtils.initHeadImage(mApp,share_headimg,currentRole.getHead_portrait_url(),currentRole.getSex());
        final ImageView share_top_bg = (ImageView)findViewById(R.id.share_top_bg);
        final ThemeModel tm = ThemeManager.getInstance().getCurrentTheme();
        if(tm.getThemeId() != ThemeModel.DEFAULT_THEME_ID ){

            // Glide loads asynchronously, so the themed images may be applied after initShare has
            // returned.
            Glide.with(this).load(ModUtils.getZipFilePath(tm.getZipPath(),tm.getCommonSharePageModule().getShareTopBackgroundIcon())).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Below API 16 the loaded bitmap is discarded and the view keeps its previous
                    // content.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        share_top_bg.setImageBitmap(resource);
                    }
                }
            });

            Glide.with(this).load(ModUtils.getZipFilePath(tm.getZipPath(),tm.getCommonSharePageModule().getShareBottomBackgroundIcon())).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    BitmapDrawable background = new BitmapDrawable(resource);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // View.setBackground(Drawable) exists only from API 16, which is why the
                        // call is guarded.
                        share_bottom.setBackground(background);
                    }
                }
            });

        }else{
            share_top_bg.setImageResource(R.drawable.share_top_default_bg);
            share_bottom.setBackgroundResource(R.drawable.share_bottom_default_bg);
        }
        TextView share_name = (TextView)findViewById(R.id.share_name);
        TextView share_time = (TextView)findViewById(R.id.share_time);
        TextView share_logo2 = (TextView)findViewById(R.id.share_logo2);
        ImageView share_celiang = (ImageView)findViewById(R.id.share_celiang);
        ModUtils.setTypeface(this, share_logo2, "bold.otf");
        ModUtils.setTypeface(this,share_name, "bold.otf");
        ModUtils.setTypeface(this,share_time, "medium.otf");
        share_celiang.setImageResource(ModUtils.getShareTitleImageByType(1));
        // A role with a remote user id above 0 is shown by its remark name, otherwise by its own
        // name.
        share_name.setText(currentRole.getRemote_user_id() > 0 ? currentRole.getRemark_name() : currentRole.getName());
        // The pattern gives, for example, "3月5日 08:07" for 5 March at 08:07.
        share_time.setText(DateUtils.changeTimeStampToFormatTime(currentBody.getTime(), "M月d日 HH:mm"));
    }

 	@Override
 	protected void setTitle() {
 		middleTextView = (TextView)findViewById(R.id.title_middle);
		middleTextView.setText(getString(R.string.weight_details_title));
 		topTitle = (RelativeLayout)findViewById(R.id.layout_title);
        //计算头部
        topTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass, so the listener removes itself first
                // and the height is read only once.
                topTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // topTitleHeight stays 0 until this first layout has run, so code that reads it
                // earlier gets 0.
                topTitleHeight = topTitle.getHeight();
            }});

        // 20 dp in pixels, for example 60 px on a density-3 screen.
        originAlphaTitleHeight = ModUtils.dip2px(this, 20);

 		ModUtils.setTypeface(this, middleTextView, "medium.otf");
		titleImageLeft = (TextView)findViewById(R.id.title_left);
		titleImageLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!ModUtils.isFastDoubleClick(1000)){
					StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30401, 1, "");
					finish();
				}
			}
		});

        titleImageRight = (TextView)findViewById(R.id.title_right);
        // Virtual roles get no share button.
        if(app.getCurrentRole().isVirtual())
            titleImageRight.setVisibility(View.GONE);
	}

    private boolean isUploaded(){
        // A missing "bid" extra defaults to -1. The long is narrowed to int, so ids outside the
        // int range wrap.
        int id_in_server = OperationDB_BodyIndex.getBodyIndexServerID(this, (int)getIntent().getLongExtra("bid", -1L));
        // The server id must be set on currentBody before the cache name is built, because that
        // name includes it.
        currentBody.setId_in_server(id_in_server);
        cacheShfName = SharedPreferenceUtils.getLocalWeightDetailCacheFile(currentRole.getRole_id(),currentBody.getId_in_server(), DateUtils.getFormatDate(currentBody.getTime()));
        // Counts as uploaded only when the server id is positive.
        return id_in_server > 0;
    }
    private void disposeOtherShow() {
        ((RelativeLayout) findViewById(R.id.body_desc_layout)).setVisibility(View.INVISIBLE);//体脂顶部
        if (titleImageRight != null) {
            titleImageRight.setVisibility(View.GONE);//右侧分享消失
        }
        if (sRecordContentLayout != null) {
            sRecordContentLayout.setVisibility(View.GONE);//体脂记录
        }
        if (sRecordTabLayout != null) {
            sRecordTabLayout.setVisibility(View.GONE);//体脂记录未登录界面
        }
        if (sportLayout != null) {
            sportLayout.setVisibility(View.GONE);//运动进食
        }
        if(milestone_layout!=null){
            milestone_layout.setVisibility(View.GONE);//也是运动进食
        }
        if(goSettingGoalLayout!=null){
            goSettingGoalLayout.setVisibility(View.GONE);//设置目标
        }
        doctor_discovery_right_arrow_icon.setEnabled(false);
    }
    /**
     * @Description:    体脂详情页，点击查看体重曲线进入体脂体重报告
     */
    public void statiscGoToWeightReport(boolean result, String source, int error_code, String reason_of_failure, long bid, String weighting_time, long interval) {
        try {
            // A fresh object each call; if a put fails, the fields added before it remain.
            properties = new JSONObject();
            properties.put("result", result);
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

    /**
     * 显示智能体征
     *
     */

    public void showIntellectUseFulDialog() {
        notify_title.setText(getString(R.string.intellect_remind_info));
        notify_content.setText("");
        notify_content.setVisibility(View.GONE);
        notify_operation_left.setText(getString(R.string.intellect_remind_info1));
        notify_operation_right.setText(getString(R.string.intellect_remind_info2));

    }

    public void showIntellectOpenDialog() {
        remindCommonLayout.setVisibility(View.VISIBLE);
        notify_title.setText(getString(R.string.intellect_remind_info10));
        // The bold white name replaces the format specifier in the string resource, and
        // Html.fromHtml then turns the tags into spans.
        String name = "<strong><font color=\"#ffffff\">" +getString(R.string.open_record_info6)+ "</font></strong>";
        Spanned spanned = Html.fromHtml(String.format(getString(R.string.intellect_remind_info3), name));
        notify_content.setText(new SpannableString(spanned));
        notify_operation_left.setText(getString(R.string.intellect_remind_info4));
        notify_operation_right.setText(getString(R.string.intellect_remind_info5));
    }

    public void disposeUseOrNot(String content) {
        String string = "<font color=\"#CB8460\">" + getString(R.string.intellect_remind_info9) + "</font>";
        // content is a format string whose specifier receives the highlighted text. With no
        // specifier the highlight is dropped, and a second argument specifier throws
        // MissingFormatArgumentException.
        Spanned spanned = Html.fromHtml(String.format(content, string));
        // Each call replaces the field, and the listener dismisses through the field, so it acts
        // on whichever dialog was created last.
        dialogFactory = new DialogFactory(WeightNoFirstDetails.this, R.style.bottom_dialog);
        dialogFactory.createBottomDialogOnlyOneBt(R.layout.dialog_two_bt_new, new SpannableString(spanned), getString(R.string.button_i_kown), "#00AFF0", false);
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogFactory.dismiss();
            }
        });
        dialogFactory.show();
    }
}
