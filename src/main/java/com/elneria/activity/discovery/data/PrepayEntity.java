/*
 * Pre-payment details. Because the class is Serializable, it can be put into an Intent or Bundle.
 */
package com.elneria.activity.discovery.data;

import java.io.Serializable;

public class PrepayEntity implements Serializable {

	public boolean mIsRefresh;
	public double mPrice;
	public String mUrl;
	public String mOrderId;
	public String mFunction;
	
	public int type;
}
