/*
 * Wraps a styled Android Dialog with a call-out button and a cancel button, passes each tap to a
 * listener the caller registers, and forwards show, cancel, dismiss and isShowing to the single
 * Dialog built in the constructor.
 */
package com.elneria.v2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.elneria.R;

public class CallOutDialog implements android.view.View.OnClickListener,
        DialogInterface {
    private Dialog mDialog = null;
    private Context mContext = null;
    private Button mCallOutBtn;
    private Button mCancelBtn;
    private OnClickListener mPositiveListener;
    private OnClickListener mNegativeListener;

    public CallOutDialog(Context context) {
        mContext = context;
        initDialog();
    }

    /**
     * Builds the view once with the bookmark_dialog style; a tap outside or the back key cancels
     * the dialog and reaches neither registered listener.
     */
    private void initDialog() {
        mDialog = new Dialog(mContext, R.style.bookmark_dialog);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.elneria_dialog_call_out, null);
        mCallOutBtn = (Button) view.findViewById(R.id.call_out_btn);
        mCancelBtn = (Button) view.findViewById(R.id.cancel_btn);

        mCallOutBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
    }


    public void setNegativeButton(OnClickListener l) {
        mNegativeListener = l;
    }

    public void setPositiveButton(OnClickListener l) {
        mPositiveListener = l;
    }

    /**
     * Call-out reports BUTTON_POSITIVE and cancel reports BUTTON_NEGATIVE with this wrapper as the
     * DialogInterface; the listener must already be set, and it must call dismiss itself if the
     * dialog should close.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                mNegativeListener.onClick(this, BUTTON_NEGATIVE);
                break;
            case R.id.call_out_btn:
                mPositiveListener.onClick(this, BUTTON_POSITIVE);
                break;
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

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

    public boolean isShowing() {
        return mDialog.isShowing();
    }

}
