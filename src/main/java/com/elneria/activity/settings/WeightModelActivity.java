/*
 * Lets the user choose how the current role is weighed: mode 1 means holding the baby, and mode 2
 * means the baby is weighed alone. onCreate reads the stored mode from the "role_share"
 * preferences, keyed by the app's role id, and refreshSelectorState marks the matching row.
 * Tapping the other row stores the pending mode in changeWeightModel and opens
 * BabyReportWeightHelp. Only when that screen answers with INTENT_RESULT_CODE is the mode uploaded
 * through SettingsController. The controller replies through mHandler, which on success redraws
 * the selection and writes the mode back under the same preference key.
 */
package com.elneria.activity.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.baby.BabyReportWeightHelp;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.SettingsController;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;

/**
 * 秤测量体重模式
 */
public class WeightModelActivity extends ElneriaActivity implements View.OnClickListener {
  /**
   * 改变体重模式
   */
  public static final int INTENT_REQUEST_CODE = 0X0065;
  /**
   * Used in two ways: it is the result this screen hands back to its caller when left, and it is
   * the result expected from the help screen in onActivityResult.
   */
  public static final int INTENT_RESULT_CODE  = 0X0064;
  private boolean         modifySuccess       = false;
  
  private TextView        backImageView;
  private TextView        title_content;
  private RelativeLayout  title_layout;
  
  private SettingsController controller;
  private ElneriaApplication app;
  
