/*
 * Pairs empty Presenter and View interfaces for the play screen, extending BasePresenter and
 * BaseView.
 */
package com.elneria.video.display;

import com.elneria.video.view.BasePresenter;
import com.elneria.video.view.BaseView;

public interface PlayContract {
    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView {

    }
}
