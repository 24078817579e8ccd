/*
 * Shows the current user's bound phone number or email, chosen by the "keyFrom" extra (FROM_PHONE
 * or FROM_EMAIL), and lets the user unbind it or open BindingOrUnbundlingPhone to rebind it.
 * invitView reads keyFrom once, and every later step branches on that stored value: the popup, the
 * dialog text, the request "type" and which field is cleared. Unbinding runs popup, then confirm
 * dialog, then an "unbinding_phone_or_email" request. Its handler clears the field on the cached
 * UserEntity, saves it to the local user DB and closes the screen when at least one row was
 * updated.
 */
package com.elneria.v2.activity;

import com.elneria.activity.settings.AccountManagerAct;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.model.login.UserEntity;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.utils.ElneriaPopupUtil;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class ChangePhoneOrEmail extends ElneriaActivity{
	/**
	 * Request code given to startActivityForResult when opening the rebind screen;
	 * onActivityResult does not check it.
	 */
	public static final int requsetCode = 91;
	private TextView accountName,text1;
	private ImageView acountImage,mask;
	private Bitmap bm = null;
	/**
	 * Account kind shown here, read once from the "keyFrom" extra; it is 0 when the extra is
	 * absent, and then no image or label text is set.
	 */
	private int keyFrom;
	private ElneriaApplication app;
	/**
	 * Values of the "keyFrom" extra; FROM_PHONE has the same number, 91, as requsetCode.
	 */
	public static final int FROM_PHONE = 91;
	public static final int FROM_EMAIL =  92;
	/**
	 * Handler for the unbind request of either kind; every callback dismisses the loading dialog
	 * shown before the request was sent.
	 */
	private JsonHttpResponseHandler httpHandlerPhone = new JsonHttpResponseHandler() {
		
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http1","失败了:"+errorResponse);
			ElneriaLoading.dismissDialog(ChangePhoneOrEmail.this);
			// Wraps the error JSON so the server's message can be shown as a toast.
			ResponseEntity re = new ResponseEntity(errorResponse);
			ElneriaToast.showToast(ChangePhoneOrEmail.this, re.getMessage());
		}
		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(ChangePhoneOrEmail.this);
			ElneriaToast.showToast(ChangePhoneOrEmail.this, content);
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http1","成功了:"+re.toString());
			ElneriaLoading.dismissDialog(ChangePhoneOrEmail.this);
			// Only a response whose method is "unbinding_phone_or_email" changes local state; any
			// other only closes the loading dialog.
			String method = re.getMethod();
			if ("unbinding_phone_or_email".equals(method)) {
				UserEntity user = app.getCurrentUser();
				if(keyFrom == FROM_PHONE){
					// When the email is absent (null, empty or the text "null"), the phone was the
					// only contact left, so has_password is cleared along with the phone.
					if(user.getEmail() == null || user.getEmail().equals("") || user.getEmail().equals("null")){
						user.setHas_password(false);
					} 
					user.setPhone_no("");
				}else{
					// Same rule mirrored for email: with no phone left, has_password is cleared as
					// well.
					if(user.getPhone_no() == null || user.getPhone_no().equals("") || user.getPhone_no().equals("null")){
						user.setHas_password(false);
					} 
					user.setEmail("");
				} 
				// The screen closes only if the DB update reports at least one changed row;
				// otherwise it stays open with the in-memory user already changed.
				if (OperationDB_User.updateUserDB(ChangePhoneOrEmail.this,user)>0) {
					finish();
				}
			}
		}
	};	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_phone_email);
		app = AppUtil.getApp(this);
		invitView();
	}
	private void invitView(){
		try {
			((ImageView)findViewById(R.id.titleLeftText)).setImageResource(R.drawable.back_blue);
			((ImageView)findViewById(R.id.titleRightText)).setImageResource(R.drawable.firend_setting_bt);
			TextView title = ((TextView)findViewById(R.id.titleMiddleText));
			title.setTextColor(getResources().getColor(R.color.black_text));
			accountName = (TextView) findViewById(R.id.accountName);
			text1 = (TextView) findViewById(R.id.text1);
			mask = (ImageView) findViewById(R.id.mask);
			accountName.setText(getIntent().getStringExtra("accountNname"));
			acountImage = (ImageView) findViewById(R.id.acountImage);
			
			// Holds whichever raw resource stream the switch opens, so it can be closed once after
			// decoding.
			InputStream is = null;
			keyFrom = getIntent().getIntExtra("keyFrom", 0);
			switch (keyFrom) {
			case FROM_PHONE:
				text1.setText(R.string.bund_account_phone);
				title.setText(R.string.bund_mobile);
				is = this.getResources().openRawResource(R.drawable.acmanger_phone_image);
				bm = BitmapFactory.decodeStream(is);
				acountImage.setImageBitmap(bm);
				break;
			case FROM_EMAIL:
				text1.setText(R.string.bund_account_email);
				title.setText(R.string.bund_email);
				is = this.getResources().openRawResource(R.drawable.acmanger_email_image);
				bm = BitmapFactory.decodeStream(is);
				acountImage.setImageBitmap(bm);
				break;

			default:
				break;
			}
			if (is != null) {//关闭文件流
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Dispatches on view id: back closes, the right title button starts unbinding, and
	 * acountChange opens the rebind screen with the same keyFrom.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
			finish();
			break;
		case R.id.titleRightText://解绑
			jiebang();
			break;
		case R.id.acountChange://换绑
			Intent i = new Intent(ChangePhoneOrEmail.this, BindingOrUnbundlingPhone.class);
			i.putExtra("keyFrom", keyFrom);
			startActivityForResult(i, requsetCode);
			break;
		default:
			break;
		}
	}
	/**
	 * 点击解绑
	 */
	private void jiebang() {
		// The popup's confirm listener decides which dialog follows, using the count
		// AccountManagerAct.isNext returns for the current user.
		ElneriaPopupUtil pop = new ElneriaPopupUtil(ChangePhoneOrEmail.this);
		ViewGroup view = (ViewGroup)findViewById(R.id.viewLoayout);
		pop.showCanelUserPopWindow(view, keyFrom, mask, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A result of 2 or more opens the confirm dialog that sends the request; a smaller
				// result only shows the save_one_item notice and sends nothing.
				if (AccountManagerAct.isNext(app.getCurrentUser()) >= 2) {//弹出手机或邮箱删除的警告对话框
					final ElneriaAlertDialogNew dilog = new ElneriaAlertDialogNew(ChangePhoneOrEmail.this);
					dilog.createDialog(keyFrom == FROM_PHONE?getString(R.string.unbund_phone_content):getString(R.string.unbund_email_content), getString(R.string.call_cancel), new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					}, getString(R.string.unbund_dialog_ok), new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The loading dialog stays up until a success or failure callback of
							// httpHandlerPhone dismisses it.
							ElneriaLoading.showLoadingDialog(ChangePhoneOrEmail.this);
							RequestEntity request = new RequestEntity(
									"unbinding_phone_or_email", "5.1");
							request.addParam("user_id", app.getUser_id());
							// The type string follows keyFrom: "phone_no" for FROM_PHONE, "email"
							// for any other value.
							request.addParam("type", keyFrom == FROM_PHONE?"phone_no":"email");
							HttpUtils.getJson(ChangePhoneOrEmail.this, request, httpHandlerPhone);
							
						}
					});
				}else{
					final ElneriaAlertDialogNew dilog = new ElneriaAlertDialogNew(ChangePhoneOrEmail.this);
					dilog.createDialog(getString(R.string.save_one_item), getString(R.string.i_know), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dilog.dismiss();
						}
					});
				}
				// The popup is dismissed right after the dialog is built, whichever branch ran.
				pop.dismiss();
			}
		});
	}
	/**
	 * Drops the text view references, then lets the base class release its own.
	 */
	protected void releaseVariable() {
		accountName = null;
		text1 = null;
		super.releaseVariable();
	}
	protected void releaseImg() {
		super.releaseImg();
		// Detaches the drawable and clears the view's image before recycling the decoded bitmap,
		// so the view no longer draws it.
		BitmapDrawable bd = (BitmapDrawable) acountImage.getDrawable();
		acountImage.setBackgroundResource(0);
		if (bd != null) {
			bd.setCallback(null);
			acountImage.setImageDrawable(null);
			if (bm != null) {
				bm.recycle();
				bm = null;
			}
		}
		acountImage = null;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code equal to 91 (FROM_PHONE) from the rebind screen closes this screen too;
		// other codes leave it open.
		if (resultCode == FROM_PHONE) {
			finish();
		}
		
	}
}
