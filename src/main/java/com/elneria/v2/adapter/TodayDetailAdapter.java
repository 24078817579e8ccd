package com.elneria.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.domain.TodayDetailEntity;

import java.util.List;

/**
 * The rows of a step history: for each walk its steps, distance, calories and end time.
 */
public class TodayDetailAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<TodayDetailEntity> list;

	public TodayDetailAdapter(Context context, List<TodayDetailEntity> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adp_today_datail_itemtwo, parent, false);
		}
		TodayDetailEntity entity = list.get(position);
		((TextView) convertView.findViewById(R.id.step)).setText(String.valueOf(entity.getSetp()));
		((TextView) convertView.findViewById(R.id.distance)).setText(String.valueOf(entity.getKilometre()));
		((TextView) convertView.findViewById(R.id.calorie)).setText(String.valueOf(entity.getCalorie()));
		((TextView) convertView.findViewById(R.id.startTime)).setText(entity.getEndTime());
		return convertView;
	}
}
