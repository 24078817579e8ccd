package com.elneria.increase.model;

/**
 * The food or sport advice entry of a report (model 1 sport, 2 food; parsed by fastjson).
 * distinctId is the request's, set after parsing.
 */
public class AdEntryEntity {
	private int model;
	private int scene;
	private int index;
	private String document;
	private String icon;
	private long distinctId;

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public int getScene() {
		return scene;
	}

	public void setScene(int scene) {
		this.scene = scene;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getDocument() {
		return document;
	}

	public void setDocument(String document) {
		this.document = document;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public long getDistinctId() {
		return distinctId;
	}

	public void setDistinctId(long distinctId) {
		this.distinctId = distinctId;
	}
}
