/*
 * Shows a forced upgrade prompt that takes its text and download URL from the launching Intent and
 * starts a file download when the button is tapped. onCreate reads the extras before initViews,
 * which needs upgradeText to be set. onClick checks the network, debounces the tap, and starts the
 * download only while the button still shows its initial label. The back key is consumed, so this
 * class gives the user no way to leave the screen.
 */
package com.elneria.activity.fatmodelnew;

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

public class FatModelNewVersionUpgradeActivity extends ElneriaActivity implements View.OnClickListener {

    private TextView info;
    private TextView next;
    private ElneriaApplication app;

    private String downloadUrl;

    private String upgradeText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatmodel_upgrade_version);
        app = AppUtil.getApp(this);
        // If an extra is absent, its field stays null; a null or empty upgradeText leaves info
        // with its layout text.
        if(getIntent() != null){
            downloadUrl = getIntent().getStringExtra("url");
            upgradeText = getIntent().getStringExtra("upgradeText");
        }
        setTitle();
        initViews();
        initEvents();
        initController();
    }

    @Override
    protected void initViews() {
        info = (TextView) findViewById(R.id.info);
        next = (TextView) findViewById(R.id.next);
        ModUtils.setTypeface(this, info, "medium.otf");
        ModUtils.setTypeface(this, next, "medium.otf");
        if(!TextUtils.isEmpty(upgradeText)){
            info.setText(upgradeText);
        }
    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected void initEvents() {
        next.setOnClickListener(this);
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // The network check runs before the view switch, so any tap while offline only shows the
        // toast.
        if(!HttpUtils.isNetworkConnected(this)){
			ElneriaToast.showToast(this, this.getString(R.string.toast_no_network));
			return;
		}
        switch (v.getId()) {
            case R.id.next:
                // Taps that come within 1000 ms of the previous one are ignored.
                if(ModUtils.isFastDoubleClick(1000)){
                    return;
                }
                // The button label works as the download state: only the exact literal starts a
                // download, and changing the text first makes later taps do nothing. The view is
                // passed along so the download helper can update it.
                if(next.getText().toString().equals("更新App")){
                    next.setText("下载中");
                    ElneriaFileUtils.downloadFile(this, downloadUrl, next);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK is swallowed and every other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //物理返回键
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
