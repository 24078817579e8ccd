/*
 * Handles several app broadcasts in one receiver, choosing the branch by intent action. A kick-out
 * opens a dialog activity for a logged-in user and appends a record to a file, and shutdown asks
 * for steps to be inserted with an upload flag. The notification-click actions bring an existing
 * task of this app to the front or else start the welcome screen, and a package replacement may
 * delete stored devices. Two static helpers throttle repeated calls and check whether the
 * pedometer service is running.
 */
package com.elneria.v2.push.message;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.activity.DialogAct;
import com.elneria.v2.activity.MainActivity;
import com.elneria.activity.start.WelcomeActivity;
import com.elneria.v2.db.OperationDB_Latin_record;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.gettui.DataClaimPushJump;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.ElneriaFileUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.utils.StatisticsUtils;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KickOutReceiver extends BroadcastReceiver {
	Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context= context;
		
		ElneriaLog.i("elneria", "收到广播了"+intent.getAction());
		// Nothing happens unless a user is logged in with a positive user id. The dialog receives
		// the incoming key (0 when absent) and the description.
		if(intent.getAction().equals("com.elneria.v2.iskick.out")) {
			ElneriaApplication mApp = AppUtil.getApp(context);
			if (mApp == null|| mApp.getCurrentUser() == null
					|| mApp.getCurrentUser().getUser_id() <= 0)
				return;
				Intent it = new Intent(context, DialogAct.class);
				it.putExtra("key", intent.getIntExtra("key", 0));
				it.putExtra("description",intent.getStringExtra("description"));
				// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
				// activity.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
				ElneriaFileUtils.saveMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria","push.txt", DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss")+"\n from==" + intent.getStringExtra("from") + "\n"
								+ "\n\n\n");
		}else if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
			ElneriaLog.i("debug", "接收到关机的广播了");
			// The shutdown branch only sends a broadcast carrying the upload flag; inserting the
			// steps is left to whatever handles that action.
			Intent intent2 = new Intent("com.elneria.out.app.insert.step");
			intent2.putExtra("IS_UPLOAD_VALUE_TO_SERVER", true);
			context.sendBroadcast(intent2);
		}else if (intent.getAction().equals("com.elneria.notification.has.been.click")) {
			// When the app is already in the foreground, the click needs no further action.
			if (ModUtils.isRunningForeground(context))
				return;
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Looks through up to 100 running tasks for one whose top activity belongs to this
			// package, and moves it to the front. If none is found, a new WelcomeActivity is
			// started.
			List<RunningTaskInfo> taskslist = am.getRunningTasks(100);
			RunningTaskInfo rti;
			Iterator it = taskslist.iterator();
			while (it.hasNext()) {
				rti = (RunningTaskInfo) it.next();
				if (rti.topActivity.getPackageName().equals(context.getPackageName()))
				{
					am.moveTaskToFront(rti.id, 0);
					return;
				}
			}
			Intent intent2 = new Intent(context, WelcomeActivity.class);
			intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent2);
		
		}else if (intent.getAction().equals("com.elneria.matching.notification.has.been.click")) {
			
    		final String userId = intent.getStringExtra("userId");
    		final String roleId = intent.getStringExtra("roleId");
    		final String claimId = intent.getStringExtra("claimId");
    		// The statistics call runs on its own thread so it does not run on the main thread
    		// that invokes onReceive.
    		new Thread(new Runnable() {
				@Override
				public void run() {
					StatisticsUtils.statisticsAppNotify(context,userId,roleId,claimId);
				}
			}).start();
    		
			
			// The background flag is set before the foreground check, so it is recorded even when
			// the method returns early.
			DataClaimPushJump.getInstance(context).setBg(true);
			if (ModUtils.isRunningForeground(context))
				return;
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> taskslist = am.getRunningTasks(100);
			RunningTaskInfo rti;
			Iterator it = taskslist.iterator();
			while (it.hasNext()) {
				rti = (RunningTaskInfo) it.next();
				if (rti.topActivity.getPackageName().equals(context.getPackageName()))
				{
					am.moveTaskToFront(rti.id, 0);
					// With the task resumed, the role change is announced by broadcast, a toast is
					// shown, and the data claim is downloaded for the current user.
					Intent intentChangeRole=new Intent("com.elneria.change_role");
					context.sendBroadcast(intentChangeRole);
					ElneriaToast.show(context,context.getString(R.string.notice111),2000);
					
					//刷新当前role
					AsyncMessageUtils.dowloadDataClaim(context,AppUtil.getApp(context).getUser_id());
					return;
				}
			}
			// Without a running task, app data and the user-Info preferences are cleared. Only the
			// user and role ids held by DataClaimPushJump are written back before the welcome
			// screen starts with the toast flag.
			AppUtil.getApp(context).clearAllData();
			SharedPreferenceUtils.clearFile(context, "user-Info");
			SharedPreferenceUtils.putValue(context, "user-Info", "user_id",DataClaimPushJump.getInstance(context).getUserId());
			SharedPreferenceUtils.putValue(context, "user-Info", "role_id", DataClaimPushJump.getInstance(context).getRoleId());
			Intent intent2 = new Intent(context, WelcomeActivity.class);
			intent2.putExtra(MainActivity.SHOWTOAST, true);
			intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent2);
		
		}else if (intent.getAction().equals("com.elneria.bindmore.notification.has.been.click")) {
			// Follows the same resume-or-launch pattern as the notification click above, and sends
			// a bind-more broadcast once an existing task is in front.
			if (ModUtils.isRunningForeground(context))
				return;
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> taskslist = am.getRunningTasks(100);
			RunningTaskInfo rti;
			Iterator it = taskslist.iterator();
			while (it.hasNext()) {
				rti = (RunningTaskInfo) it.next();
				if (rti.topActivity.getPackageName().equals(context.getPackageName()))
				{
					am.moveTaskToFront(rti.id, 0);
					
					Intent intent2 = new Intent("com.elneria.bind.more");
					context.sendBroadcast(intent2);
					return;
				}
			}
			Intent intent2 = new Intent(context, WelcomeActivity.class);
			intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent2);
		} else if (intent.getAction().equals("com.elneria.longtimeNoused.notification.has.been.click")) {
			// Follows the same resume-or-launch pattern, sending a long-time-unused broadcast when
			// an existing task is moved to the front.
			if (ModUtils.isRunningForeground(context))
				return;
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> taskslist = am.getRunningTasks(100);
			RunningTaskInfo rti;
			Iterator it = taskslist.iterator();
			while (it.hasNext()) {
				rti = (RunningTaskInfo) it.next();
				if (rti.topActivity.getPackageName().equals(context.getPackageName()))
				{
					am.moveTaskToFront(rti.id, 0);
					Intent intent2 = new Intent("com.elneria.longtime_noused");
					context.sendBroadcast(intent2);
					return;
				}
			}
			Intent intent2 = new Intent(context, WelcomeActivity.class);
			intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent2);
		}else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
			PackageManager mPackageManager = context.getPackageManager();
			try 
			{
				// Deletes stored devices only when the installed version code is 36; a missing
				// package is only printed.
				int versionCode2 = mPackageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
				switch (versionCode2) {
				case 36:
					OperationDB_Latin_record.deleteDevice(context);
					break;

				default:
					break;
				
				}
			} catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
		}
	}
	private static long lastClickTime;
	/**
	 * Returns true when called again less than mileSecond ms after the last accepted call. Only
	 * accepted calls move lastClickTime, which is static and shared by every caller. With 1000 ms,
	 * calls at 0, 500 and 1200 ms give false, true, false, and a zero or negative gap counts as
	 * accepted.
	 */
	public static boolean fastResivice(long mileSecond) {
	    boolean flag = false;
	    long curClickTime = System.currentTimeMillis();
	    long timeD = curClickTime - lastClickTime;
	    if (0 < timeD && timeD < mileSecond)
	    {
	        flag = true;
	    }else{
	        lastClickTime = curClickTime;
	    }
	    
	    return flag;
	}

	//判断计步服务是否已开启
    public static boolean isWorked(Context context) {
        // Scans up to 100 running services for the pedometer service's class name.
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<RunningServiceInfo> runningService = (ArrayList<RunningServiceInfo>) myManager.getRunningServices(100);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString().equals("com.elneria.sport.PedometerService")) {
                return true;
            }
        }
        return false;
    }
	
}
