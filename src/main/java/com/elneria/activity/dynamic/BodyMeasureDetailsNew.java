/*
 * Shows one body-girth measurement record passed in the launching Intent, with six girth values
 * and their change markers, a body-type line, a waist-to-hip readout with advice, and lets the
 * user edit, delete or share it. onCreate reads the entity and list position from the Intent, then
 * runs setTitle, initViews (which also builds the share header and footer), initEvents, initData
 * and initController in that order. initData builds one BodyGirthDetailsActModel from the current
 * role, the app's today-body value and the entity, and every later view is filled from that model.
 * Deletes pass through a confirm dialog and then either go straight to goBack or go through
 * BodyMeasureController, whose result messages arrive at mhandler. Edits come back through
 * onActivityResult, and both the edit and delete paths end the screen with a result code and an
 * Intent for the caller.
 */
package com.elneria.activity.dynamic;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.BaseController;
import com.elneria.controller.BodyMeasureController;
import com.elneria.db.OperationDB_BodyMeasure;
import com.elneria.internet.core.HttpUtils;
import com.elneria.login.LoginServer;
import com.elneria.model.dynamic.BodyGirthDetailsActModel;
import com.elneria.model.dynamic.BodyMeasureEntity;
import com.elneria.model.dynamic.ShareEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.elneriaShareThread;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dynamic.WeightHengTiao;

/**
 * One listener serves the four clickable views wired in initEvents; onClick dispatches on the view
 * id.
 */
public class BodyMeasureDetailsNew extends ElneriaActivity implements View.OnClickListener {

	/**
	 * Result extra key set only on the fromNewTrend path of goBack: true when the deleted record's
	 * server id equals the last stored server id for its role.
	 */
	public final static String IS_DELETE_LAST = "deleteLast";

	private TextView leftImage;//返回按钮
	private TextView rightImage;//分享按钮
	private TextView title_content;//标题
	/**
	 * Set from AppUtil.getApp in onCreate before setTitle reads it; initShare reads the role from
	 * the inherited mApp field instead.
	 */
	private ElneriaApplication app;
	private TextView body_measure_time;
	private WeightHengTiao hengtiao;
	private TextView body_measure_type;
	private TextView body_advise;
	private TextView yaowei_title,yaowei_value,yaowei_compare;
	private TextView tunwei_title,tunwei_value,tunwei_compare;
	private TextView xiongwei_title,xiongwei_value,xiongwei_compare;
	private TextView shangbiwei_title,shangbiwei_value,shangbiwei_compare;
	private TextView datuiwei_title,datuiwei_value,datuiwei_compare;
	private TextView xiaotuiwei_title,xiaotuiwei_value,xiaotuiwei_compare;
	private ImageView edit;
	private ImageView delete;
	private BaseController controller;

	private RelativeLayout share_top;
	private ViewGroup share_bottom;

	private TextView yaotun_percent;
	private TextView yaotun_state;

	private BodyGirthDetailsActModel model;

	private ScrollView scrollView;
	private RelativeLayout bottom_layout;

	/**
	 * Bar bound in initViews and fed the waist-to-hip thresholds in initBodyResult, or hidden when
	 * there is no ratio.
	 */
	private WeightHengTiao hengTiao;
	private RelativeLayout hengtiaoRelative;

	/**
	 * Copied from the current role in initData; only the value 1 selects the first icon set in
	 * initChangeInfoData, any other value gets the second.
	 */
	private int sex;

	/**
	 * Record shown on this screen; it is the object edited, shared and deleted, and it is read in
	 * initShare, so the Intent must be read before initViews runs.
	 */
	private BodyMeasureEntity measureEntity;
	/**
	 * List index from the Intent; Bundle.getInt gives 0 when the extra is absent, and any value up
	 * to 3 makes delete and edit also notify DynamicDataChange.
	 */
	private int position;
	private LinearLayout body_measure_layout;

	/**编辑成功*/
	public final static int EDIT_SUCCESS = 2;
	/**编辑失败*/
	public final static int EDIT_FAIL = 3;
	/**
	 * Request code for BodyMeasureEdit; EDIT_SUCCESS and EDIT_FAIL are the result codes expected
	 * back, and EDIT_SUCCESS is also this screen's own result code after a normal delete.
	 */
	public final static int REQUEST_GO_BODYMEASURE_EDIT = 1;


