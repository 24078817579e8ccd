/*
 * Lets the user view and edit the current role's profile: head picture, nickname, birthday,
 * height, introduction, weight period, career and area. On create it copies the application's
 * current role into cacheRole, fills the views from that copy, wires click and popup listeners,
 * and asks CheckInController for the province list. Edits are written into cacheRole first.
 * Birthday, height and picture go through updateRoleMessageToServer to
 * WriteInfoController.updateRole, while period and area go through
 * updateRoleHealthyServiceMessage. ChageInforHandler receives the controllers' replies, saves
 * cacheRole to the database and copies it back into the application as the current role. A new
 * head picture is uploaded first, and the upload callback then carries on with the role update.
 */
package com.elneria.activity.settings;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.lljjcoder.city_20170724.CityPickerView;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.citypickerview.model.ClassCityModel;
import com.lljjcoder.citypickerview.model.ClassProvinceModel;
import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.activity.community.IntroduceActivity;
import com.elneria.activity.device.WriteInformationAct;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.WriteInfoController;
import com.elneria.controller.checkin.CheckInController;
import com.elneria.db.OperationDB_Role;
import com.elneria.internet.core.AliYunUploadFiles;
import com.elneria.internet.core.ElneriaAliYunUploadCallBack;
import com.elneria.login.LoginServer;
import com.elneria.model.login.RoleEntity;
import com.elneria.observable.affection.AffectionDataChage;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.StringUtils;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.PopwindowUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Activity that also acts as its own click listener and as the callback target for PopwindowUtils,
 * which reports the chosen date, height and weight period through selectDate, selectHeight and
 * selectWeightPeriod, and the photo actions through takePoto and selectFromPhone.
 */
public class ChangeInforAct extends BackBaseActivity implements PopwindowUtils.selectListener, View.OnClickListener, PopwindowUtils.HealthServiceListener {

    /**
     * Fresco view for the head picture; initImageView applies circular rounding to it before an
     * image is set.
     */
    private SimpleDraweeView imageView = null;
    private TextView nicName;
    private TextView birthday;
    private TextView height;
    private TextView email;
    private TextView phone;
    private TextView introduceName;
    private TextView sexText;
    private TextView period;
    private TextView profession;
    private TextView location;
    private Button confirmBtn;
    private InputMethodManager imm;
    /**
     * Working copy of the current role. Every edit lands here first, while app.getCurrentRole()
     * keeps the saved state that updateRoleMessageToServer and the 4110 branch compare against.
     */
    private RoleEntity cacheRole;
    private RelativeLayout nickLayout;
    private RelativeLayout emailLayout;
    private RelativeLayout birthdayLayout;
    private RelativeLayout heightLayout;
    private RelativeLayout introduceLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout head_layout;
    private RelativeLayout periodLayout;
    private RelativeLayout professionLayout;
    private RelativeLayout locationLayout;
    private PopwindowUtils popWindow;
    private BaseController controller;
    private CheckInController checkInController;
    private TextView accountTextView;

    private ElneriaApplication app;
    private AliYunUploadFiles aliYun;

    /**
     * Stays empty until a cropped picture comes back in the PHOTORESOULT branch; a non-empty value
     * makes submitInfo upload before updating and makes isSave report a change.
     */
    private String headPath = "";
    /**
     * URL returned by a successful upload; when it is non-null at the time a 4110 reply is
     * handled, the activity result is set to 3001.
     */
    private String headUrlBack = null;

    private LinearLayout healthy_layout;
    private TextView fatBurnTitle;
    private TextView personal_informal_title;
    private TextView basic_information_title;
    private TextView personal_profile_title;
    private ScrollView scrollView;

    private DialogFactory dialogFactory;

    /**
     * nicStr, heightFloat and birthdayString are the values isSave compares with. heightFloat and
     * birthdayString are captured once in initViews, and nicStr is refreshed on each isSave call.
     */
    private String nicStr;
    private float heightFloat;
    private String birthdayString;
    /**
     * Introduction text taken from the launching intent and replaced by the 102 activity result;
     * it is also passed to IntroduceActivity.
     */
    private String introduceStr;

    //地址选择相关
    private CityPickerView cityPicker;
    /**
     * Null until the 4102 reply is parsed, and showCitiyList does nothing while it is null, so the
     * area picker cannot open before the province list arrives.
     */
    private ArrayList<ClassProvinceModel> cityList;
    /**
     * Province and city shown first when the picker opens. They are seeded from the stored area in
     * initViews and replaced by each picker selection.
     */
    private ClassProvinceModel currentProvinceModel;
    private ClassCityModel currentCityMode;

    /**
     * 无照片
     */
    public final static int NONE = 0;
    /**
     * 拍照
     */
    public final static int PHOTOHRAPH = 1;
    /**
     * 缩放
     */
    public final static int PHOTOZOOM = 2;
    /**
     * 缩放结果
     */
    public final static int PHOTORESOULT = 3;
    /**
     * MIME type used for the gallery pick intent, so the picker lists any image type.
     */
    public final static String IMAGE_UNSPECIFIED = "image/*";

    /**
     * Built once at class loading from the external storage directory.
     */
    public static final String cacheHeadPath = Environment.getExternalStorageDirectory().getPath() + "/elneria/cacheHead.png";

    /**
     * 点击事件携带类型
     */
    private int jumpType;

