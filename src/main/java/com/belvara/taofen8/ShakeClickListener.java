/*
 * Click handler that opens MyLotteryActivity from the lottery screen, whichever view was clicked.
 */
package com.belvara.taofen8;

import android.content.Intent;
import android.view.View;

final class ShakeClickListener implements View.OnClickListener {
	ShakeClickListener(LotteryActivity activity) {
		this.activity = activity;
	}

	final LotteryActivity activity;

	@Override
	public final void onClick(View view) {
		activity.startActivity(new Intent(activity, MyLotteryActivity.class));
	}
}
