/*
 * Builds signed addresses for the app's web pages and opens them in in-app web view screens. Each
 * jump method picks a host from RequestEntity and appends a page path and query. When appver
 * equals "100" that host is SPLASH_HOST_TEST over http with a port; otherwise it is SPLASH_HOST
 * over https, with port 10000 added when isPre is set. The result goes through createUrl, which
 * adds the user, role, device and sign parameters plus every entry in the shared params map, and
 * is put in an Intent as the "url" extra, mostly for DiscoveryWebView. Many methods write their
 * page arguments into params first, and those entries stay on every later createUrl or
 * createCommonUrl result until clearParams runs.
 */
package com.elneria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.elneria.R;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.activity.friend.FriendWebView;
import com.elneria.activity.settings.QuestionAct;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.util.MD5Util;
import com.elneria.login.LoginServer;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds only static members and static state, so every caller in the process shares the params
 * map, resultCode and the jumpSportModify flag.
 */
public class WebViewUtils {
	/**
	 * https addresses use this host; the plain http addresses use SPLASH_HOST_TEST with port 9989
	 * (8085 for the article pages).
	 */
	public static final String SPLASH_HOST = "h5.health-app.example";
	public static final String SPLASH_HOST_TEST = "172.17.0.20";
	public static final String FOOD_GUIDE = "web/lstDevelop/dietPlan.html";
	public static final String PROFILE_DRAFTS = "web/lstDevelop/draftsBox.html";
	public static final String PROFILE_WEIGHT_LIST = "app/friend/friendreport.html";
	public static final int WEBVER = 18;//网页端通讯协议版本

