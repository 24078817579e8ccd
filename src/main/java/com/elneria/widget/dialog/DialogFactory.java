package com.elneria.widget.dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.adapter.RecommandAdapter;
import com.elneria.commonlibrary.util.BaseDialogFactory;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * Builds the content of the inherited mDialog from a layout and wires its controls. Some variants
 * send clicks to this object's onClick, and others use their own listeners. Only
 * createModelTitleTwoButton fills titleText, contentText and confirm_button, and only
 * createBottomDialog fills confirm, so the setters below do nothing until one of those has run.
 */
public class DialogFactory extends BaseDialogFactory implements View.OnClickListener, RecommandAdapter.CheckChangeListener, RecommandAdapter.OnItemClickListener{

    private RecommandAdapter adapter;
    BodyIndexEntity body;
    private callBackLiserner callBackLiserner;
    private ArrayList<String> checkedList;
    private TextView confirm;
    private TextView titleText;
    private Button confirm_button;
    private TextView contentText;
    private int dietPeriod;
    private TextView followTv;
    private DialogInterface.OnClickListener mNegativeListener;
    private DialogInterface.OnClickListener mNeutralListener;
    private DialogInterface.OnClickListener mPositiveListener;
    private SimpleDraweeView notifyBottomBg;
    private ImageView notifyCloseImg;
    private TextView notifyContent;
    private TextView notifyInfo;
    private TextView notifyOperationLeft;
    private TextView notifyOperationRight;
    private TextView notifyTitle;

    public int getDietPeriod() {
        return dietPeriod;
    }

    public void setDietPeriod(int dietPeriod) {
        this.dietPeriod = dietPeriod;
    }

    public DialogFactory(Context context) {
        // Delegates with theme -1.
        this(context, -1);
    }

