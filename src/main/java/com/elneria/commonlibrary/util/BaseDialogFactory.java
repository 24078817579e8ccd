/*
 * Builds dialogs on a single Dialog created in the constructor, with a default style when no theme
 * is given. Each create method inflates a layout, fills its content text and two buttons, wires
 * the listeners and installs the view as the dialog's content. The template methods show the
 * dialog at once and block back and outside-tap dismissal, while createBottomDialog makes it
 * cancelable, anchors it to the bottom with full screen width and leaves showing to show(). Every
 * create call reuses mDialog, so a second call replaces the first one's content. cancel and
 * dismiss delegate to that dialog, so the factory can be passed wherever a DialogInterface is
 * expected.
 */
package com.elneria.commonlibrary.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.elneria.commonlibrary.R;

public class BaseDialogFactory implements DialogInterface {

    /**
     * Created once per factory in the constructor and shared by every create method.
     */
    protected Dialog mDialog;
    protected LayoutInflater inflater;
    protected Context mContext;

    // 创建一个弹框
    public BaseDialogFactory(Context context) {
        // -1 marks "no theme", so the two-argument constructor picks the default style, whether -1
        // comes from here or from a caller.
        this(context, -1);
    }

    // 用主题创建一个弹框
    public BaseDialogFactory(Context context, int themeResId) {
        // For example, themeResId -1 selects R.style.bookmark_dialog, and any other value is used
        // as given.
        int dialog_theme = themeResId == -1 ? R.style.bookmark_dialog : themeResId;
        mDialog = new Dialog(context, dialog_theme);
        inflater = LayoutInflater.from(context);
        mContext = context;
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
     * 实例化dialog_model_over_two_line_text布局文件
     *
     * @param title         正文内容
     * @param cancelMessage 取消按钮文字
     * @param colseMessage  确认按钮文字
     * @param listener      确认按钮的事件监听
     */
    public void createDialogTemplateOne(String title, String cancelMessage,
                                        String colseMessage, View.OnClickListener listener) {
        // Supplies a cancel listener that only dismisses; whether the confirm click closes the
        // dialog depends on the listener passed in.
        createDialogTemplateOne(title, cancelMessage, colseMessage,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }, listener);
    }

    public void createDialogTemplateOne(String title, String cancelMessage, String colseMessage,
                                        View.OnClickListener cencelListener, View.OnClickListener colseListener) {
        // The layout must contain ids content, confirm_button and cancel_button, or findViewById
        // returns null and the setText calls below throw.
        View dialog_model_text_view = inflater.inflate(R.layout.dialog_model_over_two_line_text, null);
        TextView content = (TextView) dialog_model_text_view.findViewById(R.id.content);
        // Despite the local names, the view with id cancel_button gets cancelMessage and
        // cencelListener, and the one with id confirm_button gets colseMessage and colseListener.
        Button cancel_button = (Button) dialog_model_text_view.findViewById(R.id.confirm_button);
        Button close_button = (Button) dialog_model_text_view.findViewById(R.id.cancel_button);
        content.setText(title);
        close_button.setText(cancelMessage);
        cancel_button.setText(colseMessage);
        close_button.setOnClickListener(cencelListener);
        cancel_button.setOnClickListener(colseListener);
        mDialog.setContentView(dialog_model_text_view);
        mDialog.setCanceledOnTouchOutside(false);
        // With both flags false, neither the back key nor an outside tap closes the dialog; only
        // the button listeners can.
        mDialog.setCancelable(false);
        mDialog.show();
    }


