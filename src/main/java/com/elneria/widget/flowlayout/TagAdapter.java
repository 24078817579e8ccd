package com.elneria.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Gives a TagFlowLayout its tags: one view per item of the list. onSelected and unSelected are
 * told when the user selects a tag or takes the selection back.
 */
public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }
}