	/**
	 * These static final addresses are built once, when the class is initialised, so they keep the
	 * RequestEntity.isPre value seen at that moment. The methods that build addresses inline read
	 * isPre again on each call.
	 */
	public static final String DIET_FEEDBACK = "https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") + "/app/appnewtag/feedback1.html";
	public static final String DIET_FEEDBACK_TEST = "http://"+ SPLASH_HOST_TEST + ":9989" + "/app/appnewtag/feedback1.html";

	public static final String TOPIC_URL = "https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") + "/web/lst/articleTopic.html";
	/**
	 * Extra query pairs that createUrl and createCommonUrl append after the fixed fields. Writers
	 * include setToolBurn*, jumpTipsActivity, jumpToChangePlanUrl, jumpSportModify and others.
	 * Nothing here removes an entry except clearParams, so a key written for one page is also sent
	 * to every page opened afterwards, and a second put of the same key replaces the earlier
	 * value.
	 */
	private static ArrayMap<String, Object> params = new ArrayMap();

	public static final String SUPER_APPLY = "https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") + "/web/lstDevelop/applyMaster.html";
	public static final String SUPER_APPLY_TEST = "http://"+ SPLASH_HOST_TEST + ":9989" + "/web/lstDevelop/applyMaster.html";

	public static final String WHAT_ARTICLE = "https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") + "/web/lstDevelop/whatOriginal_Article.html";
	public static final String WHAT_ARTICLE_TEST = "http://"+ SPLASH_HOST_TEST + ":9989" + "/web/lstDevelop/whatOriginal_Article.html";

	public static final String HOW_CREATE_ARTICLE = "https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") + "/web/lstDevelop/howOriginal_Article.html";
	public static final String HOW_CREATE_ARTICLE_TEST = "http://"+ SPLASH_HOST_TEST + ":9989" + "/web/lstDevelop/howOriginal_Article.html";

	/**
	 * Unlike most page constants, this address and the two BABY_* explain pages never add the
	 * isPre port and have no _TEST counterpart.
	 */
	public static final String BABY_TREND_URL = "https://"+ SPLASH_HOST + "/app/appnewtag/childTrend.html";

	public static long	timestamp;
	public static final String FEEDBACK_URL = "https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") + "/app/appnewtag/feedback_question2.html";
	public static final String FEEDBACK_URL_TEST = "http://"+ SPLASH_HOST_TEST + ":9989" + "/app/appnewtag/feedback_question2.html";

	/**
	 * As an expression inside this class the name URL means this string; in a type position, as in
	 * getHost, it still means java.net.URL.
	 */
	private static final String URL = "https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") + "/app/newhelp/index1.html";
	private static final String URLCS		= "http://"+ SPLASH_HOST_TEST + ":9989" + "/app/newhelp/index1.html";
	/**
	 * Under isPre both the port (10000) and the folder (fatburnDevelop instead of fatburn) change.
	 */
	public static final String CHANGE_PLAN_URL = "https://" + SPLASH_HOST+ (RequestEntity.isPre ? ":10000" :"") +((RequestEntity.isPre ? "/web/fatburnDevelop" :"/web/fatburn")) + "/questionnaire3.html";
	public static final String CHANGE_PLAN_URL_TEST = "http://"+ SPLASH_HOST_TEST + ":9989" +"/web/fatburnDevelop/questionnaire3.html";
	private static final String BABY_PROTOCOL_URL = "https://"+ SPLASH_HOST + "/app/appnewtag/childAgreement1.html";
	public static final String BABY_HEIGHT_EXPLAIN = "https://" + SPLASH_HOST + "/app/appnewtag/childHeight.html";
	public static final String BABY_HEAD_CIRCUMFERENCE_EXPLAIN = "https://" + SPLASH_HOST + "/app/appnewtag/childHead.html";
	public static final String ACTIVITY_GOON_URL = "https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") + "/web/event/redBook/checkLink.html";
	public static final String ACTIVITY_GOON_URL_TEST = "http://"+ SPLASH_HOST_TEST + ":9989" + "/web/event/redBook/checkLink.html";

	public static final int JUMPDIETARTICLE = 0x01;
	public static final int JUMPDIETRECORD = 0x02;
	public static final int JUMPDIET = 0x03;
	/**
	 * This address is a full literal, so it ignores isPre and appver.
	 */
	private static final String WEIGHTING_TIME_EXPLAIN_URL = "https://h5.health-app.example/app/appnewtag/measureTime.html";

	/**
	 * Appends the common signed query to url and returns it. The timestamp is in seconds, as the
	 * callers pass System.currentTimeMillis() / 1000. The order is: separator, the fixed user,
	 * role and device fields, userType, sign, device_id and pushToken, then every params entry,
	 * and finally webver. Values are added by string concatenation with no URL encoding.
	 */
	public static String createUrl(ElneriaApplication app, String url, long timestamp) {
		String ret;
		try {
			StringBuffer strBuf = new StringBuffer(url);
			boolean isMainRole = false;

			// isMainRole is true only when the main role id equals the role id reported by
			// getRole_id; the roleId field below comes from getCurrentRole instead.
			if (app.getMainRoleId() == app.getRole_id()) {
				isMainRole = true;
			} else {
				isMainRole = false;
			}
			// Picks the separator so existing queries are kept: "a.html" becomes
			// "a.html?version=…", while "a.html?x=1" becomes "a.html?x=1&version=…".
			strBuf.append(url.contains("?") ? "&" : "?");

			strBuf.append("version=" + PhoneUitl.getApkVersion(app.getApplicationContext()) + "&");
			strBuf.append("userId=" + app.getUser_id() + "&");
			strBuf.append("roleId=" + app.getCurrentRole().getRole_id() + "&");
			strBuf.append("mainRoleId=" + app.getMainRoleId() + "&");
			strBuf.append("isMainRole=" + isMainRole + "&");
			strBuf.append("appver=" + RequestEntity.appverRequest + "&");
			strBuf.append("timestamp=" + timestamp + "&");
			strBuf.append("os=" + "android" + "&");
			strBuf.append("lang=" + PhoneUitl.getLanguage() + "&");
			strBuf.append("method=lst&");
			strBuf.append("timeZone=" + PhoneUitl.getTimeZone() + "&");
			// userType is added only when a current user exists. A visitor flag of -1 gives -1.
			// Otherwise LoginServer.isFreeUser gives -2, and anything else gives 1.
			if (app != null) {
				if (app.getCurrentUser() != null) {
					if (app.getCurrentUser().isVisitor() == -1) {
						if (app.getCurrentRole().getVirtual() == -1) {
							strBuf.append("userType=-1&");
						} else {
							strBuf.append("userType=-1&");
						}
					} else {
						if (LoginServer.isFreeUser()) {
							strBuf.append("userType=-2&");
						} else if (app.getCurrentRole().getVirtual() == -1) {
							strBuf.append("userType=1&");
						} else {
							strBuf.append("userType=1&");
						}
					}
				}
			}
			final String time = timestamp + "";

			// The sign is a chain of upper-cased MD5 hex digests. First h1 = MD5("lst") and h2 =
			// MD5(appverRequest). Then h3 = MD5(time + h1 + h2), where time is the decimal
			// timestamp, e.g. "1234". Finally sign = MD5(deviceId + h3). A change to the
			// timestamp, the appver or the device id changes the sign.
			String tempToken = MD5Util.getMD5String("lst").toUpperCase();
			String md5Method = MD5Util.getMD5String(RequestEntity.appverRequest).toUpperCase();
			String md5Sign = MD5Util.getMD5String(time + tempToken + md5Method).toUpperCase();
			String deviceId = PhoneUitl.getDeviceId(app);
			strBuf.append("sign=" + MD5Util.getMD5String(deviceId + md5Sign).toUpperCase() + "&");
			strBuf.append("device_id=" + deviceId + "&");
			strBuf.append("pushToken=" + "android" + "::" + deviceId + "&");

			// ArrayMap iterates in its own internal order, so these pairs need not follow the
			// order of the put calls.
			for (String str : params.keySet()) {
				strBuf.append(str + "=" + params.get(str) + "&");
			}
			// webver closes the query, which is why every earlier field ends with "&".
			strBuf.append("webver=" + WEBVER + "");
			ret = strBuf.toString();
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	/**
	 * Builds the same fields, sign and params entries as createUrl, but returns only the query
	 * text: no base address and no leading "?" or "&". The caller has to join it to an address
	 * itself. Unlike createUrl, it reads getCurrentUser without a null check, so a missing user
	 * throws inside the try and the method returns null.
	 */
	public static String createCommonUrl(ElneriaApplication app, long timestamp) {
		String ret;
		try {
			StringBuffer strBuf = new StringBuffer("");
			boolean isMainRole = false;


			if (app.getMainRoleId() == app.getRole_id()) {
				isMainRole = true;
			} else {
				isMainRole = false;
			}

			strBuf.append("version=" + PhoneUitl.getApkVersion(app.getApplicationContext()) + "&");
			strBuf.append("userId=" + app.getUser_id() + "&");
			strBuf.append("roleId=" + app.getCurrentRole().getRole_id() + "&");
			strBuf.append("mainRoleId=" + app.getMainRoleId() + "&");
			strBuf.append("isMainRole=" + isMainRole + "&");
			strBuf.append("appver=" + RequestEntity.appverRequest + "&");
			strBuf.append("timestamp=" + timestamp + "&");
			strBuf.append("os=" + "android" + "&");
			strBuf.append("lang=" + PhoneUitl.getLanguage() + "&");
			strBuf.append("method=lst&");
			strBuf.append("timeZone=" + PhoneUitl.getTimeZone() + "&");
			if (app.getCurrentUser().isVisitor() == -1) {
				if (app.getCurrentRole().getVirtual() == -1) {
					strBuf.append("userType=-1&");
				} else {
					strBuf.append("userType=-1&");
				}
			} else {
				if (LoginServer.isFreeUser()) {
					strBuf.append("userType=-2&");
				} else if (app.getCurrentRole().getVirtual() == -1) {
					strBuf.append("userType=1&");
				} else {
					strBuf.append("userType=1&");
				}
			}
			final String time = timestamp + "";

			String tempToken = MD5Util.getMD5String("lst").toUpperCase();

			String md5Method = MD5Util.getMD5String(RequestEntity.appverRequest).toUpperCase();
			String md5Sign = MD5Util.getMD5String(time + tempToken + md5Method).toUpperCase();
			String deviceId = PhoneUitl.getDeviceId(app);
			strBuf.append("sign=" + MD5Util.getMD5String(deviceId + md5Sign).toUpperCase() + "&");
			strBuf.append("device_id=" + deviceId + "&");
			strBuf.append("pushToken=" + "android" + "::" + deviceId + "&");

			for (String str : params.keySet()) {
				strBuf.append(str + "=" + params.get(str) + "&");
			}
			strBuf.append("webver=" + WEBVER + "");
			ret = strBuf.toString();
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	/**
	 * Signs only when doCreate is exactly 1 and app is not null; any other value, e.g. 0, returns
	 * url unchanged. The timestamp is the current time in seconds, e.g. 1234567 ms gives 1234.
	 */
	public static String createUrl(ElneriaApplication app, String url, int doCreate) {
		if (1 == doCreate && null != app) {
			return createUrl(app, url, System.currentTimeMillis() / 1000);
		}
		return url;
	}

	/**
	 * Empties the shared params map, so the next createUrl call sends only its fixed fields.
	 */
	public static void clearParams() {
		params.clear();
	}

	/**
	 * All three setToolBurn* methods write eventName, campId and source=1 into params. This one
	 * also sets jumpToStudent to 0.
	 */
	public static void setToolBurnFood(int campId) {
		params.put("eventName", "fatBurn");
		params.put("campId", campId);
		params.put("source", 1);
		params.put("jumpToStudent", 0);
	}

	/**
	 * Leaves jumpToStudent untouched, so a value written by an earlier setToolBurnFood or
	 * setToolBurnDynamic call is still sent.
	 */
	public static void setToolBurnDaka(int campId) {
		params.put("eventName", "fatBurn");
		params.put("campId", campId);
		params.put("source", 1);
	}
	/**
	 * Same keys as setToolBurnFood, but jumpToStudent is 1.
	 */
	public static void setToolBurnDynamic(int campId) {
		params.put("eventName", "fatBurn");
		params.put("campId", campId);
		params.put("source", 1);
		params.put("jumpToStudent", 1);
	}

	/**
	 * Variant of createUrl that adds isCamp and the caller's map in place of the shared params
	 * map; params entries are not read here. The map pairs follow webver. Their order is HashMap
	 * iteration order, and the values are not encoded.
	 */
	public static String createUrl(ElneriaApplication app, String url,
								   long timestamp, int isCamp, HashMap<String, String> map) {
		String ret;
		try {
			StringBuffer strBuf = new StringBuffer(url);
			boolean isMainRole = false;

			if (app.getMainRoleId() == app.getRole_id()) {
				isMainRole = true;
			} else {
				isMainRole = false;
			}
			strBuf.append(url.contains("?") ? "&" : "?");

			strBuf.append("version=" + PhoneUitl.getApkVersion(app.getApplicationContext()) + "&");
			strBuf.append("userId=" + app.getUser_id() + "&");
			strBuf.append("roleId=" + app.getCurrentRole().getRole_id() + "&");
			strBuf.append("mainRoleId=" + app.getMainRoleId() + "&");
			strBuf.append("isMainRole=" + isMainRole + "&");
			strBuf.append("appver=" + RequestEntity.appverRequest + "&");
			strBuf.append("timestamp=" + timestamp + "&");
			strBuf.append("os=" + "android" + "&");
			strBuf.append("lang=" + PhoneUitl.getLanguage() + "&");
			strBuf.append("method=lst&");
			strBuf.append("timeZone=" + PhoneUitl.getTimeZone() + "&");
			if (app.getCurrentUser().isVisitor() == -1) {
				if (app.getCurrentRole().getVirtual() == -1) {
					strBuf.append("userType=-1&");
				} else {
					strBuf.append("userType=-1&");
				}
			} else {
				if (LoginServer.isFreeUser()) {
					strBuf.append("userType=-2&");
				} else if (app.getCurrentRole().getVirtual() == -1) {
					strBuf.append("userType=1&");
				} else {
					strBuf.append("userType=1&");
				}
			}

			final String time = timestamp + "";

			String tempToken = MD5Util.getMD5String("lst").toUpperCase();
			String md5Method = MD5Util.getMD5String(RequestEntity.appverRequest).toUpperCase();
			String md5Sign = MD5Util.getMD5String(time + tempToken + md5Method).toUpperCase();
			String deviceId = PhoneUitl.getDeviceId(app);
			strBuf.append("sign=" + MD5Util.getMD5String(deviceId + md5Sign).toUpperCase() + "&");
			strBuf.append("device_id=" + deviceId + "&");
			strBuf.append("pushToken=" + "android" + "::" + deviceId + "&");
			// isCamp comes before webver here, so webver is not the last field whenever map has
			// entries.
			strBuf.append("isCamp=" + isCamp + "&");
			strBuf.append("webver=" + WEBVER + "");

			// The leading "&" is written only when the map has entries, and "&" goes between pairs
			// only while more remain, so the result never ends with "&". Example: {a=1} gives
			// "…webver=18&a=1".
			if (map != null && map.size() > 0) {
				strBuf.append("&");
				Iterator<String> iterator = map.keySet().iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					strBuf.append(key + "=" + map.get(key));
					if (iterator.hasNext()) {
						strBuf.append("&");
					}
				}
			}

			ret = strBuf.toString();
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	/**
	 * 跳转到提示页
	 */
	public static void jumpTipsActivity(Context context, String jumpurl, int type, HashMap<String, String> map) {
		StringBuffer strBuf= new StringBuffer();
		if (!jumpurl.contains("http")) {
			if(RequestEntity.appver.equals("100")){
				strBuf.append("http://"+ SPLASH_HOST_TEST + ":9989/");
			}else{
				strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"")+"/");
			}
		}
		strBuf.append(jumpurl);

		// The map entries are copied into the shared params map rather than appended directly, so
		// they are signed along with this page and also stay for later pages until clearParams.
		if (map != null && map.size() > 0) {
			Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> next = iterator.next();
				params.put(next.getKey(), next.getValue());
			}
		}

		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		// itemType and, in the next method, position are handed to DiscoveryWebView as Intent
		// extras, not as query fields.
		intent.putExtra("url", createUrl(AppUtil.getApp(context), strBuf.toString(), System.currentTimeMillis() / 1000));
		intent.putExtra("itemType", type);
		context.startActivity(intent);
	}

	/**
	 * type 0, 1 and 2 choose the three guide pages; any other type returns the empty string. age
	 * is added only for type 2, e.g. type 2 with age 30 ends in "guide_3.html?age=30". This method
	 * only builds the address: it does not sign it or touch params.
	 */
	public static String getWeightingGuidUrl(int type, int age){
		String url = "";
		String host = "https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"");
		if(RequestEntity.appver.equals("100")) {
			host = "http://" + SPLASH_HOST_TEST + ":9989";
		}
		switch (type){
			case 0:
				url = host + "/app/newUserGuide/guide_1.html";
				break;
			case 1:
				url = host + "/app/newUserGuide/guide_2.html";
				break;
			case 2:
				url = host + "/app/newUserGuide/guide_3.html?age="+ age;
				break;
		}
		return url;
	}

	/**
	 * 跳转到提示页
	 */
	public static void jumpTipsActivityByPosition(Context context, String jumpurl, int type, int position, HashMap<String, String> map) {
		// Same address and params handling as jumpTipsActivity, with an extra "position" Intent
		// extra.
		StringBuffer strBuf= new StringBuffer();
		if (!jumpurl.contains("http")) {
			if(RequestEntity.appver.equals("100")){
				strBuf.append("http://"+ SPLASH_HOST_TEST + ":9989/");
			}else{
				strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"")+"/");
			}
		}
		strBuf.append(jumpurl);

		if (map != null && map.size() > 0) {
			Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> next = iterator.next();
				params.put(next.getKey(), next.getValue());
			}
		}

		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), strBuf.toString(), System.currentTimeMillis() / 1000));
		intent.putExtra("itemType", type);
		intent.putExtra("position", position);
		context.startActivity(intent);
	}

	/**
	 * Three-way host choice. appver "100" uses the http test host, isPre uses the lstDevelop
	 * folder with port 10000, and otherwise a literal production address in the lst folder is
	 * used.
	 */
	public static void jumpTopicItem(Context context, String topicId, int topicSource) {
		StringBuffer strBuf= new StringBuffer();
		if(RequestEntity.appver.equals("100")){
			strBuf.append("http://"+ SPLASH_HOST_TEST + ":9989" +"/web/lstDevelop/littleArticleDetails.html");
		}else if (RequestEntity.isPre) {
			strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" : "") +"/web/lstDevelop/littleArticleDetails.html");
		} else {
			strBuf.append("https://h5.health-app.example/web/lst/littleArticleDetails.html");
		}

		// articleId and articleSource are written into the address before signing, so createUrl
		// sees the "?" and joins its fields with "&".
		strBuf.append("?");
		strBuf.append("articleId=");
		strBuf.append(topicId);
		strBuf.append("&");
		strBuf.append("articleSource=");
		strBuf.append(topicSource);

		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("newStyle", true);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), strBuf.toString(), System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}

	/**
	 * 打开动态详情
	 */
	public static void jumpTopicItem(Context context, String articleId, boolean isProfile, int refreshType){
		// Same page as the three-argument jumpTopicItem, but only articleId is in the query.
		// isProfile and refreshType travel as Intent extras.
		StringBuffer strBuf= new StringBuffer();
		if(RequestEntity.appver.equals("100")){
			strBuf.append("http://"+ SPLASH_HOST_TEST + ":9989" +"/web/lstDevelop/littleArticleDetails.html");
		}else if (RequestEntity.isPre) {
			strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" : "") +"/web/lstDevelop/littleArticleDetails.html");
		} else {
			strBuf.append("https://h5.health-app.example/web/lst/littleArticleDetails.html");
		}

		strBuf.append("?");
		strBuf.append("articleId=");
		strBuf.append(articleId);
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("newStyle", true);
		intent.putExtra("isProfile", isProfile);
		intent.putExtra("refreshType", refreshType);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), strBuf.toString(), System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}

	/**
	 * 跳转打卡
	 */
	public static void jumpPunchCardItem(Context context, String checkId, String checkUserId) {
		// The test host uses lstDevelop. Otherwise isPre picks lstDevelop with port 10000, and the
		// production branch uses the lst folder with no port.
		StringBuffer strBuf= new StringBuffer();
		if(RequestEntity.appver.equals("100")){
			strBuf.append("http://"+ SPLASH_HOST_TEST + ":9989/web/lstDevelop/checkDetails.html");
		}else{
			if (RequestEntity.isPre) {
				strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" : "") +"/web/lstDevelop/checkDetails.html");
			} else {
				strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" : "") +"/web/lst/checkDetails.html");
			}
		}

		 strBuf.append("?");
		 strBuf.append("checkId=");
		 strBuf.append(checkId);
		 strBuf.append("&");
		 strBuf.append("checkUserId=");
		 strBuf.append(checkUserId);


		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		 intent.putExtra("url", createUrl(AppUtil.getApp(context), strBuf.toString(), System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}

	/**
	 * Article pages live at /article/{articleId}. On the test host they use port 8085 rather than
	 * the 9989 used by the other pages.
	 */
	public static void jumpArticle(Context context, String articleId, int articleSource) {
		StringBuffer strBuf= new StringBuffer();
		if(RequestEntity.appver.equals("100")){
			strBuf.append("http://"+ SPLASH_HOST_TEST + ":8085/article/");
		}else{
			strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") +"/article/");
		}

		strBuf.append(articleId);
		strBuf.append("?");
		strBuf.append("articleSource=");
		strBuf.append(articleSource);
		Intent intent = new Intent();
		intent.putExtra("navBarType", 1);
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), strBuf.toString(), System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}

	/**
	 * Stores macType under "mac" in the shared params, so it is also sent on later pages until
	 * clearParams. isBindMore tells DiscoveryWebView which mode to open in.
	 */
	public static void jumpUseLatin(Context context, String macType){
		StringBuffer strBuf= new StringBuffer();
		params.put("mac",macType);
		if(RequestEntity.appver.equals("100")){
			strBuf.append("http://"+ SPLASH_HOST_TEST + ":9989" +"/app/s3lite/bound1.html");
		}else{
			strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") +"/app/s3lite/bound1.html");
		}
		Intent intent = new Intent();
		intent.putExtra("navBarType", 1);
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), strBuf.toString(), System.currentTimeMillis() / 1000));
		intent.putExtra("isBindMore", true);
		context.startActivity(intent);
	}

	/**
	 * Same address as the three-argument jumpArticle; isProfile and refreshType are passed as
	 * Intent extras.
	 */
	public static void jumpArticle(Context context, String articleId, int articleSource, boolean isProfile, int refreshType) {
		StringBuffer strBuf= new StringBuffer();
		if(RequestEntity.appver.equals("100")){
			strBuf.append("http://"+ SPLASH_HOST_TEST + ":8085/article/");
		}else{
			strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") +"/article/");
		}

		strBuf.append(articleId);
		strBuf.append("?");
		strBuf.append("articleSource=");
		strBuf.append(articleSource);
		Intent intent = new Intent();
		intent.putExtra("navBarType", 1);
		intent.putExtra("isProfile", isProfile);
		intent.putExtra("refreshType", refreshType);
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), strBuf.toString(), System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}

	/**
	 * isFrom is set to true so DiscoveryWebView can tell this entry point apart; the address
	 * choice matches jumpTopicItem but points at friendIndex.html.
	 */
	public static void jumpMyFriend(Context context){
		StringBuffer strBuf= new StringBuffer();
		if(RequestEntity.appver.equals("100")){
			strBuf.append("http://"+ SPLASH_HOST_TEST + ":9989" +"/web/lstDevelop/friendIndex.html");
		}else if (RequestEntity.isPre) {
			strBuf.append("https://"+SPLASH_HOST+":10000"+"/web/lstDevelop/friendIndex.html");
		} else {
			strBuf.append("https://"+SPLASH_HOST+"/web/lst/friendIndex.html");
		}
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("isFrom", true);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), strBuf.toString(), System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}



	/**
	 * The title is URL-encoded as UTF-8, then "+" is turned into "%20", so "a b" is sent as
	 * "a%20b". If UTF-8 encoding throws, "topicTitle=" stays with no value and the rest of the
	 * query is still built.
	 */
	public static void jumpTopic(Context context, String topicTitle, String topicId, int topicSource) {
		StringBuffer strBuf= new StringBuffer();
		if(RequestEntity.appver.equals("100")){
			strBuf.append("http://"+ SPLASH_HOST_TEST + ":9989" +"/web/lstDevelop/articleTopic.html");
		}else{
			if (RequestEntity.isPre) {
				strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") +"/web/lstDevelop/articleTopic.html");
			} else {
				strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") +"/web/lst/articleTopic.html");
			}
		}

		strBuf.append("?");
		strBuf.append("articleId=");
		strBuf.append(topicId);
		strBuf.append("&");
		strBuf.append("topicTitle=");
		try {
			strBuf.append(URLEncoder.encode(topicTitle, "UTF-8").replace("+","%20"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		strBuf.append("&");
		strBuf.append("topicSource=");
		strBuf.append(topicSource);

		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), strBuf.toString(), System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}


	/**
	 * 跳转测量时间指引页
	 */
	public static void jumpWeightTimeAct(Context context) {
		// Opens the fixed measuring-time page; signing uses the current params entries like every
		// other page.
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), WEIGHTING_TIME_EXPLAIN_URL, System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}

	/**
	 * 跳转普通的webView
	 */
	public static void jumpToNormalWebView(Context context, String jumpurl) {
		// jumpurl is signed as given, with no host prefix, so it has to be a full address.
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), jumpurl, System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}

	/**
	 * 跳转到新样式普通的webView
	 */
	public static void jumpToNormalWebView_new(Context context, String jumpurl) {
		// Fixes newStyle to true and navBarType to 1; the four-argument overload lets the caller
		// choose both.
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("newStyle", true);
		intent.putExtra("navBarType", 1);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), jumpurl, System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}

	public static void jumpToNormalWebView_new(Context context, String jumpurl,boolean isNewStyle,int navBarType) {
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("newStyle", isNewStyle);
		intent.putExtra("navBarType", navBarType);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), jumpurl, System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}

	/**
	 * Adds fromHome=true with the right separator, e.g. "t.html" gives "t.html?fromHome=true",
	 * before createUrl adds its own fields with "&".
	 */
	public static void jumpToTopicWebView(Context context, String jumpurl) {
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		final StringBuffer strBuf= new StringBuffer()
				.append(jumpurl)
				.append(jumpurl.contains("?") ? "&" : "?")
				.append("fromHome")
				.append("=true");
		intent.putExtra("url", createUrl(AppUtil.getApp(context), strBuf.toString(), System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}

	/**
	 * 跳转宝宝的协议
	 */
	public static void jumpBabyProtocol(Context context) {
		// BABY_PROTOCOL_URL is fixed at class load with no isPre port and no test variant.
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), BABY_PROTOCOL_URL, System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}

	/**
	 * Opens FriendWebView instead of DiscoveryWebView. It passes a fixed title, hides the
	 * right-hand control (rightDisplay false, rightImg 0), and sets animation 0.
	 */
	public static void jumpFriend(Context context){
		StringBuffer strBuf= new StringBuffer();
		if(RequestEntity.appver.equals("100")){
			strBuf.append("http://"+ SPLASH_HOST_TEST + ":9989" +"/app/friend/index.html");
		}else{
			strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") +"/app/friend/index.html");
		}
		Intent intent = new Intent();
		intent.setClass(context, FriendWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), strBuf.toString(), System.currentTimeMillis() / 1000));
		intent.putExtra("title", "亲友");
		intent.putExtra("rightDisplay", false);
		intent.putExtra("rightImg", 0);
		intent.putExtra("animation", 0);
		context.startActivity(intent);
	}

	/**
	 * Both non-test branches use the lstDevelop folder; only the port follows isPre.
	 */
	public static void jumpToHoliday(Context context){
		StringBuffer strBuf= new StringBuffer();

		if(RequestEntity.appver.equals("100")){
			strBuf.append("http://"+ SPLASH_HOST_TEST + ":9989" +"/web/lstDevelop/holidayTopic.html");
		}else{
			strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") +"/web/lstDevelop/holidayTopic.html");
		}


		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), strBuf.toString(), System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}

	/**
	 * 跳转宝宝记录界面
	 */
	public static void jumpBabyMessage(Activity context) {
		// Takes an Activity because overridePendingTransition exists only on Activity. It has to
		// run right after startActivity to apply to that transition.
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), BABY_TREND_URL, System.currentTimeMillis() / 1000));
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);

	}

	/**
	 * 跳转反馈界面
	 */
	public static void jumpFeedBack(Activity context) {
		// Test builds use FEEDBACK_URL_TEST; all others use FEEDBACK_URL, whose port was fixed at
		// class load.
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		if(RequestEntity.appver.equals("100")){
			intent.putExtra("url", createUrl(AppUtil.getApp(context), FEEDBACK_URL_TEST, System.currentTimeMillis() / 1000));
		}else{
			intent.putExtra("url", createUrl(AppUtil.getApp(context), FEEDBACK_URL, System.currentTimeMillis() / 1000));
		}

		intent.putExtra("newStyle", true);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
	}

	/**
	 * 跳转常见问题界面
	 */
	public static void jumpGeneralQuestion(Activity context) {
		// Chooses between the private URLCS and URL help addresses. The page opens in the new
		// style with the same slide-up transition as the feedback page.
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		if(RequestEntity.appver.equals("100")){
			intent.putExtra("url", createUrl(AppUtil.getApp(context), URLCS, System.currentTimeMillis() / 1000));
		}else{
			intent.putExtra("url", createUrl(AppUtil.getApp(context), URL, System.currentTimeMillis() / 1000));
		}
		intent.putExtra("newStyle", true);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
	}

	/**
	 * 跳转说步数不对
	 */
	public static void jumpSetpError(Activity context, String title) {
		// Opens QuestionAct rather than DiscoveryWebView. Outside test builds the address is
		// BASE_JAVA_CAMP_FOR_RELEASE joined to the page path. isUsLocalTitle and title are passed
		// as extras.
		Intent intent = new Intent();
		intent.setClass(context, QuestionAct.class);
		if(RequestEntity.appver.equals("100")){
			intent.putExtra("url", createUrl(AppUtil.getApp(context), "http://" + SPLASH_HOST_TEST + ":9989" +"/app/appnewtag/feedback_question_4.html", System.currentTimeMillis() / 1000));
		}else{
			intent.putExtra("url", createUrl(AppUtil.getApp(context), OkHttpUtilsElneria.BASE_JAVA_CAMP_FOR_RELEASE+"app/appnewtag/feedback_question_4.html", System.currentTimeMillis() / 1000));
		}
		intent.putExtra("isUsLocalTitle", true);
		intent.putExtra("title", title);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
	}

	/**
	 * 跳转计划页面
	 */
	public static void jumpToThirdPlanUrl(Activity context, String jumpurl) {
		// jumpurl is signed as given, without a host prefix, and opens with the slide-up
		// transition.
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), jumpurl, System.currentTimeMillis() / 1000));
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
	}

	/**
	 * 跳转换计划的界面
	 */
	public static void jumpToChangePlanUrl(Activity context, String campId, int week, int day, int level, int requestCode) {
		// Writes campId, weekIndex, weekDay, level and source into the shared params before
		// signing. source receives the level argument, and all of these stay for later pages until
		// clearParams.
		Intent intent = new Intent(context, DiscoveryWebView.class);
		params.put("campId", campId);
		params.put("weekIndex", week);
		params.put("weekDay", day);
		params.put("level", level);
		params.put("source", level);
		if(RequestEntity.appver.equals("100")){
			intent.putExtra("url", createUrl(AppUtil.getApp(context), CHANGE_PLAN_URL_TEST, System.currentTimeMillis() / 1000));
		}else{
			intent.putExtra("url", createUrl(AppUtil.getApp(context), CHANGE_PLAN_URL, System.currentTimeMillis() / 1000));
		}
		// Started for a result, so the outcome arrives in the calling Activity's onActivityResult
		// with this requestCode.
		context.startActivityForResult(intent, requestCode);
	}

	/** Opens the page, signed with createUrl. */
	public static void openUrl(ElneriaApplication app, Activity activity, String url) {
		openUrl(app, activity, url, null, true);
	}

	/** Opens the page (signed with createUrl when asked), with the extras for the web page. */
	public static void openUrl(ElneriaApplication app, Activity activity, String url, Map<String, Object> extras, boolean sign) {
		// Boolean extras keep their type; every other value is stored as its String.valueOf text,
		// so an Integer 3 arrives as "3" and a null value as "null".
		Intent intent = new Intent(activity, DiscoveryWebView.class);
		if (extras != null) {
			for (Map.Entry<String, Object> extra : extras.entrySet()) {
				if (extra.getValue() instanceof Boolean) {
					intent.putExtra(extra.getKey(), (Boolean) extra.getValue());
				} else {
					intent.putExtra(extra.getKey(), String.valueOf(extra.getValue()));
				}
			}
		}
		// "url" is put after the caller's extras, so an extras entry with the key "url" is always
		// replaced. With sign false the address is passed through untouched and params is not
		// read.
		intent.putExtra("url", sign ? createUrl(app, url, System.currentTimeMillis() / 1000) : url);
		activity.startActivity(intent);
	}

	/**
	 * Same behaviour as jumpWebView, but limited to an Activity argument.
	 */
	public static void jumpToWebViewAct(Activity context, String jumpurl) {
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), jumpurl, System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}

	/**
	 * Same host-prefix rule and params copying as jumpTipsActivity, without the itemType extra.
	 */
	public static void jumpProfileDraftsActivity(Context context, String jumpurl, HashMap<String, String> map) {
		StringBuffer strBuf= new StringBuffer();
		if (!jumpurl.contains("http")) {
			if(RequestEntity.appver.equals("100")){
				strBuf.append("http://"+ SPLASH_HOST_TEST + ":9989/");
			}else{
				strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"")+"/");
			}
		}

		strBuf.append(jumpurl);
		if (map != null && map.size() > 0) {
			Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> next = iterator.next();
				params.put(next.getKey(), next.getValue());
			}
		}
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), strBuf.toString(), System.currentTimeMillis() / 1000));
		context.startActivity(intent);

	}

	/**
	 * Identical flow to jumpProfileDraftsActivity. PROFILE_WEIGHT_LIST is a relative path, so
	 * passing it here gets the host prefix.
	 */
	public static void jumpProfileWeightListActivity(Context context, String jumpurl, HashMap<String, String> map) {
		StringBuffer strBuf= new StringBuffer();
		if (!jumpurl.contains("http")) {
			if(RequestEntity.appver.equals("100")){
				strBuf.append("http://"+ SPLASH_HOST_TEST + ":9989/");
			}else{
				strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"")+"/");
			}
		}

		strBuf.append(jumpurl);
		if (map != null && map.size() > 0) {
			Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> next = iterator.next();
				params.put(next.getKey(), next.getValue());
			}
		}
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), strBuf.toString(), System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}

	/**
	 * 跳转饮食指南的界面
	 */
	public static void jumpFoodGuideActivity(Context context, String jumpurl) {
		// Uses the same host-prefix rule as jumpTipsActivity but takes no map. It marks the screen
		// with isFromClass.
		StringBuffer strBuf= new StringBuffer();

		if (!jumpurl.contains("http")) {
			if(RequestEntity.appver.equals("100")){
				strBuf.append("http://"+ SPLASH_HOST_TEST + ":9989/");
			}else{
				strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"")+"/");
			}
		}

		strBuf.append(jumpurl);
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), strBuf.toString(), System.currentTimeMillis() / 1000));
		intent.putExtra("isFromClass",true);
		context.startActivity(intent);
	}

	/**
	 * No host prefix is added, so jumpurl has to be a full address.
	 */
	public static void jumpWebView(Context context,String jumpurl){
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), jumpurl, System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}

	/**
	 * 跳转消息页面
	 */
	public static void jumpMessageWebView(Context context, String url) {
		// Same as jumpWebView, plus the isFromClass extra.
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), url, System.currentTimeMillis() / 1000));
		intent.putExtra("isFromClass",true);
		context.startActivity(intent);
	}

	/**
	 * SUPER_APPLY, WHAT_ARTICLE and HOW_CREATE_ARTICLE each pair with a _TEST address chosen by
	 * the appver check. The non-test ones carry the isPre port fixed at class load.
	 */
	public static void jumpSuperApply(Context context){
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		if(RequestEntity.appver.equals("100")){
			intent.putExtra("url", createUrl(AppUtil.getApp(context), SUPER_APPLY_TEST, System.currentTimeMillis() / 1000));
		}else{
			intent.putExtra("url", createUrl(AppUtil.getApp(context), SUPER_APPLY, System.currentTimeMillis() / 1000));
		}
		context.startActivity(intent);
	}

	public static void jumpWhatArticle(Context context){
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		if(RequestEntity.appver.equals("100")){
			intent.putExtra("url", createUrl(AppUtil.getApp(context), WHAT_ARTICLE_TEST, System.currentTimeMillis() / 1000));
		}else{
			intent.putExtra("url", createUrl(AppUtil.getApp(context), WHAT_ARTICLE, System.currentTimeMillis() / 1000));
		}
		context.startActivity(intent);
	}

	public static void jumpHowCreateArticle(Context context){
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		if(RequestEntity.appver.equals("100")){
			intent.putExtra("url", createUrl(AppUtil.getApp(context), HOW_CREATE_ARTICLE_TEST, System.currentTimeMillis() / 1000));
		}else{
			intent.putExtra("url", createUrl(AppUtil.getApp(context), HOW_CREATE_ARTICLE, System.currentTimeMillis() / 1000));
		}
		context.startActivity(intent);
	}



	/**
	 * Unlike jumpTopic, this sends the id as topicId and appends topicTitle exactly as given.
	 */
	public static void jumpProfileTopic(Context context, String topicTitle, String topicId, int topicSource) {
		StringBuffer strBuf= new StringBuffer();
		if(RequestEntity.appver.equals("100")){
			strBuf.append("http://"+ SPLASH_HOST_TEST + ":9989" +"/web/lstDevelop/articleTopic.html");
		}else{
			if (RequestEntity.isPre) {
				strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") +"/web/lstDevelop/articleTopic.html");
			} else {
				strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") +"/web/lst/articleTopic.html");
			}
		}

		strBuf.append("?");
		strBuf.append("topicId=");
		strBuf.append(topicId);
		strBuf.append("&");
		strBuf.append("topicTitle=");
		strBuf.append(topicTitle);
		strBuf.append("&");
		strBuf.append("topicSource=");
		strBuf.append(topicSource);

		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), strBuf.toString(), System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}

	/**
	 * 打开热门话题更多
	 */
	public static void jumpTopicMore(Context context) {
		// Opens the hot-topic list page; the host and folder follow the same lstDevelop or lst
		// rule as jumpTopic.
		StringBuffer strBuf= new StringBuffer();
		if(RequestEntity.appver.equals("100")){
			strBuf.append("http://"+ SPLASH_HOST_TEST + ":9989" +"/web/lstDevelop/HotTopic.html");
		}else{
			if (RequestEntity.isPre) {
				strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") +"/web/lstDevelop/HotTopic.html");
			} else {
				strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") +"/web/lst/HotTopic.html");
			}
		}
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), strBuf .toString(), System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}

	/**
	 * Set to true by jumpSportModify; nothing in this class sets it back to false.
	 */
	public static boolean jumpSportModify;
	/**
	 * 跳转去调查问卷
	 */
	public static void jumpSportModify(Context context, String campId, String orderId, int sex, int source) {
		// The flag is raised before the address is built, so it is set even if signing later fails
		// and a null url is sent.
		jumpSportModify = true;
		StringBuffer strBuf= new StringBuffer();
		params.put("campId", campId);
		params.put("orderId", orderId);
		params.put("sex", sex);
		params.put("source", source);
		if(RequestEntity.appver.equals("100")){
			strBuf.append("http://"+ SPLASH_HOST_TEST + ":9989" +"/web/fatburnDevelop/question.html");
		}else{
			if(RequestEntity.isPre){
				strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") +"/web/fatburnDevelop/question.html");
			}else {
				strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") +"/web/fatburn/question.html");
			}
		}

		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), strBuf.toString(), System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}

	/**
	 * Writes campId, orderId and sex into params, but not source, so a source left by
	 * jumpSportModify or another earlier call is still sent.
	 */
	public static void jumpSportResult(Context context, String campId, String orderId, int sex) {
		StringBuffer strBuf= new StringBuffer();
		params.put("campId", campId);
		params.put("orderId", orderId);
		params.put("sex", sex);
		if(RequestEntity.appver.equals("100")){
			strBuf.append("http://"+ SPLASH_HOST_TEST + ":9989" +"/web/fatburnDevelop/sportTestResult.html");
		}else{
			if (RequestEntity.isPre) {
				strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") +"/web/fatburnDevelop/sportTestResult.html");
			} else {
				strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") +"/web/fatburn/sportTestResult.html");
			}
		}
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), strBuf.toString(), System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}
	/**
	 * The address is copied into a buffer and signed unchanged, with no host prefix.
	 */
	public static void jumpWeekPlanProtocol(Context context, String jumpUrl) {
		StringBuffer strBuf= new StringBuffer();
		strBuf.append(jumpUrl);
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), strBuf.toString(), System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}
	/**
	 * 生成为了微信分享的url
	 */
	public static String createVisitorWeixinShareString(Context context, String visitorId) {
		// Unlike the jump methods, this returns the signed address instead of opening a screen.
		// visitorId stays in params after the call. Both non-test branches build the same address.
		StringBuffer strBuf= new StringBuffer();
		params.put("visitorId", visitorId);
		if(RequestEntity.appver.equals("100")){
			strBuf.append("http://"+ SPLASH_HOST_TEST + ":9989" +"/app/measureReport/index.html");
		}else{
			if(RequestEntity.isPre){
				strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") +"/app/measureReport/index.html");
			}else {
				strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") +"/app/measureReport/index.html");
			}
		}
		return createUrl(AppUtil.getApp(context), strBuf.toString(), System.currentTimeMillis() / 1000);
	}

	/**
	 * Returns the host part of url, or the empty string when java.net.URL rejects it as malformed.
	 */
	public static String getHost(String url) {
		String result = "";
		try {
			URL tmp = new URL(url);
			result = tmp.getHost();
		} catch (MalformedURLException e) {

		}
		return result;
	}

	/**
	 * Plain substring test against two store domains, so they match anywhere in the text,
	 * including the path or query.
	 */
	public static boolean isTmallLink(String url) {
		return url.contains("tmall.com") || url.contains("taobao.com");
	}

	/**
	 * Shared by every openTmall call and written from inside the library callback.
	 */
	private static int resultCode = 0;
	/**
	 * Initialises the trade library for this Activity, then opens the link with automatic
	 * open-type selection, empty taoke ids and no extra parameters.
	 */
	public static int openTmall(final Activity activity, String url) {
		PkThirdPartInitUtils.initAlibcTrade(activity);
		Map<String, String> exParams = new HashMap<>();
		AlibcShowParams alibcShowParams = new AlibcShowParams();
		alibcShowParams.setOpenType(OpenType.Auto);

		AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
		// Reset here so a failure code from an earlier call is not returned for this one.
		resultCode = 0;

		AlibcTrade.openByUrl(activity, "", url, null,
				new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
					@Override
					public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
						AlibcLogger.i("tradelog", "request success");
					}

					@Override
					public void onFailure(int code, String msg) {
						AlibcLogger.e("tradelog", "code=" + code + ", msg=" + msg);
						// Only code -1 shows its message to the user as a short Toast; every
						// failure is logged and its code stored.
						if (code == -1) {
							Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
						}
						resultCode = code;
					}
				});
		// Returns the code stored by an onFailure seen during this call. The value is reset to 0
		// before each open.
		return resultCode;
	}

	/**
	 * orderId goes into params rather than the address, so it also reaches later pages until
	 * clearParams.
	 */
	public static void jumpSchemaOrderWebView(Context context, String order) {
		StringBuffer strBuf= new StringBuffer();
		params.put("orderId", order);
		if(RequestEntity.appver.equals("100")){
			strBuf.append("http://"+ SPLASH_HOST_TEST + ":9989" +"/web/fatburnDevelop/orderDetails.html");
		}else{
			if(RequestEntity.isPre){
				strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") +"/web/fatburnDevelop/orderDetails.html");
			}else {
				strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") +"/web/fatburn/orderDetails.html");
			}
		}
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), strBuf.toString(), System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}

	/**
	 * jumpUrl is signed and opened as given.
	 */
	public static void jumpDietOverReportWebView(Context context, String jumpUrl) {
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), jumpUrl, System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}

	/**
	 * IsDietClass=1 is left in params after this call, like the other params writes.
	 */
	public static void jumpDietOrderWebView(Context context) {
		StringBuffer strBuf= new StringBuffer();
		params.put("IsDietClass", 1);
		if(RequestEntity.appver.equals("100")){
			strBuf.append("http://"+ SPLASH_HOST_TEST + ":9989" +"/web/fatburnDevelop/myOrder.html");
		}else{
			if(RequestEntity.isPre){
				strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") +"/web/fatburnDevelop/myOrder.html");
			}else {
				strBuf.append("https://"+ SPLASH_HOST + (RequestEntity.isPre ? ":10000" :"") +"/web/fatburn/myOrder.html");
			}
		}
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), strBuf.toString(), System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}

	/**
	 * fromDiet=1 is added to params before the address is signed.
	 */
	public static void jumpDietFeedbackWebView(Context context) {
		params.put("fromDiet", 1);
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		if(RequestEntity.appver.equals("100")){
			intent.putExtra("url", createUrl(AppUtil.getApp(context), DIET_FEEDBACK_TEST, System.currentTimeMillis() / 1000));
		}else{
			intent.putExtra("url", createUrl(AppUtil.getApp(context), DIET_FEEDBACK, System.currentTimeMillis() / 1000));
		}
		context.startActivity(intent);
		// The zoom transition is applied only when the Context is an Activity; from any other
		// Context the screen opens with the default animation.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out);// 窗口弹入、弹出效果
		}
	}

	/**
	 * Uses the same appver switch and zoom-transition rule as jumpDietFeedbackWebView, but without
	 * any params entry.
	 */
	public static void jumpGoToActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		if(RequestEntity.appver.equals("100")){
			intent.putExtra("url", createUrl(AppUtil.getApp(context), ACTIVITY_GOON_URL_TEST, System.currentTimeMillis() / 1000));
		}else{
			intent.putExtra("url", createUrl(AppUtil.getApp(context), ACTIVITY_GOON_URL, System.currentTimeMillis() / 1000));
		}
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out);// 窗口弹入、弹出效果
		}
	}

	/**
	 * The non-test address is assembled in three appends, which together give the usual host,
	 * isPre port and page path.
	 */
	public static void goToAuthorityStatement(Context context) {
		StringBuffer strBuf= new StringBuffer();
		if(RequestEntity.appver.equals("100")){
			strBuf.append("http://"+ SPLASH_HOST_TEST + ":9989" +"/app/appnewtag/permissionsDes.html" );
		}else{
			strBuf.append("https://"+SPLASH_HOST);
			strBuf.append((RequestEntity.isPre ? ":10000" :""));
			strBuf.append("/app/appnewtag/permissionsDes.html");
		}
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url",createUrl(AppUtil.getApp(context), strBuf.toString(), System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}

	/**
	 * The fatburn folder is used under isPre as well; only the port changes.
	 */
	public static void goToFatBurningCampPact(Context context) {
		StringBuffer strBuf= new StringBuffer();
		if(RequestEntity.appver.equals("100")){
			strBuf.append("http://"+ SPLASH_HOST_TEST + ":9989" +"/web/fatburn/serviceAgreement.html");
		}else {
			strBuf.append("https://" + SPLASH_HOST + (RequestEntity.isPre ? ":10000" : "") + "/web/fatburn/serviceAgreement.html");
		}
		Intent intent = new Intent();
		intent.setClass(context, DiscoveryWebView.class);
		intent.putExtra("url",createUrl(AppUtil.getApp(context), strBuf.toString(), System.currentTimeMillis() / 1000));
		context.startActivity(intent);
	}
}
