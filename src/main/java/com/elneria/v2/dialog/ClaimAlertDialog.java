/*
 * Shows a dialog with a message built from a device name and a grid holding one cell per
 * DataClaimRelationEntity, each with an avatar, a sex icon and a name, on a single ViewPager page
 * that cannot be swiped. The constructor fixes the avatar cache directory and builds every view at
 * once, and the grid adapter then reads the shared data list by position. Avatars come from files
 * in that directory named after the last part of each head URL; a background task fetches a
 * missing file while a default picked by sex is shown. Only the confirm button closes the dialog,
 * since back and outside touches are disabled.
 */
package com.elneria.v2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.model.dynamic.DataClaimRelationEntity;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ModUtils;
import com.elneria.v2.widget.ElneriaClaimDialogViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class ClaimAlertDialog implements android.view.View.OnClickListener, DialogInterface {
	private Dialog mDialog = null;
	private Context mContext = null;
	private GridView[] gridViews;
	private ArrayList<DataClaimRelationEntity> data = null;
	private ElneriaClaimDialogViewPager pager;
	private LinearLayout[] views;
	private TextView claimDialogInfo;
	private ImageView[] dots;
	private int curIndex;
	private GridViewAdapter[] adapters ;
	private LayoutInflater mInflater;
	private Button confirmButton;
	private ElneriaApplication app;
	private FileInputStream faos;
	private String deviceName;
	private String DATACLAIM_RELATION_HEAD;
	private String[] headUrl;
	/**
	 * A null or empty device name falls back to "S3", so the formatted message always has a name
	 * to insert.
	 */
	public ClaimAlertDialog(Context context, String deviceName, ArrayList<DataClaimRelationEntity> data) {
		this.mContext = context;
		this.data = data;
		if(deviceName != null && !deviceName.equals("")){
			this.deviceName = deviceName;
		}else{
			this.deviceName = "S3";
		}
		app = (ElneriaApplication) context.getApplicationContext();
		// Directory under the image root where avatar files are looked up and stored; getView and
		// setIcon join it with the last part of each head URL.
		DATACLAIM_RELATION_HEAD = ImageUtils.getRootDir() + "elneria/relation/";
		this.mInflater = LayoutInflater.from(context);
		initDialog();
	}

	/**
	 * The dialog cannot be cancelled by back or by touching outside, so onClick's dismiss on the
	 * confirm button is the only way it closes.
	 */
	private void initDialog() {
		this.mDialog = new Dialog(this.mContext, R.style.dialog_style);
		LayoutInflater inflater = LayoutInflater.from(this.mContext);
		View view = inflater.inflate(R.layout.elneria_dialog_claim_alert, null);
		pager = (ElneriaClaimDialogViewPager) view.findViewById(R.id.viewPager);
		claimDialogInfo = (TextView) view.findViewById(R.id.claim_dialog_info);
		String info = String.format(mContext.getString(R.string.claim_dialog_info),deviceName);
		claimDialogInfo.setText(info);
		confirmButton = (Button) view.findViewById(R.id.confirmButton);
		confirmButton.setOnClickListener(this);
		initViewPager();
		this.mDialog.setContentView(view);
		this.mDialog.setCancelable(false);
		this.mDialog.setCanceledOnTouchOutside(false);
	}

	private void initViewPager() {
          initViewPagerViews();
		  pager.setAdapter(new MyPagerAdapter());
		  pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int arg0) {
					setCurDot(arg0);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
	}

	/**
	 * Exactly one page is built, and the grid gets as many columns as there are entries, so all
	 * people sit in one row; with three entries the grid has three columns and three cells.
	 */
	private void initViewPagerViews() {
		pager.setCanScroll(false);
		views = new LinearLayout[1];
		gridViews = new GridView[1];
		adapters = new GridViewAdapter[1];
		initGridView(gridViews, adapters);
		for (int i = 0; i < 1; i++) {
			LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.claim_dialog_head, null);
			gridViews[i] = (GridView) view.findViewById(R.id.claim_dialog_gridView);
			gridViews[i].setNumColumns(data.size());
			gridViews[i].setAdapter(adapters[i]);
			views[i] = view;
		}
	}

	/**
	 * Only adapters[0] is filled, matching the single page, and its count is the size of the data
	 * list.
	 */
	private void initGridView(GridView[] gridView,GridViewAdapter[] adapters) {
		adapters[0] = new GridViewAdapter(this.mContext, data.size());
	}

	/**
	 * Positions outside the page range are ignored; otherwise the new position's dot is disabled,
	 * the previous one enabled, and the new position stored in curIndex.
	 */
	private void setCurDot(int positon) {
		if (positon < 0 || positon > views.length - 1) {
			return;
		}
		dots[positon].setEnabled(false);
		dots[curIndex].setEnabled(true);
		curIndex = positon;
	}

	@SuppressWarnings("unused")
	private void initDots() {
	}

	public Dialog getDialog() {
		return this.mDialog;
	}

	public void show() {
			this.mDialog.show();
	}

	public void cancel() {
		this.mDialog.cancel();
	}

	public void dismiss() {
		this.mDialog.dismiss();
	}

	public boolean isShowing() {
		return this.mDialog.isShowing();
	}

	/**
	 * Only the confirm button is handled, and it just dismisses; no result is reported to the
	 * caller.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirmButton:
			dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Serves the prebuilt page views; instantiateItem returns the view itself as the page key,
	 * which is why isViewFromObject compares by identity.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return views.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(views[position]);
			return views[position];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(views[position]);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}
	/**
	 * Cell count comes from the constructor rather than the list, so it must match data.size() or
	 * getView reads past the list.
	 */
	class GridViewAdapter extends BaseAdapter{ 

		private Context mContext; 
		int count;
		public GridViewAdapter(Context c,int count){ 
			mContext = c; 
			this.count = count;
		} 

		@Override
		public int getCount() { 
			return count;
		} 

		@Override
		public Object getItem(int position) { 
			return 0; 
		} 

		@Override
		public long getItemId(int position) { 
			return position; 
		} 

		//创建View方法 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) { 
			final DataClaimRelationEntity entity = data.get(position);
			ViewHolder holder;
			// Reuses a recycled cell's ViewHolder from its tag and only inflates and looks up
			// child views when no cell is passed in.
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.claim_dialog_gridview_item, null);
				holder = new ViewHolder();
				holder.item_head = (ImageView) convertView.findViewById(R.id.ItemHead);
				holder.item_sex = (ImageView) convertView.findViewById(R.id.sexImage);
				holder.item_name = (TextView) convertView.findViewById(R.id.ItemName);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Sex 0 and 1 select the two icons; any other value sets no icon, so a reused cell
			// keeps whatever it showed before.
			if(entity.getSex() == 0){
				holder.item_sex.setImageResource(R.drawable.firen_nv);
			}else if(entity.getSex() == 1){
				holder.item_sex.setImageResource(R.drawable.firen_nan);
			}
			holder.item_name.setText(entity.getName());
			// setIcon runs first and shows the cached file, or a sex-based default when the file
			// is missing; the background task below then replaces that default once the image is
			// fetched.
			if(entity.getHeadUrl() != null && !entity.getHeadUrl().equals("")){
				setIcon(holder.item_head, DATACLAIM_RELATION_HEAD + ImageUtils.getLastName(entity.getHeadUrl()), entity.getSex());
				File file = new File(DATACLAIM_RELATION_HEAD + ImageUtils.getLastName(entity.getHeadUrl()));
				if(!file.exists()){
					try {
						// A final copy of the holder lets the anonymous task set the image on the
						// main thread after the fetch.
						final ViewHolder holder1 = holder;
						new AsyncTask<Void, Void, Bitmap>(){
							@Override
							protected Bitmap doInBackground(Void... params) {
								Bitmap bitmap = null;
								try {
									// ImageUtils.getBitmap is given the URL, the cache directory
									// and the file name, and the result is cropped round like
									// cached avatars; any exception leaves the bitmap null.
									bitmap = ImageUtils.getBitmap(entity.getHeadUrl(), DATACLAIM_RELATION_HEAD, ImageUtils.getLastName(entity.getHeadUrl()));
									bitmap = ModUtils.toRoundBitmap(bitmap);
								} catch (Exception e) {
									e.printStackTrace();
								}
								return bitmap;
							}
							@Override
							protected void onPostExecute(Bitmap result) {
								// On a null result the default avatar set earlier stays in place.
								if (result != null) {
									holder1.item_head.setImageBitmap(result);
								}
							}
						}.execute();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}else{
				// With no head URL the avatar is a default chosen by sex, using the same rule as
				// setIcon.
				if(entity.getSex() == 0){
					holder.item_head.setImageResource(R.drawable.head);
				}else if(entity.getSex() == 1){
					holder.item_head.setImageResource(R.drawable.head_nan);
				}
			}
			return convertView; 
		} 



	} 
	private class ViewHolder{
		private ImageView item_head;
		private ImageView item_sex;
		private TextView item_name;
	}
	
	/**
	 * Does nothing when the ImageView is null; if the file exists but cannot be read or decoded,
	 * the view keeps its current image, and on success the background is cleared so only the round
	 * bitmap shows.
	 */
	private void setIcon(ImageView headImage,String headPath,int sex) {
		File headFile = new File(headPath);
		if (headImage != null) {
			if (!headFile.exists()) {
				if(sex == 0){
					headImage.setImageResource(R.drawable.head);
				}else if (sex == 1){
					headImage.setImageResource(R.drawable.head_nan);
				}
			} else {
				byte[] data = getFileStream(headPath);
				if (data != null) {
					Bitmap bmap = BitmapFactory.decodeByteArray(data, 0,
							data.length);
					if (bmap != null) {
						bmap = ModUtils.toRoundBitmap(bmap);
						headImage.setImageBitmap(bmap);
						headImage.setBackgroundDrawable(null);
					}
				}

			}
		}
	}
	
	/**
	 * 输入文件流,并返回字节数组
	 * 
	 * @param filleName 文件路径
	 * @return 文件内容, 文件不存在或读取失败时为 null
	 */
	private  byte[] getFileStream(String filleName) {
		// Reads the file in 1024-byte blocks until read returns -1, so a 2500-byte file takes
		// reads of 1024, 1024 and 452 bytes.
		byte[] content = null;
		File file = new File(filleName);

		if (file.exists()) {

			try {
				// The stream is kept in a field and closed in the finally block whether or not the
				// read loop throws.
				faos = new FileInputStream(file);
				byte[] buf = new byte[1024];
				ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
				int ch;
				while (((ch = faos.read(buf)) != -1)) {
					bytestream.write(buf, 0, ch);
				}
				bytestream.flush();
				bytestream.close();
				content = bytestream.toByteArray();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			} finally {
				if (faos != null) {
					try {
						faos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}

		return content;
	}
}
