/*
 * Builds header and footer rows around a wrapped RecyclerView adapter, inflating them from
 * fragment_dyn_header and fragment_dyn_footer. Each holder is stored in a field and its view is
 * passed to the CreateHeaderFooterViewListener so the caller can fill it in. Each creation
 * overwrites the stored holder. As a result, getHeader and getFooterHolder return the most
 * recently created holder, or null before any has been created.
 */
package com.elneria.recyclerview.adapter.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.recyclerview.holder.widget.FooterHolder;
import com.elneria.recyclerview.holder.widget.HeaderHolder;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;

public class HeaderFooterAdapter extends SimpleRecyclerViewAdapter {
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
	public HeaderFooterAdapter(RecyclerView.Adapter baseAdapter) {
        super(baseAdapter);
    }

    public HeaderFooterAdapter(Context context, RecyclerView.Adapter baseAdapter) {
    	super(baseAdapter);
    }

	public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
		footerHolder = new FooterHolder(inflater, parent, R.layout.fragment_dyn_footer);
        // Requires setCreateViewListener to have been called first; with a null listener this line
        // throws NullPointerException.
        createViewListener.createFooterView(footerHolder.getItemView());
		return footerHolder;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
		headerHolder = new HeaderHolder(inflater, parent, R.layout.fragment_dyn_header);
		ElneriaLog.d("HeaderFooterAdapter", "onCreateHeaderViewHolder");
        // The field is assigned before the callback runs, so listener code that calls getHeader
        // already sees this holder.
        createViewListener.createHeaderView(headerHolder.getItemView());
		return headerHolder;
	}
}
