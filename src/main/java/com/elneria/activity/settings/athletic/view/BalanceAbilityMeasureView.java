/*
 * Callback for a view that is told the id of a deleted athletic record.
 */
package com.elneria.activity.settings.athletic.view;

import com.elneria.activity.settings.view.IBaseView;

public interface BalanceAbilityMeasureView extends IBaseView {
    void onDeleted(String athleticRecordId);
}
