/*
 * Presenter contract: load data from one Serializable argument.
 */
package com.elneria.burncamp;

import java.io.Serializable;

public interface BasePresenter{
    void loadData(Serializable serializable);
}
