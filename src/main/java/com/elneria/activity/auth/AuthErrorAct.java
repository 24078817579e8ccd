/*
 * Explains a failed authorization and reports a status code back to the calling client. initData
 * turns the intent extras into an error type and client name, initViews picks the message through
 * refreshErrorUI, and leaving by close, back or the button calls go2ThirdpartyApp and finishes.
 * initData must run before initViews, which needs clientName and errorType, and initEvents needs
 * the views found by setTitle and initViews. For the Bluetooth error the button instead asks the
 * system to enable Bluetooth, and a receiver opens the weighing page once the adapter turns on,
 * without sending a result to the client.
 */
package com.elneria.activity.auth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.weight.WeightingToThirdpartyActivity;
import com.elneria.model.ThirdPartyModel;
import com.elneria.utils.AuthWeightUtils;
import com.elneria.utils.ModUtils;

/**
 * 此Activity为OAuth2.0授权错误提示页面
 * */
public class AuthErrorAct extends ElneriaActivity implements  View.OnClickListener{
    private TextView backImgv;                  //标题返回图层
    private TextView errorText;                 //错误信息展示
    private Button goBackBtn;                   //按钮，返回第三方和打开蓝牙
    private TextView titleText;                 //标题
    private PhoneStateReceiver mReceiver;       //蓝牙状态监听
    /**
     * Holds one of the constants below once initData has run.
     */
    private int errorType = -1;                 //错误类型
    /**
     * Start as the code and description passed in the intent; go2ThirdpartyApp overwrites them for
     * four error types.
     */
    private String backErrorCode;               //返回第三方的错误编码
    private String backMessage;                 //返回第三方的错误描述

    private String clientName;

