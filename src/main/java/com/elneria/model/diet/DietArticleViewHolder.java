/*
 * Binds one article row of a diet RecyclerView. The constructor looks up the image, title and info
 * views once, sets their fonts, attaches the caller's click listener to the row layout and applies
 * a card shadow. refreshView then fills the views from a DietArticleModel and stores the
 * HolderEntity as the layout's tag, so the listener can read it back from the clicked view.
 */
package com.elneria.model.diet;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.utils.ModUtils;

public  class DietArticleViewHolder extends RecyclerView.ViewHolder{

    private Context mContext;
    private SimpleDraweeView articleImage;
    private TextView articleTv;
    private TextView articleTitle;
    private LinearLayout diet_layout;

    public DietArticleViewHolder(Context mContext,View itemView, View.OnClickListener onClickListener) {
        super(itemView);
        this.mContext=mContext;
        diet_layout= (LinearLayout) itemView.findViewById(R.id.diet_layout);
        articleImage = (SimpleDraweeView) itemView.findViewById(R.id.diet_article_image);
        articleTv = (TextView)itemView.findViewById(R.id.diet_article_info);
        articleTitle= (TextView)itemView.findViewById(R.id.diet_article_title);
        ModUtils.setTypeface(mContext,articleTitle,"regular.otf");
        ModUtils.setTypeface(mContext,articleTv,"medium.otf");
        //设置点击监听
        diet_layout.setOnClickListener(onClickListener);
        ModUtils.setHomeCardSelectorShadow(mContext,diet_layout);
    }



    /**
     * The model's lead goes into the title view and its title into the info view. Each view is
     * written only when its value has text, so an empty value leaves whatever text or image the
     * view already shows.
     */
    public void refreshView(DietArticleModel dietArticleModel, HolderEntity FriendUserHolder) {
        diet_layout.setTag(FriendUserHolder);
        if (!TextUtils.isEmpty(dietArticleModel.getLead())){
            articleTitle.setText(dietArticleModel.getLead());
        }
        if (!TextUtils.isEmpty(dietArticleModel.getTitle())){
            articleTv.setText(dietArticleModel.getTitle());
        }
        if (!TextUtils.isEmpty(dietArticleModel.getIcon())) {
            articleImage.setImageURI(Uri.parse(dietArticleModel.getIcon()));
        }

    }


}
