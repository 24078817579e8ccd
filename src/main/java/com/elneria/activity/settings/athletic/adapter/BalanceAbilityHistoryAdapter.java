/*
 * Shows a list of balance measurement records as swipeable cards. Each card shows the hold time, a
 * start date (the year is left out for the current year) and a score description coloured by
 * section. Taps on the card and on the delete icon go to an OnItemClickListener the caller sets.
 * When the adapter is attached to a RecyclerView it keeps that view and registers an
 * ItemSlideHelper touch listener with itself as the Callback. The Callback methods use the stored
 * mRecyclerView, so they rely on onAttachedToRecyclerView having run first.
 */
package com.elneria.activity.settings.athletic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.activity.settings.athletic.bean.SportAbilityModel;
import com.elneria.activity.settings.athletic.common.SportAbilityManager;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.recyclerview.tools.ItemSlideHelper;
import com.elneria.utils.ModUtils;

import java.util.List;

public class BalanceAbilityHistoryAdapter extends RecyclerView.Adapter<BalanceAbilityHistoryAdapter.AbilityViewHolder> implements ItemSlideHelper.Callback {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<SportAbilityModel.MeasureBean> mBeanList;
    private OnItemClickListener mOnItemClickListener;


    public BalanceAbilityHistoryAdapter(Context mContext, List<SportAbilityModel.MeasureBean> mBeanList) {
        this.mContext = mContext;
        this.mBeanList = mBeanList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public BalanceAbilityHistoryAdapter.AbilityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_balance_ability_history, parent, false);
        return new BalanceAbilityHistoryAdapter.AbilityViewHolder(mContext, itemView);
    }

    @Override
    public void onBindViewHolder(BalanceAbilityHistoryAdapter.AbilityViewHolder holder, final int position) {
        // The bean is captured by both listeners, so a tap reports the record shown at bind time.
        final SportAbilityModel.MeasureBean bean = mBeanList.get(position);
        holder.item_athletic_ability_layout.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(bean);
            }
        });
        // Passes the position this holder was last bound at, together with its bean, so the
        // listener can remove the row.
        holder.tv_delete.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onDelete(position, bean);
            }
        });
        // Divides by 1000 and rounds half up, so 2499 becomes 2 and 2500 becomes 3.
        int keepTime = Math.round(bean.getKeepTime() / 1000f);
        holder.item_balance_ability_title_txt.setText(ModUtils.setNumberSize2(mContext, keepTime + mContext.getString(R.string.v_minutes), mContext.getResources().getInteger(R.integer.balance_time_3), mContext.getResources().getInteger(R.integer.balance_time_3)));
        // The start time is multiplied by 1000 before it reaches DateUtils. The year check only
        // picks which of the two patterns formats it.
        if (DateUtils.isThisYear(bean.getStartTime() * 1000)) {
            holder.item_balance_ability_content_txt.setText(DateUtils.timeStamp2Date(bean.getStartTime() * 1000, "MM月dd日 HH:mm"));
        } else {
            holder.item_balance_ability_content_txt.setText(DateUtils.timeStamp2Date(bean.getStartTime() * 1000, "yyyy年MM月dd日 HH:mm"));
        }
        holder.item_balance_ability_state_txt.setText(bean.getScoreDescription());
        // Section is 1-based: section 1 reads colorArray[0]. A section of 0, or one above the
        // array length, throws ArrayIndexOutOfBoundsException.
        holder.item_balance_ability_state_txt.setTextColor(Color.parseColor(SportAbilityManager.colorArray[(bean.getSection() - 1)]));
    }

    @Override
    public int getItemCount() {
        return mBeanList == null ? 0 : mBeanList.size();
    }

    public interface OnItemClickListener {
        void onClick(SportAbilityModel.MeasureBean bean);

        void onDelete(int position, SportAbilityModel.MeasureBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Caches the card's views once per inflated item. The content text is then styled and shadowed
     * at creation, not on each bind.
     */
    public static class AbilityViewHolder extends RecyclerView.ViewHolder {

        public TextView item_balance_ability_title_txt;
        public TextView item_balance_ability_content_txt;
        public TextView item_balance_ability_state_txt;
        public RelativeLayout item_athletic_ability_layout;
        public View rootView;
        public ImageView tv_delete;

        public AbilityViewHolder(Context mContext, View itemView) {
            super(itemView);
            rootView = itemView;
            item_balance_ability_title_txt = (TextView) itemView.findViewById(R.id.item_athletic_ability_title_txt);
            item_balance_ability_content_txt = (TextView) itemView.findViewById(R.id.item_athletic_ability_content_txt);
            // The state field is bound to the level text id of the layout.
            item_balance_ability_state_txt = (TextView) itemView.findViewById(R.id.item_athletic_ability_level_txt);
            item_athletic_ability_layout = (RelativeLayout) itemView.findViewById(R.id.item_athletic_ability_layout);
            tv_delete = (ImageView) itemView.findViewById(R.id.tv_delete);
            ModUtils.setTypeface(mContext, item_balance_ability_title_txt, "medium.otf");
            ModUtils.setHomeCardSelectorShadow(mContext, item_athletic_ability_layout, ModUtils.dip2px(mContext, 15), Color.parseColor("#214b4849"));
        }
    }

    /**
     * Null until onAttachedToRecyclerView runs. getChildViewHolder and findTargetView dereference
     * it.
     */
    private RecyclerView mRecyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView){
        super.onAttachedToRecyclerView(recyclerView);
        Log.i("elneria","recyclerView=="+recyclerView.toString());
        mRecyclerView = recyclerView;
        mRecyclerView.addOnItemTouchListener(new ItemSlideHelper(mRecyclerView.getContext(),this));
    }

    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder){
        // Slide range is the declared layout width of the second child. It applies only when the
        // item root is a LinearLayout with exactly two children (for example, content plus delete
        // area). Any other shape returns 0.
        if (holder.itemView instanceof LinearLayout){
            ViewGroup ll = (ViewGroup) holder.itemView;
            if (ll.getChildCount() == 2){
                return ll.getChildAt(1).getLayoutParams().width;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView){
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x,float y){
        return mRecyclerView.findChildViewUnder(x,y);
    }

}
