/*
 * Replaces this process's activity manager binder with a dynamic proxy that intercepts
 * getRunningAppProcesses and passes every other call straight through. hookIActivityManager picks
 * the singleton field by API level, reads its mInstance and writes the proxy back, so lookups made
 * afterwards go through the proxy. Inside the proxy the stack is walked to find who called
 * ActivityManager. One specific caller gets the cached list or a one-entry list for this process;
 * any other caller shares a result cached for 10 seconds. The two static fields hold that cache
 * and are guarded by the class lock.
 */
package com.elneria.hook;

import android.app.ActivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.elneria.commonlibrary.log.ElneriaLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 *   hook 了 ams 的 getRunningAppProcesses，对环信的调用返回缓存或伪造的结果，
 *   其余调用在 10 秒内复用上次的结果
 */
public class ActivityServiceFixBinder {

    /**
     * Any exception along the way is caught and printed, so a failed lookup leaves the original
     * manager in place.
     */
    public static void hookIActivityManager() {
        try {
            Field iActivityManagerSingletonField;
            // From API 26 the binder sits in ActivityManager.IActivityManagerSingleton; earlier
            // releases keep it in ActivityManagerNative.gDefault.
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O)
            {//8.0
                Class activityManagerClz = Class.forName("android.app.ActivityManager");
                iActivityManagerSingletonField = activityManagerClz
                        .getDeclaredField("IActivityManagerSingleton");
            }else{
                Class<?> activityManagerClz = Class.forName("android.app.ActivityManagerNative");

                iActivityManagerSingletonField = activityManagerClz
                        .getDeclaredField("gDefault");

            }
            iActivityManagerSingletonField.setAccessible(true);

            // The field is static, so it is read with a null receiver.
            Object iActivityManagerSingleton = iActivityManagerSingletonField.get(null);

            Class<?> singletonClz = Class.forName("android.util.Singleton");
            // Both fields hold an android.util.Singleton whose mInstance is the real binder
            // interface; that object becomes the target of every forwarded call.
            final Field iActivityManagerField = singletonClz.getDeclaredField("mInstance");
            iActivityManagerField.setAccessible(true);

            final Object iActivityManager = iActivityManagerField.get(iActivityManagerSingleton);

            Class<?> iActivityManagerClz = Class.forName("android.app.IActivityManager");
            // The proxy implements IActivityManager, so code that casts the stored instance to
            // that interface keeps working.
            Object activityProxy = Proxy.newProxyInstance(Thread.currentThread()
                    .getContextClassLoader(), new Class<?>[]{iActivityManagerClz},
                    new InvocationHandler() {

                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args)
                                throws Throwable {
                            //获取到被ams调用的代码
                            if(TextUtils.equals("getRunningAppProcesses", method.getName())){
                                ElneriaLog.e("whatlong88777","~~~hook "+ method.getName());
                                // Frames run from this method outward, so ActivityManager's frames
                                // appear before its caller's.
                                StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

                                // With fewer than three frames the caller gets null instead of a
                                // list.
                                if (stackTrace == null || stackTrace.length < 3) {//调用层次太少不太正常
                                    return null;
                                }
                                boolean amsContains = false;
                                // The first frame that follows an ActivityManager frame and
                                // belongs to another class is taken as the caller, and every
                                // branch after that returns. If no ActivityManager frame is found,
                                // the loop ends and the call is forwarded uncached.
                                for (int i = 0; i < stackTrace.length; i++) {
                                    StackTraceElement temp = stackTrace[i];
                                    if(TextUtils.equals(temp.getClassName(), "android.app.ActivityManager")){
                                        amsContains = true;//关键行  判断调用的方法里面带有ams关键字
                                    }else if(amsContains&& !TextUtils.equals(temp.getClassName(), "android.app.ActivityManager")){
                                        //获取谁 调用的
                                        String callMethod = temp.getClassName()+"."+temp.getMethodName();
                                        ElneriaLog.e("whatlong88777", "GetRunningAppProcesses 拦截  调用者：" +callMethod
                                                +"   "+lastGetRunningAppProcessesTime);
                                        // The class lock guards the two cache fields shared by all
                                        // callers.
                                        synchronized (ActivityServiceFixBinder.class) {
                                        // This one caller gets the cached list whatever its age.
                                        if(callMethod.equals("com.hyphenate.chat.ChatClient.getAppName")){
                                            //就是它
                                            if (lastGetRuningAppProcessesResult != null) {
                                                ElneriaLog.e("whatlong88777",
                                                        "环信 直接返回缓存" );
                                                return lastGetRuningAppProcessesResult;
                                            }else {
                                                ElneriaLog.e("whatlong88777",
                                                        "环信 伪造一个返回 根据环信sdk的源码看，它其实只需要获取进程名称" );
                                                // The made-up list is returned but not cached, so
                                                // the next call from any other caller still queries
                                                // the system.
                                                ActivityManager.RunningAppProcessInfo info =  new ActivityManager.RunningAppProcessInfo();
                                                info.processName = "com.elneria";
                                                info.pid = android.os.Process.myPid();
                                                List list =new ArrayList();
                                                list.add(info);
                                                return list;
                                            }
                                        }else {
                                            // The cache window is 10,000 ms. A result stored at
                                            // t=1000 is reused for a call at t=9000 (8000 ms
                                            // elapsed) but refreshed at t=12000 (11000 ms). On the
                                            // first call the result is null, so it goes to the
                                            // system.
                                            if(lastGetRuningAppProcessesResult!=null && ((System.currentTimeMillis()-lastGetRunningAppProcessesTime) <= 10*1000)){
                                                ElneriaLog.e("whatlong88777", "GetRunningAppProcesses 直接上次的结果");
                                                return lastGetRuningAppProcessesResult;
                                            }else{
                                                ElneriaLog.e("whatlong88777", "GetRunningAppProcesses 执行一次");
                                                lastGetRuningAppProcessesResult = invokeTarget(method, iActivityManager, args);
                                                // The time is stamped after the call returns, so the
                                                // window starts once the fresh result exists.
                                                lastGetRunningAppProcessesTime = System.currentTimeMillis();
                                                return lastGetRuningAppProcessesResult;
                                            }
                                        }
                                        }
                                    }
                                }
                            }
                            // Every other method, and any getRunningAppProcesses call with no
                            // ActivityManager frame, goes straight to the real manager.
                            return invokeTarget(method, iActivityManager, args);
                        }
                    });

            // Writing the proxy back into the singleton means later lookups of the manager in this
            // process get the proxy.
            iActivityManagerField.set(iActivityManagerSingleton, activityProxy);

            ElneriaLog.d("whatlong88777","hook activity manager success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zero together with a null result means nothing is cached yet.
     */
    private static long lastGetRunningAppProcessesTime=0; //防止 重复 同一个的调用
    private static Object lastGetRuningAppProcessesResult = null;//上次 调用的结果

    /**
     * InvocationTargetException is unwrapped so callers see the real manager's own exception;
     * throwing the wrapper from the proxy would surface as UndeclaredThrowableException.
     */
    private static Object invokeTarget(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
