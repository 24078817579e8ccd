/*
 * Builds the parameters for one signed call: an instance holds a method name, a query map req and
 * an optional body map reqBody, filled through addParam and addBodyParam before any serialising.
 * toJson and toJsonSony wrap req in a JSON envelope under "req" or "data", while getOkParams
 * writes the same envelope fields into req itself and returns it flattened to strings. Each of the
 * three computes the same sign from the current second, the method, appverRequest and the device
 * id. The static appver and isPre fields are shared by all instances.
 */
package com.elneria.commonlibrary.internet.core;

import android.content.Context;

import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.router.DataBus;
import com.elneria.commonlibrary.router.IData;
import com.elneria.commonlibrary.util.MD5Util;
import com.elneria.commonlibrary.util.PhoneUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestEntity {
    /**
     * Version string that every payload and signature reads; the appver argument of the
     * constructors never replaces it.
     */
    public static String appverRequest = "4.5.10.1";
    /** The in-app shop's home page, when the page is opened without a link. */
    public static String youzanLink = "https://shop.vendor.example/";
    /**
     * Static fields initialise in source order, so isPre is already set when getAppver below reads
     * it.
     */
    public static boolean isPre = getIsPre();
    /**
     * Starts equal to appverRequest; the three-argument constructor overwrites it for every
     * instance when given a non-empty value.
     */
    public static String appver = getAppver();
    private HashMap<String, Object> req;
    private HashMap<String, Object> reqBody;
    private String method;
    private String HttpType;
    private String methodJava;

    public String getHttpType() {
        return HttpType;
    }

    public void setHttpType(String httpType) {
        HttpType = httpType;
    }

    /**
     * Runs once during class initialisation, logging and returning appverRequest.
     */
    private static String getAppver() {
        ElneriaLog.d("buildtype", "release");
        return isPre ? appverRequest : appverRequest;
    }

    /**
     * Yields "&isPre=1" only when isPre is true; getIsPre returns false, so this is empty unless
     * isPre is reassigned.
     */
    public static String getEnv() {
        return isPre ? "&isPre=1" : "";
    }

    /**
     * Starts with an empty req; reqBody stays null until the first addBodyParam.
     */
    public RequestEntity(String method, String appver) {
        super();
        this.method = method;
        this.methodJava = "";
        req = new HashMap<String, Object>();
    }

    /**
     * Stores the given map itself, so later addParam and getOkParams calls change the caller's
     * map; a null map makes addParam and getParam throw NullPointerException.
     */
    public RequestEntity(String method, String appver, HashMap<String, Object> request) {
        super();
        this.method = method;
        this.methodJava = "";
        if (null != appver && !"".equals(appver)) {
            RequestEntity.appver = appver;
        }
        this.req = request;
    }

    public RequestEntity(String method) {
        this(method, appver);
    }

    public HashMap<String, Object> getReq() {
        return req;
    }

    public void setReq(HashMap<String, Object> req) {
        this.req = req;
    }

    /**
     * A repeated key replaces the earlier value; getOkParams later overwrites most envelope keys
     * the same way.
     */
    public void addParam(String key, Object val) {
        req.put(key, val);
    }

    /**
     * Creates the body map on first use, so requests without body values never allocate one.
     */
    public void addBodyParam(String key, Object val) {
        if(reqBody == null){
            reqBody = new HashMap<String, Object>();
        }
        reqBody.put(key, val);
    }


    public Object getParam(String key) {
        return req.get(key);
    }

    /**
     * Seconds come from integer division, e.g. 5999 ms gives 5. The sign is MD5 of the decimal
     * seconds followed by the uppercased MD5 of method and of appverRequest, uppercased; then MD5
     * of the device id plus that, uppercased again. A JSONException is printed and the partly
     * filled object is still returned.
     */
    public JSONObject toJson(Context ctx) {

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("method", method);
            jsonObj.put("appver", appverRequest);
            long time = System.currentTimeMillis();
            time = time / 1000;
            jsonObj.put("timestamp", time);

            String md5_1 = MD5Util.getMD5String(method);

            String md5_2 = MD5Util.getMD5String(appverRequest);

            // Concatenating the long with strings gives its decimal digits, so time 5 puts "5"
            // before the two hashes.
            md5_1 = MD5Util.getMD5String(time + md5_1.toUpperCase() + md5_2.toUpperCase());
            md5_1 = md5_1.toUpperCase();
            String deviceId = PhoneUtil.getDeviceId(ctx);
            jsonObj.put("sign", MD5Util.getMD5String(deviceId + md5_1).toUpperCase());

            jsonObj.put("version", PhoneUtil.getApkVersion(ctx));

            jsonObj.put("lang", PhoneUtil.getLanguage());
            jsonObj.put("timezone", PhoneUtil.getTimeZone());
            jsonObj.put("push_token", "android::" + deviceId);

            jsonObj.put("device_id", deviceId);
            jsonObj.put("device_mac", PhoneUtil.getDeviceMac(ctx));

            jsonObj.put("os", "android");

            jsonObj.put("req", new JSONObject(req));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObj;
    }

    /**
     * Same envelope and sign as toJson, except req goes under "data" instead of "req".
     */
    public JSONObject toJsonSony(Context ctx) {

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("method", method);
            jsonObj.put("appver", appverRequest);
            long time = System.currentTimeMillis();
            time = time / 1000;
            jsonObj.put("timestamp", time);

            String md5_1 = MD5Util.getMD5String(method);

            String md5_2 = MD5Util.getMD5String(appverRequest);

            md5_1 = MD5Util.getMD5String(time + md5_1.toUpperCase() + md5_2.toUpperCase());
            md5_1 = md5_1.toUpperCase();
            String deviceId = PhoneUtil.getDeviceId(ctx);
            jsonObj.put("sign", MD5Util.getMD5String(deviceId + md5_1).toUpperCase());

            jsonObj.put("lang", PhoneUtil.getLanguage());
            jsonObj.put("timezone", PhoneUtil.getTimeZone());
            jsonObj.put("push_token", "android::" + deviceId);

            jsonObj.put("device_id", deviceId);
            jsonObj.put("version", PhoneUtil.getApkVersion(ctx));
            jsonObj.put("device_mac", PhoneUtil.getDeviceMac(ctx));

            jsonObj.put("os", "android");

            jsonObj.put("data", new JSONObject(req));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObj;
    }

    public String getMethod() {
        return method;
    }

    public String getMethodJava() {
        return methodJava;
    }

    public void setMethodJava(String methodJava) {
        this.methodJava = methodJava;
    }

    /**
     * With no body values this hands back a new empty map on each call, so writes to it are lost;
     * otherwise it returns the live reqBody. ctx is not read.
     */
    public Map<String, Object> getOkBodyParams(Context ctx) {
        if(reqBody == null){
            return new HashMap<String, Object>();
        }
        return reqBody;
    }

    /**
     * Writes the envelope fields into req, so a second call replaces timestamp and sign with fresh
     * ones; synchronized on the instance so concurrent calls do not interleave these writes. Keys
     * a caller set under the same names are overwritten, except roleId.
     */
    public synchronized Map<String, String> getOkParams(Context ctx) {

        long time = System.currentTimeMillis();
        time = time / 1000;

        String md5_1 = MD5Util.getMD5String(method);

        String md5_2 = MD5Util.getMD5String(appverRequest);
        md5_1 = MD5Util.getMD5String(time + md5_1.toUpperCase()
                + md5_2.toUpperCase());
        md5_1 = md5_1.toUpperCase();
        String deviceId = PhoneUtil.getDeviceId(ctx);

        String sign = MD5Util.getMD5String(deviceId + md5_1).toUpperCase();

        ElneriaLog.i("halden", time + " time " + method + " method " + sign + " sign " +
                appverRequest + "appver" + deviceId + "deviceId");
        addParam("appver", appverRequest);
        addParam("timestamp", time + "");
        addParam("os", "android");
        addParam("lang", PhoneUtil.getLanguage());
        addParam("method", method);
        addParam("timeZone", PhoneUtil.getTimeZone());

        addParam("version", PhoneUtil.getApkVersion(ctx));
        addParam("sign", sign);

        addParam("push_token", "android::" + deviceId);
        addParam("device_id", deviceId);
        addParam("device_mac", PhoneUtil.getDeviceMac(ctx));
        // With no registered implementation, userId, roleId and mainRoleId fall back to 0 and
        // isMainRole to false.
        IData.IElneriaApplicationFunction iElneriaApplicationFunction = DataBus.get(IData.IElneriaApplicationFunction
                .class);
        addParam("userId", iElneriaApplicationFunction != null ? iElneriaApplicationFunction.getUserId_2() : 0);
        // A roleId the caller already put in req is kept; the looked-up value is used only when
        // the key is absent.
        if(!req.containsKey("roleId")){
            addParam("roleId", iElneriaApplicationFunction != null ? iElneriaApplicationFunction.getRoleId() : 0);
        }

        addParam("mainRoleId", iElneriaApplicationFunction != null ? iElneriaApplicationFunction.getMainRoleId() : 0);
        // True only when the main and current role ids are equal, e.g. 7 and 7; 7 and 9 give
        // false.
        addParam("isMainRole", iElneriaApplicationFunction != null && iElneriaApplicationFunction.getMainRoleId() ==
                iElneriaApplicationFunction.getRoleId());

        Map<String, String> map = new HashMap<>();

        // Each value becomes its toString form and null becomes an empty string, so the result
        // holds only strings.
        for (String key: req.keySet()){
            map.put(key,req.get(key)!=null?req.get(key).toString():"");
        }

        return map;
    }

    /**
     * Flattens req like getOkParams but adds no envelope fields or sign.
     */
    public Map<String, String> getOkHttpsParams(){
        Map<String, String> map = new HashMap<>();

        for (String key: req.keySet()){
            map.put(key,req.get(key)!=null?req.get(key).toString():"");
        }

        return map;
    }

    private static boolean getIsPre() {
        return false;
    }

    /**
     * Renders req as "?k=v&k2=v2" in HashMap iteration order, which is unspecified; null values
     * print as "null", an empty map gives "?" and a null map gives an empty string.
     */
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("?");
        if (req == null) {
            return "";
        }
        Iterator<String> it = req.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            Object temp = req.get(key);
            String val = temp != null ? temp.toString() : "null";
            str.append(key).append("=").append(val);
            // Adds '&' only between pairs, so {a=1} gives "?a=1" with no trailing separator.
            if (it.hasNext()) {
                str.append("&");
            }
        }
        return str.toString();
    }

}
