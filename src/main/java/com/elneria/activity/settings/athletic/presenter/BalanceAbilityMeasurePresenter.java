/*
 * Presenter for the balance-ability screens that uploads a measurement, loads one record's detail,
 * pages through the history list and deletes a record. Each method first checks connectivity, then
 * builds a RequestEntity and submits it to the shared thread pool with an HttpCallable. In that
 * callable, backResponse turns the ResponseEntity into a typed result, onError reports transport
 * failures, and duUi hands a non-null result to the view. All four methods share mContext and the
 * single view, so one view receives every kind of result and must tell them apart by type or by
 * which callback fires.
 */
package com.elneria.activity.settings.athletic.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.settings.athletic.bean.BalanceAbilityInfo;
import com.elneria.activity.settings.athletic.bean.BalanceAbilityUploadResult;
import com.elneria.activity.settings.athletic.bean.SportAbilityModel;
import com.elneria.activity.settings.athletic.view.BalanceAbilityMeasureView;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.db.OperationDB_Balance_Ability;
import com.elneria.utils.NetWorkUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceAbilityMeasurePresenter  {

    private Context mContext;

    /**
     * Receiver of every outcome. The onError and duUi callbacks null-check it, but the offline
     * branch and the non-200 branch in backResponse call it directly.
     */
    private BalanceAbilityMeasureView mBalanceAbilityMeasureView;

    public BalanceAbilityMeasurePresenter(Context context, BalanceAbilityMeasureView balanceAbilityMeasureView){
        this.mContext=context;
        this.mBalanceAbilityMeasureView=balanceAbilityMeasureView;
    }

    /**
     * 上传平衡力结果数据
     * @param balanceAbilityEntity
     */
    public void uploadBalanceAbility(final SportAbilityModel.MeasureBean balanceAbilityEntity) {
        // When offline, the view gets onNetworkError and no request is built, so none of the
        // callbacks below run.
        if(!NetWorkUtils.isNetworkConnected(mContext)){
            mBalanceAbilityMeasureView.onNetworkError();
            return;
        }

        // The four fields are body parameters and the http type is postJson, so they travel as a
        // JSON body rather than as query parameters.
        RequestEntity requestEntity = new RequestEntity("balanceAbility/upload", null);
        requestEntity.addBodyParam("mac", balanceAbilityEntity.getMac());
        requestEntity.addBodyParam("roleId",balanceAbilityEntity.getRoleId());
        requestEntity.addBodyParam("startTime",balanceAbilityEntity.getStartTime());
        requestEntity.addBodyParam("keepTime",balanceAbilityEntity.getKeepTime());
        requestEntity.setHttpType("postJson");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, requestEntity, true, new HttpCallable<BalanceAbilityUploadResult>() {

            @Override
            public BalanceAbilityUploadResult backResponse(ResponseEntity entity) {
                // A non-200 code is reported from here, and returning null makes duUi return
                // early, so onSuccess never follows a failure.
                if (entity.getResultCodeInt() != 200) {
                    mBalanceAbilityMeasureView.onFailure(entity.getMessage());
                    return null;
                }
                // fastjson maps the response object straight onto BalanceAbilityUploadResult by
                // field name.
                return JSON.parseObject(entity.getResp().toString(), BalanceAbilityUploadResult.class);
            }

            @Override
            public void onError(ElneriaError elneriaError) {
                if (mBalanceAbilityMeasureView == null) {
                    return;
                }
                // The shown text is the message of the exception wrapped in the ElneriaError.
                mBalanceAbilityMeasureView.onFailure(elneriaError.getException().getMessage());
            }

            @Override
            public void duUi(BalanceAbilityUploadResult uploadResult) {
                if (mBalanceAbilityMeasureView == null || uploadResult == null) {
                    return;
                }
                // The local database row matching this roleId and startTime is removed only once a
                // parsed result has arrived, so a failed or rejected upload leaves it stored.
                OperationDB_Balance_Ability.deleteBalanceAbility(mContext, balanceAbilityEntity.getRoleId(), balanceAbilityEntity.getStartTime());
                mBalanceAbilityMeasureView.onSuccess(uploadResult);
            }

        });
    }


    /**
     * Loads one record by server id with a GET query parameter and delivers a BalanceAbilityInfo
     * through onSuccess.
     */
    public void getBalanceAbilityDetail(int id) {

        if(!NetWorkUtils.isNetworkConnected(mContext)){
            mBalanceAbilityMeasureView.onNetworkError();
            return;
        }

        RequestEntity requestEntity = new RequestEntity("balanceAbility/dataDetail", null);
        requestEntity.addParam("id", id);
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, requestEntity, true, new HttpCallable<BalanceAbilityInfo>() {

            @Override
            public BalanceAbilityInfo backResponse(ResponseEntity entity) {
                if (entity.getResultCodeInt() != 200) {
                    mBalanceAbilityMeasureView.onFailure(entity.getMessage());
                    return null;
                }

                JSONObject json=entity.getResp();
                // The whole object is mapped first, and the action list is then copied into the
                // bean as a raw JSON string.
                BalanceAbilityInfo bean=JSON.parseObject(json.toString(), BalanceAbilityInfo.class);

                // sportString is set only when coachRecommendation is present and non-null and its
                // actionList is non-empty. A JSONException is printed and the bean is still
                // returned without it.
                if(json.has("coachRecommendation")&&!json.isNull("coachRecommendation")){
                    try {
                        JSONObject sportJson=json.getJSONObject("coachRecommendation");
                        if(sportJson.has("actionList")){
                            JSONArray actionList =sportJson.getJSONArray("actionList");
                            if(actionList!=null&&actionList.length()>0){
                                bean.setSportString(sportJson.getJSONArray("actionList").toString());
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return bean;
            }

            @Override
            public void onError(ElneriaError elneriaError) {
                if (mBalanceAbilityMeasureView == null) {
                    return;
                }
                mBalanceAbilityMeasureView.onFailure(elneriaError.getException().getMessage());
            }

            @Override
            public void duUi(BalanceAbilityInfo measureBean) {
                if (mBalanceAbilityMeasureView == null || measureBean == null) {
                    return;
                }
                mBalanceAbilityMeasureView.onSuccess(measureBean);
            }

        });
    }


    /**
     * Time is the paging cursor and limit is the page size. The history screen passes 0 and 20 for
     * the first page, then the startTime of its last item and 20.
     */
    public void getBalanceAbilityList(long roleId, long time,int limit) {
        if(!NetWorkUtils.isNetworkConnected(mContext)){
            mBalanceAbilityMeasureView.onNetworkError();
            return;
        }

        RequestEntity requestEntity = new RequestEntity("balanceAbility/load", null);
        requestEntity.addParam("roleId", roleId);
        requestEntity.addParam("time", time);
        requestEntity.addParam("limit", limit);
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, requestEntity, true, new HttpCallable<List<SportAbilityModel.MeasureBean>>() {

            @Override
            public List<SportAbilityModel.MeasureBean> backResponse(ResponseEntity entity) {
                if (entity.getResultCodeInt() != 200) {
                    mBalanceAbilityMeasureView.onFailure(entity.getMessage());
                    return null;
                }

                // The list comes from the response's array (getResps), not its object, and each
                // element is mapped to a MeasureBean.
                return JSON.parseArray(entity.getResps().toString(), SportAbilityModel.MeasureBean.class);
            }

            @Override
            public void onError(ElneriaError elneriaError) {
                if (mBalanceAbilityMeasureView == null) {
                    return;
                }
                mBalanceAbilityMeasureView.onFailure(elneriaError.getException().getMessage());
            }

            @Override
            public void duUi(List<SportAbilityModel.MeasureBean> measureBeanList) {
                if (mBalanceAbilityMeasureView == null || measureBeanList == null) {
                    return;
                }
                mBalanceAbilityMeasureView.onSuccess(measureBeanList);
            }

        });
    }

    /**
     * Deletes one record on the server by id for the given role and reports the outcome through
     * onDeleted rather than onSuccess.
     */
    public void deleteBalanceAbility(long roleId,final int id ) {

        if(!NetWorkUtils.isNetworkConnected(mContext)){
            mBalanceAbilityMeasureView.onNetworkError();
            return;
        }

        RequestEntity requestEntity = new RequestEntity("balanceAbility/delete", null);
        requestEntity.addParam("roleId", roleId);
        requestEntity.addParam("id", id);
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, requestEntity, true, new HttpCallable<ResponseEntity>() {

            @Override
            public ResponseEntity backResponse(ResponseEntity entity) {
                // The response is passed through untouched so that duUi can branch on the result
                // code.
                return entity;
            }

            @Override
            public void onError(ElneriaError elneriaError) {
                if (mBalanceAbilityMeasureView == null) {
                    return;
                }
                mBalanceAbilityMeasureView.onFailure(elneriaError.getException().getMessage());
            }

            @Override
            public void duUi(ResponseEntity entity) {
                if (mBalanceAbilityMeasureView == null) {
                    return;
                }

                // On 200 the view receives the localized success string, otherwise the server's
                // message. Callers detect success by comparing the text with that same string
                // resource.
                if(entity.getResultCodeInt()==200){
                    mBalanceAbilityMeasureView.onDeleted(mContext.getString(R.string.body_measure_delete_success));
                }else{
                    mBalanceAbilityMeasureView.onDeleted(entity.getMessage());
                }
            }

        });
    }
}
