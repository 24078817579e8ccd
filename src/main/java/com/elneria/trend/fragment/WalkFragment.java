/*
 * Shows the walking (step) trend: onCreateView inflates or reuses the root view and creates the
 * handler, then onActivityCreated finds the views, builds a TrendController that reports back
 * through that handler, and loads the data. If the network is up and the per-role
 * "is_download_step" flag is false, a server download starts behind a loading view and
 * MessageHandler later builds the WalkController. Otherwise the WalkController is built at once.
 * onCreateView must run before onActivityCreated, because the later steps read rootView, mHandler
 * and app.
 */
package com.elneria.trend.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.app.ElneriaApplication;
import com.elneria.controller.BaseController;
import com.elneria.controller.TrendController;
import com.elneria.trend.WalkController;
import com.elneria.utils.AppUtil;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.common.Loading_View;

import java.lang.ref.WeakReference;

public class WalkFragment extends ElneriaFragment implements OnClickListener{
	/** 根布局 */
	private View rootView;
	/**   加载动画            */
	private Loading_View   loading_view;
	/**    容器        */
	private LinearLayout container_layout;
	/**  Controller            */
	private BaseController controller;
	private MessageHandler mHandler;
	private ElneriaApplication app;
	/** 走路的 */
	private WalkController mWalkController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The root view is kept across view recreation and inflated only when releaseVariable has
		// cleared it or on first use.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.new_walk_fragment, container, false);
		}
		// A reused root view may still be attached to the previous container, and Android will not
		// add a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup)rootView.getParent();
	    if(parent != null)
	    	parent.removeView(rootView);
		app = AppUtil.getApp(getActivity());
		// A fresh handler is made on every view creation, so the controller built afterwards
		// reports to the newest handler.
		mHandler = new MessageHandler(this);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initController();
		initWalkTrendData();
	}

	private void initView() {
		loading_view = (Loading_View) rootView.findViewById(R.id.loading_layout);
		container_layout = (LinearLayout) rootView.findViewById(R.id.container_layout);
	}
	
	private void initController() {
		controller = new TrendController(getActivity(), mHandler);
	}

	/**
	 * 从服务器获取走路的数据
	 */
	private void initWalkTrendData() {
		if(NetWorkUtils.isNetworkConnected(getActivity()) && controller != null){
			// The download flag is stored per role, keyed by the role id as a string, so each role
			// downloads its steps once.
			boolean isDownloadStep = (boolean) SharedPreferenceUtils.getValue(getActivity(), "is_download_step",
					String.valueOf(app.getRole_id()), Boolean.class);
			//当前没有数据   从服务器下载
			if(!isDownloadStep){
				loading_view.setVisibility(View.VISIBLE);
				//从服务器获取步数                
				((TrendController) controller).downloadStepSport(getActivity(),
						app.getUser_id(), app.getRole_id());
				// Returning early leaves mWalkController null until the handler gets the server
				// reply, so beginShare does nothing while loading.
				return;
			}
		}
		
		//有数据   直接展示
		mWalkController = new WalkController(getFinalActivity(), container_layout, 6, null, 0);
	}
	
	/**
	 * Static with a weak reference, so a pending server reply does not keep a destroyed fragment
	 * in memory.
	 */
	private static class MessageHandler extends Handler {
		WeakReference<WalkFragment> reference;
		MessageHandler(WalkFragment fragment){
			reference = new WeakReference<WalkFragment>(fragment);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message is handled the same way, without reading msg.what, and only while the
			// fragment is still added and its root view has not been released.
			if(reference!=null && reference.get()!=null 
					&& reference.get().isAdded() && reference.get().rootView != null){
				reference.get().loading_view.setVisibility(View.GONE);
				//今日的数据
					reference.get().mWalkController = new WalkController(
						reference.get().getFinalActivity(), reference.get().container_layout, 6, null, 0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void releaseVariable() {
		// Clearing rootView makes the next onCreateView inflate a new layout and makes the handler
		// ignore late replies.
		rootView   = null;
		super.releaseVariable();
	}
	
	public void beginShare() {
		if(mWalkController != null){
			mWalkController.beginShare();
		}
	}
}
