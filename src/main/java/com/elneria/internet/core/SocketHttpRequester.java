package com.elneria.internet.core;

import com.elneria.ThreadPoolExecutor.OkHttpHelp;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a multipart form (the fields and one file, or several) on the calling thread and hands the
 * server's JSON reply to the handler.
 */
public class SocketHttpRequester {

	/** True when the server answered 200 (the handler then has the reply). */
	public static boolean post(String url, Map<String, String> params, FormFile formFile, JsonHttpResponseHandler handler) throws IOException {
		return post(url, params, new FormFile[]{formFile}, handler);
	}

	public static boolean post(String url, Map<String, String> params, FormFile[] formFiles, JsonHttpResponseHandler handler) throws IOException {
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (Map.Entry<String, String> param : params.entrySet()) {
			body.addFormDataPart(param.getKey(), param.getValue());
		}
		for (FormFile formFile : formFiles) {
			body.addFormDataPart(formFile.getParameterName(), formFile.getFileName(),
					RequestBody.create(MediaType.parse(formFile.getContentType()), formFile.getFile()));
		}
		Response response = OkHttpHelp.getInstance().getOkHttpClient()
				.newCall(new Request.Builder().url(url).post(body.build()).build()).execute();
		try {
			if (response.code() != 200 || response.body() == null) {
				return false;
			}
			String text = response.body().string();
			if (handler != null) {
				try {
					handler.onSuccess(response.code(), new JSONObject(text));
				} catch (JSONException e) {
					handler.onFailure(e, text);
				}
			}
			return true;
		} finally {
			response.close();
		}
	}
}
