/*
 * Lets the user pixelate parts of an image passed in the "path" extra, with undo and redo and four
 * brush sizes, then saves the result to a file. onCreate sets up the title bar and views and shows
 * a short hint toast. MosaicView loads the image once it has been laid out and reports back
 * through state() whether undo and redo are possible, which enables or disables the buttons.
 * Saving captures the view as a bitmap, writes it to a file and returns that file's path to the
 * caller with RESULT_OK. If nothing was changed, the screen closes without a result.
 */
package com.elneria.activity.mosaic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;
import com.elneria.widget.mosaic.MosaicView;

public class MosaicActivity extends ElneriaActivity implements View.OnClickListener, MosaicView.HandleListener, RadioGroup.OnCheckedChangeListener {

    /** 通知显示 */
    private Toast notifyToast;
    /** 涂鸦区域 */
    private MosaicView mosaicView;
    /** 涂鸦尺寸 */
    private RadioGroup paintSizeGroup;
    /**
     * 恢复下一步
     */
    private ImageView nextBtn;
    /**
     * 撤销上一步
     */
    private ImageView lastBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_share_mosaic);
        initData();
        setTitle();
        initViews();
        showNotifyToast();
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

    @Override
    protected void setTitle() {
        RelativeLayout title = (RelativeLayout) findViewById(R.id.title_layout_new);
        TextView titleText = (TextView) findViewById(R.id.middle_text);
        titleText.setText(getString(R.string.weight_share_mosaic_title));
        ModUtils.setTypeface(this, titleText, "medium.otf");
        // Close
        ImageView close = (ImageView) findViewById(R.id.close_img);
        close.setOnClickListener(this);
        // Save
        TextView save = (TextView) findViewById(R.id.title_right);
        save.setText(R.string.button_save);
        save.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        mosaicView = (MosaicView) findViewById(R.id.mosaic_view);
        mosaicView.setDrawingCacheEnabled(true);
        final String path = getIntent().getStringExtra("path");
        // The image is loaded only after the first layout pass, when the view has its final size;
        // the listener removes itself so this runs once.
        mosaicView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mosaicView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mosaicView.initImgByPath(path, MosaicActivity.this);
            }
        });
        lastBtn = (ImageView) findViewById(R.id.last);
        lastBtn.setOnClickListener(this);
        nextBtn = (ImageView) findViewById(R.id.next);
        nextBtn.setOnClickListener(this);


        ((RadioButton) findViewById(R.id.paint_size_level_three)).setChecked(true);
        paintSizeGroup = (RadioGroup) findViewById(R.id.paint_size_level);
        paintSizeGroup.setOnCheckedChangeListener(this);
    }

    private void showNotifyToast() {
        View mosaicNotify = LayoutInflater.from(this).inflate(R.layout.mosaic_help_notify, null);
        notifyToast = new Toast(this);
        notifyToast.setView(mosaicNotify);
        notifyToast.setDuration(Toast.LENGTH_SHORT);
        // The y offset is the title-bar height minus the status-bar height, truncated to int, plus
        // 5 dp; for example, 144 px − 72 px + 15 px (5 dp at density 3) gives 87 px below the top.
        notifyToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, (int) (getResources().getDimension(R.dimen.title_lan_min_height) - getResources().getDimension(R.dimen.status_bar_height)) + ModUtils.dip2px(this, 5f));
        notifyToast.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_img:
                finish();
                break;
            case R.id.title_right:
                // The view is captured only when it reports a change; the capture runs 100 ms
                // later on the main thread while the loading view is shown.
                if (mosaicView.hasChange()) {
                    showLoading();
                    StatisticsManager.statistics(mApp, 31600, 31603, 1,"");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // onDestroy sets mosaicView to null, so a save that is still waiting
                            // when the activity is destroyed does nothing.
                            if (mosaicView == null) {
                                return;
                            }
                            Bitmap bitmap = mosaicView.createViewBitmap();
                            // Each save uses the same fixed file name, and the path that saveFile
                            // returns is passed back to the caller under "path".
                            String path = ModUtils.saveFile(MosaicActivity.this, bitmap, "123456789.png", false);
                            Intent intent = new Intent();
                            intent.putExtra("path", path);
                            setResult(RESULT_OK, intent);
                            dissMissLoading();
                            finish();
                        }
                    }, 100);
                } else {
                    finish();
                }
                break;
            case R.id.last:
                mosaicView.callbackLastState();
                break;
            case R.id.next:
                mosaicView.recoverNextState();
                break;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling the hint here keeps it from staying on top of the next screen.
        if (notifyToast != null) {
            notifyToast.cancel();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the field to null also makes the pending save runnable return early.
        if (mosaicView != null) {
            mosaicView.clear();
            mosaicView = null;
        }
    }

    /**
     * 更新上一步、下一步按钮的可用状态
     *
     * @param isShow 是否可撤销上一步
     * @param isShowNoRecover 是否可恢复下一步
     */
    @Override public void state(boolean isShow, boolean isShowNoRecover) {
        // A disabled button is made unclickable and given its pressed-look drawable; when the
        // action is available it gets the selector drawable back.
        lastBtn.setClickable(isShow);
        lastBtn.setBackgroundResource(isShow ? R.drawable.icon_mosaic_last_selector : R.drawable.icon_mosaic_last_pressed);
        nextBtn.setClickable(isShowNoRecover);
        nextBtn.setBackgroundResource(isShowNoRecover ? R.drawable.icon_mosaic_next_selector : R.drawable.icon_mosaic_next_pressed);
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The four size buttons map to brush scales of 0.5, 0.75, 1.0 and 1.25; level three (1.0)
        // is the one checked at start.
        switch (checkedId) {
            case R.id.paint_size_level_one:
                mosaicView.setBrushworkSize(0.5f);
                break;
            case R.id.paint_size_level_two:
                mosaicView.setBrushworkSize(0.75f);
                break;
            case R.id.paint_size_level_three:
                mosaicView.setBrushworkSize(1.0f);
                break;
            case R.id.paint_size_level_four:
                mosaicView.setBrushworkSize(1.25f);
                break;
        }
    }

}
