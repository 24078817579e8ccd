/*
 * Runs one balance measurement: it checks that Bluetooth is on, then scans for and connects to the
 * measuring device through ElneriaBlueToothProfile, shows a running timer while the user holds the
 * pose, and saves the result the device reports. Bluetooth events arrive on BluetoothHandler,
 * which calls back into the activity. Timer ticks and voice clips share a separate uiHandle queue,
 * so clearing that queue stops both. The order is: device found leads to the prepare voice,
 * connected starts the 100 ms tick loop, and then either a disconnect shows the not-connected page
 * or a result is scored, stored and opened in the detail page. The attempt is reported through
 * SuperPropertiesUtils from gotoDetail, or from finish when there is no result; both read a
 * "bundle" extra that the launching intent must carry.
 */
package com.elneria.activity.settings.athletic.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.activity.settings.athletic.bean.LocalBalanceAbilityBean;
import com.elneria.activity.settings.athletic.bean.SportAbilityModel;
import com.elneria.activity.settings.athletic.common.SportAbilityManager;
import com.elneria.bluetoothscan.ElneriaBlueToothProfile;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB_Balance_Ability;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PlayVoiceUtil;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SoundPoolUtil;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.common.BalanceAbilityPointer;
import com.elneria.widget.common.CircularView;

import java.lang.ref.WeakReference;

/**
 * @Description 测试平衡能力页面
 */

public class BalanceAbilityMeasureActivity extends BackBaseActivity  implements View.OnClickListener{

    private LinearLayout bluetooth_layout ;
    private RelativeLayout not_connected_layout,prepare_layout,start_layout;
    private CircularView mCircularView;
    private BalanceAbilityPointer balance_ability_pointer;
    private TextView sport_time_mill_txt,not_connected_content_txt;
    private RelativeLayout sport_time_layout;
    //秒针
    private AppCompatTextView sport_time_second_txt;
    private RelativeLayout measure_prepare;
    private SeekBar voice_seekBar;
    /**
     * Threshold in seconds, compared with the elapsed time in updateClockUI: below it there are
     * five-second announcements, and exactly at it the stop clip plays.
     */
    private int excellent_score = 100;
    /**
     * startTime is in whole seconds since the epoch (set in startTimer); keepTime is in
     * milliseconds, counted up by ticks and then overwritten by the device result in
     * measureFinish.
     */
    private long startTime,keepTime;
    /**
     * Tick interval in milliseconds, so ten ticks add 1000 ms to keepTime.
     */
    private static final int TIME_TO_SEND=100;
    private static final int START_TIMER = 1,TICK_WHAT = 2,STOP_WHAT =3,PLAY_WHAT=4;
    /**
     * Mirrors the stored preference, which holds "voice off" rather than "voice on": a stored true
     * means the assist voice is disabled.
     */
    private boolean voice_switch_off = false;
    private SimpleDraweeView balance_gif;
    private CheckBox start_voice_assist_box;
    private BluetoothAdapter mBtAdapter;
    private RelativeLayout mNotOpenBleLayout;
    private Button mOpenBleBtn;
    private BroadcastReceiver mBroadcastReceiver;
    private AudioManager am;
    private ElneriaBlueToothProfile mBluetoothProfile;
    private BluetoothHandler mHandler;
    /**
     * Stays null until measureFinish runs, and finish uses that to tell whether a result exists.
     */
    private SportAbilityModel.MeasureBean mBalanceAbilityEntity;
    private BluetoothDevice mDevice;
    private BroadcastReceiver homeKeyReceiver;
    /**
     * Set only by the home-key receiver; once true, every later onResume shows the not-connected
     * page.
     */
    private boolean pressHomeKey = false;
    private SettingsContentObserver mSettingsContentObserver;

    /**
     * Holds the activity through a WeakReference, so pending Bluetooth messages do not keep a
     * closed page alive. The numeric what codes come from ElneriaBlueToothProfile.
     */
    static class BluetoothHandler extends Handler {
        WeakReference<BalanceAbilityMeasureActivity> mHandlerActivityRef;

