/*
 * Lets the user choose between an open and a private status and returns the outcome to the caller.
 * The current choice arrives as the switchState extra and marks its row with an arrow; tapping the
 * other row shows a loading state and asks CommunityController to store the new value. The
 * controller answers through PrivacySettingHandler. On success the handler returns the new status
 * with result code PrivacyActivity.REQUEST_PRIVACY_RESULT and closes the screen; on error it shows
 * the message as a toast.
 */
package com.elneria.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.community.CommunityController;
import com.elneria.utils.ModUtils;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.lang.ref.WeakReference;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PrivacySettingActivity extends ElneriaActivity implements View.OnClickListener {
    /**
     * Status values shared with PrivacyActivity: 0 is open, 1 is private.
     */
    public static final int PRIVACY_OPEN = 0;
    public static final int PRIVACY_CLOSE = 1;
    private TextView titleText;
    private ImageView new_back_img;
    private RelativeLayout privacyUnallowLayout;
    private RelativeLayout privacyAllowLayout;
    private TextView unAllowTextView;
    private TextView allowTextView;
    private int userType;
    private CommunityController mController;
    /**
     * Status this screen was opened with; it is not updated after a request, since a success
     * closes the screen.
     */
    private int state;
    private ElneriaApplication app;

    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PrivacySettingActivity.java", PrivacySettingActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.
                makeMethodSig("1", "onClick", "com.elneria.activity.community.PrivacySettingActivity", "android.view.View", "v", "", "void"), 95);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_setting_activity);
        app = (ElneriaApplication) getApplication();
        if (app.getCurrentRole().getRole_id() == app.getMainRoleId()) {
            userType = 1;
        } else {
            userType = 2;
        }

        // initData reads the state and initViews binds the rows before refreshSelectorState marks
        // the current row; the controller must exist before any click arrives.
        initData();
        initController();
        setTitle();
        initViews();
        initEvents();
        refreshSelectorState(state);
    }

    @Override
    protected void initViews() {
        new_back_img = (ImageView) findViewById(R.id.new_back_img);
        privacyUnallowLayout = (RelativeLayout) findViewById(R.id.privacy_unallow_layout);
        privacyAllowLayout = (RelativeLayout) findViewById(R.id.privacy_allow_layout);
        unAllowTextView = (TextView) findViewById(R.id.privacy_unallow_text);
        allowTextView = (TextView) findViewById(R.id.privacy_allow_text);
    }

    @Override
    protected void setTitle() {
        titleText = (TextView) findViewById(R.id.title_name_txt);
        ModUtils.setTypeface(this, titleText, "bold.otf");
    }

    @Override
    protected void initEvents() {
        new_back_img.setOnClickListener(this);
        privacyUnallowLayout.setOnClickListener(this);
        privacyAllowLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // A missing extra falls back to 0, the open status.
            state = getIntent().getIntExtra("switchState", 0);
        }
    }

    @Override
    protected void initController() {
        // Results come back as messages on a handler that holds this activity only weakly.
        mController = new CommunityController(this, new PrivacySettingHandler(this));
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);

        try {
            switch (v.getId()) {
                case R.id.new_back_img:
                    finish();
                    break;
                case R.id.privacy_allow_layout:
                    // Tapping the row that is already selected sends nothing.
                    if (state != PRIVACY_OPEN) {
                        showLoading();
//                    userType        角色类型   身体主人为   1  其他为  2
//                    flag            0公开   1隐私
                        mController.setPrivacyState(app.getUserId_2(), userType, 1, System.currentTimeMillis() / 1000, PRIVACY_OPEN);

                    }

                    break;
                case R.id.privacy_unallow_layout:
                    if (state != PRIVACY_CLOSE) {
                        showLoading();
                        // The target status is the last argument, after the timestamp in seconds.
                        mController.setPrivacyState(app.getUserId_2(), userType, 1, System.currentTimeMillis() / 1000, PRIVACY_CLOSE);

                    }
                    break;
            }
        } finally {
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
        }

    }


    /**
     * Puts the arrow on the row for the given status and clears it from the other row; any value
     * other than 0 or 1 leaves both rows as they are.
     */
    private void refreshSelectorState(int priavcySetting) {
        switch (priavcySetting) {
            case PRIVACY_OPEN:
                allowTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow_blue, 0);
                unAllowTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case PRIVACY_CLOSE:
                unAllowTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow_blue, 0);
                allowTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }

    }

    /**
     * Holds only a weak reference, so a reply that arrives after the activity has been collected
     * is dropped.
     */
    static class PrivacySettingHandler extends Handler {

        WeakReference<PrivacySettingActivity> mWeakReference;

        public PrivacySettingHandler(PrivacySettingActivity privacySettingActivity) {

            if (mWeakReference == null) {
                mWeakReference = new WeakReference<>(privacySettingActivity);
            }

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeakReference == null) {
                return;
            } else {
                PrivacySettingActivity activity = mWeakReference.get();
                if (activity == null) {
                    return;
                }
                // Every reply ends the loading state before it is handled.
                activity.dissMissLoading();
                if (msg.what == CommunityController.REQUEST_ERROR) {
                    // An error carries its text in msg.obj.
                    ElneriaToast.showBlackToast(activity, msg.obj.toString());
                } else if (msg.what == CommunityController.REQUEST_SUCCEED_SET_PRIVACY_STATE) {
                    Intent intent = new Intent();
                    // On success msg.obj must be an Integer status; PrivacyActivity reads it as
                    // switchState in onActivityResult for request REQUEST_PRIVACY_SETTING.
                    intent.putExtra("switchState", (int) msg.obj);
                    activity.setResult(PrivacyActivity.REQUEST_PRIVACY_RESULT, intent);
                    activity.finish();
                    ElneriaToast.showBlackToast(activity, activity.getString(R.string.set_success));

                }

            }
        }
    }
}
