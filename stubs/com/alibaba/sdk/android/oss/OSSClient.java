// Stand-in for the Alibaba OSS upload client: stores each uploaded file under the app's files folder (files/oss/<bucket>/<key>) and reports through the callback, on the main thread.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class OSSClient {
    private final File root;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        root = new File(context.getFilesDir(), "oss");
    }

    /** The local path where the stored object lies. */
    public String presignPublicObjectURL(String bucketName, String objectKey) {
        return new File(new File(root, bucketName), objectKey).getAbsolutePath();
    }

    public void asyncPutObject(final PutObjectRequest request, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        new Thread(() -> {
            Handler main = new Handler(Looper.getMainLooper());
            try {
                File target = new File(presignPublicObjectURL(request.getBucketName(), request.getObjectKey()));
                target.getParentFile().mkdirs();
                Files.copy(new File(request.getUploadFilePath()).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                main.post(() -> callback.onSuccess(request, new PutObjectResult()));
            } catch (IOException | RuntimeException e) {
                main.post(() -> callback.onFailure(request, new ClientException(e), null));
            }
        }).start();
    }
}
