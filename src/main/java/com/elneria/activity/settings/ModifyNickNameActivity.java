/*
 * Edits one text value of the current role, chosen by the "isFrom" extra: career when it is 1, a
 * camp nickname when it is 2, and the role's nickname otherwise. onCreate reads the extras and
 * then runs initView, initData, initController and initEvents in that order; initData builds
 * cacheRole from the current role and pre-fills the field. Save validates for the chosen mode and
 * calls WriteInfoController, whose results arrive as messages on mHandler. Each handled success
 * case finishes with result code 101 and the trimmed text under "nickName". A text watcher strips
 * "@" and enables the save button only while the field has text.
 */
package com.elneria.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.WriteInfoController;
import com.elneria.db.OperationDB_Role;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;

/**
 * <p>修改昵称的页面</p>
 */
public class ModifyNickNameActivity extends BackBaseActivity implements View.OnClickListener {

	private EditText name;
	private Button save_btn;
	private BaseController controller;
	private  InputMethodManager imm;
	private String originNickName;
	private TextView nameTitle;
	private int isFrom,campId;

	private ElneriaApplication app;

	/**
	 * Edited and sent to the server; the app's current role is replaced with it only after a
	 * matching handler message.
	 */
	private RoleEntity cacheRole;

	/**
	 * Every message first dismisses the loading indicator, then acts by its what code; codes not
	 * listed are ignored.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dissMissLoading();
			// Without the application object, only the indicator is dismissed.
			if(app==null){
				return;
			}
			switch (msg.what) {
			// Stores cacheRole in the role database and the app, then returns the trimmed text
			// with result code 101.
			case 4130:
				OperationDB_Role.updateRoleDB(ModifyNickNameActivity.this,cacheRole);
				app.setCurrentRole(cacheRole);

				Intent data = new Intent();
				data.putExtra("nickName", name.getText().toString().trim());
				ModifyNickNameActivity.this.setResult(101, data);	
				finish();
				break;
			case 4107:
				ElneriaToast.showToast(ModifyNickNameActivity.this, msg.obj.toString());
				break;
			case 4110:
				// A role-info row is inserted only when goal fat is positive and height, birthday
				// or goal weight differ from the app's role; this must run before setCurrentRole,
				// which would make the comparison equal.
				if(cacheRole.getGoal_fat()>0&&(cacheRole.getHeight()!=app.getCurrentRole().getHeight()||!cacheRole.getBirthday().equals(app.getCurrentRole().getBirthday())||cacheRole.getGoal_weight()!=app.getCurrentRole().getGoal_weight())){
					OperationDB_Role.insertToRoleInfos(ModifyNickNameActivity.this,cacheRole);
				}
				OperationDB_Role.updateRoleDB(ModifyNickNameActivity.this,cacheRole);
				// A changed birthday clears the local weight detail cache files; this is also
				// checked before the app's role is replaced.
				if(!cacheRole.getBirthday().equals(app.getCurrentRole().getBirthday())){
					SharedPreferenceUtils.clearLocalWeightDetailCacheFiles(ModifyNickNameActivity.this);
				}
				app.setCurrentRole(cacheRole);

				Intent data1 = new Intent();
				data1.putExtra("nickName", name.getText().toString().trim());
				ModifyNickNameActivity.this.setResult(101, data1);	
				// Broadcasts the role id under the update action so listeners of that action can
				// react.
				Intent intent = new Intent();
				intent.putExtra("CURRENT_ROLE_ID",cacheRole.getRole_id());
				intent.setAction("com.elneria.setting.updateRoleMessage");
				ModifyNickNameActivity.this.sendBroadcast(intent);
				finish();
				break;
			case 4113:
				ElneriaToast.showToast(ModifyNickNameActivity.this, msg.obj.toString());
				break;
			case 4129:
				// Returns the entered text without touching the database or the app's role.
				Intent intent2 = new Intent();
				intent2.putExtra("nickName", name.getText().toString().trim());
				ModifyNickNameActivity.this.setResult(101, intent2);
				finish();
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_modify_nickname);
		app = AppUtil.getApp(this);
		imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(getIntent() != null){
			isFrom = getIntent().getIntExtra("isFrom", 0);
			campId = getIntent().getIntExtra("campId",0);
		}

		// initView must precede initData, which writes into the field it looks up.
		setTitle();
		initView();
		initData();
		initController();
		initEvents();
	}

	@Override
	protected void initEvents() {
		save_btn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		this.originNickName = this.getIntent().getStringExtra("nickname");
		// A new RoleEntity built from the app's current role; the handler later compares the two.
		cacheRole = new RoleEntity(app.getCurrentRole());
		name.setText(originNickName);
		name.requestFocus();
		name.setSelection(name.getText().toString().length());
		Handler handler = new Handler(); 
		handler.postDelayed(new Runnable() { 
		public void run() { 
			//弹出输入法
			showKeyboard();
		} 
		}, 200);
	}

	@Override
	protected void initViews() {

	}

	private void initView() {
		name = (EditText) findViewById(R.id.nick_name);
		nameTitle = (TextView) findViewById(R.id.nick_name_title);
		// In career mode only the title is relabelled; the field and the button stay the same.
		if(isFrom == 1){
			nameTitle.setText(getString(R.string.profession_title));
		}
		save_btn = (Button) findViewById(R.id.save_btn);
		ModUtils.setTypeface(this, name, "bold.otf");
		ModUtils.setTypeface(this, nameTitle, "bold.otf");
		name.addTextChangedListener(verifyWatcher);
	}

	@Override
	protected void initController() {
		controller = new WriteInfoController(this, mHandler);
	}

	/**
	 * 提交修改的昵称
	 */
	private void submitInfo(){
		String nickName1 = name.getText().toString().trim();
		if(TextUtils.isEmpty(nickName1)){
			ElneriaToast.showToast(this, R.string.input_nickname);
			return;
		}
		// A trimmed value whose ModUtils.getLength is below 4 is rejected before the format check.
		if(ModUtils.getLength(nickName1)<4){
			ElneriaToast.showToast(this, R.string.nick_name_short);
			return ;
		}
		if(!ModUtils.isNickName(nickName1)){
			ElneriaToast.showToast(this, R.string.nickname_err);
			return ;
		}
		// A role with a remote user id gets a remark name rather than a name; both store the
		// untrimmed text, although validation used the trimmed text.
		if (cacheRole.getRemote_user_id()>0) {
			cacheRole.setRemark_name(name.getText().toString());
		}else{
			cacheRole.setName(name.getText().toString());
		}


		// Every nickname save sends is_athlete as false.
		cacheRole.setIs_athlete(false);
		this.showLoading();
		if(controller!=null)((WriteInfoController)controller).updateRole(cacheRole);
		
	}

