/*
 * Shows the bought-items list page, with statusId=5, in a WebView with JavaScript enabled, handled
 * by LogisticsWebViewClient. The sid parameter is the "mobile_token" saved in the "taofen"
 * preferences, or an empty string when none is stored. The back button and popup get their own
 * listeners.
 */
package com.belvara.taofen8;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belvara.taofen8_qipilang.R;

public class LogisticsActivity extends Activity {
  LinearLayout popupLayout = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.logistics);

    WebView webView = (WebView) findViewById(R.id.webview);
    webView.setWebViewClient(new LogisticsWebViewClient(this));

    SharedPreferences preferences = getSharedPreferences("taofen", MODE_PRIVATE);
    // Reads the same "taofen" preferences file that holds the refresh_token used by the other
    // screens.
    String sid = preferences.getString("mobile_token", "");
    webView.getSettings().setJavaScriptEnabled(true);
    webView.loadUrl(
      "https://m.taobao.com/trade/bought_item_lists.htm?statusId=5&sid=" + sid
    );

    ((Button) findViewById(R.id.back)).setOnClickListener(new LogisticsCloseListener(this));

    popupLayout = (LinearLayout) findViewById(R.id.popup);
    popupLayout.setOnTouchListener(new LogisticsTouchConsumer(this));
  }
}
