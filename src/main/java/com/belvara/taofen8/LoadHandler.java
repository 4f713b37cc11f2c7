/*
 * Drives LoadActivity's startup through numbered messages. Message 1 renews a stored OAuth token
 * through RefreshTokenTask, or waits one second when there is none. A 701 message carrying
 * UserInfo stores the user's id, nick and outer code. Message 2 copies default icons, opens the
 * main screen and finishes. Every path, including unknown codes, ends with message 2.
 */
package com.belvara.taofen8;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belvara.taofen8.response.UserInfo;
import com.belvara.taofen8_qipilang.R;

final class LoadHandler extends Handler {
	LoadHandler(LoadActivity activity) {
		this.activity = activity;
	}

	final LoadActivity activity;

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			SharedPreferences prefs = activity
					.getSharedPreferences("taofen", Context.MODE_PRIVATE);
			// Builds a refresh_token grant URL from the app key, the app secret and the stored
			// refresh token; the task later either requests user info or sends message 2.
			if (prefs.contains("refresh_token")) {
				StringBuilder builder = new StringBuilder(
						"https://oauth.taobao.com/token?grant_type=refresh_token");
				builder.append("&client_id=");
				builder.append(MyApp.getAppKey());
				builder.append("&client_secret=");
				builder.append(MyApp.getAppSecret());
				builder.append("&view=wap&refresh_token=");
				builder.append(prefs.getString("refresh_token", ""));
				new RefreshTokenTask(activity)
						.execute(new String[] { builder.toString() });
			} else {
				// With no refresh token there is nothing to renew, so startup moves on after 1000
				// ms.
				activity.handler.sendEmptyMessageDelayed(2, 1000);
			}
			break;
		case 701:
			UserInfo userInfo = (UserInfo) msg.obj;
			// An empty user id leaves both the stored and the in-memory user details untouched.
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
			activity.handler.sendEmptyMessage(2);
			break;
		case 2:
			LoadActivity.copyDefaultIcons(activity);
			// An empty shop_name string selects MainActivity; any other value selects
			// ShopMainActivity.
			Intent intent = new Intent(
					activity,
					TextUtils.isEmpty(activity
							.getString(R.string.shop_name)) ? MainActivity.class
							: ShopMainActivity.class);
			// Extras that launched LoadActivity go on to the next screen unchanged.
			Bundle bundle = activity.getIntent().getExtras();
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			activity.startActivity(intent);
			MyApp.markReady();
			activity.finish();
			break;
		default:
			// Unknown codes skip straight to the final step, so startup never stalls on them.
			activity.handler.sendEmptyMessage(2);
			break;
		}
	}
}
