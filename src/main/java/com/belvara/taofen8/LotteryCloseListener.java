/*
 * Clicking the attached view finishes the lottery activity, closing that screen.
 */
package com.belvara.taofen8;

import android.view.View;

final class LotteryCloseListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		activity.finish();
	}

	LotteryCloseListener(LotteryActivity activity) {
		this.activity = activity;
	}

	final LotteryActivity activity;
}
