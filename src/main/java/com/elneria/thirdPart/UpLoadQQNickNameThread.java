package com.elneria.thirdPart;

import android.content.Context;

import com.elneria.ThreadPoolExecutor.OkHttpHelp;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.internet.core.HttpUtils;
import com.elneria.utils.SharedPreferenceUtils;

import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the QQ nickname and picture of a QQ account and keeps them under its open id (after the
 * given prefix), where the account screens read them once the account is bound.
 */
public class UpLoadQQNickNameThread extends Thread {
	private final Context mContext;
	private final String appId;
	private final String accessToken;
	private final String openId;
	private final String keyPrefix;

	public UpLoadQQNickNameThread(Context context, String appId, String accessToken, String openId, String keyPrefix) {
		mContext = context.getApplicationContext();
		this.appId = appId;
		this.accessToken = accessToken;
		this.openId = openId;
		this.keyPrefix = keyPrefix;
	}

	@Override
	public void run() {
		if (accessToken == null || openId == null) {
			return;
		}
		Request request = new Request.Builder().url(HttpUtils.QQNickNameURL + "oauth_consumer_key=" + appId
				+ "&access_token=" + accessToken + "&openid=" + openId).build();
		try (Response response = OkHttpHelp.getInstance().getOkHttpClient().newCall(request).execute()) {
			JSONObject info = new JSONObject(response.body().string());
			SharedPreferenceUtils.saveThirdPartqqName(mContext, keyPrefix + openId, info.getString("nickname"));
			SharedPreferenceUtils.saveThirdPartqqTouXiangUrl(mContext, keyPrefix + openId, info.optString("figureurl_qq_2"));
		} catch (Exception e) {
			ElneriaLog.i("UpLoadQQNickNameThread", "QQ nickname not read: " + e);
		}
	}
}
