package com.elneria.activity.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.activity.checkin.FoodListActivity;
import com.elneria.activity.common.MessageAct;
import com.elneria.activity.common.RanZhiYingCheckInActivity;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.activity.dynamic.AttentionWechatActivity;
import com.elneria.activity.dynamic.GuideAuthorizationAct;
import com.elneria.activity.messages.MsgNotificationAct;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.controller.BaseController;
import com.elneria.controller.WelcomeController;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_Role;
import com.elneria.fragment.CommunityFragment;
import com.elneria.fragment.HomePageFragment;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.login.UpgradeVersionInfo;
import com.elneria.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import org.aspectj.lang.JoinPoint;
import org.json.JSONException;
import org.json.JSONObject;

@SensorsDataIgnoreTrackAppViewScreen
public class MainTabActivity extends ElneriaFragmentActivity implements View.OnClickListener, Observer, View.OnTouchListener{
	private static final JoinPoint.StaticPart ajc$tjp_0 = null;

	public  List<Fragment> fragments=new ArrayList<Fragment>();
	private BaseController controller;

	private ElneriaApplication app;
	
	private String qq_open_id="";
	private DialogFactory dialog;
	private String URL="";
	
	public void isFromQQ(){
		dialog = new DialogFactory(this);
		ElneriaLog.i("devtag2","----------MainActivity--isfromQQ--"+SharedPreferenceUtils.getIsFromQQ(this));
		if(SharedPreferenceUtils.getIsFromQQ(this)){
			// Kept final so the click handlers and the delayed task can read the token when they
			// run.
			final Bundle bundle = SharedPreferenceUtils.getFrom_token_openid(this);
			qq_open_id=bundle.getString("from_qq_openid");
			
			// A null, empty or "0" QQ id means no QQ account is bound yet, so binding is offered.
			if(app.getCurrentUser().getQQ_id()==null || app.getCurrentUser().getQQ_id().equals("") || app.getCurrentUser().getQQ_id().equals("0")){
				dialog.createModelOverTwoLineTextDialog(R.layout.dialog_model_over_two_line_text, getString(R.string.maintab_qqbangding,app.getCurentUserName(app.getCurrentUser().getUser_id()),SharedPreferenceUtils.getThirdPartqqNmae(this, qq_open_id)),
						getString(R.string.account_manager_bind), getString(R.string.call_cancel));
				dialog.setPositiveButton(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						RequestEntity entity = new RequestEntity("update_user_message", "1.0");
						entity.addParam("thirdparty_id", qq_open_id);
						entity.addParam("thirdparty_login_type", 3);
						entity.addParam("user_id", app.getCurrentUser().getUser_id());
						entity.addParam("access_token", bundle.getString("from_qq_token"));
						HttpUtils.getJson(MainTabActivity.this, entity, httpHandler);
					}
				});
				dialog.setNegativeButton(new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Only cancelling clears the come-from-QQ flag here. Confirming leaves it
						// as it is.
						app.setComeFromQQ(false);
					}
				});
				dialog.show();
				
			}else if(!app.getCurrentUser().getQQ_id().equals(qq_open_id)){
				dialog.createModelOverTwoLineTextDialog(R.layout.dialog_model_over_two_line_text, getString(R.string.maintab_qq,app.getCurentUserName(app.getCurrentUser().getUser_id())),
						getString(R.string.change), getString(R.string.call_cancel));
				dialog.setPositiveButton(new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						RequestEntity entity = new RequestEntity("update_user_message", "1.0");
						entity.addParam("thirdparty_id", qq_open_id);
						entity.addParam("thirdparty_login_type", 3);
						entity.addParam("user_id", app.getCurrentUser().getUser_id());
						entity.addParam("access_token", bundle.getString("from_qq_token"));
						HttpUtils.getJson(MainTabActivity.this, entity, httpHandler);
					}
				});
				dialog.setNegativeButton(new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						app.setComeFromQQ(false);
					}
				});
				dialog.show();
			}else{
				// Posted to the Looper of the calling thread and run 1000 ms later. The update
				// request is sent before the confirmation dialog is built.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						RequestEntity entity = new RequestEntity("update_user_message", "1.0");
						entity.addParam("thirdparty_id", qq_open_id);
						entity.addParam("thirdparty_login_type", 3);
						entity.addParam("user_id", app.getCurrentUser().getUser_id());
						entity.addParam("access_token", bundle.getString("from_qq_token"));
						HttpUtils.getJson(MainTabActivity.this, entity, httpHandler);
						dialog.createModelMaxTwoLineTextOneButtonDialog( R.layout.dialog_model_max_two_line_text_one_button, getString(R.string.maintab_qqtongbu,app.getCurentUserName(app.getCurrentUser().getUser_id())),
								MainTabActivity.this.getString(R.string.i_know));
						dialog.setPositiveButton(new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}
				}, 1000);
				
			}
		}
	}
	private void getUpgradeMsgAndUpdateNotify(final Context context, final long userId) {
		PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {
            @Override
            public Object doSth() {
            	UpgradeVersionInfo upradeVersionInfo = OperationDB.queryFirstUpgradeVersionInfoByUserId(context, userId);
            	// Runs on a pool thread at priority 2 and asks for a version check only when this
            	// user has no upgrade record. The cast requires controller to be a
            	// WelcomeController.
            	if(upradeVersionInfo==null){
					((WelcomeController)controller).checkNewVersionMsg(userId);
							
            	}
            	return null;
            }
        });
	}


	public static void setS3OrS3LiteNotify(final Context context, final long userId) {
		PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {
			@Override
			public Object doSth() {
				return null;
			}
		});
	}
	public static void setIsNewRegister(final Context context, final long userId) {
		PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {
			@Override
			public Object doSth() {
				try{
					ArrayList<RoleEntity> selectRoles = OperationDB_Role.selectRole_id(context, userId);
					if(selectRoles!=null && selectRoles.size()>0){
						UpgradeVersionInfo upradeVersionInfo = OperationDB.queryFirstUpgradeVersionInfoByUserId(context, userId);
						// A user counts as newly registered when no upgrade record exists or its
						// version code is 57 or higher.
						boolean isNewRegisterUser = upradeVersionInfo==null || upradeVersionInfo.getVersion_code()>=57;
						for(int a=0; a<selectRoles.size(); a++){
							long roleId = selectRoles.get(a).getRole_id();
							// Body index data is counted only when there is no upgrade record;
							// with a record it is treated as absent.
							boolean hasBodyIndexData = (upradeVersionInfo==null)?(OperationDB_BodyIndex.getBodyIndexCount(context, roleId)>0):false;
							ElneriaLog.i("MainTabActivity", "2 roleId: "+roleId+"   hasBodyIndex: "+hasBodyIndexData);
							// One flag per role, stored in file "s3_s3lite_notify" + roleId (role
							// 12 uses "s3_s3lite_notify12") under key "new_register_user". It is
							// true only for a new user whose role has no body index data.
							SharedPreferenceUtils.putValue(context, "s3_s3lite_notify" + roleId, "new_register_user", isNewRegisterUser && !hasBodyIndexData);
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				return null;
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ElneriaLog.i(MainTabActivity.class.getSimpleName(), "onNewIntent()");
		handlerNotify(intent);
	}
	private long timestamp;
	private void handlerNotify(Intent intent){
		// The branches are else-if, so only the first matching extra is handled even if an intent
		// carries several.
		if(intent.getBooleanExtra("openDiscover",false)){//跳转到发现页面
			timestamp=System.currentTimeMillis()/1000;
			if (RequestEntity.appver.equals("100")) {
				URL ="https://172.17.0.20:445/";
			} else {
				URL = "https://a.example/";
			}
			String open_url_address = (String) SharedPreferenceUtils.getValue(app, "push_open_url_address", "push_open_url_address", String.class);
			// An empty string means no pending link. The file is cleared after launching so the
			// same link opens only once.
			if(!open_url_address.equals("")){
				Intent webview = new Intent();
				webview.setClass(app, DiscoveryWebView.class);
				long times = System.currentTimeMillis()/1000;
				webview.putExtra("url", WebViewUtils.createUrl(AppUtil.getApp(this) ,open_url_address, times));
				webview.putExtra("push_tag", app.getCurrentRole().getRole_id()+"");
				startActivityForResult(webview, 0);
				SharedPreferenceUtils.clearFile(app, "push_open_url_address");
			}
		} else if(intent.getBooleanExtra("openMsgNotify",false)){
			//跳转到消息中心页面
			int type=intent.getIntExtra("type", 0);
			// Key suffix _0 holds the message red point and _1 the notification red point. Any
			// value above 0 shows the dot.
			int isShowMsgRed = (int) SharedPreferenceUtils.getValue(getApplicationContext(), "user-red_point_new", app.getUser_id()+"_0", Integer.class);
			int isShowNotifyRed = (int) SharedPreferenceUtils.getValue(getApplicationContext(), "user-red_point_new", app.getUser_id()+"_1", Integer.class);
			Intent toit = new Intent(this,MsgNotificationAct.class);
			toit.putExtra("isShowMsgRed", isShowMsgRed>0);
			toit.putExtra("isShowNotifyRed", isShowNotifyRed>0);
			toit.putExtra("type", type);
			startActivity(toit);

		} else if(intent.getBooleanExtra("openPushCard",false)){
			//跳转到打卡界面
			int check_in_id =(int) SharedPreferenceUtils.getValue(app, "check_in_id", "check_in_id", Integer.class);
			// A value of 0 or less means no pending check-in. The activity is started from the top
			// activity and the id is cleared afterwards.
			if(check_in_id>0){
				Intent checkin = new Intent();
				checkin.setClass(app, RanZhiYingCheckInActivity.class);
				checkin.putExtra("isFrom", 1);
				checkin.putExtra("campId", check_in_id);
				app.getActivityListTop().startActivity(checkin);
				SharedPreferenceUtils.clearFile(app, "check_in_id");
			}
		} else if(intent.getBooleanExtra("openBalancePayment", false)){//跳转到支付页面
			// Nothing opens when the payment URL is missing or empty.
			if (!TextUtils.isEmpty(intent.getStringExtra("openBalancePaymentUrl"))) {
				Intent webview = new Intent();
				webview.setClass(this, DiscoveryWebView.class);
				long times = System.currentTimeMillis() / 1000;
				webview.putExtra("url", WebViewUtils.createUrl(app, intent.getStringExtra("openBalancePaymentUrl"), times));
				startActivity(webview);
			}
		}else if(intent.getBooleanExtra("startDiet", false)){//开始饮食法课程
			// Index 0 is expected to hold the HomePageFragment. get throws if the list is empty.
			Fragment fragment = fragments.get(0);
			if(fragment instanceof HomePageFragment){
				HomePageFragment homePageFragment = (HomePageFragment)fragment;
				homePageFragment.requestHomePageTabList();
			}
		}else if(intent.getBooleanExtra("openDiet", false)){//打开饮食法的某一项
			int action = intent.getIntExtra("openDietAction", 0);
			int dietId = 0;
			long startTime = 0;
			int currentDay = 0;
			String data = intent.getStringExtra("openDietData");
			try{
				// Missing data, or missing or null keys, leave dietId, startTime and currentDay at
				// 0. Malformed JSON throws before the action switch, so no action runs at all, not
				// even action 0.
				if(!TextUtils.isEmpty(data)){
					JSONObject jsonData = new JSONObject(data);
					if(jsonData.has("dietId")&&!jsonData.isNull("dietId")){
						dietId = jsonData.getInt("dietId");
					}
					if(jsonData.has("beginTime")&&!jsonData.isNull("beginTime")){
						startTime = jsonData.getLong("beginTime");
					}
					if(jsonData.has("currentDay")&&!jsonData.isNull("currentDay")){
						currentDay = jsonData.getInt("currentDay");
					}
				}
				if(action==0){
					Fragment fragment = fragments.get(0);
					if(fragment instanceof HomePageFragment){
						HomePageFragment homePageFragment = (HomePageFragment)fragment;
						homePageFragment.setSelectedDiet();
					}
				}else if(action==1){//首页饮食法课程列表
					Intent startFoodListIntent = new Intent();
					startFoodListIntent.setClass(this, FoodListActivity.class);
					// beginTime arrives in seconds and FoodListActivity gets milliseconds, e.g.
					// 1000 becomes 1000000.
					startFoodListIntent.putExtra("startTime", (long)startTime*1000);
					startFoodListIntent.putExtra("source", 2);
					startFoodListIntent.putExtra("campId",dietId);
					startActivity(startFoodListIntent);
				}else if(action==2){//饮食法微信
					SuperPropertiesUtils.clickFollowOfficialWechat(-1, false, 2);
					// Without a WeChat id the user goes to the authorization guide, which alone
					// gets isFrom. Otherwise the follow page opens.
					if(TextUtils.isEmpty(app.getCurrentUser().getWechat_id())){
						Intent iWechat = new Intent(this,GuideAuthorizationAct.class);
						iWechat.putExtra("source", 2);
						iWechat.putExtra("isFrom", 1);
						iWechat.putExtra("dietID", dietId);
						iWechat.putExtra("currentDay", currentDay);
						startActivity(iWechat);
					}else{
						Intent iWechat = new Intent(this,AttentionWechatActivity.class);
						iWechat.putExtra("source", 2);
						iWechat.putExtra("dietID", dietId);
						iWechat.putExtra("currentDay", currentDay);
						startActivity(iWechat);
					}
				}else if(action==3){//饮食法课程列表
					SuperPropertiesUtils.gotoMessageList(2, 3);
					Intent iMessageAct = new Intent(this,MessageAct.class);
					iMessageAct.putExtra("fromKey", "DietaryLessons");
					startActivity(iMessageAct);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	private String getMethodStr(String url){
		String url_tmp=url.substring(URL.length());
		if(url_tmp.contains("/")){
			int index=url_tmp.indexOf("/");
			url_tmp=url_tmp.substring(0,index);
		}
		return url_tmp;
	}
	//清空社区页面缓存
	public void disposeDiscoveryCache(){
		// Index 3 is expected to hold the CommunityFragment. get throws if fewer than four
		// fragments exist, and instanceof already rejects null.
		if (fragments.get(3) != null && fragments.get(3) instanceof CommunityFragment) {
			CommunityFragment communityFragment = (CommunityFragment)fragments.get(3);
			communityFragment.initVirtual();
		}
	}
}
