/*
 * Builds a share dialog that sends a link, title, description and thumbnail by SMS or through
 * ThirdPartLogin's QQ and weixin share calls. The constructor only creates the styled Dialog;
 * createDialogTemplateNewFriend inflates the layout, wires one click listener to all four buttons
 * and shows it.
 */
package com.elneria.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.thirdPart.ThirdPartLogin;
import com.elneria.utils.PermissionUtil;

public class ShareDialog {
	private Dialog mDialog;
	private Activity mContext;
	private LayoutInflater inflater;

	public ShareDialog(Activity act) {
		this(act, -1);
	}

	/**
	 * res -1 selects the bookmark_dialog style, which is also what the one-argument constructor
	 * passes.
	 */
	public ShareDialog(Activity context, int res) {
		this.mDialog = new Dialog(context,res==-1?R.style.bookmark_dialog:res);
		this.inflater = LayoutInflater.from(context);
		this.mContext=context;
	}
	
	
	/**
	 * bt may be null, in which case the launcher icon is decoded and shared instead.
	 */
	public void createDialogTemplateNewFriend(final String shareUrl,final String shareTitle,final String shareDesc, Bitmap bt) {
		View v = inflater.inflate(R.layout.dialog_model_template_newfriend, null);
		TextView shareMessage = (TextView) v.findViewById(R.id.share_message);
		TextView qqShare = (TextView) v.findViewById(R.id.share_QQ);
		TextView weixinShare = (TextView) v.findViewById(R.id.share_weixin);
		ImageView iv_close = (ImageView) v.findViewById(R.id.iv_close);

		Bitmap bitmap = null;
		
		if(bt!=null){
			bitmap = bt;
		}else{
			bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.ic_launcher);
		}
		
		// The listener captures one ThirdPartLogin and the final bitmap and reuses them for every
		// click.
		final ThirdPartLogin thirdPartLogin = new ThirdPartLogin(mContext);
		final Bitmap shareBitmap = bitmap;
		
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.share_message:
					// Each share button checks PermissionUtil first and does nothing when it
					// returns false; sharing leaves the dialog open.
					if (!PermissionUtil.isHasPermission(mContext))
						return;

					try {
						// Opens an ACTION_SENDTO smsto: intent whose body is the description
						// followed directly by the URL, with no separator, using request code 101;
						// any exception from starting it is only printed.
						Uri smsToUri = Uri.parse("smsto:");
						Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
						intent.putExtra("sms_body", shareDesc+shareUrl);
						mContext.startActivityForResult(intent, 101);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
					
				case R.id.share_QQ:
					if (!PermissionUtil.isHasPermission(mContext))
						return;
					thirdPartLogin.shareQQNew(mContext, shareBitmap,shareTitle,shareDesc,
							shareUrl);
					break;
					
				case R.id.share_weixin:
					if (!PermissionUtil.isHasPermission(mContext))
						return;
					thirdPartLogin.weinxinNewTwo(mContext,shareDesc,shareBitmap,shareTitle,shareUrl);
					break;
					
				case R.id.iv_close:
					mDialog.dismiss();
					break;
				}
			}
		};

        
        iv_close.setOnClickListener(clickListener);
        
		shareMessage.setOnClickListener(clickListener);
		qqShare.setOnClickListener(clickListener);
		weixinShare.setOnClickListener(clickListener);
		mDialog.setContentView(v);
		// Outside touches do not close it, but the back key still cancels it because cancelable
		// stays true.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(true);
		mDialog.show();
	}

	
	
}
