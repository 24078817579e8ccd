/*
 * Binds a check-in row offering to continue: a title, a description and up to two action buttons
 * chosen by the entity's extend status. The constructor fixes the fonts and gives both buttons the
 * same click listener. Each bind copies the extend status onto the holder entity, then tags the
 * root view and both buttons with it, so code reading those tags sees the current state. An empty
 * title or description is written as an empty string, so a recycled row does not show old text.
 */
package com.elneria.recyclerview.itemviewholder.checkin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.checkin.FoodCheckinGoOn;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.utils.ModUtils;

public class ItemViewHolderCheckInGoOn extends RecyclerView.ViewHolder{
    private TextView continueTitle;
    private TextView cotinueInfo;
    private View v;
    private TextView tomorrow;
    private TextView otherTime;
    private Context context;
    public ItemViewHolderCheckInGoOn(Context context, View v,
                                      View.OnClickListener listener, View.OnClickListener click) {
        super(v);
        this.v = v;
        this.context = context;
        continueTitle = (TextView) v.findViewById(R.id.continue_name);
        ModUtils.setTypeface(context, continueTitle,"bold.otf");

        cotinueInfo = (TextView) v.findViewById(R.id.continue_info);
        ModUtils.setTypeface(context, cotinueInfo,"medium.otf");

        otherTime = (TextView) v.findViewById(R.id.other_time);
        ModUtils.setTypeface(context, otherTime,"medium.otf");

        tomorrow = (TextView) v.findViewById(R.id.tomorrow_continue);
        ModUtils.setTypeface(context, tomorrow,"medium.otf");

        otherTime.setOnClickListener(click);
        tomorrow.setOnClickListener(click);
    }

    public void refrashView(FoodCheckinGoOn entity, HolderEntity holderEntity){
        v.setTag(holderEntity);

        // The entity is read here before the null check below, so callers must pass a non-null
        // entity.
        holderEntity.setExtendStatus(entity.getExtendStatus());
        otherTime.setTag(holderEntity);
        // Both buttons share one listener and the same tag, so the fixed ids assigned here on
        // every bind are what set them apart.
        otherTime.setId(7);
        tomorrow.setTag(holderEntity);
        tomorrow.setId(8);

        if(entity!=null){

            if(!TextUtils.isEmpty(entity.getTitle())){
                continueTitle.setText(entity.getTitle());
            }else{
                continueTitle.setText("");
            }

            if(!TextUtils.isEmpty(entity.getDesc())){
                cotinueInfo.setText(entity.getDesc());
            }else{
                cotinueInfo.setText("");
            }

        }



        // Status picks the buttons: 0 hides both, 1 shows only the second one with the select-time
        // text, 2 shows only the other-time button, and 3 shows both. Any other value leaves
        // visibility and text as the last bind set them.
        if(entity.getExtendStatus()==0){

            otherTime.setVisibility(View.GONE);
            tomorrow.setVisibility(View.GONE);

        }else if (entity.getExtendStatus()==1){

            otherTime.setVisibility(View.GONE);
            tomorrow.setText(context.getString(R.string.checkin_select_time));
            tomorrow.setVisibility(View.VISIBLE);

        }else if (entity.getExtendStatus()==2){

            otherTime.setText(context.getString(R.string.checkin_other_time));
            otherTime.setVisibility(View.VISIBLE);
            tomorrow.setVisibility(View.GONE);

        }else if(entity.getExtendStatus()==3){

            otherTime.setText(context.getString(R.string.checkin_other_time));
            tomorrow.setText(context.getString(R.string.checkin_tomorrow));
            otherTime.setVisibility(View.VISIBLE);
            tomorrow.setVisibility(View.VISIBLE);

        }

    }

}
