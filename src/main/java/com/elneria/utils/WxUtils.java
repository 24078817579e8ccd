package com.elneria.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.elneria.commonlibrary.util.ElneriaToast;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens a WeChat mini program of the shop's pages.
 */
public class WxUtils {

	/** Opens the mini program (by its original id) at the path, when WeChat is there. */
	public static boolean jumpToWechat(Activity activity, String userName, String path) {
		if (!ModUtils.checkPackage(activity, "com.tencent.mm")) {
			ElneriaToast.showToast(activity, "跳转失败，请先安装微信！");
			return false;
		}
		IWXAPI api = WXAPIFactory.createWXAPI(activity, "WX_APP_ID_PLACEHOLDER");
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = userName;
		if (!TextUtils.isEmpty(path)) {
			req.path = path;
		}
		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
		return api.sendReq(req);
	}
}
