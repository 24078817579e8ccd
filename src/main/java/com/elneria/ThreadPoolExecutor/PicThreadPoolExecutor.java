/*
 * Wraps a PicPausableThreadPoolExecutor that is fed by a priority queue, with one process-wide
 * instance available through getThreadPooll. Work arrives either as plain priority runnables or as
 * ComparableFutureTask wrappers. The wrappers are also filed in the static futureMap under a group
 * key, either an Activity's toString or a caller-chosen name, so that shutDownTask(key) can later
 * cancel the flagged ones and forget the whole group. Every submitter creates the executor lazily
 * if the field is null. The request submitters check connectivity first and report problems
 * through the callable's onError instead of throwing.
 */
package com.elneria.ThreadPoolExecutor;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.elneria.R;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.internet.core.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PicThreadPoolExecutor {
    private static volatile PicThreadPoolExecutor poolExecutor;
    /**
     * The null check and the creation both run under the class lock, so concurrent callers get one
     * shared instance. The public constructors can still create separate instances.
     */
    public static PicThreadPoolExecutor getThreadPooll() {
        synchronized (PicThreadPoolExecutor.class) {
            if(poolExecutor==null){
                synchronized (PicThreadPoolExecutor.class) {
                    poolExecutor = new PicThreadPoolExecutor();
                }
            }
            return poolExecutor;
        }
    }
    /**
     * These defaults feed the no-argument constructor and getPoolExecutor: 8 core threads, at most
     * 12 threads, and idle extra threads are released after 2 seconds.
     */
    private static int corePoolSize=8;//核心线程数
    private static int maximumPoolSize=12;//最大线程数
    private static long keepAliveTime=2;
    private static TimeUnit unit=TimeUnit.SECONDS;
    /**
     * Each instance's own, so shutting one instance's pool down drains and interrupts only its
     * tasks. A PriorityBlockingQueue needs mutually Comparable elements; ComparableFutureTask
     * compares equal to everything.
     */
    private PriorityBlockingQueue<Runnable> workQueue=new PriorityBlockingQueue<Runnable>();
    private PicPausableThreadPoolExecutor PoolExecutor;
    /**
     * The map is static, so all instances share it. Each key maps to the tasks registered under
     * that group, and within this class only shutDownTask empties a list.
     */
    private static  volatile Map<String, List<ComparableFutureTask>> futureMap=new HashMap<String, List<ComparableFutureTask>> ();
    /**
     * Uses the queue passed in rather than this instance's workQueue field.
     */
    public PicThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
                                 long keepAliveTime, TimeUnit unit,
                                 PriorityBlockingQueue<Runnable> workQueue) {
        PoolExecutor=new PicPausableThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    public PicThreadPoolExecutor(){
        PoolExecutor=new PicPausableThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    /**
     * When the field is null, this returns a freshly built executor using the defaults and this
     * instance's queue but does not store it; the submit methods assign the result themselves.
     */
    public PicPausableThreadPoolExecutor getPoolExecutor(){
        if(PoolExecutor==null){
            return new PicPausableThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        }else {
            return PoolExecutor;
        }
    }

    /**
     * Rejections and any other exception from execute are only logged.
     */
    public  void sumitTask(PriorityRunnable runnable){
        if(PoolExecutor==null)
            PoolExecutor=getPoolExecutor();
        try{
            PoolExecutor.execute(runnable);
        }catch (Exception e){
            Log.i("dev",e.toString());
        }
    }



    /**
     * Like the other overload, these runnables are not recorded in futureMap, so shutDownTask
     * cannot cancel them.
     */
    public void sumitTask(PriorityRunnable2 runnable){
        if(PoolExecutor==null)
            PoolExecutor=getPoolExecutor();
        try{
            PoolExecutor.execute(runnable);
        }catch (Exception e){
            Log.i("dev",e.toString());
        }
    }

    /**
     * Returns the executor's remove result for the runnable.
     */
    public boolean removeTask(PriorityRunnable runnable){
        if(PoolExecutor==null)
            PoolExecutor=getPoolExecutor();
        return PoolExecutor.remove(runnable);
    }

    /**
     * SpriorityRunnable wraps the callback with priority protey. Failures are only logged, and the
     * task is not tracked in futureMap.
     */
    public void buildRunnable(int protey, Activity mContext, ExecutorInterface callBack){
        if(PoolExecutor==null)
            PoolExecutor=getPoolExecutor();
        try{
            PoolExecutor.execute(new SpriorityRunnable<>().getRunnable(mContext,protey, callBack));
        }catch (Exception e){
            ElneriaLog.i("error","error="+e.toString());
        }
    }

    /**
     * Appends the task to its key's list, creating the list on first use. For example, two calls
     * with key "A" leave a list of two tasks under "A". The class lock guards creation because the
     * map is shared by all instances while this method locks only on one instance.
     */
    private synchronized void addFutureMap(String act,ComparableFutureTask comparableFutureTask){
        List<ComparableFutureTask> comparableFutureTasks = futureMap.get(act.toString());
        if(comparableFutureTasks == null){
            synchronized (PicThreadPoolExecutor.class) {
                comparableFutureTasks = futureMap.get(act.toString());
                if(comparableFutureTasks==null){
                    comparableFutureTasks=new ArrayList<ComparableFutureTask>();
                    comparableFutureTasks.add(comparableFutureTask);
                    futureMap.put(act.toString(), comparableFutureTasks);
                }else {
                    comparableFutureTasks=futureMap.get(act.toString());
                    comparableFutureTasks.add(comparableFutureTask);
                    futureMap.put(act.toString(), comparableFutureTasks);
                }
            }
        }else {
            comparableFutureTasks = futureMap.get(act.toString());
            comparableFutureTasks.add(comparableFutureTask);
            futureMap.put(act.toString(),comparableFutureTasks);
        }
    }
    /**
     * Cancels, with interruption, each non-null task in the group whose shut-down flag is true,
     * and swallows any exception from cancel. Tasks without the flag keep running. An unknown key
     * does nothing.
     */
    public  synchronized void shutDownTask(String act){
        List<ComparableFutureTask> comparableFutureTasks = futureMap.get(act.toString());
        if(comparableFutureTasks!=null){
            if(comparableFutureTasks.size()>0){
                boolean canceled=false;
                for(int i=0;i<comparableFutureTasks.size();i++){
                    if(comparableFutureTasks.get(i)!=null){
                        if(comparableFutureTasks.get(i).isShutDownTask()){
                            try {
                                canceled = comparableFutureTasks.get(i).cancel(true);//停止线程
                                Log.i("dev111","isCanel="+canceled+"--act=="+act);
                            }catch (Exception e){
                            }
                        }
                    }
                }
            }
            // The list is cleared for every task, flagged or not, so a later call with the same
            // key no longer sees any of these tasks.
            comparableFutureTasks.clear();
        }
    }

    /**
     * The group key is act.toString(). The task is registered before execute so that it can be
     * cancelled even if it starts at once.
     */
    public void sumitTaskNew(Activity act,boolean isShutDownTask,ElneriaCallable charRunnable){
        if(PoolExecutor==null)
            PoolExecutor=getPoolExecutor();
        try{
            ComparableFutureTask comparableFutureTask = new ComparableFutureTask(charRunnable);
            comparableFutureTask.setShutDownTask(isShutDownTask);
            addFutureMap(act.toString(),comparableFutureTask);
            PoolExecutor.execute(comparableFutureTask);
        }catch (Exception e){
            Log.i("dev",e.toString());
        }
    }

    /**
     * The task is grouped under actName instead of the Activity's string, which lets several
     * callers share one cancellable group. act itself is not read.
     */
    public void sumitTaskNew(Activity act,String actName,boolean isShutDownTask,ElneriaCallable charRunnable){
        if(PoolExecutor==null)
            PoolExecutor=getPoolExecutor();
        try{
            ComparableFutureTask comparableFutureTask = new ComparableFutureTask(charRunnable);
            comparableFutureTask.setShutDownTask(isShutDownTask);
            addFutureMap(actName,comparableFutureTask);
            PoolExecutor.execute(comparableFutureTask);
        }catch (Exception e){
            Log.i("dev",e.toString());
        }
    }

    /**
     * A null mapKey falls back to act.toString(). Without a network connection nothing is queued,
     * and onError receives the localized no-network message.
     */
    public void sumitRequest(final Activity act, String mapKey, final RequestEntity requestEntity, boolean isShutDownTask, HttpCallable charRunnable){
        if(PoolExecutor==null)
            PoolExecutor=getPoolExecutor();
        if(HttpUtils.isNetworkConnected(act)&&act!=null){
            try {
                ComparableFutureTask comparableFutureTask = new ComparableFutureTask(charRunnable,requestEntity,act);
                comparableFutureTask.setShutDownTask(isShutDownTask);
                if(mapKey==null)
                    mapKey=act.toString();
                addFutureMap(mapKey,comparableFutureTask);
                PoolExecutor.execute(comparableFutureTask);
            }catch (Exception e){
                Log.i("dev",e.toString());
                // Any failure while building or queuing the task is logged and also delivered to
                // the callable's onError.
                charRunnable.onError(new ElneriaError(e));
            }
        }else {
            charRunnable.onError(new ElneriaError(new Exception(act.getString(R.string.toast_no_network))));
        }
    }

    /**
     * Only Activity contexts are registered in futureMap, so tasks from other contexts cannot be
     * cancelled by shutDownTask. Failures here are logged and passed to onError.
     */
    public void sumitRequest(final Context context, final RequestEntity requestEntity, boolean isShutDownTask, HttpCallable
            charRunnable){
        if(PoolExecutor==null)
            PoolExecutor=getPoolExecutor();
        try{
            ElneriaLog.i("999888888", "---ComparableFutureTask");
            // When the connectivity check fails, nothing is queued and onError receives the
            // no-network message.
            if(HttpUtils.isNetworkConnected(context)&&context!=null){
                ElneriaLog.i("dev8889", "threadName555="+Thread.currentThread().getName());
                ComparableFutureTask comparableFutureTask = new ComparableFutureTask(charRunnable,requestEntity,context);
                comparableFutureTask.setShutDownTask(isShutDownTask);
                if(context instanceof  Activity){
                    addFutureMap(context.toString(),comparableFutureTask);
                }
                PoolExecutor.execute(comparableFutureTask);
            }else {
                charRunnable.onError(new ElneriaError(new Exception(context.getString(R.string.toast_no_network))));
            }
        }catch (Exception e){
            Log.i("dev",e.toString());
            charRunnable.onError(new ElneriaError(e));
        }
    }

}
