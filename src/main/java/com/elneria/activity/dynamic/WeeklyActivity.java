/*
 * Fetches one weekly summary from the server and renders it: a date range, an icon row, weight and
 * body-fat changes, diet and sports label blocks with tag chips, an optional record toggle, and a
 * share action that turns the content into an image. onCreate binds views and builds the share
 * header and footer, then getData sends the request with the intent's "mark" extra, parses off the
 * main thread, and hands the entity to settingView. The entity's type picks one of four layout
 * variants, and settingView stores it in a field that initLabel reads later. The field status is
 * shared by initRecord, onClick and succeed to track the toggle across the round trip to
 * WeightRecordStateDataModel.
 */
package com.elneria.activity.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.dataModel.IState;
import com.elneria.dataModel.WeightRecordStateDataModel;
import com.elneria.operation_model.utils.GlideRoundTransform;
import com.elneria.model.dynamic.WeeklyEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.share.SecondShareActivity;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.DrawableUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.RegexUtil;
import com.elneria.utils.ScreenUtils;
import com.elneria.widget.flowlayout.FlowLayout;
import com.elneria.widget.flowlayout.TagAdapter;
import com.elneria.widget.flowlayout.TagFlowLayout;

import java.util.List;

import okhttp3.Call;

/**
 * Implements OnClickListener for the title buttons and the record toggle, and IState so
 * WeightRecordStateDataModel can report the toggle edit through succeed or failed.
 */
public class WeeklyActivity extends ElneriaActivity implements View.OnClickListener, IState {

    /**
     * Bound once in initView; initLabel declares locals named textContent, textState and
     * label_Interval_line, so the label blocks it builds never touch these fields.
     */
    private TextView title_left, title_middle, title_right, weekly_name, weekly_name_date, textContent, fat_value1, fat_value2, fat_change, top_state_text, indext_title, indext_status, diet_status, diet_title, sport_title, sport_status, weightTime, textState, liner_label_title, liner_label_detail, label_Interval_line, liner_label_top_line;
    private View  title_bottom_line;
    private SimpleDraweeView indext_image;
    private RelativeLayout title_layout, main_layout ;
    private ImageView liftImage, weightImage, fatImage, sport_image, diet_image, record_switch, dateLeftImage;
    private LinearLayout liner_label_layout, liner_label, all_liner, weight_liner, top_record, bootom_record, share_liner;
    private TextView weight_text,weight_date1,weight_date2,weight_value1,weight_value2,weight_change,weight_Interval_line;
    private TextView fat_text,  titleRight;
    private ElneriaApplication app;
    private RoleEntity currentRole;
    private LayoutInflater screenInflater;
    private ViewGroup share_bottom;
    private RelativeLayout share_top;
    /**
     * status holds the last known toggle state (0 off, anything else on) and is written by
     * initRecord and succeed; type holds the layout variant set by settingView; maxWidth starts at
     * 720 but onCreate replaces it before any tag chip is built.
     */
    private int status, type, maxWidth = 720;
    /**
     * Created in onCreate with this activity as its IState listener, so every editTotalState
     * result comes back through succeed or failed.
     */
    private WeightRecordStateDataModel dataModel;
    private TextView bootomLine;

   @Override
   protected void initViews() {
   }

   @Override
   protected void initEvents() {

   }

