package com.elneria.model.dynamic;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The big tag of a role's first weighing (layout "first day"): where the first result ranks.
 */
public class FirstDayModel extends BigTagModel {
	private String rankInfo;
	private String layoutModel;
	private String state;

	/**
	 * d holds rankInfo; shareData the share texts. A missing key is only printed.
	 */
	public FirstDayModel(JSONObject d, JSONObject o, String layoutModel, JSONObject shareData, String state) {
		this.rankInfo = d.optString("rankInfo");
		this.layoutModel = layoutModel;
		this.state = state;
		try {
			shareContent = shareData.getString("shareContent");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			shareCharacter = shareData.getString("shareCharacter");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			shareBackground = shareData.getString("shareBackground");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getRankInfo() {
		return rankInfo;
	}

	@Override
	public String getLayoutModel() {
		return layoutModel;
	}

	@Override
	public String getState() {
		return state;
	}
}
