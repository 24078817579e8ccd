/*
 * Collects a four-digit SMS verification code and uses it to upgrade a role to an independent
 * account tied to a phone number. onCreate reads the role id, phone and name from the launching
 * intent and starts the resend countdown. Digits typed into the hidden field mCode are moved into
 * stringBuffer and shown one per box in TextViews, while the delete key removes them through
 * onKeyDelete. Resending goes through getJsUrl, optionally a web verification screen and
 * onActivityResult, then sendCode. Next calls submit, and the server reply comes back through
 * handler messages 4107 (error) or 4111 (success).
 */
package com.elneria.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.dynamic.AccountGenerateSuccessActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.SettingsController;
import com.elneria.db.OperationDB_Role;
import com.elneria.internet.core.HttpUtils;
import com.elneria.login.LoginWebCodeActivity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.model.settings.TencentUrlForSms;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.common.MtimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证注册
 */
public class InvitYanZhengAct extends ElneriaActivity implements OnClickListener {
	
	private InputMethodManager imm;
	
	private final static int hasNoTimeOutFLAG=112;
	
	TextView btn_regist; //从新获取
	TextView btn_registText; //倒计时
	/**
	 * Input field whose text is cleared after every keystroke; the entered digits live in
	 * stringBuffer, not here.
	 */
	EditText mCode;
	private TextView btnNext;
	MtimerTask timtask;
	/**
	 * Seconds left before resend is offered again; each what==1 message lowers it by one, so
	 * starting at 61 the first tick shows 60.
	 */
	int countdownSeconds = 61;
	private TextView tvYanzheng;
	private String inputContent;
	
	private int step = GET;
	
	private SettingsController settingsController;
	
	public static final int GET = 100;
	
	public static final int COMMIT = 101;
	
	private ElneriaApplication app;
	private TextView yanzhengPwdTitle;
	
	/**
	 * Number of digits entered so far, kept in step with stringBuffer's length by the watcher and
	 * onKeyDelete.
	 */
	private int count = 4;
    private TextView[] TextViews;
    
    /**
     * Holds up to four entered digits; the watcher never lets it grow past four.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    
    /**
     * Verification ticket returned by LoginWebCodeActivity; stays empty until that screen
     * succeeds, and is sent with both sendCode and the upgrade request.
     */
    private String ticket = "";
    
    private String phone = "";
    
    private String roleName = "";
    
