/*
 * Binds one reminder row of a diet RecyclerView. The constructor finds the info TextView and sets
 * its regular font once, and refreshView copies the model's title into it.
 */
package com.elneria.model.diet;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.utils.ModUtils;

public class DietRemindViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private TextView remind_info;

    public DietRemindViewHolder(Context mContext,View itemView) {
        super(itemView);
        this.mContext=mContext;
        remind_info = (TextView)itemView.findViewById(R.id.remind_info);
        ModUtils.setTypeface(mContext,remind_info,"regular.otf");
    }

    /**
     * The TextView is written only when the title has text, so an empty title leaves the text from
     * the row this holder showed before.
     */
    public void refreshView(DietRemindModel dietRemindModel, HolderEntity FriendUserHolder) {
        if (!TextUtils.isEmpty(dietRemindModel.getTitle())){
            remind_info.setText(dietRemindModel.getTitle());
        }
    }


}
