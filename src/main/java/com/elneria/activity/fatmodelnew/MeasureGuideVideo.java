/*
 * Plays a bundled raw video full-screen, closes itself when playback ends, and reports viewing
 * data when it is destroyed. onCreate sets up the window, then the close button, then the
 * VideoView and its prepared and completion listeners. The fields autoClose and time are written
 * by those listeners and read once in onDestroy, which reports whether playback finished and for
 * how many seconds it ran. The other lifecycle overrides are empty.
 */
package com.elneria.activity.fatmodelnew;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.utils.AppUtil;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.common.CustomVideoView;

public class MeasureGuideVideo extends ElneriaActivity implements View.OnClickListener{

    private ImageView title_back_img;

    private ElneriaApplication app;
    private CustomVideoView videoView;
    private VideoView vv;
    /**
     * Stays true unless the completion listener runs, so it is true whenever the screen closes
     * before the video reaches its end.
     */
    private boolean autoClose = true;
    /**
     * Holds the start time in milliseconds set in onPrepared, and is later replaced by the elapsed
     * time in onDestroy; it stays 0 if the player never became prepared.
     */
    private long time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, or the framework throws; the try block
        // keeps any window failure from stopping the screen.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setContentView(R.layout.activity_measure_guide_video);
        app = AppUtil.getApp(this);

        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public  void onClick(View v) {
                    finish();

            }
        });

        vv = (VideoView)this.findViewById(R.id.videoView);

        //获取视频地址Uri
        String uri = "android.resource://" + this.getPackageName() + "/" + R.raw.video;
        vv.setVideoURI(Uri.parse(uri));
        //开始播放视频
        vv.start();
        //当底层打开后调用该方法
        vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Timing starts here and not at the earlier vv.start call, so the measured
                // duration covers only time after the player was prepared.
                time = System.currentTimeMillis();
                mp.start();
                //设置不循环播放
                mp.setLooping(false);
            }
        });
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

            @Override
            public void onCompletion(MediaPlayer mp) {
                //结束就销毁该界面
                autoClose = false;
                finish();
            }
        });
    }


    @Override
    protected void releaseVariable() {
        if (videoView != null) {
            videoView = null;
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the player was never prepared, 0 is reported; otherwise the elapsed time is used, for
        // example 12,345 ms becomes 12 seconds through integer division.
        time = time == 0 ? 0 : System.currentTimeMillis() - time;
        SuperPropertiesUtils.showFirstMeasurementTeachingVideo(autoClose,time / 1000);
    }
}
