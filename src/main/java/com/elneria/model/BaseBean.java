package com.elneria.model;

/**
 * Base of the beans parsed from the splash requests.
 */
public class BaseBean {

}
