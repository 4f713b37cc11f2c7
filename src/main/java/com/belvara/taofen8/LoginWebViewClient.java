/*
 * Watches the login WebView. It shows the loading popup on login pages, hides it when a page
 * finishes, and cancels loads that hit SSL errors. Any URL containing access_token is parsed: each
 * key=value pair in its fragment is saved to the taofen preferences, and the token, user id and
 * nick go to MyApp. ApiClient is then asked for user info.
 */
package com.belvara.taofen8;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvara.taofen8.response.ApiClient;

import java.net.URLDecoder;

final class LoginWebViewClient extends WebViewClient {
	LoginWebViewClient(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;

	@Override
	public final void onPageFinished(WebView webview, String url) {
		if (activity.popupLayout.getVisibility() == View.VISIBLE) {
			activity.popupLayout.setVisibility(View.GONE);
		}
		super.onPageFinished(webview, url);
	}

	@Override
	public final void onPageStarted(WebView webview, String url,
			Bitmap favicon) {
		if (url.contains("login")) {
			activity.popupLayout.setVisibility(View.VISIBLE);
		}
		// Pages under this prefix are laid out in a single column.
		if (url.startsWith("http://m.rebate.example/")) {
			webview.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}
		super.onPageStarted(webview, url, favicon);
	}

	@Override
	public final void onReceivedSslError(WebView webview,
			SslErrorHandler sslerrorhandler, SslError sslerror) {
		// Cancelling stops the load of any page whose certificate check fails.
		sslerrorhandler.cancel();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
		if (url.contains("access_token")) {
			String userNick = "";
			String accessToken = "";
			String userId = "";
			String decoded;
			try {
				// A malformed percent escape makes decode throw; the URL is then left to the
				// WebView unparsed.
				decoded = URLDecoder.decode(url);
			} catch (IllegalArgumentException e) {
				return false;
			}
			// Parameters sit after '#'; a URL with access_token but no fragment is not parsed.
			String[] parts = decoded.split("#");
			if (parts.length < 2) {
				return false;
			}
			String[] params = parts[1].split("&");
			SharedPreferences prefs = activity.getSharedPreferences("taofen",
					0);
			SharedPreferences.Editor editor = prefs.edit();
			int i = 0;
			int count = params.length;
			while (i < count) {
				// Example: "access_token=abc&expires_in=" gives ["access_token","abc"] and
				// ["expires_in"], because split drops trailing empty strings, so the second pair
				// is skipped. A value containing '=' keeps only the text before that sign.
				String[] keyValue = params[i].split("=");
				if (keyValue.length < 2) {
					i++;
					continue;
				}
				editor.putString(keyValue[0], keyValue[1]);
				if (keyValue[0].equals("access_token")) {
					accessToken = keyValue[1];
					MyApp.setAccessToken(accessToken);
				}
				if (keyValue[0].equals("taobao_user_id")) {
					userId = keyValue[1];
					MyApp.setUserId(userId);
				}
				if (keyValue[0].equals("taobao_user_nick")) {
					userNick = keyValue[1];
					MyApp.setUserNick(userNick);
				}
				i++;
			}

			if (!TextUtils.isEmpty(userId)) {
				editor.putString("userId", userId);
			}
			if (!TextUtils.isEmpty(userNick)) {
				editor.putString("userNick", userNick);
			}
			// The popup stays up while user info is requested; LoginHandler's 701 case is the
			// branch that stores a UserInfo.
			activity.popupLayout.setVisibility(View.VISIBLE);
			ApiClient.requestUserInfo(userId, userNick, accessToken, activity.handler);
			editor.commit();
			CookieSyncManager.getInstance().sync();
		}
		// Always returns false, so the WebView loads every URL itself.
		return false;
	}
}
