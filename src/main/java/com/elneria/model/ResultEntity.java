package com.elneria.model;

import java.io.Serializable;

/**
 * Plain serializable holder for a result type and an order id.
 */
public class ResultEntity implements Serializable{

    public int type;
    public String orderId;

}
