/*
 * Sends data-claim updates and deletions to a DynamicController and turns its handler messages
 * back into listener callbacks. Each request writes position, timeline id and dynamic type onto
 * the claim and sends it with the app's user id. Results arrive on mHandler: codes 30/31 reach
 * listener.update and 32/33 reach listener.delete when msg.obj holds a DataClaimState. Code -1
 * passes a BigTagModel to DynamicDataChange instead. clearData drops queued claim results and
 * detaches the controller, so no request may follow it.
 */
package com.elneria.model.dynamic;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.controller.DynamicController;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.AppUtil;

public class LocalMatchModel{
	private static final String TAG = LocalMatchModel.class.getSimpleName();
    /**
     * Receives the messages posted through the handler given to DynamicController in the
     * constructor; -2 is only logged.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	DataClaimState claimState;
            switch (msg.what) {
            case -1:
            	ElneriaLog.d(TAG, "上传数据成功");
            	if(msg != null && msg.obj != null){
            		BigTagModel tm = (BigTagModel) msg.obj;
                	if(tm != null){
                		DynamicDataChange.getInstance().notifyDataChange(tm);
                	}
            	}
				break;
			case -2:
				ElneriaLog.d(TAG, "上传数据失败");
				break;
				
			case 30:
				ElneriaLog.d(TAG, "更新数据认领成功");
				// 成功时同样走下面的处理并通知监听者
			case 31:
				if(msg != null && msg.obj != null){
					claimState = (DataClaimState) msg.obj;
					ElneriaLog.d(TAG, "更新数据认领失败 claimState: " + claimState);
					if(claimState != null)
						listener.update(claimState);
				}
				break;
			case 32:
				ElneriaLog.d(TAG, "删除数据认领成功");
				// 成功时同样走下面的处理并通知监听者
			case 33:
				if(msg != null && msg.obj != null){
					claimState = (DataClaimState) msg.obj;
					ElneriaLog.d(TAG, "删除数据认领失败 claimState: " + claimState);
					if(claimState != null)
						listener.delete(claimState);
				}
				break;
			default:
                break;
            }
        }
    };
	private DynamicController controller;
	private ElneriaApplication app;
	private HandlerResultListener listener;
	private Context context;

	public LocalMatchModel(Context context, Dialog dialog,
			HandlerResultListener listener) {
		this.context = context;
		this.listener = listener;
		this.app = AppUtil.getApp(context);
		controller = new DynamicController(context,
				mHandler, dialog);
	}
	
	/**
	 * Writes the three values onto the caller's own entity before handing it to the controller
	 * with the current user id.
	 */
	public void updateDataClaim(DataClaimEntitiy dataClaim, int position,
			long timeLineId, int dyn_type) {
		dataClaim.setPosition(position);
		dataClaim.setTimeLineId(timeLineId);
		dataClaim.setDynType(dyn_type);
		controller.updateDataClaim(app.getUser_id(), dataClaim, false);
	}

	public void deleteDataClaim(DataClaimEntitiy dataClaim, int position,
			long timeLineId, int dyn_type) {
		dataClaim.setPosition(position);
		dataClaim.setTimeLineId(timeLineId);
		dataClaim.setDynType(dyn_type);
		controller.deleteDataClaim(app.getUser_id(), dataClaim);
	}
	
	/**
	 * Removes pending codes 30 to 33 and -2; queued -1 messages still run. With controller null,
	 * updateDataClaim and deleteDataClaim throw NullPointerException from then on.
	 */
	public void clearData(){
		mHandler.removeMessages(30);
		mHandler.removeMessages(31);
		mHandler.removeMessages(32);
		mHandler.removeMessages(33);
		mHandler.removeMessages(-2);
		controller = null;
	}
	public interface HandlerResultListener {
		void update(DataClaimState claimState);
		void delete(DataClaimState claimState);
	}
}
