/*
 * Fetches reminder content from the server with CommonRequest.getRemindPage and builds the page
 * from it: an image loaded with Glide, one text row per message rendered from HTML, and a
 * clickable shopping line. Loading is shown in initData and hidden in both the result and error
 * callbacks, and a null result leaves the page empty. The left title button only closes the
 * activity.
 */
package com.elneria.activity.settings.athletic.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.settings.athletic.bean.RemindPage;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.utils.CommonRequest;
import com.elneria.utils.ModUtils;

public class RemindPageAct extends ElneriaActivity {

    public TextView title_left;
    public ImageView image;
    public LinearLayout content_liner;
    public TextView go_to_buy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_remind_page);
        initViews();
        setTitle();
        initData();
    }


    @Override
    protected void initViews() {
        title_left = (TextView) findViewById(R.id.title_left);
        image = (ImageView) findViewById(R.id.image);
        content_liner = (LinearLayout) findViewById(R.id.content_liner);
        go_to_buy = (TextView) findViewById(R.id.go_to_buy);
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RemindPageAct.this.finish();
            }
        });

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void setTitle() {
        title_left.setBackgroundResource(R.drawable.icon_back_black_new);
    }

    @Override
    protected void initData() {
        showLoading();
        CommonRequest.getRemindPage(this, new BackResultInterface<RemindPage, String>() {
            @Override
            public void result(RemindPage result) {
                super.result(result);
                dissMissLoading();
                if (result == null) {
                    return;
                }
                if (result.getMessages() != null && result.getMessages().size() > 0) {
                    for (String s : result.getMessages()) {
                        break;
                    }
                }
                // Each message gets its own include_text row, appended to content_liner in list
                // order; the string is parsed as HTML, so markup in it appears formatted instead
                // of as raw tags.
                if (result.getMessages() != null) {
                    for (String s : result.getMessages()) {
                        View inflate = LayoutInflater.from(RemindPageAct.this).inflate(R.layout.include_text, null);
                        TextView content = (TextView) inflate.findViewById(R.id.content);
                        content.setText(Html.fromHtml(s));
                        content_liner.addView(inflate);
                    }
                }
                // The shopping text is turned into clickable HTML in the given color;
                // LinkMovementMethod is required for its link spans to react to taps, and setFlags
                // replaces the paint's whole flag set instead of adding to it.
                go_to_buy.setText(ModUtils.getClickableHtml(result.getShoppingMessage(), RemindPageAct.this, "#00AFF0"));
                go_to_buy.setMovementMethod(LinkMovementMethod.getInstance());
                go_to_buy.getPaint().setFlags(Paint.LINEAR_TEXT_FLAG);
                Glide.with(RemindPageAct.this).load(result.getImageUrl()).into(image);

            }

            @Override
            public void error(String msg) {
                super.error(msg);
                dissMissLoading();
                // On error the server message is shown as a toast and the page keeps its empty
                // layout.
                ElneriaToast.showBlackToast(RemindPageAct.this, msg);
            }
        });
    }

    @Override
    protected void initController() {
    }

}
