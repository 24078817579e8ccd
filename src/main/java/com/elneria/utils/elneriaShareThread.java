package com.elneria.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.elneria.activity.dynamic.LongScreenShotActivity;
import com.elneria.model.dynamic.ShareEntity;
import com.elneria.share.SecondShareActivity;

import java.io.File;

/**
 * Makes the share picture of a screen: its share header, its content (all of a scroll view) and
 * its share footer one under the other, saves it and hands the file's path on, to the caller's
 * handler (message 1, or 100001 for a screenshot) or, given a ShareEntity, to the long picture's
 * share screen. The views are drawn on the calling (main) thread; the picture is saved on this
 * thread, except by shareNotOnThread. The loading dialog shows meanwhile; the handler's screen
 * closes it.
 */
public class elneriaShareThread extends Thread {
	public static final int SHARE = 1;
	public static final int SCREEN_SHOT_SHARE = 100001;

	private final Activity mActivity;
	private final Handler mHandler;
	private final ShareEntity mShareEntity;
	private final Dialog mLoading;
	private Bitmap mBitmap;
	private int mWhat = SHARE;

	public elneriaShareThread(Activity activity, Handler handler, Dialog loading) {
		this(activity, handler, null, loading);
	}

	public elneriaShareThread(Activity activity, ShareEntity shareEntity, Dialog loading) {
		this(activity, null, shareEntity, loading);
	}

	private elneriaShareThread(Activity activity, Handler handler, ShareEntity shareEntity, Dialog loading) {
		mActivity = activity;
		mHandler = handler;
		mShareEntity = shareEntity;
		mLoading = loading;
	}

	public void shareWeight(View content, View top, View bottom) {
		showLoading();
		mBitmap = ModUtils.getShareBitmap(whole(content), fit(top, content.getWidth()), fit(bottom, content.getWidth()));
		start();
	}

	public void share(View content, View top, View bottom) {
		shareWeight(content, top, bottom);
	}

	/** As shareWeight, on a background of the colour, saved on the calling thread. */
	public void shareNotOnThread(View content, View top, View bottom, int background) {
		showLoading();
		mBitmap = ModUtils.getShareImageBitmap(mActivity, whole(content), fit(top, content.getWidth()),
				fit(bottom, content.getWidth()), background);
		deliver(save(mBitmap));
	}

	/** The screenshot at screenPath framed by the header and footer (message 100001). */
	public void screenShotShare(String screenPath, View top, View bottom) {
		showLoading();
		mWhat = SCREEN_SHOT_SHARE;
		Bitmap screen = BitmapFactory.decodeFile(screenPath);
		if (screen == null) {
			deliver(null);
			return;
		}
		mBitmap = ModUtils.stack(Color.WHITE, ModUtils.getShareBitmap2(fit(top, screen.getWidth())), screen,
				ModUtils.getShareBitmap2(fit(bottom, screen.getWidth())));
		start();
	}

	@Override
	public void run() {
		deliver(save(mBitmap));
	}

	private void showLoading() {
		if (mLoading != null && !mActivity.isFinishing()) {
			mLoading.show();
		}
	}

	/** The whole content of a scroll view, not only its visible part. */
	private static View whole(View content) {
		if ((content instanceof ScrollView || content instanceof NestedScrollView) && ((ViewGroup) content).getChildCount() > 0) {
			return ((ViewGroup) content).getChildAt(0);
		}
		return content;
	}

	/** A view not laid out yet (hidden, or not on the screen) laid out at the width. */
	private static View fit(View view, int width) {
		if (view.getWidth() == 0 && width > 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		return view;
	}

	private String save(Bitmap bitmap) {
		File dir = new File(mActivity.getCacheDir(), "share");
		return ElneriaFileUtils.saveBitmapToSDCard(bitmap, dir.getPath(), "share_" + System.currentTimeMillis());
	}

	private void deliver(final String path) {
		if (mHandler != null) {
			mHandler.obtainMessage(mWhat, path).sendToTarget();
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mLoading != null && mLoading.isShowing()) {
					mLoading.dismiss();
				}
				Intent intent = new Intent(mActivity, LongScreenShotActivity.class);
				intent.putExtra("path", path);
				intent.putExtra("shareType", mShareEntity.shareType);
				intent.putExtra("shareParentType", mShareEntity.shareParentType);
				intent.putExtra("titel", mShareEntity.title);
				intent.putExtra("content", mShareEntity.content);
				intent.putExtra("backgroundColor", mShareEntity.backgroundColor);
				intent.putExtra(SecondShareActivity.SHARECATEGORY, mShareEntity.ShareCategory);
				intent.putExtra(SecondShareActivity.ISTODAY, mShareEntity.isToday);
				mActivity.startActivity(intent);
			}
		});
	}
}
