/*
 * Rebuilds a query URL with its parameters sorted by name and appends an MD5 signature. getSignUrl
 * decodes the query into a map with parseRequestParam, sorts it in a TreeMap, re-encodes it with
 * asUrlParams, joins it to the base from getFrontPartuRL, and hashes the encoded string.
 */
package com.elneria.commonlibrary.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ApiSignUtils {
    final static int MIN_ARRAY_LEN = 2;
    final static int DIVIDE_INTO_PAIRS = 2;

    /**
     * 拆解get请求后携带的参数
     */
    public static Map<String, String> parseRequestParam(String path) {
        Map<String, String> paramMap = new HashMap<String, String>();
        if (!path.contains("?")) {
            // A URL without "?" yields null rather than an empty map, so callers must check for
            // it.
            return null;
        }
        String[] resList = path.split("\\?", DIVIDE_INTO_PAIRS);
        if (resList.length < MIN_ARRAY_LEN) {
            return null;
        }
        String paramStr = resList[1];
        if (paramStr.contains("&")) {
            String[] paramArray = paramStr.split("&");
            for (String param : paramArray) {
                parseBasicParam(paramMap, param);
            }
            return paramMap;
        }
        parseBasicParam(paramMap, paramStr);
        return paramMap;
    }

    private static void parseBasicParam(Map<String, String> paramMap, String param) {
        // The limit of 2 keeps any further "=" inside the value; a pair with no "=" is skipped.
        String[] paramValueArray = param.split("=", DIVIDE_INTO_PAIRS);
        if (paramValueArray.length < MIN_ARRAY_LEN) {
            return;
        }
        try {
            // A repeated key keeps its last value; "a=" is stored as an empty string.
            paramMap.put(paramValueArray[0], URLDecoder.decode(paramValueArray[1], "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取链接的前半部分
     */
    public static String getFrontPartuRL(String path) {
        String[] resList = path.split("\\?", DIVIDE_INTO_PAIRS);
        if (resList.length < MIN_ARRAY_LEN) {
            return null;
        }
        return resList[0];
    }

    /**
     * param 转 string
     */
    public static String asUrlParams(Map<String, String> params) {

        Iterator it = params.keySet().iterator();
        StringBuilder param = new StringBuilder();
        String key;
        while (it.hasNext()) {
            key = (String) it.next();
            // Empty values, such as one parsed from "a=", are left out of the output and so out of
            // the signed string.
            if (android.text.TextUtils.isEmpty(params.get(key))) {
                continue;
            }
            try {
                param.append("&").append(key).append("=").append(URLEncoder.encode(params.get(key), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Drops the leading "&" of the first pair, so an empty map gives "".
        return param.length() > 0 ? param.substring(1) : "";
    }

    /**
     * 按参数名排序后计算签名并拼接到url
     */
    public static String getSignUrl(String url, boolean sign2022) {
        String requestParam;
        String sign;
        Map<String, String> paramsMap = parseRequestParam(url);
        // A URL with no query gives an empty map, so the result is url + "?" and the signature of
        // "".
        Map<String, String> treeMap = new TreeMap<>(paramsMap != null ? paramsMap : new HashMap<String, String>());
        sign = treeMap.get("sign");
        // The incoming sign is removed so it is not hashed. For "p?b=2&a=1&sign=X", requestParam
        // becomes "a=1&b=2".
        treeMap.remove("sign");
        requestParam = ApiSignUtils.asUrlParams(treeMap);
        String signurl = (url.contains("?") ? ApiSignUtils.getFrontPartuRL(url) : url) + "?" + requestParam;
        String signNew = MD5Util.getMD5String(requestParam).toUpperCase();

        // In this mode the received sign is passed through, and the new hash goes in sign2022.
        if (sign2022) {
            signurl += "&sign=" + sign + "&sign2022=" + signNew;
        } else {
            signurl += "&sign=" + signNew;
        }
        return signurl;

    }


}
