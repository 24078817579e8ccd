package com.elneria.model.main;

import com.elneria.model.dynamic.BodyIndexEntity;

/**
 * Holds a single BodyIndexEntity reference, which is null until a caller sets it.
 */
public class NoiseBeforeMode {
	public BodyIndexEntity lastBodyIndexEntity;
}
