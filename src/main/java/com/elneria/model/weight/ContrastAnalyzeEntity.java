/*
 * Holds one body-comparison report built from org.json objects: top-level texts, a weight box and
 * a fat box with their title, value, unit and mark, an optional discovery card, and a block of
 * diet and exercise advice. The three-argument constructor reads the report from one object and
 * the advice from a second. The one-argument constructor reads both from a single object, and
 * putDoctorComment refills only the advice. Each try block only prints a JSONException, so a
 * missing key leaves that field and all later fields in the same block at their defaults rather
 * than failing construction.
 */
package com.elneria.model.weight;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are public and written directly by the constructors; values that look numeric, such as
 * weightValue, are kept as the raw JSON text.
 */
public class ContrastAnalyzeEntity implements Serializable {

	public String pinbaoImgUrl;
	public String doctorImgUrl;
	public long serverId;
	public String weightTitle;
	public String weightValue;
	public String weightUnit;
	public String weightType;
	public String fatTitle;
	public String fatValue;
	public String fatUnit;
	public String fatType;
	public String contrastChange;
	public String doctorGuide;
	public String showBodyNewState;
	public int bodyAge;
	public String changeInfo;
	public DoctorComment doctorComment;
	public boolean showNewDoctor;
	/**
	 * Stays null unless the report carries an sDoctorMap object.
	 */
	public DoctorDiscovery mDoctorDiscovery = null;

	/**
	 * A non-static inner class, so each instance keeps a reference to its enclosing entity, and
	 * serializing it also writes that entity.
	 */
	public class DoctorComment implements Serializable {
		public String comment;
		public String dietReasonImgUrl;
		public String dietReasonTitle;
		public String dietReasonContent;
		public String exerciseReasonImgUrl;
		public String exerciseReasonTitle;
		public String exerciseReasonContent;
		public String dietAdviseImgUrl;
		public String dietAdviseTitle;
		public String dietAdviseContent;
		public String exerciseAdviseImgUrl;
		public String exerciseAdviseTitle;
		public String exerciseAdviseContent;
		/**
		 * Only the three-argument constructor fills this; elsewhere it stays 0.
		 */
		public int measureModelType;
	}

