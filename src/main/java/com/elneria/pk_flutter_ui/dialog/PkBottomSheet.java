/*
 * Builds and shows a bottom-anchored action sheet for a Flutter method-channel call, answering
 * that call through its Result. build sorts the beans of a PkItemsBean into a title bean (isTop),
 * a cancel bean (isBlank) and the remaining menu items, recording each bean's original index as
 * its position. showDialog then creates the AlertDialog, hosts it through PkDialogHelper, inflates
 * the layout, styles the title and cancel button, and wires the list and cancel clicks. The Result
 * gets a map with "index": the cancel bean's position on cancel, or -1 when the dialog closes
 * without an item or cancel click having set isNotClickOutSide. build must run before showDialog,
 * which reads every field build fills.
 */
package com.elneria.pk_flutter_ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.elneria.pk_flutter_ui.R;
import com.elneria.pk_flutter_ui.dialog.adapter.PkSheetAdapter;
import com.elneria.pk_flutter_ui.dialog.bean.PkItemsBean;
import com.elneria.pk_flutter_ui.dialog.bean.PkitemBean;
import com.elneria.pk_flutter_ui.dialog.listener.PkOnDismissListener;
import com.elneria.pk_flutter_ui.dialog.listener.PkOnSheetItemClickListener;
import com.elneria.pk_flutter_ui.dialog.utils.PkDialogHelper;
import com.elneria.pk_flutter_ui.dialog.utils.TextInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances come only from build, since the constructor is private; each holds one sheet's state
 * plus a reference to itself in bottomSheet, which is the entry added to and removed from
 * dialogList.
 */
public class PkBottomSheet extends BaseDialog {

    private ListView listSheet;
    private PkSheetAdapter menuArrayAdapter;
    private Activity activity;
    /**
     * Whatever the caller passes, build overwrites this with whether a cancel bean was found.
     */
    private boolean isShowCancelButton = false;
    private double alpha;
    /**
     * Corner radius in dp for both boxes; the title bean's radius replaces this default, and
     * getRoundRectDrawable converts it to pixels.
     */
    private int radius = 15;
    private PkOnSheetItemClickListener onSheetItemClickListener;
    /**
     * Used for the cancel button when there is no cancel bean or the cancel bean's title is empty.
     */
    private String cancelButtonCaption = "取消";
    private PkDialogHelper PkDialogHelper;
    private AppCompatTextView btnCancel;
    private AppCompatTextView txtTitle;
    private ImageView splitLine;
    private String title;
    private String titleColor;
    private String titleFont;
    private int titleSize;
    private AlertDialog alertDialog;
    private RelativeLayout customView;
    private PkItemsBean pkItemsBean;
    /**
     * If several beans are isBlank, the loop in build keeps the last one; the same holds for isTop
     * and pkTitleBean.
     */
    private PkitemBean pkCancleBean;
    private PkitemBean pkTitleBean;
    private List<PkitemBean> pkitemBeanList;
    /**
     * Set by the cancel button, and by a list click when a listener exists, so the dismiss
     * callback skips sending index -1; any other dismissal, such as back or an outside touch,
     * leaves it false.
     */
    private boolean isNotClickOutSide = false;
    private RelativeLayout boxList;
    private ViewGroup boxCancel;
    private PkBottomSheet bottomSheet;
    private io.flutter.plugin.common.MethodChannel.Result result;

    private PkBottomSheet() {

    }

    /**
     * Each show overload builds under the class lock and then shows at once; the
     * isShowCancelButton and caption defaults only matter as far as build keeps them.
     */
    public static PkBottomSheet show(Activity context, io.flutter.plugin.common.MethodChannel.Result result, PkItemsBean pkItemsBean, PkOnSheetItemClickListener listener) {
        synchronized (PkBottomSheet.class) {
            PkBottomSheet alertDialog = build(context, result, pkItemsBean, listener, true, "取消");
            alertDialog.showDialog();
            return alertDialog;
        }
    }
    public static PkBottomSheet show(Activity context , io.flutter.plugin.common.MethodChannel.Result result, PkItemsBean pkItemsBean, PkOnSheetItemClickListener listener, boolean isShowCancelButton) {
        synchronized (PkBottomSheet.class) {
            PkBottomSheet alertDialog = build(context, result, pkItemsBean, listener, isShowCancelButton, "取消");
            alertDialog.showDialog();
            return alertDialog;
        }
    }

