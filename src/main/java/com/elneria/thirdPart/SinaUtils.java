package com.elneria.thirdPart;

import android.content.Context;
import android.text.TextUtils;

import com.elneria.ThreadPoolExecutor.OkHttpHelp;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.http.IRequestMethod;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.login.UserEntity;
import com.elneria.utils.AppUtil;

import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Once the user's Weibo account is bound, uploads the ids of its Weibo friends (those who follow
 * each other), so that the server can recommend them; with no Weibo account bound it does nothing.
 */
public class SinaUtils extends Thread {
	private static final String FRIEND_IDS_URL = "https://api.weibo.com/2/friendships/friends/bilateral/ids.json";
	private final Context mContext;

	public SinaUtils(Context context) {
		mContext = context.getApplicationContext();
	}

	@Override
	public void run() {
		ElneriaApplication app = AppUtil.getApp(mContext);
		UserEntity user = app == null ? null : app.getCurrentUser();
		if (user == null || TextUtils.isEmpty(user.getWeibo_id()) || TextUtils.isEmpty(user.getWeibo_token())) {
			return;
		}
		Request request = new Request.Builder()
				.url(FRIEND_IDS_URL + "?uid=" + user.getWeibo_id() + "&access_token=" + user.getWeibo_token()).build();
		try (Response response = OkHttpHelp.getInstance().getOkHttpClient().newCall(request).execute()) {
			JSONObject reply = new JSONObject(response.body().string());
			RequestEntity entity = new RequestEntity(IRequestMethod.Pupload_weibo_book, "5.2");
			entity.addParam("user_id", user.getUser_id());
			entity.addParam("weibo_id", user.getWeibo_id());
			entity.addParam("weibo_array", reply.getJSONArray("ids"));
			HttpUtils.getJson(mContext, entity, null);
		} catch (Exception e) {
			ElneriaLog.i("SinaUtils", "Weibo friends not read: " + e);
		}
	}
}
