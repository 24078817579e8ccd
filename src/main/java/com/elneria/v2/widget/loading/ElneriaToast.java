/*
 * Shows short messages as custom toasts built from a dark layout with a partly see-through
 * background. Every entry point ends in one of three builders, which differ only in duration,
 * position and text size. The last toast built is kept in a static field.
 */
package com.elneria.v2.widget.loading;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elneria.R;

public class ElneriaToast {
	/**
	 * This is reset at the start of every builder, so each call inflates and shows a new toast.
	 */
	private static Toast toast = null;
	public static void showToast(Activity context, String message) {
		 show(context, message);
	 
	}
	
	private static void show(Context context, String message){
		if(toast != null) {
			
			toast = null;
		}
		// A null context returns without showing anything.
		if(context == null) return;
		
		if(toast == null) {
			LinearLayout personalLable = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.elneria_toast_balck, null);
			TextView messageTextView = (TextView) personalLable.findViewById(R.id.msg);
			messageTextView.setText(message);
			toast = new Toast(context);
			toast.setDuration(Toast.LENGTH_LONG);
			// The toast is centred vertically and then moved 200 pixels up from the centre.
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, -200);
			toast.setView(personalLable);
		}else{
			TextView tv = (TextView) toast.getView().findViewById(R.id.msg);
			tv.setText(message);
		}
		// An alpha of 150 out of 255 leaves the background about 59% opaque.
		toast.getView().getBackground().setAlpha(150); 
		toast.show();
		
	}
	
	public static void show(Context context, String message, int second){
		if(toast != null) {
			
			toast = null;
		}
		if(context == null) return;
		
		if(toast == null) {
			LinearLayout personalLable = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.elneria_toast_balck, null);
			TextView messageTextView = (TextView) personalLable.findViewById(R.id.msg);
			messageTextView.setText(message);
			toast = new Toast(context);
			// The number goes to setDuration unchanged, and setDuration takes Toast.LENGTH_SHORT
			// or Toast.LENGTH_LONG.
			toast.setDuration(second);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, -200);
			toast.setView(personalLable);
		}else{
			TextView tv = (TextView) toast.getView().findViewById(R.id.msg);
			tv.setText(message);
		}
		toast.getView().getBackground().setAlpha(150); 
		toast.show();
		
	}
	
	public static void showCalendarToast(Context context, String message) {
		 if(toast != null) {
			 toast = null;
		 }
		 if(context == null) return;
			if(toast == null) {
				LinearLayout personalLable = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.elneria_toast_balck, null);
				TextView messageTextView = (TextView) personalLable.findViewById(R.id.msg);
				// Calendar toasts use 16 sp text and sit 200 pixels above the bottom edge instead
				// of near the centre.
				messageTextView.setTextSize(16f);
				messageTextView.setText(message);
				toast = new Toast(context);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setGravity(Gravity.BOTTOM, 0, 200);
				toast.setView(personalLable);
			}else{
				TextView tv = (TextView) toast.getView().findViewById(R.id.msg);
				tv.setText(message);
			}
			toast.getView().getBackground().setAlpha(150); 
			toast.show();
	}
	
	public static void showToast(Context context, String message) {
		if(context == null) return;
		show(context, message);
	}
	
	public static void showToast(Context context, int messageID) {
		// The string resource is resolved before show checks for null, so context must not be null
		// here.
		show(context, context.getString(messageID));
	}
	
	public static void showBlackToast(Context context, String message) {
		show(context, message);
	}

}