  /**
   * 当前选择的体重模式
   */
  private int               currentWeightModel;
  /**
   * 设置后的体重模式
   */
  private int               changeWeightModel;
  /**
   * This is the app's current role, taken in initData. Its age gates the alone mode, and its role
   * id is the one sent with the upload.
   */
  private RoleEntity        roleEntity;
  /**
   * 秤支持度
   */
  private TextView          weightSupportTv;
  /**
   * 抱宝宝体重
   */
  private RelativeLayout    holdBabyWeightLayout;
  /**
   * 宝宝单独测量体重
   */
  private RelativeLayout    babyWeightAloneLayout;
  /**
   * 抱宝宝体重提示（右侧）
   */
  private TextView          holdBabyWeightText;
  /**
   * 宝宝单独测量体重提示（右侧）
   */
  private TextView          babyWeightAloneText;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.weight_unit_activity);
    app = (ElneriaApplication) getApplication();
    // initData must run before initViews, because initViews reads roleEntity.getAge().
    initData();
    initController();
    setTitle();
    initViews();
    initEvents();
    // The stored value is cast to Integer and unboxed. refreshSelectorState treats anything other
    // than 1 or 2 as mode 1, so a stored 0 shows the holding row selected.
    refreshSelectorState((Integer) SharedPreferenceUtils.getValue(this,
                                                                  "role_share",
                                                                  app.getRole_id() + "_role_change_model",
                                                                  Integer.class));
  }
  
  @Override
  protected void initViews() {
    holdBabyWeightLayout = (RelativeLayout) findViewById(R.id.weight_jin_layout);
    babyWeightAloneLayout = (RelativeLayout) findViewById(R.id.weight_gongjin_layout);
    holdBabyWeightText = (TextView) findViewById(R.id.weight_jin_text);
    babyWeightAloneText = (TextView) findViewById(R.id.weight_gongjin_text);
    holdBabyWeightText.setText(R.string.holding_baby_weighting);
    babyWeightAloneText.setText(R.string.baby_weight_alone);
    weightSupportTv = (TextView) findViewById(R.id.weight_unit_tv);
    weightSupportTv.setAlpha(0.5f);
    weightSupportTv.setText(getString(R.string.weight_alone_can_not_support));
    ModUtils.setTypeface(WeightModelActivity.this, holdBabyWeightText, "regular.otf");
    ModUtils.setTypeface(WeightModelActivity.this, babyWeightAloneText, "regular.otf");
    ModUtils.setTypeface(WeightModelActivity.this, weightSupportTv, "regular.otf");
    // For roles younger than 1, the alone row is disabled so its click listener is not fired. Its
    // text is also drawn in a half-transparent grey to match.
    if (roleEntity.getAge() < 1) {
      babyWeightAloneLayout.setEnabled(false);
      babyWeightAloneText.setTextColor(Color.parseColor("#80474747"));
    }
  }
  
  @Override
  protected void setTitle() {
    title_content = (TextView) findViewById(R.id.title_content);
    title_content.setText(R.string.baby_weight_model);
    ModUtils.setTypeface(WeightModelActivity.this, title_content, "bold.otf");
    title_layout = (RelativeLayout) findViewById(R.id.title_layout);
    backImageView = (TextView) findViewById(R.id.title_left);
    backImageView.setBackgroundResource(R.drawable.icon_back_black_new);
    backImageView.setOnClickListener(this);
  }
  
  @Override
  protected void initEvents() {
    holdBabyWeightLayout.setOnClickListener(WeightModelActivity.this);
    babyWeightAloneLayout.setOnClickListener(WeightModelActivity.this);
    
  }
  @Override
  public void onClick(View v) {
    //单位带宝宝使用jin，不带宝宝使用gongjin
    switch (v.getId()) {
      //返回
      case R.id.title_left:
        // The original launch intent is returned unchanged with the result code.
        setResult(INTENT_RESULT_CODE, getIntent());
        finish();
        break;
      case R.id.weight_jin_layout:
        // Tapping the row that is already selected does nothing. Otherwise the new mode is only
        // remembered here and is not applied until the help screen confirms.
        if (currentWeightModel != 1) {
          changeWeightModel = 1;
          Intent intent = new Intent(WeightModelActivity.this, BabyReportWeightHelp.class);
          // Both rows open the same help screen with the same extra. The chosen mode lives only in
          // changeWeightModel.
          intent.putExtra("jumpType", 3);
          startActivityForResult(intent, INTENT_REQUEST_CODE);
        }
        break;
      case R.id.weight_gongjin_layout:
        if (currentWeightModel != 2) {
          changeWeightModel = 2;
          Intent intent = new Intent(WeightModelActivity.this, BabyReportWeightHelp.class);
          intent.putExtra("jumpType", 3);
          startActivityForResult(intent, INTENT_REQUEST_CODE);
        }
        break;
        default:
        break;
    }
  }
  @Override
  protected void initData() {
    this.roleEntity = app.getCurrentRole();
  }
  //数据适配选择项目
  private void refreshSelectorState(int select) {
    currentWeightModel = select;
    switch (select) {
      case 1:
        holdBabyWeightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow_blue, 0);
        babyWeightAloneText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        break;
      case 2:
        babyWeightAloneText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow_blue, 0);
        holdBabyWeightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        break;
      default:
        holdBabyWeightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow_blue, 0);
        babyWeightAloneText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        currentWeightModel = 1;
        break;
    }
  }
  @Override
  protected void initController() {
    // mHandler is a field initializer, so it already exists when the controller is built here.
    this.controller = new SettingsController(WeightModelActivity.this, mHandler);
  }
  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any other result, such as backing out of the help screen, skips the upload. In that case
    // changeWeightModel stays pending until the next tap overwrites it.
    if (requestCode == INTENT_REQUEST_CODE && resultCode == INTENT_RESULT_CODE) {
      showLoading();
      controller.uploadWeightModel(roleEntity.getRole_id(), changeWeightModel);
    }
  }
  @Override
  protected void onResume() {
    super.onResume();
    if (title_layout != null) {
      // The title bar background is reset to white every time the screen resumes.
      title_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));  
    }
  }
  private Handler mHandler = new Handler() {
    public void handleMessage(android.os.Message msg) {
      super.handleMessage(msg);
      // The loading indicator is dismissed for every message, including codes this switch ignores.
      dissMissLoading();
      switch (msg.what) {
        //更新失败
        case 4107:
        // Both failure codes carry a displayable message in msg.obj.
        case 4108:
          ElneriaToast.showBlackToast(WeightModelActivity.this, msg.obj.toString());
          break;
        //更新成功
        case 4144:
          // The mode shown and saved is the one carried in the reply, not changeWeightModel. It is
          // stored under the same key that onCreate reads, so a reopened screen shows it.
          final int selectorState = (Integer) msg.obj;
          refreshSelectorState(selectorState);
          SharedPreferenceUtils.putValue(WeightModelActivity.this,
                                         "role_share",
                                         app.getRole_id() + "_role_change_model",
                                         selectorState);
          break;
        default:
          break;
      }
    }
  };
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The hardware back key behaves like the title back button. It sets the same result, finishes,
    // and consumes the event.
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        setResult(INTENT_RESULT_CODE, getIntent());
        finish();
        return true;
        default:
        return super.onKeyDown(keyCode, event);
    }
  }
}
