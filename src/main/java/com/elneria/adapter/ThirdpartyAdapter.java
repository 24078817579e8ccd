package com.elneria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elneria.model.ThirdPartyInfo;

import java.util.List;

/**
 * The third-party apps that may read the scale data: each row names the app and what it may read.
 */
public class ThirdpartyAdapter extends ArrayAdapter<ThirdPartyInfo> {

    public ThirdpartyAdapter(Context context, List<ThirdPartyInfo> list) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ThirdPartyInfo info = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(info.clientName);
        ((TextView) view.findViewById(android.R.id.text2)).setText(info.scopeStr);
        return view;
    }
}
