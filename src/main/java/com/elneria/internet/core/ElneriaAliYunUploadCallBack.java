package com.elneria.internet.core;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Told how an AliYunUploadFiles upload ended: with the tag that the upload was given (such as
 * the picture's place in a list) and the uploaded file's URL, or with the errors.
 */
public interface ElneriaAliYunUploadCallBack {

	void onSuccess(PutObjectRequest request, PutObjectResult result, String tag, String url);

	void onFailured(PutObjectRequest request, ClientException clientException, ServiceException serviceException, String tag);
}
