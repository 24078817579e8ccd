/*
 * Binds a one-text row by writing the entity's title into the view with id title and tagging the
 * root view with the holder entity.
 */
package com.elneria.recyclerview.itemviewholder.checkin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.model.checkin.FoodCheckTodayEmpty;
import com.elneria.model.dynamic.HolderEntity;

public class ItemViewHolderCheckInTodayEmpty extends RecyclerView.ViewHolder{
    private TextView info;
    private View v;

    public ItemViewHolderCheckInTodayEmpty(Context context, View v,
                                         View.OnClickListener listener, View.OnClickListener click) {
        super(v);
        this.v = v;
        info = (TextView) v.findViewById(R.id.title);
    }

    /**
     * The entity is dereferenced directly, so it must be non-null. Its title is always written, so
     * an empty one clears earlier text.
     */
    public void refrashView(FoodCheckTodayEmpty entity, HolderEntity holderEntity){
        v.setTag(holderEntity);
        info.setText(entity.getTitle());
    }
}
