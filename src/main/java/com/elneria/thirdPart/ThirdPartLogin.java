package com.elneria.thirdPart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.elneria.R;
import com.elneria.activity.discovery.data.WxPayModel;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.model.diet.DietInfor;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.StatisticsUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.Map;

/**
 * Sign-in with WeChat, QQ, Weibo (the social SDK) and Taobao (the shop SDK), and shares of a
 * picture or a web page to WeChat (friends, moments; WeChat's open SDK), QQ and Weibo (their apps).
 * A sign-in ends in thirdPartLoginListener.thirdPartLoginSuccess(uid, token, type) with the type
 * 2 Weibo, 3 QQ, 8 WeChat, 13 QQ authorization; uid is null when it failed (type 23) or was
 * cancelled (type 24). The result of a share goes to the statistics.
 */
public class ThirdPartLogin {

	/** Sign-in types, as the listeners read them. */
	private static final int TYPE_SINA = 2;
	private static final int TYPE_QQ = 3;
	private static final int TYPE_WEIXIN = 8;
	private static final int TYPE_QQ_AUTH = 13;
	private static final int TYPE_FAILED = 23;
	private static final int TYPE_CANCELLED = 24;

	/** Share channels, as SuperPropertiesUtils counts them. */
	private static final int CHANNEL_WEIXIN = 1;
	private static final int CHANNEL_WEIXIN_CIRCLE = 2;
	private static final int CHANNEL_SINA = 3;
	private static final int CHANNEL_QQ = 4;

	private static final String QQ_PACKAGE = "com.tencent.mobileqq";
	private static final String SINA_PACKAGE = "com.sina.weibo";
	private static final int THUMB_SIZE = 120;

	/** Set for a share of an expert's profile (jumpType 1): the expert's id and name. */
	public String superId;
	public String superName;
	public int jumpType;
	/** The kind of content the server gave the page to share (4: a series) and its title. */
	public int shareContentType;
	public String shareTitle;

	private final Context mContext;
	private thirdPartLoginListener listener;
	private TmallPartLoginListener tmallListener;
	private int shareParentType;
	private String shareType;
	private DietInfor dietInfor;
	private boolean isScreenShot;
	private boolean isSmear;
	private int shareContentIndex;

	public ThirdPartLogin(Context context) {
		mContext = context;
	}

	public void setthirdPartLoginListener(thirdPartLoginListener listener) {
		this.listener = listener;
	}

	public void setTmallThirdPartLoginListener(TmallPartLoginListener tmallListener) {
		this.tmallListener = tmallListener;
	}

