/*
 * Runs the authorization screen where the user grants a third-party client access for the current
 * main role, then hands the outcome back to that client. On create, initData caches the
 * application, the main role and the ThirdPartyModel singleton and builds the handler; the views
 * are built next, then the controller is wired to the handler, and client info is requested.
 * Controller replies arrive as Messages on AuthHandler, which clears the loading state and
 * dispatches by what code. Tapping bind sends an approval request using the scope that refreshUi
 * extracted; back and failures send a status code to the client schema instead.
 */
package com.elneria.activity.auth;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.AuthController;
import com.elneria.controller.BaseController;
import com.elneria.db.OperationDB_Role;
import com.elneria.model.ThirdPartyModel;
import com.elneria.model.login.RoleEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AuthWeightUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.widget.dialog.DialogFactory;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此Activity为OAuth2.0授权页面
 *
 */
public class AuthAct extends ElneriaActivity implements View.OnClickListener{
    private TextView mBackImgv;
    private TextView mTitltTv;
    private ElneriaApplication app;
    private RoleEntity mainRole;

    private SimpleDraweeView mRoleHeadImg;
    private SimpleDraweeView mAppImg;
    private SimpleDraweeView mThirdpartyImg;
    private TextView mRoleNameText;
    private TextView mThirdpartyNameText;
    private TextView mOtherRoleText;
    private Button mBindBtn;
    private TextView mRemindText;
    private TextView mScopeText;
    private DialogFactory factory;

    private String clientName;
    private String clientIconUri;
    private String scope;

    private ThirdPartyModel model;

    /**
     * 登录失败
     * */
    private void loginFailed() {
        // Reports status 202 with empty token fields and zero expiry to the client schema held by
        // the model.
        AuthWeightUtils.returnThirdpartyAuthInfo(this, model.getClientSchema(),"202",getString(R.string.auth_failed),"","","",0);
    }

    /**
     * 授权失败
     * */
    private void showFailed() {
        // Only records failure event 190004 and toasts; nothing is sent to the client here, so the
        // page stays open.
        StatisticsManager.statistics(getApplicationContext(), app.getUser_id(), mainRole.getRole_id(), 190000, 190004, 1, "");
        ElneriaToast.showToast(getApplicationContext(), getString(R.string.auth_failed));
    }

    /**
     * 授权成功
     * */
    private void bindSucceed(Bundle data){
        StatisticsManager.statistics(getApplicationContext(), app.getUser_id(), mainRole.getRole_id(), 190000, 190001, 1, "");
        // The token values come from the bundle the controller attached to the type-3 message, and
        // are forwarded with status 200.
        String access_token = data.getString("access_token");
        String refresh_token = data.getString("refresh_token");
        String token_type = data.getString("token_type");
        long expires_in = data.getLong("expires_in");
        AuthWeightUtils.returnThirdpartyAuthInfo(this, ThirdPartyModel.getInstance().getClientSchema(),"200",getString(R.string.thirdpatry_error_oauth_succeed),access_token,refresh_token,token_type,expires_in);
    }

    /**
     * Holds the activity through a WeakReference so queued messages do not keep a destroyed page
     * alive; handleMessage simply drops messages once it is collected.
     */
    static class AuthHandler extends Handler{
        WeakReference<AuthAct> reference;

        AuthHandler(AuthAct act){
            reference = new WeakReference<AuthAct>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            if(reference == null || reference.get() == null){
                return;
            }
            // Loading is dismissed for every message, including what codes outside 1 to 5, which
            // then do nothing else.
            reference.get().dissMissLoading();

            Bundle data = msg.getData();
            switch (msg.what){
                case 2:
                    // 加载界面数据
                    reference.get().refreshUi(data);
                    break;

                case 1:
                    reference.get().loginFailed();
                    break;

                case 4:
                    reference.get().showFailed();
                    break;

                case 3:
                    reference.get().bindSucceed(data);
                    break;

                case 5:
                    reference.get().go2Error(data);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_auth);
        initData();
        setTitle();
        initViews();
        initEvents();
        initController();
        requestAuthInfo();
    }

