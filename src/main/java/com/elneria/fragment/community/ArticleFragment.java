/*
 * Shows a profile's article list inside a ProfileTabActivity host. The first page is fetched
 * through an AffectionGetDataModel when the fragment first becomes visible, and further pages are
 * appended when the scroll listener reports the bottom. Results come back through the static
 * AffectioninterfaceClass callback, which forwards them to initData or addData. Those methods fill
 * the shared list, update the count label and switch between the list, the empty layout and the
 * apply layout. The isToBottom flag lets only one next-page request run at a time, and outside
 * changes arrive through a DynamicDataChange watcher and RxBus events.
 */
package com.elneria.fragment.community;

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
import com.elneria.activity.community.ProfileTabActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.browserlibrary.widget.RefreshPraiseOrDelete;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.fragment.food.FoodBaseFragment;
import com.elneria.model.community.AffectionBaseEntity;
import com.elneria.model.community.AffectionDeleteEntity;
import com.elneria.model.community.AffectionGetDataEntity;
import com.elneria.model.community.AffectionGetDataModel;
import com.elneria.model.community.AffectionInterface;
import com.elneria.model.community.ProfileOriginalArticleEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.recyclerview.adapter.AffectionFooterAdapter;
import com.elneria.recyclerview.adapter.AffectionRecyclerViewAdapter;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.recyclerview.itemlistener.OnRcvScrollListener;
import com.elneria.recyclerview.tools.DividerLineAffection;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.recyclerView.FastScrollLinearLayoutManager;
import com.elneria.widget.recyclerView.XRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 我的-文章
 */
