/*
 * Collects a role's birthday, height and optional avatar, then sends them through
 * WriteInfoController to create a new role or update an existing one, depending on the "isFirst"
 * intent extra. Clicks open PopwindowUtils pickers. Their callbacks (selectDate, selectHeight,
 * takePoto, selectFromPhone) fill the shared fields birthdayString, heightFloat and headPath. On
 * submit, a newly picked avatar is uploaded first and its server URL is put into cacheRole before
 * the create or update call. MyHandler routes the controller's replies back to the activity. After
 * a successful save, the role is stored locally and handle() moves on to the main tabs or the QR
 * scan screen.
 */
package com.elneria.login;

import android.Manifest;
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.device.ScanQrcodeAct;
import com.elneria.activity.device.WriteInformationAct;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.WriteInfoController;
import com.elneria.db.DBHelper;
import com.elneria.db.OperationDB_Role;
import com.elneria.db.OperationDB_User;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.login.UserEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.PopwindowUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class WriteDetailsAct extends ElneriaActivity implements View.OnClickListener, PopwindowUtils.selectListener {
    private TextView writeDetailsTv;
    private SimpleDraweeView headImg;
    private TextView birthday;
    private TextView height;
    private Button confirmBtn;
    private ElneriaApplication app;
    private PopwindowUtils popWindow;
    private DialogFactory dialogFactory;
    private MyHandler mHandler;
    private BaseController controller;
    private long userID;
    /**
     * True while a new role is being created. handlerNew sets it from the "isFirst" extra, and
     * onActivityResult clears it when the scan screen returns fromeKey 1. It also decides whether
     * back finishes directly or asks to log out.
     */
    private boolean isFrist = true;
    private String nicName;
    /**
     * Read from the intent in onCreate with default 0. goNext maps 0 to one label and any other
     * value to the other; initData and handlerNew use 1 versus anything else to choose the default
     * avatar.
     */
    private int sex;
    /**
     * Holds the birthday as yyyyMMdd digits, written by selectDate or read from the "birthday"
     * extra. handlerCreateRoleSucceed parses it with Long.parseLong, so it must contain digits
     * only.
     */
    private String birthdayString;
    /**
     * Height in centimetres as parsed by selectHeight; it is displayed truncated to an int.
     */
    private float heightFloat;
    /**
     * Empty means no new avatar was chosen. It becomes cacheHeadPath after a crop result and is
     * reset to "" when the scan screen sends the user back. Submission uploads the file only when
     * this is non-empty.
     */
    private String headPath = "";
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Compared against resultCode in onActivityResult; Activity.RESULT_CANCELED is also 0, so a
     * cancelled camera, picker or crop returns early.
     */
    public static final int NONE = 0;
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 缩放
    public static final int PHOTORESOULT = 3;// 结果
    /**
     * The single RoleEntity that collects every value. It is built in initData, filled by
     * handlerNew in edit mode, sent to the controller, and then saved to the database and set as
     * the current role.
     */
    private RoleEntity cacheRole;
    /**
     * Computed once when the class loads. onActivityResult reads the cropped image from this file
     * when PHOTORESOULT arrives.
     */
    public static final String cacheHeadPath = Environment.getExternalStorageDirectory().getPath() + "/elneria/cacheHead.png";
    /**
     * Set only when the "profile_image_url" extra is non-empty and not the literal text "null".
     */
    private String imageUrl = null;
    /**
     * Request code for the ScanQrcodeAct launch in handle(); onActivityResult checks it before the
     * image codes.
     */
    public static final int WRITE_REQUEST_CODE = 19;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: popWindow and mHandler must exist before initEvents and
        // initController register them, and initData runs after initViews because it writes into
        // headImg and the text views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_write_details);
        app = (ElneriaApplication) this.getApplicationContext();

        if (this.getIntent() != null) {
            nicName = getIntent().getStringExtra("nickName");
            sex = getIntent().getIntExtra("sex", 0);
        }
        popWindow = new PopwindowUtils(this);
        mHandler = new MyHandler(this);
        setTitle();
        initViews();
        initEvents();
        initController();
        initData();
        ((ElneriaApplication) getApplication()).addActivity(this);
    }

    @Override
    protected void initViews() {
        // Binds the views and applies the bold or regular font to each label.
        writeDetailsTv = (TextView) findViewById(R.id.write_details_title);
        ModUtils.setTypeface(this, writeDetailsTv, "bold.otf");
        headImg = (SimpleDraweeView) findViewById(R.id.head_img);
        birthday = (TextView) findViewById(R.id.birthday_text);
        height = (TextView) findViewById(R.id.height_text);
        confirmBtn = (Button) findViewById(R.id.btn_next);
        ModUtils.setTypeface(this, this.birthday, "bold.otf");
        ModUtils.setTypeface(this, this.height, "bold.otf");
        ModUtils.setTypeface(this, (TextView) findViewById(R.id.write_details_info), "regular.otf");
        ModUtils.setTypeface(this, (TextView) findViewById(R.id.height_title), "regular.otf");
        ModUtils.setTypeface(this, (TextView) findViewById(R.id.birthday_title), "regular.otf");
    }

    @Override
    protected void setTitle() {
        ((RelativeLayout) findViewById(R.id.title)).setBackgroundColor(Color.parseColor("#00ffffff"));
        ((TextView) findViewById(R.id.title_left)).setBackgroundResource(R.drawable.icon_back_black_new);
        ((TextView) findViewById(R.id.title_left)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Debounced at 1000 ms. In edit mode back asks to log out; in first-run mode it
                // just finishes.
                if (!ModUtils.isFastDoubleClick(1000)) {
                    StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 10200, 70101, 1, "");
                    if (!isFrist) {
                        handlerLogoutDialog();
                    } else {
                        finish();
                    }

                }
            }
        });
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode the key is consumed and the logout dialog shown. In first-run mode the
        // activity finishes and the event still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isFrist) {
                handlerLogoutDialog();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shares dialogFactory with the other dialogs and creates it lazily. Confirming wipes the
     * "user-Info" preferences and the application data, clears the third-party login flag, and
     * restarts at LoginOrRegisterAct with CLEAR_TOP.
     */
    private void handlerLogoutDialog() {
        String alertTitle = getString(R.string.quit_remind);
        String right = getString(R.string.button_confirm);
        String left = getString(R.string.button_cancel);
        if (dialogFactory == null) {
            dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
        }
        dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(alertTitle), right, left);
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferenceUtils.clearFile(WriteDetailsAct.this, "user-Info");
                ((ElneriaApplication) getApplication()).clearAllData();
                ((ElneriaApplication) getApplication()).exit();
                SharedPreferenceUtils.saveIsFromQQ(WriteDetailsAct.this, false);
                Intent intent = new Intent(WriteDetailsAct.this, LoginOrRegisterAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });
        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogFactory.dismiss();
                dialog.dismiss();
            }
        });
        dialogFactory.show();
    }

    @Override
    protected void initEvents() {
        // Only the avatar and the two value fields are registered here; popWindow reports picks
        // back through the selectListener methods of this class.
        headImg.setOnClickListener(this);
        birthday.setOnClickListener(this);
        height.setOnClickListener(this);
        popWindow.setOnSelectHeitListener(this);
    }

    @Override
    protected void initData() {
        Intent data = this.getIntent();
        // A missing or zero "userID" extra falls back to the user id held by the application.
        userID = data.getLongExtra("userID", 0);
        if (userID == 0) {
            userID = app.getUser_id();
        }

        // 判断是否来自QQ登录
        if (SharedPreferenceUtils.getIsFromQQ(this)) {
            String openid = SharedPreferenceUtils.getFrom_token_openid(this).getString("from_qq_openid");
            SharedPreferenceUtils.getThirdPartqqNmae(this, openid);
            String headImageUrl = SharedPreferenceUtils.getThirdPartqqTouXiangUrl(this, openid);
            if (!headImageUrl.equals("")) {
                initImageView(true);
                headImg.setImageURI(Uri.parse(headImageUrl));
            } else {
                initImageView(true);
                if (sex == 1) {
                    headImg.setImageURI(Uri.parse("res:///2131232058"));
                } else {
                    headImg.setImageURI(Uri.parse("res:///2131232114"));
                }
            }
        }

        if (data.getStringExtra("profile_image_url") != null && !data.getStringExtra("profile_image_url").equals("null") && !data.getStringExtra("profile_image_url").equals("")) {
            imageUrl = data.getStringExtra("profile_image_url");
        }
        // This block runs unconditionally, so its image (profile_image_url or the sex-based
        // default) replaces whatever the branch above set.
        if (imageUrl != null) {
            initImageView(true);
            headImg.setImageURI(Uri.parse(imageUrl));
        } else {
            initImageView(true);
            if (sex == 1) {
                headImg.setImageURI(Uri.parse("res:///2131232058"));
            } else {
                headImg.setImageURI(Uri.parse("res:///2131232114"));
            }
        }

        // cacheRole must exist before handlerNew, which writes the edit-mode values into it.
        cacheRole = new RoleEntity();
        cacheRole.setUser_id(userID);
        if (imageUrl != null) {
            cacheRole.setHead_portrait_url(imageUrl.trim());
        } else {
            cacheRole.setHead_portrait_url("");
        }
        handlerNew();
        // The welcome dialog appears only when a non-empty "username" extra was passed.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("username"))) {
            handlerWelcomeDialog(getIntent().getStringExtra("username"));
        }
    }

    private void handlerWelcomeDialog(String name) {
        String normalMsg = getString(R.string.write_zhanghao, name);
        String rememberPassword = getString(R.string.jixu);
        SpannableString msp = new SpannableString(normalMsg);
        // Colors from character 7 to the end of the formatted text, so the message must have at
        // least 7 characters or setSpan rejects the range.
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dialog_text_brown_color)), 7, normalMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (dialogFactory == null) {
            dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
        }
        dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, msp, rememberPassword, getString(R.string.call_cancel));
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogFactory.show();
    }


    /**
     * In edit mode, copies the existing role from the extras into cacheRole and the views. goNext
     * later compares the form values against these copies to detect changes.
     */
    private void handlerNew() {
        Intent data = this.getIntent();
        isFrist = data.getBooleanExtra("isFirst", true);
        long roleId = data.getLongExtra("roleId", 0);
        String name = data.getStringExtra("name");
        birthdayString = data.getStringExtra("birthday");
        heightFloat = data.getFloatExtra("height", 0);
        // This local shadows the sex field and defaults to -1, so a missing extra falls through to
        // the non-1 default avatar.
        int sex = data.getIntExtra("sex", -1);
        String headUrl = data.getStringExtra("headurl");
        if (!isFrist) {
            if (!TextUtils.isEmpty(headUrl)) {
                initImageView(true);
                headImg.setImageURI(Uri.parse(headUrl));
            } else {
                initImageView(true);
                if (sex == 1) {
                    headImg.setImageURI(Uri.parse("res:///2131232058"));
                } else {
                    headImg.setImageURI(Uri.parse("res:///2131232114"));
                }
            }
            cacheRole.setRole_id(roleId);
            cacheRole.setSex(sex);
            cacheRole.setName(name);
            cacheRole.setBirthday(birthdayString);
            cacheRole.setHeight(heightFloat);
            cacheRole.setHead_portrait_url(headUrl);
            // Converts the stored form for display, e.g. "19900215" becomes "1990.02.15".
            birthday.setText(DateUtils.changeOldTimeStringToNewTimeString(birthdayString, "yyyyMMdd", "yyyy.MM.dd"));
            // The cast drops the fraction, e.g. 172.6 shows as "172 cm".
            height.setText((int) (heightFloat) + " cm");
        }
    }

    @Override
    protected void initController() {
        // The controller posts its results to mHandler, which dispatches them to the handler
        // methods below.
        controller = new WriteInfoController(this, mHandler);
    }

    @Override
    public void selectDate(String data) {
        // The picker returns a date like "1990年02月15日". It is shown as "1990.02.15" and stored as
        // "19900215".
        String showDateString = DateUtils.changeOldTimeStringToNewTimeString(data, "yyyy年MM月dd日", "yyyy.MM.dd");
        birthday.setText(showDateString);
        birthdayString = DateUtils.changeOldTimeStringToNewTimeString(data, "yyyy年MM月dd日", "yyyyMMdd");
        // The confirm button is enabled only once a height has also been shown.
        if (height != null && !height.getText().equals("")) {
            confirmBtn.setEnabled(true);
        }
    }

    @Override
    public void takePoto() {
        // On Android 6.0 and later, the camera permission is asked first (code 3), then storage
        // (code 7). When both are held, the capture writes to temp.jpg on external storage, the
        // same file onActivityResult reads for PHOTOHRAPH. Older versions launch the camera
        // directly.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            //获取读写内存卡内容权限
            String[] permission = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            //动态申请相机权限
            if (!PermissionUtil.checkPermission(this, Manifest.permission.CAMERA)) {
                PermissionUtil.requestPermission(this, Manifest.permission.CAMERA,3);
            } else {
                //检测存储卡权限
                if (!PermissionUtil.checkPermissions(this, permission)) {
                        ActivityCompat.requestPermissions(this, permission,7);
                } else {
                    Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(this,
                            new File(android.os.Environment.getExternalStorageDirectory(), "temp.jpg")));
                    startActivityForResult(intent1, WriteDetailsAct.PHOTOHRAPH);
                }
            }
        }else{
            Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(this,
                    new File(android.os.Environment.getExternalStorageDirectory(), "temp.jpg")));
            startActivityForResult(intent1, PHOTOHRAPH);
        }
    }

    @Override
    public void selectFromPhone() {
        // Storage permission is requested with code 4. Once granted, the gallery is opened for any
        // image type and returns under PHOTOZOOM.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            String[] permission1 = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            if (!PermissionUtil.checkPermissions(this, permission1)) {
                PermissionUtil.requestPermissions(this, permission1,4);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(intent, WriteDetailsAct.PHOTOZOOM);
            }
        }else{
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
            startActivityForResult(intent, WriteDetailsAct.PHOTOZOOM);
        }
    }

    @Override
    public void selectHeight(String height) {
        // The parameter shadows the field, so this.height is the TextView. The picker value must
        // be numeric; otherwise Float.parseFloat throws NumberFormatException.
        this.height.setText(height + " cm");
        heightFloat = Float.parseFloat(height);
        if (birthday != null && !birthday.getText().equals("")) {
            confirmBtn.setEnabled(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Holds the activity weakly so a pending reply cannot keep a destroyed activity alive.
     * Messages that arrive after it is collected are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<WriteDetailsAct> reference;

        MyHandler(WriteDetailsAct mActivity) {
            this.reference = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (reference != null && reference.get() != null) {
                // The loading indicator is hidden for every reply before the switch dispatches on
                // the message code.
                reference.get().dissMissLoading();
                switch (msg.what) {
                    case WriteInfoController.REQUEST_FAILED:
                        reference.get().dissMissLoading();
                        break;
                    case WriteInfoController.REQUEST_UPLOAD_HEAD_SUCCEED:
                        String head_url = msg.getData().getString("head_url", "");
                        reference.get().handlerUploadHeadImageSucceed(head_url);
                        break;
                    case WriteInfoController.REQUEST_CRATER_ROLE_SUCCEED:
                        long serverTime = msg.getData().getLong("server_time", 0);
                        long roleId = msg.getData().getLong("role_id", 0);
                        reference.get().handlerCreateRoleSucceed(serverTime, roleId);
                        break;
                    case WriteInfoController.REQUEST_UPDATE_ROLE_SUCCEED:
                        reference.get().handleUpdateRoleSucceed();
                        break;
                    case WriteInfoController.REQUEST_ERROR:
                        // REQUEST_ERROR carries its text in msg.obj, which must be non-null here.
                        reference.get().showToast(msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void showToast(String msg) {
        ElneriaLog.i(WriteInformationAct.class.getSimpleName(), "请求失败提示");
        ElneriaToast.showToast(getApplication(), msg);
    }

    /**
     * @param headUrl 上传到服务器的而头像URL
     */
    public void handlerUploadHeadImageSucceed(String headUrl) {
        // In first-run mode, the uploaded URL completes cacheRole and role creation follows. In
        // edit mode, the server is updated only if a compared value differs from cacheRole;
        // otherwise the flow goes straight to handle().
        ElneriaLog.i(WriteInformationAct.class.getSimpleName(), "上传头像成功");
        cacheRole.setHead_portrait_url(headUrl);
        if (isFrist) {
            ((WriteInfoController) controller).createRole(cacheRole);
        } else {//添加角色成功之后，只可以修改 姓名，生日，头像，身高(自己修改姓名，头像就判断是否改变，其他的不做判断，只是赋值)
            if (!TextUtils.equals(birthdayString, cacheRole.getBirthday())
                    || heightFloat != cacheRole.getHeight()
                    || !TextUtils.equals(nicName, cacheRole.getName())
                    || !TextUtils.equals(headPath, cacheRole.getHead_portrait_url())) {
                updateRoleMessageToServer();
            } else {
                handle();
            }
        }
    }

    /**
     * @param serverTime 服务器返回时间
     * @param roleId     角色id
     */
    public void handlerCreateRoleSucceed(long serverTime, long roleId) {
        // Steps run in order: record the CreateRole analytics event and log in as the new role id,
        // update the analytics data in the database, then fill and store cacheRole, link the user
        // to the role and move on. Any exception is printed and handle() is skipped, so the screen
        // stays open.
        ElneriaLog.i(WriteInformationAct.class.getSimpleName(), "创建角色信息成功");
        try {
            JSONObject properties = new JSONObject();
            properties.put("is_first_create", true);
            properties.put("result", true);
            properties.put("error_code", 0);
            properties.put("reason_of_failure", "");
            properties.put("role_id", roleId); //角色 id
            properties.put("role_nickname", cacheRole.getName()); //角色昵称
            properties.put("role_sex", cacheRole.getSexEx()); //角色性别
            properties.put("role_race", SuperPropertiesUtils.getCurrentRoleRace(cacheRole)); //角色人种
            // Requires birthdayString to be digits only, e.g. "19900215" is sent as 19900215.
            properties.put("role_birthday", Long.parseLong(birthdayString)); //角色生日
            properties.put("role_age", cacheRole.getAge()); //角色年龄
            properties.put("role_height", cacheRole.getHeight()); //角色身高
            properties.put("age_characteristic", SuperPropertiesUtils.getAgeCharacteristic(cacheRole)); //年龄段
            properties.put("scene", 1); //场景（触点­场景）
            SensorsDataAPI.sharedInstance().track("CreateRole", properties);
            app.registerSuperProperties();
            SensorsDataAPI.sharedInstance().login(String.valueOf(roleId));
            int version = DBHelper.getInstance(this.getApplicationContext()).openDatabase().getVersion();
            DBHelper.getInstance(this.getApplicationContext());
            DBHelper.updateSensorsdata(this.getApplicationContext(), version);
            cacheRole.setServer_time(serverTime);
            // The server's role id is set before cacheRole becomes the current role and is written
            // to the database.
            cacheRole.setRole_id(roleId);
            app.setCurrentRole(cacheRole);
            cacheRole.setMaximum_weighing_time(5);//默认5个
            cacheRole.setRealBirthday(cacheRole.getBirthday());
            //把角色信息保存在数据库
            OperationDB_Role.insertRoleDB(this, cacheRole);
            // Fetches the step settings for the new role in the background, using the shared
            // loading dialog.
            new AsyncMessageUtils(this, loadingDialog).downloadUserStepSteting(cacheRole.getUser_id(), roleId);

            UserEntity user = app.getCurrentUser();
            // The current user may be null; when present, its role id is updated in memory and in
            // the database.
            if (user != null) {
                user.setRole_id(roleId);
                OperationDB_User.updateUserRoleId(this, user, roleId);
            }
            //更新到缓存
            SharedPreferenceUtils.putValue(getApplicationContext(), "user-Info", "role_id", roleId);
            handle();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleUpdateRoleSucceed() {
        // cacheRole already holds the values sent by updateRoleMessageToServer, so the same object
        // is saved and set as the current role.
        ElneriaLog.i(WriteInformationAct.class.getSimpleName(), "更新角色信息成功");
        OperationDB_Role.updateRoleDB(this, cacheRole);
        AppUtil.getApp(getApplication()).setCurrentRole(cacheRole);
        handle();
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored with a toast while offline. Otherwise each action is debounced at
        // 1000 ms and counted in statistics before it runs.
        if (!HttpUtils.isNetworkConnected(this)) {
            ElneriaToast.showToast(this, getString(R.string.toast_no_network));
        } else {
            switch (v.getId()) {
                case R.id.btn_next:
                    if (!ModUtils.isFastDoubleClick(1000)) {
                        StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 10200, 70107, 1, "");
                        goNext();
                    }
                    break;
                case R.id.head_img:
                    if (!ModUtils.isFastDoubleClick(1000)) {
                        StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 10200, 70102, 1, "");
                        // Opens the photo source menu, whose choices call takePoto or
                        // selectFromPhone.
                        popWindow.getPopupWindowPhoto(1, null, null);
                    }
                    break;
                case R.id.height_text:
                    if (!ModUtils.isFastDoubleClick(1000)) {
                        StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 10200, 70106, 1, "");
                        // Opens the height picker with the current sex and height so it can start
                        // from the present value.
                        popWindow.getPopupWindowHeight(1, sex, null, null, heightFloat);
                    }
                    break;
                case R.id.birthday_text:
                    if (!ModUtils.isFastDoubleClick(1000)) {
                        StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 10200, 70105, 1, "");
                        // Starts the date picker at the chosen birthday, or at the role's stored
                        // birthday when none has been picked yet.
                        if (birthdayString == null || birthdayString.equals("")) {
                            popWindow.getDatePopupWindow(2, cacheRole.getBirthday());
                        } else {
                            popWindow.getDatePopupWindow(2, birthdayString);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void goNext() {
        // Until a value is picked, each TextView still shows its placeholder string, so text equal
        // to the placeholder means the field is missing.
        String height_str = height.getText().toString().trim();
        if (TextUtils.equals(getString(R.string.write_height), height_str)) {
            ElneriaToast.showToast(this, R.string.input_bodyheight);
            return;
        }
        String birth_str = birthday.getText().toString().trim();
        if (TextUtils.equals(getString(R.string.write_details_birthday), birth_str)) {
            ElneriaToast.showToast(this, R.string.input_birthday);
            return;
        }
        // sex 0 selects the nv string and any other value the nan string; the label is inserted
        // into the confirmation message.
        String nan = sex == 0 ? getString(R.string.nv) : getString(R.string.nan);
        if (isFrist) {
            handlerSubmitUserInfoDialog(nan);
        } else {
            // A new avatar is uploaded first, and the save continues in
            // handlerUploadHeadImageSucceed once the URL comes back.
            if (!TextUtils.isEmpty(headPath)) {//修改了头像
                ElneriaLog.i(WriteInformationAct.class.getSimpleName(), "头像改变了");
                showLoading();
                File head_img = new File(headPath);
                ((WriteInfoController) controller).uploadUserHeaderImg(userID, head_img);
            } else {
                // Nothing changed, so no request is sent and the flow continues as if saved.
                if (TextUtils.equals(birthdayString, cacheRole.getBirthday())
                        && heightFloat == cacheRole.getHeight()
                        && TextUtils.equals(nicName, cacheRole.getName())) {
                    ElneriaLog.i(WriteInformationAct.class.getSimpleName(), "信息没有变化不会更新用户信息");
                    handle();
                } else {
                    ElneriaLog.i(WriteInformationAct.class.getSimpleName(), "姓名或生日或者身高改变了");
                    updateRoleMessageToServer();
                }
            }
        }
    }

    private void updateRoleMessageToServer() {
        // Copies the current form values into cacheRole, stamps the current time and sends the
        // update. handleUpdateRoleSucceed then stores the same object.
        showLoading();
        cacheRole.setName(nicName);
        cacheRole.setSex(sex);
        cacheRole.setBirthday(birthdayString);
        cacheRole.setHeight(heightFloat);
        cacheRole.setTime((System.currentTimeMillis()));
        cacheRole.setIs_athlete(false);
        ((WriteInfoController) controller).updateRole(cacheRole);
    }

    private void handle() {
        // With the "isExperience" extra, all activities are closed and the main tabs open.
        // Otherwise the role id is marked under "is_download_complete" and the scan screen opens
        // for a result.
        if (getIntent().getBooleanExtra("isExperience", false)) {
            Intent intent = new Intent(this, MainTabActivity.class);
            app.closeAllActivity();
            startActivity(intent);
        } else {
            SharedPreferenceUtils.putValue(this, "is_download_complete", String.valueOf(cacheRole.getRole_id()), true);

            Intent intent = new Intent(this, ScanQrcodeAct.class);
            intent.putExtra("entrance", 0);
            intent.putExtra("type_code_from", "type_from_writedetail");

            startActivityForResult(intent, WRITE_REQUEST_CODE);
        }
    }

    /**
     * 提交用户信息
     */
    private void handlerSubmitUserInfoDialog(String sex) {
        // Setting the field to null forces a fresh DialogFactory every time this dialog is shown.
        dialogFactory = null;
        if (dialogFactory == null) {
            dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
        }
        String context = getString(R.string.write_dialog_content, sex);
        SpannableString msp = new SpannableString(context);
        // Colors exactly one character at the first place the sex label appears in the formatted
        // message.
        int lengthSex = context.indexOf(sex);
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dialog_text_brown_color)), lengthSex, lengthSex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, msp, getString(R.string.write_dialog_false), getString(R.string.call_cancel));
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Copies the form into cacheRole. Without an avatar, role creation starts at once.
                // With an avatar, it uploads first and creation follows in
                // handlerUploadHeadImageSucceed, since isFrist is still true.
                dialog.dismiss();
                cacheRole.setName(nicName);
                cacheRole.setSex(WriteDetailsAct.this.sex);
                cacheRole.setBirthday(birthdayString);
                cacheRole.setHeight(heightFloat);
                cacheRole.setTime((System.currentTimeMillis()));
                cacheRole.setIs_athlete(false);
                if (headPath == null || "".equals(headPath)) {
                    showLoading();
                    ((WriteInfoController) controller).createRole(cacheRole);
                } else {
                    showLoading();
                    File head_img = new File(headPath);
                    ((WriteInfoController) controller).uploadUserHeaderImg(userID, head_img);
                }
            }
        });
        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogFactory.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scan screen returns fromeKey 1 to send the user back for editing: the screen
        // switches to edit mode and forgets the local avatar path. Any other return closes this
        // activity.
        if (requestCode == WRITE_REQUEST_CODE) {
            if (data != null && data.getIntExtra("fromeKey", 0) == 1) {
                isFrist = false;
                headPath = "";
            } else {
                this.finish();
            }

        }
        // Checked after the scan-screen branch, so a cancelled scan result is still handled above.
        if (resultCode == NONE)
            return;
        // The camera result is handled before the null check because the photo is read from
        // temp.jpg, not from the returned intent. It is passed to startPhotoZoom with size 250.
        if (requestCode == PHOTOHRAPH) {
            // 裁剪拍照完成的照片
            ModUtils.startPhotoZoom(this, ElneriaFileUtils.getUriForFile(this, new File(android.os.Environment.getExternalStorageDirectory() + "/temp.jpg")), 250);
        }
        if (data == null) {
            return;
        }
        // A gallery pick supplies its image URI in the returned intent; it goes to the same 250
        // step.
        if (requestCode == WriteDetailsAct.PHOTOZOOM) {
            // 读取相册缩放图片
            ModUtils.startPhotoZoom(this, data.getData(), 250);
        }
        // The image is read from cacheHeadPath. Its cached copies are evicted first so the view
        // reloads the file instead of showing an earlier image at the same URI. Setting headPath
        // marks the avatar as changed for submission.
        if (requestCode == WriteDetailsAct.PHOTORESOULT) {
            // 处理结果
            initImageView(true);
            Uri uri = Uri.parse("file:///" + cacheHeadPath);
            clearHeadCache(uri);
            headImg.setImageURI(uri);
            headPath = cacheHeadPath;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request arrives with empty arrays and is ignored.
        if (permissions.length <= 0) {
            return;
        } else if (grantResults.length <= 0) {
            return;
        }
        switch (requestCode) {
            case 3://拍照
                // Once the camera is granted, this repeats takePoto's storage check and, if both
                // storage permissions are held, launches the capture.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//点击允许
                    //检测存储卡权限
                    String[] permission = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                    if (!PermissionUtil.checkPermissions(this, permission)) {
                        ActivityCompat.requestPermissions(this, permission, 7);
                     }else{
                            Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
                            intent1.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(this,
                                    new File(android.os.Environment.getExternalStorageDirectory(), "temp.jpg")));
                            startActivityForResult(intent1, WriteDetailsAct.PHOTOHRAPH);
                        }
                } else {
                    // When the user denied and no rationale should be shown, a dialog about the
                    // missing permission is displayed instead.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        DialogFactory.showPermissionDialog(this, getString(R.string.permission_take_photo), Manifest.permission.CAMERA, 3, false);
                    }
                }
                break;
            case 4://相册
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//点击允许
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                    startActivityForResult(intent, WriteDetailsAct.PHOTOZOOM);
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        DialogFactory.showPermissionDialog(this, getString(R.string.permission_storage), Manifest.permission.READ_EXTERNAL_STORAGE, 4, false);
                    }
                }
                break;
            case 7://拍照时申请的存储卡权限
                // Both entries must be granted; their order matches the READ then WRITE array
                // requested under code 7.
                if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(this,
                            new File(android.os.Environment.getExternalStorageDirectory(), "temp.jpg")));
                    startActivityForResult(intent1, WriteDetailsAct.PHOTOHRAPH);
                } else if (grantResults.length >= 2) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        DialogFactory.showPermissionDialog(this, getString(R.string.permission_storage), Manifest.permission.READ_EXTERNAL_STORAGE, 7, false);
                    }
                }
                break;
        }
    }

    private void clearHeadCache(Uri uri) {
        // Removes the URI from Fresco's memory and disk caches so the next load reads the file
        // again.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
    }

    /**
     * @param isCircle 是否显示为圆形
     */
    private void initImageView(boolean isCircle) {
        // Applies circular or plain rounding to the avatar view's hierarchy; every call here
        // passes true.
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(isCircle);
        headImg.getHierarchy().setRoundingParams(roundingParams);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the application, clears the controller's pending messages and removes
        // queued handler messages, so no reply reaches this activity after destruction.
        super.onDestroy();
        app.removeActivity(this);
        app = null;
        ((WriteInfoController) controller).clearMessage();
        controller = null;
        mHandler.removeCallbacksAndMessages(null);
    }

}
