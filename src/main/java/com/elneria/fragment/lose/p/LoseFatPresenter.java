/*
 * Presenter whose init logs the attached view and calls its init; that view must already be
 * attached.
 */
package com.elneria.fragment.lose.p;

import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.fragment.lose.v.LoseFatView;

public class LoseFatPresenter extends BasePresenter<LoseFatView> {
    @Override
    public void init() {
        ElneriaLog.i("debugtag45655","getView()----------"+String.valueOf(getView()));
        getView().init();
    }
}
