/*
 * Shows ClassQuestionModel.ItemsBean options as text chips narrower than those of the horizontal
 * list, with the same state styling and the same prepend and clear operations. Its listener
 * differs in that each tap also hands over the tapped item itself. That item is read from the list
 * at click time, using the position captured when the row was bound. The adapter and its caller
 * share one list object.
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
 * 课程详情-横向里面的“更多”
 *
 */
public class ClassQuestionMoreGirdAdapter extends RecyclerView.Adapter<ClassQuestionMoreGirdAdapter.FoodHabitsHolder> {
    /**
     * May be null; getItemCount treats that as empty.
     */
    private ArrayList<ClassQuestionModel.ItemsBean> data;
    private LayoutInflater inflater;
    private Context context;
    private int layoutId;

    public ClassQuestionMoreGirdAdapter(Context context, ArrayList<ClassQuestionModel.ItemsBean> data, @LayoutRes int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public FoodHabitsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each created row gets its width fixed in the holder constructor, so recycled rows keep
        // that width.
        return new FoodHabitsHolder(context, inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final FoodHabitsHolder holder, final  int position) {

        // Background and text colour are chosen from state: 0 and 2 have their own looks, and all
        // other values share the last one.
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

        // Text is set when non-empty; an empty item clears the previous text of the reused view.
        if (!TextUtils.isEmpty(data.get(position).getItem())){
            holder.content.setText(data.get(position).getItem());
        } else {
            holder.content.setText("");
        }

        // data.get(position) runs at tap time and returns whatever item sits at that index then.
        // After addDataSource, the change notice rebinds the rows so that position matches again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(ClassQuestionMoreGirdAdapter.this, data,data.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Prepends to the held list. Adding 2 items to 6 gives 8: positions 0–1 are reported as
     * inserted and 0–7 as changed. With no list held, the argument is adopted as the list.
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
     * The notices read the size before the list is emptied. Once data is null, the adapter reports
     * zero rows until addDataSource supplies a new list.
     */
    public void clearDataSource() {
        if (this.data != null) {
            this.notifyItemRangeRemoved(0, this.data.size());
            this.notifyItemRangeChanged(0, this.data.size());
            this.data.clear();
            this.data = null;
        }
    }

    static class FoodHabitsHolder extends RecyclerView.ViewHolder {
        TextView content;
        public FoodHabitsHolder(Context context, View view) {
            super(view);
            content = view.findViewById(R.id.content);
            // The cast requires content's parent in the layout to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) content.getLayoutParams();
            // Width comes from ModUtils.dip2px with 90, against 120 in
            // ClassQuestionHorizontalAdapter.
            layoutParams.width = ModUtils.dip2px(context, 90);
            content.requestLayout();
            ModUtils.setTypeface(context, content, "medium.otf");

        }
    }

    private OnItemClickListener listener;
    /**
     * Receives the adapter, the whole list, the tapped item and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(ClassQuestionMoreGirdAdapter adapter, ArrayList<ClassQuestionModel.ItemsBean> data, ClassQuestionModel.ItemsBean itemsBean, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
