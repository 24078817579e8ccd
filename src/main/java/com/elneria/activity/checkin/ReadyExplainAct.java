/*
 * Shows a static explanation page laid out by win_ready_explain. onCreate inflates the layout,
 * wires the back button, then runs initView, which binds the 24 text blocks, gives each a bold or
 * regular font and makes the last button close the page. The title in the bar starts fully
 * transparent and fades in once the scroll view moves past the first text block. The scroll
 * threshold is measured after layout and reaches the scroll listener through the textHeight field.
 * The base-class init hooks are left empty, so all setup runs from onCreate.
 */
package com.elneria.activity.checkin;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.utils.ModUtils;
import com.elneria.widget.settings.ObservableScrollView;

public class ReadyExplainAct extends ElneriaActivity {
    private TextView title_left, middle_text, title_right, ready_text1, ready_text2, ready_text3, ready_text4, ready_text5,
            ready_text6, ready_text7, ready_text8, ready_text9, ready_text10, ready_text11, ready_text12, ready_text13,
            ready_text14, ready_text15, ready_text16, ready_text17, ready_text18, ready_text19, ready_text20, ready_text21,
            ready_text22, ready_text23, ready_text24;
    /**
     * Scroll offset in pixels at which the title starts to fade in: the first block's measured
     * height plus 20dp. It stays 0 until the runnable posted in initView runs after layout, so
     * until then any downward scroll already reveals the title.
     */
    private int textHeight;
    /**
     * This hook and the three below are left empty; the screen is set up in initView, which
     * onCreate calls directly.
     */
    @Override
    protected void initViews() {
    }

    @Override
    protected void initController() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_ready_explain);
        // setTitle must come after setContentView, because it looks up title_left in the inflated
        // layout.
        setTitle();
        initView();
    }

    @Override
    protected void setTitle() {
        // The back view in the title bar only closes the screen; initView later binds the same
        // view into title_left.
        TextView left = (TextView) findViewById(R.id.title_left);
        left.setBackgroundResource(R.drawable.icon_back_black_new);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView(){
        title_left = (TextView) findViewById(R.id.title_left);
        middle_text = (TextView) findViewById(R.id.middle_text);
        title_right = (TextView) findViewById(R.id.title_right);

        ready_text1 = (TextView) findViewById(R.id.ready_text1);
        ready_text2 =  (TextView) findViewById(R.id.ready_text2);
        ready_text3 =  (TextView) findViewById(R.id.ready_text3);
        ready_text4 =  (TextView) findViewById(R.id.ready_text4);
        ready_text5 =  (TextView) findViewById(R.id.ready_text5);
        ready_text6 =  (TextView) findViewById(R.id.ready_text6);
        ready_text7 =  (TextView) findViewById(R.id.ready_text7);
        ready_text8 =  (TextView) findViewById(R.id.ready_text8);
        ready_text9 =  (TextView) findViewById(R.id.ready_text9);
        ready_text10 =  (TextView) findViewById(R.id.ready_text10);
        ready_text11 =  (TextView) findViewById(R.id.ready_text11);
        ready_text12 =  (TextView) findViewById(R.id.ready_text12);
        ready_text13 =  (TextView) findViewById(R.id.ready_text13);
        ready_text14 =  (TextView) findViewById(R.id.ready_text14);
        ready_text15 =  (TextView) findViewById(R.id.ready_text15);
        ready_text16 =  (TextView) findViewById(R.id.ready_text16);
        ready_text17 =  (TextView) findViewById(R.id.ready_text17);
        ready_text18 =  (TextView) findViewById(R.id.ready_text18);
        ready_text19 =  (TextView) findViewById(R.id.ready_text19);
        ready_text20 =  (TextView) findViewById(R.id.ready_text20);
        ready_text21 =  (TextView) findViewById(R.id.ready_text21);
        ready_text22 =  (TextView) findViewById(R.id.ready_text22);
        ready_text23 =  (TextView) findViewById(R.id.ready_text23);
        ready_text24 =  (TextView) findViewById(R.id.ready_text24);
        ModUtils.setTypeface(this, ready_text1, "bold.otf");
        ModUtils.setTypeface(this, ready_text2, "regular.otf");
        ModUtils.setTypeface(this, ready_text3, "bold.otf");
        ModUtils.setTypeface(this, ready_text4, "bold.otf");
        ModUtils.setTypeface(this, ready_text5, "regular.otf");
        ModUtils.setTypeface(this, ready_text6, "bold.otf");
        ModUtils.setTypeface(this, ready_text7, "regular.otf");
        ModUtils.setTypeface(this, ready_text8, "bold.otf");
        ModUtils.setTypeface(this, ready_text9, "regular.otf");
        ModUtils.setTypeface(this, ready_text10, "regular.otf");
        ModUtils.setTypeface(this, ready_text11, "bold.otf");
        ModUtils.setTypeface(this, ready_text12, "regular.otf");
        ModUtils.setTypeface(this, ready_text13, "bold.otf");
        ModUtils.setTypeface(this, ready_text14, "bold.otf");
        ModUtils.setTypeface(this, ready_text15, "regular.otf");
        ModUtils.setTypeface(this, ready_text16, "regular.otf");
        ModUtils.setTypeface(this, ready_text17, "bold.otf");
        ModUtils.setTypeface(this, ready_text18, "regular.otf");
        ModUtils.setTypeface(this, ready_text19, "regular.otf");
        ModUtils.setTypeface(this, ready_text20, "bold.otf");
        ModUtils.setTypeface(this, ready_text21, "regular.otf");
        ModUtils.setTypeface(this, ready_text22, "bold.otf");
        ModUtils.setTypeface(this, ready_text23, "regular.otf");
        ModUtils.setTypeface(this, ready_text24, "regular.otf");

        // The button after the last text block also finishes the activity, just like the back
        // view.
        TextView ready_know = (TextView) findViewById(R.id.ready_text25);
        ready_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        middle_text = findViewById(R.id.middle_text);
        middle_text.setText(getString(R.string.ready_explain_title));
        middle_text.setVisibility(View.VISIBLE);
        // The title starts invisible and is revealed only by the scroll listener below.
        middle_text.setAlpha(0);
        middle_text.setTextColor(Color.parseColor("#474747"));
        ObservableScrollView scrollView = findViewById(R.id.scrollView);
        // Posted so that it runs after the first layout pass, when getHeight() returns the real
        // size instead of 0. The 20dp are converted to pixels before being added.
        ready_text1.post(new Runnable() {
            @Override
            public void run() {
                textHeight = ready_text1.getHeight()+ ModUtils.dip2px(ReadyExplainAct.this,20);
            }
        });
        scrollView.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView who, int l, int t, int oldl, int oldt) {
                // 滚动过 textHeight渐变
                if(t>textHeight){
                    // Example: with textHeight 300, t = 350 gives alpha 0.5, and from t = 400 on
                    // the value reaches 1 and is held there, so the fade takes 100 pixels of
                    // scroll.
                    float alpha = (t-textHeight)/100f;
                    middle_text.setAlpha(alpha<1?alpha:1);
                }else if(t>textHeight&&t-textHeight<100){
                    float alpha = (textHeight-t)/100f;
                    middle_text.setAlpha(alpha<0?0:alpha);
                }else if (t<=textHeight){
                    middle_text.setAlpha(0);
                }

            }
        });
    }

}