    //初始化控件，设置字体和头像
    protected void initViews() {
        mRoleHeadImg = (SimpleDraweeView) findViewById(R.id.role_head_img);
        mAppImg = (SimpleDraweeView) findViewById(R.id.app_img);
        mThirdpartyImg = (SimpleDraweeView) findViewById(R.id.thirdparty_img);
        mRoleNameText = (TextView) findViewById(R.id.role_name_text);
        mThirdpartyNameText = (TextView) findViewById(R.id.thirdparty_name_text);
        mOtherRoleText = (TextView) findViewById(R.id.other_role_text);
        mBindBtn = (Button) findViewById(R.id.bind_btn);
        mRemindText = (TextView) findViewById(R.id.remind_text);
        mScopeText = (TextView) findViewById(R.id.scope_text);

        ModUtils.setTypeface(getApplicationContext(), mRoleNameText, "regular.otf");
        ModUtils.setTypeface(getApplicationContext(), mThirdpartyNameText, "regular.otf");
        ModUtils.setTypeface(getApplicationContext(), mOtherRoleText, "regular.otf");
        ModUtils.setTypeface(getApplicationContext(), mRemindText, "regular.otf");
        ModUtils.setTypeface(getApplicationContext(), mScopeText, "regular.otf");

        // Passes the role's sex along with its portrait URL to the head-image helper.
        ModUtils.setHeadImage(mainRole.getHead_portrait_url(), mRoleHeadImg, mainRole.getSex(),true);
        ModUtils.setImage(true, mAppImg, R.drawable.ic_launcher);
        mRoleNameText.setText(mainRole.getName());

        // A positive count from the role table shows the switch-role hint; zero hides it, so its
        // click listener can never fire.
        int otherRole = OperationDB_Role.queryRoleNum(getApplicationContext(),app.getUser_id(),mainRole.getRole_id());
        mOtherRoleText.setVisibility(otherRole>0?View.VISIBLE:View.GONE);
    }

    /**
     * 初始化标题，设置标题，加载标题的返回图片和标题
     */
    protected void setTitle() {
        mBackImgv = (TextView) findViewById(R.id.title_left);
        mTitltTv = (TextView) findViewById(R.id.title_middle);
        mTitltTv.setText(getString(R.string.auth_title));
        mBackImgv.setBackgroundResource(R.drawable.icon_close_white);
    }

	/**
	 * 加载控件的监听事件
	 */
    protected void initEvents(){
    	mBackImgv.setOnClickListener(this);
        mBindBtn.setOnClickListener(this);
        mOtherRoleText.setOnClickListener(this);
    }

	/**
	 * 初始化一些数据
	 */
    protected void initData(){
        // Must exist before initController, which hands it to the controller as the reply target.
        handler = new AuthHandler(this);
        app = (ElneriaApplication) getApplication();
        mainRole = app.getMainRole();
        model = ThirdPartyModel.getInstance();
    }

	/**
	 * 初始化controller
	 */
    protected void initController(){
        // Stored as BaseController, so each request and the cleanup in onDestroy cast it back to
        // AuthController.
        controller = new AuthController(this,handler);
    }


    private AuthHandler handler;
    private BaseController controller;

	/**
	 * 控制点击事件
	 */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.title_left:
                StatisticsManager.statistics(getApplicationContext(), app.getUser_id(), mainRole.getRole_id(), 190000, 190002, 1, "");
                onBackPressed();
                break;

            case R.id.bind_btn:
                requestBindThirdparty();
                break;

