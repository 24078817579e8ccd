package com.elneria.model.elneriaInterface;

/**
 * Callback of a request: result with the parsed answer, error with the failure. Both do nothing
 * unless the caller overrides them (overrides may call super).
 */
public abstract class BackResultInterface<T, E> {
	public void result(T result) {
	}

	public void error(E error) {
	}
}
