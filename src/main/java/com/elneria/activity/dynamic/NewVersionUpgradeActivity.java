/*
 * Shows an upgrade prompt built from the launching intent's extras and starts an app download when
 * the user taps the "next" label. onCreate reads the old version, new version, download URL and
 * flag before the init chain runs, because initViews writes those values into the labels. The
 * label's own text works as the click state: a download starts only while it reads the update
 * caption. The screen also cannot be left with the back key.
 */
package com.elneria.activity.dynamic;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.internet.core.HttpUtils;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ElneriaFileUtils;

public class NewVersionUpgradeActivity extends ElneriaActivity implements
		View.OnClickListener {

	private ElneriaApplication app;
	private String oldVersion,newVersion,downloadUrl;
	private TextView info,next,info1,info2,info3;
	/**
	 * When true, the screen announces a released version instead of comparing versions. It
	 * defaults to false when the extra is absent.
	 */
	private boolean flag;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_new_version);
		app = AppUtil.getApp(this);
		if (getIntent()!=null) {
			oldVersion =	getIntent().getStringExtra("oldVersion");
			 newVersion =	getIntent().getStringExtra("newVersion");
			 downloadUrl =	getIntent().getStringExtra("url");
			 flag = getIntent().getBooleanExtra("flag", false);
		}
		setTitle();
		initViews();
		initEvents();
		initController();
	}

	@Override
	protected void initViews() {
		info = (TextView) findViewById(R.id.info);
		info1 = (TextView) findViewById(R.id.info1);
		info2 = (TextView) findViewById(R.id.info2);
		info3 = (TextView) findViewById(R.id.info3);
		next = (TextView) findViewById(R.id.next);
		// A null or empty version leaves the layout's default text in place.
		if (!TextUtils.isEmpty(oldVersion)) {
			info2.setText("当前版本".concat(oldVersion));
		}
		if (!TextUtils.isEmpty(newVersion)) {
			info3.setText("最新版本".concat(newVersion));
		}
		ModUtils.setTypeface(this, info, "bold.otf");
		ModUtils.setTypeface(this, info1, "medium.otf");
		ModUtils.setTypeface(this, info2, "medium.otf");
		ModUtils.setTypeface(this, info3, "medium.otf");
		ModUtils.setTypeface(this, next, "medium.otf");
		// The flag branch runs after the version labels are filled, so it overwrites the heading
		// and body and hides both version lines.
		if (flag) {
			info.setText("ELNERIA V"+newVersion+"正式版本已经发布");
			info1.setText("测试版将不再提供服务，您可卸载后前往应用商店重新安装PICOOC即可使用正式版本。");
			info2.setVisibility(View.GONE);
			info3.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initEvents() {
		next.setOnClickListener(this);
	}

	@Override
	protected void initController() {
	}

	@Override
	protected void setTitle() {

	}
	@Override
	public void onClick(View v) {
		// The network check comes before the id switch, so any click while offline only shows the
		// toast.
		if (!HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(this, getString(R.string.toast_no_network));
		} else {
			switch (v.getId()) {
			case R.id.next:
				// Taps are ignored whenever ModUtils.isFastDoubleClick(1000) returns true.
				if (ModUtils.isFastDoubleClick(1000)) {
					return;
				}
				// Changing the caption to the downloading text before the call means later taps
				// fail this match, so at most one download starts from this label. The label is
				// also passed to downloadFile.
				if (next.getText().toString().equals("更新App")) {
					next.setText("下载中");
					ElneriaFileUtils.downloadFile(NewVersionUpgradeActivity.this,downloadUrl,next);
				}
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// the back key is swallowed so this screen cannot be left
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
