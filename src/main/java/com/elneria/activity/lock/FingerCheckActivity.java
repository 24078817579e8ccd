/*
 * Shows a fingerprint check screen for the current role, with a round avatar and the role's name,
 * and starts fingerprint authentication as soon as the screen is created; tapping the fingerprint
 * image shows a prompt and listens again. A match records a statistics event, sets
 * isShowFingerPassword to false on both application classes and closes the screen, while a
 * non-match only shows a toast. The back key exits the application and clears the same flags.
 * goToLogin leads to logout, which wipes the stored lock password, account data and roles, sends a
 * logout request and opens LoginAct. One CancellationSignal is shared by every authenticate call
 * and cancelled in onDestroy.
 */
package com.elneria.activity.lock;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.app.BaseApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.db.OperationDB_Role;
import com.elneria.internet.core.HttpUtils;
import com.elneria.login.LoginAct;
import com.elneria.model.login.RoleEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.thirdPart.ThirdPartLogin;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.TokenSharedPreferenceUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * @描述：指纹验证
 */

public class FingerCheckActivity extends ElneriaActivity implements View.OnClickListener {

    /**
     * Application instance, used in onCreate to read the current role that initViews displays.
     */
    private ElneriaApplication app;
    private TextView start_finger;
    private TextView nickNameText;
    private SimpleDraweeView headView = null;
    private SimpleDraweeView fingerView = null;
    private RoleEntity currentRole;
    private String headUrl;
    private TextView goLogin;

