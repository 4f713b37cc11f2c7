/*
 * Logs out from the my-fanli tab. It clears every value in the "taofen" preferences, resets
 * MyApp's token and user fields, rebuilds the client info and opens LoginActivity.
 */
package com.belvara.taofen8;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class LogoutClickListener implements View.OnClickListener {
	LogoutClickListener(MyFanliActivity activity) {
		this.activity = activity;
	}

	final MyFanliActivity activity;

	@Override
	public final void onClick(View view) {
		activity.getSharedPreferences("taofen", Context.MODE_PRIVATE).edit().clear().commit();
		MyApp.setAccessToken(null);
		MyApp.setUserId("");
		MyApp.setUserNick("");
		MyApp.setOuterCode("");
		// Rebuilt after the resets, so later API calls carry the cleared user.
		MyApp.buildClientInfo();
		// the main screen stays on this tab after a new login, or falls back to tab 0
		activity.getParent().startActivityForResult(new Intent(activity, LoginActivity.class), 0);
	}
}
