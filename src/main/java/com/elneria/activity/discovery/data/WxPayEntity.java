package com.elneria.activity.discovery.data;

/**
 * The WeChat Pay order parameters from campOrder/generateWeiXinOrder, as WxPayModel puts them into a PayReq.
 */
public class WxPayEntity {

	public String appid;
	public String ppackage;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	public WxPayEntity(String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
		this.partnerId = partnerId;
		this.prepayId = prepayId;
		this.nonceStr = nonceStr;
		this.timeStamp = timeStamp;
		this.sign = sign;
	}
}
