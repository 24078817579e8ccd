package com.elneria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.model.community.ProfileMoreEntity;

import java.util.List;

/**
 * The rows of a profile's "more" pop-up menu: an icon and a title each.
 */
public class ProfileMoreAdapter extends ArrayAdapter<ProfileMoreEntity> {

    public ProfileMoreAdapter(Context context, List<ProfileMoreEntity> data) {
        super(context, R.layout.profile_item_layout, R.id.item_tv, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ProfileMoreEntity entity = getItem(position);
        ((ImageView) view.findViewById(R.id.item_icon)).setImageResource(entity.drawable);
        ((TextView) view.findViewById(R.id.item_tv)).setText(entity.title);
        return view;
    }
}
