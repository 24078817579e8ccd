/*
 * Shows a pull-to-refresh, paged list of check-in posts and opens a separate check-in screen.
 * onCreate builds the data model before initViews, because the adapter takes it there and
 * initSwipeRefreshLayout starts the first load. Results come back through AffectioninterfaceClass,
 * which holds the activity weakly and calls initData(List) for the first page or addData for later
 * pages. The flags isToBottom and isNoMoreListData control paging: a scroll to the bottom asks for
 * the next page only after the previous load has finished and the server reported more data.
 * refreshUpLoading and dataEnd switch the footer between a spinner, a message and nothing.
 */
package com.elneria.activity.settings;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.common.RanZhiYingCheckInActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.browserlibrary.widget.RefreshPraiseOrDelete;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.model.community.AffectionBaseEntity;
import com.elneria.model.community.AffectionDeleteEntity;
import com.elneria.model.community.AffectionGetDataEntity;
import com.elneria.model.community.AffectionGetDataModel;
import com.elneria.model.community.AffectionInterface;
import com.elneria.recyclerview.adapter.AffectionFooterAdapter;
import com.elneria.recyclerview.adapter.AffectionRecyclerViewAdapter;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.recyclerview.itemlistener.OnRcvScrollListener;
import com.elneria.recyclerview.tools.DividerLineAffection;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.recyclerView.FastScrollLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 运动or饮食打卡
 */
