/*
 * Shows ThemeInfoModel items in a RecyclerView and builds a ThemeViewHolder only for type 0.
 * Binding stores the row position and type in a HolderEntity and writes the position into the
 * model. Two click listeners are handed to each holder. Both read that HolderEntity from the
 * clicked view's tag and forward the position to the ItemClickListener given to the constructor.
 * The list comes only from updateData, and until it is called the adapter reports zero rows.
 */
package com.elneria.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.model.theme.ThemeInfoModel;
import com.elneria.recyclerview.itemviewholder.ThemeViewHolder;

import java.util.List;

public class ThemeListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ThemeInfoModel> data;
    private LayoutInflater layoutInflater;
    private Context context;
    private ItemClickListener callback;
    public ThemeListRecyclerViewAdapter(Context context, ItemClickListener callback){
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    /**
     * itemClick reports a click on the whole row. itemViewClick also passes the view that was
     * clicked.
     */
    public interface ItemClickListener{
        void itemClick(int position);
        void itemViewClick(View view, int position);
    }

    /**
     * If the stored position is at or past the end of the current list, for example 4 when
     * updateData has left 3 items, the list is redrawn instead of calling back.
     */
    private View.OnClickListener itemClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HolderEntity holder = (HolderEntity) v.getTag();
            if (holder.getPosition() >= data.size()){
                notifyDataSetChanged();
            }else{
                callback.itemClick(holder.getPosition());
            }
        }
    };

    /**
     * Uses the same stale-position check as itemClickLis, but passes the clicked view along with
     * the position.
     */
    private View.OnClickListener itemViewClickLis = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            HolderEntity holder = (HolderEntity) v.getTag();
            if (holder.getPosition() >= data.size()){
                notifyDataSetChanged();
            }else{
                callback.itemViewClick(v, holder.getPosition());
            }
        }
    };


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        switch (type) {
            case 0:
                ThemeViewHolder themeViewHolder = new ThemeViewHolder(context, layoutInflater.inflate(R.layout.item_theme_list, viewGroup, false),itemClickLis, itemViewClickLis);
                return themeViewHolder;
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        HolderEntity holderEntity = new HolderEntity();
        holderEntity.setPosition(index);
        holderEntity.setType(data.get(index).getType());
        this.data.get(index).setPosition(index);
        if (holder instanceof ThemeViewHolder) {
            ((ThemeViewHolder) holder).refreshView(this.data.get(index), holderEntity);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // A null list or an out-of-range position gives -1, which onCreateViewHolder does not
        // treat as type 0.
        if(data!=null&&data.size()>position){
            return this.data.get(position).getType();
        }else{
            return -1;
        }

    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (this.data != null){
            count = this.data.size();
        }
        return count;
    }

    /**
     * The given list reference becomes the backing list, and the full list is redrawn.
     */
    public void updateData(List<ThemeInfoModel> data){
        this.data = data;
        this.notifyDataSetChanged();
    }

}
