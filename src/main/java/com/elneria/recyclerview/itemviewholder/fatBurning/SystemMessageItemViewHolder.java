/*
 * Binds one system message row: it shows a title, content text and formatted time, dims rows
 * already read, and tags the clickable container with the row's HolderEntity so that the listener
 * passed to the constructor can identify the tapped row.
 */
package com.elneria.recyclerview.itemviewholder.fatBurning;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.utils.ModUtils;
import com.elneria.widget.fatBurning.CommonMessageEntity;

public class SystemMessageItemViewHolder extends RecyclerView.ViewHolder {

    public TextView item_title;
    public TextView item_reply_time;
    public View rootView;
    public TextView right_text;
    public View line2;
    public LinearLayout relative;

    /**
     * The views are looked up once, and fonts and the click listener are attached here, so each
     * bind only sets text, tag and opacity.
     */
    public SystemMessageItemViewHolder(Context context,View itemView, View.OnClickListener onClickListener) {
        super(itemView);
        rootView = itemView;
        item_title = (TextView) rootView.findViewById(R.id.item_title);
        item_reply_time = (TextView) rootView.findViewById(R.id.item_reply_time);
        right_text  = (TextView) rootView.findViewById(R.id.right_text);
        line2 = rootView.findViewById(R.id.line2);
        relative = (LinearLayout) rootView.findViewById(R.id.relative);
        ModUtils.setTypeface(context,item_reply_time,"regular.otf");
        ModUtils.setTypeface(context,right_text,"regular.otf");
        ModUtils.setTypeface(context,item_title,"regular.otf");
        relative.setOnClickListener(onClickListener);

    }

    public void refreshView(CommonMessageEntity.SystemMsgsBean data,HolderEntity item) {
        // Re-tagged on each bind because the holder is reused for other rows.
        relative.setTag(item);
        if (!TextUtils.isEmpty(data.getTitle())) {
            item_title.setText(data.getTitle());
        } else {
            // Cleared rather than skipped, so a recycled holder never shows another message's
            // title.
            item_title.setText("");
        }
        if (!TextUtils.isEmpty(data.getContent())) {
            right_text.setText(data.getContent());
        } else {
            right_text.setText("");
        }
        // The timestamp is formatted by DateUtils.timeFormatDefault_new.
        item_reply_time.setText(DateUtils.timeFormatDefault_new(data.getTimestamp()));
        // isRead equal to 1 halves the row opacity; any other value shows it fully opaque.
        if (data.getIsRead() == 1) {
            relative.setAlpha(0.5f);
        } else {
            relative.setAlpha(1.0f);
        }
    }
}
