package com.elneria.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.model.common.TitleRightItemEntity;

import java.util.List;

/**
 * The rows of the pop-up menu under a title bar's right button: a title, and its icon when
 * isShowIcon is set.
 */
public class TitleRightMoreAdapter extends ArrayAdapter<TitleRightItemEntity> {

    public TitleRightMoreAdapter(Context context, List<TitleRightItemEntity> data) {
        super(context, R.layout.profile_item_layout, R.id.item_tv, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TitleRightItemEntity entity = getItem(position);
        ImageView icon = (ImageView) view.findViewById(R.id.item_icon);
        icon.setVisibility(entity.isShowIcon ? View.VISIBLE : View.GONE);
        if (entity.isShowIcon) {
            icon.setImageResource(entity.drawable);
        }
        ((TextView) view.findViewById(R.id.item_tv)).setText(entity.title);
        return view;
    }
}