	/**
	 * Replaces doctorComment with a fresh object before reading, so the old advice is dropped even
	 * if the first key is missing; a JSONException stops filling at that key and leaves a partly
	 * filled object.
	 */
	public void putDoctorComment(JSONObject jsonComment) {
		try {
			doctorComment = new DoctorComment();
			doctorComment.comment = jsonComment.getString("comment");
			doctorComment.dietReasonImgUrl = jsonComment.getString("dietReasonImgUrl");
			doctorComment.dietReasonTitle = jsonComment.getString("dietReasonTitle");
			doctorComment.dietReasonContent = jsonComment.getString("dietReasonContent");
			doctorComment.exerciseReasonImgUrl = jsonComment.getString("exerciseReasonImgUrl");
			doctorComment.exerciseReasonTitle = jsonComment.getString("exerciseReasonTitle");
			doctorComment.exerciseReasonContent = jsonComment.getString("exerciseReasonContent");
			doctorComment.dietAdviseImgUrl = jsonComment.getString("dietAdviseImgUrl");
			doctorComment.dietAdviseTitle = jsonComment.getString("dietAdviseTitle");
			doctorComment.dietAdviseContent = jsonComment.getString("dietAdviseContent");
			doctorComment.exerciseAdviseImgUrl = jsonComment.getString("exerciseAdviseImgUrl");
			doctorComment.exerciseAdviseTitle = jsonComment.getString("exerciseAdviseTitle");
			doctorComment.exerciseAdviseContent = jsonComment.getString("exerciseAdviseContent");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static class DoctorDiscovery implements Serializable {

		private String title;
		private String message;
		private String color;
		private String head_portrait;
		private List<String> labelList;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getColor() {
			return color;
		}

		public void setColor(String color) {
			this.color = color;
		}

		public String getHead_portrait() {
			return head_portrait;
		}

		public void setHead_portrait(String head_portrait) {
			this.head_portrait = head_portrait;
		}

		public List<String> getLabelList() {
			return labelList;
		}

		public void setLabelList(List<String> labelList) {
			this.labelList = labelList;
		}
	}

	/**
	 * resJSON may be null, in which case only bodyAge and the advice are set; mbody must not be
	 * null, because only JSONException is caught and a null mbody throws NullPointerException at
	 * its first read.
	 */
	public ContrastAnalyzeEntity(JSONObject resJSON,
			int bodyAge , JSONObject mbody) {
		try {
			JSONObject changebody = null;
			if (resJSON != null) {
				// These five keys are read with getString and no has() check, so if, say,
				// doctorGuide is missing, showBodyNewState, the change boxes and the discovery
				// card are all skipped.
				pinbaoImgUrl = resJSON.getString("pinbaoImgUrl");
				doctorImgUrl = resJSON.getString("doctorImgUrl");
				contrastChange = resJSON.getString("contrastChange");
				doctorGuide = resJSON.getString("doctorGuide");
				showBodyNewState = resJSON.getString("showBodyNewState");

				if (resJSON.has("contrastChangeBody")){
					changebody = resJSON.getJSONObject("contrastChangeBody");
				}

				if (resJSON.has("sDoctorMap")) {
					JSONObject sDoctorMap = resJSON.getJSONObject("sDoctorMap");
					if (sDoctorMap != null) {
						// fastjson maps the keys title, message, color, head_portrait and
						// labelList onto the matching setters and ignores other keys.
						mDoctorDiscovery = JSON.parseObject(sDoctorMap.toString(), DoctorDiscovery.class);
					}
				}
			}

			if (changebody != null){
				if (changebody.has("message")) {
					changeInfo = changebody.getString("message");
				}
				// leftBox feeds the weight fields and rightBox the fat fields, each mapping dialog
				// to the title, unit to the unit, value to the value and mark to the type; every
				// one of these keys is optional.
				if (changebody.has("leftBox")){
					JSONObject weight = changebody.getJSONObject("leftBox");
					if (weight.has("dialog")) {
						weightTitle = weight.getString("dialog");
					}
					if (weight.has("unit")) {
						weightUnit = weight.getString("unit");
					}
					if (weight.has("value")) {
						weightValue = weight.getString("value");
					}
					if (weight.has("mark")) {
						weightType = weight.getString("mark");
					}
				}

				if (changebody.has("rightBox")){
					JSONObject fat = changebody.getJSONObject("rightBox");
					if (fat.has("dialog")) {
						fatTitle = fat.getString("dialog");
					}
					if (fat.has("unit")) {
						fatUnit = fat.getString("unit");
					}
					if (fat.has("value")) {
						fatValue = fat.getString("value");
					}
					if (fat.has("mark")) {
						fatType = fat.getString("mark");
					}
				}
			}


		}  catch (JSONException e) {
			e.printStackTrace();
		}
		// Set after the first try block, so a failure while reading resJSON never loses the passed
		// body age or the advice.
		this.bodyAge = bodyAge;
		doctorComment = new DoctorComment();
		try {
			doctorComment.comment = mbody.getString("comment");
			doctorComment.dietReasonImgUrl = mbody.getString("dietReasonImgUrl");
			doctorComment.dietReasonTitle = mbody.getString("dietReasonTitle");
			doctorComment.dietReasonContent = mbody.getString("dietReasonContent");
			doctorComment.exerciseReasonImgUrl = mbody.getString("exerciseReasonImgUrl");
			doctorComment.exerciseReasonTitle = mbody.getString("exerciseReasonTitle");
			doctorComment.exerciseReasonContent = mbody.getString("exerciseReasonContent");
			doctorComment.dietAdviseImgUrl = mbody.getString("dietAdviseImgUrl");
			doctorComment.dietAdviseTitle = mbody.getString("dietAdviseTitle");
			doctorComment.dietAdviseContent = mbody.getString("dietAdviseContent");
			doctorComment.exerciseAdviseImgUrl = mbody.getString("exerciseAdviseImgUrl");
			doctorComment.exerciseAdviseTitle = mbody.getString("exerciseAdviseTitle");
			doctorComment.exerciseAdviseContent = mbody.getString("exerciseAdviseContent");
			// Read last with getInt, so a missing or non-numeric value leaves it 0 while every
			// string field above is kept.
			doctorComment.measureModelType = mbody.getInt("measureModelType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads everything, including bodyAge and a nested doctorComment object, from one object. It
	 * never reads contrastChangeBody or sDoctorMap, so those fields stay null, and if
	 * doctorComment is missing the doctorComment field itself stays null.
	 */
	public ContrastAnalyzeEntity(JSONObject resJSON) {
		try {
			pinbaoImgUrl = resJSON.getString("pinbaoImgUrl");
			doctorImgUrl = resJSON.getString("doctorImgUrl");
			contrastChange = resJSON.getString("contrastChange");
			doctorGuide = resJSON.getString("doctorGuide");
			showBodyNewState = resJSON.getString("showBodyNewState");
			bodyAge = resJSON.getInt("bodyAge");
			JSONObject jsonComment = resJSON.getJSONObject("doctorComment");
			doctorComment = new DoctorComment();
			doctorComment.comment = jsonComment.getString("comment");
			doctorComment.dietReasonImgUrl = jsonComment.getString("dietReasonImgUrl");
			doctorComment.dietReasonTitle = jsonComment.getString("dietReasonTitle");
			doctorComment.dietReasonContent = jsonComment.getString("dietReasonContent");
			doctorComment.exerciseReasonImgUrl = jsonComment.getString("exerciseReasonImgUrl");
			doctorComment.exerciseReasonTitle = jsonComment.getString("exerciseReasonTitle");
			doctorComment.exerciseReasonContent = jsonComment.getString("exerciseReasonContent");
			doctorComment.dietAdviseImgUrl = jsonComment.getString("dietAdviseImgUrl");
			doctorComment.dietAdviseTitle = jsonComment.getString("dietAdviseTitle");
			doctorComment.dietAdviseContent = jsonComment.getString("dietAdviseContent");
			doctorComment.exerciseAdviseImgUrl = jsonComment.getString("exerciseAdviseImgUrl");
			doctorComment.exerciseAdviseTitle = jsonComment.getString("exerciseAdviseTitle");
			doctorComment.exerciseAdviseContent = jsonComment.getString("exerciseAdviseContent");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Leaves every field at its default, for callers that set the public fields themselves.
	 */
	public ContrastAnalyzeEntity() {

	}
}
