/*
 * Builds a row of clickable dot indicators for a ViewPager inside the given LinearLayout. The
 * current dot is shown by disabling it. Tapping a dot moves the pager to that index, but the dots
 * change only through setCurDot, so the caller has to call it when the page changes.
 */
package com.elneria.v2.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elneria.R;

public class ViewPagerTrips
{

	private LinearLayout mStrip;
	private int stripsCount;
	private ImageView[] dots;
	private int curIndex;
    private ViewPager pager;

	/**
	 * strips must be at least 1, because initDots disables dots[0] without checking the count.
	 */
	public ViewPagerTrips(Context ctx, ViewPager pager ,LinearLayout mStrip,  int strips)
	{
		this.mStrip = mStrip;
		this.stripsCount = strips;
        this.pager = pager;
		initDots(ctx);
	}

	private void initDots(Context ctx)
	{
		this.dots = new ImageView[stripsCount];
		
		for (int i = 0; i < stripsCount; i++)
		{
			dots[i] = new ImageView(ctx);
			dots[i].setImageResource(R.drawable.dot);
			dots[i].setPadding(10, 10,10, 10);
			dots[i].setEnabled(true);
			dots[i].setOnClickListener(dotsOnClick);
			// The tag stores the dot's index, which the click listener reads back as the page to
			// show.
			dots[i].setTag(i);
			mStrip.addView(dots[i]);
		}
		
		this.curIndex = 0;
		this.dots[curIndex].setEnabled(false);
	}
	
	private View.OnClickListener dotsOnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			int position = (Integer) v.getTag();
			setCurView(position);

		}
	};

	public void setCurView(int position)
	{
		// Indices outside 0..stripsCount-1 are ignored; the pager is not moved.
		if (position < 0 || position >= stripsCount)
		{
			return;
		}
		Log.v("position2",position+"");
        pager.setCurrentItem(position);
	}

	public void setCurDot(int position)
	{
		if (position < 0 || position > stripsCount - 1 )
		{
			return;
		}
		Log.v("position",position+"");
		// The new dot is disabled to mark it as current, and the dot that was current before is
		// enabled again.
		dots[position].setEnabled(false);
		dots[curIndex].setEnabled(true);
		
		curIndex = position;
	}

}