    public static PkBottomSheet show(Activity context , io.flutter.plugin.common.MethodChannel.Result result, PkItemsBean pkItemsBean, PkOnSheetItemClickListener listener, boolean isShowCancelButton, String cancelButtonCaption) {
        synchronized (PkBottomSheet.class) {
            PkBottomSheet alertDialog = build(context, result, pkItemsBean, listener, isShowCancelButton, cancelButtonCaption);
            alertDialog.showDialog();
            return alertDialog;
        }
    }

    /**
     * For beans [top, item, item, blank], the title bean gets position 0, the two items keep
     * positions 1 and 2 in pkitemBeanList, and the cancel bean gets position 3.
     */
    public static PkBottomSheet build(Activity context, io.flutter.plugin.common.MethodChannel.Result result, PkItemsBean pkItemsBean, PkOnSheetItemClickListener listener, boolean isShowCancelButton, String cancelButtonCaption) {
        synchronized (PkBottomSheet.class) {
            PkBottomSheet ios = new PkBottomSheet();
            ios.cleanDialogLifeCycleListener();

            ios.activity = context;
            ios.isShowCancelButton = isShowCancelButton;
            ios.onSheetItemClickListener = listener;
            ios.cancelButtonCaption = cancelButtonCaption;
            ios.pkItemsBean = pkItemsBean;
            ios.result = result;
            ios.pkitemBeanList = new ArrayList<>();

            // An empty bean list leaves no title, no cancel bean and no items, so showDialog hides
            // the title and cancel box and sets a null adapter.
            if (pkItemsBean.getBeanList().size() > 0) {
                for (int i = 0; i < pkItemsBean.getBeanList().size(); i++) {
                    if (pkItemsBean.getBeanList().get(i).isTop()){
                        ios.pkTitleBean = pkItemsBean.getBeanList().get(i);
                        ios.pkTitleBean.setPosition(i);
                    }else if(pkItemsBean.getBeanList().get(i).isBlank()){
                        ios.pkCancleBean = pkItemsBean.getBeanList().get(i);
                        ios.pkCancleBean.setPosition(i);
                    }else{
                        PkitemBean pkitemBean = pkItemsBean.getBeanList().get(i);
                        pkitemBean.setPosition(i);
                        ios.pkitemBeanList.add(pkitemBean);
                    }
                }
            }
            // Title styling is copied only from a title bean; otherwise the empty title makes
            // showDialog hide the title view and its split line.
            if(ios.pkTitleBean != null){
                ios.title = ios.pkTitleBean.getTitle();
                ios.titleColor = ios.pkTitleBean.getTitleColor();
                ios.titleFont = ios.pkTitleBean.getFont();
                ios.titleSize = ios.pkTitleBean.getFontSize();
                ios.alpha = ios.pkTitleBean.getAlpha();
                ios.radius = ios.pkTitleBean.getRadius();
            }else{
                ios.title = "";
            }
            if(ios.pkCancleBean != null){
                ios.isShowCancelButton = true;
            }else{
                ios.isShowCancelButton = false;
            }
            ios.bottomSheet = ios;
            return ios;
        }
    }

