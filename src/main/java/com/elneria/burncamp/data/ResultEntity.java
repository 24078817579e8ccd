/*
 * Serializable pair of an integer type code and an order id.
 */
package com.elneria.burncamp.data;

import java.io.Serializable;

public class ResultEntity implements Serializable {
    public int    type;
    public String orderId;
}
