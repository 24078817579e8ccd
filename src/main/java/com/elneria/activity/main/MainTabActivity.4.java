package com.elneria.activity.main;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.controller.BaseController;
import com.elneria.controller.DeviceController;
import com.elneria.controller.WelcomeController;
import com.elneria.flutter.daily.utils.FlutterSensorUtils;
import com.elneria.fragment.HomePageFragment;
import com.elneria.model.community.DailyState;
import com.elneria.model.dynamic.HomePageTabEntity;
import com.elneria.model.settings.Latin_mac_record_entity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.dialog.PopwindowUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import org.aspectj.lang.JoinPoint;

/**
 * Reacts to clicks, touches and observed updates; the bottom tabs, the baby and daily add-data
 * panels and the virtual-user bar all live in this one activity.
 */
@SensorsDataIgnoreTrackAppViewScreen
public class MainTabActivity extends ElneriaFragmentActivity implements View.OnClickListener, Observer, View.OnTouchListener {
	private static final JoinPoint.StaticPart ajc$tjp_0 = null;
	private ElneriaApplication app;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private LinearLayout set_bg_layout;
	private RadioButton weightRadioButton;
	private RelativeLayout dailyAddDataLayout;
	private RelativeLayout babyAddDataLayout;
	private RelativeLayout babyRecordGuide;
	private LinearLayout babyAddWeight;
	private LinearLayout babyAddHeight;
	private LinearLayout babyAddHeadCircumference;
	private ImageView babyCenterImg;
	private ImageView babyRecordImg;
	private ImageView dailyCenterImg;
	private Animation weightItemInAnimation;
	private Animation heightItemInAnimation;
	private Animation headItemInAnimation;
	private Animation weightItemOutAnimation;
	private Animation heightItemOutAnimation;
	private Animation headItemOutAnimation;
	private Animation itemSmallAnimation;
	private Animation itemLargeAnimation;
	private Animation centerImgRotateAnimation;
	private Animation centerImgRotateOutAnimation;
	private AlphaAnimation showAlphaAnimation;
	private AlphaAnimation alphaAnimation;

	private Animation breakItemInAnimation;
	private Animation lunchItemInAnimation;
	private Animation dinnerItemInAnimation;
	private Animation jiaItemInAnimation;
	private Animation breakItemOutAnimation;
	private Animation lunchItemOutAnimation;
	private Animation dinnerItemOutAnimation;
	private Animation jiaItemOutAnimation;
	private LinearLayout dailyBreakLayout;
	private TextView dailyBreakTv;
	private LinearLayout dailyLunchLayout;
	private TextView dailyLunchTv;
	private LinearLayout dailyDinnerLayout;
	private TextView dailyDinnerTv;
	private LinearLayout dailyJiaLayout;
	private TextView dailyJiaTv;
	private TextView dateText;
	private TextView otherDate;
	private int checkInType;
	String currentDate;
	DailyState _dailyState;
	PopwindowUtils pop;


	private BaseController controller;
	private SettingHandler handler;
	private LinearLayout mainTabBtLayout;

	private int functionType;

	/**
	 * Updates the centre tab button for the selected tab. It does nothing unless the current role
	 * is the main role and is not virtual.
	 */
	private void disposeLatinBtn(int currentItem) {
		if (app.getRole_id() != app.getMainRoleId() || app.getCurrentRole().isVirtual()) {//如果user不是main，不处理，如果是虚拟user不处理
			return;
		}
		// A visible set_bg_layout selects the animated bubble handling. Otherwise only the button
		// text and functionType change.
		if (set_bg_layout.getVisibility() == View.VISIBLE) {
			if (currentItem == 3) {//设置状态，如果是人圈选中，弹出发帖按钮
				latin_animation_start(0);
			} else if (currentItem == 0) {//设置状态，如果是首页tab_home选中,要避免在没有签到的时候触发签到
				// On the home tab the bubble animates only after check-in, so it cannot trigger a
				// check-in that has not happened.
				if(app.getHomePageFragment().getCheckIn()){
					latin_animation_start(1);
				}else{
					latin_animation_revert();
				}
			} else {//设置状态，其他时候是tab home选中不弹出bubble按钮

				latin_animation_revert();
			}
		} else {//非设置状态
			// functionType is set only for home after check-in (1) and for tab 3 (0). Every other
			// tab keeps the previous value and only resets the label.
			if (currentItem == 0 && app.getHomePageFragment().getCheckIn()) {
				functionType = 1;
				// With checkInType 2 the label depends on daily permission. Any other type shows
				// the check-in label.
				if(checkInType == 2){
					if (isDailyPermission())
						weightRadioButton.setText(R.string.main_tab_record);
					else
						weightRadioButton.setText(R.string.maintab_weight);
				}else{
					weightRadioButton.setText(R.string.check_in);
				}
			} else if (currentItem == 3) {
				functionType = 0;
				weightRadioButton.setText(R.string.post_article);
			} else {
				weightRadioButton.setText(R.string.maintab_weight);
			}
		}
	}

