/*
 * Handles results for the login screen. It hides the loading popup on every message and, in most
 * cases, closes the screen with RESULT_OK. Message 401 returns the buy URL from obj as the buyUrl
 * extra. Message 701 stores the UserInfo; if the screen was opened with an itemId, it stays open
 * and fetches that item's buy URL with this activity's handler.
 */
package com.belvara.taofen8;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.belvara.taofen8.response.ApiClient;
import com.belvara.taofen8.response.UserInfo;

final class LoginHandler extends Handler {
	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;

	@Override
	public final void handleMessage(Message msg) {
		if (activity.popupLayout.getVisibility() == View.VISIBLE)
			activity.popupLayout.setVisibility(View.GONE);
		switch (msg.what) {
		case 5:
			SharedPreferences prefs = activity.getSharedPreferences("taofen",
					Context.MODE_PRIVATE);
			// When no userId is stored yet, the taobao_user_id saved from the login redirect is
			// copied under userId.
			if (TextUtils.isEmpty(prefs.getString("userId", ""))) {
				prefs.edit()
						.putString("userId",
								prefs.getString("taobao_user_id", "")).commit();
			}
			MyApp.setUserId(prefs.getString("userId", ""));
			MyApp.buildClientInfo();
		// Case 5 has no break, so it falls into this branch and also closes the screen; unknown
		// codes land here too.
		default:
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			break;
		// The buy URL travels back to the caller in the result intent rather than in preferences.
		case 401:
			Intent intent = new Intent();
			intent.putExtra("buyUrl", (String) msg.obj);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			break;
		case 701:
			UserInfo userInfo = (UserInfo) msg.obj;
			if (!TextUtils.isEmpty(userInfo.userId)) {
				activity.getSharedPreferences("taofen", Context.MODE_PRIVATE).edit()
						.putString("userId", userInfo.userId)
						.putString("userNick", userInfo.userNick)
						.putString("outerCode", userInfo.outerCode).commit();
				MyApp.setUserId(userInfo.userId);
				MyApp.setUserNick(userInfo.userNick);
				MyApp.setOuterCode(userInfo.outerCode);
				MyApp.buildClientInfo();
			}
			// Shows the popup again while the buy URL for the item id is requested, handing
			// ApiClient the activity's handler.
			if (activity.getIntent().hasExtra("itemId")) {
				activity.popupLayout.setVisibility(View.VISIBLE);
				ApiClient.requestBuyUrl(activity.getIntent().getStringExtra("itemId"),
						activity.handler);
			} else {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
			break;
		}
	}
}
