/*
 * Presenter that loads the user's sports-ability list and turns each mixed-type JSON element into
 * the matching model. The request is only sent when the network is up. backResponse builds the
 * list by reading each element's type field, and duUi passes that list to the IBaseView. Failures
 * from the result code or from the transport go to onFailure.
 */
package com.elneria.activity.settings.athletic.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.settings.athletic.bean.SportAbilityModel;
import com.elneria.activity.settings.athletic.bean.SportAbilityModelNew;
import com.elneria.activity.settings.index.bean.NewIndexModel;
import com.elneria.activity.settings.view.IBaseView;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 体测分析
 *
 */

public class MyAthleticAbilityPresenter {
    /**
     * The view that receives every outcome. The callbacks null-check it, but the offline branch
     * and the non-200 branch do not.
     */
    private IBaseView mIElneriaLabView;

    private Context mContext;

    public MyAthleticAbilityPresenter(Context context, IBaseView iElneriaLabView){
        this.mContext=context;
        this.mIElneriaLabView=iElneriaLabView;
    }



    public void getAthleticAbilityList() {
        if(!NetWorkUtils.isNetworkConnected(mContext)){
            mIElneriaLabView.onNetworkError();
            return;
        }
        RequestEntity requestEntity = new RequestEntity("sportsAbility/load", null);
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, requestEntity, true, new HttpCallable<List<SportAbilityModel>>() {

            @Override
            public List<SportAbilityModel> backResponse(ResponseEntity entity) {
                if (entity.getResultCodeInt() != 200) {
                    mIElneriaLabView.onFailure(entity.getMessage());
                    return null;
                }
                // Because a missing array returns this empty list and not null, the view still
                // gets onSuccess with no items.
                List<SportAbilityModel> datas=new ArrayList<>();
                JSONArray jsonObject=entity.getResps();
                if(jsonObject==null){
                    return datas;
                }
                try{
                    for(int i=0;i<jsonObject.length();i++){
                        JSONObject json=jsonObject.getJSONObject(i);
                        // Type 1 maps to SportAbilityModelNew and type 2 to NewIndexModel, and
                        // each gets its type set again after parsing. An element with any other
                        // type is skipped.
                        if(json.getInt("type")==1){
                            SportAbilityModelNew trainInfo = JSON.parseObject(json.toString(), SportAbilityModelNew.class);
                            if(trainInfo!=null){
                                trainInfo.setType(1);
                                datas.add(trainInfo);
                            }
                        }else if(json.getInt("type")==2){
                            NewIndexModel trainInfo = JSON.parseObject(json.toString(), NewIndexModel.class);
                            if(trainInfo!=null){
                                trainInfo.setType(2);
                                datas.add(trainInfo);
                            }
                        }

                    }
                } catch (Exception e) {}
                return datas;
            }

            @Override
            public void onError(ElneriaError elneriaError) {
                if (mIElneriaLabView == null) {
                    return;
                }
                mIElneriaLabView.onFailure(elneriaError.getException().getMessage());
            }

            @Override
            public void duUi(List<SportAbilityModel> trainInfo) {
                if (mIElneriaLabView == null || trainInfo == null) {
                    return;
                }
                mIElneriaLabView.onSuccess(trainInfo);
            }

        });
    }
}
