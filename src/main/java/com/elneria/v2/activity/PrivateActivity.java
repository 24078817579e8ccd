/*
 * Lets the user turn a single show-weight privacy setting on or off and saves it on the server.
 * The toggle stands for showWeight: checked means 0, unchecked means 1. Each change of the toggle
 * swaps the on/off labels and, only if the value differs from the one stored on the current user,
 * sends an update request with a loading dialog shown. On success the new value is written to the
 * current user, the local database and the application. On failure the toggle is reset from the
 * stored user value.
 */
package com.elneria.v2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB;
import com.elneria.model.login.UserEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import org.json.JSONObject;

public class PrivateActivity extends ElneriaActivity implements CompoundButton.OnCheckedChangeListener{
    private ToggleButton mPushSwither;
    private TextView mSwitherOn;
    private TextView mSwitherOff;
    /**
     * Holds the value last chosen on the toggle, which can differ from the stored user value until
     * a request succeeds; the success handler reads it.
     */
    private int showWeight;
    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_private_setting);
        setTitle();
        mSwitherOn=(TextView)this.findViewById(R.id.text_on);
        mSwitherOff=(TextView)this.findViewById(R.id.text_off);
        mPushSwither=(ToggleButton)this.findViewById(R.id.push_switcher);
        showWeight=AppUtil.getApp(this).getCurrentUser().getShowWeight();
        // The listener is set before the first setChecked, so any state change it makes also
        // updates the labels; no request goes out, because showWeight still equals the stored
        // value.
        mPushSwither.setOnCheckedChangeListener(this);
        if(showWeight==0){
            mPushSwither.setChecked(true);
        }else{
            mPushSwither.setChecked(false);
        }
        
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void setTitle() {
        ImageView img = (ImageView) findViewById(R.id.titleLeftText);
        img.setImageResource(R.drawable.back_blue);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.titleMiddleText);
        title.setText(R.string.setting_private);
        title.setTextColor(getResources().getColor(R.color.accout_text));
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        case R.id.push_switcher:
            // The on label is hidden while checked and the off label while unchecked.
            if(isChecked){
                mSwitherOn.setVisibility(View.GONE);
                mSwitherOff.setVisibility(View.VISIBLE);
             }else{
                 mSwitherOn.setVisibility(View.VISIBLE);
                 mSwitherOff.setVisibility(View.GONE);
             }
             updateUserDevice(isChecked);
            break;
        default:
            break;
        }
    }
    private void updateUserDevice(boolean isChecked){
        ElneriaApplication app=AppUtil.getApp(PrivateActivity.this);
        UserEntity user=app.getCurrentUser();
        int dev=app.getCurrentUser().getHas_device();
        // Example: checking the toggle gives 0 and unchecking gives 1, the reverse of the boolean.
        showWeight=isChecked?0:1;
        int oldShowWeight=app.getCurrentUser().getShowWeight();
        // Skipping equal values avoids a request when the failure handlers reset the toggle, since
        // that re-enters this method with the stored value.
        if(oldShowWeight!=showWeight){
            ElneriaLoading.showLoadingDialog(PrivateActivity.this);
            AsyncMessageUtils.updateUserDevice(this, user, dev, showWeight, httpHandler);
        }
    }
    /**
     * Built once per activity and shared by every update request from this screen.
     */
    private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(Throwable paramThrowable, JSONObject paramJSONObject) {
            ElneriaLoading.dismissDialog(PrivateActivity.this);
            ElneriaToast.showToast(PrivateActivity.this, R.string.toast_fail);
            // Rolling back from the stored user value undoes the toggle; the resulting
            // onCheckedChanged sees equal values and sends nothing.
            showWeight=AppUtil.getApp(PrivateActivity.this).getCurrentUser().getShowWeight();
            mPushSwither.setChecked(showWeight==0?true:false);
        }

        @Override
        public void onFailure(Throwable paramThrowable, String paramString) {
            ElneriaLoading.dismissDialog(PrivateActivity.this);
            ElneriaToast.showToast(PrivateActivity.this, R.string.toast_fail);
            showWeight=AppUtil.getApp(PrivateActivity.this).getCurrentUser().getShowWeight();
            mPushSwither.setChecked(showWeight==0?true:false);
        }

        @Override
        public void onSuccess(int statusCode, JSONObject response) {
            ElneriaLoading.dismissDialog(PrivateActivity.this);
            ResponseEntity re=new ResponseEntity(response);
            // The user is changed only when the reply names the update_user_device method; any
            // other reply just closes the dialog.
            if(re.getMethod().equals("update_user_device")){
                ElneriaLog.i("ht", "成功了:"+re.toString());
                ElneriaApplication app=AppUtil.getApp(PrivateActivity.this);
                UserEntity userEntity=app.getCurrentUser();
                // Uses the field value chosen when the request was sent, so a later toggle before
                // this reply arrives would be saved instead.
                userEntity.setShowWeight(showWeight);
                OperationDB.updatShowWeghtByUser(PrivateActivity.this, userEntity);
                app.setUser(userEntity);
            }
        }
    };
    private void releaseResource() {
    }

}
