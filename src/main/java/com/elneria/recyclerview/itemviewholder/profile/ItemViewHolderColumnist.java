/*
 * Binds one columnist row. The constructor finds the cover image and the four text views once,
 * then sets the row click listener and the fonts. refreshView fills these views from a
 * ColumnistEntity. The root view is tagged with the HolderEntity on every bind, even when the
 * entity is null; in that case the views keep whatever the recycled row last showed.
 */
package com.elneria.recyclerview.itemviewholder.profile;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.community.ColumnistEntity;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.utils.ModUtils;

public class ItemViewHolderColumnist extends RecyclerView.ViewHolder {

    private View rootView;
    private Context mContext;
    private SimpleDraweeView columnist_image;
    private TextView columnist_title;
    private TextView columnist_content_count;
    private TextView columnist_subscribe_count;
    private TextView columnist_summary;

    public ItemViewHolderColumnist(Context context, View view, View.OnClickListener itemOnClickListener, View.OnClickListener heardOnClickListener) {
        super(view);
        mContext=context;
        rootView = view;
        // Set once here, while binding only changes the tag, so the only per-item data on a
        // clicked row view is its HolderEntity tag.
        rootView.setOnClickListener(itemOnClickListener);
        columnist_image=(SimpleDraweeView)rootView.findViewById(R.id.columnist_image);
        columnist_title=(TextView)rootView.findViewById(R.id.columnist_title);
        columnist_content_count=(TextView)rootView.findViewById(R.id.columnist_content_count);
        columnist_subscribe_count=(TextView)rootView.findViewById(R.id.columnist_subscribe_count);
        columnist_summary=(TextView)rootView.findViewById(R.id.columnist_summary);
        ModUtils.setTypeface(context, columnist_title, "medium.otf");
        ModUtils.setTypeface(context, columnist_content_count, "regular.otf");
        ModUtils.setTypeface(context, columnist_subscribe_count, "regular.otf");
        ModUtils.setTypeface(context, columnist_summary, "regular.otf");
    }

    public void refreshView(ColumnistEntity columnistEntity, HolderEntity holderEntity){
        rootView.setTag(holderEntity);
        if(columnistEntity!=null){
            // Cover, name and summary are set only when non-empty. A recycled row given an empty
            // value has that image or text cleared.
            if(!TextUtils.isEmpty(columnistEntity.getCoverImage())) {
                columnist_image.setImageURI(Uri.parse(columnistEntity.getCoverImage()));
            } else {
                // The cast selects the Uri overload of setImageURI; a bare null would be ambiguous
                // with the String overload.
                columnist_image.setImageURI((Uri) null);
            }
            if(!TextUtils.isEmpty(columnistEntity.getName())) {
                columnist_title.setText(columnistEntity.getName());

            } else {
                columnist_title.setText("");
            }
            // The content and subscribe counts go straight into their format strings with no empty
            // check, so both are rewritten on every non-null bind.
            columnist_content_count.setText(String.format(mContext.getString(R.string.subscibe_info13) ,columnistEntity.getContentCount()));
            columnist_subscribe_count.setText(String.format(mContext.getString(R.string.subscibe_info14) ,columnistEntity.getSubscribeCount()));

            if(!TextUtils.isEmpty(columnistEntity.getSummary())) {
                columnist_summary.setText(columnistEntity.getSummary());
            } else {
                columnist_summary.setText("");
            }
        }

    }



}
