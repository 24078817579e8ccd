/*
 * Dispatches broadcasts by their action string: forced-logout notices, device shutdown, package
 * replacement, and many notification-click actions. Most click branches act only when the app is
 * not in the foreground. They first look for a running task whose top activity belongs to this
 * package and move it to the front. Otherwise they start WelcomeActivity, with extras or
 * preference values that say what to open. onReceive stores its Context in an instance field
 * before any branch runs, and every private helper reads that field, so the helpers only work
 * after onReceive has set it on the same instance. Two static utilities sit alongside: a
 * time-based repeat filter sharing one static timestamp, and a running-service check.
 */
package com.elneria.gettui;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.activity.device.ConfigDeviceObservable;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.activity.lock.DialogAct;
import com.elneria.activity.messages.MsgNotificationAct;
import com.elneria.activity.start.WelcomeActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.db.OperationDB_Role;
import com.elneria.model.dynamic.ChangeRoleEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.msgnotify.RefreshMsgNotity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.StatisticsUtils;
import com.elneria.utils.WebViewUtils;

import java.util.ArrayList;
import java.util.List;

/**接收广播
 *
 */

public class KickOutReceiver extends BroadcastReceiver {

    /**
     * Set at the start of each onReceive and read by all private helpers in place of a parameter.
     * It holds the Context of the most recent broadcast handled by this instance.
     */
    Context context;

