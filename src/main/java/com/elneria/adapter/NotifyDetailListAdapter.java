/*
 * Renders notification detail rows, each with a formatted time, a title, an optional image sized
 * to the screen, optional HTML content and an optional link label. Screen dimensions and fonts are
 * read once in the constructor and reused for every row. The three private helpers each hide their
 * view when the matching field is empty. Only rows with a non-empty link respond to taps, passing
 * title and link to the OnItemClickListener, which must be set before such a row is tapped.
 */
package com.elneria.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.msgnotify.NotifyDetail;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;

import java.util.List;

/**
 * @desc: 消息通知详情内容item
 */

public class NotifyDetailListAdapter extends RecyclerView.Adapter<NotifyDetailListAdapter.NotifyDetailHolder> {

    private LayoutInflater inflater;
    private List<NotifyDetail> data;
    private OnItemClickListener listener;
    //固定每个控件的比例
    private int screenWide = 720, screenHeight = 1080;
    /**
     * Set in the constructor to the screen width less 20dp as converted by ModUtils.dip2px; used
     * as the image width.
     */
    private int viewWide = 480;

    private Typeface mediumTf;
    private Typeface regularTf;
    private Typeface boldTf;


    public NotifyDetailListAdapter(Context context, List<NotifyDetail> data) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The three fonts are looked up once here rather than on every bind.
        mediumTf = TextUtils.getTypeFaceBlod(context, 1);
        regularTf = TextUtils.getTypeFaceBlod(context, 2);
        boldTf = TextUtils.getTypeFaceBlod(context, 0);
        this.data = data;
        // These real screen values replace the field defaults before any row is bound.
        int screenSize[] = ScreenUtils.getScreenSize(context);
        screenWide = screenSize[0];
        screenHeight = screenSize[1];
        viewWide = screenWide - ModUtils.dip2px(context, 20);

    }

    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }

    @Override
    public NotifyDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotifyDetailHolder(inflater.inflate(R.layout.item_notify_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(NotifyDetailHolder holder, int position) {
        final NotifyDetail notify = data.get(position);
        //获取时间
        holder.timeTv.setText(DateUtils.timeFormatDefault(notify.time));
        //处理标题
        holder.titleTv.setText(notify.title);
        //处理图片
        handlerImageShow(notify.imageUrl, holder.imgV);
        //处理内容
        handlerContentShow(notify.content, holder.contentTv);
        //处理link
        handlerLinkShow(notify.link, holder.line, holder.linkTv);
        // Fonts are reapplied on every bind: the title uses the bold font, and time, content and
        // link use the regular one.
        holder.timeTv.setTypeface(regularTf);
        holder.titleTv.setTypeface(boldTf);
        holder.contentTv.setTypeface(regularTf);
        holder.linkTv.setTypeface(regularTf);
        //设置点击事件
        if (!android.text.TextUtils.isEmpty(notify.link)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(notify.title, notify.link);
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    private void handlerImageShow(String imageUrl, SimpleDraweeView imgV) {
        if (android.text.TextUtils.isEmpty(imageUrl)) {
            imgV.setVisibility(View.GONE);
        } else {
            // Height scales 680 by the width-to-height ratio, computed in float so integer
            // division cannot round a portrait ratio down to zero. Example: 1080x1920 gives 0.5625
            // × 680 = 382.5, truncated to 382.
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(viewWide, (int) ((screenWide / (float) screenHeight) * 680));
            imgV.setLayoutParams(para);
            imgV.setImageURI(Uri.parse(imageUrl));
            imgV.setVisibility(View.VISIBLE);
        }
    }

    private void handlerContentShow(String content, TextView contentTv) {
        if (android.text.TextUtils.isEmpty(content)) {
            contentTv.setVisibility(View.GONE);
        } else {
            // The content is parsed as HTML so its markup renders as styled text.
            contentTv.setText(Html.fromHtml(content));
            contentTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the link label's visibility changes here; its text is not set by the adapter.
     */
    private void handlerLinkShow(String link, View line, TextView linkTv) {
        if (android.text.TextUtils.isEmpty(link)) {
            linkTv.setVisibility(View.GONE);
        } else {
            linkTv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Static, as it needs nothing from the adapter beyond the inflated view.
     */
    static class NotifyDetailHolder extends RecyclerView.ViewHolder {
        TextView timeTv;
        TextView titleTv;
        SimpleDraweeView imgV;
        TextView contentTv;
        TextView linkTv;
        View line;

        public NotifyDetailHolder(View itemView) {
            super(itemView);
            timeTv = (TextView) itemView.findViewById(R.id.item_time);
            titleTv = (TextView) itemView.findViewById(R.id.item_title);
            imgV = (SimpleDraweeView) itemView.findViewById(R.id.item_image);
            contentTv = (TextView) itemView.findViewById(R.id.item_content);
            linkTv = (TextView) itemView.findViewById(R.id.item_link);
            line = itemView.findViewById(R.id.item_line);
        }
    }

    /**
     * Called only for rows whose link is non-empty.
     */
    public interface OnItemClickListener {
        public void onItemClick(String title, String link);
    }
}
