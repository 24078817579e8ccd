/*
 * Wraps another RecyclerView adapter through SimpleRecyclerViewAdapter and adds a footer row but
 * no header. The footer is inflated from fragment_dyn_footer and kept in a field, so callers can
 * reach it later through getFooterHolder. Its view is handed to the registered
 * CreateHeaderFooterViewListener to be filled in.
 */
package com.elneria.recyclerview.adapter.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.recyclerview.holder.widget.FooterHolder;
import com.elneria.recyclerview.holder.widget.HeaderHolder;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;

public class FooterAdapter extends SimpleRecyclerViewAdapter {
	public HeaderHolder headerHolder;
	public FooterHolder footerHolder;
    private CreateHeaderFooterViewListener createViewListener;
    public  void setCreateViewListener(CreateHeaderFooterViewListener listener){
        createViewListener = listener;
    }
    public FooterHolder getFooterHolder(){
        return footerHolder;
    }
    public HeaderHolder getHeader(){
        return headerHolder;
    }
	public FooterAdapter(RecyclerView.Adapter baseAdapter) {
        super(baseAdapter);
    }

    public FooterAdapter(Context context, RecyclerView.Adapter baseAdapter) {
    	super(baseAdapter);
    }

	/**
	 * The listener is used without a null check, so setCreateViewListener must be called before
	 * the first footer holder is created.
	 */
	public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
		footerHolder = new FooterHolder(inflater, parent, R.layout.fragment_dyn_footer);
        createViewListener.createFooterView(footerHolder.getItemView());
		return footerHolder;
	}

	/**
	 * No header holder is built here, and this class never assigns headerHolder, so getHeader
	 * returns null.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
		return null;
	}
}
