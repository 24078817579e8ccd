/*
 * Second step of the device preparation flow. Its button opens the main tab, either right away or
 * only when Bluetooth is on, and otherwise asks the system to turn Bluetooth on. onCreate runs
 * setTitle, initViews, initData, initController and initEvents in that order. initEvents depends
 * on the views that setTitle and initViews have already looked up, and onClick depends on the
 * adapter that initData fetched.
 */
package com.elneria.activity.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.utils.AppUtil;
import com.elneria.utils.DynTipUtils;
import com.elneria.utils.ModUtils;

public class PrepareStepTwoAct extends ElneriaActivity implements View.OnClickListener {
	/* onclick */
	private TextView mBackImageView;
	private TextView mTitleTextView, mTitleRightTextView;
	private View mTitleBottomLine;
	private Button mGoToScalesButton;
	/* 蓝牙相关 */
	private BluetoothAdapter mBtAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_device_prepare_second);
		
		setTitle();
		initViews();
		initData();
		initController();
		initEvents();
	}
	@Override
	protected void initViews() {
		mGoToScalesButton = (Button) findViewById(R.id.go_to_scales);
	}
	@Override
	protected void setTitle() {
		RelativeLayout mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		mTitleLayout.setGravity(Gravity.BOTTOM);
		// The title bar's background drawable is cleared here, and onResume also sets it to the
		// transparent colour each time the screen returns.
		mTitleLayout.setBackgroundDrawable(null);

		mBackImageView = (TextView) findViewById(R.id.title_left);
		mBackImageView.setBackgroundResource(R.drawable.icon_back_white);

		mTitleTextView = (TextView) findViewById(R.id.title_middle);
		mTitleTextView.setText(R.string.up_scales_second_title);
		ModUtils.setTypeface(this, mTitleTextView,"medium.otf");

		mTitleRightTextView = (TextView) findViewById(R.id.title_right);
		mTitleRightTextView.setVisibility(View.GONE);

		mTitleBottomLine = (View) findViewById(R.id.title_bottom_line);
		mTitleBottomLine.setVisibility(View.GONE);
	}
	@Override
	protected void initEvents() {
		mBackImageView.setOnClickListener(this);
		mGoToScalesButton.setOnClickListener(this);
	}
	@Override
	protected void initData() {
		// From API 18 the adapter comes from the BluetoothManager system service; older releases
		// use the static default adapter.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			mBtAdapter = bluetoothManager.getAdapter();
		} else {
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		
	}
	@Override
	protected void initController() {
	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.go_to_scales:
			// Both lookups use the value 3 and the current user id from AppUtil; only their two
			// boolean results are used.
			boolean isS3Lite = OperationDB_Latin_record.isHasS3Lite(getApplication(), 3, AppUtil.getUserId(getApplication()));
			boolean isC1 = OperationDB_Latin_record.isHasNotS3Lite(getApplication(), 3, AppUtil.getUserId(getApplication()));
			// If isHasS3Lite is true and isHasNotS3Lite is false, the main tab opens without
			// looking at Bluetooth; in every other case Bluetooth must be enabled first.
			if(isS3Lite && !isC1){
				go2MainTabAct();
			}else if(mBtAdapter != null && mBtAdapter.isEnabled()){
				go2MainTabAct();
			}else{
				// Starts the system prompt to enable Bluetooth with request code 3; this branch
				// also covers a null adapter.
				Intent enable_ble_intent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enable_ble_intent, 3);
			}

			break;
		}
	}

	/**
	 * Fetches tips with code 3 first, then asks the app to close its activities, and only then
	 * starts MainTabActivity with isfromprepare set to true.
	 */
	private void go2MainTabAct() {
		DynTipUtils.getInstance().getTips(PrepareStepTwoAct.this, 3);
		AppUtil.getApp(this).closeAllActivity();
		Intent i = new Intent(PrepareStepTwoAct.this , MainTabActivity.class);
		i.putExtra("isfromprepare", true);
		startActivity(i);
	}

	@Override 
	protected void releaseVariable() {
		super.releaseVariable();
		mBackImageView = null;
		mTitleTextView = null;
		mTitleRightTextView = null;
		mTitleBottomLine = null;
		mGoToScalesButton = null;
	}
	@Override
	protected void releaseImg() {
		super.releaseImg();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the title bar stays transparent when returning from the
		// Bluetooth prompt or another screen.
		findViewById(R.id.title_layout).setBackgroundColor(getResources().getColor(R.color.transparent));
	}
}
