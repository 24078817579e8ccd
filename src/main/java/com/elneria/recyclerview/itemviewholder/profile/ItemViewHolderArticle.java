/*
 * Binds one article row of a RecyclerView list. The constructor looks up the image, title,
 * read-count and praise-count views and the praise CheckBox once, wires the caller's click and
 * check listeners and applies fonts. refreshView then fills those views for each bound item. The
 * SparseBooleanArray of check states belongs to the caller and is shared, so refreshView writes
 * the praise flag into it keyed by adapter position.
 */
package com.elneria.recyclerview.itemviewholder.profile;

import android.content.Context;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.model.community.ProfileArticleEntity;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.utils.ModUtils;

public class ItemViewHolderArticle extends RecyclerView.ViewHolder {

    private View rootView;
    private SimpleDraweeView articleImage;
    private TextView articleTitle;
    private TextView readCountTv;
    private TextView praiseCountTv;
    private CheckBox check_box_point;
    private Context mContext;
    /**
     * Shared by reference with the creator and keyed by HolderEntity position, not by holder, so
     * every holder built with the same array reads and writes one map.
     */
    private SparseBooleanArray mCheckStates;

    public ItemViewHolderArticle(SparseBooleanArray mCheckStates, Context context, View view, View.OnClickListener itemOnClickListener, View.OnClickListener heardOnClickListener,
                                 CompoundButton.OnCheckedChangeListener checkedChangeListener
            ) {
        super(view);
        this.mContext=context;
        this.mCheckStates=mCheckStates;
        rootView = view;
        rootView.setOnClickListener(itemOnClickListener);
        articleImage = (SimpleDraweeView) rootView.findViewById(R.id.article_image);
        articleTitle = (TextView) rootView.findViewById(R.id.article_title);
        readCountTv = (TextView) rootView.findViewById(R.id.article_read_count);
        praiseCountTv = (TextView) rootView.findViewById(R.id.article_praise_count);
        check_box_point = (CheckBox) rootView.findViewById(R.id.check_box_point);
        // Installed before any refreshView, so the setChecked done during binding can itself fire
        // this listener when the checked state changes.
        check_box_point.setOnCheckedChangeListener(checkedChangeListener);
        ModUtils.setTypeface(context, articleTitle, "bold.otf");
        ModUtils.setTypeface(context, readCountTv, "regular.otf");
        ModUtils.setTypeface(context, praiseCountTv, "regular.otf");
    }

    public void refreshView(ProfileArticleEntity articleEntity, HolderEntity holderEntity) {
        rootView.setTag(holderEntity);
        // Both tags are set before setChecked below, so a listener call that setChecked triggers
        // finds this row's HolderEntity on the box.
        check_box_point.setTag(holderEntity);
        if (articleEntity != null) {
            articleImage.setImageURI(Uri.parse(articleEntity.getImage()));
            articleTitle.setText(articleEntity.getTitle());
            // Three bands by click count: below 1000 the raw number, 1000 to 9999 in thousands,
            // and 10000 or more in ten-thousands, each with its own format string. Negative counts
            // fall in the first band.
            if(articleEntity.getClickNum()<1000) {
                readCountTv.setText(String.format(mContext.getString(R.string.prfile_article_read_count1), "" + articleEntity.getClickNum()));
            }else if(articleEntity.getClickNum()>=1000&&articleEntity.getClickNum()<10000){
                // The float cast keeps the fraction: 2345 gives 2.345 rather than the integer 2,
                // and that value goes through ModUtils.caclutSaveOnePoint before formatting.
                readCountTv.setText(String.format(mContext.getString(R.string.prfile_article_read_count), "" + ModUtils.caclutSaveOnePoint((float)articleEntity.getClickNum()/1000)));
            }else{
                readCountTv.setText(String.format(mContext.getString(R.string.prfile_article_read_count2), "" + ModUtils.caclutSaveOnePoint((float)articleEntity.getClickNum()/10000)));
            }
            int praiseCount=articleEntity.getPraise();
            boolean mSelected=articleEntity.isIsPraise();
            // The entity's praise flag overwrites any earlier state for this position and is then
            // read straight back to set the box.
            mCheckStates.put(holderEntity.getPosition(),mSelected);
            check_box_point.setChecked(mCheckStates.get(holderEntity.getPosition()));
            // Same three bands as the read count, but the lowest band prints the bare number with
            // no format string.
            if(praiseCount<1000) {
                praiseCountTv.setText("" + praiseCount);
            }else if(praiseCount>=1000&&praiseCount<10000){
                praiseCountTv.setText(String.format(mContext.getString(R.string.prfile_article_read_count3), "" + ModUtils.caclutSaveOnePoint((float)praiseCount/1000)));
            }else{
                praiseCountTv.setText(String.format(mContext.getString(R.string.prfile_article_read_count4), "" + ModUtils.caclutSaveOnePoint((float)praiseCount/10000)));
            }
        }
    }

}
