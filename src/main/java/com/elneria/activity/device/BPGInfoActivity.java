/*
 * Displays a name and description from the launching intent and loads a QR image from the intent's
 * URL with Glide, keeping the resulting bitmap in mBitmap. A long press on the image opens a
 * bottom dialog whose confirm button writes that bitmap as a JPEG into the DCIM folder of external
 * storage and then broadcasts a media scan. onCreate finds the views first, so initEvents and
 * initData can attach listeners and set text on them.
 */
package com.elneria.activity.device;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.widget.dialog.DialogFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a title, a description and a QR code image; a long press on the image offers saving it to the album.
 */
public class BPGInfoActivity extends BackBaseActivity {

	private TextView elneria_bpg_title;
	private TextView elneria_bpg_desc;
	private ImageView elneria_bpg_rq_img;
	/**
	 * Last bitmap shown in the image view, taken from either the loaded URL or the fallback
	 * drawable. It stays null until Glide reports success or failure, and while it is null the
	 * save action does nothing.
	 */
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bpg_info);
		initViews();
		setTitle();
		initEvents();
		initData();
	}

	@Override
	protected void initController() {

	}

	@Override
	protected void initViews() {
		elneria_bpg_title = (TextView) findViewById(R.id.elneria_bpg_title);
		elneria_bpg_desc = (TextView) findViewById(R.id.elneria_bpg_desc);
		elneria_bpg_rq_img = (ImageView) findViewById(R.id.elneria_bpg_rq_img);
		ModUtils.setTypeface(this, elneria_bpg_title, "bold.otf");
	}

	@Override
	protected void initEvents() {
		elneria_bpg_rq_img.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showDeleteAccountDialog();
				// Returning false leaves the long press unconsumed by this listener.
				return false;
			}
		});
	}

	@Override
	protected void initData() {
		String name = getIntent().getStringExtra("name");
		elneria_bpg_title.setText(name);
		String explanation = getIntent().getStringExtra("explanation");
		elneria_bpg_desc.setText(explanation);
		String publicAccountUrl = getIntent().getStringExtra("publicAccountUrl");
		// The same bundled drawable serves as both placeholder and error image, so the view shows
		// it while loading and after a failure.
		Glide.with(this)
				.load(publicAccountUrl)
				.asBitmap()
				.placeholder(R.drawable.elneria_bpg_rq)
				.error(R.drawable.elneria_bpg_rq)
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						mBitmap = resource;
						elneria_bpg_rq_img.setImageBitmap(resource);
					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						// On failure the bundled error drawable's bitmap becomes mBitmap, so a
						// long press can still save an image.
						mBitmap = ((BitmapDrawable) errorDrawable).getBitmap();
						elneria_bpg_rq_img.setImageDrawable(errorDrawable);
						super.onLoadFailed(e, errorDrawable);
					}
				});
	}


	private void showDeleteAccountDialog() {
		// Bottom dialog with save and cancel labels; the hex string is a color value passed on to
		// DialogFactory.
		DialogFactory dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
		dialogFactory.createBottomDialog(R.layout.dialog_contact_customer_service,
				getString(R.string.save_image),
				getString(R.string.call_cancel), "#00AFF0");
		dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With no loaded or fallback bitmap, the confirm button only closes the dialog.
				if (null != mBitmap) {
					saveImageTohotoAlbum(mBitmap);
				}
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

	private void saveImageTohotoAlbum(Bitmap mBitmap) {
		File bitmapFile = null;
		File getPath = Environment.getExternalStorageDirectory();

		// The HH field is the 24-hour clock, so 14:05:09 gives the time part 140509 and
		// 02:05:09 gives 020509. A name that already exists is reused and its file is overwritten.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.SIMPLIFIED_CHINESE);

		// The target is DCIM directly under external storage, and mkdirs creates it when it is
		// missing.
		String filePath = getPath.getPath() + "/DCIM/";
		File dirs = new File(filePath);
		if (!dirs.exists()) {// 目录不存在，则创建
			dirs.mkdirs();
		}
		String filename = getPath.getPath() + "/DCIM/" + df.format(new Date()) + ".jpg";
		bitmapFile = new File(filename);

		FileOutputStream outputStream = null;
		try {
			// createNewFile is skipped for a name that already exists, and FileOutputStream then
			// truncates that file.
			if (!bitmapFile.exists())
				bitmapFile.createNewFile();
			outputStream = new FileOutputStream(filename);
			// Quality is 90 out of 100. A false return becomes an IOException, so the catch block
			// skips both the scan and the toast.
			if (!mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)) {
				throw new IOException("Bitmap compression failed");
			}
			File file = new File(filename);
			// Asks the media scanner to index the new file so it shows up in gallery apps;
			// ElneriaFileUtils builds the Uri.
			Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
			Uri localUri = ElneriaFileUtils.getUriForFile(this, file);
			localIntent.setData(localUri);
			sendBroadcast(localIntent);
			// Reached only when compress succeeds and the broadcast throws nothing. On any exception the
			// trace is printed and no toast is shown.
			ElneriaToast.showToast(this,getString(R.string.save_img));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Flush and close run whether or not compression or the broadcast threw; a failure
			// here is only logged.
			try {
				if (outputStream != null) {
					outputStream.flush();
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
