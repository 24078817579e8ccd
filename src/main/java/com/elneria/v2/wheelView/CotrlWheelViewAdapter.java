package com.elneria.v2.wheelView;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface CotrlWheelViewAdapter {
    /**
     * Returns view for specified item
     * @param index the item index
     * @param cachedView tries to reuse cachedView when it is not null
     * @return item view or empty view if index is out of bounds
     */
	View getItem(int index, View cachedView, ViewGroup parent);
    
    /**
     * Returns view for the item options.such as picture
     * @param convertView tries to reuse convertView when it is not null
     * @return the empty item view
     */
	View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * Returns items count
     * @return the items count
     */
    int getItemsCount();
    
    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
