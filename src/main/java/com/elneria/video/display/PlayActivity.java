/*
 * Full-screen video screen that draws only the UI. It turns lifecycle steps and button taps into
 * numbered PlayEvent states on the shared VideoNotifyUtils observer bus, registering in onCreate
 * and unregistering in onDestroy. handler() picks the first panel: a resume prompt when the cached
 * current video matches the intent's uuid and started under two hours ago, otherwise an equipment
 * list, which jumps straight to playback when no equipment is given. Events from the bus can close
 * the screen, pause, rotate it, or pass a week-plan change to an overridable hook. changeViewColor
 * is a second hook for subclasses.
 */
package com.elneria.video.display;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.model.CurrentPlayEntity;
import com.elneria.video.R;
import com.elneria.video.data.source.CacheUtil;
import com.elneria.video.player.model.WorkoutBean;
import com.elneria.video.util.Utils;
import com.elneria.video.util.VideoNotifyEvent;
import com.elneria.video.util.VideoNotifyUtils;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PlayActivity extends Activity implements View.OnClickListener, Observer{
    protected TextureView v_player;
    protected RelativeLayout rl_prepare_equipment;
    private TextView prepare_ok;
    private LinearLayout first_group_equipment_layout;
    private LinearLayout second_group_equipment_layout;
    protected RelativeLayout rl_interrupt;
    private TextView action_name;
    private TextView restart_txt;
    private TextView continue_txt;
    private SimpleDraweeView action_img;
    private ImageView interrupt_back_img;
    private ImageView prepare_back_img;
    private LinearLayout equipment_layout;
    /**
     * Set only in onConfigurationChanged. It starts true to match the landscape layout that
     * onCreate applies.
     */
    private boolean mIsLandscape = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("test","开启页面");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕长亮
        setContentView(R.layout.activity_video_play);
        Fresco.initialize(this);
        // Registered before any view setup so events from the bus (close, rotate, pause) arrive
        // from the start. onDestroy unregisters it.
        VideoNotifyUtils.getDefault().register(this);
        initView();
        // The first layout assumes landscape. Player margins change only when the intent's version
        // extra is above 1, and the default is 1.
        setLandscape();
        changeViewColor();
    }

    private void initView() {
        v_player = (TextureView)findViewById(R.id.v_player);
        rl_prepare_equipment = (RelativeLayout) findViewById(R.id.rl_prepare_equipment);
        equipment_layout = (LinearLayout) findViewById(R.id.equipment_layout);
        first_group_equipment_layout = (LinearLayout) findViewById(R.id.first_group_equipment_layout);
        second_group_equipment_layout = (LinearLayout) findViewById(R.id.second_group_equipment_layout);
        prepare_ok = (TextView) findViewById(R.id.prepare_ok);
        prepare_back_img= (ImageView) findViewById(R.id.prepare_back_img);
        rl_interrupt = (RelativeLayout) findViewById(R.id.rl_interrupt);
        interrupt_back_img=(ImageView) findViewById(R.id.interrupt_back_img);
        action_img = (SimpleDraweeView)findViewById(R.id.action_image);
        action_name = (TextView)findViewById(R.id.action_name_txt);
        continue_txt = (TextView) findViewById(R.id.continue_txt);
        restart_txt = (TextView) findViewById(R.id.restart_txt);
        prepare_ok.setOnClickListener(this);
        prepare_back_img.setOnClickListener(this);
        interrupt_back_img.setOnClickListener(this);
        continue_txt.setOnClickListener(this);
        restart_txt.setOnClickListener(this);
    }

    /**
     * Reads the equipment list from the intent. With items, it fills the two layouts. With a null
     * or empty list, it hides the prep panel and sends play state 1 right away, so playback starts
     * without a confirm tap.
     */
    private void showEquipmentView(){
        List<WorkoutBean.EquipmentsBean> equipmentList = getIntent().getParcelableArrayListExtra("equipment");
        if (equipmentList != null && !equipmentList.isEmpty()){
            for (int i = 0; i < equipmentList.size(); i++){
                TextView textView = createTextView();
                textView.setText(equipmentList.get(i).getName());
                // Indices 0 to 3 go to the first layout and the rest to the second. For example,
                // six items split into 4 and 2.
                if (i < 4){
                    first_group_equipment_layout.addView(textView);
                }else{
                    second_group_equipment_layout.addView(textView);
                }
            }
        }else{
            rl_prepare_equipment.setVisibility(View.GONE);
            VideoNotifyUtils.getDefault().notifyDataChange(new VideoNotifyEvent.PlayEvent(v_player, 1));
        }
    }

    /**
     * Returns true only when all of these hold: the cached index is positive, a current-play
     * record exists, its uuid equals the intent's uuid extra, and it started less than 7,200,000
     * ms (two hours) ago. Any missing piece returns false.
     */
    private boolean videoInterrupt(){
        if(CacheUtil.getIndex(PlayActivity.this)>0){
            CurrentPlayEntity entity = (CurrentPlayEntity) CacheUtil.getCache(PlayActivity.this, "current_play_video");
            if (entity == null){
                return false;
            }
            String uuid = entity.getUuid();
            long startTime = entity.getStartTime();
            // For example, a record started 90 minutes ago gives 5,400,000 ms, which is under the
            // limit, so the resume prompt is shown. At two hours or more, the equipment view is
            // used instead.
            if (getIntent() != null && getIntent().getStringExtra("uuid") != null && getIntent().getStringExtra("uuid").equals(uuid) && System.currentTimeMillis()-startTime < 7200000){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * Shows the resume panel, hides the prep panel, and fills the resume panel from the same
     * cached record. If the record is gone by now, the panel appears with no image or text.
     */
    private void showInterruptView(){
        rl_interrupt.setVisibility(View.VISIBLE);
        rl_prepare_equipment.setVisibility(View.GONE);
        CurrentPlayEntity entity = (CurrentPlayEntity) CacheUtil.getCache(PlayActivity.this, "current_play_video");
        if (entity != null){
            action_img.setImageURI(Uri.parse(entity.getImageUrl()));
            String actionInfo = entity.getPercent();
            String actionName = entity.getActionName();
            // The label is the cached percent text, a space, then the action name. For example,
            // "40%" and "Squat" give "40% Squat".
            action_name.setText(actionInfo + " " + actionName);
        }
    }

    /**
     * Builds one white 20sp label with a 10dp top margin. The margin goes through Utils.dip2px so
     * spacing scales with screen density.
     */
    private TextView createTextView(){
        TextView textView = new TextView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, Utils.dip2px(this, 10), 0, 0);
        textView.setLayoutParams(lp);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        return textView;
    }

    /**
     * Nothing in this class calls it, so no panel is chosen until it is invoked.
     */
    protected void handler(){
        if (videoInterrupt()){
            showInterruptView();
        }else{
            showEquipmentView();
        }
    }

    @Override
    public void onClick(View v) {
        // Both back buttons close the screen, and OK and restart share startPlay. Continue first
        // sends state 7 and then startPlay's state 1, so the receiver gets the resume request
        // before the play request.
        if (v.getId() == R.id.prepare_back_img || v.getId() == R.id.interrupt_back_img) {
            finish();
        } else if (v.getId() == R.id.prepare_ok || v.getId() == R.id.restart_txt) {
            startPlay();
        } else if (v.getId() == R.id.continue_txt){
            VideoNotifyUtils.getDefault().notifyDataChange(new VideoNotifyEvent.PlayEvent(v_player, 7));
            startPlay();
        }
    }

    /**
     * Sends play state 1 with the TextureView as the target, then hides both overlays so whichever
     * panel was open disappears.
     */
    private void startPlay() {
        VideoNotifyUtils.getDefault().notifyDataChange(new VideoNotifyEvent.PlayEvent(v_player, 1));
        rl_prepare_equipment.setVisibility(View.GONE);
        rl_interrupt.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // State 3 is posted before unregistering. After unregistering, the finished activity gets
        // no more events.
        VideoNotifyUtils.getDefault().notifyDataChange(new VideoNotifyEvent.PlayEvent(null, 3));
        VideoNotifyUtils.getDefault().unregister(this);
        Log.i("test","销毁了");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground sends pause state 2, and onRestart later sends state 4.
        pausePlay();
    }

    private void pausePlay(){
        // Exceptions from the bus are caught and printed, so pausing cannot crash onStop or the
        // event handler.
        try{
            VideoNotifyUtils.getDefault().notifyDataChange(new VideoNotifyEvent.PlayEvent(null, 2));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        VideoNotifyUtils.getDefault().notifyDataChange(new VideoNotifyEvent.PlayEvent(null, 4));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish the activity here. It only sends state 5,
        // and closing depends on a state 6 event coming back through update.
        try{
            VideoNotifyUtils.getDefault().notifyDataChange(new VideoNotifyEvent.PlayEvent(null, 5));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof VideoNotifyEvent.PlayEvent){
            int state = ((VideoNotifyEvent.PlayEvent) arg).state;
            if (state == 6){
                finish();
            }
        }else if (arg instanceof VideoNotifyEvent.KitOutEvent){
            pausePlay();
        }else if (arg instanceof VideoNotifyEvent.PlayScreenChange){
            int state = ((VideoNotifyEvent.PlayScreenChange) arg).state;
            if(state == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }else if(arg instanceof VideoNotifyEvent.ChangeWeekPlan){
            VideoNotifyEvent.ChangeWeekPlan event = (VideoNotifyEvent.ChangeWeekPlan)arg;
            changeWeekPlan(event.campId,event.source);
        }
    }

    /**
     * Empty hook that receives the event's camp id and source. Subclasses can override it to react
     * to a week-plan change.
     */
    protected void changeWeekPlan(String campId, int source){}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsLandscape = true;
            setLandscape();
        }else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsLandscape = false;
            setPortrait();
        }
        changeViewColor();
    }

    private void setPortrait(){
        int version = getIntent().getIntExtra("version", 1);
        if(version > 1){
            int screenWidth = Utils.getWindowWidth(this);
            int screenHeight = Utils.getWindowHeight(this);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v_player.getLayoutParams();
            // Pushes the player past both screen sides by half the height-width difference. For
            // example, width 1080 and height 1920 give margins of -420 each side, so a 1920-wide
            // surface is centered and cropped.
            lp.leftMargin = -(screenHeight - screenWidth) / 2;
            lp.rightMargin = -(screenHeight - screenWidth) / 2;
            lp.topMargin = 0;
            lp.bottomMargin = 0;
            v_player.setLayoutParams(lp);
        }
    }

    private void setLandscape(){
        int version = getIntent().getIntExtra("version", 1);
        if(version > 1){
            int screenWidth = Utils.getWindowWidth(this);
            int screenHeight = Utils.getWindowHeight(this);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v_player.getLayoutParams();
            // Mirror of the portrait case on the vertical axis. For example, width 1920 and height
            // 1080 give top and bottom margins of -420, stretching the player to 1920 tall and
            // centering it.
            lp.topMargin = -(screenWidth - screenHeight) / 2;
            lp.bottomMargin = -(screenWidth - screenHeight) / 2;
            lp.leftMargin = 0;
            lp.rightMargin = 0;
            v_player.setLayoutParams(lp);
        }
    }

    /**
     * Empty hook, run once after the first layout and again after every configuration change.
     */
    protected void changeViewColor(){}
}