	public void setShareParentType(int shareParentType) {
		this.shareParentType = shareParentType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public void setDietInfor(DietInfor dietInfor) {
		this.dietInfor = dietInfor;
	}

	/** What the next share reports: a screenshot or not, smeared or not, the content (the share method itself gives the channel). */
	public void setParams(boolean isScreenShot, boolean isSmear, int shareContentIndex, int shareChannel) {
		this.isScreenShot = isScreenShot;
		this.isSmear = isSmear;
		this.shareContentIndex = shareContentIndex;
	}

	// ---------------------------------------------------------------- sign-in

	public void weixinLogin(Activity activity) {
		login(activity, SHARE_MEDIA.WEIXIN, TYPE_WEIXIN);
	}

	/** QQ sign-in; mode 0 logs in, 1 binds to the current account: both ask the same authorization. */
	public void startQQZone(Context context, int mode) {
		login((Activity) context, SHARE_MEDIA.QQ, TYPE_QQ);
	}

	/** QQ authorization of the signed-in user. */
	public void addAuth(Context context) {
		login((Activity) context, SHARE_MEDIA.QQ, TYPE_QQ_AUTH);
	}

	public void sina(Activity activity) {
		login(activity, SHARE_MEDIA.SINA, TYPE_SINA);
	}

	private void login(Activity activity, SHARE_MEDIA platform, final int type) {
		UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
				if (listener == null) {
					return;
				}
				if (data == null || TextUtils.isEmpty(data.get("uid"))) {
					listener.thirdPartLoginSuccess(null, null, TYPE_FAILED);
					return;
				}
				if (type == TYPE_WEIXIN) {
					listener.setWeiXinUnionid(data.get("unionid"));
				}
				listener.thirdPartLoginSuccess(data.get("uid"), data.get("accessToken"), type);
			}

			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				ElneriaLog.i("ThirdPartLogin", platform + " sign-in failed: " + t);
				if (listener != null) {
					listener.thirdPartLoginSuccess(null, null, TYPE_FAILED);
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				if (listener != null) {
					listener.thirdPartLoginSuccess(null, null, TYPE_CANCELLED);
				}
			}
		});
	}

	/** Forgets the WeChat authorization, so that the next sign-in asks again. */
	public void delete(Activity activity) {
		delete(SHARE_MEDIA.WEIXIN, activity);
	}

	public void delete(SHARE_MEDIA platform, Activity activity) {
		UMShareAPI.get(activity).deleteOauth(activity, platform, null);
	}

	public void release() {
		UMShareAPI.get(mContext).release();
	}

	/** Taobao sign-in (for the smart speaker): the listener gets nick, user id, open id and access token. */
	public void taobaoLogin(Activity activity) {
		AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
			@Override
			public void onSuccess(int code, String openId, String nick) {
				Session session = AlibcLogin.getInstance().getSession();
				if (tmallListener != null) {
					tmallListener.tmallPartLoginSuccess(session.nick, session.userid, session.openId, session.topAccessToken);
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				ElneriaLog.i("ThirdPartLogin", "Taobao sign-in failed: " + code + " " + msg);
				if (tmallListener != null) {
					tmallListener.tmallPartLoginFailure();
				}
			}
		});
	}

	public void taobaoLogout(Activity activity) {
		AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
			@Override
			public void onSuccess(int code, String openId, String nick) {
				if (tmallListener != null) {
					tmallListener.tmallPartLogoutSuccess();
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				ElneriaLog.i("ThirdPartLogin", "Taobao sign-out failed: " + code + " " + msg);
			}
		});
	}

	// ---------------------------------------------------------------- WeChat shares

	/** The picture to WeChat friends. */
	public void weinxinNew2(Activity activity, Bitmap bitmap, String content) {
		shareResult(CHANNEL_WEIXIN, sendToWeixin(activity, new WXImageObject(bitmap), null, content, bitmap,
				SendMessageToWX.Req.WXSceneSession));
	}

	/** The picture to WeChat moments. */
	public void weinxinCircle(Activity activity, Bitmap bitmap, String content) {
		shareResult(CHANNEL_WEIXIN_CIRCLE, sendToWeixin(activity, new WXImageObject(bitmap), null, content, bitmap,
				SendMessageToWX.Req.WXSceneTimeline));
	}

	/** The page at url to WeChat friends, with the picture as its thumbnail. */
	public void weinxinNew(Activity activity, Bitmap bitmap, String title, String content, String url) {
		shareResult(CHANNEL_WEIXIN, sendToWeixin(activity, new WXWebpageObject(url), title, content, bitmap,
				SendMessageToWX.Req.WXSceneSession));
	}

	public void weinxinNewTwo(Activity activity, String desc, Bitmap bitmap, String title, String url) {
		weinxinNew(activity, bitmap, title, desc, url);
	}

	/** The page at url to WeChat moments. */
	public void weinxinCircleNewTwo(Activity activity, String desc, Bitmap bitmap, String title, String url) {
		shareResult(CHANNEL_WEIXIN_CIRCLE, sendToWeixin(activity, new WXWebpageObject(url), title, desc, bitmap,
				SendMessageToWX.Req.WXSceneTimeline));
	}

	/** The page at link to WeChat friends, its thumbnail downloaded from imgUrl first. */
	public void shareWeiXinFriendWeb(final Activity activity, final String imgUrl, final String title, final String desc,
									 final String link) {
		if (!weixinInstalled(activity)) {
			shareResult(CHANNEL_WEIXIN, false);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap thumb = TextUtils.isEmpty(imgUrl) ? null : ImageUtils.downloadImage(imgUrl);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						weinxinNew(activity, thumb, title, desc, link);
					}
				});
			}
		}).start();
	}

	private IWXAPI weixinApi(Context context) {
		return WXAPIFactory.createWXAPI(context, WxPayModel.WX_APP_ID);
	}

	private boolean weixinInstalled(Activity activity) {
		if (weixinApi(activity).isWXAppInstalled()) {
			return true;
		}
		ElneriaToast.showToast(activity, activity.getString(R.string.pay_uninstallwx));
		return false;
	}

	private boolean sendToWeixin(Activity activity, WXMediaMessage.IMediaObject media, String title, String description,
								 Bitmap thumb, int scene) {
		if (!weixinInstalled(activity)) {
			return false;
		}
		IWXAPI api = weixinApi(activity);
		api.registerApp(WxPayModel.WX_APP_ID);
		WXMediaMessage message = new WXMediaMessage(media);
		message.title = title;
		message.description = description;
		if (thumb != null) {
			message.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = message;
		req.scene = scene;
		return api.sendReq(req);
	}

	// ---------------------------------------------------------------- QQ and Weibo shares

	/** The picture to QQ, with the link. */
	public void shareQQ(Activity activity, Bitmap bitmap, String url) {
		shareResult(CHANNEL_QQ, sendToApp(activity, QQ_PACKAGE, "请先安装QQ", bitmap, url));
	}

	public void shareQQ(Activity activity, Bitmap bitmap, String title, String content, String url) {
		shareResult(CHANNEL_QQ, sendToApp(activity, QQ_PACKAGE, "请先安装QQ", bitmap, join(title, content, url)));
	}

	public void shareQQNew(Activity activity, Bitmap bitmap, String title, String desc, String url) {
		shareQQ(activity, bitmap, title, desc, url);
	}

	/** As the five-argument form; the QQ app draws the page's icon from the picture itself. */
	public void shareQQNew(Activity activity, Bitmap bitmap, String title, String desc, String url, String iconUrl) {
		shareQQ(activity, bitmap, title, desc, url);
	}

	/** The picture to Weibo with the text (which carries the link). */
	public void shareSina(Activity activity, Bitmap bitmap, String text) {
		shareResult(CHANNEL_SINA, sendToApp(activity, SINA_PACKAGE, "请先安装微博", bitmap, text));
	}

	private static String join(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (!TextUtils.isEmpty(part)) {
				sb.append(sb.length() > 0 ? "\n" : "").append(part);
			}
		}
		return sb.toString();
	}

	/** Hands the picture (saved under the app's cache) and the text to the platform's app. */
	private boolean sendToApp(Activity activity, String packageName, String notInstalled, Bitmap bitmap, String text) {
		if (!ModUtils.checkPackage(activity, packageName)) {
			ElneriaToast.showToast(activity, notInstalled);
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(packageName);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		String path = bitmap == null ? null
				: ElneriaFileUtils.saveBitmapToSDCard(bitmap, activity.getCacheDir() + "/share", "share");
		if (path != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, ElneriaFileUtils.getUriForFile(activity, new File(path)));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			intent.setType("text/plain");
		}
		try {
			activity.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Counts the share in the statistics: the page's kind, the expert's, or the content's. */
	private void shareResult(int channel, boolean success) {
		StatisticsUtils.statisticsShare(mContext, DateUtils.getFormatDate(System.currentTimeMillis()), shareType,
				String.valueOf(shareParentType), success ? 1 : 0, SuperPropertiesUtils.getShareChannel(channel));
		if (jumpType == 1) {
			SuperPropertiesUtils.staticsSuperShare(superId, superName, channel, success);
		} else if (shareContentType != 4) {
			SuperPropertiesUtils.staticsResultOfShare(success, channel, shareContentIndex, isScreenShot, isSmear, dietInfor);
		}
	}

	public interface thirdPartLoginListener {
		/** uid null: the sign-in failed (type 23) or was cancelled (24). */
		void thirdPartLoginSuccess(String uid, String token, Object type);

		void setWeiXinUnionid(String unionid);
	}

	public interface TmallPartLoginListener {
		void tmallPartLoginSuccess(String nick, String userId, String openId, String accessToken);

		void tmallPartLoginFailure();

		void tmallPartLogoutSuccess();
	}
}
