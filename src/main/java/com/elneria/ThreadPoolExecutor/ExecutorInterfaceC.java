/*
 * Forwards both calls to a callback held only weakly, so pending work does not keep it reachable.
 * Once the callback is collected, doUi does nothing and doSth returns null.
 */
package com.elneria.ThreadPoolExecutor;

import java.lang.ref.WeakReference;

public class ExecutorInterfaceC<T> implements ExecutorInterface<T> {
	private WeakReference<ExecutorInterface> executorInterfaceWeakReference;

	public ExecutorInterfaceC(ExecutorInterface executorInterface) {
		this.executorInterfaceWeakReference = new WeakReference<ExecutorInterface>(
				executorInterface);
	}

	@Override
	public void doUi(T t) {
		ExecutorInterface executorInterface = executorInterfaceWeakReference.get();
		if (executorInterface != null) {
			executorInterface.doUi(t);
		}
	}

	@Override
	public T doSth() {
		ExecutorInterface executorInterface = executorInterfaceWeakReference.get();
		if (executorInterface != null) {
			return (T) executorInterface.doSth();
		}
		return null;
	}
}
