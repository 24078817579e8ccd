/*
 * Declares an empty model class with no fields, methods or behavior.
 */
package com.elneria.model.tmall;

public class TmallEntity {
}
