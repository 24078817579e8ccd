package com.elneria.browserlibrary;

import android.util.Log;

/**
 * Every method reads ElneriaWebView.SHOW_LOG on each call, so changing it at runtime takes effect
 * at once. When it is false, nothing is logged.
 */
class ElneriaWebViewLog {

    public static boolean isShowLog(){
        return ElneriaWebView.SHOW_LOG;
    }

    public static void i(String tag,String content){
        if (ElneriaWebView.SHOW_LOG) {
            Log.i(tag,content);
        }
    }

    public static void e(String tag,String content){
        if (ElneriaWebView.SHOW_LOG) {
            Log.e(tag,content);
        }
    }

    public static void d(String tag,String content){
        if (ElneriaWebView.SHOW_LOG) {
            Log.d(tag,content);
        }
    }

    public static void v(String tag,String content){
        if (ElneriaWebView.SHOW_LOG) {
            Log.v(tag,content);
        }
    }

}
