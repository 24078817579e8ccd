/*
 * Shows a prompt to bind the current account to WeChat; when launched with isFrom 1 it swaps in
 * other texts and leads to another screen afterwards. Tapping goAuthor starts a WeChat login
 * through ThirdPartLogin, which reports back to this activity through setWeiXinUnionid and
 * thirdPartLoginSuccess. The returned open id and token are then sent to AccountManagerController.
 * The controller answers through AccountHandler, which dismisses the loading state and routes to
 * handlerBindSucceed or handlerBindFailed. On success the id and token are written to the
 * in-memory user and the local user table, and the screen finishes.
 */
package com.elneria.activity.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.AccountManagerController;
import com.elneria.controller.BaseController;
import com.elneria.db.OperationDB_User;
import com.elneria.fragment.DynamicFragment;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.thirdPart.ThirdPartLogin;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PkThirdPartInitUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 绑定微信
 **/
public class GuideAuthorizationAct extends ElneriaActivity implements View.OnClickListener, ThirdPartLogin.thirdPartLoginListener {

    /**
     * Built in onCreate. It is used to start the login, and its delete method is called after a
     * failed bind or after the platform-info fetch completes.
     */
    private ThirdPartLogin thirdPart;
    /**
     * Typed as BaseController, but thirdPartLoginSuccess casts it to AccountManagerController, so
     * initController must keep creating that type.
     */
    private BaseController controller;
    /**
     * Set only by setWeiXinUnionid and sent with the bind request; if that callback never comes,
     * its initial value is sent.
     */
    private String weixinUnionID = "";
    /**
     * Set in thirdPartLoginSuccess and written to the user and the database only after the bind
     * succeeds.
     */
    private String weixinID = "";
    private String weixin_token = "";
    private TextView cancel, goAuthor;
    private TextView guide_title, guide_text1, guide_text2;
    private ImageView guide_icon;
    /**
     * Read from the extra "isFrom". A value of 1 changes the texts, adds a click-tracking call and
     * sends the success path to AttentionWechatActivity.
     */
    private int isFrom = 0;
    /**
     * These four diet extras are only forwarded to AttentionWechatActivity on success; dietID and
     * currentDay also feed the click tracking.
     */
    private int source=0;
    private int dietStatus=-1;
    private int dietID;
    private int currentDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_guide_authorization);
        // The extras are read before initView, because initView branches on isFrom.
        if (getIntent() != null) {
            isFrom = getIntent().getIntExtra("isFrom", 0);
            source=getIntent().getIntExtra("source", 0);
            dietStatus=getIntent().getIntExtra("dietStatus", -1);
            dietID=getIntent().getIntExtra("dietID", 0);
            currentDay=getIntent().getIntExtra("currentDay", 0);
        }
        // initView is this class's own setup; the overridden initViews, initData and initEvents
        // stay empty.
        initView();
        setTitle();
        initController();
        thirdPart = new ThirdPartLogin(this);
        // Registering the listener routes the login results back to thirdPartLoginSuccess and
        // setWeiXinUnionid.
        thirdPart.setthirdPartLoginListener(this);
    }

    @Override
    protected void setTitle() {
        TextView textView_left = (TextView) findViewById(R.id.title_left);
        textView_left.setBackgroundResource(R.drawable.icon_close_white);
        textView_left.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initController() {
        // The handler holds the activity only weakly, so the controller's reply cannot keep a
        // closed screen alive.
        controller = new AccountManagerController(this, new AccountHandler(this));
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    private void initView() {
        guide_title = (TextView) findViewById(R.id.guide_title);
        guide_text1 = (TextView) findViewById(R.id.guide_text1);
        guide_text2 = (TextView) findViewById(R.id.guide_text2);
        guide_icon = (ImageView) findViewById(R.id.guide_icon);
        cancel = (TextView) findViewById(R.id.cancel);
        goAuthor = (TextView) findViewById(R.id.goAuthor);
        ModUtils.setTypeface(this, guide_title, "bold.otf");
        ModUtils.setTypeface(this, guide_text1, "regular.otf");
        ModUtils.setTypeface(this, guide_text2, "regular.otf");
        ModUtils.setTypeface(this, cancel, "medium.otf");
        ModUtils.setTypeface(this, goAuthor, "medium.otf");
        goAuthor.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // For isFrom 1 the button shows the bind-phone string, the first text is replaced and the
        // second text is hidden.
        if (isFrom == 1) {
            goAuthor.setText(getString(R.string.bind_phone));
            guide_text1.setText(getString(R.string.notify_attention_wechat_info20));
            guide_text2.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The static DynamicFragment.isShow flag is cleared on every close path, including cancel,
        // the close icon and the end of a successful bind.
        DynamicFragment.isShow = false;
        this.overridePendingTransition(R.anim.bottom_in, R.anim.dialog_exit);
    }

    /**
     * If the activity has already been collected when a reply arrives, the message is dropped
     * without any effect.
     */
    static class AccountHandler extends Handler {
        WeakReference<GuideAuthorizationAct> reference;

        AccountHandler(GuideAuthorizationAct activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (reference == null) {
                return;
            }
            if (reference.get() == null) {
                return;
            }
            // The loading indicator is dismissed before the switch, so it also closes for message
            // codes that neither case handles.
            reference.get().dissMissLoading();
            switch (msg.what) {
                case AccountManagerController.REQUEST_BIND_FAILED:
                    // On failure, msg.obj is shown as a toast through toString, and then
                    // thirdPart.delete is called.
                    reference.get().showErrorMessage(msg.obj.toString());
                    reference.get().handlerBindFailed();
                    break;
                case AccountManagerController.REQUEST_BIND_SUCCEED:
                    reference.get().handlerBindSucceed();
                    break;

            }
        }
    }

    private void showErrorMessage(String message) {
        ElneriaToast.showToast(getApplicationContext(), message);
    }

    private void handlerBindFailed() {
        if (thirdPart != null) {
            thirdPart.delete(GuideAuthorizationAct.this);
        }
    }

    private void handlerBindSucceed() {
        // The id and token saved by thirdPartLoginSuccess are written both to the current user
        // object and to the local user table, keyed by the current user id.
        AppUtil.getApp(this).getCurrentUser().setWechat_id(weixinID);
        AppUtil.getApp(this).getCurrentUser().setWechat_token(weixin_token);
        OperationDB_User.updateUserThirdPartID(this, "wechat_id", AppUtil.getUserId(this) + "", weixinID, "wechat_token", weixin_token);
        // Starts an asynchronous WeChat profile fetch; its result is only logged before
        // thirdPart.delete is called.
        getUserInfor(SHARE_MEDIA.WEIXIN);
        // isFrom 1 opens AttentionWechatActivity with the diet extras. Any other value notifies
        // DynamicDataChange observers with code 69.
        if (isFrom == 1) {
            ElneriaToast.showBlackToast(GuideAuthorizationAct.this, getString(R.string.notify_attention_wechat_info22));
            Intent intent = new Intent(GuideAuthorizationAct.this, AttentionWechatActivity.class);
            intent.putExtra("source", source);
            intent.putExtra("dietStatus", dietStatus);
            intent.putExtra("dietID", dietID);
            intent.putExtra("currentDay", currentDay);
            startActivity(intent);
        } else {
            DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(69));
        }
        finish();
    }

    public void getUserInfor(SHARE_MEDIA media) {
        // Of the four callbacks, only onComplete acts.
        UMShareAPI.get(this).getPlatformInfo(this, media,new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA arg0) {
            }
            @Override
            public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
            }
            @Override
            public void onComplete(SHARE_MEDIA arg0, int arg1, Map<String, String> arg2) {
                ElneriaLog.i("elneria", "arg1===" + arg2);
                if (thirdPart != null) {
                    thirdPart.delete(GuideAuthorizationAct.this);
                }
            }
            @Override
            public void onCancel(SHARE_MEDIA arg0, int arg1) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goAuthor:
                if(isFrom==1){
                    // Sends a tracking event with the diet id, the day and a fixed label, only in
                    // the isFrom 1 variant.
                    SuperPropertiesUtils.clickBindWechat(dietID, currentDay , "\u996e\u98df\u5c0f\u8bfe");
                }
                // Umeng is initialised on every tap, right before the WeChat login starts.
                PkThirdPartInitUtils.initUmeng(this, true);
                thirdPart.weixinLogin(this);
                break;
            case R.id.title_left:
            // The close icon and the cancel button both just finish, which also resets
            // DynamicFragment.isShow.
            case R.id.cancel:
                finish();
                break;
        }
    }

    @Override
    public void thirdPartLoginSuccess(String openId, String token, Object o) {
        weixinID = openId;
        weixin_token = token;
        // The loading shown here is closed by AccountHandler. The following call casts o to
        // Integer, so ThirdPartLogin must pass an Integer there.
        showLoading();
        ((AccountManagerController) controller).bindThridpart(AppUtil.getUserId(this),
                (Integer) o, openId, token, weixinUnionID);
    }

    @Override
    public void setWeiXinUnionid(String unionid) {
        weixinUnionID = unionid;
    }
}
