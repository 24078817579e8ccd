/*
 * Runs as an IntentService that reads a "taskName" extra and, for "getHuaWeiPushToken", asks the
 * HMS instance-ID API for a push token. The request completes asynchronously through success and
 * failure listeners, and a non-empty token is handed to PushUtils.sendClientid with the service's
 * base context. The lifecycle overrides only log under the push tag before delegating to
 * IntentService.
 */
package com.elneria.push;

import android.app.IntentService;
import android.content.Intent;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceIdEx;
import com.huawei.hms.aaid.entity.TokenResult;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.TextUtils;

public class PushItentService extends IntentService {

    private String pushtoken;

    public PushItentService() {
        super("PushIntentService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent must carry extras with a non-null taskName, since a switch on a null String
        // throws NullPointerException.
        String taskName = intent.getExtras().getString("taskName");
        switch (taskName) {
            case "getHuaWeiPushToken":
                ElneriaLog.i(PushConstant.PUSH_TAG, "getHuaWeiPushToken");
                getHuaWeiPushToken();
                break;
            // Unrecognised task names are ignored.
            default:
                break;
        }
    }

    @Override
    public void onCreate() {
        ElneriaLog.i(PushConstant.PUSH_TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ElneriaLog.i(PushConstant.PUSH_TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        ElneriaLog.i(PushConstant.PUSH_TAG, "onDestroy");
        super.onDestroy();
    }


    /**
     * 获取华为token
     */
    private void getHuaWeiPushToken(){
        // getToken returns a Task rather than the token, so the result only arrives in the
        // listeners attached below.
        Task<TokenResult> tokenResult = HmsInstanceIdEx.getInstance(getBaseContext()).getToken();
        tokenResult.addOnSuccessListener(new OnSuccessListener<TokenResult>() {
            @Override
            public void onSuccess(TokenResult tokenResult) {
                ElneriaLog.d(PushConstant.PUSH_TAG, "getTokenAsynch success:Token=" + tokenResult.getToken());
                // An empty token is not forwarded, so PushUtils only receives a token string with
                // content.
                if (!TextUtils.isEmpty(tokenResult.getToken())) {
                    new PushUtils(getBaseContext()).sendClientid(PushItentService.this.getBaseContext(), tokenResult.getToken());
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failure is only logged; nothing retries the request or clears a previously
                // sent token.
                ElneriaLog.d(PushConstant.PUSH_TAG, "getTokenAsynch failure: " + e);
            }
        });
    }

}
