/*
 * Opens the OAuth authorize page in a WebView with JavaScript enabled, wide viewport and overview
 * mode; LoginWebViewClient handles the page navigation. The redirect target is a login page whose
 * retain parameter depends on screen width. The back button and popup get their own listeners.
 */
package com.belvara.taofen8;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belvara.taofen8_qipilang.R;

public class LoginActivity extends Activity {
  /**
   * The prefix ends with redirect_uri=, so the login page address is appended exactly as written.
   */
  private static final String authorizeUrlPrefix =
    "https://oauth.taobao.com/authorize?response_type=token&client_id=" +
    MyApp.getAppKey() + "&state=1212&scope=item&view=wap&redirect_uri=";
  private WebView webView;
  LinearLayout popupLayout = null;
  Handler handler = new LoginHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.login);
    // CookieSyncManager must be created before cookies are synced, so it is set up before the
    // WebView loads anything.
    CookieSyncManager.createInstance(this);

    ((Button) findViewById(R.id.back)).setOnClickListener(new LoginCloseListener(this));

    webView = (WebView) findViewById(R.id.webview);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setUseWideViewPort(true);
    webView.setWebViewClient(new LoginWebViewClient(this));

    popupLayout = (LinearLayout) findViewById(R.id.popup);
    popupLayout.setOnTouchListener(new LoginTouchConsumer(this));
    // Widths above 480 pixels use the an1280 variant; 480 and below use an480. For example, 720
    // picks an1280.
    webView.loadUrl(getWindowManager().getDefaultDisplay().getWidth() > 480 ?
      authorizeUrlPrefix + "http://m.fanli-portal.example/iphone/login.jsp?retain=an1280" :
      authorizeUrlPrefix + "http://m.fanli-portal.example/iphone/login.jsp?retain=an480"
    );
  }
}
