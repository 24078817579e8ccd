/*
 * Guides one Wi-Fi setup step and decides when the user may press connect. onCreate reads the
 * extras first, because type and device choose which image and texts initViews shows. For device
 * 8, which is also the default, it gets the Bluetooth adapter and registers MyHandler with the
 * shared CheckDeviceAndWifiConfig. It then queues a two-minute timeout and starts a device check;
 * handler messages either mark the device found, restart the check, or at timeout replace the
 * status with a clickable support-call link. Other device codes show fixed instructions and a
 * failure link. The connect button releases the checker and opens S3LiteConfigActivity.
 * releaseVariable destroys the checker, drops queued messages and closes the dialog.
 */
package com.elneria.activity.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.bluetoothscan.CheckDeviceAndWifiConfig;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.utils.ModUtils;
import com.elneria.widget.dialog.DialogFactory;

import java.lang.ref.WeakReference;

/**
 * Setup step screen. With device 8 it scans over Bluetooth for a "ELNERIA-S3" for up to two
 * minutes. The connect button is enabled by the checkbox or by a found device.
 */
public class WifiDeviceHowConfigAct extends BackBaseActivity implements View.OnClickListener {
    private static final String TAG = WifiDeviceHowConfigAct.class.getSimpleName();
    private TextView mFirstText;
    private TextView mSecondText;
    private TextView mFailedText;
    private TextView mStatusText;
    private SimpleDraweeView mDeviceImageView;
    private Button mConnectionBtn;
    private CheckBox wifiConfigCheckbox;
    private int device;
    private String from;
    private String deviceMac;
    private boolean edit;
    private boolean isRetry;
    private String deviceName;

    private int type;

    /**
     * Scan window in milliseconds: 2 * 60 * 1000 = 120000, so the timeout message fires two
     * minutes after initBle.
     */
    private long time = 2 * 60 * 1000L;
    /**
     * Message code for the timeout; 0x1234 is 4660, which does not clash with the numeric status
     * codes handled in MyHandler.
     */
    private static final int TIME_OUT = 0X1234;
    private MyHandler mHandler;

