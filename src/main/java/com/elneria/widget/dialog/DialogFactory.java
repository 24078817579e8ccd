/*
 * Builds and configures the app's dialogs on the one mDialog, inflater and mContext inherited from
 * BaseDialogFactory, so every create method puts its content into the same dialog. A create method
 * inflates a layout, fills in text and fonts, wires clicks, then sets the content, the cancel
 * rules and the window size or gravity. Some create methods show the dialog; the rest leave show()
 * to the caller. Views wired with this reach onClick, which maps view ids to the positive,
 * negative or neutral listener stored by the setters. Fields keep views for later setters, typed
 * scale readings turned into a BodyIndexEntity, checked recommendations and the chosen diet
 * period.
 */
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
import android.widget.RelativeLayout;
import com.lljjcoder.citypickerview.model.ClassProvinceModel;
import com.lljjcoder.citypickerview.widget.wheel.WheelView;
import com.lljjcoder.citypickerview.widget.wheel.adapters.ArrayWheelAdapter;
import com.elneria.utils.SuperPropertiesUtils;
import java.util.List;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.style.ForegroundColorSpan;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import com.elneria.activity.common.MessageAct;
import com.elneria.activity.share.ShareAcivity;
import com.elneria.model.diet.Diet5star;
import com.elneria.model.diet.DietInfor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Dialog;
import android.widget.CheckBox;
import com.elneria.utils.SharedPreferenceUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import com.elneria.activity.trend.TrendMeasureHelpActivity;
import com.elneria.adapter.TimeSlotdapterNew;
import com.elneria.model.trend.DaysCount;
import com.elneria.model.trend.TimePeriodModel;
import org.aspectj.lang.JoinPoint;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.EditText;
import com.elneria.bluetoothscan.BTBle;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.PhoneUitl;
import com.elneria.v2.arithmetic.FatModelCaculate;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.elneria.model.discovery.RecommandEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.DrawableUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.common.LinearDividerItemDecoration;
import android.view.View.OnClickListener;
import com.elneria.model.main.PayOrderModel;

public class DialogFactory extends BaseDialogFactory implements View.OnClickListener, RecommandAdapter.CheckChangeListener, RecommandAdapter.OnItemClickListener{

    /**
     * Set by createRecommandDialog. This factory is passed as the adapter's check-change listener
     * and set as its item-click listener, so disposeDataList and onItemClick below receive its
     * callbacks.
     */
    private RecommandAdapter adapter;
    /**
     * Holds the entity built by the last setValue or setMoreValue call. The confirm handler of
     * createAddWeightDialog sends it to the caller's Handler only when it is non-null. Once one
     * computation has run, it stays non-null for later taps.
     */
    BodyIndexEntity body;

    /**
     * 小灰帽dialog的回掉
     */
    private callBackLiserner callBackLiserner;
    /**
     * User ids, as strings, of the recommendations currently checked. disposeDataList rebuilds it,
     * and it stays null until that runs or setCheckedList supplies a list.
     */
    private ArrayList<String> checkedList;

    /**
     * Confirm view of the most recent bottom dialog that assigns it. setConfirmTextColor acts on
     * this view, so it affects whichever of those dialogs was built last.
     */
    private TextView confirm;
    /**
     * Assigned only by createModelTitleTwoButton. dissMissTitle and setTitleGravity do nothing
     * while it is null, and after later create calls it still points at that older layout's view.
     */
    private TextView titleText;
    /**
     * Assigned only by createModelTitleTwoButton. The other create methods use a local variable of
     * the same name, so settingButton and setConfirmButtonTextColor never reach their buttons.
     */
    private Button confirm_button;
    /**
     * Assigned only by createModelTitleTwoButton. setContentText and setContentTextGravity are
     * no-ops until then.
     */
    private TextView contentText;

    /**
     * Period chosen in createDietPeriodDialog. It starts at the period argument, which may be -1
     * for none, and each of the four period views overwrites it with 1 to 4 when tapped.
     */
    private int dietPeriod;
    private TextView followTv;
    /**
     * Called by onClick for R.id.close_image and R.id.dialog_weibo, with BUTTON_NEUTRAL as the
     * which argument.
     */
    private DialogInterface.OnClickListener mNegativeListener;
    /**
     * Called by onClick for R.id.confirm_button, R.id.tv_confirm and R.id.dialog_qq, with
     * BUTTON_POSITIVE.
     */
    private DialogInterface.OnClickListener mNeutralListener;
    /**
     * The names above are paired with different ids than their types suggest. onClick calls
     * mPositiveListener for confirm ids and mNegativeListener for cancel ids, and this field
     * belongs to the positive set.
     */
    private DialogInterface.OnClickListener mPositiveListener;
    /**
     * The notify views below are all assigned by createNotifyBottomDialog and stay null until it
     * runs.
     */
    private SimpleDraweeView notifyBottomBg;
    private ImageView notifyCloseImg;
    private TextView notifyContent;
    private TextView notifyInfo;
    private TextView notifyOperationLeft;
    private TextView notifyOperationRight;
    private TextView notifyTitle;

    /**
     * Returns the last period tapped in the diet dialog. If the dialog opened with -1 and nothing
     * was tapped, the value is still -1.
     */
    public int getDietPeriod() {
        return dietPeriod;
    }

    public void setDietPeriod(int dietPeriod) {
        this.dietPeriod = dietPeriod;
    }

    /**
     * Passes -1 as the theme to the two-argument constructor.
     */
    public DialogFactory(Context context) {
        this(context, -1);
    }

