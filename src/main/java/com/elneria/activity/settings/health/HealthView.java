/*
 * Screen callbacks for loading reports: no network, empty result, loaded model or failure message.
 */
package com.elneria.activity.settings.health;

import com.elneria.activity.settings.health.model.HealthReportModel;

public interface HealthView {
    void showEmptyView();

    void showNetworkError();

    void onSuccess(HealthReportModel healthReportModels);

    void onFailure(String string);
}
