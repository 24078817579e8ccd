package com.elneria.video.view.wheelView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: five items of its adapter, the current one in the middle between two lines (or
 * on a filled band), the others above and below, smaller when item scaling is on. The user drags
 * or flings it; it then settles on the nearest item. Changing listeners hear every change of the
 * current item, scrolling listeners the start and the end of each scroll. A cyclic wheel runs
 * round. The right text (a unit) stands beside the middle item.
 */
public class CotrlWheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private CotrlWheelViewAdapter viewAdapter;
	private int currentItem;
	private boolean cyclic;
	private boolean itemScale;
	private boolean lineFill;
	private int lineColor = Color.parseColor("#DDDDDD");
	private int viewBgId;
	private String rightText;
	private int rightTextMargin;
	private int marginLeft, marginTop, marginRight, marginBottom;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rightTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<CotrlOnWheelChangedListener> changingListeners = new ArrayList<CotrlOnWheelChangedListener>();
	private final List<CotrlOnWheelScrollListener> scrollingListeners = new ArrayList<CotrlOnWheelScrollListener>();
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private int scrollingOffset;
	private int lastScrollY;
	private float lastTouchY;
	private boolean isScrolling;
	private int itemHeight;
	private View cachedItem;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			itemHeight = 0;
			setCurrentItem(Math.max(0, Math.min(currentItem, getItemsCount() - 1)));
			invalidate();
		}

		@Override
		public void onInvalidated() {
			cachedItem = null;
			invalidate();
		}
	};

	private final Runnable flingStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollBy(scroller.getCurrY() - lastScrollY);
				lastScrollY = scroller.getCurrY();
				post(this);
			} else {
				justify();
			}
		}
	};

	public CotrlWheelView(Context context) {
		this(context, null);
	}

	public CotrlWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		rightTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
		linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
	}

	public void setViewAdapter(CotrlWheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		cachedItem = null;
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Makes the item the current one; an index out of range is taken round (cyclic) or ignored. */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (CotrlOnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		scrollingOffset = 0;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addChangingListener(CotrlOnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(CotrlOnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** The unit drawn beside the middle item, rightTextMargin pixels right of the wheel's centre. */
	public void setRightText(String rightText) {
		this.rightText = rightText;
		invalidate();
	}

	public void setRightTextColor(int color) {
		rightTextPaint.setColor(color);
		invalidate();
	}

	public void setRightTextMaging(int margin) {
		rightTextMargin = margin;
		invalidate();
	}

	/** A drawable drawn behind the middle item; 0 draws none. */
	public void setViewBgID(int resId) {
		viewBgId = resId;
		invalidate();
	}

	public void setBgColor(String color) {
		setBackgroundColor(Color.parseColor(color));
	}

	/** Items away from the middle are drawn smaller and paler. */
	public void setItemScale(boolean itemScale) {
		this.itemScale = itemScale;
		invalidate();
	}

	/** The band of the middle item is filled with the line colour instead of bordered by lines. */
	public void setLineFill() {
		lineFill = true;
		invalidate();
	}

	public void setLine_color(int color) {
		lineColor = color;
		invalidate();
	}

	/** Insets of the middle item's lines (or band) from the wheel's edges. */
	public void setCurrentMargin(int left, int top, int right, int bottom) {
		marginLeft = left;
		marginTop = top;
		marginRight = right;
		marginBottom = bottom;
		invalidate();
	}

	/** Lets the adapter and the listeners go. */
	public void release() {
		setViewAdapter(null);
		changingListeners.clear();
		scrollingListeners.clear();
		removeCallbacks(flingStep);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private View getItemView(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return null;
		}
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return null;
		}
		View view = viewAdapter.getItem(index, cachedItem, null);
		if (view != null) {
			cachedItem = view;
			int width = getWidth() > 0 ? getWidth() : getMeasuredWidth();
			view.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		return view;
	}

	private int getItemHeight() {
		if (itemHeight == 0) {
			View view = getItemView(currentItem);
			itemHeight = view != null && view.getMeasuredHeight() > 0 ? view.getMeasuredHeight()
					: (int) (40 * getResources().getDisplayMetrics().density);
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, 0);
		setMeasuredDimension(width, resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getItemHeight();
		float centerTop = (getHeight() - height) / 2f;
		if (viewBgId != 0) {
			Drawable background = getResources().getDrawable(viewBgId);
			background.setBounds(marginLeft, (int) centerTop, getWidth() - marginRight, (int) centerTop + height);
			background.draw(canvas);
		}
		linePaint.setColor(lineColor);
		if (lineFill) {
			canvas.drawRect(marginLeft, centerTop - marginTop, getWidth() - marginRight, centerTop + height + marginBottom, linePaint);
		} else {
			canvas.drawLine(marginLeft, centerTop - marginTop, getWidth() - marginRight, centerTop - marginTop, linePaint);
			canvas.drawLine(marginLeft, centerTop + height + marginBottom, getWidth() - marginRight, centerTop + height + marginBottom, linePaint);
		}
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			View view = getItemView(currentItem + i);
			if (view == null) {
				continue;
			}
			float top = centerTop + i * height + scrollingOffset;
			float distance = Math.min(1f, Math.abs(top - centerTop) / (height * (half + 1f)));
			int saveCount = canvas.save();
			canvas.translate(0, top);
			if (itemScale) {
				float scale = 1f - 0.3f * distance;
				canvas.scale(scale, scale, view.getWidth() / 2f, height / 2f);
				canvas.saveLayerAlpha(0, 0, view.getWidth(), height, (int) (255 * (1f - 0.6f * distance)));
			}
			view.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
		if (rightText != null) {
			canvas.drawText(rightText, getWidth() / 2f + rightTextMargin,
					centerTop + height / 2f - (rightTextPaint.descent() + rightTextPaint.ascent()) / 2, rightTextPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				getParent().requestDisallowInterceptTouchEvent(true);
				removeCallbacks(flingStep);
				scroller.forceFinished(true);
				lastTouchY = event.getY();
				startScrolling();
				break;
			case MotionEvent.ACTION_MOVE:
				scrollBy((int) (event.getY() - lastTouchY));
				lastTouchY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				velocityTracker.computeCurrentVelocity(1000);
				int velocity = (int) velocityTracker.getYVelocity();
				velocityTracker.recycle();
				velocityTracker = null;
				lastScrollY = 0;
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				post(flingStep);
				break;
		}
		return true;
	}

	private void startScrolling() {
		if (!isScrolling) {
			isScrolling = true;
			for (CotrlOnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/** Moves the wheel by delta pixels; whole items moved past the middle change the current item. */
	private void scrollBy(int delta) {
		int height = getItemHeight();
		scrollingOffset += delta;
		int steps = scrollingOffset / height;
		int target = currentItem - steps;
		int count = getItemsCount();
		if (!cyclic) {
			if (target < 0) {
				steps = currentItem;
				target = 0;
			} else if (target >= count) {
				steps = currentItem - count + 1;
				target = count - 1;
			}
		}
		int offset = scrollingOffset - steps * height;
		if (target != currentItem) {
			setCurrentItem(target);
		}
		scrollingOffset = offset;
		if (!cyclic && ((currentItem == 0 && scrollingOffset > 0) || (currentItem == count - 1 && scrollingOffset < 0))) {
			scrollingOffset = Math.max(-height / 2, Math.min(height / 2, scrollingOffset));
		}
		invalidate();
	}

	/** Settles on the item nearest the middle and ends the scroll. */
	private void justify() {
		int height = getItemHeight();
		if (Math.abs(scrollingOffset) > height / 2) {
			scrollBy(scrollingOffset > 0 ? height - scrollingOffset : -height - scrollingOffset);
		}
		scrollingOffset = 0;
		invalidate();
		if (isScrolling) {
			isScrolling = false;
			for (CotrlOnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}
}