    /**
     * 实例化dialog_model_two_button布局文件
     *
     * @param title         整个dialog标题
     * @param body          正文
     * @param cancelMessage 取消按钮文字
     * @param colseMessage  确认按钮文字
     * @param cencelListener      取消按钮的事件监听
     * @param colseListener      确认按钮的事件监听
     */
    public void createDialogTemplateTwo(String title,
                                        SpannableStringBuilder body, String cancelMessage,
                                        String colseMessage, View.OnClickListener cencelListener,
                                        View.OnClickListener colseListener) {
        View dialog_model_text_view = inflater.inflate(
                R.layout.dialog_model_two_button, null);
        // Uses the same button id mapping as createDialogTemplateOne, with an added title view.
        TextView t_title = (TextView) dialog_model_text_view.findViewById(R.id.title);
        TextView t_body = (TextView) dialog_model_text_view.findViewById(R.id.content);
        Button cancel_button = (Button) dialog_model_text_view.findViewById(R.id.confirm_button);
        Button close_button = (Button) dialog_model_text_view.findViewById(R.id.cancel_button);

        t_title.setText(title);
        t_body.setText(body);
        t_body.setLinkTextColor(Color.parseColor("#00AFF0"));
        // Without LinkMovementMethod, ClickableSpans in body would be drawn in the link color but
        // would not respond to taps.
        t_body.setMovementMethod(LinkMovementMethod.getInstance());
        close_button.setText(cancelMessage);
        cancel_button.setText(colseMessage);
        close_button.setOnClickListener(cencelListener);
        cancel_button.setOnClickListener(colseListener);
        mDialog.setContentView(dialog_model_text_view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
    }


    /**
     * 实例化dialog_model_two_button_scorll布局文件内容可滑动
     * @param title 标题
     * @param body 内容-可滑动
     * @param cancelMessage 取消按钮
     * @param colseMessage 确认按钮
     * @param cencelListener 取消按钮监听
     * @param colseListener 确认按钮监听
     */
    public void createDialogTemplateScorllTwo(String title,
                                        SpannableStringBuilder body, String cancelMessage,
                                        String colseMessage, View.OnClickListener cencelListener,
                                        View.OnClickListener colseListener) {
        // Only the inflated layout differs from createDialogTemplateTwo; the title, body, button
        // wiring and flags are the same.
        View dialog_model_text_view = inflater.inflate(
                R.layout.dialog_model_two_button_scorll, null);
        TextView t_title = (TextView) dialog_model_text_view.findViewById(R.id.title);
        TextView t_body = (TextView) dialog_model_text_view.findViewById(R.id.content);
        Button cancel_button = (Button) dialog_model_text_view.findViewById(R.id.confirm_button);
        Button close_button = (Button) dialog_model_text_view.findViewById(R.id.cancel_button);

        t_title.setText(title);
        t_body.setText(body);
        t_body.setLinkTextColor(Color.parseColor("#00AFF0"));
        t_body.setMovementMethod(LinkMovementMethod.getInstance());
        close_button.setText(cancelMessage);
        cancel_button.setText(colseMessage);
        close_button.setOnClickListener(cencelListener);
        cancel_button.setOnClickListener(colseListener);
        mDialog.setContentView(dialog_model_text_view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * 底部弹出的dialog，需另行调用show()显示
     *
     * @param content      中间文字内容
     * @param confirmColor 确定文字颜色
     * @param confirm      确定文字
     * @param cancel       取消文字
     */
    public void createBottomDialog(int resource, SpannableString content,
                                   final String confirmColor, final String confirm, final String cancel,
                                   View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        // The given layout must provide ids confirm_button, cancel_button and content; a missing
        // one leaves a null view and the next call on it throws.
        View dialogView = (View) inflater.inflate(resource, null);
        TextView confirmtxt = (TextView) dialogView.findViewById(R.id.confirm_button);
        TextView canceltxt = (TextView) dialogView.findViewById(R.id.cancel_button);
        final TextView contenttxt = (TextView) dialogView.findViewById(R.id.content);
        // TextUtils resolves to this package's class, because android.text.TextUtils is not
        // imported.
        contenttxt.setTypeface(TextUtils.getTypeface(mContext, "regular.otf"));
        canceltxt.setTypeface(TextUtils.getTypeface(mContext, "regular.otf"));
        confirmtxt.setTypeface(TextUtils.getTypeface(mContext, "medium.otf"));
        contenttxt.setText(content);
        // Posted so it runs after layout; before layout getLineCount returns 0. Content that fits
        // on one line is centered, and two or more lines keep the layout's gravity.
        contenttxt.post(new Runnable() {
            public void run() {
                if (contenttxt.getLineCount() == 1) {
                    contenttxt.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }
        });

        confirmtxt.setText(confirm);
        // Color.parseColor throws IllegalArgumentException for a malformed string, which aborts
        // setup before the dialog gets any content.
        confirmtxt.setTextColor(Color.parseColor(confirmColor));
        canceltxt.setText(cancel);
        confirmtxt.setOnClickListener(confirmListener);
        canceltxt.setOnClickListener(cancelListener);
        mDialog.setContentView(dialogView);
        // Unlike the templates, back and outside taps close this dialog.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window mywindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = mywindow.getAttributes();
        // Element 0 of getScreenSize becomes the window width, and bottom gravity anchors the
        // window to the screen's lower edge.
        lp.width = BaseModUtils.getScreenSize(mContext)[0];
        lp.gravity = Gravity.BOTTOM;
        mywindow.setAttributes(lp);
    }

    /**
     * Exposes the shared Dialog so callers can attach their own listeners or query its state.
     */
    public Dialog getmDialog() {
        return mDialog;
    }

    /**
     * Needed after createBottomDialog, which sets up the dialog but does not show it.
     */
    public void show(){
        mDialog.show();
    }
}
