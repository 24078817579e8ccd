/*
 * Supplies wheel items as text from a list holding either Integers built from a start, step and
 * bound, or Strings passed in directly. setData and changeData replace the contents and fire both
 * the changed and invalidated notifications so an attached wheel redraws.
 */
package com.elneria.v2.wheelView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elneria.R;
import com.elneria.video.view.wheelView.adpAbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class TrendAdapter extends adpAbstractWheelTextAdapter{

	private List<Object> list = new ArrayList<Object>();
	/** 默认最小*/
	int mini = 0;
	/** 默认最大*/
	int max = 100;
	int heigh = 0;
	public TrendAdapter(Context context,int addValue,int mini ,int max) {
		super(context, R.layout.trend_textview, 0);
        setItemTextResource(R.id.item);
        this.mini = mini;
        this.max = max;
        setData(addValue, mini, max);
	}
	
	
	public TrendAdapter(Context context,String[] args) {
		super(context, R.layout.trend_textview, 0);
        setItemTextResource(R.id.item);
        for(String str:args){
        	list.add(str);
        }
	}
	
	/**
	 * 设置数据
	 * @param addvalue
	 * @param mini
	 * @param max
	 */
	public void setData(int addvalue ,int mini ,int max){
		list = new ArrayList<Object>();
		// Starts one step below mini, so the first value is mini - 1 + addvalue, which is mini
		// when the step is 1. The loop stops once a value reaches or passes max, so the last value
		// can exceed it: mini 1, step 7, max 20 gives 7, 14, 21.
		int count = mini - 1;
		for(int i = 0;i< max && count < max;i++){
			count += addvalue;
			list.add(count);
		}
		notifyDataChangedEvent();
		notifyDataInvalidatedEvent();
	}
	
	@Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
		return super.getItem(index, cachedView, parent);
	}
    
    @Override
    public int getItemsCount() {
        return list.size();
    }
    
    @Override
    public String getItemText(int index) {
       Object item = list.get(index);
       // numeric entries come from setData, text entries from the String[] constructor
       return item instanceof Integer ? item.toString() : (String)item;
    }
    
    @Override
    protected void notifyDataChangedEvent() {
        super.notifyDataChangedEvent();
    }
    
    public int getItemHeight(){
    	return heigh;
    }
    
    public void changeData(String[] args){
    	// Empties the existing list object in place, where setData allocates a new one.
    	list.clear();
    	for(String str:args){
        	list.add(str);
        }
    	notifyDataChangedEvent();
		notifyDataInvalidatedEvent();
    }
}
