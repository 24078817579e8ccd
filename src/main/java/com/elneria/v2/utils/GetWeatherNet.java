/*
 * Requests weather for the user's saved coordinates and reports the outcome either to a registered
 * OnWeatherListener or, when none is set, by broadcasting an Intent with action
 * com.elneria.close.weather.progressbar. start sends a get_weather request whose reply lands in
 * httpHandler, which parses the weather object into a WeatherEntity. The type codes differ by
 * path. Success is type 0 to the listener but type 1 with an entiy extra in the broadcast, type 1
 * alone means a failure, and type 3 means a parse error or result code 8225.
 */
package com.elneria.v2.utils;

import com.elneria.utils.SharedPreferenceUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.domain.WeatherEntity;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.widget.loading.ElneriaLoading;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWeatherNet {

	private final Context mContext;
	private final ElneriaApplication app;
	/**
	 * When null, outcomes are broadcast instead of delivered through the callback.
	 */
	private OnWeatherListener onWeatherListener;

	public interface OnWeatherListener{
		void onWeatherEnd(int type, WeatherEntity weatherEntity);
	}

    /**
     * Registers the weather listener; passing null switches reporting back to broadcasts.
     */
    public void setOnShakeListener(OnWeatherListener onWeatherListener) {
        this.onWeatherListener = onWeatherListener;
    }
	
	public GetWeatherNet(Context context){
		mContext = context;
		app = AppUtil.getApp(mContext);
	}
	/**
	 * 天气请求的Handler
	 */
	private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler(){

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:"+re.toString());
			
			String method = re.getMethod();
			JSONObject resp = re.getResp();
			
			// Replies for any other method produce neither a callback nor a broadcast.
			if(method.equals("get_weather")){
				try {
					// getString and getInt throw JSONException for a missing or non-convertible
					// key, so one bad field turns the whole reply into a type 3 result.
					JSONObject obj = resp.getJSONObject("weather");
					WeatherEntity entiy = new WeatherEntity();
					entiy.setCity_name(obj.getString("city_name"));
					entiy.setSky_descript(obj.getString("sky_descript"));
					entiy.setSky_code(obj.getInt("sky_code"));
					entiy.setDay_desc(obj.getString("day_desc"));
					entiy.setDay_code(obj.getInt("day_code"));
					entiy.setNight_desc(obj.getString("night_desc"));
					entiy.setNight_code(obj.getInt("night_code"));
					entiy.setTemperature(obj.getInt("temperature"));
					entiy.setLow_temp(obj.getInt("low_temp"));
					entiy.setHigh_temp(obj.getInt("high_temp"));
					entiy.setTomorrow_low_temp(obj.getInt("tomorrow_low_temp"));
					entiy.setTomorrow_high_temp(obj.getInt("tomorrow_high_temp"));
					entiy.setHumidity(obj.getInt("humidity"));
					entiy.setWind_force(obj.getInt("wind_force"));
					entiy.setVisibility(obj.getInt("visibility"));
					entiy.setFlag_aqi(obj.getInt("flag_aqi"));
					entiy.setTomorrow_day_describle(obj.getString("tomorrow_desc"));
					entiy.setTomorrow_day_code(obj.getInt("tomorrow_code"));


                    if(onWeatherListener != null){
                        onWeatherListener.onWeatherEnd(0, entiy);
					}else{
						Intent intent = new Intent(
								"com.elneria.close.weather.progressbar");
						intent.putExtra("type", 1);
						// putExtra accepts the entity only as a Serializable or Parcelable, so
						// WeatherEntity has to be one of these.
						intent.putExtra("entiy", entiy);
						mContext.sendBroadcast(intent);
					}

					ElneriaLog.i("elneria", "获取到天津信息了=="+entiy.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					if(onWeatherListener != null){
						onWeatherListener.onWeatherEnd(3, null);
					}else{
						Intent intent = new Intent(
								"com.elneria.close.weather.progressbar");
						intent.putExtra("type", 3);
						mContext.sendBroadcast(intent);
					}
				}


			}
			
		}

		@Override
		public void onFailure(Throwable throwable, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:"+errorResponse);
			// Of the three callbacks, only this one dismisses the loading dialog.
			ElneriaLoading.dismissDialog(mContext);
			ResponseEntity re = new ResponseEntity(errorResponse);
			if(onWeatherListener != null){
				// The result code arrives as a string and is parsed here; 8225 maps to type 3, and
				// any other code to type 1.
				if(Integer.parseInt(re.getResultCode()) == 8225){
					onWeatherListener.onWeatherEnd(3, null);
				}else{
					onWeatherListener.onWeatherEnd(1, null);
				}
			}else {
				if(Integer.parseInt(re.getResultCode()) == 8225){
                    Intent intent = new Intent(
                            "com.elneria.close.weather.progressbar");
                    intent.putExtra("type", 3);
                    mContext.sendBroadcast(intent);
                }else{
                    Intent intent = new Intent(
                            "com.elneria.close.weather.progressbar");
                    intent.putExtra("type", 1);
                    mContext.sendBroadcast(intent);
                }
			}
			   
			ElneriaLog.i("elneria", "天气----------------------" +errorResponse);
			
		}

		@Override
		public void onFailure(Throwable throwable, String errorResponse) {
			if(onWeatherListener != null){
				onWeatherListener.onWeatherEnd(1, null);
			}else{
				Intent intent = new Intent(
						"com.elneria.close.weather.progressbar");
				intent.putExtra("type", 1);
				mContext.sendBroadcast(intent);
			}
				
			ElneriaLog.i("elneria", "天气----------------------" + errorResponse);
		}
	};
	
	public void start(){
		// Coordinates come from saved preferences rather than a new location fix; Bundle.getFloat
		// yields 0.0 for a missing key, and lon is sent under the name lng.
		Bundle bund = SharedPreferenceUtils.getLat(mContext);
		ElneriaLog.i("qianmo2", "lat="+bund.getFloat("lat")+"---lon==" +bund.getFloat("lon"));
		RequestEntity request2 = new RequestEntity("get_weather", "5.2");
		request2.addParam("user_id", app.getCurrentUser().getUser_id());
		request2.addParam("lat", bund.getFloat("lat"));
		request2.addParam("lng", bund.getFloat("lon"));
		
		// Results arrive later through httpHandler's callbacks, not from this method.
		HttpUtils.getJson(mContext, request2, httpHandler);
	}
	
	
}
