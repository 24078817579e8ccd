/*
 * Payment data: the key for the result extra, negative result codes, the two channel types, and
 * the order id and type in use.
 */
package com.elneria.activity.discovery.data;

public class PayEntity {

	public static final String KEY_PAY_RESULT="Pay_result";
	
	public static final int PAY_SUCCESS=-1;
	public static final int PAY_FAIL=-2;
	public static final int PAY_CANCEL=-3;
	
	public static final int TYPE_WX=1;
	public static final int TYPE_AL=2;
	
	public String mOrderId;
	public int mType;

	public String function;
}
