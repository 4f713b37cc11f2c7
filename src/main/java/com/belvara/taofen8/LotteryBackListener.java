/*
 * Click handler for the back button that finishes MyLotteryActivity.
 */
package com.belvara.taofen8;

import android.view.View;

final class LotteryBackListener implements View.OnClickListener {
	LotteryBackListener(MyLotteryActivity activity) {
		this.activity = activity;
	}

	final MyLotteryActivity activity;

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
