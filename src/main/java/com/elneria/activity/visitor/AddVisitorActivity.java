/*
 * Collects a visitor's sex, height and birthday through popup pickers, shows each choice on screen
 * and stores it in a RoleEntity, then sends that entity to WeightingActivity. Each picker callback
 * (selectSex, selectHeight, selectDate) updates both its label and the entity, then re-checks
 * whether the next button may be enabled. Pressing next on API 23 and above first checks that GPS
 * is on and that coarse location is granted, and opens PermissionRemindActivity when either check
 * fails. The title's right action opens VisitorListActivity and the left one closes the screen.
 */
package com.elneria.activity.visitor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.permission.PermissionRemindActivity;
import com.elneria.activity.weight.WeightingActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.widget.dialog.PopwindowUtils;

/**
 * 添加访客信息
 *
 */

public class AddVisitorActivity extends ElneriaActivity implements PopwindowUtils.selectListener, View.OnClickListener, PopwindowUtils.SexListener {
    private PopwindowUtils popWindow;
    /**
     * Sex code passed to the height picker; it is -1 until a sex is chosen, then 1 or 0 as set in
     * selectSex.
     */
    private int checksexID = -1;
    /**
     * Intent extra key that goWeightClick sets to true when it opens the weighing screen.
     */
    public static final String VISITOR = "visotor";

