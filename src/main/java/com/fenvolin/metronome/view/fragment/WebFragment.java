/*
 * Shows a web page inside a fragment: newInstance copies a WebViewBean's title and url into the
 * arguments bundle, and initView reads them back to title the toolbar and load the page.
 */
package com.fenvolin.metronome.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.data.bean.WebViewBean;

/**
 * Page showing a WebViewBean: its title in the toolbar, its url in a WebView.
 */
public class WebFragment extends BaseFragment {

    public static WebFragment newInstance(WebViewBean webViewBean) {
        WebFragment fragment = new WebFragment();
        // Only the two strings are stored, so the fragment keeps no reference to the bean itself.
        Bundle bundle = new Bundle();
        bundle.putString("title", webViewBean.getTitle());
        bundle.putString("url", webViewBean.getUrl());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void initView(View view) {
        getWeightToolbar().setTitle(getArguments().getString("title"));
        WebView webView = view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this page instead of the browser.
        webView.setWebViewClient(new WebViewClient());
        // Loaded last, after the settings and client are in place, so the first page already uses
        // them.
        webView.loadUrl(getArguments().getString("url"));
    }

    @Override
    protected void onFirstLoadData() {
    }
}
