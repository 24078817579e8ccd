/*
 * Holds a row whose only looked-up view is the TextView with id text, exposed as mTextView2 for
 * the adapter to fill.
 */
package com.elneria.recyclerview.itemviewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;

public class DynamicCheShiItemViewHolder extends RecyclerView.ViewHolder {
	int posiont;
	public TextView mTextView2;

	public DynamicCheShiItemViewHolder(View itemView, View.OnClickListener fitBMIClickListener) {
		super(itemView);
		mTextView2 = (TextView) itemView.findViewById(R.id.text);

	}

}
