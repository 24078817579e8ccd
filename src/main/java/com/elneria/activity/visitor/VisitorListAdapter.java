/*
 * Shows a flat list of visitor entries in a RecyclerView, where each entry's type picks either a
 * time header row (0) or a measure record row (1). The click and delete listeners are created once
 * and handed to every record holder. They find the list position by reading a HolderEntity from
 * the clicked view's tag, then forward the model to the listener set with
 * setOnRecyclerViewItemClickListener. When attached, the adapter registers an ItemSlideHelper and
 * acts as its callback: it supplies each row's slide range and resolves touch points to rows
 * through the RecyclerView stored at attach time.
 */
package com.elneria.activity.visitor;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.model.visitor.VisitorBaseModel;
import com.elneria.model.visitor.VisitorMeasureModel;
import com.elneria.model.visitor.VisitorTimeModel;
import com.elneria.recyclerview.tools.ItemSlideHelper;

import java.util.ArrayList;

public class VisitorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelper.Callback{
    private Activity mActivity;
    private ArrayList<VisitorBaseModel> list;
    private LayoutInflater mLayoutInflater;
    private RecyclerViewVisitorItemListener onItmListener;
    RecyclerView mRecyclerView;
    public VisitorListAdapter(Activity mActivity, ArrayList<VisitorBaseModel> list) {
        super();
        this.list = list;
        this.mActivity = mActivity;
        mLayoutInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // viewType comes from getItemViewType, that is, the model's own type; any value other than
        // 0 or 1 falls back to the header layout.
        switch (viewType) {
            case 0:
                viewHolder = new VisitorTimeViewHolder(mActivity, mLayoutInflater.inflate(R.layout.item_visitor_time_layout, parent, false));
                break;
            case 1:
                // Only record rows get the shared click and delete listeners; header rows have no
                // click handling here.
                viewHolder = new VisitorItemViewHolder(mActivity, mLayoutInflater.inflate(R.layout.item_visitor_record, parent, false), onItemClick,onDeleteListener);
                break;
            default:
                viewHolder = new VisitorTimeViewHolder(mActivity, mLayoutInflater.inflate(R.layout.item_visitor_time_layout, parent, false));
                break;
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A new HolderEntity on each bind carries the current position and type to the holder; in
        // [time, measure, time, measure], position 3 gets type 1.
        HolderEntity entity = new HolderEntity();
        entity.setPosition(position);
        entity.setType(list.get(position).getType());
        // The casts depend on each item's type matching its class: a type 0 item must be a
        // VisitorTimeModel and a type 1 item a VisitorMeasureModel.
        if (viewHolder instanceof VisitorTimeViewHolder) {
            ((VisitorTimeViewHolder) viewHolder).refreshView((VisitorTimeModel)list.get(position), entity);
        } else if (viewHolder instanceof VisitorItemViewHolder) {
            ((VisitorItemViewHolder) viewHolder).refreshView((VisitorMeasureModel)list.get(position), entity);
        }
    }


    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never asks to bind or type a position.
        return list != null ? list.size() : 0;
    }
    private View.OnClickListener onItemClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
               default:
                    // Clicks are dropped while no listener is set or the list is null.
                    if (onItmListener != null && list != null) {
                        HolderEntity tag = (HolderEntity)  v.getTag();
                        // The tag's position was set at bind time and can be past the end if the
                        // list has since shrunk, so it is range-checked before use.
                        if (tag.getPosition() < list.size()) {
                            VisitorBaseModel model = list.get(tag.getPosition());
                            onItmListener.onItemClick(v, model);
                        }
                    }
                    break;
            }
        }
    };
    private View.OnClickListener onDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HolderEntity tag = (HolderEntity) v.getTag();
            // A tag position at or past the current size means the rows on screen no longer match
            // the list.
            if(tag.getPosition()>=list.size()){
                // 数据已改变，重新刷新数据

                notifyDataSetChanged();
                return;
            }
            VisitorBaseModel model = list.get(tag.getPosition());
            // The adapter position is passed along so the caller can send it back through
            // VisitorPresenter.deleteSingle.
            onItmListener.onItemDelete(v,tag.getPosition(), model);
        }
    };
    public void setData(ArrayList<VisitorBaseModel> list) {
        // This empties the previous list object before the swap, unless the same object is passed
        // again. It does not notify, so the caller must refresh the view.
        if (this.list != null && this.list != list) this.list.clear();
        this.list = list;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
Log.i("elneria","recyclerView=="+recyclerView.toString());
        this.mRecyclerView = recyclerView;
        // Each attach adds a new ItemSlideHelper, which calls back into getHorizontalRange,
        // getChildViewHolder and findTargetView.
        mRecyclerView.addOnItemTouchListener(new ItemSlideHelper(mRecyclerView.getContext(), this));
    }
    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // A row can slide only if it is a LinearLayout with exactly two children; the range is the
        // declared layout width of the second child. Every other row, including header rows,
        // returns 0.
        if (holder.itemView instanceof LinearLayout) {
            ViewGroup viewGroup = (ViewGroup) holder.itemView;
            if (viewGroup.getChildCount() == 2) {
                return viewGroup.getChildAt(1).getLayoutParams().width;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        // mRecyclerView is set only in onAttachedToRecyclerView, so this and findTargetView need
        // the adapter to be attached first.
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        // Returns the child at the given point in RecyclerView coordinates, or null when no child
        // lies there.
        return mRecyclerView.findChildViewUnder(x, y);
    }
    /**
     * One listener receives both item clicks and delete requests.
     */
    public void setOnRecyclerViewItemClickListener(RecyclerViewVisitorItemListener onItmListener) {
        this.onItmListener = onItmListener;
    }
}
