package com.alrobex.gy.robot.mobile.plugin.android.section.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.alrobex.gy.robot.mobile.plugin.android.R;
import com.alrobex.gy.robot.mobile.plugin.android.base.BaseActivity;

/**
 * Shows a toolbar titled "今日健康" and a page built from the title, subtitle and HTML body passed as
 * intent extras.
 */
public class WebViewLocalResourcesActivity extends BaseActivity {

    /**
     * Key for the extra whose value becomes the h2 heading of the page.
     */
    public static final String WEB_TITLE = "url";
    public static final String WEB_DESCRIPTION = "webSubtitle";
    public static final String WEB_HTML_CONTENT = "webHtmlContent";

    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        // A missing extra comes back as null and is joined into the page as the text "null".
        String title = getIntent().getStringExtra(WEB_TITLE);
        String subtitle = getIntent().getStringExtra(WEB_DESCRIPTION);
        String htmlContent = getIntent().getStringExtra(WEB_HTML_CONTENT);

        super.initToolbar("今日健康");

        webView = findViewById(R.id.web_view);
        // Extras are joined into the markup unchanged, with htmlContent appended after the heading
        // and subtitle; the markup is loaded as it is, so '#' and '%' stay plain text.
        webView.loadDataWithBaseURL(null, "<div style=\"center:true\"><h2>" + title + "</h2></div><p style=\"font-size:13px\">" +
                subtitle + "</p>" + htmlContent, "text/html", "UTF-8", null);
    }
}
