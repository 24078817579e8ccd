/*
 * Lets the user pick which scale model to bind, then hands that choice to LatinGuideAct as a
 * numeric "device_name" code: latin 1, latin_s2 2, latin_s1 3, c1 6 and cc 7. Taps reach onClick.
 * When the screen was opened from settings and the user has no bound device, onClick goes through
 * a confirmation dialog (showWyDialog, then onPerformClick). Otherwise it goes through
 * checkVersion, which blocks four of the models on API levels below 18. The "from" extra shapes
 * the screen, and a broadcast receiver registered in invit and removed in onDestroy lets other
 * screens close it.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;

/**
 * 类描述:选择页
 * 功能详细描述:选择所绑磅秤
 */
@SuppressLint("HandlerLeak")
public class LatinSelectAct extends ElneriaActivity implements View.OnClickListener {

    /**
     * Entry for users without one of the listed scales; tapping it opens NoLatinSelectWeightAct.
     * INVISIBLE rather than GONE when opened from settings, so it keeps its layout space.
     */
    private ImageView mNoLatinLayout;
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_latin_selcete);
        // invit looks up views by id, so it must run after setContentView.
        invit();
    }

    public void invit() {
        ImageView leftimage = (ImageView) findViewById(R.id.titleLeftText);
        leftimage.setImageResource(R.drawable.login_back_blue);

        // The back arrow shows only when "fromkey" is 1, but the "Setting" branch below can still
        // make it visible.
        if (getIntent() != null && getIntent().getIntExtra("fromkey", 0) == 1) {
            leftimage.setVisibility(View.VISIBLE);
        } else {
            leftimage.setVisibility(View.GONE);
        }
        mNoLatinLayout = (ImageView) findViewById(R.id.no_latin);
        TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
        titleMiddleText.setTextColor(getResources().getColor(R.color.black_alpha_text_color));
        titleMiddleText.setText(R.string.choose_your_device);
        // Putting the constant first means a missing "from" extra (null) falls into the else
        // branch instead of throwing.
        if ("Setting".equals(getIntent().getStringExtra("from"))) {
            mNoLatinLayout.setVisibility(View.INVISIBLE);
            leftimage.setVisibility(View.VISIBLE);
            leftimage.setImageResource(R.drawable.cancel_blue);
        } else {
            mNoLatinLayout.setVisibility(View.VISIBLE);
        }
        // Any "com.elneria.close.activity" broadcast closes this screen. The receiver is registered
        // once here, from onCreate, and unregistered in onDestroy.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.elneria.close.activity");
        registerReceiver(mReceiver, mFilter);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back key sends result code 19 with "fromeKey" = 1, the same result as the title back
            // arrow in onClick, so the caller sees one outcome either way; super then finishes.
            setResult(19, new Intent().putExtra("fromeKey", 1));
        } else if (KeyEvent.KEYCODE_HOME == keyCode) {
            ElneriaLog.i("bluetoothW", "Home key down");
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in invit; without it the receiver would outlive the activity.
        unregisterReceiver(mReceiver);
        ((ElneriaApplication) getApplication()).removeActivity(this);


    }

    private void releaseResource() {


    }

    /**
     * Created lazily on first use and reused afterwards. mClickView records the device view that
     * opened it, so the OK button knows which guide to start.
     */
    private ElneriaAlertDialogNew mAlertDialog;
    private View mClickView;

    private void showWyDialog(int viewID) {
        // Content is rebuilt on every call because a reused dialog would otherwise keep the first
        // device's name; the content TextView is rewritten below.
        String content = getString(R.string.verify_devices_alart_text, getDeviceName(viewID));
        if (mAlertDialog == null) {
            String title = getString(R.string.goal_jiankangtixing);
            String cancel = getString(R.string.write_cancel);
            String ok = getString(R.string.verify_devices_alart_ok);
            mAlertDialog = new ElneriaAlertDialogNew(this);
            mAlertDialog.createDialog(title, content, cancel, ok, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no recorded view, OK does nothing and the dialog stays open.
                    if (mClickView != null) {
                        onPerformClick(mClickView);
                        mAlertDialog.dismiss();
                    }
                }
            });

        }

        TextView mTextView = (TextView) mAlertDialog.getWindow().findViewById(R.id.content);
        mTextView.setText(content);
        mAlertDialog.show();

    }

    /**
     * Only decides whether the confirmation path applies: true just for the five device views and
     * just when "from" is "Setting". It performs nothing itself.
     */
    private boolean performClick(View v) {
        boolean isPerform = false;
        int viewID = v.getId();
        if ((viewID == R.id.cc || viewID == R.id.c1 || viewID == R.id.latin || viewID == R.id.latin_s1 || viewID == R.id.latin_s2) && "Setting".equals(getIntent().getStringExtra("from"))) {
            isPerform = true;
        }
        return isPerform;
    }

    private void onPerformClick(View v) {

        // Starts from the user's current has_device, so an id not listed below keeps that value.
        // "from" is forced to "Setting" because this path is only reached from settings.
        int device_name = AppUtil.getApp(this).getCurrentUser().getHas_device();
        switch (v.getId()) {

            case R.id.latin:
                device_name = 1;
                break;
            case R.id.cc:
                device_name = 7;
                break;
            case R.id.c1:
                device_name = 6;
                break;
            case R.id.latin_s1:
                device_name = 3;
                break;
            case R.id.latin_s2:
                device_name = 2;
                break;
            default:
                break;
        }

        Intent i = new Intent(this, LatinGuideAct.class);
        i.putExtra("device_name", device_name);
        i.putExtra("from", "Setting");
        startActivity(i);
    }

    /**
     * Name put into the confirmation text; an unlisted id yields an empty string.
     */
    private String getDeviceName(int viewId) {
        String s = "";
        switch (viewId) {

            case R.id.latin:
                s = "Latin";
                break;
            case R.id.cc:
                s = "CC";
                break;
            case R.id.c1:
                s = "C1";
                break;
            case R.id.latin_s1:
                s = "S1";
                break;
            case R.id.latin_s2:
                s = "S2";
                break;
        }
        return s;

    }

    @Override
    public void onClick(View v) {
        // Example: opened from settings, the user has has_device 0 and taps cc. The dialog names
        // "CC", and OK leads to LatinGuideAct with device_name 7. With has_device 2 the dialog is
        // skipped and checkVersion runs instead.
        if (performClick(v) && AppUtil.getApp(this).getCurrentUser().getHas_device() <= 0) {
            mClickView = v;
            showWyDialog(v.getId());
        } else if (!checkVersion(v)) {
            switch (v.getId()) {
                case R.id.titleLeftText:
                    setResult(19, new Intent().putExtra("fromeKey", 1));
                    LatinSelectAct.this.finish();
                    break;
                case R.id.latin:
                    Intent i = new Intent(this, LatinGuideAct.class);
                    i.putExtra("device_name", 1);
                    // Passes the caller's "from" extra through unchanged, which may be null.
                    i.putExtra("from", getIntent().getStringExtra("from"));
                    startActivity(i);

                    break;
                case R.id.cc:
                    i = new Intent(this, LatinGuideAct.class);
                    i.putExtra("device_name", 7);
                    i.putExtra("from", getIntent().getStringExtra("from"));
                    startActivity(i);

                    break;
                case R.id.c1:
                    i = new Intent(this, LatinGuideAct.class);
                    i.putExtra("device_name", 6);
                    i.putExtra("from", getIntent().getStringExtra("from"));
                    startActivity(i);
                    break;
                case R.id.latin_s1:
                    i = new Intent(this, LatinGuideAct.class);
                    i.putExtra("device_name", 3);
                    i.putExtra("from", getIntent().getStringExtra("from"));
                    startActivity(i);
                    break;
                case R.id.latin_s2:
                    i = new Intent(this, LatinGuideAct.class);
                    i.putExtra("device_name", 2);
                    i.putExtra("from", getIntent().getStringExtra("from"));
                    startActivity(i);
                    break;
                case R.id.no_latin:
                    i = new Intent(this, NoLatinSelectWeightAct.class);
                    startActivity(i);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Build.VERSION.SDK holds the API level as a string, hence the parse. latin and no_latin are
     * never checked. Example: on API 17, tapping latin_s1 returns true, so no guide starts.
     */
    public boolean checkVersion(View v) {
        boolean checked = false;
        switch (v.getId()) {
            case R.id.cc:
            case R.id.latin_s2:
            case R.id.latin_s1:
            case R.id.c1:
                String sdk = android.os.Build.VERSION.SDK;
                if (Integer.parseInt(sdk) < 18) {
                    final ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(this);
                    dialog.createDialog(getString(R.string.notice16), getString(R.string.i_know), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    checked = true;
                }

                break;

            default:
                break;
        }
        return checked;
    }


    @Override
    public void finish() {
        super.finish();
        // The exit transition is only used when opened from settings, matching the cancel icon
        // shown in that case.
        if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals("Setting")) {
            overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
        }
    }


}
