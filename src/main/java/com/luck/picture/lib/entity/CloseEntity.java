/*
 * Defines an empty public class that carries no state or behaviour.
 */
package com.luck.picture.lib.entity;

public class CloseEntity {
}
