package com.elneria.v2.thirdPart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.baidu.frontia.api.FrontiaAuthorization;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * The sign-ins and shares of the app (com.elneria.thirdPart.ThirdPartLogin) in the forms that the
 * older screens call: Weibo through the social service that they hand in, the QQ zone and WeChat
 * shares under their older names. The JD, Leyu and Baidu sign-ins have no SDK in the app: they end
 * as a failed sign-in (type 23). The listener hears thirdPartLoginSuccess as the app's does.
 */
public class ThirdPartLogin extends com.elneria.thirdPart.ThirdPartLogin {

	/** The name under which the social SDK keeps the app's sign-in service. */
	public static final String DESCRIPTOR = "com.umeng.login";
	private static final int TYPE_SINA = 2;
	private static final int TYPE_FAILED = 23;
	private static final int TYPE_CANCELLED = 24;
	private thirdPartLoginListener listener;

	public ThirdPartLogin(Context context) {
		super(context);
	}

	public void setthirdPartLoginListener(final thirdPartLoginListener listener) {
		this.listener = listener;
		super.setthirdPartLoginListener(new com.elneria.thirdPart.ThirdPartLogin.thirdPartLoginListener() {
			@Override
			public void thirdPartLoginSuccess(String uid, String token, Object type) {
				listener.thirdPartLoginSuccess(uid, token, type);
			}

			@Override
			public void setWeiXinUnionid(String unionid) {
			}
		});
	}

	/** The older screens name the page of a share by a word, which the share statistics do not count. */
	public void setShareParentType(String shareParentType) {
	}

	public void startQQZone(Context context) {
		startQQZone(context, 0);
	}

	/** Weibo sign-in through the social service of the screen. */
	public void sina(Activity activity, UMSocialService controller) {
		controller.doOauthVerify(activity, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				signInEnded(null, null, TYPE_FAILED);
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				if (value == null || value.getString("uid") == null) {
					signInEnded(null, null, TYPE_FAILED);
				} else {
					signInEnded(value.getString("uid"), value.getString("access_token"), TYPE_SINA);
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				signInEnded(null, null, TYPE_CANCELLED);
			}
		});
	}

	public void loginJD(Activity activity) {
		signInEnded(null, null, TYPE_FAILED);
	}

	public void startLeyu(Activity activity) {
		signInEnded(null, null, TYPE_FAILED);
	}

	public void startBaidu(Activity activity) {
		signInEnded(null, null, TYPE_FAILED);
	}

	/** Nothing is signed in with Baidu, so there is nothing to sign out of. */
	public void startBaiduLogout(FrontiaAuthorization.MediaType mediaType, Activity activity) {
	}

	private void signInEnded(String uid, String token, int type) {
		if (listener != null) {
			listener.thirdPartLoginSuccess(uid, token, type);
		}
	}

	/** The picture, with the page at url, to WeChat friends. */
	public void weinxin(Activity activity, Bitmap bitmap, String url) {
		weinxinNew(activity, bitmap, "", "", url);
	}

	public void weinxinContent(Activity activity, Bitmap bitmap, String title, String desc, String url) {
		weinxinNew(activity, bitmap, title, desc, url);
	}

	public void weinxinCircleContent(Activity activity, Bitmap bitmap, String title, String desc, String url) {
		weinxinCircleNewTwo(activity, desc, bitmap, title, url);
	}

	public void weinxinNewThree(Activity activity, String desc, Bitmap bitmap, String title, String url) {
		weinxinNewTwo(activity, desc, bitmap, title, url);
	}

	/** To the QQ zone, through the QQ app. */
	public void shareQzone(Activity activity, Bitmap bitmap, String title, String content, String url) {
		shareQQ(activity, bitmap, title, content, url);
	}

	public interface thirdPartLoginListener {
		void thirdPartLoginSuccess(String uid, String token, Object type);
	}
}
