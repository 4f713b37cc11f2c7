/*
 * Touch listener that returns true for every event, so touches stop at the view it is set on.
 */
package com.belvara.taofen8;

import android.view.MotionEvent;
import android.view.View;

final class MemberTouchListener implements View.OnTouchListener {
	MemberTouchListener(MemberActivity activity) {
		this.activity = activity;
	}

	final MemberActivity activity;

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
