package com.elneria.camera;

/**
 * A tag set on a picture: its text, the point it marks (x, y on the picture as shown), the side its
 * text stands (PictureTagView.Direction), the radius of its dot, and the view that shows it.
 */
public class TagItem {
	private int x;
	private int y;
	private PictureTagView.Direction direction;
	private String text;
	private int radiusWidth;
	private PictureTagView pictureTagView;

	public TagItem() {
	}

	public TagItem(int x, int y, PictureTagView.Direction direction, String text) {
		this.x = x;
		this.y = y;
		this.direction = direction;
		this.text = text;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public PictureTagView.Direction getDirection() {
		return direction;
	}

	public void setDirection(PictureTagView.Direction direction) {
		this.direction = direction;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getRadiusWidth() {
		return radiusWidth;
	}

	public void setRadiusWidth(int radiusWidth) {
		this.radiusWidth = radiusWidth;
	}

	public PictureTagView getPictureTagView() {
		return pictureTagView;
	}

	public void setPictureTagView(PictureTagView pictureTagView) {
		this.pictureTagView = pictureTagView;
	}
}
