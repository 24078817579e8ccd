package com.elneria.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.elneria.R;
import com.elneria.activity.base.GuideActivity;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.activity.fatmodelnew.MeasureGuideVideo;
import com.elneria.activity.weight.WeightingActivity;
import com.elneria.adapter.FragmentTabAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.dietary_lesson.ui.DietFragment;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.msgnotify.TabSettingRedPoint;
import com.elneria.model.theme.ThemeModel;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.DeviceTools;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

@SensorsDataIgnoreTrackAppViewScreen
public class MainTabActivity extends ElneriaFragmentActivity implements View.OnClickListener, Observer,View.OnTouchListener{

	private RadioGroup rgs;
	FragmentTabAdapter tabAdapter;

	private boolean isfromprepare; //是否从准备页面初次跳转过来

	private ElneriaApplication app;

	private int currentIndex = 0;

	private int weightHeight;
	
	private ImageView[] bubbleImages;
	
	Rect imgRect;

	boolean isLocaleStyle;

	private boolean mShowDiscoveryRed;
	private boolean mShowSettingRed;
	
    private View setting_red;
    private View discovery_red;
	private View main_rl;
	private ImageView weightImg;
	private RadioButton tab_rb_a,tab_rb_trend,tab_rb_discovery,tab_rb_setting,weightRadioButton;

	private LinearLayout liner_redPoint,mainTabBtLayout,set_bg_layout;

	public List<Fragment> fragments = new ArrayList<Fragment>();

	private RadioButton[] radioButtons;

	private RelativeLayout  babyRecordGuide;

	private ImageView discovery_bubble,setting_bubble,babyRecordImg,trend_bubble,home_bubble,weight_bubble;
	private int[] mTextArray = {R.string.maintab_dynamic,R.string.maintab_trend,R.string.maintab_weight,R.string.maintab_discovery,R.string.maintab_settings};

