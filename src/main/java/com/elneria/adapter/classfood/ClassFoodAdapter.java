/*
 * Shows one meal's recipe rows, each with a name, unit and count, in a RecyclerView, and the meal
 * is fixed by type when the adapter is built: 0 reads the breakfast list, 1 the lunch list and any
 * other value the dinner list. Callers pass in a list through the matching add method, which
 * stores that reference and redraws everything. The clear methods announce a range removal, then
 * empty the list in place and drop it. Each row is inflated from layoutId, and its three text
 * views are found by the ids name, unit and count once per holder.
 */
package com.elneria.adapter.classfood;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.model.checkin.ClassFoodModel;
import com.elneria.utils.ModUtils;

import java.util.List;

public class ClassFoodAdapter extends RecyclerView.Adapter<ClassFoodAdapter.ClassFoodHolder> {

    private Context context;
    private int layoutId;
    /**
     * Picks which of the three lists both binding and counting read; it is set only in the
     * constructor, so one adapter serves exactly one meal.
     */
    private int type;
    private LayoutInflater inflater;
    /**
     * The caller's list is held by reference rather than copied, so clearBreakDataSource's clear()
     * empties the caller's list as well.
     */
    private List<ClassFoodModel.BreakListBean.RecipeListBeanX> breakData;
    private List<ClassFoodModel.LunchListBean.RecipeListBeanXX> lunchData;
    private List<ClassFoodModel.DinnerListBean.RecipeListBean> dinnerData;
    private OnItemClickListener listener;

    public ClassFoodAdapter(Context context, int layoutId, int type){
        this.context = context;
        this.layoutId = layoutId;
        this.type = type;
        // The inflater is fetched once here and reused for every row the adapter creates.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ClassFoodHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout's root params are resolved against it.
        return new ClassFoodHolder(context, inflater.inflate(this.layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ClassFoodHolder holder, int position) {
        // Type 2 or any unknown value falls to the dinner branch, the same split getItemCount
        // uses, so the row count and the bound list come from the same list.
        if(type == 0){
            holder.name.setText(breakData.get(position).getRecipeName());
            holder.unit.setText(breakData.get(position).getRecipeUnit());
            // The count text is the recipe number after ModUtils.floatTransInt.
            holder.count.setText(ModUtils.floatTransInt( breakData.get(position).getRecipeNumber()));
        }else if(type == 1){
            holder.name.setText(lunchData.get(position).getRecipeName());
            holder.unit.setText(lunchData.get(position).getRecipeUnit());
            holder.count.setText(ModUtils.floatTransInt( lunchData.get(position).getRecipeNumber()));
        }else{
            holder.name.setText(dinnerData.get(position).getRecipeName());
            holder.unit.setText(dinnerData.get(position).getRecipeUnit());
            holder.count.setText(ModUtils.floatTransInt( dinnerData.get(position).getRecipeNumber()));
        }
    }

    @Override
    public int getItemCount() {
        if(type == 0){
            // A meal whose list was never set, or was cleared to null, shows zero rows instead of
            // throwing.
            return breakData != null ? breakData.size() : 0;
        }else if(type == 1){
            return lunchData != null ? lunchData.size() : 0;
        }else{
            return dinnerData != null ? dinnerData.size() : 0;
        }
    }


    /**
     * Fonts are applied once when the holder is created, not on every bind: name and unit use the
     * medium face and count the bold face.
     */
    static class ClassFoodHolder extends RecyclerView.ViewHolder {

        TextView name,unit,count;

        public ClassFoodHolder(Context context, View itemView){
            super(itemView);
            name = itemView.findViewById(R.id.name);
            ModUtils.setTypeface(context, name, "medium.otf");
            unit = itemView.findViewById(R.id.unit);
            ModUtils.setTypeface(context, unit, "medium.otf");
            count = itemView.findViewById(R.id.count);
            ModUtils.setTypeface(context, count, "bold.otf");
        }
    }

    public void addBreakDataSource(List<ClassFoodModel.BreakListBean.RecipeListBeanX> data){
        this.breakData = data;
        // A full redraw is used because the new list may differ from the old one in both length
        // and content; passing null leaves this meal with zero rows.
        notifyDataSetChanged();
    }

    public void clearBreakDataSource(){
        if(breakData != null){
            // The notices use the size before clearing, so 4 items give a removal of range (0, 4)
            // followed by a change of range (0, 4); the list is then emptied and the field set to
            // null so getItemCount reports zero.
            notifyItemRangeRemoved(0, breakData.size());
            notifyItemRangeChanged(0, breakData.size());
            breakData.clear();
            breakData = null;
        }
    }

    public void addLunchDataSource(List<ClassFoodModel.LunchListBean.RecipeListBeanXX> data){
        this.lunchData = data;
        notifyDataSetChanged();
    }

    public void clearLunchDataSource(){
        if(lunchData != null){
            // Same sequence as the breakfast clear, applied to the lunch list.
            notifyItemRangeRemoved(0, lunchData.size());
            notifyItemRangeChanged(0, lunchData.size());
            lunchData.clear();
            lunchData = null;
        }
    }

    public void addDinnerDataSource(List<ClassFoodModel.DinnerListBean.RecipeListBean> data){
        this.dinnerData = data;
        notifyDataSetChanged();
    }

    public void clearDinnerDataSource(){
        if(dinnerData != null){
            // Same sequence as the breakfast clear, applied to the dinner list.
            notifyItemRangeRemoved(0, dinnerData.size());
            notifyItemRangeChanged(0, dinnerData.size());
            dinnerData.clear();
            dinnerData = null;
        }
    }

    /**
     * A row-click callback that hands back the adapter, the dinner list and the clicked position.
     */
    public interface OnItemClickListener{
        void onItemClick(ClassFoodAdapter adapter, List<ClassFoodModel.DinnerListBean.RecipeListBean> data, int position);
    }
}