    /**
     * The call order matters: initData sets app, cacheRole, introduceStr and popWindow, which
     * initViews and initEvents read, and initController comes last because its province request
     * can reply at any time afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_change_infor);
        initData();
        setTitle();
        initViews();
        initEvents();
        initController();
    }

    @Override
    protected void initData() {
        app = (ElneriaApplication) getApplication();
        // jumpType defaults to 0. A value of 1 scrolls the page to the bottom in initViews and
        // makes the 4130 reply notify DynamicDataChange with 92.
        if (getIntent() != null){
            introduceStr = getIntent().getStringExtra("introduceStr");
            jumpType = getIntent().getIntExtra("jumpType", 0);
        }
        // Upload results arrive in elneriaCallBack.
        aliYun = new AliYunUploadFiles(this, "picoocheadportrait", elneriaCallBack, null);
        // Paired with removeActivity in onDestroy.
        app.addActivity(this);
        // Copy constructor, so edits to cacheRole leave the application's role untouched until a
        // handler reply copies cacheRole back.
        cacheRole = new RoleEntity(app.getCurrentRole());
        popWindow = new PopwindowUtils(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Looks up the views and fills them from cacheRole, then hides sections according to the role
     * type and login state.
     */
    @Override
    protected void initViews() {
        scrollView = findViewById(R.id.scrollView);
        personal_informal_title = findViewById(R.id.person_info_title_txt);
        basic_information_title = findViewById(R.id.basic_info_title_txt);
        personal_profile_title = findViewById(R.id.personal_profile_title_txt);
        fatBurnTitle = findViewById(R.id.fatburn_title_txt);

        ModUtils.setTypeface(this,personal_informal_title,"bold.otf");
        ModUtils.setTypeface(this,basic_information_title,"bold.otf");
        ModUtils.setTypeface(this,personal_profile_title,"bold.otf");
        ModUtils.setTypeface(this,fatBurnTitle,"bold.otf");

        introduceName = ChangeInforAct.this.findViewById(R.id.introduce_name);
        // A non-empty introduction is shortened by StringUtils.subStringForName with a limit of
        // 15; an empty or missing one shows the empty placeholder string.
        if (!TextUtils.isEmpty(introduceStr)){
            introduceName.setText(StringUtils.subStringForName(introduceStr, 15));
        }else {
            introduceName.setText(this.getString(R.string.empty_dynamic));
        }
        accountTextView = findViewById(R.id.account_text);
        nicName = findViewById(R.id.nick_name);
        birthday = findViewById(R.id.birthday_text);
        height = findViewById(R.id.height_text);
        phone = findViewById(R.id.phone_text1);
        email = findViewById(R.id.email_text1);
        sexText = findViewById(R.id.sex_name);
        period = findViewById(R.id.period_name);
        profession = findViewById(R.id.profession_text);
        location = findViewById(R.id.location_text);

        nickLayout = findViewById(R.id.nickname_layout);
        birthdayLayout = findViewById(R.id.birthday_layout);
        heightLayout = findViewById(R.id.height_layout);
        introduceLayout = findViewById(R.id.introduce_layout);
        // The introduction row and its title are kept visible only when the current role is the
        // main role.
        if (this.app.getCurrentRole().getRole_id() != this.app.getMainRoleId()) {
            this.introduceLayout.setVisibility(View.GONE);
            this.personal_profile_title.setVisibility(View.GONE);
        }
        phoneLayout = findViewById(R.id.phone_layout);
        emailLayout = findViewById(R.id.email_layout);
        head_layout = findViewById(R.id.head_layout);
        head_layout.setOnClickListener(this);
        confirmBtn = findViewById(R.id.confirm_button);
        healthy_layout = findViewById(R.id.healthy_layout);
        periodLayout = findViewById(R.id.fatburn_period_layout);
        professionLayout = findViewById(R.id.fatburn_profession_layout);
        locationLayout = findViewById(R.id.fatburn_location_layout);



        // For a virtual role the nickname view takes no taps or focus; onClick also blocks every
        // row except title_left for such a role.
        if (NoLatinTips.currentRoleIsVirtual(this)) {
            nicName.setClickable(false);
            nicName.setFocusable(false);
            nicName.setFocusableInTouchMode(false);
        }
        // A role with a remote user id above 0 shows its remark name and the account, phone and
        // email rows; any other role shows its own name, and phone and email keep the layout's
        // defaults.
        if (cacheRole.getRemote_user_id() > 0) {
            nicName.setText(cacheRole.getRemark_name());
            accountTextView.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.VISIBLE);
            emailLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(cacheRole.getPhone_no())) {
                phone.setText(cacheRole.getPhone_no());
            }
            if (!TextUtils.isEmpty(cacheRole.getEmail())) {
                email.setText(cacheRole.getEmail());
            }
        } else {
            nicName.setText(cacheRole.getName());
        }
        imageView = findViewById(R.id.user_header_image);
        ElneriaLog.i("qianmo2", "--------------getHead_portrait_url==" + app.getCurrentRole().getHead_portrait_url());
        // With no stored URL, the default picture is one of two built-in resources, picked by
        // whether sex equals 1.
        String url = app.getCurrentRole().getHead_portrait_url();
        if (!TextUtils.isEmpty(url)) {
            initImageView(true);
            imageView.setImageURI(Uri.parse(url));
        } else {
            initImageView(true);
            if (app.getCurrentRole().getSex() == 1) {
                Uri uri = Uri.parse("res:///2131231353");
                imageView.setImageURI(uri);
            } else {
                Uri uri = Uri.parse("res:///2131231354");
                imageView.setImageURI(uri);
            }

        }

        // Sex 1 shows the nan string and any other value shows nv; for a free role both are
        // overridden by a fixed "not edited" label.
        if (cacheRole.getSex() == 1) {
            sexText.setText(R.string.nan);
        } else {
            sexText.setText(R.string.nv);
        }
        if (LoginServer.isFreeRole()) {
            sexText.setText("未编辑");
        }
        // The stored birthday is tried as yyyyMMdd first. If that conversion returns an empty
        // string, it is retried as yyyy-MM-dd, so both stored forms display in yyyy.MM.dd.
        String format1 = DateUtils.changeOldTimeStringToNewTimeString(cacheRole.getBirthday(), "yyyyMMdd", "yyyy.MM.dd");
        if ("".equals(format1)) {
            format1 = DateUtils.changeOldTimeStringToNewTimeString(cacheRole.getBirthday(), "yyyy-MM-dd", "yyyy.MM.dd");
        }
        // Snapshot for isSave, taken before any edit so later changes to cacheRole can be
        // detected.
        birthdayString = cacheRole.getBirthday();
        birthday.setText(format1);

        // The int cast drops the fraction, so a height of 170.6 is shown as "170cm".
        height.setText((int) cacheRole.getHeight() + "cm");
        heightFloat = cacheRole.getHeight();

        // The attention row appears only for a remote role whose id differs from the current
        // user's role id.
        if (cacheRole.getRemote_user_id() > 0 && cacheRole.getRole_id() != app.getCurrentUser().getRole_id()) {
            findViewById(R.id.user_attion).setVisibility(View.VISIBLE);
        }

        // A period of -1 leaves the label as laid out; any other value is turned into display text
        // by DateUtils.
        if (cacheRole.getWeightPeriod() != -1){
            period.setText(DateUtils.getRoleWeightStringByPeriodDisplay(this,cacheRole.getWeightPeriod()));
        }

        if (!TextUtils.isEmpty(cacheRole.getCareer())){
            profession.setText(cacheRole.getCareer());
        }

        if (!TextUtils.isEmpty(cacheRole.getArea())){
            location.setText(cacheRole.getArea());
        }

        // The area is stored as "province-city". For example "Zhejiang-Hangzhou" seeds province
        // "Zhejiang" and city "Hangzhou", while a value with no dash becomes the province with an
        // empty city.
        if (!TextUtils.isEmpty(cacheRole.getArea())){
            currentProvinceModel = new ClassProvinceModel();
            currentCityMode = new ClassCityModel();
            if (cacheRole.getArea().contains("-")){
                currentProvinceModel.setName(cacheRole.getArea().split("-")[0]);
                currentCityMode.setName(cacheRole.getArea().split("-")[1]);
            }else{
                currentProvinceModel.setName(cacheRole.getArea());
                currentCityMode.setName("");
            }

        }

        disposeRoleShow();

        // The healthy section (period, career, location) is hidden unless the active role id
        // equals the main role id.
        if (this.app.getMainRoleId() != this.app.getRole_id()) {
            this.healthy_layout.setVisibility(View.GONE);
        }

        // Free users get no personal information title, head row or nickname row.
        if (LoginServer.isFreeUser()) {
            this.personal_informal_title.setVisibility(View.GONE);
            this.head_layout.setVisibility(View.GONE);
            this.nickLayout.setVisibility(View.GONE);
        }

        // The scroll is posted so it runs after the layout pass, when the ScrollView knows its
        // content height.
        if (jumpType == 1){
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });

        }
    }

    /**
     * For a baby role the height row is hidden and the birthday row gets a different background
     * and drawable; onClick also ignores birthday taps for babies.
     */
    private void disposeRoleShow(){
        /**
         * 判断是否是宝宝
         */
        if (cacheRole.isBaby()){
            heightLayout.setVisibility(View.GONE);
            birthdayLayout.setBackgroundColor(getResources().getColor(R.color.white));
            birthday.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.baby_birthday_null, 0);
            birthday.setCompoundDrawablePadding(0);
        }
    }

    /**
     * 控制图片View样式
     *
     * @param isCircle
     */
    private void initImageView(boolean isCircle) {
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(isCircle);
        imageView.getHierarchy().setRoundingParams(roundingParams);
    }

    /**
     * head_layout gets its listener in initViews. The popup listeners route date, height and
     * period choices back to this activity.
     */
    @Override
    protected void initEvents() {
        confirmBtn.setOnClickListener(this);
        popWindow.setOnSelectHeitListener(this);
        popWindow.setOnHealthServiceListener(this);
        nickLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        introduceLayout.setOnClickListener(this);
        periodLayout.setOnClickListener(this);
        professionLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
    }

    /**
     * Each controller gets its own handler that weakly refers to this activity. The province
     * request's reply is handled as 4102, which fills cityList.
     */
    @Override
    protected void initController() {
        controller = new WriteInfoController(this, new ChageInforHandler(this));
        checkInController = new CheckInController(this,new ChageInforHandler(this));
        checkInController.getCheckProvince();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ElneriaApplication) getApplication()).removeActivity(this);
        // Called after removeActivity so the input method manager lets go of this activity once it
        // is destroyed.
        ModUtils.fixInputMethodManagerLeak(this);
    }

    /**
     * Shown instead of any edit screen while the current role is virtual.
     */
    public void showCannotChangeDialog() {
        DialogFactory dia = new DialogFactory(this);
        dia.createDialogTemplateSevenNoTitle(this.getString(R.string.nolatin_cannot_delete));
        dia.show();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any other check.
        if (ModUtils.isFastDoubleClick()) {
            return;
        }
        // title_left is exempt so a virtual role can still leave the page.
        if (NoLatinTips.currentRoleIsVirtual(this) && v.getId() != R.id.title_left) {
            showCannotChangeDialog();
            return;
        }

        switch (v.getId()){
            case R.id.nickname_layout:
                // Request 101. The new nickname comes back in onActivityResult, which also
                // refreshes cacheRole from the application role.
                Intent intent = new Intent(this, ModifyNickNameActivity.class);
                intent.putExtra("nickname",nicName.getText().toString());
                startActivityForResult(intent,101);
                break;
            case R.id.birthday_layout:
                ElneriaApplication applicationContext = (ElneriaApplication) getApplicationContext();
                StatisticsManager.statistics(applicationContext, 70100, 70105, 1, "");
                dismissKeyboard();
                if (cacheRole.isBaby()){//为宝宝
                    return;
                }
                // Limit passed to the date popup: 3 when the role's age is under 3, else 2. For
                // example age 2 gives 3 and age 30 gives 2.
                int max_limt = 2;
                int age = cacheRole.getAge();
                if(age < 3){
                    max_limt = 3;
                }else{
                    max_limt = 2;
                }
                popWindow.getDatePopupWindow(max_limt, cacheRole.getBirthday());
                break;
            case R.id.height_layout:
            case R.id.height_text:
                ElneriaApplication applicationContext2 = (ElneriaApplication) getApplicationContext();
                StatisticsManager.statistics(applicationContext2, 70100, 70106, 1, "");
                dismissKeyboard();
                // Opens the height popup at the current height; the chosen value arrives in
                // selectHeight.
                popWindow.getPopupWindowHeight(1, app.getCurrentRole().getSex(),null,null, cacheRole.getHeight());
                break;
            case R.id.title_left:
                ElneriaApplication applicationContext5 = (ElneriaApplication) getApplicationContext();
                StatisticsManager.statistics(applicationContext5, 70100, 70101, 1, "");
                onBackPressed();
                break;
            case R.id.user_header_image:
                ElneriaApplication applicationContext3 = (ElneriaApplication) getApplicationContext();
                StatisticsManager.statistics(applicationContext3, 70100, 70102, 1, "");
                dismissKeyboard();
                selectPicture();
                break;
            case R.id.head_layout:
                dismissKeyboard();
                selectPicture();
                break;
            // A virtual role gets a toast instead of a submit.
            case R.id.confirm_button:
                ElneriaApplication applicationContext4 = (ElneriaApplication) getApplicationContext();
                StatisticsManager.statistics(applicationContext4, 70100, 70107, 1, "");
                if (NoLatinTips.isVirtualRole(this)) {
                    ElneriaToast.showBlackToast(this, getString(R.string.nolatin_no_change));
                    return;
                }
                submitInfo();
                break;
            case R.id.introduce_layout:
                // Request 102. The result is applied only when the result code is also 102.
                Intent it = new Intent();
                it.setClass(this, IntroduceActivity.class);
                it.putExtra("introduce",introduceStr);
                startActivityForResult(it, 102);
                break;
            case R.id.fatburn_period_layout:
                dismissKeyboard();
                // The popup starts on the text for the current weight period; the choice arrives
                // in selectWeightPeriod.
                popWindow.getPopupWindowPeriod(DateUtils.getRoleWeightStringByPeriod(this,cacheRole.getWeightPeriod()));
                break;
            case R.id.fatburn_profession_layout:
                // Career editing reuses ModifyNickNameActivity with isFrom 1 under request 103.
                // The placeholder text is not passed as an existing value, so the editor opens
                // empty when no career is set.
                Intent enterprise_intent = new Intent(this, ModifyNickNameActivity.class);
                if (!profession.getText().toString().equals(getString(R.string.information_info1))){
                    enterprise_intent.putExtra("nickname", profession.getText().toString());
                }
                enterprise_intent.putExtra("isFrom",1);
                startActivityForResult(enterprise_intent, 103);
                break;
            case R.id.fatburn_location_layout:
                // Prevents stacking a second picker over one that is already showing.
                if (cityPicker != null && cityPicker.isShow()) return;
                showCitiyList();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a province-and-city picker whose initial selection is the current models, or the
     * first province and its first city when none is set. A selection writes the area into
     * cacheRole and sends the health service update, and the 4130 reply shows it in the location
     * label.
     */
    private void showCitiyList(){
        if (cityList == null) return;
        cityPicker = new CityPickerView.Builder(this)
                .textSize(20)
                .title(getString(R.string.check_in_city_info))
                .backgroundPop(0xa0000000)
                .titleBackgroundColor("#234Dfa")
                .titleTextColor("#474747")
                .backgroundPop(0xa0000000)
                .confirTextColor("#000000")
                .cancelTextColor("#000000")
                .textSize(24)
                .textColor(Color.parseColor("#474747"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(5)
                .itemPadding(10)
                .onlyShowProvinceAndCity(true)
                .province(currentProvinceModel == null ? cityList.get(0).getName() : currentProvinceModel.getName())
                .city(currentCityMode == null ? cityList.get(0).getCityModels().get(0).getName() : currentCityMode.getName())
                .build();
        cityPicker.initProvinceDatas(this,cityList);
        cityPicker.show();
        cityPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
            @Override
            public void onSelected(ClassProvinceModel province, ClassCityModel city, DistrictBean district) {
                if (location != null) {
                    currentProvinceModel = province;
                    currentCityMode = city;
                    String area  = "";
                    // If either name is empty only the province name is stored; otherwise the two
                    // are joined with a dash, e.g. "Zhejiang" and "Hangzhou" give
                    // "Zhejiang-Hangzhou".
                    if (com.elneria.commonlibrary.util.TextUtils.isEmpty(province.getName())
                            || com.elneria.commonlibrary.util.TextUtils.isEmpty(city.getName())){
                        area = province.getName();
                    }else{
                        area = province.getName().concat("-").concat(city.getName());
                    }
                    cacheRole.setArea(area);
                    showLoading();
                    updateRoleHealthyServiceMessage();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Bottom popup with gallery and camera buttons; its third action has no label and does
     * nothing.
     */
    private void selectPicture() {
        String btn1 = this.getResources().getString(R.string.write_selcete);
        String btn2 = this.getResources().getString(R.string.write_take);
        String btn3 = this.getResources().getString(R.string.button_cancel);
        new PopwindowUtils(this).
                initNewBottomPopwindow(btn1, btn2, "", btn3, new PopwindowUtils.HandlerListenerExpandThrid() {

                    @Override
                    public void threeClick() {
                    }

                    @Override
                    public void oneClick() {
                        selectFromPhone();
                    }

                    @Override
                    public void twoClick() {
                        takePoto();
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /**
     * 完善资料
     */
    private void submitInfo() {
        String name = nicName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ElneriaToast.showToast(this, R.string.input_nickname);
            return;
        }
        if (!ModUtils.isNickName(name)) {
            ElneriaToast.showToast(this, R.string.nickname_err);
            return;
        }
        if (cacheRole.getRemote_user_id() > 0) {
            cacheRole.setRemark_name(nicName.getText().toString());
        } else {
            cacheRole.setName(nicName.getText().toString());
        }

        cacheRole.setIs_athlete(false);
        // With a new head picture, the upload goes first, and the role update follows in
        // elneriaCallBack. Without one, the update is sent now.
        if (!headPath.equals("")) {

            showLoading();
            aliYun.asyncUploadHeadToAliYun(headPath);
        } else {
            showLoading();
            updateRoleMessageToServer();
        }
    }

    /**
     * Sends cacheRole to the server through WriteInfoController.updateRole; the reply is handled
     * as 4110.
     */
    private void updateRoleMessageToServer() {
        // 更新目标体重和脂肪率
        if (cacheRole.getGoal_weight() != app.getCurrentRole().getGoal_weight()) {
            // weight_change_target is the goal minus today's weight; a goal of 55 with today's
            // weight of 60 gives -5.
            cacheRole.setChange_goal_weight_time(System.currentTimeMillis());
            cacheRole.setWeight_change_target(cacheRole.getGoal_weight() - app.getTodayBody().getWeight());
            long lastTime = app.getTodayBody().getTime();
            long distance = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), lastTime);
            // A day distance of 0 or less means today's body record is the latest one, so the goal
            // fat is element 1 of ReportDirect's ideal fat array. Otherwise the goal fat is reset
            // to 0.
            if (distance <= 0) {
                // 最新记录为今天
                float goalFat = ReportDirect.GetIdealFatArray(cacheRole, app.getTodayBody())[1];
                cacheRole.setGoal_fat(goalFat);
            } else {
                cacheRole.setGoal_fat(0f);
            }
        }
        // Without a birthday on either role no request is sent, and the loading view is dismissed
        // here because no reply will come to do it.
        if (app.getCurrentRole() == null
                || TextUtils.isEmpty(app.getCurrentRole().getBirthday())
                || TextUtils.isEmpty(cacheRole.getBirthday())) {
            dissMissLoading();
            return;
        }

        // The role time is refreshed only when height, birthday or goal weight differs from the
        // saved role.
        if (cacheRole.getHeight() != app.getCurrentRole().getHeight() ||
                !cacheRole.getBirthday().equals(app.getCurrentRole().getBirthday()) ||
                cacheRole.getGoal_weight() != app.getCurrentRole().getGoal_weight()) {
            cacheRole.setTime(System.currentTimeMillis());
        }

        if (controller != null) {
            ((WriteInfoController) controller).updateRole(cacheRole);
        }
    }

    /**
     * Sends only period, career and area for the role id; the reply is handled as 4130, separately
     * from the full role update.
     */
    private void updateRoleHealthyServiceMessage(){
        if (controller != null) {
            ((WriteInfoController) controller).updateRoleHealthyServiceMessage(cacheRole.getRole_id(),cacheRole.getWeightPeriod(),cacheRole.getCareer(),cacheRole.getArea());
        }
    }


    /**
     * 隐藏键盘
     */
    public void dismissKeyboard() {
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            nicName.clearFocus();
        }
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        // Toggles rather than forces, so calling it while the keyboard is open hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Handles the results of the photo, crop, nickname, introduction and career screens, each
     * identified by its request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // NONE is 0, the same value as Activity.RESULT_CANCELED, so a cancelled screen of any kind
        // is ignored.
        if (resultCode == NONE) {
            return;
        }
        // Handled before the data null check because the camera writes to temp.jpg through
        // EXTRA_OUTPUT and may return no intent data; the saved file is then sent to the 250-pixel
        // crop.
        if (requestCode == PHOTOHRAPH) {
            // 设置文件保存路径这里放在跟目录下
            File picture = new File(Environment.getExternalStorageDirectory()
                    + "/temp.jpg");
            ModUtils.startPhotoZoom(this, ElneriaFileUtils.getUriForFile(this, picture), 250);
        }

        if (data == null) {
            return;
        }

        // 读取相册缩放图片
        if (requestCode == PHOTOZOOM) {
            // A gallery pick returns the image URI in the data, which is sent to the same crop
            // step.
            ModUtils.startPhotoZoom(this, data.getData(), 250);
        }
        // 处理结果
        if (requestCode == PHOTORESOULT) {
            initImageView(true);
            Uri uri = Uri.parse("file:///" + WriteInformationAct.cacheHeadPath);
            // The cropped picture is always written to the same path, so Fresco's memory and disk
            // entries for that URI are evicted first; otherwise the old cached picture would be
            // shown.
            clearHeadCache(uri);
            imageView.setImageURI(uri);
            headPath = WriteInformationAct.cacheHeadPath;

            // The upload starts right after cropping. On success, elneriaCallBack stores the URL
            // and calls updateRoleMessageToServer.
            if (!headPath.equals("")) {
                showLoading();
                aliYun.asyncUploadHeadToAliYun(headPath);
            }
        }

        if (requestCode == 101){
            String nickName = data.getStringExtra("nickName");
            if (nickName != null){
                nicName.setText(nickName);
            }
            // Re-copies the application role, which drops any unsent change in cacheRole, then
            // notifies both observers so other screens refresh.
            cacheRole = new RoleEntity(app.getCurrentRole());
            AffectionDataChage.getInstance().notifyDataChange(new Integer(0));
            DynamicDataChange.getInstance().notifyDataChange(42);
        }
        if (requestCode == 102 && resultCode == 102){
            if (data.getStringExtra("introduce") != null){
                introduceName.setText(StringUtils.subStringForName(data.getStringExtra("introduce"), 15));
                introduceStr = data.getStringExtra("introduce");
            }
        }
        // An empty result keeps the previous career. Nothing is sent here; ModifyNickNameActivity
        // (isFrom 1) has already saved the career on the server before it returned.
        if (requestCode == 103){
            String nickName = data.getStringExtra("nickName");
            if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(nickName)){
                cacheRole.setCareer(nickName);
                profession.setText(nickName);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Request codes: 3 is the camera permission, 7 is storage for taking a photo, and 4 is storage
     * for the gallery. Empty arrays end the method.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions.length <= 0) {
            return;
        }
        if (grantResults.length <= 0) {
            return;
        }
        switch (requestCode) {
            case 3: //照相
                // After the camera is granted, storage is still required before the capture
                // starts, so a missing storage grant chains into request 7.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (!PermissionUtil.checkPermissions(this, storagePermissions)) {
                        ActivityCompat.requestPermissions(this, storagePermissions, 7);
                    }
                    else {
                        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 指定照片保存路径（SD卡），temp.jpg为一个临时文件，每次拍照后这个图片都会被替换
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(this, new File(Environment
                                .getExternalStorageDirectory(), "temp.jpg")));
                        startActivityForResult(captureIntent, PHOTOHRAPH);
                    }
                }
                else {
                    // The settings dialog is shown only when the system will no longer show its
                    // own rationale.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        DialogFactory.showPermissionDialog(this, getString(R.string.permission_take_photo), Manifest.permission.CAMERA, 3, false);
                    }
                }
                break;
            case 7://照相文件读写
                // Both storage permissions must be granted; a result with fewer than two entries
                // does nothing.
                if (grantResults.length >= 2) {
                    //用户选择了允许
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 指定照片保存路径（SD卡），temp.jpg为一个临时文件，每次拍照后这个图片都会被替换
                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(this, new File(Environment
                                .getExternalStorageDirectory(), "temp.jpg")));

                        startActivityForResult(intent1, PHOTOHRAPH);
                    }
                    else {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            DialogFactory.showPermissionDialog(this, getString(R.string.permission_storage), Manifest.permission.READ_EXTERNAL_STORAGE, 7, false);
                        }
                    }
                }

                break;
            case 4://相册
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                    pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            IMAGE_UNSPECIFIED);
                    startActivityForResult(pickIntent, PHOTOZOOM);
                }
                else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        DialogFactory.showPermissionDialog(this, getString(R.string.permission_storage), Manifest.permission.READ_EXTERNAL_STORAGE, 4, false);
                    }
                }
                break;
        }
    }

    /**
     * 清除头像图片缓存
     */
    private void clearHeadCache(Uri uri) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
    }

    /**
     * On Android M and later, the camera permission is checked first, then storage, and each
     * missing one starts the matching request code; the capture starts only when both are held.
     * Older versions start the capture directly.
     */
    @Override
    public void takePoto() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtil.checkPermission(this, Manifest.permission.CAMERA)) {
                PermissionUtil.requestPermission(this, Manifest.permission.CAMERA, 3);
            }
            else if (!PermissionUtil.checkPermissions(this, permissions)) {
                ActivityCompat.requestPermissions(this, permissions, 7);
            }
            else {
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定照片保存路径（SD卡），temp.jpg为一个临时文件，每次拍照后这个图片都会被替换
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(this, new File(Environment
                        .getExternalStorageDirectory(), "temp.jpg")));

                startActivityForResult(intent1, PHOTOHRAPH);
            }
        }
        else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 指定照片保存路径（SD卡），temp.jpg为一个临时文件，每次拍照后这个图片都会被替换
            intent.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(this, new File(Environment
                    .getExternalStorageDirectory(), "temp.jpg")));

            startActivityForResult(intent, PHOTOHRAPH);
        }
    }

    /**
     * On Android M and later, a missing storage permission is requested under code 4, whose grant
     * opens the same pick intent.
     */
    @Override
    public void selectFromPhone() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            if (!PermissionUtil.checkPermissions(this, permissions)) {
                PermissionUtil.requestPermissions(this, permissions, 4);
            }
            else {
                // Read
                Intent it2 = new Intent(Intent.ACTION_PICK, null);
                it2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_UNSPECIFIED);
                startActivityForResult(it2, PHOTOZOOM);
            }
        }
        else {
            // Read
            Intent it2 = new Intent(Intent.ACTION_PICK, null);
            it2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_UNSPECIFIED);
            startActivityForResult(it2, PHOTOZOOM);
        }
    }

    /**
     * The popup date arrives as "yyyy年MM月dd日" and is stored as yyyyMMdd, e.g. "1990年05月20日"
     * becomes "19900520", before the role update is sent.
     */
    @Override
    public void selectDate(String date) {
        date = DateUtils.changeOldTimeStringToNewTimeString(date, "yyyy年MM月dd日", "yyyyMMdd");
        cacheRole.setBirthday(date);
        showLoading();
        updateRoleMessageToServer();
    }

    /**
     * values must be a whole-number string: "172" becomes 172, and something like "172.5" makes
     * Integer.parseInt throw NumberFormatException.
     */
    @Override
    public void selectHeight(String values) {
        cacheRole.setHeight(Integer.parseInt(values));
        showLoading();
        updateRoleMessageToServer();
    }

    /**
     * The area is chosen in showCitiyList's picker instead, so this popup callback stores nothing.
     */
    @Override
    public void selectArea(String valuse) {

    }

    /**
     * Only the health service update is sent, not the full role update.
     */
    @Override
    public void selectWeightPeriod(int period, String periodString) {
        this.cacheRole.setWeightPeriod(period);
        showLoading();
        updateRoleHealthyServiceMessage();
    }

    /**
     * Holds the activity only weakly, so queued replies do not keep a finished activity alive.
     * Once the activity is still reachable, every message first dismisses the loading view.
     */
    static class ChageInforHandler extends Handler {

        WeakReference<ChangeInforAct> mWeakReference;

        public ChageInforHandler(ChangeInforAct instance) {
            super();
            if (mWeakReference == null) {
                mWeakReference = new WeakReference<ChangeInforAct>(instance);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeakReference == null || mWeakReference.get() == null)
                return;
            mWeakReference.get().dissMissLoading();
            // After releaseVariable has cleared app and cacheRole, the reply is dropped.
            if (mWeakReference.get().app == null || mWeakReference.get().cacheRole == null || mWeakReference == null)
                return;
            switch (msg.what) {
                case 4130:
                    // Saves the role, refreshes the period, area and career labels, and then makes
                    // a copy of cacheRole the application's current role.
                    OperationDB_Role.updateRoleDB(mWeakReference.get(), mWeakReference.get().cacheRole);
                    mWeakReference.get().period.setText(DateUtils.getRoleWeightStringByPeriodDisplay(
                            mWeakReference.get(),mWeakReference.get().cacheRole.getWeightPeriod()));
                    if (!TextUtils.isEmpty(mWeakReference.get().cacheRole.getArea())){
                        mWeakReference.get().location.setText(mWeakReference.get().cacheRole.getArea());
                    }
                    if (!TextUtils.isEmpty(mWeakReference.get().cacheRole.getCareer())){
                        mWeakReference.get().profession.setText(mWeakReference.get().cacheRole.getCareer());
                    }
                    mWeakReference.get().app.setCurrentRole(new RoleEntity(mWeakReference.get().cacheRole));
                    if (mWeakReference.get().jumpType == 1) {
                        DynamicDataChange.getInstance().notifyDataChange(new Integer(92));
                    }
                    break;
                case 4110:// 更新角色资料
                    // The role info row is inserted only while the application role still holds
                    // the old values; this must run before setCurrentRole below, or the height,
                    // birthday and goal weight comparison would never find a change.
                    if (mWeakReference.get().cacheRole.getGoal_fat() > 0 &&
                            (mWeakReference.get().cacheRole.getHeight() != mWeakReference.get().app.getCurrentRole().getHeight() ||
                                    !mWeakReference.get().cacheRole.getBirthday().equals(mWeakReference.get().app.getCurrentRole().getBirthday()) ||
                                    mWeakReference.get().cacheRole.getGoal_weight() != mWeakReference.get().app.getCurrentRole().getGoal_weight()))
                    {
                        // 插入一条脂肪率
                        OperationDB_Role.insertToRoleInfos(mWeakReference.get(), mWeakReference.get().cacheRole);
                    }

                    OperationDB_Role.updateRoleDB(mWeakReference.get(), mWeakReference.get().cacheRole);

                    // Compared before the application role is replaced, so a birthday change is
                    // still visible here.
                    if (!mWeakReference.get().cacheRole.getBirthday().equals(mWeakReference.get().app.getCurrentRole().getBirthday())){
                        //修改了出生日期，清除缓存
                        SharedPreferenceUtils.clearLocalWeightDetailCacheFiles(mWeakReference.get());
                    }

                    // 将从后台获得的相关数据及标记位存入application的Role数据中
                    mWeakReference.get().height.setText((int) mWeakReference.get().cacheRole.getHeight() + " cm");

                    String format1 = DateUtils.changeOldTimeStringToNewTimeString(
                            mWeakReference.get().cacheRole.getBirthday(), "yyyyMMdd",
                            "yyyy.MM.dd");
                    if ("".equals(format1)) {
                        format1 = DateUtils.changeOldTimeStringToNewTimeString(
                                mWeakReference.get().cacheRole.getBirthday(), "yyyy-MM-dd",
                                "yyyy.MM.dd");
                    }
                    mWeakReference.get().birthday.setText(format1);
                    mWeakReference.get().app.setCurrentRole(new RoleEntity(mWeakReference.get().cacheRole));
                    // The 3001 result tells the caller that a new head picture was uploaded in
                    // this session.
                    if (mWeakReference.get().headUrlBack != null)
                        mWeakReference.get().setResult(3001);
                    DynamicDataChange.getInstance().notifyDataChange(42);
                    // Broadcasts the updated role id so other components can reload the role.
                    Intent it = new Intent();
                    it.putExtra("CURRENT_ROLE_ID", mWeakReference.get().cacheRole.getRole_id());
                    it.setAction("com.elneria.setting.updateRoleMessage");
                    mWeakReference.get().sendBroadcast(it);
                    break;
                case 4107:
                    // 4107 and 4113 show the message object's text as a toast.
                    ElneriaToast.showToast(mWeakReference.get(), msg.obj.toString());
                    break;
                case 4102:
                    JSONArray array = (JSONArray) msg.obj;
                    // Fills cityList, which unlocks the area picker.
                    mWeakReference.get().cityList = mWeakReference.get().checkInController.parseClassProvinceCity(array);
                    break;
                case 4113:
                    ElneriaToast.showToast(mWeakReference.get(),msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Finishes directly, without showing the save reminder dialog.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Clears the views and state. Note that it also sets the application's current role to null,
     * and clearMessage must run while controller is still set.
     */
    @Override
    protected void releaseVariable() {
        super.releaseVariable();
        imageView = null;
        nicName = null;
        birthday = null;
        height = null;
        confirmBtn = null;
        imm = null;
        cacheRole = null;
        popWindow = null;
        // Clears the role on the application itself, not just this activity's reference.
        app.setCurrentRole(null);
        app = null;
        headUrlBack = null;
        ((WriteInfoController) controller).clearMessage();
        controller = null;
        closeDialog();
    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
    }

    /**
     * Continues the save after an upload. On success the URL goes into headUrlBack and cacheRole
     * before updateRoleMessageToServer runs. On failure a toast is shown and loading ends, while
     * headPath stays set so a later submit uploads again.
     */
    private ElneriaAliYunUploadCallBack elneriaCallBack = new ElneriaAliYunUploadCallBack() {

        @Override
        public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult, String requestId,
                              String backUrl) {
            headUrlBack = backUrl;
            cacheRole.setHead_portrait_url(headUrlBack);
            updateRoleMessageToServer();
            Log.i("elneriaCallBack", "reqestid=" + requestId + "----backUrl=" + backUrl);
        }

        @Override
        public void onFailured(PutObjectRequest inputResult, ClientException clientException,
                               ServiceException serviceException, String msg) {
            ElneriaLog.i("elneriaError", clientException != null ? clientException.getMessage() : "-----"
                    + (serviceException != null ? serviceException.getMessage() : ""));

            ElneriaToast.showToast(ChangeInforAct.this, getString(R.string.request_failed));
            dissMissLoading();
        }
    };

    /**
     * The save button reruns submitInfo, which validates and sends again, and the other button
     * finishes without saving.
     */
    private void handlerRemindSaveInfoDialog() {
        String msg = this.getString(R.string.dialog_back_content);
        String left = ChangeInforAct.this.getString(R.string.button_surrender);
        String right = this.getString(R.string.button_save);
        dialogFactory = null;
        if (dialogFactory == null) {
            dialogFactory = new DialogFactory(this);
            dialogFactory.createModelMaxTwoLineTextDialog(R.layout.dialog_model_max_two_line_text, msg, right, left);
            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    submitInfo();
                }
            });
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
        }
        dialogFactory.show();
    }


    /**
     * Dismisses and drops the dialog only while it is showing.
     */
    private void closeDialog() {
        if (dialogFactory != null && dialogFactory.isShowing()) {
            dialogFactory.dismiss();
            dialogFactory = null;
        }
    }

    /**
     * Returns true when the nickname is non-empty and the nickname, head picture, birthday or
     * height differs from the saved values. For example, with a height snapshot of 170 and a
     * cacheRole height of 172 it returns true, and an empty nickname returns false.
     */
    private boolean isSave() {
        nicStr = nicName.getText().toString().trim();
        if (TextUtils.isEmpty(nicStr)) {
            return false;
        }
        if (cacheRole.getRemote_user_id() > 0) {
            // A remote role compares against the saved remark name and a local role against the
            // saved name, in line with how submitInfo stores the nickname.
            return !(TextUtils.equals(nicStr, app.getCurrentRole().getRemark_name()) && TextUtils.isEmpty(headPath)
                    && TextUtils.equals(birthdayString, cacheRole.getBirthday())
                    && heightFloat == cacheRole.getHeight());
        } else {
            return !(TextUtils.equals(nicStr, app.getCurrentRole().getName()) && TextUtils.isEmpty(headPath)
                    && TextUtils.equals(birthdayString, cacheRole.getBirthday())
                    && heightFloat == cacheRole.getHeight());
        }
    }



}
