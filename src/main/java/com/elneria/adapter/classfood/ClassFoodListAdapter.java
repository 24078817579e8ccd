/*
 * Lists recipe rows, each with a name, unit and count, for one of four sources chosen by type at
 * construction: 0 breakfast, 1 lunch, 2 dinner and 3 the recipe bill. Each add method stores the
 * caller's list by reference and triggers a full redraw. Binding reads only the list that matches
 * type. Rows are inflated from layoutId, and each holder finds its three text views and sets their
 * fonts once.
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

public class ClassFoodListAdapter extends RecyclerView.Adapter<ClassFoodListAdapter.ClassFoodHolder> {

    private Context context;
    private int layoutId;
    /**
     * Values 0 to 3 select a source; the value is set only in the constructor.
     */
    private int type;
    private LayoutInflater inflater;

    private List<ClassFoodModel.BreakListBean.RecipeBeanX> breakData;
    private List<ClassFoodModel.LunchListBean.RecipeBeanXX> lunchData;
    private List<ClassFoodModel.DinnerListBean.RecipeBean> dinnerData;
    /**
     * Read only when type is 3.
     */
    private List<ClassFoodModel.RecipeBillBean> billData;

    public ClassFoodListAdapter(Context context, int layoutId, int type){
        this.context = context;
        this.layoutId = layoutId;
        this.type = type;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ClassFoodHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassFoodHolder(context, inflater.inflate(this.layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ClassFoodHolder holder, int position) {
        // Each branch reads the same three fields from its own bean type; the count text is the
        // recipe number passed through ModUtils.floatTransInt.
        if(type == 0){
            holder.name.setText(breakData.get(position).getRecipeName());
            holder.unit.setText(breakData.get(position).getRecipeUnit());
            holder.count.setText(ModUtils.floatTransInt( breakData.get(position).getRecipeNumber()));
        }else if(type == 1){
            holder.name.setText(lunchData.get(position).getRecipeName());
            holder.unit.setText(lunchData.get(position).getRecipeUnit());
            holder.count.setText(ModUtils.floatTransInt( lunchData.get(position).getRecipeNumber()));
        }else if(type == 2){
            holder.name.setText(dinnerData.get(position).getRecipeName());
            holder.unit.setText(dinnerData.get(position).getRecipeUnit());
            holder.count.setText(ModUtils.floatTransInt( dinnerData.get(position).getRecipeNumber()));
        }else if(type == 3){
            holder.name.setText(billData.get(position).getRecipeName());
            holder.unit.setText(billData.get(position).getRecipeUnit());
            holder.count.setText(ModUtils.floatTransInt( billData.get(position).getRecipeNumber()));
        }
    }

    @Override
    public int getItemCount() {
        if(type == 0){
            // When the selected list is null, the adapter shows zero rows instead of throwing.
            return breakData != null ? breakData.size() : 0;
        }else if(type == 1){
            return lunchData != null ? lunchData.size() : 0;
        }else if(type == 2){
            return dinnerData != null ? dinnerData.size() : 0;
        }else{
            return billData != null ? billData.size() : 0;
        }
    }


    /**
     * The name uses the medium face, while unit and count both use the bold face; fonts are set
     * once per holder.
     */
    static class ClassFoodHolder extends RecyclerView.ViewHolder {

        TextView name,unit,count;

        public ClassFoodHolder(Context context, View itemView){
            super(itemView);
            name = itemView.findViewById(R.id.name);
            ModUtils.setTypeface(context, name, "medium.otf");
            unit = itemView.findViewById(R.id.unit);
            ModUtils.setTypeface(context, unit, "bold.otf");
            count = itemView.findViewById(R.id.count);
            ModUtils.setTypeface(context, count, "bold.otf");
        }
    }

    public void addBreakDataSource(List<ClassFoodModel.BreakListBean.RecipeBeanX> data){
        this.breakData = data;
        // Replaces the breakfast reference and redraws all rows, since the size may change.
        notifyDataSetChanged();
    }

    public void addLunchDataSource(List<ClassFoodModel.LunchListBean.RecipeBeanXX> data){
        this.lunchData = data;
        // Replaces the lunch reference and redraws all rows.
        notifyDataSetChanged();
    }

    public void addDinnerDataSource(List<ClassFoodModel.DinnerListBean.RecipeBean> data){
        this.dinnerData = data;
        // Replaces the dinner reference and redraws all rows.
        notifyDataSetChanged();
    }

    public void addFoodBillDataSource(List<ClassFoodModel.RecipeBillBean> data){
        this.billData = data;
        // Replaces the bill reference and redraws all rows.
        notifyDataSetChanged();
    }
}