public class SportFoodCheckInActivity extends ElneriaActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,AffectionGetDataModel.AffectionDataChangeListener {
	/*标题*/
	private TextView mBackImageView, titleText;
	private TextView mFooter_text;
	private ImageView mFooter_load;
	private RecyclerView recyclerView;
	private AffectionRecyclerViewAdapter dynAdapter;
	public static int SCREENWIDTH = 480;//屏幕宽度
	public static int maxWidth;
	private List<AffectionBaseEntity> list = new ArrayList<AffectionBaseEntity>();
	private AffectionGetDataModel affectionGetDataModel;//数据加载模型
	/**
	 * Set from every response; once true, onBottom stops requesting pages.
	 */
	private boolean isNoMoreListData;//线上是否还有数据
	private SwipeRefreshLayout swipeLayout;
	/**
	 * The footer adapter hands its inflated footer view to this callback, which binds the footer
	 * fields; until then they are null, which is why refreshUpLoading checks them.
	 */
	private CreateHeaderFooterViewListener createHeaderFooterView = new CreateHeaderFooterViewListener() {

		@Override
		public void createFooterView(View view) {
			initFooterView(view);
		}

		@Override
		public void createHeaderView(View view) {

		}
	};
	private ElneriaApplication app;
	public static final int REQUEST_CHECK_IN = 1 ;
	public static final int REQUEST_CHECK_IN_RESULT = 2 ;
	private RelativeLayout no_network_layout;
	/**
	 * True once a page has been shown and cleared as soon as the next page is requested, so
	 * repeated onBottom calls during one load do not send duplicate requests.
	 */
	private boolean isToBottom=false;
	private ImageView checkInButton;
	
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		setContentView(R.layout.activity_sport_food_check_in);
		app = AppUtil.getApp(this);
		// The model is created before initViews because the adapter built there receives it.
		affectionGetDataModel = new AffectionGetDataModel(this,2,1,9);
		affectionGetDataModel.setAffectionDataChangeListener(this);
		initViews();
		initController();
		setTitle();
		initEvents();
		initData();
	}
	private ImageView footer_image;
	@Override
	protected void initViews() {
		
		// Runs first because it assigns swipeLayout, which the scroll listener below uses, and its
		// onRefresh call schedules the first load.
		initSwipeRefreshLayout();
		recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(false);
		no_network_layout = (RelativeLayout)findViewById(R.id.no_network_layout);
		findViewById(R.id.no_network_btn).setOnClickListener(this);
		FastScrollLinearLayoutManager fastScrollLayoutManager =new FastScrollLinearLayoutManager(this);
		fastScrollLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(fastScrollLayoutManager);
		recyclerView.getRecycledViewPool().clear();
		// The footer adapter wraps the list adapter and appends the footer row that initFooterView
		// binds.
		dynAdapter = new AffectionRecyclerViewAdapter(this,list,affectionGetDataModel);
		AffectionFooterAdapter footerAdapter = new AffectionFooterAdapter(this,dynAdapter);//底部adapter
		recyclerView.setAdapter(footerAdapter);
		// Paging listener; the one added with addOnScrollListener below runs alongside it.
		recyclerView.setOnScrollListener(onBootomLitener);
		footerAdapter.setCreateViewListener(createHeaderFooterView);
		 recyclerView.setHasFixedSize(true);
		 recyclerView.setNestedScrollingEnabled(false);
		addRecyclerViewLine();
		checkInButton = (ImageView) findViewById(R.id.check_in_button);
		checkInButton.setOnClickListener(this);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Pull-to-refresh is enabled only while the first attached child's top is at or
				// below the list's top edge; for example, a top of -40 after scrolling disables
				// it, so a downward drag in mid-list scrolls instead of refreshing. With no
				// children it stays enabled.
				int childTop =0;
				if(recyclerView!=null && recyclerView.getChildCount()!=0)
					childTop = recyclerView.getChildAt(0).getTop();
				swipeLayout.setEnabled(childTop >= 0);
			}
		});
	}
	/**
	 * 给 Recyclerview 设置分割线
	 */
	private void addRecyclerViewLine(){
		DividerLineAffection lineItemDecoration = new DividerLineAffection(0);
		// The sizes are in dp and are converted to pixels for the screen density: a 0.5dp line
		// inset 16dp on each side.
		lineItemDecoration.setHeight(ModUtils.dip2px(this, 0.5f));
		lineItemDecoration.setLeft(ModUtils.dip2px(this, 16f));
		lineItemDecoration.setRight(ModUtils.dip2px(this, 16f));
		lineItemDecoration.setColor(Color.parseColor("#dbdde1"));
		recyclerView.addItemDecoration(lineItemDecoration);
	}
	@Override
	protected void setTitle() {
		titleText = (TextView) findViewById(R.id.title_middle);
		titleText.setText(R.string.food_sport_check_in);
		ModUtils.setTypeface(this, titleText, "regular.otf");
		mBackImageView = (TextView) findViewById(R.id.title_left);
		mBackImageView.setBackgroundResource(R.drawable.icon_back_black);
	}
	
	@Override
	protected void initController() {
	}
	@Override
	protected void initEvents() {
		mBackImageView.setOnClickListener(this);
		checkInButton.setOnClickListener(this);
	}
    private OnRcvScrollListener onBootomLitener = new OnRcvScrollListener() {
      @Override
      public void onBottom() {
        super.onBottom();

        // A page is requested only when the last load has finished and more data exists; in every
        // other case the footer shows the no-more-data text.
        if(isToBottom && !isNoMoreListData){
        	refreshUpLoading(true, "");
        	isToBottom = false;
          // Next page of 10 for the current user; the result arrives in nextPageSucess or
          // nextPagefailed.
          affectionGetDataModel.nextPage(app.getUser_id(), 10,affectionInterface);
          ElneriaLog.i("testyangzhinan", "isToBottom 开始加载数据");
        }else {
        	refreshUpLoading(false, "");
        }
      }

      @Override
      public void onDistance(float distance, int dx, int dy) {
        super.onDistance(distance, dx, dy);
      }
    };
	@Override
	protected void initData() {
	}
	private void initFooterView(View view) {
		mFooter_load = (ImageView) view.findViewById(R.id.footer_load);
		mFooter_text = (TextView) view.findViewById(R.id.text);
		footer_image = (ImageView)view.findViewById(R.id.footer_image);
		footer_image.setImageResource(R.drawable.body_data_empty);
	}
	/**
	 * A static class holding a WeakReference, so a pending request does not keep a finished
	 * activity alive; each callback returns early once the reference is empty, which onDestroy
	 * forces.
	 */
	public static class AffectioninterfaceClass extends AffectionInterface{
	    public WeakReference<SportFoodCheckInActivity> mHandlerActivityRef;

	    public AffectioninterfaceClass(SportFoodCheckInActivity activity) {
	      mHandlerActivityRef = new WeakReference<SportFoodCheckInActivity>(activity);
	    }

	    @Override
		public void success(AffectionGetDataEntity mAffectionGetDataEntity) {
	    	if(mHandlerActivityRef.get()==null)
	    		return ;
	    	mHandlerActivityRef.get().no_network_layout.setVisibility(View.GONE);
	    	// Overwritten on every first-page load, so a refresh can turn paging back on.
	    	mHandlerActivityRef.get().isNoMoreListData = mAffectionGetDataEntity.isNoMoreListData();
	    	if(mHandlerActivityRef.get().checkInButton!=null){
	    		// When the response's camp flag is set, the check-in button is hidden; otherwise
	    		// it is shown.
	    		if(mAffectionGetDataEntity.isCampFlag()){
	    			mHandlerActivityRef.get().checkInButton.setVisibility(View.GONE);
	    		}else{
	    			mHandlerActivityRef.get().checkInButton.setVisibility(View.VISIBLE);
	    		}
	    	}
	    	mHandlerActivityRef.get().initData(mAffectionGetDataEntity.getList());
	    }

	    @Override
		public void nextPageSucess(AffectionGetDataEntity mAffectionGetDataEntity) {
	    	if(mHandlerActivityRef.get()==null)
	    		return ;
	    	mHandlerActivityRef.get().isNoMoreListData = mAffectionGetDataEntity.isNoMoreListData();
	    	mHandlerActivityRef.get().addData(mAffectionGetDataEntity.getList());
	    }

	    @Override
		public void failed(String msg) {
	    	ElneriaLog.i("yangzhinan9999", "mHandlerActivityRef="+mHandlerActivityRef+"---mHandlerActivityRef.get()=="+mHandlerActivityRef.get()+"--msg="+msg);
	    	// Failures after destruction, or before the views exist, are ignored; otherwise the
	    	// no-network layout is shown and the refresh spinner stops.
	    	if(mHandlerActivityRef.get()==null || mHandlerActivityRef.get().no_network_layout==null)
	    		return ;
	    	mHandlerActivityRef.get().no_network_layout.setVisibility(View.VISIBLE);
	    	mHandlerActivityRef.get().swipeLayout.setRefreshing(false);
	    	
	    }

	    @Override
		public void nextPagefailed(String msg) {
	    }
	  }
	/**
	 * Built when the activity object is constructed, so it already exists when the delayed task in
	 * onRefresh runs.
	 */
	private AffectioninterfaceClass affectionInterface = new AffectioninterfaceClass(this);
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the model's watcher and clears the weak reference so that late responses stop
		// at their null checks.
		affectionGetDataModel.removeDataWatcher();
		swipeLayout.setRefreshing(false);
		affectionInterface.mHandlerActivityRef.clear();
	}
	private void initData(List<AffectionBaseEntity> mlist) {
		// The field now refers to the received list, so later addData and deleteItem calls change
		// this list.
		this.list = mlist;
		swipeLayout.setRefreshing(false);
		dynAdapter.setData(mlist);
		dynAdapter.notifyDataSetChanged();
		// Allows the next scroll to the bottom to request page two.
		isToBottom = true;
		// An empty first page shows the no-data message with its image; otherwise the footer is
		// hidden.
		if(this.list.size()<=0){
			refreshUpLoading(false, getString(R.string.affection_nodata));
		}else{
			dataEnd();
		}
	}
	
	@Override
	public void onRefresh() {
		// Posted so that the spinner shows even when this runs during layout setup; the request
		// itself is delayed by one second.
		swipeLayout.post(new Runnable() {
		    @Override public void run() {
		    	swipeLayout.setRefreshing(true);
		    }
		});
		if(affectionGetDataModel!=null){
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// Always reloads from page 1 with 10 items; the result replaces the list in
					// success.
					affectionGetDataModel.downLoad(app.getUser_id(), 1, 10, affectionInterface);
				}
			}, 1000);
		}
	}
	private void initSwipeRefreshLayout() {
		swipeLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeLayout);
		// 设置下拉刷新的按钮的颜色
		swipeLayout.setColorSchemeColors(this.getResources().getColor(R.color.title_background_color));
		// 设置手指在屏幕下拉多少距离会触发下拉刷新
		swipeLayout.setDistanceToTriggerSync(100);
		swipeLayout.setOnRefreshListener(this);
		// Starts the initial load; swipeLayout must already be assigned because onRefresh posts to
		// it.
		onRefresh();
	}
	/**
	 * 加载完毕更新UI
	 */
	private void addData(List<AffectionBaseEntity> mlist) {
		// New items are appended. After that the footer shows the no-data message if the list is
		// still empty, the no-more text if the server has no more, and otherwise nothing.
		list.addAll(mlist);
		dynAdapter.notifyDataSetChanged();
		isToBottom = true;
		if(this.list.size()<=0){
			refreshUpLoading(false, getString(R.string.affection_nodata));
		}else if(isNoMoreListData){
			refreshUpLoading(false, "");
		}else{
			dataEnd();
		}
	}
	/**
	 * Does nothing until the footer is bound. When isOver is true it shows and starts the loading
	 * animation. Otherwise it shows the given text with the image, or the footer_nodata_info text
	 * without the image when the text is empty. The message must not be null because it is
	 * compared with equals.
	 */
	private void refreshUpLoading(boolean isOver,String Common_Toast_Loading){
	    if (mFooter_text!=null && mFooter_load!=null) {
	      if(isOver) {
	    	mFooter_text.setVisibility(View.INVISIBLE);
	        mFooter_load.setVisibility(View.VISIBLE);
	        footer_image.setVisibility(View.GONE);
	        AnimationDrawable mAnimationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
	        if(!mAnimationDrawable.isRunning()){
	        	mAnimationDrawable.start();
	        }
	      }else {
	        if(!Common_Toast_Loading.equals("")) {
	        	footer_image.setVisibility(View.VISIBLE);
	        	mFooter_text.setText(Common_Toast_Loading);
	        }else{
	        	mFooter_text.setText(getString(R.string.footer_nodata_info));
	        	footer_image.setVisibility(View.GONE);
	        }
	        mFooter_text.setVisibility(View.VISIBLE);
	        mFooter_load.setVisibility(View.INVISIBLE);
	        AnimationDrawable mAnimationDrawable = (AnimationDrawable)mFooter_load.getDrawable();
	        if(mAnimationDrawable!=null && mAnimationDrawable.isRunning()){
	        	mAnimationDrawable.stop();
	        }
	      }
	    }
	}
	
	/**
	 * Hides every footer part and stops the animation; unlike refreshUpLoading, it does not check
	 * whether the footer views are bound.
	 */
	private void dataEnd(){
		footer_image.setVisibility(View.GONE);
		mFooter_text.setVisibility(View.INVISIBLE);
        mFooter_load.setVisibility(View.INVISIBLE);
        AnimationDrawable mAnimationDrawable = (AnimationDrawable)mFooter_load.getDrawable();
        if(mAnimationDrawable!=null && mAnimationDrawable.isRunning()){
        	mAnimationDrawable.stop();
        }
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		case R.id.check_in_button://跳转到运动or饮食打卡界面
			Intent intent = new Intent();
			intent.setClass(this, RanZhiYingCheckInActivity.class);
			// Started for a result so that onActivityResult can reload the list after a completed
			// check-in.
			intent.putExtra("isFrom",1);
			startActivityForResult(intent, REQUEST_CHECK_IN);
			break;
		case R.id.no_network_btn:
			no_network_layout.setVisibility(View.GONE);
			onRefresh();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the REQUEST_CHECK_IN_RESULT code reloads page 1; any other result, such as a plain
		// back press, leaves the list unchanged.
		if(requestCode == REQUEST_CHECK_IN && resultCode ==REQUEST_CHECK_IN_RESULT){
			if(affectionGetDataModel!=null)
				affectionGetDataModel.downLoad(app.getUser_id(), 1, 10, affectionInterface);
			}
	}

	@Override
	public void deleteItem(AffectionDeleteEntity mDeleteEntity) {
		 // Uses the position carried by the entity when it is 0 or more; otherwise the model
		 // searches the list, and -1 means the item was not found.
		 int pos = -1 ;
		 if(mDeleteEntity.getPostion()>=0){
			 pos = mDeleteEntity.getPostion();
		 }else{
			 pos = affectionGetDataModel.getPosition(list, mDeleteEntity);
		 }
		 if(pos==-1){
			 return ;
		 }
		 // Guards the removal, so with 3 items a position of 3 removes nothing.
		 if(list.size()-1 >= pos){
			 list.remove(pos);
			 dynAdapter.notifyDataSetChanged();
		 }
		 if(list.size()<=0){
			 // The empty-list message is shown after a 500 ms delay.
			 new Handler().postDelayed(new Runnable() {
				 
				@Override
				public void run() {
						refreshUpLoading(false, getString(R.string.affection_nodata));	
				}
			}, 500);
		 }else{
			 dataEnd();
		 }
	}

	@Override
	public void refreshList() {
		// A list refresh requested by the model is handled the same way as a pull-to-refresh.
		this.onRefresh();
	}

	@Override
	public void updateItem(RefreshPraiseOrDelete mRefreshPraiseOrDelete) {
		if(dynAdapter!=null){
			// Praise and delete changes to a single item are passed to the adapter, which applies
			// them.
			dynAdapter.updateItem(mRefreshPraiseOrDelete);
		}
	}
}
