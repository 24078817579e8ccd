/*
 * Shows a list of training messages in a RecyclerView and marks a message read when its row is
 * tapped. onBindViewHolder stores each row's position in a HolderEntity, and refreshHolder sets it
 * as the row view's tag. One shared click listener reads that tag back to find the message.
 * Tapping a message whose isDeleted flag is 1 opens a web page for its check and user ids, then
 * sends a read-status GET request. Only when that request succeeds does updateItem set isRead to 1
 * and redraw the row, which hides its replyHead image.
 */
package com.elneria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.operation_model.utils.GlideRoundTransform;
import com.elneria.model.checkin.TrainingEntity;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.recyclerview.itemlistener.BaseRecyclerViewItemListener;
import com.elneria.utils.AppUtil;
import com.elneria.utils.WebViewUtils;

import java.util.List;

import okhttp3.Call;

public class TrainingNewsAdapter extends RecyclerView.Adapter<TrainingNewsAdapter.NotifyHolder> {

    /**
     * Backing list, held by reference and not copied, so setData, addData and deleteItem act on
     * the caller's list object; when it is null, getItemCount reports 0.
     */
    private List<TrainingEntity.MessageListBean> data;
    private Context context;
    private LayoutInflater mLayoutInflater;
    private BaseRecyclerViewItemListener onItmListener;
    private ElneriaApplication app;
    public int etvWidth;
    /**
     * Shared by every row through onCreateViewHolder. The size check ignores a tag whose position
     * lies past the end of the current list. For a type 0 message the id sent is the message id,
     * and for any other type it is the check id: with id 12 and checkId 40, type 0 sends 12 and
     * type 2 sends 40.
     */
    public View.OnClickListener onItemClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            HolderEntity holderEntity = (HolderEntity) view.getTag();
            if (holderEntity != null && holderEntity.getPosition() < TrainingNewsAdapter.this.data.size()) {
                if (data.get(holderEntity.getPosition()).getIsDeleted() == 1) {
                    WebViewUtils.jumpPunchCardItem(context, "" + data.get(holderEntity.getPosition()).getCheckId(), "" + data.get(holderEntity.getPosition()).getToUserId());
                    // The read flag is not set here; updateStatus sets it only after the server
                    // call succeeds.
                    updateStatus(data.get(holderEntity.getPosition()).getType(), holderEntity.getPosition(),
                            data.get(holderEntity.getPosition()).getType() == 0 ? data.get(holderEntity.getPosition()).getId() : data.get(holderEntity.getPosition()).getCheckId());
                }
            }
        }
    };
    private View.OnClickListener listenerOhter = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            HolderEntity holderEntity = (HolderEntity) view.getTag();
            if (holderEntity.getPosition() >= data.size()) {
                TrainingNewsAdapter.this.notifyDataSetChanged();
            }
        }
    };

    /**
     * Keeps the given list itself, so changes the caller makes to it show up after a notify call.
     */
    public TrainingNewsAdapter(Context context, List<TrainingEntity.MessageListBean> data) {
        this.data = data;
        this.context = context;
        this.app = AppUtil.getApp(context);
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public void setOnRecyclerViewItemClickListener(BaseRecyclerViewItemListener onItmListener) {
        this.onItmListener = onItmListener;
    }

    /**
     * Replaces the list reference without any notify call, so the caller must refresh the view.
     */
    public void setData(List<TrainingEntity.MessageListBean> data) {
        this.data = data;
    }

    /**
     * Appends into the current list object, so that list must be non-null and support addAll; no
     * notify call is made.
     */
    public void addData(List<TrainingEntity.MessageListBean> data) {
        this.data.addAll(data);
    }

    @Override
    public TrainingNewsAdapter.NotifyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder shares onItemClick; rows are told apart only by the tag that refreshHolder
        // sets.
        return new TrainingNewsAdapter.NotifyHolder(mLayoutInflater.inflate(R.layout.item_training_message, parent, false), this.context, onItemClick);
    }

    /**
     * Indices outside 0..size-1 are ignored, for example a row removed while the request was in
     * flight. Otherwise it sets isRead to 1 and rebinds only that row.
     */
    public void updateItem(final int position) {
        if (position >= 0 && position < data.size()) {
            data.get(position).setIsRead(1);
            notifyItemChanged(position);
        }
    }

    @Override
    public void onBindViewHolder(TrainingNewsAdapter.NotifyHolder holder, int position) {
        TrainingEntity.MessageListBean accountMessageEntity = data.get(position);
        // A fresh HolderEntity per bind records the position at bind time, which the click
        // listener later reads from the view tag.
        HolderEntity holderEntity = new HolderEntity();
        holderEntity.setPosition(position);
        holder.refreshHolder(accountMessageEntity, context, holderEntity); //holder设置数据
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Caches the row's child views and sets their fonts once, at creation, so refreshHolder only
     * fills in content.
     */
    static class NotifyHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView replyHead;
        TextView replyName;
        TextView replyTime;
        TextView replyComment;
        TextView is_delet;
        ImageView next_image;

        public NotifyHolder(View itemView, Context activity, View.OnClickListener listener) {
            super(itemView);
            itemView.setOnClickListener(listener);
            ElneriaActivity.applyFont(activity, itemView, 1);

            this.replyHead = (ImageView) itemView.findViewById(R.id.item_reply_head_image);
            this.replyName = (TextView) itemView.findViewById(R.id.item_reply_name);
            this.replyTime = (TextView) itemView.findViewById(R.id.item_reply_time);
            this.replyComment = (TextView) itemView.findViewById(R.id.item_reply_comment);
            this.next_image = (ImageView) itemView.findViewById(R.id.next_image);
            this.is_delet = (TextView) itemView.findViewById(R.id.is_delet);
            // Name, time and is_delet get the same getTypeFaceBlod argument, and the comment text
            // gets a different one.
            this.replyName.setTypeface(TextUtils.getTypeFaceBlod(activity, 2));
            this.replyTime.setTypeface(TextUtils.getTypeFaceBlod(activity, 2));
            this.replyComment.setTypeface(TextUtils.getTypeFaceBlod(activity, 1));
            this.is_delet.setTypeface(TextUtils.getTypeFaceBlod(activity, 2));
            this.itemView = itemView;
        }

        public void refreshHolder(TrainingEntity.MessageListBean notifyEntity, Context context, HolderEntity holderEntity) {
            // The tag is set on every bind because a recycled view would otherwise still carry
            // another row's position.
            itemView.setTag(holderEntity);
            // The message text is passed to replaceNameColor together with the coach name and a
            // fixed color.
            replyName.setText(TextUtils.replaceNameColor(notifyEntity.getMessage(), notifyEntity.getCoachName(), Color.parseColor("#1477AB")));
            // INVISIBLE keeps the image's space, so read and unread rows share the same layout.
            if (notifyEntity.getIsRead() == 1) {
                this.replyHead.setVisibility(View.INVISIBLE);
            } else {
                this.replyHead.setVisibility(View.VISIBLE);
            }

            replyComment.setText(notifyEntity.getComment());
            // The URL counts as absent both when it is null and when it is the literal text
            // "null".
            if (notifyEntity.getImgUrl() != null && !notifyEntity.getImgUrl().equals("null")) {
                this.next_image.setVisibility(View.VISIBLE);
                // Glide caches with strategy ALL, crops the image to fill the view, then applies
                // GlideRoundTransform.
                Glide.with(context).load(notifyEntity.getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new CenterCrop(context), new GlideRoundTransform(context)).into(this.next_image);
            } else {
                this.next_image.setVisibility(View.INVISIBLE);
            }
            // The creation time stamp is formatted as month, day, hour and minute.
            this.replyTime.setText(DateUtils.changeTimeStampToFormatTime(notifyEntity.getCreateTime(), "MM月dd日 HH:mm"));
            // The is_delet label is shown when isDeleted is 0 and hidden for any other value.
            this.is_delet.setVisibility(notifyEntity.getIsDeleted() == 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Sends type and id as parameters of a GET to the check/messageIsReadUpdate endpoint. The
     * success callback marks the row read by position. The error callback does nothing, so a
     * failed request leaves the row unread.
     */
    private void updateStatus(int type, int position, int id) {
        RequestEntity accountMessageEntity = new RequestEntity("check/messageIsReadUpdate", "5.1");
        accountMessageEntity.addParam("type", type);
        accountMessageEntity.addParam("id", id);
        OkHttpUtilsElneria.OkGet(context, accountMessageEntity, new ElneriaCallBack() {

            @Override
            public void onResponseSuccess(ResponseEntity responseEntity, int code) {
                updateItem(position);
            }

            @Override
            public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int code) {

            }
        });
    }

    /**
     * Notifies the removal, then a change from position onward so the following rows rebind and
     * their tags get new positions, and only then removes the element. position must be a valid
     * index, or data.remove throws IndexOutOfBoundsException.
     */
    public void deleteItem(int position) {
        this.notifyItemRemoved(position);
        this.notifyItemRangeChanged(position, this.getItemCount());
        data.remove(position);
    }
}
