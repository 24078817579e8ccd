package com.elneria.widget.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.adapter.RecommandAdapter;
import com.elneria.commonlibrary.util.BaseDialogFactory;
import com.elneria.model.discovery.RecommandEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.DrawableUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.common.LinearDividerItemDecoration;

import java.util.ArrayList;

/**
 * excerpt: UI Help avoid create the dialogs repeatedly
 */

public class DialogFactory extends BaseDialogFactory implements View.OnClickListener, RecommandAdapter.CheckChangeListener, RecommandAdapter.OnItemClickListener {
    /**
     * These fields hold views from the layout most recently built by createNotifyBottomDialog.
     * Each call rebinds them to the new layout.
     */
    private TextView notifyTitle, notifyContent, notifyInfo, notifyOperationLeft, notifyOperationRight;
    private ImageView notifyCloseImg;
    private SimpleDraweeView notifyBottomBg;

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
                    activity.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });

        Window window = mDialog.getWindow();

        window.setWindowAnimations(R.style.popupwindow_style);

        mDialog.setContentView(v);
        // This dialog cannot be cancelled by an outside touch or by Back. Only the close icon or
        // one of the two buttons dismisses it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
        // These attributes are written after show(), so they apply to the window that is already
        // displayed. The window fills the screen, and the content view below is then pinned to a
        // 145dp strip at the bottom.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        int screen_height = ModUtils.dip2px(activity, 145f);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screen_height);
        lp.gravity = Gravity.BOTTOM;
        v.setLayoutParams(lp);
    }

    private RecommandAdapter adapter;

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
        // Unlike the other dialogs here, the recommendation dialog closes on an outside touch or
        // on Back.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int padding = 36;
        // The width is the screen width minus 36dp of margin. On a 1080 px screen where 36dp is
        // 108 px, the dialog is 972 px wide.
        params.width = ScreenUtils.getScreenSize(mContext)[0]
                - ModUtils.dip2px(mContext, padding);
        //居中
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    private ArrayList<String> checkedList;
    private TextView followTv;

    @Override
    public void disposeDataList(ArrayList<RecommandEntity> list) {
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }
        // The list is rebuilt from scratch on every callback. A list handed in through
        // setCheckedList is emptied here, so callers must not rely on keeping its old contents.
        checkedList.clear();
        for (RecommandEntity r :
                list) {
            if (r.isCheck()) {
                // IDs are stored as strings. Two entries with the same user ID are both added, so
                // the list can hold duplicates.
                checkedList.add(String.valueOf(r.getUserId()));
            } else {
                //当en未点击的时候，是一处选中的tag
                if (checkedList.contains(String.valueOf(r.getUserId()))) {
                    checkedList.remove(String.valueOf(r.getUserId()));
                }
            }
        }
        // The follow button is enabled only when at least one entry is checked. An empty list
        // disables it. followTv is assigned in createRecommandDialog, which has to run before this
        // callback.
        if (checkedList.size() > 0) {
            followTv.setEnabled(true);
        } else {
            followTv.setEnabled(false);
        }
    }

    public ArrayList<String> getCheckedList() {
        return checkedList;
    }

    /**
     * This replaces the list used by later callbacks. disposeDataList clears and refills the list
     * that is passed in.
     */
    public void setCheckedList(ArrayList<String> checkedList) {
        this.checkedList = checkedList;
    }

    @Override
    public void onItemClick(RecommandEntity r, CheckBox checkBox, int position) {
        // This only flips the box. checkedList is not changed here.
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
    }

    public static void showPermissionDialog(final Activity context, String permissionInfo, final String permission, final int permissionCode, final boolean isRequest) {
        // Each prompt gets its own factory, and both listeners capture it so they dismiss that
        // dialog.
        final DialogFactory dialog = new DialogFactory(context);
        dialog.createDialogTemplateOne(permissionInfo, context.getString(R.string.permission_cancel), context.getString(R.string.permission_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The cancel label requests the permission again, but only when isRequest
                        // is true. Otherwise it just closes the dialog.
                        if (isRequest) {
                            PermissionUtil.requestPermission(context, permission, permissionCode);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the activity may finish, so its window is
                        // not left attached to a finishing activity.
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // App-details settings expects a "package:<name>" URI, for example
                        // "package:com.example.app".
                        Uri uri = Uri.fromParts("package", context.getApplicationContext().getPackageName(), null);
                        intent.setData(uri);
                        context.startActivity(intent);
                        // When isRequest is true, the caller is closed once the user is sent to
                        // settings.
                        if (isRequest) {
                            context.finish();
                        }
                    }
                });
    }

    public static void showPermissionsDialog(final Activity context, String permissionInfo, final String[] permission, final int permissionCode, final boolean isRequest) {
        final DialogFactory dialog = new DialogFactory(context);
        dialog.createDialogTemplateOne(permissionInfo, context.getString(R.string.permission_cancel), context.getString(R.string.permission_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (isRequest) {
                            // Same flow as showPermissionDialog, but it requests a whole group of
                            // permissions with one request code.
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

    public void showPrivacyDialog(Activity context, String title, SpannableStringBuilder contentBuilder, View.OnClickListener disagreeListener, View.OnClickListener agreeListener) {
        // The privacy dialog uses the scrolling template, and its retry uses the fixed one with a
        // different left label.
        createDialogTemplateScorllTwo(title, contentBuilder, context.getString(R.string.service_privacy_info), context.getString(R.string.service_privacy_info1), disagreeListener, agreeListener);
    }

    public void showPrivacyRetryDialog(Activity context, String title, SpannableStringBuilder contentBuilder, View.OnClickListener disagreeListener, View.OnClickListener agreeListener) {
        createDialogTemplateTwo(title, contentBuilder, context.getString(R.string.service_privacy_info7), context.getString(R.string.service_privacy_info1), disagreeListener, agreeListener);
    }

    public void createNotifyBottomDialog(int layout, String title, String info1, String info2, String leftText, String rightText, View.OnClickListener leftBtnListener, View.OnClickListener rightBtnListener, boolean closeBtnShow, boolean info2Show, int imgRes) {
        View view = inflater.inflate(layout, null);
        notifyCloseImg = (ImageView) view.findViewById(R.id.notify_close_img);
        // The close icon and the secondary info line are hidden with GONE, not INVISIBLE, so they
        // take no space.
        notifyCloseImg.setVisibility(closeBtnShow ? View.VISIBLE : View.GONE);
        notifyTitle = (TextView) view.findViewById(R.id.notify_title);
        notifyContent = (TextView) view.findViewById(R.id.notify_content);
        notifyInfo = (TextView) view.findViewById(R.id.notify_info);
        notifyBottomBg = (SimpleDraweeView) view.findViewById(R.id.notify_bottom_bg);
        notifyInfo.setVisibility(info2Show?View.VISIBLE:View.GONE);
        notifyOperationLeft = (TextView) view.findViewById(R.id.notify_operation_left);
        notifyOperationRight = (TextView) view.findViewById(R.id.notify_operation_right);
        ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
        // Theme colors are used only for a theme newer than the default that has finished loading.
        // Otherwise the built-in blue drawables apply. Color.parseColor throws
        // IllegalArgumentException on a malformed color string, so the theme values must be valid
        // color strings.
        if (currentTheme != null && currentTheme.getVersion() > ThemeModel.DEFAULT_THEME_ID && currentTheme.isCompleted()) {
            ThemeModel.HomePageBean.FeedAreaBean.MatchRecordModuleBean match = currentTheme.getHomePage().getFeedArea().getMatchRecordModule();
            String secondTextColor = match.getSecondButtonModule().getHomePageFeedMatchSecondButtonFontColorValue();
            String secondBgColor = match.getSecondButtonModule().getHomePageFeedMatchSecondButtonBackgroundColorValue();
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
        // The user must pick a button, because outside touch and Back are both disabled.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window uses the full screen width and sits at the bottom.
        params.width = ScreenUtils.getScreenSize(mContext)[0];
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }
}