	private void setStatusBarColor(int currentItem) {
		// currentItem must be a valid index into fragments, or get throws. Only the home fragment
		// keeps the plain status bar colour.
		if(fragments.get(currentItem) instanceof HomePageFragment){
			StatusBarUtils.setStatusBarColor(this);
		}else{
			StatusBarUtils.setTransparentStatusBar(this, null);
            StatusBarUtils.statusBarLightMode(this);
			StatusBarUtils.setOPPOStatusTextColor(true,this);
		}
	}

	public void initBabyRecordGuide() {
		ThemeModel theme = ThemeManager.getInstance().getCurrentTheme();
		// A non-default theme loads its icon from the unpacked theme folder as zipPath + "/" +
		// name + ".png". The default theme uses the bundled drawable.
		if(theme.getThemeId() != ThemeModel.DEFAULT_THEME_ID) {
			String iconPath = theme.getZipPath() + "/" + theme.getWeightTab().getWeightBabyMeasureIcon() + ".png";
			babyRecordImg.setImageBitmap(ImageUtils.getLocalBitmap(iconPath));
		}else{
			babyRecordImg.setImageResource(R.drawable.baby_center_create_success_img);
		}
		babyRecordGuide.setVisibility(View.VISIBLE);
		setCurrentFragment(1);
	}

