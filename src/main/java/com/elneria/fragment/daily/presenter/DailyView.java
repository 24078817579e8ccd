/*
 * Empty interface that DailyPresenter takes as its view; it declares no methods yet.
 */
package com.elneria.fragment.daily.presenter;

public interface DailyView {
}
