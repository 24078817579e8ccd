/*
 * Gathers sex, birthday and height for a new visitor into cacheRole, then passes that role to
 * VisitorLainAct. Birthday and height come from PopwindowUtils popups, which call back into
 * selectDate and selectHeight; the sex radio group writes sex directly. isNull checks that all
 * three are set, works out the age from the shown birthday texts and starts the next screen. The
 * activity adds itself to the application's activity list when set up and removes itself in
 * onDestroy.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.animation.AnimationUtils;
import com.elneria.v2.ElneriaApplication;
import com.elneria.model.login.RoleEntity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.v2.widget.PopwindowUtils;
import com.elneria.v2.widget.anyncImageView.AsyncImageView;
import com.elneria.v2.widget.loading.ElneriaToast;

@SuppressLint("ResourceAsColor")
public class AddVisitorAct extends
                          ElneriaActivity implements PopwindowUtils.selectListener {
    private LinearLayout           BirthdayLiner;
    private LinearLayout           HeightLiner;
    /**
     * Fixed file path on external storage, built once when the class loads.
     */
    public static final String     cacheHeadPath = Environment
                                                         .getExternalStorageDirectory()
                                                         .getPath()
                                                         + "/elneria.V2/cacheHead.png";
    private AsyncImageView         imageView     = null;
    private RelativeLayout         relatbithday;
    private RelativeLayout         relatHeight;
    private InputMethodManager     imm;
    private String                 headPath      = "";
    private String                 imageUrl      = null;
    private Handler                mHandler      = new myHandler();
    private PopwindowUtils         popWindow;
    private TextView               bithdayTextup;
    private EditText               nicName;
    private TextView               bithdayTextdown;
    private TextView               height;
    private AnimationUtils         anim;
    /**
     * The first date and first height selection play a flip animation; later selections only
     * replace the texts.
     */
    private boolean                dateFirst     = true;
    private boolean                heightFirst   = true;
    private CheckBox               isSportPeople;
    private View                   mBody;
    private ImageView              maskView;
    /**
     * Stays -1 until a sex is picked; isNull refuses to continue while it is -1.
     */
    private int                    checksexID    = -1;
    private RoleEntity             cacheRole;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_add_visitor);
        // Collects the entered values; it is the object handed to VisitorLainAct.
        cacheRole = new RoleEntity();
        invit();
    }
    
    private RadioGroup sexGroup;
    
    @SuppressLint("CutPasteId")
    public void invit() {
        TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
        titleMiddleText.setText(R.string.add_fangke);
        titleMiddleText.setTextColor(getResources().getColor(R.color.black_text));
        ((ImageView) findViewById(R.id.titleLeftText))
                .setImageResource(R.drawable.cancel_blue);
        ((ImageView) findViewById(R.id.titleRightText))
                .setImageResource(R.drawable.right_blue);
        relatbithday = (RelativeLayout) findViewById(R.id.relatbithday);
        relatHeight = (RelativeLayout) findViewById(R.id.relatHeight);
        bithdayTextup = (TextView) findViewById(R.id.bithdayTextup);
        HeightLiner = (LinearLayout) findViewById(R.id.HeightLiner);
        BirthdayLiner = (LinearLayout) findViewById(R.id.BirthdayLiner);
        ((ElneriaApplication) this.getApplication()).addActivity(this);
        sexGroup = (RadioGroup) findViewById(R.id.sexGroup);
        nicName = (EditText) findViewById(R.id.nicName);
        bithdayTextdown = (TextView) findViewById(R.id.bithdayTextdown);
        height = (TextView) findViewById(R.id.heightText);
        imageView = (AsyncImageView) findViewById(R.id.logo);
        popWindow = new PopwindowUtils(this);
        popWindow.setOnSelectHeitListener(this);
        isSportPeople = (CheckBox) findViewById(R.id.isSportPeople);
        isSportPeople.setChecked(true);
        anim = new AnimationUtils();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        sexGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // The male button maps to 1 and any other checked button to 0, both in the
                        // field and in cacheRole.
                        if (checkedId == R.id.sex_male) {
                            checksexID = 1;
                            cacheRole.setSex(1);
                        } else {
                            checksexID = 0;
                            cacheRole.setSex(0);
                        }
                    }
                });
        mBody = findViewById(R.id.body_layout);
        maskView = (ImageView) findViewById(R.id.mask);
        
    }
    
    /**
     * Message 1 shows msg.obj's text as a toast; any other message is ignored.
     */
    private class myHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ElneriaToast.showToast(AddVisitorAct.this, msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }
    
    private void releaseResource() {
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ElneriaApplication) this.getApplication()).removeActivity(this);
    }
    
    public void onClick(View v) {
        switch (v.getId()) {
        
            case R.id.logo:
                dismissKeyboard();
                // The cache is destroyed before it is rebuilt so the popup gets a snapshot of the
                // screen as it looks now, shown behind maskView.
                mBody.destroyDrawingCache();
                mBody.buildDrawingCache();
                popWindow.getPopupWindowPhoto(1,mBody.getDrawingCache(),maskView);
                break;
            case R.id.titleLeftText:
                finish();
                break;
            case R.id.titleRightText:
                isNull();
                break;
            case R.id.relatHeight:
                dismissKeyboard();
                mBody.destroyDrawingCache();
                mBody.buildDrawingCache();
                // The height picker starts at 170 when cacheRole's sex is 1 and at 160 otherwise.
                popWindow.getPopupWindowHeight(1, cacheRole.getSex(), mBody.getDrawingCache(),maskView,cacheRole.getSex()==1 ? 170 : 160);
                break;
            case R.id.relatbithday:
                dismissKeyboard();
                mBody.destroyDrawingCache();
                mBody.buildDrawingCache();
                popWindow.getDatePopupWindow(1,mBody.getDrawingCache(),maskView,null);
                break;
        }
    }
    
    /**
     * Checks sex, then birthday, then height, and shows a toast for the first one missing; only
     * when all three are present does it build the role and move on.
     */
    private void isNull() {
        if (checksexID == -1) {
            ElneriaToast.showToast(this, "选择性别！");
        } else if (bithdayTextup.getText().toString() == null
                || bithdayTextup.getText().toString().equals("")) {
            ElneriaToast.showToast(this, "请选择生日！");
        } else if (height.getText().equals("")) {
            ElneriaToast.showToast(this, "请选择身高");
        } else {
            // The age comes from the two birthday texts joined by a dot, for example "1990" and
            // "05.20" give "1990.05.20", read as yyyy.MM.dd.
            cacheRole.setAge(DateUtils.getAge(bithdayTextup.getText()
                    .toString() + "." + bithdayTextdown.getText().toString(), "yyyy.MM.dd"));
            cacheRole.setHeight(Float.parseFloat(height.getText().toString()));
            // Sex and height are written again here from what is shown, so cacheRole matches the
            // screen at hand-off.
            cacheRole.setSex(checksexID);
            Intent i=new Intent(this, VisitorLainAct.class);
            i.putExtra("roleEntiry", cacheRole);
            startActivity(i);
            overridePendingTransition(R.anim.dialog_enter,
            R.anim.activity_up);
            // super.finish skips this class's finish override, so its exit animation does not
            // replace the enter animation just set.
            super.finish();
            
        }
    }
    
    public void dismissKeyboard() {
        // Hides the keyboard only when the window's soft input mode is unspecified and some view
        // has focus.
        if (this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            // 隐藏软键盘
            if (this.getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(this.getCurrentFocus()
                        .getApplicationWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    @Override
    public void takePoto() {
    
    }
    
    /**
     * The picker date comes as yyyy年MM月dd日; it is stored as yyyyMMdd and shown split into a year
     * line and an MM.dd line.
     */
    public void selectDate(String date) {
        cacheRole.setBirthday(DateUtils.changeOldTimeStringToNewTimeString(date, "yyyy年MM月dd日", "yyyyMMdd"));
        // The flag is cleared before the animation, so a later selection only sets the texts.
        if (dateFirst) {
            dateFirst = false;
            anim.animRotate(this, BirthdayLiner, relatbithday, bithdayTextup,
                    bithdayTextdown, DateUtils
                    .changeOldTimeStringToNewTimeString(date,
                            "yyyy年MM月dd日", "yyyy"), DateUtils
                    .changeOldTimeStringToNewTimeString(date,
                            "yyyy年MM月dd日", "MM.dd"),
                    R.drawable.change_fanzhuan);
        } else {
            bithdayTextup.setText(DateUtils
                    .changeOldTimeStringToNewTimeString(date,
                            "yyyy年MM月dd日", "yyyy"));
            bithdayTextdown.setText(DateUtils
                    .changeOldTimeStringToNewTimeString(date,
                            "yyyy年MM月dd日", "MM.dd"));
        }
        
    }
    
    @Override
    public void selectFromPhone() {
        return;
    }
    
    @Override
    public void selectHeight(String heighta) {
        // The picked text is parsed as a float for the role before it is shown; a text that is not
        // a number throws here.
        cacheRole.setHeight(Float.parseFloat(heighta));
        if (heightFirst) {
            anim.animRotate(this, HeightLiner, relatHeight, height, height,
                    heighta, null, R.drawable.change_fanzhuan);
            heightFirst = false;
        } else {
            height.setText(heighta);
        }
        
    }
    
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
    }
}
