/*
 * Turns a JSON result sent from page script into the calling activity's result, then closes the
 * activity. The constructor stores the activity, and the script-callable method alone sets the
 * result.
 */
package com.elneria.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    Activity mActivity;

    public JsBridge(Activity activity) {
        mActivity = activity;
        Log.i("------3---",activity.getLocalClassName());
    }

    /**
     * A missing "ticket" or "randstr" key or malformed JSON throws JSONException, which is only
     * printed, so the activity stays open with no result.
     */
    @JavascriptInterface
    public void jsToOcWithPrams(String params) {
        Log.i("------1---", params + " ");
        try {

            Intent intent = mActivity.getIntent();
            JSONObject jsonObject = new JSONObject(params);
            String ticket = jsonObject.get("ticket").toString();// 票据，非空时视为成功

            // 随机串
            String randString = jsonObject.get("randstr").toString();
            Bundle bundle = intent.getExtras();
            // Results are set only when the launching intent carried extras; otherwise nothing
            // happens.
            if (bundle != null) {
                // An empty ticket reports failure.
                bundle.putBoolean("success", !TextUtils.isEmpty(ticket));
                bundle.putString("ticket", ticket);
                bundle.putString("randstr", randString);
                intent.putExtras(bundle);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
