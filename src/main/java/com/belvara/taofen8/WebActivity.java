/*
 * Shows a single web page taken from a launch extra, with JavaScript turned on; subclasses choose
 * the extra by overriding urlExtra.
 */
package com.belvara.taofen8;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvara.taofen8_qipilang.R;

/**
 * Shows the page of the "url" extra; the back button finishes.
 */
public class WebActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web);

		findViewById(R.id.back).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra(urlExtra()));
	}

	/**
	 * Called during onCreate, so an override must work before the subclass's own onCreate code has
	 * run.
	 */
	String urlExtra() {
		return "url";
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
