/*
 * Shows the strings passed as pictureId as text labels with one highlighted entry, the first by
 * default. Selection lives in the isSelected map, which setSelectItem rewrites before refreshing.
 * getView ignores convertView and keeps its own cache holding one view per position. release drops
 * the list, map, cache and context, after which the adapter can no longer bind rows.
 */
package com.elneria.v2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryAdapter extends BaseAdapter {
	
	public List<Object> list = new ArrayList<Object>();
	/**
	 * Holds one inflated view per position for the adapter's lifetime; it is emptied only by
	 * release.
	 */
	public Map<Integer, View> cacheView = new HashMap<>();
	Context mContext;
	private LayoutInflater inflater = null;
	private int selectPosition;
	public Map<Integer, Boolean> isSelected;  

	public GalleryAdapter(Context mContext, String[] pictureId) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		for (String id: pictureId) {
			list.add(id);
		}
		initSelectState();
	}
	/**
	 * Gives every position an entry, with only position 0 true, so getView can unbox
	 * isSelected.get for any position. An empty array leaves the map empty.
	 */
	private void initSelectState(){  
	      isSelected = new HashMap<Integer, Boolean>();  
	      for (int i = 0; i < list.size(); i++) {
	    	   if(i==0){
	    		   isSelected.put(i, true);  
	    	   }else{
	    		   isSelected.put(i, false);
	    	   }
	      }  
	   }  
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the label string.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	/**
	 * With 4 items and selectItem 2, the map becomes {0:false, 1:false, 2:true, 3:false}. A value
	 * outside 0..size-1 leaves every entry false.
	 */
	public void setSelectItem(int selectItem) {  
		this.selectPosition = selectItem;
		   for (int i = 0; i < list.size(); i++) {
			   if(i==selectItem){
				   isSelected.put(selectItem, true);
			   }else{
				   isSelected.put(i, false);
			   }
		   } 
		   notifyDataSetChanged(); 
	}  

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are cached by position instead of reusing the list's convertView, so each position
		// always gets back its own view with its holder in the tag.
		if (cacheView.get(position) == null) {  
			convertView = inflater.inflate(R.layout.gallery_item, null,false);
        	holder = new ViewHolder();
        	holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.gallery_layout);
        	holder.itemText = (TextView)convertView.findViewById(R.id.gallery_item_text);
        	cacheView.put(position, convertView);  
        	cacheView.get(position).setTag(holder);
            
        }
        else {  
        	holder = (ViewHolder) cacheView.get(position).getTag();
        }  
	    holder.itemText.setText(list.get(position).toString());
	    // A selected label is drawn at 20sp in white. Others are drawn at 15sp in white with the
	    // alpha byte 0x60, making them translucent.
	    if (isSelected.get(position)) {  
	    	holder.itemText.setTextSize(20);
	    	holder.itemText.setTextColor(Color.WHITE);
	    } else {
	    	holder.itemText.setTextSize(15);
	    	holder.itemText.setTextColor(Color.parseColor("#60ffffff"));
	    }
		return cacheView.get(position);
	}
	static class ViewHolder {
		LinearLayout itemLayout;
		TextView itemText;
	}
	
	/**
	 * Clears and nulls every collection and the inflater, so any later getCount or getView call on
	 * this adapter fails with a NullPointerException.
	 */
	public void release()
	{
		mContext = null;
		if(list != null)
		{
			list.clear();
		}
		list = null;
		inflater = null;
		
		if(isSelected != null)
		{
			isSelected.clear();
		}
		isSelected = null;
		
		if(cacheView != null)
		{
			cacheView.clear();
		}
		cacheView = null;
	}

}
