/*
 * Lets the user edit the remark name shown for a followed user and send it to the server. onCreate
 * reads followUserId and remarkName from the launching intent, builds the title and input, focuses
 * the field and opens the keyboard, then creates a CommunityController that reports back through a
 * static Handler. Submitting shows a loading indicator and passes the trimmed text to the
 * controller. The handler later hides the loading indicator, then toasts the error text on
 * failure, or on success signals data-change code 4099 and closes the screen.
 */
package com.elneria.activity.community;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.community.CommunityController;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

import java.lang.ref.WeakReference;

/**
 * 备注昵称修改
 */
public class ModifyRemarkNameActivity extends ElneriaActivity implements View.OnClickListener{

    private EditText name;
	private TextView btn_login;
	/**
	 * 清空输入框
	 * */
    private ImageButton clearButton;

	// title 文字、左边Button
	private TextView titleText, backImageView;
	private InputMethodManager imm;
	private ElneriaApplication app;
	private CommunityController controller;
	/**
	 * Id of the user whose remark name is changed; it stays 0 when the intent carries no
	 * "followUserId" extra.
	 */
	private long followUserId;
	private String remarkName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_remarkname);
		app = (ElneriaApplication)(AppUtil.getApp(this));
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if(getIntent()!=null){
			followUserId = getIntent().getLongExtra("followUserId", 0);
			remarkName = getIntent().getStringExtra("remarkName");
		}
		// initData reads and focuses the name field, so setTitle and initView must run before it.
		setTitle();
		initView();
		initData();
		initController();
	}

	



	private void initView() {
		clearButton = (ImageButton)findViewById(R.id.clear);
		clearButton.setOnClickListener(this);
		name = (EditText)findViewById(R.id.nick_name);
		// A null or empty remark name leaves the field blank rather than prefilled.
		if(!TextUtils.isEmpty(remarkName)){
			name.setText(remarkName);
		}
		name.addTextChangedListener(emailWatcher);
		btn_login =(TextView)findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);

		ModUtils.setTypeface(this, name,"bold.otf");
	}


	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.title_left:
			dismissKeyboard();
			finish();
			break;

		case R.id.btn_login:
			dismissKeyboard();
			submitInfo();
			break;
		case R.id.clear:
			name.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing while controller is null. The text is trimmed, so "  Tom " is sent as "Tom"; an
	 * empty name is not blocked here.
	 */
	private void submitInfo() {
		if(controller!=null){
			showLoading();
			controller.modifyRemarkName(this, app.getUserId_2(), followUserId,
                    name.getText().toString().trim());
		}
	}

	

	public void dismissKeyboard() {
		// When no view has focus, both hiding the keyboard and clearing the field's focus are
		// skipped.
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			name.clearFocus();
		}
	}
	
	public void showKeyboard(){
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void setTitle() {
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(R.string.modify_nickname2);
		ModUtils.setTypeface(this, titleText,"medium.otf");
	      backImageView = (TextView) findViewById(R.id.title_left);
	      backImageView.setBackgroundResource(R.drawable.icon_back_black_new);
	      backImageView.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
	}

	/**
	 * 昵称修改输入框发生变化监听器
	 * */
	 private TextWatcher emailWatcher = new TextWatcher() {
	        public void afterTextChanged(Editable s) {
	        	if (s.length() > 0) {
	        		btn_login.setEnabled(true);
				}else{
					btn_login.setEnabled(true);
				}
	        }

	        public void beforeTextChanged(CharSequence s, int start,
	                int count, int after) {
	        }

	        public void onTextChanged(CharSequence s, int start, int before,
	                int count) {

	        }
	    };




		/**
		 * Holds the activity only weakly, so a late reply does not keep a closed screen alive; if
		 * the activity is already collected the message is ignored.
		 */
		static class ModifyRemarkNameHandler extends Handler {
			WeakReference<ModifyRemarkNameActivity> mWeakReference;

			public ModifyRemarkNameHandler(ModifyRemarkNameActivity mActivity) {
				if(mWeakReference==null){
					mWeakReference =new WeakReference<ModifyRemarkNameActivity>(mActivity);
				}
			}

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(mWeakReference!=null){
					ModifyRemarkNameActivity activity = mWeakReference.get();
					if(activity==null){
						return;
					}
					activity.dissMissLoading();
					if(msg.what==CommunityController.REQUEST_ERROR){
						// msg.obj is read as the error text and must be non-null here.
						ElneriaToast.showBlackToast(activity, msg.obj.toString());
					}else if(msg.what==CommunityController.REQUEST_SUCCEED_MODIFY_REMARKNAME){
						DynamicDataChange.getInstance().notifyDataChange(4099);
						activity.finish();
					}
				}
			}
		}

		@Override
		protected void initData() {
			name.requestFocus();
			// Puts the cursor after any prefilled text, e.g. a 3-character name places it at index
			// 3.
			name.setSelection(name.getText().toString().length());
			// The keyboard toggle runs 200 ms later on the main thread rather than at once;
			// toggling opens the keyboard only if it is hidden at that moment.
			new Handler().postDelayed(new Runnable(){

				@Override
				public void run() {
					showKeyboard();
				}
			}, 200);
		}

		@Override
		protected void initController() {
			controller = new CommunityController(this,new ModifyRemarkNameHandler(this));
		}

		@Override
		protected void initEvents() {
		}
}
