/*
 * Handles messages posted to the item detail screen. Every message first hides the loading popup.
 * Code 701 passes the ItemDetail in obj to ItemDetailActivity.showItemDetail, and code 5 shows a
 * short service-error toast. Any other code only hides the popup.
 */
package com.belvara.taofen8;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.belvara.taofen8.response.ItemDetail;

final class ItemDetailHandler extends Handler {
	ItemDetailHandler(ItemDetailActivity activity) {
		this.activity = activity;
	}

	final ItemDetailActivity activity;

	@Override
	public final void handleMessage(Message msg) {
		if (activity.popupLayout.getVisibility() == View.VISIBLE) {
			activity.popupLayout.setVisibility(View.GONE);
		}
		switch (msg.what) {
		case 701:
			ItemDetailActivity.showItemDetail(activity, (ItemDetail) msg.obj);
			return;
		case 5:
			Toast.makeText(activity, "服务异常！", Toast.LENGTH_SHORT).show();
			return;
		}
	}
}
