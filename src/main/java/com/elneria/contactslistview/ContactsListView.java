package com.elneria.contactslistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The contact list: the letter bar of the section at its top stays pinned while the section's
 * rows scroll under it, and is pushed up by the next section's bar. With the shadow on, a soft
 * shadow lies under the pinned bar.
 */
public class ContactsListView extends ListView {
	private boolean shadowEnabled;
	private TextView pinnedHeader;
	private final Paint shadowPaint = new Paint();

	public ContactsListView(Context context) {
		super(context);
	}

	public ContactsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSpinnedShadowEnabled(boolean shadowEnabled) {
		this.shadowEnabled = shadowEnabled;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		ListAdapter adapter = getAdapter();
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (!(adapter instanceof ContactsListAdapter) || first < 0 || first >= adapter.getCount()) {
			return;
		}
		ContactsListAdapter contacts = (ContactsListAdapter) adapter;
		if (pinnedHeader == null) {
			pinnedHeader = contacts.createSectionView();
		}
		pinnedHeader.setText(contacts.getSectionName(first));
		pinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = pinnedHeader.getMeasuredHeight();
		pinnedHeader.layout(0, 0, getWidth(), height);
		int top = 0;
		View firstView = getChildAt(0);
		if (first + 1 < contacts.getCount() && firstView != null
				&& !contacts.getSectionName(first + 1).equals(contacts.getSectionName(first))) {
			top = Math.min(0, firstView.getBottom() - height);
		}
		canvas.save();
		canvas.translate(0, top);
		pinnedHeader.draw(canvas);
		if (shadowEnabled) {
			int shadow = height / 4;
			shadowPaint.setShader(new LinearGradient(0, height, 0, height + shadow, Color.argb(60, 0, 0, 0),
					Color.TRANSPARENT, Shader.TileMode.CLAMP));
			canvas.drawRect(0, height, getWidth(), height + shadow, shadowPaint);
		}
		canvas.restore();
	}
}
