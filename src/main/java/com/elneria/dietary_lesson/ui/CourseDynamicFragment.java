/*
 * Shows a paged list of dynamic records for one diet course in a RecyclerView. It fetches pages of
 * five through StudentDynamicPresenter and gets the results back through the StudentDynamicView
 * callbacks. loadData restarts from page 1 and replaces the list, while reaching the list end
 * triggers loadMore, which advances currentPage and appends. The flags hasMoreData and
 * isLoadingMore decide which path onBottomDynamic takes and whether another page may be requested.
 * One shared list backs the adapter, which is wrapped by LoadMoreWrapper, so changes are announced
 * on the wrapper; praise and comment updates from AffectionGetDataModel arrive in updateItem and
 * are patched in place.
 */
package com.elneria.dietary_lesson.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lljjcoder.citylist.Toast.ToastUtils;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.browserlibrary.widget.RefreshPraiseOrDelete;
import com.elneria.dietary_lesson.bean.StudentDynamicBean;
import com.elneria.dietary_lesson.bean.StudentDynamicEmptyBean;
import com.elneria.dietary_lesson.presenter.StudentDynamicPresenter;
import com.elneria.dietary_lesson.view.StudentDynamicView;
import com.elneria.model.community.AffectionBaseEntity;
import com.elneria.model.community.AffectionDeleteEntity;
import com.elneria.model.community.AffectionGetDataModel;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.recyclerview.adapter.AffectionRecyclerViewAdapter;
import com.elneria.widget.community.recyclerview.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

public class CourseDynamicFragment extends ElneriaFragment implements StudentDynamicView, AffectionGetDataModel.AffectionDataChangeListener{
    private RecyclerView student_dynamic_view;
    private AffectionRecyclerViewAdapter studentDynamicAdapter;
    private StudentDynamicPresenter mDietPresenter;
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Set true only when refreshBottom sees a page below pageCount; cleared on an empty result, on
     * the last first-page result and by clearData, and load-more requests are ignored while it is
     * false.
     */
    private boolean hasMoreData;
    /**
     * True from the scroll trigger until the next response or error; it routes onBottomDynamic to
     * the append path and lets onError roll the page back.
     */
    private boolean isLoadingMore;
    private final int PAGE_SIZE = 5;
    /**
     * One-based page number sent to the presenter: loadData resets it to 1, loadMore adds one, and
     * a failed load-more subtracts one again.
     */
    private int currentPage = 1;
    private int reqType;
    private int dietId;
    private int dietStatus;
    /**
     * Backing list shared with the adapter; it is only mutated in place, never reassigned, so the
     * adapter keeps reading the same instance.
     */
    private List<AffectionBaseEntity> mRecordListBeans = new ArrayList<>();
    private TextView mFooter_text;
    private ImageView mFooter_load;
    private View dynamic_list_footer;
    private AffectionGetDataModel affectionGetDataModel;  //动态的Model


    public AffectionRecyclerViewAdapter getStudentDynamicAdapter(){
        return studentDynamicAdapter;
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getArguments is read without a null check, so the fragment must be created with a
        // bundle; a missing key reads as 0.
        reqType = getArguments().getInt("reqType");
        dietId = getArguments().getInt("dietId");
        dietStatus = getArguments().getInt("dietStatus");


        // The inflated root is cached and returned again when the view is recreated, and
        // onViewCreated then rebuilds the adapter and presenter on that same view tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_course_dynamic, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(rootView);
        initRecyclerView();

        // loadData calls this presenter, so it must not run before onViewCreated has finished.
        mDietPresenter = new StudentDynamicPresenter(getActivity(), this);

    }

