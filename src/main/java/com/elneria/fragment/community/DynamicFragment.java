/*
 * Shows a profile's posts in a paged list with a footer, a post counter and an empty-state panel.
 * The first page loads when the fragment first becomes visible, and again on certain bus events or
 * after a publish notice. Scrolling to the bottom requests the next page. AffectioninterfaceClass
 * routes success and failure callbacks into initData, addData and refreshUpLoading. The isToBottom
 * flag ensures only one next-page request runs at a time. DynamicDataChange notifications patch or
 * remove items and keep recordCount in step. The RxBus subscription and the observer are both
 * dropped in onDestroyView.
 */
package com.elneria.fragment.community;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.activity.common.PostArticleActivity;
import com.elneria.activity.community.ProfileTabActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.browserlibrary.widget.RefreshPraiseOrDelete;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.fragment.food.FoodBaseFragment;
import com.elneria.model.community.AffectionBaseEntity;
import com.elneria.model.community.AffectionDeleteEntity;
import com.elneria.model.community.AffectionGetDataEntity;
import com.elneria.model.community.AffectionGetDataModel;
import com.elneria.model.community.AffectionInterface;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.recyclerview.adapter.AffectionFooterAdapter;
import com.elneria.recyclerview.adapter.AffectionRecyclerViewAdapter;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.recyclerview.itemlistener.OnRcvScrollListener;
import com.elneria.recyclerview.tools.DividerLineAffection;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.recyclerView.FastScrollLinearLayoutManager;
import com.elneria.widget.recyclerView.XRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 个人页动态页面
 *
 */
public class DynamicFragment extends FoodBaseFragment implements View.OnClickListener, AffectionGetDataModel.AffectionDataChangeListener {
	private XRecyclerView recyclerView;
	/**
	 * Starts out as the list given to the adapter. initData replaces it with the list from the
	 * callback and passes that list to setData. After that, addData appends to this field and the
	 * watcher removes from it by index, each followed by notifyDataSetChanged.
	 */
	private List<AffectionBaseEntity> list = new ArrayList<AffectionBaseEntity>();
	private TextView mFooter_text;
	private ImageView mFooter_load;
	private LinearLayout headerView;
	private RelativeLayout footerView;
	private ImageView footer_image;

	private ImageView profileFooterImage;
	private ElneriaApplication app;

	/**
	 * 网络请求
	 */
	private AffectionGetDataModel affectionGetDataModel;
	private AffectionRecyclerViewAdapter dynAdapter;
	private DividerLineAffection mDividerDecoration;
	public static int maxWidth;
	/**
	 * Copied from every successful first-page or next-page callback. onBottom reads it to decide
	 * whether to show the end-of-list footer text.
	 */
	private boolean isNoMoreListData;

	public ViewGroup getV() {
		return v;
	}

	/**
	 * Inflated once and kept for the fragment's lifetime, so a later onCreateView returns the same
	 * tree and skips inflation.
	 */
	private ViewGroup v;

	/**
	 * Static, with only a weak reference to the fragment, so a pending request does not keep a
	 * destroyed fragment reachable. Each callback first checks that the reference is still set.
	 */
	public static class AffectioninterfaceClass extends AffectionInterface {

		public WeakReference<DynamicFragment> mHandlerActivityRef;

		public AffectioninterfaceClass(DynamicFragment dynamicFragment) {
			mHandlerActivityRef = new WeakReference<DynamicFragment>(dynamicFragment);
		}

		@Override
		public void success(AffectionGetDataEntity affectionGetdata) {
			// A null result is ignored, just like a cleared reference.
			if (mHandlerActivityRef.get() != null && affectionGetdata != null) {
				DynamicFragment activity = mHandlerActivityRef.get();
				activity.isNoMoreListData = affectionGetdata.isNoMoreListData();
				activity.initData(affectionGetdata, affectionGetdata.getList());
			}
		}

		@Override
		public void failed(String msg) {
			// On a first-page failure, only the host's loading dialog is dismissed. The list,
			// counter and footer stay as they were.
			if (mHandlerActivityRef.get() != null && mHandlerActivityRef.get().getActivity() != null) {
				DynamicFragment activity = mHandlerActivityRef.get();
				((ElneriaFragmentActivity) activity.getActivity()).dissMissLoading();
			}
		}

