/*
 * Collects usage statistics. Click counts are accumulated in memory in maps held by the
 * application object, and share clicks are appended to an application list. Share, module and
 * notification events are sent to the server at once. Share and module events go through
 * AsyncMessageUtils with the current user and role, while notification clicks are posted
 * synchronously with Apache HttpClient.
 */
package com.elneria.v2.utils;

import com.elneria.commonlibrary.util.DateUtils;
import android.content.Context;

import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.model.StatisticSharePlatform;
import com.elneria.v2.model.Statistics;
import com.elneria.v2.model.StatisticsEvent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class StatisticsUtils {

	/**
	 * 统计用户点击某按钮的次数
	 * @param context
	 * @param roleId
	 * @param type
	 * @param parent_type
	 */
	public static void putValue(Context context, long roleId,String type,String parent_type) {
		// Counts are grouped by formatted date, then role id, then click type, so the application
		// map holds date to role to type to Statistics. The first click of a type today creates a
		// record with count 1, and each later click for the same type, role and day increments it.
		// parent_type is overwritten with the latest value.
		String date = DateUtils.getFormatDate(System.currentTimeMillis());
		ElneriaApplication app = AppUtil.getApp(context);
		Map<String, Map<Long, Map<String, Statistics>>> hashMap = app.getMap();
		Map<Long, Map<String, Statistics>> map = hashMap.get(date);
		if(map != null){
			Map<String, Statistics> model = map.get(roleId);  
			if(model != null){
				Statistics statistics = model.get(type);
				if(statistics == null){
					statistics = new Statistics();
				}
				int count = statistics.count;
				count++;
				statistics.count = count;
				statistics.parent_type = parent_type;
				model.put(type, statistics);
				// These puts store the same map objects back under their own keys; the count was
				// already updated through the shared references.
				map.put(roleId, model);
				hashMap.put(date, map);
			}else {
				// No record yet for this role today, so a new type map is created under the
				// existing day.
				model = new HashMap<String, Statistics>();
				Statistics statistics = new Statistics();
				statistics.count = 1;
				statistics.parent_type = parent_type;
				model.put(type, statistics);
				map.put(roleId, model);
				hashMap.put(date, map);
			}
		}else{
			// First click of the day, so the day, role and type levels are built together.
			map = new HashMap<Long, Map<String,Statistics>>();
			Map<String, Statistics> model = new HashMap<String, Statistics>();
			Statistics statistics = new Statistics();
			statistics.count = 1;
			statistics.parent_type = parent_type;
			model.put(type, statistics);
			map.put(roleId, model);
			hashMap.put(date, map);
		}
	}

	/**
	 * 用户点击分享统计
	 * @param context
	 * @param model
	 */
	public static void putValue(Context context,StatisticSharePlatform model) {
		// Each share click is appended as its own entry; nothing merges entries with the same
		// platform or type.
		List<StatisticSharePlatform> arrayList = AppUtil.getApp(context).getArrayList();
		arrayList.add(model);
	}
	
	/**
	 * 分享按钮统计
	 * @param context
	 * @param date
	 * @param shareType
	 * @param shareParentType
	 * @param shareSuccess
	 * @param sharePlatform
	 */
	public static void statisticsShare(Context context,String date,String shareType,String shareParentType,int shareSuccess,String sharePlatform) {
		// Builds a single-count share record stamped with the current role and hands it to
		// AsyncMessageUtils for upload under the current user id; it is not stored in the
		// application list.
		ElneriaApplication app = AppUtil.getApp(context);
		StatisticSharePlatform model = new StatisticSharePlatform();
		model.count = 1;
		model.roleId = app.getRole_id();
		model.sharePlatform = sharePlatform;
		model.shareSuccess = shareSuccess;
		model.date = date;
		model.shareType = shareType;
		model.shareParentType = shareParentType;
		AsyncMessageUtils.uploadSharePaltformCount(context,app.getUser_id(),model );
	}
	
	/**
	 * 开启/关闭模块统计
	 * @param context
	 * @param date
	 * @param activityType
	 * @param activityParentType
	 */
	public static void statisticsEvent(Context context,String date,String activityType,String activityParentType) {
		// Same pattern for module open/close events: a single-count record with the current role,
		// uploaded under the current user id.
		ElneriaApplication app = AppUtil.getApp(context);
		StatisticsEvent model = new StatisticsEvent();
		model.counts = 1;
		model.roleId = app.getRole_id();
		model.date = date;
		model.activityType = activityType;
		model.activityParentType = activityParentType;
		AsyncMessageUtils.uploadEventCount(context, app.getUser_id(), model);
		
	}
	
	/**
	 * 通知栏点击统计
	 * @param context
	 * @param claim_id
	 */
	public static void statisticsAppNotify(Context context,String user_id,String role_id,String claim_id) {

		// Posts the notification click as a form with user, role, claim id and platform "android".
		// It runs on the calling thread, so it must be called off the UI thread.
		DefaultHttpClient client = new DefaultHttpClient();
		try {  
			BasicHttpParams httpParams = new BasicHttpParams();  
			// 15000 ms each for socket read and connection, so the call can block for up to these
			// limits.
			HttpConnectionParams.setSoTimeout(httpParams, 15000);  
			HttpConnectionParams.setConnectionTimeout(httpParams, 15000);  
			HttpPost post=new HttpPost(HttpUtils.NOTIFY_RECORD);  
			post.setParams(httpParams);  
			List<NameValuePair> list = new ArrayList<NameValuePair>();  
			list.add(new BasicNameValuePair("user_id", user_id ));  
			list.add(new BasicNameValuePair("role_id", role_id ));  
			list.add(new BasicNameValuePair("claim_id", claim_id));  
			list.add(new BasicNameValuePair("platform", "android"));  
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list,HTTP.UTF_8);  
			post.setEntity(entity);  
			HttpResponse response = client.execute(post);  
			if(response.getStatusLine().getStatusCode()==200){  
				// The body is read only on status 200, and its content is discarded; other
				// statuses end without any report.
				EntityUtils.toString(response.getEntity(),HTTP.UTF_8); 
			}  
		} catch (UnsupportedEncodingException e) {  

			e.printStackTrace();  
		} catch (ClientProtocolException e) {  

			e.printStackTrace();  
		} catch (IOException e) {  

			e.printStackTrace();  
		} finally {
			// Shutting down the connection manager in finally releases the client's connections
			// whether the post succeeded, failed with a caught exception or threw something else.
			client.getConnectionManager().shutdown();
		}
	}

}
