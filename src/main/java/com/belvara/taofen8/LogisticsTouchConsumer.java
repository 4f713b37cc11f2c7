/*
 * Marks every touch on the attached view as handled by returning true, so the event is not passed
 * on.
 */
package com.belvara.taofen8;

import android.view.MotionEvent;
import android.view.View;

final class LogisticsTouchConsumer implements View.OnTouchListener {
	@Override
	public final boolean onTouch(View view,
			MotionEvent motionevent) {
		return true;
	}

	LogisticsTouchConsumer(LogisticsActivity activity) {
		this.activity = activity;
	}

	final LogisticsActivity activity;
}
