/*
 * Handles the member-goods reply for MemberActivity. Every message hides the popup; code 301 also
 * stores the data, gives the grid a GoodsAdapter over its items and marks the screen as loaded.
 */
package com.belvara.taofen8;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belvara.taofen8.response.VipCategoryData;

final class MemberHandler extends Handler {
	MemberHandler(MemberActivity activity) {
		this.activity = activity;
	}

	final MemberActivity activity;

	@Override
	public final void handleMessage(Message msg) {
		if (activity.popupLayout.getVisibility() == View.VISIBLE) {
			activity.popupLayout.setVisibility(View.GONE);
		}
		if (msg.what == 301) {
			activity.memberData = (VipCategoryData) msg.obj;
			// The same object serves as both memberData and goodsList.
			activity.goodsList = activity.memberData;
			activity.gridView.setAdapter(new GoodsAdapter(activity, activity.goodsList.items));
			MemberActivity.setLoaded(activity);
		}
	}
}
