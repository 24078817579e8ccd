/*
 * Binds one image cell in a grid. It sizes the cell's container to a square that is a fraction of
 * the screen width, adds a matching resize query to the image address, and loads that address with
 * Glide into the image view. The constructor attaches the click listener to the container. Each
 * bind tags the container with the row's HolderEntity, so one shared listener can tell which cell
 * was tapped.
 */
package com.elneria.recyclerview.itemviewholder.affection;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.recyclerview.adapter.AffectionRecyclerViewAdapter;
import com.elneria.utils.AppUtil;

public class ImageViewHolder extends RecyclerView.ViewHolder {
	private ImageView simpleDraweeView;
	private ElneriaApplication app;
	private String url;
	private RelativeLayout frameLayout;
	private Context mContext;
	private int size;
	/**
	 * These are query suffixes, and initParm appends the computed pixel size after the trailing
	 * underscore.
	 */
	private String al_short = "?x-oss-process=image/resize,s_";
	private String al_long = "?x-oss-process=image/resize,h_";

	public ImageViewHolder(Context mContext, View itemView, View.OnClickListener onClickListener, int size) {
		super(itemView);
		simpleDraweeView = (ImageView) itemView.findViewById(R.id.item_img);
		app = AppUtil.getApp(mContext);
		frameLayout = (RelativeLayout)itemView.findViewById(R.id.frameLayout);
		frameLayout.setOnClickListener(onClickListener);
		this.mContext = mContext;
		this.size = size;

	}

	/**
	 * url is reset from the argument before initParm runs, so each bind adds the resize suffix
	 * only once instead of stacking it onto the previous address.
	 */
	public void refrashView(String url, HolderEntity holderEntity) {
		this.url = url;
		initParm(size);
		frameLayout.setTag(holderEntity);
		/*
		* glide 加载网络图片
		* */
		Glide.with(mContext).load(this.url).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new CenterCrop(mContext)).into(simpleDraweeView);
	}

	/**
	 * A size of 1 gives one large square of SCREENWIDTH times about 0.4587 with the h_ suffix. Any
	 * other value gives a smaller square of SCREENWIDTH times 0.288 with the s_ suffix. In both
	 * cases the int cast drops the fraction. Called outside refrashView, it appends a further
	 * suffix to url.
	 */
	public void initParm(int size) {
		RelativeLayout.LayoutParams layoutParams = null;
		if (size==1){
			layoutParams = new RelativeLayout.LayoutParams((int)(AffectionRecyclerViewAdapter.SCREENWIDTH*0.45866666666667f),(int)(AffectionRecyclerViewAdapter.SCREENWIDTH*0.45866666666667f));
			url = url+al_long+(int)(AffectionRecyclerViewAdapter.SCREENWIDTH*0.45866666666667f);

		}else{
			layoutParams = new RelativeLayout.LayoutParams((int)(AffectionRecyclerViewAdapter.SCREENWIDTH*0.288f),(int)(AffectionRecyclerViewAdapter.SCREENWIDTH*0.288f));
			url = url+al_short+(int)(AffectionRecyclerViewAdapter.SCREENWIDTH*0.288f);
		}
		frameLayout.setLayoutParams(layoutParams);

	}

}
