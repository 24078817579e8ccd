/*
 * Turns a list of message beans into RecyclerView rows, choosing one of four holders from each
 * bean's message type (0 coach review, 1 comment, 2 praise, 3 system message) and a plain
 * BaseHolder for any other value. Each bind builds a HolderEntity with the row position and type
 * and also writes the position into the bean. Every typed holder gets the shared onItemClick
 * listener, which expects that HolderEntity in the clicked view's tag and uses it to find the bean
 * and pass it to the registered MsgOnItemClick. setData replaces or extends the list, and each
 * change redraws the whole list.
 */
package com.elneria.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.dietary_lesson.bean.DietMsgCoachBean;
import com.elneria.dietary_lesson.bean.DietMsgCommentBean;
import com.elneria.dietary_lesson.bean.DietMsgPraiseBean;
import com.elneria.recyclerview.holder.widget.BaseHolder;
import com.elneria.recyclerview.itemlistener.MsgOnItemClick;
import com.elneria.recyclerview.itemviewholder.fatBurning.CoachReviewItemViewHolder;
import com.elneria.recyclerview.itemviewholder.fatBurning.CommentItemViewHolder;
import com.elneria.recyclerview.itemviewholder.fatBurning.PraiseItemViewHolder;
import com.elneria.recyclerview.itemviewholder.fatBurning.SystemMessageItemViewHolder;
import com.elneria.widget.fatBurning.CommonMessageEntity;

import java.util.List;

