package com.elneria.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The album's preview: the pictures one by one, from the tapped one ("type" 1: the whole album)
 * or from the first chosen one (type 2: the chosen pictures). The box at the top chooses the
 * picture shown (up to "maxNum"); "完成" ends the choice: for "isFrom" 1 with result 4, otherwise
 * through the tag editor, after which the album gets RESULT_GALLERY.
 */
public class GalleryActivity extends Activity {
	private final List<ImageItem> items = new ArrayList<ImageItem>();
	private CheckBox choose;
	private TextView done;
	private int maxNum;
	private int isFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		maxNum = intent.getIntExtra("maxNum", 0);
		isFrom = intent.getIntExtra("isFrom", 0);
		if (intent.getIntExtra("type", 1) == 1 && AlbumActivity.dataList != null) {
			items.addAll(AlbumActivity.dataList);
		} else {
			items.addAll(Bimp.tempSelectBitmap);
		}
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		final ViewPagerFixed pager = new ViewPagerFixed(this);
		root.addView(pager);
		TextView back = new TextView(this);
		back.setText("返回");
		back.setTextColor(Color.WHITE);
		back.setPadding(40, 40, 40, 40);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
		choose = new CheckBox(this);
		choose.setTextColor(Color.WHITE);
		choose.setText("选择");
		root.addView(choose, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		done = new TextView(this);
		done.setTextColor(Color.WHITE);
		done.setPadding(40, 40, 40, 40);
		root.addView(done, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		setContentView(root);

		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				PhotoView photo = new PhotoView(GalleryActivity.this);
				photo.setImageBitmap(items.get(position).getBitmap());
				container.addView(photo);
				return photo;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showChoice(position);
			}
		});
		choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageItem item = items.get(pager.getCurrentItem());
				if (!choose.isChecked()) {
					Bimp.tempSelectBitmap.remove(item);
					item.setSelected(false);
				} else if (Bimp.tempSelectBitmap.size() >= maxNum) {
					choose.setChecked(false);
					Toast.makeText(GalleryActivity.this, "最多选择" + maxNum + "张", Toast.LENGTH_SHORT).show();
				} else {
					Bimp.tempSelectBitmap.add(item);
					item.setSelected(true);
				}
				showChoice(pager.getCurrentItem());
			}
		});
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Bimp.tempSelectBitmap.isEmpty()) {
					return;
				}
				if (isFrom == 1) {
					setResult(4);
					finish();
				} else {
					startActivityForResult(new Intent(GalleryActivity.this, PictureTagActivity.class), AlbumActivity.REQUEST_TOTAG);
				}
			}
		});
		int position = intent.getIntExtra("position", 0);
		pager.setCurrentItem(position);
		showChoice(position);
	}

	private void showChoice(int position) {
		choose.setChecked(position < items.size() && Bimp.tempSelectBitmap.contains(items.get(position)));
		done.setText("完成(" + Bimp.tempSelectBitmap.size() + "/" + maxNum + ")");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == AlbumActivity.REQUEST_TOTAG && resultCode == AlbumActivity.RESULT_COMPLETE) {
			Bimp.tempSelectBitmap.clear();
			setResult(AlbumActivity.RESULT_GALLERY);
			finish();
		}
	}
}
