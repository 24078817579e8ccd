/*
 * Hosts video playback and keeps the display awake. It drives the player only by broadcasting
 * NotifyEvent.PlayEvent states through NotifyUtils, and it binds PlayService to receive playback
 * callbacks. Lifecycle steps map to states 1 start, 2 pause, 3 destroy, 4 resume and 5 back, and
 * an incoming state 6 closes the page. On a finish, the result type chooses the next screen, and
 * the cached index is cleared.
 */
package com.elneria.burncamp.display;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.elneria.model.ResultEntity;
import com.elneria.video.data.source.CacheUtil;
import com.elneria.burncamp.sportresult.SportResultAct;
import com.elneria.burncamp.testresult.TestResultAct;
import com.elneria.commonlibrary.activity.ElneriaActivity;
import com.elneria.commonlibrary.notify.NotifyEvent;
import com.elneria.commonlibrary.notify.NotifyUtils;
import com.elneria.player.R;
import com.elneria.video.player.ui.IPlayCallback;

import java.util.Observable;
import java.util.Observer;

public class PlayActivity extends ElneriaActivity implements View.OnClickListener, PlayContract.View, IPlayCallback, Observer {

    private ServiceConnection conn;
    private PlayService.PlayBinder playBinder;
    /**
     * These launch extras are copied from the Intent and forwarded to whichever result screen is
     * opened. Each defaults to false or 0 when absent.
     */
    private boolean campOver;
    private int source;
    private int isFrom;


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
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("test", "开启页面");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentLayout(R.layout.activity_play);
        if (getIntent() != null) {
            campOver = getIntent().getBooleanExtra("campOver", false);
            source = getIntent().getIntExtra("source", 0);
            isFrom = getIntent().getIntExtra("isFrom", 0);
        }
        View play = findViewById(R.id.v_player);
        NotifyUtils.getDefault().register(this);
        // state 1: start playback on the player view
        NotifyUtils.getDefault().notifyDataChange(new NotifyEvent.PlayEvent(play, 1));

        conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                playBinder = (PlayService.PlayBinder) iBinder;
                // Hands this activity to the service as its IPlayCallback. playBinder stays null
                // until this runs, which is why onDestroy checks it.
                playBinder.registerFinishCallback(PlayActivity.this);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        };
        Intent intent = new Intent(this, PlayService.class);
        bindService(intent, conn, BIND_AUTO_CREATE);
        Log.i("test", "页面启动完毕");
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // state 3: playback destroyed
        NotifyUtils.getDefault().notifyDataChange(new NotifyEvent.PlayEvent(null, 3));
        if (playBinder != null) {
            playBinder.removeCallback();
            playBinder = null;
        }
        // Called even if onServiceConnected never ran, because the bind was requested in onCreate.
        unbindService(conn);
        NotifyUtils.getDefault().unregister(this);
        Log.i("test", "销毁了");

    }

    @Override
    protected void onStop() {
        super.onStop();
        pausePlay();
    }

    private void pausePlay() {
        try {
            // state 2: pause playback
            NotifyUtils.getDefault().notifyDataChange(new NotifyEvent.PlayEvent(null, 2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // state 4: resume playback
        NotifyUtils.getDefault().notifyDataChange(new NotifyEvent.PlayEvent(null, 4));
    }

    @Override
    protected void initController() {

    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onFinish(ResultEntity resultEntity) {
        // A null result closes the page without opening a result screen or clearing the cached
        // index.
        if (resultEntity == null) {
            finish();
            return;
        }
        Intent intent = null;
        // Type 1 opens TestResultAct with source and isFrom. Type 0 opens SportResultAct with
        // source and campOver. Any other type leaves intent null, keeps this page open and only
        // logs.
        if (resultEntity.type == 1) {
            //跳到测试页面
            intent = new Intent(this, TestResultAct.class);
            intent.putExtra("source", source);
            intent.putExtra("isFrom", isFrom);

        } else if (resultEntity.type == 0) {
            //跳到运动结果页面
            intent = new Intent(this, SportResultAct.class);
            intent.putExtra("source", source);
            intent.putExtra("campOver", campOver);
        }
        if (intent != null) {
            intent.putExtra("intent_video_goto_result", resultEntity);
            startActivity(intent);
            finish();
        } else {
            Log.i("test", "没找到类型");
        }
        // Runs for every non-null result, including an unknown type where the page stays open.
        CacheUtil.clearIndex(this);

    }

    @Override
    public void onInterrupt() {
        CacheUtil.clearIndex(this);
        finish();
    }

    @Override
    public void onBackPressed() {

        // Back is overridden without calling super, so it never finishes the page directly. It
        // only sends state 5, and closing must come from state 6 in update, onFinish or
        // onInterrupt.
        try {
            // state 5: back pressed during playback
            NotifyUtils.getDefault().notifyDataChange(new NotifyEvent.PlayEvent(null, 5));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void update(Observable o, Object arg) {
        // PlayEvent states other than 6 are ignored here, including those this activity sends
        // itself. A KitOutEvent pauses playback the same way onStop does.
        if (arg instanceof NotifyEvent.PlayEvent) {
            // state 6: close the player page
            if (((NotifyEvent.PlayEvent) arg).state == 6) {
                finish();
            }
        } else if (arg instanceof NotifyEvent.KitOutEvent) {
            pausePlay();
        }
    }
}
