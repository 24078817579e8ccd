/*
 * Builds one pager page per body-index entry, creating each page lazily by inflating a layout and
 * handing it to DataClaimModel together with the role entry at the same position. Built pages are
 * kept in a map by position, so returning to a page reuses its view instead of inflating it again,
 * and destroyItem only detaches the view. getCount follows listBody, so listRole needs at least as
 * many entries.
 */
package com.elneria.v2.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elneria.R;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.widget.DataClaimModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataClaimPagerAdapter extends PagerAdapter {

	private Map<Integer, View> viewList;
	LayoutInflater inflater;
	List<BodyIndexEntity> listBody;
	List<RoleEntity> listRole;

	Context mContext;
	// 图片资源
	int[] images;

	List<String> list;

	// 构造函数
	public DataClaimPagerAdapter(Context context,
			List<BodyIndexEntity> listBody, List<RoleEntity> listRole) {

		// The context must be an Activity, because this cast throws ClassCastException otherwise.
		Activity a1 = (Activity) context;

		// 申请界面布局管理器
		inflater = a1.getLayoutInflater();
		// Overwrites the inflater taken from the Activity just above with one built from the
		// context.
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.listBody = listBody;
		this.listRole = listRole;
		viewList = new HashMap<Integer, View>();

	}

	/**
	 * 必方法，返回数据大小
	 */
	@Override
	public int getCount() {
		return listBody.size();
	}

	/**
	 * remove销毁视图
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page view stays in viewList, so instantiateItem later re-adds the same filled view.
		container.removeView(viewList.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		if(view == null){
			view = inflater.inflate(R.layout.win_weight_details_data_claim,
					null);
			// The DataClaimModel instance is not stored; only its constructor call on the freshly
			// inflated view is used.
			new DataClaimModel(mContext, view, listBody.get(position),
					listRole.get(position));
			viewList.put(position, view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return (arg0 == arg1);
	}
}
