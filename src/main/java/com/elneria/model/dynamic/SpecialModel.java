/*
 * Builds a display model from four JSON pieces and a state string, in a fixed order: body and head
 * data, then action ids, then the layout name, then share texts. Each parsing step catches its own
 * JSONException and only prints it, so a missing key leaves the affected fields at null or zero
 * instead of failing construction. Some fields it fills, such as bodyScore and the three share
 * texts, are not declared here, so they come from BigTagModel, whose getters this class overrides.
 */
package com.elneria.model.dynamic;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialModel extends BigTagModel {
	private String message;
	private String name;
	private String weight;
	private String bodyFat;
	private String time;
	private int actionType;
	private long bodyIndexId;
	private long roleId;
	private long userId;
	private String layoutModel;
	private String state;

	/**
	 * A null dataObject, actionObject or shareObject throws NullPointerException from the matching
	 * init method, since only JSONException is caught.
	 */
	public SpecialModel(JSONObject dataObject, JSONObject actionObject, String layoutModel, JSONObject shareObject, String state) {
		initDataModel(dataObject, layoutModel);
		initActionModel(actionObject);
		initLayoutModel(layoutModel);
		initShareModel(shareObject);
		this.state = state;
	}

	private void initDataModel(JSONObject data, String layoutModel) {
		try {
			// Every step after the first missing key in this block is skipped: if body lacks
			// message, all the head values stay null too.
			this.message = data.getJSONObject("body").getString("message");
			JSONObject headObject = data.getJSONObject("head");
			this.bodyFat = headObject.getString("bodyFat");

			this.name = headObject.getString("name");
			this.weight = headObject.getString("weight");
			this.time = headObject.getString("time");
			// score is optional, so its presence is checked first rather than letting getString
			// throw and end the block.
			if(headObject.has("score"))
				this.bodyScore = headObject.getString("score");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initActionModel(JSONObject action) {
		try {
			this.actionType = action.getInt("actionType");
			JSONObject params = action.getJSONObject("params");
			// The ids arrive as strings and are parsed; a non-numeric value throws
			// NumberFormatException, which this catch does not handle, so it leaves the
			// constructor.
			this.bodyIndexId = Long.parseLong(params.getString("bodyIndexId"));
			this.roleId = Long.parseLong(params.getString("roleId"));
			this.userId = Long.parseLong(params.getString("userId"));
			// Reached only after all three ids parse; if userId is missing, roleId is stored in
			// this class but the superclass setter is not called.
			setRoleID(roleId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initLayoutModel(String layoutModel) {
		this.layoutModel = layoutModel;
	}

	/**
	 * Unlike the data step, each key has its own try, so a missing shareContent still lets
	 * shareCharacter and shareBackground be read.
	 */
	private void initShareModel(JSONObject object) {
		try {
			this.shareContent = object.getString("shareContent");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.shareCharacter=object.getString("shareCharacter");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.shareBackground=object.getString("shareBackground");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}



	public String getBodyFat() {
		return bodyFat;
	}

	public void setBodyFat(String bodyFat) {
		this.bodyFat = bodyFat;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public long getBodyIndexId() {
		return bodyIndexId;
	}

	public void setBodyIndexId(long bodyIndexId) {
		this.bodyIndexId = bodyIndexId;
	}



	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	@Override
	public String getLayoutModel() {
		return layoutModel;
	}

	public void setLayoutModel(String layoutModel) {
		this.layoutModel = layoutModel;
	}

	@Override
	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	@Override
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Override
	public String getShareCharacter() {
		return shareCharacter;
	}

	public void setShareCharacter(String shareCharacter) {
		this.shareCharacter = shareCharacter;
	}

	@Override
	public String getShareBackground() {
		return shareBackground;
	}

	public void setShareBackground(String shareBackground) {
		this.shareBackground = shareBackground;
	}


}
