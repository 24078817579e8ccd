/*
 * Service for Getui push SDK callbacks. Pass-through messages have their payload turned into a
 * string and handed to GeTuiReceiver.sendMesg. A new client id goes to GeTuiReceiver.sendClientid.
 * Command results are dispatched by action code, and the remaining callbacks only write log lines.
 * The receiver is created on first use and reused, and it is built from the context field, which
 * only onReceiveMessageData sets. If a client id arrives before any message, the receiver is
 * therefore created while that field is still null.
 */
package com.elneria.gettui;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;

public class GeTuiIntentService extends GTIntentService {
	
	private static final String TAG = "GeTuiIntentService";
	private static int cnt;
	/**
	 * Set only by onReceiveMessageData; read by sendMessage and initGetuiReceiver.
	 */
	private Context context;
	/**
	 * Created lazily by initGetuiReceiver and reused for the service's lifetime.
	 */
	private GeTuiReceiver geTuiReceiver;
	
	@Override
	public void onReceiveServicePid(Context context, int pid) {
		ElneriaLog.i(TAG, "onReceiveServicePid -> " + pid);
	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		this.context = context;
		String appid = msg.getAppid();
		String taskid = msg.getTaskId();
		String messageid = msg.getMessageId();
		byte[] payload = msg.getPayload();
		String pkg = msg.getPkgName();
		String cid = msg.getClientId();
		// 第三方回执调用接口
		boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
		ElneriaLog.i(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));
		ElneriaLog.i(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
				+ "\ncid = " + cid);
		if (payload == null) {
			ElneriaLog.i(TAG, "receiver payload = null");
		} else {
			// Decoded with the platform default charset.
			String data = new String(payload);
			ElneriaLog.i(TAG, "receiver payload = " + data);
            // Code 0 selects the message path in sendMessage.
            sendMessage(data, 0);
		}

		ElneriaLog.i(TAG, "----------------------------------------------------------------------------------------------");
	}
	
	@Override
	public void onReceiveClientId(Context context, String clientid) {
		ElneriaLog.i(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        // Code 1 selects the client-id path, which uses the application context rather than the
        // field.
        sendMessage(clientid, 1);
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		ElneriaLog.i(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
		ElneriaLog.i(TAG, "onReceiveCommandResult -> " + cmdMessage);
		int action = cmdMessage.getAction();

		// 按命令类型分发结果
		if (action == 10009) {
			setTagResult((SetTagCmdMessage) cmdMessage);
		} else if ((action == 10010)) {
			bindAliasResult((BindAliasCmdMessage) cmdMessage);
		} else if ((action == 10011)) {
			unbindAliasResult((UnBindAliasCmdMessage) cmdMessage);
		} else if ((action == 10006)) {
			feedbackResult((FeedbackCmdMessage) cmdMessage);
		}
	}

	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
		String appid = msg.getAppid();
		String taskid = msg.getTaskId();
		String messageid = msg.getMessageId();
		String pkg = msg.getPkgName();
		String cid = msg.getClientId();

		ElneriaLog.i(TAG, "onNotificationMessageArrived -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid
				+ "\npkg = " + pkg + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
	}

	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
		String appid = msg.getAppid();
		String taskid = msg.getTaskId();
		String messageid = msg.getMessageId();
		String pkg = msg.getPkgName();
		String cid = msg.getClientId();
		ElneriaLog.i(TAG, "onNotificationMessageClicked -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid
				+ "\npkg = " + pkg + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
	}

	private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
	}

	private void setTagResult(SetTagCmdMessage setTagCmdMsg) {

		setTagCmdMsg.getSn();
		setTagCmdMsg.getCode();
	}

	private void bindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {

		bindAliasCmdMessage.getSn();
		bindAliasCmdMessage.getCode();
	}

	private void unbindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMsg) {
		unBindAliasCmdMsg.getSn();
		unBindAliasCmdMsg.getCode();
	}

    /**
     * Code 0 forwards with the service's stored context and code 1 with the application context.
     * Any other code only makes sure the receiver exists.
     */
    private void sendMessage(String data, int what) {
		   initGetuiReceiver();
		   switch (what) {
		   case 0:
			geTuiReceiver.sendMesg(context, data);
			break;
		 case 1:
			   geTuiReceiver.sendClientid(ElneriaApplication.getContext(), data);
			   break;

		}
    }
	  /**
	   * Builds the receiver once; later calls keep the first instance even if the context field
	   * has changed since.
	   */
	  private void initGetuiReceiver(){
		  if(geTuiReceiver == null){
			  geTuiReceiver = new GeTuiReceiver(context);
		  }
	  }


}
