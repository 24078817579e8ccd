/*
 * Lets the user change or attach the phone number or email of the signed-in account, in a mode set
 * by the "keyFrom" intent extra. initViews uses that mode to show either the change layout or the
 * bind layout, and onClick checks the input before passing it to AccountBindOrUnBindController.
 * Phone flows first ask for a verification URL, and the reply arrives in handler;
 * gotoVerifyActivity either opens LoginWebCodeActivity, whose result stores ticket and resumes the
 * flow in onActivityResult, or resumes it at once. Email flows confirm through a dialog before the
 * request. Replies to the handler update the cached user and the local database, or open
 * VerifyPhoneActivity, then close this screen with result FROM_PHONE.
 */
package com.elneria.activity.settings;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.AccountBindOrUnBindController;
import com.elneria.controller.BaseController;
import com.elneria.db.OperationDB_User;
import com.elneria.internet.core.HttpUtils;
import com.elneria.login.LoginWebCodeActivity;
import com.elneria.model.login.UserEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BindingOrUnbundlingPhone extends ElneriaActivity implements View.OnClickListener {

	/**
	 * Mode taken from the "keyFrom" extra, default 0. The value 0 matches no FROM_* case, so
	 * initViews changes no layout and neither button starts a request.
	 */
	private int keyFrom;

	private TextView titleTextView;
	private TextView backImageView;
		
	private RelativeLayout changePhoneOrEmailLayout;
	private RelativeLayout bindPhoneOrEmailLayout;
	
	private TextView accountText;
	private TextView accountNameText;
	private EditText inputChangeAccountEdit;
	private Button changeAccountBtn;
	private TextView remindText;
	private EditText inputBindAccountEdt;
	private EditText inputPwdAgain, inputPwd;
	private View accountLine, pwdLine;
	private Button confirmBtn;
	
	
	private ElneriaApplication app;

	/**
	 * Declared as BaseController, but every call site casts it to AccountBindOrUnBindController.
	 * It is set in initController and released in releaseVariable.
	 */
	private BaseController controller;
	/**
	 * Stays empty until onActivityResult stores the "ticket" extra from the verification screen.
	 * bindPhone and registerAccountByPhone both send it, so when gotoVerifyActivity skips
	 * verification they get the empty string.
	 */
	private String ticket = "";


	/**
	 * Holds the confirm dialog most recently built by one of the handler*Dialog methods, so
	 * closeDialog can dismiss it when the screen is released.
	 */
	private DialogFactory dialogFactory;
	/**
	 * Read from the "type" extra and only passed on unchanged to VerifyPhoneActivity.
	 */
	private int type;

	/***
	 * 修改手机
	 */
	public static final int FROM_PHONE = 91;
	/***
	 * 修改邮箱
	 */
	public static final int FROM_EMAIL = 92;
	/***
	 * 开始注册邮箱
	 */
	public static final int FROM_REGIS_EMAIL = 93;
	/***
	 * 开始注册手机
	 */
	public static final int FROM_REGIS_PHONE = 94;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before initViews, because the layout switch reads keyFrom and app.
		// setTitle must also run first, because initViews sets the text of titleTextView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_binding_or_unbundling_phone);
		initData();
		setTitle();
		initViews();
		initEvents();
		initController();
	}

	@Override
	protected void initData() {
		app = AppUtil.getApp(this);
		// A missing extra gives 0, which none of the FROM_* constants equal.
		keyFrom = getIntent().getIntExtra("keyFrom", 0);
		type = getIntent().getIntExtra("type", 0);
	}

	@Override
	protected void setTitle() {
		backImageView = (TextView) findViewById(R.id.title_left);
		backImageView.setBackgroundResource(R.drawable.icon_back_black);
		titleTextView = (TextView) findViewById(R.id.title_middle);
		ModUtils.setTypeface(this, titleTextView, "regular.otf");
	}

	@Override
	protected void initViews() {
		changePhoneOrEmailLayout = (RelativeLayout) findViewById(R.id.change_phone_email_layout);
		bindPhoneOrEmailLayout = (RelativeLayout) findViewById(R.id.bind_phone_email_layout);

		accountText = (TextView) findViewById(R.id.account_text);
		accountNameText =  (TextView) findViewById(R.id.account_name);
		inputChangeAccountEdit = (EditText) findViewById(R.id.input_change_account);
		changeAccountBtn = (Button) findViewById(R.id.change_account_button);

		remindText = (TextView) findViewById(R.id.remind_text);
		inputBindAccountEdt = (EditText) findViewById(R.id.input_bind_account);
		inputPwd = (EditText) findViewById(R.id.input_pwd);
		inputPwdAgain =  (EditText) findViewById(R.id.input_pwd_again);
		confirmBtn = (Button) findViewById(R.id.confirm_button);
		accountLine = findViewById(R.id.input_account_line);
		pwdLine = findViewById(R.id.input_pwd_line);
		
		ModUtils.setTypeface(this, accountNameText, "regular.otf");
		ModUtils.setTypeface(this, inputBindAccountEdt, "medium.otf");
		ModUtils.setTypeface(this, inputPwdAgain, "medium.otf");
		ModUtils.setTypeface(this, inputPwd, "medium.otf");
		
		// The mode picks the layout: FROM_PHONE and FROM_EMAIL show the change layout with the
		// current value, and the two FROM_REGIS_* modes show the bind layout.
		switch (keyFrom) {
		case FROM_PHONE:
			accountText.setText(R.string.change_phone_remind);
			String phone = app.getCurrentUser().getPhone_no();
			accountNameText.setText(phone);
			inputChangeAccountEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_phone, 0, 0, 0);
			
			titleTextView.setText(R.string.change_number_new);
			changePhoneOrEmailLayout.setVisibility(View.VISIBLE);
			bindPhoneOrEmailLayout.setVisibility(View.GONE);
			break;
		case FROM_EMAIL:
			accountText.setText(R.string.change_email_remind);
			String email = app.getCurrentUser().getEmail();
			accountNameText.setText(email);
			inputChangeAccountEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_email, 0, 0, 0);
			
			titleTextView.setText(R.string.change_email_new);
			changePhoneOrEmailLayout.setVisibility(View.VISIBLE);
			bindPhoneOrEmailLayout.setVisibility(View.GONE);
			inputChangeAccountEdit.setHint(R.string.input_email);
			inputChangeAccountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		case FROM_REGIS_EMAIL:
			titleTextView.setText(R.string.bind_email_number);
			changePhoneOrEmailLayout.setVisibility(View.GONE);
			bindPhoneOrEmailLayout.setVisibility(View.VISIBLE);
			// An account that has a password only needs the new address, so all password rows are
			// hidden. Without one, the first password field shows and the second stays hidden
			// until showPasswordAgain reveals it on focus.
			if (app.getCurrentUser().isHas_password()) {
				remindText.setText(R.string.bind_email_has_password_remind);
				accountLine.setVisibility(View.GONE);
				pwdLine.setVisibility(View.GONE);
				inputPwd.setVisibility(View.GONE);
				inputPwdAgain.setVisibility(View.GONE);
				confirmBtn.setText(R.string.button_bind);
			} else {
				remindText.setText(R.string.bind_email_remind);
				inputPwd.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) accountLine.getLayoutParams();
				// A zero margin makes the account divider run full width while the password
				// divider is hidden. showPasswordAgain indents it again.
				params.leftMargin = 0;
				accountLine.setLayoutParams(params);
				pwdLine.setVisibility(View.GONE);
				inputPwdAgain.setVisibility(View.GONE);
			}
			// The button starts disabled, and only the TextWatcher on the bind field enables it.
			confirmBtn.setEnabled(false);
			
			
			// Only the email mode replaces the icon, hint and input type of the bind field. The
			// phone mode keeps the values from the layout.
			inputBindAccountEdt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_email, 0, 0, 0);
			inputBindAccountEdt.setHint(R.string.input_email);
			inputBindAccountEdt.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		case FROM_REGIS_PHONE:
			titleTextView.setText(R.string.bind_phone_number);
			changePhoneOrEmailLayout.setVisibility(View.GONE);
			bindPhoneOrEmailLayout.setVisibility(View.VISIBLE);
			
			if (app.getCurrentUser().isHas_password()) {
				remindText.setText(R.string.bind_phone_has_password_remind);
				accountLine.setVisibility(View.GONE);
				pwdLine.setVisibility(View.GONE);
				inputPwd.setVisibility(View.GONE);
				inputPwdAgain.setVisibility(View.GONE);
				confirmBtn.setText(R.string.button_next);
			} else {
				remindText.setText(R.string.bind_phone_remind);
				inputPwd.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) accountLine.getLayoutParams();
				params.leftMargin = 0;
				accountLine.setLayoutParams(params);
				pwdLine.setVisibility(View.GONE);
				inputPwdAgain.setVisibility(View.GONE);
			}
			confirmBtn.setEnabled(false);
			break;
		}
		
	}

	@Override
	protected void initEvents() {
		backImageView.setOnClickListener(this);
		inputPwd.setOnFocusChangeListener(onFocusChangeListener);
		changeAccountBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		
		// The check runs only when the account text changes, not when a password changes. The
		// button is disabled only when all three fields are empty, so "a" in the account field
		// enables it, and clearing the account while a password holds "x" keeps it enabled.
		inputBindAccountEdt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void afterTextChanged(Editable s) {}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String pwd = inputPwd.getText().toString();
				String confirmPwd = inputPwdAgain.getText().toString();
				if(TextUtils.isEmpty(s.toString()) && TextUtils.isEmpty(pwd) && TextUtils.isEmpty(confirmPwd)){
					confirmBtn.setEnabled(false);
				}else{
					confirmBtn.setEnabled(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		});

	}

	@Override
	protected void initController() {

		controller = new AccountBindOrUnBindController(this, handler);

	}

	/**
	 * Registered only on inputPwd. It fires on both gaining and losing focus, so the guard in
	 * showPasswordAgain keeps the reveal from running twice.
	 */
	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			case R.id.input_pwd:
				showPasswordAgain();
				inputPwd.setHint(R.string.input_password_hint);
				break;
			default:
				break;
			}
		};
	};
	
	/***
	 * 显示再次输入密码的输入框
	 */
	private void showPasswordAgain() {
		// Runs only while the second field is GONE, so the animation plays once. It puts back the
		// divider indent and shows the second divider.
		if (inputPwdAgain.getVisibility() == View.GONE) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) accountLine.getLayoutParams();
			params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.setting_item_margin);
			accountLine.setLayoutParams(params);
			pwdLine.setVisibility(View.VISIBLE);
			inputPwdAgain.setVisibility(View.VISIBLE);
			
			float confirmHeight = getResources().getDimension(R.dimen.login_registerbt_marging);
			// The field slides down from one row higher while it fades in over 500 ms. For
			// example, with inputPwd 120 px tall and the dimension at 40 px, translationY goes
			// from -160 to 0 as alpha goes from 0 to 1.
			PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("translationY", 
					-inputPwd.getHeight() - confirmHeight, 0);
			PropertyValuesHolder holderAlpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
			ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(inputPwdAgain, holder,holderAlpha);

			List<Animator> animList = new ArrayList<Animator>();
			animList.add(objectAnimator);

			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.setDuration(500);
			animatorSet.playTogether(animList);
			animatorSet.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.change_account_button:
			// 修改手机或邮箱
			if(ModUtils.isFastDoubleClick(1000))
			    return;
			// A phone change does not call the server at once: getJsUrlChange first asks for a
			// verification URL. An email change goes straight to a confirm dialog.
			if (keyFrom == FROM_PHONE) {
				//修改手机  
				getJsUrlChange();
			} else if (keyFrom == FROM_EMAIL) {
				//修改邮箱
				ChangeEmail(true);
			}
			break;
		case R.id.confirm_button:
			// 注册邮箱或者手机，其实这里的confirm是一样的
			if(ModUtils.isFastDoubleClick(1000))
			    return;
			// With a password, the phone path reuses getJsUrlChange, which reads
			// inputBindAccountEdt because keyFrom is not FROM_PHONE. The email path reuses
			// ChangeEmail(false), which checks no password. Without a password, getJsUrlBind and
			// bundingEmail also check both password fields.
			if(app.getCurrentUser().isHas_password()){	//有密码 绑定手机号  或者绑定邮箱
				
			    if (keyFrom == FROM_REGIS_PHONE) {
				//绑定手机
			    	getJsUrlChange();
				
			    } else if (keyFrom == FROM_REGIS_EMAIL) {
				//绑定邮箱
				ChangeEmail(false);
			    }
			}else{
				if (keyFrom == FROM_REGIS_PHONE) {
					getJsUrlBind();
				} else if (keyFrom == FROM_REGIS_EMAIL) {
					bundingEmail();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Stops with a toast if there is no network, or if the number is empty or fails
	 * ModUtils.isMobileNO. Otherwise it calls getJsUrl, and the reply comes to handler, where the
	 * 4114 branch passes it to gotoVerifyActivity.
	 */
	private void getJsUrlChange(){
		if (!HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(this, R.string.no_internet);
			return;
		}
		String phone = ((keyFrom==FROM_PHONE)?inputChangeAccountEdit:inputBindAccountEdt).getText().toString()
				.trim();
		if (phone.equals("")) {
			ElneriaToast.showToast(this, getString(R.string.input_phone_number));
			return;

		}
		if (!ModUtils.isMobileNO(phone)) {
			ElneriaToast.showToast(this, getString(R.string.phone_err));
			return;
		}
		if (controller != null) {
			((AccountBindOrUnBindController) controller).getJsUrl(phone);
		}
	}
	
	
	
	/**
	 * Same as getJsUrlChange but always reads the bind field and checks the passwords before
	 * asking for the URL. bundingPhone runs the same checks again when the flow resumes.
	 */
	private void getJsUrlBind(){
		
		if (!HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(this, R.string.no_internet);
			return;
		}
		String phone = inputBindAccountEdt.getText().toString()
				.trim();
		if (phone.equals("")) {
			ElneriaToast.showToast(this, getString(R.string.input_phone_number));
			return;

		}
		if (!ModUtils.isMobileNO(phone)) {
			ElneriaToast.showToast(this, getString(R.string.phone_err));
			return;
		}
		
		/***
		 * 输入的密码重复
		 */
		String pwd_original = inputPwd.getText().toString().trim();
		// The checks run in this order: password empty, password format, confirmation empty,
		// confirmation different. The first one that fails shows its toast and stops.
		if (pwd_original.equals("")) {
			ElneriaToast.showToast(this, getString(R.string.input_pwd));
			return;

		}

		// 判断输入的密码的格式是否正确
		if (!ModUtils.isPassword(pwd_original)) {
			ElneriaToast.showToast(this, getString(R.string.pwd_style_err));
			return;
		}

		String pwd_twice = inputPwdAgain.getText().toString().trim();
		if (pwd_twice == null || "".equals(pwd_twice)) {

			ElneriaToast.showToast(this, R.string.input_pwd_2);
			return;
		} else {

			// 判断两次输入的密码是否一致
			if (!pwd_twice.equals(pwd_original)) {
				ElneriaToast.showToast(this, R.string.input_pwd_diff);
				return;
			}
		}
		if (controller != null) {
			((AccountBindOrUnBindController) controller).getJsUrl(phone);
		}
	}
	
	
	
	
	
	/***
	 * 更换手机号
	 */
	private void ChangePhone(boolean isChange) {
		// Called only when the flow resumes, from gotoVerifyActivity or onActivityResult. isChange
		// true asks for confirmation first; false sends bindPhone at once with the stored ticket.
		if (!HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(this, R.string.no_internet);
			return;
		}
		String phone = ((keyFrom==FROM_PHONE)?inputChangeAccountEdit:inputBindAccountEdt).getText().toString()
				.trim();
		if (phone.equals("")) {
			ElneriaToast.showToast(this, getString(R.string.input_phone_number));
			return;

		}

		if (!ModUtils.isMobileNO(phone)) {
			ElneriaToast.showToast(this, getString(R.string.phone_err));
			return;
		}
		if(isChange){
			handlerChangePhoneDialog(phone);
		}else{
			showLoading();
			if (controller != null) {
				((AccountBindOrUnBindController) controller).bindPhone(app.getUser_id(), phone, ticket);
			}
		}
	}
	
	/***
	 * 修改手机号信息处理
	 * @param phone
	 */
	private void handlerChangePhoneDialog(final String phone) {
		// A new dialog is built on each call, so the positive listener captures the phone number
		// from this call.
		String context = getString(R.string.change_phone_content);
		String cancel = getString(R.string.button_cancel);
		String confirm = getString(R.string.button_confirm);
		dialogFactory = null;
		if (dialogFactory == null) {
			dialogFactory = new DialogFactory(this);
			dialogFactory.createModelMaxTwoLineTextDialog(
					R.layout.dialog_model_over_two_line_text, context, confirm,
					cancel);
			dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
						
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
							// showLoading comes before the request because every message the
							// handler receives calls dissMissLoading first.
							showLoading();
							if (controller != null) {
								((AccountBindOrUnBindController) controller)
										.bindPhone(app.getUser_id(), phone, ticket);
							}
						}
					});
			//这里是变更手机号码--取消按钮
			dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
		dialogFactory.show();
	}
	
	/**
	 * Dismisses and forgets the dialog only while it is showing; a dialog that was already
	 * dismissed stays referenced.
	 */
	private void closeDialog() {
		if (dialogFactory != null && dialogFactory.isShowing()) {
			dialogFactory.dismiss();
			dialogFactory = null;
		}
	}
	
	
	private void ChangeEmail(boolean isChange) {

		if (!HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(this, R.string.no_internet);
			return;
		}
		// In FROM_EMAIL mode the new email is read from the change field; in the other modes it is
		// read from the bind field.
		String email = ((keyFrom==FROM_EMAIL)?inputChangeAccountEdit:inputBindAccountEdt).getText().toString()
				.trim();
		if (email.equals("")) {
			ElneriaToast.showToast(this, getString(R.string.please_input_email2));
			return;
		}

		if (!ModUtils.isEmail(email)) {
			ElneriaToast.showToast(this, getString(R.string.mail_err));
			return;
		}
		
		// Builds "prefix, newline, email, comma, text". handlerChangeEmailDialog colours the part
		// between the first ":" and the first ",", so the comma must directly follow the email.
		StringBuilder context = new StringBuilder();
		if(isChange){
			context.append(getString(R.string.bund_email_dialog2));
			context.append("\n");
			context.append(email);
			context.append(",");
			context.append(getString(R.string.change_email_content));
		}else{
			context.append(getString(R.string.bund_email_dialog1));
			context.append("\n");
			context.append(email);
			context.append(",");
			context.append(getString(R.string.bund_email_content));
		}
		handlerChangeEmailDialog(context.toString(), email);
	}
	
	
	private void handlerChangeEmailDialog(String context, final String email) {
		String cancel = getString(R.string.button_cancel);
		String confirm = getString(R.string.button_confirm);
		SpannableString style = new SpannableString(context);
		int commaPosition = context.indexOf(",");
		int maoPosition = context.indexOf(":");
		style.setSpan(
				new ForegroundColorSpan(Color.parseColor("#cf9979")),
				maoPosition + 1, commaPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		dialogFactory = null;
		if (dialogFactory == null) {
			dialogFactory = new DialogFactory(this);
			dialogFactory.createModelMaxTwoLineTextDialog(
					R.layout.dialog_model_over_two_line_text, style, confirm,
					cancel);
			dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The request uses the email captured when the dialog was built, not
							// whatever the field holds later.
							dialog.dismiss();
							showLoading();
							if (controller != null) {
								((AccountBindOrUnBindController) controller)
										.bindEmail(app.getUser_id(), email);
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
	
	
	/**
	 * Used when the account has no password and a phone is being attached. It passes the role id,
	 * the phone, the first password and the stored ticket to registerAccountByPhone.
	 */
	private void bundingPhone() {

		if (!HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(this, R.string.no_internet);
			return;
		}
		String Phone = inputBindAccountEdt.getText().toString().trim();
		if (Phone.equals("")) {
			ElneriaToast.showToast(this, getString(R.string.input_phone_number));
			return;

		}
		if (!ModUtils.isMobileNO(Phone)) {
			ElneriaToast.showToast(this, getString(R.string.phone_err));
			return;
		}

		/***
		 * 输入的密码重复
		 */
		String pwd_original = inputPwd.getText().toString().trim();
		if (pwd_original.equals("")) {
			ElneriaToast.showToast(this, getString(R.string.input_pwd));
			return;

		}

		// 判断输入的密码的格式是否正确
		if (!ModUtils.isPassword(pwd_original)) {
			ElneriaToast.showToast(this, getString(R.string.pwd_style_err));
			return;
		}

		String pwd_twice = inputPwdAgain.getText().toString().trim();
		if (pwd_twice == null || "".equals(pwd_twice)) {

			ElneriaToast.showToast(this, R.string.input_pwd_2);
			return;
		} else {

			// 判断两次输入的密码是否一致
			if (!pwd_twice.equals(pwd_original)) {
				ElneriaToast.showToast(this, R.string.input_pwd_diff);
				return;
			}
		}

		showLoading();
		if (controller != null) {
			((AccountBindOrUnBindController) controller)
					.registerAccountByPhone(app.getUser_id(), app.getRole_id(), Phone,
							pwd_original, ticket);
		}
	}

	
	
	/**
	 * Unlike the phone path there is no verification step: after checking, the email and password
	 * go straight to a confirm dialog.
	 */
	private void bundingEmail() {

		if (!HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(this, R.string.no_internet);
			return;
		}
		String email = inputBindAccountEdt.getText().toString().trim();
		if (email.equals("")) {
			ElneriaToast.showToast(this, getString(R.string.please_input_email2));
			return;
		}

		if (!ModUtils.isEmail(email)) {
			ElneriaToast.showToast(this, getString(R.string.mail_err));
			return;
		}

		/***
		 * 输入的密码重复
		 */
		String pwd_original = inputPwd.getText().toString().trim();
		if (pwd_original.equals("")) {
			ElneriaToast.showToast(this, getString(R.string.input_pwd));
			return;

		}

		// 判断输入的密码的格式是否正确
		if (!ModUtils.isPassword(pwd_original)) {
			ElneriaToast.showToast(this, getString(R.string.pwd_style_err));
			return;
		}

		String pwd_twice = inputPwdAgain.getText().toString().trim();
		if (pwd_twice == null || "".equals(pwd_twice)) {

			ElneriaToast.showToast(this, R.string.input_pwd_2);
			return;
		} else {

			// 判断两次输入的密码是否一致
			if (!pwd_twice.equals(pwd_original)) {
				ElneriaToast.showToast(this, R.string.input_pwd_diff);
				return;
			}
		}

		StringBuilder context = new StringBuilder();
		context.append(getString(R.string.bund_email_dialog1));
		context.append("\n");
		context.append(email);
		context.append(",");
		context.append(getString(R.string.bund_email_content));
		handlerBindEmailDialog(context.toString(), email, pwd_original);
	}
	
	
	private void handlerBindEmailDialog(String context, final String email,final String pwd) {
		String cancel = getString(R.string.button_cancel);
		String confirm = getString(R.string.button_confirm);
		SpannableString style = new SpannableString(context);
		int commaPosition = context.indexOf(",");
		int maoPosition = context.indexOf(":");
		// Same colour range rule as handlerChangeEmailDialog: the text from after the first ":" up
		// to the first ",".
		style.setSpan(
				new ForegroundColorSpan(Color.parseColor("#cf9979")),
				maoPosition + 1, commaPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		dialogFactory = null;
		if (dialogFactory == null) {
			dialogFactory = new DialogFactory(this);
			dialogFactory.createModelMaxTwoLineTextDialog(
					R.layout.dialog_model_over_two_line_text, style, confirm,
					cancel);
			dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							showLoading();
							// The password captured here is the one checked in bundingEmail, sent
							// together with the role id to registerAccountByEmail.
							if (controller != null) {
								((AccountBindOrUnBindController) controller)
										.registerAccountByEmail(app.getUser_id(), app.getRole_id(), email,
												pwd);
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


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		titleTextView = null;
		backImageView = null;
		
		changePhoneOrEmailLayout = null;
		bindPhoneOrEmailLayout = null;
		
		accountText = null;
		accountNameText = null;
		inputChangeAccountEdit = null;
		changeAccountBtn = null;
		remindText = null;
		inputBindAccountEdt = null;
		inputPwdAgain = null;
		inputPwd = null;
		accountLine = null;
		pwdLine = null;
		confirmBtn = null;
		
		app = null;
		((AccountBindOrUnBindController) controller).clearMessage();
		controller = null;
	    closeDialog();
	}
	
	@Override
	protected void releaseImg() {
		super.releaseImg();
	}
	
	/**
	 * A non-empty URL with code 0 opens the web check under request code 1, and the flow resumes
	 * in onActivityResult. Any other reply, for example code 1 or an empty URL, resumes at once
	 * with the current ticket.
	 */
	private void gotoVerifyActivity(String url,int code) {
		if(!TextUtils.isEmpty(url) && code == 0){
		Intent intent = new Intent(this, LoginWebCodeActivity.class);
		intent.putExtra("jsurl", url);
		startActivityForResult(intent, 1);
		}else{
		    // Only phone modes reach this method, because getJsUrl is never called from the email
		    // paths. FROM_PHONE shows the change dialog; FROM_REGIS_PHONE binds directly or
		    // registers, depending on whether a password exists.
		    if (keyFrom == FROM_PHONE) {
		    	//修改手机  
		    	ChangePhone(true);	
		    }
			if(app.getCurrentUser().isHas_password()){
			    if (keyFrom == FROM_REGIS_PHONE) {
				//绑定手机
				ChangePhone(false);	
			    }
			}else{
				if (keyFrom == FROM_REGIS_PHONE) {
					//绑定手机
					bundingPhone();
				}
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the call in gotoVerifyActivity. ticket is stored even when
		// randstr turns out to be empty and the method returns.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			data.getIntExtra("ret", -1);
			String randstr = data.getStringExtra("randstr");
			ticket = data.getStringExtra("ticket");
			if(TextUtils.isEmpty(randstr)||TextUtils.isEmpty(ticket))
				return;
		    // The branch logic is the same as the fallback in gotoVerifyActivity, now with the
		    // ticket the verification screen returned.
		    if (keyFrom == FROM_PHONE) {
		    	//修改手机  
		    	ChangePhone(true);	
		    }
			if(app.getCurrentUser().isHas_password()){
			    if (keyFrom == FROM_REGIS_PHONE) {
				//绑定手机
				ChangePhone(false);	
			    }
			}else{
				if (keyFrom == FROM_REGIS_PHONE) {
					//绑定手机
					bundingPhone();
				}
			}
			
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			// Every message first hides the loading indicator that was shown before the request.
			dissMissLoading();
			switch (what) {
			case 4112:
				// 绑定邮箱
				UserEntity bindEmailEntity = app.getCurrentUser();
				// The email comes from the field that matches keyFrom. The screen closes only if
				// updateUserDB reports more than zero rows; otherwise it stays open with the
				// cached user already changed.
				bindEmailEntity.setEmail(((keyFrom == FROM_EMAIL)?inputChangeAccountEdit:inputBindAccountEdt)
						.getText().toString());
				if (OperationDB_User.updateUserDB(BindingOrUnbundlingPhone.this,
						bindEmailEntity) > 0) {
					setResult(FROM_PHONE);
					finish();
				}
				break;
			case 4110:
				// 绑定手机
				Intent bindIntent = new Intent(BindingOrUnbundlingPhone.this, VerifyPhoneActivity.class);
				// keyCode 2 with an empty password tells VerifyPhoneActivity that no password is
				// set here.
				bindIntent.putExtra("keyCode", 2);
				bindIntent.putExtra("phone", ((keyFrom == FROM_PHONE)?inputChangeAccountEdit:inputBindAccountEdt)
						.getText().toString());
				bindIntent.putExtra("pwd", "");
				bindIntent.putExtra("from", 1);
				bindIntent.putExtra("type", type);
				startActivity(bindIntent);
				setResult(FROM_PHONE);
				finish();
				break;
			case 4107:
				// msg.obj carries the text to show.
				ElneriaToast.showToast(BindingOrUnbundlingPhone.this, msg.obj.toString());
				break;
			case 4111:
				//绑定手机成功，跳转到验证Activity
				Intent intent = new Intent(BindingOrUnbundlingPhone.this, VerifyPhoneActivity.class);
				// keyCode 1 carries the typed password and passes the "imagID" extra through, with
				// a slide transition.
				intent.putExtra("keyCode", 1);
				intent.putExtra("phone", inputBindAccountEdt.getText().toString());
				intent.putExtra("pwd", inputPwd.getText().toString());
				intent.putExtra("from", 1);
				intent.putExtra("type", type);
				intent.putExtra("imagID", getIntent().getIntExtra("imagID", 0));
				startActivity(intent);
				BindingOrUnbundlingPhone.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				setResult(FROM_PHONE);
				finish();
				break;
			case 4113:
				UserEntity entity = app.getCurrentUser();
				entity.setEmail(inputBindAccountEdt.getText().toString());
				// Besides the email, the cached user is now marked as having a password before it
				// is saved.
				entity.setHas_password(1);
				if (OperationDB_User.updateUserDB(BindingOrUnbundlingPhone.this,
						entity) > 0) {
					setResult(FROM_PHONE);
					finish();
				}
				break;
			case 4108:
				ElneriaToast.showToast(BindingOrUnbundlingPhone.this, msg.obj.toString());
				break;
			case 4114:
				ResponseEntity rs = (ResponseEntity) msg.obj;
				try {
					// Verification goes ahead only when the reply holds both "url" and "code"; the
					// code comes as a string and is parsed into an int.
					if (!rs.getResp().isNull("url") && !rs.getResp().isNull("code")) {
						gotoVerifyActivity(rs.getResp().getString("url"),Integer.parseInt(rs.getResp().getString("code")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
 

}
