/*
 * Sends the settings screen's network requests. Each public method builds a RequestEntity from an
 * endpoint path and a version string, sets its HTTP type and parameters, and submits it through
 * the shared PicThreadPoolExecutor together with the held Activity. The anonymous HttpCallable
 * converts the ResponseEntity in backResponse, and duUi passes that value on to the caller's
 * BackResultInterface.result. Parsing differs per endpoint: fastjson on getJsonObject(), fastjson
 * or the raw object from getResp(), or RanZhiYingFactory. updateItem takes no callback and
 * discards the response.
 */
package com.elneria.model.settings;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.model.factory.RanZhiYingFactory;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.utils.ModUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingModelNew {
    /**
     * Activity passed as the context argument of every sumitRequest call; it is assigned by the
     * constructor.
     */
    public Activity mContext;
    public SettingModelNew(Activity activity){
        mContext = activity;
    }
    /**
     * 功能列表
     * @param s
     * @param backResultInterface
     */
    public void getSettingFunctionList(final String s,final BackResultInterface backResultInterface) {
        // Endpoint path plus version string. The function list, message, update and camp service
        // endpoints use 5.1, while the family info and camp entrance calls use 5.2.
        RequestEntity requestEntity = new RequestEntity("function/functionList", "5.1");
        requestEntity.setHttpType("get");
        // The string s is passed unchanged as the second argument of sumitRequest and true as the
        // fourth, and every method here follows the same pattern.
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, s, requestEntity, true, new HttpCallable<SettingFragmentEntity>() {
            @Override
            public SettingFragmentEntity backResponse(ResponseEntity responseEntity) {
                Log.i("settinghttp", responseEntity.toString());
                // The anonymous TypeReference subclass keeps the generic target type for fastjson.
                // This call parses getJsonObject(), whereas the family info and camp calls read
                // getResp().
                SettingFragmentEntity baseEntity = JSON.parseObject(responseEntity.getJsonObject().toString(), new TypeReference<SettingFragmentEntity>() {});
                // The parsed entity goes to ModUtils.writObjectIntoSDcard before it is returned,
                // so this write happens before duUi can deliver the result.
                ModUtils.writObjectIntoSDcard(baseEntity);
                return baseEntity;
            }
            @Override
            public void duUi(SettingFragmentEntity homWeightEntity) {
                backResultInterface.result(homWeightEntity);
            }

            @Override
            public void onError(ElneriaError error) {
            }
        });
    }

    /**
     * 查询家庭界面基本信息
     * @param s
     * @param backResultInterface
     */
    public void queryFamilyUserInfo(final String s,final BackResultInterface backResultInterface) {
        RequestEntity requestEntity = new RequestEntity("iotxUser/queryFamilyUserInfo", "5.2");
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, s, requestEntity, true, new HttpCallable<JSONObject>() {
            @Override
            public JSONObject backResponse(ResponseEntity responseEntity) throws JSONException {
                // No parsing happens here: the raw JSONObject from getResp() is handed to the
                // callback, so the caller must read its fields itself. getResp may throw
                // JSONException, which backResponse declares.
                return responseEntity.getResp();
            }
            @Override
            public void duUi(JSONObject homWeightEntity) {
                backResultInterface.result(homWeightEntity);
            }
            @Override
            public void onError(ElneriaError error) {
            }
        });
    }


    /**
     * 功能消息
     * @param s
     * @param backResultInterface
     */
    public void getSettingFunctionMsg(final String s,final BackResultInterface backResultInterface) {
        RequestEntity requestEntity = new RequestEntity("function/functionMsg", "5.1");
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, s, requestEntity, true, new HttpCallable<SettingFragmentEntity>() {
            @Override
            public SettingFragmentEntity backResponse(ResponseEntity responseEntity) {
                Log.i("settinghttp", responseEntity.toString());
                // Same conversion as getSettingFunctionList, including the write through ModUtils,
                // so both endpoints yield a SettingFragmentEntity.
                SettingFragmentEntity baseEntity = JSON.parseObject(responseEntity.getJsonObject().toString(), new TypeReference<SettingFragmentEntity>() {});
                ModUtils.writObjectIntoSDcard(baseEntity);
                return baseEntity;
            }
            // Unlike most other requests in this class, failures are forwarded to the callback.
            @Override
            public void onError(ElneriaError error) {
                backResultInterface.error(error);
            }
            @Override
            public void duUi(SettingFragmentEntity homWeightEntity) {
                backResultInterface.result(homWeightEntity);
            }
        });
    }

    /**
     * 更新功能消息
     * @param s
     */
    public void updateItem(String s,int singleType, int msgType) {
        RequestEntity requestEntity = new RequestEntity("function/updateFunctionMsg", "5.1");
        requestEntity.addParam("singleType",singleType);
        requestEntity.addParam("msgType",msgType);
        // showOrNot is always sent as 1; only singleType and msgType vary from call to call.
        requestEntity.addParam("showOrNot",1);
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, s, requestEntity, true, new HttpCallable<String>() {
            @Override
            public String backResponse(ResponseEntity responseEntity) {
                // The response body is ignored and null goes on to duUi, which does nothing, so
                // the caller learns neither success nor failure.
                return null;
            }
            @Override
            public void duUi(String homWeightEntity) {
            }
            @Override
            public void onError(ElneriaError error) {
            }
        });
    }

    /**
     * 训练营入口
     * @param s
     */
    public void getCampEntrance(String s, boolean isBuycampEntry,final BackResultInterface backResultInterface) {
        RequestEntity requestEntity = new RequestEntity("campCommon/campEntrance", "5.2");
        // The boolean is added as-is under the key buyCampMark.
        requestEntity.addParam("buyCampMark",isBuycampEntry);
        // This HTTP type value is shared only with getCampEntryService; the other requests here
        // use get.
        requestEntity.setHttpType("getFatBurningCamp");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, s, requestEntity, true, new HttpCallable<CampEntity>() {
            @Override
            public CampEntity backResponse(ResponseEntity responseEntity) throws JSONException {
                // Converts getResp() to a string and parses it with fastjson into a CampEntity.
                CampEntity baseEntity = JSON.parseObject(responseEntity.getResp().toString(), new TypeReference<CampEntity>() {});
                return baseEntity;
            }
            @Override
            public void duUi(CampEntity homWeightEntity) {
                backResultInterface.result(homWeightEntity);
            }
            @Override
            public void onError(ElneriaError error) {
            }
        });
    }

    /**
     * 训练营入口服务
     * @param s
     */
    public void getCampEntryService(String s, final BackResultInterface backResultInterface){
        RequestEntity requestEntity = new RequestEntity("campCommon/campEntryService", "5.1");
        requestEntity.setHttpType("getFatBurningCamp");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, s, requestEntity, true, new HttpCallable<RanZhiYingEntity>() {
            @Override
            public RanZhiYingEntity backResponse(ResponseEntity responseEntity) {
                Log.i("settinghttp", responseEntity.toString());
                // Parsing is handed to RanZhiYingFactory with the raw getResp() object instead of
                // going through fastjson.
                RanZhiYingEntity baseEntity = RanZhiYingFactory.parseRanZhiYing(responseEntity.getResp());
                return baseEntity;
            }
            @Override
            public void duUi(RanZhiYingEntity ranZhiYingEntity) {
                backResultInterface.result(ranZhiYingEntity);
            }
            @Override
            public void onError(ElneriaError error) {
                backResultInterface.error(error);
            }
        });
    }
}
