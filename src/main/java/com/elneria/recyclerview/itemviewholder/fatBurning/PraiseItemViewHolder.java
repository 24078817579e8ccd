/*
 * Binds one praise row of a message list, from either of two data sources. The constructor finds
 * the child views once, hands the caller's click listener to the row container and sets the fonts;
 * a refreshView overload then fills the row on each bind. Both overloads hide the follow text and
 * choose between a right-hand image and a right-hand text, depending on whether an image URL is
 * present. The PraiseMsgsBean overload dims read rows. The RecordsBean overload instead checks the
 * next entry of the shared list to show a divider between the last unread and the first read
 * message.
 */
package com.elneria.recyclerview.itemviewholder.fatBurning;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.dietary_lesson.bean.DietMsgPraiseBean;
import com.elneria.utils.ModUtils;
import com.elneria.widget.fatBurning.CommonMessageEntity;
import com.elneria.widget.fatBurning.FatBurningMsgHelp;

import java.util.List;

public class PraiseItemViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView item_reply_head_image;
    public TextView item_reply_name;
    /**
     * Hidden by both refreshView overloads.
     */
    public TextView follow_text;
    public View rootView;
    public SimpleDraweeView imag_right;
    public TextView right_text;
    public TextView item_reply_time;
    public TextView item_praise;
    public View line2;
    /**
     * Clickable row container; its tag carries the HolderEntity so the shared listener can tell
     * which row was tapped.
     */
    public LinearLayout relative;
    int posiont;
    /**
     * Shown instead of line2 only by the RecordsBean overload, under an unread record followed by
     * a read one.
     */
    private LinearLayout msgDivider;

    public PraiseItemViewHolder(Context context, View itemView, View.OnClickListener onClickListener) {
        super(itemView);
        rootView = itemView;
        item_reply_head_image = (SimpleDraweeView) rootView.findViewById(R.id.item_reply_head_image);
        item_reply_name = (TextView) rootView.findViewById(R.id.item_reply_name);
        follow_text = (TextView) rootView.findViewById(R.id.follow_text);
        imag_right = (SimpleDraweeView) rootView.findViewById(R.id.imag_right);
        right_text  = (TextView) rootView.findViewById(R.id.right_text);
        item_reply_time = (TextView) rootView.findViewById(R.id.item_reply_time);
        item_praise = (TextView) rootView.findViewById(R.id.item_praise);
        line2 = rootView.findViewById(R.id.line2);
        relative = (LinearLayout) rootView.findViewById(R.id.relative);
        msgDivider = (LinearLayout) rootView.findViewById(R.id.msgDivider);
        relative.setOnClickListener(onClickListener);

        ModUtils.setTypeface(context, item_reply_name, "bold.otf");
        ModUtils.setTypeface(context, item_reply_time, "regular.otf");
        ModUtils.setTypeface(context, follow_text, "regular.otf");
        ModUtils.setTypeface(context, right_text, "regular.otf");
        ModUtils.setTypeface(context, item_praise, "regular.otf");
    }

    /**
     * Both right-hand views start hidden on each bind, and exactly one of image or text is made
     * visible below.
     */
    public void refreshView(CommonMessageEntity.PraiseMsgsBean data, HolderEntity item) {
        relative.setTag(item);
        follow_text.setVisibility(View.GONE);
        right_text.setVisibility(View.GONE);
        FatBurningMsgHelp.handlerHeader(item_reply_head_image,data.getRoleHeadUrl(),data.getRoleSex());
        if (!TextUtils.isEmpty(data.getRoleName())) {
            item_reply_name.setText(data.getRoleName());
        } else {
            // Blank text rather than skipping, so a reused holder does not keep the previous row's
            // name.
            item_reply_name.setText("");
        }
        item_reply_time.setText(DateUtils.timeFormatDefault_new(data.getTimestamp()));
        if (!TextUtils.isEmpty(data.getDescription())) {
            item_praise.setText(data.getDescription());
        } else {
            item_praise.setText("");
        }
        // A non-empty icon URL shows the image; otherwise the title is shown as text in its place.
        if (!TextUtils.isEmpty(data.getIcon())) {
            imag_right.setVisibility(View.VISIBLE);
            // The string is parsed as a URI and handed to the drawee view to load.
            imag_right.setImageURI(Uri.parse(data.getIcon()));
            right_text.setVisibility(View.GONE);
        }else{
            imag_right.setVisibility(View.GONE);
            right_text.setVisibility(View.VISIBLE);
            right_text.setText(data.getTitle());
        }
        // Read rows (isRead 1) are drawn at half opacity; all others at full.
        if (data.getIsRead() == 1) {
            relative.setAlpha(0.5f);
        } else {
            relative.setAlpha(1.0f);
        }
    }
    /**
     * mList is the adapter's full list; only the entry after this record is read from it.
     */
    public void refreshView(DietMsgPraiseBean.RecordsBean data, List<CommonMessageEntity.BaseMsgsBean> mList,  HolderEntity item) {
        relative.setTag(item);
        follow_text.setVisibility(View.GONE);
        right_text.setVisibility(View.GONE);
        FatBurningMsgHelp.handlerHeader(item_reply_head_image,data.getRoleHeadPortrait(),data.getSex());
        if (!TextUtils.isEmpty(data.getRoleName())) {
            item_reply_name.setText(data.getRoleName());
        } else {
            item_reply_name.setText("");
        }
        item_reply_time.setText(DateUtils.timeFormatDefault_new(data.getTime()));
        // The check image URL takes the right-hand slot; without one the record's content text is
        // shown there.
        if (!TextUtils.isEmpty(data.getCheckImages())) {
            imag_right.setVisibility(View.VISIBLE);
            imag_right.setImageURI(Uri.parse(data.getCheckImages()));
            right_text.setVisibility(View.GONE);
        }else{
            imag_right.setVisibility(View.GONE);
            right_text.setVisibility(View.VISIBLE);
            right_text.setText(data.getContent());
        }
        // Show the divider between the last unread message and the first read one
        if (data.getIsRead() == 0) {
            // Example: with mList of size 4, an unread record at position 2 looks at index 3. If
            // that entry is read, the divider shows and line2 hides. An unread record at position
            // 3 has no next entry and gets line2.
            int position = data.getPosition();
            int maxNum = mList.size();
            if(position+1 < maxNum){
                // The cast requires the next entry to be a DietMsgPraiseBean.RecordsBean.
                DietMsgPraiseBean.RecordsBean s = (DietMsgPraiseBean.RecordsBean) mList.get(position + 1);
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
            // Read records always get line2 and no divider.
            msgDivider.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);
        }
    }

}
