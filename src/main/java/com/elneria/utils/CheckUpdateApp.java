/*
 * Checks the server for a newer app version, offers it in a dialog, downloads the package and
 * starts its installation. checkVerson sends the request, and callBack compares the returned
 * version with the installed version code. When the returned version is newer and a description is
 * present, the dialog opens; confirming it downloads the package, and the same dialog shows
 * progress. The finished file is stored in mfile and passed to installAPKCheckPermission, which on
 * Android 8.0+ may first open the unknown-sources setting. installAPK checks the package name and
 * signatures, schedules WelcomeActivity five seconds ahead through AlarmManager, then opens the
 * system installer.
 */
package com.elneria.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.elneria.R;
import com.elneria.activity.start.WelcomeActivity;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;

public class CheckUpdateApp {
    /**
     * This activity hosts the dialog and toasts, and receives the install-permission result under
     * request code 100.
     */
    private Activity mContext;
    /**
     * Set only when a download completes; until then it is null, and installAPK returns early.
     */
    private File mfile;
    private DialogFactory dialogFactory;
    /**
     * When true, the "already latest" and network-error toasts are shown; false keeps a background
     * check silent.
     */
    private boolean isShow=false;

    public CheckUpdateApp(Activity mContext, boolean isShow) {
        this.mContext = mContext;
        this.isShow=isShow;
    }

    public File getMfile() {
        return mfile;
    }

    private ElneriaCallBack callBack = new ElneriaCallBack() {

        @Override
        public void onResponseSuccess(ResponseEntity entity, int id) {
            ElneriaLog.i("elneria22", "onResponse=" + entity.toString());
            // Only responses for user/checkNewVersion are handled; any other method is ignored.
            if (entity.getMethod().equals("user/checkNewVersion")) {
                try {
                    int version = PhoneUitl.getApkVersionCode(mContext);
                    // The server's "version" is parsed as a float and compared with the int
                    // version code, for example "12" > 11 shows the dialog, while 11 or lower
                    // leads to the "latest" toast.
                    if(Float.parseFloat(entity.getResp().getString("version")) > version){
                        String des = entity.getResp().getString("description");
                        if(des != null){
                            // The server sends line breaks as a literal backslash-n, which is
                            // turned into real newlines here.
                            des = des.replace("\\n", "\n");
                            showCheckVersionAlerDialog(des, entity.getResp().getString("app_url"));
                        }else{
                            if(isShow){
                                ElneriaToast.showToast(mContext, "您使用的已经是最新版本!");
                            }
                        }
                    }else{
                        if(isShow){
                            ElneriaToast.showToast(mContext, "您使用的已经是最新版本!");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onErrorMessage(Call call, Exception e, ResponseEntity entity, int id) {
            ElneriaLog.i("elneria22", "onErrorMessage=" + e.toString());
            if(isShow) {
                ElneriaToast.showBlackToast(mContext, mContext.getString(R.string.no_network));
            }
        }

        @Override
        public void onAfterm(int id) {

        }

        @Override
        public void onBeforem(Request call, int id) {

        }
    };

    /**
     * 检查更新
     */
    public void checkVerson() {
        AsyncMessageUtils.checkNewVersion(mContext, AppUtil.getApp(mContext).getUser_id(),
                callBack);
    }

    /**
     * 检查版本更新提示对话框
     */
    private void showCheckVersionAlerDialog(String des, final String url) {
        // isDestroyed exists from API 17; a destroyed activity cannot host a dialog, so nothing is
        // shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (mContext.isDestroyed()) {
                return;
            }
        }
        dialogFactory=null;
        if (dialogFactory == null) {
            if (mContext==null) {
                return;
            }
            dialogFactory = new DialogFactory(mContext);
            dialogFactory.createModelTitleTwoButton(R.layout.dialog_model_title_two_button,
                    mContext.getString(R.string.version_update_title),
                    des,
                    mContext.getString(R.string.version_update_ok),
                    mContext.getString(R.string.version_update_cancel));
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // Confirming reuses the same dialog to show download status instead of closing it.
            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialogFactory.setContentText(mContext
                            .getString(R.string.connect));
                    dialogFactory.settingButton(false);
                    dialogFactory.dissMissTitle();
                    downloadFile(url);
                }
            });
        }
        dialogFactory.show();
    }

