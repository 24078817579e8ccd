/*
 * Loads the list of themes from the server and hands the parsed models to a Callback. getThemeList
 * sends a GET with the screen dpi and a fixed themeVersion of 2, and a fresh RequestCallback
 * handles the reply. Each element of the "skins" array becomes a ThemeInfoModel via its Builder,
 * and the entry with state 1 is also passed separately as the selected theme. Any error, including
 * a malformed element, leads to getThemeListFail instead.
 */
package com.elneria.controller;

import android.content.Context;

import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.theme.ThemeInfoModel;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeController {
    private final static String TAG = ThemeController.class.getSimpleName();
    /**
     * May be null. In that case errors are only logged and successful replies are ignored.
     */
    private Callback callback;

    public interface Callback{
        void getThemeListSuccess (ArrayList<ThemeInfoModel> list, ThemeInfoModel selectModel);
        void getThemeListFail();
    }
    public ThemeController (Callback callback) {
        this.callback = callback;
    }

    public void getThemeList (Context context) {
        RequestEntity entity = new RequestEntity("imgUrl/themeList");
        entity.addParam("dpi", ModUtils.getDpi(context));
        // 这个参数是版本号,写死
        entity.addParam("themeVersion", 2);
        // A new RequestCallback is created per call; as an inner class it keeps this controller
        // and its callback reachable until the request finishes.
        OkHttpUtilsElneria.OkGet(context, entity, new RequestCallback());
    }


    private class RequestCallback extends ElneriaCallBack{

        @Override
        public void onErrorMessage(Call call, Exception e, ResponseEntity response, int id) {
            // Logs the server message when one is present, otherwise the exception; either way the
            // callback learns only that the request failed, with no details.
            if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                ElneriaLog.d(TAG, "onErrorMessage()   message: " + response.getMessage());
            } else {
                ElneriaLog.d(TAG, "onErrorMessage()  Exception: " + e);
            }
            if (callback != null) {
                callback.getThemeListFail();
            }
        }

        @Override
        public void onResponseSuccess(ResponseEntity response, int id) {
            JSONObject json = response.getResp();
            String method = response.getMethod();
            // Replies for any other method are ignored.
            if (TextUtils.equals("imgUrl/themeList", method)) {
                if (callback == null) {
                    return;
                }
                try {
                    ArrayList<ThemeInfoModel> list = new ArrayList<ThemeInfoModel>();
                    ThemeInfoModel selectModel = null;
                    // A missing "skins" key or any missing field in an element throws and discards
                    // the whole list, so partial lists are never delivered.
                    JSONArray jsonArray = json.getJSONArray("skins");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ThemeInfoModel model = new ThemeInfoModel.Builder()
                                .setThemeId(jsonObject.getLong("themeId"))
                                .setThemeVersion(jsonObject.getInt("themeVersion"))
                                .setThemeName(jsonObject.getString("themeName"))
                                .setCoverImg(jsonObject.getString("coverImg"))
                                .setState(jsonObject.getInt("state"))
                                .setAuthorName(jsonObject.getString("authorName"))
                                .setEnableTime(jsonObject.getString("enableTime"))
                                .setThemeDetailImg(jsonObject.getString("themeDetailImg"))
                                .create();
                        // If several entries have state 1, the last one wins; if none has it,
                        // selectModel stays null and the receiver must handle a null selection.
                        // For example, states [0,1,1] select the third model.
                        if (model.getState() == 1) {
                            selectModel = model;
                        }
                        list.add(model);
                    }
                    // The list keeps server order and also includes the selected model.
                    callback.getThemeListSuccess(list, selectModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ElneriaLog.e(TAG, "onResponseSuccess() JSONException: " + e);
                    callback.getThemeListFail();
                }
            }
        }
    }


}
