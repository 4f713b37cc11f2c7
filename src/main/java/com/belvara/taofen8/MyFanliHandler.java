/*
 * Marks the my-fanli data as arrived, whatever the message, and hides the popup if the page has
 * also finished loading.
 */
package com.belvara.taofen8;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class MyFanliHandler extends Handler {
	MyFanliHandler(MyFanliActivity activity) {
		this.activity = activity;
	}

	final MyFanliActivity activity;

	@Override
	public final void handleMessage(Message msg) {
		// the popup hides once both the page and the data have loaded
		activity.dataLoaded = true;
		if (activity.webLoaded) {
			activity.popupLayout.setVisibility(View.GONE);
		}
		// Code 5 adds a service-error toast; the popup logic above runs for this code as well.
		if (msg.what == 5) {
			Toast.makeText(activity, "服务异常！", Toast.LENGTH_SHORT).show();
		}
	}
}