    /**
     * Obtained in onCreate; startListening calls authenticate on it.
     */
    private FingerprintManagerCompat manager;
    private KeyguardManager mKeyManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_finger_login);
        app = (ElneriaApplication) getApplication();
        manager = FingerprintManagerCompat.from(this);
        mKeyManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // Read before initViews because initViews takes the name and avatar URL from it; a null
        // role leaves the name at its layout text and falls back to a default avatar.
        currentRole = app.getCurrentRole();
        initData();
        setTitle();
        initViews();
        initEvents();

        // Begins scanning at once with no crypto object; startListening returns without doing
        // anything if the fingerprint permission is not granted.
        startListening(null);
    }

    @Override
    protected void initViews() {
        start_finger = (TextView)findViewById(R.id.start_finger);
        ModUtils.setTypeface(this, start_finger, "regular.otf");
        nickNameText = (TextView)findViewById(R.id.nickname_text);
        ModUtils.setTypeface(this, nickNameText, "bold.otf");
        if (currentRole != null) {
            nickNameText.setText(currentRole.getName());
            headUrl = currentRole.getHead_portrait_url();
        }

        headView = (SimpleDraweeView) findViewById(R.id.head_img);
        // Both branches make the avatar circular; without a URL the fallback picks a bundled image
        // by sex, so a null role or sex 0 takes the first resource and any other sex value takes
        // the second.
        if (!TextUtils.isEmpty(headUrl)) {
            initImageView(true);
            headView.setImageURI(Uri.parse(headUrl));
        } else {
            initImageView(true);
            if (currentRole == null || currentRole.getSex() == 0) {
                headView.setImageURI(Uri.parse("res:///2131231354"));
            } else {
                headView.setImageURI(Uri.parse("res:///2131231353"));
            }
        }
        fingerView = (SimpleDraweeView) findViewById(R.id.finger_img);
        // Clicks land in onClick, which shows a prompt and calls startListening again.
        fingerView.setOnClickListener(this);

        goLogin = (TextView)findViewById(R.id.goLogin);
        ModUtils.setTypeface(this, goLogin, "medium.otf");
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finger_img:
                Toast.makeText(this,"请进行指纹识别",Toast.LENGTH_LONG).show();
                startListening(null);
                break;

            case R.id.goLogin:
                goToLogin();
                break;

        }
    }

    /**
     * Calls logout when there is no current user, when the user has a password, or when the phone
     * number is null, empty or the literal text "null"; a user with no password but a real phone
     * number leaves this method with nothing changed.
     */
    public void goToLogin() {
        ElneriaApplication application = (ElneriaApplication) getApplicationContext();
        if (application.getCurrentUser() != null) {
            if (application.getCurrentUser().isHas_password()) {
                logout(application);
            } else {
                String mobile = application.getCurrentUser().getPhone_no();
                if (mobile == null || "".equals(mobile) || "null".equals(mobile)) {
                    logout(application);
                }
            }
        } else {
            logout(application);
        }
    }


    /**
     * Order matters here: the Baidu ids are read from preferences before clearBaidu wipes them,
     * because the logout request carries them as parameters. The request is sent with null as its
     * last argument, and nothing here waits for or reads its result.
     */
    private void logout(ElneriaApplication application) {
        SharedPreferenceUtils.savePsd(this, "");
        SharedPreferenceUtils.setPsdType(this, 0);
		application.clearAllData();

		ThirdPartLogin tpl = new ThirdPartLogin(this);
		tpl.delete(SHARE_MEDIA.SINA, this);
		Bundle mBaiduBundle = SharedPreferenceUtils.getBaiduChanelId(this);
		String baiduUserId = mBaiduBundle.getString("baidu_user_id");
		String baiduChanelId = mBaiduBundle.getString("baiduChanel_id");
		RequestEntity logoutEntity = new RequestEntity("user_logout", "5.2");
		logoutEntity.setMethodJava("account/logout");
		logoutEntity.addParam("myUserId", application.getUser_id());
		logoutEntity.addParam("baiduUserID", baiduUserId);
		logoutEntity.addParam("baiduChannelID", baiduChanelId);
		logoutEntity.addParam("platform", "android");
		HttpUtils.getJson(this, logoutEntity, null);

		ElneriaLog.i("清楚用户数据", "7");
		SharedPreferenceUtils.clearFile(this, "user-Info");
		SharedPreferenceUtils.clearFile(this, "NEW_WEIGHTING_RECORD");
		TokenSharedPreferenceUtils.clearBaidu(this);
		OperationDB_Role.deleteAllRoles(this);

		TokenSharedPreferenceUtils.clearBaidu(this);
		finish();
		// The saved login name prefers the phone number, then a non-empty email, and stays empty
		// when there is no current user.
		String currentName = "";
		if (application.getCurrentUser() != null) {
			if (!TextUtils.isEmpty(application.getCurrentUser().getPhone_no())) {
				currentName = application.getCurrentUser().getPhone_no();
			} else if (!application.getCurrentUser().getEmail().equals("")) {
				currentName = application.getCurrentUser().getEmail();
			}
		}
		SharedPreferenceUtils.putValue(this, "userName", "userName", currentName);

		// The extra pwd_lock_clear is set to true; application.exit() runs before startActivity,
		// and finish() has already been called above.
		Intent intent = new Intent();
		intent.setClass(this, LoginAct.class);
		intent.putExtra("pwd_lock_clear", true);
		application.exit();
		startActivity(intent);
    }
    /**
     * 初始化图片按钮
     */
    private void initImageView(boolean flag) {
        RoundingParams params = new RoundingParams();
        params.setRoundAsCircle(flag);
        headView.getHierarchy()
                .setRoundingParams(params);
    }



    /**
     * A single signal shared by every authenticate call from startListening and cancelled in
     * onDestroy, so listening stops together with the activity.
     */
    CancellationSignal mCancellationSignal = new CancellationSignal();
    public void startListening(FingerprintManagerCompat.CryptoObject cryptoObject) {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager
				.PERMISSION_GRANTED) {
			return;
		}
		// Flags 0 and a null handler; results arrive in mSelfCancelled.
		manager.authenticate(cryptoObject, 0/* flags */, mCancellationSignal,
				mSelfCancelled, null);
    }

    /**
     * Error and help callbacks are left empty, so only a failed or successful match gives feedback
     * on screen.
     */
    FingerprintManagerCompat.AuthenticationCallback mSelfCancelled = new FingerprintManagerCompat.AuthenticationCallback() {

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        }

        @Override
        public void onAuthenticationFailed() {
            Toast.makeText(FingerCheckActivity.this,"指纹识别失败",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAuthenticationSucceeded(
                FingerprintManagerCompat.AuthenticationResult result) {
            // Clearing isShowFingerPassword on both ElneriaApplication and BaseApplication before
            // finish() matches the back-key path, so either exit leaves both flags false.
            StatisticsManager.statistics(((ElneriaApplication)getApplicationContext()), 71200, 71206, 1,"");
            ElneriaApplication.isShowFingerPassword = false;
            BaseApplication.isShowFingerPassword = false;
            finish();
        }
    };

    @Override
    protected void releaseVariable() {
        super.releaseVariable();
        if (currentRole != null) {
            currentRole = null;
        }
        // Releases the view references; mCancellationSignal and the callback are not touched here
        // and are cancelled only in onDestroy.
        headView = null;
        fingerView = null;
    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no authentication keeps running for this screen
        // after it is gone.
        mCancellationSignal.cancel();
        super.onDestroy();
    }

    /**
     * Back exits the application as well as this screen and returns true, so the default back
     * handling does not run; every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                ElneriaApplication application= (ElneriaApplication) getApplication();
                application.exit();
                finish();
                ElneriaApplication.isShowFingerPassword = false;
                BaseApplication.isShowFingerPassword = false;
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
