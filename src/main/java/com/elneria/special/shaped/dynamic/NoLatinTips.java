/*
 * Manages an extra virtual role kept beside the user's main role. It inserts a one-time timeline
 * tip, plays a full-screen animation before creating that role on the server and switching to it,
 * shows or hides purchase prompts depending on whether the current role is virtual, and deletes
 * the role together with its tip. Every member is static, and state is shared through the
 * "user-Info" and "nolatininfo" preference files, the local database helpers and the application's
 * current role and user. Creation runs in a fixed order: startCreateVirtualRole, then playGif,
 * which calls onStop, then createVirtualRole, which saves the role, then downloadBodyIndex, which
 * broadcasts the switch.
 */
package com.elneria.special.shaped.dynamic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.elneria.R;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.bluetoothscan.BTBle;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.BaseDialogFactory;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaFileUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndexNew;
import com.elneria.db.OperationDB_Role;
import com.elneria.db.OperationDB_User;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.ChangeRoleEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.login.UserEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.statistics.StatisticsManager;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.DrawableUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.widget.dialog.DialogFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class declares no fields, so all persistent state lives in preferences, the database and the
 * application object reached through AppUtil.getApp.
 */
public class NoLatinTips {

    /**
     * 获取动态中拼宝的tip
     * 如果当前所在的不是主账号，也返回空
     */
    public static TimeLineEntity getTip(Context context) {
        // A type-63 entry is built and returned only when four checks pass: no virtual role
        // exists, the current role is the main role, this role has no type-63 rows yet, and its
        // per-role shown flag is not set. In every other case the method returns null.
        TimeLineEntity timeLineEntity = new TimeLineEntity();
        RoleEntity currentRole = AppUtil.getApp(context).getCurrentRole();
        long mainRoleId = AppUtil.getApp(context).getMainRoleId();
        long role_id = currentRole.getRole_id();
        boolean currentIsMainRole = mainRoleId == role_id ? true : false;
        boolean hasVirtualRole = hasVirtualRole(context);
        // The key ends with the role id, so each role has its own flag; for role 42 the key is
        // "nolatintip_show42".
        Boolean show = (Boolean) SharedPreferenceUtils.getValue(context, "user-Info", "nolatintip_show" + currentRole.getRole_id(), Boolean.class);
        Log.i("test","show"+show);
        // Any count of 1 or more means this role already has a type-63 entry, so noLatinUser
        // becomes false and no new tip is made.
        int timeLineCountByType = OperationDB.getTimeLineCountByType(context, currentRole.getRole_id(), 63);
        boolean noLatinUser = timeLineCountByType < 1;
        if (!hasVirtualRole && currentIsMainRole && noLatinUser &&!show) {
            timeLineEntity.setLocal_time(System.currentTimeMillis());
            timeLineEntity.setRole_id(currentRole.getRole_id());
            timeLineEntity.setContent(ElneriaApplication.getContext().getString(R.string.dyn_lostweight));
            timeLineEntity.setType(63);
            timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(timeLineEntity.getLocal_time(), "yyyyMMdd"));
            // The entry is written to the database first so that the row id it returns can be set
            // on the entity handed back to the caller.
            long timeLineId = OperationDB.insertTimeLineIndexDB(context, timeLineEntity);
            timeLineEntity.setId(timeLineId);
            timeLineEntity.initDynData();
            // Setting the flag after the insert makes the tip one-time per role: later calls for
            // the same role fail the !show check and return null.
            SharedPreferenceUtils.putValue(context, "user-Info", "nolatintip_show" + currentRole.getRole_id(), true);
            return timeLineEntity;
        }
        return null;
    }

    public static void clickAddRoleFromDyn(final MainTabActivity tabActivity) {
        // The dynamic-page entry point goes straight into the guarded creation flow below.
        startCreateVirtualRole(tabActivity);
    }

    public static void clickAddRoleFromTrend(final MainTabActivity tabActivity) {
    }
    /**
     * 动态页和趋势页点击添加拼宝
     */
    private static void startCreateVirtualRole(final MainTabActivity tabActivity) {

        //判断是否是快速点击
        if (ModUtils.isFastDoubleClick(1000)) {
            // Taps that isFastDoubleClick reports within its 1000 ms window end here, before any
            // dialog is shown or any request is sent.
            return;
        }

        // Role creation starts only when the animation dialog reports onStop, which happens 8000
        // ms after the image is set or at once if loading fails.
        playGif(tabActivity, new NoLatinTips.IPlayListener() {
            @Override
            public void onStop() {
                createVirtualRole(tabActivity, new ICreateSuccessListener() {
                    @Override
                    public void onSuccess(final RoleEntity role) {
                        downloadBodyIndex(role, tabActivity);
                    }

                    // Nothing is done here on failure, because each failure path in
                    // createVirtualRole that has a listener already shows a toast.
                    @Override
                    public void onFail(String msg) {

                    }
                });
            }
        });
    }


    public static void downloadBodyIndex(RoleEntity role, final MainTabActivity activity) {
                // The role switch is announced first, and only then is the activity's loading
                // indicator dismissed.
                change(role, activity);
        activity.dissMissLoading();
    }

    /**
     * 创建成功后，切换到创建的拼宝
     */
    private static void change(RoleEntity role, final MainTabActivity activity) {
        // The activity parameter is not passed on; the switch depends only on the role.
        changeCurrentRole(role);
    }

    /**
     * 切换拼宝
     */
    private static void changeCurrentRole(RoleEntity role) {
        // The current role is not changed here. The role is wrapped in a ChangeRoleEntity and
        // published through the DynamicDataChange singleton for its observers.
        ChangeRoleEntity changeRoleEntity = new ChangeRoleEntity();
        changeRoleEntity.setRole(role);
        DynamicDataChange.getInstance().notifyDataChange(changeRoleEntity);

    }

    public static void deleteVirtualTip(Context context) {
        // Removal of the tip row is left entirely to the database helper.
        OperationDB_BodyIndexNew.deleteVirtualRoleTip(context);
    }

    public static void showCreateSuccessDialog(Activity activity) {

        // The flag is stored before the dialog is built. isShowCreatePinBaoInTrend reads it, so
        // from then on the trend-page create prompt stays hidden.
        SharedPreferenceUtils.putValue(activity, "user-Info", "virtualrole_created", true);
        DialogFactory dialogFactory = new DialogFactory(activity);
        SpannableString spannableString = new SpannableString(activity.getString(R.string.nolatin_dialog_content));
        // The dialog has an empty title, the string-resource content as a spannable, and a single
        // button.
        dialogFactory.createModelTitleOneButton("", spannableString,  activity.getString(R.string.nolatin_dialog_button));
    }

    /**
     * 判断当前用户是否有拼宝角色
     */
    public static boolean hasVirtualRole(Context context) {
        // The answer comes from the role table, not from the current role, so it holds whichever
        // role is active.
        return OperationDB_Role.hasVirtualRole(context);
    }

    /**
     * 拿到拼宝角色数据
     */
    public static RoleEntity getVirtualRole(Context context) {
        // Callers such as deleteVirtualRole treat a null result as "no virtual role stored".
        return OperationDB_Role.getVirtualRole(context);
    }


    /**
     * 播放gif动画
     */
    public static void playGif(final Activity activity, final IPlayListener listener) {
        // The dialog uses the weighting_activity style and is later sized to fill the screen.
        final Dialog dialog = new Dialog(activity, R.style.weighting_activity);
        Window window = dialog.getWindow();
        // Window flags are changed only on API 19 and above. requestFeature has to run before the
        // dialog gets content, which is why this block comes before show and setContentView; any
        // exception is caught so the dialog still opens.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The dialog is shown before its layout and image controller are set, and they are
        // attached further down.
        dialog.show();
        Uri uri = Uri.parse("res:///2131232854");
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri) //加载gif资源
                .setAutoPlayAnimations(true)  // 设置加载图片完成后是否直接进行播放
                .setControllerListener(new BaseControllerListener <ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id,
                                                @Nullable ImageInfo imageInfo,
                                                @Nullable Animatable anim) {
                        // Calling the base method first keeps BaseControllerListener's own
                        // handling before the loop count and timer are set.
                        super.onFinalImageSet(id, imageInfo, anim);
                        try {
                            // Forces the animated drawable to play once by writing its private
                            // loop-count field. If the class or the field is missing or inaccessible, the
                            // exception is swallowed and the animation keeps its own looping.
                            Field mLoopCount = Class.forName("com.facebook.fresco.animation.drawable.AnimatedDrawable2").getDeclaredField("mLoopCount");
                            mLoopCount.setAccessible(true);
                            mLoopCount.set(anim, 1);// 设置循环次数
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Handler handler = new Handler(Looper.getMainLooper());
                        // The dialog is dismissed and onStop is called 8000 ms after the final
                        // image is set, however long the animation itself runs. If the image fails
                        // to load, onFailure does the same at once.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                listener.onStop();
                            }
                        }, 8000);  // 设置循环加载时间
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        // On a load failure the dialog closes and onStop runs at once, so creation
                        // still goes ahead without the animation.
                        dialog.dismiss();
                        listener.onStop();
                    }
                })
                .build();

        // Width and height are set to MATCH_PARENT so the dialog covers the whole window, and
        // windowAnimations 0 gives no open or close animation resource.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = 0;
        window.setAttributes(params);
        dialog.setContentView(R.layout.layout_virtualrole_gif);
        // The view is looked up through the window after setContentView, and the controller is
        // attached last, so loading starts only once the layout exists.
        SimpleDraweeView viewById = (SimpleDraweeView) window.findViewById(R.id.body_trend);
        viewById.setController(controller);
        // Back and outside touches cannot close the dialog, so only the controller listener
        // dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 创建拼宝角色
     */
    public static void createVirtualRole(final Activity context, final ICreateSuccessListener listener) {
        // The user id is read from the application object for both the local role and the request.
        ElneriaApplication application = AppUtil.getApp(context);
        // A local role is built with fixed defaults (name, height 165, sex 0, birthday, virtual
        // flag 1) and the current user id. The same object is later filled with server fields,
        // saved and passed to the listener.
        final RoleEntity roleEntity = new RoleEntity();
        roleEntity.setName("品宝");
        roleEntity.setHeight(165);
        roleEntity.setSex(0);
        roleEntity.setBirthday("19880724");
        roleEntity.setUser_id(application.getUser_id());
        roleEntity.setTime(System.currentTimeMillis());
        roleEntity.setIs_athlete(false);
        roleEntity.setVirtual(1);
        roleEntity.setHead_portrait_url("https://cdn.example/server/push/skin/default_head.png");
        RequestEntity requestEntity = new RequestEntity("upload_role", "3.0");
        requestEntity.setMethodJava("role/uploadRole");
        requestEntity.addParam("user_id", application.getUser_id());
        requestEntity.addParam("role_name", roleEntity.getName());
        // Height is kept in centimetres locally but sent in metres: 165 / 100f gives 1.65.
        requestEntity.addParam("height", (float)roleEntity.getHeight() / 100f);
        requestEntity.addParam("sex", roleEntity.getSex());
        requestEntity.addParam("birthday", roleEntity.getBirthday());
        requestEntity.addParam("head_portrait_url", roleEntity.getHead_portrait_url());
        requestEntity.addParam("is_athlete", 0);
        requestEntity.addParam("goal_fat", 0);
        requestEntity.addParam("goal_weight", 0);
        // This parameter marks the upload as a virtual role. The athlete flag and both goals are
        // sent as 0.
        requestEntity.addParam("virtualRole", 1);
        HttpUtils.getJson(context, requestEntity, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                    //创建拼宝成功
                    final ResponseEntity entity = new ResponseEntity(response);
                    try {
                        JSONObject jsonObject = entity.getResp();
                        // getLong throws JSONException when role_id or server_time is missing or
                        // not numeric, which sends control to the catch block below.
                        long role_id = jsonObject.getLong("role_id");
                        roleEntity.setRole_id(role_id);
                        long server_time = jsonObject.getLong("server_time");
                        roleEntity.setServer_time(server_time);
                        int maximum_weighing_time = 5;
                        // The maximum weighing time is fixed at 5 and is not read from the
                        // response.
                        roleEntity.setMaximum_weighing_time(maximum_weighing_time);
                        if (jsonObject.has("user_id")) {
                            // A local user is made only when the response carries user_id and the
                            // role has no positive user id yet. The role id is then also stored
                            // under "role_id" in "user-Info".
                            if (roleEntity.getUser_id() <= 0) {
                                long user_id = jsonObject.getLong("user_id");
                                UserEntity userEntity = new UserEntity();
                                userEntity.setUser_id(user_id);
                                userEntity.setRole_id(roleEntity.getRole_id());
                                userEntity.setPhone_no("13800000000");
                                userEntity.setWechat_id("ceshi");
                                userEntity.setWechat_token("ceshi");
                                // createUser inserts the user or updates an existing row with the
                                // same id, and records the user id in preferences.
                                createUser(context, userEntity);
                                roleEntity.setUser_id(user_id);
                                SharedPreferenceUtils.putValue(context, "user-Info", "role_id", roleEntity.getRole_id());
                            }
                        }
                        // The role is written locally before onSuccess. If any field read from the
                        // response throws, the role is not saved and onFail runs.
                        OperationDB_Role.insertRoleDB(context, roleEntity);
                        // The listener gets the same RoleEntity that was saved, now holding the
                        // server's role id and server time.
                        listener.onSuccess(roleEntity);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // When the listener is null, the failure is not reported and no toast is
                        // shown.
                        if (listener != null) {
                            listener.onFail(context.getString(R.string.nolatin_create_fail));
                            ElneriaToast.showBlackToast(context, context.getString(R.string.nolatin_create_fail));
                        }
                    }
            }

            @Override
            public void onFailure(Throwable arg0, JSONObject response) {
                if (listener != null) {
                    // Failures that return a JSON body report the fixed creation-failed string,
                    // both to the listener and as a toast.
                    listener.onFail(context.getString(R.string.nolatin_create_fail));
                    ElneriaToast.showBlackToast(context, context.getString(R.string.nolatin_create_fail));
                }
            }

            @Override
            public void onFailure(Throwable error, String response) {
                if (listener != null) {
                    // Failures that return a string body pass that raw response text on as the
                    // message and show it as the toast.
                    listener.onFail(response);
                    ElneriaToast.showBlackToast(context, response);
                }
            }
        });
    }

    /**
     * 创建用户只考虑存到本地
     */
    public static void createUser(Context context, UserEntity userEntity) {
        //这里有两个角色，主账号和拼宝角色，但是对应的用户都是同一个
        if (OperationDB_User.selectUserByUserIdDB(context, userEntity.getUser_id()) == null) {
            //不存在就新建
            OperationDB_User.insertUserDB(context, userEntity);
        } else {
            //如果存在就更新
            OperationDB_User.updateUserDB(context, userEntity);
        }
        //将userid传入配置文件
        SharedPreferenceUtils.putValue(context, "user-Info", "user_id", userEntity.getUser_id());
    }


    public static void initNolatinTop(View view, Context context) {
        if (view == null) {
            // A null view makes the call a no-op.
            return;
        }
        ElneriaApplication application = AppUtil.getApp(context);
        if (application != null) {
            // The banner's visibility follows only whether the current role is virtual.
            boolean currentRoleIsVirtual = application.getCurrentRole().isVirtual();
            TextView tvTop = (TextView) view.findViewById(R.id.tv_nolatin_top);
            if (tvTop != null) {
                if (currentRoleIsVirtual) {
                    tvTop.setVisibility(View.VISIBLE);
                    ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
                    // The theme colour is used only when the theme version is above the default
                    // theme id and the theme is completed; otherwise the fixed colour resource
                    // applies.
                    if (currentTheme != null && currentTheme.getVersion() > ThemeModel.DEFAULT_THEME_ID
                            && currentTheme.isCompleted()) {
                        tvTop.setTextColor(Color.parseColor(currentTheme.getCommonColorValue()));
                    } else {
                        tvTop.setTextColor(context.getResources().getColor(R.color.dynamic_no_latin_notify_color));
                    }
                } else {
                    tvTop.setVisibility(View.GONE);
                }
            }
        }
    }


    public static void initNolatinTip(Activity activity, View view, int type) {
        boolean currentRoleIsVirtual = currentRoleIsVirtual(activity);
        int show = -1;
        // show starts at -1, but both branches replace it with VISIBLE or GONE before it is used.
        if (currentRoleIsVirtual) {
           show = View.VISIBLE;
            // Only types 220006 and 220003 record an ad-view statistic. Other types, for example
            // 220004 from initAddDeviceTip, only set visibility.
            if (type == 220006) {
                SuperPropertiesUtils.staticsViewAd(220006,0,"");
            } else if (type == 220003) {
                SuperPropertiesUtils.staticsViewAd(220003,0,"");
            }
        } else {
            show = View.GONE;
        }
        // The type is passed on, but visibility is still decided only by the role check above.
        initBuyTip(activity, view, show, type);

    }

    /**
     * 根据条件，选择显示购买
     */
    public static void initBuyTip(Activity activity, View view, int show, int type) {
        View tobuy = view.findViewById(R.id.rl_tobuy);
        // Views without rl_tobuy are left untouched. When it exists, the ad is set up even if it
        // is being hidden.
        if (tobuy != null) {
            tobuy.setVisibility(show);
            initWeightDetailAd(tobuy, activity);
        }
    }

    /**
     * 初始化
     * @param tools 工具
     */
    public static void initTools(ArrayList <View> tools, final Activity context) {
        //非拼宝，非国际版，用户绑定了设备
        if (!NoLatinTips.currentRoleIsVirtual(context) && NoLatinTips.isNoLatinUser(context)
                && AppUtil.getApp(context).getCurrentUser() != null && AppUtil.getApp(context).getCurrentUser().getHas_device() != 0 ) {
            // The page is added only when the current role is not virtual, isNoLatinUser holds, a
            // current user exists, and that user's has_device is non-zero; otherwise the list is
            // left as is.
            View tools_nolatin_tip = LayoutInflater.from(context).inflate(R.layout.pager_nolatin_tip, null);
            TextView tv_buy = (TextView) tools_nolatin_tip.findViewById(R.id.tv_buy);
            ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
            SimpleDraweeView by_bg = (SimpleDraweeView) tools_nolatin_tip.findViewById(R.id.by_bg);
            // This check compares getThemeId with the default id, whereas initNolatinTop compares
            // getVersion. A themed background is read from a file inside the theme's zip path
            // through a content Uri.
            if (currentTheme != null && currentTheme.getThemeId() > ThemeModel.DEFAULT_THEME_ID) {
                by_bg.setImageURI(ElneriaFileUtils.getUriForFile(context, new File(ModUtils.getZipFilePath(currentTheme.getZipPath(), currentTheme.getCommonAdModule().getAdBackgroundIcon()))));
            } else {
                by_bg.setImageURI(Uri.parse("res:///2131230971"));
            }
            // The tag carries no data; only its type TagVritual sets this view apart.
            TagVritual viritualTag = new TagVritual();
            tools_nolatin_tip.setTag(viritualTag);
            tools_nolatin_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SuperPropertiesUtils.staticsViewAd(220002, 0, "");
                    // The click records statistic 220002 and then goBuy with the same type, which
                    // maps it to buy-scale code 1.
                    goBuy(context, 220002);
                }
            });
            setButtonBg(context, tv_buy);
            // Index 0 places the purchase page before every existing tool view.
            tools.add(0, tools_nolatin_tip);
            // The 220008 statistic is recorded each time the page is added, not when it is
            // clicked.
            statistics(220008);
        }
    }



    /**
     * 趋势中体重详情中添加拼宝
     */
    public static void initWeightDetailAd(View view, final Activity context) {
        // This sets up an existing view in the same way initTools sets up its inflated page. A
        // missing tv_buy is fine, since setButtonBg returns early on null.
        TextView tv_buy = (TextView) view.findViewById(R.id.tv_buy);
        ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
        SimpleDraweeView by_bg = (SimpleDraweeView) view.findViewById(R.id.by_bg);
        if (currentTheme != null && currentTheme.getThemeId() > ThemeModel.DEFAULT_THEME_ID) {
            by_bg.setImageURI(ElneriaFileUtils.getUriForFile(context, new File(ModUtils.getZipFilePath(currentTheme.getZipPath(), currentTheme.getCommonAdModule().getAdBackgroundIcon()))));
        } else {
            by_bg.setImageURI(Uri.parse("res:///2131230971"));
        }
        // The view's tag is replaced by a new TagVritual on every call.
        TagVritual viritualTag = new TagVritual();
        view.setTag(viritualTag);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuperPropertiesUtils.staticsViewAd(220002,0,"");
                goBuy(context, 220002);
            }
        });
        setButtonBg(context, tv_buy);
    }

    /**
     * 替换背景
     */
    public static void setButtonBg(Context context, View tv_button) {
        // A null button gets no background at all.
        if (tv_button == null) {
            return;
        }
        ThemeModel theme = ThemeManager.getInstance().getCurrentTheme();
        // The theme colour is used only for a logged-in user (id above 0) whose theme has a
        // positive version and is completed; otherwise the default blue selector is used.
        if (AppUtil.getApp(context).getUser_id() > 0 && theme != null && theme.getVersion() > 0 && theme.isCompleted()) {
            int radius = context.getResources().getDimensionPixelOffset(R.dimen.button_radius_new);
            String colorValue = theme.getCommonColorValue();
            int normalColor = Color.parseColor(colorValue);
            // The pressed colour puts alpha 0x80 in front of the colour's hex digits: "#1DAFFA"
            // becomes "#801DAFFA", about half opacity. This needs colorValue to be "#" followed by
            // six hex digits.
            int pressedColor = Color.parseColor("#80" + colorValue.substring(1, colorValue.length()));
            int ubableColor = context.getResources().getColor(R.color.button_background_disable);

            // Three rounded drawables with the same radius, in normal, pressed and disabled
            // colours, are combined into one state-list drawable.
            Drawable stateDrawable = DrawableUtils.createStateListDrawable(
                    DrawableUtils.createGradientDrawableForColorInt(radius, normalColor, normalColor, 0),
                    DrawableUtils.createGradientDrawableForColorInt(radius, pressedColor, pressedColor, 0),
                    DrawableUtils.createGradientDrawableForColorInt(radius, ubableColor, ubableColor, 0));
            tv_button.setBackgroundDrawable(stateDrawable);
        } else {
            tv_button.setBackgroundResource(R.drawable.button_background_blue_selector_new);
        }
    }

    /**
     * 当前角色是否是拼宝
     */
    public static boolean currentRoleIsVirtual(Context context) {
        ElneriaApplication application = AppUtil.getApp(context);
        RoleEntity currentRole = application.getCurrentRole();
        // A null current role counts as not virtual. isVirtualRole and currentRoleIsRemote, by
        // contrast, call the current role directly.
        boolean isVirtualRole = currentRole != null ? currentRole.isVirtual() : false;
        return isVirtualRole;
    }

    /**
     * 当前角色是否是添加进来的远程账号
     */
    public static boolean currentRoleIsRemote(Context context) {
        ElneriaApplication application = AppUtil.getApp(context);
        // A role counts as remote only when its remote user id is positive; 0 or negative means
        // local.
        return application.getCurrentRole().getRemote_user_id() > 0;
    }

    /**
     * 当前是不是国际版本
     */
    public static boolean isNoLatinUser(Context context) {
        ElneriaApplication application = AppUtil.getApp(context);
        // The result is the negation of the application's latin flag for the current user.
        return !application.getCurrentUserHasLatin();
    }

    public static boolean isVirtualRole(Context context) {
        return AppUtil.getApp(context).getCurrentRole().isVirtual();
    }

    public static void initAddDeviceTip(Activity activity, View view, int show) {
        // The fixed type 220004 is passed, which initNolatinTip would treat as a plain visibility
        // change without a statistic.
        initBuyTip(activity, view, show, 220004);
    }

    public interface IPlayListener {
        /**
         * Called once the animation dialog closes, whether the image played or failed to load.
         */
        public void onStop();
    }

    public interface ICreateSuccessListener {
        /**
         * createVirtualRole calls this after the role is saved locally, and onFail on parse or
         * network errors.
         */
        public void onSuccess(RoleEntity role);
        public void onFail(String msg);
    }

    public static void showDeleteVirtualRoleDialog(Intent data, Activity activity, boolean noVirtual, IOnShowDialogListener listener) {
        // A null intent means no result, so no listener fires.
        if (data == null) {
            return;
        }
        boolean isShowVirtualDelete = data.getBooleanExtra("type_isshowvirtualroledelete", false);
        boolean isFromDeviceAct = data.getBooleanExtra("from_device",false);
        // onShow fires when either extra is true; when both are false or absent, nothing happens.
        if (isShowVirtualDelete) {
            if (listener != null) {
                listener.onShow();
            }
        } else {
            if(isFromDeviceAct){
                if(listener != null){
                    listener.onShow();
                }
            }
        }
    }

    public interface IOnShowDialogListener {
        /**
         * Invoked at most once per call to showDeleteVirtualRoleDialog.
         */
        public void onShow();
    }

    /**
     * 从设备的非拼宝的情况下进拼宝界面弹窗
     */
    public static void showDeleteVirtualRoleDialogInDeviceAct(Activity context,boolean noDevice){
        DialogFactory dialogFactory = new DialogFactory(context);
        // The dialog's only click handler closes it and does nothing else.
        dialogFactory.createVirtualRoleDeleteDialog(noDevice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFactory.dismiss();
            }
        });
    }

    public static void addVirtualWeightingCount(Context context) {
        RoleEntity currentRole = AppUtil.getApp(context).getCurrentRole();
        // Despite the variable's name, this is the count of whole days since the epoch:
        // 1,700,000,000,000 ms / 86,400,000 gives 19675. The key changes each UTC day, so the
        // count starts fresh daily.
        long currentUTCSeconds = System.currentTimeMillis() / 1000 / 60 / 60 / 24;
        Integer count = (Integer) SharedPreferenceUtils.getValue(context, "nolatininfo", currentUTCSeconds + "" + "weight_count" + currentRole.getRole_id(), Integer.class);
        // The key joins the day, "weight_count" and the role id, for example
        // "19675weight_count42". isShowBuy builds the same key, so the two share the count.
        SharedPreferenceUtils.putValue(context, "nolatininfo", currentUTCSeconds + "" + "weight_count" + currentRole.getRole_id(), ++count, true);
    }

    /**
     * 用来决策是否显示拼宝购买
     */
    public static void isShowBuy(final Activity activity, IShowDialogListener listener) {
        RoleEntity currentRole = AppUtil.getApp(activity).getCurrentRole();
        long currentUTCSeconds = System.currentTimeMillis() / 1000 / 60 / 60 / 24;
        // This reads the same day-and-role key that addVirtualWeightingCount increments.
        Integer count = (Integer) SharedPreferenceUtils.getValue(activity, "nolatininfo", currentUTCSeconds + "" + "weight_count" + currentRole.getRole_id(), Integer.class);
        // Five or more weighings on the current day show the purchase dialog; fewer hand control
        // back through onNotShow.
        if (count >= 5) {
            final BaseDialogFactory dialogFactory = new BaseDialogFactory(activity, R.style.bottom_dialog);
            dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(activity.getString(R.string.nolatin_weight_content)), "#1DAFFA", activity.getString(R.string.nolatin_weight_buy), activity.getString(R.string.nolatin_dialog_button), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogFactory.dismiss();
                    // Both buttons finish the activity. Only this one opens the purchase page and
                    // records statistic 220007.
                    goBuy(activity, 220007);
                    statistics(220007);
                    activity.finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogFactory.dismiss();
                    activity.finish();
                }
            });
            // The dialog is shown only after both click handlers are attached.
            dialogFactory.show();
        } else {
            listener.onNotShow();
        }
    }

    public static void goBuy(Activity activity, int type) {
        // The URL is the same for every type; the type only chooses the buy-scale statistic code.
        String url = "https://store.example";
        switch (type) {
            // The mapping is not ordered, for example 220004 maps to 6 and 220005 maps to 3. Types
            // not listed record no buy-scale statistic but still open the page.
            case 220002:
                SuperPropertiesUtils.staticsBuyScale(1);
                break;
            case 220003:
                SuperPropertiesUtils.staticsBuyScale(2);
                break;
            case 220004:
                SuperPropertiesUtils.staticsBuyScale(6);
                break;
            case 220005:
                SuperPropertiesUtils.staticsBuyScale(3);
                break;
            case 220006:
                SuperPropertiesUtils.staticsBuyScale(4);
                break;
            case 220007:
                SuperPropertiesUtils.staticsBuyScale(7);
                break;
        }



        // The page opens for every type, whether or not a statistic was recorded.
        WebViewUtils.openTmall(activity, url);
    }

    public static void statistics(int value) {
        // Each call records one event under group 220000 with the given value and a count of 1,
        // using the application context cast to ElneriaApplication.
        StatisticsManager.statistics((ElneriaApplication) ElneriaApplication.getContext(), 220000, value, 1, "");
    }

    /**
     * An empty marker class used only as a view tag.
     */
    public static class TagVritual {

    }

    public interface IShowDialogListener {
        /**
         * Called when today's weighing count is below the purchase-dialog threshold.
         */
        public void onNotShow();
    }

    public interface IDeleteVirtualRoleListener {
        /**
         * deleteSuccess follows a server success and a local delete. noVirtualRole covers both "no
         * role stored" and a failed request.
         */
        public void deleteSuccess();

        public void noVirtualRole();
    }

    public static void deleteVirtualRole(final Context context, final Dialog loadingDialog, final IDeleteVirtualRoleListener listener) {
        // The virtual role is looked up from the database, not from the current role.
        final RoleEntity virtualRole = getVirtualRole(context);
        if (virtualRole != null) {
            // The loading dialog is shown before the request and also handed to AsyncMessageUtils.
            loadingDialog.show();
            final long RoleId = virtualRole.getRole_id();
            AsyncMessageUtils utils = new AsyncMessageUtils(context, loadingDialog);
            utils.deleteRoleById(virtualRole.getUser_id(), RoleId, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    // The local role row is deleted only after the server reports success, so a
                    // failed request leaves it in place.
                    OperationDB_Role.deleteRoleByRoleId(context, RoleId);
                    loadingDialog.dismiss();
                    listener.deleteSuccess();
                }

                @Override
                public void onFailure(Throwable arg0, JSONObject response) {
                    loadingDialog.dismiss();
                    // Request failures report noVirtualRole, the same callback used when no role
                    // exists.
                    listener.noVirtualRole();
                }

                @Override
                public void onFailure(Throwable error, String response) {
                    loadingDialog.dismiss();
                    listener.noVirtualRole();
                }
            });
        } else {
            listener.noVirtualRole();
        }
        // The tip is removed on every path, right after the request is started and without waiting
        // for its result.
        deleteDynVirtualRoleTip(context);
    }

    public static void deleteDynVirtualRoleTip(Context context) {
        deleteVirtualTip(context);
        // After the tip row is deleted, the value 61 is published through DynamicDataChange.
        DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(61));

    }

    public static BodyIndexEntity getVirtualRoleBodyIndex(ElneriaApplication application) throws JSONException {
        // The queue of stored readings is shared by all roles, while the current role supplies
        // sex, height and age for the calculation.
        RoleEntity currentRole = application.getCurrentRole();
        JSONArray tempArray;
        String currentArray = (String) SharedPreferenceUtils.getValue(application, "user-Info", "virtualrole_bodyindex", String.class);
        // When nothing is stored, the queue is seeded with four weight and resistance pairs:
        // 53.4/680, 53.3/690, 53.5/680 and 53.1/690.
        if (TextUtils.isEmpty(currentArray)) {
            tempArray = new JSONArray();
            JSONObject tempJson = new JSONObject();
            tempJson.put("weight", 53.4f);
            tempJson.put("r", 680);
            JSONObject tempJson1 = new JSONObject();
            tempJson1.put("weight", 53.3f);
            tempJson1.put("r", 690);
            JSONObject tempJson2 = new JSONObject();
            tempJson2.put("weight", 53.5f);
            tempJson2.put("r", 680);
            JSONObject tempJson3 = new JSONObject();
            tempJson3.put("weight", 53.1f);
            tempJson3.put("r", 690);
            tempArray.put(tempJson);
            tempArray.put(tempJson1);
            tempArray.put(tempJson2);
            tempArray.put(tempJson3);
            currentArray = tempArray.toString();
        }
        // The string is parsed again even right after seeding. A stored value that is not a JSON
        // array makes this throw JSONException to the caller.
        tempArray = new JSONArray(currentArray);
        // These defaults are used only if the stored array is empty, and they then become its
        // single entry.
        float weight = 56.5f;
        int er = 500;
        JSONArray tempArray1 = new JSONArray();
        // 取出第一条数据，并把它移到队尾
        for (int i = 0; i < tempArray.length(); i++) {
            JSONObject tempJson = (JSONObject) tempArray.get(i);
            if (i == 0) {
                weight = (float) tempJson.getDouble("weight");
                er = tempJson.getInt("r");
            } else {
                tempArray1.put(tempJson);
            }
        }
        // With the seed queue, this call returns 53.4 kg and r 680, and stores 53.3, 53.5, 53.1,
        // 53.4. The four readings come back in turn on successive calls.
        JSONObject tempJson = new JSONObject();
        tempJson.put("weight", weight);
        tempJson.put("r", er);
        tempArray1.put(tempJson);
        SharedPreferenceUtils.putValue(application, "user-Info", "virtualrole_bodyindex", tempArray1.toString(), true);
        // The raw resistance is adjusted for the current role, weight and time before the body
        // data is calculated.
        int correction_value_r = ModUtils.calculateNewR(application, currentRole, weight, er, System.currentTimeMillis());
        float[] data = ReportDirect.calculateBasicDataByImpedanceOldVersion2(currentRole.getSex(), currentRole.getHeight(),
                currentRole.getAge(), weight, correction_value_r);
        long time = System.currentTimeMillis();
        BodyIndexEntity currentBody = new BodyIndexEntity();
        // getBodyIndex fills the entity from the computed array, the timestamp and the role.
        BTBle.getBodyIndex(currentBody, data, time, currentRole);
        // These three setters run after getBodyIndex, so the raw resistance, the all-zero MAC and
        // the corrected value are what the entity finally holds.
        currentBody.setElectric_resistance(er);
        currentBody.setElneria_mac("00:00:00:00:00:00");
        currentBody.setCorrection_value_r(correction_value_r);
        return currentBody;
    }


    public static boolean isShowNoDataPinBao(ElneriaApplication application, int imageSize) {
        // The result depends only on imageSize: true exactly when it is 0.
        return imageSize == 0;
    }

    public static boolean isShowCreatePinBaoInTrend(ElneriaApplication application) {
        // The trend prompt shows only when the user is not latin, no virtual role exists, the main
        // role is current, the user has a device, and "virtualrole_created" has not been set by
        // showCreateSuccessDialog.
        Boolean show = (Boolean) SharedPreferenceUtils.getValue(application, "user-Info", "virtualrole_created", Boolean.class);
        return !application.getCurrentUserHasLatin() && !hasVirtualRole(application) && application.getCurrentIsMainRole()
                && application.getCurrentUser().getHas_device() != 0 && !show;
    }
}
