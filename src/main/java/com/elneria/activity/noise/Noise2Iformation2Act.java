/*
 * Shows an information screen with an animated image and four styled description lines, then
 * closes on the back arrow or the confirm button. onCreate reads the is_from_i flag, binds every
 * view in initView, wires the back arrow in setTitle and then calls initViews. initViews applies
 * fonts, starts the animation through a Fresco controller and attaches the confirm listener. The
 * order matters: initViews uses fields that only initView assigns, so swapping the calls would
 * make it dereference null views.
 */
package com.elneria.activity.noise;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.utils.ModUtils;

public class Noise2Iformation2Act extends ElneriaActivity implements
        View.OnClickListener {
    private TextView title_left, middle_text, noise2_desc2_1, noise2_desc2_2, noise2_desc2_3, noise2_desc2_4;
    private SimpleDraweeView gif_image;
    private TextView title_right;
    private RelativeLayout title_layout_new;
    private TextView confirm_button;
    private SimpleDraweeView gifimage;

    // 是否从i体重页进来
    public static final String ISFROMI = "is_from_i";
    /**
     * Stays false unless the launching intent sets the ISFROMI extra to true.
     */
    private boolean isFromI = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_noise1_information2);
        // The flag is read before any view work, so it is already set when the views are prepared.
        isFromI = getIntent().getBooleanExtra(ISFROMI, false);
        initView();
        setTitle();
        // This call must come after initView, because it sets fonts on the description fields and
        // a listener on confirm_button, which initView assigns.
        initViews();
    }

    private void initView() {
        title_left = (TextView) this.findViewById(R.id.title_left);
        middle_text = (TextView) this.findViewById(R.id.middle_text);
        title_right = (TextView) this.findViewById(R.id.title_right);
        title_layout_new = (RelativeLayout) this
                .findViewById(R.id.title_layout_new);
        noise2_desc2_1 = (TextView) this.findViewById(R.id.noise2_desc2_1);
        noise2_desc2_2 = (TextView) this.findViewById(R.id.noise2_desc2_2);
        noise2_desc2_3 = (TextView) this.findViewById(R.id.noise2_desc2_3);
        noise2_desc2_4 = (TextView) this.findViewById(R.id.noise2_desc2_4);
        gif_image = (SimpleDraweeView) this.findViewById(R.id.gif_image);
        confirm_button = (TextView) this.findViewById(R.id.confirm_button);
    }

    @Override
    protected void initViews() {
        ModUtils.setTypeface(Noise2Iformation2Act.this, noise2_desc2_3,
                "regular.otf");
        ModUtils.setTypeface(Noise2Iformation2Act.this, noise2_desc2_4,
                "regular.otf");
        ModUtils.setTypeface(Noise2Iformation2Act.this, noise2_desc2_2,
                "regular.otf");
        ModUtils.setTypeface(Noise2Iformation2Act.this, noise2_desc2_2,
                "regular.otf");
        ModUtils.setTypeface(Noise2Iformation2Act.this, noise2_desc2_1,
                "bold.otf");

        // This looks up the same view id as gif_image, so both fields refer to one view, and the
        // animation controller is attached through this one.
        gifimage = (SimpleDraweeView) findViewById(R.id.gif_image);

        Uri uri = Uri.parse("res:///2131231959");
        // 启用自动播放
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri).setAutoPlayAnimations(true).build();
        // setAutoPlayAnimations(true) lets an animated image start playing as soon as Fresco has
        // loaded it, with no separate start call.
        gifimage.setController(controller);

        confirm_button.setOnClickListener(this);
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
    protected void setTitle() {
        TextView i_left = (TextView) findViewById(R.id.title_left);
        i_left.setOnClickListener(this);
        i_left.setBackgroundResource(R.drawable.icon_back_black_new);
    }

    /**
     * Every handled id just closes the screen without setting a result. Any other view id falls
     * through to default and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.confirm_button:

                finish();
                break;
            case R.id.noise2_delete1:
                finish();
                break;
            default:
                break;
        }
    }

}
