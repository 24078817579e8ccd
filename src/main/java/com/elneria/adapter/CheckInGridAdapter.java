/*
 * Backs a grid of up to nine picked photo paths plus an add cell, using a static path list shared
 * by every instance. Each bound photo is shown from its file path after that URI is evicted from
 * Fresco's caches. Tapping a cell's delete icon removes that path, calls back into the hosting
 * check-in activity and refreshes the grid. loading() advances the shared Bimp.max counter on a
 * background thread and posts a refresh to the handler at each step.
 */
package com.elneria.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.elneria.R;
import com.elneria.activity.common.RanZhiYingCheckInActivity;
import com.elneria.camera.Bimp;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PhoneUitl;

import java.util.ArrayList;

public class CheckInGridAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	// 照片集合数据
	public static ArrayList<String> listPath = new ArrayList<String>();
	private boolean shape;

	public boolean isShape() {
		return shape;
	}

	public void setShape(boolean shape) {
		this.shape = shape;
	}

	public CheckInGridAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		systemModel = PhoneUitl.phoneType();
	}

	public void addData(ArrayList<String> value) {
		if (listPath != null) {
			listPath.addAll(listPath.size(), value);
		}
	}

	public void clearData() {
		if (listPath != null)
			listPath.clear();

	}

	public void update() {
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One cell beyond the photos is the add cell, dropped once nine photos exist: 3 paths give
		// 4 cells, 9 paths give 9.
		if (listPath.size() == 9) {
			return 9;
		}
		return (listPath.size() + 1);
	}

	private int selectedPosition = -1;// 选中的位置

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public Object getItem(int arg0) {

		return null;
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}

	private String systemModel;

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_check_in_img, parent, false);
			holder = new ViewHolder();
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.item_grida_image);
			holder.deleteImg = (ImageView) convertView
					.findViewById(R.id.delete_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// On devices whose model string contains "OS105", each cell image is forced to a 120dp
		// square.
		if (systemModel.contains("OS105")) {
			RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
			laParams.width = ModUtils.dip2px(context, 120);
			laParams.height = ModUtils.dip2px(context, 120);
			holder.image.requestLayout();
		}
		// The cell right after the last photo is the add cell and has no delete icon.
		if (position == listPath.size()) {
			holder.image.setImageURI(Uri.parse("res:///" + R.drawable.icon_add));
			holder.deleteImg.setVisibility(View.GONE);
			if (position == 9) {
				holder.image.setVisibility(View.GONE);
			}
		} else {
			holder.image.setImageURI(Uri.parse("file:///" + listPath.get(position)));
			holder.deleteImg.setVisibility(View.VISIBLE);
			// Evicting on every bind makes Fresco read the file again instead of reusing a cached
			// image for that path.
			this.clearCache(Uri.parse("file:///" + listPath.get(position)));
		}

		holder.deleteImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the position captured at bind time; the context must be a
				// RanZhiYingCheckInActivity or the cast throws.
				listPath.remove(position);
				((RanZhiYingCheckInActivity) context).disposeDeleteImgShow();
				update();
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public SimpleDraweeView image;
		public ImageView deleteImg;
	}

	private void clearCache(Uri uri) {
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		imagePipeline.evictFromDiskCache(uri);
		imagePipeline.evictFromMemoryCache(uri);
	}

	/**
	 * Built with the no-argument constructor, it handles messages on the looper of the thread that
	 * created the adapter.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				update();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Each pass raises Bimp.max by one and posts message 1; when it equals the list size it posts
	 * once more and stops, so starting from 2 with 4 paths it posts three times.
	 */
	public void loading() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					if (Bimp.max == listPath.size()) {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
						break;
					} else {
						Bimp.max += 1;
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				}
			}
		}).start();
	}
}
