/*
 * Binds a date header row by writing the entity's title into the current-day view and tagging the
 * root view with the holder entity.
 */
package com.elneria.recyclerview.itemviewholder.checkin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.model.checkin.FoodCheckTime;
import com.elneria.model.dynamic.HolderEntity;

public class ItemViewHolderCheckInTime extends RecyclerView.ViewHolder{
    private TextView currentDay;
    private View v;

    public ItemViewHolderCheckInTime(Context context, View v,
                                             View.OnClickListener listener, View.OnClickListener click) {
        super(v);
        this.v = v;
        currentDay = (TextView) v.findViewById(R.id.current_day);
    }

    /**
     * The entity is dereferenced without a null check, so it must be non-null. The title is set
     * even when empty, replacing earlier text.
     */
    public void refrashView(FoodCheckTime entity, HolderEntity holderEntity){
        v.setTag(holderEntity);
        currentDay.setText(entity.getTitle());
    }
}
