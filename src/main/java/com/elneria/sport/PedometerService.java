/*
 * Counts steps from the accelerometer in a foreground Android service and keeps the current role's
 * pedometer row for today in the local database. onCreate loads the user, role and latest weight,
 * restores the day's count through initStep, registers the broadcast receiver, schedules the
 * minute runnable, shows the notification and takes a partial wake lock; onStartCommand registers
 * the sensor listener. onSensorChanged buffers samples into batches of about 490 ms for
 * SportArithmetic and broadcasts changed totals. Once a minute, CalculationStep2 adds distance,
 * calories and time, tracks a fat-burning session, stores per-minute and 5-minute step counts,
 * uploads hourly and rolls the row over at midnight. onDestroy saves the row, may close an open
 * session and releases the sensor, lock, handler and receiver.
 */
package com.elneria.sport;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.View;
import android.widget.RemoteViews;

import com.elneria.R;
import com.elneria.sport.arithmetic.SportArithmetic;
import com.elneria.app.ElneriaApplication;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_PedometerDetail;
import com.elneria.db.OperationDB_Role;
import com.elneria.db.OperationDB_Sport;
import com.elneria.db.OperationDB_User;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.dynamic.SportDataEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.UserEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.push.PushUtils;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 计步服务
 */
public class PedometerService extends Service implements SensorEventListener{
    /**中断之后会通知应用前台更新UI的action和参数*/
    public static final String STEP = "STEP";
    /**
     * Extra keys shared by the step broadcasts: STEP carries the step total, CAL the calories, MIL
     * the mileage and MINIT the sport time, each read from pedometerEntity or the counter when the
     * intent is built.
     */
    public static final String CAL = "cal";
    public static final String MIL = "mil";
    public static final String MINIT = "minit";
    /**
     * The array sent under DATA has one entry per 5-minute slot of the day, at the index given by
     * caculateIndexByTimestamp, so it holds at most 288 entries on a 24-hour day.
     */
    public static final String DATA = "data";//这个数据是步数具体分钟分布表，jsonarray格式
    /**
     * Boolean extra of the insert-step broadcast; when true and the row has steps, the row is
     * uploaded right after it is saved.
     */
    public static final String IS_UPLOAD_VALUE_TO_SERVER = "IS_UPLOAD_VALUE_TO_SERVER";

    /**采样频率*/
    public static final int G_SENSER_SAMPLING_RATE=20000;
    /**两次加速度值之间的间隔*/
    private static final long INTERVAL_VALUE = 490000000;//纳秒
    /**计步模块计算专用类*/
    private SportArithmetic sportArithmetic;
    /**系统的传感器管理对象*/
    private SensorManager mSensorManager;
    /**体重模块中最后一次体重值*/
    private float lastNoWaveWeight = 0;
    /**记录当前的总步数*/
    private long currentStep = 0;
    /**记录上一分钟结束时的总步数*/
    private long last1MinitStep = 0;
    /**
     * Counter value at the last 5-minute slot write; get_step() minus this value is what goes into
     * the current slot of the data array.
     */
    private long last5MinitStep = 0;
    /** 本次减脂运动累积的消耗热量*/
    private float cal_for_fatburn= 0;
    /** 本次减脂运动累积的移动距离*/
    private float distance_for_fatburn = 0;
    /** 为减脂计算做准备*/
    private final ArrayList<Integer> fatBurningModeList = new ArrayList<Integer>();
    /** 为减脂计算做准备*/
    private final ArrayList<Integer> fatBurningStepList = new ArrayList<Integer>();
    /** 应用当前角色对象*/
    private RoleEntity mainRole;
    /** 是否需要给前台发送中断通知*/
    private boolean  isNeedToSendBroadcast = true;
    /** 屏幕是否亮着*/
    private boolean IS_SCREEN_ON = true;
    /** 该手机是否开启通知栏*/
    private boolean IS_NOTIFICATION_IS_OPEN =true;
    /** 通知栏对象*/
    private Notification notification = null;
    /** 通知栏中的视图*/
    private RemoteViews remoteViews;
    /** 通知栏管理器*/
    private NotificationManager notificationManager = null;

    /**
     * Today's row for the main role; initStep, initPedometerEntity and the day rollover replace
     * it, and onDestroy sets it to null.
     */
    private PedometerDataEntity pedometerEntity;

    /**
     * A partial wake lock keeps the CPU running while the screen is off, so sensor batches and the
     * minute runnable keep arriving; it is taken in onCreate and released in onDestroy.
     */
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Last percentage written to the notification; -1 means none has been written to the current
     * view.
     */
    private int lastPersent =-1;

    long time;
    long time2;
    long time3;

