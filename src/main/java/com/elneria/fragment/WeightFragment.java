/*
 * Shows the weight tab from a fixed layout, fragment_weight, with no data loading of its own.
 * onCreateView inflates a new root each time and stores it in v, and onViewCreated then passes
 * that view to initView. getFinalActivity returns the activity saved in onAttach whenever
 * getActivity() returns null.
 */
package com.elneria.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.utils.ModUtils;

public class WeightFragment extends ElneriaFragment{
	

	private ViewGroup v;
	private ImageView titleImg;
	private TextView middleText;
	private ImageView rightText;
	
	private Activity activity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ElneriaLog.i("elneria", "Weight--onCreate");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ElneriaLog.i("elneria", "Weight--onCreateView");
		// A fresh tree is inflated on every call, so nothing in v survives a view recreation.
		v = (ViewGroup)inflater.inflate(R.layout.fragment_weight, container,false);
		return v;
	}
	
	private void initView(View view) {
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ElneriaLog.i("elneria", "Weight--onViewCreate");
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}
	
	/**
	 * 
	 * 初始化标题各个
	 */
	private void setTitle(){
		titleImg = (ImageView) getFinalActivity().findViewById(R.id.title_left);
		middleText = (TextView) getFinalActivity().findViewById(R.id.title_middle);
		middleText.setText(getString(R.string.maintab_weight));
		ModUtils.setTypeface(getFinalActivity(), middleText, "regular.otf");
		rightText = (ImageView) getFinalActivity().findViewById(R.id.title_right);
	}
	
	/**
	 * Falls back to the activity stored in onAttach, which may no longer be running, once the
	 * fragment is detached.
	 */
	@Override
	public Activity getFinalActivity() {
		Activity at = getActivity();
		if(at == null){
			at = activity;
		}
		return at;
	}
	
	
	/**
	 * Keeps the activity for getFinalActivity to return after getActivity() becomes null.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		
	}

	@Override
	protected void releaseImg() {
		super.releaseImg();
		
	}

}
