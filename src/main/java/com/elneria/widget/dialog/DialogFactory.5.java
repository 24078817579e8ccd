package com.elneria.widget.dialog;

import android.content.Intent;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.elneria.R;
import com.elneria.activity.trend.TrendMeasureHelpActivity;
import com.elneria.adapter.RecommandAdapter;
import com.elneria.adapter.TimeSlotdapterNew;
import com.elneria.commonlibrary.util.BaseDialogFactory;
import com.elneria.model.trend.DaysCount;
import com.elneria.model.trend.TimePeriodModel;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;

/**
 * Each create method replaces the content view of the inherited mDialog, so only the most recently
 * built dialog is live.
 */
public class DialogFactory extends BaseDialogFactory implements View.OnClickListener, RecommandAdapter.CheckChangeListener, RecommandAdapter.OnItemClickListener {
    private static final JoinPoint.StaticPart ajc$tjp_0 = null;
    private Button confirm_button;

    /**
     * Fills the shared mDialog with a period picker and shows it as a bottom sheet. selectPeriod
     * marks the current choice in the adapter.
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
        // This variant has no daily-average row, so that row and the divider below it are hidden.
        item_rj_layout.setVisibility(View.GONE);
        blank_view.setVisibility(View.GONE);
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
                // Choosing the period that is already selected only closes the dialog; the
                // listener hears about changes only.
                if (selectPeriod != item.getTime_period()) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item.getTime_period());
                    }
                }

            }
        });
        mDialog.setContentView(contentView);
        // The dialog cannot be cancelled by back or an outside touch, so the close icon and a list
        // pick are the only ways out.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();

        // Window size and position are applied after show(); the sheet spans the full screen width
        // and sits at the bottom.
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        int[] size = ScreenUtils.getScreenSize(mContext);

        params.width = size[0];
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * Same bottom sheet as createPeriodDialog, plus a daily-average row above the list. Note that
     * slot and selectPeriod come in the reverse order from createPeriodDialog.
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
        // The daily-average row is always shown here, and its check image is visible only while it
        // is the selected period.
        item_rj_layout.setVisibility(View.VISIBLE);
        // period 5 is the daily-average entry shown above the list
        if (selectPeriod == 5) {
            mChecker.setChecked(true);
            mChecker_image.setVisibility(View.VISIBLE);
        } else {
            mChecker.setChecked(false);
            mChecker_image.setVisibility(View.GONE);
        }
        // The daily-average row closes the dialog before passing the click to the caller's
        // listener, not itemClickListener.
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
                // Unlike createPeriodDialog, this reports every pick, including the period that is
                // already selected.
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
     * Builds a confirm-only dialog with an optional title, a content line and a message.
     */
    public void createDialogTemplateSeven(SpannableString mTitleStr, SpannableString mContentStr, SpannableString mMessageStr, String mConfirmStr) {
        View contentView = inflater.inflate(R.layout.dialog_model_template_seven, null);
        TextView titleView = (TextView)contentView.findViewById(R.id.dialog_title);
        TextView contentText = (TextView) contentView.findViewById(R.id.content);
        TextView messageText = (TextView) contentView.findViewById(R.id.message);
        Button confirmButton = (Button) contentView.findViewById(R.id.confirm_button);
        ModUtils.setTypeface(mContext,contentText,"medium.otf");
        ModUtils.setTypeface(mContext,messageText,"medium.otf");
        // A null title hides the title view; the other three strings are set as given.
        if(mTitleStr==null){
            titleView.setVisibility(View.GONE);
        }else{
            titleView.setText(mTitleStr);
        }
        contentText.setText(mContentStr);
        messageText.setText(mMessageStr);
        confirmButton.setText(mConfirmStr);
        // The confirm button is handled by this factory's own onClick.
        confirmButton.setOnClickListener(this);
        mDialog.setContentView(contentView);
        // Unlike the period pickers, this dialog can be cancelled by back or an outside touch.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        setDialogWindow();
    }

    /**
     * Single-message dialog whose confirm button only dismisses it.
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

}
