/*
 * Shows the about screen: a back arrow, a localized title and the installed app version, plus
 * click handling for help, agreement, update check, home page, a support-call dialog and a
 * group-join row. onCreate sets the layout and title first, then creates the version checker and
 * the WXAPI handle used by later clicks and callbacks. onClick dispatches on view id. The group
 * row tries a custom-scheme intent and opens a web link only if that start throws. The call row
 * asks for confirmation in a dialog before dialing.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.utils.PhoneUitl;
import com.elneria.v2.utils.VersionCheckUtils;
import com.elneria.activity.settings.ElneriaWebViewAct;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * @Title: AboutElneria.java
 * @Description: 关于Picooc
 */
public class AboutElneria extends ElneriaActivity implements View.OnClickListener, IWXAPIEventHandler {
    private VersionCheckUtils mUtils;
    private IWXAPI mWxApi;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_aboutpicooc);
        invit();
        setTitle();
        // Must be set here, before any click on version_update reaches checkFromServer in onClick.
        mUtils = new VersionCheckUtils(this, false, true);
        
        // The handle is registered and then given the launch intent with this activity as
        // IWXAPIEventHandler, so any request or response in that intent is delivered to onReq or
        // onResp.
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
        mWxApi.handleIntent(getIntent(), this);
    }
    /**
     * 设置标题栏
     */
    private void setTitle() {
        ImageView img = (ImageView) findViewById(R.id.titleLeftText);
        img.setImageResource(R.drawable.back_blue);
        img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.titleMiddleText);
        title.setText(R.string.setting_guanyu);
        title.setTextColor(getResources().getColor(R.color.black_text));
        TextView version = (TextView) findViewById(R.id.version_c);
        // Shows the installed version string read through PhoneUitl beneath the title.
        String v = PhoneUitl.getApkVersion(AboutElneria.this);
        version.setText(v);
    }

    public void invit() {

    }

    @Override
    public void finish() {
        super.finish();
    }

    // 对控件进行监听
    public void onClick(View v) {
        // Shared by the cases that navigate; the update, call and group cases never assign it.
        Intent intent = null;
        switch (v.getId()) {
        case R.id.settingzhanghao:
            intent = new Intent(AboutElneria.this, HelpAct.class);
            startActivity(intent);
            break;
        case R.id.settingchengzhongtishi:
            intent = new Intent(AboutElneria.this, ElneriaAgreementAct.class);
            // Passes this class's fully qualified name under the "from" key.
            intent.putExtra("from", AboutElneria.class.getName());
            startActivity(intent);
            break;
        case R.id.version_update:
            mUtils.checkFromServer();
            break;
        case R.id.layout_home_page:
            intent = new Intent(AboutElneria.this, ElneriaWebViewAct.class);
            // Passes the int 1 under indexURL, not a URL string.
            intent.putExtra("indexURL", 1);
            startActivity(intent);
            break;
        case R.id.h_call:
        	showDialog();
            break;
        case R.id.h_qq:
        	// joinQQGroup returns false only when startActivity throws, for example when no app
        	// handles the custom scheme; the fallback then opens an http link with whatever
        	// handles ACTION_VIEW.
        	if (!joinQQGroup()) {
        		Uri uri = Uri.parse("http://jq.qq.com/?_wv=1027&k=VVXcjE");  
        	    Intent it = new Intent(Intent.ACTION_VIEW, uri);  
        	    startActivity(it);  
     		}
            break;
        }
    }
    
    /****************
     *
     * 发起添加群流程，呼起手Q客户端申请加群
     *
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup() {
        Intent intent = new Intent();
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DVqhrfcX5MQvdXyPoZMLWMVFHSYDYveaI"));
        // Any Exception is caught, not only ActivityNotFoundException, so a SecurityException also
        // returns false and triggers the caller's web fallback.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    @Override
	public void onReq(BaseReq arg0) {

	}
	@Override
	public void onResp(BaseResp arg0) {

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void showDialog(){
		final String cancel = getString(R.string.unbund_dialog_cacel);
		final String ok = getString(R.string.unbund_dialog_ok);
		final String phone = getString(R.string.call_number);
		// aboutp_dialog is a format string whose placeholder takes the number with its dashes
		// kept, for example "400-123".
		String title = getString(R.string.aboutp_dialog, phone); 
		
		final ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(this);
		dialog.createDialog(title, cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dashes are stripped for the tel: URI, so "400-123" becomes tel:400123.
				// ACTION_CALL dials at once rather than opening the dialer, so it relies on the
				// CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.replace("-", "")));
				startActivity(intent);
				dialog.dismiss();
			}
		});
	}

}
