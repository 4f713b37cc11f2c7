/*
 * Runs the token request off the main thread and applies the reply on the main thread. The popup
 * shows in onPreExecute and hides in onPostExecute whatever the outcome, and only a reply carrying
 * both tokens moves the screen on.
 */
package com.belvara.taofen8;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.belvara.taofen8.response.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refreshes the access token for tab 2 of the main screen and slides to it once stored.
 */
final class MainTokenRefreshTask extends AsyncTask {
	MainTokenRefreshTask(MainActivity activity) {
		this.activity = activity;
	}

	final MainActivity activity;

	@Override
	protected final Object doInBackground(Object args[]) {
		// args[0] is the request URL. A null form posts an empty body, and the call returns null
		// on failure or on a reply other than 200.
		return ApiClient.post((String) args[0], null);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String json = (String) result;
		super.onPostExecute(json);
		activity.popupLayout.setVisibility(View.GONE);
		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// getString throws when a key is missing, so a reply that lacks either token
				// stores nothing and shows the network toast.
				String accessToken = jsonObject.getString("access_token");
				// Both tokens are committed to the preferences before MyApp is updated and the tab
				// changes.
				activity.getSharedPreferences("taofen", Context.MODE_PRIVATE).edit()
						.putString("refresh_token",
								jsonObject.getString("refresh_token"))
						.putString("access_token", accessToken).commit();
				MyApp.setAccessToken(accessToken);
				activity.slideToFanliTab();
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(activity, "网络异常！", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, "网络异常！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.popupLayout.setVisibility(View.VISIBLE);
	}
}
