/*
 * Binds one dynamic-post row on top of RecyclerViewHolder. The constructor finds the expandable
 * text and the nested image list, then wires the head, item and expand listeners. refreshView lays
 * the post text, date and images over what the superclass binds. Expand state per adapter position
 * comes from a SparseArray shared with the creator. The text width starts from the caller's value
 * or is measured once after layout.
 */
package com.elneria.recyclerview.itemviewholder.profile;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CompoundButton;

import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.model.community.ProfileDynamicEntity;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.recyclerview.itemviewholder.affection.RecyclerViewHolder;
import com.elneria.utils.AppUtil;
import com.elneria.widget.textview.ExpandableTextView;
import com.elneria.widget.textview.ImageRecyclerView;

public class ItemViewHolderDynamic extends RecyclerViewHolder {
    private ImageRecyclerView imageRecyclerView;
    private ExpandableTextView.OnExpandListener onExpandListener;
    private int etvWidth;
    private ExpandableTextView expandableTextView;
    private ElneriaApplication app;
    /**
     * Shared with the creator and keyed by adapter position; a position with no entry is treated
     * as state 0.
     */
    private SparseArray<Integer> mPositionsAndStates;

    public ItemViewHolderDynamic(SparseBooleanArray mCheckStates, int width, SparseArray<Integer> mPositionsAndStates, Context context, View view, CompoundButton.OnCheckedChangeListener listener, View.OnClickListener itemOnClickListener, View.OnClickListener heardOnClickListener,
                                 ExpandableTextView.OnExpandListener onExpandListener) {
        super(mCheckStates, context, view, listener, itemOnClickListener, heardOnClickListener);
        this.mPositionsAndStates = mPositionsAndStates;
        this.etvWidth = width;
        // the text view inside customPicText carries the id 4
        expandableTextView = (ExpandableTextView) customPicText.findViewById(4);
        this.app = AppUtil.getApp(context);
        customPicText.setHeadOnClick(heardOnClickListener);
        imageRecyclerView = (ImageRecyclerView) view.findViewById(R.id.imageRecyclerView);
        // Turned off so the inner image list does not take nested scroll events from the outer
        // list.
        imageRecyclerView.setNestedScrollingEnabled(false);
        view.setOnClickListener(itemOnClickListener);
        this.onExpandListener = onExpandListener;
        expandableTextView.setExpandListener(onExpandListener);
    }

    public void refreshView(ProfileDynamicEntity model, HolderEntity holderEntity) {
        super.refrashView(model, holderEntity);
        imageRecyclerView.setTag(holderEntity);
        Integer state = mPositionsAndStates.get(holderEntity.getPosition());
        // When no width was supplied, the view is measured after layout through post. This bind
        // still passes 0, and only later binds on this holder see the measured width.
        if (etvWidth == 0)
            expandableTextView.post(new Runnable() {
                @Override
                public void run() {
                    etvWidth = expandableTextView.getWidth();
                }
            });
        customPicText.setDynText(model.getDynContent(), etvWidth, model.getId(), state == null ? 0 : state);
        customPicText.setDateString(model.getDateString());
        imageRecyclerView.showImageList(model.getImageList(), onExpandListener);
    }

}
