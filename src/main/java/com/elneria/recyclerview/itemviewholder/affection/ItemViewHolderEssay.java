/*
 * Binds an article row on top of the shared header, praise and comment binding done by
 * RecyclerViewHolder. The whole item view and the header text share one click listener, and
 * refrashView tags the item view with the current HolderEntity. A per-position card state is read
 * from the caller-owned mPositionsAndStates map and passed to the header. The entity's listType
 * then picks between a short layout (types 0 and 1) and a long layout (type 2), each with its own
 * title, description and image view.
 */
package com.elneria.recyclerview.itemviewholder.affection;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.elneria.R;
import com.elneria.operation_model.utils.GlideRoundTransform;
import com.elneria.model.community.LongSentenceEntity;
import com.elneria.model.dynamic.HolderEntity;

/**
 * 长文
 */

public class ItemViewHolderEssay extends RecyclerViewHolder {

    private Context mContext;

    private View v;

    /**
     * Card state per adapter position, owned by the caller; positions with no entry are treated as
     * state 0. It is read together with etvWidth for setCardLabelDynText on every bind.
     */
    private SparseArray<Integer> mPositionsAndStates;

    private ImageView essay_image_short;
    private ImageView essay_image_long;
    private TextView essay_text_long;
    private TextView essay_text_short;
    private TextView bootom_left_text;
    private TextView bootom_left_text_long;
    private TextView point_count;


    private LinearLayout long_essay;
    private RelativeLayout short_essay;

    private int etvWidth;

    public ItemViewHolderEssay(SparseBooleanArray mCheckStates,int etvWidth, SparseArray<Integer> positionsAndStates, Context mContext, View v, CompoundButton.OnCheckedChangeListener onCheckedChangeListener,
                               View.OnClickListener onDynTextClickListener,
                               View.OnClickListener onHeadClickListener) {

        super(mCheckStates, mContext, v, onCheckedChangeListener, onDynTextClickListener, onHeadClickListener);

        this.mContext = mContext;
        this.v = v;

        this.mPositionsAndStates = positionsAndStates;

        this.etvWidth = etvWidth;

        v.setOnClickListener(onDynTextClickListener);

        essay_image_short = (ImageView) v.findViewById(R.id.essay_image_short);
        essay_image_long = (ImageView) v.findViewById(R.id.essay_image_long);
        essay_text_long = (TextView) v.findViewById(R.id.essay_text_long);
        essay_text_short = (TextView) v.findViewById(R.id.essay_text_short);

        long_essay = (LinearLayout) v.findViewById(R.id.long_essay);
        short_essay = (RelativeLayout) v.findViewById(R.id.short_essay);

        bootom_left_text = (TextView) v.findViewById(R.id.bootom_left_text);
        bootom_left_text_long = (TextView) v.findViewById(R.id.bootom_left_text_long);

        point_count = (TextView) v.findViewById(R.id.point_count);

    }

    public void refrashView(LongSentenceEntity entity, HolderEntity holderEntity) {

        // Must run first: the base class sets tags, header, counts and the praise checkbox, and
        // the lines below then override parts of that binding.
        super.refrashView(entity, holderEntity);

        v.setTag(holderEntity);

        // SparseArray.get returns null for a position never stored, so the default below applies.
        Integer cardState = mPositionsAndStates.get(holderEntity.getPosition());


        if(null == cardState ){
            cardState = 0;
        }

        customPicText.setCardLabelDynText("", "", etvWidth, cardState);

        customPicText.setDateString(entity.getDateString());

        // This runs after super.refrashView, so this raw praise number is what point_count finally
        // shows. For example, 1500 appears as 1500 rather than the abbreviated form the base class
        // wrote into the view with the same id.
        point_count.setText(""+entity.getPraise());

        int listType = entity.getListType();

        if (listType == 0 || listType== 1) {

            bootom_left_text.setText(entity.getDsc());

            long_essay.setVisibility(View.GONE);
            short_essay.setVisibility(View.VISIBLE);

            essay_text_short.setText(entity.getTitle());

            // CenterCrop runs before GlideRoundTransform, so the corners (radius 4) are rounded on
            // the already-cropped bitmap. DiskCacheStrategy.ALL keeps both the source and the
            // transformed images on disk.
            Glide.with
                    (mContext)
                    .load(entity.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new BitmapTransformation[]{new CenterCrop(mContext), new GlideRoundTransform(mContext, 4)})
                    .into(essay_image_short);

        } else if (listType == 2) {

            bootom_left_text_long.setText(entity.getDsc());

            long_essay.setVisibility(View.VISIBLE);
            short_essay.setVisibility(View.GONE);


            essay_text_long.setText(entity.getTitle());

            Glide.with(mContext)
                    .load(entity.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new BitmapTransformation[]{new CenterCrop(mContext), new GlideRoundTransform(mContext, 4)})
                    .into(essay_image_long);
        }

    }
}
