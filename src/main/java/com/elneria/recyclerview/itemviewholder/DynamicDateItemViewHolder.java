/*
 * Holds a date row, caching its text view in the medium font and its RelativeLayout container
 * along with that container's layout params.
 */
package com.elneria.recyclerview.itemviewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.utils.ModUtils;

public class DynamicDateItemViewHolder extends RecyclerView.ViewHolder {
	int posiont;
	public TextView mTextView2;
	public RelativeLayout mRelativeLayout;
	// The layout params mRelativeLayout was inflated with.
	public ViewGroup.LayoutParams defaultParams;

	public DynamicDateItemViewHolder(Context context, View itemView) {
		super(itemView);
		mTextView2 = (TextView)itemView.findViewById(R.id.tv_text);
		mRelativeLayout = (RelativeLayout)itemView.findViewById(R.id.relative);
		// Read once at construction. This is the object getLayoutParams returns, not a copy, so
		// changing its fields in place also changes the live layout.
		defaultParams = mRelativeLayout.getLayoutParams();
		ModUtils.setTypeface(context, mTextView2,"medium.otf");
	}

}