    @Override
    public void showDialog() {
        // Registered here and removed again in the dismiss callback.
        dialogList.add(bottomSheet);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog);
        builder.setCancelable(true);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        // The transparent window background lets the rounded drawables of the list and cancel
        // boxes show through.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getPkDialogLifeCycleListener().onCreate(alertDialog);
        Window window = alertDialog.getWindow();
        Display d = window.getWindowManager().getDefaultDisplay();
        window.setGravity(Gravity.BOTTOM);
        //add animation
        window.setWindowAnimations(R.style.bottom);
        WindowManager.LayoutParams p = window.getAttributes();
        // The sheet is 90% of the display width, e.g. 1080 px gives 972 px, with height wrapping
        // its content.
        p.width = (int) ((double) d.getWidth() * 0.9);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(p.width, p.height);
        FragmentManager manager = activity.getFragmentManager();
        // On dismiss the sheet unregisters, clears any custom views, notifies both listeners,
        // sends index -1 unless a click already handled the result, and finally drops the Activity
        // so the dismissed instance no longer holds it.
        PkDialogHelper = new PkDialogHelper().setAlertDialog(alertDialog, new PkOnDismissListener() {
            @Override
            public void onDismiss() {
                dialogList.remove(bottomSheet);
                if (customView != null) {
                    customView.removeAllViews();
                }
                getPkDialogLifeCycleListener().onDismiss();
                getPkOnDismissListener().onDismiss();
                isDialogShown = false;
                if (!isNotClickOutSide){
                    Map<String,Object> backResultMap = new HashMap<>();
                    backResultMap.put("index", -1);
                    result.success(backResultMap);
                }
                activity = null;
            }
        });

        PkDialogHelper.show(manager, "PkDialogHelper");
        PkDialogHelper.setCancelable(true);
        View topView = LayoutInflater.from(activity).inflate(R.layout.bottom_menu_ios, null);
        alertDialog.setView(topView, 0, 0, 0, 0);

        // get widgets
        listSheet = (ListView) topView.findViewById(R.id.list_menu);
        btnCancel = topView.findViewById(R.id.btn_cancel);
        txtTitle = topView.findViewById(R.id.title);
        splitLine = topView.findViewById(R.id.title_split_line);
        customView = topView.findViewById(R.id.box_custom);
        // A null or blank title hides both the title and the split line under it.
        if (title == null || title.trim().isEmpty()) {
            txtTitle.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
        } else {
            if (pkTitleBean != null) {
                txtTitle.setText(title);
                // set typeface
                if (!TextUtils.isEmpty(titleFont)) {
                    TextInfo.setTypeface(activity, txtTitle, titleFont);
                }
                if (!TextUtils.isEmpty(titleColor)) {
                    txtTitle.setTextColor(Color.parseColor(titleColor));
                }
                // Applied unconditionally, unlike the cancel button, which skips a font size of
                // -1.
                txtTitle.setTextSize(titleSize);
                // The double alpha is turned into its string form and parsed back as a float for
                // setAlpha.
                String stringAlpha = String.valueOf(alpha);
                if (!TextUtils.isEmpty(stringAlpha)){
                    txtTitle.setAlpha(Float.parseFloat(stringAlpha));
                }
            }else {
                //默认样式
                txtTitle.setText(title);
            }
            txtTitle.setVisibility(View.VISIBLE);
            splitLine.setVisibility(View.VISIBLE);
        }
        // Posted so it runs after layout, when getLineCount is known; a title of two or more lines
        // is aligned left.
        txtTitle.post(new Runnable() {
            @Override
            public void run() {
                lineCount = txtTitle.getLineCount();
                if (lineCount >= 2) {
                    txtTitle.setGravity(Gravity.LEFT);
                }
            }
        });

        // Each cancel style property falls back to the layout default when the bean leaves it
        // empty.
        if (pkCancleBean != null) {
            if (!TextUtils.isEmpty(pkCancleBean.getTitle())){
                btnCancel.setText(pkCancleBean.getTitle());
            } else {
                btnCancel.setText(cancelButtonCaption);
            }
            if (!TextUtils.isEmpty(pkCancleBean.getFont())){
                TextInfo.setTypeface(activity, btnCancel, pkCancleBean.getFont());
            }
            if (!TextUtils.isEmpty(pkCancleBean.getTitleColor())){
                btnCancel.setTextColor(Color.parseColor(pkCancleBean.getTitleColor()));
            }
            // A font size of -1 keeps the size from the layout.
            if (pkCancleBean.getFontSize() != -1){
                btnCancel.setTextSize(pkCancleBean.getFontSize());
            }
            String stringAlpha = String.valueOf(pkCancleBean.getAlpha());
            if (!TextUtils.isEmpty(stringAlpha)){
                btnCancel.setAlpha(Float.parseFloat(stringAlpha));
            }

        } else {
            btnCancel.setText(cancelButtonCaption);
        }



