/*
 * Renews the OAuth access token during startup by posting the URL built in LoadHandler off the
 * main thread. onPreExecute opens the taofen preferences that onPostExecute writes. A valid JSON
 * reply stores the new refresh and access tokens and requests user info with the activity's
 * handler. Any failure sends message 2, so startup still finishes.
 */
package com.belvara.taofen8;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.belvara.taofen8.response.ApiClient;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class RefreshTokenTask extends AsyncTask {

	private SharedPreferences prefs;
	final LoadActivity activity;

	RefreshTokenTask(LoadActivity activity) {
		this.activity = activity;
	}

	private static String requestPost(String... params) {
		HttpParams httpParams = new BasicHttpParams();
		// A non-empty proxy host from MyApp routes the request through that proxy and port.
		if (!TextUtils.isEmpty(MyApp.getProxyHost())) {
			httpParams.setParameter("http.route.default-proxy", new HttpHost(
					MyApp.getProxyHost(), MyApp.getProxyPort()));
		}
		// Connecting waits up to 3000 ms and each read up to 5000 ms, which bounds how long an
		// unreachable server can hold startup.
		HttpConnectionParams.setConnectionTimeout(httpParams, 3 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 5 * 1000);
		DefaultHttpClient client = new DefaultHttpClient(httpParams);
		HttpPost httpPost = new HttpPost(params[0]);
		try {
			HttpResponse response = client.execute(httpPost);
			if (response != null) {
				// Any status other than 200, and any transport exception, yields null.
				int code = response.getStatusLine().getStatusCode();
				if (code == HttpStatus.SC_OK) {
					// reads the whole body, also when its length is not known in advance
					byte[] bytes = EntityUtils.toByteArray(response.getEntity());
					// Decodes the bytes with the platform default charset.
					return new String(bytes);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object args[]) {
		return requestPost((String[]) args);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String json = (String) result;
		super.onPostExecute(json);
		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// getString throws JSONException when a key is missing, which leads to message 2
				// below.
				String accessToken = jsonObject.getString("access_token");
				String userId = jsonObject.getString("taobao_user_id");
				String userNick = jsonObject.getString("taobao_user_nick");

				prefs.edit()
						.putString("refresh_token",
								jsonObject.getString("refresh_token"))
						.putString("access_token", accessToken).commit();
				MyApp.setAccessToken(accessToken);

				ApiClient.requestUserInfo(userId, userNick, accessToken, activity.handler);
			} catch (JSONException e) {
				e.printStackTrace();
				activity.handler.sendEmptyMessage(2);
			}
		} else {
			// A null reply means the refresh failed: every taofen preference is cleared and the
			// in-memory token dropped, so the app holds no token.
			prefs.edit().clear().commit();
			MyApp.setAccessToken(null);
			MyApp.buildClientInfo();
			activity.handler.sendEmptyMessage(2);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Runs on the main thread before doInBackground, so prefs is set before onPostExecute
		// reads it.
		prefs = activity.getSharedPreferences("taofen", Context.MODE_PRIVATE);
	}
}
