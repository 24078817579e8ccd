package com.elneria.activity.start;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elneria.R;
import com.elneria.activity.auth.AuthErrorAct;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.commonlibrary.util.SharedPreferencesUtil;
import com.elneria.controller.WelcomeController;
import com.elneria.db.DBHelper;
import com.elneria.login.ElneriaAgreementAct;
import com.elneria.login.LoginAct;
import com.elneria.login.LoginOrRegisterAct;
import com.elneria.model.ThirdPartyModel;
import com.elneria.utils.AuthWeightUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.dialog.DialogFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 启动页: the launcher. It brings the local database up to date and asks for the privacy consent
 * first; then the signed-in account decides between the main tabs (with the extras of the launch
 * handed on) and the sign-in screen. A launch by another app (type "auth" or "weight" in the query
 * of its Uri) goes to authorisation or weighing.
 */
public class WelcomeActivity extends ElneriaActivity {
    private WelcomeController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the database copied from the raw resource, or left by an older version, is brought up to date
        DBHelper.getInstance(this).updateDatabase3(this, (Long) SharedPreferenceUtils.getValue(this, "user-Info", "user_id", Long.class));
        DBHelper.updateDatabase(this);
        initData();
        initController();
        if (mApp.isAgreePrivacy) {
            goNext();
        } else {
            showPrivacy(false);
        }
    }

    /**
     * Declining the first dialog shows the retry dialog; declining that one leaves the app.
     */
    private void showPrivacy(final boolean retry) {
        final DialogFactory dialog = new DialogFactory(this);
        SpannableStringBuilder content = new SpannableStringBuilder(getString(R.string.agreement));
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(WelcomeActivity.this, ElneriaAgreementAct.class));
            }
        }, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        View.OnClickListener disagree = v -> {
            dialog.dismiss();
            if (retry) {
                finish();
            } else {
                showPrivacy(true);
            }
        };
        View.OnClickListener agree = v -> {
            dialog.dismiss();
            new SharedPreferencesUtil(this).putSPBoolean("isAgreePrivacy", true);
            mApp.isAgreePrivacy = true;
            mApp.initThirdPartConfig(true);
            goNext();
        };
        if (retry) {
            dialog.showPrivacyRetryDialog(this, getString(R.string.welcome_title), content, disagree, agree);
        } else {
            dialog.showPrivacyDialog(this, getString(R.string.welcome_title), content, disagree, agree);
        }
    }

    private void goNext() {
        // an outside app's request is a model with a type (LoginAct's getInstance() leaves one without)
        ThirdPartyModel model = ThirdPartyModel.instance != null && ThirdPartyModel.instance.getType() != null ? ThirdPartyModel.instance : null;
        if (mApp.getUser_id() <= 0) {
            // An outside app's request signs in on LoginAct, whose back key returns to LoginOrRegisterAct.
            startActivity(new Intent(this, model != null ? LoginAct.class : LoginOrRegisterAct.class));
        } else if (model == null) {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.putExtras(getIntent());
            startActivity(intent);
        } else if ("auth".equals(model.getType())) {
            AuthWeightUtils.go2AuthAct(this);
            return;
        } else {
            controller.getDeviceList(mApp.getUser_id());
            return;
        }
        finish();
    }

    private void go2AuthErrorAct(int type, String errorCode, String errorMsg) {
        Intent intent = new Intent(this, AuthErrorAct.class);
        intent.putExtra("errorType", type);
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("errorMsg", errorMsg);
        startActivity(intent);
        finish();
    }

    /**
     * The weighing asked for by an outside app: the scales of the account, then the scope of the
     * outside app's token, then the weighing screen (or the error page that says what is missing).
     */
    static class WelcomeHandler extends Handler {
        WeakReference<WelcomeActivity> ref;

        WelcomeHandler(WelcomeActivity activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WelcomeActivity act = ref.get();
            if (act == null) {
                return;
            }
            Bundle data = msg.getData();
            ThirdPartyModel model = ThirdPartyModel.getInstance();
            switch (msg.what) {
                case WelcomeController.REQUEST_DEVICE_LIST_FAILED:
                    AuthWeightUtils.go2AuthErrorAct(act, AuthErrorAct.EROOR_NOT_DEVICE_LIST);
                    break;
                case WelcomeController.REQUEST_DEVICE_LIST_SUCCEED:
                    ArrayList<?> list = data.getParcelableArrayList("list");
                    if (list == null || list.isEmpty()) {
                        AuthWeightUtils.go2AuthErrorAct(act, AuthErrorAct.ERROR_NOT_DEVICE);
                    } else {
                        act.controller.getScaleScope(act.mApp.getUser_id(), model.getAccessToken());
                    }
                    break;
                case WelcomeController.REQUEST_SCOPE_SUCCEED:
                    model.setScope(data.getString("scope"));
                    model.setClientName(data.getString("name"));
                    if (AuthWeightUtils.isRemindBluetoothOpen(act)) {
                        AuthWeightUtils.go2AuthErrorAct(act, AuthErrorAct.ERROR_BLUETOOTH);
                    } else {
                        AuthWeightUtils.go2WeightingAct(act);
                    }
                    break;
                case WelcomeController.REQUEST_SCOPE_FALIED:
                    String code = data.getString("resultCode");
                    String errorMsg = data.getString("errorMsg");
                    if (TextUtils.isEmpty(code)) {
                        AuthWeightUtils.returnThirdpartyAuthInfo(act, model.getClientSchema(), AuthWeightUtils.ERROR, "", "", "", "", 0);
                    } else if (AuthWeightUtils.TOKEN_ERROR.equals(code)) {
                        act.go2AuthErrorAct(AuthErrorAct.ERROR_TOKEN_ERROR, code, errorMsg);
                    } else if (AuthWeightUtils.TOKEN_USER_NOT_MATCH.equals(code)) {
                        act.go2AuthErrorAct(AuthErrorAct.ERROR_TOKEN_USER_NOT_MATH, code, errorMsg);
                    } else if (AuthWeightUtils.TOKEN_LOSE.equals(code)) {
                        act.go2AuthErrorAct(AuthErrorAct.ERROR_TOKEN_LOSE, code, errorMsg);
                    } else if (AuthWeightUtils.TOKEN_NO_ACCESS.equals(code)) {
                        act.go2AuthErrorAct(AuthErrorAct.ERROR_NO_ACCESS, code, errorMsg);
                    } else {
                        AuthWeightUtils.returnThirdpartyAuthInfo(act, model.getClientSchema(), code, errorMsg, "", "", "", 0);
                    }
                    break;
            }
        }
    }

    @Override
    protected void initController() {
        controller = new WelcomeController(this, new WelcomeHandler(this), null);
    }

    /**
     * An outside app names itself and its request in the query of the launch Uri, under the names
     * of ThirdPartyModel's fields.
     */
    @Override
    protected void initData() {
        Uri uri = getIntent().getData();
        String type = uri == null ? null : uri.getQueryParameter("type");
        if ("auth".equals(type) || "weight".equals(type)) {
            ThirdPartyModel model = ThirdPartyModel.getInstance();
            model.setType(type);
            model.setClientId(uri.getQueryParameter("clientId"));
            model.setClientSecret(uri.getQueryParameter("clientSecret"));
            model.setClientSchema(uri.getQueryParameter("clientSchema"));
            model.settId(uri.getQueryParameter("tId"));
            model.setAccessToken(uri.getQueryParameter("accessToken"));
        }
    }

    @Override
    protected void onDestroy() {
        controller.clearMessage();
        super.onDestroy();
    }

    @Override
    protected void setTitle() {
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initEvents() {
    }
}
