package com.elneria.widget.common;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Sends message 1 to the handler: when repeating, first after delay ms and then every period ms
 * (the countdowns tick each second); otherwise once, period ms after the start. startTimer starts
 * it again from the beginning, stopTimer pauses it.
 */
public class MtimerTask {
	private Handler handler;
	private final long period;
	private final boolean repeat;
	private final long delay;
	private Timer timer;

	public MtimerTask(Handler handler, long period, boolean repeat, long delay) {
		this.handler = handler;
		this.period = period;
		this.repeat = repeat;
		this.delay = delay;
	}

	public synchronized void startTimer() {
		stopTimer();
		if (handler == null) {
			return;
		}
		final Handler target = handler;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				target.sendEmptyMessage(1);
			}
		};
		timer = new Timer();
		if (repeat) {
			timer.schedule(task, delay, period);
		} else {
			timer.schedule(task, period);
		}
	}

	public synchronized void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/** Stops the timer for good and lets the handler go. */
	public synchronized void release() {
		stopTimer();
		handler = null;
	}
}
