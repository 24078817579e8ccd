/*
 * Runs the QQ third-party login flow. It asks the server whether a QQ openID is bound and whether
 * its token has expired, refreshes the token, and reports each outcome to one listener as a (type,
 * state) pair from the constants below. ThirdPartLogin calls back into thirdPartLoginSuccess with
 * a numeric result code, which picks between refreshing the token, checking the binding, or
 * routing to another screen. Two response handlers share the user_id field. httpHandler serves the
 * expiry check and the token refresh. thirdPartHttpHandler serves the binding check and may first
 * show a switch-account dialog. setFromQqListener must be called before any request completes,
 * since the handlers call the listener without a null check.
 */
package com.elneria.v2.thirdPart;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.thirdPart.UpLoadQQNickNameThread;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.widget.loading.ElneriaToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从QQ进入时的操作
 */
public class FromQQLogin implements ThirdPartLogin.thirdPartLoginListener {
	/**
	 * TYBE_CHECKOPENID and TYBE_FROMQQ are the first argument (tybe) of fromQQclick; the other
	 * constants are the second argument (estate) and give the outcome.
	 */
	public static final int TYBE_CHECKOPENID = 0;
	// 检测openID 是否过期
	public static final int CHECKOPENID_ISOUTDATE = 1;
	public static final int CHECKOPENID_ISNOTOUTDATE = 2;
	// token更新结果
	public static final int CHECKOPENID_UPDATETOKEN_SUCCESS = 3;
	/**
	 * Also sent for every failure of the binding check, for a QQ account that differs from the
	 * bound one, and when the switch dialog is cancelled.
	 */
	public static final int CHECKOPENID_UPDATETOKEN_FIELD = 4;

	public static final int TYBE_FROMQQ = 5;
	public static final int FROM_QQ_FIELD = 6;
	public static final int TO_LATINSELECTACT = 7;
	public static final int TO_MAINACTIVITY = 8;
	public static final int TO_WRITEINFORMATIONACT = 9;
	public static final int TO_LOGINORREGISTERACT = 10;
	/**
	 * Sent both when no user id above zero is known and when the user taps the switch button in
	 * the dialog.
	 */
	public static final int USER_ID_SMALL_ZERO = 11;

	private ElneriaAlertDialogNew dialog;
	private Context mContext;
	private ElneriaApplication app;
	private fromQqListener qqListener;
	private ThirdPartLogin third;
	/**
	 * Loaded from the "user-Info" preferences in the constructor and overwritten by
	 * chectOpenID_isOutDate and addAuth; upDateToken, the binding handler and case 13 all read it.
	 */
	private long user_id;

	public FromQQLogin(Context mContext) {
		this.mContext = mContext;
		// Registers this object as the ThirdPartLogin listener, so authorisation results arrive in
		// thirdPartLoginSuccess.
		third = new ThirdPartLogin(mContext);
		third.setthirdPartLoginListener(this);
		user_id = (Long) SharedPreferenceUtils.getValue(mContext, "user-Info", "user_id", Long.class);
		app = (ElneriaApplication) mContext.getApplicationContext();
		dialog = new ElneriaAlertDialogNew(mContext);
	}

	public void setFromQqListener(fromQqListener qqListener) {
		this.qqListener = qqListener;
	}

	/**
	 * 检测openID 是否过期
	 * 
	 * @param oPenID
	 * @param type
	 * @param token
	 * @param mHttpHandler
	 */
	public void checkOpenID(String oPenID, int type, String token, JsonHttpResponseHandler mHttpHandler) {
		// The response handlers recognise this reply by comparing re.getMethod() with
		// pthirdPartLoginStateCheck.
		RequestEntity request = new RequestEntity(HttpUtils.pthirdPartLoginStateCheck, "5.1");
		request.addParam("thirdparty_id", oPenID);
		request.addParam("thirdparty_login_type", type);
		request.addParam("thirdparty_token", token);
		HttpUtils.getJson(mContext, request, mHttpHandler);

	}

	/**
	 * 获取QQ昵称
	 * 
	 * @param token
	 * @param openID
	 */
	private void getQQnickName(String token, String openID) {
		// The nickname upload runs on its own thread, and its result is not awaited.
		UpLoadQQNickNameThread t = new UpLoadQQNickNameThread(mContext, "YOUR_QQ_APP_ID", token, openID, "");
		t.start();
	}

	/**
	 * 通过openID检测token是否过期
	 * 
	 * @param oPenID
	 * @param type
	 * @param token
	 * @param user_id
	 */
	public void chectOpenID_isOutDate(String oPenID, int type, String token, long user_id) {
		// The id is stored before the check, so a later upDateToken sends the same user.
		this.user_id = user_id;
		checkOpenID(oPenID, type, token, httpHandler);
	}

	public void chectOpenID_idBangDing(String oPenID, int type, String token, long user_id) {
		// Same request as the expiry check, but the reply goes to thirdPartHttpHandler, which
		// compares the server's bound user_id with the user_id field.
		checkOpenID(oPenID, type, token, thirdPartHttpHandler);
	}