	/**
	 * 瘦身营地二次更改昵称
	 */
	private void fatBurnModifyNickName() {
		String nickName1 = name.getText().toString().trim();
		if (TextUtils.isEmpty(nickName1)) {
			ElneriaToast.showToast(this, R.string.input_nickname);
			return;
		}

		// The camp path has no minimum length check, leaves cacheRole unchanged, and sends the
		// original name, the new trimmed name and campId.
		if (!ModUtils.isNickNameNew(nickName1)) {
			ElneriaToast.showToast(this, R.string.information_info2);
			return;
		}

		this.showLoading();
		if (controller != null) {
			((WriteInfoController)controller).fatBurnModifyName(originNickName, name.getText().toString().trim(), campId);
		}

	}

	private void modifyRoleCareer(){
		String career = name.getText().toString().trim();
		if (TextUtils.isEmpty(career)) {
			ElneriaToast.showToast(this, R.string.input_career);
			return;
		}


		if (!ModUtils.isNickNameNew(career)) {
			ElneriaToast.showToast(this, R.string.information_info3);
			return;
		}
		this.showLoading();
		// The career is stored in cacheRole before the request, so it stays there even if the
		// request fails.
		cacheRole.setCareer(career);
		if (controller != null) {
			((WriteInfoController)controller).updateRoleHealthyServiceMessage(cacheRole.getRole_id(), cacheRole.getWeightPeriod(),cacheRole.getCareer(),cacheRole.getArea());
		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn:
			dismissKeyboard();
			// 1 selects career, 2 selects the camp nickname, and any other value, including the
			// default 0, selects the role nickname.
			if (isFrom == 1) {
				modifyRoleCareer();
			}else{
				if(isFrom == 2){
					fatBurnModifyNickName();
				}else{
					submitInfo();
				}
			}
			break;
		default:
			break;
		}
	}
	public void dismissKeyboard() {
		// The keyboard is hidden only when some view has focus; the field's focus is then cleared.
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			name.clearFocus();
		}
	}

	public void showKeyboard(){
		// toggleSoftInput hides the keyboard if it is already showing, so this relies on it being
		// hidden when called.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private TextWatcher verifyWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence text, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence text, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if (s.length()>0) {
				// Removing "@" calls setText, which runs this watcher again with the cleaned text.
				// For example, "a@b" becomes "ab" with the cursor at 2.
				if (s.toString().contains("@")) {
					name.setText(s.toString().replace("@", ""));
					name.setSelection(name.getText().toString().length());
				}
				
				// If the text was only "@" signs, it is now empty; the nested call from setText
				// has already disabled the button, and this branch leaves it disabled.
				if ("".equals(name.getText().toString()) || null == name.getText().toString()) {
					
				}else{
					save_btn.setEnabled(true);
					save_btn.setBackgroundResource(R.drawable.button_background_blue_selector_new);
				}
			
			}else{
				// Empty input disables save and switches it to the grey background.
				save_btn.setEnabled(false);
				save_btn.setBackgroundResource(R.drawable.button_background_gray_bg);

			}
		}
	};
	

}
