/*
 * Splits a job into background work, doSth, and a result handler, doUi.
 */
package com.elneria.ThreadPoolExecutor;

/**
 * 
 * 
 * 回调接口
 * 
 */
public interface ExecutorInterface<T> {
	public void doUi(T t);

	public T doSth(); // 放在线程里面需要执行的逻辑

}
