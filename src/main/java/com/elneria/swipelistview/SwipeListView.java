package com.elneria.swipelistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list whose rows the user swipes aside (left, right or both, by the swipe mode) to reveal what
 * lies behind them, such as a delete button: a row dragged further than the distance opens so that
 * offset pixels of it stay on screen, otherwise it closes again. A tap on a closed row is a click
 * on its front view. dismiss folds a row away and reports it to the listener.
 */
public class SwipeListView extends ListView {
	public static final int SWIPE_MODE_BOTH = 1;
	public static final int SWIPE_MODE_RIGHT = 2;
	public static final int SWIPE_MODE_LEFT = 3;
	public static final int SWIPE_ACTION_REVEAL = 0;
	/** Set while a swipe is under way, so that its end is not taken for a click. */
	public static boolean moveingState;
	private int swipeMode = SWIPE_MODE_BOTH;
	private int swipeActionLeft = SWIPE_ACTION_REVEAL;
	private float offsetLeft;
	private int distance;
	private long animationTime = 200;
	private boolean closeAllItemsWhenMoveList;
	private boolean openOnLongPress;
	private SwipeListViewListener listener;
	private final int touchSlop;
	private float downX;
	private float downTranslationX;
	private int downPosition = INVALID_POSITION;
	private View swipingView;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		distance = touchSlop * 4;
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (closeAllItemsWhenMoveList && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					for (int i = 0; i < getChildCount(); i++) {
						animateTo(getChildAt(i), 0, null);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (openOnLongPress) {
					animateTo(view, -openedWidth(view), null);
				}
				return openOnLongPress;
			}
		});
	}

	public void setSwipeListViewListener(SwipeListViewListener listener) {
		this.listener = listener;
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public void setSwipeActionLeft(int swipeActionLeft) {
		this.swipeActionLeft = swipeActionLeft;
	}

	/** How many pixels of an opened row stay on screen. */
	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	/** How far a row must be dragged to open. */
	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

	public void setSwipeCloseAllItemsWhenMoveList(boolean closeAllItemsWhenMoveList) {
		this.closeAllItemsWhenMoveList = closeAllItemsWhenMoveList;
	}

	public void setSwipeOpenOnLongPress(boolean openOnLongPress) {
		this.openOnLongPress = openOnLongPress;
	}

	private float openedWidth(View row) {
		return Math.max(0, row.getWidth() - offsetLeft);
	}

	private View rowAt(int position) {
		return getChildAt(position - getFirstVisiblePosition());
	}

	public void closeAnimate(int position) {
		View row = rowAt(position);
		if (row != null) {
			animateTo(row, 0, null);
		}
	}

	/** Folds the row away, then tells the listener that it is gone. */
	public void dismiss(final int position) {
		final View row = rowAt(position);
		if (row == null) {
			if (listener != null) {
				listener.onDismiss(new int[]{position});
			}
			return;
		}
		final ViewGroup.LayoutParams params = row.getLayoutParams();
		final int height = row.getHeight();
		ValueAnimator animator = ValueAnimator.ofInt(height, 1).setDuration(animationTime);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				params.height = (Integer) animation.getAnimatedValue();
				row.setLayoutParams(params);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				row.setLayoutParams(params);
				row.setTranslationX(0);
				if (listener != null) {
					listener.onDismiss(new int[]{position});
				}
			}
		});
		animator.start();
	}

	private void animateTo(final View row, final float x, final Runnable end) {
		if (row == null) {
			return;
		}
		row.animate().translationX(x).setDuration(animationTime).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (end != null) {
					end.run();
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				moveingState = false;
				downX = ev.getX();
				downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
				swipingView = downPosition == INVALID_POSITION ? null : rowAt(downPosition);
				downTranslationX = swipingView == null ? 0 : swipingView.getTranslationX();
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				boolean allowed = swipeMode == SWIPE_MODE_BOTH || (swipeMode == SWIPE_MODE_LEFT && dx < 0)
						|| (swipeMode == SWIPE_MODE_RIGHT && dx > 0);
				if (swipingView != null && allowed && (moveingState || Math.abs(dx) > touchSlop)) {
					if (!moveingState && listener != null) {
						listener.onStartOpen(downPosition, swipeActionLeft, dx > 0);
					}
					moveingState = true;
					float width = openedWidth(swipingView);
					swipingView.setTranslationX(Math.max(-width, Math.min(width, downTranslationX + dx)));
					if (listener != null) {
						listener.onMove(downPosition, swipingView.getTranslationX());
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (moveingState && swipingView != null) {
					final int position = downPosition;
					final boolean open = Math.abs(swipingView.getTranslationX()) > distance;
					final boolean right = swipingView.getTranslationX() > 0;
					float target = open ? Math.signum(swipingView.getTranslationX()) * openedWidth(swipingView) : 0;
					animateTo(swipingView, target, new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								if (open) {
									listener.onOpened(position, right);
								} else {
									listener.onClosed(position, right);
								}
							}
						}
					});
					swipingView = null;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (listener != null && !moveingState) {
			listener.onClickFrontView(position);
		}
		return super.performItemClick(view, position, id);
	}
}
