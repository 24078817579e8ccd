/*
 * Shows the image paths of a post being written, each loaded by Glide with centre cropping and
 * rounded corners and paired with a delete button. Taps on the delete button go to the host
 * activity's disposeDeleteShow with the path and the position, and isFrom decides which activity
 * that is. update() rebinds every row after the list changes.
 */
package com.elneria.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.elneria.R;
import com.elneria.activity.common.PostArticleActivity;
import com.elneria.activity.common.RanZhiYingCheckInActivity;
import com.elneria.operation_model.utils.GlideRoundTransform;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PhoneUitl;

import java.util.ArrayList;

public class PostArticleImgAdapter extends RecyclerView.Adapter<PostArticleImgAdapter.MyViewHolder> {
    private ArrayList<String> mDatas;
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * A value of 1 routes delete taps to RanZhiYingCheckInActivity and any other value routes them
     * to PostArticleActivity; the context must be that activity, or the cast fails.
     */
    private int isFrom;
    /**
     * Read once in the constructor and used to size images for particular device models.
     */
    private String systemModel;

    public int getIsFrom() {
        return isFrom;
    }

    public void setIsFrom(int isFrom) {
        this.isFrom = isFrom;
    }

    public PostArticleImgAdapter(Context context, ArrayList<String> data) {
        mDatas = data;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        systemModel = PhoneUitl.phoneType();
    }


    // 加载视图
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_post_article, parent, false));
    }

    // 控制控件与数据的关系
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Entries from index 9 onward keep their slot but hide the image, so at most nine images
        // are shown, e.g. with 10 entries only the tenth is hidden.
        if (position >= 9) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
        }
        // Entries that point at an app resource rather than a picked file get no delete button.
        if (mDatas.get(position).contains("android.resource://")) {
            holder.deleteImg.setVisibility(View.GONE);
        } else {
            holder.deleteImg.setVisibility(View.VISIBLE);
        }
        Glide.with(mContext)
                .load(mDatas.get(position))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new BitmapTransformation[]{new CenterCrop(mContext), new GlideRoundTransform(mContext)})
                .into(holder.imageView);
        // When the model string contains either marker, the image gets a fixed 110 dp or 120 dp
        // square; every other device keeps the size from the layout.
        if (systemModel.contains("Pixel")) {
            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
            para.width = ModUtils.dip2px(mContext, 110);
            para.height = ModUtils.dip2px(mContext, 110);
            holder.imageView.requestLayout();
        } else if (systemModel.contains("OS105")) {
            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
            para.width = ModUtils.dip2px(mContext, 120);
            para.height = ModUtils.dip2px(mContext, 120);
            holder.imageView.requestLayout();
        }

        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, and update() rebinds every row so
                // that listeners get current indices.
                if (isFrom == 1) {
                    ((RanZhiYingCheckInActivity) mContext).disposeDeleteShow(mDatas.get(position), position);
                } else {
                    ((PostArticleActivity) mContext).disposeDeleteShow(mDatas.get(position), position);
                }
            }
        });
    }

    private void clearCache(Uri uri) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromMemoryCache(uri);
    }

    public void setData(ArrayList<String> mDatas) {
    }

    public void update() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows, so onBindViewHolder is not asked for any position.
        return mDatas == null ? 0 : mDatas.size();
    }

    public ArrayList<String> getmDatas() {
        return mDatas;
    }

    /**
     * Replaces the list without notifying, so update() has to follow before the rows reflect it.
     */
    public void setmDatas(ArrayList<String> mDatas) {
        this.mDatas = mDatas;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView deleteImg;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.item_recycler_image);
            deleteImg = (ImageView) view.findViewById(R.id.delete_img);
        }
    }


}
