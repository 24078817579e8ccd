package com.elneria.widget.dialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lljjcoder.citypickerview.model.ClassProvinceModel;
import com.lljjcoder.citypickerview.widget.wheel.WheelView;
import com.lljjcoder.citypickerview.widget.wheel.adapters.ArrayWheelAdapter;
import com.elneria.R;
import com.elneria.adapter.RecommandAdapter;
import com.elneria.commonlibrary.util.BaseDialogFactory;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SuperPropertiesUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogFactory extends BaseDialogFactory implements View.OnClickListener, RecommandAdapter.CheckChangeListener,
        RecommandAdapter.OnItemClickListener{
    /**
     * Reassigned by every create method, so it always refers to the confirm button of the most
     * recently built dialog.
     */
    private TextView confirm;

    public void createBottomDialog(int layoutId, SpannableString content,String confirmticket,String canclestring,String sex,String url, String phoneNumber, String nickName,int logo) {
        // Inflated with a null parent, so layout_ attributes on the root are ignored; the window
        // width set below decides the dialog's size.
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

        // sex must be a string Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB"; any
        // other value throws IllegalArgumentException.
        confirm.setTextColor(Color.parseColor(sex));
        cancleS.setText(canclestring);
        confirm.setOnClickListener(this);
        cancleS.setOnClickListener(this);

        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.setCancelable(true);

        Window mWindow = mDialog.getWindow();
        WindowManager.LayoutParams wl = mWindow.getAttributes();
        // Full screen width plus bottom gravity anchors the dialog as a sheet along the bottom
        // edge; the attributes only take effect once written back with setAttributes.
        wl.width = ScreenUtils.getScreenSize(mContext)[0];
        wl.gravity = Gravity.BOTTOM;
        mWindow.setAttributes(wl);
    }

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

        // The top and bottom layouts act as a radio pair: each click shows one check image, hides
        // the other and swaps the highlight backgrounds.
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
                // Closing through the corner image records a statistics event and never calls
                // backResult.
                SuperPropertiesUtils.staticsChangePrivacy(false, 3);
                dismiss();
            }
        });
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Dismisses first, then reports 0 when the top option is selected and 1 when the
                // bottom one is; the choice is read from image1's visibility, not from a separate
                // field.
                backResult.result(image1.getVisibility() == View.VISIBLE ? 0 : 1);
            }
        });
        // page 0 preselects the top option; every other value preselects the bottom one.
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
     * close_image is a TextView here and shows the close string as text.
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
        // Here clicks are wired to dialog_qq, dialog_weibo and the cancel button; confirm_button
        // gets its text but no listener in this method.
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

    public void createBottomDialogRollView(boolean isHide, final BackResult backResult,
                                           ArrayList<ClassProvinceModel> provinces) {
        View root = inflater.inflate(R.layout.pop_foodpicker, null);
        TextView viewById = root.findViewById(R.id.tv_title);
        viewById.setTypeface(TextUtils.getTypeface(mContext, "regular.otf"));
        // The title is visible only when isHide is true.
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
        final ClassProvinceModel[] provinceModels =
                   provinces.toArray(new ClassProvinceModel[provinces.size()]);

        root.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the selection is read and passed on, so the callback
                // runs with the dialog already gone.
                mDialog.dismiss();
                // The wheel index maps into this array because the adapter below is built from the
                // same array; it is a snapshot, so later changes to provinces do not reach the
                // picker.
                ClassProvinceModel abs = provinceModels[wv.getCurrentItem()];
                backResult.result(abs);
            }
        });
        // Only the first wheel is used; hiding the city and district wheels leaves a single-column
        // picker.
        root.findViewById(R.id.id_city).setVisibility(View.GONE);
        root.findViewById(R.id.id_district).setVisibility(View.GONE);
        ArrayWheelAdapter<ClassProvinceModel> adapter =  new ArrayWheelAdapter<>(mContext, provinceModels);
        adapter.setPadding(15);
        adapter.setTextColor(Color.parseColor("#474747"));
        adapter.setTextSize(20);
        wv.setViewAdapter(adapter);
        // Non-cyclic with five visible rows, so scrolling stops at the first and last entries.
        wv.setCyclic(false);
        wv.setVisibleItems(5);


    }
    public void createBottomDialogRollView(boolean isHide, final BackResult backResult,
                                           List<String> provinces) {
        View root = inflater.inflate(R.layout.pop_foodpicker, null);
        TextView viewById = root.findViewById(R.id.tv_title);
        viewById.setTypeface(TextUtils.getTypeface(mContext, "regular.otf"));
        viewById.setVisibility(isHide ? View.VISIBLE : View.GONE);
        // This picker forces a white background; the model picker keeps the layout's own.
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

        // Unlike the model picker, tv_cancel gets no listener here; the dialog closes by a touch
        // outside or the back key.
        root.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Only the index is returned; it matches the position in provinces because the
                // adapter is built from provinces.toArray() in list order.
                int abs = wv.getCurrentItem();
                backResult.result(abs);
            }
        });
        root.findViewById(R.id.id_city).setVisibility(View.GONE);
        root.findViewById(R.id.id_district).setVisibility(View.GONE);
        ArrayWheelAdapter<Object> adapter =  new ArrayWheelAdapter<>(mContext, provinces.toArray());
        adapter.setPadding(15);
        adapter.setTextColor(Color.parseColor("#474747"));
        adapter.setTextSize(20);
        wv.setViewAdapter(adapter);
        wv.setCyclic(false);
        wv.setVisibleItems(5);


    }

    /**
     * Callers of the dialogs above receive an Integer from the privacy and string pickers and a
     * ClassProvinceModel from the model picker, so T must match the dialog used.
     */
    public interface BackResult<T>{
        void result(T number);
    }
}
