/*
 * Shows the app's bottom-sheet notification dialogs (invite family, Tmall binding, multi-device
 * binding, unmatched sync device, child height update, weight goal, WeChat follow) and keeps their
 * per-user list in a file stored through ModUtils. showNotifyList reads the newest stored entry,
 * records it in app.notifyEntity and sends it to one dispose* builder by type. Each builder's two
 * buttons either open a screen or open a one-button "close" prompt, and both remove the entry from
 * the file. Confirming a close prompt clears app.notifyEntity and, when online, calls
 * showNotifyList again, so the queue is worked through one dialog at a time. The shared watcher
 * lets integer events from DynamicDataChange open the close prompts.
 */
package com.elneria.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.elneria.R;
import com.elneria.activity.dynamic.AttentionWechatActivity;
import com.elneria.activity.dynamic.CommonWebView;
import com.elneria.activity.dynamic.GuideAuthorizationAct;
import com.elneria.activity.dynamic.UpdateChildrenHeight;
import com.elneria.activity.notify.InviteFamily;
import com.elneria.activity.notify.NoMatchActivity;
import com.elneria.activity.settings.GoalSettingAct;
import com.elneria.activity.tmall.TmallBindActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.db.OperationDB_Role;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.dynamic.NotifyEntity;
import com.elneria.model.dynamic.NotifyGroupEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.widget.dialog.DialogFactory;

