/*
 * Pages through help images given as drawable resource ids, using one ImageView per image inflated
 * up front in the constructor. A bitmap is decoded through BmpUtil the first time its page is
 * instantiated. It is then kept in an LruCache keyed by page position, limited by byte count to an
 * eighth of the app's memory class. destory_viewPager recycles the bitmaps held by the views and
 * empties the view list, so it is meant for when the pager is finished with this adapter.
 */
package com.elneria.v2.adapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elneria.R;
import com.elneria.v2.utils.BmpUtil;

import java.util.ArrayList;
import java.util.List;

public class BodyMeasureHelpAdapter extends PagerAdapter {

	private List<ImageView> viewList;
	// 图片资源
	int[] images;
	private LruCache<Integer, Bitmap> mMemoryCache;
	List<String> list;
	private Resources mRes;
	// 构造函数
	public BodyMeasureHelpAdapter(Context context, int[] images) {
		mRes=context.getResources();
		this.images = images;
		viewList = new ArrayList<ImageView>();

		// The context must be an Activity, because this cast throws ClassCastException for any
		// other context.
		Activity a1 = (Activity) context;

		// 申请界面布局管理器
		LayoutInflater inflater = a1.getLayoutInflater();
		// Replaces the Activity's inflater obtained just above with one built from the context.
		inflater = LayoutInflater.from(context);
		for (int i = 0; i < images.length; i++) {
			// 加载每个页面的view
			ImageView imageView=(ImageView) inflater.inflate(R.layout.body_measure_help_item, null);
			viewList.add(imageView);
		}
		// 设定缓存大小,取八分之一可用内存作为缓存
        final int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // getMemoryClass is in megabytes, so a memory class of 64 gives 1024 * 1024 * 64 / 8 =
        // 8,388,608 bytes for the cache.
        final int cacheSize = 1024 * 1024 * memClass / 8;
        mMemoryCache = new LruCache<Integer, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(Integer key, Bitmap value) {
                // Measures each entry by its bitmap's byte count, so the cache limit above is a
                // byte budget rather than a count of images.
                return value.getByteCount();
            }
        };
	}

	/**
	 * Viewpager组件，回收view图片
	 */
	public void destory_viewPager() {
		for (int i = 0; i < viewList.size(); i++) {
			ImageView image = viewList.get(i);
			// Assumes each view's drawable is a BitmapDrawable, which holds for views filled by
			// setImageBitmap.
			if (image != null && image.getDrawable() != null
					&& ((BitmapDrawable) image.getDrawable()).getBitmap() != null) {
				((BitmapDrawable) image.getDrawable()).getBitmap().recycle();
			}
		}
		viewList.clear();
	}
	/**
	 * 必方法，返回数据大小
	 */
	@Override
	public int getCount() {
		return images.length;
	}

	/**
	 * remove销毁视图
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in viewList so the same ImageView is added back when
		// the page returns.
		container.removeView(viewList.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 加入到container中，上面啊处理后直接放到viewpager中
		ImageView imageview = viewList.get(position);
		// A cache hit skips decoding. A failed decode returns null, is not cached and leaves the
		// view with whatever drawable it already had.
		Bitmap bmp = mMemoryCache.get(position);
		if (bmp == null) {
			bmp = BmpUtil.get(mRes, images[position]);
			if (bmp != null) {
				mMemoryCache.put(position, bmp);
			}
		}
		if(bmp!=null){
			imageview.setImageBitmap(bmp);
		}
		container.addView(imageview);
		return imageview;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The page key returned by instantiateItem is the ImageView itself, so identity comparison
		// is enough.
		return (arg0 == arg1);
	}
}
