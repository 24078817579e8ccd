/*
 * Collects usage statistics in two ways. putValue counts events in memory in a nested map taken
 * from the application object, keyed by today's date, then role id, then event type.
 * statisticsAppNotify posts a notify record straight to the server over HTTP and waits for the
 * reply. statisticsShare fills a share record from its arguments and the current role id. The
 * class keeps no state of its own; putValue changes the map that getMap returns in place.
 */
package com.elneria.utils;

import android.content.Context;

import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.factory.StatisticSharePlatform;
import com.elneria.model.factory.Statistics;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class StatisticsUtils {

	public static void putValue(Context context, long role_id, String type, String parent_type){
		// Keying by the formatted current date keeps each day's counts apart. A call after the
		// date changes starts a new top-level entry.
		String current_date = DateUtils.getFormatDate(System.currentTimeMillis()); //优先统计当天
		Map<String,Map<Long,Map<String,Statistics>>> map = AppUtil.getApp(context).getMap();
		Map<Long,Map<String,Statistics>> roleMap = map.get(current_date);
		// Handles three cases. If today has no entry, the whole date, role and type chain is built
		// with count 1. If today exists but the role does not, the role and type levels are built.
		// If both exist, the type's count goes up by one. Example: three calls on one day with
		// role 5 and type "a" give counts 1, then 2, then 3.
		if(roleMap == null){
			Map<Long,Map<String,Statistics>> map_ = new HashMap<Long,Map<String,Statistics>>();
			Map<String,Statistics> roleValueMap_ = new HashMap<String,Statistics>();
			Statistics s = new Statistics();
			s.count = 1;
			s.parent_type = parent_type;
			roleValueMap_.put(type, s);
			map_.put(role_id, roleValueMap_);
			map.put(current_date, map_);
		}else{
			Map<String,Statistics> roleValueMap = roleMap.get(role_id);
			if(roleValueMap == null){
				Map<String,Statistics> roleValueMap_ = new HashMap<String,Statistics>();
				Statistics s = new Statistics();
				s.count = 1;
				s.parent_type = parent_type;
				roleValueMap_.put(type, s);
				roleMap.put(role_id, roleValueMap_);
				map.put(current_date, roleMap);
			}else{
				int number = 0;
				Statistics s = roleValueMap.get(type);
				// A type seen for the first time under an existing role starts from the new
				// object's own count and is then raised by one.
				if(s == null){
					s = new Statistics();
				}
				number = s.count;
				s.count = number+1;
				// parent_type is overwritten on every call, so the stored value is the one from
				// the latest call for that type.
				s.parent_type = parent_type;
				roleValueMap.put(type, s);
				// These puts store the same objects the maps already hold; the increment has
				// already been made on s itself.
				roleMap.put(role_id, roleValueMap);
				map.put(current_date, roleMap);
			}
		}
	}
	
	/**
	 * Fills a StatisticSharePlatform with count 1, the role id from the application, and the given
	 * platform, success flag, share type and parent type. Its date field is set from the type
	 * argument.
	 */
	public static void statisticsShare(Context context,String type,String share_type,String parent_type,int shareSuccess,String sharePlatform){
		ElneriaApplication app = AppUtil.getApp(context);
		StatisticSharePlatform s = new StatisticSharePlatform();
		s.count = 1;
		s.roleId = app.getRole_id();
		s.sharePlatform = sharePlatform;
		s.shareSuccess = shareSuccess;
		s.date = type;
		s.shareType = share_type;
		s.shareParentType = parent_type;
		
		
	}
	
	
	/**
	 * Sends one form POST with user_id, role_id, claim_id (taken from share_id) and platform set
	 * to android. It blocks the caller for up to 15 seconds to connect and 15 seconds per read.
	 */
	public static void statisticsAppNotify(Context context, String user_id, String role_id,
            String share_id) {

		DefaultHttpClient client = new DefaultHttpClient();
		 try {
	            HttpParams httpParams = new BasicHttpParams();
	            HttpConnectionParams.setSoTimeout(httpParams, 15000);
	            HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
	            HttpPost httpPost = new HttpPost(
	            		HttpUtils.NOTIFY_RECORD);
	            httpPost.setParams(httpParams);

	            List<NameValuePair> params = new ArrayList<NameValuePair>();
	            params.add(new BasicNameValuePair("user_id", user_id));
	            params.add(new BasicNameValuePair("role_id", role_id));
	            params.add(new BasicNameValuePair("claim_id", share_id));
	            params.add(new BasicNameValuePair("platform", "android"));

	            httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

	            // 执行请求操作，并拿到结果（同步阻塞）
	            HttpResponse response = client.execute(httpPost);

	            // 获取结果
	            int resultCode = response.getStatusLine().getStatusCode();
	            if (resultCode == 200) {
	                HttpEntity resultEntity = response.getEntity();
	                // On status 200 the body is read into a string that is not kept. Other status
	                // codes are passed over without any action.
	                EntityUtils.toString(resultEntity, "UTF-8");
	            }
	        } catch (UnsupportedEncodingException e) {
	            e.printStackTrace();
	        } catch (ClientProtocolException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        } finally {
	            // Runs on success and on failure alike, shutting down the connection manager of
	            // the client made for this call.
	            client.getConnectionManager().shutdown();
	        }
	}
}
