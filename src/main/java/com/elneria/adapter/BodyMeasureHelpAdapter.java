/*
 * Builds one help page per entry in the image array, all up front in the constructor, and serves
 * those prebuilt views to a ViewPager. Each page shows its image as a background plus strings
 * picked by the page index. instantiateItem attaches the cached view and returns the view itself
 * as the page key. isViewFromObject matches by identity, and destroyItem only detaches the view.
 * Because of this, viewList must keep every page for the adapter's whole life.
 */
package com.elneria.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.elneria.R;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;
import java.util.List;

public class BodyMeasureHelpAdapter extends PagerAdapter {

	List<String> list;

	private LruCache<Integer, Bitmap> mMemoryCache;
	private Resources mRes;
	int[] images;
	// 界面列表
	private List<View> viewList;

	/**
	 * The context is cast to Activity, so callers must pass an Activity; any other Context throws
	 * ClassCastException here.
	 */
	public BodyMeasureHelpAdapter(Context context,  int[] img) {
		mRes = context.getResources();
		images = img;
		// 初始化界面的数据
		viewList = new ArrayList<View>();
		LayoutInflater inflater =((Activity) context).getLayoutInflater();
		inflater = LayoutInflater.from(context);

		// viewList ends up the same length as images, so every position from 0 to getCount()-1
		// that the pager asks for has a view.
		for (int i = 0; i < images.length; i++) {
			// Pages are inflated without a parent because they are attached to the pager's
			// container later, in instantiateItem.
			View view = inflater.inflate(R.layout.body_measure_help_item, null);
			ImageView imgIdView = (ImageView) view
					.findViewById(R.id.body_measure_img);
			imgIdView.setBackgroundResource(images[i]);

			TextView textView = (TextView) view.findViewById(R.id.body_help_info);
			ModUtils.setTypeface(context, textView, "medium.otf");
			textView.setText(context.getString(R.string.body_help_title));

			TextView textView1 = (TextView) view.findViewById(R.id.body_help_info1);
			ModUtils.setTypeface(context, textView1, "regular.otf");
			// Indices 0 to 4 each get their own body text, and every index from 5 on shares the
			// last one. With six images, page 5 gets body_help_leg.
			if (i == 0) {
				textView1.setText(context.getString(R.string.body_help_yao));
			}else if (i == 1) {
				textView1.setText(context.getString(R.string.body_help_tun));
			}else if (i == 2) {
				textView1.setText(context.getString(R.string.body_help_xiong));
			}else if (i == 3) {
				textView1.setText(context.getString(R.string.body_help_arm));
			}else if (i == 4) {
				textView1.setText(context.getString(R.string.body_help_tui));
			}else {
				textView1.setText(context.getString(R.string.body_help_leg));
			}

			TextView textView2 = (TextView) view.findViewById(R.id.body_help_info2);
			textView2.setText(context.getString(R.string.body_help_title1));
			ModUtils.setTypeface(context, textView2, "medium.otf");

			TextView textView3 = (TextView) view.findViewById(R.id.body_help_info3);
			ModUtils.setTypeface(context, textView3, "regular.otf");
			if (i == 0) {
				textView3.setText(context.getString(R.string.body_help_yao1));
			}else if (i == 1) {
				textView3.setText(context.getString(R.string.body_help_tun1));
			}else if (i == 2) {
				textView3.setText(context.getString(R.string.body_help_xiong1));
			}else if (i == 3) {
				textView3.setText(context.getString(R.string.body_help_arm1));
			}else if (i == 4) {
				textView3.setText(context.getString(R.string.body_help_tui1));
			}else {
				textView3.setText(context.getString(R.string.body_help_leg1));
			}

			TextView textView4 = (TextView) view.findViewById(R.id.body_help_info4);
			ModUtils.setTypeface(context, textView4, "medium.otf");
			// Only the first page gets body_help_info1; every later page shows body_help_info.
			if (i == 0) {
				textView4.setText(context.getString(R.string.body_help_info1));
			}else {
				textView4.setText(context.getString(R.string.body_help_info));
			}

		        // 将当前控件设置到viewList中
			viewList.add(view);

		}
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view stays in viewList so the same instance can be re-added when the page comes
		// back. It must leave the container first, because addView throws if a view already has a
		// parent.
		container.removeView(viewList.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as its
		// key.
		return view == object;
	}
}
