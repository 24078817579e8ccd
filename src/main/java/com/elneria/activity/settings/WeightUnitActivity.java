/*
 * Lets the user switch the weight unit between code 0 (the weight_gongjin row) and code 3 (the
 * weight_jin row). The current code arrives as the "select" intent extra, and refreshSelectorState
 * marks that row. Tapping the other row logs a statistics event, shows loading and asks
 * SettingsController to upload the new unit for the current user and role. mHandler handles the
 * reply: on code 4118 it reads the saved unit, stores it on the role or the user, clears local
 * cached body data, notifies DynamicDataChange listeners and finishes.
 */
package com.elneria.activity.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.SettingsController;
import com.elneria.db.OperationDB_Role;
import com.elneria.db.OperationDB_User;
import com.elneria.model.dynamic.ChangeRoleEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.login.UserEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.SharedPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 设置单位
 * 
 */
public class WeightUnitActivity extends ElneriaActivity implements View.OnClickListener {
  private TextView  backImageView;
  private TextView  title_content;
  private RelativeLayout title_layout;

  /**
   * The controller is held as BaseController, so onClick has to cast it back to SettingsController
   * to upload.
   */
  private BaseController controller;
  private ElneriaApplication app;
  private RoleEntity roleEntity;
  private UserEntity userEntity;
  /**
   * Holds the current unit code. It starts from the intent extra and is replaced by the server's
   * reply on success.
   */
  private int select;
  private TextView weightUnitTv;
  private RelativeLayout weightJinLayout;
  private RelativeLayout weightGongjinLayout;
  private TextView weightJinText;
  private TextView weightGongjinText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.weight_unit_activity);
    app = (ElneriaApplication) getApplication();
    initData();
    initController();
    setTitle();
    initViews();
    initEvents();
    // Any value other than 0 or 3 leaves both rows unmarked.
    refreshSelectorState(select);
  }

  @Override
  protected void initViews() {
    weightJinLayout = (RelativeLayout) findViewById(R.id.weight_jin_layout);
    weightGongjinLayout = (RelativeLayout) findViewById(R.id.weight_gongjin_layout);
    weightJinText = (TextView) findViewById(R.id.weight_jin_text);
    weightGongjinText = (TextView) findViewById(R.id.weight_gongjin_text);
    weightUnitTv = (TextView)findViewById(R.id.weight_unit_tv);
    
    ModUtils.setTypeface(WeightUnitActivity.this, weightJinText,"regular.otf");
    ModUtils.setTypeface(WeightUnitActivity.this, weightGongjinText,"regular.otf");
    ModUtils.setTypeface(WeightUnitActivity.this, weightUnitTv,"regular.otf");
    // The description text under the options depends on whether the current role is a baby.
    if(roleEntity.isBaby()){
      weightUnitTv.setText(getString(R.string.baby_unit_describe));
    }else{
      weightUnitTv.setText(getString(R.string.baby_unit_describe1));
   }
  }

  @Override
  protected void setTitle() {
    title_content = (TextView) findViewById(R.id.title_content);
    ModUtils.setTypeface(WeightUnitActivity.this, title_content,"bold.otf");
    title_layout = (RelativeLayout)findViewById(R.id.title_layout);
    backImageView = (TextView) findViewById(R.id.title_left);
    backImageView.setBackgroundResource(R.drawable.icon_back_black_new);
    backImageView.setOnClickListener(this);
  }

  @Override
  protected void initEvents() {
    weightJinLayout.setOnClickListener(WeightUnitActivity.this);
    weightGongjinLayout.setOnClickListener(WeightUnitActivity.this);

  }
  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      //返回
      case R.id.title_left:
        finish();
        break;
      case R.id.weight_jin_layout:
        // Nothing happens when 3 is already selected. The statistics event id depends on whether
        // the role's virtual value is 2.
        if (select != 3) {
          if(roleEntity.getVirtual() == 2){
           StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150049, 1, "");
          }
          else{
            StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150051, 1, "");
           }
          // Loading stays up until mHandler receives any reply, because the handler dismisses it
          // first.
          showLoading();
          ((SettingsController) controller).uploadWeightUnit(userEntity.getUser_id(), roleEntity.getRole_id(), roleEntity.getVirtual(),  3);
        } 
        break;
      case R.id.weight_gongjin_layout:
        // Nothing happens when 0 is already selected, and the same statistics split by virtual
        // value applies.
        if (select != 0) {
          if(roleEntity.getVirtual() == 2){
           StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150050, 1, "");
          }
          else{
            StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150052, 1, "");
           }
          showLoading();
          ((SettingsController) controller).uploadWeightUnit(userEntity.getUser_id(), roleEntity.getRole_id(), roleEntity.getVirtual(),  0);
        }
        break;
    }
  }
  /**
   * Marks the row for unit code 0 or 3 with the blue arrow and clears the other row. Other codes
   * change nothing.
   */
  private void refreshSelectorState(int selectStatus) {
     switch (selectStatus) {
       case 0:
         weightGongjinText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow_blue, 0);
         weightJinText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
         break;
       case 3:
         weightJinText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow_blue, 0);
         weightGongjinText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);      
         break;
       default:
         break;
     }
   }
  @Override
  protected void initData() {
    userEntity = app.getCurrentUser();
    roleEntity = app.getCurrentRole();
    if(getIntent() != null){
      // When the extra is missing, or when there is no intent, select stays 0, and the
      // weight_gongjin row is shown as selected.
      select = getIntent().getIntExtra("select", 0);  
    }
  }

  @Override
  protected void initController() {
    this.controller = new SettingsController(WeightUnitActivity.this, mHandler);
  }

  private Handler mHandler = new Handler() {
    public void handleMessage(android.os.Message msg) {
      super.handleMessage(msg);
      // The loading indicator is dismissed for every message, even ignored codes.
      dissMissLoading();
      switch (msg.what) {
      case 4118:
        // The reply is a JSON object. If it has no "weightUnit", the exception is printed and
        // select keeps its previous value, which the rest of the branch then saves.
        JSONObject jsonObject = (JSONObject) msg.obj;
          try {
            select = jsonObject.getInt("weightUnit");
          } catch (JSONException e) {
            e.printStackTrace();
          }
        // Roles whose virtual value is 2 store the unit on the role (column babyWeightUnit). All
        // others store it on the user (column weightUnit) and also delete the per-role cache
        // files.
        if (roleEntity.getVirtual() == 2) {
          roleEntity.setBabyWeightUnit(select);
          OperationDB_Role.updateRoleWeightUnit(WeightUnitActivity.this, "babyWeightUnit", String.valueOf(roleEntity.getRole_id()), select);
        }else {
          OperationDB_User.updateUserWeightUnit(WeightUnitActivity.this, "weightUnit", String.valueOf(userEntity.getUser_id()), select);
          userEntity.setWeightUnit(select);
          clearCacheBitTag(WeightUnitActivity.this);
        }
        //清空加载到本地的身体数据记录缓存文件
        SharedPreferenceUtils.clearLocalWeightDetailCacheFiles(WeightUnitActivity.this);
        NumUtils.WEIGHTUNIT = null;
        // Listeners receive the current role wrapped in ChangeRoleEntity before the screen closes.
        ChangeRoleEntity changeRoleEntity = new ChangeRoleEntity();
        changeRoleEntity.setRole(roleEntity);
        DynamicDataChange.getInstance().notifyDataChange(changeRoleEntity);
        finish();
        ElneriaToast.showBlackToast(WeightUnitActivity.this, getString(R.string.set_success));
        break;
      case 4107:
      case 4108:
        // Both failure codes carry a displayable message in msg.obj.
        ElneriaToast.showBlackToast(WeightUnitActivity.this, msg.obj.toString());
        break;
      default:
        break;
      }
    }
    // Loads every role of the app's user id and deletes one cache file for each non-baby role. The
    // path is the files directory path followed directly by the role id and the fixed name. For
    // example, role 12 gives the files path immediately followed by
    // "12last_bodyinex_bigtags.text".
    private void clearCacheBitTag(Context context) {
      List<RoleEntity> list =OperationDB_Role.selectAllRoleByUserId(context, AppUtil.getApp(context).getUser_id());
      // Deletion runs in list order and skips baby roles.
      for(RoleEntity roleEntity : list){
        if(roleEntity.isBaby()){
          continue;
        }else{
          //身体指数缓存文件
          ElneriaFileUtils.deleteFileByPath(context.getFilesDir().getPath() + roleEntity.getRole_id() + "last_bodyinex_bigtags.text");}
      }
    }
  };
  @Override
  protected void onResume() {
    super.onResume();
    // The title bar background is reset to white every time the screen resumes.
    if (title_layout != null) {
      title_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));  
    }
  }

}
