package com.elneria.activity.discovery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.youzan.androidsdkx5.YouzanBrowser;

/**
 * Base of a fragment that shows a shop page: inflates getLayoutId() and keeps its YouzanBrowser
 * (the view getWebViewId()).
 */
public abstract class WebViewFragment extends Fragment {
    private YouzanBrowser webView;

    protected abstract int getLayoutId();

    protected abstract int getWebViewId();

    /** Returns true when the page itself went back. */
    public abstract boolean onBackPressed();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        webView = (YouzanBrowser) view.findViewById(getWebViewId());
        return view;
    }

    public YouzanBrowser getWebView() {
        return webView;
    }
}
