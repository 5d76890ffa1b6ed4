package com.fenlenia.mobile.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlenia.mobile.R;

/**
 * 网页（最小版本：标题和网页内容）。
 */
public class WebViewAct extends BaseTitleActivity {
	private WebView webView;
	private String url, title;

	@Override
	public int getViewById() {
		return R.layout.act_website;
	}

	@Override
	public void initExtras() {
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
	}

	@Override
	public String getTitleName() {
		return title == null ? "" : title;
	}

	@Override
	public void initViews() {
		webView = (WebView) findViewById(R.id.webview);
	}

	@Override
	public void initViewsValue() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	@Override
	public void initEvent() {
	}

	@Override
	protected void queryData() {
	}
}
