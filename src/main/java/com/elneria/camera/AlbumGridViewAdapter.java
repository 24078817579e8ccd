package com.elneria.camera;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.elneria.R;

import java.util.ArrayList;

/**
 * The album's grid: each picture as a square thumbnail with its choose button in a corner. A tap
 * on the button toggles the choice (the listener decides); a tap on the picture opens it.
 */
public class AlbumGridViewAdapter extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<ImageItem> dataList;
	private final ArrayList<ImageItem> selectedDataList;
	private OnItemClickListener onItemClickListener;
	private OnItemButtonClickListener onItemButtonClickListener;

	public interface OnItemClickListener {
		void onItemClick(ToggleButton view, int position, boolean isChecked, Button chooseBt);
	}

	public interface OnItemButtonClickListener {
		void onItemButtonClick(ToggleButton view, int position);
	}

	public AlbumGridViewAdapter(Context context, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedDataList) {
		mContext = context;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setOnItemButtonClickListener(OnItemButtonClickListener listener) {
		onItemButtonClickListener = listener;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FrameLayout cell = (FrameLayout) convertView;
		if (cell == null) {
			cell = new FrameLayout(mContext);
			int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : ViewGroup.LayoutParams.WRAP_CONTENT;
			cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
			ImageView image = new ImageView(mContext);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			ToggleButton toggle = new ToggleButton(mContext);
			toggle.setVisibility(View.GONE);
			cell.addView(toggle);
			int buttonSize = (int) (24 * mContext.getResources().getDisplayMetrics().density);
			Button choose = new Button(mContext);
			cell.addView(choose, new FrameLayout.LayoutParams(buttonSize, buttonSize, Gravity.TOP | Gravity.RIGHT));
		}
		final ImageView image = (ImageView) cell.getChildAt(0);
		final ToggleButton toggle = (ToggleButton) cell.getChildAt(1);
		final Button choose = (Button) cell.getChildAt(2);
		ImageItem item = dataList.get(position);
		String path = item.thumbnailPath != null ? item.thumbnailPath : item.imagePath;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		image.setImageBitmap(path == null ? AlbumActivity.bitmap : BitmapFactory.decodeFile(path, options));
		boolean selected = selectedDataList.contains(item);
		toggle.setChecked(selected);
		choose.setBackgroundResource(selected ? R.drawable.btn_selected : R.drawable.btn_unselected);
		choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(toggle, position, !toggle.isChecked(), choose);
				}
			}
		});
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemButtonClickListener != null) {
					onItemButtonClickListener.onItemButtonClick(toggle, position);
				}
			}
		});
		return cell;
	}
}
