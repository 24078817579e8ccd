/*
 * Shows a seven-option checklist after a noise measurement, pre-ticks options passed in the
 * intent, and sends the ticked option numbers to the server. onCreate reads the extras, initView
 * binds views and restores ticks, and onClick keeps option 7 exclusive of options 1–6 while
 * checkBoxState enables confirm only when something is ticked. saveData builds an int array and a
 * status, then either waits in backUploadMark2 before closing (report path) or fires
 * backUploadMark, opens Noise3PromptAct and closes at once.
 */
package com.elneria.activity.noise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.utils.CommonRequest;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 噪音测量引导页
 */
public class Noise3Prompt2Act extends ElneriaActivity implements View.OnClickListener {

    private TextView confirm_button;//确定
    private CheckBox noise_checkBox1;
    private CheckBox noise_checkBox2;
    private CheckBox noise_checkBox3;
    private CheckBox noise_checkBox4;
    private CheckBox noise_checkBox5;
    private CheckBox noise_checkBox6;
    private CheckBox noise_checkBox7;
    private LinearLayout lastLayout;

    /**
     * Loaded from bid inside backUploadMark or backUploadMark2 and null until one of them runs, so
     * the statistics calls in saveData must come after the upload call.
     */
    private BodyIndexEntity currentBodyindex;
    /**
     * Local database id of the measured record, -1 when the intent has no "body_index_id" extra.
     */
    private long bid = -1;
    private long timeline_id = -1;
    private boolean isFromReport;
    private int position;
    /**
     * Measurement type from "noise_key" (0 if missing); it is sent with the upload, and the value
     * 4 hides lastLayout in initView.
     */
    private int noise;
    private int handled;
    /**
     * Option numbers to pre-tick, from the "labels" extra; may be null.
     */
    private ArrayList<Integer> labels;
    private RelativeLayout title_layout_new;
    private TextView noise_desc2 ;
    private TextView noise_desc3;
    private TextView noise3_bt1 ;
    private TextView noise3_bt2 ;
    private TextView noise3_bt3 ;
    private TextView noise3_bt4;
    private TextView noise3_bt5 ;
    private TextView noise3_bt6 ;
    private TextView noise3_bt7 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        View view = mInflater.inflate(R.layout.win_noise3_prompt2, null);
        setContentView(view);
        noise = getIntent().getIntExtra("noise_key", 0);
        isFromReport =   getIntent().getBooleanExtra("is_from_report",false);
        bid = getIntent().getLongExtra("body_index_id", -1);
        timeline_id = getIntent().getLongExtra("time_line_id", -1);
        position = getIntent().getIntExtra("position", -1);
        handled = getIntent().getIntExtra("handled", 0);
        isFromReport = getIntent().getBooleanExtra("is_from_report",false);
        labels = getIntent().getIntegerArrayListExtra("labels");
        // initView must run after the extras are read, because it branches on noise and pre-ticks
        // from labels.
        initView();
        initViews();
        setTitle();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setTitle() {
        TextView title_left = (TextView) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);
        title_left.setBackgroundResource(R.drawable.icon_back_black_new);
    }

    @Override
    protected void initViews() {


    }

    @Override
    protected void initController() {

    }

    @Override
    public void onClick(View v) {
        // A CheckBox has already toggled itself when its click arrives, so the checkbox cases only
        // enforce exclusivity, while the noise3_bt labels are separate TextViews that toggle their
        // box by hand; every case that changes ticks ends with checkBoxState to refresh the
        // confirm button.
        switch (v.getId()) {
            case R.id.confirm_button:
                saveData();
                break;
            // Tapping option 7, on or off, clears options 1–6, so after a click 7 is never ticked
            // with them.
            case R.id.noise_checkBox7:
                clearCheckBox();
                checkBoxState();
                break;
            case R.id.title_left:
                 finish();
                break;
            // Any of options 1–6 unticks option 7 before the button state is recomputed.
            case R.id.noise_checkBox1:
                noise_checkBox7.setChecked(false);
                checkBoxState();
                break;
            case R.id.noise_checkBox2:
                noise_checkBox7.setChecked(false);
                checkBoxState();
                break;
            case R.id.noise_checkBox3:
                noise_checkBox7.setChecked(false);
                checkBoxState();
                break;
            case R.id.noise_checkBox4:
                noise_checkBox7.setChecked(false);
                checkBoxState();
                break;
            case R.id.noise_checkBox5:
                noise_checkBox7.setChecked(false);
                checkBoxState();
                break;
            case R.id.noise_checkBox6:
                noise_checkBox7.setChecked(false);
                checkBoxState();
                break;

            case  R.id.noise3_bt7:
                // Toggles 7 first and then clears 1–6, matching a direct tap on its box.
                noise_checkBox7.setChecked(noise_checkBox7.isChecked()?false:true);
                clearCheckBox();
                checkBoxState();
                break;
            case  R.id.noise3_bt1:
                noise_checkBox7.setChecked(false);
                noise_checkBox1.setChecked(noise_checkBox1.isChecked()?false:true);
                checkBoxState();
                break;
            case  R.id.noise3_bt2:
                noise_checkBox7.setChecked(false);
                noise_checkBox2.setChecked(noise_checkBox2.isChecked()?false:true);
                checkBoxState();
                break;
            case  R.id.noise3_bt3:
                noise_checkBox7.setChecked(false);
                noise_checkBox3.setChecked(noise_checkBox3.isChecked()?false:true);
                checkBoxState();
                break;
            case  R.id.noise3_bt4:
                noise_checkBox7.setChecked(false);
                noise_checkBox4.setChecked(noise_checkBox4.isChecked()?false:true);
                checkBoxState();
                break;
            case  R.id.noise3_bt5:
                noise_checkBox7.setChecked(false);
                noise_checkBox5.setChecked(noise_checkBox5.isChecked()?false:true);
                checkBoxState();
                break;
            case  R.id.noise3_bt6:
                noise_checkBox7.setChecked(false);
                noise_checkBox6.setChecked(noise_checkBox6.isChecked()?false:true);
                checkBoxState();
                break;
        }
    }

    /**
     * Enables confirm when at least one of the seven boxes is ticked and disables it when none
     * are.
     */
    private void checkBoxState(){
        if(noise_checkBox1.isChecked()||noise_checkBox2.isChecked()||noise_checkBox3.isChecked()||noise_checkBox5.isChecked()||noise_checkBox4.isChecked()||noise_checkBox6.isChecked()||noise_checkBox7.isChecked()){
            confirm_button.setEnabled(true);
        }else{
            confirm_button.setEnabled(false);
        }
    }

    private void saveData(){
        // Option numbers are collected in ascending order, so ticks on 2 and 5 give a = [2, 5].
        ArrayList<Integer> list = new ArrayList<>();
        if(noise_checkBox1.isChecked()){
            list.add(1);
        }
        if(noise_checkBox2.isChecked()){
            list.add(2);
        }
        if(noise_checkBox3.isChecked()){
            list.add(3);
        }
        if(noise_checkBox4.isChecked()){
            list.add(4);
        }
        if(noise_checkBox5.isChecked()){
            list.add(5);
        }
        if(noise_checkBox6.isChecked()){
            list.add(6);
        }
        if(noise_checkBox7.isChecked()){
            list.add(7);
        }
        int[] a = new int[list.size()];
        for(int i = 0;i<list.size();i++){
            a[i] = list.get(i);
        }
        ElneriaLog.i("yanghiznann1111","a=="+Arrays.toString(a));
        if(isFromReport){
            // The loading view stays up until backUploadMark2 dismisses it, from the request
            // callback or directly when nothing is sent.
            showLoading();
            // Status 2 means option 7 alone was chosen and 0 covers every other choice; for
            // example a = [7] sends 2 and a = [1, 3] sends 0. The statistics calls differ only in
            // their last argument, 2 on this path and 1 on the other.
            if(list.size()==1 && list.get(0) == 7){
                backUploadMark2(2, noise,a);
                // Reads the record that backUploadMark2 just loaded; skipped when no record exists
                // for bid.
                if (currentBodyindex != null) SuperPropertiesUtils.statiscNoiseMeasuringRecording(noise, currentBodyindex.getNoise(), 1, currentBodyindex.getId_in_server(), a, 2, 2);
            }else{
                backUploadMark2(0, noise,a);
                if (currentBodyindex != null) SuperPropertiesUtils.statiscNoiseMeasuringRecording(noise, currentBodyindex.getNoise(), 1, currentBodyindex.getId_in_server(), a, 2, 2);
            }
        }else {
            if (list.size() == 1 && list.get(0) == 7) {
                backUploadMark(2, noise, a);
                if (currentBodyindex != null) SuperPropertiesUtils.statiscNoiseMeasuringRecording(noise, currentBodyindex.getNoise(), 1, currentBodyindex.getId_in_server(), a, 2, 1);
            } else {
                backUploadMark(0, noise, a);
                if (currentBodyindex != null) SuperPropertiesUtils.statiscNoiseMeasuringRecording(noise, currentBodyindex.getNoise(), 1, currentBodyindex.getId_in_server(), a, 2, 1);
            }
            // The upload on this path has no callback, so the prompt page opens and this page
            // returns result 1 without waiting for the server.
            startActivity(new Intent(this, Noise3PromptAct.class));
            setResult(1);
            finish();
        }
    }

    /**
     *上传音乐标准接口
     */
    private void backUploadMark(int status, int noise,int[] labels) {
        // Reloads the record on each save; a request is sent only when it exists and has a
        // positive server id, otherwise nothing is uploaded and nothing is reported.
        currentBodyindex = OperationDB_BodyIndex.getBodyIndexByID(this, bid);
        if (currentBodyindex != null) {
            if (currentBodyindex.getId_in_server() > 0) {
                CommonRequest.uploadMark(getApplicationContext(), currentBodyindex.getId_in_server(), status, noise,labels);
            }
        }
    }

    /**
     * Same guard as backUploadMark, but this page closes from the callback, or at once when no
     * request is sent. Success and error
     * both dismiss the loading view and finish with result 1, so the result code is the same
     * either way.
     */
    @SuppressWarnings("rawtypes")
    private void backUploadMark2(int status, int noise,int[] labels){
        currentBodyindex = OperationDB_BodyIndex.getBodyIndexByID(this, bid);
        if(currentBodyindex != null){
            if (currentBodyindex.getId_in_server() >0) {
                CommonRequest.uploadMark(getApplicationContext(), currentBodyindex.getId_in_server(), status, noise ,labels,new BackResultInterface(){

                    @Override
                    public void result(Object result) {
                        dissMissLoading();
                        setResult(1);
                        finish();

                    }

                    @Override
                    public void error(Object error) {
                        dissMissLoading();
                        setResult(1);
                        finish();
                    }

                });
                // Returns so that only the callback closes the page while the request is pending.
                return;

            }
        }
        // Reached when there is no record or no server id, so the page closes at once with the
        // same result as a finished request.
        dissMissLoading();
        setResult(1);
        finish();
    }

    /**
     * 清除check
     */
    private void clearCheckBox(){
        // Leaves option 7 alone; callers set it themselves.
        noise_checkBox1.setChecked(false);
        noise_checkBox2.setChecked(false);
        noise_checkBox3.setChecked(false);
        noise_checkBox4.setChecked(false);
        noise_checkBox5.setChecked(false);
        noise_checkBox6.setChecked(false);
    }
    /**
     * Finds confirm_button before the label loop below, because checkBoxState in that loop uses
     * it.
     */
    private void initView() {
        title_layout_new = (RelativeLayout) findViewById(R.id.title_layout_new);
        noise_desc2 = (TextView) findViewById(R.id.noise_desc2);
        noise_desc3 = (TextView) findViewById(R.id.noise_desc3);
        noise3_bt1 = (TextView) findViewById(R.id.noise3_bt1);
        noise3_bt2 = (TextView) findViewById(R.id.noise3_bt2);
        noise3_bt3 = (TextView) findViewById(R.id.noise3_bt3);
        noise3_bt4 = (TextView) findViewById(R.id.noise3_bt4);
        noise3_bt5 = (TextView) findViewById(R.id.noise3_bt5);
        noise3_bt6 = (TextView) findViewById(R.id.noise3_bt6);
        noise3_bt7 = (TextView) findViewById(R.id.noise3_bt7);
        confirm_button = (TextView) findViewById(R.id.confirm_button);
        ModUtils.setTypeface(this,noise_desc2,"bold.otf");
        ModUtils.setTypeface(this,noise_desc3,"regular.otf");
        ModUtils.setTypeface(this,noise3_bt1,"regular.otf");
        ModUtils.setTypeface(this,noise3_bt2,"regular.otf");
        ModUtils.setTypeface(this,noise3_bt3,"regular.otf");
        ModUtils.setTypeface(this,noise3_bt4,"regular.otf");
        ModUtils.setTypeface(this,noise3_bt5,"regular.otf");
        ModUtils.setTypeface(this,noise3_bt6,"regular.otf");
        ModUtils.setTypeface(this,noise3_bt7,"regular.otf");

        noise3_bt1.setOnClickListener(this);
        noise3_bt2.setOnClickListener(this);
        noise3_bt3.setOnClickListener(this);
        noise3_bt4.setOnClickListener(this);
        noise3_bt5.setOnClickListener(this);
        noise3_bt6.setOnClickListener(this);
        noise3_bt7.setOnClickListener(this);


        lastLayout = (LinearLayout) findViewById(R.id.lastLayout);
        confirm_button.setOnClickListener(this);

        // Only noise 4 changes the layout, hiding lastLayout; every other value leaves it as
        // inflated.
        switch (noise) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                lastLayout.setVisibility(View.GONE);
                break;
        }

        noise_checkBox1 = (CheckBox) findViewById(R.id.noise_checkBox1);
        noise_checkBox1.setOnClickListener(this);
        noise_checkBox2 = (CheckBox) findViewById(R.id.noise_checkBox2);
        noise_checkBox2.setOnClickListener(this);
        noise_checkBox3 = (CheckBox) findViewById(R.id.noise_checkBox3);
        noise_checkBox3.setOnClickListener(this);
        noise_checkBox4 = (CheckBox) findViewById(R.id.noise_checkBox4);
        noise_checkBox4.setOnClickListener(this);
        noise_checkBox5 = (CheckBox) findViewById(R.id.noise_checkBox5);
        noise_checkBox5.setOnClickListener(this);
        noise_checkBox6 = (CheckBox) findViewById(R.id.noise_checkBox6);
        noise_checkBox6.setOnClickListener(this);
        noise_checkBox7 = (CheckBox) findViewById(R.id.noise_checkBox7);
        noise_checkBox7.setOnClickListener(this);
        // Each label from 1 to 7 ticks its matching box and other values are ignored, so
        // duplicates only re-tick; with no labels the confirm button keeps the state set by the
        // layout.
        if(labels != null && labels.size()>0){
            for(int i = 0;i<labels.size();i++){
                switch (labels.get(i)) {
                    case 1:
                        noise_checkBox1.setChecked(true);
                        checkBoxState();
                        break;
                    case 2:
                        noise_checkBox2.setChecked(true);
                        checkBoxState();
                        break;
                    case 3:
                        noise_checkBox3.setChecked(true);
                        checkBoxState();
                        break;
                    case 4:
                        noise_checkBox4.setChecked(true);
                        checkBoxState();
                        break;
                    case 5:
                        noise_checkBox5.setChecked(true);
                        checkBoxState();
                        break;
                    case 6:
                        noise_checkBox6.setChecked(true);
                        checkBoxState();
                        break;
                    case 7:
                        noise_checkBox7.setChecked(true);
                        checkBoxState();
                        break;
                }
            }
        }
    }
}