import java.util.Iterator;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyCreateUtils {

    private Context context;
    /**
     * Shared by every dialog here. Each builder except disposeRoleUpdateClose replaces it with a
     * new factory. The click listeners read the field when they run, so dismiss() acts on
     * whichever factory the field holds at that moment.
     */
    private DialogFactory dialogFactory;
    /**
     * The application object's notifyEntity acts as the "dialog currently on screen" marker. Every
     * NotifyCreateUtils built on the same application shares it, and showNotifyList does nothing
     * while it is non-null.
     */
    private ElneriaApplication app;

    public NotifyCreateUtils(Context context) {
        this.context = context;
        // The application is resolved once here, so every later read of notifyEntity, the current
        // user and the current role goes through this reference.
        app = AppUtil.getApp(context);
    }

    /**
     * @Des 构建被邀请角色未更新的消息
     */
    public void disposeRoleUpdate() {
        // A new factory is built for each notification, so the close prompt that
        // disposeRoleUpdateClose opens later reuses this same instance.
        dialogFactory = new DialogFactory(context, R.style.bottom_dialog);
        // The third text argument is empty. The two listeners that follow handle the left (close)
        // button and the right (action) button, in that order.
        dialogFactory.createNotifyBottomDialog(R.layout.notify_common_layout, context.getString(R.string.notify_invite_family_info), context.getString(R.string.notify_invite_family_info1), "", context.getString(R.string.notify_invite_family_info2), context.getString(R.string.notify_invite_family_info3),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFactory.dismiss();
                        // The close prompt is only shown here. It does not clear app.notifyEntity
                        // until its own button is pressed, so the null check just below still sees
                        // the current entry.
                        disposeRoleUpdateClose(context.getString(R.string.notify_invite_family_info4));
                        if (app.notifyEntity != null) {
                            // Removes every stored type-0 entry, not only the one on screen. This
                            // keeps later showNotifyList calls from offering the same invite
                            // again.
                            deleteNotifyByType(0);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFactory.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(context, InviteFamily.class);
                        // The right button goes straight to InviteFamily and opens no close
                        // prompt, so app.notifyEntity is left set here.
                        context.startActivity(intent);
                        if (app.notifyEntity != null) {
                            deleteNotifyByType(0);
                        }
                    }
                },
                false, false, R.drawable.invite_family_bottom_bg
        );
        dialogFactory.show();
        // The watcher is registered when the dialog is shown so that outside events can turn this
        // notification into its close prompt. java.util.Observable ignores an observer that is
        // already registered.
        DynamicDataChange.getInstance().addObserver(watcher);
    }

    /**
     * @Des 取消被邀请角色未更新的消息
     */
    public void disposeRoleUpdateClose(String tip) {
        // The tip is treated as a format string. Its %s placeholder receives the settings-tab
        // label wrapped in a colored font tag, and Html.fromHtml turns that markup into styled
        // text.
        Spanned sp = Html.fromHtml(String.format(tip, "<font color=\"#CB8460\">" + context.getString(R.string.maintab_settings) + "</font>"));
        // No new factory is created here. The prompt is built on the factory that is already in
        // the field, so a builder such as disposeRoleUpdate or another close method must have run
        // first.
        dialogFactory.createBottomDialogOnlyOneBt(
                R.layout.dialog_two_bt_new,
                new SpannableString(sp),
                context.getString(R.string.button_i_kown),
                "#00AFF0", false);
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogFactory.dismiss();
                // When offline, only a toast is shown. The observer and app.notifyEntity stay as
                // they are, so the queue does not move on.
                if (!HttpUtils.isNetworkConnected(app)) {
                    ElneriaToast.showToast(app, context.getString(R.string.network_fail));
                } else {
                    // The order matters. The watcher is removed and the marker is cleared before
                    // showNotifyList runs, because showNotifyList returns early while
                    // app.notifyEntity is non-null.
                    DynamicDataChange.getInstance().deleteObserver(watcher);
                    NotifyCreateUtils.this.app.notifyEntity = null;
                    showNotifyList();
                }
            }
        });
        dialogFactory.show();
    }


    /**
     * @Des 判断是否是天猫预售的用户的电量绑定通知
     */
    public void disposeBindTmall() {
        // This path can run without showNotifyList having set a marker. In that case it creates a
        // type-1 entry stamped with the current time and appends it to the stored list, so the
        // later deleteNotifyObject calls have an entry to remove.
        if (app.notifyEntity == null) {
            app.notifyEntity = new NotifyEntity();
            app.notifyEntity.setType(1);
            app.notifyEntity.setTime(System.currentTimeMillis());
            saveNotifyObject(app.notifyEntity);
        }
        dialogFactory = new DialogFactory(context, R.style.bottom_dialog);
        // The layout and button order are the same as disposeRoleUpdate; only the texts and the
        // background differ.
        dialogFactory.createNotifyBottomDialog(R.layout.notify_common_layout, context.getString(R.string.notify_tmall_info), context.getString(R.string.notify_tmall_info1), "", context.getString(R.string.notify_tmall_info2), context.getString(R.string.notify_tmall_info3),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFactory.dismiss();
                        disposeTmallBindClose(context.getString(R.string.notify_tmall_info5));
                        if (app.notifyEntity != null) {
                            // This removes only the entry equal to app.notifyEntity. The other
                            // handlers remove every entry of a type, but these Tmall handlers call
                            // deleteNotifyObject.
                            deleteNotifyObject();
                        }
                        // Closing also writes false under a key built from
                        // "tmall_bind_frome_register" plus the user id, in the preferences file of
                        // that name. Only the close path does this; the bind button below does
                        // not.
                        SharedPreferenceUtils.putValue(context, "tmall_bind_frome_register", "tmall_bind_frome_register" + app.getUser_id(), false);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFactory.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(context, TmallBindActivity.class);
                        context.startActivity(intent);
                        // The marker stays set after the bind screen opens, so showNotifyList
                        // stays blocked until something clears app.notifyEntity.
                        if (app.notifyEntity != null) {
                            deleteNotifyObject();
                        }
                    }
                },
                false, false, R.drawable.invite_tmall_bottom_bg
        );
        dialogFactory.show();
        DynamicDataChange.getInstance().addObserver(watcher);
    }


    /**
     * @Des 取消电量绑定通知
     */
    public void disposeTmallBindClose(String tip) {

        Spanned sp = Html.fromHtml(String.format(tip, "<font color=\"#CB8460\">" + context.getString(R.string.notify_tmall_info6) + "</font>"));
        // Unlike disposeRoleUpdateClose, this method builds its own factory, so it works even when
        // no other dialog was built first.
        dialogFactory = new DialogFactory(context, R.style.bottom_dialog);
        dialogFactory.createBottomDialogOnlyOneBt(
                R.layout.dialog_two_bt_new,
                new SpannableString(sp),
                context.getString(R.string.button_i_kown),
                "#00AFF0", false);
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogFactory.dismiss();
                // The watcher is removed and the marker cleared before the network check. This
                // close path therefore ends the notification even when offline, and it does not
                // call showNotifyList to show the next entry.
                DynamicDataChange.getInstance().deleteObserver(watcher);
                NotifyCreateUtils.this.app.notifyEntity = null;
                if (!HttpUtils.isNetworkConnected(app)) {
                    ElneriaToast.showToast(app, context.getString(R.string.network_fail));
                }
            }
        });

        dialogFactory.show();
    }


    /**
     * @param name
     * @param latinName
     * @Des 构建关联多个设备的通知
     */
    public void disposeBindMore(String name, String latinName) {
        dialogFactory = new DialogFactory(context, R.style.bottom_dialog);
        // The title is formatted with latinName. The name argument is not used in the dialog text.
        dialogFactory.createNotifyBottomDialog(R.layout.notify_common_layout, String.format(context.getString(R.string.notify_bind_more_info7), latinName), context.getString(R.string.notify_bind_more_info1), "", context.getString(R.string.notify_bind_more_info2), context.getString(R.string.notify_bind_more_info3),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFactory.dismiss();
                        // The close prompt comes from the same tip format as the others. Type-2
                        // entries are removed only if a marker is set.
                        disposeBindMoreClose(context.getString(R.string.notify_bind_more_info5));
                        if (app.notifyEntity != null) {
                            deleteNotifyByType(2);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFactory.dismiss();
                        // The right button does nothing but dismiss when app.notifyEntity is null,
                        // because both the navigation and the delete are inside this check.
                        if (app.notifyEntity != null) {
                            // The entry's MAC address picks the target. With no MAC, CommonWebView
                            // opens with type 18. With a MAC, WebViewUtils.jumpUseLatin gets that
                            // address.
                            if (TextUtils.isEmpty(app.notifyEntity.getMac())) {
                                Intent useintent = new Intent();
                                useintent.putExtra("type", 18);
                                useintent.setClass(context, CommonWebView.class);
                                context.startActivity(useintent);
                            } else {
                                WebViewUtils.jumpUseLatin(context, app.notifyEntity.getMac());

                            }
                            // Every stored type-2 entry is removed after navigating, whichever web
                            // page was opened.
                            deleteNotifyByType(2);
                        }

                    }
                },
                false, false, R.drawable.invite_bindmore_bottom_bg
        );
        dialogFactory.show();
        DynamicDataChange.getInstance().addObserver(watcher);
    }

    /**
     * @Des 取消多个设备关联通知
     */
    public void disposeBindMoreClose(String tip) {
        Spanned sp = Html.fromHtml(String.format(tip, "<font color=\"#CB8460\">" + context.getString(R.string.notify_bind_more_info6) + "</font>"));
        dialogFactory = new DialogFactory(context, R.style.bottom_dialog);
        dialogFactory.createBottomDialogOnlyOneBt(
                R.layout.dialog_two_bt_new,
                new SpannableString(sp),
                context.getString(R.string.button_i_kown),
                "#00AFF0",
                false);
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogFactory.dismiss();
                if (!HttpUtils.isNetworkConnected(app)) {
                    ElneriaToast.showToast(app, context.getString(R.string.network_fail));
                } else {
                    // The null check is not needed for correctness, since assigning null is
                    // harmless either way. What matters is that the marker is null before
                    // showNotifyList runs, or that call would return at once.
                    if (NotifyCreateUtils.this.app.notifyEntity != null) {
                        NotifyCreateUtils.this.app.notifyEntity = null;
                    }
                    showNotifyList();
                }
            }
        });

        dialogFactory.show();
    }

    /**
     * @param deviceName
     * @param lationName
     * @Des 构建同步到非soul设备的通知
     */
    public void disposeS3NoMatch(String deviceName, String lationName) {
        dialogFactory = new DialogFactory(context, R.style.bottom_dialog);
        // Both the title and the body are formatted with lationName. deviceName is not placed in
        // the dialog.
        dialogFactory.createNotifyBottomDialog(R.layout.notify_common_layout, String.format(context.getString(R.string.notify_S3_no_match_info), lationName), String.format(context.getString(R.string.notify_S3_no_match_info1), lationName), "", context.getString(R.string.notify_S3_no_match_info2), context.getString(R.string.notify_S3_no_match_info3),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFactory.dismiss();
                        if (app.notifyEntity != null) {
                            // Neither button here opens a close prompt. Each one removes the
                            // stored entry, clears the marker and unregisters the watcher itself,
                            // and showNotifyList is not called again.
                            deleteNotifyObject();
                        }
                        // This runs after deleteNotifyObject on purpose, because
                        // deleteNotifyObject uses app.notifyEntity to know which entry to remove.
                        if (app.notifyEntity != null) {
                            app.notifyEntity = null;
                        }
                        DynamicDataChange.getInstance().deleteObserver(watcher);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFactory.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(context, NoMatchActivity.class);
                        // The extra is named "deviceName" but carries lationName, the same text
                        // shown in the dialog.
                        intent.putExtra("deviceName", lationName);
                        context.startActivity(intent);
                        if (app.notifyEntity != null) {
                            deleteNotifyObject();
                        }
                        if (app.notifyEntity != null) {
                            app.notifyEntity = null;
                        }
                        // The watcher goes away on both buttons, so nothing from DynamicDataChange
                        // can reopen anything for this notification.
                        DynamicDataChange.getInstance().deleteObserver(watcher);
                    }
                },
                false, false, R.drawable.invite_nomatch_bottom_bg
        );
        dialogFactory.show();
        DynamicDataChange.getInstance().addObserver(watcher);
    }


    /**
     * @Des 构建标准比对成功 跟新身高选项的通知
     */
    public void disposeBabyUpdateHeight(int sex, long roleId, String roleName, float height) {
        dialogFactory = new DialogFactory(context, R.style.bottom_dialog);
        // The third text shows roleName and the height passed in, formatted with String.valueOf;
        // for example 1.25f is shown as "1.25". The background is the boy image when sex is 1 and
        // the girl image for any other value.
        dialogFactory.createNotifyBottomDialog(R.layout.notify_common_layout, String.format(context.getString(R.string.notify_baby_update_height_info), roleName), context.getString(R.string.notify_baby_update_height_info1), String.format(context.getString(R.string.notify_baby_update_height_info2), roleName, String.valueOf(height)), context.getString(R.string.notify_baby_update_height_info3), context.getString(R.string.notify_baby_update_height_info4),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFactory.dismiss();
                        // The same tip string is used when this prompt is opened by the watcher
                        // for event 8195.
                        disposeBabyUpdateHeightClose(context.getString(R.string.notify_baby_update_height_info6));
                        if (app.notifyEntity != null) {
                            deleteNotifyByType(4);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFactory.dismiss();
                        Intent intent = new Intent(context, UpdateChildrenHeight.class);
                        // The child's role id is passed on so that UpdateChildrenHeight works on
                        // that role and not on the currently selected one.
                        intent.putExtra("role_id", roleId);
                        context.startActivity(intent);
                        if (app.notifyEntity != null) {
                            deleteNotifyByType(4);
                        }
                    }
                },
                false, true, sex == 1 ? R.drawable.invite_baby_boy_bottom_bg : R.drawable.invite_baby_girl_bottom_bg
        );
        dialogFactory.show();
        DynamicDataChange.getInstance().addObserver(watcher);
    }


    /**
     * @Des 取消更新身高的消息通知
     */
    public void disposeBabyUpdateHeightClose(String tip) {
        Spanned sp = Html.fromHtml(String.format(tip, "<font color=\"#CB8460\">" + context.getString(R.string.maintab_settings) + "</font>"));
        dialogFactory = new DialogFactory(context, R.style.bottom_dialog);
        dialogFactory.createBottomDialogOnlyOneBt(
                R.layout.dialog_two_bt_new,
                new SpannableString(sp),
                context.getString(R.string.button_i_kown),
                "#00AFF0",
                false);
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogFactory.dismiss();
                // As with the other close prompts, being offline leaves the marker set, so the
                // next showNotifyList call still returns early.
                if (!HttpUtils.isNetworkConnected(app)) {
                    ElneriaToast.showToast(app, context.getString(R.string.network_fail));
                } else {
                    if (NotifyCreateUtils.this.app.notifyEntity != null) {
                        NotifyCreateUtils.this.app.notifyEntity = null;
                    }
                    showNotifyList();
                }
            }
        });

        dialogFactory.show();
    }


    /**
     * @param recommendWeightGoal
     * @Des 构建目标体重的通知
     */
    public void disposeSetGoal(float recommendWeightGoal) {
        dialogFactory = new DialogFactory(context, R.style.bottom_dialog);
        // The recommended goal is passed to the body text with String.valueOf, so a value such as
        // 55.5f appears as "55.5".
        dialogFactory.createNotifyBottomDialog(R.layout.notify_common_layout, context.getString(R.string.notify_set_goal_info), String.format(context.getString(R.string.notify_set_goal_info1), String.valueOf(recommendWeightGoal)), "", context.getString(R.string.notify_set_goal_info2), context.getString(R.string.notify_set_goal_info3),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFactory.dismiss();
                        disposeSetGoalClose(context.getString(R.string.notify_set_goal_info4));
                        if (app.notifyEntity != null) {
                            // Goal notifications are removed one entry at a time with
                            // deleteNotifyObject, not by type.
                            deleteNotifyObject();
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFactory.dismiss();
                        Intent intent = new Intent(context, GoalSettingAct.class);
                        intent.putExtra("shortcut", "bodySetting");
                        // The recommended goal is passed on as a float extra, next to
                        // "shortcut"="bodySetting" and "isFromNotify"=true, for GoalSettingAct to
                        // read.
                        intent.putExtra("recommend_weight_goal", recommendWeightGoal);
                        intent.putExtra("isFromNotify", true);
                        context.startActivity(intent);
                        if (app.notifyEntity != null) {
                            deleteNotifyObject();
                        }
                    }
                },
                false, false, R.drawable.invite_setgoal_bottom_bg
        );
        dialogFactory.show();
        DynamicDataChange.getInstance().addObserver(watcher);
    }

    /**
     * @Des 取消目标体重的消息通知
     */
    public void disposeSetGoalClose(String tip) {
        // The highlighted word in this prompt comes from notify_set_goal_info6, not from the
        // settings-tab label.
        Spanned sp = Html.fromHtml(String.format(tip, "<font color=\"#CB8460\">" + context.getString(R.string.notify_set_goal_info6) + "</font>"));
        dialogFactory = new DialogFactory(context, R.style.bottom_dialog);
        dialogFactory.createBottomDialogOnlyOneBt(
                R.layout.dialog_two_bt_new,
                new SpannableString(sp),
                context.getString(R.string.button_i_kown),
                "#00AFF0",
                false);
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogFactory.dismiss();
                if (!HttpUtils.isNetworkConnected(app)) {
                    ElneriaToast.showToast(app, context.getString(R.string.network_fail));
                } else {
                    if (NotifyCreateUtils.this.app.notifyEntity != null) {
                        NotifyCreateUtils.this.app.notifyEntity = null;
                    }
                    showNotifyList();
                }
            }
        });

        dialogFactory.show();
    }


    public void disposeAttentionWechat(String title,String content,String leftName,String rightName) {
        dialogFactory = new DialogFactory(context, R.style.bottom_dialog);
        // All four texts come from the caller. showNotifyList takes them from the JSON stored in
        // the entry's content.
        dialogFactory.createNotifyBottomDialog(R.layout.notify_common_layout, title, content, "", leftName, rightName,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFactory.dismiss();
                        // The same tip is used when the watcher gets event 8197, so both ways of
                        // closing show the same prompt.
                        disposeAttentionWechatClose(context.getString(R.string.notify_attention_wechat_info));
                        if (app.notifyEntity != null) {
                            deleteNotifyObject();
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFactory.dismiss();
                        SuperPropertiesUtils.clickFollowOfficialWechat(-1, false, 3);
                        // A user with no WeChat id is sent to GuideAuthorizationAct with source 3
                        // and isFrom 1. A user who has one goes straight to
                        // AttentionWechatActivity with source 3.
                        if (TextUtils.isEmpty(app.getCurrentUser().getWechat_id())) {
                            Intent intent = new Intent(context, GuideAuthorizationAct.class);
                            intent.putExtra("source", 3);
                            intent.putExtra("isFrom", 1);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, AttentionWechatActivity.class);
                            intent.putExtra("source", 3);
                            context.startActivity(intent);
                        }
                        if (app.notifyEntity != null) {
                            deleteNotifyObject();
                        }
                    }
                },
                false, false, R.drawable.bind_wechat_bottom_bg
        );
        dialogFactory.show();
        DynamicDataChange.getInstance().addObserver(watcher);
    }

    public void disposeAttentionWechatClose(String tip) {
        Spanned sp = Html.fromHtml(String.format(tip, "<font color=\"#CB8460\">" + context.getString(R.string.notify_attention_wechat_info1) + "</font>"));
        dialogFactory = new DialogFactory(context, R.style.bottom_dialog);
        // This is the only close prompt that passes an extra argument, ModUtils.dip2px(context,
        // 20), which turns 20 dp into pixels for the current screen density.
        dialogFactory.createBottomDialogOnlyOneBt(
                R.layout.dialog_two_bt_new,
                new SpannableString(sp),
                context.getString(R.string.button_i_kown),
                "#00AFF0",
                false,ModUtils.dip2px(context,20));
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogFactory.dismiss();
                if (!HttpUtils.isNetworkConnected(app)) {
                    ElneriaToast.showToast(app, context.getString(R.string.network_fail));
                } else {
                    if (NotifyCreateUtils.this.app.notifyEntity != null) {
                        NotifyCreateUtils.this.app.notifyEntity = null;
                    }
                    showNotifyList();
                }
            }
        });

        dialogFactory.show();
    }




    public void saveNotifyObject(NotifyEntity notifyEntity) {
        // The storage key is the user id followed by "notify_list.text", so each user has a
        // separate list. The file is read and written again on every change, with no caching.
        NotifyGroupEntity object = (NotifyGroupEntity) ModUtils.getBufferObjectStoredInFile(context, app.getCurrentUser().getUser_id() + "notify_list.text");
        // When no file exists yet, a new group is created. The entry is appended only if that
        // group's list is non-null.
        if (object == null) {
            object = new NotifyGroupEntity();
            if (object.getList() != null) {
                object.getList().add(notifyEntity);
            }
        } else {
            if (object.getList() != null)
                object.getList().add(notifyEntity);
        }
        // The group is written back every time, even when nothing was appended, so a missing file
        // is created here.
        ModUtils.writeBufferObjectStoredInFiel(context, app.getCurrentUser().getUser_id() + "notify_list.text", object);
    }


    public void deleteNotifyObject() {
        // Entries are removed by List.remove(Object), which takes out the first element equal to
        // app.notifyEntity according to NotifyEntity's equals.
        NotifyGroupEntity object = (NotifyGroupEntity) ModUtils.getBufferObjectStoredInFile(context, app.getCurrentUser().getUser_id() + "notify_list.text");
        if (object == null) {
            object = new NotifyGroupEntity();
            // A group that was just created has nothing in it to remove. The branch still leads to
            // the write below, which saves the new group.
            if (object.getList() != null && app.notifyEntity != null) {
                object.getList().remove(app.notifyEntity);
            }
        } else {
            if (object.getList() != null && app.notifyEntity != null)
                object.getList().remove(app.notifyEntity);
        }
        // The write happens whether or not anything was removed.
        ModUtils.writeBufferObjectStoredInFiel(context, app.getCurrentUser().getUser_id() + "notify_list.text", object);
    }


    /**
     * @Des 展示消息通知的发送
     */

    public void showNotifyList() {
        // With no logged-in user there is no file key, so nothing happens at all, and the watcher
        // is not removed.
        if (app.getCurrentUser() != null) {
            NotifyGroupEntity object = (NotifyGroupEntity) ModUtils.getBufferObjectStoredInFile(context, app.getCurrentUser().getUser_id() + "notify_list.text");

            // A user who has never stored a notification returns here, with the watcher left as it
            // was.
            if (object == null)
                return;
            if (object.getList() != null && object.getList().size() > 0) {
                // Only one notification is shown at a time. While a marker is set, later calls
                // return without touching anything.
                if (app.notifyEntity != null) {
                    return;
                } else {
                    // Notifications are only shown while the main tab screen is on top. Anywhere
                    // else the marker is cleared and nothing is shown.
                    if (ModUtils.getTopActivity(context).contains("MainTabActivity")) {
                        // The last element is taken. saveNotifyObject appends, so this is the most
                        // recently stored entry.
                        app.notifyEntity = object.getList().get(object.getList().size() - 1);
                        // This holds only when app.clickFragment is 0; for example 0 + 1 == 1
                        // passes and 2 + 1 does not. For any other tab the marker is cleared so
                        // that a later call can try again.
                        if (app.clickFragment + 1 == 1) {
                            if (app.notifyEntity != null) {
                                // notification types: 0 role update, 1 tmall bind, 2 bind more, 3 S3 no match, 4 baby height, 5 set goal, 6 wechat
                                switch (app.notifyEntity.getType()) {
                                    case 0:
                                        // Type 0 needs the main role and needs
                                        // isShowUpdateRoleNotify to find a stored invite whose
                                        // role has no remote user. Otherwise the marker is cleared
                                        // and the entry stays in the file.
                                        if (app.getCurrentRole().getRole_id() == app.getMainRoleId() && isShowUpdateRoleNotify()) {
                                            disposeRoleUpdate();
                                        } else {
                                            app.notifyEntity = null;
                                        }
                                        break;
                                    case 1:
                                        // Types 1, 2, 4, 5 and 6 are shown only while the main
                                        // role is selected. When they are skipped, only the marker
                                        // is cleared, so the entry is offered again on a later
                                        // call.
                                        if (app.getCurrentRole().getRole_id() == app.getMainRoleId()) {
                                            disposeBindTmall();
                                        } else {
                                            app.notifyEntity = null;
                                        }
                                        break;
                                    case 2:
                                        if (app.getCurrentRole().getRole_id() == app.getMainRoleId()) {
                                            disposeBindMore(app.notifyEntity.getDescription(), app.notifyEntity.getLatinName());
                                        } else {
                                            app.notifyEntity = null;
                                        }
                                        break;
                                    case 3:
                                        // Type 3 does not use the main-role test. It is shown only
                                        // when the entry's own role is the current role.
                                        if (app.notifyEntity.getRoleId() == app.getCurrentRole().getRole_id()) {
                                            disposeS3NoMatch(app.notifyEntity.getDescription(), app.notifyEntity.getLatinName());
                                        } else {
                                            app.notifyEntity = null;
                                        }
                                        break;
                                    case 4:
                                        if (app.getCurrentRole().getRole_id() == app.getMainRoleId()) {
                                            RoleEntity roleEntity = OperationDB_Role.selectRoleDB(context, app.notifyEntity.getRoleId());
                                            // If the child's role is not in the local database, no
                                            // dialog is shown and app.notifyEntity is cleared.
                                            if (roleEntity != null) {
                                                // The stored height is divided by 100 before
                                                // rounding; for example 125 becomes 1.25. The
                                                // entry's role id, not the current role's, goes to
                                                // the dialog.
                                                disposeBabyUpdateHeight(roleEntity.getSex(), app.notifyEntity.getRoleId(), roleEntity.getName(), ModUtils.caclutSaveTwoPoint(roleEntity.getHeight() / 100f));
                                            } else {
                                                app.notifyEntity = null;
                                            }
                                        } else {
                                            app.notifyEntity = null;
                                        }
                                        break;
                                    case 5:
                                        if (app.getCurrentRole().getRole_id() == app.getMainRoleId()) {
                                            // The recommended goal is read from the "user-Info"
                                            // preferences under "goal_huashu_value" plus the
                                            // current role id, and is cast to Float.
                                            disposeSetGoal((Float) SharedPreferenceUtils.getValue(context, "user-Info", "goal_huashu_value" + AppUtil.getApp(context).getCurrentRole().getRole_id(), Float.class));
                                        } else {
                                            app.notifyEntity = null;
                                        }
                                        break;
                                    case 6:
                                        if (app.getCurrentRole().getRole_id() == app.getMainRoleId()) {
                                            try {
                                                // The entry's content must be a JSON object with the
                                                // string keys title, content, leftName and
                                                // rightName. If a key is missing, getString throws a
                                                // JSONException, which is caught and printed, and no
                                                // dialog is shown.
                                                if (app.notifyEntity != null&& !TextUtils.isEmpty(app.notifyEntity.getContent())) {
                                                    JSONObject jsonObject = new JSONObject(app.notifyEntity.getContent());
                                                    disposeAttentionWechat(jsonObject.getString("title"), jsonObject.getString("content"), jsonObject.getString("leftName"), jsonObject.getString("rightName"));
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            app.notifyEntity = null;
                                        }
                                        break;
                                }
                            }
                        } else {
                            app.notifyEntity = null;
                        }

                    } else {
                        app.notifyEntity = null;
                    }
                }

            } else {
                // An empty stored list means nothing is left to show, so the watcher is
                // unregistered and no longer reacts to close events.
                if (watcher != null) {
                    DynamicDataChange.getInstance().deleteObserver(watcher);
                }

            }
        }
    }

    /***
     *  @des 通过类型删除消息列表
     *  @param type
     */

    private void deleteNotifyByType(int type) {
        // Removes every entry whose type matches, whichever entry is on screen, and leaves
        // app.notifyEntity unchanged.
        if (app.getCurrentUser() != null) {
            NotifyGroupEntity object = (NotifyGroupEntity) ModUtils.getBufferObjectStoredInFile(context, app.getCurrentUser().getUser_id() + "notify_list.text");

            // When there is no file, nothing is written, so no empty list file is created.
            if (object == null)
                return;
            if (object.getList() != null && object.getList().size() > 0) {
                // An iterator is used so that removing entries during the loop does not throw
                // ConcurrentModificationException; for example two type-2 entries in [0, 2, 2]
                // both go, leaving [0].
                Iterator<NotifyEntity> lt = object.getList().iterator();
                while (lt.hasNext()) {
                    NotifyEntity notifyEntity = lt.next();
                    if (notifyEntity.getType() == type) {
                        lt.remove();
                    }
                }
            }
            // The group is written back even when nothing matched or the list was empty.
            ModUtils.writeBufferObjectStoredInFiel(context, app.getCurrentUser().getUser_id() + "notify_list.text", object);
        }
    }


    /**
     * @Des 监测是否要接受角色更新通知
     */
    private boolean isShowUpdateRoleNotify() {
        // Scans all stored entries, not only the one on screen. One qualifying type-0 entry is
        // enough to allow the role-update dialog.
        if (app.getCurrentUser() != null) {
            NotifyGroupEntity object = (NotifyGroupEntity) ModUtils.getBufferObjectStoredInFile(context, app.getCurrentUser().getUser_id() + "notify_list.text");
            if (object != null && object.getList() != null && object.getList().size() > 0) {
                for (NotifyEntity entity : object.getList()) {
                    if (entity.getType() == 0) {
                        RoleEntity roleEntity = OperationDB_Role.selectRoleDB(context, entity.getRoleId());
                        if (roleEntity != null) {
                            // A role counts when its remote user id is zero or negative. Roles
                            // that are not in the local database are skipped.
                            if (roleEntity.getRemote_user_id() <= 0) {
                                return true;
                            }
                        }
                    }
                }
            }

        }
        return false;
    }


    /**
     * Registered by every builder and removed by the close handlers or by showNotifyList when the
     * list is empty. It reacts only to Integer events and turns each code into the matching close
     * prompt.
     */
    DynamicDataWatcher watcher = new DynamicDataWatcher() {
        @Override
        public void update(Observable observable, Object data) {
            if (data instanceof Integer) {
                int op = (int) data;

                // Codes 8192 to 8197 map in order to role update, Tmall, multi-device binding,
                // child height, weight goal and WeChat. Any other integer is ignored, and there is
                // no code here for the unmatched-device dialog.
                switch (op) {

                    case 8192:
                        disposeRoleUpdateClose(context.getString(R.string.notify_invite_family_info5));
                        break;
                    case 8193:
                        disposeTmallBindClose(context.getString(R.string.notify_tmall_info4));
                        break;
                    case 8194:
                        disposeBindMoreClose(context.getString(R.string.notify_bind_more_info4));
                        break;
                    case 8195:
                        disposeBabyUpdateHeightClose(context.getString(R.string.notify_baby_update_height_info6));
                        break;
                    case 8196:
                        disposeSetGoalClose(context.getString(R.string.notify_set_goal_info5));
                        break;
                    case 8197:
                        disposeAttentionWechatClose(context.getString(R.string.notify_attention_wechat_info));
                        break;

                }
            }
        }
    };

}