    /**
     * Last chosen sex label, and the birthday as yyyyMMdd; both stay null until the matching
     * picker returns.
     */
    private String sexStr, birthdayString;
    private RelativeLayout sex_layout, height_layout, birthday_layout;
    private TextView sex_text, sex_name, height_text, height_text1, birthday_text, birthday_text1;
    /**
     * Height as parsed in selectHeight; it is 0 until chosen and is handed back to the height
     * picker as its current value.
     */
    private float heightFloat;
    private ElneriaApplication app;
    private TextView next;
    /**
     * Gathers the sex, height and birthday from the picker callbacks and is passed to the weighing
     * screen as the visitorRole extra.
     */
    private RoleEntity roleEntity;
    private TextView title_content, title_describe;
    private TextView title_left, title_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_visitor_activity);
        app = AppUtil.getApp(this);
        roleEntity = new RoleEntity();

        popWindow = new PopwindowUtils(this);
        // The picker reports back through this activity's select callbacks, so these listeners are
        // set before any view can open it.
        popWindow.setOnSexListener(this);
        popWindow.setOnSelectHeitListener(this);
        initData();
        // setTitle and initViews must run before initEvents, which attaches listeners to the views
        // they look up.
        setTitle();
        initViews();
        initEvents();
        initController();
    }

    @Override
    protected void initViews() {
        sex_text = (TextView) findViewById(R.id.sex_text);
        sex_name = (TextView) findViewById(R.id.sex_name);
        sex_layout = (RelativeLayout) findViewById(R.id.sex_layout);

        height_text1 = (TextView) findViewById(R.id.height_text1);
        height_text = (TextView) findViewById(R.id.height_text);
        height_layout = (RelativeLayout) findViewById(R.id.height_layout);

        birthday_text1 = (TextView) findViewById(R.id.birthday_text1);
        birthday_text = (TextView) findViewById(R.id.birthday_text);
        birthday_layout = (RelativeLayout) findViewById(R.id.birthday_layout);

        next = (TextView) findViewById(R.id.next);

        ModUtils.setTypeface(this, sex_text, "regular.otf");
        ModUtils.setTypeface(this, sex_name, "medium.otf");
        ModUtils.setTypeface(this, height_text1, "regular.otf");
        ModUtils.setTypeface(this, height_text, "medium.otf");
        ModUtils.setTypeface(this, birthday_text1, "regular.otf");
        ModUtils.setTypeface(this, birthday_text, "medium.otf");
        // Next starts disabled unless the labels already hold non-placeholder text; this needs
        // sex_name, height_text, birthday_text and next, which are looked up above.
        disposeNextButtonState();
    }

    @Override
    protected void setTitle() {
        title_content = (TextView) findViewById(R.id.title_content);
        title_describe = (TextView) findViewById(R.id.title_describe);
        title_left = (TextView) findViewById(R.id.title_left);
        title_left.setBackgroundResource(R.drawable.icon_close_black);
        title_right = (TextView) findViewById(R.id.title_right);
        title_right.setText(getString(R.string.add_visitor_info3));
        title_right.setTextColor(Color.parseColor("#A2A2A2"));
        ModUtils.setTypeface(this, title_content, "bold.otf");
        ModUtils.setTypeface(this, title_describe, "regular.otf");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
        title_left.setOnClickListener(this);
        title_right.setOnClickListener(this);
        sex_layout.setOnClickListener(this);
        height_layout.setOnClickListener(this);
        birthday_layout.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    protected void initController() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                Intent intent = new Intent(this, VisitorListActivity.class);
                startActivity(intent);
                overridePendingTransition(-1, -1);
                break;
            case R.id.title_left:
                finish();
                overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
                break;
            case R.id.sex_layout:
                String sex = "";
                // The sex picker opens on the last choice, or on the add_visitor_info7 option when
                // nothing has been chosen yet.
                if (!TextUtils.isEmpty(sexStr)) {
                    sex = sexStr;
                } else {
                    sex = getString(R.string.add_visitor_info7);
                }
                popWindow.getPopupWindowSex(sex);
                break;
            case R.id.height_layout:
                // Passes the chosen sex code (-1 if none) and the current height so the picker can
                // preset itself.
                popWindow.getPopupWindowHeight(1, checksexID, null, null, heightFloat);
                break;
            case R.id.birthday_layout:
                if (birthdayString == null || birthdayString.equals("")) {
                    popWindow.getDatePopupWindow(5, birthdayString);
                } else {
                    popWindow.getDatePopupWindow(5, birthdayString);
                }
                break;
            case R.id.next:
                // Location checks run only from API 23, where runtime permissions exist; older
                // versions go straight to weighing.
                if (Build.VERSION.SDK_INT >= 23) {
                    //先判定当前gps是否开启 没开启引导开启 开启获取定位权限
                    lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (ok) {
                        //检测定位权限
                        if (!PermissionUtil.checkPermission(AddVisitorActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            //请求权限
                            Intent goIntent = new Intent();
                            goIntent.setClass(this, PermissionRemindActivity.class);
                            goIntent.putExtra("isFrom", 2);
                            startActivity(goIntent);
                            return;
                        } else {
                            goWeightClick();
                        }
                    } else {
                        // GPS is off: the reminder screen opens with isFrom 1 instead, and
                        // weighing is skipped.
                        Intent iGoIntent = new Intent();
                        iGoIntent.setClass(this, PermissionRemindActivity.class);
                        iGoIntent.putExtra("isFrom", 1);
                        startActivity(iGoIntent);
                        return;
                    }
                } else {
                    goWeightClick();
                }
                break;
        }
    }

    /**
     * Location service handle, fetched again on each next press that runs the GPS check.
     */
    private LocationManager lm;

    /**
     * Opens WeightingActivity in visitor mode with the collected RoleEntity; it is reached only
     * after the location checks pass, or on devices below API 23.
     */
    private void goWeightClick() {
        Intent intentGojump = new Intent(this, WeightingActivity.class);
        intentGojump.putExtra(VISITOR, true);
        intentGojump.putExtra("visitorRole", roleEntity);
        startActivity(intentGojump);
        overridePendingTransition(-1, -1);
    }

    @Override
    public void selectDate(String chosDate) {
        // The picker returns dates such as 1990年05月12日, which are shown as 1990.05.12 and stored
        // as 19900512.
        String strChosDate = DateUtils.changeOldTimeStringToNewTimeString(chosDate, "yyyy年MM月dd日", "yyyy.MM.dd");
        birthday_text.setText(strChosDate);
        birthday_text.setTextColor(Color.parseColor("#474747"));
        birthdayString = DateUtils.changeOldTimeStringToNewTimeString(chosDate, "yyyy年MM月dd日", "yyyyMMdd");
        roleEntity.setBirthday(birthdayString);
        disposeNextButtonState();
    }

    @Override
    public void selectHeight(String chosHeight) {
        height_text.setText(chosHeight + " cm");
        height_text.setTextColor(Color.parseColor("#474747"));
        // The picker value is numeric text such as 172, shown as 172 cm and stored as 172.0;
        // non-numeric text would make parseFloat throw.
        heightFloat = Float.parseFloat(chosHeight);
        roleEntity.setHeight(heightFloat);
        disposeNextButtonState();
    }

    /**
     * Enables next only when all three labels are non-empty and none still shows its placeholder
     * (add_visitor_info4 for sex, add_visitor_info5 for birthday and height); a change to those
     * placeholders must be mirrored here.
     */
    private void disposeNextButtonState() {
        if (TextUtils.isEmpty(sex_name.getText().toString().trim())
                || TextUtils.isEmpty(height_text.getText())
                || TextUtils.isEmpty(birthday_text.getText())) {
            next.setEnabled(false);
        } else {
            if (sex_name.getText().equals(getString(R.string.add_visitor_info4))
                    || birthday_text.getText().equals(getString(R.string.add_visitor_info5))
                    || height_text.getText().equals(getString(R.string.add_visitor_info5))) {
                next.setEnabled(false);
            } else {
                next.setEnabled(true);
            }
        }
    }

    @Override
    public void selectFromPhone() {

    }

    @Override
    public void takePoto() {

    }

    @Override
    public void selectSex(String sexStr) {
        sex_name.setText(sexStr);
        sex_name.setTextColor(Color.parseColor("#474747"));
        this.sexStr = sexStr;
        // The option equal to add_visitor_info7 is coded as 1, both on the entity and for the
        // height picker; any other option is coded as 0.
        if (sexStr.equals(getString(R.string.add_visitor_info7))) {
            roleEntity.setSex(1);
            checksexID = 1;
        } else {
            roleEntity.setSex(0);
            checksexID = 0;
        }
        disposeNextButtonState();
    }

}
