/*
 * Fetches one page of in-course student highlights for a course and passes it to a
 * StudentDynamicView. It follows the same path as DietPresenter: connectivity check, GET request,
 * fastjson parse, then a view callback. onDestroy clears the view and context, and the callbacks
 * drop any later response once the view is null.
 */
package com.elneria.dietary_lesson.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.dietary_lesson.bean.StudentDynamicBean;
import com.elneria.dietary_lesson.view.StudentDynamicView;
import com.elneria.utils.NetWorkUtils;

import org.json.JSONException;

public class StudentDynamicPresenter {

    private Context mContext;
    private StudentDynamicView mDynamicView;

    public StudentDynamicPresenter(Context mContext, StudentDynamicView mDynamicView) {
        this.mContext = mContext;
        this.mDynamicView = mDynamicView;
    }

    /**
     * reqType, dietId and the paging values are sent unchanged as query parameters; none of them
     * is checked here.
     */
    public void getDietInSplendidDynamic(int reqType, int dietId, int currentPage, int pageSize) {
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            mDynamicView.onNetworkError();
            return;
        }
        RequestEntity entity = new RequestEntity("diet/inSplendidDynamic", null);
        entity.addParam("reqType", reqType);
        entity.addParam("dietId", dietId);
        entity.addParam("currentPage", currentPage);
        entity.addParam("pageSize", pageSize);
        entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, entity, true, new HttpCallable<StudentDynamicBean>() {
            @Override
            public StudentDynamicBean backResponse(ResponseEntity response) throws JSONException {
                return JSON.parseObject(response.getResp().toString(), StudentDynamicBean.class);
            }

            @Override
            public void onError(ElneriaError error) {
                // Only the exception's message is passed to the view.
                if (mDynamicView == null) return;
                mDynamicView.onError(error.getException().getMessage());
            }

            @Override
            public void duUi(StudentDynamicBean object) {
                if (mDynamicView == null) return;
                // Each record is changed in place before the view sees it: it gets article type 2
                // and its check-in id as item id. Evaluation labels are built only when an
                // evaluation is present, and a null record list is passed on as it is.
                if (object.getRecordList() != null) {
                    for (StudentDynamicBean.RecordListBean recordListBean : object.getRecordList()) {
                        recordListBean.setArticleType(2);
                        recordListBean.setItemId(recordListBean.getCheckIn().getCheckId());
                        if (recordListBean.getEvaluate() != null) {
                            recordListBean.getEvaluate().setLabels();
                        }
                    }
                }
                mDynamicView.onBottomDynamic(object);
            }
        });
    }

    public void onDestroy() {
        mDynamicView = null;
        mContext = null;
    }
}