    /**
     * Compares the action against each known string in order and runs only the first matching
     * branch. Actions that match none of them do nothing.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        // Must happen before any branch, because the helpers called below start activities and
        // read preferences through this field.
        this.context = context;
        ElneriaLog.i("elneria", "收到广播了" + intent.getAction());
        // Forced-logout notice. It only acts when a current user with a positive id exists. Then
        // it records a statistics event, opens DialogAct with the key (default 0), description and
        // username extras, and appends a timestamped record to push.txt.
        if(intent.getAction().equals("com.elneria.v2.iskick.out")){
            ElneriaApplication app = AppUtil.getApp(context);
            if(app!= null && app.getCurrentUser() != null && app.getCurrentUser().getUser_id()>0){
                StatisticsManager.statistics(app,170000,170001,1,"");
                Intent openDialogIntent = new Intent(context, DialogAct.class);
                openDialogIntent.putExtra("key", intent.getIntExtra("key", 0));
                openDialogIntent.putExtra("description", intent.getStringExtra("description"));
                openDialogIntent.putExtra("username", intent.getStringExtra("username"));
                // A receiver's Context is not an activity, so Android requires NEW_TASK to start
                // an activity from it. The same flag appears on every start below.
                openDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(openDialogIntent);
                // The record is the current time formatted as "yyyyMMdd HH:mm:ss", then a line
                // "from==" plus the intent's "from" extra, then four newlines. It is appended to
                // push.txt under the SD path's elneria folder.
                ElneriaFileUtils.saveMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/" + "elneria", "push.txt", DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss")+"\n from=="+intent.getStringExtra("from")+"\n\n\n\n");
            }
        }else if(intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
            // On device shutdown, only publishes the integer code 46 to the DynamicDataChange
            // observers.
            ElneriaLog.i("debug","接收到关机的广播了");
            DynamicDataChange.getInstance().notifyDataChange(new Integer(46));
        }else if(intent.getAction().equals("com.elneria.notification.has.been.click.v3")){
            // The statistics call is skipped when no application object is available, but the
            // navigation below still runs.
            if(AppUtil.getApp(context) !=null)
                StatisticsManager.statistics(AppUtil.getApp(context),170000,170002,1,"");
            // When the app is already in the foreground, this branch does nothing beyond the
            // statistics.
            if(!ModUtils.isRunningForeground(context)){//应用处于退出状态
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Scans up to 100 tasks. The first task whose top activity comes from this package
                // is brought forward, and the method returns at once, so WelcomeActivity is
                // started only when no such task exists.
                List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
                for (ActivityManager.RunningTaskInfo rti : taskList) {
                    if(rti.topActivity.getPackageName().equals(context.getPackageName())) {
                        am.moveTaskToFront(rti.id,0);
                        return;
                    }
                }
                // No task of this app exists, so the app is started from WelcomeActivity.
                // SINGLE_TOP avoids a second copy if WelcomeActivity is already on top.
                Intent openNewIntent = new Intent(context, WelcomeActivity.class);
                openNewIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(openNewIntent);

            }
        }else if(intent.getAction().equals("com.elneria.matching.notification.has.been.click")){
            if(AppUtil.getApp(context) !=null)
                StatisticsManager.statistics(AppUtil.getApp(context),170000,170007,1,"");
            // These three ids arrive as strings. They are parsed to longs further down, only on
            // the cold-start path.
            final String userId = intent.getStringExtra("userId");
            final String roleId = intent.getStringExtra("roleId");
            final String claimId = intent.getStringExtra("claimId");
            // Priority 1 task that reports the notification click with the user, role and claim
            // ids on the pool's thread instead of the receiver's. Its result is unused, so it
            // returns null.
            PriorityRunnable priorityRunnable = new PriorityRunnable(1) {
                @Override
                public Object doSth() {
                    StatisticsUtils.statisticsAppNotify(context,userId,roleId,claimId);
                    return null;
                }
            };
            PicThreadPoolExecutor.getThreadPooll().sumitTask(priorityRunnable);
            // Set before the foreground check, so the flag is raised on every path of this branch,
            // including the early return after moving a task forward.
            DataClaimPushJump.getInstance(context).setBg(true);
            if(!ModUtils.isRunningForeground(context)){//应用处于退出状态
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
                for (ActivityManager.RunningTaskInfo rti : taskList) {
                    if(rti.topActivity.getPackageName().equals(context.getPackageName())) {
                        am.moveTaskToFront(rti.id,0);
                        return;
                    }
                }
                // Cold-start path. Application data and the "is_download_complete" and "user-Info"
                // preference files are cleared first, then user_id and role_id from the extras are
                // written back. The clear must come before the writes, or clearing "user-Info"
                // would erase the new ids. For example, a userId extra of "123" is stored as 123L.
                AppUtil.getApp(context).clearAllData();
                ElneriaLog.i("清楚用户数据", "3");
                SharedPreferenceUtils.clearFile(context, "is_download_complete");
                SharedPreferenceUtils.clearFile(context, "user-Info");
                SharedPreferenceUtils.putValue(context, "user-Info", "user_id", Long.parseLong(userId));
                SharedPreferenceUtils.putValue(context, "user-Info", "role_id", Long.parseLong(roleId));
                // The same ids, plus the claim id, are stored on the DataClaimPushJump singleton
                // before WelcomeActivity starts.
                DataClaimPushJump.getInstance(context).setUserId(Long.valueOf(userId));
                DataClaimPushJump.getInstance(context).setRoleId(Long.valueOf(roleId));
                DataClaimPushJump.getInstance(context).setClaimId(Long.valueOf(claimId));
                Intent openNewIntent = new Intent(context, WelcomeActivity.class);
                openNewIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(openNewIntent);


            }
        }else if(intent.getAction().equals("com.elneria.bindmore.notification.has.been.click")){
            //已有设备绑定多个用户
            if(AppUtil.getApp(context) !=null)
                StatisticsManager.statistics(AppUtil.getApp(context),170000,170011,1,"");
            // When an existing task is brought forward, the parameter string saved on
            // DataClaimPushJump is handed to GeTuiReceiver.disposeBindMorePush. On a cold start
            // only WelcomeActivity is opened here.
            if(!ModUtils.isRunningForeground(context)){//应用处于退出状态
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
                for (ActivityManager.RunningTaskInfo rti : taskList) {
                    if(rti.topActivity.getPackageName().equals(context.getPackageName())) {
                        am.moveTaskToFront(rti.id,0);

                        GeTuiReceiver.disposeBindMorePush(context,DataClaimPushJump.getInstance(context).getParamStr());

                        return;
                    }
                }
                Intent openNewIntent = new Intent(context, WelcomeActivity.class);
                openNewIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(openNewIntent);
            }
        }else if(intent.getAction().equals("com.elneria.longtimeNoused.notification.has.been.click")) {
            //过长时间未使用体脂秤
            if(AppUtil.getApp(context) !=null)
                StatisticsManager.statistics(AppUtil.getApp(context),170000,170008,1,"");
            // Same task search as above, but a found task also gets a
            // "com.elneria.longtime_noused" broadcast. That broadcast is sent before
            // disposeLongTimeNoUsedPush is called with DataClaimPushJump's parameter string.
            if(!ModUtils.isRunningForeground(context)){//应用处于退出状态
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
                for (ActivityManager.RunningTaskInfo rti : taskList) {
                    if(rti.topActivity.getPackageName().equals(context.getPackageName())) {
                        am.moveTaskToFront(rti.id,0);

                        Intent updateWeightHistory = new Intent("com.elneria.longtime_noused");
                        context.sendBroadcast(updateWeightHistory);
                        GeTuiReceiver.disposeLongTimeNoUsedPush(context,DataClaimPushJump.getInstance(context).getParamStr());
                        return;
                    }
                }
                Intent openNewIntent = new Intent(context, WelcomeActivity.class);
                openNewIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(openNewIntent);

            }
        }else if(intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
            // After the package is replaced, reads this app's own versionCode. Device records are
            // deleted through OperationDB_Latin_record only when that code equals exactly 36.
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                int versionCode = packageInfo.versionCode;
                if(versionCode == 36){
                    OperationDB_Latin_record.deleteDevice(context);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails, the trace is printed and nothing is deleted.
                e.printStackTrace();
            }
        }else if(intent.getAction().equals("com.elneria.openurl.notification.has.been.click")){
            // include_id defaults to 0 when absent. The url is also passed as the last statistics
            // argument.
            String tickerText = intent.getStringExtra("description");
            String url = intent.getStringExtra("url");
            int include_id = intent.getIntExtra("include_id", 0);
            String push_tag = intent.getStringExtra("push_tag");
            if(AppUtil.getApp(context) !=null)
                StatisticsManager.statistics(AppUtil.getApp(context),170000,170010,1,url);
            // TextUtils.equals handles a null tag. This tag value is routed to the message-notice
            // handling with type 1, and no URL page is opened.
            if(TextUtils.equals("ranzhiying",push_tag)){
                handlerMsgNoticeClick(context,1);
                return;
            }
            // Unlike the branches above, the search breaks instead of returning. The closed flag
            // stays true only when no task of this app was found, and it tells startPushInterface
            // whether a cold start is needed.
            if(!ModUtils.isRunningForeground(context)){//应用处于退出状态
                boolean closed = true;
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
                for (ActivityManager.RunningTaskInfo rti : taskList) {
                    if(rti.topActivity.getPackageName().equals(context.getPackageName())) {
                        am.moveTaskToFront(rti.id,0);
                        closed = false;
                        break;
                    }
                }
                ElneriaLog.i("push","应用处于退出，开启");
                // A null tag or the literal "push_tag" opens the URL in DiscoveryWebView. Any
                // other tag is passed to startPushInterface, which parses it as a role id.
                if(push_tag == null || push_tag.equals("push_tag")){
                    startNotifyActivity(tickerText,url,include_id,push_tag);
                }else {
                    startPushInterface(url,push_tag,closed);
                }
            }else{
                // Foreground case: the same choice, with closed always false because the app is
                // running.
                if(push_tag == null || push_tag.equals("push_tag")){
                    startNotifyActivity(tickerText,url,include_id,push_tag);
                }else {
                    startPushInterface(url,push_tag,false);
                }
            }
        }else if(intent.getAction().equals("open_discover_url")){
            // Same flow as the openurl-click branch, but it records no statistics and has no
            // special tag that routes to message notices.
            String tickerText = intent.getStringExtra("description");
            String url = intent.getStringExtra("url");
            int include_id = intent.getIntExtra("include_id", 0);
            String push_tag = intent.getStringExtra("push_tag");
            if(!ModUtils.isRunningForeground(context)){//应用处于退出状态
                boolean closed = true;
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
                for (ActivityManager.RunningTaskInfo rti : taskList) {
                    if(rti.topActivity.getPackageName().equals(context.getPackageName())) {
                        am.moveTaskToFront(rti.id,0);
                        closed = false;
                        break;
                    }
                }
                ElneriaLog.i("push","应用处于退出，开启");
                if(push_tag == null || push_tag.equals("push_tag")){
                    startNotifyActivity(tickerText,url,include_id,push_tag);
                }else {
                    startPushInterface(url,push_tag,closed);
                }
            }else{
                if(push_tag == null || push_tag.equals("push_tag")){
                    startNotifyActivity(tickerText,url,include_id,push_tag);
                }else {
                    startPushInterface(url,push_tag,false);
                }
            }
        }else if(intent.getAction().equals("com.elneria.msg.notification.has.been.click")){
            // The type extra defaults to 0 and is passed straight to handlerMsgNoticeClick.
            int type = intent.getIntExtra("type", 0);
            handlerMsgNoticeClick(context, type);
        }else if(intent.getAction().equals("com.elneria.update.height.notification.has.been.click")){
            // A found task is brought forward and then handed to disposeUpdateHeightPush with
            // DataClaimPushJump's parameter string. Otherwise WelcomeActivity starts. In the
            // foreground nothing happens.
            if(!ModUtils.isRunningForeground(context)){//应用处于退出状态
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
                for (ActivityManager.RunningTaskInfo rti : taskList) {
                    if(rti.topActivity.getPackageName().equals(context.getPackageName())) {
                        am.moveTaskToFront(rti.id,0);
                        GeTuiReceiver.disposeUpdateHeightPush(context,DataClaimPushJump.getInstance(context).getParamStr());
                        return;
                    }
                }
                Intent openNewIntent = new Intent(context, WelcomeActivity.class);
                openNewIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(openNewIntent);

            }
        }else if(intent.getAction().equals("com.elneria.openpunchcard.notification.has.been.click")){
            // The check-in id comes from the "dietId" extra, defaulting to 0.
            int checkInId = intent.getIntExtra("dietId", 0);
            AppUtil.getApp(context);
            if(!ModUtils.isRunningForeground(context)){//应用处于退出状态
                boolean closed = true;
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
                for (ActivityManager.RunningTaskInfo rti : taskList) {
                    if(rti.topActivity.getPackageName().equals(context.getPackageName())) {
                        am.moveTaskToFront(rti.id,0);
                        closed = false;
                        break;
                    }
                }
                // Called only in the background case. closed is true when no task was found.
                handlerPushCardClick(checkInId,closed);
            }
        }else if(intent.getAction().equals("com.elneria.notweigh.notification.has.been.click")){
            // Only the background case acts. A found task is just brought forward, and
            // WelcomeActivity starts only when none was found.
            AppUtil.getApp(context);
            if(!ModUtils.isRunningForeground(context)){//应用处于退出状态
                boolean closed = true;
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
                for (ActivityManager.RunningTaskInfo rti : taskList) {
                    if(rti.topActivity.getPackageName().equals(context.getPackageName())) {
                        am.moveTaskToFront(rti.id,0);
                        closed = false;
                        break;
                    }
                }
                if(closed){
                    Intent openNewIntent = new Intent(context, WelcomeActivity.class);
                    openNewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(openNewIntent);
                }
            }
        }else if(intent.getAction().equals("com.elneria.noticePushIsRead.notification.has.been.click")){

            // Background only. After any found task is brought forward, the URL page always opens
            // with the literal tag "push_tag", whether or not a task existed.
            String tickerText = intent.getStringExtra("description");
            String url = intent.getStringExtra("url");
            int include_id = intent.getIntExtra("include_id", 0);
            if(!ModUtils.isRunningForeground(context)){//应用处于退出状态
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
                for (ActivityManager.RunningTaskInfo rti : taskList) {
                    if(rti.topActivity.getPackageName().equals(context.getPackageName())) {
                        am.moveTaskToFront(rti.id,0);
                        break;
                    }
                }
                ElneriaLog.i("push","应用处于退出，开启");
                startNotifyActivity(tickerText,url,include_id,"push_tag");
            }

        }else if(intent.getAction().equals("com.elneria.noticeBalancePayment.notification.has.been.click")){

            String url = intent.getStringExtra("url");
            // Background only. The URL is handed to WelcomeActivity only when no task of the app
            // was found.
            if(!ModUtils.isRunningForeground(context)){//应用处于退出状态
                boolean closed = true;
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
                for (ActivityManager.RunningTaskInfo rti : taskList) {
                    if(rti.topActivity.getPackageName().equals(context.getPackageName())) {
                        am.moveTaskToFront(rti.id,0);
                        closed = false;
                        break;
                    }
                }
                handlerBalancePaymentClick(url,closed);
            }

        }else if(intent.getAction().equals("com.elneria.diet.notification.has.been.click")){

            // action defaults to 0. Both values are forwarded unchanged to WelcomeActivity when a
            // cold start is needed.
            int action = intent.getIntExtra("action", 0);
            String data = intent.getStringExtra("data");
            if(!ModUtils.isRunningForeground(context)){//应用处于退出状态
                boolean closed = true;
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
                for (ActivityManager.RunningTaskInfo rti : taskList) {
                    if(rti.topActivity.getPackageName().equals(context.getPackageName())) {
                        am.moveTaskToFront(rti.id,0);
                        closed = false;
                        break;
                    }
                }
                handlerDietClick(action,data,closed);
            }

        }
    }

    /**
     * Acts only when closed is true. It starts WelcomeActivity with CLEAR_TOP, the
     * openBalancePayment flag and the URL. When a task was brought forward instead, nothing more
     * is done.
     */
    private void handlerBalancePaymentClick(String url, boolean closed) {
        ElneriaLog.i("pushOpen", "----startPushInterface----");
        if(closed){
            Intent openNewIntent = new Intent(context, WelcomeActivity.class);
            openNewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            openNewIntent.putExtra("openBalancePayment",true);
            openNewIntent.putExtra("openBalancePaymentUrl",url);
            context.startActivity(openNewIntent);
        }
    }

