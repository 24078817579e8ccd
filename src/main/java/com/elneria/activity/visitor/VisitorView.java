/*
 * Callbacks through which VisitorPresenter delivers list pages, delete results, failures and the
 * offline state to the screen.
 */
package com.elneria.activity.visitor;

import com.elneria.model.visitor.VisitorBaseModel;

import java.util.ArrayList;

public interface VisitorView {
    public void onSuccess(ArrayList<VisitorBaseModel> list);
    public void onNextPageSuccess(ArrayList<VisitorBaseModel> list);
    public void onFailure(String e);
    public void showEmptyView();
    public void showNetworkError();
    public void deleteAllSuccess();
    public void deleteSingleSuccess(ArrayList<Integer>position);
}
