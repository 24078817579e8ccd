/*
 * Binds a list of FollowerEntity rows to a RecyclerView, each row showing an avatar, a display
 * name, a synopsis, an optional talent badge and a relationship button. Every row and button tap
 * goes to the single OnItemClickListener as one of three events: row tap, follow or unfollow. Each
 * event carries the entity id and the holder's adapter position read at click time.
 * setOnItemClickListener must be called before the user can tap, since every handler calls the
 * listener directly.
 */
package com.elneria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.community.FollowerEntity;
import com.elneria.utils.ModUtils;

import java.util.List;

public class AttentionAdapter extends RecyclerView.Adapter{


    private OnItemClickListener mOnItemClickListener =null;
    private Context mContext = null;
    private LayoutInflater mInflater = null;

    /**
     * Held by reference, not copied, so a caller that changes this list must notify the adapter
     * itself; getItemCount treats null as an empty list.
     */
    private List<FollowerEntity> mList;

    private boolean flag;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * onAddClickBtn fires for relationship codes 0 and 4, and onDelClickBtn for codes 1 and 2;
     * code 3 shows no button, so it never fires either.
     */
    public interface OnItemClickListener{
        void onItemClickListener(long uid,int position);
        void onAddClickBtn(long id,int position);
        void onDelClickBtn(long id,int position);
    }

    /**
     * The inflater is built once from the given context and reused for every row created in
     * onCreateViewHolder.
     */
    public AttentionAdapter(Context mContext, List<FollowerEntity> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater=LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= mInflater.inflate(R.layout.item_attention_person,parent,false);
        return new AttentionPersonViewHolder(mContext,view);
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final AttentionPersonViewHolder personViewHolder = (AttentionPersonViewHolder) holder;
        final FollowerEntity mFollowerEntity = mList.get(position);

        ModUtils.setHeadImage(mFollowerEntity.getHeadUrl(), personViewHolder.attention_user_photo_img,mFollowerEntity.getSex(),true);
        // A non-empty remark name takes priority over the user's own name; only when TextUtils
        // reports it empty is getName shown.
        if(TextUtils.isEmpty(mFollowerEntity.getRemarksName())){
            personViewHolder.attention_user_name_txt.setText(mFollowerEntity.getName());
        }else{
            personViewHolder.attention_user_name_txt.setText(mFollowerEntity.getRemarksName());
        }
        // An empty synopsis is replaced by the empty_dynamic string so the line is never blank.
        personViewHolder.attention_user_synopsis_txt.setText(mFollowerEntity.getSynopsis().equals("")?mContext.getString(R.string.empty_dynamic):mFollowerEntity.getSynopsis());

        // Only userType 1 shows the talent badge; every other value sets it GONE, so a recycled
        // row never keeps a badge from its previous entity.
        if(mFollowerEntity.getUserType() == 1) {
            personViewHolder.attention_talent_img.setVisibility(View.VISIBLE);
        } else {
            personViewHolder.attention_talent_img.setVisibility(View.GONE);
        }
        // Codes 0 and 4 show the follow style and text, 1 shows the followed text, 2 shows mutual
        // concern with the followed style, and 3 hides the button.
        switch (mFollowerEntity.getRelationship()) {
            case 0:
                personViewHolder.attention_user_btn.setVisibility(View.VISIBLE);
                personViewHolder.attention_user_btn.setBackgroundResource(R.drawable.button_attention_bg_shape);
                personViewHolder.attention_user_btn.setText(R.string.attention);
                personViewHolder.attention_user_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at click time instead of using the bound
                        // position, so a tap after items were inserted or removed above reports
                        // the row's current index.
                        mOnItemClickListener.onAddClickBtn(mFollowerEntity.getId(), holder.getAdapterPosition());
                    }
                });
                break;
            case 1:
                personViewHolder.attention_user_btn.setVisibility(View.VISIBLE);
                personViewHolder.attention_user_btn.setBackgroundResource(R.drawable.button_followed_bg_shape);
                personViewHolder.attention_user_btn.setText(R.string.followed);
                personViewHolder.attention_user_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onDelClickBtn(mFollowerEntity.getId(), holder.getAdapterPosition());
                    }
                });
                break;
            case 2:
                personViewHolder.attention_user_btn.setVisibility(View.VISIBLE);
                personViewHolder.attention_user_btn.setBackgroundResource(R.drawable.button_followed_bg_shape);
                personViewHolder.attention_user_btn.setText(R.string.mutual_concern);
                personViewHolder.attention_user_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onDelClickBtn(mFollowerEntity.getId(), holder.getAdapterPosition());
                    }
                });
                break;
            case 3:
                // Users with this code get no button at all, so no follow or unfollow event can
                // come from their row.
                personViewHolder.attention_user_btn.setVisibility(View.GONE);
                break;
            case 4:
                personViewHolder.attention_user_btn.setVisibility(View.VISIBLE);
                personViewHolder.attention_user_btn.setBackgroundResource(R.drawable.button_attention_bg_shape);
                personViewHolder.attention_user_btn.setText(R.string.attention);
                personViewHolder.attention_user_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onAddClickBtn(mFollowerEntity.getId(), holder.getAdapterPosition());
                    }
                });
                break;
        }



        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Taps that ModUtils reports as a fast double click are dropped, so one quick
                    // double tap opens the item once.
                    if(ModUtils.isFastDoubleClick()) return;
                    mOnItemClickListener.onItemClickListener(mFollowerEntity.getId(), holder.getAdapterPosition());
            }
        });
    }
    
    public void setDoubleTypesFlag(Boolean flag){
        this.flag = flag;
    }

    @Override
    public int getItemCount() {
        return mList ==null ? 0: mList.size();
    }

    /**
     * Looks up each child view once per inflated row so binding only sets content.
     */
    public static class AttentionPersonViewHolder extends RecyclerView.ViewHolder{
        View rootView;
        SimpleDraweeView attention_user_photo_img; //用户头像
        TextView attention_user_name_txt; //用户名称
        ImageView attention_measure_data_img; //测量数据
        TextView attention_user_synopsis_txt; //用户简介
        ImageView attention_talent_img; //有才标识
        Button attention_user_btn; //用户关注按钮
        TextView headWord;


        public AttentionPersonViewHolder(Context mContext, View rootView) {
            super(rootView);
            this.rootView = rootView;
            headWord = (TextView)itemView.findViewById(R.id.head_title);

            attention_user_photo_img = (SimpleDraweeView) rootView.findViewById(R.id.attention_user_photo_img);
            attention_user_name_txt = (TextView) rootView.findViewById(R.id.attention_user_name_txt);
            attention_measure_data_img = (ImageView) rootView.findViewById(R.id.attention_measure_data_img);
            attention_user_synopsis_txt = (TextView) rootView.findViewById(R.id.attention_user_synopsis_txt);
            attention_talent_img = (ImageView) rootView.findViewById(R.id.attention_talent_img);
            attention_user_btn = (Button) rootView.findViewById(R.id.attention_user_btn);
            // Typefaces are set once when the holder is created, since they do not depend on which
            // entity is bound later.
            attention_user_name_txt.setTypeface(TextUtils.getTypeFaceBlod(mContext, 1));
            attention_user_synopsis_txt.setTypeface(TextUtils.getTypeFaceBlod(mContext, 2));
        }
    }
}