    /**
     * Acts only when closed is true. It starts WelcomeActivity with the openDiet flag plus the
     * action and data extras. A task already brought forward gets nothing more.
     */
    private void handlerDietClick(int action, String data, boolean closed) {
        ElneriaLog.i("pushOpen", "----startPushInterface----");
        if(closed){
            Intent openNewIntent = new Intent(context, WelcomeActivity.class);
            openNewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            openNewIntent.putExtra("openDiet",true);
            openNewIntent.putExtra("openDietAction",action);
            openNewIntent.putExtra("openDietData",data);
            context.startActivity(openNewIntent);
        }
    }

    /**
     * Handles three cases. In the background, any app task is brought forward and WelcomeActivity
     * starts with openMsgNotify. In the foreground with MsgNotificationAct running, a refresh
     * carrying the type is published so the open screen updates instead of a second one being
     * stacked. In the foreground otherwise, MsgNotificationAct is started directly. The helpers
     * called here read the instance field, which holds the same Context that onReceive passed in.
     */
    private void handlerMsgNoticeClick(Context context, int type) {
        if(!ModUtils.isRunningForeground(context)){
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo rti : taskList) {
                if(rti.topActivity.getPackageName().equals(context.getPackageName())) {
                    am.moveTaskToFront(rti.id,0);
                    break;
                }
            }
            ElneriaLog.i("push","应用处于退出，开启");
            startMsgNotifyActivityInBack(type);
        }else {
            if(ModUtils.isRunningMsgNotifyAct(context)){
                RefreshMsgNotity msgNotity = new RefreshMsgNotity();
                msgNotity.type = type;
                ConfigDeviceObservable.getInstance().notifyDataChange(msgNotity);
            }else {
                startMsgNotifyActivity(type);
            }
        }
    }

    /**
     * Always stores the check-in id in the "check_in_id" preferences first, so both paths below
     * have it. When closed, WelcomeActivity starts with openPushCard. When the app is running,
     * observers receive the integer code 78.
     */
    private void handlerPushCardClick(int checkInId, boolean closed) {
        ElneriaLog.i("pushOpen", "----startPushInterface----");
        SharedPreferenceUtils.putValue(context, "check_in_id", "check_in_id", Integer.valueOf(checkInId));
        if(closed){
            Intent openNewIntent = new Intent(context, WelcomeActivity.class);
            openNewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            openNewIntent.putExtra("openPushCard",true);
            context.startActivity(openNewIntent);
        }else{
            ElneriaLog.i("pushOpen", "应用是启动的");
            DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(78));
        }
    }

    /**
     * Opens DiscoveryWebView. The URL is rebuilt by WebViewUtils.createUrl with include_id, and
     * the application's current noticeId is attached.
     */
    private void startNotifyActivity(String tickerText, String url, int include_id, String push_tag) {
        ElneriaLog.i("openurl", "开启notifation页面");
        Intent openOrderIntent = new Intent(context, DiscoveryWebView.class);
        openOrderIntent.putExtra("description", tickerText);
        String createUrl = WebViewUtils.createUrl(AppUtil.getApp(context), url, include_id);
        openOrderIntent.putExtra("url", createUrl);
        openOrderIntent.putExtra("include_id",include_id);
        openOrderIntent.putExtra("noticeId",AppUtil.getApp(context).noticeId);
        // A null tag is sent as "frompush". Any other tag, including the literal "push_tag",
        // passes through unchanged.
        if(push_tag == null){
            push_tag = "frompush";
        }
        openOrderIntent.putExtra("push_tag",push_tag);
        openOrderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(openOrderIntent);
    }

    private void startMsgNotifyActivity(int type) {
        ElneriaLog.i("新的消息通知", "开启MsgNotifyAct界面");
        ElneriaApplication app = AppUtil.getApp(context);
        // Unread counts are read from "user-red_point_new", keyed by user id plus "_0" for
        // messages and "_1" for notices. For user 42 the keys are "42_0" and "42_1", and any count
        // above 0 turns on the matching red-dot flag.
        int msgNum = (Integer) SharedPreferenceUtils.getValue(context, "user-red_point_new", app.getUser_id()+"_0", Integer.class);
        int notNum = (Integer) SharedPreferenceUtils.getValue(context, "user-red_point_new", app.getUser_id()+"_1", Integer.class);
        Intent openOrderIntent = new Intent(context, MsgNotificationAct.class);
        openOrderIntent.putExtra("type", type);
        openOrderIntent.putExtra("isShowMsgRed", msgNum > 0);
        openOrderIntent.putExtra("isShowNotifyRed", notNum > 0);
        openOrderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(openOrderIntent);
    }

    /**
     * role_id is parsed with Long.valueOf to look up the stored role. The URL is saved to
     * preferences before either path, so it is available whichever way the app opens.
     */
    private void startPushInterface(String url, String role_id, boolean closed) {
        ElneriaLog.i("pushOpen", "----startPushInterface----");
        RoleEntity tempRole = OperationDB_Role.selectRoleDB(context,Long.valueOf(role_id));
        ElneriaApplication app = AppUtil.getApp(context);
        SharedPreferenceUtils.putValue(context, "push_open_url_address", "push_open_url_address", url);
        if(closed){
            ElneriaLog.i("pushOpen", "应用是关闭的");
            // Cold start for a role other than the current one. Application data is cleared, the
            // looked-up role becomes current, and "user-Info" is rewritten with the current user
            // id and the pushed role id. The comparison is done on strings: a pushed "7" against
            // current role 5 means a switch.
            if (app != null && app.getCurrentRole() != null && !role_id.equals(String.valueOf(app.getCurrentRole().getRole_id()))) {
                ElneriaLog.i("pushOpen", "清除所有数据，切换使用者");
                app.clearAllData();
                app.setCurrentRole(tempRole);
                ElneriaLog.i("清楚用户数据", "2");
                SharedPreferenceUtils.clearFile(context, "user-Info");
                SharedPreferenceUtils.putValue(context, "user-Info", "user_id", Long.valueOf(app.getUser_id()));
                SharedPreferenceUtils.putValue(context, "user-Info", "role_id", Long.valueOf(role_id));
            }
            // The reload flag's key ends with app.getRole_id(), read after any switch above. It is
            // set true before WelcomeActivity starts with openDiscover.
            SharedPreferenceUtils.putValue(context, "push_open_url_reload_discovery", "push_open_url_reload_discovery"+app.getRole_id(), Boolean.valueOf(true));
            Intent openNewIntent = new Intent(context, WelcomeActivity.class);
            openNewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            openNewIntent.putExtra("openDiscover",true);
            context.startActivity(openNewIntent);
        }else{
            ElneriaLog.i("pushOpen", "应用是启动的");
            // Running app: a role switch is requested only when the role was found in the database
            // and differs from the current one. Observers then receive code 55 whether or not a
            // switch was published.
            if (tempRole != null && app != null && app.getCurrentRole() != null && !role_id.equals(String.valueOf(app.getCurrentRole().getRole_id()))) {
                ElneriaLog.i("pushOpen", "当前角色不是接收推送的角色，得切换使用者");
                ChangeRoleEntity changeRoleEntity = new ChangeRoleEntity();
                changeRoleEntity.setRole(tempRole);
                DynamicDataChange.getInstance().notifyDataChange(changeRoleEntity);
            }
            DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(55));
        }
    }
    /**
     * Always a cold-start path. WelcomeActivity is started with CLEAR_TOP, the openMsgNotify flag
     * and the message type.
     */
    private void startMsgNotifyActivityInBack(int type) {
        ElneriaLog.i("pushOpen", "----startMsgNotifyActivityInBack----");
        ElneriaLog.i("pushOpen", "应用是关闭的");
        Intent openNewIntent = new Intent(context, WelcomeActivity.class);
        openNewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        openNewIntent.putExtra("openMsgNotify",true);
        openNewIntent.putExtra("type",type);
        context.startActivity(openNewIntent);
    }

    /**
     * Static, so it is shared by every caller of fastResivice in the process. It starts at 0.
     */
    private static long lastClickTime;

    /**
     * Returns true when called within bettwenTime milliseconds after the last accepted call, and
     * only a false result records the new time. For example, with the last accept at 1000 and a
     * window of 500, a call at 1300 (difference 300) returns true and keeps 1000. A call at 1600
     * (difference 600) returns false and stores 1600. A difference of 0 or less also counts as not
     * fast and resets the time.
     */
    public static boolean fastResivice(long bettwenTime) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < bettwenTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    //判断计步是否开启
    public static boolean isWorked(Context context) {
        // Scans up to 100 running services and returns true as soon as one has the pedometer
        // service's class name. It returns false if none matches.
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(100);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString().equals("com.elneria.sport.PedometerService")) {
                return true;
            }
        }
        return false;
    }
}
