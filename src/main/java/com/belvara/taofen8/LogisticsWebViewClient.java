package com.belvara.taofen8;

import android.webkit.WebViewClient;

final class LogisticsWebViewClient extends WebViewClient {
	@Override
	public final void onPageFinished(android.webkit.WebView webview,
			java.lang.String url) {
		if (activity.popupLayout.getVisibility() == 0)
			activity.popupLayout.setVisibility(8);
		super.onPageFinished(webview, url);
	}

	@Override
	public final void onPageStarted(android.webkit.WebView webview,
			java.lang.String url, android.graphics.Bitmap bitmap) {
		activity.popupLayout.setVisibility(0);
		super.onPageStarted(webview, url, bitmap);
	}

	@Override
	public final void onReceivedError(android.webkit.WebView webview, int errorCode,
			java.lang.String description, java.lang.String failingUrl) {
		if (activity.popupLayout.getVisibility() == 0)
			activity.popupLayout.setVisibility(8);
		super.onReceivedError(webview, errorCode, description, failingUrl);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(android.webkit.WebView webview,
			java.lang.String url) {
		return false;
	}

	LogisticsWebViewClient(LogisticsActivity activity) {
		this.activity = activity;
	}

	final LogisticsActivity activity;
}
