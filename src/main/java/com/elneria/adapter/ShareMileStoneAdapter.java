/*
 * Shows shared milestone cards, each with an image loaded through the Fresco image pipeline and an
 * optional description. Image size is fixed per adapter: the milestone count given to the
 * constructor reaches every holder and picks one square size for all of them. Each bind tags the
 * image view with the item's URL and subscribes to a decoded-image fetch whose callbacks run on
 * the UI thread. The tag lets results that arrive after the holder was recycled be ignored.
 * addDataSource prepends new items, then notifies the insertion and a change across the whole
 * list.
 */
package com.elneria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.elneria.R;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.dynamic.MilestoneEntity;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;

public class ShareMileStoneAdapter extends RecyclerView.Adapter<ShareMileStoneAdapter.MileStoneAdapterHolder> {

	private Context context;
	private int layoutId;
	private ArrayList<MilestoneEntity.MileItem> data = null;
	private LayoutInflater inflater;
	/**
	 * Used only to choose the image size inside each holder.
	 */
	private int mileStoneCount = 0;



	public ShareMileStoneAdapter(Context context,ArrayList<MilestoneEntity.MileItem> data,int layoutId,int mileStoneCount) {
		this.context = context;
		this.layoutId = layoutId;
		this.data = data;
		this.mileStoneCount = mileStoneCount;
		inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public MileStoneAdapterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return new MileStoneAdapterHolder(context,inflater.inflate(layoutId,viewGroup,false),mileStoneCount);
	}

	@Override
	public void onBindViewHolder(MileStoneAdapterHolder holder, int position) {
		MilestoneEntity.MileItem mileItem = this.data.get(position);
		// The tag records which URL this view should show now; both callbacks below compare
		// against it.
		holder.mileImage.setTag(mileItem.image);
		if(!TextUtils.isEmpty(mileItem.image)){
			 ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mileItem.image)).build();
			final DataSource<CloseableReference<CloseableImage>> dataSource = ImagePipelineFactory.getInstance().getImagePipeline().fetchDecodedImage(request, null);
			dataSource.subscribe(new BaseBitmapDataSubscriber() {
				@Override
				protected void onNewResultImpl(@Nullable Bitmap bitmap) {
					// A recycled holder may already be bound to another item whose URL is now the
					// tag, so this stale result is dropped.
					if (!mileItem.image.equals(holder.mileImage.getTag())) {
						return;
					}
					// The bitmap handed to this subscriber is only guaranteed valid during the
					// callback, so a copy is set on the view.
					holder.mileImage.setImageBitmap(bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false));
				}

				@Override
				protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
					if (!mileItem.image.equals(holder.mileImage.getTag())) {
						return;
					}
					// On failure, emotion 0 shows big_record_icon2 and any other value shows
					// big_record_icon1.
					if(mileItem.emotion==0){
						holder.mileImage.setImageURI("res:///"+R.drawable.big_record_icon2);
					}else{
						holder.mileImage.setImageURI("res:///"+R.drawable.big_record_icon1);
					}
				}
			}, UiThreadImmediateExecutorService.getInstance());
		}

		if(!TextUtils.isEmpty(mileItem.shareDesc)){
			holder.mileDesc.setText(mileItem.shareDesc);
		}
	}

	@Override
	public int getItemCount() {
		return data==null?0:data.size();
	}


	/**
	 * 更新数据源
	 */
	public void addDataSource(ArrayList<MilestoneEntity.MileItem> data){
		if (this.data != null) {
			// New items go in front; with 3 existing and 2 new, the new pair lands at positions 0
			// and 1.
			this.data.addAll(0,data);
		} else {
			this.data = data;
		}
		notifyItemRangeInserted(0,data.size());
		// The whole list, 5 rows in that example, is then marked changed so every row rebinds.
		notifyItemRangeChanged(0,this.data.size());
	}

	static class MileStoneAdapterHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView mileImage ;
		TextView mileDesc;
		int mileStoneCount = 0;
		public MileStoneAdapterHolder(Context context,View view,int mileStoneCount) {
			super(view);
			this.mileStoneCount = mileStoneCount;
			mileImage = (SimpleDraweeView)view.findViewById(R.id.mile_image);
			int width = 0;
			int height = 0;
			// Sizes in dp: a count of 1 gives 180, 2 gives 120, 3 to 6 give 90, and any other
			// value, including 0 or more than 6, gives 70.
			if(mileStoneCount == 1){
				width = ModUtils.dip2px(context, 180);
				height = ModUtils.dip2px(context, 180);
			}else if(mileStoneCount == 2){
				width = ModUtils.dip2px(context, 120);
				height = ModUtils.dip2px(context, 120);
			}else if(mileStoneCount == 3 || mileStoneCount == 4||mileStoneCount == 5||mileStoneCount == 6){
				width = ModUtils.dip2px(context, 90);
				height = ModUtils.dip2px(context, 90);
			}else{
				width = ModUtils.dip2px(context, 70);
				height = ModUtils.dip2px(context, 70);
			}
			// The cast requires the image's parent in layoutId to be a LinearLayout.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mileImage.getLayoutParams();
			layoutParams.width = width;
			layoutParams.height = height;
			mileImage.requestLayout();

			mileDesc = (TextView)view.findViewById(R.id.mile_desc);
			// Applies the regular.otf typeface through ModUtils.
			ModUtils.setTypeface(context, mileDesc, "regular.otf");
		}
	}

}
