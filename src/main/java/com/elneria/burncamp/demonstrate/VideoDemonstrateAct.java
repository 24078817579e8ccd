/*
 * Shows demonstration videos one at a time. A VideoDemonstratePacket read from the launching
 * Intent supplies the entries. refreshView plays the entry at the packet's current index on a
 * TextureView and shows its name, points and remark. The last and next buttons move that index and
 * redraw. Leaving an entry by close, back, last or next reports how long it was viewed. initView
 * must run before initEvent and initData, which use the views it finds.
 */
package com.elneria.burncamp.demonstrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.video.data.demonstrate.VideoDemonstrateEntity;
import com.elneria.video.data.demonstrate.VideoDemonstratePacket;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.player.R;
import com.elneria.player.util.StatisticsUtils;
import com.elneria.video.player.video.PlayerBuilder;

public class VideoDemonstrateAct extends Activity implements View.OnClickListener {

    /**
     * This key is used twice: for the Intent extra holding a Bundle, and for the parcelable inside
     * that Bundle.
     */
    public static final String BUNDLE_EXTRA_STR = "data";
    private ImageView closeButton;
    private TextView videoName;

    private TextView action_points_info;
    private TextView action_remark_info;

    private ImageView lastButton;
    private ImageView nextButton;

    private TextView pageIndex;
    private TextView action_remark_title;
    private TextView action_points_title;


    private VideoDemonstratePacket packet;
    private PlayerBuilder play;
    private TextView bt_gototest;
    /**
     * Start of the current viewing span in milliseconds. It is reset on create and on each page
     * change, and statistics reads it to compute seconds viewed.
     */
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_demonstrate);
        startTime = System.currentTimeMillis();
        initView();
        initEvent();
        initData();
        refreshView();
    }

    private void initView() {
        closeButton = (ImageView) findViewById(R.id.close);

        videoName = (TextView) findViewById(R.id.video_name);
        TextUtils.setTypeface(this, videoName, "bold.otf");

        action_points_info = (TextView) findViewById(R.id.action_points_info);
        action_remark_info = (TextView) findViewById(R.id.action_remark_info);
        action_remark_title = (TextView) findViewById(R.id.action_remark_title);
        action_points_title = (TextView) findViewById(R.id.action_points_title);

        lastButton = (ImageView) findViewById(R.id.last);
        nextButton = (ImageView) findViewById(R.id.next);
        pageIndex = (TextView) findViewById(R.id.position);
        TextUtils.setTypeface(this, pageIndex, "medium.otf");

        TextUtils.setTypeface(this, action_points_info, "regular.otf");
        TextUtils.setTypeface(this, action_remark_info, "regular.otf");
        TextUtils.setTypeface(this, action_remark_title, "medium.otf");
        TextUtils.setTypeface(this, action_points_title, "medium.otf");

        bt_gototest = (TextView) findViewById(R.id.bt_gototest);
    }


    private void initEvent() {
        closeButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        bt_gototest.setOnClickListener(this);
    }


    private void initData() {
        Intent intent = getIntent();
        // A missing Bundle throws a NullPointerException here, which is caught and printed. packet
        // then stays null, the player is never built, and refreshView does nothing.
        try {
            Bundle b = intent.getBundleExtra(BUNDLE_EXTRA_STR);
            packet = b.getParcelable(BUNDLE_EXTRA_STR);
            initVideo(packet);
            closeButton.bringToFront();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initVideo(VideoDemonstratePacket packet) {
        TextureView view = (TextureView) findViewById(R.id.video);
        play = new PlayerBuilder(this).setTextureView(view);
    }

    private void refreshView() {
        if (packet != null) {
            refreshBottomButtonState();
            // The label is set before the range check, with arguments index + 1 and the list size;
            // for example, index 0 of 4 entries passes 1 and 4.
            pageIndex.setText(getString(R.string.video_demonstrate_page_index, packet.getCurrentIndex() + 1, packet.getData().size()));
            // An index outside the list leaves the name, texts and video from before unchanged.
            if (packet.getCurrentIndex() < 0 || packet.getCurrentIndex() >= packet.getData().size()) {
                return;
            }
            VideoDemonstrateEntity entity = packet.getData().get(packet.getCurrentIndex());

            videoName.setText(entity.getVideoName());
            // When TextUtils.isEmpty reports the remark empty, the field is cleared so the
            // previous entry's text does not remain. Points are handled the same way.
            if (!TextUtils.isEmpty(entity.getRemark())) {
                action_remark_info.setText(entity.getRemark());
            } else {
                action_remark_info.setText("");
            }
            if (!TextUtils.isEmpty(entity.getPoints())) {
                action_points_info.setText(entity.getPoints());
            } else {
                action_points_info.setText("");
            }
            String source = entity.getVideoUrl();
            play.play(source);
        }
    }

    /**
     * With a single item both buttons are hidden.
     */
    private void refreshBottomButtonState() {
        // Both buttons are shown first, then hidden at the ends. With 3 entries, index 0 hides
        // last, index 2 hides next, and index 1 shows both.
        lastButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        if (packet.getCurrentIndex() == 0) {
            lastButton.setVisibility(View.GONE);
        }
        if (packet.getCurrentIndex() == packet.getData().size() - 1) {
            nextButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            statistics(1);

            finish();
        } else if (v == nextButton) {
            // The span is reported for the entry being left, before startTime is reset and the
            // index moves.
            statistics(2);
            startTime = System.currentTimeMillis();
            int index = packet.getCurrentIndex() + 1;
            int size = packet.getData().size();
            // Clamp to the last entry, so a click at the end replays the same entry. With an empty
            // list the index becomes -1, and refreshView stops after the label.
            if (index >= size) {
                index = size - 1;
            }
            packet.setCurrentIndex(index);
            refreshView();
        } else if (v == lastButton) {
            statistics(5);
            startTime = System.currentTimeMillis();
            int index = packet.getCurrentIndex() - 1;
            if (index < 0) {
                index = 0;
            }
            packet.setCurrentIndex(index);
            refreshView();
        } else if (v == bt_gototest) {
            // Closes without reporting statistics, unlike the close button.
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Reports with the same code as the close button, then passes the key on to the
                // default handling.
                statistics(1);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reports the current entry's name, the end code and the whole seconds since startTime. For
     * example, 4500 ms elapsed gives 4 because of integer division. Nothing is sent when there is
     * no packet or the index is out of range.
     */
    private void statistics(int endType) {
        if (packet == null || packet.getCurrentIndex() < 0 || packet.getCurrentIndex() >= packet.getData().size()) {
            return;
        }
        StatisticsUtils.statisticsPreviewAction(packet.getData().get(packet.getCurrentIndex()).getVideoName(), endType, (System.currentTimeMillis() - startTime) / 1000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (play != null) {
            // Release frees the player. onStop and onRestart only pause and resume it.
            play.release();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (play != null) {
            play.pause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (play != null) {
            play.resume();
        }
    }

}
