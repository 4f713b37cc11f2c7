/*
 * Touch listener that consumes every touch by returning true, so none reaches the views beneath
 * the view it is set on.
 */
package com.belvara.taofen8;

import android.view.MotionEvent;
import android.view.View;

final class LotteryTouchListener implements View.OnTouchListener {
	LotteryTouchListener(MyLotteryActivity activity) {
		this.activity = activity;
	}

	final MyLotteryActivity activity;

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
