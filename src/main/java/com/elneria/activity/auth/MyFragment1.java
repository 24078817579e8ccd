/*
 * Shows a fixed web page inside a fragment and reports the fragment's lifecycle and visibility
 * changes to an analytics tracking helper. onCreateView inflates the layout, finds the WebView,
 * hands the URL to a JS-bridge hook, then loads it. Each lifecycle override calls the superclass
 * first and then the matching tracker method.
 */
package com.elneria.activity.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.elneria.R;

public class MyFragment1 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载fragment布局，和普通的使用是一模一样的
        View view=inflater.inflate(R.layout.fragment_profile_webview1,container,false);
        // 使用WebView加载显示url
        WebView webView=(WebView) view.findViewById(R.id.discovery_webView);
        // The hook gets the same WebView and URL just before the real load on the next line.
        com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop.loadUrl(webView,"https://zhuanlan.zhihu.com/p/445057280");
        webView.loadUrl("https://zhuanlan.zhihu.com/p/445057280");
        // The layout was inflated with attachToRoot false, so the view is returned unattached for
        // the fragment manager to add.
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called on show/hide transactions, which do not trigger onPause or onResume.
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackOnHiddenChanged((MyFragment1)this,hidden);
    }

    @Override
    public void onPause() {
        MyFragment1.super.onPause();
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackFragmentPause(this);
        }

    @Override
    public void onResume() {
        MyFragment1.super.onResume();
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackFragmentResume(this);
        }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.onFragmentViewCreated(this, view, bundle);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This is a separate visibility signal from hidden changes and resume/pause, so it is
        // reported on its own.
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
