/*
 * Shows a help screen for when Wi-Fi device setup is stuck. It offers a back button and two
 * tappable rows. onCreate reads the launch extras first, then looks up the views, then wires the
 * clicks. The "light not on" row opens ElneriaWebViewAct with a help URL constant. The "other
 * status" row passes every received setup extra on to WifiDeviceHowConfigAct with device code 11.
 */
package com.elneria.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.settings.ElneriaWebViewAct;
import com.elneria.utils.ModUtils;

public class WifiDeviceConfigQuestionAct extends ElneriaActivity implements View.OnClickListener {

	private TextView mTitelText;
	private TextView mBackImageView;
	private RelativeLayout mDengNotLightLayout;  //灯不亮
	private RelativeLayout other_status_layout;  //指示灯其他状态
	private TextView mDengText,mOtherStatusText;
	/**
	 * from, deviceMac, edit, isRetry and deviceName are never read here; they are stored only to
	 * be forwarded in go2WifiDeviceHowConfigAct.
	 */
	private String from;   // 标识是从哪里进来
	private String deviceMac;  // 设备mac
	private boolean edit;
	private boolean isRetry;
	private String deviceName;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_wifi_device_config_question);
        // initData runs before the view setup so the forwarded fields are filled before any click
        // can reach go2WifiDeviceHowConfigAct.
        initData();
        setTitle();
        initViews();
        // initEvents must follow setTitle and initViews, because it attaches listeners to
        // mBackImageView and the two layouts that those methods look up.
        initEvents();
        initController();
    }

	@Override
	protected void initViews() {
		mDengNotLightLayout = (RelativeLayout) this.findViewById(R.id.deng_not_light_layout);
		other_status_layout = (RelativeLayout) this.findViewById(R.id.other_status_layout);
		mDengText = (TextView) this.findViewById(R.id.deng_text);
		mOtherStatusText = (TextView) this.findViewById(R.id.other_status_text);
		ModUtils.setTypeface(getApplication(), mDengText, "regular.otf");  
		ModUtils.setTypeface(getApplication(), mOtherStatusText, "regular.otf");
	}

	@Override
	protected void setTitle() {
		  mTitelText = (TextView) findViewById(R.id.title_middle);
        mTitelText.setText(R.string.device_question_title);
        ModUtils.setTypeface(this, mTitelText, "medium.otf");
        mBackImageView = (TextView) findViewById(R.id.title_left);
        mBackImageView.setBackgroundResource(R.drawable.icon_back_black);
	}

	@Override
	protected void initEvents() {
		mBackImageView.setOnClickListener(this);
		mDengNotLightLayout.setOnClickListener(this);
		other_status_layout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        deviceMac = intent.getStringExtra("deviceMac");
        edit = intent.getBooleanExtra("edit",false);
        isRetry = intent.getBooleanExtra("isRetry",false);
        deviceName = intent.getStringExtra("deviceName");
	}

	@Override
	protected void initController() {
		
	}
	
	@Override
	protected void releaseVariable() {
		super.releaseVariable();
	}

	@Override
	protected void releaseImg() {
		super.releaseImg();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:  //返回
            finish();
			break;
        case R.id.deng_not_light_layout:
             // The web page is chosen by the "indexURL" extra; no setup state is passed to it.
             Intent intent = new Intent(WifiDeviceConfigQuestionAct.this,ElneriaWebViewAct.class);
             intent.putExtra("indexURL", ElneriaWebViewAct.URL_DEVICE_QUESTION);
             startActivity(intent);
            break;
        case R.id.other_status_layout:
            // Code 11 is anything other than 8, so the next screen shows its static instructions
            // and failure link and starts no Bluetooth scan.
            go2WifiDeviceHowConfigAct(11);
            break;
		}
	}

    // device   11其他
    private void go2WifiDeviceHowConfigAct(int device) {
        Intent intent = new Intent(WifiDeviceConfigQuestionAct.this,WifiDeviceHowConfigAct.class);
        intent.putExtra("device", device);
        intent.putExtra("from", from);
        intent.putExtra("deviceMac", deviceMac);
        intent.putExtra("edit",edit);
        intent.putExtra("isRetry",isRetry);
        intent.putExtra("deviceName",deviceName);
        // type is not kept in a field; it is read straight from this screen's intent, and -1 is
        // passed on when the extra is absent.
        intent.putExtra("type", getIntent().getIntExtra("type",-1));
        startActivity(intent);
    }
}
