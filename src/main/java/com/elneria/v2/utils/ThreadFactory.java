/*
 * Runs tasks on one shared single-thread executor and accepts a new task only when no earlier
 * submitted task is still queued or running.
 */
package com.elneria.v2.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadFactory {
	private static ExecutorService executor;
	/**
	 * Holds the Futures of submitted tasks; excute removes finished ones before deciding whether
	 * to accept a new task.
	 */
	private static ArrayList<Future<?>> runList = new ArrayList<Future<?>>();// 避免重复提交task

	public static final ExecutorService getExecutor() {
		if (executor == null) {
			synchronized (ThreadFactory.class) {
				// Clearing the list whenever a new executor is created drops Futures left from a
				// shut-down executor, so they cannot block new submissions.
				runList.clear();
				executor = Executors.newSingleThreadExecutor();
			}
		}
		return executor;
	}

	public synchronized static void shutdown() {
		getExecutor().shutdown();
		// After shutdown, the next getExecutor call creates a fresh executor.
		executor = null;
	}

	/**
	 * 执行一个任务，如果有任务正在执行，则抛弃本次任务
	 */
	public static void excute(Runnable task) {
		synchronized (runList) {
			Iterator<Future<?>> it = runList.iterator();
			while (it.hasNext()) {
				if (it.next().isDone()) {
					it.remove();
				}
			}
			// A task that arrives while another is pending is dropped, not queued for later.
			if (runList.size() == 0) {
				Future<?> f = getExecutor().submit(task);
				runList.add(f);
			}
		}
	}
}
