/*
 * Parses a JSON array of milestone entries into MileItem objects and can write the same array back
 * to SharedPreferences under a key built from the role id. Both constructors go through init. The
 * string constructor swallows a parse error, leaving list and jsonArray null. Inside init, a
 * JSONException stops the loop, so list keeps only the entries read before the bad one.
 */
package com.elneria.model.dynamic;

import android.content.Context;

import com.elneria.utils.SharedPreferenceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MilestoneEntity {

	public ArrayList<MileItem> list;
	/**
	 * Works as a flag rather than a count: it becomes 1 once any entry has emotion 0, and
	 * otherwise stays 0.
	 */
	public int goodMileCount;
	private JSONArray jsonArray;

	public MilestoneEntity(JSONArray jsonArray) {
		init(jsonArray);
	}

	public MilestoneEntity(String json) {
		try {
			JSONArray jsonArray = new JSONArray(json);
			init(jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void init(JSONArray jsonArray) {
		this.jsonArray = jsonArray;
		list = new ArrayList<MileItem>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				JSONArray bgArray = obj.getJSONArray("background");
				// The background array must hold at least two strings: index 0 is the background
				// and index 1 the foreground.
				String background = bgArray.getString(0);
				String foreground = bgArray.getString(1);
				int emotion = obj.getInt("emotion");
				String emotionImage = obj.getString("emotionImage");
				String image = obj.getString("image");
				String word = obj.getString("word");

				// Default share text, replaced only when the entry has its own shareInfo key;
				// shareDesc likewise defaults to an empty string.
				String shareInfo = "@ExampleHealth";
				if(obj.has("shareInfo")){
					shareInfo = obj.getString("shareInfo");
				}
				
				String shareDesc = "";
				if(obj.has("shareDesc")){
					shareDesc = obj.getString("shareDesc");
				}
				
				MileItem mileItem = new MileItem(background, foreground, emotion, emotionImage, image,
						word, shareInfo, shareDesc);
				
				if(mileItem.emotion == 0){
					goodMileCount = 1;
				}
				list.add(mileItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes nothing when the context is missing, parsing failed or the array is empty, so any
	 * value saved earlier for that role stays.
	 */
	public void saveToSp(Context context, long roleId) {
		if (context != null && jsonArray != null && jsonArray.length() > 0) {
			SharedPreferenceUtils.putValue(context, "role_share",
					"share_milestone" + roleId, jsonArray.toString());
		}
	}

	public class MileItem {
		public String background;
		public String foreground;
		public int emotion;
		public String emotionImage;
		public String image;
		public String word;
		public String shareInfo;
		public String shareDesc;

		public MileItem(String background, String foreground, int emotion, String emotionImage,
				String image, String word, String shareInfo, String shareDesc) {
			this.background = background;
			this.foreground = foreground;
			this.emotion = emotion;
			this.emotionImage = emotionImage;
			this.image = image;
			this.word = word;
			this.shareInfo = shareInfo;
			this.shareDesc = shareDesc;
		}

	}
}
