/*
 * Shows a profile user's posts in a paged list with a status footer. When the fragment first
 * becomes visible, initData() asks the data model for the first page. The weakly held callback
 * class routes results back into initData(entity, list) or addData, and scrolling to the bottom
 * requests further pages. The isToBottom flag gates those requests, and isNoMoreListData records
 * what the last response reported. refreshUpLoading and dataEnd switch the footer between spinner,
 * message and hidden states. Footer views exist only after the footer adapter calls
 * createFooterView, so footer updates before that change nothing.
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

import com.elneria.R;
import com.elneria.activity.base.ElneriaFragmentActivity;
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
import com.elneria.recyclerview.adapter.AffectionFooterAdapter;
import com.elneria.recyclerview.adapter.AffectionRecyclerViewAdapter;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.recyclerview.itemlistener.OnRcvScrollListener;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.recyclerView.FastScrollLinearLayoutManager;
import com.elneria.widget.recyclerView.XRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The host must be both a ProfileTabActivity and an ElneriaFragmentActivity for the casts below to
 * succeed. Its userId decides whose posts load and which texts show.
 */
public class ColumnistFragment extends FoodBaseFragment implements
		View.OnClickListener, AffectionGetDataModel.AffectionDataChangeListener {
	private ViewGroup v;
	private XRecyclerView recyclerView;
	private LinearLayout empty_layout;
	private TextView columnist_title;
	private TextView empty_info;
	private ElneriaApplication app;
	private AffectionRecyclerViewAdapter dynAdapter;
	private RelativeLayout footerView;
	private ImageView mFooter_load;
	private TextView mFooter_text;
	private ImageView footer_image;
	private ImageView profileFooterImage;

	/**
	 * Backing list handed to the adapter at setup. initData replaces this reference with the list
	 * from the first response, and addData appends to whatever it then points to.
	 */
	private List<AffectionBaseEntity> list = new ArrayList<AffectionBaseEntity>();
	/**
	 * Created with the fragment and reused for every request, so all responses come back through
	 * this one callback object.
	 */
	private AffectioninterfaceClass affectionInterface = new AffectioninterfaceClass(
			this);
	private AffectionGetDataModel affectionGetDataModel;
	/**
	 * True only while a next-page request may be sent. It starts false, so no request goes out
	 * before the first page arrives.
	 */
	private boolean isToBottom = false;
	 /**
	  * Copied from each successful response before that response is applied. onBottom reads it to
	  * show the end-of-list footer when no request is allowed.
	  */
	 private boolean isNoMoreListData;

	public ViewGroup getV() {
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated once and kept across view recreations. It is detached from any
		// previous parent before being returned, because a view can have only one parent.
		if (v == null) {
			v = (ViewGroup) inflater.inflate(R.layout.fragment_profile_columnist, container, false);
		}
		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null) {
			parent.removeView(v);
		}
		app = AppUtil.getApp(getActivity());
		// The model is rebuilt on every onCreateView with this fragment as its change listener;
		// the adapter built later in onViewCreated receives this new instance.
		affectionGetDataModel = new AffectionGetDataModel(getActivity(), 12);
		affectionGetDataModel.setAffectionDataChangeListener(this);
	
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initEvents();
	}

	private void initView(View view) {
		columnist_title = (TextView) view.findViewById(R.id.columnist_title);
		ModUtils.setTypeface( getActivity(),columnist_title, "bold.otf");
		recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
		initRecyclerView();
		empty_info = (TextView) view.findViewById(R.id.empty_info);
		empty_layout = (LinearLayout) view.findViewById(R.id.empty_layout);
		ModUtils.setTypeface(getActivity(),empty_info, "regular.otf");
		// The own-profile title is used when the host's userId equals the app's user id. Otherwise
		// the title depends on whether the loaded profile's sex value is 1, and with no profile
		// loaded the title is left unchanged.
		if(((ProfileTabActivity)getActivity()).userId == app.getUserId_2()){
			columnist_title.setText(getString(R.string.subscibe_info15));
		}else{
			if(((ProfileTabActivity)getActivity()).profileEntity != null){
				if(((ProfileTabActivity)getActivity()).profileEntity.sex == 1){
					columnist_title.setText(getString(R.string.subscibe_info16));
				}else{
					columnist_title.setText(getString(R.string.subscibe_info17));
				}
			}
		}
	}
	
	/**
	 * The first page is requested on first visibility through the base fragment's hook, not when
	 * the view is built.
	 */
	@Override
	protected void onFragmentFirstVisible() {
		initData();
	}
	private void initRecyclerView() {
		FastScrollLinearLayoutManager linearLayoutManager = new FastScrollLinearLayoutManager(
				getActivity());
		linearLayoutManager.setOrientation(FastScrollLinearLayoutManager.VERTICAL);

		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setNestedScrollingEnabled(false);
		dynAdapter = new AffectionRecyclerViewAdapter(getActivity(), list,affectionGetDataModel);
		AffectionFooterAdapter footerAdapter = new AffectionFooterAdapter(
				getActivity(), dynAdapter);
		// The footer adapter wraps dynAdapter with no header. The footer's widgets are looked up
		// only once the listener registered below fires createFooterView.
		footerAdapter.setNeedHeader(false);
		recyclerView.setAdapter(footerAdapter);
		recyclerView.setOnScrollListener(onBootomLitener);
		footerAdapter.setCreateViewListener(createHeaderFooterView);

	}

	/**
	 * Only the footer callback does work: it captures the footer view's widgets through
	 * initFooterView.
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
	 * Stores the footer and its child views for refreshUpLoading and dataEnd. It also sets a white
	 * background, which onBottom later changes to grey.
	 */
	private void initFooterView(View footerView) {
		this.footerView = (RelativeLayout) footerView;
		this.footerView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		mFooter_load = (ImageView) footerView.findViewById(R.id.footer_load);
		mFooter_text = (TextView) footerView.findViewById(R.id.text);
		footer_image = (ImageView) footerView.findViewById(R.id.footer_image);
		profileFooterImage = (ImageView) footerView
				.findViewById(R.id.profile_bottom_image);
	    // The empty-data image differs between the signed-in user's own profile and someone
	    // else's.
	    if(((ProfileTabActivity)getActivity()).userId == AppUtil.getUserId(getActivity())){
	    	footer_image.setImageResource(R.drawable.body_data_empty);
	    }else{
	    	footer_image.setImageResource(R.drawable.body_data_empty_cry);
	    }
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Fired when the list reaches its bottom. Example: after a first page of posts isToBottom is
	 * true, so the footer shows the spinner, the flag is cleared and nextPage is called. A second
	 * bottom event during that request finds the flag false and sends nothing more.
	 */
	private OnRcvScrollListener onBootomLitener = new OnRcvScrollListener() {
		public void onBottom() {
			super.onBottom();

			ElneriaLog.i("testloader","isToBottom1 开始加载数据");
			// isToBottom allows one next-page request at a time. It is cleared before the request
			// and set again when initData or addData receives data, or when the next page fails.
			if (isToBottom ) {
				refreshUpLoading(true, "");
				isToBottom = false;
				affectionGetDataModel.nextPage(((ProfileTabActivity)getActivity()).userId,10, affectionInterface);
				footerView.setBackgroundColor(Color.parseColor("#F5F5F5"));
				ElneriaLog.i("testloader","isToBottom 开始加载数据");
			}else if (isNoMoreListData) {
				// With no request allowed and the last response reporting no further data, the
				// footer shows the default no-data text.
				refreshUpLoading(false, "");
			}
		}

		@Override
		public void onDistance(float distance,int topColor,int tipColor) {
			super.onDistance(distance,topColor,tipColor);
		}

	};

	/**
	 * Static and holding the fragment only weakly, so a pending request does not keep a discarded
	 * fragment reachable. Every callback first checks the reference, and the two success callbacks
	 * ignore a null response.
	 */
	public static class AffectioninterfaceClass extends AffectionInterface {
		public WeakReference<ColumnistFragment> mHandlerActivityRef;

		public AffectioninterfaceClass(ColumnistFragment fragment) {
			this.mHandlerActivityRef = new WeakReference<ColumnistFragment>(
					fragment);
		}

		@Override
		public void success(AffectionGetDataEntity affectionGetDataEntity) {
			if (mHandlerActivityRef.get() != null) {
				if (affectionGetDataEntity != null) {
					// Stored before initData runs, so later bottom events see this response's
					// value.
					mHandlerActivityRef.get().isNoMoreListData = affectionGetDataEntity.isNoMoreListData();
					mHandlerActivityRef.get().initData(affectionGetDataEntity,
							affectionGetDataEntity.getList());
				}
			}

		}

		@Override
		public void nextPageSucess(AffectionGetDataEntity affectionGetDataEntity) {
			if (mHandlerActivityRef.get() != null) {
				if (affectionGetDataEntity != null) {
					mHandlerActivityRef.get().isNoMoreListData = affectionGetDataEntity.isNoMoreListData();
					// Same order as the first page: the flag is updated, then the new items are
					// appended.
					mHandlerActivityRef.get().addData(affectionGetDataEntity.getList());
				}
			}
		}

		/**
		 * A failed first load only hides the loading dialog. isToBottom stays false, so scrolling
		 * cannot request more pages.
		 */
		@Override
		public void failed(String msg) {
			if (mHandlerActivityRef.get() != null
					&& mHandlerActivityRef.get().getActivity() != null) {
				((ElneriaFragmentActivity) mHandlerActivityRef.get()
						.getActivity()).dissMissLoading();
			}
		}

		/**
		 * Re-enables next-page requests so the next bottom event retries, and returns the footer
		 * to its idle state.
		 */
		@Override
		public void nextPagefailed(String msg) {
			ColumnistFragment fragment = mHandlerActivityRef.get();
			if (fragment != null && fragment.isAdded()) {
				fragment.isToBottom = true;
				fragment.refreshUpLoading(false, "");
			}
		}

	}

	/**
	 * Applies the first page. Example: 0 items with more data reported installs the empty list,
	 * allows paging and shows the own- or other-profile placeholder text. 0 items with no more
	 * data hides the list, and 3 items are installed with the footer hidden through dataEnd.
	 */
	private void initData(AffectionGetDataEntity affectionGetDataEntity,
			List<AffectionBaseEntity> list) {
		if (getActivity() == null) {
			return;
		}
		((ElneriaFragmentActivity) getActivity()).dissMissLoading();
		if (list.size() > 0 || !affectionGetDataEntity.isNoMoreListData()) {
			this.list = list;
			dynAdapter.setData(this.list);
			dynAdapter.notifyDataSetChanged();
			isToBottom = true;
			if (this.list.size() <= 0) {
                if(((ProfileTabActivity)getActivity()).userId == AppUtil.getUserId(getActivity())){
                	  refreshUpLoading(false, "跟大家分享一下最近的健身、饮食心得吧～");
                }else{
                	  refreshUpLoading(false, "初来乍到，还没来得及留下什么痕迹");
                }
			} else {
				dataEnd();
			}
		} else {
			recyclerView.setVisibility(View.GONE);
		}

	}

	/**
	 * Appends a later page and re-allows paging. When the list has items the footer shows the
	 * default no-data text rather than hiding; the placeholder texts appear only if the list is
	 * still empty.
	 */
	private void addData(List<AffectionBaseEntity> list) {
		this.list.addAll(list);
		dynAdapter.notifyDataSetChanged();
		isToBottom = true;
		if (this.list.size() <= 0) {
			if(((ProfileTabActivity)getActivity()).userId == AppUtil.getUserId(getActivity())){
          	     refreshUpLoading(false, "跟大家分享一下最近的健身、饮食心得吧～");
          }else{
        	    refreshUpLoading(false, "初来乍到，还没来得及留下什么痕迹");
          }
		} else {
			refreshUpLoading(false, "");
		}
	}

	/**
	 * Does nothing until the footer widgets exist. With isLoading true it hides the text and
	 * images, shows the loading image and starts its animation. Otherwise a non-empty string is
	 * shown with the empty-data image, an empty one shows the default text without it, and the
	 * animation stops.
	 */
	private void refreshUpLoading(boolean isLoading, String string) {
		if (mFooter_text != null && mFooter_load != null
				&& profileFooterImage != null) {
			if (isLoading) {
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
				// footer 加载动画
				AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load
						.getDrawable();
				// The loading image's drawable must be an AnimationDrawable for this cast. It is
				// started only when not already running.
				if (!animationDrawable.isRunning()) {
					animationDrawable.start();
				}

			} else {
				if (!string.equals("")) {
					if (!footer_image.isShown()) {
						footer_image.setVisibility(View.VISIBLE);
					}
					mFooter_text.setText(string);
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
				// footer动画停止
				AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load
						.getDrawable();
				if (animationDrawable != null) {
					if (animationDrawable.isRunning()) {
						animationDrawable.stop();
					}
				}
			}
		}

	}

	/**
	 * Hides every footer part when the first page has items, so a filled list ends with a blank
	 * footer until a bottom event or a later page changes it.
	 */
	private void dataEnd() {
		if (footer_image != null) {
			footer_image.setVisibility(View.GONE);// 去掉数据空占位图
		}
		if (mFooter_text != null) {
			mFooter_text.setVisibility(View.INVISIBLE);// 有数据了就不用文案了
		}
		if (profileFooterImage != null) {
			profileFooterImage.setVisibility(View.INVISIBLE);// 去掉数据空占位图
		}
		if (mFooter_load != null) {
			mFooter_load.setVisibility(View.INVISIBLE);// footer图片去掉
			AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load
					.getDrawable();
			if (animationDrawable != null) {
				if (animationDrawable.isRunning()) {
					animationDrawable.stop();
				}
			}
		}
	}

	/**
	 * Shows the host's loading dialog, which initData or failed dismisses, then requests the first
	 * page for the host's userId.
	 */
	private void initData() {
		((ElneriaFragmentActivity) getActivity()).showLoading();
		affectionGetDataModel.downLoad(((ProfileTabActivity)getActivity()).userId,1, 10,
				affectionInterface);
	}

	/**
	 * Returns the same listener instance that initRecyclerView installs on the list.
	 */
	public OnRcvScrollListener getOnBootomLitener() {
		return onBootomLitener;
	}

	private void initEvents() {
	}


	/**
	 * The model's change callbacks are left empty, so deletes and updates reported through them do
	 * not alter this list.
	 */
	@Override
	public void deleteItem(AffectionDeleteEntity object) {

	}

	@Override
	public void updateItem(RefreshPraiseOrDelete refreshPraiseOrDelete) {
	}

	@Override
	public void refreshList() {
	}
}
