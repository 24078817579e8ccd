/*
 * Binds a dynamic post row. The superclass sets up the shared header parts, and this holder then
 * fills in the expandable text, the date and an image grid. The expandable text needs its width in
 * pixels; when the caller supplies 0, the width is measured after layout and used from the next
 * bind on. Each row's expand state comes from a SparseArray keyed by adapter position, which is
 * shared with the caller.
 */
package com.elneria.recyclerview.itemviewholder.affection;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CompoundButton;

import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.model.community.LongSentenceEntity;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.utils.AppUtil;
import com.elneria.widget.textview.ExpandableTextView;
import com.elneria.widget.textview.ImageRecyclerView;

public class ItemViewHolderBase extends  RecyclerViewHolder {
    private ExpandableTextView expandableTextView;
    private ImageRecyclerView imageRecyclerView;
    private int etvWidth;
    private SparseArray<Integer> mPositionsAndStates;
    private ElneriaApplication app;
    private int type;
    private ExpandableTextView.OnExpandListener onExpandListener;
    public ItemViewHolderBase(int type, SparseBooleanArray mSelectedItemsIds ,int etvWidth, SparseArray<Integer> mPositionsAndStates,
                              Context mContext, View itemView, CompoundButton.OnCheckedChangeListener mCheckedListener,
                              View.OnClickListener onClickListener, View.OnClickListener headListener, ExpandableTextView.OnExpandListener onExpandListener) {
        super( mSelectedItemsIds, mContext, itemView, mCheckedListener, onClickListener, headListener );
        this.mPositionsAndStates = mPositionsAndStates;
        this.etvWidth = etvWidth;
        // Looks up the child with id 4 inside customPicText, a view inherited from
        // RecyclerViewHolder.
        expandableTextView = (ExpandableTextView)customPicText.findViewById(4);
        app = AppUtil.getApp(mContext);
        this.type = type;
        customPicText.setHeadOnClick(headListener);
        customPicText.setType(type);
        imageRecyclerView=(ImageRecyclerView)itemView.findViewById(R.id.imageRecyclerView);
        itemView.setOnClickListener(onClickListener);
        this.onExpandListener = onExpandListener;

        //设置展开监听
        expandableTextView.setExpandListener(onExpandListener);
    }

    public void refrashView(LongSentenceEntity entity, HolderEntity holderEntity){
        super.refrashView(entity,holderEntity);
        // The tag lets click handlers on the grid find the row's HolderEntity.
        imageRecyclerView.setTag(holderEntity);
        Integer positionOfHolder = mPositionsAndStates.get(holderEntity.getPosition());
        // The posted Runnable runs only after layout, so this bind still passes 0 to setDynText;
        // only later binds of this holder get the measured width.
        if (etvWidth==0){
            // 关键代码：获取ExpandableTextView的宽度的方法
            expandableTextView.post(new Runnable() {
                @Override
                public void run() {
                    //在这里通过getWidth方法获取到的宽度不为0
                    etvWidth = expandableTextView.getWidth();

                }
            });
        }
        // A position with no saved expand state defaults to 0.
        Integer position = positionOfHolder==null?0:positionOfHolder;
        customPicText.setDynText(entity.getDynContent(),etvWidth,entity.getId(),position);
        customPicText.setDateString(entity.getDateString());
        // The image grid gets the same expand listener that the text uses.
        imageRecyclerView.showImageList(entity.getImageList(),onExpandListener);


    }

}
