/*
 * Builds and caches a pair of push identifiers, a composite token string and a signing token, from
 * entries in the "baidu_info" preferences file. getPushToken rebuilds the cached pair from the
 * stored "push_token", "Unknownpush_token" and "getuiToken" entries whenever either cached field
 * is null or empty. If all three entries are empty, it generates and stores a random value
 * instead. setPushToken and clearBaidu write to the same file and null both cached fields so the
 * next getPushToken call recomputes them. refreshTokenAndUnknowToken strips prefixes from stored
 * values once, guarded by a boolean flag, and unlike the other three is not synchronized.
 */
package com.elneria.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.elneria.commonlibrary.util.MD5Util;
import com.elneria.commonlibrary.log.ElneriaLog;

/**
 * 描述：保存Token，MD5Token，
 */
public class TokenSharedPreferenceUtils {
    public static final int SAVE_TOKEN_FROM_GETUI_RECEIVER = 1;

    /**
     * Name of the private preferences file that every method here reads and writes.
     */
    public static final String BAIDU_INFO = "baidu_info";

    public static final String TOKEN_LOG = "token";

    /**
     * Process-wide cache of the composite token; null or empty makes getPushToken rebuild it from
     * preferences.
     */
    private static String TOKEN = null;

    /**
     * Signing token paired with TOKEN; every method here sets or clears the two together.
     */
    private static String SIGNTOKEN = null;

    /**
     * Stores getuiToken under "getuiToken" only when it differs from the stored value, then drops
     * the cached pair so the next read includes it; getuiToken must not be null, since equals is
     * called on it.
     */
    public static synchronized void setPushToken(Context context, String getuiToken) {
        ElneriaLog.e(TOKEN_LOG, "进入setPushToken方法");
        SharedPreferences pref = context.getSharedPreferences(BAIDU_INFO,
                Context.MODE_PRIVATE);

        String getuiTOKEN = pref.getString("getuiToken", "");

        // An equal value, including both being empty, leaves the preferences and the cached pair
        // untouched.
        if (getuiToken.equals(getuiTOKEN)) {// 以前的TOKEN跟上一次的token一样，不需要作任何操作
            ElneriaLog.e(TOKEN_LOG, "不需要做任何操作");
            return;
        } else {
            ElneriaLog.e(TOKEN_LOG, "需要替换TOKEN = " + TOKEN + "  SIGNTOKEN = " + SIGNTOKEN + "     getuiToken = " + getuiToken);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("getuiToken", getuiToken);// 个推
            // commit writes synchronously, so a getPushToken call made right after reads the new
            // value.
            editor.commit();
            //下面清空token的目的是为了让接下来的获取token的操作重新构建token
            TOKEN = null;
            SIGNTOKEN = null;
        }
    }

    /**
     * Returns a Bundle with "token" and "signToken"; the cached pair is reused as long as both are
     * non-empty, so preferences are read only after a clear or on first use.
     */
    public static synchronized Bundle getPushToken(Context context) {
        ElneriaLog.e(TOKEN_LOG, "进入getPushToken方法");
        Bundle data = new Bundle();
        if (TOKEN == null || "".equals(TOKEN)
                || SIGNTOKEN == null || "".equals(SIGNTOKEN)) {// 没有token，或者退出后清除

            ElneriaLog.e(TOKEN_LOG, "还没有TOKEN");
            SharedPreferences pref = context.getSharedPreferences(BAIDU_INFO,
                    Context.MODE_PRIVATE);


            String push_token = pref.getString("push_token", "");// 百度
            String unknownpush_token = pref.getString("Unknownpush_token", "");// 随机
            String getuiToken = pref.getString("getuiToken", "");

            ElneriaLog.e(TOKEN_LOG, "百度token = " + push_token + "    随机token = " + unknownpush_token + "    个推token = " + getuiToken);


            // The eight branches cover every empty/non-empty combination of the three entries.
            // SIGNTOKEN takes "getuiToken" when present, else "push_token", else
            // "Unknownpush_token". Example: push "p", unknown "u", getui empty gives TOKEN
            // "Android::p+unknown::u" and SIGNTOKEN "p".
            if (!push_token.equals("")
                    && !unknownpush_token.equals("")
                    && !getuiToken.equals("")) {

                // With all three present, the "Unknownpush_token" value is left out, so the result
                // matches the push-plus-getui branch below.
                TOKEN = "Android::" + getuiToken + "+baidu_token::" + push_token;
                SIGNTOKEN = getuiToken;

            } else if (!push_token.equals("")
                    && !unknownpush_token.equals("") && getuiToken.equals("")) {

                TOKEN = "Android::" + push_token + "+unknown::"
                        + unknownpush_token;
                SIGNTOKEN = push_token;

            } else if (!push_token.equals("")
                    && unknownpush_token.equals("") && !getuiToken.equals("")) {

                TOKEN = "Android::" + getuiToken + "+baidu_token::" + push_token;
                SIGNTOKEN = getuiToken;

            } else if (push_token.equals("")
                    && !unknownpush_token.equals("")
                    && !getuiToken.equals("")) {

                TOKEN = "Android::" + getuiToken + "+unknown::" + unknownpush_token;
                SIGNTOKEN = getuiToken;

            } else if (push_token.equals("")
                    && !unknownpush_token.equals("") && getuiToken.equals("")) {

                TOKEN = "unknown::" + unknownpush_token;
                SIGNTOKEN = unknownpush_token;

            } else if (!push_token.equals("")
                    && unknownpush_token.equals("") && getuiToken.equals("")) {

                TOKEN = "Android::" + push_token;
                SIGNTOKEN = push_token;

            } else if (push_token.equals("")
                    && unknownpush_token.equals("") && !getuiToken.equals("")) {

                TOKEN = "Android::" + getuiToken;
                SIGNTOKEN = getuiToken;

            } else {
                // The MD5 of the current time in milliseconds is saved as "Unknownpush_token", so
                // later rebuilds take the unknown-only branch and yield the same "unknown::" token
                // until other entries appear.
                ElneriaLog.e(TOKEN_LOG, " 什么都没有，需要生成一个随机token");
                // 百度、个推、随机都是空，生成一个token
                SIGNTOKEN = MD5Util
                        .getMD5String(System.currentTimeMillis() + "");
                TOKEN = "unknown::" + SIGNTOKEN;
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("Unknownpush_token", SIGNTOKEN);// 随机
                editor.commit();
            }
        }
        ElneriaLog.e(TOKEN_LOG, "最终返回值，TOKEN = " + TOKEN + "   SIGNTOKEN = " + SIGNTOKEN);
        data.putString("token", TOKEN);
        data.putString("signToken", SIGNTOKEN);
        return data;
    }

