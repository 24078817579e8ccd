/*
 * Lists LabelEntity items in a RecyclerView, where each row's root view is a LabelLayout. Binding
 * first hands the row its entity, then the radius, stroke width and reset flag. initConfig should
 * run before binding, or both sizes stay 0. clear swaps in a new list, turns the reset flag on for
 * all later binds and refreshes every row.
 */
package com.elneria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.model.weightRecord.LabelEntity;
import com.elneria.widget.LabelLayout;

import java.util.List;

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.LabelHolder> {

    private List<LabelEntity> data;
    private LayoutInflater inflater;

    private int radius;
    private int strokeWidth;

    private boolean isReset;

    public LabelAdapter(Context context, List<LabelEntity> data) {
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void initConfig(int radius, int strokeWidth) {
        this.radius = radius;
        this.strokeWidth = strokeWidth;
    }

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns VIEW_LABEL for every position, so this branch is the one taken
        // for every row.
        if (viewType == VIEW_LABEL) {
            return new LabelHolder(inflater.inflate(R.layout.item_label,parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(LabelHolder holder, int position) {
        LabelEntity baseLabel = data.get(position);
        // The entity is set before initViewData so the layout has its data when it builds its
        // view.
        holder.labelLayout.setLabelEntity(baseLabel);
        holder.labelLayout.initViewData(radius, strokeWidth, isReset);
    }

    @Override
    public int getItemViewType(int position) {
        if (data == null) {
            return VIEW_LABEL;
        }
        if (position == data.size()-1) {
        }
        return VIEW_LABEL;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class LabelHolder extends RecyclerView.ViewHolder{

        LabelLayout labelLayout;
        public LabelHolder(View itemView) {
            super(itemView);
            // The root of item_label must itself be a LabelLayout.
            labelLayout = (LabelLayout) itemView;
        }
    }

    public List<LabelEntity> getData() {
        return data;
    }

    private static final int VIEW_LABEL = 0;
    private static final int VIEW_OTHER = 1;

    /**
     * Replaces the list with the given one instead of emptying it. isReset is never set back to
     * false here, so every later bind passes true.
     */
    public void clear(List<LabelEntity> data){
        this.data = data;
        isReset = true;
        notifyDataSetChanged();
    }

}
