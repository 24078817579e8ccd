/*
 * Binds one comment row of a message list to its views, from either of two data sources. The
 * constructor looks up the child views once, attaches the caller's click listener to the row
 * container and sets the fonts. A refreshView overload is then called on each bind, and empty
 * values are written as blank text instead of being skipped, because a recycled holder would
 * otherwise keep the previous row's text. The CommentMsgsBean overload dims read rows and switches
 * its layout on the reply type. The RecordsBean overload instead compares the row with the next
 * entry of the shared list to place a divider between unread and read messages.
 */
package com.elneria.recyclerview.itemviewholder.fatBurning;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.dietary_lesson.bean.DietMsgCommentBean;
import com.elneria.utils.ModUtils;
import com.elneria.widget.fatBurning.CommonMessageEntity;
import com.elneria.widget.fatBurning.FatBurningMsgHelp;

import java.util.List;

public class CommentItemViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView item_reply_head_image;
    public TextView item_reply_name;
    public TextView item_reply_time;
    public View rootView;
    public TextView item_reply_action;
    public View line;
    public TextView item_comment_text;
    public SimpleDraweeView imag_left;
    public TextView image_describe;
    public LinearLayout article_linear;
    public View line2;
    /**
     * Clickable row container; the listener given to the constructor receives this view, whose tag
     * holds the HolderEntity set on each bind.
     */
    public LinearLayout relative;
    int position;
    private Context mContext;
    /**
     * Shown in place of line2 only under an unread record whose next list entry is read; only the
     * RecordsBean overload sets it.
     */
    private LinearLayout msgDivider;

    /**
     * The context is kept for the string fallback in refreshView; fonts are applied here once
     * rather than on every bind.
     */
    public CommentItemViewHolder(Context context, View itemView, View.OnClickListener onClickListener) {
        super(itemView);
        rootView = itemView;
        item_reply_head_image = (SimpleDraweeView) rootView.findViewById(R.id.item_reply_head_image);
        item_reply_name = (TextView) rootView.findViewById(R.id.item_reply_name);
        item_reply_time = (TextView) rootView.findViewById(R.id.item_reply_time);
        item_reply_action = (TextView) rootView.findViewById(R.id.item_reply_action);
        line = rootView.findViewById(R.id.line);
        item_comment_text = (TextView) rootView.findViewById(R.id.item_comment_text);
        imag_left = (SimpleDraweeView) rootView.findViewById(R.id.imag_left);
        image_describe = (TextView) rootView.findViewById(R.id.image_describe);
        article_linear = (LinearLayout) rootView.findViewById(R.id.article_linear);
        line2 = rootView.findViewById(R.id.line2);
        relative = (LinearLayout) rootView.findViewById(R.id.relative);
        msgDivider = (LinearLayout) rootView.findViewById(R.id.msgDivider);
        mContext = context;
        relative.setOnClickListener(onClickListener);

        ModUtils.setTypeface(context, item_reply_name, "bold.otf");
        ModUtils.setTypeface(context, item_reply_action, "regular.otf");
        ModUtils.setTypeface(context, item_reply_time, "regular.otf");
        ModUtils.setTypeface(context, image_describe, "regular.otf");
        ModUtils.setTypeface(context, item_comment_text, "regular.otf");
    }

    /**
     * Reply type 1 shows only the action text; type 2 also shows the reply content and the
     * separating line.
     */
    public void refreshView(CommonMessageEntity.CommentMsgsBean data, HolderEntity item) {
        // Re-tagged on every bind so a click on a reused holder reports the current row's entity.
        relative.setTag(item);
        FatBurningMsgHelp.handlerHeader(item_reply_head_image, data.getRoleHeadUrl(), data.getRoleSex());
        if (!TextUtils.isEmpty(data.getRoleName())) {
            item_reply_name.setText(data.getRoleName());
        } else {
            item_reply_name.setText("");
        }
        // Any type other than 1 or 2 leaves the action text, line and reply text as the previous
        // bind set them.
        if(data.getCommentReplyType() == 1){
            if (!TextUtils.isEmpty(data.getDescreption())) {
                // Html.fromHtml renders markup in the description as styled text.
                item_reply_action.setText(Html.fromHtml(data.getDescreption()));
            } else {
                item_reply_action.setText("");
            }
            line.setVisibility(View.GONE);
            item_comment_text.setVisibility(View.GONE);
        }else if(data.getCommentReplyType() == 2){
            if (!TextUtils.isEmpty(data.getDescreption())) {
                item_reply_action.setText(Html.fromHtml(data.getDescreption()));
            } else {
                item_reply_action.setText("");
            }
            // The reply text view is shown only when there is reply content, so an empty reply
            // leaves no blank gap.
            if(!TextUtils.isEmpty(data.getReplyContent())){
                item_comment_text.setVisibility(View.VISIBLE);
                item_comment_text.setText(Html.fromHtml(data.getReplyContent()));
            }else{
                item_comment_text.setVisibility(View.GONE);
            }
            line.setVisibility(View.VISIBLE);
        }
        FatBurningMsgHelp.initIcon(imag_left, data.getIcon());
        // Without a title the share_image string is shown as the caption.
        if (!TextUtils.isEmpty(data.getTitle())) {
            image_describe.setText(data.getTitle());
        }else{
            image_describe.setText(mContext.getString(R.string.share_image));
        }
        item_reply_time.setText(DateUtils.timeFormatDefault_new(data.getTimestamp()));

        // isRead equal to 1 dims the row to half opacity; any other value restores full opacity.
        if (data.getIsRead() == 1) {
            relative.setAlpha(0.5f);
        } else {
            relative.setAlpha(1.0f);
        }
    }

    /**
     * mList is the full list of the adapter, used only to look at the entry after this record.
     */
    public void refreshView(DietMsgCommentBean.RecordsBean data, List<CommonMessageEntity.BaseMsgsBean> mList, HolderEntity item) {
        relative.setTag(item);
        FatBurningMsgHelp.handlerHeader(item_reply_head_image, data.getRoleHeadPortrait(), data.getSex());
        if (!TextUtils.isEmpty(data.getRoleName())) {
            item_reply_name.setText(data.getRoleName());
        } else {
            item_reply_name.setText("");
        }

        // The action text is always hidden for this source.
        item_reply_action.setVisibility(View.GONE);

        line.setVisibility(View.GONE);
        FatBurningMsgHelp.initIcon(imag_left, data.getCheckImages());
        // The reply content is always rendered through Html.fromHtml here, with no empty check and
        // no visibility change.
        item_comment_text.setText(Html.fromHtml(data.getReplyContent()));
        // The caption comes from the check type through ModUtils rather than from a title.
        image_describe.setText(ModUtils.getCardString(mContext, data.getCheckType()));
        item_reply_time.setText(DateUtils.timeFormatDefault_new(data.getTime()));
        // Show the divider between the last unread message and the first read one
        if (data.getIsRead() == 0) {
            // The index comes from the bean, not from the adapter. Example: with mList of size 3,
            // an unread record at position 1 whose entry at index 2 is read gets the divider. An
            // unread record at position 2 has no next entry (3 < 3 is false) and gets line2.
            int position = data.getPosition();
            int maxNum = mList.size();
            if(position+1 < maxNum){
                // The next entry is cast to DietMsgCommentBean.RecordsBean, so the list must hold
                // records of that type.
                DietMsgCommentBean.RecordsBean s = (DietMsgCommentBean.RecordsBean) mList.get(position + 1);
                if(s.getIsRead() == 1){
                    msgDivider.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.GONE);
                }else {
                    msgDivider.setVisibility(View.GONE);
                    line2.setVisibility(View.VISIBLE);
                }
            }else{
                msgDivider.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
            }
        } else {
            // Read records always get the plain line and never the divider.
            msgDivider.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);
        }
    }


}
