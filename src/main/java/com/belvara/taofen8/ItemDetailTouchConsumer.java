/*
 * Swallows every touch on the view it is attached to; returning true marks the event handled, so
 * it goes no further.
 */
package com.belvara.taofen8;

import android.view.MotionEvent;
import android.view.View;

final class ItemDetailTouchConsumer implements View.OnTouchListener {
	ItemDetailTouchConsumer(ItemDetailActivity activity) {
		this.activity = activity;
	}

	final ItemDetailActivity activity;

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		return true;
	}
}
