/*
 * Screen contract that adds empty-state, add-done and delete-done callbacks to the shared view
 * callbacks.
 */
package com.elneria.activity.community.view;

public interface MeasureDataView<M> extends CommunityView<M> {
    void showEmptyView();
    void showAddResult();
    void showDeleteResult();
}
