/*
 * Receives pages of lottery records for MyLotteryActivity, appends them to one shared list and
 * advances the page count.
 */
package com.belvara.taofen8;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

final class LotteryHandler extends Handler {
	LotteryHandler(MyLotteryActivity activity) {
		this.activity = activity;
	}

	final MyLotteryActivity activity;

	@Override
	public final void handleMessage(Message msg) {
		// Every message ends the load, whether it succeeded or not.
		if (activity.popupLayout.getVisibility() == View.VISIBLE) {
			activity.popupLayout.setVisibility(View.GONE);
		}
		// Cleared for every message, so a failed request also frees the way for the next one.
		activity.loading = false;
		if (msg.what == 1101) {
			List records = (List) msg.obj;
			// the first page sets up the list
			if (activity.lotteryAdapter == null) {
				activity.items = new ArrayList();
				activity.lotteryAdapter = new LotteryAdapter(activity, activity.items);
				activity.listView.setAdapter(activity.lotteryAdapter);
			}
			activity.items.addAll(records);
			activity.lotteryAdapter.notifyDataSetChanged();
			// The page count advances only on code 1101, so after a failure it still names the
			// same page.
			activity.page++;
			// an empty page means there are no more
			if (records.isEmpty()) {
				activity.noMore = true;
			}
			// The empty view shows only when nothing at all has loaded, not when only the last
			// page was empty.
			activity.emptyView.setVisibility(activity.items.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
