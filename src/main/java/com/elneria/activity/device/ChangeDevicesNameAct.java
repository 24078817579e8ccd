/*
 * Lets the user rename a device. The current name and mac come from the launching intent, and the
 * edit field is capped at maxLength characters with a live count. Confirming sends the trimmed
 * name through DeviceController, and replies arrive on handler, which on success stores the name
 * in the local database and finishes with the new name as the activity result. isSave and oldName
 * together decide whether leaving by the back icon or the back key first asks to save, and whether
 * finish returns a result. onCreate reads the intent data before building views so that initEvents
 * can fill the field with oldName.
 */
package com.elneria.activity.device;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.controller.BaseController;
import com.elneria.controller.DeviceController;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.utils.ModUtils;
import com.elneria.widget.dialog.DialogFactory;

/**
 * 修改设备名称界面
 */
public class ChangeDevicesNameAct extends ElneriaActivity implements View.OnClickListener {

	private EditText deviceNameText;
	private Button confirm_btn;
	private TextView deviceNameLenText;
    /**
     * Device key from the intent; it is sent with the rename request and used to update the local
     * record.
     */
    private String mac = ""; 
    private ElneriaApplication app;
    private ImageView back_multi_img;
	private TextView title_name_txt; 
    private BaseController controller;
    private DialogFactory dialogFactory;
    private static final int ANIM_DURING = 200;//弹出键盘时间
    private InputMethodManager imm;
    /**
     * Set on every text change, including the initial fill with oldName, and cleared after a
     * failed reply or a discard. It gates both the save prompt and the activity result.
     */
    private boolean isSave = false;
    private String oldName = "";
    //最大长度
    private int maxLength = 12;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setTransparentStatusBar(this, null);
		StatusBarUtils.statusBarLightMode(this);
		setContentView(R.layout.win_change_devices_name);
		app = (ElneriaApplication) this.getApplication();
		initData();
		setTitle();
		initViews();
		initEvents();
		initController();
		
	}

	@Override
	protected void initViews() {
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		deviceNameText = (EditText) findViewById(R.id.device_name_text);
		deviceNameLenText = (TextView) findViewById(R.id.device_name_length_text);
		ModUtils.setTypeface(getApplicationContext(), deviceNameText,"bold.otf");
	}

	@Override
	protected void setTitle() {
		back_multi_img = (ImageView) findViewById(R.id.back_multi_img);
		title_name_txt = (TextView) findViewById(R.id.title_name_txt);
		ModUtils.setTypeface(getApplicationContext(),title_name_txt,"bold.otf");
	}

	@Override
	protected void initEvents() {
		back_multi_img.setOnClickListener(this);
		confirm_btn.setOnClickListener(this);

        // LengthFilter cuts typed or pasted text to maxLength characters, so the counter never
        // goes past 12/12.
        deviceNameText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		deviceNameText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = deviceNameText.getText().toString();
                String str = editable.toString();
                isSave = true;
			    if (!editable.equals(str)) {
			    	deviceNameText.setText(str);
			    	deviceNameText.setSelection(str.length());
			    	deviceNameLenText.setText(str.length() + "/" + maxLength);
			    }else{
			    	// Moves the caret to the end and shows the count as length over maximum; for
			    	// example, "Lamp" gives 4/12.
			    	deviceNameText.setSelection(editable.length());
			    	deviceNameLenText.setText(editable.length() + "/" +  maxLength);
			    }

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				

			}
		});
		// Filling the field here fires onTextChanged, so isSave is already true and the counter is
		// set before the user types.
		deviceNameText.setText(oldName);

	}

	@Override
	protected void initData() {
		mac = getIntent().getStringExtra("mac");
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		oldName = getIntent().getStringExtra("name");
		// After ANIM_DURING (200 ms) the soft keyboard is toggled, which opens it when it is
		// hidden.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}

		}, ANIM_DURING);
	}

	@Override
	protected void initController() {
		// The handler field is built when the activity is constructed, so the controller gets a
		// live handler for its replies.
		controller = new DeviceController(this, handler, getElneriaLoading());
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_multi_img:
            // Prompts only when the text changed, is not blank, and differs from the name passed
            // in. For example, "Lamp" edited to "Desk" asks first, while a blank field just
            // closes.
            if (isSave && !deviceNameText.getText().toString().trim().equals("") && !deviceNameText.getText().toString().equals(getIntent().getStringExtra("name"))) {
            	handlerRemindSaveInfoDialog();
            } else {
            	finish();
            }
			break;
		case R.id.confirm_btn:
			// A blank or spaces-only name is rejected with a toast and no request is sent.
			if(deviceNameText.getText().toString().trim().equals("")){
				ElneriaToast.showBlackToast(getApplication(),getString(R.string.device_name_is_empty));
				return;
			}
            // This comparison uses the untrimmed text, so "Lamp " against "Lamp" still sends a
            // request, with the trimmed name "Lamp".
            if(deviceNameText.getText().toString().equals(oldName)){
            	finish();
            	return;
            }
            // Loading stays visible until handler receives a reply and dismisses it.
            showLoading();
            if(controller != null) {
            	((DeviceController) controller).setDeviceName(mac,deviceNameText.getText().toString().trim());
            }
			break;
		}
		
	}
	
	
	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// Loading is dismissed for every message, including codes not handled below.
			dissMissLoading();
			switch (message.what) {
			// For 4107 and 4111, message.obj is shown as toast text and isSave is cleared. A later
			// back press then closes without prompting, and finish returns no result.
			case 4107:
			case 4111:
				ElneriaToast.showToast(getApplication(),message.obj.toString());
				isSave = false;
				break;
			case 4112:
				isSave = true;
				// The local record is updated for the current user and mac before finish, which
				// returns the new name because isSave is true.
				OperationDB_Latin_record.updateDeviceName(ChangeDevicesNameAct.this,deviceNameText.getText().toString().trim(), app.getUser_id(), mac);
				finish();
				break;
             default:
            	 break;
			}

		}
	};

    private void handlerRemindSaveInfoDialog() {
    	 String mTips_one = getString(R.string.dialog_back_content);
    	 String mTips_two = getString(R.string.button_surrender);
    	 String mTips_three = getString(R.string.button_save);
    	 dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
         dialogFactory.createBottomDialog(R.layout.dialog_model_title_two_button_new, mTips_one, null, mTips_three, mTips_two);
         // Saving from the prompt sends the same request as the confirm button; the activity stays
         // open until handler gets the reply.
         dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
                showLoading();
                if(controller != null) {
                	((DeviceController) controller).setDeviceName(mac,deviceNameText.getText().toString().trim());
                }
			}
		});
		dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Clearing isSave first makes finish set no result, so the edit is discarded.
				isSave = false;
				finish();
			}
		});
		dialogFactory.show();
    }

	
	private void closeDialog() {
		// Only a dialog that is still showing is dismissed and its reference dropped.
		if (dialogFactory != null && dialogFactory.isShowing()) {
			dialogFactory.dismiss();
			dialogFactory = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		switch (keyCode) {
		//关闭当前Activity
		case KeyEvent.KEYCODE_BACK:
			 // Same test as the back icon but against oldName. Returning without calling
			 // super.onKeyDown keeps the default back handling from running while the prompt is
			 // shown.
			 if (isSave && !deviceNameText.getText().toString().trim().equals("") && !deviceNameText.getText().toString().equals(oldName)) {
				 handlerRemindSaveInfoDialog();
				 return false;
	        } else {
	        	return super.onKeyDown(keyCode, event);
	        }
        default :
        	return super.onKeyDown(keyCode, event);
		}

	}
	
	@Override
	public void finish() {
		// Only a changed, non-blank name is returned as RESULT_OK with the extra deviceName.
		// Otherwise no result is set, and the caller sees the default canceled result.
		if(isSave && !deviceNameText.getText().toString().trim().equals("") && !deviceNameText.getText().toString().equals(oldName)){
			Intent i_deviceName = new Intent();
	        i_deviceName.putExtra("deviceName", deviceNameText.getText().toString().trim());
	        this.setResult(RESULT_OK, i_deviceName);
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ModUtils.fixInputMethodManagerLeak(this);
	}
	
	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		app = null;
		deviceNameText = null;
		deviceNameLenText = null;
		mac = null;
		imm = null;
		oldName = null;
		((DeviceController)controller).clearMessage();
		controller = null;
		closeDialog();
	}
	@Override
	protected void releaseImg() {
		super.releaseImg();
	}

}
