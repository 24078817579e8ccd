/*
 * Shows thumbnails of LocalMedia items in a RecyclerView, loading each path as a bitmap through
 * Glide with full disk caching and drawing a border on one item. The selection is stored as
 * currentSelectedIndex and compared with each item's getNum(), not with its list position, so
 * callers must pass a value in that numbering. bindPictureData replaces both the list and the
 * selection, and setCurrentSelectedPicture changes only the selection; both refresh every row.
 * Taps pass the tapped item to an optional listener.
 */
package com.luck.picture.lib.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.luck.picture.lib.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureBottomPreviewAdapter extends RecyclerView.Adapter<PictureBottomPreviewAdapter.ViewHolder> {

    private PreviewOnItemClickListener mPreviewOnItemClickListener;
    /**
     * Starts empty, so getItemCount is 0 until bindPictureData. After that the caller's list
     * itself is held, so changes the caller makes to it show up on the next rebind.
     */
    private List<LocalMedia> mLocalMediaList = new ArrayList<>();
    /**
     * -1 by default, so no border shows until a selection is set, unless some item's getNum() is
     * -1.
     */
    private int currentSelectedIndex = -1;
    private Context mContext;

    public PictureBottomPreviewAdapter(Context context) {
        mContext = context;
    }


    public void setPreviewOnItemClickListener(PreviewOnItemClickListener mPreviewOnItemClickListener) {
        this.mPreviewOnItemClickListener = mPreviewOnItemClickListener;
    }

    public void bindPictureData(List<LocalMedia> localMediaList, int currentSelectedIndex) {
        mLocalMediaList = localMediaList;
        this.currentSelectedIndex = currentSelectedIndex;
        // A full refresh rebinds every visible row, which redraws the borders and requests each
        // image again.
        notifyDataSetChanged();
    }

    public void setCurrentSelectedPicture(int currentSelectedIndex) {
        this.currentSelectedIndex = currentSelectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.picture_item_preview, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final LocalMedia localMedia = mLocalMediaList.get(position);
        // Example: with currentSelectedIndex 2, the item whose getNum() is 2 gets the border,
        // wherever it sits in the list.
        if(localMedia.getNum() == currentSelectedIndex){
            holder.border_view.setVisibility(View.VISIBLE);
        } else {
            holder.border_view.setVisibility(View.GONE);
        }

        Glide.with(holder.itemView.getContext())
                .load(localMedia.getPath())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(holder.picture_preview) {
                    @Override
                    public void setResource(Bitmap resource) {
                        holder.picture_preview.setImageBitmap(resource);
                    }
                });
        // A fresh listener is set on each bind, so a recycled holder reports the item it is bound
        // to now, not an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPreviewOnItemClickListener != null){
                    mPreviewOnItemClickListener.onItemClick(localMedia);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLocalMediaList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView picture_preview;
        View border_view;

        public ViewHolder(View view) {
            super(view);
            picture_preview = (ImageView) view.findViewById(R.id.picture_preview);
            border_view = (View) view.findViewById(R.id.border_view);
        }
    }

    public interface PreviewOnItemClickListener {
        void onItemClick(LocalMedia localMedia);
    }
}
