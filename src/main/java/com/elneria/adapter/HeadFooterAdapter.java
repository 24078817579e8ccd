/*
 * Wraps an inner RecyclerView adapter through SimpleRecyclerViewAdapter and supplies a footer
 * holder inflated from a layout id. A registered listener then fills in the footer view. No header
 * holder is created here; the header flag and type are only stored and returned.
 */
package com.elneria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.recyclerview.adapter.widget.SimpleRecyclerViewAdapter;
import com.elneria.recyclerview.holder.widget.FooterHolder;
import com.elneria.recyclerview.holder.widget.HeaderHolder;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;

public class HeadFooterAdapter extends SimpleRecyclerViewAdapter {

    private boolean isNeedHeader;
    public FooterHolder footerHolder;
    public HeaderHolder headerHolder;
    private int headType;
    private int footerLayout = 0;
    private CreateHeaderFooterViewListener createViewListener;

    /**
     * The context argument is not kept.
     */
    public HeadFooterAdapter(Context context, int footerLayout, RecyclerView.Adapter mInnerAdapter) {
        super(mInnerAdapter);
        this.footerLayout = footerLayout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater,
            ViewGroup parent) {

        return null;
    }

    /**
     * With this constructor footerLayout stays 0.
     */
    public HeadFooterAdapter(RecyclerView.Adapter mInnerAdapter) {
        super(mInnerAdapter);
    }

    public boolean isNeedHeader() {
        return isNeedHeader;
    }

    public void setNeedHeader(boolean isNeedHeader) {
        this.isNeedHeader = isNeedHeader;
    }

    public int getHeadType() {
        return headType;
    }

    public void setHeadType(int headType) {
        this.headType = headType;
    }

    public void setCreateViewListener(CreateHeaderFooterViewListener createViewListener) {
        this.createViewListener = createViewListener;
    }

    public FooterHolder getFooterHolder() {
        return footerHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The holder is stored in the public field each time a footer is created, replacing any
        // earlier one.
        footerHolder = new FooterHolder(inflater, parent, footerLayout);
        // setCreateViewListener must be called before the footer is created, since the listener is
        // used without a check.
        createViewListener.createFooterView(footerHolder.getItemView());
        return footerHolder;
    }

}
