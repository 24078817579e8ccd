/*
 * Shows and hides one app-wide loading dialog kept in a static field, so any screen reaches it
 * through static methods instead of holding an instance. showLoadingDialog replaces any dialog
 * still showing with a fresh one from createDialog, and dismissDialog closes it and clears the
 * field. setMessage edits the text of whichever dialog the field holds. The spinner image is a
 * frame animation that starts when the dialog window changes focus.
 */
package com.elneria.v2.widget.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;

public class ElneriaLoading extends Dialog {

	/**
	 * Instance methods such as setMessage and onWindowFocusChanged act on this shared dialog, not
	 * on the object they are called on.
	 */
	private static ElneriaLoading customProgressDialog = null;
	/**
	 * <p> Return the current Dialog, the title is not applied
	 * 返回当前Dialog，不设置标题
	 * @return
	 */
	public ElneriaLoading setTitile(String strTitle) {
		
		return customProgressDialog;
	}

	/**
	 * <p> Set the message of the current Dialog and Return
	 * 设置当前Dialog的内容
	 * @param strMessage
	 * @return
	 */
	public ElneriaLoading setMessage(String strMessage) {
		// Call this only after createDialog or showLoadingDialog has set the field; if the layout
		// has no such view, the text stays as it was.
		TextView tvMsg = (TextView) customProgressDialog
				.findViewById(R.id.id_tv_loadingmsg);

		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}

		return customProgressDialog;
	}
	
	Context context;
	
	public ElneriaLoading(Context context) {
		super(context);
		this.context = context;
	}

	public ElneriaLoading(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * <p> Check that the Activity is still running
	 * 判断Activity是否可用
	 * @param context
	 */
	private synchronized static boolean safeStatue(Context context){
		// The context is cast to Activity, so it must be one, and a finishing Activity makes
		// showLoadingDialog do nothing.
		Activity act = (Activity)context;
		return act != null && !act.isFinishing(); 
	}
	public synchronized static void showLoadingDialog(Context context) {
		showLoadingDialog(context, null);
	}
	public synchronized static void showLoadingDialog(Context context,String type) {
		if(safeStatue(context)) {
			if (customProgressDialog != null && customProgressDialog.isShowing()) {
				customProgressDialog.dismiss();
			}
			// A new dialog is built on every show, so text set by an earlier setMessage does not
			// carry over.
			customProgressDialog = createDialog(context);
			customProgressDialog.show();
			// Only the "discovery" type lets the user close the dialog with Back or a touch
			// outside; any other type, null included, blocks both.
			if(type != null && type.equals("discovery")){
				customProgressDialog.setCancelable(true);
				customProgressDialog.setCanceledOnTouchOutside(true); 
			}else{
				customProgressDialog.setCancelable(false);
				customProgressDialog.setCanceledOnTouchOutside(false); 
			}
		}
	}
	

	/**
	 * <p> Dismiss the Dialog
	 * 关闭自定义ProgressDialog
	 */
	public synchronized static void dismissDialog(Context context) {
		if (context != null) {
			
			if (!((Activity)context).isFinishing() && customProgressDialog != null && customProgressDialog.isShowing()) {
				customProgressDialog.dismiss();
			}
			
		}
		// The field is cleared even when dismissing was skipped for a finishing Activity, so the
		// next show starts from a new dialog.
		customProgressDialog = null;
	}

	/**
	 * <p> Create Dialog
	 * 重新创建Dialog
	 * @param context
	 * @return
	 */
	public static ElneriaLoading createDialog(Context context) {

		// This also overwrites the shared field, replacing whatever showLoadingDialog had stored.
		customProgressDialog = new ElneriaLoading(context,
				R.style.ElneriaLoadingDialog);
		
		customProgressDialog.setContentView(R.layout.elneria_loading);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		return customProgressDialog;
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (customProgressDialog == null){
			return;
		}

		// The animation is started here, after the window is attached, and the image background
		// must be an AnimationDrawable.
		ImageView imageView = (ImageView) customProgressDialog
				.findViewById(R.id.loadingImageView);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();
		animationDrawable.start();
	}
}
