/*
 * Shows ClassQuestionModel.ItemsBean entries as cards, each with a title from getItem and a
 * description from getDescription. Both texts and the card background are coloured by the item's
 * state. Rows come from the caller's own list, which addDataSource prepends into. Unlike the
 * sibling adapters, this one has no method to clear the list. Taps go to the OnItemClickListener
 * with the adapter, the list and the position, so the listener has to be set before the first tap.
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
 * 有意向-横向
 *
 */
public class ClassQuestionIntentAdapter extends RecyclerView.Adapter<ClassQuestionIntentAdapter.ClassQuestionIntentHolder> {
    /**
     * Caller's list, not a copy; a null list shows no rows.
     */
    private ArrayList<ClassQuestionModel.ItemsBean> data;
    private LayoutInflater inflater;
    private Context context;
    private int layoutId;

    public ClassQuestionIntentAdapter(Context context, ArrayList<ClassQuestionModel.ItemsBean> data, @LayoutRes int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ClassQuestionIntentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder sets its two fonts once on creation, so binding only changes text, colours
        // and background.
        return new ClassQuestionIntentHolder(context, inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final ClassQuestionIntentHolder holder, final  int position) {

        ClassQuestionModel.ItemsBean itemsBean = data.get(position);

        // Title and description are set when non-empty, and cleared otherwise, so a reused card
        // shows no text from before.
        if (!TextUtils.isEmpty(itemsBean.getItem())){
            holder.title.setText(itemsBean.getItem());
        } else {
            holder.title.setText("");
        }

        if (!TextUtils.isEmpty(itemsBean.getDescription())){
            holder.content.setText(itemsBean.getDescription());
        } else {
            holder.content.setText("");
        }


        // States 0 and 2 each have their own title colour, description colour and card background,
        // and every other value takes the final branch. The background goes on the whole card
        // through itemView, not only on the text views.
        if (itemsBean.getState()==0){//0，可选的
            holder.title.setTextColor(Color.parseColor("#FF896D"));
            holder.content.setTextColor(Color.parseColor("#50FF896D"));
            holder.itemView.setBackgroundResource(R.drawable.class_question_bg_blue_line);
        }else if (itemsBean.getState()==2){//2，选中的
            holder.title.setTextColor(Color.parseColor("#ffffff"));
            holder.content.setTextColor(Color.parseColor("#50ffffff"));
            holder.itemView.setBackgroundResource(R.drawable.button_background_diet_selector);
        }else {//1，无效的
            holder.title.setTextColor(Color.parseColor("#50474747"));
            holder.content.setTextColor(Color.parseColor("#25474747"));
            holder.itemView.setBackgroundResource(R.drawable.class_foodhabit_bg_line);
        }

        // position is fixed when this row is bound; it stays correct after inserts only because
        // addDataSource triggers a rebind of the full range.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(ClassQuestionIntentAdapter.this, data, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * New items go in front of the existing ones. For example, 4 held and 3 added gives 7 rows.
     * Rows 0–2 are announced as inserted, then rows 0–6 as changed, so every row rebinds and its
     * click listener sees the shifted position. If no list is held yet, the argument becomes the
     * backing list.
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
     * Looks up title and content in the inflated row and applies the bold and regular font files
     * to them once.
     */
    static class ClassQuestionIntentHolder extends RecyclerView.ViewHolder {
        TextView title,  content;
        /**
         * Holds the same view passed to the superclass; onBindViewHolder reaches this field
         * through holder.itemView for the background and the click handler.
         */
        View itemView;
        public ClassQuestionIntentHolder(Context context, View view) {
            super(view);
            itemView = view;
            title = view.findViewById(R.id.title);
            content = view.findViewById(R.id.content);
            ModUtils.setTypeface(context, title, "bold.otf");
            ModUtils.setTypeface(context, content, "regular.otf");

        }
    }

    /**
     * Null until setOnItemClickListener runs.
     */
    private OnItemClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(ClassQuestionIntentAdapter adapter, ArrayList<ClassQuestionModel.ItemsBean> data, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
