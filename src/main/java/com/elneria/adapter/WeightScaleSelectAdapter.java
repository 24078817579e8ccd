/*
 * Lists weight scales in a RecyclerView, each row showing a name and an image loaded by URL, and
 * reports taps to an OnItemClickListener. The item layout id comes from the caller, so any layout
 * holding item_name and item_image views can be used. addDataSource puts new scales at the front,
 * and clearDataSource empties the list and drops it, each with its own notify calls.
 */
package com.elneria.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.model.settings.Latin_mac_record_entity;

import java.util.List;

/**
 * 选择体重秤，适配器
 */

public class WeightScaleSelectAdapter extends RecyclerView.Adapter<WeightScaleSelectAdapter.WeightScaleSelectHolder> {

    /**
     * Must be set before any row is tapped, because the click handler in onBindViewHolder calls it
     * without a null check.
     */
    private OnItemClickListener listener;

    private Context context;
    private List<Latin_mac_record_entity> data;
    private LayoutInflater inflater;
    /**
     * Layout inflated for every row; it must contain R.id.item_name and R.id.item_image.
     */
    private int layoutId;


    public WeightScaleSelectAdapter(Context context, List<Latin_mac_record_entity> data,int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public WeightScaleSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WeightScaleSelectHolder(context, inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(WeightScaleSelectHolder holder, final int position) {

        final Latin_mac_record_entity entity = data.get(position);

        // The image and name are set only when their values are non-empty.
        if (!TextUtils.isEmpty(entity.getFrontViewUrl())){
            holder.itemImage.
                    setImageURI(Uri.parse(entity.getFrontViewUrl()));
        }

        if (!TextUtils.isEmpty(entity.getName())){
            holder.itemName.setText(entity.getName());
        }

        // A new listener is attached on every bind. It passes the whole list, the tapped entity
        // and its bind-time position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(data,data.get(position),position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data == null?0:data.size();
    }

     static class WeightScaleSelectHolder extends RecyclerView.ViewHolder {
        TextView itemName;
        SimpleDraweeView itemImage;

        public WeightScaleSelectHolder(Context context, View itemView) {
            super(itemView);
            itemName = (TextView) itemView.findViewById(R.id.item_name);
            itemImage = (SimpleDraweeView) itemView.findViewById(R.id.item_image);
        }
    }


    /**
     * 添加数据源
     */
    public void addDataSource(List<Latin_mac_record_entity> data){
        // Prepends the given items at index 0, or adopts the given list when none is held. It then
        // notifies an insert of data.size() items at 0 and a change over the whole list: with 3
        // held and 2 given, it inserts 2 at 0 and marks 0 to 4 changed. The argument must be
        // non-null.
        if (this.data != null){
            this.data.addAll(0,data);
        }else {
            this.data = data;
        }
        this.notifyItemRangeInserted(0,data.size());
        this.notifyItemRangeChanged(0,this.data.size());
    }


    /**
     * 清空数据源
     */
    public void clearDataSource(){
        // Notifies removal of every row, then clears the held list object, which is the one the
        // caller passed in. It then drops the reference, so getItemCount reports 0 and the next
        // addDataSource adopts its argument.
        if (this.data != null){
            this.notifyItemRangeRemoved(0,this.data.size());
            this.notifyItemRangeChanged(0,this.data.size());
            this.data.clear();
            this.data = null;
        }
    }


    /**
     *设置点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }


    /**
     * Receives the full list along with the tapped entity and its position.
     */
    public interface OnItemClickListener{
        void onItemClick(List<Latin_mac_record_entity> data,Latin_mac_record_entity currentEntity,int position);
    }

}
