/*
 * Shows the settings for one followed user: a switch that grants or revokes that user's view of
 * the current user's measurement data, and a row that opens remark-name editing. initData reads
 * the intent extras first, because initViews uses switchState and relationShip to set the checkbox
 * and hide sections. A switch tap flips switchState before MeasureDataController answers, and
 * onFailure reverts both the checkbox and switchState. The edited remark name comes back through
 * onActivityResult.
 */
package com.elneria.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.community.view.MeasureDataView;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.community.MeasureDataController;
import com.elneria.model.community.MeasureDataEntity;
import com.elneria.utils.ModUtils;

import java.util.HashSet;

/**
 * 关注人-设置界面
 */
public class AttentionSettingActivity extends ElneriaActivity implements View.OnClickListener, MeasureDataView<MeasureDataEntity> {
    private TextView titleMiddleText, leftImage;
    private RelativeLayout modifyNickNameLayout;
    private CheckBox privacySettingSwitch;
    private MeasureDataController mController;
    private String remarkName;
    private int switchState = 0; //0 表示开关打开
    private int relationShip;
    private long userId;
    /**
     * The request code sent to ModifyRemarkNameActivity. The constant below is the result code
     * that onActivityResult expects back.
     */
    public static final int REQUEST_MODIFY_REMARK_NAME = 1;
    public static final int REQUEST_MODIFY_REMARK_NAME_REAULT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_setting_layout);
        // Must precede initViews, which reads switchState and relationShip.
        initData();
        setTitle();
        initViews();
        initEvents();
        initController();
    }

    @Override
    protected void initViews() {
        modifyNickNameLayout = findViewById(R.id.modify_nickname_layout);
        modifyNickNameLayout.setOnClickListener(this);
        privacySettingSwitch = findViewById(R.id.privacy_setting_switcher);
        privacySettingSwitch.setOnClickListener(this);
        privacySettingSwitch.setChecked(switchState == 0 ? true : false);
        // Relationship 4 hides the remark-name row, and relationship 1 hides the privacy section
        // and its text2 label.
        if(relationShip == 4){
            modifyNickNameLayout.setVisibility(View.GONE);
        }else if(relationShip == 1){
            findViewById(R.id.privacy_setting_layout).setVisibility(View.GONE);
            findViewById(R.id.text2).setVisibility(View.GONE);
        }
    }

    @Override
    protected void setTitle() {
        titleMiddleText = findViewById(R.id.title_middle);
        titleMiddleText.setText(R.string.recommand_settings);
        ModUtils.setTypeface(this, titleMiddleText, "regular.otf");
        leftImage = findViewById(R.id.title_left);
        leftImage.setBackgroundResource(R.drawable.icon_back_black);
        leftImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // A missing extra yields 0, so the switch starts on. followUserId likewise defaults to
            // 0.
            switchState = getIntent().getIntExtra("switchState", 0);
            userId = getIntent().getLongExtra("followUserId", 0);
            remarkName = getIntent().getStringExtra("remarkName");
            relationShip = getIntent().getIntExtra("relationShip", 0);
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initController() {
        mController = new MeasureDataController(this, this);
    }

    @Override
    public void onClick(View v) {
        // Read after the CheckBox has already toggled itself, so this is the new state.
        boolean checked = privacySettingSwitch.isChecked();
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.privacy_setting_switcher:
                boolean isDouble = ModUtils.isFastDoubleClick(400);
                // A second tap within 400 ms undoes the visual toggle and sends no request.
                if (isDouble) {
                    privacySettingSwitch.setChecked(checked ? false : true);
                } else {
                    // switchState is flipped before the request completes. Turning off deletes
                    // this user from the allowed viewers, and turning on adds them as a
                    // one-element set.
                    if (switchState == 0) {
                        switchState = 1;
                        mController.deleteSeeMyMeasureDataUser(userId);
                    } else {
                        switchState = 0;
                        HashSet<Long> userIds = new HashSet<>();
                        userIds.add(userId);
                        mController.addSeeMyMeasureDataUser(userIds);
                    }
                }
                break;
            case R.id.modify_nickname_layout:
                Intent intent = new Intent(AttentionSettingActivity.this, ModifyRemarkNameActivity.class);
                intent.putExtra("followUserId", userId);
                intent.putExtra("remarkName", remarkName);
                // Passes the current userId and remarkName, and the result is handled in
                // onActivityResult.
                startActivityForResult(intent, REQUEST_MODIFY_REMARK_NAME);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(MeasureDataEntity entity) {

    }

    @Override
    public void onFailure(String msg) {
        dissMissLoading();
        ElneriaToast.showBlackToast(this, msg);
        // Restores the state from before the failed request. For example, if switching off set
        // switchState to 1 and the delete fails, the box is re-checked and switchState returns to
        // 0.
        privacySettingSwitch.setChecked(switchState == 0 ? false : true);
        switchState = privacySettingSwitch.isChecked() ? 0 : 1;
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showAddResult() {
        dissMissLoading();
    }

    @Override
    public void showDeleteResult() {
        dissMissLoading();
    }

    @Override
    public void onNetworkError() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new name is read from the extra keyed "remarksName", and only when the result code
        // is REQUEST_MODIFY_REMARK_NAME_REAULT.
        if(requestCode == REQUEST_MODIFY_REMARK_NAME && resultCode == REQUEST_MODIFY_REMARK_NAME_REAULT && data != null){
            remarkName = data.getStringExtra("remarksName");
        }
    }
}
