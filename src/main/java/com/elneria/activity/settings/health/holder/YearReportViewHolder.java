/*
 * Holds a year report row and the activity passed in; nothing is bound, so the row shows its
 * inflated layout as is.
 */
package com.elneria.activity.settings.health.holder;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class YearReportViewHolder extends RecyclerView.ViewHolder{
    private Activity mActivity;

    public YearReportViewHolder(Activity mActivity, View itemView) {
        super(itemView);
        this.mActivity = mActivity;
    }
}
