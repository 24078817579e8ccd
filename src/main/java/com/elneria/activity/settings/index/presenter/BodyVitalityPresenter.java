/*
 * Sends three network requests for a BodyVitalityView and reports each outcome through that view's
 * callbacks. The requests fetch the detail of one vitality index by id, fetch the list of feedback
 * labels, and upload user feedback. Each public method first checks connectivity and calls
 * onNetworkError without sending anything when offline. Otherwise it submits a RequestEntity to
 * PicThreadPoolExecutor together with an HttpCallable: backResponse turns the response into a
 * result, duUi delivers that result, and onError reports a failed request. destroy clears the
 * context and the view. The callbacks check for a null view, but the connectivity checks use both
 * fields directly, so the public methods need to be called before destroy.
 */
package com.elneria.activity.settings.index.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.settings.index.bean.BodyVitalityIndexModel;
import com.elneria.activity.settings.index.bean.FeedbackLabel;
import com.elneria.activity.settings.index.view.BodyVitalityView;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.utils.NetWorkUtils;

import org.json.JSONException;

public class BodyVitalityPresenter {
    /**
     * Both fields are set to null by destroy.
     */
    private Context mContext;
    private BodyVitalityView bodyVitalityView;

    public BodyVitalityPresenter(Context mContext, BodyVitalityView mIElneriaLabView) {
        this.mContext = mContext;
        this.bodyVitalityView = mIElneriaLabView;
    }

    /**
     * Issues a GET with the id as a query parameter. backResponse parses the response object into
     * a BodyVitalityIndexModel without checking the result code, and onError passes
     * error.toString() to onFailure.
     */
    public void loadBodyVitalityIndexDetail(int id) {
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            bodyVitalityView.onNetworkError();
            return;
        }
        RequestEntity requestEntity = new RequestEntity("newIndex/vigorIndexDetail", null);
        requestEntity.addParam("id", id);
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, requestEntity, true, new HttpCallable<BodyVitalityIndexModel>() {

            @Override
            public BodyVitalityIndexModel backResponse(ResponseEntity respBean) throws JSONException {
                String json = respBean.getResp().toString();
                return JSON.parseObject(json, BodyVitalityIndexModel.class);
            }

            @Override
            public void onError(ElneriaError error) {
                // The view may already have been cleared by destroy when a late response arrives,
                // so nothing is reported then.
                if (null == bodyVitalityView) {
                    return;
                }
                bodyVitalityView.onFailure(error.toString());
            }

            @Override
            public void duUi(BodyVitalityIndexModel bodyIndexModels) {
                if (null == bodyVitalityView) {
                    return;
                }
                bodyVitalityView.onSuccess(bodyIndexModels);
            }
        });
    }

    /**
     * GET with no parameters; the parsed FeedbackLabel goes to loadFeedbackLabelSuccess, and
     * failures go to loadFeedbackLabelError.
     */
    public void loadFeedbackLabels() {
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            bodyVitalityView.onNetworkError();
            return;
        }
        RequestEntity requestEntity = new RequestEntity("newIndex/loadFeedbackLabels", null);
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, requestEntity, true, new HttpCallable<FeedbackLabel>() {

            @Override
            public FeedbackLabel backResponse(ResponseEntity respBean) {
                // A non-200 code or a missing result reports the server message and returns null
                // without parsing.
                if (respBean.getResultCodeInt() != 200 || respBean.getResp() == null) {
                    // Reads the field once into a local, so the null check and the call both use
                    // the same reference.
                    BodyVitalityView view = bodyVitalityView;
                    if (null != view) {
                        view.loadFeedbackLabelError(respBean.getMessage());
                    }
                    return null;
                }
                String json = respBean.getResp().toString();
                return JSON.parseObject(json, FeedbackLabel.class);
            }

            @Override
            public void onError(ElneriaError error) {
                if (null == bodyVitalityView) {
                    return;
                }
                // Reports the wrapped exception's message, unlike the detail request, which
                // reports error.toString().
                bodyVitalityView.loadFeedbackLabelError(error.getException().getMessage());
            }

            @Override
            public void duUi(FeedbackLabel bodyIndexModels) {
                // A null result means backResponse already reported the error, so no success
                // callback follows it.
                if (null == bodyVitalityView || null == bodyIndexModels) {
                    return;
                }
                bodyVitalityView.loadFeedbackLabelSuccess(bodyIndexModels);
            }
        });
    }

    /**
     * Posts a JSON body with four fields: the labels array is sent as one value, and roleId as a
     * long. duUi receives the raw result code instead of a parsed object.
     */
    public void uploadFeedback(int bodyIndexId, long roleId, int[] labels, String remark) {
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            bodyVitalityView.onNetworkError();
            return;
        }
        RequestEntity requestEntity = new RequestEntity("newIndex/uploadFeedback", null);
        requestEntity.addBodyParam("bodyIndexId", bodyIndexId);
        requestEntity.addBodyParam("roleId", roleId);
        requestEntity.addBodyParam("labels", labels);
        requestEntity.addBodyParam("remark", remark);
        requestEntity.setHttpType("postJson");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, requestEntity, true, new HttpCallable<Integer>() {

            @Override
            public Integer backResponse(ResponseEntity respBean) throws JSONException {
                // Returns the code as is, with no parsing; duUi decides between success and error.
                return respBean.getResultCodeInt();
            }

            @Override
            public void onError(ElneriaError error) {
                if (null == bodyVitalityView) {
                    return;
                }
                bodyVitalityView.uploadFeedbackLabelsError();
            }

            @Override
            public void duUi(Integer code) {
                if (null == bodyVitalityView) {
                    return;
                }
                // Only 200 counts as success; for example, a code of 500 goes to
                // uploadFeedbackLabelsError, the same callback that onError uses.
                if (code == 200) {
                    bodyVitalityView.uploadFeedbackLabelsSuccess();
                } else {
                    bodyVitalityView.uploadFeedbackLabelsError();
                }
            }
        });
    }

    /**
     * Lets the presenter drop its references when the view goes away; responses that arrive
     * afterwards hit the null checks and are ignored.
     */
    public void destroy() {
        mContext = null;
        bodyVitalityView = null;
    }
}