	public void initBabyLayout() {
		// A ViewStub can be inflated only once, so this guard makes repeated calls no-ops.
		if (babyAddDataLayout != null) return;
		babyAddDataLayout = (RelativeLayout) ((ViewStub) findViewById(R.id.baby_add_data_layout)).inflate();
		babyAddDataLayout.setVisibility(View.GONE);
		babyAddDataLayout.setOnClickListener(this);
		babyAddWeight = (LinearLayout) babyAddDataLayout.findViewById(R.id.baby_weight_layout);
		babyAddHeight = (LinearLayout) babyAddDataLayout.findViewById(R.id.baby_height_layout);
		// The head-circumference row and the centre image are looked up on the activity, not on
		// the inflated layout.
		babyAddHeadCircumference = (LinearLayout) findViewById(R.id.baby_head_circumference_layout);
		babyCenterImg = (ImageView) findViewById(R.id.baby_center_img);
		findViewById(R.id.baby_center_layout).setOnClickListener(this);
		babyAddWeight.setOnTouchListener(this);
		babyAddHeight.setOnTouchListener(this);
		babyAddHeadCircumference.setOnTouchListener(this);
		babyAddWeight.setOnClickListener(this);
		babyAddHeight.setOnClickListener(this);
		babyAddHeadCircumference.setOnClickListener(this);
		// Each row gets its own Animation instance, so the three rows can run at the same time
		// without sharing state.
		weightItemInAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_in);
		heightItemInAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_in);
		headItemInAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_in);
		weightItemOutAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_out);
		heightItemOutAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_out);
		headItemOutAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_out);
		// These fields are shared with initDailyFoodLayout. Whichever init runs last owns them and
		// their listeners.
		itemLargeAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_large);
		itemSmallAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_small);
		centerImgRotateAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_center_img_rotate);
		centerImgRotateOutAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_center_img_rotate_out);

		showAlphaAnimation = new AlphaAnimation(0, 1);
		showAlphaAnimation.setDuration(200);
		// The panel fades from 0.7 to 0 over 90 ms. This is shorter than the 200 ms fade-in from 0
		// to 1.
		alphaAnimation = new AlphaAnimation(0.7f, 0);
		alphaAnimation.setDuration(90);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				babyAddDataLayout.setVisibility(View.GONE);
				if (dailyAddDataLayout != null)
					dailyAddDataLayout.setVisibility(View.GONE);
			}
		});

		centerImgRotateOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				babyAddDataLayout.startAnimation(alphaAnimation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	/**
	 * Daily counterpart of initBabyLayout. It inflates its stub once and is a no-op after that.
	 */
	public void initDailyFoodLayout() {
		if (dailyAddDataLayout != null)
			return;
		dailyAddDataLayout = (RelativeLayout) ((ViewStub) findViewById(R.id.daily_add_data_layout)).inflate();
		dailyAddDataLayout.setVisibility(View.GONE);
		dailyAddDataLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissDailyAddDataLayout();
			}
		});
		// currentDate starts as today in yyyyMMdd form (8 digits) and is replaced when a date is
		// picked in the calendar.
		currentDate = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd");
		dateText = (TextView) dailyAddDataLayout.findViewById(R.id.dateText);
		otherDate = (TextView) dailyAddDataLayout.findViewById(R.id.otherDate);
		dailyBreakLayout = (LinearLayout) dailyAddDataLayout.findViewById(R.id.daily_break_layout);
		dailyBreakTv = (TextView) dailyAddDataLayout.findViewById(R.id.break_tv);
		dailyLunchLayout = (LinearLayout) dailyAddDataLayout.findViewById(R.id.daily_lunch_layout);
		dailyLunchTv = (TextView) dailyAddDataLayout.findViewById(R.id.lunch_tv);
		dailyDinnerLayout = (LinearLayout) findViewById(R.id.daily_dinner_layout);
		dailyDinnerTv = (TextView) dailyAddDataLayout.findViewById(R.id.dinner_tv);
		dailyJiaLayout = (LinearLayout) findViewById(R.id.daily_jia_layout);
		dailyJiaTv = (TextView) dailyAddDataLayout.findViewById(R.id.jia_tv);
		ModUtils.setTypeface(this,dailyBreakTv,"regular.otf");
		ModUtils.setTypeface(this,dailyLunchTv,"regular.otf");
		ModUtils.setTypeface(this,dailyDinnerTv,"regular.otf");
		ModUtils.setTypeface(this,dailyJiaTv,"regular.otf");
		ModUtils.setTypeface(this,dateText,"medium.otf");
		ModUtils.setTypeface(this,otherDate,"regular.otf");

		dailyCenterImg = (ImageView) findViewById(R.id.daily_center_img);
		findViewById(R.id.daily_center_layout).setOnClickListener(this);
		ImageView breakImage = (ImageView) dailyAddDataLayout.findViewById(R.id.daily_break_image);
		ImageView lunchImage = (ImageView) dailyAddDataLayout.findViewById(R.id.daily_lunch_image);
		ImageView dinnerImage = (ImageView) dailyAddDataLayout.findViewById(R.id.daily_dinner_image);
		ImageView jiaImage = (ImageView) dailyAddDataLayout.findViewById(R.id.daily_jia_image);
		breakImage.setOnTouchListener(this);
		lunchImage.setOnTouchListener(this);
		dinnerImage.setOnTouchListener(this);
		jiaImage.setOnTouchListener(this);
		breakImage.setOnClickListener(this);
		lunchImage.setOnClickListener(this);
		dinnerImage.setOnClickListener(this);
		jiaImage.setOnClickListener(this);

		breakItemInAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_in);
		lunchItemInAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_in);
		dinnerItemInAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_in);
		jiaItemInAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_in);
		breakItemOutAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_out);
		lunchItemOutAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_out);
		dinnerItemOutAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_out);
		jiaItemOutAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_out);
		itemLargeAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_large);
		itemSmallAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_small);
		centerImgRotateAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_center_img_rotate);
		centerImgRotateOutAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_center_img_rotate_out);

		showAlphaAnimation = new AlphaAnimation(0, 1);
		showAlphaAnimation.setDuration(200);
		alphaAnimation = new AlphaAnimation(0.7f, 0);
		alphaAnimation.setDuration(90);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dailyAddDataLayout.setVisibility(View.GONE);
				if (babyAddDataLayout != null)
					babyAddDataLayout.setVisibility(View.GONE);
			}
		});

		centerImgRotateOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dailyAddDataLayout.startAnimation(alphaAnimation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		otherDate.setOnClickListener(view -> {
			// The popup helper is created on first click and reused after that.
			if (pop == null) {
				pop = new PopwindowUtils(MainTabActivity.this);
			}
			// Stays null when there is no home fragment, and the calendar receives that null.
			HomePageTabEntity homePageTabEntity = null;
			if (app.getHomePageFragment() != null){
				homePageTabEntity = app.getHomePageFragment().getCurrentEntity();
			}
			// this is the activity here, so the calendar gets the activity's current checkInType.
			pop.getPopupCalendar(this.checkInType, (date, dailyState) -> {
                _dailyState = dailyState;
                // currentDate keeps the yyyyMMdd key, while dateText shows a month-day display
                // form of the same date.
                currentDate = DateUtils.changeTimeStampToFormatTime(date.getTime(),
                        "yyyyMMdd");
                dateText.setText(DateUtils.changeTimeStampToFormatTime(date.getTime(),"MM\u6708dd\u65e5"));
            }, homePageTabEntity);
			FlutterSensorUtils.dailyProperties("ClickCalendar");
		});
	}



	/**
	 * 创建虚拟user顶起用户界面
	 */
	public void initVirtualUi() {
		// A virtual role shows the bar with only out_text. The main role on tab 1 or -1 that
		// counts as a no-Latin user shows start and buy instead.
		if ((app.getCurrentRole().isVirtual())) {
			// Unlike hideVirtualUi, this assumes mainTabBtLayout is already set.
			mainTabBtLayout.setVisibility(View.VISIBLE);
			isShowVirtualBt(true);
        }else if((getCurrentItem() == 1 || getCurrentItem() == -1) && app.getCurrentRole().getRole_id() == app.getMainRoleId() && NoLatinTips.isNoLatinUser(this)){
            mainTabBtLayout.setVisibility(View.VISIBLE);
            isShowVirtualBt(false);
        } else {
			mainTabBtLayout.setVisibility(View.GONE);
		}
	}

    /**
     * 隐藏虚拟用户UI
     */
	public void hideVirtualUi() {
		if(mainTabBtLayout != null) {
			if (mainTabBtLayout.getVisibility() == View.VISIBLE) {
				mainTabBtLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 初始化虚拟user按钮
	 */
	private void isShowVirtualBt(boolean visualFlag){
		// true shows only out_text; false shows start_text and buy_text. The listeners are set
		// again on every call.
		TextView startText = (TextView) findViewById(R.id.start_text);
		startText.setVisibility(visualFlag ? View.GONE : View.VISIBLE);
		TextView buyText = (TextView) findViewById(R.id.buy_text);
		buyText.setVisibility(visualFlag ? View.GONE : View.VISIBLE);
		TextView outText = (TextView) findViewById(R.id.out_text);
		ModUtils.setTypeface(this, outText, "regular.otf");
		outText.setVisibility(visualFlag ? View.VISIBLE : View.GONE);
		startText.setOnClickListener(this);
		buyText.setOnClickListener(this);
		outText.setOnClickListener(this);
	}

	/**
	 * 根据用户id获取设备列表
	 */
	private void handlerDeviceToBleAndUi() {
		// When the stored switch is on, the bottom icon is refreshed from local data. Otherwise
		// the list is fetched only when online, so offline with the switch off does nothing.
		if (SharedPreferenceUtils.getDownloadDeviceListSwitch(getApplicationContext())) {
			refreshBottomIconAndBle();
		} else if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
			// controller must be a WelcomeController when it is not null, or the cast throws.
			if (controller != null)
				((WelcomeController) controller).getDeviceList(app.getUser_id());
		}
	}

	private void refreshBottomIconAndBle() {
		disposeTabWeightIcon(getApplicationContext(), app.getUser_id());
	}

	private void refreshFirVersion(ArrayList<Latin_mac_record_entity> records) {
		// A null list is ignored. An empty list creates the controller but sends no requests.
		if (records == null) {
			return;
		}
		DeviceController dc = new DeviceController(MainTabActivity.this, handler, getElneriaLoading());
		for (int i = 0; i < records.size(); i++) {
			Latin_mac_record_entity record = records.get(i);
			ElneriaLog.i("tomwilde", "mac===" + record.getLatin_mac());
			// Sends one firmware-version request per recorded MAC, in list order.
			dc.getFirmwareVersion(record.getLatin_mac());
		}

	}
}
