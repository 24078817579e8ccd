package com.elneria.activity.main;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.baby.BabyHeightOrHeadActivity;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.activity.common.PostArticleActivity;
import com.elneria.activity.common.RanZhiYingCheckInActivity;
import com.elneria.activity.permission.PermissionRemindActivity;
import com.elneria.activity.weight.NoLatinWeightingActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.flutter.daily.utils.FlutterSensorUtils;
import com.elneria.fragment.lose.LoseFatFragment;
import com.elneria.login.LoginServer;
import com.elneria.member.MemberPermissionServer;
import com.elneria.model.community.DailyState;
import com.elneria.model.dynamic.ChangeRoleEntity;
import com.elneria.model.dynamic.HomePageTabEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.statistics.StatisticsManager;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

@SensorsDataIgnoreTrackAppViewScreen
public class MainTabActivity extends ElneriaFragmentActivity implements View.OnClickListener, Observer,View.OnTouchListener{
	
	DailyState _dailyState;
	private ElneriaApplication app;
    private RadioButton weightRadioButton,tab_rb_trend;

	private ImageView weightImg;
	private LinearLayout set_bg_layout;

	private boolean punchCard;// 是否要跳签到还是记录
	private BluetoothAdapter mBtAdapter;	
	private int campId ;//获取参加签到的camp对应的id
	private int checkInType;
	private LocationManager lm;
	
    private RelativeLayout babyRecordGuide;
    private RelativeLayout babyAddDataLayout;

    public void disposeTabWeightIcon(Context context, long requestTime) {
        ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
        // Start with the image shown and the background hidden. Each branch below keeps or swaps
        // this, so exactly one of the two is visible.
        weightImg.setVisibility(View.VISIBLE);
        set_bg_layout.setVisibility(View.GONE);
        if (currentTheme.getThemeId() == currentTheme.DEFAULT_THEME_ID) {
            if (app.getCurrentRole().isBaby()) {
                weightImg.setImageResource(R.drawable.icon_baby_weight);
            } else {
                weightImg.setVisibility(View.GONE);
                set_bg_layout.setVisibility(View.VISIBLE);
                set_bg_layout.setBackgroundResource(R.drawable.latin_rectangle_bg);
            }
        } else {
            if (app.getCurrentRole().isBaby()) {
                // decodeFile returns null when the theme file is missing or unreadable. The tab
                // then shows no image.
                Bitmap bitmap = BitmapFactory.decodeFile(ModUtils.getZipFilePath(currentTheme.getZipPath(), currentTheme.getWeightTab().getBabyWeightUrl()));
                weightImg.setImageBitmap(bitmap);
            } else if (currentTheme != null && currentTheme.getThemeId() == currentTheme.NEW_YEAR_THEME_ID && currentTheme.isCompleted()) {
                Bitmap bitmap = BitmapFactory.decodeFile(ModUtils.getZipFilePath(currentTheme.getZipPath(), currentTheme.getWeightTab().getTabNormalUrl()));
                weightImg.setImageBitmap(bitmap);
            } else {
                weightImg.setVisibility(View.GONE);
                set_bg_layout.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapFactory.decodeFile(ModUtils.getZipFilePath(currentTheme.getZipPath(), currentTheme.getWeightTab().getTabNormalUrl()));
                set_bg_layout.setBackground(new BitmapDrawable(bitmap));
            }
        }
        
        // Label priority is baby record, then check-in, then plain weight.
        if (app.getCurrentRole().isBaby()) {
            weightRadioButton.setText(getString(R.string.baby_record));
        }else if(app.getHomePageFragment().getCheckIn()){
        	weightRadioButton.setText(R.string.check_in);
        }else{
        	weightRadioButton.setText(R.string.maintab_weight);
        }
    }
	
