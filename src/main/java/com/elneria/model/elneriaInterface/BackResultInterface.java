package com.elneria.model.elneriaInterface;

/**
 * Callback of a request: result with the parsed answer, error with the failure (ignored unless
 * the caller overrides it).
 */
public interface BackResultInterface<T, E> {
	void result(T result);

	default void error(E error) {
	}
}
