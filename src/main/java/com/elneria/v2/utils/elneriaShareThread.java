package com.elneria.v2.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.elneria.utils.ModUtils;

import java.io.File;

/**
 * Makes the share picture of a screen: the whole window, or a view under a title band of the given
 * background, draws it on the calling (main) thread, saves it on this thread and hands the file's
 * path to the handler (message 1).
 */
public class elneriaShareThread extends Thread {

	private final Activity mActivity;
	private final Handler mHandler;
	private Bitmap mBitmap;

	public elneriaShareThread(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	/** The activity's window as it shows. */
	public void getBitmap() {
		share(ModUtils.getShareBitmap2(mActivity.getWindow().getDecorView()));
	}

	/** The view under a title band of the background. */
	public void getTodayDetailBitmap(View content, int titleBackground) {
		share(withTitle(ModUtils.getShareBitmap2(content), titleBackground));
	}

	/** As getTodayDetailBitmap, with all of a scroll view's content. */
	public void getTodayDetailBitmap2(View content, int titleBackground) {
		share(withTitle(ModUtils.getShareBitmap2(whole(content)), titleBackground));
	}

	/** The view: all of a scroll view's content when whole, else what shows. */
	public void getWeightDetailBitmap(View content, boolean whole) {
		share(ModUtils.getShareBitmap2(whole ? whole(content) : content));
	}

	private static View whole(View content) {
		if (content instanceof ScrollView && ((ViewGroup) content).getChildCount() > 0) {
			return ((ViewGroup) content).getChildAt(0);
		}
		return content;
	}

	private Bitmap withTitle(Bitmap content, int titleBackground) {
		Drawable title = mActivity.getResources().getDrawable(titleBackground);
		int titleHeight = title.getIntrinsicHeight() > 0 && title.getIntrinsicWidth() > 0
				? title.getIntrinsicHeight() * content.getWidth() / title.getIntrinsicWidth() : 0;
		Bitmap result = Bitmap.createBitmap(content.getWidth(), titleHeight + content.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.WHITE);
		title.setBounds(0, 0, content.getWidth(), titleHeight);
		title.draw(canvas);
		canvas.drawBitmap(content, 0, titleHeight, null);
		return result;
	}

	private void share(Bitmap bitmap) {
		mBitmap = bitmap;
		start();
	}

	@Override
	public void run() {
		File dir = new File(mActivity.getCacheDir(), "share");
		String path = ElneriaFileUtils.saveBitmapToSDCard(mBitmap, dir.getPath(), "share_" + System.currentTimeMillis());
		mHandler.obtainMessage(1, path).sendToTarget();
	}
}
