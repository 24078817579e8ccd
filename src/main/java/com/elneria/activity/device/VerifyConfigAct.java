/*
 * Screen shown before device network configuration starts; it gates the next step behind a
 * checkbox and a set of permissions. initData copies the launching intent's extras into fields,
 * and initViews uses them: a non-empty content replaces the default reminder text, and a non-empty
 * matchBalanceUrl replaces the local GIF. Tapping the enabled start button checks six permissions
 * and then either shows the connect_relative panel (when isVersion10 holds) or calls goNext, which
 * opens S3LiteConfigActivity; the panel's sure button also calls goNext. Both back handlers hide a
 * visible panel first and only finish when it is already hidden.
 */
package com.elneria.activity.device;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.aplibrary.ApHelp;
import com.example.aplibrary.tools.MLog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.commonlibrary.util.PermissionUtil;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.utils.ModUtils;

/**
 * 配网校验页面
 */
public class VerifyConfigAct extends BackBaseActivity implements View.OnClickListener {
	/**
	 * Filled from intent extras in initData; from, deviceMac, edit and isRetry are passed on
	 * unchanged to whichever screen this one opens.
	 */
	private String from;
	private String deviceMac;
	private boolean edit;
	private boolean isRetry;
	private TextView mEditRemindText;
	private TextView mOtherText;
	private SimpleDraweeView editWifiDiscernImage;
	private Button mEditConnectionBtn;
	private TextView mOtherBottomText;
	private CheckBox wifiConfigCheckbox;
    private String deviceName;
    private String content;
    private boolean isAuthorization;
    /**
     * Forwarded to S3LiteConfigActivity, and the value 6 is one of the two conditions in
     * isVersion10; it defaults to 0 when the extra is absent.
     */
    private int attendModel;
	/**
	 * Confirmation panel; while it is visible, back hides it instead of closing the activity.
	 */
	private LinearLayout connect_relative;
	private int type;

