/*
 * Shows a list of ClassQuestionModel.ItemsBean options as fixed-width text chips. Each chip is
 * styled by its state value and taps are reported to a listener. The adapter works on the caller's
 * own list rather than a copy, so addDataSource prepends into that same list object.
 * clearDataSource empties the list and drops the reference. Every tap goes straight to the
 * listener with the adapter, the list and the bound position, so setOnItemClickListener has to be
 * called before the first tap.
 */
package com.elneria.adapter.classquestion;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.checkin.ClassQuestionModel;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;

/**
 * 课程详情-横向
 *
 */
public class ClassQuestionHorizontalAdapter extends RecyclerView.Adapter<ClassQuestionHorizontalAdapter.FoodHabitsHolder> {
    /**
     * Backing list, shared with whoever passed it in; null is allowed and reads as zero items.
     */
    private ArrayList<ClassQuestionModel.ItemsBean> data;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Layout resource inflated for every row; it must contain a TextView with id content.
     */
    private int layoutId;

    public ClassQuestionHorizontalAdapter(Context context, ArrayList<ClassQuestionModel.ItemsBean> data, @LayoutRes int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public FoodHabitsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to the parent itself;
        // the parent is still passed so the layout's own size attributes are applied.
        return new FoodHabitsHolder(context, inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final FoodHabitsHolder holder, final  int position) {

        // State chooses text colour and background together: 0 and 2 each have their own pair, and
        // every other value, 1 included, falls to the last branch.
        ClassQuestionModel.ItemsBean itemsBean = data.get(position);
        if (itemsBean.getState()==0){//0，可选的
            holder.content.setTextColor(Color.parseColor("#FF896D"));
            holder.content.setBackgroundResource(R.drawable.class_foodhabit_bg_blue_line);
        }else if (itemsBean.getState()==2){//2，选中的
            holder.content.setTextColor(Color.parseColor("#ffffff"));
            holder.content.setBackgroundResource(R.drawable.button_background_diet_selector);
        }else {//1，无效的
            holder.content.setTextColor(Color.parseColor("#50474747"));
            holder.content.setBackgroundResource(R.drawable.class_foodhabit_bg_line);
        }

        // Text is written when non-empty; an empty item clears the text the reused view showed last.
        if (!TextUtils.isEmpty(data.get(position).getItem())){
            holder.content.setText(data.get(position).getItem());
        } else {
            holder.content.setText("");
        }

        // The listener captures position at bind time, which is why addDataSource asks for the
        // whole range to be rebound after inserting.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(ClassQuestionHorizontalAdapter.this, data, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Prepends the new items. With 3 held and 2 added, the new ones take positions 0–1 and the old
     * ones move to 2–4. The insert notice covers 2 rows from 0, and the change notice covers 5
     * rows from 0, so every row rebinds with its new position. When no list is held yet, the
     * argument itself becomes the backing list.
     */
    public void addDataSource(ArrayList<ClassQuestionModel.ItemsBean> data){
        if (this.data != null) {
            this.data.addAll(0, data);
        } else {
            this.data = data;
        }
        this.notifyItemRangeInserted(0, data.size());
        this.notifyItemRangeChanged(0, this.data.size());
    }

    /**
     * Sizes are read before clear() so the removal notice covers every former row. Setting data to
     * null afterwards makes getItemCount return 0 and lets the next addDataSource adopt its
     * argument as the list.
     */
    public void clearDataSource() {
        if (this.data != null) {
            this.notifyItemRangeRemoved(0, this.data.size());
            this.notifyItemRangeChanged(0, this.data.size());
            this.data.clear();
            this.data = null;
        }
    }

    /**
     * Holds the single text view and fixes its width once per created view, not on each bind.
     */
    static class FoodHabitsHolder extends RecyclerView.ViewHolder {
        TextView content;
        public FoodHabitsHolder(Context context, View view) {
            super(view);
            content = view.findViewById(R.id.content);
            // The cast requires content's parent in the row layout to be a LinearLayout; any other
            // parent throws ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) content.getLayoutParams();
            // Width is set to what ModUtils.dip2px returns for 120 in this context; requestLayout
            // makes the new width take effect.
            layoutParams.width = ModUtils.dip2px(context, 120);
            content.requestLayout();
            ModUtils.setTypeface(context, content, "medium.otf");

        }
    }

    /**
     * Stays null until setOnItemClickListener is called.
     */
    private OnItemClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(ClassQuestionHorizontalAdapter adapter, ArrayList<ClassQuestionModel.ItemsBean> data, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
