/*
 * Shows a mixed diet feed in which each DietBaseModel's getType chooses both the view type and the
 * holder: 0 gives a time row, 1 an article row, 2 a reminder row, and any other value the time
 * layout. Each bind builds a HolderEntity holding the position and type, casts the model to its
 * concrete class and passes both to the holder's refreshView. Article holders are the only ones
 * given the shared click listener. That listener reads a HolderEntity from the clicked view's tag
 * and forwards the matching model to the listener set through setOnRecyclerViewItemClickListener.
 */
package com.elneria.adapter.classfood;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.model.diet.DietArticleModel;
import com.elneria.model.diet.DietArticleViewHolder;
import com.elneria.model.diet.DietBaseModel;
import com.elneria.model.diet.DietRemindModel;
import com.elneria.model.diet.DietRemindViewHolder;
import com.elneria.model.diet.DietTimeModel;
import com.elneria.model.diet.DietTimeViewHolder;
import com.elneria.model.diet.RecyclerViewDietItemListener;
import com.elneria.model.dynamic.HolderEntity;

import java.util.ArrayList;

public class MyDietAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to create the inflater and passed to every holder it builds.
     */
    private Activity mActivity;


    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference; setData empties the previous list in place before replacing it.
     */
    private ArrayList<DietBaseModel> list;

    public MyDietAdapter(Activity activity, ArrayList<DietBaseModel> list) {
        this.list = list;
        this.mActivity = activity;
        mLayoutInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the model type returned by getItemViewType for the position being created.
        switch (viewType) {
            case 0:
                return new DietTimeViewHolder(mActivity,
                        mLayoutInflater.inflate(R.layout.item_diet_time_layout, parent, false));
            case 1:
                return new DietArticleViewHolder(mActivity,
                        mLayoutInflater.inflate(R.layout.item_diet_article_layout, parent, false), onItemClick);
            case 2:
                return new DietRemindViewHolder(mActivity,
                        mLayoutInflater.inflate(R.layout.item_diet_remind_layout, parent, false));
            default:
                return new DietTimeViewHolder(mActivity,
                        mLayoutInflater.inflate(R.layout.item_diet_time_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A new entity is built on every bind, so it always carries this bind's position and type.
        HolderEntity entity = new HolderEntity();
        entity.setPosition(position);
        entity.setType(list.get(position).getType());
        // Dispatch is by holder class; each cast assumes the model at this position is the class
        // matching the holder that getType selected.
        if(holder instanceof DietTimeViewHolder){
            DietTimeViewHolder  timeViewHolder = (DietTimeViewHolder) holder;
            timeViewHolder.refreshView((DietTimeModel)list.get(position),entity);
        }else  if(holder instanceof DietArticleViewHolder){
            DietArticleViewHolder  articleViewHolder = (DietArticleViewHolder) holder;
            articleViewHolder.refreshView((DietArticleModel)list.get(position),entity);
        }else  if(holder instanceof DietRemindViewHolder){
            DietRemindViewHolder  remindViewHolder = (DietRemindViewHolder) holder;
            remindViewHolder.refreshView((DietRemindModel)list.get(position),entity);
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Unlike getItemCount, this does not guard against null; it runs only for positions below
        // the item count.
        return list.get(position).getType();
    }

    /**
     * Sends no change notice of its own.
     */
    public void setData(ArrayList<DietBaseModel> list) {
        if (this.list != null) {
            this.list.clear();
        }
        this.list = list;
    }

    /**
     * Stays null until set, and clicks are ignored while it is null.
     */
    private RecyclerViewDietItemListener onItmListener ;
    public void setOnRecyclerViewItemClickListener(RecyclerViewDietItemListener listener) {

        this.onItmListener = listener;

    }

    /**
     * One instance is shared by every article holder.
     */
    private View.OnClickListener onItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                default:
                    if(onItmListener != null&&list!=null) {
                        //避免空指针
                        HolderEntity entity=(HolderEntity)v.getTag();
                        // Stale positions are dropped: for example, a tag position of 5 against a
                        // list of 5 items is ignored.
                        if(entity.getPosition()<list.size()) {
                            DietBaseModel baseModel=list.get(entity.getPosition());
                            onItmListener.onItemClick(v,baseModel);
                        }
                    }
                    break;
            }
        }
    };
}
