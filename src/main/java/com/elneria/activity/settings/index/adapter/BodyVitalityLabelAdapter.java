/*
 * Renders a list of label entries, each row being a LabelLayout that is itself the inflated item
 * view. initConfig stores the corner radius and stroke width handed to every row on bind, so it
 * needs to be called before rows bind or they get zero for both. clear swaps in a new list, sets
 * the reset flag passed to each row, and refreshes all rows.
 */
package com.elneria.activity.settings.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.model.weightRecord.LabelEntity;
import com.elneria.widget.LabelLayout;

import java.util.List;

/**
 * 标签
 */

public class BodyVitalityLabelAdapter extends RecyclerView.Adapter<BodyVitalityLabelAdapter.LabelHolder> {
    private static final int VIEW_LABEL = 0;
    private static final int VIEW_OTHER = 1;

    private List<LabelEntity> data;
    private LayoutInflater inflater;
    private int radius, strokeWidth;
    /**
     * Starts false; once clear sets it, it stays true for every later bind, since nothing here
     * sets it back.
     */
    private boolean isReset;

    public BodyVitalityLabelAdapter(Context context, List<LabelEntity> data) {
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void initConfig(int radius, int strokeWidth) {
        this.radius = radius;
        this.strokeWidth = strokeWidth;
    }

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_LABEL:
                return new LabelHolder(inflater.inflate(R.layout.item_body_vitality_label, parent, false));
        }
        // Reached for any view type other than VIEW_LABEL; getItemViewType returns only
        // VIEW_LABEL.
        return null;
    }

    @Override
    public void onBindViewHolder(LabelHolder holder, int position) {
        LabelEntity entity = data.get(position);
        holder.labelLayout.setLabelEntity(entity);
        // The entity is set before initViewData, so the layout already holds its data when it sets
        // up.
        holder.labelLayout.initViewData(radius, strokeWidth, isReset);
    }

    @Override
    public int getItemViewType(int position) {
        if(data == null) {
            return VIEW_LABEL;
        }
        // Every branch returns VIEW_LABEL, so all rows, the last included, use the label layout.
        if (position == data.size() - 1) {
            return VIEW_LABEL;
        }
        return VIEW_LABEL;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public List<LabelEntity> getData() {
        return data;
    }

    public void clear(List<LabelEntity> list) {
        // Replaces the list reference rather than emptying the old list; a null list gives zero
        // rows through getItemCount.
        this.data = list;
        isReset = true;
        notifyDataSetChanged();
    }

    static class LabelHolder extends RecyclerView.ViewHolder {

        LabelLayout labelLayout;

        public LabelHolder(View itemView) {
            super(itemView);
            // The row's root view is cast directly, so the item layout's root must be a
            // LabelLayout or this throws ClassCastException.
            labelLayout = (LabelLayout) itemView;
        }
    }
}
