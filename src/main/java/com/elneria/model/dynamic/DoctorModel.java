/*
 * Builds a display model from the data, action and share JSON objects, together with a layout code
 * and a state string supplied by the caller. The constructor parses data first, then action, then
 * stores the layout code, then parses share. Each parsing method catches its own JSONException, so
 * one bad part leaves only its own fields unset. The layout code decides which shape of body
 * object is read. After the body, the head values and an optional score are read.
 */
package com.elneria.model.dynamic;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorModel extends BigTagModel {
	private String message;
	private String bodyFat;
	private String name;
	private String weight;
	private String time;
	private int actionType;

	private long bodyIndexId;
	private long roleId;
	private long userId;

	private String layoutModel;

	private String character;
	/**背景图**/
	private String background = "";
	private String state;
	private String shareContent;

	/**
	 * initDataModel creates all three maps before any parsing, so they are non-null after
	 * construction even when the JSON is malformed. Only the map for the current layout gets
	 * entries.
	 */
	private HashMap<String, String> leftDialogBox;
	private HashMap<String, String> rightDialogBox;
	private HashMap<String, String> singleDialogBox;



	/**
	 * The Long.parseLong calls in initActionModel can throw NumberFormatException, which no catch
	 * handles. A non-numeric id therefore ends construction after the data part has been parsed.
	 */
	public DoctorModel(JSONObject data, JSONObject action, String layoutModel,
			JSONObject share,String state) {
		initDataModel(data, layoutModel);
		initActionModel(action);
		initLayoutModel(layoutModel);
		initShareModel(share);
		this.state = state;
	}

	public String getBackground() {
		return background;
	}

	/**
	 * Joins the fields with '+'. An empty map prints as {} and an unset string prints as null.
	 */
	@Override
	public String toString() {
		return character + "+" + message + "+" + bodyFat + "+" + name + "+"
				+ weight + "+" + time + "+" + layoutModel + "+"
				+ rightDialogBox.toString() + "+" + leftDialogBox.toString()
				+ "+" + singleDialogBox.toString();
	}

	private void initDataModel(JSONObject data, String layoutModel) {
		rightDialogBox = new HashMap<String, String>();
		leftDialogBox = new HashMap<String, String>();
		singleDialogBox = new HashMap<String, String>();
		try {
			JSONObject jsonObject = data.getJSONObject("body");
			// Layout 1A: the body holds separate rightDialogBox and leftDialogBox objects, each
			// with dialog, unit, dialogBox, value and mark, plus character, background and message
			// at the body's top level. Any missing key ends the whole parse, so the keys after it,
			// including the head, are not read.
			if (layoutModel != null && layoutModel.equals("1A")) {
				JSONObject jsonObject1 = jsonObject
						.getJSONObject("rightDialogBox");
				rightDialogBox.put("dialog", jsonObject1.getString("dialog"));
				rightDialogBox.put("unit", jsonObject1.getString("unit"));
				rightDialogBox.put("dialogBox",
						jsonObject1.getString("dialogBox"));
				rightDialogBox.put("value", jsonObject1.getString("value"));
				rightDialogBox.put("mark", jsonObject1.getString("mark"));
				character = jsonObject.getString("character");
				background = jsonObject.getString("background");
				
				JSONObject jsonObject2 = jsonObject
						.getJSONObject("leftDialogBox");
				leftDialogBox.put("dialog", jsonObject2.getString("dialog"));
				leftDialogBox.put("unit", jsonObject2.getString("unit"));
				leftDialogBox
						.put("dialogBox", jsonObject2.getString("dialogBox"));
				leftDialogBox.put("value", jsonObject2.getString("value"));
				leftDialogBox.put("mark", jsonObject2.getString("mark"));
				message = jsonObject.getString("message");
			} else if (layoutModel != null && layoutModel.equals("1B")) {
				character = jsonObject.getString("character");
				message = jsonObject.getString("message");
				singleDialogBox.put("dialog", jsonObject.getString("dialog"));
				singleDialogBox.put("character",
						jsonObject.getString("character"));
				singleDialogBox.put("dialogBox",
						jsonObject.getString("dialogBox"));
				singleDialogBox.put("message", jsonObject.getString("message"));
				
				background = jsonObject.getString("background");
			}

			// Head values are read as strings. score is optional and goes into the inherited
			// bodyScore field only when present.
			JSONObject jsonObject1 = data.getJSONObject("head");
			bodyFat = jsonObject1.getString("bodyFat");
			name = jsonObject1.getString("name");
			weight = jsonObject1.getString("weight");
			time = jsonObject1.getString("time");
			if(jsonObject1.has("score")){
				this.bodyScore = jsonObject1.getString("score");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initActionModel(JSONObject action) {
		try {
			// The ids under params are strings converted with Long.parseLong, e.g. "42" becomes
			// 42.
			actionType = action.getInt("actionType");
			JSONObject jsonObject = action.getJSONObject("params");
			bodyIndexId = Long.parseLong(jsonObject.getString("bodyIndexId"));
			roleId = Long.parseLong(jsonObject.getString("roleId"));
			userId = Long.parseLong(jsonObject.getString("userId"));
			// roleId is also handed to the inherited setRoleID, so the parent receives the same
			// id.
			setRoleID(roleId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initLayoutModel(String layoutModel) {
		this.layoutModel = layoutModel;
	}

	private void initShareModel(JSONObject share) {
		try {
			// shareContent has its own try block, so if this key is missing the two inherited
			// share fields below still load.
			shareContent = share.getString("shareContent");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// shareCharacter and shareBackground are inherited fields. A missing key leaves only its
		// own field unset.
		try {
			shareCharacter = share.getString("shareCharacter");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			/**分享时使用**/
			shareBackground = share.getString("shareBackground");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public HashMap<String, String> getRightDialogBox() {
		return rightDialogBox;
	}

	public void setRightDialogBox(HashMap<String, String> rightDialogBox) {
		this.rightDialogBox = rightDialogBox;
	}

	public HashMap<String, String> getLeftDialogBox() {
		return leftDialogBox;
	}

	public void setLeftDialogBox(HashMap<String, String> leftDialogBox) {
		this.leftDialogBox = leftDialogBox;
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

	/**
	 * This override and those of getShareContent and getState return the values that this class
	 * stored during construction.
	 */
	@Override
	public String getLayoutModel() {
		return layoutModel;
	}

	public void setLayoutModel(String layoutModel) {
		this.layoutModel = layoutModel;
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	@Override
	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public HashMap<String, String> getSingleDialogBox() {
		return singleDialogBox;
	}

	public void setSingleDialogBox(HashMap<String, String> singleDialogBox) {
		this.singleDialogBox = singleDialogBox;
	}

	@Override
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
