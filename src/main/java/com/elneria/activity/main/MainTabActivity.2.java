package com.elneria.activity.main;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.igexin.sdk.PushManager;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.GuideActivity;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.activity.fatmodelnew.FatModelNewVersionUpgradeActivity;
import com.elneria.animation.MainTabLatinAnimation;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.db.OperationDB_User;
import com.elneria.huanxin.DemoHelperNew;
import com.elneria.model.community.CommunityEntity;
import com.elneria.model.community.CommunityListEntity;
import com.elneria.model.login.UserEntity;
import com.elneria.model.main.PayOrderModel;
import com.elneria.model.theme.ThemeModel;
import com.elneria.push.PushConstant;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@SensorsDataIgnoreTrackAppViewScreen
public class MainTabActivity extends ElneriaFragmentActivity implements
		View.OnClickListener, Observer, View.OnTouchListener {
    /**
     * 基础业务对象和基础对接对象
     */
	private ElneriaApplication app;

	private MainTabLatinAnimation mainTabLatinAnimation;





	private PayOrderModel payOrderModel;

	private DialogFactory dialogFactory;
	private PayOrderModel.RemindDOListBean remindDOListBean;
	/**
	 * 下拉动画四个角的图片控件
	 */
	
	private ImageView left_up_img;
	private ImageView right_up_img;
	private ImageView left_down_img;
	private ImageView right_down_img;



	private int functionType;


	/**
	 * 新版主页中间的按钮
	 */
	private LinearLayout weightingLiner;
	private RadioButton weightRadioButton;
	private int weightHeight;
	private LinearLayout set_bg_layout;
	private RelativeLayout set_animation_layout;
    private ImageView weightImg;
    private int checkInType;

	private BluetoothAdapter mBtAdapter;



	/**
	 * 初始化Bus
	 */
	private void initBus() {
		// EventBus throws if the same subscriber registers twice, and it keeps a reference until
		// unregister is called.
		EventBus.getDefault().register(this);
	}


	private void initPushByPlatform() {
		ElneriaLog.i(PushConstant.PUSH_TAG,"华为移动服务状态值"+HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(this));
		// A result of 0 (success) means Huawei Mobile Services can be used. The token is then
		// fetched by a service in this package; otherwise PushManager is initialised instead.
		if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(this)== 0) {
			ElneriaLog.i(PushConstant.PUSH_TAG,"华为移动服务状态值"+"为"+HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(this)+"可用");
			Intent intent=new Intent("com.elneria.push.action.GET_PUSHTOKEN");
			// Setting the package makes the service intent explicit. From Android 5 on,
			// startService rejects implicit intents.
			intent.setPackage(getPackageName());
			Bundle bundle=new Bundle();
			bundle.putString("taskName","getHuaWeiPushToken");
			intent.putExtras(bundle);
			startService(intent);
		}else{
			PushManager.getInstance().initialize(this);
		}
	}

	/**
	 * 拉取社区列表
	 */
	private void requestCommunityList() {
		RequestEntity requestEntity=new RequestEntity("program/listMainProgram", null);
		requestEntity.setHttpType("getCommunity");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, requestEntity, true, new HttpCallable<CommunityListEntity>() {
			@Override public CommunityListEntity backResponse(ResponseEntity responseEntity)throws JSONException {
				CommunityListEntity communityListEntity=new CommunityListEntity();
				ArrayList<CommunityEntity> communityEntities=new ArrayList<>();
				// An empty resps array gives an empty list, not null.
				for (int i=0;i<responseEntity.getResps().length();i++){
					communityEntities.add(JSON.parseObject(responseEntity.getResps().getJSONObject(i).toString(),new TypeReference<CommunityEntity>() {}));
				}
				communityListEntity.setList(communityEntities);
				return communityListEntity;
			}

			@Override public void duUi(CommunityListEntity communityListEntity) {
				if(communityListEntity!=null&&app.getCurrentUser()!=null){
					// The cache file is named per user, e.g. user_id 42 gives
					// "42community_list.text". Nothing is written without a logged-in user.
					ModUtils.writeBufferObjectStoredInFiel(MainTabActivity.this,app.getCurrentUser().getUser_id()+"community_list.text",communityListEntity);
				}
			}

			@Override public void onError(ElneriaError elneriaError) {
			}
		});
	}

	private void getAppUpgradeMessage(){
		RequestEntity requestEntity=new RequestEntity("appUpgrade/getAppUpgrade", null);
		requestEntity.addParam("os","android");
		requestEntity.addParam("version", PhoneUitl.getApkVersion(this));
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, requestEntity, true, new HttpCallable<JSONObject>() {
			@Override public JSONObject backResponse(ResponseEntity responseEntity)throws JSONException {
				return responseEntity.getResp();
			}

			@Override public void onError(ElneriaError elneriaError) {
				ElneriaLog.i("lipeng", elneriaError.getException().getMessage());
			}

			@Override public void duUi(JSONObject jsonObject) {
				ElneriaLog.i("lipeng", jsonObject.toString());
				try {
					// When a field is absent or null, the defaults are no upgrade, an empty text
					// and an empty url.
					boolean needUpgrade = false;
					String uprgradeText = "";
					String url = "";
					if (jsonObject.has("needUpgrade") && !jsonObject.isNull("needUpgrade")) {
						needUpgrade = jsonObject.getBoolean("needUpgrade");
					}
					if (jsonObject.has("upgradeText") && !jsonObject.isNull("upgradeText")) {
						uprgradeText = jsonObject.getString("upgradeText");
					}
					if (jsonObject.has("url") && !jsonObject.isNull("url")) {
						url = jsonObject.getString("url");
					}
					if(needUpgrade){
						Intent intent = new Intent();
						intent.setClass(MainTabActivity.this, FatModelNewVersionUpgradeActivity.class);
						intent.putExtra("upgradeText", uprgradeText);
						intent.putExtra("url", url);
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 拉取算法
	 */
	private void getUserExpand(){
		// The flag is kept per user, e.g. user 123 uses key "userexpandalgorithmtype123". Once it
		// is set, the algorithm type is not fetched again for that user.
		if(!(Boolean)SharedPreferenceUtils.getValue(this,"userexpand","userexpandalgorithmtype"+app.getUser_id(),Boolean.class)) {
			RequestEntity requestEntity = new RequestEntity("user/expand", null);
			requestEntity.addParam("userId", app.getUser_id());
			requestEntity.setHttpType("get");
			PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, requestEntity, true, new HttpCallable<JSONObject>() {
				@Override public JSONObject backResponse(ResponseEntity responseEntity) throws JSONException {
					return responseEntity.getResp();
				}

				@Override public void onError(ElneriaError elneriaError) {
					ElneriaLog.i("lipeng", elneriaError.getException().getMessage());
				}

				@Override public void duUi(JSONObject jsonObject) {
					ElneriaLog.i("lipeng", jsonObject.toString());
					// The type defaults to 0 when the field is missing or null.
					int algorithmType = 0;
					try {
						if (jsonObject.has("fatAlgorithmType") && !jsonObject.isNull("fatAlgorithmType")) {
							algorithmType = jsonObject.getInt("fatAlgorithmType");
						}
						if(app!=null) {
							UserEntity userEntity = app.getCurrentUser();
							if(userEntity!=null) {
								userEntity.setFatAlgorithmType(algorithmType);
								OperationDB_User.updateUserFatAlgorithmType(app, userEntity);
								// The flag is set only after the user row is updated, so with no
								// current user the request is made again next time.
								SharedPreferenceUtils.putValue(MainTabActivity.this,"userexpand","userexpandalgorithmtype"+app.getUser_id(),Boolean.valueOf(true));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}


	/**
	 * 加载支付订单
	 */
	private void requestPayList() {
		RequestEntity requestEntity=new RequestEntity("payPush/loadPayRemind", null);
		requestEntity.setHttpType("getFatBurningCamp");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, requestEntity, true, new HttpCallable<PayOrderModel>() {
			@Override public PayOrderModel backResponse(ResponseEntity responseEntity)throws JSONException {
				// The parsed model is also stored in the field, because disposePayOrderDialog
				// reads the list size from that field and removes reminders from it.
				payOrderModel=new PayOrderModel();
				List<PayOrderModel.RemindDOListBean> remindDOListBeans=new ArrayList<>();
				for (int i=0;i<responseEntity.getResp().getJSONArray("remindDOList").length();i++){
					PayOrderModel.RemindDOListBean remindDOListBean=JSON.parseObject(
							responseEntity.getResp().getJSONArray("remindDOList").getJSONObject(i).toString(),
							new TypeReference<PayOrderModel.RemindDOListBean>() {});
					remindDOListBeans.add(remindDOListBean);
				}
				payOrderModel.setRemindDOList(remindDOListBeans);
				return payOrderModel;
			}

			@Override public void duUi(PayOrderModel payOrderModel) {
				if(MainTabActivity.this.payOrderModel!=null&&MainTabActivity.this.payOrderModel.getRemindDOList().size()>0){
					// Only the first reminder is shown here; the rest follow one at a time as each
					// dialog is closed.
					disposePayOrderDialog(payOrderModel.getRemindDOList().get(0));
				}
			}

			@Override public void onError(ElneriaError elneriaError) {
			}
		});
	}

	/**
	 * 显示支付订单提醒弹窗
	 */
	public void disposePayOrderDialog(final PayOrderModel.RemindDOListBean remindDOListBean) {
		// The dialog is rebuilt for each reminder. Closing it removes the current reminder only
		// when the clicked view's tag is a RemindDOListBean, then shows the new head of the list.
		// With any other tag the list is left as is, so the same head is shown again.
		this.remindDOListBean=remindDOListBean;
		dialogFactory= new DialogFactory(this,R.style.bottom_dialog);
		dialogFactory.createPayOrderDialog(R.layout.pay_order_dialog_layout, payOrderModel.getRemindDOList().size(), remindDOListBean,
				new View.OnClickListener() {
					@Override public void onClick(View view) {
						dialogFactory.dismiss();
						if(view.getTag() instanceof PayOrderModel.RemindDOListBean){
							payOrderModel.getRemindDOList().remove(remindDOListBean);
						}
						if(payOrderModel.getRemindDOList().size()>0){
							disposePayOrderDialog(payOrderModel.getRemindDOList().get(0));
						}
					}
				}, new View.OnClickListener() {
					@Override public void onClick(View view) {
						if(!TextUtils.isEmpty(remindDOListBean.getGoTOUrl())) {
							Intent intent = new Intent();
							intent.setClass(MainTabActivity.this, DiscoveryWebView.class);
							// The time is passed in whole seconds, e.g. 1700000000123 ms becomes
							// 1700000000.
							intent.putExtra("url", WebViewUtils.createUrl(AppUtil.getApp(MainTabActivity.this), remindDOListBean.getGoTOUrl(), System.currentTimeMillis() / 1000));
							startActivity(intent);
						}
					}
				});
		dialogFactory.show();
	}



	private void initBle() {
		// BluetoothManager exists only from API 18, so older devices use the default adapter.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			mBtAdapter = bluetoothManager.getAdapter();
		} else {
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		// A failure here is caught and printed so it does not abort initBle.
		try{
			DemoHelperNew.getInstance().init(this);
		}catch (Exception e){
			e.printStackTrace();
		}
	}



	/**
	 * 初始化界面之间切换的动画效果的下拉展示视图
	 */
	private void initLatinAnimateViews(){
		left_up_img = (ImageView) findViewById(R.id.left_up_img);
		right_up_img = (ImageView) findViewById(R.id.right_up_img);
		left_down_img = (ImageView) findViewById(R.id.left_down_img);
		right_down_img = (ImageView) findViewById(R.id.right_down_img);
		set_animation_layout = (RelativeLayout) findViewById(R.id.set_animation_layout);
		set_bg_layout = (LinearLayout) findViewById(R.id.set_bg_layout);
		weightingLiner=(LinearLayout)findViewById(R.id.weightingLiner);
		set_bg_layout.setOnClickListener(this);
		// The animation receives the value weightRadioButton holds at this moment, so the field
		// must be assigned before this call; assigning it later does not reach the animation.
		mainTabLatinAnimation=new MainTabLatinAnimation(this, set_bg_layout, set_animation_layout, left_up_img, right_up_img, left_down_img,right_down_img,weightRadioButton);
		set_bg_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override public void onGlobalLayout() {
				int location[] = new int[2];
				set_bg_layout.getLocationOnScreen(location);
				// The global layout listener runs on every layout pass and is never removed. The
				// screen y is recorded once, on the first pass where weightHeight is still 0; a y
				// of 0 leaves it open to be taken on the next pass.
				if (weightHeight == 0)
					weightHeight = location[1];
				ElneriaLog.i("yangzhinanceshi", "weightHeight=" + weightHeight);
			}
		});
	}

	public void latin_animation_start(int type) {
		functionType=type;
		mainTabLatinAnimation.startAnimation(false);
		ThemeModel themeModel = ThemeManager.getInstance().getCurrentTheme();
		if (themeModel != null && themeModel.getThemeId() == ThemeModel.NEW_YEAR_THEME_ID) {
			// The themed tab image is swapped only for the main role, so other roles keep the
			// current image.
			if(app.getRole_id() == app.getMainRoleId()){
				weightImg.setImageBitmap(BitmapFactory.decodeFile(ModUtils.getZipFilePath(themeModel.getZipPath(),
						themeModel.getWeightTab().getBabyWeightUrl())));
			}
		}
		// Type 1 shows the check-in label unless checkInType is 2 or 3. Type 2 shows record only
		// with daily permission and weight otherwise; type 3 always shows record. Any other type
		// shows the post-article label.
		if(type==1){
			if(!(checkInType==2||checkInType==3)) {
				weightRadioButton.setText(R.string.check_in);
			}else{
				initDailyFoodLayout();
				if(checkInType==2){
					if(isDailyPermission()) {
						weightRadioButton.setText(R.string.main_tab_record);
					}else{
						weightRadioButton.setText(R.string.maintab_weight);
					}
				}else{
					weightRadioButton.setText(R.string.main_tab_record);
				}
			}
		}else{
			weightRadioButton.setText(R.string.post_article);
		}
		//押住中间按钮触发引导
		GuideActivity.startReleaseButton(MainTabActivity.this, set_bg_layout.getVisibility()==View.VISIBLE?set_bg_layout:weightImg);
        // The fat-burn guide gets weightHeight from the layout listener, which is still 0 if no
        // layout pass has run yet.
        if (functionType == 1) {
            if (!(checkInType == 2 || checkInType == 3)) {
                //测体重触发引导
                GuideActivity.startFatBurnGuide(MainTabActivity.this, set_bg_layout.getVisibility()==View.VISIBLE?set_bg_layout:weightImg, weightHeight);
            }
        }
	}

	/**
	 * This reverses latin_animation_start. It restores the weight label and, for the main role
	 * under the new-year theme, the normal tab image.
	 */
	public void latin_animation_revert() {
		mainTabLatinAnimation.startAnimation(true);
		weightRadioButton.setText(R.string.maintab_weight);
		ThemeModel themeModel = ThemeManager.getInstance().getCurrentTheme();
		if (themeModel != null && themeModel.getThemeId() == ThemeModel.NEW_YEAR_THEME_ID) {
			if(app.getRole_id() == app.getMainRoleId()){
				weightImg.setImageBitmap(BitmapFactory.decodeFile(ModUtils.getZipFilePath(themeModel.getZipPath(),
						themeModel.getWeightTab().getTabNormalUrl())));
			}
		}
	}

}
