/*
 * Loads comment, like, follow and notice data for one user, from the local database and from the
 * server. Local queries run as priority tasks on PicThreadPoolExecutor and post their lists to
 * uiHandler. Server data arrives in one of two ways. Paged downloads return through HttpCallable
 * to a RequestDataListener. Chained downloads go through MsgNotityCallback, which adds each page
 * to localCommentList or sparseArray and requests the next page until isContinue is 0. Only then
 * is one Handler message posted, tagged with a CODE_ constant. The isSend flag decides whether
 * finished results are posted. clearData empties the gathered lists between loads.
 */
package com.elneria.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.db.OperationDB_Msg_Notity;
import com.elneria.model.msgnotify.AppNotify;
import com.elneria.model.msgnotify.NotifyDetail;
import com.elneria.model.msgnotify.ReplyComment;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.model.settings.MessageEntity;
import com.elneria.utils.AppUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgNotifyController extends BaseController {
	private Context mContext;
	private Handler uiHandler;
	private MsgNotityCallback callback;
	/**
	 * When false, results are still built but never posted to uiHandler.
	 */
	private boolean isSend = true;
	private RequestDataListener requestDataListener;

	/**
	 * Set by getReplyCommentList and getNotifyList. It is read again to request later pages and is
	 * stamped into every parsed item.
	 */
	private long userId;
	/**
	 * Values for Message.what, so the handler can tell the kinds of result apart.
	 */
	public static final int CODE_REPLY_COMMENT_LIST = 16;
	public static final int CODE_NOTIFY_LIST = 17;
	public static final int CODE_NOTIFY_DETAILS = 18;
	public static final int CODE_REQUEST_FAILED = 19;
	public static final int CODE_LOCAL_REPLY_COMMENT_LIST = 20;
	public static final int CODE_LOCAL_NOTITY_LIST = 21;

	/**
	 * Gathers comments across chained pages until the final page is posted.
	 */
	private List<ReplyComment> localCommentList;
	private List<AppNotify> localNotifyList;
	/**
	 * Notice groups keyed by type, merged across chained pages.
	 */
	private SparseArray<AppNotify> sparseArray;

	/**
	 * Creates no handler, callback or lists, so the Handler-based and chained methods need the
	 * two-argument constructor.
	 */
	public MsgNotifyController(Context context) {
		this.mContext = context;
		this.requestDataListener = requestDataListener;
	}

	public MsgNotifyController(Context context, Handler handler) {
		this.mContext = context;
		uiHandler = handler;
		// The callback holds this controller only weakly; once the controller is collected, late
		// responses are dropped.
		callback = new MsgNotityCallback(this);
		localCommentList = new ArrayList<ReplyComment>();
		localNotifyList = new ArrayList<AppNotify>();
		sparseArray = new SparseArray<AppNotify>();
	}

	public void clearMessage() {
		// Removes every pending message and callback on uiHandler, not just those this controller
		// posted.
		uiHandler.removeCallbacksAndMessages(null);
	}

	public void setIsSend(boolean isSend) {
		this.isSend = isSend;
	}

	/**
	 * 查询本地回复评论记录,包括评论,赞,关注,未读消息等等
	 * 
	 * @param userId
	 */
	public void queryLocalMsgRecord(final long userId) {
		// The database query runs on a pool thread, and the result reaches the handler's thread as
		// a Message.
		PicThreadPoolExecutor.getThreadPooll().sumitTask(
				new PriorityRunnable(2) {
					@Override
					public Object doSth() {
						List<ReplyComment> list = OperationDB_Msg_Notity
								.queryMsgsByUserId(mContext, userId);
						Message msg = uiHandler.obtainMessage();
						Bundle bundle = new Bundle();
						// putSerializable needs a Serializable, which the cast to ArrayList
						// supplies.
						bundle.putSerializable("data", (ArrayList) list);
						msg.setData(bundle);
						msg.what = CODE_LOCAL_REPLY_COMMENT_LIST;
						// Checked only after the message is built; when false, the message is
						// simply not sent.
						if (!isSend) {
							return null;
						}
						uiHandler.sendMessage(msg);
						return null;
					}
				});
	}

	/**
	 * 分page的模式 第一page的数据下载，必须调用此方法
	 * 
	 * @param msgType
	 *            1评论2赞3关注
	 */
	public void requestFirstPageData(int msgType, String tag,
			final RequestDataListener requestDataListener) {
		// A last id of 0 asks for the first page.
		downLoadMessage(msgType, requestDataListener, 0L, tag);
	}

	/**
	 * 下一页数据请求
	 * 
	 * @param msgType
	 *            1评论2赞3关注
	 * @param lastMessageId
	 *            上一页数据中返回的最后一个messageId，第一页传，0
	 */
	public void requestNextPage(int msgType,
			RequestDataListener requestDataListener, long lastMessageId) {
		downLoadMessage(msgType, requestDataListener, lastMessageId, null);
	}

	/**
	 * @param msgType
	 *            1评论2赞3关注
	 * @param lastMessageId
	 * @param tag
	 */
	private void downLoadMessage(final int msgType,
			final RequestDataListener requestDataListener, long lastMessageId,
			String tag) {
		RequestEntity entity = new RequestEntity("message/downloadMessageNew",
				null);
		entity.addParam("userId", AppUtil.getApp(mContext).getUser_id());
		// Only the cursor of the chosen type carries lastMessageId. For msgType 2 and id 88 the
		// request sends comment 0, praise 88 and follow 0. Any other msgType sends none of the
		// three cursors but still sends msgType.
		switch (msgType) {
		case 1:
			entity.addParam("lastCommentMsgId", lastMessageId);
			entity.addParam("lastPraiseMsgId", 0);
			entity.addParam("lastFollowMsgId", 0);
			break;
		case 2:
			entity.addParam("lastCommentMsgId", 0);
			entity.addParam("lastPraiseMsgId", lastMessageId);
			entity.addParam("lastFollowMsgId", 0);
			break;
		case 3:
			entity.addParam("lastCommentMsgId", 0);
			entity.addParam("lastPraiseMsgId", 0);
			entity.addParam("lastFollowMsgId", lastMessageId);
			break;
		}
		entity.addParam("msgType", msgType);
		entity.setHttpType("get");
		// mContext is cast to Activity, so this path needs an Activity context.
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(
				(Activity) mContext, tag, entity, true,
				new HttpCallable<MessageEntity>() {
					@Override
					public MessageEntity backResponse(
							ResponseEntity responseEntity) {
						// fastjson maps the resp JSON onto MessageEntity, and the result is what
						// duUi later receives.
						return JSON
								.parseObject(
										responseEntity.getResp().toString(),
										new TypeReference<MessageEntity>() {
										});
					}

					@Override
					public void onError(ElneriaError error) {
						Log.i("msgnotifyhttp",
								"error=" + error.getException().getMessage());
						requestDataListener
								.pageFail(error.getException().getMessage());
					}

					@Override
					public void duUi(MessageEntity t) {
						if (t != null) {
							// Records which tab the page belongs to; a null entity is passed to
							// success as it is.
							t.setItemType(msgType);
						}
						requestDataListener.success(t);
					}
				});
	}

	/**
	 * 查询本地通知记录
	 * 
	 * @param userId
	 */
	public void queryLocalNotifyRecord(final long userId) {
		PicThreadPoolExecutor.getThreadPooll().sumitTask(
				new PriorityRunnable(2) {
					@Override
					public Object doSth() {
						List<AppNotify> list = OperationDB_Msg_Notity
								.queryAppNotifyByUserId(mContext, userId);
						Message msg = uiHandler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", (ArrayList) list);
						msg.setData(bundle);
						msg.what = CODE_LOCAL_NOTITY_LIST;
						if (!isSend) {
							return null;
						}
						uiHandler.sendMessage(msg);
						return null;
					}
				});
	}

	/**
	 * 获取评论列表
	 */
	public void getReplyCommentList(final long userId, long lastMessageId) {
		this.userId = userId;
		RequestEntity entity = new RequestEntity("message/downloadMessage",
				"5.2");
		entity.addParam("userId", userId);
		entity.addParam("lastMessageId", lastMessageId);

		// The reply is routed by MsgNotityCallback to handlerRequestMessageList, which may call
		// this method again for the next page.
		OkHttpUtilsElneria.OkGet(mContext, entity, callback);
	}

	/**
	 * 获取通知列表
	 */
	public void getNotifyList(final long userId, final long noticeTime) {
		this.userId = userId;
		RequestEntity entity = new RequestEntity("message/downloadNotice",
				"5.2");
		entity.addParam("userId", userId);
		// noticeTime is the cursor; later pages reuse the noticeTime returned by the previous
		// reply.
		entity.addParam("noticeTime", noticeTime);

		OkHttpUtilsElneria.OkGet(mContext, entity, callback);
	}

	/**
	 * 回复，评论，已读
	 * 
	 * @param userId
	 * @param messageId
	 */
	public void updateMessageStatus(long userId, long messageId) {
		RequestEntity entity = new RequestEntity(
				"message/updateMessageReadStatus",
				"5.2");
		entity.addParam("userId", userId);
		// No branch in MsgNotityCallback matches this method, so success posts nothing; a failure
		// still posts CODE_REQUEST_FAILED.
		OkHttpUtilsElneria.OkGet(mContext, entity, callback);
	}

	/**
	 * 未读消息
	 * 
	 * @param userId
	 * @param type
	 */
	public void updateNotifyStatus(long userId, int type) {
		RequestEntity entity = new RequestEntity(
				"message/updateSingleReadStatus",
				"5.2");
		entity.addParam("userId", userId);
		entity.addParam("type", type);
		OkHttpUtilsElneria.OkGet(mContext, entity, callback);
	}

	private void handlerRequestFailed() {
		Message msg = uiHandler.obtainMessage();
		// The message carries the localized failure text in obj.
		msg.obj = mContext.getResources().getString(R.string.request_failed);
		msg.what = CODE_REQUEST_FAILED;
		if (uiHandler != null) {
			if (!isSend) {
				return;
			}
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * 消息分页
	 * 
	 * @param dataJson
	 * @throws JSONException
	 */
	private void handlerRequestMessageList(JSONObject dataJson)
			throws JSONException {
		// Both fields are required; if either is missing, a JSONException follows and the callback
		// posts CODE_REQUEST_FAILED.
		int isContinue = dataJson.getInt("isContinue");
		long lastMessageId = dataJson.getLong("lastMessageId");
		if (!dataJson.isNull("messages")) {
			JSONArray messages = dataJson.getJSONArray("messages");

			List<ReplyComment> messageList = parseMessageResponse(messages);
			if (messageList != null) {
				// Copied in server order before the reverse, so only the database gets the
				// reversed order. For [A, B, C], the list holds A, B, C while C, B, A are
				// inserted.
				localCommentList.addAll(messageList);
				// 反转顺序后存入数据库
				Collections.reverse(messageList);
				OperationDB_Msg_Notity.insertMsgs(mContext, messageList);
			}
		}
		// 0 marks the last page, and the whole gathered list is posted. Any other value requests
		// the next page from lastMessageId. Results keep adding up until clearData runs.
		if (isContinue == 0) {
			Message msg = uiHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("data",
					(ArrayList) localCommentList);
			msg.setData(bundle);
			msg.what = CODE_REPLY_COMMENT_LIST;
			if (!isSend) {
				return;
			}
			uiHandler.sendMessage(msg);

		} else {
			getReplyCommentList(userId, lastMessageId);
		}

	}

	/**
	 * 消息解析
	 * 
	 * @param messages
	 * @return
	 * @throws JSONException
	 */
	private List<ReplyComment> parseMessageResponse(JSONArray messages)
			throws JSONException {
		List<ReplyComment> messageList = new ArrayList<ReplyComment>();

		if (messages != null) {
			for (int i = 0, len = messages.length(); i < len; i++) {
				JSONObject message = messages.getJSONObject(i);
				ReplyComment replyComment = new ReplyComment();
				// getInt and getString throw on a missing key, which fails the whole page; isRead
				// is the only optional field.
				replyComment.type = message.getInt("type");
				replyComment.tabName = message.getString("tabName");
				if (message.has("isRead") && !message.isNull("isRead")) {
					replyComment.status = message.getInt("isRead");
				}
				replyComment.replyLink = message.getString("skipurl");
				replyComment.replyHeader = message.getString("roleHead");
				replyComment.sex = message.getInt("sex");
				replyComment.replyNickName = message.getString("roleName");
				replyComment.replyContent = message.getString("comment");
				replyComment.replyCome = message.getString("article");
				replyComment.replyTime = message.getLong("timeStamp");
				replyComment.msgId = message.getLong("messageId");
				// Taken from the field set by the last list request.
				replyComment.userId = userId;
				messageList.add(replyComment);
			}

		}
		return messageList;
	}

	/**
	 * 通知解析
	 * 
	 * @param dataJson
	 * @throws JSONException
	 */
	private void handlerRequestNotifyList(JSONObject dataJson)
			throws JSONException {
		int isContinue = dataJson.getInt("isContinue");
		int lastNoticeId = dataJson.has("lastNoticeId")
				&& !dataJson.isNull("lastNoticeId") ? dataJson
				.getInt("lastNoticeId") : 0;

		// Defaults to 0 when absent or null; it becomes the cursor for the next request.
		long noticeTime = dataJson.has("noticeTime")
				&& !dataJson.isNull("noticeTime") ? dataJson
				.getLong("noticeTime") : 0L;
		if (!dataJson.isNull("notices")) {
			JSONArray messages = dataJson.getJSONArray("notices");
			SparseArray<AppNotify> notifielay = parseNotifyResponse2(messages);
			ElneriaLog.i(MsgNotifyController.class.getSimpleName(), "下载通知一次结束");
			if (notifielay != null) {
				int len = notifielay.size();
				for (int i = 0; i < len; i++) {
					int type = notifielay.keyAt(i);
					AppNotify notify = notifielay.get(type);
					// A type not seen before is stored as it is. For a type already stored, the
					// earlier items go in front of this page's items, and this page's group
					// replaces the stored one, so name, count and time come from the latest page.
					// For example, items [a, b] then [c] give [a, b, c].
					if (sparseArray.get(type) == null) {
						sparseArray.put(type, notify);
					} else {
						AppNotify newAppNotify = sparseArray.get(type);
						notify.list.addAll(0, newAppNotify.list);
						sparseArray.put(type, notify);
					}
				}
			}
		}
		// The final page posts the merged sparse array; otherwise the next request is chained
		// using this reply's noticeTime.
		if (isContinue == 0) {
			Message msg = uiHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putSparseParcelableArray("data", sparseArray);
			msg.setData(bundle);
			msg.what = CODE_NOTIFY_LIST;
			if (!isSend) {
				return;
			}
			uiHandler.sendMessage(msg);

		} else {
			getNotifyList(userId, noticeTime);
		}

	}

	/**
	 * 通知解析2
	 */
	private SparseArray<AppNotify> parseNotifyResponse2(JSONArray notices)
			throws JSONException {
		// A new local array that hides the field. Within one page, a later notice of the same type
		// replaces an earlier one.
		SparseArray<AppNotify> sparseArray = new SparseArray<AppNotify>();
		if (notices != null) {
			for (int i = 0, len = notices.length(); i < len; i++) {
				List<NotifyDetail> noticeList = new ArrayList<NotifyDetail>();
				JSONObject noticesItem = notices.getJSONObject(i);
				AppNotify notify = new AppNotify();
				int type = noticesItem.getInt("type");
				String typeTitle = noticesItem.getString("name");
				String icon = noticesItem.getString("icon");
				int num = noticesItem.getInt("num");
				ElneriaLog.i(MsgNotifyController.class.getSimpleName(), "数据解析 type = "
						+ type + ", name = " + typeTitle + ", num = " + num);
				notify.type = type;
				notify.name = typeTitle;
				notify.icon = icon;
				notify.count = num;
				notify.content = noticesItem.getString("content");
				notify.time = noticesItem.getLong("lastTimeStampOfThisType");

				// getJSONArray throws when items is missing, which fails the whole page.
				JSONArray itemsJsonArray = noticesItem.getJSONArray("items");
				if (itemsJsonArray != null) {
					for (int j = 0, len2 = itemsJsonArray.length(); j < len2; j++) {
						// 把j对应的Items转为NotifyDetail
						JSONObject itemElement = itemsJsonArray.getJSONObject(j);
						NotifyDetail noticeItemDetail = new NotifyDetail();
						// item json 转为实体类
						noticeItemDetail.title = itemElement
								.getString("title");
						noticeItemDetail.imageUrl = itemElement
								.getString("image");
						noticeItemDetail.content = itemElement
								.getString("content");
						noticeItemDetail.link = itemElement
								.getString("skipurl");
						noticeItemDetail.time = itemElement
								.getLong("timeStamp");
						// layoutModel is optional and keeps its default when absent or null.
						if (itemElement.has("layoutModel")
								&& !itemElement.isNull("layoutModel")) {
							noticeItemDetail.layoutModel = itemElement
									.getInt("layoutModel");
						}
						// item json 转为实体类 完毕
						noticeItemDetail.num = num;
						noticeItemDetail.icon = icon;
						noticeItemDetail.type = type;
						noticeItemDetail.typeTitle = typeTitle;
						noticeItemDetail.userId = userId;
						noticeList.add(noticeItemDetail);

					}// 遍历items
					notify.list = noticeList;
				}// 存入list中

				sparseArray.put(type, notify);
			}// 遍历notices
		}
		return sparseArray;
	}

	/**
	 * Must run before a new chained load, or the new pages will be added to the old results.
	 */
	public void clearData() {
		localNotifyList.clear();
		localCommentList.clear();
		sparseArray.clear();
	}

	public void updateMsgStatus(Activity activity, String tag, int msgType,
			long messageId, int allRead,
			final BackResultInterface backResultInterface) {
		RequestEntity entity = new RequestEntity(
				"message/updateMsgReadStatus", "5.1");
		entity.addParam("msgType", msgType);
		entity.addParam("msgId", messageId);
		entity.addParam("allRead", allRead);
		entity.setHttpType("get");

		PicThreadPoolExecutor.getThreadPooll().sumitRequest(activity, tag,
				entity, true, new HttpCallable<String>() {
					@Override
					public String backResponse(ResponseEntity responseEntity) {
						// Returns null, so duUi passes null to result on success.
						return null;
					}

					@Override
					public void onError(ElneriaError error) {
						// Both callbacks allow a null interface.
						if (backResultInterface != null) {
							backResultInterface.error(error.getException()
									.getMessage());
						}
					}

					@Override
					public void duUi(String t) {
						if (backResultInterface != null) {
							backResultInterface.result(t);
						}
					}
				});
	}

	/**
	 * downLoadMessage calls success with a MessageEntity or null, and calls pageFail with the
	 * exception message.
	 */
	public interface RequestDataListener<T> {
		void success(T t);

		void pageFail(String massage);
	}

	/**
	 * Static, so it holds no hidden reference to the controller, only the weak one below.
	 */
	static class MsgNotityCallback extends ElneriaCallBack {

		WeakReference<MsgNotifyController> reference;

		MsgNotityCallback(MsgNotifyController controller) {
			reference = new WeakReference<MsgNotifyController>(controller);
		}

		@Override
		public void onResponseSuccess(ResponseEntity responseEntity, int requestCode) {
			// Drops the reply once the controller has been collected.
			if (reference == null || reference.get() == null) {
				return;
			}

			String method = responseEntity.getMethod();
			// Routed by method string; replies from any other endpoint are ignored here.
			if (TextUtils.equals("message/downloadNotice", method)) {
				try {
					reference.get().handlerRequestNotifyList(
							responseEntity.getResp());
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure posts CODE_REQUEST_FAILED and keeps the pages gathered so
					// far.
					reference.get().handlerRequestFailed();
				}
			} else if (TextUtils.equals("message/downloadMessage", method)) {
				try {
					reference.get().handlerRequestMessageList(
							responseEntity.getResp());
				} catch (JSONException e) {
					e.printStackTrace();
					reference.get().handlerRequestFailed();
				}
			}
		}

		@Override
		public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int requestCode) {
			ElneriaLog.i("elneria", "error=" + e.getMessage());
			if (reference != null && reference.get() != null) {
				// Transport errors from any of the requests using this callback post the same
				// failure message.
				reference.get().handlerRequestFailed();
			}
		}

		@Override
		public void onBeforem(Request request, int requestCode) {

		}

		@Override
		public void onAfterm(int requestCode) {

		}
	}
}
