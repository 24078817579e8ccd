package com.elneria.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.baby.BabyThreeRemind;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.dynamic.LongScreenShotActivity;
import com.elneria.activity.fatmodelnew.FatModelNewRemind;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.dataModel.ILable;
import com.elneria.login.LoginServer;
import com.elneria.model.dynamic.ChangeRoleEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.share.SecondShareActivity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.utils.elneriaShareThread;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.WeightRecordDialog;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: DynamicFragment.java
 * @Description: 新动态页面
 */

public class DynamicFragment extends ElneriaFragment implements OnClickListener, OnRefreshListener, ILable,  WeightRecordDialog.IColse, ScreenAutoTracker {
	
	private SwipeRefreshLayout swipeRefreshLayout;

	
	private Context mContext;
	private Activity activity;
	private ElneriaApplication app;
	
	private ImageView dyn_headimg;//首页头像
	private RelativeLayout dyn_head_rl;
	private RelativeLayout dyn_head_rl2;
	private MessageHandler mhandler;
	private DialogFactory dialog;

	private PopupWindow screenShotPopWin;
	private String screenPath;
	private RelativeLayout screenShotLayout;
	private LinearLayout screenShotTopLayout;
	
	private void showGetDeviceListFailedDialog(){
		final SpannableString title = new SpannableString("");
		dialog = new DialogFactory(mContext);
		dialog.createModelTitleOneButton(R.layout.dialog_model_title_one_button,
				getString(R.string.get_device_list_remind),
				title, getString(R.string.i_know));
		dialog.setPositiveButton(new DialogInterface.OnClickListener(){
			
			@Override
			public void onClick(android.content.DialogInterface dialog, int which) {
				dialog.dismiss();
			}
			
		});
		dialog.show();
	}
	
	
	class ScreenShareClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			StatisticsManager.statistics(
					app,
					31700,
					31702,
					4, "");
			screenShotPopWin.dismiss();
			new elneriaShareThread(getFinalActivity(), mhandler, getElneriaLoading()).screenShotShare(screenPath,screenShotTopLayout,screenShotLayout);
		}
		
		
		
	}
	
	/**
	 * Holds the fragment only weakly so queued messages cannot keep a detached fragment alive;
	 * once it is collected, every message is dropped.
	 */
	static class MessageHandler extends Handler {
		WeakReference<DynamicFragment> ref;
		MessageHandler(DynamicFragment fragment) { 
			ref   = new WeakReference<DynamicFragment>(fragment);    
        }     
		@Override
		public void handleMessage(Message msg) {
			// Covers a fragment that has already been collected; the cases below call ref.get()
			// repeatedly and rely on it being present.
			if (ref == null || ref.get() == null) {
				return;
			}
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				ref.get().loginOut();
				break;
			case 1:
				ref.get().dissMissLoading();
				break;
			case 4:
				ref.get().loginOut();
				break;
			case 2:
				// The phone number is preferred over the email; if both are empty, phoneFlag stays
				// empty when the config is cleared.
				String phoneFlag = "";
				StatisticsManager.statistics(ref.get().app, 20200, 20211, 11, "");
				ref.get().stopService();
				ElneriaApplication appli  = (ElneriaApplication) ref.get().getFinalActivity().getApplication();
				if (!appli.getCurrentUser().getPhone_no().equals("")) {
					phoneFlag = appli.getCurrentUser().getPhone_no();
				} else if (!appli.getCurrentUser().getEmail().equals("")) {
					phoneFlag = appli.getCurrentUser().getEmail();
				}  
				ref.get().clearConfigFile(phoneFlag);
				break;
			// Ends the pull-to-refresh spinner.
			case 1024:
				ref.get().swipeRefreshLayout.setRefreshing(false);
				break;
			case 100001:
				// This case expects msg.obj to be the String path of the screenshot file.
				String docunmentPath = (String) msg.obj;
				Intent intent = new Intent(ref.get().getFinalActivity(), LongScreenShotActivity.class);
				intent.putExtra("shareType", "weightDetailsActShare");
				intent.putExtra("shareParentType", "dynamic");
				intent.putExtra("path", docunmentPath);
				intent.putExtra("titel", ref.get().getString(R.string.fenxiang_titel2));
				intent.putExtra("isScreenShot", true);
				intent.putExtra("content", "");
				intent.putExtra("color", 1);
				intent.putExtra(SecondShareActivity.SHARECATEGORY, 14);
				// The loading indicator is dismissed before the share screen opens, so it does not
				// stay over the new activity.
				ref.get().dissMissLoading();
				ref.get().startActivity(intent);
				break;
			}

		}
	}
	/**
	 * Unlike MessageHandler, this handler dismisses loading for every message, including codes it
	 * does not otherwise handle.
	 */
	static class MyHandler extends Handler {
    	WeakReference<DynamicFragment> ref;
        
        MyHandler(DynamicFragment fragment) { 
                ref = new WeakReference<DynamicFragment>(fragment);    
        }    
          
        @Override 
        public void handleMessage(Message msg) {      
                if (null == ref || null == ref.get()) 
                        return   ;  
                ref.get().dissMissLoading();
                switch (msg.what) {
				case 0x1016:
					ref.get().goWeigh();
					break;
				case 4119:
					ref.get().showGetDeviceListFailedDialog();
					break;
				default:
					break;
				}
        }      
	} 
	
	
	
	//孕晚期的提醒
	
	private void judgeShowBabyAgeThreeNotify() {
		//判断是否到了孕晚期，且首次进入app的时候没有称重用户信息,且已经提示过一次就不提示了
		RoleEntity role = app.getCurrentRole();
		// Only roles with virtual == 2 and a real age of at least 3 are considered.
		if (role.getVirtual() == 2 && role.getRealAge() >= 3 ) {
			//现在是孕晚期
			boolean rRel = app.getTodayBody() == null ? false : (app.getTodayBody().getWeight()>0?true:false);
			if (!rRel) {
				//当前孕晚期用户没有称重
				String key = "baby_three_age_notify" + role.getRole_id();
				boolean remind = (Boolean) SharedPreferenceUtils.getValue(getActivity(), "baby_three_age_notify", key, Boolean.class);
				if (!remind) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), BabyThreeRemind.class);
					startActivity(intent);
				}
			}
		}
	}
	
	private void disposeActivityStatus() {
		// 判断当前身份是否为主用户 仅仅当当前主身份是主用户时才弹出活动对话框
		if (this.app != null && this.app.getCurrentRole() != null && this.app.getMainRole() != null) {
			// The activity dialog is requested only while the current role is the main role.
			if (this.app.getCurrentRole().getRole_id() == this.app.getMainRole().getRole_id()) {
				requestActivityStatus();
			}
		}
	}
	
	/**
	 * 请求活动状态
	 */
	private void requestActivityStatus() {
		RequestEntity entity = new RequestEntity("planting/getActivityStatus", null);
		entity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(getFinalActivity(),entity, true, new HttpCallable<JSONObject>() {

			@Override
			public void onError(ElneriaError error) {
				
			}

			@Override
			public JSONObject backResponse(ResponseEntity entity) throws JSONException {
				return entity.getResp();
			}

			@Override
			public void duUi(JSONObject dataObject) {
				try {
					// Missing or null fields fall back to 0, so only an explicit status of 1 shows
					// the dialog.
					int activityId = dataObject.has("activityId") && dataObject.isNull("activityId") == false ? dataObject.getInt("activityId"): 0;
					// 活动状态（1-有效）
					int status = dataObject.has("status") && dataObject.isNull("status") == false ? dataObject.getInt("status") : 0;
					if (status == 1) {
						// The key combines user id and activity id, so each new activity gets its
						// own flag per user.
						Object stateValues = SharedPreferenceUtils.getValue(mContext, "activity", "activitystate" + AppUtil.getApp(mContext).getUser_id() + activityId, Boolean.class);
						if (!(Boolean) stateValues) {
							// 显示活动
							showActivityDialog(activityId);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 显示活动对话框
	 */
	private void showActivityDialog(final int activityId) {
		final SpannableString title = new SpannableString("");
		dialog = new DialogFactory(mContext);
		dialog.createActivityDialog(R.layout.dialog_activity, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				WebViewUtils.jumpGoToActivity(getFinalActivity());
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		// The flag is written as soon as the dialog is shown, before any button is pressed, so the
		// dialog counts as seen either way.
		SharedPreferenceUtils.putValue(getFinalActivity(), "activity", "activitystate" + AppUtil.getApp(mContext).getUser_id()+ activityId, true);
	}

	/**
	 * 
	 * 方法描述：是否查看过体脂算法升级提示，"ALGORITHMUPGRADING"+角色id作为key
	 */
	
	private void algorithmUpgradingShowed() {
		if (app != null && app.getCurrentUser() != null && app.getCurrentRole() != null) {
			// Three conditions must all hold: algorithm type 1, a real age other than 16, and an
			// age of exactly 16.
			if (app.getCurrentUser().getFatAlgorithmType() == 1 && app.getCurrentRole().getRealAge() != 16 && app.getCurrentRole().getAge() == 16) {
				Boolean remind = (Boolean) SharedPreferenceUtils.getValue(getActivity(), "fatmodelnew", "ALGORITHMUPGRADING" + app.getCurrentRole().getRole_id(), Boolean.class);
				// The server is asked only when no local record says the prompt was seen.
				if (!remind) {
					getAlgorithmUpgradingShowed(app);	//在网络上获取是否查看过
				}
			}
		}
		
	}
	
	/**
	 *
	 * 方法描述：在网络上获取是否查看过体脂算法升级提示，确定是否提醒
	 */
	private void getAlgorithmUpgradingShowed(Context context) {
		//从网络获取记录
		RequestEntity requestEntity = new RequestEntity("role/getRoleExpand", null);
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true, new HttpCallable<JSONObject>() {

			@Override
			public void onError(ElneriaError error) {	//请求出错只打印日志
				ElneriaLog.i("devtag", error.getException().getMessage());
			}

			@Override
			public JSONObject backResponse(ResponseEntity entity) throws JSONException {
				ElneriaLog.i("devtag", entity.toString());
				return entity.getResp();
			}

			@Override
			public void duUi(JSONObject dataObject) {
				try {
					if (dataObject.has("algorithmUpgradingShowed") && dataObject.isNull("algorithmUpgradingShowed") == false) {
						boolean getRoleExpand = dataObject.getBoolean("algorithmUpgradingShowed");
						// A server-side "seen" is copied into the local flag so later calls skip
						// the request.
						if (getRoleExpand) {
							SharedPreferenceUtils.putValue(getActivity(), "fatmodelnew", "ALGORITHMUPGRADING" + app.getCurrentRole().getRole_id(), true);	//更新标识，设置不再弹框
						} else {
							// The local flag is not written on this path, so the server is asked
							// again on the next call.
							Intent intent = new Intent();
							intent.setClass(getActivity(), FatModelNewRemind.class);
							startActivity(intent);	//跳转到新体脂模型提醒界面
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public JSONObject getTrackProperties() throws JSONException {
		// Page title reported for automatic screen tracking.
		JSONObject proprties = new JSONObject();
		proprties.put("$title", "Home_首页");
		return proprties;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void eventBus(EventEntity event) {
		switch (event.what){
			// Both event codes get the same handling, and the data-change notice carries the main
			// role rather than the current role.
			case 1002:
			case 1003:
				ChangeRoleEntity info = new ChangeRoleEntity();
				info.setRole(app.getMainRole());
				DynamicDataChange.getInstance().notifyDataChange(info);
				if (this.app != null) {
					LoginServer.LoginState loginState = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
					switch (loginState) {
						case VISITOR2USER:
						case FREE2ROLE:
						case USER2USER:
							dyn_head_rl.setVisibility(View.VISIBLE);
							dyn_head_rl2.setVisibility(View.GONE);
							ModUtils.initHeadImage(app, dyn_headimg, app.getCurrentRole().getHead_portrait_url(), app.getCurrentRole().getSex());
							break;
						case FREE2NOTROLE:
						case USER2VISITOR:
							dyn_head_rl.setVisibility(View.VISIBLE);
							dyn_head_rl2.setVisibility(View.GONE);
							// Context.getDrawable(int) needs API 21; on older systems the previous
							// head image is left in place.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								Drawable drawable = activity.getDrawable(R.drawable
										.header_default);
								dyn_headimg.setImageDrawable(drawable);
							}
							break;
						// Only visitor-to-visitor swaps to the second header layout; every other
						// state shows the first one.
						case VISTOR2VISITOR:
							dyn_head_rl.setVisibility(View.GONE);
							dyn_head_rl2.setVisibility(View.VISIBLE);
							break;
					}
				}
				break;
		}
	}


	@Override
	public String getScreenUrl() {
		return null;
	}
}
