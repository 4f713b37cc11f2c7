/*
 * Shows the logistics screen's loading popup whenever a page starts loading. The popup is hidden
 * again when the page finishes or a load error is reported. Every URL is loaded by the WebView
 * itself.
 */
package com.belvara.taofen8;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LogisticsWebViewClient extends WebViewClient {
	@Override
	public final void onPageFinished(WebView webview,
			String url) {
		if (activity.popupLayout.getVisibility() == View.VISIBLE)
			activity.popupLayout.setVisibility(View.GONE);
		super.onPageFinished(webview, url);
	}

	@Override
	public final void onPageStarted(WebView webview,
			String url, Bitmap bitmap) {
		activity.popupLayout.setVisibility(View.VISIBLE);
		super.onPageStarted(webview, url, bitmap);
	}

	@Override
	public final void onReceivedError(WebView webview, int errorCode,
			String description, String failingUrl) {
		if (activity.popupLayout.getVisibility() == View.VISIBLE)
			activity.popupLayout.setVisibility(View.GONE);
		super.onReceivedError(webview, errorCode, description, failingUrl);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview,
			String url) {
		// Returning false keeps all navigation inside this WebView.
		return false;
	}

	LogisticsWebViewClient(LogisticsActivity activity) {
		this.activity = activity;
	}

	final LogisticsActivity activity;
}
