/*
 * Reads and changes label switch states through the single "labelUrl/switch" endpoint, where the
 * operation parameter picks the action. Operation 1 sends no value, 2 sends totalSwitch and 3
 * sends switchState. Every reply is handled the same way: it must carry both switchState and
 * totalSwitch, which go to IState.succeed. If either key is missing, or the request errors, failed
 * receives the generic network-failure string.
 */
package com.elneria.dataModel;

import android.content.Context;

import com.elneria.R;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WeightRecordStateDataModel extends ElneriaCallBack {
    private Context mContext;
    private IState mCallback;

    public WeightRecordStateDataModel(Context mContext, IState mState) {
        this.mContext = mContext;
        this.mCallback = mState;
    }

    /**
     * The item switch uses operation 3; its reply still goes through the shared handler, which
     * needs both states present.
     */
    public void editState(int switchState) {
        RequestEntity requestEntity = new RequestEntity("labelUrl/switch", "5.2");
        requestEntity.addParam("operation", 3);
        requestEntity.addParam("switchState", switchState);
        OkHttpUtilsElneria.OkGet(mContext, requestEntity, this);
    }
    
    public void getTotalState() {
        RequestEntity requestEntity = new RequestEntity("labelUrl/switch", "5.2");
        requestEntity.addParam("operation", 1);
        OkHttpUtilsElneria.OkGet(mContext, requestEntity, this);
    }

    public void editTotalState(int totalSwitch) {
        RequestEntity requestEntity = new RequestEntity("labelUrl/switch", "5.2");
        requestEntity.addParam("operation", 2);
        requestEntity.addParam("totalSwitch", totalSwitch);
        OkHttpUtilsElneria.OkGet(mContext, requestEntity, this);
    }

    @Override
    public void onErrorMessage(Call call, Exception exception, ResponseEntity responseEntity, int requestCode) {
        mCallback.failed(mContext.getString(R.string.network_fail));
    }

    @Override
    public void onResponseSuccess(ResponseEntity responseEntity, int requestCode) {
        JSONObject object;
        try {
            object = responseEntity.getResp();
            // Requiring both keys means an edit reply counts as success only if the server sends
            // back both states.
            if (object.has("switchState") && object.has("totalSwitch")) {
                int switchState = object.getInt("switchState");
                int totalState = object.getInt("totalSwitch");
                // The total state is passed first and the item state second, in the order
                // IState.succeed declares.
                mCallback.succeed(totalState, switchState);
            } else {
                mCallback.failed(mContext.getString(R.string.network_fail));
            }
        } catch (JSONException e) {
            // If either value cannot be read as an int, only the stack trace is printed and no
            // callback runs.
            e.printStackTrace();
        }
    }
}
