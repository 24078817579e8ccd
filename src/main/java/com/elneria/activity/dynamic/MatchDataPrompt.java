/*
 * Shows a static prompt page from the win_match_data_prompt layout, with a styled title bar and
 * one button. Both the button and the left title arrow simply close the screen. Only onCreate and
 * initView do work; the base hooks are empty.
 */
package com.elneria.activity.dynamic;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.utils.ModUtils;

public class MatchDataPrompt extends ElneriaActivity implements View.OnClickListener {

    private RelativeLayout title_layout_new;
    private TextView title_left;
    private TextView middle_text;
    private TextView title_text;
    private TextView title_right;
    private Button save_btn;


    @Override
    protected void setTitle() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_match_data_prompt);
        initView();
    }

    /**
     * Binds the title bar and the button, sets the back arrow drawable and applies three
     * typefaces: bold for the title, regular for the description view with id dsc, and medium for
     * the button.
     */
    private void initView() {
        title_left = (TextView) findViewById(R.id.title_left);
        middle_text = (TextView) findViewById(R.id.middle_text);
        title_right = (TextView) findViewById(R.id.title_right);
        title_layout_new = (RelativeLayout) findViewById(R.id.title_layout_new);
        title_text = (TextView) findViewById(R.id.title_text);
        save_btn = (Button) findViewById(R.id.save_btn);
        save_btn.setOnClickListener(this);
        title_left.setBackgroundResource(R.drawable.icon_back_black_new);
        ModUtils.setTypeface(this, title_text, "bold.otf");
        ModUtils.setTypeface(this, (TextView) findViewById(R.id.dsc), "regular.otf");
        ModUtils.setTypeface(this, save_btn, "medium.otf");
        save_btn.setOnClickListener(this);
        title_left.setOnClickListener(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initEvents() {

    }

    /**
     * Both clickable ids lead to finish, so this screen stores nothing when saving. Any other id
     * is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_btn:
                finish();
                break;
            case R.id.title_left:
                finish();
                break;
        }
    }
}
