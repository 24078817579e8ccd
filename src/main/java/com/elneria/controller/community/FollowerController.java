/*
 * Loads follow and fan lists and adds or removes follows, sending results straight to a
 * CommunityView. Requests go through CommunityApi with the shared httpCallback, which picks the
 * handling by the response's method path. The isStarting flag allows one add or delete request at
 * a time, and any response or error clears it.
 */
package com.elneria.controller.community;

import android.content.Context;

import com.elneria.activity.community.api.CommunityApi;
import com.elneria.activity.community.view.AttentionView;
import com.elneria.activity.community.view.CommunityView;
import com.elneria.activity.friend.data.source.local.FriendLocalDataSource;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.community.AttentionEntity;
import com.elneria.model.community.FollowerEntity;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowerController extends CommunityControllerBase {
	/**
	 * Set after an add or delete request is sent; both callbacks clear it, including those for
	 * list requests.
	 */
	boolean isStarting = false;

	public FollowerController(Context context, CommunityView view) {
		super(context, view);
	}

	public void getAttentionList(long userId, int pageNo, int pageSize) {
		CommunityApi.getAttentionList(mContext, userId, pageNo, pageSize, httpCallback);
	}

	/** __/follow/followerList 查询粉丝列表 */
	public void getFollowerList(long userId, int pageNo, int pagerSize) {
        CommunityApi.getMyFansList(mContext,userId,pageNo,pagerSize,httpCallback);
	}

	public void delAttention(long talker_uid, long followUserId) {
		// A second add or delete while one is pending is dropped silently, with no callback to the
		// view.
		if (isStarting) {
			return;
		} else {
			CommunityApi.delAttention(mContext,talker_uid,followUserId,httpCallback);
			isStarting = true;
		}
	}

	public void addAttention(long talker_uid, long followUserId) {
		if (isStarting) {
			return;
		} else {
            CommunityApi.addAttention(mContext,talker_uid,followUserId,httpCallback);
			isStarting = true;
		}
	}
	ElneriaCallBack httpCallback = new ElneriaCallBack() {
		@SuppressWarnings("unchecked")
		@Override
		public void onErrorMessage(Call call, Exception e, ResponseEntity entity, int position) {
			ElneriaLog.i("http", "失败了:" + entity.getMessage());
			isStarting = false;
			// Sends the server message on every error; isStarting is cleared first so the user can
			// retry.
			mCommunityView.onFailure(entity.getMessage());
		}

		@Override
		public void onResponseSuccess(ResponseEntity entity, int position) {
			isStarting = false;
			ElneriaLog.i("http", "成功了:" + entity.toString());
			if (entity != null) {
				String method = entity.getMethod();
				if ("follow/concernList".equals(method)
						|| "follow/followerList".equals(method)) {
					// If parsing throws, the view receives onFailure instead of onSuccess.
					// PAGE_COUNT may already have been updated by then.
					List<FollowerEntity> list = null;
					JSONObject json = entity.getResp();
					String message = "";
					AttentionEntity mAttentionEntity = new AttentionEntity();
					try {
						// Fails with JSONException if "recordList", "pageCount" or "message" is
						// missing; "hasBothParties" is optional and defaults to false.
						list = parseJson(json.getJSONArray("recordList").toString(),FollowerEntity.class);
						PAGE_COUNT = json.getInt("pageCount");
						message = json.getString("message");
						boolean hasBoth = false;
						if (json.has("hasBothParties")) {
							hasBoth = json.getBoolean("hasBothParties");
						}
						mAttentionEntity.setShow(hasBoth);
					} catch (JSONException e) {
						e.printStackTrace();
						mCommunityView.onFailure(e.getMessage());
						return;
					}
					mAttentionEntity.setList(list);
					// The fan list gets the bare list; the follow list gets an AttentionEntity
					// that also carries the hasBothParties flag.
					if (method.equals("follow/followerList")) {
						mCommunityView.onSuccess(list);
					}else {
						mCommunityView.onSuccess(mAttentionEntity);;
					}
					// Shows a non-empty server message; the cast requires the view passed in the
					// constructor to be an AttentionView.
					if (!TextUtils.isEmpty(message)){
						((AttentionView) mCommunityView).showMessage(message);
					}
				} else if ("follow/add".equals(method) || "follow/delete".equals(method)) {
					JSONObject json = entity.getResp();
					try {
						// The new relationship value goes to the view and is also saved to the
						// locally stored contact of followUserId. A parse failure here is only
						// printed, and the view receives no callback.
						int relationship = json.getInt("relationship");
						long followUserId = json.getLong("followUserId");
						((AttentionView) mCommunityView).showAddOrDelAttentionResult(relationship);
						FriendLocalDataSource dao = new FriendLocalDataSource(mContext);
						dao.updateContact(followUserId, relationship);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				mCommunityView.onFailure("response is null");
			}
		}
	};
}
