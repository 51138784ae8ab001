/*
 * Displays a web page in a WebView. initView sets the layout and client, initData loads the url
 * from the data bundle extra, and the back icon acts like the back key.
 */
package com.nordatec.zhxf.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.coop.base.BaseActivity;
import com.nordatec.zhxf.R;

/**
 * 网页：隐私政策、用户协议，参数在 "data" bundle 中（type、url）
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private ImageView ivBack;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web_view);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        webView = (WebView) findViewById(R.id.web_view);
        // Without a WebViewClient, clicked links would open in an external browser; with one, they
        // load inside this view.
        webView.setWebViewClient(new WebViewClient());
        ((TextView) findViewById(R.id.tv_title)).setText("详情");
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getBundleExtra("data");
        // If there is no bundle or no url, the page stays blank.
        if (bundle != null && bundle.getString("url") != null) {
            webView.loadUrl(bundle.getString("url"));
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            // onBackPressed finishes the activity; it does not step back through the page history.
            onBackPressed();
        }
    }
}
