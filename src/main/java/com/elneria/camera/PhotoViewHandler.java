package com.elneria.camera;

/**
 * Hears from a picture of the review pager whether its tags are to be shown (they show only while
 * the picture is not zoomed).
 */
public interface PhotoViewHandler {
	void setShowTag(int index, boolean isShowTag);
}
