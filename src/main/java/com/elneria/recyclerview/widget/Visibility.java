/*
 * Declares an empty marker annotation kept only in source, absent at runtime.
 */
package com.elneria.recyclerview.widget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Visibility {}
