/*
 * Turns push-service payloads into app actions. sendMesg parses a JSON message and branches on its
 * method field. Depending on the branch and on whether the app is in the foreground, it either
 * informs a running screen (through an observable or an explicit broadcast to KickOutReceiver) or
 * posts a system notification whose tap is also routed as a broadcast to KickOutReceiver. Each
 * notification method first cancels all of the app's notifications and then posts under id 1, so
 * at most one of these notifications is visible at a time. sendClientid registers the push token.
 * The static dispose methods write timeline or notify records to the local database and ask the
 * dynamic feed to refresh.
 */
package com.elneria.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.elneria.R;
import com.elneria.activity.device.ConfigDeviceObservable;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB;
import com.elneria.gettui.DataClaimPushJump;
import com.elneria.gettui.KickOutReceiver;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.dynamic.DynamicFragmentDownLoadDataClaim;
import com.elneria.model.dynamic.NotifyEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.msgnotify.RefreshMsgNotity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.special.shaped.dynamic.WaveEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NotifyCreateUtils;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUtils {
	private Context context;
	/**
	 * Value of the method field that marks a forced-logout push; sendMesg compares each incoming
	 * method against it.
	 */
	private static String KITOUT = "kick_user_login";
	/**
	 * Shared by all notification builders of this instance. Each method rebuilds it before
	 * posting.
	 */
	private NotificationCompat.Builder mBuilder = null;
	public static final String NOTICATIONCHANNELNAME = "com.elneria";
	/**
	 * Channel id handed to every NotificationCompat.Builder here. On Android 8.0 and later, a
	 * notification posted to a channel that has not been created is not shown, so this id has to
	 * match a registered channel.
	 */
	public static final String NOTICATIONCHANNELID = "com.elneria";

	public PushUtils(Context c){
		this.context = c;
	}
	/**
	 * Records a new push client id. The token is stored on the application object in every case,
	 * but it is uploaded for the saved user only when someone is logged in. The user id is read
	 * from the user-Info preferences as a Long, turned into text and parsed back, and a value of 0
	 * or below skips the upload.
	 */
	public void sendClientid(Context context,String clientID) {
        String userId = (long)SharedPreferenceUtils.getValue(context,"user-Info","user_id",Long.class)+"";
        ElneriaApplication app = ((ElneriaApplication)context.getApplicationContext());
        app.setPushToken(clientID);
        if(Long.parseLong(userId)>0){
            new AsyncMessageUtils(context, null).updatePushToken(context, Long.parseLong(userId), clientID);
        }
    }

    /**
     * Entry point for a pass-through push payload, which must be a JSON object with string fields
     * method and badge. Malformed JSON or a missing field raises JSONException, which is caught at
     * the end and only logged, so that message is dropped. A null msg does nothing, and a method
     * matching none of the branches is ignored.
     */
    public void sendMesg(Context context,String msg){
	    if(msg!=null){
            ElneriaLog.i("lipeng","接收到数据？receiver payload : " + msg);
            ElneriaLog.d("push","接收到数据？receiver payload : " + msg);

            StringBuffer sb = new StringBuffer();
            sb.append("收到消息"+ "\n");
            sb.append("内容是:").append("" + "\n");
            sb.append("tags:" ).append(       "message:" + msg +"\n");

            ElneriaLog.i("push", "==========================================================================com.picooc"+sb.toString());
            ElneriaApplication app = AppUtil.getApp(context);
            ElneriaLog.i("push","message = "+msg);

            try {
                JSONObject mess = new JSONObject(msg);
                JSONObject nO = null;
                // nO stays null when param is absent or is not a JSON object. The branches that
                // read nO depend on the sender including it.
                if(mess.opt("param") instanceof JSONObject){
                    nO = mess.getJSONObject("param");
                }
                ElneriaLog.i("push","mess = "+mess);
                String method = mess.getString("method");
                // badge is used only in the log line below, yet a payload without it throws here
                // and is dropped.
                String badge = mess.getString("badge"); //角标
                ElneriaLog.i("push","-------------method=="+method+"   badge = "+badge);
                // In the foreground the title is broadcast to KickOutReceiver with the same action
                // the kick-out branch uses. In the background it becomes a plain notification
                // instead.
                if (method.equals("invite_success")) {
                    StatisticsManager.statistics(AppUtil.getApp(context), 170000, 170003, 1, "");
                    if (ModUtils.isRunningForeground(context)) {//如果在前台，发送广播
                        Intent intent = new Intent(context, KickOutReceiver.class);
                        intent.putExtra("description", mess.getString("title"));
                        intent.setAction("com.elneria.v2.iskick.out");
                        // The intent names KickOutReceiver by class, so the broadcast is delivered
                        // to that receiver alone.
                        context.sendBroadcast(intent);
                    } else {
                        notificationMessage(context, mess.getString("title"),mess.getString("description"));
                    }
                }else if(method.equals(KITOUT)) {
                    // Looks at the top activity of the most recent task, and ignores the push when
                    // that activity is DialogAct. An empty task list gives an empty class name,
                    // which never matches.
                    ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> run = manager.getRunningTasks(1);
                    ComponentName cp = run.isEmpty() ? null : run.get(0).topActivity;
                    String className = cp == null ? "" : cp.getClassName();
                    if(className.endsWith("com.elneria.activity.lock.DialogAct")){
                        return;
                    }
                        // 如果app为空，不弹窗
                        if (app != null && app.getUser_id() > 0 && app.getUser_id()==mess.getLong("user_id")) {
                            // Reached only when an application object exists, a user is logged in,
                            // and the payload's user_id equals that user. Unlike the
                            // invite_success broadcast, this one adds key=1 and from=push_invite.
                            Intent intent = new Intent(context, KickOutReceiver.class);
                            intent.putExtra("description",mess.getString("title"));
                            ElneriaLog.i("elneria","------------------推送消息=="+mess);
                            intent.putExtra("key",1);
                            intent.putExtra("from","push_invite");
                            intent.setAction("com.elneria.v2.iskick.out");
                            context.sendBroadcast(intent);
                        }
                }else if(method.equals("new_matching_data")) {
                    // user_id comes from the top level, while role_id and claim_id come from
                    // param; all three are text parsed with Long.valueOf below. A non-numeric
                    // value throws NumberFormatException, which the JSONException catch does not
                    // handle.
                    String descri = mess.getString("description");
                    String userId = mess.getString("user_id");

                    String roleId = nO.getString("role_id");

                    String claimId = nO.getString("claim_id");
                    // The three ids are stored in the DataClaimPushJump singleton before the login
                    // check, so they are set even when nobody is logged in.
                    DataClaimPushJump.getInstance(context).setUserId(Long.valueOf(userId));
                    DataClaimPushJump.getInstance(context).setRoleId(Long.valueOf(roleId));
                    DataClaimPushJump.getInstance(context).setClaimId(Long.valueOf(claimId));
                    // For a logged-in user, the push stops here if isFastDoubleClick(5000) reports
                    // true, which skips both the alert and disposeMatchingPush. Otherwise a
                    // foreground app plays a sound and a background app posts the matching
                    // notification, and in both cases the claim data is downloaded afterwards.
                    if (isUser(context)) {
                        if (ModUtils.isFastDoubleClick(5000)) {
                            return;
                        }
                        if (ModUtils.isRunningForeground(context)) {
                            // new Handler() binds to the Looper of the calling thread, so this
                            // branch needs sendMesg to run on a thread that has one, such as the
                            // main thread. The sound starts 30 ms later.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MediaPlayer mp = MediaPlayer.create(context, R.raw.calendar);
                                    mp.setLooping(false);
                                    // The player releases itself when playback ends, because
                                    // nothing else holds a reference to it.
                                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer player) {
                                            player.release();
                                        }
                                    });
                                    mp.start();
                                }
                            }, 30l);

                        }else{
                            matchingNotificationMessage(context,mess.getString("title"), descri,userId,roleId,claimId);
                        }
                        disposeMatchingPush(context);
                    }
                }else if(method.equals("open_url")){
                    // A push_tag equal to the fixed tag is handled like message_notification (type
                    // 1) whatever the app state. Any other tag posts a notification only in the
                    // background and does nothing in the foreground.
                    if(TextUtils.equals("ranzhiying",nO.getString("push_tag"))){
                        handlerMsgNotify(context, mess, 1);
                    }else{
                        if(!ModUtils.isRunningForeground(context)){
                            notificationOpenUrlMessage(context, mess.getString("title"), mess.getString("description"), nO.getString("url"), nO.getInt("include_id"),nO.getString("push_tag"));
                        }
                    }
                }else if(method.equals("open_discover_url")){
                    if(!ModUtils.isRunningForeground(context)){
                        // Same notification as open_url, but role_id from param is passed in the
                        // push_tag slot, so the receiver gets it under the push_tag extra.
                        notificationOpenUrlMessage(context, mess.getString("title"), mess.getString("description"), nO.getString("url"), nO.getInt("include_id"),nO.getString("role_id"));
                    }
                }else if(method.equals("message_notification")){
                    // Only the statistics call depends on the application object; handlerMsgNotify
                    // runs either way. message_notification passes type 1 and message_msg passes
                    // type 0.
                    if (app != null ) {
                        StatisticsManager.statistics(AppUtil.getApp(context), 170000, 170013, 1, "");

                    }
                    handlerMsgNotify(context, mess, 1);
                }else if(method.equals("message_msg")){
                    if (app != null ) {
                        StatisticsManager.statistics(AppUtil.getApp(context), 170000, 170012, 1, "");
                    }
                    handlerMsgNotify(context, mess, 0);
                }else if(method.equals("downloadTips")){//弹窗推送
                    if (ModUtils.isRunningForeground(context)) {//如果在前台，通知动态界面
                        // In the foreground the dynamic feed gets a change event carrying 73
                        // instead of a notification.
                        DynamicDataChange.getInstance().notifyDataChange(new Integer(73));
                    } else {
                        notificationMessage(context, mess.getString("title"),mess.getString("description"));
                    }
                }else if (method.equals("openPunchCard")) {
                    if (!ModUtils.isRunningForeground(context)) {
                        notificationopenPunchCard(context, mess.getString("description"), nO.getInt("dietId"));
                    }
                }else if (method.equals("notWeighing")) {
                    if (!ModUtils.isRunningForeground(context)) {
                        notificationNotWeigh(context, mess.getString("description"));
                    }
                }else if (method.equals("NoticePushIsRead")) {
                    if (!ModUtils.isRunningForeground(context)) {
                        // The dietId value from param is passed as the notice id that
                        // notificationUpdateNotice stores on the application.
                        notificationUpdateNotice(context, mess.getString("title"), nO.getString("url"), nO.getInt("include_id"), nO.getInt("dietId"));
                    }
                    //余额更新推送
                }else if (method.equals("balance_payment")) {
                    if (!ModUtils.isRunningForeground(context)) {
                        notificationBalancePayment(context, mess.getString("title"), mess.getString("description"), nO.getString("url"));
                    }
                }else if(method.equals("campDiet")) {
                    if (!ModUtils.isRunningForeground(context)) {
                        // data stays empty when param has no data key or the key holds JSON null.
                        // Otherwise the nested object is passed on as its JSON text, so an object
                        // with one field becomes a one-line string like {"k":1}.
                        String data = "";
                        if(nO.has("data") && !nO.isNull("data")){
                            data = nO.getJSONObject("data").toString();
                        }
                        notificationDiet(context, mess.getString("title"), mess.getString("description"), nO.getString("url"), nO.getInt("action"),data);
                    }
                }
            }  catch (JSONException e) {
                e.printStackTrace();
                ElneriaLog.e("push","错误了"+e.getMessage());
            }
        }
    }

    /**
     * Shared by the open_url, message_notification and message_msg branches, and does nothing for
     * a logged-out user. When the message-notify screen is running, msgType is published as a
     * RefreshMsgNotity event through ConfigDeviceObservable. Otherwise a notification is posted
     * and the message and notify tab red-dot state is requested for the current user. A missing
     * description throws JSONException back to sendMesg.
     */
    private void handlerMsgNotify(Context context, JSONObject mess, int msgType) throws JSONException {
        if (isUser(context)) {
            if (ModUtils.isRunningMsgNotifyAct(context)) {//如果在界面
                RefreshMsgNotity refreshMsgNotity = new RefreshMsgNotity();
                refreshMsgNotity.type = msgType;
                ConfigDeviceObservable.getInstance().notifyDataChange(refreshMsgNotity);

            } else {//如果没在界面
                showMsgNotify(context, msgType, mess.getString("description"));
                AsyncMessageUtils.getMsgAndNotifyTabRed(context, AppUtil.getUserId(context), null);
            }
        }
    }

    /**
     * Posts the message notification under the fixed title. Tapping it broadcasts the click action
     * with the type extra to KickOutReceiver, and an empty or null description falls back to the
     * fixed text.
     */
    private void showMsgNotify(Context context, int msgType, String description) {

        System.out.println("推送"+ HttpUtils.url);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only id 1, before the new
        // one is posted under id 1.
        nm.cancelAll();
        Intent intent = new Intent(context, KickOutReceiver.class);
        intent.setAction("com.elneria.msg.notification.has.been.click");
        intent.putExtra("type", msgType);
        // Request code 1121 and FLAG_UPDATE_CURRENT are shared by all the notification methods.
        // PendingIntents are matched by action and component, not by extras, so a later
        // notification with the same action replaces the extras of the earlier one, while
        // different actions keep separate PendingIntents.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,1121,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        String text =  TextUtils.isEmpty(description) ? "picocc推送":description;
		mBuilder = new NotificationCompat.Builder(context, NOTICATIONCHANNELID);
		mBuilder.setContentTitle("有品·ELNERIA");
		mBuilder.setContentText(text);
		mBuilder.setContentIntent(pendingIntent)
				.setTicker("有品·ELNERIA")
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.ic_notify)
				.setAutoCancel(true)
				.setOngoing(false);


		Notification notification = mBuilder.build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;//这句话表示当编辑过后，点击通知消息，通知消息会消除
		nm.notify(1, notification);
    }

    //统一处理打开推送链接
    private void notificationOpenUrlMessage(Context context, String title, String description,String url,int include_id,String pushTag) {

        System.out.println("推送"+ url);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        // The title falls back to the fixed title when empty. url, include_id and push_tag ride in
        // the click intent for KickOutReceiver to read.
        Intent intent = new Intent(context, KickOutReceiver.class);
        intent.setAction("com.elneria.openurl.notification.has.been.click");
        intent.putExtra("description", description);

        intent.putExtra("url", url);
        intent.putExtra("include_id", include_id);
        intent.putExtra("push_tag", pushTag);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,1121,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        String text =  TextUtils.isEmpty(description) ? "picocc推送":description;
		mBuilder = new NotificationCompat.Builder(context, NOTICATIONCHANNELID);
        mBuilder.setContentTitle(TextUtils.isEmpty(title)?"有品·ELNERIA":title);
        mBuilder.setContentText(text);
        mBuilder.setContentIntent(pendingIntent)
                .setTicker(TextUtils.isEmpty(title)?"有品·ELNERIA":title)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notify)
                .setAutoCancel(true)
                .setOngoing(false);

        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;//这句话表示当编辑过后，点击通知消息，通知消息会消除
		nm.notify(1, notification);

	}

	/**
	 * Posts the punch-card reminder under the fixed title; its click intent carries the
	 * description and dietId, and the text falls back to the fixed string when the description is
	 * empty.
	 */
	private void notificationopenPunchCard(Context context, String description,int dietId) {

		System.out.println("推送"+ HttpUtils.url);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
		Intent intent = new Intent(context, KickOutReceiver.class);
		intent.setAction("com.elneria.openpunchcard.notification.has.been.click");
		intent.putExtra("description", description);

		intent.putExtra("dietId", dietId);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,1121,intent,PendingIntent.FLAG_UPDATE_CURRENT);
		String text =  TextUtils.isEmpty(description) ? "picocc推送":description;
		mBuilder = new NotificationCompat.Builder(context, NOTICATIONCHANNELID);
		mBuilder.setContentTitle("有品·ELNERIA");
		mBuilder.setContentText(text);
		mBuilder.setContentIntent(pendingIntent)
				.setTicker("有品·ELNERIA")
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.ic_notify)
				.setAutoCancel(true)
				.setOngoing(false);

		Notification notification = mBuilder.build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;//这句话表示当编辑过后，点击通知消息，通知消息会消除
		nm.notify(1, notification);

	}

	/**
	 * Posts the not-weighed reminder. Its click intent carries only the description, and the text
	 * falls back to the fixed string when the description is empty.
	 */
	private void notificationNotWeigh(Context context, String description) {

		System.out.println("推送"+ HttpUtils.url);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
		Intent intent = new Intent(context, KickOutReceiver.class);
		intent.setAction("com.elneria.notweigh.notification.has.been.click");
		intent.putExtra("description", description);


		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,1121,intent,PendingIntent.FLAG_UPDATE_CURRENT);
		String text =  TextUtils.isEmpty(description) ? "picocc推送":description;
		mBuilder = new NotificationCompat.Builder(context, NOTICATIONCHANNELID);
		mBuilder.setContentTitle("有品·ELNERIA");
		mBuilder.setContentText(text);
		mBuilder.setContentIntent(pendingIntent)
				.setTicker("有品·ELNERIA")
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.ic_notify)
				.setAutoCancel(true)
				.setOngoing(false);

		Notification notification = mBuilder.build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;//这句话表示当编辑过后，点击通知消息，通知消息会消除
		nm.notify(1, notification);

	}

    /**
     * Stores noticeId on the application object, when there is one, before posting, so it is set
     * even if the notification is never tapped. The title serves as content text and as the
     * description extra, with a fallback when empty. Unlike the plain notifications, this one adds
     * a large icon and the default sound, vibration and lights.
     */
    public void notificationUpdateNotice(Context context, String title, String url,int include_id,int noticeId) {

        System.out.println("推送"+ url);
        if(AppUtil.getApp(context)!=null){
            AppUtil.getApp(context).noticeId = noticeId;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        Intent intent = new Intent(context, KickOutReceiver.class);
        intent.setAction("com.elneria.noticePushIsRead.notification.has.been.click");
        intent.putExtra("description", title);

        intent.putExtra("url", url);
        intent.putExtra("include_id", include_id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,1121,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        String text =  TextUtils.isEmpty(title) ? "picocc推送":title;
		mBuilder = new NotificationCompat.Builder(context, NOTICATIONCHANNELID);
        mBuilder.setContentTitle("有品·ELNERIA");
        mBuilder.setContentText(text);
        mBuilder.setContentIntent(pendingIntent)
                .setTicker("有品·ELNERIA")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notify)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notify))
                .setOngoing(false);
        mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        // setAutoCancel(true) already set FLAG_AUTO_CANCEL, so together with FLAG_NO_CLEAR below,
        // the notification goes away when tapped but survives a clear-all.
        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_NO_CLEAR;//通知不会被“全部清除”移除
        nm.notify(1, notification);
    }

    //余额支付推送
    public void notificationBalancePayment(Context context, String title, String description,String url) {

        System.out.println("推送"+ url);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        // The payload title is used as given for both title and ticker, with no fallback. Only the
        // content text falls back when description is empty.
        Intent intent = new Intent(context, KickOutReceiver.class);
        intent.setAction("com.elneria.noticeBalancePayment.notification.has.been.click");
        intent.putExtra("description", description);
        intent.putExtra("url", url);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,1121,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        String text =  TextUtils.isEmpty(description) ? "picocc推送":description;
		mBuilder = new NotificationCompat.Builder(context, NOTICATIONCHANNELID);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(text);
        mBuilder.setContentIntent(pendingIntent)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notify)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notify))
                .setOngoing(false);

        mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_NO_CLEAR;//通知不会被“全部清除”移除
        nm.notify(1, notification);
    }

    /**
     * Posts the diet notification; an empty title is replaced by the fixed one before use, and
     * url, action and the serialized data text travel in the click intent.
     */
    public void notificationDiet(Context context, String title, String description,String url,int action,String data) {

        System.out.println("推送"+ url);

        if(com.elneria.commonlibrary.util.TextUtils.isEmpty(title)){
            title = "有品·ELNERIA";
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        Intent intent = new Intent(context, KickOutReceiver.class);
        intent.setAction("com.elneria.diet.notification.has.been.click");
        intent.putExtra("description", description);
        intent.putExtra("url", url);
        intent.putExtra("action", action);
        intent.putExtra("data", data);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,1121,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        String text =  TextUtils.isEmpty(description) ? "picocc推送":description;
		mBuilder = new NotificationCompat.Builder(context, NOTICATIONCHANNELID);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(text);
        mBuilder.setContentIntent(pendingIntent)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notify)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notify))
                .setOngoing(false);

        mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_NO_CLEAR;//通知不会被“全部清除”移除
        nm.notify(1, notification);
    }


    //判断是否已经登录
    private boolean isUser(Context context) {
        // Logged in means the stored user_id preference is above 0. The value is read as a Long,
        // converted to text and parsed back.
        String mac = (long)SharedPreferenceUtils.getValue(context,"user-Info","user_id",Long.class)+"";
        long o = Long.parseLong(mac);
        boolean result = (o > 0);
        if (!result) {
            return false;
        } else {
            return true;
        }
    }

    //数据认领推送处理
    private void disposeMatchingPush(Context context) {
        // Expects AppUtil.getApp to return an application object. Downloads the claimed-data list
        // for the current user with arguments 1 and false, using role id 0 when no current role is
        // set.
        ElneriaApplication app = AppUtil.getApp(context);
        long userId = app.getUser_id();
        new DynamicFragmentDownLoadDataClaim(context,null).dowloadBackSwithData(context, userId, 1, app.getCurrentRole()!=null?app.getCurrentRole().getRole_id():0, false);
    }


    /**
     * 处理绑定多种蓝牙设备数据
     * @param context
     * @param msg
     */
    public static void disposeBindMorePush(Context context, String msg) {
        // Returns without saving when there is no application or main role, or when msg is not
        // valid JSON.
        ElneriaApplication app = AppUtil.getApp(context);
        if (app == null || app.getMainRole() == null) {
            return;
        }
        try {
            // 消息中缺少 mac 时不处理
            JSONObject jsObj = new JSONObject(msg);
            jsObj.getString("mac");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Saves a notify record of type 2 stamped with the current time. The mac value is only
        // checked for presence, not stored.
        NotifyCreateUtils util = new NotifyCreateUtils(context);
        NotifyEntity entity = new NotifyEntity();
        entity.setType(2);
        entity.setTime(System.currentTimeMillis());
        util.saveNotifyObject(entity);

    }

    /**
     * Builds a type-18 timeline entry for the main role from the raw message. It then updates the
     * stored entry when one of the main role's type-18 entries has the same mac as the message,
     * and inserts a new one when none matches or the query returns null or empty. Invalid JSON or
     * a missing mac stops before any database work.
     */
    private void disposeBindMorePushBg(Context context, String msg) {
        ElneriaApplication app = AppUtil.getApp(context);

        String macId = null;
        try {
            JSONObject jsObj = new JSONObject(msg);
            macId = jsObj.getString("mac");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        TimeLineEntity timeLine = new TimeLineEntity();
        timeLine.setLocal_time(System.currentTimeMillis());
        timeLine.setLocal_id(app.getUser_id());
        timeLine.setDate(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
        timeLine.setType(18);
        timeLine.setContent(msg);
        timeLine.setRole_id(app.getMainRole().getRole_id());
        ArrayList<TimeLineEntity> timeArr = OperationDB.queryTimeLineByType(context,app.getMainRole().getRole_id(),18);
        if (timeArr != null && timeArr.size() > 0) {
            for (TimeLineEntity timeLineEntity : timeArr) {
                if (TextUtils.equals(timeLineEntity.getMac(), macId)) {
                    OperationDB.updateTimeLineIndex(context, timeLine);
                    return;
                }
            }
        }
        OperationDB.insertTimeLineIndexDB(context, timeLine);
    }
    
    /**
     * 处理长时间未称重数据
     * @param context
     * @param msg
     */
    public static void disposeLongTimeNoUsedPush(Context context, String msg) {
        // Keeps one type-17 entry per main role: a stored count above 0 leads to an update,
        // otherwise to an insert, and the returned value becomes the entry id. The id is set
        // before the feed is notified, and the feed is notified only when the current role is the
        // main role.
        ElneriaApplication app = AppUtil.getApp(context);
        if (app == null || app.getMainRole() == null) {
            return;
        }
        TimeLineEntity timeLine = new TimeLineEntity();
        timeLine.setLocal_time(System.currentTimeMillis());
        timeLine.setLocal_id(app.getUser_id());
        timeLine.setDate(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
        timeLine.setType(17);
        timeLine.setRole_id(app.getMainRole().getRole_id());
        timeLine.setContent(msg);
        timeLine.initDynData();
        long timeId = 0;
        WaveEntity noUsedEntity = new WaveEntity();
        if (OperationDB.getTimeLineCountByType(context, timeLine.getRole_id(),17) > 0) {//更新
            timeId = OperationDB.updateTimeLineIndex(context, timeLine);
            noUsedEntity.setUpdateEntity(timeLine);
        } else {//保存
            timeId = OperationDB.insertTimeLineIndexDB(context, timeLine);
            noUsedEntity.setTimeLineEntity(timeLine);
        }
        timeLine.setId(timeId);
        //通知界面更新
        if (app.getCurrentRole() != null && (app.getCurrentRole().getRole_id() == (app.getMainRole().getRole_id()))) {//显示当前的
            DynamicDataChange.getInstance().notifyDataChange(noUsedEntity);
        }
    }

    /**
     * Variant of the type-17 handling that marks the wave entity as established. It stores the
     * inserted row id as local_id rather than id, and notifies the dynamic feed whatever the
     * current role is. It expects an application object with a main role.
     */
    private void disposeLongTimeNoUsedPushBg(Context context, String msg) {
        ElneriaApplication app = AppUtil.getApp(context);
        TimeLineEntity timeLine = new TimeLineEntity();
        timeLine.setLocal_time(System.currentTimeMillis());
        timeLine.setLocal_id(app.getUser_id());
        timeLine.setDate(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
        timeLine.setType(17);
        timeLine.setRole_id(app.getMainRole().getRole_id());

        timeLine.setContent(msg);
        timeLine.initDynData();

        long timeId = 0;
        WaveEntity noUsedEntity = new WaveEntity();
        noUsedEntity.setEstablish(true);
        if (OperationDB.getTimeLineCountByType(context, timeLine.getRole_id(),17) > 0) {//更新
            OperationDB.updateTimeLineIndex(context, timeLine);
            noUsedEntity.setUpdateEntity(timeLine);
        } else {//保存
            timeId = OperationDB.insertTimeLineIndexDB(context, timeLine);
            timeLine.setLocal_id(timeId);
            noUsedEntity.setTimeLineEntity(timeLine);
        }
        //通知界面更新
        DynamicDataChange.getInstance().notifyDataChange(noUsedEntity);
    }


    /**
     * 身高变更推送消息
     */
    public static void disposeUpdateHeightPush(Context context,String msg){
        // Handles a height-change push for a child role. The role_id from the message picks which
        // of the main role's type-26 entries to update, by comparing each entry's children role id
        // after initDynData is called on it. For example, with stored entries for child roles 5
        // and 9, a push for 9 updates the second entry by its id, while a push for 7 inserts a new
        // entry.
        ElneriaApplication app = AppUtil.getApp(context);
        if (app == null ||app.getMainRole() == null) {
            return;
        }
        StatisticsManager.statistics(app, 30100, 30142, 13, "");
        long roleid = 0;
        try {
            JSONObject obj = new JSONObject(msg);
            roleid = obj.getLong("role_id");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        TimeLineEntity timeLine = new TimeLineEntity();
        timeLine.setLocal_id(app.getUser_id());
        timeLine.setRole_id(app.getMainRole().getRole_id());
        timeLine.setLocal_time(System.currentTimeMillis());
        timeLine.setDate(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
        timeLine.setContent(msg);
        timeLine.setType(26);
        long timeId = 0;
        WaveEntity noUsedEntity = new WaveEntity();
        ArrayList<TimeLineEntity> timeArr = OperationDB.queryTimeLineByType(context,app.getMainRole().getRole_id(),26);
        if (timeArr != null && timeArr.size() > 0) {
            for (TimeLineEntity timeLineEntity : timeArr) {
                timeLineEntity.initDynData();
                if (timeLineEntity.getChildrenRoleId() == roleid) {
                    timeId = timeLineEntity.getId();
                    break;
                }
            }
        }
        // A timeId of 0 means no stored entry matched, so an entry whose own id is 0 would also
        // lead to an insert.
        if (timeId != 0) {//更新
            OperationDB.updateTimeLineIndex(context, timeId, timeLine);
            noUsedEntity.setUpdateEntity(timeLine);
        } else {
            timeId =  OperationDB.insertTimeLineIndexDB(context, timeLine);
            noUsedEntity.setTimeLineEntity(timeLine);
        }
        // After saving, the id is set and initDynData runs again before the feed is notified. The
        // notification is limited to when the current role is the main role.
        timeLine.setId(timeId);
        timeLine.initDynData();
        //通知界面更新
        if (app.getCurrentRole() != null && (app.getCurrentRole().getRole_id() == (app.getMainRole().getRole_id()))) {//显示当前的
            DynamicDataChange.getInstance().notifyDataChange(noUsedEntity);
        }

    }

    /**
     * Plain notification used by the invite_success and downloadTips branches. A non-empty
     * description gets a fixed prefix (text becomes prefix plus text), while an empty one is shown
     * as is. The click broadcasts the v3 action with no extras.
     */
    public void notificationMessage(Context context, String title, String description) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        Intent intent = new Intent(context, KickOutReceiver.class);
        intent.setAction("com.elneria.notification.has.been.click.v3");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,1121,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        if (!description.equals("")) {
            description = "附言：" + description;
        }
		mBuilder = new NotificationCompat.Builder(context, NOTICATIONCHANNELID);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(description);
        mBuilder.setContentIntent(pendingIntent)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notify)
                .setAutoCancel(true)
                .setOngoing(false);


        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        nm.notify(1, notification);
    }

    /**
     * Notification for a matching-data push while in the background. The three ids go into the
     * click intent as strings, whereas sendMesg has already stored them in DataClaimPushJump as
     * numbers.
     */
    public void matchingNotificationMessage(Context context, String title, String description, String userId,String roleId,String claimId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        Intent intent = new Intent(context, KickOutReceiver.class);
        intent.setAction("com.elneria.matching.notification.has.been.click");
        intent.putExtra("userId", userId);
        intent.putExtra("roleId", roleId);
        intent.putExtra("claimId", claimId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,1121,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder = new NotificationCompat.Builder(context, NOTICATIONCHANNELID);
        mBuilder.setContentTitle(title);
        // With an empty or null description the content text is left unset.
        if (description != null && !description.equals("")) {
            mBuilder.setContentText(description);
        }
        mBuilder.setContentIntent(pendingIntent)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notify)
                .setAutoCancel(true)
                .setOngoing(false);

        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL; //用户点击后自动清除
        nm.notify(1, notification);
    }

}
