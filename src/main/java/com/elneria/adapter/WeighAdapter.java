/*
 * Fills a ListView with weighing results, one row per WeighItemModel showing its key, its value
 * and an icon. getView inflates a row only when no recycled view is given. It caches the row's
 * child views in a ViewHolder stored as the view's tag, so recycled rows skip the lookups.
 */
package com.elneria.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.model.WeighItemModel;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;

public class WeighAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<WeighItemModel> data;


	public WeighAdapter(Context context, ArrayList<WeighItemModel> data) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data ;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_weight,null);
			vh.itemImgv = (SimpleDraweeView) convertView.findViewById(R.id.item_img);
			vh.itemTv = (TextView) convertView.findViewById(R.id.item_text);
			vh.itemValueTv = (TextView) convertView.findViewById(R.id.item_value_text);
            // The typeface is set only when a row is created; recycled rows keep it.
            ModUtils.setTypeface(context, vh.itemTv,"regular.otf");
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		WeighItemModel model = data.get(position);
		vh.itemTv.setText(model.weighItemKey);
		vh.itemValueTv.setText(model.weighItemValue);
		vh.itemImgv.setImageURI(Uri.parse("res:///" + model.weighItemIcon));
		return convertView;
	}


	static class ViewHolder {
        SimpleDraweeView itemImgv;
        TextView itemTv;
		TextView itemValueTv;
	}

}
