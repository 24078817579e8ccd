/*
 * RecyclerView adapter that shows NewFunctionEntity rows as a title and a description and passes a
 * tapped row's entity to the registered OnItemClickListener. Rows are supplied through
 * addDataSource, which puts new items in front of the held list and notifies the inserted range;
 * getItemCount returns zero until a list is held.
 */
package com.elneria.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.model.settings.NewFunctionEntity;

import java.util.List;

public class NewFuctionListAdapter extends RecyclerView.Adapter<NewFuctionListAdapter.NewFunctionHolder> {

    private List<NewFunctionEntity> data;
    private LayoutInflater inflater;
    private OnItemClickListener listener;

    /**
     * Only the inflater is prepared here; rows are supplied through addDataSource.
     */
    public NewFuctionListAdapter(Context context,List<NewFunctionEntity> data){
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public NewFunctionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NewFunctionHolder holder = new NewFunctionHolder(inflater.inflate(R.layout.item_newfunction,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(NewFunctionHolder holder, int position) {
        NewFunctionEntity model = data.get(position);
        holder.newFunctionTitle.setText(model.title);
        holder.newFunciontDescribe.setText(model.describe);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the bound row's entity to the listener registered through
                // setOnItemClickListener.
                listener.onItemClick(model);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * New items go to the front: with 3 held and 2 added, the new ones take positions 0 and 1 and
     * the old ones move to 2–4, which matches notifyItemRangeInserted(0, 2). When no list is held
     * yet, the given list itself becomes the data, and later additions go into it.
     */
    public void addDataSource(List<NewFunctionEntity> data){
        if (this.data != null) {
            this.data.addAll(0, data);
        } else {
            this.data = data;
        }
        notifyItemRangeInserted(0, data.size());
    }

    static class NewFunctionHolder extends RecyclerView.ViewHolder{

        TextView newFunctionTitle;
        TextView newFunciontDescribe;

        public NewFunctionHolder(View itemView) {
            super(itemView);
            newFunctionTitle = (TextView) itemView.findViewById(R.id.new_function_title);
            newFunciontDescribe = (TextView) itemView.findViewById(R.id.new_function_describe);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(NewFunctionEntity model);
    }
}
