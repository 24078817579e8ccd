package com.elneria.ThreadPoolExecutor;

import java.lang.ref.WeakReference;

public class ExecutorInterfaceC<T> implements ExecutorInterface<T> {
	/**
	 * Held weakly, so this wrapper does not keep the callback reachable.
	 */
	private WeakReference<ExecutorInterface> executorInterfaceWeakReference;

	public ExecutorInterfaceC(ExecutorInterface executorInterface) {
		this.executorInterfaceWeakReference = new WeakReference<ExecutorInterface>(
				executorInterface);
	}

	@Override
	public void doUi(T t) {
		if (executorInterfaceWeakReference.get() != null) {
			executorInterfaceWeakReference.get().doUi(t);
		}
	}

	@Override
	public T doSth() {
		// Once the target is collected, doSth returns null and doUi does nothing.
		if (executorInterfaceWeakReference.get() != null) {
			return (T) executorInterfaceWeakReference.get().doSth();
		}
		return null;
	}
}
