/*
 * Shows a single image from the "url" extra in a Fresco view sized from the "high" and "wide"
 * extras, and closes on a tap. initData must run before initViews because the view size and the
 * image address come from the extras it reads.
 */
package com.elneria.activity.device;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;

public class ImageAct  extends ElneriaActivity implements View.OnClickListener {
    /**
     * Height and width in pixels, taken from the intent extras; both default to 0 when an extra is
     * missing, which gives the view zero size.
     */
    private int high;
    private int wide;
    private String url;
    private SimpleDraweeView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_image);
        initData();
        setTitle();
        initViews();
        initEvents();
        initController();
    }

    @Override
    protected void initViews() {
        mImageView = (SimpleDraweeView) findViewById(R.id.image);
        // The view is sized from the extras before the image loads, so the given height and width
        // override the layout's own dimensions.
        RelativeLayout.LayoutParams des = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        des.height = high;// 想设置的图片高
        des.width = wide;// 想设置的图片宽
        mImageView.setLayoutParams(des);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setAutoPlayAnimations(true)
                .build();
        mImageView.setController(controller);
    }

    @Override
    protected void initEvents() {
        mImageView.setOnClickListener(this);
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void setTitle() {
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        high = getIntent().getIntExtra("high",0);
        wide = getIntent().getIntExtra("wide",0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image:
                // The whole image acts as the close button; the only click listener is on it.
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // After super.finish this sets the transition: 0 means no enter animation for the screen
        // underneath, and this screen leaves with the zoom-out animation. Any path that calls
        // finish gets the same exit.
        overridePendingTransition(0, R.anim.activity_zoom_out);
    }
}
