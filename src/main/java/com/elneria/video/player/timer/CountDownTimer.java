/*
 * Ticks once a second on the main thread and reports a counter to a listener, either counting down
 * from time to 0 or up from 0 to time. Each update reports the counter, moves it and posts the
 * next tick 1000 ms later, recording in absoluteTime when that tick is due. pause keeps the time
 * left until the due tick in relativeTime, so resume waits only for the rest. isCancel blocks
 * ticks, and isPaused decides whether resume may restart the timer.
 */
package com.elneria.video.player.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.google.android.exoplayer2.util.Log;

import java.lang.ref.WeakReference;

/**
 * 倒计时
 */

public class CountDownTimer implements ElneriaTimer {


    //0为正序
    public static final int TYPE_FORWARD = 0;
    //1为倒序
    public static final int TYPE_BACK = 1;
    private static final int MSG = 234;
    /**
     * Delay between ticks in milliseconds.
     */
    private static final long INTERVALTIME = 1000;

    private Handler handler;
    private long relativeTime;
    private long absoluteTime;
    private CountListener listener;
    int seconds =0;
    int time;
    private int type;
    boolean isCancel;
    private boolean isPaused;

    public void setListener(CountListener listener) {
        this.listener = listener;
    }

    public CountDownTimer(CountListener listener) {
        this.listener = listener;
        handler = new CountDownHandler(this);
    }

    public int getSeconds() {
        // The counter moves just after it is reported, so in forward mode this equals the last
        // value passed to count.
        return seconds-1;
    }

    public void initStartTime(int time){
        seconds = time;
        Log.i("timer_dev","初始化倒计时seconds="+seconds);
    }
    public void update() {
        if (isCancel) {
            return;
        }
        if (listener == null) {
            return;
        }
        boolean hasNext = true;
        switch (type) {
            case TYPE_BACK:
                // For time 3 the listener gets 3, 2, 1 and 0, and onFinish follows right after 0.
                listener.count(seconds--);
                if (seconds == -1) {
                    hasNext = false;
                    // Cancelling before onFinish means a start called from onFinish is not
                    // followed by an extra tick, since hasNext is false.
                    cancel();
                    listener.onFinish();
                }
                break;
            case TYPE_FORWARD:
                // For time 3 the listener gets 0, 1, 2 and 3 before onFinish; with time 0 or less
                // it never finishes.
                listener.count(seconds++);
                if (seconds > time&&time>0) {
                    hasNext = false;
                    cancel();
                    listener.onFinish();
                }
                break;
        }
        if (hasNext) {
            handler.sendEmptyMessageDelayed(MSG, INTERVALTIME);
            absoluteTime = SystemClock.elapsedRealtime() + INTERVALTIME;
        }
    }

    @Override
    public void start(int time) {
        start(time, TYPE_BACK);
    }

    @Override
    public void start(int time, int type) {
        Log.i("timer_dev","开始倒计时time="+time+"---type="+type);
        cancel();
        isCancel = false;
        this.type = type;
        this.time = time;
        switch (type) {
            case TYPE_FORWARD:
                seconds = 0;
                break;
            case TYPE_BACK:
                seconds = time;
                if (seconds <= 0) {//倒计时秒数必须大于0，否则抛出异常
                    throw new IllegalArgumentException("time must >0 if type = TYPE_BACK");
                }
                break;
        }

        handler.sendEmptyMessageDelayed(MSG, 0);
    }

    public void startNotNow(int time, int type) {
        cancel();
        // Leaves the timer prepared but stopped, as if paused with no delay left, so resume(false)
        // fires the first tick immediately.
        isCancel = true;
        isPaused = true;
        this.type = type;
        this.time = time;
        switch (type) {
            case TYPE_FORWARD:
                seconds = 0;
                break;
            case TYPE_BACK:
                seconds = time;
                if (seconds <= 0) {//倒计时秒数必须大于0，否则抛出异常
                    throw new IllegalArgumentException("time must >0 if type = TYPE_BACK");
                }
                break;
        }

        relativeTime = 0;
    }

    @Override
    public void pause() {
        if (isCancel) {
            return;
        }
        isCancel = true;
        isPaused = true;
        handler.removeMessages(MSG);
        long now = SystemClock.elapsedRealtime();
        // If the due tick is already past, resume fires at once; otherwise, pausing 400 ms after a
        // tick keeps 600 ms.
        if (absoluteTime < now) {
            relativeTime = 0;
        } else {
            relativeTime = absoluteTime - now;
        }
    }

    @Override
    public void resume(boolean isPauseM) {
        if (!isPaused) {
            return;
        }
        // Passing true keeps the timer paused and changes nothing.
        if (isPauseM){
            return;
        }
        isCancel = false;
        isPaused = false;
        handler.sendEmptyMessageDelayed(MSG, relativeTime);
        absoluteTime = SystemClock.elapsedRealtime() + relativeTime;
    }

    @Override
    public void cancel() {
        // Cleared even when the timer is already cancelled, so a paused timer that is then
        // cancelled cannot be resumed.
        isPaused = false;
        if (isCancel) {
            return;
        }
        isCancel = true;
        handler.removeMessages(MSG);
    }

    @Override
    public void releaseData() {
        cancel();
    }

    static class CountDownHandler extends Handler {
        WeakReference<CountDownTimer> weakReference;

        public CountDownHandler(CountDownTimer timer) {
            super(Looper.getMainLooper());
            // The weak reference lets pending messages run without keeping the timer reachable;
            // once the timer is collected, ticks are dropped.
            weakReference = new WeakReference<CountDownTimer>(timer);
        }

        @Override
        public void handleMessage(Message msg) {
            CountDownTimer timer = weakReference.get();
            if (weakReference != null && timer != null) {
                weakReference.get().update();
            }
        }
    }

    public interface CountListener {
        void count(int second);

        void onFinish();
    }

}
