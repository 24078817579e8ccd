/*
 * Shows RelationEntity rows as text chips whose look depends on each entity's isCheck flag. Each
 * chip shows the entity's nickname. A tap on the chip's layout sends the adapter, the backing list
 * and the bound position to the listener's onItemClick, so setOnItemClickListener must be called
 * first. getData and setData expose and replace the same list that binding reads. addDataSource
 * prepends rows and notifies the RecyclerView.
 */
package com.elneria.adapter.tmall;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.model.tmall.RelationEntity;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;

public class TmallRelationAdapter extends RecyclerView.Adapter<TmallRelationAdapter.TmallRelationHolder>{

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<RelationEntity> data;
    private int layoutId;
    private OnItemClickListener listener;
    public TmallRelationAdapter(Context context, ArrayList<RelationEntity> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public TmallRelationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TmallRelationHolder(context,inflater.inflate(layoutId,parent,false));
    }

    @Override
    public void onBindViewHolder(TmallRelationHolder holder, final int position) {
        RelationEntity entity = data.get(position);

        // Checked chips use the check background with white text; unchecked ones use the default
        // background with #75474747, where the first byte is the alpha. Both branches always run,
        // so reused holders are fully restyled.
        if(entity.isCheck()){
            holder.linearLayout.setBackgroundResource(R.drawable.tmall_relation_check_bg);
            holder.content.setTextColor(Color.parseColor("#ffffff"));

        }else{
            holder.linearLayout.setBackgroundResource(R.drawable.tmall_relation_default_bg);
            holder.content.setTextColor(Color.parseColor("#75474747"));
        }
        // The nickname is set on every bind, unlike the guarded text in the other adapters, so a
        // reused holder never shows a previous row's text.
        holder.content.setText(entity.getNickname());

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed here is the one captured when this holder was last bound.
                listener.onItemClick(TmallRelationAdapter.this,data,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Prepends rows: 2 existing rows plus 1 new row give 3, position 0 is reported as inserted and
     * positions 0 to 2 as changed. With no list yet, the given list becomes the backing list.
     */
    public void addDataSource(ArrayList<RelationEntity> data){
        if (this.data != null) {
            this.data.addAll(0,data);
        }else {
            this.data = data;
        }
        notifyItemRangeInserted(0, data.size());
        notifyItemRangeChanged(0,this.data.size());
    }

    public ArrayList<RelationEntity> getData() {
        return data;
    }

    /**
     * Replaces the list reference without notifying, so the caller has to trigger the refresh.
     */
    public void setData(ArrayList<RelationEntity> data) {
        this.data = data;
    }

    static class TmallRelationHolder extends RecyclerView.ViewHolder{
        TextView content;
        LinearLayout linearLayout;

        public TmallRelationHolder(Context context, View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.relation_content);
            linearLayout = itemView.findViewById(R.id.item_layout);

            ModUtils.setTypeface(context, content, "regular.otf");

        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(TmallRelationAdapter adapter, ArrayList<RelationEntity> data, int position);
    }
}
