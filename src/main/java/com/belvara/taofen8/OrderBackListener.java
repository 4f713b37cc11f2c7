/*
 * Click handler for the back button that finishes OrderActivity.
 */
package com.belvara.taofen8;

import android.view.View;

final class OrderBackListener implements View.OnClickListener {
	OrderBackListener(OrderActivity activity) {
		this.activity = activity;
	}

	final OrderActivity activity;

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
