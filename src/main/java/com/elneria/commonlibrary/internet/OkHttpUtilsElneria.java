/*
 * Sends app API requests through the OkHttpUtils library. Most helpers pick a base address (debug
 * when RequestEntity.appver is "100", release otherwise), pass it through server, append
 * requestEntity.getMethod() and attach the parameters from getOkParams. GET and form POST helpers
 * give the parameter map to the builder. The JSON helpers put it in the query string and send the
 * JSON text as the body. OkPostCoach bypasses OkHttpUtils, runs its own client on a new thread and
 * posts results back to the main looper.
 */
package com.elneria.commonlibrary.internet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtilsElneria {

	public final static String URL_JAVA_FOR_DEBUG = "https://pm.scaleapp.example:18085/v1/api/";
	public final static String URL_JAVA_FOR_COMMUNITY_DEBUG = "https://pm.scaleapp.example:18085/";
	/**
	 * The camp debug address serves OkGetCoach and OkPostCoach when appver is "100".
	 */
	public final static String URL_JAVA_CAMP_FOR_DEBUG = "http://172.17.0.20:9989/v1/api/";
	public final static String BASE_JAVA_CAMP_FOR_DEBUG = "http://172.17.0.20:9989/";
	public final static String URL_MEMBER_DEBUG="https://api3.test.scaleapp-cn.example/auth/v1";

	/**
	 * These release addresses are built once, when the class is initialised, from
	 * RequestEntity.isPre. Changing isPre afterwards leaves them unchanged. With isPre true, a
	 * port suffix or a prepub host part is added.
	 */
	public final static String URL_JAVA_FOR_RELEASE = "https://api2.scaleapp.example" + ((RequestEntity.isPre) ? ":10000" : "") + "/v1/api/";
	public final static String URL_MEMBER_RELEASE="https://api3" + ((RequestEntity.isPre) ? ".prepub" : "") + ((RequestEntity.isPre) ? ".scaleapp-cn.example" : ".scaleapp.example") + "/auth/v1";
	public final static String BASE_JAVA_CAMP_FOR_RELEASE = "https://a.scaleapp.example" + ((RequestEntity.isPre) ? ":10000" : "") + "/";
	public final static String URL_JAVA_CAMP_FOR_RELEASE = BASE_JAVA_CAMP_FOR_RELEASE + "v1/api/";
	public final static String URL_JAVA_FOR_COMMUNIT_RELEASE = "https://api2.scaleapp.example" + ((RequestEntity.isPre) ? ":10000" : "") + "/";

	/** The system property elneria.server (for example http://127.0.0.1:8080/), when set, in place of the host of the given address. */
	public static String server(String url) {
		// Java system properties are read here, not Android resources.
		String server = System.getProperty("elneria.server");
		// An unset or empty property returns url unchanged. Otherwise the regex removes the
		// scheme, host, optional port and one following slash, and the property takes their place,
		// so a base ending in v1/api/ becomes the property followed by v1/api/. replaceFirst reads
		// $ and backslash in the property as group references and escapes.
		return server == null || server.isEmpty() ? url : url.replaceFirst("^https?://[^/]+/?", server);
	}

	public static void OkGet(Context context, RequestEntity requestEntity, ElneriaCallBack callback) {
		// appver is compared with "100" on every call, so a change to it takes effect at once,
		// unlike the release constants.
		OkGet(context, requestEntity, callback, RequestEntity.appver.equals("100") ? URL_JAVA_FOR_DEBUG : URL_JAVA_FOR_RELEASE);
	}

	/**
	 * Uses the same base choice and path as OkGet.
	 */
	public static void OkGetForTmall(Context context, RequestEntity requestEntity, ElneriaCallBack callback) {
		OkGet(context, requestEntity, callback, RequestEntity.appver.equals("100") ? URL_JAVA_FOR_DEBUG : URL_JAVA_FOR_RELEASE);
	}

	public static void OkPostTmallJson(Context mContext, RequestEntity requestEntity, String json, ElneriaCallBack callback) {
		// The body carries the JSON payload, so the getOkParams map is moved into the query string
		// instead.
		String javaUrl = server(RequestEntity.appver.equals("100") ? URL_JAVA_FOR_DEBUG : URL_JAVA_FOR_RELEASE) + requestEntity.getMethod();

		Map<String, String> data = requestEntity.getOkParams(mContext);

		StringBuilder tempParams = new StringBuilder(javaUrl);
		tempParams.append("?");
		// Entries follow map iteration order, and & is added only when another entry follows:
		// {a=1, b=2} gives method?a=1&b=2, while an empty map leaves the URL ending in ?. Keys and
		// values are appended exactly as returned, with no encoding step here.
		for (Iterator<String> it = data.keySet().iterator(); it.hasNext(); ) {
			String key = it.next();
			String value = data.get(key);
			tempParams.append(key).append("=").append(value);
			if (it.hasNext()) {
				tempParams.append("&");
			}
		}

		ElneriaLog.e("javahttp", "javaUrl==" + tempParams.toString() + "--请求：" + json.toString());
		// The body is sent as application/json in UTF-8, and OkHttpUtils passes the response text
		// to the callback.
		OkHttpUtils.postString().url(tempParams.toString()).
				content(json.toString()).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(callback);
	}

	/**
	 * Community bases end right after the host, so method is appended directly to the root path
	 * rather than under v1/api/.
	 */
	public static void OkGetForCommunity(Context context, RequestEntity requestEntity, ElneriaCallBack callback) {
		OkGet(context, requestEntity, callback, RequestEntity.appver.equals("100") ? URL_JAVA_FOR_COMMUNITY_DEBUG : URL_JAVA_FOR_COMMUNIT_RELEASE);
	}

	public static void OkGet(Context context, RequestEntity requestEntity, ElneriaCallBack callback, String url) {
		// The log shows the base before server is applied, so with elneria.server set the logged
		// address differs from the one requested. getOkParams runs once for the log and again for
		// the request.
		ElneriaLog.e("javahttp", "javaUrl==" + url + requestEntity.getMethod() + "--请求：" + requestEntity.getOkParams(context).toString());
		String javaUrl = server(url) + requestEntity.getMethod();
		GetBuilder builder = OkHttpUtils.get().url(javaUrl);
		// OkHttpUtils appends the map entries to the URL as GET query parameters.
		builder.params(requestEntity.getOkParams(context)).build().execute(callback);
	}

	public static void OkPost(Context context, RequestEntity requestEntity, ElneriaCallBack callback, String url) {
		ElneriaLog.e("javahttp", "javaUrl==" + url + requestEntity.getMethod() + "--请求：" + requestEntity.getOkParams(context).toString());
		String javaUrl = server(url) + requestEntity.getMethod();
		// A form POST: the map becomes the form-encoded body and the URL carries no query string.
		PostFormBuilder builder = OkHttpUtils.post().url(javaUrl);
		builder.params(requestEntity.getOkParams(context)).build().execute(callback);
	}

	public static void OkPostForCommunity(Context context, RequestEntity requestEntity, ElneriaCallBack callback) {
		OkPost(context, requestEntity, callback, RequestEntity.appver.equals("100") ? URL_JAVA_FOR_COMMUNITY_DEBUG : URL_JAVA_FOR_COMMUNIT_RELEASE);
	}

	public static void OkPost(Context context, RequestEntity requestEntity, ElneriaCallBack callback) {
		OkPost(context, requestEntity, callback, RequestEntity.appver.equals("100") ? URL_JAVA_FOR_DEBUG : URL_JAVA_FOR_RELEASE);
	}


	/**
	 * Builds the query string the same way as OkPostTmallJson, on the same debug or release base.
	 */
	public static void OkPostJson(Context mContext, RequestEntity requestEntity, String json, ElneriaCallBack callback) {
		String javaUrl = server(RequestEntity.appver.equals("100") ? URL_JAVA_FOR_DEBUG : URL_JAVA_FOR_RELEASE) + requestEntity.getMethod();

		Map<String, String> data = requestEntity.getOkParams(mContext);

		StringBuilder tempParams = new StringBuilder(javaUrl);
		tempParams.append("?");
		for (Iterator<String> it = data.keySet().iterator(); it.hasNext(); ) {
			String key = it.next();
			String value = data.get(key);
			tempParams.append(key).append("=").append(value);
			if (it.hasNext()) {
				tempParams.append("&");
			}
		}

		ElneriaLog.e("javahttp", "javaUrl==" + tempParams.toString() + "--请求：" + json.toString());
		OkHttpUtils.postString().url(tempParams.toString()).
				content(json.toString()).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(callback);

	}

	public static void OkPostJsonCommunity(Context mContext, RequestEntity requestEntity, String json, ElneriaCallBack callback) {
		String url = RequestEntity.appver.equals("100") ? URL_JAVA_FOR_COMMUNITY_DEBUG : URL_JAVA_FOR_COMMUNIT_RELEASE;
		String javaUrl = server(url) + requestEntity.getMethod();

		Map<String, String> data = requestEntity.getOkParams(mContext);

		StringBuilder tempParams = new StringBuilder(javaUrl);
		tempParams.append("?");
		for (Iterator<String> it = data.keySet().iterator(); it.hasNext(); ) {
			String key = it.next();
			String value = data.get(key);
			tempParams.append(key).append("=").append(value);
			if (it.hasNext()) {
				tempParams.append("&");
			}
		}

		String finalUrl = tempParams.toString();
		// Unlike OkPostJson, the log prints the base before server is applied and the parameter
		// map, not the final URL.
		ElneriaLog.e("javahttp", "javaUrl==" + url + requestEntity.getMethod() + "--请求：" + requestEntity.getOkParams(mContext).toString());
		ElneriaLog.e("javahttp", "json :" + json);
		OkHttpUtils.postString().url(finalUrl).
				content(json).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(callback);
	}

	@Deprecated
	public static void testGet(Context context, String url, ElneriaCallBack callback) {
		// The URL is sent exactly as given: no base choice, no server redirect and no parameters.
		OkHttpUtils.get().url(url).build().execute(callback);
	}

	@Deprecated
	public static void OkGetString(Context context, RequestEntity requestEntity, StringCallback callback) {
		// Takes a plain StringCallback, so the code checks in ElneriaCallBack apply only if the
		// callback is one. The log prints requestEntity.toString() rather than the parameter map.
		String url = RequestEntity.appver.equals("100") ? URL_JAVA_FOR_DEBUG : URL_JAVA_FOR_RELEASE;
		ElneriaLog.e("javahttp", "javaUrl==" + url + requestEntity.getMethod() + "--请求：" + requestEntity.toString());
		String javaUrl = server(url) + requestEntity.getMethod();
		GetBuilder builder = OkHttpUtils.get().url(javaUrl);
		builder.params(requestEntity.getOkParams(context)).build().execute(callback);
	}

	public static void OkGetCoach(Context context, RequestEntity requestEntity, ElneriaCallBack callback) {
		// Uses the camp bases instead of the general API bases.
		String url = RequestEntity.appver.equals("100") ? URL_JAVA_CAMP_FOR_DEBUG : URL_JAVA_CAMP_FOR_RELEASE;
		ElneriaLog.e("javahttp", "javaUrl==" + url + requestEntity.getMethod() + "--请求：" + requestEntity.getOkParams(context).toString());
		String javaUrl = server(url) + requestEntity.getMethod();
		GetBuilder builder = OkHttpUtils.get().url(javaUrl);
		builder.params(requestEntity.getOkParams(context)).build().execute(callback);
	}

	public static void OkPostCoach(Context mContext, RequestEntity requestEntity, Object json, ElneriaCallBack callback, boolean json_) {
		// json may be any object, and its toString() becomes the request body. Every callback here
		// receives the id 0.
		String javaUrl = server(RequestEntity.appver.equals("100") ? URL_JAVA_CAMP_FOR_DEBUG : URL_JAVA_CAMP_FOR_RELEASE) + requestEntity.getMethod();

		Map<String, String> data = requestEntity.getOkParams(mContext);

		StringBuilder tempParams = new StringBuilder(javaUrl);
		tempParams.append("?");
		for (Iterator<String> it = data.keySet().iterator(); it.hasNext(); ) {
			String key = it.next();
			String value = data.get(key);
			tempParams.append(key).append("=").append(value);
			if (it.hasNext()) {
				tempParams.append("&");
			}
		}

		final String httpUrl = tempParams.toString();
		ElneriaLog.e("javahttp", "javaUrl==" + httpUrl + "--请求：" + json.toString());

		// 在子线程同步请求，结果切回主线程回调
		new Thread(new Runnable() {
			@Override
			public void run() {
				MediaType JSON = MediaType.parse("application/json;charset=utf-8");
				// A new OkHttpClient is built for each call, and execute() blocks this worker
				// thread rather than the caller.
				OkHttpClient client = new OkHttpClient();
				RequestBody requestBody = RequestBody.create(JSON, json.toString());
				final Request request = new Request.Builder()
						.url(httpUrl)
						.addHeader("content-type", "application/json;charset:utf-8")
						.post(requestBody)
						.build();
				try {
					final Call call = client.newCall(request);
					Response response = call.execute();
					final boolean successful = response.isSuccessful();
					// The body text is read here, off the main thread and before the hop, because
					// an OkHttp response body can be consumed only once.
					final String res = response.body().string();
					// Callbacks run on the main looper. Only onResponse and onError are called on
					// this path; onBefore and onAfter are never called.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (successful) {
								// ElneriaCallBack.onResponse handles JSONException itself. Any
								// other exception thrown from it, including one thrown from
								// onResponseSuccess, goes to onError with the same call.
								try {
									callback.onResponse(res, 0);
								} catch (Exception e) {
									e.printStackTrace();
									callback.onError(call, e, 0);
								}
							} else {
								// A non-2xx status reaches onError with a null exception.
								// ElneriaCallBack.onError tolerates a null e.
								callback.onError(call, null, 0);
							}
						}
					});
				} catch (final IOException e) {
					e.printStackTrace();
					// The call object is declared inside the try block, so a failed connection or
					// read reaches onError with a null call.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onError(null, e, 0);
						}
					});
				}
			}
		}).start();
	}


}
