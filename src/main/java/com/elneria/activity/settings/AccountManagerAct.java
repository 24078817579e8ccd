/*
 * Runs the account management screen: it shows the phone, email, login password and security-lock
 * state, binds and unbinds Weibo, QQ and WeChat logins and a Tmall link, and lists third-party
 * bindings fetched from the server. A tap on a social row stores its platform code in flag and
 * starts that platform's login through ThirdPartLogin; thirdPartLoginSuccess keeps the returned id
 * and token and asks AccountManagerController to bind. Controller replies come back as messages to
 * AccountHandler, which dismisses the loading indicator and calls the matching handler method to
 * update the row, the current user and the user table. Unbinding goes through confirm dialogs
 * gated by isNext, and onResume reloads the account fields, the list, the email state and the
 * Tmall state each time the screen resumes.
 */
package com.elneria.activity.settings;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.common.CommonDialogAct;
import com.elneria.activity.lock.LockActivity;
import com.elneria.activity.tmall.TmallBindActivity;
import com.elneria.adapter.ThirdpartyAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.AccountManagerController;
import com.elneria.controller.BaseController;
import com.elneria.controller.TmallController;
import com.elneria.dataModel.EmailDataModel;
import com.elneria.dataModel.IEmail;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.db.OperationDB_User;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.ThirdPartyInfo;
import com.elneria.model.login.UserEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.thirdPart.SinaUtils;
import com.elneria.thirdPart.ThirdPartLogin;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.PkThirdPartInitUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.ThirdPartGetName;
import com.elneria.widget.dialog.DialogFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户管理
 *
 */
