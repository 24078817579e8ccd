/*
 * Plain order record holding the current price, an int type, the order id and any error response.
 * The PAYTYPE constants give codes 0 to 3.
 */
package com.elneria.activity.discovery.data;

import com.elneria.commonlibrary.internet.core.ResponseEntity;

public class OrderEntity {

	public static final int PAYTYPE_WAITPAY=0;
	public static final int PAYTYPE_PAYSUCCESS=1;
	public static final int PAYTYPE_CLOSE=2;
	public static final int PAYTYPE_OUTTIME=3;
	
	public double currentPrice;
	public int orderType;
	public String orderId;
	public ResponseEntity errorInfo;
}
