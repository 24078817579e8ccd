/*
 * Binds BalanceMode.ItemsBean entries into cards that all use the item_new_index layout and
 * NewIndexViewHolder. The item type returned by getItemViewType picks only how a card is filled.
 * Type 0 is a fixed header with a no-op click. Types 1 and 2 show the bean's name and description
 * and forward taps to the listener. setData swaps in a new list and redraws every row.
 */
package com.elneria.activity.settings.athletic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.activity.settings.athletic.bean.BalanceMode;
import com.elneria.utils.ModUtils;

import java.util.List;

public class BalanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<BalanceMode.ItemsBean> mBeanList;
    private OnItemClickListener mOnItemClickListener;


    public BalanceAdapter(Context mContext, List<BalanceMode.ItemsBean> mBeanList) {
        this.mContext = mContext;
        this.mBeanList = mBeanList;
        mInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Every case falls through to default, so viewType never changes the inflated layout. It
        // only separates the recycling pools.
        switch (viewType) {
            case 0:
            case 1:
            case 2:
            default: {
                View itemView = mInflater.inflate(R.layout.item_new_index, parent, false);
                viewHolder = new NewIndexViewHolder(mContext, itemView);
            }
            break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView reuses a holder only for the same view type. A holder changed by the type 0
        // branch (score and state hidden) is therefore only rebound as type 0.
        return mBeanList.get(position).getType();
    }

    /**
     * Keeps the caller's list instance rather than a copy. notifyDataSetChanged then rebinds all
     * visible rows and recomputes view types.
     */
    public void setData(List<BalanceMode.ItemsBean> beanList) {
        this.mBeanList = beanList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BalanceMode.ItemsBean bean = mBeanList.get(position);
        int type = bean.getType();
        // Types other than 0, 1 and 2 match no case, so such a holder keeps whatever a previous
        // bind left in it.
        switch (type) {
            case 0: {
                NewIndexViewHolder newIndexViewHolder = (NewIndexViewHolder) holder;
                newIndexViewHolder.item_new_index_title_txt.setText(R.string.Athletic_item_text1);
                newIndexViewHolder.item_new_index_content_txt.setText(R.string.Athletic_item_text2);
                newIndexViewHolder.item_new_index_score_txt.setVisibility(View.GONE);
                // An empty lambda still makes the layout clickable, so taps on the header are
                // consumed without effect.
                newIndexViewHolder.item_new_index_layout.setOnClickListener(v->{});
                newIndexViewHolder.state.setVisibility(View.GONE);
                // The content colour is reset on every bind so each card shows the same colour
                // whatever it held before.
                newIndexViewHolder.item_new_index_content_txt.setTextColor(Color.parseColor("#474747"));
            }
            break;
            case 1: {
                NewIndexViewHolder newIndexViewHolder = (NewIndexViewHolder) holder;
                newIndexViewHolder.item_new_index_title_txt.setText(bean.getName());
                newIndexViewHolder.item_new_index_content_txt.setText(bean.getDescription());

                // The listener is replaced on every bind, so a recycled holder reports only its
                // current bean.
                newIndexViewHolder.item_new_index_layout.setOnClickListener(v->{
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(bean);
                    }
                });
                newIndexViewHolder.state.setVisibility(View.VISIBLE);
                newIndexViewHolder.item_new_index_content_txt.setTextColor(Color.parseColor("#474747"));
            }
            break;
            case 2: {
                NewIndexViewHolder newIndexViewHolder = (NewIndexViewHolder) holder;
                newIndexViewHolder.item_new_index_title_txt.setText(bean.getName());
                newIndexViewHolder.item_new_index_content_txt.setText(bean.getDescription());
                newIndexViewHolder.item_new_index_layout.setOnClickListener(v->{
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(bean);
                    }
                });
                newIndexViewHolder.state.setVisibility(View.VISIBLE);
                newIndexViewHolder.item_new_index_content_txt.setTextColor(Color.parseColor("#474747"));
            }
            break;
        }

    }

    @Override
    public int getItemCount() {
        return mBeanList == null ? 0 : mBeanList.size();
    }

    public interface OnItemClickListener {
        void onClick(BalanceMode.ItemsBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public static class NewIndexViewHolder extends RecyclerView.ViewHolder {

        public TextView item_new_index_title_txt;
        public TextView item_new_index_content_txt;
        public TextView item_new_index_score_txt;
        public RelativeLayout item_new_index_layout;
        /**
         * Private, but still reachable from the enclosing adapter because it is a nested class.
         */
        private TextView state;

        public View rootView;

        public NewIndexViewHolder(Context mContext, View itemView) {
            super(itemView);
            rootView = itemView;
            item_new_index_title_txt = (TextView) itemView.findViewById(R.id.item_new_index_title_txt);
            item_new_index_content_txt = (TextView) itemView.findViewById(R.id.item_new_index_content_txt);
            item_new_index_score_txt = (TextView) itemView.findViewById(R.id.item_new_index_score_txt);
            item_new_index_layout = (RelativeLayout) itemView.findViewById(R.id.item_new_index_layout);
            state = (TextView) itemView.findViewById(R.id.state);
            ModUtils.setTypeface(mContext, item_new_index_score_txt, "bold.otf");
            // The shadow is applied once, when the holder is created.
            ModUtils.setHomeCardSelectorShadow(mContext, rootView, ModUtils.dip2px(mContext, 15), Color.parseColor("#214b4849"));
        }

    }
}
