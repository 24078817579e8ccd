/*
 * Wraps a cancelable dialog with refuse and allow buttons and relays each click to a
 * caller-supplied DialogInterface.OnClickListener, passing this wrapper as the dialog argument.
 * The listeners are stored by setNegativeButton and setPositiveButton and are read only when a
 * button is clicked. Pressing back or touching outside closes the dialog without calling either
 * listener.
 */
package com.elneria.v2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.elneria.R;

/**
 * 打开WiFi提示对话框类
 */
public class OpenWifiDialog implements android.view.View.OnClickListener, DialogInterface {

	private Button mRefuseBtn;
	private Button mAllowBtn;
	
	private Dialog mDialog = null;
	
	private Context mContext = null;
	

	@Override
	public void onClick(View view) {
		// A button click only forwards BUTTON_NEGATIVE or BUTTON_POSITIVE to its listener. The
		// dialog stays open unless the listener closes it, for example through the wrapper passed
		// as the first argument.
		switch (view.getId()) {
		case R.id.refuse_btn:
			mNegativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			break;
		case R.id.allow_btn:
			mPositiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			break;
		}
	}
	
	private void initDialog() {
		mDialog = new Dialog(mContext, R.style.bookmark_dialog);
		View view = LayoutInflater.from(mContext).inflate(R.layout.elneria_dialog_open_wifi, null);
		mRefuseBtn = (Button)view.findViewById(R.id.refuse_btn);
		mAllowBtn = (Button)view.findViewById(R.id.allow_btn);
		mRefuseBtn.setOnClickListener(this);
		mAllowBtn.setOnClickListener(this);
		mDialog.setContentView(view);
		// Unlike the measure guide, this dialog may be closed by the back key or by a touch
		// outside it.
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
	}
	
	private OnClickListener mNegativeListener;
	private OnClickListener mPositiveListener;
	
	/**
	 * 设定取消按钮的接口
	 * @param onClickListener
	 */
	public void setNegativeButton(OnClickListener onClickListener) {
		this.mNegativeListener = onClickListener;
	}
	
	/**
	 * 设定确定按钮的接口
	 * @param onClickListener
	 */
	public void setPositiveButton(OnClickListener onClickListener) {
		this.mPositiveListener = onClickListener;
	}
	
	
	public Dialog getDialog() {
		return mDialog;
	}
	
	public OpenWifiDialog(Context context) {
		this.mContext = context;
		initDialog();
	}
	
	/**
	 * 显示对话框
	 */
	public void show() {
		mDialog.show();
	}

	@Override
	public void cancel() {
		mDialog.cancel();	
	}

	@Override
	public void dismiss() {
		mDialog.dismiss();
	}

	/**
	 * 判断是否显示对话框 
	 */
	public boolean isShowing() {
		return mDialog.isShowing();
	}

}
