/*
 * Binds a trend entity to a card with a status line, body text, a bell icon and a left image, plus
 * delete and card listeners. The constructor reuses the image view's own hierarchy. refrashView
 * tags both clickable views with the HolderEntity and chooses one of two accent styles from the
 * entity's property text.
 */
package com.elneria.recyclerview.itemviewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.utils.ModUtils;

public class DynamicPeriodTrendHolder extends RecyclerView.ViewHolder {

    private TextView item_text;
    private TextView item_name_state;
    private GenericDraweeHierarchy hierarchy;
    private ImageView itemDelete;
    private RelativeLayout relative;
    private ImageView imageIcon;
    private SimpleDraweeView imageLeft;
    private Context mContext;

    /**
     * 初始化ViewHolder
     */
    public DynamicPeriodTrendHolder(Context context, View itemView, View.OnClickListener listenerLeft, View.OnClickListener listenerRight) {
        super(itemView);
        mContext=context;
        itemDelete = (ImageView) itemView.findViewById (R.id.tv_delete);
        item_name_state = (TextView) itemView.findViewById(R.id.item_name_state);
        relative = (RelativeLayout) itemView.findViewById (R.id.relative);
        imageLeft = (SimpleDraweeView) itemView.findViewById(R.id.imageLeft);
        item_text = (TextView) itemView.findViewById(R.id.item_text);
        // Takes the hierarchy already attached to the view instead of building a new one, so
        // placeholder changes in refrashView act on that existing hierarchy.
        hierarchy = imageLeft.getHierarchy();
        itemDelete.setOnClickListener (listenerLeft);
        relative.setOnClickListener (listenerRight);
        imageIcon = (ImageView) itemView.findViewById(R.id.imageIcon);
        ModUtils.setTypeface (context , item_name_state , "medium.otf");
    }

    /**
     * Sets the texts and tags first, then styling; both branches below set the shadow, icon and
     * status color, so a recycled row never keeps the other branch's look.
     */
    public void refrashView(TimeLineEntity enity, HolderEntity er) {
        ElneriaLog.d("---------->",enity.toString());
        item_text.setText(enity.getContent());
        item_name_state.setText(enity.getActionText());
        relative.setTag (er);
        itemDelete.setTag (er);
        // Uses the same placeholder on every bind, whichever branch follows.
        hierarchy.setPlaceholderImage(R.drawable.home_item_trend_bg_good);
        imageLeft.setHierarchy(hierarchy);
        // When the property contains the character 好, the card uses the good bell icon and its
        // accent color. Any other value, including an empty one, takes the bad style. The one hex
        // color in each branch is used for both the card shadow and the status text.
        if(enity.getProperty().contains("好")){
            ModUtils.setHomeCardSelectorShadow(mContext,"#60D473",relative);
            imageIcon.setImageResource(R.drawable.icon_home_bell_good);
            item_name_state.setTextColor(Color.parseColor("#60D473"));
        }else {
            ModUtils.setHomeCardSelectorShadow(mContext,"#FF8093",relative);
            imageIcon.setImageResource(R.drawable.icon_home_bell_bad);
            item_name_state.setTextColor(Color.parseColor("#FF8093"));
        }

    }

}
