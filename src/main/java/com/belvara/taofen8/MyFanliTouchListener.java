/*
 * Touch listener that consumes each event by returning true, so the view it is set on blocks
 * touches from reaching the views beneath.
 */
package com.belvara.taofen8;

import android.view.MotionEvent;
import android.view.View;

final class MyFanliTouchListener implements View.OnTouchListener {
	MyFanliTouchListener(MyFanliActivity activity) {
		this.activity = activity;
	}

	final MyFanliActivity activity;

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
