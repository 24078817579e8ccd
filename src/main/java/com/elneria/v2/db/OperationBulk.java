/*
 * Declares an empty public class with no fields or methods.
 */
package com.elneria.v2.db;

public class OperationBulk{
}
