/*
 * WebViewClient for the my-fanli page. It records when the page has finished and hides the popup
 * if the data has also arrived; whichever of the two ends last hides it.
 */
package com.belvara.taofen8;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MyFanliWebViewClient extends WebViewClient {
	MyFanliWebViewClient(MyFanliActivity activity) {
		this.activity = activity;
	}

	final MyFanliActivity activity;

	@Override
	public final void onPageFinished(WebView webview, String url) {
		// the popup hides once both the page and the data have loaded
		activity.webLoaded = true;
		if (activity.dataLoaded) {
			activity.popupLayout.setVisibility(View.GONE);
		}
		super.onPageFinished(webview, url);
	}
}
