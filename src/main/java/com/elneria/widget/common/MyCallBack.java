package com.elneria.widget.common;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * Lets the user drag a picture of the post's picture grid to another place. The lists handed in
 * run in step with the grid's rows and are reordered together; the last row (the "add" cell) never
 * moves and nothing moves onto it.
 */
public class MyCallBack extends ItemTouchHelper.Callback {
    private final RecyclerView.Adapter adapter;
    private final List<?>[] lists;
    private DragListener dragListener;

    public interface DragListener {
        /** Whether the dragged picture is over the place where dropping it deletes it. */
        void deleteState(boolean isDelete);

        /** A drag starts (true) or ends (false). */
        void dragState(boolean isStart);
    }

    public MyCallBack(RecyclerView.Adapter adapter, List<?>... lists) {
        this.adapter = adapter;
        this.lists = lists;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (to == adapter.getItemCount() - 1 || from == adapter.getItemCount() - 1) {
            return false;
        }
        for (List<?> list : lists) {
            if (list != null && from < list.size() && to < list.size()) {
                Collections.rotate(list.subList(Math.min(from, to), Math.max(from, to) + 1), from < to ? -1 : 1);
            }
        }
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (dragListener != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            dragListener.dragState(true);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (dragListener != null) {
            dragListener.dragState(false);
        }
    }
}