	/**
	 * Created while the activity is constructed, so it runs on the main thread's looper;
	 * BodyMeasureController posts its delete results here because initController hands it this
	 * handler.
	 */
	Handler mhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case BodyMeasureController.DELETE_BODYMEASURE_FAIL:
					dissMissLoading();
					// The failure message expects msg.obj to be the ResponseEntity from the
					// request, and shows its message text.
					ElneriaToast.showToast(BodyMeasureDetailsNew.this,
							((ResponseEntity)msg.obj).getMessage());
					break;
				case BodyMeasureController.DELETE_BODYMEASURE_SUCCESS:
					dissMissLoading();
					// goBack removes the local copy and calls finish; the success toast is still
					// shown after that call.
					goBack();
					ElneriaToast.showToast(BodyMeasureDetailsNew.this,R.string.body_measure_delete_success);
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bodymeasure_details_new);
		app = AppUtil.getApp(this);
		// The entity and position are read before any view setup because initShare and initData
		// both use measureEntity.
		if(this.getIntent()!=null){
			measureEntity = (BodyMeasureEntity) this.getIntent().getSerializableExtra("BodyMeasureEntity");
			position = this.getIntent().getExtras().getInt("position");
		}
		// Order matters: initEvents needs the title views from setTitle and the edit/delete views
		// from initViews, and initData writes into views that initViews binds.
		setTitle();
		initViews();
		initEvents();
		initData();
		initController();
	}

	@Override
	protected void initViews() {
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		body_measure_time = (TextView) findViewById(R.id.body_measure_time);
		// Each text view gets a font file through ModUtils right after binding; titles and labels
		// use the regular face, numeric values the bold one.
		ModUtils.setTypeface(BodyMeasureDetailsNew.this, body_measure_time, "regular.otf");
		yaowei_title = (TextView) findViewById(R.id.yaowei_title);
		yaowei_value = (TextView) findViewById(R.id.yaowei_value);
		yaowei_compare = (TextView) findViewById(R.id.yaowei_compare);
		ModUtils.setTypeface(BodyMeasureDetailsNew.this, yaowei_title, "regular.otf");
		ModUtils.setTypeface(BodyMeasureDetailsNew.this, yaowei_value, "bold.otf");
		ModUtils.setTypeface(BodyMeasureDetailsNew.this, yaowei_compare, "regular.otf");
		tunwei_title = (TextView) findViewById(R.id.tunwei_title);
		tunwei_value = (TextView) findViewById(R.id.tunwei_value);
		tunwei_compare = (TextView) findViewById(R.id.tunwei_compare);
		ModUtils.setTypeface(BodyMeasureDetailsNew.this, tunwei_title, "regular.otf");
		ModUtils.setTypeface(BodyMeasureDetailsNew.this, tunwei_value, "bold.otf");
		ModUtils.setTypeface(BodyMeasureDetailsNew.this, tunwei_compare, "regular.otf");
		xiongwei_title = (TextView) findViewById(R.id.xiongwei_title);
		xiongwei_value = (TextView) findViewById(R.id.xiongwei_value);
		xiongwei_compare = (TextView) findViewById(R.id.xiongwei_compare);
		ModUtils.setTypeface(BodyMeasureDetailsNew.this, xiongwei_title, "regular.otf");
		ModUtils.setTypeface(BodyMeasureDetailsNew.this, xiongwei_value, "bold.otf");
		ModUtils.setTypeface(BodyMeasureDetailsNew.this, xiongwei_compare, "regular.otf");
		shangbiwei_title = (TextView) findViewById(R.id.shangbiwei_title);
		shangbiwei_value = (TextView) findViewById(R.id.shangbiwei_value);
		shangbiwei_compare = (TextView) findViewById(R.id.shangbiwei_compare);
		ModUtils.setTypeface(BodyMeasureDetailsNew.this, shangbiwei_title, "regular.otf");
		ModUtils.setTypeface(BodyMeasureDetailsNew.this, shangbiwei_value, "bold.otf");
		ModUtils.setTypeface(BodyMeasureDetailsNew.this, shangbiwei_compare, "regular.otf");
		datuiwei_title = (TextView) findViewById(R.id.datuiwei_title);
		datuiwei_value = (TextView) findViewById(R.id.datuiwei_value);
		datuiwei_compare = (TextView) findViewById(R.id.datuiwei_compare);
		ModUtils.setTypeface(BodyMeasureDetailsNew.this, datuiwei_title, "regular.otf");
		ModUtils.setTypeface(BodyMeasureDetailsNew.this, datuiwei_value, "bold.otf");
		ModUtils.setTypeface(BodyMeasureDetailsNew.this, datuiwei_compare, "regular.otf");
		xiaotuiwei_title = (TextView) findViewById(R.id.xiaotuiwei_title);
		xiaotuiwei_value = (TextView) findViewById(R.id.xiaotuiwei_value);
		xiaotuiwei_compare = (TextView) findViewById(R.id.xiaotuiwei_compare);
		ModUtils.setTypeface(BodyMeasureDetailsNew.this, xiaotuiwei_title, "regular.otf");
		ModUtils.setTypeface(BodyMeasureDetailsNew.this, xiaotuiwei_value, "bold.otf");
		ModUtils.setTypeface(BodyMeasureDetailsNew.this, xiaotuiwei_compare, "regular.otf");
		body_measure_layout = (LinearLayout) findViewById(R.id.body_measure_layout);
		yaotun_percent = (TextView) findViewById(R.id.yaotun_percent);
		ModUtils.setTypeface(BodyMeasureDetailsNew.this, yaotun_percent, "bold.otf");
		yaotun_state = (TextView) findViewById(R.id.yaotun_state);
		body_measure_type = (TextView) findViewById(R.id.body_measure_type);
		ModUtils.setTypeface(BodyMeasureDetailsNew.this, body_measure_type, "regular.otf");
		hengtiaoRelative = (RelativeLayout) findViewById(R.id.hengtiaoRelative);
		body_advise = (TextView) findViewById(R.id.body_advise);
		ModUtils.setTypeface(BodyMeasureDetailsNew.this, body_advise, "regular.otf");
		edit = (ImageView) findViewById(R.id.edit);
		delete = (ImageView) findViewById(R.id.delete);
		
		bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
		hengTiao = (WeightHengTiao) findViewById(R.id.hengtiao);

		// Builds the share header and footer now, so they already exist when a share captures
		// them.
		initShare();
	}

	/**
	 * Fills the share header (avatar, name, time, title image) and the themed backgrounds that
	 * shareWeight captures together with the scroll view.
	 */
	private void initShare() {
		share_top = (RelativeLayout) findViewById(R.id.share_top);
		share_bottom = (ViewGroup) findViewById(R.id.share_bottom);
		SimpleDraweeView elneriaHeadImage = (SimpleDraweeView) findViewById(R.id.share_headimg);
		RoleEntity role = mApp.getCurrentRole();
		ModUtils.initHeadImage(mApp,elneriaHeadImage, role.getHead_portrait_url(), role.getSex());

		final ImageView shareTopBg = (ImageView) findViewById(R.id.share_top_bg);
		ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
		// A non-default theme loads both backgrounds from the theme's zip path through Glide,
		// asynchronously; the default theme sets bundled drawables at once.
		if(currentTheme.getThemeId()!=ThemeModel.DEFAULT_THEME_ID){
			Glide.with(this).load(ModUtils.getZipFilePath(currentTheme.getZipPath(), currentTheme.getCommonSharePageModule().getShareTopBackgroundIcon())).asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
					// The loaded bitmap is applied only on API 16 and above; on older levels the
					// view keeps whatever its layout gives it.
					if(Build.VERSION.SDK_INT>=16){
						shareTopBg.setImageBitmap(bitmap);
					}
				}
			});
			Glide.with(this).load(ModUtils.getZipFilePath(currentTheme.getZipPath(), currentTheme.getCommonSharePageModule().getShareBottomBackgroundIcon())).asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
					if(Build.VERSION.SDK_INT>=16){
						BitmapDrawable bd = new BitmapDrawable(bitmap);
						// View.setBackground was added in API 16, which is why this callback has
						// the same version check.
						share_bottom.setBackground(bd);
					}
				}
			});
		}else{
			shareTopBg.setImageResource(R.drawable.share_top_default_bg);
			share_bottom.setBackgroundResource(R.drawable.share_bottom_default_bg);
		}

		TextView share_name = (TextView) findViewById(R.id.share_name);
		TextView share_time = (TextView) findViewById(R.id.share_time);
		TextView share_logo2 = (TextView) findViewById(R.id.share_logo2);

		ModUtils.setTypeface(BodyMeasureDetailsNew.this, share_logo2,"bold.otf");
		ModUtils.setTypeface(BodyMeasureDetailsNew.this, share_name,"bold.otf");
		ModUtils.setTypeface(BodyMeasureDetailsNew.this, share_time,"medium.otf");

		ImageView share_celiang = (ImageView) findViewById(R.id.share_celiang);
		// The title image is picked by ModUtils from the fixed type value passed here.
		share_celiang.setImageResource(ModUtils.getShareTitleImageByType(3));

		String nickName = "";
		// A role with a positive remote user id shows its remark name; any other role shows its
		// own name.
		if(role.getRemote_user_id()>0){
			nickName = role.getRemark_name();
		}else{
			nickName = role.getName();
		}
		share_name.setText(nickName);
		// The share time uses the record's own timestamp, falling back to the current time when no
		// entity arrived.
		if(measureEntity!=null){
			share_time.setText(DateUtils.changeTimeStampToFormatTime(measureEntity.getTime(), "M\u6708d\u65e5 HH:mm"));
		}else{
			share_time.setText(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "M\u6708d\u65e5 HH:mm"));
		}
	}

	@Override
	protected void setTitle() {
		title_content = (TextView) findViewById(R.id.title_content);
		ModUtils.setTypeface(BodyMeasureDetailsNew.this, title_content,"bold.otf");
		leftImage = (TextView) findViewById(R.id.title_left);
		leftImage.setBackgroundResource(R.drawable.icon_back_black_new);
		rightImage = (TextView) findViewById(R.id.title_right);
		rightImage.setBackgroundResource(R.drawable.icon_share_black_new);

		// Virtual roles get no share button; the null check covers the case where app was not set.
		if(app!=null&&app.getCurrentRole().isVirtual()){
			rightImage.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initEvents() {
		leftImage.setOnClickListener(this);
		rightImage.setOnClickListener(this);
		delete.setOnClickListener(this);
		edit.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		sex = app.getCurrentRole().getSex();
		// Built once per screen; initTimeData reads the entity directly, and the other three init
		// steps below read from this model.
		model = new BodyGirthDetailsActModel(this, app.getCurrentRole(), app.getTodayBody(), measureEntity);
		
		initTimeData();
		
		initChangeInfoData();
		
		initBodyTypeData();
		
		initBodyResult();
	}

	private void initTimeData() {
		// The date and time parts are formatted separately from the same timestamp and joined with
		// no separator between them.
		body_measure_time.setText(DateUtils.changeTimeStampToFormatTime(measureEntity.getTime(),
				"MM\u6708dd\u65e5").concat(
						DateUtils.changeTimeStampToFormatTime(measureEntity.getTime(),
								"HH:mm")));
	}

	/**
	 * Each of the six girths follows one rule: a stored value of 0 means "not measured", giving
	 * "--" and a hidden compare view. Otherwise a model compare value above 0 is shown with an
	 * icon chosen by flag 1 to 4 (any other flag leaves no icon), -1 hides the compare view, and
	 * any other value of 0 or below shows "0.0" with girthicon9. Example: value 1.5 with flag 2
	 * shows girthicon6 and "1.5"; value -2 also shows "0.0".
	 */
	private void initChangeInfoData() {
		//修改图标信息显示
		if(sex==1){
			yaowei_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon37, 0, 0, 0);
			tunwei_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon38, 0, 0, 0);
			xiongwei_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon39, 0, 0, 0);
			shangbiwei_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon41, 0, 0, 0);
			datuiwei_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon40, 0, 0, 0);
			xiaotuiwei_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon42, 0, 0, 0);
		}else{
			yaowei_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon1, 0, 0, 0);
			tunwei_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon2, 0, 0, 0);
			xiongwei_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon3, 0, 0, 0);
			shangbiwei_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon43, 0, 0, 0);
			datuiwei_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon4, 0, 0, 0);
			xiaotuiwei_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon44, 0, 0, 0);
		}
		//设置控件内容
		//腰围
		if (measureEntity.getWaist_measure() != 0) {
			yaowei_value.setText(measureEntity.getWaist_measure() + "");
			if(model.getGirthCompareValue(4) > 0){
				if(model.getGirthCompareIconFlag(4) == 1){
					yaowei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon5,0, 0, 0);
				}else if (model.getGirthCompareIconFlag(4) == 2){
					yaowei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon6,0, 0, 0);
				}else if (model.getGirthCompareIconFlag(4) == 3){
					yaowei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon7,0, 0, 0);
				}else if (model.getGirthCompareIconFlag(4) == 4){
					yaowei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon8,0, 0, 0);
				}
				yaowei_compare.setText(model.getGirthCompareValue(4)+"");
			}else{
				if(model.getGirthCompareValue(4) == -1){
					yaowei_compare.setVisibility(View.GONE);
				}else{
					yaowei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon9,0, 0, 0);
					yaowei_compare.setText("0.0");
				}
			}
		}else{
			yaowei_value.setText("--");
			yaowei_compare.setVisibility(View.GONE);
		}

		//臀围
		if (measureEntity.getRump_measure() != 0) {
			tunwei_value.setText(measureEntity.getRump_measure() + "");
			if(model.getGirthCompareValue(1) > 0){
				if(model.getGirthCompareIconFlag(1) == 1){
					tunwei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon5,0, 0, 0);
				}else if (model.getGirthCompareIconFlag(1) == 2){
					tunwei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon6,0, 0, 0);
				}else if (model.getGirthCompareIconFlag(1) == 3){
					tunwei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon7,0, 0, 0);
				}else if (model.getGirthCompareIconFlag(1) == 4){
					tunwei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon8,0, 0, 0);
				}
				tunwei_compare.setText(model.getGirthCompareValue(1)+"");
			}else{
				if(model.getGirthCompareValue(1) == -1){
					tunwei_compare.setVisibility(View.GONE);
				}else{
					tunwei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon9,0, 0, 0);
					tunwei_compare.setText("0.0");
				}
			}
		}else{
			tunwei_value.setText("--");
			tunwei_compare.setVisibility(View.GONE);
		}

		//胸围
		if (measureEntity.getChest_measure() != 0) {
			xiongwei_value.setText(measureEntity.getChest_measure() + "");
			if(model.getGirthCompareValue(2) > 0){
				if(model.getGirthCompareIconFlag(2) == 1){
					xiongwei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon5,0, 0, 0);
				}else if (model.getGirthCompareIconFlag(2) == 2){
					xiongwei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon6,0, 0, 0);
				}else if (model.getGirthCompareIconFlag(2) == 3){
					xiongwei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon7,0, 0, 0);
				}else if (model.getGirthCompareIconFlag(2) == 4){
					xiongwei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon8,0, 0, 0);
				}
				xiongwei_compare.setText(model.getGirthCompareValue(2)+"");
			}else{
				if(model.getGirthCompareValue(2) == -1){
					xiongwei_compare.setVisibility(View.GONE);
				}else{
					xiongwei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon9,0, 0, 0);
					xiongwei_compare.setText("0.0");
				}
			}
		}else{
			xiongwei_value.setText("--");
			xiongwei_compare.setVisibility(View.GONE);
		}

		//上臂围
		if (measureEntity.getArm_measure() != 0) {
			shangbiwei_value.setText(measureEntity.getArm_measure() + "");
			if(model.getGirthCompareValue(5) > 0){
				if(model.getGirthCompareIconFlag(5) == 1){
					shangbiwei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon5,0, 0, 0);
				}else if (model.getGirthCompareIconFlag(5) == 2){
					shangbiwei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon6,0, 0, 0);
				}else if (model.getGirthCompareIconFlag(5) == 3){
					shangbiwei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon7,0, 0, 0);
				}else if (model.getGirthCompareIconFlag(5) == 4){
					shangbiwei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon8,0, 0, 0);
				}
				shangbiwei_compare.setText(model.getGirthCompareValue(5)+"");
			}else{
				if(model.getGirthCompareValue(5) == -1){
					shangbiwei_compare.setVisibility(View.GONE);
				}else{
					shangbiwei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon9,0, 0, 0);
					shangbiwei_compare.setText("0.0");
				}
			}
		}else{
			shangbiwei_value.setText("--");
			shangbiwei_compare.setVisibility(View.GONE);
		}

		//大腿围
		if (measureEntity.getThigh_measure() != 0) {
			datuiwei_value.setText(measureEntity.getThigh_measure() + "");
			if(model.getGirthCompareValue(3) > 0){
				if(model.getGirthCompareIconFlag(3) == 1){
					datuiwei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon5,0, 0, 0);
				}else if (model.getGirthCompareIconFlag(3) == 2){
					datuiwei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon6,0, 0, 0);
				}else if (model.getGirthCompareIconFlag(3) == 3){
					datuiwei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon7,0, 0, 0);
				}else if (model.getGirthCompareIconFlag(3) == 4){
					datuiwei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon8,0, 0, 0);
				}
				datuiwei_compare.setText(model.getGirthCompareValue(3)+"");
			}else{
				if(model.getGirthCompareValue(3) == -1){
					datuiwei_compare.setVisibility(View.GONE);
				}else{
					datuiwei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon9,0, 0, 0);
					datuiwei_compare.setText("0.0");
				}
			}
		}else{
			datuiwei_value.setText("--");
			datuiwei_compare.setVisibility(View.GONE);
		}

		//小腿围
		if (measureEntity.getLeg_measure() != 0) {
			xiaotuiwei_value.setText(measureEntity.getLeg_measure() + "");
			if(model.getGirthCompareValue(6) > 0){
				if(model.getGirthCompareIconFlag(6) == 1){
					xiaotuiwei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon5,0, 0, 0);
				}else if (model.getGirthCompareIconFlag(6) == 2){
					xiaotuiwei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon6,0, 0, 0);
				}else if (model.getGirthCompareIconFlag(6) == 3){
					xiaotuiwei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon7,0, 0, 0);
				}else if (model.getGirthCompareIconFlag(6) == 4){
					xiaotuiwei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon8,0, 0, 0);
				}
				xiaotuiwei_compare.setText(model.getGirthCompareValue(6)+"");
			}else{
				if(model.getGirthCompareValue(6) == -1){
					xiaotuiwei_compare.setVisibility(View.GONE);
				}else{
					xiaotuiwei_compare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girthicon9,0, 0, 0);
					xiaotuiwei_compare.setText("0.0");
				}
			}
		}else{
			xiaotuiwei_value.setText("--");
			xiaotuiwei_compare.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the edit request is handled; after EDIT_FAIL this screen stays open with its old
	 * values.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_GO_BODYMEASURE_EDIT:
			switch (resultCode) {
			/*编辑失败*/
			case EDIT_FAIL:
				break;
				/*编辑成功*/
			case EDIT_SUCCESS:
				// The same position limit as goBack decides whether DynamicDataChange listeners
				// are told to refresh.
				if (position <= 3) {
					DynamicDataChange.getInstance().notifyDataChange(new Integer(33));
				}

				Intent intent = new Intent();
				// On success the edit screen must return an Intent carrying the edited entity; it
				// is forwarded with the original position under result code 5, and this screen
				// closes rather than redrawing itself.
				intent.putExtra("BodyMeasureEntity",(BodyMeasureEntity) data.getSerializableExtra("BodyMeasureEntity"));
				intent.putExtra("position", position);
				setResult(5, intent);
				finish();
				break;
			default:
				break;
			}
			break;
		}
	}

	/**
	 * A null type string from the model hides the body-type line; a waist-to-hip value of -1 means
	 * no ratio, which shows "--" and hides the state badge.
	 */
	private void initBodyTypeData() {
		//体型显示
		if(model.getGirthTypeString()!=null){
			body_measure_type.setText(String.format(getString(R.string.body_measure_info1),model.getGirthTypeString()));
		}else{
			body_measure_type.setVisibility(View.GONE);
		}
		//腰臀比显示
		if(model.getWhrValue()==-1){
			yaotun_percent.setText(String.format(getString(R.string.body_measure_info),"--"));
			yaotun_state.setVisibility(View.GONE);
		}else{
			yaotun_percent.setText(String.format(getString(R.string.body_measure_info),model.getWhrValue()+""));
			// The two-entry threshold array sets three bands: up to the first entry is standard,
			// up to the second is careful, and above it is danger. Example: with entries 0.80 and
			// 0.85, a ratio of 0.78 is standard, 0.83 careful and 0.90 danger.
			if(model.getWhrValue()<=model.getWhrArray()[0]){
				yaotun_state.setBackgroundResource(R.drawable.shape_weight_standard_bg);
				yaotun_state.setText(getString(R.string.weight_info1));
			}else if(model.getWhrValue()>model.getWhrArray()[0]&&model.getWhrValue()<=model.getWhrArray()[1]){
				yaotun_state.setBackgroundResource(R.drawable.shape_weight_careful_bg);
				yaotun_state.setText(getString(R.string.weight_info2));
			}else{
				yaotun_state.setBackgroundResource(R.drawable.shape_weight_danger_bg);
				yaotun_state.setText(getString(R.string.body_measure_info4));
			}
		}
	}

	/**
	 * Without a ratio the bar is hidden and default advice text is set first; a non-empty model
	 * message below then replaces that advice, so the model text wins whenever it exists.
	 */
	private void initBodyResult() {
		//腰臀比区间计算
		if(model.getWhrValue()==-1){
			hengTiao.setVisibility(View.GONE);
			body_advise.setText(getString(R.string.body_measure_info3));
		}else{
			// The bar takes the same threshold array used for the badge, plus the model's face
			// position and image.
			hengTiao.setBodyMeasureParams(model.getWhrArray(), model.getWhrFacePercent(), model.getWhrFaceImageId());
		}
		
		//腰臀比结果显示
		if(!TextUtils.isEmpty(model.getWaistComparHipMessage())){
			body_advise.setText(model.getWaistComparHipMessage());
		}
	}
	@Override
	protected void initController() {
		// Kept as BaseController and cast back to BodyMeasureController in deleteBodyMeasure; its
		// results reach mhandler.
		controller = new BodyMeasureController(this, mhandler,getElneriaLoading());
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.delete:
				deleteBodyMeasure();
				break;
			case R.id.edit:
				Intent intent = new Intent();
				intent.setClass(this, BodyMeasureEdit.class);
				intent.putExtra("BodyMeasureEntity",measureEntity);
				// SINGLE_TOP with CLEAR_TOP reuses an existing BodyMeasureEdit in the task and
				// drops the activities above it instead of stacking a new copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, REQUEST_GO_BODYMEASURE_EDIT);
				break;
			case R.id.title_right:
				//分享
				if(app==null){
					return;
				}
				// Only USER2USER shares directly; the three visitor combinations get the login
				// prompt dialog.
				LoginServer.LoginState login_status = LoginServer.getLoginState(app.getCurrentUser(),app.getCurrentRole());
				switch (login_status) {
					case USER2USER:
						// Writing the share image needs storage permission; request code 1 must
						// match the case in onRequestPermissionsResult, which repeats these share
						// steps once the permission is granted.
						if (!PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							PermissionUtil.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
						} else {
							ShareEntity Shareentity = new ShareEntity("", "", 1, DateUtils.isToday(measureEntity.getTime()));
							if(bottom_layout!=null){
								// The bottom bar is hidden before the share starts and made
								// visible again in onResume.
								bottom_layout.setVisibility(View.GONE);
							}
							elneriaShareThread share = new elneriaShareThread(this, Shareentity,
									this.getElneriaLoading());
							// The scroll view is shared together with the header and footer
							// prepared in initShare.
							share.shareWeight(scrollView, share_top, share_bottom);
						}
						break;

					case USER2VISITOR:
					case VISTOR2VISITOR:
					case VISITOR2USER:
						showBottomDialog();
						break;
				}


				break;
			default:
				break;
		}
	}

	/**
	 * 用户点击分享按钮后弹出dialog提示游客登录
	 */
	public void showBottomDialog() {
		// The factory is captured by both button callbacks, which dismiss through it; the positive
		// button then opens login or registration.
		DialogFactory factory = new DialogFactory(BodyMeasureDetailsNew.this, R.style.bottom_dialog);
		factory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(getString(R.string.bottom_text_visitor_7)), "#00AFF0", getString(R.string.bottom_text_regist_login), getString(R.string.body_measure_cancel));
		factory.setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				factory.dismiss();
				LoginServer.startLoginOrRegister(BodyMeasureDetailsNew.this);
			}
		});
		factory.setNegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				factory.dismiss();
			}
		});
		factory.show();
	}

	/**删除体测记录*/
	private void deleteBodyMeasure(){
		// Both buttons dismiss the confirm dialog first; only the positive one goes on to delete.
		DialogFactory factory = new DialogFactory(this);
		factory.createModelMaxTwoLineTextDialog(R.layout.dialog_model_max_two_line_text,getString(R.string.body_measure_delete_info),
				getString(R.string.body_measure_confirm),getString(R.string.body_measure_cancel));
		factory.setNegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		factory.setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(!HttpUtils.isNetworkConnected(BodyMeasureDetailsNew.this)){
					ElneriaToast.showToast(BodyMeasureDetailsNew.this, getString(R.string.check_network_setting));
					return;
				}
				// A record with no positive server id is never sent to the server; goBack deletes
				// it locally by its local id. The network check above still runs first, so even this
				// local-only delete needs a connection.
				if(measureEntity.getServer_id()<=0){
					goBack();
					return;
				}
				// The loading view shown here is dismissed in both mhandler branches, whether the
				// delete succeeded or failed.
				showLoading();
				((BodyMeasureController)controller).deleteBodyMeasure(BodyMeasureDetailsNew.this, measureEntity);
			}
		});
		factory.show();
	}

	/**
	 * Deletes the record from the local database and closes the screen with a result. Callers from
	 * the new trend view get result code 15 and the delete-last flag; all others get EDIT_SUCCESS
	 * and, when position is 3 or lower, a refreshed last measurement.
	 */
	private void goBack() {
		//新版趋势进入
		if(getIntent() != null){
			Intent intent = getIntent();
			boolean fromNewTrend = intent.getBooleanExtra("fromNewTrend", false);
			if(fromNewTrend){
				// This must run before the delete below, or the query would return the next
				// record's id. Example: last stored server id 120 and this record 120 gives true;
				// this record 118 gives false.
				boolean isDeleteLast = OperationDB_BodyMeasure.queryLastBodyMeasureServerId(this, measureEntity.getRole_id()) == measureEntity.getServer_id();
				OperationDB_BodyMeasure.deleteBodyMeasure(this, measureEntity);
				// The launching Intent itself is returned as result data, so the caller gets its
				// own extras back plus the flag.
				getIntent().putExtra(IS_DELETE_LAST, isDeleteLast);
				setResult(15, getIntent());
				finish();
				return;
			}
		}

		OperationDB_BodyMeasure.deleteBodyMeasure(BodyMeasureDetailsNew.this, measureEntity);
		if (position <= 3) {
			// Runs after the delete, so the app's last measurement becomes the newest remaining
			// row for the role.
			app.setLastBodyMeasure(OperationDB_BodyMeasure.selectLastBodyMeasure(BodyMeasureDetailsNew.this, app.getRole_id()));
			DynamicDataChange.getInstance().notifyDataChange(new Integer(33));
		}
		// The original launching Intent is sent back unchanged under EDIT_SUCCESS.
		setResult(EDIT_SUCCESS, getIntent());
		finish();
	}

	/**
	 * Handles only request code 1 from the share button; a grant repeats the same share steps as
	 * onClick, so the two copies must be kept in step.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					ShareEntity Shareentity = new ShareEntity("", "", 1, DateUtils.isToday(measureEntity.getTime()));
					if(bottom_layout!=null){
						bottom_layout.setVisibility(View.GONE);
					}
					elneriaShareThread share = new elneriaShareThread(this, Shareentity,
							this.getElneriaLoading());
					share.shareWeight(scrollView, share_top, share_bottom);
				} else {
					// Permission Denied
					if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						DialogFactory.showPermissionDialog(this,getString(R.string.permission_storage),Manifest.permission.WRITE_EXTERNAL_STORAGE,1,false);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Restores the bottom bar hidden before sharing; this also runs on the first resume, when the
	 * bar is simply shown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(bottom_layout!=null){
			bottom_layout.setVisibility(View.VISIBLE);
		}
	}
}
