/*
 * Callbacks for a screen that loads a feedback label, getting the label or an error code, and that
 * is told whether uploading labels succeeded.
 */
package com.elneria.activity.settings.index.view;

import com.elneria.activity.settings.index.bean.FeedbackLabel;
import com.elneria.activity.settings.view.IBaseView;

public interface BodyVitalityView extends IBaseView {

    void loadFeedbackLabelSuccess(FeedbackLabel response);

    void loadFeedbackLabelError(String errorCode);

    void uploadFeedbackLabelsSuccess();

    void uploadFeedbackLabelsError();

}
