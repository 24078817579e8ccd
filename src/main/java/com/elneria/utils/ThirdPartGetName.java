/*
 * Fetches a third-party account nickname on a new background thread and passes it to a Handler.
 * The constructor stores the token, openId, type and handler; updateNicName starts a thread that
 * runs run(). run() builds a GET URL for the QQ or BAIDUYUN type and executes it with 15-second
 * connect and read timeouts. It then reads the "nickname" field from the JSON body and sends a
 * Message whose what is the type and whose obj is the nickname. The receiving code therefore runs
 * on the handler's own looper.
 */
package com.elneria.utils;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartGetName implements Runnable{
	public final static String QQNickNameURL = "https://graph.qq.com/user/get_user_info?";
	public final static int QQ = 3;// QQ
	public final static int SINA = 2;// 新浪微博
	public final static int BAIDUYUN = 5;
	public final static int LEYU = 6;
	public final static int JD = 7;
	public final static int weixin = 8;
	private String access_token;

	private String openId;
	private Handler mhHandler;
	private int thirdType;

	public ThirdPartGetName(String token, String openId, int thirdType, Handler handler) {
		this.openId = openId;
		access_token = token;
		this.thirdType = thirdType;
		mhHandler = handler;
	}

	public void updateNicName() {
		Thread tt = new Thread(this);
		tt.start();
	}

	@Override
	public void run() {
		DefaultHttpClient clint = new DefaultHttpClient();
		// Only QQ and BAIDUYUN are given a URL here; for every other type the URL stays an empty
		// string.
		String url = "";
		if (thirdType == QQ) {
			url = QQNickNameURL + "oauth_consumer_key=YOUR_QQ_APP_ID&access_token=" + access_token
					+ "&openid=" + openId;
		}else if (thirdType == BAIDUYUN) {
			url = "https://openapi.baidu.com/rest/2.0/passport/users/getInfo?access_token="+access_token;
		}
		HttpGet httpGet = new HttpGet(url);
		HttpParams params = httpGet.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		HttpConnectionParams.setSoTimeout(params, 15000);
		httpGet.setParams(params);
		try {
			HttpResponse httpResponse = clint.execute(httpGet);
			InputStream is = httpResponse.getEntity().getContent();
			String result = ModUtils.inputstream2String(is);
			is.close();
			String nicName = getNicName(result, thirdType);
			// A null nickname, from a body that fails to parse or has no "nickname" key, sends no
			// message. IOExceptions are only printed, so the handler hears nothing when a request
			// fails.
			if (nicName != null) {
				Message msg = new Message();
				msg.what = thirdType;
				msg.obj = nicName;
				mhHandler.sendMessage(msg);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs in finally, so the client's connections are released whether the request
			// succeeded or threw.
			clint.getConnectionManager().shutdown();
		}

	}

	/**
	 * Returns null when the body is not a JSON object or lacks "nickname", because getString
	 * throws JSONException for a missing key and that exception is caught here. thirdPartType is
	 * not read.
	 */
	private String getNicName(String result, int thirdPartType) {
		String nickName = null;
		try {
			JSONObject jo = new JSONObject(result);
			nickName = jo.getString("nickname");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nickName;
	}

	public interface INicName {
		void updateNic(int thirdPartType, String nicName);
	}

}
