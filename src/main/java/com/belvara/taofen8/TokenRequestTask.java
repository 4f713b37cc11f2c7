/*
 * Gets OAuth tokens for the item detail screen and then opens the buy screen. The loading popup is
 * shown before the background POST and hidden once it completes. A valid JSON reply stores the
 * refresh and access tokens in the taofen preferences, sets MyApp's token and starts BuyActivity
 * with the item's details. A null reply or a missing key shows a network-error toast.
 */
package com.belvara.taofen8;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.belvara.taofen8.response.ItemImage;

import java.io.IOException;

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

final class TokenRequestTask extends AsyncTask {

	TokenRequestTask(ItemDetailActivity activity) {
		this.activity = activity;
	}

	final ItemDetailActivity activity;

	private static String requestPost(String... params) {
		HttpParams httpParams = new BasicHttpParams();
		// Unlike RefreshTokenTask, no proxy is applied; connecting waits up to 3000 ms and each
		// read up to 5000 ms.
		HttpConnectionParams.setConnectionTimeout(httpParams, 3 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 5 * 1000);
		DefaultHttpClient client = new DefaultHttpClient(httpParams);
		HttpPost httpPost = new HttpPost(params[0]);
		try {
			HttpResponse response = client.execute(httpPost);
			if (response != null) {
				// Non-200 statuses and transport exceptions both return null, which onPostExecute
				// reports as a network error.
				int code = response.getStatusLine().getStatusCode();
				if (code == HttpStatus.SC_OK) {
					// reads the whole body, also when its length is not known in advance
					byte[] bytes = EntityUtils.toByteArray(response.getEntity());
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
		// The popup is hidden first, so it closes on success and on failure alike.
		activity.popupLayout.setVisibility(View.GONE);
		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				String accessToken = jsonObject.getString("access_token");
				// A missing refresh_token or access_token throws JSONException before anything is
				// stored.
				activity.getSharedPreferences("taofen", Context.MODE_PRIVATE).edit()
						.putString("refresh_token",
								jsonObject.getString("refresh_token"))
						.putString("access_token", accessToken).commit();
				MyApp.setAccessToken(accessToken);
				Intent intent = new Intent(activity, BuyActivity.class);
				intent.putExtra("buyUrl", activity.buyUrl);
				// The first image is sent, so the item list must not be empty.
				intent.putExtra("imageUrl",
						((ItemImage) activity.items.get(0)).imageUrl);
				intent.putExtra("title", activity.title);
				intent.putExtra("price", activity.price);
				intent.putExtra("tkRate", activity.tkRate);
				intent.putExtra("itemId", activity.itemId);
				activity.startActivity(intent);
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
		// Runs on the main thread before the request begins, so the popup is visible for the whole
		// wait.
		activity.popupLayout.setVisibility(View.VISIBLE);
	}
}