    /**
     * Binding yields no binder; the service is driven only by start intents and broadcasts.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * Accuracy changes are ignored; only sample values and timestamps are used.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    /**
     * Order matters here: mainRole must exist before initStep and before the log and notification
     * preference reads, and sportArithmetic must exist before initStep seeds it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ElneriaLog.i("PedometerService","onCreate");

        // The user id comes from the user-Info preferences, and the user row supplies the role id
        // used for every later query.
        long user_id = (Long) SharedPreferenceUtils.getValue(
                PedometerService.this, "user-Info",
                "user_id", Long.class);
        UserEntity currentUser = OperationDB_User.selectUserByUserIdDB(
                PedometerService.this, user_id);
        // With no stored user, a stop is requested and an empty UserEntity is used so the code
        // below still finds an object to read.
        if(currentUser==null){
            stopSelf();
            currentUser = new UserEntity();
        }

        mainRole = OperationDB_Role.selectRoleDB(this,
                currentUser.getRole_id());
        // A default RoleEntity is used when no role row exists, so later getters are not called on
        // null.
        if(mainRole == null){
            mainRole = new RoleEntity();
        }
        // The latest body index before now that is not marked abnormal supplies the weight for the
        // distance and calorie formulas; without one the weight stays 0 until a weight broadcast
        // or a mainWeight extra sets it.
        BodyIndexEntity bodyIndex = OperationDB_BodyIndex.selectBodyindexBeforeTimestampNoAbnormal(this, mainRole.getRole_id(), System.currentTimeMillis());
        if(bodyIndex!=null){
            lastNoWaveWeight = bodyIndex.getWeight();
        }

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sportArithmetic = new SportArithmetic();

        initStep(System.currentTimeMillis());

        // Each lifecycle event appends a timestamped line to a text log under the pedometer folder
        // on external storage, with one file per user and day.
        StringBuffer test = new StringBuffer("\nservice的onCreate方法"+this+"\n");
        test.append(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")).append("\n");
        ElneriaFileUtils.saveMessageToSdcardAppend(ElneriaFileUtils.getSDPath()+ "/elneria/pedometer",
                mainRole.getUser_id()+"_"+DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "MM-dd")+".txt"
                , test.toString());

        // The receiver covers goal and role changes, new weights, step insertion, role switches,
        // notification toggling and screen on/off; it stays registered until onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elneria.setting.change_goal_step");
        filter.addAction("com.elneria.setting.updateRoleMessage");
        filter.addAction("com.elneria.new.weight");
        filter.addAction("com.elneria.out.app.clear_step");
        filter.addAction("com.elneria.out.app.insert.step");
        filter.addAction("com.elneria.latin.refresh.content");
        filter.addAction("com.elneria.close.notification");
        filter.addAction("com.start.or.close.to.record.pedometer.data");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(mReceiver, filter);

        // 首次在整分钟前5秒触发
        long firstDelay = 60000 - (System.currentTimeMillis()%60000)-5000;
        // Example: at 12:00:20 the remainder is 20000, so firstDelay = 60000 - 20000 - 5000 =
        // 35000 ms and the runnable first runs at 12:00:55. In the last 5 seconds of a minute the
        // delay is negative and the runnable runs as soon as possible.
        handler.postDelayed(runnable, firstDelay);

        // Showing the notification is a per-user preference; invitNotification does nothing when
        // it is off.
        IS_NOTIFICATION_IS_OPEN = SharedPreferenceUtils.isOpenNotification(this, mainRole.getUser_id());
        invitNotification();

        if(mWakeLock != null){
            mWakeLock.release();
        }
        mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // acquire() is called without a timeout, so the lock is held until onDestroy releases it.
        mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.elneria.sport.PedometerService");
        mWakeLock.acquire();
    }
    /**
     * 执行通知栏
     */
    private void invitNotification(){
        // Builds the notification with a click broadcast and a custom layout, then puts the
        // service in the foreground under id 12378; refreshRemoteView reposts under the same id so
        // the shown notification is updated in place.
        if(IS_NOTIFICATION_IS_OPEN){
            notification = new Notification(R.drawable.notification_logo2, "PICOOC开始计步啦~",
                    System.currentTimeMillis());
            // A foreground notification needs the app's channel from Android 8 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = Notification.Builder.recoverBuilder(this, notification).setChannelId(PushUtils.NOTICATIONCHANNELID).build();
            }
            // FLAG_NO_CLEAR keeps the notification from being cleared by the user while the
            // service counts.
            notification.flags = Notification.FLAG_NO_CLEAR;
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent("com.elneria.notification.has.been.click");
            // A tap sends the notification-click broadcast; request code 1121 with
            // FLAG_UPDATE_CURRENT reuses one PendingIntent across rebuilds.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1121, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = pendingIntent;
            remoteViews = new RemoteViews(getPackageName(), R.layout.notification);
            notification.contentView = remoteViews;
            startForeground(12378, notification);
            refreshRemoteView();
        }

    }

    /**
     * 刷新通知栏
     */
    private void refreshRemoteView(){
        // Skipped while the screen is off; the screen-on broadcast refreshes it. notification and
        // notificationManager come from invitNotification, which runs whenever the flag is on.
        if(this.IS_SCREEN_ON && this.IS_NOTIFICATION_IS_OPEN){
            // Without a row the notification shows zeros and hides the progress ring.
            int step = pedometerEntity==null?0:pedometerEntity.getTotal_step();
            int goal = pedometerEntity==null?0:pedometerEntity.getGoal_step();
            float total_mileage = pedometerEntity==null?0:pedometerEntity.getTotal_mileage();
            remoteViews = new RemoteViews(getPackageName(), R.layout.notification);
            notification.contentView = remoteViews;
            // Resetting lastPersent right after building the new view makes the comparison below
            // pass, so the new view always receives the percentage.
            lastPersent = -1;
            remoteViews.setTextViewText(R.id.step, ""+step);
            remoteViews.setTextViewText(R.id.mile, ""+NumUtils.roundValue(total_mileage));
            // A goal of 0 would divide by zero in the percentage, so the ring layout is hidden
            // instead of drawn.
            if(goal>0){
                // Example: 4500 of 10000 gives 45. Each fresh view receives the text and progress
                // again.
                int persent = (int) (step*100.0f/goal);
                if(lastPersent!=persent){
                    remoteViews.setTextViewText(R.id.step_persent, persent+"");
                    remoteViews.setProgressBar(R.id.circle_progress_bar, 100, persent, false);
                    lastPersent = persent;
                }
                remoteViews.setViewVisibility(R.id.cycleLayout, View.VISIBLE);
            }else{
                remoteViews.setViewVisibility(R.id.cycleLayout, View.INVISIBLE);
            }
            // Notifying with the foreground id replaces the visible notification rather than
            // adding a second one.
            notificationManager.notify(12378, notification);
        }
    }
    /**
     * 关闭前台模式
     */
    private void closedNotification(){
        // stopForeground(true) also removes the notification; with notification set to null, a
        // later enable goes through invitNotification and builds a new one.
        stopForeground(true);
        notification = null;
        lastPersent = -1;
    }
    /**
     * 初始化计步器数据
     */
    private void initStep(long timeStamp) {

        // The FAT_BURN_TIME_FLAG preferences hold a step count and its time for each role; the
        // count is a floor for today's total.
        int lastStep = (Integer)SharedPreferenceUtils.getValue(
                PedometerService.this, "FAT_BURN_TIME_FLAG",
                "step:"+mainRole.getRole_id(), Integer.class);
        long lastBurnTime = (Long)SharedPreferenceUtils.getValue(
                PedometerService.this, "FAT_BURN_TIME_FLAG",
                "time:"+mainRole.getRole_id(), Long.class);

        // A count saved on another day is dropped; for example, one saved yesterday gives a day
        // difference of 1 and lastStep becomes 0.
        if(DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(timeStamp, lastBurnTime)!=0){
            lastStep = 0;
        }

        // The day key is the yyyyMMdd text parsed as an int, the same form stored in local_date
        // and used for the row lookup.
        int local_data = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(timeStamp, "yyyyMMdd"));
        pedometerEntity = OperationDB_Sport.getPedometerDataByRid(this, mainRole.getRole_id(), local_data);

        // No row for today: the counter and both baselines start at the saved count, and a new row
        // is built; replacePedometerEntity only inserts it when that count is above 0.
        if (pedometerEntity == null) {
            sportArithmetic.pedometer_init(lastStep);
            last1MinitStep = lastStep;
            last5MinitStep = lastStep;
            initPedometerEntity(local_data, lastStep);
        } else {
        	// With a row, the larger count wins. If the saved count is higher, the gap is turned
        	// into calories, distance and time by ReportDirect.getTimeCalKm and added; for
        	// example, stored 3000 and saved 3500 adds the figures for 500 steps and sets the
        	// total to 3500.
        	if(pedometerEntity.getTotal_step()>lastStep){
        		lastStep = pedometerEntity.getTotal_step();
        	}else{
                if(lastStep-pedometerEntity.getTotal_step()>0){
                	double[] calKmTime = ReportDirect.getTimeCalKm(lastStep-pedometerEntity.getTotal_step(), mainRole.getHeight(), lastNoWaveWeight);
                	pedometerEntity.setTotal_mileage(pedometerEntity.getTotal_mileage()+(float)calKmTime[1]);
                    pedometerEntity.setTotal_calorie(pedometerEntity.getTotal_calorie()+(float)calKmTime[0]);
                    pedometerEntity.setTotal_sport_time(pedometerEntity.getTotal_sport_time()+(float)calKmTime[2]);
                	pedometerEntity.setTotal_step(lastStep);
                	replacePedometerEntity(pedometerEntity);
                }
        	}
            // Seeding the counter and both baselines with the same value makes the first minute's
            // and first slot's differences start from zero.
            sportArithmetic.pedometer_init(lastStep);
            last1MinitStep = lastStep;
            last5MinitStep = lastStep;
        }

    }

    /**
     * New row for local_data with the role's goal and an empty slot array. Distance (calKmTime[1]),
     * calories (calKmTime[0]) and time (calKmTime[2]) are derived only when step > 0.
     */
    private void initPedometerEntity(int local_data, int step){
        pedometerEntity = new PedometerDataEntity();
        pedometerEntity.setTotal_step(step);
        pedometerEntity.setRole_id(mainRole.getRole_id());
        pedometerEntity.setLocal_date(local_data);
        // The day of week comes from parsing the day key back into a timestamp.
        pedometerEntity.setDay_of_week(DateUtils.getWeekendByTimestamp(DateUtils.changeStringToTimestamp(Integer.toString(local_data), "yyyyMMdd")));
        pedometerEntity.setGoal_step(mainRole.getGoal_step());
        pedometerEntity.setData(new JSONArray().toString());
        if(step>0){
        	double[] calKmTime = ReportDirect.getTimeCalKm(step, mainRole.getHeight(), lastNoWaveWeight);
        	pedometerEntity.setTotal_mileage((float)calKmTime[1]);
        	pedometerEntity.setTotal_calorie((float)calKmTime[0]);
        	pedometerEntity.setTotal_sport_time((float)calKmTime[2]);

            // With a starting count, the steps since last5MinitStep go into the current 5-minute
            // slot of the new row's array.
            int index = caculateIndexByTimestamp(System.currentTimeMillis());
            int minitStep5 = (int) (sportArithmetic.get_step() - last5MinitStep);
            if (minitStep5 > 0) {
                JSONArray ja = pedometerEntity.getDataJsonArray();
                // The value is appended only when index is past the last entry; a = index - length
                // zeros fill the gap. Example: length 3 and index 5 gives a = 2, so zeros go to
                // positions 3 and 4 and the value to 5.
                if((index-(ja.length()-1))>=1){
                    int a = index - ja.length();
                    for(int i =0; i<a;i++){
                        ja.put(0);
                    }
                    ja.put(minitStep5);
                    pedometerEntity.setData(ja.toString());
                }
            }
        }
        // Saving goes through replacePedometerEntity, so a row starting at 0 steps is not inserted
        // until a later save finds steps.
        replacePedometerEntity(pedometerEntity);
    }

    /**
     * Inserts entity when no row exists for its role and day and it has steps. Otherwise it first
     * folds the steps since last5MinitStep into the current 5-minute slot of pedometerEntity's
     * array, then updates the row; all callers pass pedometerEntity.
     */
    private void replacePedometerEntity(PedometerDataEntity entity){
        if(entity!=null){
            PedometerDataEntity temp = OperationDB_Sport.getPedometerDataByRid(this, entity.getRole_id(), entity.getLocal_date());
            if(null == temp){
                if(entity.getTotal_step()>0){
                    OperationDB_Sport.insertDataToPedometerData(this, entity);
                }
            }else{
                int index = caculateIndexByTimestamp(System.currentTimeMillis());
                int minitStep5 = (int) (sportArithmetic.get_step() - last5MinitStep);
                // A negative difference, which happens after the counter is reset below the
                // baseline, is treated as no steps.
                if(minitStep5<0){
                    minitStep5=0;
                }
                if(minitStep5>0){
                    JSONArray ja = pedometerEntity.getDataJsonArray();
                    // Past the last entry the slot is appended with zero padding, as in
                    // initPedometerEntity; inside the array the slot only grows, replaced when the
                    // new difference is larger, so repeated saves within one slot keep the highest
                    // value.
                    if((index-(ja.length()-1))>=1){
                        int a = index - ja.length();
                        for(int i =0; i<a;i++){
                            ja.put(0);
                        }
                        ja.put(minitStep5);
                        pedometerEntity.setData(ja.toString());
                    }else{
                        try {
                            if(minitStep5>ja.getInt(index)){
                                ja.put(index, minitStep5);
                                pedometerEntity.setData(ja.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Any exception from the update is caught and ignored, so a failed write does not
                // reach the caller.
                try {
                    long l = OperationDB_Sport.updateDataToPedometerData(this, entity);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Runs on every start request: applies role and weight extras, checks for a day change,
     * broadcasts the totals and registers the accelerometer listener at the 20000 microsecond
     * sampling period.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        StringBuffer test = new StringBuffer("\nservice的onStartCommand方法"+this+"\n");
        test.append(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")).append("\n");
        test.append("当前步数="+pedometerEntity.getTotal_step()).append("\n");
        ElneriaFileUtils.saveMessageToSdcardAppend(ElneriaFileUtils.getSDPath()+ "/elneria/pedometer",
                mainRole.getUser_id()+"_"+DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "MM-dd")+".txt"
                , test.toString());

        ElneriaLog.i("PedometerService","---pedometerService--onStartCommand");
        // Each start turns step broadcasts back on.
        this.isNeedToSendBroadcast = true;
        // A caller may pass the role as a serializable mainRole extra; a copy of it replaces the
        // current role.
        if(intent!=null && intent.getSerializableExtra("mainRole")!=null && intent.getSerializableExtra("mainRole") instanceof RoleEntity){
            RoleEntity entity = (RoleEntity) intent.getSerializableExtra("mainRole");
            mainRole = new  RoleEntity(entity);
        }
        // Only a positive mainWeight extra replaces the weight; the -1 default and 0 leave it as
        // it is.
        if(intent!=null && intent.getFloatExtra("mainWeight", -1)>0){
            lastNoWaveWeight = intent.getFloatExtra("mainWeight", -1);
        }
        boolean flag = false;
        // A null intent is what the system passes when it recreates a sticky service; it, like a
        // reload extra, triggers a day check.
        if(intent==null){
            flag = true;
        }else if(intent.getIntExtra("reload", -1) != -1){
            flag = true;
        }
        if(flag){
            // If the row belongs to an earlier day, it is saved, uploaded when it has steps, and
            // replaced by today's row through initStep with the counter reset to 0.
            if (Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd")) != pedometerEntity.getLocal_date()) {
                replacePedometerEntity(pedometerEntity);
                if(pedometerEntity!=null && pedometerEntity.getTotal_step()>0){
                    new AsyncMessageUtils(this, null).loadPedometerDataToServer(pedometerEntity, mainRole.getUser_id(), null);
                }
                pedometerEntity = null;
                sportArithmetic.pedometer_init(0);
                initStep(System.currentTimeMillis());
            }

        }

        // The current totals are broadcast on each start so a listening screen can show them at
        // once.
        Intent i = new Intent("com.elneria.sport.init.step.message");
        i.putExtra(PedometerService.STEP, pedometerEntity.getTotal_step());
        i.putExtra(PedometerService.CAL, pedometerEntity.getTotal_calorie());
        i.putExtra(PedometerService.MIL, pedometerEntity.getTotal_mileage());
        i.putExtra(PedometerService.MINIT, pedometerEntity.getTotal_sport_time());
        sendBroadcast(i);
        //注册加速度传感器监听，采样率为50Hz
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), G_SENSER_SAMPLING_RATE);

        return super.onStartCommand(intent, 1, startId);
    }


    /**
     * The handler is created with the service, on the main thread's looper, and carries the minute
     * runnable; onDestroy removes the callbacks and drops it.
     */
    Handler handler = new Handler();

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The next run aims 5 s before the next full minute. Example: run at 12:00:55.2 gives
            // (now+5000)%60000 = 200 and a = 59800 ms, so the next run is at 12:01:55.
            long now = System.currentTimeMillis();
            long a = 60000-(now+5000)%60000;
            // A run more than 30 s early or late would fall within 30 s of its target, so a minute
            // is added; a run at 12:01:40 gives a = 15000, raised to 75000, next run 12:02:55.
            if(a<30000){
                a = a+60000;
            }

            int iSteps = (int) (sportArithmetic.get_step()-last1MinitStep);
            StringBuffer sb = new StringBuffer();
            sb.append("\n\n~~~1分钟，").append(DateUtils.changeTimeStampToFormatTime(now, "dd日 HH:mm:ss"));
            sb.append("\niMinitstep=").append(iSteps);
            sb.append("\nget_step()=").append(sportArithmetic.get_step());
            sb.append("\nlast1MinitStep = ").append(last1MinitStep);
            sb.append("\n这1分钟的总采样 = ").append(countcounttest);
            ElneriaFileUtils.saveMessageToSdcardAppend(ElneriaFileUtils.getSDPath()+ "/elneria/pedometer",
                    mainRole.getUser_id()+"_"+DateUtils.changeTimeStampToFormatTime(now, "MM-dd")+".txt"
                    , sb.toString());
            // The extra 10 ms lands each run just after its target, so the whole-second checks in
            // CalculationStep2 see now plus 5 s as an exact minute boundary.
            handler.postDelayed(this, 10+a);

            // countcounttest counts sensor events between runs and is only written to the log.
            countcounttest = 0;
            CalculationStep2(now);

        }
    };
    int count = 0;

    /**
     * One sensor batch, kept index-aligned: x, y and z samples and millisecond timestamps. sT is
     * the nanosecond timestamp where the batch began, with 0 meaning no batch has started.
     */
    private final ArrayList<Float> xList = new ArrayList<Float>(1);
    private final ArrayList<Float> yList = new ArrayList<Float>(1);
    private final ArrayList<Float> zList = new ArrayList<Float>(1);
    private final ArrayList<Long> timeList = new ArrayList<Long>(1);
    private long sT = 0;

    private int countcounttest = 0;
    /**
     * 处理广播通知的地方
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @SuppressLint("Wakelock") @Override
        public void onReceive(Context context, Intent intent) {
            // Goal change: takes the application's role and writes its goal into today's row,
            // which is then saved.
            if (intent.getAction().equals("com.elneria.setting.change_goal_step")) {
                ElneriaApplication app = AppUtil.getApp(PedometerService.this);
                if (app != null) {
                    if(app.getMainRole()!=null){
                        mainRole = app.getMainRole();
                        if(pedometerEntity!=null){
                            pedometerEntity.setGoal_step(mainRole.getGoal_step());
                            replacePedometerEntity(pedometerEntity);
                        }
                    }
                }
            } else if (intent.getAction().equals(
                    "com.elneria.setting.updateRoleMessage")) {
                // Role update: height and other role values used by the formulas come from the
                // application's role from now on.
                ElneriaApplication app = AppUtil.getApp(PedometerService.this);
                if (app != null) {
                    if(app.getMainRole()!=null){
                        mainRole = app.getMainRole();
                    }
                }
            } else if (intent.getAction().equals(
                    "com.elneria.new.weight")) {
                // New weight: the application's weight for today feeds the next calorie and
                // distance calculations.
                ElneriaApplication app = AppUtil.getApp(PedometerService.this);
                if (app != null) {
                    lastNoWaveWeight = app.getMainRoleTodayWeight();
                }
            } else if (intent.getAction().equals(
                    "com.elneria.out.app.insert.step")) {

                    // Insert-step: saves the row, which also folds the current 5-minute steps into
                    // the slot array, then uploads it if the extra asks for it.
                    replacePedometerEntity(pedometerEntity);
                    if(intent.getBooleanExtra(PedometerService.IS_UPLOAD_VALUE_TO_SERVER, false)&& pedometerEntity!=null&&pedometerEntity.getTotal_step()>0){
                        new AsyncMessageUtils(PedometerService.this, null).loadPedometerDataToServer(pedometerEntity, mainRole.getUser_id(), null);
                    }
            } else if (intent.getAction().equals(
                    "com.elneria.latin.refresh.content")) {
                // When the current role id has changed to this service's role, the full totals and
                // slot array are sent so the screen can show this role's data.
                long oldRole_id =intent.getLongExtra("CURRENT_ROLE_OLD_ID", 0);
                long role_id = intent.getLongExtra("CURRENT_ROLE_ID", 0);
                if(oldRole_id!=role_id && role_id == mainRole.getRole_id()){
                    Intent i = new Intent("com.elneria.sport.init.step.message");
                    i.putExtra(PedometerService.STEP, pedometerEntity.getTotal_step());
                    i.putExtra(PedometerService.CAL, pedometerEntity.getTotal_calorie());
                    i.putExtra(PedometerService.MIL, pedometerEntity.getTotal_mileage());
                    i.putExtra(PedometerService.MINIT, pedometerEntity.getTotal_sport_time());
                    i.putExtra(PedometerService.DATA, pedometerEntity.getData());
                    sendBroadcast(i);
                }
            }else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())){
                // Marks the screen on and redraws the notification with the current totals.
                IS_SCREEN_ON = true;
                refreshRemoteView();
            }else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())){
                IS_SCREEN_ON = false;
            }else if (intent.getAction().equals(
                    "com.elneria.close.notification")) {
                // The preference is read again; enabling rebuilds the foreground notification and
                // disabling removes it.
                IS_NOTIFICATION_IS_OPEN = SharedPreferenceUtils.isOpenNotification(PedometerService.this, mainRole.getUser_id());
                if(IS_NOTIFICATION_IS_OPEN){
                    invitNotification();
                }else{
                    closedNotification();
                }
            }else if(intent.getAction().equals("com.start.or.close.to.record.pedometer.data")){

            }
        }
    };

    /**
     * Shutdown order: leave the foreground, save the row, close any open fat-burning session, then
     * release the sensor, wake lock, buffers, handler and receiver and clear the shared state.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        ElneriaLog.v("sport", "计步服务被销毁了onDestroy");

        stopForeground(true);

        StringBuffer test = new StringBuffer("\nservice的onDestroy方法"+this+"\n");
        test.append(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")).append("\n");
        test.append("当前步数="+pedometerEntity.getTotal_step()).append("\n");
        ElneriaFileUtils.saveMessageToSdcardAppend(ElneriaFileUtils.getSDPath()+ "/elneria/pedometer",
                mainRole.getUser_id()+"_"+DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "MM-dd")+".txt"
                , test.toString());

        // Final save of today's row, including the current 5-minute slot.
        replacePedometerEntity(pedometerEntity);

        // A session of five or more minutes still open is closed here as in CalculationStep2, but
        // the minute count is trimmed and the session is inserted only if five or more minutes
        // remain.
        if(fatBurningModeList!=null && fatBurningModeList.size()>=5){
            int step_total = 0;
            for (int d : fatBurningStepList) {
                step_total += d;
            }
            // A trailing 0 is left out of the mode array; for example, modes [2,2,3,2,2,0] give
            // modeCount 5, while without the trailing 0 all six count.
            int modeCount = fatBurningModeList.get(fatBurningModeList.size()-1)==0 ? fatBurningModeList.size()-1 : fatBurningModeList.size();
            int[] modeValue = new int[modeCount];
            for(int i =0; i<modeCount;i++){
                modeValue[i] = fatBurningModeList.get(i);
            }
            int[] tagTime = ReportDirect.ModeForFatBurning(modeCount, modeValue);
            double[] fatBurning  = new double[4]; // cal mileage workMode modeColor
            fatBurning[0] = Math.round(cal_for_fatburn);
            fatBurning[1] = distance_for_fatburn;
            // ReportDirect.ModeForFatBurning returns two counts. Both above 0: fatBurning[2] is 2
            // when the second is at least four times the first, else 1, and fatBurning[3] is 4.
            // Only the first above 0 gives 1 and 1; otherwise 2 and 2.
            if(tagTime[0]>0&&tagTime[1]>0){
                if(tagTime[1]>=tagTime[0]*4){
                    fatBurning[2] = 2;
                }else{
                    fatBurning[2] = 1;
                }
                fatBurning[3] = 4;
            }else if(tagTime[0]>0){
                fatBurning[2] = 1;
                fatBurning[3] = 1;
            }else{
                fatBurning[2] = 2;
                fatBurning[3] = 2;
            }

            long lastTime = OperationDB_Sport.queryLastSportDataStartTime(PedometerService.this,mainRole.getRole_id());
            // The session start is estimated as (size + 1) minutes before now; it is stored only
            // when more than 8 s from the start of the latest stored sport record, which keeps one
            // session from being saved twice.
            long thisTime = (System.currentTimeMillis() - ((fatBurningModeList.size()+1) * 60 * 1000));
            if(Math.abs(thisTime-lastTime)>8000){
                long endTime = System.currentTimeMillis();
                int minitB = fatBurningModeList.size();
                // Trailing idle minutes are trimmed: each value of 0 or less from the end, down to
                // index 1, moves endTime back one minute and lowers the count; [..., 3, 0] gives
                // endTime now minus 60 s and one minute fewer.
                for(int i = fatBurningModeList.size()-1; i>0;i--){
                    if(fatBurningModeList.get(i)<=0){
                        endTime -= 60000;
                        minitB--;
                    }else{
                        break;
                    }
                }

                if(minitB>=5){
                    SportDataEntity sportDataEntity = new SportDataEntity(fatBurning,endTime , mainRole.getRole_id(), minitB,step_total,3, tagTime);
                    long id = OperationDB_Sport.insertSportData(PedometerService.this, sportDataEntity);
                    sportDataEntity.setId((int) id);
                    ArrayList<SportDataEntity> lists = new ArrayList<SportDataEntity>();
                    lists.add(sportDataEntity);
                    new AsyncMessageUtils(PedometerService.this, null).loadSportDataToServer(lists, mainRole.getUser_id(), mainRole.getRole_id(), null);
                }
            }


        }
        // The session state is reset whether or not it was stored.
        fatBurningModeList.clear();
        fatBurningStepList.clear();
        cal_for_fatburn = 0;
        distance_for_fatburn = 0;

        //取消加速度传感器监听
        mSensorManager.unregisterListener(this);

        if(mWakeLock != null){
            mWakeLock.release();
        }
        // Emptying the buffers and sT drops any partial batch.
        xList.clear();
        yList.clear();
        zList.clear();
        timeList.clear();
        sT = 0;

        // Removing the runnable ends the minute chain before the handler is dropped.
        if(handler != null){
            handler.removeCallbacks(runnable);
            handler = null;
        }

        // Step broadcasts stop and the receiver is unregistered; the counter, baselines, row and
        // role are cleared, and the application's pedometer row and data are cleared as well.
        isNeedToSendBroadcast = false;
        unregisterReceiver(mReceiver);// 停止广播接收
        sportArithmetic.pedometer_init(0);
        last1MinitStep = 0;
        last5MinitStep = 0;
        pedometerEntity = null;
        mainRole = null;
        AppUtil.getApp(this).setCurrentPedometerEntity(null);
        ElneriaApplication app = AppUtil.getApp(this);

        app.clearAllData();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Samples are buffered under the service lock; once a sample arrives 490 ms or more
        // (INTERVAL_VALUE, in nanoseconds) after the batch start, the whole buffer goes to
        // SportArithmetic.get_step_count.
        synchronized (this) {
            countcounttest ++;
            if (sT == 0L) {
                sT = event.timestamp;
            }
            xList.add(event.values[0]);
            yList.add(event.values[1]);
            zList.add(event.values[2]);
            // Timestamps go from nanoseconds to milliseconds for the arithmetic.
            timeList.add(event.timestamp / 1000000);
            if (event.timestamp - sT >= INTERVAL_VALUE) {
                // A one-sample batch is not processed; the buffers and sT are kept, so the next
                // sample passes the interval check again with two samples.
                if (timeList.size() <= 1)
                    return;
                double[] xxx = new double[xList.size()];
                double[] yyy = new double[yList.size()];
                double[] zzz = new double[zList.size()];
                long[] ttt = new long[timeList.size()];
                for (int i = 0; i < xList.size(); i++) {
                    xxx[i] = xList.get(i);
                    yyy[i] = yList.get(i);
                    zzz[i] = zList.get(i);
                    ttt[i] = timeList.get(i);
                }
                sportArithmetic.get_step_count(xxx, yyy, zzz, ttt, xxx.length);
                xList.clear();
                yList.clear();
                zList.clear();
                timeList.clear();
                // The next batch starts at this event's time, although that sample was part of the
                // batch just sent.
                sT = event.timestamp;


                // Work happens only when the total changed: with broadcasts on, the new count and
                // current totals are broadcast, the row's step total is set and observers are
                // notified; the notification refresh and currentStep update happen either way.
                if (currentStep != sportArithmetic.get_step()) {
                    if(isNeedToSendBroadcast){
                        Intent i = new Intent("com.elneria.sport.step.change");
                        i.putExtra(PedometerService.STEP, sportArithmetic.get_step());
                        i.putExtra(PedometerService.CAL, pedometerEntity.getTotal_calorie());
                        i.putExtra(PedometerService.MIL, pedometerEntity.getTotal_mileage());
                        i.putExtra(PedometerService.MINIT, pedometerEntity.getTotal_sport_time());
                        sendBroadcast(i);
                        pedometerEntity.setTotal_step(sportArithmetic.get_step());
                        DynamicDataChange.getInstance().notifyDataChange(pedometerEntity);
                    }
                    refreshRemoteView();//刷新通知栏视图
                    currentStep = (long) sportArithmetic.get_step();
                }
            }
        }
    }

    /**
     * Called by the runnable about 5 s before each full minute; currentTimeStamp is that run's
     * time, and every check below is relative to it.
     */
    private void CalculationStep2(long currentTimeStamp) {
        // The minute's steps are the counter minus last1MinitStep; zero or fewer gives mode 0
        // without calling the formula.
        int iSteps = (int) (sportArithmetic.get_step()-last1MinitStep);
        double mode[] ;
        if(iSteps<=0){
            iSteps = 0;
            mode = new double[1];
            mode[0] = 0;
        }else{
            // The returned array's [0] picks the branch; [1] is added to calories and [2] to
            // mileage, and with [0] = -1, [3] is added to sport time.
            mode = ReportDirect.getKmCalModeFor1Min(mainRole.getHeight(), lastNoWaveWeight, 1, iSteps);
        }

        // A mode of 1 or more is an active minute: totals grow, one sport minute is added, and its
        // mode, steps, calories and distance join the fat-burning session.
        if(mode[0]>=1){
        	pedometerEntity.setTotal_mileage(pedometerEntity.getTotal_mileage()+(float)mode[2]);
            pedometerEntity.setTotal_calorie(pedometerEntity.getTotal_calorie()+(float)mode[1]);
            pedometerEntity.setTotal_sport_time(pedometerEntity.getTotal_sport_time()+1);
            fatBurningModeList.add((int) mode[0]);
            fatBurningStepList.add(iSteps);
            cal_for_fatburn +=mode[1];
            distance_for_fatburn +=mode[2];
        }else{
        	// A mode of -1 still adds the returned distance, calories and time and sets the row's
        	// step total, but the minute counts as idle for the session.
        	if(mode[0] == -1){
        		pedometerEntity.setTotal_mileage(pedometerEntity.getTotal_mileage()+(float)mode[2]);
                pedometerEntity.setTotal_calorie(pedometerEntity.getTotal_calorie()+(float)mode[1]);
                pedometerEntity.setTotal_sport_time(pedometerEntity.getTotal_sport_time()+(float)mode[3]);
                pedometerEntity.setTotal_step(sportArithmetic.get_step());
        	}

        	// An idle minute discards a session shorter than five entries without saving it.
        	if(fatBurningModeList.size()<5){
        		fatBurningModeList.clear();
            	fatBurningStepList.clear();
            	cal_for_fatburn = 0;
            	distance_for_fatburn = 0;
        	}else if(fatBurningModeList.size()==5){
        		fatBurningModeList.add(0);
                fatBurningStepList.add(iSteps);
        	}else if(fatBurningModeList.get(fatBurningModeList.size()-1) == 0){
                // 连续两分钟没有运动，结束本次减脂运动并保存
                int step_total = 0;
                // The step sum includes the steps of the trailing idle minute.
                for (int d : fatBurningStepList) {
                    step_total += d;
                }
                // The trailing 0 is left out of the mode array, so [2,3,0,2,2,0] passes the five
                // entries before it, including the inner 0.
                int[] modeValue = new int[fatBurningModeList.size()-1];
                for(int i =0; i<fatBurningModeList.size()-1;i++){
                    modeValue[i] = fatBurningModeList.get(i);
                }
                int[] tagTime = ReportDirect.ModeForFatBurning((fatBurningModeList.size()-1), modeValue);
                double[] fatBurning  = new double[4]; // cal mileage workMode modeColor
                fatBurning[0] = Math.round(cal_for_fatburn);
                fatBurning[1] = distance_for_fatburn;
                if(tagTime[0]>0&&tagTime[1]>0){
                    if(tagTime[1]>=tagTime[0]*4){
                        fatBurning[2] = 2;
                    }else{
                        fatBurning[2] = 1;
                    }
                    fatBurning[3] = 4;
                }else if(tagTime[0]>0){
                    fatBurning[2] = 1;
                    fatBurning[3] = 1;
                }else{
                    fatBurning[2] = 2;
                    fatBurning[3] = 2;
                }
                long lastTime = OperationDB_Sport.queryLastSportDataStartTime(PedometerService.this,mainRole.getRole_id());
                // Same 8-second duplicate check as in onDestroy, with the start estimated as (size
                // + 1) minutes before now.
                if(Math.abs((currentTimeStamp-((fatBurningModeList.size()+1) * 60 * 1000))-lastTime)>8000){

                    // The record ends 120 s before now, before the two idle minutes, and its
                    // length is size - 1 minutes.
                    SportDataEntity sportDataEntity = new SportDataEntity(fatBurning,currentTimeStamp-120000 , mainRole.getRole_id(), fatBurningModeList.size()-1,step_total,3, tagTime);
                    long id = OperationDB_Sport.insertSportData(PedometerService.this, sportDataEntity);
                    sportDataEntity.setId((int) id);
                    ArrayList<SportDataEntity> lists = new ArrayList<SportDataEntity>();
                    lists.add(sportDataEntity);
                    new AsyncMessageUtils(PedometerService.this, null).loadSportDataToServer(lists, mainRole.getUser_id(), mainRole.getRole_id(), null);
                }
                fatBurningModeList.clear();
                fatBurningStepList.clear();
                cal_for_fatburn = 0;
                distance_for_fatburn = 0;
            }else{
            	// Past five entries, a single idle minute is recorded as 0; a second idle minute
            	// in a row saves the session through the branch above.
            	fatBurningModeList.add(0);
            	fatBurningStepList.add(iSteps);
            }
        }

        // The minute's own steps are kept minute by minute (pedometer_detail) for the upload.
        if(iSteps>0){
            // The minute key is the run time floored to the minute; a run at hh:mm:55 is stored
            // under hh:mm:00.
            OperationDB_PedometerDetail.insertPedometerDetail(this, mainRole.getRole_id(), currentTimeStamp - currentTimeStamp % 60000, iSteps);
        }
        // The baseline moves up so the next minute counts only new steps.
        last1MinitStep = sportArithmetic.get_step();

        // True only on runs 5 s before a 5-minute boundary: at hh:04:55 the seconds plus 5 are a
        // multiple of 300.
        if((currentTimeStamp/1000+5)%300==0){
            int minitStep5= (int) (sportArithmetic.get_step()-last5MinitStep);
            if(minitStep5>0){
                String date = DateUtils.changeTimeStampToFormatTime(currentTimeStamp, "yyyyMMdd");
                int index = caculateIndexByTimestamp(currentTimeStamp);
                if(minitStep5<0){
                    minitStep5 = 0;
                }
                // Without a row, a new one is built and its current slot holds the whole counter
                // value, after zeros for earlier slots.
                if(pedometerEntity==null){
                    initPedometerEntity(Integer.parseInt(date), (int) sportArithmetic.get_step());
                    JSONArray jo = new JSONArray();
                    for(int i = 0; i<index;i++){
                        jo.put(0);
                    }
                    jo.put((int) sportArithmetic.get_step());
                    pedometerEntity.setData(jo.toString());
                }else{
                    JSONArray ja = pedometerEntity.getDataJsonArray();
                    // Past the last entry, zeros and the value are appended; inside the array the
                    // slot is overwritten with the new difference, while replacePedometerEntity
                    // only raises it.
                    if((index-(ja.length()-1))>=1){
                        int a = index - ja.length();
                        for(int i =0; i<a;i++){
                            ja.put(0);
                        }
                        long fiveMinuteSteps=minitStep5;
                        ja.put(fiveMinuteSteps);
                        pedometerEntity.setData(ja.toString());
                        replacePedometerEntity(pedometerEntity);
                    }else{
                        try {
                            long fiveMinuteSteps=minitStep5;
                            ja.put(index,fiveMinuteSteps);
                            pedometerEntity.setData(ja.toString());
                            replacePedometerEntity(pedometerEntity);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // More than 200 steps in the slot also sends the full totals and slot array.
                if(minitStep5>200){
                    Intent i = new Intent("com.elneria.sport.init.step.message");
                    i.putExtra(PedometerService.STEP, pedometerEntity.getTotal_step());
                    i.putExtra(PedometerService.CAL, pedometerEntity.getTotal_calorie());
                    i.putExtra(PedometerService.MIL, pedometerEntity.getTotal_mileage());
                    i.putExtra(PedometerService.MINIT, pedometerEntity.getTotal_sport_time());
                    i.putExtra(PedometerService.DATA, pedometerEntity.getData());
                    sendBroadcast(i);
                }
                last5MinitStep = sportArithmetic.get_step();

                // Hourly, 5 s before the hour: the row is uploaded when it has steps and the
                // per-minute details go up through UploadMinuteStep.
                if((currentTimeStamp/1000+5)%3600==0){
                    if(pedometerEntity!=null&&pedometerEntity.getTotal_step()>0){
                        new AsyncMessageUtils(PedometerService.this, null).loadPedometerDataToServer(pedometerEntity, mainRole.getUser_id(), null);
                    }
                    new UploadMinuteStep(PedometerService.this).UploadMinutePedometerStep(mainRole.getUser_id(), mainRole.getRole_id());
                    // Adding 10 s puts the time just past the hour, so hour 0 and minute 0 mean
                    // this run is the one right before midnight, and refreshDataWhenSpanDay closes
                    // the day.
                    int[] hourAndMinute = DateUtils.getHourAndMinitByTimestamp(10000+currentTimeStamp);
                    if(hourAndMinute[0]==0&&hourAndMinute[1]==0){
                        StringBuffer sb1 = new StringBuffer("\r\n\n1、跨天刷新了，time==");
                        sb1.append(DateUtils.changeTimeStampToFormatTime(5000+currentTimeStamp, "MM-dd HH:mm:ss")).append("\n\n");
                        ElneriaFileUtils.saveMessageToSdcardAppend(ElneriaFileUtils.getSDPath()+ "/elneria/pedometer",
                                mainRole.getUser_id()+"_"+DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "MM-dd")+".txt",
                                sb1.toString());
                        refreshDataWhenSpanDay(currentTimeStamp);

                    }
                }
            }else{
                // With no new steps in the slot, only the midnight check runs.
                if((currentTimeStamp/1000+5)%3600==0){
                    int[] hourAndMinute = DateUtils.getHourAndMinitByTimestamp(10000+currentTimeStamp);
                    if(hourAndMinute[0]==0&&hourAndMinute[1]==0){
                        StringBuffer sb1 = new StringBuffer("\r\n\n2、跨天刷新了，time==");
                        sb1.append(DateUtils.changeTimeStampToFormatTime(5000+currentTimeStamp, "MM-dd HH:mm:ss")).append("\n\n");
                        ElneriaFileUtils.saveMessageToSdcardAppend(ElneriaFileUtils.getSDPath()+ "/elneria/pedometer",
                                mainRole.getUser_id()+"_"+DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "MM-dd")+".txt",
                                sb1.toString());
                        refreshDataWhenSpanDay(currentTimeStamp);
                    }
                }
            }
        }
        // Rollover when the day 10 s ahead differs from the row's day: save, upload when it has
        // steps, rebuild through initStep and broadcast. After refreshDataWhenSpanDay the row
        // already has the new day, since that uses now plus 30 s, so this branch is skipped then.
        if(Integer.parseInt(DateUtils.changeTimeStampToFormatTime(10000+currentTimeStamp, "yyyyMMdd")) != pedometerEntity.getLocal_date()){
            StringBuffer sb = new StringBuffer("\r\n\n3、跨天刷新了，time==");
            sb.append(DateUtils.changeTimeStampToFormatTime(5000+currentTimeStamp, "MM-dd HH:mm:ss")).append("\n\n");
            ElneriaFileUtils.saveMessageToSdcardAppend(ElneriaFileUtils.getSDPath()+ "/elneria/pedometer",
                    mainRole.getUser_id()+"_"+DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "MM-dd")+".txt"
                    ,sb.toString());
            replacePedometerEntity(pedometerEntity);
            if(pedometerEntity!=null && pedometerEntity.getTotal_step()>0){
                new AsyncMessageUtils(PedometerService.this, null).loadPedometerDataToServer(pedometerEntity, mainRole.getUser_id(), null);
            }
            pedometerEntity = null;
            sportArithmetic.pedometer_init(0);
            // initStep gets the time 10 s ahead so it picks up the new day's key and saved count.
            initStep(currentTimeStamp+10000);
            Intent i = new Intent("com.elneria.sport.init.step.message");
            i.putExtra(PedometerService.STEP, pedometerEntity.getTotal_step());
            i.putExtra(PedometerService.CAL, pedometerEntity.getTotal_calorie());
            i.putExtra(PedometerService.MIL, pedometerEntity.getTotal_mileage());
            i.putExtra(PedometerService.MINIT, pedometerEntity.getTotal_sport_time());
            i.putExtra(PedometerService.DATA, pedometerEntity.getData());
            sendBroadcast(i);

        }
    }

    /**
     * 刷新过了24点的设置
     * @param currentTimeStamp
     */
    private void refreshDataWhenSpanDay(long currentTimeStamp){
        // A day with steps gets a timeline entry of type 3 pointing at the row's id and day.
        if(pedometerEntity.getTotal_step()>0){
            TimeLineEntity timeLineEntity = new TimeLineEntity();
            timeLineEntity.setType(3);
            timeLineEntity.setLocal_time(currentTimeStamp);
            timeLineEntity.setDate(pedometerEntity.getLocal_date());
            timeLineEntity.setRole_id(mainRole.getRole_id());
            timeLineEntity.setLocal_id(pedometerEntity.getId());
            OperationDB.insertTimeLineIndexDB(this,timeLineEntity);
        }
        if(isNeedToSendBroadcast){
            sendBroadcast(new Intent().setAction("com.elneria.is.tomorrow.refresh.add.step.item"));
        }
        // The counter and baselines restart at 0 and a row is built for the date 30 s ahead, the
        // new day; with 0 steps it is inserted only once steps arrive.
        sportArithmetic.pedometer_init(0);
        last1MinitStep = 0;
        last5MinitStep = 0;
        initPedometerEntity(Integer.parseInt(DateUtils.changeTimeStampToFormatTime(30000+currentTimeStamp, "yyyyMMdd")), 0);
    }

    /**
     * 根据当前的时间戳计算以一天为单位，折线图中第几个点
     * @param time
     * @return
     */
    private int caculateIndexByTimestamp(long time){
        // The slot index is the count of 5-minute periods since the day's start, taken as the
        // difference of epoch-based 5-minute counts; 08:07 gives 8 × 12 + 1 = 97.
        long startTime = DateUtils.getDayStartTimeAndEndTimeByTimestamp(time)[0];
        int startIndex = (int) (startTime/(5*60*1000));
        int timeIndex = (int) (time/(5*60*1000));

        return timeIndex-startIndex;
    }
}