public class ArticleFragment extends FoodBaseFragment implements
		View.OnClickListener, AffectionGetDataModel.AffectionDataChangeListener {
	/**
	 * Kept across view recreation so onCreateView can reuse the same inflated tree.
	 */
	private ViewGroup rootView;
	private TextView article_title;
	private TextView article_count;
	private XRecyclerView recyclerView;
	private TextView empty_info;
	private TextView empty_what_article;
	private LinearLayout empty_layout;
	private TextView apply_title;
	private TextView apply_info;
	private TextView apply_operation;
	private View apply_divider_line;
	private LinearLayout apply_layout;

	private AffectionGetDataModel affectionGetDataModel;
	private ElneriaApplication app;
	/**
	 * Backing list for the adapter. initData replaces this reference with the response list, while
	 * addData and the deletion path change it in place and only notify the adapter, with no
	 * setData call.
	 */
	private List<AffectionBaseEntity> list = new ArrayList<AffectionBaseEntity>();
	private AffectionRecyclerViewAdapter dynAdapter;
	/**
	 * Built at field initialisation and holding the fragment only weakly, so a pending request
	 * does not keep this fragment reachable.
	 */
	private AffectioninterfaceClass affectionInterface = new AffectioninterfaceClass(this);
	private RelativeLayout footerView;
	private ImageView mFooter_load;
	/**
	 * Copied from each server response; when isToBottom is false, the bottom listener uses it to
	 * decide whether to show the end-of-list footer.
	 */
	private boolean isNoMoreListData;
	private ImageView footer_image;
	private ImageView profileFooterImage;
	private TextView mFooter_text;
	private LinearLayout headerView;
	/**
	 * Paging gate: false until the first page renders, cleared when a next-page request starts,
	 * and set again by addData or nextPagefailed.
	 */
	private boolean isToBottom = false;
	/**
	 * Total taken from the first-page response and decremented once per handled deletion, so the
	 * count label changes without a reload.
	 */
	private int recordCount;

	/**
	 * Returns the cached root view, which is null until the first onCreateView.
	 */
	public ViewGroup getV() {
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration is repeated in onCreateView because onDestroyView unregisters while the
		// instance may get a new view without a new onCreate; the isRegistered check avoids a
		// double registration.
		if(!RxBus.getDefault().isRegistered(this)){
			RxBus.getDefault().register(this);//订阅者绑定
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Inflate only once; later calls reuse the same view tree.
		if (null == rootView) {
			rootView = (ViewGroup) inflater.inflate(
					R.layout.fragment_profile_article, container, false);
		}
		// A reused root may still belong to an old container, and Android refuses to add a view
		// that already has a parent, so it is detached first.
		ViewGroup p = (ViewGroup) rootView.getParent();
		if (null != p) {
			p.removeView(rootView);
		}
		app = AppUtil.getApp(getActivity());
		// Rebuilt on each view creation with this fragment as its change listener. onCreateView
		// runs before onViewCreated, so this instance exists when initRecyclerView hands it to the
		// adapter.
		affectionGetDataModel = new AffectionGetDataModel(getActivity(), 4);
		affectionGetDataModel.setAffectionDataChangeListener(this);
		affectionGetDataModel.setReqType(2);
		// Paired with deleteObserver in onDestroyView.
		DynamicDataChange.getInstance().addObserver(watcher);
		if(!RxBus.getDefault().isRegistered(this)){
			RxBus.getDefault().register(this);//订阅者绑定
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must come first because initEvents attaches listeners to views that initView
		// looks up.
		initView(view);
		initEvents();
	}

	@Override
	protected void onFragmentFirstVisible() {
		// The first page is requested on first visibility rather than at view creation.
		initData();
	}

	/**
	 * 初始View
	 */
	private void initView(View v) {
		article_title = (TextView) v.findViewById(R.id.title);
		// The host is cast to ProfileTabActivity. For another user, sex 1 picks the male string
		// and any other value the female one; if profileEntity is null, the title keeps its layout
		// text.
		if (((ProfileTabActivity) getActivity()).isMyProfile) {// 判断是否是我自己
			article_title.setText(getString(R.string.profile_article));
		}else if(((ProfileTabActivity) getActivity()).profileEntity!=null){
			if(((ProfileTabActivity) getActivity()).profileEntity.sex==1){//男
				article_title.setText(String.format(
						getString(R.string.prfile_other_info), getString(R.string.prfile_male)));
			}else{
				article_title.setText(String.format(
						getString(R.string.prfile_other_info), getString(R.string.prfile_female)));
			}
		}

		article_count = (TextView) v.findViewById(R.id.count);
		ModUtils.setTypeface(getActivity(), article_title, "bold.otf");
		ModUtils.setTypeface(getActivity(), article_count, "regular.otf");
		recyclerView = (XRecyclerView) v.findViewById(R.id.recyclerView);
		// Needs recyclerView assigned above.
		initRecyclerView();

		empty_info = (TextView) v.findViewById(R.id.empty_info);
		empty_what_article = (TextView) v.findViewById(R.id.empty_what_article);
		empty_layout = (LinearLayout) v.findViewById(R.id.empty_layout);
		ModUtils.setTypeface(getActivity(), empty_info, "regular.otf");
		ModUtils.setTypeface(getActivity(), empty_what_article, "regular.otf");


		apply_title= (TextView) v.findViewById(R.id.apply_title);
		apply_info= (TextView) v.findViewById(R.id.apply_info);
		// The apply title and divider are always hidden here; initData later decides whether
		// apply_layout shows.
		apply_title.setVisibility(View.GONE);
		apply_operation= (TextView) v.findViewById(R.id.apply_operation);
		apply_divider_line= v.findViewById(R.id.apply_divider_line);
		apply_divider_line.setVisibility(View.GONE);
		apply_layout= (LinearLayout) v.findViewById(R.id.apply_layout);
		ModUtils.setTypeface(getActivity(), apply_title, "bold.otf");
		ModUtils.setTypeface(getActivity(), apply_operation, "medium.otf");
		ModUtils.setTypeface(getActivity(), apply_info, "regular.otf");

	}

	private void initRecyclerView() {
		FastScrollLinearLayoutManager localFastScrollLinearLayoutManager = new FastScrollLinearLayoutManager(
				getActivity());
		localFastScrollLinearLayoutManager.setOrientation(LinearLayout.VERTICAL);
		recyclerView.setLayoutManager(localFastScrollLinearLayoutManager);
		recyclerView.setNestedScrollingEnabled(false);
		dynAdapter = new AffectionRecyclerViewAdapter(
				getActivity(), list, affectionGetDataModel);
		dynAdapter.setArticleType(1);
		// The footer adapter wraps dynAdapter to add a footer row without a header. The footer
		// widgets are bound in createHeaderFooterView only when that row is created, so those
		// fields stay null until then.
		AffectionFooterAdapter footerAdapter = new AffectionFooterAdapter(getActivity(), dynAdapter);
		footerAdapter.setNeedHeader(false);
		recyclerView.setAdapter(footerAdapter);
		// This listener drives paging.
		recyclerView.setOnScrollListener(onBootomLitener);
		footerAdapter.setCreateViewListener(createHeaderFooterView);

		DividerLineAffection dividerLineAffection = new DividerLineAffection(0, true);
		// The divider is 0.5dp high and inset 16dp on each side.
		dividerLineAffection.setHeight(ModUtils.dip2px(getActivity(), 0.5f));
		dividerLineAffection.setLeft(ModUtils.dip2px(getActivity(), 16));
		dividerLineAffection.setRight(ModUtils.dip2px(getActivity(), 16));
		dividerLineAffection.setColor(Color.parseColor("#dbdde1"));
		recyclerView.addItemDecoration(dividerLineAffection);
	}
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
	 * Stores the footer widgets for refreshUpLoading and dataEnd, which both check them for null
	 * because they are unset until this runs.
	 */
	private void initFooterView(View footView) {
		footerView = (RelativeLayout) footView;
		footerView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		mFooter_load = (ImageView)footView.findViewById(R.id.footer_load);
		mFooter_text = (TextView)footView.findViewById(R.id.text);
		footer_image = (ImageView) footView.findViewById(R.id.footer_image);
		profileFooterImage= (ImageView)footView.findViewById(R.id.profile_bottom_image);

		// Compares the host's userId with the signed-in user id to pick the empty-state image for
		// one's own profile or someone else's.
		if(((ProfileTabActivity) getActivity()).userId==AppUtil.getUserId(getActivity())){
			footer_image.setImageResource(R.drawable.body_data_empty);
		}else{
			footer_image.setImageResource(R.drawable.body_data_empty_cry);
		}

	}

	/**
	 * 滑动到底部加载更多的监听
	 */
	public OnRcvScrollListener getOnBootomLitener() {
		return onBootomLitener;
	}

	private OnRcvScrollListener onBootomLitener = new OnRcvScrollListener() {

		@Override
		public void onBottom() {
			super.onBottom();
			ElneriaLog.i("testlog", "isToBottom1 开始加载数据");
			if (isToBottom) {
				refreshUpLoading(true, "");
				isToBottom = false;
				affectionGetDataModel.nextPage(((ProfileTabActivity)getActivity()).userId,
						10, affectionInterface);
				// The footer turns grey while loading; initFooterView set it to white.
				footerView.setBackgroundColor(Color.parseColor("#F5F5F5"));
				ElneriaLog.i("testlog", "isToBottom 开始加载数据");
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
	 * 数据加载更新
	 */
	private void refreshUpLoading(boolean isLoading, String history_timestamp) {
		// Returns early until the footer row has been created.
		if (mFooter_text == null || null == mFooter_load||null==profileFooterImage)
			return;
		// With isLoading true, the text and images are hidden and the spinner animation starts.
		// With false, a non-empty history_timestamp becomes the footer text and footer_image is
		// shown, while "" shows the stock no-data text and hides footer_image. The profile image
		// appears either way and the spinner stops.
		if (isLoading) {
			if (mFooter_text.isShown()) {
				mFooter_text.setVisibility(View.INVISIBLE);
			}
			if (profileFooterImage.isShown()) {
				profileFooterImage.setVisibility(View.INVISIBLE);
			}

			if(!mFooter_load.isShown()){
				mFooter_load.setVisibility(View.VISIBLE);
			}
			if (footer_image.isShown()) {
				footer_image.setVisibility(View.INVISIBLE);
			}

			// The cast requires the footer_load drawable to be an AnimationDrawable.
			AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load
					.getDrawable();
			if(!animationDrawable.isRunning()){
				animationDrawable.start();
			}
		} else {
			if (!history_timestamp.equals("")) {
				if (!footer_image.isShown()) {
					footer_image.setVisibility(View.VISIBLE);
				}
				mFooter_text.setText(history_timestamp);
			} else {
				mFooter_text.setText(getString(R.string.footer_nodata_info));
				if (footer_image.isShown()) {
					footer_image.setVisibility(View.INVISIBLE);
				}
			}

			if(!mFooter_text.isShown()){
				mFooter_text.setVisibility(View.VISIBLE);
			}

			if(!profileFooterImage.isShown()){
				profileFooterImage.setVisibility(View.VISIBLE);
			}
			if (mFooter_load.isShown()) {
				mFooter_load.setVisibility(View.INVISIBLE);
			}
			AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load
					.getDrawable();
			if (animationDrawable != null
					&& animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
		}
	}

	/**
	 * A static class holding a WeakReference, so callbacks that arrive after the fragment is
	 * collected do nothing.
	 */
	public static class AffectioninterfaceClass extends AffectionInterface{
		public WeakReference<ArticleFragment> mHandlerActivityRef;

		public AffectioninterfaceClass(ArticleFragment mfragment) {
			mHandlerActivityRef = new WeakReference<ArticleFragment>(mfragment);
		}

		@Override
		public void success(final AffectionGetDataEntity entity) {
			if (null != mHandlerActivityRef.get()) {
				if(entity!=null){
					// isNoMoreListData is stored before initData renders, so the bottom listener
					// sees the new value.
					mHandlerActivityRef.get().isNoMoreListData = entity.isNoMoreListData();
					mHandlerActivityRef.get().initData(entity, entity.getList());
				}

			}
		}

		@Override
		public void failed(final String message) {
			// A failed first load only closes the loading dialog, so the host must be a
			// ElneriaFragmentActivity.
			if (null != mHandlerActivityRef.get() && null != mHandlerActivityRef.get().getActivity()) {
				((ElneriaFragmentActivity) mHandlerActivityRef.get().getActivity()).dissMissLoading();
			}
		}

		@Override
		public void nextPageSucess(final AffectionGetDataEntity entity) {
			if (null != mHandlerActivityRef.get()) {
				if (entity != null) {
					mHandlerActivityRef.get().isNoMoreListData = entity.isNoMoreListData();
					// An empty next page gets an end marker with articleType 17, and any marker
					// already at the tail is removed first. For example, [a, b, marker] plus an
					// empty page becomes [a, b] and then, through addData, [a, b, marker].
					if(entity.getList().size()<=0){
						if(mHandlerActivityRef.get().list!=null&&mHandlerActivityRef.get().list.size()>0){
							if (mHandlerActivityRef.get().list
									.get(mHandlerActivityRef.get().list.size() - 1) instanceof ProfileOriginalArticleEntity) {
								mHandlerActivityRef.get().list.remove(mHandlerActivityRef.get().list.size() - 1);
							}
						}

						ProfileOriginalArticleEntity originalArticleEntity=new ProfileOriginalArticleEntity();
						originalArticleEntity.setArticleType(17);
						// The host's profile flags are copied onto the marker only when the
						// profile is loaded.
						if(((ProfileTabActivity) mHandlerActivityRef.get().getActivity()).profileEntity!=null){
							originalArticleEntity.setMySelfUserType(((ProfileTabActivity) mHandlerActivityRef.get().getActivity()).profileEntity.myselfUserType);
							originalArticleEntity.setUserType(((ProfileTabActivity) mHandlerActivityRef.get().getActivity()).profileEntity.userType);
						}
						entity.getList().add(originalArticleEntity);
					}
					mHandlerActivityRef.get().addData(entity.getList());
				}
			}
		}

		@Override
		public void nextPagefailed(final String message) {
			if (null != mHandlerActivityRef.get()) {
				// Paging is re-enabled so the next bottom event retries the request.
				mHandlerActivityRef.get().isToBottom = true;
				mHandlerActivityRef.get().refreshUpLoading(false, "");
			}
		}
	}

	/**
	 * Closes the loading dialog, sets the count label, then shows either the empty or apply state
	 * or the list.
	 */
	private void initData(AffectionGetDataEntity entity2, List<AffectionBaseEntity> lists) {
		// The response may arrive after the fragment has detached.
		if (getActivity() == null) {
			return;
		}
		((ElneriaFragmentActivity) getActivity()).dissMissLoading();
		if(entity2!=null){
			recordCount=entity2.getRecordCount();
			article_count.setText(String.format(getString(R.string.prfile_article_info3), ""
					+ entity2.getRecordCount()));
		}
		// The empty state is chosen only when the page is empty and the server reports no more
		// data; an empty page that has more data still shows the list.
		if (lists.size() <= 0&&entity2.isNoMoreListData()) {
			if (((ProfileTabActivity) getActivity()).isMyProfile){
				if(((ProfileTabActivity) getActivity()).profileEntity!=null){
					// On one's own profile, myselfUserType 1 shows the empty layout. Otherwise the
					// apply layout shows: superStatus 1 hides the apply button, and 3 adds the
					// refusal message when it is non-empty and relabels the button. Other
					// superStatus values leave the apply views as laid out.
					if(((ProfileTabActivity) getActivity()).profileEntity.myselfUserType==1){
						empty_layout.setVisibility(View.VISIBLE);
						apply_layout.setVisibility(View.GONE);
						if(((ProfileTabActivity) getActivity()).profileEntity.myselfUserType==1){
							empty_what_article.setText(getString(R.string.profile_article_info1));
						}else{
							empty_what_article.setText(getString(R.string.prfile_info3));
						}

					}else{
						empty_layout.setVisibility(View.GONE);
						apply_layout.setVisibility(View.VISIBLE);
						if(((ProfileTabActivity) getActivity()).profileEntity.superStatus==1){
							apply_operation.setVisibility(View.GONE);
							apply_info.setText(getString(R.string.prfile_info12));
						}else if(((ProfileTabActivity) getActivity()).profileEntity.superStatus==3){

							if(!TextUtils.isEmpty(((ProfileTabActivity) getActivity()).profileEntity.refuseMessage)){
								apply_info.setText(getString(R.string.prfile_info11)+((ProfileTabActivity) getActivity()).profileEntity.refuseMessage+getString(R.string.prfile_info13));
							}
							apply_operation.setText(getString(R.string.prfile_info9));
						}

					}
				}
			}else {//判断的是别人
				// For another user the empty layout always shows. If the profile has not loaded,
				// the method returns here and recyclerView keeps its current visibility.
				empty_layout.setVisibility(View.VISIBLE);
				apply_layout.setVisibility(View.GONE);
				if(((ProfileTabActivity) getActivity()).profileEntity==null){
					return;
				}
				if(((ProfileTabActivity) getActivity()).profileEntity.userType==1){
					empty_info.setText(getString(R.string.prfile_other_info6));
				}else{
					empty_info.setText(getString(R.string.prfile_other_info6));
				}

				if(((ProfileTabActivity) getActivity()).profileEntity.myselfUserType==1){
					empty_what_article.setText(getString(R.string.profile_article_info1));
				}else{
					empty_what_article.setText(getString(R.string.prfile_info3));
				}
			}
			recyclerView.setVisibility(View.GONE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			empty_layout.setVisibility(View.GONE);
			// Later addData calls and deletions act on this response list.
			list = lists;
			// When no more pages exist, the end marker is appended at once.
			if(entity2.isNoMoreListData()){
				ProfileOriginalArticleEntity originalArticleEntity=new ProfileOriginalArticleEntity();
				originalArticleEntity.setArticleType(17);
				if(((ProfileTabActivity) getActivity()).profileEntity!=null){
					originalArticleEntity.setMySelfUserType(((ProfileTabActivity) getActivity()).profileEntity.myselfUserType);
					originalArticleEntity.setUserType(((ProfileTabActivity) getActivity()).profileEntity.userType);
				}
				list.add(originalArticleEntity);
			}

			dynAdapter.setData(list);
			dynAdapter.notifyDataSetChanged();
			// Paging becomes possible only after the first page has rendered.
			isToBottom = true;
			// Reaching here with an empty list means the server reported more data. One of two
			// fixed messages is chosen by whether this is one's own profile; with items present,
			// dataEnd hides the footer instead.
			if(lists.size()<=0){
				refreshUpLoading(false, ((ProfileTabActivity) getActivity()).userId==AppUtil.getUserId(getActivity()) ? "跟大家分享一下最近的健身、饮食心得吧～":"初来乍到，还没来得及留下什么痕迹");
			}else{
				dataEnd();
			}
		}


	}

	/**
	 * Hides all footer content and stops the spinner, checking each widget because the footer may
	 * not exist yet.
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
			AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load
					.getDrawable();
			if (animationDrawable != null
					&& animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
		}

	}
	/**
	 * Appends a page and re-enables paging. The footer then shows the stock end text, or a
	 * personal message only when the whole list is still empty.
	 */
	private void addData(List<AffectionBaseEntity> array) {
		list.addAll(array);
		dynAdapter.notifyDataSetChanged();
		isToBottom = true;
		if(list.size()<=0){
			refreshUpLoading(false, ((ProfileTabActivity) getActivity()).userId==AppUtil.getUserId(getActivity()) ? "跟大家分享一下最近的健身、饮食心得吧～":"初来乍到，还没来得及留下什么痕迹");
		}else{
			refreshUpLoading(false, "");
		}

	}

	private void initEvents() {
		empty_what_article.setOnClickListener(this);
		apply_operation.setOnClickListener(this);
	}

	/**
	 * Shows the loading dialog, then requests page 1 with 10 items. The dialog is closed by
	 * initData(entity, list) or by failed, and eventBus also calls this to reload.
	 */
	private void initData() {
		((ElneriaFragmentActivity) getActivity()).showLoading();
		affectionGetDataModel.downLoad(
				((ProfileTabActivity) getActivity()).userId, 1,
				10, affectionInterface);
	}

	@Override
	public void onClick(View v) {
		// The empty-article link target depends on whether myselfUserType is 1.
		switch (v.getId()) {
			case R.id.empty_what_article:
				if(((ProfileTabActivity) getActivity()).profileEntity!=null&&((ProfileTabActivity) getActivity()).profileEntity.myselfUserType==1){
					WebViewUtils.jumpHowCreateArticle(getActivity());
				}else{
					WebViewUtils.jumpWhatArticle(getActivity());
				}
				break;
			case R.id.apply_operation:
				WebViewUtils.jumpSuperApply(getActivity());
				break;
		}

	}

	/**
	 * These three listener methods do nothing; list changes reach this fragment through the
	 * watcher below.
	 */
	@Override
	public void refreshList() {

	}

	@Override
	public void updateItem(RefreshPraiseOrDelete refreshPraiseOrDelete) {

	}

	@Override
	public void deleteItem(AffectionDeleteEntity entity) {
	}

	DynamicDataWatcher watcher = new DynamicDataWatcher() {

		@Override
		public void update(Observable o, Object arg) {
			// Integer 0x1002 puts the apply views into the same state initData uses for
			// superStatus 1.
			if (arg instanceof Integer) {
				if (((Integer) arg).intValue() == 0x1002) {
					apply_operation.setVisibility(View.GONE);
					apply_info.setText(getString(R.string.prfile_info12));
				}
			}else if(arg instanceof RefreshPraiseOrDelete){
				RefreshPraiseOrDelete refreshPraise = (RefreshPraiseOrDelete) arg;
				// Refresh types 4105 and 4101 are both forwarded to the adapter's
				// updateProfileItem.
				if (refreshPraise.getRefreshType() == 4105) {
					if (dynAdapter!=null) {
						dynAdapter.updateProfileItem(refreshPraise);
					}
				} else if(refreshPraise.getRefreshType()==4101){
					if(dynAdapter!=null){
						dynAdapter.updateProfileItem(refreshPraise);
					}
				}
			}else if(arg instanceof AffectionDeleteEntity){
				AffectionDeleteEntity entity=(AffectionDeleteEntity) arg;
				if (dynAdapter != null) {
					// The position comes from the entity when non-negative, otherwise from a
					// lookup by id in list, and -1 aborts. The remove happens only for an index
					// inside the list, but recordCount is decremented once either way. For
					// example, with size 3, postion 1 and count 5, index 1 is removed and the
					// label shows 4.
					if (entity.getRefreshType() == 4105) {
						int postion=0;
						if(entity.getPostion()>=0){
							postion=entity.getPostion();
						}else{
							postion= AffectionGetDataModel.getPositionById(list,entity);
						}
						if(postion==-1){
							return;
						}
						if (list.size() - 1 >= postion) {
							list.remove(postion);
							dynAdapter.notifyDataSetChanged();
						}
						article_count.setText(String.format(getString(R.string.prfile_article_info3),
								"" + (--recordCount)));

						// Removing the last item swaps to the empty layout without refilling its
						// texts.
						if(list.size()<=0){
							empty_layout.setVisibility(View.VISIBLE);
							recyclerView.setVisibility(View.GONE);
						}else{
							dataEnd();
						}

					}else  if (entity.getRefreshType() ==4101) {
						int postion=0;
						if(entity.getPostion()>=0){
							postion=entity.getPostion();
						}else{
							postion= AffectionGetDataModel.getPositionById(list,entity);
						}
						if(postion==-1){
							return;
						}
						if (list.size() - 1 >= postion) {
							list.remove(postion);
							dynAdapter.notifyDataSetChanged();
						}
						article_count.setText(String.format(getString(R.string.prfile_article_info3),
								"" +( --recordCount)));
						if(list.size()<=0){
							empty_layout.setVisibility(View.VISIBLE);
							recyclerView.setVisibility(View.GONE);
						}else{
							dataEnd();
						}

					}
				}

			}
		}
	};

	@Override
	public void onDestroyView() {
		if(RxBus.getDefault().isRegistered(this)){
			RxBus.getDefault().unregister(this);
		}
		super.onDestroyView();
		DynamicDataChange.getInstance().deleteObserver(watcher);
	}
	/**
	 * Runs on the main thread. Events 1002 and 1003 reload the first page with the loading dialog,
	 * and all others are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void eventBus(EventEntity entity) {
		switch (entity.what) {
			case 1002:
			case 1003:
				initData();
				break;
			default:
				break;
		}
	}
}