	  /**
	   * Tab 2 and any other index are not counted.
	   */
	  protected void disposeTabStatistics(int id){
		  switch (id) {
			case 0:
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 20100, 20101, 1, "");
				break;
			case 1:
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 20100, 20102, 1, "");
				break;
			case 3:
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 20100, 20104, 1, "");
				break;
			case 4:
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 20100, 20105, 1, "");
				break;

			default:
				break;
		  }
	  }

	@Override
	protected void initEvents() {
		weightImg.setOnClickListener(this);
		tab_rb_trend.setOnClickListener(this);
	}
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		 // Every call resets the returned Resources to a default Configuration, so the system font
		 // scale is not applied to this screen. If the reset throws, the exception is only printed
		 // and the resources are returned as they are.
		 try{ Configuration config = new Configuration(); config.setToDefaults();res.updateConfiguration(config, res.getDisplayMetrics()); }catch(Exception e){e.printStackTrace();}
		return res;
	}

	/**
	 * 检测当前用户的状态
	 */
	public void checkState() {
		if(app != null){
			LoginServer.LoginState state = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
			// States not listed here do nothing. A null app also does nothing.
			switch (state) {
			// A user with an incomplete profile may still post from tab 4. On other tabs they are
			// asked to complete their info; false selects that text rather than the free-user
			// text.
			case USER2VISITOR:
				if(this.getCurrentItem() == 4) {
					Intent intent = new Intent();
					intent.setClass(this, PostArticleActivity.class);
					startActivityForResult(intent, 854);
					return;
				}else{
					showBottomDialogUserInfo(false);
					return;
				}
			// Visitors on tab 4 are asked to log in. Elsewhere they get the no-scale weighing
			// screen.
			case VISITOR2USER:
			case VISTOR2VISITOR:
				if(this.getCurrentItem() == 4) {
					showBottomDialogLogin();
					return;
				}else{
					startActivity(new Intent(this, NoLatinWeightingActivity.class));
					overridePendingTransition(-1, -1);
					return;
				}
			case FREE2ROLE:
			case USER2USER:
			case FREE2NOTROLE:
				goWeight();
				return;
			}
		}
	}
	/**
	 * 访客用户的提示Dialog
	 */
	public void showBottomDialogUserInfo(boolean isVistor) {
		DialogFactory factory = new DialogFactory(this, R.style.bottom_dialog);
		factory.createBottomDialog(R.layout.dialog_two_bt_new, 
				isVistor ? new SpannableString(getString(R.string.bottom_text_freeuser)) : new SpannableString(getString(R.string.bottom_text_complete_userinfo)),
	   
		 	  "#00AFF0", 
		 	  getString(R.string.continue_share),
			  getString(R.string.body_measure_cancel));
		factory.setPositiveButton( (dialog, which) -> {
				factory.dismiss();
			    LoginServer.startBody(MainTabActivity.this);
			 
		});
		factory.setNegativeButton( (dialog, which) -> {
				factory.dismiss();
		});
		factory.show();
	}
	/**
	 * 游客用户的提示Dialog
	 */
	public void showBottomDialogLogin() {
		DialogFactory factory = new DialogFactory(this, R.style.bottom_dialog);
		factory.createBottomDialog(R.layout.dialog_two_bt_new,
                new SpannableString(getString(R.string.bottom_text_visitor_3)),
	   
		 	  	"#00AFF0", 
		 	  	getString(R.string.bottom_text_regist_login),
		 	  	getString(R.string.body_measure_cancel));
		factory.setPositiveButton( (dialog, which) -> {
				factory.dismiss();
			    LoginServer.startLoginOrRegister(MainTabActivity.this);

		});
		factory.setNegativeButton( (dialog, which) -> {
				factory.dismiss();
		});
		factory.show();
	}

	public boolean isDailyPermission(){
		return MemberPermissionServer.hasPermission(new int[]{1, 2, 3, 4});
	}

	/**
	 * 打开蓝牙 Dialog
	 */
	public void showBottomDialogOppenBlutooth() {
		DialogFactory factory = new DialogFactory(this, R.style.bottom_dialog);
		factory.createBottomDialog(R.layout.dialog_two_bt_new,
                new SpannableString(getString(R.string.oppen_blutooth_dialog)),

			  "#00AFF0",
			  getString(R.string.open_blutooth_true),
			  getString(R.string.body_measure_cancel));
		factory.setPositiveButton( (dialog, which) -> {
				factory.dismiss();
			    boolean isS3Lite = OperationDB_Latin_record.isHasS3Lite(getApplication(),3, app.getUser_id());
			    boolean isNotS3Lite = OperationDB_Latin_record.isHasNotS3Lite(getApplication(),3, app.getUser_id());
    			// Bluetooth is turned on unless the user has S3Lite records and no non-S3Lite
    			// ones. In that case the dialog just closes.
    			if (!isS3Lite || isNotS3Lite) {
			       //开启蓝牙
			   	  if (mBtAdapter != null && !mBtAdapter.isEnabled()) {
								mBtAdapter.enable();
			   	   }
    			}

		});
		factory.setNegativeButton( (dialog, which) -> { factory.dismiss();
		});
		factory.show();
	}
	
	public void goWeight() {
		// The check-in path runs only on tab 0 while punchCard is set. checkInType 0 or 1 opens
		// the check-in screen. 2 or 3 opens the daily-record menu. Every other case falls through
		// to posting or weighing below.
		if (app.clickFragment == 0 && punchCard == true) {
			Intent intent = new Intent();
			// Any checkInType other than 2 or 3 lands here. Only 0 and 1 add an isFrom extra;
			// other values start the screen without one.
			if(checkInType != 2 && checkInType != 3){
				intent.setClass(app, RanZhiYingCheckInActivity.class);
				if(checkInType == 0){
					intent.putExtra("isFrom",0);
				}else if(checkInType == 1){
					SuperPropertiesUtils.dietStartPunch(1);
					intent.putExtra("isFrom",1);
				}
				intent.putExtra("campId",campId);
				intent.putExtra("entry",1);
				startActivityForResult(intent, 853);
			}else{
				if(checkInType == 3){
                	// On the lose-fat tab, status 0 and status 2 stop recording with a toast. A
                	// null entity or any other status goes on to the daily menu.
                	if (app.getHomePageFragment().getCurrentFragment() instanceof LoseFatFragment) {
						HomePageTabEntity mHomePageTabEntity = app.getHomePageFragment().getCurrentEntity();
						if (mHomePageTabEntity != null && mHomePageTabEntity.getStatus() == 0) {
							ElneriaToast.showBlackToast(MainTabActivity.this, getString(R.string.lose_fat_before));
							return;
						} else if (mHomePageTabEntity != null && mHomePageTabEntity.getStatus() == 2) {
							ElneriaToast.showBlackToast(MainTabActivity.this, getString(R.string.lose_fat_after));
							return;
						}
					}
					showDailyAddDataLayout(checkInType);
					FlutterSensorUtils.dailyProperties("ClickRecord");
				}else if(checkInType == 2){
					// Without daily permission, type 2 falls back to the same Bluetooth and
					// location checks as ordinary weighing.
					if(isDailyPermission()){
						showDailyAddDataLayout(checkInType);
						FlutterSensorUtils.dailyProperties("ClickRecord");
					}else {
						//开启蓝牙
						if (mBtAdapter != null && !mBtAdapter.isEnabled()) {
							showBottomDialogOppenBlutooth();
							return;
						}
						goWeightOrPermission();
					}
				}
			}
		}else{
			// The main, non-virtual role on tab 4 posts an article with request code 854, the same
			// code checkState uses. Everyone else goes through the Bluetooth check and then
			// weighing.
			if(app.getRole_id() == app.getMainRoleId() 
					&& getCurrentItem() == 4 
					&& !app.getCurrentRole().isVirtual()){
				Intent intent = new Intent();
				intent.setClass(this, PostArticleActivity.class);
				startActivityForResult(intent, 854);
				return;
			}else{
				//开启蓝牙
				if (mBtAdapter != null && !mBtAdapter.isEnabled()) {
					showBottomDialogOppenBlutooth();
					return;
				}
				goWeightOrPermission();
			}
		}
	}

	/**
	 * 检查定位开关和权限后再去称重
	 */
	private void goWeightOrPermission() {
		// From API 23 on, weighing needs the gps provider on and coarse location granted. Provider
		// off opens the reminder with isFrom 1. Missing permission opens it with isFrom 2. Older
		// versions go straight to weighing.
		if (Build.VERSION.SDK_INT >= 23) {
			lm = (( LocationManager ) getSystemService("location"));
			//判断GPS是否正常启动
			if (lm.isProviderEnabled("gps")) {
				if (!PermissionUtil.checkPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
					Intent intent = new Intent();
					intent.setClass(this, PermissionRemindActivity.class);
					intent.putExtra("isFrom",2);
					startActivity(intent);
				} else {
					goWeightClick();
				}
			}else{
				Intent intent = new Intent();
				intent.setClass(this, PermissionRemindActivity.class);
				intent.putExtra("isFrom",1);
				startActivity(intent);
			}
		} else {
			goWeightClick();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weight_img:
			// Both weight_img and set_bg_layout lead to checkState, because only one of them is
			// visible at a time. Clicks within 1000 ms of the previous one are ignored.
			if(ModUtils.isFastDoubleClick(1000)){
				return;
			}
			checkState();
			break;
		case R.id.tab_rb_b:
			SuperPropertiesUtils.staticsClickTrend("\u4e3bTAB\u70b9\u51fb");
			break;
		case R.id.set_bg_layout:
			if(ModUtils.isFastDoubleClick(1000)){
				return;
			}
			checkState();
			break;
		case R.id.baby_record_img:
            babyRecordGuide.setVisibility(View.GONE);
			showBabyAddDataLayout();
			break;
		case R.id.baby_center_layout:
			StatisticsManager.statistics((ElneriaApplication) getApplication(), 230000, 230002, 1, "");
			dismissBabyAddDataLayout();
			break;
		case R.id.baby_weight_layout:
            // The add-data menu is hidden before weighing starts, whichever screen opens.
            babyAddDataLayout.setVisibility(View.GONE);
			if (NoLatinTips.isNoLatinUser(this)) {
				startActivity(new Intent(this,NoLatinWeightingActivity.class));
				overridePendingTransition(-1, -1);
			} else {
				selectBabyWeightModel();
			}
			break;
		case R.id.baby_height_layout:
			StatisticsManager.statistics((ElneriaApplication) getApplication(), 230000, 230004, 1, "");
			Intent intentBody = BabyHeightOrHeadActivity.getIntentFilter(MainTabActivity.this, 2, 1);
			startActivityForResult(intentBody, 852);
			this.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			babyAddDataLayout.setVisibility(View.GONE);
			break;
		case R.id.baby_head_circumference_layout:
			StatisticsManager.statistics((ElneriaApplication) getApplication(), 230000, 230005, 1, "");
			Intent intentHead = BabyHeightOrHeadActivity.getIntentFilter(MainTabActivity.this, 3, 1);
			startActivityForResult(intentHead, 852);
			this.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			babyAddDataLayout.setVisibility(View.GONE);
			break;
		case R.id.baby_create_success_layout:
            babyRecordGuide.setVisibility(View.GONE);
			break;
		case R.id.buy_text:
			if(ModUtils.isFastDoubleClick(1000)){
				return;
			}
			NoLatinTips.goBuy(this,220007);
			break;
		case R.id.start_text:
			if(ModUtils.isFastDoubleClick(1000)){
				return;
			}
			RoleEntity roleEntity = NoLatinTips.getVirtualRole(this);
			// With no virtual role yet, one is created. On success it is tracked and its body
			// index downloaded. An existing role is instead broadcast as a role change.
			if(roleEntity == null){
				showLoading();
				NoLatinTips.createVirtualRole(this, new NoLatinTips.ICreateSuccessListener() {
					@Override
					public void onSuccess(RoleEntity roleEntity) {
						dissMissLoading();

						try {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("result", true);
							jsonObject.put("error_code",0);
							jsonObject.put("reason_of_failure", "");
							jsonObject.put("role_id", roleEntity.getRole_id());
							jsonObject.put("scene", 2);

							SensorsDataAPI.sharedInstance().track("CreateVirtualRole", jsonObject);

						} catch (JSONException e) {
							e.printStackTrace();
						}
						NoLatinTips.downloadBodyIndex(roleEntity,MainTabActivity.this);
					}

					@Override
					public void onFail(String message) {
						dissMissLoading();
						ElneriaToast.showBlackToast(MainTabActivity.this,message);
					}
				});
			}else{
				ChangeRoleEntity changeRoleEntity = new ChangeRoleEntity();
				changeRoleEntity.setRole(roleEntity);
				DynamicDataChange.getInstance().notifyDataChange(changeRoleEntity);
			}
			break;
		case R.id.daily_center_layout:
			dismissDailyAddDataLayout();
			break;
		case R.id.daily_break_image:
			// A non-negative state is an existing record id, so its detail is fetched before
			// opening the view. A negative state opens the meal view empty. The same pattern
			// applies to meals 0 to 3.
			if(_dailyState.getState0()>=0) {
				requestDailyDetails(_dailyState.getState0(), 0);
			}else{
				goToFlutterView(0,"");
			}
			FlutterSensorUtils.dailyProperties("ClickFoodEntry",getString(R.string.camp_tool_zao));
			break;
		case R.id.daily_lunch_image:
			if(_dailyState.getState1()>=0) {
				requestDailyDetails(_dailyState.getState1(), 1);
			}else{
				goToFlutterView(1,"");
			}
			FlutterSensorUtils.dailyProperties("ClickFoodEntry",getString(R.string.camp_tool_wu));
			break;
		case R.id.daily_dinner_image:
			if(_dailyState.getState2()>=0) {
				requestDailyDetails(_dailyState.getState2(), 2);
			}else{
				goToFlutterView(2,"");
			}
			FlutterSensorUtils.dailyProperties("ClickFoodEntry",getString(R.string.camp_tool_wan));
			break;
		case R.id.daily_jia_image:
			if(_dailyState.getState3()>=0) {
				requestDailyDetails(_dailyState.getState3(), 3);
			}else{
				goToFlutterView(3,"");
			}
			FlutterSensorUtils.dailyProperties("ClickFoodEntry",getString(R.string.camp_tool_jia));
			break;
		default:
			break;
		}
	}

	/**
	 * type is the meal index 0 to 3 and is passed through unchanged to goToFlutterView. The
	 * loading indicator is dismissed on both error and success.
	 */
	public void requestDailyDetails(int recordId, int type){
		showLoading();
		RequestEntity requestEntity = new RequestEntity("myDailyRecord/singleMealDetail", "5.1");
		requestEntity.setHttpType("get");
		requestEntity.addParam("recordId",recordId);
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(MainTabActivity.this,requestEntity,true,new HttpCallable<String>() {
			@Override
			public String backResponse(ResponseEntity response) throws JSONException {
				// The whole response JSON is passed on as a string, not just one field of it.
				JSONObject data = response.getResp();
				ElneriaLog.i("MainTab","recodString="+data.toString());
                String recodString = data.toString();
				return recodString;
			}
			@Override
			public void onError(ElneriaError error) {
				dissMissLoading();
				ElneriaToast.showBlackToast(MainTabActivity.this,error.getException().getMessage());
			}

			@Override
			public void duUi(String result) {
				goToFlutterView(type,result);
				dissMissLoading();
			}
		});
	}

}
