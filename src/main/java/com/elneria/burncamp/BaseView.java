/*
 * Empty marker interface for view types, declaring no methods.
 */
package com.elneria.burncamp;

public  interface BaseView{
}