public class MsgRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater     mLayoutInflater;
    private MsgOnItemClick onItmListener;

    /**
     * Shared click handler for all typed holders. It looks up the bean by the position stored in
     * the view's tag. It does nothing when no listener is set, the list is null, the tag is
     * missing, or the stored position is past the end, for example a stored position of 5 after
     * the list has shrunk to 3 items.
     */
    private View.OnClickListener onItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItmListener != null) {
                if (data != null) {
                    HolderEntity holder = (HolderEntity) v.getTag();
                    if (holder != null && holder.getPosition() < data.size()) {
                        CommonMessageEntity.BaseMsgsBean bean = data.get(holder.getPosition());
                        onItmListener.onItemClick(v,bean);
                    }
                }
            }

        }
    };
    /**
     * Backing list. A refreshing setData replaces this reference, after which the list passed to
     * the constructor is no longer read.
     */
    private List<CommonMessageEntity.BaseMsgsBean> data;
    private Context     context;
    private View.OnClickListener listener;
    private View.OnClickListener listenerRight;

    public MsgRecyclerViewAdapter (Context context, List<CommonMessageEntity.BaseMsgsBean> data) {
        this.data = data;
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ElneriaLog.i("yan", "--删除item的回调111111111");
                HolderEntity holder = (HolderEntity) v.getTag();
                if ( holder.getPosition() >= MsgRecyclerViewAdapter.this.data.size()) {
                    notifyDataSetChanged();
                }
            }
        };
        listenerRight = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HolderEntity holder = (HolderEntity) v.getTag();
                if ( holder.getPosition() >= MsgRecyclerViewAdapter.this.data.size()) {
                    notifyDataSetChanged();
                }
            }
        };
    }

    public void setOnRecyclerViewItemClickListener(MsgOnItemClick listener)
    {
        this.onItmListener = listener;
    }


    /**
     * When isRefreshData is true, the given list becomes the backing list. Otherwise its items are
     * appended to the current list. A null argument leaves everything unchanged and triggers no
     * redraw.
     */
    public void setData(List<?extends CommonMessageEntity.BaseMsgsBean> data,boolean isRefreshData) {
        if (data == null){
            return;
        }
        if (isRefreshData)
        {
            this.data = (List<CommonMessageEntity.BaseMsgsBean>) data;
        }
        else {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the bean's message type returned by getItemViewType. Values other than 0 to
        // 3 leave the switch and get a BaseHolder inflated from the time layout.
        switch (viewType) {
            case 0:
                //点评
                return new CoachReviewItemViewHolder(context, mLayoutInflater.inflate(R.layout.fat_burning_coach_review, parent, false),onItemClick);
            case 1:
                //评论
                return new CommentItemViewHolder(context, mLayoutInflater.inflate(R.layout.item_fat_burning_comment, parent, false),onItemClick);
            case 2:
                //点赞
                return new PraiseItemViewHolder(context, mLayoutInflater.inflate(R.layout.item_fat_burning_praise, parent, false), onItemClick);
            case 3:
                //系统消息
                return new SystemMessageItemViewHolder(context, mLayoutInflater.inflate(R.layout.item_fat_burning_system_message, parent, false),onItemClick);
            default:
               break;
        }
        return new BaseHolder(mLayoutInflater.inflate(R.layout.fragment_dyn_item_time, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A new HolderEntity is made on every bind, so the position that click handlers read
        // always matches the most recent bind of that row.
        HolderEntity holderEntity = new HolderEntity();
        holderEntity.setPosition(position);
        holderEntity.setType(data.get(position).getMsgType());
        data.get(position).setPosition(position);
        // Each typed holder handles two bean families: the general CommonMessageEntity beans and
        // the diet lesson RecordsBean beans. Only the diet variants also receive the whole list. A
        // bean that matches neither family leaves the holder showing whatever it held before.
        if (holder instanceof CoachReviewItemViewHolder) {
            // CoachReviewItemViewHolder    0
            if (data.get(position) instanceof CommonMessageEntity.CoachMsgsBean){
                ((CoachReviewItemViewHolder) holder).refreshView((CommonMessageEntity.CoachMsgsBean) data.get(position),holderEntity);
            }else if (data.get(position) instanceof DietMsgCoachBean.RecordsBean){
                ((CoachReviewItemViewHolder) holder).refreshView((DietMsgCoachBean.RecordsBean) data.get(position),data,holderEntity);
            }
            return;
        } else if (holder instanceof CommentItemViewHolder) {
            // CommentItemViewHolder        1
            if (data.get(position) instanceof CommonMessageEntity.CommentMsgsBean){
                ((CommentItemViewHolder) holder).refreshView((CommonMessageEntity.CommentMsgsBean) data.get(position),holderEntity);
            }else if (data.get(position) instanceof DietMsgCommentBean.RecordsBean){
                ((CommentItemViewHolder) holder).refreshView((DietMsgCommentBean.RecordsBean) data.get(position),data,holderEntity);
            }
            return;
        } else if (holder instanceof PraiseItemViewHolder) {
            // PraiseItemViewHolder         2
            if (data.get(position) instanceof CommonMessageEntity.PraiseMsgsBean){
                ((PraiseItemViewHolder) holder).refreshView((CommonMessageEntity.PraiseMsgsBean) data.get(position),holderEntity);
            }else if (data.get(position) instanceof DietMsgPraiseBean.RecordsBean){
                ((PraiseItemViewHolder) holder).refreshView((DietMsgPraiseBean.RecordsBean) data.get(position),data,holderEntity);
            }
            return;
        }else if (holder instanceof SystemMessageItemViewHolder){
            // SystemMessageItemViewHolder         3
            (( SystemMessageItemViewHolder) holder).refreshView((CommonMessageEntity.SystemMsgsBean) data.get(position),holderEntity);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's message type is returned unchanged. It must be one of the case values in
        // onCreateViewHolder to get a typed holder.
        return data.get(position).getMsgType();
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never asks to bind from it.
        if (data != null){
            return data.size();
        }else{
            return 0;
        }

    }

    /**
     * Removes the bean at position and tells RecyclerView that the row was removed and that rows
     * from position onward have changed, so the positions of the following rows are bound again.
     */
    public void deleteItem(int position){
        this.notifyItemRemoved(position);
        this.notifyItemRangeChanged(position, this.getItemCount());
        data.remove(position);

    }

    /**
     * Marks the bean as read by setting its read flag to 1, then redraws the whole list. A null
     * list or a position at or beyond the size is ignored, for example position 3 in a 3-item
     * list.
     */
    public void updateItemReaded(int position){
        if (data != null && data.size()> position){
            data.get(position).setIsRead(1);
            this.notifyDataSetChanged();
        }
    }
}
