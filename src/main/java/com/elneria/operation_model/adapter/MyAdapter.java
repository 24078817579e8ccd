/*
 * Shows a list of Bean items as rows, with each item's value, name and detail in three TextViews.
 * setList supplies both the data and the Context used to inflate rows, then triggers a redraw.
 */
package com.elneria.operation_model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.operation_model.entity.Bean;

import java.util.List;

public class MyAdapter extends BaseAdapter {

	private List<Bean> mList;
	private Context mContext;

	@Override
	public int getCount() {
		// mList is set only by setList, so the count is available once setList has received a
		// non-null list.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 首先进行非空判断，如果convertView是null的就实例化，否则的话就进行复用

		ViewHolder holder;

		if (convertView == null) {

			convertView = View.inflate(mContext, R.layout.item_list, null);

			holder = new ViewHolder();

			holder.mText_num = (TextView)convertView.findViewById(R.id.item_num);
			holder.mText_Voucher = (TextView)convertView.findViewById(R.id.item_voucher);
			holder.mText_Expiration_Date = (TextView)convertView.findViewById(R.id.item_expiration_date);


			// The holder is stored on the row view so that a recycled row skips the findViewById
			// lookups.
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Appending "" turns whatever getValue returns into a String before it is passed to
		// setText.
		holder.mText_num.setText(mList.get(position).getValue()+"");
		holder.mText_Voucher.setText(mList.get(position).getName());
		holder.mText_Expiration_Date.setText(mList.get(position).getDetail());

		return convertView;
	}

	public class ViewHolder {

		TextView mText_num;
		TextView mText_Voucher;
		TextView  mText_Expiration_Date;




	}

	public void setList(List<Bean> list,Context context){

		// A null list is ignored, which keeps the previous list and context and fires no change
		// notification.
		if(list!=null){

			this.mList=list;
			this.mContext=context;
			this.notifyDataSetChanged();

		}
	}


}
