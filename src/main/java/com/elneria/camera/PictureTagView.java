package com.elneria.camera;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;

/**
 * A tag on a picture: a dot on the marked point and the text beside it, on the side its
 * direction names (Left: dot, then text to its right; Right: text, then dot). Its delete button
 * stands at the far end of the text (at the left edge of a Right tag, the right edge of a Left
 * tag) and shows in the Normal status; it is hidden while the tag is being moved.
 */
public class PictureTagView extends LinearLayout {

	public enum Direction {
		Left, Right
	}

	public enum Status {
		Normal, Move
	}

	private Direction direction;
	private final TagItem tagItem;
	private final ImageView dot;
	private final TextView text;
	private final TextView deleteImgLeft;
	private final TextView deleteImgRight;
	private Status status = Status.Normal;

	public PictureTagView(Context context, Direction direction, String label, TagItem tagItem) {
		super(context);
		this.direction = direction;
		this.tagItem = tagItem;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		float density = context.getResources().getDisplayMetrics().density;
		dot = new ImageView(context);
		dot.setImageResource(R.drawable.brand_tag_point_white_bg);
		text = new TextView(context);
		text.setText(label);
		text.setTextColor(Color.WHITE);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		text.setSingleLine(true);
		int padding = (int) (6 * density);
		text.setPadding(padding, padding / 2, padding, padding / 2);
		GradientDrawable bubble = new GradientDrawable();
		bubble.setColor(Color.argb(153, 0, 0, 0));
		bubble.setCornerRadius(12 * density);
		text.setBackground(bubble);
		deleteImgLeft = createDelete(context);
		deleteImgRight = createDelete(context);
		directionChange(true);
	}

	private TextView createDelete(Context context) {
		TextView delete = new TextView(context);
		delete.setText("×");
		delete.setTextColor(Color.WHITE);
		delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
		delete.setPadding(padding, 0, padding, 0);
		return delete;
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public TagItem getTagItem() {
		return tagItem;
	}

	public View getDeleteImgLeft() {
		return deleteImgLeft;
	}

	public View getDeleteImgRight() {
		return deleteImgRight;
	}

	public void setStatus(Status status) {
		this.status = status;
		showDelete();
	}

	/** Lays the dot, the text and the delete button out again for the current direction. */
	public void directionChange(boolean change) {
		if (!change) {
			return;
		}
		removeAllViews();
		if (direction == Direction.Right) {
			addView(deleteImgLeft);
			addView(text);
			addView(dot);
		} else {
			addView(dot);
			addView(text);
			addView(deleteImgRight);
		}
		showDelete();
	}

	private void showDelete() {
		boolean show = status == Status.Normal;
		deleteImgLeft.setVisibility(show && direction == Direction.Right ? VISIBLE : GONE);
		deleteImgRight.setVisibility(show && direction == Direction.Left ? VISIBLE : GONE);
	}
}
