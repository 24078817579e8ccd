package com.elneria.activity.main;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.activity.community.ProfileTabActivity;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.activity.discovery.H5Message;
import com.elneria.activity.dynamic.BabyRecordDetails;
import com.elneria.activity.weight.NoLatinWeightingActivity;
import com.elneria.activity.weight.VirtualRoleWeightingActivity;
import com.elneria.activity.weight.WeightingActivity;
import com.elneria.adapter.FragmentTabAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.notify.NotifyUtils;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.db.OperationDB_User;
import com.elneria.fragment.CommunityFragment;
import com.elneria.fragment.DiscoveryFragment;
import com.elneria.fragment.DynamicFragment;
import com.elneria.fragment.SettingsFragmentNew;
import com.elneria.fragment.lose.LoseFatFragment;
import com.elneria.internet.core.AliYunUploadFiles;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.model.dynamic.NotifyEntity;
import com.elneria.model.theme.MainTabModel;
import com.elneria.model.theme.ThemeModel;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.CheckUpdateApp;
import com.elneria.utils.DeviceTools;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NotifyCreateUtils;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.ThirdJump;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.Timer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//因为，当前页面需要忽略页面采集，所以，添加页面忽略标志。
@SensorsDataIgnoreTrackAppViewScreen
public class MainTabActivity extends ElneriaFragmentActivity implements  View.OnClickListener,Observer,View.OnTouchListener {

