/*
 * Receives broadcasts from the push SDK and branches on their integer "action" extra. A
 * pass-through message is acknowledged, parsed as JSON and dispatched on its "method" field. A
 * method handled here either does in-app work (broadcasts, database rows, downloads) while the app
 * is in the foreground or posts a status bar notification when it is not. A client-id event stores
 * the push token, and a service wake event restarts the pedometer service when needed. Most
 * branches first check for a stored user_id above 0, and each notification helper clears the app's
 * notifications before posting, so only the newest stays visible.
 */
package com.elneria.v2.gettui;

import com.elneria.utils.TokenSharedPreferenceUtils;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.elneria.R;
import com.elneria.sport.PedometerService;
import com.elneria.sport.ServiceUtils;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.activity.DialogAct;
import com.elneria.activity.settings.HelpAndFeedbackAct;
import com.elneria.v2.db.OperationDB;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.gettui.DataClaimPushJump;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.ElneriaFileUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state between broadcasts apart from the constant below. Each call reads what it needs
 * from the intent, shared preferences and the application object.
 */
public class GeTuiReceiver extends BroadcastReceiver{
	/**
	 * Method value that triggers the forced-logout broadcast. It is compared with the payload's
	 * method by equals.
	 */
	private static String KITOUT = "kick_user_login";

