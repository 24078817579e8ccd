/*
 * Shows the pending data claims held by the application as pages of a MyViewPager, with one dot
 * per claim. The claims are the intelligence list plus the manual entries whose state is not 3.
 * onCreate starts a worker thread that merges the lists and builds the body and role lists, then
 * posts the adapter and the dots to the UI thread; an empty list finishes the activity. Page
 * changes move the disabled dot, and tapping a dot selects its page. onDestroy clears both lists
 * from the application.
 */
package com.elneria.v2.activity;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.adapter.DataClaimPagerAdapter;
import com.elneria.widget.common.MyViewPager;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.DataClaimEntitiy;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.widget.DataClaimModel;
import com.elneria.v2.widget.loading.ElneriaLoading;

import java.util.ArrayList;
import java.util.List;

public class DataClaimAct extends ElneriaActivity{
	private MyViewPager viewPager;
	private List<View> viewList;
	private LinearLayout dotsLayout;
	private ImageView[] dots ;
	/**
	 * Four images; their count bounds the positions setCurView accepts.
	 */
	private int[] images = {R.drawable.yindao1,R.drawable.yindao2,R.drawable.yindao3,R.drawable.yindao4};
	/**
	 * Index of the dot that is disabled to mark the selected page.
	 */
	private int curIndex;
	private ElneriaApplication app;
	/**
	 * Merged claims, built on the worker thread and read later on the UI thread by initDots and
	 * setCurDot.
	 */
	private List<DataClaimEntitiy> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_data_claim);
		app = AppUtil.getApp(this);
		viewPager = (MyViewPager) findViewById(R.id.viewpager);
		dotsLayout = (LinearLayout) findViewById(R.id.ll);
		viewPager.setHorizontalScrollBarEnabled(true);
		viewPager.setOnPageChangeListener(new MyPageListener());
		viewPager.setScrollable(true);
		ElneriaLoading.showLoadingDialog(this);
		Runnable runnable = new Runnable() {
			public void run() {
				invitData();
				// initDots reads list, so it must run after invitData has built it. It adds views,
				// so it runs on the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						initDots();
					}
				});
			}
		};
		Thread thread = new Thread(runnable);
		// Priority 4 is one below Thread.NORM_PRIORITY (5).
		thread.setPriority(4);
		thread.start();
	}
	private void invitData(){
	    List<BodyIndexEntity> listBody = new ArrayList<BodyIndexEntity>();
		List<RoleEntity> listRole = new ArrayList<RoleEntity>();
		list = new ArrayList<DataClaimEntitiy>();
		if(app.getIntelligenceList() != null)
			list.addAll(app.getIntelligenceList());
		if(app.getManualList() != null){
			for(DataClaimEntitiy entity : app.getManualList()){
				// Manual entries with state 3 are left out; all intelligence entries are kept.
				if(entity.getState() != 3)
					list.add(entity);
			}
		}
		if(list.size()>0){
			// listBody and listRole stay index-aligned: entry i of each comes from claim i.
			for(int i=0;i<list.size();i++){
				listBody.add(list.get(i).getBody());
				listRole.add(list.get(i).getRole());
			}
			// invitData runs on the worker thread; views are changed on the UI thread only.
			runOnUiThread(new Runnable() {
				public void run() {
					viewPager.setAdapter(new DataClaimPagerAdapter(DataClaimAct.this, listBody, listRole));
					ElneriaLoading.dismissDialog(DataClaimAct.this);
				}
			});
		}else{
			// With nothing to claim, the screen closes instead of building pages.
			finish();
		}
	}
	private void invitView(List<BodyIndexEntity> listBody,List<RoleEntity> listRole){
		viewList = new ArrayList<View>();
		View view;
			for(int i=0;i<listBody.size();i++){
				view = (View) LayoutInflater.from(this).inflate(R.layout.win_weight_details_data_claim, null);
				new DataClaimModel(this,view,listBody.get(i),listRole.get(i));
				viewList.add(view);
			}
	}
	private void initDots(){
		// An empty list creates no dots, which covers the path where invitData has already
		// finished the activity.
		if(list.size()>0){
			dots=new ImageView[list.size()];
				for (int i=0;i<list.size();i++) {
				 
				dots[i] = new ImageView(this);
				dots[i].setImageResource(R.drawable.dot);
				dots[i].setPadding(10, 10, 10, 10);
				dots[i].setEnabled(true);
				dots[i].setOnClickListener(dotsOnClick);
				// The tag stores the page index that dotsOnClick passes to setCurView.
				dots[i].setTag(i);
				dotsLayout.addView(dots[i]);
				}
				Log.v("curIndex", new StringBuilder(String.valueOf(curIndex)).toString());
				// The first page starts selected, so dot 0 is the disabled one.
				curIndex=0;
				dots[curIndex].setEnabled(false);
		}
		
	}
 private View.OnClickListener dotsOnClick = new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		int position=(Integer)v.getTag();
		setCurView(position);
	}
};

class MyPageListener implements ViewPager.OnPageChangeListener{

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeps the dot row in step with swipes.
		setCurDot(arg0);
	}
	
}
   private void setCurView(int position){
	   // Positions outside 0 to images.length-1, that is 0 to 3, are ignored.
	   if(position<0||position>=images.length)
		   return ;
	   Log.v("position2", new StringBuilder(String.valueOf(position)).toString());
	   viewPager.setCurrentItem(position);
   }
   private void setCurDot(int position){
	   // Ignores positions past the last claim, then moves the disabled state from the old dot to
	   // the new one.
	   if(position<0||position > (list.size()-1))
		   return ;
	   Log.v("position", new StringBuilder(String.valueOf(position)).toString());
	   dots[position].setEnabled(false);
	   dots[curIndex].setEnabled(true);
	   curIndex=position;
   }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Fetches app again if onCreate never assigned it.
		if (app == null)
			app = AppUtil.getApp(this);
		// Both lists are cleared, so a later launch builds its pages from whatever the application
		// holds then, not from these claims.
		app.setManualList(null);
		app.setIntelligenceList(null);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
			finish();
			break;
		default:
			break;
		}
	}
	private void releaseResource() {
			
	}
}
