/*
 * Wraps the WeChat SDK for this app. The constructor creates and registers an API client. pay
 * checks WeChat support and then sends a payment request built from a WxPayEntity.
 * wxCustomerService opens a customer-service chat through the newer open SDK.
 */
package com.elneria.activity.discovery.data;

import android.content.Context;

import com.elneria.R;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxPayModel {

	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	public static final String WX_CORP_ID = "YOUR_WX_CORP_ID";
	private final IWXAPI api;
	private Context mContext;

	public WxPayModel(Context context) {
		this.mContext = context;
		api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
		api.registerApp(WX_APP_ID);
	}

	public void pay(WxPayEntity data) {

		// When WeChat is missing or unsupported, isSupportPay has already shown a toast, so pay
		// just returns.
		if (!isSupportPay()) {
			return;
		}
		PayReq req = new PayReq();
		req.appId = WX_APP_ID;
		req.partnerId = data.partnerId;
		req.prepayId = data.prepayId;
		// The package value is fixed, and the other signed fields are copied from data as given.
		req.packageValue = "Sign=WXPay";
		req.nonceStr = data.nonceStr;
		req.timeStamp = data.timeStamp;
		req.sign = data.sign;
		ElneriaLog.i("pay", "支付" + api.sendReq(req));

	}

	/** Opens WeChat's customer-service chat at the link (through WeChat's open SDK). */
	public void wxCustomerService(String link) {
		// The field api is the older sdk type, so a separate open SDK client is created here on
		// each call.
		com.tencent.mm.opensdk.openapi.IWXAPI openApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(mContext, WX_APP_ID);
		if (!openApi.isWXAppInstalled()) {
			ElneriaToast.showBlackToast(mContext, mContext.getString(R.string.pay_uninstallwx));
			return;
		}
		WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
		req.corpId = WX_CORP_ID;
		req.url = link;
		openApi.sendReq(req);
	}

	public boolean isSupportPay() {
		int supportAPI = api.getWXAppSupportAPI();
		// 微信支付所需的最低 API 版本
		boolean isSupport = supportAPI >= 570425345;
		ElneriaLog.i("pay", "是否支持" + isSupport);
		if (!isSupport) {
			// Any nonzero value below the threshold means WeChat is installed but too old, which
			// gives the pay-failed toast.
			if (supportAPI == 0)// 未检测到微信
			{
				ElneriaToast.showBlackToast(mContext,
						mContext.getString(R.string.pay_uninstallwx));
			} else
				// 不支持。
				ElneriaToast.showBlackToast(mContext,
						mContext.getString(R.string.pay_payfail));
		}
		return isSupport;
	}

}
