/*
 * Binds one time row of a diet RecyclerView. The constructor finds the time TextView and sets its
 * regular font once, and refreshView writes the model's time string into it.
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

public class DietTimeViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private TextView time;

    public DietTimeViewHolder(Context mContext,View itemView) {
        super(itemView);
        this.mContext=mContext;
        time = (TextView)itemView.findViewById(R.id.time);
        ModUtils.setTypeface(mContext,time,"regular.otf");
    }

    /**
     * The view is written only when the time string has text, so an empty one leaves the text from
     * the previous binding in place.
     */
    public void refreshView(DietTimeModel dietTimeModel, HolderEntity holderEntity) {
        if (!TextUtils.isEmpty(dietTimeModel.getTimeStr())){
            time.setText(dietTimeModel.getTimeStr());
        }
    }

}