    private void initRecyclerView() {
        //创建数据Model
        affectionGetDataModel = new AffectionGetDataModel(getFinalActivity(), 3);
        affectionGetDataModel.setAffectionDataChangeListener(this);

        studentDynamicAdapter = new AffectionRecyclerViewAdapter(getActivity(), mRecordListBeans, affectionGetDataModel);

        studentDynamicAdapter.setType(reqType);
        studentDynamicAdapter.setDietStatus(dietStatus);
        //创建布局管理
        LinearLayoutManager layoutManager=new LinearLayoutManager(getFinalActivity());
        student_dynamic_view.setLayoutManager(layoutManager);
        //关联Adapter
        mLoadMoreWrapper = new LoadMoreWrapper(studentDynamicAdapter);
        student_dynamic_view.setAdapter(mLoadMoreWrapper);

        dynamic_list_footer = LayoutInflater.from(getActivity()).inflate(R.layout.attention_list_footer,student_dynamic_view, false);
        mFooter_text = (TextView)dynamic_list_footer.findViewById(R.id.text);
        mFooter_load = (ImageView)dynamic_list_footer.findViewById(R.id.footer_load);
        // Fires when the wrapper reaches its footer; the guards skip the request when no later
        // page exists, one is already in flight, or the footer text is showing.
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if(!hasMoreData)
                    return;
                if(isLoadingMore)
                    return;
                if(mFooter_text.getVisibility()== View.VISIBLE)
                    return;
                isLoadingMore = true;
                loadMore();
            }
        });

    }


    public void loadData(boolean isForced){
        // Without force, it reloads only when the list is empty; a call with false while rows are
        // present returns at once.
        if (!(isForced || mRecordListBeans.isEmpty())){
            return;
        }
        // The host must be an ElneriaFragmentActivity for this cast; a detached fragment returns
        // without requesting.
        ElneriaFragmentActivity fragmentActivity = (ElneriaFragmentActivity) getActivity();
        if (fragmentActivity==null){
            return;
        }
        fragmentActivity.showLoading();
        currentPage = 1 ;
        isLoadingMore = false;
        mFooter_text.setVisibility(View.GONE);
        mDietPresenter.getDietInSplendidDynamic(reqType,dietId,currentPage,PAGE_SIZE);
    }

    public void clearData(){
        if (mRecordListBeans!=null&&mLoadMoreWrapper!=null){
            hasMoreData = false;
            mRecordListBeans.clear();
            mLoadMoreWrapper.notifyDataSetChanged();
        }
    }


    @Override
    public void onError(String message) {
        // Only a failed load-more rolls the page back: if page 3 fails, currentPage returns to 2
        // and the next trigger asks for 3 again.
        if (isLoadingMore){
            isLoadingMore = false;
            currentPage -= 1;
        }
        if (getActivity() == null) return;
        ((ElneriaFragmentActivity) getActivity()).dissMissLoading();
        ToastUtils.showShortToast(getActivity(), message);
    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onBottomDynamic(StudentDynamicBean studentDynamicBean) {
        ElneriaFragmentActivity fragmentActivity = (ElneriaFragmentActivity) getActivity();
        if (fragmentActivity != null){
            fragmentActivity.dissMissLoading();
        }
        // The flag set by the scroll trigger decides between appending and replacing.
        if (isLoadingMore){
            loadMoreFinished(studentDynamicBean);
        }else {
            // An empty first page replaces the list with a single placeholder entry instead of
            // leaving it blank.
            if (studentDynamicBean.getRecordList()==null||studentDynamicBean.getRecordList().isEmpty()){
                showEmptyView();
            }else {
                refreshBottom(studentDynamicBean);
            }
        }

    }

    private void showEmptyView() {
        hasMoreData = false;
        mFooter_text.setVisibility(View.INVISIBLE);
        mRecordListBeans.clear();
        StudentDynamicEmptyBean dynamicEmptyBean = new StudentDynamicEmptyBean();
        dynamicEmptyBean.setArticleType(18);
        mRecordListBeans.add(dynamicEmptyBean);
        mLoadMoreWrapper.notifyDataSetChanged();
    }



    private void refreshBottom(StudentDynamicBean studentDynamicBean) {
        mRecordListBeans.clear();
        mRecordListBeans.addAll(studentDynamicBean.getRecordList());
        // The footer is attached only here, after a non-empty first page, so an empty result gets
        // no load-more footer.
        mLoadMoreWrapper.setLoadMoreView(dynamic_list_footer);
        // With currentPage 1 of pageCount 3, hasMoreData becomes true; with 3 of 3 it is cleared
        // and the no-more-data text is shown.
        if (studentDynamicBean.getCurrentPage()<studentDynamicBean.getPageCount()){
            hasMoreData = true;
        }else {
            hasMoreData = false;
            showNoMoreData();
        }
        mLoadMoreWrapper.notifyDataSetChanged();
    }


    private void loadMore() {
        // Hides the text and starts the footer's frame animation before asking for the next page;
        // the footer image must hold an AnimationDrawable for this cast.
        mFooter_text.setVisibility(View.INVISIBLE);
        mFooter_load.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
        if (!animationDrawable.isRunning()){
            animationDrawable.start();
        }
        currentPage += 1;
        mDietPresenter.getDietInSplendidDynamic(reqType,dietId,currentPage,PAGE_SIZE);
    }

    private void loadMoreFinished(StudentDynamicBean studentDynamicBean) {
        isLoadingMore = false;
        if(studentDynamicBean!=null){
            mRecordListBeans.addAll(studentDynamicBean.getRecordList());
            mLoadMoreWrapper.notifyDataSetChanged();
            // When the page just loaded equals pageCount, the no-more-data text becomes visible,
            // and that text then blocks further requests through the listener's visibility guard.
            if (currentPage == studentDynamicBean.getPageCount()){
                showNoMoreData();
            }
        } else {
            showNoMoreData();
        }
    }


    private void showNoMoreData() {
        // The footer views are null only before initRecyclerView has run, and then this does
        // nothing.
        if(mFooter_text!=null&&mFooter_load!=null){
            mFooter_text.setVisibility(View.VISIBLE);
            mFooter_text.setText(R.string.footer_nodata_info);
            AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
            if (animationDrawable!=null&&animationDrawable.isRunning()){
                animationDrawable.stop();
            }
            mFooter_load.setVisibility(View.INVISIBLE);
        }
    }

    private void initView(View rootView) {
        student_dynamic_view = (RecyclerView) rootView.findViewById(R.id.student_dynamic_view);
    }

    @Override
    public void deleteItem(AffectionDeleteEntity deleteEntity) {
        // The deletion is not applied to the local list here; a fixed code is broadcast through
        // DynamicDataChange for its listeners to act on.
        DynamicDataChange.getInstance().notifyDataChange(new Integer(94));
    }

    @Override
    public void refreshList() {

    }

    @Override
    public void updateItem(RefreshPraiseOrDelete refreshEntity) {
        // 通知recyclerView进行刷新
        int position = AffectionGetDataModel.getPosition(mRecordListBeans, refreshEntity);

        // -1 means no row currently held matches the entity, so nothing is refreshed.
        if (position == -1) return;

        AffectionBaseEntity record = mRecordListBeans.get(position);

        // Type 1 carries praise state and count, type 2 a comment count; the cast assumes the
        // matched row is a StudentDynamicBean.RecordListBean, and any other type changes nothing
        // but still notifies.
        if (refreshEntity.getType() == 1){
            ((StudentDynamicBean.RecordListBean)record).getCheckIn().setIsPraise(refreshEntity.isIsPraise());
            ((StudentDynamicBean.RecordListBean)record).getCheckIn().setPraise(refreshEntity.getPraiseNumber());
        } else if (refreshEntity.getType() == 2){
            ((StudentDynamicBean.RecordListBean)record).getCheckIn().setComment(refreshEntity.getCommentNumber());
        }

        mLoadMoreWrapper.notifyItemChanged(position);
    }
}