	/**
	 * 更新未过期的token
	 * 
	 * @param uid
	 * @param token
	 */
	public void upDateToken(String uid, String token) {

		RequestEntity request = new RequestEntity(HttpUtils.pupdateTokenDate, "5.1");
		request.addParam("thirdparty_id", uid);
		// The login type is fixed at 3, the same value that case 13 passes to the binding check.
		request.addParam("thirdparty_login_type", 3);
		request.addParam("user_id", user_id);
		request.addParam("access_token", token);
		// Reuses httpHandler, whose onSuccess tells this reply apart from the expiry check by its
		// method name.
		HttpUtils.getJson(mContext, request, httpHandler);
	}

	public void addAuth(long user_id) {
		this.user_id = user_id;
		// Marks the session as coming from QQ before authorisation starts; the cancel buttons of
		// the switch dialog set it back to false.
		app.setComeFromQQ(true);
		third.addAuth(mContext);
	}

	private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {

			ResponseEntity re = new ResponseEntity(errorResponse);
			// The method in the error body separates a failed token refresh, reported as FIELD,
			// from a failed expiry check, which is reported as not expired so the flow goes on.
			if (re.getMethod().equals(HttpUtils.pupdateTokenDate)) {
				qqListener.fromQQclick(FromQQLogin.TYBE_CHECKOPENID, FromQQLogin.CHECKOPENID_UPDATETOKEN_FIELD);
			} else {
				qqListener.fromQQclick(FromQQLogin.TYBE_CHECKOPENID, FromQQLogin.CHECKOPENID_ISNOTOUTDATE);
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {

			// A failure without a JSON body cannot be traced to a request, so it is always
			// reported as not expired.
			qqListener.fromQQclick(FromQQLogin.TYBE_CHECKOPENID, FromQQLogin.CHECKOPENID_ISNOTOUTDATE);

		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			Log.i("http", "成功了:" + re.toString());
			String method = re.getMethod();
			if (method.equals(HttpUtils.pthirdPartLoginStateCheck)) {
				try {
					// getInt throws if either field is missing; the catch below then reports not
					// expired.
					int isBinding = re.getResp().getInt("is_binding");
					int isoutDate = re.getResp().getInt("is_outdate");
					// Only is_binding 1 together with is_outdate 1 restarts authorisation, and in
					// that case the listener is not called here; the result comes later through
					// thirdPartLoginSuccess. Every other combination, for example 1 and 0, or
					// is_binding 0, reports CHECKOPENID_ISNOTOUTDATE.
					if (isBinding == 1) {
						if (isoutDate == 1) {
							/** token过期，提示并重新授权 **/
							ElneriaToast.showBlackToast(mContext, "啊哦，您的QQ登录授权已过期，请您重新登录QQ并授权~");
							third.startQQZone(mContext);
						} else {
							qqListener.fromQQclick(FromQQLogin.TYBE_CHECKOPENID, FromQQLogin.CHECKOPENID_ISNOTOUTDATE);
						}
					} else {
						qqListener.fromQQclick(FromQQLogin.TYBE_CHECKOPENID, FromQQLogin.CHECKOPENID_ISNOTOUTDATE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					qqListener.fromQQclick(FromQQLogin.TYBE_CHECKOPENID, FromQQLogin.CHECKOPENID_ISNOTOUTDATE);
				}
			} else if (method.equals(HttpUtils.pupdateTokenDate)) {
				// Replies for any other method name are ignored, so the listener is not called.
				qqListener.fromQQclick(FromQQLogin.TYBE_CHECKOPENID, FromQQLogin.CHECKOPENID_UPDATETOKEN_SUCCESS);
			}

		}
	};

	/**
	 * 检查openID是否绑定
	 */
	private JsonHttpResponseHandler thirdPartHttpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			// Any failure of the binding check, with or without a body, ends the flow with FIELD.
			qqListener.fromQQclick(FromQQLogin.TYBE_CHECKOPENID, FromQQLogin.CHECKOPENID_UPDATETOKEN_FIELD);
		}

		@Override
		public void onFailure(Throwable error, String content) {

			qqListener.fromQQclick(FromQQLogin.TYBE_CHECKOPENID, FromQQLogin.CHECKOPENID_UPDATETOKEN_FIELD);

		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			Log.i("http", "成功了:" + re.toString());
			String method = re.getMethod();
			try {
				if (method.equals(HttpUtils.pthirdPartLoginStateCheck)) {
					int isBinding = re.getResp().getInt("is_binding");
					if (isBinding == 1) {
						long backUser_id = re.getResp().getLong("user_id");
						// Example: the server returns user_id 42 while the field holds 17. The
						// bound flag is saved as true and the user is asked to switch accounts.
						// Equal ids save false and go straight to the main screen.
						if (backUser_id != user_id) {
							SharedPreferenceUtils.saveIsBangDing(mContext, true);
							// Cancel clears the QQ origin flag and reports FIELD; Switch reports
							// USER_ID_SMALL_ZERO.
							dialog.createDialog("Hi," + app.getCurentUserName(user_id) + ":\n" + "您需要切换至手机QQ所登录的账号，才能在健康中心看到数据哦~", "取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									app.setComeFromQQ(false);
									qqListener.fromQQclick(FromQQLogin.TYBE_CHECKOPENID, FromQQLogin.CHECKOPENID_UPDATETOKEN_FIELD);

								}
							}, "切换", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									qqListener.fromQQclick(FromQQLogin.TYBE_FROMQQ, FromQQLogin.USER_ID_SMALL_ZERO);
								}
							});
						} else {
							// 已经绑定过
							SharedPreferenceUtils.saveIsBangDing(mContext, false);
							qqListener.fromQQclick(FromQQLogin.TYBE_FROMQQ, FromQQLogin.TO_MAINACTIVITY);
						}
					} else {
						// 没有绑定过
						SharedPreferenceUtils.saveIsBangDing(mContext, false);
						// For an unbound openID, an account with neither email nor phone gets the
						// same switch dialog; any other account goes on to the main screen.
						boolean noEmailAndPhone = OperationDB_User.isNoEmailAndPhone(mContext, user_id);
						if (noEmailAndPhone) {
							// 如果是游客身份（无号状态，取消可继续登陆）
							dialog.createDialog("Hi," + app.getCurentUserName(user_id) + ":\n" + "您需要切换至手机QQ所登录的账号，才能在健康中心看到数据哦~", "取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									app.setComeFromQQ(false);
									qqListener.fromQQclick(FromQQLogin.TYBE_CHECKOPENID, FromQQLogin.CHECKOPENID_UPDATETOKEN_FIELD);

								}
							}, "切换", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									qqListener.fromQQclick(FromQQLogin.TYBE_FROMQQ, FromQQLogin.USER_ID_SMALL_ZERO);
								}
							});
						} else {
							// 有邮箱或手机号的账号
							qqListener.fromQQclick(FromQQLogin.TYBE_FROMQQ, FromQQLogin.TO_MAINACTIVITY);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed reply ends the binding flow with FIELD.
				qqListener.fromQQclick(FromQQLogin.TYBE_CHECKOPENID, FromQQLogin.CHECKOPENID_UPDATETOKEN_FIELD);
			}
		}
	};

	@Override
	public void thirdPartLoginSuccess(String uid, String token, Object type) {
		// The nickname upload starts for every result code, including the failure codes, before
		// the code is inspected.
		getQQnickName(token, uid);
		// type.toString() must parse as an int; anything else throws NumberFormatException out of
		// this callback.
		switch (Integer.parseInt(type.toString())) {
		case 3:
			// 如果openid 不一致，提示
			String qq_id = app.getCurrentUser().getQQ_id();
			/******************** 判断绑定的QQ账号和现在授权的是否一致 ****************************/
			if (uid.equals(qq_id)) {
				upDateToken(uid, token);
			} else {
				ElneriaToast.showBlackToast(mContext, "授权失败！当前登录账号与绑定账号不一致，请您核查后在 设定-账号管理 中重新为QQ授权～");
				qqListener.fromQQclick(FromQQLogin.TYBE_CHECKOPENID, FromQQLogin.CHECKOPENID_UPDATETOKEN_FIELD);
			}
			break;
		// Codes 23 and 33 show a network toast and report FIELD; code 24 reports FIELD without a
		// toast.
		case 23:
			ElneriaToast.showBlackToast(mContext, "Token更新失败！，请检查网络");
			qqListener.fromQQclick(FromQQLogin.TYBE_CHECKOPENID, FromQQLogin.CHECKOPENID_UPDATETOKEN_FIELD);
			break;
		case 24:
			qqListener.fromQQclick(FromQQLogin.TYBE_CHECKOPENID, FromQQLogin.CHECKOPENID_UPDATETOKEN_FIELD);
			break;
		case 13:
			// 去主界面
			if (user_id > 0) {
				if (app.getRole_id() > 0) {
					chectOpenID_idBangDing(uid, 3, token, user_id);
				} else {
					qqListener.fromQQclick(FromQQLogin.TYBE_FROMQQ, FromQQLogin.TO_WRITEINFORMATIONACT);
				}
			} else {
				qqListener.fromQQclick(FromQQLogin.TYBE_FROMQQ, FromQQLogin.USER_ID_SMALL_ZERO);
			}
			break;
		case 33:
			ElneriaToast.showBlackToast(mContext, "Token更新失败！，请检查网络");
			qqListener.fromQQclick(FromQQLogin.TYBE_CHECKOPENID, FromQQLogin.CHECKOPENID_UPDATETOKEN_FIELD);
			break;
		// Unlisted codes do nothing, so the listener hears nothing for them.
		default:
			break;
		}

	}

	/**
	 * tybe carries TYBE_CHECKOPENID or TYBE_FROMQQ, and estate carries one of the outcome
	 * constants above.
	 */
	public interface fromQqListener {
		public void fromQQclick(int tybe, int estate);

	}
}
