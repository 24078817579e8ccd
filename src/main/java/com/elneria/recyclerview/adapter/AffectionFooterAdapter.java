/*
 * Wraps another RecyclerView adapter through SimpleRecyclerViewAdapter and supplies optional
 * header and footer holders. isNeedFooter (default true) and isNeedHeader (default false) decide
 * whether a holder is built or null is returned. headType chooses among nine header layouts. Each
 * built holder's item view goes to the CreateHeaderFooterViewListener, so setCreateViewListener
 * must be called before the holders are created. The most recently created header and footer
 * holders stay in public fields.
 */
package com.elneria.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.recyclerview.adapter.widget.SimpleRecyclerViewAdapter;
import com.elneria.recyclerview.holder.widget.FooterHolder;
import com.elneria.recyclerview.holder.widget.HeaderHolder;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;

public class AffectionFooterAdapter extends SimpleRecyclerViewAdapter {

    public HeaderHolder headerHolder;
    public FooterHolder footerHolder;
    /**
     * Footer is on unless switched off; the header flag below starts false, so headers appear only
     * after setNeedHeader(true).
     */
    private boolean isNeedFooter = true;
    private int headType;
    private boolean isNeedHeader;

    public boolean isNeedHeader() {
        return isNeedHeader;
    }

    public void setNeedHeader(boolean needHeader) {
        isNeedHeader = needHeader;
    }

    private CreateHeaderFooterViewListener createViewListener;

    public AffectionFooterAdapter(Context context, RecyclerView.Adapter adapter) {
        super(adapter);
    }

    public AffectionFooterAdapter(RecyclerView.Adapter adapter ) {
        super(adapter);
    }

    public int getHeadType() {
        return headType;
    }

    public void setNeedFooter(boolean isNeedFooter){
        this.isNeedFooter=isNeedFooter;
    }
    /**
     * Read only when onCreateHeaderViewHolder runs, so it must be set before the header holder is
     * created.
     */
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
    public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        // When the footer is disabled, null is returned instead of a holder and footerHolder keeps
        // its previous value.
        if (isNeedFooter) {
            footerHolder = new FooterHolder(layoutInflater, parent, R.layout.affection_fragment_dyn_footer);
            // The listener is used without a null check, so a missing listener throws here.
            createViewListener.createFooterView(footerHolder.getItemView());
            return footerHolder;
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        if(isNeedHeader){
            // Values 0 to 8 each map to their own layout; any other value, for example -1 or 9,
            // falls back to the same profile header layout as 0.
            if (headType == 0) {
                headerHolder = new HeaderHolder(layoutInflater, parent, R.layout.profile_header_layout);
            } else if (headType == 1) {
                headerHolder = new HeaderHolder(layoutInflater, parent, R.layout.check_in_guide_layout);
            } else if (headType == 2) {
                headerHolder = new HeaderHolder(layoutInflater, parent, R.layout.profile_common_header_layout);
            } else if (headType == 3) {
                headerHolder = new HeaderHolder(layoutInflater, parent, R.layout.activity_privacy_header);
            } else if (headType == 4) {
                headerHolder = new HeaderHolder(layoutInflater, parent, R.layout.activity_add_friend_header);
            } else if (headType == 5) {
                headerHolder = new HeaderHolder(layoutInflater, parent, R.layout.attention_list_header);
            } else if(headType==6){
                headerHolder = new HeaderHolder(layoutInflater, parent, R.layout.fragment_settings_new_head);
            } else if(headType==7){
                headerHolder = new HeaderHolder(layoutInflater, parent, R.layout.community_life_head_layout);
            } else if(headType==8){
                headerHolder = new HeaderHolder(layoutInflater, parent, R.layout.visitor_list_head_layout);
            } else {
                headerHolder = new HeaderHolder(layoutInflater, parent, R.layout.profile_header_layout);
            }
            // The listener is called after every header creation, so it can fill in whichever
            // layout headType selected.
            createViewListener.createHeaderView(headerHolder.getItemView());
            return headerHolder;
        }
        return null;

    }
}
