/*
 * Binds one topic row. The constructor finds the cover image, gift icon, state, count and title
 * views, then sets the row click listener and the fonts. refreshView fills these views from a
 * ProfileTopicEntity. The topic's transparent flag chooses between a cropped cover with a visible
 * title and a fitted cover with the title hidden.
 */
package com.elneria.recyclerview.itemviewholder.profile;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.community.ProfileTopicEntity;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.utils.ModUtils;
import com.elneria.utils.StringUtils;

public class ItemViewHolderTopic extends RecyclerView.ViewHolder {

    private View rootView;
    private SimpleDraweeView topicImage;
    private ImageView topicGiftImage;
    private TextView topicState;
    private TextView topicCount;
    private TextView topicTitle;
    private Context mContext;

    public ItemViewHolderTopic(Context context, View view, View.OnClickListener itemOnClickListener, View.OnClickListener heardOnClickListener) {
        super(view);
        mContext=context;
        rootView = view;
        rootView.setOnClickListener(itemOnClickListener);
        topicImage=(SimpleDraweeView)rootView.findViewById(R.id.topic_image);
        topicGiftImage=(ImageView)rootView.findViewById(R.id.topic_gift);
        topicState=(TextView)rootView.findViewById(R.id.topic_state);
        topicCount=(TextView)rootView.findViewById(R.id.topic_count);
        topicTitle=(TextView)rootView.findViewById(R.id.topic_title);

        ModUtils.setTypeface(context, topicTitle, "bold.otf");
        ModUtils.setTypeface(context, topicState, "regular.otf");
        ModUtils.setTypeface(context, topicCount, "regular.otf");
    }

    public void refreshView(ProfileTopicEntity topicEntity, HolderEntity holderEntity){
        rootView.setTag(holderEntity);
        if(topicEntity!=null){
            // Only a prize value of exactly 1 shows the gift icon. Any other value hides it with
            // GONE, so it takes no layout space.
            if(topicEntity.getPrize()==1) {
                topicGiftImage.setVisibility(View.VISIBLE);
            }else{
                topicGiftImage.setVisibility(View.GONE);
            }

            topicState.setText(topicEntity.getTopicState());
            // The participant count is concatenated into a String, so the format string's
            // placeholder receives text rather than a number.
            topicCount.setText(String.format(mContext.getString(R.string.prfile_topic_count),""+topicEntity.getParticipants()));
            // A value of 0 crops the cover to fill the view and shows the title. Any other value
            // fits the whole image inside the view and hides the title, whose text and color are
            // then left as they were.
            if(topicEntity.getTopicTransparent()==0){
                topicImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
                topicTitle.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(topicEntity.getTopicColor())){
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse. With an empty color the text keeps its previous color.
                    topicTitle.setTextColor(Color.parseColor((topicEntity.getTopicColor())));
                }
                if(!TextUtils.isEmpty(topicEntity.getTopicTitle())){
                    // The title is cut by StringUtils.subStringForName with 12 before it goes into
                    // the topic_title format.
                    topicTitle.setText(String.format(mContext.getString(R.string.topic_title),StringUtils.subStringForName(topicEntity.getTopicTitle(),12)));
                }else{
                    topicTitle.setText("");
                }
            }else{
                topicImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                topicTitle.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(topicEntity.getTopicHead())) {
                topicImage.setImageURI(Uri.parse(topicEntity.getTopicHead()));
            }
           }

         }

}
