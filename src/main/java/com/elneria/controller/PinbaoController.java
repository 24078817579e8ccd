/*
 * Fetches Pinbao data from the server and reports the outcome to a UI Handler as Android Messages.
 * getPinbaoMessage sends a GET through OkHttpUtilsElneria using the shared HttpCallBack. On
 * success, that callback checks the response method, parses the "pinbao" array into PinBaoDialogue
 * items and the "users" array into PinBaoQustion items, and posts both lists in a Bundle under
 * REQUEST_SUCCEED. Network errors and JSON parse failures both post REQUEST_FAILED with the
 * localized request_failed string in obj. clearMessage drops any of these two messages still
 * queued on the handler.
 */
package com.elneria.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.elneria.R;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.device.PinBaoDialogue;
import com.elneria.model.device.PinBaoQustion;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼暴数据的控制器
 *
 */
public class PinbaoController extends BaseController {
	/**
	 * Message.what codes sent to uiHandler; clearMessage removes queued messages by exactly these
	 * two values.
	 */
	public static final int REQUEST_FAILED = 4107;// 请求过程中失败了
	public static final int REQUEST_SUCCEED = 4108;// 拼暴列表查询成功
	private Context context;
	private Handler uiHandler;
	/**
	 * One callback instance is shared by every request from this controller and reaches context
	 * and uiHandler through the inner-class link to the controller.
	 */
	private HttpCallBack callBack=new HttpCallBack();
	
	/**
	 * uiHandler may be null for requests, since the callback skips sending when it is null, but
	 * clearMessage requires it to be non-null.
	 */
	public PinbaoController(Context context, Handler uiHandler) {
		this.context = context;
		this.uiHandler = uiHandler;
	}
	/**
	 * 调用获取拼暴信息的接口
	 */
	public void getPinbaoMessage(long userId,long roleId,int reqId) {
		// The request is tagged with the HttpUtils.GETPINBAOBANGZHU method, which
		// onResponseSuccess compares against to decide whether to parse the reply.
		RequestEntity entity =new RequestEntity(HttpUtils.GETPINBAOBANGZHU,"5.2");
		entity.addParam("userId",userId);
		entity.addParam("roleId",roleId);
		entity.addParam("reqId",reqId);
		// Asynchronous: the result arrives later through callBack as a handler message, not as a
		// return value.
		OkHttpUtilsElneria.OkGet(context,entity,callBack);
	}
	/**
	 * 解析拼暴回显的json
	 * @param array
	 * @return
	 * @throws JSONException
	 */
    private List<PinBaoDialogue> parsePinbaoResponse(JSONArray array) throws JSONException {
		// Builds one PinBaoDialogue per array element in server order. An empty array yields an
		// empty list, and an element missing "type" or "content" throws JSONException, which
		// aborts the whole parse.
		List<PinBaoDialogue> list=new ArrayList<PinBaoDialogue>();
		int length=array.length();
    	for (int i=0;i<length;i++) {
    		PinBaoDialogue pinbao=new PinBaoDialogue();
    		JSONObject obj=(JSONObject) array.get(i);
    		pinbao.type=obj.getInt("type");
    		pinbao.content=obj.getString("content");
    		// Type 2 carries the image dimensions high and wide. Type 3 reads title only when the
    		// content text does not contain "telephone". Other types keep just type and content.
    		if (pinbao.type==2) {
    			pinbao.high=obj.getInt("high");
    			pinbao.wide=obj.getInt("wide");
			}else if (pinbao.type==3) {
				if (!pinbao.content.contains("telephone")) {
					pinbao.title=obj.getString("title");
				}
				
			}else if (pinbao.type==4) {
				// Type 4 is rewritten to 2 before its dimensions are read, so callers never see
				// type 4; for example {type:4, high:300, wide:200} becomes type 2 with high 300
				// and wide 200.
				pinbao.type=2;
				//说明这是一个图片
				pinbao.high=obj.getInt("high");
    			pinbao.wide=obj.getInt("wide");
			}
    		list.add(pinbao);
		}
    	return list;
    }
	/**
	 * 解析服务器所有的用户信息
	 * @param array
	 * @return
	 * @throws JSONException
	 */
    private List<PinBaoQustion> parseUsersResponse(JSONArray array) throws JSONException {
    	// Only id and content are read from each entry; other fields are ignored, and a missing
    	// one throws JSONException.
    	List<PinBaoQustion> list=new ArrayList<PinBaoQustion>();
    	int length=array.length();
    	for (int i=0;i<length;i++) {
    		PinBaoQustion qustion=new PinBaoQustion();
    		JSONObject obj=(JSONObject) array.get(i);
    		qustion.id=obj.getInt("id");
    		qustion.content=obj.getString("content");
    		list.add(qustion);
		}
    	return list;
    }
    public class HttpCallBack extends ElneriaCallBack{

        @Override
        public void onBeforem(Request request, int id) {

        }

        @Override
        public void onAfterm(int id) {

        }

        @Override
        public void onErrorMessage(Call call, Exception e, ResponseEntity response, int id) {
            // Any transport or server error becomes REQUEST_FAILED with a generic localized text
            // in obj; the exception details are only printed and logged.
            e.printStackTrace();
            ElneriaLog.i("elneria", "error=" + e.getMessage());
            Message message = new Message();
            message.obj = context.getResources().getString(R.string.request_failed);
            message.what = REQUEST_FAILED;
            if (uiHandler != null) {
                uiHandler.sendMessage(message);
            }
        }

        @Override
        public void onResponseSuccess(ResponseEntity response, int id) {
            ElneriaLog.i("elneria", "onResponse=" + response.toString());
            String method = response.getMethod();
            // Replies for any other method are ignored, so no message is posted for them.
            if (method.equals(HttpUtils.GETPINBAOBANGZHU)) {
                try {
                    JSONObject jsonObject = response.getResp();
                        // Both arrays are parsed before anything is sent, so a failure in either
                        // one posts REQUEST_FAILED and no partial result reaches the UI.
                        List<PinBaoDialogue> pinBaoList = parsePinbaoResponse(jsonObject.getJSONArray("pinbao"));
                        List<PinBaoQustion> pinBaoQustion = parseUsersResponse(jsonObject.getJSONArray("users"));
                        Message msg = new Message();
                        msg.what = REQUEST_SUCCEED;
                        Bundle bundle = new Bundle();
                        // The casts hold because both parse methods return ArrayList instances;
                        // the receiver must read the Bundle keys "pinbao" and "users".
                        bundle.putSerializable("pinbao", (ArrayList<PinBaoDialogue>) pinBaoList);
                        bundle.putSerializable("users", (ArrayList<PinBaoQustion>) pinBaoQustion);
                        msg.setData(bundle);
                        if (uiHandler != null) {
                            uiHandler.sendMessage(msg);
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.obj = context.getResources().getString(R.string.request_failed);

                    message.what = REQUEST_FAILED;
                    if (uiHandler != null) {
                        uiHandler.sendMessage(message);
                    }
                }
            }
        }

        @Override
        public void inProgress(float progress, long total, int id) {

        }
    }
	/**
	 * 广播消息的时候,清空所有的消息
	 */
	public void clearMessage() {
		// Removes pending messages with these two codes so they are not delivered later; messages
		// already handled are unaffected.
		uiHandler.removeMessages(REQUEST_FAILED);
		uiHandler.removeMessages(REQUEST_SUCCEED);
	}

}
