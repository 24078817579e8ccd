/*
 * Shows the pictures whose URLs arrive in the launching intent as a horizontal strip, and scrolls
 * the strip so the picture at the passed position sits near the screen centre. onCreate reads both
 * extras before setContentView and initViews, because initRecyclerView needs the list's size.
 * onResume posts the scroll so that it runs after layout. The RecyclerView cannot scroll itself;
 * the enclosing MyHorizontalScrollView does all horizontal scrolling. Tapping close finishes with
 * a custom exit animation, and each onClick is reported to a click-tracking aspect.
 */
package com.elneria.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.adapter.PreviewPictureAdapter;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.utils.ModUtils;
import com.elneria.widget.common.MyHorizontalScrollView;
import com.elneria.widget.common.PreviewPictureSpacesItemDecoration;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ElneriaLabPreviewBigPictureAct extends ElneriaActivity implements View.OnClickListener {

	private TextView close_txt;
	private List<String> imgUrlList;
	private int position;
	private MyHorizontalScrollView smart_refresh_layout;
	private RecyclerView review_recyclerView;
	private PreviewPictureAdapter mPreviewPictureAdapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setTransparentStatusBar(this,null);
		StatusBarUtils.statusBarLightMode(this);
		// The list must be present, because initRecyclerView calls size() on it.
		imgUrlList = getIntent().getStringArrayListExtra("imgurllist");
		// Defaults to 0, the first picture, when the extra is absent.
		position = getIntent().getIntExtra("position", 0);
		setContentView(R.layout.activity_preview_big_pic);
		initViews();
		initEvents();
	}

	@Override
	protected void initController() {

	}

	@Override
	protected void setTitle() {

	}

	@Override
	protected void initViews() {
		close_txt = (TextView) findViewById(R.id.close_txt);
		review_recyclerView = findViewById(R.id.review_recyclerView);
		smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
		initRecyclerView();
	}

	private void initRecyclerView() {
		// Returning false from canScrollHorizontally stops the RecyclerView from scrolling
		// horizontally itself, so only the outer MyHorizontalScrollView moves the strip.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false){
			@Override
			public boolean canScrollHorizontally() {
				return false;
			}
		};
		review_recyclerView.setLayoutManager(linearLayoutManager);
		PreviewPictureSpacesItemDecoration decoration=new PreviewPictureSpacesItemDecoration(ModUtils.dip2px(this, 15f),ModUtils.dip2px(this, 30f),ModUtils.dip2px(this, 30f));
		review_recyclerView.addItemDecoration(decoration);
		// The decoration receives the total item count, taken from the same list that the adapter
		// displays.
		decoration.setCount(imgUrlList.size());
		mPreviewPictureAdapter = new PreviewPictureAdapter(this,imgUrlList,R.layout.item_preview_big_picture);
		review_recyclerView.setAdapter(mPreviewPictureAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posting defers the scroll until the views have been laid out, so the window position and
		// widths are known.
		smart_refresh_layout.post(new Runnable() {
			@Override
			public void run() {
				final int[] location = new int[2];
				review_recyclerView.getLocationInWindow(location);
				final int ScreenWidth = ModUtils.getWindowWidth(ElneriaLabPreviewBigPictureAct.this);
				// Scroll so that the picture at the selected position is centred on screen
				int mPosition = ModUtils.dip2px(ElneriaLabPreviewBigPictureAct.this, 315f) * position + ModUtils.dip2px(ElneriaLabPreviewBigPictureAct.this, 180f) - ScreenWidth / 2;
				// For example, at density 1 with a screen 1080 px wide and position 2, x is 315*2
				// + 180 - 540 = 270. The y value is the RecyclerView's y position in the window.
				smart_refresh_layout.scrollTo(mPosition, location[1]);
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initEvents() {
		close_txt.setOnClickListener(this);
	}


	@Override
	public void finish() {
		super.finish();
		// This runs after super.finish so that it replaces the default exit transition.
		overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}

	@Override
	public void onClick(View v) {
		// The join point is built before the click is handled, so the aspect receives this view.
		JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
		try{
		switch (v.getId()) {
			case R.id.close_txt:
				finish();
				break;
		}
		}finally{
			// Because this call sits in finally, the click is reported even if handling it throws.
			ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
		}

	}

	/**
	 * Built once in the static block and shared by every onClick call.
	 */
	private static final JoinPoint.StaticPart onClickJoinPoint;

	// Join point describing onClick, used for click tracking
	static {
		Factory factory = new Factory("ElneriaLabPreviewBigPictureAct.java", ElneriaLabPreviewBigPictureAct.class);
		onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.elneria.activity.settings.ElneriaLabPreviewBigPictureAct", "android.view.View", "v", "", "void"), 114);
	}
}
