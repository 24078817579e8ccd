/*
 * Lets the user rename the device identified by the "mac" extra, starting from the name passed as
 * "name". Input is capped at 8 characters and re-filtered through ModUtils.StringFilter on each
 * change, while a counter shows the length out of 8. Saving sends SET_USER_DEVICE_NAME with the
 * user id, the mac and the new name; on success it updates the local Latin record and closes. The
 * shared isSave flag decides whether finish hands the new name back to the caller under
 * "deviceName" with result code 1. The text watcher, the HTTP handler, the confirm dialog and the
 * back handlers all read or write that flag.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB_Latin_record;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.utils.ModUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 更改设备名称
 * 
 * */
public class ChangeDevicesName extends ElneriaActivity {
	ElneriaApplication app;
	private EditText editText1;
	private TextView textView;
	private String mac;
	private Pattern p;

	InputMethodManager imm;

	private int num = 8; // 文字长度
	/**
	 * finish returns a result only while this is true; any text change sets it, and a failed
	 * request or the dialog's back choice clears it.
	 */
	private boolean isSave = false; // 是否有输入值
	private String oldName = ""; // 原来的设备名字
	/**
	 * Both save paths (the title-right button and the dialog's save button) use this handler, and
	 * each callback dismisses the loading dialog.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(Throwable throwable, JSONObject errorResponse) {
			// Clearing isSave means a later finish returns no result, although the edited text
			// stays in the box.
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ElneriaLoading.dismissDialog(ChangeDevicesName.this);
			ResponseEntity re = new ResponseEntity(errorResponse);
			ElneriaToast.showToast(ChangeDevicesName.this, re.getMessage());
			isSave = false;
		}

		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(ChangeDevicesName.this);
			ElneriaToast.showToast(ChangeDevicesName.this, content);
			isSave = false;
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			String method = re.getMethod();
			if (method.equals(HttpUtils.SET_USER_DEVICE_NAME)) {
				isSave = true;
				// 修改本地数据库的Latin_record相关记录：updateDeviceName
				OperationDB_Latin_record.updateDeviceName(
						ChangeDevicesName.this, editText1.getText().toString(),
						app.getUser_id(), mac);
			}
			ElneriaLoading.dismissDialog(ChangeDevicesName.this);
			finish();

		}
	};

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_change_devices_name);
		app = (ElneriaApplication) getApplication();
		String reg = "[^a-zA-Z0-9\u4E00-\u9FA5_]";
		 p = Pattern.compile(reg);
		// Identifies the device both in the server request and in the local record update.
		mac = getIntent().getStringExtra("mac");
		setTitleText();
		editText1 = (EditText) findViewById(R.id.editText1);

		textView = (TextView) findViewById(R.id.textView);

		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		oldName = this.getIntent().getStringExtra("name");
		// Toggles the soft keyboard once, 200ms after creation.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			}
		}, 200);
		// Caps input at 8 characters, the same limit the "/8" counter shows.
		editText1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				8) });
		editText1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// When StringFilter changes the text, setText re-enters this watcher; the second
				// pass finds nothing left to strip, so it stops there, and the cursor is moved to
				// the end.
				String editable = editText1.getText().toString();
				String str = ModUtils.StringFilter(editable.toString());
		            if (!editable.equals(str)) {
						editText1.setText(str);
						editText1.setSelection(str.length());
					}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the current length, e.g. "3/8" for three characters.
				int count = s.length();
				textView.setText(String.valueOf(count) + "/8");
				if (count > 0) {
					isSave = true;
				} else {
					isSave = true;
				}
			}
		});
		// The "name" extra must be present because its length positions the cursor; this pre-fill
		// also fires the watcher, so isSave is already true before the user types.
		editText1.setText(this.getIntent().getStringExtra("name"));
		editText1.setSelection(this.getIntent().getStringExtra("name")
				.length());
	}

	// 最终返回前起作用的方法
	@Override
	public void finish() {
		// The result is set only when the text is non-empty and differs from the original name;
		// otherwise the caller gets no result.
		if (isSave) {
			if (!editText1.getText().toString().equals("")
					&& !editText1
							.getText()
							.toString()
							.equals(this.getIntent().getStringExtra("name"))) {
				Intent i = new Intent();
				i.putExtra("deviceName", editText1.getText().toString());
				this.setResult(1, i);
			}
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.releaseResource();
	}

	private void releaseResource() {

	}

	@SuppressLint("ResourceAsColor")
	private void setTitleText() {
		TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		titleMiddleText.setText(R.string.latin_changeinfor);
		titleMiddleText.setTextColor(Color.parseColor("#53575a"));
		ImageView titleRightText = (ImageView) findViewById(R.id.titleRightText);
		titleRightText.setImageResource(R.drawable.right_blue);

		ImageView leftimage = (ImageView) findViewById(R.id.titleLeftText);
		leftimage.setImageResource(R.drawable.back_blue);
		leftimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty or unchanged text closes directly, while a changed name asks through
				// showDialog whether to save.
				if (isSave) {
					if (editText1.getText().toString().equals("")) {
						finish();
					} else {
						if (editText1
								.getText()
								.toString()
								.equals(getIntent().getStringExtra("name"))) {
							finish();
						} else {
							showDialog();
						}
					}
				} else {
					finish();
				}
			}
		});

	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titleRightText:
			// An empty name only shows a toast, and a name equal to oldName closes the screen
			// without a request.
			if (editText1.getText().toString().equals("")) {
				ElneriaToast.showBlackToast(ChangeDevicesName.this, "请输入昵称");
			} else {
				if (editText1.getText().toString().equals(oldName)) {
					finish();
				} else {
					ElneriaLoading.showLoadingDialog(this);
					RequestEntity request = new RequestEntity(
							HttpUtils.SET_USER_DEVICE_NAME,
							"3.0");
					request.addParam("user_id", app.getUser_id());
					request.addParam("latin_mac", mac);
					request.addParam("latin_name", editText1.getText()
							.toString());
					HttpUtils.getJson(this, request, httpHandler);
				}
			}
			break;
		// Clearing the box fires the watcher, so the counter shows "0/8".
		case R.id.canel:
			editText1.setText("");
			break;
		}
	}

	// 提示对话框
	private void showDialog() {
		// The back choice clears isSave so finish returns no result; the save choice sends the
		// same request as the title-right button.
		final ElneriaAlertDialogNew dilog = new ElneriaAlertDialogNew(this);
		dilog.createDialog(getString(R.string.setting_change_name),
				getString(R.string.back), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						isSave = false;
						dilog.dismiss();
						finish();
					}
				}, getString(R.string.goal_step_modify_save),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dilog.dismiss();
						ElneriaLoading.showLoadingDialog(ChangeDevicesName.this);
						RequestEntity request = new RequestEntity(
								HttpUtils.SET_USER_DEVICE_NAME,
								"3.0");
						request.addParam("user_id", app.getUser_id());
						request.addParam("latin_mac", mac);
						request.addParam("latin_name", editText1.getText()
								.toString());
						HttpUtils.getJson(ChangeDevicesName.this, request,
								httpHandler);

					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听返回按钮，名称有修改时弹出保存提示
		if (keyCode == KeyEvent.KEYCODE_BACK && isSave) { // 返回键
			// With a changed, non-empty name the dialog is shown and super.onKeyDown is skipped,
			// so the activity stays open until a dialog choice is made.
			if (!editText1.getText().toString().equals("")
					&& !editText1
							.getText()
							.toString()
							.equals(this.getIntent().getStringExtra("name"))) {
				showDialog();
			} else {
				return super.onKeyDown(keyCode, event);
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

}
