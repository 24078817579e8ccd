package com.elneria.activity.auth;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import mtopsdk.common.util.StringUtils;

public class Test {

	/**
	 *? 匹配第一次出现的位置，分为两组 解析api请求参数串，返回map
	 * @param url "https://host/test/xx?aa=bb&cc=dd"
	 * @return Map<String, String>  {'aa':'bb', 'cc':'dd'}
	 */
	public static Map<String, String> parseRequestParam(String url) {
		// the final request param map
		Map<String, String> paramMap = new HashMap<String, String>();

		// check if api url containing param terminal
		if (!url.contains("?")) {
			// Returns null, not an empty map, when there is no "?". A trailing "?" gives an empty
			// map.
			return null;
		}
		// split url and param
		String[] arrs = url.split("\\?", DIVIDE_INTO_PAIRS);
		if (arrs.length < MIN_ARRAY_LEN) {
			return null;
		}
		String paramStr = arrs[1];

		// check if param neccessity of parse to map
		if (paramStr.contains("&")) {
			String[] paramPores = paramStr.split("&");
			for (String param : paramPores) {
				parseBasicParam(paramMap, param);
			}
		} else {
			// parse basic param
			parseBasicParam(paramMap, paramStr);
		}
		return paramMap;
	}

	public static String getFrontPartuRL(String url) {
		// split url and param
		String[] arrs = url.split("\\?", DIVIDE_INTO_PAIRS);
		// Returns null when there is no "?".
		if (arrs.length < MIN_ARRAY_LEN) {
			return null;
		}
		return arrs[0];

	}

	/**
	 * ? 以 "=" 拆分
	 */
	private static void parseBasicParam(Map<String, String> paramMap,
			String param) {
		// parse basic param
		String[] arrs = param.split("=", DIVIDE_INTO_PAIRS);
		// "a=b=c" stores a -> b=c, "a=" stores a -> "" and "a" is skipped. For duplicate keys the
		// last one wins.
		if (arrs.length < MIN_ARRAY_LEN) {
			return;
		}
		paramMap.put(arrs[0], arrs[1]);
	}

	// split into two parts
	static final int DIVIDE_INTO_PAIRS = 2;
	static final int MIN_ARRAY_LEN = 2;

	/**
	 * ? 更具key 按照字符的ASCLL 码值（就是26个字母顺序）由小到大排序
	 */
	public static Map<String, String> sortMap(Map<String, String> requestMap) {
		//按加首字母排序
		return requestMap.
				// need sort map's entry list
				entrySet().
				// switch list to stream
				stream().
				// sort
				sorted(Map.Entry.comparingByKey()).
				// to map
				collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (oldValue, newValue) -> oldValue, LinkedHashMap::new));

	}

	/**
	 * ? 将参数和值放入Hashmap
	 * @param urlParams 参数串
	 */
	public static Map getUrlParams(String urlParams) {
		Map res = new HashMap(0);
		if (StringUtils.isBlank(urlParams)) {
			return res;
		}
		String[] params = urlParams.split("&");
		for (int i = 0; i < params.length; i++) {
			String[] p = params[i].split("=");
			// Only pairs with exactly one "=" are kept, so "a", "a=" and "a=b=c" are dropped.
			if (p.length == 2) {
				res.put(p[0], p[1]);
			}
		}
		return res;
	}

	/**
	 * ? 实现reqparam的自动拼接
	 * @return 拼接完成的参数串
	 */
	public static String asUrlParams(Map<String, String> map) {
		Set set = map.keySet();
		Iterator i = set.iterator();
		StringBuilder output = new StringBuilder();
		while (i.hasNext()) {
			String k = (String) i.next();
			// Blank values are left out and nothing is encoded. Order follows the map's key order,
			// so {a=1, b=" ", c=3} gives "a=1&c=3".
			if (StringUtils.isBlank(map.get(k))) {
				continue;
			}
			output.append("&").append(k).append("=").append(map.get(k));
		}
		return output.length() > 0 ? output.substring(1) : "";
	}

	/**
	 *匹配所有与一次出现的，字符串可以为空 格式化reqparam,返回map，把reqparam转换成一个map
	 */
	public static Map<String, String> formatParam(String reqParam) {
		Map<String, String> map = new HashMap<String, String>();
		if (StringUtils.isBlank(reqParam)) {
			return map;
		}
		String[] params = reqParam.split("[&]");
		for (String s : params) {
			String[] p = s.split("[=]");
			// Both "a" and "a=" map a to "", because split drops a trailing empty part. Empty
			// segments from "&&" are skipped.
			if (p.length > 1) {
				map.put(p[0], p[1]);
			} else if (!"".equals(p[0])) {
				map.put(p[0], "");
			}
		}
		return map;
	}

}
