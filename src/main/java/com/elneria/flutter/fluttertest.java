/*
 * Empty class: a no-argument constructor and no fields or methods.
 */
package com.elneria.flutter;

public class fluttertest {
    public fluttertest(){

    }
}
