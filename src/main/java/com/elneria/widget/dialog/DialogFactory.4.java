package com.elneria.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import com.elneria.R;
import com.elneria.adapter.RecommandAdapter;
import com.elneria.commonlibrary.util.BaseDialogFactory;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;

/**
 * Thin wrapper over the dialog held by the base factory. Each create method inflates a layout,
 * makes it the content view and sets how the dialog may be cancelled. Only the listeners relevant
 * to that layout are wired.
 */
public class DialogFactory extends BaseDialogFactory implements View.OnClickListener, RecommandAdapter.CheckChangeListener, RecommandAdapter.OnItemClickListener {
    private DialogInterface.OnClickListener mNeutralListener;
    private DialogInterface.OnClickListener mNegativeListener;
    private DialogInterface.OnClickListener mPositiveListener;
    private Button confirm_button;

    /**
     * Close image, confirm and cancel all go through onClick below. Before any of them is tapped,
     * the matching neutral, positive or negative listener must be set.
     */
    public void createTwoImageDialog(int layoutId, int leftImageRes, int rightImageRes, String confirmText, String cancelText) {
        View textEntryView = inflater.inflate(layoutId, null);
        ImageView closeImage = (ImageView) textEntryView.findViewById(R.id.close_image);
        ImageView leftImage = (ImageView) textEntryView.findViewById(R.id.left_img);
        ImageView rightImage = (ImageView) textEntryView.findViewById(R.id.right_img);
        Button confirmButton = (Button) textEntryView.findViewById(R.id.confirm_button);
        Button cancelButton = (Button) textEntryView.findViewById(R.id.cancel_button);
        confirmButton.setTypeface(TextUtils.getTypeFaceBlod(mContext, 1));
        cancelButton.setTypeface(TextUtils.getTypeFaceBlod(mContext, 1));
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        leftImage.setImageResource(leftImageRes);
        rightImage.setImageResource(rightImageRes);
        closeImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        mDialog.setContentView(textEntryView);
        // Back or an outside touch closes the dialog without calling any button listener. Use
        // setOnDismissListener to observe that.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        setDialogWindow();
    }