   @Override
   protected void initController() {

   }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_weekly_act);
        // Must run before setTitle, which hides the share button through the title_right field
        // that initView binds; reversing the order would dereference a null field.
        initView();
        int[] displays = ScreenUtils.getScreenSize(this);
        // Tag text width cap: the first value from ScreenUtils.getScreenSize less
        // ModUtils.dip2px(this, 50); for example 1080 less 150 gives 930, then applied by both tag
        // adapters.
        maxWidth = displays[0] - ModUtils.dip2px(this, 50);
        // Read before initShare, which uses the role for the head image and name.
        currentRole = AppUtil.getApp(this).getCurrentRole();
        // Needed before initData, because getData reads app.getUser_id() for the request.
        app = AppUtil.getApp(this);
        // Created before any tap can reach the record toggle, whose click calls
        // dataModel.editTotalState.
        dataModel=new WeightRecordStateDataModel(getApplicationContext(), this);
        setTitle();
        // Only starts the asynchronous fetch; the page is filled later in settingView, while
        // initShare below runs at once, so the share header is ready before the data arrives.
        initData();
        initViews();
        initShare();
    }

    @Override
    protected void setTitle() {
        TextView center = (TextView) this.findViewById(R.id.titleText);
        center.setText(R.string.IntelligentTabloid_title);
        ModUtils.setTypeface(this, center, "regular.otf");
        // This local shadows the title_left field bound in initView; both refer to the same view
        // id, so the listener set here is the one that matters.
        TextView title_left = (TextView) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);
        title_left.setBackgroundResource(R.drawable.icon_back_white);
        // titleRight and the field title_right point at the same view id; titleRight is used for
        // share taps and onResume, title_right for visibility in setTitle and settingView.
        titleRight = (TextView) findViewById(R.id.title_right);
        titleRight.setOnClickListener(this);
        titleRight.setBackgroundResource(R.drawable.icon_share_normal);
        // Hides the share button on entry; before any share, only the type 1 branch in settingView
        // makes it visible again.
        title_right.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // The spinner shown here is dismissed either at the end of settingView or in
            // onErrorMessage.
            showLoading();
            // The extra is passed through unchanged, even if the intent carries no "mark".
            getData(getIntent().getStringExtra("mark"));
        }
    }
    /**
     * Builds the header and footer that startShare composes around the page content; nothing here
     * depends on the fetched weekly data.
     */
    private void initShare() {
        screenInflater = LayoutInflater.from(this);
        share_top = (RelativeLayout) findViewById(R.id.share_top);
        share_bottom = (ViewGroup) findViewById(R.id.share_bottom);

        SimpleDraweeView share_headimg = (SimpleDraweeView) findViewById(R.id.share_headimg);
        ModUtils.initHeadImage(mApp, share_headimg, currentRole.getHead_portrait_url(), Integer.valueOf(currentRole.getSex()));


        final ImageView share_top_bg = (ImageView) findViewById(R.id.share_top_bg);
        ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
        // A non-default theme loads both backgrounds from the theme's zip file with Glide, so they
        // appear asynchronously; the default theme uses bundled drawables, set at once.
        if (currentTheme.getThemeId()!= ThemeModel.DEFAULT_THEME_ID) {
            Glide.with(this)
                    .load(ModUtils.getZipFilePath(currentTheme.getZipPath(), currentTheme.getCommonSharePageModule().getShareTopBackgroundIcon()))
                    .asBitmap() //必须
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (Build.VERSION.SDK_INT >= 16) {
                                share_top_bg.setImageBitmap(resource);
                            }
                        }
                    });

            Glide.with(this)
                    .load(ModUtils.getZipFilePath(currentTheme.getZipPath(), currentTheme.getCommonSharePageModule().getShareBottomBackgroundIcon()))
                    .asBitmap() //必须
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            BitmapDrawable bd = new BitmapDrawable(resource);
                            // View.setBackground was added in API 16, so on older devices the
                            // footer keeps its layout background.
                            if (Build.VERSION.SDK_INT >= 16) {
                                share_bottom.setBackground(bd);
                            }
                        }
                    });
        } else {
            share_top_bg.setImageResource(R.drawable.share_top_default_bg);
            share_bottom.setBackgroundResource(R.drawable.share_bottom_default_bg);
        }
        TextView logo = (TextView) findViewById(R.id.share_logo2);
        TextView name = (TextView) findViewById(R.id.share_name);
        TextView time = (TextView) findViewById(R.id.share_time);
        ImageView celiangdan = (ImageView) findViewById(R.id.share_celiang);

        ModUtils.setTypeface(this, logo, "bold.otf");
        ModUtils.setTypeface(this, name, "bold.otf");
        ModUtils.setTypeface(this, time, "medium.otf");
        celiangdan.setImageResource(ModUtils.getShareTitleImageByType(6));
        // A positive remote user id shows the role's remark name; 0 or below shows the role's own
        // name.
        name.setText(currentRole.getRemote_user_id() > 0 ? currentRole.getRemark_name() : currentRole.getName());
        // Stamped with the time initShare runs, not the time the user taps share.
        time.setText(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "M月d日 HH:mm"));

    }
    /**
     * Renders the whole page from one entity: header texts, icon row, index block, the layout
     * variant for type, the record row, then the diet and sports blocks, and finally dismisses the
     * loading spinner.
     */
    private void settingView(WeeklyEntity weeklyEntity){
        // Stored before anything else because initLabel, called near the end, reads this field to
        // decide extra margins.
        type = weeklyEntity.getType();
        weekly_name_date.setText(weeklyEntity.getRange());
        String name= weeklyEntity.getDesc();
        ElneriaLog.i("yangzhinantsss","tss="+TextUtils.subStringForName(weeklyEntity.getDesc(),3));
        all_liner.setVisibility(View.VISIBLE);
        weekly_name.setText(TextUtils.mathcerText(weeklyEntity.getDesc()));
            // Returns at once when the entity has no icon item, leaving the icon row at its layout
            // defaults.
            setTopLineraData(weeklyEntity);
        if (weeklyEntity.getIndexItem()!=null){
            textContent.setText(weeklyEntity.getIndexItem().getTitle());
            textState.setText(weeklyEntity.getIndexItem().getStatus());
            top_state_text.setText(weeklyEntity.getIndexItem().getDesc());
            // Dates and the period label are filled only when the index item carries a time block.
            if (weeklyEntity.getIndexItem().getTime()!=null){
                refreshTimeSlotText(weightTime, weeklyEntity.getIndexItem().getTime().getPeriod(),dateLeftImage);
                weight_date1.setText(weeklyEntity.getIndexItem().getTime().getBegin());
                weight_date2.setText(weeklyEntity.getIndexItem().getTime().getEnd());
            }
            if (weeklyEntity.getIndexItem().getWeight()!=null){
                String unit=NumUtils.getWeightUnit(this);
                weight_text.setText(getString(R.string.weight));
                // Values are printed with a "kg" suffix and the change as a raw number; a begin of
                // 60.5 shows "60.5kg".
                weight_value1.setText(weeklyEntity.getIndexItem().getWeight().getBegin()+"kg");
                weight_value2.setText(weeklyEntity.getIndexItem().getWeight().getEnd()+"kg");
                weight_change.setText(weeklyEntity.getIndexItem().getWeight().getChange()+"");
                // Status 0 to 4 picks one of five arrow drawables; any other value sets no
                // drawable on the weight change.
                switch (weeklyEntity.getIndexItem().getWeight().getStatus()) {
                    case 0: // 好转
                        weight_change.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weekly_up_image_good, 0, 0, 0);
                        break;
                    case 1: // 上升
                        weight_change.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weekly_up_image, 0, 0, 0);
                        break;
                    case 2: // 下降
                        weight_change.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weekly_down_image, 0, 0, 0);
                        break;
                    case 3: // 变坏
                        weight_change.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weekly_down_image_bad, 0, 0, 0);
                        break;
                    case 4: // 无变化
                        weight_change.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weekly_image_no_change, 0, 0, 0);
                        break;

                }
            }
            if (weeklyEntity.getIndexItem().getFat()!=null){
                fat_value1.setText(weeklyEntity.getIndexItem().getFat().getBegin()+"%");
                fat_value2.setText(weeklyEntity.getIndexItem().getFat().getEnd()+"%");
                fat_change.setText(weeklyEntity.getIndexItem().getFat().getChange()+"");
                // The down arrow is set first as a fallback, so a fat status outside 0 to 4 keeps
                // it, unlike the weight change above.
                fat_change.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weekly_down_image, 0, 0, 0);
                switch (weeklyEntity.getIndexItem().getFat().getStatus()) {
                    case 0: // 好转
                        fat_change.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weekly_up_image_good, 0, 0, 0);
                        break;
                    case 1: // 上升
                        fat_change.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weekly_up_image, 0, 0, 0);
                        break;
                    case 2: // 下降
                        fat_change.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weekly_down_image, 0, 0, 0);
                        break;
                    case 3: // 变坏
                        fat_change.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weekly_down_image_bad, 0, 0, 0);
                        break;
                    case 4: // 无变化
                        fat_change.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weekly_image_no_change, 0, 0, 0);
                        break;

                }
            }

        }

        // Chooses container backgrounds and separators by type; a type outside 1 to 4 leaves the
        // layout as inflated.
        switch (type){
            case 1:
                // Type 1 uses no record row at all, hides the label title, detail and separators,
                // and lays everything on one white background.
                bootom_record.setVisibility(View.GONE);
                top_record.setVisibility(View.GONE);
                all_liner.setBackgroundColor(Color.parseColor("#ffffff"));
                weight_liner.setBackgroundColor(Color.parseColor("#00000000"));
                weight_Interval_line.setVisibility(View.VISIBLE);
                liner_label.setBackgroundColor(Color.parseColor("#00000000"));
                liner_label_title.setVisibility(View.GONE);
                liner_label_detail.setVisibility(View.GONE);
                label_Interval_line.setVisibility(View.GONE);
                liner_label_top_line.setVisibility(View.GONE);
                // Reveals the share button that setTitle hid.
                title_right.setVisibility(View.VISIBLE);
                bootomLine.setVisibility(View.GONE);
                LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) liner_label.getLayoutParams();
                // Drops the label container's margins so it sits flush against the white
                // background.
                param2.setMargins(0, 0, 0, 0);
                liner_label.setLayoutParams(param2);

                break;
            case 2:
                // Types 2 and 3 get identical cards here; they differ only in the visibility
                // passed to initRecord below.
                bootom_record.setVisibility(View.GONE);
                top_record.setVisibility(View.VISIBLE);
                all_liner.setBackgroundColor(Color.parseColor("#00000000"));
                weight_liner.setBackgroundResource(R.drawable.bg_white_corner);
                liner_label.setBackgroundResource(R.drawable.bg_white_corner);
                weight_Interval_line.setVisibility(View.GONE);
                liner_label_title.setVisibility(View.VISIBLE);
                liner_label_detail.setVisibility(View.VISIBLE);
                label_Interval_line.setVisibility(View.VISIBLE);
                liner_label_top_line.setVisibility(View.VISIBLE);

                break;
            case 3:
                bootom_record.setVisibility(View.GONE);
                top_record.setVisibility(View.VISIBLE);
                all_liner.setBackgroundColor(Color.parseColor("#00000000"));
                weight_liner.setBackgroundResource(R.drawable.bg_white_corner);
                liner_label.setBackgroundResource(R.drawable.bg_white_corner);
                weight_Interval_line.setVisibility(View.GONE);
                liner_label_title.setVisibility(View.VISIBLE);
                liner_label_detail.setVisibility(View.VISIBLE);
                label_Interval_line.setVisibility(View.VISIBLE);
                liner_label_top_line.setVisibility(View.VISIBLE);
                break;
            case 4:
                // Type 4 puts the record row below the content and rounds only the top of the main
                // card.
                bootom_record.setVisibility(View.VISIBLE);
                top_record.setVisibility(View.GONE);
                all_liner.setBackgroundResource(R.drawable.bg_white_corner_top);
                weight_liner.setBackgroundColor(Color.parseColor("#00000000"));
                weight_Interval_line.setVisibility(View.VISIBLE);
                liner_label.setBackgroundColor(Color.parseColor("#00000000"));
                liner_label_title.setVisibility(View.GONE);
                liner_label_detail.setVisibility(View.GONE);
                label_Interval_line.setVisibility(View.GONE);
                liner_label_top_line.setVisibility(View.GONE);

                break;
        }

        switch (type) {

            case 2:
                // 0 is View.VISIBLE, so the record line, bottom text and toggle are shown.
                initRecord(weeklyEntity,0);
                break;

            case 3:
                // 4 is View.INVISIBLE, so the same three views are hidden but keep their space.
                initRecord(weeklyEntity,4);
                break;

            case 4:
                // Type 4 builds its own row with the line, bottom text and toggle gone, so it
                // offers no toggle and initRecord is not used.
                View view = LayoutInflater.from(this).inflate(R.layout.include_record_liner, null);
                applyFont(this,view,2);
                view.findViewById(R.id.record_line).setVisibility(View.GONE);
                view.findViewById(R.id.record_bootomText).setVisibility(View.GONE);
                view.findViewById(R.id.record_switch).setVisibility(View.GONE);
                // Content comes from the remind item; when it is null the row is still added,
                // showing the layout defaults.
                if (weeklyEntity.getRemindItem()!=null){
                    ImageView record_image1 = (ImageView) view.findViewById(R.id.record_image1);
                    // The icon is loaded only when a URL is present; otherwise the layout image
                    // stays.
                    if (weeklyEntity.getRemindItem().getIconUrl()!=null){
                        Glide.with(this)
                                .load(weeklyEntity.getRemindItem().getIconUrl())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transform(new GlideRoundTransform(this))
                                .into(record_image1);
                    }
                    TextView title = (TextView) view.findViewById(R.id.record_title);
                    title.setText(weeklyEntity.getRemindItem().getTitle());
                    TextView record_text = (TextView) view.findViewById(R.id.record_text);
                    record_text.setText(weeklyEntity.getRemindItem().getDesc());

                }
                bootom_record.setVisibility(View.VISIBLE);
                // addView appends, which is sound because settingView runs once per fetch.
                bootom_record.addView(view);

                break;
        }


        // Diet goes first at position 0 and sports at 1; a lone item of either kind is placed at
        // 0, which hides its interval line.
        if (weeklyEntity.getDietItem()!=null&&weeklyEntity.getSportsItem()!=null){
            initLabel(0, weeklyEntity.getDietItem());
            initLabel(1, weeklyEntity.getSportsItem());
        }else if (weeklyEntity.getDietItem()!=null&&weeklyEntity.getSportsItem()==null){
            initLabel(0, weeklyEntity.getDietItem());
        }else if (weeklyEntity.getSportsItem()!=null&&weeklyEntity.getDietItem()==null){
            initLabel(0, weeklyEntity.getSportsItem());
        }

        // Last step, so the spinner covers the whole render; it runs for every type.
        dissMissLoading();

    }

    /**
     * Fills the index, diet and sport icons independently; any icon that is null leaves its three
     * views at layout defaults.
     */
    private void setTopLineraData(WeeklyEntity weeklyEntity){
        if (weeklyEntity==null||weeklyEntity.getIconItem()==null)
            return;
        WeeklyEntity.IconItemBean iconItem = weeklyEntity.getIconItem();
        if (iconItem.getIndexIcon()!=null){
            indext_title.setText(iconItem.getIndexIcon().getTitle());
            indext_status.setText(iconItem.getIndexIcon().getStatus());
            // The index icon goes through the Fresco-backed SimpleDraweeView, while diet and sport
            // icons use Glide with a center crop.
            indext_image.setImageURI(Uri.parse(iconItem.getIndexIcon().getIcon()));
        }

        if (iconItem.getDietIcon()!=null){
            diet_title.setText(iconItem.getDietIcon().getTitle());
            Glide.with(this)
                    .load(iconItem.getDietIcon().getIcon())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new CenterCrop(this))
                    .into(diet_image);
            diet_status.setText(iconItem.getDietIcon().getStatus());
        }

        if (iconItem.getSportIcon()!=null){
            sport_title.setText(iconItem.getSportIcon().getTitle());
            Glide.with(this)
                    .load(iconItem.getSportIcon().getIcon())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new CenterCrop(this))
                    .into(sport_image);
            sport_status.setText(iconItem.getSportIcon().getStatus());
        }


    }
    /**
     * The parameter type is a View visibility value and shadows the layout-type field; it is
     * applied to the record line, bottom text and toggle.
     */
    private void initRecord(WeeklyEntity weeklyEntity,int type){
        View view = LayoutInflater.from(this).inflate(R.layout.include_record_liner, null);
        applyFont(this,view,2);
        TextView title = (TextView) view.findViewById(R.id.record_title);
        TextView record_text = (TextView) view.findViewById(R.id.record_text);
        TextView record_bootomText = (TextView) view.findViewById(R.id.record_bootomText);
        // Stored in the field because succeed later updates this same toggle's image after the
        // server replies.
        record_switch = (ImageView) view.findViewById(R.id.record_switch);
        record_switch.setOnClickListener(this);
        ImageView record_image1 = (ImageView) view.findViewById(R.id.record_image1);
        if (weeklyEntity.getRecordItem()!=null){
            Glide.with(this).load(weeklyEntity.getRecordItem().getIconUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideRoundTransform(this))
                    .into(record_image1);
            title.setText(weeklyEntity.getRecordItem().getTitle());
            record_text.setText(weeklyEntity.getRecordItem().getDesc());
            record_bootomText.setText(weeklyEntity.getRecordItem().getLabel());
            // Remembered so onClick knows which state to request next.
            status= weeklyEntity.getRecordItem().getStatus();
            // 0 shows the off image; any other status shows the on image.
            if ( status== 0) {
                record_switch.setImageResource(R.drawable.togglebutton_off);
            } else {
                record_switch.setImageResource(R.drawable.togglebutton_on);
            }
        }
        // If the record item is null, texts and images keep layout defaults and status keeps its
        // earlier value, 0 on first load.
        view.findViewById(R.id.record_line).setVisibility(type);
        record_bootomText.setVisibility(type);
        record_switch.setVisibility(type);
        record_switch.setVisibility(type);
        top_record.addView(view);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (titleRight != null) {
            titleRight.setClickable(true);
            titleRight.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The icon row views registered in initView have no case here, so tapping them does
        // nothing.
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;

            case R.id.title_right:

                // Hidden and made unclickable so a second tap cannot start another capture; doUi
                // in startShare restores it.
                titleRight.setVisibility(View.GONE);
                titleRight.setClickable(false);
                startShare(this, share_liner, share_top, share_bottom);
                break;
            case R.id.record_switch:
                // Offline taps only show a toast; no request is sent and status is unchanged.
                if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
                    showLoading();
                    int state;
                    // Requests the opposite of the current state: status 0 asks for 1, any other
                    // value asks for 0. status itself changes only when succeed runs.
                    if (status == 0) {
                        state=1;
                    } else {
                        state=0;
                    }
                    // The reply arrives later through succeed or failed, both of which dismiss the
                    // loading shown above.
                    dataModel.editTotalState(state);
                }else {
                    ElneriaToast.showToast(getApplicationContext(), getString(R.string.network_fail));
                }
                   break;

        }

    }

    /**
     * Composes the share image off the main thread, then opens the share screen with its saved
     * path.
     */
    private void startShare(final Activity act, final View content, final RelativeLayout share_top, final ViewGroup share_bottom) {
        showLoading();
        // Like the fetch in getData, doSth runs on the pool thread and doUi receives its return
        // value to touch views.
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable<String>(2) {
            @Override
            protected String doSth() {
                // Stitches content between share_top and share_bottom on a white fill, saves it as
                // "weekly_share.jpg", and returns the path that doUi forwards.
                return ModUtils.saveFile(act, ModUtils.getShareImageBitmap(act, content, share_top, share_bottom, Color.parseColor("#ffffff")), "weekly_share.jpg", false);
            }

            @Override
            protected void doUi(String target) {
                // The share screen reads these extras by their string keys, so each key here must
                // stay as written.
                Intent intent = new Intent(WeeklyActivity.this, LongScreenShotActivity.class);
                intent.putExtra("shareType", "weightDetailsActShare");
                intent.putExtra("path", target);
                intent.putExtra("titel", getString(R.string.IntelligentTabloid_share_title));
                intent.putExtra("color", 1);
                intent.putExtra(SecondShareActivity.SHARECATEGORY, 17);
                intent.putExtra(SecondShareActivity.ISTODAY, DateUtils.isToday(System.currentTimeMillis()));

                WeeklyActivity.this.startActivity(intent);
                // Spinner from startShare is dismissed only after the share screen is launched.
                dissMissLoading();
                WeeklyActivity.this.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                // Brings the share button back, whatever type was rendered.
                titleRight.setVisibility(View.VISIBLE);
                titleRight.setClickable(true);

            }
        });

    }

    /**
     * Builds one diet or sports block and appends it to liner_label_layout; posion 0 hides the
     * block's interval line, any other value shows it.
     */
    public void  initLabel(int posion, Object obj){
        // The locals below shadow fields of the same names, so only this block's views change.
        View view = LayoutInflater.from(this).inflate(R.layout.include_label_layout, null);
        applyFont(this,view,2);
        LinearLayout addLabel = (LinearLayout) view.findViewById(R.id.addLabel);
        ImageView liftImage = (ImageView) view.findViewById(R.id.liftImage);
        TextView textContent = (TextView) view.findViewById(R.id.textContent);
        TextView textState = (TextView) view.findViewById(R.id.textState);
        TextView label_Interval_line = (TextView) view.findViewById(R.id.label_Interval_line);
        TextView label_text = (TextView) view.findViewById(R.id.label_text);
        ModUtils.setTypeface(this, textState, "bold.otf");
        RelativeLayout loseFat = (RelativeLayout) view.findViewById(R.id.loseFat);
        // Reads the field set in settingView; type 1 adds margins via ModUtils.dip2px: left 27 and
        // top 15 for loseFat, left 30 for the label list, and 30, 20, 30, 20 around label_text.
        if (type==1){
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) loseFat.getLayoutParams();
            param.setMargins(ModUtils.dip2px(this, 27), ModUtils.dip2px(this, 15), 0, 0);
            loseFat.setLayoutParams(param);
            LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) addLabel.getLayoutParams();
            param3.setMargins(ModUtils.dip2px(this, 30), 0, 0, 0);
            addLabel.setLayoutParams(param3);
            LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) label_text.getLayoutParams();
            param2.setMargins(ModUtils.dip2px(this, 30), ModUtils.dip2px(this, 20), ModUtils.dip2px(this, 30), ModUtils.dip2px(this, 20));
            label_text.setLayoutParams(param2);
        }
        // Any object that is neither bean type leaves the block at layout defaults, yet it is
        // still appended.
        if (obj instanceof WeeklyEntity.DietItemBean){
            liftImage.setImageResource(R.drawable.weekly_diet_icon);
            WeeklyEntity.DietItemBean dietItemBean= (WeeklyEntity.DietItemBean) obj;
            textContent.setText(dietItemBean.getTitle());
            textState.setText(dietItemBean.getStatus());
            label_text.setText(dietItemBean.getDesc());
            initLabelLayout(addLabel,obj);
        }else  if (obj instanceof WeeklyEntity.SportsItemBean){
            liftImage.setImageResource(R.drawable.weekly_sport_icon);
            WeeklyEntity.SportsItemBean sportsItemBean= (WeeklyEntity.SportsItemBean) obj;
            textContent.setText(sportsItemBean.getTitle());
            textState.setText(sportsItemBean.getStatus());
            label_text.setText(sportsItemBean.getDesc());
            initLabelLayout(addLabel,obj);
        }


        if (posion==0) {
            label_Interval_line.setVisibility(View.GONE);
        }else {
            label_Interval_line.setVisibility(View.VISIBLE);
        }

        // Blocks appear in call order, which is why settingView adds diet before sports.
        liner_label_layout.addView(view);

    }

    /**
     * Adds one row per label to addLabel, each with a status icon and a tag flow built from that
     * label's data list.
     */
    private void initLabelLayout(LinearLayout addLabel, Object obj) {
        int labelCount;
        boolean isDietItemBean  = false;
        if (obj instanceof WeeklyEntity.DietItemBean){
            isDietItemBean=true;
            // labelCount is used only in the separator comparison inside the loops.
            labelCount=((WeeklyEntity.DietItemBean) obj).getLabels().size();
        }else {
            labelCount=((WeeklyEntity.SportsItemBean) obj).getLabels().size();
        }
        if (isDietItemBean) {
            WeeklyEntity.DietItemBean dietItemBean = (WeeklyEntity.DietItemBean) obj;
            for (int i = 0; i < dietItemBean.getLabels().size(); i++) {
                final View viewbook = LayoutInflater.from(this).inflate(R.layout.include_weekly_label_item, null);
                TextView topline = (TextView) viewbook.findViewById(R.id.topline);
                TextView bootomline = (TextView) viewbook.findViewById(R.id.bootomline);
                ImageView label_left_image= (ImageView) viewbook.findViewById(R.id.label_left_image);
                TagFlowLayout  tagFlowLayout1 = (TagFlowLayout) viewbook.findViewById(R.id.tagFlow);
                WeeklyEntity.DietItemBean.LabelsBean bean= dietItemBean.getLabels().get(i);
                // Status 0 uses weekly_icon_1, 1 uses weekly_icon_2, and any other value uses
                // weekly_icon_3.
                if ( dietItemBean.getLabels().get(i).getStatus()==0){
                    label_left_image.setImageResource(R.drawable.weekly_icon_1);
                }else    if ( dietItemBean.getLabels().get(i).getStatus()==1){
                    label_left_image.setImageResource(R.drawable.weekly_icon_2);
                }else {
                    label_left_image.setImageResource(R.drawable.weekly_icon_3);
                }

                // Diet tags go through initTabFlowLayout1, which shows the divider and type name
                // on each chip.
                initTabFlowLayout1(bean.getData(), tagFlowLayout1);

                addLabel.addView(viewbook);
                // i only runs from 0 to labelCount-1, so the net effect is that only the first row hides
                // its top separator, while the bottom separator is hidden on every row.
                if (i == 0) {
                    topline.setVisibility(View.GONE);
                    bootomline.setVisibility(View.GONE);
                }  else if (i == labelCount){
                    topline.setVisibility(View.VISIBLE);
                    bootomline.setVisibility(View.GONE);

                }else {
                    topline.setVisibility(View.VISIBLE);
                    bootomline.setVisibility(View.GONE);
                }

            }

        }else if (obj instanceof WeeklyEntity.SportsItemBean) {
            WeeklyEntity.SportsItemBean sportsItemBean= (WeeklyEntity.SportsItemBean) obj;
            // Mirrors the diet loop with the sports bean types and initTabFlowLayout, whose chips
            // hide the name.
            for (int i = 0; i < sportsItemBean.getLabels().size(); i++) {
                final View viewbook = LayoutInflater.from(this).inflate(R.layout.include_weekly_label_item, null);
                TextView topline = (TextView) viewbook.findViewById(R.id.topline);
                TextView bootomline = (TextView) viewbook.findViewById(R.id.bootomline);
                ImageView label_left_image= (ImageView) viewbook.findViewById(R.id.label_left_image);
                TagFlowLayout  tagFlowLayout1 = (TagFlowLayout) viewbook.findViewById(R.id.tagFlow);
                WeeklyEntity.SportsItemBean.LabelsBeanX  bean= sportsItemBean.getLabels().get(i);
                if ( sportsItemBean.getLabels().get(i).getStatus()==0){
                    label_left_image.setImageResource(R.drawable.weekly_icon_1);
                }else    if ( sportsItemBean.getLabels().get(i).getStatus()==1){
                    label_left_image.setImageResource(R.drawable.weekly_icon_2);
                }else {
                    label_left_image.setImageResource(R.drawable.weekly_icon_3);
                }
                initTabFlowLayout(bean.getData(), tagFlowLayout1);
                addLabel.addView(viewbook);

                // Gives the same result as the diet rows: the first row has no top line, and no
                // row shows a bottom line.
                if (i == 0) {
                    topline.setVisibility(View.GONE);
                    bootomline.setVisibility(View.GONE);
                }  else if (i == labelCount){
                    topline.setVisibility(View.VISIBLE);
                    bootomline.setVisibility(View.GONE);

                }else {
                    topline.setVisibility(View.VISIBLE);
                    bootomline.setVisibility(View.GONE);
                }

            }

        }

    }

    /**
     * Sets an adapter on the flow layout that inflates one chip per diet data entry when the
     * layout asks for it.
     */
    private void initTabFlowLayout1(List<WeeklyEntity.DietItemBean.LabelsBean.DataBean> dataBeens, TagFlowLayout mFlowLayout) {

        mFlowLayout.setAdapter(new TagAdapter<WeeklyEntity.DietItemBean.LabelsBean.DataBean>(dataBeens) {
            @Override
            public View getView(FlowLayout parent, int position, WeeklyEntity.DietItemBean.LabelsBean.DataBean bean) {
                LinearLayout body = (LinearLayout) LayoutInflater.from(WeeklyActivity.this).inflate(R.layout.layout_weekly_text, null);
                applyFont(WeeklyActivity.this,body,2);
                TextView tv = (TextView) body.findViewById(R.id.line);
                TextView textname = (TextView) body.findViewById(R.id.textname);
                 TextView tv_num = (TextView) body.findViewById(R.id.tv);
                // Diet chips show the divider and the type name before the notes text.
                tv.setVisibility(View.VISIBLE);
                textname.setVisibility(View.VISIBLE);
                String name=bean.getType();
                String content= bean.getNotes();
                int count= bean.getCount();
                textname.setText(name);
                // A color that RegexUtil.isColor rejects falls back to "#FFC36F".
                String color="#FFC36F";
                if (RegexUtil.isColor(bean.getColor())) {
                    //设置颜色
                    color = bean.getColor();
                }else{
                    color="#FFC36F";
                }
                // Caps text width at the value computed in onCreate so a long note wraps inside
                // the chip.
                tv_num.setMaxWidth(maxWidth);
                // No separator is inserted: notes "Rice" with count 2 shows "Ricex2".
                tv_num.setText(content + "x" + count);
                // The chosen color and "#ffffff" go to DrawableUtils.createGradientDrawable for
                // the chip background.
                body.setBackgroundDrawable(DrawableUtils.createGradientDrawable(12, color, "#ffffff", 1));

                return body;
            }
        });
    }

    /**
     * Sports counterpart of initTabFlowLayout1: same chip layout and width cap, with a different
     * fallback color.
     */
    private void initTabFlowLayout(List<WeeklyEntity.SportsItemBean.LabelsBeanX.DataBeanX> dataBeens, TagFlowLayout mFlowLayout) {

        mFlowLayout.setAdapter(new TagAdapter<WeeklyEntity.SportsItemBean.LabelsBeanX.DataBeanX>(dataBeens) {
            @Override
            public View getView(FlowLayout parent, int position, WeeklyEntity.SportsItemBean.LabelsBeanX.DataBeanX bean) {
                LinearLayout body = (LinearLayout) LayoutInflater.from(WeeklyActivity.this).inflate(R.layout.layout_weekly_text, null);
                applyFont(WeeklyActivity.this,body,2);
                TextView tv = (TextView) body.findViewById(R.id.line);
                TextView textname = (TextView) body.findViewById(R.id.textname);
                TextView tv_num = (TextView) body.findViewById(R.id.tv);
                // Sports chips hide the divider and name, showing only notes and count.
                tv.setVisibility(View.GONE);
                textname.setVisibility(View.GONE);
                String content= bean.getNotes();
                int count= bean.getCount();
                // A color that RegexUtil.isColor rejects falls back to "#E9B390".
                String color="#E9B390";
                if (RegexUtil.isColor(bean.getColor())) {
                    //设置颜色
                    color = bean.getColor();
                }else{
                    color="#E9B390";
                }
                tv_num.setMaxWidth(maxWidth);
                tv_num.setText(content + "x" + count);
                body.setBackgroundDrawable(DrawableUtils.createGradientDrawable(12, color, "#ffffff", 1));
                return body;
            }
        });
    }
    /**
     * Binds the page views into fields; it must precede setTitle, settingView and initLabel, all
     * of which read these fields.
     */
    private void initView() {
        weightTime = (TextView) findViewById(R.id.weightTime);
        title_left = (TextView) findViewById(R.id.title_left);
        title_middle = (TextView) findViewById(R.id.title_middle);
        title_right = (TextView) findViewById(R.id.title_right);
        title_bottom_line = findViewById(R.id.title_bottom_line);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        weekly_name_date = (TextView) findViewById(R.id.weekly_name_date);
        weekly_name = (TextView) findViewById(R.id.weekly_name);
        liftImage = (ImageView) findViewById(R.id.liftImage);
        textContent = (TextView) findViewById(R.id.textContent);
        textState = (TextView) findViewById(R.id.textState);
        ModUtils.setTypeface(this, textState, "bold.otf");
        weight_date1 = (TextView) findViewById(R.id.weight_date1);
        weight_date2 = (TextView) findViewById(R.id.weight_date2);
        weightImage = (ImageView) findViewById(R.id.weightImage);
        weight_text = (TextView) findViewById(R.id.weight_text);
        weight_value1 = (TextView) findViewById(R.id.weight_value1);
        weight_value2 = (TextView) findViewById(R.id.weight_value2);
        weight_change = (TextView) findViewById(R.id.weight_change);
        fatImage = (ImageView) findViewById(R.id.fatImage);
        fat_text = (TextView) findViewById(R.id.fat_text);
        fat_value1 = (TextView) findViewById(R.id.fat_value1);
        fat_value2 = (TextView) findViewById(R.id.fat_value2);
        fat_change = (TextView) findViewById(R.id.fat_change);
        top_state_text= (TextView) findViewById(R.id.top_state_text);
        weight_Interval_line = (TextView) findViewById(R.id.weight_Interval_line);
        liner_label_title  = (TextView) findViewById(R.id.liner_label_title);
        liner_label_detail  = (TextView) findViewById(R.id.liner_label_detail);
        label_Interval_line  = (TextView) findViewById(R.id.label_Interval_line);
        liner_label_layout = (LinearLayout) findViewById(R.id.liner_label_layout);
        liner_label  = (LinearLayout) findViewById(R.id.liner_label);
        main_layout = (RelativeLayout) findViewById(R.id.main_layout);
        all_liner = (LinearLayout) findViewById(R.id.all_liner);
        weight_liner = (LinearLayout) findViewById(R.id.weight_liner);
        liner_label_top_line= (TextView) findViewById(R.id.liner_label_top_line);
        share_liner = (LinearLayout) findViewById(R.id.share_liner);
        top_record= (LinearLayout) findViewById(R.id.top_record);
        bootom_record= (LinearLayout) findViewById(R.id.bootom_record);
        dateLeftImage= (ImageView) findViewById(R.id.dateLeftImage);
        indext_title = (TextView) findViewById(R.id.indext_title);
        // These icon-row listeners route to onClick, which has no case for their ids.
        indext_title.setOnClickListener(this);
        indext_image = (SimpleDraweeView) findViewById(R.id.indext_image);
        indext_image.setOnClickListener(this);
        indext_status = (TextView) findViewById(R.id.indext_status);
        indext_status.setOnClickListener(this);
        diet_title = (TextView) findViewById(R.id.diet_title);
        diet_title.setOnClickListener(this);
        diet_image = (ImageView) findViewById(R.id.diet_image);
        diet_image.setOnClickListener(this);
        diet_status = (TextView) findViewById(R.id.diet_status);
        diet_status.setOnClickListener(this);
        sport_title = (TextView) findViewById(R.id.sport_title);
        sport_title.setOnClickListener(this);
        sport_image = (ImageView) findViewById(R.id.sport_image);
        sport_image.setOnClickListener(this);
        sport_status = (TextView) findViewById(R.id.sport_status);
        sport_status.setOnClickListener(this);
        bootomLine= (TextView) findViewById(R.id.bootomLine);
        // Titles in the icon row use the bold face, their statuses the regular face.
        ModUtils.setTypeface(this, indext_title, "bold.otf");
        ModUtils.setTypeface(this, diet_title, "bold.otf");
        ModUtils.setTypeface(this, sport_title, "bold.otf");

        ModUtils.setTypeface(this, indext_status, "regular.otf");
        ModUtils.setTypeface(this, diet_status, "regular.otf");
        ModUtils.setTypeface(this, sport_status, "regular.otf");
    }

    /**
     * Sends a GET to "ir/detail" with version "5.1" and the user id and mark as parameters; the
     * reply ends in settingView or in an error toast.
     */
    private void getData(String mark){
        RequestEntity entity = new RequestEntity("ir/detail","5.1");
        entity.addParam("userId", app.getUser_id());
        entity.addParam("mark", mark);
        OkHttpUtilsElneria.OkGet(this, entity, new ElneriaCallBack() {
            @Override
            public void onErrorMessage(Call call, Exception e, ResponseEntity response, int id) {
                // The error path dismisses the spinner and shows the message carried by the
                // response.
                dissMissLoading();
                ElneriaToast.showBlackToast(WeeklyActivity.this,response.getMessage());

            }

            @Override
            public void onResponseSuccess(final ResponseEntity response, int id) {
                // JSON parsing runs on the pool thread, and the views are only touched in doUi. A
                // null response or empty body yields null, and nothing is rendered. Nor is anything
                // rendered once the screen is destroyed: Glide rejects loads for a destroyed activity.
                PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable<WeeklyEntity>(2) {
                    @Override
                    protected WeeklyEntity doSth() {
                        WeeklyEntity weeklyEntity = null;
                        if (response != null&&response.getResp()!=null) {
                            // Converts the response body to a string and parses it into
                            // WeeklyEntity with fastjson.
                            weeklyEntity = JSON.parseObject(response.getResp().toString(), new TypeReference<WeeklyEntity>() {});
                        }
                        return weeklyEntity;
                    }

                    @Override
                    protected void doUi(WeeklyEntity weeklyEntity) {
                        if (weeklyEntity != null && !isDestroyed()) {
                            settingView(weeklyEntity);
                        }
                    }
                });
            }
        });
    }

    /**
     * Period 0 to 4 maps to timeslot strings 1 to 5 and the matching images, formatted through
     * period_trend_type; period 3 yields timeslot_str_4 and radiobtn_timeslot_4. Any other value
     * leaves both views as they were.
     */
    private void refreshTimeSlotText(TextView weightTime, int period,ImageView dateLeftImage) {

        switch (period) {
            case 0:
                weightTime.setText(getString(R.string.period_trend_type,getString(R.string.timeslot_str_1)));
                dateLeftImage.setImageResource(R.drawable.radiobtn_timeslot_1);
                break;
            case 1:
                weightTime.setText(getString(R.string.period_trend_type,getString(R.string.timeslot_str_2)));
                dateLeftImage.setImageResource(R.drawable.radiobtn_timeslot_2);
                break;
            case 2:
                weightTime.setText(getString(R.string.period_trend_type,getString(R.string.timeslot_str_3)));
                dateLeftImage.setImageResource(R.drawable.radiobtn_timeslot_3);
                break;
            case 3:
                weightTime.setText(getString(R.string.period_trend_type,getString(R.string.timeslot_str_4)));
                dateLeftImage.setImageResource(R.drawable.radiobtn_timeslot_4);
                break;
            case 4:
                weightTime.setText(getString(R.string.period_trend_type,getString(R.string.timeslot_str_5)));
                dateLeftImage.setImageResource(R.drawable.radiobtn_timeslot_5);
                break;
        }
    }

    /**
     * Shows a generic network toast whatever the message; status and the toggle image keep their
     * previous state.
     */
    @Override
    public void failed(String err_message) {
        dissMissLoading();
        ElneriaToast.showToast(getApplicationContext(), getString(R.string.network_fail));
    }

    /**
     * record_switch is set only in initRecord, and this callback follows a tap on that toggle;
     * action_id is not read.
     */
    @Override
    public void succeed(int responseResult, int action_id) {
        dissMissLoading();
        // The server's result becomes the new state: with status 0, a tap requests 1 and a reply
        // of 1 stores 1 and shows the on image.
        status = responseResult;

         if (status== 0) {
            record_switch.setImageResource(R.drawable.togglebutton_off);
        } else {
            record_switch.setImageResource(R.drawable.togglebutton_on);
        }
    }
}
