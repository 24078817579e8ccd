package com.elneria.ListViewRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that refreshes when pulled down past its top: its header (the list's first row) opens
 * as it is pulled, asks for a release, and stays open while the listener refreshes, until
 * stopRefresh. With loading on, its footer asks the listener for more rows when tapped.
 */
public class ModXListView extends ListView {
	private static final String HINT_PULL = "下拉刷新";
	private static final String HINT_RELEASE = "松开刷新数据";
	private static final String HINT_REFRESHING = "正在加载...";
	private final TextView header;
	private final TextView footer;
	private final int refreshHeight;
	private IXListViewListener listener;
	private boolean pullRefreshEnable = true;
	private boolean refreshing;
	private float lastY = -1;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public ModXListView(Context context) {
		this(context, null);
	}

	public ModXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		header = createHint(context);
		header.setHeight(0);
		addHeaderView(header, null, false);
		footer = createHint(context);
		footer.setText("查看更多");
		footer.setHeight(refreshHeight);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onLoadMore();
				}
			}
		});
	}

	private TextView createHint(Context context) {
		TextView hint = new TextView(context);
		hint.setGravity(Gravity.CENTER);
		hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		hint.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return hint;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		removeFooterView(footer);
		if (enable) {
			addFooterView(footer);
		}
	}

	/** A text shown in the open header, such as the outcome of the refresh. */
	public void setTextState(String text) {
		header.setText(text);
	}

	/** Closes the header after a refresh. */
	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		header.setHeight(Math.max(0, height));
		if (!refreshing) {
			header.setText(height >= refreshHeight ? HINT_RELEASE : HINT_PULL);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pullRefreshEnable || refreshing) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (lastY == -1) {
					lastY = ev.getRawY();
				}
				float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				if (getFirstVisiblePosition() == 0 && (header.getHeight() > 0 || deltaY > 0)) {
					setHeaderHeight((int) (header.getHeight() + deltaY / 1.8f));
					setSelection(0);
				}
				break;
			default:
				lastY = -1;
				if (header.getHeight() >= refreshHeight) {
					refreshing = true;
					header.setHeight(refreshHeight);
					header.setText(HINT_REFRESHING);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
				break;
		}
		return super.onTouchEvent(ev);
	}
}
