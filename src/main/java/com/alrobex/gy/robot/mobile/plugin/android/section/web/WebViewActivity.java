package com.alrobex.gy.robot.mobile.plugin.android.section.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrobex.gy.robot.mobile.plugin.android.R;
import com.alrobex.gy.robot.mobile.plugin.android.base.BaseActivity;

/**
 * Shows the page of the "url" extra, titled with the "title" extra (a link clicked in the chat).
 */
public class WebViewActivity extends BaseActivity {

    public static final String URL = "url";
    public static final String TITLE = "title";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initToolbar(getIntent().getStringExtra(TITLE));
        WebView webView = findViewById(R.id.web_view);
        // 页面内的链接继续在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(URL));
    }
}