	/**
	 * When non-empty, this remote image is loaded instead of the GIF under external storage.
	 */
	private String matchBalanceUrl;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_verify_config);
		// initData must run before initViews, because initViews reads content and matchBalanceUrl.
		initData();
		setTitle();
		initViews();
		initEvents();
		initController();
	}
	
	@Override
	protected void setTitle() {
		// The listener reads connect_relative, which is only assigned later in initViews; this
		// works because a click can only arrive after onCreate returns.
		if(findViewById(R.id.back_img) != null)
			findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (connect_relative.getVisibility() == View.VISIBLE) {
						connect_relative.setVisibility(View.GONE);
					}else {
						finish();
					}
				}
			});
	}

	@Override
	protected void initViews() {
		SpannableString ss=new SpannableString(getString(R.string.discern_device_remind6));
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#D19D7E"));
		// The end index is exclusive, so characters 5, 6 and 7 are coloured; a string shorter than
		// 8 characters makes setSpan throw.
		ss.setSpan(colorSpan,5,8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mEditRemindText = (TextView) findViewById(R.id.edit_wifi_remind);
		mOtherBottomText = (TextView) findViewById(R.id.edit_bottom_text);
		mOtherText = (TextView) findViewById(R.id.other_text);
		mEditConnectionBtn = (Button) findViewById(R.id.eidt_wifi_start_scan_btn);
		mEditRemindText.setTypeface(TextUtils.getTypeFaceBlod(getApplication(), Typeface.BOLD),Typeface.BOLD);
		String str= getString(R.string.s3lite_edit_wifi_remind1);
		int len=	str.length();
		SpannableString ss1=new SpannableString(str);
		ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#CF9979"));
		// This colours characters 1 through 10, so the default string must be at least 11
		// characters long.
		ss1.setSpan(colorSpan1,1,11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A non-empty content extra is parsed as HTML and wins over the default; a null or empty
		// value falls back to ss1.
		mEditRemindText.setText(!TextUtils.isEmpty(content) ? Html.fromHtml(content) : ss1);
		mOtherBottomText.setText(ss);
		editWifiDiscernImage = (SimpleDraweeView)findViewById(R.id.edit_wifi_discern_image);
		Uri uri = Uri.parse("file://"+ Environment.getExternalStorageDirectory() + "/elneria/device/device.gif");
		if(!TextUtils.isEmpty(matchBalanceUrl)){
			// Both branches skip the memory and disk caches, so the image is fetched again each
			// time the screen is built.
			Glide.with(this).load(matchBalanceUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(editWifiDiscernImage);
		}else{
			Glide.with(this).load(uri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(editWifiDiscernImage);
		}

		ModUtils.setTypeface(getApplication(), mEditRemindText, "medium.otf");
		ModUtils.setTypeface(getApplication(), mOtherBottomText, "medium.otf");
		ModUtils.setTypeface(getApplication(), mOtherText,"regular.otf");
		ModUtils.setTypeface(getApplication(), mEditConnectionBtn,"regular.otf");

		wifiConfigCheckbox = (CheckBox)findViewById(R.id.wifi_checkbox);
		// The start button's enabled state follows the checkbox, so unchecking it blocks the whole
		// permission and next-screen flow.
		wifiConfigCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mEditConnectionBtn.setEnabled(true);
				}else{
					mEditConnectionBtn.setEnabled(false);
				}
			}
		});

		connect_relative = (LinearLayout) findViewById(R.id.connect_relative);
		// goNext neither hides the panel nor finishes this activity, so returning here still shows
		// the panel until back is pressed.
		connect_relative.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goNext();
			}
		});
	}

    /**
     * True only when ApHelp.isVersion10() and attendModel == 6 both hold; otherwise a granted
     * permission check goes straight to goNext.
     */
    private boolean isVersion10() {
        return ApHelp.isVersion10() && attendModel == 6;
    }

	@Override
	protected void initEvents() {
		mEditConnectionBtn.setOnClickListener(this);
		mOtherText.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Missing extras leave strings null, booleans false, attendModel 0 and type -1.
		from = getIntent().getStringExtra("from");
		deviceMac = getIntent().getStringExtra("deviceMac");
        attendModel = getIntent().getIntExtra("attendModel", 0);
		edit = getIntent().getBooleanExtra("edit", false);
		isRetry = getIntent().getBooleanExtra("isRetry", false);
		deviceName = getIntent().getStringExtra("deviceName");
        content = getIntent().getStringExtra("content");
		type = getIntent().getIntExtra("type", -1);
		matchBalanceUrl = getIntent().getStringExtra("matchBalanceUrl");
	}

	

	@Override
	protected void initController() {

	}
	


	@Override
	public void onClick(View v) {
		switch (v.getId()) {


		case R.id.eidt_wifi_start_scan_btn:
			permission();
			break;

		// Uses the same hide-panel-or-finish rule as the back_img listener in setTitle.
		case R.id.title_left:
			if (connect_relative.getVisibility() == View.VISIBLE) {
				connect_relative.setVisibility(View.GONE);
			}else {
				finish();
			}
			break;



		case R.id.other_text:
			Intent it = new Intent(this, WifiDeviceConfigQuestionAct.class);
			it.putExtra("from", from);
			it.putExtra("deviceMac", deviceMac);
			it.putExtra("edit", edit);
			it.putExtra("isRetry", isRetry);
			it.putExtra("deviceName", deviceName);
			// This reads the extra again rather than the type field; both hold the same value and
			// default to -1.
			it.putExtra("type", getIntent().getIntExtra("type", -1));
			startActivity(it);
			break;
		}
	}

    private void permission() {
        // All six must already be granted; if any one is missing, all six are requested with code
        // 1, and onRequestPermissionsResult continues the flow.
        if ((PermissionUtil.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                PermissionUtil.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                PermissionUtil.checkPermission(this, Manifest.permission.ACCESS_WIFI_STATE) &&
                PermissionUtil.checkPermission(this, Manifest.permission.CHANGE_WIFI_STATE) &&
                PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                PermissionUtil.checkPermission(this, Manifest.permission.WAKE_LOCK))) {
            if (isVersion10()){
                connect_relative.setVisibility(View.VISIBLE);
            }else {
                goNext();
            }
        }else {
            PermissionUtil.requestPermission(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.WAKE_LOCK}, 1);
        }
    }

    /**
     * Forwards five of the fields but not deviceName or type, and leaves this activity on the
     * stack.
     */
    private void goNext() {
        Intent it = new Intent(this, S3LiteConfigActivity.class);
        it.putExtra("from", from);
        it.putExtra("attendModel", attendModel);
        it.putExtra("deviceMac", deviceMac);
        it.putExtra("edit", edit);
        it.putExtra("isRetry", isRetry);
        startActivity(it);
    }


    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// a cancelled request delivers an empty result array
		boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
		// Only the first result, fine location, decides the outcome; on denial nothing changes,
		// and the user can tap start again to repeat the request.
		if (requestCode == 1) {
			if (granted) {
				isAuthorization = true;
                // After a grant, this uses the same branch as permission(): either show the panel
                // or continue.
                if (isVersion10()){
                    connect_relative.setVisibility(View.VISIBLE);
                    // Returning here skips the log line, which only the goNext path, a denial and
                    // other request codes reach.
                    return;
                }else {
                    goNext();
                }
			} 
		}
		MLog.i("devuser","requestCode="+requestCode+"---grantResults="+grantResults.length+"--"+granted);
	}
	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		
	}
	
	@Override
	protected void releaseImg() {
		super.releaseImg();
	
		
	}
	

    
}
