/*
 * Lists records that each carry a scene code and a timestamp, one row per record, reusing rows
 * through a ViewHolder kept in the row's tag. Scene 0 rows get a highlighted background, a fixed
 * label, a visible right image and blue text. Other scenes get a plain background, a name from
 * Latin_mac_record_entity.getScenceName, a hidden right image and grey text. Each row also shows
 * its time formatted with month, day, hour and minute inside the accept_xianshiText string.
 */
package com.elneria.v2.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.domain.Latin_mac_record_entity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.v2.widget.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

	private Activity activity;
	private List<Latin_mac_record_entity> data;
	public ImageLoader imageLoader;
	public DeviceListAdapter(Activity activity,
			List<Latin_mac_record_entity> basicList) {
		super();
		this.activity = activity;
		this.data = basicList;
		this.imageLoader = new ImageLoader(activity);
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

	/**
	 * Swaps in a new list reference and redraws the rows from it.
	 */
	public void setData(ArrayList<Latin_mac_record_entity> basicList) {
		data = basicList;
		notifyDataSetChanged();
	}

	public static class ViewHolder {
		TextView text1;
		TextView text2;
		ImageView rightImage;
		RelativeLayout relative_bg;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.adp_device_list_item, null);
			holder.text1 = (TextView) convertView.findViewById(R.id.text1);
			holder.rightImage = (ImageView) convertView.findViewById(R.id.rightImage);
			holder.text2 = (TextView) convertView.findViewById(R.id.text2);
			holder.relative_bg = (RelativeLayout) convertView.findViewById(R.id.relative_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		Latin_mac_record_entity item = data.get(position);
		// Both branches set background, text, image visibility and text colour, so a recycled row
		// does not keep the look of the scene it showed before.
		if(item.getScence() == 0){
			holder.relative_bg.setBackgroundResource(R.drawable.sty_myselector_fired_item_bg);
			holder.text1.setText(R.string.scenario_select9);
			holder.rightImage.setVisibility(View.VISIBLE);
			holder.text1.setTextColor(Color.parseColor("#0db5ff"));
		}else{
			holder.relative_bg.setBackgroundResource(R.drawable.invit_item_bg_sampe);
			holder.text1.setText(Latin_mac_record_entity.getScenceName(activity,item.getScence()));
			holder.rightImage.setVisibility(View.GONE);
			holder.text1.setTextColor(Color.parseColor("#53575a"));
		}
		// The time is formatted with the pattern "MM月dd日  HH:mm" and then placed into the
		// accept_xianshiText resource string as its format argument.
		holder.text2.setText(activity.getString(R.string.accept_xianshiText,DateUtils.changeTimeStampToFormatTime(item.getTime(),"MM月dd日  HH:mm")));
		return convertView;
	}

}