		@Override
		public void nextPageSucess(AffectionGetDataEntity affectionGetdata) {
			if (mHandlerActivityRef.get() != null && affectionGetdata != null) {
				DynamicFragment activity = mHandlerActivityRef.get();
				// Updates the flag before addData so the footer logic sees the new end-of-data
				// state.
				activity.isNoMoreListData = affectionGetdata.isNoMoreListData();
				activity.addData(affectionGetdata.getList());
			}
		}

		@Override
		public void nextPagefailed(String msg) {
			DynamicFragment activity = mHandlerActivityRef.get();
			if (activity != null && activity.getActivity() != null) {
				// Re-arms paging so the next bottom event retries the request, then switches the
				// footer from spinner to the default text.
				activity.isToBottom = true;
				activity.refreshUpLoading(false, "");
			}
		}
	}

	/**
	 * Built during field initialisation and passed to every downLoad and nextPage call.
	 */
	private AffectioninterfaceClass affectionInterface = new AffectioninterfaceClass(this);
	private TextView empty_info;
	private TextView dynamic_title;
	private TextView empty_publish_dynamic;
	private LinearLayout empty_layout;
	private TextView dynamic_count;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Guarded because onCreateView registers too. Both paths must avoid a double registration.
		if (!RxBus.getDefault().isRegistered(this)) {
			RxBus.getDefault().register(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (v == null) {
			v = (ViewGroup) inflater.inflate(R.layout.fragment_profile_dynamic, container, false);
		}
		// A reused root may still be attached to the container from the previous view creation.
		// Android throws if a view that already has a parent is returned for adding again.
		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null) {
			parent.removeView(v);
		}
		app = AppUtil.getApp(getActivity());
		// A fresh model is created on each view creation. initRecyclerView passes it to the
		// adapter, so this must run before onViewCreated.
		affectionGetDataModel = new AffectionGetDataModel(getActivity(),6);
		affectionGetDataModel.setAffectionDataChangeListener(this);
		affectionGetDataModel.setReqType(2);
		if (!RxBus.getDefault().isRegistered(this)) {
			RxBus.getDefault().register(this);
		}
		// Paired with deleteObserver in onDestroyView, so there is one registration per view
		// lifetime.
		DynamicDataChange.getInstance().addObserver(watcher);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must come first because initEvents uses empty_publish_dynamic, which initView
		// looks up.
		initView(view);
		initEvents();
	}

	@Override
	protected void onFragmentFirstVisible() {
		// Deferred from view creation, so nothing is requested until the fragment is first shown.
		initData();
	}

	private void initView(View view) {
		dynamic_title = (TextView) view.findViewById(R.id.title);
		// The host must be a ProfileTabActivity, or this cast throws. Another user's title depends
		// on sex: 1 picks the male word and any other value picks the female one. When
		// profileEntity is null, the title is left as laid out.
		if (((ProfileTabActivity) getActivity()).isMyProfile) {
			dynamic_title.setText(getString(R.string.prfile_dynamic_info4));
		} else {
			if (((ProfileTabActivity) getActivity()).profileEntity != null) {
				if (((ProfileTabActivity) getActivity()).profileEntity.sex == 1) {
					dynamic_title.setText(String.format(getString(R.string.prfile_other_info3), getString(R.string.prfile_male)));
				} else {
					dynamic_title.setText(String.format(getString(R.string.prfile_other_info3), getString(R.string.prfile_female)));
				}
			}
		}
		dynamic_count = (TextView) view.findViewById(R.id.count);
		ModUtils.setTypeface(getActivity(), dynamic_title, "bold.otf");
		ModUtils.setTypeface(getActivity(), dynamic_count, "regular.otf");
		recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
		// Needs recyclerView assigned just above and affectionGetDataModel from onCreateView.
		initRecyclerView();
		empty_info = (TextView) view.findViewById(R.id.empty_info);
		empty_publish_dynamic = (TextView) view.findViewById(R.id.empty_publish_dynamic);
		empty_layout = (LinearLayout) view.findViewById(R.id.empty_layout);
		ModUtils.setTypeface(getActivity(), empty_info, "regular.otf");
		ModUtils.setTypeface(getActivity(), empty_publish_dynamic, "regular.otf");
	}