    public DialogFactory(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Every create method below calls mDialog.setCancelable(true) itself, so call this after the
     * create method or its value is overwritten.
     */
    public void setCancelable(boolean cancelable){
        mDialog.setCancelable(cancelable);
    }


    /**
     * The local confirm_button hides the field of the same name, so settingButton and
     * setConfirmButtonTextColor have no effect on this dialog.
     */
    public void createModelTitelOneImageOneButton(int layoutId,String title, String content, int imgId, String button_content) {
        View view = inflater.inflate(layoutId, null);
        TextView title_text = (TextView) view.findViewById(R.id.dialog_title);
        TextView content_text = (TextView) view.findViewById(R.id.content);
        ImageView imageView=(ImageView) view.findViewById(R.id.image);
        Button confirm_button = (Button) view.findViewById(R.id.confirm_button);

        ModUtils.setTypeface(mContext, content_text, "regular.otf");
        title_text.setTypeface(TextUtils.getTypeFaceBlod(mContext, Typeface.BOLD), Typeface.BOLD);
        title_text.setText(title);
        content_text.setText(content);
        confirm_button.setText(button_content);
        imageView.setImageResource(imgId);

        confirm_button.setOnClickListener(this);

        mDialog.setContentView(view);
        // A touch outside dismisses the dialog, and so does the back key.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        setDialogWindow();
    }

    /**
     * INVISIBLE rather than GONE keeps the title's space in the layout, so the content does not
     * shift up.
     */
    public void dissMissTitle(){
        if (this.titleText!=null){
            this.titleText.setVisibility(View.INVISIBLE);
        }
    }

    public void setContentText(String value){
        if (this.contentText!=null){
            this.contentText.setText(value);
        }
    }

    /**
     * Sets both flags, so a disabled button neither looks active nor takes clicks.
     */
    public void settingButton(boolean value){
        if (this.confirm_button!=null){
            this.confirm_button.setEnabled(value);
            this.confirm_button.setClickable(value);
        }
    }

    public void setConfirmButtonTextColor(int value){
        if (this.confirm_button!=null){
            this.confirm_button.setTextColor(value);
        }
    }
    public void setConfirmTextColor(int value){
        if (this.confirm!=null){
            this.confirm.setTextColor(value);
        }
    }

    public void setContentTextGravity(int gravity) {
        if (this.contentText != null) {
            this.contentText.setGravity(gravity);
        }
    }

    public void setTitleGravity(int gravity) {
        if (this.titleText != null) {
            this.titleText.setGravity(gravity);
        }
    }


    /**
     * This is the only builder that keeps its views in fields, so the setters above can change
     * this dialog after it is built.
     */
    public void createModelTitleTwoButton(int layoutId, String title, String content, String button_content, String button_right_content) {
        View view = inflater.inflate(layoutId, null);
        titleText = (TextView) view.findViewById(R.id.dialog_title);
        contentText = (TextView) view.findViewById(R.id.content);
        Button left_button = (Button) view.findViewById(R.id.confirm_button);
        confirm_button = left_button;
        // Both lookups use R.id.confirm_button, so left_button and right_button are one view. It
        // shows button_content, and cancel_button shows button_right_content.
        Button right_button = (Button) view.findViewById(R.id.confirm_button);
        Button cancel_button = (Button) view.findViewById(R.id.cancel_button);

        ModUtils.setTypeface(mContext, contentText, "medium.otf");

        titleText.setText(title);
        contentText.setText(content);
        // Lets long content scroll inside the TextView instead of growing the dialog.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        right_button.setText(button_content);
        cancel_button.setText(button_right_content);

        left_button.setOnClickListener(this);
        cancel_button.setOnClickListener(this);

        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        setDialogWindow();
    }

    public void createModelTitleOneButton(int layoutId,String title, SpannableString content, String button_content) {
        View view = inflater.inflate(layoutId, null);
        TextView title_text = (TextView) view.findViewById(R.id.dialog_title);
        TextView content_text = (TextView) view.findViewById(R.id.content);
        Button confirm_button = (Button) view.findViewById(R.id.confirm_button);

        ModUtils.setTypeface(mContext, title_text, "medium.otf");

        ModUtils.setTypeface(mContext, content_text, "medium.otf");

        title_text.setText(title);
        content_text.setText(content);
        content_text.setMovementMethod(ScrollingMovementMethod.getInstance());
        confirm_button.setText(button_content);

        confirm_button.setOnClickListener(this);


        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        setDialogWindow();
    }

    /** 用于打卡成功界面的弹框   头像 有变量的提示语 内容 按钮*/
    public void createModelTitleOneButtonHead( String name,String imaeUrl) {
        View view = inflater.inflate(R.layout.dialog_model_one_button_head, null);
        SimpleDraweeView head_image = (SimpleDraweeView) view.findViewById(R.id.dyn_headimg);
        ModUtils.initHeadImage(mContext, head_image, imaeUrl,1);
        TextView title_text = (TextView) view.findViewById(R.id.dialog_title);
        ModUtils.setTypeface(mContext, title_text, "regular.otf");

        String name1;
        // Falls back to the remark name only when the main role's name is exactly the empty
        // string.
        if (!AppUtil.getApp(mContext).getMainRole().getName().equals("")) {
            name1 = AppUtil.getApp(mContext).getMainRole().getName();
        } else {
            name1 = AppUtil.getApp(mContext).getMainRole().getRemark_name();
        }
        String b = mContext.getString(R.string.check_in_dialog_text1, name1, name);
        SpannableString ss = new SpannableString(b);

        // Bolds the first place name1 occurs in the formatted text, so name1 must appear in it.
        // For b = "XY likes Z" and name1 = "XY", the span covers 0 to 2.
        int pointStart = b.indexOf(name1);
        int pointEnd = pointStart + name1.length();
        ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), pointStart, pointEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // After bolding, the name argument is passed to replaceNameColor with the colour #D78058.
        title_text.setText(TextUtils.replaceNameColor(ss,name, Color.parseColor("#D78058")));

        TextView content_text = (TextView) view.findViewById(R.id.content);
        Button confirm_button = (Button) view.findViewById(R.id.confirm_button);

        ModUtils.setTypeface(mContext, content_text, "regular.otf");
        TextView content_text2 = (TextView) view.findViewById(R.id.content2);
        ModUtils.setTypeface(mContext, content_text2, "regular.otf");

        TextView content_text3 = (TextView) view.findViewById(R.id.content3);
        ModUtils.setTypeface(mContext, content_text3, "medium.otf");
        content_text.setMovementMethod(ScrollingMovementMethod.getInstance());

        confirm_button.setOnClickListener(this);


        mDialog.setContentView(view);
        // A touch outside does not close this dialog, but the back key still does.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        setDialogWindow();
    }

