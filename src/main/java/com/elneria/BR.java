/*
 * Holds one public integer constant, _all, and no other members.
 */
package com.elneria;

public class BR {
    public static final int _all = 0;
}
