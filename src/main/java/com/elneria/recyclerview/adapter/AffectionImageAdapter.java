/*
 * Shows a list of image strings in a RecyclerView, capped at nine items. Each ImageViewHolder is
 * built with the shared click listener and the list size at creation time. Binding passes each
 * string with a new HolderEntity carrying its position.
 */
package com.elneria.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.recyclerview.itemviewholder.affection.ImageViewHolder;

import java.util.List;

public class AffectionImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater layoutInflater;
    private Context context;
    private View.OnClickListener mOnItemClickListener;
    private List<String> data;

    public AffectionImageAdapter(Context context,List<String> data,View.OnClickListener mOnItemClickListener) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.mOnItemClickListener = mOnItemClickListener;
        this.data=data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // data.size() is captured per holder when it is created, so holders made before a data
        // change keep the older size; data must be non-null here.
        return new ImageViewHolder(context,layoutInflater.inflate(R.layout.affection_item_image, parent, false), mOnItemClickListener,data.size());

    }

    /**
     * Replaces the list without notifying the adapter, unlike updateData.
     */
    public void setData(List<String>data){
        this.data=data;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HolderEntity holderEntity = new HolderEntity();
        holderEntity.setPosition(position);
        if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).refrashView(data.get(position), holderEntity);
        }
    }

    @Override
    public int getItemCount() {
        // Caps the count at nine: 12 strings show 9, 5 show 5, and a null list shows none.
        return data==null?0:data.size()<9?data.size():9;
    }

    public void updateData(List<String>data){
        this.data=data;
        // Triggers a full rebind, so every visible holder reads the new list.
        notifyDataSetChanged();
    }
}
