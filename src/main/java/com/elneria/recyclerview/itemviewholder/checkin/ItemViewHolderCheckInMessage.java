/*
 * Binds a check-in message row that can hold either of two message entity types, filling the same
 * title and info views from whichever type arrives. The root view carries the row's click listener
 * and, after each bind, the holder entity as its tag. The bind also copies a jump link or a letter
 * id onto that holder entity, so whatever handles the click can read them from the view's tag.
 */
package com.elneria.recyclerview.itemviewholder.checkin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.checkin.FoodCheckInGoOnMessage;
import com.elneria.model.checkin.FoodCheckInMessage;
import com.elneria.model.community.AffectionBaseEntity;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.utils.ModUtils;

public class ItemViewHolderCheckInMessage extends RecyclerView.ViewHolder{
    private TextView messageTitle;
    private TextView messageInfo;
    private View v;

    public ItemViewHolderCheckInMessage(Context context, View v,
                                      View.OnClickListener listener, View.OnClickListener click) {
        super(v);
        this.v = v;
        this.v.setOnClickListener(listener);
        messageTitle = (TextView) v.findViewById(R.id.message_name);
        ModUtils.setTypeface(context, messageTitle,"bold.otf");

        messageInfo = (TextView) v.findViewById(R.id.message_info);
        ModUtils.setTypeface(context, messageInfo,"medium.otf");
    }

    /**
     * Each subtype is checked with instanceof. An entity of neither type, or null, leaves the
     * texts as they were and adds nothing to the holder entity.
     */
    public void refrashView(AffectionBaseEntity entity, HolderEntity holderEntity){

        v.setTag(holderEntity);

        if(entity!=null){

            if(entity instanceof FoodCheckInMessage){

                FoodCheckInMessage mentity = (FoodCheckInMessage) entity;

                // The link is only copied when non-empty; otherwise the holder entity keeps any
                // value it already had.
                if(!TextUtils.isEmpty(mentity.getLetterCommentUrl())){
                    holderEntity.setJumpUrl(mentity.getLetterCommentUrl());
                }

                if(!TextUtils.isEmpty(mentity.getTitle())){
                    messageTitle.setText(mentity.getTitle());
                }else{
                    messageTitle.setText("");
                }

                if(!TextUtils.isEmpty(mentity.getDesc())){
                    messageInfo.setText(mentity.getDesc());
                }else{
                    messageInfo.setText("");
                }

            }

            if(entity instanceof FoodCheckInGoOnMessage){

                FoodCheckInGoOnMessage mentity = (FoodCheckInGoOnMessage) entity;

                if(!TextUtils.isEmpty(mentity.getTitle())){
                    messageTitle.setText(mentity.getTitle());
                }else{
                    messageTitle.setText("");
                }

                if(!TextUtils.isEmpty(mentity.getDesc())){
                    messageInfo.setText(mentity.getDesc());
                }else{
                    messageInfo.setText("");
                }


                // For this subtype the letter id is copied unconditionally, whatever its value.
                holderEntity.setLetterId(mentity.getLetterId());
            }

        }

    }

}
