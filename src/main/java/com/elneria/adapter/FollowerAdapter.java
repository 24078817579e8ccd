/*
 * Shows a list of users in a RecyclerView. Each row shows an avatar, a display name that prefers
 * the remark name, a synopsis with a placeholder when it is empty, and a badge for user type 1. It
 * also has a follow button whose text, background and callback depend on the relationship code.
 * All taps go to one OnItemClickListener with the user id and the holder's current adapter
 * position. addData appends a page to the same list the adapter was built with and rebinds every
 * row.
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

public class FollowerAdapter extends RecyclerView.Adapter {
    /**
     * Used without a null check in every click handler, so it must be set before any row can be
     * tapped.
     */
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mInflater;
    private List<FollowerEntity> mList;
    private Context mContext;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * The list is kept by reference and must be mutable, because addData appends to it and getData
     * returns this same instance.
     */
    public FollowerAdapter(Context mContext, List<FollowerEntity> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_attention_person, parent, false);
            return new AttentionPersonViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AttentionPersonViewHolder.
        final AttentionPersonViewHolder viewHolder = (AttentionPersonViewHolder) holder;

        final FollowerEntity followerEntity = mList.get(position);

        ModUtils.setHeadImage(followerEntity.getHeadUrl(), viewHolder.attention_user_photo_img, followerEntity.getSex(), true);

        // The remark name wins whenever it is non-empty; otherwise the user's own name is shown.
        if (TextUtils.isEmpty(followerEntity.getRemarksName())) {
            viewHolder.attention_user_name_txt.setText(followerEntity.getName());
        } else {
            viewHolder.attention_user_name_txt.setText(followerEntity.getRemarksName());
        }
        // getSynopsis() is compared with equals directly, so it must not return null. An empty
        // synopsis shows the empty_dynamic string instead.
        viewHolder.attention_user_synopsis_txt.setText(followerEntity.getSynopsis().equals("") ? mContext.getString(R.string.empty_dynamic) : followerEntity.getSynopsis());

        if (followerEntity.getUserType() == 1) {
            viewHolder.attention_talent_img.setVisibility(View.VISIBLE);
        } else {
            viewHolder.attention_talent_img.setVisibility(View.GONE);
        }
        viewHolder.attention_user_btn.setTag(position);

        //0表示未关注，1表示已关注，2表示相互关注，3表示自己，4表示未登录
        switch (followerEntity.getRelationship()) {
            // Codes 0 and 4 show the follow button and call onAddClickBtn. Codes 1 and 2 show the
            // followed or mutual text and call onDelClickBtn. Code 3 hides the button. Any other
            // code leaves the button as the recycled holder last had it.
            case 0:
                viewHolder.attention_user_btn.setVisibility(View.VISIBLE);
                viewHolder.attention_user_btn.setBackgroundResource(R.drawable.button_attention_bg_shape);
                viewHolder.attention_user_btn.setText(R.string.attention);
                viewHolder.attention_user_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at tap time through getAdapterPosition, not
                        // captured at bind. After earlier rows are added or removed it reports the
                        // row's current place, and it is -1 (NO_POSITION) if the holder has
                        // already been removed.
                        mOnItemClickListener.onAddClickBtn(followerEntity.getId(), holder.getAdapterPosition());
                    }
                });
                break;
            case 1:
                viewHolder.attention_user_btn.setVisibility(View.VISIBLE);
                viewHolder.attention_user_btn.setBackgroundResource(R.drawable.button_followed_bg_shape);
                viewHolder.attention_user_btn.setText(R.string.followed);
                viewHolder.attention_user_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onDelClickBtn(followerEntity.getId(), holder.getAdapterPosition());
                    }
                });
                break;
            case 2:
                viewHolder.attention_user_btn.setVisibility(View.VISIBLE);
                viewHolder.attention_user_btn.setBackgroundResource(R.drawable.button_followed_bg_shape);
                viewHolder.attention_user_btn.setText(R.string.mutual_concern);
                viewHolder.attention_user_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onDelClickBtn(followerEntity.getId(), holder.getAdapterPosition());
                    }
                });
                break;
            case 3:
                viewHolder.attention_user_btn.setVisibility(View.GONE);
                break;
            case 4:
                viewHolder.attention_user_btn.setVisibility(View.VISIBLE);
                viewHolder.attention_user_btn.setBackgroundResource(R.drawable.button_attention_bg_shape);
                viewHolder.attention_user_btn.setText(R.string.attention);
                viewHolder.attention_user_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onAddClickBtn(followerEntity.getId(), holder.getAdapterPosition());
                    }
                });
                break;
        }
        // The row's tag is one less than its bind position, so row 3 carries 2.
        holder.itemView.setTag(position - 1);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which ModUtils.isFastDoubleClick() returns true are dropped, so a quick
                // repeat does not fire a second callback.
                if (!ModUtils.isFastDoubleClick())
                    mOnItemClickListener.onItemClickListener(followerEntity.getId(), holder.getAdapterPosition());
            }
        });
    }

    public List<FollowerEntity> getData() {
        return mList;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Pages are appended after existing entries, so they must be added in order.
     * notifyDataSetChanged rebinds every row, not just the new ones.
     */
    public void addData(List<FollowerEntity> pageData) {
        mList.addAll(pageData);
        notifyDataSetChanged();
    }

    /**
     * For every callback, pos is the adapter position when the tap happened, and userId is the
     * tapped entry's id.
     */
    public interface OnItemClickListener {
        void onItemClickListener(long userId, int pos);

        void onAddClickBtn(long userId, int pos);

        void onDelClickBtn(long userId, int pos);
    }

    /**
     * Static, so the context comes in through the constructor. It is used only to set the two
     * typefaces once per holder.
     */
    public static class AttentionPersonViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        SimpleDraweeView attention_user_photo_img;
        TextView attention_user_name_txt;
        ImageView attention_measure_data_img;
        TextView attention_user_synopsis_txt;
        ImageView attention_talent_img;
        Button attention_user_btn;

        public AttentionPersonViewHolder(Context context, View itemView) {
            super(itemView);
            rootView = itemView;
            attention_user_photo_img = (SimpleDraweeView) itemView.findViewById(R.id.attention_user_photo_img);
            attention_user_name_txt = (TextView) itemView.findViewById(R.id.attention_user_name_txt);
            attention_measure_data_img = (ImageView) itemView.findViewById(R.id.attention_measure_data_img);
            attention_user_synopsis_txt = (TextView) itemView.findViewById(R.id.attention_user_synopsis_txt);
            attention_talent_img = (ImageView) itemView.findViewById(R.id.attention_talent_img);
            attention_user_btn = (Button) itemView.findViewById(R.id.attention_user_btn);

            // The name and synopsis get typefaces from getTypeFaceBlod with arguments 1 and 2.
            // They are set once here, not on each bind.
            attention_user_name_txt.setTypeface(TextUtils.getTypeFaceBlod(context, 1));
            attention_user_synopsis_txt.setTypeface(TextUtils.getTypeFaceBlod(context, 2));
        }

    }

}
