/*
 * Binds a single text row whose message depends on whether the entity's getMySelfUserType() is 1;
 * the constructor finds the text view and sets the click listener and font, and refreshView picks
 * the string.
 */
package com.elneria.recyclerview.itemviewholder.profile;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.model.community.ProfileOriginalArticleEntity;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.utils.ModUtils;

public class ItemViewOriginalArticle extends RecyclerView.ViewHolder {

    private View rootView;
    private Context mContext;
    private TextView originalTv;


    public ItemViewOriginalArticle(Context context, View view, View.OnClickListener itemOnClickListener, View.OnClickListener heardOnClickListener) {
        super(view);
        mContext=context;
        rootView = view;
        rootView.setOnClickListener(itemOnClickListener);
        originalTv=(TextView)rootView.findViewById(R.id.profile_article_tv);
        ModUtils.setTypeface(context, originalTv, "regular.otf");
    }

    public void refreshView(ProfileOriginalArticleEntity originalArticleEntity, HolderEntity holderEntity) {
        rootView.setTag(holderEntity);
        // A user type of exactly 1 selects profile_article_info1 and every other value selects
        // prfile_info3. There is no null check, so a null entity throws NullPointerException.
        if(originalArticleEntity.getMySelfUserType()==1){
            originalTv.setText(mContext.getString(R.string.profile_article_info1));
        }else {
            originalTv.setText(mContext.getString(R.string.prfile_info3));
        }
    }

}