    /**
     * Unlike the other builders, this one dismisses itself on its button and shows the dialog
     * before returning.
     */
    public void createModelTitleOneButton(String title, SpannableString content, String button_content) {
        View view = inflater.inflate(R.layout.dialog_model_title_one_button, null);
        TextView title_text = (TextView) view.findViewById(R.id.dialog_title);
        TextView content_text = (TextView) view.findViewById(R.id.content);
        Button confirm_button = (Button) view.findViewById(R.id.confirm_button);

        ModUtils.setTypeface(mContext, title_text, "medium.otf");
        ModUtils.setTypeface(mContext, content_text, "medium.otf");

        // Fully qualified because the imported TextUtils is the commonlibrary one. A null or empty
        // title removes the title view instead of leaving a blank line.
        if (android.text.TextUtils.isEmpty(title)){
            title_text.setVisibility(View.GONE);
        }else {
            title_text.setText(title);
        }
        content_text.setText(content);
        confirm_button.setText(button_content);

        confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });


        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        setDialogWindow();
        mDialog.show();
    }



    public void createModelTitleOneButtonHandlerPhone(int layoutId,String title, SpannableString content, String button_content) {
        View view = inflater.inflate(layoutId, null);
        TextView title_text = (TextView) view.findViewById(R.id.dialog_title);
        TextView content_text = (TextView) view.findViewById(R.id.content);
        Button confirm_button = (Button) view.findViewById(R.id.confirm_button);


        ModUtils.setTypeface(mContext, content_text, "medium.otf");

        title_text.setTypeface(TextUtils.getTypeFaceBlod(mContext, Typeface.BOLD), Typeface.BOLD);
        title_text.setText(title);
        content_text.setText(content);
        // A transparent highlight keeps a tapped link from getting a coloured background.
        content_text.setHighlightColor(mContext.getResources().getColor(R.color.transparent));
        // LinkMovementMethod is needed for clickable spans in content to receive taps.
        content_text.setMovementMethod(LinkMovementMethod.getInstance());
        confirm_button.setText(button_content);

        confirm_button.setOnClickListener(this);


        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        setDialogWindow();
    }

    // 底部三项弹窗，内容为空的项隐藏
    public void initNewBottomPopwindow(String one_content, String two_content, String three_content, String cancel_content,
            final PopwindowUtils.HandlerListenerExpandThrid listener) {
        View view = inflater.inflate(R.layout.pop_bottom_third, null);
        TextView content_one = (TextView) view.findViewById(R.id.content1);
        TextView content_two = (TextView) view.findViewById(R.id.content2);
        View line_one = view.findViewById(R.id.line1);
        View line_two = view.findViewById(R.id.line2);
        TextView content_three = (TextView) view.findViewById(R.id.content3);
        TextView cancel_text = (TextView) view.findViewById(R.id.cancel);

        if (TextUtils.isEmpty(one_content)){
            content_one.setVisibility(View.GONE);
            line_one.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(two_content)){
            line_two.setVisibility(View.GONE);
            content_two.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(three_content)){
            line_two.setVisibility(View.GONE);
            content_three.setVisibility(View.GONE);
        }
        // Text is set even on hidden items. The listener must not be null, since every click calls
        // it.
        content_one.setText(one_content);
        content_two.setText(two_content);
        content_three.setText(three_content);
        cancel_text.setText(cancel_content);

        // No setDialogWindow call here, so the window keeps the attributes it already has.
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        content_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dialog is dismissed.
                listener.oneClick();
                DialogFactory.this.dismiss();
            }
        });
        content_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.twoClick();
                DialogFactory.this.dismiss();
            }
        });
        content_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.threeClick();
                DialogFactory.this.dismiss();
            }
        });
        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancel();
                DialogFactory.this.dismiss();
            }
        });
    }

    public interface callBackLiserner{
        public void callBack();
    }

    //三方信息窗口显示
    public void createThridPartyInfoDialog(int layoutId) {
        View view = inflater.inflate(layoutId, null);
        ImageView close_image = (ImageView) view.findViewById(R.id.close_image);
        TextView bind_text_remind = (TextView) view.findViewById(R.id.bind_text_remind);
        TextView bind_text_remind_one = (TextView) view.findViewById(R.id.bind_text_remind_one);
        TextView bind_text_remind_two = (TextView) view.findViewById(R.id.bind_text_remind_two);
        TextView qq_remind_text = (TextView) view.findViewById(R.id.qq_remind_text);
        TextView baidu_remind_text = (TextView) view.findViewById(R.id.baidu_remind_text);
        TextView unbind_remind_one = (TextView) view.findViewById(R.id.unbind_remind_one);
        TextView unbind_remind_two = (TextView) view.findViewById(R.id.unbind_remind_two);

        ModUtils.setTypeface(mContext, bind_text_remind, "medium.otf");
        ModUtils.setTypeface(mContext, bind_text_remind_one, "medium.otf");
        ModUtils.setTypeface(mContext, bind_text_remind_two, "medium.otf");
        ModUtils.setTypeface(mContext, qq_remind_text, "medium.otf");
        ModUtils.setTypeface(mContext, baidu_remind_text, "medium.otf");
        ModUtils.setTypeface(mContext, unbind_remind_one, "medium.otf");
        ModUtils.setTypeface(mContext, unbind_remind_two, "medium.otf");

        close_image.setOnClickListener(this);

        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        setDialogWindow();
    }

    //底部弹窗
    public void createBottomDialog(int layoutId,String title, String content,String confirm_content, String cancel_content) {
        View view = inflater.inflate(layoutId, null);
        // Kept in a field so setConfirmTextColor can recolour it later.
        confirm = (TextView) view.findViewById(R.id.confirm_button);
        TextView title_text = (TextView) view.findViewById(R.id.dialog_title);
        title_text.setText(title);
        TextView content_text = (TextView) view.findViewById(R.id.content);
        if (TextUtils.isEmpty(content)){
            content_text.setVisibility(View.GONE);
        }else {
            content_text.setText(content);
        }
        TextView cancel_button = (TextView) view.findViewById(R.id.cancel_button);
        confirm.setText(confirm_content);
        cancel_button.setText(cancel_content);
        confirm.setOnClickListener(this);
        cancel_button.setOnClickListener(this);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window win = mDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ScreenUtils.getScreenSize(mContext)[0];
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
    }

    //底部弹窗
    public void createBottomDialog(int layoutId,String confirm_content, String cancel_content,String txtColor) {
        View view = inflater.inflate(layoutId, null);
        confirm = (TextView) view.findViewById(R.id.confirm_button);
        TextView cancel_button = (TextView) view.findViewById(R.id.cancel_button);

        confirm.setText(confirm_content);
        // Color.parseColor throws IllegalArgumentException if txtColor is not a colour string it
        // accepts, such as "#RRGGBB".
        confirm.setTextColor(Color.parseColor(txtColor));
        cancel_button.setText(cancel_content);
        confirm.setOnClickListener(this);
        cancel_button.setOnClickListener(this);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window win = mDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ScreenUtils.getScreenSize(mContext)[0];
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
    }

    //底部弹窗
    public void createBottomDialog(int layoutId,SpannableString content,String txtColor,String confirm_content, String cancel_content) {
        View view = inflater.inflate(layoutId, null);
        confirm = (TextView) view.findViewById(R.id.confirm_button);
        TextView cancel_button = (TextView) view.findViewById(R.id.cancel_button);
        final TextView content_text = (TextView) view.findViewById(R.id.content);
        content_text.setTypeface(TextUtils.getTypeface(mContext,"regular.otf"));
        cancel_button.setTypeface(TextUtils.getTypeface(mContext,"regular.otf"));
        confirm.setTypeface(TextUtils.getTypeface(mContext,"medium.otf"));
        content_text.setText(content);
        // Deferred until after layout, because getLineCount is not yet based on the wrapped text
        // before the view is measured. Only single-line content is centred, and longer text keeps
        // the layout's gravity.
        content_text.post(new Runnable() {
            @Override
            public void run() {
                if (content_text.getLineCount()==1){
                    content_text.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }
        });


        confirm.setText(confirm_content);
        confirm.setTextColor(Color.parseColor(txtColor));
        cancel_button.setText(cancel_content);
        confirm.setOnClickListener(this);
        cancel_button.setOnClickListener(this);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window win = mDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ScreenUtils.getScreenSize(mContext)[0];
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
    }

}
