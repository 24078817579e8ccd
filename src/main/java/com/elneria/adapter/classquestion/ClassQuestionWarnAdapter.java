/*
 * Shows the SubquestionItemsBean options of one parent ItemsBean as text chips styled by state.
 * Taps are reported with enough context for the listener to act on the whole sub-question.
 * choiceMax and the parent item are fixed at construction and passed back unchanged with every
 * tap; the adapter itself never reads them. The list is the caller's own, grown at the front by
 * addDataSource and dropped by clearDataSource.
 */
package com.elneria.adapter.classquestion;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.checkin.ClassQuestionModel;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;

/**
 * 课程详情-注意事项对应的adapter
 *
 */
public class ClassQuestionWarnAdapter extends RecyclerView.Adapter<ClassQuestionWarnAdapter.FoodHabitsHolder> {
    /**
     * Options of the sub-question; null means no rows.
     */
    private ArrayList<ClassQuestionModel.ItemsBean.SubquestionItemsBean> data;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Only stored and forwarded to the listener; no limit is checked in this class.
     */
    private int choiceMax;
    /**
     * Parent item of these options, forwarded on each tap.
     */
    private ClassQuestionModel.ItemsBean itemsBean;
    private int layoutId;

    public ClassQuestionWarnAdapter(Context context, ArrayList<ClassQuestionModel.ItemsBean.SubquestionItemsBean> data, @LayoutRes int layoutId, int choiceMax, ClassQuestionModel.ItemsBean itemsBean) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
        this.choiceMax = choiceMax;
        this.itemsBean = itemsBean;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public FoodHabitsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FoodHabitsHolder(context, inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final FoodHabitsHolder holder, final  int position) {

        // This local shadows the itemsBean field, so inside this method the name refers to the
        // option, not the parent.
        ClassQuestionModel.ItemsBean.SubquestionItemsBean itemsBean = data.get(position);
        // States 0 and 2 each get their own text colour and background; any other state, 1
        // included, uses the last branch.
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

        // Text is written when non-empty; an empty option clears the reused view's earlier text.
        if (!TextUtils.isEmpty(data.get(position).getItem())){
            holder.content.setText(data.get(position).getItem());
        } else {
            holder.content.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The qualified this reaches the parent item field past the local of the same
                // name, so the listener receives the parent, not the option that was tapped.
                listener.onItemClick(ClassQuestionWarnAdapter.this, data, position, choiceMax, ClassQuestionWarnAdapter.this.itemsBean);

            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void addDataSource(ArrayList<ClassQuestionModel.ItemsBean.SubquestionItemsBean> data){
        // The count is taken before the merge so the insert notice covers only the new items, even
        // if the argument is this very list, which addAll(0, ...) would double. For example, 5
        // held and 2 added reports 0–1 inserted, then 0–6 changed.
        int added = data.size();
        if (this.data != null) {
            this.data.addAll(0, data);
        } else {
            this.data = data;
        }
        this.notifyItemRangeInserted(0, added);
        this.notifyItemRangeChanged(0, this.data.size());
    }

    /**
     * Sizes are read while the list still holds its rows. Afterwards data is null, getItemCount
     * gives 0, and the next addDataSource takes its argument as the list.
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
     * Unlike the other chip holders, this one leaves the width as inflated and only sets the font.
     */
    static class FoodHabitsHolder extends RecyclerView.ViewHolder {
        TextView content;
        public FoodHabitsHolder(Context context, View view) {
            super(view);
            content = view.findViewById(R.id.content);
            ModUtils.setTypeface(context, content, "medium.otf");

        }
    }

    /**
     * Null until setOnItemClickListener is called.
     */
    private OnItemClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(ClassQuestionWarnAdapter adapter, ArrayList<ClassQuestionModel.ItemsBean.SubquestionItemsBean> data, int position, int choiceMax  , ClassQuestionModel.ItemsBean itemsBean);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