	/**
	 * A missing "action" extra reads as 0 and falls to the default case, which does nothing.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		ElneriaLog.i("sport", "whatlong个推，接收到广播了="+bundle.getInt("action"));
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			// The acknowledgement goes to the push service before the payload is parsed, so it is
			// sent even when parsing later fails. Its boolean result is only logged.
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			ElneriaLog.e("token","result = " + result + "   taskid = " + taskid + "   messageid = " + messageid );
			ElneriaLog.e("token","第三方回执接口调用" + (result ? "成功":"失败"));
			if (payload != null) {
				// Decoded with the platform default charset.
				String message = new String(payload);
				ElneriaLog.d("push","接收到数据？receiver payload : " + message);
				String customContentString = "";
				StringBuffer sb = new StringBuffer();
				sb.append("收到消息\n");
				String	content = customContentString;
				sb.append("内容是:" + content + "\n");
				sb.append("tags:");
				
				sb.append("message:" + message + "\n");
				ElneriaLog.i("push","==========================================================================com.picooc" + sb.toString());
				// Read once here. Only the forced-logout branch uses it, and that branch checks it
				// for null.
				ElneriaApplication app = AppUtil.getApp(context);
				ElneriaLog.i("push","message = " + message);
				try {
					// title, method and badge are read unconditionally, so any of them missing
					// throws JSONException. The catch below logs it and the whole message is
					// dropped, even for methods that never use badge.
					JSONObject mess = new JSONObject(message);
					JSONObject param = null;
					// param stays null when "param" is missing or is not an object.
					if(mess.opt("param") instanceof JSONObject){
						param = mess.getJSONObject("param");
					}
					ElneriaLog.i("push","mess = " + mess);
					ElneriaLog.i("push","com.elneria"+"title==" + mess.getString("title") + " ---description===");
					String method = mess.getString("method");
					String badge = mess.getString("badge");
					ElneriaLog.i("push","-------------method==" + method + "   badge = " + badge);
					// Methods are matched in order with equals. An unknown method is ignored.
					if(method.equals("synchronizeInvitation")){
						
						if(badge.equals("1")){
							//接受成功
						}else if(badge.equals("2")){
							//拒绝
						}else{
						}
						
					}else if(method.equals("new_invite")){
						// In the foreground it refreshes invitations and broadcasts key 2 to the
						// shared kick-out action. In the background it posts a notification
						// instead.
						if(ModUtils.isRunningForeground(context)){
							AsyncMessageUtils.upLoadNewInvitationData(context);
							Intent intent2 = new Intent();
							intent2.putExtra("key", 2);
							intent2.setAction("com.elneria.v2.iskick.out");
							context.sendBroadcast(intent2);	
						}else{
							notificationMessage(context, null, mess.getString("title"), mess.getString("description"));
						}
					}else if(method.equals("invite_success")){
						// Sends two broadcasts in order: a plain success action, then the shared
						// kick-out action with key 4 and the title as description.
						if(ModUtils.isRunningForeground(context)){
							Intent intent2 = new Intent();
							intent2.setAction("com.elneria.invite.success");
							context.sendBroadcast(intent2);
							intent2=new Intent();
							intent2.putExtra("description",mess.getString("title"));
							intent2.putExtra("key", 4);
							intent2.setAction("com.elneria.v2.iskick.out");
							context.sendBroadcast(intent2);	
						}else{
							notificationMessage(context, null, mess.getString("title"), mess.getString("description"));
						}
					}else if(method.equals("get_feedback")){
						ElneriaLog.i("get_feedback", "method="+method);
						// Only for a logged-in user. If the feedback screen is running, it is told
						// to refresh and the message is marked read. Otherwise the message is
						// marked unread and a notification is shown.
						if(isUser(context)){
							if(ModUtils.isRunningFeedbackActivity(context)){
								notifyRefreshFeedback(context);
								feedbackIsRead(context,true);
							}else{
								feedbackIsRead(context,false);
								showFeedNotify(context);
							}
						}
					}else if(method.equals(KITOUT)){
						// getRunningTasks(1) returns at most the top task. An empty list gives an
						// empty class name, which does not end with the DialogAct name, so the
						// broadcast can still be sent.
						ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				        List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);
				        ComponentName c = tasks.isEmpty() ? null : tasks.get(0).topActivity;
				        String className = c == null ? "" : c.getClassName();
				        if(!className.endsWith("com.elneria.v2.activity.DialogAct")){
				        	if(app!=null){
				        		// Key 1 with from=push_invite is broadcast only when the
				        		// application object reports a positive user id.
				        		if(app.getUser_id() > 0){
				        			Intent intent2 = new Intent();
									intent2.putExtra("description",mess.getString("title"));
				        			ElneriaLog.i("elneria","------------------推送消息=="+mess);
					        		intent2.putExtra("key", 1);
					        		intent2.putExtra("from", "push_invite");
									intent2.setAction("com.elneria.v2.iskick.out");
									context.sendBroadcast(intent2);	
				        		}
				        	}
				        }
					}else if(method.equals("new_matching_data")){
						
						// user_id comes from the top level, and role_id and claim_id come from the
						// param object. All three are stored in the DataClaimPushJump singleton
						// before the login check, so they are set even when the later steps are
						// skipped.
						String description = mess.getString("description");
						String userId = mess.getString("user_id");
						String roleId = param.getString("role_id");
						String claimId = param.getString("claim_id");
						DataClaimPushJump.getInstance(context).setUserId(Long.valueOf(userId));
						DataClaimPushJump.getInstance(context).setRoleId(Long.valueOf(roleId));
						DataClaimPushJump.getInstance(context).setClaimId(Long.valueOf(claimId));
						if(isUser(context)){
							if(ModUtils.isRunningForeground(context)){
								// Plays through the dynamic fragment's music service only when
								// that fragment exists.
								if(AppUtil.getApp(context).getDynamicFragment()!=null){
									AppUtil.getApp(context).getDynamicFragment().musicService.play();
								}
								disposeMatchingPush(context);
							}else{
								matchingNotificationMessage(context, null, mess.getString("title"), description,userId,roleId,claimId);
							}
						}
					}else if(method.equals("long_time_no_used")){
						String description = mess.getString("description");
						if(isUser(context)){
							if(ModUtils.isRunningForeground(context)){
								// The whole param object is passed on as its JSON text and becomes
								// the content of the timeline row.
								disposeLongTimeNoUsedPush(context,param.toString());
							}else{
								longtimeNousedNotificationMessage(context, null, mess.getString("title"), description,param.toString());
							}
						}
					}else if(method.equals("current_device_bind_more")){
						String description = mess.getString("description");
						if(isUser(context)){
							if(ModUtils.isRunningForeground(context)){
								disposeBindMorePush(context);
							}else{
								bindMoreNotificationMessage(context, null, mess.getString("title"), description);
							}
						}
					}else if(method.equals("fresh_data")){
						String description = mess.getString("description");
						if(ModUtils.isRunningForeground(context)){
							// Starts DialogAct straight from the receiver context, with the title
							// under the key "titel" and the description under "time".
							Intent intent2 = new Intent(context,DialogAct.class);
							intent2.putExtra("titel",mess.getString("title"));
							intent2.putExtra("time",description);
							context.startActivity(intent2);
						}else{
							notificationMessage(context, null, mess.getString("title"), description);
						}
					}else if(method.equals("update_ad_content")){
						// The screen size in pixels is passed with the ad data request.
						int []  screen = ScreenUtils.getScreenSizeByPixels(context);
						AsyncMessageUtils.getAdvertiseData(context, screen);
					}else if(method.equals("current_device_bind_more")){
						notificationMessage(context, null, mess.getString("title"), "sssss");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ElneriaLog.e("push","错误了" + e.getMessage());
				}
				
			}
			break;
		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");;
			ElneriaLog.i("token", "获取到clientID了 cid = " + cid);
			// Persists the client id as the push token.
			TokenSharedPreferenceUtils.setPushToken(context, cid);			
			break;
		// 个推服务被唤醒时，若计步服务未运行则重新启动
		case 10007:
			// The cast assumes getValue returns a Long. Only a positive id counts as a logged-in
			// user.
			long user_id = (Long) SharedPreferenceUtils.getValue(context, "user-Info", "user_id", Long.class);
			if (user_id > 0) {
				if (SharedPreferenceUtils.isClosedStep(context)) {
					// Skipped when the service is already running, so repeated wake events do not
					// start it again.
					if (!ServiceUtils.isWorked(context, "com.elneria.sport.PedometerService")) {
						ElneriaLog.i("sport", "whatlong个推，唤醒计步服务=");
						// Appends a line to a per-user, per-day file under the SD card path. For
						// example, user 42 writes to 42_ followed by the month-day and ".txt".
						ElneriaFileUtils.saveMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria/pedometer",
								user_id + "_" + DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "MM-dd") + ".txt",
								"\n" + "个推的服务帮助唤醒了计步服务，当前时间 = " + DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis() , "yyyy-MM-dd HH:mm:ss")
										+ "     " +  "\n");
						context.startService(new Intent(context, PedometerService.class));
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * True only for a stored id above 0. Zero or a negative id means no logged-in user.
	 */
	private boolean isUser(Context context) {
		long id = (Long) SharedPreferenceUtils.getValue(context, "user-Info", "user_id", Long.class);
		if(id>0){
			return true;
		}
		return false;
	}

