/*
 * Returns true for every touch, so any event on the attached view counts as handled and goes no
 * further.
 */
package com.belvara.taofen8;

import android.view.MotionEvent;
import android.view.View;

final class LoginTouchConsumer implements View.OnTouchListener {
	
	LoginTouchConsumer(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
