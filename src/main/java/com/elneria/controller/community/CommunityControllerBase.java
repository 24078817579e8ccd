/*
 * Holds the state that community controllers share: the Context, the result target and paging
 * constants, plus a JSON array helper. There are two constructors; one sets only the view and the
 * other only the Handler, so subclasses use whichever target their constructor filled.
 */
package com.elneria.controller.community;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.elneria.activity.community.view.CommunityView;

import java.util.List;

public abstract class CommunityControllerBase {
	protected Context mContext;
	protected CommunityView mCommunityView;
	protected Handler uiHandler;
	public static final int PAGE_SIZE = 20;// 分页加载条数
	/**
	 * Static and not final, so the last list response processed by any controller sets it for all
	 * of them.
	 */
	public static int PAGE_COUNT;// 服务器返回的总页数
	protected CommunityControllerBase(Context context, CommunityView view) {
		mContext = context;
		mCommunityView = view;
	}
	protected CommunityControllerBase(Context context, Handler handler) {
		mContext = context;
		uiHandler = handler;
	}

	/**从json解析数据*/
	@SuppressWarnings("unchecked")
	public <T> List<T> parseJson(String json, Class<T> classOfT) {
		List<T> reslult = null;
		try {
             reslult = JSON.parseArray(json,classOfT);
		}catch(Exception e){
			e.printStackTrace();
		}
		return reslult;
	}

}
