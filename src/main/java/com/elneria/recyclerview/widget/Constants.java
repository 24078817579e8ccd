/*
 * Defines a nested enum with two constants, HEADER and FOOTER.
 */
package com.elneria.recyclerview.widget;

public class Constants {

    public enum Type {
        HEADER, FOOTER
    }
}
