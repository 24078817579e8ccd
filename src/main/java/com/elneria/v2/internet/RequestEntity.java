/*
 * Holds a named server method with its parameter map and turns them into a signed JSON request
 * body. toJson and toJsonSony build the same envelope of method, version, timestamp, signature,
 * locale, push token and device fields, and differ only in whether the parameters go under req or
 * data.
 */
package com.elneria.v2.internet;

import com.elneria.commonlibrary.util.MD5Util;
import android.content.Context;
import android.os.Bundle;

import com.elneria.utils.TokenSharedPreferenceUtils;
import com.elneria.utils.ModUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestEntity {
	/**
	 * Static, so one value is shared by every instance and sent by both JSON builders.
	 */
	public static String appver = "2.5.0.1";
	/** 此属性为请求的函数名<br>&nbsp;method 不能为空<b>必填</b>*/
	private String method;
	/** 此属性为请求参数，序列化为 json */
	private HashMap<String, Object> req;
	
	/**
	 * A non-empty appver replaces the shared static value, so it also changes what later requests
	 * send; the given map is kept by reference.
	 */
	public RequestEntity(String method,String appver,HashMap<String, Object> req){
		this.method = method;
		if(appver != null && !"".equals(appver)){
			this.appver = appver;
		}
		this.req=req;
	}
	
	/**
	 * Starts with an empty parameter map so addParam can be called straight away.
	 */
	public RequestEntity( String method,String appver){
		this.method=method;
		req=new HashMap<String, Object>();
	}
	
	public HashMap<String, Object> getReq() {
		return req;
	}

	public void setReq(HashMap<String, Object> req) {
		this.req = req;
	}
	
	/**
	 * Adding a name that is already present overwrites its earlier value.
	 */
	public void addParam(String name, Object obj){
		req.put(name, obj);
	}
	
	public Object getParam(String name){
		return req.get(name);
	};

	public JSONObject toJson(Context context){
		JSONObject jb=new JSONObject();
		try {
			jb.put("method", method);
			jb.put("appver", appver);
			// Seconds since the epoch; the same value is both signed and sent, so the two match.
			long timestamp=System.currentTimeMillis()/1000;
			jb.put("timestamp", timestamp);
			// The signature is the upper-case MD5 of the timestamp followed by the upper-case MD5s
			// of method and appver; it is then hashed again with the stored signToken in front.
			String sign=MD5Util.getMD5String(timestamp+MD5Util.getMD5String(method).toUpperCase()+MD5Util.getMD5String(appver).toUpperCase()).toUpperCase();
			Bundle bun = TokenSharedPreferenceUtils.getPushToken(context);
			String token = bun.getString("token");
			String signToken = bun.getString("signToken");
			sign = MD5Util.getMD5String(signToken+sign).toUpperCase();
			jb.put("sign", sign);
			jb.put("lang", ModUtils.getLanguage());
			jb.put("timezone", ModUtils.getTimeZone());
			jb.put("push_token", token);
			jb.put("device_id", ModUtils.getDeviceId(context));
			jb.put("device_mac", ModUtils.getDeviceMac(context));
			jb.put("os", "android");
			
			// Parameters are serialized only at this point, so values added after this call do not
			// appear in the returned body.
			JSONObject ja =new JSONObject(req);
			jb.put("req", ja);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jb;
	}
	
	public JSONObject toJsonSony(Context context){
		JSONObject jb=new JSONObject();
		try {
			jb.put("method", method);
			jb.put("appver", appver);
			long timestamp=System.currentTimeMillis()/1000;
			jb.put("timestamp", timestamp);
			String sign=MD5Util.getMD5String(timestamp+MD5Util.getMD5String(method).toUpperCase()+MD5Util.getMD5String(appver).toUpperCase()).toUpperCase();
			
			Bundle bun = TokenSharedPreferenceUtils.getPushToken(context);
			String token = bun.getString("token");
			String signToken = bun.getString("signToken");
			sign = MD5Util.getMD5String(signToken+sign).toUpperCase();
			
			jb.put("sign", sign);
			
			jb.put("lang", ModUtils.getLanguage());
			jb.put("timezone", ModUtils.getTimeZone());
			
			jb.put("push_token", token);
			jb.put("device_id", ModUtils.getDeviceId(context));
			jb.put("device_mac", ModUtils.getDeviceMac(context));
			jb.put("os", "android");

			JSONObject ja =new JSONObject(req);
			// Same envelope as toJson, with the parameters placed under data instead of req.
			jb.put("data", ja);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jb;
	}

	public String getMethod() {
		return method;
	}

}
