package com.elneria.camera;

import android.content.Context;

import com.elneria.model.checkin.LableItem;

/**
 * A tag shown on a picture of a published post: the dot and the text of a PictureTagView, without
 * its delete button.
 */
public class PhotoTagView extends PictureTagView {

	public PhotoTagView(Context context, Direction direction, String label, LableItem lableItem) {
		super(context, direction, label, null);
		setStatus(Status.Move);
	}
}
