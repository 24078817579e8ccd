package com.elneria.widget.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.elneria.R;
import com.elneria.activity.common.MessageAct;
import com.elneria.activity.share.ShareAcivity;
import com.elneria.adapter.RecommandAdapter;
import com.elneria.commonlibrary.util.BaseDialogFactory;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.diet.Diet5star;
import com.elneria.model.diet.DietInfor;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SuperPropertiesUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each create method replaces mDialog's content view, so only the most recent layout is shown.
 * Clicks on the bound buttons are routed to this factory's onClick.
 */
public class DialogFactory extends BaseDialogFactory implements
        View.OnClickListener, RecommandAdapter.CheckChangeListener, RecommandAdapter.OnItemClickListener {

    /**
     * Points at the confirm button of the latest create call that assigns it. The createModel…
     * methods use local buttons and leave it unchanged, so it can still refer to an earlier
     * layout.
     */
    private TextView confirm;

    /**
     * WebView 弹框
     */
    public void createWebviewCommonDialog(int resID, JSONObject heardJson, JSONArray bodyJson, final PopwindowUtils.WebViewFuctionConfirmListener fuctionConfirmListener) {
        try {
            android.widget.LinearLayout root = (android.widget.LinearLayout) inflater.inflate(resID, null);
            android.widget.LinearLayout global_layout = (android.widget.LinearLayout) root.findViewById(R.id.global_layout);
            if (heardJson != null) {
                android.widget.TextView heardText = new android.widget.TextView(mContext);
                android.widget.LinearLayout.LayoutParams paramsTitle = new android.widget.LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsTitle.setMargins(ModUtils.dip2px(mContext,20), ModUtils.dip2px(mContext,20), ModUtils.dip2px(mContext,20), ModUtils.dip2px(mContext,20));//设置margin
                paramsTitle.gravity = Gravity.CENTER_VERTICAL;
                heardText.setLayoutParams(paramsTitle);
                heardText.setTextSize(18f);
                ModUtils.setTypeface(mContext, heardText, "regular.otf");
                // Text or colour is applied only when the key exists and is non-empty. A header
                // without "content" is still added, as an empty line above the separator.
                if (heardJson.has("content")&&!TextUtils.isEmpty(heardJson.getString("content"))) {
                    heardText.setText(Html.fromHtml(heardJson.getString("content")));
                }
                if (heardJson.has("color")&&!TextUtils.isEmpty(heardJson.getString("color"))) {
                    // Color.parseColor throws IllegalArgumentException for a malformed colour.
                    // This is not a JSONException, so the catch below does not handle it.
                    heardText.setTextColor(Color.parseColor(heardJson.getString("color")));
                }
                global_layout.addView(heardText);
                android.view.View space = new android.view.View(mContext);
                space.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, ModUtils.dip2px(mContext,1)));
                space.setBackgroundColor(Color.parseColor("#e5e5e5"));
                global_layout.addView(space);
            }
            if (bodyJson != null) {
                for (int i = 0; i < bodyJson.length(); i++) {
                    JSONObject buttonInfo = bodyJson.getJSONObject(i);
                    final android.widget.Button dialogConfirmButton = new Button(mContext);
                    android.widget.LinearLayout.LayoutParams paramsButton = new android.widget.LinearLayout.LayoutParams(
                            android.widget.LinearLayout.LayoutParams.MATCH_PARENT, ModUtils.dip2px(mContext,40));
                    // The last entry is styled as the standalone bottom button, with a white shape
                    // and a 20dp bottom margin. All other entries get no background so they read
                    // as list rows.
                    if (i == (bodyJson.length() - 1)) {
                        paramsButton.setMargins(ModUtils.dip2px(mContext,20), ModUtils.dip2px(mContext,10), ModUtils.dip2px(mContext,20), ModUtils.dip2px(mContext,20));//设置margin
                        dialogConfirmButton.setBackgroundResource(R.drawable.button_shape_white_new);
                    }else {
                        dialogConfirmButton.setBackground(null);
                    }
                    dialogConfirmButton.setLayoutParams(paramsButton);
                    if (buttonInfo.has("content")&&!TextUtils.isEmpty(buttonInfo.getString("content"))) {
                        dialogConfirmButton.setText(buttonInfo.getString("content"));
                    }
                    if (buttonInfo.has("color")&&!TextUtils.isEmpty(buttonInfo.getString("color"))) {
                        dialogConfirmButton.setTextColor(Color.parseColor(buttonInfo.getString("color")));
                    }
                    // The "function" string is kept in the tag and passed to the listener on
                    // click.
                    if (buttonInfo.has("function")&&!TextUtils.isEmpty(buttonInfo.getString("function"))) {
                        dialogConfirmButton.setTag(buttonInfo.getString("function"));
                    }
                    dialogConfirmButton.setTextSize(18);
                    ModUtils.setTypeface(mContext, dialogConfirmButton, "medium.otf");
                    // Only the last button is added to root, outside global_layout, so it sits
                    // below the list block. Changing this index check also changes which button
                    // gets the separator rules below.
                    if (i == (bodyJson.length() - 1)) {
                        root.addView(dialogConfirmButton);
                    } else {
                        global_layout.addView(dialogConfirmButton);
                    }
                    dialogConfirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before the listener runs, so the callback
                            // never sees it showing. Buttons without a non-empty "function" only
                            // dismiss, because their tag stays null.
                            mDialog.dismiss();
                            if(fuctionConfirmListener!=null && dialogConfirmButton.getTag()!=null){
                                fuctionConfirmListener.confirm((String)dialogConfirmButton.getTag());
                            }
                        }
                    });
                    // Separators follow every button except the last two: the second-to-last
                    // button is the bottom of global_layout and the last one sits in root. With 4
                    // buttons, global_layout holds header, line, b0, line, b1, line, b2, and b3
                    // goes into root.
                    if (i != (bodyJson.length() - 1) && i != (bodyJson.length() - 2)) {
                        android.view.View space1 = new android.view.View(mContext);
                        space1.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, ModUtils.dip2px(mContext,1)));
                        space1.setBackgroundColor(Color.parseColor("#e5e5e5"));
                        global_layout.addView(space1);
                    }
                }
            }
            mDialog.setContentView(root);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.setCancelable(true);
            Window dialogWindow = mDialog.getWindow();
            // The attributes are changed on a copy taken from the window and take effect only
            // through setAttributes. Full screen width with BOTTOM gravity makes the dialog a
            // bottom sheet.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) ScreenUtils.getScreenSize(mContext)[0]; // 宽度
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 只有一个按钮的dialog
     */
    public void createBottomDialogOnlyOneBt(int resID, SpannableString msg, String confirm, String color) {
        View root = inflater.inflate(resID, null);

        this.confirm = (TextView) root.findViewById(R.id.confirm_button);
        TextView dialog_msg_txt = (TextView) root.findViewById(R.id.content);

        dialog_msg_txt.setText(msg);
        dialog_msg_txt.setTypeface(TextUtils.getTypeface(mContext, "regular.otf"));
        this.confirm.setTypeface(TextUtils.getTypeface(mContext, "medium.otf"));

        this.confirm.setText(confirm);
        // color must be a valid colour string. Color.parseColor throws IllegalArgumentException
        // for null or malformed input.
        this.confirm.setTextColor(Color.parseColor(color));

        this.confirm.setOnClickListener(this);

        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) ScreenUtils.getScreenSize(mContext)[0]; // 宽度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 创建版本更新的dialog
     */
    public void createDialogUpgrade(int resID) {
        View root = inflater.inflate(resID, null);

        this.confirm = (TextView) root.findViewById(R.id.confirm_button);

        this.confirm.setTypeface(TextUtils.getTypeface(mContext, "bold.otf"));

        this.confirm.setOnClickListener(this);

        mDialog.setContentView(root);
        // Touching outside does not close the upgrade dialog, but back still cancels it because
        // cancelable stays true.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A fixed width of 265dp, converted to pixels, centred on screen, unlike the full-width
        // bottom dialogs.
        lp.width = (int) ModUtils.dip2px(mContext, 265); // 宽度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 只有一个按钮的dialog，取消按钮可选显示
     */
    public void createBottomDialogOnlyOneBt(int resID, SpannableString msg, String confirm, String color, boolean isShowCancelBt) {
        View root = inflater.inflate(resID, null);

        this.confirm = (TextView) root.findViewById(R.id.confirm_button);
        TextView dialog_msg_txt = (TextView) root.findViewById(R.id.content);

        dialog_msg_txt.setText(msg);
        dialog_msg_txt.setTypeface(TextUtils.getTypeface(mContext, "regular.otf"));
        this.confirm.setTypeface(TextUtils.getTypeface(mContext, "medium.otf"));

        this.confirm.setText(confirm);
        this.confirm.setTextColor(Color.parseColor(color));

        this.confirm.setOnClickListener(this);

        TextView cancel = (TextView) root.findViewById(R.id.cancel_button);
        // The cancel button keeps its layout-defined text and has no listener set here. GONE also
        // removes its space from the layout.
        cancel.setVisibility(isShowCancelBt ? View.VISIBLE : View.GONE);

        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) ScreenUtils.getScreenSize(mContext)[0]; // 宽度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 只有一个按钮的dialog，取消按钮可选显示，可设置顶部布局的底部margin
     */
    public void createBottomDialogOnlyOneBt(int resID, SpannableString msg, String confirm, String color, boolean isShowCancelBt, int marginBottom) {
        View root = inflater.inflate(resID, null);
        LinearLayout topLayout = (LinearLayout) root.findViewById(R.id.dialog_top_layout);
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        // Only a positive marginBottom is applied; zero or a negative value keeps the margin from
        // the layout file. requestLayout is needed because the params object is changed in place.
        if (marginBottom > 0) {
            topParams.bottomMargin = marginBottom;
            topLayout.requestLayout();
        }
        this.confirm = (TextView) root.findViewById(R.id.confirm_button);
        TextView dialog_msg_txt = (TextView) root.findViewById(R.id.content);

        dialog_msg_txt.setText(msg);
        dialog_msg_txt.setTypeface(TextUtils.getTypeface(mContext, "regular.otf"));
        this.confirm.setTypeface(TextUtils.getTypeface(mContext, "medium.otf"));

        this.confirm.setText(confirm);
        this.confirm.setTextColor(Color.parseColor(color));

        this.confirm.setOnClickListener(this);

        TextView cancel = (TextView) root.findViewById(R.id.cancel_button);
        cancel.setVisibility(isShowCancelBt ? View.VISIBLE : View.GONE);

        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) ScreenUtils.getScreenSize(mContext)[0]; // 宽度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 带确定和取消按钮的底部dialog
     */
    public void createBottomDialogOnlyOneBt(int resID, SpannableString msg, String confirm, String confirmColor, String cancel, String cancelColor) {
        View root = inflater.inflate(resID, null);

        this.confirm = (TextView) root.findViewById(R.id.confirm_button);
        TextView dialog_msg_txt = (TextView) root.findViewById(R.id.content);

        dialog_msg_txt.setText(msg);
        dialog_msg_txt.setTypeface(TextUtils.getTypeface(mContext, "regular.otf"));
        this.confirm.setTypeface(TextUtils.getTypeface(mContext, "medium.otf"));

        this.confirm.setText(confirm);
        this.confirm.setTextColor(Color.parseColor(confirmColor));

        this.confirm.setOnClickListener(this);

        TextView cancel_button = (TextView) root.findViewById(R.id.cancel_button);
        cancel_button.setText(cancel);
        cancel_button.setTextColor(Color.parseColor(cancelColor));
        // The cancel button shares the factory's onClick with confirm, so that handler must tell
        // the two apart by view.
        cancel_button.setOnClickListener(this);

        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) ScreenUtils.getScreenSize(mContext)[0]; // 宽度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 只有一个按钮的dialog
     */
    public void createBottomDialogOnlyOneBt(int resID, String msg, String confirm, String color) {
        View root = inflater.inflate(resID, null);

        this.confirm = (TextView) root.findViewById(R.id.confirm_button);
        TextView dialog_msg_txt = (TextView) root.findViewById(R.id.content);

        dialog_msg_txt.setText(msg);
        dialog_msg_txt.setTypeface(TextUtils.getTypeface(mContext, "regular.otf"));
        this.confirm.setTypeface(TextUtils.getTypeface(mContext, "medium.otf"));

        this.confirm.setText(confirm);
        this.confirm.setTextColor(Color.parseColor(color));

        this.confirm.setOnClickListener(this);

        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) ScreenUtils.getScreenSize(mContext)[0]; // 宽度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 创建底部dialog
     */
    public void createBottomDialog(int resID) {
        View root = inflater.inflate(resID, null);

        this.confirm = (TextView) root.findViewById(R.id.confirm_button);

        this.confirm.setOnClickListener(this);

        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) ScreenUtils.getScreenSize(mContext)[0]; // 宽度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * @param resID          布局资源id
     * @param msg            提示的消息
     * @param confirm_value  提示的消息的确定按钮值
     * @param cancel_value   提示的消息的取消按钮值
     * @param isLeftContents true代表左对齐
     */
    public void createModelMaxTwoLineTextDialog(int resID, Spanned msg, String confirm_value,
                                                String cancel_value, boolean isLeftContents) {
        View root = inflater.inflate(resID, null);
        TextView content = (TextView) root.findViewById(R.id.content);
        Button confirm_button = (Button) root.findViewById(R.id.confirm_button);
        Button cancel_button = (Button) root.findViewById(R.id.cancel_button);
        content.setText(msg);
        // When isLeftContents is false, the gravity from the layout file is kept.
        if (isLeftContents) {
            content.setGravity(Gravity.LEFT);
        }

        confirm_button.setText(confirm_value);
        cancel_button.setText(cancel_value);

        confirm_button.setOnClickListener(this);
        cancel_button.setOnClickListener(this);

        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        setDialogWindow();
    }

    /**
     * 小灰帽dialog的回掉
     */
    private callBackLiserner callBackLiserner;

    public void setCallBackLiserner(callBackLiserner callBackLiserner) {
        this.callBackLiserner = callBackLiserner;
    }

    /**
     * Invoked only in mode 2 of createCardDialog, after MessageAct has been started.
     */
    public interface callBackLiserner {
        void callBack();
    }

    /**
     * 创建小灰帽Dialog
     */
    public void createCardDialog(final int mode, final DietInfor dietInfor, Diet5star diet5star) {
        View root = inflater
                .inflate(R.layout.dialog_card,
                        null);
        final Animation rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
        final Animation shakeAnimation = shakeAnimation(2);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        mDialog.setContentView(root);
        mDialog.getWindow().setWindowAnimations(R.style.dialog_center);
        ViewHolder holder = new ViewHolder(root);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        // The dialog is shown before setDialogWindow2 and before the holder views are filled. The
        // content set below therefore changes a dialog that is already visible.
        mDialog.show();
        setDialogWindow2();
        holder.texttop.setVisibility(View.GONE);
        /**
         * 拦截本身的点击事件
         */
        holder.cancel_button.setOnClickListener(v -> {
        });
        // Both animations are cancelled on dismiss so they stop with the dialog instead of running
        // on detached views.
        mDialog.setOnDismissListener(dialog -> {
            rotateAnimation.cancel();
            shakeAnimation.cancel();
        });
        // A view keeps only one click listener, so this one replaces the empty listener set just
        // above. Mode 2 opens MessageAct and then fires callBackLiserner; every other mode opens
        // the share screen with dietInfor.
        holder.cancel_button.setOnClickListener(v -> {
            dismiss();
            if (mode == 2) {
                Intent intent = new Intent(mContext, MessageAct.class);
                intent.putExtra("fromKey", "DietaryLessons");
                mContext.startActivity(intent);
                if (callBackLiserner != null) {
                    callBackLiserner.callBack();
                }
            } else {
                Intent intent = new Intent(mContext, ShareAcivity.class);
                intent.putExtra(ShareAcivity.IS_DIET_SHARE, true);
                intent.putExtra(ShareAcivity.DIET_ENTITY, dietInfor);
                mContext.startActivity(intent);
            }

        });
        // Mode 1 reads only dietInfor, and every other mode reads diet5star, so the matching
        // argument must be non-null. When mode is neither 1 nor 2, diet5star fills the card but
        // the button still shares dietInfor.
        if (mode == 1) {
            holder.text.setVisibility(View.GONE);
            holder.star1.setVisibility(View.GONE);
            holder.text3.setVisibility(View.VISIBLE);
            holder.bg_finger.setImageURI(Uri.parse("res:///2131230931"));
            holder.relative.setVisibility(View.VISIBLE);
            holder.textDaysValue.setText(dietInfor.getDays()  + "");
            holder.textCountValue.setText(dietInfor.getCheckCount() + "");
            holder.cancel_button.setText(R.string.diet_info23);
            SuperPropertiesUtils.gotoAlertPunchSuccessFloat(dietInfor.getDays(),dietInfor.getCheckCount());
        } else {
            holder.text.setText(diet5star.getDesc());
            holder.relative.setVisibility(View.GONE);
            holder.bg_finger.setImageURI(Uri.parse("res:///2131232181"));
            holder.cancel_button.setText(R.string.diet_info24);
            holder.text3.setVisibility(View.GONE);
            SuperPropertiesUtils.gotoAlertCoachFiveStarFloat(diet5star.getDietId(),diet5star.getCoachRoleId());
        }
        holder.bg_img.startAnimation(rotateAnimation);
        // A no-argument Handler binds to the calling thread's Looper, so this method must run on a
        // thread that has one, such as the main thread. The shake starts 500 ms after the
        // rotation.
        new Handler().postDelayed(() -> holder.bg_finger.startAnimation(shakeAnimation), 500);
    }


    /**
     * 抖动动画
     */
    public static Animation shakeAnimation(int CycleTimes) {
        // Rotates around the view's centre. CycleInterpolator(n) maps time to sin(2πnt), so the
        // angle swings between +15 and −15 degrees n times. With n = 2 over 500 ms, each swing
        // takes 250 ms.
        Animation translateAnimation = new RotateAnimation(0, 15, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
        // Repeat count 0 plays the shake once per startAnimation call.
        translateAnimation.setRepeatCount(0);
        translateAnimation.setDuration(500);
        return translateAnimation;
    }


    /**
     * @param resID          布局资源id
     * @param msg            提示的消息
     * @param confirm_value  提示的消息的确定按钮值
     * @param cancel_value   提示的消息的取消按钮值
     */
    public void createModelMaxTwoLineTextDialog(int resID, String msg, String confirm_value,
                                                String cancel_value) {
        View root = inflater.inflate(resID, null);
        TextView content = (TextView) root.findViewById(R.id.content);
        Button confirm_button = (Button) root.findViewById(R.id.confirm_button);
        Button cancel_button = (Button) root.findViewById(R.id.cancel_button);
        // msg must not be null. The span is applied only when msg exactly equals the
        // about_app_wechat_dialog_content resource string; any other text is shown plain.
        if (msg
                .equals(mContext
                        .getString(R.string.about_app_wechat_dialog_content))) {
            SpannableString spannableContent = new SpannableString(msg);
            spannableContent
                    .setSpan(
                            new ForegroundColorSpan(Color.parseColor("#00AFF0")), 3, 15,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(spannableContent);
        } else {
            content.setText(msg);
        }

        confirm_button.setText(confirm_value);
        cancel_button.setText(cancel_value);

        confirm_button.setOnClickListener(this);
        cancel_button.setOnClickListener(this);

        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        setDialogWindow();
    }

    /**
     * @param resID         布局资源id
     * @param msg           提示的消息
     * @param confirm_value 提示的消息的确定按钮值
     * @param cancel_value  提示的消息的取消按钮值
     */
    public void createModelMaxTwoLineTextDialog(int resID, SpannableString msg, String confirm_value,
                                                String cancel_value) {
        View root = inflater.inflate(resID, null);
        TextView content = (TextView) root.findViewById(R.id.content);
        ModUtils.setTypeface(mContext, content, "regular.otf");
        Button confirm_button = (Button) root.findViewById(R.id.confirm_button);
        Button cancel_button = (Button) root.findViewById(R.id.cancel_button);
        content.setText(msg);

        confirm_button.setText(confirm_value);
        cancel_button.setText(cancel_value);

        confirm_button.setOnClickListener(this);
        cancel_button.setOnClickListener(this);

        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        setDialogWindow();
    }

    public void createModelMaxTwoLineTextOneButtonDialog(int resID, String msg, String confirm) {
        View root = inflater.inflate(resID, null);

        TextView title = (TextView) root.findViewById(R.id.content);
        Button confirm_button = (Button) root.findViewById(R.id.confirm_button);
        title.setText(msg);
        confirm_button.setText(confirm);
        confirm_button.setOnClickListener(this);

        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) ScreenUtils.getScreenSize(mContext)[0]; // 宽度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

    }

    public void createModelMaxTwoLineTextOneButtonDialog(int resID, String[] textList, String msg, String confirm) {
        View root = inflater.inflate(resID, null);

        TextView title = (TextView) root.findViewById(R.id.content);
        Button confirm_button = (Button) root.findViewById(R.id.confirm_button);
        title.setText(ModUtils.setTextColor(mContext, msg,textList,mContext.getResources().getColor(R.color.dialog_str_color)));
        confirm_button.setText(confirm);
        confirm_button.setOnClickListener(this);

        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        setDialogWindow();
    }

    public void createModelOverTwoLineTextDialog(int resID, String msg, String confirm_value,
                                                 String cancel_value) {
        View root = inflater.inflate(resID, null);
        TextView content = (TextView) root.findViewById(R.id.content);
        Button confirm_button = (Button) root.findViewById(R.id.confirm_button);
        Button cancel_button = (Button) root.findViewById(R.id.cancel_button);
        content.setText(msg);
        confirm_button.setText(confirm_value);
        cancel_button.setText(cancel_value);
        confirm_button.setOnClickListener(this);
        cancel_button.setOnClickListener(this);

        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        setDialogWindow();
    }

}
