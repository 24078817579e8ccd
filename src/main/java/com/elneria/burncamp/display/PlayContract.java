/*
 * Empty View and Presenter contracts for the playback screen, extending the shared base
 * interfaces.
 */
package com.elneria.burncamp.display;

import com.elneria.burncamp.BasePresenter;
import com.elneria.burncamp.BaseView;

public interface PlayContract {
    interface View extends BaseView{

    }

    interface Presenter extends BasePresenter{

    }
}
