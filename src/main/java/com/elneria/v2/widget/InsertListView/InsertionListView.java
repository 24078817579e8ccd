package com.elneria.v2.widget.InsertListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.elneria.v2.domain.Item;

import java.util.List;

/**
 * The home timeline: its rows (newest first) are the groups of a CustomArrayAdapter. A new row is
 * inserted in time order and fades and slides in; a row of a pinned view type stays drawn at the
 * top while the rows under it scroll; the listener hears when the last row comes into view.
 */
public class InsertionListView extends ExpandableListView {

	public interface onTipListViewScrollToBottomListener {
		void onTipListViewScrollToBottom();
	}

	private List<Item> mData;
	private onTipListViewScrollToBottomListener mBottomListener;
	/** The pinned row drawn over the top of the list, and the group it shows. */
	private View mPinnedShadow;
	private int mPinnedGroup = -1;

	public InsertionListView(Context context) {
		super(context);
		init();
	}

	public InsertionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (mBottomListener != null && total > 0 && first + visible >= total) {
					mBottomListener.onTipListViewScrollToBottom();
				}
			}
		});
	}

	public void setData(List<Item> data) {
		mData = data;
	}

	public void setOnListViewScrollToBottomListener(onTipListViewScrollToBottomListener listener) {
		mBottomListener = listener;
	}

	/** Inserts the row and animates it in. */
	public void add(Item item) {
		final int position = insert(item);
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				getViewTreeObserver().removeOnPreDrawListener(this);
				View row = getChildAt(getFlatListPosition(getPackedPositionForGroup(position)) - getFirstVisiblePosition());
				if (row != null) {
					row.setAlpha(0f);
					row.setTranslationY(-row.getHeight());
					row.animate().alpha(1f).translationY(0f).setDuration(300);
				}
				return true;
			}
		});
	}

	/** Inserts the row with no animation; the caller refreshes the adapter. */
	public void addForHasNoAnim(Item item) {
		insert(item);
	}

	private int insert(Item item) {
		int position = 0;
		while (position < mData.size() && mData.get(position).getTime() > item.getTime()) {
			position++;
		}
		mData.add(position, item);
		CustomArrayAdapter adapter = getCustomAdapter();
		if (adapter != null) {
			adapter.addStableIdForDataAtPosition(position);
			adapter.notifyDataSetChanged();
		}
		return position;
	}

	private CustomArrayAdapter getCustomAdapter() {
		return getExpandableListAdapter() instanceof CustomArrayAdapter ? (CustomArrayAdapter) getExpandableListAdapter() : null;
	}

	public boolean isListViewAtTop() {
		return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}

	/** Drops the pinned row, so that it is built again from the new data. */
	public void destroyPinnedShadow() {
		mPinnedShadow = null;
		mPinnedGroup = -1;
	}

	public void release() {
		destroyPinnedShadow();
		mBottomListener = null;
		mData = null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		CustomArrayAdapter adapter = getCustomAdapter();
		if (adapter == null || getChildCount() == 0) {
			return;
		}
		int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
		while (group >= 0 && !adapter.isItemViewTypePinned(adapter.getItemViewType(group))) {
			group--;
		}
		if (group < 0) {
			destroyPinnedShadow();
			return;
		}
		if (group != mPinnedGroup) {
			mPinnedShadow = adapter.getGroupView(group, false, mPinnedShadow, this);
			mPinnedShadow.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mPinnedShadow.layout(0, 0, getWidth(), mPinnedShadow.getMeasuredHeight());
			mPinnedGroup = group;
		}
		canvas.save();
		canvas.translate(0, getPaddingTop());
		mPinnedShadow.draw(canvas);
		canvas.restore();
	}
}