    /**
     * Role being upgraded, taken from the "roleId" extra; 0 when the extra is absent.
     */
    private long roleId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.win_invit_yanzheng);
		app = (ElneriaApplication) getApplicationContext();
		this.setTitle();
		this.initViews();
		this.initEvents();
		this.initController();
		if(this.getIntent() != null) {
			this.roleId = this.getIntent().getLongExtra("roleId", 0);
			phone = this.getIntent().getStringExtra("phone");
			roleName = this.getIntent().getStringExtra("name");
		}
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		((ElneriaApplication)getApplication()).addActivity(this);
		// The same handler later receives the tick messages handled as case 1.
		timtask = new MtimerTask(handler, 1000, true, 40);
		timtask.startTimer();
		app.addActivity(this); 
		//验证码焦点自动弹出
        new Handler().postDelayed(new Runnable() {    
            public void run() {    
            	InputMethodManager i = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				i.showSoftInput(mCode, 0);    
            }    
        }, 200);
	}

	private TextWatcher verifyWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			// The guard matters because mCode.setText("") below fires this callback again with
			// empty text, which must be ignored.
			if(!s.toString().equals("")){
				// A fifth character is dropped by clearing the field without touching the buffer.
				if(stringBuffer.length()>3){
					mCode.setText("");
				}else{
				
					// Appends only as many characters as fit, e.g. buffer "12" plus pasted "345"
					// appends "34", giving "1234" and enabling Next.
					stringBuffer.append(s, 0, Math.min(s.length(), 4 - stringBuffer.length())); //这里把每次输入的字符都存在StringBuffer里.
					mCode.setText("");
					count = stringBuffer.length();
					inputContent = stringBuffer.toString();
					if(stringBuffer.length() == 4){
						btnNext.setEnabled(true);
					}
					// Redraws every filled box with its digit and a blue underline; empty boxes
					// keep whatever onKeyDelete or a reset left.
					for (int j = 0; j <stringBuffer.length(); j++) {
						TextViews[j].setText(String.valueOf(inputContent.charAt(j)));
						TextViews[j].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.login_shape_blue_line);
					}
				}

			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	};

	@Override
	protected void initData() {

	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initViews() {
		yanzhengPwdTitle = (TextView) this.findViewById(R.id.yanzheng_pwd_title);
		ModUtils.setTypeface(this, yanzhengPwdTitle, "bold.otf");
		yanzhengPwdTitle.setText(Html.fromHtml(String.format(getString(R.string.invite_yan_zheng_title1),
				"<font color=\"#CB8460\">"+getString(R.string.invite_yan_zheng_title2)+"</font>")));
		tvYanzheng = (TextView) this.findViewById(R.id.tv_yanzheng);
		// The phone number comes straight from the intent here, because initViews runs before
		// onCreate copies the extras into fields.
		tvYanzheng.setText(Html.fromHtml(String.format(getString(R.string.yanzhengma_send2),
				   "<font color=\"#CB8460\">" + ModUtils.phoneAddKg(this.getIntent().getStringExtra("phone")) + "</font>")));
		ModUtils.setTypeface(this, tvYanzheng, "medium.otf");
		btn_registText = (TextView) this.findViewById(R.id.btn_registText);
		btn_regist = (TextView) this.findViewById(R.id.btn_regist);
		mCode = (EditText) this.findViewById(R.id.sms_code);
		mCode.addTextChangedListener(verifyWatcher);
		btnNext = (TextView) this.findViewById(R.id.btn_next);
		btnNext.setEnabled(false);
		btn_regist.setText(Html.fromHtml(String.format(getString(R.string.yanzhenghuoqu),
				   "<font color=\"#009dee\">"+getString(R.string.verify_code_again_code)+ "</font>")));
		btn_regist.setTypeface(TextUtils.getTypeface(this, "medium.otf"));
		// The four boxes match the four-digit limit used by the watcher, onKeyDelete and submit.
		TextViews = new TextView[4];
        TextViews[0] = (TextView) this.findViewById(R.id.code1);
        TextViews[1] = (TextView) this.findViewById(R.id.code2);
        TextViews[2] = (TextView) this.findViewById(R.id.code3);
        TextViews[3] = (TextView) this.findViewById(R.id.code4);
        TextViews[0].setTypeface(TextUtils.getTypeface(this, "bold.otf"));
        TextViews[1].setTypeface(TextUtils.getTypeface(this, "bold.otf"));
        TextViews[2].setTypeface(TextUtils.getTypeface(this, "bold.otf"));
        TextViews[3].setTypeface(TextUtils.getTypeface(this, "bold.otf"));
		mCode.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent event) {
				// Every delete key-down is consumed, so the empty mCode never handles deletion
				// itself.
				if (keyCode == KeyEvent.KEYCODE_DEL&&event.getAction()==KeyEvent.ACTION_DOWN) {
					// The result is ignored; the event is consumed whatever onKeyDelete returns.
					if(onKeyDelete()){}
					    return true;
				}
				return false;
			}
		});
	}

	
	/**
	 * Removes the last entered digit, e.g. with "1234" and count 4 it deletes index 3, leaves
	 * "123", clears box 3 and turns its underline gray. When count is already 0 it only sets count
	 * back to 4 and returns. Next is disabled whenever fewer than four digits remain.
	 */
	public boolean onKeyDelete(){
		if(count==0){
			count=4;
			return true;
		}
		if(stringBuffer.length()>0){
    		stringBuffer.delete(count-1, count);
    		count--;
			inputContent = stringBuffer.toString();
    		TextViews[stringBuffer.length()].setText("");
    		TextViews[stringBuffer.length()].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.login_shape_gray_line);
    	}
		if (stringBuffer.length() <4) {
				btnNext.setEnabled(false);
			}
		return false;
		
	}
	@Override
	protected void setTitle() {
		TextView back = (TextView) this.findViewById(R.id.title_left);
		back.setBackgroundResource(R.drawable.icon_back_black_new);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ModUtils.isFastDoubleClick(1000L)) {
					finish();
				}
			}
		});
	}

	@Override
	protected void initController() {
		settingsController = new SettingsController(this, handler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops and releases the countdown so no further tick messages reach the handler after the
		// screen is gone.
		if(timtask != null){
			timtask.stopTimer();
			timtask.release();
		}
		ModUtils.fixInputMethodManagerLeak(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 matches the one used by gotoVerifyActivity; the code is resent only when
		// both randstr and ticket came back non-empty.
		if(requestCode == 2 && data != null) {
			String randstr = data.getStringExtra("randstr");
			ticket = data.getStringExtra("ticket");
			if (!android.text.TextUtils.isEmpty(randstr) && !android.text.TextUtils.isEmpty(ticket)) {
				SuperPropertiesUtils.graphValidateCodeVerify(true, 0, "");
				sendCode();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Network is checked before either button is handled, so with no connection neither resend
		// nor submit runs.
		if(!HttpUtils.isNetworkConnected(this)){
    		ElneriaToast.showToast(this, getString(R.string.toast_no_network));
    		return;
    	}
		switch (v.getId()) {
		case R.id.btn_regist: //重新获取
			if (!ModUtils.isFastDoubleClick(1000L)) {
				//跳转验证码
				getJsUrl();
				// Resending discards any partial entry: the buffer, the boxes and mCode are
				// cleared and Next is disabled until four new digits are typed.
				inputContent = "";
				stringBuffer.setLength(0);
				if(null != TextViews&&TextViews.length>0){
					for(int i=0;i<TextViews.length;i++){
						TextViews[i].setText("");
						TextViews[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.login_shape_gray_line);
					}
					btnNext.setEnabled(false);
				}
				mCode.setText("");
			}
			break;
		case R.id.btn_next:
			submit();
			break;
		}
	}
	
	/**
	 * Asks the server whether web verification is needed for this phone; the reply is passed to
	 * gotoVerifyActivity and errors are shown as a toast.
	 */
	private void getJsUrl() {
		settingsController.getJsUrl(new BackResultInterface<TencentUrlForSms, String>() {
			@Override
			public void result(TencentUrlForSms data) {
				gotoVerifyActivity(data.getUrl(), data.getCode());
			}
			
			@Override
			public void error(String errorMsg) {
				ElneriaToast.showBlackToast(InvitYanZhengAct.this, errorMsg);
			}
		}, phone);
		
	}
	
	private void gotoVerifyActivity(String jsUrl, int code) {
		// An empty URL or a nonzero code skips web verification and sends the SMS at once, with
		// whatever ticket is currently held.
		if(android.text.TextUtils.isEmpty(jsUrl) || code != 0) {
			sendCode();
			return;
		}
		Intent intent = new Intent(this, LoginWebCodeActivity.class);
		intent.putExtra("jsurl", jsUrl);
		startActivityForResult(intent, 2);
		
	}
	
	/**
	 * On success hides the resend link, shows the countdown text and restarts the timer from 60,
	 * so the link comes back after 60 ticks.
	 */
	private void sendCode() {
		settingsController.sendCode(true, phone, ticket, roleName, new BackResultInterface<String, String>() {
			@Override
			public void result(String data) {
				btn_regist.setVisibility(View.GONE);
				btn_registText.setVisibility(View.VISIBLE);
				countdownSeconds = 60;
				timtask.startTimer();
			}
			
			@Override
			public void error(String errorMsg) {
				ElneriaToast.showBlackToast(InvitYanZhengAct.this, errorMsg);
			}
		});
		
	}
	
	/**
	 * Sends the upgrade request only after ModUtils.isCheckCode accepts the entered code; the
	 * result arrives asynchronously as message 4111 or 4107, which also dismiss the loading view
	 * shown here.
	 */
	public void submit() {
		if(!inputContent.toString().equals("")){
			if(!ModUtils.isCheckCode(inputContent.toString())){
	            ElneriaToast.showToast(this, getString(R.string.error_code));
	            return;
	        }
			showLoading();
			settingsController.upgrade_independent_account(app.getUserId_2(),roleId, phone, inputContent.toString(), "2", "", "", ticket);
		}else{
			ElneriaToast.showToast(this, getString(R.string.yanzheng_write));
		}
	}

	
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
            	countdownSeconds --;
            	// At zero the timer stops and the resend link replaces the countdown text;
            	// returning skips formatting a "0" label.
            	if(countdownSeconds == 0){
            		timtask.stopTimer();
            		btn_regist.setVisibility(View.VISIBLE);
            		btn_registText.setVisibility(View.GONE);
            		return;
            	}
            	btn_registText.setText(Html.fromHtml(String.format(getString(R.string.yanzheng_jieshou),
         			   ""+countdownSeconds,"<font size=\"18px\">s</font>")));
				break;
            // Upgrade failure: the message object carries the text shown to the user.
            case 4107:
            	dissMissLoading();
            	ElneriaToast.showBlackToast(InvitYanZhengAct.this, (String)msg.obj);
                break;
            // Upgrade success: the JSON reply carries role_id, user_id and phone.
            case 4111:
            	dissMissLoading();
                JSONObject data = (JSONObject)msg.obj;
                try {
                	String userName = "";
                	// When the upgraded role is the current one, the in-memory role is updated,
                	// saved and announced by broadcast so other screens can refresh; any other
                	// role is loaded from the database and updated there.
                	if(app.getCurrentRole().getRole_id() == data.getLong("role_id")) {
						app.getCurrentRole().setRemote_user_id(((JSONObject) msg.obj).getLong("user_id"));
						// For the current role the phone comes from the launching intent, while
						// the other branch uses the phone in the reply.
						app.getCurrentRole().setPhone_no(getIntent().getStringExtra("phone"));
						OperationDB_Role.updateRoleDB(InvitYanZhengAct.this, app.getCurrentRole());
						Intent intent = new Intent();
						intent.putExtra("CURRENT_ROLE_ID", app.getCurrentRole().getRole_id());
						intent.setAction("com.elneria.setting.updateRoleMessage");
						sendBroadcast(intent);
						userName = app.getCurrentRole().getName();
					} else {
						RoleEntity role = OperationDB_Role.selectRoleDB(InvitYanZhengAct.this, data.getLong("role_id"));
						role.setRemote_user_id(data.getLong("user_id"));
						role.setPhone_no(data.getString("phone"));
						OperationDB_Role.updateRoleDB(InvitYanZhengAct.this, role);
						userName = role.getName();
					}
                	Intent intent = new Intent(InvitYanZhengAct.this, AccountGenerateSuccessActivity.class);
                	intent.putExtra("phoneNo", data.getString("phone"));
                	intent.putExtra("name", userName);
                	InvitYanZhengAct.this.startActivity(intent);
                	// Result code 3 tells the launching screen the upgrade finished before this
                	// screen closes.
                	setResult(3);
                    finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
                break;
            default:
            	break;
            }
        };
    };

	

}
