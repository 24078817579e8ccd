/*
 * Builds OkHttp requests from a RequestEntity and enqueues them on the shared client from
 * OkHttpHelp, so every public sender returns at once and the outcome reaches the caller only
 * through the supplied Callback. Each URL is the server base for javaUrl followed by the entity's
 * method name. The senders differ in where the parameters go: the query string for elneriaGet, a
 * url-encoded form body for elneriaPost, query plus a separate JSON body for elneriaPostJson, and
 * only a JSON body for elneriaPostFBCJson. appendParams and mapToString are the shared encoders
 * behind the query and form cases.
 */
package com.elneria.ThreadPoolExecutor;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.core.RequestEntity;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ElneriaHttpRequest {
    public final static String POSTFBCJSON="postFatBurningCampJson";
    public final static String POSTFBC="postFatBurningCamp";
    public final static String GETFBC="getFatBurningCamp";
    public final static String GET="get";
    public final static String POST="post";
    public final static String POSTJSON="postJson";
    public final static String POSTCOMMUNITY="postCommunity";
    public final static String GETCOMMUNITY="getCommunity";
    public final static String GETPAY="getPay";
    public final static String GETMEM="getMember";
    public static void elneriaGet(RequestEntity requestEntity, String javaUrl, Context mContext, Callback elneriaCallBack) throws IOException {

        String url = appendParams(OkHttpUtilsElneria.server(javaUrl) + requestEntity.getMethod(), requestEntity.getOkParams(mContext));
        Log.i("devhttp", "url=" + url);
        Request okRequest = new Request.Builder().url(url).get().build();
        Call call = OkHttpHelp.getInstance().getOkHttpClient().newCall(okRequest);
        // enqueue is OkHttp's asynchronous call, so the callback runs later on an OkHttp
        // dispatcher thread, not on the caller's thread.
        call.enqueue(elneriaCallBack);

    }

    /**
     * Form body built by mapToString, so keys and values are percent-encoded.
     */
    public static void elneriaPost(RequestEntity requestEntity, String javaUrl, Context mContext, Callback elneriaCallBack) throws IOException {
        String url = OkHttpUtilsElneria.server(javaUrl) + requestEntity.getMethod();
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
        // mapToString turns a null map into an empty string, so a null params map posts an empty
        // form body.
        String postBody = mapToString(requestEntity.getOkParams(mContext));
        if(postBody!=null){
            Log.i("devhttp", "url=" + url + "----" + postBody.toString());
        }
        Request okRequest = new Request.Builder().url(url).post(RequestBody.create(mediaType, postBody)).build();
        Call call = OkHttpHelp.getInstance().getOkHttpClient().newCall(okRequest);
        call.enqueue(elneriaCallBack);
    }

    public static void elneriaPostJson(RequestEntity requestEntity, String javaUrl, Context mContext, Callback elneriaCallBack) throws IOException {
        // Two different maps are used here: getOkParams fills the query string and getOkBodyParams
        // becomes the JSON body.
        String url = appendParams(OkHttpUtilsElneria.server(javaUrl) + requestEntity.getMethod(), requestEntity.getOkParams(mContext));
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonbody = new JSONObject(requestEntity.getOkBodyParams(mContext));
        Log.i("devhttp", "url=" + url + "----json=" + jsonbody.toString());
        Request okRequest = new Request.Builder().url(url).post(RequestBody.create(mediaType, jsonbody.toString())).build();
        Call call = OkHttpHelp.getInstance().getOkHttpClient().newCall(okRequest);
        call.enqueue(elneriaCallBack);
    }

    public static void elneriaPostFBCJson(RequestEntity requestEntity, String javaUrl, Context mContext, Callback elneriaCallBack) throws IOException {
        String url = OkHttpUtilsElneria.server(javaUrl) + requestEntity.getMethod();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // fastjson converts the params map into a JSONObject. No query string is added, so every
        // parameter travels only in the body.
        JSONObject body = (JSONObject) JSON.toJSON(requestEntity.getOkParams(mContext));
        if(body!=null){
            Log.i("devhttp", "url=" + url + "----json=" + body.toString());
        }
        Request okRequest = new Request.Builder().url(url).post(RequestBody.create(mediaType, body.toString())).build();
        Call call = OkHttpHelp.getInstance().getOkHttpClient().newCall(okRequest);
        call.enqueue(elneriaCallBack);
    }


    protected static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty())
            return url;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Set<String> keys = params.keySet();
        for (String key : keys) {
            builder.appendQueryParameter(key, params.get(key));
        }
        return builder.build().toString();
    }

    /**
     * Builds "k=v&k=v" with each key and value URL-encoded as UTF-8 and no trailing "&". A null
     * value is written as the literal text "null", and URLEncoder turns spaces into "+". For
     * example, {name="a b", age=null} gives "name=a+b&age=null", with pair order taken from the
     * map. The IOException covers URLEncoder's unsupported-encoding exception.
     */
    public static String mapToString(Map<String, String> req) throws IOException {
        StringBuilder sb=new StringBuilder();
        if(req==null)
            return "";
        for ( Iterator<String> iter = req.keySet().iterator(); iter.hasNext();) {
            String name = iter.next();
            Object object = req.get(name);
            String value=object!=null?object.toString():"null";
            sb.append(URLEncoder.encode(name, "UTF-8"));
            sb.append("=");
            sb.append(URLEncoder.encode(value, "UTF-8"));
            if(iter.hasNext()){
                sb.append("&");
            }
        }
        return sb.toString();
    }

}
