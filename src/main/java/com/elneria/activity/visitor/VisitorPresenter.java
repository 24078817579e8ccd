/*
 * Sends the visitor list, delete-all and delete-single requests through the shared
 * PicThreadPoolExecutor and reports the results to a VisitorView. Each method first checks
 * connectivity; when offline it calls showNetworkError and sends nothing. In each request
 * callback, backResponse builds the result value and duUi passes it to the view, while failures go
 * to onFailure. The list request turns every server record into a header entry followed by a
 * record entry, and both VisitorListAdapter and the position pair built by deleteSingle depend on
 * that layout.
 */
package com.elneria.activity.visitor;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.model.visitor.VisitorBaseModel;
import com.elneria.model.visitor.VisitorMeasureModel;
import com.elneria.model.visitor.VisitorTimeModel;
import com.elneria.utils.NetWorkUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorPresenter {
    private Context mContext;
    private VisitorView mHealthView;

    public VisitorPresenter(Context mContext, VisitorView mHealthView) {
        this.mContext = mContext;
        this.mHealthView = mHealthView;
    }

    /**
     * pageSize and measureTime are sent as request parameters; nextPage only chooses which view
     * callback receives the result.
     */
    public void getVisitorList(long userId,int pageSize,long measureTime,final boolean nextPage) {
        if(!NetWorkUtils.isNetworkConnected(mContext)){
            mHealthView.showNetworkError();
            return;
        }
        // A new list is built for every call and captured by its callback, so separate requests
        // never share one.
        final ArrayList<VisitorBaseModel> list = new ArrayList<>();
        RequestEntity requestEntity = new RequestEntity("visitor/loadingVisitorData", "3.0");
        requestEntity.addParam("userId", userId);
        requestEntity.addParam("pageSize", pageSize);
        requestEntity.addParam("measureTime", measureTime);
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, requestEntity, true, new HttpCallable<ArrayList<VisitorBaseModel>>() {
            @Override
            public ArrayList<VisitorBaseModel> backResponse(ResponseEntity responseEntity) throws JSONException {
                ElneriaLog.d("visitorlog","response ="+responseEntity.toString());
                if (responseEntity.getResps()!= null) {
                    // Each element of resps becomes two entries, so 3 server records give 6
                    // entries with types 0,1,0,1,0,1 and records at the odd indexes.
                    for(int i = 0; i< responseEntity.getResps().length(); i++){
                        JSONObject jsonObject = responseEntity.getResps().getJSONObject(i);
                        VisitorMeasureModel measureModel = JSON.parseObject(jsonObject.toString(), VisitorMeasureModel.class);
                        // type 1: measure record item, type 0: time header item
                        measureModel.setType(1);
                        VisitorTimeModel timeModel = new VisitorTimeModel();
                        // getLong throws JSONException when the record has no "time" key, and
                        // backResponse declares that exception.
                        timeModel.setTime(jsonObject.getLong("time"));
                        timeModel.setType(0);
                        list.add(timeModel);
                        list.add(measureModel);
                    }
                }
                // When resps is null the empty list is returned, so the view still gets a success
                // callback, with no rows.
                return list;
            }

            @Override
            public void onError(ElneriaError error) {
                if (mHealthView != null) {
                    mHealthView.onFailure(error.toString());
                }
            }

            @Override
            public void duUi(ArrayList<VisitorBaseModel> i) {
                if (mHealthView != null) {
                    // A next-page load goes only to onNextPageSuccess; a first load goes only to
                    // onSuccess.
                    if(nextPage){
                        mHealthView.onNextPageSuccess(i);
                        return;
                    }
                    mHealthView.onSuccess(i);
                }
            }
        });
    }
    /**
     * The response body is not examined: backResponse returns null, and duUi reports success
     * whenever it runs.
     */
    public void deleteAll(long userId){
        if(!NetWorkUtils.isNetworkConnected(mContext)){
            mHealthView.showNetworkError();
            return;
        }
        RequestEntity requestEntity = new RequestEntity("visitor/deleteAll", "3.0");
        requestEntity.addParam("userId", userId);
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, requestEntity, true, new HttpCallable<Object>() {
            @Override
            public Object backResponse(ResponseEntity responseEntity) throws JSONException {
                ElneriaLog.d("visitorlog","response ="+responseEntity.toString());

                return null;
            }

            @Override
            public void onError(ElneriaError error) {
                if (mHealthView != null) {
                    mHealthView.onFailure(error.toString());
                }
            }

            @Override
            public void duUi(Object responseEntity) {
                if (mHealthView != null) {

                    mHealthView.deleteAllSuccess();
                }
            }
        });
    }
    /**
     * deletePosition is the adapter index of the record row; visitorId identifies the record on
     * the server.
     */
    public void deleteSingle(final int deletePosition, long userId, int visitorId){
        if(!NetWorkUtils.isNetworkConnected(mContext)){
            mHealthView.showNetworkError();
            return;
        }
        RequestEntity requestEntity = new RequestEntity("visitor/deleteSingle", "3.0");
        requestEntity.addParam("userId", userId);
        requestEntity.addParam("visitorId", visitorId);
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, requestEntity, true, new HttpCallable<Object>() {
            @Override
            public Object backResponse(ResponseEntity responseEntity) throws JSONException {
                ElneriaLog.d("visitorlog","response ="+responseEntity.toString());
                // the deleted record and the time header right before it
                ArrayList<Integer>position = new ArrayList<>();
                // For deletePosition 3 this gives [3, 2]. The higher index comes first, so
                // removing the entries in list order does not shift the second one.
                position.add(deletePosition);
                position.add(deletePosition-1);
                return position;
            }

            @Override
            public void onError(ElneriaError error) {
                if (mHealthView != null) {
                    mHealthView.onFailure(error.toString());
                }
            }

            @Override
            public void duUi(Object responseEntity) {
                if (mHealthView != null) {
                    // The unchecked cast holds because backResponse in this callback always
                    // returns an ArrayList<Integer>.
                    mHealthView.deleteSingleSuccess((ArrayList<Integer>) responseEntity);
                }
            }
        });
    }
}