    public static final int EROOR_NOT_DEVICE_LIST = 9;          //无法获取设备列表
    public static final int ERROR_NOT_DEVICE = 8;               //没有绑定设备
    public static final int ERROR_NO_ACCESS = 7;                //没有权限的错误
    public static final int ERROR_TOKEN_USER_NOT_MATH = 6;      //token和用户不相等
    public static final int ERROR_TOKEN_LOSE = 5;               //token为空或过期
    public static final int ERROR_TOKEN_ERROR = 4;              //token有问题
    public static final int ERROR_BLUETOOTH = 3;                //本地没有打开蓝牙或无法获取
    public static final int ERROR_USER_NOT_MATCH = 2;           //此账号不属于第三方
    public static final int ERROR_USER_OTHER_BIND = 1;          //此账号已经绑定其他第三方
    /**
     * Also the value used when no errorType extra is present.
     */
    public static final int ERROR_NO_ROLE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_auth_error);
        setTitle();
        initData();
        initViews();
        initEvents();
        initController();

    }

	/**
	 * 初始化控件，根据错误类型加载界面
	 */
    protected void initViews() {
        errorText = (TextView) findViewById(R.id.error_text);
        goBackBtn = (Button) findViewById(R.id.go_back_btn);
        AuthWeightUtils.setBackThirdpartyName(getString(R.string.back_thirdparty),clientName,goBackBtn,getString(R.string.back_thirdparty_defalut));
        refreshErrorUI(errorType);
    }

	/**
	 * 初始化标题，设置标题，加载标题的返回图片和标题
	 */
    protected void setTitle() {
        titleText = (TextView) findViewById(R.id.title_middle);
        titleText.setText(R.string.auth_error_title);
        ModUtils.setTypeface(this, titleText, "medium.otf");
        backImgv = (TextView) findViewById(R.id.title_left);
        backImgv.setBackgroundResource(R.drawable.icon_close_white);
    }

    // 加载控件的监听事件
    protected void initEvents() {
        backImgv.setOnClickListener(this);
        goBackBtn.setOnClickListener(this);
    }


    /**
     * 初始化一些数据
     */
    protected void initData(){
        Intent intent = getIntent();
        backErrorCode = getIntent().getStringExtra("errorCode");
        backMessage = getIntent().getStringExtra("errorMsg");
        if(TextUtils.isEmpty(backErrorCode)){
            errorType = getIntent().getIntExtra("errorType",0);
        }else{
            // "1001" maps to ERROR_USER_NOT_MATCH and "1002" to ERROR_USER_OTHER_BIND. AuthAct
            // passes no errorType extra, so any other code from it becomes ERROR_NO_ROLE: "1005"
            // shows the no-role text and is replaced by 401 on the way back.
            if(TextUtils.equals("1001",backErrorCode)){
                errorType = 2;
            }else if(TextUtils.equals("1002",backErrorCode)){
                errorType = 1;
            }else{
                errorType = getIntent().getIntExtra("errorType",0);
            }
        }

        ThirdPartyModel model = ThirdPartyModel.getInstance();
        clientName = model.getClientName();

        // A non-empty name from the intent wins over the name stored in the ThirdPartyModel
        // singleton.
        if(TextUtils.isEmpty(intent.getStringExtra("clientName"))){
            clientName = model.getClientName();
        }else{
            clientName = intent.getStringExtra("clientName");
        }
    }

    // 初始化controller
    protected void initController() {

    }

    // 控制点击事件
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.title_left:
                onBackPressed();
                break;

            case R.id.go_back_btn:
                // Returns without leaving, so the page stays until the Bluetooth receiver fires or
                // the user closes it.
                if(errorType == ERROR_BLUETOOTH){
                    //发送打开蓝牙的意图给系统
                    Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                    startActivity(intent);
                    return;
                }
                onBackPressed();
                break;
        }
    }

    /**
     * 注册蓝牙监听服务
     * */
    private void initBroadcastReceiver(){
        IntentFilter mFilter = new IntentFilter();
        // Registered only for ERROR_BLUETOOTH, which is why onDestroy unregisters only when
        // mReceiver is non-null.
        mFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mReceiver = new PhoneStateReceiver();
        registerReceiver(mReceiver,mFilter);
    }

    /**
     * 开启体重称
     * */
    private void go2WeightingAct(){
        Intent intent = new Intent(this,WeightingToThirdpartyActivity.class);
        startActivity(intent);
        // Finishing removes this page from the back stack, and no result is sent to the client on
        // this path.
        finish();
    }

    /**
     * 根据错误类型加载Ui
     * */
    private void refreshErrorUI(int errorType){
        //统计错误类型为errorType
        AuthWeightUtils.statistics(getApplicationContext(),mApp.getUser_id(),mApp.getMainRole().getRole_id(),ThirdPartyModel.getInstance().getType(),errorType);
        // Types 4 to 7 have no case of their own and show the generic failure text.
        switch (errorType){
            case ERROR_NO_ROLE:
                errorText.setText(R.string.auth_error_1);
                break;
            case ERROR_USER_OTHER_BIND:
                errorText.setText(getString(R.string.auth_error_2,clientName));
                break;
            case ERROR_USER_NOT_MATCH:
                errorText.setText(getString(R.string.auth_error_3,clientName));
                break;
            case ERROR_BLUETOOTH:
                initBroadcastReceiver();
                errorText.setText(getString(R.string.auth_error_4));
                goBackBtn.setText(getString(R.string.go_setting));
                break;
            case ERROR_NOT_DEVICE:
                errorText.setText(getString(R.string.auth_error_5));
                break;
            case EROOR_NOT_DEVICE_LIST:
                errorText.setText(getString(R.string.get_device_list_remind));
                break;
            default:
                errorText.setText(getString(R.string.auth_failed));
                break;
        }
    }



    @Override
    public void onBackPressed() {
        // Unlike AuthAct, this sends the result first and then always finishes the page.
        go2ThirdpartyApp();
        finish();
    }

    /**
     * 返回第三方App结果
     * */
    private void go2ThirdpartyApp(){

        // Types 1, 2 and any others keep the code and message from the intent: "1001&X" from
        // AuthAct returns "1001" with the server's description. A type given only by the errorType
        // extra, with no errorCode, returns a null or empty code.
        switch (errorType){
            case ERROR_BLUETOOTH:
                backErrorCode = "402";
                backMessage = getString(R.string.thirdpatry_error_no_open_ble);
                break;
            case ERROR_NOT_DEVICE:
                backErrorCode = "403";
                backMessage = getString(R.string.thirdpatry_error_no_device);
                break;
            case ERROR_NO_ROLE:
                backErrorCode = "401";
                backMessage = getString(R.string.thirdpatry_error_no_role);
                break;
            case EROOR_NOT_DEVICE_LIST:
                backErrorCode = "404";
                backMessage = getString(R.string.thirdpatry_error_no_device_list);
                break;
        }

        ThirdPartyModel model = ThirdPartyModel.getInstance();

        AuthWeightUtils.returnThirdpartyAuthInfo(this,model.getClientSchema(),backErrorCode,backMessage,"","","",0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mReceiver != null){
            unregisterReceiver(mReceiver);
        }
    }

    class PhoneStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other adapter state, such as turning on or off, is ignored, so the user stays on
            // this page.
            String actionName= intent.getAction();
            // Only the adapter reaching the on state opens the weighing page.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(actionName)
                    && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                //蓝牙状态变化后跳转至体重称界面
                go2WeightingAct();
            }
        }
    }
}