public class AccountManagerAct extends ElneriaActivity implements ThirdPartLogin.thirdPartLoginListener, View.OnClickListener,
        IEmail, ThirdPartLogin.TmallPartLoginListener {
    /**
     * Holds the most recent dialog; the show methods and jieBang replace it with a fresh one,
     * notJieBang reuses whatever is there, and closeDialog dismisses it during release.
     */
    private DialogFactory dialogFactory;
    private String DESCRIPTOR = "com.umeng.share";
    private RelativeLayout mPhoneLayout;
    private TextView mPhoneNumberText;
    private RelativeLayout mEmailLayout;
    private TextView mEmailNameText;
    private TextView mEmailStateText;
    private RelativeLayout mEditPwdLayout;
    private TextView mPwdStateText;
    private RelativeLayout mLoginSonyLayout;
    private RelativeLayout mQQLayout, mWechatLayout, mWeiboLayout, mBaiduLayout, mJDLayout, mLeyuLayout;
    private TextView mQQHandleText, mWechatHandleText, mWeiboHandleText, mBaiduHandleText, mJDHandleText, mLeyuHandleText;
    private TextView mQQText, mWechatText, mWeiboText, mBaiduText, mJDText, mLeyuText;
    private TextView mTitleTextView, mMoreTextView;
    private TextView mBackImageView;
    private TextView mThirdpartInfoText;
    private ElneriaApplication app;
    private ThirdPartLogin thirdPart;
    /**
     * Receives the results of both AccountManagerController and TmallController; it is created in
     * onCreate before initController so that both controllers are handed the same instance.
     */
    private AccountHandler handler;
    private BaseController controller;
    /**
     * Platform code of the last bind or unbind row tapped (2 Weibo, 3 QQ, 8 WeChat); set in
     * onClick and read later by handlerBindSucceed, handlerBindFailed and handlerUnbindSucceed, so
     * those handlers act on the row last tapped rather than on the type carried by the message.
     */
    private int flag = 0;
    private RelativeLayout settingPasswordLayout;
    private TextView passwordStateText;
    private EmailDataModel dataModel;
    /**
     * Validation state last reported by succeedState; passed as the state extra when
     * ChangePhoneOrEmail is opened for an existing email.
     */
    private boolean emailState;
    private TextView thirdparty_remind_text;
    private RelativeLayout tmallLayout;
    private TextView tmallTv;
    private TextView tmallHandlTv;
    private ListView listView;
    private RelativeLayout emptyLayout;
    /**
     * Backing list of the third-party adapter; list positions equal its indexes, which removeItem
     * relies on when an unbind result returns a position.
     */
    private ArrayList<ThirdPartyInfo> infoList;
    /**
     * 新浪的唯一标示
     */
    private String sinaID = "";
    /**
     * QQ的唯一标示
     */
    private String qqID = "";
    /**
     * 百度的唯一标示
     */
    private String baiduID = "";
    /**
     * 京东的唯一标示
     */
    private String jingdongID = "";
    /**
     * 乐语的唯一标示
     */
    private String leyuID = "";
    /**
     * 微信的唯一标示
     */
    private String weixinID = "";

    /**
     * Union id stored by setWeiXinUnionid; it stays empty until that callback runs and is sent
     * with every bind request in thirdPartLoginSuccess, whatever the platform.
     */
    private String weixinUnionID="";


    /**
     * Tokens and ids from thirdPartLoginSuccess wait in these fields until a bind success message
     * lets handlerBindSucceed copy them into the current user and the user table.
     */
    private String sina_token = "";
    private String weixin_token = "";
    private String qq_token = "";
    private String baidu_token = "";
    private String jingdong_token = "";
    private String leyu_token = "";
    private String JDNickName = "";
    private String leyuNickName = "";

    /**
     * Computed once in onCreate; refrashPsd and the security-password row read it.
     */
    private boolean isFinger;
    private FingerprintManagerCompat manager;
    private KeyguardManager mKeyManager;
    /**
     * Request code for LockActivity; onActivityResult rereads the lock state whenever a result
     * with this code arrives.
     */
    public static final int SETTINGPASSWORD = 3002;
    /**
     * Lock type read from preferences in refrashPsd and passed on to LockActivity; with
     * fingerprint support, 0 lets the open flag choose the text and any other value selects
     * pwd_state_three.
     */
    private int psdType;
    /**
     * True while the Tmall row shows as bound; decides whether a tap on it opens the unbind dialog
     * or TmallBindActivity.
     */
    private boolean tmallState;
    /**
     * Request code for ThirdpartyUnbindAct; a RESULT_OK reply carries the position of the entry
     * that was removed.
     */
    public static final int REQUEST_UNBIND = 3003;
    private TmallController tmallController;

    public static final int requstCode = 1;
    public static final int requstCodePhone = 2;

    /**
     * Its handleMessage has no cases, so posted messages have no effect; it is the target handed
     * to ThirdPartGetName in getUserInfor, and releaseVariable clears its queue.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    @Override
    public void failed(String errorMessage) {
        // Error path of the email-state request made through EmailDataModel; the message is shown
        // as a toast.
        ElneriaToast.showToast(getApplicationContext(), errorMessage);
    }

    @Override
    public void succeed(String message) {
    }

    @Override
    public void succeedState(boolean isOpen) {
        // Called with the result of requestEmailState; the state text is visible only while the
        // email is not validated.
        this.emailState = isOpen;
        if (isOpen) {
            mEmailStateText.setVisibility(View.GONE);
        } else {
            mEmailStateText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理权限请求
     *
     * @return
     */
    private boolean handlerPermission() {
        // Returns false whenever READ_PHONE_STATE is missing on API 23 and above, so the calling
        // row aborts the tap and the user has to tap again after granting; below API 23 true is
        // returned straight away.
        boolean ret = true;
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionUtil.checkPermission(this, "android.permission.READ_PHONE_STATE")) {
                // When no rationale is due, the explanation dialog from DialogFactory is shown
                // instead of the system prompt; otherwise the system request is made at once with
                // request code 0.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_PHONE_STATE")) {
                    //该函数返回值要求：
                    //1. 第一次进入页面（用户尚未拒绝过）的情况下，
                    //   还没有请求过权限，因而返回false
                    //2. 在用户拒绝了权限之后，返回true
                    //3. 用户选择了再也不提醒(禁用了权限)之后，返回false,建议引导用户到设置页面
                    //4. 在发生异常情况下，发生了错误等，返回true
                    DialogFactory.showPermissionDialog(this, getString(R.string.permission_phone_state2), "android.permission.READ_PHONE_STATE", 0, true);
                } else {
                    PermissionUtil.requestPermission(this, "android.permission.READ_PHONE_STATE", 0);
                }
                ret = false;
            }
        }
        return ret;
    }




    @Override
    public void tmallPartLoginSuccess(String tid, String name, String numiid, String access_token) {
        // tid and name are only logged; the bind uses access_token, numiid and the id from
        // getUserId_2.
        ElneriaLog.i("zeta", tid);
        ElneriaLog.i("zeta", name);
        ElneriaLog.i("zeta", numiid);
        ElneriaLog.i("zeta", access_token);
        ElneriaLog.i("zeta", app.getUserId_2() + "");
        // Without a TmallController nothing is sent and no loading indicator appears; otherwise
        // the reply arrives through AccountHandler, which dismisses the indicator.
        if (tmallController != null) {
            showLoading();
            tmallController.tmallBind(access_token, numiid, app.getUserId_2());
        }
    }

    @Override
    public void tmallPartLoginFailure() {
    }

    @Override
    public void tmallPartLogoutSuccess() {
        // Reached after the confirm button of showUnbindTmallDialog triggers taobaoLogout, so the
        // server unbind follows the local logout.
        if (tmallController != null) {
            showLoading();
            tmallController.tmallUnBind(app.getUserId_2());
        }
    }

    /**
     * 处理淘宝绑定的状态
     *
     * @param bund
     */
    private void disposeTmallBindState(boolean bund) {
        // Sets the label, colour and icon of the Tmall row for the given state, then refetches the
        // whole third-party list so the list matches it.
        tmallState = bund;
        if (bund) {
            tmallHandlTv.setText(getString(R.string.account_manager_cancel_bind));
            changeTextColor(tmallHandlTv, true);
            tmallTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tmall_icon, 0, 0, 0);
        } else {
            tmallHandlTv.setText(getString(R.string.account_manager_bind));
            changeTextColor(tmallHandlTv, false);
            tmallTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_tmall_manager, 0, 0, 0);
        }
        requestThirdpartyInfo();
    }

    /**
     * 处理获取第三方信息成功
     *
     * @param message
     */
    private void handlerGetThirdPartyInfoSucceed(Bundle message) {
        // The controller puts the ThirdPartyInfo entries into the message bundle under the key
        // list; a missing key yields null, which initThirdpartyList turns into the empty state.
        infoList = message.getParcelableArrayList("list");
        initThirdpartyList(infoList);
    }

    private void initThirdpartyList(ArrayList<ThirdPartyInfo> infoList) {
        // Null and empty lists both show the empty layout; each call builds a new adapter from the
        // current list, which is how removeItem redraws the rows.
        if (null != infoList && !infoList.isEmpty()) {
            emptyLayout.setVisibility(View.GONE);
            thirdparty_remind_text.setVisibility(View.VISIBLE);
            ThirdpartyAdapter adapter = new ThirdpartyAdapter(AccountManagerAct.this, infoList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position travels to ThirdpartyUnbindAct and back in its result, so
                    // removeItem can delete the same index from infoList.
                    ThirdPartyInfo model = (ThirdPartyInfo) parent.getItemAtPosition(position);
                    Intent intent = new Intent(AccountManagerAct.this, ThirdpartyUnbindAct.class);
                    intent.putExtra("model", model);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, REQUEST_UNBIND);
                }

            });
            listView.setVisibility(View.VISIBLE);
            // Fixes the list height to the sum of its rows, so every row is laid out at once
            // instead of the list scrolling on its own.
            setListViewHeightBasedOnChildren(listView);
        } else {
            handlerGetThirdPartyInfoFailed();
        }
    }

    /**
     * Measures each row unconstrained and adds the dividers between them. Example: three rows of
     * 120 px with 2 px dividers give 360 + 2 × 2 = 364 px. Only called after a non-empty adapter
     * is set, so the divider count is never negative.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Each row is inflated afresh without a convertView and measured with unspecified
            // specs (0, 0), so its natural height is taken.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 处理获取第三方信息失败
     */
    private void handlerGetThirdPartyInfoFailed() {
        // Used when the list is null or empty, when the request fails and when there is no
        // network.
        thirdparty_remind_text.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void showErrorMessage(String message) {
        ElneriaToast.showToast(getApplicationContext(), message);
    }

    private void handlerUnbindFailed() {
        // After a failed unbind, the local authorization is dropped with the same platform-less
        // delete call used by the WeChat branches.
        thirdPart.delete(this);
    }

    /**
     * 处理绑定失败
     */
    private void handlerBindFailed() {
        // Drops the local authorization for the platform last tapped so the next attempt starts
        // with a fresh login: Weibo through SINA, QQ through QZONE, WeChat through the
        // platform-less delete; codes 5 to 7 have no local action.
        switch (flag) {
            case 2:
                thirdPart.delete(SHARE_MEDIA.SINA, this);
                break;
            case 3:
                thirdPart.delete(SHARE_MEDIA.QZONE, this);
                break;
            case 5:
            case 6:
            case 7:
                break;
            case 8:
                thirdPart.delete(this);
                break;
            default:
                break;

        }
    }

    /**
     * 处理绑定成功
     */
    private void handlerBindSucceed(int type) {
        // The toast names the platform from the message's type, while the row update below follows
        // the field flag set when the row was tapped.
        ElneriaToast.showToast(this, getThirdName(type) + getString(R.string.bund_succes));
        // releaseVariable nulls the views; a success message arriving after that shows the toast
        // and returns here instead of touching released views.
        if (mWechatHandleText == null) {
            return;
        }
        switch (flag) {
            case 2:
                mWeiboHandleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mWeiboHandleText.setText(getString(R.string.account_manager_cancel_bind));
                changeTextColor(mWeiboHandleText, true);
                mWeiboText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_weibo_manager, 0, 0, 0);
                // For Weibo the profile fetch runs before the user fields are set; only the QQ
                // branch of getUserInfor reads the stored user back, so the order matters only
                // there.
                getUserInfor(SHARE_MEDIA.SINA, 2);
                app.getCurrentUser().setWeibo_id(sinaID);
                app.getCurrentUser().setWeibo_token(sina_token);
                // The id and token go both to the in-memory user and to the user table row keyed
                // by user_id, so the two agree.
                OperationDB_User.updateUserThirdPartID(this, "weibo_id", "" + app.getCurrentUser().getUser_id(), sinaID, "weibo_token", sina_token);
                SinaUtils sinaUtils = new SinaUtils(this);
                sinaUtils.start();
                break;
            case 3:
                mQQHandleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mQQHandleText.setText(getString(R.string.account_manager_cancel_bind));
                changeTextColor(mQQHandleText, true);
                mQQText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_qq_manager, 0, 0, 0);
                // The user fields are set before getUserInfor because its QQ fallback reads the id
                // and token back from the current user.
                app.getCurrentUser().setQQ_id(qqID);
                app.getCurrentUser().setQq_token(qq_token);
                getUserInfor(SHARE_MEDIA.QQ, 3);
                OperationDB_User.updateUserThirdPartID(this, "qq_id", "" + app.getCurrentUser().getUser_id(),
                        qqID, "qq_token", qq_token);
                break;
            case 5:
            case 6:
            case 7:
                break;
            case 8:
                mWechatHandleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mWechatHandleText.setText(getString(R.string.account_manager_cancel_bind));
                changeTextColor(mWechatHandleText, true);
                mWechatText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_wechat_manager, 0, 0, 0);
                app.getCurrentUser().setWechat_id(weixinID);
                app.getCurrentUser().setWechat_token(weixin_token);
                OperationDB_User.updateUserThirdPartID(this, "wechat_id",
                        "" + app.getCurrentUser().getUser_id(), weixinID, "wechat_token", weixin_token);
                // For WeChat the profile fetch comes last; its callback deletes the local WeChat
                // authorization after reading the name.
                getUserInfor(SHARE_MEDIA.WEIXIN, 8);
                break;
            default:
                break;
        }
        refreshView();
    }

    public void getUserInfor(final SHARE_MEDIA shareType, final int type) {
        // Asks UMShareAPI for the profile of shareType; type mirrors the flag codes and selects
        // how onComplete reads the reply, while errors are only logged and a cancel does nothing.
        UMShareAPI.get(this).getPlatformInfo(this, shareType, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable e) {
                ElneriaLog.i("omega", "share_error=" + e.getMessage());
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                String name;
                String QQ_token;
                String qqID;
                ElneriaLog.i("elneria", "arg1===" + data);
                // A null profile is only handled for QQ: the id and token stored by
                // handlerBindSucceed go to ThirdPartGetName, which is given mHandler to post to.
                if (data == null) {
                    if (type == 3) {
                        QQ_token = AppUtil.getApp(AccountManagerAct.this).getCurrentUser().getQq_token();
                        qqID = AppUtil.getApp(AccountManagerAct.this).getCurrentUser().getQQ_id();
                        ThirdPartGetName thirdPartGetName = new ThirdPartGetName(QQ_token, qqID, 3, mHandler);
                        thirdPartGetName.updateNicName();
                    }
                    return;
                }
                // Codes 2, 3 and 8 read the name key; codes 5 to 7 and unknown codes read nothing.
                switch (type) {
                    case 2:
                        name = data.get("name");
                        break;
                    case 3:
                        name = data.get("name");
                        break;
                    case 5:
                        break;
                    case 6:
                        break;
                    case 7:
                        break;
                    case 8:
                        name = data.get("name");
                        if (thirdPart != null) {
                            thirdPart.delete(AccountManagerAct.this);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        });
    }

    private void changeTextColor(TextView view, boolean handler) {
        // true gives the normal right-hand colour used with the cancel-bind label of bound rows,
        // false the blue colour used with the bind prompt.
        int color;
        if (handler) {
            color = getResources().getColor(R.color.setting_item_right_text_color);
        } else {
            color = getResources().getColor(R.color.setting_item_right_text_blue_color);
        }
        view.setTextColor(color);
    }

    private void handlerUnbindSucceed(int type) {
        // As in handlerBindSucceed, type only names the platform in the toast and the branch
        // follows flag; each branch resets the row, clears id and token on the current user,
        // clears the stored nickname, blanks the table columns and drops the local authorization.
        String nick = getThirdName(type) + getString(R.string.unbund_succes);
        ElneriaToast.showToast(this, nick);
        switch (flag) {
            case 2:
                mWeiboHandleText.setText(getString(R.string.account_manager_bind));
                changeTextColor(mWeiboHandleText, false);
                mWeiboText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_weibo_manager_unbind, 0, 0, 0);
                SharedPreferenceUtils.saveThirdPartSinaName(this, "" + app.getCurrentUser().getUser_id(), "");
                app.getCurrentUser().setWeibo_id("");
                app.getCurrentUser().setWeibo_token("");
                thirdPart.delete(SHARE_MEDIA.SINA, this);
                OperationDB_User.updateUserThirdPartID(this, "weibo_id", "" + app.getCurrentUser().getUser_id(),
                        "", "weibo_token", "");
                // Weibo is the only branch that also starts SinaUtils, as the bind path does.
                SinaUtils su = new SinaUtils(this);
                su.start();
                break;
            case 3:
                mQQHandleText.setText(getString(R.string.account_manager_bind));
                changeTextColor(mQQHandleText, false);
                mQQText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_qq_manager_unbind, 0, 0, 0);
                app.getCurrentUser().setQQ_id("");
                app.getCurrentUser().setQq_token("");
                thirdPart.delete(SHARE_MEDIA.QQ, this);
                SharedPreferenceUtils.saveThirdPartqqName(this, "" + app.getCurrentUser().getUser_id(), "");
                OperationDB_User.updateUserThirdPartID(this, "qq_id", "" + app.getCurrentUser().getUser_id(),
                        "", "qq_token", "");
                break;
            case 5:
            case 6:
            case 7:
                break;
            case 8:
                mWechatHandleText.setText(getString(R.string.account_manager_bind));
                changeTextColor(mWechatHandleText, false);
                mWechatText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_wechat_manager_unbind, 0, 0, 0);
                app.getCurrentUser().setWechat_id("");
                app.getCurrentUser().setWechat_token("");
                SharedPreferenceUtils.saveThirdPartWeiXinName(this, "" + app.getCurrentUser().getUser_id(), "");
                OperationDB_User.updateUserThirdPartID(this, "wechat_id", "" + app.getCurrentUser().getUser_id(),
                        "", "wechat_token", "");
                thirdPart.delete(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_account_manager);
        // The order matters: manager and mKeyManager must exist before isFinger() uses them,
        // isFinger must be known before initViews calls refrashPsd, initData sets app before
        // initViews reads it, handler must exist before initController passes it on, and
        // refreshBottomOtherLogin needs the views.
        manager = FingerprintManagerCompat.from(this);
        mKeyManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        handler = new AccountHandler(this);
        isFinger = isFinger();
        dataModel = new EmailDataModel(getApplicationContext(), this);
        initData();
        setTitle();
        initViews();
        initEvents();
        initController();
        refreshBottomOtherLogin();
    }

    @Override
    protected void initViews() {
        mPhoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);
        mPhoneNumberText = (TextView) findViewById(R.id.phone_number_text);
        mEmailLayout = (RelativeLayout) findViewById(R.id.email_layout);
        mEmailNameText = (TextView) findViewById(R.id.email_name_text);
        mEmailStateText = (TextView) findViewById(R.id.email_state_text);
        mEditPwdLayout = (RelativeLayout) findViewById(R.id.edit_pwd_layout);
        mPwdStateText = (TextView) findViewById(R.id.pwd_state_text);
        mLoginSonyLayout = (RelativeLayout) findViewById(R.id.sony_layout);
        mQQLayout = (RelativeLayout) findViewById(R.id.qq_layout);
        mQQHandleText = (TextView) findViewById(R.id.qq_handle_text);
        mQQText = (TextView) findViewById(R.id.qq_text);
        mWechatLayout = (RelativeLayout) findViewById(R.id.wechat_layout);
        mWechatHandleText = (TextView) findViewById(R.id.wechat_handle_text);
        mWechatText = (TextView) findViewById(R.id.wechat_text);
        mWeiboLayout = (RelativeLayout) findViewById(R.id.weibo_layout);
        mWeiboHandleText = (TextView) findViewById(R.id.weibo_handle_text);
        mWeiboText = (TextView) findViewById(R.id.weibo_text);
        mJDLayout = (RelativeLayout) findViewById(R.id.jd_layout);
        mJDHandleText = (TextView) findViewById(R.id.jd_handle_text);
        mJDText = (TextView) findViewById(R.id.jd_text);
        mBaiduLayout = (RelativeLayout) findViewById(R.id.baidu_layout);
        mBaiduHandleText = (TextView) findViewById(R.id.baidu_handle_text);
        mBaiduText = (TextView) findViewById(R.id.baidu_text);
        mLeyuLayout = (RelativeLayout) findViewById(R.id.leyu_layout);
        mLeyuHandleText = (TextView) findViewById(R.id.leyu_handle_text);
        mLeyuText = (TextView) findViewById(R.id.leyu_text);
        mThirdpartInfoText = (TextView) findViewById(R.id.thirdpart_info);
        settingPasswordLayout = (RelativeLayout) findViewById(R.id.setting_password_layout);
        passwordStateText = (TextView) findViewById(R.id.password_state_text);
        tmallLayout = (RelativeLayout) findViewById(R.id.tmall_layout);
        tmallTv = (TextView) findViewById(R.id.tmall_text);
        tmallHandlTv = (TextView) findViewById(R.id.tmall_handle_text);
        // The Tmall row is made visible only when a device record with this user id and the value
        // 300 exists; otherwise its visibility comes from the layout. The same check gates the
        // Tmall state request in onResume and removeItem.
        if(OperationDB_Latin_record.existTmallDevice(this,app.getUserId_2(),300)){
            tmallLayout.setVisibility(View.VISIBLE);
        }
        listView = (ListView) findViewById(R.id.listview);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        ModUtils.setTypeface(this, (TextView) findViewById(R.id.account_name), "bold.otf");
        ModUtils.setTypeface(this, (TextView) findViewById(R.id.phone_text), "regular.otf");
        ModUtils.setTypeface(this, (TextView) findViewById(R.id.email_text), "regular.otf");
        ModUtils.setTypeface(this, (TextView) findViewById(R.id.pwd_text), "regular.otf");
        ModUtils.setTypeface(this, (TextView) findViewById(R.id.security), "bold.otf");
        ModUtils.setTypeface(this, (TextView) findViewById(R.id.thirdParty_name), "bold.otf");
        ModUtils.setTypeface(this, (TextView) findViewById(R.id.thirdparty_text), "bold.otf");
        ModUtils.setTypeface(this, (TextView) findViewById(R.id.password_text), "regular.otf");
        ModUtils.setTypeface(this, (TextView) findViewById(R.id.other), "bold.otf");
        ModUtils.setTypeface(this, (TextView) findViewById(R.id.sony_text), "regular.otf");
        ModUtils.setTypeface(this, (TextView) findViewById(R.id.thirdparty_remind_text), "regular.otf");
        ModUtils.setTypeface(this, mPwdStateText, "regular.otf");
        ModUtils.setTypeface(this, mEmailStateText, "regular.otf");
        ModUtils.setTypeface(this, passwordStateText, "regular.otf");
        ModUtils.setTypeface(this, mWechatText, "regular.otf");
        ModUtils.setTypeface(this, mWechatHandleText, "regular.otf");
        // Looked up here, after the typeface call above already fetched the same view by id;
        // initThirdpartyList and handlerGetThirdPartyInfoFailed toggle its visibility.
        thirdparty_remind_text = (TextView) findViewById(R.id.thirdparty_remind_text);
        ModUtils.setTypeface(this, mQQText, "regular.otf");
        ModUtils.setTypeface(this, mQQHandleText, "regular.otf");
        ModUtils.setTypeface(this, mWeiboText, "regular.otf");
        ModUtils.setTypeface(this, mWeiboHandleText, "regular.otf");
        ModUtils.setTypeface(this, mJDText, "regular.otf");
        ModUtils.setTypeface(this, mJDHandleText, "regular.otf");
        ModUtils.setTypeface(this, mBaiduText, "regular.otf");
        ModUtils.setTypeface(this, mBaiduHandleText, "regular.otf");
        // Sets the security-lock text from preferences; relies on isFinger, which onCreate sets
        // before initViews runs.
        refrashPsd();
        setTypeFace();

    }

    /**
     * 更新密码状态
     */
    private void refrashPsd() {
        // Worked cases: with fingerprint support and psdType 0, an open lock gives pwd_state_two
        // and a closed one pwd_state_one; with psdType 1 the text is pwd_state_three whatever the
        // open flag. Without fingerprint support only the open flag counts.
        boolean isOpenPsd = SharedPreferenceUtils.isOpenPsd(this);
        psdType = SharedPreferenceUtils.getPsdType(this);
        if (isFinger) {
            if (psdType == 0) {
                if (isOpenPsd) {
                    passwordStateText.setText(getString(R.string.pwd_state_two));
                } else {
                    passwordStateText.setText(getString(R.string.pwd_state_one));
                }
            } else {
                passwordStateText.setText(getString(R.string.pwd_state_three));
            }
        } else {
            if (isOpenPsd) {
                passwordStateText.setText(R.string.general_settings_password_open);
            } else {
                passwordStateText.setText(R.string.pwd_state_one);
            }
        }
        // The computed support flag is written back to preferences on every refresh.
        SharedPreferenceUtils.setFinger(this, isFinger);
    }

    private void setTypeFace() {
        ModUtils.setTypeface(this, mPhoneNumberText, "regular.otf");
        ModUtils.setTypeface(this, mEmailNameText, "regular.otf");
    }

    @Override
    protected void setTitle() {
        mBackImageView = (TextView) findViewById(R.id.title_left);
        mBackImageView.setBackgroundResource(R.drawable.icon_back_black_new);
        mMoreTextView = (TextView) findViewById(R.id.title_right);
        mMoreTextView.setBackgroundResource(R.drawable.icon_more_blak);

    }

    @Override
    protected void initEvents() {
        // All tappable rows share onClick, which dispatches on the view id; setTitle must have run
        // first so the title views exist.
        mBackImageView.setOnClickListener(this);
        mMoreTextView.setOnClickListener(this);
        mPhoneLayout.setOnClickListener(this);
        mEmailLayout.setOnClickListener(this);
        mEditPwdLayout.setOnClickListener(this);
        mLoginSonyLayout.setOnClickListener(this);
        mQQLayout.setOnClickListener(this);
        mWechatLayout.setOnClickListener(this);
        mWeiboLayout.setOnClickListener(this);
        mJDLayout.setOnClickListener(this);
        mBaiduLayout.setOnClickListener(this);
        mThirdpartInfoText.setOnClickListener(this);
        settingPasswordLayout.setOnClickListener(this);
        tmallLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // app must be set here, before initViews reads the user id from it.
        app = (ElneriaApplication) getApplicationContext();
        // One ThirdPartLogin serves both the social logins and Tmall, with this activity as both
        // listeners; its callbacks arrive in thirdPartLoginSuccess, setWeiXinUnionid and the
        // tmallPart methods.
        thirdPart = new ThirdPartLogin(this);

        thirdPart.setthirdPartLoginListener(this);

        thirdPart.setTmallThirdPartLoginListener(this);
    }

    @Override
    protected void initController() {
        // Both controllers report to the same AccountHandler; controller is cast to
        // AccountManagerController wherever its specific requests are made.
        controller = new AccountManagerController(this, handler);
        tmallController = new TmallController(this, handler);
    }

    /**
     * 是否是指纹,true是指纹登陆,false不是指纹登陆
     */
    public boolean isFinger() {
        // Each check returns false at its first failure, in this order: API level, USE_FINGERPRINT
        // permission, hardware, secure lock screen, enrolled fingerprints; true is returned only
        // when all five pass.
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            ElneriaLog.i("md5", "有指纹权限");
        }
        //判断硬件是否支持指纹识别
        if (!manager.isHardwareDetected()) {
            return false;
        } else {
            ElneriaLog.i("md5", "有指纹模块");
        }
        //判断 是否开启锁屏密码
        if (!mKeyManager.isKeyguardSecure()) {
            return false;
        } else {
            ElneriaLog.i("md5", "已开启锁屏密码");
        }
        //判断 是已录入指纹
        if (!manager.hasEnrolledFingerprints()) {
            return false;
        } else {
            ElneriaLog.i("md5", "已录入指纹");
        }
        return true;

    }

    /**
     * 获取第三方绑定列表
     */
    private void requestThirdpartyInfo() {
        // Offline, the empty state is shown at once and no loading indicator starts; online, the
        // reply comes back as a handler message that dismisses the indicator.
        if (NetWorkUtils.isNetworkConnected(this.getApplicationContext())) {
            showLoading();
            ((AccountManagerController) controller).requestThirdparyList(app.getUser_id());
        } else {
            handlerGetThirdPartyInfoFailed();
        }

    }

    /**
     * 获取邮箱认证状态
     */
    private void requestEmailState() {
        // Skipped offline and when the user has no email; the reply arrives through succeedState
        // or failed.
        if (NetWorkUtils.isNetworkConnected(this.getApplicationContext()) && !TextUtils.isEmpty(app.getCurrentUser().getEmail())) {
            dataModel.getEmailValidateState(app.getUser_id(), app.getUserId_2());
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return from the edit screens launched by onClick, so the phone, email and
        // password text, the third-party list, the email state and the Tmall state are reloaded
        // here.
        super.onResume();
        updatePhone();
        requestThirdpartyInfo();
        requestEmailState();
        if(OperationDB_Latin_record.existTmallDevice(this,app.getUserId_2(),300)){
            if(tmallController != null){
                tmallController.tmallState(app.getUserId_2());
            }
        }
    }

    private void updatePhone() {
        if (app.getCurrentUser() == null) {
            return;
        }
        // The shown text is compared with the stored phone so it is only rewritten when it
        // changed; a stored "0" keeps the current text but still sets the normal colour, while
        // empty, null, "null" and "NULL" show the unbound prompt in red.
        String curPhone = mPhoneNumberText.getText().toString();
        String savePhone = app.getCurrentUser().getPhone_no();
        ElneriaLog.d("http", "curPhone =" + curPhone + "   savePhone=" + savePhone);
        if (savePhone != null && !"".equals(savePhone) && !"null".equals(savePhone) && !"NULL".equals(savePhone)) {//手机号码
            if (!curPhone.equals(savePhone) && !savePhone.equals("0")) {//更新显示内容
                mPhoneNumberText.setText(ModUtils.phoneAddKg(savePhone));
            }
            mPhoneNumberText.setTextColor(getResources().getColor(R.color.setting_item_right_text_color));
        } else {
            mPhoneNumberText.setText(getString(R.string.settting_unbind_phone_text));
            mPhoneNumberText.setTextColor(getResources().getColor(R.color.setting_item_right_text_red_color));
        }

        String curEmail = mEmailNameText.getText().toString();
        String saveEmail = app.getCurrentUser().getEmail();
        ElneriaLog.d("http", "curEmail =" + curEmail + "   saveEmail=" + saveEmail);
        if (saveEmail != null && !"".equals(saveEmail) && !"null".equals(saveEmail) && !"NULL".equals(saveEmail)) {
            // Email text and colour change only when the stored email differs from what is shown.
            if (!curEmail.equals(saveEmail) && !saveEmail.equals("0")) {//需要更新显示邮箱
                mEmailNameText.setTextColor(getResources().getColor(R.color.setting_item_right_text_color));
                mEmailNameText.setText(saveEmail);
            }

        } else {//邮箱未设置
            mEmailNameText.setText(getString(R.string.account_manager_unbind));
            mEmailNameText.setTextColor(Color.parseColor("#50474747"));
        }
        // The password label and its red or normal colour follow has_password on the current user.
        if (app.getCurrentUser().isHas_password()) {
            mPwdStateText.setText(R.string.setting_makePed);
            mPwdStateText.setTextColor(getResources().getColor(R.color.setting_item_right_text_color));
        } else {
            mPwdStateText.setText(R.string.setting_add_pwd);
            mPwdStateText.setTextColor(getResources().getColor(R.color.setting_item_right_text_red_color));
        }


    }

    /**
     * 更新邮箱地址
     */
    private void updateEmail() {
        // Called after an email result; unlike updatePhone it rewrites both fields without
        // comparing with the shown text, and a phone of "0" counts as unbound.
        UserEntity user = app.getCurrentUser();
        if (user.getEmail() != null && !user.getEmail().equals("") && !user.getEmail().equals("null")) {
            mEmailNameText.setText(user.getEmail());
            mEmailNameText.setTextColor(getResources().getColor(R.color.setting_item_right_text_color));
        } else {
            mEmailNameText.setText(getString(R.string.account_manager_unbind));
            mEmailNameText.setTextColor(Color.parseColor("#50474747"));
        }
        if (user.getPhone_no() != null && !user.getPhone_no().equals("0") && !user.getPhone_no().equals("")) {//手机号码
            mPhoneNumberText.setText(ModUtils.phoneAddKg(user.getPhone_no()));
            mPhoneNumberText.setTextColor(getResources().getColor(R.color.setting_item_right_text_color));
        } else {
            mPhoneNumberText.setText(getString(R.string.settting_unbind_phone_text));
            mPhoneNumberText.setTextColor(getResources().getColor(R.color.setting_item_right_text_red_color));
        }
    }

    /**
     * 刷新绑定状态
     */
    private void refreshBottomOtherLogin() {
        // Sets the Weibo, QQ and WeChat rows from the ids on the current user: label and colour
        // through setBundIconAndText, then the bound or unbound icon through isBound. Does nothing
        // when no user is loaded.
        if (app.getCurrentUser() == null) {
            return;
        }
        String weiboIdString = app.getCurrentUser().getWeibo_id();
        setBundIconAndText(mWeiboHandleText, weiboIdString, 2);
        if (isBound(weiboIdString)) {
            mWeiboText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_weibo_manager, 0, 0, 0);
        } else {
            mWeiboText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_weibo_manager_unbind, 0, 0, 0);
        }

        String qqIdString = app.getCurrentUser().getQQ_id();
        ElneriaLog.i("omega333", "qqId=====" + qqIdString);
        setBundIconAndText(mQQHandleText, qqIdString, 3);
        if (isBound(qqIdString)) {
            mQQText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_qq_manager, 0, 0, 0);
        } else {
            mQQText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_qq_manager_unbind, 0, 0, 0);
        }

        String wechatIdString = app.getCurrentUser().getWechat_id();
        setBundIconAndText(mWechatHandleText, wechatIdString, 8);
        if (isBound(wechatIdString)) {
            mWechatText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_wechat_manager, 0, 0, 0);
        } else {
            mWechatText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_wechat_manager_unbind, 0, 0, 0);
        }

        refreshView();
    }

    /**
     * 设置icon 和 文字
     *
     * @param textView      文字，根据绑定情况改变icon和文字的颜色
     * @param thirdPartIdString 第三方app的id
     * @param loginType     登录类型
     * @return true 已绑定,false 未绑定
     */
    private boolean setBundIconAndText(TextView textView, String thirdPartIdString, int loginType) {
        boolean isBund;
        // isBound decides; bound rows get the cancel-bind label in the normal colour, unbound rows
        // the bind label in blue, and the return value mirrors that choice.
        if (isBound(thirdPartIdString)) {//绑定
            isBund = true;
            if (app.isComeFromQQ()) {
            }
        } else {
            isBund = false;
        }
        textView.setText(isBund ? R.string.account_manager_cancel_bind : R.string.account_manager_bind);
        textView.setTextColor(getResources().getColor(isBund ? R.color.setting_item_right_text_color : R.color.setting_item_right_text_blue_color));
        return isBund;
    }

    /**
     * 是否 已绑定
     *
     * @param idString
     * @return
     */
    private boolean isBound(String idString) {
        // Examples: null or "" gives false, "null" gives false, " 0 " trims to "0" and gives
        // false, any other text such as "abc" gives true; only the "0" test trims.
        if (TextUtils.isEmpty(idString)) {
            return false;
        }
        if (idString.equals("null")) {
            return false;
        }
        if ("0".equals(idString.trim())) {
            return false;
        }
        return true;

    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped before anything else runs.
        if (ModUtils.isFastDoubleClick()) {
            return;
        }
        // user is read once and used by the social rows; the phone, email and password rows call
        // app.getCurrentUser() again.
        UserEntity user = app.getCurrentUser();
        switch (v.getId()) {
            case R.id.title_right:
                // 埋点：点击账户管理-更多选项
                StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150023, 1, "");
                showDeleteAccountDialog();
                break;
            case R.id.title_left:
                // 埋点：点击账户管理-返回按钮
                StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150022, 1, "");
                finish();
                break;
            case R.id.phone_layout:
                // 埋点：点击账户管理-手机
                StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150025, 1, "");
                // An empty phone leads to BindPhoneAct; otherwise ChangePhoneOrEmail receives the
                // number as displayed, already formatted by phoneAddKg.
                if (app.getCurrentUser().getPhone_no() == null || app.getCurrentUser().getPhone_no().equals("") || app.getCurrentUser().getPhone_no().equals("null")) {
                    Intent intent = new Intent(this, BindPhoneAct.class);
                    intent.putExtra("from", 102);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ChangePhoneOrEmail.class);
                    intent.putExtra("keyFrom", 91);
                    intent.putExtra("accountName", mPhoneNumberText.getText().toString());
                    startActivity(intent);
                }

                break;
            case R.id.email_layout:
                // 埋点：点击账户管理-邮箱
                StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150026, 1, "");
                // An existing email also passes emailState so the next screen receives the
                // validation state.
                if (app.getCurrentUser().getEmail() == null || app.getCurrentUser().getEmail().equals("") || app.getCurrentUser().getEmail().equals("null")) {
                    Intent intent = new Intent(this, BindingOrUnbundlingPhone.class).putExtra("keyFrom", BindingOrUnbundlingPhone.FROM_REGIS_EMAIL);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ChangePhoneOrEmail.class);
                    intent.putExtra("keyFrom", 92);
                    intent.putExtra("accountName", mEmailNameText.getText().toString());
                    intent.putExtra("state", emailState);
                    startActivity(intent);
                }

                break;
            case R.id.setting_password_layout:
                // 埋点：点击账户管理-安全密码
                StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150028, 1, "");
                // LockActivity receives the fingerprint support and lock type; its return triggers
                // refrashPsd in onActivityResult.
                Intent intent1 = new Intent(this, LockActivity.class);
                intent1.putExtra("isFinger", isFinger);
                intent1.putExtra("psdType", psdType);
                startActivityForResult(intent1, SETTINGPASSWORD);
                break;
            case R.id.edit_pwd_layout:
                // 埋点：点击账户管理-密码
                StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150027, 1, "");
                // One Intent serves both targets: without a phone number setClass redirects it to
                // BindPhoneAct, with from 105 or 101 depending on has_password; with a phone it
                // stays on AccountChangePwd with flag 1 or 2.
                Intent intent2 = new Intent(this, AccountChangePwd.class);
                if (app.getCurrentUser().isHas_password()) {
                    if (TextUtils.isEmpty(app.getCurrentUser().getPhone_no())) {
                        intent2.setClass(this, BindPhoneAct.class);
                        intent2.putExtra("from", 105);
                        startActivity(intent2);
                    } else {
                        intent2.putExtra("flag", 1);
                        startActivity(intent2);
                    }

                } else {
                    if (TextUtils.isEmpty(app.getCurrentUser().getPhone_no())) {
                        intent2.setClass(this, BindPhoneAct.class);
                        intent2.putExtra("from", 101);
                        startActivity(intent2);
                    } else {
                        intent2.putExtra("flag", 2);
                        startActivity(intent2);
                    }

                }

                break;
            case R.id.sony_layout:
                // 埋点：点击账户管理-其他- Sony电视
                StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150042, 1, "");
                startActivity(new Intent(this, SonyTVActNew.class));

                break;
            case R.id.wechat_layout://单独走
                // A missing permission aborts the tap; the SDK is then initialised and flag set to
                // 8 before either path so later callbacks know which row was tapped.
                if (!handlerPermission()) {
                    return;
                }
                PkThirdPartInitUtils.initUmeng(this, true);
                flag = 8;
                String wechatid = user.getWechat_id();
                // A WeChat id counts as bound unless it is empty, "null" or "0".
                if (!TextUtils.isEmpty(wechatid) && !"null".equals(wechatid) && !wechatid.equals("0")) {// 已绑定，解绑
                    // 埋点：点击第三方绑定状态-微信(点击解绑时)
                    StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150031, 1, "");
                    // Unbinding needs at least two login methods as counted by isNext; with
                    // exactly two, if an email or phone is set and there is no password, a
                    // reminder to set one is shown instead. Example: WeChat plus phone without
                    // password gives the reminder, WeChat plus QQ the confirm dialog, WeChat alone
                    // notJieBang.
                    if (isNext(user) >= 2) {
                        if (isNext(user) == 2) {
                            if(((user.getEmail() != null && !user.getEmail().equals("") && !user.getEmail().equals("0") && !user.getEmail().equals("null")) || (user.getPhone_no() != null && !user.getPhone_no().equals("") && !user.getPhone_no().equals("0") && !user.getPhone_no().equals("null"))) && !user.isHas_password()){
                                showUnbindRemindDialog(String.format(getString(R.string.unbind_setting_password),getString(R.string.account_manager_wechat),getString(R.string.account_manager_phone)));
                            }else{
                                jieBang(8);
                            }
                        } else {
                            jieBang(8);
                        }
                    } else {
                        notJieBang();
                    }
                } else {// 未绑定，绑定
                    // 埋点：点击第三方绑定状态-微信(点击绑定时)
                    StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150030, 1, "");
                    if (!HttpUtils.isNetworkConnected(this)) {
                        ElneriaToast.showToast(this, getString(R.string.network_fail));
                        return;
                    }
                    // The login result comes back through thirdPartLoginSuccess.
                    thirdPart.weixinLogin(this);
                }

                break;
            case R.id.qq_layout: // QQ单独走逻辑
                if (!handlerPermission()) {
                    return;
                }
                PkThirdPartInitUtils.initUmeng(this, true);
                flag = 3;
                String qqid = user.getQQ_id();
                // Same rules as the WeChat row with flag 3; binding starts startQQZone with
                // argument 1.
                if (TextUtils.isEmpty(qqid) || "null".equals(qqid) || qqid.equals("0")) { // 绑定
                    // 埋点：点击QQ（点击绑定时）
                    StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150032, 1, "");
                    if (!HttpUtils.isNetworkConnected(this)) {
                        ElneriaToast.showToast(this, getString(R.string.network_fail));
                        return;
                    }
                    thirdPart.startQQZone(this, 1);
                } else {// 解绑
                    // 埋点：点击QQ（点击解绑时）
                    StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150033, 1, "");
                    if (isNext(user) >= 2) {
                        if (isNext(user) == 2) {
                            if(((user.getEmail() != null && !user.getEmail().equals("") && !user.getEmail().equals("0") && !user.getEmail().equals("null")) || (user.getPhone_no() != null && !user.getPhone_no().equals("") && !user.getPhone_no().equals("0") && !user.getPhone_no().equals("null"))) && !user.isHas_password()){
                                showUnbindRemindDialog(String.format(getString(R.string.unbind_setting_password),getString(R.string.account_manager_qq),getString(R.string.account_manager_phone)));
                            }else{
                                jieBang(3);
                            }
                        } else {
                            jieBang(3);
                        }

                    } else {
                        notJieBang();
                    }
                }
                break;
            case R.id.thirdpart_info:
                // 埋点：点击第三方弹窗介绍
                StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150029, 1, "");
                Intent intent4 = new Intent(this, CommonDialogAct.class);
                intent4.putExtra("type", 3);
                intent4.putExtra("title", getString(R.string.thirdparty_title));
                startActivity(intent4);
                break;
            case R.id.weibo_layout:
                if (!handlerPermission()) {
                    return;
                }
                PkThirdPartInitUtils.initUmeng(this, true);
                flag = 2;
                String sinaid = user.getWeibo_id();
                // Same flow with flag 2; binding starts the Weibo login through thirdPart.sina.
                if (TextUtils.isEmpty(sinaid) || "null".equals(sinaid) || sinaid.equals("0")) { // 绑定
                    // 埋点：点击微博（点击绑定时）
                    StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150034, 1, "");
                    if (!HttpUtils.isNetworkConnected(this)) {
                        ElneriaToast.showToast(this, getString(R.string.network_fail));
                        return;
                    }
                    thirdPart.sina(this);
                } else {// 解绑
                    // 埋点：点击微博（点击解绑时）
                    StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150035, 1, "");
                    if (isNext(user) >= 2) {
                        if (isNext(user) == 2) {
                            if(((user.getEmail() != null && !user.getEmail().equals("") && !user.getEmail().equals("0") && !user.getEmail().equals("null")) || (user.getPhone_no() != null && !user.getPhone_no().equals("") && !user.getPhone_no().equals("0") && !user.getPhone_no().equals("null"))) && !user.isHas_password()){
                                showUnbindRemindDialog(String.format(getString(R.string.unbind_setting_password),getString(R.string.account_manager_weibo),getString(R.string.account_manager_phone)));
                            }else{
                                jieBang(2);
                            }
                        } else {
                            jieBang(2);
                        }

                    } else {
                        notJieBang();
                    }
                }
                break;
            case R.id.tmall_layout:
                // The tap is ignored until thirdPart exists; tmallState, set by the handler's
                // Tmall messages, picks unbind or bind.
                if (thirdPart != null) {
                    if (tmallState) {//已绑定
                        showUnbindTmallDialog(getString(R.string.tmall_unbind_info));
                    } else {
                        startActivity(new Intent(this, TmallBindActivity.class));
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showUnbindTmallDialog(String args) {
        // dialogFactory is cleared first, so the null check below always passes and a fresh dialog
        // is built; confirm starts taobaoLogout, whose callback tmallPartLogoutSuccess asks the
        // server to unbind.
        dialogFactory = null;
        String confirm = getString(R.string.body_measure_confirm);
        String cancel = getString(R.string.button_cancel);
        if (dialogFactory == null) {
            dialogFactory = new DialogFactory(this);
            dialogFactory.createModelMaxTwoLineTextDialog(R.layout.dialog_model_max_two_line_text, args,confirm,cancel);
            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    thirdPart.taobaoLogout(AccountManagerAct.this);
                }
            });
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        dialogFactory.show();
    }

    private void showUnbindRemindDialog(String args) {
        // The go button opens AccountChangePwd with flag 2, the same flag the password row uses
        // for a user without a password who has a phone.
        dialogFactory = null;
        String course = getString(R.string.button_go);
        String cancel = getString(R.string.button_cancel);
        if (dialogFactory == null) {
            dialogFactory = new DialogFactory(this,R.style.bottom_dialog);
            dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(args),course, cancel);
            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(AccountManagerAct.this, AccountChangePwd.class);
                    intent.putExtra("flag", 2);
                    AccountManagerAct.this.startActivity(intent);
                }
            });
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        dialogFactory.show();
    }

    private void showDeleteAccountDialog() {
        // Confirm logs an event and opens DeleteAccountAct; cancel logs a separate event. A fresh
        // dialog is built each time, as in the other show methods.
        dialogFactory = null;
        if (dialogFactory == null) {
            dialogFactory = new DialogFactory(this,R.style.bottom_dialog);
            dialogFactory.createBottomDialog(R.layout.dialog_bottom, getString(R.string.delete_account_confirm),getString(R.string.button_cancel),"#00AFF0");
            dialogFactory.setConfirmTextColor(Color.parseColor("#FA534B"));
            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150024, 1, "");
                    Intent intent = new Intent(AccountManagerAct.this, DeleteAccountAct.class);
                    startActivity(intent);
                }
            });
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 埋点：取消删除账户
                    dialog.dismiss();
                    StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 70300, 70304, 1, "");
                }
            });
        }
        dialogFactory.show();
    }


    private void jieBang(final int type) {
        // Confirm shows loading and asks the controller to unbind type; the outcome reaches
        // handlerUnbindSucceed or handlerUnbindFailed through AccountHandler.
        String content = getString(R.string.unbund_dialog_title);
        String cancel = getString(R.string.button_cancel);
        String course = getString(R.string.button_confirm);
        dialogFactory = null;
        if (dialogFactory == null) {
            dialogFactory = new DialogFactory(this,R.style.bottom_dialog);
            dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new,new SpannableString(content), course,cancel);
            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showLoading();

                    if (controller != null) {
                        ((AccountManagerController) controller).unBindThridpart(app.getUser_id(), type);
                    }
                }
            });
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        dialogFactory.show();
    }

    private void notJieBang() {
        // Shown when isNext counts fewer than two login methods, so unbinding would leave none;
        // unlike the other builders it reuses an existing dialogFactory and rebuilds its content,
        // and both buttons only dismiss.
        String content = getString(R.string.save_one_item);
        String cancel = getString(R.string.button_cancel);
        String course = getString(R.string.button_confirm);
        if (dialogFactory == null) {
            dialogFactory = new DialogFactory(this,R.style.bottom_dialog);
        }
        dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(content),course,cancel);
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogFactory.show();
    }

    @Override
    public void thirdPartLoginSuccess(String openID, String token, Object thirdPartFlag) {
        // A null openID means the login gave no id: flag 24 returns silently, 23 shows the hint
        // about the QQ client, anything else a generic failure toast.
        if(openID == null){
            if(thirdPartFlag instanceof Integer && (int)thirdPartFlag == 24){
                return;
            }
            if(thirdPartFlag instanceof Integer && (int)thirdPartFlag ==23){
                ElneriaToast.showToast(this, "获取授权信息错误,如果没有安装qq客户端，请安装");
            }else{
                ElneriaToast.showToast(this,"获取授权信息失败");
            }
            return;
        }
        // From here thirdPartFlag must be an Integer; the cast unboxes it. This local flag hides
        // the field, so the field keeps the code set in onClick, which the later handlers read.
        int flag = (int) thirdPartFlag;
        switch (flag) {
            case 2:
                sinaID = openID;
                sina_token = token;
                break;
            case 3:
                qqID = openID;
                qq_token = token;
                break;
            case 5:// 百度
                baiduID = openID;
                baidu_token = token;
                break;
            case 6:// 乐语
                leyuID = openID;
                leyu_token= token;
                break;
            case 7:// 京东
                jingdongID = openID;
                jingdong_token = token;
                break;
            case 8:
                weixinID = openID;
                weixin_token = token;
                break;
            default:
                break;
        }
        // The bind request goes out for every code, including 5 to 7 and unknown ones, with
        // weixinUnionID attached; the reply reaches handlerBindSucceed or handlerBindFailed.
        if (controller != null) {
            ((AccountManagerController) controller).bindThridpart(app.getUser_id(), flag, openID, token,weixinUnionID);
        }
    }

    @Override
    public void setWeiXinUnionid(String weiXinUnionid) {
        this.weixinUnionID=weiXinUnionid;
    }

    private String getThirdName(int type) {
        // Codes 2, 3, 5, 6, 7 and 8 each map to one account_manager string; any other code gives
        // an empty string, so the toast shows only its suffix.
        switch (type){
            case 2:
                return getString(R.string.account_manager_weibo);
            case 3:
                return getString(R.string.account_manager_qq);
            case 5:
                return getString(R.string.account_manager_baidu);
            case 6:
                return getString(R.string.account_manager_leyu);
            case 7:
                return getString(R.string.account_manager_jd);
            case 8:
                return getString(R.string.account_manager_wechat);
            default:
                return "";
        }

    }

    private void removeItem(int position) {
        // position must be a valid index of infoList; the list is redrawn from the shortened list,
        // and the Tmall state is requested again when the device record exists.
        infoList.remove(position);
        initThirdpartyList(infoList);
        if(OperationDB_Latin_record.existTmallDevice(this,app.getUserId_2(),300)){
            if(tmallController != null){
                tmallController.tmallState(app.getUserId_2());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The checks below run in turn and a result can match more than one of them.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_UNBIND && resultCode == RESULT_OK) {
            // An unbind result without data is dropped; a missing position extra defaults to 0.
            if(data == null ){
                return;
            }
            int position = data.getIntExtra("position", 0);
            removeItem(position);
        }
        // Every result is forwarded to UMShareAPI so its login flows can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == SETTINGPASSWORD) {
            refrashPsd();
        }
        // A result whose code equals its request code carries the new email; the user's email is
        // updated, both fields redrawn and the password label set.
        if (requestCode == resultCode) {
            if (data != null) {
                String result = data.getStringExtra("email");
                app.getCurrentUser().setEmail(result);
                updateEmail();
                mPwdStateText.setText(R.string.setting_makePed);
            }
        } else if (requestCode == 1231 && resultCode == 1321) {
            mPwdStateText.setText(R.string.setting_makePed);
        } else if (resultCode == RESULT_OK) {
            String leyuId = "";
            String lekey = "";
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    if (extras.get("result_info") != null) {
                        String result = extras.get("result_info").toString();
                        try {
                            JSONObject object = new JSONObject(result);
                            leyuId = object.getString("uid");
                            lekey = object.getString("access_token");
                            leyuNickName = object.getString("username");
                            SharedPreferenceUtils
                                    .saveThirdPartLeYuName(this, leyuId, leyuNickName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try, so on a JSON error the values read so far, or empty
                        // strings, are still passed on; an empty id is not null, so a bind request
                        // follows.
                        thirdPartLoginSuccess(leyuId, lekey, 6);
                    }
                }
            }
        }
    }

    public static boolean isHaveEmail(UserEntity user) {
        // Only null or empty counts as no email here; "0" and "null" count as present.
        String email = user.getEmail();
        if (email == null || "".equals(email)) {
            return false;
        }
        return true;
    }

    public static boolean isHavePhone(UserEntity user) {
        // Null, empty or "0" counts as no phone; the text "null" counts as present.
        String phone = user.getPhone_no();
        if (phone == null || "".equals(phone) || "0".equals(phone)) {
            return false;
        }
        return true;
    }

    public static int isNext(UserEntity user) {
        // Counts the ids from getQQ_id, getBaidu_id, getEmail, getPhone_no, getWeibo_id, getJd_id,
        // getLy_id and getWechat_id, each adding one unless null, empty, "0" or "null", so the
        // result lies between 0 and 8. Example: QQ id and email set, everything else empty, gives
        // 2.
        int type = 0;
        if ((user.getQQ_id() != null && !user.getQQ_id().equals("") && !user.getQQ_id().equals("0") && !user.getQQ_id().equals("null"))) {
            type++;
        }
        if ((user.getBaidu_id() != null && !user.getBaidu_id().equals("") && !user.getBaidu_id().equals("0") && !user.getBaidu_id().equals("null"))) {
            type++;
        }
        if ((user.getEmail() != null && !user.getEmail().equals("") && !user.getEmail().equals("0") && !user.getEmail().equals("null"))) {
            type++;
        }
        if ((user.getPhone_no() != null && !user.getPhone_no().equals("") && !user.getPhone_no().equals("0") && !user.getPhone_no().equals("null"))) {
            type++;
        }
        if ((user.getWeibo_id() != null && !user.getWeibo_id().equals("") && !user.getWeibo_id().equals("0") && !user.getWeibo_id().equals("null"))) {
            type++;
        }
        if ((user.getJd_id() != null && !user.getJd_id().equals("") && !user.getJd_id().equals("0") && !user.getJd_id().equals("null"))) {
            type++;
        }
        if ((user.getLy_id() != null && !user.getLy_id().equals("") && !user.getLy_id().equals("0") && !user.getLy_id().equals("null"))) {
            type++;
        }
        if ((user.getWechat_id() != null && !user.getWechat_id().equals("") && !user.getWechat_id().equals("0") && !user.getWechat_id().equals("null"))) {
            type++;
        }
        return type;
    }

    private void closeDialog() {
        // Only a showing dialog is dismissed and forgotten; one that is built but hidden stays in
        // the field.
        if (dialogFactory != null && dialogFactory.isShowing()) {
            dialogFactory.dismiss();
            dialogFactory = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void releaseVariable() {
        // Drops references to the views and the application, closes any dialog, and clears queued
        // controller messages and the mHandler queue; handlerBindSucceed checks mWechatHandleText
        // for null because of this. controller must still be the AccountManagerController set in
        // initController for the cast.
        super.releaseVariable();
        app = null;
        mPhoneLayout = null;
        mPhoneNumberText = null;
        mEmailLayout = null;
        mEmailNameText = null;
        mEditPwdLayout = null;
        mLoginSonyLayout = null;
        mQQLayout = null;
        mQQHandleText = null;
        mQQText = null;
        mWechatLayout = null;
        mWechatHandleText = null;
        mWechatText = null;
        mWeiboLayout = null;
        mWeiboHandleText = null;
        mWeiboText = null;
        mJDLayout = null;
        mJDHandleText = null;
        mJDText = null;
        mBaiduLayout = null;
        mBaiduHandleText = null;
        mBaiduText = null;
        mLeyuLayout = null;
        mLeyuHandleText = null;
        mLeyuText = null;
        mThirdpartInfoText = null;
        closeDialog();
        ((AccountManagerController) controller).clearMessage();
        controller = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
    }

    private void refreshView() {
    }

    static class AccountHandler extends Handler {
        /**
         * Holds the activity through a WeakReference so queued controller messages do not keep it
         * reachable; once the reference is cleared, messages have no effect.
         */
        WeakReference<AccountManagerAct> reference;

        AccountHandler(AccountManagerAct context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (reference == null || reference.get() == null) {
                return;
            }
            // Every message first dismisses the loading indicator started before the request,
            // whatever its code.
            reference.get().dissMissLoading();
            switch (msg.what) {
                case 4112:// 解绑成功
                    reference.get().handlerUnbindSucceed(msg.arg1);
                    break;
                case 4110:// 解绑失败
                    // These error codes call msg.obj.toString(), so the controller must attach a
                    // message object; only code 4122 checks for null.
                    reference.get().showErrorMessage(msg.obj.toString());
                    reference.get().handlerUnbindFailed();
                    break;
                case 4111:
                    reference.get().showErrorMessage(msg.obj.toString());
                    break;
                case 4109:// 绑定成功
                    reference.get().handlerBindSucceed(msg.arg1);
                    break;
                case 4107:// 绑定失败
                    reference.get().showErrorMessage(msg.obj.toString());
                    reference.get().handlerBindFailed();
                    break;
                case 4108:
                    reference.get().showErrorMessage(msg.obj.toString());
                    break;
                case 4114:
                    reference.get().handlerGetThirdPartyInfoSucceed(msg.getData());
                    break;
                case 4113:
                    reference.get().handlerGetThirdPartyInfoFailed();
                    break;
                case 4123:
                    // tmallState is also set inside disposeTmallBindState, which then refetches
                    // the third-party list.
                    reference.get().tmallState = true;
                    reference.get().disposeTmallBindState(true);
                    break;
                case 4124:
                    reference.get().tmallState = false;
                    reference.get().disposeTmallBindState(false);
                    break;
                case 4125:
                    // msg.obj must be a Boolean here; the cast unboxes it.
                    reference.get().disposeTmallBindState((boolean) msg.obj);
                    break;
                case 4122:
                    if (msg.obj != null) {
                        reference.get().showErrorMessage(msg.obj.toString());
                    }
                    break;
            }

        }
    }

}