            case R.id.other_role_text:
                openOtherRoleDialog();
                break;
        }
    }

    /**
     * 登录请求
     * */
    private void requestAuthInfo(){

        // When offline, nothing is requested and no loading is shown, so the client fields stay
        // empty and no message reaches the handler.
        if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
            showLoading();
            ((AuthController)controller).authLogin(app.getUser_id(), model.getClientId(),model.gettId());
        }

    }

    /**
     * 授权请求
     * */
    private void requestBindThirdparty(){
        if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
            // scope is only assigned in refreshUi, so it is still null until a type-2 message has
            // arrived.
            showLoading();
            ((AuthController)controller).authApproval(model.getClientId(),model.getClientSecret(),scope);
        } else {
            ElneriaToast.showToast(getApplicationContext(), getString(R.string.auth_falied_network_falied));
        }
    }

    /**
     * 打开切换其他角色的提示对话框
     * */
    private void openOtherRoleDialog(){
        // The dialog is built once and reused on later taps; the isShowing check stops a second
        // show while it is already open.
        if (factory == null) {
            factory = new DialogFactory(this);
            SpannableString html = new SpannableString(getString(R.string.auth_to_other_role));
            String title = getString(R.string.auth_to_other_title);
            factory.createModelTitleOneButtonHandlerPhone(R.layout.dialog_model_title_one_button, title, html, getString(R.string.i_know));
            factory.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        if (!factory.isShowing()) {
            factory.show();
        }
    }


    /**
     * 加载Bundle里的数据到Ui，并解析jsonString里的数据加载到Ui
     * */
    private void refreshUi(Bundle bundle){
        // Also stores the client name and icon in the ThirdPartyModel singleton, where
        // AuthErrorAct later reads the name as a fallback.
        clientIconUri = bundle.getString("clientIconUri");
        clientName = bundle.getString("clientName");
        String s = bundle.getString("scope");
        String tips = bundle.getString("tips");
        mRemindText.setText(tips);
        ThirdPartyModel model = ThirdPartyModel.getInstance();
        model.setClientName(clientName);
        model.setClientIconUrl(clientIconUri);
        mThirdpartyImg.setImageURI(Uri.parse(clientIconUri));

        StringBuilder scopeName = new StringBuilder();
        StringBuilder scopeValue = new StringBuilder();
        try {
            // Example: scope {"a":"x","b":"y"} gives scope "a b" for the approval request and the
            // text "x" and "y" on separate lines; separators go only between entries, so an empty
            // object yields empty strings. On a JSONException the previous scope and text stay
            // unchanged, while the client name below is still set.
            JSONObject object = new JSONObject(s);

            Iterator it = object.keys();
            if(it != null){
                while (it.hasNext()){
                    String key = (String) it.next();
                    String value = object.getString(key);
                    scopeName.append(key);
                    scopeValue.append(value);
                    if(it.hasNext()){
                        scopeName.append(" ");
                        scopeValue.append("\n");
                    }
                }
                scope = scopeName.toString();
                mScopeText.setText(scopeValue.toString());
                mScopeText.setMovementMethod(ScrollingMovementMethod.getInstance());
                ElneriaLog.i("TAG", "scope = " + scope);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mThirdpartyNameText.setText(clientName);
    }

    /**
     * 获取错误返回代码和错误描述，调入AuthErrorAct
     * AuthErrorAct再做报错界面的加载
     * */
    private void go2Error(Bundle data){
        // The failure statistic and toast come first, so they happen even when parsing fails or
        // the code is 1003.
        try {
            showFailed();
            String error = data.getString("error");
            // The reply holds "error" and "error_description"; a missing key throws and lands in
            // the catch, so no error page opens.
            JSONObject object = new JSONObject(error);
            String errorInfo = object.getString("error");
            String errorMsg = object.getString("error_description");
            
            if(TextUtils.isEmpty(errorInfo)){
                return;
            }
            String errorCode = "";
            String clientName = "";

            // "error" may carry "code&clientName": "1002&Foo" gives code 1002 and name Foo, "1002"
            // gives only the code, and three or more parts leave both empty.
            String[] split = errorInfo.split("&");
            if(split != null){
                if(split.length == 2){
                    errorCode = split[0];
                    clientName = split[1];
                }else if(split.length == 1){
                    errorCode = split[0];
                }
            }

            // Code 1003 only records event 190008 and keeps this page open, with no error page and
            // no result sent.
            if("1003".equals(errorCode)){
                StatisticsManager.statistics(getApplicationContext(), app.getUser_id(), mainRole.getRole_id(), 190000, 190008, 1, "");
                return;
            }

            // AuthErrorAct turns the code into its error type; finishing here keeps back
            // navigation from returning to this page.
            Intent intent = new Intent(this, AuthErrorAct.class);
            intent.putExtra("clientName",clientName);
            intent.putExtra("errorCode",errorCode);
            intent.putExtra("errorMsg",errorMsg);
            startActivity(intent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void closeDialog(){
        if(factory != null && factory.isShowing()){
            factory.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super; instead it reports status 201 with empty tokens to the client
        // schema.
        AuthWeightUtils.returnThirdpartyAuthInfo(this, model.getClientSchema(),"201",getString(R.string.thirdpatry_error_cancel_auth),"","","",0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog before the window goes away avoids a leaked-window error from an
        // open dialog.
        closeDialog();
        ((AuthController)controller).clearMessage();
    }

}
