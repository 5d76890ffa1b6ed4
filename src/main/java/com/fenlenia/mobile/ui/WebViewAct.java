/*
 * Shows one web page in a WebView. initExtras reads the url and title extras and initViews finds
 * the view. initViewsValue uses both url and webView, so it needs those two to have run first.
 */
package com.fenlenia.mobile.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlenia.mobile.R;

/**
 * 网页界面：打开 "url"，标题为 "title"
 */
public class WebViewAct extends BaseTitleActivity {
	private WebView webView;
	private String url;
	private String title;

	@Override
	public String getTitleName() {
		return title;
	}

	@Override
	public int getViewById() {
		return R.layout.webview_pub;
	}

	@Override
	public void initExtras() {
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
	}

	@Override
	public void initViews() {
		webView = (WebView) findViewById(R.id.webView);
	}

	@Override
	public void initViewsValue() {
		webView.getSettings().setJavaScriptEnabled(true);
		// Without a WebViewClient, links would be handed to an outside browser; the plain client
		// keeps navigation inside this view.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	@Override
	public void initEvent() {
	}

	@Override
	protected void queryData() {
	}

	@Override
	public void onBackPressed() {
		// Back walks the page history first and closes the screen only once no earlier page is
		// left.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
}