        boxList = topView.findViewById(R.id.box_list);
        boxCancel = topView.findViewById(R.id.box_cancel);

        // Both boxes get their own drawable with the same radius.
        boxList.setBackground(getRoundRectDrawable(bottomSheet.radius));
        boxCancel.setBackground(getRoundRectDrawable(bottomSheet.radius));

        if (isShowCancelButton){
            if (boxCancel != null){
                boxCancel.setVisibility(View.VISIBLE);
            }
        } else {
            if (boxCancel != null){
                boxCancel.setVisibility(View.GONE);
            }
        }

        // With no menu items the adapter stays null, so the list shows nothing.
        if (!(pkitemBeanList == null || pkitemBeanList.size() == 0)) {
            menuArrayAdapter = new PkSheetAdapter(activity, R.layout.item_bottom_menu_ios,pkitemBeanList);
        }
        listSheet.setAdapter(menuArrayAdapter);
        listSheet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position is the index in pkitemBeanList, not the bean's original index; in the
                // example above, list position 0 is the bean with position 1. Without a listener
                // the flag stays false and the dismiss sends -1.
                if (onSheetItemClickListener != null && pkitemBeanList != null && pkitemBeanList.size() > 0) {
                    isNotClickOutSide = true;
                    PkitemBean pkitemBean = pkitemBeanList.get(position);
                    onSheetItemClickListener.onClick(pkitemBean, position);
                }
                alertDialog.dismiss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isNotClickOutSide = true;
                Map<String,Object> backResultMap = new HashMap<>();
                // pkCancleBean is set whenever this button can be seen, because the cancel box is
                // shown only when build found a cancel bean; the reported index is its original
                // position, e.g. 3.
                backResultMap.put("index", pkCancleBean.getPosition());
                result.success(backResultMap);
                alertDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Reached after all views and listeners are wired, so onShow sees a fully configured
        // dialog.
        getPkDialogLifeCycleListener().onShow(alertDialog);
    }

    @Override
    public void doDismiss() {
        // Before showDialog there is no dialog, and this does nothing.
        if (alertDialog != null)
            alertDialog.dismiss();
    }

    /**
     * Converts dp to pixels, rounding to nearest; at density 2.75, 15 dp gives 41.25 + 0.5 =
     * 41.75, truncated to 41.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Updated by the posted title check in showDialog; the title is left-aligned when it reaches
     * two lines.
     */
    private int lineCount = 1;//title显示行数

    /**
     * Only works after showDialog has created the dialog and found customView; otherwise the view
     * is ignored. Returns this for chaining.
     */
    public PkBottomSheet setCustomView(View view) {
        if (alertDialog != null && view != null) {
            customView.setVisibility(View.VISIBLE);
            splitLine.setVisibility(View.VISIBLE);
            customView.addView(view);
            if (menuArrayAdapter != null) {
                menuArrayAdapter.notifyDataSetChanged();
            }
        }
        return this;
    }

    public GradientDrawable getRoundRectDrawable(int radius) {
        int mRadius = dip2px(activity.getApplicationContext(), radius);
        // Eight values give an x and y radius for each of the four corners, so every corner is
        // rounded equally.
        float[] rids = new float[]{mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius};
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setCornerRadii(rids);
        bgDrawable.setColor(Color.parseColor("#f2ffffff"));
        bgDrawable.setStroke(0, Color.parseColor("#f2ffffff"));
        return bgDrawable;
    }


}