    // 下载安装包到 SD 卡的 elneria 目录
    public void downloadFile(String url) {
        // The package is saved as elneria.apk in the elneria folder under the external storage
        // path.
        String path = ElneriaFileUtils.getSDPath() + "/elneria";
        ElneriaLog.i("elneria22", "path :==" + path + "---url=" + url);
        OkHttpUtils//
                .get()//
                .url(url)//
                .build().execute(new FileCallBack(path, "elneria" + ".apk") {

            @Override
            public void onError(Call call, Exception e, int id) {
                ElneriaLog.i("elneria22", "onError :" + e.getMessage());
                if (dialogFactory != null) {
                    dialogFactory.dismiss();
                }
                ElneriaToast.showBlackToast(mContext, mContext
                        .getString(R.string.no_network));
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // progress is a 0–1 fraction, for example 0.37 becomes 37; the text changes only
                // above 10 percent.
                int i = (int) (progress * 100.0f);
                ElneriaLog.i("elneria22", "inProgress :" + i);
                if ((i + 0) > 10) {
                    dialogFactory.setContentText(mContext
                            .getString(R.string.upload) + i + " %");
                }
            }

            @Override
            public void onResponse(File file, int id) {
                // The dialog is closed before installation begins.
                dialogFactory.dismiss();
                ElneriaLog.i("elneria22", "onResponse :" + file.getAbsolutePath());
                mfile = file;
                installAPKCheckPermission(mContext, mfile);
            }

            @Override
            public void onBefore(Request request, int id) {
            }
        });

    }

    /**
     * 8.0安装包权限判断
     * @param mContext
     * @param file
     */
    public void installAPKCheckPermission(Activity mContext,File file){
        // From API 26, installing needs this app's unknown-sources permission; without it, the
        // user is sent to that settings page, and installation is not started here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mContext.getPackageManager().canRequestPackageInstalls()) {
                installAPK(file);
            } else {
                //请求安装未知应用来源的权限
                Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                mContext.startActivityForResult(intent, 100);
            }
        }else{
            installAPK(file);
        }
    }

    public void installAPK(File mfile) {
        // The file stays null when no download has finished.
        if(mfile==null){
            return;
        }
        // An archive whose package name differs, or whose signatures do not equal the installed
        // app's, is not installed.
        if (!isSignedAsThisApp(mContext, mfile)) {
            ElneriaLog.i("elneria22", "apk package or signature mismatch: " + mfile.getAbsolutePath());
            return;
        }

        Intent intentStart = new Intent(mContext, WelcomeActivity.class);
        intentStart.setAction("install_and_start");
        intentStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code;
        // FLAG_IMMUTABLE is added from API 23.
        int pendingFlags = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntentStart = PendingIntent.getActivity(mContext, 0, intentStart, pendingFlags);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time now + 5000 ms even when the device is asleep,
        // relaunching WelcomeActivity with action "install_and_start".
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000, pendingIntentStart);

        startActivity(mContext, mfile);

    }

    /**
     * Any missing archive info, an empty signature list or a different package name gives false.
     * Arrays.equals needs the same signatures in the same order and count.
     */
    public static boolean isSignedAsThisApp(Context mContext, File file) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void startActivity(Context context, File file){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if(Build.VERSION.SDK_INT>=24) {//判读版本是否在7.0以上
            Uri apkUri =  FileProvider.getUriForFile(context, "com.elneria.fileprovider", file);//在AndroidManifest中的android:authorities值
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri,"application/vnd.android.package-archive");
        }else{
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String type = "application/vnd.android.package-archive";
            intent.setDataAndType(ElneriaFileUtils.getUriForFile(context,file), type);
        }
        context.startActivity(intent);  //执行动作
    }


}
