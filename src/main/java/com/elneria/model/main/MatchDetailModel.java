/*
 * Fetches match detail from the server: requestMatchDetailData builds a GET request for
 * "match/getMatchDetail" with the claim id, claim type and request type, submits it through the
 * shared PicThreadPoolExecutor with the stored activity, and reports back through a
 * BackResultInterface. The callable's backResponse turns the response body into a
 * MatchDeatailEntity with fastjson, duUi hands an entity to result, and onError hands the
 * exception's message to error.
 */
package com.elneria.model.main;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.model.elneriaInterface.BackResultInterface;

public class MatchDetailModel {

    private Activity act;

    public MatchDetailModel(Activity act) {
        this.act = act;

    }

    /**
     * 获取详情数据
     * @param claimType 声明类型
     * @param claimId 声明id
     * @param reqType 请求类型
     * @param backResultInterface 返回数据接口
     */
    public void requestMatchDetailData(int claimType,String claimId,int reqType,final BackResultInterface backResultInterface) {
        RequestEntity e = new RequestEntity("match/getMatchDetail", null);
        e.setHttpType("get");
        e.addParam("claimId", claimId);
        e.addParam("claimType", claimType);
        e.addParam("reqType", reqType);
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(act, e, true, new HttpCallable<MatchDeatailEntity>() {

            @Override
            public MatchDeatailEntity backResponse(ResponseEntity pResponseEntity) {
                MatchDeatailEntity entity = JSON.parseObject(pResponseEntity.getResp().toString(),new TypeReference<MatchDeatailEntity>(){});
                return entity;
            }

            @Override
            public void onError(ElneriaError pElneriaError) {
                // Only the message text reaches the caller; the exception's type and stack are
                // dropped here.
                backResultInterface.error(pElneriaError.getException().getMessage());
            }

            @Override
            public void duUi(MatchDeatailEntity pT) {
                backResultInterface.result(pT);

            }
        });

    }
}
