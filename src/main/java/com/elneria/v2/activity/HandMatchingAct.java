/*
 * Shows a list screen from its layout with pull-to-refresh and load-more disabled; the left title
 * control closes it.
 */
package com.elneria.v2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.ListViewRefresh.ModXListView;
import com.elneria.R;
import com.elneria.v2.domain.FirendEntity;

import java.util.ArrayList;
import java.util.List;

public class HandMatchingAct extends ElneriaActivity{
	int key;
	ModXListView elneria_list_view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_hand_matching);
		key = getIntent().getIntExtra("key", 1);
		invitView();
		invitModXListView();
	}
	private void invitView() {
		TextView titleMiddle = (TextView) findViewById(R.id.titleMiddleText);
		ImageView titleLeftImage = (ImageView) findViewById(R.id.titleLeftText);
		elneria_list_view=(ModXListView) findViewById(R.id.elneria_list_view);
	}
	
	/**
	 * Turns off both pull gestures on the list and fills a local list with five
	 * default-constructed FirendEntity objects.
	 */
	public void invitModXListView() {
		List<FirendEntity> basicList=new ArrayList<FirendEntity>(); 
		elneria_list_view.setPullLoadEnable(false);
		elneria_list_view.setPullRefreshEnable(false);
		for (int i = 0; i<5;i++) {
			basicList.add(new FirendEntity());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only the left title control is handled; clicks from any other id do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
			finish();
			break;
		}
	}

	private void releaseResource() {
	}
}