        public BluetoothHandler(BalanceAbilityMeasureActivity activity) {
            this.mHandlerActivityRef = new WeakReference<BalanceAbilityMeasureActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each case calls mHandlerActivityRef.get() without a null check, so messages are
            // expected only while the activity is still referenced.
            super.handleMessage(msg);
            switch (msg.what) {
                // device found
                case 405:
                    if (msg != null){
                        // Hides the preparing overlay and keeps the device so that measureFinish
                        // can later read its address; a result message therefore relies on this
                        // one having arrived first.
                        mHandlerActivityRef.get().measure_prepare.setVisibility(View.GONE);
                        mHandlerActivityRef.get().mDevice = (BluetoothDevice) msg.obj;
                        mHandlerActivityRef.get().voicePrompt();
                    }
                    break;
                // connected
                case 609:
                    // Does not start the timer directly; it posts START_TIMER so the timer runs on
                    // uiHandle, the queue that closeConnected clears.
                    mHandlerActivityRef.get().startConnected();
                    break;
                // disconnected
                case 406:
                    // Clears the sound pool and every pending tick or voice message before
                    // switching to the not-connected page, so no announcements continue after the
                    // link drops.
                    mHandlerActivityRef.get().closeConnected();
                    mHandlerActivityRef.get().showNoConnectedPage();
                    break;
                // measured keep time in seconds
                case 611:
                    // Stops the local tick loop first, so the device's float seconds value, not
                    // the on-screen count, becomes the final keepTime.
                    mHandlerActivityRef.get().closeConnected();
                    mHandlerActivityRef.get().measureFinish((Float) msg.obj);
                    break;
            }
        }
    }

