/*
 * Backs a two-page pager with two layouts inflated once in the constructor and reused for the
 * adapter's lifetime. It also creates a bitmap LruCache that is sized from the device memory class
 * and measured in bytes. destroy() empties both the page list and the cache.
 */
package com.elneria.v2.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elneria.R;

import java.util.ArrayList;

public class ViewPagerMEAdapter extends PagerAdapter
{
    
    private ArrayList<View> viewList;
    private LayoutInflater mInflater;
    private ImageView[] dots;
    private int curIndex;
    private LruCache<Integer, Bitmap> mMemoryCache;
    public ViewPagerMEAdapter(Context context)
    {
        mInflater = LayoutInflater.from(context);
        viewList = new ArrayList<View>(2);
        viewList.add(mInflater.inflate(R.layout.win_moring_even_volatility_page1, null));
        viewList.add(mInflater.inflate(R.layout.win_moring_even_volatility_page2, null));
        
        // For example, a memory class of 64 gives 1024 * 1024 * 64 / 8 = 8,388,608 bytes, about 8
        // MB of cache.
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = activityManager.getMemoryClass();
        // Use 1/8th of the available memory for this memory cache.
        int cacheSize = 1024 * 1024 * memClass / 8;
        
        mMemoryCache = new LruCache<Integer, Bitmap>(cacheSize)
        {
            @Override
            protected int sizeOf(Integer key, Bitmap bitmap)
            {
                // The cache size will be measured in bytes rather than number of items.
                return bitmap.getByteCount();
            }
        };
    }
    
    
    
    @Override
    public int getCount()
    {
        return viewList.size();
    }
    
    
    public void destory_viewPager()
    {
    }
    
    
    @Override
    public CharSequence getPageTitle(int position)
    {
        return super.getPageTitle(position);
    }
    
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // destroy() can clear viewList while the pager still holds pages, so the index is checked
        // before any lookup to avoid an out-of-bounds read.
        if (position < viewList.size())
        {
            container.removeView(viewList.get(position));
        }
        
    }
    
    
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        
        // The view is reused rather than inflated, so its state carries over between visits.
        View mView = viewList.get(position);
        container.addView(mView);
        
        return mView;
    }
    
    
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
    
    
    /**
     * After this call getCount returns 0 and the cached bitmaps are released.
     */
    public void destroy()
    {
        destory_viewPager();
        viewList.clear();
        mMemoryCache.evictAll();
        
    }
    
}
