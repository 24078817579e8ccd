/*
 * Shows a list of subquestion items as text chips in a RecyclerView, styles each chip from its
 * state value, and passes taps to an outside listener along with the list, the position and the
 * parent item given at construction. Each created holder fixes the chip width at 90 dp (passed
 * through ModUtils.dip2px) and sets its font once, so binding only changes color, background and
 * text. addDataSource puts a batch in front of the current items. clearDataSource drops the list,
 * and getItemCount then reports zero until addDataSource supplies a new list.
 */
package com.elneria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.checkin.ClassQuestionModel;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;

public class FoodHabitsRecyclerViewAdapter extends RecyclerView.Adapter<FoodHabitsRecyclerViewAdapter.FoodHabitsHolder>{

    private Context context;
    private ArrayList<ClassQuestionModel.ItemsBean.SubquestionItemsBean> data;
    private LayoutInflater inflater;
    /**
     * Inflated for every row; the layout must contain a TextView with id content whose parent is a
     * LinearLayout, because the holder casts its layout params.
     */
    private int layoutId = 0;
    private ClassQuestionModel.ItemsBean itemsBean;

    public FoodHabitsRecyclerViewAdapter(Context context, ArrayList<ClassQuestionModel.ItemsBean.SubquestionItemsBean> data, int layoutId, ClassQuestionModel.ItemsBean itemsBean) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
        this.itemsBean = itemsBean;
        // The inflater is fetched once and reused for every row the RecyclerView creates.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public FoodHabitsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FoodHabitsHolder(context, inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(FoodHabitsHolder holder, final int position) {
        ClassQuestionModel.ItemsBean.SubquestionItemsBean subquestionItemsBean = data.get(position);
        // Three styles: state 0, state 2, and every other value (1, negatives and so on) falls
        // into the last branch.
        if (subquestionItemsBean.getState() == 0) {
            holder.content.setTextColor(Color.parseColor("#FF896D"));
            holder.content.setBackgroundResource(R.drawable.class_foodhabit_bg_blue_line);
        } else if (subquestionItemsBean.getState() == 2) {
            holder.content.setTextColor(Color.parseColor("#ffffff"));
            holder.content.setBackgroundResource(R.drawable.button_background_diet_selector);
        } else {
            holder.content.setTextColor(Color.parseColor("#50474747"));
            holder.content.setBackgroundResource(R.drawable.class_foodhabit_bg_line);
        }
        // An empty item clears the text a recycled view showed before.
        if (!TextUtils.isEmpty(data.get(position).getItem())) {
            holder.content.setText(data.get(position).getItem());
        } else {
            holder.content.setText("");
        }
        // A new listener replaces the previous one on each bind, so a recycled view always reports
        // its current row. The listener field is read at click time without a check, so
        // setOnItemClickListener must be called before any row can be tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was last bound, not looked up at
                // click time.
                listener.onItemClick(FoodHabitsRecyclerViewAdapter.this, data, position, itemsBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return data == null ? 0 : data.size();
    }

    /**
     * addSource must be non-null and goes ahead of the existing items. For example, 3 existing
     * items plus 2 added gives an insert of range 0..1, then a change over all 5 rows so every
     * rebound row gets a click listener with its new position. When data was null, the adapter
     * keeps addSource itself as its list.
     */
    public void addDataSource(ArrayList<ClassQuestionModel.ItemsBean.SubquestionItemsBean> addSource){
        if (data != null) {
            data.addAll(0, addSource);
        } else {
            data = addSource;
        }
        notifyItemRangeInserted(0, addSource.size());
        notifyItemRangeChanged(0, data.size());
    }

    /**
     * The removal is announced with the old size before the list is emptied and set to null; the
     * next addDataSource then adopts its argument as the list.
     */
    public void clearDataSource(){
        if (data != null) {
            notifyItemRangeRemoved(0, data.size());
            notifyItemRangeChanged(0, data.size());
            data.clear();
            data = null;
        }
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(FoodHabitsRecyclerViewAdapter adapter, ArrayList<ClassQuestionModel.ItemsBean.SubquestionItemsBean> data, int position, ClassQuestionModel.ItemsBean itemsBean);
    }

    static class FoodHabitsHolder extends RecyclerView.ViewHolder{

        TextView content;

        public FoodHabitsHolder(Context context, View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.content);
            int width = ModUtils.dip2px(context, 90);
            ((LinearLayout.LayoutParams)content.getLayoutParams()).width = width;
            content.requestLayout();
            ModUtils.setTypeface(context, content, "medium.otf");
        }
    }
}
