/*
 * Shows one bound third-party client (icon, name, bind time, tips and granted scopes) passed in
 * the intent, and lets the user unbind it after a confirmation dialog. Confirming calls
 * ThirdpartyController.unBindThirdparty, which reports back through ThirdpartyHandler messages:
 * what 1 shows a failure toast, what 2 returns RESULT_OK with the original list position and
 * finishes. onCreate must run initData first because info and handler are used by initController
 * and initViews.
 */
package com.elneria.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.ThirdpartyController;
import com.elneria.model.ThirdPartyInfo;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.widget.dialog.DialogFactory;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdpartyUnbindAct extends ElneriaActivity implements View.OnClickListener{

	private TextView mBackImgv;
	private TextView mUnbindBtn;
	private TextView mBindTimeText;
	private TextView mRemindText;
	private TextView mScopeText;
	
	/**
	 * Read from the "model" intent extra; initViews dereferences it, so the caller must supply it.
	 */
	private ThirdPartyInfo info;
	/**
	 * Caller's list index, default 0, echoed back in the result so the caller can find the unbound
	 * row.
	 */
	private int position;
	
	private BaseController controller;
	private ElneriaApplication app;
	/**
	 * Passed to the controller, which reports unbind outcomes through it.
	 */
	private ThirdpartyHandler handler;
	
	private DialogFactory factory;
	private SimpleDraweeView mThirdpartyImg;
	private TextView mThirdpartyNameText;
	private TextView mTitleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_thirdparty_unbind);
		initData();
		setTitle();
		initController();
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		mThirdpartyImg = (SimpleDraweeView) findViewById(R.id.thirdparty_img);
		mThirdpartyNameText = (TextView) findViewById(R.id.thirdparty_name_text);
		mBindTimeText = (TextView) findViewById(R.id.bind_time_text);
		mUnbindBtn = (TextView) findViewById(R.id.unbind_btn);
		mRemindText = (TextView) findViewById(R.id.remind_text);
		mScopeText = (TextView) findViewById(R.id.scope_text);
		mTitleTv = (TextView) findViewById(R.id.ThirdpartyUnbind_title);
		ModUtils.setTypeface(getApplicationContext(), mTitleTv, "bold.otf");
		ModUtils.setTypeface(getApplicationContext(), mBindTimeText, "regular.otf");
		ModUtils.setTypeface(getApplicationContext(), mThirdpartyNameText, "regular.otf");
		ModUtils.setTypeface(getApplicationContext(), mRemindText, "regular.otf");
		ModUtils.setTypeface(getApplicationContext(), mScopeText, "regular.otf");
		mThirdpartyImg.setImageURI(Uri.parse(info.clientIconUrl));
		mThirdpartyNameText.setText(info.clientName);
		// The 1000L literal makes the multiplication long before the value is formatted.
		mBindTimeText.setText(getString(R.string.thirdparty_unbind_time,DateUtils.changeTimeStampToFormatTime(info.bindTime * 1000L, "yyyy年MM月dd日 HH:mm")));
		// A null tips value shows as empty text instead of being passed on as null.
		mRemindText.setText(info.tips == null ? "" : info.tips);
		handleScopeJson(info.scopeStr);
		// Lets a long scope list scroll inside its TextView.
		mScopeText.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	@Override
	protected void setTitle() {
		mBackImgv = (TextView) findViewById(R.id.title_left);
	}

	@Override
	protected void initEvents() {
		mBackImgv.setOnClickListener(this);
		mUnbindBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		app = (ElneriaApplication) getApplication();
		handler = new ThirdpartyHandler(this);
		info = getIntent().getParcelableExtra("model");
		position = getIntent().getIntExtra("position", 0);
	}

	@Override
	protected void initController() {
		controller = new ThirdpartyController(this, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
			
		case R.id.unbind_btn:
			openUnbindRemindDialog();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Joins the value of each JSON key with newlines, with none after the last; for example
	 * {"a":"x","b":"y"} gives "x\ny" in the order keys() returns. Unparsable JSON is caught and
	 * leaves the scope text unset.
	 */
	private void handleScopeJson(String scopeStr){
		StringBuilder builder = new StringBuilder();
		try {
			JSONObject scopeJson = new JSONObject(scopeStr);
			Iterator<String> it = scopeJson.keys();
			if(it != null){
				while (it.hasNext()) {
					String key = it.next();
					String chinese = scopeJson.getString(key);
					builder.append(chinese);
					if(it.hasNext()){
						builder.append("\n");
					}
				}
				mScopeText.setText(builder.toString());
				ElneriaLog.i("TAG", "scopestr = " + builder.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void openUnbindRemindDialog() {
		// The dialog is built once and reused on later clicks; its message embeds the client name.
		if(factory == null){
			factory = new DialogFactory(this);
			SpannableString spanStr = new SpannableString(String.format(getResources().getString(R.string.thirdparty_unbind_dialog_content), info.clientName));
			factory.createModelMaxTwoLineTextDialog(R.layout.dialog_model_max_two_line_text, spanStr, getResources().getString(R.string.thirdparty_unbind_dialog_unbind),
					getResources().getString(R.string.button_cancel), true);
			factory.setPositiveButton(new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					unbindThirdparty();
					dialog.dismiss();
				}
			});
			factory.setNegativeButton(new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		// Guards against showing the same dialog twice on repeated taps.
		if (!factory.isShowing()) {
			factory.show();
		}
	}
	
	private void unbindThirdparty(){
		// Without a network only a toast is shown and no request is sent.
		if(NetWorkUtils.isNetworkConnected(getApplicationContext())){
			showLoading();
			if(controller != null){
				((ThirdpartyController)controller).unBindThirdparty(app.getUser_id(), info.clientId);
			}
		}else{
			ElneriaToast.showToast(getApplicationContext(), getString(R.string.network_fail));
		}
		
	}
	
	private void showFailed(){
		ElneriaToast.showToast(getApplicationContext(), getString(R.string.unbind_failed));
	}
	
	/**
	 * RESULT_OK carries position back so the caller can update that row.
	 */
	private void unbindSucceed(){
		Intent data = new Intent();
		data.putExtra("position", position);
		setResult(RESULT_OK, data);
		finish();
	}
	
	private void closeDialog(){
		if(factory != null && factory.isShowing()){
			factory.dismiss();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any open dialog so it does not outlive the activity, then has the controller
		// clear its messages.
		closeDialog();
		((ThirdpartyController)controller).clearMessage();
	}


	/**
	 * Static with a WeakReference so pending messages do not keep the activity alive; messages
	 * arriving after it is collected are ignored.
	 */
	static class ThirdpartyHandler extends Handler{

		WeakReference<ThirdpartyUnbindAct> reference;
		
		ThirdpartyHandler(ThirdpartyUnbindAct activity){
			reference = new WeakReference<ThirdpartyUnbindAct>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			if(reference == null || reference.get() == null){
				return;
			}
			// Loading is dismissed for every message, including any what value other than 1 or 2.
			reference.get().dissMissLoading();
			// 1: unbind failed, 2: unbind succeeded
			switch (msg.what) {
			case 1:
				reference.get().showFailed();
				break;
			case 2:
				reference.get().unbindSucceed();
				break;
			default:
				break;
			}
		}
		
	}

}
