/*
 * Holds a month header row with two labels in a medium typeface. The row view is set to GONE as
 * soon as the holder is built, and nothing here makes it visible again.
 */
package com.elneria.recyclerview.itemviewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.utils.ModUtils;

public class DynamicMothItemViewHolder extends RecyclerView.ViewHolder {
    int posiont;
    public TextView month_tv;
    public TextView mtv_month;

    public DynamicMothItemViewHolder (Context context,View view) {
        super(view);
        view.setVisibility(View.GONE);
        mtv_month = (TextView) view.findViewById(R.id.tv_text);
        month_tv = (TextView) view.findViewById(R.id.tv_month);
        ModUtils.setTypeface (context , mtv_month , "medium.otf");
        ModUtils.setTypeface (context , month_tv , "medium.otf");
    }

}
