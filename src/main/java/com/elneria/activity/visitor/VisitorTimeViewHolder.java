/*
 * Holds one time header row: the constructor finds the time TextView and sets its font when a
 * context is given, and refreshView writes the model's formatted time into it; the HolderEntity is
 * not used.
 */
package com.elneria.activity.visitor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.model.visitor.VisitorTimeModel;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

public class VisitorTimeViewHolder extends RecyclerView.ViewHolder {
    private TextView time;
    private Context mContext;
    private ElneriaApplication app;

    public VisitorTimeViewHolder(Context mContext, View v) {
        super(v);
        this.mContext = mContext;
        app = AppUtil.getApp(mContext);
        time = (TextView) v.findViewById(R.id.time);
        if (mContext != null) {
            ModUtils.setTypeface(mContext,time,"medium.otf");

        }
    }
    public void refreshView( VisitorTimeModel model, HolderEntity entity) {
        // The model time is multiplied by 1000L, so DateUtils gets milliseconds computed in long
        // arithmetic; a time of 1000 becomes 1000000.
        time.setText(DateUtils.matchTimeFormatVisitor(model.getTime() * 1000L));
    }

}
