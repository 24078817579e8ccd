/*
 * Screen that switches whether a device shows weight. It sends the new value to the server and
 * saves it locally only after the server confirms it. The checkbox is ticked when showWeight is 0.
 * A tap flips the value in the request, but showWeight itself only changes in succeed.
 * DeviceController reports back through MyHandler, where message 0x1012 leads to succeed and any
 * other message to failed, which restores the checkbox. finish always returns the last confirmed
 * showWeight to the caller.
 */
package com.elneria.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.DeviceController;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;

import java.lang.ref.WeakReference;

public class WeightPrivacyAct extends BackBaseActivity implements View.OnClickListener {

    private ElneriaApplication app;
    /**
     * User id taken from the application; succeed uses it together with deviceMac as the key of
     * the local database update.
     */
    private long userId;
    private TextView titleTv;
    private int showWeight; // 0:关闭显示体重 1:开启显示体重
    private CheckBox checkBox;
    private ImageView deviceImage;
    private TextView remindTv;
    private BaseController controller;
    private String deviceMac;

    /**
     * Created in initData before initController hands it to DeviceController, which delivers
     * request results to it.
     */
    private MyHandler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_weight_privacy);
        initData();
        setTitle();
        initViews();
        initEvents();
        initController();
        // Runs last because it needs remindTv and deviceImage from initViews.
        updateState();
    }

    @Override
    protected void initData() {
        app = (ElneriaApplication)getApplication();
        userId = app.getUserId_2();
        handler = new MyHandler(this);
        showWeight = getIntent().getIntExtra("showWeight", 0);
        deviceMac = getIntent().getStringExtra("deviceMac");
    }


    @Override
    protected void initViews() {
        remindTv = (TextView) findViewById(R.id.privacy_text);
        checkBox = (CheckBox) findViewById(R.id.push_switcher);
        deviceImage = (ImageView) findViewById(R.id.device_image);
        // Ticked means showWeight is 0; failed uses the same rule to undo a rejected toggle.
        checkBox.setChecked(showWeight == 0);
    }

    @Override
    protected void setTitle() {
        super.setTitle();
        titleTv = (TextView) findViewById(R.id.title_name_txt);
        titleTv.setText(getString(R.string.setting_privacy));
        ModUtils.setTypeface(this, titleTv, "bold.otf");
    }

    @Override
    protected void initEvents() {
        checkBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The CheckBox has already toggled itself before onClick runs, so a rapid repeat tap is
        // undone here and sends no request.
        if(ModUtils.isFastDoubleClick()){
            if(v instanceof CheckBox)
                ((CheckBox) v).setChecked(!((CheckBox) v).isChecked());
            return;
        }

        switch(id){
            case R.id.push_switcher:
                updateDeviceWeightPrivacy();
                break;
        }
    }

    private void updateDeviceWeightPrivacy(){
        // Without a network connection, the toggle is reverted and no request is sent.
        boolean status =  NetWorkUtils.isNetworkConnected(getApplicationContext());

        if(status){
            // The request sends the opposite of the confirmed value (0 becomes 1, 1 becomes 0).
            showLoading();
            ((DeviceController)controller).updateUserDevice(showWeight == 0 ? 1 : 0, deviceMac);
        } else {
            checkBox.setChecked(!checkBox.isChecked());
            ElneriaToast.showToast(getApplicationContext(), getString(R.string.network_fail));
        }
    }

    @Override
    public void finish() {
        // Every exit, including back, returns the confirmed value, so the caller sees the last
        // value the server accepted.
        Intent it = new Intent().putExtra("showWeight", showWeight);
        // 设置结果，并进行传送
        this.setResult(Activity.RESULT_OK, it);
        super.finish();
    }

    @Override
    protected void initController() {
        controller = new DeviceController(this, handler, null);
    }

    private void updateState(){
        if(showWeight == 0){
            remindTv.setText(getString(R.string.privacy_close_remind));
            deviceImage.setImageResource(R.drawable.weight_privacy_off);
        } else {
            remindTv.setText(getString(R.string.privacy_open_remind));
            deviceImage.setImageResource(R.drawable.weight_privacy_on);
        }
    }

    /**
     * showWeight is unchanged on failure, so resetting from it undoes the user's toggle.
     */
    private void failed(){
        ElneriaToast.showToast(getApplicationContext(), getString(R.string.network_fail));
        checkBox.setChecked(showWeight == 0);
    }

    /**
     * The checkbox is not touched here, because it already reflects the toggle the server just
     * accepted.
     */
    private void succeed(int showWeight){
        this.showWeight = showWeight;
        OperationDB_Latin_record.updatShowWeght(getApplicationContext(), userId, showWeight, deviceMac);
        updateState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((DeviceController) controller).clearMessage();
    }


    /**
     * Static, holding the activity only weakly, so queued messages do not keep a destroyed screen
     * alive; if the activity is gone, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<WeightPrivacyAct> ref;

        MyHandler(WeightPrivacyAct act){
            ref = new WeakReference<WeightPrivacyAct>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(ref != null && ref.get() !=null){
                // The loading indicator is dismissed for every message before it is dispatched.
                ref.get().dissMissLoading();

                switch (msg.what){
                    default:
                        ref.get().failed();
                        break;
                    // This is the only code that reaches succeed, with the value read from the
                    // "showWeight" bundle int.
                    case 0x1012:
                        ref.get().succeed(msg.getData().getInt("showWeight"));
                        break;
                }
            }
        }
    }


}
