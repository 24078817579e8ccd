package com.elneria.fragment.food;

import android.os.Bundle;

import com.elneria.activity.base.ElneriaFragment;

/**
 * Base of the pages that load lazily inside a ViewPager or a tab host. onFragmentFirstVisible runs
 * once, the first time the page is visible after its view is set up (after the subclass's
 * onViewCreated); onFragmentVisibleChange runs on every change of visibility after that.
 */
public class FoodBaseFragment extends ElneriaFragment {

    private boolean isViewReady;
    private boolean isFirstVisible = true;
    private boolean isFragmentVisible;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewReady = true;
        if (getUserVisibleHint()) {
            visibleChanged(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists the hint is only stored; onActivityCreated reads it.
        if (isViewReady) {
            visibleChanged(isVisibleToUser);
        }
    }

    @Override
    public void onDestroyView() {
        isViewReady = false;
        isFragmentVisible = false;
        super.onDestroyView();
    }

    private void visibleChanged(boolean visible) {
        if (visible && isFirstVisible) {
            isFirstVisible = false;
            onFragmentFirstVisible();
        }
        if (visible != isFragmentVisible) {
            isFragmentVisible = visible;
            onFragmentVisibleChange(visible);
        }
    }

    /**
     * 第一次可见时加载数据
     */
    protected void onFragmentFirstVisible() {
    }

    /**
     * 可见状态改变
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
