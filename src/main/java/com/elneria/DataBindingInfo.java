/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.elneria;

public class DataBindingInfo {
}
