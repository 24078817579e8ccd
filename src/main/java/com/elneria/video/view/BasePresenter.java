/*
 * Interface with one method that loads data from any Serializable argument.
 */
package com.elneria.video.view;

import java.io.Serializable;

public interface BasePresenter {
    void loadData(Serializable serializable);
}
