package com.elneria.activity.main;

/**
 * One bottom tab's server-given look (dymicIcon/list, parsed by fastjson): its type picks the tab,
 * the image and text are shown unselected, the selected ones when the tab is checked.
 */
public class DynamicGroupModel {
	private int type;
	private String img;
	private String text;
	private String textColor;
	private String selectedImg;
	private String selectedText;
	private String selectedTextColor;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public String getSelectedImg() {
		return selectedImg;
	}

	public void setSelectedImg(String selectedImg) {
		this.selectedImg = selectedImg;
	}

	public String getSelectedText() {
		return selectedText;
	}

	public void setSelectedText(String selectedText) {
		this.selectedText = selectedText;
	}

	public String getSelectedTextColor() {
		return selectedTextColor;
	}

	public void setSelectedTextColor(String selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
	}
}