	private void initRecyclerView() {
		FastScrollLinearLayoutManager linearLayoutManager = new FastScrollLinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(FastScrollLinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setNestedScrollingEnabled(false);
		dynAdapter = new AffectionRecyclerViewAdapter(this.getActivity(), list, affectionGetDataModel);
		dynAdapter.setDynamicType(1);
		// The post adapter is wrapped by one that adds a footer and no header. The footer's views
		// are only captured when createHeaderFooterView fires.
		AffectionFooterAdapter adapter = new AffectionFooterAdapter(this.getActivity(), dynAdapter);
		adapter.setNeedHeader(false);
		recyclerView.setAdapter(adapter);
		recyclerView.setOnScrollListener(onBootomLitener);
		adapter.setCreateViewListener(createHeaderFooterView);
		// Removes the decoration from an earlier call so dividers do not stack if this runs again.
		if (mDividerDecoration != null) {
			recyclerView.removeItemDecoration(mDividerDecoration);
		}
		DividerLineAffection mDecoration = new DividerLineAffection(0, true);
		// Each divider is a 0.5dp line inset 16dp on both sides, converted to pixels for this
		// screen.
		mDecoration.setHeight(ModUtils.dip2px(getActivity(), 0.5f));
		mDecoration.setLeft(ModUtils.dip2px(getActivity(), 16f));
		mDecoration.setRight(ModUtils.dip2px(getActivity(), 16f));
		mDecoration.setColor(Color.parseColor("#dbdde1"));
		recyclerView.addItemDecoration(mDecoration);
		mDividerDecoration = mDecoration;

	}

	//底部布局创建回调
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
	 * 初始化底部布局
	 *
	 * @param footerView
	 */
	private void initFooterView(View footerView) {

		// Stores the footer views in fields. refreshUpLoading does nothing until this has run, and
		// dataEnd skips any view still unset.
		this.footerView = (RelativeLayout) footerView;
		this.footerView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		mFooter_load = (ImageView) footerView.findViewById(R.id.footer_load);
		mFooter_text = (TextView) footerView.findViewById(R.id.text);
		footer_image = (ImageView) footerView.findViewById(R.id.footer_image);
		profileFooterImage = (ImageView) footerView.findViewById(R.id.profile_bottom_image);
		// Compares the profile's userId with the logged-in user's id. The owner sees a different
		// empty image from visitors.
		if (((ProfileTabActivity) getActivity()).userId == (AppUtil.getUserId(getActivity()))) {
			this.footer_image.setImageResource(R.drawable.body_data_empty);
		} else {
			this.footer_image.setImageResource(R.drawable.body_data_empty_cry);
		}
	}

	public OnRcvScrollListener getOnBootomLitener() {
		return onBootomLitener;
	}

	/**
	 * rv的滚动监听
	 */
	private OnRcvScrollListener onBootomLitener = new OnRcvScrollListener() {
		@Override
		public void onBottom() {
			super.onBottom();
			ElneriaLog.i("testprofile", "isToBottom1 开始加载数据");
			// isToBottom keeps a bottom-reached event from starting a second nextPage while one is
			// in flight. It is set back to true by initData (non-empty branch), addData or a failed
			// next page.
			if (isToBottom) {
				refreshUpLoading(true, "");
				isToBottom = false;
				// Requests the next page for the profile's user with a page size of 10. The
				// request is sent after isToBottom is cleared, so another bottom event arriving
				// before the callback cannot start a second request.
				affectionGetDataModel.nextPage(((ProfileTabActivity) getActivity()).userId, 10, affectionInterface);
				footerView.setBackgroundColor(Color.parseColor("#F5F5F5"));
				ElneriaLog.i("testprofile", "isToBottom 开始加载数据");
			} else if (isNoMoreListData) {
				refreshUpLoading(false, "");
			}
		}

		@Override
		public void onDistance(float distance, int dx, int dy) {
			super.onDistance(distance, dx, dy);
		}
	};
	/**
	 * The server's total post count, decremented once for each deletion handled by the watcher.
	 */
	private int recordCount;

	/**
	 * False until the first non-empty page is shown, so bottom events before that start no
	 * request.
	 */
	private boolean isToBottom = false;

	/**
	 * 刷新底部上拉加载更多UI显示
	 *
	 * @param show
	 * @param info 底部提示文字，为空时显示默认文字
	 */
	private void refreshUpLoading(boolean show, String info) {
		// Does nothing until initFooterView has filled all three footer views. Visibility is only
		// changed when isShown differs from the target, which avoids redundant calls.
		if (mFooter_text != null && mFooter_load != null && profileFooterImage != null) {
			if (show) {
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
				// The footer_load image must hold an AnimationDrawable, or this cast fails.
				AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();

				if (!animationDrawable.isRunning()) {
					animationDrawable.start();
				}
			} else {
				// With a non-empty info, such as a first page that came back empty, the empty
				// image is shown with that text. With "", the default no-data string is shown and
				// the image is hidden.
				if (!info.equals("")) {
					if (!footer_image.isShown()) {
						footer_image.setVisibility(View.VISIBLE);
					}
					mFooter_text.setText(info);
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
				// Stopping the spinner animation here pairs with the start in the show branch.
				AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
				if (animationDrawable != null) {
					if (animationDrawable.isRunning()) {
						animationDrawable.stop();
					}
				}
			}
		}
	}


	/**
	 * 数据准备好之后调用此方法更新ui
	 *
	 * @param affectionGetdata
	 * @param list
	 */
	private void initData(AffectionGetDataEntity affectionGetdata, List<AffectionBaseEntity> list) {
		// A null activity means the fragment is detached. Nothing is updated, and the loading
		// dialog is left to the host.
		if (getActivity() == null) {
			return;
		}
		((ElneriaFragmentActivity) getActivity()).dissMissLoading();
		if (affectionGetdata != null) {
			recordCount = affectionGetdata.getRecordCount();
			dynamic_count.setText(String.format(getString(R.string.prfile_dynamic_info3), affectionGetdata.getRecordCount() + ""));
		}
		// The empty panel replaces the list only when there are no items and the server says no
		// more exist. An empty page with more pending keeps the list visible.
		if (list.size() <= 0 && affectionGetdata.isNoMoreListData()) {
			empty_layout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		} else {
			empty_layout.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			this.list = list;
			dynAdapter.setData(list);
			dynAdapter.notifyDataSetChanged();
			// Re-arms paging now that the data is shown.
			isToBottom = true;

			if (list.size() <= 0) {
				// The prompt text depends on whether the viewer owns this profile, using the same
				// id comparison as the footer image.
				refreshUpLoading(false, ((ProfileTabActivity) getActivity()).userId == (AppUtil.getUserId(getActivity())) ? "跟大家分享一下最近的健身、饮食心得吧～" : "初来乍到，还没来得及留下什么痕迹");
			} else {
				dataEnd();
			}
		}
	}

	/**
	 * Hides every footer element and stops the spinner. It is used once the list has items, so the
	 * footer shows nothing after the last post.
	 */
	private void dataEnd(){
		if(footer_image!=null){
			footer_image.setVisibility(View.GONE);
		}
		if(mFooter_text!=null){
			mFooter_text.setVisibility(View.INVISIBLE);
		}
		if(profileFooterImage!=null){
			profileFooterImage.setVisibility(View.INVISIBLE);
		}
		if(mFooter_load!=null){
			mFooter_load.setVisibility(View.INVISIBLE);
			AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
			if (animationDrawable != null) {
				if (animationDrawable.isRunning()) {
					animationDrawable.stop();
				}
			}
		}
	}

	/**
	 * 数据准备好之后调用此方法更新ui
	 *
	 * @param list
	 */
	private void addData(List<AffectionBaseEntity> list) {
		// Appends the page, even an empty one, then re-arms paging.
		this.list.addAll(list);
		dynAdapter.notifyDataSetChanged();
		isToBottom = true;
		// True only when both the current list and the new page are empty. Otherwise the footer
		// shows the default end text.
		if (this.list.size() <= 0) {
			refreshUpLoading(false, ((ProfileTabActivity) getActivity()).userId == (AppUtil.getUserId(getActivity())) ? "跟大家分享一下最近的健身、饮食心得吧～" : "初来乍到，还没来得及留下什么痕迹");
		} else {
			refreshUpLoading(false, "");
		}
	}

	private void initEvents() {
		empty_publish_dynamic.setOnClickListener(this);
	}

	/**
	 * 开始加载数据，业务代码
	 */
	private void initData() {
		((ElneriaFragmentActivity) getActivity()).showLoading();
		affectionGetDataModel.downLoad(((ProfileTabActivity) getActivity()).userId, 1, 10, affectionInterface);
	}

	@Override
	public void onClick(View view) {
		// The publish button in the empty panel opens the post editor.
		if (view.getId() == R.id.empty_publish_dynamic) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), PostArticleActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * Dispatches on the runtime type of arg. An Integer triggers a reload after publishing,
	 * RefreshPraiseOrDelete patches one item, and AffectionDeleteEntity removes one item.
	 */
	DynamicDataWatcher watcher = new DynamicDataWatcher(){
		@Override
		public void update(Observable o, Object arg) {
			if (arg instanceof Integer) {
				if ((Integer) arg == ProfileTabActivity.PUBLISH_DYNAMIC_SUCCESS && affectionGetDataModel != null) {
					// Reloads from page 1 through the same callback, so initData replaces the list
					// and the counter.
					affectionGetDataModel.downLoad(((ProfileTabActivity) getActivity()).userId, 1, 10, affectionInterface);
				}
			} else if (arg instanceof RefreshPraiseOrDelete) {
				// Both handled refresh types are forwarded to the adapter in the same way. Any
				// other type is ignored.
				if (((RefreshPraiseOrDelete) arg).getRefreshType() == 4103) {
					if (dynAdapter != null) {
						dynAdapter.updateProfileItem((RefreshPraiseOrDelete) arg);
					}
				}else if(((RefreshPraiseOrDelete) arg).getRefreshType()== 4100){
					if (dynAdapter != null) {
						dynAdapter.updateProfileItem((RefreshPraiseOrDelete) arg);
					}
				}
			} else if (arg instanceof AffectionDeleteEntity) {
				AffectionDeleteEntity affectionDeleteEntity = (AffectionDeleteEntity) arg;
				if (dynAdapter != null) {
					if (affectionDeleteEntity.getRefreshType() == 4103) {
						// Uses the entity's position when it is non-negative, or else looks the
						// item up by id in the current list. A result of -1 ends handling without
						// touching the counter.
						int index = -1;
						if (affectionDeleteEntity.getPostion() >= 0) {
							index = affectionDeleteEntity.getPostion();
						} else {
							index = affectionGetDataModel.getPositionById(list, affectionDeleteEntity);
						}
						if (index == -1) {
							return;
						}

						// The removal only happens when the index is inside the list. The counter
						// is still decremented when it is not. Example: recordCount 5, position 2
						// in a 3-item list gives 2 items, a counter of 4, and then dataEnd.
						if (list.size() - 1 >= index) {
							list.remove(index);
							dynAdapter.notifyDataSetChanged();
						}
						dynamic_count.setText(String.format(getString(R.string.prfile_dynamic_info3), --recordCount + ""));
						// Removing the last item switches to the empty panel regardless of
						// isNoMoreListData.
						if (list.size() <= 0) {
							empty_layout.setVisibility(View.VISIBLE);
							recyclerView.setVisibility(View.GONE);
						} else {
							dataEnd();
						}
					}  else if (affectionDeleteEntity.getRefreshType() == 4100) {
						// This branch repeats the removal, counter and empty-panel steps used for
						// the other delete type.
						int index = -1;
						if (affectionDeleteEntity.getPostion() >= 0) {
							index = affectionDeleteEntity.getPostion();
						} else {
							index = affectionGetDataModel.getPositionById(list, affectionDeleteEntity);
						}
						if (index == -1) {
							return;
						}

						if (list.size() - 1 >= index) {
							list.remove(index);
							dynAdapter.notifyDataSetChanged();
						}
						dynamic_count.setText(String.format(getString(R.string.prfile_dynamic_info3), --recordCount + ""));
						if (list.size() <= 0) {
							empty_layout.setVisibility(View.VISIBLE);
							recyclerView.setVisibility(View.GONE);
						} else {
							dataEnd();
						}
					}

				}
			}
		}
	};

	@Override
	public void onDestroyView() {

		// Mirrors the guarded register in onCreate and onCreateView.
		if (RxBus.getDefault().isRegistered(this)) {
			RxBus.getDefault().unregister(this);
		}
		super.onDestroyView();
		// Removing the observer stops notifications from reaching views that are being torn down.
		DynamicDataChange.getInstance().deleteObserver(watcher);
	}


	/**
	 * Delivered on the main thread. Events 1002 and 1003 reload page 1 and any other value is
	 * ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void eventBus(EventEntity entity) {
		switch (entity.what) {
			case 1002:
			case 1003:
				initData();
				break;
		}
	}

	/**
	 * Left empty, so item updates, deletions and list refreshes reported through the model
	 * listener cause no change here.
	 */
	@Override
	public void updateItem(RefreshPraiseOrDelete update) {

	}

	@Override
	public void deleteItem(AffectionDeleteEntity delete) {

	}

	@Override
	public void refreshList() {

	}
}
