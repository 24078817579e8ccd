/*
 * Wraps a callable in a FutureTask that a priority queue can hold, and links the callable back to
 * this task. HttpCallable reads that link to check for cancellation before it posts results.
 */
package com.elneria.ThreadPoolExecutor;

import android.content.Context;

import com.elneria.commonlibrary.internet.core.RequestEntity;

import java.util.concurrent.FutureTask;

public class ComparableFutureTask<T> extends FutureTask<T> implements
						   Comparable {
	private boolean isShutDownTask=true;
	
	public boolean isShutDownTask() {
		return isShutDownTask;
	}


	public void setShutDownTask(boolean isShutDownTask) {
		this.isShutDownTask = isShutDownTask;
	}


	/**
	 * Besides the back link, gives the HTTP callable the request and context it reads once it
	 * runs.
	 */
	public ComparableFutureTask(HttpCallable callable,RequestEntity requestEntity ,Context context) {
		super(callable);
		callable.setFutureTask(this);
		callable.setRequestEntity(requestEntity);
		callable.setmContext(context);
	}
	


	public ComparableFutureTask(ElneriaCallable callable) {
		super(callable);
		callable.setFutureTask(this);
		
	}


	@Override
	public int compareTo(Object obj) {
		// Every task compares equal, so a priority queue holding them ranks none above another.
		return 0;
	}

}
