/*
 * Shows a fitness-test preview screen. It reads a VideoDemonstratePacket from the launching
 * Intent, then builds one card per demonstrated exercise inside a vertical container, each card
 * showing the name, remark, key points and an auto-playing GIF. onCreate must run setTitle and
 * initView before initDatas and the posted refreshView, because refreshView depends on the views
 * and packet those steps fill in. The activity registers with the shared notifier when created and
 * unregisters when destroyed, and its update callback does nothing. The back control and the
 * go-to-test button both close the screen.
 */
package com.elneria.burncamp.fitnesstest;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.commonlibrary.notify.NotifyUtils;
import com.elneria.commonlibrary.util.BaseModUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.PlayListEntity;
import com.elneria.video.data.demonstrate.VideoDemonstrateEntity;
import com.elneria.video.data.demonstrate.VideoDemonstratePacket;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * 健身测试预览
 */

public class TestingYuLanActivity extends Activity implements Observer, View.OnClickListener {

    private TextView backImageView;
    private TextView title_content;
    private TextView bt_gototest;
    /**
     * Demonstration data from the Intent; it stays null when the extra is missing or unreadable,
     * and then no cards are shown.
     */
    private VideoDemonstratePacket packet;
    private HashMap<Integer, String> clickStartMap;
    private LinearLayout globalLayout;
    private ProgressBar pb_download;
    private View ll_start;
    private PlayListEntity dataEntity;
    private LayoutInflater layoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yulan);

        // The translucent status bar is requested only on API 19 and above, where the flag exists.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Registration is paired with the unregister in onDestroy; update receives notifications
        // only between those two calls.
        NotifyUtils.getDefault().register(this);
        layoutInflater = LayoutInflater.from(this);
        setTitle();
        initView();
        initDatas();

        // Posting defers card inflation to the main-thread queue, so it runs after onCreate
        // returns and every field set above is ready.
        globalLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (backImageView == v) {
            onBackPressed();
        }
        // The go-to-test button also closes the screen, but only when isFastDoubleClick(1000)
        // returns false, so a rapid repeated tap is ignored.
        if (bt_gototest == v) {
            if (!BaseModUtils.isFastDoubleClick(1000))
                onBackPressed();
        }

    }

    protected void setTitle() {
        title_content = (TextView) findViewById(R.id.title_content);
        TextUtils.setTypeface(this, title_content, "bold.otf");
        backImageView = (TextView) findViewById(R.id.title_left);
        backImageView.setOnClickListener(this);
        backImageView.setBackgroundResource(R.drawable.icon_back_black_new);
    }

    private void initView() {
        globalLayout = (LinearLayout) findViewById(R.id.global_layout);
        bt_gototest = (TextView) findViewById(R.id.bt_gototest);
        TextUtils.setTypeface(this, bt_gototest, "medium.otf");
        pb_download = (ProgressBar) findViewById(R.id.pb_download);
        ll_start = findViewById(R.id.ll_start);

        bt_gototest.setOnClickListener(this);
    }



    private void initDatas() {
        Intent intent = this.getIntent();
        // A missing "data" bundle throws here and the exception is swallowed, leaving packet null
        // so that refreshView adds nothing.
        try {
            Bundle bundle = intent.getBundleExtra("data");
            packet = bundle.getParcelable("data");
        } catch (Exception e) {
            e.printStackTrace();
        }

        clickStartMap = new HashMap();
    }

    /**
     * 刷新页面
     */
    private void refreshView() {
        // Cards are built only when the current index lies within 0..size-1, and then every entry
        // is added, not just the current one; with 4 entries and index 1, all four cards appear.
        if (packet != null && packet.getCurrentIndex() >= 0 && packet.getCurrentIndex() < packet.getData().size()) {
            for (int j = 0; j < packet.getData().size(); j++) {
                addYuLanItemLayout(packet.getData().get(j), j);
            }
        }
    }

    /**
     * 加载底部预览动作控件
     */
    private void addYuLanItemLayout(final VideoDemonstrateEntity entity, int gravity) {
        // The item is inflated without a parent and attached to globalLayout at the end, below any
        // cards added earlier.
        View item_view = layoutInflater.inflate(R.layout.test_yulan_item_layout, null, false);
        TextView video_name = (TextView) item_view.findViewById(R.id.video_name);
        // An empty field keeps whatever text the layout defines.
        if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(entity.getVideoName())) {
            video_name.setText(entity.getVideoName());
        }
        TextView action_remark = (TextView) item_view.findViewById(R.id.action_remark_info);
        if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(entity.getRemark())) {
            action_remark.setText(entity.getRemark());
        }
        TextView action_points = (TextView) item_view.findViewById(R.id.action_points_info);
        if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(entity.getPoints())) {
            action_points.setText(entity.getPoints());
        }
        TextView action_remark_title = (TextView) item_view.findViewById(R.id.action_remark_title);
        TextView action_points_title = (TextView) item_view.findViewById(R.id.action_points_title);

        TextUtils.setTypeface(this, video_name, "bold.otf");
        TextUtils.setTypeface(this, action_remark, "regular.otf");
        TextUtils.setTypeface(this, action_points, "regular.otf");
        TextUtils.setTypeface(this, action_remark_title, "medium.otf");
        TextUtils.setTypeface(this, action_points_title, "medium.otf");

        SimpleDraweeView simpleDraweeView = item_view.findViewById(R.id.iv_img);
        // The card's position in the list selects its GIF.
        setGif(simpleDraweeView, gravity);
        globalLayout.addView(item_view);
    }

    /**
     * 设置服务端的GIF
     */
    private void setGif(final SimpleDraweeView gifView, int itemPosition) {
        String url = null;
        // Positions 0 through 5 map to GIF files numbered one higher; for example, position 2
        // loads 3.gif.
        switch (itemPosition) {
            case 0:
                url = "https://cdn.fitness-app.example/web/res/fatburn/image/video_gif/1.gif";
                break;
            case 1:
                url = "https://cdn.fitness-app.example/web/res/fatburn/image/video_gif/2.gif";
                break;
            case 2:
                url = "https://cdn.fitness-app.example/web/res/fatburn/image/video_gif/3.gif";
                break;
            case 3:
                url = "https://cdn.fitness-app.example/web/res/fatburn/image/video_gif/4.gif";
                break;
            case 4:
                url = "https://cdn.fitness-app.example/web/res/fatburn/image/video_gif/5.gif";
                break;
            case 5:
                url = "https://cdn.fitness-app.example/web/res/fatburn/image/video_gif/6.gif";
                break;
        }
        Uri uri = Uri.parse(url);


        // Auto-play makes the animated GIF start as soon as Fresco has loaded it.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        gifView.setController(draweeController);

    }


    @Override
    public void onBackPressed() {
        // Finishing directly here makes the system back key, the back control and the go-to-test
        // button all end the activity the same way.
        finish();
    }

    @Override
    protected void onDestroy() {
        NotifyUtils.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable o, Object arg) {


    }

}