    public DialogFactory(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Changes only whether the back key cancels. Touch-outside cancelling is set separately by
     * each create method, and a later create call overwrites this value.
     */
    public void setCancelable(boolean cancelable){
        mDialog.setCancelable(cancelable);
    }


    /**
     * Builds a centred dialog with a title, an image and one button. The button routes through
     * onClick to the positive listener, so setPositiveButton must be called before the user taps.
     * The caller shows the dialog.
     */
    public void createModelTitelOneImageOneButton(int layoutId,String title, String content, int imgId, String button_content) {
        View view = inflater.inflate(layoutId, null);
        TextView title_text = (TextView) view.findViewById(R.id.dialog_title);
        TextView content_text = (TextView) view.findViewById(R.id.content);
        ImageView imageView=(ImageView) view.findViewById(R.id.image);
        Button confirm_button = (Button) view.findViewById(R.id.confirm_button);

        ModUtils.setTypeface(mContext, content_text, "regular.otf");
        // The typeface is set to bold and the BOLD style flag is passed as well, so the title
        // renders bold even if the returned face is regular.
        title_text.setTypeface(TextUtils.getTypeFaceBlod(mContext, Typeface.BOLD), Typeface.BOLD);
        title_text.setText(title);
        content_text.setText(content);
        confirm_button.setText(button_content);
        imageView.setImageResource(imgId);

        // The id is R.id.confirm_button, so the tap reaches mPositiveListener through onClick.
        // That listener must be non-null, because onClick calls it without a check.
        confirm_button.setOnClickListener(this);

        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        // Sizes the window to screen width minus twice dialog_margin. The window's own gravity is
        // kept.
        setDialogWindow();
    }

    /**
     * INVISIBLE hides the title but keeps its space, so the content does not move up. Only a
     * dialog built by createModelTitleTwoButton is affected.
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
     * Sets enabled and clickable together, so a disabled confirm button neither looks active nor
     * passes taps to onClick.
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
     * Builds a centred two-button dialog and keeps its title, content and confirm button in fields
     * so the setters above can change them after creation. The confirm button routes to the
     * positive listener and the cancel button to the negative one. The caller shows the dialog.
     */
    public void createModelTitleTwoButton(int layoutId, String title, String content, String button_content, String button_right_content) {
        View view = inflater.inflate(layoutId, null);
        titleText = (TextView) view.findViewById(R.id.dialog_title);
        contentText = (TextView) view.findViewById(R.id.content);
        Button left_button = (Button) view.findViewById(R.id.confirm_button);
        // left_button is stored as the field, so settingButton and setConfirmButtonTextColor act
        // on this dialog's confirm button.
        confirm_button = left_button;
        // right_button is looked up with the same id as left_button, so both refer to one view,
        // and the text button_content set below lands on that confirm button.
        Button right_button = (Button) view.findViewById(R.id.confirm_button);
        Button cancel_button = (Button) view.findViewById(R.id.cancel_button);

        ModUtils.setTypeface(mContext, contentText, "medium.otf");

        titleText.setText(title);
        contentText.setText(content);
        // Lets text longer than the view scroll inside its own bounds instead of growing the
        // dialog.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        right_button.setText(button_content);
        // The cancel button shows the text passed as button_right_content.
        cancel_button.setText(button_right_content);

        left_button.setOnClickListener(this);
        cancel_button.setOnClickListener(this);

        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        setDialogWindow();
    }

    /**
     * Same pattern as above for styled content with a single confirm button routed to the positive
     * listener. The layout id comes from the caller, and the caller shows the dialog.
     */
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
        // Builds the check-in success dialog: a head image from imaeUrl, a title naming the main
        // role and name, and one confirm button routed to the positive listener. The caller shows
        // the dialog.
        View view = inflater.inflate(R.layout.dialog_model_one_button_head, null);
        SimpleDraweeView head_image = (SimpleDraweeView) view.findViewById(R.id.dyn_headimg);
        ModUtils.initHeadImage(mContext, head_image, imaeUrl,1);
        TextView title_text = (TextView) view.findViewById(R.id.dialog_title);
        ModUtils.setTypeface(mContext, title_text, "regular.otf");

        String name1;
        // Uses the main role's name, or its remark name when the name is an empty string.
        // getName() must not be null here, because equals is called on it.
        if (!AppUtil.getApp(mContext).getMainRole().getName().equals("")) {
            name1 = AppUtil.getApp(mContext).getMainRole().getName();
        } else {
            name1 = AppUtil.getApp(mContext).getMainRole().getRemark_name();
        }
        // The string resource receives name1 and name as its two format arguments.
        String b = mContext.getString(R.string.check_in_dialog_text1, name1, name);
        SpannableString ss = new SpannableString(b);

        // Bolds the first occurrence of name1. For example, if b is "Hi Ann, well done" and name1
        // is "Ann", pointStart is 3 and pointEnd is 6. If the resource does not contain name1,
        // indexOf gives -1 and setSpan rejects the negative start.
        int pointStart = b.indexOf(name1);
        int pointEnd = pointStart + name1.length();
        ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), pointStart, pointEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The bold span is applied before this call, so replaceNameColor receives text that
        // already carries it.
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
        // Touching outside does not close this dialog, but the back key still cancels it because
        // it stays cancelable.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        setDialogWindow();
    }

    /**
     * Uses a fixed layout. An empty or null title is hidden with GONE, so the content moves up.
     * Unlike the layoutId overload, the button dismisses the dialog directly instead of going
     * through onClick, and the dialog is shown here.
     */
    public void createModelTitleOneButton(String title, SpannableString content, String button_content) {
        View view = inflater.inflate(R.layout.dialog_model_title_one_button, null);
        TextView title_text = (TextView) view.findViewById(R.id.dialog_title);
        TextView content_text = (TextView) view.findViewById(R.id.content);
        Button confirm_button = (Button) view.findViewById(R.id.confirm_button);

        ModUtils.setTypeface(mContext, title_text, "medium.otf");
        ModUtils.setTypeface(mContext, content_text, "medium.otf");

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



    /**
     * LinkMovementMethod makes clickable spans inside content respond to taps. The transparent
     * highlight stops the tapped span from flashing a colour. The confirm button routes to the
     * positive listener, and the caller shows the dialog.
     */
    public void createModelTitleOneButtonHandlerPhone(int layoutId,String title, SpannableString content, String button_content) {
        View view = inflater.inflate(layoutId, null);
        TextView title_text = (TextView) view.findViewById(R.id.dialog_title);
        TextView content_text = (TextView) view.findViewById(R.id.content);
        Button confirm_button = (Button) view.findViewById(R.id.confirm_button);


        ModUtils.setTypeface(mContext, content_text, "medium.otf");

        title_text.setTypeface(TextUtils.getTypeFaceBlod(mContext, Typeface.BOLD), Typeface.BOLD);
        title_text.setText(title);
        content_text.setText(content);
        content_text.setHighlightColor(mContext.getResources().getColor(R.color.transparent));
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
        // Each row handler calls the listener first and then dismisses, so the listener runs while
        // the dialog is still showing. The listener must be non-null because it is called without
        // a check. This method neither sizes the window nor shows the dialog.
        View view = inflater.inflate(R.layout.pop_bottom_third, null);
        TextView content_one = (TextView) view.findViewById(R.id.content1);
        TextView content_two = (TextView) view.findViewById(R.id.content2);
        View line_one = view.findViewById(R.id.line1);
        View line_two = view.findViewById(R.id.line2);
        TextView content_three = (TextView) view.findViewById(R.id.content3);
        TextView cancel_text = (TextView) view.findViewById(R.id.cancel);

        // TextUtils here is the app's commonlibrary class, not the android.text one used elsewhere
        // in this class.
        if (TextUtils.isEmpty(one_content)){
            content_one.setVisibility(View.GONE);
            line_one.setVisibility(View.GONE);
        }
        // line_two is hidden when either the second or the third row is empty. For example, with
        // rows one and two filled and row three empty, line_two is gone and row three is hidden.
        if (TextUtils.isEmpty(two_content)){
            line_two.setVisibility(View.GONE);
            content_two.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(three_content)){
            line_two.setVisibility(View.GONE);
            content_three.setVisibility(View.GONE);
        }
        // Hidden rows still receive their text. This does not matter, because GONE views take no
        // space and get no taps.
        content_one.setText(one_content);
        content_two.setText(two_content);
        content_three.setText(three_content);
        cancel_text.setText(cancel_content);

        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        content_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Callback fired only from createCardDialog, in mode 2, after MessageAct has been started.
     */
    public interface callBackLiserner{
        public void callBack();
    }

    //三方信息窗口显示
    public void createThridPartyInfoDialog(int layoutId) {
        // Shows fixed informational texts in the app's medium font. Only the close image is wired,
        // and it reaches mNeutralListener through onClick, so setNeutralButton is needed before
        // the user taps.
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
        // Bottom sheet with a title, optional content and two buttons. confirm goes to the field,
        // so setConfirmTextColor can recolour it later. The window fills the screen width and sits
        // at the bottom. The caller shows the dialog.
        View view = inflater.inflate(layoutId, null);
        confirm = (TextView) view.findViewById(R.id.confirm_button);
        TextView title_text = (TextView) view.findViewById(R.id.dialog_title);
        title_text.setText(title);
        TextView content_text = (TextView) view.findViewById(R.id.content);
        // An empty content hides the content view with GONE, so the title sits directly above the
        // buttons.
        if (TextUtils.isEmpty(content)){
            content_text.setVisibility(View.GONE);
        }else {
            content_text.setText(content);
        }
        TextView cancel_button = (TextView) view.findViewById(R.id.cancel_button);
        confirm.setText(confirm_content);
        cancel_button.setText(cancel_content);
        // Confirm reaches the positive listener and cancel the negative listener, both through
        // onClick.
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
        // txtColor goes to Color.parseColor, so it must be a form such as "#RRGGBB" or
        // "#AARRGGBB". Any other string throws IllegalArgumentException before the dialog is
        // built.
        View view = inflater.inflate(layoutId, null);
        confirm = (TextView) view.findViewById(R.id.confirm_button);
        TextView cancel_button = (TextView) view.findViewById(R.id.cancel_button);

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

    //底部弹窗
    public void createBottomDialog(int layoutId,SpannableString content,String txtColor,String confirm_content, String cancel_content) {
        // Bottom sheet whose styled content is centred only when it fits on one line. Confirm and
        // cancel route to the positive and negative listeners, and the caller shows the dialog.
        View view = inflater.inflate(layoutId, null);
        confirm = (TextView) view.findViewById(R.id.confirm_button);
        TextView cancel_button = (TextView) view.findViewById(R.id.cancel_button);
        final TextView content_text = (TextView) view.findViewById(R.id.content);
        content_text.setTypeface(TextUtils.getTypeface(mContext,"regular.otf"));
        cancel_button.setTypeface(TextUtils.getTypeface(mContext,"regular.otf"));
        confirm.setTypeface(TextUtils.getTypeface(mContext,"medium.otf"));
        content_text.setText(content);
        // post delays the check until after layout. Before layout getLineCount returns 0, which
        // would never match 1. A one-line message is centred, and a message that wraps keeps the
        // layout's gravity.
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

    /** As above; cancelable false keeps the dialog up until one of its buttons is pressed. */
    public void createBottomDialog(int layoutId,SpannableString content,String txtColor,String confirm_content, String cancel_content, boolean cancelable) {
        // Order matters here: the five-argument overload sets both flags to true, so they must be
        // overwritten after it returns, not before.
        createBottomDialog(layoutId, content, txtColor, confirm_content, cancel_content);
        mDialog.setCanceledOnTouchOutside(cancelable);
        mDialog.setCancelable(cancelable);
    }

    /**
     * Contact card bottom sheet: a head image from url with logo, a nickname, a phone number,
     * styled content and two buttons. The string passed as sex is parsed as the confirm text
     * colour and must be a valid colour string. Buttons route to the positive and negative
     * listeners, and the caller shows the dialog.
     */
    public void createBottomDialog(int layoutId, SpannableString content,String sex,String confirmticket,String canclestring,String url, String phoneNumber, String nickName,int logo) {
        View view = inflater.inflate(layoutId, null);
        confirm = (TextView) view.findViewById(R.id.confirm_button);
        TextView cancleS = (TextView) view.findViewById(R.id.cancel_button);
        TextView conenet = (TextView) view.findViewById(R.id.content);
        conenet.setTypeface(TextUtils.getTypeface(mContext, "medium.otf"));
        cancleS.setTypeface(TextUtils.getTypeface(mContext, "regular.otf"));
        confirm.setTypeface(TextUtils.getTypeface(mContext, "medium.otf"));

        SimpleDraweeView head_image = (SimpleDraweeView) view.findViewById(R.id.headImage);
        ModUtils.initHeadImage(mContext, head_image, url, logo);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView phone = (TextView) view.findViewById(R.id.phone);
        ModUtils.setTypeface(mContext, phone, "regular.otf");
        ModUtils.setTypeface(mContext, name, "medium.otf");
        name.setText(nickName);
        phone.setText(phoneNumber);
        conenet.setText(content);
        confirm.setText(confirmticket);

        confirm.setTextColor(Color.parseColor(sex));
        cancleS.setText(canclestring);
        confirm.setOnClickListener(this);
        cancleS.setOnClickListener(this);

        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.setCancelable(true);

        Window mWindow = mDialog.getWindow();
        WindowManager.LayoutParams wl = mWindow.getAttributes();
        wl.width = ScreenUtils.getScreenSize(mContext)[0];
        wl.gravity = Gravity.BOTTOM;
        mWindow.setAttributes(wl);
    }

    /**
     * Two-option privacy picker. The only record of the choice is image1's visibility: visible
     * means the top option. Save dismisses first and then reports 0 for top or 1 for bottom, while
     * the close image records a statistics event and dismisses without a result. The caller shows
     * the dialog.
     */
    public void createPrivacyBottomDialog(int page, BackResult backResult) {
        View view = inflater.inflate(R.layout.dialog_privacy, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView right_image = (ImageView) view.findViewById(R.id.right_image);
        TextView top_text1 = (TextView) view.findViewById(R.id.top_text1);
        TextView top_text2 = (TextView) view.findViewById(R.id.top_text2);
        ImageView image1 = view.findViewById(R.id.image1);
        RelativeLayout top_layout = view.findViewById(R.id.top_layout);
        TextView bottom_text1 = (TextView) view.findViewById(R.id.bottom_text1);
        TextView bottom_text2 = (TextView) view.findViewById(R.id.bottom_text2);
        ImageView image2 = view.findViewById(R.id.image2);
        RelativeLayout bottom_layout = view.findViewById(R.id.bottom_layout);
        TextView save_btn = view.findViewById(R.id.save_btn);


        ModUtils.setTypeface(mContext, title, "bold.otf");
        ModUtils.setTypeface(mContext, top_text1, "medium.otf");

        ModUtils.setTypeface(mContext, top_text2, "regular.otf");
        ModUtils.setTypeface(mContext, bottom_text1, "medium.otf");

        ModUtils.setTypeface(mContext, bottom_text2, "regular.otf");
        ModUtils.setTypeface(mContext, save_btn, "regular.otf");

        // Tapping a row moves the check image and the blue background to that row and resets the
        // other row. No result is sent until save is pressed.
        top_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image1.setVisibility(View.VISIBLE);
                top_layout.setBackgroundResource(R.drawable.shape_record_tips_blue);
                image2.setVisibility(View.GONE);
                bottom_layout.setBackgroundResource(R.drawable.shape_record_tips_normal);

            }
        });
        bottom_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image1.setVisibility(View.GONE);
                top_layout.setBackgroundResource(R.drawable.shape_record_tips_normal);
                image2.setVisibility(View.VISIBLE);
                bottom_layout.setBackgroundResource(R.drawable.shape_record_tips_blue);
            }
        });
        right_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close path reports false and 3 to SuperPropertiesUtils.staticsChangePrivacy
                // before dismissing, so closing is logged even though backResult is never called.
                SuperPropertiesUtils.staticsChangePrivacy(false, 3);
                dismiss();
            }
        });
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Reading image1 at tap time picks up the latest row choice. For example, opening
                // with page 0 and tapping the bottom row hides image1, so the result is 1.
                backResult.result(image1.getVisibility() == View.VISIBLE ? 0 : 1);
            }
        });
        // page 0 preselects the top row. Any other value, not only 1, preselects the bottom row.
        if (page == 0) {
            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.GONE);
            top_layout.setBackgroundResource(R.drawable.shape_record_tips_blue);
            bottom_layout.setBackgroundResource(R.drawable.shape_record_tips_normal);
        } else {
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.VISIBLE);
            bottom_layout.setBackgroundResource(R.drawable.shape_record_tips_blue);
            top_layout.setBackgroundResource(R.drawable.shape_record_tips_normal);
        }
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.setCancelable(true);

        Window mWindow = mDialog.getWindow();
        WindowManager.LayoutParams wl = mWindow.getAttributes();
        wl.width = ScreenUtils.getScreenSize(mContext)[0];
        wl.gravity = Gravity.BOTTOM;
        mWindow.setAttributes(wl);
    }

    /**
     * Plain two-button bottom sheet with styled content and no colour override. Confirm and cancel
     * route to the positive and negative listeners, and the caller shows the dialog.
     */
    public void createBottomDialog(int layoutId, SpannableString content,String confirmticket,String canclestring) {
        View view = inflater.inflate(layoutId, null);
        confirm = (TextView) view.findViewById(R.id.confirm_button);
        TextView cancleS = (TextView) view.findViewById(R.id.cancel_button);
        TextView conenet = (TextView) view.findViewById(R.id.content);
        conenet.setTypeface(TextUtils.getTypeface(mContext, "regular.otf"));
        cancleS.setTypeface(TextUtils.getTypeface(mContext, "regular.otf"));
        confirm.setTypeface(TextUtils.getTypeface(mContext, "medium.otf"));

        conenet.setText(content);
        confirm.setText(confirmticket);
        cancleS.setText(canclestring);
         confirm.setOnClickListener(this);
        cancleS.setOnClickListener(this);

        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.setCancelable(true);

        Window mWindow = mDialog.getWindow();
        WindowManager.LayoutParams wl = mWindow.getAttributes();
        wl.width = ScreenUtils.getScreenSize(mContext)[0];
        wl.gravity = Gravity.BOTTOM;
        mWindow.setAttributes(wl);
    }
    /**
     * Here close_image is a TextView label. Taps go to R.id.dialog_qq, which onClick groups with
     * confirm (positive), to R.id.dialog_weibo, grouped with close (neutral), and to cancel
     * (negative). This method attaches no listener to the confirm_button view.
     */
    public void createBottomDialogThreeBt(int layoutId, String confirmticket,String canclestring,String close) {
        View view = inflater.inflate(layoutId, null);
        confirm = (TextView) view.findViewById(R.id.confirm_button);
        TextView cancleS = (TextView) view.findViewById(R.id.cancel_button);
        TextView close_son = (TextView) view.findViewById(R.id.close_image);
        close_son.setTypeface(TextUtils.getTypeface(mContext, "regular.otf"));
        cancleS.setTypeface(TextUtils.getTypeface(mContext, "regular.otf"));
        confirm.setTypeface(TextUtils.getTypeface(mContext, "medium.otf"));
        close_son.setText(close);
        confirm.setText(confirmticket);
        cancleS.setText(canclestring);
        view.findViewById(R.id.dialog_qq).setOnClickListener(this);
        cancleS.setOnClickListener(this);
        view.findViewById(R.id.dialog_weibo).setOnClickListener(this);

        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.setCancelable(true);

        Window mWindow = mDialog.getWindow();
        WindowManager.LayoutParams wl = mWindow.getAttributes();
        wl.width = ScreenUtils.getScreenSize(mContext)[0];
        wl.gravity = Gravity.BOTTOM;
        mWindow.setAttributes(wl);
    }

    /**
     * Single-wheel bottom picker over provinces. The title is visible when isHide is true. Cancel
     * reaches the negative listener through onClick. Confirm dismisses and then passes the
     * ClassProvinceModel under the wheel to backResult. The list must be non-empty, or indexing
     * the array on confirm throws. The caller shows the dialog.
     */
    public void createBottomDialogRollView(boolean isHide, final BackResult backResult,
                                           ArrayList<ClassProvinceModel> provinces) {
        View root = inflater.inflate(R.layout.pop_foodpicker, null);
        TextView viewById = root.findViewById(R.id.tv_title);
        viewById.setTypeface(TextUtils.getTypeface(mContext, "regular.otf"));
        viewById.setVisibility(isHide ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.setCancelable(true);

        Window mWindow = mDialog.getWindow();
        WindowManager.LayoutParams wl = mWindow.getAttributes();
        wl.width = ScreenUtils.getScreenSize(mContext)[0];
        wl.gravity = Gravity.BOTTOM;
        mWindow.setAttributes(wl);

        final WheelView wv = root.findViewById(R.id.id_province);
        // toArray takes a snapshot, so later changes to the provinces list do not reach the wheel
        // or the lookup on confirm.
        final ClassProvinceModel[] provinceModels =
                   provinces.toArray(new ClassProvinceModel[provinces.size()]);

        root.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // getCurrentItem indexes the same array that backs the adapter, so the returned
                // model is the row the user sees under the wheel.
                ClassProvinceModel abs = provinceModels[wv.getCurrentItem()];
                backResult.result(abs);
            }
        });
        // The layout has three wheels. Hiding the city and district wheels leaves a single-column
        // picker.
        root.findViewById(R.id.id_city).setVisibility(View.GONE);
        root.findViewById(R.id.id_district).setVisibility(View.GONE);
        ArrayWheelAdapter<ClassProvinceModel> adapter =  new ArrayWheelAdapter<>(mContext, provinceModels);
        adapter.setPadding(15);
        adapter.setTextColor(Color.parseColor("#474747"));
        adapter.setTextSize(20);
        wv.setViewAdapter(adapter);
        // With 5 visible items and cyclic scrolling off, the wheel stops at the first and last
        // entries instead of wrapping around.
        wv.setCyclic(false);
        wv.setVisibleItems(5);


    }
    /**
     * String variant of the wheel picker. It returns the selected index, an Integer, instead of
     * the item, so the caller maps it back to its own list. The cancel view gets no listener here,
     * and the root is painted white.
     */
    public void createBottomDialogRollView(boolean isHide, final BackResult backResult,
                                           List<String> provinces) {
        View root = inflater.inflate(R.layout.pop_foodpicker, null);
        TextView viewById = root.findViewById(R.id.tv_title);
        viewById.setTypeface(TextUtils.getTypeface(mContext, "regular.otf"));
        viewById.setVisibility(isHide ? View.VISIBLE : View.GONE);
        root.setBackgroundColor(Color.WHITE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.setCancelable(true);

        Window mWindow = mDialog.getWindow();
        WindowManager.LayoutParams wl = mWindow.getAttributes();
        wl.width = ScreenUtils.getScreenSize(mContext)[0];
        wl.gravity = Gravity.BOTTOM;
        mWindow.setAttributes(wl);

        final WheelView wv = root.findViewById(R.id.id_province);

        root.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                int abs = wv.getCurrentItem();
                backResult.result(abs);
            }
        });
        root.findViewById(R.id.id_city).setVisibility(View.GONE);
        root.findViewById(R.id.id_district).setVisibility(View.GONE);
        // The adapter holds an Object array made by toArray, so each row shows the string's
        // toString value.
        ArrayWheelAdapter<Object> adapter =  new ArrayWheelAdapter<>(mContext, provinces.toArray());
        adapter.setPadding(15);
        adapter.setTextColor(Color.parseColor("#474747"));
        adapter.setTextSize(20);
        wv.setViewAdapter(adapter);
        wv.setCyclic(false);
        wv.setVisibleItems(5);


    }

    /**
     * Generic result callback. The pickers above pass a ClassProvinceModel or an Integer index,
     * and the privacy picker passes 0 or 1. Callers use it raw, so the declared type is not
     * checked.
     */
    public interface BackResult<T>{
        void result(T number);
    }

    /**
     * WebView 弹框
     */
    public void createWebviewCommonDialog(int resID, JSONObject heardJson, JSONArray bodyJson, final PopwindowUtils.WebViewFuctionConfirmListener fuctionConfirmListener) {
        // Builds a bottom sheet from JSON. The optional header object has "content" (HTML) and
        // "color". The body array holds button objects with "content", "color" and "function".
        // Tapping a button dismisses the sheet and passes its function string to the listener, but
        // only when both the listener and the string are present. A JSONException is printed, and
        // if it occurs before setContentView the dialog keeps its previous content.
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
                // Html.fromHtml renders the header's markup, such as bold or colour tags, into
                // styled text.
                if (heardJson.has("content")&&!TextUtils.isEmpty(heardJson.getString("content"))) {
                    heardText.setText(Html.fromHtml(heardJson.getString("content")));
                }
                if (heardJson.has("color")&&!TextUtils.isEmpty(heardJson.getString("color"))) {
                    // Colour strings are parsed without a catch, so an invalid colour throws
                    // IllegalArgumentException, which the JSONException handler does not catch.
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
                    // The last button is separated from the rest. It gets a rounded background and
                    // outer margins and is added to root below global_layout. Earlier buttons get
                    // no background and stack inside global_layout.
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
                    if (buttonInfo.has("function")&&!TextUtils.isEmpty(buttonInfo.getString("function"))) {
                        // The function string travels as the view tag and is read back at click
                        // time. A button without one dismisses the sheet and reports nothing.
                        dialogConfirmButton.setTag(buttonInfo.getString("function"));
                    }
                    dialogConfirmButton.setTextSize(18);
                    ModUtils.setTypeface(mContext, dialogConfirmButton, "medium.otf");
                    if (i == (bodyJson.length() - 1)) {
                        root.addView(dialogConfirmButton);
                    } else {
                        global_layout.addView(dialogConfirmButton);
                    }
                    dialogConfirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            if(fuctionConfirmListener!=null && dialogConfirmButton.getTag()!=null){
                                fuctionConfirmListener.confirm((String)dialogConfirmButton.getTag());
                            }
                        }
                    });
                    // A divider follows every button except the last two. With 4 buttons, dividers
                    // follow indexes 0 and 1. Index 2 is the last button inside global_layout and
                    // index 3 sits in root, so neither needs one.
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
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ScreenUtils.getScreenSize(mContext)[0]; // 宽度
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
        // Bottom sheet with styled text and one confirm button. The button colour comes from color
        // and must parse. Its tap reaches the positive listener through onClick, and the caller
        // shows the dialog.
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
        lp.width = ScreenUtils.getScreenSize(mContext)[0]; // 宽度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 创建版本更新的dialog
     */
    public void createDialogUpgrade(int resID) {
        // Centred upgrade prompt, 265dp wide. An outside touch does not close it, but the back key
        // still cancels. The confirm tap reaches the positive listener, and the caller shows the
        // dialog.
        View root = inflater.inflate(resID, null);

        this.confirm = (TextView) root.findViewById(R.id.confirm_button);

        this.confirm.setTypeface(TextUtils.getTypeface(mContext, "bold.otf"));

        this.confirm.setOnClickListener(this);

        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ModUtils.dip2px(mContext, 265); // 宽度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 只有一个按钮的dialog，取消按钮可选显示
     */
    public void createBottomDialogOnlyOneBt(int resID, SpannableString msg, String confirm, String color, boolean isShowCancelBt) {
        // Same as the four-argument variant, except that isShowCancelBt shows the cancel view or
        // removes it with GONE. This method sets only the cancel view's visibility.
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
        cancel.setVisibility(isShowCancelBt ? View.VISIBLE : View.GONE);

        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.getScreenSize(mContext)[0]; // 宽度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 只有一个按钮的dialog，取消按钮可选显示，可设置顶部布局的底部margin
     */
    public void createBottomDialogOnlyOneBt(int resID, SpannableString msg, String confirm, String color, boolean isShowCancelBt, int marginBottom) {
        // Variant that can add a bottom margin to dialog_top_layout. The margin is in pixels and
        // applies only when positive; 0 or a negative value keeps the layout's own margin. The
        // cast requires that view's parent to be a LinearLayout.
        View root = inflater.inflate(resID, null);
        LinearLayout topLayout = (LinearLayout) root.findViewById(R.id.dialog_top_layout);
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        if (marginBottom > 0) {
            topParams.bottomMargin = marginBottom;
            // requestLayout is needed because changing the margin field alone does not trigger a
            // new layout pass.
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
        lp.width = ScreenUtils.getScreenSize(mContext)[0]; // 宽度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 带确定和取消按钮的底部dialog
     */
    public void createBottomDialogOnlyOneBt(int resID, SpannableString msg, String confirm, String confirmColor, String cancel, String cancelColor) {
        // Two-button bottom sheet in which confirm and cancel each get their own text and parsed
        // colour. Both colours must be valid colour strings. Confirm and cancel route to the
        // positive and negative listeners.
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
        cancel_button.setOnClickListener(this);

        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.getScreenSize(mContext)[0]; // 宽度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 只有一个按钮的dialog
     */
    public void createBottomDialogOnlyOneBt(int resID, String msg, String confirm, String color) {
        // Plain-string version of the one-button bottom sheet. Confirm routes to the positive
        // listener, and the caller shows the dialog.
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
        lp.width = ScreenUtils.getScreenSize(mContext)[0]; // 宽度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 创建底部dialog
     */
    public void createBottomDialog(int resID) {
        // Bottom sheet whose texts all come from the layout itself. Only confirm is wired, to the
        // positive listener through onClick.
        View root = inflater.inflate(resID, null);

        this.confirm = (TextView) root.findViewById(R.id.confirm_button);

        this.confirm.setOnClickListener(this);

        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.getScreenSize(mContext)[0]; // 宽度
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
        // Centred two-button dialog for styled text. isLeftContents true forces left alignment;
        // false keeps the layout's gravity. Confirm and cancel route to the positive and negative
        // listeners, and the caller shows the dialog.
        View root = inflater.inflate(resID, null);
        TextView content = (TextView) root.findViewById(R.id.content);
        Button confirm_button = (Button) root.findViewById(R.id.confirm_button);
        Button cancel_button = (Button) root.findViewById(R.id.cancel_button);
        content.setText(msg);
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
     * Stores the callback that createCardDialog fires after opening MessageAct in mode 2.
     */
    public void setCallBackLiserner(callBackLiserner callBackLiserner) {
        this.callBackLiserner = callBackLiserner;
    }

    /**
     * 创建小灰帽Dialog
     */
    public void createCardDialog(final int mode, final DietInfor dietInfor, Diet5star diet5star) {
        // Card dialog with a rotating background and a finger that shakes 500 ms later. Mode 1
        // shows check-in days and count from dietInfor. Any other mode shows diet5star's
        // description and needs diet5star non-null. The button dismisses, then mode 2 opens
        // MessageAct and fires the callback, while every other mode opens the share screen with
        // dietInfor.
        View root = inflater
                .inflate(R.layout.dialog_card,
                        null);
        final Animation rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
        final Animation shakeAnimation = shakeAnimation(2);
        // A linear interpolator keeps the rotation at constant speed, without easing in or out.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        mDialog.setContentView(root);
        // The window animation is set before show so it also applies to the entrance.
        mDialog.getWindow().setWindowAnimations(R.style.dialog_center);
        ViewHolder holder = new ViewHolder(root);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.show();
        // Runs after show. The width, gravity and zero decor padding then apply to the window as
        // displayed, making the card span the full width.
        setDialogWindow2();
        holder.texttop.setVisibility(View.GONE);
        /**
         * 拦截本身的点击事件
         */
        holder.cancel_button.setOnClickListener(v -> {
        });
        // Replaces any listener set earlier through setOnDismissListener. Cancelling both
        // animations stops them when the card closes by button, back key or outside touch.
        mDialog.setOnDismissListener(dialog -> {
            rotateAnimation.cancel();
            shakeAnimation.cancel();
        });
        // This listener replaces the empty one set just above, so this handler decides what a
        // button tap does.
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
        if (mode == 1) {
            holder.text.setVisibility(View.GONE);
            holder.star1.setVisibility(View.GONE);
            holder.text3.setVisibility(View.VISIBLE);
            holder.bg_finger.setImageURI(Uri.parse("res:///2131230931"));
            holder.relative.setVisibility(View.VISIBLE);
            holder.textDaysValue.setText(dietInfor.getDays()  + "");
            holder.textCountValue.setText(dietInfor.getCheckCount() + "");
            holder.cancel_button.setText(R.string.diet_info23);
            // Reports the days and check count shown on the card to SuperPropertiesUtils as a
            // punch-success event.
            SuperPropertiesUtils.gotoAlertPunchSuccessFloat(dietInfor.getDays(),dietInfor.getCheckCount());
        } else {
            holder.text.setText(diet5star.getDesc());
            holder.relative.setVisibility(View.GONE);
            holder.bg_finger.setImageURI(Uri.parse("res:///2131232181"));
            holder.cancel_button.setText(R.string.diet_info24);
            holder.text3.setVisibility(View.GONE);
            // Reports the diet id and coach role id of the five-star entry as an analytics event.
            SuperPropertiesUtils.gotoAlertCoachFiveStarFloat(diet5star.getDietId(),diet5star.getCoachRoleId());
        }
        holder.bg_img.startAnimation(rotateAnimation);
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(() -> holder.bg_finger.startAnimation(shakeAnimation), 500);
    }


    /**
     * 抖动动画
     */
    public static Animation shakeAnimation(int CycleTimes) {
        // Rotates between 0 and 15 degrees about the view's centre. CycleInterpolator maps time t
        // to sin(2π·CycleTimes·t), which ranges from -1 to 1, so with CycleTimes 2 the view swings
        // from -15 to +15 degrees twice within 500 ms and ends back at 0.
        Animation translateAnimation = new RotateAnimation(0, 15, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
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
        // Centred two-button dialog for a plain string. Confirm and cancel route to the positive
        // and negative listeners, and the caller shows the dialog.
        View root = inflater.inflate(resID, null);
        TextView content = (TextView) root.findViewById(R.id.content);
        Button confirm_button = (Button) root.findViewById(R.id.confirm_button);
        Button cancel_button = (Button) root.findViewById(R.id.cancel_button);
        // Only when msg equals about_app_wechat_dialog_content are characters 3 to 14 coloured,
        // since the end index 15 is exclusive. That resource text must be at least 15 characters
        // long, or setSpan throws.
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
        // Styled-text version in the regular font. The span styles in msg are kept as given.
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

    /**
     * Bottom, full-width message with one button that reaches the positive listener through
     * onClick. The caller shows the dialog.
     */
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
        lp.width = ScreenUtils.getScreenSize(mContext)[0]; // 宽度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

    }

    /**
     * Centred variant. The content is built by ModUtils.setTextColor from msg, the strings in
     * textList and the dialog_str_color colour, and the button reaches the positive listener.
     */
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

    /**
     * Centred two-button dialog for longer text. Confirm and cancel go to the positive and
     * negative listeners, and the caller shows the dialog.
     */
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

    /**
     * Two images side by side with confirm, cancel and close. Close goes to neutral, confirm to
     * positive and cancel to negative, all through onClick. The style argument 1 equals
     * Typeface.BOLD.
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
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        setDialogWindow();
    }

    /**
     * Information dialog whose texts come entirely from the layout. Its confirm button goes to the
     * positive listener.
     */
    public void createAnalyzeOrTrendInfoDialog(int layoutId) {
        View textEntryView = inflater.inflate(layoutId, null);
        ((Button) textEntryView.findViewById(R.id.confirm_button)).setOnClickListener(this);
        mDialog.setContentView(textEntryView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        setDialogWindow();
    }

    /**
     * The three listener setters can be called before or after a create method, because onClick
     * reads these fields only when a tap happens. onClick does not dismiss, so each listener must
     * do that itself if needed.
     */
    public void setNeutralButton(DialogInterface.OnClickListener listener) {
        this.mNeutralListener = listener;
    }

    public void setNegativeButton(DialogInterface.OnClickListener listener) {
        this.mNegativeListener = listener;
    }

    public void setPositiveButton(DialogInterface.OnClickListener listener) {
        this.mPositiveListener = listener;
    }

    /**
     * createCardDialog installs its own dismiss listener, which replaces one set here if the card
     * is created afterwards.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
    }

    /**
     * Exposes the underlying Dialog so callers can use Dialog APIs this class does not wrap.
     */
    public Dialog getDialog() {
        return this.mDialog;
    }

    /**
     * Screen width minus the dialog margin on both sides.
     */
    private void setDialogWindow() {
        // Keeps a margin of dialog_margin on both sides. For example, a 1080 px screen with a 48
        // px margin gives a 984 px wide window. Gravity is left to the window's default.
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.getScreenSize(mContext)[0] - mContext.getResources().getDimensionPixelOffset(R.dimen.dialog_margin) * 2;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Centres the window at full width with wrap-content height. Removing the decor view padding
     * stops the window background from insetting the content.
     */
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
        // show, cancel, dismiss and isShowing all forward to mDialog. In Android, cancel also
        // invokes the cancel listener before dismissing, while dismiss only dismisses.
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
        switch (v.getId()) {
            case R.id.dialog_qq:
            case R.id.confirm_button:
            case R.id.tv_confirm:
                mPositiveListener.onClick(this,DialogInterface.BUTTON_POSITIVE);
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

    /**
     * Bottom sheet whose close image dismisses and whose relative_layout area runs the caller's
     * listener. The dialog is shown before its window is given full width and bottom gravity.
     */
    public void createDialogTemplateOne(View.OnClickListener onClickRelativeLayout) {
        View textEntryView = inflater.inflate(R.layout.dialog_model_over_two_line_text_new, null);
        TextView payDialogSubTitle = (TextView) textEntryView.findViewById(R.id.content);
        ImageView payDialogRightButton = (ImageView) textEntryView.findViewById(R.id.cancel_button);
        TextView payDialogTitle = (TextView) textEntryView.findViewById(R.id.title);
        ModUtils.setTypeface(mContext, payDialogSubTitle, "regular.otf");
        ModUtils.setTypeface(mContext, payDialogTitle, "bold.otf");

            payDialogRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        final TextView payDialogBottomButton = (TextView) textEntryView.findViewById(R.id.add_text);
        ModUtils.setTypeface(mContext, payDialogBottomButton, "bold.otf");
        View payUtils = textEntryView.findViewById(R.id.relative_layout);
        payUtils.setOnClickListener(onClickRelativeLayout);
        mDialog.setContentView(textEntryView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.show();
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.getScreenSize(mContext)[0];
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Centred two-button dialog that cannot be cancelled by back key or outside touch. The left
     * button runs listener1 and the right button listener2, and neither dismisses by itself, so
     * the listeners must. The content is built by ModUtils.setTextColor from textStr, the
     * textColorStr strings and dialog_str_color.
     */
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
                // Gravity is decided after layout, when the line count is known. For example, 2
                // lines are centred and 3 lines are left-aligned.
                if (payDialogTitle.getLineCount() <= 2) {
                    payDialogTitle.setGravity(Gravity.CENTER);
                } else {
                    payDialogTitle.setGravity(Gravity.LEFT);
                }
            }
        });
        mDialog.setContentView(textEntryView);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Centred title, message and two buttons that cannot be cancelled by back key or outside
     * touch. The right button gets the caller's listener as given, and neither listener is wrapped
     * with a dismiss.
     */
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

    /**
     * Span version that routes both buttons through onClick: confirm to positive, cancel to
     * negative. The dialog cannot be cancelled by back key or outside touch, so those listeners
     * are the way to close it.
     */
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
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        mDialog.setContentView(textEntryView);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();

    }

    /**
     * Bottom sheet that cannot be cancelled by back key or outside touch. The message view is
     * filled but hidden. The left button only dismisses, and the right runs the caller's listener.
     */
    public void createDialogTemplateNine(String textStr, String[] textColor, String messageStr, String leftbuttonStr, String rightbuttonStr, View.OnClickListener onClickListener) {
        View textEntryView = inflater.inflate(R.layout.dialog_model_template_nine, null);
        final TextView contentView = (TextView) textEntryView.findViewById(R.id.content);
        TextView messageView = (TextView) textEntryView.findViewById(R.id.message);
        Button confirmButton = (Button) textEntryView.findViewById(R.id.confirm_button);
        Button cancelButton = (Button) textEntryView.findViewById(R.id.cancel_button);
        contentView.setText(ModUtils.setTextColor(mContext, textStr, textColor, mContext.getResources().getColor(R.color.dialog_str_color)));
        messageView.setText(messageStr);
        messageView.setVisibility(View.GONE);
        cancelButton.setText(leftbuttonStr);
        confirmButton.setText(rightbuttonStr);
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
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.getScreenSize(mContext)[0];
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Centred title, message and checkbox that cannot be cancelled by back key or outside touch.
     * The left button dismisses, and the right button runs the caller's listener.
     */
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

    /**
     * Bottom variant in which the right tap saves unshow_delete_dialog = true under user-Info when
     * the box is checked, and then runs the caller's listener. The dialog cannot be cancelled by
     * back key or outside touch, and neither button dismisses unless its listener does.
     */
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
            leftBt.setOnClickListener(DH02ClickListenerLeft);
            rigthBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remember that the user no longer wants this dialog
                    if (checkBox.isChecked()) {
                        // The preference is written before the caller's listener runs, so that
                        // listener already sees the saved value.
                        SharedPreferenceUtils.putValue(mContext, "user-Info",
                                "unshow_delete_dialog", true);
                    }
                    // DH02ClickListenerRight must be non-null, because the wrapper calls it
                    // without a check.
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

    /**
     * Delete confirmation bottom sheet with a fixed checkbox label. When bScreenDevice is true,
     * the message and checkbox are hidden. Unlike the template-ten variants, it can be cancelled
     * by back key or outside touch.
     */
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
        if (bScreenDevice) {
            message.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
        }
        rigthBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag tells the listener that the checkbox was ticked
                if (checkBox.isChecked()) {
                    // The tag is set only when the box is checked, so a tap with the box unchecked
                    // leaves it null, and the listener reads v.getTag() to decide.
                    v.setTag(true);
                }
                DH02ClickListenerRight.onClick(v);
            }
        });
        mDialog.setContentView(textEntryView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.show();
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.getScreenSize(mContext)[0];
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    private static final JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * Bottom list of time periods. The daily-average row is hidden, and the dialog cannot be
     * cancelled by back key or outside touch, so the close image or a list tap closes it. Help
     * opens TrendMeasureHelpActivity without closing the dialog.
     */
    public void createPeriodDialog(List<DaysCount> list, final int selectPeriod, int slot, final TimePeriodModel.ItemClickListener itemClickListener) {
        View contentView = inflater.inflate(R.layout.pop_time_frame_selector_new, null);
        View blank_view = contentView.findViewById(R.id.bootom_line);
        RelativeLayout item_rj_layout = (RelativeLayout) contentView.findViewById(R.id.rijun_layout);
        RadioButton mChecker = (RadioButton) contentView.findViewById(R.id.item_rj);
        ImageView mChecker_image = (ImageView) contentView.findViewById(R.id.item_rj_image);
        TextView item_title=(TextView)contentView.findViewById(R.id.list_title);
        ModUtils.setTypeface(mContext, item_title, "bold.otf");
        ModUtils.setTypeface(mContext, mChecker, "regular.otf");
        View closed_image = contentView.findViewById(R.id.closed_image);
        closed_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        TextView helpText = (TextView) contentView.findViewById(R.id.helpeText);
        helpText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, TrendMeasureHelpActivity.class));
            }
        });
        ModUtils.setTypeface(mContext, helpText, "medium.otf");
        item_rj_layout.setVisibility(View.GONE);
        blank_view.setVisibility(View.GONE);
        TextView timeslot_info = (TextView) contentView.findViewById(R.id.timeslot_info);
        // slot is passed to ModUtils.refreshTimeSlotText with trend_timeslot_popup_bottom to fill
        // the note under the list.
        ModUtils.refreshTimeSlotText(mContext, timeslot_info, R.string.trend_timeslot_popup_bottom, slot, true);
        ModUtils.setTypeface(mContext, timeslot_info, "regular.otf");
        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        listView.setAdapter(new TimeSlotdapterNew(mContext, list, selectPeriod));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mDialog.dismiss();
                DaysCount item = (DaysCount) parent.getItemAtPosition(position);
                // The dialog always closes, but the callback fires only for a different period.
                // Re-selecting the current one changes nothing.
                if (selectPeriod != item.getTime_period()) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item.getTime_period());
                    }
                }

            }
        });
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        int[] size = ScreenUtils.getScreenSize(mContext);

        params.width = size[0];
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * Like createPeriodDialog, but with the daily-average row shown above the list. Tapping that
     * row dismisses and runs listener. Tapping a list item always fires the callback, even for the
     * current period.
     */
    public void createPeriodDialog2(ArrayList<DaysCount> list, int slot, final int selectPeriod, View.OnClickListener listener, final TimePeriodModel.ItemClickListener itemClickListener) {
        View contentView = inflater.inflate(R.layout.pop_time_frame_selector_new, null);
        RelativeLayout item_rj_layout = (RelativeLayout) contentView.findViewById(R.id.rijun_layout);
        RadioButton mChecker = (RadioButton) contentView.findViewById(R.id.item_rj);
        ImageView mChecker_image = (ImageView) contentView.findViewById(R.id.item_rj_image);
        TextView item_title=(TextView)contentView.findViewById(R.id.list_title);
        ModUtils.setTypeface(mContext, item_title, "bold.otf");
        View closed_image = contentView.findViewById(R.id.closed_image);
        closed_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        item_rj_layout.setVisibility(View.VISIBLE);
        // period 5 is the daily-average entry shown above the list
        if (selectPeriod == 5) {
            mChecker.setChecked(true);
            mChecker_image.setVisibility(View.VISIBLE);
        } else {
            mChecker.setChecked(false);
            mChecker_image.setVisibility(View.GONE);
        }
        item_rj_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                listener.onClick(v);
            }
        });
        TextView helpText = (TextView) contentView.findViewById(R.id.helpeText);
        helpText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, TrendMeasureHelpActivity.class));
            }
        });
        ModUtils.setTypeface(mContext, helpText, "medium.otf");
        TextView timeslot_info = (TextView) contentView.findViewById(R.id.timeslot_info);
        ModUtils.refreshTimeSlotText(mContext, timeslot_info, R.string.trend_timeslot_popup_bottom, slot, true);
        ModUtils.setTypeface(mContext, timeslot_info, "regular.otf");
        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        listView.setAdapter(new TimeSlotdapterNew(mContext, list, selectPeriod));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mDialog.dismiss();
                DaysCount item = (DaysCount) parent.getItemAtPosition(position);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item.getTime_period());
                }

            }
        });
        mDialog.setContentView(contentView);

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        int[] size = ScreenUtils.getScreenSize(mContext);

        params.width = size[0];
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

    }

    /**
     * Centred dialog with optional title, content, message and one button. A null title hides the
     * title view, while an empty span still shows it. Confirm goes to the positive listener, and
     * the caller shows the dialog.
     */
    public void createDialogTemplateSeven(SpannableString mTitleStr, SpannableString mContentStr, SpannableString mMessageStr, String mConfirmStr) {
        View contentView = inflater.inflate(R.layout.dialog_model_template_seven, null);
        TextView titleView = (TextView)contentView.findViewById(R.id.dialog_title);
        TextView contentText = (TextView) contentView.findViewById(R.id.content);
        TextView messageText = (TextView) contentView.findViewById(R.id.message);
        Button confirmButton = (Button) contentView.findViewById(R.id.confirm_button);
        ModUtils.setTypeface(mContext,contentText,"medium.otf");
        ModUtils.setTypeface(mContext,messageText,"medium.otf");
        if(mTitleStr==null){
            titleView.setVisibility(View.GONE);
        }else{
            titleView.setText(mTitleStr);
        }
        contentText.setText(mContentStr);
        messageText.setText(mMessageStr);
        confirmButton.setText(mConfirmStr);
        confirmButton.setOnClickListener(this);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        setDialogWindow();
    }

    /**
     * Centred one-button message whose button dismisses directly, without using the stored
     * listeners. The caller shows the dialog.
     */
    public void createDialogTemplateSevenNoTitle( String message) {
        View contentView = inflater.inflate(R.layout.dialog_model_template_seven_notitle, null);
        TextView contentText = (TextView) contentView.findViewById(R.id.content);
        Button confirmButton = (Button) contentView.findViewById(R.id.confirm_button);
        contentText.setText(message);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        setDialogWindow();
    }
    // 为Dialog设置自定义布局文件
    public void createAddWeightDialog(final Handler handler1){

        // Manual entry form for scale readings. A radio button chooses single-frequency input
        // (resistance and weight) or multi-frequency input (three resistances, three phase angles,
        // weight). Confirm computes a BodyIndexEntity and sends it to handler1 as what 512.
        View dialogView = inflater.inflate(R.layout.dialog_model_template_add_weight,null );

        Button confirm_button = (Button) dialogView.findViewById(R.id.confirm_button);
        Button cannel_button = (Button) dialogView.findViewById(R.id.cancel_button);
        final EditText editTextmac = (EditText) dialogView.findViewById(R.id.editText_mac);
        final TextView editTextshentinianling = (TextView) dialogView.findViewById(R.id.editText_shengtinianling);
        final TextView editTextpixiazhifang = (TextView) dialogView.findViewById(R.id.editText_pixiazhifang);
        final TextView editTextbmi = (TextView) dialogView.findViewById(R.id.editText_bmi);
        final TextView editTextdanbaizhi = (TextView) dialogView.findViewById(R.id.editText_danbaizhi);
        final TextView editTextbone = (TextView) dialogView.findViewById(R.id.editText_bone);
        final TextView editTextjichudaixie = (TextView) dialogView.findViewById(R.id.editText_jichudaixie);
        final TextView editTextneizangzhifang = (TextView) dialogView.findViewById(R.id.editText_neizangzhifang);
        final TextView editTextwater = (TextView) dialogView.findViewById(R.id.editText_water);
        final TextView editTextjirou = (TextView) dialogView.findViewById(R.id.editText_jirou);
        final TextView editTextfat = (TextView) dialogView.findViewById(R.id.editText_fat);
        final EditText editTextdianzu = (EditText) dialogView.findViewById(R.id.editText_dianzu);
        final EditText editTextweight = (EditText) dialogView.findViewById(R.id.editText_weight);
        final LinearLayout sigle_layout = (LinearLayout) dialogView.findViewById(R.id.sigle_layout);
        final RadioButton sigle_radio = (RadioButton) dialogView.findViewById(R.id.sigle_radio);
        final LinearLayout more_layout = (LinearLayout) dialogView.findViewById(R.id.more_layout);
        final RadioButton more_radio = (RadioButton) dialogView.findViewById(R.id.more_radio);
        final EditText more_editTextweight = (EditText) dialogView.findViewById(R.id.more_editText_weight);
        final EditText fivekhz_editTextdianzu = (EditText) dialogView.findViewById(R.id.fivekhz_editText_dianzu);
        final EditText fivekhz_editText_PhaseAngle = (EditText) dialogView.findViewById(R.id.fivekhz_editText_PhaseAngle);
        final EditText fiftykhz_editTextdianzu = (EditText) dialogView.findViewById(R.id.fiftykhz_editText_dianzu);
        final EditText fiftykhz_editText_PhaseAngle = (EditText) dialogView.findViewById(R.id.fiftykhz_editText_PhaseAngle);
        final EditText twoHundredfiftykhz_editText_dianzu = (EditText) dialogView.findViewById(R.id.twoHundredfiftykhz_editText_dianzu);
        final EditText twoHundredfiftykhz_editText_PhaseAngle = (EditText) dialogView.findViewById(R.id.twoHundredfiftykhz_editText_PhaseAngle);
        // Each radio listener acts only on becoming checked, showing its own input block and
        // hiding the other.
        sigle_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    sigle_layout.setVisibility(View.VISIBLE);
                    more_layout.setVisibility(View.GONE);
                }
            }
        });
        more_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    sigle_layout.setVisibility(View.GONE);
                    more_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        final TextView add_note = (TextView) dialogView.findViewById(R.id.add_note);
        final RoleEntity role = AppUtil.getApp(mContext).getCurrentRole();
        // 校验初始输入是否为合法数字
        Integer.parseInt(editTextdianzu.getText().toString());
        Float.parseFloat(editTextweight.getText().toString());
        // The same watcher is attached to both fields, so editing either one writes a fixed status
        // text into add_note.
        TextWatcher mTextWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {

                    add_note.setText("成功");
                } catch (Exception e) {
                    add_note.setText(e.getMessage());
                    e.printStackTrace();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            public void afterTextChanged(Editable s) {
            }
        };
        editTextdianzu.addTextChangedListener(mTextWatcher);
        editTextweight.addTextChangedListener(mTextWatcher);
        confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All nine fields are parsed before the mode check, so each must hold a number
                // even in the mode not selected. An empty field throws NumberFormatException from
                // the click handler.
                int dianzu = Integer.parseInt(editTextdianzu.getText().toString());
                float weight = Float.parseFloat(editTextweight.getText().toString());
                float more_weight = Float.parseFloat(more_editTextweight.getText().toString());
                int fiftykhz_dianzu = Integer.parseInt(fiftykhz_editTextdianzu.getText().toString());
                int fivekhz_dianzu = Integer.parseInt(fivekhz_editTextdianzu.getText().toString());
                float fivekhz_phaseAngle = Float.parseFloat(fivekhz_editText_PhaseAngle.getText().toString());
                int twoHundredfiftykhz_dianzu = Integer.parseInt(twoHundredfiftykhz_editText_dianzu.getText().toString());
                float fiftykhz_phaseAngle = Float.parseFloat(fiftykhz_editText_PhaseAngle.getText().toString());
                float twoHundredfiftykhz_phaseAngle = Float.parseFloat(twoHundredfiftykhz_editText_PhaseAngle.getText().toString());
                // Single mode feeds the 50 kHz resistance and weight to setValue. Multi mode calls
                // setMoreValue with r50k as the 50 kHz resistance, r5k and r250k as the other two,
                // and the phase angles in the order pa50k, pa5k, pa250k.
                if(sigle_radio.isChecked()){
                setValue(dianzu, weight,
                        role,  editTextmac,   editTextshentinianling,
                         editTextpixiazhifang,  editTextbmi,  editTextdanbaizhi,
                         editTextbone,  editTextjichudaixie,  editTextneizangzhifang,
                         editTextwater,  editTextjirou,
                        editTextfat);
                }else {
                    setMoreValue(fiftykhz_dianzu, more_weight,
                            role, editTextmac, fivekhz_dianzu,
                            fiftykhz_phaseAngle, twoHundredfiftykhz_dianzu,
                            fivekhz_phaseAngle, twoHundredfiftykhz_phaseAngle);
                }
                // The Message carries the entity as obj with what 512, so handler1 must recognise
                // that code. The dialog closes only after the message is sent.
                if(body!=null){
                    Message m = new Message();
                    m.obj = body;
                    m.what = 512;
                    handler1.sendMessage(m);
                    mDialog.dismiss();
                }else{
                    add_note.setText("写入正确数据");
                }


            }
        });
        // 将布局充入dialog
        mDialog.setContentView(dialogView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.show();
    }

    /**
     * Builds body from one 50 kHz reading. The resistance is first corrected by
     * ModUtils.calculateNewR with weight and time. FatModelCaculate then runs with mode 0, no
     * phase angle and no other resistances, and the results fill body and the read-only fields of
     * the form.
     */
    private void setValue(int r50k,float weight,RoleEntity cr,EditText editTextmac,TextView editTextshentinianling,
                          TextView editTextpixiazhifang,TextView editTextbmi, TextView editTextdanbaizhi,
                          TextView editTextbone, TextView editTextjichudaixie, TextView editTextneizangzhifang,
                          TextView editTextwater, TextView editTextjirou,TextView editTextfat){
        body = new BodyIndexEntity();
        long times = System.currentTimeMillis();
        //temp为校正后的电阻
        int temp = ModUtils.calculateNewR(mContext, cr, weight, r50k, times);
        FatModelCaculate fatModelCaculate = new FatModelCaculate();
        float[] result = fatModelCaculate.caculateBasicDataByUser(
                AppUtil.getApp(mContext).getCurrentUser(), cr, weight,
                0, temp, 0, 0, 0);
        // getBodyIndex below copies the result array into body. BTBle.getBodyIndex runs again on
        // the same array after the correction values are set.
        getBodyIndex(body, result, times, cr);

        int fiveKhzDianzu = 0;
        int twoHundredFiftyKhzDianzu = 0;
        // 5 kHz and 250 kHz corrections are computed only when the entity's phase angle flag is 2.
        // Otherwise both stay 0.
        if(body.getPhase_angle_flag() == 2) {
            fiveKhzDianzu =
                    ModUtils.calculateNewR(mContext, cr, weight, body.getResistance5K(), System.currentTimeMillis());
            twoHundredFiftyKhzDianzu =
                    ModUtils.calculateNewR(mContext, cr, weight, body.getResistance250K(), System.currentTimeMillis());
        }
        int i = ModUtils.calculateNewR(mContext,cr,weight,r50k,System.currentTimeMillis());
        body.setCorrection_value_r(i);
        body.setFive_khz_correction_impedance(fiveKhzDianzu);
        body.setTwo_hundred_fifty_khz_correction_impedance(twoHundredFiftyKhzDianzu);
        BTBle.getBodyIndex(body, result, times, cr);
		/* 给bodyIndex补充属性和数据 */
        // 保存电阻，不带校正
        body.setElectric_resistance(r50k);
        body.setElneria_mac(editTextmac.getText().toString());
        // Correction_value_r was set from i above. This second call leaves temp, the value
        // computed with the shared times, as the final value.
        body.setCorrection_value_r(temp);
        body.setFat_algorithm_type(fatModelCaculate.getFat_algorithm_type());
        // Algorithm type 1 also stores the cat value, and records it through the first-weight or
        // later-weight path depending on isFirstWeight for this role.
        if (fatModelCaculate.getFat_algorithm_type() == 1) {
            body.setCat((int) fatModelCaculate.getCat());
            boolean b = fatModelCaculate.isFirstWeight(mContext, cr);
            if(b) {
                fatModelCaculate.isRecordCatFirst(mContext, cr,body);
            }else{
                fatModelCaculate.isRecordCatNoFirst(mContext, cr,body);
            }
        }
        body.setFatModelCaculate(fatModelCaculate);
        body.setHeart_rate_flag(-1);


        // String concatenation with "" shows the raw float or int values without formatting.
        editTextshentinianling.setText("" + body.getBody_age());
        editTextpixiazhifang.setText("" + body.getUnfat());
        editTextbmi.setText("" + body.getBmi());
        editTextdanbaizhi.setText("" + body.getProtein_race());
        editTextbone.setText("" + body.getBone_mass());
        editTextjichudaixie.setText("" + body.getBmr());
        editTextneizangzhifang.setText("" + body.getInfat());
        editTextwater.setText("" + body.getWater_race());
        editTextjirou.setText("" + body.getMuscle_race());
        editTextfat.setText("" + body.getBody_fat());

    }
    /**
     * Copies a result array into the entity by position: 0 weight, 1 body fat, 2 muscle, 3 bone, 4
     * water, 5 BMR, 6 protein, 7 BMI, 8 visceral fat. Indexes 9 to 11 are copied only when
     * present. A null array sets only the data source, and a non-null array needs at least 9
     * entries.
     */
    public static void getBodyIndex(BodyIndexEntity bodyIndex,
                                    float[] result, long time, RoleEntity cr) {
        bodyIndex.setData_resources(BodyIndexEntity.ELNERIA_DATA_RESOURCES);
        if(result == null) return ;
        bodyIndex.setAbnormalFlag(-1);
        bodyIndex.setWeight(result[0]);
        bodyIndex.setBody_fat(result[1]);
        bodyIndex.setMuscle_race(result[2]);
        bodyIndex.setBone_mass(result[3]);
        bodyIndex.setWater_race(result[4]);
        // BMR and visceral fat are rounded to whole numbers. For example, a BMR of 1432.6 becomes
        // 1433.
        bodyIndex.setBmr(Math.round(result[5]));
        bodyIndex.setProtein_race(result[6]);
        bodyIndex.setBmi(result[7]);
        bodyIndex.setInfat(Math.round(result[8]));
        // Integer division drops the milliseconds: 1234567 ms becomes 1234000. The period below is
        // then derived from that whole-second time.
        bodyIndex.setTime(time / 1000 * 1000);
        bodyIndex.setRole_id(cr.getRole_id());
        bodyIndex.setTrendTimePeriod(DateUtils.getWeightPeriodsByTimeStamp(bodyIndex.getTime()));
        if (result.length >= 10)
            bodyIndex.setUnfat(result[9]);
        if (result.length >= 11)
            bodyIndex.setBody_age(result[10]);

        if (result.length >= 12)
            bodyIndex.setSkeletal_muscle(result[11]);
    }

    /**
     * Multi-frequency version. All three resistances are corrected with one shared timestamp, then
     * FatModelCaculate runs in mode 2 with the 50 kHz phase angle and the corrected 5k and 250k
     * values. Raw readings, corrected values and all three phase angles are stored, and the phase
     * angle flag is set to 2.
     */
    private void setMoreValue(int r50k,float weight,RoleEntity cr,EditText editTextmac,int r5k,
                              float pa50k,int r250k,float pa5k,float pa250k) {
        long times = System.currentTimeMillis();
        int temp_5k = ModUtils.calculateNewR(mContext, cr, weight, r5k, times);
        int temp_250k = ModUtils.calculateNewR(mContext, cr, weight,  r250k, times);
        int temp = ModUtils.calculateNewR(mContext,cr,weight,r50k,times);
        FatModelCaculate fatModelCaculate = new FatModelCaculate();
        float[] result = fatModelCaculate.caculateBasicDataByUser(
                AppUtil.getApp(mContext).getCurrentUser(), cr, weight,
                2, temp, pa50k, temp_5k, temp_250k);
        body = new BodyIndexEntity();
        BTBle.getBodyIndex(body, result, times, cr);
		/* 给bodyIndex补充属性和数据 */
        // 保存电阻，不带校正
        body.setElectric_resistance(r50k);
        body.setElneria_mac(editTextmac.getText().toString());
        body.setCorrection_value_r(temp);
        body.setFive_khz_correction_impedance(temp_5k);
        body.setTwo_hundred_fifty_khz_correction_impedance(temp_250k);
        body.setPhaseAngle5K(pa5k);
        body.setPhaseAngle250K(pa250k);
        body.setPhaseAngle50K(pa50k);
        body.setResistance5K(r5k);
        body.setResistance250K(r250k);
        body.setFat_algorithm_type(fatModelCaculate.getFat_algorithm_type());// 保存采用算法模型
        body.setPhase_angle_flag(2);
        if (fatModelCaculate.getFat_algorithm_type() == 1) {
            body.setCat((int) fatModelCaculate.getCat());
            boolean b = fatModelCaculate.isFirstWeight(mContext, cr) ;
            if(b) {
                fatModelCaculate.isRecordCatFirst(mContext, cr,body);
            }else{
                fatModelCaculate.isRecordCatNoFirst(mContext, cr,body);
            }
        }
        body.setFatModelCaculate(fatModelCaculate);
        body.setHeart_rate_flag(-1);

    }

    /**
     * Centred notice that cannot be cancelled by back key or outside touch. isDevice picks between
     * two content and button texts. The only button runs deleteListener, which must close the
     * dialog itself. The dialog is shown here.
     */
    public void createVirtualRoleDeleteDialog(boolean isDevice, View.OnClickListener deleteListener) {
        View dialogView = inflater.inflate(R.layout.dialog_delete_virtualrole,null);
        Button confirm_button = (Button) dialogView
                .findViewById(R.id.confirm_button);
        confirm_button.setOnClickListener(deleteListener);
        TextView content = (TextView) dialogView.findViewById(R.id.content);
        String content_text = "";
        String confirm_button_text = "";
        if(isDevice){
            content_text = mContext.getString(R.string.nolatin_role_content_device);
            confirm_button_text = mContext.getString(R.string.nolatin_role_kown);
        }else{
            content_text = mContext.getString(R.string.nolatin_role_content);
            confirm_button_text = mContext.getString(R.string.nolatin_role_delete);
        }
        content.setText(content_text);
        confirm_button.setText(confirm_button_text);
        mDialog.setContentView(dialogView);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        setDialogWindow();
        mDialog.show();
    }

    /**
     * Shows a separate DialogFactory with the bottom_dialog style, so this instance's own dialog
     * is untouched. Dashes are removed before the number is dialed or shown: "12-34" becomes
     * "1234". Confirm calls the number and dismisses, and cancel only dismisses.
     */
    public void showContactCustomerServiceDialog(final Context context) {
        DialogFactory dialogFactory = new DialogFactory(context, R.style.bottom_dialog);
        final String phoneNumberShow = context.getString(R.string.Help_center_phone_number);
        final String phoneNumber = phoneNumberShow.replaceAll("-", "");
        // The four-argument createBottomDialog overload takes confirm text, cancel text and a
        // confirm colour, so the call_phone text with the number becomes the confirm label.
        dialogFactory.createBottomDialog(R.layout.dialog_contact_customer_service, context.getString(R.string.call_phone, phoneNumber), context.getString(R.string.call_cancel), "#00AFF0");
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PhoneUitl.callPhone(context, phoneNumber);
                dialog.dismiss();
            }
        });
        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogFactory.show();
    }

    public void createGoodDialog(final Activity activity) {
        View v = inflater.inflate(R.layout.dialog_good_comment, null);
        Button btn_bad = (Button) v.findViewById(R.id.button_bad);
        Button btn_good = (Button) v.findViewById(R.id.button_good);
        v.findViewById(R.id.dialog_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View paramAnonymousView) {
                        DialogFactory.this.dismiss();
                    }
                });

        btn_bad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewUtils.jumpFeedBack(activity);
                dismiss();
            }
        });

        btn_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    // Without an app to handle the market intent, the exception is printed and the
                    // dialog still closes.
                    activity.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });

        Window window = mDialog.getWindow();

        // The window animation is set before show so that the entrance also uses it.
        window.setWindowAnimations(R.style.popupwindow_style);

        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        int screen_height = ModUtils.dip2px(activity, 145f);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screen_height);
        lp.gravity = Gravity.BOTTOM;
        // The content's layout params are replaced after setContentView so the strip keeps its
        // 145dp height at the bottom of the full-screen window.
        v.setLayoutParams(lp);
    }

    /**
     * Centred list of recommendations, screen width minus 36dp. This factory is the adapter's
     * check-change and item-click listener. followTv is kept so disposeDataList can enable or
     * disable it, while close and follow run the caller's listeners.
     */
    public void createRecommandDialog(ArrayList<RecommandEntity> dataList, int id, View.OnClickListener close, View.OnClickListener follow) {
        View v = inflater.inflate(id, null);
        RecyclerView mRecycleView = (RecyclerView) v.findViewById(R.id.recyclerView);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        //线
        LinearDividerItemDecoration linearDividerItemDecoration = new LinearDividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL);
        linearDividerItemDecoration.setColor(Color.parseColor("#F0F4F7"));
        linearDividerItemDecoration.setWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.setting_line_height));
        mRecycleView.addItemDecoration(linearDividerItemDecoration);
        mRecycleView.setNestedScrollingEnabled(false);
        adapter = new RecommandAdapter(mContext, dataList, this);
        mRecycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        ImageView close_image = (ImageView) v.findViewById(R.id.close_image);
        close_image.setOnClickListener(close);
        followTv = (TextView) v.findViewById(R.id.select_all);
        followTv.setOnClickListener(follow);

        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int padding = 36;
        params.width = ScreenUtils.getScreenSize(mContext)[0]
                - ModUtils.dip2px(mContext, padding);
        //居中
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void disposeDataList(ArrayList<RecommandEntity> list) {
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }
        // Clearing first means each callback leaves only the ids checked in this pass, without
        // entries from earlier calls.
        checkedList.clear();
        for (RecommandEntity r :
                list) {
            if (r.isCheck()) {
                checkedList.add(String.valueOf(r.getUserId()));
            } else {
                //当en未点击的时候，是一处选中的tag
                if (checkedList.contains(String.valueOf(r.getUserId()))) {
                    checkedList.remove(String.valueOf(r.getUserId()));
                }
            }
        }
        if (checkedList.size() > 0) {
            followTv.setEnabled(true);
        } else {
            followTv.setEnabled(false);
        }
    }

    public ArrayList<String> getCheckedList() {
        return checkedList;
    }

    public void setCheckedList(ArrayList<String> checkedList) {
        this.checkedList = checkedList;
    }

    @Override
    public void onItemClick(RecommandEntity r, CheckBox checkBox, int position) {
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
    }

    /**
     * Static helper that builds its own dialog on the given Activity. The first listener dismisses
     * and, when isRequest is true, requests the single permission. The second dismisses, opens
     * this app's system settings page and, when isRequest is true, finishes the Activity.
     */
    public static void showPermissionDialog(final Activity context, String permissionInfo, final String permission, final int permissionCode, final boolean isRequest) {
        final DialogFactory dialog = new DialogFactory(context);
        dialog.createDialogTemplateOne(permissionInfo, context.getString(R.string.permission_cancel), context.getString(R.string.permission_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (isRequest) {
                            PermissionUtil.requestPermission(context, permission, permissionCode);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: URI with this app's package name makes the settings intent
                        // open the details page of this app.
                        Uri uri = Uri.fromParts("package", context.getApplicationContext().getPackageName(), null);
                        intent.setData(uri);
                        context.startActivity(intent);
                        if (isRequest) {
                            context.finish();
                        }
                    }
                });
    }

    /**
     * Same flow as showPermissionDialog, but it requests several permissions at once with the same
     * request code.
     */
    public static void showPermissionsDialog(final Activity context, String permissionInfo, final String[] permission, final int permissionCode, final boolean isRequest) {
        final DialogFactory dialog = new DialogFactory(context);
        dialog.createDialogTemplateOne(permissionInfo, context.getString(R.string.permission_cancel), context.getString(R.string.permission_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (isRequest) {
                            PermissionUtil.requestPermissions(context, permission, permissionCode);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getApplicationContext().getPackageName(), null);
                        intent.setData(uri);
                        context.startActivity(intent);
                        if (isRequest) {
                            context.finish();
                        }
                    }
                });
    }

    /**
     * Passes the title, content and the two privacy button strings, along with both listeners, to
     * createDialogTemplateScorllTwo. context is used only to read those strings.
     */
    public void showPrivacyDialog(Activity context, String title, SpannableStringBuilder contentBuilder, View.OnClickListener disagreeListener, View.OnClickListener agreeListener) {
        createDialogTemplateScorllTwo(title, contentBuilder, context.getString(R.string.service_privacy_info), context.getString(R.string.service_privacy_info1), disagreeListener, agreeListener);
    }

    /**
     * Retry version. It uses service_privacy_info7 as the first button text and passes everything
     * to createDialogTemplateTwo.
     */
    public void showPrivacyRetryDialog(Activity context, String title, SpannableStringBuilder contentBuilder, View.OnClickListener disagreeListener, View.OnClickListener agreeListener) {
        createDialogTemplateTwo(title, contentBuilder, context.getString(R.string.service_privacy_info7), context.getString(R.string.service_privacy_info1), disagreeListener, agreeListener);
    }

    public void createNotifyBottomDialog(int layout, String title, String info1, String info2, String leftText, String rightText, View.OnClickListener leftBtnListener, View.OnClickListener rightBtnListener, boolean closeBtnShow, boolean info2Show, int imgRes) {
        View view = inflater.inflate(layout, null);
        notifyCloseImg = (ImageView) view.findViewById(R.id.notify_close_img);
        notifyCloseImg.setVisibility(closeBtnShow ? View.VISIBLE : View.GONE);
        notifyTitle = (TextView) view.findViewById(R.id.notify_title);
        notifyContent = (TextView) view.findViewById(R.id.notify_content);
        notifyInfo = (TextView) view.findViewById(R.id.notify_info);
        notifyBottomBg = (SimpleDraweeView) view.findViewById(R.id.notify_bottom_bg);
        notifyInfo.setVisibility(info2Show?View.VISIBLE:View.GONE);
        notifyOperationLeft = (TextView) view.findViewById(R.id.notify_operation_left);
        notifyOperationRight = (TextView) view.findViewById(R.id.notify_operation_right);
        ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
        // Theme colours apply only when a theme exists, its version is above DEFAULT_THEME_ID and
        // it is completed. In every other case the default drawables and colours below are used.
        if (currentTheme != null && currentTheme.getVersion() > ThemeModel.DEFAULT_THEME_ID && currentTheme.isCompleted()) {
            ThemeModel.HomePageBean.FeedAreaBean.MatchRecordModuleBean match = currentTheme.getHomePage().getFeedArea().getMatchRecordModule();
            String secondTextColor = match.getSecondButtonModule().getHomePageFeedMatchSecondButtonFontColorValue();
            String secondBgColor = match.getSecondButtonModule().getHomePageFeedMatchSecondButtonBackgroundColorValue();
            // The left button's 25dp-radius drawable is built from the second-button background
            // and font colours. The right button's is built from the first-button background
            // colour alone.
            GradientDrawable leftBtnBg = DrawableUtils.createGradientDrawable(ModUtils.dip2px(mContext, 25), secondBgColor, secondTextColor, 1);
            notifyOperationLeft.setBackground(leftBtnBg);
            notifyOperationLeft.setTextColor(Color.parseColor(secondTextColor));

            String firstTextColor = match.getFirstButtonModule().getHomePageFeedMatchFirstButtonFontColorValue();
            String firstBgColor = match.getFirstButtonModule().getHomePageFeedMatchFirstButtonBackgroundColorValue();
            GradientDrawable rightBtnBg = DrawableUtils.createGradientDrawable(ModUtils.dip2px(mContext, 25), Color.parseColor(firstBgColor));
            notifyOperationRight.setBackground(rightBtnBg);
            notifyOperationRight.setTextColor(Color.parseColor(firstTextColor));
        } else {
            notifyOperationLeft.setBackgroundResource(R.drawable.four_version__bt_blue_bg);
            notifyOperationLeft.setTextColor(mContext.getResources().getColor(R.color.four_version_bt_text_blue_color));

            notifyOperationRight.setBackgroundResource(R.drawable.four_version_solid_bg_blue_selector);
            notifyOperationRight.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        ModUtils.setTypeface(mContext, notifyTitle, "medium.otf");
        ModUtils.setTypeface(mContext, notifyContent, "regular.otf");
        ModUtils.setTypeface(mContext, notifyInfo, "regular.otf");
        ModUtils.setTypeface(mContext, notifyOperationLeft, "regular.otf");
        ModUtils.setTypeface(mContext, notifyOperationRight, "regular.otf");

        notifyTitle.setText(title);
        notifyContent.setText(info1);
        notifyInfo.setText(info2);
        notifyOperationLeft.setText(leftText);
        notifyOperationRight.setText(rightText);
        notifyOperationLeft.setOnClickListener(leftBtnListener);
        notifyOperationRight.setOnClickListener(rightBtnListener);
        notifyBottomBg.setImageURI(Uri.parse("res:///" + imgRes));

        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenSize(mContext)[0];
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

	//支付订单
	public void createPayOrderDialog(int layoutId, int hasMoreRemindType, PayOrderModel.RemindDOListBean remindDOListBean,
									 View.OnClickListener lisentener, View.OnClickListener
											 recommandLisentener) {
		// Bottom order card that cannot be cancelled by back key or outside touch. Text fields
		// overwrite the layout only when the bean value is non-empty. The start time is formatted
		// with a fixed date pattern. Both buttons carry the bean as their tag so the listeners can
		// read it with v.getTag().
		View view = inflater.inflate(layoutId, null);

		TextView orderTitle = (TextView) view.findViewById(R.id.order_title);
		TextView orderDescribeTitle = (TextView) view.findViewById(R.id.order_info_title);
		TextView orderTime = (TextView) view.findViewById(R.id.order_time);
		TextView orderDescribe = (TextView) view.findViewById(R.id.order_descibe);
		TextView orderOperationLeft = (TextView) view.findViewById(R.id.order_operation_left);
		TextView orderOperationRight = (TextView) view.findViewById(R.id.order_operation_right);
		ModUtils.setTypeface(mContext,orderTitle,"medium.otf");
		ModUtils.setTypeface(mContext,orderDescribeTitle,"medium.otf");
		ModUtils.setTypeface(mContext,orderTime,"regular.otf");
		ModUtils.setTypeface(mContext,orderDescribe,"regular.otf");
		ModUtils.setTypeface(mContext,orderOperationLeft,"regular.otf");
		ModUtils.setTypeface(mContext,orderOperationRight,"regular.otf");
		SimpleDraweeView orderIcon=(SimpleDraweeView) view.findViewById(R.id.order_icon);
		RelativeLayout orderMoreBg=(RelativeLayout) view.findViewById(R.id.more_order_bg);

		if(!TextUtils.isEmpty(remindDOListBean.getRemindWriter()))
		orderTitle.setText(remindDOListBean.getRemindWriter());
		if(!TextUtils.isEmpty(remindDOListBean.getGoodsName()))
		orderDescribeTitle.setText(remindDOListBean.getGoodsName());
		if(!TextUtils.isEmpty(remindDOListBean.getSeveralWeeks()))
		orderDescribe.setText(remindDOListBean.getSeveralWeeks());
		orderTime.setText(String.format(mContext.getString(R.string.order_time), DateUtils
				.changeTimeStampToFormatTime(remindDOListBean.getStartTime(), "yyyy年MM月dd日")));
		if(!TextUtils.isEmpty(remindDOListBean.getImageUrl()))
		orderIcon.setImageURI(Uri.parse(remindDOListBean.getImageUrl()));

		// The extra background for more orders appears only when hasMoreRemindType is greater than
		// 1. For example, 1 hides it and 2 shows it.
		if(hasMoreRemindType>1){
			orderMoreBg.setVisibility(View.VISIBLE);
		}else{
			orderMoreBg.setVisibility(View.GONE);
		}
		orderOperationLeft.setOnClickListener(lisentener);
		orderOperationLeft.setTag(remindDOListBean);
		orderOperationRight.setOnClickListener(recommandLisentener);
		orderOperationRight.setTag(remindDOListBean);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);// 设置点击空白不消失
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = ScreenUtils.getScreenSize(mContext)[0];
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Bottom sheet whose operation view runs the caller's listener, while confirm reaches the
	 * positive listener through onClick. colorStr must be a valid colour string. The caller shows
	 * the dialog.
	 */
	public void createBottomDialogOnlyOneBtTwoText(int layoutId, String value, String confirmValue, String cancleValue,
			View.OnClickListener listener,String colorStr) {
		View view = inflater.inflate(layoutId, null);

		confirm = (TextView) view.findViewById(R.id.confirm_button);
		TextView vaule_text = (TextView) view.findViewById(R.id.content);

		vaule_text.setText(value);
		vaule_text.setTypeface(TextUtils.getTypeface(mContext, "regular.otf"));

		TextView cancle = (TextView) view.findViewById(R.id.operation);
		cancle.setTypeface(TextUtils.getTypeface(mContext, "regular.otf"));
		cancle.setVisibility(View.VISIBLE);
		cancle.setText(cancleValue);
		cancle.setOnClickListener(listener);

		confirm.setTypeface(TextUtils.getTypeface(mContext, "medium.otf"));
		confirm.setText(confirmValue);
		confirm.setTextColor(Color.parseColor(colorStr));
		confirm.setOnClickListener(this);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);// 设置点击空白消失
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = ScreenUtils.getScreenSize(mContext)[0];
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Diet period picker. Type 1 shows the fail text on a disabled submit that uses
	 * apiFailSubmitLisentener, and other types use submitLisentener. A period of 1 to 4 starts
	 * highlighted, and -1 starts with nothing highlighted and submit disabled. The mContext
	 * parameter hides the field in this method, except where this.mContext is used.
	 */
	public void createDietPeriodDialog(Context mContext, int type, int period, int setPeriodSource, int dietStatus,
									   View.OnClickListener submitLisentener,View.OnClickListener apiFailSubmitLisentener) {
		//type为1时提交按钮不可用, 并使用apiFailSubmitLisentener
		this.dietPeriod=period;	
		View view = inflater.inflate(R.layout.diet_set_period_layout, null);
		TextView set_period_title = (TextView) view.findViewById(R.id.set_period_title);
		TextView set_period_info = (TextView) view.findViewById(R.id.set_period_info);
		TextView period1 = (TextView) view.findViewById(R.id.period1);
		TextView period2 = (TextView) view.findViewById(R.id.period2);
		TextView period3 = (TextView) view.findViewById(R.id.period3);
		TextView period4 = (TextView) view.findViewById(R.id.period4);
		TextView submit = (TextView) view.findViewById(R.id.submit);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		ModUtils.setTypeface(mContext, set_period_title, "bold.otf");
		ModUtils.setTypeface(mContext, set_period_info, "regular.otf");
		ModUtils.setTypeface(mContext, period1, "medium.otf");
		ModUtils.setTypeface(mContext, period2, "medium.otf");
		ModUtils.setTypeface(mContext, period3, "medium.otf");
		ModUtils.setTypeface(mContext, period4, "medium.otf");
		ModUtils.setTypeface(mContext, period4, "medium.otf");
		if (type!=1) {
			submit.setText(mContext.getString(R.string.submit));
			submit.setOnClickListener(submitLisentener);

			if (period != -1) {
				// Only type 2 with a known period replaces the title with diet_info27, filled in
				// with the period's text from DateUtils, and sets the info line.
				if (type == 2) {
					set_period_title
							.setText(String.format(mContext.getString(R.string.diet_info27),
									DateUtils
											.getDietSetPeriodStr(mContext, period)));
					set_period_info
							.setText(mContext.getString(R.string.diet_info28));
				}
				submit.setEnabled(true);
				if ( period == 1) {
					period1.setBackgroundResource(R.drawable.button_shape_diet);
					period1.setTextColor(Color
							.parseColor("#ffffff"));
					period2.setBackgroundResource(
							R.drawable.diet_period_gray_bg);
					period2.setTextColor(Color
							.parseColor("#80474747"));
					period3.setBackgroundResource(
							R.drawable.diet_period_gray_bg);
					period3.setTextColor(Color
							.parseColor("#80474747"));
					period4.setBackgroundResource(
							R.drawable.diet_period_gray_bg);
					period4.setTextColor(Color
							.parseColor("#80474747"));
				} else if ( period == 2) {
					period2.setBackgroundResource(R.drawable.button_shape_diet);
					period2.setTextColor(Color
							.parseColor("#ffffff"));
					period1.setBackgroundResource(
							R.drawable.diet_period_gray_bg);
					period1.setTextColor(Color
							.parseColor("#80474747"));
					period3.setBackgroundResource(
							R.drawable.diet_period_gray_bg);
					period3.setTextColor(Color
							.parseColor("#80474747"));
					period4.setBackgroundResource(
							R.drawable.diet_period_gray_bg);
					period4.setTextColor(Color
							.parseColor("#80474747"));
				} else if ( period == 3) {
					period3.setBackgroundResource(R.drawable.button_shape_diet);
					period3.setTextColor(Color
							.parseColor("#ffffff"));
					period1.setBackgroundResource(
							R.drawable.diet_period_gray_bg);
					period1.setTextColor(Color
							.parseColor("#80474747"));
					period2.setBackgroundResource(
							R.drawable.diet_period_gray_bg);
					period2.setTextColor(Color
							.parseColor("#80474747"));
					period4.setBackgroundResource(
							R.drawable.diet_period_gray_bg);
					period4.setTextColor(Color
							.parseColor("#80474747"));
				} else if ( period == 4) {
					period4.setBackgroundResource(R.drawable.button_shape_diet);
					period4.setTextColor(Color
							.parseColor("#ffffff"));
					period1.setBackgroundResource(R.drawable.diet_period_gray_bg);
					period1.setTextColor(Color
							.parseColor("#80474747"));
					period2.setBackgroundResource(R.drawable.diet_period_gray_bg);
					period2.setTextColor(Color
							.parseColor("#80474747"));
					period3.setBackgroundResource(R.drawable.diet_period_gray_bg);
					period3.setTextColor(Color
							.parseColor("#80474747"));
				}
			} else {
				// Submit stays disabled until one of the period views is tapped, since each tap
				// enables it.
				submit.setEnabled(false);
				period1.setBackgroundResource(R.drawable.diet_period_normal_bg);
				period1.setTextColor(
						Color.parseColor("#FF896D"));
				period2.setBackgroundResource(R.drawable.diet_period_normal_bg);
				period2.setTextColor(
						Color.parseColor("#FF896D"));
				period3.setBackgroundResource(R.drawable.diet_period_normal_bg);
				period3.setTextColor(
						Color.parseColor("#FF896D"));
				period4.setBackgroundResource(R.drawable.diet_period_normal_bg);
				period4.setTextColor(
						Color.parseColor("#FF896D"));
			}

		}else{
			submit.setText(mContext.getString(R.string.diet_info18));
			submit.setEnabled(false);
			submit.setOnClickListener(apiFailSubmitLisentener);
			period1.setBackgroundResource(R.drawable.diet_period_normal_bg);
			period1.setTextColor(Color
					.parseColor("#FF896D"));
			period2.setBackgroundResource(R.drawable.diet_period_normal_bg);
			period2.setTextColor(Color
					.parseColor("#FF896D"));
			period3.setBackgroundResource(R.drawable.diet_period_normal_bg);
			period3.setTextColor(Color
					.parseColor("#FF896D"));
			period4.setBackgroundResource(R.drawable.diet_period_normal_bg);
			period4.setTextColor(Color
					.parseColor("#FF896D"));
		}
		//选择期1
		period1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap stores the period and enables submit, including in type 1. The submit
				// listener should read getDietPeriod. For example, opening with period 2 and
				// tapping the fourth view leaves dietPeriod at 4.
				DialogFactory.this.dietPeriod=1;
				period1.setBackgroundResource(R.drawable.button_shape_diet);
				period1.setTextColor(Color
						.parseColor("#ffffff"));
				period2.setBackgroundResource(
						R.drawable.diet_period_gray_bg);
				period2.setTextColor(Color
						.parseColor("#80474747"));
				period3.setBackgroundResource(
						R.drawable.diet_period_gray_bg);
				period3.setTextColor(Color
						.parseColor("#80474747"));
				period4.setBackgroundResource(
						R.drawable.diet_period_gray_bg);
				period4.setTextColor(Color
						.parseColor("#80474747"));
				submit.setEnabled(true);
			}
		});
		period2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFactory.this.dietPeriod=2;
				period2.setBackgroundResource(R.drawable.button_shape_diet);
				period2.setTextColor(Color
						.parseColor("#ffffff"));
				period1.setBackgroundResource(
						R.drawable.diet_period_gray_bg);
				period1.setTextColor(Color
						.parseColor("#80474747"));
				period3.setBackgroundResource(
						R.drawable.diet_period_gray_bg);
				period3.setTextColor(Color
						.parseColor("#80474747"));
				period4.setBackgroundResource(
						R.drawable.diet_period_gray_bg);
				period4.setTextColor(Color
						.parseColor("#80474747"));
				submit.setEnabled(true);
			}
		});
		period3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFactory.this.dietPeriod=3;
				period3.setBackgroundResource(R.drawable.button_shape_diet);
				period3.setTextColor(Color
						.parseColor("#ffffff"));
				period1.setBackgroundResource(
						R.drawable.diet_period_gray_bg);
				period1.setTextColor(Color
						.parseColor("#80474747"));
				period2.setBackgroundResource(
						R.drawable.diet_period_gray_bg);
				period2.setTextColor(Color
						.parseColor("#80474747"));
				period4.setBackgroundResource(
						R.drawable.diet_period_gray_bg);
				period4.setTextColor(Color
						.parseColor("#80474747"));
				submit.setEnabled(true);
			}
		});
		period4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFactory.this.dietPeriod=4;
				period4.setBackgroundResource(R.drawable.button_shape_diet);
				period4.setTextColor(Color
						.parseColor("#ffffff"));
				period1.setBackgroundResource(R.drawable.diet_period_gray_bg);
				period1.setTextColor(Color
						.parseColor("#80474747"));
				period2.setBackgroundResource(R.drawable.diet_period_gray_bg);
				period2.setTextColor(Color
						.parseColor("#80474747"));
				period3.setBackgroundResource(R.drawable.diet_period_gray_bg);
				period3.setTextColor(Color
						.parseColor("#80474747"));
				submit.setEnabled(true);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// Reports the cancel to SuperPropertiesUtils.selectDietPeriod with the source, the
				// diet status, the last tapped period, the period passed in and false.
				SuperPropertiesUtils.selectDietPeriod(setPeriodSource,dietStatus,DialogFactory.this.dietPeriod,period,false);			
			}
		});		
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);// 设置点击空白消失		
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = ScreenUtils.getScreenSize(this.mContext)[0];
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);
	}
	//打开活动
	public void createActivityDialog(int layoutId,View.OnClickListener openUrlLisentener,
									 View.OnClickListener closeDialogLisentener) {
		// Activity entry dialog. The image runs openUrlLisentener and the close icon runs
		// closeDialogLisentener. It keeps the window's default size, and the caller shows it.
		View view = inflater.inflate(layoutId, null);
		//活动入口
		ImageView activity_entry = (ImageView) view.findViewById(R.id.activity_entry);
		//关闭活动提示
		ImageView activity_close = (ImageView) view.findViewById(R.id.activity_close);
		activity_entry.setOnClickListener(openUrlLisentener);
		activity_close.setOnClickListener(closeDialogLisentener);

		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);// 设置点击空白消失
	}

	/**
	 * View lookups for the card layout. As an inner class it can reach mDialog, so the back icon
	 * can close the card without starting either activity.
	 */
	public class ViewHolder {
		public TextView textDaysValue;
		public TextView textCountValue;
		public TextView texttop;
		public ImageView back;
		public TextView text3;//跳过
		public SimpleDraweeView bg_img;//背景
		public SimpleDraweeView bg_finger;//手指动画
		public ImageView star1;//小星星
		public TextView text;//提示语
		public Button cancel_button;
		public RelativeLayout relative;//主体背景
		public ViewHolder(View view) {
			text3 = (TextView) view.findViewById(R.id.textView);
			bg_img = (SimpleDraweeView) view.findViewById(R.id.bg_img);
			bg_finger = (SimpleDraweeView) view.findViewById(R.id.bg_finger);
			star1 = (ImageView) view.findViewById(R.id.star1);
			text = (TextView) view.findViewById(R.id.text);
			cancel_button = (Button) view.findViewById(R.id.cancel_button);
			text3 = (TextView) view.findViewById(R.id.textView);
			relative = (RelativeLayout) view.findViewById(R.id.relative);
			textDaysValue  = (TextView) view.findViewById(R.id.textDaysValue);
			textCountValue=(TextView) view.findViewById(R.id.textCountValue);
			texttop=(TextView) view.findViewById(R.id.texttop);
			back=(ImageView) view.findViewById(R.id.back);
			
			// The back icon dismisses the card, so the dismiss listener in createCardDialog still
			// cancels the animations.
			back.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					mDialog.dismiss();				
				}
			});
		}
	}

}
