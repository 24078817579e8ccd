/*
 * Shows one tappable row per integer type code in data, choosing the height, weight or head icon
 * and label, and reports taps with the tapped row's code. Data arrives only through addDataSource;
 * until then data is null and getItemCount returns zero. The adapter itself is the click listener
 * for every inflated row and reads the code back from the tag that onBindViewHolder sets on the
 * row.
 */
package com.elneria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;

/**
 * Baby页面添加
 */
public class BabyAddAdapter extends RecyclerView.Adapter<BabyAddAdapter.BabyAddHolder> implements View.OnClickListener{
    private Context context;
    private LayoutInflater inflater;
    private int[] data;
    private OnItemClickListener mOnItemClickListener = null;
    public BabyAddAdapter(Context context, int[] babyRecordList) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public BabyAddHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.baby_add_item, parent, false);
        BabyAddHolder babyAddHolder = new BabyAddHolder(context,inflate);
        // One shared listener serves all rows; the row is identified by its tag rather than by
        // position.
        inflate.setOnClickListener(this);
        return babyAddHolder;
    }

    @Override
    public void onBindViewHolder(BabyAddHolder holder, int position) {
        // Code 1 maps to height, 2 to weight and any other value to head; for data {1, 2, 3} the
        // rows read height, weight, head.
        if (data[position]==1){
            holder.babyAddImg.setBackgroundResource(R.drawable.baby_record_add_height);
            holder.babyAddTv.setText(context.getString(R.string.baby_record_add_height));
        }else if (data[position]==2){
            holder.babyAddImg.setBackgroundResource(R.drawable.baby_record_add_weight);
            holder.babyAddTv.setText(context.getString(R.string.baby_record_add_weight));
        }else {
            holder.babyAddImg.setBackgroundResource(R.drawable.baby_record_add_head);
            holder.babyAddTv.setText(context.getString(R.string.baby_record_add_head));
        }
        // The code is stored boxed as an Integer; onClick unboxes it, so tapping the second row of
        // {1, 2, 3} passes type 2.
        holder.itemView.setTag(data[position]);
    }

    @Override
    public int getItemCount() {
        return data == null ?0: data.length;
    }

    /**
     * 加载数据源
     */
    public void addDataSource(int[] babyList){
        // Clearing first lets the removal notification use the old length before the new array
        // replaces it; babyList must be non-null because its length is read.
        clearDataSource();
        this.data = babyList;
        notifyItemRangeInserted(0, babyList.length);
        notifyItemRangeChanged(0, babyList.length);
    }

    /**
     * 清空数据源
     */
    public void clearDataSource(){
        // With no data there is nothing to remove, so no notification is sent.
        if(data != null){
            notifyItemRangeRemoved(0, data.length);
            notifyItemRangeChanged(0, data.length);
            data = null;
        }
    }


    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * RecyclerView的点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int type);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    static class BabyAddHolder extends RecyclerView.ViewHolder {
        ImageView babyAddImg;
        TextView babyAddTv;
        public BabyAddHolder(Context context, View parent) {
            super(parent);
            babyAddImg = (ImageView) parent.findViewById(R.id.baby_add_img);
            babyAddTv = (TextView) parent.findViewById(R.id.baby_add_info);
        }
    }

}
