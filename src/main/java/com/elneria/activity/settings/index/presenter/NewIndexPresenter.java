/*
 * Loads three kinds of index data for an IBaseView: the index list, a page of vitality index
 * history, and the detail for the maximum oxygen uptake entry with a given id. Each method checks
 * connectivity first and calls onNetworkError when offline. Otherwise it submits a GET through
 * PicThreadPoolExecutor. In each callable, backResponse rejects any result code other than 200,
 * posts the server message to onFailure on the main thread and returns null; otherwise it parses
 * the payload. duUi skips null results and passes the rest to onSuccess. Every successful result
 * goes to the same onSuccess method, so the view has to tell them apart by the object's type.
 */
package com.elneria.activity.settings.index.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.settings.index.bean.BodyVitalityIndexHistoryModel;
import com.elneria.activity.settings.index.bean.MaximumOxygenBean;
import com.elneria.activity.settings.index.bean.NewIndexModel;
import com.elneria.activity.settings.view.IBaseView;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.utils.NetWorkUtils;

import java.util.List;

public class NewIndexPresenter {

    private Context mContext;

    /**
     * Receives a List of NewIndexModel, a List of BodyVitalityIndexHistoryModel or a
     * MaximumOxygenBean through onSuccess, depending on which request finished.
     */
    private IBaseView mIElneriaLabView;

    public NewIndexPresenter(Context mContext, IBaseView iElneriaLabView) {
        this.mContext = mContext;
        this.mIElneriaLabView = iElneriaLabView;
    }

    /**
     * GET with no parameters; the array payload is parsed into NewIndexModel objects.
     */
    public void getNewIndexList() {
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            mIElneriaLabView.onNetworkError();
            return;
        }
        RequestEntity requestEntity = new RequestEntity("newIndex/load", null);
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, requestEntity, true, new HttpCallable<List<NewIndexModel>>() {

            @Override
            public List<NewIndexModel> backResponse(ResponseEntity respBean) {
                // A non-200 code reports the server message on the main thread (this runs on the
                // request's thread) and returns null without parsing.
                if (respBean.getResultCodeInt() != 200) {
                    new Handler(Looper.getMainLooper()).post(() -> mIElneriaLabView.onFailure(respBean.getMessage()));
                    return null;
                }
                // Reads the array form of the payload (getResps), while the detail request reads
                // the object form (getResp).
                return JSON.parseArray(respBean.getResps().toString(), NewIndexModel.class);
            }

            @Override
            public void onError(ElneriaError error) {
                if (null == mIElneriaLabView) {
                    return;
                }
                mIElneriaLabView.onFailure(error.getException().getMessage());
            }

            @Override
            public void duUi(List<NewIndexModel> newIndexModels) {
                // A null list comes only from the non-200 branch, whose failure has already been
                // posted, so it is dropped here.
                if (null == mIElneriaLabView || null == newIndexModels) {
                    return;
                }
                mIElneriaLabView.onSuccess(newIndexModels);
            }
        });
    }

    /**
     * time is sent only when it is positive, and limit is always sent; for example, (0, 20) sends
     * only limit=20, while (1700, 20) sends both parameters.
     */
    public void getBodyVitalityIndexHistory(long time, int limit) {
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            mIElneriaLabView.onNetworkError();
            return;
        }
        RequestEntity requestEntity = new RequestEntity("newIndex/vigorIndexHistory", null);
        if (time > 0) {
            requestEntity.addParam("time", time);
        }
        requestEntity.addParam("limit", limit);
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, requestEntity, true, new HttpCallable<List<BodyVitalityIndexHistoryModel>>() {

            @Override
            public List<BodyVitalityIndexHistoryModel> backResponse(ResponseEntity respBean) {
                // Same handling as the list request: a non-200 code posts the message to the main
                // thread and returns null, so duUi receives no list.
                if (respBean.getResultCodeInt() != 200) {
                    new Handler(Looper.getMainLooper()).post(() -> mIElneriaLabView.onFailure(respBean.getMessage()));
                    return null;
                }
                // Parses the array payload into history entries.
                return JSON.parseArray(respBean.getResps().toString(), BodyVitalityIndexHistoryModel.class);
            }

            @Override
            public void onError(ElneriaError error) {
                if (null == mIElneriaLabView) {
                    return;
                }
                // Reports the wrapped exception's message rather than the ElneriaError itself.
                mIElneriaLabView.onFailure(error.getException().getMessage());
            }

            @Override
            public void duUi(List<BodyVitalityIndexHistoryModel> newIndexModels) {
                if (null == mIElneriaLabView || null == newIndexModels) {
                    return;
                }
                mIElneriaLabView.onSuccess(newIndexModels);
            }
        });
    }

    //最大摄氧量
    public void getMaximumOxygenUptake(int id) {
        // GET with the id as a query parameter; the single object payload is parsed into a
        // MaximumOxygenBean.
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            mIElneriaLabView.onNetworkError();
            return;
        }
        RequestEntity requestEntity = new RequestEntity("newIndex/vo2Detail", null);
        requestEntity.addParam("id", id);
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, requestEntity, true, new HttpCallable<MaximumOxygenBean>() {

            @Override
            public MaximumOxygenBean backResponse(ResponseEntity respBean) {
                if (respBean.getResultCodeInt() != 200) {
                    new Handler(Looper.getMainLooper()).post(() -> mIElneriaLabView.onFailure(respBean.getMessage()));
                    return null;
                }
                // Uses the object form of the payload, since this request returns one detail
                // record rather than a list.
                return JSON.parseObject(respBean.getResp().toString(), MaximumOxygenBean.class);
            }

            @Override
            public void onError(ElneriaError error) {
                if (null == mIElneriaLabView) {
                    return;
                }
                mIElneriaLabView.onFailure(error.getException().getMessage());
            }

            @Override
            public void duUi(MaximumOxygenBean maximumOxygenBean) {
                // Skips the null that the non-200 branch returns, so a failed request never
                // reaches onSuccess.
                if (null == mIElneriaLabView || null == maximumOxygenBean) {
                    return;
                }
                mIElneriaLabView.onSuccess(maximumOxygenBean);
            }
        });
    }

}
