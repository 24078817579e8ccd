/*
 * Asks the server whether a newer app version exists, offers to download it and installs it once
 * downloaded. checkFromServer sends the request, and the JSON reply reaches checkVersionHandler.
 * For "check_new_version" the handler compares the server version with the installed versionCode
 * and may show a dialog; its confirm button queues a Wi-Fi-only DownloadManager download to
 * DESTFILE. The same handler then uploads any crash logs and, when the upload reply arrives,
 * deletes the files the server lists as received. The owner must call step with the finished
 * download id to start the installer.
 */
package com.elneria.v2.utils;

import com.elneria.utils.CheckUpdateApp;
import com.elneria.utils.ImageUtils;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.dialog.ElneriaNBDialog;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheckUtils {
	
	/**获取程序版本号*/
	public static int getVersionCode(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packInfo;
		int i = 1;
		try {
			packInfo = pm.getPackageInfo(context.getPackageName(), 0);
			i = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return i;
	}
	
	ElneriaNBDialog nbDialog;
	/**
	 * When true, only versions flagged must_update by the server prompt the user; when false, any
	 * newer version prompts.
	 */
	private boolean checkMustUpdate;
	/**
	 * Controls whether failure messages and the "already latest" message are shown as toasts.
	 */
	private boolean showToast;
	/**
	 * Fixed download path on external storage; step and deleteAPK use this same path.
	 */
	private String DESTFILE = Environment.getExternalStorageDirectory().getPath()+"/elneria/elneria.apk";
	/**
	 * Log files under this directory are uploaded after each version check.
	 */
	private String crashLogPath = ImageUtils.getRootDir() + "elneria/log/";

	private AlertDialog alertDialog;
	private Context context;

	public VersionCheckUtils(Context context, boolean checkMustUpdate,
			boolean showToast) {
		this.context = context;
		this.checkMustUpdate = checkMustUpdate;
		this.showToast = showToast;
	}
	
	public void checkFromServer() {
		 AsyncMessageUtils.checkNewVersion(context,
		 AppUtil.getApp(context).getUser_id(),
		 checkVersionHandler);
	}

	/**
	 * Serves both the version check and the crash upload, so onSuccess branches on the method name
	 * in the reply.
	 */
	private JsonHttpResponseHandler checkVersionHandler = new JsonHttpResponseHandler() {
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ResponseEntity re = new ResponseEntity(errorResponse);
			if (showToast) {
				ElneriaToast.showToast(context, re.getMessage());
			}
		};

		public void onFailure(Throwable error, String content) {
			if (showToast) {
				ElneriaToast.showToast(context, content);
			}
		};

		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			String method = re.getMethod();
			if (method.equals("check_new_version")) {
				try {
					JSONObject json = re.getResp();
					String version = json.getString("version");
					String description = json.getString("description");
					String url = json.getString("app_url");
					boolean must_update = json.getBoolean("must_update");
					json.getBoolean("force");
					// The version string is parsed as a float and compared with the integer
					// versionCode. For example, with versionCode 11, "12" leads to a prompt and
					// "11" shows the "already latest" toast.
					if (Float.parseFloat(version) > getVersionCode(context)) {
						if (checkMustUpdate) {
							if (must_update) {
								showCheckVersionAlerDialog(description, url);
							}
						} else {
							showCheckVersionAlerDialog(description, url);
						}
					} else {
						if (showToast) {
							ElneriaToast.showToast(context, "您使用的已经是最新版本!");
						}
					}
					// 在发起了检查新版本后，再去查看是否有异常数据需要上传
					if (ElneriaFileUtils.hasFileExists(crashLogPath)) {
						HttpUtils.uploadCrashFile(
								context, 
								AppUtil.getApp(context).getUser_id(), 
								ElneriaFileUtils.getAllFiles(crashLogPath), 
								checkVersionHandler);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (method.equals(HttpUtils.Pupload_crash_file)) {
				try {
					// Deletes only the log files named as uploaded in result.status_data; the rest
					// stay for the next check.
					ElneriaFileUtils.delUploadSuccessFile(crashLogPath, ElneriaParser.getUploadSuccessLogList(context, response.getJSONObject("result").getJSONArray("status_data")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
	};

	private void showCheckVersionAlerDialog(String description,
			final String url) {
		// The dialog, its text and its buttons are built once, so later calls reuse the first
		// description and url.
		if (nbDialog == null) {
			nbDialog = new ElneriaNBDialog(context,R.style.CustomDialog);
			View v = LayoutInflater.from(context).inflate(
					R.layout.elneria_dialog_standard, null);
			TextView contentTv = (TextView) v.findViewById(R.id.content);
			contentTv.setText(description);
			contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
			Button cancelBtn = ((Button) v.findViewById(R.id.leftbutton));
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nbDialog.dismiss();
				}
			});
	
			Button commitBtn = ((Button) v.findViewById(R.id.rightbutton));
			commitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					downLoadAPK(url);
					nbDialog.dismiss();
				}
			});
			nbDialog.show();
			nbDialog.setContentView(v);
		}
		// Shows the existing dialog again only if it was dismissed, so repeated checks never stack
		// dialogs.
		if(!nbDialog.isShowing()) {
			nbDialog.show();
		}
	}
	
	/**
	 * Id returned by DownloadManager.enqueue; step compares against it to recognise this download.
	 */
	long myDownloadReference;

	protected void downLoadAPK(String url) {
		//创建下载任务
		DownloadManager manager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
 
        DownloadManager.Request down = new DownloadManager.Request(Uri.parse(url));
        //设置连接类型，这里仅限WiFi
        down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        //设置通知栏是否可见
        down.setShowRunningNotification(true);
        //是否可被下载的应用扫描到
        down.setVisibleInDownloadsUi(true);
        //设置文件存放路径
        File file = new File(DESTFILE);
       
        Uri dstUri = Uri.fromFile(file);
        down.setDestinationUri(dstUri);
       
        //将下载请求放入队列
        myDownloadReference = manager.enqueue(down);
	}

	public void step(long myDownloadReference){
        //检查下载状态
        if(myDownloadReference == this.myDownloadReference && CheckUpdateApp.isSignedAsThisApp(context, new File(DESTFILE))){//检查下载的id
            //下载完成安装APK
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse("file://"+DESTFILE), "application/vnd.android.package-archive");
            context.startActivity(i);
        }
    }
	
	/**
	 * 删除下载的apk文件
	 * @param packageName
	 */
	public void deleteAPK(String packageName){
		// Deletes the file only when the given package name equals this app's own package name.
		if(packageName.equals(AppUtil.getApp(context).getPackageName())){
			File file = new File(DESTFILE);
			if(file.isFile()&&file.exists()){
				file.delete();
			}
		}
	}
}