	/**
	 * Writes the same flag under three keys built from the current user id. For example, user 42
	 * gets 42Dynamic, 42Left and 42Setting in the feedback_msg_is_read file.
	 */
	private void feedbackIsRead(Context context, boolean read) {
		ElneriaApplication app = AppUtil.getApp(context);
		long userId = app.getUser_id();
		SharedPreferenceUtils.putValue(context, "feedback_msg_is_read", userId+"Dynamic", read);
		SharedPreferenceUtils.putValue(context, "feedback_msg_is_read", userId+"Left", read);
		SharedPreferenceUtils.putValue(context, "feedback_msg_is_read", userId+"Setting", read);
	}

	/**
	 * Broadcast telling a running feedback screen to reload.
	 */
	private void notifyRefreshFeedback(Context context) {
		Intent i = new Intent("com.elneria.feedback.refresh.Action");
		context.sendBroadcast(i);
	}

	/**
	 * Clears every notification of this app, then posts one under an id taken from
	 * HelpAndFeedbackAct's class hash, and finally broadcasts that feedback is unread.
	 */
	private void showFeedNotify(Context context) {
		NotificationManager nm = (NotificationManager)context.getSystemService(
				Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
		//1.定义一个通知显示到状态栏上
		Notification notice = new Notification();
		notice.icon = R.drawable.notificationicon;//申明图标
		notice.tickerText = "PICOOC小管家回复~";//状态栏显示的通知文本提示
		notice.defaults = Notification.DEFAULT_SOUND;
		notice.when = System.currentTimeMillis(); //当前系统时间
		// The pattern alternates off and on durations in ms: wait 1000, buzz 10, pause 100, buzz
		// 1000.
		notice.vibrate = new long[]{1000, 10, 100, 1000};
		Intent inetnt = new Intent(context, HelpAndFeedbackAct.class);
		inetnt.putExtra("push", ModUtils.isRunningActivity(context));
		// NEW_TASK is needed to start an activity from outside one. CLEAR_TOP with SINGLE_TOP
		// reuses an open HelpAndFeedbackAct instead of stacking another.
		inetnt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		inetnt.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		inetnt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		//点击后销毁
		notice.flags = Notification.FLAG_AUTO_CANCEL;

		PendingIntent pinten = PendingIntent.getActivity(context, 0,
				inetnt, PendingIntent.FLAG_UPDATE_CURRENT);
		notice.setLatestEventInfo(context, "PICOOC小管家回复您的问题啦，点这里去查看吧～", "",
				pinten);
		// Uses an id different from the 1 used by the other helpers, though their cancelAll calls
		// still clear this notification.
		nm.notify(HelpAndFeedbackAct.class.hashCode(), notice);
		
		Intent i=new Intent("com.elneria.feedback.unread");
		context.sendBroadcast(i);
	}
	
	 /**
	  * 有人跟您匹配了信息
	  * @param context
	  */
	private void disposeMatchingPush(Context context){
		// Starts the data-claim download for the current app user id.
		ElneriaApplication app = AppUtil.getApp(context);
		long userId = app.getUser_id();
		AsyncMessageUtils.dowloadDataClaim(context,userId);
	}
	
	
	/**
	  * 当前设备绑定了多个用户
	  * @param context
	  */
	private void disposeBindMorePush(Context context){
		// The timeline row is written before the broadcast goes out.
		disposeBindMorePushBg(context);
		Intent intent =new Intent("com.elneria.bind.more");
		context.sendBroadcast(intent);
	}
	
	/**
	 * Keeps at most one type 18 entry per main role: an existing one is updated, otherwise a row
	 * is inserted and its returned id is set before the update. Unlike disposeBindMorePush, this
	 * sends no broadcast.
	 */
	private void disposeBindMorePushBg(Context context){
		// The date is today's yyyyMMdd string, and the row always belongs to the main role.
		ElneriaApplication app = AppUtil.getApp(context);
		TimeLineEntity timeLineEntity = new TimeLineEntity();
		timeLineEntity.setLocal_time(System.currentTimeMillis());
		timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
		timeLineEntity.setType(18);
		timeLineEntity.setRole_id(app.getMainRole().getRole_id());
		if(OperationDB.getTimeLineCountByType(context, timeLineEntity.getRole_id(), 18)>0){
			OperationDB.updateTimeLineIndex(context, timeLineEntity);
		}else{
			long local_id = OperationDB.insertTimeLineIndexDB(context, timeLineEntity);
			timeLineEntity.setLocal_id(local_id);
			OperationDB.updateTimeLineIndex(context, timeLineEntity);
		}
	}
	
	/**
	 * 您已经很久没有使用您的体脂秤了
	 * @param context
	 */
	private void disposeLongTimeNoUsedPush(Context context,String paramStr){
		// Unlike the bind-more case, each call inserts a new type 17 row, with local_id set to the
		// user id. It then broadcasts so an open screen can react.
		ElneriaApplication app = AppUtil.getApp(context);
		TimeLineEntity timeLineEntity = new TimeLineEntity();
		timeLineEntity.setLocal_time(System.currentTimeMillis());
		timeLineEntity.setLocal_id(app.getUser_id());
		timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
		timeLineEntity.setType(17);
		timeLineEntity.setRole_id(app.getMainRole().getRole_id());
		timeLineEntity.setContent(paramStr);
		OperationDB.insertTimeLineIndexDB(context, timeLineEntity);
		Intent intent =new Intent("com.elneria.longtime_noused");
		context.sendBroadcast(intent);
	}
	
	/**
	 * 您已经很久没有使用您的体脂秤了 后台
	 * @param context
	 */
	private void disposeLongTimeNoUsedPushBg(Context context,String paramStr){
		// Writes the same row as disposeLongTimeNoUsedPush but sends no broadcast. It runs after
		// the background notification.
		ElneriaApplication app = AppUtil.getApp(context);
		TimeLineEntity timeLineEntity = new TimeLineEntity();
		timeLineEntity.setLocal_time(System.currentTimeMillis());
		timeLineEntity.setLocal_id(app.getUser_id());
		timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
		timeLineEntity.setType(17);
		timeLineEntity.setRole_id(app.getMainRole().getRole_id());
		timeLineEntity.setContent(paramStr);
		OperationDB.insertTimeLineIndexDB(context, timeLineEntity);
	}
	
	
	 private void showMatchingNotify(Context context,String tickerText) {
			NotificationManager nm = (NotificationManager)context.getSystemService(
					Context.NOTIFICATION_SERVICE);
			nm.cancelAll();
			//1.定义一个通知显示到状态栏上
			Notification notice = new Notification();
			notice.icon = R.drawable.notificationicon;//申明图标
			notice.tickerText = tickerText;//状态栏显示的通知文本提示
			notice.defaults = Notification.DEFAULT_SOUND;
			notice.when = System.currentTimeMillis(); //当前系统时间
			//点击后销毁
			notice.flags = Notification.FLAG_AUTO_CANCEL;
		 }
	 
		/**
		 * Each helper of this form cancels all of the app's notifications and posts under id 1, so
		 * a newer one replaces the older. Tapping sends a broadcast instead of opening an
		 * activity.
		 */
		public void notificationMessage(Context context, String messageString,String titel,String description) {
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
			Notification mNotification = new Notification(
					R.drawable.ic_launcher, titel, new Date().getTime());
			Intent intent = new Intent("com.elneria.notification.has.been.click");
			// All helpers share request code 1121, but their actions differ, so each gets its own
			// PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of an existing one with the
			// same action.
			PendingIntent pIntent = PendingIntent.getBroadcast(context, 1121,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			mNotification.flags = Notification.FLAG_AUTO_CANCEL;
			mNotification.defaults |= Notification.DEFAULT_SOUND;
			mNotification.defaults |= Notification.DEFAULT_VIBRATE;
			mNotification.contentView = null;
			mNotification.contentIntent = pIntent;
			// An empty description stays empty, and any other is prefixed with a note label. For
			// example, "hi" becomes 附言：hi.
			mNotification.setLatestEventInfo(context, titel, !description.equals("")?"附言："+description:description, pIntent);
			notificationManager.notify(1, mNotification);
		}
		
		public void longtimeNousedNotificationMessage(Context context, String messageString,String titel,String description,String paramStr) {
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
			Notification mNotification = new Notification(
					R.drawable.ic_launcher, titel, new Date().getTime());
			Intent intent = new Intent("com.elneria.longtimeNoused.notification.has.been.click");
			PendingIntent pIntent = PendingIntent.getBroadcast(context, 1121,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			mNotification.flags = Notification.FLAG_AUTO_CANCEL;
			mNotification.defaults |= Notification.DEFAULT_SOUND;
			mNotification.defaults |= Notification.DEFAULT_VIBRATE;
			mNotification.contentView = null;
			mNotification.contentIntent = pIntent;
			// A null or empty description leaves the content text empty; the title is also used as
			// the ticker text.
			mNotification.setLatestEventInfo(context, titel, description!=null?description:"", pIntent);
			notificationManager.notify(1, mNotification);
			// Records the timeline row after the notification is posted.
			disposeLongTimeNoUsedPushBg(context,paramStr);
		}
		
		
		public void matchingNotificationMessage(Context context, String messageString,String titel,String description,String userId,String roleId,String claimId) {
			
			// The download starts before the notification is built, even though the app is in the
			// background.
			AsyncMessageUtils.dowloadDataClaim(context,AppUtil.getApp(context).getUser_id());
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
			Notification mNotification = new Notification(
					R.drawable.ic_launcher, titel, new Date().getTime());
			Intent intent = new Intent("com.elneria.matching.notification.has.been.click");
			// The ids travel as strings in the tap broadcast. Each new post replaces the extras of
			// the earlier PendingIntent.
			intent.putExtra("userId", userId);
			intent.putExtra("roleId", roleId);
			intent.putExtra("claimId", claimId);
			PendingIntent pIntent = PendingIntent.getBroadcast(context, 1121,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			mNotification.flags = Notification.FLAG_AUTO_CANCEL;
			mNotification.defaults |= Notification.DEFAULT_SOUND;
			mNotification.defaults |= Notification.DEFAULT_VIBRATE;
			mNotification.contentView = null;
			mNotification.contentIntent = pIntent;
			// For a null or empty description setLatestEventInfo is skipped, so only the ticker
			// text carries the title.
			if(description!=null&&!(description.equals(""))){
				mNotification.setLatestEventInfo(context, titel, description, pIntent);
			}
			notificationManager.notify(1, mNotification);
		}
		
		public void bindMoreNotificationMessage(Context context, String messageString,String titel,String description) {
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
			Notification mNotification = new Notification(
					R.drawable.ic_launcher, titel, new Date().getTime());
			Intent intent = new Intent("com.elneria.bindmore.notification.has.been.click");
			PendingIntent pIntent = PendingIntent.getBroadcast(context, 1121,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			mNotification.flags = Notification.FLAG_AUTO_CANCEL;
			mNotification.defaults |= Notification.DEFAULT_SOUND;
			mNotification.defaults |= Notification.DEFAULT_VIBRATE;
			mNotification.contentView = null;
			mNotification.contentIntent = pIntent;
			if(description!=null&&!(description.equals(""))){
				mNotification.setLatestEventInfo(context, titel, description, pIntent);
			}
			notificationManager.notify(1, mNotification);
			// Then updates or inserts the single type 18 timeline entry, as the foreground path
			// does, but without the broadcast.
			disposeBindMorePushBg(context);
		}
		
	
}