    private Handler uiHandle = new Handler(){
        public void handleMessage(android.os.Message msg) {
            String voice_path;
            switch (msg.what) {
                case START_TIMER:
                    startTimer();
                    break;
                case TICK_WHAT:
                    updateClockUI();
                    // Re-posts itself, which makes a loop that adds 100 ms per pass until
                    // removeCallbacksAndMessages or removeMessages(TICK_WHAT) stops it.
                    uiHandle.sendEmptyMessageDelayed(TICK_WHAT, TIME_TO_SEND);
                    break;
                case PLAY_WHAT:
                    // The message payload is an asset path such as "balance/second.mp3", handed to
                    // SoundPoolUtil to play.
                    voice_path=(String)msg.obj;
                    SoundPoolUtil.getInstance(getApplicationContext()).play(voice_path);
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_ability_measure);
        // Order matters: Bluetooth starts in initData before initEvents wires the listeners, but
        // the scan itself is posted 500 ms later in startBluetoothConnect.
        registerVolumeChangeReceiver();
        setTitle();
        initViews();
        initData();
        initController();
        initEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the home key the connection sounds and timer were cleared, so returning to the
        // page shows the not-connected state rather than resuming the measurement.
        if (pressHomeKey){
            showNoConnectedPage();
        }
    }

    @Override
    protected void initViews() {
        bluetooth_layout = (LinearLayout)findViewById(R.id.bluetooth_layout);
        ImageView back_img=(ImageView)findViewById(R.id.back_img);
        back_img.setImageResource(R.drawable.icon_back_white);
        balance_gif = (SimpleDraweeView)findViewById(R.id.balance_gif);
        voice_seekBar = (SeekBar)findViewById(R.id.voice_seekbar);
        start_voice_assist_box=(CheckBox)findViewById(R.id.start_voice_box);
        prepare_layout = (RelativeLayout)findViewById(R.id.prepare_layout);
        start_layout = (RelativeLayout)findViewById(R.id.start_layout);
        not_connected_layout = (RelativeLayout)findViewById(R.id.not_connected_layout);
        mNotOpenBleLayout = (RelativeLayout) findViewById(R.id.not_open_ble_layout);
        mOpenBleBtn = findViewById(R.id.open_ble_btn);
        not_connected_content_txt = (TextView)findViewById(R.id.not_connected_content_txt);
        mCircularView = (CircularView)findViewById(R.id.circularView);
        balance_ability_pointer = (BalanceAbilityPointer)findViewById(R.id.balance_ability_pointer);
        sport_time_second_txt = (AppCompatTextView)findViewById(R.id.sport_time_second_txt);
        sport_time_mill_txt = (TextView)findViewById(R.id.sport_time_mill_txt);
        sport_time_layout = (RelativeLayout)findViewById(R.id.sport_time_layout);
        ModUtils.setTypeface(this, sport_time_mill_txt, "medium.otf");
        measure_prepare = (RelativeLayout)findViewById(R.id.measure_prepare);
        balance_gif.setAspectRatio(1);
        // Sex value 1 selects the male animation; any other value, including an unset one, selects
        // the female one.
        if(AppUtil.getApp(this).getCurrentRole().getSex() == 1)
            balance_gif.setImageURI(Uri.parse("res:///" + R.drawable.balance_ability_man));
        else
            balance_gif.setImageURI(Uri.parse("res:///" + R.drawable.balance_ability_woman));
        RelativeLayout.LayoutParams second_params = (RelativeLayout.LayoutParams) sport_time_layout.getLayoutParams() ;
        // Places the time readout below the circular view: half the window width plus 40 dp, for
        // example 540 + 120 = 660 px on a 1080 px wide screen at density 3.
        int marginTop = ModUtils.getWindowWidth(this)/2+ ModUtils.dip2px(this, 40 );
        second_params.setMargins(0, marginTop, 0, 0);
    }

    @Override
    protected void initEvents() {
        start_voice_assist_box.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                SoundPoolUtil.getInstance(getApplicationContext()).setVoiceSwitch(true);
                // The preference stores the inverse of the box: checked writes false ("not off")
                // and unchecked writes true, which matches how voicePrompt reads it.
                SharedPreferenceUtils.putValue(this, "app_upgrade", "balance_ability_voice_switch", false);
            } else {
                SoundPoolUtil.getInstance(getApplicationContext()).setVoiceSwitch(false);
                // Turning the voice off also releases the sound pool, so clips already queued on
                // uiHandle no longer sound.
                SoundPoolUtil.getInstance(getApplicationContext()).releaseSoundPool();
                SharedPreferenceUtils.putValue(this, "app_upgrade", "balance_ability_voice_switch", true);
            }
        });
        am = (AudioManager)getSystemService(this.AUDIO_SERVICE);
        // The seek bar range matches the music stream's own steps, so its progress can be passed
        // to setStreamVolume unchanged.
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        voice_seekBar.setMax(max);
        voice_seekBar.setProgress(am.getStreamVolume(AudioManager.STREAM_MUSIC));
        voice_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The volume is applied only when the drag ends, not on every progress change;
                // outside changes flow back through SettingsContentObserver.
                am.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(),
                        AudioManager.FLAG_PLAY_SOUND);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });

        mOpenBleBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initBluetooth();
        registerBroadcastReceiver();
        start();
    }

    private void voicePrompt(){
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        try {
            // Runs only after a device is found. setChecked below fires the checkbox listener,
            // which writes the same value back to the preference. An IllegalStateException is
            // printed and skips the prepare clip.
            voice_switch_off = (Boolean) SharedPreferenceUtils.getValue(this, "app_upgrade","balance_ability_voice_switch",Boolean.class);
            SoundPoolUtil.getInstance(getApplicationContext()).setVoiceSwitch(!voice_switch_off);
            start_voice_assist_box.setChecked(!voice_switch_off);
            prepareStartMeasure();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化蓝牙设备
     */
    private void initBluetooth() {
        // Initializes Bluetooth adapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // On API 18 and above the adapter comes from BluetoothManager, otherwise from the
            // default adapter; either may be null on hardware without Bluetooth, and start then
            // treats that as Bluetooth off.
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBtAdapter = bluetoothManager.getAdapter();
        } else {
            mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.equals(BluetoothAdapter.ACTION_STATE_CHANGED, action)) {
                    // A missing state extra gives -1, which matches no case and is ignored.
                    int status = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    switch (status) {
                        case BluetoothAdapter.STATE_OFF:
                            if (!mNotOpenBleLayout.isShown() && mNotOpenBleLayout.getVisibility() == View.VISIBLE) {
                            }
                            break;
                    }
                }
            }
        };
    }

    private void registerBroadcastReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mBroadcastReceiver,filter);
    }

    private void start() {
        // A null adapter is handled the same way as a disabled one: the "Bluetooth not open"
        // layout is shown instead of a scan.
        if (mBtAdapter == null || !mBtAdapter.isEnabled()) {
            bleNotOpen();
        } else {
            startBluetoothConnect();
        }
    }

    private void stop(){
        // The profile exists only after startBluetoothConnect has run, so the check covers the
        // case where Bluetooth was off from the start.
        if (mBluetoothProfile != null) {
            mBluetoothProfile.stopScan();
            mBluetoothProfile.stop();
        }
    }

    private void startBluetoothConnect(){
        // Creates a new handler and profile on each call; the profile posts its events to this
        // handler, which the switch in BluetoothHandler decodes.
        mHandler = new BluetoothHandler(this);
        mBluetoothProfile = new ElneriaBlueToothProfile(this, mHandler, mBtAdapter,1);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The scan starts 500 ms after setup and is given the current role from the app.
                mBluetoothProfile.startScanOrConnect(AppUtil.getApp(BalanceAbilityMeasureActivity.this).getCurrentRole());
            }
        },500);
    }


    private void bleNotOpen() {
        bluetooth_layout.setVisibility(View.GONE);
        mNotOpenBleLayout.setVisibility(View.VISIBLE);
        measure_prepare.setVisibility(View.GONE);
        stop();
    }

    private void bleOpen(){
        bluetooth_layout.setVisibility(View.VISIBLE);
        mNotOpenBleLayout.setVisibility(View.GONE);
        measure_prepare.setVisibility(View.VISIBLE);
        start();
    }



    private void prepareStartMeasure() {
        Message msg = uiHandle.obtainMessage();
        msg.obj = "balance/measure_prepare.mp3";
        msg.what = PLAY_WHAT;
      // The prepare clip plays one second after the device is found; the timer itself waits for
      // the connected message.
      uiHandle.sendMessageDelayed(msg, 1000);
    }

    private void playVoice(String voice_path,long delayMillis) {
        Message msg = uiHandle.obtainMessage();
        msg.obj = voice_path;
        msg.what = PLAY_WHAT;
        uiHandle.sendMessageDelayed(msg, delayMillis);
    }

    private void startTimer(){
        prepare_layout.setVisibility(View.GONE);
        start_layout.setVisibility(View.VISIBLE);
        playVoice("balance/measure_start.mp3",0);
        // Stored in seconds; measureFinish multiplies it by 1000 again before computing the age.
        startTime = System.currentTimeMillis()/1000;
        // The first tick comes 100 ms after start, so the display begins at 0.1 s, not 0.
        uiHandle.sendEmptyMessageDelayed(TICK_WHAT, TIME_TO_SEND);
    }

    private void updateClockUI() {
        keepTime += TIME_TO_SEND;
        ElneriaLog.i("yangzhinan","keepTime=="+keepTime);
        mCircularView.setTime(keepTime);
        balance_ability_pointer.setTime(keepTime);
        sport_time_second_txt.setText(SportAbilityManager.getSec(keepTime));
        sport_time_mill_txt.setText(SportAbilityManager.getLongMill(keepTime));
        float mills = (float)keepTime/1000;
        // mills is seconds as a float: keepTime 5000 gives 5.0, so 5.0 % 5.0 == 0 and the number
        // clip plays, followed by the "second" clip one second later; 5100 gives 5.1 and nothing
        // plays.
        if (mills < excellent_score) {
            // announce every five seconds
            if (mills % 5.0 == 0) {
                playVoice(SportAbilityManager.getVoiceName((int)mills),0);
                playVoice("balance/second.mp3",1000);
            }
        }else if(mills == excellent_score){
            PlayVoiceUtil.getInstance(getApplicationContext()).play(start_voice_assist_box.isChecked(),"balance/measure_stop.mp3");
        }
    }


    private void measureFinish(float keepTime){
        // Converts the device's seconds to milliseconds, for example 12.5f becomes 12500 ms,
        // replacing the tick count that closeConnected has just stopped.
        this.keepTime = (long) (keepTime*1000);
        mBalanceAbilityEntity = new SportAbilityModel.MeasureBean();
        mBalanceAbilityEntity.setMac(mDevice.getAddress());
        mBalanceAbilityEntity.setRoleId(AppUtil.getRoleId(this));
        mBalanceAbilityEntity.setStartTime(startTime);
        ElneriaLog.i("yangzhinan","结束---keepTime=="+keepTime);
        mBalanceAbilityEntity.setKeepTime(this.keepTime);
        RoleEntity roleEntity = AppUtil.getApp(this).getCurrentRole();
        // Age is worked out at the measurement time from the birthday in yyyyMMdd form, so the
        // score uses the age on the test day.
        int age = DateUtils.getMeasureAge(mBalanceAbilityEntity.getStartTime()*1000 ,
                roleEntity.getBirthday(), "yyyyMMdd");
        LocalBalanceAbilityBean mLocalBalanceAbilityBean = SportAbilityManager.getLocalMeasureBean(
                roleEntity.getSex(), age,mBalanceAbilityEntity);
        OperationDB_Balance_Ability.insertBalanceAbility(this,mLocalBalanceAbilityBean.getMeasureBean());
        // The scored bean from SportAbilityManager replaces the raw one, so the detail page and
        // the report get the score description the raw bean lacked.
        mBalanceAbilityEntity = mLocalBalanceAbilityBean.getMeasureBean();
        gotoDetail();
    }

    private void showNoConnectedPage(){
        ImageView back_img=(ImageView)findViewById(R.id.back_img);
        back_img.setImageResource(R.drawable.icon_close_white);
        measure_prepare.setVisibility(View.GONE);
        // Guards repeated calls, for example a disconnect followed by onResume after the home key:
        // the layout swap and the can-not-connect clip happen only the first time.
        if(not_connected_layout.getVisibility() == View.GONE){
            prepare_layout.setVisibility(View.GONE);
            start_layout.setVisibility(View.GONE);
            not_connected_layout.setVisibility(View.VISIBLE);
            not_connected_content_txt.setText(R.string.balance_ability_not_connect);
            playVoice("balance/can_not_connect_the_latin.mp3",0);
        }
    }

    @Override
    protected void initController() {
        IntentFilter homeKeyFilter = new IntentFilter();
        //接收系统关闭相应广播
        homeKeyFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        homeKeyReceiver = new BroadcastReceiver() {
            static final String SYSTEM_REASON = "reason";
            static final String SYSTEM_HOME_KEY = "homekey";
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra(SYSTEM_REASON);
                    // Only the "homekey" reason counts; other reasons for closing system dialogs
                    // are ignored.
                    if (reason != null && reason.equals(SYSTEM_HOME_KEY)) {
                        pressHomeKey = true;
                        closeConnected();
                        //回到home界面，用户出发了home键
                    }

                }
            }
        };
        registerReceiver(homeKeyReceiver, homeKeyFilter);
    }

    private void startConnected(){
        Message msg = uiHandle.obtainMessage();
        msg.what = START_TIMER;
        // Sent without delay, but it still goes through the uiHandle queue, so a closeConnected
        // that runs first removes it.
        uiHandle.sendMessage(msg);
    }

    private  void  closeConnected(){
        closeVoice();
        // Passing null removes every pending message and runnable on uiHandle: ticks, START_TIMER
        // and queued voice clips.
        uiHandle.removeCallbacksAndMessages(null);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        closeConnected();
        // Both receivers and the observer were registered in onCreate, so each one is unregistered
        // here exactly once.
        unregisterReceiver(homeKeyReceiver);
        unregisterVolumeChangeReceiver();
        uiHandle.removeMessages(TICK_WHAT);
        // The profile is null if Bluetooth was never enabled on this page.
        if (mBluetoothProfile != null){
            mBluetoothProfile.stop();
            mBluetoothProfile.destory();
        }
    }

    private void registerVolumeChangeReceiver(){
        mSettingsContentObserver =new SettingsContentObserver( this,new Handler());
        // Listens to all of Settings.System including descendants, so any system setting change
        // re-reads the music volume, not only volume changes.
        getApplicationContext().getContentResolver().registerContentObserver(
                android.provider.Settings.System.CONTENT_URI ,true,
                mSettingsContentObserver );
    }

    private void unregisterVolumeChangeReceiver(){
        getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
    }

    private void gotoDetail(){
        // The report comes before the detail page opens, using the scored keep time and
        // description.
        balanceAbilityProperties(mBalanceAbilityEntity.getKeepTime(),mBalanceAbilityEntity.getScoreDescription());
        Intent intent = new Intent(this, MyBalanceAbilityActivity.class);
        intent.putExtra("measure",mBalanceAbilityEntity);
        intent.putExtra("from_balance_measure",true);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_ble_btn:
                if (mBtAdapter != null){
                    // Only asks the adapter to turn on; the ACTION_STATE_CHANGED receiver gets the
                    // resulting state change.
                    mBtAdapter.enable();
                }
        }
    }


    public class SettingsContentObserver extends ContentObserver {
        Context context;

        public SettingsContentObserver(Context c, Handler handler) {
            super(handler);
            context = c;
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE) ;
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Keeps the seek bar in step with volume changes made by hardware keys or other apps.
            voice_seekBar.setProgress(currentVolume);
        }
    }

    private void closeVoice() {
        SoundPoolUtil.getInstance(getApplicationContext()).releaseSoundPool();
    }

    private void balanceAbilityProperties(long result,String type){
        // Requires the launching intent to carry the "bundle" extra; a lastMeasureTime of 0 there
        // means no earlier measurement.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        long lastMeasureTime = bundle.getLong("lastMeasureTime");
        if(lastMeasureTime == 0){
           SuperPropertiesUtils.balanceAbilityMeasure(result,type,"首次");
           return;
        }
        // Days since the last measurement, for example 30 days gives the first label and exactly
        // 90 gives the second.
        long dayDifference = SportAbilityManager.lastMeasureDays(lastMeasureTime);
        // A gap of less than 90 days goes to the first label. 90 days or more
        // goes to the second.
        if(dayDifference < 90)
            SuperPropertiesUtils.balanceAbilityMeasure(result,type,"非首次小于90天");
        else
            SuperPropertiesUtils.balanceAbilityMeasure(result,type,"非首次大于等于90天");

    }

    /**
     * A finish without a measure result reports the event with -1 and "未测试".
     */
    @Override
    public void finish() {
        super.finish();
        if (mBalanceAbilityEntity == null)
            balanceAbilityProperties(-1,"未测试");
        // Runs after super.finish, so the report and navigation happen as the page closes; a
        // missing "fromMeasure" key counts as false.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        boolean isFromMeasure = bundle.getBoolean("fromMeasure",false);
        if(isFromMeasure){
            Intent intent = new Intent(this, MySportAbilityActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings back an existing sport-ability page and removes the
            // pages above it, instead of creating a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除之上Activity
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//栈顶singletop
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

}
