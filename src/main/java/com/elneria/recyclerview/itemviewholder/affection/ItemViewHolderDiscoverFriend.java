/*
 * Binds the "discover friends" entry row. It shows up to four avatars from a list of head-portrait
 * addresses and wires one clickable layout to the listener passed in. The avatar views are kept in
 * an array that is filled by index on each bind.
 */
package com.elneria.recyclerview.itemviewholder.affection;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.model.community.AffectionFindEntity;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

public class ItemViewHolderDiscoverFriend extends RecyclerView.ViewHolder {
    public TextView firend_image;
    public SimpleDraweeView head_image1, head_image2, head_image3, head_image4;
    public ImageView right_image;
    private SimpleDraweeView[] head;
    public RelativeLayout discover_friend_layout;
    private ElneriaApplication app;
    private Context context;

    public ItemViewHolderDiscoverFriend(Context context, View itemView, View.OnClickListener onClickListener) {
        super(itemView);
        app = AppUtil.getApp(context);
        this.context = context;
        // The array is filled in reverse layout order: index 0 is head_image4 and index 3 is
        // head_image1, so the first address lands on head_image4.
        head = new SimpleDraweeView[4];
        firend_image = ((TextView) itemView.findViewById(R.id.firend_image));
        right_image = ((ImageView) itemView.findViewById(R.id.right_image));
        head[3] = (SimpleDraweeView) itemView.findViewById(R.id.head_image1);
        head[2] = (SimpleDraweeView) itemView.findViewById(R.id.head_image2);
        head[1] = (SimpleDraweeView) itemView.findViewById(R.id.head_image3);
        head[0] = (SimpleDraweeView) itemView.findViewById(R.id.head_image4);
        ModUtils.setTypeface(context, firend_image, "medium.otf");
        discover_friend_layout = (RelativeLayout) itemView.findViewById(R.id.discover_friend_layout);
        discover_friend_layout.setOnClickListener(onClickListener);
    }

    public void refrashView(AffectionFindEntity bean, HolderEntity holderEntity) {
        if (bean.getHeadPortraitList() != null) {
            // Addresses past the fourth are skipped by the bounds check. With fewer than four,
            // such as two, head[2] and head[3] are not touched and keep what an earlier bind drew;
            // a null list leaves all four unchanged.
            for (int i = 0; i < bean.getHeadPortraitList().size(); i++) {
                if (i<head.length){
                    // The sex argument is always 0 here.
                    ModUtils.initHeadImage(context, head[i], bean.getHeadPortraitList().get(i), 0);
                }
            }
        }
    }
}
