/*
 * Binds a SparseArray of ActionEntity to a RecyclerView as recommendation rows that all share one
 * view type. Each bind wraps the position in a HolderEntity, which the view holder stores as the
 * row's tag. A single shared click listener reads that tag back, finds the entity and forwards it
 * to the RecyclerViewItemListener. updateData swaps in a new array and redraws every row.
 */
package com.elneria.burncamp.recyclerview.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.burncamp.recyclerview.RecyclerItemType;
import com.elneria.burncamp.recyclerview.RecyclerViewItemListener;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.burncamp.recyclerview.viewholder.SportRecommendViewHolder;
import com.elneria.model.ActionEntity;

/**
 * 运动推荐适配器
 */

public class SportRecommendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Entries are looked up by a key equal to the row position, so keys are expected to run
     * 0..size-1; a missing key yields null.
     */
    private SparseArray<ActionEntity> data;
    private LayoutInflater layoutInflater;
    private RecyclerViewItemListener itemListener;

    public SportRecommendListAdapter(Context context, SparseArray<ActionEntity> data, RecyclerViewItemListener itemListener) {
        this.context = context;
        this.data = data;
        this.itemListener = itemListener;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both branches inflate the same row layout, so an unknown view type still gets a
        // recommendation row.
        switch (viewType){
            case RecyclerItemType.TYPE_RECOMMEND_LIST_ITEM:
                return new SportRecommendViewHolder(context, layoutInflater.inflate(R.layout.item_recommend_sport, parent, false), itemClick);
            default:
                return new SportRecommendViewHolder(context, layoutInflater.inflate(R.layout.item_recommend_sport, parent, false), itemClick);

        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HolderEntity entity = new HolderEntity();
        entity.setPosition(position);
        entity.setType(RecyclerItemType.TYPE_RECOMMEND_LIST_ITEM);
        // The last row receives false for isNeedLine; with 3 items, positions 0 and 1 pass true
        // and position 2 passes false.
        if (holder instanceof SportRecommendViewHolder) {
            ((SportRecommendViewHolder) holder).refreshView(data.get(position), entity, position != data.size() - 1);
        }


    }

    @Override
    public int getItemCount() {
        // A null array counts as an empty list.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {

        return RecyclerItemType.TYPE_RECOMMEND_LIST_ITEM;
    }


    public void updateData(SparseArray<ActionEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }


    /**
     * Every holder shares this listener. The position comes from the HolderEntity tag set in
     * refreshView and is checked against the current size, because updateData may have replaced
     * the array with a shorter one.
     */
    private View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (data != null && itemListener != null) {
                if(view instanceof RelativeLayout){
                    HolderEntity holderEntity = (HolderEntity) view.getTag();
                    if(holderEntity.getPosition() < data.size()){
                        itemListener.onItemClick(view, holderEntity.getPosition(), data.get(holderEntity.getPosition()));
                    }
                }
            }
        }
    };
}
