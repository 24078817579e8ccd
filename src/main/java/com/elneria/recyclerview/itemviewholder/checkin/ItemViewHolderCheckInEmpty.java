/*
 * Binds an empty-state row of a check-in list. The constructor finds the title and info text views
 * and sets their fonts once. Each bind tags the root view with the row's holder entity and copies
 * the entity's title and description into those views.
 */
package com.elneria.recyclerview.itemviewholder.checkin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.checkin.FoodCheckInEmpty;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.utils.ModUtils;

public class ItemViewHolderCheckInEmpty extends RecyclerView.ViewHolder{
    private TextView emptyTitle;
    private TextView emptyInfo;
    private View v;

    public ItemViewHolderCheckInEmpty(Context context, View v,
                                      View.OnClickListener listener, View.OnClickListener click) {
        super(v);
        this.v = v;
        emptyTitle = (TextView) v.findViewById(R.id.empty_title);
        ModUtils.setTypeface(context, emptyTitle,"bold.otf");

        emptyInfo = (TextView) v.findViewById(R.id.empty_info);
        ModUtils.setTypeface(context, emptyInfo,"medium.otf");
    }

    /**
     * Text is only overwritten when the entity and the field are non-empty. A null entity or a
     * blank field leaves whatever the view last showed, including text from an earlier bind of
     * this holder.
     */
    public void refrashView(FoodCheckInEmpty entity, HolderEntity holderEntity){
        v.setTag(holderEntity);

        if(entity!=null){

            if(!TextUtils.isEmpty(entity.getTitle())){
                emptyTitle.setText(entity.getTitle());
            }

            if(!TextUtils.isEmpty(entity.getDesc())){
                emptyInfo.setText(entity.getDesc());
            }

        }

    }

}
