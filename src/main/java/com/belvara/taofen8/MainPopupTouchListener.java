/*
 * Touch listener that returns true for every event, which keeps touches from passing through the
 * view it is set on.
 */
package com.belvara.taofen8;

import android.view.MotionEvent;
import android.view.View;

final class MainPopupTouchListener implements View.OnTouchListener {
	MainPopupTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	final MainActivity activity;

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
