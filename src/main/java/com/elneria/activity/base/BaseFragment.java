/*
 * Base fragment that inflates and keeps its layout once, lets subclasses set up views and
 * listeners, and calls loadData lazily a single time when the fragment is both attached and
 * visible. onActivityCreated covers a fragment already visible on attach; setUserVisibleHint
 * covers one that becomes visible later.
 */
package com.elneria.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    /*
     * 是否多次加载
     */
    private boolean mIsMulti = false;

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view is reused on later onCreateView calls, so initView and initEvent run
        // only on the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView(rootView);
            initEvent();
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /*
    * 初始化界面
    * **/
    protected abstract void initView(View root);

    /*
    * 初始化事件
    * **/
    protected abstract void initEvent();

    /*
    * 获取当前布局id
    * **/
    protected abstract int getLayoutId();

    /*
    * 加载数据
    * **/
    abstract protected void loadData();


    /*
    * 已经连接了Activity
    * **/
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getUserVisibleHint() && rootView != null && !mIsMulti) {
            mIsMulti = true;
            loadData();
        }
    }


    /*
    *
    * 是否可见及预加载
    * */

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        if (isVisibleToUser && isVisible() && rootView != null && !mIsMulti) {
            super.setUserVisibleHint(isVisibleToUser);
            mIsMulti = true;
            loadData();
        } else {
            super.setUserVisibleHint(isVisibleToUser);
        }

    }

}
