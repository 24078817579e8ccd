/*
 * Holds a shared relative request path for the strategy download call.
 */
package com.elneria.operation_model;

public class Constant {

    //获取期段策略
    public static final String GET_STRATEGY_LOAD="focus/strategy/download";
}
