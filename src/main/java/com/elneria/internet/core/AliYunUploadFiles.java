package com.elneria.internet.core;

import android.content.Context;
import android.os.Handler;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.util.UUID;

/**
 * Uploads the app's files (head pictures, check-in and daily-record photos, share pictures, the
 * Bluetooth log) to the bucket of the Aliyun object store, each kind in its own folder, and
 * reports to the callback with the file's URL.
 */
public class AliYunUploadFiles {

	private static final String ENDPOINT = "https://oss.vendor.example";

	private final OSSClient client;
	private final String bucket;
	private final ElneriaAliYunUploadCallBack callBack;
	private final Handler handler;

	/** The handler, when given, gets message 1 after each upload that went through, 0 otherwise. */
	public AliYunUploadFiles(Context context, String bucket, ElneriaAliYunUploadCallBack callBack, Handler handler) {
		this.client = new OSSClient(context.getApplicationContext(), ENDPOINT, new OSSCredentialProvider() {
		});
		this.bucket = bucket;
		this.callBack = callBack;
		this.handler = handler;
	}

	private void upload(String folder, String path, final String tag) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		String key = folder + "/" + UUID.randomUUID() + (dot >= 0 ? name.substring(dot) : "");
		client.asyncPutObject(new PutObjectRequest(bucket, key, path), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				if (callBack != null) {
					callBack.onSuccess(request, result, tag, client.presignPublicObjectURL(request.getBucketName(), request.getObjectKey()));
				}
				if (handler != null) {
					handler.sendEmptyMessage(1);
				}
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
				if (callBack != null) {
					callBack.onFailured(request, clientException, serviceException, tag);
				}
				if (handler != null) {
					handler.sendEmptyMessage(0);
				}
			}
		});
	}

	public void asyncUploadHeadToAliYun(String path) {
		upload("head", path, "");
	}

	public void asyncUploadDailyToAliYun(String path, String tag) {
		upload("daily", path, tag);
	}

	public void asyncUploadRanZhiYingToAliYun(String path, String tag) {
		upload("checkin", path, tag);
	}

	public void asyncUploadShareToAliYun(String path, String tag) {
		upload("share", path, tag);
	}

	public void asyncUploadLocalBluetoothFielToAliYun(String path, String tag) {
		upload("bluetooth_log", path, tag);
	}
}