    /**
     * Clears every entry in the file, including the three tokens and "GO_TO_CHANGE_TOKEN". The
     * next getPushToken therefore generates a fresh random token, and the next
     * refreshTokenAndUnknowToken runs its body again.
     */
    public static synchronized void clearBaidu(Context context) {
        ElneriaLog.e(TOKEN_LOG, "调用clearBaidu方法 TOKEN = " + TOKEN + "    TOKEN = " + TOKEN);
        SharedPreferences pref = context.getSharedPreferences(BAIDU_INFO,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
        //下面清空token的目的是为了让接下来的获取token的操作重新构建token
        TOKEN = null;
        SIGNTOKEN = null;
    }

    /**
     * Runs its body only while "GO_TO_CHANGE_TOKEN" is true or absent. It writes false in the same
     * commit as the token changes, so it runs once per file until clearBaidu empties it.
     */
    public static void refreshTokenAndUnknowToken(Context context) {
        ElneriaLog.e(TOKEN_LOG, "进入到refreshTokenAndUnknowToken方法");
        SharedPreferences pref = context.getSharedPreferences(BAIDU_INFO,
                Context.MODE_PRIVATE);
        boolean GO_TO_CHANGE_TOKEN = pref.getBoolean("GO_TO_CHANGE_TOKEN", true);
        if (GO_TO_CHANGE_TOKEN) {
            ElneriaLog.e(TOKEN_LOG, "进入到逻辑了");
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("GO_TO_CHANGE_TOKEN", false);

            String push_token = pref.getString("push_token", "");// 百度
            String unknow_token = pref.getString("Unknownpush_token", "");// 随机
            ElneriaLog.e(TOKEN_LOG, "百度token = " + push_token + "  随机unknow_token = " + unknow_token);
            // Removes the "Android::" prefix: "Android::abc" becomes "abc", and a value without
            // the prefix is unchanged.
            push_token = push_token.replace("Android::", "");
            editor.putString("push_token", push_token);
            editor.putString("Android::", push_token);
            unknow_token = unknow_token.replace("unknown::", "");
            // The stripped unknown value is written back only if at least one of the two stripped
            // values is non-empty; otherwise the stored entry keeps its old text.
            if (!push_token.equals("") || !unknow_token.equals("")) {
                editor.putString("Unknownpush_token", unknow_token);
            }
            ElneriaLog.e(TOKEN_LOG, "refreshTokenAndUnknowToken 方法的结果 push_token = " + push_token + "  unknow_token = " + unknow_token);
            // A single commit applies the flag and the token edits together; the log line below
            // reads back the committed values.
            editor.commit();
            ElneriaLog.e(TOKEN_LOG, "从配置文件中再拿出来一次，百度token = " + pref.getString("push_token", "") + "    随机token = " + pref.getString("Unknownpush_token", ""));
        }
    }
}
