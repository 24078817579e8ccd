package com.elneria.v2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elneria.v2.model.WifiEntity;

import java.util.List;

/**
 * The Wi-Fi networks of the spinner, shown by their name.
 */
public class WifiAdapter extends ArrayAdapter<WifiEntity> {

	public WifiAdapter(Context context, int resource, List<WifiEntity> list) {
		super(context, resource, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return name(super.getView(position, convertView, parent), position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return name(super.getDropDownView(position, convertView, parent), position);
	}

	private View name(View view, int position) {
		((TextView) view).setText(getItem(position).ssid);
		return view;
	}
}
