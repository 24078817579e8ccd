/*
 * Shows a notice for the current role and closes once the server has been told that the notice was
 * seen. onCreate runs initData first, which reads the role from the application, and initViews
 * then uses that role's name for info1. A tap on the confirm or close view sends a GET to
 * role/updateRoleExpand through the shared thread pool. Both the success and the error callback
 * finish the activity and store a per-role flag in preferences, so the notice counts as shown
 * locally either way. The back key is consumed, so the screen only leaves through those callbacks
 * or through the no-role guard in onClick.
 */
package com.elneria.activity.fatmodelnew;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;

import org.json.JSONException;

public class FatModelNewRemind extends ElneriaActivity implements View.OnClickListener {
    private TextView info;
    private TextView info1;
    private TextView info2;
    private TextView info3;
    private TextView info4;
    private TextView info5;
    private TextView info6;
    private TextView info7;
    private TextView info8;
    private TextView confirm;

    /**
     * Read once in initData; when it is null, no request is ever sent and any click simply
     * finishes the screen.
     */
    private RoleEntity currentRole;
    private TextView leftImage;
    private ElneriaApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatmode_new);
        app = AppUtil.getApp(this);
        // The order matters: initViews reads currentRole, and initEvents attaches a listener to
        // leftImage, which only setTitle looks up.
        initData();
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
        info4 = (TextView) findViewById(R.id.info4);
        info5 = (TextView) findViewById(R.id.info5);
        info6 = (TextView) findViewById(R.id.info6);
        info7 = (TextView) findViewById(R.id.info7);
        info8 = (TextView) findViewById(R.id.info8);
        confirm = (TextView) findViewById(R.id.confirm);
        ModUtils.setTypeface(this, info, "bold.otf");
        ModUtils.setTypeface(this, info1, "bold.otf");
        ModUtils.setTypeface(this, info2, "bold.otf");

        ModUtils.setTypeface(this, info3, "medium.otf");
        ModUtils.setTypeface(this, info4, "medium.otf");
        ModUtils.setTypeface(this, info5, "regular.otf");
        ModUtils.setTypeface(this, info6, "medium.otf");
        ModUtils.setTypeface(this, info7, "medium.otf");
        ModUtils.setTypeface(this, info8, "medium.otf");
        ModUtils.setTypeface(this, confirm, "medium.otf");
        // With no role, info1 keeps whatever text the layout gives it.
        if (currentRole != null) {
            info1.setText(String.format(getString(R.string.fatmodel_info), currentRole.getName()));
        }
    }

    @Override
    protected void setTitle() {
        leftImage = (TextView) findViewById(R.id.title_left);
        leftImage.setBackgroundResource(R.drawable.icon_close_white);
    }

    @Override
    protected void initEvents() {
        leftImage.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {
        currentRole = app.getCurrentRole();
    }

    @Override
    public void onClick(View v) {
        // Without this guard, the getRole_id calls below and the preference key built in the
        // callbacks would dereference a null role.
        if (currentRole == null) {
            finish();
            return;
        }
        // Both views send the identical request, so closing the notice and confirming it have the
        // same effect.
        switch (v.getId()) {
            case R.id.confirm:
                uploadlgorithmUpgradingShowed(this, currentRole.getRole_id(), true);
                break;
            case R.id.title_left:
                uploadlgorithmUpgradingShowed(this, currentRole.getRole_id(), true);
                break;
        }
    }

    /**
     * Sends roleId and the boolean as query parameters; every caller in this class passes true, so
     * the server is always told the notice was shown.
     */
    public void uploadlgorithmUpgradingShowed(Context context, final long roleId, boolean isClose) {
        RequestEntity requestEntity = new RequestEntity("role/updateRoleExpand", null);
        requestEntity.addParam("roleId", roleId);
        requestEntity.addParam("algorithmUpgradingShowed", isClose);
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true, new HttpCallable<Object>() {

            @Override
            public Object backResponse(ResponseEntity responseEntity) throws JSONException {
                // Returns null, so duUi always receives null and nothing from the response body is
                // used beyond logging.
                ElneriaLog.i("devuser", responseEntity.toString());
                return null;
            }

            @Override
            public void onError(ElneriaError error) {
                ElneriaLog.i("devuser", error.getException().getMessage());
                // The error path does the same as the success path, so a failed update still
                // closes the screen and marks the role locally; for role id 42 the key is
                // ALGORITHMUPGRADING42 in the fatmodelnew store.
                FatModelNewRemind.this.finish();
                SharedPreferenceUtils.putValue(FatModelNewRemind.this, "fatmodelnew", "ALGORITHMUPGRADING" + currentRole.getRole_id(), true);
            }

            @Override
            public void duUi(Object b) {
                FatModelNewRemind.this.finish();
                SharedPreferenceUtils.putValue(FatModelNewRemind.this, "fatmodelnew", "ALGORITHMUPGRADING" + currentRole.getRole_id(), true);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for BACK swallows the press, so the user cannot dismiss the notice
        // without tapping one of the two views.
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
