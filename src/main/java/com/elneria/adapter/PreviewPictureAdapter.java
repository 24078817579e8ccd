/*
 * Shows a list of image URI strings in a RecyclerView, inflating each row from the layout id given
 * to the constructor and loading the string into the row's drawee view. Taps go to an optional
 * listener as the row's adapter position. The click handler reads the listener field only when a
 * tap happens, so setOnItemClickListener works whether it is called before or after binding.
 */
package com.elneria.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;

import java.util.List;

/**
 * 预览图片
 */

public class PreviewPictureAdapter extends RecyclerView.Adapter<PreviewPictureAdapter.ImageViewViewHolder> {

    private ImageViewClickListener mImageViewClickListener;

    public void setOnItemClickListener(ImageViewClickListener listener){
        this.mImageViewClickListener = listener;
    }
    public PreviewPictureAdapter(Context context, List<String> list, int resLayout){
        mContext = context;
        imgUrlList = list;
        layoutId = resLayout;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ImageViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself; the layout
        // needs a view with id image for the holder to find.
        View itemView = mInflater.inflate(layoutId,parent,false);
        ImageViewViewHolder viewHolder = new ImageViewViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ImageViewViewHolder holder, int position) {
        holder.mImageView.setImageURI(Uri.parse(imgUrlList.get(position)));
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImageViewClickListener != null){
                    // The position is read at click time rather than taken from the bind call, so
                    // it stays correct if items moved after binding.
                    mImageViewClickListener.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return imgUrlList == null ? 0 : imgUrlList.size();
    }

    public Context mContext;
    private LayoutInflater mInflater;
    public List<String> imgUrlList;
    private int layoutId;
    public interface ImageViewClickListener{
        void onClick(int position);
    }

    class ImageViewViewHolder extends RecyclerView.ViewHolder{

        public SimpleDraweeView mImageView;

        public ImageViewViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.image);
        }
    }
}
