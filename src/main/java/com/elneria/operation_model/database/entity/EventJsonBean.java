package com.elneria.operation_model.database.entity;

import org.json.JSONObject;

/**
 * A tracked event, handed from the tracking callback to the strategy check.
 */
public class EventJsonBean {
	private String name;
	private JSONObject jsonObject;

	public String getName() {
		return name;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}


	public EventJsonBean(String name, JSONObject jsonObject) {
		this.name = name;
		this.jsonObject = jsonObject;
	}
}
