/*
 * Sends verification emails and queries email verification status over GET, and acts as its own
 * response callback. Replies are matched by method name: a send success forwards the server
 * message, and a status query forwards the boolean "status" field. Errors, and a JSON failure
 * while reading that field, go to failed with the server message.
 */
package com.elneria.dataModel;

import android.content.Context;
import android.text.TextUtils;

import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;

import okhttp3.Call;

import org.json.JSONException;

public class EmailDataModel extends ElneriaCallBack {
    private Context mContext;
    private IEmail mCallback;

    public EmailDataModel(Context mContext, IEmail mIEmail) {
        this.mContext = mContext;
        this.mCallback = mIEmail;
    }

    /**
     * The two ids go out as the userId and verifyUserId params, and the answer arrives later
     * through succeedState.
     */
    public void getEmailValidateState(long userId, long validateUserId) {
        RequestEntity requestEntity = new RequestEntity("email/getVerifyStatus");
        requestEntity.addParam("userId", userId);
        requestEntity.addParam("verifyUserId", validateUserId);
        OkHttpUtilsElneria.OkGet(mContext, requestEntity, this);
    }
    
    public void sendEmail(int type,String email) {
        RequestEntity requestEntity = new RequestEntity("email/send");
        requestEntity.addParam("type", type);
        requestEntity.addParam("email", email);
        OkHttpUtilsElneria.OkGet(mContext, requestEntity, this);
    }

    @Override
    public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int requestCode) {
        mCallback.failed(responseEntity.getMessage());
        
    }

    @Override
    public void onResponseSuccess(ResponseEntity responseEntity, int requestCode) {
        try {
            String method = responseEntity.getMethod();
            if (TextUtils.equals("email/send", method)) {
                mCallback.succeed(responseEntity.getMessage());
            }
            else if ((TextUtils.equals("email/getVerifyStatus", method))){
                // getBoolean throws JSONException when "status" is missing or not a boolean; the
                // catch below turns that into a failed call.
                mCallback.succeedState(responseEntity.getResp().getBoolean("status"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mCallback.failed(responseEntity.getMessage());
        }
        
    }
}
