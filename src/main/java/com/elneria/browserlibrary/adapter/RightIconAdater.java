/*
 * Binds a list of RightIconItem entries to list rows, each showing an icon loaded from a URL, a
 * name and an optional red-dot badge. getView reuses recycled row views through a ViewHolder kept
 * as the row's tag. The list can be swapped with setData, after which the caller must call
 * notifyDataSetChanged so the rows are redrawn.
 */
package com.elneria.browserlibrary.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.browserlibrary.R;
import com.elneria.browserlibrary.RightIconItem;

import java.util.ArrayList;

public class RightIconAdater extends BaseAdapter {

    private Context mContext;
    /**
     * Read directly by every adapter method, so it must not be null; getCount calls size() on it.
     */
    private ArrayList<RightIconItem> data;

    public ArrayList<RightIconItem> getData() {
        return data;
    }

    public void setData(ArrayList<RightIconItem> data) {
        this.data = data;
    }

    public RightIconAdater(Context mContext, ArrayList<RightIconItem> data) {
        this.mContext = mContext;
        this.data = data;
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
        // The position doubles as the id, so an id only stays tied to an item while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated with no parent, so layout params on the root of the row layout are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.right_icon_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.itemImg = (SimpleDraweeView) convertView.findViewById(R.id.item_icon);
            viewHolder.itemTv = (TextView) convertView.findViewById(R.id.item_tv);
            viewHolder.itemRedPointTv = (TextView) convertView.findViewById(R.id.item_red_point);
            viewHolder.itemRedPointNumTv = (TextView) convertView.findViewById(R.id.item_red_point_num);
            // The holder is stored on the row so that a recycled view skips the four findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.itemImg.setImageURI(Uri.parse(data.get(position).getIconUrl()));
        viewHolder.itemTv.setText(data.get(position).getIconName());
        // Both badge views get their visibility set on every branch, because a recycled row may
        // still show the previous item's badge.
        if (data.get(position).isRedDotShow()) {
            //消息数字显示
            if (data.get(position).getRedDotType() == 2) {
                // Red-dot type 2 shows the count badge and hides the plain dot; any other type
                // shows the plain dot instead.
                viewHolder.itemRedPointTv.setVisibility(View.GONE);
                viewHolder.itemRedPointNumTv.setVisibility(View.VISIBLE);
                // Concatenating with an empty string turns the count into a String, so the
                // CharSequence overload of setText is used.
                viewHolder.itemRedPointNumTv.setText(data.get(position).getRedDotNum() + "");
            } else {//消息红点显示
                viewHolder.itemRedPointTv.setVisibility(View.VISIBLE);
                viewHolder.itemRedPointNumTv.setVisibility(View.GONE);
                viewHolder.itemRedPointNumTv.setText("");
            }
        } else {
            viewHolder.itemRedPointTv.setVisibility(View.GONE);
            viewHolder.itemRedPointNumTv.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Caches the four child views of one row.
     */
    private class ViewHolder {
        SimpleDraweeView itemImg;
        TextView itemTv;
        TextView itemRedPointTv;
        TextView itemRedPointNumTv;
    }
}
