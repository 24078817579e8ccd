/*
 * Runs the QQ authorization and account-binding flow and reports each outcome as a (type, state)
 * pair to a fromQqListener. addAuth starts authorization through ThirdPartLogin, which reports
 * back to thirdPartLoginSuccess because this object registers itself as its listener. That method
 * branches on the result code into a token update, a binding check or a direct outcome. Server
 * replies arrive in one of two handlers: httpHandler serves the expiry check and the token update,
 * and thirdPartHttpHandler serves the binding check. The listener must be set with
 * setFromQqListener before any request, because the handlers call it without a null check. The
 * user_id field is shared state that the constructor, chectOpenID_isOutDate and addAuth each
 * overwrite.
 */
package com.elneria.thirdPart;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.db.OperationDB_User;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.PkThirdPartInitUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.dialog.ElneriaAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FromQQLogin implements ThirdPartLogin.thirdPartLoginListener{
	
	
	/**
	 * TYBE_CHECKOPENID and TYBE_FROMQQ are passed as the first argument of fromQQclick, and the
	 * other constants as its state argument.
	 */
	public static final int TYBE_CHECKOPENID = 0;	//检测openid是否过期
	public static final int CHECKOPENID_ISOUTDATE = 1;		//openid过期,需要更新
	public static final int CHECKOPENID_ISNOTOUTDATE = 2;	//openid未过期
	public static final int CHECKOPENID_UPDATETOKEN_SUCCESS = 3; //更新openid成功
	public static final int CHECKOPENID_UPDATETOKEN_FIELD = 4; 	//更新openid失败
	public static final int TYBE_FROMQQ = 5;			//从QQ页面跳转过来需要走的流程
	public static final int FROM_QQ_FIELD = 6;			//从QQ页面执行失败
	public static final int TO_LATINSELECTACT = 7; 	//从QQ页面跳转到掩饰界面
	public static final int TO_MAINACTIVITY = 8;	//从QQ页面跳转到首页
	public static final int TO_WRITEINFORMATIONACT = 9;	//从QQ页面跳转到填写资料界面
	public static final int TO_LOGINORREGISTERACT = 10;	//从QQ页面跳转到登录或注册界面
	public static final int USER_ID_SMALL_ZERO = 11;	//该QQ用户切换账号之后进入
	public static final int USER_ID_SMALL_ZERO2 = 12;	//该QQ用户未登录，打开QQ界面跳转到登录或注册界面
	
	
	private fromQqListener qqListener;
	private Context mContext;
	private ThirdPartLogin third;	    //第三方登录的逻辑类
	/**
	 * Sent as user_id in upDateToken and compared with the bound account in thirdPartHttpHandler.
	 */
	private long user_id;
	private ElneriaApplication app;
	/**
	 * Created once in the constructor and reused by both binding prompts.
	 */
	private ElneriaAlertDialog dialog;
	
	/*
	 * 监控qq登录返回	 
	 * */	
	private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {


		// The failed request is identified from the error body's method name: a failed token
		// update reports UPDATETOKEN_FIELD, while any other failure reports the same state as an
		// unexpired openid.
		@Override 
		public void onFailure(Throwable e, JSONObject errorResponse) {
			// 获取当前失败的方法
			ResponseEntity res = new ResponseEntity(errorResponse);
			String method = res.getMethod();

			if (method.equals(HttpUtils.pupdateTokenDate)) {
				
					qqListener.fromQQclick(TYBE_CHECKOPENID, CHECKOPENID_UPDATETOKEN_FIELD);

			} else {
 
					qqListener.fromQQclick(TYBE_CHECKOPENID, CHECKOPENID_ISNOTOUTDATE);
   
			}
		}
			
			// A text-only failure carries no method name, so it always reports ISNOTOUTDATE, even
			// when the failed request was a token update.
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				  
				qqListener.fromQQclick(TYBE_CHECKOPENID, CHECKOPENID_ISNOTOUTDATE);
			}

		@Override
		public void onSuccess(int statusCode, JSONObject responseArray) {
			ResponseEntity res = new ResponseEntity(responseArray);
			Log.i("http", "成功了:" + res.toString());
			String method = res.getMethod();
			// 判断是哪个数据返回了请求
			if (method.equals(HttpUtils.pthirdPartLoginStateCheck)) {// 去请求第三方登录的用户是否在微语体系下已有用户

				JSONObject json;
				try {
					json = res.getResp();
					int is_binding = json.getInt("is_binding");// 1微语帐户已绑定，0未绑定
					int is_outdate = json.getInt("is_outdate");// 1过期，0未过期
					// Only a bound account with an expired openid is sent back to authorization;
					// this path calls startQQZone and does not notify the listener.
					if (is_binding == 1) {// 已经绑定
						if (is_outdate == 1) {//openid过期，需要重新授权
							PkThirdPartInitUtils.initUmeng(mContext,true);// 初始化qq分享
							ElneriaToast.showBlackToast(mContext, mContext
									.getString(R.string.qq_expired));
							StatisticsManager.statisticsforSpecial(mContext, 110000, 110010, 13, "");
							third.startQQZone(mContext, 0);

						} else {// openid未过期
							qqListener.fromQQclick(TYBE_CHECKOPENID, CHECKOPENID_ISNOTOUTDATE);

						}
					} else {// 没有绑定
						qqListener.fromQQclick(TYBE_CHECKOPENID, CHECKOPENID_ISNOTOUTDATE);
					}
 
				} catch (JSONException e) {
					e.printStackTrace();
					// An unreadable check response is treated like an unexpired openid.
					qqListener.fromQQclick(TYBE_CHECKOPENID, CHECKOPENID_ISNOTOUTDATE);
 
				}
			} else if (method.equals(HttpUtils.pupdateTokenDate)) {
				qqListener.fromQQclick(TYBE_CHECKOPENID, CHECKOPENID_UPDATETOKEN_SUCCESS);
			}
		}

	};
	
	//---------------------------------------------------------------------------------
	
	/**
	 * 第三方QQ登录的请求的httpHandler
	 */
	private JsonHttpResponseHandler thirdPartHttpHandler = new JsonHttpResponseHandler() {

		// Both failure forms of the binding check report UPDATETOKEN_FIELD.
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			qqListener.fromQQclick(TYBE_CHECKOPENID, CHECKOPENID_UPDATETOKEN_FIELD);

		}

		@Override
		public void onFailure(Throwable arg0, String arg1) {
			qqListener.fromQQclick(TYBE_CHECKOPENID, CHECKOPENID_UPDATETOKEN_FIELD);
		}

		@Override
		public void onSuccess(int statusCode, JSONObject responseArray) {

			ResponseEntity res = new ResponseEntity(responseArray);
			Log.i("http", "成功了:" + res.toString());
			String method = res.getMethod();
			// 判断是哪个数据返回了请求
			if (method.equals(HttpUtils.pthirdPartLoginStateCheck)) {// 去请求第三方登录的用户是否在微语体系下已有用户
				
				JSONObject json;
				try {
					json = res.getResp();
					int is_binding = json.getInt("is_binding");
					if (is_binding == 1) {

						// Outcomes: if the QQ id is bound to another user, a prompt offers cancel
						// (UPDATETOKEN_FIELD) or switch (USER_ID_SMALL_ZERO). If it is bound to
						// this user, the result is TO_MAINACTIVITY. For an unbound QQ id,
						// isNoEmailAndPhone decides between a similar prompt and TO_MAINACTIVITY.
						if (json.getLong("user_id") != user_id) {// qq_id绑定的不是当前用户

							SharedPreferenceUtils.saveIsBangDing(mContext,true);// qq_id已经绑定了健康账号
							dialog.createDialog("Hi,"
									+ app.getCurentUserName(user_id)
									+ ":\n"
									+ mContext.getString(R.string.qq_health),
									mContext.getString(R.string.quit_cancel),
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();

											// Clears the flag that addAuth set before reporting
											// the cancel, and the second cancel button does the
											// same.
											app.setComeFromQQ(false);
											qqListener.fromQQclick(TYBE_CHECKOPENID, CHECKOPENID_UPDATETOKEN_FIELD);
										}
									},
									mContext.getString(R.string.change),
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											dialog.dismiss();
											qqListener.fromQQclick(TYBE_FROMQQ, USER_ID_SMALL_ZERO);
										}
									});
						} else {
							
							SharedPreferenceUtils.saveIsBangDing(mContext,false);
							qqListener.fromQQclick(TYBE_FROMQQ, TO_MAINACTIVITY);
						}
					} else {// 该QQ未绑定账号

						SharedPreferenceUtils.saveIsBangDing(mContext,false);// QQ没有绑定过账号
						// Only when this check returns true is the user prompted to switch
						// accounts; otherwise the flow goes straight to TO_MAINACTIVITY.
						if (OperationDB_User.isNoEmailAndPhone(
								mContext, user_id)) {
							dialog.createDialog(
									"Hi,"
											+ app.getCurentUserName(user_id)
											+ ":\n您需要切换至手机QQ所登录的账号，才能在QQ运动中心看到数据哦~",
									"取消", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();

											app.setComeFromQQ(false);
											qqListener.fromQQclick(TYBE_CHECKOPENID, CHECKOPENID_UPDATETOKEN_FIELD);
										}
									}, "切换", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();

											qqListener.fromQQclick(TYBE_FROMQQ, USER_ID_SMALL_ZERO);
										}
									});

						} else {
							qqListener.fromQQclick(TYBE_FROMQQ, TO_MAINACTIVITY);
						}

					}
				} catch (JSONException e) {// 返回的json数据解析失败
					e.printStackTrace();
					// A binding reply that cannot be parsed reports UPDATETOKEN_FIELD, the same
					// state as a transport failure.
					qqListener.fromQQclick(TYBE_CHECKOPENID, CHECKOPENID_UPDATETOKEN_FIELD);
				}

			}
		}

	};

	/**
	 * Registers this object with ThirdPartLogin so that authorization results come back to
	 * thirdPartLoginSuccess. The stored user id must exist, because a null Long would throw when
	 * it is unboxed into the primitive field. The application context must be an
	 * ElneriaApplication, or the cast fails.
	 */
	public FromQQLogin(Context mContext) {
		this.mContext = mContext;
		third = new ThirdPartLogin(mContext);
		third.setthirdPartLoginListener(this);
		user_id = (Long) SharedPreferenceUtils.getValue(mContext, "user-Info",
				"user_id", Long.class);
		app=(ElneriaApplication) mContext.getApplicationContext();
		dialog=new ElneriaAlertDialog(mContext);
	}
	
	public void setFromQqListener(fromQqListener qqListener) {
		this.qqListener = qqListener;
	}


	
	/**
	 * 用于检测用户认证信息是否失效的接口，用于检测微信授权是否过期, 以及QQ是否已经绑定账号
	 * @param thirdparty_id 用户的ID
	 * @param thirdparty_login_type 第三方微信标识 3 qq  2 微信
	 * @param thirdparty_token 微信access_token
	 * @param jsonHttpResponseHandler 回调接口
	 */
	public void checkOpenID(String thirdparty_id,
							int thirdparty_login_type, String thirdparty_token, JsonHttpResponseHandler jsonHttpResponseHandler) {
		// The method name set here is the one both handlers match against through
		// ResponseEntity.getMethod to pick their branch.
		RequestEntity req = new RequestEntity(
				HttpUtils.pthirdPartLoginStateCheck, "5.1");
		req.addParam("thirdparty_id", thirdparty_id);
		req.addParam("thirdparty_login_type", thirdparty_login_type);
		req.addParam("thirdparty_token", thirdparty_token);
		// 进行登录验证
		HttpUtils.getJson(mContext, req, jsonHttpResponseHandler);
	}

	/**
	 * 上传QQ昵称
	 */
	private void getQQnickName(String accessToken, String openId) {
		// Each call starts a new upload thread and does not wait for it.
		UpLoadQQNickNameThread thread = new UpLoadQQNickNameThread(mContext,
				"YOUR_QQ_APP_ID", accessToken, openId, "");
		thread.start();
	}


	
	//qq登录相关的函数----------------------------------------------------------------------------------------------------
	
	/**
	 * qq登录的请求，检测openid是否过期
	 * @param openId
	 * @param login_type
	 * @param accessToken
	 */
	public void chectOpenID_isOutDate(String openId, int login_type, String accessToken, long userId) {
		// Stored so that a later upDateToken sends this user id.
		this.user_id=userId;
		checkOpenID(openId, login_type  , accessToken, httpHandler);
	}
	
	/**
	 * 请求qq是否已经绑定账号的逻辑
	 * @param openId
	 * @param login_type
	 * @param accessToken
	 */
	public void chectOpenID_idBangDing(String openId, int login_type, String accessToken, long userId){
		// The reply goes to thirdPartHttpHandler, so it yields binding outcomes rather than expiry
		// outcomes.
		checkOpenID(openId, login_type, accessToken, thirdPartHttpHandler);
	}
	
	/*
	 * 更新openid-----------------------------------------------------------------------------------------
	 */
	/**
	 * 更新过期的qqOrWeChat
	 * @param openId
	 * @param accessToken
	 */
	public void upDateToken(String openId,String accessToken){

		RequestEntity req = new RequestEntity(HttpUtils.pupdateTokenDate,
				"5.1");
		req.addParam("thirdparty_id", openId);
		// The login type is fixed at 3, the same code that thirdPartLoginSuccess handles as a
		// token-update request; the reply goes to httpHandler under pupdateTokenDate.
		req.addParam("thirdparty_login_type", 3);
		req.addParam("user_id", user_id);
		req.addParam("access_token", accessToken);

		// 进行登录验证
		HttpUtils.getJson(mContext, req, httpHandler);
	}
	
	/*
	 * 调出qq界面-----------------------------------------------------------------------------------------
	 */
	
	/**
	 * 登录授权
	 */
	public void addAuth(long userId) {
		this.user_id=userId;
		// Set before authorization starts; the cancel buttons in the binding prompts reset it.
		app.setComeFromQQ(true);
		third.addAuth(mContext);
	}

	/*******************************qq第三方登录的逻辑与方法********************************/
	@Override
	public void thirdPartLoginSuccess(String openid, String nickname, Object login_type_code) {//得到qq的openid和token之后的跳转，并且需要解决当前账号是否和qq上的账号一致
		// The nickname upload starts before the result code is inspected, so it runs for every
		// code, failure codes included.
		this.getQQnickName(nickname,openid);

		// The code object is read through its text form, so a non-numeric value throws
		// NumberFormatException.
		int temp=Integer.parseInt(login_type_code.toString());
		switch (temp) {
			case 3:
				// A token update is sent only when the returned openid equals the current user's
				// stored QQ id; the callback's second argument is what goes out as access_token.
				String qqId=app.getCurrentUser().getQQ_id();

				if (openid.equals(qqId)) {//当前登陆的账号和qq上的帐号一致
					upDateToken(openid, nickname);// 更新openid
				} else {//当前登陆的账号和qq上的帐号不一致
					ElneriaToast.showBlackToast(mContext, mContext.getString(R.string.qq_authorization_failure));
					qqListener.fromQQclick(TYBE_CHECKOPENID, CHECKOPENID_UPDATETOKEN_FIELD);
					StatisticsManager.statisticsforSpecial(mContext, 110000, 110012, 13, "");
				}
				break;

			case 13://授权成功
				// Example: user_id 0 reports USER_ID_SMALL_ZERO2. A positive user_id with role id
				// 0 reports TO_WRITEINFORMATIONACT. Only positive user and role ids lead to the
				// binding check.
				if (user_id>0) {
					if (app.getRole_id() > 0) {// 在QQ授权成功的情况下，如果新的微语账号存在才需要绑定操作
							chectOpenID_idBangDing(openid, 3, nickname, user_id);
					} else {//(跳转到新建健康信息界面)
							qqListener.fromQQclick(TYBE_FROMQQ, TO_WRITEINFORMATIONACT);
					}
				}else {
						qqListener.fromQQclick(TYBE_FROMQQ, USER_ID_SMALL_ZERO2);
				}
				
				break;

			// Codes 24, 23 and 33 all report UPDATETOKEN_FIELD: 24 does so silently, 23 also shows
			// a toast and records a statistic, and 33 shows the toast only.
			case 24:
				qqListener.fromQQclick(TYBE_CHECKOPENID, CHECKOPENID_UPDATETOKEN_FIELD);
				break;
			case 23:
				ElneriaToast.showBlackToast(mContext, mContext.getString(R.string.qq_no_network));
				qqListener.fromQQclick(TYBE_CHECKOPENID, CHECKOPENID_UPDATETOKEN_FIELD);
				StatisticsManager.statisticsforSpecial(mContext, 110000, 110011, 13, "");
				break;
            case 33:
            	ElneriaToast.showBlackToast(mContext, mContext.getString(R.string.qq_no_network));
            	qqListener.fromQQclick(TYBE_CHECKOPENID, CHECKOPENID_UPDATETOKEN_FIELD);
            	break;
			// Any other code leaves the listener uncalled.
			default:
				break;
		}
		
	}
	
	

	@Override
	public void setWeiXinUnionid(String unionid) {
		
	}
	
	/**
	 * Implemented by the caller to receive every reported pair: tybe is TYBE_CHECKOPENID or
	 * TYBE_FROMQQ, and state is the next-step constant.
	 */
	public interface fromQqListener {
		/**
		 * 
		 * @param tybe  从qq判断openid是否过期的接口    和   qq绑定
		 * @param state  执行下一步的标识
		 */
		void fromQQclick(int tybe,int state);
	}
	
	
}
