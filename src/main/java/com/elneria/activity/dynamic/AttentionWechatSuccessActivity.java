/*
 * Shows a static screen built from a styled title, an info sentence whose second part is coloured,
 * and a bundled image. onCreate inflates the layout, then runs the base-class hooks in a fixed
 * order: setTitle styles the title bar, initViews builds the sentence and loads the image, and
 * initEvents wires the close button. The views are the only state the hooks share, and clicking
 * the close button simply finishes the activity.
 */
package com.elneria.activity.dynamic;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

public class AttentionWechatSuccessActivity extends ElneriaActivity implements OnClickListener {
    private   ElneriaApplication app;
    private TextView leftImage,title_content;
    private TextView title_info;
    private SimpleDraweeView attention_wechat_success_image;

    /**
     * setTitle must run before initEvents because initEvents attaches the listener to leftImage,
     * which only setTitle looks up; swapping them would leave leftImage null and throw. initData
     * and initController are empty here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attention_wechat_success_activity);
        app = AppUtil.getApp(this);
        initData();
        setTitle();
        initViews();
        initEvents();
        initController();
    }

    @Override
    protected void initViews() {
        title_info = (TextView) findViewById(R.id.title_info);
        ModUtils.setTypeface(this, title_info, "regular.otf");
        String title_info1 = getString(R.string.notify_attention_wechat_info3);
        String title_info2 = getString(R.string.notify_attention_wechat_info4);
        // The info3 string is used as a format pattern, and its placeholder receives info4 wrapped
        // in a font tag. Html.fromHtml turns that tag into a colour span, so only the inserted
        // part shows in #CB8460.
        Spanned screen_title1 = Html.fromHtml(String
                .format(title_info1,
                        "<font color=\"#CB8460\">" + title_info2
                                + "</font>"));
        title_info.setText(new SpannableString(screen_title1));
        attention_wechat_success_image = (SimpleDraweeView) findViewById(R.id.attention_wechat_success_image);
        String imgpath =  "res:///" + R.drawable.attention_wechat_success;
        Uri imgUri = Uri.parse(imgpath);
        attention_wechat_success_image.setImageURI(imgUri);
    }

    @Override
    protected void setTitle() {
        title_content = (TextView) findViewById(R.id.title_content);
        ModUtils.setTypeface(this, title_content, "bold.otf");
        leftImage = (TextView) findViewById(R.id.title_left);
        leftImage.setBackgroundResource(R.drawable.icon_black_close_new);
    }

    @Override
    protected void initEvents() {
        leftImage.setOnClickListener(this);
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Only the close button is registered with this listener, so any other id falls through
     * without action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }
}
