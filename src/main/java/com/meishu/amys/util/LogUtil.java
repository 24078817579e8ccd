/*
 * Wraps android.util.Log so every message is written under one fixed tag, with the caller's tag
 * put in front of the text and a comma between them. The long-named methods check isLoggable and
 * drop empty messages. The one-letter names forward to them, and their varargs forms run
 * String.format first. Throwables are flattened to text by getMessage. methodLog sends the
 * caller's location to DcLog as an event, and printLog reports elapsed milliseconds with a running
 * counter.
 */
package com.meishu.amys.util;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.meishu.amys.constant.Config;
import com.meishu.amys.data.model.LocalInfo;
import com.meishu.amys.dclog.DcLog;
import com.meishu.amys.dclog.MethodEvent;

import java.lang.reflect.Method;
import java.util.Arrays;

public class LogUtil {
    public final static String TAG = "AMYS";

    private static final String LOG_ENABLE = "LOG_ENABLE";
    /**
     * Runtime switch that starts false, so unless Config.LOGGING is set nothing is printed until
     * setLogEnable(true) is called.
     */
    private static boolean gEnable = false;
    /**
     * Sequence number shown by printLog; it only advances when a line is actually printed.
     */
    private static int gCount;


    /**
     * Reports only the runtime switch; Config.LOGGING is not included and the app argument is not
     * read.
     */
    public static boolean getLogEnable(Application app) {
        return gEnable;
    }

    public static void setLogEnable(boolean enable) {
        gEnable = enable;
    }

    public static void infoLog(String tag, String msg) {
        if (isLoggable() && !TextUtils.isEmpty(msg))
            Log.i(TAG, tag + ", " + msg);
    }

    public static void errorLog(String tag, String msg) {
        if (isLoggable() && !TextUtils.isEmpty(msg))
            Log.e(TAG, tag + ", " + msg);
    }

    public static void warnLog(String tag, String msg) {
        if (isLoggable() && !TextUtils.isEmpty(msg))
            Log.w(TAG, tag + ", " + msg);
    }

    public static void verboseLog(String tag, String msg) {
        if (isLoggable() && !TextUtils.isEmpty(msg))
            Log.v(TAG, tag + ", " + msg);
    }

    public static void debugLog(String tag, String msg) {
        if (isLoggable() && !TextUtils.isEmpty(msg))
            Log.d(TAG, tag + ", " + msg);
    }

    /**
     * thr must be non-null, because getMessage calls thr.getMessage() without a check; the same
     * holds for the other two Throwable overloads below.
     */
    public static void debugLog(String tag, String msg, Throwable thr) {
        if (isLoggable() && !TextUtils.isEmpty(msg))
            Log.d(TAG, tag + ", " + msg + ", " + getMessage(thr));
    }

    public static void errorLog(String tag, String msg, Throwable thr) {
        if (isLoggable() && !TextUtils.isEmpty(msg))
            Log.e(TAG, tag + ", " + msg + ", " + getMessage(thr));
    }

    public static void warnLog(String tag, String msg, Throwable thr) {
        if (isLoggable() && !TextUtils.isEmpty(msg))
            Log.w(TAG, tag + ", " + msg + ", " + getMessage(thr));
    }

    public static void warnLog(String tag, Throwable thr) {
        if (isLoggable() && thr!=null)
            Log.w(TAG, tag + ", " + getMessage(thr));
    }

    public static void e(String tag, String msg, Object... args) {
        String format = (args != null && args.length != 0) ? String.format(msg, args) : msg;
        Log.e(TAG, tag + ", " + format);
    }

    public static void w(String tag, String msg, Object... args) {
        String format = (args != null && args.length != 0) ? String.format(msg, args) : msg;
        // format is a String, so this call resolves to the non-varargs w(String, String) and not
        // back to this method. For example, d("Net", "code=%d", 200) is printed as "Net,
        // code=200".
        w(tag, format);
    }

    public static void d(String tag, String msg, Object... args) {
        String format = (args != null && args.length != 0) ? String.format(msg, args) : msg;
        d(tag, format);
    }

    public static void i(String tag, String msg, Object... args) {
        String format = (args != null && args.length != 0) ? String.format(msg, args) : msg;
        i(tag, format);
    }

    public static void v(String tag, String msg, Object... args) {
        String format = (args != null && args.length != 0) ? String.format(msg, args) : msg;
        v(tag, format);
    }

    public static void e(String tag, String msg, Throwable thr) {
        errorLog(tag, msg, thr);
    }

    public static void w(String tag, String msg, Throwable thr) {
        warnLog(tag, msg, thr);
    }

    public static void w(String tag, Throwable thr) {
        warnLog(tag, thr);
    }

    public static void d(String tag, String msg, Throwable thr) {
        debugLog(tag, msg, thr);
    }

    public static void d(String tag, String msg) {
        debugLog(tag, msg);
    }

    public static void w(String tag, String msg) {
        warnLog(tag, msg);
    }

    public static void e(String tag, String msg) {
        errorLog(tag, msg);
    }

    public static void i(String tag, String msg) {
        infoLog(tag, msg);
    }

    public static void v(String tag, String msg) {
        verboseLog(tag, msg);
    }

    /**
     * Either the compile-time Config flag or the runtime switch is enough to turn logging on.
     */
    private static boolean isLoggable() {
        return Config.LOGGING || gEnable;
    }

    /**
     * Builds the message followed by every stack frame, each prefixed with a tab and "at", all on
     * one line. A null message is appended as the text "null".
     */
    private static String getMessage(Throwable thr) {
        StringBuffer sb = new StringBuffer();
        sb.append(thr.getMessage());
        StackTraceElement[] stes = thr.getStackTrace();
        for (StackTraceElement ste : stes) {
            sb.append("\tat " + ste);
        }
        return sb.toString();
    }

    public static String getStackTraceString(Throwable tr) {
        return Arrays.toString(tr.getStackTrace());
    }

    /**
     * Takes the first public method, inherited ones included, whose name matches, so overloads are
     * not told apart. Returns null when no method matches. Class.forName throws
     * ClassNotFoundException for primitive parameter types such as int.
     */
    public static Class[] getMethodParamTypes(Object obj, String methodName) throws ClassNotFoundException {
        Method[] methods = obj.getClass().getMethods();
        for (int i = 0; i < methods.length; ++i) {
            if (methodName.equals(methods[i].getName())) {
                Class<?>[] types = methods[i].getParameterTypes();
                Class[] result = new Class[types.length];
                for (int j = 0; j < types.length; ++j)
                    result[j] = Class.forName(types[j].getName());
                return result;
            }
        }
        return null;
    }

    public static void methodLog() {
        try {
            MethodEvent event = new MethodEvent(LocalInfo.getInstance().getHardwareCode());
            StackTraceElement[] traceEles = new Throwable().getStackTrace();
            // Element 0 is methodLog itself, so at least two frames are needed before a caller can
            // be read.
            if (traceEles.length < 2) {
                return;
            }
            // element 1 is the caller of methodLog
            StackTraceElement element = traceEles[1];

            event.setFileName(element.getFileName());
            event.setClassName(element.getClassName());
            event.setFuncName(element.getMethodName());
            event.setLineNum(element.getLineNumber());
            DcLog.log(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void printLog(String tag, long oldTime) {
        if (isLoggable() && !TextUtils.isEmpty(tag)) {
            long t = System.currentTimeMillis();
            // With oldTime 1000 and a current time of 1250, the third printed line reads
            // "2-----:load spend:250", because gCount counts from 0.
            Log.i(TAG, gCount++ + "-----:" + tag + " spend:" + (t - oldTime));
        }
    }
}