    /**
     * Only the confirm button is wired, and it reaches the positive listener through onClick.
     */
    public void createAnalyzeOrTrendInfoDialog(int layoutId) {
        View textEntryView = inflater.inflate(layoutId, null);
        ((Button) textEntryView.findViewById(R.id.confirm_button)).setOnClickListener(this);
        mDialog.setContentView(textEntryView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        setDialogWindow();
    }

    public void setNeutralButton(DialogInterface.OnClickListener listener) {
        this.mNeutralListener = listener;
    }

    public void setNegativeButton(DialogInterface.OnClickListener listener) {
        this.mNegativeListener = listener;
    }

    public void setPositiveButton(DialogInterface.OnClickListener listener) {
        this.mPositiveListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
    }

    public Dialog getDialog() {
        return this.mDialog;
    }

    /**
     * Screen width minus the dialog margin on both sides.
     */
    private void setDialogWindow() {
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Leaves dialog_margin on each side. For example, a 1080 px wide screen with a 40 px
        // margin gives 1080 - 2 * 40 = 1000 px.
        lp.width = ScreenUtils.getScreenSize(mContext)[0] - mContext.getResources().getDimensionPixelOffset(R.dimen.dialog_margin) * 2;
        dialogWindow.setAttributes(lp);
    }

    private void setDialogWindow2() {
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mDialog.getWindow().setAttributes(lp);
    }

    @Override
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

    @Override
    public void onClick(View v) {
        // Several ids share one branch, so different layouts can reuse this listener. Each branch
        // calls its stored listener unchecked, so that listener must be set first.
        switch (v.getId()) {
            case R.id.dialog_qq:
            case R.id.confirm_button:
            case R.id.tv_confirm:
                mPositiveListener.onClick(this,DialogInterface.BUTTON_NEGATIVE);
                break;
            case R.id.cancel_button:
            case R.id.tv_cancel:
                mNegativeListener.onClick(this,DialogInterface.BUTTON_NEGATIVE);
                break;
            case R.id.close_image:
            case R.id.dialog_weibo:
                mNeutralListener.onClick(this,DialogInterface.BUTTON_NEUTRAL);
                break;
        }
    }

    public void createDialogTemplateOne(View.OnClickListener onClickRelativeLayout) {
        View textEntryView = inflater.inflate(R.layout.dialog_model_over_two_line_text_new, null);
        TextView payDialogSubTitle = (TextView) textEntryView.findViewById(R.id.content);
        ImageView payDialogRightButton = (ImageView) textEntryView.findViewById(R.id.cancel_button);
        TextView payDialogTitle = (TextView) textEntryView.findViewById(R.id.title);
        ModUtils.setTypeface(mContext, payDialogSubTitle, "regular.otf");
        ModUtils.setTypeface(mContext, payDialogTitle, "bold.otf");

            // The close image always dismisses. The caller is not notified.
            payDialogRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        final TextView payDialogBottomButton = (TextView) textEntryView.findViewById(R.id.add_text);
        ModUtils.setTypeface(mContext, payDialogBottomButton, "bold.otf");
        View payUtils = textEntryView.findViewById(R.id.relative_layout);
        // A tap anywhere in this area goes to the caller. The dialog stays open unless the caller
        // closes it.
        payUtils.setOnClickListener(onClickRelativeLayout);
        mDialog.setContentView(textEntryView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.show();
        // The dialog is already showing here, so these attributes update the live window. They
        // make it the full screen width and pin it to the bottom edge.
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.getScreenSize(mContext)[0];
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    public void createDialogTemplateOne(String textStr, String[] textColorStr, String leftbutton, String rightbutton, View.OnClickListener pickerDialogListener1,
                                        View.OnClickListener pickerDialogListener2) {
        View textEntryView = inflater.inflate(R.layout.dialog_model_over_two_line_text, null);
        final TextView payDialogTitle = (TextView) textEntryView.findViewById(R.id.content);
        Button payDialogRightButton = (Button) textEntryView.findViewById(R.id.confirm_button);
        Button payDialogLeftButton = (Button) textEntryView.findViewById(R.id.cancel_button);
        payDialogTitle.setText(ModUtils.setTextColor(mContext, textStr, textColorStr, mContext.getResources().getColor(R.color.dialog_str_color)));
        payDialogLeftButton.setText(leftbutton);
        payDialogRightButton.setText(rightbutton);
            payDialogLeftButton.setOnClickListener(pickerDialogListener1);
            payDialogRightButton.setOnClickListener(pickerDialogListener2);
        // Center short text, left-align text longer than two lines
        payDialogTitle.post(new Runnable() {
            @Override
            public void run() {
                // Line count is only known once the text has been laid out, which is why this runs
                // in a posted Runnable rather than straight after setText.
                if (payDialogTitle.getLineCount() <= 2) {
                    payDialogTitle.setGravity(Gravity.CENTER);
                } else {
                    payDialogTitle.setGravity(Gravity.LEFT);
                }
            }
        });
        mDialog.setContentView(textEntryView);
        // Neither back nor an outside touch closes this dialog. Both caller listeners are
        // therefore responsible for dismissing it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public void createDialogTemplateNine(String mTitle, String mContent, String doubleMiddleLeft, String doubleMiddleRight, View.OnClickListener DH02ClickListenerLeft,
                                         View.OnClickListener DH02ClickListenerRight) {
        View textEntryView = inflater.inflate(R.layout.dialog_model_template_nine, null);
        final TextView content = (TextView) textEntryView.findViewById(R.id.content);
        TextView message = (TextView) textEntryView.findViewById(R.id.message);
        Button rigthBt = (Button) textEntryView.findViewById(R.id.confirm_button);
        Button leftBt = (Button) textEntryView.findViewById(R.id.cancel_button);

        content.setText(mTitle);
        message.setText(mContent);
        leftBt.setText(doubleMiddleLeft);
        rigthBt.setText(doubleMiddleRight);
            // Without a left listener the left button just closes the dialog
            if (DH02ClickListenerLeft == null) {
                // A null left listener falls back to a plain dismiss. The right listener is
                // installed as given, so it must close the dialog itself.
                leftBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            } else {
                leftBt.setOnClickListener(DH02ClickListenerLeft);
            }
            rigthBt.setOnClickListener(DH02ClickListenerRight);
        mDialog.setContentView(textEntryView);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public void createDialogTemplateNine(Spanned textStr, Spanned messageStr, String leftbuttonStr, String rightbuttonStr) {
        View textEntryView = inflater.inflate(R.layout.dialog_model_template_nine, null);
        final TextView contentView = (TextView) textEntryView.findViewById(R.id.content);
        TextView messageView = (TextView) textEntryView.findViewById(R.id.message);
        Button confirmButton = (Button) textEntryView.findViewById(R.id.confirm_button);
        Button cancelButton = (Button) textEntryView.findViewById(R.id.cancel_button);
        contentView.setText(textStr);
        messageView.setText(messageStr);
        contentView.setGravity(Gravity.LEFT);
        contentView.setGravity(Gravity.LEFT);
        confirmButton.setText(rightbuttonStr);
        cancelButton.setText(leftbuttonStr);
        // These buttons reach the positive and negative listeners through onClick. Set both before
        // showing, because the dialog cannot be cancelled any other way.
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        mDialog.setContentView(textEntryView);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();

    }

    public void createDialogTemplateNine(String textStr, String[] textColor, String messageStr, String leftbuttonStr, String rightbuttonStr, View.OnClickListener onClickListener) {
        View textEntryView = inflater.inflate(R.layout.dialog_model_template_nine, null);
        final TextView contentView = (TextView) textEntryView.findViewById(R.id.content);
        TextView messageView = (TextView) textEntryView.findViewById(R.id.message);
        Button confirmButton = (Button) textEntryView.findViewById(R.id.confirm_button);
        Button cancelButton = (Button) textEntryView.findViewById(R.id.cancel_button);
        contentView.setText(ModUtils.setTextColor(mContext, textStr, textColor, mContext.getResources().getColor(R.color.dialog_str_color)));
        messageView.setText(messageStr);
        // The message text is set but the view is hidden, so only the coloured title and the two
        // buttons are visible.
        messageView.setVisibility(View.GONE);
        cancelButton.setText(leftbuttonStr);
        confirmButton.setText(rightbuttonStr);
            // Cancel always just dismisses. The caller's listener is attached only to confirm.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            confirmButton.setOnClickListener(onClickListener);
        mDialog.setContentView(textEntryView);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
        // Same bottom, full-width placement as above, applied after show().
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.getScreenSize(mContext)[0];
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    public void createDialogTemplateTen(String mTitle, String mContent, String checkMessage, String doubleMiddleLeft,
                                        String doubleMiddleRight, View.OnClickListener DH02ClickListener) {
        View textEntryView = inflater.inflate(R.layout.dialog_model_template_ten, null);
        final TextView content = (TextView) textEntryView.findViewById(R.id.content);
        TextView message = (TextView) textEntryView.findViewById(R.id.message);
        CheckBox checkBox = (CheckBox) textEntryView.findViewById(R.id.checkBox);
        Button rigthBt = (Button) textEntryView.findViewById(R.id.confirm_button);
        Button leftBt = (Button) textEntryView.findViewById(R.id.cancel_button);

        content.setText(mTitle);
        message.setText(mContent);
        checkBox.setText(checkMessage);
        leftBt.setText(doubleMiddleLeft);
        rigthBt.setText(doubleMiddleRight);
            // The checkbox is shown with its text, but this variant never reads its state.
            leftBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            rigthBt.setOnClickListener(DH02ClickListener);
        mDialog.setContentView(textEntryView);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public void createDialogTemplateTen(String mTitle, String mContent, String checkMessage, String doubleMiddleLeft,
                                        String doubleMiddleRight, View.OnClickListener DH02ClickListenerLeft, View.OnClickListener DH02ClickListenerRight) {
        View textEntryView = inflater.inflate(R.layout.dialog_model_template_ten, null);
        final TextView content = (TextView) textEntryView.findViewById(R.id.content);
        TextView message = (TextView) textEntryView.findViewById(R.id.message);
        CheckBox checkBox = (CheckBox) textEntryView.findViewById(R.id.checkBox);
        Button rigthBt = (Button) textEntryView.findViewById(R.id.confirm_button);
        Button leftBt = (Button) textEntryView.findViewById(R.id.cancel_button);
        ModUtils.setTypeface(mContext, content, "medium.otf");
        content.setText(mTitle);
        message.setText(mContent);
        leftBt.setText(doubleMiddleLeft);
        rigthBt.setText(doubleMiddleRight);
        checkBox.setText(checkMessage);
            // Nothing here dismisses the dialog, and it cannot be cancelled otherwise. The left
            // listener has to close it.
            leftBt.setOnClickListener(DH02ClickListenerLeft);
            rigthBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remember that the user no longer wants this dialog
                    if (checkBox.isChecked()) {
                        // The preference is written before the caller's listener runs, so that
                        // listener can already read the stored flag. An unticked box writes
                        // nothing, so an earlier true stays as it is.
                        SharedPreferenceUtils.putValue(mContext, "user-Info",
                                "unshow_delete_dialog", true);
                    }
                    // Called whether or not the box is ticked. This listener must not be null.
                    DH02ClickListenerRight.onClick(v);
                }
            });
        mDialog.setContentView(textEntryView);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.getScreenSize(mContext)[0];
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    public void createDialogDelete(boolean bScreenDevice, String mTitle, String mContent, String doubleMiddleLeft,
                                   String doubleMiddleRight, View.OnClickListener DH02ClickListenerLeft, View.OnClickListener DH02ClickListenerRight) {
        View textEntryView = inflater.inflate(R.layout.dialog_model_template_ten, null);
        final TextView content = (TextView) textEntryView.findViewById(R.id.content);
        TextView message = (TextView) textEntryView.findViewById(R.id.message);
        CheckBox checkBox = (CheckBox) textEntryView.findViewById(R.id.checkBox);
        Button rigthBt = (Button) textEntryView.findViewById(R.id.confirm_button);
        Button leftBt = (Button) textEntryView.findViewById(R.id.cancel_button);

        ModUtils.setTypeface(mContext, content, "medium.otf");
        content.setText(mTitle);
        message.setText(mContent);
        leftBt.setText(doubleMiddleLeft);
        rigthBt.setText(doubleMiddleRight);
        checkBox.setText("\u4e0d\u518d\u63d0\u793a");
        leftBt.setOnClickListener(DH02ClickListenerLeft);
        // With the checkbox hidden the user cannot tick it, so the confirm button's tag is not set
        // by this dialog.
        if (bScreenDevice) {
            message.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
        }
        rigthBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag tells the listener that the checkbox was ticked
                if (checkBox.isChecked()) {
                    // The tag is only ever set to true here, never cleared. Listeners should treat
                    // a null tag as unticked.
                    v.setTag(true);
                }
                DH02ClickListenerRight.onClick(v);
            }
        });
        mDialog.setContentView(textEntryView);
        // Unlike the template-ten variants, back and outside touches close this dialog. In that
        // case neither button listener runs.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.show();
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.getScreenSize(mContext)[0];
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

}
