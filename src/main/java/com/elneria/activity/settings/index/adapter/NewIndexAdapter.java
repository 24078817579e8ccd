/*
 * Shows index cards with a name, description and value, and reports a tap on a card to the one
 * listener registered through setOnItemClickListener. Each bind reads the model at its position
 * from the caller's list and attaches a new click lambda capturing that model, so a tap reports
 * the item last bound to that card. The listener is read at tap time, so it may be set before or
 * after binding; without one, taps do nothing.
 */
package com.elneria.activity.settings.index.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.activity.settings.index.bean.NewIndexModel;
import com.elneria.utils.ModUtils;

import java.util.List;

public class NewIndexAdapter extends RecyclerView.Adapter<NewIndexAdapter.NewIndexViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<NewIndexModel> mBeanList;
    private OnItemClickListener mOnItemClickListener;

    public NewIndexAdapter(Context context, List<NewIndexModel> beanList) {
        this.mContext = context;
        this.mBeanList = beanList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public NewIndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_new_index, parent, false);
        return new NewIndexViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(NewIndexViewHolder holder, int position) {
        NewIndexModel bean = mBeanList.get(position);

        holder.item_new_index_title_txt.setText(bean.getName());
        holder.item_new_index_content_txt.setText(bean.getDescription());
        // Without data the score shows "--", so a missing reading is not shown as a number.
        if(bean.isExistData()){
            // Concatenating with an empty string turns the value into text.
            holder.item_new_index_score_txt.setText(bean.getValue() + "");
        }else{
            holder.item_new_index_score_txt.setText("--");
        }
        //回调接口
        holder.item_new_index_layout.setOnClickListener(view -> {
            // Lets the adapter be used without a registered listener.
            if(mOnItemClickListener != null) {
                mOnItemClickListener.onClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mBeanList == null ? 0 : mBeanList.size();
    }

    public static class NewIndexViewHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public TextView item_new_index_title_txt, item_new_index_content_txt, item_new_index_score_txt;
        public RelativeLayout item_new_index_layout;

        public NewIndexViewHolder(Context context, View itemView) {
            super(itemView);
            this.rootView = itemView;
            item_new_index_title_txt = (TextView) itemView.findViewById(R.id.item_new_index_title_txt);
            item_new_index_content_txt = (TextView) itemView.findViewById(R.id.item_new_index_content_txt);
            item_new_index_score_txt = (TextView) itemView.findViewById(R.id.item_new_index_score_txt);
            item_new_index_layout = (RelativeLayout) itemView.findViewById(R.id.item_new_index_layout);

            // Font and card shadow are applied once per holder at creation, not per bind.
            ModUtils.setTypeface(context, item_new_index_score_txt, "bold.otf");
            // The shadow radius is 15dp converted to pixels for this device.
            ModUtils.setHomeCardSelectorShadow(context, itemView, ModUtils.dip2px(context, 15), Color.parseColor("#214b4849"));
        }
    }

    /**
     * 点击事件的接口
     */
    public interface OnItemClickListener{
        /**
         * Receives the bound model itself, not its position.
         */
        void onClick(NewIndexModel model);
    }

    /**
     * 点击事件的设置方法
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        // Replaces any earlier listener; passing null stops taps from being reported.
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
