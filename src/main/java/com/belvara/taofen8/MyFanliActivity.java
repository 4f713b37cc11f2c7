/*
 * Account hub that loads the user's rebate summary through ApiClient with a MyFanliHandler while
 * the popup shows. It also hosts a JavaScript-enabled WebView with a bridge object. Seven rows
 * open sub-screens through onClick, and three buttons use their own listener classes. The
 * skipRefresh flag links onClick to onResume: tapping a row clears it, so returning from that
 * sub-screen skips one reload, while every other resume records the visit date and requests fresh
 * data.
 */
package com.belvara.taofen8;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belvara.taofen8.response.ApiClient;
import com.belvara.taofen8_qipilang.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyFanliActivity extends Activity implements View.OnClickListener {
	LinearLayout popupLayout = null;
	boolean webLoaded;
	boolean dataLoaded;
	/**
	 * True means the next onResume reloads. It starts true so that the first resume after onCreate
	 * loads data.
	 */
	boolean skipRefresh = true;
	Handler handler = new MyFanliHandler(this);

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.myfanli);
		Button logoutButton = (Button) findViewById(R.id.logout);
		logoutButton.setOnClickListener(new LogoutClickListener(this));
		Button refreshButton = (Button) findViewById(R.id.refresh);
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		Button ernieButton = (Button) findViewById(R.id.ernie);
		ernieButton.setOnClickListener(new ErnieClickListener(this));
		((LinearLayout) findViewById(R.id.fanli_order))
				.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.baobei_by_taofen8))
				.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.my_lottery)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.favorite)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.trolley)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.logistics)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.unsettled_order))
				.setOnClickListener(this);
		this.popupLayout = ((LinearLayout) findViewById(R.id.popup));
		popupLayout.setOnTouchListener(new MyFanliTouchListener(this));
		WebView webView = (WebView) findViewById(R.id.webview2);
		webView.getSettings().setJavaScriptEnabled(true);
		// Script in pages loaded into this WebView can call ProxyBridge under the name
		// AliansBridge.
		webView.addJavascriptInterface(new ProxyBridge(), "AliansBridge");
		webView.setWebViewClient(new MyFanliWebViewClient(this));
		webView.loadUrl("https://my.m.taobao.com/myTaobao.htm");
	}

	protected void onResume() {
		super.onResume();

		if (this.skipRefresh) {
			SharedPreferences preferences = getSharedPreferences("config",MODE_PRIVATE);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The key is the user id. A missing entry reads as N, which can never prefix a
			// timestamp that starts with digits, so the first visit always writes.
			String lastVisit = preferences.getString(MyApp.getLastVisitKey(), "N");
			String now = sdf.format(new Date());

			// The stored value is the first ten characters of the formatted time, which is the
			// yyyy-MM-dd date, so this write happens at most once per day for that key.
			if (!now.startsWith(lastVisit)) {
				preferences.edit().putString(MyApp.getLastVisitKey(),
						now.substring(0, 10)).commit();
			}

			popupLayout.setVisibility(View.VISIBLE);
			// Passes the token as MyApp currently holds it, which is null when no login has been
			// stored.
			ApiClient.requestMyFanli(MyApp.getAccessToken(), handler);
		}else{
			// Resets the flag so that each row tap skips only one resume.
			this.skipRefresh = true;
		}
	}

	@Override
	public void onClick(View v) {
		// Cleared before the sub-screen starts, so the resume on return skips reloading.
		this.skipRefresh = false;
		switch (v.getId()) {
		case R.id.fanli_order:
			startActivity(new Intent(this, FanliActivity.class));
			break;
		case R.id.baobei_by_taofen8:
			startActivity(new Intent(this, OrderActivity.class));
			break;
		case R.id.my_lottery:
			startActivity(new Intent(this, MyLotteryActivity.class));
			break;
		case R.id.favorite:
			startActivity(new Intent(this, FavoriteActivity.class));
			break;
		case R.id.trolley:
			startActivity(new Intent(this, TrolleyActivity.class));
			break;
		case R.id.logistics:
			startActivity(new Intent(this, LogisticsActivity.class));
			break;
		case R.id.unsettled_order:
			startActivity(new Intent(this, UnsettledOrderActivity.class));
		}
	}
}
