/*
 * Shows one user's posts as a list inside a nested scroll view and loads them page by page.
 * onCreate reads the userId extra. initData then creates an AffectionGetDataModel and asks it for
 * page 1 of 10 items, with affectionInterface as the callback. Its success callback passes the
 * page to initData(result, list), which either fills the adapter or shows the empty image.
 * Reaching the bottom of the scroll view calls onBottom, which asks the model for the next page,
 * and nextPageSucess appends it through addData. The isToBottom and isNoMoreListData flags are
 * shared by the scroll listener and the callbacks and decide whether another page may be
 * requested.
 */
package com.elneria.activity.community;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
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
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.recyclerView.XRecyclerView;
import com.elneria.widget.settings.ObservableNestedScrollView;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ProfileTopicListActivity extends ElneriaActivity implements View.OnClickListener,AffectionGetDataModel.AffectionDataChangeListener {
	
	private TextView leftImage,title_content;
	private List<AffectionBaseEntity> list = new ArrayList<>();
    private long userId;
	private ElneriaApplication app;
    private AffectionRecyclerViewAdapter  dynAdapter;
    private XRecyclerView recyclerView;
    /**
     * Copied from every page result in the callbacks before the page is handled; while true,
     * onBottom requests no further pages.
     */
    private boolean isNoMoreListData;
    /**
     * Holds the activity only through a weak reference, so a pending request does not keep a
     * closed activity alive; the callbacks do nothing once it has been collected.
     */
    private AffectioninterfaceClass affectionInterface = new AffectioninterfaceClass(this);
    private ImageView mFooter_load;
    private TextView mFooter_text;
    /**
     * Starts false, so onBottom requests nothing until the first page has arrived and initData
     * sets it.
     */
    private boolean isToBottom = false;
    private ImageView emptyImage;
    private TextView emptyInfo;
    private RelativeLayout footerView;
    private LinearLayout headerView;
    private ObservableNestedScrollView scrollView;
    private AffectionGetDataModel affectionGetDataModel;
    private ImageView footer_image;

    public static int maxWidth;

    /**
     * The footer adapter calls createFooterView when it inflates the footer row. The footer views
     * exist only from then on, which is why refreshUpLoading checks them for null.
     */
    private CreateHeaderFooterViewListener createHeaderFooterView = new CreateHeaderFooterViewListener() {
        @Override
        public void createHeaderView(View headerView) {
        }

        @Override
        public void createFooterView(View footerView) {
            initFooterView(footerView);
        }
    };

    /**
     * isToBottom gates paging. It is cleared before nextPage is requested and set again when a
     * page arrives in initData or addData or when the request fails, so only one next-page request
     * is outstanding at a time.
     */
    private OnRcvScrollListener onBootomLitener = new OnRcvScrollListener() {
        @Override
        public void onBottom() {
            super.onBottom();
            ElneriaLog.i("testyangzhinan","isToBottom1 开始加载数据");
            if (isToBottom && !isNoMoreListData) {
            	refreshUpLoading(true, "");
                isToBottom = false;
                // 请求下一页的数据
                affectionGetDataModel.nextPage(userId, 10, affectionInterface);
                // The footer turns grey while a page loads; initFooterView starts it white.
                footerView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                ElneriaLog.i("testyangzhinan","isToBottom 开始加载数据");
            }else {
            	// Reached when a request is already pending, the first page has not arrived or no more
            	// data is left: the footer shows its idle state.
            	refreshUpLoading(false, "");
			}
        }

        @Override
        public void onDistance(float distance,int number,int Number2) {
            super.onDistance(distance,number,Number2);
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_topic_list);
		app = AppUtil.getApp(this);
        if (getIntent() != null) {
            // Defaults to 0 when the extra is missing, and that 0 is still sent to downLoad and
            // nextPage.
            userId = getIntent().getLongExtra("userId", 0);
        }
		// setTitle must run before initEvents, because it finds the back button that initEvents
		// wires up.
		setTitle();
		initViews();
		initEvents();
		initController();
		initData();
	}


	@Override
	protected void initViews() {
		emptyImage = (ImageView) findViewById(R.id.empty_img);
		emptyInfo = (TextView) findViewById(R.id.empty_info);
		ModUtils.setTypeface(this, emptyInfo, "regular.otf");
		scrollView = (ObservableNestedScrollView) findViewById(R.id.scrollView);
		scrollView.setOnScollChangedListener(new ObservableNestedScrollView.OnScollChangedListener() {
			
			@Override
			public void onScrollChanged(ObservableNestedScrollView scrollView, int x, int y, int oldX, int oldY) {
				// Fires onBottom only when the scroll offset equals child height minus viewport
				// height, that is, scrolled exactly to the end. For example, a 3000 px child in an
				// 1800 px view matches at y = 1200.
				View view = (View) scrollView.getChildAt(0);
	            if(y == view.getMeasuredHeight() - scrollView.getMeasuredHeight()){
	            	onBootomLitener.onBottom();
	            }
				
			}
		});
		recyclerView = (XRecyclerView)findViewById(R.id.recyclerView);
        initRecyclerView();

	}

    private void initRecyclerView() {
       // The list cannot scroll by itself, so it lays out its rows inside the nested scroll view,
       // and the scroll view's listener is what reaches the bottom.
       recyclerView.setLayoutManager(new LinearLayoutManager(this) { 
    	   @Override  
    	    public boolean canScrollVertically() {         //禁止滑动
    	        return false;     
    	    }
		});

        dynAdapter = new AffectionRecyclerViewAdapter(this,list,affectionGetDataModel);
        // Wraps the list adapter so that a footer row follows the items; setNeedHeader(false)
        // leaves out the header.
        AffectionFooterAdapter footerViewAdapter = new AffectionFooterAdapter(this, dynAdapter);
        footerViewAdapter.setNeedHeader(false);
        recyclerView.setAdapter(footerViewAdapter);
        recyclerView.setOnScrollListener(onBootomLitener);
        footerViewAdapter.setCreateViewListener(createHeaderFooterView);

    }




    private void initFooterView(View footerView) {
        // Kept in fields for onBottom, refreshUpLoading and dataEnd.
        this.footerView = (RelativeLayout) footerView;
        footerView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mFooter_load = (ImageView) footerView.findViewById(R.id.footer_load);
        mFooter_text = (TextView) footerView.findViewById(R.id.text);
        footer_image = (ImageView) footerView.findViewById(R.id.footer_image);
        footer_image.setImageResource(R.drawable.body_data_empty);
        profileFooterImage = (ImageView) footerView.findViewById(R.id.profile_bottom_image);
    }

    public OnRcvScrollListener getOnBootomLitener() {
        return onBootomLitener;
    }

    private ImageView profileFooterImage;
    /**
     * Switches the footer between two states. Loading shows only the running animation. Otherwise
     * the footer shows msg, or the no-data string when msg is empty, with footer_image visible
     * only for a non-empty msg. Does nothing until the footer has been created, and changes a
     * view's visibility only where isShown reports the opposite state.
     */
    private void refreshUpLoading(boolean loading, String msg) {
        if (mFooter_text != null && mFooter_load != null && profileFooterImage != null) {
            if (loading) {
                //试图加载数据时，隐藏文字，显示loading图标，让loading动画转起来
                if (mFooter_text.isShown()) {
                    mFooter_text.setVisibility(View.INVISIBLE);
                }
                if (profileFooterImage.isShown()) {
                    profileFooterImage.setVisibility(View.INVISIBLE);
                }
                if (!mFooter_load.isShown()) {
                    mFooter_load.setVisibility(View.VISIBLE);
                }
                if (footer_image.isShown()) {
                    footer_image.setVisibility(View.INVISIBLE);
                }
                // The cast expects footer_load's drawable to be an AnimationDrawable.
                AnimationDrawable aniDraw = (AnimationDrawable) mFooter_load.getDrawable();
                if (!aniDraw.isRunning())
                    aniDraw.start();
            } else {
                //显示提示信息和图标，停止loading动画
                if (!msg.equals("")) {
                    if (!footer_image.isShown()) {
                        footer_image.setVisibility(View.VISIBLE);
                    }
                    mFooter_text.setText(msg);
                } else {
                    mFooter_text.setText(getString(R.string.footer_nodata_info));
                    if (footer_image.isShown()) {
                        footer_image.setVisibility(View.INVISIBLE);
                    }
                }
                if (!mFooter_text.isShown()) {
                	mFooter_text.setVisibility(View.VISIBLE);
                }
                
                if (!profileFooterImage.isShown()) {
                    profileFooterImage.setVisibility(View.VISIBLE);
                }
                if (mFooter_load.isShown()) {
                    mFooter_load.setVisibility(View.INVISIBLE);
                }

                AnimationDrawable aniDraw = (AnimationDrawable) mFooter_load.getDrawable();
                if (aniDraw != null && aniDraw.isRunning()) {
                    aniDraw.stop();
                }
            }
        }
    }

	/**
	 * Handles the first page. An empty page with no more data hides the list and shows the empty
	 * image and text. An empty page with more data keeps the list and shows the sharing hint in
	 * the footer. A non-empty page replaces list, re-opens paging and blanks the footer through
	 * dataEnd.
	 */
	private void initData(AffectionGetDataEntity result, List<AffectionBaseEntity> list){
		dissMissLoading();
		if (list.size() <= 0 && result.isNoMoreListData()) {
			emptyImage.setVisibility(View.VISIBLE);
			emptyInfo.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}else {
			this.list = list;
			dynAdapter.setData(list);
			dynAdapter.notifyDataSetChanged();
			isToBottom = true;
			if (list.size() <= 0) {
                refreshUpLoading(false, "跟大家分享一下最近的健身、饮食心得吧～");
            } else {
                dataEnd();
            }
		}
	}

	/**
	 * Hides every footer child and stops the animation, leaving an empty footer under the first
	 * page.
	 */
	private void dataEnd(){
        footer_image.setVisibility(View.GONE);
		mFooter_text.setVisibility(View.INVISIBLE);
        if(profileFooterImage != null)
            profileFooterImage.setVisibility(View.INVISIBLE);
		mFooter_load.setVisibility(View.INVISIBLE);
		AnimationDrawable aniDraw = (AnimationDrawable) mFooter_load.getDrawable();
		if (aniDraw != null && aniDraw.isRunning()) {
			aniDraw.stop();
		}
	}

    /**
     * Appends a next page to this.list and notifies the adapter, then re-opens paging. The footer
     * then shows the sharing hint if the whole list is still empty, and the no-data text
     * otherwise.
     */
    private void addData(List<AffectionBaseEntity> list){
        this.list.addAll(list);
        dynAdapter.notifyDataSetChanged();
        isToBottom=true;
        if (this.list.size() <= 0) {
            refreshUpLoading(false, "跟大家分享一下最近的健身、饮食心得吧～");
        }else {
            refreshUpLoading(false, "");
        }
    }
	

	
	@Override
	protected void setTitle() {
		title_content = (TextView) findViewById(R.id.title_content);
		ModUtils.setTypeface(this, title_content, "bold.otf");
		leftImage = (TextView) findViewById(R.id.title_left);
		leftImage.setBackgroundResource(R.drawable.icon_back_black_new);
	}

	@Override
	protected void initController() {
	}

	@Override
	protected void initEvents() {
		leftImage.setOnClickListener(this);

	}

    private static JoinPoint.StaticPart onClickJoinPoint;


	@Override
	protected void initData() {
        // Registers this activity for the model's item callbacks and requests page 1 with 10
        // items; the answer arrives in affectionInterface.success or failed.
        affectionGetDataModel  = new AffectionGetDataModel(this,5);
        affectionGetDataModel.setAffectionDataChangeListener(this);
        affectionGetDataModel.setReqType(2);
        affectionGetDataModel.downLoad(userId, 1, 10, affectionInterface);
		
	}



    @Override
	public void onClick(View v) {
	    // Builds the join point for this click. The finally block hands it to the analytics click
	    // aspect even when finish() runs or an exception escapes.
	    JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
	    try {
	        if(v.getId() == R.id.title_left) {
				finish();
			}
	    } finally {
	        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
	    }

	}
    /**
     * Static, so it holds no implicit reference to the activity.
     */
    public static class AffectioninterfaceClass extends AffectionInterface {
        public WeakReference<ProfileTopicListActivity> mHandlerActivityRef;

		public AffectioninterfaceClass(ProfileTopicListActivity activity) {
            mHandlerActivityRef = new WeakReference<ProfileTopicListActivity>(activity);
        }

        @Override
        public void success(AffectionGetDataEntity result) {
            if (mHandlerActivityRef.get() != null && result != null) {
                mHandlerActivityRef.get().isNoMoreListData = result.isNoMoreListData();
				mHandlerActivityRef.get().initData(result, result.getList());
            }

        }

        @Override
        public void failed(String error) {
            // Only hides the loading dialog. isToBottom stays false, so later scrolling requests
            // no page.
            if (mHandlerActivityRef.get() != null) {
                mHandlerActivityRef.get().dissMissLoading();
            }
        }

        @Override
        public void nextPageSucess(AffectionGetDataEntity result) {
            if(mHandlerActivityRef.get() != null && result != null){
                mHandlerActivityRef.get().isNoMoreListData = result.isNoMoreListData();
				mHandlerActivityRef.get().addData(result.getList());
            }
        }

        @Override
        public void nextPagefailed(String error) {
            if (mHandlerActivityRef.get() != null) {
                // Re-opens paging so that the next time the bottom is reached the request is
                // retried, and returns the footer to its idle text.
                mHandlerActivityRef.get().isToBottom = true;
                mHandlerActivityRef.get().refreshUpLoading(false, "");
            }
        }
    }

  static {
        // Runs once when the class loads, so onClickJoinPoint is set before any click.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ProfileTopicListActivity.java", ProfileTopicListActivity.class);
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.elneria.activity.community.ProfileTopicListActivity", "android.view.View", "v", "", "void"), 347);
    }
	/**
	 * The model's item-change callbacks are accepted here and have no effect.
	 */
	@Override
	public void updateItem(RefreshPraiseOrDelete refreshPraiseOrDelete) {
		
	}

	@Override
	public void deleteItem(AffectionDeleteEntity entity) {
		
	}

	@Override
	public void refreshList() {
		
	}
}
