/*
 * Pages through a fixed array of drawable resource ids, one ImageView per page, with all views
 * inflated up front in the constructor. Each page's bitmap is decoded by BmpUtil the first time it
 * is shown and kept in a byte-sized LruCache keyed by page position, so returning to a page reuses
 * the decoded bitmap. destroy recycles the bitmaps shown in the views, drops the views and empties
 * the cache.
 */
package com.elneria.v2.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import androidx.viewpager.widget.PagerAdapter;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elneria.R;
import com.elneria.v2.utils.BmpUtil;

import java.util.ArrayList;

public class LoginOrRegisterPagerAdapter extends PagerAdapter{

	private LayoutInflater mInflater;
	private final Resources mRes;
	private LruCache<Integer, Bitmap> mMemoryCache;
	private int[] images;
	private ArrayList<ImageView> viewList;
	
	public LoginOrRegisterPagerAdapter(Context mContext,int[] images) {
		mRes = mContext.getResources();
		this.images = images;
		mInflater = LayoutInflater.from(mContext);
		viewList = new ArrayList<ImageView>(images.length);
		for (int i = 0; i < images.length; i++) {
			ImageView iv = (ImageView) mInflater.inflate(R.layout.pagerview_guide, null);
			viewList.add(iv);
		}
		final int memClass = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// Use 1/8th of the available memory for this memory cache.
		final int cacheSize = 1024 * 1024 * memClass / 8;
		// The limit is in bytes: a memory class of 64 gives 1024 * 1024 * 64 / 8 = 8,388,608
		// bytes, and sizeOf charges each bitmap its byte count.
		mMemoryCache = new LruCache<Integer, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(Integer key, Bitmap value) {
				// The cache size is measured in bytes rather than
				// number of items.
				return value.getByteCount();
			}
		};
	}
	
	@Override
	public int getCount() {
		return images.length;
	}

	public void destory_viewPager() {
		for (int i = 0; i < viewList.size(); i++) {
			ImageView imageView = viewList.get(i);
			// Treats each page's drawable as a BitmapDrawable, the kind set by instantiateItem
			// through setImageBitmap.
			if (imageView.getDrawable()!=null&& ((BitmapDrawable) imageView.getDrawable()).getBitmap()!=null) {
				((BitmapDrawable) imageView.getDrawable()).getBitmap().recycle();
			}
		}

	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Skips removal once destroy has cleared the view list.
		if (position < viewList.size()) {
			container.removeView(viewList.get(position));
		}
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView first=viewList.get(position);
		Bitmap bmpRes = mMemoryCache.get(position);
		// When decoding returns null, nothing is cached and the page keeps whatever image its view
		// already had.
		if (bmpRes==null) {
			bmpRes = BmpUtil.get1(mRes, images[position]);
			if (bmpRes != null) {
				mMemoryCache.put(position, bmpRes);
			}
		}
		if (bmpRes != null) {
			first.setImageBitmap(bmpRes);
		}
		container.addView(first);
		return first;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so a page is matched by identity.
		return view == object;
	}
	
	public void destroy(){
		destory_viewPager();
		viewList.clear();
		mMemoryCache.evictAll();
	}
	
}
