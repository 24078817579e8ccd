/*
 * Shows a read-only list of DataClaimEntitiy records in adp_inteligent_item rows, each with a
 * name, a weight, an avatar and a time text formatted by DateUtils. Rows are recycled through a
 * ViewHolder stored as the view's tag. setData swaps in a new list and triggers a redraw; no click
 * callbacks or state-driven layout are involved.
 */
package com.elneria.v2.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.domain.DataClaimEntitiy;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.v2.widget.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class IntelligentAdapter extends BaseAdapter {

	private List<DataClaimEntitiy> data;
	private Activity activity;
	public ImageLoader imageLoader;
	ElneriaApplication app;

	/**
	 * Stores the caller's list by reference and creates one ImageLoader that every row shares.
	 */
	public IntelligentAdapter(Activity activity,
			List<DataClaimEntitiy> basicList) {
		this.activity = activity;
		this.data = basicList;
		imageLoader = new ImageLoader(activity);
		app=AppUtil.getApp(activity);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void setData(ArrayList<DataClaimEntitiy> basicList){
		this.data = basicList;
		notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	@TargetApi(16)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.adp_inteligent_item, null);
			holder.text = (TextView) convertView
					.findViewById(R.id.mem_info_txt_id);
			holder.head_image = (ImageView) convertView
					.findViewById(R.id.head_image);
			holder.text_value = (TextView) convertView
					.findViewById(R.id.text_value);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.unit = (TextView) convertView.findViewById(R.id.unit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DataClaimEntitiy item = data.get(position);
		holder.text_value.setText(item.getWeight()+"");
		holder.text.setText(item.getName());
		// A URL counts as present only when it is non-null, non-empty and not the literal text
		// "null". In that case the loader's placeholder is set by sex (1 gives head_nan, anything
		// else head) before the load is requested. Otherwise that same placeholder drawable is
		// shown directly.
		if (item.getHead_portrait_url() != null
				&& !item.getHead_portrait_url().equals("")
				&& !item.getHead_portrait_url().equals("null")) {
			if(item.getSex() == 1){
				imageLoader.setStub_id(R.drawable.head_nan);
			}else{
				imageLoader.setStub_id(R.drawable.head);
			}
			holder.head_image.setTag(item.getHead_portrait_url());
			holder.head_image.setAdjustViewBounds(true);
			holder.head_image.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.DisplayImage(item.getHead_portrait_url(), activity,
					holder.head_image);

		} else {
			if(item.getSex() == 1){
				holder.head_image
				.setImageResource(R.drawable.head_nan);
			}else{
				holder.head_image
				.setImageResource(R.drawable.head);
			}
		}
		holder.time.setText(DateUtils.getTimeDisplay(item.getTime(), activity));
		return convertView;
	}

	/**
	 * Child views are looked up once for each inflated row and reused whenever the row is
	 * recycled.
	 */
	public static class ViewHolder {
		TextView text;
		TextView text_value;
		TextView time;
		TextView unit;
		ImageView head_image;
	}
}