	private DynamicGroupModel[] dynamicGroupModels = new DynamicGroupModel[5];
	boolean isChangeTheme = false;
	private ViewGroup decorView;
	private FrameLayout dailyPopLayout;
	private TextView tipTextView;
	private TextView dailyTextView;
	private void initView() {
		main_rl = findViewById(R.id.main_rl);
		weightImg = (ImageView) findViewById(R.id.weight_img);

		tab_rb_a = (RadioButton) findViewById(R.id.tab_rb_a);
		tab_rb_trend = (RadioButton) findViewById(R.id.tab_rb_b);
		tab_rb_discovery = (RadioButton) findViewById(R.id.tab_rb_d);
		tab_rb_setting = (RadioButton) findViewById(R.id.tab_rb_e);
		weightRadioButton = (RadioButton) findViewById(R.id.tab_rb_c);
		// The order is home, trend, weight, discovery, settings, so the weight tab sits at index 2
		// even though its layout id is tab_rb_c. This order matches mTextArray, bubbleImages and
		// dynamicGroupModels, which lets one index address a tab's button, text, bubble and
		// dynamic style.
		radioButtons = new RadioButton[]{tab_rb_a, tab_rb_trend, weightRadioButton, tab_rb_discovery, tab_rb_setting};
		liner_redPoint = (LinearLayout) findViewById(R.id.liner_redPoint);
        discovery_red=(View) findViewById(R.id.discovery_red);
        setting_red=(View) findViewById(R.id.setting_red);
		mainTabBtLayout=(LinearLayout) findViewById(R.id.mainTabBtLayout);
		setting_bubble=(ImageView) findViewById(R.id.setting_bubble);
		discovery_bubble=(ImageView) findViewById(R.id.discovery_bubble);
		trend_bubble=(ImageView) findViewById(R.id.trend_bubble);
		home_bubble=(ImageView) findViewById(R.id.home_bubble);
		weight_bubble=(ImageView) findViewById(R.id.weight_bubble);
		bubbleImages=new ImageView[]{home_bubble,trend_bubble,weight_bubble,discovery_bubble,setting_bubble};
		// Every Glide-loaded tab icon shares these 30dp square bounds.
		imgRect = new Rect(0,0,ScreenUtils.dip2px(this,30),ScreenUtils.dip2px(this,30));;
		RoleEntity current=app.getCurrentRole();
		RoleEntity main = app.getMainRole();

		initLatinAnimateViews();

		if (current != null) {
			if(current.isBaby()){
				initBabyLayout();
			}
		}
		Boolean red_tab_discover = (Boolean)SharedPreferenceUtils.getValue(MainTabActivity.this,"user-Info","red_tab_discover", Boolean.class);
		Boolean red_discover=(Boolean)SharedPreferenceUtils.getValue(MainTabActivity.this,"user-Info","red_discover", Boolean.class);
		// This discovery dot check runs for every role. The block below adds dots only when the
		// current role is the main role.
		if(red_tab_discover && red_discover) {
			showDiscoveryReddot();

		}

		//只有切换角色到主角色后，才需要增加发现和设置页面的红点
		if (current != null && main != null) {
			// Roles are compared by id, so two entity objects describing the same role count as
			// equal.
			if (current.getRole_id() == main.getRole_id()) {
				Boolean show_disconver_msg_tips = (Boolean) SharedPreferenceUtils.getValue(MainTabActivity.this, "user-Info", "red_tab_discover", Boolean.class);
				Boolean show_friends_msg_tips = (Boolean) SharedPreferenceUtils.getValue(MainTabActivity.this, "user-Info", "red_friend", Boolean.class);
				if (show_disconver_msg_tips && show_friends_msg_tips) {
					showDiscoveryReddot();
				}

				Boolean show_setting_msg_tips = (Boolean) SharedPreferenceUtils.getValue(MainTabActivity.this, "user-red_point_new", "red_tab_setting", Boolean.class);
				if (show_setting_msg_tips) {
					showSettingReddot();
				}
			}
		}

		if(isfromprepare){
			// This needs a current role. If it has body-index records, the weighing screen opens
			// directly; if not, the measurement guide video opens with request code 855.
			int size = OperationDB_BodyIndex.queryList(this, app.getCurrentRole().getRole_id(),1).size();
			if(size>0){
				boolean hasLiteDevice = OperationDB_Latin_record.isHasDeviceByAttendMode(this, DeviceTools.ATTENTION_MODEL_MINI_LITE,
						AppUtil.getApp(this).getUser_id());
				boolean haslaptop = OperationDB_Latin_record.isHasNotS3Lite(this, DeviceTools.ATTENTION_MODEL_MINI_LITE,
						AppUtil.getApp(this).getUser_id());
				boolean isOnlyLaptop = false;
				// jumpType is 1 only when the user has a mini-lite attention-mode device and
				// isHasNotS3Lite returns false; otherwise it is 0.
				if(hasLiteDevice && !haslaptop) {
					isOnlyLaptop = true;
				}
				Intent intent = new Intent(this, WeightingActivity.class);
				intent.putExtra("jumpType",isOnlyLaptop?1:0);
				intent.putExtra("isfromprepare", true);
				startActivity(intent);
				overridePendingTransition(-1, -1);
			}else{
				Intent intent = new Intent();
				intent.setClass(this, MeasureGuideVideo.class);

				startActivityForResult(intent, 855/*requestCode*/);
			}
		}

		rgs = (RadioGroup) findViewById(R.id.tabs_rg);

		tabAdapter = new FragmentTabAdapter(this, fragments, R.id.realtabcontent, rgs);

		// Tab 0 starts with the selected text colour, matching currentIndex = 0.
		for(int i = 0;i<mTextArray.length;i++){
			RadioButton radioButton = (RadioButton) rgs.getChildAt(i);
			if(i==0){
				radioButton.setTextColor(getResources().getColor(R.color.tab_item_text_sel));
			}else{
				radioButton.setTextColor(getResources().getColor(R.color.tab_item_text_nor));
			}
		}

		tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {

			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
				// currentIndex and app.clickFragment are updated before restyling, so code reading
				// them later sees the new tab.
				currentIndex = index;
				tabStatics(index);
				System.out.println("Extra---- " + index + " checked!!! ");
				ElneriaLog.i("test", "index" + index);
				callbackDynFragment(index);
				app.clickFragment = index;

				disposeTabStatistics(index);
				/**动态处理上下标栏*/
				ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
				// Local styling applies when there is no theme or the default theme is active. In
				// the other branch currentTheme is therefore non-null, and the tab bar background
				// is decoded from the theme's zip path.
				isLocaleStyle = (currentTheme ==null || currentTheme.getThemeId() ==
						ThemeModel.DEFAULT_THEME_ID );
				boolean isNewYearTheme = (currentTheme !=null && currentTheme.getThemeId() ==
						ThemeModel.NEW_YEAR_THEME_ID );
				if(!isLocaleStyle){
					String currentThemePath = currentTheme.getZipPath();
					String path = ModUtils.getZipFilePath(currentThemePath,
							currentTheme.getTabBgUrl());
					rgs.setBackground(new BitmapDrawable(getResources() ,BitmapFactory.decodeFile(path)));
				}

				for (int i = 0; i < mTextArray.length; i++) {
					RadioButton tabItem = (RadioButton) radioGroup.getChildAt(i);
					if(index == i){//选中的更换背景图标
						// A cached dynamic model is used only while no theme change is in
						// progress. Otherwise the tab falls back to local colours or theme images.
						// refreshTab and refreshTextColor take 1-based positions, hence i+1.
						if(dynamicGroupModels[i] == null ||  isChangeTheme){
							if(isLocaleStyle){
								tabItem.setTextColor(getResources().getColor(R.color.tab_item_text_sel));
							}else {
								refreshTab(i+1, true, currentTheme);
							}

						}else{
							setRadioButtonStyle(dynamicGroupModels[i], i, true);
							if(isLocaleStyle){
								tabItem.setTextColor(getResources().getColor(R.color.tab_item_text_sel));
							}else{
								refreshTextColor(i+1,true, tabItem,currentTheme);
							}
						}
						disposeLatinBtn(index);
						// Index 3 is discovery and 4 is settings. Writing false to preferences
						// keeps the dot hidden on the next launch, not just for this session.
						if(mShowDiscoveryRed && index == 3) {
							mShowDiscoveryRed = false;
							dissmissDiscoveryReddot();
							SharedPreferenceUtils.putValue(MainTabActivity.this, "user-Info", "red_tab_discover", false);
						}
						if(mShowSettingRed && index == 4){
							dissMissSettingReddot();
							TabSettingRedPoint.saveTabMsgRed(MainTabActivity.this, app.getUserId_2(), 0);
							SharedPreferenceUtils.putValue(MainTabActivity.this, "user-red_point_new", "red_tab_setting", false);
							SharedPreferenceUtils.putValue(getApplicationContext(), "user-Info", "red_device_manager_item", false);
							// 处理客服和反馈的红点
							int activeItemRed = TabSettingRedPoint.getHelpAndFeed(MainTabActivity.this,app.getUserId_2());
							if(activeItemRed > 0){
								TabSettingRedPoint.saveHelpAndFeed(MainTabActivity.this,app.getUserId_2(),--activeItemRed);
							}
							// 处理OTA 红点
							int otaRed = TabSettingRedPoint.getOtaItemPoint(MainTabActivity.this,app.getUserId_2());
							if(otaRed > 0){
								TabSettingRedPoint.saveOtaItemPoint(MainTabActivity.this,app.getUserId_2(), --otaRed);
							}
						}
						// When my_abTest_type is 0, selecting any tab hides the settings dot.
						if(ElneriaApplication.my_abTest_type==0){
							dissMissSettingReddot();
						}
					}else {
						if(dynamicGroupModels[i] == null || isChangeTheme){
							if(isLocaleStyle){
								tabItem.setTextColor(getResources().getColor(R.color.tab_item_text_nor));
							}else {
								refreshTab(i+1, false, currentTheme);
							}
						}else{
							setRadioButtonStyle(dynamicGroupModels[i], i, false);
							if(isLocaleStyle){
								tabItem.setTextColor(getResources().getColor(R.color.tab_item_text_nor));
							}else{
								refreshTextColor(i+1,false, tabItem, currentTheme);
							}
						}
					}
				}
				// Only for the New Year theme, the main role and current item 4. The weight image
				// is swapped for the theme's baby-weight image, and the guide is anchored to
				// set_bg_layout when it is visible, otherwise to weightImg.
				if(isNewYearTheme && app.getRole_id() == app.getMainRoleId() && getCurrentItem() == 4){
					String babyWeightUrl = currentTheme.getWeightTab().getBabyWeightUrl();
					String currentThemePath = currentTheme.getZipPath();
					String path = ModUtils.getZipFilePath(currentThemePath,
							babyWeightUrl);
					weightImg.setImageBitmap(BitmapFactory.decodeFile(path));
					GuideActivity.startReleaseButton(MainTabActivity.this,set_bg_layout.getVisibility()==View.VISIBLE ?set_bg_layout:weightImg);
				}
				setStatusBarColor(index);
				// Server messages are checked only on the first tab, and only once the dynamic
				// fragment exists.
				if(index == 0 && app.getDynamicFragment() != null ){
					/**check 后台服务器消息*/
					app.getDynamicFragment().checkNotify();
				}

				Fragment viewFragment = app.getHomePageFragment().getCurrentFragment();
				boolean showTipGuide =  viewFragment instanceof DietFragment;

			}

			private void callbackDynFragment(int checkedId) {
				getDynamicFragment();
			}
		});

		babyRecordGuide =(RelativeLayout) findViewById(R.id.baby_create_success_layout);
		babyRecordImg=(ImageView)findViewById(R.id.baby_record_img);
		babyRecordGuide.setOnClickListener(this);
		babyRecordImg.setOnClickListener(this);
		handlerDeviceToBleAndUi();
		initTabBg(true);
	}

	private void setRadioButtonStyle(DynamicGroupModel dynamicGroupModel , final int position , boolean isSelected){
		// A null model leaves the button exactly as it is.
		if(dynamicGroupModel == null ) return;
		RadioButton radioButton = radioButtons[position];
		setRadioButtonStyle(dynamicGroupModel ,position, radioButton , isSelected);
	}

	/**
	 * Glide loads the image asynchronously, so the button keeps its old icon until loading
	 * finishes. The GIF branch starts the animation itself. A failed bitmap load falls back to the
	 * theme's default drawable, using the 1-based position.
	 */
	private void setRadioButtonStyle(DynamicGroupModel dynamicGroupModel , final int position ,final RadioButton radioButton , final boolean isSelected){
		String imagePath;
		String text;
		if(isSelected){
			imagePath = dynamicGroupModel.getSelectedImg();
			text = dynamicGroupModel.getSelectedText();
			dynamicGroupModel.getSelectedTextColor();
		}else{
			imagePath = dynamicGroupModel.getImg();
			text = dynamicGroupModel.getText();
			dynamicGroupModel.getTextColor();
		}

		radioButton.setText(text);
		if(ImageUtils.isGif(imagePath)){
			Glide.with(this)
					.load(imagePath)
					.asGif()
					.into(new SimpleTarget<GifDrawable>() {
						@Override
						public void onResourceReady(GifDrawable drawable, GlideAnimation<? super GifDrawable> glideAnimation) {
							ModUtils.setDrawable(MainTabActivity.this, radioButton , imgRect, drawable , 1);
							drawable.start();
						}
					});
		}else{
			Glide.with(this)
					.load(imagePath)
					.asBitmap()
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
							ModUtils.setDrawable(MainTabActivity.this, radioButton , imgRect, new BitmapDrawable(getResources(),
									bitmap) , 1);
						}

						@Override
						public void onLoadFailed(Exception e, Drawable errorDrawable) {
							super.onLoadFailed(e, errorDrawable);
							refreshDefaultDrawable(position+1,isSelected,radioButton , ThemeManager.getInstance().getCurrentTheme());
						}
					});
		}
	}
	/**
	 * 显示减脂提示
	 * */

	public void showLoseFatGuide(){
		// Returns without showing the guide if either anchor view is missing.
		if(set_bg_layout == null || weightImg == null)
			return;
		GuideActivity.startLoseFatGuide(this,set_bg_layout != null && set_bg_layout.getVisibility() == View.VISIBLE ?set_bg_layout:weightImg,weightHeight);

	}

	public void dismissDailyGuide()
	{
		// decorView is only set by showDailyGuide, so before that call this does nothing.
		if(decorView == null)
		{
			return;
		}
		if(dailyPopLayout != null)
		{
			decorView.removeView(dailyPopLayout);
		}
	}
	public void showDailyGuide(TextView daily)
	{
		dailyTextView = daily;
		// The overlay is a full-window, semi-transparent black layer placed above the activity
		// content, with the tip text at the daily view's position.
		decorView = (ViewGroup)getWindow().getDecorView();
		if(decorView == null || daily == null)
		{
			return;
		}
		dailyPopLayout = new FrameLayout(this);
		dailyPopLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
		dailyPopLayout.setBackgroundColor(Color.parseColor("#88000000"));
		tipTextView = new TextView(this);
		tipTextView.setText("饮食分析");
		tipTextView.setTextColor(Color.WHITE);
		tipTextView.setTextSize(14);
		FrameLayout.LayoutParams tipParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		int[] location = new int[2];
		// Window coordinates are used as margins because the overlay is added straight to the
		// decor view, which spans the whole window.
		daily.getLocationInWindow(location);
		tipParams.leftMargin = location[0];
		tipParams.topMargin = location[1];
		dailyPopLayout.addView(tipTextView,tipParams);
		decorView.addView(dailyPopLayout);
	}
	public void refreshDailyText()
	{
		// Repositions the tip only while the overlay exists and is visible.
		if(dailyPopLayout == null || dailyPopLayout.getVisibility() != View.VISIBLE) return;
		if(dailyTextView == null || tipTextView == null) return;
		// Posted so the position is read after the pending layout pass. The margins are window
		// coordinates, which line up because the overlay fills the decor view.
		dailyTextView.post(new Runnable() {
			@Override
			public void run() {
				FrameLayout.LayoutParams tipParams = (FrameLayout.LayoutParams)tipTextView.getLayoutParams();
				int[] location = new int[2];
				dailyTextView.getLocationInWindow(location);
				tipParams.leftMargin = location[0];
				tipParams.topMargin = location[1];
				tipTextView.requestLayout();
			}
		});
	}
}
