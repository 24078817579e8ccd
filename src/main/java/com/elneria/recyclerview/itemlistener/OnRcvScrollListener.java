package com.elneria.recyclerview.itemlistener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of the paged lists. onBottom is called when a scroll down reaches the end of the
 * list. onDistance reports each scroll step: the step, the state (0 while the first row is still
 * on screen, 1 once it scrolled away) and the total offset of the list; the four-argument form also
 * tells whether the content moves up.
 */
public class OnRcvScrollListener extends RecyclerView.OnScrollListener implements OnBottomListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int state = manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).findFirstVisibleItemPosition() > 0 ? 1 : 0;
        int offsetY = recyclerView.computeVerticalScrollOffset();
        onDistance(dy, state, offsetY);
        onDistance(dy, state, offsetY, dy > 0);
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onBottom();
        }
    }

    @Override
    public void onBottom() {
    }

    @Override
    public void onDistance(float distance, int state, int offsetY) {
    }

    public void onDistance(float distance, int state, int offsetY, boolean isUp) {
    }
}
