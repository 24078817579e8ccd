/*
 * Lists the user's indexes from the presenter and opens a detail screen for each type. Type 1
 * opens BodyVitalityIndexActivity and type 2 opens MaximumOxygenUptakeActivity, both receiving the
 * model as the "index" extra; other types do nothing. A clickable span in the bottom text opens
 * the lab list. On entry, a bottom dialog is shown once, only if a per-user name is stored and the
 * shared "new_index_dialog" flag is not yet set; confirming sets the flag.
 */
package com.elneria.activity.settings.index.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.activity.settings.ElneriaLabListActivity;
import com.elneria.activity.settings.index.adapter.NewIndexAdapter;
import com.elneria.activity.settings.index.bean.NewIndexModel;
import com.elneria.activity.settings.index.presenter.NewIndexPresenter;
import com.elneria.activity.settings.view.IBaseView;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.recyclerView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class NewIndexActivity extends BackBaseActivity implements View.OnClickListener, IBaseView<List<NewIndexModel>> {

    private RelativeLayout no_network_layout;
    private TextView no_network_txt;
    private XRecyclerView mRecyclerView;
    private List<NewIndexModel> newIndexList = new ArrayList<>();
    private NewIndexAdapter newIndexAdapter;
    private NewIndexPresenter mPresenter;
    private TextView bottom_txt;
    private TextView new_index_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_index);
        initController();
        initViews();
        initEvents();
        setTitle();
        initData();
        // Runs after initData has sent its request, so the dialog can appear over the loading
        // list.
        showBottomDialog();
    }

    @Override
    protected void initViews() {
        new_index_title = (TextView) findViewById(R.id.my_athletic_ability_title);
        no_network_layout = (RelativeLayout) findViewById(R.id.no_network_layout);
        no_network_txt = (TextView) findViewById(R.id.no_network_btn);
        mRecyclerView = (XRecyclerView) findViewById(R.id.new_index_recycler_view);
        bottom_txt = (TextView) findViewById(R.id.bottom_txt);
        initRecyclerViewConfig();
    }

    private void initRecyclerViewConfig() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        newIndexAdapter = new NewIndexAdapter(this, newIndexList);
        mRecyclerView.setAdapter(newIndexAdapter);
        // The model travels as a parcelable extra under "index", the key the detail screens read
        // back.
        newIndexAdapter.setOnItemClickListener(model -> {
            if (model.getType() == 1) {
                Intent intent = new Intent(NewIndexActivity.this, BodyVitalityIndexActivity.class);
                intent.putExtra("index", model);
                NewIndexActivity.this.startActivity(intent);
            } else if (model.getType() == 2) {
                Intent intent = new Intent(NewIndexActivity.this, MaximumOxygenUptakeActivity.class);
                intent.putExtra("index", model);
                NewIndexActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void initEvents() {
        String content = getString(R.string.new_index_bottom_my_elneria_lab);
        SpannableString spannableString = new SpannableString(content);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(NewIndexActivity.this, ElneriaLabListActivity.class);
                NewIndexActivity.this.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#00AFF0"));
                ds.setUnderlineText(false);
            }
        }, 5, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        bottom_txt.setText(spannableString);
        bottom_txt.setMovementMethod(LinkMovementMethod.getInstance());
        no_network_txt.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showLoading();
        mPresenter.getNewIndexList();
    }

    @Override
    protected void initController() {
        mPresenter = new NewIndexPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.no_network_btn) {
            no_network_layout.setVisibility(View.GONE);
            initData();
        }
    }

    @Override
    public void onSuccess(List<NewIndexModel> data) {
        dissMissLoading();
        // A null result keeps the current list, while an empty list clears it.
        if (data == null) {
            return;
        }
        newIndexList.clear();
        newIndexList.addAll(data);
        newIndexAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String info) {
        dissMissLoading();
        // A failure only toasts, with no retry layout. The network error path is what offers the
        // retry button.
        ElneriaToast.showBlackToast(NewIndexActivity.this, info);
    }

    @Override
    public void onNetworkError() {
        dissMissLoading();
        no_network_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示底部dialog
     */
    private void showBottomDialog() {
        // The key is the user id plus a fixed suffix, so the name is stored per user. With no name
        // the dialog is never shown.
        String latinName = (String) SharedPreferenceUtils.getValue(NewIndexActivity.this, "app_upgrade", AppUtil.getApp(NewIndexActivity.this).getUserId_2() + "bind_phrase_latin_name", String.class);
        if (TextUtils.isEmpty(latinName)) {
            return;
        }

        // This flag's key has no user id, so once set it suppresses the dialog for every user of
        // the app.
        boolean isDialog = (Boolean) SharedPreferenceUtils.getValue(NewIndexActivity.this, "app_upgrade", "new_index_dialog", Boolean.class);
        if (isDialog) {
            //已经显示了就不显示了
            return;
        }

        final Dialog dialog = new Dialog(this, R.style.bottom_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_new_index_bottom, null);
        dialog.setContentView(view);
        // Outside taps don't close it, but a Dialog is cancelable by default, so Back can still
        // dismiss it without setting the flag.
        dialog.setCanceledOnTouchOutside(false);
        //设置内容
        TextView content = (TextView) view.findViewById(R.id.new_index_bottom_dialog_content1);
        content.setText(String.format(getString(R.string.new_index_bottom_dialog_content1), latinName));
        Button confirm = (Button) view.findViewById(R.id.confirm_button);
        confirm.setOnClickListener(view1 -> {
            dialog.dismiss();
            // The flag is written only on confirm, so a dialog dismissed any other way shows again
            // on the next visit.
            SharedPreferenceUtils.putValue(NewIndexActivity.this, "app_upgrade", "new_index_dialog", true);
        });

        dialog.show();
        // The window attributes are changed after show() to pin the dialog to the bottom of the
        // screen.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }
}