	/**
	 * Static, so the value is shared by every instance and survives recreation of the activity.
	 */
	public static boolean isHome;
	public static boolean ISCLICKHOME;
	private RadioGroup rgs;
	private LinearLayout set_bg_layout;
	private RadioButton tab_rb_a;//动态
    private RadioButton  tab_rb_trend;//趋势
    private RadioButton  tab_rb_setting;//设置
    private RadioButton  tab_rb_discovery;//发现
    private RadioButton  weightRadioButton;//称重按钮
	public List<Fragment> fragments = new ArrayList<>();
	private boolean isfromprepare;//称重准备界面到称重界面 判断
	FragmentTabAdapter tabAdapter;
	private CheckUpdateApp check;
	private ElneriaApplication app;
	private ImageView weightImg;
	private BroadcastReceiver mReceiver;
	private Timer timer;
	/**
	 * Indexed by position - 1 in tab order. The weight slot holds 0 because that tab has no
	 * selected or normal state of its own.
	 */
	int[] defaultDrawAble = {R.drawable.icon_dynamic_nor, R.drawable.icon_trend_nor, 0,
			R.drawable.icon_discovery_nor, R.drawable.icon_settings_nor};
	int[] defaultSelDrawAble = {R.drawable.icon_dynamic_sel, R.drawable.icon_trend_sel, 0,
			R.drawable.icon_discovery_sel, R.drawable.icon_settings_sel};
	boolean isChangeTheme = false;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ElneriaLog.i("test","maintab- onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	//选中切换页面
	public void setCurrentFragment(int position ){
		// Checking one button in the RadioGroup unchecks the others and fires the group's change
		// listener. Any value outside 1..5 selects the first tab.
		switch (position){
			case 1:
				if(tab_rb_a != null){
					tab_rb_a.setChecked(true);
				}
				break;
			case 2:
				if(tab_rb_trend != null){
					tab_rb_trend.setChecked(true);
				}
				break;
			case 3:
				if(weightRadioButton != null){
					weightRadioButton.setChecked(true);
				}
				break;
			case 4:
				if(tab_rb_discovery != null){
					tab_rb_discovery.setChecked(true);
				}
				break;
			case 5:
				if(tab_rb_setting != null){
					tab_rb_setting.setChecked(true);
				}
				break;
			default:
				if(tab_rb_a != null){
					tab_rb_a.setChecked(true);
				}
				break;
		}

	}
	public void refreshTab(int position,boolean check,ThemeModel ThemeModel) {
		// Positions run 1..5 and map to RadioGroup children 0..4, so the child order in the layout
		// must match the switch cases.
		RadioButton radioButton = (RadioButton) rgs.getChildAt(position - 1);
		MainTabModel mainTabModel = null;
		switch (position){
			case 1:
				mainTabModel = ThemeModel.getDynamicTab();
				break;
			case 2:
				mainTabModel = ThemeModel.getTrendTab();
				break;
			case 3:
				// The weight tab (position 3) never gets a tab model here, so the shared drawable
				// step below is skipped for it. Its image goes to weightImg for baby roles and the
				// New Year theme, and to set_bg_layout for other themes.
				MainTabModel weightTab = ThemeModel.getWeightTab();
				radioButton.setTextColor(Color.parseColor(weightTab.getTextNormalColor()));
				if(app.getCurrentRole().isBaby()){
					weightImg.setImageBitmap(BitmapFactory.decodeFile(ModUtils.getZipFilePath(ThemeModel.getZipPath(),weightTab.getBabyWeightUrl())));
				}else {
					if(ThemeModel.getThemeId() == ThemeModel.NEW_YEAR_THEME_ID){
						weightImg.setImageBitmap(BitmapFactory.decodeFile(ModUtils.getZipFilePath(ThemeModel.getZipPath(),weightTab.getTabNormalUrl())));
					}else{
						set_bg_layout.setBackground(new BitmapDrawable(getResources(),BitmapFactory.decodeFile(ModUtils.getZipFilePath(ThemeModel.getZipPath(),weightTab.getTabNormalUrl()))));
					}
				}

				break;
			case 4:
				mainTabModel = ThemeModel.getDiscoverTab();
				break;
			case 5:
				mainTabModel = ThemeModel.getPersonTab();
				break;
		}
		if(mainTabModel != null){
			if(check){
				ModUtils.setDrawable(this,radioButton,ModUtils.getZipFilePath(ThemeModel.getZipPath(),mainTabModel.getTabPressedUrl()),1);
			}else{
				ModUtils.setDrawable(this,radioButton,ModUtils.getZipFilePath(ThemeModel.getZipPath(),mainTabModel.getTabNormalUrl()),1);
			}
		}
		// Text color is applied even when no drawable was set. For position 3 it stays as set
		// above.
		refreshTextColor( position, check,radioButton,ThemeModel);
	}

	private void refreshTextColor(int position, boolean check,RadioButton radioButton,ThemeModel ThemeModel) {
		MainTabModel mainTabModel = getMainTabModel(position,ThemeModel);
		if(mainTabModel != null){
			if(check){
				radioButton.setTextColor(Color.parseColor(mainTabModel.getTextPressedColor()));
			}else{
				radioButton.setTextColor(Color.parseColor(mainTabModel.getTextNormalColor()));
			}

		}
	}
	private void refreshDefaultDrawable(int position, boolean check,RadioButton radioButton,ThemeModel ThemeModel) {
		MainTabModel mainTabModel = getMainTabModel(position,ThemeModel);
		if(mainTabModel != null){
			if(check){
				ModUtils.setDrawable(this,radioButton,ModUtils.getZipFilePath(ThemeModel.getZipPath(),mainTabModel.getTabPressedUrl()),1);
			}else{
				ModUtils.setDrawable(this,radioButton,ModUtils.getZipFilePath(ThemeModel.getZipPath(),mainTabModel.getTabNormalUrl()),1);
			}
		}else {
			if(check){
				ModUtils.setDrawable(this,radioButton,getResources().getDrawable(defaultSelDrawAble[position - 1]),1);
			}else{
				ModUtils.setDrawable(this,radioButton,getResources().getDrawable(defaultDrawAble[position - 1]),1);
			}
		}
	}

	/**
	 * Position 3 always yields null, so the weight button never switches drawable or text color
	 * with selection. Positions outside 1..5 also yield null.
	 */
	private MainTabModel getMainTabModel(int position,ThemeModel ThemeModel) {
		MainTabModel mainTabModel = null;
		switch (position){
			case 1:
				mainTabModel = ThemeModel.getDynamicTab();
				break;
			case 2:
				mainTabModel = ThemeModel.getTrendTab();
				break;
			case 3:
				// 称重按钮不参与选中切换
				break;
			case 4:
				return ThemeModel.getDiscoverTab();
			case 5:
				return ThemeModel.getPersonTab();
		}
		return mainTabModel;
	}


	/**
	 * 初始化，底部栏位图片
	 */
	public void initTabBg(boolean init) {
		// Any call other than the first marks that the theme has changed.
		if(!init){
			isChangeTheme = true;
		}
		ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
		// The themed path is taken only for a non-default theme whose files are complete. An
		// incomplete download falls back to the built-in drawables.
		if(currentTheme != null&&currentTheme.getThemeId() > ThemeModel.DEFAULT_THEME_ID && currentTheme.isCompleted()){
			if(app.getCurrentRole().isBaby()){
				weightImg.setVisibility(View.VISIBLE);
				// Any attached animation is dropped before the layout is hidden.
				set_bg_layout.setAnimation(null);
				set_bg_layout.setVisibility(View.GONE);
			}else{
				if(currentTheme.getThemeId() == ThemeModel.NEW_YEAR_THEME_ID){
					weightImg.setVisibility(View.VISIBLE);
					set_bg_layout.setAnimation(null);
					set_bg_layout.setVisibility(View.GONE);
				}else {
					weightImg.setVisibility(View.GONE);
					set_bg_layout.setVisibility(View.VISIBLE);
				}
			}
			// A tab is drawn as selected only when its position equals the current item. The
			// weight tab stays at its normal color either way.
			refreshTab(1,1 == getCurrentItem(),currentTheme);
			refreshTab(2,2 == getCurrentItem(),currentTheme);
			refreshTab(3,3 == getCurrentItem(),currentTheme);
			refreshTab(4,4 == getCurrentItem(),currentTheme);
			refreshTab(5,5 == getCurrentItem(),currentTheme);
			BitmapDrawable bitmapDrawable = new BitmapDrawable(BitmapFactory.decodeFile(ModUtils.getZipFilePath(currentTheme.getZipPath(),currentTheme.getTabBgUrl())));
			rgs.setBackgroundDrawable(bitmapDrawable);
		}else {
			// Built-in drawables are reapplied only on a theme change (init false). On first init
			// nothing is set here.
			if(!init){
				isChangeTheme = true;
				ModUtils.setDrawable(this,tab_rb_a,R.drawable.tab_dynamic_btn,1);
				ModUtils.setDrawable(this,tab_rb_trend,R.drawable.tab_trend_btn,1);
				ModUtils.setDrawable(this,tab_rb_discovery,R.drawable.tab_discovery_btn,1);
				ModUtils.setDrawable(this,tab_rb_setting,R.drawable.tab_settings_btn,1);
				weightImg.setVisibility(View.VISIBLE);
				set_bg_layout.setVisibility(View.GONE);
				if(app.getCurrentRole().isBaby()){
					weightImg.setImageResource(R.drawable.icon_baby_weight);
				}else {
					weightImg.setVisibility(View.GONE);
					set_bg_layout.setVisibility(View.VISIBLE);
					set_bg_layout.setBackgroundResource(R.drawable.latin_rectangle_bg);
				}
				tab_rb_a.setTextColor(getResources().getColor(getCurrentItem() == 1 ? R.color.tab_item_text_sel : R.color.tab_item_text_nor));
				tab_rb_trend.setTextColor(getResources().getColor(getCurrentItem() == 2 ? R.color.tab_item_text_sel : R.color.tab_item_text_nor));
				weightRadioButton.setTextColor(getResources().getColor(R.color.tab_item_text_nor));
				tab_rb_discovery.setTextColor(getResources().getColor(getCurrentItem() == 4 ? R.color.tab_item_text_sel : R.color.tab_item_text_nor));
				tab_rb_setting.setTextColor(getResources().getColor(getCurrentItem() == 5 ? R.color.tab_item_text_sel : R.color.tab_item_text_nor));
				rgs.setBackgroundResource(R.drawable.main_tabbar_bg);
			}
		}
		if(!init){
			// Index 4 is the fifth tab. This throws if fragments holds fewer than five entries
			// when a theme change arrives.
			Fragment fragment = fragments.get(4);
			if(fragment instanceof SettingsFragmentNew){
				((SettingsFragmentNew) fragment).validSkinRefreshView();
			}
		}

	}

	public void setCurrentNewFragment() {
		if(tab_rb_trend != null){
			tab_rb_trend.setChecked(true);
		}
	}

	public void changeToDiscoverFragment(){
		tabAdapter.changeToDiscoverFragment();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ElneriaLog.i("mainTabLog ","------mainActivityResult---requestCode="+ requestCode + "---reslutCode=" + resultCode);
		// Result 1010 takes priority, so the APK is installed for request 100 only when the result
		// is not 1010.
		if(1010 ==resultCode){
			DynamicFragment dynamicFragment = app.getDynamicFragment();
			if(dynamicFragment != null){
				dynamicFragment.dismissmRoleListAlertDialog();
			}
			// The notify entry is saved only for roles aged 18 to 60 inclusive.
			if( app!=null &&app.getCurrentRole().getAge() >= 18 && app.getCurrentRole().getAge() <= 60 ){
				NotifyCreateUtils notifyCreateUtils = new NotifyCreateUtils(this);
				NotifyEntity entity = new NotifyEntity();
				entity.setType(0);
				entity.setRoleId(app.getCurrentRole().getRole_id());
				entity.setTime(System.currentTimeMillis());
				notifyCreateUtils.saveNotifyObject(entity);
			}
		}else if(requestCode == 100){
			//安装APK文件
			check.installAPK(check.getMfile());
		}
		if(requestCode == 852 || requestCode == BabyRecordDetails.REQUEST_ADD_WEIGHT){
			setCurrentFragment(1);
		}
		//发现页面签到成功刷新页面
		if (requestCode == 853 && resultCode == DiscoveryWebView.CHECKIN_SUCCESS
				&& app.getHomePageFragment().getCurrentFragment() instanceof DiscoveryFragment) {
			((DiscoveryFragment) app.getHomePageFragment().getCurrentFragment()).refreshWebView();
		}
		//社区发帖回调
		if (requestCode == 854 && resultCode == 6) {
			// app.clickFragment is used as an index into fragments and must be within 0..size-1.
			if (fragments.get(app.clickFragment) instanceof CommunityFragment) {
				((CommunityFragment) fragments.get(app.clickFragment)).selectPosition(0);
			}
		}
		//准备界面回来的回调
		if (requestCode == 855) {
			if(isfromprepare){
				Intent intent=new Intent(MainTabActivity.this,WeightingActivity.class);
				boolean hasDeviceByAttendMode = OperationDB_Latin_record.isHasDeviceByAttendMode(MainTabActivity.this,DeviceTools.ATTENTION_MODEL_MINI_LITE,AppUtil.getApp(MainTabActivity.this).getUser_id());
				boolean hasNotS3Lite = OperationDB_Latin_record.isHasNotS3Lite(MainTabActivity.this,DeviceTools.ATTENTION_MODEL_MINI_LITE,AppUtil.getApp(MainTabActivity.this).getUser_id());
				// jumpType is 1 only when the user has a mini-lite attention-mode device and
				// isHasNotS3Lite is false. Otherwise it is 0.
				intent.putExtra("jumpType",hasDeviceByAttendMode && !hasNotS3Lite ? 1 : 0);
				intent.putExtra("isfromprepare",true);
				startActivity(intent);
				overridePendingTransition(-1,-1);
			}else{
				if(NoLatinTips.isNoLatinUser(this)){
					if(NoLatinTips.isVirtualRole(this)){
						startActivity(new Intent(MainTabActivity.this,VirtualRoleWeightingActivity.class));
						overridePendingTransition(-1,-1);
					}else{
						startActivity(new Intent(MainTabActivity.this,NoLatinWeightingActivity.class));
						overridePendingTransition(-1,-1);
					}
				}else{
					// A user with at least one stored scale MAC record goes through the normal
					// weigh flow. With none, the user gets the no-scale weighing screen.
					int conut = OperationDB_Latin_record.selectLatin_mac_recordCount(this, app.getUser_id());
					if(conut > 0){
						handlerClickGoWeigh();
					}else{
						startActivity(new Intent(MainTabActivity.this, NoLatinWeightingActivity.class));
						overridePendingTransition(-1,-1);
					}
				}
			}


		}

		if (requestCode == 103 && resultCode == 103) {
			// Delayed 100 ms on the main thread. The current fragment is read when the task runs,
			// not when the result arrives.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(app.getHomePageFragment().getCurrentFragment() instanceof LoseFatFragment){
						((LoseFatFragment) app.getHomePageFragment().getCurrentFragment()).refreshFlutterDailyIndex(null);
					}
				}
			},100);
			ElneriaLog.i("mainTabLogRefresh","收到刷新运动数据请求");
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectHomePage(H5Message message) {
		// parseInt throws NumberFormatException on a non-numeric message. This subscriber runs on
		// the main thread.
		int position = Integer.parseInt(message.message);
		selectHomeFragment(position);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ElneriaLog.i("ABC", "onStart");

	}

	@Override
	protected void onResume() {
		super.onResume();

		ElneriaLog.i("ABC", "onResume");
		if (ElneriaApplication.isShowLocalPassword) {
			((ElneriaApplication) getApplication()).startPwdCheckActivity(this);

		}
		if (ElneriaApplication.isShowFingerPassword) {
			((ElneriaApplication) getApplication()).startFingerCheckActivity(this);

		}

		// Reported once per return, after which the flag is cleared. Position 3 sends no event.
		if(app != null && app.getCurrentUser() != null && ISCLICKHOME) {
			if (getCurrentItem() == 1) {
				SuperPropertiesUtils.staticsClickTab(2, "ClickTabHomePage");
			} else if (getCurrentItem() == 2) {
				SuperPropertiesUtils.staticsClickTab(1, "ClickTabTrend");
			} else if (getCurrentItem() == 4) {
				SuperPropertiesUtils.staticsClickTab(1, "ClickTabFeatured");
			} else if (getCurrentItem() == 5) {
				SuperPropertiesUtils.staticsClickTab(1, "ClickTabMine");
			}
			ISCLICKHOME = false;
			AsyncMessageUtils.getPiFuRedPoint(this,app.getCurrentUser());
		}
		// The follow id is not cleared here, so the profile opens on every resume while the id
		// stays above 0.
		if(ThirdJump.getInstance(this) != null && ThirdJump.getInstance(this).getFollowUserId() > 0){
			SuperPropertiesUtils.staticsGotoProfile("推荐给朋友跳转picooc",0,"");
			Intent intent = new Intent(this, ProfileTabActivity.class);
			intent.putExtra("userId",ThirdJump.getInstance(this).getFollowUserId());
			this.startActivity(intent);
		}
		// Written on every resume, so privacy agreement is recorded whenever this screen is shown.
		SharedPreferenceUtils.putValue(this,"privacy","privacyagree",true);

	}

	@Override
	protected void onPause() {
		super.onPause();
		if(ThirdJump.instance != null){
			// Confirmation is set only while isHome is true.
			if(isHome){
				ThirdJump.instance.setConfirm(true);
			}
		}
		ElneriaLog.i("ABC", "onPause");

	}

	@Override
	protected void onStop() {
		super.onStop();
		ElneriaLog.i("ABC", "onStop");
		
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		ElneriaLog.i("ABC", "onDestroy");
		// Uploads only when log saving is enabled and the log file exists.
		if(ElneriaFileUtils.getIsSaveBluetoothLog()){
			String logPath =ElneriaFileUtils.getSDPath() + "/elneria/bluetooth";
			File log = new File(logPath+"/bluetooth_log.txt");
			if(log.exists()){
				AliYunUploadFiles aliYunUploadFiles = new AliYunUploadFiles(this,
						"picoocheadportrait",elneriaCallBack,null);
				aliYunUploadFiles
						.asyncUploadLocalBluetoothFielToAliYun(logPath + "/bluetooth_log.txt","0");
			}
		}


		if( app!=null &&app.getCurrentUser() != null ){
			// Stores the time of the last user action for the current user before teardown.
			OperationDB_User.updateUserAction(this, System.currentTimeMillis(), app.getCurrentUser().getUser_id());

		}

		// unregisterReceiver throws IllegalArgumentException if mReceiver was never registered.
		unregisterReceiver(mReceiver);
		EventBus.getDefault().unregister(this);
		DynamicDataChange.getInstance().releaseMySelf();
		NotifyUtils.getDefault().unregister(this);
		// Cancelled and cleared so no scheduled task runs after the activity is gone.
		if(timer != null){
			timer.cancel();
			timer = null;
		}


	}



}