    /**
     * Set only by the TIME_OUT message; once true, scanDevice starts no further checks.
     */
    private boolean isTimeOut = false;
    private DialogFactory dialogFactory;
    private BluetoothAdapter mBtAdapter;
    private CheckDeviceAndWifiConfig checkDeviceAndWifiConfig;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_wifi_device_how_config);
        initData();
        setTitle();
        initViews();
        initEvents();
        initController();
    }

    @Override
    protected void initViews() {
        mFirstText = (TextView) this.findViewById(R.id.first_text);
        mSecondText = (TextView) this.findViewById(R.id.second_txt);
        mFailedText = (TextView) this.findViewById(R.id.other_text);
        mDeviceImageView = (SimpleDraweeView) this.findViewById(R.id.edit_wifi_discern_image);
        // type comes from initData, so this depends on initData running first; for any other type
        // the image is left as the layout defines it.
        if(type == 2){
            Glide.with(this)
                    .load(R.drawable.wifi_3_line)
                    .into(mDeviceImageView);
        }
        mStatusText = (TextView) this.findViewById(R.id.status_text);
        mConnectionBtn = (Button) this.findViewById(R.id.eidt_wifi_start_scan_btn);

        mFirstText.setVisibility(View.VISIBLE);
        mSecondText.setVisibility(View.VISIBLE);
        
        ModUtils.setTypeface(getApplication(), mSecondText, "regular.otf");  
        ModUtils.setTypeface(getApplication(), mStatusText, "regular.otf");
        ModUtils.setTypeface(getApplication(), mFailedText, "regular.otf");
        ModUtils.setTypeface(getApplication(), mConnectionBtn, "regular.otf");
        
        initTextInfoAndImage();
        
        
        wifiConfigCheckbox = (CheckBox) this.findViewById(R.id.wifi_checkbox);
        // Checking the box enables connect whether or not a device was found; unchecking disables
        // it again, even after a found device enabled it.
        wifiConfigCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mConnectionBtn.setEnabled(true);
                } else {
                    mConnectionBtn.setEnabled(false);
                }
			}
		});
        
        // The button always starts disabled; only the checkbox or refreshStatusText(true) turns it
        // on.
        mConnectionBtn.setEnabled(false);
    }

    // 第二步的文字信息
    private void initTextInfoAndImage() {
    	
    	SpannableString spannableString = new SpannableString(getString(R.string.wifi_device_how_config_remind)); // 第一排文字
    	// Span offsets are fixed character positions in the resource text (characters 10 to 14
    	// here), so a translation shorter than 15 characters makes setSpan throw
    	// IndexOutOfBoundsException.
    	spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#CF9979")), 10, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    	
    	mFirstText.setText(spannableString);
    	
        // device为8时，手机端搜索设备的检测步骤与文案
        if (device == 8) {
        	
        	SpannableString spannableString2 = null; // 第二排文字
        	spannableString2 = new SpannableString(getString(R.string.wifi_device_how_config_remind2));
        	spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#CF9979")), 4, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        	mSecondText.setText(spannableString2);
        	
            mStatusText.setTextColor(Color.parseColor("#666666"));
            mStatusText.setText(R.string.wifi_device_how_config_remind3); // 第2步下第三行文字
            
            mConnectionBtn.setEnabled(false);
            
            mFailedText.setVisibility(View.GONE);

            // initBle must run before scanDevice, since scanDevice uses mBtAdapter, mHandler and
            // the checker that initBle sets.
            initBle();

            scanDevice();

        } else {
        	
        	SpannableString spannableString2 = null; // 第二排文字
        	spannableString2 = new SpannableString(getString(R.string.wifi_device_how_config_remind4));
        	spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#CF9979")), 4, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        	mSecondText.setText(spannableString2);
	        
            mStatusText.setTextColor(Color.parseColor("#1DAFFA"));
            SpannableString spannableString3 = new SpannableString(getString(R.string.wifi_device_how_config_remind5)); // 第2步下第三行文字
            // Colors characters 5 to 7 of the third-line text; the same length rule as the other
            // spans applies.
            spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#D19D7E")), 5, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mStatusText.setText(spannableString3);
            mFailedText.setVisibility(View.VISIBLE);
        }

    }

    private void initBle() {
        // API level 18 is where BluetoothManager became available; older systems fall back to the
        // default adapter.
        if (Build.VERSION.SDK_INT >= 18) {
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
            mBtAdapter = bluetoothManager.getAdapter();
        } else {
            mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // The checker is a shared instance; setting our handler directs its status messages to
        // MyHandler below.
        checkDeviceAndWifiConfig = CheckDeviceAndWifiConfig.getInstance(getApplicationContext());
        mHandler = new MyHandler(this);
        checkDeviceAndWifiConfig.setHandler(mHandler);
        // The timeout is queued whether or not Bluetooth is on, so the status text still changes
        // after two minutes with the adapter off.
        mHandler.sendEmptyMessageDelayed(TIME_OUT, time);
    }

    private void scanDevice() {
        // With Bluetooth off nothing starts, and restart requests from MyHandler are dropped the
        // same way.
        if (mBtAdapter.isEnabled()) {
            ElneriaLog.i(TAG, "scanDevice");
            //开始搜索
            if (!isTimeOut) {
                // Posting to the handler defers the check until the current message finishes, so a
                // restart requested inside handleMessage does not run inside it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // In edit mode the check targets the known deviceMac through StartCheckEx;
                        // otherwise StartCheck runs with no target address.
                        if (edit) {
                            checkDeviceAndWifiConfig.StartCheckEx(deviceMac);
                        } else {
                            checkDeviceAndWifiConfig.StartCheck();

                        }
                    }
                });

            }

        }
    }

    static class MyHandler extends Handler {

        /**
         * A weak reference lets the activity be collected while messages are still queued;
         * handleMessage then returns early.
         */
        WeakReference<WifiDeviceHowConfigAct> mHandlerActivityRef;


        public MyHandler(WifiDeviceHowConfigAct activity) {
            mHandlerActivityRef = new WeakReference<WifiDeviceHowConfigAct>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mHandlerActivityRef == null || mHandlerActivityRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case TIME_OUT:

                    // 超过两分钟搜索不到设备
                    ElneriaLog.i(TAG, "TIME_OUT");
                    // The flag is set before the status is refreshed so any restart request
                    // arriving afterwards is ignored by scanDevice.
                    mHandlerActivityRef.get().isTimeOut = true;
                    mHandlerActivityRef.get().refreshStatusText(false);
                    break;
                // obj carries a BluetoothDevice. Only the name "ELNERIA-S3" counts as found. Any
                // other device restarts the check.
                case 12: // 找到设备
                    BluetoothDevice device = (BluetoothDevice) msg.obj;
                    String deviceName = device.getName();
                    ElneriaLog.i(TAG, "deviceName==" + device.getName() + "---mac==" + device.getAddress());
                    if ("ELNERIA-S3".equals(deviceName))
                        mHandlerActivityRef.get().refreshStatusText(true);
                    else
                        mHandlerActivityRef.get().scanDevice();
                    break;
                // These status codes, like 35, 13 and 21 below, all just call scanDevice again,
                // which does nothing after timeout or while Bluetooth is off.
                case 25: // WIFI_BT_CONNECT_FAIL | WIFI_BT_CONNECT_LOST
                case 26:
                    /**
                     * 暂时先让他继续搜索
                     */
                    ElneriaLog.i(TAG, "WIFI_BT_CONNECT_FAIL | WIFI_BT_CONNECT_LOST");
                    mHandlerActivityRef.get().scanDevice();
                    break;
                case 35: // WIFI_CONFIG_DISCONNECT_ACTIVE
                    ElneriaLog.i(TAG, "WIFI_CONFIG_DISCONNECT_ACTIVE");
                    mHandlerActivityRef.get().scanDevice();
                    break;

                case 13: // BLUETOOTH_DEVICE_NOTFOUND
                    ElneriaLog.i(TAG, "BLUETOOTH_DEVICE_NOTFOUND");
                    mHandlerActivityRef.get().scanDevice();
                    break;
                case 21: // WIFI_CONFIG_NOT_SUPPORT
                    ElneriaLog.i(TAG, "WIFI_CONFIG_NOT_SUPPORT");
                    mHandlerActivityRef.get().scanDevice();
                    break;

            }
            super.handleMessage(msg);
        }
    }

    /**
     * true enables connect and shows the found text; false shows the timeout text with a clickable
     * part that opens the call dialog.
     */
    private void refreshStatusText(boolean reachable) {
        if (reachable == true) {
            mConnectionBtn.setEnabled(true);
            mStatusText.setText(R.string.wifi_device_how_config_remind6);
        } else {

            String one = getString(0, R.string.wifi_device_how_config_remind7);


            int length = one.length();
            SpannableString spannableString = new SpannableString(one);

            ClickableSpan clickableSpan = new ClickableSpan() {  //文字可以点击
                @Override
                public void onClick(View widget) {   //点击事件
                    handlerCallOutDialog();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#CF9979"));  //文字颜色
                    ds.setUnderlineText(false);    //无下划线
                }
            };
            // The clickable range is counted from the end: it covers the 13 characters ending 6
            // before the end. For a 40-character text, that is indices 21 to 33. The text must be
            // at least 19 characters long.
            spannableString.setSpan(clickableSpan,length-19,length-6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mStatusText.setText(spannableString);
            // A transparent highlight keeps the tapped span from being tinted when pressed.
            mStatusText.setHighlightColor(getResources().getColor(R.color.transparent));
            mStatusText.setMovementMethod(LinkMovementMethod.getInstance());  //没有这句就没有点击事件

        }
    }

    // 处理拨打客服电话
    private void handlerCallOutDialog() {
        // The dialog is built once and reused; closeDialog clears it only when it is showing, so
        // the next call rebuilds it.
        if (null == dialogFactory) {
            dialogFactory = new DialogFactory(WifiDeviceHowConfigAct.this);
            dialogFactory.createModelMaxTwoLineTextDialog(
                    R.layout.dialog_model_max_two_line_text,
                    getString(0, R.string.about_app_service_number),
                    getString(R.string.call_out), getString(R.string.call_cancel));
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dashes are removed from the number before it goes into the tel URI.
                    String number = getString(0, R.string.call_number).replaceAll("-", "");
                    // ACTION_CALL starts the call directly rather than opening the dialer.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel: " + number));
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
        }
        dialogFactory.show();
    }

    @Override
    protected void initEvents() {
        mConnectionBtn.setOnClickListener(this);
        mFailedText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        deviceMac = intent.getStringExtra("deviceMac");
        edit = intent.getBooleanExtra("edit", false);
        // A missing "device" extra defaults to 8, which selects the Bluetooth scan path.
        device = intent.getIntExtra("device", 8);
        isRetry = intent.getBooleanExtra("isRetry", false);
        deviceName = intent.getStringExtra("deviceName");
        type = intent.getIntExtra("type", -1);

    }

    @Override
    protected void initController() {

    }

    /**
     * Only a dialog that is currently showing is dismissed and dropped; a hidden one is kept.
     */
    private void closeDialog() {
        if (null != dialogFactory && dialogFactory.isShowing()) {
            dialogFactory.dismiss();
            dialogFactory = null;
        }
    }

    private void releaseBle() {

        // The checker is null unless the device-8 path ran initBle.
        if (null != checkDeviceAndWifiConfig) {
            checkDeviceAndWifiConfig.destory();
        }
    }

    @Override
    protected void releaseVariable() {
        super.releaseVariable();
        // The checker is destroyed before queued messages, including any pending timeout, are
        // removed, and then the handler reference is dropped.
        releaseBle();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        closeDialog();
    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eidt_wifi_start_scan_btn:

                // Before the next screen opens, the checker's destory is called. Only from,
                // deviceMac, edit and isRetry are forwarded; deviceName, type and device are not.
                releaseBle();

                Intent i = new Intent(WifiDeviceHowConfigAct.this, S3LiteConfigActivity.class);
                i.putExtra("from", from);
                i.putExtra("deviceMac", deviceMac);
                i.putExtra("edit", edit);
                i.putExtra("isRetry", isRetry);
                startActivity(i);
                break;
            case R.id.other_text:
                // The failure screen receives only from, deviceMac and edit.
                Intent intent = new Intent(WifiDeviceHowConfigAct.this, WifiConfigFailedAct.class);
                intent.putExtra("from", from);
                intent.putExtra("deviceMac", deviceMac);
                intent.putExtra("edit", edit);
                startActivity(intent);
                break;
        }
    }
}
